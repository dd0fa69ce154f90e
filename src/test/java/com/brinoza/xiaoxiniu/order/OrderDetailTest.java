/*
 * Drives the prescription detail screen against the seeded test server, one test per behaviour:
 * the full display of an unpaid prescription, the delivery view of a paid one, voiding,
 * prescribing again, and the share paths. Every test goes through open, which logs in, starts
 * OrderDetailActivity with the from/state/prescripiton_id extras a list row sends, and waits until
 * the diagnosis text is filled, so later assertions read loaded data. Taps go through tapLater so
 * each click lands outside the shared click window. Started activities are read from the
 * activity's shadow queue and server-side effects from server.store().
 */
package com.brinoza.xiaoxiniu.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.NotificationToChatActivity;
import com.brinoza.xiaoxiniu.activity.OrderDetailActivity;
import com.brinoza.xiaoxiniu.view.CustomWebView;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * A prescription opened from the issued list (source 50331649) or the claim list (50331650).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest extends OrderTestSupport {

    /**
     * The activity built by the latest open call; open replaces it, so a test that reopens after
     * changing the seed reads the new instance.
     */
    private OrderDetailActivity screen;

    /** Opens the prescription as its list row does, and waits for it to load. */
    private void open(int from, int state, String id) throws Exception {
        // logIn comes before the activity is built because setup() runs the activity's lifecycle
        // straight away.
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("state", state);
        // The key must be spelled exactly as the list screens put it, which PrescribeListTest
        // reads back under the same name; the id goes as a String while from and state go as ints.
        intent.putExtra("prescripiton_id", id);
        screen = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // diagnose_tv stays empty until the response is bound, so a non-empty text marks the end
        // of loading; every assertion in these tests relies on this wait.
        waitFor(() -> !text(screen.getWindow().getDecorView(), R.id.diagnose_tv).isEmpty());
    }

    /**
     * Reads a TextView anywhere in the current screen's window by id.
     */
    private String text(int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Taps the share panel's item with the title. */
    private void share(String title) throws InterruptedException {
        RecyclerView rv = screen.findViewById(R.id.share_rv);
        // Walks the share panel by adapter position, laying each row out through row() so its view
        // exists, and compares the row's title exactly.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View item = row(rv, i);
            if (title.equals(text(item, R.id.title))) {
                // The click goes to the row's patient_layout, not to the title view; tapLater
                // first waits out the click window left by earlier taps.
                tapLater(item.findViewById(R.id.patient_layout));
                return;
            }
        }
        // Fails at once when no title matches, rather than letting the test go on without having
        // tapped anything.
        throw new AssertionError("no share item " + title);
    }

    @Test
    public void anUnpaidPrescriptionShowsInFullWithItsSharePanel() throws Exception {
        // From the issued list (50331649) with state 1, record 7001 is the unpaid case whose fees
        // and share panel the assertions read.
        open(50331649, 1, "7001");
        assertEquals("发送药方", text(R.id.title_text));
        // Two spaces separate name, sex and age, with the mobile in parentheses after the age.
        assertEquals("王芳  女  34岁(13900000001)", text(R.id.patient_info_tv));
        assertEquals("心脾两虚证", text(R.id.dialectial_tv));
        assertEquals("中药饮片（4味）", text(R.id.drug_type_tv));
        assertEquals(4, ((RecyclerView) screen.findViewById(R.id.drug_rv)).getAdapter().getItemCount());
        assertEquals("水煎服，每日1剂，早晚分服", text(R.id.usage_tv));
        assertEquals("忌辛辣生冷", text(R.id.abstain_tv));
        assertEquals("睡前少看手机", text(R.id.remark_tv));
        assertEquals("医师：李明", text(R.id.physician_tv));
        assertEquals("药师：赵药师", text(R.id.pharmacist_tv));
        assertEquals("同仁堂药房", text(R.id.drug_name_tv));
        // The fees are shown as bare numbers with no currency sign or decimals.
        assertEquals("20", text(R.id.doctor_fee_tv));
        assertEquals("10", text(R.id.express_fee_tv));
        assertEquals("86", text(R.id.drug_total_fee_tv));
        // btn_right is the void action; it shows while the prescription is unpaid, and the paid
        // and voided tests assert it GONE.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_right).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.order_share_parent_layout).getVisibility());
        // Four items in this record's share panel; the share tests find items by title through
        // share(), not by position.
        assertEquals(4, ((RecyclerView) screen.findViewById(R.id.share_rv)).getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.action_btn).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.invalid_tag).getVisibility());
    }

    @Test
    public void aPaidOrderShowsItsDeliveryWhichCanBeTrackedAndThePharmacyReached() throws Exception {
        // State 9 opens record 7002, a paid order already shipping, so the title reads as details
        // instead of sending.
        open(50331649, 9, "7002");
        assertEquals("药方详情", text(R.id.title_text));
        assertEquals("配送中", text(R.id.title_order_state_tv));
        // A patent-medicine order fills patent_drug_rv rather than the drug_rv used for herbs.
        assertEquals("成药（1种）", text(R.id.drug_type_tv));
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.patent_drug_rv)).getAdapter().getItemCount());
        assertEquals("快递已揽收，正发往杭州", text(R.id.current_delivery_tv));
        assertEquals("张伟 13900000002", text(R.id.consignee_info_tv));
        assertEquals(View.GONE, screen.findViewById(R.id.btn_right).getVisibility());

        // Tracking opens CustomWebView with the order-status page for this order_no in its url
        // extra.
        tapLater(screen.findViewById(R.id.order_delivery_btn));
        Intent track = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(CustomWebView.class.getName(), track.getComponent().getClassName());
        assertEquals("https://d.medapp.example/prescription/order-status?order_no=RX202405200002", track.getStringExtra("url"));
        // With home delivery the copy-address button is not shown; it appears in the pickup case
        // below.
        assertFalse(screen.findViewById(R.id.btn_copy).isShown());

        // Picked up at the pharmacy, it shows the pharmacy in place of the address.
        prescription(7002).put("express_stype", 1);
        // Changing the seed does not refresh a screen already open, so the same id is reopened to
        // pick up express_stype 1.
        open(50331649, 9, "7002");
        assertFalse(screen.findViewById(R.id.consignee_info_tv).isShown());
        // Copying puts the pharmacy's city and street, joined by a space, on the clipboard and
        // confirms with a toast.
        tapLater(screen.findViewById(R.id.btn_copy));
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("杭州市 上城区解放路100号", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("药房地址复制成功", ShadowToast.getTextOfLatestToast());

        // Tapping the pharmacy phone asks first; only the dialog's OK starts the dial intent.
        tapLater(screen.findViewById(R.id.self_extraction_factory_phone_tv));
        assertEquals("立即拨号", text(dialog().getWindow().getDecorView(), R.id.dialog_button_ok));
        confirm();
        Intent dial = Shadows.shadowOf(screen).getNextStartedActivity();
        // ACTION_VIEW on a tel: URI opens the dialer with the number rather than placing the call.
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:0571-87000001", dial.getDataString());
    }

    @Test
    public void anUnpaidPrescriptionIsVoidedAndShowsItself() throws Exception {
        open(50331649, 1, "7001");
        // The confirm dialog warns that the patient cannot pay once the prescription is voided.
        tapLater(screen.findViewById(R.id.btn_right));
        assertEquals("药方作废后患者不能支付", text(dialog().getWindow().getDecorView(), R.id.dialog_content_text));
        confirm();
        // The title changes once the void request returns; status -2 in the store is the same
        // voided value the list tests check.
        waitFor(() -> text(R.id.title_order_state_tv).equals("已作废"));
        assertEquals(-2, prescription(7001).getIntValue("status"));
        assertEquals("药方详情", text(R.id.title_text));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.invalid_tag).getVisibility());
        assertEquals("点击重新开方", text(R.id.action_btn));
        assertEquals(View.GONE, screen.findViewById(R.id.btn_right).getVisibility());
    }

    @Test
    public void aVoidedPrescriptionIsPrescribedAgain() throws Exception {
        open(50331649, 2, "7003");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.action_btn).getVisibility());
        tapLater(screen.findViewById(R.id.action_btn));
        waitFor(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        // Voided record 7003 prescribes again from template 8003 in mode 5, the same values the
        // list's reuse test expects, plus medicalFlag 2.
        assertEquals(2, assertPrescribing(screen, 5, 8003).getIntExtra("medicalFlag", 0));
    }

    @Test
    public void withoutWeChatTheWeChatShareSendsNothing() throws Exception {
        open(50331649, 1, "7001");
        // The WeChat API reports no WeChat installed, the condition this test sets up before
        // sharing.
        assertFalse(WXAPIFactory.createWXAPI(screen, "YOUR_WECHAT_APP_ID", false).isWXAppInstalled());
        share("微信传方");
        // The SDK hands the page to WeChat; with no WeChat there, nothing opens in the app.
        Intent wechat = Shadows.shadowOf(screen).getNextStartedActivity();
        // Checks the target package of the started intent and that the pay page of this order_no
        // is the shared link.
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
        assertEquals("https://d.medapp.example/prescription/pay?order_no=RX202406010001", wechat.getStringExtra("_wxwebpageobject_webpageUrl"));
        // Nothing else starts, the screen stays open and prescription_sends stays empty: a WeChat
        // share records no send on the server.
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
        assertTrue(server.store().table("prescription_sends").isEmpty());
    }

    @Test
    public void theQrCodeShowsThePatientAndDate() throws Exception {
        open(50331649, 1, "7001");
        share("扫码取方");
        // The QR dialog names the patient; the date text depends on the clock, so only its
        // presence is checked.
        assertEquals("患者 王芳 的处方", text(dialog().getWindow().getDecorView(), R.id.tips));
        assertFalse(text(dialog().getWindow().getDecorView(), R.id.shunt_time).isEmpty());
    }

    @Test
    public void theClaimOrderIsSentToThePatientInTheApp() throws Exception {
        // From the claim list (50331650), record 7004 offers the in-app send to its patient.
        open(50331650, 1, "7004");
        share("发给患者");
        assertEquals("确认发送给张伟", text(dialog().getWindow().getDecorView(), R.id.dialog_title_text));
        confirm();
        // A successful send toasts, closes the detail and opens the patient's chat with pid 2002;
        // the store row records order number and patient.
        waitFor(() -> screen.isFinishing());
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        Intent chat = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(NotificationToChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2002", chat.getStringExtra("pid"));
        JSONObject sent = server.store().table("prescription_sends").getJSONObject(0);
        assertEquals("RX202406020004", sent.getString("order_no"));
        assertEquals("2002", sent.getString("pid"));
    }

    @Test
    public void theSmsGoesOnlyToAValidMobile() throws Exception {
        open(50331649, 1, "7001");
        share("短信传方");
        // The SMS dialog starts filled with the patient's mobile from the record.
        assertEquals("13900000001", ((EditText) dialog().findViewById(R.id.dialog_edit_text)).getText().toString());
        ((EditText) dialog().findViewById(R.id.dialog_edit_text)).setText("1390000");
        // A seven-digit number is rejected inside the dialog with an error line and no send
        // reaches the server, so the same dialog stays open for the next try.
        confirm();
        assertEquals("请输入正确手机号", text(dialog().getWindow().getDecorView(), R.id.error_tips));
        assertTrue(server.store().table("prescription_sends").isEmpty());

        ((EditText) dialog().findViewById(R.id.dialog_edit_text)).setText("13900000009");
        // The eleven-digit number typed over the prefilled one is what the server stores, showing
        // the edited number is sent rather than the record's.
        confirm();
        waitFor(() -> !server.store().table("prescription_sends").isEmpty());
        // The toast is awaited separately from the store write rather than assumed to come with
        // it.
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13900000009", server.store().table("prescription_sends").getJSONObject(0).getString("mobile"));
    }
}
