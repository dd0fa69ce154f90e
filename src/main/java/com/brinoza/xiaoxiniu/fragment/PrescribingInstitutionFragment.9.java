package com.brinoza.xiaoxiniu.fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.Util;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.FuliaoAdapter;
import com.brinoza.xiaoxiniu.application.PrescribingSaveData;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.AuxiliaryModel;
import com.brinoza.xiaoxiniu.bean.DayNumModel;
import com.brinoza.xiaoxiniu.bean.LabelModel;
import com.brinoza.xiaoxiniu.bean.PackModel;
import com.brinoza.xiaoxiniu.bean.SingleNumModel;
import com.brinoza.xiaoxiniu.bean.TempPrescribingModel;
import com.brinoza.xiaoxiniu.bean.TotalNumModel;
import com.brinoza.xiaoxiniu.util.CommonUtils;
import java.util.List;

/**
 * Fragment that collects patient details and usage settings for one prescription and writes them
 * into the shared PrescribingSaveData under SAVE_NAME. Many branches key off the supplier state
 * and current_prescribing.
 */
public class PrescribingInstitutionFragment extends BaseFragment {
    public static String SAVE_NAME = "";
    private String pid = "", nickname = "", patientAge = "", mobile =  "";
    private int patientSex = 0, serviceFeeScale = -1, current_prescribing = 2, is_external = 0, nsw_type = 15;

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
    @BindView(R.id.total_count_et)
    EditText totalCountEt;
    @BindView(R.id.remark_et)
    EditText remarkEt;
    @BindView(R.id.doctor_fee_tv)
    TextView doctorFeeTv;
    @BindView(R.id.total_count_unit_tv)
    TextView totalCountUnitTv;
    @BindView(R.id.bout_count_tv)
    TextView boutCountTv;
    @BindView(R.id.day_count_tv)
    TextView dayCountTv;
    @BindView(R.id.dot_tv)
    TextView dotTv;
    @BindView(R.id.day_count_unit)
    TextView dayCountUnit;
    @BindView(R.id.state45678_single_layout)
    LinearLayout state45678SingleLayout;
    @BindView(R.id.state45678_single_use_name_tv)
    TextView state45678SingleUseTv;
    @BindView(R.id.state45678_single_use_et)
    EditText state45678SingleUseEt;
    @BindView(R.id.state45678_single_unit_tv)
    TextView state45678SingleUnitTv;
    @BindView(R.id.method_tv)
    TextView methodTv;

    List<PackModel> packageList;
    List<AuxiliaryModel> fuliaoList;
    List<LabelModel> labelList, methodList;
    List<String> signleList;

    private int pack_value = 0, brew_flag = 0, content_flag = 0, print_set = 0;

    private TempPrescribingModel tempModel;
    private FuliaoAdapter fuliaoAdapter;

