/*
 * Connects ArticleRecordListActivity's annotated view fields and click handler to the views under
 * a given root. Each required view is looked up by id and cast to its field type, and both
 * title-bar buttons forward clicks to target.onClick through debouncing listeners. unbind reverses
 * this once, clearing the fields and listeners.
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

public class ArticleRecordListActivity_ViewBinding implements Unbinder {
  private ArticleRecordListActivity target;

  private View btnRightView;

  private View btnLeftView;

  public ArticleRecordListActivity_ViewBinding(ArticleRecordListActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when binding happens.
    this(target, target.getWindow().getDecorView());
  }

  public ArticleRecordListActivity_ViewBinding(final ArticleRecordListActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    View view;
    // btn_right is both a field and a click target, so it is looked up once, cast, and kept in
    // btnRightView so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.checkinRv = Utils.findRequiredViewAsType(source, R.id.checkin_rv, "field 'checkinRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
    // btn_left has no field, only a click binding, so it is looked up without a cast.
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
    ArticleRecordListActivity target = this.target;
    // target doubles as the bound flag: it is cleared first, so a second unbind throws instead of
    // touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.btnRight = null;
    target.checkinRv = null;
    target.refreshLayout = null;
    target.noneLayout = null;

    btnRightView.setOnClickListener(null);
    btnRightView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
