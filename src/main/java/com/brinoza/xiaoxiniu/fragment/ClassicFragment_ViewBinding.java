/*
 * Fills ClassicFragment's four view fields from the layout and forwards taps on the search area to
 * its onClick; unbind reverses both.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brinoza.xiaoxiniu.R;

public class ClassicFragment_ViewBinding implements Unbinder {
  private ClassicFragment target;

  /**
   * Kept only so unbind can detach the click listener again.
   */
  private View view2131297643;

  public ClassicFragment_ViewBinding(final ClassicFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws at bind time if the layout lacks the id or the view has another type.
    target.searchHint = Utils.findRequiredViewAsType(source, R.id.search_hint, "field 'searchHint'", TextView.class);
    target.menuRv = Utils.findRequiredViewAsType(source, R.id.menu_rv, "field 'menuRv'", RecyclerView.class);
    target.checkinRv = Utils.findRequiredViewAsType(source, R.id.checkin_rv, "field 'checkinRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.search_layout, "method 'onClick'");
    view2131297643 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling the fragment's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ClassicFragment target = this.target;
    // A second unbind throws; afterwards the fragment's view fields are null, which its network
    // callbacks check for.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchHint = null;
    target.menuRv = null;
    target.checkinRv = null;
    target.refreshLayout = null;

    view2131297643.setOnClickListener(null);
    view2131297643 = null;
  }
}
