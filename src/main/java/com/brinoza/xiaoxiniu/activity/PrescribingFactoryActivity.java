/*
 * A prescribing screen whose pages depend on the "prescribing" intent extra and on the user type
 * from User. initDatas copies about a dozen extras into fields, and initFragment packs them into
 * one Bundle under the same keys for the form fragments. It then builds one or two pages, with
 * their radio buttons, for the cases it handles. The save-draft button is shown only on tab 0
 * under certain conditions, and on click it goes to whichever form fragment was created. Swiping,
 * tab checks and the underline margin stay in step as on the list screen, and activity results are
 * passed to the form fragments.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.base.BaseFragmentAdapter;
import com.brinoza.xiaoxiniu.fragment.PicPrescribingFragment;
import com.brinoza.xiaoxiniu.fragment.PrescribingFragment;
import com.brinoza.xiaoxiniu.fragment.PrescribingInstitutionFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 开药处方界面
 */
public class PrescribingFactoryActivity extends BaseActivity {
    @BindView(R.id.top_tab_radiogroup)
    RadioGroup mMenuGroup;//顶部分段选择
    @BindView(R.id.tab_radio_0)
    RadioButton tab_radio_0;
    @BindView(R.id.tab_radio_1)
    RadioButton tab_radio_1;
    @BindView(R.id.top_indicator)
    ImageView mIndicator;//下划线
    @BindView(R.id.parient_viewpager)
    ViewPager mViewPager;//分段选择对应的viewpager

    @BindView(R.id.btn_save_draft)
    TextView btnSaveDraft;
    @BindView(R.id.online_pic_parent)
    LinearLayout onlinePicParent;
    @BindView(R.id.online_title)
    TextView onlineTitle;
    @BindView(R.id.dividing_line)
    View dividingLine;

    /**
     * Starts at 2 but is always overwritten in initDatas by the "prescribing" extra, whose default
     * is 0.
     */
    private int current_prescribing = 2;
    private int medicalFlag;
    private String pid = "";
    private String mobile = "";

    private int consultation_id;
    private int tmpid;
    private int state;
    private String order_no;
    private boolean isFast = false;
    private int supplyId = 0;
    private int totalNum = 0;

    private String picAuthData;

    private int mCurrentMenu;//对应选择的index
    private List<BaseFragment> mFragmentList;//fragment列表
    private List<RadioButton> mMenus;
    private LinearLayout.LayoutParams mIndicatorParams;//下划线的layoutParams
    private boolean mResetPosition;
    PrescribingFragment prescribingFragment;
    PrescribingInstitutionFragment prescribingInstitutionFragment;
    PicPrescribingFragment picPrescribingFragment;


