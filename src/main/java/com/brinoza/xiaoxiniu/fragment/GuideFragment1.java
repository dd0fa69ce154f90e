/*
 * Gives BaseFragment the guide1 layout; initData and onClick are empty, so the page is static and
 * ignores clicks.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.view.View;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.base.BaseFragment;

public class GuideFragment1 extends BaseFragment {


    @Override
    protected int getLayoutId() {
        return R.layout.guide1_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
