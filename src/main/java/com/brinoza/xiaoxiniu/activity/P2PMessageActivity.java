/*
 * Hosts a one-to-one chat with a patient. start records the patient account and launches the
 * screen, and fragment() turns the launch extras into the MessageFragment's arguments. onCreate
 * registers observers for custom notifications, user info, contact changes and online state, and
 * onDestroy unregisters them through the same registerObservers method. The toolbar shows the
 * patient's name, sex and age from User, with the name's width clipped to fit between the two
 * buttons. A flag set in onResume and cleared in onStop limits notification toasts to when the
 * screen is shown.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyy.common.utils.StatusBarUtil;
import com.gyy.common.utils.StringUtils;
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
import com.brinoza.xiaoxiniu.fragment.MessageFragment;
import com.brinoza.xiaoxiniu.nim.api.NimUIKit;
import com.brinoza.xiaoxiniu.nim.api.model.contact.ContactChangedObserver;
import com.brinoza.xiaoxiniu.nim.api.model.main.OnlineStateChangeObserver;
import com.brinoza.xiaoxiniu.nim.api.model.user.UserInfoObserver;
import com.brinoza.xiaoxiniu.nim.business.uinfo.UserInfoHelper;
import com.brinoza.xiaoxiniu.nim.common.ToastHelper;
import com.brinoza.xiaoxiniu.nim.impl.NimUIKitImpl;
import com.brinoza.xiaoxiniu.nim.viewholder.MsgViewHolderBase;
import com.brinoza.xiaoxiniu.util.CommonUtils;

import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 聊天自定义布局
 */
