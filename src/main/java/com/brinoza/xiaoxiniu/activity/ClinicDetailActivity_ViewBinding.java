/*
 * Connects ClinicDetailActivity's view fields and its onClick handler to the views of its layout
 * through Butter Knife helpers. The constructor finds each required view by id, casts it to the
 * field's type and assigns it, and puts a debouncing click listener that forwards to
 * target.onClick on the left and right title buttons. unbind, allowed once, nulls every bound
 * field and detaches both listeners from the views kept for that purpose.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brinoza.xiaoxiniu.R;

public class ClinicDetailActivity_ViewBinding implements Unbinder {
  private ClinicDetailActivity target;

  private View btnRightClickView;
  private View btnLeftClickView;

  public ClinicDetailActivity_ViewBinding(ClinicDetailActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public ClinicDetailActivity_ViewBinding(final ClinicDetailActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    // One lookup serves both the btnRight field and the click hookup; the view is kept so unbind
    // can remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    btnRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.hospitalName = Utils.findRequiredViewAsType(source, R.id.hospital_name, "field 'hospitalName'", TextView.class);
    target.roomName = Utils.findRequiredViewAsType(source, R.id.room_name, "field 'roomName'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time_snap, "field 'time'", TextView.class);
    // refreshLayout is typed as the RefreshLayout interface, so the view with this id must
    // implement it for the cast to pass.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.noneTips = Utils.findRequiredViewAsType(source, R.id.none_tips, "field 'noneTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ClinicDetailActivity target = this.target;
    // The first unbind clears target, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.btnRight = null;
    target.hospitalName = null;
    target.roomName = null;
    target.time = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.noneTips = null;

    // Removing the click listeners means these views no longer call back into the activity once
    // bindings are cleared.
    btnRightClickView.setOnClickListener(null);
    btnRightClickView = null;
    btnLeftClickView.setOnClickListener(null);
    btnLeftClickView = null;
  }
}
