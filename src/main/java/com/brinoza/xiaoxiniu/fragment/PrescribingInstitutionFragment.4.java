package com.brinoza.xiaoxiniu.fragment;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.ToastUtil;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.YwxVerifyFailActivity;
import com.brinoza.xiaoxiniu.adapter.PrescribingDrugAdapter;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.AuxiliaryModel;
import com.brinoza.xiaoxiniu.bean.LabelModel;
import com.brinoza.xiaoxiniu.bean.Medicals;
import com.brinoza.xiaoxiniu.bean.TempPrescribingModel;
import com.brinoza.xiaoxiniu.bean.YwxUserInfoModel;
import com.brinoza.xiaoxiniu.util.CommonUtils;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;
import com.brinoza.xiaoxiniu.view.dialog.OverweightTipsDialog;
import com.brinoza.xiaoxiniu.view.dialog.SignComfirmDialog;
import com.brinoza.xiaoxiniu.view.dialog.SiteNoticeTimeLengthDialog;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.json.JSONObject;

/**
 * Collects the prescription form, validates it per supplier state, and then routes to direct
 * submit, the password step, or the certificate check.
 */
public class PrescribingInstitutionFragment extends BaseFragment {


    @BindView(R.id.patient_name_et)
    EditText patientNameEt;
    @BindView(R.id.patient_sex_tv)
    TextView patientSexTv;
    @BindView(R.id.patient_age_et)
    EditText patientAgeEt;
    @BindView(R.id.phone_num_et)
    EditText phoneNumEt;
    @BindView(R.id.diagnose_et)
    EditText diagnose;
    @BindView(R.id.dialectics_et)
    EditText dialectial;


    private TempPrescribingModel tempModel;

    private int current_prescribing = 2;
    private PrescribingDrugAdapter prescribingDrugAdapter;
    List<Medicals> templateList;
    @BindView(R.id.total_count_et)
    EditText totalCountEt;


    @BindView(R.id.state45678_single_use_et)
    EditText state45678SingleUseEt;

    @BindView(R.id.notice_time_length)
    TextView noticeTimeLength;

    List<LabelModel> methodList;

    List<Medicals> patentTemplateList;

    List<AuxiliaryModel> fuliaoList; //辅料

    @BindView(R.id.concentrate_honey_btn)
    TextView concentrateHoneyBtn;
    @BindView(R.id.concentrate_water_btn)
    TextView concentrateWaterBtn;

    // 表明外用与否: 0否 1是
    private int is_external = 0;


    //处方签章失效标识
    boolean ywxCertOver = false;

    /**
     * Resets both concentrate buttons to the gray outline and gray text.
     */
    private void clearConcentrateBtnState() {
        concentrateHoneyBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        concentrateHoneyBtn.setTextColor(Color.parseColor("#999999"));

        concentrateWaterBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        concentrateWaterBtn.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * 显示患者随访时间选择对话框
     */
    private void showNoticeTimeLengthDialog() {
        SiteNoticeTimeLengthDialog dialog = new SiteNoticeTimeLengthDialog(mActivity);
        dialog.show();
        dialog.setCustomTitleText("患者随访时间").setTipsText("*设定时间为患者签收后的天数，系统将提醒患者向您反馈用药效果。")
                .setData(CommonUtils.noticeTimeList)
                .setCustomOkBtnText("保存").setCustomCancleBtnText("取消")
                .setOnClickListener(new SiteNoticeTimeLengthDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster(int selectIndex) {
                        // The stored value and the shown label both come from the same selected
                        // entry, which keeps them in step.
                        CommonUtils.setNoticeTimeSelect(CommonUtils.noticeTimeList.get(selectIndex).getValue());
                        noticeTimeLength.setText(CommonUtils.noticeTimeList.get(selectIndex).getLabelName());
                    }
                });
    }

