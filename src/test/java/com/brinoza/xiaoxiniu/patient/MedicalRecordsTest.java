/*
 * Checks the two detail screens reached from patient 2001's records list: the medical record, with
 * its fields and picture lists, and the questionnaire, with its answers, header and two buttons.
 * Both tests go through openRecord. It opens the patient page through the shared support, waits
 * for the two-row records list, clicks one row and returns the intent the page started.
 * Robolectric records that intent instead of launching it, so each test builds the detail activity
 * itself. Row 0 is the questionnaire and row 1 the medical record.
 */
package com.brinoza.xiaoxiniu.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.AskedDetailActivity;
import com.brinoza.xiaoxiniu.activity.CaseHistoryDetailActivity;
import com.brinoza.xiaoxiniu.activity.PatientInfoActivity;
import com.brinoza.xiaoxiniu.activity.PrescribingFactoryActivity;
import com.brinoza.xiaoxiniu.fragment.PatientCaseListFragment;
import com.brinoza.xiaoxiniu.view.CustomWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A patient's medical record and filled questionnaire, opened from the records tab of the
 * patient's page.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicalRecordsTest extends PatientTestSupport {

    /**
     * Reads a view's text as a String. It throws ClassCastException if the id names a view that is
     * not a TextView, and NullPointerException if no view with that id is under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns the started intent rather than an activity, so the caller decides which screen to
     * build from it. Waiting for exactly two rows means the list has loaded before the click.
     * Position must be 0 or 1, otherwise row finds no view holder and the call fails.
     */
    private Intent openRecord(int position) throws Exception {
        PatientInfoActivity page = openPatient("2001");
        View cases = PatientTestSupport.fragment(page.getSupportFragmentManager(), PatientCaseListFragment.class).getView();
        RecyclerView list = cases.findViewById(R.id.checkin_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        row(list, position).findViewById(R.id.parent_layout).performClick();
        return Shadows.shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void theMedicalRecordShowsItsFieldsAndPreviewsItsPictures() throws Exception {
        // setup() runs create, start and resume, so the screen requests its record here; its
        // fields stay empty until the wait below succeeds.
        CaseHistoryDetailActivity detail = Robolectric.buildActivity(CaseHistoryDetailActivity.class, openRecord(1)).setup().get();
        View root = detail.getWindow().getDecorView();
        // Only the name is polled; the remaining assertions expect every other field to be filled
        // by the time the name shows.
        waitFor(() -> text(root, R.id.nickname).equals("王芳"));
        assertEquals("女", text(root, R.id.gender));
        assertEquals("34岁", text(root, R.id.age));
        assertEquals("月经不调", text(root, R.id.diagnose));
        assertEquals("肝郁血虚", text(root, R.id.dialectial));
        assertEquals("经期延后，经量少，乳房胀痛。", text(root, R.id.symptom));
        // Checks that the row holding this field is visible, not only that its text is set.
        assertEquals(View.VISIBLE, root.findViewById(R.id.desperate_times_parent_layout).getVisibility());
        assertEquals("非孕期", text(root, R.id.desperate_times));
        assertEquals("无", text(root, R.id.allergic));
        assertEquals("逍遥丸", text(root, R.id.using_medicle));
        RecyclerView prescription = detail.findViewById(R.id.case_history_img_rv);
        assertEquals(1, prescription.getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.other_img_rv)).getAdapter().getItemCount());
        // Clicking the single prescription picture must open a dialog; getLatestDialog gives the
        // most recent dialog, so the check fails if none was created.
        row(prescription, 0).findViewById(R.id.parent_layout).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theQuestionnaireShowsTheAnswersAndLeadsOn() throws Exception {
        AskedDetailActivity sheet = Robolectric.buildActivity(AskedDetailActivity.class, openRecord(0)).setup().get();
        View root = sheet.getWindow().getDecorView();
        RecyclerView answers = sheet.findViewById(R.id.asked_rv);
        // Two answer rows mark the questionnaire as loaded; the header and the time are read only
        // after that.
        waitFor(() -> answers.getAdapter().getItemCount() == 2);
        assertEquals("王芳  女  34岁", text(root, R.id.patient_info_tv));
        // The expected time is formatted here from the same instant with the pattern and the JVM's
        // default zone, rather than written out as text.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1715003600000L)), text(root, R.id.time_tv));

        // tap sleeps past the click windows and drains the main looper around the click, so the
        // first click on this fresh screen is not swallowed.
        tap(sheet.findViewById(R.id.btn_asked_more));
        Intent web = Shadows.shadowOf(sheet).getNextStartedActivity();
        assertEquals(CustomWebView.class.getName(), web.getComponent().getClassName());
        // The web view gets the full questionnaire page, whose query is built from the patient id
        // and the sheet id.
        assertEquals("https://d.clinic.example/record/question-sheet-content?patient_id=2001&sheet_id=3002", web.getStringExtra("url"));

        // The earlier click armed the fast-click window again, so this button also goes through
        // tap.
        tap(sheet.findViewById(R.id.btn_prescribing));
        Intent prescribe = Shadows.shadowOf(sheet).getNextStartedActivity();
        assertEquals(PrescribingFactoryActivity.class.getName(), prescribe.getComponent().getClassName());
        assertEquals("2001", prescribe.getStringExtra("pid"));
    }
}
