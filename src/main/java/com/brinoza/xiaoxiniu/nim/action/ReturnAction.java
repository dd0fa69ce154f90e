/*
 * Input-panel refund action, enabled only when constructed with isClick true, which also chooses
 * the icon. A click shows a confirmation dialog. On confirm it collapses the input panel and posts
 * the patient id to a refund-dialogue endpoint. On success it broadcasts the same refresh intent
 * as FinishAction. It sends no chat message and leaves isClick unchanged, so it can be triggered
 * again.
 */
package com.brinoza.xiaoxiniu.nim.action;

import android.app.Activity;
import android.content.Intent;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.nim.business.session.actions.BaseAction;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;

import java.util.TreeMap;

public class ReturnAction extends BaseAction {

    private static final String TAG = "LocationAction";

    /**
     * Used both for the confirmation dialog and to send the refresh broadcast.
     */
    Activity activity;

    boolean isClick = false;

    public ReturnAction(Activity activity,boolean isClick) {
        super(isClick ? R.drawable.im_plus_refund_click : R.drawable.im_plus_refund_noclick, R.string.input_panel_return);
        this.isClick = isClick;
        this.activity = activity;
    }

    @Override
    public void onClick() {
        // When disabled, a tap does nothing and no dialog is shown.
        if(!isClick){
            return;
        }
        final CustomDialog dialog = new CustomDialog(activity);
        dialog.show();
        dialog.setCustomTitleText("提交确认")
                .setCustomContentText("发起退款后，本次咨询关闭，此次复诊咨询费用将退还患者")
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确定");
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                TreeMap<Object ,Object> map = new TreeMap<>();
                // Patient id is the account minus "pat", e.g. "pat9" gives "9".
                map.put("pid",getAccount().replace("pat",""));
                // Collapsed before the request, so the panel closes whether or not the refund
                // succeeds.
                getContainer().proxy.shouldCollapseInputPanel();
                OkGo.<String>post("https://api.clinic.example/app/im/refund-dialogue").params(SecurityUtils.createParams(getActivity(),map)).execute(new StringCallback<String>(getActivity()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Intent intent = new Intent();
                        intent.setAction("com.brinoza.xiaoxiniu.imrefreshreceiver");
                        // Lets whatever listens for this action refresh the session after a
                        // refund.
                        activity.sendBroadcast(intent);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On failure only the callback's default error handling runs.
                        super.onError(response);
                    }
                });
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }
}
