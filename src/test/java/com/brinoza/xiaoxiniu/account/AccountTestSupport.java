package com.brinoza.xiaoxiniu.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brinoza.xiaoxiniu.AppTestSupport;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.LoginActivity;
import com.brinoza.xiaoxiniu.activity.MainActivity;
import com.brinoza.xiaoxiniu.fragment.MineFragment;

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

    /** Starts the screen the activity has just started, as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    MainActivity openMain() throws InterruptedException {
        return Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
    }

    /** A tap on the mine page of the main frame. */
    static void tapMine(MainActivity main, int id) throws InterruptedException {
        click(main, R.id.mine_btn_ll);
        waitOutFastClick();
        tap(fragment(main, MineFragment.class).getView().findViewById(id));
    }

    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class, launch()).setup().get();
    }

    /** Taps login and returns what the screen starts when the answer comes. */
    static Intent submit(Activity login) throws InterruptedException {
        click(login, R.id.login_btn);
        waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        return Shadows.shadowOf(login).getNextStartedActivity();
    }
}
