/*
 * Shows phone orders as two swipeable fragment pages, with a top radio group and a sliding
 * indicator image kept in step with the pager. initData sets the title, clamps the starting tab
 * from the "currentMenu" extra, wires the listeners, measures the screen, builds the fragments and
 * selects the tab, in that order. A checked radio button moves the pager, and a settled page
 * checks its button. Each scroll step moves the indicator by a margin from getLeftMargin.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyy.common.utils.Util;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.base.BaseFragmentAdapter;
import com.brinoza.xiaoxiniu.fragment.NoTalkFragment;
import com.brinoza.xiaoxiniu.fragment.TalkedFragment;

import java.util.ArrayList;
import java.util.List;

public class PhoneOrderActivity extends BaseActivity {

    /**
     * Intent extra naming the tab to open first.
     */
    private final static String KEY_CURRENT_MENU = "currentMenu";

    @BindView(R.id.top_tab_radiogroup)
    RadioGroup mMenuGroup;

    @BindView(R.id.tab_radio_0)
    RadioButton tab_radio_0;

    @BindView(R.id.tab_radio_1)
    RadioButton tab_radio_1;

    @BindView(R.id.title_text)
    TextView title;

    @BindView(R.id.top_indicator)
    ImageView mIndicator;

    @BindView(R.id.parient_viewpager)
    ViewPager mViewPager;

    /**
     * Indicator layout params edited in place: width in onResume, left margin while scrolling.
     */
    private RelativeLayout.LayoutParams mIndicatorParams;
    private List<BaseFragment> mFragmentList;
    private List<RadioButton> mMenus;
    /**
     * Selected tab index, kept in 0..1.
     */
    private int mCurrentMenu;
    /**
     * The full screen width, used as the width of the tab strip.
     */
    private int mScreenWidth;
    /**
     * Only read and cleared in onResume, where true triggers a scroll back to mCurrentMenu.
     */
    private boolean mResetPosition;

    @Override
    protected void initData() {
        title.setText("电话订单");

        // A missing extra gives tab 0; out-of-range values are clamped, so 2 becomes 1 and -1
        // becomes 0.
        mCurrentMenu = getIntent().getIntExtra(KEY_CURRENT_MENU, 0);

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
        mScreenWidth = Util.getScreenWidth(PhoneOrderActivity.this);
        initFragment();
        // Must follow initFragment because setCurrentMenu reads mMenus without a null check.
        setCurrentMenu(mCurrentMenu);
    }

    private void initFragment() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new NoTalkFragment());
        // Page order matches the button order in mMenus below.
        mFragmentList.add(new TalkedFragment());

        mMenus = new ArrayList<RadioButton>();
        mMenus.add(tab_radio_0);
        mMenus.add(tab_radio_1);

        mViewPager.setAdapter(
                new BaseFragmentAdapter(getSupportFragmentManager(), mFragmentList));
        // Keeps both pages alive off screen.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
    }

    private void setCurrentMenu(int position) {
        // position must be 0 or 1, since it indexes mMenus directly.
        mCurrentMenu = position;

        mMenus.get(position).setChecked(true);
        if (this.mViewPager != null) {
            this.mViewPager.setCurrentItem(position);
        }
    }

    RadioGroup.OnCheckedChangeListener onCheckedChangeListener =
            new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Turns the checked id into a page index; the echo through onPageSelected
                    // re-checks an already checked button and stops there.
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
            // With a 1080px screen and 2 tabs, settled on tab 1 and dragging back to tab 0 with
            // offset 0.25, the margin is -540*0.75+540 = 135.
            mIndicatorParams.leftMargin = getLeftMargin(mScreenWidth, mMenus.size(), mCurrentMenu, position, offset);
            mIndicator.setLayoutParams(mIndicatorParams);
        }

        @Override
        public void onPageSelected(int position) {
            setCurrentMenu(position);
        }

        @Override
        public void onPageScrollStateChanged(int position) {
        }
    };

    // Indicator offset while swiping between the current tab and its neighbour
    public int getLeftMargin(final int screenWidth, final int menuSize, final int oldPosition, final int newPosition, final float offset) {
        // Only two cases are matched. A swipe starting at the current tab (newPosition equals
        // oldPosition) shifts right by offset tab widths. A swipe toward the tab on the left
        // (newPosition one less) shifts left by the remaining 1 - offset. Anything else gives 0.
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

        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reads mMenus without a null check, so it relies on initData having built the menus
        // before the first resume.
        mIndicatorParams.width = mScreenWidth / mMenus.size();

        if (mResetPosition) {
            mResetPosition = false;
            mViewPager.setCurrentItem(mCurrentMenu, true);
        }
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

    @Override
    protected int getLayoutId() {
        return R.layout.phone_advisory_layout;
    }
}
