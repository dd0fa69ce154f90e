/*
 * Connects SearchTemplateDrugActivity to its layout with ButterKnife: the constructor looks up the
 * four required views, stores them in the activity's fields, and routes cancel_btn clicks to
 * onClick through a debouncing listener; unbind reverses all of it.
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

public class SearchTemplateDrugActivity_ViewBinding implements Unbinder {
  private SearchTemplateDrugActivity target;

  /**
   * Kept only so unbind can detach the click listener from the cancel button.
   */
  private View view7f090113;

  public SearchTemplateDrugActivity_ViewBinding(SearchTemplateDrugActivity target) {
    // With no explicit root, views are searched in the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SearchTemplateDrugActivity_ViewBinding(final SearchTemplateDrugActivity target, View source) {
    this.target = target;

    View view;
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", EditText.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.noneTips = Utils.findRequiredViewAsType(source, R.id.none_tips, "field 'noneTips'", TextView.class);
    target.searchRv = Utils.findRequiredViewAsType(source, R.id.search_rv, "field 'searchRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onClick'");
    view7f090113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchTemplateDrugActivity target = this.target;
    // Calling unbind twice throws, because target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEt = null;
    target.refreshLayout = null;
    target.noneTips = null;
    target.searchRv = null;

    view7f090113.setOnClickListener(null);
    view7f090113 = null;
  }
}
