package com.brinoza.xiaoxiniu.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brinoza.xiaoxiniu.AppTestSupport;
import com.brinoza.xiaoxiniu.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * Taps and typing for the account screens' tests.
 */
abstract class AccountTestSupport extends AppTestSupport {

    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A tap, then the looper runs: ButterKnife's debouncing is process-wide and drops every tap
     * until the looper has run.
     */
    static void click(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    static void tap(View view) {
        view.performClick();
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void check(Activity activity, int id) {
        ((CheckBox) activity.findViewById(id)).setChecked(true);
    }

    /** Screens that drop a tap within 700 ms of the last accepted one (BaseActivity.isFastClick). */
    static void waitOutFastClick() throws InterruptedException {
        Thread.sleep(710);
    }

    static LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class, launch()).setup().get();
    }

    /** Taps login and returns what the screen starts when the answer comes. */
    static Intent submit(Activity login) throws InterruptedException {
        click(login, com.brinoza.xiaoxiniu.R.id.login_btn);
        waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        return Shadows.shadowOf(login).getNextStartedActivity();
    }
}
