/*
 * Covers the notice screen's text, link and picture tabs, and the records list with its detail,
 * re-edit and delete actions, all against the test server's notices and files tables. The store
 * starts with one notice, n_id 8001, a rejected text notice whose text and reject reason the
 * record tests read back. Publishing goes through published(), which waits for the new row,
 * accepts the success dialog and checks the jump to the records screen; records() builds that list
 * screen and waits until its rows are loaded.
 */
package com.brinoza.xiaoxiniu.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.MyNoticeRecordActivity;
import com.brinoza.xiaoxiniu.activity.NoticeActivity;
import com.brinoza.xiaoxiniu.activity.NoticeRecordActivity;
import com.brinoza.xiaoxiniu.fragment.NoticeLinkFragment;
import com.brinoza.xiaoxiniu.fragment.NoticePictureFragment;
import com.brinoza.xiaoxiniu.fragment.NoticeTextFragment;
import com.brinoza.xiaoxiniu.view.CustomWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * 发布公告 from the home menu: text, link and picture notices, and their 发布记录.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest extends ArticleTestSupport {

    /**
     * Set by open(), or by the re-edit test from the records' edit intent.
     */
    private NoticeActivity screen;

    private void open() throws Exception {
        // Checks the home menu entry targets the notice screen, then builds the screen from that
        // same intent.
        Intent open = homeAction(home(), "发布公告");
        assertEquals(NoticeActivity.class.getName(), open.getComponent().getClassName());
        screen = Robolectric.buildActivity(NoticeActivity.class, open).setup().get();
        Thread.sleep(710);
    }

    /**
     * Sets the field's text without touching the cursor, unlike the creation test's helper.
     */
    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** The notice just stored, once the success dialog is up; OK leads to 发布记录. */
    private JSONObject published(int count) throws InterruptedException {
        // count is the expected table size: with one notice already stored, a first publish gives
        // 2 and the new notice sits at index count - 1.
        waitFor(() -> server.store().table("notices").size() == count);
        assertTrue(dialogText().startsWith("发布成功"));
        confirm();
        assertEquals(NoticeRecordActivity.class.getName(),
                Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        return server.store().table("notices").getJSONObject(count - 1);
    }

    private NoticeRecordActivity records(int rows) throws Exception {
        // getNextStartedActivity only yields an intent, so the records screen is built here
        // separately for the test to inspect.
        NoticeRecordActivity records = Robolectric.buildActivity(NoticeRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.checkin_rv);
        // The rows arrive asynchronously from the server, so the list is polled until it holds
        // exactly the expected number.
        waitFor(() -> count(list) == rows);
        return records;
    }

    @Test
    public void aTextNoticeIsPublishedButNotAnEmptyOne() throws Exception {
        open();
        View page = fragmentView(screen, NoticeTextFragment.class);
        page.findViewById(R.id.send_btn).performClick();
        // An empty text notice is refused with a toast before any request is sent.
        assertEquals("请填写有效的公告内容", ShadowToast.getTextOfLatestToast());

        idleAfterClicks();
        Thread.sleep(710);
        type(page, R.id.notice_text_et, "本周六上午加诊。");
        // The counter shows the length against a 500 limit: the eight characters of 本周六上午加诊。 give
        // 8/500.
        assertEquals("8/500", text(page, R.id.count_tv));
        page.findViewById(R.id.send_btn).performClick();
        JSONObject notice = published(2);
        // A text notice is stored with stype 0 and status 1 as submitted; the list later shows
        // status 2 as 已发布.
        assertEquals(0, notice.getIntValue("stype"));
        assertEquals(1, notice.getIntValue("status"));
        assertEquals("本周六上午加诊。", notice.getString("content"));
        // The text field is cleared after publishing.
        assertEquals("", text(page, R.id.notice_text_et));
    }

    @Test
    public void aLinkNoticeIsPreviewedAndPublished() throws Exception {
        open();
        screen.findViewById(R.id.tab_radio_1).performClick();
        View page = fragmentView(screen, NoticeLinkFragment.class);
        type(page, R.id.notice_link_title, "夏季祛湿");
        // Text that is not a link is refused with a toast when sending.
        type(page, R.id.notice_link, "不是链接");
        page.findViewById(R.id.send_btn).performClick();
        assertEquals("请填写有效的文章链接", ShadowToast.getTextOfLatestToast());

        idleAfterClicks();
        Thread.sleep(710);
        type(page, R.id.notice_link, "https://mp.weixin.qq.com/s/damp");
        // The preview opens the in-app browser with the link in the url extra, without publishing
        // anything.
        page.findViewById(R.id.notice_preview_btn).performClick();
        Intent preview = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(CustomWebView.class.getName(), preview.getComponent().getClassName());
        assertEquals("https://mp.weixin.qq.com/s/damp", preview.getStringExtra("url"));

        idleAfterClicks();
        Thread.sleep(710);
        page.findViewById(R.id.send_btn).performClick();
        JSONObject notice = published(2);
        // A link notice is stored with stype 1 and keeps its title and link in separate fields.
        assertEquals(1, notice.getIntValue("stype"));
        assertEquals("夏季祛湿", notice.getString("title"));
        assertEquals("https://mp.weixin.qq.com/s/damp", notice.getString("link"));
    }

    @Test
    public void aPictureNoticeIsUploadedAndPublished() throws Exception {
        open();
        screen.findViewById(R.id.tab_radio_2).performClick();
        View page = fragmentView(screen, NoticePictureFragment.class);
        page.findViewById(R.id.send_btn).performClick();
        // The picture tab refuses to send until a picture has been uploaded.
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());

        idleAfterClicks();
        page.findViewById(R.id.notice_img_select_btn).performClick();
        pick(screen, ".jpg", "image/jpeg");
        // After the upload the picture view shows and the select button is hidden.
        waitFor(() -> page.findViewById(R.id.notice_img).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.notice_img_select_btn).getVisibility());
        JSONObject file = server.store().table("files").getJSONObject(0);
        // Notice pictures are uploaded under doctor_notice, unlike article pictures.
        assertEquals("doctor_notice", file.getString("uploadpath"));

        Thread.sleep(710);
        page.findViewById(R.id.send_btn).performClick();
        JSONObject notice = published(2);
        assertEquals(2, notice.getIntValue("stype"));
        // The notice stores the uploaded file's URL as its img_url.
        assertEquals(file.getString("url"), notice.getString("img_url"));
    }

    @Test
    public void theRecordsButtonListsNoticesAndOneOpens() throws Exception {
        open();
        // The right-hand title button opens the records list.
        screen.findViewById(R.id.btn_right).performClick();
        assertEquals(NoticeRecordActivity.class.getName(),
                Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        NoticeRecordActivity records = records(1);
        View row = row((RecyclerView) records.findViewById(R.id.checkin_rv), 0);
        // The one stored notice is a rejected text notice, shown with its tag, state and reject
        // reason.
        assertEquals("文字公告", text(row, R.id.case_tag));
        assertEquals("审核失败", text(row, R.id.record_state_tv));
        assertEquals("驳回原因：请注明补诊时间", text(row, R.id.reject_content));
        // Tapping a text notice row opens the detail screen through an intent that the next line
        // builds.
        row.findViewById(R.id.parent_layout).performClick();
        Intent detail = Shadows.shadowOf(records).getNextStartedActivity();
        assertEquals(MyNoticeRecordActivity.class.getName(), detail.getComponent().getClassName());

        MyNoticeRecordActivity mine = Robolectric.buildActivity(MyNoticeRecordActivity.class, detail).setup().get();
        assertEquals("下周一门诊暂停一天。", text(mine.getWindow().getDecorView(), R.id.notice_text_content));
        // Only a prefix of the shown time is compared, so the rest of its format is not pinned.
        assertTrue(text(mine.getWindow().getDecorView(), R.id.notice_text_time).startsWith("2024-03-0"));
        // A text notice's detail hides the image part.
        assertEquals(View.GONE, mine.findViewById(R.id.notice_image_parent).getVisibility());
    }

    @Test
    public void publishedLinkAndPictureNoticesOpenTheirPageAndPicture() throws Exception {
        logIn();
        // A published link notice added straight to the store; status 2 shows as 已发布.
        JSONObject link = new JSONObject();
        link.put("n_id", 8002);
        link.put("docid", "1001");
        link.put("stype", 1);
        link.put("status", 2);
        link.put("title", "夏季祛湿");
        link.put("link", "https://mp.weixin.qq.com/s/damp");
        link.put("created", 1709683200);
        JSONObject picture = new JSONObject();
        picture.put("n_id", 8003);
        picture.put("docid", "1001");
        picture.put("stype", 2);
        picture.put("status", 2);
        // The picture URL points at the local test server's port, so the image can be fetched
        // within the test.
        picture.put("img_url", "http://127.0.0.1:" + server.port() + "/uploads/notice.jpg");
        picture.put("created", 1709769600);
        server.store().table("notices").add(link);
        server.store().table("notices").add(picture);
        // Three rows: the stored notice plus the two added here, in reverse of their store order,
        // so row 0 is the picture notice and row 1 the link.
        NoticeRecordActivity records = records(3);
        RecyclerView list = records.findViewById(R.id.checkin_rv);
        assertEquals("已发布", text(row(list, 0), R.id.record_state_tv));

        // A link notice row opens its link in the browser instead of the detail screen.
        row(list, 1).findViewById(R.id.parent_layout).performClick();
        assertEquals("https://mp.weixin.qq.com/s/damp", Shadows.shadowOf(records).getNextStartedActivity().getStringExtra("url"));
        // A picture notice row opens the detail screen, whose image part shows and whose text part
        // is hidden.
        row(list, 0).findViewById(R.id.parent_layout).performClick();
        MyNoticeRecordActivity mine = Robolectric.buildActivity(MyNoticeRecordActivity.class,
                Shadows.shadowOf(records).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.notice_image_parent).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.notice_text_parent).getVisibility());
    }

    @Test
    public void aRejectedNoticeIsEditedAndSentAgain() throws Exception {
        logIn();
        Thread.sleep(710);
        NoticeRecordActivity records = records(1);
        View row = row((RecyclerView) records.findViewById(R.id.checkin_rv), 0);
        // Rejected notices offer the re-edit button.
        assertEquals("重新编辑", text(row, R.id.btn_edit));
        row.findViewById(R.id.btn_edit).performClick();
        Intent edit = Shadows.shadowOf(records).getNextStartedActivity();
        // The edit intent carries currentMenu 0, which selects the text tab when the notice screen
        // opens.
        assertEquals(0, edit.getIntExtra("currentMenu", -1));

        screen = Robolectric.buildActivity(NoticeActivity.class, edit).setup().get();
        Thread.sleep(710);
        View page = fragmentView(screen, NoticeTextFragment.class);
        // The editor opens already filled with the stored text of the rejected notice.
        assertEquals("下周一门诊暂停一天。", text(page, R.id.notice_text_et));
        type(page, R.id.notice_text_et, "下周一门诊暂停一天，周二下午补诊。");
        page.findViewById(R.id.send_btn).performClick();
        // Resubmitting updates the existing row in place: status goes back to 1 while n_id stays
        // 8001, the reject reason is cleared and no new row is added.
        waitFor(() -> server.store().table("notices").getJSONObject(0).getIntValue("status") == 1);
        JSONObject notice = server.store().table("notices").getJSONObject(0);
        assertEquals(8001, notice.getIntValue("n_id"));
        assertEquals("下周一门诊暂停一天，周二下午补诊。", notice.getString("content"));
        assertEquals("", notice.getString("reject_explain"));
        assertEquals(1, server.store().table("notices").size());

        // The next notice from the same screen is a new one; the edited one keeps its text.
        waitFor(() -> dialog() != null && dialog().isShowing());
        // Dismisses the success dialog before the next notice is typed on the same screen.
        confirm();
        Thread.sleep(710);
        type(page, R.id.notice_text_et, "周三全天门诊。");
        page.findViewById(R.id.send_btn).performClick();
        // The next send appends a new row, so the screen has stopped pointing at the edited
        // notice.
        waitFor(() -> server.store().table("notices").size() == 2);
        assertEquals("下周一门诊暂停一天，周二下午补诊。", server.store().table("notices").getJSONObject(0).getString("content"));
    }

    @Test
    public void aNoticeIsDeletedAfterConfirming() throws Exception {
        logIn();
        NoticeRecordActivity records = records(1);
        row((RecyclerView) records.findViewById(R.id.checkin_rv), 0).findViewById(R.id.btn_delete).performClick();
        // Deleting asks first, warning that patients can no longer see the notice.
        assertEquals("删除后，该公告患者将无法继续查看", dialogText());
        confirm();
        // After confirming, the list empties asynchronously, then shows the empty layout, and the
        // server row is gone as well.
        waitFor(() -> count(records.findViewById(R.id.checkin_rv)) == 0);
        assertEquals(View.VISIBLE, records.findViewById(R.id.none_layout).getVisibility());
        assertTrue(server.store().table("notices").isEmpty());
    }
}
