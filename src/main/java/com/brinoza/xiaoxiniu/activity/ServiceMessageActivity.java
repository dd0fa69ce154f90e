/*
 * Opens a one-to-one chat screen for a patient session and keeps its title, subtitle and typing
 * hints current. The static start method stores the patient map, pid, service model and tree flag
 * in static fields, then launches the activity with the account and an optional anchor message as
 * extras. On creation, toolbar setup copies patient fields from the map into the User singleton.
 * The activity then sets the title and the online-state subtitle and registers up to four
 * observers that refresh those views or show toasts. onDestroy unregisters them, and fragment
 * builds the chat fragment from the extras plus map values.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.gyy.common.utils.StatusBarUtil;
import com.gyy.common.utils.Util;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.application.ZlApplication;
import com.brinoza.xiaoxiniu.bean.ServiceInfoModel;
import com.brinoza.xiaoxiniu.fragment.ServiceMessageFragment;
import com.brinoza.xiaoxiniu.nim.api.NimUIKit;
import com.brinoza.xiaoxiniu.nim.api.model.contact.ContactChangedObserver;
import com.brinoza.xiaoxiniu.nim.api.model.main.OnlineStateChangeObserver;
import com.brinoza.xiaoxiniu.nim.api.model.user.UserInfoObserver;
import com.brinoza.xiaoxiniu.nim.business.uinfo.UserInfoHelper;
import com.brinoza.xiaoxiniu.nim.common.ToastHelper;
import com.brinoza.xiaoxiniu.nim.impl.NimUIKitImpl;
import com.brinoza.xiaoxiniu.nim.viewholder.MsgViewHolderBase;
import com.brinoza.xiaoxiniu.view.CustomWebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ServiceMessageActivity extends BaseServiceMessageActivity implements View.OnClickListener{
    /**
     * Written by start before each launch; being static, it holds the value from the most recent
     * start call for every instance.
     */
    public static ServiceInfoModel serviceInfoModel;
    /**
     * Patient details keyed by "avatar", "name", "alias", "mobile", "sex", "age", "order_no",
     * "end_time", "Phone_end_time" and "left_count". initToolBar and fragment read it, so start
     * must have run first in this process.
     */
    private static Map<String, Object> maps = new HashMap<>();
    /**
     * Account passed to start; the record button builds the patient id from it.
     */
    private static String pid = "";
    private LinearLayout btnLeft;
    /**
     * True between onResume and onStop; showCommandMessage drops notifications while it is false.
     */
    private boolean isResume = false;
    public static boolean showServieTree=true;
    /**
     * Static fields are assigned before startActivity so initToolBar and fragment see this call's
     * values. FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing instance in the task
     * instead of stacking another copy. The anchor extra is only added when non-null.
     */
    public static void start(Context context, String pid, IMMessage anchor, Map<String, Object> maps, ServiceInfoModel serviceInfoModel,
                             boolean showServieTree) {
        MsgViewHolderBase.isServiceMessage = true;
        Intent intent = new Intent();
        intent.putExtra("account", pid);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, ServiceMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ServiceMessageActivity.maps = maps;
        ServiceMessageActivity.pid = pid;
        ServiceMessageActivity.serviceInfoModel = serviceInfoModel;
        ServiceMessageActivity.showServieTree = showServieTree;
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.service_message_activity;
    }

    @Override
    protected void initToolBar() {
        btnLeft = (LinearLayout) findView(R.id.btn_left);
        // String.valueOf turns a missing key into the text "null", so these User fields are never
        // null but may hold "null".
        User.getInstance().currentPatientAvatar = String.valueOf(maps.get("avatar"));
        User.getInstance().currentPatientName = String.valueOf(maps.get("name"));
        User.getInstance().currentPatientAlias = String.valueOf(maps.get("alias"));
        User.getInstance().currentPatientMobile = String.valueOf(maps.get("mobile"));
        User.getInstance().currentPatientSex = String.valueOf(maps.get("sex"));
        User.getInstance().currentPatientAge = String.valueOf(maps.get("age"));
        btnLeft.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the application status is not 1, the app is reinitialized and this screen finishes
        // before any observer is registered.
        if (ZlApplication.APP_STATUS != 1) {
            ZlApplication.reInitApp();
            finish();
            return;
        }
        // Title and subtitle are filled before observers register, so later events only refresh
        // values that are already shown.
        setStatusBar();
        requestBuddyInfo();
        displayOnlineState();
        registerObservers(true);
    }

    @Override
    protected boolean enableSensor() {
        return true;
    }

    protected void setStatusBar() {
        // Below API 23 only the white colour is applied; from API 23 on, the three-argument
        // overload with 0 is used and light mode is turned on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        } else {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
            StatusBarUtil.setLightMode(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within the fast-click window are ignored.
        if (Util.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                Intent intent = new Intent(this, CustomWebView.class);
                intent.putExtra("title", "病历详情");
                // replace removes every "pat" in pid, so the account "pat123" becomes patient id
                // "123" in the query string.
                intent.putExtra("url", "https://d.clinic.example/patient-details/index?patientid=" + pid.replace("pat", ""));
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    /**
     * 请求用户信息（用于动态更新昵称等信息）
     */
    private void requestBuddyInfo() {
        // Sets the title from UserInfoHelper's display name for sessionId as a P2P session;
        // userInfoObserver calls this again when that account changes.
        setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
    }

    /**
     * 在副标题显示对方的在线状态
     */
    private void displayOnlineState() {
        // When online state is disabled, the subtitle is left untouched.
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        String detailContent = NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(sessionId);
        setSubTitle(detailContent);
    }

    /**
     * Only handles notifications whose session id equals sessionId and whose session type is P2P;
     * all others are ignored.
     */
    private Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            if (!sessionId.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }
            showCommandMessage(message);
        }
    };

    /**
     * Refreshes the title only when the changed accounts include sessionId.
     */
    private UserInfoObserver userInfoObserver = new UserInfoObserver() {
        @Override
        public void onUserInfoChanged(List<String> accounts) {
            if (!accounts.contains(sessionId)) {
                return;
            }

            requestBuddyInfo();
        }
    };

    /**
     * Unlike userInfoObserver, these four callbacks refresh the title on every contact or
     * blacklist change, whatever accounts are listed.
     */
    private ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {

        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }
    };

    /**
     * Refreshes the subtitle only when sessionId is among the accounts whose online state changed.
     */
    private OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 更新 sessionId 的在线状态
            if (!accounts.contains(sessionId)) {
                return;
            }

            displayOnlineState();
        }
    };

    /**
     * true subscribes and false unsubscribes each observer. The online-state listener is only
     * touched while online state is enabled, so that setting must match between the register and
     * unregister calls for the listener to be removed.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(commandObserver, register);

        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, register);

        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
        if (NimUIKit.enableOnlineState()) {
            NimUIKit.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeObserver, register);
        }
    }


    /**
     * Parses the content as JSON. For example, {"id":1} shows a long "typing" toast, while
     * {"id":2} shows a short toast reading "command: {"id":2}". Content that is not JSON or lacks
     * an integer id is dropped without a toast.
     */
    protected void showCommandMessage(CustomNotification message) {
        if (!isResume) {
            return;
        }

        String content = message.getContent();
        try {
            JSONObject json = new JSONObject(content);
            int id = json.getInt("id");
            if (id == 1) {
                ToastHelper.showToastLong(this, "对方正在输入...");
            } else {
                ToastHelper.showToast(this, "command: " + content);
            }
        } catch (Exception e) {

        }
    }


    @Override
    protected ServiceMessageFragment fragment() {
        // The extras are the ones start put on the intent: the account and, if given, the anchor.
        // The values added here sit alongside them.
        Bundle arguments = getIntent().getExtras();
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        // "" + a missing key gives the string "null", so the fragment receives that text rather
        // than a null string.
        arguments.putString("avatar", "" + maps.get("avatar"));
        arguments.putString("name", "" + maps.get("name"));
        arguments.putString("order_no", "" + maps.get("order_no"));
        arguments.putString("sex", "" + maps.get("sex"));
        arguments.putString("age", "" + maps.get("age"));
        arguments.putString("end_time", "" + maps.get("end_time"));
        arguments.putString("Phone_end_time", "" + maps.get("Phone_end_time"));
        arguments.putString("left_count", "" + maps.get("left_count"));
        ServiceMessageFragment fragment = new ServiceMessageFragment();
        fragment.setArguments(arguments);
        // The fragment is placed in message_fragment_container of service_message_activity.
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Exceptions from unregistering are swallowed, so teardown continues even when the early
        // finish in onCreate left nothing registered.
        try {
            registerObservers(false);
        } catch (Exception o) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets showCommandMessage show toasts again once the screen is in front.
        isResume = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Toasts stay suppressed from onStop until the next onResume.
        isResume = false;
    }
}
