/*
 * Shows the masked mobile number that the signing certificate will be bound to, and asks the BJCA
 * SDK to download the certificate when the register button is tapped. downloadCert first checks
 * User for an openid, then waits for the SDK's JSON callback and uses its status to move on, stay
 * quietly, or show the SDK's message.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;

import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.ToastUtil;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;

import org.json.JSONObject;

/**
 * 处方签章: downloads the signing certificate to this phone for the doctor's mobile number. A
 * doctor without a real-name id (ywx_openid) is sent to YwxVerifyFailActivity first; once the
 * certificate is here, YwxSignManageActivity takes over.
 */
public class YwxRegisterActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.ywx_register_layout;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.title_text)).setText("处方签章");
        ((TextView) findViewById(R.id.mobile_tv)).setText("证书绑定手机号：" + StringUtils.numSercurity(User.getInstance().getMobile()));
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.register_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.register_btn:
                downloadCert();
                break;
        }
    }

    private void downloadCert() {
        // Without an openid no download is tried; this screen is not finished, so the doctor comes
        // back to it after the real-name form.
        if (StringUtils.isNull(User.getInstance().getYwx_openid())) {
            startActivity(new Intent(this, YwxVerifyFailActivity.class));
            return;
        }
        showLoadingDialog();
        // The download is keyed by the client id and the User's mobile number, and the SDK reports
        // back with a JSON string.
        BJCASDK.getInstance().certDown(this, "YOUR_BJCA_CLIENT_ID", User.getInstance().getMobile(), new YWXListener() {
            @Override
            public void callback(String result) {
                // The dialog is dismissed before parsing, so it also closes when the result is not
                // valid JSON.
                dismissDialog();
                try {
                    JSONObject resultObj = new JSONObject(result);
                    // optString gives "" for a missing status, so the comparisons below never meet
                    // null, and "" falls into the message branch.
                    String status = resultObj.optString("status");
                    // 3000 is the user backing out of the SDK's own page; nothing to say then.
                    if (status.equals("0")) {
                        ToastUtil.show("证书下载成功");
                        startActivity(new Intent(YwxRegisterActivity.this, YwxSignManageActivity.class));
                        // Finishing here keeps this screen from reappearing when the doctor
                        // presses back on the management screen.
                        finish();
                    } else if (!status.equals("3000")) {
                        ToastUtil.show(resultObj.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
