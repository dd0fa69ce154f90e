/*
 * Binds CaseListFragment's four view fields from the inflated layout and clears them again on
 * unbind.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brinoza.xiaoxiniu.R;

public class CaseListFragment_ViewBinding implements Unbinder {
  private CaseListFragment target;

  /**
   * Each lookup is required: a missing id or a view of the wrong type makes findRequiredViewAsType
   * throw, with the field named in the message.
   */
  public CaseListFragment_ViewBinding(CaseListFragment target, View source) {
    this.target = target;

    target.checkinRv = Utils.findRequiredViewAsType(source, R.id.checkin_rv, "field 'checkinRv'", RecyclerView.class);
    target.noneTips = Utils.findRequiredViewAsType(source, R.id.none_tips, "field 'noneTips'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CaseListFragment target = this.target;
    // unbind may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These nulled fields are what the fragment's network callbacks check before they touch any
    // view.
    target.checkinRv = null;
    target.noneTips = null;
    target.refreshLayout = null;
    target.searchLayout = null;
  }
}
