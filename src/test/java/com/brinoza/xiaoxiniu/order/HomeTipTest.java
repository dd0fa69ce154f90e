/*
 * Puts one tip with an image and a url into the server's home_tips table before the main screen
 * starts, then waits until the dialog shown is a HomeTipDialog. It taps the tip's image and checks
 * that the started CustomWebView carries the tip's url.
 */
package com.brinoza.xiaoxiniu.order;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.MainActivity;
import com.brinoza.xiaoxiniu.view.CustomWebView;
import com.brinoza.xiaoxiniu.view.dialog.HomeTipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The tip image the home page shows when the backend has one.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTipTest extends OrderTestSupport {

    @Test
    public void theHomeTipOpensItsPage() throws Exception {
        JSONObject tip = new JSONObject();
        tip.put("image", "https://img.clinic.example/tip/1.png");
        tip.put("url", "https://d.hospital.example/app/page/tip");
        // The tip is added before the main screen is built, so the home page's request finds it.
        server.store().table("home_tips").add(tip);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        waitFor(() -> dialog() instanceof HomeTipDialog);
        tap(dialog().findViewById(R.id.home_tip_iv));
        Intent page = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(CustomWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("https://d.hospital.example/app/page/tip", page.getStringExtra("url"));
    }
}
