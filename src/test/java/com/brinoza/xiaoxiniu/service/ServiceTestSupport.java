package com.brinoza.xiaoxiniu.service;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brinoza.xiaoxiniu.AppTestSupport;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.MainActivity;
import com.brinoza.xiaoxiniu.activity.ServiceSettingActivity;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The way into the service settings: log in, then the home menu's 服务设置 action.
 */
abstract class ServiceTestSupport extends AppTestSupport {

    /** The seeded doctor's record in the stand-in. */
    JSONObject doctor() {
        return server.store().doctorById("1001");
    }

    /** Logs in and taps 服务设置 on the home tab. */
    ServiceSettingActivity openServiceSetting() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        ArrayList<View> found = new ArrayList<>();
        main.findViewById(R.id.action_recyclerview).findViewsWithText(found, "服务设置", View.FIND_VIEWS_WITH_TEXT);
        View serviceSite = (View) found.get(0).getParent().getParent();
        tap(serviceSite);
        return open(main, ServiceSettingActivity.class);
    }

    /** A tap after BaseActivity's 700 ms fast-click window. */
    static void tap(View view) throws InterruptedException {
        Thread.sleep(710);
        view.performClick();
        idle();
    }

    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the clock on, then runs what is due. (Idling through the time instead would spin
     * forever on BaseActivity.dismissDialog, which reposts itself at exactly 1000 ms.)
     */
    static void later(long millis) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        idle();
    }

    /** Runs the dialogs' 300 ms closing animation. */
    static void animate() {
        later(500);
    }

    /** Builds the screen the activity started, checking it is the expected one. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Types into the InputDialog the screen showed and taps its OK button. */
    static void enterInDialog(String text) {
        Dialog dialog = latestDialog();
        ((TextView) dialog.findViewById(R.id.dialog_edit_text)).setText(text);
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        animate();
    }
}
