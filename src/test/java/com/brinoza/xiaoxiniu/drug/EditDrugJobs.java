/*
 * Holds the herb-editor tests shared by the doctor's editor and the institution's; each subclass
 * names the activity through screen(), and every test opens it. Each test opens the screen with an
 * empty drug list and drives it through the static helpers add, dose, touch and click, each of
 * which drains the main looper before returning. It then checks both the screen and the
 * prescription record the test server keeps under PrescribingSaveData's current tmpid. That tmpid
 * is the state that links the screen's saves to what medicals() reads back.
 */
package com.brinoza.xiaoxiniu.drug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.HistoryDrugActivity;
import com.brinoza.xiaoxiniu.activity.SearchPatentDrugActivity;
import com.brinoza.xiaoxiniu.application.PrescribingSaveData;
import com.brinoza.xiaoxiniu.fragment.TemplateFragment;
import com.brinoza.xiaoxiniu.view.dialog.BatchChangeAmountDialog;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;
import com.brinoza.xiaoxiniu.view.dialog.MaxOverweightTipsDialog;
import com.brinoza.xiaoxiniu.view.dialog.SaveCommonDrugDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * The herb editor's jobs, the same for the editor of the doctor's own prescriptions (25.x) and the
 * institution's (26.x): opened as the prescription form opens it, against the stand-in.
 */
abstract class EditDrugJobs extends DrugTestSupport {

    abstract Class<? extends Activity> screen();

    /**
     * setup() takes the screen through create, start and resume with the "[]" drug list, so every
     * test starts with no herbs. supplyId 1 with state 1, or 9 for patent medicines, picks the
     * seeded pharmacy and dosage form.
     */
    Activity open(int supplyId, int state) {
        return Robolectric.buildActivity(screen(), editDrugIntent(screen(), supplyId, state, "[]")).setup().get();
    }

    /**
     * Parses the drug_count label. A label that is not a plain integer, an empty one included,
     * throws NumberFormatException.
     */
    static int count(Activity screen) {
        return Integer.parseInt(((TextView) screen.findViewById(R.id.drug_count)).getText().toString());
    }

    /** Types the name, waits out the search delay and touches the first result's name. */
    static void add(Activity screen, String name) throws InterruptedException {
        // The count taken before the search lets the final wait end only when this touch has added
        // something.
        int before = count(screen);
        ((EditText) screen.findViewById(R.id.drug_search_et)).setText(name);
        // Advances the main looper's clock by 300 ms, so the search delay passes without a real
        // sleep.
        later(300);
        RecyclerView results = screen.findViewById(R.id.search_optional_rv);
        waitFor(() -> results.getAdapter().getItemCount() > 0);
        // The tap is dispatched as touch events through the list rather than by performClick, so
        // the list's own touch handling decides what was hit.
        touch(results, item(results, 0).findViewById(R.id.search_drug_name));
        // Waits for any rise, not a rise of exactly one. A formula such as 四君子 merges several
        // herbs at once, taking the count from 0 to 4.
        waitFor(() -> count(screen) > before);
    }

    /** A finger put down and lifted at the centre of the view, as the list receives it. */
    static void touch(ViewGroup list, View view) {
        // Starts from the view's own bounds and maps them into the list's coordinates, so the
        // centre taken below is where the list will hit-test.
        Rect at = new Rect(0, 0, view.getWidth(), view.getHeight());
        list.offsetDescendantRectToMyCoords(view, at);
        long now = SystemClock.uptimeMillis();
        // Both events share a down time, and the up is stamped 50 ms later, giving a short tap at
        // one point.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.exactCenterX(), at.exactCenterY(), 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.exactCenterX(), at.exactCenterY(), 0));
        // Runs whatever the tap posted to the main looper before the caller looks at the screen.
        idle();
    }

    /**
     * row counts herbs from zero, and the adapter position is row + 1, so position 0 of
     * edit_drug_rv is never treated as a herb. setText fires the field's watchers, and idle runs
     * what they posted; the over-limit dialogs are checked right after this.
     */
    static void dose(Activity screen, int row, String amount) {
        ((EditText) item(screen.findViewById(R.id.edit_drug_rv), row + 1).findViewById(R.id.drug_unit_et)).setText(amount);
        idle();
    }

    static void click(Activity screen, int id) throws InterruptedException {
        // Sleeps 710 ms, as logInFirst does before logIn, to clear the 700 ms window in which a
        // click following another is dropped.
        Thread.sleep(710);
        screen.findViewById(id).performClick();
        idle();
    }

    /**
     * Only the last shown CustomDialog is returned, or null when none was shown. dialogTitle()
     * would then throw NullPointerException.
     */
    static Dialog dialog() {
        return dialog(CustomDialog.class);
    }

    static String dialogTitle() {
        return ((TextView) dialog().findViewById(R.id.dialog_title_text)).getText().toString();
    }

    /**
     * Reads the herbs from the server record of the current tmpid. It shows what the screen has
     * written, not what it displays.
     */
    JSONArray medicals() {
        return tmp(PrescribingSaveData.getInstance().getTmpid()).getJSONArray("medicals");
    }

