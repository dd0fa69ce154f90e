package com.brinoza.xiaoxiniu.drug;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.EditDrugActivity;
import com.brinoza.xiaoxiniu.view.dialog.ChooseDrugTypeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 25.1-25.10, and 25.6 here. */
@RunWith(RobolectricTestRunner.class)
public class EditDrugTest extends EditDrugJobs {

    @Override
    Class<? extends Activity> screen() {
        return EditDrugActivity.class;
    }

    /** The chooser prices a dose of the herbs at each pharmacy. */
    @Test
    public void theChooserPricesADoseAtEachPharmacy() throws Exception {
        Activity screen = open(1, 1);
        add(screen, "黄芪");
        dose(screen, 0, "10");
        Dialog types = chooser(screen);
        assertEquals("1.20", price(types));
        item(types.findViewById(R.id.drug_type_rv), 1).findViewById(R.id.drug_type_btn).performClick();
        assertEquals("3.50", price(types));
    }

    /** Taps 切换 and waits for the dosage-form chooser. */
    static Dialog chooser(Activity screen) throws Exception {
        click(screen, R.id.change_btn);
        waitFor(() -> dialog(ChooseDrugTypeDialog.class) != null);
        return dialog(ChooseDrugTypeDialog.class);
    }

    /** What the chooser's first pharmacy shows in place of the price of a dose. */
    static String price(Dialog types) {
        return ((TextView) item(types.findViewById(R.id.drug_factory_rv), 0).findViewById(R.id.factory_price)).getText().toString();
    }

    /** 25.6: the granule pharmacy re-prices the herbs and names the one it lacks. */
    @Test
    public void switchingThePharmacyRepricesTheHerbs() throws Exception {
        Activity screen = open(1, 1);
        add(screen, "酸枣仁");
        add(screen, "黄芪");
        dose(screen, 0, "10");
        dose(screen, 1, "10");
        Dialog types = chooser(screen);
        item(types.findViewById(R.id.drug_type_rv), 1).findViewById(R.id.drug_type_btn).performClick();
        assertEquals("酸枣仁缺药", price(types));
        types.findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> dialog() != null && "药品缺药".equals(dialogTitle()));
        assertEquals("康恩贝颗粒药房", ((TextView) screen.findViewById(R.id.factory_name)).getText().toString());
        assertEquals(2, tmp(com.brinoza.xiaoxiniu.application.PrescribingSaveData.getInstance().getTmpid()).getIntValue("supplyId"));
    }
}
