/*
 * Robolectric test that downloads a certificate with 10 days left through the signing SDK, then
 * builds the main activity. It checks that the frame shows the sign tip and, after the mine page's
 * delayed broadcast, a YwxCertOverDialog. Confirming that dialog must start YwxSignManageActivity.
 * The day count is handed over in a system property set only around the certDown call. The finally
 * block downloads a 365-day certificate again, so the short one does not carry over into later
 * tests.
 */
package com.brinoza.xiaoxiniu.reach;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import com.brinoza.xiaoxiniu.AppTestSupport;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.MainActivity;
import com.brinoza.xiaoxiniu.activity.YwxSignManageActivity;
import com.brinoza.xiaoxiniu.view.dialog.YwxCertOverDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import cn.org.bjca.sdk.core.kit.BJCASDK;

/**
 * The mine page's "certificate running out" broadcast reaches the main frame, which shows the tip.
 */
@RunWith(RobolectricTestRunner.class)
public class YwxCertOverTest extends AppTestSupport {

    /** The phone's certificate, downloaded for the given number of days. */
    private static void certificate(String days) {
        // The property is cleared straight after the call so it affects only this download.
        System.setProperty("bjca.certDays", days);
        // The result callback is ignored; the download is only a setup step here.
        BJCASDK.getInstance().certDown(RuntimeEnvironment.getApplication(), "", "13800000000", result -> { });
        System.clearProperty("bjca.certDays");
    }

    /**
     * Returns the last YwxCertOverDialog that is still showing, or null while none is.
     */
    private static Dialog shown() {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof YwxCertOverDialog && d.isShowing()) {
                found = d;
            }
        }
        return found;
    }

    @Test
    public void aCertificateRunningOutIsTippedAndOpensTheSignManagement() throws Exception {
        // The record gets an openid before logIn, so the logged-in user carries it.
        server.store().doctorById("1001").put("ywx_openid", "ywx-openid-1001");
        certificate("10");
        try {
            // logIn returns the intent the main activity is built from.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
            waitFor(() -> main.findViewById(R.id.ywx_sign_tip).getVisibility() == View.VISIBLE);
            // The mine page sends its broadcast 2.5 s later.
            ShadowSystemClock.advanceBy(Duration.ofMillis(2600));
            // The shadow clock has already been moved past the 2.5 s delay, so the dialog can
            // appear.
            waitFor(() -> shown() != null);
            Dialog tip = shown();
            tip.findViewById(R.id.dialog_button_ok).performClick();
            // The clock is moved one more second before the test waits for the screen to start.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
            assertEquals(YwxSignManageActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Runs even if the test fails, so the SDK does not keep the 10-day certificate.
            certificate("365");
        }
    }
}
