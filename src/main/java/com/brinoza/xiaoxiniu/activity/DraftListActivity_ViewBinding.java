/*
 * Binds DraftListActivity's title, list, refresh layout and empty-state fields to views by id, and
 * routes the back button to its onClick handler. The one-argument constructor searches the
 * window's decor view. unbind clears the fields and the back button's listener and can run only
 * once.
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

public class DraftListActivity_ViewBinding implements Unbinder {
  private DraftListActivity target;

  private View btnLeftView;

  public DraftListActivity_ViewBinding(DraftListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DraftListActivity_ViewBinding(final DraftListActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // RefreshLayout is an interface, so the view with this id must implement it or the typed
    // lookup fails.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
    // The back button is bound only as a click source; its view is kept so unbind can remove the
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DraftListActivity target = this.target;
    // A second call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.noneLayout = null;

    // Detaching the listener stops the view from holding the activity through the anonymous
    // listener.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
