/*
 * Binds TemplateFragment's four views and routes clicks on the search row to its onClick. On
 * unbind it clears those fields and detaches the click listener. The fragment's null checks on
 * refreshLayout and noneLayout depend on these fields being cleared here.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brinoza.xiaoxiniu.R;

public class TemplateFragment_ViewBinding implements Unbinder {
  private TemplateFragment target;

  /**
   * Kept so unbind can remove the listener set on it.
   */
  private View searchLayoutView;

  public TemplateFragment_ViewBinding(final TemplateFragment target, View source) {
    this.target = target;

    View view;
    target.searchHint = Utils.findRequiredViewAsType(source, R.id.search_hint, "field 'searchHint'", TextView.class);
    target.checkinRv = Utils.findRequiredViewAsType(source, R.id.checkin_rv, "field 'checkinRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
    // The description names the onClick method and appears in the exception thrown when the view
    // is missing.
    view = Utils.findRequiredView(source, R.id.search_layout, "method 'onClick'");
    searchLayoutView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // does not open the search screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    TemplateFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchHint = null;
    target.checkinRv = null;
    target.refreshLayout = null;
    target.noneLayout = null;

    // Removing the listener stops a later click from reaching a fragment whose views have been
    // released.
    searchLayoutView.setOnClickListener(null);
    searchLayoutView = null;
  }
}
