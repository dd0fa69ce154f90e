/*
 * Checks how the app reads the server's answers during login and on the home page, using `logIn()`
 * and `launch()` from the shared base class and the server's store for cross-checks. A good
 * password login must fill the `User` singleton and keep the token the server issued. A refused
 * login must show the server's message and leave the user logged out. A stale token must be caught
 * by the main frame, which sends the user back to the login screen with the re-login flag set.
 */
package com.brinoza.xiaoxiniu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brinoza.xiaoxiniu.activity.LoginActivity;
import com.brinoza.xiaoxiniu.activity.MainActivity;
import com.brinoza.xiaoxiniu.application.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * The envelope the callbacks read, through the login and the home page's profile call.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendTest extends AppTestSupport {

    @Test
    public void anEncryptedAnswerIsDecryptedIntoTheUser() throws Exception {
        Intent next = logIn();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("李明", User.getInstance().getName());
        // The saved token is looked up in the server's token table, and it must map back to doctor
        // 1001. This proves the app kept the exact token the server issued.
        assertEquals("1001", server.store().tokens.get(User.getInstance().getToken(RuntimeEnvironment.getApplication())));
    }

    @Test
    public void aRefusalShowsTheServersMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch()).setup().get();
        // The tap switches to password mode. Running the looper lets the switch settle, and
        // ButterKnife's debouncing only accepts the next tap after the looper has run.
        login.findViewById(R.id.pwd_login_btn).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.phone_num_et)).setText("13800000000");
        ((EditText) login.findViewById(R.id.pwd_et)).setText("wrong-password");
        ((CheckBox) login.findViewById(R.id.secret_cb)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        // The toast only appears after the network answer, so the test polls for it.
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(User.getInstance().isLogin(login));
    }

    @Test
    public void anUnknownTokenSendsTheDoctorBackToTheLogin() throws Exception {
        // With a token the server does not know but the login flag set, the launcher goes straight
        // to the main frame. Only the main frame's own server call finds out the token is bad.
        User.getInstance().setToken(RuntimeEnvironment.getApplication(), "expired");
        User.getInstance().setLogin(RuntimeEnvironment.getApplication(), true);
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The redirect follows an asynchronous call, so the test waits until the main activity has
        // started something.
        waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        Intent relogin = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
        assertTrue(relogin.getBooleanExtra("isReLogin", false));
        // Being sent back to login also clears the stored login flag.
        assertFalse(User.getInstance().isLogin(main));
    }
}
