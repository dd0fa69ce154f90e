/*
 * Reads the certificate details from the BJCA SDK and shows its state, end time and signing
 * account, with actions to renew or remove it. loadCertInfo runs from initData and again after a
 * successful renewal, and when the SDK reports no local certificate it swaps to the register
 * screen. The expiry state is computed from the end time and current time strings in the SDK's
 * answer, not from the phone's clock. Removal goes through a confirmation dialog and closes the
 * screen afterwards.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;

import com.alibaba.fastjson.JSON;
import com.gyy.common.utils.ToastUtil;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.YwxUserInfoModel;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 签章管理: the signing certificate on this phone, its end date and whether it is valid, running
 * out (under 15 days, as the mine page warns) or expired; it can be renewed or removed. Without a
 * certificate the screen hands over to YwxRegisterActivity.
 */
public class YwxSignManageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The same client id is passed to getUserInfo and certUpdate.
     */
    private static final String CLIENT_ID = "YOUR_BJCA_CLIENT_ID";

    private TextView certStateTv, certEndTimeTv, openIdTv;

    @Override
    protected int getLayoutId() {
        return R.layout.ywx_sign_manage_layout;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.title_text)).setText("签章管理");
        certStateTv = findViewById(R.id.cert_state_tv);
        certEndTimeTv = findViewById(R.id.cert_end_time_tv);
        openIdTv = findViewById(R.id.open_id_tv);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.update_btn).setOnClickListener(this);
        findViewById(R.id.clear_btn).setOnClickListener(this);
        loadCertInfo();
    }

    @Override
    public void onClick(View view) {
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.update_btn:
                updateCert();
                break;
            case R.id.clear_btn:
                clearCertDialog();
                break;
        }
    }

    private void loadCertInfo() {
        // The screen finishes as it hands over, so back does not return to an empty management
        // page.
        if (!BJCASDK.getInstance().existsCert(this)) {
            startActivity(new Intent(this, YwxRegisterActivity.class));
            finish();
            return;
        }
        BJCASDK.getInstance().getUserInfo(this, CLIENT_ID, new YWXListener() {
            @Override
            public void callback(String result) {
                try {
                    JSONObject resultObj = new JSONObject(result);
                    // A non-zero status shows the SDK's message, and the three text views keep
                    // their layout text.
                    if (!resultObj.optString("status").equals("0")) {
                        ToastUtil.show(resultObj.optString("message"));
                        return;
                    }
                    YwxUserInfoModel model = JSON.parseObject(result, YwxUserInfoModel.class);
                    // Both times are parsed with this pattern; a string that does not match
                    // throws, the catch below logs it, and the views stay unchanged.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date endTime = format.parse(model.getEndTime());
                    Date nowTime = format.parse(model.getNowTime());
                    // Integer division truncates to whole days: 14 days and 23 hours left gives 14
                    // and shows as running out, while exactly 15 days shows as valid.
                    long day = (endTime.getTime() - nowTime.getTime()) / (24 * 60 * 60 * 1000);
                    // Expiry is tested with before() rather than with day, because an end time 12
                    // hours in the past also gives day 0.
                    if (endTime.before(nowTime)) {
                        certStateTv.setText("已过期，请更新证书");
                        certStateTv.setTextColor(Color.parseColor("#db4249"));
                    } else if (day < 15) {
                        certStateTv.setText("即将过期（剩余" + day + "天）");
                        certStateTv.setTextColor(Color.parseColor("#ed8732"));
                    } else {
                        certStateTv.setText("有效");
                        certStateTv.setTextColor(Color.parseColor("#333333"));
                    }
                    certEndTimeTv.setText("有效期至：" + model.getEndTime());
                    openIdTv.setText("签章账号：" + model.getOpenId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void updateCert() {
        showLoadingDialog();
        BJCASDK.getInstance().certUpdate(this, CLIENT_ID, new YWXListener() {
            @Override
            public void callback(String result) {
                dismissDialog();
                try {
                    JSONObject resultObj = new JSONObject(result);
                    String status = resultObj.optString("status");
                    if (status.equals("0")) {
                        ToastUtil.show("证书更新成功");
                        // Reloading shows the new end time, and it goes through the existence
                        // check again.
                        loadCertInfo();
                    } else if (!status.equals("3000")) {
                        ToastUtil.show(resultObj.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void clearCertDialog() {
        // The dialog is shown first and then given its texts and listener.
        CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCustomTitleText("提示")
                .setCustomContentText("清除后需重新下载证书才能使用处方签章，确定清除？")
                .setCustomContentGravity(Gravity.CENTER)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确定")
                .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        // The screen closes right after the clear, without reloading the
                        // certificate info.
                        BJCASDK.getInstance().clearCert(getApplicationContext());
                        ToastUtil.show("证书已清除");
                        finish();
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {
                    }
                });
    }
}
