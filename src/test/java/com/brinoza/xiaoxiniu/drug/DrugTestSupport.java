package com.brinoza.xiaoxiniu.drug;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinoza.xiaoxiniu.AppTestSupport;
import com.brinoza.xiaoxiniu.activity.EditDrugActivity;
import com.brinoza.xiaoxiniu.activity.EditDrugInstitutionActivity;
import com.brinoza.xiaoxiniu.application.PrescribingSaveData;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Logs the seeded doctor in and builds the intents the prescription form passes to the herb editor.
 */
abstract class DrugTestSupport extends AppTestSupport {

    @Before
    public void logInFirst() throws Exception {
        // The login button drops a click within 700 ms of the last test's.
        Thread.sleep(710);
        logIn();
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // What the login started is not this test's.
        }
        PrescribingSaveData.getInstance().clear();
        EditDrugActivity.patentList.clear();
        EditDrugInstitutionActivity.patentList.clear();
    }

    /** ButterKnife re-enables clicks from a message on this test's looper: let it run. */
    @After
    public void settle() {
        idle();
    }

    /** What PrescribingFragment.gotoEditDrugActivity passes, for a seeded pharmacy and dosage form. */
    static Intent editDrugIntent(Class<?> screen, int supplyId, int state, String drugList) {
        JSONObject supply = new JSONObject();
        supply.put("supplyId", supplyId);
        supply.put("state", state);
        supply.put("state_name", state == 9 ? "中成药" : state == 2 ? "配方颗粒" : "中药饮片");
        supply.put("shot_name", supplyId == 1 ? "同仁堂药房" : "康恩贝颗粒药房");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("pid", "2001");
        intent.putExtra("is_external", 0);
        intent.putExtra("nickname", "王芳");
        intent.putExtra("state", state);
        intent.putExtra("supply", supply.toJSONString());
        intent.putExtra("drugList", drugList);
        return intent;
    }

    /** The item view at the adapter position, after laying the list out. */
    static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view of the screen's fragment of the class. */
    static View fragmentView(Activity screen, Class<?> fragment) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(fragment.getSimpleName() + " not shown");
    }

    /** The last shown dialog of the class, or null. */
    static Dialog dialog(Class<? extends Dialog> type) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d)) {
                found = d;
            }
        }
        return found;
    }

    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    static void later(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The doctor's prescription record in the stand-in. */
    JSONObject tmp(int tmpid) {
        return server.store().find("tmp_prescriptions", "tmpid", tmpid);
    }

    static JSONArray ids(JSONArray medicals) {
        JSONArray ids = new JSONArray();
        for (Object o : medicals) {
            ids.add(((JSONObject) o).getIntValue("mt_id"));
        }
        return ids;
    }
}
