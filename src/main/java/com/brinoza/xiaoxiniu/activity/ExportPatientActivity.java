/*
 * Lets the doctor request an export of their patient data to an email address. The address is
 * trimmed and checked for presence and then for format, with a toast for each failure. A
 * confirmation dialog with a privacy warning follows, and only its OK button sends the export
 * request. On success the request only shows a toast and stores nothing locally.
 */
package com.brinoza.xiaoxiniu.activity;

import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyy.common.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;

import java.util.TreeMap;

public class ExportPatientActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.tips_tv)
    TextView tipsTv;


    @Override
    protected int getLayoutId() {
        return R.layout.export_patient_layout;
    }

    @Override
    protected void initData() {
        title.setText("患者导出");
        // Html.fromHtml renders the <b> part as bold text.
        tipsTv.setText(Html.fromHtml("1、请输入您的正确邮箱，点击<b>【申请导出】</b>进行提交；"));
    }

    @OnClick({R.id.btn_left, R.id.btn_export})
    public void onClick(View view) {

        if (isFastClick()) return;

        int id = view.getId();
        if (id == R.id.btn_left) {
            finish();

        } else if (id == R.id.btn_export) {
            exportTips();

        }
    }

    private void exportTips() {
        // The address is trimmed, so an input of only spaces fails the empty check. It is final so
        // the dialog callback can capture it.
        final String emailAddress = email.getText().toString().trim();
        if (StringUtils.isNull(emailAddress)) {
            showToast("请填写您的邮箱");
            return;
        }
        if (!StringUtils.isEmail(emailAddress)) {
            showToast("请填写正确的邮箱");
            return;
        }

        CustomDialog dialog = new CustomDialog(this);
        // No dialog is shown once the activity is destroyed, because showing a dialog on a
        // destroyed activity fails.
        if (isDestroyed()) return;
        dialog.show();
        dialog
                .setCustomTitleText("温馨提示")
                .setCustomContentText("导出数据涉及患者隐私，仅可作为您个人管理患者用途，如有信息泄露行为，由此行为产生的一切后果，其责任由医生个人承担")//内容
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确定");
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // Only the OK button sends the request; cancel does nothing here.
                exportPatient(emailAddress);
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    private void exportPatient(String email) {
        TreeMap<Object, Object> hashMap = new TreeMap<>();
        hashMap.put("email", email);
        // The request carries only the email parameter, which goes through
        // SecurityUtils.createParams.
        PostRequest<String> request = OkGo.<String>post("https://d.clinic.example/app/patient/export").params(SecurityUtils.createParams(getApplicationContext(), hashMap));
        request.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                showToast("申请成功，请勿重复申请");
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

            }
        });
    }
}
