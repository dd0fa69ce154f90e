/*
 * Shows up to three tabbed pages (PrescribeFragment, TemplateFragment, ClassicFragment) in a
 * ViewPager under a radio-button tab bar with a sliding indicator. Each fragment receives the
 * intent extras state, pid, tmpid and supplyId. mMenus and mFragmentList are parallel lists that
 * keep tabs and pages in step. Checking a button moves the pager to that button's index, and
 * selecting a page checks its button through setCurrentMenu. When the login type is 1118482, the
 * first tab is hidden and its fragment is left out, so every later index shifts down by one. A
 * result code of 1001 from a started activity is passed back up, and this screen finishes.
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

import com.gyy.common.utils.Util;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.base.BaseFragmentAdapter;
import com.brinoza.xiaoxiniu.fragment.ClassicFragment;
import com.brinoza.xiaoxiniu.fragment.PrescribeFragment;
import com.brinoza.xiaoxiniu.fragment.TemplateFragment;

import java.util.ArrayList;
import java.util.List;

public class HistoryDrugActivity extends BaseActivity {

    private String pid;
    /**
     * These are read from the intent in initData, with -1 as the default for state and supplyId
     * and 0 for tmpid.
     */
    private int state,tmpid,supplyId;
    @BindView(R.id.top_tab_radiogroup)
    RadioGroup mMenuGroup;

    @BindView(R.id.tab_radio_0)
    RadioButton tab_radio_0;

    @BindView(R.id.tab_radio_1)
    RadioButton tab_radio_1;

    @BindView(R.id.tab_radio_2)
    RadioButton tab_radio_2;

    @BindView(R.id.top_indicator)
    ImageView mIndicator;

    private RelativeLayout.LayoutParams mIndicatorParams;
    /**
     * Holds the tab bar width, taken as the screen width less 39dp. getLeftMargin divides it by
     * the tab count to get each tab's slot.
     */
    private int mScreenWidth;//屏幕宽度，用来设置指示器的宽度
    private boolean mResetPosition;//是否需要重置位置
    private static final String KEY_CURRENT_MENU = "currentMenu";
    /**
     * Holds a position in mMenus and mFragmentList, not a radio button id. It changes only in
     * setCurrentMenu.
     */
    private int mCurrentMenu;

    @BindView(R.id.parient_viewpager)
    ViewPager mViewPager;

    /**
     * mFragmentList and mMenus must hold the same number of entries in the same order.
     * initFragment clears and rebuilds both together.
     */
    private List<BaseFragment> mFragmentList = new ArrayList<>();
    private List<RadioButton> mMenus = new ArrayList<>();

    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            // Finds the index of the checked button in mMenus. If the id matches no entry, the
            // pager does not move.
            if (mMenus != null) {
                for (int j = 0; j < mMenus.size(); j++) {
                    if (mMenus.get(j).getId() == i) {
                        mViewPager.setCurrentItem(j);
                        break;
                    }
                }
            }
        }
    };

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Runs on every scroll frame, measured from mCurrentMenu, which updates only once a
            // page is selected, so the offset is relative to the last settled tab.
            mIndicatorParams.leftMargin = getLeftMargin(mScreenWidth, mMenus.size(),
                    mCurrentMenu, position, positionOffset);
            mIndicator.setLayoutParams(mIndicatorParams);
        }

        @Override
        public void onPageSelected(int position) {
            // Checking the button fires onCheckedChanged, which asks the pager for the same index
            // it is already showing.
            setCurrentMenu(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.history_drug_activity;
    }

    @Override
    protected void initData() {
        state = getIntent().getIntExtra("state",-1);
        pid = getIntent().getStringExtra("pid");
        tmpid = getIntent().getIntExtra("tmpid",0);
        supplyId = getIntent().getIntExtra("supplyId",-1);
        mCurrentMenu = getIntent().getIntExtra(KEY_CURRENT_MENU, 0);

        // The requested tab is clamped to 0 to 2 before the tab count is known.
        if (mCurrentMenu < 0) mCurrentMenu = 0;
        if (mCurrentMenu > 2) mCurrentMenu = 2;
        // The first tab is hidden under the same login-type test that initFragment uses to leave
        // out its fragment.
        tab_radio_0.setVisibility(User.getInstance().getLoginType(mContext) == 1118482 ? View.GONE : View.VISIBLE);

        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mMenuGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        mViewPager.setOnPageChangeListener(onPageChangeListener);
        mIndicatorParams = (RelativeLayout.LayoutParams) mIndicator.getLayoutParams();
        mScreenWidth = Util.getScreenWidth(this) - Util.dp2px(this, 39);
        initFragment();
        // Runs after initFragment because mMenus is empty before then. The clamp to the last index
        // covers the two-tab case, where a requested 2 becomes 1.
        setCurrentMenu(Math.min(mCurrentMenu, mMenus.size() - 1));
    }

    @OnClick({
            R.id.btn_left
    })
    public void onClick(View view) {
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                HistoryDrugActivity.this.finish();
                break;
        }
    }

    private void initFragment() {
        // One Bundle is built and handed to each fragment's newInstance.
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        bundle.putString("pid", pid);
        bundle.putInt("tmpid",tmpid);
        bundle.putInt("supplyId",supplyId);

        mFragmentList.clear();
        // This test must match the one for mMenus below, or a tab index would point at the wrong
        // page.
        if (User.getInstance().getLoginType(mContext) != 1118482) {
            mFragmentList.add(PrescribeFragment.newInstance(bundle));
        }
        mFragmentList.add(TemplateFragment.newInstance(bundle));
        mFragmentList.add(ClassicFragment.newInstance(bundle));

        mMenus.clear();
        if (User.getInstance().getLoginType(mContext) != 1118482) {
            mMenus.add(tab_radio_0);
        }
        mMenus.add(tab_radio_1);
        mMenus.add(tab_radio_2);
        mViewPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), mFragmentList));
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
    }

    private void setCurrentMenu(int menuId) {
        mCurrentMenu = menuId;
        // Throws IndexOutOfBoundsException if menuId is outside mMenus, so callers pass a clamped
        // index.
        RadioButton authorMenu = mMenus.get(menuId);
        authorMenu.setChecked(true);
        if (mViewPager != null) {
            mViewPager.setCurrentItem(menuId);
        }
    }

    //动态获取设置下划线指示器的左边距
    public int getLeftMargin(int screenWidth, int menuCount, int currentMenu, int position, float positionOffset) {
        // The slot width uses integer division. For example, screenWidth 1000 with 3 tabs gives
        // 333, and currentMenu 1 starts the indicator at 333.
        int tabItemWidth = screenWidth / menuCount;
        int leftMarginInitLocation = currentMenu * tabItemWidth;

        // When the login type is 1118482, the start position moves 30dp further right.
        if (User.getInstance().getLoginType(mContext) == 1118482) {
            leftMarginInitLocation = leftMarginInitLocation + Util.dp2px(mContext, 30);
        }

        for (int i = 0; i < menuCount; i++) {
            //从左向右滑动
            if (currentMenu == i && position == i) {
                // Swiping toward the next tab adds the fraction already scrolled. With position 1
                // and offset 0.5, the margin is 333 + 166.5, which the int cast turns into 499.
                leftMarginInitLocation = (int) (leftMarginInitLocation + positionOffset * tabItemWidth);
                return leftMarginInitLocation;
            }
            //从右向左划动
            if (currentMenu == i + 1 && position == i) {
                // Swiping toward the previous tab subtracts the part not yet scrolled. With
                // currentMenu 1, position 0 and offset 0.25, the margin is 333 - 249.75, which the
                // int cast turns into 83.
                leftMarginInitLocation = (int) (leftMarginInitLocation - (1 - positionOffset) * tabItemWidth);
                return leftMarginInitLocation;
            }
        }
        // The method returns 0 when position is neither the current tab nor the one just left of
        // it.
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The indicator width is set to a third of the tab bar width each time the screen resumes.
        mIndicatorParams.width = mScreenWidth / 3;
        if (mResetPosition) {
            mResetPosition = false;
            // When mResetPosition is set, it is cleared first and the pager then animates back to
            // mCurrentMenu.
            mViewPager.setCurrentItem(mCurrentMenu, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1001 is forwarded, with its data, to this activity's caller before
        // finishing. All other codes are ignored here.
        if (resultCode == 1001) {
            setResult(1001, data);
            finish();
        }
    }
}
