/*
 * Runs every herb-editor test from EditDrugJobs against the institution's editor, and adds its own
 * pharmacy-switch case. screen() is the one hook that points the inherited tests at
 * EditDrugInstitutionActivity. The switch here goes through InstitutionChooseDrugTypeDialog and
 * its platform_drug_type_rv list, not the chooser the doctor's editor uses.
 */
package com.brinoza.xiaoxiniu.drug;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.EditDrugInstitutionActivity;
import com.brinoza.xiaoxiniu.application.PrescribingSaveData;
import com.brinoza.xiaoxiniu.view.dialog.InstitutionChooseDrugTypeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 26.1-26.10, and 26.6 here. */
@RunWith(RobolectricTestRunner.class)
public class EditDrugInstitutionTest extends EditDrugJobs {

    @Override
    Class<? extends Activity> screen() {
        return EditDrugInstitutionActivity.class;
    }

    /** 26.6: the platform's granule pharmacy re-prices the herbs and names the one it lacks. */
    @Test
    public void switchingThePharmacyRepricesTheHerbs() throws Exception {
        Activity screen = open(1, 1);
        add(screen, "酸枣仁");
        add(screen, "黄芪");
        dose(screen, 0, "10");
        dose(screen, 1, "10");
        click(screen, R.id.change_btn);
        waitFor(() -> dialog(InstitutionChooseDrugTypeDialog.class) != null);
        Dialog types = dialog(InstitutionChooseDrugTypeDialog.class);
        // Taps position 1 of the platform list. The asserts below expect this to move the
        // prescription from supply 1 to supply 2, 康恩贝颗粒药房.
        item(types.findViewById(R.id.platform_drug_type_rv), 1).findViewById(R.id.drug_type_btn).performClick();
        types.findViewById(R.id.confirm_btn).performClick();
        // The switch counts as done only once a CustomDialog titled 药品缺药 is up. Only then are the
        // label and the stored supplyId compared.
        waitFor(() -> dialog() != null && "药品缺药".equals(dialogTitle()));
        assertEquals("康恩贝颗粒药房", ((TextView) screen.findViewById(R.id.factory_name)).getText().toString());
        assertEquals(2, tmp(PrescribingSaveData.getInstance().getTmpid()).getIntValue("supplyId"));
    }
}
