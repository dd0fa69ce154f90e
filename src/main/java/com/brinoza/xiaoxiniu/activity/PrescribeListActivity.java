/*
 * A screen of three tabs, each tied to one page of a ViewPager. A RadioGroup selects the page, and
 * swiping the pager checks the matching radio button. An underline ImageView follows the swipe
 * because its left margin is recomputed from the scroll offset. The "currentMenu" intent extra
 * picks the first tab, clamped to 0..2, and the same setup runs again from onNewIntent. On every
 * resume the underline width is reset and a POST request fetches three counts, which are written
 * into the tab labels.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyy.common.utils.Util;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.base.BaseFragmentAdapter;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.fragment.AwaitClaimFragment;
import com.brinoza.xiaoxiniu.fragment.AwaitConfirmFragment;
import com.brinoza.xiaoxiniu.fragment.PrescribedListFragment;
import com.brinoza.xiaoxiniu.security.SecurityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 开药单界面
 */
public class PrescribeListActivity extends BaseActivity {
    /**
     * Index of the selected tab, kept within 0..2. setCurrentMenu updates it, and getLeftMargin
     * uses it as the starting slot of the underline.
     */
    private int mCurrentMenu;
    @BindView(R.id.top_tab_radiogroup)
    RadioGroup mMenuGroup;//顶部分段选择
    @BindView(R.id.tab_radio_0)
    RadioButton tab_radio_0;
    @BindView(R.id.tab_radio_1)
    RadioButton tab_radio_1;
    @BindView(R.id.tab_radio_2)
    RadioButton tab_radio_2;
    @BindView(R.id.top_indicator)
    ImageView mIndicator;//下划线
    @BindView(R.id.parient_viewpager)
    ViewPager mViewPager;//分段选择对应的viewpager
    private List<BaseFragment> mFragmentList;//fragment列表
    private List<RadioButton> mMenus;
    private RelativeLayout.LayoutParams mIndicatorParams;//下划线的layoutParams
    /**
     * Read only in onResume: when true, the pager returns to mCurrentMenu with a smooth scroll and
     * the flag is cleared, so this happens once.
     */
    private boolean mResetPosition;
    /**
     * Width used for all underline math. Both getLeftMargin and onResume divide it by the tab
     * count to get one slot.
     */
    private int mScreenWidth;//手机宽度，用于计算滑动距离
    @Override
    protected void initData() {
        initDatas(getIntent());
    }
    @Override
    protected int getLayoutId() {
        return R.layout.had_shunt_layout;
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initDatas(intent);
    }
    private void initDatas(Intent intent) {
        // Out-of-range extras are clamped, so -1 becomes 0 and 5 becomes 2. setCurrentMenu calls
        // mMenus.get(position) without a bounds check.
        mCurrentMenu = intent.getIntExtra("currentMenu",0);//选择当前显示的分段选择
        if (mCurrentMenu < 0) {
            mCurrentMenu = 0;
        }
        if (mCurrentMenu > 2) {//选择当前显示的分段选择
            mCurrentMenu = 2;
        }
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);//去掉滑动边缘的光晕
        mMenuGroup.setOnCheckedChangeListener(onCheckedChangeListener);//设置分段选择监听
        mViewPager.setOnPageChangeListener(onPageChangeListener);//设置viewpager监听
        mIndicatorParams = (RelativeLayout.LayoutParams) mIndicator.getLayoutParams();
        // Screen width less 40dp. For a 1080px screen with 40dp = 120px this gives 960, so each of
        // the three slots is 320px.
        mScreenWidth = Util.getScreenWidth(this) - Util.dp2px(this, 40);
        // initFragment must run before setCurrentMenu, because setCurrentMenu reads mMenus and
        // needs the pager adapter to be set.
        this.initFragment();
        this.setCurrentMenu(mCurrentMenu);
    }
    @OnClick({R.id.btn_left})
    public void onClick(View view) {
        // Taps that isFastClick reports as too close together are dropped before the id switch.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }
    private void initFragment() {//初始化3个fragment
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new PrescribedListFragment());
        mFragmentList.add(new AwaitClaimFragment());
        mFragmentList.add(new AwaitConfirmFragment());
        mMenus = new ArrayList<>();
        mMenus.add(tab_radio_0);
        mMenus.add(tab_radio_1);
        mMenus.add(tab_radio_2);
        // List order fixes the mapping: page i belongs to radio button i in mMenus.
        mViewPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), mFragmentList));
        // The limit equals the page count, so all three fragments stay alive while the user
        // switches tabs.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
    }
    private void setCurrentMenu(int position) {
        mCurrentMenu = position;
        if (mMenus != null) {
            mMenus.get(position).setChecked(true);//通过index，找到对应的分段view
        }
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
    }
    /**
     * Finds the index of the checked radio button by comparing view ids and moves the pager there.
     * An id not found in mMenus leaves the pager unchanged.
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {//分段选择的监听
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (mMenus != null) {
                for (int i = 0; i < mMenus.size(); i++) {
                    RadioButton menu = mMenus.get(i);
                    if (menu.getId() == checkedId) {//以分段view的id作为判断标准
                        mViewPager.setCurrentItem(i);//通过index设置viewpager显示对应的fragment内容
                        break;
                    }
                }
            }
        }
    };
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {//viewpager监听
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mIndicatorParams.leftMargin = getLeftMargin(mScreenWidth, mMenus.size(), mCurrentMenu, position, positionOffset);//当滑动viewpager时，根据中间两个值计算margin位移
            mIndicator.setLayoutParams(mIndicatorParams);//底部的下划线根据viewpage的滑动距离位移
        }
        @Override
        public void onPageSelected(int position) {
            // Keeps the radio button and mCurrentMenu in step with a page reached by swiping.
            setCurrentMenu(position);
        }
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    /**
     * Slot width is width / size. Example with width 960 and size 3: the slot is 320. At
     * currentIndex 1, position 1, offset 0.5 (dragging toward page 2) the margin is 320 + 160 =
     * 480. At currentIndex 1, position 0, offset 0.25 (dragging toward page 0) it is 320 -
     * 320*0.75 = 80. Any other pairing returns 0.
     */
    public int getLeftMargin(int width, int size, int currentIndex, int position, float positionOffset) {//计算line滑动位移的方法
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
    public void onResume() {
        super.onResume();
        // mIndicatorParams is the underline's own layout params object, so the new width applies
        // the next time it is laid out or passed to setLayoutParams.
        mIndicatorParams.width = mScreenWidth / mMenus.size();//根据分段个数，调整分段选择框中间的下划线的长度
        if (mResetPosition && mViewPager != null) {
            mResetPosition = false;
            mViewPager.setCurrentItem(mCurrentMenu, true);
        }
        // Counts are fetched again on each resume, so the labels change when the user comes back
        // from another screen.
        getPrescriptionSum();
    }


    /**
     * 获取开药的数量
     */
    private void getPrescriptionSum() {
        // No request fields are set here. SecurityUtils.createParams builds the posted parameters
        // from this empty sorted map.
        TreeMap<String, Object> map = new TreeMap<>();
        PostRequest<String> request = (PostRequest<String>) OkGo.post("https://api.example/app/my/prescription-sum").params(SecurityUtils.createParams(this, map));
        request.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // The response body must contain the int fields prescription_count,
                    // patient_prescription and doctor_prescription. If parsing fails or a key is
                    // missing, the exception is caught and the labels keep their previous text.
                    JSONObject jsonObject = new JSONObject(response.body());
                    tab_radio_0.setText("已开药方(" + jsonObject.getInt("prescription_count") + ")");
                    tab_radio_1.setText("待认领(" + jsonObject.getInt("patient_prescription") + ")");
                    tab_radio_2.setText("待确认(" + jsonObject.getInt("doctor_prescription") + ")");
                } catch (Exception e) {

                }
            }
        });
    }
}
