/*
 * Finds the progress-note search screen's views in the layout, stores them in the activity's
 * fields and sends cancel-button clicks to its onClick; unbind clears the fields and the listener.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brinoza.xiaoxiniu.R;

public class SearchRecordActivity_ViewBinding implements Unbinder {
    private SearchRecordActivity target;

    /**
     * Held so unbind can remove the listener set below.
     */
    private View cancelBtn;

    @UiThread
    public SearchRecordActivity_ViewBinding(SearchRecordActivity target) {
        // Uses the window's decor view as the root to search, so any view in the activity's layout
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchRecordActivity_ViewBinding(final SearchRecordActivity target, View source) {
        this.target = target;

        // A missing id or a view of another type makes the lookup throw, so binding fails at once
        // instead of leaving a null field.
        target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", EditText.class);
        target.searchRv = Utils.findRequiredViewAsType(source, R.id.search_rv, "field 'searchRv'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
        target.noneTips = Utils.findRequiredViewAsType(source, R.id.none_tips, "field 'noneTips'", TextView.class);
        cancelBtn = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onClick'");
        // Repeated rapid taps are suppressed before onClick receives one.
        cancelBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchRecordActivity target = this.target;
        // The first unbind nulls target, so any further call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to these views.
        target.searchEt = null;
        target.searchRv = null;
        target.refreshLayout = null;
        target.noneTips = null;

        // Detaching the listener drops its reference back to the activity.
        cancelBtn.setOnClickListener(null);
        cancelBtn = null;
    }
}
