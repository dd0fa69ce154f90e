/*
 * Connects EvaluateDetailActivity's view fields and button clicks to a view hierarchy, and undoes
 * that on unbind. The constructor looks up each view by id and assigns it to the matching activity
 * field. For the five buttons it keeps the view in its own field and sets a debounced listener
 * that forwards to the activity's onClick. unbind clears the activity fields and the listeners,
 * and it may be called only once.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class EvaluateDetailActivity_ViewBinding implements Unbinder {
  /**
   * This is the activity being bound. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private EvaluateDetailActivity target;

  /**
   * Clickable views are kept here so unbind can remove their listeners.
   */
  private View btnRightView;
  private View btnLeftView;
  private View orderInfoBtnView;
  private View btnReplayView;
  private View btnShareView;

  public EvaluateDetailActivity_ViewBinding(EvaluateDetailActivity target) {
    // The single-argument form binds against the window's decor view, which is the activity's
    // whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  public EvaluateDetailActivity_ViewBinding(final EvaluateDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is not found or the view has another type. The
    // quoted string is the description used in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    // btn_right is both a field and a click target, so it is found once and then cast separately
    // for the field.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    btnRightView = view;
    // The debouncing listener ignores further clicks until the current one has been handled; the
    // activity's own isFastClick check comes on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatar'", ImageView.class);
    target.realName = Utils.findRequiredViewAsType(source, R.id.real_name_tv, "field 'realName'", TextView.class);
    target.ptitleTv = Utils.findRequiredViewAsType(source, R.id.ptitle_tv, "field 'ptitleTv'", TextView.class);
    target.hospitalTv = Utils.findRequiredViewAsType(source, R.id.hospital_tv, "field 'hospitalTv'", TextView.class);
    target.diagnose = Utils.findRequiredViewAsType(source, R.id.diagnose, "field 'diagnose'", TextView.class);
    target.dialectial = Utils.findRequiredViewAsType(source, R.id.dialectial, "field 'dialectial'", TextView.class);
    target.drugUsage = Utils.findRequiredViewAsType(source, R.id.drug_usage, "field 'drugUsage'", TextView.class);
    target.patientName = Utils.findRequiredViewAsType(source, R.id.patient_name, "field 'patientName'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.evaluateLayout = Utils.findRequiredViewAsType(source, R.id.evaluate_layout, "field 'evaluateLayout'", LinearLayout.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.tagsRv = Utils.findRequiredViewAsType(source, R.id.tags_rv, "field 'tagsRv'", RecyclerView.class);
    target.remarks = Utils.findRequiredViewAsType(source, R.id.remarks_tv, "field 'remarks'", TextView.class);
    target.imageRv = Utils.findRequiredViewAsType(source, R.id.image_rv, "field 'imageRv'", RecyclerView.class);
    target.replayRv = Utils.findRequiredViewAsType(source, R.id.replay_rv, "field 'replayRv'", RecyclerView.class);
    // btn_left, order_info_btn, btn_replay and btn_share have no field in the activity, so only
    // their listeners are set.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_info_btn, "method 'onClick'");
    orderInfoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_replay, "method 'onClick'");
    btnReplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onClick'");
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EvaluateDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.title = null;
    target.btnRight = null;
    target.avatar = null;
    target.realName = null;
    target.ptitleTv = null;
    target.hospitalTv = null;
    target.diagnose = null;
    target.dialectial = null;
    target.drugUsage = null;
    target.patientName = null;
    target.description = null;
    target.evaluateLayout = null;
    target.time = null;
    target.tagsRv = null;
    target.remarks = null;
    target.imageRv = null;
    target.replayRv = null;

    // Each listener captures the activity, so removing it stops the views from keeping the
    // activity referenced.
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    orderInfoBtnView.setOnClickListener(null);
    orderInfoBtnView = null;
    btnReplayView.setOnClickListener(null);
    btnReplayView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
  }
}
