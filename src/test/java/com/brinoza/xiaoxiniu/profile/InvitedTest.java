/*
 * Drives the home screen's two invitation entries. A menu helper logs in, opens the home screen
 * and taps the entry with a given label. The patient path then builds the started InvitedActivity,
 * waits for its QR image, and checks both saving a PNG under external storage and a share intent
 * for WeChat. The doctor path needs no new screen: it reads the card dialog the tap opens. Every
 * test runs against the seeded fake server through the shared logIn, tap, started and waitFor
 * helpers.
 */
package com.brinoza.xiaoxiniu.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.InvitedActivity;
import com.brinoza.xiaoxiniu.activity.MainActivity;
import com.brinoza.xiaoxiniu.view.dialog.InvitedDoctorQrcodeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/**
 * Inviting patients with the doctor's QR code (37.1-37.3) and doctors with the doctor's card,
 * from the home screen's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitedTest extends ProfileTestSupport {

    /** Taps the home menu entry with the label. */
    private MainActivity homeMenu(String label) throws InterruptedException {
        // logIn supplies the intent for a signed-in doctor, and setup takes the activity through
        // create, start and resume before the menu list is searched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        // withText returns the TextView showing exactly the label, or null if no entry shows it.
        View item = withText(main.findViewById(R.id.action_recyclerview), label);
        // Climbs from the label up to the view whose grandparent is the TransformersLayout, so the
        // tap goes to that whole entry view rather than to the text inside it.
        while (!(item.getParent().getParent() instanceof com.zaaach.transformerslayout.TransformersLayout)) {
            item = (View) item.getParent();
        }
        // tap sleeps past BaseActivity's 700 ms click guard before clicking, then runs the main
        // looper.
        tap(item);
        return main;
    }

    private InvitedActivity invited() throws InterruptedException {
        MainActivity main = homeMenu("邀请患者");
        // started asserts that the menu tap launched InvitedActivity and returns its intent; a new
        // instance is then built from that intent because Robolectric only records the start.
        InvitedActivity invited = Robolectric.buildActivity(InvitedActivity.class, started(main, InvitedActivity.class)).setup().get();
        ImageView qrcode = invited.findViewById(R.id.qrcode_iv);
        // The QR bitmap arrives asynchronously, so the helper returns only once the image view has
        // a drawable.
        waitFor(() -> qrcode.getDrawable() != null);
        return invited;
    }

    @Test
    public void theQrcodeIsShownAndSaved() throws Exception {
        InvitedActivity invited = invited();
        // Granting the storage permission first keeps the save from stopping at a permission
        // request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The copy to save loads in the background; a tap before it is there is told so.
        waitFor(() -> {
            try {
                // The tap is repeated inside the poll: a tap made before the copy has loaded only
                // gets a different toast, and polling ends at the first success toast.
                tap(invited.findViewById(R.id.save_to_local_btn));
            } catch (InterruptedException e) {
                // The condition lambda cannot throw tap's checked InterruptedException, so it is
                // rethrown unchecked.
                throw new RuntimeException(e);
            }
            return "图片保存成功".equals(ShadowToast.getTextOfLatestToast());
        });
        File[] saved = new File(Environment.getExternalStorageDirectory(), "picture").listFiles();
        // Exactly one file shows that only the final tap saved anything, and the pattern requires
        // the qrcode_ prefix, a numeric part and the .png extension.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("qrcode_\\d+\\.png"));
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void theInvitationIsSharedToWechat() throws Exception {
        // The seeded doctor's name is changed before the screen loads, so the share title can be
        // checked for it.
        server.store().doctorById("1001").put("name", "王强");
        InvitedActivity invited = invited();
        tap(invited.findViewById(R.id.share_to_wechat_btn));
        // The share waits 1.3 s for its icon.
        waitFor(() -> {
            // Each poll moves the fake clock 100 ms, so the 1.3 s wait passes after about 13 polls
            // with no real waiting.
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            return Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        // The share is started from the application context, so it is read from the application's
        // shadow, not the activity's.
        Intent wechat = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(wechat);
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
        String extras = wechat.getExtras().toString();
        // Bundle.toString lists every extra, so substring checks find the link carrying docid 1001
        // and the title built from the name set above; the whole extras string serves as the
        // failure message.
        assertTrue(extras, extras.contains("https://p.clinic.example/doctor/details?pageFrom=share&docid=1001"));
        assertTrue(extras, extras.contains("王强医生邀请您在线问诊"));
    }

    @Test
    public void aDoctorIsInvitedWithTheDoctorsCard() throws Exception {
        // This entry opens a dialog in place instead of starting a screen, so no started check
        // follows.
        homeMenu("邀请医生");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(InvitedDoctorQrcodeDialog.class, dialog.getClass());
        // The name and the title are read from the seeded doctor's record.
        assertEquals("李明", ((TextView) dialog.findViewById(R.id.name)).getText().toString());
        assertEquals("主治医师", ((TextView) dialog.findViewById(R.id.verify_status)).getText().toString());
        ImageView qrcode = dialog.findViewById(R.id.qrcode_iv);
        waitFor(() -> qrcode.getDrawable() != null);
    }
}
