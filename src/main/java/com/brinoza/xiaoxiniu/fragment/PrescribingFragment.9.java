package com.brinoza.xiaoxiniu.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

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

public class PrescribingFragment extends BaseFragment  {
    /**
     * The value is static, so every instance saves under the same name.
     */
    public static String SAVE_NAME="";
    private int current_prescribing = 2;
    private int nsw_type = 15;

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
    @BindView(R.id.remark_et)
     EditText remarkEt;
    @BindView(R.id.doctor_fee_tv)
    TextView doctorFeeTv;
    private FuliaoAdapter fuliaoAdapter;
    @BindView(R.id.total_count_et)
    EditText totalCountEt;//总计
    @BindView(R.id.total_count_unit_tv)
    TextView totalCountUnitTv;
    @BindView(R.id.day_count_tv)
    TextView dayCountTv;
    @BindView(R.id.day_count_unit)
    TextView dayCountUnit;
    @BindView(R.id.dot_tv)
    TextView dotTv;

    @BindView(R.id.state45678_single_use_name_tv)
    TextView state45678SingleUseTv;
    @BindView(R.id.state45678_single_use_et)
    EditText state45678SingleUseEt;
    @BindView(R.id.state45678_single_unit_tv)
    TextView state45678SingleUnitTv;
    @BindView(R.id.state45678_single_layout)
    LinearLayout state45678SingleLayout;
    @BindView(R.id.visible_btn)
     TextView visibleBtn;
    @BindView(R.id.hide_btn)
     TextView hideBtn;
    @BindView(R.id.bout_count_tv)
    TextView boutCountTv;
    @BindView(R.id.method_tv)
    TextView methodTv;

    private int pack_value;

    private int content_flag;//0前端隐藏费用，1前端显示费用
    private int print_set;
    private int brew_flag;
    /**
     * A value of 0 means not external. Any other value makes the defaults come from the external
     * (wy_) configs.
     */
    private int is_external = 0;

    private String pid = "";

    private String nickname = "";
    private int patientSex = 0;
    private String patientAge = "";

    private String mobile = "";

    List<AuxiliaryModel> fuliaoList;//辅料
    List<String> signleList;//服数集合
    List<PackModel> packageList;
    List<LabelModel> methodList;//煎法集合
    List<LabelModel> labelList;//忌口标签集合
    private TempPrescribingModel tempModel;
    private int serviceFeeScale = -1;

    /**
     * 初始化 费用详情显示/隐藏按钮的边框和字体颜色
     * 状态（0隐藏，1显现）
     */
    private void initContentFlagInfo(int content_flag) {
        // Both buttons are cleared first, so only one is highlighted. A value other than 0 or 1
        // leaves both cleared and the stored flag unchanged.
        clearHideMoneyDetailBtnState();
        switch (content_flag) {
            case 1:
                this.content_flag = 1;
                visibleBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                visibleBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                break;
            case 0:
                this.content_flag = 0;
                hideBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                hideBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                break;
        }
    }







