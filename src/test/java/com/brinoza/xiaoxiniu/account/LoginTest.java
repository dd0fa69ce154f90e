/*
 * Drives the login screen through each way in and each refusal. Verification codes are read
 * straight from the server's store, so no real SMS is needed. SMS and password logins both end in
 * the main frame, with the `User` singleton filled and the IM account logged in as 1001. An
 * unknown mobile is registered on its first SMS login, and the new doctor row is checked in the
 * store. Other cases cover the forgotten-password link, which needs a typed phone, the agreement
 * links and box, empty fields, and a wrong code.
 */
package com.brinoza.xiaoxiniu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.StandIn;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.LoginActivity;
import com.brinoza.xiaoxiniu.activity.MainActivity;
import com.brinoza.xiaoxiniu.activity.PwdSiteActivity;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.constant.Constants;
import com.brinoza.xiaoxiniu.view.CustomWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * The login screen: SMS code, password, registration by SMS, the forgotten password, the agreement
 * links and the refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountTestSupport {

    @Test
    public void smsLoginCountsDownAndOpensTheMainFrameLoggedInToIm() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.phone_num_et, "13800000000");
        // The send is asynchronous. Right after the confirming toast, the countdown label reads
        // 60s.
        click(login, R.id.send_sms_code_btn);
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("60s", ((TextView) login.findViewById(R.id.sms_code_btn_text)).getText().toString());
        // Types the code the server generated, exactly as an SMS would have carried it.
        type(login, R.id.sms_code_et, server.store().codes.get("13800000000"));
        // Tapping the agreement row ticks the agreement box.
        click(login, R.id.secret_check_btn_parent);
        Intent next = submit(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", User.getInstance().getUserid());
        // `StandIn.account()` reports the IM account the app logged into, which must be the
        // doctor's userid.
        assertEquals("1001", StandIn.account());
        assertTrue(login.isFinishing());
    }

    @Test
    public void passwordLoginIsADoctorsLogin() throws Exception {
        Intent next = logIn();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // `logIn` uses the password path, and the stored login type must be the doctor's.
        assertEquals(Constants.LOGIN_TYPE_DOCTOR, User.getInstance().getLoginType(RuntimeEnvironment.getApplication()));
        assertEquals("13800000000", User.getInstance().getMobile());
        assertEquals("1001", StandIn.account());
    }

    @Test
    public void anUnregisteredPhoneIsRegisteredByItsFirstSmsLogin() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.pwd_login_btn);
        // The register button switches the form to SMS mode and shows a hint toast, because
        // registering happens through an SMS login.
        click(login, R.id.register_btn);
        assertEquals("未注册的手机号验证后将自动注册", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.sms_code_parent).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.pwd_parent).getVisibility());

        type(login, R.id.phone_num_et, "13700000007");
        click(login, R.id.send_sms_code_btn);
        // Polling the store instead of the toast confirms that the server accepted the send for
        // this mobile.
        waitFor(() -> server.store().codes.containsKey("13700000007"));
        type(login, R.id.sms_code_et, server.store().codes.get("13700000007"));
        check(login, R.id.secret_cb);
        assertEquals(MainActivity.class.getName(), submit(login).getComponent().getClassName());
        JSONObject doctor = server.store().doctorByMobile("13700000007");
        // The newly created doctor has status 1, the same value MainTest uses to make doctor 1001
        // unverified.
        assertEquals(1, doctor.getIntValue("status"));
        assertEquals(doctor.getString("userid"), User.getInstance().getUserid());
    }

    @Test
    public void aForgottenPasswordIsResetForTheTypedPhone() throws Exception {
        LoginActivity login = openLogin();
        // With no phone typed, the link is refused with a toast.
        click(login, R.id.forgot_pwd_btn);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.phone_num_et, "13800000000");
        click(login, R.id.forgot_pwd_btn);
        Intent next = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(PwdSiteActivity.class.getName(), next.getComponent().getClassName());
        // The typed phone is saved on the `User` singleton when the reset screen starts.
        assertEquals("13800000000", User.getInstance().getMobile());
    }

    @Test
    public void theAgreementAndPrivacyLinksOpenTheirPagesAndMustBeAccepted() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.btn_protocol);
        Intent page = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(CustomWebView.class.getName(), page.getComponent().getClassName());
        // Both links open the in-app web view with the page URL passed as the `url` extra.
        assertEquals("https://d.clinic.example/app/page/agreement", page.getStringExtra("url"));
        click(login, R.id.btn_secrecy);
        assertEquals("https://d.clinic.example/app/page/privacy", Shadows.shadowOf(login).getNextStartedActivity().getStringExtra("url"));

        click(login, R.id.pwd_login_btn);
        type(login, R.id.phone_num_et, "13800000000");
        type(login, R.id.pwd_et, "123456");
        // With the agreement box unticked, this login is refused with a toast.
        click(login, R.id.login_btn);
        assertEquals("请先阅读并同意《用户协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());
        click(login, R.id.secret_check_btn_parent);
        assertTrue(((CheckBox) login.findViewById(R.id.secret_cb)).isChecked());
        // Once the row tap ticks the box, the same fields log in.
        assertEquals(MainActivity.class.getName(), submit(login).getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAndAWrongCodeAreRefused() throws Exception {
        LoginActivity login = openLogin();
        check(login, R.id.secret_cb);
        // Missing fields are refused in a fixed order: the phone first, then the code in SMS mode,
        // then the password in password mode. None of these taps starts a screen, as the null
        // check below confirms.
        click(login, R.id.login_btn);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        click(login, R.id.send_sms_code_btn);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.phone_num_et, "13800000000");
        click(login, R.id.login_btn);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        click(login, R.id.pwd_login_btn);
        click(login, R.id.login_btn);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());

        click(login, R.id.sms_login_btn);
        click(login, R.id.send_sms_code_btn);
        waitFor(() -> server.store().codes.containsKey("13800000000"));
        // Picks a code that cannot match the issued one: 111111 if the server issued 000000,
        // otherwise 000000.
        type(login, R.id.sms_code_et, "000000".equals(server.store().codes.get("13800000000")) ? "111111" : "000000");
        click(login, R.id.login_btn);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the login flag unset and starts nothing.
        assertFalse(User.getInstance().isLogin(login));
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
    }
}
