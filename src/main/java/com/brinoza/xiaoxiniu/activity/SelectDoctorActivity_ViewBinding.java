/*
 * Binds SelectDoctorActivity's title, refresh layout and recycler view from its layout with
 * ButterKnife, and routes btn_left clicks to onClick through a debouncing listener; unbind clears
 * the fields and the listener.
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

public class SelectDoctorActivity_ViewBinding implements Unbinder {
  private SelectDoctorActivity target;

  /**
   * Held so unbind can detach the back button's click listener.
   */
  private View view7f0900ea;

  public SelectDoctorActivity_ViewBinding(SelectDoctorActivity target) {
    // Uses the window's decor view as root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public SelectDoctorActivity_ViewBinding(final SelectDoctorActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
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
    SelectDoctorActivity target = this.target;
    // A second unbind throws, since target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.refreshLayout = null;
    target.recyclerView = null;

    view7f0900ea.setOnClickListener(null);
    view7f0900ea = null;
  }
}