    /**
     * 选择限制
     *
     */
    private void packageRefreshUsageInfo( int refreshUsage,PackModel packModel,boolean refreshSingleUseView) {

        // Any usage other than 8 gets the default daily layout and ignores packModel, so a null
        // packModel is accepted here. The single-use row is left as it was.
        if (refreshUsage != 8) {
            //其他用法，走默认显示
            totalCountUnitTv.setText("剂，每日");
            dayCountTv.setVisibility(View.VISIBLE);
            dayCountUnit.setVisibility(View.VISIBLE);
            dotTv.setVisibility(View.VISIBLE);
            return;
        }

        if (packModel == null) {
            return;
        }

      switch (packModel.getUsage_state()) {
            case 1:
                totalCountUnitTv.setText("剂，每日");
                dayCountTv.setVisibility(View.VISIBLE);
                dayCountUnit.setVisibility(View.VISIBLE);
                dotTv.setVisibility(View.VISIBLE);
                state45678SingleLayout.setVisibility(View.VISIBLE);
                state45678SingleUseTv.setText("每次服用");
               if (refreshSingleUseView){
                    state45678SingleUseEt.setText(""+packModel.getSignle_num().getAmount());
                }
                state45678SingleUnitTv.setText(packModel.getSignle_num().getUnit());
                break;
           case 4:
               totalCountUnitTv.setText("剂，外用香囊");
               dayCountTv.setVisibility(View.GONE);
               dayCountUnit.setVisibility(View.GONE);
               dotTv.setVisibility(View.GONE);
               state45678SingleLayout.setVisibility(View.GONE);
               break;
            case 2:
            case 3:
            case 5:
                totalCountUnitTv.setText("剂，每日");
                dayCountTv.setVisibility(View.VISIBLE);
                dayCountUnit.setVisibility(View.VISIBLE);
                dotTv.setVisibility(View.VISIBLE);
                state45678SingleLayout.setVisibility(View.VISIBLE);
                state45678SingleUseTv.setText("每次使用");
                if (refreshSingleUseView){
                    state45678SingleUseEt.setText(""+packModel.getSignle_num().getAmount());
                }
                state45678SingleUnitTv.setText(packModel.getSignle_num().getUnit());
                break;
        }

        // The total count text must hold a plain integer at this point, otherwise parseInt throws
        // and nothing below runs.
        int totalNum = Integer.parseInt(totalCountEt.getText().toString().trim());
        if (totalNum < packModel.getTotle_num().getMin() ||totalNum >packModel.getTotle_num().getMax()) {
            totalCountEt.setText(""+packModel.getTotle_num().getDefault_num());
        }
        int dayNum = Integer.parseInt(dayCountTv.getText().toString().trim());
        // The first and last entries of the day list are treated as the lower and upper bounds, so
        // the list must be non-empty and in ascending order.
        if (dayNum < Integer.parseInt(packModel.getDay_num().getList().get(0)) ||dayNum> Integer.parseInt(packModel.getDay_num().getList().get(packModel.getDay_num().getList().size()-1))) {
            dayCountTv.setText(""+packModel.getDay_num().getDefault_num());
        }
        // The day options are replaced with this pack's list, so later choices follow the pack's
        // limits.
        signleList.clear();
        signleList.addAll(packModel.getDay_num().getList());


    }

