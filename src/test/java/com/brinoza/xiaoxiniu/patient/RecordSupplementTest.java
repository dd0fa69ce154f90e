/*
 * Robolectric tests for the screen that completes a patient's record before a prescription, driven
 * through the PerfectPatientInfoFragment form and the CaseListFragment tab. Each test first clears
 * the PrescribingSaveData singleton, then seeds it, because the screen reads the patient's name,
 * sex, age and ids from it and writes the saved diagnosis, sex and consultation id back into it.
 * open builds the screen from the same extras the prescribing page sends: a pid, a
 * TempPrescribingModel as JSON, and a type. After a save, the tests check the result code and its
 * clearPid extra, the rows in the server's store, and the values copied back into the singleton.
 */
package com.brinoza.xiaoxiniu.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.AskedDetailActivity;
import com.brinoza.xiaoxiniu.activity.RecordSupplementActivity;
import com.brinoza.xiaoxiniu.application.PrescribingSaveData;
import com.brinoza.xiaoxiniu.bean.TempPrescribingModel;
import com.brinoza.xiaoxiniu.fragment.CaseListFragment;
import com.brinoza.xiaoxiniu.fragment.PerfectPatientInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * Completing the patient's record for a prescription (补录信息): the form for a known patient
 * (types 1 and 6) or a new face-to-face patient (other types), its pictures, and the records tab.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordSupplementTest extends PatientTestSupport {

    /** The screen as the prescribing page opens it. */
    private RecordSupplementActivity open(String pid, int type, TempPrescribingModel temp) throws Exception {
        // openMain fills main, which then serves as the context of the intent.
        openMain();
        Intent intent = new Intent(main, RecordSupplementActivity.class);
        intent.putExtra("pid", pid);
        // The model is sent as a JSON string; an empty model gives the form no prefilled fields.
        intent.putExtra("tempModelStr", JSON.toJSONString(temp));
        intent.putExtra("type", type);
        return Robolectric.buildActivity(RecordSupplementActivity.class, intent).setup().get();
    }

    /**
     * Text of a TextView or EditText below root, as a String.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theStoredRecordOfAKnownPatientIsLoadedAndSavedAgain() throws Exception {
        // Clears values that an earlier test left in the singleton before setting this test's own.
        PrescribingSaveData.getInstance().clear();
        // tmp_mrid 1 points the form at the stored temporary record that it loads and later
        // updates.
        PrescribingSaveData.getInstance().setTmp_mrid("1");
        PrescribingSaveData.getInstance().setPatientName("王芳");
        PrescribingSaveData.getInstance().setPatientSex("女");
        PrescribingSaveData.getInstance().setPatientAge("34");
        RecordSupplementActivity screen = open("2001", 1, new TempPrescribingModel());
        View form = PatientTestSupport.fragment(screen.getSupportFragmentManager(), PerfectPatientInfoFragment.class).getView();
        // The diagnosis arrives from the stored record, so the test waits for it before reading
        // the form.
        waitFor(() -> text(form, R.id.diagnose).equals("月经不调"));
        // The header joins the singleton's name, sex and age with four spaces each and adds 岁
        // after the age.
        assertEquals("王芳    女    34岁", text(form, R.id.dialectial_patient_info_tv));
        assertEquals("经期延后", text(form, R.id.symptom));

        ((EditText) form.findViewById(R.id.diagnose)).setText("痛");
        tap(form.findViewById(R.id.btn_ok));
        // A one-character diagnosis is refused with the toast; the next step shows that two
        // characters are enough.
        assertEquals("请填写诊断病名（2～20字，必填）", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.diagnose)).setText("痛经");
        ((EditText) form.findViewById(R.id.allergic)).setText("青霉素过敏");
        tap(form.findViewById(R.id.btn_ok));
        waitFor(screen::isFinishing);
        // 1002 is the result code for a saved record. For a known patient clearPid comes back
        // false.
        assertEquals(1002, Shadows.shadowOf(screen).getResultCode());
        assertFalse(Shadows.shadowOf(screen).getResultIntent().getBooleanExtra("clearPid", true));
        JSONObject stored = server.store().find("tmp_medical_records", "tmp_mrid", 1);
        assertEquals("痛经", stored.getString("diagnose"));
        assertEquals("青霉素过敏", stored.getString("allergic"));
        // One row still: the save updated record 1 and did not add a new one.
        assertEquals(1, server.store().table("tmp_medical_records").size());
        // The saved diagnosis is also copied into the singleton for the prescription.
        assertEquals("痛经", PrescribingSaveData.getInstance().getDiagnose());
    }

    @Test
    public void aFaceToFacePatientIsAddedWithAPicture() throws Exception {
        PrescribingSaveData.getInstance().clear();
        // Sets the singleton's consultation id to -1 before the save, so the later check shows
        // that the save wrote the server's id into it.
        PrescribingSaveData.getInstance().setConsultation_id(-1);
        TempPrescribingModel temp = new TempPrescribingModel();
        temp.setNickname("孙丽");
        temp.setAge("45");
        // Type 2 with an empty pid is the face-to-face case: the form asks for the new patient's
        // details.
        RecordSupplementActivity screen = open("", 2, temp);
        View form = PatientTestSupport.fragment(screen.getSupportFragmentManager(), PerfectPatientInfoFragment.class).getView();
        // The name is prefilled from the model's nickname.
        assertEquals("孙丽", text(form, R.id.patient_name_et));
        ((EditText) form.findViewById(R.id.diagnose)).setText("失眠");

        tap(form.findViewById(R.id.btn_ok));
        // Sex is required for a new patient; the diagnosis alone is not enough.
        assertEquals("请选择患者性别", ShadowToast.getTextOfLatestToast());

        tap(form.findViewById(R.id.sex_woman_btn));
        // Choosing the woman button shows the special_layout section.
        assertEquals(View.VISIBLE, form.findViewById(R.id.special_layout).getVisibility());
        tap(form.findViewById(R.id.add_image));
        pickPicture(screen);
        RecyclerView images = form.findViewById(R.id.image_rv);
        // The image list stays hidden until a picture is added; after that it holds the picture
        // and the add tile.
        waitFor(() -> images.getVisibility() == View.VISIBLE && images.getAdapter().getItemCount() == 2);

        tap(form.findViewById(R.id.btn_ok));
        waitFor(screen::isFinishing);
        assertEquals(1002, Shadows.shadowOf(screen).getResultCode());
        // For a new patient clearPid comes back true.
        assertTrue(Shadows.shadowOf(screen).getResultIntent().getBooleanExtra("clearPid", false));
        JSONObject added = server.store().table("face_patients").getJSONObject(0);
        assertEquals("孙丽", added.getString("nickname"));
        // The store records the woman choice as gender "2".
        assertEquals("2", added.getString("gender"));
        assertEquals("45", added.getString("age"));
        // One picture is stored, without the add tile.
        assertEquals(1, added.getJSONArray("other_img").size());
        // The consultation id the server gave the new patient replaces the -1 in the singleton.
        assertEquals(added.getIntValue("consultation_id"), PrescribingSaveData.getInstance().getConsultation_id());
        assertEquals("女", PrescribingSaveData.getInstance().getPatientSex());
    }

    @Test
    public void theRecordsTabListsThePatientsQuestionnaires() throws Exception {
        PrescribingSaveData.getInstance().clear();
        RecordSupplementActivity screen = open("2001", 1, new TempPrescribingModel());
        // The second tab switches fragments; idling the main looper lets the fragment transaction
        // run before the fragment is looked up.
        screen.findViewById(R.id.tab_radio_1).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View cases = PatientTestSupport.fragment(screen.getSupportFragmentManager(), CaseListFragment.class).getView();
        RecyclerView list = cases.findViewById(R.id.checkin_rv);
        // One questionnaire is stored for patient 2001, so the empty tip is hidden.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, cases.findViewById(R.id.none_tips).getVisibility());
        row(list, 0).findViewById(R.id.parent_layout).performClick();
        Intent sheet = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(AskedDetailActivity.class.getName(), sheet.getComponent().getClassName());
        // The pid and the questionnaire's sheet id are both passed as strings.
        assertEquals("2001", sheet.getStringExtra("pid"));
        assertEquals("3002", sheet.getStringExtra("sheetId"));
    }
}
