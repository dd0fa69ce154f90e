/*
 * Follows one message on the service account from its arrival to a reply. StandIn delivers it, and
 * NotificationToChatActivity, opened with that account as pid, must hand off to
 * ServiceMessageActivity and finish. The chat built from the handed-off intent must list the
 * message. The doctor's reply is then typed and sent, after which StandIn's record for the account
 * must hold it second, with success status, and the list must show it too.
 */
package com.brinoza.xiaoxiniu.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.NotificationToChatActivity;
import com.brinoza.xiaoxiniu.activity.ServiceMessageActivity;
import com.brinoza.xiaoxiniu.fragment.HomeFragment;
import com.netease.nimlib.sdk.StandIn;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The customer-service chat, reached as a push on its account opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceChatTest extends ImTestSupport {

    @Test
    public void theServiceAccountsChatShowsItsMessagesAndSendsTheDoctors() throws Exception {
        logIn();
        // Delivered before any screen exists, so the chat must show a message that arrived
        // earlier.
        StandIn.receive(MessageBuilder.createTextMessage(HomeFragment.SERVICE_ACCOUNT, SessionTypeEnum.P2P, "您的资质审核已通过"));
        Intent push = new Intent().setClassName("com.brinoza.xiaoxiniu", NotificationToChatActivity.class.getName())
                .putExtra("pid", HomeFragment.SERVICE_ACCOUNT);
        NotificationToChatActivity opener = Robolectric.buildActivity(NotificationToChatActivity.class, push).setup().get();
        Intent intent = Shadows.shadowOf(opener).getNextStartedActivity();
        assertEquals(ServiceMessageActivity.class.getName(), intent.getComponent().getClassName());
        // The opener finishes itself once it has started the chat.
        assertTrue(opener.isFinishing());

        ServiceMessageActivity chat = Robolectric.buildActivity(ServiceMessageActivity.class, intent).setup().get();
        waitFor(() -> texts(chat.findViewById(R.id.messageListView)).contains("您的资质审核已通过"));
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("好的，谢谢");
        click(chat, R.id.buttonSendMessage);
        // Two messages means the received one plus the sent one; the send completes
        // asynchronously, hence the wait.
        waitFor(() -> StandIn.messages(HomeFragment.SERVICE_ACCOUNT).size() == 2);
        assertEquals("好的，谢谢", StandIn.messages(HomeFragment.SERVICE_ACCOUNT).get(1).getContent());
        assertEquals(MsgStatusEnum.success, StandIn.messages(HomeFragment.SERVICE_ACCOUNT).get(1).getStatus());
        assertTrue(texts(chat.findViewById(R.id.messageListView)).contains("好的，谢谢"));
    }
}
