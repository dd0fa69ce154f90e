/*
 * Tests the chat's action grid, the header call button and the title button. action finds a grid
 * entry by its label, taps it and idles the main looper. confirm presses OK on the latest dialog.
 * last returns the newest message in StandIn's list for pat2001. Each chat opens holding one
 * message, so an action that sends shows up as the second message. The test checks that message
 * together with the tables in server.store().
 */
package com.brinoza.xiaoxiniu.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.P2PMessageActivity;
import com.brinoza.xiaoxiniu.activity.PatientInfoActivity;
import com.brinoza.xiaoxiniu.nim.attachment.AskAttachment;
import com.brinoza.xiaoxiniu.nim.attachment.FinishAttachment;
import com.brinoza.xiaoxiniu.view.PhoneOrderWebView;
import com.netease.nimlib.sdk.StandIn;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * The chat's action grid, header and title button.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActionsTest extends ImTestSupport {

    /** Taps the grid entry with this label. */
    static void action(P2PMessageActivity chat, String label) {
        RecyclerView grid = chat.findViewById(R.id.moreActionRv);
        texts(grid);
        // Only the grid's attached child views are searched. An entry that is not on the grid
        // fails with the AssertionError below.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View entry = grid.getChildAt(i);
            if (label.equals(((TextView) entry.findViewById(R.id.home_action_btn_text)).getText().toString())) {
                entry.findViewById(R.id.home_action_parent).performClick();
                // Idling lets whatever the click posts, such as a dialog or a started activity,
                // exist before the caller goes on.
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no action " + label);
    }

    static void confirm() {
        // Requires a dialog shown earlier, and presses the OK button of the latest one.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    static IMMessage last() {
        // The newest message is at index size minus one, so a list of two gives index 1.
        return StandIn.messages("pat2001").get(StandIn.messages("pat2001").size() - 1);
    }

    @Test
    public void theConsultationFormIsSentToThePatient() throws Exception {
        P2PMessageActivity chat = openChat();
        action(chat, "发送问诊单");
        confirm();
        // The chat holds one message when it opens, so a count of two means the form was sent.
        waitFor(() -> StandIn.messages("pat2001").size() == 2);
        assertEquals("发送问诊单", last().getContent());
        assertTrue(last().getAttachment() instanceof AskAttachment);
        assertEquals(1, server.store().table("im_consultations").size());
        assertTrue(texts(chat.findViewById(R.id.messageListView)).contains("发送问诊单"));
    }

    @Test
    public void finishingTheDialogueClosesItAndTellsThePatient() throws Exception {
        P2PMessageActivity chat = openChat();
        action(chat, "更多功能");
        action(chat, "完成对话");
        confirm();
        waitFor(() -> StandIn.messages("pat2001").size() == 2);
        assertTrue(last().getAttachment() instanceof FinishAttachment);
        assertEquals("此次对话已结束，患者需购买您的复诊咨询才能与您继续交流", last().getContent());
        // Finishing sets the session's status to 1 in im_sessions.
        assertEquals(1, server.store().find("im_sessions", "pid", 2001).getIntValue("status"));
    }

    @Test
    public void aRefundClosesTheConsultation() throws Exception {
        P2PMessageActivity chat = openChat();
        action(chat, "更多功能");
        action(chat, "退款");
        confirm();
        // A refund sets the session's status to 9.
        waitFor(() -> server.store().find("im_sessions", "pid", 2001).getIntValue("status") == 9);
        // The patient info is reloaded: with the consultation closed there is no call button.
        waitFor(() -> chat.findViewById(R.id.btn_call).getVisibility() == View.GONE);
    }

    @Test
    public void theHeaderAndTitleLeadToThePhoneOrderAndTheProfile() throws Exception {
        P2PMessageActivity chat = openChat();
        Thread.sleep(710);
        click(chat, R.id.btn_call);
        Intent phone = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(PhoneOrderWebView.class.getName(), phone.getComponent().getClassName());
        // The call button passes the consultation's order number to the phone-order page.
        assertEquals("P202405010001", phone.getStringExtra("order_no"));

        Thread.sleep(710);
        click(chat, R.id.btn_right);
        Intent profile = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(PatientInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2001", profile.getStringExtra("pid"));
        // That page of the chat's patient offers no chat or prescribing buttons.
        PatientInfoActivity page = Robolectric.buildActivity(PatientInfoActivity.class, profile).setup().get();
        // isShown is false if the button or any parent is not visible.
        assertFalse(page.findViewById(R.id.btn_prescribing).isShown());
    }
}
