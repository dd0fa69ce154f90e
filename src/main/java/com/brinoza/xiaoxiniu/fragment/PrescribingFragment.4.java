package com.brinoza.xiaoxiniu.fragment;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.Util;
import com.lihang.ShadowLayout;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.DialectialAdapter;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.AuxiliaryModel;
import com.brinoza.xiaoxiniu.bean.DialectialOptionalModel;
import com.brinoza.xiaoxiniu.bean.LabelModel;
import com.brinoza.xiaoxiniu.bean.Medicals;
import com.brinoza.xiaoxiniu.bean.TempPrescribingModel;
import com.brinoza.xiaoxiniu.database.dialectialoptional.DialectialOptionalDataBase;
import com.brinoza.xiaoxiniu.database.dialectialoptional.QuerySearchAsyncTask;
import com.brinoza.xiaoxiniu.util.CommonUtils;
import com.brinoza.xiaoxiniu.view.dialog.SignComfirmDialog;
import com.brinoza.xiaoxiniu.view.dialog.SiteNoticeTimeLengthDialog;
import java.util.ArrayList;
import java.util.List;

public class PrescribingFragment extends BaseFragment {
    private TempPrescribingModel tempModel;
    @BindView(R.id.child_tips)
    TextView childTips;
    @BindView(R.id.common_patient_parent)
    LinearLayout commonPatientParent;
    @BindView(R.id.diagnose_et)
    EditText diagnose;
    @BindView(R.id.dialectics_et)
    EditText dialectial;
    @BindView(R.id.focus_ll)
    LinearLayout focusLl;
    @BindView(R.id.name_tips)
    TextView nameTips;
    List<Medicals> patentTemplateList;
    @BindView(R.id.patient_age_et)
    EditText patientAgeEt;
    @BindView(R.id.patient_info_tips_parent)
    LinearLayout patientInfoTipsParent;
    @BindView(R.id.patient_name_et)
    EditText patientNameEt;
    @BindView(R.id.patient_sex_tv)
    TextView patientSexTv;
    @BindView(R.id.concentrate_water_btn)
    TextView concentrateWaterBtn;
    @BindView(R.id.concentrate_honey_btn)
    TextView concentrateHoneyBtn;
    @BindView(R.id.oral_btn)
    TextView oralBtn;
    @BindView(R.id.external_btn)
    TextView externalBtn;
    @BindView(R.id.hide_btn)
    TextView hideBtn;
    @BindView(R.id.visible_btn)
    TextView visibleBtn;
    @BindView(R.id.phone_num_et)
    EditText phoneNumEt;
    @BindView(R.id.notice_time_length)
    TextView noticeTimeLength;
    @BindView(R.id.print_open_btn)
    TextView printOpenBtn;
    @BindView(R.id.print_close_btn)
    TextView printCloseBtn;
    @BindView(R.id.total_count_et)
    EditText totalCountEt;
    @BindView(R.id.dialectial_optional_parent_layout)
    ShadowLayout dialectialOptionalParentLayout;
    @BindView(R.id.dialectial_optional_rv)
    RecyclerView dialectialOptionalRv;
    List<DialectialOptionalModel> dialectialList;
    private DialectialAdapter dialectialAdapter;
    @BindView(R.id.dialectics_parent_layout)
    LinearLayout dialecticsParentLayout;
    @BindView(R.id.state45678_single_use_et)
    EditText state45678SingleUseEt;


