/*
 * Signs a doctor or an assistant in with a phone number plus either an SMS code or a password.
 * switchTab sets the pwdLogin flag and which input is visible. login checks only the visible tab's
 * field, then sends mobile, code or password, and type 1 for a doctor or 2 for an assistant. A
 * doctor's reply is stored in User, signs in to the IM service and opens MainActivity. An
 * assistant's reply goes to SelectDoctorActivity, and this screen stays open until the
 * registration-success broadcast closes it.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.Util;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.UserInfoModel;
import com.brinoza.xiaoxiniu.bean.callback.DecryptModelCallback;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.constant.Constants;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.view.CustomWebView;

import java.util.TreeMap;

/**
 * Log in with phone and SMS code or phone and password, as the doctor or as one of the doctor's
 * assistants. An unregistered phone is registered by its first SMS-code login.
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.sms_login_text)
    TextView smsLoginText;
    @BindView(R.id.sms_login_indicator)
    View smsLoginIndicator;
    @BindView(R.id.pwd_login_text)
    TextView pwdLoginText;
    @BindView(R.id.pwd_login_indicator)
    View pwdLoginIndicator;
    @BindView(R.id.phone_num_et)
    EditText phoneNumEt;
    @BindView(R.id.sms_code_parent)
    RelativeLayout smsCodeParent;
    @BindView(R.id.sms_code_et)
    EditText smsCodeEt;
    @BindView(R.id.send_sms_code_btn)
    LinearLayout sendSmsCodeBtn;
    @BindView(R.id.sms_code_btn_text)
    TextView smsCodeBtnText;
    @BindView(R.id.pwd_parent)
    RelativeLayout pwdParent;
    @BindView(R.id.pwd_et)
    EditText pwdEt;
    @BindView(R.id.secret_cb)
    CheckBox secretCb;
    @BindView(R.id.assistant_login_parent)
    LinearLayout assistantLoginParent;
    @BindView(R.id.assistant_login_cb)
    CheckBox assistantLoginCb;
    @BindView(R.id.login_btn)
    TextView loginBtn;
    @BindView(R.id.offline_version_tag)
    TextView offlineVersionTag;

    /**
     * true while the password tab is shown.
     */
    private boolean pwdLogin;

    /**
     * Kept so onDestroy can cancel the countdown, which stops its ticks from writing to the button
     * after the screen is gone.
     */
    private CountDownTimer countDownTimer;

    /**
     * An assistant's login ends in SelectDoctorActivity, which says so with this broadcast.
     */
    private BroadcastReceiver registerSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the assistant branch leaves this screen open, so this is how it closes after
            // SelectDoctorActivity reports success.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before BaseActivity may finish the screen, so onDestroy always has it to drop.
        registerReceiver(registerSuccessReceiver, new IntentFilter("com.brinoza.xiaoxiniu.registersuccess"));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_layout;
    }

    @Override
    protected void initData() {
        offlineVersionTag.setText("V" + Util.getVersion(this));
        // A relogin reuses the phone number already stored in User, so only the code or password
        // needs typing.
        if (getIntent().getBooleanExtra("isReLogin", false)) {
            phoneNumEt.setText(User.getInstance().getMobile());
        }
        // The screen always opens on the SMS-code tab.
        switchTab(false);
    }

    @OnClick({R.id.sms_login_btn, R.id.pwd_login_btn, R.id.send_sms_code_btn, R.id.login_btn,
            R.id.assistant_login_parent, R.id.secret_check_btn_parent, R.id.btn_protocol,
            R.id.btn_secrecy, R.id.forgot_pwd_btn, R.id.register_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sms_login_btn:
                switchTab(false);
                break;
            case R.id.pwd_login_btn:
                switchTab(true);
                break;
            case R.id.send_sms_code_btn:
                getSmsCode();
                break;
            case R.id.login_btn:
                login();
                break;
            case R.id.assistant_login_parent:
                // The whole row toggles the checkbox, so taps beside the box count too.
                assistantLoginCb.setChecked(!assistantLoginCb.isChecked());
                break;
            case R.id.secret_check_btn_parent:
                secretCb.setChecked(!secretCb.isChecked());
                break;
            case R.id.btn_protocol:
                openPage("https://d.clinic.example/app/page/agreement");
                break;
            case R.id.btn_secrecy:
                openPage("https://d.clinic.example/app/page/privacy");
                break;
            case R.id.forgot_pwd_btn:
                // The password is reset with a code sent to the phone typed here.
                String mobile = phoneNumEt.getText().toString().trim();
                if (StringUtils.isNull(mobile)) {
                    showToast("请输入手机号");
                    return;
                }
                // Stored in User before PwdSiteActivity opens, since that screen is started with
                // no extras.
                User.getInstance().setMobile(mobile);
                startActivity(new Intent(this, PwdSiteActivity.class));
                break;
            case R.id.register_btn:
                // Only switches to the SMS tab and shows a hint; there is no separate sign-up
                // form.
                switchTab(false);
                showToast("未注册的手机号验证后将自动注册");
                break;
        }
    }

    private void switchTab(boolean pwd) {
        // login reads this flag to choose which field to check, which key to send and which
        // endpoint to call.
        pwdLogin = pwd;
        smsCodeParent.setVisibility(pwd ? View.GONE : View.VISIBLE);
        pwdParent.setVisibility(pwd ? View.VISIBLE : View.GONE);
        smsLoginIndicator.setVisibility(pwd ? View.INVISIBLE : View.VISIBLE);
        pwdLoginIndicator.setVisibility(pwd ? View.VISIBLE : View.INVISIBLE);
        smsLoginText.setTextColor(getResources().getColor(pwd ? R.color._999 : R.color._333333));
        pwdLoginText.setTextColor(getResources().getColor(pwd ? R.color._333333 : R.color._999));
    }

    private void openPage(String url) {
        Intent intent = new Intent(this, CustomWebView.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void getSmsCode() {
        String mobile = phoneNumEt.getText().toString().trim();
        if (StringUtils.isNull(mobile)) {
            showToast("请输入手机号");
            return;
        }
        // Focus moves to the code field at once. The countdown starts only after the server
        // confirms sending, so a failed request leaves the button usable.
        showLoadingDialog();
        smsCodeEt.requestFocus();
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("mobile", mobile);
        OkGo.<String>post("https://d.clinic.example/app/user/get-code").params(SecurityUtils.createParams(getApplicationContext(), map)).execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                dismissDialog();
                showToast("验证码已发送");
                startCountDown();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissDialog();
            }
        });
    }

    private void startCountDown() {
        // Disabled for the whole countdown so no second code can be requested; onFinish turns it
        // back on.
        sendSmsCodeBtn.setClickable(false);
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up to whole seconds, so the label never reads 0s
                // before onFinish resets it. For example, 59001 ms shows 60s and 1 ms shows 1s.
                smsCodeBtnText.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                smsCodeBtnText.setText("获取验证码");
                sendSmsCodeBtn.setClickable(true);
            }
        }.start();
    }

    private void login() {
        String mobile = phoneNumEt.getText().toString().trim();
        String smsCode = smsCodeEt.getText().toString().trim();
        String password = pwdEt.getText().toString().trim();
        if (StringUtils.isNull(mobile)) {
            showToast("请输入手机号");
            return;
        }
        // Only the visible tab's field is required; the hidden field's text is read but never
        // checked or sent.
        if (!pwdLogin && StringUtils.isNull(smsCode)) {
            showToast("请输入验证码");
            return;
        }
        if (pwdLogin && StringUtils.isNull(password)) {
            showToast("请输入密码");
            return;
        }
        // The agreement checkbox must be ticked before any request is made.
        if (!secretCb.isChecked()) {
            showToast("请先阅读并同意《用户协议》和《隐私政策》");
            return;
        }
        final boolean assistant = assistantLoginCb.isChecked();
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("mobile", mobile);
        if (pwdLogin) {
            map.put("password", password);
        } else {
            map.put("code", smsCode);
        }
        // type 2 asks for an assistant login and 1 for a doctor login. The assistant flag is
        // captured above, so the reply is handled for the role that was sent.
        map.put("type", assistant ? 2 : 1);
        showLoadingDialog();
        // The password and SMS-code logins use different endpoints but share the same reply
        // handling.
        String url = pwdLogin ? "https://d.clinic.example/app/user/pwd-login" : "https://d.clinic.example/app/user/login";
        OkGo.<String>post(url).params(SecurityUtils.createParams(getApplicationContext(), map)).execute(new DecryptModelCallback<String>(this, String.class) {
            @Override
            public void onSuccess(Response<String> response) {
                dismissDialog();
                // In the assistant branch, the raw reply is passed on as "doctorsInfo", and User
                // is not marked logged in here.
                if (assistant) {
                    // The assistant picks which doctor's studio to enter.
                    User.getInstance().setLoginType(getApplicationContext(), Constants.LOGIN_TYPE_ASSISTANT);
                    // The assistant's own token fetches the chosen doctor's profile.
                    User.getInstance().setToken(getApplicationContext(), JSON.parseObject(response.body()).getJSONObject("identity").getString("token"));
                    Intent intent = new Intent(mContext, SelectDoctorActivity.class);
                    intent.putExtra("isLogin", true);
                    intent.putExtra("doctorsInfo", response.body());
                    startActivity(intent);
                    return;
                }
                // A doctor's reply is the user profile itself. The login type, profile and
                // logged-in flag all go into User before MainActivity opens.
                UserInfoModel model = JSON.parseObject(response.body(), UserInfoModel.class);
                User.getInstance().setLoginType(getApplicationContext(), Constants.LOGIN_TYPE_DOCTOR);
                User.getInstance().setUserInfo(getApplicationContext(), model);
                User.getInstance().setLogin(getApplicationContext(), true);
                // The IM sign-in uses the uid as the account and the server-issued im_token. Its
                // result is not awaited before moving on.
                NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(model.getUid()), model.getIm_token()));
                startActivity(new Intent(mContext, MainActivity.class));
                finish();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissDialog();
            }

            // A reply the server marks as failed also closes the loading dialog, after the base
            // class has handled code and msg.
            @Override
            public void onResultFail(String code, String msg) {
                super.onResultFail(code, msg);
                dismissDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registerReceiver in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(registerSuccessReceiver);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
