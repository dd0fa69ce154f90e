/*
 * Lets the signed-in user change their login password with an SMS code. Typing in any of the three
 * fields re-evaluates whether the confirm button is enabled. Tapping send requests a code for the
 * stored mobile number; on success it starts a thread that ticks once a second and posts messages
 * to LoginHandler, which shows the remaining seconds on the code button and restores it at zero.
 * Countdown state is static, so every instance shares it, and a generation counter lets only the
 * newest thread keep counting. Confirm validates input locally, then posts the change request and
 * closes the screen on success.
 */
package com.brinoza.xiaoxiniu.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.Validator;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;

import java.lang.ref.WeakReference;
import java.util.TreeMap;

public class PwdSiteActivity extends BaseActivity {
    /**
     * Loop condition for countdown threads. It is set true when a new countdown starts and set
     * false by LoginHandler once it restores the button.
     */
    private static boolean isRun = true;
    /**
     * Seconds left in the current countdown. The handler reads it to label the button, and only
     * the thread whose generation is current decrements it.
     */
    private static int remainingTime = 60;
    // Bumped for each new countdown so that an earlier countdown thread stops counting.
    private static volatile int countDownGeneration = 0;
    @BindView(R.id.new_pwd_et)
    EditText newPwdEt;
    @BindView(R.id.ok_btn)
    TextView okBtn;
    @BindView(R.id.repeat_pwd_et)
    EditText repeatPwdEt;
    @BindView(R.id.sms_code_btn_text)
    TextView smsCodeBtnText;
    @BindView(R.id.sms_code_et)
    EditText smsCodeEt;
    @BindView(R.id.title_text)
    TextView title;
    /**
     * Match the message codes 0 and 1 that countDown sends and LoginHandler handles.
     */
    private static final int SMSBTN_COUNTDOWN = 0;
    private static final int SMSBTN_NORMAL = 1;
    /**
     * Created in the field initialiser, so it is bound to the looper of the thread that constructs
     * the activity, which is the main thread. countDown's worker thread uses it to reach the UI.
     */
    private LoginHandler handler = new LoginHandler(this);
    /**
     * One watcher is shared by all three input fields, so an edit in any of them re-runs the
     * enable check.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            PwdSiteActivity.this.refreshLoginBtnState();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.pwd_site_layout;
    }

    @Override
    protected void initData() {
        this.title.setText("修改登录密码");
        this.smsCodeEt.addTextChangedListener(this.textWatcher);
        this.newPwdEt.addTextChangedListener(this.textWatcher);
        this.repeatPwdEt.addTextChangedListener(this.textWatcher);
    }

    /**
     * Enables the confirm button only when all three fields are non-blank after trimming. It does
     * not check the password format or that the two passwords match; changePwd does that on tap.
     */
    private void refreshLoginBtnState() {
        String smsCode = this.smsCodeEt.getText().toString().trim();
        String newPwd = this.newPwdEt.getText().toString().trim();
        String repeatPwd = this.repeatPwdEt.getText().toString().trim();
        if (StringUtils.isNull(smsCode) || StringUtils.isNull(newPwd) || StringUtils.isNull(repeatPwd)) {
            this.okBtn.setBackgroundResource(R.drawable.circle_f8c3b6_22_bg);
            this.okBtn.setClickable(false);
            return;
        }
        this.okBtn.setBackgroundResource(R.drawable.circle_dc6142_22_bg);
        this.okBtn.setClickable(true);
    }

