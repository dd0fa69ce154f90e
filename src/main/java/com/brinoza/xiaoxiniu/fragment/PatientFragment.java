/*
 * Hosts two patient-list tabs, CheckinPatientFragment and UnCheckinPatientFragment, in a ViewPager
 * under a two-button RadioGroup with a sliding indicator bar. Checking a button moves the pager,
 * and selecting a page checks its button through setCurrentMenu, so both stay in step. While the
 * pager scrolls, getLeftMargin slides the indicator between tabs. onResume sizes the indicator to
 * one tab's width and registers, once, a receiver that rewrites the tab titles with patient counts
 * from User; onDestroy unregisters it.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.gyy.common.utils.Util;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.base.BaseFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class PatientFragment extends BaseFragment {

    @BindView(R.id.top_indicator)
    ImageView mIndicator;

    @BindView(R.id.top_tab_radiogroup)
    RadioGroup mMenuGroup;

    @BindView(R.id.tab_radio_0)
    RadioButton tab_radio_0;

    @BindView(R.id.tab_radio_1)
    RadioButton tab_radio_1;


    @BindView(R.id.parient_viewpager)
    ViewPager mViewPager;

    private RelativeLayout.LayoutParams mIndicatorParams;
    private List<BaseFragment> mFragmentList;

    /**
     * Index of the selected tab. It is used both as a page index and as an index into mMenus, and
     * initData clamps it to 0..1.
     */
    private int mCurrentMenu;

    private List<RadioButton> mMenus;

    private boolean mResetPosition;

    private int mScreenWidth;

    /**
     * Set once the receiver is registered, so later resumes do not register it again and onDestroy
     * only unregisters it if this is true.
     */
    private boolean mReceiverTag = false;
    /**
     * 重置用户信息的广播
     */
    RefreshUserInfoReceiver refreshUserInfoReceiver = new RefreshUserInfoReceiver();


    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // mMenus stays null until initFragment runs, so check events that arrive earlier are
            // ignored.
            if (mMenus == null) {
                return;
            }
            // The buttons are matched by view id, and the matching index is the page to show.
            for (int i = 0; i < mMenus.size(); i++) {
                if (mMenus.get(i).getId() == checkedId) {
                    mViewPager.setCurrentItem(i);
                    break;
                }
            }
        }
    };

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int index) {
            setCurrentMenu(index);
        }

        @Override
        public void onPageScrolled(int pager, float scroll, int dis) {
            // The margin is measured from mCurrentMenu, which onPageSelected keeps up to date.
            mIndicatorParams.leftMargin = getLeftMargin(mScreenWidth, mMenus.size(), mCurrentMenu, pager, scroll);
            mIndicator.setLayoutParams(mIndicatorParams);
        }

        @Override
        public void onPageScrollStateChanged(int position) {
        }
    };


    @Override
    protected void initData() {
        // Clamps the saved tab to the two pages that exist.
        if (mCurrentMenu < 0) {
            mCurrentMenu = 0;
        }
        if (mCurrentMenu > 1) {
            mCurrentMenu = 1;
        }
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mMenuGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        mViewPager.setOnPageChangeListener(onPageChangeListener);
        // The same LayoutParams object is kept; onPageScrolled and onResume change it and apply it
        // again.
        mIndicatorParams = (RelativeLayout.LayoutParams) mIndicator.getLayoutParams();
        mScreenWidth = Util.getScreenWidth(getActivity());
        // initFragment must run before setCurrentMenu, which needs mMenus and the pager adapter.
        initFragment();
        setCurrentMenu(mCurrentMenu);
    }

    private void initFragment() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new CheckinPatientFragment());
        mFragmentList.add(new UnCheckinPatientFragment());
        mMenus = new ArrayList<>();
        mMenus.add(tab_radio_0);
        mMenus.add(tab_radio_1);
        mViewPager.setAdapter(new BaseFragmentAdapter(getChildFragmentManager(), mFragmentList));
        // An offscreen limit equal to the page count keeps both tab fragments alive while
        // switching.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
    }


    public void setCurrentMenu(int currentMenu) {
        mCurrentMenu = currentMenu;
        // Before the menus and pager exist, this only stores the index for later.
        if (mMenus != null && mViewPager != null) {
            RadioButton menu = mMenus.get(currentMenu);
            menu.setChecked(true);
            if (mViewPager != null) {
                mViewPager.setCurrentItem(currentMenu);
            }
        }
    }
    protected class RefreshUserInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs only while the tab views are bound and a User instance exists.
            if (tab_radio_0 != null && tab_radio_1 != null && User.getInstance() != null) {
                tab_radio_0.setText("全部患者（" + User.getInstance().getDuty_count() + "人）");
                tab_radio_1.setText("新关注（" + User.getInstance().getUnduty_count() + "人）");
            }
        }
    }

    /**
     * 获取下面的指示条的移动距离
     */
    public int getLeftMargin(int screenWidth, int menuCount, int currentMenu, int page, float scroll) {
        // Example: with a width of 1080 and 2 tabs, each tab is 540 wide. On tab 0 with page 0 at
        // scroll 0.5, the result is 270. On tab 1 with page 0 at scroll 0.5, the result is 540 −
        // 540 × 0.5 = 270. If neither case matches, it returns 0.
        int menuLeftMargin = 0;
        int menuWidth = screenWidth / menuCount;
        int leftMargin = currentMenu * menuWidth;
        for (int i = 0; i < menuCount; i++) {
            if (currentMenu == i && page == i) {
                // 向右移动
                menuLeftMargin = (int) (leftMargin + menuWidth * scroll);
                break;
            }
            if (currentMenu == i + 1 && page == i) {
                // 向左移动
                menuLeftMargin = (int) (leftMargin - menuWidth * (1 - scroll));
                break;
            }
        }
        return menuLeftMargin;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patient_layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The indicator is one tab wide, for example 1080 / 2 = 540.
        mIndicatorParams.width = mScreenWidth / mMenus.size();
        if (mResetPosition) {
            mResetPosition = false;
            mViewPager.setCurrentItem(mCurrentMenu, true);
        }

        /**
         * 注册刷新用户信息广播
         */
        if (!mReceiverTag) {
            // Listens only for the refreshUserInfo action; the flag is set right after
            // registering.
            IntentFilter refreshFilter = new IntentFilter();
            refreshFilter.addAction("com.brinoza.xiaoxiniu.refreshUserInfo");
            mActivity.registerReceiver(refreshUserInfoReceiver, refreshFilter);
            mReceiverTag = true;
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is ignored so that destruction always finishes.
        try {
            if (refreshUserInfoReceiver != null && mReceiverTag) {
                mActivity.unregisterReceiver(refreshUserInfoReceiver);
            }

        } catch (Exception e) {
            // Receiver not registered
        }
    }

}
