/*
 * initData wires pull-to-refresh, the action grid and the card list, shows the cached profile from
 * User at once, and then calls loadHome. loadHome posts two requests side by side: the user-info
 * request stores the profile in User, redraws the header and broadcasts a refresh, and the home
 * request fills the notice, banner and cards and may show a tip dialog. The grid and the cards
 * call back with positions into actionList and cardList. Every resume rereads the customer-service
 * chat from the IM service. Actions other than service settings, and the profile page, need a
 * verified status.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.gyy.common.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.zaaach.transformerslayout.TransformersLayout;
import com.zaaach.transformerslayout.holder.Holder;
import com.zaaach.transformerslayout.holder.TransformersHolderCreator;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.ArticleRecordListActivity;
import com.brinoza.xiaoxiniu.activity.ClinicActivity;
import com.brinoza.xiaoxiniu.activity.CreationArticleActivity;
import com.brinoza.xiaoxiniu.activity.DraftListActivity;
import com.brinoza.xiaoxiniu.activity.EvaluateActivity;
import com.brinoza.xiaoxiniu.activity.InvitedActivity;
import com.brinoza.xiaoxiniu.activity.MainActivity;
import com.brinoza.xiaoxiniu.activity.NoticeActivity;
import com.brinoza.xiaoxiniu.activity.PhoneOrderActivity;
import com.brinoza.xiaoxiniu.activity.PicAuthActivity;
import com.brinoza.xiaoxiniu.activity.PicPrescribingActivity;
import com.brinoza.xiaoxiniu.activity.PrescribeListActivity;
import com.brinoza.xiaoxiniu.activity.SelectDoctorActivity;
import com.brinoza.xiaoxiniu.activity.ServiceMessageActivity;
import com.brinoza.xiaoxiniu.activity.ServiceSettingActivity;
import com.brinoza.xiaoxiniu.activity.TemplateActivity;
import com.brinoza.xiaoxiniu.activity.UserInfoActivity;
import com.brinoza.xiaoxiniu.adapter.HomeActionAdapterViewHolder;
import com.brinoza.xiaoxiniu.adapter.HomeCardAdapter;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.CardModel;
import com.brinoza.xiaoxiniu.bean.HomeActionBtnBean;
import com.brinoza.xiaoxiniu.bean.UserInfoModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.constant.Constants;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.util.CommonUtils;
import com.brinoza.xiaoxiniu.view.BannerView;
import com.brinoza.xiaoxiniu.view.CustomWebView;
import com.brinoza.xiaoxiniu.view.TransparentWebView;
import com.brinoza.xiaoxiniu.view.dialog.HomeTipDialog;
import com.brinoza.xiaoxiniu.view.dialog.InvitedDoctorQrcodeDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * The home page: the doctor's header and counts, the verification state, the banner, the action
 * grid, the cards and the customer-service chat row. Pull to refresh reloads the profile.
 */
public class HomeFragment extends BaseFragment {

