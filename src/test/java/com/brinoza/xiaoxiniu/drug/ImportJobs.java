/*
 * Tests the screens the herb editor opens to import a ready-made set of herbs. These are the
 * three-tab history screen, the institution's history, three searches and a formula's detail page.
 * Each screen is built from the extras from() sets for patient 2001, pharmacy 1 and state 1, and
 * is then driven through its list until it finishes. imported() reads the merged prescription it
 * handed back and renders it as names with amounts, so one string comparison checks both the herbs
 * and their doses.
 */
package com.brinoza.xiaoxiniu.drug;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.HistoryDrugActivity;
import com.brinoza.xiaoxiniu.activity.PrescribeActivity;
import com.brinoza.xiaoxiniu.activity.SearchClassicDrugActivity;
import com.brinoza.xiaoxiniu.activity.SearchPrescribeDrugActivity;
import com.brinoza.xiaoxiniu.activity.SearchTemplateDrugActivity;
import com.brinoza.xiaoxiniu.activity.TempleteDetailActivity;
import com.brinoza.xiaoxiniu.bean.Medicals;
import com.brinoza.xiaoxiniu.bean.UsageHistoryModel;
import com.brinoza.xiaoxiniu.fragment.ClassicFragment;
import com.brinoza.xiaoxiniu.fragment.PrescribeFragment;
import com.brinoza.xiaoxiniu.fragment.TemplateFragment;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Where a prescription's herbs are imported from: past prescriptions, my templates and the classic
 * formulas, as the herb editor opens them (pid, tmpid, state, supplyId).
 */
@RunWith(RobolectricTestRunner.class)
public class ImportJobs extends DrugTestSupport {

    /**
     * Every screen gets the same extras, whether it reads them or not. tmpid is 0 here, whereas
     * PatentJobs.searchIntent passes PrescribingSaveData's current tmpid.
     */
    static Intent from(Class<?> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("pid", "2001");
        intent.putExtra("nickname", "王芳");
        intent.putExtra("tmpid", 0);
        intent.putExtra("state", 1);
        intent.putExtra("supplyId", 1);
        return intent;
    }

    /** The herb names of the merged prescription the screen handed back with 1001. */
    static String imported(Activity screen) {
        // Checks the result code first, so a screen that finished without importing fails here
        // rather than while parsing.
        assertEquals(1001, Shadows.shadowOf(screen).getResultCode());
        // The model extra is JSON parsed as UsageHistoryModel. Only each Medicals' name and amount
        // are used.
        UsageHistoryModel model = JSON.parseObject(Shadows.shadowOf(screen).getResultIntent().getStringExtra("model"), UsageHistoryModel.class);
        StringBuilder names = new StringBuilder();
        for (Medicals m : model.getMedicals()) {
            // A whole amount drops its decimals, so 15.0 is written as 15, giving 酸枣仁15. A
            // fractional one such as 7.5 keeps String.valueOf's form, giving 7.5.
            names.append(m.getName()).append(m.getAmount() == (int) m.getAmount() ? String.valueOf((int) m.getAmount()) : String.valueOf(m.getAmount())).append(' ');
        }
        // Trimming removes the space left after the last herb.
        return names.toString().trim();
    }

    /**
     * Waits for the exact count, not a minimum, so a list with extra rows never satisfies it.
     */
    static RecyclerView filled(RecyclerView list, int count) throws InterruptedException {
        waitFor(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    /**
     * Runs what the search field's text change posted to the main looper.
     */
    static void type(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.search_et)).setText(text);
        idle();
    }

    /** 35.1: the three sources are tabs; a tab tapped turns the pager to it. */
    @Test
    public void theSourcesAreTabs() throws Exception {
        Activity history = Robolectric.buildActivity(HistoryDrugActivity.class, from(HistoryDrugActivity.class)).setup().get();
        ViewPager pager = history.findViewById(R.id.parient_viewpager);
        // One page per source, 3 in all. Checking tab_radio_2 must turn the pager to page 2.
        assertEquals(3, pager.getAdapter().getCount());
        ((RadioButton) history.findViewById(R.id.tab_radio_2)).setChecked(true);
        idle();
        assertEquals(2, pager.getCurrentItem());
    }

