/*
 * Exercises the template screens end to end under Robolectric. Each test builds an activity and
 * waits with ImportJobs.filled until a list holds the expected rows. It then taps a row or button
 * and takes the recorded start intent to build the next screen by hand. Herb changes go through
 * editHerbs, which runs EditDrugActivity and passes its result back to the template screen.
 * Results are checked on screen and in server.store(), where saved templates sit in the
 * "templates" table. The last test covers the patient search, whose data is inserted through the
 * PatientDataBase DAO.
 */
package com.brinoza.xiaoxiniu.drug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.AddTemplateActivity;
import com.brinoza.xiaoxiniu.activity.EditDrugActivity;
import com.brinoza.xiaoxiniu.activity.PatientInfoActivity;
import com.brinoza.xiaoxiniu.activity.SearchActivity;
import com.brinoza.xiaoxiniu.activity.SearchMyTemplateDrugActivity;
import com.brinoza.xiaoxiniu.activity.TemplateActivity;
import com.brinoza.xiaoxiniu.bean.PatientDatabaseModel;
import com.brinoza.xiaoxiniu.database.contact.PatientDataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * My templates, from the home menu's template action: listed, searched, written and edited.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateJobs extends DrugTestSupport {

    static String listedName(RecyclerView list, int position) {
        // Reads the tv_name text of the row that item returns for this position. Callers first
        // wait with ImportJobs.filled so the row is there.
        return ((TextView) item(list, position).findViewById(R.id.tv_name)).getText().toString();
    }

    static Intent started(Activity screen) {
        // getNextStartedActivity removes the intent from the shadow's queue. A second call returns
        // the start after it, or null if there is none.
        return Shadows.shadowOf(screen).getNextStartedActivity();
    }

    /** Opens the herb editor from the template screen and hands its result back. */
    static void editHerbs(Activity template, java.util.function.Consumer<Activity> edit) throws InterruptedException {
        Thread.sleep(710);
        template.findViewById(R.id.btn_edit_drug).performClick();
        // The queue also holds what the login started.
        waitFor(() -> {
            // Peeks rather than takes, so the editor's intent stays queued for the take below. Any
            // other activity started for result ahead of it is discarded, one per poll, until
            // EditDrugActivity is at the head.
            Intent next = Shadows.shadowOf(template).peekNextStartedActivityForResult() == null ? null : Shadows.shadowOf(template).peekNextStartedActivityForResult().intent;
            if (next != null && !EditDrugActivity.class.getName().equals(next.getComponent().getClassName())) {
                Shadows.shadowOf(template).getNextStartedActivityForResult();
                return false;
            }
            return next != null;
        });
        // The same intent object is handed to receiveResult below, which matches the result to
        // this request by that intent.
        Intent intent = Shadows.shadowOf(template).getNextStartedActivityForResult().intent;
        Activity editor = Robolectric.buildActivity(EditDrugActivity.class, intent).setup().get();
        // The title confirms that the editor opened in herb-editing mode.
        assertEquals("编辑药材", ((TextView) editor.findViewById(R.id.factory_name)).getText().toString());
        edit.accept(editor);
        // The callback must leave the editor finishing, as every test here does by ending with
        // save.
        waitFor(editor::isFinishing);
        // Delivers the editor's result code and data to the template screen. idle then runs
        // whatever the screen posts in response.
        Shadows.shadowOf(template).receiveResult(intent, Shadows.shadowOf(editor).getResultCode(), Shadows.shadowOf(editor).getResultIntent());
        idle();
    }

    static void save(Activity editor) {
        // Turns EditDrugJobs.click's checked InterruptedException into a RuntimeException, so save
        // can be called inside the Consumer passed to editHerbs.
        try {
            EditDrugJobs.click(editor, R.id.save_btn);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** 73.1: the templates are listed; the add button and a row open the template screen. */
    @Test
    public void theTemplatesAreListed() throws Exception {
        Activity screen = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        // Waits until the list shows exactly one template, the one the server already holds.
        RecyclerView list = ImportJobs.filled(screen.findViewById(R.id.template_rv), 1);
        assertEquals("健脾方", listedName(list, 0));
        item(list, 0).findViewById(R.id.parent_layout).performClick();
        Intent detail = started(screen);
        assertEquals(AddTemplateActivity.class.getName(), detail.getComponent().getClassName());
        // The row's template reaches AddTemplateActivity as a JSON string under template_detail,
        // with prescripiton_id 101.
        assertEquals(101, JSONObject.parseObject(detail.getStringExtra("template_detail")).getIntValue("prescripiton_id"));
        Thread.sleep(710);
        screen.findViewById(R.id.action_btn).performClick();
        // The add button opens the screen without template_detail, unlike tapping a row.
        assertFalse(started(screen).hasExtra("template_detail"));
    }

    /** 4.1: a new template needs a name and herbs; saved, it is listed. */
    @Test
    public void aNewTemplateIsSavedAndListed() throws Exception {
        Activity template = Robolectric.buildActivity(AddTemplateActivity.class).setup().get();
        // Waits for the three drug types to load before the herbs are edited.
        RecyclerView types = ImportJobs.filled(template.findViewById(R.id.drug_type_rv), 3);
        // Adds one herb with dose 20. The editor's result then puts one row in the template's herb
        // list.
        editHerbs(template, editor -> {
            try {
                EditDrugJobs.add(editor, "黄芪");
                EditDrugJobs.dose(editor, 0, "20");
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            save(editor);
        });
        assertEquals(1, ((RecyclerView) template.findViewById(R.id.template_rv)).getAdapter().getItemCount());
        // With herbs chosen but no name yet, save stays unclickable.
        assertFalse(template.findViewById(R.id.save_btn).isClickable());
        ((EditText) template.findViewById(R.id.template_name)).setText("黄芪方");
        Thread.sleep(710);
        template.findViewById(R.id.save_btn).performClick();
        waitFor(template::isFinishing);
        assertEquals("已成功保存至您的常用方", ShadowToast.getTextOfLatestToast());
        // Finds the stored template by its name. state 1 and amount 20 check what the app sent.
        JSONObject saved = server.store().find("templates", "name", "黄芪方");
        assertEquals(1, saved.getIntValue("state"));
        assertEquals(20, saved.getJSONArray("medicals").getJSONObject(0).getIntValue("amount"));

        Activity list = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        // A fresh list now holds two rows: the existing template at 0 and the new one at 1.
        assertEquals("黄芪方", listedName(ImportJobs.filled(list.findViewById(R.id.template_rv), 2), 1));
    }

    /** 4.2: a saved template's herbs are edited on its own prescription record and saved back. */
    @Test
    public void aTemplatesHerbsAreEdited() throws Exception {
        Activity templates = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        // Opens the existing template from the list, so the template screen is built with its
        // template_detail.
        item(ImportJobs.filled(templates.findViewById(R.id.template_rv), 1), 0).findViewById(R.id.parent_layout).performClick();
        Intent intent = started(templates);
        Activity template = Robolectric.buildActivity(AddTemplateActivity.class, intent).setup().get();
        ImportJobs.filled(template.findViewById(R.id.drug_type_rv), 3);
        editHerbs(template, editor -> {
            // Deletes the herb at position 1. The wait that follows confirms one herb is left.
            item(editor.findViewById(R.id.edit_drug_rv), 1).findViewById(R.id.delete_btn).performClick();
            try {
                waitFor(() -> EditDrugJobs.count(editor) == 1);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            save(editor);
        });
        Thread.sleep(710);
        template.findViewById(R.id.save_btn).performClick();
        waitFor(template::isFinishing);
        JSONArray herbs = server.store().find("templates", "prescripiton_id", 101).getJSONArray("medicals");
        // The stored template 101 must now hold only herb 304, the one left after the delete.
        assertEquals(JSONArray.parseArray("[304]"), ids(herbs));
    }

    /** 59.1: a template found by one of its herbs opens its template screen. */
    @Test
    public void aTemplateIsFoundByAHerb() throws Exception {
        Activity screen = Robolectric.buildActivity(SearchMyTemplateDrugActivity.class).setup().get();
        // Searches by a herb name. One template row is expected to match.
        ImportJobs.type(screen, "茯苓");
        RecyclerView list = ImportJobs.filled(screen.findViewById(R.id.search_rv), 1);
        Thread.sleep(710);
        item(list, 0).findViewById(R.id.parent_layout).performClick();
        Intent detail = started(screen);
        assertEquals(AddTemplateActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("健脾方", JSONObject.parseObject(detail.getStringExtra("template_detail")).getString("name"));
    }

    /** SearchActivity: a patient of the local list is found by remark name and opened. */
    @Test
    public void aPatientIsFoundByRemarkName() throws Exception {
        PatientDatabaseModel patient = new PatientDatabaseModel();
        patient.setPid(2002);
        patient.setName("张伟");
        patient.setAlias("老张");
        // The local list is filled by the patient-list download of the patients' screens.
        Thread insert = new Thread(() -> PatientDataBase.getInstance(RuntimeEnvironment.getApplication()).getPatientDao().insertPatient(patient));
        // The insert runs on its own thread, and join waits for it, so the row exists before the
        // search screen queries.
        insert.start();
        insert.join();
        Activity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The search uses the alias, not the name, and must still find the patient.
        ImportJobs.type(screen, "老张");
        RecyclerView list = ImportJobs.filled(screen.findViewById(R.id.search_rv), 1);
        Thread.sleep(710);
        item(list, 0).findViewById(R.id.parent_layout).performClick();
        Intent profile = started(screen);
        assertEquals(PatientInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The pid was set as an int but reaches the profile screen as a string.
        assertEquals("2002", profile.getStringExtra("pid"));
    }
}