    private void searchDialectial(final String searchStr) {
        // Input that is blank or only "_" after trimming skips the query and hides the list. A
        // null searchStr throws here.
        if (!StringUtils.isNull(searchStr.trim()) && !searchStr.trim().equals("_")) {
            new QuerySearchAsyncTask(DialectialOptionalDataBase.getInstance(mActivity).getDialectialOptionalDao(), new QuerySearchAsyncTask.QueryResponseInterface() {
                @Override
                public void queryResult(List<DialectialOptionalModel> list) {
                    dialectialList.clear();
                    dialectialList.addAll(list);
                    if (dialectialList.size() > 0) {
                        try {
                            // Walks backwards so that removing an entry does not shift the indices
                            // of entries not yet checked. Each removal is reported to the adapter
                            // at the same index.
                            for (int i = dialectialList.size() - 1; i >= 0; i--) {
                                // Suggestions whose disease text is longer than 20 characters are
                                // dropped from the list.
                                if (dialectialList.get(i).getDisease().length() > 20) {
                                    dialectialList.remove(i);
                                    dialectialAdapter.notifyItemRemoved(i);
                                }
                            }
                        } catch (Exception e) {
                        }
                        // Eight or more suggestions cap the list at 300dp so it scrolls. Fewer
                        // suggestions let it wrap to its content.
                        dialectialOptionalRv.getLayoutParams().height = dialectialList.size() >= 8 ? Util.dp2px(mActivity, 300f) : ViewGroup.LayoutParams.WRAP_CONTENT;
                        ((FrameLayout.LayoutParams) dialectialOptionalParentLayout.getLayoutParams()).topMargin = commonPatientParent.getTop() + dialecticsParentLayout.getBottom();
                        dialectialOptionalParentLayout.setVisibility(View.VISIBLE);
                        // The adapter gets the untrimmed input, while the query above used the
                        // trimmed one.
                        dialectialAdapter.setSearchStr(searchStr);
                        dialectialAdapter.notifyDataSetChanged();
                        dialectialOptionalRv.scrollToPosition(0);
                    } else {
                        dialectialAdapter.notifyDataSetChanged();
                        dialectialOptionalParentLayout.setVisibility(View.GONE);
                    }

                }
            }).execute(searchStr.trim());
        } else {
            dialectialList.clear();
            dialectialAdapter.notifyDataSetChanged();
            dialectialOptionalParentLayout.setVisibility(View.GONE);
        }
    }

    private void checkPatientNameTips(String name) {
        if (!StringUtils.checkNameChese(name)) {
            patientInfoTipsParent.setVisibility(View.VISIBLE);
            nameTips.setVisibility(View.VISIBLE);
        } else {
            nameTips.setVisibility(View.GONE);
            patientInfoTipsParent.setVisibility(childTips.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        }
    }

    List<Medicals> templateList;
    List<LabelModel> methodList;
    List<AuxiliaryModel> fuliaoList;
    /**
     * Default prescribing state is 2; states 1, 3, 6 and 7 change which patient fields are
     * required.
     */
    private int current_prescribing = 2;
    /**
     * 1 means external use and 0 means internal; this decides the external-method and maximum
     * checks.
     */
    private int is_external = 0;

    int djMinAmount = 0;
    int zjMinAmount = 0;
    // Returns a notice when the dose count is below the pharmacy's minimum, otherwise an empty string.
    private String minTotalNumTip() {
        StringBuilder sb = new StringBuilder();
        // Moves focus off the input fields before the count is read.
        focusLl.requestFocus();
        int minTotalNum = 0;
        // Both minimums non-zero uses the smaller one. If one is zero the other is used. Example:
        // dj=5 and zj=3 gives 3; dj=0 and zj=3 gives 3; both zero gives 0, so no notice.
        if (Math.min(djMinAmount, zjMinAmount) != 0) {
            minTotalNum = Math.min(djMinAmount, zjMinAmount);
        } else {
            if (djMinAmount == 0) {
                minTotalNum = zjMinAmount;
            } else if (zjMinAmount == 0) {
                minTotalNum = djMinAmount;
            }
        }
        // Throws NumberFormatException if the count field is empty or not an integer.
        int drugTotalNum = Integer.parseInt(totalCountEt.getText().toString().trim());
        if (drugTotalNum < minTotalNum) {
            sb.append("剂量说明：该药房");
            // The wording depends on which preparation methods the pharmacy supports; a zero
            // minimum means that method is unavailable.
            if (Math.min(djMinAmount, zjMinAmount) > 0) {
                sb.append("代煎").append(djMinAmount).append("剂起，自煎").append(zjMinAmount).append("剂起");
            } else if (djMinAmount == 0) {
                sb.append("自煎").append(zjMinAmount).append("剂起，暂不支持代煎");
            } else if (zjMinAmount == 0) {
                sb.append("代煎").append(djMinAmount).append("剂起，暂不支持自煎");
            }
        }
        return sb.toString();
    }

    private void showNoticeTimeLengthDialog() {
        SiteNoticeTimeLengthDialog dialog2 = new SiteNoticeTimeLengthDialog(mActivity);
        dialog2.show();
        dialog2.setCustomTitleText("患者随访时间")
                .setTipsText("*设定时间为患者签收后的天数，系统将提醒患者向您反馈用药效果。")
                .setData(CommonUtils.noticeTimeList)
                .setCustomOkBtnText("保存")
                .setCustomCancleBtnText("取消")
                .setOnClickListener(new SiteNoticeTimeLengthDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster(int position) {
                        // The saved value and the shown label come from the same list position, so
                        // they stay paired.
                        CommonUtils.setNoticeTimeSelect(CommonUtils.noticeTimeList.get(position).getValue());
                        noticeTimeLength.setText(CommonUtils.noticeTimeList.get(position).getLabelName());
                    }
                });
    }

