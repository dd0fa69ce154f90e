package com.brinoza.xiaoxiniu.fragment;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.gyy.common.utils.StringUtils;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.FuliaoAdapter;
import com.brinoza.xiaoxiniu.adapter.PrescribingDrugAdapter;
import com.brinoza.xiaoxiniu.application.PrescribingSaveData;
import com.brinoza.xiaoxiniu.application.User;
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
 * Prescription form screen. Each field is filled from the saved draft in PrescribingSaveData when
 * it holds a value, and otherwise from the template in tempModel.
 */
public class PrescribingInstitutionFragment extends BaseFragment {

    @BindView(R.id.visible_btn)
    TextView visibleBtn;
    @BindView(R.id.hide_btn)
    TextView hideBtn;

    @BindView(R.id.bout_count_tv)
    TextView boutCountTv;
    @BindView(R.id.day_count_tv)
    TextView dayCountTv;
    @BindView(R.id.total_count_et)
    EditText totalCountEt;
    @BindView(R.id.brew_pack_tv)
    TextView brewPackTv;
    @BindView(R.id.brew_title)
    TextView brewTitle;
    @BindView(R.id.concentrate_honey_btn)
    TextView concentrateHoneyBtn;
    @BindView(R.id.concentrate_water_btn)
    TextView concentrateWaterBtn;
    @BindView(R.id.oral_btn)
    TextView oralBtn;
    @BindView(R.id.use_type_name)
    TextView useTypeName;
    @BindView(R.id.external_btn)
    TextView externalBtn;
    @BindView(R.id.state45678_single_use_et)
    EditText state45678SingleUseEt;
    @BindView(R.id.state45678_single_unit_tv)
    TextView state45678SingleUnitTv;

    @BindView(R.id.service_fee_tv)
    TextView serviceFee;
    @BindView(R.id.doctor_fee_tv)
    TextView doctorFeeTv;

    @BindView(R.id.child_tips)
    TextView childTips;
    @BindView(R.id.diagnose_et)
    EditText diagnose;
    @BindView(R.id.dialectics_et)
    EditText dialectial;
    @BindView(R.id.factory_remark_tv)
    TextView factoryRemarkTv;
    @BindView(R.id.method_parent_layout)
    RelativeLayout methodParentLayout;
    @BindView(R.id.method_tv)
    TextView methodTv;
    @BindView(R.id.name_tips)
    TextView nameTips;
    @BindView(R.id.notice_time_length)
    TextView noticeTimeLength;
    @BindView(R.id.patient_age_et)
    EditText patientAgeEt;
    @BindView(R.id.patient_info_tips_parent)
    LinearLayout patientInfoTipsParent;
    @BindView(R.id.patient_name_et)
    EditText patientNameEt;
    @BindView(R.id.patient_sex_tv)
    TextView patientSexTv;
    @BindView(R.id.phone_num_et)
    EditText phoneNumEt;
    @BindView(R.id.remark_et)
    EditText remarkEt;
    @BindView(R.id.taboo_tv)
    TextView tabooTv;

    /**
     * Static, so one flag is shared by every instance. It is read once by initPrescribingData and
     * then cleared.
     */
    public static boolean restoreUseInfo = false;

    /**
     * -1 means no scale has been chosen yet.
     */
    private int serviceFeeScale = -1;
    private int brew_flag;
    private int current_prescribing = 2;
    private int print_set;

    /**
     * 0 means oral and 1 means external. refreshBrewPackTvInfo matches pack usage against
     * is_external + 1.
     */
    private int is_external = 0;

    List<AuxiliaryModel> fuliaoList;
    private FuliaoAdapter fuliaoAdapter;

    private PrescribingDrugAdapter prescribingDrugAdapter;

    List<LabelModel> methodList;

    List<String> signleList;

    List<LabelModel> labelList;
    List<PackModel> packageList;

    private int pack_value;
    private int nsw_type = 15;
    private int content_flag;


    String doctorFee = "";
    private TempPrescribingModel tempModel;

