/*
 * Tests of the face-to-face prescription form and its other starts: photo requests, drafts,
 * patient starts and an assistant's start. Most tests change the doctor or supplier settings in
 * the server store before open. They then drive the form through the inherited click, pick,
 * recyclerClick and dialog helpers. Each test checks either the views' text or what the store
 * recorded after submitting. State also travels through the User and PrescribingSaveData
 * singletons, which outlive the form and are cleared explicitly where a test must prove state came
 * from elsewhere. Stored fees are the shown amounts times 100.
 */
package com.brinoza.xiaoxiniu.prescribing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.CheckinPatientActivity;
import com.brinoza.xiaoxiniu.activity.EditDrugActivity;
import com.brinoza.xiaoxiniu.activity.FeeDetailActivity;
import com.brinoza.xiaoxiniu.activity.MainActivity;
import com.brinoza.xiaoxiniu.activity.NotificationToChatActivity;
import com.brinoza.xiaoxiniu.activity.OrderDetailActivity;
import com.brinoza.xiaoxiniu.activity.PicAuthActivity;
import com.brinoza.xiaoxiniu.activity.PrescribingFactoryActivity;
import com.brinoza.xiaoxiniu.activity.RecordSupplementActivity;
import com.brinoza.xiaoxiniu.activity.SelectDoctorActivity;
import com.brinoza.xiaoxiniu.activity.ServicePasswordActivity;
import com.brinoza.xiaoxiniu.application.PrescribingSaveData;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.fragment.PrescribingFragment;
import com.brinoza.xiaoxiniu.util.CommonUtils;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Writing a prescription on PrescribingFactoryActivity's PrescribingFragment, opened from the home
 * page's 开方 (face-to-face form) and the other starts, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PrescribingTest extends PrescribingTestSupport {

    /**
     * Checks the gate that stops the home action before the form opens.
     */
    @Test
    public void withoutAServicePasswordTheGateAsksToSetOne() throws Exception {
        // With pre_psw_status 1 and no service password set, the home action starts nothing.
        server.store().doctorById("1001").put("pre_psw_status", 1);
        assertEquals(null, homePrescribing());
        Dialog gate = dialog();
        assertEquals("设置服务密码", ((TextView) gate.findViewById(R.id.dialog_title_text)).getText().toString());
        // Confirming the gate opens the service password page from MainActivity, not the form.
        clickIn(gate, R.id.dialog_button_ok);
        assertEquals(ServicePasswordActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHomeActionOpensTheFaceFormWithTheDefaultPharmacyAndUsage() throws Exception {
        Intent intent = homePrescribing();
        assertEquals(PrescribingFactoryActivity.class.getName(), intent.getComponent().getClassName());
        // The home action starts the form with prescribing 2; a reopened draft uses 16.
        assertEquals(2, intent.getIntExtra("prescribing", 0));
        open(intent);
        assertEquals("同仁堂药房", text(R.id.drug_store_name));
        // A new face form starts with 7 doses.
        assertEquals("7", text(R.id.total_count_et));
        assertEquals(View.VISIBLE, form.findViewById(R.id.patient_info_edit_layout).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.btn_save_draft).getVisibility());
        // The refuse button belongs to photo requests and is not shown on this form.
        assertFalse(form.findViewById(R.id.pic_auth_action_refuse).isShown());
    }

    @Test
    public void aChosenPatientFillsThePatientFields() throws Exception {
        open(homePrescribing());
        Thread.sleep(710);
        click(R.id.btn_select_patient);
        Intent pickPatient = next();
        assertEquals(CheckinPatientActivity.class.getName(), pickPatient.getComponent().getClassName());
        JSONObject patient = server.store().find("patients", "pid", 2001);
        Intent result = new Intent().putExtra("patientInfo", patient.toJSONString());
        // The result is delivered while the form is paused, as after returning from the picker,
        // and resume then applies it.
        controller.pause();
        // The patient JSON from the store is handed back under request code 1001.
        Shadows.shadowOf(form).receiveResult(pickPatient, 1001, result);
        controller.resume();
        waitFor(() -> text(R.id.patient_name_et).equals("王芳"));
        assertEquals("女", text(R.id.patient_sex_tv));
        assertEquals("34岁", text(R.id.patient_age_et));
        // Besides the views, the chosen patient id is kept in the PrescribingSaveData singleton.
        assertEquals("2001", PrescribingSaveData.getInstance().getPid());
    }

    /** N2: the face form's supplement page starts from the patient typed in the form. */
    @Test
    public void theSupplementPageStartsFromTheTypedPatient() throws Exception {
        open(homePrescribing());
        // fillPatient types 张三 aged 35 and the diagnosis 失眠, which the following assertions read
        // back.
        fillPatient();
        Thread.sleep(710);
        click(R.id.add_patient_info_btn);
        Activity page = Robolectric.buildActivity(RecordSupplementActivity.class, next()).setup().get();
        assertEquals("张三", ((TextView) page.findViewById(R.id.patient_name_et)).getText().toString());
        assertEquals("35", ((TextView) page.findViewById(R.id.patient_age_et)).getText().toString());
    }

    @Test
    public void typingASyndromeOffersTheDownloadedSuggestions() throws Exception {
        // With doctor_type 0 the syndrome field is shown; in the institution test it stays hidden.
        server.store().doctorById("1001").put("doctor_type", 0);
        open(homePrescribing());
        EditText dialectial = form.findViewById(R.id.dialectics_et);
        assertEquals(View.VISIBLE, form.findViewById(R.id.dialectics_parent_layout).getVisibility());
        // The field must have focus for the typed text to start the suggestion lookup.
        dialectial.requestFocus();
        dialectial.setText("气血");
        RecyclerView suggestions = form.findViewById(R.id.dialectial_optional_rv);
        waitFor(() -> suggestions.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, form.findViewById(R.id.dialectial_optional_parent_layout).getVisibility());
        assertEquals(1, suggestions.getAdapter().getItemCount());
        // Clicking the one suggestion replaces the typed 气血 with its full name.
        recyclerClick(form.findViewById(R.id.dialectial_optional_rv), 0, R.id.label_parent);
        assertEquals("气血两虚证", dialectial.getText().toString());
    }

    @Test
    public void changingTheDosageFormSendsTheHerbsToTheEditorAtTheNewPharmacy() throws Exception {
        open(homePrescribing());
        editorSaves(301, 10);
        Thread.sleep(710);
        click(R.id.choose_drug_type_btn);
        waitFor(() -> dialog().findViewById(R.id.drug_type_rv) != null && dialog().isShowing());
        Dialog chooser = dialog();
        // Position 1 of the chooser is a dosage form at another pharmacy, so the herbs go to the
        // editor with that pharmacy's supply.
        recyclerClick(chooser.findViewById(R.id.drug_type_rv), 1, R.id.drug_type_btn);
        clickIn(chooser, R.id.confirm_btn);
        waitFor(() -> Shadows.shadowOf(form).peekNextStartedActivity() != null);
        Intent editor = next();
        assertEquals(EditDrugActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(2, editor.getIntExtra("state", 0));
        assertTrue(editor.getStringExtra("supply").contains("康恩贝颗粒药房"));
        assertTrue(editor.getStringExtra("drugList").contains("黄芪"));
        // The temporary prescription 31 already points at supply 2 before the editor returns.
        assertEquals(2, server.store().find("tmp_prescriptions", "tmpid", 31).getIntValue("supplyId"));
        // Back from the editor the form charges 康恩贝's granule price (0.35 a gram).
        controller.pause().resume();
        // 10 g of one herb at 0.35 is 3.50 a dose, and 3.50 times 7 doses gives 24.50.
        waitFor(() -> text(R.id.drug_fee_tv).equals("3.50*7=24.50"));
    }

    @Test
    public void theHerbAndFeePagesGetTheFormsHerbs() throws Exception {
        open(homePrescribing());
        Thread.sleep(710);
        click(R.id.btn_edit_drug);
        Intent editor = next();
        assertEquals(EditDrugActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(editor.getStringExtra("supply").contains("同仁堂药房"));
        editorSaves(301, 10, 302, 10);
        // Two saved herbs give two rows in the form's herb list.
        assertEquals(2, ((RecyclerView) form.findViewById(R.id.template_rv)).getAdapter().getItemCount());
        Thread.sleep(710);
        click(R.id.btn_fee_detail);
        Intent fees = next();
        assertEquals(FeeDetailActivity.class.getName(), fees.getComponent().getClassName());
        // The fee page receives the same herb list as the form, including the second herb.
        assertTrue(fees.getStringExtra("drugList").contains("当归"));
    }

    @Test
    public void theDoseCountStaysInThePharmacysRangeAndExternalUseNeedsAMethod() throws Exception {
        // External totals of its own, but no external day options: the internal ones serve.
        server.store().find("supplier_settings", "supplyId", 1)
                .put("wy_totle_num", JSONObject.parseObject("{\"min\":1,\"max\":5,\"default_num\":3}"));
        // The supplier setting changed above must be in the store before the form loads it.
        open(homePrescribing());
        editorSaves(301, 10);
        EditText count = form.findViewById(R.id.total_count_et);
        count.requestFocus();
        count.setText("40");
        // Moving focus away triggers the range check on the dose count.
        form.findViewById(R.id.focus_ll).requestFocus();
        assertTrue(ShadowToast.showedToast("开方剂量应在1剂～30剂之间"));
        // 40 is outside 1 to 30, so the toast shows and the count returns to 7.
        assertEquals("7", count.getText().toString());
        click(R.id.bout_count_tv);
        pick(2);
        // The option at index 2 of the times-a-day picker shows 3.
        assertEquals("3", text(R.id.bout_count_tv));
        click(R.id.external_btn);
        // Switching to external use sets the count to the external default_num of 3 from the
        // supplier setting.
        assertEquals("3", count.getText().toString());
        assertEquals(View.VISIBLE, form.findViewById(R.id.method_parent_layout).getVisibility());
        fillPatient();
        click(R.id.submit_btn);
        // External use is refused until a method is chosen.
        assertTrue(ShadowToast.showedToast("请选择外用方法"));
    }

    @Test
    public void aTabooCanBeChosenSavedAsCommonAndDeleted() throws Exception {
        open(homePrescribing());
        click(R.id.taboo_parent_layout);
        Dialog taboos = dialog();
        recyclerClick(taboos.findViewById(R.id.recycler_view), 0, R.id.label_parent);
        // Saving as common also writes the taboo to the abstains table, awaited below.
        clickIn(taboos, R.id.save_common_taboo_btn);
        clickIn(taboos, R.id.ok_btn);
        assertEquals("忌辛辣", text(R.id.taboo_tv));
        waitFor(() -> server.store().find("abstains", "abstain", "忌辛辣") != null);
        // Offered again among the common taboos, and deleted there.
        Thread.sleep(710);
        click(R.id.taboo_parent_layout);
        Dialog again = dialog();
        // The second radio switches the dialog to the common taboos, loaded from the server.
        again.findViewById(R.id.taboo_rb2).performClick();
        RecyclerView common = again.findViewById(R.id.common_taboo_rv);
        waitFor(() -> common.getAdapter().getItemCount() == 1);
        recyclerClick(common, 0, R.id.delete_btn);
        waitFor(() -> common.getAdapter().getItemCount() == 0);
        // Deleting in the dialog removes the row from the abstains table.
        assertEquals(null, server.store().find("abstains", "abstain", "忌辛辣"));
    }

    @Test
    public void theChosenServiceAndConsultationFeesAreShownAndStored() throws Exception {
        open(homePrescribing());
        editorSaves(301, 10, 302, 10);
        // The fee reads as 3 per dose times 7 doses.
        assertEquals("3*7=21", text(R.id.drug_fee_tv));
        Thread.sleep(710);
        click(R.id.btn_change_service_fee);
        pick(2);
        assertEquals("2", text(R.id.service_fee_tv));
        click(R.id.drug_doctor_fee_ll);
        Dialog fee = dialog();
        ((EditText) fee.findViewById(R.id.dialog_edit_text)).setText("600");
        clickIn(fee, R.id.dialog_button_ok);
        // 600 is above 500, so the consultation fee is refused and the dialog is reopened.
        assertTrue(ShadowToast.showedToast("诊费金额应在0~500之间"));
        click(R.id.drug_doctor_fee_ll);
        fee = dialog();
        ((EditText) fee.findViewById(R.id.dialog_edit_text)).setText("20");
        clickIn(fee, R.id.dialog_button_ok);
        // Total 43 is the herbs' 21 plus the service fee 2 plus the consultation fee 20.
        assertEquals("43", text(R.id.drug_total_fee_tv));
        fillPatient();
        submitAndConfirm();
        JSONObject stored = lastPrescription();
        // Stored fees are the shown ones times 100: 21, 2, 20 and 43 become 2100, 200, 2000 and
        // 4300.
        assertEquals(2100, stored.getIntValue("drug_fee"));
        assertEquals(200, stored.getIntValue("add_fee"));
        assertEquals(10, stored.getIntValue("proportion"));
        assertEquals(2000, stored.getIntValue("consultation_fee"));
        assertEquals(4300, stored.getIntValue("total_fee"));
    }

    @Test
    public void anOverdoseNeedsTheDoctorsSignature() throws Exception {
        open(homePrescribing());
        // An amount of 40 counts as an overdose, so the signature area appears.
        editorSaves(301, 40);
        assertEquals(View.VISIBLE, form.findViewById(R.id.sign_show_parent).getVisibility());
        fillPatient();
        click(R.id.submit_btn);
        clickIn(dialog(), R.id.dialog_button_ok);
        // Submitting without a signature is refused with this toast after the confirm dialog.
        assertTrue(ShadowToast.showedToast("药品超量，请完成超量签名确认"));
        click(R.id.sign_show_iv);
        View pad = dialog().findViewById(R.id.sign_panel);
        // Gives the signature pad a 600 by 300 size, so the touches below land inside it.
        pad.layout(0, 0, 600, 300);
        // One stroke from (50, 50) to (200, 120): down, move and up.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 120, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200, 120, 0));
        clickIn(dialog(), R.id.ok_btn);
        // The signature is uploaded and its address set on the User singleton asynchronously.
        waitFor(() -> !User.getInstance().getZhiliao_stamp().isEmpty());
        assertEquals("stamp", server.store().table("files").getJSONObject(0).getString("uploadpath"));
        submitAndConfirm();
        // With the signature in place, the overdose amount of 40 is stored unchanged.
        assertEquals(40, lastPrescription().getJSONArray("medicals").getJSONObject(0).getIntValue("amount"));
    }

    @Test
    public void theFormRefusesWhatIsMissingOrPastTheLimit() throws Exception {
        open(homePrescribing());
        click(R.id.submit_btn);
        assertTrue(ShadowToast.showedToast("请输入患者姓名（15个汉字以内）"));
        fillPatient();
        click(R.id.submit_btn);
        assertTrue(ShadowToast.showedToast("请添加药材"));
        editorSaves(301, 70);
        click(R.id.submit_btn);
        assertTrue(dialog().findViewById(R.id.tips_tv) != null);
        assertEquals(null, lastPrescription());
    }

    @Test
    public void aSubmittedPrescriptionIsStoredWithItsHerbsAndUsage() throws Exception {
        server.store().doctorById("1001").put("pre_psw_status", 1);
        // With the prescription password on, the confirm dialog is followed by a password box
        // instead of a direct submit.
        server.store().doctorById("1001").put("prescription_psw", 1);
        server.store().doctorById("1001").put("service_password", "135790");
        open(homePrescribing());
        editorSaves(301, 10, 302, 12);
        fillPatient();
        click(R.id.submit_btn);
        clickIn(dialog(), R.id.dialog_button_ok);
        // A wrong password stores nothing; the test waits for a password dialog whose box has been
        // emptied.
        passwordBox().setText("000000");
        waitFor(() -> ShadowDialog.getShownDialogs().size() > 0 && passwordBox() != null && passwordBox().length() == 0);
        assertEquals(null, lastPrescription());
        passwordBox().setText("135790");
        // The correct password submits, and the prescription appears in the store asynchronously.
        waitFor(() -> lastPrescription() != null);
        JSONObject stored = lastPrescription();
        assertEquals("张三", stored.getString("nickname"));
        assertEquals(1, stored.getIntValue("gender"));
        assertEquals("失眠", stored.getString("diagnose"));
        // 7 doses, 2 a day and 200 per pack are the form's defaults, stored as they stood.
        assertEquals(7, stored.getIntValue("totle_num"));
        assertEquals(2, stored.getIntValue("signle_num"));
        assertEquals(200, stored.getIntValue("packvolume"));
        JSONArray herbs = stored.getJSONArray("medicals");
        // Herbs are stored in the order they were saved.
        assertEquals(Arrays.asList("黄芪", "当归"), Arrays.asList(herbs.getJSONObject(0).getString("name"), herbs.getJSONObject(1).getString("name")));
        assertEquals(12, herbs.getJSONObject(1).getIntValue("amount"));
    }

    @Test
    public void afterSubmittingTheFaceOrderOpensItsOrderPage() throws Exception {
        open(homePrescribing());
        editorSaves(301, 10);
        fillPatient();
        submitAndConfirm();
        waitFor(form::isFinishing);
        Intent order = next();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(lastPrescription().getIntValue("consultation_id") + "", order.getStringExtra("consultation_id"));
        // The face form finishes, opens the order page and shows this toast.
        assertTrue(ShadowToast.showedToast("开方成功"));
        Activity page = Robolectric.buildActivity(OrderDetailActivity.class, order).setup().get();
        waitFor(() -> ((TextView) page.findViewById(R.id.diagnose_tv)).length() > 0);
        assertEquals("张三  男  35岁", ((TextView) page.findViewById(R.id.patient_info_tv)).getText().toString());
        // The order page offers four share rows for the new order.
        assertEquals(4, ((RecyclerView) page.findViewById(R.id.share_rv)).getAdapter().getItemCount());
    }

    @Test
    public void anAssistantsPrescriptionWaitsForTheDoctorAndTheFormIsCleared() throws Exception {
        // Logs in as an assistant, who first chooses a studio; the first row's click starts
        // MainActivity.
        Activity studios = Robolectric.buildActivity(SelectDoctorActivity.class, logIn("13900000001", true)).setup().get();
        ((RecyclerView) studios.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> Shadows.shadowOf(studios).peekNextStartedActivity() != null);
        main = Robolectric.buildActivity(MainActivity.class, Shadows.shadowOf(studios).getNextStartedActivity()).setup().get();
        idle();
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.action_recyclerview)).getChildAt(0)).getChildAt(0).performClick();
        open(Shadows.shadowOf(main).getNextStartedActivity());
        editorSaves(301, 10);
        fillPatient();
        click(R.id.submit_btn);
        // The assistant's submit stores the prescription before any dialog is confirmed.
        waitFor(() -> lastPrescription() != null);
        // Its kind is confirm, not yet issued.
        assertEquals("confirm", lastPrescription().getString("kind"));
        clickIn(dialog(), R.id.dialog_button_ok);
        // Confirming clears the patient fields but keeps the form open for the next one.
        assertEquals("", text(R.id.patient_age_et));
        assertFalse(form.isFinishing());
    }

    @Test
    public void afterAFastOnlinePrescriptionTheChatOpens() throws Exception {
        logIn();
        Activity caller = Robolectric.buildActivity(MainActivity.class).setup().get();
        // true is the fast online start; the patient 2001's name and age fill the form.
        CommonUtils.startPrescribing(caller, 1, "2001", true);
        open(Shadows.shadowOf(caller).getNextStartedActivity());
        editorSaves(301, 10);
        ((EditText) form.findViewById(R.id.diagnose_et)).setText("失眠");
        submitAndConfirm();
        assertEquals("2001", lastPrescription().getString("pid"));
        assertEquals("王芳", lastPrescription().getString("nickname"));
        // The age is stored as the string 34, taken from patient 2001.
        assertEquals("34", lastPrescription().getString("age"));
        Intent chat = next();
        // Two activities were started: the chat for patient 2001 and MainActivity.
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(NotificationToChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2001", chat.getStringExtra("pid"));
    }

    @Test
    public void aSavedDraftContinuesWhereItStopped() throws Exception {
        open(homePrescribing());
        editorSaves(301, 10);
        fillPatient();
        Thread.sleep(710);
        click(R.id.btn_save_draft);
        waitFor(form::isFinishing);
        assertTrue(ShadowToast.showedToast("草稿保存成功"));
        JSONObject draft = server.store().find("drafts", "tmpid", 31);
        assertEquals("张三", draft.getString("nickname"));
        Thread.sleep(710);
        // Reopens draft 31 with the same mode 16 and state 1 that the drafts list passes.
        CommonUtils.startPrescribing(main, 16, 31, 1, false);
        open(Shadows.shadowOf(main).getNextStartedActivity());
        assertEquals("张三", text(R.id.patient_name_et));
        assertEquals("失眠", text(R.id.diagnose_et));
        // The draft brings back its one herb row along with the text fields.
        assertEquals(1, ((RecyclerView) form.findViewById(R.id.template_rv)).getAdapter().getItemCount());
    }

    /** Opens the 拍方审核 list and the review form of its row (0: 张伟's 颗粒 request 3002, 1: 王芳's 饮片 one 3001). */
    private PicAuthActivity openPhotoRequest(int row) throws Exception {
        // Lists the two seeded requests, clicks the given row and opens the form it starts; the
        // list activity is returned so a test can refresh it.
        logIn();
        PicAuthActivity requests = Robolectric.buildActivity(PicAuthActivity.class).setup().get();
        RecyclerView list = requests.findViewById(R.id.checkin_rv);
        // Both seeded requests must be loaded before a row can be clicked by position.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        recyclerClick(list, row, R.id.parent_layout);
        open(Shadows.shadowOf(requests).getNextStartedActivity());
        return requests;
    }

    @Test
    public void anAcceptedPhotoRequestIsSentFromItsDosageFormsPharmacyAndLeavesTheList() throws Exception {
        PicAuthActivity requests = openPhotoRequest(0);
        // A 颗粒 request opens at the granule pharmacy, not the default one.
        assertEquals("康恩贝颗粒药房", text(R.id.drug_store_name));
        // Saves the herb through the template list at supply 2, the granule pharmacy.
        editorSavesAs(2, R.id.template_rv, 301, 10);
        fillPatient();
        submitAndConfirm();
        waitFor(form::isFinishing);
        assertTrue(ShadowToast.showedToast("发送成功"));
        assertEquals("张三", lastPrescription().getString("nickname"));
        requests.findViewById(R.id.none_and_repeat_tv).performClick(); // the list's refresh
        RecyclerView list = requests.findViewById(R.id.checkin_rv);
        // After the refresh only the other request remains.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aPhotoPrescriptionCanBeRefused() throws Exception {
        openPhotoRequest(1);
        // The refuse button appears only on forms opened from a photo request.
        assertTrue(form.findViewById(R.id.pic_auth_action_refuse).isShown());
        click(R.id.pic_auth_action_refuse);
        Dialog reason = dialog();
        ((EditText) reason.findViewById(R.id.dialog_edit_text)).setText("照片不清晰");
        clickIn(reason, R.id.dialog_button_ok);
        waitFor(form::isFinishing);
        assertTrue(ShadowToast.showedToast("已拒绝"));
        assertEquals("照片不清晰", server.store().find("photo_prescriptions", "p_id", 3001).getString("reason"));
        // Refusing stores the reason and marks request 3001 as handled.
        assertEquals("已处理", server.store().find("photo_prescriptions", "p_id", 3001).getString("status"));
    }

    @Test
    public void aFormLeftUnfinishedIsRestoredOnTheNextVisit() throws Exception {
        open(homePrescribing());
        fillPatient();
        // The form's answers (service fee and the like) arrive before the doctor leaves it.
        waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // Destroys the form once its calls are done, so its saved state is written.
        controller.pause().stop().destroy();
        // Clearing the singleton means the restored values cannot come from memory.
        PrescribingSaveData.getInstance().clear();
        Thread.sleep(710);
        ViewGroup actions = main.findViewById(R.id.action_recyclerview);
        ((ViewGroup) actions.getChildAt(0)).getChildAt(0).performClick();
        open(Shadows.shadowOf(main).getNextStartedActivity());
        assertEquals("张三", text(R.id.patient_name_et));
        assertEquals("男", text(R.id.patient_sex_tv));
        assertEquals("35岁", text(R.id.patient_age_et));
        assertEquals("失眠", text(R.id.diagnose_et));
    }
}