    /**
     * 切换用法时，恢复总剂数、每日数、单次用量的默认值（外用时优先取外用配置）
     */
    private void restoreDefaultValue(int pres_usage) {
        // Supplier state 9 has no count or dosage settings here, so switching usage changes
        // nothing for it.
        if (tempModel.getSupplier().getState()==9) {
            return;
        }
        // Passing null with usage 8 returns early. Any other usage only resets the layout to the
        // default daily form.
        packageRefreshUsageInfo( pres_usage,null,false);
        TotalNumModel totalNumModel = tempModel.getSupplier().getTotle_num();
        // These reads must come before the switch below, which resets is_external to 0 for several
        // usages; the external (wy_) configs are used only while is_external is non-zero and the
        // config exists.
        if (is_external != 0 && tempModel.getSupplier().getWy_totle_num() != null) {
            totalNumModel = tempModel.getSupplier().getWy_totle_num();
        }
        DayNumModel dayNumModel = tempModel.getSupplier().getDay_num();
        if (is_external != 0 && tempModel.getSupplier().getWy_day_num() != null) {
            dayNumModel = tempModel.getSupplier().getWy_day_num();
        }
        SingleNumModel signleNumModel = tempModel.getSupplier().getSignle_num();
        if (is_external != 0 && tempModel.getSupplier().getWy_signle_num() != null) {
            signleNumModel = tempModel.getSupplier().getWy_signle_num();
        }
        switch (pres_usage) {
            case 4:
                is_external = 0;
                // This usage always starts with one dose in total, whatever the configured default
                // is.
                totalCountEt.setText("1");
                dayCountTv.setText("" + dayNumModel.getDefault_num());
                state45678SingleUseEt.setText("" + signleNumModel.getAmount());
                state45678SingleUnitTv.setText(signleNumModel.getUnit());
                refreshSalveWeight();
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 13:
                is_external = 0;
                totalCountEt.setText("" + totalNumModel.getDefault_num());
                dayCountTv.setText("" + dayNumModel.getDefault_num());
                state45678SingleUseEt.setText("" + signleNumModel.getAmount());
                state45678SingleUnitTv.setText(signleNumModel.getUnit());
                refreshSalveWeight();
                break;
            case 1:
            case 2:
                brew_flag = 0;
                totalCountEt.setText("" + totalNumModel.getDefault_num());
                // For usages 1 and 2 the daily count is fixed at 1, and the day default goes into
                // the bout count instead.
                dayCountTv.setText("1");
                boutCountTv.setText("" + dayNumModel.getDefault_num());
                methodTv.setText( "");
                break;
        }

        for (PackModel packModel : packageList) {
            // usage is compared with is_external + 1, so is_external 0 selects usage-1 packs and 1
            // selects usage-2 packs. Matching defaults are only set selected here; other packs
            // keep their current selection.
            if (packModel.getUsage() == (is_external + 1) && packModel.getIsDefault() == 1) {
                packModel.setSelect(true);
            }
        }


        signleList.clear();
        signleList.addAll(dayNumModel.getList());

        refreshBrewPackTvInfo();
    }