    @Test
    public void aHerbSearchedIsAdded() throws Exception {
        Activity screen = open(1, 1);
        ((EditText) screen.findViewById(R.id.drug_search_et)).setText("黄");
        later(300);
        RecyclerView results = screen.findViewById(R.id.search_optional_rv);
        waitFor(() -> results.getAdapter().getItemCount() > 0);
        // The first result for 黄 must read ¥0.12/g. This is the unit_price 0.12 that the drug list
        // further down gives 黄芪, mt_id 301.
        assertEquals("¥0.12/g", ((TextView) item(results, 0).findViewById(R.id.search_drug_info)).getText().toString());
        // add types the same 黄 again, so the same first result is touched and 301 becomes the only
        // herb.
        add(screen, "黄");
        assertEquals(1, count(screen));
        assertEquals(301, medicals().getJSONObject(0).getIntValue("mt_id"));
    }

    @Test
    public void aFormulaFoundIsMergedWhole() throws Exception {
        Activity screen = open(1, 1);
        add(screen, "四君子");
        assertEquals(4, count(screen));
        assertEquals(JSONArray.parseArray("[306,303,304,305]"), ids(medicals()));
    }

    @Test
    public void dosesPastTheLimitsAreConfirmedOrTurnExternal() throws Exception {
        Activity screen = open(1, 1);
        add(screen, "黄芪");
        // 40 lies between the routine_max 30 and the maximum_max 60 that the drug list below gives
        // 黄芪, and it raises the 超出剂量 confirm. Cancelling it still leaves 40 shown.
        dose(screen, 0, "40");
        assertEquals("超出剂量", dialogTitle());
        dialog().findViewById(R.id.dialog_button_cancel).performClick();
        idle();
        assertEquals("40", ((TextView) screen.findViewById(R.id.drug_amount)).getText().toString());
        // 70 is past both limits, so MaxOverweightTipsDialog appears. Cancelling it is expected to
        // switch the usage to external, seen in the toast and in is_external becoming 1.
        dose(screen, 0, "70");
        dialog(MaxOverweightTipsDialog.class).findViewById(R.id.dialog_button_cancel).performClick();
        idle();
        assertEquals("用药方法已为您调整为：外用", ShadowToast.getTextOfLatestToast());
        assertEquals(1, PrescribingSaveData.getInstance().getIs_external());
    }

    @Test
    public void aHerbIsRemoved() throws Exception {
        Activity screen = open(1, 1);
        add(screen, "黄芪");
        add(screen, "当归");
        // Adapter position 1 is herb row 0, 黄芪 (301). Deleting it leaves only 当归, 302, in the
        // stored record.
        item(screen.findViewById(R.id.edit_drug_rv), 1).findViewById(R.id.delete_btn).performClick();
        waitFor(() -> count(screen) == 1);
        assertEquals(JSONArray.parseArray("[302]"), ids(medicals()));
    }

    @Test
    public void allHerbsAreCleared() throws Exception {
        Activity screen = open(1, 1);
        add(screen, "黄芪");
        // clear_btn only asks. The herbs go only after the dialog's ok, and then the stored
        // medicals are empty too.
        click(screen, R.id.clear_btn);
        assertEquals("清空药材", dialogTitle());
        dialog().findViewById(R.id.dialog_button_ok).performClick();
        waitFor(() -> count(screen) == 0);
        assertTrue(medicals().isEmpty());
    }

    @Test
    public void theHerbsAreSavedWithTheirDosesAndAZeroDoseIsRefused() throws Exception {
        Activity screen = open(1, 1);
        add(screen, "黄芪");
        // With 黄芪 undosed, save is refused by toast and the screen stays open. After a dose of 12,
        // save finishes the screen and stores amount 12.
        click(screen, R.id.save_btn);
        assertEquals("剂量请输入大于0的整数", ShadowToast.getTextOfLatestToast());
        dose(screen, 0, "12");
        click(screen, R.id.save_btn);
        waitFor(screen::isFinishing);
        assertEquals(12, medicals().getJSONObject(0).getIntValue("amount"));
    }

    @Test
    public void theBatchDoseTakesOneDecimalPoint() throws Exception {
        Activity screen = open(1, 1);
        add(screen, "黄芪");
        dose(screen, 0, "12");
        click(screen, R.id.amount_btn);
        EditText amount = dialog(BatchChangeAmountDialog.class).findViewById(R.id.amount_et);
        // Appending a second dot to "2." must be rejected by the field, so its text stays "2."
        // with one decimal point.
        amount.setText("2.");
        amount.getText().append(".");
        assertEquals("2.", amount.getText().toString());
    }