    @OnClick({R.id.btn_left, R.id.send_sms_code_btn, R.id.ok_btn})
    public void onClick(View view) {
        // Repeated quick taps are dropped before dispatch, in addition to the binding's own
        // debouncing.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left /* 2131296490 */:
                finish();
                return;
            case R.id.ok_btn /* 2131297348 */:
                changePwd();
                return;
            case R.id.send_sms_code_btn /* 2131297666 */:
                getSmsCode();
                return;
            default:
                return;
        }
    }

    private void changePwd() {
        String smsCode = this.smsCodeEt.getText().toString().trim();
        String password = this.newPwdEt.getText().toString().trim();
        String repate = this.repeatPwdEt.getText().toString().trim();
        // Checks run in a fixed order and only the first failure is shown as a toast. For example,
        // an empty code is reported even when the two passwords also differ.
        if (StringUtils.isNull(smsCode)) {
            showToast("请输入验证码");
        } else if (StringUtils.isNull(password)) {
            showToast("请输入新密码");
        } else if (!Validator.isPassword(password)) {
            showToast("为了保障您的账户安全，密码长度8~16位，数字、字母、字符至少包含两种");
        } else if (!password.equals(repate)) {
            showToast("两次输入密码不一致");
        } else {
            showLoadingDialog();
            // The parameters pass through SecurityUtils.createParams before sending. The new
            // password is sent twice, as password and as second_password.
            TreeMap<Object, Object> map = new TreeMap<>();
            map.put("mobile", User.getInstance().getMobile());
            map.put("code", smsCode);
            map.put("password", password);
            map.put("second_password", repate);
            OkGo.<String>post("https://d.clinic.example/app/user/set-login-psw").params(SecurityUtils.createParams(getApplicationContext(), map)).execute(new StringCallback<String>(this) {
                @Override
                public void onSuccess(Response<String> response) {
                    PwdSiteActivity.this.showToast("修改成功");
                    PwdSiteActivity.this.finish();
                    PwdSiteActivity.this.dismissDialog();
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    PwdSiteActivity.this.dismissDialog();
                }
            });
        }
    }

    private void getSmsCode() {
        String mobile = User.getInstance().getMobile();
        showLoadingDialog();
        // Focus moves to the code field at once, so the user can type the code while the request
        // is still running.
        this.smsCodeEt.requestFocus();
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("mobile", mobile);
        OkGo.<String>post("https://d.clinic.example/app/user/get-code").params(SecurityUtils.createParams(getApplicationContext(), map)).execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                PwdSiteActivity.this.dismissDialog();
                PwdSiteActivity.this.showToast("验证码已发送");
                // Bumping the generation under the class lock makes any countdown still running
                // stop at its next check. The time and run flag are then reset before the new
                // thread starts, so a second send restarts from 60 instead of running two timers.
                synchronized (PwdSiteActivity.class) {
                    PwdSiteActivity.countDownGeneration++;
                    PwdSiteActivity.remainingTime = 60;
                    PwdSiteActivity.isRun = true;
                }
                PwdSiteActivity.this.countDown();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                PwdSiteActivity.this.dismissDialog();
            }

            @Override
            public void onResultFail(String message, String status) {
                super.onResultFail(message, status);
                PwdSiteActivity.this.dismissDialog();
            }
        });
    }

    // Ticks once per second until the remaining time runs out, then restores the button.
    private void countDown() {
        // Captured once. The thread compares it with the live counter to learn whether a newer
        // countdown has replaced it.
        final int generation = countDownGeneration;
        new Thread(() -> {
            while (isRun && generation == countDownGeneration) {
                try {
                    // Each pass posts the current value, sleeps one second, then decrements.
                    // Starting at 60, the button shows 60s down to 1s; the pass that sees 0 posts
                    // the restore message and ends the thread.
                    if (isEnd(remainingTime)) {
                        Message message = new Message();
                        message.what = 0;
                        this.handler.sendMessage(message);
                        Thread.sleep(1000L);
                        // Re-checked under the lock after the sleep because getSmsCode may have
                        // reset remainingTime in the meantime. Decrementing here would then
                        // shorten the new countdown.
                        synchronized (PwdSiteActivity.class) {
                            if (generation != countDownGeneration) {
                                return;
                            }
                            remainingTime--;
                        }
                    } else {
                        Message message2 = new Message();
                        message2.what = 1;
                        this.handler.sendMessage(message2);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued countdown messages so none are delivered to this activity after it is
        // destroyed.
        this.handler.removeCallbacksAndMessages(null);
    }

    // Despite the name, true while time is still left.
    private boolean isEnd(int time) {
        return time > 0;
    }

    static class LoginHandler extends Handler {
        /**
         * Held weakly so pending messages do not keep a finished activity alive. Once the activity
         * has been collected, messages are ignored.
         */
        WeakReference<PwdSiteActivity> weakReference;

        public LoginHandler(PwdSiteActivity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override 
        public void handleMessage(Message msg) {
            PwdSiteActivity activity = this.weakReference.get();
            if (activity == null) {
                super.handleMessage(msg);
                return;
            }
            switch (msg.what) {
                case 0:
                    TextView textView = activity.smsCodeBtnText;
                    // Reads the static counter when the message is handled, not when it was
                    // posted.
                    textView.setText(PwdSiteActivity.remainingTime + "s");
                    activity.smsCodeBtnText.setBackgroundResource(R.color.transparent);
                    activity.smsCodeBtnText.setClickable(false);
                    break;
                case 1:
                    // Clears the loop condition for any thread still checking isRun, then makes
                    // the button tappable again.
                    PwdSiteActivity.isRun = false;
                    activity.smsCodeBtnText.setText("获取验证码");
                    activity.smsCodeBtnText.setBackgroundResource(R.drawable.stroke_dc6142_12_bg);
                    activity.smsCodeBtnText.setClickable(true);
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
