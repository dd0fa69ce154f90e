/*
 * Runs the prescription form as an institution doctor. Before each test the doctor 1001 in the
 * server store gets type 1, and the inherited helpers open the form from the home action or
 * another start. saveName hands the support class the institution fragment's save name instead of
 * the face form's. The tests then check what the form shows and which inputs it refuses. They
 * check where the dosage-form chooser sends the herbs and what a submitted prescription, draft or
 * patent prescription leaves in the store and in the next started activity. Fees read back from
 * the store are in hundredths of the shown amount, as PrescribingTest shows with 21 becoming 2100.
 */
package com.brinoza.xiaoxiniu.prescribing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.EditDrugInstitutionActivity;
import com.brinoza.xiaoxiniu.activity.MainActivity;
import com.brinoza.xiaoxiniu.activity.OrderDetailActivity;
import com.brinoza.xiaoxiniu.activity.PrescribeActivity;
import com.brinoza.xiaoxiniu.activity.PrescribeListActivity;
import com.brinoza.xiaoxiniu.activity.YwxVerifyFailActivity;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.fragment.PrescribingInstitutionFragment;
import com.brinoza.xiaoxiniu.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * The form of an institution's doctor (type 1): PrescribingFactoryActivity with
 * PrescribingInstitutionFragment alone, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PrescribingInstitutionTest extends PrescribingTestSupport {

    /**
     * Runs before every test, so homePrescribing already sees the doctor as type 1.
     */
    @Before
    public void institutionDoctor() {
        server.store().doctorById("1001").put("type", 1);
    }

    /**
     * Inherited helpers use this name instead of the face form's save name.
     */
    @Override
    protected String saveName() {
        return PrescribingInstitutionFragment.SAVE_NAME;
    }

    @Test
    public void theHomeActionOpensTheInstitutionFormAlone() throws Exception {
        open(homePrescribing());
        assertEquals("在线开方", text(R.id.online_title));
        // The institution form hides the photo area and the syndrome field that the face form can
        // show.
        assertEquals(View.GONE, form.findViewById(R.id.online_pic_parent).getVisibility());
        assertEquals("同仁堂药房", text(R.id.drug_store_name));
        assertEquals(View.GONE, form.findViewById(R.id.dialectics_parent_layout).getVisibility());
    }

    @Test
    public void aStartOnTheSecondTabShowsTheOnlyOne() throws Exception {
        // Even asked to open on tab 1, the form shows its one institution tab.
        open(homePrescribing().putExtra("currentMenu", 1));
        assertEquals("在线开方", text(R.id.online_title));
    }

    /**
     * Each submit shows the toast of the first check that fails, so the test fills one field at a
     * time. The order is name, then the rest of the patient, then the diagnosis length, then the
     * herbs, then the amount.
     */
    @Test
    public void theFormRefusesWhatIsMissingOrPastTheMaximum() throws Exception {
        open(homePrescribing());
        click(R.id.submit_btn);
        assertTrue(ShadowToast.showedToast("请输入患者姓名（15个汉字以内）"));
        ((EditText) form.findViewById(R.id.patient_name_et)).setText("张三");
        click(R.id.submit_btn);
        assertTrue(ShadowToast.showedToast("请完善患者信息"));
        fillPatient();
        ((EditText) form.findViewById(R.id.diagnose_et)).setText("咳");
        click(R.id.submit_btn);
        assertTrue(ShadowToast.showedToast("请输入2-20字诊断"));
        ((EditText) form.findViewById(R.id.diagnose_et)).setText("咳嗽");
        click(R.id.submit_btn);
        assertTrue(ShadowToast.showedToast("请添加药材"));
        // An amount of 70 passes the earlier checks but raises a tips dialog instead of storing
        // anything.
        editorSaves(301, 70);
        click(R.id.submit_btn);
        assertNotNull(dialog().findViewById(R.id.tips_tv));
        assertNull(lastPrescription());
    }

    @Test
    public void aPlatformDosageFormSendsTheHerbsToTheInstitutionEditor() throws Exception {
        open(homePrescribing());
        editorSaves(301, 10);
        Thread.sleep(710);
        click(R.id.choose_drug_type_btn);
        // The chooser is built asynchronously, so the test waits for its platform list and for it
        // to be showing.
        waitFor(() -> dialog().findViewById(R.id.platform_drug_type_rv) != null && dialog().isShowing());
        Dialog chooser = dialog();
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.institution_title_parent).getVisibility());
        // Picking platform dosage form at position 1 sends the current herbs to the institution
        // editor instead of keeping them on the form.
        recyclerClick(chooser.findViewById(R.id.platform_drug_type_rv), 1, R.id.drug_type_btn);
        clickIn(chooser, R.id.confirm_btn);
        waitFor(() -> Shadows.shadowOf(form).peekNextStartedActivity() != null);
        Intent editor = next();
        assertEquals(EditDrugInstitutionActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(2, editor.getIntExtra("state", 0));
        assertTrue(editor.getStringExtra("drugList").contains("黄芪"));
        // Before starting the editor the form saved its herbs as temporary prescription 31, with
        // state 2 as in the editor's extra.
        assertEquals(2, server.store().find("tmp_prescriptions", "tmpid", 31).getIntValue("state"));
    }

    /** 51.x: the institution's own pharmacy is offered, and its herb editor's 历史方 opens the institution's history. */
    @Test
    public void theInstitutionsOwnPharmacyLeadsToItsHistory() throws Exception {
        open(homePrescribing());
        Thread.sleep(710);
        click(R.id.choose_drug_type_btn);
        // Here the wait is on the institution section, since this test goes through that section
        // rather than the platform list.
        waitFor(() -> dialog().findViewById(R.id.institution_title_parent) != null && dialog().isShowing());
        Dialog chooser = dialog();
        // 中成药 first, which asks for a certificate; the institution's section is then offered as it is.
        recyclerClick(chooser.findViewById(R.id.platform_drug_type_rv), 2, R.id.drug_type_btn);
        // Picking position 2 reveals the certificate site button, and the institution section
        // stays selectable.
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.ywx_site_btn_parent_layout).getVisibility());
        clickIn(chooser, R.id.institution_title_parent);
        clickIn(chooser, R.id.confirm_btn);
        // The pharmacy name changes only after the chooser's confirm is processed, so the test
        // polls for it.
        waitFor(() -> text(R.id.drug_store_name).equals("杭州市中医院药房"));
        Thread.sleep(710);
        click(R.id.btn_edit_drug);
        // The edit button's intent is taken with next() and built here, since Robolectric does not
        // launch it.
        Activity editor = Robolectric.buildActivity(EditDrugInstitutionActivity.class, next()).setup().get();
        Thread.sleep(710);
        editor.findViewById(R.id.introduce_btn).performClick();
        // The editor's 历史方 button starts PrescribeActivity, the history of the institution.
        assertEquals(PrescribeActivity.class.getName(), Shadows.shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSubmittedFacePrescriptionIsStoredAndItsOrderPageOpens() throws Exception {
        open(homePrescribing());
        editorSaves(301, 10, 302, 12);
        fillPatient();
        submitAndConfirm();
        // Submitting finishes the form; only then is the order page intent checked.
        waitFor(form::isFinishing);
        JSONObject stored = lastPrescription();
        assertEquals("张三", stored.getString("nickname"));
        assertEquals("失眠", stored.getString("diagnose"));
        assertEquals(2, stored.getJSONArray("medicals").size());
        Intent order = next();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        // The order page gets consultation_id as a string, hence the int is concatenated with an
        // empty string.
        assertEquals(stored.getIntValue("consultation_id") + "", order.getStringExtra("consultation_id"));
    }

    @Test
    public void aPatentPrescriptionNeedsTheSealAndIsSignedBeforeItsOrderPageOpens() throws Exception {
        open(homePrescribing());
        // Saves one patent medicine through the patent list rather than the herb list.
        editorSavesAs(9, R.id.patent_template_rv, 501, 2);
        View row = row(form.findViewById(R.id.patent_template_rv), 0);
        assertEquals("北京同仁堂股份有限公司", ((TextView) row.findViewById(R.id.manufacturer_tv)).getText().toString());
        // The row's usage text is built from the saved medicine and reads 一次0丸 here.
        assertTrue(((TextView) row.findViewById(R.id.usage_tv)).getText().toString().contains("一次0丸"));
        fillPatient();
        click(R.id.submit_btn);
        clickIn(dialog(), R.id.dialog_button_ok);
        // After the first confirm, the form refuses the patent dosage form because the doctor has
        // no seal, and nothing is stored.
        assertEquals("您还未设置处方签章，暂不支持开具该剂型", ((TextView) dialog().findViewById(R.id.dialog_content_text)).getText().toString());
        assertNull(lastPrescription());
        // Confirming this message leads to YwxVerifyFailActivity, prefilled with the doctor's real
        // name.
        clickIn(dialog(), R.id.dialog_button_ok);
        Activity verify = Robolectric.buildActivity(YwxVerifyFailActivity.class, next()).setup().get();
        assertEquals("李明", ((TextView) verify.findViewById(R.id.real_name_et)).getText().toString());
        ((EditText) verify.findViewById(R.id.id_card_et)).setText("33010219800101123x");
        Thread.sleep(710);
        verify.findViewById(R.id.submit_btn).performClick();
        waitFor(verify::isFinishing);
        // Verification stores the returned openid on the User singleton, which later submits read.
        assertEquals("ywx-openid-1001", User.getInstance().getYwx_openid());
        // The lowercase x typed in the ID number is stored uppercased.
        assertEquals("33010219800101123X", server.store().doctorById("1001").getString("id_card_code"));
        // The mine page dropped the phone's certificate while the doctor had no seal: it is downloaded first.
        click(R.id.submit_btn);
        clickIn(dialog(), R.id.dialog_button_ok);
        clickIn(dialog(), R.id.dialog_button_ok);
        // This pass still stores nothing; the next submitAndConfirm is the one that goes through.
        assertNull(lastPrescription());
        submitAndConfirm();
        waitFor(form::isFinishing);
        assertEquals(OrderDetailActivity.class.getName(), next().getComponent().getClassName());
        // 5000 in the store is 50 on screen, by the hundredths rule above.
        assertEquals(5000, lastPrescription().getIntValue("drug_fee"));
    }

    @Test
    public void aPrescriptionForAPatientShowsAmongTheIssuedOnes() throws Exception {
        logIn();
        Activity caller = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starts the form for patient 2001 from MainActivity without the home action; false is the
        // flag that PrescribingTest passes as true for its fast online start.
        CommonUtils.startPrescribing(caller, 1, "2001", false);
        // The patient comes from the start, so only herbs and diagnosis are filled before
        // submitting.
        open(Shadows.shadowOf(caller).getNextStartedActivity());
        editorSaves(301, 10);
        ((EditText) form.findViewById(R.id.diagnose_et)).setText("失眠");
        submitAndConfirm();
        waitFor(form::isFinishing);
        // The stored prescription is tied to the patient given at the start.
        assertEquals("2001", lastPrescription().getString("pid"));
        Activity lists = Robolectric.buildActivity(PrescribeListActivity.class).setup().get();
        // The issued tab's count is filled asynchronously; the test waits for it to read 4 with
        // the new prescription included.
        waitFor(() -> lists.<TextView>findViewById(R.id.tab_radio_0).getText().toString().equals("已开药方(4)"));
    }

    @Test
    public void aDraftSavedFromTheFormIsStored() throws Exception {
        open(homePrescribing());
        editorSaves(301, 10);
        fillPatient();
        Thread.sleep(710);
        click(R.id.btn_save_draft);
        waitFor(form::isFinishing);
        // The draft is stored under tmpid 31, the same id the form uses for its temporary
        // prescription.
        JSONObject draft = server.store().find("drafts", "tmpid", 31);
        assertEquals("张三", draft.getString("nickname"));
        assertEquals("失眠", draft.getString("diagnose"));
    }
}
