/*
 * Drives the patient page for patients 2001 and 2002, opened by openPatient after the main screen
 * has loaded three patients. It covers the header fragment, the alias dialog, the chat and
 * prescribe buttons, and the records and prescriptions tabs. Each test first polls until the
 * fragment's data has arrived, then clicks and inspects the intent the page started. A click that
 * follows an earlier click waits 710 ms first, the time the support class uses to get past the
 * fast-click windows. The alias test also reads the server's store and the local patient database,
 * so both must hold the new value.
 */
package com.brinoza.xiaoxiniu.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.AskedDetailActivity;
import com.brinoza.xiaoxiniu.activity.CaseHistoryDetailActivity;
import com.brinoza.xiaoxiniu.view.CustomWebView;
import com.brinoza.xiaoxiniu.activity.OrderDetailActivity;
import com.brinoza.xiaoxiniu.activity.P2PMessageActivity;
import com.brinoza.xiaoxiniu.activity.PatientInfoActivity;
import com.brinoza.xiaoxiniu.activity.PrescribingFactoryActivity;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.database.contact.PatientDataBase;
import com.brinoza.xiaoxiniu.fragment.PatientCaseListFragment;
import com.brinoza.xiaoxiniu.fragment.PatientDrugListFragment;
import com.brinoza.xiaoxiniu.fragment.RecordInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * A patient's page: the header from the stand-in, the alias, chat and prescribing buttons, and the
 * patient's records and prescriptions.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientInfoTest extends PatientTestSupport {

    /**
     * Same text reader as in the other test classes: casts the view to TextView and turns its text
     * into a String.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theHeaderShowsThePatientFromTheStandIn() throws Exception {
        PatientInfoActivity page = openPatient("2002");
        View header = PatientTestSupport.fragment(page.getSupportFragmentManager(), RecordInfoFragment.class).getView();
        // Polling on the name waits until the header has its patient; the other fields are each
        // asserted once, right after.
        waitFor(() -> text(header, R.id.user_name).equals("张伟"));
        assertEquals("老张", text(header, R.id.tv_alias));
        assertEquals("13900000002", text(header, R.id.tv_mobile));
        assertEquals("男", text(header, R.id.tv_sex));
        assertEquals("58岁", text(header, R.id.tv_age));
        assertEquals("172cm", text(header, R.id.tv_height));
        assertEquals("70kg", text(header, R.id.tv_weight));
        // openPatient passes showMoreAction as true, and with that extra the button row is
        // expected to be visible.
        assertEquals(View.VISIBLE, header.findViewById(R.id.btn_parent_layout).getVisibility());
    }

    @Test
    public void aPageWithoutPatientSaysSo() throws Exception {
        openMain();
        // This intent carries no pid, unlike the one openPatient builds. The page must toast the
        // error and add no header fragment, so fragment() finds nothing and returns null.
        PatientInfoActivity page = Robolectric.buildActivity(PatientInfoActivity.class, new Intent(main, PatientInfoActivity.class)).setup().get();
        assertEquals("患者数据异常", ShadowToast.getTextOfLatestToast());
        assertNull(PatientTestSupport.fragment(page.getSupportFragmentManager(), RecordInfoFragment.class));
    }

    @Test
    public void aNewAliasIsSavedOnTheStandInAndInTheLocalDatabase() throws Exception {
        PatientInfoActivity page = openPatient("2001");
        View header = PatientTestSupport.fragment(page.getSupportFragmentManager(), RecordInfoFragment.class).getView();
        waitFor(() -> text(header, R.id.user_name).equals("王芳"));
        // Waits out the fast-click window, else the alias button's click right after loading could
        // be dropped.
        Thread.sleep(710);
        header.findViewById(R.id.btn_site_alias).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit_text)).setText("芳姐");
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        // Advances the main looper's clock by 400 ms, so posts delayed after the OK click run
        // before the poll for the new alias.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        waitFor(() -> text(header, R.id.tv_alias).equals("芳姐"));
        // The server's store must hold the new alias on the row whose pid is the number 2001.
        assertEquals("芳姐", server.store().find("patients", "pid", 2001).getString("alias"));
        String[] stored = new String[1];
        // A one-element array lets the lambda hand its result out. The query runs on its own
        // thread, and join() makes the stored value visible here before the assertion.
        Thread read = new Thread(() -> stored[0] = PatientDataBase.getInstance(RuntimeEnvironment.getApplication()).getPatientDao().searchPatientByPid(2001).getAlias());
        read.start();
        read.join();
        assertEquals("芳姐", stored[0]);
    }

    @Test
    public void chatAndPrescribeOpenForThisPatient() throws Exception {
        PatientInfoActivity page = openPatient("2002");
        View header = PatientTestSupport.fragment(page.getSupportFragmentManager(), RecordInfoFragment.class).getView();
        waitFor(() -> text(header, R.id.user_name).equals("张伟"));
        // Another wait past the fast-click window, this time before the chat button.
        Thread.sleep(710);
        header.findViewById(R.id.btn_chat).performClick();
        Intent chat = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("pat2002", chat.getStringExtra("account"));
        // Opening the chat also records the patient's name and alias on the User singleton.
        assertEquals("张伟", User.getInstance().currentPatientName);
        assertEquals("老张", User.getInstance().currentPatientAlias);

        // The second sleep plus idle runs the posted re-enable from the chat click, so the
        // prescribe click is not dropped.
        Thread.sleep(710);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        header.findViewById(R.id.btn_prescribing).performClick();
        Intent prescribe = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(PrescribingFactoryActivity.class.getName(), prescribe.getComponent().getClassName());
        assertEquals("2002", prescribe.getStringExtra("pid"));
        // getIntExtra falls back to 0 here, so reading 1 proves the page put the flag.
        assertEquals(1, prescribe.getIntExtra("prescribing", 0));
    }

    @Test
    public void theRecordsTabOpensARecordOrAQuestionnaire() throws Exception {
        PatientInfoActivity page = openPatient("2001");
        View cases = PatientTestSupport.fragment(page.getSupportFragmentManager(), PatientCaseListFragment.class).getView();
        RecyclerView list = cases.findViewById(R.id.checkin_rv);
        // Row 0 is the questionnaire, shown with its tag; row 1 is the medical record.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View sheet = row(list, 0);
        assertEquals("问诊单", text(sheet, R.id.case_tag));
        sheet.findViewById(R.id.parent_layout).performClick();
        Intent asked = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(AskedDetailActivity.class.getName(), asked.getComponent().getClassName());
        // The questionnaire opens by its sheet id alone, while the record's intent below carries
        // both the patient id and the record id.
        assertEquals("3002", asked.getStringExtra("sheetId"));

        row(list, 1).findViewById(R.id.parent_layout).performClick();
        Intent record = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(CaseHistoryDetailActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("2001", record.getStringExtra("pid"));
        assertEquals("3001", record.getStringExtra("mr_id"));
    }

    @Test
    public void thePrescriptionsTabOpensAnOrder() throws Exception {
        PatientInfoActivity page = openPatient("2002");
        View drugs = PatientTestSupport.fragment(page.getSupportFragmentManager(), PatientDrugListFragment.class).getView();
        RecyclerView list = drugs.findViewById(R.id.checkin_rv);
        // Patient 2002 has four rows: row 1 opens an order screen in the app, and row 0 opens a
        // web page.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        View row = row(list, 1);
        // The row text joins the alias and the name in full-width parentheses, then sex and age,
        // separated by two spaces.
        assertEquals("老张（张伟）  男  58岁", text(row, R.id.name));
        row.findViewById(R.id.parent_layout).performClick();
        Intent order = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("5001", order.getStringExtra("prescripiton_id"));
        // The from extra is compared as an exact int; the default of 0 would fail it.
        assertEquals(50331649, order.getIntExtra("from", 0));

        row(list, 0).findViewById(R.id.parent_layout).performClick();
        Intent web = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(CustomWebView.class.getName(), web.getComponent().getClassName());
        // Row 0 opens its project details in the web view by order number rather than by numeric
        // id.
        assertEquals("https://d.clinic.example/prescription/order-project-details?id=RX202405090002", web.getStringExtra("url"));
    }
}
