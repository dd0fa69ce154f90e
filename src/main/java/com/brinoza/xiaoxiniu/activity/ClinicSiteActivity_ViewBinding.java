/*
 * Connects ClinicSiteActivity's four view fields and its onClick handler to its layout through
 * Butter Knife helpers. The constructor finds each required view by id and assigns it, and puts a
 * debouncing click listener on the back button and the fee row, both forwarding to target.onClick.
 * unbind, allowed once, nulls the fields and detaches both listeners.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class ClinicSiteActivity_ViewBinding implements Unbinder {
  private ClinicSiteActivity target;

  private View btnLeftClickView;
  private View clinicFeeClickView;

  public ClinicSiteActivity_ViewBinding(ClinicSiteActivity target) {
    // Binds against the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ClinicSiteActivity_ViewBinding(final ClinicSiteActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.offlineFlag = Utils.findRequiredViewAsType(source, R.id.offline_flag, "field 'offlineFlag'", TextView.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The fee row has no field and is bound only as a click source; the view is kept so unbind can
    // detach it.
    view = Utils.findRequiredView(source, R.id.clinic_fee_rl, "method 'onClick'");
    clinicFeeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ClinicSiteActivity target = this.target;
    // A repeated unbind throws because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recyclerView = null;
    target.offlineFlag = null;
    target.noneLayout = null;

    btnLeftClickView.setOnClickListener(null);
    btnLeftClickView = null;
    clinicFeeClickView.setOnClickListener(null);
    clinicFeeClickView = null;
  }
}
