/*
 * Tests the app's web page screens. The browser opened from a home card loads with the login token
 * in a tk header, follows links, handles back and tel: links and answers calls from the page's
 * JavaScript bridge; the poster card opens a transparent page, and the phone settings open the
 * phone-time page. The home banner pager gets one page and one indicator per stored picture. Web
 * views load nothing under Robolectric, so the tests read the shadow's last URL and headers and
 * call the client callbacks and bridge methods by hand. Home card 0 is the guide page; a card
 * added to the store shows at position 1.
 */
package com.brinoza.xiaoxiniu.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.MainActivity;
import com.brinoza.xiaoxiniu.activity.PhoneSiteActivity;
import com.brinoza.xiaoxiniu.activity.PrescribingFactoryActivity;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.view.AdvisoryWebView;
import com.brinoza.xiaoxiniu.view.CustomWebView;
import com.brinoza.xiaoxiniu.view.TransparentWebView;
import com.brinoza.xiaoxiniu.view.dialog.ShareMeDialog;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

/**
 * The in-app web pages: the browser with its JavaScript calls, the transparent poster page, the
 * phone-time page and the home banner.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends ArticleTestSupport {

    /**
     * The address the first home card opens.
     */
    private static final String GUIDE = "https://d.hospital.example/app/page/guide";

    /** Taps the home card at the position and returns the page it opens. */
    private static Intent openCard(MainActivity main, int position) throws InterruptedException {
        RecyclerView cards = main.findViewById(R.id.card_recyclerview);
        // Cards load asynchronously, so this waits until the list holds more than position rows
        // before tapping.
        waitFor(() -> count(cards) > position);
        row(cards, position).findViewById(R.id.card_parent).performClick();
        // Returns the intent the tap started, or null if nothing was started.
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    private CustomWebView browser(Intent open) {
        return Robolectric.buildActivity(CustomWebView.class, open).setup().get();
    }

    /** Calls the page's JavaScript bridge as the page's script would. */
    private static void callPage(Activity page, String name, Object... args) throws Exception {
        // Fetches the object that the page registered under the name AccessNativeJSObject with
        // addJavascriptInterface.
        Object bridge = Shadows.shadowOf((WebView) page.findViewById(R.id.k3_web_view)).getJavascriptInterface("AccessNativeJSObject");
        // Matching is by name only, so the first public method with that name is invoked; args
        // must fit its parameters or invoke throws.
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                // getMethods returns only public methods, but the bridge's class itself may be
                // non-public, and invoking through such a class from this package would otherwise
                // throw IllegalAccessException.
                method.setAccessible(true);
                method.invoke(bridge, args);
                return;
            }
        }
        // No method by that name means the bridge lacks the call, and the test fails here.
        throw new AssertionError("no " + name);
    }

    @Test
    public void aHomeCardOpensItsPageWithTheLoginAndBackFollowsTheLinks() throws Exception {
        Intent open = openCard(home(), 0);
        assertEquals(CustomWebView.class.getName(), open.getComponent().getClassName());
        CustomWebView page = browser(open);
        // No share data yet, so no share button.
        assertEquals(View.GONE, page.findViewById(R.id.share_btn).getVisibility());
        WebView web = page.findViewById(R.id.k3_web_view);
        ShadowWebView shadow = Shadows.shadowOf(web);
        assertEquals(GUIDE, shadow.getLastLoadedUrl());
        // The tk header carries the same token the logged-in user holds.
        assertEquals(User.getInstance().getToken(page), shadow.getLastAdditionalHttpHeaders().get("tk"));

        Thread.sleep(310);
        // A link inside the site is loaded in the same web view, so it becomes the last loaded
        // URL.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, GUIDE + "/pic");
        assertEquals(GUIDE + "/pic", shadow.getLastLoadedUrl());
        // Makes the shadow report history, so the back button steps back in the web view instead
        // of closing.
        shadow.setCanGoBack(true);
        page.findViewById(R.id.btn_left).performClick();
        // Back reloads the guide page and the screen stays open.
        assertEquals(GUIDE, shadow.getLastLoadedUrl());
        assertFalse(page.isFinishing());
        idleAfterClicks();
        // The second back, after the clicks have idled, finishes the screen.
        page.findViewById(R.id.btn_left).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPhoneLinkAsksBeforeDialing() throws Exception {
        CustomWebView page = browser(openCard(home(), 0));
        WebView web = page.findViewById(R.id.k3_web_view);
        // Returning true means the web view does not load the tel: link itself; a dialog showing
        // the number appears instead.
        assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4005550100"));
        assertTrue(dialogText().contains("4005550100"));
        confirm();
        // Confirming starts an intent whose data is the same tel: link.
        assertEquals("tel:4005550100", Shadows.shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void thePageAsksToShareItself() throws Exception {
        CustomWebView page = browser(openCard(home(), 0));
        callPage(page, "shareActivity", 2);
        // The share dialog appears asynchronously after the bridge call, hence the wait on its
        // type.
        waitFor(() -> dialog() instanceof ShareMeDialog);
        assertEquals("请选择分享方式", text(dialog().getWindow().getDecorView(), R.id.title_text));
        assertEquals("生成专属海报", text(dialog().getWindow().getDecorView(), R.id.save_btn_name));
    }

    @Test
    public void aFollowUpSheetPagePrescribesAndCloses() throws Exception {
        CustomWebView page = browser(openCard(home(), 0));
        // The intent carries prescribing 1, isFast true, and the number passed in as the string
        // pid.
        callPage(page, "followSheetPrescribing", 5);
        Intent prescribe = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(PrescribingFactoryActivity.class.getName(), prescribe.getComponent().getClassName());
        assertEquals(1, prescribe.getIntExtra("prescribing", 0));
        assertEquals("5", prescribe.getStringExtra("pid"));
        assertTrue(prescribe.getBooleanExtra("isFast", false));

        // The page can close its browser screen through the bridge.
        callPage(page, "finishActivity");
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPosterCardOpensOverTheHomeScreen() throws Exception {
        JSONObject poster = new JSONObject();
        // A card with stype 2 opens the transparent page; its image is left empty.
        poster.put("stype", 2);
        poster.put("title", "名医讲堂");
        poster.put("image", "");
        poster.put("url", "https://d.hospital.example/app/page/lecture");
        server.store().table("cards").add(poster);
        // The home list already holds one card, so the card added here is at position 1.
        Intent open = openCard(home(), 1);
        assertEquals(TransparentWebView.class.getName(), open.getComponent().getClassName());
        TransparentWebView page = Robolectric.buildActivity(TransparentWebView.class, open).setup().get();
        ShadowWebView shadow = Shadows.shadowOf((WebView) page.findViewById(R.id.web_view_transparent));
        assertEquals("https://d.hospital.example/app/page/lecture", shadow.getLastLoadedUrl());
        // The transparent page sends the token in the tk header as well.
        assertEquals(User.getInstance().getToken(page), shadow.getLastAdditionalHttpHeaders().get("tk"));
        // Its back button finishes the screen directly.
        page.findViewById(R.id.btn_left).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void thePhoneTimePageOpensFromThePhoneSettings() throws Exception {
        logIn();
        Thread.sleep(710);
        PhoneSiteActivity site = Robolectric.buildActivity(PhoneSiteActivity.class).setup().get();
        // service_btn_3 opens the phone-time page.
        site.findViewById(R.id.service_btn_3).performClick();
        Intent open = Shadows.shadowOf(site).getNextStartedActivity();
        assertEquals(AdvisoryWebView.class.getName(), open.getComponent().getClassName());
        AdvisoryWebView page = Robolectric.buildActivity(AdvisoryWebView.class, open).setup().get();
        assertEquals("电话咨询时间设置", text(page.getWindow().getDecorView(), R.id.title_text));
        // Here the token travels as a tk query parameter in the URL, not as a header.
        assertTrue(loaded(page, R.id.k3_web_view).startsWith("https://d.backend.example/personal-info/set-phone-time?tk="));
    }

    @Test
    public void theHomeBannerShowsItsPictures() throws Exception {
        for (String name : new String[]{"banner1.jpg", "banner2.jpg"}) {
            JSONObject banner = new JSONObject();
            // Each banner image points at the local test server, so the pictures can be fetched
            // during the test.
            banner.put("image", "http://127.0.0.1:" + server.port() + "/uploads/" + name);
            server.store().table("banners").add(banner);
        }
        MainActivity main = home();
        ViewPager pager = main.findViewById(R.id.banner_vp);
        // The pager fills asynchronously; it ends with one page per stored banner.
        waitFor(() -> pager.getAdapter().getCount() == 2);
        // One indicator is added per banner picture.
        assertEquals(2, ((LinearLayout) main.findViewById(R.id.banner_indicator_ll)).getChildCount());
    }
}
