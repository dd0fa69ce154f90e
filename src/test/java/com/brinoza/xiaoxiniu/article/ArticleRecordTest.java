/*
 * Drives the article-share list screen against the articles table in the test server's store. The
 * store holds one seeded share, and addLinkShare can add a second one before the screen opens.
 * open logs in, waits out the click window, builds ArticleRecordListActivity, and waits until the
 * list holds the expected number of rows. Each test then taps row buttons and checks the started
 * intents, the dialogs, and the store's table. idleAfterClicks, from ArticleTestSupport, runs
 * posted work between taps so that later taps are taken.
 */
package com.brinoza.xiaoxiniu.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.ArticleRecordListActivity;
import com.brinoza.xiaoxiniu.activity.LinkArticleActivity;
import com.brinoza.xiaoxiniu.activity.PicArticleActivity;
import com.brinoza.xiaoxiniu.view.ArticlePreviewWebView;
import com.brinoza.xiaoxiniu.view.dialog.CommonShareDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * 我的分享: the doctor's shared articles, listed, previewed, shared again, reused and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleRecordTest extends ArticleTestSupport {

    private ArticleRecordListActivity screen;
    private RecyclerView list;

    /**
     * The 710 ms sleep outlasts the 700 ms click window named in ArticleTestSupport. The rows load
     * after the screen is built, so the method waits until the adapter holds exactly the expected
     * number of rows.
     */
    private void open(int rows) throws Exception {
        logIn();
        Thread.sleep(710);
        screen = Robolectric.buildActivity(ArticleRecordListActivity.class).setup().get();
        list = screen.findViewById(R.id.checkin_rv);
        waitFor(() -> count(list) == rows);
    }

    /** A link share of the doctor made just now, as the stand-in keeps it. */
    private JSONObject addLinkShare() {
        // Serialising row 0 and parsing it back gives a separate object, so the edits below leave
        // the seeded share unchanged.
        JSONObject share = JSON.parseObject(server.store().table("articles").getJSONObject(0).toJSONString());
        share.put("ex_id", 6002);
        share.put("stype", 0);
        share.put("title", "失眠的中医调理");
        share.put("user_link", "https://mp.weixin.qq.com/s/sleep");
        // The created time is the current time in seconds, so this share counts as recent, unlike
        // the seeded one.
        share.put("created", System.currentTimeMillis() / 1000);
        server.store().table("articles").add(share);
        return share;
    }

    /**
     * Checks the seeded share's row labels, then checks that tapping the row opens the preview
     * with ex_id 6001. The test builds that preview from the intent to check the URL loaded, the
     * title, and the share button.
     */
    @Test
    public void sharesAreListedAndOneOpensItsPreview() throws Exception {
        open(1);
        View row = row(list, 0);
        assertEquals("春季养肝小常识", text(row, R.id.title));
        assertEquals("图文分享", text(row, R.id.article_type));
        assertEquals("浏览量 36", text(row, R.id.share_see));

        row.findViewById(R.id.parent_layout).performClick();
        Intent preview = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(ArticlePreviewWebView.class.getName(), preview.getComponent().getClassName());
        assertEquals(6001, preview.getIntExtra("ex_id", 0));
        ArticlePreviewWebView page = Robolectric.buildActivity(ArticlePreviewWebView.class, preview).setup().get();
        assertEquals("https://d.hospital.example/article/preview?ex_id=6001", loaded(page, R.id.k3_web_view));
        assertEquals("春季养肝小常识", text(page.getWindow().getDecorView(), R.id.title_text));
        assertEquals(View.VISIBLE, page.findViewById(R.id.share_btn).getVisibility());
    }

    @Test
    public void theAddButtonOffersALinkOrAPictureShare() throws Exception {
        open(1);
        String[] names = {"链接分享", "图文分享"};
        Class<?>[] screens = {LinkArticleActivity.class, PicArticleActivity.class};
        for (int i = 0; i < 2; i++) {
            // The popup is opened again on each pass because tapping an item leaves it. Item i
            // must carry name i and start screen i.
            screen.findViewById(R.id.btn_right).performClick();
            PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            View item = row((RecyclerView) popup.getContentView().findViewById(R.id.recycler_view), i);
            assertEquals(names[i], text(item, R.id.article_menu_name));
            item.findViewById(R.id.article_menu_parent).performClick();
            assertEquals(screens[i].getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            // Posted work is run here so that the next pass's tap on btn_right is taken.
            idleAfterClicks();
        }
    }

    /**
     * The seeded share is older than three days, so sharing it first asks to renew it. Confirming
     * adds a second article to the store at index 1, and the list grows to 2 rows.
     */
    @Test
    public void aShareOlderThanThreeDaysGetsANewLinkBeforeSharing() throws Exception {
        open(1);
        row(list, 0).findViewById(R.id.share_btn).performClick();
        assertEquals("重新分享会生成新链接。", dialogText());
        confirm();
        waitFor(() -> count(list) == 2);
        JSONObject renewed = server.store().table("articles").getJSONObject(1);
        assertEquals("春季养肝小常识", renewed.getString("title"));
        // The new link is built from the local server's port and the new ex_id, so the check reads
        // both from the running server and the stored row.
        assertEquals("http://127.0.0.1:" + server.port() + "/article/share?ex_id=" + renewed.getIntValue("ex_id"), renewed.getString("link"));
        assertTrue(dialog() instanceof CommonShareDialog);
        // The new share heads the list.
        row(list, 0).findViewById(R.id.parent_layout).performClick();
        assertEquals(renewed.getIntValue("ex_id"), Shadows.shadowOf(screen).getNextStartedActivity().getIntExtra("ex_id", 0));
    }

    /**
     * With the recent link share added first, it sits at row 0 and the seeded picture share at row
     * 1.
     */
    @Test
    public void aShareIsReusedAsANewDraftOfItsKind() throws Exception {
        addLinkShare();
        open(2);
        assertEquals("生效中", text(row(list, 0), R.id.state));
        row(list, 0).findViewById(R.id.reuse_btn).performClick();
        Intent link = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(LinkArticleActivity.class.getName(), link.getComponent().getClassName());
        // A link share's reuse starts LinkArticleActivity at once, with the stored user_link as
        // its content extra.
        assertEquals("https://mp.weixin.qq.com/s/sleep", link.getStringExtra("content"));

        idleAfterClicks();
        row(list, 1).findViewById(R.id.reuse_btn).performClick();
        // The picture share's reuse starts its screen only later, so peekNextStartedActivity is
        // polled because it leaves the intent in place for the next line.
        waitFor(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        Intent pic = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(PicArticleActivity.class.getName(), pic.getComponent().getClassName());
        assertEquals("春季养肝小常识", pic.getStringExtra("title"));
        PicArticleActivity draft = Robolectric.buildActivity(PicArticleActivity.class, pic).setup().get();
        // Posted work is run for up to 150 ms so the draft screen can fill its fields from the
        // intent before they are read.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals("春季养肝小常识", text(draft.getWindow().getDecorView(), R.id.title_et));
        assertTrue(text(draft.getWindow().getDecorView(), R.id.content_et).contains("春季宜养肝，饮食清淡，早睡早起。"));
    }

    /**
     * Deletion needs the confirm dialog. After confirming, the list, the toast and the store table
     * must all show the share gone.
     */
    @Test
    public void aShareIsDeletedAfterConfirming() throws Exception {
        open(1);
        row(list, 0).findViewById(R.id.delete_btn).performClick();
        assertEquals("确定将当前分享链接删除？", dialogText());
        confirm();
        waitFor(() -> count(list) == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().table("articles").isEmpty());
    }
}
