/*
 * Connects DestoryVerifyActivity's views to its fields and its clicks to its single onClick
 * method, and undoes all of it on unbind. The one-argument constructor binds against the
 * activity's window decor view. The two-argument one looks up each id and stores the title, three
 * inputs and two buttons on the target. It also keeps the three clickable views so unbind can
 * remove their listeners. unbind may run only once: it clears the target reference first, so a
 * second call throws.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

/**
 * Binds DestoryVerifyActivity's identity and SMS-code fields, and routes the back, send-code and
 * destroy buttons to its onClick.
 */
public class DestoryVerifyActivity_ViewBinding implements Unbinder {
  private DestoryVerifyActivity target;

  private View sendBtnView;

  private View destoryBtnView;

  private View btnLeftView;

  public DestoryVerifyActivity_ViewBinding(DestoryVerifyActivity target) {
    // Searches the whole window, so it must run after the activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public DestoryVerifyActivity_ViewBinding(final DestoryVerifyActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.realNameEt = Utils.findRequiredViewAsType(source, R.id.real_name_et, "field 'realNameEt'", EditText.class);
    target.idcardEt = Utils.findRequiredViewAsType(source, R.id.idcard_et, "field 'idcardEt'", EditText.class);
    target.smsCodeEt = Utils.findRequiredViewAsType(source, R.id.sms_code_et, "field 'smsCodeEt'", EditText.class);
    // send_btn is both a field and a click source, so the same view is cast into sendBtn and also
    // kept in sendBtnView for unbind.
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'onClick'");
    target.sendBtn = Utils.castView(view, R.id.send_btn, "field 'sendBtn'", TextView.class);
    sendBtnView = view;
    // Butterknife's DebouncingOnClickListener ignores further clicks until it re-enables itself on
    // the next main-thread pass, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.destory_btn, "field 'destoryBtn' and method 'onClick'");
    target.destoryBtn = Utils.castView(view, R.id.destory_btn, "field 'destoryBtn'", TextView.class);
    destoryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_left has a click handler but no field, so only the view is stored.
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
    DestoryVerifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.realNameEt = null;
    target.idcardEt = null;
    target.smsCodeEt = null;
    target.sendBtn = null;
    target.destoryBtn = null;

    // Removing the listeners drops the anonymous objects that hold the captured target activity.
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
    destoryBtnView.setOnClickListener(null);
    destoryBtnView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
