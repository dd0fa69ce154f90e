/*
 * Hosts two fragment pages, PerfectPatientInfoFragment and CaseListFragment, in a ViewPager with a
 * two-button radio tab bar and a sliding indicator image. Checking a tab moves the pager,
 * selecting a page checks the matching tab, and scroll callbacks recompute the indicator's width
 * and left margin. Both fragments receive the same argument bundle built from the launching
 * intent. The intent also sets the static pid, which the activity clears on destroy. Activity
 * results go to both fragments, and a result code of 1002 is passed on to this activity's caller.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyy.common.utils.Util;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.base.BaseFragmentAdapter;
import com.brinoza.xiaoxiniu.fragment.CaseListFragment;
import com.brinoza.xiaoxiniu.fragment.PerfectPatientInfoFragment;

import java.util.ArrayList;
import java.util.List;

public class RecordSupplementActivity extends BaseActivity {
    CaseListFragment caseListFragment;
    private int mCurrentMenu;
    private List<BaseFragment> mFragmentList;
    @BindView(R.id.top_indicator)
    ImageView mIndicator;
    private LinearLayout.LayoutParams mIndicatorParams;
    @BindView(R.id.top_tab_radiogroup)
    RadioGroup mMenuGroup;
    private List<RadioButton> mMenus;
    private boolean mResetPosition;
    @BindView(R.id.parient_viewpager)
    ViewPager mViewPager;
    PerfectPatientInfoFragment perfectPatientInfoFragment;
    @BindView(R.id.tab_radio_0)
    RadioButton tab_radio_0;
    @BindView(R.id.tab_radio_1)
    RadioButton tab_radio_1;
    private String tempModelStr;
    private int type = 2;
    /**
     * Static, so it can be read without an instance. Each intent overwrites it and onDestroy
     * resets it to empty.
     */
    public static String pid = "";
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Maps the checked radio id to its index in mMenus and shows that page. Ids not in the
            // list are ignored.
            if (RecordSupplementActivity.this.mMenus != null) {
                for (int i = 0; i < RecordSupplementActivity.this.mMenus.size(); i++) {
                    if (RecordSupplementActivity.this.mMenus.get(i).getId() == checkedId) {
                        RecordSupplementActivity.this.mViewPager.setCurrentItem(i);
                        return;
                    }
                }
            }
        }
    };
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {
            // The width is recomputed on each scroll so the indicator is always one tab wide. For
            // example, a 600 px group with two tabs gives 300 px.
            RecordSupplementActivity.this.mIndicatorParams.width = RecordSupplementActivity.this.mMenuGroup.getWidth() / RecordSupplementActivity.this.mMenus.size();
            LinearLayout.LayoutParams layoutParams = RecordSupplementActivity.this.mIndicatorParams;
            RecordSupplementActivity recordSupplementActivity = RecordSupplementActivity.this;
            // mCurrentMenu is the tab selected before the scroll, and i is the page on the left of
            // the visible offset. getLeftMargin combines the two.
            layoutParams.leftMargin = recordSupplementActivity.getLeftMargin(recordSupplementActivity.mMenuGroup.getWidth(), RecordSupplementActivity.this.mMenus.size(), RecordSupplementActivity.this.mCurrentMenu, i, v);
            RecordSupplementActivity.this.mIndicator.setLayoutParams(RecordSupplementActivity.this.mIndicatorParams);
        }

        @Override
        public void onPageSelected(int position) {
            RecordSupplementActivity.this.setCurrentMenu(position);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.record_supplement_layout;
    }

    @Override
    protected void initData() {
        initDatas(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initDatas(intent);
    }

    private void initDatas(Intent intent) {
        // Read again on every new intent, so a relaunch replaces pid, the template string, type
        // and the starting tab.
        pid = intent.getStringExtra("pid");
        this.tempModelStr = intent.getStringExtra("tempModelStr");
        this.type = intent.getIntExtra("type", 2);
        this.mCurrentMenu = intent.getIntExtra("currentMenu", 0);
        // The requested tab is clamped to 0 or 1, the two pages. For example, 5 becomes 1 and -3
        // becomes 0.
        int i = this.mCurrentMenu;
        if (i < 0) {
            this.mCurrentMenu = 0;
        }
        if (i > 1) {
            this.mCurrentMenu = 1;
        }
        // 2 is View.OVER_SCROLL_NEVER, which turns off the edge effect.
        this.mViewPager.setOverScrollMode(2);
        this.mMenuGroup.setOnCheckedChangeListener(this.onCheckedChangeListener);
        this.mViewPager.setOnPageChangeListener(this.onPageChangeListener);
        // Keeps a reference to the indicator's live params, which onPageScrolled changes and
        // reapplies.
        this.mIndicatorParams = (LinearLayout.LayoutParams) this.mIndicator.getLayoutParams();
        // initFragment must run before setCurrentMenu, because setCurrentMenu indexes into mMenus
        // and needs the adapter in place.
        initFragment();
        setCurrentMenu(this.mCurrentMenu);
    }

    @OnClick({R.id.btn_left})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_left) {
            Util.hideKeyboard(this);
            finish();
        }
    }

    private void initFragment() {
        this.mFragmentList = new ArrayList<>();
        Bundle bundle = new Bundle();
        // The same Bundle instance goes to both fragments, so both see type, tempModelStr and
        // stype 1.
        bundle.putInt("type", this.type);
        bundle.putInt("stype", 1);
        bundle.putString("tempModelStr", this.tempModelStr);
        this.perfectPatientInfoFragment = new PerfectPatientInfoFragment();
        this.caseListFragment = new CaseListFragment();
        this.perfectPatientInfoFragment.setArguments(bundle);
        this.caseListFragment.setArguments(bundle);
        this.mFragmentList.add(this.perfectPatientInfoFragment);
        this.mFragmentList.add(this.caseListFragment);
        this.mMenus = new ArrayList<>();
        this.mMenus.add(this.tab_radio_0);
        this.mMenus.add(this.tab_radio_1);
        this.mViewPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), this.mFragmentList));
        // Keeps both pages alive off screen, so switching tabs does not recreate them.
        this.mViewPager.setOffscreenPageLimit(this.mFragmentList.size());
    }

    /**
     * The single path for changing tabs: it hides the keyboard, records the index, checks the
     * radio button and moves the pager. The null checks guard against calls made before the lists
     * exist.
     */
    private void setCurrentMenu(int currentMenu) {
        Util.hideKeyboard(this);
        this.mCurrentMenu = currentMenu;
        List<RadioButton> list = this.mMenus;
        if (list != null) {
            list.get(this.mCurrentMenu).setChecked(true);
        }
        ViewPager viewPager = this.mViewPager;
        if (viewPager != null) {
            viewPager.setCurrentItem(this.mCurrentMenu);
        }
    }

    // Computes the indicator's left margin while the pager scrolls between tabs.
    public int getLeftMargin(int width, int counts, int tempPosition, int position, float positionOffset) {
        // Worked example with width 600 and two tabs, so itemWidth is 300. From tab 0 with
        // position 0 and offset 0.5, the first branch gives 0 + 150 = 150. From tab 1 with
        // position 0 and offset 0.5, the second gives 300 - 150 = 150, so both directions meet at
        // the same spot.
        int itemWidth = width / counts;
        int tempWidth = tempPosition * itemWidth;
        for (int i = 0; i < counts; i++) {
            if (tempPosition == i && position == i) {
                return (int) (tempWidth + (itemWidth * positionOffset));
            }
            int ii = i + 1;
            if (tempPosition == ii && position == i) {
                return (int) (tempWidth - (itemWidth * (1.0f - positionOffset)));
            }
        }
        // Reached when position is neither the current tab nor the one to its left, for example
        // current 0 with position 1. The indicator then sits at the left edge.
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PerfectPatientInfoFragment perfectPatientInfoFragment = this.perfectPatientInfoFragment;
        if (perfectPatientInfoFragment != null) {
            perfectPatientInfoFragment.onActivityResult(requestCode, resultCode, data);
        }
        CaseListFragment caseListFragment = this.caseListFragment;
        if (caseListFragment != null) {
            caseListFragment.onActivityResult(requestCode, resultCode, data);
        }
        // Result code 1002 is relayed with its data to whatever started this activity; other codes
        // are not relayed.
        if (resultCode == 1002) {
            setResult(1002, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mResetPosition is cleared before moving, so the smooth scroll back to mCurrentMenu
        // happens once.
        if (this.mResetPosition && this.mViewPager != null) {
            this.mResetPosition = false;
            this.mViewPager.setCurrentItem(this.mCurrentMenu, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared pid so it does not carry over after this screen is gone.
        pid = "";
    }
}
