/*
 * Drives the consultation room, opened from the home menu entry 诊室, against clinic data in the
 * test server's store. The pending tab lists days, and each day holds its own inner RecyclerView
 * of sessions. openSession taps the first session of a day and checks that ClinicDetailActivity is
 * started with a scheduling_id extra. Other tests cover the notice that goes to all patients, the
 * settings button, and a detail screen built directly from a scheduling_id, including its
 * customer-service call. Waits of 710 ms come before taps that closely follow the screen's setup.
 */
package com.brinoza.xiaoxiniu.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.ClinicActivity;
import com.brinoza.xiaoxiniu.activity.ClinicDetailActivity;
import com.brinoza.xiaoxiniu.activity.ClinicSiteActivity;
import com.brinoza.xiaoxiniu.fragment.FinishVisitFragment;
import com.brinoza.xiaoxiniu.fragment.PendingVisitFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * The consultation room (诊室 on the home menu): pending and finished clinic sessions and one
 * session's patients.
 */
@RunWith(RobolectricTestRunner.class)
public class ClinicTest extends ArticleTestSupport {

    /**
     * homeAction taps the menu text and returns the started intent. The test builds ClinicActivity
     * from that same intent so that any extras reach it.
     */
    private ClinicActivity openClinic() throws Exception {
        Intent open = homeAction(home(), "诊室");
        assertEquals(ClinicActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(ClinicActivity.class, open).setup().get();
    }

    /**
     * The sessions arrive after the fragment is shown, so the method waits until at least one row
     * exists before returning.
     */
    private static RecyclerView list(View page) throws InterruptedException {
        RecyclerView list = page.findViewById(R.id.recycler_view);
        waitFor(() -> count(list) > 0);
        return list;
    }

    /** Taps the first session of the day at the position and returns the detail it opens. */
    private static Intent openSession(ClinicActivity clinic, RecyclerView list, int day) {
        // Each outer row is one day with its own inner list. The inner list is laid out through
        // row before its first session is taken.
        RecyclerView sessions = row(list, day).findViewById(R.id.recycler_view);
        row(sessions, 0).findViewById(R.id.parent_layout).performClick();
        Intent detail = Shadows.shadowOf(clinic).getNextStartedActivity();
        assertEquals(ClinicDetailActivity.class.getName(), detail.getComponent().getClassName());
        return detail;
    }

    /**
     * The pending tab has two days. The first day's first session shows its hospital and the
     * number booked, and opens scheduling_id 7101.
     */
    @Test
    public void pendingSessionsAreListedByDayAndOneOpens() throws Exception {
        ClinicActivity clinic = openClinic();
        RecyclerView list = list(fragmentView(clinic, PendingVisitFragment.class));
        assertEquals(2, count(list));
        View day = row(list, 0);
        assertEquals("2030-06-10 星期一", text(day, R.id.title));
        View session = row((RecyclerView) day.findViewById(R.id.recycler_view), 0);
        assertEquals("杭州市中医院", text(session, R.id.hospital_name));
        assertEquals("2人预约", text(session, R.id.persion_count));
        assertEquals("7101", openSession(clinic, list, 0).getStringExtra("scheduling_id"));
    }

    @Test
    public void finishedSessionsAreOnTheSecondTab() throws Exception {
        ClinicActivity clinic = openClinic();
        // The second tab holds FinishVisitFragment, whose list is looked up only after the switch.
        clinic.findViewById(R.id.tab_radio_1).performClick();
        RecyclerView list = list(fragmentView(clinic, FinishVisitFragment.class));
        assertEquals(1, count(list));
        assertEquals("2024-03-04 星期一", text(row(list, 0), R.id.title));
        assertEquals("7001", openSession(clinic, list, 0).getStringExtra("scheduling_id"));
    }

    /**
     * The list is loaded first, then the 710 ms wait lets the click window lapse so the notice tap
     * is taken.
     */
    @Test
    public void theDoctorNotifiesAllPatientsOfTheClinicHours() throws Exception {
        ClinicActivity clinic = openClinic();
        View page = fragmentView(clinic, PendingVisitFragment.class);
        list(page);
        Thread.sleep(710);
        assertEquals(View.VISIBLE, page.findViewById(R.id.notice_btn).getVisibility());
        page.findViewById(R.id.notice_btn).performClick();
        assertEquals("确认后系统将给您的全部患者发送知了诊室出诊信息", dialogText());
        confirm();
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Confirming sends one request, and the server records exactly one notice row.
        assertEquals(1, server.store().table("clinic_notices").size());
    }

    /**
     * The wait lets the click window lapse after setup, so the right button's tap starts
     * ClinicSiteActivity.
     */
    @Test
    public void theRoomOpensTheClinicSettings() throws Exception {
        ClinicActivity clinic = openClinic();
        Thread.sleep(710);
        clinic.findViewById(R.id.btn_right).performClick();
        assertEquals(ClinicSiteActivity.class.getName(),
                Shadows.shadowOf(clinic).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSessionShowsItsClinicAndPatientsAndCallsCustomerService() throws Exception {
        // The detail screen is built directly from a scheduling_id extra, without going through
        // the room. logIn runs first so its requests carry a session.
        logIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ClinicDetailActivity.class);
        open.putExtra("scheduling_id", "7101");
        ClinicDetailActivity detail = Robolectric.buildActivity(ClinicDetailActivity.class, open).setup().get();
        RecyclerView patients = detail.findViewById(R.id.recycler_view);
        // The two patients load after setup. The header texts are read only once they have
        // arrived.
        waitFor(() -> count(patients) == 2);
        assertEquals("杭州市中医院", text(detail.getWindow().getDecorView(), R.id.hospital_name));
        assertEquals("中医内科3诊室", text(detail.getWindow().getDecorView(), R.id.room_name));
        assertEquals("2030-06-10 星期一 上午 08:30-11:30", text(detail.getWindow().getDecorView(), R.id.time_snap));

        Thread.sleep(710);
        detail.findViewById(R.id.btn_right).performClick();
        assertTrue(dialogText().contains("400-555-0100"));
        confirm();
        // Confirming the dialog starts an ACTION_VIEW intent with a tel: URI. Its number is the
        // one shown in the dialog, with the dashes removed.
        Intent dial = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:4005550100", dial.getDataString());
    }
}
