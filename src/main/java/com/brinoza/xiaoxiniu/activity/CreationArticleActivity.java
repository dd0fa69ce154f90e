/*
 * Hosts two article-creation pages in a ViewPager under a two-button tab bar, with an indicator
 * image that slides under the selected tab. Each launch or new intent runs initDatas, which clamps
 * the requested tab to 0 or 1, rebuilds both fragments and the adapter, and then selects that tab.
 * Optional title and content from the intent go only to the fragment of that tab. The radio group
 * and the pager drive each other: checking a button moves the pager, selecting a page checks the
 * button, and scroll callbacks place the indicator through getLeftMargin. A static isLoading flag
 * makes leaving ask for confirmation first.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.Util;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.base.BaseFragmentAdapter;
import com.brinoza.xiaoxiniu.fragment.LinkArticleFragment;
import com.brinoza.xiaoxiniu.fragment.PicArticleFragment;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class CreationArticleActivity extends BaseActivity {
    private static final String KEY_CURRENT_MENU = "currentMenu";
    private List<BaseFragment> mFragmentList;
    @BindView(R.id.top_tab_radiogroup)
    RadioGroup mMenuGroup;
    @BindView(R.id.top_indicator)
    ImageView mIndicator;
    @BindView(R.id.parient_viewpager)
    ViewPager mViewPager;

    @BindView(R.id.tab_radio_0)
    RadioButton tab_radio_0;
    @BindView(R.id.tab_radio_1)
    RadioButton tab_radio_1;
    private int mCurrentMenu;//当前指示器所指的那个menu
    private List<RadioButton> mMenus;
    private RelativeLayout.LayoutParams mIndicatorParams;
    private int mScreenWidth;
    /**
     * When set, onResume scrolls the pager back to mCurrentMenu with animation and clears the
     * flag.
     */
    private boolean mResetPosition;
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.title_dividing)
    View titleDividing;

    @BindView(R.id.btn_right)
    TextView btnRight;
    LinkArticleFragment linkArticleFragment;
    PicArticleFragment picArticleFragment;
    /**
     * Shared by every instance; while true, both back paths show a confirm dialog instead of
     * finishing, and onDestroy clears it.
     */
    public static boolean isLoading = false;

    @Override
    protected int getLayoutId() {
        return R.layout.creation_article_layout;
    }

    @Override
    protected void initData() {
        initDatas(getIntent());
    }


    /**
     * Re-runs the whole setup with the new intent, so a repeated launch replaces the tab choice
     * and the prefilled pages.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initDatas(intent);
    }

    protected void initDatas(Intent intent) {
        title.setText("创作分享");
        btnRight.setText("发布记录");
        titleDividing.setVisibility(View.GONE);
        // A missing extra gives 0; out-of-range values are clamped to the two pages, e.g. 5
        // selects tab 1 and -3 selects tab 0.
        mCurrentMenu = intent.getIntExtra(KEY_CURRENT_MENU, 0);
        if (mCurrentMenu < 0) {
            mCurrentMenu = 0;
        }

        if (mCurrentMenu > 1) {
            mCurrentMenu = 1;
        }

        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mMenuGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        mViewPager.setOnPageChangeListener(onPageChangeListener);
        // The cast requires the indicator to sit in a RelativeLayout; width and params are read
        // before any scroll callback can use them.
        mIndicatorParams = (RelativeLayout.LayoutParams) mIndicator.getLayoutParams();
        mScreenWidth = Util.getScreenWidth(this);
        initFragment(intent);
        // Runs after initFragment because setCurrentMenu indexes mMenus, which initFragment fills.
        setCurrentMenu(mCurrentMenu);


    }

    private void initFragment(Intent intent) {
        Bundle bundle = new Bundle();
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        // A non-null title means prefilled text: the right-hand record button is hidden and both
        // strings go into the bundle; otherwise the bundle stays empty.
        if (StringUtils.notNull(title)) {
            btnRight.setVisibility(View.GONE);
            bundle.putString("title", title);
            bundle.putString("content", content);
        } else {
            btnRight.setVisibility(View.VISIBLE);
        }

        linkArticleFragment = new LinkArticleFragment();
        // Only the selected tab's fragment gets the arguments, so prefilled text lands on the page
        // that opens first.
        if (mCurrentMenu == 0) {
            linkArticleFragment.setArguments(bundle);
        }
        picArticleFragment = new PicArticleFragment();
        if (mCurrentMenu == 1) {
            picArticleFragment.setArguments(bundle);
        }

        mFragmentList = new ArrayList<>();
        mFragmentList.add(linkArticleFragment);
        mFragmentList.add(picArticleFragment);
        mMenus = new ArrayList<>();
        mMenus.add(tab_radio_0);
        mMenus.add(tab_radio_1);
        mViewPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), mFragmentList));
        // A limit equal to the page count keeps both fragments alive while the other is shown.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
    }

    private void setCurrentMenu(int menu) {
        mCurrentMenu = menu;
        // Checking the button fires onCheckedChangeListener, which already moves the pager; the
        // following setCurrentItem then targets the same page.
        mMenus.get(menu).setChecked(true);
        if (mViewPager != null) {
            mViewPager.setCurrentItem(menu);
        }
    }

    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // mMenus is null until initFragment runs, so check changes before then are ignored.
            if (mMenus != null) {
                for (int i = 0; i < mMenus.size(); i++) {
                    RadioButton item = mMenus.get(i);
                    if (item.getId() == checkedId) {
                        mViewPager.setCurrentItem(i);
                        break;
                    }
                }
            }

        }
    };

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        //position : 当前页面，及你点击滑动的页面 percent:当前页面偏移的百分比  pixels:当前页面偏移的像素位置
        @Override
        public void onPageScrolled(int position, float percent, int pixels) {
            // mCurrentMenu is the start tab and the scrolled page the end tab, so the indicator
            // follows the swipe between them.
            mIndicatorParams.leftMargin = getLeftMargin(mScreenWidth, mMenus.size(), mCurrentMenu, position, percent);
            mIndicator.setLayoutParams(mIndicatorParams);
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the radio buttons and mCurrentMenu in step with swipes.
            setCurrentMenu(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Returns the indicator's left margin for a tab width of ScreenWidth / tabSize, so tabSize
     * must be non-zero. With width 1080 and two tabs (m = 540): start 0, end 0, offset 0.5 gives
     * 270; start 1, end 0, offset 0.25 gives -540 * 0.75 + 540 = 135. Pairs matching neither
     * branch give 0.
     */
    public int getLeftMargin(int ScreenWidth, int tabSize, int startPosition, int endPosition, float offset) {
        int leftMargin = 0;
        int m = ScreenWidth / tabSize;

        int currentLeft = (startPosition) * m;
        for (int i = 0; i < tabSize; i++) {
            //向左滑动
            if (startPosition == i && endPosition == i) {
                leftMargin = (int) (m * offset + currentLeft);
                break;
            }
            //向右滑动
            if (startPosition == i + 1 && endPosition == i) {
                leftMargin = (int) (-m * (1 - offset) + currentLeft);
            }
        }
        return leftMargin;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizes the indicator to one tab width, e.g. 540 px for two tabs on a 1080 px screen.
        mIndicatorParams.width = mScreenWidth / mMenus.size();
        if (mResetPosition) {
            mResetPosition = false;
            mViewPager.setCurrentItem(mCurrentMenu, true);
        }
    }


    @OnClick({R.id.btn_left, R.id.btn_right})
    public void onClick(View view) {
        if (isFastClick()) return;
        int id = view.getId();
        switch (id) {
            case R.id.btn_left:
                back();
                break;
            case R.id.btn_right:
                startActivity(new Intent(mContext, ArticleRecordListActivity.class));
                break;
        }
    }

    private void back() {
        // Shared by the left button and the system back key, so both ask before leaving while
        // isLoading is true.
        if (isLoading) {
            showTipsDialog();
        } else {
            finish();
        }
    }

    private void showTipsDialog() {
        // Confirming finishes the activity; cancelling runs no code here.
        CustomDialog dialog = new CustomDialog(mContext);
        dialog.show();
        dialog.setCustomTitleText("提示")
                .setCustomContentText("正在上传视频，是否确认放弃？")
                .setCustomContentGravity(Gravity.CENTER)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确定")
                .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        finish();
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {
                    }
                });
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is static, so it is reset here to keep a later instance from starting in the
        // loading state.
        isLoading = false;
    }
}