    /** L1: the patient's past prescription is listed and tapped into the prescription. */
    @Test
    public void aPastPrescriptionIsImported() throws Exception {
        Activity history = Robolectric.buildActivity(HistoryDrugActivity.class, from(HistoryDrugActivity.class)).setup().get();
        RecyclerView list = filled(fragmentView(history, PrescribeFragment.class).findViewById(R.id.checkin_rv), 2);
        // The diagnose label carries a prefix ending in a full-width colon. The greedy regex drops
        // everything up to the last '：', so only the diagnosis is compared.
        assertEquals("失眠", ((TextView) item(list, 1).findViewById(R.id.diagnose)).getText().toString().replaceAll(".*：", ""));
        item(list, 1).findViewById(R.id.parent_layout).performClick();
        waitFor(history::isFinishing);
        assertEquals("酸枣仁15 当归10", imported(history));
    }

    /** L2: my template of the form's dosage form (not one of granules) is listed and tapped into the prescription. */
    @Test
    public void aTemplateIsImported() throws Exception {
        // Inserts a granule template (state 2) before the screen opens. The list then has to show
        // exactly 1 row for this state-1 form, so the granule one must be filtered out.
        server.store().table("templates").add(JSON.parseObject("{\"prescripiton_id\":102,\"docid\":\"1001\",\"name\":\"颗粒方\",\"state\":2,\"medicals\":[]}"));
        Activity history = Robolectric.buildActivity(HistoryDrugActivity.class, from(HistoryDrugActivity.class)).setup().get();
        RecyclerView list = filled(fragmentView(history, TemplateFragment.class).findViewById(R.id.checkin_rv), 1);
        item(list, 0).findViewById(R.id.parent_layout).performClick();
        waitFor(history::isFinishing);
        assertEquals("白术12 茯苓15", imported(history));
    }

    /** L3: the first category opens with its formulas; one confirmed joins the prescription. */
    @Test
    public void aClassicFormulaIsImported() throws Exception {
        Activity history = Robolectric.buildActivity(HistoryDrugActivity.class, from(HistoryDrugActivity.class)).setup().get();
        RecyclerView list = filled(fragmentView(history, ClassicFragment.class).findViewById(R.id.checkin_rv), 1);
        item(list, 0).findViewById(R.id.parent_layout).performClick();
        // Tapping a classic formula asks before adding it. Only the dialog's ok sends the formula
        // back.
        assertEquals("是否添加【四君子汤】到药方？", ((TextView) dialog(CustomDialog.class).findViewById(R.id.dialog_content_text)).getText().toString());
        dialog(CustomDialog.class).findViewById(R.id.dialog_button_ok).performClick();
        waitFor(history::isFinishing);
        assertEquals("党参9 白术9 茯苓9 甘草6", imported(history));
    }

    /** 51.1: the institution's history lists the patient's prescriptions, or all patients'. */
    @Test
    public void theInstitutionHistoryIsListed() throws Exception {
        Activity screen = Robolectric.buildActivity(PrescribeActivity.class, from(PrescribeActivity.class)).setup().get();
        RecyclerView list = filled(screen.findViewById(R.id.checkin_rv), 2);
        assertEquals("王芳", ((TextView) item(list, 0).findViewById(R.id.name)).getText().toString());
        // Same 710 ms pause as before the editor tests' clicks, so the all-patients tap is not
        // dropped.
        Thread.sleep(710);
        // The list starts limited to patient 2001, with 2 rows, and this button is expected to
        // widen the same list to 9.
        screen.findViewById(R.id.all_patient_btn).performClick();
        // Every patient's prescriptions, the seeded 老张's 5001/5002 among them.
        waitFor(() -> list.getAdapter().getItemCount() == 9);
    }

