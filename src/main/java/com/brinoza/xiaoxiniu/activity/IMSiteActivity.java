/*
 * Lets the user view and change the per-use price of the image-and-text consultation service, and
 * switch the free-consultation flag on or off. initData fills the screen from the User singleton.
 * The switch's click goes to whetherGive, and the price button opens an input dialog whose OK
 * button goes to setServiceFee. Both setters post a sorted parameter map through
 * SecurityUtils.createParams, and they change the screen and the User singleton only after the
 * server reports success, so a failed request leaves everything as it was.
 */
package com.brinoza.xiaoxiniu.activity;

import android.text.Html;
import android.view.View;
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
import com.brinoza.xiaoxiniu.view.dialog.InputDialog;

import java.util.TreeMap;

public class IMSiteActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.service_flag)
    TextView serviceFlag;
    @BindView(R.id.service_description1)
    TextView serviceDescription1;
    @BindView(R.id.btn_check)
    View btnCheck;
    /**
     * Mirrors whether free consultation is on; initData sets it from the User singleton, and
     * whetherGive flips it only after a successful request.
     */
    private boolean isCheck = true;

    @Override
    protected int getLayoutId() {
        return R.layout.im_site_layout;
    }

    @Override
    protected void initData() {
        title.setText("图文咨询设置");
        // The stored fee is in hundredths of a yuan (setServiceFee multiplies by 100), and integer
        // division turns 1500 into "15元/次".
        serviceFlag.setText(User.getInstance().getFee() / 100 + "元/次");
        serviceFlag.setTextColor(getResources().getColor(R.color._f1be24));
        // A flag value of 1 means on; any other value counts as off, both for this field and for
        // the switch drawable.
        isCheck = User.getInstance().getFree_consult_flag() == 1;
        btnCheck.setBackgroundResource(User.getInstance().getFree_consult_flag() == 1 ? R.drawable.prescription_switch_open : R.drawable.prescription_switch_close);
        serviceDescription1.setText(Html.fromHtml("1.此价格为您在本平台提供图文复诊咨询服务的单次费用，设置后即刻生效；<br>2.单次复诊咨询服务定义：患者支付成功开始计算时间，48h内有效；有效期内患者与您交流不限次数；若您确认已解决患者问题，可提前结束本次咨询；<br>3.若您在<font color=\"#dc6142\">患者购买服务后的48h内未回复(开方、问诊单、随访单、出诊信息不计为回复)，平台自动发起超时未回复退款</font>，本次咨询费用将原路退还给患者。"));
        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whetherGive();
            }
        });
    }

    @OnClick({R.id.btn_left, R.id.service_btn_1})
    public void onClick(View view) {
        // Returns early when isFastClick flags a rapid repeat tap.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.service_btn_1:
                picSite();
                break;
        }
    }

    private void whetherGive() {
        TreeMap<Object, Object> map = new TreeMap<>();
        // The requested state is the opposite of the current one and is captured as final, so the
        // callback applies exactly what was sent; for example, isCheck true sends
        // free_consult_flag 0.
        final boolean target = !isCheck;
        map.put("free_consult_flag", target ? 1 : 0);
        OkGo.<String>post("https://api.clinic.example/app/user/set-free-consult").params(SecurityUtils.createParams(this, map))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        isCheck = target;
                        btnCheck.setBackgroundResource(isCheck ? R.drawable.prescription_switch_open : R.drawable.prescription_switch_close);
                        // Keeps the User singleton in step so that initData shows the new state
                        // the next time the screen opens.
                        User.getInstance().setFree_consult_flag(isCheck ? 1 : 0);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    private void picSite() {
        final InputDialog inputDialog = new InputDialog(this);
        if (this.isDestroyed()) {
            return;
        }
        inputDialog.show();
        // Pre-fills the box with the current price by stripping the unit from the label, so
        // "15元/次" becomes "15".
        inputDialog.setCustomTitleText("设置图文咨询费用").setCustomEditText(serviceFlag.getText().toString().trim().replaceAll("元/次", ""))
                .setCustomEditTextHint("请输入您想设置的价格，默认为15元")
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确定");
        inputDialog.setOnClickListener(new InputDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                setServiceFee(inputDialog.getCustomEditText());
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });

    }

    /**
     * Accepts only whole numbers from 0 to 500 inclusive; empty text, decimals such as "15.5" and
     * values beyond int range all throw NumberFormatException and get the same toast.
     */
    private void setServiceFee(final String serviceFee) {
        // 输入为空或不是整数
        try {
            Integer.parseInt(serviceFee);
        } catch (NumberFormatException e) {
            showToast("请设置0-500之间的任意整数");
            return;
        }
        if (Integer.parseInt(serviceFee) > 500 || Integer.parseInt(serviceFee) < 0) {
            showToast("请设置0-500之间的任意整数");
            return;
        }
        TreeMap<Object, Object> map = new TreeMap<>();
        // The server receives whole yuan, while the local copy is scaled by 100: entering 20 sends
        // 20 and stores 2000.
        map.put("service_fee", Integer.parseInt(serviceFee));
        OkGo.<String>post("https://api.clinic.example/app/user/set-service-fee").params(SecurityUtils.createParams(this, map))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        showToast("设置成功");
                        User.getInstance().setFee(Integer.parseInt(serviceFee) * 100);
                        serviceFlag.setText(Integer.parseInt(serviceFee) + "元/次");
                        serviceFlag.setTextColor(getResources().getColor(R.color._f1be24));
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }
}