    /**
     * 确认签名提示
     */
    private void showConfirmDialog() {
        String diagnoseStr = diagnose.getText().toString().trim();
        String dialectialStr = dialectial.getText().toString().trim();
        int total_count = StringUtils.moneyToNum(totalCountEt.getText().toString().trim());
        String phone_num = phoneNumEt.getText().toString().trim();
        String single_use = state45678SingleUseEt.getText().toString().trim();
        // A phone number is required and format-checked only when current_prescribing is 3 or 7.
        if ((current_prescribing == 3 || current_prescribing == 7)
                && (StringUtils.isNull(phone_num)
                || !StringUtils.isPhoneNum(phone_num))) {
            showToast("请输入正确的手机号");
            return;
        }
        // Modes 1 and 6 skip the name, sex and age checks.
        if (current_prescribing != 1 && current_prescribing != 6) {
            if (StringUtils.isNull(patientNameEt.getText().toString().trim())) {
                showToast("请输入患者姓名（15个汉字以内）");
                return;
            } else if (StringUtils.isNull(patientSexTv.getText().toString().trim())
                    || StringUtils.isNull(patientAgeEt.getText().toString().trim().replace("岁", ""))) {
                showToast("请完善患者信息");
                return;
            }
        }
        if (diagnoseStr.length() == 0) {
            showToast("请填写诊断");
            return;
        } else if (diagnoseStr.length() < 2) {
            showToast("请输入2-20字诊断");
            return;
        }
        // Doctor type 0 must also fill in 辨证, with the same 2-character minimum.
        if (User.getInstance().getDoctor_type() == 0) {
            if (dialectialStr.length() == 0) {
                showToast("请填写辨证");
                return;
            } else if (dialectialStr.length() < 2) {
                showToast("请输入2-20字辨证");
                return;
            }
        }
        // 验证是否有处方内容
        if (tempModel.getSupplier().getState() == 9 ? patentTemplateList.size() == 0 : templateList.size() == 0) {
            showToast("请添加" + (tempModel.getSupplier().getState() == 9 ? "药品" : "药材"));
            return;
        }
        // 验证药品输入是否合理
        if (tempModel.getSupplier().getState() != 9) {
            for (Medicals m : templateList) {
                // A herb with amount 0 blocks the submit.
                if (m.getAmount() == 0) {
                    showToast("剂量请输入大于0的整数");
                    return;
                }
            }
            if (tempModel != null
                    && tempModel.getSupplier() != null
                    && (tempModel.getSupplier().getState() == 1
                    || tempModel.getSupplier().getState() == 2)) {

                //外用时验证是否已选择外用方法
                if (is_external == 1) {
                    // The joined labels are built only to test whether any method is selected.
                    StringBuilder methodBuilder = new StringBuilder();
                    for (LabelModel model : methodList) {
                        if (model.isSelect()) {
                            methodBuilder.append(model.getLabelName()).append(",");
                        }
                    }
                    if (StringUtils.isNull(methodBuilder.toString())) {
                        showToast("请选择外用方法");
                        return;
                    }
                }

                // 状态 1 时检查最小总量提示
                if (tempModel.getSupplier().getState() == 1) {
                    // A non-empty tip from minTotalNumTip means the total is below the minimum, so
                    // the submit stops.
                    String totalTip = minTotalNumTip();
                    if (StringUtils.notNull(totalTip)) {
                        showToast(totalTip);
                        return;
                    }
                }
            } else if (tempModel != null && tempModel.getSupplier() != null && tempModel.getSupplier().getState() == 4) {
                if (StringUtils.isNull(single_use)) {
                    showToast("每次服用不能为空");
                    return;
                }

                // The auxiliary values are summed only to test for zero. An empty fuliaoList also
                // gives 0 and blocks the submit.
                int fuliaoCount = 0;
                for (AuxiliaryModel m : fuliaoList) {
                    fuliaoCount += m.getValue();
                }
                if (fuliaoCount == 0) {
                    showToast("请添加辅料");
                    return;
                }

                int totalGram = 0;
                for (Medicals medicals : templateList) {
                    // Each herb is rounded up on its own before summing. For example, amount 10 ×
                    // transform 1.25 = 12.5 counts as 13, so the total can be slightly above the
                    // unrounded sum.
                    int temp = (int) Math.ceil(medicals.getAmount() * medicals.getTransform());
                    totalGram += temp;
                }
                // Falling below the supplier's minimum_amount opens a single-button dialog that
                // leads back to herb editing.
                if (totalGram < tempModel.getSupplier().getMinimum_amount()) {
                    gaofang200("", Html.fromHtml("<font color=\"#dc6142\">药材总量低于起做量</font>，请调整药材总量。"), "修改药材");
                    return;
                }

            } else if (tempModel != null && tempModel.getSupplier() != null && (tempModel.getSupplier().getState() == 5
                    || tempModel.getSupplier().getState() == 6
                    || tempModel.getSupplier().getState() == 7
                    || tempModel.getSupplier().getState() == 13
                    || tempModel.getSupplier().getState() == 8)) {
                if (StringUtils.isNull(single_use)) {
                    showToast("每次服用不能为空");
                    return;
                }

                int totalAmount = 0;
                for (Medicals medicals : templateList) {
                    // The int cast drops any fraction at each step. totalGram is the per-dose sum
                    // times total_count: three herbs of 10 each with a count of 7 gives 30 × 7 =
                    // 210.
                    totalAmount = (int) (totalAmount + medicals.getAmount());
                }
                int totalGram = totalAmount * total_count;

                // States 5, 6, 7, 13 and 8 share the same rule and differ only in the form name
                // shown.
                if (tempModel.getSupplier().getState() == 5) {
                    if (totalGram < tempModel.getSupplier().getMinimum_amount()) {
                        gaofang200("", Html.fromHtml("<font color=\"#dc6142\">蜜丸</font>总量" + tempModel.getSupplier().getMinimum_amount() + "g起做，请增加药材总量。"), "修改处方");
                        return;
                    }
                } else if (tempModel.getSupplier().getState() == 6) {
                    if (totalGram < tempModel.getSupplier().getMinimum_amount()) {
                        gaofang200("", Html.fromHtml("<font color=\"#dc6142\">水丸</font>总量" + tempModel.getSupplier().getMinimum_amount() + "g起做，请增加药材总量。"), "修改处方");
                        return;
                    }
                } else if (tempModel.getSupplier().getState() == 7) {
                    if (totalGram < tempModel.getSupplier().getMinimum_amount()) {
                        gaofang200("", Html.fromHtml("<font color=\"#dc6142\">水蜜丸</font>总量" + tempModel.getSupplier().getMinimum_amount() + "g起做，请增加药材总量。"), "修改处方");
                        return;
                    }
                } else if (tempModel.getSupplier().getState() == 13) {
                    if (totalGram < tempModel.getSupplier().getMinimum_amount()) {
                        gaofang200("", Html.fromHtml("<font color=\"#dc6142\">浓缩丸</font>总量" + tempModel.getSupplier().getMinimum_amount() + "g起做，请增加药材总量。"), "修改处方");
                        return;
                    }
                } else if (tempModel.getSupplier().getState() == 8) {
                    if (totalGram < tempModel.getSupplier().getMinimum_amount()) {
                        gaofang200("", Html.fromHtml("<font color=\"#dc6142\">散剂</font>总量" + tempModel.getSupplier().getMinimum_amount() + "g起做，请增加药材总量。"), "修改处方");
                        return;
                    }
                }
            }
            StringBuffer stringBuffer = new StringBuffer();
            List<Medicals> outMedical = new ArrayList<>();
            for (Medicals m : templateList) {
                // A unit price of 0 marks the herb as out of stock. All such names are collected
                // and shown in one message.
                if (m.getUnit_price() == 0) {
                    stringBuffer.append(m.getName()).append("、");
                }
                if (tempModel.getSupplier().getState() == 0 || tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {
                    // 单味药材数量超出上限的，统一一次提示
                    if (is_external == 0 && m.getAmount() > m.getMaximum_max()) {
                        outMedical.add(m);
                    }
                }
            }
            // 控制单味药材的上限
            if (outMedical.size() > 0) {
                maximumTip(outMedical);
                return;
            }
            if (StringUtils.notNull(stringBuffer.toString())) {
                // The substring drops the trailing "、" left by the loop.
                drugError("药方缺药", stringBuffer.toString().substring(0, stringBuffer.length() - 1) + "缺药，请修改药方", "修改药材");
                return;
            }

            boolean hasOutsize = false;
            boolean hasUnsigned = false;
            //超重药材
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {
                List<Medicals> outsizeMedical = new ArrayList<>();
                for (Medicals m : templateList) {
                    // 数量超出常规上限且未做超量签名的，进行超量提示
                    if (m.getAmount() > m.getRoutine_max()) {
                        hasOutsize = true;
                        if (m.getSign() == 0) {
                            hasUnsigned = true;
                            outsizeMedical.add(m);
                        }
                    }
                }
                if (hasUnsigned) {
                    overweightDrugListDialog(outsizeMedical);
                    return;
                } else {
                    //有超量药材但未设置超量签名
                    if (hasOutsize && StringUtils.isNull(User.getInstance().getZhiliao_stamp())
                            && User.getInstance().getLoginType(mActivity) != 1118482) {
                        showToast("药品超量，请完成超量签名确认");
                        return;
                    }
                }
            }
        }

        // This login type submits directly with an empty argument and never sees the confirm
        // dialog or the password step.
        if (User.getInstance().getLoginType(mActivity) == 1118482) {
            submitOrderManager("");
        } else {
            SignComfirmDialog guideDialog = new SignComfirmDialog(mActivity);
            // The dialog is built first, but it is shown only while the activity is alive. Showing
            // a window on a destroyed activity throws.
            if (mActivity.isDestroyed()) {
                return;
            }
            guideDialog.show();
            guideDialog.setOnClickListener(new SignComfirmDialog.CustomDialogOnClickListener() {
                @Override
                public void okBtnOnClickLinster() {
                    // State 9 needs a valid signing certificate before submit. Other states use
                    // the password step only when pre_psw_status is not 0.
                    if (tempModel.getSupplier().getState() == 9) {
                        checkYwxCertState();
                    } else {
                        if (User.getInstance().getPre_psw_status() == 0) {
                            submitOrderManager("");
                        } else {
                            showPwdDialog("");
                        }
                    }
                }

                @Override
                public void cancelBtnOnClickLinster() {
                }
            });
        }
    }

    /*
     * 点击签名按钮，检查签章证书状态
     * */
    private void checkYwxCertState() {
        boolean openidIsNull = StringUtils.isNull(User.getInstance().getYwx_openid());
        boolean certNotExist = !BJCASDK.getInstance().existsCert(mActivity);
        // A missing openid or a missing local certificate shows the setup dialog without querying
        // the SDK.
        if (openidIsNull || certNotExist) {
            showYwxSiteDialog(openidIsNull, certNotExist, "您还未设置处方签章，暂不支持开具该剂型", "去设置");
        } else {
            BJCASDK.getInstance().getUserInfo(mActivity, "YOUR_YWX_CLIENT_ID", new YWXListener() {
                @Override
                public void callback(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String statusCode = jsonObject.optString("status");
                        String resultMessage = jsonObject.optString("message");
                        // Only status "0" is a success. Any other status shows the returned
                        // message and submits nothing.
                        if (statusCode.equals("0")) {
                            YwxUserInfoModel ywxUserInfoModel = JSON.parseObject(result, new TypeReference<YwxUserInfoModel>() {
                            });
                            // 比较截止时间和当前时间
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date end = sdf.parse(ywxUserInfoModel.getEndTime());
                            Date now = sdf.parse(ywxUserInfoModel.getNowTime());
                            long diff = end.getTime() - now.getTime();
                            // A diff of exactly 0 still counts as valid. This field is read later
                            // by showYwxSiteDialog's ok button to decide whether to run an update.
                            ywxCertOver = diff < 0;
                            if (ywxCertOver) {
                                showYwxSiteDialog(openidIsNull, certNotExist, "您的处方签章已过期，请更新", "去更新");
                            } else {
                                submitOrderManager("");
                            }
                        } else {
                            ToastUtil.show(resultMessage);
                        }

                    } catch (Exception e) {

                    }
                }
            });
        }

    }

