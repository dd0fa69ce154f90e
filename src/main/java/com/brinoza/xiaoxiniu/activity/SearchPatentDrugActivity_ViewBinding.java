/*
 * Binds SearchPatentDrugActivity's views and its back button by resource id. The constructors find
 * each view in source, assign it to the matching field and throw if one is missing; the back
 * button gets a debouncing listener that calls the activity's onClick. unbind clears those fields
 * and the listener and may run only once.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gyy.common.indexbar.widget.IndexBar;
import com.brinoza.xiaoxiniu.R;

public class SearchPatentDrugActivity_ViewBinding implements Unbinder {
  private SearchPatentDrugActivity target;

  /**
   * Kept so unbind can remove the click listener set on the back button.
   */
  private View view7f0900ea;

  public SearchPatentDrugActivity_ViewBinding(SearchPatentDrugActivity target) {
    // Binds against the activity window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SearchPatentDrugActivity_ViewBinding(final SearchPatentDrugActivity target, View source) {
    this.target = target;

    View view;
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", EditText.class);
    target.searchRv = Utils.findRequiredViewAsType(source, R.id.search_rv, "field 'searchRv'", RecyclerView.class);
    target.indexBar = Utils.findRequiredViewAsType(source, R.id.index_bar, "field 'indexBar'", IndexBar.class);
    target.sidebarHint = Utils.findRequiredViewAsType(source, R.id.sidebar_hint, "field 'sidebarHint'", TextView.class);
    target.noneTips = Utils.findRequiredViewAsType(source, R.id.none_tips, "field 'noneTips'", TextView.class);
    target.loadingParentLayout = Utils.findRequiredViewAsType(source, R.id.loading_parent_layout, "field 'loadingParentLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view7f0900ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchPatentDrugActivity target = this.target;
    // A second call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEt = null;
    target.searchRv = null;
    target.indexBar = null;
    target.sidebarHint = null;
    target.noneTips = null;
    target.loadingParentLayout = null;

    view7f0900ea.setOnClickListener(null);
    view7f0900ea = null;
  }
}