    @Test
    public void discardingPutsBackTheHerbsTheScreenOpenedWith() throws Exception {
        // The first screen saves 黄芪 at 12, so the record holds [301] before the second screen
        // opens with that list.
        Activity first = open(1, 1);
        add(first, "黄芪");
        dose(first, 0, "12");
        click(first, R.id.save_btn);
        waitFor(first::isFinishing);
        // The same herb the first screen saved, passed in the drugList extra. This is the list a
        // discard has to restore.
        String drugList = "[{\"mt_id\":301,\"name\":\"黄芪\",\"amount\":12,\"unit\":\"g\",\"unit_price\":0.12,\"routine_max\":30,\"maximum_max\":60,\"transform\":1}]";
        Activity screen = Robolectric.buildActivity(screen(), editDrugIntent(screen(), 1, 1, drugList)).setup().get();
        add(screen, "当归");
        // Adding 当归 already reaches the server record, making 2 herbs. So a discard must write the
        // opening list back, not just skip saving.
        assertEquals(2, medicals().size());
        // btn_left asks 确认要放弃本次修改吗 first. Only ok finishes the screen, and the record is back to
        // [301].
        click(screen, R.id.btn_left);
        assertEquals("确认要放弃本次修改吗", ((TextView) dialog().findViewById(R.id.dialog_content_text)).getText().toString());
        dialog().findViewById(R.id.dialog_button_ok).performClick();
        waitFor(screen::isFinishing);
        assertEquals(JSONArray.parseArray("[301]"), ids(medicals()));
    }

    @Test
    public void theHerbsAreSavedAsATemplateUnderAFreeName() throws Exception {
        Activity screen = open(1, 1);
        add(screen, "黄芪");
        add(screen, "当归");
        dose(screen, 1, "12");
        // This path is checked three ways. An empty name is refused by toast, 健脾方 is refused in
        // error_tips as a duplicate, and 补气方 is accepted.
        click(screen, R.id.save_common_btn);
        dialog(SaveCommonDrugDialog.class).findViewById(R.id.dialog_button_ok).performClick();
        assertEquals("请输入常用方名称", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog(SaveCommonDrugDialog.class).findViewById(R.id.dialog_edit_text)).setText("健脾方");
        dialog(SaveCommonDrugDialog.class).findViewById(R.id.dialog_button_ok).performClick();
        // The duplicate verdict is polled for with waitFor rather than read straight after the
        // tap.
        waitFor(() -> ((TextView) dialog(SaveCommonDrugDialog.class).findViewById(R.id.error_tips)).getText().toString().equals("药方名称重复，请修改"));
        ((EditText) dialog(SaveCommonDrugDialog.class).findViewById(R.id.dialog_edit_text)).setText("补气方");
        dialog(SaveCommonDrugDialog.class).findViewById(R.id.dialog_button_ok).performClick();
        waitFor(() -> "已成功保存至您的常用方".equals(ShadowToast.getTextOfLatestToast()));
        // Looks the saved template up by name in the server's templates table.
        JSONObject template = server.store().find("templates", "name", "补气方");
        // The undosed 黄芪 is left out, and 当归 after it is still saved.
        assertEquals(1, template.getJSONArray("medicals").size());
        assertEquals(302, template.getJSONArray("medicals").getJSONObject(0).getIntValue("mt_id"));
        assertEquals(12, template.getJSONArray("medicals").getJSONObject(0).getIntValue("amount"));
    }

    @Test
    public void aTemplateIsImported() throws Exception {
        Activity screen = open(1, 1);
        add(screen, "黄芪");
        click(screen, R.id.introduce_btn);
        // Robolectric records the started activity but does not run it. The test builds
        // HistoryDrugActivity from that same intent and later hands its result back by hand.
        Intent started = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(HistoryDrugActivity.class.getName(), started.getComponent().getClassName());
        Activity history = Robolectric.buildActivity(HistoryDrugActivity.class, started).setup().get();
        RecyclerView templates = fragmentView(history, TemplateFragment.class).findViewById(R.id.checkin_rv);
        waitFor(() -> templates.getAdapter().getItemCount() > 0);
        item(templates, 0).findViewById(R.id.parent_layout).performClick();
        waitFor(history::isFinishing);
        // Feeds the history screen's result code and intent into the editor as that request's
        // result. After idle, the editor is expected to hold 3 herbs, [301,303,304], with 黄芪
        // first.
        Shadows.shadowOf(screen).receiveResult(started, Shadows.shadowOf(history).getResultCode(), Shadows.shadowOf(history).getResultIntent());
        idle();
        assertEquals(3, count(screen));
        assertEquals(JSONArray.parseArray("[301,303,304]"), ids(medicals()));
    }

    @Test
    public void patentMedicinesAreAddedAndSaved() throws Exception {
        // state 9 opens pharmacy 1's patent-medicine form. PatentJobs.pick drives the search and
        // the detail, and returns the search's result, delivered here with code 1002.
        Activity screen = open(1, 9);
        click(screen, R.id.add_patent_btn);
        Intent started = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SearchPatentDrugActivity.class.getName(), started.getComponent().getClassName());
        Intent result = PatentJobs.pick(started, "2");
        Shadows.shadowOf(screen).receiveResult(started, 1002, result);
        idle();
        assertEquals(1, count(screen));
        click(screen, R.id.save_btn);
        waitFor(screen::isFinishing);
        JSONObject saved = medicals().getJSONObject(0);
        // The quantity "2" given to pick is what is saved as the amount of 501.
        assertEquals(501, saved.getIntValue("mt_id"));
        assertEquals(2, saved.getIntValue("amount"));
    }
}
