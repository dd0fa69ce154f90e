/*
 * Assigns AwaitConfirmFragment's annotated views from the inflated layout and routes taps on the
 * search area to its onClick, then clears both in unbind. The fragment's view fields are non-null
 * only between the constructor and unbind, and unbind may be called just once.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brinoza.xiaoxiniu.R;

public class AwaitConfirmFragment_ViewBinding implements Unbinder {
  private AwaitConfirmFragment target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View view7f0802bb;

  @UiThread
  public AwaitConfirmFragment_ViewBinding(final AwaitConfirmFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is absent or its view has another type, naming the field in
    // the message.
    target.checkinRv = Utils.findRequiredViewAsType(source, R.id.checkin_rv, "field 'checkinRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.searchHint = Utils.findRequiredViewAsType(source, R.id.search_hint, "field 'searchHint'", TextView.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.search_layout, "method 'onClick'");
    view7f0802bb = view;
    // Repeated quick taps are filtered by DebouncingOnClickListener before reaching the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AwaitConfirmFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target makes any second unbind hit the exception above.
    this.target = null;

    target.checkinRv = null;
    target.refreshLayout = null;
    target.searchHint = null;
    target.noneLayout = null;

    // Detaching the listener leaves the search view with no reference to the fragment.
    view7f0802bb.setOnClickListener(null);
    view7f0802bb = null;
  }
}
