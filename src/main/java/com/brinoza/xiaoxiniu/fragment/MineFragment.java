/*
 * Shows the signed-in user's profile on the "mine" page and routes taps on its entries to other
 * screens. refreshUserInfo fills the bound views from the User singleton. It runs once from
 * initData and again each time the refreshUserInfo broadcast arrives. checkYwxCertEndTime asks
 * BJCASDK for the stored certificate's user info. It then shows an expiry tip or clears a
 * certificate whose openId differs from the user's. onResume registers the receiver once and
 * onDestroy unregisters it. onClick gates most entries first on the login type and then on the
 * account status.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.gyy.common.utils.SPUtils;
import com.gyy.common.utils.StringUtils;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.AboutActivity;
import com.brinoza.xiaoxiniu.activity.AppreciateListActivity;
import com.brinoza.xiaoxiniu.activity.DoctorAssistantActivity;
import com.brinoza.xiaoxiniu.activity.ExportPatientActivity;
import com.brinoza.xiaoxiniu.activity.SiteActivity;
import com.brinoza.xiaoxiniu.activity.UserInfoActivity;
import com.brinoza.xiaoxiniu.activity.VerifyInstitutionPicActivity;
import com.brinoza.xiaoxiniu.activity.YwxRegisterActivity;
import com.brinoza.xiaoxiniu.activity.YwxSignManageActivity;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.YwxUserInfoModel;
import com.brinoza.xiaoxiniu.util.CommonUtils;
import com.brinoza.xiaoxiniu.view.CustomWebView;
import com.brinoza.xiaoxiniu.view.UserInfoWebView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MineFragment extends BaseFragment {

    /**
     * Set to true once onResume has registered the receiver, so later resumes do not register it
     * again and onDestroy knows whether there is anything to unregister.
     */
    private boolean mReceiverTag = false;   //广播接受者标识

    @BindView(R.id.ywx_sign_tip)
    TextView ywxSignTip;
    @BindView(R.id.avatar_iv)
    ImageView avatar;
    @BindView(R.id.real_name_tv)
    TextView realName;
    @BindView(R.id.ptitle_tv)
    TextView ptitleTv;
    @BindView(R.id.hospital_tv)
    TextView hospitalTv;
    @BindView(R.id.notice_tv)
    TextView noticeTv;
    @BindView(R.id.new_version_tag)
    TextView newVersionTag;
    @BindView(R.id.yex_parent_btn)
    RelativeLayout ywxParentBtn;
    @BindView(R.id.mine_btn_account)
    LinearLayout mineBtnAccount;
    @BindView(R.id.mine_red_point)
    View mineRedPoint;
    @BindView(R.id.mine_btn_assistant)
    LinearLayout mineBtnAssistant;

    /**
     * Created with the fragment and registered with the host activity in onResume.
     */
    RefreshUserInfoReceiver refreshUserInfoReceiver = new RefreshUserInfoReceiver();        //广播接收者

    @Override
    protected int getLayoutId() {
        return R.layout.mine_layout;
    }

    @Override
    protected void initData() {
        // Fills the views first; the certificate check answers through an asynchronous callback
        // and may later change ywxSignTip.
        refreshUserInfo();
        checkYwxCertEndTime();
    }

    public void refreshUserInfo() {
        // Returns early when the fragment is detached or the views are not bound; unbind in
        // MineFragment_ViewBinding sets avatar back to null, so a broadcast that arrives after
        // unbinding does nothing.
        if (mActivity == null || avatar == null) {
            return;
        }
        Glide.with(mActivity.getApplicationContext()).load(User.getInstance().getAvatar()).into(avatar);
        //显示助手
        if (User.getInstance().getLoginType(mActivity) == 1118482) {
            mineBtnAssistant.setVisibility(View.GONE);
        } else {
            // Defaults to false when the key was never written, so the red dot is visible until
            // "assistant_red_point" is stored as true.
            boolean res = SPUtils.init(mActivity).getBoolean("assistant_red_point", false);
            mineRedPoint.setVisibility(res ? View.GONE : View.VISIBLE);

            mineBtnAssistant.setVisibility(View.VISIBLE);
        }
        //有ywx_openid时显示签名入口
        ywxParentBtn.setVisibility(StringUtils.notNull(User.getInstance().getYwx_openid()) ? View.VISIBLE : View.GONE);
        // Statuses 4, 7 and 8 show the name, professional title and hospital; any other status
        // shows the mobile number, with the hospital line reused for CommonUtils' status name.
        int status = User.getInstance().getStatus();
        //显示用户信息
        if (status == 4 || status == 7 || status == 8) {
            realName.setText(User.getInstance().getName());
            ptitleTv.setText(User.getInstance().getPtitle());
            hospitalTv.setText(User.getInstance().getHospital());
            // The notice is shown only for status 7, and its text embeds the sub_exam_day value
            // plus a coloured link-style suffix that Html.fromHtml renders.
            noticeTv.setVisibility(status == 7 ? View.VISIBLE : View.GONE);
            noticeTv.setText(Html.fromHtml("为保障您的正常使用，请在 " + User.getInstance().getSub_exam_day() + " 内完成「医师资质认证」审核，未完成认证账户将暂停使用" + " <font color=\"#4270db\">去完善 ></font>"));
            // The account entry is hidden for statuses 4, 7 and 8.
            mineBtnAccount.setVisibility(View.GONE);
        } else {//认证的时候需要用到的
            realName.setText(User.getInstance().getMobile());
            ptitleTv.setVisibility(View.GONE);
            noticeTv.setVisibility(View.GONE);
            hospitalTv.setText(CommonUtils.getStatusName(status));
        }
        //显示版本更新
        newVersionTag.setVisibility(User.getInstance().force > 0 ? View.VISIBLE : View.GONE);
    }

    /*
     * 证书属于当前用户且即将过期时，显示提示并发送广播弹框
     * 证书不属于当前用户时清除证书
     * */
    private void checkYwxCertEndTime() {
        //检查是否包含用户证书
        if (BJCASDK.getInstance().existsCert(mActivity.getApplicationContext())) {
            /*
             * 业务id
             **/
            String idStr = "YOUR_BJCA_CLIENT_ID";
            // The result comes back later through the YWXListener callback, so the views may have
            // changed state by the time it runs.
            BJCASDK.getInstance().getUserInfo(mActivity.getApplicationContext(), idStr, new YWXListener() {//传入业务id，获取用户验证信息，
                @Override
                public void callback(String json) {
                    try {
                        // Any failure in this block is caught and ignored, for example JSON that
                        // will not parse or a time string in another format, so ywxSignTip keeps
                        // its previous visibility.
                        YwxUserInfoModel userInfoModel = JSON.parseObject(json, new TypeReference<YwxUserInfoModel>() {
                        });
                        /*
                         * 通过失效时间和当前时间求差值，然后差值转为天数，小于15天则提醒
                         */
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // Both times come from the SDK response in "yyyy-MM-dd HH:mm:ss" form, so
                        // the day count does not depend on the device clock.
                        Date endDate = simpleDateFormat.parse(userInfoModel.getEndTime());
                        Date nowDate = simpleDateFormat.parse(userInfoModel.getNowTime());
                        // The division truncates toward zero: a difference of 1,209,600,000 ms
                        // gives 14 days and shows the tip, while 1,296,000,000 ms gives 15 and
                        // hides it. An expired certificate gives a negative difference, which is
                        // also below 15.
                        long dif = endDate.getTime() - nowDate.getTime();
                        //用时间差除以（1000 * 60 * 60 * 24）得到天数
                        long day = dif / (24 * 60 * 60 * 1000);
                        // The expiry tip applies only when the certificate's openId matches the
                        // logged-in user's. Otherwise the stored certificate is cleared.
                        if (User.getInstance().getYwx_openid().equals(userInfoModel.getOpenId())) {
                            if (day < 15) {//小于15天则提醒
                                ywxSignTip.setVisibility(View.VISIBLE);
                                // Sends the ywxEndTipDialog broadcast 2500 ms after the tip is
                                // made visible.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent();
                                        intent.setAction("com.brinoza.xiaoxiniu.ywxEndTipDialog");
                                        mActivity.sendBroadcast(intent);
                                    }
                                }, 2500); // 延时2.5秒
                            } else {
                                ywxSignTip.setVisibility(View.GONE);
                            }
                        } else {
                            // Removes a certificate that belongs to a different openId, so the
                            // next existsCert check in this fragment returns false.
                            BJCASDK.getInstance().clearCert(mActivity.getApplicationContext());
                        }
                    } catch (Exception e) {
                    }
                }
            });

        }

    }


    /**
     * Handles taps on every view wired in MineFragment_ViewBinding; the view id picks the
     * destination.
     */
    @Override
    @OnClick({R.id.notice_tv, R.id.mine_btn_account, R.id.userinfo_layout, R.id.mine_btn_l2, R.id.mine_btn_l3, R.id.mine_btn_l4, R.id.mine_btn_l10, R.id.mine_btn_l5, R.id.mine_btn_l6, R.id.yex_parent_btn, R.id.mine_btn_assistant})
    public void onClick(View view) {
        // 快速点击校验
        if (isFastClick()) {
            // Repeated taps within the isFastClick window are dropped before any check or
            // navigation.
            return;
        }

        // Most entries apply two gates in order: login type 1118482 shows a toast and returns,
        // then a status other than 4, 7 or 8 shows the verify dialog instead of opening the
        // screen. Site, customer service and about have no gate.
        switch (view.getId()) {
            case R.id.notice_tv://机构认证
                if (User.getInstance().getLoginType(mActivity) == 1118482) {
                    showToast("医助身份不能使用");
                    return;
                }
                startActivity(new Intent(mActivity, VerifyInstitutionPicActivity.class));
                break;
            case R.id.userinfo_layout://个人信息
                if (User.getInstance().getLoginType(mActivity) == 1118482) {
                    showToast("医助身份不能使用");
                    return;
                }

                if (User.getInstance().getStatus() != 4 && User.getInstance().getStatus() != 7 && User.getInstance().getStatus() != 8) {
                    CommonUtils.showVerifyDialog(mActivity);
                } else {
                    startActivity(new Intent(getActivity(), UserInfoActivity.class));
                }
                break;
            case R.id.mine_btn_l2://站点
                startActivity(new Intent(getActivity(), SiteActivity.class));
                break;
            case R.id.mine_btn_l3://患者随访
                if (User.getInstance().getLoginType(mActivity) == 1118482) {
                    showToast("医助身份不能使用");
                    return;
                }

                if (User.getInstance().getStatus() != 4 && User.getInstance().getStatus() != 7 && User.getInstance().getStatus() != 8) {
                    CommonUtils.showVerifyDialog(mActivity);
                } else {
                    Intent intent = new Intent(getActivity(), CustomWebView.class);
                    intent.putExtra("title", "");
                    intent.putExtra("url", "https://d.clinic-app.example/visit/list?from=my");
                    startActivity(intent);
                }
                break;
            case R.id.mine_btn_l4://患者导出
                if (User.getInstance().getLoginType(mActivity) == 1118482) {
                    showToast("医助身份不能使用");
                    return;
                }

                if (User.getInstance().getStatus() != 4 && User.getInstance().getStatus() != 7 && User.getInstance().getStatus() != 8) {
                    CommonUtils.showVerifyDialog(mActivity);
                } else {
                    startActivity(new Intent(getActivity(), ExportPatientActivity.class));
                }
                break;
            case R.id.mine_btn_account:
                if (User.getInstance().getLoginType(mActivity) == 1118482) {
                    showToast("医助身份不能使用");
                    return;
                }

                if (User.getInstance().getStatus() != 4 && User.getInstance().getStatus() != 7 && User.getInstance().getStatus() != 8) {
                    CommonUtils.showVerifyDialog(mActivity);
                } else {
                    Intent intent = new Intent(getActivity(), UserInfoWebView.class);
                    intent.putExtra("title", "");
                    intent.putExtra("url", "https://d.clinic-app.example/withdrawal/index");
                    startActivity(intent);
                }
                break;
            case R.id.mine_btn_assistant:
                // The assistant entry checks only the status, because refreshUserInfo already
                // hides it for login type 1118482.
                if (User.getInstance().getStatus() != 4 && User.getInstance().getStatus() != 7 && User.getInstance().getStatus() != 8) {
                    CommonUtils.showVerifyDialog(mActivity);
                } else {
                    startActivity(new Intent(mActivity, DoctorAssistantActivity.class));
                }
                break;
            case R.id.mine_btn_l10://赞赏列表
                if (User.getInstance().getLoginType(mActivity) == 1118482) {
                    showToast("医助身份不能使用");
                    return;
                }

                if (User.getInstance().getStatus() != 4 && User.getInstance().getStatus() != 7 && User.getInstance().getStatus() != 8) {
                    CommonUtils.showVerifyDialog(mActivity);
                } else {
                    startActivity(new Intent(getActivity(), AppreciateListActivity.class));
                }
                break;
            case R.id.mine_btn_l5://在线客服
                CommonUtils.showServiceDialog(getActivity());
                break;
            case R.id.mine_btn_l6://关于
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.yex_parent_btn:
                if (User.getInstance().getLoginType(mActivity) == 1118482) {
                    showToast("医助身份不能使用");
                    return;
                }

                // Without a stored certificate the user is sent to registration; with one, to
                // signature management.
                if (!BJCASDK.getInstance().existsCert(getActivity())) {
                    startActivity(new Intent(getActivity(), YwxRegisterActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), YwxSignManageActivity.class));
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens on the first resume only; the flag is never reset, so later resumes
        // skip it.
        if (!mReceiverTag) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.brinoza.xiaoxiniu.refreshUserInfo");
            mActivity.registerReceiver(refreshUserInfoReceiver, filter);
            mReceiverTag = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is swallowed so destruction always completes.
        try {
            if (refreshUserInfoReceiver != null) {
                if (mReceiverTag) {
                    mActivity.unregisterReceiver(refreshUserInfoReceiver);
                }
            }
        } catch (Exception e) {
        }
    }
    /**
     * Re-reads User and refreshes the views on the "com.brinoza.xiaoxiniu.refreshUserInfo" broadcast.
     */
    protected class RefreshUserInfoReceiver extends BroadcastReceiver {

        /**
         * Registration passes no Handler, so this runs on the main thread and refreshUserInfo can
         * update the views directly.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshUserInfo();
        }
    }
}
