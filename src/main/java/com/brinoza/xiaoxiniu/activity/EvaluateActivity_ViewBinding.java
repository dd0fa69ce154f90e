/*
 * Binds EvaluateActivity's title, filter bar, list, refresh layout and empty-state layout to views
 * under a root view. Clicks on the two filter buttons and the left button go to the activity's
 * onClick. Each clickable view is also kept in a field so unbind can detach its listener. unbind
 * sets the activity's fields to null, which is why the activity's network callbacks check
 * refreshLayout and noneLayout for null.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brinoza.xiaoxiniu.R;

public class EvaluateActivity_ViewBinding implements Unbinder {
  private EvaluateActivity target;

  private View view7f0900e3;

  private View view7f0900e4;

  private View view7f0900ea;

  public EvaluateActivity_ViewBinding(EvaluateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EvaluateActivity_ViewBinding(final EvaluateActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.filterParentLayout = Utils.findRequiredViewAsType(source, R.id.filter_parent_layout, "field 'filterParentLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_filter_all, "field 'btnFilterAll' and method 'onClick'");
    target.btnFilterAll = Utils.castView(view, R.id.btn_filter_all, "field 'btnFilterAll'", TextView.class);
    view7f0900e3 = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a quick double tap on a filter does not start two list reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_filter_top, "field 'btnFilterTop' and method 'onClick'");
    target.btnFilterTop = Utils.castView(view, R.id.btn_filter_top, "field 'btnFilterTop'", TextView.class);
    view7f0900e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.evaluateRv = Utils.findRequiredViewAsType(source, R.id.evaluate_rv, "field 'evaluateRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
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
    // A second call finds target already null and throws, so the owner must call unbind exactly
    // once.
    EvaluateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.filterParentLayout = null;
    target.btnFilterAll = null;
    target.btnFilterTop = null;
    target.evaluateRv = null;
    target.refreshLayout = null;
    target.noneLayout = null;

    // Removing the listeners drops their references to the activity, so the activity can be
    // collected even if the views outlive it.
    view7f0900e3.setOnClickListener(null);
    view7f0900e3 = null;
    view7f0900e4.setOnClickListener(null);
    view7f0900e4 = null;
    view7f0900ea.setOnClickListener(null);
    view7f0900ea = null;
  }
}
