/*
 * Covers the prescription list screen reached from the home page's prescription count, with one
 * fragment per list: issued, awaiting claim and awaiting confirmation. Each test calls openLists,
 * which goes through MainActivity, builds PrescribeListActivity from the intent it started and
 * waits until the lists hold 3, 1 and 1 rows. Fragments are found by type through page, their
 * RecyclerView through list, and issued rows by patient name through issued, so tests do not
 * depend on row order. Voiding and reuse are checked both by the PrescribingFactoryActivity intent
 * started and by the status written to the seeded store.
 */
package com.brinoza.xiaoxiniu.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.EvaluateDetailActivity;
import com.brinoza.xiaoxiniu.activity.MainActivity;
import com.brinoza.xiaoxiniu.activity.OrderDetailActivity;
import com.brinoza.xiaoxiniu.activity.PrescribeListActivity;
import com.brinoza.xiaoxiniu.activity.PrescribingFactoryActivity;
import com.brinoza.xiaoxiniu.activity.SearchConfirmOrderActivity;
import com.brinoza.xiaoxiniu.activity.SearchOrderActivity;
import com.brinoza.xiaoxiniu.activity.SearchOrderedActivity;
import com.brinoza.xiaoxiniu.fragment.AwaitClaimFragment;
import com.brinoza.xiaoxiniu.fragment.AwaitConfirmFragment;
import com.brinoza.xiaoxiniu.fragment.PrescribedListFragment;
import com.brinoza.xiaoxiniu.view.CustomWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The prescription lists from the home page's prescription count: issued, awaiting claim, awaiting
 * confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class PrescribeListTest extends OrderTestSupport {

    /**
     * Built freshly by openLists in every test; page and list read its current fragments.
     */
    private PrescribeListActivity screen;

    /** Home → the prescription count → the lists, each loaded. */
    private void openLists() throws Exception {
        // logIn() returns the intent MainActivity is built with.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        // The list screen is not built directly: the test taps the home count and builds the
        // activity from the exact intent MainActivity started, so its extras are the real ones.
        tapLater(main.findViewById(R.id.order_count_btn_ll));
        Intent open = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(PrescribeListActivity.class.getName(), open.getComponent().getClassName());
        screen = Robolectric.buildActivity(PrescribeListActivity.class, open).setup().get();
        // All three fragments load at setup; waiting on each count keeps a test from reading a
        // list whose request has not returned.
        waitFor(() -> list(PrescribedListFragment.class).getAdapter().getItemCount() == 3
                && list(AwaitClaimFragment.class).getAdapter().getItemCount() == 1
                && list(AwaitConfirmFragment.class).getAdapter().getItemCount() == 1);
    }

    private View page(Class<? extends Fragment> type) {
        // Matches by type with isInstance and returns the first fragment of that class; an
        // AssertionError is thrown if none is attached.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type);
    }

    private RecyclerView list(Class<? extends Fragment> type) {
        // Every list fragment uses the same checkin_rv id, so the fragment's own view scopes the
        // lookup.
        return page(type).findViewById(R.id.checkin_rv);
    }

    /** The issued prescription's row, by patient name. */
    private View issued(String name) {
        RecyclerView rv = list(PrescribedListFragment.class);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = row(rv, i);
            // startsWith is needed because the name cell also holds sex and age, e.g. 王芳 matches
            // "王芳  女  34岁".
            if (text(row, R.id.name).startsWith(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void theTabsCountEachList() throws Exception {
        openLists();
        // Tab titles carry counts filled in after loading, so the last tab is waited on before the
        // others are read.
        waitFor(() -> text(screen.getWindow().getDecorView(), R.id.tab_radio_2).equals("待确认(1)"));
        assertEquals("已开药方(3)", text(screen.getWindow().getDecorView(), R.id.tab_radio_0));
        assertEquals("待认领(1)", text(screen.getWindow().getDecorView(), R.id.tab_radio_1));
    }

    @Test
    public void issuedPrescriptionsFilterByStatusAndFormAndOpen() throws Exception {
        openLists();
        View page = page(PrescribedListFragment.class);
        RecyclerView rv = list(PrescribedListFragment.class);
        assertEquals("王芳  女  34岁", text(issued("王芳"), R.id.name));
        // Record 7001 shows as unpaid in the issued list.
        assertEquals("待支付", text(issued("王芳"), R.id.state));

        // tab_radio_3 filters by voided status: one of the three issued rows remains, reading 已作废.
        tap(page.findViewById(R.id.tab_radio_3));
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("已作废", text(row(rv, 0), R.id.state));

        // Back to all statuses first, so the form filter starts from three rows.
        tap(page.findViewById(R.id.tab_radio_0));
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        tap(page.findViewById(R.id.drug_type_btn));
        // The form picker is a PopupWindow, reached through the application shadow's latest popup.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView forms = popup.getContentView().findViewById(R.id.recycler_view);
        // 全部剂型 and the seed's two forms that are not patent medicines.
        waitFor(() -> forms.getAdapter().getItemCount() == 3);
        // Position 2 is the second real form after 全部剂型 at position 0.
        View granules = row(forms, 2);
        assertEquals("配方颗粒", text(granules, R.id.drug_type_name));
        tap(granules.findViewById(R.id.drug_type_parent));
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // The chosen form's name becomes the filter label, and only 陈静's granules prescription is
        // left.
        assertEquals("配方颗粒", text(page, R.id.filter_drug_type_name));
        View row = row(rv, 0);
        assertEquals("陈静  女  27岁", text(row, R.id.name));

        // Opening a row sends from 50331649, the id as a string and the state as an int — the
        // extras OrderDetailTest.open mirrors.
        tap(row.findViewById(R.id.parent_layout));
        Intent detail = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(50331649, detail.getIntExtra("from", 0));
        assertEquals("7003", detail.getStringExtra("prescripiton_id"));
        assertEquals(2, detail.getIntExtra("state", 0));

        // The issued list's search bar opens SearchOrderedActivity; each list has its own search
        // screen.
        tap(page.findViewById(R.id.search_layout));
        assertEquals(SearchOrderedActivity.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVoidedPrescriptionIsReusedAtOnceAnUnpaidOneAfterAsking() throws Exception {
        openLists();
        // A voided prescription's reuse goes straight to the form, carrying pid 2003 and totle_num
        // 14 from the record.
        tap(issued("陈静").findViewById(R.id.reuse_btn));
        waitFor(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        Intent start = assertPrescribing(screen, 5, 8003);
        assertEquals("2003", start.getStringExtra("pid"));
        assertEquals(14, start.getIntExtra("totle_num", 0));

        // tap() does not wait, so the click window is waited out by hand before the next reuse
        // tap.
        Thread.sleep(710);
        // The unpaid prescription's reuse asks first; 继续开方 confirms and the form then starts from
        // template 8001.
        tap(issued("王芳").findViewById(R.id.reuse_btn));
        waitFor(() -> dialog().findViewById(R.id.dialog_button_ok) != null);
        assertEquals("继续开方", text(dialog().getWindow().getDecorView(), R.id.dialog_button_ok));
        confirm();
        assertPrescribing(screen, 5, 8001);
        // The form starts from the reused prescription: 陈静's diagnosis, dose count and herbs.
        Activity form = Robolectric.buildActivity(PrescribingFactoryActivity.class, start).setup().get();
        waitFor(() -> text(form.getWindow().getDecorView(), R.id.patient_name_et).equals("陈静"));
        assertEquals("月经不调", text(form.getWindow().getDecorView(), R.id.diagnose_et));
        assertEquals("14", text(form.getWindow().getDecorView(), R.id.total_count_et));
        assertEquals(2, ((RecyclerView) form.findViewById(R.id.template_rv)).getAdapter().getItemCount());
    }

    @Test
    public void anUnpaidPrescriptionIsVoidedOnlyWhenConfirmedAndStillUnpaid() throws Exception {
        openLists();
        // Cancel leaves status 0: nothing is written until OK.
        tap(issued("王芳").findViewById(R.id.invalid_btn));
        assertEquals("药方作废后患者不能支付", text(dialog().getWindow().getDecorView(), R.id.dialog_content_text));
        tap(dialog().findViewById(R.id.dialog_button_cancel));
        assertEquals(0, prescription(7001).getIntValue("status"));

        // The patient pays before the doctor confirms: the stand-in refuses and says why.
        tap(issued("王芳").findViewById(R.id.invalid_btn));
        // The store is changed between opening the dialog and confirming, so the server sees a
        // paid record when the void arrives and answers with the refusal the test waits for.
        prescription(7001).put("status", 1);
        prescription(7001).put("status_name", "已支付");
        confirm();
        waitFor(() -> dialog().findViewById(R.id.dialog_content_text) != null
                && text(dialog().getWindow().getDecorView(), R.id.dialog_content_text).equals("该药方已支付，不能作废"));
        // The seed is put back to unpaid and the refusal dialog closed with OK, leaving the record
        // as it started for the third attempt.
        prescription(7001).put("status", 0);
        prescription(7001).put("status_name", "待支付");
        confirm();

        tap(issued("王芳").findViewById(R.id.invalid_btn));
        confirm();
        // A confirmed void writes status -2; the row then reads 已作废 with its void button hidden.
        waitFor(() -> prescription(7001).getIntValue("status") == -2);
        waitFor(() -> text(issued("王芳"), R.id.state).equals("已作废"));
        assertEquals(View.GONE, issued("王芳").findViewById(R.id.invalid_btn).getVisibility());
    }

    @Test
    public void theEvaluationAndTheFollowUpSheetOpen() throws Exception {
        openLists();
        // 老张's row carries the patient's feedback, an evaluation and a follow-up sheet.
        View row = issued("老张");
        assertEquals("血压已平稳", text(row, R.id.feedback_content));
        tap(row.findViewById(R.id.evaluate_btn));
        Intent evaluation = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(EvaluateDetailActivity.class.getName(), evaluation.getComponent().getClassName());
        // appraise_id 1 comes from the seeded record; the sheet then opens as a URL in
        // CustomWebView for patient 2002, sheet 1.
        assertEquals(1, evaluation.getIntExtra("appraise_id", 0));

        tap(row.findViewById(R.id.feedback_patient_layout));
        Intent sheet = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(CustomWebView.class.getName(), sheet.getComponent().getClassName());
        assertEquals("https://api.clinic.example/followup/followup-sheet?patient_id=2002&sheet_id=1", sheet.getStringExtra("url"));
    }

    @Test
    public void anOrderAwaitingClaimOpensItsDetail() throws Exception {
        openLists();
        View page = page(AwaitClaimFragment.class);
        // The claim list shows the remark name with the real name in full-width parentheses.
        View row = row(list(AwaitClaimFragment.class), 0);
        assertEquals("老张（张伟）  男  58岁", text(row, R.id.name));
        assertEquals("待患者认领", text(row, R.id.state));
        assertEquals("面诊开方", text(row, R.id.drug_info));
        tap(row.findViewById(R.id.parent_layout));
        Intent detail = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The claim list opens the detail with from 50331650; no state is checked here.
        assertEquals(50331650, detail.getIntExtra("from", 0));
        assertEquals("7004", detail.getStringExtra("prescripiton_id"));

        tap(page.findViewById(R.id.search_layout));
        // The claim list's search bar opens SearchOrderActivity.
        assertEquals(SearchOrderActivity.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPrescriptionAwaitingConfirmationOpensTheForm() throws Exception {
        openLists();
        View page = page(AwaitConfirmFragment.class);
        View row = row(list(AwaitConfirmFragment.class), 0);
        assertEquals("陈静  女  27岁", text(row, R.id.name));
        assertEquals("待确认", text(row, R.id.state));
        // Rows awaiting confirmation hide the reuse button.
        assertEquals(View.GONE, row.findViewById(R.id.reuse_btn).getVisibility());
        // Tapping such a row goes to the form in mode 4 with template 8005, not to the detail, and
        // passes consultation id 7005.
        tap(row.findViewById(R.id.parent_layout));
        Intent start = assertPrescribing(screen, 4, 8005);
        assertEquals(7005, start.getIntExtra("consultation_id", 0));

        tap(page.findViewById(R.id.search_layout));
        assertEquals(SearchConfirmOrderActivity.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // One start per tap: nothing else is queued after the search screen.
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
    }
}
