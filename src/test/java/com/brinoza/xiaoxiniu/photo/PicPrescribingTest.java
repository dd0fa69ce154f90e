/*
 * Robolectric tests of the photo-prescribing screen opened from the home page's fast-prescribing
 * menu, and of the success, history and detail screens that follow it. fastEntry logs in, opens
 * the menu and returns the intent that the entry at the given position starts. Each test builds
 * the next screen itself from that intent. The tests check the server's store (files and
 * photo_orders) alongside the views, including the path where a refused order is uploaded again
 * with its dosage form chosen and its photos left empty.
 */
package com.brinoza.xiaoxiniu.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.CheckinPatientActivity;
import com.brinoza.xiaoxiniu.activity.MainActivity;
import com.brinoza.xiaoxiniu.activity.PicPrescribingActivity;
import com.brinoza.xiaoxiniu.activity.PicPrescribingDetailActivity;
import com.brinoza.xiaoxiniu.activity.PicPrescribingHistoryListActivity;
import com.brinoza.xiaoxiniu.activity.PicPrescribingSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * The photo-prescribing screen reached from the fast-prescribing button, its history and the
 * screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PicPrescribingTest extends PhotoTestSupport {

    /** Logs in, opens the fast-prescribing menu and taps the entry at the position. */
    private Intent fastEntry(int position) throws Exception {
        // Each call logs in again and builds a new home page, so two calls in one test do not
        // share state.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logInLater()).setup().get();
        main.findViewById(R.id.fast_prescribed_btn).performClick();
        // Idling lets the fast-prescribing menu attach its list before the row is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = main.findViewById(R.id.fast_prescribing_container).findViewById(R.id.recycler_view);
        row(menu, position).findViewById(R.id.parent_layout).performClick();
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    /**
     * Returns only once the dosage forms have loaded, so a test can tap one at once.
     */
    private PicPrescribingActivity openPicPrescribing() throws Exception {
        PicPrescribingActivity activity = Robolectric.buildActivity(PicPrescribingActivity.class, fastEntry(1)).setup().get();
        RecyclerView forms = activity.findViewById(R.id.drug_type_rv);
        waitFor(() -> forms.getAdapter().getItemCount() > 0);
        return activity;
    }

    @Test
    public void theFastMenuOpensPatternOrPhotoPrescribing() throws Exception {
        // Entry 1 opens photo prescribing and entry 0 opens the patient check-in screen.
        assertEquals(PicPrescribingActivity.class.getName(), fastEntry(1).getComponent().getClassName());
        assertEquals(CheckinPatientActivity.class.getName(), fastEntry(0).getComponent().getClassName());
    }

    @Test
    public void photosUploadedAndSubmittedAreStoredAndListedInTheHistory() throws Exception {
        PicPrescribingActivity activity = openPicPrescribing();
        RecyclerView forms = activity.findViewById(R.id.drug_type_rv);
        // patent=1 brings the patent-medicine form (成药) besides the herbal ones.
        assertEquals(3, forms.getAdapter().getItemCount());
        // The first dosage form is chosen.
        row(forms, 0).findViewById(R.id.label_parent).performClick();

        RecyclerView images = activity.findViewById(R.id.image_rv);
        row(images, 0).findViewById(R.id.parent_layout).performClick();
        pickPhoto(activity);
        waitFor(() -> images.getAdapter().getItemCount() == 2);
        // The photo is uploaded when it is picked, before the submit, into the docRecord upload
        // path.
        JSONObject file = server.store().table("files").getJSONObject(0);
        assertEquals("docRecord", file.getString("uploadpath"));

        activity.findViewById(R.id.submit_btn).performClick();
        // The success screen starts after the submit's request, so the test waits for it.
        waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(PicPrescribingSuccessActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The photo screen closes itself once the success screen has started.
        assertTrue(activity.isFinishing());
        JSONObject order = server.store().table("photo_orders").getJSONObject(1);
        // An order submitted from this screen has state 1, and it refers to the upload by the
        // file's id.
        assertEquals(1, order.getIntValue("state"));
        assertEquals(file.getString("id"), order.getJSONArray("imgs").getJSONObject(0).getString("img_id"));

        // Reopened, the history lists the new order first, and its row opens the order.
        PicPrescribingActivity again = Robolectric.buildActivity(PicPrescribingActivity.class, new Intent()).setup().get();
        RecyclerView history = again.findViewById(R.id.history_rv);
        // Two orders: the new one and the one stored before.
        waitFor(() -> history.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, again.findViewById(R.id.history_layout).getVisibility());
        View first = row(history, 0);
        assertEquals("中药饮片", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        // The new order is shown as 待生成, and its detail page hides the re-upload button.
        assertEquals("待生成", ((TextView) first.findViewById(R.id.tv_state)).getText().toString());
        first.findViewById(R.id.root_layout).performClick();
        Intent detailIntent = Shadows.shadowOf(again).getNextStartedActivity();
        assertEquals(order.getString("photo_order_id"), detailIntent.getStringExtra("photo_order_id"));

        PicPrescribingDetailActivity detail = Robolectric.buildActivity(PicPrescribingDetailActivity.class, detailIntent).setup().get();
        RecyclerView photos = detail.findViewById(R.id.image_rv);
        waitFor(() -> photos.getAdapter().getItemCount() == 1);
        assertEquals("待生成", ((TextView) detail.findViewById(R.id.status_tv)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.reupload_btn).getVisibility());
    }

    @Test
    public void submittingWantsADosageFormAndAPhoto() throws Exception {
        PicPrescribingActivity activity = openPicPrescribing();
        activity.findViewById(R.id.submit_btn).performClick();
        assertEquals("请选择剂型", ShadowToast.getTextOfLatestToast());
        row(activity.findViewById(R.id.drug_type_rv), 1).findViewById(R.id.label_parent).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.submit_btn).performClick();
        assertEquals("请先拍方", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store().table("photo_orders").size());
    }

    @Test
    public void theSuccessScreenLeadsToTheRecordsWhereARefusedOrderIsUploadedAgain() throws Exception {
        // The success screen is built without a login, because its history button only starts the
        // list screen.
        PicPrescribingSuccessActivity success = Robolectric.buildActivity(PicPrescribingSuccessActivity.class).setup().get();
        success.findViewById(R.id.history_btn).performClick();
        Intent listIntent = Shadows.shadowOf(success).getNextStartedActivity();
        assertEquals(PicPrescribingHistoryListActivity.class.getName(), listIntent.getComponent().getClassName());
        // The login comes after the list intent is read and before the list screen is built,
        // because the list loads from the server.
        logInLater();

        PicPrescribingHistoryListActivity list = Robolectric.buildActivity(PicPrescribingHistoryListActivity.class, listIntent).setup().get();
        RecyclerView rows = list.findViewById(R.id.history_rv);
        // One order is in the history, and its state is 未通过.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        View refused = row(rows, 0);
        assertEquals("未通过", ((TextView) refused.findViewById(R.id.tv_state)).getText().toString());
        refused.findViewById(R.id.root_layout).performClick();
        // The detail is opened for a result, so the intent is read from the for-result starts.
        Intent detailIntent = Shadows.shadowOf(list).getNextStartedActivityForResult().intent;

        PicPrescribingDetailActivity detail = Robolectric.buildActivity(PicPrescribingDetailActivity.class, detailIntent).setup().get();
        // The re-upload button shows only for a refused order, together with the remark that
        // explains why.
        waitFor(() -> detail.findViewById(R.id.reupload_btn).getVisibility() == View.VISIBLE);
        assertEquals("照片不清晰，请重新拍摄", ((TextView) detail.findViewById(R.id.remark_tv)).getText().toString());
        Thread.sleep(710);
        detail.findViewById(R.id.reupload_btn).performClick();
        // Re-upload starts the photo-prescribing screen with the order in the intent.
        Intent reupload = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(PicPrescribingActivity.class.getName(), reupload.getComponent().getClassName());

        // Uploading again: the order's dosage form is chosen; the photos are taken anew.
        PicPrescribingActivity activity = Robolectric.buildActivity(PicPrescribingActivity.class, reupload).setup().get();
        RecyclerView forms = activity.findViewById(R.id.drug_type_rv);
        waitFor(() -> forms.getAdapter().getItemCount() > 0);
        // "#%06X" prints the masked colour as six hex digits; 0xFFFFFF gives "#FFFFFF", the text
        // colour of the chosen form.
        assertEquals("#FFFFFF", String.format("#%06X", 0xFFFFFF & ((TextView) row(forms, 1).findViewById(R.id.label_name)).getCurrentTextColor()));
        activity.findViewById(R.id.submit_btn).performClick();
        // The dosage form is carried over but no photo is, so the submit asks for a photo first.
        assertEquals("请先拍方", ShadowToast.getTextOfLatestToast());
    }
}
