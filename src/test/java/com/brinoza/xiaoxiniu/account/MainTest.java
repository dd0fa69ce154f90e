/*
 * Checks the main frame after a password login. The bottom tabs move the pager and select their
 * icons, and the fast-prescribing button shows its fragment until another tab is tapped. An
 * incoming IM message raises the unread badge, and the exit broadcast finishes the frame. The
 * tests then walk the message page's group rows and search, the home page's header, counters,
 * notice, cards and service chat, and every action in the home grid. A last test checks the verify
 * prompt for an unverified doctor. Values shown on screen are compared with the server's store
 * where the store holds them.
 */
package com.brinoza.xiaoxiniu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.netease.nimlib.sdk.StandIn;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.AdvisoryGroupActivity;
import com.brinoza.xiaoxiniu.activity.AdvisorySearchActivity;
import com.brinoza.xiaoxiniu.activity.ArticleRecordListActivity;
import com.brinoza.xiaoxiniu.activity.ClinicActivity;
import com.brinoza.xiaoxiniu.activity.CreationArticleActivity;
import com.brinoza.xiaoxiniu.activity.DraftListActivity;
import com.brinoza.xiaoxiniu.activity.InvitedActivity;
import com.brinoza.xiaoxiniu.activity.MainActivity;
import com.brinoza.xiaoxiniu.activity.NoticeActivity;
import com.brinoza.xiaoxiniu.activity.PhoneOrderActivity;
import com.brinoza.xiaoxiniu.activity.PicAuthActivity;
import com.brinoza.xiaoxiniu.activity.PicPrescribingActivity;
import com.brinoza.xiaoxiniu.activity.PrescribingFactoryActivity;
import com.brinoza.xiaoxiniu.activity.ServiceSettingActivity;
import com.brinoza.xiaoxiniu.activity.TemplateActivity;
import com.brinoza.xiaoxiniu.constant.Constants;
import com.brinoza.xiaoxiniu.fragment.AdvisoryFragment;
import com.brinoza.xiaoxiniu.fragment.FastPrescribingFragment;
import com.brinoza.xiaoxiniu.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main frame after the login: its pages, badges and exit broadcast, the message page and the
 * home page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest extends AccountTestSupport {

    @Test
    public void theTabsSwitchPagesAndTheBadgesShowUnreadMessages() throws Exception {
        // The controller is kept so the activity can be paused and resumed later to refresh the
        // badge.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, logIn()).setup();
        MainActivity main = controller.get();
        ViewPager pager = main.findViewById(R.id.main_vp);
        assertEquals(Constants.MAIN_PAGE_HOME, pager.getCurrentItem());
        click(main, R.id.message_btn_ll);
        assertEquals(Constants.MAIN_PAGE_MESSAGE, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.message_btn_icon).isSelected());
        click(main, R.id.patient_btn_ll);
        assertEquals(Constants.MAIN_PAGE_PATIENT, pager.getCurrentItem());
        click(main, R.id.mine_btn_ll);
        assertEquals(Constants.MAIN_PAGE_MINE, pager.getCurrentItem());

        // Fast prescribing lives in its own container, not as a pager page.
        click(main, R.id.fast_prescribed_btn);
        Fragment fast = main.getSupportFragmentManager().findFragmentById(R.id.fast_prescribing_container);
        assertTrue(fast instanceof FastPrescribingFragment && fast.isVisible());
        click(main, R.id.home_btn_ll);
        // Tapping a tab hides the fast-prescribing fragment and moves the pager to that tab.
        assertFalse(fast.isVisible());
        assertEquals(Constants.MAIN_PAGE_HOME, pager.getCurrentItem());

        // The mine red point is already visible before any message arrives.
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_red_point).getVisibility());
        // A P2P text from p2001 arrives through `StandIn`. The badge is read only after the looper
        // has run and the activity has been paused and resumed.
        StandIn.receive(MessageBuilder.createTextMessage("p2001", SessionTypeEnum.P2P, "医生您好"));
        idle();
        controller.pause().resume();
        TextView unread = main.findViewById(R.id.unread_count);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("1", unread.getText().toString());

        // The exit signal is a plain broadcast with this action, and the frame finishes on
        // receiving it.
        main.sendBroadcast(new Intent("com.brinoza.xiaoxiniu.exitreceiver"));
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theCurrentMenuExtraOpensThePatientPage() throws Exception {
        // The `currentMenu` extra chooses the starting page, here the patient page instead of
        // home.
        Intent intent = logIn().putExtra("currentMenu", Constants.MAIN_PAGE_PATIENT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(Constants.MAIN_PAGE_PATIENT, ((ViewPager) main.findViewById(R.id.main_vp)).getCurrentItem());
        assertTrue(main.findViewById(R.id.patient_btn_icon).isSelected());
    }

    @Test
    public void theMessagePageLeadsToEachGroupAndToTheSearch() throws Exception {
        MainActivity main = openMain();
        click(main, R.id.message_btn_ll);
        View page = fragment(main, AdvisoryFragment.class).getView();
        // The rows are listed in group-index order, so row k must send group k: 0, 1 and 2.
        int[] rows = {R.id.group_wait_receive, R.id.group_wait_prescribe, R.id.group_wait_buy};
        for (int group = 0; group < rows.length; group++) {
            // The main frame drops a tap within 700 ms of the last accepted one, so the test waits
            // before each row.
            waitOutFastClick();
            tap(page.findViewById(rows[group]));
            Intent next = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(AdvisoryGroupActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(group, next.getIntExtra("group", -1));
        }
        waitOutFastClick();
        tap(page.findViewById(R.id.search_btn));
        assertEquals(AdvisorySearchActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHomePageShowsTheDoctorTheNoticeTheCardsAndTheServiceChat() throws Exception {
        // The service account's message is received before the frame exists. On its first load the
        // home page must show it with an unread count of 1.
        StandIn.receive(MessageBuilder.createTextMessage(HomeFragment.SERVICE_ACCOUNT, SessionTypeEnum.P2P, "有新的活动"));
        MainActivity main = openMain();
        View home = fragment(main, HomeFragment.class).getView();
        RecyclerView cards = home.findViewById(R.id.card_recyclerview);
        // The cards arrive from the server asynchronously, so the test waits until at least one is
        // shown.
        waitFor(() -> cards.getAdapter().getItemCount() > 0);
        assertEquals("李明", text(home, R.id.home_user_name));
        assertEquals("已认证", text(home, R.id.verify_status_tv));
        assertEquals(View.GONE, home.findViewById(R.id.verify_btn).getVisibility());
        assertEquals("2", text(home, R.id.evaluate_count_tv));
        assertEquals("3", text(home, R.id.prescription_count_tv));
        // The notice shows the content of the first announcement in the store, and the card count
        // matches the store's card table.
        assertEquals(server.store().table("announcements").getJSONObject(0).getString("content"), text(home, R.id.notice_tv));
        assertEquals(server.store().table("cards").size(), cards.getAdapter().getItemCount());
        // For a doctor's own login the switch-studio button is gone.
        assertEquals(View.GONE, home.findViewById(R.id.change_doctor_btn).getVisibility());
        assertEquals("有新的活动", text(home, R.id.service_new_message));
        assertEquals("1", text(home, R.id.unread_number_tip));

        waitOutFastClick();
        // The patient counter does not switch the pager in place. It starts the main frame again
        // with `currentMenu` set to the patient page.
        tap(home.findViewById(R.id.patient_count_btn_ll));
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Constants.MAIN_PAGE_PATIENT, next.getIntExtra("currentMenu", -1));
        waitOutFastClick();
        tap(home.findViewById(R.id.followup_sheet_btn_ll));
        assertEquals(ArticleRecordListActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyHomeActionOpensItsScreen() throws Exception {
        MainActivity main = openMain();
        ViewGroup grid = fragment(main, HomeFragment.class).getView().findViewById(R.id.action_recyclerview);
        // Entries follow the grid left to right, top to bottom. The null at position 6 is the
        // invite action, which opens a dialog instead of a screen.
        Class<?>[] screens = {PrescribingFactoryActivity.class, PicPrescribingActivity.class, PicAuthActivity.class, PhoneOrderActivity.class,
                TemplateActivity.class, InvitedActivity.class, null, ClinicActivity.class, ServiceSettingActivity.class,
                CreationArticleActivity.class, NoticeActivity.class, DraftListActivity.class};
        int position = 0;
        for (int r = 0; r < grid.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(r);
            // `position` runs across all rows and stops at the array's length, so any cells beyond
            // the twelve entries are not tapped.
            for (int i = 0; i < row.getChildCount() && position < screens.length; i++, position++) {
                waitOutFastClick();
                tap(row.getChildAt(i));
                Intent next = Shadows.shadowOf(main).getNextStartedActivity();
                // At position 6 no screen is started, so the intent is not read.
                if (position == 6) {
                    // 邀请医生 shows the doctor's invitation code in a dialog.
                    assertNotNull(ShadowDialog.getLatestDialog());
                } else {
                    assertEquals(screens[position].getName(), next.getComponent().getClassName());
                }
            }
        }
        // Fails if the grid has fewer than twelve cells; for example, two rows of four stop
        // `position` at 8.
        assertEquals(screens.length, position);
    }

    @Test
    public void theHomeHeaderAsksAnUnverifiedDoctorToVerify() throws Exception {
        // Setting status 1 on doctor 1001 in the store makes the home header treat the doctor as
        // unverified.
        server.store().doctorById("1001").put("status", 1);
        MainActivity main = openMain();
        waitOutFastClick();
        tap(fragment(main, HomeFragment.class).getView().findViewById(R.id.home_avatar_iv));
        // Tapping the avatar of an unverified doctor starts no screen and shows the verify dialog
        // instead.
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
        assertEquals("认证提醒", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_title_text));
    }
}
