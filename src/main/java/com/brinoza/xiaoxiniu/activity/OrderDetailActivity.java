/*
 * Shows one prescription order in detail for a doctor. It reads a source code (from), a
 * prescription type (state), a scene and ids from the launching Intent, then fetches an
 * OrderDetailModel from one of two endpoint families. From that model it fills the title bar,
 * share panel, delivery block, drug lists, signatures and fee rows. The from value decides nearly
 * everything: which request loads the model, which buttons and fee rows show, and which parameters
 * the cancel, reuse, SMS and send actions post. Every view-filling method reads the shared model
 * field, so none of them may run before a successful load. Share actions combine the model's share
 * data, a thumbnail bitmap loaded in the background, WeChat and several dialogs.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gyy.common.utils.SourceFormatUtil;
import com.gyy.common.utils.StatusBarUtil;
import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.Util;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.OrderShareAdapter;
import com.brinoza.xiaoxiniu.adapter.PatentOrderDetailAdapter;
import com.brinoza.xiaoxiniu.adapter.TemplateAdapter;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.Medicals;
import com.brinoza.xiaoxiniu.bean.OrderDetailModel;
import com.brinoza.xiaoxiniu.bean.OrderShareModel;
import com.brinoza.xiaoxiniu.bean.ReuseDrugModel;
import com.brinoza.xiaoxiniu.bean.Share;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.nim.common.util.sys.ClipboardUtil;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.util.CommonUtils;
import com.brinoza.xiaoxiniu.view.CustomWebView;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;
import com.brinoza.xiaoxiniu.view.dialog.QrcodeDialog;
import com.brinoza.xiaoxiniu.view.dialog.SendPatientDialog;
import com.brinoza.xiaoxiniu.view.dialog.SendPhoneOrderDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity {
    @BindView(R.id.common_title)
    RelativeLayout commonTitle;
    @BindView(R.id.left_icon)
    View leftIcon;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.title_order_state_tv)
    TextView titleOrderStateTv;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.right_icon)
    View rightIcon;
    @BindView(R.id.btn_right)
    LinearLayout btnRight;
    @BindView(R.id.title_dividing)
    View titleDividing;
    @BindView(R.id.root_sv)
    NestedScrollView rootSv;
    @BindView(R.id.top_space)
    View topSpace;
    @BindView(R.id.invalid_tag)
    View invalidTag;
    @BindView(R.id.share_root)
    FrameLayout shareRoot;
    @BindView(R.id.share_rv)
    RecyclerView shareRv;
    @BindView(R.id.order_delivery_parent_layout)
    LinearLayout orderDeliveryParentLayout;
    @BindView(R.id.order_share_parent_layout)
    LinearLayout orderShareParentLayout;
    @BindView(R.id.order_delivery_info_layout)
    LinearLayout orderDeliveryInfoLayout;
    @BindView(R.id.order_info_parent_layout)
    LinearLayout orderInfoParentLayout;
    @BindView(R.id.order_info_top_dividing)
    View orderInfoTopDividing;
    @BindView(R.id.order_state_tv)
    TextView orderStateTv;
    @BindView(R.id.current_delivery_tv)
    TextView currentDeliveryTv;
    @BindView(R.id.current_delivery_time_tv)
    TextView currentDeliveryTimeTv;
    @BindView(R.id.order_no_tv)
    TextView orderNoTv;
    @BindView(R.id.buy_time_tv)
    TextView buyTimeTv;
    @BindView(R.id.patient_info_tv)
    TextView patientTv;
    @BindView(R.id.diagnose_tv)
    TextView diagnoseTv;
    @BindView(R.id.dialectial_tv)
    TextView dialectialTv;
    @BindView(R.id.dialectial_parent)
    LinearLayout dialectialParent;
    @BindView(R.id.drug_name_parent_layout)
    LinearLayout drugNameParentLayout;
    @BindView(R.id.drug_name_tv)
    TextView drugNameTv;//厂家
    @BindView(R.id.drug_type_tv)
    TextView drugTypeTv;//几味中药
    @BindView(R.id.drug_show_layout)
    LinearLayout drugShowLayout;
    @BindView(R.id.drug_recycler_layout)
    RelativeLayout drugRecyclerLayout;
    @BindView(R.id.allowance_parent_layout)
    LinearLayout allowanceParentLayout;
    @BindView(R.id.drug_rv)
    RecyclerView drugRv;
    @BindView(R.id.patent_drug_recycler_layout)
    RelativeLayout patentDrugRecyclerLayout;
    @BindView(R.id.patent_drug_rv)
    RecyclerView patentDrugRv;
    @BindView(R.id.usage_name_tv)
    TextView usageNameTv;
    @BindView(R.id.usage_tv)
    TextView usageTv;
    @BindView(R.id.packvolume_name_tv)
    TextView packvolumeNameTv;
    @BindView(R.id.packvolume_tv)
    TextView packvolumeTv;
    @BindView(R.id.packvolume_layout)
    LinearLayout packvolumeLayout;
    @BindView(R.id.abstain_tv)
    TextView abstainTv;
    @BindView(R.id.remark_tv)
    TextView remarkTv;
    @BindView(R.id.physician_tv)
    TextView physicianTv;
    @BindView(R.id.pharmacist_tv)
    TextView pharmacistTv;
    @BindView(R.id.physician_iv)
    ImageView physicianIv;
    @BindView(R.id.pharmacist_iv)
    ImageView pharmacistIv;
    @BindView(R.id.management_fee_parent_layout)
    RelativeLayout managementFeeParentLayout;
    @BindView(R.id.management_fee_tv)
    TextView managementFeeTv;
    @BindView(R.id.doctor_fee_tv)
    TextView doctorFeeTv;
    @BindView(R.id.service_fee_tv)
    TextView serviceFeeTv;
    @BindView(R.id.make_fee_layout)
    RelativeLayout makeFeeLayout;
    @BindView(R.id.make_fee_tv)
    TextView makeFeeTv;
    @BindView(R.id.self_extraction_layout)
    LinearLayout selfExtractionLayout;
    @BindView(R.id.self_extraction_info_layout)
    LinearLayout selfExtractionInfoLayout;
    @BindView(R.id.self_extraction_mobile_tv)
    TextView selfExtractionmMobileTv;
    @BindView(R.id.consignee_info_tv)
    TextView consigneeInfoTv;
    @BindView(R.id.shipping_address_tv)
    TextView shippingAddressTv;
    @BindView(R.id.self_extraction_factory_name_tv)
    TextView selfExtractionFactoryNameTv;
    @BindView(R.id.self_extraction_factory_address_tv)
    TextView selfExtractionFactoryAddressTv;
    @BindView(R.id.allowance_tv)
    TextView allowanceTv;
    @BindView(R.id.allowance_fee_tv)
    TextView allowanceFeeTv;
    @BindView(R.id.express_layout)
    LinearLayout expressLayout;
    @BindView(R.id.express_fee_tv)
    TextView expressFeeTv;
    @BindView(R.id.discount_fee_tv)
    TextView discountFeeTv;
    @BindView(R.id.discount_fee_layout)
    RelativeLayout discountFeeLayout;
    @BindView(R.id.express_fee_layout)
    RelativeLayout expressFeeLayout;
    @BindView(R.id.plaster_fee_layout)
    RelativeLayout plasterFeeLayout;
    @BindView(R.id.plaster_fee_tv)
    TextView plasterFeeTv;
    @BindView(R.id.drug_fee_tv)
    TextView drugFeeTv;
    @BindView(R.id.action_btn)
    TextView actionBtn;
    @BindView(R.id.drug_total_fee_tv)
    TextView drugTotalFeeTv;
    @BindView(R.id.bottom_space_view)
    View bottomSpaceView;
    @BindView(R.id.self_extraction_factory_phone_tv)
    TextView selfExtractionFactoryPhoneTv;
    /**
     * 分享面板每个Item的点击事件
     */
    OrderShareAdapter.ClickInterface shareClickListener = new OrderShareAdapter.ClickInterface() {
        @Override
        public void onItemClickListener(int Tag) {
            // Tag comes from the share entries built in initShareData. Values 241 to 244 each pick
            // one channel, and any other value does nothing. Every case reads model, which is
            // already set because initShareData only runs from refreshOrderStatusInfo after a
            // load.
            switch (Tag) {
                case 241:
                    Share share = model.getShare();
                    //微信好友
                    shareToWechat(share);
                    break;
                case 242:
                    //二维码
                    QrcodeDialog dialog = new QrcodeDialog(OrderDetailActivity.this);
                    // The dialog is built first but only shown while the activity is still alive,
                    // because showing a dialog over a destroyed activity's window fails.
                    if (isDestroyed()) {
                        return;
                    }
                    dialog.show();
                    // The date label comes from model.getCreated(), passed as text to
                    // timestampFormat with a day-only pattern, so the time of day is dropped.
                    dialog.setQrcodeUrl(model.getShare().getQrcode()).setTips(model.getNickname()).setTime(StringUtils.timestampFormat(String.valueOf(model.getCreated()), new SimpleDateFormat("yyyy-MM-dd")));
                    break;
                case 243:
                    SendPatientDialog sendPatientDialog = new SendPatientDialog(OrderDetailActivity.this);
                    if (isDestroyed()) {
                        return;
                    }
                    sendPatientDialog.show();
                    // Confirming posts the send request through sendPatientOrder; cancelling just
                    // closes and sends nothing.
                    sendPatientDialog.setTitleText("确认发送给" + model.getNickname()).setPatientName(model.getNickname()).setOnClickListener(new SendPatientDialog.CustomDialogOnClickListener() {
                        @Override
                        public void okBtnOnClickLinster() {
                            //确认发送给患者
                            sendPatientOrder();
                        }

                        @Override
                        public void cancelBtnOnClickLinster() {

                        }
                    });
                    break;
                case 244:
                    //短信
                    showSendPhone(model.getMobile(), "");
                    break;
            }
        }
    };
    /**
     * Both drug lists are created once in initData and handed to their adapters. refreshInfoData
     * clears and refills them in place, so each adapter keeps the same list object.
     */
    private TemplateAdapter templateAdapter;
    private List<Medicals> templateList;
    //成药数据
    private List<Medicals> patentTemplateList;
    private PatentOrderDetailAdapter patentTemplateAdapter;
    /**
     * 药方类型，9为成药
     */
    private int state = 1;
    //页面来源（50331649~50331653）与场景
    private int from, scenes = 0;
    /**
     * Holds the loaded detail and is replaced on each successful fetch. It is null until the first
     * response arrives, and the refresh methods and most click handlers dereference it.
     */
    private OrderDetailModel model;
    /**
     * 是否隐藏底部再次开方按钮
     * 1:不显示再次开方
     * 默认false:显示再次开方
     */
    private boolean actionBtnDismiss = false;
    /**
     * 面诊id
     */
    private String consultation_id;
    /**
     * 处方id
     */
    private String prescripiton_id;
    /**
     * Share thumbnail fetched on a worker thread by preloadImg. It stays null until that fetch
     * finishes, or for good if the fetch fails, and shareToWechat then sends without a thumbnail.
     */
    Bitmap bitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.order_detail_layout;
    }

    @Override
    protected void initData() {
        // Missing extras fall back to from 0, state 1 and scenes 0. From 0 matches none of the
        // listed source values, so getOrderDetail sends it down the claim path.
        from = getIntent().getIntExtra("from", 0);
        state = getIntent().getIntExtra("state", 1);
        scenes = getIntent().getIntExtra("scenes", 0);
        // Only an extra equal to 1 hides the reuse button; an absent extra or any other value
        // keeps the button eligible.
        actionBtnDismiss = getIntent().hasExtra("actionBtnDismiss") && getIntent().getIntExtra("actionBtnDismiss", 0) == 1;
        // Each id stays null when its extra is absent. getClaimOrderDetail and cancleOrder choose
        // between the two ids by from.
        if (getIntent().hasExtra("consultation_id")) {
            consultation_id = getIntent().getStringExtra("consultation_id");
        }
        if (getIntent().hasExtra("prescripiton_id")) {
            prescripiton_id = getIntent().getStringExtra("prescripiton_id");
        }
        //中药处方选中列表数据
        templateList = new ArrayList<>();
        templateAdapter = new TemplateAdapter(templateList);
        // Herbal items lay out two per row. Nested scrolling is off so both lists move with the
        // outer NestedScrollView instead of scrolling on their own.
        drugRv.setLayoutManager(new GridLayoutManager(this, 2));
        drugRv.setAdapter(templateAdapter);
        drugRv.setNestedScrollingEnabled(false);
        //成药处方选中列表数据
        patentTemplateList = new ArrayList<>();
        patentTemplateAdapter = new PatentOrderDetailAdapter(patentTemplateList);
        patentDrugRv.setLayoutManager(new LinearLayoutManager(this));
        patentDrugRv.setAdapter(patentTemplateAdapter);
        patentDrugRv.setNestedScrollingEnabled(false);
        // The request starts only after both adapters exist, because the response callback refills
        // their lists.
        getOrderDetail();
    }

    @OnClick({R.id.order_delivery_btn, R.id.btn_right, R.id.btn_copy, R.id.btn_left, R.id.self_extraction_factory_phone_tv, R.id.action_btn})
    public void onClick(View view) {
        // Rapid repeat taps are dropped whenever isFastClick reports true.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            //作废
            case R.id.btn_right:
                showInvalidDialog();
                break;
            //物流追踪
            case R.id.order_delivery_btn:
                Intent intent = new Intent(OrderDetailActivity.this, CustomWebView.class);
                intent.putExtra("title", "订单状态跟踪");
                // The tracking page is addressed by the loaded order number and opened in the
                // in-app web view under a fixed title.
                intent.putExtra("url", "https://d.medapp.example/prescription/order-status?order_no=" + model.getOrder_no());
                startActivity(intent);
                break;
            //复制
            case R.id.btn_copy:
                // Copies the supplier address and shows a toast; this relies on the loaded model
                // carrying a supplier.
                ClipboardUtil.clipboardCopyText(OrderDetailActivity.this, model.getSupplier().getAddress());
                showToast("药房地址复制成功");
                break;
            //返回
            case R.id.btn_left:
                // Passing 0 skips the list screen and simply closes this page.
                finishAction(0);
                break;
            case R.id.self_extraction_factory_phone_tv:
                callPhoneDialog(model.getSupplier().getMobile());
                break;
            case R.id.action_btn:
                // 指定场景下直接返回，否则再次开方
                if ((from == 50331651 && (scenes == 3 || scenes == 7))) {
                    finish();
                } else {
                    getReuseInfo();
                }
                break;
        }
    }

    /**
     * 电话
     *
     * @param phoneNum
     */
    private void callPhoneDialog(final String phoneNum) {
        // Confirming opens the dialer through ACTION_VIEW with a tel: URI, which lets the user
        // place the call rather than dialing it directly.
        CustomDialog dialog = new CustomDialog(OrderDetailActivity.this);
        dialog.show();
        dialog.setCustomTitleText("").setCustomContentText(phoneNum).setCustomContentSizeGravity(OrderDetailActivity.this, 18, Gravity.CENTER).setCustomContentBlod(true).setCustomCancleBtnText("取消").setCustomOkBtnText("立即拨号");
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("tel:" + phoneNum));
                startActivity(intent);
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    private void getOrderDetail() {
        // Sources 50331649, 50331652 and 50331653 load a prescribed order. Sources 50331650,
        // 50331651 and any other value, including the default 0, load a claim or face-consultation
        // order.
        if (from != 50331649 && from != 50331652 && from != 50331653) {
            getClaimOrderDetail();
        } else {
            getPrescribedOrderDetail();
        }
    }

    /**
     * 已开药方详情
     */
    private void getPrescribedOrderDetail() {
        showLoadingDialog();
        //接口传参
        TreeMap<Object, Object> map = new TreeMap<>();
        // TreeMap keeps its keys sorted before SecurityUtils.createParams builds the request
        // parameters from them.
        map.put("prescripiton_id", prescripiton_id);
        // id_type is 1 for 50331652, 2 for 50331653 and 0 for 50331649.
        map.put("id_type", from == 50331652 ? 1 : from == 50331653 ? 2 : 0);
        // State 9 (成药) switches to the patent-medicine endpoint; every other state uses the
        // general one. The raw cast gives the typed PostRequest that execute needs.
        PostRequest<OrderDetailModel> postRequest = (PostRequest) OkGo.<OrderDetailModel>post(state == 9 ? "https://d.medapp.example/app/drug/tmp-his-patent-info" : "https://d.medapp.example/app/drug/tmp-his-info").params(SecurityUtils.createParams(OrderDetailActivity.this, map));
        postRequest.execute(new ModelCallback<OrderDetailModel>(OrderDetailActivity.this, OrderDetailModel.class) {
            @Override
            public void onSuccess(Response<OrderDetailModel> response) {
                // The loading dialog closes before the views are filled. On error only the dialog
                // closes, and model keeps its previous value, which is null on the first load.
                dismissDialog();
                model = response.body();
                refreshInfoData();
            }

            @Override
            public void onError(Response<OrderDetailModel> response) {
                super.onError(response);
                dismissDialog();
            }
        });
    }

    /**
     * 领取订单、面诊详情
     */
    private void getClaimOrderDetail() {
        showLoadingDialog();
        //接口传参
        TreeMap<Object, Object> map = new TreeMap<>();
        final PostRequest<OrderDetailModel> postRequest;
        String claimUrl = "https://d.medapp.example/app/face-consultation/order-info";
        // Both branches post the same consultation_id key; state 9 only changes the endpoint. The
        // id is the consultation id for 50331651 and the prescription id for every other source on
        // this path.
        if (state == 9) {
            //成药
            claimUrl = "https://d.medapp.example/app/face-consultation/patent-order-info";
            map.put("consultation_id", from == 50331651 ? consultation_id : prescripiton_id);
        } else {
            map.put("consultation_id", from == 50331651 ? consultation_id : prescripiton_id);
        }
        postRequest = (PostRequest) OkGo.<OrderDetailModel>post(claimUrl).params(SecurityUtils.createParams(getApplicationContext(), map));
        postRequest.execute(new ModelCallback<OrderDetailModel>(OrderDetailActivity.this, OrderDetailModel.class) {
            @Override
            public void onSuccess(Response<OrderDetailModel> response) {
                // Here the views are filled before the loading dialog closes; an error only closes
                // the dialog.
                model = response.body();
                refreshInfoData();
                dismissDialog();
            }

            @Override
            public void onError(Response<OrderDetailModel> response) {
                super.onError(response);
                dismissDialog();
            }
        });
    }

    /**
     * 刷新订单状态的信息:包含底部的再次开方按钮、右上角作废按钮
     */
    private void refreshOrderStatusInfo() {
        // Three source groups are handled, and any other from value leaves every status-driven
        // view untouched. The prescribed group below derives its buttons from model status and
        // from the age of created, measured in seconds.
        if (from == 50331649 || from == 50331652 || from == 50331653) {
            // The void button shows whenever status is 0 and hides for any other status.
            btnRight.setVisibility((model.getStatus() == 0 || (model.getStatus() == 0 && ((System.currentTimeMillis() / 1000) - model.getCreated() <= 86400 * 14))) ? View.VISIBLE : View.GONE);
            // Status 0 swaps in the share panel; any other status shows the delivery block
            // instead.
            orderShareParentLayout.setVisibility(model.getStatus() == 0 ? View.VISIBLE : View.GONE);
            orderDeliveryParentLayout.setVisibility(model.getStatus() == 0 ? View.GONE : View.VISIBLE);
            orderInfoParentLayout.setVisibility(View.VISIBLE);
            orderNoTv.setText("订 单 号：" + model.getOrder_no());
            buyTimeTv.setText("下单时间：" + StringUtils.timestampFormat(model.getPay_time() + "", new SimpleDateFormat("yyyy-MM-dd HH:mm")));
            //超过14天未领取或已过期时显示【再次开方】按钮
            boolean showActionBtn = (model.getStatus() == 0 && ((System.currentTimeMillis() / 1000) - model.getCreated() > 86400 * 14)) || model.getStatus() == -2;
            // The intent flag can still hide the button and its spacer even when the order
            // qualifies.
            actionBtn.setVisibility(showActionBtn && !actionBtnDismiss ? View.VISIBLE : View.GONE);
            bottomSpaceView.setVisibility(showActionBtn && !actionBtnDismiss ? View.VISIBLE : View.GONE);
            // Status 0 builds the share panel. Any other status sets both state labels from
            // tag_v2, then either restyles the button for an expired order or shows the delivery
            // details.
            if (model.getStatus() == 0) {
                initShareData();
            } else {
                if (model.getStatus() == -2) {
                    //已过期
                    titleOrderStateTv.setText(model.getTag_v2());
                    orderStateTv.setText(model.getTag_v2());
                    actionBtn.setTextColor(Color.WHITE);
                    actionBtn.setBackgroundResource(R.drawable.circle_dc6142_22_bg);
                    actionBtn.setText("点击重新开方");
                } else {
                    titleOrderStateTv.setText(model.getTag_v2());
                    orderStateTv.setText(model.getTag_v2());
                    //显示配送信息
                    orderDeliveryInfoLayout.setVisibility(View.VISIBLE);
                    // Assumes last_status is present for every status other than 0 and -2.
                    currentDeliveryTv.setText(model.getLast_status().getContent());
                    currentDeliveryTimeTv.setText(model.getLast_status().getTime());
                    //快递配送
                    if (model.getExpress_stype() == 0) {
                        expressLayout.setVisibility(View.VISIBLE);
                        selfExtractionLayout.setVisibility(View.GONE);
                        consigneeInfoTv.setText(model.getUser_address().getName() + " " + model.getUser_address().getMobile());
                        shippingAddressTv.setText(model.getUser_address().getAddress());
                    } else if (model.getExpress_stype() == 1) {
                        //自提
                        selfExtractionLayout.setVisibility(View.VISIBLE);
                        expressLayout.setVisibility(View.GONE);
                        // The customer's pickup mobile row appears only at status 1.
                        if (model.getStatus() == 1) {
                            selfExtractionInfoLayout.setVisibility(View.VISIBLE);
                            selfExtractionmMobileTv.setText(model.getUser_address().getMobile());
                        } else {
                            selfExtractionInfoLayout.setVisibility(View.GONE);
                        }
                        // Appends the first space-separated token of the supplier address to the
                        // supplier name; an address "A B C" yields the name followed by "A".
                        selfExtractionFactoryNameTv.setText(model.getSupplier().getName() + model.getSupplier().getAddress().split(" ")[0]);
                        selfExtractionFactoryAddressTv.setText(model.getSupplier().getAddress());
                        selfExtractionFactoryPhoneTv.setText(model.getSupplier().getMobile());
                        // setFlags replaces all paint flags with underline alone, which is why
                        // anti-aliasing is switched back on in the next line.
                        selfExtractionFactoryPhoneTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        selfExtractionFactoryPhoneTv.getPaint().setAntiAlias(true);
                    }
                }
            }

        } else if (from == 50331651) {
            // Source 50331651 always shows the void button and the share panel, whatever the
            // status.
            btnRight.setVisibility(View.VISIBLE);
            orderShareParentLayout.setVisibility(View.VISIBLE);
            orderDeliveryParentLayout.setVisibility(View.GONE);
            // Only scenes 3 and 7 show the bottom button, relabelled 返回. onClick runs this same
            // test to finish the page instead of reusing the prescription.
            if ((scenes == 3 || scenes == 7)) {
                actionBtn.setVisibility(View.VISIBLE);
                bottomSpaceView.setVisibility(View.VISIBLE);
                actionBtn.setText("返回");
                actionBtn.setTextColor(Color.WHITE);
                actionBtn.setBackgroundResource(R.drawable.circle_dc6142_22_bg);
            } else {
                bottomSpaceView.setVisibility(View.GONE);
                actionBtn.setVisibility(View.GONE);
            }
            initShareData();
        } else if (from == 50331650) {
            // Source 50331650 ties the void button and share panel to status 0, while statuses 2
            // and -2 offer a new prescription.
            btnRight.setVisibility(model.getStatus() == 0 ? View.VISIBLE : View.GONE);
            orderShareParentLayout.setVisibility(model.getStatus() == 0 ? View.VISIBLE : View.GONE);
            boolean showActionBtn = model.getStatus() == 2 || model.getStatus() == -2;
            if (showActionBtn) {
                actionBtn.setVisibility(View.VISIBLE);
                bottomSpaceView.setVisibility(View.VISIBLE);
                actionBtn.setTextColor(Color.WHITE);
                actionBtn.setBackgroundResource(R.drawable.circle_dc6142_22_bg);
                actionBtn.setText("点击重新开方");
            } else {
                bottomSpaceView.setVisibility(View.GONE);
                actionBtn.setVisibility(View.GONE);
            }
            if (model.getStatus() == 0) {
                initShareData();
            }
        }
    }

    /**
     * 初始化分享数据
     */
    private void initShareData() {
        // CommonUtils.getShareList turns the share item data into panel entries. The span count
        // equals the entry count, so all entries sit on a single row. A fresh adapter is set on
        // each call, so a reload after a cancel rebuilds the panel.
        List<OrderShareModel> shareList = CommonUtils.getShareList(model.getShare().getItem());
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, shareList.size());
        OrderShareAdapter adapter = new OrderShareAdapter(shareList);
        // Each entry's tap goes to shareClickListener, which dispatches on the entry's tag.
        adapter.setClickInterface(shareClickListener);
        shareRv.setAdapter(adapter);
        shareRv.setLayoutManager(linearLayoutManager);
    }

    /**
     * 刷新信息数据
     */
    private void refreshInfoData() {
        // Order matters here. The title bar is styled from status first, and the thumbnail fetch
        // starts early so it can finish before a share tap. The status views are set before the
        // shared patient and fee rows below.
        setStatusBarInfo();
        preloadImg();
        refreshOrderStatusInfo();
        rootSv.invalidate();
        //患者信息
        StringBuilder stringBuilder = new StringBuilder();
        // Example: nickname "Li", age 30 gives "Li  <gender>  30岁". The mobile is appended in
        // parentheses only when it is not null.
        stringBuilder.append(model.getNickname()).append("  ").append(CommonUtils.getGender(model.getGender())).append("  ").append(model.getAge()).append("岁");
        if (StringUtils.notNull(model.getMobile()))
            stringBuilder.append("(").append(model.getMobile()).append(")");
        patientTv.setText(stringBuilder.toString());
        //诊断信息
        diagnoseTv.setText(model.getDiagnose());
        //辨证
        if (!StringUtils.isNull(model.getDialectial())) {
            dialectialParent.setVisibility(View.VISIBLE);
            dialectialTv.setText(model.getDialectial());
        } else {
            dialectialParent.setVisibility(View.GONE);
        }
        //没有厂家名称时隐藏
        if (model.getSupplier() == null || StringUtils.isNull(model.getSupplier().getName())) {
            drugNameParentLayout.setVisibility(View.GONE);
        } else {
            drugNameParentLayout.setVisibility(View.VISIBLE);
            drugNameTv.setText(model.getSupplier().getName());
        }
        // Example: a state_name X with 12 medicals gives "X（12味）"; state 9 counts with 种 instead.
        drugTypeTv.setText(model.getState_name() + "（" + model.getMedicals().size() + (model.getState() == 9 ? "种）" : "味）"));
        // This branch uses the model's own state, not the intent state that chose the endpoint.
        if (model.getState() == 9) {
            //成药模式
            patentDrugRecyclerLayout.setVisibility(View.VISIBLE);
            drugRecyclerLayout.setVisibility(View.GONE);
            drugShowLayout.setVisibility(View.GONE);
            // Clearing and refilling the same list object keeps the adapter's reference valid, and
            // notifyDataSetChanged then redraws every row.
            patentTemplateList.clear();
            patentTemplateList.addAll(model.getMedicals());
            patentTemplateAdapter.notifyDataSetChanged();
        } else {
            patentDrugRecyclerLayout.setVisibility(View.GONE);
            drugRecyclerLayout.setVisibility(View.VISIBLE);
            drugShowLayout.setVisibility(View.VISIBLE);
            //中药信息
            templateList.clear();
            templateList.addAll(model.getMedicals());
            templateAdapter.notifyDataSetChanged();
            // split takes a regex, so the pipe is escaped to match a literal pipe. "A|B" puts A in
            // the label and B in the value; with no pipe, both views keep their previous text.
            String[] split = model.getDrugUsage().split("\\|");
            if (split.length > 1) {
                usageNameTv.setText(split[0]);
                usageTv.setText(split[1]);
            }
            // The pack volume row is always hidden in the herbal view.
            packvolumeLayout.setVisibility(View.GONE);

            abstainTv.setText(StringUtils.isNull(model.getAbstain()) ? "无" : model.getAbstain());
        }
        // Advice, like abstain above, shows 无 when empty.
        remarkTv.setText(StringUtils.isNull(model.getAdvice()) ? "无" : model.getAdvice());
        //电子签章
        if (StringUtils.isNull(model.getPhysician_stamp())) {
            // Without a stamp image the name is shown as text, cut to four characters: "ABCDEF"
            // becomes "ABCD...". With a stamp, Glide loads the image and the text view is left as
            // the layout set it.
            physicianTv.setText("医师：" + (model.getDocname().length() > 4 ? model.getDocname().substring(0, 4) + "..." : model.getDocname()));
            physicianIv.setVisibility(View.GONE);
        } else {
            physicianIv.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).load(model.getPhysician_stamp()).into(physicianIv);
        }
        if (StringUtils.isNull(model.getPharmacist_stamp())) {
            // The pharmacist follows the same rule, using the verify name.
            pharmacistTv.setText("药师：" + (model.getVerify().length() > 4 ? model.getVerify().substring(0, 4) + "..." : model.getVerify()));
            pharmacistIv.setVisibility(View.GONE);
        } else {
            pharmacistIv.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).load(model.getPharmacist_stamp()).into(pharmacistIv);
        }
        // 按用户类型决定是否显示管理费
        if (User.getInstance().getType() == 0) {
            managementFeeParentLayout.setVisibility(View.GONE);
        } else if (User.getInstance().getType() == 1) {
            int service_fee = model.getService_fee();
            managementFeeParentLayout.setVisibility(View.VISIBLE);
            // Fees arrive in cents: 1250 becomes 12.5 before moneyFormat, and any ".00" in the
            // formatted text is removed.
            managementFeeTv.setText(StringUtils.moneyFormat(String.valueOf(service_fee / 100.0)).replace(".00", ""));
        }

        if (model.getState() == 9) {
            //成药状态
            makeFeeLayout.setVisibility(View.GONE);
            plasterFeeLayout.setVisibility(View.GONE);
            // A zero consultation fee shows 免费 instead of an amount.
            doctorFeeTv.setText(model.getConsultation_fee() != 0 ? StringUtils.moneyFormat(String.valueOf(model.getConsultation_fee() / 100.0)).replace(".00", "") : "免费");
            serviceFeeTv.setText(StringUtils.moneyFormat(String.valueOf(model.getAdd_fee() / 100.0)).replace(".00", ""));
        } else {
            doctorFeeTv.setText(model.getConsultation_fee() != 0 ? StringUtils.moneyFormat(String.valueOf(model.getConsultation_fee() / 100.0)).replace(".00", "") : "免费");
            // States 4, 5, 6, 7, 8 and 13 show the plaster fee in the make-fee row, state 0 shows
            // it in the plaster row, and every other state hides both rows. Both branches read
            // getPlaster(), so it must be present for non-patent orders.
            if (model.getState() == 4 || model.getState() == 5 || model.getState() == 6 || model.getState() == 7 || model.getState() == 13 || model.getState() == 8) {
                makeFeeLayout.setVisibility(View.VISIBLE);
                plasterFeeLayout.setVisibility(View.GONE);
                makeFeeTv.setText(StringUtils.moneyFormat(String.valueOf(model.getPlaster().getPlaster_fee() / 100.0)).replace(".00", ""));
            } else {
                makeFeeLayout.setVisibility(View.GONE);
                plasterFeeLayout.setVisibility(model.getState() == 0 ? View.VISIBLE : View.GONE);
                plasterFeeTv.setText(StringUtils.moneyFormat(String.valueOf(model.getPlaster().getPlaster_fee() / 100.0)).replace(".00", ""));
            }
            serviceFeeTv.setText(StringUtils.moneyFormat(String.valueOf(model.getAdd_fee() / 100.0)).replace(".00", ""));
        }

        // 邮费与优惠
        if (from == 50331649 || from == 50331652 || from == 50331653) {
            expressFeeLayout.setVisibility(View.VISIBLE);
            discountFeeLayout.setVisibility(View.VISIBLE);
            expressFeeTv.setText(StringUtils.moneyFormat(String.valueOf(model.getExpress_fee() / 100.0)).replace(".00", ""));
            discountFeeTv.setText("-" + StringUtils.moneyFormat(String.valueOf(model.getDiscount_fee() / 100.0)).replace(".00", ""));
        } else {
            expressFeeLayout.setVisibility(View.GONE);
            discountFeeLayout.setVisibility(View.GONE);
        }

        // A zero allowance fee hides the allowance row entirely.
        if (model.getAllowance_fee() == 0) {
            allowanceParentLayout.setVisibility(View.GONE);
        } else {
            allowanceParentLayout.setVisibility(View.VISIBLE);
            allowanceTv.setText(model.getAllowance());
            allowanceFeeTv.setText(StringUtils.moneyFormat(String.valueOf(model.getAllowance_fee() / 100.0)).replace(".00", ""));
        }
        // total_fee fills the drug fee row, and show_fee fills the bottom total.
        drugFeeTv.setText(StringUtils.moneyFormat(String.valueOf(model.getTotal_fee() / 100.0)).replace(".00", ""));
        drugTotalFeeTv.setText(StringUtils.moneyFormat(String.valueOf(model.getShow_fee() / 100.0)).replace(".00", ""));
        // Groups as (status 0 and older than 14 days) or status -2, the same rule the reuse button
        // uses; when true, the invalid stamp is shown.
        boolean isOutOfDate = model.getStatus() == 0 && ((System.currentTimeMillis() / 1000) - model.getCreated() > 86400 * 14) || model.getStatus() == -2;
        if (isOutOfDate) {//过期
            invalidTag.setVisibility(View.VISIBLE);
        } else {
            invalidTag.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setStatusBar() {
        // Applies alpha 0 to the title area before any model exists; setStatusBarInfo restyles it
        // once the data loads.
        StatusBarUtil.setTranslucentForImageView(this, 0, commonTitle);
    }

    /**
     * 设置状态栏信息
     */
    private void setStatusBarInfo() {
        // Status 0 keeps a transparent title over the share header that fades in as the page
        // scrolls. Other statuses get a fixed white title and a spacer above the content.
        if (model.getStatus() == 0) {
            titleText.setText("发送药方");
            orderInfoTopDividing.setVisibility(View.GONE);
            refreshTitle(0);
            topSpace.setVisibility(View.GONE);
            rootSv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // The listener outlives reloads, so it checks the current model each time and
                    // stops reacting once a cancel turns the status nonzero.
                    if (model.getStatus() != 0) {
                        return;
                    }
                    //按滚动距离计算标题栏透明度
                    int alphaValue = scrollY * 255 / shareRoot.getBottom();
                    if (alphaValue < 230) {
                        refreshTitle(alphaValue);
                    } else {
                        StatusBarUtil.setLightMode(mContext, true);
                        StatusBarUtil.setColor(mContext, ContextCompat.getColor(getApplicationContext(), R.color.white), 0);
                        commonTitle.setBackgroundResource(R.color.white);
                        titleText.setTextColor(ContextCompat.getColor(mContext, R.color._333333));
                        rightText.setTextColor(ContextCompat.getColor(mContext, R.color._333333));
                        leftIcon.setBackgroundResource(R.drawable.left_arrow);
                        rightIcon.setBackgroundResource(R.drawable.doctor_top_void);
                        titleDividing.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            titleText.setText("药方详情");
            StatusBarUtil.setColor(this, Color.WHITE, 0);
            StatusBarUtil.setLightMode(this, true);
            StatusBarUtil.addStatusBarOffset(this, orderDeliveryParentLayout);
            commonTitle.setBackgroundResource(R.color.white);
            titleText.setTextColor(ContextCompat.getColor(mContext, R.color._333333));
            rightText.setTextColor(ContextCompat.getColor(mContext, R.color._333333));
            leftIcon.setBackgroundResource(R.drawable.left_arrow);
            rightIcon.setBackgroundResource(R.drawable.doctor_top_void);
            titleDividing.setVisibility(View.VISIBLE);
            topSpace.setVisibility(View.VISIBLE);
            // The spacer's height is the status bar height plus 45dp, so the content starts below
            // the title bar.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(mContext) + Util.dp2px(mContext, 45f));
            topSpace.setLayoutParams(layoutParams);
        }
    }

    /**
     * 重新设置title
     *
     * @param alphaValue 透明度
     */
    private void refreshTitle(int alphaValue) {
        StatusBarUtil.setTranslucentForImageView(mContext, alphaValue, commonTitle);
        // Color.argb sets the given alpha over white: 0 is fully clear and 255 is opaque. Text and
        // icons stay white while the bar is translucent.
        int rgb = Color.argb(alphaValue, 255, 255, 255);
        commonTitle.setBackgroundColor(rgb);
        titleText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        rightText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        leftIcon.setBackgroundResource(R.drawable.left_arrow_white);
        rightIcon.setBackgroundResource(R.drawable.doctor_top_void_white);
        titleDividing.setVisibility(View.GONE);
    }

    /**
     * 显示作废弹窗
     */
    private void showInvalidDialog() {
        // Only confirming sends the cancel request.
        final CustomDialog dialog = new CustomDialog(OrderDetailActivity.this);
        dialog.show();
        dialog.setCustomTitleText("").setCustomContentText("药方作废后患者不能支付").setCustomContentSizeGravity(OrderDetailActivity.this, 18, Gravity.CENTER).setCustomContentBlod(true).setCustomCancleBtnText("取消").setCustomOkBtnText("确认作废");
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                cancleOrder();
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    /**
     * 作废
     */
    private void cancleOrder() {
        showLoadingDialog();
        //接口传参
        TreeMap<Object, Object> map = new TreeMap<>();
        // For 50331653 the id comes from the loaded model. 50331651 sends the consultation id and
        // every other source sends the intent prescription id, all under the prescripiton_id key.
        if (from == 50331653) {
            map.put("prescripiton_id", model.getPrescripiton_id());
        } else {
            map.put("prescripiton_id", from == 50331651 ? consultation_id : prescripiton_id);
        }
        // type is 0 for prescribed-order sources and 1 otherwise; id_type is 1 only for 50331652.
        map.put("type", from == 50331652 || from == 50331649 || from == 50331653 ? 0 : 1);
        map.put("id_type", from == 50331652 ? 1 : 0);
        PostRequest<ReuseDrugModel> postRequest = (PostRequest) OkGo.<ReuseDrugModel>post("https://d.medapp.example/app/drug/cancel-order").params(SecurityUtils.createParams(OrderDetailActivity.this, map));
        postRequest.execute(new ModelCallback<ReuseDrugModel>(OrderDetailActivity.this, ReuseDrugModel.class) {
            @Override
            public void onSuccess(Response<ReuseDrugModel> response) {
                dismissDialog();
                ReuseDrugModel reuseDrugModel = response.body();
                // A body with a nonzero error code shows the server message. A zero code or a null
                // body counts as success and reloads.
                if (reuseDrugModel != null && reuseDrugModel.getError_code() != 0) {
                    showInvalidFailDialog(reuseDrugModel.getError_msg());
                } else {
                    // After a cancel, a 50331651 page reloads as 50331650 with the consultation id
                    // stored in prescripiton_id. getClaimOrderDetail then posts the same id, and
                    // refreshOrderStatusInfo takes the status-driven 50331650 branch.
                    if (from == 50331651) {
                        //作废后按另一来源重新加载
                        from = 50331650;
                        prescripiton_id = consultation_id;
                    }
                    getOrderDetail(); //重新获取订单信息
                }
            }

            @Override
            public void onError(Response<ReuseDrugModel> response) {
                dismissDialog();
            }
        });
    }

    /**
     * 作废失败弹窗
     */
    private void showInvalidFailDialog(String errorMsg) {
        final CustomDialog dialog = new CustomDialog(OrderDetailActivity.this);
        dialog.show();
        // The cancel button text is empty, and both buttons only close the dialog.
        dialog.setCustomTitleText("").setCustomContentText(errorMsg).setCustomContentSizeGravity(OrderDetailActivity.this, 18, Gravity.CENTER).setCustomContentBlod(true).setCustomCancleBtnText("").setCustomOkBtnText("确定");
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {

            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    /**
     * 再次开方
     */
    private void getReuseInfo() {
        showLoadingDialog();
        //接口传参
        TreeMap<Object, Object> map = new TreeMap<>();
        // Each source posts a different order_no: the order number for 50331649 and 50331653, the
        // model consultation id for 50331650, and the intent prescription id for 50331652.
        if (from == 50331649 || from == 50331653) {
            map.put("order_no", model.getOrder_no());
            map.put("type", 0);
        } else if (from == 50331650) {
            map.put("order_no", model.getConsultation_id());
            map.put("type", 1);
            map.put("state", 1);
        } else if (from == 50331652) {
            map.put("order_no", prescripiton_id);
            map.put("type", 1);
        }
        PostRequest<ReuseDrugModel> postRequest = (PostRequest) OkGo.<ReuseDrugModel>post("https://d.medapp.example/app/drug/reused").params(SecurityUtils.createParams(OrderDetailActivity.this, map));
        postRequest.execute(new ModelCallback<ReuseDrugModel>(OrderDetailActivity.this, ReuseDrugModel.class) {
            @Override
            public void onSuccess(Response<ReuseDrugModel> response) {
                dismissDialog();
                final ReuseDrugModel reuseDrugModel = response.body();
                // A nonzero error code asks for confirmation first; a zero code goes straight to
                // prescribing.
                if (reuseDrugModel.getError_code() != 0) {
                    showConfirmDialog(reuseDrugModel);
                } else {
                    startPrescribing(reuseDrugModel);
                }
            }

            @Override
            public void onError(Response<ReuseDrugModel> response) {
                dismissDialog();
            }
        });
    }

    /**
     * 复用处方确认弹窗
     */
    private void showConfirmDialog(final ReuseDrugModel reuseDrugModel) {
        final CustomDialog dialog = new CustomDialog(OrderDetailActivity.this);
        dialog.show();
        // Code 99 offers to reuse the prescription, and code 1 shows a reminder before continuing.
        // In either case OK proceeds with the same response model.
        if (reuseDrugModel.getError_code() == 99) {
            dialog.setCustomTitleText("").setCustomContentText(reuseDrugModel.getError_msg()).setCustomContentSizeGravity(mContext, 18, Gravity.CENTER).setCustomContentBlod(true).setCustomCancleBtnText("放弃").setCustomOkBtnText("复用该处方");
        } else if (reuseDrugModel.getError_code() == 1) {
            dialog.setCustomTitleText("温馨提醒").setCustomContentText(reuseDrugModel.getError_msg()).setCustomContentGravity(Gravity.CENTER).setCustomCancleBtnText("取消").setCustomOkBtnText("继续开方");
        }
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                startPrescribing(reuseDrugModel);
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }


    /**
     * 开始开方
     */
    private void startPrescribing(ReuseDrugModel reuseDrugModel) {
        if (from == 50331649 || from == 50331653) {
            // The mode passed to CommonUtils.startPrescribing depends on the source: 5 for
            // 50331649 and 50331653, 8 for 50331650 and 6 for 50331652. Other sources start
            // nothing. The remaining arguments come straight from the reuse response.
            CommonUtils.startPrescribing(mContext, 5, reuseDrugModel.getTmpid(), reuseDrugModel.getMedicalFlag(), reuseDrugModel.getConsultation_id(), String.valueOf(reuseDrugModel.getPid()), reuseDrugModel.getSupplyId(), reuseDrugModel.getTotle_num());
        } else if (from == 50331650) {
            CommonUtils.startPrescribing(mContext, 8, reuseDrugModel.getTmpid(), reuseDrugModel.getMedicalFlag(), reuseDrugModel.getConsultation_id(), String.valueOf(reuseDrugModel.getPid()), reuseDrugModel.getSupplyId(), reuseDrugModel.getTotle_num());
        } else if (from == 50331652) {
            CommonUtils.startPrescribing(mContext, 6, reuseDrugModel.getTmpid(), reuseDrugModel.getMedicalFlag(), reuseDrugModel.getConsultation_id(), String.valueOf(reuseDrugModel.getPid()), reuseDrugModel.getSupplyId(), reuseDrugModel.getTotle_num());
        }
    }

    /**
     * 返回；action大于0时先跳转到处方开具列表
     */
    private void finishAction(int action) {
        // A positive action opens PrescribeListActivity with it as currentMenu before closing;
        // every call in this class passes 0.
        if (action > 0) { //跳转处方开具list列表
            Intent intent = new Intent(OrderDetailActivity.this, PrescribeListActivity.class);
            intent.putExtra("currentMenu", action);
            startActivity(intent);
        }
        finish();
    }

    /**
     * 预加载图片
     */
    private void preloadImg() {
        // Glide's submit().get() blocks, so the fetch runs on a new thread. A failure is only
        // printed, and bitmap stays null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    bitmap = Glide.with(OrderDetailActivity.this).asBitmap().load(model.getShare().getShare_img()).submit().get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 短信
     *
     * @param mobile
     * @param errorTips
     */
    private void showSendPhone(final String mobile, String errorTips) {
        // Skipped once the activity is destroyed, since this can be re-entered from a request
        // result.
        if (isDestroyed()) {
            return;
        }
        final SendPhoneOrderDialog sendPhoneOrderDialog = new SendPhoneOrderDialog(OrderDetailActivity.this);
        sendPhoneOrderDialog.show();
        sendPhoneOrderDialog.setCustomTitleText("").setCustomEditText(mobile).setCustomEditTextHint("请输入接收处方的患者手机号").setCustomErrorTips(errorTips).setCustomOkBtnText("确认发送").setCustomCancleBtnText("取消");
        sendPhoneOrderDialog.setOnClickListener(new SendPhoneOrderDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // Sends whatever the user typed, which may differ from the pre-filled mobile.
                sendPhoneOrder(sendPhoneOrderDialog.getCustomEditText());
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }

    /**
     * 短信发送处方
     *
     * @param mobile
     */
    private void sendPhoneOrder(String mobile) {
        // The loading dialog opens before validation, so the invalid branch must close it before
        // reopening the input dialog.
        showLoadingDialog();
        if (StringUtils.isPhoneNum(mobile)) {
            TreeMap<Object, Object> map = new TreeMap<>();
            // Prescribed sources send order_id to the drug endpoint; other sources send
            // consultation_id to the face-consultation endpoint.
            if (from == 50331649 || from == 50331652 || from == 50331653) {
                map.put("order_id", model.getOrder_id());
            } else {
                map.put("consultation_id", model.getConsultation_id());
            }
            map.put("mobile", mobile);
            PostRequest<String> postRequest = (PostRequest) OkGo.<String>post(from == 50331649 || from == 50331652 || from == 50331653 ? "https://d.medapp.example/app/drug/send-mobile" : "https://d.medapp.example/app/face-consultation/send").params(SecurityUtils.createParams(getApplicationContext(), map));
            postRequest.execute(new ModelCallback<String>(OrderDetailActivity.this, String.class) {
                @Override
                public void onSuccess(Response<String> response) {
                    dismissDialog();
                    showToast("发送成功");
                    // On success the page scrolls back to the top.
                    rootSv.scrollTo(0, 0);
                }

                @Override
                public void onError(Response<String> response) {
                    dismissDialog();
                    super.onError(response);
                }
            });
        } else {
            dismissDialog();
            showSendPhone(mobile, "请输入正确手机号");
        }
    }

    /**
     * 发送给患者
     */
    private void sendPatientOrder() {
        showLoadingDialog();
        TreeMap<Object, Object> map = new TreeMap<>();
        // Posts the model's consultation id and patient id. On success it opens a chat with that
        // pid and closes this page.
        map.put("consultation_id", model.getConsultation_id());
        map.put("pid", model.getPid());

        PostRequest<String> postRequest = (PostRequest) OkGo.<String>post("https://d.medapp.example/app/face-consultation/send").params(SecurityUtils.createParams(getApplicationContext(), map));
        postRequest.execute(new ModelCallback<String>(OrderDetailActivity.this, String.class) {
            @Override
            public void onSuccess(Response<String> response) {
                dismissDialog();
                showToast("发送成功");
                // The chat screen is started before finish, so it opens over the stack this page
                // leaves behind.
                p2pChatAction(model.getPid());
                finishAction(0);
            }

            @Override
            public void onError(Response<String> response) {
                dismissDialog();
                super.onError(response);
            }
        });
    }

    /**
     * p2p聊天
     *
     * @param pid
     */
    private void p2pChatAction(String pid) {
        Intent intent = new Intent(OrderDetailActivity.this, NotificationToChatActivity.class);
        intent.putExtra("pid", pid);
        startActivity(intent);
    }

    /**
     * 分享到微信
     *
     * @param share
     */
    private void shareToWechat(Share share) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = share.getShare_url();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = share.getShare_title();
        msg.description = share.getShare_desc();
        // thumbData is set only if preloadImg has finished; otherwise the card goes out without an
        // image.
        if (null != bitmap) msg.thumbData = SourceFormatUtil.getInstance().Bitmap2Bytes(bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "webpage" followed by the current time in milliseconds, which
        // tells separate requests apart.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // WXSceneSession sends the card to a chat session.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        msgApi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // A null type yields only the millisecond count.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Android返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here. The first down event closes the page through finishAction, repeats
        // are ignored, and false is returned without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                finishAction(0);
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