public class P2PMessageActivity extends BaseMessageActivity implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance, and the last call to start wins. The right button
     * reads it with every "pat" removed: for example, "pat1024" becomes "1024".
     */
    private static String pid = "";
    private TextView title, sex, age,btnRight;
    private LinearLayout messageFragmentContainer, btnLeft;

    /**
     * True between onResume and onStop. It is cleared in onStop rather than onPause, so it stays
     * true while the screen is paused but still visible.
     */
    private boolean isResume = false;
    /**
     * Ignores notifications from other sessions and any session type other than P2P. Only matching
     * ones reach showCommandMessage.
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
     * @param context 上下文
     * @param pid     患者账号
     * @param anchor  定位点
     */
    public static void start(Context context, String pid, IMMessage anchor) {
        // Resets a static flag on the message view holders before the chat opens.
        MsgViewHolderBase.isServiceMessage = false;
        Intent intent = new Intent();
        intent.putExtra("account", pid);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, P2PMessageActivity.class);
        // With CLEAR_TOP, if this activity already exists in the task, the activities above it are
        // closed instead of stacking a second chat screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        P2PMessageActivity.pid = pid;
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.nim_message_activity;
    }

    @Override
    protected void initToolBar() {
        messageFragmentContainer = (LinearLayout) findView(R.id.message_fragment_container);
        btnLeft = (LinearLayout) findView(R.id.btn_left);
        title = (TextView) findView(R.id.title_text);
        sex = (TextView) findView(R.id.title_sex);
        age = (TextView) findView(R.id.title_age);
        btnRight = (TextView) findView(R.id.btn_right);
        // The right button is shown here and opens the patient's info screen. Taps on the message
        // container only hide the soft keyboard.
        btnRight.setVisibility(View.VISIBLE);
        messageFragmentContainer.setOnClickListener(this);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        refreshUserInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the app status is not 1, the app is reinitialised and this screen closes. The early
        // return skips observer registration and the toolbar state setup.
        if (ZlApplication.APP_STATUS != 1) {
            ZlApplication.reInitApp();
            finish();
            return;
        }
        setStatusBar();
        requestBuddyInfo();
        displayOnlineState();
        registerObservers(true);
    }

    protected void setStatusBar() {
        // Light status-bar icons exist only from API 23 (M). Older devices get just the white
        // colour, and newer ones also get light mode so the icons stay dark on white.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        } else {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
            StatusBarUtil.setLightMode(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (Util.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                Intent intent = new Intent(this, PatientInfoActivity.class);
                intent.putExtra("pid", pid.replace("pat", ""));
                intent.putExtra("showMoreAction", false);
                startActivity(intent);
                break;
            case R.id.message_fragment_container:
                Util.hideInput(this);
                break;
            default:
                break;
        }
    }

    private void refreshUserInfo() {
        try {
            // Shows "alias（name）" when an alias is set, otherwise just the name.
            title.setText(StringUtils.isNull(User.getInstance().currentPatientAlias) ? User.getInstance().currentPatientName : (User.getInstance().currentPatientAlias + "（" + User.getInstance().currentPatientName + "）"));
            sex.setText(CommonUtils.getGender(User.getInstance().currentPatientSex));
            if (null != User.getInstance().currentPatientAge) {
                age.setText(User.getInstance().currentPatientAge + "岁");
            }
            // Measuring with UNSPECIFIED gives each view's natural width, unconstrained by its
            // parent.
            int measureSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            title.measure(measureSpec,measureSpec);
            int titleWidth = title.getMeasuredWidth();
            sex.measure(measureSpec,measureSpec);
            int sexWidth = sex.getMeasuredWidth();
            age.measure(measureSpec,measureSpec);
            int ageWidth = age.getMeasuredWidth();
            btnLeft.measure(measureSpec,measureSpec);
            int leftBtnWidth = btnLeft.getMeasuredWidth();
            btnRight.measure(measureSpec,measureSpec);
            int rightBtnWidth = btnRight.getMeasuredWidth();
            // Example: display 1080, left 150 and right 200 gives 730 available. Title 620, sex 60
            // and age 90 sum to 770, which exceeds 730, so the title width becomes 730 - 60 - 90 -
            // margin, which is 580 minus the margin in pixels.
            int availableWidth = Util.getDisplayWidth(this) - leftBtnWidth - rightBtnWidth;
            Util.dp2px(this, 8);
            int twoSexAgeTitleItemMargin;

            // The gap is 8dp without an alias and 4dp with one. It is both subtracted from the
            // title width and applied as the sex view's left margin.
            if (StringUtils.isNull(User.getInstance().currentPatientAlias)) {
                twoSexAgeTitleItemMargin = Util.dp2px(P2PMessageActivity.this, 8);
            } else {
                twoSexAgeTitleItemMargin = Util.dp2px(P2PMessageActivity.this, 4);
            }
            if (titleWidth + sexWidth + ageWidth > availableWidth) {
                title.getLayoutParams().width = availableWidth - sexWidth - ageWidth - twoSexAgeTitleItemMargin;
            }
            LinearLayout.LayoutParams sexlp = (LinearLayout.LayoutParams) sex.getLayoutParams();
            sexlp.leftMargin = twoSexAgeTitleItemMargin;
        } catch (Exception ignored) {
        }
    }

    private void requestBuddyInfo() {
        setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
    }

    private UserInfoObserver userInfoObserver = new UserInfoObserver() {
        @Override
        public void onUserInfoChanged(List<String> accounts) {
            // Only changes that include this session's account refresh the title.
            if (!accounts.contains(sessionId)) {
                return;
            }
            requestBuddyInfo();
        }
    };

    private ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {
        // Every contact event refreshes the title whatever accounts it lists, because it could
        // alter how this session's user is named.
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

    private OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 更新 toolbar
            if (!accounts.contains(sessionId)) {
                return;
            }
            // 按照交互来展示
            displayOnlineState();
        }
    };

    private void displayOnlineState() {
        // When online state is disabled, the subtitle is left untouched.
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        String detailContent = NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(sessionId);
        setSubTitle(detailContent);
    }

    /**
     * Registers when passed true and unregisters when passed false, so onCreate and onDestroy
     * share one list of observers. The online-state listener is added only while that feature is
     * enabled.
     */
    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeCustomNotification(commandObserver, register);
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
        if (NimUIKit.enableOnlineState()) {
            NimUIKit.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeObserver, register);
        }
    }

    protected void showCommandMessage(CustomNotification message) {
        // Notifications that arrive while the screen is not resumed are dropped, not queued.
        if (!isResume) {
            return;
        }

        String content = message.getContent();
        try {
            // For example, {"id":1} shows the long "typing" toast, while {"id":2} shows "command:
            // " followed by the raw content. Content that is not JSON or has no integer id throws
            // and is silently ignored.
            JSONObject json = new JSONObject(content);
            int id = json.getInt("id");
            if (id == 1) {
                ToastHelper.showToastLong(P2PMessageActivity.this, "对方正在输入...");
            } else {
                ToastHelper.showToast(P2PMessageActivity.this, "command: " + content);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected MessageFragment fragment() {
        // 添加fragment
        Bundle arguments = getIntent().getExtras();
        // Reuses the launch extras, including account and the optional anchor, as the fragment's
        // arguments. start always puts the account, so the extras exist when the screen is
        // launched through it.
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }

    @Override
    protected void onDestroy() {
        // Observers are removed before the base teardown, so no callback reaches this activity
        // once it is destroyed.
        registerObservers(false);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResume = false;
    }

    @Override
    protected boolean enableSensor() {
        return true;
    }
}