    /**
     * The customer-service account of the IM chat that ServiceMessageActivity opens; service
     * pushes open the same one.
     */
    public static final String SERVICE_ACCOUNT = "1877830";

    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.change_doctor_btn)
    LinearLayout changeDoctorBtn;
    @BindView(R.id.home_avatar_iv)
    ImageView homeAvatar;
    @BindView(R.id.home_user_name)
    TextView userName;
    @BindView(R.id.verify_status_tv)
    TextView verifyStatus;
    @BindView(R.id.doctor_honor_parent)
    LinearLayout doctorHonorParent;
    @BindView(R.id.doctor_honor)
    TextView doctorHonor;
    @BindView(R.id.duty_count_tv)
    TextView dutyCountTv;
    @BindView(R.id.prescription_count_tv)
    TextView prescriptionCountTv;
    @BindView(R.id.followup_sheet_count_tv)
    TextView followupSheetCountTv;
    @BindView(R.id.evaluate_count_tv)
    TextView evaluateCountTv;
    @BindView(R.id.verify_btn)
    RelativeLayout verifyBtn;
    @BindView(R.id.notice_tv)
    TextView noticeTv;
    @BindView(R.id.customer_point)
    TextView customerPoint;
    @BindView(R.id.bv_banner)
    BannerView banner;
    @BindView(R.id.action_recyclerview)
    TransformersLayout actionRv;
    @BindView(R.id.card_recyclerview)
    RecyclerView cardRv;
    @BindView(R.id.service_head)
    ImageView serviceHead;
    @BindView(R.id.unread_number_tip)
    TextView unreadNumberTip;
    @BindView(R.id.service_nickname)
    TextView serviceNickname;
    @BindView(R.id.service_date_time)
    TextView serviceDateTime;
    @BindView(R.id.service_new_message)
    TextView serviceNewMessage;

    /**
     * The grid order is this list's order, because the grid click listener indexes this list by
     * position. Adding or reordering an entry therefore only needs changes here and in onAction.
     */
    private final List<HomeActionBtnBean> actionList = new ArrayList<>(Arrays.asList(
            new HomeActionBtnBean(R.drawable.home_action_prescribing, "开方", Constants.HOME_ACTION_PRESCRIBING),
            new HomeActionBtnBean(R.drawable.home_action_prescribing_pic, "拍照开方", Constants.HOME_ACTION_PRESCRIBING_PIC),
            new HomeActionBtnBean(R.drawable.home_action_pic_auth, "拍方审核", Constants.HOME_ACTION_PIC_AUTH),
            new HomeActionBtnBean(R.drawable.home_action_phone_order, "电话订单", Constants.HOME_ACTION_PHONE_ORDER),
            new HomeActionBtnBean(R.drawable.home_action_template, "常用模板", Constants.HOME_ACTION_TEMPLATE),
            new HomeActionBtnBean(R.drawable.home_action_invited_patient, "邀请患者", Constants.HOME_ACTION_INVITED_PATIENT),
            new HomeActionBtnBean(R.drawable.home_action_invited_doctor, "邀请医生", Constants.HOME_ACTION_INVITED_DOCTOR),
            new HomeActionBtnBean(R.drawable.home_action_consultation_room, "诊室", Constants.HOME_ACTION_COMSULTATION_ROOM),
            new HomeActionBtnBean(R.drawable.home_action_service_site, "服务设置", Constants.HOME_ACTION_SERVICE_SITE),
            new HomeActionBtnBean(R.drawable.home_action_article, "创作分享", Constants.HOME_ACTION_ARTICLE),
            new HomeActionBtnBean(R.drawable.home_action_publish, "发布公告", Constants.HOME_ACTION_PUBLISH),
            new HomeActionBtnBean(R.drawable.home_action_draft, "草稿箱", Constants.HOME_ACTION_DARFT)));

    /**
     * Shared with cardAdapter, which reads it directly. loadHome refills it in place, and the card
     * click indexes it by position.
     */
    private final List<CardModel> cardList = new ArrayList<>();

    private HomeCardAdapter cardAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.home_layout;
    }

    @Override
    protected void initData() {
        // Only pull-down refresh is used, and it reruns loadHome.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> loadHome());
        // The switch-doctor button shows only for the assistant login type.
        changeDoctorBtn.setVisibility(User.getInstance().getLoginType(mActivity) == Constants.LOGIN_TYPE_ASSISTANT ? View.VISIBLE : View.GONE);
        // A grid tap maps its position to an action through actionList and passes it to onAction.
        actionRv.addOnTransformersItemClickListener(position -> onAction(actionList.get(position).getAction()))
                .load(actionList, new TransformersHolderCreator<HomeActionBtnBean>() {
                    @Override
                    public int getLayoutId() {
                        return R.layout.item_home_action;
                    }

                    @Override
                    public Holder<HomeActionBtnBean> createHolder(View itemView) {
                        return new HomeActionAdapterViewHolder(itemView);
                    }
                });
        cardAdapter = new HomeCardAdapter(mActivity, cardList);
        // The card callback gives a position into cardList, which openPage turns into a page.
        cardAdapter.setCardInterface(position -> openPage(cardList.get(position)));
        cardRv.setLayoutManager(new LinearLayoutManager(mActivity));
        cardRv.setAdapter(cardAdapter);
        // Shows the cached profile at once, so the header is filled before the request returns.
        // loadHome redraws it on success.
        showUserInfo();
        loadHome();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so the unread count and latest message are
        // reread after returning from the chat.
        showServiceMessage();
    }

    /**
     * Called from initData and from each pull-to-refresh.
     */
    private void loadHome() {
        // Both requests are sent at once and finish independently. Only this one ends the refresh
        // animation, in onFinish, which runs after success and failure alike.
        OkGo.<UserInfoModel>post("https://d.hospital.example/app/v2/user/user-info")
                .params(SecurityUtils.createParams(mActivity, new TreeMap<>()))
                .execute(new ModelCallback<UserInfoModel>(mActivity, UserInfoModel.class) {
                    @Override
                    public void onSuccess(Response<UserInfoModel> response) {
                        // Stored before showUserInfo, which reads the profile back from User.
                        User.getInstance().setUserInfo(mActivity, response.body());
                        showUserInfo();
                        // The mine page shows the same profile.
                        mActivity.sendBroadcast(new Intent("com.brinoza.xiaoxiniu.refreshUserInfo"));
                    }

                    @Override
                    public void onFinish() {
                        refreshLayout.finishRefresh();
                    }
                });
        OkGo.<String>post("https://d.hospital.example/app/index/home")
                .params(SecurityUtils.createParams(mActivity, new TreeMap<>()))
                .execute(new StringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is read as a JSON object expected to hold "banner" and "cards"
                        // arrays, while "tip" is optional.
                        JSONObject home = JSON.parseObject(response.body());
                        // The notice text is set as given, so an absent notice leaves the view
                        // empty.
                        noticeTv.setText(home.getString("notice"));
                        // The banner receives the image addresses as a list of strings.
                        banner.setImages(home.getJSONArray("banner").toJavaList(String.class));
                        // Cleared and refilled in place because the adapter holds this same list,
                        // then notified once for the whole change.
                        cardList.clear();
                        cardList.addAll(home.getJSONArray("cards").toJavaList(CardModel.class));
                        cardAdapter.notifyDataSetChanged();
                        // A missing tip leaves this null, which the check below allows.
                        JSONObject tip = home.getJSONObject("tip");
                        // The tip dialog opens only when a tip object exists and its image is
                        // non-empty. Each successful load, including a pull-to-refresh, can open
                        // it again.
                        if (tip != null && StringUtils.notNull(tip.getString("image"))) {
                            showHomeTip(tip.getString("image"), tip.getString("url"));
                        }
                    }
                });
    }

    /**
     * The home tip: an image that opens its page when tapped.
     */
    private void showHomeTip(String image, String url) {
        HomeTipDialog dialog = new HomeTipDialog(mActivity);
        dialog.show();
        dialog.setData(image);
        // A tap opens the tip's url in CustomWebView with an empty title.
        dialog.setOnClickListener(() -> {
            Intent intent = new Intent(mActivity, CustomWebView.class);
            intent.putExtra("title", "");
            intent.putExtra("url", url);
            startActivity(intent);
        });
    }

    /**
     * Reads only from User, so it shows whatever profile was last stored. It is called once before
     * loading and again after each successful load.
     */
    private void showUserInfo() {
        User user = User.getInstance();
        userName.setText(user.getName());
        // The avatar loads only when set, so an empty one leaves the current image. Glide gets the
        // application context, so the load is tied to the application rather than to this
        // activity.
        if (StringUtils.notNull(user.getAvatar())) {
            Glide.with(mActivity.getApplicationContext()).load(user.getAvatar()).into(homeAvatar);
        }
        boolean verified = isVerified();
        // For example, status 4, 7 or 8 shows 已认证, status 3 shows 认证中, and any other value, such
        // as 0, shows 未认证.
        verifyStatus.setText(verified ? "已认证" : (user.getStatus() == 3 ? "认证中" : "未认证"));
        // The verify entry is hidden once the doctor is verified.
        verifyBtn.setVisibility(verified ? View.GONE : View.VISIBLE);
        // The honor row hides when the tag is empty, though its text is still set.
        doctorHonorParent.setVisibility(StringUtils.notNull(user.getHonor_tag()) ? View.VISIBLE : View.GONE);
        doctorHonor.setText(user.getHonor_tag());
        // The four counts come from the stored profile and are shown as plain numbers.
        dutyCountTv.setText(String.valueOf(user.getDuty_count()));
        prescriptionCountTv.setText(String.valueOf(user.getPrescription_count()));
        followupSheetCountTv.setText(String.valueOf(user.getFollowup_count()));
        evaluateCountTv.setText(String.valueOf(user.getEvaluate_count()));
    }

    /**
     * The customer-service row shows the latest message of that chat and its unread count.
     */
    private void showServiceMessage() {
        // This is null when there is no recent chat with that account yet. In that case the row
        // shows a default line, no time and no unread badge.
        RecentContact contact = NIMClient.getService(MsgService.class).queryRecentContact(SERVICE_ACCOUNT, SessionTypeEnum.P2P);
        int unread = contact == null ? 0 : contact.getUnreadCount();
        unreadNumberTip.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // The text is set even at zero; only the visibility hides it.
        unreadNumberTip.setText(String.valueOf(unread));
        customerPoint.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        serviceNickname.setText("客服小助手");
        serviceNewMessage.setText(contact == null ? "有问题随时联系我们" : contact.getContent());
        // The contact time is in milliseconds and is shown as month-day hour:minute.
        serviceDateTime.setText(contact == null ? "" : new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(contact.getTime())));
    }

    private boolean isVerified() {
        int status = User.getInstance().getStatus();
        // These statuses count as verified. Every verification gate in this class goes through
        // here.
        return status == 4 || status == 7 || status == 8;
    }

    private void onAction(int action) {
        // The fast-click check comes first, so a double tap neither opens two screens nor shows
        // the verify dialog twice.
        if (isFastClick()) {
            return;
        }
        // Everything but the service settings, which has its own gate, needs a verified doctor.
        if (action != Constants.HOME_ACTION_SERVICE_SITE && !isVerified()) {
            CommonUtils.showVerifyDialog(mActivity);
            return;
        }
        // An action with no case here does nothing.
        switch (action) {
            case Constants.HOME_ACTION_PRESCRIBING:
                // Prescribing starts through CommonUtils with PRESCRIBING_FACE and MAIN_PAGE_HOME.
                CommonUtils.startPrescribing(mActivity, Constants.PRESCRIBING_FACE, Constants.MAIN_PAGE_HOME);
                break;
            case Constants.HOME_ACTION_PRESCRIBING_PIC:
                startActivity(new Intent(mActivity, PicPrescribingActivity.class));
                break;
            case Constants.HOME_ACTION_PIC_AUTH:
                startActivity(new Intent(mActivity, PicAuthActivity.class));
                break;
            case Constants.HOME_ACTION_PHONE_ORDER:
                startActivity(new Intent(mActivity, PhoneOrderActivity.class));
                break;
            case Constants.HOME_ACTION_TEMPLATE:
                startActivity(new Intent(mActivity, TemplateActivity.class));
                break;
            case Constants.HOME_ACTION_INVITED_PATIENT:
                startActivity(new Intent(mActivity, InvitedActivity.class));
                break;
            case Constants.HOME_ACTION_INVITED_DOCTOR:
                // Inviting a doctor opens a dialog on this page rather than a new screen.
                new InvitedDoctorQrcodeDialog(mActivity).show();
                break;
            case Constants.HOME_ACTION_COMSULTATION_ROOM:
                // The doctor's own room: with the clinic settings and the notice to patients.
                startActivity(new Intent(mActivity, ClinicActivity.class).putExtra("showNoticeBtn", true));
                break;
            case Constants.HOME_ACTION_SERVICE_SITE:
                startActivity(new Intent(mActivity, ServiceSettingActivity.class));
                break;
            case Constants.HOME_ACTION_ARTICLE:
                startActivity(new Intent(mActivity, CreationArticleActivity.class));
                break;
            case Constants.HOME_ACTION_PUBLISH:
                startActivity(new Intent(mActivity, NoticeActivity.class));
                break;
            case Constants.HOME_ACTION_DARFT:
                startActivity(new Intent(mActivity, DraftListActivity.class));
                break;
        }
    }

    /**
     * A picture card (stype 2) is a poster whose page shows over the home screen.
     */
    private void openPage(CardModel card) {
        // A card without a url ignores the tap.
        if (StringUtils.isNull(card.getUrl())) {
            return;
        }
        // For example, a card with stype 2 opens in TransparentWebView and every other stype opens
        // in CustomWebView. Only the url is passed.
        Intent intent = new Intent(mActivity, card.getStype() == 2 ? TransparentWebView.class : CustomWebView.class);
        intent.putExtra("url", card.getUrl());
        startActivity(intent);
    }

    @OnClick({R.id.change_doctor_btn, R.id.home_avatar_iv, R.id.home_user_name, R.id.customer_btn,
            R.id.patient_count_btn_ll, R.id.order_count_btn_ll, R.id.followup_sheet_btn_ll,
            R.id.evaluate_btn_ll, R.id.service_message_parent_layout})
    @Override
    public void onClick(View view) {
        // Checked before the switch, so every bound view shares the fast-click guard.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            // The switch-doctor button is visible only for assistants, so only they reach this
            // case.
            case R.id.change_doctor_btn:
                startActivity(new Intent(mActivity, SelectDoctorActivity.class));
                break;
            case R.id.home_avatar_iv:
            case R.id.home_user_name:
                // The assistant check comes before the verification check, so an assistant gets
                // the toast even when verified.
                if (User.getInstance().getLoginType(mActivity) == Constants.LOGIN_TYPE_ASSISTANT) {
                    showToast("医助身份不能使用");
                } else if (!isVerified()) {
                    CommonUtils.showVerifyDialog(mActivity);
                } else {
                    startActivity(new Intent(mActivity, UserInfoActivity.class));
                }
                break;
            case R.id.customer_btn:
                CommonUtils.showServiceDialog(mActivity);
                break;
            case R.id.patient_count_btn_ll:
                // MainActivity is singleTask: this turns the frame to its patient page.
                startActivity(new Intent(mActivity, MainActivity.class).putExtra("currentMenu", Constants.MAIN_PAGE_PATIENT));
                break;
            case R.id.order_count_btn_ll:
                startActivity(new Intent(mActivity, PrescribeListActivity.class));
                break;
            case R.id.followup_sheet_btn_ll:
                startActivity(new Intent(mActivity, ArticleRecordListActivity.class));
                break;
            case R.id.evaluate_btn_ll:
                startActivity(new Intent(mActivity, EvaluateActivity.class));
                break;
            case R.id.service_message_parent_layout:
                // The chat opens with a fixed display name and an empty avatar; the other
                // arguments are passed as null or false.
                Map<String, Object> maps = new HashMap<>();
                maps.put("name", "客服小助手");
                maps.put("avatar", "");
                ServiceMessageActivity.start(mActivity, SERVICE_ACCOUNT, null, maps, null, false);
                break;
        }
    }
}