    @Override
    protected int getLayoutId() {
        return R.layout.prescribing_factory_layout;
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
        mCurrentMenu = intent.getIntExtra("currentMenu", 0);// 选择当前显示的分段选择
        // The remaining extras are read into fields only so that initFragment can copy them into
        // the shared Bundle.
        current_prescribing = getIntent().getIntExtra("prescribing", 0);
        medicalFlag = getIntent().getIntExtra("medicalFlag", -1);
        pid = getIntent().getStringExtra("pid");
        mobile = getIntent().getStringExtra("mobile");
        consultation_id = getIntent().getIntExtra("consultation_id", -1);
        tmpid = getIntent().getIntExtra("tmpid", 0);
        state = getIntent().getIntExtra("state", 1);
        order_no = getIntent().getStringExtra("order_no");
        isFast = getIntent().getBooleanExtra("isFast", false);
        supplyId = getIntent().getIntExtra("supplyId", 0);
        totalNum = getIntent().getIntExtra("totle_num", 0);
        picAuthData = getIntent().getStringExtra("picAuthData");
        // Clamped to 0..1 here. initFragment clamps it again to the number of tabs it actually
        // built.
        if (mCurrentMenu < 0) {
            mCurrentMenu = 0;
        }
        if (mCurrentMenu > 1) {// 选择当前显示的分段选择
            mCurrentMenu = 1;
        }
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);// 去掉滑动边缘的光晕
        mMenuGroup.setOnCheckedChangeListener(onCheckedChangeListener);// 设置分段选择监听
        mViewPager.setOnPageChangeListener(onPageChangeListener);// 设置viewpager监听
        // Cast to LinearLayout.LayoutParams, so the underline must sit in a LinearLayout in this
        // layout or a ClassCastException is thrown.
        mIndicatorParams = (LinearLayout.LayoutParams) mIndicator.getLayoutParams();
        this.initFragment();
    }

    @OnClick({R.id.btn_left, R.id.btn_save_draft})
    public void onClick(View view) {
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_save_draft:
                // The same user-type test as in initFragment: type 0 saves through
                // PrescribingFragment, and any other type saves through
                // PrescribingInstitutionFragment.
                if (User.getInstance().getType() == 0) {
                    prescribingFragment.saveDraft();
                } else {
                    prescribingInstitutionFragment.saveDraft();
                }
                break;

        }
    }

    private void initFragment() {// 初始化fragment
        // Page choice: prescribing 9 gives one PrescribingFragment page regardless of type. Type 0
        // adds PicPrescribingFragment as a second page, type 1 has a single institution page, and
        // type 2 has an institution page plus a picture page. The two-page cases show
        // onlinePicParent, while the one-page cases hide it and show a fixed title instead.
        int doctorType = User.getInstance().getType();
        mFragmentList = new ArrayList<>();
        // A single Bundle is shared by whichever form fragment is created. PicPrescribingFragment
        // receives no arguments.
        Bundle bundle = new Bundle();
        bundle.putInt("prescribing", current_prescribing);
        bundle.putInt("medicalFlag", medicalFlag);
        bundle.putString("pid", pid);
        bundle.putString("mobile", mobile);
        bundle.putInt("consultation_id", consultation_id);
        bundle.putInt("tmpid", tmpid);
        bundle.putInt("state", state);
        bundle.putString("order_no", order_no);
        bundle.putBoolean("isFast", isFast);
        bundle.putInt("supplyId", supplyId);
        bundle.putInt("totle_num", totalNum);
        bundle.putString("picAuthData", picAuthData);
        mMenus = new ArrayList<>();
        if (current_prescribing == 9) { // 微信传方
            prescribingFragment = new PrescribingFragment();
            prescribingFragment.setArguments(bundle);
            mFragmentList.add(prescribingFragment);
            mMenus.add(tab_radio_0);
            onlinePicParent.setVisibility(View.GONE);
            onlineTitle.setVisibility(View.VISIBLE);
            onlineTitle.setText("微信传方");
        } else if (doctorType == 0) {
            prescribingFragment = new PrescribingFragment();
            prescribingFragment.setArguments(bundle);
            mFragmentList.add(prescribingFragment);

            picPrescribingFragment = new PicPrescribingFragment();
            mFragmentList.add(picPrescribingFragment);

            mMenus.add(tab_radio_0);
            mMenus.add(tab_radio_1);
            onlinePicParent.setVisibility(View.VISIBLE);
            onlineTitle.setVisibility(View.GONE);
        } else if (doctorType == 1) {
            prescribingInstitutionFragment = new PrescribingInstitutionFragment();
            prescribingInstitutionFragment.setArguments(bundle);
            mFragmentList.add(prescribingInstitutionFragment);
            mMenus.add(tab_radio_0);
            onlinePicParent.setVisibility(View.GONE);
            onlineTitle.setVisibility(View.VISIBLE);
            onlineTitle.setText("在线开方");
        } else if (doctorType == 2) {
            prescribingInstitutionFragment = new PrescribingInstitutionFragment();
            prescribingInstitutionFragment.setArguments(bundle);
            mFragmentList.add(prescribingInstitutionFragment);
            picPrescribingFragment = new PicPrescribingFragment();
            mFragmentList.add(picPrescribingFragment);

            mMenus.add(tab_radio_0);
            mMenus.add(tab_radio_1);
            onlinePicParent.setVisibility(View.VISIBLE);
            onlineTitle.setVisibility(View.GONE);
        }
        mViewPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), mFragmentList));
        // The limit equals the page count, so every page is retained while switching.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        // The index is clamped to the last tab, so a requested index of 1 with a single page
        // becomes 0.
        this.setCurrentMenu(Math.min(mCurrentMenu, mMenus.size() - 1));
    }

    /**
     * 通过index找到对应的分段view
     */
    private void setCurrentMenu(int position) {
        mCurrentMenu = position;
        if (mMenus != null) {
            // 通过index，找到对应的分段view
            mMenus.get(position).setChecked(true);
        }
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
        // isFastFlag is true only when prescribing is 2 or 16 and the login type is not 1118482.
        // The draft button is visible only when that holds and tab 0 is selected; for example,
        // prescribing 16 on tab 1 hides it.
        final boolean isFastFlag = (current_prescribing == 2 || current_prescribing == 16) && User.getInstance().getLoginType(mContext) != 1118482;
        if (!isFastFlag || mCurrentMenu != 0) {
            btnSaveDraft.setVisibility(View.GONE);
        } else {
            btnSaveDraft.setVisibility(View.VISIBLE);
        }
    }

    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (mMenus != null) {
                for (int i = 0; i < mMenus.size(); i++) {
                    RadioButton menu = mMenus.get(i);
                    // 以分段view的id作为判断标准
                    if (menu.getId() == checkedId) {
                        // For login type 1118482, checking the second tab checks the first one
                        // back and shows a toast instead of moving the pager. Checking the first
                        // tab fires this listener again, this time for index 0.
                        if (User.getInstance().getLoginType(mContext) == 1118482 && checkedId == tab_radio_1.getId()) {
                            //医助身份不能使用第二个分段
                            group.check(mMenus.get(0).getId()); //选回第一个
                            showToast("医助身份不能使用");
                        } else {
                            // 通过index设置viewpager显示对应的fragment内容
                            mViewPager.setCurrentItem(i);
                        }
                        break;
                    }
                }
            }
        }
    };
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        // viewpager监听
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Width and margin are taken from the RadioGroup's measured width on every scroll
            // event, so the underline follows the real width of the tab row. With one tab it spans
            // the whole row.
            mIndicatorParams.width = mMenuGroup.getWidth() / mMenus.size();
            // 当滑动viewpager时，根据中间两个值计算margin位移
            mIndicatorParams.leftMargin = getLeftMargin(mMenuGroup.getWidth(), mMenus.size(), mCurrentMenu, position, positionOffset);
            // 底部的下划线根据viewpage的滑动距离位移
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

    /**
     * Same rule as on the list screen. Example with width 600 and two tabs: the slot is 300, and
     * currentIndex 0, position 0, offset 0.4 gives a margin of 120. currentIndex 1, position 0,
     * offset 0.4 gives 300 - 300*0.6 = 120.
     */
    public int getLeftMargin(int width, int size, int currentIndex, int position, float positionOffset) {
        // 计算line滑动位移的方法
        int averageWidth = width / size;
        int startMargin = currentIndex * averageWidth;
        for (int i = 0; i < size; i++) {
            if (currentIndex == i && position == i) {//选中第i个时，向右滑动，position不变
                return (int) (startMargin + averageWidth * positionOffset);
            }
            if ((currentIndex == i + 1) && position == i) {//选中第i个时，向左滑动，position变化
                return (int) (startMargin - averageWidth * (1 - positionOffset));
            }
        }
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result goes to every form fragment that exists. Results are forwarded only to
        // PrescribingFragment and PicPrescribingFragment.
        if (prescribingFragment != null) {
            prescribingFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (picPrescribingFragment != null) {
            picPrescribingFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reselects mCurrentMenu with a smooth scroll only while mResetPosition is true, then
        // clears the flag so this happens once.
        if (mResetPosition && mViewPager != null) {
            mResetPosition = false;
            mViewPager.setCurrentItem(mCurrentMenu, true);
        }
    }
}
