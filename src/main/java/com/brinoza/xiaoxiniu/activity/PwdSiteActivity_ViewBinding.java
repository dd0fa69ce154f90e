/*
 * Binds a PwdSiteActivity to its layout. The constructor finds six views under a root view and
 * assigns them to the activity's fields. It attaches debounced click listeners to the confirm,
 * back and send-code views, each forwarding to the activity's onClick. unbind clears those fields
 * and listeners, and it throws if called a second time.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinoza.xiaoxiniu.R;

public class PwdSiteActivity_ViewBinding implements Unbinder {
    private PwdSiteActivity target;
    private View view7f090444;
    private View view7f0900ea;
    private View view7f090582;

    public PwdSiteActivity_ViewBinding(PwdSiteActivity target) {
        // Searches from the window's decor view, so all ids must be present in the activity's
        // content when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public PwdSiteActivity_ViewBinding(final PwdSiteActivity target, View source) {
        this.target = target;
        target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
        target.smsCodeEt = Utils.findRequiredViewAsType(source, R.id.sms_code_et, "field 'smsCodeEt'", EditText.class);
        target.smsCodeBtnText = Utils.findRequiredViewAsType(source, R.id.sms_code_btn_text, "field 'smsCodeBtnText'", TextView.class);
        target.newPwdEt = Utils.findRequiredViewAsType(source, R.id.new_pwd_et, "field 'newPwdEt'", EditText.class);
        target.repeatPwdEt = Utils.findRequiredViewAsType(source, R.id.repeat_pwd_et, "field 'repeatPwdEt'", EditText.class);
        // The confirm view is both a field and a click source, so it is looked up once and then
        // cast. The error description names both uses.
        View view = Utils.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'onClick'");
        target.okBtn = Utils.castView(view, R.id.ok_btn, "field 'okBtn'", TextView.class);
        this.view7f090444 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
        this.view7f0900ea = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The send-code click is bound to send_sms_code_btn, a different view from the
        // smsCodeBtnText label that the countdown relabels.
        View view3 = Utils.findRequiredView(source, R.id.send_sms_code_btn, "method 'onClick'");
        this.view7f090582 = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        PwdSiteActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first means a repeated unbind hits the exception above.
        this.target = null;
        target.title = null;
        target.smsCodeEt = null;
        target.smsCodeBtnText = null;
        target.newPwdEt = null;
        target.repeatPwdEt = null;
        target.okBtn = null;
        // Each stored view is kept only so its listener can be removed here.
        this.view7f090444.setOnClickListener(null);
        this.view7f090444 = null;
        this.view7f0900ea.setOnClickListener(null);
        this.view7f0900ea = null;
        this.view7f090582.setOnClickListener(null);
        this.view7f090582 = null;
    }
}
