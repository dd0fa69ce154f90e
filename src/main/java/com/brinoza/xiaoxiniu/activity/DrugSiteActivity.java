/*
 * Shows and edits the doctor's prescribing settings: whether the prescription-password row is
 * visible, the service fee percentage, and the follow-up reminder interval. Initial values come
 * from the User singleton. The fee is changed through a picker and the interval through a list
 * dialog, and each choice is posted to the server with parameters built by SecurityUtils. The
 * on-screen text and the matching User field change only after a successful response, so a failed
 * request leaves both showing the previous value. CommonUtils holds the shared option lists and
 * the current interval selection, which is re-synced from User before each display.
 */
package com.brinoza.xiaoxiniu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyy.common.pickerview.OptionsPickerView;
import com.gyy.common.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseActivity;
import com.brinoza.xiaoxiniu.bean.LabelModel;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.util.CommonUtils;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;
import com.brinoza.xiaoxiniu.view.dialog.SiteNoticeTimeLengthDialog;

import java.util.List;
import java.util.TreeMap;

/**
 * 开方设置页面
 */
public class DrugSiteActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.drug_pwd_parent)
    ConstraintLayout drugPwdParent;
    @BindView(R.id.service_fee_scale_tv)
    TextView serviceFeeScaleTv;
    @BindView(R.id.followup_tv)
    TextView followupTv;

    @Override
    protected int getLayoutId() {
        return R.layout.drug_site_layout;
    }

    @Override
    protected void initData() {
        title.setText("开方设置");
        // The row is hidden when getPre_psw_status() returns 0 and shown for any other value.
        drugPwdParent.setVisibility(User.getInstance().getPre_psw_status() == 0 ? View.GONE : View.VISIBLE);
        // The proportion is shown as a whole-number percentage, so a stored 10 shows "药品费用的 10%".
        // initServiceFeePicker later matches list entries against this text.
        serviceFeeScaleTv.setText("药品费用的 " + User.getInstance().getProportion() + "%");
        // The stored day count is selected in CommonUtils first, and the label shown on the next
        // line is read back from that current selection.
        CommonUtils.setNoticeTimeSelect(User.getInstance().getFollow_sheet_days());
        followupTv.setText(CommonUtils.getCurrentNoticeTimeData().getLabelName());
    }

    @OnClick({R.id.btn_left, R.id.service_btn_6, R.id.follow_site_btn, R.id.drug_pwd_parent})
    public void onClick(View view) {
        // Returns without acting when isFastClick() reports true.
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.drug_pwd_parent:
                // The password screen opens directly when the status is 0, or when the status is 1
                // and getPrescription_psw() is 1. Any other combination shows the set-password
                // prompt instead. Either way, getPrescription_psw() is passed as the "type" extra.
                if (User.getInstance().getPre_psw_status() == 0 || (User.getInstance().getPre_psw_status() == 1 && User.getInstance().getPrescription_psw() == 1)) {
                    Intent intent = new Intent(DrugSiteActivity.this, ServicePasswordActivity.class);
                    intent.putExtra("type", User.getInstance().getPrescription_psw());
                    startActivity(intent);
                } else {
                    servicePwdTip();
                }
                break;
            case R.id.service_btn_6: {
                initServiceFeePicker(CommonUtils.serviceFeeList);
                break;
            }
            case R.id.follow_site_btn: {
                showNoticeTimeLengthDialog();
                break;
            }
        }
    }

    private void servicePwdTip() {
        // The dialog is shown before its texts are set. OK opens the password screen with the same
        // "type" extra as the direct path, and cancel does nothing.
        CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCustomTitleText("设置服务密码")
                .setCustomContentText("为保证您的线上药方安全性，须在首次线上开方前设置药方服务密码")
                .setCustomCancleBtnText("取消").setCustomCancleBtnWeight(1)
                .setCustomOkBtnText("去设置").setCustomOkBtnWeight(1);
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                Intent intent = new Intent(mContext, ServicePasswordActivity.class);
                intent.putExtra("type", User.getInstance().getPrescription_psw());
                startActivity(intent);
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    /**
     * 随访时长提示框
     */
    private void showNoticeTimeLengthDialog() {
        // The shared selection is re-synced from the stored day count before the dialog is given
        // noticeTimeList.
        CommonUtils.setNoticeTimeSelect(User.getInstance().getFollow_sheet_days());
        SiteNoticeTimeLengthDialog dialog = new SiteNoticeTimeLengthDialog(this);
        dialog.show();
        dialog.setCustomTitleText("患者随访时间")
                .setTipsText("*设定时间为患者签收后的天数，系统将提醒患者向您反馈用药效果，开方时可重新调整。")
                .setData(CommonUtils.noticeTimeList)
                .setCustomOkBtnText("保存")
                .setCustomCancleBtnText("取消");
        dialog.setOnClickListener(new SiteNoticeTimeLengthDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster(int select) {
                //请求
                LabelModel labelModel = CommonUtils.noticeTimeList.get(select);
                // select is used as an index into noticeTimeList, and that entry is what gets
                // submitted.
                submitFollowupSheetDay(labelModel);
            }
        });
    }

    /**
     * 设置随访时间
     */
    private void submitFollowupSheetDay(LabelModel labelModel) {
        TreeMap<Object, Object> mapParams = new TreeMap<>();
        // The value sent is the LabelModel's value, not its label text.
        mapParams.put("follow_sheet_days", labelModel.getValue());

        PostRequest<String> request = (PostRequest<String>) OkGo.<String>post("https://d.clinic.example/app/user/set-fs-days")
                .params(SecurityUtils.createParams(getApplicationContext(), mapParams));
        request.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                // This runs only on success and keeps CommonUtils' selection, the label and User
                // in step. onError only defers to StringCallback, so nothing local changes on
                // failure.
                CommonUtils.setNoticeTimeSelect(labelModel.getValue());
                followupTv.setText(labelModel.getLabelName());
                User.getInstance().setFollow_sheet_days(labelModel.getValue());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * 开方服务费比例
     */
    private void initServiceFeePicker(List<String> list) {
        // The picker defaults to the first entry when no list item matches the current text.
        int optionSelect = 0;
        for (int i = 0; i < list.size(); i++) {
            // Every match overwrites optionSelect, so the last matching entry wins. For example,
            // if the list held "5%", "10%", "15%" and the text were "药品费用的 15%", both index 0 and
            // index 2 would match, and 2 is preselected.
            if (serviceFeeScaleTv.getText().toString().trim().contains(list.get(i).toString())) {
                optionSelect = i;
            }
        }

        OptionsPickerView feeProportionPicker = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Guards against an empty list, where options1 would have no entry to read.
                if (list != null && list.size() > 0) {
                    setServiceFeeProportion(options1);
                }
            }
        }).setTitleText("")
                .setSelectOptions(optionSelect)
                .build();

        feeProportionPicker.setPicker(list);
        // The picker is not shown once the activity is destroyed.
        if (isDestroyed()) return;
        feeProportionPicker.show();
    }

    /**
     * 修改开方服务费比例
     */
    private void setServiceFeeProportion(int options1) {
        // The entry is read from CommonUtils.serviceFeeList, the same list onClick handed to the
        // picker, so options1 indexes it directly.
        String proportionStr = CommonUtils.serviceFeeList.get(options1);
        // proportion is both sent to the server and later parsed as an int, so it has to hold
        // digits only.
        final String proportion = StringUtils.getStringNum(proportionStr);

        TreeMap<Object, Object> mapParams = new TreeMap<>();
        mapParams.put("proportion", proportion);

        PostRequest<String> request = (PostRequest<String>) OkGo.<String>post("https://d.clinic.example/app/user/set-proportion")
                .params(SecurityUtils.createParams(getApplicationContext(), mapParams));
        request.execute(new StringCallback<String>(this) {
            @Override
            public void onSuccess(Response<String> response) {
                // The label reuses the list entry text, while User stores the parsed int.
                // Integer.parseInt throws NumberFormatException here if proportion is not a plain
                // integer.
                serviceFeeScaleTv.setText("药品费用的 " + proportionStr);
                User.getInstance().setProportion(Integer.parseInt(proportion));
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }
}
