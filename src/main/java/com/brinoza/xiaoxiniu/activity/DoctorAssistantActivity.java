/*
 * Shows the doctor's current assistant, or an empty state, and opens the assistant editor. Each
 * onResume posts an empty signed parameter map to the assistant-list endpoint and stores the
 * decoded response in model. It then toggles the two panels and the button label by whether the
 * relation carries an assistant id. The click handler serializes that same model to JSON for
 * AddDoctorAssistantActivity, so the editor receives whatever the last successful load returned.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.gyy.common.utils.SPUtils;
import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.Util;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.CurrentAssistentInfoModel;
import com.brinoza.xiaoxiniu.bean.callback.DecryptModelCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;

import java.util.TreeMap;

public class DoctorAssistantActivity extends BaseActivity {

    @BindView(R.id.assistant_bg_parent)
    LinearLayout assistantBgParent;
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.no_assistent_parent)
    LinearLayout noAssistentParent;
    @BindView(R.id.assistant_info_parent)
    RelativeLayout assistantInfoParent;
    @BindView(R.id.assistant_info)
    TextView assistantInfo;
    @BindView(R.id.add_btn)
    TextView addBtn;

    /**
     * Holds the last successful response. It is written only in onSuccess and read by the click
     * handler, and stays null until the first response arrives.
     */
    private CurrentAssistentInfoModel model;

    @Override
    protected int getLayoutId() {
        return R.layout.doctor_assistant_layout;
    }

    @Override
    protected void initData() {
        title.setText("医师助手");
        // Stores true under "assistant_red_point" in shared preferences each time the screen is
        // set up.
        SPUtils.init(mContext).putBoolean("assistant_red_point",true);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) assistantBgParent.getLayoutParams();
        // Height follows display width at the fixed ratio 1125/2029. Multiplying before dividing
        // keeps integer precision: a width of 1080 gives 1215000 / 2029 = 598 px. The cast
        // requires the view's parent to be a FrameLayout.
        params.height = Util.getDisplayWidth(mContext) * 1125 / 2029;
        assistantBgParent.setLayoutParams(params);
    }

    @OnClick({R.id.btn_left, R.id.assistant_info_parent, R.id.add_btn})
    public void onClick(View view) {
        // Taps that isFastClick reports as too quick are dropped, so the editor is not started
        // twice.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.assistant_info_parent:
            // Both the info row and the button open the same editor; the label set in onSuccess
            // decides whether the button reads as add or edit.
            case R.id.add_btn://编辑助手信息
                Intent intent = new Intent(mContext, AddDoctorAssistantActivity.class);
                intent.putExtra("model", JSON.toJSONString(model));
                startActivity(intent);
                break;

        }
    }

    /**
     * 获取助手信息
     */
    private void getAssistentInfo() {
        showLoadingDialog();

        // No business fields are sent, but the empty map still goes through
        // SecurityUtils.createParams.
        TreeMap<Object, Object> map = new TreeMap<>();
        PostRequest post = OkGo.post("https://d.service.example/app/assistant/assistant-list").params(SecurityUtils.createParams(getApplicationContext(), map));
        post.execute(new DecryptModelCallback<CurrentAssistentInfoModel>(mContext, CurrentAssistentInfoModel.class) {
            @Override
            public void onSuccess(Response<CurrentAssistentInfoModel> response) {
                dismissDialog();
                model = response.body();
                // A null or empty assistant id, as judged by StringUtils.isNull, means there is no
                // assistant: the empty panel is shown and the info row is hidden.
                if (StringUtils.isNull(model.getRelation().getAssistant_id())) {
                    noAssistentParent.setVisibility(View.VISIBLE);
                    assistantInfoParent.setVisibility(View.GONE);
                    addBtn.setText("点击添加助手");
                    //没有助手
                } else {
                    noAssistentParent.setVisibility(View.GONE);
                    assistantInfoParent.setVisibility(View.VISIBLE);
                    addBtn.setText("编辑助手信息");
                    //有助手
                    assistantInfo.setText(model.getRelation().getAlias() + " " + model.getRelation().getMobile());
                }
            }

            @Override
            public void onError(Response<CurrentAssistentInfoModel> response) {
                super.onError(response);
                // On failure the panels keep whatever state the previous load left.
                dismissDialog();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in initData refreshes the panels each time the screen returns
        // from the editor.
        getAssistentInfo();
    }
}
