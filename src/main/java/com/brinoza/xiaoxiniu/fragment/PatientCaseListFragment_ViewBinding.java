/*
 * Binds PatientCaseListFragment's RecyclerView, refresh layout and search layout by id from a
 * source view. No click listeners are attached. unbind clears the three fields once and throws on
 * a second call.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brinoza.xiaoxiniu.R;

public class PatientCaseListFragment_ViewBinding implements Unbinder {
  private PatientCaseListFragment target;

  public PatientCaseListFragment_ViewBinding(PatientCaseListFragment target, View source) {
    this.target = target;

    target.checkinRv = Utils.findRequiredViewAsType(source, R.id.checkin_rv, "field 'checkinRv'", RecyclerView.class);
    // findRequiredViewAsType fails if the refresh_layout view cannot be used as a RefreshLayout.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PatientCaseListFragment target = this.target;
    // target is nulled on the first call, which is how a second unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkinRv = null;
    target.refreshLayout = null;
    target.searchLayout = null;
  }
}
