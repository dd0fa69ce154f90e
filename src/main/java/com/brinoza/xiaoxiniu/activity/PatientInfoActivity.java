/*
 * Shows one patient in two swipeable tabs, a record-info page and a management-records page, both
 * built from the "pid" extra of the launching intent or of any later one. initDatas reads and
 * clamps the extras, wires the radio group and pager listeners, measures the tab strip, builds the
 * fragments and then selects the starting tab, so it must run after the views are bound. The radio
 * group and the pager keep each other in step: a checked button moves the pager, and a settled
 * page checks its button. While the user scrolls, the indicator image slides by a margin that
 * getLeftMargin computes.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.Util;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.base.BaseFragmentAdapter;
import com.brinoza.xiaoxiniu.fragment.ManagementRecordsFragment;
import com.brinoza.xiaoxiniu.fragment.RecordInfoFragment;

import java.util.ArrayList;
import java.util.List;

public class PatientInfoActivity extends BaseActivity {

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

    /**
     * Layout params of the indicator image, edited in place: onResume sets its width and
     * onPageScrolled its left margin.
     */
    private RelativeLayout.LayoutParams mIndicatorParams;
    private List<BaseFragment> mFragmentList;
    private List<RadioButton> mMenus;
    /**
     * Index of the selected tab, held in 0..1 by initDatas and updated by setCurrentMenu;
     * getLeftMargin measures the indicator from this tab.
     */
    private int mCurrentMenu;
    /**
     * Width of the tab strip in pixels, split evenly among the tabs by onResume and getLeftMargin.
     */
    private int mScreenWidth;
    /**
     * Only read and cleared in onResume; when true it makes onResume scroll the pager back to
     * mCurrentMenu.
     */
    private boolean mResetPosition;
    private boolean showMoreAction = false;
    private String pid = "";

    @Override
    protected void initData() {
        initDatas(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent reloads the screen for its extras, rebuilding the fragments and the adapter
        // for the patient it names.
        initDatas(intent);
    }

    private void initDatas(Intent intent) {
        pid = intent.getStringExtra("pid");
        // Without a patient id the screen shows an error toast and stops here, so no fragments,
        // menus or listeners are set up; onResume checks mMenus for this case.
        if (StringUtils.isNull(pid)) {
            showToast("患者数据异常");
            return;
        }

        mCurrentMenu = intent.getIntExtra("currentMenu", 0);
        showMoreAction = intent.getBooleanExtra("showMoreAction", false);

        // Only two tabs exist, so any other requested index is clamped: -3 becomes 0 and 5 becomes
        // 1.
        if (mCurrentMenu < 0) {
            mCurrentMenu = 0;
        }

        if (mCurrentMenu > 1) {
            mCurrentMenu = 1;
        }

        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mMenuGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        mViewPager.setOnPageChangeListener(onPageChangeListener);

        mIndicatorParams = (RelativeLayout.LayoutParams) mIndicator.getLayoutParams();
        // The strip is the screen width less 40dp converted through Util.dp2px.
        mScreenWidth = Util.getScreenWidth(this) - Util.dp2px(this, 40.0F);
        initFragment();
        // Runs last because setCurrentMenu indexes mMenus and moves the pager, both of which
        // initFragment sets up.
        setCurrentMenu(mCurrentMenu);
    }

    @OnClick({R.id.btn_left})
    public void onClick(View view) {
        // Returns early when isFastClick reports a repeated tap.
        if (isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;

            default:
                break;
        }
    }

    private void initFragment() {
        // Both fragments share one Bundle carrying the patient id and the showMoreAction flag.
        Bundle bundle = new Bundle();
        bundle.putString("pid", pid);
        bundle.putBoolean("showMoreAction", showMoreAction);

        RecordInfoFragment recordInfoFragment = new RecordInfoFragment();
        recordInfoFragment.setArguments(bundle);
        ManagementRecordsFragment managementRecordsFragment = new ManagementRecordsFragment();
        managementRecordsFragment.setArguments(bundle);

        // The order of mFragmentList matches mMenus, so page i belongs to radio button i.
        mFragmentList = new ArrayList<>();
        mFragmentList.add(recordInfoFragment);
        mFragmentList.add(managementRecordsFragment);

        mMenus = new ArrayList<RadioButton>();
        mMenus.add(tab_radio_0);
        mMenus.add(tab_radio_1);

        mViewPager.setAdapter(
                new BaseFragmentAdapter(getSupportFragmentManager(), mFragmentList));
        // A limit equal to the page count keeps both fragments alive while the user swipes between
        // them.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
    }

    public void setCurrentMenu(int position) {
        // Records the index, checks the matching button and moves the pager; position must be 0 or
        // 1 because it indexes mMenus directly.
        mCurrentMenu = position;

        if (mMenus != null && mViewPager != null) {
            mMenus.get(position).setChecked(true);
            if (this.mViewPager != null) {
                this.mViewPager.setCurrentItem(position);
            }
        }
    }

    RadioGroup.OnCheckedChangeListener onCheckedChangeListener =
            new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Maps the checked button id back to its index in mMenus and shows that page;
                    // the resulting onPageSelected checks the same button again, which does not
                    // fire this listener a second time, so the two listeners do not loop.
                    if (mMenus != null) {
                        for (int i = 0; i < mMenus.size(); i++) {
                            if (mMenus.get(i).getId() == checkedId) {
                                mViewPager.setCurrentItem(i);
                                break;
                            }
                        }
                    }
                }
            };

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            // position is the page at the left edge of the view and offset is the fraction of it
            // scrolled away; mCurrentMenu still holds the tab selected before the swipe settles.
            mIndicatorParams.leftMargin = getLeftMargin(mScreenWidth, mMenus.size(), mCurrentMenu, position, offset);
            mIndicator.setLayoutParams(mIndicatorParams);
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps mCurrentMenu and the checked button in step when a swipe settles on a page.
            setCurrentMenu(position);
        }

        @Override
        public void onPageScrollStateChanged(int position) {
        }
    };

    // Indicator offset while swiping between the current tab and its neighbour
    public int getLeftMargin(final int screenWidth, final int menuSize, final int oldPosition, final int newPosition, final float offset) {
        // With screenWidth 1000 and 2 tabs each tab is 500 wide. Swiping from tab 0 toward tab 1
        // gives newPosition 0 and offset 0.3, so the first case returns 500*0.3+0 = 150. Swiping
        // from tab 1 back to tab 0 gives newPosition 0 and offset 0.7, so the second case returns
        // -500*0.3+500 = 350.
        int widthOfEachTab = screenWidth / menuSize;
        int margin = widthOfEachTab * oldPosition;

        for (int i = 0; i < menuSize; i++) {

            if (oldPosition == i && newPosition == i) {
                return (int) (widthOfEachTab * offset + margin);
            }

            if (oldPosition == (i + 1) && newPosition == i) {
                return (int) (-widthOfEachTab * (1 - offset) + margin);
            }
        }

        // Reached only when newPosition is neither the current tab nor the one to its left.
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // initDatas may have returned before building the menus, and then there is nothing to
        // size.
        if (mMenus == null) {
            return;
        }

        // Sizes the indicator to one tab; since this is the same params object, it reaches the
        // view when onPageScrolled next passes it to setLayoutParams.
        mIndicatorParams.width = mScreenWidth / mMenus.size();

        if (mResetPosition) {
            mResetPosition = false;
            // Scrolls the pager back to the recorded tab with animation.
            mViewPager.setCurrentItem(mCurrentMenu, true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patient_info_layout;
    }
}
