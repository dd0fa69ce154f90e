/*
 * Tests both sides of the assistant account against the seeded server data. The assistant
 * 13900000001 logs in with a password and the assistant box ticked, which leads to a doctor picker
 * instead of the main frame. Entering doctor 1001's studio makes the app act as that doctor, while
 * the doctor's own profile screens are refused with a toast. The doctor's tests log in through
 * `openMain`, reach the assistant screen from the mine page, and then view, add or delete the
 * assistant. Each server-side change is checked by reading the server's store directly rather than
 * trusting the screen.
 */
package com.brinoza.xiaoxiniu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gyy.common.utils.SPUtils;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.AddDoctorAssistantActivity;
import com.brinoza.xiaoxiniu.activity.DoctorAssistantActivity;
import com.brinoza.xiaoxiniu.activity.LoginActivity;
import com.brinoza.xiaoxiniu.activity.MainActivity;
import com.brinoza.xiaoxiniu.activity.SelectDoctorActivity;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.constant.Constants;
import com.brinoza.xiaoxiniu.fragment.HomeFragment;
import com.brinoza.xiaoxiniu.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The doctor's assistant: logging in as one, entering and switching studios, and the doctor
 * adding, editing and removing the assistant.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistantTest extends AccountTestSupport {

    /** The seeded assistant's password login with the assistant box ticked; returns what it starts. */
    private Intent assistantLoginIntent() throws InterruptedException {
        LoginActivity login = openLogin();
        // The login screen opens in SMS mode, so password mode is chosen before typing.
        click(login, R.id.pwd_login_btn);
        type(login, R.id.phone_num_et, "13900000001");
        type(login, R.id.pwd_et, "123456");
        // The tap lands on the row's parent, not the box itself. The assertion below checks that
        // this tap really ticked the assistant box.
        click(login, R.id.assistant_login_parent);
        assertTrue(((CheckBox) login.findViewById(R.id.assistant_login_cb)).isChecked());
        // Without the agreement box ticked, the login is refused with a toast.
        check(login, R.id.secret_cb);
        return submit(login);
    }

    /** Enters doctor 1001's studio from the assistant's login. */
    private MainActivity enterStudio() throws InterruptedException {
        // The picker is built from the login's own intent, so it receives the `doctorsInfo` extra
        // the login put there.
        SelectDoctorActivity select = Robolectric.buildActivity(SelectDoctorActivity.class, assistantLoginIntent()).setup().get();
        RecyclerView list = select.findViewById(R.id.recycler_view);
        // Row 0 is doctor 1001, the only doctor this assistant is linked to in the seed.
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        // Choosing a studio waits on a server answer before the main frame starts, so the test
        // polls for the started activity.
        waitFor(() -> Shadows.shadowOf(select).peekNextStartedActivity() != null);
        return follow(select, MainActivity.class);
    }

    @Test
    public void anAssistantsLoginListsTheDoctorsAssisted() throws Exception {
        Intent next = assistantLoginIntent();
        assertEquals(SelectDoctorActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isLogin", false));
        // `doctorsInfo` carries the server's JSON. The first entry of its doctor array must be
        // doctor 1001.
        assertEquals("1001", JSON.parseObject(next.getStringExtra("doctorsInfo")).getJSONArray("doctor").getJSONObject(0).getString("docid"));
        // The assistant login type is stored at login, before any studio is entered.
        assertEquals(Constants.LOGIN_TYPE_ASSISTANT, User.getInstance().getLoginType(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void theStudiosAreListedAtLoginAndWhenSwitching() throws Exception {
        SelectDoctorActivity select = Robolectric.buildActivity(SelectDoctorActivity.class, assistantLoginIntent()).setup().get();
        // One picker screen serves both login and switching, and the title text tells the two
        // modes apart.
        assertEquals("点击账户进入工作室", text(select.getWindow().getDecorView(), R.id.title_text));
        RecyclerView list = select.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("李明", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.name_tv));

        MainActivity main = enterStudio();
        View home = fragment(main, HomeFragment.class).getView();
        waitOutFastClick();
        // This button appears only after entering as an assistant; for a doctor's own login it is
        // gone, as MainTest checks.
        tap(home.findViewById(R.id.change_doctor_btn));
        SelectDoctorActivity change = follow(main, SelectDoctorActivity.class);
        assertEquals("点击账户切换工作室", text(change.getWindow().getDecorView(), R.id.title_text));
        RecyclerView doctors = change.findViewById(R.id.recycler_view);
        // In switch mode the list is fetched from the server rather than read from an extra, so
        // the test waits for the one row.
        waitFor(() -> doctors.getAdapter().getItemCount() == 1);
        View row = doctors.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("李明", text(row, R.id.name_tv));
        // `current_tag` marks the studio that is already entered.
        assertEquals(View.VISIBLE, row.findViewById(R.id.current_tag).getVisibility());
        tap(row);
        // Choosing the studio that is already entered just closes the picker.
        assertTrue(change.isFinishing());
    }

    @Test
    public void enteringAStudioWorksAsThatDoctor() throws Exception {
        MainActivity main = enterStudio();
        // After entering, the singleton holds the doctor's id and name, and the server maps the
        // saved token to 1001. So later calls act as that doctor.
        assertEquals("1001", User.getInstance().getUserid());
        assertEquals("李明", User.getInstance().getName());
        assertEquals("1001", server.store().tokens.get(User.getInstance().getToken(main)));
        View home = fragment(main, HomeFragment.class).getView();
        assertEquals(View.VISIBLE, home.findViewById(R.id.change_doctor_btn).getVisibility());
        waitOutFastClick();
        // For a doctor, the header name opens the profile. For an assistant it shows the refusal
        // toast, and the next assertion checks that nothing was started.
        tap(home.findViewById(R.id.home_user_name));
        assertEquals("医助身份不能使用", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
        View mine = fragment(main, MineFragment.class).getView();
        // The mine page hides the assistant entry from an assistant. The profile row there is
        // refused with the same toast.
        assertEquals(View.GONE, mine.findViewById(R.id.mine_btn_assistant).getVisibility());
        tapMine(main, R.id.userinfo_layout);
        assertEquals("医助身份不能使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDoctorSeesTheCurrentAssistant() throws Exception {
        MainActivity main = openMain();
        // The seed links assistant 13900000001 to doctor 1001, so the screen shows an existing
        // assistant.
        tapMine(main, R.id.mine_btn_assistant);
        DoctorAssistantActivity assistant = follow(main, DoctorAssistantActivity.class);
        // The button label changes to its edit text only once the assistant has loaded. The test
        // uses that change as the signal that loading finished.
        waitFor(() -> "编辑助手信息".equals(text(assistant.getWindow().getDecorView(), R.id.add_btn)));
        assertEquals("王助手 13900000001", text(assistant.getWindow().getDecorView(), R.id.assistant_info));
        assertEquals(View.GONE, assistant.findViewById(R.id.no_assistent_parent).getVisibility());
        // The red-point flag in shared preferences is true once the assistant has loaded.
        assertTrue(SPUtils.init(assistant).getBoolean("assistant_red_point", false));
        // This screen drops any tap within 700 ms of the last accepted one, so each tap on it is
        // preceded by this wait.
        waitOutFastClick();
        click(assistant, R.id.add_btn);
        AddDoctorAssistantActivity edit = follow(assistant, AddDoctorAssistantActivity.class);
        assertEquals("管理医师助手", text(edit.getWindow().getDecorView(), R.id.title_text));
        // In edit mode the form is already filled with the current assistant's mobile.
        assertEquals("13900000001", text(edit.getWindow().getDecorView(), R.id.phone_num_et));
    }

    @Test
    public void theDoctorAddsTheRecommendedAssistant() throws Exception {
        // Emptying the relation table leaves doctor 1001 with no assistant, so the screen offers
        // to add one and the add form opens in add mode.
        server.store().table("assistant_relations").clear();
        MainActivity main = openMain();
        tapMine(main, R.id.mine_btn_assistant);
        DoctorAssistantActivity assistant = follow(main, DoctorAssistantActivity.class);
        waitFor(() -> "点击添加助手".equals(text(assistant.getWindow().getDecorView(), R.id.add_btn)));
        waitOutFastClick();
        click(assistant, R.id.add_btn);
        AddDoctorAssistantActivity add = follow(assistant, AddDoctorAssistantActivity.class);
        assertEquals("添加医师助手", text(add.getWindow().getDecorView(), R.id.title_text));
        waitOutFastClick();
        // The fast-input button fills in the suggested mobile, 13900000002.
        click(add, R.id.fast_input_btn);
        assertEquals("13900000002", text(add.getWindow().getDecorView(), R.id.phone_num_et));
        waitOutFastClick();
        click(add, R.id.add_btn);
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(add.isFinishing());
        // The new relation row is keyed by `docid` 1001. Its `assistant_id` leads to the assistant
        // row whose mobile is the one that was filled in.
        JSONObject link = server.store().find("assistant_relations", "docid", "1001");
        assertEquals("小牛医助", link.getString("alias"));
        assertEquals("13900000002", server.store().find("assistants", "assistant_id", link.getString("assistant_id")).getString("mobile"));
    }

    @Test
    public void theDoctorRemovesTheAssistant() throws Exception {
        MainActivity main = openMain();
        tapMine(main, R.id.mine_btn_assistant);
        DoctorAssistantActivity assistant = follow(main, DoctorAssistantActivity.class);
        waitFor(() -> "编辑助手信息".equals(text(assistant.getWindow().getDecorView(), R.id.add_btn)));
        waitOutFastClick();
        // Tapping the assistant's info row opens the same edit screen as the edit button.
        click(assistant, R.id.assistant_info_parent);
        AddDoctorAssistantActivity edit = follow(assistant, AddDoctorAssistantActivity.class);
        waitOutFastClick();
        // The right title button asks for confirmation, and only the dialog's OK button sends the
        // delete.
        click(edit, R.id.btn_right);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok));
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(edit.isFinishing());
        // After the delete, the store holds no relation for doctor 1001.
        assertNull(server.store().find("assistant_relations", "docid", "1001"));
    }
}
