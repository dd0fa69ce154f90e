/*
 * Tests of the consultation fee screens and the free-consultation switch. Most of them are opened
 * from the service-settings menu with tap() and open(); the clinic screen is instead built
 * directly after logIn(). A fee is set by tapping a row and typing into the InputDialog through
 * enterInDialog. The test waits for the label to change, then checks the doctor record and the
 * User singleton. Fees are typed in yuan and stored at 100 times that value.
 */
package com.brinoza.xiaoxiniu.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.ClinicSiteActivity;
import com.brinoza.xiaoxiniu.activity.IMSiteActivity;
import com.brinoza.xiaoxiniu.activity.PhoneSiteActivity;
import com.brinoza.xiaoxiniu.activity.ServiceSettingActivity;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.view.AdvisoryWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * The consultation fees and the free-consultation switch, reached from 服务设置.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceFeeTest extends ServiceTestSupport {

    @Test
    public void anUnverifiedDoctorIsAskedToVerifyFirst() throws Exception {
        // status 1 marks the doctor as unverified, so the drug-site button shows "认证提醒" instead of
        // starting a screen.
        doctor().put("status", 1);
        ServiceSettingActivity setting = openServiceSetting();
        tap(setting.findViewById(R.id.drug_site_btn));
        assertEquals("认证提醒", ((TextView) latestDialog().findViewById(R.id.dialog_title_text)).getText().toString());
        // Null means no activity was started.
        assertNull(Shadows.shadowOf(setting).getNextStartedActivity());
    }

    @Test
    public void theConsultationFeeIsSet() throws Exception {
        ServiceSettingActivity setting = openServiceSetting();
        tap(setting.findViewById(R.id.pic_service_btn));
        IMSiteActivity im = open(setting, IMSiteActivity.class);
        // The seeded fee of 2000 is shown as 20元/次.
        assertEquals("20元/次", ((TextView) im.findViewById(R.id.service_flag)).getText().toString());
        tap(im.findViewById(R.id.service_btn_1));
        enterInDialog("35");
        // Worked case: 35 typed in the dialog is stored as 3500.
        waitFor(() -> doctor().getIntValue("fee") == 3500);
        waitFor(() -> "35元/次".equals(((TextView) im.findViewById(R.id.service_flag)).getText().toString()));
        assertEquals(3500, User.getInstance().getFee());
    }

    @Test
    public void anEmptyFeeIsRefused() throws Exception {
        ServiceSettingActivity setting = openServiceSetting();
        tap(setting.findViewById(R.id.pic_service_btn));
        IMSiteActivity im = open(setting, IMSiteActivity.class);
        tap(im.findViewById(R.id.service_btn_1));
        enterInDialog("");
        // An empty entry is refused on the spot: a toast is shown, the dialog stays open and the
        // seeded 2000 is kept.
        assertEquals("请输入您想设置的价格，默认为15元", ShadowToast.getTextOfLatestToast());
        assertTrue(latestDialog().isShowing());
        assertEquals(2000, doctor().getIntValue("fee"));
    }

    @Test
    public void freeConsultationIsTurnedOn() throws Exception {
        ServiceSettingActivity setting = openServiceSetting();
        tap(setting.findViewById(R.id.pic_service_btn));
        IMSiteActivity im = open(setting, IMSiteActivity.class);
        // Toggling the check box sets free_consult_flag to 1 in User and in the record.
        tap(im.findViewById(R.id.btn_check));
        waitFor(() -> User.getInstance().getFree_consult_flag() == 1);
        assertEquals(1, doctor().getIntValue("free_consult_flag"));
    }

    @Test
    public void thePhoneFeeIsSet() throws Exception {
        ServiceSettingActivity setting = openServiceSetting();
        tap(setting.findViewById(R.id.phone_service_btn));
        PhoneSiteActivity phone = open(setting, PhoneSiteActivity.class);
        assertEquals("3元/次", ((TextView) phone.findViewById(R.id.dial_flag)).getText().toString());
        tap(phone.findViewById(R.id.service_btn_2));
        enterInDialog("50");
        waitFor(() -> "50元/次".equals(((TextView) phone.findViewById(R.id.dial_flag)).getText().toString()));
        // 50 typed in the dialog becomes a dial_fee of 5000.
        assertEquals(5000, doctor().getIntValue("dial_fee"));
        assertEquals(5000, User.getInstance().getDial_fee());
    }

    @Test
    public void thePhoneHoursOpenTheirPage() throws Exception {
        ServiceSettingActivity setting = openServiceSetting();
        tap(setting.findViewById(R.id.phone_service_btn));
        PhoneSiteActivity phone = open(setting, PhoneSiteActivity.class);
        tap(phone.findViewById(R.id.service_btn_3));
        // The hours page is a web page: the tap starts AdvisoryWebView, with the URL carried in
        // the "url" extra.
        Intent page = Shadows.shadowOf(phone).getNextStartedActivity();
        assertEquals(AdvisoryWebView.class.getName(), page.getComponent().getClassName());
        String token = User.getInstance().getToken(RuntimeEnvironment.getApplication());
        // The URL carries the session token from User and source_from=android as query parameters.
        assertEquals("https://d.backend.example/personal-info/set-phone-time?tk=" + token + "&source_from=android", page.getStringExtra("url"));
    }

    @Test
    public void theClinicShowsItsProjectsAndTakesAFee() throws Exception {
        logIn();
        // Built directly from an intent, without the menu, so logIn() is called first for the
        // session.
        ClinicSiteActivity clinic = Robolectric.buildActivity(ClinicSiteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClinicSiteActivity.class)).setup().get();
        RecyclerView projects = clinic.findViewById(R.id.recycler_view);
        // Waits until the project list has loaded the three projects the store holds.
        waitFor(() -> projects.getAdapter().getItemCount() == 3);
        tap(clinic.findViewById(R.id.clinic_fee_rl));
        enterInDialog("80");
        waitFor(() -> "80元/次".equals(((TextView) clinic.findViewById(R.id.offline_flag)).getText().toString()));
        // 80 typed in the dialog becomes a clinic_fee of 8000.
        assertEquals(8000, doctor().getIntValue("clinic_fee"));
        assertEquals(8000, User.getInstance().getClinic_fee());
    }
}
