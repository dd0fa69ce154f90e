/*
 * Shows the service settings menu. initData picks the tip text from the User's pre_psw_status and
 * sets the title. onClick closes the screen or opens one of four sub-settings screens (drug site,
 * picture service, phone service, greeting message). Each screen opens only when the User passes
 * the same status and login-type check; otherwise the verification dialog from CommonUtils is
 * shown.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.util.CommonUtils;

public class ServiceSettingActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.drug_site_tips)
    TextView drugSiteTips;

    @Override
    protected void initData() {
        title.setText("服务设置");
        // A status of 0 gives a tip without the prescription-password item; any other value
        // includes it.
        drugSiteTips.setText(User.getInstance().getPre_psw_status() == 0 ? "设置医事服务费默认比例、随访" : "设置开方密码、医事服务费默认比例、随访");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.service_setting_layout;
    }

    @OnClick({R.id.btn_left, R.id.drug_site_btn, R.id.pic_service_btn, R.id.phone_service_btn, R.id.welcome_message_btn})
    public void onClick(View view) {
        // Repeated taps within the fast-click window are ignored before any branch runs.
        if (isFastClick()) return;
        Intent intent = null;
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.drug_site_btn:
                // The screen opens when the status is 4, 7 or 8, or whenever the login type is not
                // 1118481; otherwise the verify dialog is shown. The same condition is repeated in
                // all four cases below, so a change to it must be made in each.
                if ((User.getInstance().getStatus() == 4 || User.getInstance().getStatus() == 7 || User.getInstance().getStatus() == 8)
                        || User.getInstance().getLoginType(mContext) != 1118481) {
                    intent = new Intent(this, DrugSiteActivity.class);
                    startActivity(intent);
                } else {
                    // Shows the verification dialog instead of opening the drug site screen.
                    CommonUtils.showVerifyDialog(this);
                }
                break;
            case R.id.pic_service_btn:
                if ((User.getInstance().getStatus() == 4 || User.getInstance().getStatus() == 7 || User.getInstance().getStatus() == 8)
                        || User.getInstance().getLoginType(mContext) != 1118481) {
                    // Reached under the same condition as the drug site case.
                    intent = new Intent(this, IMSiteActivity.class);
                    startActivity(intent);
                } else {
                    CommonUtils.showVerifyDialog(this);
                }
                break;
            case R.id.phone_service_btn:
                if ((User.getInstance().getStatus() == 4 || User.getInstance().getStatus() == 7 || User.getInstance().getStatus() == 8)
                        || User.getInstance().getLoginType(mContext) != 1118481) {
                    // Opens the phone service settings screen.
                    intent = new Intent(this, PhoneSiteActivity.class);
                    startActivity(intent);
                } else {
                    CommonUtils.showVerifyDialog(this);
                }
                break;
            case R.id.welcome_message_btn:
                if ((User.getInstance().getStatus() == 4 || User.getInstance().getStatus() == 7 || User.getInstance().getStatus() == 8)
                        || User.getInstance().getLoginType(mContext) != 1118481) {
                    // Opens the greeting message settings screen.
                    intent = new Intent(this, GreetingSiteActivity.class);
                    startActivity(intent);
                } else {
                    CommonUtils.showVerifyDialog(this);
                }
                break;
        }
    }
}
