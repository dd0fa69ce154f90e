/*
 * Connects SearchOrderedActivity's annotated fields and its cancel-button handler to the inflated
 * views, and undoes that on unbind. The constructor looks each view up by id under the given root,
 * failing if one is absent, and wraps the cancel button's clicks in a debouncing listener that
 * forwards to onClick. unbind clears the fields and the listener; calling it twice throws.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brinoza.xiaoxiniu.R;

public class SearchOrderedActivity_ViewBinding implements Unbinder {
    private SearchOrderedActivity target;

    /**
     * Kept so unbind can remove the listener it set.
     */
    private View view2131296531;

    public SearchOrderedActivity_ViewBinding(SearchOrderedActivity target) {
        // Uses the window's decor view as root, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public SearchOrderedActivity_ViewBinding(final SearchOrderedActivity target, View source) {
        this.target = target;

        View view;
        target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", EditText.class);
        target.searchRv = Utils.findRequiredViewAsType(source, R.id.search_rv, "field 'searchRv'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
        target.noneTips = Utils.findRequiredViewAsType(source, R.id.none_tips, "field 'noneTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onClick'");
        view2131296531 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SearchOrderedActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchEt = null;
        target.searchRv = null;
        target.refreshLayout = null;
        target.noneTips = null;

        view2131296531.setOnClickListener(null);
        view2131296531 = null;
    }
}
