/*
 * Binds PicPrescribingActivity's annotated fields to views in its layout and routes clicks on the
 * back, more and submit buttons to its onClick. The constructor looks up every view, failing if a
 * required id is missing, and keeps the three clickable views so that unbind can detach their
 * listeners and clear every bound field.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class PicPrescribingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is what lets a second unbind call be detected.
   */
  private PicPrescribingActivity target;

  private View moreBtnView;

  private View btnLeftView;

  private View submitBtnView;

  /**
   * Without an explicit root, views are looked up from the activity window's decor view.
   */
  public PicPrescribingActivity_ViewBinding(PicPrescribingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PicPrescribingActivity_ViewBinding(final PicPrescribingActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.drugTypeRv = Utils.findRequiredViewAsType(source, R.id.drug_type_rv, "field 'drugTypeRv'", RecyclerView.class);
    target.ruleTips = Utils.findRequiredViewAsType(source, R.id.rule_tips, "field 'ruleTips'", TextView.class);
    target.timeTips = Utils.findRequiredViewAsType(source, R.id.time_tips, "field 'timeTips'", TextView.class);
    target.imageRv = Utils.findRequiredViewAsType(source, R.id.image_rv, "field 'imageRv'", RecyclerView.class);
    target.historyLayout = Utils.findRequiredViewAsType(source, R.id.history_layout, "field 'historyLayout'", LinearLayout.class);
    target.historyRv = Utils.findRequiredViewAsType(source, R.id.history_rv, "field 'historyRv'", RecyclerView.class);
    View view;
    // The more button both fills a field and receives clicks, so it is looked up once and then
    // cast to TextView.
    view = Utils.findRequiredView(source, R.id.more_btn, "field 'moreBtn' and method 'onClick'");
    target.moreBtn = Utils.castView(view, R.id.more_btn, "field 'moreBtn'", TextView.class);
    moreBtnView = view;
    // Each listener is a DebouncingOnClickListener and passes the clicked view to target.onClick,
    // which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The back and submit buttons have no field, only a click handler, so they are kept only in
    // this class's fields for unbind.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onClick'");
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PicPrescribingActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.drugTypeRv = null;
    target.ruleTips = null;
    target.timeTips = null;
    target.imageRv = null;
    target.historyLayout = null;
    target.historyRv = null;
    target.moreBtn = null;

    // Listeners are detached so the views no longer hold references to the activity.
    moreBtnView.setOnClickListener(null);
    moreBtnView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}
