/*
 * Receives JPush SDK callbacks and does two things with them: it stores notice-type payloads in
 * the local message database, and it routes notification taps to app screens. Both arrival
 * callbacks and the tap callback decode the extras JSON through parseExtras into a
 * NotificationExtrasModel. A null result skips storage, or falls back to the SDK's default tap
 * handling. On arrival, the nested params JSON becomes a MessageDatabaseModel and is inserted by
 * an InsertMessageAsyncTask. On tap, type 1 payloads are dispatched by page number, gated on login
 * and on user status 4, 7 or 8; other payloads open their jump_url in a web view or defer to the
 * superclass.
 */
package com.brinoza.xiaoxiniu.application;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gyy.common.utils.StringUtils;
import com.brinoza.xiaoxiniu.activity.AppreciateActivity;
import com.brinoza.xiaoxiniu.activity.ArticleRecordListActivity;
import com.brinoza.xiaoxiniu.activity.NoticeRecordActivity;
import com.brinoza.xiaoxiniu.activity.NotificationToChatActivity;
import com.brinoza.xiaoxiniu.activity.OrderDetailActivity;
import com.brinoza.xiaoxiniu.activity.PhoneOrderActivity;
import com.brinoza.xiaoxiniu.activity.PicAuthActivity;
import com.brinoza.xiaoxiniu.activity.PrescribeListActivity;
import com.brinoza.xiaoxiniu.activity.VerifyInfoActivity;
import com.brinoza.xiaoxiniu.bean.MessageDatabaseModel;
import com.brinoza.xiaoxiniu.bean.NotificationExtrasModel;
import com.brinoza.xiaoxiniu.database.message.InsertMessageAsyncTask;
import com.brinoza.xiaoxiniu.database.message.MessageDataBase;
import com.brinoza.xiaoxiniu.view.ArticlePreviewWebView;
import com.brinoza.xiaoxiniu.view.CustomWebView;
import com.brinoza.xiaoxiniu.view.UserInfoWebView;

/**
 * Holds no fields, so every callback works only from its arguments and from the User and
 * ZlApplication singletons.
 */
