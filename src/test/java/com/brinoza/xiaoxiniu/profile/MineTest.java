/*
 * Checks two entries of the mine tab. For the about screen, it checks the version line, the update
 * check with and without a newer version, and the two agreement pages. For the patient export, it
 * checks the mail-address rule, the privacy prompt and the request the server stores. Each flow
 * taps an entry, builds the started screen from its recorded intent, then asserts on toasts,
 * dialogs, next-started intents and the fake server's tables.
 */
package com.brinoza.xiaoxiniu.profile;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.AboutActivity;
import com.brinoza.xiaoxiniu.activity.ExportPatientActivity;
import com.brinoza.xiaoxiniu.activity.MainActivity;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.view.CustomWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The about screen and the patient export (33.1), from the mine tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends ProfileTestSupport {

    @Test
    public void aboutShowsTheVersionTheUpdateAndTheAgreements() throws Exception {
        // mineTab writes status 4 into the seeded doctor's record before logging in, then opens
        // the tab.
        MainActivity main = mineTab(4);
        tap(main.findViewById(R.id.mine_btn_l6));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started(main, AboutActivity.class)).setup().get();
        assertEquals("当前版本 V1.0.0",
                ((TextView) about.findViewById(R.id.version_tv)).getText().toString());
        tap(about.findViewById(R.id.update_btn));
        // With no newer version set on User yet, the update check only shows a toast.
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        tap(about.findViewById(R.id.protocol_btn));
        // Both agreements open the same CustomWebView screen; only the title extra tells them
        // apart.
        assertEquals("用户协议", started(about, CustomWebView.class).getStringExtra("title"));
        tap(about.findViewById(R.id.secrecy_btn));
        assertEquals("隐私政策", started(about, CustomWebView.class).getStringExtra("title"));

        // A newer version found at start is offered for download.
        User.getInstance().force = 1;
        // Setting force, cv and dUrl on the User singleton makes the next update tap offer version
        // 2.1.0 with that download address.
        User.getInstance().cv = "2.1.0";
        User.getInstance().dUrl = "https://d.clinic.example/app/download";
        tap(about.findViewById(R.id.update_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 V2.1.0", ((TextView) dialog.findViewById(R.id.dialog_title_text)).getText().toString());
        // Confirming starts an ACTION_VIEW intent for the download address, read from the about
        // screen's shadow.
        tap(dialog.findViewById(R.id.dialog_button_ok));
        Intent download = Shadows.shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://d.clinic.example/app/download", download.getDataString());
    }

    @Test
    public void thePatientListIsAskedForByMail() throws Exception {
        MainActivity main = mineTab(4);
        tap(main.findViewById(R.id.mine_btn_l4));
        ExportPatientActivity export = Robolectric.buildActivity(ExportPatientActivity.class, started(main, ExportPatientActivity.class)).setup().get();
        EditText email = export.findViewById(R.id.email);
        email.setText("liming@clinic");
        // An address with no dot after the @ is refused with a toast before any prompt appears.
        tap(export.findViewById(R.id.btn_export));
        assertEquals("请填写正确的邮箱", ShadowToast.getTextOfLatestToast());

        email.setText("liming@clinic.example");
        tap(export.findViewById(R.id.btn_export));
        // A valid address first brings up the privacy prompt, and the success toast is awaited
        // only after that prompt is confirmed.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertEquals("温馨提示", ((TextView) privacy.findViewById(R.id.dialog_title_text)).getText().toString());
        tap(privacy.findViewById(R.id.dialog_button_ok));
        // The success toast follows the server call, so it is polled for rather than asserted at
        // once.
        waitFor(() -> "申请成功，请勿重复申请".equals(ShadowToast.getTextOfLatestToast()));
        // Row 0 of patient_exports holds the request, with the typed address and the logged-in
        // doctor's id.
        assertEquals("liming@clinic.example", server.store().table("patient_exports").getJSONObject(0).getString("email"));
        assertEquals("1001", server.store().table("patient_exports").getJSONObject(0).getString("docid"));
    }
}
