/*
 * Robolectric tests that drive a patient's progress notes through the app's screens, then check
 * both the views and the rows in the test server's store. Each test starts with notesList, which
 * opens patient 2002 and the notes fragment and keeps the page and the fragment's view in fields
 * for the later steps. When a tap starts another screen, the test reads the started intent from
 * the page's shadow and builds that screen itself from the intent. The store starts with three
 * notes, so a count of three after a save means a note was updated rather than added.
 */
package com.brinoza.xiaoxiniu.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.AddRecordActivity;
import com.brinoza.xiaoxiniu.activity.MyPrescribedActivity;
import com.brinoza.xiaoxiniu.activity.PatientInfoActivity;
import com.brinoza.xiaoxiniu.activity.SearchRecordActivity;
import com.brinoza.xiaoxiniu.fragment.ManagementRecordsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The patient's progress notes (病程记录): the list with its tag chips, deleting, writing and
 * editing a note with pictures, tags and the medication around it, and searching.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressNotesTest extends PatientTestSupport {

    /**
     * Set by notesList; the started intents are read back from this activity's shadow.
     */
    private PatientInfoActivity page;
    /**
     * Root view of the ManagementRecordsFragment; the chips, the create button and the search
     * entry are looked up under it.
     */
    private View notes;

    /**
     * Must run first in every test, because it fills page and notes. It returns only once the list
     * shows four rows.
     */
    private RecyclerView notesList() throws Exception {
        page = openPatient("2002");
        notes = PatientTestSupport.fragment(page.getSupportFragmentManager(), ManagementRecordsFragment.class).getView();
        RecyclerView list = notes.findViewById(R.id.recycler_view);
        // Four rows: the three stored notes and one further row that is not a note. After the tag
        // filter the count drops to 2 + 1 by the same rule.
        waitFor(() -> list.getAdapter().getItemCount() == 3 + 1);
        return list;
    }

    /**
     * Throws ClassCastException if the id is not a TextView, which fails the test with a clear
     * stack.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view of the class that holds views. */
    private static View find(View root, String className) {
        // Matches on the end of the runtime class name, so the package of the swipe view does not
        // matter. A match with no children is skipped and the search goes on below it.
        if (root.getClass().getName().endsWith(className) && ((ViewGroup) root).getChildCount() > 0) {
            return root;
        }
        // Depth-first and in child order, so the first match in layout order wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), className);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing matches; a caller that clicks into the result then fails with an
        // exception.
        return null;
    }

    /**
     * setup() runs the activity through create, start and resume, so its views and first requests
     * exist on return.
     */
    private AddRecordActivity open(Intent intent) {
        return Robolectric.buildActivity(AddRecordActivity.class, intent).setup().get();
    }

    @Test
    public void theNotesAreGroupedByMonthAndFilteredByTag() throws Exception {
        // Unfiltered, the first row is the 电话随访 note.
        RecyclerView list = notesList();
        assertEquals("电话随访", text(row(list, 0), R.id.title));
        RecyclerView chips = notes.findViewById(R.id.filter_rv);
        // Four chips for this patient's data; the third one (index 2) is the 复诊 tag.
        waitFor(() -> chips.getAdapter().getItemCount() == 4);
        View review = row(chips, 2);
        assertEquals("复诊", text(review, R.id.title));
        // The chip shows how many notes carry the tag, in parentheses; here two notes.
        assertEquals("(2)", text(review, R.id.count));
        // A click on the chip's parent_layout applies the filter; the list then reloads to the two
        // tagged notes plus the extra row.
        review.findViewById(R.id.parent_layout).performClick();
        // The test waits for the reload instead of checking right after the click.
        waitFor(() -> list.getAdapter().getItemCount() == 2 + 1);
        assertEquals("二诊", text(row(list, 1), R.id.title));
    }

    @Test
    public void aNotesPrescriptionOpensInFull() throws Exception {
        RecyclerView list = notesList();
        // 初诊 sits at index 2 in the unfiltered order.
        assertEquals("初诊", text(row(list, 2), R.id.title));
        row(list, 2).findViewById(R.id.drug_content_layout).performClick();
        // getNextStartedActivity pops the intent that the click started, so each start is read
        // only once.
        Intent open = Shadows.shadowOf(page).getNextStartedActivity();
        // The extra key is spelled as the app spells it; 5001 is the prescription the store links
        // to this note.
        assertEquals("5001", open.getStringExtra("prescripiton_id"));
        MyPrescribedActivity prescription = Robolectric.buildActivity(MyPrescribedActivity.class, open).setup().get();
        // The drug type text shows only after the prescription has loaded, so the test waits on it
        // before reading the diagnosis.
        waitFor(() -> text(prescription.getWindow().getDecorView(), R.id.drug_type_tv).equals("中药饮片（3味）"));
        assertEquals("不寐", text(prescription.getWindow().getDecorView(), R.id.diagnose_tv));
    }

    @Test
    public void aNoteIsDeletedFromItsSwipeMenu() throws Exception {
        RecyclerView list = notesList();
        // The menu is clicked without a swipe; its first child is the delete action of row 0.
        View menu = find(row(list, 0), "SwipeMenuView");
        ((ViewGroup) menu).getChildAt(0).performClick();
        // Row 0 is note pn_id 3. After the delete, two notes and the extra row remain.
        waitFor(() -> list.getAdapter().getItemCount() == 2 + 1);
        // The store has no row with that id left, and the other two notes are still there.
        assertEquals(null, server.store().find("progress_notes", "pn_id", 3));
        assertEquals(2, server.store().table("progress_notes").size());
    }

    @Test
    public void aNewNoteWithAPictureAndTagsIsSaved() throws Exception {
        notesList();
        // Lets more than 700 ms pass since the taps made while opening the page, as the photo
        // tests do before a tap that would otherwise be dropped.
        Thread.sleep(710);
        notes.findViewById(R.id.create_record_btn).performClick();
        // The note screen is started for a result, so the intent is read from the for-result
        // starts.
        ShadowActivity.IntentForResult create = Shadows.shadowOf(page).getNextStartedActivityForResult();
        assertEquals(AddRecordActivity.class.getName(), create.intent.getComponent().getClassName());
        AddRecordActivity note = open(create.intent);
        ((EditText) note.findViewById(R.id.title_et)).setText("三诊");
        ((EditText) note.findViewById(R.id.description_et)).setText("纳可，眠安。");

        RecyclerView images = note.findViewById(R.id.image_rv);
        Thread.sleep(710);
        // Row 0 of the image list is the add tile; tapping it opens the picker that pickPicture
        // answers.
        row(images, 0).findViewById(R.id.parent_layout).performClick();
        pickPicture(note);
        // Two items: the picked picture and the add tile after it.
        waitFor(() -> images.getAdapter().getItemCount() == 2);

        // The tag catalogue is held on the shared User singleton and arrives on its own, so the
        // test waits for it before opening the tag dialog.
        waitFor(() -> !com.brinoza.xiaoxiniu.application.User.getInstance().serviceTagsList.isEmpty());
        RecyclerView tags = note.findViewById(R.id.tags_rv);
        // Row 0 of the note's tag list holds the add button that opens the tag dialog.
        row(tags, 0).findViewById(R.id.add_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView catalogue = dialog.findViewById(R.id.tags_rv);
        // The catalogue starts with three tags, and 失眠 is among them.
        assertEquals(3, catalogue.getAdapter().getItemCount());
        ((EditText) dialog.findViewById(R.id.new_tag_et)).setText("失眠");
        dialog.findViewById(R.id.add_btn).performClick();
        // A name already in the catalogue is refused with a toast and is not added; the count
        // stays 3.
        assertEquals("标签已存在", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.new_tag_et)).setText("头痛");
        dialog.findViewById(R.id.add_btn).performClick();
        // A new name is added to the catalogue at once, giving four entries.
        assertEquals(4, catalogue.getAdapter().getItemCount());
        row(catalogue, 0).findViewById(R.id.tag_parent).performClick();
        row(catalogue, 1).findViewById(R.id.tag_parent).performClick();
        dialog.findViewById(R.id.ok_btn).performClick();
        // Runs the main-looper work that the OK button posted, so the note's tag list is updated
        // before the count is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Three items: the two chosen tags and the add entry.
        assertEquals(3, tags.getAdapter().getItemCount());

        Thread.sleep(710);
        note.findViewById(R.id.btn_right).performClick();
        waitFor(note::isFinishing);
        // 1001 is the result code the note screen sets after a successful save.
        assertEquals(1001, Shadows.shadowOf(note).getResultCode());
        JSONObject saved = server.store().find("progress_notes", "title", "三诊");
        assertEquals("纳可，眠安。", saved.getString("content"));
        assertEquals(2002, saved.getIntValue("pid"));
        // The picture was uploaded first, so the saved note holds a server URL and not a local
        // file path.
        assertTrue(saved.getJSONArray("note_imgs").getJSONObject(0).getString("img_url").contains("/uploads/"));
        JSONArray savedTags = saved.getJSONArray("tags");
        // Only the two chosen tags are saved, in the order shown, and each carries its catalogue
        // id.
        assertEquals(2, savedTags.size());
        assertEquals("失眠", savedTags.getJSONObject(0).getString("name"));
        assertEquals("头痛", savedTags.getJSONObject(1).getString("name"));
        // The new tag is also stored in record_tags under the id the note refers to.
        assertEquals("头痛", server.store().find("record_tags", "tag_id", savedTags.getJSONObject(1).getIntValue("tag_id")).getString("name"));
    }

    @Test
    public void anEmptyNoteJustCloses() throws Exception {
        notesList();
        Thread.sleep(710);
        notes.findViewById(R.id.create_record_btn).performClick();
        // Only the intent is needed from the for-result start here; the request code is not
        // checked.
        AddRecordActivity note = open(Shadows.shadowOf(page).getNextStartedActivityForResult().intent);
        Thread.sleep(710);
        // The left button on an empty note closes the screen without asking anything.
        note.findViewById(R.id.btn_left).performClick();
        // Checked right after the click with no wait: closing an empty note sends no request.
        assertTrue(note.isFinishing());
        // The store still holds exactly the three notes it started with.
        assertEquals(3, server.store().table("progress_notes").size());
    }

    @Test
    public void editingANoteShowsTheMedicationAroundIt() throws Exception {
        RecyclerView list = notesList();
        // Tapping a note opens it for editing with a plain start, not one for a result.
        row(list, 1).findViewById(R.id.parent_layout).performClick();
        Intent edit = Shadows.shadowOf(page).getNextStartedActivity();
        AddRecordActivity note = open(edit);
        assertEquals("二诊", text(note.getWindow().getDecorView(), R.id.title_et));
        RecyclerView usage = note.findViewById(R.id.usage_record_rv);
        // Two medication records surround this note; the screen shows the latest one first.
        waitFor(() -> usage.getAdapter().getItemCount() == 2);
        assertEquals("第2次用药", text(note.getWindow().getDecorView(), R.id.medication_count));
        assertEquals("远志", text(note.getWindow().getDecorView(), R.id.medication_reduce));
        assertEquals("白术", text(note.getWindow().getDecorView(), R.id.medication_add));
        // Tapping the first record switches the details shown to that record.
        row(usage, 0).findViewById(R.id.usage_record_parent).performClick();
        assertEquals("第1次用药", text(note.getWindow().getDecorView(), R.id.medication_count));
        // For the first medication the reduced-herbs section is hidden, not just left empty.
        assertEquals(View.GONE, note.findViewById(R.id.medication_reduce_parent).getVisibility());

        ((EditText) note.findViewById(R.id.description_et)).setText("睡眠好转，纳差改善。");
        Thread.sleep(710);
        note.findViewById(R.id.btn_right).performClick();
        waitFor(note::isFinishing);
        // The edit is saved under the note's own id, pn_id 2.
        JSONObject saved = server.store().find("progress_notes", "pn_id", 2);
        assertEquals("睡眠好转，纳差改善。", saved.getString("content"));
        // Still three notes: the edit replaced the note's content and added no new note.
        assertEquals(3, server.store().table("progress_notes").size());
    }

    @Test
    public void theSearchFindsNotesByWordAndOpensOne() throws Exception {
        notesList();
        Thread.sleep(710);
        // The search entry is a layout in the notes fragment that starts SearchRecordActivity.
        notes.findViewById(R.id.search_layout).performClick();
        Intent intent = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(SearchRecordActivity.class.getName(), intent.getComponent().getClassName());
        SearchRecordActivity search = Robolectric.buildActivity(SearchRecordActivity.class, intent).setup().get();
        RecyclerView found = search.findViewById(R.id.search_rv);
        ((EditText) search.findViewById(R.id.search_et)).setText("睡眠");
        // Typing alone starts the search, with no button press; two notes contain 睡眠.
        waitFor(() -> found.getAdapter().getItemCount() == 2);
        // The second result is 二诊. Its tap passes the whole note as text in the recordDetailInfo
        // extra.
        row(found, 1).findViewById(R.id.parent_layout).performClick();
        Intent edit = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(AddRecordActivity.class.getName(), edit.getComponent().getClassName());
        // The note's JSON is only checked for the title and is not parsed.
        assertTrue(edit.getStringExtra("recordDetailInfo").contains("二诊"));

        ((EditText) search.findViewById(R.id.search_et)).setText(" ");
        // The text change posts its work to the main looper; idling runs it before the counts are
        // read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // A blank query clears the results and sends no search.
        assertEquals(0, found.getAdapter().getItemCount());
        // The empty-result tip stays INVISIBLE for a blank query, so it is not shown.
        assertEquals(View.INVISIBLE, search.findViewById(R.id.none_tips).getVisibility());
    }
}
