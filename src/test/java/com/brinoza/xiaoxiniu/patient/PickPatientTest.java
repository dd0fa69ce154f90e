/*
 * Checks the patient picker reached from the main screen's fast-prescribing menu. Tapping a
 * patient finishes the picker with result code 1001 and the patient as a JSON extra; a patient
 * chosen through search comes back through the picker the same way. openPicker clicks the menu
 * button, drains the looper, taps the first menu row, builds the picker from the started intent
 * and waits for three rows. In the search case the test hands the search screen's result to the
 * picker itself through receiveResult.
 */
package com.brinoza.xiaoxiniu.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.CheckinPatientActivity;
import com.brinoza.xiaoxiniu.activity.MainActivity;
import com.brinoza.xiaoxiniu.activity.SearchActivity;
import com.brinoza.xiaoxiniu.bean.PatientInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/**
 * Choosing the patient of a prescription from the local patient list, reached through the main
 * screen's fast-prescribing menu.
 */
@RunWith(RobolectricTestRunner.class)
public class PickPatientTest extends PatientTestSupport {

    /**
     * Row 0 of the fast-prescribing menu is the entry that opens the picker.
     */
    private CheckinPatientActivity openPicker() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        main.findViewById(R.id.fast_prescribed_btn).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = main.findViewById(R.id.fast_prescribing_container).findViewById(R.id.recycler_view);
        row(menu, 0).findViewById(R.id.parent_layout).performClick();
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(CheckinPatientActivity.class.getName(), intent.getComponent().getClassName());
        CheckinPatientActivity picker = Robolectric.buildActivity(CheckinPatientActivity.class, intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.checkin_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        return picker;
    }

    @Test
    public void aTappedPatientIsHandedBack() throws Exception {
        CheckinPatientActivity picker = openPicker();
        assertEquals("请选择开方患者", ((TextView) picker.findViewById(R.id.title_text)).getText().toString());
        RecyclerView list = picker.findViewById(R.id.checkin_rv);
        row(list, 0).findViewById(R.id.parent_layout).performClick();

        ShadowActivity shadow = Shadows.shadowOf(picker);
        assertTrue(picker.isFinishing());
        assertEquals(1001, shadow.getResultCode());
        // The extra holds the patient as JSON text, parsed back into the model with fastjson.
        PatientInfoModel chosen = JSON.parseObject(shadow.getResultIntent().getStringExtra("patientInfo"), PatientInfoModel.class);
        String shown = ((TextView) row(list, 0).findViewById(R.id.user_name)).getText().toString();
        // The chosen name only has to appear within the first row's text, which may also show an
        // alias.
        assertTrue(shown.contains(chosen.getName()));
    }

    @Test
    public void aPatientFoundBySearchIsHandedBackThroughThePicker() throws Exception {
        CheckinPatientActivity picker = openPicker();
        Thread.sleep(710);
        picker.findViewById(R.id.search_layout).performClick();
        ShadowActivity.IntentForResult forResult = Shadows.shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), forResult.intent.getComponent().getClassName());
        // In this mode a tap on a result sets result 1001 below, whereas the search opened from
        // the patient tab led to the patient page.
        assertTrue(forResult.intent.getBooleanExtra("isFast", false));

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, forResult.intent).setup().get();
        ((EditText) search.findViewById(R.id.search_et)).setText("1390000000");
        RecyclerView found = search.findViewById(R.id.search_rv);
        waitFor(() -> found.getAdapter().getItemCount() == 3);
        ((EditText) search.findViewById(R.id.search_et)).setText("陈");
        waitFor(() -> found.getAdapter().getItemCount() == 1);
        // Waits out the fast-click window armed by the earlier search_layout click.
        Thread.sleep(710);
        row(found, 0).findViewById(R.id.parent_layout).performClick();
        ShadowActivity searchShadow = Shadows.shadowOf(search);
        assertEquals(1001, searchShadow.getResultCode());

        // Passes the search screen's result to the picker as a return from search would; the
        // picker must forward it with the same code and finish.
        Shadows.shadowOf(picker).receiveResult(forResult.intent, searchShadow.getResultCode(), searchShadow.getResultIntent());
        assertTrue(picker.isFinishing());
        assertEquals(1001, Shadows.shadowOf(picker).getResultCode());
        PatientInfoModel chosen = JSON.parseObject(Shadows.shadowOf(picker).getResultIntent().getStringExtra("patientInfo"), PatientInfoModel.class);
        assertEquals(2003, chosen.getPid());
        assertEquals("陈静", chosen.getName());
    }
}
