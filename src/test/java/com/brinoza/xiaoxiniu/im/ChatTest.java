/*
 * Tests the patient chat itself: showing and sending text, marking waiting messages read, sending
 * a held voice recording and refusing an empty message. Each test reads StandIn's message list for
 * pat2001, which holds one patient message when the chat opens. Stored rows are compared in
 * server.store(), where a sent message's k extension must match the token row in im_tokens.
 */
package com.brinoza.xiaoxiniu.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.StandIn;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.List;

/**
 * The patient chat (P2PMessageActivity with MessageFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends ImTestSupport {

    @Test
    public void aPatientsMessageAppearsAndTheDoctorsReplyIsStoredWithItsToken() throws Exception {
        P2PMessageActivity chat = openChat();
        assertEquals("王芳", ((TextView) chat.findViewById(R.id.title_text)).getText().toString());
        RecyclerView list = chat.findViewById(R.id.messageListView);
        assertTrue(texts(list).contains("医生您好，我最近总是失眠"));

        // A message arriving while the chat is open appears in the list without reopening it.
        patientWrites("晚上一两点才睡着");
        assertTrue(texts(list).contains("晚上一两点才睡着"));

        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("请问持续多久了？");
        click(chat, R.id.buttonSendMessage);
        // Three messages: the opening one, the patient's new one and the reply.
        waitFor(() -> StandIn.messages("pat2001").size() == 3);
        IMMessage sent = StandIn.messages("pat2001").get(2);
        assertEquals("请问持续多久了？", sent.getContent());
        assertEquals(MsgStatusEnum.success, sent.getStatus());
        // The reply carries the k value stored in im_tokens, and patid 2001.
        assertEquals(server.store().table("im_tokens").getJSONObject(0).getString("k"), sent.getRemoteExtension().get("k"));
        assertEquals("2001", sent.getRemoteExtension().get("patid"));
        // The input box is cleared once the message is sent.
        assertEquals("", ((EditText) chat.findViewById(R.id.editTextMessage)).getText().toString());
        assertTrue(texts(list).contains("请问持续多久了？"));
    }

    @Test
    public void messagesWaitingWhenTheChatOpensAreMarkedRead() throws Exception {
        patientWrites("医生在吗？");
        openChat();
        List<IMMessage> waiting = StandIn.messages("pat2001");
        assertEquals(2, waiting.size());
        // Opening the chat marks messages read up to the newest waiting message's time.
        assertEquals(waiting.get(1).getTime(), StandIn.readTime("pat2001"));
    }

    @Test
    public void aVoiceHeldTwoSecondsIsSent() throws Exception {
        P2PMessageActivity chat = openChat();
        click(chat, R.id.buttonAudioMessage);
        View talk = chat.findViewById(R.id.audioRecord);
        assertEquals(View.VISIBLE, talk.getVisibility());
        int[] at = new int[2];
        talk.getLocationOnScreen(at);
        // Touches land at the centre of the record button, in screen coordinates.
        float x = at[0] + talk.getWidth() / 2f;
        float y = at[1] + talk.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Two seconds pass (idleFor would spin on BaseActivity's loading dialog reposting itself).
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // ACTION_UP keeps the down time and uses the advanced clock, so the hold lasts two
        // seconds.
        talk.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        waitFor(() -> StandIn.messages("pat2001").size() == 2);
        IMMessage voice = StandIn.messages("pat2001").get(1);
        assertEquals(MsgTypeEnum.audio, voice.getMsgType());
        // The duration is in milliseconds. For example, 2000 / 1000 rounds to 2.
        assertEquals(2, Math.round(((AudioAttachment) voice.getAttachment()).getDuration() / 1000f));
        assertEquals(MsgStatusEnum.success, voice.getStatus());
        // The list shows the voice message with its rounded length.
        assertTrue(texts(chat.findViewById(R.id.messageListView)).contains("[语音] 2″"));
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        P2PMessageActivity chat = openChat();
        click(chat, R.id.buttonSendMessage);
        // A short real sleep, then a wait that holds at once, gives any send time to run before
        // the count.
        Thread.sleep(300);
        waitFor(() -> true);
        List<IMMessage> messages = StandIn.messages("pat2001");
        // Still one message and no token row, so nothing was sent and no token was stored.
        assertEquals(1, messages.size());
        assertTrue(server.store().table("im_tokens").isEmpty());
    }
}
