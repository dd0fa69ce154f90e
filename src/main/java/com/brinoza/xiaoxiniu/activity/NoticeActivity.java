/*
 * Hosts three notice-writing fragments (text, link, picture) in a ViewPager under a three-button
 * tab strip with a sliding indicator image. initDatas reads the starting tab and an optional
 * serialized model from the intent, hands the model to every fragment through one shared Bundle,
 * and selects the tab. Tab taps move the pager through onCheckedChangeListener. Page swipes move
 * the indicator in onPageScrolled and re-check the matching tab in onPageSelected, so both
 * controls stay in step through mCurrentMenu. Activity results go on to the picture fragment.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.brinoza.xiaoxiniu.fragment.NoticeLinkFragment;
import com.brinoza.xiaoxiniu.fragment.NoticePictureFragment;
import com.brinoza.xiaoxiniu.fragment.NoticeTextFragment;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.title_dividing)
    View titleDividing;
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
    @BindView(R.id.parient_viewpager)
    ViewPager mViewPager;

    private RelativeLayout.LayoutParams mIndicatorParams;
    private List<BaseFragment> mFragmentList;
    private int mScreenWidth;
    /**
     * Index of the selected tab, kept within 0..2; onPageScrolled measures the indicator position
     * from it.
     */
    private int mCurrentMenu;
    private List<RadioButton> mMenus;
    private boolean mResetPosition;
    NoticeTextFragment noticeTextFragment;
    NoticeLinkFragment noticeLinkFragment;
    NoticePictureFragment noticePictureFragment;

    /**
     * Serialized notice taken from the "model" extra; it is null when the intent has none, and it
     * is passed to each fragment as is.
     */
    private String modelStr = "";

    @Override
    protected int getLayoutId() {
        return R.layout.notice_layout;
    }

    @Override
    protected void initData() {
        initDatas(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent re-runs the whole setup, which builds new fragments and a new adapter and
        // selects the tab the intent asks for.
        initDatas(intent);
    }

    protected void initDatas(Intent intent) {
        title.setText("发布公告");
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText("发布记录");
        titleDividing.setVisibility(View.GONE);

        mCurrentMenu = intent.getIntExtra("currentMenu", 0);
        modelStr = intent.getStringExtra("model");
        // Clamp to the three tabs, because setCurrentMenu indexes mMenus directly; for example, a
        // currentMenu extra of 5 selects index 2 and -1 selects index 0.
        if (mCurrentMenu < 0) {
            mCurrentMenu = 0;
        }
        if (mCurrentMenu > 2) {
            mCurrentMenu = 2;
        }
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mMenuGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        mViewPager.setOnPageChangeListener(onPageChangeListener);
        // The indicator's own layout params object is kept here and changed in place by
        // onPageScrolled and onResume.
        mIndicatorParams = (RelativeLayout.LayoutParams) mIndicator.getLayoutParams();
        mScreenWidth = Util.getScreenWidth(this);
        // The fragments and mMenus must exist before setCurrentMenu runs, because it indexes
        // mMenus and sets the pager item.
        initFragment();
        setCurrentMenu(mCurrentMenu);
    }

    @OnClick({R.id.btn_left, R.id.btn_right})
    public void onClick(View v) {
        // Clicks are dropped while isFastClick() reports true.
        if (isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                startActivity(new Intent(this, NoticeRecordActivity.class));
                break;
        }
    }

    private void initFragment() {
        noticeTextFragment = new NoticeTextFragment();
        noticeLinkFragment = new NoticeLinkFragment();
        noticePictureFragment = new NoticePictureFragment();
        // All three fragments share one Bundle, so each receives the same "model" string.
        Bundle bundle = new Bundle();
        bundle.putString("model",modelStr);
        noticeTextFragment.setArguments(bundle);
        noticeLinkFragment.setArguments(bundle);
        noticePictureFragment.setArguments(bundle);
        mFragmentList = new ArrayList<BaseFragment>();
        mFragmentList.add(noticeTextFragment);
        mFragmentList.add(noticeLinkFragment);
        mFragmentList.add(noticePictureFragment);
        mMenus = new ArrayList<RadioButton>();
        mMenus.add(tab_radio_0);
        mMenus.add(tab_radio_1);
        mMenus.add(tab_radio_2);
        mViewPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), mFragmentList));
        // A limit equal to the page count keeps all three fragments alive while they are off
        // screen, instead of rebuilding them.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
    }

    /**
     * Maps the checked RadioButton's view id back to its position in mMenus and shows that page;
     * an id that is not in the list changes nothing.
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup btn, int id) {
            if (mMenus != null) {
                for (int i = 0; i < mMenus.size(); ++i) {
                    if (mMenus.get(i).getId() == id) {
                        mViewPager.setCurrentItem(i);
                        break;
                    }
                }
            }
        }
    };

    /**
     * Hides the keyboard, records the tab, checks its button and shows its page; id must be 0..2
     * or mMenus.get throws.
     */
    private void setCurrentMenu(int id) {
        Util.hideKeyboard(this);
        mCurrentMenu = id;
        if (mMenus != null) {
            mMenus.get(id).setChecked(true);
        }
        if (mViewPager != null) {
            mViewPager.setCurrentItem(id);
        }
    }

    // Left offset of the tab indicator while the pager scrolls between pages.
    public int getLeftMargin(int screenWidth, int menuNumber, int currentMenu, int now, float offset) {
        int ret = 0;
        // Each tab gets an equal share of the screen width, and startPosX is the left edge of the
        // current tab.
        int itemWidth = screenWidth / menuNumber;
        int startPosX = currentMenu * itemWidth;
        // When position equals the current tab, the drag goes toward the next page and the
        // indicator slides right from startPosX by offset tab widths. When position is the tab
        // before, it slides left by the fraction not yet covered. With width 1080 and 3 tabs, each
        // tab is 360. Current 1, position 1, offset 0.5 gives 540. Current 1, position 0, offset
        // 0.25 gives 360 - 270 = 90. Any other pairing returns 0.
        for (int i = 0; i < menuNumber; ++i) {
            if ((currentMenu == i) && (now == i)) {
                ret = (int) (startPosX + offset * itemWidth);
                break;
            } else if ((currentMenu == (i + 1)) && (now == i)) {
                ret = (int) (startPosX - itemWidth * (1 - offset));
                break;
            }
        }
        return ret;
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            RelativeLayout.LayoutParams params = mIndicatorParams;
            // mCurrentMenu changes only in setCurrentMenu, so during a drag it still names the tab
            // last selected.
            int leftMargin = getLeftMargin(mScreenWidth, mMenus.size(), mCurrentMenu, position, positionOffset);
            params.leftMargin = leftMargin;
            mIndicator.setLayoutParams(mIndicatorParams);
        }

        @Override
        public void onPageSelected(int position) {
            setCurrentMenu(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Sizes the indicator to one tab's width; this relies on initDatas having set
        // mIndicatorParams, mScreenWidth and mMenus.
        mIndicatorParams.width = mScreenWidth / mMenus.size();
        if (mResetPosition) {
            if (mViewPager != null) {
                mResetPosition = false;
                mViewPager.setCurrentItem(mCurrentMenu, true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded here to the picture fragment only; the text and link fragments do
        // not receive them.
        if (noticePictureFragment != null){
            noticePictureFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
