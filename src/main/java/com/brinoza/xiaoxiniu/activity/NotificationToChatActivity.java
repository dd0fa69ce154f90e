package com.brinoza.xiaoxiniu.activity;

import com.gyy.common.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.PatientInfoModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.fragment.HomeFragment;
import com.brinoza.xiaoxiniu.security.SecurityUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Opens the chat with the patient named by "pid" (with or without the "pat" prefix of the IM
 * account) from a push, a system message or a finished prescription: it loads the patient into
 * User's current-patient fields, which the chat title reads, starts P2PMessageActivity and
 * closes. The customer-service account opens ServiceMessageActivity.
 */
public class NotificationToChatActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.loading_dialog_view;
    }

    @Override
    protected void initData() {
        String pid = getIntent().getStringExtra("pid");
        if (StringUtils.isNull(pid)) {
            finish();
            return;
        }
        // The customer-service account has its own chat.
        if (HomeFragment.SERVICE_ACCOUNT.equals(pid)) {
            Map<String, Object> maps = new HashMap<>();
            maps.put("name", "客服小助手");
            maps.put("avatar", "");
            ServiceMessageActivity.start(this, pid, null, maps, null, false);
            finish();
            return;
        }
        final String patientId = pid.replace("pat", "");
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("pid", patientId);
        OkGo.<PatientInfoModel>post("https://d.hospital.example/app/patient/info")
                .params(SecurityUtils.createParams(getApplicationContext(), params))
                .execute(new ModelCallback<PatientInfoModel>(this, PatientInfoModel.class) {
                    @Override
                    public void onSuccess(Response<PatientInfoModel> response) {
                        PatientInfoModel model = response.body();
                        User.getInstance().currentPatientAvatar = model.getAvatar();
                        User.getInstance().currentPatientName = model.getName();
                        User.getInstance().currentPatientAlias = model.getAlias();
                        User.getInstance().currentPatientMobile = model.getMobile();
                        User.getInstance().currentPatientSex = String.valueOf(model.getSex());
                        User.getInstance().currentPatientAge = model.getAge();
                        P2PMessageActivity.start(NotificationToChatActivity.this, "pat" + patientId, null);
                        finish();
                    }

                    @Override
                    public void onError(Response<PatientInfoModel> response) {
                        super.onError(response);
                        finish();
                    }
                });
    }
}
