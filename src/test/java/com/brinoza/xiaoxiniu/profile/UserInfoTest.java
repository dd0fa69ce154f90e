/*
 * Robolectric tests that drive the doctor homepage against the test server and check both its
 * views and the doctor record kept in server.store(). Most tests start from open(), so the
 * homepage has already loaded before they act on it. Edit flows follow one pattern. The test takes
 * the intent the homepage started for a result and builds the child screen from that intent. It
 * works the child screen, then hands a result back through receiveResult so the homepage reloads.
 * Tests read back what the app wrote, through the User singleton and through the server store.
 */
package com.brinoza.xiaoxiniu.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.EditIntroductionActivity;
import com.brinoza.xiaoxiniu.activity.MainActivity;
import com.brinoza.xiaoxiniu.activity.SkillActivity;
import com.brinoza.xiaoxiniu.activity.UserInfoActivity;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.view.CustomWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The doctor's homepage (75.1-75.5) and the two screens it edits: introduction (27.1) and
 * specialties (71.1).
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest extends ProfileTestSupport {

    /**
     * Logs in before building the activity so its requests run as the logged-in doctor. Returns
     * only once the expertise list shows a row, which proves the homepage's server data has
     * arrived.
     */
    private UserInfoActivity open() throws InterruptedException {
        logIn();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, new Intent()).setup().get();
        RecyclerView expert = info.findViewById(R.id.expert_rv);
        waitFor(() -> expert.getAdapter().getItemCount() > 0);
        return info;
    }

    /**
     * Casts the view to TextView, so an id that is missing or names another view type fails the
     * test with an exception rather than an assertion.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Assumes the RecyclerView already has an adapter; a null adapter throws a
     * NullPointerException.
     */
    private static int count(Activity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    @Test
    public void theHomepageShowsWhatTheDoctorKeeps() throws Exception {
        // Reaches the homepage the way a user does, through the mine tab's user row. started()
        // returns the intent that MainActivity launched, and the homepage is built from it so it
        // gets the same extras.
        MainActivity main = mineTab(4);
        tap(main.findViewById(R.id.userinfo_layout));
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, started(main, UserInfoActivity.class)).setup().get();
        // The other sections are read only after this wait for three expertise rows.
        waitFor(() -> count(info, R.id.expert_rv) == 3);
        assertEquals("李明", text(info, R.id.name_tv));
        assertEquals("杭州市中医院", text(info, R.id.hospital_tv));
        assertTrue(text(info, R.id.introduction_text).startsWith("从事中医内科"));
        assertEquals(21, count(info, R.id.outpatient_rv));
        assertEquals(3, count(info, R.id.consilia_rv));
        assertEquals(2, count(info, R.id.consilia_tags_rv));
        assertEquals(2, count(info, R.id.appraise_rv));
        // The homepage load also writes the description into the User singleton, not only into the
        // view.
        assertEquals("从事中医内科临床工作十余年，擅长调理脾胃病、失眠及妇科杂病。", User.getInstance().getDoctor_desc());
    }

    @Test
    public void previewOpensThePublicPage() throws Exception {
        UserInfoActivity info = open();
        // btn_right is the preview action; the public page opens in CustomWebView with the doctor
        // id 1001 in its url extra.
        tap(info.findViewById(R.id.btn_right));
        Intent web = started(info, CustomWebView.class);
        assertEquals("https://p.clinic.example/doctor/details?docid=1001&pageFrom=scan", web.getStringExtra("url"));
    }

    @Test
    public void aNewAvatarIsUploadedAndKept() throws Exception {
        UserInfoActivity info = open();
        tap(info.findViewById(R.id.btn_upload));
        pickPhoto(info);
        // The upload runs in the background, so the test polls the singleton until the avatar
        // becomes non-empty.
        waitFor(() -> !User.getInstance().getAvatar().isEmpty());
        assertTrue(User.getInstance().getAvatar().contains("/uploads/"));
        // The URL kept locally must equal the one the server stored for the doctor.
        assertEquals(User.getInstance().getAvatar(), server.store().doctorById("1001").getString("avatar"));
    }

    @Test
    public void aTagShowsOnlyItsCaseNotes() throws Exception {
        UserInfoActivity info = open();
        RecyclerView tags = info.findViewById(R.id.consilia_tags_rv);
        // Tapping the second tag (index 1) filters the case list from three notes down to the one
        // carrying that tag.
        tap(row(tags, 1).findViewById(R.id.parent_layout));
        RecyclerView cases = info.findViewById(R.id.consilia_rv);
        waitFor(() -> cases.getAdapter().getItemCount() == 1);
        assertEquals("肝胃不和型胃痛", ((TextView) row(cases, 0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void theScheduleIsReloadedAfterItsPage() throws Exception {
        UserInfoActivity info = open();
        tap(info.findViewById(R.id.btn_outpatient_edit));
        // Taking the intent here also gives back the request it was started with, which is needed
        // to deliver the result below.
        ShadowActivity.IntentForResult page = Shadows.shadowOf(info).getNextStartedActivityForResult();
        assertEquals(CustomWebView.class.getName(), page.intent.getComponent().getClassName());
        assertEquals("https://d.clinic.example//visit/create?from=pinfo", page.intent.getStringExtra("url"));
        // What the schedule page saves on the server.
        server.store().doctorById("1001").getJSONObject("schedule").put("state", 0);
        // With the schedule state now 0 on the server, the reload should show the tips and hide
        // the schedule list.
        Shadows.shadowOf(info).receiveResult(page.intent, Activity.RESULT_OK, null);
        waitFor(() -> info.findViewById(R.id.outpatient_tips).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, info.findViewById(R.id.outpatient_parent_layout).getVisibility());
    }

    @Test
    public void theIntroductionIsSavedAndAnEmptyOneRefused() throws Exception {
        UserInfoActivity info = open();
        tap(info.findViewById(R.id.btn_introduction_edit));
        ShadowActivity.IntentForResult edit = Shadows.shadowOf(info).getNextStartedActivityForResult();
        assertEquals(EditIntroductionActivity.class.getName(), edit.intent.getComponent().getClassName());
        // Built from the captured intent, the editor receives the current introduction, as the
        // next assertion checks.
        EditIntroductionActivity screen = Robolectric.buildActivity(EditIntroductionActivity.class, edit.intent).setup().get();
        EditText box = screen.findViewById(R.id.introduction_edit);
        assertTrue(box.getText().toString().startsWith("从事中医内科"));

        // Whitespace-only text counts as empty, so saving is refused with a toast and the screen
        // stays open.
        box.setText("  ");
        tap(screen.findViewById(R.id.btn_right));
        waitFor(() -> "请填写个人简介".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        box.setText("专注失眠与脾胃病的中医调理。");
        // The counter shows the text length out of 500; the new text is 14 characters, its final
        // full stop included.
        assertEquals("14/500", text(screen, R.id.text_count_tv));
        tap(screen.findViewById(R.id.btn_right));
        waitFor(screen::isFinishing);
        assertEquals("专注失眠与脾胃病的中医调理。", server.store().doctorById("1001").getString("doctor_desc"));
        // The result is delivered as RESULT_CANCELED, yet the new text is still expected, so the
        // homepage must reload whatever the result code is.
        Shadows.shadowOf(info).receiveResult(edit.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> text(info, R.id.introduction_text).equals("专注失眠与脾胃病的中医调理。"));
    }

    @Test
    public void chosenDiseasesAreSavedInTheirOrder() throws Exception {
        UserInfoActivity info = open();
        tap(info.findViewById(R.id.btn_expert_edit));
        ShadowActivity.IntentForResult edit = Shadows.shadowOf(info).getNextStartedActivityForResult();
        assertEquals(SkillActivity.class.getName(), edit.intent.getComponent().getClassName());
        SkillActivity skill = Robolectric.buildActivity(SkillActivity.class, edit.intent).setup().get();
        RecyclerView dictionary = skill.findViewById(R.id.disease_rv);
        // The dictionary shows two groups; the chosen list starts with the doctor's three existing
        // diseases.
        waitFor(() -> dictionary.getAdapter().getItemCount() == 2);
        RecyclerView chosen = skill.findViewById(R.id.recycler_view);
        assertEquals(3, chosen.getAdapter().getItemCount());

        // 头痛 from the dictionary, then a name of one's own; a name already chosen is refused.
        tap(row((RecyclerView) row(dictionary, 0).findViewById(R.id.recycler_view), 2).findViewById(R.id.disease_name));
        // Adding 头痛 from the first group's third entry takes the chosen list from 3 to 4.
        assertEquals(4, chosen.getAdapter().getItemCount());
        tap(skill.findViewById(R.id.custom_skill_btn));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.dialog_edit_text)).setText("胃痛");
        tap(input.findViewById(R.id.dialog_button_ok));
        // The latest dialog is fetched again because the refusal may show its error in a new
        // dialog.
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals("该疾病已选中", ((TextView) again.findViewById(R.id.error_tips)).getText().toString());
        ((EditText) again.findViewById(R.id.dialog_edit_text)).setText("慢性咽炎");
        tap(again.findViewById(R.id.dialog_button_ok));
        // The custom name 慢性咽炎 is accepted, taking the list from 4 to 5.
        assertEquals(5, chosen.getAdapter().getItemCount());

        tap(skill.findViewById(R.id.btn_right));
        // Saving asks for confirmation first; the test confirms in that dialog.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok));
        waitFor(skill::isFinishing);
        // The editor finishes with result code 11, and the same code is handed to the homepage
        // below.
        assertEquals(11, Shadows.shadowOf(skill).getResultCode());
        // JSONArray equality compares the two lists element by element, so the assertion also
        // fixes the order: the three existing names, then 头痛, then the custom name.
        assertEquals(JSONArray.parseArray("[\"失眠\",\"胃痛\",\"月经不调\",\"头痛\",\"慢性咽炎\"]"),
                server.store().doctorById("1001").getJSONArray("tag"));
        Shadows.shadowOf(info).receiveResult(edit.intent, 11, null);
        // The reloaded homepage should list all five diseases.
        waitFor(() -> count(info, R.id.expert_rv) == 5);
    }
}
