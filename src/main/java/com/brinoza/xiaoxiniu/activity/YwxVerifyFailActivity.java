/*
 * A form for name and ID number that posts both, together with the User's mobile number, to the
 * server and stores the ywx_openid it returns. initData prefills the fields from User, and submit
 * checks them locally before the request. On success, both the openid and the ID number are
 * written back to User and the screen closes.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyy.common.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.util.CommonUtils;

import java.util.TreeMap;

/**
 * 实名认证: shown when the doctor has no signing id (ywx_openid), so the prescription seal and
 * the dosage forms that need it are closed. The doctor sends name and ID number again; the answer
 * carries the new ywx_openid, after which the certificate can be downloaded.
 */
public class YwxVerifyFailActivity extends BaseActivity implements View.OnClickListener {
    private EditText realNameEt;
    private EditText idCardEt;

    @Override
    protected int getLayoutId() {
        return R.layout.ywx_verify_fail_layout;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.title_text)).setText("实名认证");
        ((TextView) findViewById(R.id.fail_tips_tv)).setText("您的处方签章实名认证未完成或未通过，暂无法使用处方签章。请核对姓名与身份证号后重新提交。");
        realNameEt = findViewById(R.id.real_name_et);
        idCardEt = findViewById(R.id.id_card_et);
        StringUtils.inputChineseFilter(realNameEt, 6);
        // Each field is prefilled only when User already holds a value for it.
        if (StringUtils.notNull(User.getInstance().getName())) {
            realNameEt.setText(User.getInstance().getName());
        }
        if (StringUtils.notNull(User.getInstance().getId_card_code())) {
            idCardEt.setText(User.getInstance().getId_card_code());
        }
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        findViewById(R.id.service_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.submit_btn:
                submit();
                break;
            case R.id.service_btn:
                CommonUtils.showServiceDialog(this);
                break;
        }
    }

    private void submit() {
        final String name = realNameEt.getText().toString().trim();
        // Upper-casing lets a lowercase "x" check character pass the pattern below.
        final String idCard = idCardEt.getText().toString().trim().toUpperCase();
        // The name must be at least two characters after trimming.
        if (name.length() < 2) {
            showToast("请输入正确的姓名");
            return;
        }
        // Exactly 18 characters: 17 digits and then a digit or X. A 15-digit number is rejected.
        if (!idCard.matches("\\d{17}[\\dX]")) {
            showToast("请输入正确的身份证号");
            return;
        }
        // The TreeMap keeps the keys in sorted order when createParams reads them.
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("name", name);
        map.put("id_card_code", idCard);
        map.put("mobile", User.getInstance().getMobile());
        showLoadingDialog();
        OkGo.<String>post("https://d.clinic.example/app/user/ywx-verify")
                .params(SecurityUtils.createParams(this, map))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissDialog();
                        // The body is read as a JSON object; a missing or empty ywx_openid means
                        // the check failed, and User is left unchanged.
                        String openId = JSON.parseObject(response.body()).getString("ywx_openid");
                        if (StringUtils.isNull(openId)) {
                            showToast("实名认证未通过，请核对后重新提交");
                            return;
                        }
                        User.getInstance().setYwx_openid(openId);
                        // The upper-cased number that was sent is stored, so the next prefill
                        // shows exactly what passed.
                        User.getInstance().setId_card_code(idCard);
                        showToast("实名认证成功");
                        // When this screen was opened from YwxRegisterActivity, that screen is
                        // still underneath, so the doctor can start the download again.
                        finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }
}
