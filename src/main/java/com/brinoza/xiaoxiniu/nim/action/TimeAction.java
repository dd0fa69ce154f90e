/*
 * Input-panel entry with the outpatient icon and time label; its onClick is empty, so tapping it
 * does nothing.
 */
package com.brinoza.xiaoxiniu.nim.action;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.nim.business.session.actions.BaseAction;

public class TimeAction extends BaseAction {

    private static final String TAG = "LocationAction";



    public TimeAction() {
        super(R.drawable.im_plus_outpatient, R.string.input_panel_time);
    }

    @Override
    public void onClick() {
    }



}
