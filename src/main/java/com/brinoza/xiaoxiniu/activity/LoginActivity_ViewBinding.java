/*
 * Attaches LoginActivity's view fields to the views with matching ids under a source view, by
 * default the decor view. Clicks on ten views are sent to the activity's onClick through
 * debouncing listeners, so that method must tell them apart by id. Sixteen fields are assigned.
 * Three of them, sendSmsCodeBtn, assistantLoginParent and loginBtn, are also click targets, while
 * seven click-only views are held solely in this class. unbind reverses both steps once and throws
 * if called again.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses null to detect a second call.
   */
  private LoginActivity target;

  /**
   * Each of these click views is retained only so unbind can clear its listener and drop the
   * reference.
   */
  private View sendSmsCodeBtnClick;

  private View assistantLoginParentClick;

  private View loginBtnClick;

  private View smsLoginBtnClick;

  private View pwdLoginBtnClick;

  private View forgotPwdBtnClick;

  private View secretCheckBtnParentClick;

  private View btnProtocolClick;

  private View btnSecrecyClick;

  private View registerBtnClick;

  /**
   * Binds against the activity's decor view, so the activity's content view must already be set
   * when this runs.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each view is looked up as required; a missing id, or a view that is not of the expected type,
   * throws at bind time with a message naming the field or method.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.smsLoginText = Utils.findRequiredViewAsType(source, R.id.sms_login_text, "field 'smsLoginText'", TextView.class);
    // The two indicators are bound as plain Views, so no type check is made for them.
    target.smsLoginIndicator = Utils.findRequiredView(source, R.id.sms_login_indicator, "field 'smsLoginIndicator'");
    target.pwdLoginText = Utils.findRequiredViewAsType(source, R.id.pwd_login_text, "field 'pwdLoginText'", TextView.class);
    target.pwdLoginIndicator = Utils.findRequiredView(source, R.id.pwd_login_indicator, "field 'pwdLoginIndicator'");
    target.phoneNumEt = Utils.findRequiredViewAsType(source, R.id.phone_num_et, "field 'phoneNumEt'", EditText.class);
    target.smsCodeParent = Utils.findRequiredViewAsType(source, R.id.sms_code_parent, "field 'smsCodeParent'", RelativeLayout.class);
    target.smsCodeEt = Utils.findRequiredViewAsType(source, R.id.sms_code_et, "field 'smsCodeEt'", EditText.class);
    // The view is found once, cast to LinearLayout for the field and reused as the click target,
    // so the field and listener always refer to the same view.
    view = Utils.findRequiredView(source, R.id.send_sms_code_btn, "field 'sendSmsCodeBtn' and method 'onClick'");
    target.sendSmsCodeBtn = Utils.castView(view, R.id.send_sms_code_btn, "field 'sendSmsCodeBtn'", LinearLayout.class);
    sendSmsCodeBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.smsCodeBtnText = Utils.findRequiredViewAsType(source, R.id.sms_code_btn_text, "field 'smsCodeBtnText'", TextView.class);
    target.pwdParent = Utils.findRequiredViewAsType(source, R.id.pwd_parent, "field 'pwdParent'", RelativeLayout.class);
    target.pwdEt = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'pwdEt'", EditText.class);
    // secretCb gets no listener of its own; taps for it are taken by secret_check_btn_parent,
    // bound further down.
    target.secretCb = Utils.findRequiredViewAsType(source, R.id.secret_cb, "field 'secretCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.assistant_login_parent, "field 'assistantLoginParent' and method 'onClick'");
    target.assistantLoginParent = Utils.castView(view, R.id.assistant_login_parent, "field 'assistantLoginParent'", LinearLayout.class);
    assistantLoginParentClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Like secretCb, assistantLoginCb has no listener; the clicks go to assistant_login_parent
    // bound just above.
    target.assistantLoginCb = Utils.findRequiredViewAsType(source, R.id.assistant_login_cb, "field 'assistantLoginCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", TextView.class);
    loginBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.offlineVersionTag = Utils.findRequiredViewAsType(source, R.id.offline_version_tag, "field 'offlineVersionTag'", TextView.class);
    // This and the six views after it have no field in the activity; they exist here only to
    // forward clicks to onClick.
    view = Utils.findRequiredView(source, R.id.sms_login_btn, "method 'onClick'");
    smsLoginBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pwd_login_btn, "method 'onClick'");
    pwdLoginBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_pwd_btn, "method 'onClick'");
    forgotPwdBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.secret_check_btn_parent, "method 'onClick'");
    secretCheckBtnParentClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_protocol, "method 'onClick'");
    btnProtocolClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_secrecy, "method 'onClick'");
    btnSecrecyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_btn, "method 'onClick'");
    registerBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the target first so a second call throws, then clears all sixteen activity fields and
   * detaches the ten listeners; after this the activity's view fields read as null.
   */
  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smsLoginText = null;
    target.smsLoginIndicator = null;
    target.pwdLoginText = null;
    target.pwdLoginIndicator = null;
    target.phoneNumEt = null;
    target.smsCodeParent = null;
    target.smsCodeEt = null;
    target.sendSmsCodeBtn = null;
    target.smsCodeBtnText = null;
    target.pwdParent = null;
    target.pwdEt = null;
    target.secretCb = null;
    target.assistantLoginParent = null;
    target.assistantLoginCb = null;
    target.loginBtn = null;
    target.offlineVersionTag = null;

    sendSmsCodeBtnClick.setOnClickListener(null);
    sendSmsCodeBtnClick = null;
    assistantLoginParentClick.setOnClickListener(null);
    assistantLoginParentClick = null;
    loginBtnClick.setOnClickListener(null);
    loginBtnClick = null;
    smsLoginBtnClick.setOnClickListener(null);
    smsLoginBtnClick = null;
    pwdLoginBtnClick.setOnClickListener(null);
    pwdLoginBtnClick = null;
    forgotPwdBtnClick.setOnClickListener(null);
    forgotPwdBtnClick = null;
    secretCheckBtnParentClick.setOnClickListener(null);
    secretCheckBtnParentClick = null;
    btnProtocolClick.setOnClickListener(null);
    btnProtocolClick = null;
    btnSecrecyClick.setOnClickListener(null);
    btnSecrecyClick = null;
    registerBtnClick.setOnClickListener(null);
    registerBtnClick = null;
  }
}
