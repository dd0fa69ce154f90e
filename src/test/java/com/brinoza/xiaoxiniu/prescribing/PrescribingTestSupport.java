package com.brinoza.xiaoxiniu.prescribing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinoza.xiaoxiniu.AppTestSupport;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.MainActivity;
import com.brinoza.xiaoxiniu.activity.PrescribingFactoryActivity;
import com.brinoza.xiaoxiniu.application.PrescribingSaveData;
import com.brinoza.xiaoxiniu.fragment.PrescribingFragment;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * What the tests of PrescribingFactoryActivity's forms share: opening the form, the herb editor's
 * saving, filling the patient, and the form's pickers and dialogs.
 */
public abstract class PrescribingTestSupport extends AppTestSupport {

    protected MainActivity main;
    protected ActivityController<PrescribingFactoryActivity> controller;
    protected Activity form;

    /** Logs in and taps the home page's 开方; returns the intent it starts. */
    protected Intent homePrescribing() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        idle();
        ViewGroup actions = main.findViewById(R.id.action_recyclerview);
        ((ViewGroup) actions.getChildAt(0)).getChildAt(0).performClick();
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    protected void open(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(PrescribingFactoryActivity.class, intent).setup();
        form = controller.get();
        waitFor(() -> text(R.id.drug_store_name).length() > 0);
    }

    /** What the herb editor leaves behind on saving: its tmp record and the tmpid in the saved form. */
    protected void editorSaves(int... mtIdAmount) throws Exception {
        editorSavesAs(1, R.id.template_rv, mtIdAmount);
    }

    /** The same in a dosage form (state), waiting for the form's list of that form to show. */
    protected void editorSavesAs(int state, int list, int... mtIdAmount) throws Exception {
        JSONArray medicals = new JSONArray();
        for (int i = 0; i < mtIdAmount.length; i += 2) {
            JSONObject m = new JSONObject();
            m.put("mt_id", mtIdAmount[i]);
            m.put("amount", mtIdAmount[i + 1]);
            m.put("brew", "");
            m.put("doc_sign", 0);
            medicals.add(m);
        }
        JSONObject tmp = new JSONObject();
        tmp.put("tmpid", 31);
        tmp.put("docid", "1001");
        tmp.put("state", state);
        tmp.put("supplyId", 1);
        tmp.put("medicals", medicals);
        server.store().table("tmp_prescriptions").add(tmp);
        controller.pause();
        PrescribingSaveData.getInstance().setTmpid(31);
        PrescribingSaveData.getInstance().setState(state);
        PrescribingSaveData.getInstance().saveData(form, saveName());
        controller.resume();
        waitFor(() -> form.findViewById(list).getVisibility() == View.VISIBLE);
    }

    protected void fillPatient() {
        ((EditText) form.findViewById(R.id.patient_name_et)).setText("张三");
        click(R.id.patient_sex_btn);
        pick(0);
        ((EditText) form.findViewById(R.id.patient_age_et)).setText("35");
        ((EditText) form.findViewById(R.id.diagnose_et)).setText("失眠");
    }

    protected String text(int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    protected void click(int id) {
        form.findViewById(id).performClick();
        idle();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks in a dialog and lets its closing animation end. */
    protected static void clickIn(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Chooses an option of the open OptionsPickerView. */
    protected static void pick(int index) {
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) root.getChildAt(1)).setValue(index);
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
        idle();
    }

    /** Binds an item of the list as it would be shown. */
    @SuppressWarnings("unchecked")
    protected static View row(View recycler, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = ((RecyclerView) recycler).getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder((RecyclerView) recycler, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Binds an item of the list and clicks the given view of it. */
    protected static void recyclerClick(View recycler, int position, int viewId) {
        row(recycler, position).findViewById(viewId).performClick();
        idle();
    }

    /** The password box of the open PasswordDialog. */
    protected static EditText passwordBox() {
        return firstEditText((ViewGroup) dialog().findViewById(android.R.id.content));
    }

    protected static EditText firstEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
            if (child instanceof ViewGroup && firstEditText((ViewGroup) child) != null) {
                return firstEditText((ViewGroup) child);
            }
        }
        return null;
    }

    protected static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    protected Intent next() {
        return Shadows.shadowOf(form).getNextStartedActivity();
    }

    /** The file the form keeps its state in. */
    protected String saveName() {
        return PrescribingFragment.SAVE_NAME;
    }

    /** The prescription submitted from the form (the editor's tmp record 31; the seed holds issued ones), or null. */
    protected JSONObject lastPrescription() {
        return server.store().find("prescriptions", "tmpid", 31);
    }

    protected void submitAndConfirm() throws Exception {
        click(R.id.submit_btn);
        clickIn(dialog(), R.id.dialog_button_ok);
        waitFor(() -> form.isFinishing() || Shadows.shadowOf(form).peekNextStartedActivity() != null);
    }
}
