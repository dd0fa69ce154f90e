/*
 * Runs a two-tab screen whose ViewPager pages are a PendingVisitFragment and a
 * FinishVisitFragment, with radio buttons as tabs and an ImageView indicator that slides under
 * them. initData reads the start tab and the notice-button flag from the Intent, wires both
 * listeners, builds the pages and then selects the start tab, so initFragment must run before
 * setCurrentMenu, which indexes mMenus. Tab taps and swipes stay in step through a cycle: a
 * checked radio button moves the pager, and a selected page checks its radio button. mCurrentMenu
 * holds the settled tab index that the indicator position is computed from.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyy.common.utils.Util;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.base.BaseFragmentAdapter;
import com.brinoza.xiaoxiniu.fragment.FinishVisitFragment;
import com.brinoza.xiaoxiniu.fragment.PendingVisitFragment;

import java.util.ArrayList;
import java.util.List;

public class ClinicActivity extends BaseActivity {
    /**
     * Intent extra with the tab index to open first; values outside 0..1 are clamped in initData.
     */
    private static final String KEY_CURRENT_MENU = "currentMenu";

    @BindView(R.id.btn_right)
    LinearLayout btnRight;
    @BindView(R.id.top_tab_radiogroup)
    RadioGroup mMenuGroup;
    @BindView(R.id.tab_radio_0)
    RadioButton tab_radio_0;
    @BindView(R.id.tab_radio_1)
    RadioButton tab_radio_1;
    @BindView(R.id.top_indicator)
    ImageView mIndicator;
    @BindView(R.id.parient_viewpager)
    ViewPager mViewPager;
    private RelativeLayout.LayoutParams mIndicatorParams;
    private List<RadioButton> mMenus;
    /**
     * Full screen width in pixels; each tab, and the indicator, takes an equal share of it.
     */
    private int mScreenWidth;
    private boolean mResetPosition;
    private int mCurrentMenu;
    private List<BaseFragment> mFragmentList;

    private boolean showNoticeBtn = false;
    @Override
    protected int getLayoutId() {
        return R.layout.clinic_layout;
    }
    @Override
    protected void initData() {
        // The flag both shows the right title button and is handed to the pending-visit page in
        // initFragment, so it must be read before initFragment runs.
        showNoticeBtn = getIntent().hasExtra("showNoticeBtn") && getIntent().getBooleanExtra("showNoticeBtn", false);
        btnRight.setVisibility(showNoticeBtn ? View.VISIBLE : View.GONE);

        mCurrentMenu = getIntent().getIntExtra(KEY_CURRENT_MENU, 0);
        // Clamped to 0..1 because exactly two tabs are built; an extra of 5 opens tab 1 and -1
        // opens tab 0.
        if (mCurrentMenu < 0){
            mCurrentMenu = 0;
        }
        if (mCurrentMenu > 1){
            mCurrentMenu = 1;
        }
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mMenuGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        mViewPager.setOnPageChangeListener(onPageChangeListener);

        // The cast requires the indicator's parent to be a RelativeLayout; onPageScrolled and
        // onResume change the margin and width of this same params object.
        mIndicatorParams = (RelativeLayout.LayoutParams) mIndicator.getLayoutParams();
        mScreenWidth = Util.getScreenWidth(this);

        initFragment();
        setCurrentMenu(mCurrentMenu);
    }

    private void initFragment() {
        mFragmentList = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showNoticeBtn", showNoticeBtn);
        PendingVisitFragment pendingVisitFragment = new PendingVisitFragment();
        pendingVisitFragment.setArguments(bundle);
        mFragmentList.add(pendingVisitFragment);
        // Only the pending page receives the bundle; list order fixes page indexes 0 and 1, which
        // must line up with the radio buttons added to mMenus below.
        mFragmentList.add(new FinishVisitFragment());

        mMenus = new ArrayList<>();
        mMenus.add(tab_radio_0);
        mMenus.add(tab_radio_1);

        mViewPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), mFragmentList));
        // A limit equal to the page count keeps both fragments alive, so switching tabs does not
        // rebuild either page.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
    }


    /**
     * Finds the checked button's index in mMenus and moves the pager there; ids not in mMenus, or
     * a call before initFragment fills mMenus, change nothing.
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            if(mMenus != null) {
                for (int i = 0; i < mMenus.size(); i++) {
                    if (mMenus.get(i).getId() == id) {
                        mViewPager.setCurrentItem(i);
                        return;
                    }
                }
            }
        }
    };

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int i, float v, int i1) {
            // Positions the indicator while dragging from the settled tab mCurrentMenu, the left
            // page index i and the fraction v toward the next page.
            mIndicatorParams.leftMargin = getLeftMargin(mScreenWidth, mMenus.size(), mCurrentMenu, i, v);
            mIndicator.setLayoutParams(mIndicatorParams);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }

        @Override
        public void onPageSelected(int i) {
            // Checking the matching radio button fires the checked-change listener, which asks the
            // pager for the page it is already on, so the cycle ends there.
            setCurrentMenu(i);

        }
    };

    /**
     * position must be a valid index into mMenus, otherwise get throws.
     */
    private void setCurrentMenu(int position) {
        mCurrentMenu = position;
        mMenus.get(position).setChecked(true);

        if(mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
    }

    /**
     * 获取Indicator的leftMargin
     *
     * @param screenWidth    屏幕的宽度
     * @param menusNum       菜单个数
     * @param currentMenu    当前菜单
     * @param i              跳转到菜单
     * @param positionOffset 偏移量
     * @return left margin of indicator
     */
    public int getLeftMargin(int screenWidth, int menusNum, int currentMenu, int i, float positionOffset) {
        // Example with width 1080 and two tabs: itemWidth is 540. Dragging from tab 0 (currentMenu
        // 0, i 0, offset 0.5) takes the first branch, 0 + 540 * 0.5 = 270; dragging from tab 1
        // back toward tab 0 (currentMenu 1, i 0, offset 0.25) takes the second, 540 - 540 * 0.75 =
        // 135.
        int itemWidth = screenWidth / menusNum;
        int currentLeftMargin = currentMenu * itemWidth;
        for (int j = 0; j < menusNum; j++) {
            if (currentMenu == j && i == j) {
                return (int) (currentLeftMargin + itemWidth * positionOffset);
            } else if (currentMenu == j + 1 && i == j) {
                return (int) (currentLeftMargin - itemWidth * (1 - positionOffset));
            }
        }
        // Any other pairing of currentMenu and i puts the indicator at the left edge.
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizes the indicator to one tab width, e.g. 1080 / 2 = 540.
        mIndicatorParams.width = mScreenWidth / mMenus.size();

        if (mResetPosition) {
            mResetPosition = false;
            mViewPager.setCurrentItem(mCurrentMenu, true);
        }
    }

    @OnClick({R.id.btn_left, R.id.btn_right})
    public void onClick(View v) {
        // isFastClick comes from BaseActivity and drops rapid repeat taps before any action.
        if (isFastClick()) return;
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                // Reachable only when showNoticeBtn was true, since the button is GONE otherwise.
                Intent intent = new Intent(this, ClinicSiteActivity.class);
                startActivity(intent);
                break;
        }
    }
}