    /**
     * 包装刷新方式以及默认用法
     * @param changeFlag
     * @param model
     */
    private void packageRefreshUsageInfo(int changeFlag, PackModel model, boolean isChangeState) {
        // Only changeFlag 8 reads the package model. Any other flag just restores the per-day unit
        // text and shows the day-count views.
        if (changeFlag == 8) {
            if (model == null) return;
            // Usage states 1, 2, 3 and 5 show the same per-day layout and differ only in the
            // label. State 4 hides all day and single-use views. Any other usage state leaves the
            // views as they were.
            switch (model.getUsage_state()) {
                case 2:
                case 3:
                case 5:
                    totalCountUnitTv.setText("剂，每日");
                    dayCountTv.setVisibility(View.VISIBLE);
                    dayCountUnit.setVisibility(View.VISIBLE);
                    dotTv.setVisibility(View.VISIBLE);
                    state45678SingleLayout.setVisibility(View.VISIBLE);
                    state45678SingleUseTv.setText("每次使用");
                    // The single-use amount is overwritten only when isChangeState is true, so a
                    // value the user typed survives a plain refresh. The unit is always updated.
                    if (isChangeState) state45678SingleUseEt.setText(model.getSignle_num().getAmount()+"");
                    state45678SingleUnitTv.setText(model.getSignle_num().getUnit());
                    break;

                case 1:
                    totalCountUnitTv.setText("剂，每日");
                    dayCountTv.setVisibility(View.VISIBLE);
                    dayCountUnit.setVisibility(View.VISIBLE);
                    dotTv.setVisibility(View.VISIBLE);
                    state45678SingleLayout.setVisibility(View.VISIBLE);
                    state45678SingleUseTv.setText("每次服用");
                    if (isChangeState) state45678SingleUseEt.setText(model.getSignle_num().getAmount()+"");
                    state45678SingleUnitTv.setText(model.getSignle_num().getUnit());
                    break;

                case 4:
                    totalCountUnitTv.setText("剂，外用香囊");
                    dayCountTv.setVisibility(View.GONE);
                    dayCountUnit.setVisibility(View.GONE);
                    dotTv.setVisibility(View.GONE);
                    state45678SingleLayout.setVisibility(View.GONE);
                    break;
            }

            int totalMin = Integer.parseInt(totalCountEt.getText().toString().trim());
            // The total count falls back to the package default only when it lies outside [min,
            // max]. For example, with min 3, max 30 and default 7, an entry of 40 becomes 7.
            if (totalMin < model.getTotle_num().getMin() || totalMin > model.getTotle_num().getMax()) {
                totalCountEt.setText("" + model.getTotle_num().getDefault_num());
            }

            int dayCount = Integer.parseInt(dayCountTv.getText().toString().trim());
            // The allowed day range is the first and last entries of the day list. This assumes
            // the list is non-empty and sorted ascending.
            if (dayCount < Integer.parseInt(model.getDay_num().getList().get(0)) || dayCount > Integer.parseInt(model.getDay_num().getList().get(model.getDay_num().getList().size() -1))) {
                dayCountTv.setText("" + model.getDay_num().getDefault_num());
            }

            // Replaces the choice list with the package's day options, so later pickers offer only
            // those values.
            signleList.clear();
            signleList.addAll(model.getDay_num().getList());

        } else {
            totalCountUnitTv.setText("剂，每日");
            dayCountTv.setVisibility(View.VISIBLE);
            dayCountUnit.setVisibility(View.VISIBLE);
            dotTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 恢复默认用法
     * @param supplyState
     */
    private void restoreDefaultValue(int supplyState) {
        // State 9 keeps its usage fields unchanged, so nothing is reset for it.
        if (tempModel.getSupplier().getState() == 9) return;

        // Passing a null model works here because only flag 8 needs a model. With flag 8 the call
        // returns at once and leaves the views untouched.
        packageRefreshUsageInfo(supplyState, null, false);

        // While is_external is non-zero, the external (wy_) defaults are used if the supplier
        // provides them. Otherwise the regular defaults apply. The same rule covers the day and
        // single-use defaults below.
        TotalNumModel defaultTotalNums = (is_external != 0 && tempModel.getSupplier().getWy_totle_num() != null) ? tempModel.getSupplier().getWy_totle_num() : tempModel.getSupplier().getTotle_num();
        DayNumModel defaultDayNums = (is_external != 0 && tempModel.getSupplier().getWy_day_num() != null) ? tempModel.getSupplier().getWy_day_num() : tempModel.getSupplier().getDay_num();
        SingleNumModel defaultSingleNums = (is_external != 0 && tempModel.getSupplier().getWy_signle_num() != null) ? tempModel.getSupplier().getWy_signle_num() : tempModel.getSupplier().getSignle_num();

        switch (supplyState) {
            case 1:
            case 2:
                brew_flag = 0;
                totalCountEt.setText("" + defaultTotalNums.getDefault_num());
                dayCountTv.setText("1");
                boutCountTv.setText("" + defaultDayNums.getDefault_num());
                methodTv.setText("");
                break;
            case 4:
                // is_external is cleared only after the defaults above were chosen, so those
                // defaults still follow the previous value.
                is_external = 0;
                totalCountEt.setText("1");
                dayCountTv.setText("" + defaultDayNums.getDefault_num());
                state45678SingleUseEt.setText("" + defaultSingleNums.getAmount());
                state45678SingleUnitTv.setText(defaultSingleNums.getUnit());
                refreshSalveWeight();
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 13:
                is_external = 0;
                totalCountEt.setText("" + defaultTotalNums.getDefault_num());
                dayCountTv.setText("" + defaultDayNums.getDefault_num());
                state45678SingleUseEt.setText("" + defaultSingleNums.getAmount());
                state45678SingleUnitTv.setText(defaultSingleNums.getUnit());
                refreshSalveWeight();
                break;
        }
        // Marks the default package for the current usage (is_external + 1). Packages already
        // selected are not cleared here.
        for (PackModel newSingleModel : packageList) {
            if (newSingleModel.getUsage() == (is_external + 1) && newSingleModel.getIsDefault() == 1)
                newSingleModel.setSelect(true);
        }
        signleList.clear();
        signleList.addAll(defaultDayNums.getList());
        refreshBrewPackTvInfo();
    }

    /**
     * 初始化确定后的数据
     */
    private void initConfirmData() {
        try {
            // Runs only for prescribing modes 4, 5, 6, 7, 8 and 16. Within those modes it runs
            // only while no single_num has been saved yet, so data already in PrescribingSaveData
            // is not overwritten.
            if (current_prescribing == 4 || current_prescribing == 5 || current_prescribing == 6 || current_prescribing == 7 || current_prescribing == 8 || current_prescribing == 16) {
                if (PrescribingSaveData.getInstance().getSingle_num() != 0) return;
            } else {
                return;
            }

            PrescribingSaveData.getInstance().setMobile(mobile);
            PrescribingSaveData.getInstance().setPid(tempModel.getPid());
            pid = tempModel.getPid();
            PrescribingSaveData.getInstance().setDiagnose(tempModel.getDiagnosed());
            PrescribingSaveData.getInstance().setDialectial(tempModel.getDialectialed());
            PrescribingSaveData.getInstance().setIs_external(tempModel.getIs_external());
            PrescribingSaveData.getInstance().setConsultation_id(tempModel.getConsultation_id());
            PrescribingSaveData.getInstance().setAdvice(tempModel.getAdviced());
            PrescribingSaveData.getInstance().setPharmacy_notes(tempModel.getPharmacy_notes());
            // For state 9 only the fee and advice are taken from the template. The counts, package
            // and labels are left alone.
            if (tempModel.getSupplier().getState() != 9) {
                PrescribingSaveData.getInstance().setTotle_num(tempModel.getTotle_numed());
                PrescribingSaveData.getInstance().setDay_num(tempModel.getDay_numed());
                PrescribingSaveData.getInstance().setSingle_num(tempModel.getSignle_numed());

                // If several packages share the template's pack_id, the last one sets pack_value.
                // If none match, pack_value keeps its earlier value.
                for (PackModel packModel : packageList) {
                    if (packModel.getPack_id() == tempModel.getPacked_id()) {
                        packModel.setSelect(true);
                        pack_value = packModel.getValue();
                    }
                }
                PrescribingSaveData.getInstance().setPack_value(pack_value);
                PrescribingSaveData.getInstance().setSingle_use(tempModel.getSignle_numed() + "");
                PrescribingSaveData.getInstance().setContent_flag(tempModel.getContent_flag());
                PrescribingSaveData.getInstance().setPrint_set(tempModel.getPrint_set());
                PrescribingSaveData.getInstance().setBrew_flag(tempModel.getBrew_flag());
                PrescribingSaveData.getInstance().setFollow_sheet_days(tempModel.getFollow_sheet_days());

                String abstain = tempModel.getAbstained();
                PrescribingSaveData.getInstance().setAbstain(StringUtils.notNull(abstain) ? abstain : "");

                String pres_usage = tempModel.getPres_usaged();
                PrescribingSaveData.getInstance().setPres_usage(StringUtils.notNull(pres_usage) ? pres_usage : "");

                if (tempModel.getSupplier().getState() == 4) {
                    // Copies auxiliary values onto every fuliaoList entry with a matching aux_id.
                    // Template entries with no match are ignored.
                    for (int j = 0; j < tempModel.getAuxiliaryed().size(); j++) {
                        for (int i = 0; i < fuliaoList.size(); i++) {
                            if (fuliaoList.get(i).getAux_id().equals(tempModel.getAuxiliaryed().get(j).getAux_id())) {
                                fuliaoList.get(i).setValue(tempModel.getAuxiliaryed().get(j).getValue());
                            }
                        }
                    }
                    fuliaoAdapter.notifyDataSetChanged();
                }
                // The template fee is divided by 100 before it is stored, e.g. 2500 becomes 25.
                PrescribingSaveData.getInstance().setDoctorFee(tempModel.getConsultation_fee() / 100);
                serviceFeeScale = tempModel.getProportion();
                PrescribingSaveData.getInstance().setServiceFeeScale(serviceFeeScale);

            } else {
                PrescribingSaveData.getInstance().setDoctorFee(tempModel.getConsultation_fee() / 100);
                PrescribingSaveData.getInstance().setAdvice(tempModel.getAdvice());
            }
        } catch (Exception e) {
        }
    }

    /**
     * 保存数据
     */
    private void saveData() {
        // The typed phone number is stored only in modes 3 and 7. Other modes keep whatever mobile
        // was saved earlier.
        if (current_prescribing == 3 || current_prescribing == 7) {
            PrescribingSaveData.getInstance().setMobile(phoneNumEt.getText().toString().trim());
        }
        if (StringUtils.notNull(pid)) PrescribingSaveData.getInstance().setPid(pid);

        // Modes 1 and 6 take the patient details passed into the fragment. Other modes read the
        // input fields and strip the "岁" suffix from the age, e.g. "35岁" becomes "35".
        if (current_prescribing == 1 || current_prescribing == 6) {
            PrescribingSaveData.getInstance().setPatientName(nickname);
            PrescribingSaveData.getInstance().setPatientSex(CommonUtils.getGender(patientSex));
            PrescribingSaveData.getInstance().setPatientAge(patientAge);
        } else {
            PrescribingSaveData.getInstance().setPatientName(patientNameEt.getText().toString().trim());
            PrescribingSaveData.getInstance().setPatientSex(patientSexTv.getText().toString().trim());
            PrescribingSaveData.getInstance().setPatientAge(patientAgeEt.getText().toString().trim().replace("岁", ""));
        }

        if (tempModel != null && tempModel.getSupplier() != null) {
            if (tempModel.getSupplier().getState() == 1) {
                PrescribingSaveData.getInstance().setPack_value(pack_value);
            } else if (tempModel.getSupplier().getState() == 4) {
                PrescribingSaveData.getInstance().setFuliao(JSON.toJSONString(fuliaoList));
                PrescribingSaveData.getInstance().setSingle_use(state45678SingleUseEt.getText().toString().trim());
                PrescribingSaveData.getInstance().setPack_value(pack_value);
            } else if (tempModel.getSupplier().getState() == 5) {
                PrescribingSaveData.getInstance().setSingle_use(state45678SingleUseEt.getText().toString().trim());
                PrescribingSaveData.getInstance().setPack_value(pack_value);
            } else if (tempModel.getSupplier().getState() == 6 || tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState() == 13 || tempModel.getSupplier().getState() == 8) {
                PrescribingSaveData.getInstance().setSingle_use(state45678SingleUseEt.getText().toString().trim());
                PrescribingSaveData.getInstance().setPack_value(pack_value);
            }

            PrescribingSaveData.getInstance().setState(tempModel.getSupplier().getState());
            PrescribingSaveData.getInstance().setSupplyId(tempModel.getSupplier().getSupplyId());
            PrescribingSaveData.getInstance().setDiagnose(diagnose.getText().toString().trim());
            PrescribingSaveData.getInstance().setDialectial(dialectial.getText().toString().trim());
            PrescribingSaveData.getInstance().setIs_external(is_external);
            PrescribingSaveData.getInstance().setNsw_type(nsw_type);

            // An empty field is skipped, so the previously saved total stays in place.
            if (StringUtils.notNull(totalCountEt.getText().toString().trim()))
                PrescribingSaveData.getInstance().setTotle_num(Integer.parseInt(totalCountEt.getText().toString().trim()));
            // For states 1 to 3 the bout count is stored as single_num. Every other state except 9
            // stores the day count and the single-use amount instead. Each of these is stored as 0
            // while its view is GONE, as it is for usage state 4.
            if ((tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2 || tempModel.getSupplier().getState() == 3) && StringUtils.notNull(boutCountTv.getText().toString().trim())) {
                PrescribingSaveData.getInstance().setSingle_num(Integer.parseInt(boutCountTv.getText().toString().trim()));
            } else if (tempModel.getSupplier().getState() != 9) {
                if (StringUtils.notNull(dayCountTv.getText().toString().trim()))
                    PrescribingSaveData.getInstance().setDay_num(dayCountTv.getVisibility() == View.GONE ? 0 : Integer.parseInt(dayCountTv.getText().toString().trim()));
                if (StringUtils.notNull(state45678SingleUseEt.getText().toString().trim()))
                    PrescribingSaveData.getInstance().setSingle_num(state45678SingleUseEt.getVisibility() == View.GONE ? 0 : Integer.parseInt(state45678SingleUseEt.getText().toString().trim()));
            }
        }

        PrescribingSaveData.getInstance().setAdvice(remarkEt.getText().toString().trim());
        // The "免费" label is turned into "0" before the money text is converted to a number.
        String doctorFee = doctorFeeTv.getText().toString().trim().equals("免费") ? "0" : doctorFeeTv.getText().toString().trim();
        PrescribingSaveData.getInstance().setDoctorFee(StringUtils.moneyToNum(doctorFee));

        // The service fee scale is saved only when the template has at least one medical entry.
        if (tempModel != null && tempModel.getMedicals() != null && tempModel.getMedicals().size() > 0)
            PrescribingSaveData.getInstance().setServiceFeeScale(serviceFeeScale);

        // Joins the selected method labels with commas and then drops the trailing comma. For
        // example, "A,B," becomes "A,B", and no selection gives "".
        StringBuilder methodBuilder = new StringBuilder();
        for (LabelModel methodModel : methodList) {
            if (methodModel.isSelect()) {
                methodBuilder.append(methodModel.getLabelName());
                methodBuilder.append(",");
            }
        }
        PrescribingSaveData.getInstance().setPres_usage(StringUtils.notNull(methodBuilder.toString()) ? methodBuilder.toString().substring(0, methodBuilder.toString().length() - 1) : "");
        
        StringBuilder abstainBuilder = new StringBuilder();
        for (LabelModel modelModel : labelList) {
            if (modelModel.isSelect()) {
                abstainBuilder.append(modelModel.getLabelName());
                abstainBuilder.append(",");
            }
        }
        PrescribingSaveData.getInstance().setAbstain(StringUtils.notNull(abstainBuilder.toString()) ? abstainBuilder.toString().substring(0, abstainBuilder.toString().length() - 1) : "");

        PrescribingSaveData.getInstance().setContent_flag(content_flag);
        PrescribingSaveData.getInstance().setPrint_set(print_set);
        PrescribingSaveData.getInstance().setBrew_flag(brew_flag);
        PrescribingSaveData.getInstance().setFollow_sheet_days(CommonUtils.getCurrentNoticeTimeData().getValue());
        // SAVE_NAME is static, so every instance of this fragment writes to the same save slot.
        PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
        Util.hideInput(mActivity);
    }
    
}
