package com.brinoza.xiaoxiniu.order;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.brinoza.xiaoxiniu.AppTestSupport;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.PrescribingFactoryActivity;

import org.junit.After;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the prescription and order tests share: the seeded records, rows of a list, dialogs.
 */
abstract class OrderTestSupport extends AppTestSupport {

    /** Runs what the last click posted (ButterKnife takes clicks again only then). */
    @After
    public void idleAfterClicks() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    JSONObject prescription(int id) {
        return server.store().find("prescriptions", "prescripiton_id", id);
    }

    static void tap(View view) {
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits out the shared 700 ms click window, then taps. */
    static void tapLater(View view) throws InterruptedException {
        Thread.sleep(710);
        tap(view);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row's view at the position, the list laid out first. */
    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The OK button of the latest dialog. */
    static void confirm() {
        tap(dialog().findViewById(R.id.dialog_button_ok));
    }

    /** The prescribing screen the activity opened, in the mode and from the template expected. */
    static Intent assertPrescribing(Activity activity, int mode, int tmpid) {
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PrescribingFactoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(mode, intent.getIntExtra("prescribing", 0));
        assertEquals(tmpid, intent.getIntExtra("tmpid", 0));
        return intent;
    }
}