    /**
     * 展示数据
     */
    private void initPrescribingData() {
        //数据填充

        initConfirmData();
        // The watcher is detached before the text is filled in by code, so the fill is not taken
        // as user input. It is attached again once checkPatientNameTips has run.
        if (patientNameTextWatcher != null){
            patientNameEt.removeTextChangedListener(patientNameTextWatcher);
        }

        if (StringUtils.notNull(PrescribingSaveData.getInstance().getPatientName())){
            patientNameEt.setText(PrescribingSaveData.getInstance().getPatientName());
        }else {
            patientNameEt.setText(tempModel.getNickname());
        }
        checkPatientNameTips(patientNameEt.getText().toString().trim());

        if (patientNameTextWatcher != null){
            patientNameEt.addTextChangedListener(patientNameTextWatcher);
        }


        if (StringUtils.notNull(PrescribingSaveData.getInstance().getPatientSex())){
            patientSexTv.setText(PrescribingSaveData.getInstance().getPatientSex());
        }else {
            patientSexTv.setText(CommonUtils.getGender(tempModel.getGender()));
        }

        // The watcher is detached for the same reason as the name field. The shown text gets the
        // "岁" suffix, while age keeps the bare value for the parse below.
        if (patientAgeTextWatcher != null){
            patientAgeEt.removeTextChangedListener(patientAgeTextWatcher);
        }
        String age = "";
        if (StringUtils.notNull(PrescribingSaveData.getInstance().getPatientAge())){
            age = PrescribingSaveData.getInstance().getPatientAge();
            patientAgeEt.setText(PrescribingSaveData.getInstance().getPatientAge()+"岁");
        }else if (!(tempModel.getAge() == null) && StringUtils.notNull(tempModel.getAge())){
            age = tempModel.getAge();
            patientAgeEt.setText(tempModel.getAge()+"岁");
        }
        if (patientAgeTextWatcher != null){
            patientAgeEt.addTextChangedListener(patientAgeTextWatcher);
        }

        if (StringUtils.notNull(age)){
            // parseInt throws NumberFormatException if the stored age is not a plain integer, for
            // example "5岁".
            int s = Integer.parseInt(age);
            // The child tip shows only for ages 0 to 6 inclusive. Outside that range the parent
            // row stays visible only while the name tip is showing.
            if (s> 6 || s < 0){
                childTips.setVisibility(View.GONE);
                patientInfoTipsParent.setVisibility(nameTips.getVisibility() == View.VISIBLE?View.VISIBLE:View.GONE);
            }else {
                patientInfoTipsParent.setVisibility(View.VISIBLE);
                childTips.setVisibility(View.VISIBLE);
            }

        }

        if (StringUtils.notNull(PrescribingSaveData.getInstance().getDiagnose())){
            diagnose.setText(PrescribingSaveData.getInstance().getDiagnose());
        }else {
            diagnose.setText(tempModel.getDiagnose());
        }

        if (StringUtils.notNull(PrescribingSaveData.getInstance().getDialectial())){
            dialectial.setText(PrescribingSaveData.getInstance().getDialectial());
        }else {
            dialectial.setText(tempModel.getDialectial());
        }

        // The phone number is restored only for prescribing types 3 and 7.
        if ((current_prescribing == 3 || current_prescribing == 7)){
            if (StringUtils.notNull(PrescribingSaveData.getInstance().getMobile())){
                phoneNumEt.setText(PrescribingSaveData.getInstance().getMobile());
            }
        }

        // This is a one-shot restore of default usage values. The flag is reset here, so the next
        // call reads the saved draft instead.
        if (restoreUseInfo){
            restoreDefaultValue(tempModel.getSupplier().getState());
            restoreUseInfo = false;
        }else {

            // A saved nsw_type of 0 counts as unset and falls back to the supplier value.
            if (PrescribingSaveData.getInstance().getNsw_type() != 0){
                nsw_type = PrescribingSaveData.getInstance().getNsw_type();
            }else {
                nsw_type = tempModel.getSupplier().getNsw_type();
            }
            setNswTypeBtnState(nsw_type);
            PackModel currentPackItem = null;
            // A saved pack is restored only for these supplier states. If no pack matches the
            // saved value, every pack is deselected and currentPackItem stays null.
            if (tempModel.getSupplier().getState() == 1 ||
                    tempModel.getSupplier().getState() == 4 ||
                    tempModel.getSupplier().getState() == 5 ||
                    tempModel.getSupplier().getState() == 6||
                    tempModel.getSupplier().getState() == 7||
                    tempModel.getSupplier().getState() == 13||
                    tempModel.getSupplier().getState() ==  8
            ){
                if (PrescribingSaveData.getInstance().getPack_value() != 0){
                    for (PackModel it : packageList){
                        if (it.getValue() == PrescribingSaveData.getInstance().getPack_value()){
                            pack_value = it.getValue();
                            it.setSelect(true);
                            currentPackItem = it;
                        }else {
                            it.setSelect(false);
                        }
                    }
                }

                if (PrescribingSaveData.getInstance().getBrew_flag() != 0){
                    brew_flag = PrescribingSaveData.getInstance().getBrew_flag();
                }

            }

            // -1 means unset here, because 0 is a valid value (oral).
            if (PrescribingSaveData.getInstance().getIs_external() != -1){
                is_external = PrescribingSaveData.getInstance().getIs_external();
            }else {
                is_external = tempModel.getIs_external();
            }

            TotalNumModel totalNumModel = null;
            DayNumModel dayNumModel2 = null;
            SingleNumModel singleNumModel = null;
            //总量默认/次用量/总服用天数
            if (is_external != 0 && tempModel.getSupplier().getWy_totle_num() != null){
                totalNumModel = tempModel.getSupplier().getWy_totle_num();
            }else {
                totalNumModel = tempModel.getSupplier().getTotle_num();
            }

            if (is_external != 0 && tempModel.getSupplier().getWy_day_num() != null){
                dayNumModel2 = tempModel.getSupplier().getWy_day_num();
            }else {
                dayNumModel2 = tempModel.getSupplier().getDay_num();
            }

            if (is_external != 0 && tempModel.getSupplier().getWy_signle_num() != null){
                singleNumModel = tempModel.getSupplier().getWy_signle_num();
            }else {
                singleNumModel = tempModel.getSupplier().getSignle_num();
            }

            // State 4 always uses a total of 1. State 9 leaves the total field untouched.
            if (tempModel.getSupplier().getState() == 4){
                totalCountEt.setText("1");
            }else if (tempModel.getSupplier().getState() != 9){
                if (PrescribingSaveData.getInstance().getTotle_num() != 0){
                    totalCountEt.setText(String.valueOf(PrescribingSaveData.getInstance().getTotle_num()));
                }else {
                    totalCountEt.setText(totalNumModel.getDefault_num()+"");
                }

            }

            // States 1 and 2 fix the day count at 1. The bag count takes the saved single_num, or
            // else the day_num default.
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2){
                dayCountTv.setText("1");
                if (PrescribingSaveData.getInstance().getSingle_num() != 0){
                    boutCountTv.setText(String.valueOf(PrescribingSaveData.getInstance().getSingle_num()));
                }else {
                    boutCountTv.setText(dayNumModel2.getDefault_num()+"");
                }
            } else if (tempModel.getSupplier().getState() != 9) {
                //服用天数
                if (PrescribingSaveData.getInstance().getDay_num() != 0){
                    dayCountTv.setText(String.valueOf(PrescribingSaveData.getInstance().getDay_num()));
                }else {
                    dayCountTv.setText(dayNumModel2.getDefault_num()+"");
                }

                //次用量
                int tempSingleCount = PrescribingSaveData.getInstance().getSingle_num();
                // 0 means no saved single dose, so the supplier amount is used.
                if (tempSingleCount != 0){
                    state45678SingleUseEt.setText(String.valueOf(tempSingleCount));
                }else {
                    state45678SingleUseEt.setText(singleNumModel.getAmount()+"");
                }
                state45678SingleUnitTv.setText(singleNumModel.getUnit());

                packageRefreshUsageInfo(tempModel.getSupplier().getState(),currentPackItem, false);

                refreshSalveWeight();
            }



            // Auxiliary materials are restored only for state 4. If any saved value is above its
            // item's max, every item is reset to 0 rather than keeping a partial set.
            if (StringUtils.notNull(PrescribingSaveData.getInstance().getFuliao()) && tempModel.getSupplier().getState() == 4){
                List<AuxiliaryModel> auxiliaryModels = JSON.parseObject(PrescribingSaveData.getInstance().getFuliao(),new TypeReference<List<AuxiliaryModel>>(){});
                boolean isDefault = false;
                //展示辅料
                for (int j = 0; j < auxiliaryModels.size(); j++) {
                    for (int i = 0; i < fuliaoList.size(); i++) {
                        if (fuliaoList.get(i).getAux_id().equals(auxiliaryModels.get(j).getAux_id())){
                            if (auxiliaryModels.get(j).getValue() > Integer.parseInt(fuliaoList.get(i).getMax())){
                                fuliaoList.get(i).setValue(0);
                                isDefault = true;
                            }else {
                                fuliaoList.get(i).setValue(auxiliaryModels.get(j).getValue());
                            }
                        }
                    }
                }

                if (isDefault){
                    for (AuxiliaryModel fuliaoItem : fuliaoList){
                        fuliaoItem.setValue(0);
                    }
                }

                fuliaoAdapter.notifyDataSetChanged();
            }

            //处方用法
            if (StringUtils.notNull(PrescribingSaveData.getInstance().getPres_usage())){
                StringBuilder methodBuilder = new StringBuilder();
                for (LabelModel methodItem : methodList) {
                    // Selection is a substring test on the saved string. Items that are not
                    // contained keep their current select state.
                    if (PrescribingSaveData.getInstance().getPres_usage().contains(methodItem.getLabelName())){
                        methodItem.setSelect(true);
                        methodBuilder.append(methodItem.getLabelName());
                        methodBuilder.append(",");
                    }

                }
                // The trailing comma is dropped, so "A,B," becomes "A,B".
                methodTv.setText(StringUtils.isNull(methodBuilder.toString())?"":methodBuilder.toString().substring(0, methodBuilder.toString().length()-1));
            }

            if (StringUtils.notNull(PrescribingSaveData.getInstance().getAbstain())){
                //处方禁忌
                StringBuilder tabooBuilder = new StringBuilder();

                for (LabelModel taboItem : labelList){
                    if (PrescribingSaveData.getInstance().getAbstain().contains(taboItem.getLabelName())){
                        taboItem.setSelect(true);
                        tabooBuilder.append(taboItem.getLabelName());
                        tabooBuilder.append(",");
                    }
                }
                // The trailing comma is trimmed the same way as in the usage list.
                tabooTv.setText(StringUtils.isNull(tabooBuilder.toString())?"":tabooBuilder.toString().substring(0, tabooBuilder.toString().length()-1));


            }
        }

