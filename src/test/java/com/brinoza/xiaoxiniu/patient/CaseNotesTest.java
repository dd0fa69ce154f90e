/*
 * Tests the case-note screens: the list, the add/edit form with pictures and tags, and the search.
 * caseList opens the main screen, builds DiagnosisCaseActivity and waits for the three seeded
 * notes, keeping the controller so a test can pause and resume the list to reload it. The form is
 * built from the intent the list started; saving, editing and tag choices are then checked through
 * the activity result, the seeded consilia table and the shared serviceTagsList in User. Clicks
 * use performClick with a manual 710 ms sleep before buttons that share the click window.
 */
package com.brinoza.xiaoxiniu.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.AddDiagnosisCaseActivity;
import com.brinoza.xiaoxiniu.activity.DiagnosisCaseActivity;
import com.brinoza.xiaoxiniu.activity.SearchDiagnosisCaseActivity;
import com.brinoza.xiaoxiniu.application.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My case notes (我的医案): the list, writing and editing a note with pictures and tags, and
 * searching.
 */
@RunWith(RobolectricTestRunner.class)
public class CaseNotesTest extends PatientTestSupport {

    /**
     * Kept so a test can pause and resume the same list after a save.
     */
    private ActivityController<DiagnosisCaseActivity> casesController;
    private DiagnosisCaseActivity cases;

    private RecyclerView caseList() throws Exception {
        openMain();
        // The intent is made from main, the activity openMain leaves behind.
        casesController = Robolectric.buildActivity(DiagnosisCaseActivity.class, new Intent(main, DiagnosisCaseActivity.class)).setup();
        cases = casesController.get();
        RecyclerView list = cases.findViewById(R.id.case_rv);
        // Three seeded notes.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        return list;
    }

