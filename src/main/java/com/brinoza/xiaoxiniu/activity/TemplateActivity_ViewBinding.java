/*
 * Connects TemplateActivity's five annotated view fields and its three clickable views to a
 * layout, and releases them again. The constructor resolves each view by id and fails immediately
 * if one is missing. The back button, the search row and the action button all share one handler,
 * target.onClick, which tells them apart by view id. A click is only forwarded if the debouncing
 * listener accepts it. Each clickable view is also kept in its own field, so unbind can later
 * remove that view's listener. unbind nulls the target's view fields and listeners and can run
 * only once per binding.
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

public class TemplateActivity_ViewBinding implements Unbinder {
  private TemplateActivity target;

  private View btnLeftView;

  private View searchLayoutView;

  private View actionBtnView;

  public TemplateActivity_ViewBinding(TemplateActivity target) {
    // With no explicit root, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public TemplateActivity_ViewBinding(final TemplateActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.searchHint = Utils.findRequiredViewAsType(source, R.id.search_hint, "field 'searchHint'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.template_rv, "field 'recyclerView'", RecyclerView.class);
    // The refresh layout is looked up as the RefreshLayout interface type, so the view in the
    // layout must implement it.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    // Rapid repeat taps are filtered here first, and onClick's isFastClick check filters again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_layout, "method 'onClick'");
    searchLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_btn, "method 'onClick'");
    actionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TemplateActivity target = this.target;
    // target is cleared on the first call, so calling unbind a second time throws rather than
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.searchHint = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.noneLayout = null;

    // Removing each stored listener drops the buttons' references to the activity.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    searchLayoutView.setOnClickListener(null);
    searchLayoutView = null;
    actionBtnView.setOnClickListener(null);
    actionBtnView = null;
  }
}
