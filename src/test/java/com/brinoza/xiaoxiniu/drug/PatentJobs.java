/*
 * Tests the patent-medicine search and its detail screen, and exposes pick() so the herb-editor
 * tests can run the same add flow. The search is opened for pharmacy 1 and loads its 3-item list;
 * tapping a row starts the detail for a result. The detail's add returns to the search, which then
 * finishes with its own result. A medicine added this way lands in the server record of
 * PrescribingSaveData's current tmpid, read back through tmp().
 */
package com.brinoza.xiaoxiniu.drug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gyy.common.utils.SPUtils;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.EditDrugActivity;
import com.brinoza.xiaoxiniu.activity.EditPatentDetailActivity;
import com.brinoza.xiaoxiniu.activity.SearchPatentDrugActivity;
import com.brinoza.xiaoxiniu.application.PrescribingSaveData;
import com.brinoza.xiaoxiniu.bean.Medicals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The pharmacy's patent medicines: the offline list, the search and the detail that adds one.
 */
@RunWith(RobolectricTestRunner.class)
public class PatentJobs extends DrugTestSupport {

    /** What the herb editor passes for pharmacy 1's patent medicines. */
    static Intent searchIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchPatentDrugActivity.class);
        intent.putExtra("state", 9);
        intent.putExtra("supplyId", 1);
        // Passes the current tmpid, so what the detail adds is written to the same record tmp()
        // reads.
        intent.putExtra("tmpid", PrescribingSaveData.getInstance().getTmpid());
        return intent;
    }

    /**
     * Each call lays the list out again through item() before reading the row's drug_name.
     */
    static String name(RecyclerView list, int position) {
        return ((TextView) item(list, position).findViewById(R.id.drug_name)).getText().toString();
    }

    /** The row of the list showing the name. */
    static View row(RecyclerView list, String name) {
        // Checks each adapter position in turn. If no row shows the name it throws AssertionError
        // naming it, so a missing seed fails plainly.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (name(list, i).equals(name)) {
                return item(list, i);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** Opens the search, picks 六味地黄丸, fills the detail and returns what the search hands back. */
    static Intent pick(Intent started, String quantity) throws InterruptedException {
        // Built from the caller's intent, so EditDrugJobs can pass the exact one its editor
        // started.
        Activity search = Robolectric.buildActivity(SearchPatentDrugActivity.class, started).setup().get();
        RecyclerView list = search.findViewById(R.id.search_rv);
        // Waits for both the loading overlay to go and the 3 rows to appear, so the tap below does
        // not land on a list still being filled.
        waitFor(() -> search.findViewById(R.id.loading_parent_layout).getVisibility() == View.GONE && list.getAdapter().getItemCount() == 3);
        row(list, "六味地黄丸").findViewById(R.id.parent_layout).performClick();
        // The detail is only recorded as started, so it is built here from the recorded intent.
        Intent detailIntent = Shadows.shadowOf(search).getNextStartedActivityForResult().intent;
        Activity detail = Robolectric.buildActivity(EditPatentDetailActivity.class, detailIntent).setup().get();
        RecyclerView methods = detail.findViewById(R.id.method_rv);
        // Waits until the method list has entries before filling the form and tapping add.
        waitFor(() -> methods.getAdapter().getItemCount() > 0);
        ((EditText) detail.findViewById(R.id.drug_num_et)).setText(quantity);
        ((EditText) detail.findViewById(R.id.single_num_et)).setText("8");
        ((EditText) detail.findViewById(R.id.day_num_et)).setText("10");
        // The 710 ms pause keeps the add tap from falling inside the 700 ms window in which a
        // following click is dropped.
        Thread.sleep(710);
        detail.findViewById(R.id.add_btn).performClick();
        waitFor(detail::isFinishing);
        // Passes the detail's result to the search, which must then be finishing. Its own result
        // intent is what pick returns.
        Shadows.shadowOf(search).receiveResult(detailIntent, Shadows.shadowOf(detail).getResultCode(), Shadows.shadowOf(detail).getResultIntent());
        assertTrue(search.isFinishing());
        return Shadows.shadowOf(search).getResultIntent();
    }

    /** 62.1: the first visit downloads the pharmacy's list into its local copy and shows it. */
    @Test
    public void thePharmacysListIsDownloadedAndShown() throws Exception {
        Activity search = Robolectric.buildActivity(SearchPatentDrugActivity.class, searchIntent()).setup().get();
        RecyclerView list = search.findViewById(R.id.search_rv);
        waitFor(() -> search.findViewById(R.id.loading_parent_layout).getVisibility() == View.GONE && list.getAdapter().getItemCount() == 3);
        // The local copy is tracked in the loadSupplyId string set kept through SPUtils, which
        // must now contain "1".
        assertTrue(SPUtils.init(search).getStringSet("loadSupplyId").contains("1"));
        assertEquals("连花清瘟胶囊", name(list, 0));
    }

    /** 62.2: a name typed asks the stand-in; a medicine already added is not added twice. */
    @Test
    public void aMedicineFoundOpensItsDetailUnlessAlreadyAdded() throws Exception {
        Activity search = Robolectric.buildActivity(SearchPatentDrugActivity.class, searchIntent()).setup().get();
        RecyclerView list = search.findViewById(R.id.search_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        ((EditText) search.findViewById(R.id.search_et)).setText("逍遥");
        // Typing 逍遥 narrows the list from 3 rows to exactly 1.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        item(list, 0).findViewById(R.id.parent_layout).performClick();
        Intent detail = Shadows.shadowOf(search).getNextStartedActivityForResult().intent;
        // The detail is opened in "add" mode, with the found medicine as JSON in drugDetailInfo.
        assertEquals("add", detail.getStringExtra("from"));
        assertEquals("逍遥丸", com.alibaba.fastjson.JSON.parseObject(detail.getStringExtra("drugDetailInfo"), Medicals.class).getName());

        Medicals added = new Medicals();
        added.setMt_id(502);
        // Puts mt_id 502 into EditDrugActivity.patentList, which logInFirst clears before each
        // test. The second tap on the same row must then show the already-added dialog instead of
        // opening the detail.
        EditDrugActivity.patentList.add(added);
        item(list, 0).findViewById(R.id.parent_layout).performClick();
        idle();
        assertEquals("药品已添加，无需重复添加", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_text)).getText().toString());
    }

    /** 28.1: how the medicine is taken is stored with it; a quantity past the limit is cut to it. */
    @Test
    public void theDetailAddsTheMedicineAsItIsTaken() throws Exception {
        // 30 is past the medicine's limit. The toast says it was cut, and the stored amount is 10.
        Intent result = pick(searchIntent(), "30");
        assertEquals("该药品已超过最大使用量，已为您添加至最高用量", ShadowToast.getTextOfLatestToast());
        assertEquals("add", result.getStringExtra("from"));
        // The medicine is read back from the server record of the current tmpid, not from the
        // returned intent.
        com.alibaba.fastjson.JSONObject saved = tmp(PrescribingSaveData.getInstance().getTmpid()).getJSONArray("medicals").getJSONObject(0);
        assertEquals(10, saved.getIntValue("amount"));
        assertEquals("8", saved.getString("dosage"));
        assertEquals("10", saved.getString("days"));
        assertEquals("口服", saved.getString("usage"));
        assertEquals("每日一次", saved.getString("drug_times_name"));
    }

    /** 28.1: a quantity left empty is asked for, and nothing is added. */
    @Test
    public void anEmptyQuantityIsAskedForAndNothingAdded() throws Exception {
        Activity search = Robolectric.buildActivity(SearchPatentDrugActivity.class, searchIntent()).setup().get();
        RecyclerView list = search.findViewById(R.id.search_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        row(list, "六味地黄丸").findViewById(R.id.parent_layout).performClick();
        Activity detail = Robolectric.buildActivity(EditPatentDetailActivity.class, Shadows.shadowOf(search).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) detail.findViewById(R.id.drug_num_et)).setText("");
        ((EditText) detail.findViewById(R.id.single_num_et)).setText("8");
        ((EditText) detail.findViewById(R.id.day_num_et)).setText("10");
        Thread.sleep(710);
        // Add is tapped with the quantity field empty.
        detail.findViewById(R.id.add_btn).performClick();
        idle();
        assertEquals("药品数量不能为空", ShadowToast.getTextOfLatestToast());
        // The empty quantity only raises the toast; the detail stays open and returns nothing.
        assertFalse(detail.isFinishing());
    }
}
