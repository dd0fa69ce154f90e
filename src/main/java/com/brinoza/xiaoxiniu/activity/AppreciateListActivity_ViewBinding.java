/*
 * Connects AppreciateListActivity's title, RecyclerView, refresh layout and empty-state fields to
 * views found by id under a root view. Each lookup fails if its view is missing, and back-button
 * taps are sent to the activity's onClick. unbind nulls those fields and removes the listener,
 * which leaves refreshLayout and noneLayout null, a case the activity's network callbacks check
 * for.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brinoza.xiaoxiniu.R;

public class AppreciateListActivity_ViewBinding implements Unbinder {
  private AppreciateListActivity target;

  private View view7f0900ea;

  public AppreciateListActivity_ViewBinding(AppreciateListActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public AppreciateListActivity_ViewBinding(final AppreciateListActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.checkinRv = Utils.findRequiredViewAsType(source, R.id.checkin_rv, "field 'checkinRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    // Held only so that unbind can detach the click listener.
    view7f0900ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked
        );
      }
    });
  }

  @Override
  public void unbind() {
    AppreciateListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call throw.
    this.target = null;

    target.title = null;
    target.checkinRv = null;
    target.refreshLayout = null;
    target.noneLayout = null;

    view7f0900ea.setOnClickListener(null);
    view7f0900ea = null;
  }
}
