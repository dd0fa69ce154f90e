/*
 * Settings screen: initData shows the push switch from the cached User flag, and onClick routes
 * the five buttons, with the push and password entries gated on login type and account status.
 * Toggling push posts the flipped flag to the server and only changes User and the switch image
 * once the request succeeds. Logout goes through a confirm dialog; userLogout then clears local
 * state, broadcasts an exit action and hands over to LoginActivity. User.getInstance() is the
 * shared state that every path reads or writes.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.PrescribingSaveData;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.database.commonwords.WordsDataBase;
import com.brinoza.xiaoxiniu.database.contact.PatientDataBase;
import com.brinoza.xiaoxiniu.database.dialectialoptional.DialectialOptionalDataBase;
import com.brinoza.xiaoxiniu.database.message.MessageDataBase;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.util.CommonUtils;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;

import java.util.TreeMap;

/**
 * 设置
 */
public class SiteActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;

    @BindView(R.id.push_site_btn)
    View pushSiteBtn;

    @Override
    protected void initData() {
        title.setText("设置");
        // An unpush_message of 1 shows the closed switch; any other value, including 0, shows the
        // open one. pushSite writes this same flag, so the screen and the cache agree after each
        // successful toggle.
        int close = User.getInstance().getUnpush_message();
        if(close == 1){
            pushSiteBtn.setBackgroundResource(R.drawable.prescription_switch_close);
        }else {
            pushSiteBtn.setBackgroundResource(R.drawable.prescription_switch_open);
        }
    }

    @OnClick({R.id.btn_left, R.id.push_site_btn, R.id.pwd_site_btn, R.id.destory_account_btn, R.id.logout_btn})
    public void onClick(View view) {
        // Taps that isFastClick reports as too quick are dropped before any branch runs, so a fast
        // double tap on the switch does not post two toggles.
        if  (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:    //返回键
                finish();
                break;
            case R.id.push_site_btn:
                // Login type 1118482 is turned away with a toast before the status is even read;
                // the password entry below uses the same gate.
                if(User.getInstance().getLoginType(mContext)== 1118482){
                    showToast("医助身份不能使用");
                    return;
                }
                // Only account statuses 4, 7 and 8 may toggle push; every other status gets the
                // verification dialog instead.
                if(User.getInstance().getStatus() == 4||User.getInstance().getStatus() == 7||User.getInstance().getStatus() == 8) {
                    pushSite();
                }else {
                    CommonUtils.showVerifyDialog(SiteActivity.this);
                }
                break;
            case R.id.pwd_site_btn:
                if(User.getInstance().getLoginType(mContext)== 1118482){
                    showToast("医助身份不能使用");
                    return;
                }
                if(User.getInstance().getStatus() == 4||User.getInstance().getStatus() == 7||User.getInstance().getStatus() == 8) {
                    startActivity(new Intent(this, PwdSiteActivity.class));
                }else {
                    CommonUtils.showVerifyDialog(SiteActivity.this);
                }
                break;
            // Unlike the two entries above, account destruction and logout open without the
            // login-type or status checks.
            case R.id.destory_account_btn:
                startActivity(new Intent(this, DestoryAccountActivity.class));
                break;
            case R.id.logout_btn:
                showExitDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the opposite of the cached flag; close is the value posted and c is its final copy for
     * use inside the callback.
     */
    private void pushSite() {
        showLoadingDialog();
        int close;
        final int c;
        // Worked case: a cached 0 posts stype 1, and on success the flag becomes 1 and the closed
        // image shows; a cached 1 (or any non-zero) posts 0 and ends on the open image.
        if(User.getInstance().getUnpush_message() == 0){
            close = 1;
            c = 1;
        }else {
            close = 0;
            c = 0;
        }
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("stype", close);
        OkGo.<String>post("https://api.clinic.example/app/user/unpush-message").params(SecurityUtils.createParams(this, map)).execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                // Local state changes only after the server accepts; on error the flag and the
                // switch stay as they were and only the loading dialog is closed.
                User.getInstance().setUnpush_message(c);
                if(c == 1){
                    pushSiteBtn.setBackgroundResource(R.drawable.prescription_switch_close);
                }else {
                    pushSiteBtn.setBackgroundResource(R.drawable.prescription_switch_open);
                }
                dismissDialog();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissDialog();
            }
        });
    }

    /**
     * Only the OK button leads to userLogout; the cancel callback runs no code of its own.
     */
    private void showExitDialog() {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCustomTitleText("").setCustomContentText("确认退出登录？").setCustomContentSizeGravity(this, 18,
                Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL).setCustomContentBlod(true).
                setCustomCancleBtnText("取消").setCustomOkBtnText("确定");
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                userLogout();

            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }

    /**
     * 退出登录
     */
    private void userLogout() {
        // Only login type 1118481 posts a server logout and signs out of NIM and JPush
        // notifications; any other login type goes straight to the local clearing below.
        if(User.getInstance().getLoginType(mContext) == 1118481){
            TreeMap<Object, Object> map = new TreeMap<>();
            // The request is fired without waiting for it: both callbacks add nothing beyond the
            // base error handling, and local clearing carries on at once whatever the outcome.
            OkGo.<String>post("https://api.clinic.example/app/user/logout").params(SecurityUtils.createParams(this, map)).execute(new StringCallback<String>(this){
                @Override
                public void onSuccess(Response<String> response) {
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                }
            });

            NIMClient.getService(AuthService.class).logout();  //云信退出
            JPushInterface.clearAllNotifications(getApplicationContext());  //清除极光通知
        }

        // Runs for every login type, in this order: saved prescribing data, user info, then the
        // four database instances.
        PrescribingSaveData.getInstance().clear();
        User.getInstance().clearUserInfo(getApplicationContext());
        clearDatabaseInstance();
        // Any receiver registered for this action is told the user has left, before this screen
        // opens the login page and finishes.
        Intent intent = new Intent();
        intent.setAction("com.brinoza.xiaoxiniu.exitreceiver");
        sendBroadcast(intent);

        Intent mainIntent =  new Intent(this, LoginActivity.class);
        startActivity(mainIntent);
        finish();
    }

    //清除数据库实例
    private void clearDatabaseInstance() {
        //清除常用词语数据库实例
        WordsDataBase.clearInstance();
        //清除患者数据库实例
        PatientDataBase.clearInstance();
        //清除辨证选填数据库实例
        DialectialOptionalDataBase.clearInstance();
        //清除消息数据库实例
        MessageDataBase.clearInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.site_layout;
    }
}
