/*
 * Runs a chat screen on the NIM SDK. It hosts a message list panel and an input panel, shows the
 * patient's order counts and service time windows, and offers a grid of actions. Each message this
 * class sends goes through the same steps: it posts the patient id (the session id with "pat"
 * removed) to the app server for a token, copies the token fields into the message's remote
 * extension, and only then passes the message to the SDK. getPatientInfo fills the shared User
 * singleton and the header. The patient status it returns decides which actions and whether the
 * call button appear. Lifecycle callbacks set the SDK chatting account, register two broadcast
 * receivers once, and tear down panels, observers and receivers in onDestroy.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyy.common.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.robot.model.NimRobotInfo;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.ReportActivity;
import com.brinoza.xiaoxiniu.adapter.IMActionAdapter;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.bean.IMActionBtnBean;
import com.brinoza.xiaoxiniu.bean.IMTokenMolde;
import com.brinoza.xiaoxiniu.bean.PatientInfoModel;
import com.brinoza.xiaoxiniu.bean.UserInfoModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.nim.api.UIKitOptions;
import com.brinoza.xiaoxiniu.nim.api.model.main.CustomPushContentProvider;
import com.brinoza.xiaoxiniu.nim.attachment.AskAttachment;
import com.brinoza.xiaoxiniu.nim.attachment.FinishAttachment;
import com.brinoza.xiaoxiniu.nim.attachment.WorkTimeAttachment;
import com.brinoza.xiaoxiniu.nim.business.ait.AitManager;
import com.brinoza.xiaoxiniu.nim.business.session.helper.SendImageHelper;
import com.brinoza.xiaoxiniu.nim.business.session.module.Container;
import com.brinoza.xiaoxiniu.nim.business.session.module.ModuleProxy;
import com.brinoza.xiaoxiniu.nim.business.session.module.input.InputPanel;
import com.brinoza.xiaoxiniu.nim.common.CommonUtil;
import com.brinoza.xiaoxiniu.nim.common.fragment.TFragment;
import com.brinoza.xiaoxiniu.nim.common.media.imagepicker.ImagePickerLauncher;
import com.brinoza.xiaoxiniu.nim.common.media.imagepicker.option.DefaultImagePickerOption;
import com.brinoza.xiaoxiniu.nim.common.media.imagepicker.option.ImagePickerOption;
import com.brinoza.xiaoxiniu.nim.impl.NimUIKitImpl;
import com.brinoza.xiaoxiniu.nim.list.MessageListPanelEx;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.util.CommonUtils;
import com.brinoza.xiaoxiniu.view.PhoneOrderWebView;
import com.brinoza.xiaoxiniu.view.WorkTimeWebView;
import com.brinoza.xiaoxiniu.view.dialog.CommonWordsDialog;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class MessageFragment extends TFragment implements ModuleProxy, View.OnClickListener {
    
    /**
     * Created once in parseIntent and reloaded on later calls. Incoming messages, sends, receipts,
     * activity results and back presses are all routed into it.
     */
    protected MessageListPanelEx messageListPanel;
    
    protected static final String TAG = "MessageActivity";
    
    // 聊天对象
    protected String sessionId;
    
    /**
     * Read from the "type" argument and passed to the Container, the SDK chatting account and the
     * team check in initAitManager. The custom and image messages built in this class are still
     * always created as P2P.
     */
    protected SessionTypeEnum sessionType;
    /**
     * Backing list shared with imActionAdapter by reference. setIMActionData therefore clears and
     * refills it in place and then notifies the adapter, rather than assigning a new list.
     */
    private List<IMActionBtnBean> actionList = new ArrayList<>();
    private IMActionAdapter imActionAdapter;
    
    private RecyclerView moreActionRv;
    /**
     * Header holding the patient counts and time rows. refreshUserInfo makes it visible and hides
     * it again if drawing the response throws.
     */
    private LinearLayout patientInfoPatient;
    private LinearLayout shuntParentLayout;
    private LinearLayout shuntPicTimeParent;
    private LinearLayout shuntPhoneTimeParent;
    private View btnCall;
    /**
     * Static, so it is shared by every instance and outlives this fragment. refreshUserInfo sets
     * it from the patient status and onDestroy resets it to false.
     */
    public static boolean showCallBtn = false;
    
    /**
     * picCount, phoneCount and buyCount show the retreat, dial and prescription order counts from
     * the patient response, in that order.
     */
    private TextView picCount;
    private TextView phoneCount;
    private TextView buyCount;
    /**
     * Whether the action grid is expanded. It is toggled by the expand/collapse action and forced
     * back to false by HideMoreActionReceiver.
     */
    private boolean isShowMore;
    private TextView shuntPicTime;
    private TextView shuntPhoneTime;
    
    private View rootView;
    /**
     * Starts false, so until the first patient response is drawn the expanded grid shows the
     * refund and finish buttons greyed.
     */
    private boolean buyService;
    /**
     * Order number from the patient response. The call button refuses to open the phone-order page
     * while it is empty.
     */
    private String phoneOrderNum;
    
    /**
     * The layout is inflated directly in onCreateView below rather than through this id.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }
    
    /**
     * Runs after onCreateView, so rootView is already set when parseIntent builds the panels on
     * it. getPatientInfo comes second because it needs the sessionId that parseIntent reads.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        parseIntent();
        getPatientInfo();
    }
    
    @Override
    protected void initData() {
    }
    
    /**
     * Inflates the chat layout, binds the header and action views, and draws the grid collapsed,
     * since isShowMore is false on first creation. The panels are not built here; parseIntent
     * builds them once the activity is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.nim_message_fragment, container, false);
        btnCall = rootView.findViewById(R.id.btn_call);
        moreActionRv = rootView.findViewById(R.id.moreActionRv);
        patientInfoPatient = rootView.findViewById(R.id.patient_info_patient_layout);
        picCount = rootView.findViewById(R.id.pic_count);
        phoneCount = rootView.findViewById(R.id.phone_count);
        buyCount = rootView.findViewById(R.id.buy_count);
        shuntParentLayout = rootView.findViewById(R.id.shunt_parent_layout);
        shuntPicTimeParent = rootView.findViewById(R.id.shunt_pic_time_parent);
        shuntPicTime = rootView.findViewById(R.id.shunt_pic_time);
        shuntPhoneTimeParent = rootView.findViewById(R.id.shunt_phone_time_parent);
        shuntPhoneTime = rootView.findViewById(R.id.shunt_phone_time);
        
        imActionAdapter = new IMActionAdapter(actionList);
        // actionInterface is a field initialised at construction, so it is already set when it is
        // handed to the adapter here.
        imActionAdapter.setActionterface(actionInterface);
        moreActionRv.setAdapter(imActionAdapter);
        // Five columns: the collapsed set of five buttons fills exactly one row, while the
        // expanded set of eight or nine wraps onto a second row.
        moreActionRv.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        setIMActionData(isShowMore);
        
        patientInfoPatient.setOnClickListener(this);
        btnCall.setOnClickListener(this);
        // Tapping the message list hides the keyboard. onTouch returns false, so the event is not
        // consumed and the list can still scroll and react to taps.
        rootView.findViewById(R.id.messageListView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    hideKeyboard(v);
                }//这里注意要加返回值
                return false;
            }
        });
        return rootView;
    }
    
    /**
     * Rebuilds the whole action list on every call, so it reflects the current buyService,
     * showReport and expand flag each time. Collapsed, it holds four fixed buttons plus the expand
     * button. The expand and collapse buttons share one action id, which is why the action switch
     * only has to flip isShowMore to handle both.
     */
    private void setIMActionData(boolean rebumdShow) {
        actionList.clear();
        actionList.add(new IMActionBtnBean(R.drawable.im_doctor_picture, "发送图片", 2097153));
        actionList.add(new IMActionBtnBean(R.drawable.im_doctor_questions, "发送问诊单", 2097154));
        actionList.add(new IMActionBtnBean(R.drawable.im_doctor_reply, "快捷回复", 2097155));
        actionList.add(new IMActionBtnBean(R.drawable.im_doctor_prescription, "在线开方", 2097156));
        if (rebumdShow) {
            actionList.add(new IMActionBtnBean(R.drawable.im_doctor_close, "收起", 2097157));
            actionList.add(new IMActionBtnBean(R.drawable.im_doctor_visitingtime, "门诊信息", 2097160));
            // 未购买服务时使用无响应的动作编号
            actionList.add(new IMActionBtnBean(buyService ? R.drawable.im_doctor_refund : R.drawable.im_doctor_refund_noclick, "退款", buyService ? 2097158 : 2097168));
            actionList.add(new IMActionBtnBean(buyService ? R.drawable.im_doctor_finish : R.drawable.im_doctor_finish_noclick, "完成对话", buyService ? 2097159 : 2097168));
            // The report entry is added only when the User singleton's showReport flag is set,
            // giving nine expanded buttons instead of eight.
            if(User.getInstance().showReport){
                actionList.add(new IMActionBtnBean(R.drawable.im_doctor_report, "举报/投诉", 2097161));
            }
        } else {
            actionList.add(new IMActionBtnBean(R.drawable.im_doctor_open, "更多功能", 2097157));
        }
        imActionAdapter.notifyDataSetChanged();
    }
    
    /**
     * Drops taps that isFastClick flags, then handles the call button and the patient header. The
     * header only dismisses the keyboard.
     */
    @Override
    public void onClick(View v) {
        if (isFastClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.btn_call) {
            if (StringUtils.isNull(phoneOrderNum)) {
                showToast("电话咨询订单号不存在，请前往电话咨询列表拨打。");
                return;
            }
            Intent intent = new Intent(mActivity, PhoneOrderWebView.class);
            intent.putExtra("title", "");
            intent.putExtra("order_no", phoneOrderNum);
            // replace removes every occurrence of "pat", so a session id of "pat1024" becomes the
            // patient id "1024". Every request in this class derives its patient id the same way.
            intent.putExtra("pid", sessionId.replace("pat", ""));
            // The web page receives the order number twice, in an extra and in its query, along
            // with the stripped patient id; its title is left empty.
            intent.putExtra("url", "https://d.hospital.example/phone-order/stay-detail?order_no=" + phoneOrderNum);
            startActivity(intent);
        } else if (i == R.id.patient_info_patient_layout) {
            hideKeyboard(rootView);
        }
    }
    
    /**
     * Dispatches grid taps by the id each IMActionBtnBean carries. An id with no case, such as the
     * one given to disabled refund and finish buttons, falls through and does nothing.
     */
    IMActionAdapter.ActionInterface actionInterface = (actionId) -> {
        switch (actionId) {
            case 2097154:
                showSendAskDialog();
                break;
            case 2097153:
                // Opens the picker with the camera enabled and multi mode off. Request code 4 is
                // matched in onActivityResult, which sends the chosen image.
                ImagePickerOption option = DefaultImagePickerOption.getInstance()
                        .setShowCamera(true)
                        .setPickType(ImagePickerOption.PickType.Image)
                        .setMultiMode(false)
                        .setSelectMax(9);
                ImagePickerLauncher.selectImage(getActivity(), 4,
                        option, R.string.input_panel_photo);
                break;
            case 2097157:
                // Flips the flag and rebuilds the grid. Expanding also hides the keyboard;
                // collapsing leaves the keyboard as it is.
                isShowMore = !isShowMore;
                setIMActionData(isShowMore);
                if(isShowMore){
                    hideKeyboard(rootView);
                }
                break;
            case 2097155:
                showCommonWordsDialog();
                break;
            case 2097158:
                sendReturnDialog();
                break;
            case 2097159:
                sendFinishDialog();
                break;
            case 2097156:
                // Opens prescribing through CommonUtils for the stripped patient id.
                CommonUtils.startPrescribing(mActivity, 1, sessionId.replace("pat", ""));
                break;
            case 2097160:
                // With visit status 1, the clinic list opens for this patient with request code
                // 1001. Any other status shows the set-up prompt, whose OK button also opens the
                // clinic page with 1001. Both routes come back through the 1001 branch of
                // onActivityResult.
                if (User.getInstance().getVisit_status() == 1) {
                    Intent intent =new Intent(mActivity, WorkTimeWebView.class);
                    intent.putExtra("sessionId",sessionId);
                    // The page receives the stripped patient id in its query and the full
                    // sessionId as an extra.
                    intent.putExtra("url","https://d.hospital.example/visit/list?patientid=" + sessionId.replace("pat", "")+"&from=visitCard");
                    startActivityForResult(intent,1001);
                } else {
                    sendWorkTimeDialog();
                }
                break;
            case 2097161:
                startActivity(new Intent(getActivity(), ReportActivity.class));
                break;
        }
    };
    
    /**
     * 发问诊时间消息
     */
    private void sendWorkTimeMsg() {
        // Builds the clinic-hours card, fetches a message token, fills the remote extension and
        // passes the message to sendMessage. sendMessage issues its own token request and sets a
        // new extension map, so the extension set here is replaced before the SDK sends. Its
        // content text is non-empty, so sendMessage does not reject it.
        final WorkTimeAttachment attachment = new WorkTimeAttachment(new JSONObject());
        attachment.toJson(true);
        final IMMessage message = MessageBuilder.createCustomMessage(sessionId,
                SessionTypeEnum.P2P, "出诊时间", attachment);
        
        TreeMap<Object, Object> params = new TreeMap<>();
        // TreeMap keeps the parameter keys sorted. The map then goes through
        // SecurityUtils.createParams before it is posted.
        params.put("pid", message.getSessionId().replace("pat", ""));
        OkGo.<IMTokenMolde>post("https://d.hospital.example/app/im/msg-token")
                .params(SecurityUtils.createParams(getActivity(), params))
                .execute(new ModelCallback<IMTokenMolde>(getActivity(), IMTokenMolde.class) {
                    @Override
                    public void onSuccess(Response<IMTokenMolde> response) {
                        IMTokenMolde model = response.body();
                        // The extension carries the patient id, the k, t and uid values from the
                        // token response, and an acctype of "0". Every send path in this class
                        // builds these same five keys.
                        Map<String, Object> remoteExtension = new HashMap<>();
                        remoteExtension.put("patid", message.getSessionId().replace("pat", ""));
                        remoteExtension.put("k", model.getK());
                        remoteExtension.put("t", model.getT());
                        remoteExtension.put("uid", model.getUid());
                        remoteExtension.put("acctype", "0");
                        message.setRemoteExtension(remoteExtension);
                        sendMessage(message);
                    }
                    
                    @Override
                    public void onError(Response<IMTokenMolde> response) {
                        super.onError(response);
                    }
                });
    }
    
    /**
     * 发问诊单
     */
    private void showSendAskDialog() {
        // Only the OK button triggers sendAsk; cancel closes the dialog without a request.
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.show();
        customDialog.setCustomTitleText("提示")
                .setCustomContentText("向患者发送问诊单")
                .setCustomContentGravity(Gravity.CENTER)
                .setCustomCancleBtnText("不发送")
                .setCustomOkBtnText("发送")
                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        sendAsk();
                    }
                    
                    @Override
                    public void cancelBtnOnClickLinster() {
                    }
                });
    }
    
    /**
     * Shows a loading dialog, posts the consultation request for a token, then sends the
     * questionnaire card through sendMessage. The dialog is dismissed on both success and error.
     */
    private void sendAsk() {
        showLoadingDialog();
        final AskAttachment attachment = new AskAttachment();
        attachment.toJson(true);
        final IMMessage message = MessageBuilder.createCustomMessage(sessionId,
                SessionTypeEnum.P2P, "发送问诊单", attachment);
        
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("pid", sessionId.replace("pat", ""));
        OkGo.<IMTokenMolde>post("https://d.hospital.example/app/im/consultation")
                .params(SecurityUtils.createParams(getActivity(), params))
                .execute(new ModelCallback<IMTokenMolde>(getActivity(), IMTokenMolde.class) {
                    @Override
                    public void onSuccess(Response<IMTokenMolde> response) {
                        IMTokenMolde model = response.body();
                        Map<String, Object> remoteExtension = new HashMap<>();
                        remoteExtension.put("patid", message.getSessionId().replace("pat", ""));
                        remoteExtension.put("k", model.getK());
                        remoteExtension.put("t", model.getT());
                        remoteExtension.put("uid", model.getUid());
                        remoteExtension.put("acctype", "0");
                        message.setRemoteExtension(remoteExtension);
                        sendMessage(message);
                        // sendMessage returns as soon as it has started its own token request, so
                        // the spinner closes without waiting for delivery.
                        dismissDialog();
                    }
                    
                    @Override
                    public void onError(Response<IMTokenMolde> response) {
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }
    
    /**
     * Created lazily on the first quick-reply tap and reused on later ones.
     */
    CommonWordsDialog commonWordsDialog;
    
    /**
     * 快捷回复
     */
    private void showCommonWordsDialog() {
        if (commonWordsDialog == null) {
            commonWordsDialog = new CommonWordsDialog(mActivity);
        }
        // The dialog may already have been created, but it is not shown once the fragment is
        // destroyed.
        if (isDestroyed()) return;
        commonWordsDialog.show();
        commonWordsDialog.setCanceledOnTouchOutside(false);
    }
    
    /**
     * Shown when no clinic info is set. "去设置" opens the clinic page with request code 1001, and
     * onActivityResult handles what it returns.
     */
    private void sendWorkTimeDialog() {
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.show();
        customDialog.setCustomTitleText("门诊信息")
                .setCustomContentText("您还未设置门诊信息")
                .setCustomContentGravity(Gravity.CENTER)
                .setCustomCancleBtnText("以后再说")
                .setCustomOkBtnText("去设置")
                .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg);
        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                Intent intent =new Intent(getActivity(), WorkTimeWebView.class);
                intent.putExtra("isSite", true);
                intent.putExtra("title", "");
                intent.putExtra("url", "https://d.hospital.example/visit/list?from=my");
                startActivityForResult(intent, 1001);
            }
            
            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }
    
    /**
     * 退款
     */
    private void sendReturnDialog() {
        // Confirms, then posts the refund request. The input panel is collapsed before the request
        // goes out. A success reloads patient info, so buyService and the action buttons follow
        // the new status. No chat message is sent for a refund.
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.show();
        customDialog.setCustomTitleText("提交确认")
                .setCustomContentText("发起退款后，本次咨询关闭，此次复诊咨询费用将退还患者")
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确定");
        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                showLoadingDialog();
                TreeMap<Object, Object> params = new TreeMap<>();
                params.put("pid", sessionId.replace("pat", ""));
                shouldCollapseInputPanel();
                OkGo.<String>post("https://d.hospital.example/app/im/refund-dialogue")
                        .params(SecurityUtils.createParams(getActivity(), params))
                        .execute(new StringCallback<String>(getActivity()) {
                            @Override
                            public void onSuccess(Response<String> response) {
                                // getPatientInfo only starts another request, so the loading
                                // dialog closes right after it rather than after the header
                                // refresh.
                                getPatientInfo();
                                dismissDialog();
                            }
                            
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                dismissDialog();
                            }
                        });
            }
            
            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }
    
    /**
     * 完成对话
     */
    private void sendFinishDialog() {
        // Same confirm flow as the refund. On success it reloads patient info, collapses the input
        // panel and sends the finish card to the patient, in that order.
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.show();
        customDialog.setCustomTitleText("提交确认")
                .setCustomContentText("您可提前完成本次咨询，结束本次对话后患者不能主动咨询您")
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确定");
        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                showLoadingDialog();
                TreeMap<Object, Object> params = new TreeMap<>();
                params.put("pid", sessionId.replace("pat", ""));
                OkGo.<String>post("https://d.hospital.example/app/im/end-dialogue")
                        .params(SecurityUtils.createParams(getActivity(), params))
                        .execute(new StringCallback<String>(getActivity()) {
                            @Override
                            public void onSuccess(Response<String> response) {
                                getPatientInfo();
                                shouldCollapseInputPanel();
                                sendFinishMsg();
                                dismissDialog();
                            }
                            
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                dismissDialog();
                            }
                        });
            }
            
            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }
    
    /**
     * Sends the finish card straight through MsgService instead of sendMessage. appendPushConfig
     * and sendFailWithBlackList are therefore not applied to it. If the token request fails, no
     * card is sent.
     */
    private void sendFinishMsg() {
        FinishAttachment attachment = new FinishAttachment(new JSONObject());
        attachment.toJson(true);
        IMMessage message = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P,
                "此次对话已结束，患者需购买您的复诊咨询才能与您继续交流", attachment);
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("pid", sessionId.replace("pat", ""));
        OkGo.<IMTokenMolde>post("https://d.hospital.example/app/im/msg-token")
                .params(SecurityUtils.createParams(getActivity(), params))
                .execute(new ModelCallback<IMTokenMolde>(getActivity(), IMTokenMolde.class) {
                    @Override
                    public void onSuccess(Response<IMTokenMolde> response) {
                        IMTokenMolde imToken = response.body();
                        Map<String, Object> remoteExtension = new HashMap<>();
                        remoteExtension.put("patid", message.getSessionId().replace("pat", ""));
                        remoteExtension.put("k", imToken.getK());
                        remoteExtension.put("t", imToken.getT());
                        remoteExtension.put("uid", imToken.getUid());
                        remoteExtension.put("acctype", "0");
                        message.setRemoteExtension(remoteExtension);
                        
                        // The SDK callbacks are empty. The list entry comes from onMsgSend below,
                        // which is called without waiting for the SDK result.
                        NIMClient.getService(MsgService.class).sendMessage(message, false)
                                .setCallback(new RequestCallback<Void>() {
                                    @Override
                                    public void onSuccess(Void param) {
                                    }
                                    
                                    @Override
                                    public void onFailed(int code) {
                                    }
                                    
                                    @Override
                                    public void onException(Throwable exception) {
                                    }
                                });
                        onMsgSend(message);
                    }
                    
                    @Override
                    public void onError(Response<IMTokenMolde> response) {
                        super.onError(response);
                    }
                });
    }
    
    /**
     * 获取患者接待次数
     */
    private void getPatientInfo() {
        // An empty id, for example from a session id of exactly "pat", skips the request entirely.
        String pid = sessionId.replace("pat", "");
        if (StringUtils.isNull(pid)) {
            return;
        }
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("pid", pid);
        OkGo.<PatientInfoModel>post("https://d.hospital.example/app/patient/info")
                .params(SecurityUtils.createParams(mActivity, params))
                .execute(new ModelCallback<PatientInfoModel>(mActivity, PatientInfoModel.class) {
                    @Override
                    public void onSuccess(Response<PatientInfoModel> response) {
                        // Copies the patient fields into the User singleton as strings, then
                        // redraws the header and action grid from the same model.
                        PatientInfoModel model = response.body();
                        User.getInstance().currentPatientAvatar = String.valueOf(model.getAvatar());
                        User.getInstance().currentPatientName = String.valueOf(model.getName());
                        User.getInstance().currentPatientAlias = String.valueOf(model.getAlias());
                        User.getInstance().currentPatientMobile = String.valueOf(model.getMobile());
                        User.getInstance().currentPatientSex = String.valueOf(model.getSex());
                        User.getInstance().currentPatientAge = String.valueOf(model.getAge());
                        refreshUserInfo(model);
                    }
                    
                    @Override
                    public void onError(Response<PatientInfoModel> response) {
                        super.onError(response);
                    }
                });
    }
    
    /**
     * 刷新患者信息
     */
    private void refreshUserInfo(PatientInfoModel model) {
        // Any exception while filling the header, such as a non-numeric phone time, hides the
        // whole patient layout through the catch at the end.
        try {
            phoneOrderNum = model.getOrder_no();
            patientInfoPatient.setVisibility(View.VISIBLE);
            //图文时间
            int end_time = model.getEnd_time();
            // end_time is compared in seconds against the current time, also in seconds. An
            // end_time 3600 seconds ahead shows the picture window; 0 or a past value hides it.
            // With status 2 and three uses left, the text appends "或3次机会" after the time.
            int success_time = (int) (System.currentTimeMillis() / 1000);
            // The String round trip on end_time only re-checks that the value is positive.
            if (StringUtils.notNull(String.valueOf(end_time)) && Integer.parseInt(String.valueOf(end_time)) > 0 && end_time > success_time) {
                shuntPicTimeParent.setVisibility(View.VISIBLE);
                if (model.getStatus() == 2 && model.getLeft_count() > 0) {
                    shuntPicTime.setText(StringUtils.getOverTime(end_time) + "或" + model.getLeft_count() + "次机会");
                } else {
                    shuntPicTime.setText(StringUtils.getOverTime(end_time));
                }
            } else {
                shuntPicTimeParent.setVisibility(View.GONE);
            }
            //电话时间
            String[] parts = StringUtils.notNull(model.getPhone_end_time()) ? model.getPhone_end_time().replaceAll("\\[", "").replaceAll("\\]", "").split(",") : new String[0];
            // The phone time string has its brackets stripped and is split on commas, so
            // "[100,200]" gives {"100","200"}, which become 100000 and 200000 ms. The row shows
            // only with at least two parts and neither of the first two equal to "0". A null or
            // empty value yields no parts and hides the row.
            if (StringUtils.notNull(model.getPhone_end_time()) && parts.length > 1 && !parts[0].equals("0") && !parts[1].equals("0")) {
                shuntPhoneTimeParent.setVisibility(View.VISIBLE);
                long jsharedThraftTime = Long.parseLong(parts[0]) * 1000;
                long sharedThraftTime = Long.parseLong(parts[1]) * 1000;
                shuntPhoneTime.setText(StringUtils.getStartEndTime(jsharedThraftTime, sharedThraftTime));
            } else {
                shuntPhoneTimeParent.setVisibility(View.GONE);
            }
            // The shunt container stays visible if either time row is visible, and is gone when
            // both are.
            shuntParentLayout.setVisibility((shuntPicTimeParent.getVisibility() == View.VISIBLE || shuntPhoneTimeParent.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE);
            //是否能交购买服务
            buyService = model.getStatus() != 1 && model.getStatus() != 2 && model.getStatus() != 4 && model.getStatus() != 5 && model.getStatus() != 6 && model.getStatus() != 9;
            picCount.setText(model.getRetreat_order_count() + "");
            phoneCount.setText(model.getDial_order_count() + "");
            buyCount.setText(model.getPrescription_order_count() + "");
            // buyService is true for any status other than 1, 2, 4, 5, 6 and 9. Status 3 or 7
            // therefore enables refund and finish, while status 5 does not. The grid is redrawn
            // with that state.
            setIMActionData(isShowMore);
            // Statuses 5, 6 and 7 show the call button and set the static showCallBtn; every other
            // status hides it.
            if (model.getStatus() == 5 || model.getStatus() == 6 || model.getStatus() == 7) {
                btnCall.setVisibility(View.VISIBLE);
                showCallBtn = true;
            } else {
                btnCall.setVisibility(View.GONE);
                showCallBtn = false;
            }
        } catch (Exception e) {
            patientInfoPatient.setVisibility(View.GONE);
        }
    }
    
    /**
     * Reads the chat account, the session type and an optional anchor message from the fragment
     * arguments, then builds the panels on rootView.
     */
    private void parseIntent() {
        Bundle arguments = getArguments();
        sessionId = arguments.getString("account");
        // 获取会话类型
        sessionType = (SessionTypeEnum) arguments.getSerializable("type");
        IMMessage anchor = (IMMessage) arguments.getSerializable("anchor");
        // Patient fields are taken from the User singleton as it stands now. getPatientInfo for
        // this chat runs only after parseIntent, so these are whatever values the singleton
        // already held.
        Map<String, Object> post_msg = new HashMap<>();
        try {
            post_msg.put("avatar", User.getInstance().currentPatientAvatar);
            post_msg.put("name", User.getInstance().currentPatientName);
            post_msg.put("mobile", User.getInstance().currentPatientMobile);
            post_msg.put("alias", User.getInstance().currentPatientAlias);
            post_msg.put("sex", User.getInstance().currentPatientSex);
            post_msg.put("age", User.getInstance().currentPatientAge);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        Container container = new Container(getActivity(), sessionId, sessionType, this, true);
        
        // On a repeat call, the existing list panel is reloaded with the new container and anchor
        // instead of being rebuilt. The input panel is built only once.
        if (messageListPanel == null) {
            messageListPanel = new MessageListPanelEx(container, rootView,
                    anchor, false, true, post_msg);
        } else {
            messageListPanel.reload(container, anchor);
        }
        
        if (inputPanel == null) {
            inputPanel = new InputPanel(container, rootView, new ArrayList<>());
        }
        
        // Must follow input panel creation, because initAitManager attaches the @ manager to
        // inputPanel.
        initAitManager();
        
        // Robot mode is on only when the session account resolves to a known robot.
        inputPanel.switchRobotMode(NimUIKitImpl.getRobotInfoProvider().getRobotByAccount(sessionId) == null ? false : true);
        // Registered here and unregistered in onDestroy through the same method.
        registerObservers(true);
    }
    
    protected AitManager aitManager;
    protected InputPanel inputPanel;
    
    /**
     * Creates the @ manager only when the kit options enable it. The team id is passed only for
     * team sessions with team-member @ turned on, otherwise null. When @ is off, aitManager stays
     * null, which every caller checks.
     */
    private void initAitManager() {
        UIKitOptions options = NimUIKitImpl.getOptions();
        if (options.aitEnable) {
            aitManager = new AitManager(getContext(), options.aitTeamMember && sessionType == SessionTypeEnum.Team ? sessionId : null, options.aitIMRobot);
            inputPanel.addAitTextWatcher(aitManager);
            aitManager.setTextChangeListener(inputPanel);
        }
    }
    
    /**
     * One method covers both directions, so register and unregister touch the same observers. The
     * receipt observer is included only while shouldHandleReceipt is on, and that option is read
     * again on each call.
     */
    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(incomingMessageObserver, register);
        UIKitOptions option = NimUIKitImpl.getOptions();
        if (option.shouldHandleReceipt) {
            service.observeMessageReceipt(messageReceiptObserver, register);
        }
    }
    
    Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            onMessageIncoming(messages);
        }
    };
    
    /**
     * Null or empty batches are dropped. Otherwise the list panel takes the messages first, and
     * then its sendReceipt runs.
     */
    private void onMessageIncoming(List<IMMessage> messages) {
        if (CommonUtil.isEmpty(messages)) {
            return;
        }
        messageListPanel.onIncomingMessage(messages);
        messageListPanel.sendReceipt();
    }
    
    /**
     * Returns false without any network call when the content is empty. Otherwise it returns true
     * at once, before the token request finishes, so true means the send was started, not
     * delivered. If the token request fails, nothing reaches the SDK and the message is not added
     * to the list. Push content is appended before the extension is set and before the SDK send.
     */
    @Override
    public boolean sendMessage(final IMMessage message) {
        if (StringUtils.isNull(message.getContent())) {
            return false;
        }
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("pid", message.getSessionId().replace("pat", ""));
        OkGo.<IMTokenMolde>post("https://d.hospital.example/app/im/msg-token")
                .params(SecurityUtils.createParams(getActivity(), params))
                .execute(new ModelCallback<IMTokenMolde>(getActivity(), IMTokenMolde.class) {
                    @Override
                    public void onSuccess(Response<IMTokenMolde> response) {
                        IMTokenMolde model = response.body();
                        Map<String, Object> remoteExtension = new HashMap<>();
                        remoteExtension.put("patid", message.getSessionId().replace("pat", ""));
                        remoteExtension.put("k", model.getK());
                        remoteExtension.put("t", model.getT());
                        remoteExtension.put("uid", model.getUid());
                        remoteExtension.put("acctype", "0");
                        // 添加模板推送配置
                        appendPushConfig(message);
                        message.setRemoteExtension(remoteExtension);
                        // send message to server
                        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                            }
                            
                            @Override
                            public void onFailed(int code) {
                                sendFailWithBlackList(code, message);
                            }
                            
                            @Override
                            public void onException(Throwable exception) {
                            }
                            
                        });
                        // The message joins the list right after the SDK call, without waiting for
                        // its callback.
                        messageListPanel.onMsgSend(message);
                        // Clears any @ state left in the input after a send, when @ is enabled.
                        if (aitManager != null) {
                            aitManager.reset();
                        }
                    }
                    
                    @Override
                    public void onError(Response<IMTokenMolde> response) {
                        super.onError(response);
                    }
                });
        return true;
    }
    
    /**
     * Failure codes other than the one checked here leave the message and the list unchanged.
     */
    private void sendFailWithBlackList(int code, IMMessage msg) {
        // 7101：被对方拉入黑名单
        if (code == 7101) {
            // 如果被对方拉入黑名单，发送的消息前不显示重发红点
            msg.setStatus(MsgStatusEnum.success);
            NIMClient.getService(MsgService.class).updateIMMessageStatus(msg);
            messageListPanel.refreshMessageList();
            // 同时，本地插入被对方拒收的tip消息
            IMMessage tip = MessageBuilder.createTipMessage(msg.getSessionId(), msg.getSessionType());
            // The tip is saved locally only, with unread counting off, so it appears in the chat
            // without adding to the unread count.
            tip.setContent(getActivity().getString(R.string.black_list_send_tip));
            tip.setStatus(MsgStatusEnum.success);
            CustomMessageConfig config = new CustomMessageConfig();
            config.enableUnreadCount = false;
            tip.setConfig(config);
            NIMClient.getService(MsgService.class).saveMessageToLocal(tip, true);
        }
    }
    
    /**
     * Returns with no changes when no push provider is set. An empty content or a null payload
     * leaves that field on the message as it was.
     */
    private void appendPushConfig(IMMessage message) {
        CustomPushContentProvider customConfig = NimUIKitImpl.getCustomPushContentProvider();
        if (customConfig == null) {
            return;
        }
        String content = customConfig.getPushContent(message);
        Map<String, Object> payload = customConfig.getPushPayload(message);
        if (!TextUtils.isEmpty(content)) {
            message.setPushContent(content);
        }
        if (payload != null) {
            message.setPushPayload(payload);
        }
    }
    
    @Override
    public void onInputPanelExpand() {
        // Keeps the newest message in view when the input panel opens.
        messageListPanel.scrollToBottom();
    }
    
    @Override
    public void shouldCollapseInputPanel() {
        // Uses collapse(false) here; onBackPressed calls collapse(true) and reads its result.
        inputPanel.collapse(false);
    }
    
    @Override
    public void onMsgSend(IMMessage message) {
        messageListPanel.onMsgSend(message);
    }
    
    @Override
    public boolean isLongClickEnabled() {
        // Long-press on messages is blocked while the input panel is recording.
        return !inputPanel.isRecording();
    }
    
    @Override
    public void onItemFooterClick(IMMessage message) {
        if (aitManager == null) {
            return;
        }
        
        // Acts only in session mode with @ enabled. It treats the message attachment as a robot
        // reply and inserts an @ of that robot at the cursor position.
        if (messageListPanel.isSessionMode()) {
            // 会话模式中，@一下该机器人
            RobotAttachment attachment = (RobotAttachment) message.getAttachment();
            NimRobotInfo robotInfo = NimUIKitImpl.getRobotInfoProvider().getRobotByAccount(attachment.getFromRobotAccount());
            aitManager.insertAitRobot(robotInfo.getAccount(), robotInfo.getName(), inputPanel.getEditSelectionStart());
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to the @ manager, the input panel and the list panel first, then
        // handles this fragment's own request codes, 4 and 1001.
        super.onActivityResult(requestCode, resultCode, data);
        if (aitManager != null) {
            aitManager.onActivityResult(requestCode, resultCode, data);
        }
        inputPanel.onActivityResult(requestCode, resultCode, data);
        messageListPanel.onActivityResult(requestCode, resultCode, data);
        
        switch (requestCode) {
            // 选择图片返回
            case 4:
                // A picker closed without a selection returns no data, and nothing is sent.
                if (data == null) {
                    return;
                }
                SendImageHelper.sendImageAfterSelfImagePicker(
                        getActivity(), data, new SendImageHelper.Callback() {
                            @Override
                            public void sendImage(File file, boolean isOrig) {
                                // Runs for each image the helper delivers. Each image gets its own
                                // token request and its own P2P image message, named after the
                                // file.
                                shouldCollapseInputPanel();
                                TreeMap<Object, Object> params = new TreeMap<>();
                                params.put("pid", sessionId.replace("pat", ""));
                                OkGo.<IMTokenMolde>post("https://d.hospital.example/app/im/msg-token")
                                        .params(SecurityUtils.createParams(getActivity(), params))
                                        .execute(new ModelCallback<IMTokenMolde>(getActivity(), IMTokenMolde.class) {
                                            @Override
                                            public void onSuccess(Response<IMTokenMolde> response) {
                                                IMTokenMolde model = response.body();
                                                Map<String, Object> remoteExtension = new HashMap<>();
                                                remoteExtension.put("patid", sessionId.replace("pat", ""));
                                                remoteExtension.put("k", model.getK());
                                                remoteExtension.put("t", model.getT());
                                                remoteExtension.put("uid", model.getUid());
                                                remoteExtension.put("acctype", "0");
                                                // 生成消息
                                                IMMessage message = MessageBuilder.createImageMessage(sessionId, SessionTypeEnum.P2P, file, file.getName());
                                                // The extension is set on the image message before
                                                // the SDK send, matching the other send paths.
                                                message.setRemoteExtension(remoteExtension);
                                                // 发送消息到服务器
                                                NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
                                                    @Override
                                                    public void onSuccess(Void param) {
                                                    }
                                                    
                                                    @Override
                                                    public void onFailed(int code) {
                                                    }
                                                    
                                                    @Override
                                                    public void onException(Throwable exception) {
                                                    }
                                                });
                                                // Added to the list without waiting for the SDK
                                                // result.
                                                onMsgSend(message);
                                            }
                                            
                                            @Override
                                            public void onError(Response<IMTokenMolde> response) {
                                                super.onError(response);
                                            }
                                        });
                                
                            }
                        });
                break;
            // 门诊信息页面返回
            case 1001:
                // Result code 1001 sends the clinic-hours card, 1002 reloads the doctor profile,
                // and any other result is ignored.
                if (resultCode == 1001) {
                    sendWorkTimeMsg();
                } else if (resultCode == 1002) {
                    refreshDocInfo();
                }
                break;
        }
    }
    
    /**
     * Posts an empty parameter map through createParams, stores the returned profile in User and
     * marks the user logged in. Errors are dropped without calling the base handler.
     */
    private void refreshDocInfo() {
        TreeMap<Object, Object> params = new TreeMap<>();
        OkGo.<UserInfoModel>post("https://d.hospital.example/app/v2/user/user-info")
                .params(SecurityUtils.createParams(mActivity, params))
                .execute(new ModelCallback<UserInfoModel>(mActivity, UserInfoModel.class) {
                    @Override
                    public void onSuccess(Response<UserInfoModel> response) {
                        UserInfoModel userInfoModel = response.body();
                        User.getInstance().setUserInfo(mActivity, userInfoModel);
                        User.getInstance().setLogin(mActivity, true);
                    }
                    
                    @Override
                    public void onError(Response<UserInfoModel> response) {
                    }
                });
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Clears the SDK chatting account that onResume sets, then pauses both panels.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        inputPanel.onPause();
        messageListPanel.onPause();
    }
    
    @Override
    public void onResume() {
        // Resumes both panels, marks this chat as the SDK chatting account, and routes the volume
        // keys to the voice-call stream.
        super.onResume();
        inputPanel.onResume();
        messageListPanel.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
        getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        // mReceiverTag stays true after the first registration, so later resumes do not register
        // the receivers again. Both receivers are registered on the application context and
        // unregistered only in onDestroy.
        if (!mReceiverTag) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.brinoza.xiaoxiniu.imrefreshreceiver");
            mActivity.getApplicationContext().registerReceiver(refreshRecevier,
                    intentFilter);
            
            IntentFilter hideIntentFilter = new IntentFilter();
            hideIntentFilter.addAction("com.brinoza.xiaoxiniu.hidemoreactionreceiver");
            mActivity.getApplicationContext().registerReceiver(hideMoreActionReceiver,
                    hideIntentFilter);
            mReceiverTag = true;
        }
    }
    
    /**
     * Guards receiver registration in onResume and unregistration in onDestroy.
     */
    private boolean mReceiverTag = false;  //广播接受者标识
    private RefreshRecevier refreshRecevier = new RefreshRecevier();
    HideMoreActionReceiver hideMoreActionReceiver=new HideMoreActionReceiver();
    protected class RefreshRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }
    /**
     * Collapses the action grid when the hide broadcast arrives.
     */
    protected class HideMoreActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent){
            // An already collapsed grid is left alone, which skips a needless rebuild.
            if(isShowMore){
                isShowMore=false;
                setIMActionData(isShowMore);
            }
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // All teardown sits in one try whose catch is empty, so an exception in one step skips
            // the remaining steps. showCallBtn is reset first so that the reset happens before any
            // later step can throw.
            showCallBtn = false;
            if (messageListPanel != null) {
                messageListPanel.onDestroy();
            }
    
            registerObservers(false);
    
            if (inputPanel != null) {
                inputPanel.onDestroy();
            }
    
            if (aitManager != null) {
                aitManager.reset();
            }
            // Receivers are unregistered only if onResume registered them, using the same
            // application context.
            if (refreshRecevier != null && mReceiverTag) {
                mActivity.getApplicationContext().unregisterReceiver(refreshRecevier);
            }
            if (hideMoreActionReceiver != null && mReceiverTag) {
                mActivity.getApplicationContext().unregisterReceiver(hideMoreActionReceiver);
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * Each receipt batch only asks the list panel to refresh its receipts. It is registered only
     * while shouldHandleReceipt is on.
     */
    private Observer<List<MessageReceipt>> messageReceiptObserver = new Observer<List<MessageReceipt>>() {
        @Override
        public void onEvent(List<MessageReceipt> messageReceipts) {
            messageListPanel.receiveReceipt();
        }
    };
    
    /**
     * Returns true when the back press was consumed, first by collapsing the input panel and
     * otherwise by the list panel. Returning false lets the host handle the press.
     */
    public boolean onBackPressed() {
        if (inputPanel.collapse(true)) {
            return true;
        }
        
        if (messageListPanel.onBackPressed()) {
            return true;
        }
        
        return false;
    }
    
    
}
