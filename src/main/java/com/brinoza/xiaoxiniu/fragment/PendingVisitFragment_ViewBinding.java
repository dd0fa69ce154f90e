/*
 * Connects PendingVisitFragment's view fields to views found under a root view and routes
 * notice-button clicks to its onClick. The constructor looks up each required view by id and casts
 * it to the field's type. It also keeps the button so that unbind can detach its listener. unbind
 * nulls every field and that reference, and it can run only once.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brinoza.xiaoxiniu.R;

public class PendingVisitFragment_ViewBinding implements Unbinder {
  private PendingVisitFragment target;

  /**
   * Kept only so that unbind can remove the click listener later.
   */
  private View view7f090416;

  public PendingVisitFragment_ViewBinding(final PendingVisitFragment target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", ConstraintLayout.class);
    // One lookup serves both the field and the click handler; the description string names both
    // for the lookup error.
    view = Utils.findRequiredView(source, R.id.notice_btn, "field 'noticeBtn' and method 'onClick'");
    target.noticeBtn = Utils.castView(view, R.id.notice_btn, "field 'noticeBtn'", TextView.class);
    view7f090416 = view;
    // DebouncingOnClickListener drops clicks that come too close together before it forwards one
    // to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.noneTipsText = Utils.findRequiredViewAsType(source, R.id.none_tips_text, "field 'noneTipsText'", TextView.class);
  }

  @Override
  public void unbind() {
    PendingVisitFragment target = this.target;
    // A second unbind throws, because the target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.noneLayout = null;
    target.noticeBtn = null;
    target.noneTipsText = null;

    // Clearing the listener stops the button from calling into the fragment after unbind.
    view7f090416.setOnClickListener(null);
    view7f090416 = null;
  }
}
