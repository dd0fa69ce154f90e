/*
 * Tests the message tab's consultation groups and its search over recent chats, using
 * ImTestSupport's logIn, patientWrites, openGroup, texts and tapRow. The first test opens the
 * groups directly. The second goes through MainActivity. There, a group is opened and closed and
 * the main screen is resumed. The test then waits for User's recentList to fill before searching.
 */
package com.brinoza.xiaoxiniu.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.AdvisoryGroupActivity;
import com.brinoza.xiaoxiniu.activity.AdvisorySearchActivity;
import com.brinoza.xiaoxiniu.activity.MainActivity;
import com.brinoza.xiaoxiniu.activity.P2PMessageActivity;
import com.brinoza.xiaoxiniu.application.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The message tab: the consultation groups and the search over the recent chats.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvisoryTest extends ImTestSupport {

    @Test
    public void aGroupListsItsPatientsWhoWroteAndOpensTheirChat() throws Exception {
        // Logs in and has the patient write once, so the waiting group has one row to show.
        logIn();
        patientWrites("医生您好");
        AdvisoryGroupActivity waiting = openGroup(0);
        RecyclerView list = waiting.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        // The row is compared as texts renders it, with its fields joined by '|'.
        assertTrue(texts(list).contains("王芳|医生您好|"));

        tapRow(list, 0);
        Intent chat = Shadows.shadowOf(waiting).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is addressed by the patient's account, and User holds the current patient name
        // before the chat opens.
        assertEquals("pat2001", chat.getStringExtra("account"));
        assertEquals("王芳", User.getInstance().currentPatientName);

        // 张伟 is waiting for a prescription but has never written: not listed.
        AdvisoryGroupActivity prescribe = openGroup(1);
        // Group 1 is empty and shows none_tips.
        assertEquals(0, ((RecyclerView) prescribe.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, prescribe.findViewById(R.id.none_tips).getVisibility());
    }

    @Test
    public void theSearchFindsAChatByThePatientsName() throws Exception {
        // logIn returns the intent that MainActivity is built with.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, logIn()).setup();
        MainActivity main = controller.get();
        patientWrites("医生您好");
        click(main, R.id.message_btn_ll);
        Thread.sleep(710);
        click(main, R.id.group_wait_receive);
        Intent groupIntent = Shadows.shadowOf(main).getNextStartedActivity();
        // The waiting group is passed as group 0. The default of -1 would show a missing extra.
        assertEquals(0, groupIntent.getIntExtra("group", -1));
        AdvisoryGroupActivity group = Robolectric.buildActivity(AdvisoryGroupActivity.class, groupIntent).setup().get();
        waitFor(() -> ((RecyclerView) group.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 1);
        group.finish();
        // Closing the group and cycling the main screen through pause and resume comes before the
        // wait on recentList that the search reads.
        controller.pause().resume();
        waitFor(() -> !User.getInstance().recentList.isEmpty());

        Thread.sleep(710);
        click(main, R.id.search_btn);
        AdvisorySearchActivity search = Robolectric.buildActivity(AdvisorySearchActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView results = search.findViewById(R.id.search_rv);
        ((EditText) search.findViewById(R.id.search_et)).setText("张");
        // A character that matches no recent chat's patient leaves the results empty and shows
        // none_tips. Each setText filters at once, with no wait.
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.none_tips).getVisibility());
        ((EditText) search.findViewById(R.id.search_et)).setText("王");
        assertEquals(1, results.getAdapter().getItemCount());
        tapRow(results, 0);
        Intent chat = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals("pat2001", chat.getStringExtra("account"));
    }
}
