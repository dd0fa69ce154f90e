/*
 * Checks the patient tab of the main screen after login: three checked-in patients and two new
 * followers, opening a patient, searching by alias, and recovering when the local list is emptied.
 * openPatientTab builds MainActivity, clicks the tab button and drains the main looper so the
 * tab's setup runs. Each test then polls the lists until the counts it needs arrive. Started
 * activities are read from the shadow, and the search screen is built by hand from its intent.
 */
package com.brinoza.xiaoxiniu.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.MainActivity;
import com.brinoza.xiaoxiniu.activity.PatientInfoActivity;
import com.brinoza.xiaoxiniu.activity.SearchActivity;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.bean.PatientDatabaseModel;
import com.brinoza.xiaoxiniu.database.contact.PatientDataBase;
import com.brinoza.xiaoxiniu.database.contact.PatientInfoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * The patient tab of the main screen: the checked-in patients from the local database, the new
 * followers from the stand-in, and the search over the local database.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientTabTest extends PatientTestSupport {

    /**
     * Unlike openMain in the support class, this does not wait for the list, so each test polls
     * for its own counts.
     */
    private MainActivity openPatientTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        main.findViewById(R.id.patient_btn_ll).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return main;
    }


    @Test
    public void theTabListsTheCheckedInPatientsFromTheLocalDatabase() throws Exception {
        MainActivity main = openPatientTab();
        RecyclerView list = main.findViewById(R.id.checkin_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The tab titles carry the counts, so they are polled after the rows have filled; the
        // all-patients title may update later than the rows.
        waitFor(() -> ((TextView) main.findViewById(R.id.tab_radio_0)).getText().toString().equals("全部患者（3人）"));
        assertEquals("新关注（2人）", ((TextView) main.findViewById(R.id.tab_radio_1)).getText().toString());

        View laozhang = null;
        // Row order is not assumed: the loop keeps the row showing patient 2002's alias and name.
        // If no row matches, laozhang stays null and the click below throws.
        for (int i = 0; i < 3; i++) {
            View row = row(list, i);
            if (((TextView) row.findViewById(R.id.user_name)).getText().toString().equals("老张（张伟）")) {
                laozhang = row;
            }
        }
        laozhang.findViewById(R.id.parent_layout).performClick();
        Intent info = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(PatientInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("2002", info.getStringExtra("pid"));
        // The list passes showMoreAction as true, the same extra openPatient sets.
        assertTrue(info.getBooleanExtra("showMoreAction", false));
    }

    @Test
    public void newFollowersOnlyExplainThatTheyHaveNotCheckedIn() throws Exception {
        MainActivity main = openPatientTab();
        RecyclerView list = main.findViewById(R.id.uncheckin_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        row(list, 0).findViewById(R.id.parent_layout).performClick();
        assertEquals("该患者仅扫码关注，患者向您报道后可以进行咨询沟通。", ShadowToast.getTextOfLatestToast());
        // A follower's row only shows a toast and starts no activity, so the next started intent
        // is null.
        assertEquals(null, Shadows.shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theSearchFindsAPatientByAliasInTheLocalDatabase() throws Exception {
        MainActivity main = openPatientTab();
        RecyclerView patients = main.findViewById(R.id.checkin_rv);
        waitFor(() -> patients.getAdapter().getItemCount() == 3);
        main.findViewById(R.id.search_layout).performClick();
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());

        // The search screen is built from the captured intent; setting the text alone starts the
        // search, with no submit step.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.search_et)).setText("老张");
        RecyclerView found = search.findViewById(R.id.search_rv);
        // Only one of the three local patients matches this alias.
        waitFor(() -> found.getAdapter().getItemCount() == 1);
        row(found, 0).findViewById(R.id.parent_layout).performClick();
        Intent info = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(PatientInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("2002", info.getStringExtra("pid"));
    }

    @Test
    public void anEmptyLocalListIsReloadedFromTheStandIn() throws Exception {
        MainActivity main = openPatientTab();
        RecyclerView list = main.findViewById(R.id.checkin_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Both the list and the User duty count must show three before the database is cleared.
        waitFor(() -> User.getInstance().getDuty_count() == 3);
        // As on a device whose patient file was lost.
        PatientInfoDao dao = PatientDataBase.getInstance(main).getPatientDao();
        // Deletes every stored patient on a worker thread and joins, so the deletion is complete
        // before the wait; the screen then has to notice the empty database by itself.
        Thread clear = new Thread(() -> dao.deletePatient(dao.getAllPatientData().toArray(new PatientDatabaseModel[0])));
        clear.start();
        clear.join();
        View reload = main.findViewById(R.id.none_and_repeat_tv);
        // Both the reload text and the empty layout must be visible before the reload is clicked.
        waitFor(() -> reload.getVisibility() == View.VISIBLE && main.findViewById(R.id.none_layout).getVisibility() == View.VISIBLE);
        reload.performClick();
        waitFor(() -> main.findViewById(R.id.none_layout).getVisibility() == View.GONE);
        // After the reload, the three patients are back in the list.
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
