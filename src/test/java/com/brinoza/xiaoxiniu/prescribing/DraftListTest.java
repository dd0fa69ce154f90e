/*
 * Robolectric tests of the drafts list against the seeded draft 21. openDrafts logs in, clicks the
 * home action labelled 草稿箱, and builds DraftListActivity from the intent that MainActivity
 * started. It then waits until the adapter holds rows. It fills the list and rows fields, which
 * row() and every assertion read, so each test calls it first. row() binds adapter position 0 into
 * a fresh holder, so a test can check a row's text and click its buttons without a laid-out list.
 * The tests cover how the draft is shown, its extras and the form it opens, and its removal from
 * the server store.
 */
package com.brinoza.xiaoxiniu.prescribing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.AppTestSupport;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.DraftListActivity;
import com.brinoza.xiaoxiniu.activity.MainActivity;
import com.brinoza.xiaoxiniu.activity.PrescribingFactoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The drafts box (DraftListActivity) opened from the home page's 草稿箱, against the seeded draft 21. */
@RunWith(RobolectricTestRunner.class)
public class DraftListTest extends AppTestSupport {

    /**
     * Set by openDrafts; the activity whose next started intent and empty-state view the tests
     * inspect.
     */
    private Activity list;
    /**
     * The drafts RecyclerView of list, set by openDrafts; its adapter count is polled as pages
     * load or rows are deleted.
     */
    private RecyclerView rows;

    /** Logs in, taps 草稿箱 and waits for the first page. */
    private void openDrafts() throws Exception {
        // logIn() supplies the intent MainActivity starts with, and setup() runs it through
        // create, start and resume.
        Activity main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        // Runs queued main-looper work so the action list is populated before it is searched by
        // text.
        idle();
        ArrayList<View> found = new ArrayList<>();
        // Collects every view under the action list whose text matches 草稿箱; the click below goes
        // to the grandparent of the first match.
        main.findViewById(R.id.action_recyclerview).findViewsWithText(found, "草稿箱", View.FIND_VIEWS_WITH_TEXT);
        Thread.sleep(710);
        ((View) found.get(0).getParent().getParent()).performClick();
        idle();
        // Robolectric records started activities instead of launching them, so the test takes the
        // intent and builds DraftListActivity itself.
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(DraftListActivity.class.getName(), intent.getComponent().getClassName());
        list = Robolectric.buildActivity(DraftListActivity.class, intent).setup().get();
        rows = list.findViewById(R.id.recycler_view);
        // The first page arrives asynchronously, so this polls until at least one row is in the
        // adapter.
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
    }

    /** Binds row 0 as it would be shown. */
    private View row() {
        // Creates and binds a holder directly through the adapter with view type 0, so the result
        // does not depend on the RecyclerView having laid out children.
        RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(holder, 0);
        return holder.itemView;
    }

    /**
     * Drains the paused main looper, running every task posted so far.
     */
    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSavedDraftIsListed() throws Exception {
        openDrafts();
        // Exactly one draft is seeded, so the count is 1 and row 0 is that draft.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("李四", ((TextView) row().findViewById(R.id.draft_name)).getText().toString());
        assertEquals("诊断：胃痛", ((TextView) row().findViewById(R.id.draft_diagnose)).getText().toString());
        // With a row present the empty-state layout stays hidden; aDraftIsDeleted checks the
        // opposite.
        assertEquals(View.GONE, list.findViewById(R.id.none_layout).getVisibility());
    }

    @Test
    public void aDraftOpensInThePrescriptionForm() throws Exception {
        openDrafts();
        Thread.sleep(710);
        row().findViewById(R.id.parent_layout).performClick();
        Intent form = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(PrescribingFactoryActivity.class.getName(), form.getComponent().getClassName());
        // The draft row starts the form in the mode numbered 16, carries the draft's tmpid 21 and
        // state 1; the same three values reopen a draft in PrescribingTest.
        assertEquals(16, form.getIntExtra("prescribing", 0));
        assertEquals(21, form.getIntExtra("tmpid", 0));
        assertEquals(1, form.getIntExtra("state", 0));
        Activity opened = Robolectric.buildActivity(PrescribingFactoryActivity.class, form).setup().get();
        TextView name = opened.findViewById(R.id.patient_name_et);
        // The form loads the draft asynchronously, so the test waits for the patient name to be
        // filled before comparing it.
        waitFor(() -> name.length() > 0);
        assertEquals("李四", name.getText().toString());
    }

    @Test
    public void aDraftIsDeleted() throws Exception {
        openDrafts();
        row().findViewById(R.id.btn_delete).performClick();
        // Deletion completes only after the server answers; the adapter then empties.
        waitFor(() -> rows.getAdapter().getItemCount() == 0);
        assertTrue(ShadowToast.showedToast("草稿删除成功"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.none_layout).getVisibility());
        // The row is gone from the server's drafts table too, not just from the screen.
        assertNull(server.store().find("drafts", "tmpid", 21));
    }
}
