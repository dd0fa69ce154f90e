/*
 * Lets the user view and change the fee charged per phone consultation, and opens a web page for
 * setting consultation time slots. initData shows the fee stored in User divided by 100 with a
 * per-call suffix, plus an HTML description of the service rules. Tapping the fee button opens an
 * InputDialog prefilled with the shown number. Confirming it runs setDialFee, which validates the
 * input and posts it; on success it stores the value times 100 in User and refreshes the label.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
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
import com.brinoza.xiaoxiniu.view.AdvisoryWebView;
import com.brinoza.xiaoxiniu.view.dialog.InputDialog;

import java.net.URLEncoder;
import java.util.TreeMap;

public class PhoneSiteActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;

    @BindView(R.id.dial_flag)
    TextView dialFlag;

    @BindView(R.id.service_description2)
    TextView serviceDescription2;

    @Override
    protected void initData() {
        title.setText("电话咨询设置");
        // User keeps the fee in hundredths, matching the times-100 store in setDialFee, so a
        // stored 2000 shows as 20元/次.
        dialFlag.setText(User.getInstance().getDial_fee() / 100 + "元/次");
        dialFlag.setTextColor(getResources().getColor(R.color._f1be24));
        // Html.fromHtml turns the <br> tags into line breaks and the font tag into colored text
        // for the last rule.
        serviceDescription2.setText(Html.fromHtml(
                "1.此价格为您在本平台提供电话复诊咨询服务的单次费用，设置后即刻生效；<br>" +
                "2.您在一天内可设置多个时间段，每个时间段为30分钟，" +
                "且在单个时间段内限制设定最多可服务2位患者；<br>" +
                "3.在您设置的时间段内，及前后15分钟均可给患者拨打电话。"+ "<font color=\"#dc6142\">超时未拨打电话，平台自动发起超时未拨打退款</font>。"));
    }

    @OnClick({R.id.btn_left, R.id.service_btn_2, R.id.service_btn_3})
    public void onClick(View view) {
        if (isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.service_btn_2:
                phoneSite();
                break;
            case R.id.service_btn_3:
                Intent intent = new Intent(this, AdvisoryWebView.class);
                intent.putExtra("title", "电话咨询时间设置");
                // The page receives the user's token URL-encoded in the query string, plus a
                // source marker.
                intent.putExtra("url", "https://d.backend.example/personal-info/set-phone-time?tk=" + URLEncoder.encode(User.getInstance().getToken(PhoneSiteActivity.this)) + "&source_from=android");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void phoneSite() {
        InputDialog inputDialog = new InputDialog(this);
        // Returns before showing the dialog if the activity is already destroyed.
        if (isDestroyed()) {
            return;
        }
        inputDialog.show();
        // The setters run after show(); the prefill strips the per-call suffix from the label so
        // only the number, such as 20, is edited.
        inputDialog.setCustomTitleText("设置电话咨询费用")
                .setCustomEditText(dialFlag.getText().toString().trim().replaceAll("元/次", ""))
                .setCustomEditTextHint("请输入您想设置的价格，默认为20元")
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确定");
        inputDialog.setOnClickListener(new InputDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // The raw entered text goes to setDialFee, which does the validation.
                setDialFee(inputDialog.getCustomEditText());
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }

    private void setDialFee(final String dialFee) {
        try {
            // Rejects anything that is not a plain integer, such as "20.5", "abc" or an empty
            // string, before the range check parses it again.
            Integer.parseInt(dialFee);
        } catch (NumberFormatException e) {
            showToast("请设置0-500之间的任意整数");
            return;
        }

        // Bounds are inclusive: 0 and 500 pass, while 501 and -1 are rejected.
        if (Integer.parseInt(dialFee) > 500 || Integer.parseInt(dialFee) < 0) {
            showToast("请设置0-500之间的任意整数");
            return;
        }

        // TreeMap keeps the parameters ordered by key before SecurityUtils.createParams turns them
        // into request params.
        TreeMap<Object, Object> treeMap = new TreeMap<Object, Object>();
        treeMap.put("dial_fee", Integer.parseInt(dialFee));

        OkGo.<String>post("https://d.backend.example/app/user/set-dial-fee")
                .params(SecurityUtils.createParams(this, treeMap))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        showToast("设置成功");
                        // Local state changes only after the server accepts; input 30 stores 3000
                        // and shows 30元/次.
                        User.getInstance().setDial_fee(Integer.parseInt(dialFee) * 100);
                        dialFlag.setText(Integer.parseInt(dialFee) + "元/次");
                        dialFlag.setTextColor(getResources().getColor(R.color._f1be24));
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Failures are left to StringCallback's own handling, and the label keeps
                        // its old value.
                        super.onError(response);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.phone_site_layout;
    }
}
