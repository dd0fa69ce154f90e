/*
 * Butter Knife binding for AskedDetailActivity. The constructor looks up the four views the
 * activity reads into its fields. It also gives each of the three buttons a debouncing listener
 * that forwards to the activity's onClick. unbind undoes all of this and may run only once.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class AskedDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as already cleared.
   */
  private AskedDetailActivity target;

  /**
   * The button views are kept so unbind can detach their listeners.
   */
  private View btnLeftView;
  private View btnAskedMoreView;
  private View btnPrescribingView;

  /**
   * Uses the window's decor view as the root searched for the ids.
   */
  public AskedDetailActivity_ViewBinding(AskedDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AskedDetailActivity_ViewBinding(final AskedDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, and uses the
    // quoted description in its error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.patientInfoTv = Utils.findRequiredViewAsType(source, R.id.patient_info_tv, "field 'patientInfoTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.askedRv = Utils.findRequiredViewAsType(source, R.id.asked_rv, "field 'askedRv'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    // The debouncing listener drops a click that arrives before clicks are re-enabled on the main
    // thread. This is on top of the activity's own isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_asked_more, "method 'onClick'");
    btnAskedMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_prescribing, "method 'onClick'");
    btnPrescribingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AskedDetailActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity stops referencing views after unbinding.
    target.title = null;
    target.patientInfoTv = null;
    target.timeTv = null;
    target.askedRv = null;

    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnAskedMoreView.setOnClickListener(null);
    btnAskedMoreView = null;
    btnPrescribingView.setOnClickListener(null);
    btnPrescribingView = null;
  }
}