    /** 51.2: a past prescription tapped there is imported. */
    @Test
    public void anInstitutionPrescriptionIsImported() throws Exception {
        Activity screen = Robolectric.buildActivity(PrescribeActivity.class, from(PrescribeActivity.class)).setup().get();
        // Row 1 of the patient's two prescriptions is the one expected to hold 酸枣仁 15 and 当归 10.
        item(filled(screen.findViewById(R.id.checkin_rv), 2), 1).findViewById(R.id.parent_layout).performClick();
        waitFor(screen::isFinishing);
        assertEquals("酸枣仁15 当归10", imported(screen));
    }

    /** 56.1 and 56.2: a formula found by one of its herbs is imported. */
    @Test
    public void aClassicFormulaFoundIsImported() throws Exception {
        Activity screen = Robolectric.buildActivity(SearchClassicDrugActivity.class, from(SearchClassicDrugActivity.class)).setup().get();
        // The classic search is expected to match a formula by one of its herbs, here 黄芪 in 当归补血汤.
        type(screen, "黄芪");
        RecyclerView list = filled(screen.findViewById(R.id.search_rv), 1);
        assertEquals("当归补血汤", ((TextView) item(list, 0).findViewById(R.id.tv_name)).getText().toString());
        item(list, 0).findViewById(R.id.parent_layout).performClick();
        waitFor(screen::isFinishing);
        assertEquals("黄芪30 当归6", imported(screen));
    }

    /** 63.1 and 63.2: a past prescription found by its diagnosis is imported. */
    @Test
    public void aPastPrescriptionFoundIsImported() throws Exception {
        Activity screen = Robolectric.buildActivity(SearchPrescribeDrugActivity.class, from(SearchPrescribeDrugActivity.class)).setup().get();
        // Searching by diagnosis is expected to return the same two prescriptions, and row 1 is
        // imported.
        type(screen, "失眠");
        RecyclerView list = filled(screen.findViewById(R.id.search_rv), 2);
        item(list, 1).findViewById(R.id.parent_layout).performClick();
        waitFor(screen::isFinishing);
        assertEquals("酸枣仁15 当归10", imported(screen));
    }

    /** 65.1 and 65.2: my template found by name is imported. */
    @Test
    public void aTemplateFoundIsImported() throws Exception {
        Activity screen = Robolectric.buildActivity(SearchTemplateDrugActivity.class, from(SearchTemplateDrugActivity.class)).setup().get();
        // A part of the template's name, 健脾, is enough to find it.
        type(screen, "健脾");
        RecyclerView list = filled(screen.findViewById(R.id.search_rv), 1);
        item(list, 0).findViewById(R.id.parent_layout).performClick();
        waitFor(screen::isFinishing);
        assertEquals("白术12 茯苓15", imported(screen));
    }

    /** 74.1 and 74.2: a classic formula's page shows it and applies it. */
    @Test
    public void aFormulasPageShowsAndAppliesIt() throws Exception {
        Intent intent = from(TempleteDetailActivity.class);
        intent.putExtra("id", 1);
        // id 1 with isClassic true opens the classic formula 四君子汤. Its name is waited for before
        // the 4 herbs in template_rv are counted.
        intent.putExtra("isClassic", true);
        Activity screen = Robolectric.buildActivity(TempleteDetailActivity.class, intent).setup().get();
        waitFor(() -> "四君子汤".equals(((TextView) screen.findViewById(R.id.name)).getText().toString()));
        assertEquals(4, ((RecyclerView) screen.findViewById(R.id.template_rv)).getAdapter().getItemCount());
        Thread.sleep(710);
        // usage_btn applies the formula: the page finishes and hands back its four herbs with
        // result 1001.
        screen.findViewById(R.id.usage_btn).performClick();
        waitFor(screen::isFinishing);
        assertEquals("党参9 白术9 茯苓9 甘草6", imported(screen));
    }
}