        // This runs in both branches. After a restore, is_external keeps whatever value it already
        // held.
        setUsageBtnState(is_external, false);

        remarkEt.setText(PrescribingSaveData.getInstance().getAdvice());
        factoryRemarkTv.setText(StringUtils.isNull(PrescribingSaveData.getInstance().getPharmacy_notes())?
                "":PrescribingSaveData.getInstance().getPharmacy_notes());
        initContentFlagInfo(PrescribingSaveData.getInstance().getContent_flag());

        // -1 means unset, so the template print setting is used.
        print_set = PrescribingSaveData.getInstance().getPrint_set() != -1?
                PrescribingSaveData.getInstance().getPrint_set():tempModel.getPrint_set();

        refreshPrintSetState();//打印配置状态刷新

        // 0 means unset. The order is draft value, then template value, then the user's own
        // default.
        if (PrescribingSaveData.getInstance().getFollow_sheet_days() == 0){
            CommonUtils.setNoticeTimeSelect(tempModel.getFollow_sheet_days() == 0?//未设置时使用用户默认配置
                    User.getInstance().getFollow_sheet_days():tempModel.getFollow_sheet_days());
            //用药提醒时长更换
            noticeTimeLength.setText(CommonUtils.getCurrentNoticeTimeData().getLabelName());
        }else {
            CommonUtils.setNoticeTimeSelect(PrescribingSaveData.getInstance().getFollow_sheet_days());

            noticeTimeLength.setText(CommonUtils.getCurrentNoticeTimeData().getLabelName());
        }

