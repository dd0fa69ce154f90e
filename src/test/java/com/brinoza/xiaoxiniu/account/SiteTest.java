/*
 * Drives the settings screen reached from the mine tab, plus the password and account-cancel
 * screens that branch off it. openSite and openDestoryVerify walk the taps needed to reach a
 * screen, and follow turns each tap's started intent into the next activity. Each test checks
 * results in two places: in the app, through User, toasts, dialogs and started intents, and on the
 * server, through the store's doctor record, codes and tokens. waitFor is used wherever the result
 * arrives after a request. waitOutFastClick comes before taps that follow closely on earlier ones.
 */
package com.brinoza.xiaoxiniu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.netease.nimlib.sdk.StandIn;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.DestoryAccountActivity;
import com.brinoza.xiaoxiniu.activity.DestoryVerifyActivity;
import com.brinoza.xiaoxiniu.activity.LoginActivity;
import com.brinoza.xiaoxiniu.activity.MainActivity;
import com.brinoza.xiaoxiniu.activity.PwdSiteActivity;
import com.brinoza.xiaoxiniu.activity.SiteActivity;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.view.CustomWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen from the mine page: push messages, log out, the login password and
 * cancelling the account.
 */
@RunWith(RobolectricTestRunner.class)
public class SiteTest extends AccountTestSupport {

    /**
     * Set by openSite, so the logout test can check afterwards that the main screen was asked to
     * finish.
     */
    private MainActivity main;

    /**
     * Opens the main screen, taps the settings entry on the mine tab, and passes that tap's result
     * to follow, which yields the SiteActivity the tests work on.
     */
    private SiteActivity openSite() throws InterruptedException {
        main = openMain();
        tapMine(main, R.id.mine_btn_l2);
        return follow(main, SiteActivity.class);
    }

    /**
     * The agreement checkbox must be ticked before next is tapped. Without the tick, next starts
     * nothing, as cancellingStartsWithTheAcceptedAgreement shows, and follow would have no intent
     * to use.
     */
    private DestoryVerifyActivity openDestoryVerify() throws InterruptedException {
        SiteActivity site = openSite();
        waitOutFastClick();
        click(site, R.id.destory_account_btn);
        DestoryAccountActivity account = follow(site, DestoryAccountActivity.class);
        click(account, R.id.destory_account_protocol_btn);
        waitOutFastClick();
        click(account, R.id.next_btn);
        return follow(account, DestoryVerifyActivity.class);
    }

    /**
     * Each tap flips unpush_message: 0 to 1 on the first tap, then back to 0 on the second. Both
     * the User singleton and the store record must agree after each flip.
     */
    @Test
    public void pushMessagesAreTurnedOffAndOnAgain() throws Exception {
        SiteActivity site = openSite();
        waitOutFastClick();
        click(site, R.id.push_site_btn);
        // The value changes only after a request completes, so the test polls it instead of
        // asserting at once.
        waitFor(() -> User.getInstance().getUnpush_message() == 1);
        assertEquals(1, server.store().doctorById("1001").getIntValue("unpush_message"));
        waitOutFastClick();
        click(site, R.id.push_site_btn);
        waitFor(() -> User.getInstance().getUnpush_message() == 0);
        assertEquals(0, server.store().doctorById("1001").getIntValue("unpush_message"));
    }

