package com.brinoza.xiaoxiniu.nim.common.activity;

import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.brinoza.xiaoxiniu.nim.common.fragment.TFragment;

/**
 * Base of the chat screens: view lookup, the subtitle and the fragment they show.
 */
public abstract class UI extends AppCompatActivity {

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
    }

    /**
     * Shown under the title when the screen has an action bar.
     */
    public void setSubTitle(String subTitle) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(subTitle);
        }
    }

    /**
     * Shows fragment in the view its containerId names, in place of what was there.
     */
    public TFragment switchContent(TFragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().replace(fragment.getContainerId(), fragment).commitAllowingStateLoss();
        fm.executePendingTransactions();
        return fragment;
    }
}
