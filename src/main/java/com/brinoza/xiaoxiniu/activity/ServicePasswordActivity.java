/*
 * Sets or resets the prescription service password. The intent extra "type" equal to 1 selects
 * reset mode, which shows the ID-card row and requires its last six digits. On save, the inputs
 * are checked and the new password is posted to the set-psw endpoint with parameters built by
 * SecurityUtils. On success, the User prescription-password flag is set to 1 and the screen
 * closes.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;

import java.util.TreeMap;

public class ServicePasswordActivity extends BaseActivity {
    @BindView(R.id.password_et)
    EditText passwrodEt;
    @BindView(R.id.password_repeat_et)
    EditText passwrodRepeatEt;
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.save_btn)
    TextView saveBtn;
    @BindView(R.id.idcard_et)
    EditText idcardEt;
    @BindView(R.id.idcard_title_tv)
    TextView idcardTitle;
    @BindView(R.id.idcard_layout)
    LinearLayout idcardLayout;
    @BindView(R.id.password_title)
    TextView passwordTitle;
    /**
     * Chosen once in initData from the "type" extra; any value other than 1, including the default
     * 0, means first-time setup.
     */
    private boolean isChange=false;

    @Override
    protected void initData() {
        title.setText("设置服务密码");
        isChange=getIntent().getIntExtra("type",0)==1;
        if(isChange){
            idcardTitle.setVisibility(View.VISIBLE);
            idcardLayout.setVisibility(View.VISIBLE);
            passwordTitle.setText("密码重置（开具药方确认发送时使用）");
            saveBtn.setText("确认修改");
        }else{
            idcardTitle.setVisibility(View.GONE);
            idcardLayout.setVisibility(View.GONE);
            passwordTitle.setText("药方服务密码（开具药方确认发送时使用）");
            saveBtn.setText("保存");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.service_password_layout;
    }

    @OnClick({R.id.btn_left, R.id.save_btn})
    public void onClick(View view) {
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.save_btn:
                verify();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure: ID card (reset mode only), password,
     * repeat, then equality. Each length check only requires at least 6 characters after trimming
     * and does not check digits, so "1234567" passes. The ID-card text is trimmed even when its
     * row is hidden.
     */
    private void verify() {
        String idCard=idcardEt.getText().toString().trim();
        if(isChange&&idCard.length()<6){
            showToast("请输入身份证后6位");
            return;
        }
        String password = passwrodEt.getText().toString().trim();
        String rePassword = passwrodRepeatEt.getText().toString().trim();
        if (password.length() < 6) {
            showToast("请输入6位数字密码");
            return;
        }
        if (rePassword.length() < 6) {
            showToast("请输入6位数字确认密码");
            return;
        }
        if (!password.equals(rePassword)) {
            showToast("密码输入不一致");
            return;
        }
        // TreeMap keeps the keys in sorted order before SecurityUtils.createParams receives them.
        // id_card is only included in reset mode.
        TreeMap urlParams = new TreeMap();
        if(isChange){
            urlParams.put("id_card",idCard);
        }
        urlParams.put("new_psw", password);
        urlParams.put("confim_psw", rePassword);
        OkGo.<String>post("https://d.clinic.example/app/user/set-psw")
                .params(SecurityUtils.createParams(getApplicationContext(), urlParams))
                .execute(new StringCallback<String>(ServicePasswordActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The toast text follows the mode. Marking the password as set on User
                        // lets other screens see it without reloading.
                        showToast(isChange?"重置成功":"设置成功");
                        User.getInstance().setPrescription_psw(1);
                        finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Error handling is left entirely to the shared StringCallback; the screen
                        // stays open so the user can retry.
                        super.onError(response);
                    }
                });
    }
}
