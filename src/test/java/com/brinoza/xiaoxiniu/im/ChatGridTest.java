/*
 * Tests the chat grid's picture, prescribing, clinic-card, report and collapse entries. Each test
 * opens the chat, taps entries through ChatActionsTest.action and takes the recorded start intent.
 * Where a screen returns a result, the test builds that screen and passes its result back with
 * receiveResult. Sends are checked as the second message in StandIn's list for pat2001. Stored
 * rows are checked in server.store().
 */
package com.brinoza.xiaoxiniu.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.P2PMessageActivity;
import com.brinoza.xiaoxiniu.activity.PrescribingFactoryActivity;
import com.brinoza.xiaoxiniu.activity.ReportActivity;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.nim.attachment.WorkTimeAttachment;
import com.brinoza.xiaoxiniu.nim.common.media.imagepicker.ImagePickerActivity;
import com.brinoza.xiaoxiniu.nim.common.media.model.GLImage;
import com.brinoza.xiaoxiniu.view.WorkTimeWebView;
import com.netease.nimlib.sdk.StandIn;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The chat grid's picture, prescribing, clinic-card, report and collapse entries.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatGridTest extends ImTestSupport {

    @Test
    public void aPickedPictureIsSentAsAnImage() throws Exception {
        P2PMessageActivity chat = openChat();
        ChatActionsTest.action(chat, "发送图片");
        // The picker start is only recorded. Its result is supplied by hand below.
        Intent picker = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());

        // A small temp file gives the picked image a real path for the message.
        File photo = File.createTempFile("tongue", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        GLImage image = new GLImage();
        image.setPath(photo.getPath());
        ArrayList<GLImage> images = new ArrayList<>();
        images.add(image);
        // Delivers RESULT_OK with one GLImage under EXTRA_RESULT_ITEMS, the shape the picker
        // returns.
        Shadows.shadowOf(chat).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(ImagePickerActivity.EXTRA_RESULT_ITEMS, images));
        waitFor(() -> StandIn.messages("pat2001").size() == 2);
        IMMessage sent = ChatActionsTest.last();
        assertEquals(MsgTypeEnum.image, sent.getMsgType());
        assertEquals(photo.getPath(), ((ImageAttachment) sent.getAttachment()).getPath());
        // The image message carries the patient's id as patid in its remote extension.
        assertEquals("2001", sent.getRemoteExtension().get("patid"));
    }

    @Test
    public void prescribingOpensForThePatient() throws Exception {
        P2PMessageActivity chat = openChat();
        Thread.sleep(510);
        ChatActionsTest.action(chat, "在线开方");
        Intent prescribing = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(PrescribingFactoryActivity.class.getName(), prescribing.getComponent().getClassName());
        // The chat passes prescribing 1 and the patient's pid as a string.
        assertEquals(1, prescribing.getIntExtra("prescribing", 0));
        assertEquals("2001", prescribing.getStringExtra("pid"));
    }

    @Test
    public void theClinicCardIsSentOnceClinicInfoIsSet() throws Exception {
        P2PMessageActivity chat = openChat();
        ChatActionsTest.action(chat, "更多功能");
        ChatActionsTest.action(chat, "门诊信息");
        // Without clinic information the doctor is sent to set it up first.
        ChatActionsTest.confirm();
        // isSite true marks the page opened to set up clinic info.
        Intent site = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(WorkTimeWebView.class.getName(), site.getComponent().getClassName());
        assertTrue(site.getBooleanExtra("isSite", false));

        // The doctor sets it on the page and comes back: the profile is reloaded.
        server.store().find("doctors", "userid", "1001").put("visit_status", 1);
        WorkTimeWebView sitePage = Robolectric.buildActivity(WorkTimeWebView.class, site).setup().get();
        sitePage.onBackPressed();
        // Passes the page's result code with no data. The chat then reloads the profile, which the
        // wait sees on User.
        Shadows.shadowOf(chat).receiveResult(site, Shadows.shadowOf(sitePage).getResultCode(), null);
        waitFor(() -> User.getInstance().getVisit_status() == 1);

        // With visit_status 1, the same entry opens the clinic page for this session without a
        // dialog.
        ChatActionsTest.action(chat, "门诊信息");
        Intent visits = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals("pat2001", visits.getStringExtra("sessionId"));
        WorkTimeWebView page = Robolectric.buildActivity(WorkTimeWebView.class, visits).setup().get();
        // action_btn sets the page's result. Handing it back makes the chat send the clinic card.
        click(page, R.id.action_btn);
        Shadows.shadowOf(chat).receiveResult(visits, Shadows.shadowOf(page).getResultCode(), null);
        waitFor(() -> StandIn.messages("pat2001").size() == 2);
        assertEquals("出诊时间", ChatActionsTest.last().getContent());
        assertTrue(ChatActionsTest.last().getAttachment() instanceof WorkTimeAttachment);
    }

    @Test
    public void aReportFromTheGridIsStoredAndTheGridCollapses() throws Exception {
        P2PMessageActivity chat = openChat();
        ChatActionsTest.action(chat, "更多功能");
        RecyclerView grid = chat.findViewById(R.id.moreActionRv);
        // Expanded, the grid holds nine entries.
        assertEquals(9, grid.getAdapter().getItemCount());
        ChatActionsTest.action(chat, "举报/投诉");
        Intent open = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), open.getComponent().getClassName());
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, open).setup().get();
        RecyclerView reasons = report.findViewById(R.id.reason_rv);
        reasons.measure(0, 0);
        // Measuring and laying out the list by hand gives findViewHolderForAdapterPosition a
        // holder to return.
        reasons.layout(0, 0, 600, 1000);
        // Picks the reason at position 1, which is stored as report_type 虚假信息.
        reasons.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.root_view).performClick();
        ((EditText) report.findViewById(R.id.content_et)).setText("发布虚假病情");
        Thread.sleep(510);
        click(report, R.id.submit_btn);
        waitFor(report::isFinishing);
        assertEquals("虚假信息", server.store().table("reports").getJSONObject(0).getString("report_type"));

        ChatActionsTest.action(chat, "收起");
        // Collapsing goes back to five entries: 更多功能 shows again and the report entry is gone.
        assertEquals(5, grid.getAdapter().getItemCount());
        assertTrue(texts(grid).contains("更多功能"));
        assertFalse(texts(grid).contains("举报/投诉"));
    }
}
