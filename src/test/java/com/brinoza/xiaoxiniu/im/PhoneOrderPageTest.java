/*
 * Drives the phone order detail page without running its web content. openPage builds
 * PhoneOrderWebView with the extras the pending list passes, and pageCalls invokes, by reflection,
 * the JavaScript interface object registered on the page's WebView, as the page's script would.
 * Each test then checks what the app did in response: the cancel dialog and the order's change
 * note on the test server, or the intents started for the call page, prescribing and the chat.
 */
package com.brinoza.xiaoxiniu.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.P2PMessageActivity;
import com.brinoza.xiaoxiniu.activity.PrescribingFactoryActivity;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.view.CustomWebView;
import com.brinoza.xiaoxiniu.view.PhoneOrderWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The phone order's detail page (PhoneOrderWebView as the pending list opens it) and what its
 * page asks of the app through AccessNativeJSObject.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneOrderPageTest extends ImTestSupport {

    /**
     * Set by openPage, which each test calls first.
     */
    PhoneOrderWebView page;

    /** The page calls the app's JavaScript object. */
    void pageCalls(String method) throws Exception {
        // Robolectric's shadow WebView keeps the objects added under a name, so the object can be
        // reached without loading the page.
        Object js = Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.k3_web_view)).getJavascriptInterface("AccessNativeJSObject");
        // Every page method is looked up as taking one String; setAccessible lets invoke reach it
        // even when the class is not accessible from this package.
        java.lang.reflect.Method m = js.getClass().getMethod(method, String.class);
        m.setAccessible(true);
        // The same order number as the order_no extra is passed on each call.
        m.invoke(js, "P202405010001");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    void openPage() throws InterruptedException {
        logIn();
        Intent intent = new Intent().setClassName("com.brinoza.xiaoxiniu", PhoneOrderWebView.class.getName())
                .putExtra("title", "").putExtra("order_no", "P202405010001").putExtra("pid", "2001")
                .putExtra("url", "https://d.clinic.example/phone-order/stay-detail?order_no=P202405010001");
        page = Robolectric.buildActivity(PhoneOrderWebView.class, intent).setup().get();
    }

    @Test
    public void theOrderIsCancelledWithAReason() throws Exception {
        openPage();
        pageCalls("cancelOrder");
        Dialog refund = ShadowDialog.getLatestDialog();
        // The second reason option is chosen and a free-text reason is typed before confirming.
        refund.findViewById(R.id.refund_rb2).performClick();
        ((EditText) refund.findViewById(R.id.dialog_edit_text)).setText("患者已到院就诊");
        refund.findViewById(R.id.dialog_button_ok).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The cancel completes through a server request, so the test waits for the page to finish
        // before checking the toast.
        waitFor(page::isFinishing);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        // The stored note is expected to hold the chosen reason and the typed text, joined by a
        // full-width comma.
        assertEquals("患者要求取消，患者已到院就诊",
                server.store().find("phone_orders", "order_no", "P202405010001").getString("change_note"));
    }

    @Test
    public void thePageLeadsToTheCallThePrescriptionAndTheChat() throws Exception {
        openPage();
        pageCalls("callPhone");
        Intent call = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(CustomWebView.class.getName(), call.getComponent().getClassName());
        // Only the url's ending is checked, so the host part can differ.
        assertTrue(call.getStringExtra("url").endsWith("/phone-order/call-page?order_no=P202405010001"));

        pageCalls("gotoPrescribe");
        Intent prescribing = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(PrescribingFactoryActivity.class.getName(), prescribing.getComponent().getClassName());
        assertEquals("2001", prescribing.getStringExtra("pid"));
        assertEquals("P202405010001", prescribing.getStringExtra("order_no"));

        pageCalls("gotoIM");
        // Unlike the two calls above, gotoIM starts the chat only after asynchronous work, hence
        // the wait before taking the intent.
        waitFor(() -> Shadows.shadowOf(page).peekNextStartedActivity() != null);
        Intent chat = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("pat2001", chat.getStringExtra("account"));
        // The call also sets the current patient's name on the User singleton.
        assertEquals("王芳", User.getInstance().currentPatientName);
    }
}