    /**
     * Copies the template into the shared save data, but only for modes 4 to 8 and 16. Any
     * exception ends the copy with no message, keeping whatever was set before it.
     */
    private void initConfirmData() {
        try {
            if (current_prescribing == 4 || current_prescribing == 5 || current_prescribing == 6
                    || current_prescribing == 7 || current_prescribing == 8 || current_prescribing == 16) {
                // A non-zero single_num means the saved data is already filled, so returning keeps
                // an existing draft from being overwritten by the template.
                if (PrescribingSaveData.getInstance().getSingle_num() != 0) {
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
                if (tempModel.getSupplier().getState()!=9) {
                    PrescribingSaveData.getInstance().setTotle_num(tempModel.getTotle_numed());
                    PrescribingSaveData.getInstance().setDay_num(tempModel.getDay_numed());
                    PrescribingSaveData.getInstance().setSingle_num(tempModel.getSignle_numed());
                    // Marks the pack whose id matches the template. If several match, the last
                    // one's value wins; if none match, pack_value keeps its earlier value.
                    for (PackModel packModel : packageList) {
                        if (packModel.getPack_id() == tempModel.getPacked_id()) {
                            packModel.setSelect(true);
                            pack_value = packModel.getValue();
                        }
                    }
                    PrescribingSaveData.getInstance().setPack_value(pack_value);
                    PrescribingSaveData.getInstance().setSingle_use("" + tempModel.getSignle_numed());
                    PrescribingSaveData.getInstance().setContent_flag(tempModel.getContent_flag());
                    PrescribingSaveData.getInstance().setPrint_set(tempModel.getPrint_set());
                    PrescribingSaveData.getInstance().setBrew_flag(tempModel.getBrew_flag());
                    PrescribingSaveData.getInstance().setFollow_sheet_days(tempModel.getFollow_sheet_days());
                    PrescribingSaveData.getInstance().setAbstain(!StringUtils.notNull(tempModel.getAbstained())?"":tempModel.getAbstained());
                    PrescribingSaveData.getInstance().setPres_usage(!StringUtils.notNull(tempModel.getPres_usaged())?"":tempModel.getPres_usaged());
                    if (tempModel.getSupplier().getState() == 4) {
                        // Auxiliary values are copied by matching aux_id. Template entries with no
                        // matching id are ignored.
                        for (int i = 0; i < tempModel.getAuxiliaryed().size(); i++) {
                            for (int j = 0; j < fuliaoList.size(); j++) {
                                if (fuliaoList.get(j).getAux_id().equals(tempModel.getAuxiliaryed().get(i).getAux_id())) {
                                    fuliaoList.get(j).setValue(tempModel.getAuxiliaryed().get(i).getValue());
                                }
                            }
                        }
                        fuliaoAdapter.notifyDataSetChanged();
                    }
                    // The fee is divided by 100 before it is stored, for example 1500 becomes 15.
                    PrescribingSaveData.getInstance().setDoctorFee(tempModel.getConsultation_fee() / 100);
                    serviceFeeScale = tempModel.getProportion();
                    PrescribingSaveData.getInstance().setServiceFeeScale(serviceFeeScale);
                }else {
                    PrescribingSaveData.getInstance().setDoctorFee(tempModel .getConsultation_fee() / 100);
                    PrescribingSaveData.getInstance().setAdvice(tempModel.getAdvice());
                }
            }
        } catch (Exception e) {

        }
    }

    private void saveData() {
        // Only modes 3 and 7 take the mobile from the input field. The other modes keep whatever
        // mobile was already saved.
        if (current_prescribing == 3|| current_prescribing==7) {
            PrescribingSaveData.getInstance().setMobile(phoneNumEt.getText().toString().trim());
        }
        if (StringUtils.notNull(pid)) {
            PrescribingSaveData.getInstance().setPid(pid);
        }
        // Modes 1 and 6 take patient details from the stored fields. All other modes read them
        // from the edit boxes.
        if (current_prescribing == 1 || current_prescribing == 6) {
            PrescribingSaveData.getInstance().setPatientName(nickname);
            PrescribingSaveData.getInstance().setPatientSex(CommonUtils.getGender(patientSex));
            PrescribingSaveData.getInstance().setPatientAge(patientAge);
        } else {
            PrescribingSaveData.getInstance().setPatientName(patientNameEt.getText().toString().trim());
            PrescribingSaveData.getInstance().setPatientSex(patientSexTv.getText().toString().trim());
            // The age suffix is removed, so "30岁" is saved as "30".
            PrescribingSaveData.getInstance().setPatientAge(patientAgeEt.getText().toString().trim().replace("岁", ""));
        }
        if (tempModel!=null&&tempModel.getSupplier()!=null) {
            if (tempModel.getSupplier().getState() == 1) {
                PrescribingSaveData.getInstance().setPack_value(pack_value);
            } else if (tempModel.getSupplier().getState() == 4) {
                PrescribingSaveData.getInstance().setFuliao(JSON.toJSONString(fuliaoList));
                PrescribingSaveData.getInstance().setSingle_use(state45678SingleUseEt.getText().toString().trim());
                PrescribingSaveData.getInstance().setPack_value(pack_value);
            } else if (tempModel.getSupplier().getState() == 5) {
                PrescribingSaveData.getInstance().setSingle_use(state45678SingleUseEt.getText().toString().trim());
                PrescribingSaveData.getInstance().setPack_value(pack_value);
            } else if (tempModel.getSupplier().getState() == 6 || tempModel.getSupplier().getState() == 7|| tempModel.getSupplier().getState() == 13|| tempModel.getSupplier().getState() == 8) {
                PrescribingSaveData.getInstance().setSingle_use(state45678SingleUseEt.getText().toString().trim());
                PrescribingSaveData.getInstance().setPack_value(pack_value);
            }
            PrescribingSaveData.getInstance().setState(tempModel.getSupplier().getState());
            PrescribingSaveData.getInstance().setSupplyId(tempModel.getSupplier().getSupplyId());
            PrescribingSaveData.getInstance().setDiagnose(diagnose.getText().toString().trim());
            PrescribingSaveData.getInstance().setDialectial(dialectial.getText().toString().trim());
            PrescribingSaveData.getInstance().setIs_external(is_external);
            PrescribingSaveData.getInstance().setNsw_type(nsw_type);
            if (StringUtils.notNull(totalCountEt.getText().toString().trim())) {
                PrescribingSaveData.getInstance().setTotle_num(Integer.parseInt(totalCountEt.getText().toString().trim()));
            }
            // Supplier states 1 to 3 store the bout count as single_num. Other states except 9
            // store the day count and the single-use amount instead.
            if ((tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2 || tempModel.getSupplier().getState() == 3)
                    && StringUtils.notNull(boutCountTv.getText().toString().trim())) {
                PrescribingSaveData.getInstance().setSingle_num(Integer.parseInt(boutCountTv.getText().toString().trim()));
            } else if (tempModel.getSupplier().getState() != 9 ) {
             if (StringUtils.notNull(dayCountTv.getText().toString().trim())) {
                    // A hidden day count, as in the external sachet layout, is stored as 0 rather
                    // than the text it still shows.
                    PrescribingSaveData.getInstance().setDay_num(dayCountTv.getVisibility() == View.GONE ? 0 : Integer.parseInt(dayCountTv.getText().toString().trim()));
                }
                if (StringUtils.notNull(state45678SingleUseEt.getText().toString().trim())) {
                    PrescribingSaveData.getInstance().setSingle_num(state45678SingleUseEt.getVisibility() == View.GONE ? 0 : Integer.parseInt(state45678SingleUseEt.getText().toString().trim()));
                }
            }
        }
        PrescribingSaveData.getInstance().setAdvice(remarkEt.getText().toString().trim());
        // The label "免费" means free and is turned into "0" before it is converted to a number.
        String doctorFeeStr = doctorFeeTv.getText().toString().trim().equals("免费") ? "0" : doctorFeeTv.getText().toString().trim();
        PrescribingSaveData.getInstance().setDoctorFee(StringUtils.moneyToNum(doctorFeeStr));
        // The service fee scale is written only when the template has at least one medical entry.
        // Until initConfirmData sets it, the value is -1.
        if (tempModel!=null&&tempModel.getMedicals()!=null&&tempModel.getMedicals().size()>0) {
            PrescribingSaveData.getInstance().setServiceFeeScale(serviceFeeScale);
        }

        StringBuilder methodBuilder = new StringBuilder();
        for (LabelModel labelModel : methodList) {
            if (labelModel.isSelect()) {
                methodBuilder.append(labelModel.getLabelName());
                methodBuilder.append(",");
            }
        }
        // Drops the trailing comma, so "A,B," becomes "A,B". No selected label gives "".
        PrescribingSaveData.getInstance().setPres_usage(StringUtils.notNull(methodBuilder.toString()) ?methodBuilder.toString().substring(0,methodBuilder.toString().length()-1):"");

        StringBuilder jikouBuilder = new StringBuilder();
        for (LabelModel labelModel : labelList) {
            if (labelModel.isSelect()) {
                jikouBuilder.append(labelModel.getLabelName());
                jikouBuilder.append(",");
            }
        }
        PrescribingSaveData.getInstance().setAbstain(StringUtils.notNull(jikouBuilder.toString()) ?jikouBuilder.toString().substring(0,jikouBuilder.toString().length()-1):"");


        PrescribingSaveData.getInstance().setContent_flag(content_flag);
        PrescribingSaveData.getInstance().setPrint_set(print_set);
        PrescribingSaveData.getInstance().setBrew_flag(brew_flag);
        PrescribingSaveData.getInstance().setFollow_sheet_days(CommonUtils.getCurrentNoticeTimeData().getValue());
        // Every setter above must run before this call, because it writes the shared data under
        // SAVE_NAME.
        PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
        Util.hideInput(mActivity);
    }

}