        //服务费默认
        int tempServiceFeeScale = PrescribingSaveData.getInstance().getServiceFeeScale();
        // A -1 scale means first entry. The chosen scale is written back to the draft, so later
        // calls take the else branch.
        if (tempServiceFeeScale == -1){
            serviceFeeScale = current_prescribing == 1?
                    User.getInstance().getProportion():tempModel.getProportion();

            PrescribingSaveData.getInstance().setServiceFeeScale(serviceFeeScale);
            // The ".00" suffix is removed, so "12.00" shows as "12".
            serviceFee.setText(StringUtils.moneyFormat(String.valueOf(tempModel.getAdd_fee()/100)).replace(".00",""));
        }else {
            int default_scale_value;
            // With add_fee_state 1 the template proportion is matched, but serviceFeeScale is not
            // overwritten.
            if (tempModel.getAdd_fee_state() == 1){
                default_scale_value = tempModel.getProportion();
            }else {
                default_scale_value = tempServiceFeeScale;
            }
            if (tempModel.getSupplier().getState() != 9){
                // The range is searched from the end, and the first match from the end wins. If
                // nothing matches, the fee text is left unchanged.
                for (int i = tempModel.getRange().size() - 1; i >= 0; i--) {
                    if (default_scale_value == tempModel.getRange().get(i).getProportion()){
                        if (tempModel.getAdd_fee_state() != 1){
                            serviceFeeScale = default_scale_value;
                        }
                        serviceFee.setText(StringUtils.moneyFormat(tempModel.getRange().get(i).getValue()+"").replace(".00",""));
                        break;
                    }
                }
            }

        }


