/*
 * Drives the creation screen reached from the home menu through its link tab and its picture tab,
 * against the local test server, and checks what reaches the server's articles and files tables.
 * Every test calls open() first, which builds the activity from the very intent the home menu
 * produces. Publishing tests then wait on the store, and okLeadsToTheRecords checks the processing
 * dialog and the jump to the records list. The store starts with one article, so a newly published
 * one is the entry at index 1.
 */
package com.brinoza.xiaoxiniu.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.ArticleRecordListActivity;
import com.brinoza.xiaoxiniu.activity.CreationArticleActivity;
import com.brinoza.xiaoxiniu.fragment.LinkArticleFragment;
import com.brinoza.xiaoxiniu.fragment.PicArticleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * 创作分享 from the home menu: a link share or a picture article, published to 我的分享.
 */
@RunWith(RobolectricTestRunner.class)
public class CreationArticleTest extends ArticleTestSupport {

    /**
     * Set by open(); every test calls open() before touching it, and okLeadsToTheRecords reads its
     * started activities.
     */
    private CreationArticleActivity screen;

    private void open() throws Exception {
        // Checks that the home menu entry really targets this screen, then builds the screen from
        // that same intent, so wrong menu wiring fails here and not in a later step.
        Intent open = homeAction(home(), "创作分享");
        assertEquals(CreationArticleActivity.class.getName(), open.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, so the tab fragments exist
        // when a test looks up their views.
        screen = Robolectric.buildActivity(CreationArticleActivity.class, open).setup().get();
        Thread.sleep(710);
    }

    /** Types the text, the cursor after it. */
    private static void type(View page, int id, String text) {
        EditText field = page.findViewById(id);
        field.setText(text);
        field.setSelection(field.length());
    }

    /** Taps OK on the "processing" tip and checks it leads to 我的分享. */
    private void okLeadsToTheRecords() throws InterruptedException {
        // The store may hold the article before the app has read the answer.
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.dialog_content_text) != null);
        assertTrue(dialogText().startsWith("链接处理中请稍候"));
        confirm();
        // getNextStartedActivity takes the next started intent off Robolectric's queue; if OK
        // started nothing it returns null and getComponent throws.
        assertEquals(ArticleRecordListActivity.class.getName(),
                Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRecordButtonOpensMyShares() throws Exception {
        open();
        // The title bar is read from the decor view because the title lives in the activity's own
        // layout, not in a tab fragment.
        assertEquals("创作分享", text(screen.getWindow().getDecorView(), R.id.title_text));
        // The right-hand title button opens the records list without anything being typed or
        // published.
        screen.findViewById(R.id.btn_right).performClick();
        assertEquals(ArticleRecordListActivity.class.getName(),
                Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLinkShareIsPublished() throws Exception {
        open();
        View page = fragmentView(screen, LinkArticleFragment.class);
        type(page, R.id.title_et, "失眠的中医调理");
        type(page, R.id.link_tv, "https://mp.weixin.qq.com/s/sleep");
        page.findViewById(R.id.send_btn).performClick();
        // With one article already in the store, a size of 2 means this share has arrived; waitFor
        // covers the asynchronous request.
        waitFor(() -> server.store().table("articles").size() == 2);
        JSONObject share = server.store().table("articles").getJSONObject(1);
        // A link share is stored with stype 0, while the picture article test expects 1.
        assertEquals(0, share.getIntValue("stype"));
        assertEquals("失眠的中医调理", share.getString("title"));
        assertEquals("https://mp.weixin.qq.com/s/sleep", share.getString("user_link"));
        okLeadsToTheRecords();
        // After OK the title field is empty again, so the link tab is ready for another share.
        assertEquals("", text(page, R.id.title_et));
    }

    @Test
    public void aPictureArticleWithTextAndAPictureIsPublished() throws Exception {
        open();
        // tab_radio_1 switches to the picture tab, whose fragment view the next line fetches.
        screen.findViewById(R.id.tab_radio_1).performClick();
        View page = fragmentView(screen, PicArticleFragment.class);
        type(page, R.id.title_et, "夏季祛湿");
        type(page, R.id.content_et, "薏米赤小豆粥可健脾祛湿。");
        page.findViewById(R.id.add_pic_btn).performClick();
        // Answers the picture picker opened by the previous tap with a JPEG file, which the screen
        // then uploads.
        pick(screen, ".jpg", "image/jpeg");
        // The upload counts as finished once the editor text holds the closing zl-img tag of the
        // inserted picture.
        waitFor(() -> text(page, R.id.content_et).contains("</zl-img>"));
        String picture = server.store().table("files").getJSONObject(0).getString("url");
        // Article pictures are uploaded under the path extension; the notice test expects
        // doctor_notice for its pictures.
        assertEquals("extension", server.store().table("files").getJSONObject(0).getString("uploadpath"));

        Thread.sleep(710);
        page.findViewById(R.id.send_btn).performClick();
        waitFor(() -> server.store().table("articles").size() == 2);
        JSONObject article = server.store().table("articles").getJSONObject(1);
        assertEquals(1, article.getIntValue("stype"));
        // The content array follows editor order: element 0 is the typed text, element 1 the
        // picture, with type 1 and the uploaded file's URL.
        JSONArray content = article.getJSONArray("content");
        assertEquals("薏米赤小豆粥可健脾祛湿。", content.getJSONObject(0).getString("content"));
        assertEquals(1, content.getJSONObject(1).getIntValue("type"));
        assertEquals(picture, content.getJSONObject(1).getString("content"));
        okLeadsToTheRecords();
    }

    @Test
    public void aVideoIsUploadedIntoTheArticleAndDeletedAgain() throws Exception {
        open();
        screen.findViewById(R.id.tab_radio_1).performClick();
        View page = fragmentView(screen, PicArticleFragment.class);
        page.findViewById(R.id.add_video_btn).performClick();
        pick(screen, ".mp4", "video/mp4");
        waitFor(() -> page.findViewById(R.id.video_parent).getVisibility() == View.VISIBLE);
        // The static isLoading flag on the activity is read directly; once the video panel shows
        // it has to be false.
        assertFalse(CreationArticleActivity.isLoading);
        // The progress text reports completion, and the files table holds exactly the one uploaded
        // video.
        assertEquals("已上传完成", text(page, R.id.article_progress_text));
        assertEquals(1, server.store().table("files").size());

        Thread.sleep(710);
        // Tapping the shown video does not delete it at once but asks for confirmation first.
        page.findViewById(R.id.video_parent).performClick();
        assertEquals("确定删除视频？", dialogText());
        confirm();
        assertEquals(View.GONE, page.findViewById(R.id.video_parent).getVisibility());
        // Confirming hides the panel at once, while the server-side file removal is asynchronous,
        // hence the wait until the files table is empty.
        waitFor(() -> server.store().table("files").isEmpty());
    }

    @Test
    public void publishingWithoutATitleIsRefused() throws Exception {
        open();
        View link = fragmentView(screen, LinkArticleFragment.class);
        type(link, R.id.link_tv, "https://mp.weixin.qq.com/s/sleep");
        link.findViewById(R.id.send_btn).performClick();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());

        // idleAfterClicks and the pause separate the first tab's tap from the taps that follow, so
        // those are handled too.
        idleAfterClicks();
        Thread.sleep(710);
        screen.findViewById(R.id.tab_radio_1).performClick();
        View pic = fragmentView(screen, PicArticleFragment.class);
        type(pic, R.id.content_et, "薏米赤小豆粥可健脾祛湿。");
        // Clears the recorded toasts so the next check sees the picture tab's toast, not the link
        // tab's earlier one.
        ShadowToast.reset();
        pic.findViewById(R.id.send_btn).performClick();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        // Both refusals left the store untouched: only the article it started with remains.
        assertEquals(1, server.store().table("articles").size());
    }
}
