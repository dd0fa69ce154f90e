/*
 * Robolectric tests of the list of pending photo-prescription requests, reached from the home menu
 * and reviewed in the prescribing screen. The first test follows the taps from the home page to
 * the list and then into the review form; the second changes the store's statuses and checks the
 * empty view and its reload. Both read the list only after it has loaded from the test server.
 */
package com.brinoza.xiaoxiniu.photo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.MainActivity;
import com.brinoza.xiaoxiniu.activity.PicAuthActivity;
import com.brinoza.xiaoxiniu.activity.PrescribingFactoryActivity;
import com.brinoza.xiaoxiniu.constant.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Patients' photo-prescription requests, from the home menu's 拍方审核.
 */
@RunWith(RobolectricTestRunner.class)
public class PicAuthTest extends PhotoTestSupport {

    /**
     * Each Thread.sleep(710) lets the 700 ms window of the previous tap pass, so the next tap is
     * not dropped.
     */
    @Test
    public void pendingRequestsAreListedAndOneOpensTheReviewForm() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logInLater()).setup().get();
        Thread.sleep(710);
        clickText(main.getWindow().getDecorView(), "拍方审核");
        Intent open = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(PicAuthActivity.class.getName(), open.getComponent().getClassName());

        PicAuthActivity activity = Robolectric.buildActivity(PicAuthActivity.class, open).setup().get();
        RecyclerView list = activity.findViewById(R.id.checkin_rv);
        // Both stored requests start pending, so two rows are shown and the empty view is hidden.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.none_layout).getVisibility());
        // Row 0 is the newest request, id 3002.
        View newest = row(list, 0);
        assertEquals("张伟", ((TextView) newest.findViewById(R.id.name)).getText().toString());
        assertEquals("3002", ((TextView) newest.findViewById(R.id.pic_auth_id)).getText().toString());
        assertEquals("患者拍方", ((TextView) newest.findViewById(R.id.auth_type)).getText().toString());

        Thread.sleep(710);
        newest.findViewById(R.id.parent_layout).performClick();
        Intent form = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PrescribingFactoryActivity.class.getName(), form.getComponent().getClassName());
        // The intent's prescribing extra tells the prescribing screen to open in picture-review
        // mode, and the request goes along as JSON.
        assertEquals(Constants.PRESCRIBING_PIC_AUTH, form.getIntExtra("prescribing", 0));
        assertEquals(3002, JSON.parseObject(form.getStringExtra("picAuthData")).getIntValue("p_id"));
    }

    @Test
    public void withNothingPendingTheEmptyViewOffersToReload() throws Exception {
        // Both requests are marked handled before the screen loads, so the first request returns
        // nothing.
        server.store().table("photo_prescriptions").getJSONObject(0).put("status", "已处理");
        server.store().table("photo_prescriptions").getJSONObject(1).put("status", "已处理");
        logInLater();
        // The screen is built directly, without the home page, after the login.
        PicAuthActivity activity = Robolectric.buildActivity(PicAuthActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.none_layout).getVisibility() == View.VISIBLE);
        // Marks one request pending again after the empty view shows, so only the reload can bring
        // it in.
        server.store().table("photo_prescriptions").getJSONObject(1).put("status", "待处理");
        // The reload text in the empty view requests the list again; the list then shows one row
        // and the empty view hides.
        activity.findViewById(R.id.none_and_repeat_tv).performClick();
        RecyclerView list = activity.findViewById(R.id.checkin_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.none_layout).getVisibility());
    }
}
