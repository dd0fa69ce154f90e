/*
 * Checks the mine tab of the main screen against the doctor record with id "1001" in the test
 * server's store. Each test edits that record before openMain, so the page loads the edited
 * values. The test then opens the tab or taps entries through helpers inherited from
 * AccountTestSupport. It asserts on views of the MineFragment and on the intent Robolectric
 * records as the next started activity.
 */
package com.brinoza.xiaoxiniu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.DoctorAssistantActivity;
import com.brinoza.xiaoxiniu.activity.ExportPatientActivity;
import com.brinoza.xiaoxiniu.activity.MainActivity;
import com.brinoza.xiaoxiniu.activity.SiteActivity;
import com.brinoza.xiaoxiniu.activity.UserInfoActivity;
import com.brinoza.xiaoxiniu.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * The mine page: the doctor's header and the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends AccountTestSupport {

    /**
     * The status and deadline are written to the store before the main screen opens, so the page
     * reads them when it loads. The "30天" string must match the one embedded in the notice
     * assertion below.
     */
    @Test
    public void theHeaderShowsTheVerifiedDoctorAndTheDeadlineNotice() throws Exception {
        server.store().doctorById("1001").put("status", 7);
        server.store().doctorById("1001").put("sub_exam_day", "30天");
        MainActivity main = openMain();
        click(main, R.id.mine_btn_ll);
        // The assertions read views of the fragment's own view tree, so they only see what the
        // mine page rendered.
        View mine = fragment(main, MineFragment.class).getView();
        assertEquals("李明", text(mine, R.id.real_name_tv));
        assertEquals("主治医师", text(mine, R.id.ptitle_tv));
        assertEquals("杭州市中医院", text(mine, R.id.hospital_tv));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.notice_tv).getVisibility());
        assertTrue(text(mine, R.id.notice_tv).contains("请在 30天 内完成「医师资质认证」"));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_btn_assistant).getVisibility());
        // For this record, both the assistant entry and the red point are expected to show, while
        // yex_parent_btn must stay hidden.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_red_point).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.yex_parent_btn).getVisibility());
    }

    /**
     * With status 1, the header shows the phone number in the name field instead of a name.
     */
    @Test
    public void anUnverifiedDoctorSeesThePhoneAndStatusAndIsAskedToVerify() throws Exception {
        server.store().doctorById("1001").put("status", 1);
        MainActivity main = openMain();
        // The default record opens UserInfoActivity from this same entry in
        // theMenuOpensItsScreens, so the different outcome here comes only from the status written
        // above.
        tapMine(main, R.id.userinfo_layout);
        View mine = fragment(main, MineFragment.class).getView();
        assertEquals("13800000000", text(mine, R.id.real_name_tv));
        assertEquals("未认证", text(mine, R.id.hospital_tv));
        assertNotNull(ShadowDialog.getLatestDialog());
        // A dialog appears and no intent is recorded, so this tap is stopped before any screen
        // starts.
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theMenuOpensItsScreens() throws Exception {
        MainActivity main = openMain();
        // The two arrays pair up by index: entry i must start screen i. The loop runs over
        // entries.length, so both arrays need the same length.
        int[] entries = {R.id.userinfo_layout, R.id.mine_btn_l2, R.id.mine_btn_l4, R.id.mine_btn_assistant};
        Class<?>[] screens = {UserInfoActivity.class, SiteActivity.class, ExportPatientActivity.class, DoctorAssistantActivity.class};
        for (int i = 0; i < entries.length; i++) {
            tapMine(main, entries[i]);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen its own tap started. A tap that starts nothing makes this line throw on null.
            assertEquals(screens[i].getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
