/*
 * Tests of the prescription settings screen, reached through openDrugSite from the
 * service-settings menu. Each test taps a control and answers the dialog or child screen that
 * appears. It then waits for the screen or the activity to reach the expected state, and finally
 * checks the doctor record in the server store and, in most tests, the User singleton. The
 * password tests seed pre_psw_status and prescription_psw on the record before opening the screen,
 * because these fields decide which password path the tests expect.
 */
package com.brinoza.xiaoxiniu.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.DrugSiteActivity;
import com.brinoza.xiaoxiniu.activity.ServicePasswordActivity;
import com.brinoza.xiaoxiniu.activity.ServiceSettingActivity;
import com.brinoza.xiaoxiniu.application.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * 开方设置: the service-fee share, the follow-up days and the prescription service password.
 */
@RunWith(RobolectricTestRunner.class)
public class DrugSiteTest extends ServiceTestSupport {

    /**
     * open() asserts that the next started activity is DrugSiteActivity and builds it from that
     * intent, so this fails if the tap shows something else, such as the verification prompt an
     * unverified doctor gets.
     */
    private DrugSiteActivity openDrugSite() throws Exception {
        ServiceSettingActivity setting = openServiceSetting();
        tap(setting.findViewById(R.id.drug_site_btn));
        return open(setting, DrugSiteActivity.class);
    }

    /**
     * findViewsWithText matches text that contains the query, ignoring case, so the first match in
     * layout order wins; if nothing matches, get(0) throws IndexOutOfBoundsException.
     */
    private static View viewWithText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void theServiceFeeShareIsPicked() throws Exception {
        DrugSiteActivity drugSite = openDrugSite();
        tap(drugSite.findViewById(R.id.service_btn_6));
        // The dialog's decor view is searched so the picker is found without knowing the dialog's
        // layout ids.
        View picker = latestDialog().getWindow().getDecorView();
        // Worked case: picker value 2 is expected to show "药品费用的 10%" and to store a proportion of
        // 10.
        findPicker(picker).setValue(2);
        viewWithText(picker, "确定").performClick();
        // The save completes asynchronously, so the test polls the label first; the record and
        // User are only checked after the label changes.
        waitFor(() -> "药品费用的 10%".equals(((TextView) drugSite.findViewById(R.id.service_fee_scale_tv)).getText().toString()));
        assertEquals(10, doctor().getIntValue("proportion"));
        assertEquals(10, User.getInstance().getProportion());
    }

    /**
     * Depth-first search that returns the first NumberPicker in child order, or null if there is
     * none.
     */
    private static NumberPicker findPicker(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker picker = findPicker(((ViewGroup) view).getChildAt(i));
                if (picker != null) {
                    return picker;
                }
            }
        }
        return null;
    }

    @Test
    public void theFollowUpDaysArePicked() throws Exception {
        DrugSiteActivity drugSite = openDrugSite();
        // The seeded record gives 7 follow-up days before any change is made.
        assertEquals("7天", ((TextView) drugSite.findViewById(R.id.followup_tv)).getText().toString());
        tap(drugSite.findViewById(R.id.follow_site_btn));
        Dialog dialog = latestDialog();
        RecyclerView days = dialog.findViewById(R.id.notice_time_rv);
        viewWithText(days, "14天").performClick();
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        // Runs the closing animation of the dialog before the label is polled.
        animate();
        waitFor(() -> "14天".equals(((TextView) drugSite.findViewById(R.id.followup_tv)).getText().toString()));
        assertEquals(14, doctor().getIntValue("follow_sheet_days"));
        assertEquals(14, User.getInstance().getFollow_sheet_days());
    }

    @Test
    public void aFirstPasswordIsAskedForThenSet() throws Exception {
        // pre_psw_status 1 makes the password row visible, as asserted on the next lines.
        doctor().put("pre_psw_status", 1);
        DrugSiteActivity drugSite = openDrugSite();
        assertEquals(View.VISIBLE, drugSite.findViewById(R.id.drug_pwd_parent).getVisibility());
        tap(drugSite.findViewById(R.id.drug_pwd_parent));
        Dialog prompt = latestDialog();
        assertEquals("设置服务密码", ((TextView) prompt.findViewById(R.id.dialog_title_text)).getText().toString());
        // Confirming the "设置服务密码" prompt is what starts ServicePasswordActivity; open() below
        // checks for it.
        prompt.findViewById(R.id.dialog_button_ok).performClick();
        animate();
        ServicePasswordActivity password = open(drugSite, ServicePasswordActivity.class);
        ((EditText) password.findViewById(R.id.password_et)).setText("135790");
        ((EditText) password.findViewById(R.id.password_repeat_et)).setText("135790");
        tap(password.findViewById(R.id.save_btn));
        // The save is asynchronous; the screen finishing marks that it is done.
        waitFor(password::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("135790", doctor().getString("service_psw"));
        // After a successful first set, the User flag prescription_psw reads 1.
        assertEquals(1, User.getInstance().getPrescription_psw());
    }

    @Test
    public void aPasswordIsResetWithTheIdCard() throws Exception {
        doctor().put("pre_psw_status", 1);
        // With prescription_psw already 1, the tap skips the prompt and opens the reset form,
        // which asks for the ID card and labels its button "确认修改".
        doctor().put("prescription_psw", 1);
        DrugSiteActivity drugSite = openDrugSite();
        tap(drugSite.findViewById(R.id.drug_pwd_parent));
        ServicePasswordActivity password = open(drugSite, ServicePasswordActivity.class);
        assertEquals("确认修改", ((TextView) password.findViewById(R.id.save_btn)).getText().toString());
        ((EditText) password.findViewById(R.id.idcard_et)).setText("011234");
        ((EditText) password.findViewById(R.id.password_et)).setText("246810");
        ((EditText) password.findViewById(R.id.password_repeat_et)).setText("246810");
        tap(password.findViewById(R.id.save_btn));
        waitFor(password::isFinishing);
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("246810", doctor().getString("service_psw"));
    }

    @Test
    public void passwordsThatDifferAreRefused() throws Exception {
        doctor().put("pre_psw_status", 1);
        doctor().put("prescription_psw", 1);
        DrugSiteActivity drugSite = openDrugSite();
        tap(drugSite.findViewById(R.id.drug_pwd_parent));
        ServicePasswordActivity password = open(drugSite, ServicePasswordActivity.class);
        ((EditText) password.findViewById(R.id.idcard_et)).setText("011234");
        ((EditText) password.findViewById(R.id.password_et)).setText("246810");
        ((EditText) password.findViewById(R.id.password_repeat_et)).setText("246811");
        tap(password.findViewById(R.id.save_btn));
        // A mismatch is checked without waiting, so the toast is already there.
        assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(password.isFinishing());
        // Nothing reached the server, so service_psw is still absent.
        assertNull(doctor().getString("service_psw"));
    }
}