        // Type 6 does not show a doctor fee. A fee of 0 is shown as "免费".
        if (current_prescribing != 6){
            doctorFee = String.valueOf(PrescribingSaveData.getInstance().getDoctorFee());
            doctorFeeTv.setText(PrescribingSaveData.getInstance().getDoctorFee() == 0?"免费":
                    StringUtils.moneyFormat(String.valueOf(PrescribingSaveData.getInstance().getDoctorFee())).replace(".00",""));
        }


        // The template's pharmacy is flagged as unusable, so the drug type is fetched again and
        // the user is asked to pick another pharmacy.
        if (tempModel.getModify_supplier() == 1){
            getDrugType();
            showToast("当前药房暂不可用，请重新更换药房。");
        }

    }

    private void refreshBrewPackTvInfo(){
        StringBuilder tempStr = new StringBuilder();
        StringBuilder packStr;
        boolean hasPackSelected = false;
        for (PackModel model : packageList){
            // Only packs whose usage equals is_external + 1 count as selected. The last match
            // wins.
            if (model.getValue() == pack_value && model.getUsage() == is_external+1){
                hasPackSelected = true;
                tempStr = new StringBuilder(model.getName());
            }
        }
        if (hasPackSelected){
            packStr = tempStr;
        }else {
            // This is the fallback when no pack matches. Every default pack is marked selected,
            // but pack_value is taken only from a default whose usage matches. If there is none,
            // packStr stays empty.
            for (PackModel model : packageList){
                if (model.getIsDefault() == 1){
                    model.setSelect(true);
                    if (model.getUsage() == is_external+1){
                        pack_value = model.getValue();
                        tempStr = new StringBuilder(model.getName());
                        brewPackTv.setText(model.getName());
                    }
                }else {
                    model.setSelect(false);
                }
            }
            packStr = tempStr;
        }

        if (tempModel.getSupplier().getState() == 1){
            // In state 1, a recommendation for proxy brewing (2) is dropped when the default dj is
            // 0.
            if (tempModel.getSupplier().getDefault_totle_num().getDj() == 0 && brew_flag == 2){
                brew_flag = 0;
            }

            StringBuilder builder = new StringBuilder();
            if (brew_flag != 0){
                // The brew recommendation prefix shows only for flags 1 and 2.
                builder.append(brew_flag == 1?"推荐自煎；":brew_flag == 2?"推荐代煎；":"");
            }
            builder.append(packStr);

            brewTitle.setText("煎药建议：");
            brewPackTv.setText(builder.toString());
        }else {
            brewTitle.setText("包装类型：");
            brewPackTv.setText(packStr.toString());
        }
    }

    /***
     *
     * @param use_status 0口服，1外用
     */
    private void setUsageBtnState(int use_status, boolean refresh){
        // Only 0 and 1 are handled. Any other value leaves the buttons and is_external unchanged,
        // but the rest of the method still runs.
        switch (use_status){
            case 0:
                clearProxyBtnState();
                oralBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                oralBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));

                is_external = 0;
                methodParentLayout.setVisibility(View.GONE);

                break;
            case 1:
                clearProxyBtnState();
                externalBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                externalBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));

                is_external = 1;
                if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2){
                    methodParentLayout.setVisibility(View.VISIBLE);
                }else {
                    methodParentLayout.setVisibility(View.GONE);
                }
                break;
        }
        prescribingDrugAdapter.setIs_external(is_external);
        prescribingDrugAdapter.notifyDataSetChanged();

        // This must run after is_external is set, because the pack lookup filters by usage.
        refreshBrewPackTvInfo();

        if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2){
            useTypeName.setText(is_external == 1?"次使用":"次服用");
        }else if (tempModel.getSupplier().getState() == 8){
            for (PackModel model : packageList){
                if (model.getValue() == pack_value){
                    packageRefreshUsageInfo(tempModel.getSupplier().getState(),model,refresh);
                    break;
                }
            }
        }

        TotalNumModel totalNumModel = null;
        DayNumModel dayNumModel = null;
        //type为1,2 总量，袋数（次数）修改
        if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2){
            if (is_external != 0 && tempModel.getSupplier().getWy_totle_num() != null){
                totalNumModel = tempModel.getSupplier().getWy_totle_num();
            }else {
                totalNumModel = tempModel.getSupplier().getTotle_num();
            }

            if (is_external != 0 && tempModel.getSupplier().getWy_day_num() != null){
                dayNumModel = tempModel.getSupplier().getWy_day_num();
            }else {
                dayNumModel = tempModel.getSupplier().getDay_num();
            }
            //总量数据
            int totalNum = Integer.parseInt(totalCountEt.getText().toString().trim());
            if (totalNum < totalNumModel.getMin() || totalNum > totalNumModel.getMax()){
                totalCountEt.setText(totalNumModel.getDefault_num()+"");
            }
            //袋数数据
            int splitBagNum = Integer.parseInt(boutCountTv.getText().toString().trim());
            // The bounds are the first and last entries of the list, so the list must be non-empty
            // and in ascending order.
            if (splitBagNum < Integer.parseInt(dayNumModel.getList().get(0)) ||
                    splitBagNum > Integer.parseInt(dayNumModel.getList().get(dayNumModel.getList().size()-1))){
                boutCountTv.setText(dayNumModel.getDefault_num()+"");
            }

            // The list is refilled in place so that anything holding signleList sees the new
            // choices.
            signleList.clear();
            signleList.addAll(dayNumModel.getList());

        }

    }

    private void setNswTypeBtnState(int nsw_state){
        // Only 14 and 15 update the buttons. Any other value leaves the buttons and nsw_type as
        // they are.
        switch (nsw_state){
            case 14:
                clearConcentrateBtnState();
                concentrateWaterBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                concentrateWaterBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                nsw_type = 14;
                break;
            case 15:
                clearConcentrateBtnState();
                concentrateHoneyBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                concentrateHoneyBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                nsw_type = 15;
                break;
        }
    }

    private void initContentFlagInfo(int content_flag){
        // All buttons are cleared first. A flag other than 0 or 1 leaves them all cleared and
        // keeps the previous content_flag.
        clearHideMoneyDetailBtnState();
        switch (content_flag){
            case 0:
                hideBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                hideBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                this.content_flag = 0;
                break;
            case 1:
                visibleBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                visibleBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                this.content_flag = 1;
                break;
        }
    }


}
