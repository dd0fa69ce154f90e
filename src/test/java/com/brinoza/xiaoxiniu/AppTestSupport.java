package com.brinoza.xiaoxiniu;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.gyy.common.utils.SPUtils;
import com.gyy.common.utils.Util;
import com.lzy.okgo.OkGo;
import com.netease.nimlib.sdk.StandIn;
import com.brinoza.xiaoxiniu.activity.LauncherActivity;
import com.brinoza.xiaoxiniu.activity.LoginActivity;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.application.ZlApplication;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Base of the tests that talk to the backend stand-in: starts it fresh for each test and points
 * the app at it.
 */
public abstract class AppTestSupport {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // The user and the IM stand-in are process-wide and outlive a test.
        User.getInstance().clearUserInfo(RuntimeEnvironment.getApplication());
        StandIn.reset();
        // A click's re-enabling runnable and click times of an earlier test must not carry over.
        setStatic(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled", true);
        setStatic(BaseActivity.class, "lastClickTime", 0L);
        setStatic(Util.class, "lastClickTime", 0L);
        server = StubServer.start(0);
        System.setProperty(ZlApplication.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(ZlApplication.SERVER_PROPERTY);
    }

    /**
     * What a tap on the launcher starts, the guide already seen.
     */
    protected static Intent launch() {
        SPUtils.init(RuntimeEnvironment.getApplication()).putBoolean("isFristLogin", false);
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        return Shadows.shadowOf(launcher).getNextStartedActivity();
    }

    /**
     * Logs in with the seeded doctor's password through the login screen and returns the intent
     * it starts.
     */
    protected Intent logIn() throws InterruptedException {
        return logIn("13800000000", false);
    }

    /** The same for a phone's password 123456, as an assistant (助理登录 ticked) or a doctor. */
    protected Intent logIn(String phone, boolean assistant) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch()).setup().get();
        login.findViewById(R.id.pwd_login_btn).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.phone_num_et)).setText(phone);
        ((EditText) login.findViewById(R.id.pwd_et)).setText("123456");
        if (assistant) {
            login.findViewById(R.id.assistant_login_parent).performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        ((CheckBox) login.findViewById(R.id.secret_cb)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        return Shadows.shadowOf(login).getNextStartedActivity();
    }

    /**
     * Runs the main looper until the condition holds; the replies come on OkHttp's threads.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The stand-in may have stored a change before the app has read its answer.
        while (OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
