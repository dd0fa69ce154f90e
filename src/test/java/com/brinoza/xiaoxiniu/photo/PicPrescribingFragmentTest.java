/*
 * Robolectric tests of the photo tab of the prescribing screen: choosing a dosage form, attaching
 * a photo and submitting, then resetting the form, and reopening a refused order from the tab's
 * history. openPhotoTab logs in, follows the home page's 开方 entry, builds the prescribing screen
 * into the factory field and returns the photo fragment's view once its dosage forms have loaded.
 * Results that the screens return to each other are delivered by hand through the shadow's
 * receiveResult, and the test then idles the main looper so the form updates before it is read.
 */
package com.brinoza.xiaoxiniu.photo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.MainActivity;
import com.brinoza.xiaoxiniu.activity.PicPrescribingDetailActivity;
import com.brinoza.xiaoxiniu.activity.PicPrescribingSuccessActivity;
import com.brinoza.xiaoxiniu.activity.PrescribingFactoryActivity;
import com.brinoza.xiaoxiniu.fragment.PicPrescribingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The photo tab of the prescribing screen opened from the home menu's 开方.
 */
@RunWith(RobolectricTestRunner.class)
public class PicPrescribingFragmentTest extends PhotoTestSupport {

    /**
     * Set by openPhotoTab; pickPhoto, the started intents and the delivered results all go through
     * this activity.
     */
    private PrescribingFactoryActivity factory;

    /** The photo tab, chosen by its radio button, once its dosage forms have arrived. */
    private View openPhotoTab() throws Exception {
        // Logging in again resets the store and the session before each test builds the home page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logInLater()).setup().get();
        Thread.sleep(710);
        clickText(main.getWindow().getDecorView(), "开方");
        Intent open = Shadows.shadowOf(main).getNextStartedActivity();
        // The starts are listed for the whole test, each also among the starts for a result, which
        // pickPhoto and the submit read: the launcher's, the login's and this one are done with.
        Shadows.shadowOf(main).clearNextStartedActivities();
        assertEquals(PrescribingFactoryActivity.class.getName(), open.getComponent().getClassName());
        factory = Robolectric.buildActivity(PrescribingFactoryActivity.class, open).setup().get();
        // The second radio button selects the photo tab.
        factory.findViewById(R.id.tab_radio_1).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View page = null;
        // Looks through all attached fragments; if several are photo fragments, the last one wins.
        for (Fragment f : factory.getSupportFragmentManager().getFragments()) {
            if (f instanceof PicPrescribingFragment) {
                page = f.getView();
            }
        }
        RecyclerView forms = page.findViewById(R.id.drug_type_rv);
        // The dosage forms come from the server, so the tab is returned only once at least one is
        // listed.
        waitFor(() -> forms.getAdapter().getItemCount() > 0);
        return page;
    }

    private static int labelColor(RecyclerView forms, int position) {
        // Masking with 0xFFFFFF drops the alpha byte, so an opaque 0xFF333333 compares as
        // 0x333333.
        return 0xFFFFFF & ((TextView) row(forms, position).findViewById(R.id.label_name)).getCurrentTextColor();
    }

    @Test
    public void aPhotoPrescriptionIsSubmittedAndTheFormStartsAfresh() throws Exception {
        View page = openPhotoTab();
        // The third dosage form is chosen before the photo is added.
        row(page.findViewById(R.id.drug_type_rv), 2).findViewById(R.id.label_parent).performClick();
        RecyclerView images = page.findViewById(R.id.image_rv);
        // The picture tile drops a tap within 700 ms of the home page's 开方.
        Thread.sleep(710);
        row(images, 0).findViewById(R.id.parent_layout).performClick();
        pickPhoto(factory);
        // Two items: the photo and the add tile.
        waitFor(() -> images.getAdapter().getItemCount() == 2);

        page.findViewById(R.id.submit_btn).performClick();
        // The submit runs a request first, so the start of the success screen is awaited, then
        // read.
        waitFor(() -> Shadows.shadowOf(factory).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult success = Shadows.shadowOf(factory).getNextStartedActivityForResult();
        assertEquals(PicPrescribingSuccessActivity.class.getName(), success.intent.getComponent().getClassName());
        // Index 1 is the new order; index 0 is the order the store started with.
        JSONObject order = server.store().table("photo_orders").getJSONObject(1);
        // An order submitted from this tab is stored with state 9, and with the one photo.
        assertEquals(9, order.getIntValue("state"));
        assertEquals(1, order.getJSONArray("imgs").size());

        // A cancelled result from the success screen makes the tab start afresh.
        Shadows.shadowOf(factory).receiveResult(success.intent, Activity.RESULT_CANCELED, null);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Only the add tile is left: the photo was dropped.
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.image_rv)).getAdapter().getItemCount());
        // The dosage form is chosen afresh too.
        Thread.sleep(710);
        page.findViewById(R.id.submit_btn).performClick();
        // The dosage form was also cleared, so the submit is refused before any photo check.
        assertEquals("请选择剂型", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedOrderInTheHistoryChoosesItsDosageFormAgain() throws Exception {
        View page = openPhotoTab();
        RecyclerView history = page.findViewById(R.id.history_rv);
        // The store holds one earlier order for the history, so the history section shows.
        waitFor(() -> history.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.history_layout).getVisibility());
        row(history, 0).findViewById(R.id.root_layout).performClick();
        ShadowActivity.IntentForResult detailIntent = Shadows.shadowOf(factory).getNextStartedActivityForResult();
        // The history row opens that order's detail for a result, passing its id as a string.
        assertEquals("5001", detailIntent.intent.getStringExtra("photo_order_id"));

        PicPrescribingDetailActivity detail = Robolectric.buildActivity(PicPrescribingDetailActivity.class, detailIntent.intent).setup().get();
        // Sets the calling activity so the detail screen has a caller to set its result for.
        Shadows.shadowOf(detail).setCallingActivity(factory.getComponentName());
        waitFor(() -> detail.findViewById(R.id.reupload_btn).getVisibility() == View.VISIBLE);
        Thread.sleep(710);
        detail.findViewById(R.id.reupload_btn).performClick();
        // Hands the detail's result code and intent to the prescribing screen, as the system would
        // on return.
        Shadows.shadowOf(factory).receiveResult(detailIntent.intent, Shadows.shadowOf(detail).getResultCode(), Shadows.shadowOf(detail).getResultIntent());
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        RecyclerView forms = page.findViewById(R.id.drug_type_rv);
        // The order's own dosage form, at index 1, is shown chosen in white; the first form keeps
        // the plain 0x333333 text.
        assertEquals(0xFFFFFF, labelColor(forms, 1));
        assertEquals(0x333333, labelColor(forms, 0));
    }
}