    /**
     * Resets both print buttons to the gray unselected style.
     */
    private void clearPrintBtnState() {
        printOpenBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        printOpenBtn.setTextColor(Color.parseColor("#999999"));
        printCloseBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        printCloseBtn.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Resets both oral and external buttons to the gray unselected style.
     */
    private void clearProxyBtnState() {
        oralBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        oralBtn.setTextColor(Color.parseColor("#999999"));
        externalBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        externalBtn.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Resets both concentrate buttons to the gray unselected style.
     */
    private void clearConcentrateBtnState() {
        concentrateHoneyBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        concentrateHoneyBtn.setTextColor(Color.parseColor("#999999"));
        concentrateWaterBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        concentrateWaterBtn.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Resets both price-detail buttons to the gray unselected style.
     */
    private void clearHideMoneyDetailBtnState() {
        hideBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        hideBtn.setTextColor(Color.parseColor("#999999"));
        visibleBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        visibleBtn.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Runs the checks in order and stops at the first failure with a message or dialog. Only if
     * every check passes does it submit or ask for sign confirmation.
     */
    private void showConfirmDialog() {
        String diagnose_value = diagnose.getText().toString().trim();
        String dialectial_value = dialectial.getText().toString().trim();
        int totalNum = StringUtils.moneyToNum(totalCountEt.getText().toString().trim());
        String phoneNum = phoneNumEt.getText().toString().trim();
        String usage = state45678SingleUseEt.getText().toString().trim();
        // States 3 and 7 require a valid phone number.
        if ((current_prescribing == 3 || current_prescribing == 7) && (StringUtils.isNull(phoneNum) || !StringUtils.isPhoneNum(phoneNum))) {
            showToast("请输入正确的手机号");
            return;
        }
        // Patient name, sex and age are required except in states 1 and 6.
        if (current_prescribing != 1 && current_prescribing != 6) {
            if (StringUtils.isNull(patientNameEt.getText().toString().trim())) {
                showToast("请输入患者姓名（15个汉字以内）");
                return;
            }
            // The "岁" suffix is removed first, so an age field holding only the suffix counts as
            // empty.
            if (StringUtils.isNull(patientSexTv.getText().toString().trim()) || StringUtils.isNull(patientAgeEt.getText().toString().trim().replace("岁", ""))) {
                showToast("请完善患者信息");
                return;
            }
        }


        if (diagnose_value.length() == 0) {
            showToast("请填写诊断");
            return;
        }
        // Only the lower bound of 2 characters is checked here.
        if (diagnose_value.length() < 2) {
            showToast("请输入2-20字诊断");
            return;
        }
        // Dialectics is required only for doctor type 0.
        if (User.getInstance().getDoctor_type() == 0) {
            if (dialectial_value.length() == 0) {
                showToast("请填写辨证");
                return;
            }
            if (dialectial_value.length() < 2) {
                showToast("请输入2-20字辨证");
                return;
            }
        }

        // State 9 checks the patent medicine list; every other state checks the herb template
        // list.
        if (tempModel.getSupplier().getState() == 9 ? patentTemplateList.size() == 0 : templateList.size() == 0) {
            showToast(new StringBuilder().append("请添加").append(tempModel.getSupplier().getState() == 9 ? "药品" : "药材").toString());
            return;
        }
        // All remaining item checks apply only when the state is not 9.
        if (tempModel.getSupplier().getState() != 9) {
            for (Medicals model : templateList) {
                // A single herb with amount 0 blocks submission.
                if (model.getAmount() == 0) {
                    showToast("剂量请输入大于0的整数");
                    return;
                }
            }
            if (tempModel != null && tempModel.getSupplier() != null && (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2)) {
                // For external use, at least one method must be selected.
                if (is_external == 1) {
                    StringBuilder sb = new StringBuilder();
                    for (LabelModel model : methodList) {
                        if (model.isSelect()) {
                            sb.append(model.getLabelName()).append(",");
                        }
                    }
                    if (StringUtils.isNull(sb.toString())) {
                        showToast("请选择外用方法");
                        return;
                    }
                }
                // The minimum dose count applies only to state 1.
                if (tempModel.getSupplier().getState() == 1) {
                    String tips = minTotalNumTip();
                    if (StringUtils.notNull(tips)) {
                        showToast(tips);
                        return;
                    }
                }
            } else {
                if (tempModel != null && tempModel.getSupplier() != null && tempModel.getSupplier().getState() == 4) {
                    if (StringUtils.isNull(usage)) {
                        showToast("每次服用不能为空");
                        return;
                    }
                    // State 4 needs a non-zero sum of auxiliary material values.
                    int fuliao_total = 0;
                    for (AuxiliaryModel model : fuliaoList) {
                        fuliao_total = fuliao_total + model.getValue();
                    }
                    if (fuliao_total == 0) {
                        showToast("请添加辅料");
                        return;
                    }

                    int month_total = 0;
                    for (Medicals medicals_model : templateList) {
                        // Each herb is rounded up before summing. Example: amount 10 with
                        // transform 0.33 adds ceil(3.3)=4.
                        month_total = (int) (month_total + Math.ceil(medicals_model.getAmount() * medicals_model.getTransform()));
                    }
                    if (month_total < tempModel.getSupplier().getMinimum_amount()) {
                        gaofang200("", Html.fromHtml("<font color=\"#dc6142\">药材总量低于起做量</font>，请调整药材总量。"), "修改药材");
                        return;
                    }
                }else {
                    if (tempModel != null && tempModel.getSupplier() != null && (tempModel.getSupplier().getState() == 5 || tempModel.getSupplier().getState() == 6 || tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState() ==13|| tempModel.getSupplier().getState() ==8)) {
                        if (StringUtils.isNull(usage)) {
                            showToast("每次服用不能为空");
                            return;
                        }
                        int month_total = 0;
                        for (Medicals medicals_model : templateList) {
                            month_total = (int) (month_total + medicals_model.getAmount());
                        }
                        // Per-dose herb weight times dose count. Example: 30 g per dose × 7 doses
                        // = 210, compared with the supplier minimum.
                        int pack_total = month_total * totalNum;
                        if (tempModel.getSupplier().getState() == 5) {
                            if(pack_total<tempModel.getSupplier().getMinimum_amount()){
                                gaofang200("",Html.fromHtml("<font color=\"#dc6142\">蜜丸</font>总量"+tempModel.getSupplier().getMinimum_amount()+"g起做，请增加药材总量。"),"修改处方");
                            return;
                            }
                        } else if (tempModel.getSupplier().getState() == 6) {
                            if(pack_total<tempModel.getSupplier().getMinimum_amount()){
                                gaofang200("",Html.fromHtml("<font color=\"#dc6142\">水丸</font>总量"+tempModel.getSupplier().getMinimum_amount()+"g起做，请增加药材总量。"),"修改处方");
                            return;
                            }
                        } else if (tempModel.getSupplier().getState() == 7) {
                            if(pack_total<tempModel.getSupplier().getMinimum_amount()){
                                gaofang200("",Html.fromHtml("<font color=\"#dc6142\">水蜜丸</font>总量"+tempModel.getSupplier().getMinimum_amount()+"g起做，请增加药材总量。"),"修改处方");
                            return;
                            }
                        }else if(tempModel.getSupplier().getState() ==13){
                            if(pack_total<tempModel.getSupplier().getMinimum_amount()){
                                gaofang200("",Html.fromHtml("<font color=\"#dc6142\">浓缩丸</font>总量"+tempModel.getSupplier().getMinimum_amount()+"g起做，请增加药材总量。"),"修改处方");
                            return;
                            }
                        }else if(tempModel.getSupplier().getState() ==8){
                            if(pack_total<tempModel.getSupplier().getMinimum_amount()){
                                gaofang200("",Html.fromHtml("<font color=\"#dc6142\">散剂</font>总量"+tempModel.getSupplier().getMinimum_amount()+"g起做，请增加药材总量。"),"修改处方");
                            return;
                            }
                        }
                    }
                }

            }
            // Collects herbs with unit price 0 as out of stock, joined by "、".
            StringBuffer nullDrugs = new StringBuffer();
            List<Medicals> maximumList = new ArrayList<>();
            for (Medicals model : templateList) {
                if (model.getUnit_price() == 0) {
                    nullDrugs.append(model.getName()).append("、");
                }
                // The per-item maximum applies only to states 0, 1 and 2 when is_external is 0.
                if ((tempModel.getSupplier().getState() == 0 || tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) && is_external == 0) {
                    if (model.getAmount() > model.getMaximum_max()) {
                        maximumList.add(model);
                    }
                }
            }

            // Over-maximum items are reported before out-of-stock items.
            if (maximumList.size() > 0) {
                maximumTip(maximumList);
                return;
            }

            if (StringUtils.notNull(nullDrugs.toString())) {
                // Drops the trailing "、" before showing the names.
                drugError("药方缺药", nullDrugs.toString().substring(0, nullDrugs.length() - 1) + "缺药，请修改药方", "修改药材");
                return;
            }

            boolean isMaxDrug = false;
            boolean isSelectSign = false;
            List<Medicals> overList = new ArrayList<>();
            // In states 1 and 2, any herb above its routine maximum that has sign 0 opens the
            // overweight dialog. If every such herb is already signed, the user still needs a
            // stamp.
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {
                for (Medicals model : templateList) {
                    if (model.getAmount() > model.getRoutine_max()) {
                        isMaxDrug = true;
                        if (model.getSign() == 0) {
                            isSelectSign = true;
                            overList.add(model);
                        }
                    }
                }
                if (isSelectSign) {
                    overweightDrugListDialog(overList);
                    return;
                }
                if (isMaxDrug) {
                    // The overweight stamp is not required for login type 1118482.
                    if (StringUtils.isNull(User.getInstance().getZhiliao_stamp()) && !(User.getInstance().getLoginType(mActivity) == 1118482)) {
                        showToast("药品超量，请完成超量签名确认");
                        return;
                    }
                }
            }
        }


        // accounts of this login type submit without the sign confirmation dialog
        if (User.getInstance().getLoginType(mActivity) == 1118482) {
            submitOrderManager("");
            return;
        }

        SignComfirmDialog dialog = new SignComfirmDialog(mActivity);
        // Showing a dialog on a destroyed activity throws, so this returns silently instead.
        if (mActivity.isDestroyed()) {
            return;
        }
        dialog.show();
        dialog.setOnClickListener(new SignComfirmDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {

                // State 9 goes through the certificate check. Other states submit directly when
                // password status is 0 and otherwise ask for the password.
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
