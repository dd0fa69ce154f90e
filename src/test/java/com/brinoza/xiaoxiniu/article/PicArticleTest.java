/*
 * Publishes a picture article from its own screen after login. A missing title is refused first
 * with a toast and nothing stored; then a titled article is stored with its text as the first
 * content element, and confirming the processing dialog finishes the screen.
 */
package com.brinoza.xiaoxiniu.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.PicArticleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 图文分享 from 我的分享's add button: a picture article written on its own screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PicArticleTest extends ArticleTestSupport {

    @Test
    public void anArticleIsPublishedOnlyWithATitle() throws Exception {
        logIn();
        Thread.sleep(710);
        // The screen is built directly, not through another screen, so login happens beforehand.
        PicArticleActivity screen = Robolectric.buildActivity(PicArticleActivity.class).setup().get();
        assertEquals("图文分享", text(screen.getWindow().getDecorView(), R.id.title_text));
        ((EditText) screen.findViewById(R.id.content_et)).setText("薏米赤小豆粥可健脾祛湿。");
        screen.findViewById(R.id.btn_right).performClick();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        // The store still holds only the one article it started with.
        assertEquals(1, server.store().table("articles").size());

        // Separates the refused tap from the next publish tap, so the second one is handled too.
        idleAfterClicks();
        Thread.sleep(710);
        ((EditText) screen.findViewById(R.id.title_et)).setText("夏季祛湿");
        screen.findViewById(R.id.btn_right).performClick();
        waitFor(() -> server.store().table("articles").size() == 2);
        JSONObject article = server.store().table("articles").getJSONObject(1);
        assertEquals("夏季祛湿", article.getString("title"));
        // The typed text becomes element 0 of the content array.
        assertEquals("薏米赤小豆粥可健脾祛湿。", article.getJSONArray("content").getJSONObject(0).getString("content"));
        assertTrue(dialogText().startsWith("链接处理中请稍候"));
        confirm();
        // Confirming the processing dialog closes this screen.
        assertTrue(screen.isFinishing());
    }
}
