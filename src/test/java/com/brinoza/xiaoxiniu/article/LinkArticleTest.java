/*
 * Tests the standalone link share screen after logging in: pasting a link through the long-press
 * popup, taking the title that the hidden web view reports, opening the preview and help pages,
 * and publishing. Robolectric's web view only records what it is asked to load, so the test calls
 * the chrome client's title callback itself. The store holds one article before each test, so the
 * published share is read back at index 1.
 */
package com.brinoza.xiaoxiniu.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.LinkArticleActivity;
import com.brinoza.xiaoxiniu.view.CustomWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * 链接分享 from 我的分享's add button: paste a link, read its title, preview and publish.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkArticleTest extends ArticleTestSupport {

    /**
     * Set by open(), which every test calls first.
     */
    private LinkArticleActivity screen;

    private void open() throws Exception {
        // Logs in before the screen is built, since the screen is created directly and not through
        // the home menu.
        logIn();
        Thread.sleep(710);
        screen = Robolectric.buildActivity(LinkArticleActivity.class).setup().get();
    }

    /** The link as pasted, then the title (publish follows the title's changes). */
    private void fill(String title, String link) {
        ((EditText) screen.findViewById(R.id.link_tv)).setText(link);
        ((EditText) screen.findViewById(R.id.title_et)).setText(title);
    }

    @Test
    public void aPastedLinkIsLoadedAndItsTitleTaken() throws Exception {
        open();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://mp.weixin.qq.com/s/sleep"));
        // A long press on the link field opens the popup that holds the paste entry.
        screen.findViewById(R.id.link_tv).performLongClick();
        // Robolectric keeps the most recent popup window shown in the application, which is the
        // paste popup just opened.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.paste_parent).performClick();
        assertEquals("https://mp.weixin.qq.com/s/sleep", text(screen.getWindow().getDecorView(), R.id.link_tv));
        // Pasting both fills the field and loads the link in the hidden web view, the only source
        // of the page title.
        assertEquals("https://mp.weixin.qq.com/s/sleep", loaded(screen, R.id.hide_webview));

        // The page's title arrives as the browser reads it.
        WebView page = screen.findViewById(R.id.hide_webview);
        // Nothing is really fetched under Robolectric, so the title arrives by calling
        // onReceivedTitle by hand on the registered WebChromeClient.
        Shadows.shadowOf(page).getWebChromeClient().onReceivedTitle(page, "失眠的中医调理");
        assertEquals("失眠的中医调理", text(screen.getWindow().getDecorView(), R.id.title_et));
        // Once a title is present, the preview button shows and the publish button becomes
        // clickable.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_preview).getVisibility());
        assertTrue(screen.findViewById(R.id.btn_right).isClickable());
    }

    @Test
    public void theLinkAndThePasteHelpOpenInTheBrowser() throws Exception {
        open();
        fill("失眠的中医调理", "https://mp.weixin.qq.com/s/sleep");
        screen.findViewById(R.id.btn_preview).performClick();
        Intent preview = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(CustomWebView.class.getName(), preview.getComponent().getClassName());
        // The preview opens the in-app browser with the typed link passed in the url extra.
        assertEquals("https://mp.weixin.qq.com/s/sleep", preview.getStringExtra("url"));

        idleAfterClicks();
        Thread.sleep(710);
        // The paste help button opens a fixed article address that does not depend on the typed
        // link.
        screen.findViewById(R.id.btn_link_paste_help).performClick();
        assertEquals("https://mp.weixin.qq.com/s/xKv-wiauyLI9jvdWfwNfBw",
                Shadows.shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void theLinkShareIsPublishedOnceTitleAndLinkAreThere() throws Exception {
        open();
        // With both fields empty the publish button is not clickable; fill then sets the link
        // before the title, so the title's listener already sees a link.
        assertFalse(screen.findViewById(R.id.btn_right).isClickable());
        fill("失眠的中医调理", "https://mp.weixin.qq.com/s/sleep");
        assertTrue(screen.findViewById(R.id.btn_right).isClickable());
        screen.findViewById(R.id.btn_right).performClick();
        // One article exists beforehand, so a size of 2 means the share was stored.
        waitFor(() -> server.store().table("articles").size() == 2);
        JSONObject share = server.store().table("articles").getJSONObject(1);
        assertEquals("失眠的中医调理", share.getString("title"));
        assertEquals("https://mp.weixin.qq.com/s/sleep", share.getString("user_link"));
        assertTrue(dialogText().startsWith("链接处理中请稍候"));
        confirm();
        // Confirming the processing dialog closes this screen, where the creation screen opens the
        // records list instead.
        assertTrue(screen.isFinishing());
    }
}
