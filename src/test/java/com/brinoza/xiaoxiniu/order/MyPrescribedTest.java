/*
 * Opens MyPrescribedActivity with a prescription id and a state, as a record card would, and waits
 * until the diagnosis text is filled, taking that as the detail having loaded. One test checks the
 * fields of an issued prescription. One voids it through the action button and a confirm dialog
 * and checks that the server status becomes -2. One checks that a voided prescription's button
 * starts prescribing again.
 */
package com.brinoza.xiaoxiniu.order;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.MyPrescribedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * A prescription opened from a patient's management record (the record's prescription card).
 */
@RunWith(RobolectricTestRunner.class)
public class MyPrescribedTest extends OrderTestSupport {

    /**
     * Set by open, which each test calls first.
     */
    private MyPrescribedActivity screen;

    /** Opens the prescription as the record card does, and waits for it to load. */
    private void open(String id, int state) throws Exception {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPrescribedActivity.class);
        intent.putExtra("prescripiton_id", id);
        intent.putExtra("state", state);
        screen = Robolectric.buildActivity(MyPrescribedActivity.class, intent).setup().get();
        // An empty diagnosis means the detail has not arrived yet.
        waitFor(() -> !text(R.id.diagnose_tv).isEmpty());
    }

    private String text(int id) {
        // Looks up the text from the window's decor view, so any view in the activity's window can
        // be read.
        return text(screen.getWindow().getDecorView(), id);
    }

    @Test
    public void theIssuedPrescriptionShowsInFull() throws Exception {
        open("7001", 0);
        assertEquals("药方详情", text(R.id.title_text));
        assertEquals("王芳  女  34岁", text(R.id.patient_info_tv));
        assertEquals("失眠", text(R.id.diagnose_tv));
        assertEquals("中药饮片（4味）", text(R.id.drug_type_tv));
        assertEquals("用法", text(R.id.usage_name_tv));
        assertEquals("忌辛辣生冷", text(R.id.abstain_tv));
        assertEquals("医师：李明", text(R.id.physician_tv));
        // The volume row is hidden for this prescription.
        assertEquals(View.GONE, screen.findViewById(R.id.packvolume_layout).getVisibility());
        assertEquals("处方作废", text(R.id.action_btn));
    }

    @Test
    public void theUnpaidPrescriptionIsVoided() throws Exception {
        open("7001", 0);
        tapLater(screen.findViewById(R.id.action_btn));
        confirm();
        waitFor(() -> text(R.id.action_btn).equals("处方已作废点击重新开方"));
        // The status is read from the server's copy, not the screen's.
        assertEquals(-2, prescription(7001).getIntValue("status"));
    }

    @Test
    public void theVoidedPrescriptionIsRenewed() throws Exception {
        open("7003", 0);
        assertEquals("处方已作废点击重新开方", text(R.id.action_btn));
        tapLater(screen.findViewById(R.id.action_btn));
        // The start may happen after the tap returns, hence the wait before assertPrescribing
        // reads the intent.
        waitFor(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("2003", assertPrescribing(screen, 6, 8003).getStringExtra("pid"));
    }
}
