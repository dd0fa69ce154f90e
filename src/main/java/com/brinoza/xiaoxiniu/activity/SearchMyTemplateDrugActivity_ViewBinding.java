/*
 * Connects SearchMyTemplateDrugActivity to its layout. It finds four required views by id, assigns
 * them to the activity's fields, and sends cancel-button clicks to the activity's onClick. unbind
 * clears these fields and the click listener, and a binding can be unbound only once.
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

public class SearchMyTemplateDrugActivity_ViewBinding implements Unbinder {

    private SearchMyTemplateDrugActivity target;
    private View view;

    public SearchMyTemplateDrugActivity_ViewBinding(SearchMyTemplateDrugActivity target) {
        // When given only the activity, the window's decor view serves as the root searched for
        // each id.
        this(target, target.getWindow().getDecorView());
    }

    public SearchMyTemplateDrugActivity_ViewBinding(final SearchMyTemplateDrugActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws with the field name if an id is missing or the view has
        // the wrong type, so a layout change fails immediately at bind time.
        target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", EditText.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
        target.noneTips = Utils.findRequiredViewAsType(source, R.id.none_tips, "field 'noneTips'", TextView.class);
        target.searchRv = Utils.findRequiredViewAsType(source, R.id.search_rv, "field 'searchRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onClick'");
        this.view = view;
        // DebouncingOnClickListener ignores repeated clicks that come in quick succession, so a
        // double tap triggers onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SearchMyTemplateDrugActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws rather than passing
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.searchEt = null;
        target.refreshLayout = null;
        target.noneTips = null;
        target.searchRv = null;

        // The listener holds the activity, so it is removed before the view reference is released.
        this.view.setOnClickListener(null);
        this.view = null;
    }
}
