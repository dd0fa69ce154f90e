/*
 * Feeds pushes to ZlJPushMessageReceiver while the main screen is up, reads the
 * MessageDatabaseModel table directly to check what was stored, then opens the message centre from
 * the message tab. The test checks the listed row, that tapping it starts the patient's chat, and
 * that leaving the centre marks the stored row as read. The database singleton is closed and
 * cleared after each test so the next one gets a new instance.
 */
package com.brinoza.xiaoxiniu.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.MainActivity;
import com.brinoza.xiaoxiniu.activity.NotificationToChatActivity;
import com.brinoza.xiaoxiniu.activity.SystemMessageActivity;
import com.brinoza.xiaoxiniu.application.ZlJPushMessageReceiver;
import com.brinoza.xiaoxiniu.database.message.MessageDataBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.CustomMessage;

/**
 * The message centre: pushes are kept on the device and listed there.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageTest extends ImTestSupport {

    @After
    public void closeDataBase() {
        // Closing comes before clearInstance, so the open database is released before the
        // singleton is dropped.
        MessageDataBase.getInstance(RuntimeEnvironment.getApplication()).close();
        MessageDataBase.clearInstance();
    }

    /** "content:isRead" of the rows kept on the device. */
    static List<String> stored() {
        // Each row becomes content, a colon, then isRead; for example, an unread row reads
        // "text:0". The query has no ORDER BY, so rows come back in the order the database returns
        // them.
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = MessageDataBase.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper()
                .getReadableDatabase().query("SELECT content, isRead FROM MessageDatabaseModel")) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0) + ":" + cursor.getInt(1));
            }
        }
        return rows;
    }

    @Test
    public void pushesAreKeptListedOpenedAndMarkedRead() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        ZlJPushMessageReceiver receiver = new ZlJPushMessageReceiver();
        // A notification whose params carry a notice_type, title, content and patient.
        receiver.onNotifyMessageArrived(RuntimeEnvironment.getApplication(), PushTest.push(
                "{\"type\":1,\"page\":2,\"jump_url\":\"\",\"params\":\"{\\\"notice_type\\\":4,\\\"title\\\":\\\"患者消息\\\","
                        + "\\\"content\\\":\\\"王芳给您发来一条消息\\\",\\\"pat_name\\\":\\\"王芳\\\",\\\"pid\\\":2001,"
                        + "\\\"date\\\":1714550400,\\\"msg_date\\\":1714550400001}\"}"));
        CustomMessage custom = new CustomMessage();
        custom.extra = "{\"type\":1,\"page\":0,\"params\":\"{\\\"notice_type\\\":0,\\\"msg_date\\\":1714550400002}\"}";
        // The wait for exactly one row, and the check that it is the notification's, show that
        // this custom message adds no row.
        receiver.onMessage(RuntimeEnvironment.getApplication(), custom);
        waitFor(() -> stored().size() == 1);
        assertEquals("王芳给您发来一条消息:0", stored().get(0));

        // The message tab is opened first, so the system message button is the one clicked next.
        click(main, R.id.message_btn_ll);
        Thread.sleep(710);
        click(main, R.id.system_message_btn);
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        ActivityController<SystemMessageActivity> controller = Robolectric.buildActivity(SystemMessageActivity.class, intent).setup();
        SystemMessageActivity centre = controller.get();
        RecyclerView list = centre.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(texts(list).contains("王芳"));

        // The list is laid out again before position 0 is looked up.
        texts(list);
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.notice_item_parent).performClick();
        Intent chat = Shadows.shadowOf(centre).getNextStartedActivity();
        assertEquals(NotificationToChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2001", chat.getStringExtra("pid"));

        Thread.sleep(710);
        // Leaving the centre is what marks the row read; the update is asynchronous, so the test
        // waits for the ":1" ending.
        click(centre, R.id.btn_left);
        assertTrue(centre.isFinishing());
        waitFor(() -> stored().get(0).endsWith(":1"));
    }
}
