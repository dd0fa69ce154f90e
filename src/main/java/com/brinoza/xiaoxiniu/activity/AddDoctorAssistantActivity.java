/*
 * Runs one screen that either adds a doctor's assistant or manages an existing one, decided once
 * in initData by whether the passed-in relation has an assistant_id. initData parses the "model"
 * extra into the shared model field and sets isAdd. Both of these then drive the labels, the
 * prefilled fields and which request is sent. onClick routes taps: the right button opens a
 * confirm dialog whose OK calls deleteAssistant, and the add button validates input before
 * submitAssistant posts. Each request shows a loading dialog, dismisses it on success or error,
 * and finishes the screen only on success.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.gyy.common.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.CurrentAssistentInfoModel;
import com.brinoza.xiaoxiniu.bean.callback.DecryptStringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;

import java.util.TreeMap;

/*************************************
 * 添加/删除/修改 医师助手
 *
 * 如果医师没有助手（assistant_id 为空）
 *      该页面判断是添加助手操作
 * 如果医师有助手
 *      该页面判断是管理/删除 助手操作
 *
 *************************************/
public class AddDoctorAssistantActivity extends BaseActivity {

    /**
     * Set in initData and read again by the click handlers and both requests, so initData must run
     * before any of them.
     */
    private CurrentAssistentInfoModel model;
    /**
     * True when StringUtils.isNull finds the relation's assistant_id empty; it never changes
     * afterwards.
     */
    boolean isAdd;

    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.assistant_name_et)
    EditText assistantNameEt;
    @BindView(R.id.phone_num_et)
    EditText phoneNumEt;
    @BindView(R.id.fast_input_btn)
    RelativeLayout fastInputBtn;
    @BindView(R.id.fast_input_text)
    TextView fastInputText;
    @BindView(R.id.add_btn)
    TextView addBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.add_doctor_assistant_layout;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The caller must pass the model as a JSON string under "model"; getRelation() and
        // getDefault_channel() are dereferenced below with no null checks, so both must be
        // present.
        model = JSON.parseObject(intent.getStringExtra("model"), CurrentAssistentInfoModel.class);
        isAdd = StringUtils.isNull(model.getRelation().getAssistant_id());

        title.setText(isAdd ? "添加医师助手" : "管理医师助手");
        btnRight.setText("删除助手");
        // Delete is offered only in manage mode, because deleteAssistant sends the existing
        // assistant_id.
        btnRight.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        addBtn.setText(isAdd ? "确定" : "保存修改");

        // In manage mode the fields start from the relation's alias and mobile; in add mode they
        // start empty.
        assistantNameEt.setText(isAdd ? "" : model.getRelation().getAlias());
        phoneNumEt.setText(isAdd ? "" : model.getRelation().getMobile());

        // The recommendation row appears only when the default channel has both a name and a
        // mobile; a name with an empty mobile hides it.
        if(!StringUtils.isNull(model.getDefault_channel().getName()) && !StringUtils.isNull(model.getDefault_channel().getMobile())){
            fastInputBtn.setVisibility(View.VISIBLE);
            fastInputText.setText("推荐助手：" + model.getDefault_channel().getName() + "，" + model.getDefault_channel().getMobile());
        }else{
            fastInputBtn.setVisibility(View.GONE);
        }

        // This blur check only warns; submitAssistant repeats the format check and blocks the
        // request.
        phoneNumEt.setOnFocusChangeListener(phoneNumEtFocusChangeListener);
    }

    @OnClick({R.id.btn_left,R.id.btn_right,R.id.fast_input_btn,R.id.add_btn})
    public void onClick(View view){
        // A tap that isFastClick reports as too quick is dropped for every button.
        if (isFastClick())
            return;

        switch (view.getId()){
            case R.id.btn_left:
                finish();
                break;

            case R.id.btn_right:
                showDeleteDialog();
                break;

            case R.id.fast_input_btn:
                // Only fills the fields; nothing is sent until the add button is tapped.
                assistantNameEt.setText(model.getDefault_channel().getName());
                phoneNumEt.setText(model.getDefault_channel().getMobile());
                break;

            case R.id.add_btn:
                submitAssistant();
                break;
        }
    }

    /***********************************************
     * 编辑框焦点改变事件，验证手机号格式是否正确
     ***********************************************/
    View.OnFocusChangeListener phoneNumEtFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            try {
                // Acts only on losing focus; the null check covers a callback arriving after the
                // binding's unbind has cleared phoneNumEt.
                if(!hasFocus && phoneNumEt != null){
                    String phoneNum = phoneNumEt.getText().toString().trim();
                    // An empty field gives no warning; only a non-empty number that fails
                    // isPhoneNum does.
                    if (StringUtils.notNull(phoneNum) && !StringUtils.isPhoneNum(phoneNum)) {
                        showToast("请输入正确的手机号");
                    }
                }
            } catch (Exception e) {}
        }
    };

    /******************************
     * 确认删除助手dialog
     ******************************/
    private void showDeleteDialog(){
        CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCustomTitleText("")
                .setCustomContentText("删除后助手无法查看您的工作室信息")
                .setCustomContentSizeGravity(this, 18, Gravity.CENTER)
                .setCustomContentBlod(true)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确认删除");
        // Only OK triggers a request; cancel adds nothing of its own.
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                deleteAssistant();
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }

    /***************************
     * 添加/修改医师助手
     ***************************/
    private void submitAssistant(){
        String assistantName = assistantNameEt.getText().toString().trim();
        String phoneNum = phoneNumEt.getText().toString().trim();

        // The checks run in order (name, empty phone, phone format) and each returns after its
        // toast, so at most one message shows and no request goes out.
        if(StringUtils.isNull(assistantName)){
            showToast("请输入助手姓名");
            return;
        }

        if(StringUtils.isNull(phoneNum)){
            showToast("请输入手机号");
            return;
        }

        if (!StringUtils.isPhoneNum(phoneNum)) {
            showToast("请输入正确的手机号");
            return;
        }

        // The loading dialog appears only after validation passes, and both callbacks dismiss it.
        showLoadingDialog();

        // The TreeMap holds the keys in sorted order (assistant_id, mobile, name) when passed to
        // SecurityUtils.createParams, which builds the posted parameters.
        TreeMap<Object,Object> params = new TreeMap<>();
        params.put("name",assistantName);
        params.put("mobile",phoneNum);
        // Add and edit share one endpoint; only the extra assistant_id marks the request as an
        // edit.
        if(!isAdd){
            params.put("assistant_id",model.getRelation().getAssistant_id());
        }
        ((PostRequest<String>) OkGo.<String>post("https://d.clinic.example/app/assistant/assistant-opt")
                .params(SecurityUtils.createParams(mContext.getApplicationContext(),params)))
                .execute(new DecryptStringCallback<String>(mContext) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The response body is not read; success just closes the screen.
                        dismissDialog();
                        showToast(isAdd ? "添加成功" : "保存成功");
                        finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // DecryptStringCallback's own error handling runs first, then the loading
                        // dialog is dismissed and the screen stays open for another try.
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }

    /************************
     * 删除医师助手
     ************************/
    private void deleteAssistant(){
        showLoadingDialog();

        TreeMap<Object,Object> params = new TreeMap<>();
        // The only parameter sent; this is reachable only through the dialog opened by the
        // manage-mode delete button.
        params.put("assistant_id",model.getRelation().getAssistant_id());

        ((PostRequest<String>) OkGo.<String>post("https://d.clinic.example/app/assistant/assistant-del")
                .params(SecurityUtils.createParams(mContext.getApplicationContext(),params)))
                .execute(new DecryptStringCallback<String>(mContext) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissDialog();
                        showToast("删除成功");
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
