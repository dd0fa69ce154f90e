/*
 * Input-panel action a doctor uses to end a consultation early; it is enabled only when
 * constructed with isClick true, which also picks the icon. A click opens a confirmation dialog.
 * Confirming posts the patient id to an end-dialogue endpoint. On success it broadcasts a refresh
 * intent, disables the action, collapses the input panel and calls sendFinishMsg. That method
 * fetches a message token, attaches it to a custom finish message, sends the message through NIM's
 * MsgService and reports it to the container so it appears locally.
 */
package com.brinoza.xiaoxiniu.nim.action;

import android.content.Context;
import android.content.Intent;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.IMTokenMolde;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.nim.attachment.FinishAttachment;
import com.brinoza.xiaoxiniu.nim.business.session.actions.BaseAction;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class FinishAction extends BaseAction {

    private static final String TAG = "LocationAction";

    /**
     * Gates onClick, and is set false after a successful end so further taps on this instance do
     * nothing.
     */
    boolean isClick=false;

    /**
     * Used both to build the dialog and to send the refresh broadcast.
     */
    Context context;

    public FinishAction(Context context, boolean isClick) {
        super(isClick ? R.drawable.im_plus_finish_click : R.drawable.im_plus_finish_noclick, R.string.input_panel_finish);
        this.isClick = isClick;
        this.context = context;
    }

    @Override
    public void onClick() {
        // A disabled action ignores the tap without showing the dialog.
        if(!isClick){
            return;
        }

        final CustomDialog dialog = new CustomDialog(context);
        dialog.show();
        dialog.setCustomTitleText("提交确认")
                .setCustomContentText("您可提前完成本次咨询，结束本次对话后患者不能主动咨询您")
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确定");
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                TreeMap<Object ,Object> map = new TreeMap<>();
                // Patient id is the account with "pat" stripped, e.g. "pat42" gives "42".
                map.put("pid",getAccount().replace("pat",""));
                OkGo.<String>post("https://api.clinic.example/app/im/end-dialogue").params(SecurityUtils.createParams(getActivity(),map)).execute(new StringCallback<String>(getActivity()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Intent intent = new Intent();
                        // Any receiver registered for this action string is told to refresh after
                        // the dialogue ends.
                        intent.setAction("com.brinoza.xiaoxiniu.imrefreshreceiver");
                        context.sendBroadcast(intent);
                        // Stops a second end request from this action instance.
                        isClick = false;
                        getContainer().proxy.shouldCollapseInputPanel();
                        // The finish message is sent only after the server has accepted the end
                        // request.
                        sendFinishMsg();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }
                });

            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });



    }


    /**
     * Builds the end-of-dialogue custom message, fetches a token for the patient, attaches the
     * token fields as the remote extension and sends it. If the token request fails, no message
     * goes out, although the dialogue has already been ended on the server.
     */
    private void sendFinishMsg(){
        FinishAttachment finishAttachment = new FinishAttachment(new JSONObject());
        finishAttachment.toJson(true);
        final IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "此次对话已结束，患者需购买您的复诊咨询才能与您继续交流",finishAttachment);
        TreeMap<Object ,Object> map = new TreeMap<>();
        // The patient id comes from the session id with "pat" removed.
        map.put("pid",message.getSessionId().replace("pat",""));

        OkGo.<IMTokenMolde>post("https://api.clinic.example/app/im/msg-token").params(SecurityUtils.createParams(getActivity(),map)).execute(new ModelCallback<IMTokenMolde>(getActivity(),IMTokenMolde.class) {
            @Override
            public void onSuccess(Response<IMTokenMolde> response) {
                IMTokenMolde modle = response.body();
                Map<String,Object> mapTemp = new HashMap<>();
                mapTemp.put("patid",message.getSessionId().replace("pat",""));
                mapTemp.put("k",modle.getK());
                mapTemp.put("t",modle.getT());
                mapTemp.put("uid",modle.getUid());
                mapTemp.put("acctype","0");
                message.setRemoteExtension(mapTemp);

                // The second argument false marks this as a first send, not a resend. All
                // callbacks are empty, so the result of the send is ignored.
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
                // Reported to the container at once, without waiting for the send callback, so the
                // message appears locally right away.
                getContainer().proxy.onMsgSend(message);
            }

            @Override
            public void onError(Response<IMTokenMolde> response) {
                super.onError(response);
            }
        });
    }
}
