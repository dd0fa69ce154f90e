/*
 * Runs a three-page onboarding ViewPager with a row of dots, plus an enter button that shows only
 * on the last page. initData hooks up the page listener and loads the show and hide animations. It
 * also stores false under "isFristLogin" and fills the pager with the three guide fragments. Each
 * page change updates the dots and currentPageNum. Both animations share one listener, and when an
 * animation ends that listener sets the button's visibility from currentPageNum as it stands at
 * that moment. The enter button opens MainActivity or LoginActivity depending on the login state,
 * then closes this screen. The back key is swallowed.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyy.common.utils.SPUtils;
import com.gyy.common.view.OptAnimationLoader;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.base.BaseFragmentAdapter;
import com.brinoza.xiaoxiniu.fragment.GuideFragment1;
import com.brinoza.xiaoxiniu.fragment.GuideFragment2;
import com.brinoza.xiaoxiniu.fragment.GuideFragment3;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.dot_layout)
    LinearLayout dotLayout;

    @BindView(R.id.v_dot1)
    View dot1;

    @BindView(R.id.v_dot2)
    View dot2;

    @BindView(R.id.v_dot3)
    View dot3;

    @BindView(R.id.enter_btn)
    View enterBtn;

    /**
     * Holds the pages in order, so list index 0 to 2 matches the page numbers handled in
     * onPageSelected.
     */
    private List<BaseFragment> mFragmentList;

    /**
     * Both sets are loaded in initData, and they have no listener until initData attaches one
     * after initFragment.
     */
    AnimationSet showBtnAnim;
    AnimationSet hideBtnAnim;

    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Visibility is decided when the animation ends, not when it starts. For example, if
            // the show animation starts on page 2 and the user swipes back to page 1, the hide
            // animation runs, currentPageNum becomes 1, and the button ends INVISIBLE.
            if (currentPageNum == 2) {
                enterBtn.setVisibility(View.VISIBLE);
            } else {
                enterBtn.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Index of the last selected page, 0 to 2. onPageSelected reads it to tell where the user came
     * from, and the animation listener reads it to decide the final visibility.
     */
    int currentPageNum = 0;

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            switch (i) {
                case 0:
                    dotLayout.setVisibility(View.VISIBLE);
                    // On page 0 the button is hidden directly, with no animation.
                    enterBtn.setVisibility(View.INVISIBLE);

                    dot1.setBackgroundResource(R.drawable.guide_circle_selected);
                    dot2.setBackgroundResource(R.drawable.guide_circle_unselected);
                    dot3.setBackgroundResource(R.drawable.guide_circle_unselected);
                    currentPageNum = 0;
                    break;
                case 1:
                    dot1.setBackgroundResource(R.drawable.guide_circle_unselected);
                    dot2.setBackgroundResource(R.drawable.guide_circle_selected);
                    dot3.setBackgroundResource(R.drawable.guide_circle_unselected);
                    dotLayout.setVisibility(View.VISIBLE);
                    // The hide animation plays only when leaving page 2. Coming from page 0, the
                    // button is already invisible.
                    if (currentPageNum == 2) {
                        enterBtn.startAnimation(hideBtnAnim);
                    }
                    currentPageNum = 1;
                    break;
                case 2:
                    // The last page hides the dots and replays the show animation each time it is
                    // selected.
                    dotLayout.setVisibility(View.INVISIBLE);
                    enterBtn.startAnimation(showBtnAnim);
                    currentPageNum = 2;
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.guide_layout;
    }

    @Override
    protected void initData() {
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setOnPageChangeListener(onPageChangeListener);
        showBtnAnim = (AnimationSet) OptAnimationLoader.loadAnimation(this, R.anim.custom_dialog_in);
        hideBtnAnim = (AnimationSet) OptAnimationLoader.loadAnimation(this, R.anim.custom_dialog_out);
        // The flag is written as soon as the guide opens, whether or not the user reaches the
        // enter button.
        SPUtils.init(GuideActivity.this).putBoolean("isFristLogin", false);
        initFragment();
        // Both animations share one listener, so the final visibility logic lives in one place.
        showBtnAnim.setAnimationListener(animationListener);
        hideBtnAnim.setAnimationListener(animationListener);
    }

    private void initFragment() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new GuideFragment1());
        mFragmentList.add(new GuideFragment2());
        mFragmentList.add(new GuideFragment3());

        viewPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), mFragmentList));
        // The offscreen limit equals the page count (3), so all guide fragments stay created while
        // the user swipes.
        viewPager.setOffscreenPageLimit(mFragmentList.size());
    }

    /**
     * 最后一页的进入按钮
     */
    @OnClick({
            R.id.enter_btn
    })
    public void onClick(View view) {
        // Clicks that isFastClick reports as too quick are dropped before any navigation happens.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.enter_btn:
                if (User.getInstance().isLogin(getApplicationContext())) {
                    startActivity(new Intent(this, MainActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                // Finishing removes the guide from the back stack, and this runs after either
                // destination has been started.
                finish();
                break;
        }
    }

    // 屏蔽返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is reported as handled. Every other key goes to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
