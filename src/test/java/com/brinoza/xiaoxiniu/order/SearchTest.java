/*
 * Exercises the three search screens, each reached from one list's search bar, by building the
 * search activity directly, typing a patient name into search_et and waiting for the expected
 * number of result rows. Result rows are checked like the list rows they mirror: opening, reuse,
 * voiding, evaluation and follow-up intents carry the same extras as in the list tests, and voids
 * are confirmed in the seeded store.
 */
package com.brinoza.xiaoxiniu.order;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.EvaluateDetailActivity;
import com.brinoza.xiaoxiniu.activity.OrderDetailActivity;
import com.brinoza.xiaoxiniu.activity.SearchConfirmOrderActivity;
import com.brinoza.xiaoxiniu.activity.SearchOrderActivity;
import com.brinoza.xiaoxiniu.activity.SearchOrderedActivity;
import com.brinoza.xiaoxiniu.view.CustomWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Finding a prescription by patient name, from the search bar of each list.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends OrderTestSupport {

    /** Opens the search screen, types the name and waits for the rows. */
    private <T extends Activity> T search(Class<T> type, String name, int rows) throws Exception {
        logIn();
        // The activity is built with no intent extras; the typed name alone drives the query.
        T screen = Robolectric.buildActivity(type).setup().get();
        ((EditText) screen.findViewById(R.id.search_et)).setText(name);
        RecyclerView rv = screen.findViewById(R.id.search_rv);
        // The search runs on the text change alone, with no submit, so the test only waits for the
        // row count.
        waitFor(() -> rv.getAdapter().getItemCount() == rows);
        return screen;
    }

    private static View first(Activity screen) {
        // Lays the results out and returns the first row; every search here expects a single
        // match.
        return row(screen.findViewById(R.id.search_rv), 0);
    }

    @Test
    public void anOrderAwaitingClaimIsFoundAndOpened() throws Exception {
        // 张 matches one order awaiting claim, 老张 (张伟).
        SearchOrderActivity screen = search(SearchOrderActivity.class, "张", 1);
        assertEquals("老张（张伟）  男  58岁", text(first(screen), R.id.name));
        tap(first(screen).findViewById(R.id.parent_layout));
        Intent detail = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The same extras as opening from the claim list: from 50331650 and id 7004.
        assertEquals(50331650, detail.getIntExtra("from", 0));
        assertEquals("7004", detail.getStringExtra("prescripiton_id"));
    }

    @Test
    public void aFoundOrderIsPrescribedAgain() throws Exception {
        SearchOrderActivity screen = search(SearchOrderActivity.class, "张", 1);
        tap(first(screen).findViewById(R.id.reuse_btn));
        waitFor(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        // Reuse from the claim search starts template 8004 in mode 5.
        assertPrescribing(screen, 5, 8004);
    }

    @Test
    public void aFoundOrderIsVoided() throws Exception {
        SearchOrderActivity screen = search(SearchOrderActivity.class, "张", 1);
        tap(first(screen).findViewById(R.id.invalid_btn));
        confirm();
        // Voiding from the search writes -2 for record 7004.
        waitFor(() -> prescription(7004).getIntValue("status") == -2);
    }

    @Test
    public void anIssuedPrescriptionIsFoundAndOpenedWithItsEvaluation() throws Exception {
        // In the issued search, 张 finds the shipping order 7002.
        SearchOrderedActivity screen = search(SearchOrderedActivity.class, "张", 1);
        View row = first(screen);
        assertEquals("配送中", text(row, R.id.state));
        tap(row.findViewById(R.id.parent_layout));
        Intent detail = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(50331649, detail.getIntExtra("from", 0));
        assertEquals("7002", detail.getStringExtra("prescripiton_id"));
        // State 9 goes with it, as when opened from the issued list.
        assertEquals(9, detail.getIntExtra("state", 0));

        tap(row.findViewById(R.id.evaluate_btn));
        Intent evaluation = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(EvaluateDetailActivity.class.getName(), evaluation.getComponent().getClassName());
        assertEquals(1, evaluation.getIntExtra("appraise_id", 0));
    }

    @Test
    public void aFoundPrescriptionOpensItsFollowUpSheet() throws Exception {
        SearchOrderedActivity screen = search(SearchOrderedActivity.class, "张", 1);
        tap(first(screen).findViewById(R.id.feedback_patient_layout));
        Intent sheet = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(CustomWebView.class.getName(), sheet.getComponent().getClassName());
        assertEquals("https://d.clinic.example/followup/followup-sheet?patient_id=2002&sheet_id=1", sheet.getStringExtra("url"));
    }

    @Test
    public void aFoundVoidedPrescriptionIsPrescribedAgain() throws Exception {
        // 陈 matches 陈静's voided 7003, whose reuse starts template 8003.
        SearchOrderedActivity screen = search(SearchOrderedActivity.class, "陈", 1);
        tap(first(screen).findViewById(R.id.reuse_btn));
        waitFor(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        assertPrescribing(screen, 5, 8003);
    }

    @Test
    public void aFoundUnpaidPrescriptionIsVoidedAndListedAgain() throws Exception {
        SearchOrderedActivity screen = search(SearchOrderedActivity.class, "王", 1);
        tap(first(screen).findViewById(R.id.invalid_btn));
        confirm();
        // The row redraws in place after the void; first() re-reads it on each check.
        waitFor(() -> text(first(screen), R.id.state).equals("已作废"));
        assertEquals(-2, prescription(7001).getIntValue("status"));
    }

    @Test
    public void aPrescriptionAwaitingConfirmationIsFoundAndOpensTheForm() throws Exception {
        // 陈 in the confirmation search finds the row for consultation 7005.
        SearchConfirmOrderActivity screen = search(SearchConfirmOrderActivity.class, "陈", 1);
        tap(first(screen).findViewById(R.id.parent_layout));
        assertEquals(7005, assertPrescribing(screen, 4, 8005).getIntExtra("consultation_id", 0));
    }
}
