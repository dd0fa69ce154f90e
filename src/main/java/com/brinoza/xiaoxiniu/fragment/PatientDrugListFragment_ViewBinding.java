/*
 * Connects PatientDrugListFragment's view fields to the inflated layout. The constructor finds the
 * recycler view, refresh layout and search bar by id and assigns them, failing if one is missing
 * or of the wrong type. unbind clears them again.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brinoza.xiaoxiniu.R;

public class PatientDrugListFragment_ViewBinding implements Unbinder {
  private PatientDrugListFragment target;

  public PatientDrugListFragment_ViewBinding(PatientDrugListFragment target, View source) {
    this.target = target;

    target.checkinRv = Utils.findRequiredViewAsType(source, R.id.checkin_rv, "field 'checkinRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PatientDrugListFragment target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkinRv = null;
    target.refreshLayout = null;
    target.searchLayout = null;
  }
}
