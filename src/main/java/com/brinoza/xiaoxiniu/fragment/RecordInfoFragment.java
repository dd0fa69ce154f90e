/*
 * Shows one patient's record screen: it fetches the patient's profile by pid and fills the header
 * text views. It also hosts a case-list page and a drug-list page in a ViewPager that stays in
 * step with a two-button radio tab bar and a sliding indicator. initData reads the arguments,
 * starts the fetch, wires the listeners, builds the pager and then selects a tab; onResume sizes
 * the indicator to one tab width. Saving an alias first posts it to the server, then reads the
 * local patient row by pid, writes the new alias into it, and only after that write changes the
 * alias label. The fetched model is shared with the chat button, which does nothing until the
 * fetch has succeeded.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.Util;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.P2PMessageActivity;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.base.BaseFragmentAdapter;
import com.brinoza.xiaoxiniu.bean.PatientDatabaseModel;
import com.brinoza.xiaoxiniu.bean.PatientInfoModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.database.contact.PatientDataBase;
import com.brinoza.xiaoxiniu.database.contact.QueryByPidAsyncTask;
import com.brinoza.xiaoxiniu.database.contact.UpdatePatientAsyncTask;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.util.CommonUtils;
import com.brinoza.xiaoxiniu.view.dialog.SiteAliasDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class RecordInfoFragment extends BaseFragment {
    @BindView(R.id.user_name)
    TextView userName;                 // 病历详情用户姓名
    @BindView(R.id.tv_alias)
    TextView tvAlias;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;                 // 手机号
    @BindView(R.id.tv_sex)
    TextView tvSex;                    // 病历详情用户性别
    @BindView(R.id.tv_age)
    TextView tvAge;                    // 病历详情用户年纪
    @BindView(R.id.tv_height)
    TextView tvHeight;                 // 身高
    @BindView(R.id.tv_weight)
    TextView tvWeight;                 // 体重
    @BindView(R.id.top_tab_radiogroup)
    RadioGroup mMenuGroup;             // 菜单栏
    @BindView(R.id.tab_radio_0)
    RadioButton tab_radio_0;
    @BindView(R.id.tab_radio_1)
    RadioButton tab_radio_1;
    @BindView(R.id.top_indicator)
    ImageView mIndicator;              // 指示器
    @BindView(R.id.parient_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.btn_parent_layout)
    LinearLayout btnParentLayout;

    /**
     * Index of the selected tab, clamped to 0..1 in initData; the indicator math also reads it as
     * the tab a drag starts from.
     */
    private int mCurrentMenu;
    private List<RadioButton> mMenus;
    private RelativeLayout.LayoutParams mIndicatorParams;
    private int mScreenWidth;
    /**
     * When true, onResume animates the pager back to mCurrentMenu once and clears the flag.
     */
    private boolean mResetPosition;
    private List<BaseFragment> mFragmentList;
    /**
     * Patient id from the arguments; when empty the profile fetch is skipped, and the alias
     * database step parses it as an int, so there it must be numeric.
     */
    private String pid = "";
    private boolean showMoreAction = false;
    /**
     * Null until getPatientInfo succeeds; the chat button returns early while it is null.
     */
    private PatientInfoModel model;

    @Override
    protected int getLayoutId() {
        return R.layout.record_info_layout;
    }


    @Override
    protected void initData() {
        // Requires arguments to have been set; pid feeds both the network fetch and the two child
        // pages.
        pid = getArguments().getString("pid");
        showMoreAction = getArguments().getBoolean("showMoreAction", false);
        // The request is asynchronous and the views are filled in its callback, so the rest of the
        // setup continues before the profile arrives.
        getPatientInfo(pid);
        // Keeps the index inside the two tabs, e.g. -1 becomes 0 and 5 becomes 1.
        if (mCurrentMenu < 0) {
            mCurrentMenu = 0;
        }
        if (mCurrentMenu > 1) {
            mCurrentMenu = 1;
        }
        mViewPager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
        mMenuGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        mViewPager.setOnPageChangeListener(onPageChangeListener);
        // The cast assumes the indicator sits in a RelativeLayout; this one params object is kept
        // and mutated later by onPageScrolled and onResume.
        mIndicatorParams = (RelativeLayout.LayoutParams) mIndicator.getLayoutParams();
        mScreenWidth = Util.getScreenWidth(mActivity);
        btnParentLayout.setVisibility(showMoreAction ? View.VISIBLE : View.GONE);

        // Must come before setCurrentMenu, which only stores the index while mMenus is still null.
        initFragment();
        setCurrentMenu(mCurrentMenu);
    }


    @OnClick({R.id.btn_chat, R.id.btn_prescribing, R.id.btn_site_alias})
    @Override
    public void onClick(View view) {
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_site_alias:
                showAliasSiteDialog();
                break;
            case R.id.btn_prescribing:
                CommonUtils.startPrescribing(mActivity, 1, pid, true);
                break;
            case R.id.btn_chat:
                // Chat needs the fetched profile, so taps before the fetch succeeds are ignored.
                if (model == null) {
                    return;
                }
                // Copies the profile into the shared User instance before opening chat; the
                // session id is "pat" plus pid, e.g. pid 42 gives "pat42".
                User.getInstance().currentPatientAvatar = model.getAvatar();
                User.getInstance().currentPatientName = model.getName();
                User.getInstance().currentPatientAlias = model.getAlias();
                User.getInstance().currentPatientMobile = model.getMobile();
                User.getInstance().currentPatientSex = String.valueOf(model.getSex());
                User.getInstance().currentPatientAge = model.getAge();
                P2PMessageActivity.start(mActivity, "pat" + pid, null);
                break;
        }
    }

    private void showAliasSiteDialog() {
        // The dialog is pre-filled with the current alias and limited to 8 characters; OK sends
        // the entered text to sitePatientAlias and Cancel does nothing.
        final SiteAliasDialog dialog = new SiteAliasDialog(mActivity);
        dialog.show();
        dialog.setCustomTitleText("修改备注")
                .setCustomEditTextHint("请输入8个字以内的患者备注")
                .setCustomEditText(tvAlias.getText().toString().trim())
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("保存")
                .setCustomInputMaxLength(8)
                .setOnClickListener(new SiteAliasDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        sitePatientAlias(dialog.getCustomEditText());
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {

                    }
                });
    }

    /**
     * Both pages share one Bundle holding pid. Index i in mFragmentList and index i in mMenus must
     * refer to the same tab, because the listeners translate between them by position.
     */
    private void initFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("pid", pid);
        PatientCaseListFragment fragment1 = new PatientCaseListFragment();
        fragment1.setArguments(bundle);

        PatientDrugListFragment fragment2 = new PatientDrugListFragment();
        fragment2.setArguments(bundle);

        mFragmentList = new ArrayList<>();
        mFragmentList.add(fragment1);
        mFragmentList.add(fragment2);

        mMenus = new ArrayList<>();
        mMenus.add(tab_radio_0);
        mMenus.add(tab_radio_1);

        mViewPager.setAdapter(new BaseFragmentAdapter(getChildFragmentManager(), mFragmentList));
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
    }

    /**
     * Checking the radio button fires onCheckedChangeListener, which pages the pager, and the
     * pager's onPageSelected calls back in here. The cycle stops because re-checking a checked
     * button and re-selecting the current page fire no further callbacks.
     */
    public void setCurrentMenu(int currentMenu) {
        mCurrentMenu = currentMenu;
        if (mMenus != null && mViewPager != null) {
            mMenus.get(currentMenu).setChecked(true);
            if (mViewPager != null) {
                mViewPager.setCurrentItem(currentMenu);
            }
        }
    }


    /**
     * Maps the checked button's id to its index in mMenus and pages there; an id not in the list
     * changes nothing.
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (mMenus != null) {
                for (int i = 0; i < mMenus.size(); i++) {
                    RadioButton menu = mMenus.get(i);
                    if (menu.getId() == checkedId) {
                        mViewPager.setCurrentItem(i);
                        break;
                    }
                }
            }
        }
    };

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Moves the indicator with the finger on every scroll frame, measured from the tab in
            // mCurrentMenu.
            mIndicatorParams.leftMargin = getLeftMargin(mScreenWidth, mMenus.size(), mCurrentMenu, position, positionOffset);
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
     * 计算指示器左边距值
     *
     * @param maxScreenWidth 屏幕宽度
     * @param menuSize       有多少项
     * @param curMenuNo      当前选中项下标
     * @param position       ViewPager当前滚动页下标
     * @param offSet         ViewPager当前滚动页偏移量
     * @return 指示器左边距，无匹配时为0
     */
    public int getLeftMargin(int maxScreenWidth, int menuSize, int curMenuNo, int position, float offSet) {
        // Integer division gives each tab's width, e.g. 1080 px over 2 tabs gives 540. With
        // curMenuNo 0, position 0 and offset 0.3 the result is 0.3*540+0 = 162. With curMenuNo 1,
        // position 0 and offset 0.7 the result is -(0.3)*540+540 = 378. menuSize must be above
        // zero.
        int width = maxScreenWidth / menuSize;
        int margin = width * curMenuNo;
        for (int i = 0; i < menuSize; i++) {
            // The pager reports the current page itself, so the drag is toward the next tab on the
            // right.
            if (curMenuNo == i && position == i) {
                // 向右滑动
                return (int) (offSet * width + margin);
            }
            // The pager reports the page left of the current one, so the indicator moves back from
            // margin by the part not yet scrolled.
            if (curMenuNo == i + 1 && position == i) {
                // 向左滑动
                return (int) (-(1.0F - offSet) * width + margin);
            }
        }

        // Any other pairing, e.g. curMenuNo 0 with position 1, puts the indicator at the far left.
        return 0;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Needs mMenus from initFragment; the indicator is set to exactly one tab's width,
        // matching getLeftMargin's step.
        mIndicatorParams.width = mScreenWidth / mMenus.size();
        if (mResetPosition) {
            mResetPosition = false;
            mViewPager.setCurrentItem(mCurrentMenu, true);
        }
    }


    private void getPatientInfo(String pid) {
        // With no pid no request is made and the header views keep their layout text.
        if (StringUtils.isNull(pid)) {
            return;
        }
        // A TreeMap keeps the parameters ordered by key when they are handed to
        // SecurityUtils.createParams.
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("pid", pid);
        ((PostRequest) OkGo.post("https://d.example/app/patient/info")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), params)))
                .execute(new ModelCallback<PatientInfoModel>(mActivity, PatientInfoModel.class) {
                    @Override
                    public void onSuccess(Response<PatientInfoModel> response) {
                        // Any exception while filling the views, e.g. a null body, is swallowed,
                        // and the fields after the failing one stay unset.
                        try {
                            model = response.body();
                            userName.setText(StringUtils.isNull(model.getName()) ? "" : model.getName());
                            tvAlias.setText(StringUtils.isNull(model.getAlias()) ? "" : model.getAlias());
                            tvMobile.setText(StringUtils.isNull(model.getMobile()) ? "" : model.getMobile());
                            tvSex.setText(CommonUtils.getGender(model.getSex()));
                            // A non-empty age gets the "岁" suffix, e.g. "30" shows "30岁"; an empty
                            // age shows nothing.
                            tvAge.setText(StringUtils.isNull(model.getAge()) ? "" : model.getAge() + "岁");
                            // A height of "0" or an empty height shows "-", while "170" shows
                            // "170cm"; weight below uses the same rule with "kg".
                            tvHeight.setText(!StringUtils.isNull(model.getHeight()) && !model.getHeight().equals("0") ? model.getHeight() + "cm" : "-");
                            tvWeight.setText(!StringUtils.isNull(model.getWeight()) && !model.getWeight().equals("0") ? model.getWeight() + "kg" : "-");
                        } catch (Exception e) {
                            // 不管
                        }
                    }

                    @Override
                    public void onError(Response<PatientInfoModel> response) {
                        super.onError(response);
                    }
                });
    }

    private void sitePatientAlias(final String aliasStr) {
        // The loading dialog is dismissed in both onSuccess and onError.
        showLoadingDialog();
        TreeMap<Object, Object> requestInfo = new TreeMap<>();
        requestInfo.put("pid", pid);
        requestInfo.put("alias", aliasStr);
        String url = "https://d.example/app/patient/alias";
        ((PostRequest) OkGo.post(url)
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), requestInfo)))
                .execute(new StringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissDialog();
                        // The local row is changed only after the server accepts the new alias.
                        updateDatabasePatientAlias(aliasStr);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }

    private void updateDatabasePatientAlias(final String aliasStr) {
        // Two chained async tasks: the first reads the row for pid, and its result is changed and
        // handed to the update task, whose finish callback is the only place the alias label is
        // refreshed.
        QueryByPidAsyncTask queryByPidAsyncTask = new QueryByPidAsyncTask(PatientDataBase.getInstance(mActivity).getPatientDao(), new QueryByPidAsyncTask.QueryResponseInterface() {
            @Override
            public void queryResult(PatientDatabaseModel model) {
                model.setAlias(aliasStr);
                new UpdatePatientAsyncTask(PatientDataBase.getInstance(mActivity).getPatientDao(), new UpdatePatientAsyncTask.InsertResponse() {
                    @Override
                    public void updateFinish() {
                        tvAlias.setText(aliasStr);
                    }
                }).execute(model);
            }
        });
        // Integer.parseInt throws NumberFormatException when pid is not a decimal integer.
        queryByPidAsyncTask.execute(Integer.parseInt(pid));
    }

}
