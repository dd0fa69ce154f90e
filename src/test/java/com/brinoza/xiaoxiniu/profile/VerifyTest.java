/*
 * Robolectric tests of the check the mine tab makes before opening the homepage, and of the
 * verification screens that follow. Each test checks the toast for refused input, which screen is
 * started next, and the doctor record in server.store(). Gate tests begin on the mine tab through
 * mineTab. Screen tests set the record's status first, then log in and build the screen directly.
 * Photo uploads finish in the background, so the tests wait for them by polling the User singleton
 * or a view's visibility.
 */
package com.brinoza.xiaoxiniu.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;


import com.alibaba.fastjson.JSONObject;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.MainActivity;
import com.brinoza.xiaoxiniu.activity.VerifyInfoActivity;
import com.brinoza.xiaoxiniu.activity.VerifyInstitutionInfoActivity;
import com.brinoza.xiaoxiniu.activity.VerifyInstitutionPicActivity;
import com.brinoza.xiaoxiniu.activity.VerifyPicActivity;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.fragment.MineFragment;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;
import com.brinoza.xiaoxiniu.view.dialog.VerifyingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The verification gate of the mine tab and the verification screens: practitioner identity
 * (76.1) and photos, fast institution onboarding (77.1) and the institution's photos (82.1).
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyTest extends ProfileTestSupport {

    /**
     * Searches the attached fragments for the MineFragment and looks the id up in its view. It
     * throws AssertionError if that fragment is not attached, and a NullPointerException if the
     * fragment has no view yet.
     */
    private static View mine(MainActivity main, int id) {
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                return fragment.getView().findViewById(id);
            }
        }
        throw new AssertionError("no mine tab");
    }

    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Picks the job title at the index in the picker the row opens. */
    private static void pickJobTitle(View row, int index) throws InterruptedException {
        tap(row);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's wheel has no id of its own, so it is found from the "确定" button: it is
        // child 1 of that button's grandparent. A change to the picker's layout breaks this
        // lookup.
        NumberPicker wheel = (NumberPicker) ((ViewGroup) withText(picker.getWindow().getDecorView(), "确定").getParent().getParent()).getChildAt(1);
        // NumberPicker.setValue does not notify value-change listeners, so only the value read on
        // confirm matters; index 2 gives 副主任医师, as the test below checks.
        wheel.setValue(index);
        tap(withText(picker.getWindow().getDecorView(), "确定"));
    }

    @Test
    public void anUnverifiedDoctorIsAskedToVerify() throws Exception {
        // The name row of this account shows the phone number.
        MainActivity main = mineTab(1);
        assertEquals("13800000000", ((TextView) mine(main, R.id.real_name_tv)).getText().toString());
        tap(mine(main, R.id.userinfo_layout));
        // The gate starts nothing; it shows the reminder dialog instead.
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("认证提醒", dialogText(dialog, R.id.dialog_title_text));
        assertEquals("为了给您提供更全面的服务，请先完善医师执业信息认证", dialogText(dialog, R.id.dialog_content_text));
        tap(dialog.findViewById(R.id.dialog_button_ok));
        // Confirming the reminder opens the identity screen.
        started(main, VerifyInfoActivity.class);
    }

    @Test
    public void aDoctorUnderReviewIsToldToWait() throws Exception {
        MainActivity main = mineTab(3);
        // For this account, the row shows VerifyingDialog instead of starting a screen.
        tap(mine(main, R.id.mine_btn_l10));
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
        assertEquals(VerifyingDialog.class, ShadowDialog.getLatestDialog().getClass());
    }

    @Test
    public void theIdentityIsSubmittedAndAFieldLeftOutRefused() throws Exception {
        // The status is put on the record before logIn so the logged-in user carries it.
        server.store().doctorById("1001").put("status", 1);
        logIn();
        VerifyInfoActivity screen = Robolectric.buildActivity(VerifyInfoActivity.class, new Intent()).setup().get();
        ((EditText) screen.findViewById(R.id.real_name_et)).setText("王建国");
        pickJobTitle(screen.findViewById(R.id.job_title_btn), 2);
        assertEquals("副主任医师", ((TextView) screen.findViewById(R.id.job_title_tv)).getText().toString());
        ((EditText) screen.findViewById(R.id.department_et)).setText("针灸科");
        ((EditText) screen.findViewById(R.id.company_name_et)).setText("");
        // An empty institution name is refused with a toast, and no next screen starts.
        tap(screen.findViewById(R.id.next_btn));
        assertEquals("请填写正确的医疗机构名称", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());

        ((EditText) screen.findViewById(R.id.company_name_et)).setText("浙江省中医院");
        tap(screen.findViewById(R.id.next_btn));
        // Submission is asynchronous; peeking leaves the intent in place for started() to check.
        waitFor(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        started(screen, VerifyPicActivity.class);
        JSONObject doctor = server.store().doctorById("1001");
        assertEquals("王建国", doctor.getString("name"));
        assertEquals("副主任医师", doctor.getString("ptitle"));
        assertEquals("针灸科", doctor.getString("department"));
        assertEquals("浙江省中医院", doctor.getString("hospital"));
        // Submitting the identity moves the status from 1 to 2, both on the server and in the
        // singleton.
        assertEquals(2, doctor.getIntValue("status"));
        assertEquals(2, User.getInstance().getStatus());
    }

    @Test
    public void thePhotosAreSubmittedForReview() throws Exception {
        server.store().doctorById("1001").put("status", 2);
        logIn();
        VerifyPicActivity screen = Robolectric.buildActivity(VerifyPicActivity.class, new Intent()).setup().get();
        // With nothing uploaded, the first check to fail is the ID card.
        tap(screen.findViewById(R.id.submit_btn));
        assertEquals("请上传身份证正反面照片", ShadowToast.getTextOfLatestToast());

        // Two sides of the ID card, then one licence and one certificate, each from its add tile.
        int[][] uploads = {{R.id.id_card_rv, 0}, {R.id.id_card_rv, 1}, {R.id.license_rv, 0}, {R.id.certificate_rv, 0}};
        for (int i = 0; i < uploads.length; i++) {
            tap(row(screen.findViewById(uploads[i][0]), uploads[i][1]).findViewById(R.id.parent_layout));
            pickPhoto(screen);
            // Copied into an effectively final local so the lambda can use it. The three list
            // sizes must add up to i + 1, so each upload completes before the next tile is tapped.
            int uploaded = i + 1;
            waitFor(() -> User.getInstance().getId_card().size() + User.getInstance().getLicense_img().size()
                    + User.getInstance().getCertificate_img().size() == uploaded);
        }
        tap(screen.findViewById(R.id.submit_btn));
        waitFor(screen::isFinishing);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        started(screen, MainActivity.class);
        JSONObject doctor = server.store().doctorById("1001");
        // Submitting the photos moves the status from 2 to 3.
        assertEquals(3, doctor.getIntValue("status"));
        assertEquals(2, doctor.getJSONArray("id_card").size());
        // The licence URL kept by the singleton must be the one the server stored.
        assertEquals(User.getInstance().getLicense_img().get(0).getImg_url(), doctor.getJSONArray("license_img").getJSONObject(0).getString("img_url"));
        assertEquals(1, doctor.getJSONArray("certificate_img").size());
    }

    @Test
    public void anInstitutionDoctorOnboardsFast() throws Exception {
        MainActivity main = mineTab(6);
        tap(mine(main, R.id.userinfo_layout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("极速入驻通道", dialogText(dialog, R.id.dialog_title_text));
        tap(dialog.findViewById(R.id.dialog_button_ok));
        VerifyInstitutionInfoActivity screen = Robolectric.buildActivity(VerifyInstitutionInfoActivity.class,
                started(main, VerifyInstitutionInfoActivity.class)).setup().get();
        // The real name is prefilled from the doctor's record.
        assertEquals("李明", ((EditText) screen.findViewById(R.id.real_name_et)).getText().toString());
        ((EditText) screen.findViewById(R.id.idcard_num_et)).setText("330102198505052345");
        tap(screen.findViewById(R.id.submit_btn));
        // An ID number alone is refused until a practice category is chosen.
        assertEquals("请选择执业类别", ShadowToast.getTextOfLatestToast());

        tap(screen.findViewById(R.id.chinese_medicine_btn));
        tap(screen.findViewById(R.id.submit_btn));
        // The latest-dialog slot still holds the first dialog until the result appears, so the
        // wait asks for a different CustomDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog() instanceof CustomDialog);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("入驻成功", dialogText(done, R.id.dialog_title_text));
        JSONObject doctor = server.store().doctorById("1001");
        // After choosing the 中医 category, the record holds status 7, doctor_type 0 and the entered
        // ID number.
        assertEquals(7, doctor.getIntValue("status"));
        assertEquals(0, doctor.getIntValue("doctor_type"));
        assertEquals("330102198505052345", doctor.getString("id_card_code"));
        tap(done.findViewById(R.id.dialog_button_ok));
        // Confirming the success dialog finishes the screen and returns to MainActivity.
        assertTrue(screen.isFinishing());
        started(screen, MainActivity.class);
    }

    @Test
    public void theInstitutionPhotosAreSubmitted() throws Exception {
        MainActivity main = mineTab(7);
        View notice = mine(main, R.id.notice_tv);
        // This account's mine tab shows the notice, and tapping it opens the institution photo
        // screen.
        assertEquals(View.VISIBLE, notice.getVisibility());
        tap(notice);
        VerifyInstitutionPicActivity screen = Robolectric.buildActivity(VerifyInstitutionPicActivity.class,
                started(main, VerifyInstitutionPicActivity.class)).setup().get();
        tap(screen.findViewById(R.id.submit_btn));
        // With no photos uploaded, the check that fails first is the institution's practice
        // licence.
        assertEquals("请上传医疗机构执业许可证", ShadowToast.getTextOfLatestToast());

        tap(screen.findViewById(R.id.group2_img1));
        pickPhoto(screen);
        // The upload has finished once the tile's delete button becomes visible.
        waitFor(() -> screen.findViewById(R.id.group2_img1_delete_btn).getVisibility() == View.VISIBLE);
        tap(screen.findViewById(R.id.submit_btn));
        // With only the licence uploaded, submitting reveals the certificate section instead of
        // finishing.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.certificate_parent).getVisibility());
        tap(screen.findViewById(R.id.group3_img1));
        pickPhoto(screen);
        waitFor(() -> screen.findViewById(R.id.group3_img1_delete_btn).getVisibility() == View.VISIBLE);
        tap(screen.findViewById(R.id.submit_btn));
        waitFor(screen::isFinishing);
        JSONObject doctor = server.store().doctorById("1001");
        // Submitting both photos moves the status to 8, with one image in each list.
        assertEquals(8, doctor.getIntValue("status"));
        assertEquals(1, doctor.getJSONArray("license_img").size());
        assertEquals(1, doctor.getJSONArray("certificate_img").size());
        // The mine tab hears the refresh and drops the notice.
        assertEquals(View.GONE, notice.getVisibility());
        // The stored licence URL must be non-empty.
        assertFalse(doctor.getJSONArray("license_img").getJSONObject(0).getString("img_url").isEmpty());
    }
}
