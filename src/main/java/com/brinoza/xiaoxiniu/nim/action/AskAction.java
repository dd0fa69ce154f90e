/*
 * Input-panel action that sends a custom consultation-form message to the current chat partner. On
 * click it builds the message first, then posts the partner id through OkGo to a consultation
 * endpoint. Only when that call succeeds does it add the returned k, t and uid, plus patid and
 * acctype, as the message's remote extension and pass it to the base class's sendMessage.
 */
package com.brinoza.xiaoxiniu.nim.action;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.IMTokenMolde;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.nim.attachment.AskAttachment;
import com.brinoza.xiaoxiniu.nim.business.session.actions.BaseAction;
import com.brinoza.xiaoxiniu.security.SecurityUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class AskAction extends BaseAction {

    private static final String TAG = "LocationAction";


    public AskAction() {
        super(R.drawable.im_plus_question, R.string.input_panel_ask);
    }

    @Override
    public void onClick() {
        AskAttachment askAttachment = new AskAttachment();
        askAttachment.toJson(true);
        final IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "发送问诊单",askAttachment);

        TreeMap<Object ,Object> map = new TreeMap<>();
        // The partner id is the account with every "pat" removed, so "pat123" becomes "123".
        map.put("pid",getAccount().replace("pat",""));

        OkGo.<IMTokenMolde>post("https://api.clinic.example/app/im/consultation").params(SecurityUtils.createParams(getActivity(),map)).execute(new ModelCallback<IMTokenMolde>(getActivity(),IMTokenMolde.class) {
            @Override
            public void onSuccess(Response<IMTokenMolde> response) {
                IMTokenMolde modle = response.body();
                Map<String,Object> mapTemp = new HashMap<>();
                // patid is taken from the message's session id, not from getAccount().
                mapTemp.put("patid",message.getSessionId().replace("pat",""));
                mapTemp.put("k",modle.getK());
                mapTemp.put("t",modle.getT());
                mapTemp.put("uid",modle.getUid());
                mapTemp.put("acctype","0");
                message.setRemoteExtension(mapTemp);
                sendMessage(message);
            }

            @Override
            public void onError(Response<IMTokenMolde> response) {
                // Only ModelCallback's own error handling runs, and the built message is never
                // sent.
                super.onError(response);

            }
        });


    }
}
