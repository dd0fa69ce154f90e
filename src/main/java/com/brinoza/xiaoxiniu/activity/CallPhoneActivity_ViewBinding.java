/*
 * Butter Knife binding for CallPhoneActivity. The constructor fills the seven view fields the
 * activity uses and gives the back and call buttons debouncing listeners that forward to onClick.
 * unbind clears the fields and listeners and throws if called twice.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class CallPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null means the bindings are already cleared.
   */
  private CallPhoneActivity target;

  /**
   * Kept only so unbind can remove their click listeners.
   */
  private View btnLeftView;
  private View btnCallPhoneView;

  public CallPhoneActivity_ViewBinding(CallPhoneActivity target) {
    // Searches the window's decor view for every id.
    this(target, target.getWindow().getDecorView());
  }

  public CallPhoneActivity_ViewBinding(final CallPhoneActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted description if the id is missing or the view is not the
    // expected type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.doctor_avatar = Utils.findRequiredViewAsType(source, R.id.doctor_avatar, "field 'doctor_avatar'", ImageView.class);
    target.patient_avatar = Utils.findRequiredViewAsType(source, R.id.patient_avatar, "field 'patient_avatar'", ImageView.class);
    target.doctor_name = Utils.findRequiredViewAsType(source, R.id.doctor_name, "field 'doctor_name'", TextView.class);
    target.doctor_phone = Utils.findRequiredViewAsType(source, R.id.doctor_phone, "field 'doctor_phone'", TextView.class);
    target.patient_name = Utils.findRequiredViewAsType(source, R.id.patient_name, "field 'patient_name'", TextView.class);
    target.patient_phone = Utils.findRequiredViewAsType(source, R.id.patient_phone, "field 'patient_phone'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    btnLeftView = view;
    // The debouncing wrapper drops a click that lands before clicks are re-enabled on the main
    // thread, in addition to isFastClick in the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_call_phone, "method 'onClick'");
    btnCallPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CallPhoneActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity holds no views after unbinding.
    target.title = null;
    target.doctor_avatar = null;
    target.patient_avatar = null;
    target.doctor_name = null;
    target.doctor_phone = null;
    target.patient_name = null;
    target.patient_phone = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnCallPhoneView.setOnClickListener(null);
    btnCallPhoneView = null;
  }
}
