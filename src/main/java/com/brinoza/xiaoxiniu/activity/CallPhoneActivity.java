/*
 * Shows a call-request screen that pairs the signed-in doctor, read from the User singleton, with
 * a patient whose avatar, name and mobile come from Intent extras. The patient number is displayed
 * through StringUtils.numSercurity instead of as given. Tapping the call button posts the order
 * number to the phone-call endpoint.
 */
package com.brinoza.xiaoxiniu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gyy.common.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;

import java.util.TreeMap;

public class CallPhoneActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.doctor_avatar)
    ImageView doctor_avatar;
    @BindView(R.id.patient_avatar)
    ImageView patient_avatar;
    @BindView(R.id.doctor_name)
    TextView doctor_name;
    @BindView(R.id.doctor_phone)
    TextView doctor_phone;
    @BindView(R.id.patient_name)
    TextView patient_name;
    @BindView(R.id.patient_phone)
    TextView patient_phone;

    /**
     * The only value sent with the call request.
     */
    private String order_no;

    private String avatar;
    private String name;
    private String mobile;

    @Override
    protected int getLayoutId() {
        return R.layout.call_phone_layout;
    }

    @Override
    protected void initData() {
        title.setText("通话请求");

        order_no = getIntent().getStringExtra("order_no");
        avatar = getIntent().getStringExtra("avatar");
        name = getIntent().getStringExtra("name");
        // The mobile number arrives under the key patient_mobile, not mobile.
        mobile = getIntent().getStringExtra("patient_mobile");

        // Glide loads the avatars asynchronously, with the requests tied to this activity's
        // lifecycle.
        Glide.with(this).load(User.getInstance().getAvatar()).into(doctor_avatar);
        doctor_name.setText(User.getInstance().getName());
        doctor_phone.setText(User.getInstance().getMobile());

        Glide.with(this).load(avatar).into(patient_avatar);
        patient_name.setText(name);
        patient_phone.setText(StringUtils.numSercurity(mobile));
    }

    @OnClick({R.id.btn_left, R.id.btn_call_phone})
    public void onClick(View v) {
        // A click flagged by isFastClick is dropped before any case runs.
        if (isFastClick()) return;
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_call_phone:
                callPhone();
                break;
        }
    }

    /**
     * Builds a one-entry map and turns it into params with the application context rather than the
     * activity. The success handler reads nothing from the reply, and the screen stays open.
     */
    private void callPhone() {
        TreeMap<Object, Object> map = new TreeMap<>();
        map.put("order_no", order_no);
        OkGo.<String>post("https://d.clinic.example/app/phone/call")
                .params(SecurityUtils.createParams(getApplicationContext(), map))
                .execute(new StringCallback<String>(this) {
                    @Override
                    public void onError(Response<String> response) {
                        // Error handling is left to StringCallback.
                        super.onError(response);

                    }

                    @Override
                    public void onSuccess(Response<String> response) {

                    }
                });
    }
}