public class ZlJPushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        // parseExtras returns null when parsing throws, and in that case nothing is stored.
        NotificationExtrasModel notificationExtrasModel = parseExtras(notificationMessage.notificationExtras);
        if (notificationExtrasModel != null)
            insertMessageToDataBase(context, notificationExtrasModel.getParams(), notificationExtrasModel.getJump_url());//存入本地
        // Storage above has already happened, so a notification that arrives in the foreground is
        // kept in the database but removed from the tray at once.
        if (!ZlApplication.getInstance().appInBackground())//App在前台的时候清除收到的通知
            JPushInterface.clearNotificationById(context, notificationMessage.notificationId);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        // Pass-through messages carry their payload in extra instead of notificationExtras. They
        // are stored the same way, and there is no tray entry to clear.
        NotificationExtrasModel notificationExtrasModel = parseExtras(customMessage.extra);
        if (notificationExtrasModel != null)
            insertMessageToDataBase(context, notificationExtrasModel.getParams(), notificationExtrasModel.getJump_url());//存入本地
    }

    /**
     * 将推送的消息存入数据库
     */
    private void insertMessageToDataBase(Context context, String params, String jumpUrl) {
        // Empty or null params store nothing. Any exception from parsing or from building the task
        // is caught and printed, so the receiver callback does not throw.
        try {
            if (StringUtils.notNull(params)) {
                MessageDatabaseModel messageDatabaseModel = JSON.parseObject(params, MessageDatabaseModel.class);
                // jump_url lives in the outer extras, not in params, so it is copied onto the row
                // here. extra is set to an empty string before saving.
                messageDatabaseModel.setJump_url(jumpUrl);
                messageDatabaseModel.setExtra("");
                //只把通知内容存到本地
                if (messageDatabaseModel.getNotice_type() != 0) {
                    // The DAO comes from the database singleton built on the application context
                    // rather than the receiver's context. The empty callback means nothing waits
                    // for the insert to finish.
                    InsertMessageAsyncTask mInsertTask = new InsertMessageAsyncTask(
                            MessageDataBase.getInstance(context.getApplicationContext()).getMessageDao(), new InsertMessageAsyncTask.InsertResponse() {
                        @Override
                        public void insertFinish() {

                        }
                    });
                    mInsertTask.execute(messageDatabaseModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        // The tap handler parses the same extras as the arrival path. Unparsable extras fall back
        // to the SDK's default tap behaviour.
        NotificationExtrasModel notificationExtrasModel = parseExtras(notificationMessage.notificationExtras);
        if (notificationExtrasModel == null) {
            super.onNotifyMessageOpened(context, notificationMessage);
            return;
        }
        // Only type 1 is routed by page number. Every other type goes to the jump_url branch
        // below.
        if (notificationExtrasModel.getType() == 1) {//内部跳转
            // Only past this check do the cases call User.getInstance().getStatus().
            if(User.getInstance() == null || !User.getInstance().isLogin(context)){//未登录自动打开并登录
                stattApp(context);
                return;
            }
            // 用户状态为 4、7、8 时才直接跳转到对应页面，否则只打开App
            switch (notificationExtrasModel.getPage()) {
                // Page 1 has no status gate, so any logged-in user reaches verification.
                // FLAG_ACTIVITY_NEW_TASK is set on every intent here because activities are
                // started from a receiver context, not from an activity.
                case 1:
                    Intent verifyIntent = new Intent(context, VerifyInfoActivity.class);
                    verifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(verifyIntent);
                    break;
                // p2pChatAction takes the chat target from the "pid" field of params.
                case 2:
                    if (!(User.getInstance().getStatus() == 4 || User.getInstance().getStatus() == 7
                            || User.getInstance().getStatus() == 8)){
                        stattApp(context);
                    }else {
                        p2pChatAction(context, notificationExtrasModel.getParams());
                    }
                    break;
                // The service chat ignores the payload for its target; see serviceMessageAction.
                case 3:
                    if (!(User.getInstance().getStatus() == 4 || User.getInstance().getStatus() == 7
                            || User.getInstance().getStatus() == 8)){
                        stattApp(context);
                    }else {
                        serviceMessageAction(context, notificationExtrasModel.getParams());
                    }
                    break;
                // Pages 4 and 5 open the same PhoneOrderActivity and differ only in currentMenu: 0
                // for page 4, 1 for page 5.
                case 4:
                    if (!(User.getInstance().getStatus() == 4 || User.getInstance().getStatus() == 7
                            || User.getInstance().getStatus() == 8)){
                        stattApp(context);
                    }else {
                        Intent clincIntent = new Intent(context, PhoneOrderActivity.class);
                        clincIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        clincIntent.putExtra("currentMenu", 0);
                        context.startActivity(clincIntent);
                    }
                    break;
                case 5:
                    if (!(User.getInstance().getStatus() == 4 || User.getInstance().getStatus() == 7
                            || User.getInstance().getStatus() == 8)){
                        stattApp(context);
                    }else {
                        Intent supplyIntent = new Intent(context, PhoneOrderActivity.class);
                        supplyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        supplyIntent.putExtra("currentMenu", 1);
                        context.startActivity(supplyIntent);
                    }
                    break;
                case 6:
                    if (!(User.getInstance().getStatus() == 4 || User.getInstance().getStatus() == 7
                            || User.getInstance().getStatus() == 8)){
                        stattApp(context);
                    }else {
                        Intent medicallistIntent = new Intent(context, PrescribeListActivity.class);
                        medicallistIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(medicallistIntent);
                    }
                    break;
                // Pages 7 and 8 open nothing: neither a screen, the app, nor the SDK default.
                case 7:
                case 8:
                    break;
                case 9://点击跳转订单详情
                    if (!(User.getInstance().getStatus() == 4 || User.getInstance().getStatus() == 7
                            || User.getInstance().getStatus() == 8)){
                        stattApp(context);
                    }else {
                        // A payload needs a non-empty order_no and a non-zero pid; otherwise the
                        // tap opens nothing. ptype 0 or 2 opens the native order screen, and any
                        // other ptype opens a web page. For example, ptype 1, order_no "A1", pid 5
                        // loads a URL ending in ?id=A1 with pid extra "5".
                        MessageDatabaseModel model = JSON.parseObject(notificationExtrasModel.getParams(), MessageDatabaseModel.class);
                        if (!StringUtils.isNull(model.getOrder_no()) && model.getPid() != 0) {
                            if (model.getPtype() == 0 || model.getPtype() == 2 ) {
                                Intent drugOrder = new Intent(context, OrderDetailActivity.class);
                                drugOrder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                drugOrder.putExtra("from", 50331649);
                                drugOrder.putExtra("state",model.getState());
                                drugOrder.putExtra("prescripiton_id", "" + model.getOrder_no());
                                context.startActivity(drugOrder);
                            }else {
                                Intent withdrawIntent = new Intent(context, CustomWebView.class);
                                withdrawIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                withdrawIntent.putExtra("title", "");
                                withdrawIntent.putExtra("order_no", model.getOrder_no());
                                withdrawIntent.putExtra("pid", "" + model.getPid());
                                withdrawIntent.putExtra("url", "https://app.example/prescription/order-project-details?id=" + model.getOrder_no());
                                context.startActivity(withdrawIntent);
                            }
                        }
                    }
                    break;
                // Page 10 only launches the app, even for users whose status would pass the gate.
                case 10:
                    stattApp(context);
                    break;
                case 11://评价医生
                    if (!(User.getInstance().getStatus() == 4 || User.getInstance().getStatus() == 7
                            || User.getInstance().getStatus() == 8)){
                        stattApp(context);
                    }else {
                        // pat_name is passed as the name, and the payload's state field is passed
                        // as the id.
                        MessageDatabaseModel model = JSON.parseObject(notificationExtrasModel.getParams(), MessageDatabaseModel.class);
                        Intent appraiseIntent = new Intent(context, AppreciateActivity.class);
                        appraiseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        appraiseIntent.putExtra("name", model.getPat_name());
                        appraiseIntent.putExtra("id", model.getState());
                        context.startActivity(appraiseIntent);
                    }
                    break;
                case 12://系统通知
                    if (!(User.getInstance().getStatus() == 4 || User.getInstance().getStatus() == 7
                            || User.getInstance().getStatus() == 8)){
                        stattApp(context);
                    }else {
                        Intent noticeIntent = new Intent(context, NoticeRecordActivity.class);
                        noticeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(noticeIntent);
                    }
                    break;
                case 13:
                    if (!(User.getInstance().getStatus() == 4 || User.getInstance().getStatus() == 7
                            || User.getInstance().getStatus() == 8)){
                        stattApp(context);
                    }else {
                        Intent drugOrder = new Intent(context, PicAuthActivity.class);
                        drugOrder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(drugOrder);
                    }
                    break;
                case 14://推送文章
                    if (!(User.getInstance().getStatus() == 4 || User.getInstance().getStatus() == 7
                            || User.getInstance().getStatus() == 8)){
                        stattApp(context);
                    }else {
                        // Article fields reuse the generic model: state_name carries the page URL,
                        // order_no the share URL, pid the ex_id, and date is cast to int for
                        // createTime.
                        MessageDatabaseModel model = JSON.parseObject(notificationExtrasModel.getParams(), MessageDatabaseModel.class);
                        Intent articleIntent = new Intent(context, ArticlePreviewWebView.class);
                        articleIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        articleIntent.putExtra("title", model.getTitle());
                        articleIntent.putExtra("url", model.getState_name());
                        articleIntent.putExtra("share_url", model.getOrder_no());
                        articleIntent.putExtra("state", model.getState());
                        articleIntent.putExtra("ex_id", model.getPid());
                        articleIntent.putExtra("createTime", (int) model.getDate());
                        articleIntent.putExtra("autoShare", false);
                        context.startActivity(articleIntent);
                    }
                    break;
                case 15://推送我推荐的文章
                    if (!(User.getInstance().getStatus() == 4 || User.getInstance().getStatus() == 7
                            || User.getInstance().getStatus() == 8)){
                        stattApp(context);
                    }else {
                        Intent articleRecordIntent = new Intent(context, ArticleRecordListActivity.class);
                        articleRecordIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(articleRecordIntent);
                    }
                    break;
                // Any page number not listed above just launches the app.
                default:
                    stattApp(context);
                    break;
            }
        } else if (StringUtils.notNull(notificationExtrasModel.getJump_url())) {
            Intent intent = new Intent(context, UserInfoWebView.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", notificationExtrasModel.getJump_url());
            intent.putExtra("title", "");
            context.startActivity(intent);
        } else {
            super.onNotifyMessageOpened(context, notificationMessage);
        }
    }

    /**
     * The launch intent is looked up for the app's own package name. If the package manager
     * returns none, the tap silently does nothing.
     */
    private void stattApp(Context context){
        final PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage("com.brinoza.xiaoxiniu");
        if (intent != null) {
          context.startActivity(intent);
        }
    }

    /**
     * Shared by all three callbacks. It never throws: a parse failure is printed and turned into
     * null, which callers treat as "no usable extras".
     */
    private static NotificationExtrasModel parseExtras(String extras) {
        try {
            return JSON.parseObject(extras, NotificationExtrasModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onNotifyMessageUnShow(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageUnShow(context, notificationMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
    }

    /**
     * A malformed or missing params JSON makes the lookup throw. That exception is swallowed, so
     * the tap then opens nothing.
     */
    private void p2pChatAction(Context context, String msg){
        try{
            JSONObject jsonObject = JSON.parseObject(msg);
            String pid = jsonObject.getString("pid");
            Intent intent = new Intent(context, NotificationToChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("pid", pid);
            context.startActivity(intent);

        }catch (Exception e){}
    }

    private void serviceMessageAction(Context context, String msg){
        String docId = null;
        try{
            // Opens the same chat screen as p2pChatAction, but with this fixed pid literal instead
            // of one taken from the payload.
            docId = "1877830";

            Intent intent = new Intent(context, NotificationToChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("pid", docId);
            context.startActivity(intent);

        }catch (Exception e){}
    }
}