    /**
     * Local TextView reader, since this class extends PatientTestSupport rather than
     * OrderTestSupport.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewCaseNoteWithAPictureAndATagIsSaved() throws Exception {
        RecyclerView list = caseList();
        assertEquals("脾虚泄泻", text(row(list, 0), R.id.title));
        // Slept by hand because performClick here does not go through tapLater.
        Thread.sleep(710);
        cases.findViewById(R.id.btn_right).performClick();
        // The form is started for a result; the test builds it from that intent.
        ShadowActivity.IntentForResult add = Shadows.shadowOf(cases).getNextStartedActivityForResult();
        AddDiagnosisCaseActivity note = Robolectric.buildActivity(AddDiagnosisCaseActivity.class, add.intent).setup().get();
        ((EditText) note.findViewById(R.id.title_et)).setText("肝郁气滞");
        ((EditText) note.findViewById(R.id.description_et)).setText("逍遥散加减，两周后胁痛减轻。");

        RecyclerView images = note.findViewById(R.id.image_rv);
        Thread.sleep(710);
        // The image list ends with 2 rows while 1 picture is saved, so one row is not a picture.
        row(images, 0).findViewById(R.id.parent_layout).performClick();
        pickPicture(note);
        waitFor(() -> images.getAdapter().getItemCount() == 2);

        // The tag catalogue loads into User's shared list; its three entries are awaited before
        // the tag dialog is opened.
        waitFor(() -> User.getInstance().serviceTagsList.size() == 3);
        RecyclerView tags = note.findViewById(R.id.tags_rv);
        row(tags, 0).findViewById(R.id.add_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView catalogue = dialog.findViewById(R.id.tags_rv);
        // Catalogue row 2 is 脾胃, saved as tag_id 3.
        row(catalogue, 2).findViewById(R.id.tag_parent).performClick();
        dialog.findViewById(R.id.ok_btn).performClick();
        // The looper is idled so the dialog's OK has run before the tag row is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("脾胃", text(row(tags, 0), R.id.tag_name));

        Thread.sleep(710);
        note.findViewById(R.id.btn_right).performClick();
        waitFor(note::isFinishing);
        // The form returns result code 1001; the note is stored under docid 1001 with one image
        // and tag 3.
        assertEquals(1001, Shadows.shadowOf(note).getResultCode());
        JSONObject saved = server.store().find("consilia", "title", "肝郁气滞");
        assertEquals("1001", saved.getString("docid"));
        assertEquals(1, saved.getJSONArray("note_imgs").size());
        assertEquals(3, saved.getJSONArray("tags").getJSONObject(0).getIntValue("tag_id"));

        // Pause then resume makes the list reload, now with four notes.
        casesController.pause().resume();
        waitFor(() -> list.getAdapter().getItemCount() == 4);
    }

    @Test
    public void theTagDialogTakesAtMostFiveTags() throws Exception {
        caseList();
        Thread.sleep(710);
        cases.findViewById(R.id.btn_right).performClick();
        AddDiagnosisCaseActivity note = Robolectric.buildActivity(AddDiagnosisCaseActivity.class,
                Shadows.shadowOf(cases).getNextStartedActivityForResult().intent).setup().get();
        waitFor(() -> User.getInstance().serviceTagsList.size() == 3);
        RecyclerView tags = note.findViewById(R.id.tags_rv);
        row(tags, 0).findViewById(R.id.add_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText newTag = dialog.findViewById(R.id.new_tag_et);
        // Three tags typed in the dialog join the three catalogue tags, making six.
        for (String name : new String[]{"头痛", "眩晕", "咳嗽"}) {
            newTag.setText(name);
            dialog.findViewById(R.id.add_btn).performClick();
        }
        RecyclerView catalogue = dialog.findViewById(R.id.tags_rv);
        assertEquals(6, catalogue.getAdapter().getItemCount());
        // Selecting all six hits the limit: the sixth is refused with a toast and five tags reach
        // the note.
        for (int i = 0; i < 6; i++) {
            row(catalogue, i).findViewById(R.id.tag_parent).performClick();
        }
        assertEquals("最多添加5个标签", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.ok_btn).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, tags.getAdapter().getItemCount());
        // The last tag typed, 咳嗽, ends up first in the shared list.
        assertEquals("咳嗽", User.getInstance().serviceTagsList.get(0).getName());
    }

    @Test
    public void anEditedCaseNoteKeepsItsNumber() throws Exception {
        RecyclerView list = caseList();
        Thread.sleep(710);
        // Opening row 1 starts the form for editing with that note's data, not for a result.
        row(list, 1).findViewById(R.id.parent_layout).performClick();
        Intent edit = Shadows.shadowOf(cases).getNextStartedActivity();
        AddDiagnosisCaseActivity note = Robolectric.buildActivity(AddDiagnosisCaseActivity.class, edit).setup().get();
        assertEquals("心脾两虚型失眠", text(note.getWindow().getDecorView(), R.id.title_et));
        ((EditText) note.findViewById(R.id.title_et)).setText("心脾两虚型不寐");
        Thread.sleep(710);
        // btn_left saves in edit mode; the note keeps c_id 1 and the table still holds three rows,
        // so the edit updates rather than adds.
        note.findViewById(R.id.btn_left).performClick();
        waitFor(note::isFinishing);
        assertEquals("心脾两虚型不寐", server.store().find("consilia", "c_id", 1).getString("title"));
        assertEquals(3, server.store().table("consilia").size());
    }

    @Test
    public void theSearchFindsCaseNotesByTag() throws Exception {
        caseList();
        Thread.sleep(710);
        cases.findViewById(R.id.search_layout).performClick();
        Intent intent = Shadows.shadowOf(cases).getNextStartedActivity();
        assertEquals(SearchDiagnosisCaseActivity.class.getName(), intent.getComponent().getClassName());
        SearchDiagnosisCaseActivity search = Robolectric.buildActivity(SearchDiagnosisCaseActivity.class, intent).setup().get();
        RecyclerView found = search.findViewById(R.id.search_rv);
        ((EditText) search.findViewById(R.id.search_et)).setText("脾胃");
        // The search matches tags: 脾胃 finds the one note carrying it.
        waitFor(() -> found.getAdapter().getItemCount() == 1);
        row(found, 0).findViewById(R.id.parent_layout).performClick();
        Intent edit = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(AddDiagnosisCaseActivity.class.getName(), edit.getComponent().getClassName());
        // The edit intent carries the note as a detailInfo string.
        assertTrue(edit.getStringExtra("detailInfo").contains("脾虚泄泻"));

        ((EditText) search.findViewById(R.id.search_et)).setText("");
        // After the field is cleared and the looper idled, the results are empty.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, found.getAdapter().getItemCount());
    }
}
