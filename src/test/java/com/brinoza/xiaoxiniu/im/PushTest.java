/*
 * Calls ZlJPushMessageReceiver's callbacks directly with built NotificationMessage objects and
 * reads the intent the receiver starts on the application. In the extras JSON, type 1 carries a
 * page number and a params string that is itself JSON, escaped a second time, while type 2 carries
 * a jump_url. The tests cover the activity and extras each page yields, a page that opens nothing,
 * and the launcher opening instead when there is no login or the extras are empty.
 */
package com.brinoza.xiaoxiniu.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.brinoza.xiaoxiniu.activity.AppreciateActivity;
import com.brinoza.xiaoxiniu.activity.LauncherActivity;
import com.brinoza.xiaoxiniu.activity.NotificationToChatActivity;
import com.brinoza.xiaoxiniu.activity.OrderDetailActivity;
import com.brinoza.xiaoxiniu.activity.PhoneOrderActivity;
import com.brinoza.xiaoxiniu.activity.VerifyInfoActivity;
import com.brinoza.xiaoxiniu.application.ZlJPushMessageReceiver;
import com.brinoza.xiaoxiniu.view.UserInfoWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import cn.jpush.android.api.NotificationMessage;

/**
 * A tapped notification opens the screen it names (the host calls the receiver, as JPush does).
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends ImTestSupport {

    static NotificationMessage push(String extras) {
        NotificationMessage message = new NotificationMessage();
        // The id stays fixed; only the extras differ between tests.
        message.notificationId = 7;
        message.notificationExtras = extras;
        return message;
    }

    /** What a tap on the push opens. */
    static Intent tap(String extras) {
        // The receiver starts activities on the application, so the intent is read from the
        // application's shadow. Reading it consumes it, so successive taps each see their own
        // intent, and the result is null when nothing was started.
        Application app = RuntimeEnvironment.getApplication();
        new ZlJPushMessageReceiver().onNotifyMessageOpened(app, push(extras));
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aChatPushOpensThePatientsOrTheServicesChat() throws Exception {
        logIn();
        // params is a JSON string held inside the outer JSON, hence the doubled escaping.
        Intent patient = tap("{\"type\":1,\"page\":2,\"params\":\"{\\\"pid\\\":\\\"2001\\\"}\"}");
        assertEquals(NotificationToChatActivity.class.getName(), patient.getComponent().getClassName());
        assertEquals("2001", patient.getStringExtra("pid"));
        Intent service = tap("{\"type\":1,\"page\":3,\"params\":\"{}\"}");
        // Page 3 carries no pid in its params, yet a fixed pid is expected in the intent.
        assertEquals("1877830", service.getStringExtra("pid"));
    }

    @Test
    public void orderAndOtherPushesOpenTheirScreens() throws Exception {
        logIn();
        Intent phone = tap("{\"type\":1,\"page\":5,\"params\":\"{}\"}");
        assertEquals(PhoneOrderActivity.class.getName(), phone.getComponent().getClassName());
        assertEquals(1, phone.getIntExtra("currentMenu", -1));
        // Here pid is a number rather than a string, with ptype and state alongside the order
        // number.
        Intent order = tap("{\"type\":1,\"page\":9,\"params\":\"{\\\"order_no\\\":\\\"R1001\\\",\\\"pid\\\":2001,\\\"ptype\\\":0,\\\"state\\\":2}\"}");
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("R1001", order.getStringExtra("prescripiton_id"));
        // The from extra is checked against an exact value.
        assertEquals(50331649, order.getIntExtra("from", 0));
        Intent verify = tap("{\"type\":1,\"page\":1,\"params\":\"{}\"}");
        assertEquals(VerifyInfoActivity.class.getName(), verify.getComponent().getClassName());
        Intent appraise = tap("{\"type\":1,\"page\":11,\"params\":\"{\\\"pat_name\\\":\\\"王芳\\\",\\\"state\\\":3}\"}");
        assertEquals(AppreciateActivity.class.getName(), appraise.getComponent().getClassName());
        assertEquals("王芳", appraise.getStringExtra("name"));
        // A type 2 push has no page or params; its jump_url becomes the url extra.
        Intent link = tap("{\"type\":2,\"jump_url\":\"https://d.clinic.example/notice/1\"}");
        assertEquals(UserInfoWebView.class.getName(), link.getComponent().getClassName());
        assertEquals("https://d.clinic.example/notice/1", link.getStringExtra("url"));
        // Page 7 opens nothing.
        assertNull(tap("{\"type\":1,\"page\":7,\"params\":\"{}\"}"));
    }

    @Test
    public void withoutALoginAPushOpensTheApp() {
        // No logIn here, so a push that would open a chat while logged in starts the launcher
        // instead.
        Intent start = tap("{\"type\":1,\"page\":2,\"params\":\"{\\\"pid\\\":\\\"2001\\\"}\"}");
        assertEquals(LauncherActivity.class.getName(), start.getComponent().getClassName());
    }

    @Test
    public void aPushWithoutExtrasIsTakenAndOpensTheApp() throws Exception {
        logIn();
        // The arrival callback must accept empty extras without throwing before the tap is tried.
        new ZlJPushMessageReceiver().onNotifyMessageArrived(RuntimeEnvironment.getApplication(), push(""));
        Intent start = tap("");
        assertEquals(LauncherActivity.class.getName(), start.getComponent().getClassName());
    }
}