    /*
     * 签章数字证书操作对话框
     * */
    private void showYwxSiteDialog(boolean openidIsNull, boolean certNotExist, String contentText, String buttonText) {
        CustomDialog ywxSiteDialog = new CustomDialog(mActivity);
        ywxSiteDialog.show();
        ywxSiteDialog.setCustomTitleText("").setCustomContentText(contentText)
                .setCustomContentSizeGravity(mActivity, 18, Gravity.CENTER)
                .setCustomContentBlod(true).setCustomCancleBtnText("取消")
                .setCustomOkBtnText(buttonText)
                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        // Priority is fixed: a missing openid opens the verify screen first, then
                        // a missing certificate downloads one, and only then does expiry trigger
                        // an update.
                        if (openidIsNull) {//没有设置处方签章
                            mActivity.startActivity(new Intent(mActivity, YwxVerifyFailActivity.class));
                        } else if (certNotExist) {//证书不存在
                            // 下载证书
                            BJCASDK.getInstance().certDown(mActivity, "YOUR_YWX_CLIENT_ID", User.getInstance().getMobile(), new YWXListener() {
                                @Override
                                public void callback(String result) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        String statusCode = jsonObject.optString("status");
                                        String resultMessage = jsonObject.optString("message");
                                        // Both "0" and "3000" are treated as non-errors here and
                                        // show no toast.
                                        if (!statusCode.equals("0") && !statusCode.equals("3000")) {
                                            ToastUtil.show(resultMessage);
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        } else if (ywxCertOver) {//证书过期
                            // 更新证书
                            BJCASDK.getInstance().certUpdate(mActivity, "YOUR_YWX_CLIENT_ID", new YWXListener() {
                                @Override
                                public void callback(String result) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        String statusCode = jsonObject.optString("status");
                                        String resultMessage = jsonObject.optString("message");
                                        if (!statusCode.equals("0") && !statusCode.equals("3000")) {
                                            ToastUtil.show(resultMessage);
                                        }
                                    } catch (Exception e) {

                                    }
                                }

                            });
                        }
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {

                    }
                });

    }

    /**
     * 超重药材列表对话框提示
     */
    private void overweightDrugListDialog(List<Medicals> outsizeMedical) {
        OverweightTipsDialog dialog = new OverweightTipsDialog(mActivity);
        dialog.show();
        // The 1.0 argument is passed straight to the dialog along with the unsigned herbs.
        dialog.setData(outsizeMedical, 1.0)
                .setOnClickListener(new OverweightTipsDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        // Confirming marks every listed herb as signed and refreshes the list. It
                        // then re-runs the whole validation, which now passes the unsigned check.
                        for (Medicals m : outsizeMedical) {
                            if (m.getAmount() > m.getRoutine_max()) {
                                m.setSign(1);
                            }
                        }
                        prescribingDrugAdapter.notifyDataSetChanged();
                        showConfirmDialog();
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {
                        // Cancelling sends the doctor back to edit the herbs instead of
                        // submitting.
                        gotoEditDrugActivity(tempModel.getMedicals());
                    }
                });
    }

    /*
     * 药材总量起做量提示框
     * */
    private void gaofang200(String title, Spanned contentText, String btnText) {
        // The dialog is built before the destroyed check, but show() is called only after it.
        CustomDialog noticeDialog = new CustomDialog(mActivity);
        if (mActivity.isDestroyed()) {
            return;
        }
        noticeDialog.show();
        noticeDialog.setCustomTitleText(title).setCustomContentText(contentText)
                .setCustomCancleBtnText("").setCustomOkBtnText(btnText).setCustomOkBtnWeight(1.0f);
        noticeDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // The only action is to go back and edit the herbs, so the submit is abandoned.
                gotoEditDrugActivity(tempModel.getMedicals());
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }
}