    /**
     * The token is read before logout because User no longer reports a session once it ends.
     */
    @Test
    public void loggingOutEndsTheSessionAndReturnsToTheLogin() throws Exception {
        SiteActivity site = openSite();
        String token = User.getInstance().getToken(site);
        waitOutFastClick();
        click(site, R.id.logout_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.dialog_button_ok));
        Intent next = Shadows.shadowOf(site).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(User.getInstance().isLogin(site));
        // StandIn.account() must be null after logout, alongside the cleared login state.
        assertNull(StandIn.account());
        assertTrue(main.isFinishing());
        // The server drops the token after the app's logout request completes, so the test polls
        // the token map.
        waitFor(() -> !server.store().tokens.containsKey(token));
    }

    /**
     * The code goes to the logged-in doctor's phone, and the store keeps it under that number.
     */
    @Test
    public void aCodeIsSentToMyOwnPhoneForTheNewPassword() throws Exception {
        SiteActivity site = openSite();
        waitOutFastClick();
        click(site, R.id.pwd_site_btn);
        PwdSiteActivity pwd = follow(site, PwdSiteActivity.class);
        waitOutFastClick();
        click(pwd, R.id.send_sms_code_btn);
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store().codes.containsKey("13800000000"));
        // The countdown thread posts its first tick right away.
        waitFor(() -> text(pwd.getWindow().getDecorView(), R.id.sms_code_btn_text).matches("\\d+s"));
    }

    /**
     * The phone number is typed on the login screen before the forgotten-password entry, because
     * PwdSiteActivity sends the code for that number. The same number is reused for the password
     * login at the end.
     */
    @Test
    public void theForgottenPasswordIsChangedAndLogsIn() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.phone_num_et, "13800000000");
        click(login, R.id.forgot_pwd_btn);
        PwdSiteActivity pwd = follow(login, PwdSiteActivity.class);
        waitOutFastClick();
        click(pwd, R.id.send_sms_code_btn);
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(pwd, R.id.sms_code_et, server.store().codes.get("13800000000"));
        type(pwd, R.id.new_pwd_et, "abc123");
        type(pwd, R.id.repeat_pwd_et, "abc123");
        waitOutFastClick();
        click(pwd, R.id.ok_btn);
        // The toast is read at once, without waitFor, so the six-character "abc123" is refused
        // before any request is sent. "abc12345" is eight characters of letters and digits, so it
        // passes.
        assertEquals("为了保障您的账户安全，密码长度8~16位，数字、字母、字符至少包含两种", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.new_pwd_et, "abc12345");
        type(pwd, R.id.repeat_pwd_et, "abc12345");
        waitOutFastClick();
        click(pwd, R.id.ok_btn);
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pwd.isFinishing());
        // The store keeps the password as typed, so the new value can be compared directly.
        assertEquals("abc12345", server.store().doctorById("1001").getString("password"));

        click(login, R.id.pwd_login_btn);
        type(login, R.id.pwd_et, "abc12345");
        check(login, R.id.secret_cb);
        // submit returns the intent the login started. MainActivity means the changed password was
        // accepted.
        assertEquals(MainActivity.class.getName(), submit(login).getComponent().getClassName());
    }

    /**
     * Checks that next starts nothing until the agreement is ticked, and that the agreement button
     * opens the web page with its url extra.
     */
    @Test
    public void cancellingStartsWithTheAcceptedAgreement() throws Exception {
        SiteActivity site = openSite();
        waitOutFastClick();
        click(site, R.id.destory_account_btn);
        DestoryAccountActivity account = follow(site, DestoryAccountActivity.class);
        click(account, R.id.protocol_btn);
        Intent page = Shadows.shadowOf(account).getNextStartedActivity();
        assertEquals(CustomWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("https://app.example/user/cancel-protocol", page.getStringExtra("url"));
        waitOutFastClick();
        click(account, R.id.next_btn);
        // The web-page intent was already taken at the line above, so null here means the unticked
        // next tap started nothing.
        assertNull(Shadows.shadowOf(account).getNextStartedActivity());
        click(account, R.id.destory_account_protocol_btn);
        waitOutFastClick();
        click(account, R.id.next_btn);
        assertEquals(DestoryVerifyActivity.class.getName(), Shadows.shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCancellationCodeNeedsMyNameAndIdCard() throws Exception {
        DestoryVerifyActivity verify = openDestoryVerify();
        waitOutFastClick();
        click(verify, R.id.send_btn);
        // This toast appears without waiting, so the missing name is caught before any request.
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        type(verify, R.id.real_name_et, "李明");
        type(verify, R.id.idcard_et, "330102198001011235");
        waitOutFastClick();
        click(verify, R.id.send_btn);
        // An ID number that differs from the stored one in its last digit is refused by the
        // server, so the test waits for this toast.
        waitFor(() -> "姓名或身份证号与认证信息不一致".equals(ShadowToast.getTextOfLatestToast()));
        type(verify, R.id.idcard_et, "330102198001011234");
        waitOutFastClick();
        click(verify, R.id.send_btn);
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store().codes.containsKey("13800000000"));
        // After the code is sent, the send button's own text turns into a seconds countdown.
        waitFor(() -> text(verify.getWindow().getDecorView(), R.id.send_btn).matches("\\d+s"));
    }

    /**
     * Runs the whole cancellation with the code the store issued. Success is seen on the server:
     * the doctor's status drops to 0 and every token is gone.
     */
    @Test
    public void theAccountIsCancelledWithTheCode() throws Exception {
        DestoryVerifyActivity verify = openDestoryVerify();
        type(verify, R.id.real_name_et, "李明");
        type(verify, R.id.idcard_et, "330102198001011234");
        waitOutFastClick();
        click(verify, R.id.send_btn);
        waitFor(() -> server.store().codes.containsKey("13800000000"));
        type(verify, R.id.sms_code_et, server.store().codes.get("13800000000"));
        waitOutFastClick();
        click(verify, R.id.destory_btn);
        waitFor(() -> server.store().doctorById("1001").getIntValue("status") == 0);
        assertTrue(server.store().tokens.isEmpty());
    }
}
