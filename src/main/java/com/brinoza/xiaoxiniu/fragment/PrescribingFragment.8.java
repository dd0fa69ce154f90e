package com.brinoza.xiaoxiniu.fragment;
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

public class PrescribingFragment extends BaseFragment {

    @BindView(R.id.name_tips)
    TextView nameTips;
    @BindView(R.id.patient_name_et)
    EditText patientNameEt;
    @BindView(R.id.patient_sex_tv)
    TextView patientSexTv;
    @BindView(R.id.patient_age_et)
    EditText patientAgeEt;
    @BindView(R.id.diagnose_et)
    EditText diagnose;
    @BindView(R.id.dialectics_et)
    EditText dialectial;
    @BindView(R.id.method_tv)
    TextView methodTv;
    @BindView(R.id.taboo_tv)
    TextView tabooTv;
    @BindView(R.id.remark_et)
    EditText remarkEt;
    @BindView(R.id.brew_pack_tv)
    TextView brewPackTv;
    @BindView(R.id.bout_count_tv)
    TextView boutCountTv;
    @BindView(R.id.day_count_tv)
    TextView dayCountTv;
    @BindView(R.id.state45678_single_use_et)
    EditText state45678SingleUseEt;
    @BindView(R.id.state45678_single_unit_tv)
    TextView state45678SingleUnitTv;
    @BindView(R.id.concentrate_water_btn)
    TextView concentrateWaterBtn;
    @BindView(R.id.concentrate_honey_btn)
    TextView concentrateHoneyBtn;
    @BindView(R.id.oral_btn)
    TextView oralBtn;
    @BindView(R.id.external_btn)
    TextView externalBtn;
    @BindView(R.id.use_type_name)
    TextView useTypeName;
    @BindView(R.id.total_count_et)
    EditText totalCountEt;
    @BindView(R.id.patient_info_tips_parent)
    LinearLayout patientInfoTipsParent;
    @BindView(R.id.notice_time_length)
    TextView noticeTimeLength;
    @BindView(R.id.service_fee_tv)
    TextView serviceFee;
    @BindView(R.id.child_tips)
    TextView childTips;
    @BindView(R.id.doctor_fee_tv)
    TextView doctorFeeTv;
    @BindView(R.id.phone_num_et)
    EditText phoneNumEt;
    @BindView(R.id.brew_title)
    TextView brewTitle;
    @BindView(R.id.factory_remark_tv)
    TextView factoryRemarkTv;
    @BindView(R.id.method_parent_layout)
    RelativeLayout methodParentLayout;

    /**
     * This is static, so setting it affects the next fill of any instance. initPrescribingData
     * clears it after one use.
     */
    public static boolean restoreUseInfo = false;
    private int brew_flag = 0;//锚定的草药包类型(0=无,1=自熬,2=代熬)
    private int pack_value = 0;//锚定的包装类型id
    /**
     * -1 means no scale chosen yet.
     */
    private int serviceFeeScale = -1;//服务费百分比
    private TempPrescribingModel tempModel;//诊次模型类
    private int current_prescribing = 2;//当前开方类型，默认2
    private int is_external = 0;//是否外用;0=内服;1=外用;默认0
    private int nsw_type = 15;//浓缩类型：14=浓缩液，15=浓缩蜂蜜
    private PrescribingDrugAdapter prescribingDrugAdapter;//待开处方adapter;
    private FuliaoAdapter fuliaoAdapter;//辅料adapter
    List<LabelModel> methodList;//服用方法集合
    List<LabelModel> labelList;//禁忌标签集合
    List<String> signleList;

    List<PackModel> packageList;//包装类型数据源
    List<AuxiliaryModel> fuliaoList;//辅料数据源
    String doctorFee = "";

    private int print_set;//打印设置

    /**
     * Each field takes the saved draft value when present and otherwise falls back to the visit
     * model.
     */
    private void initPrescribingData() {

        initConfirmData();//赋值
        // The watcher is detached while the field is filled in code, so it only reacts to user
        // edits. The name tips are therefore refreshed by hand before it is reattached.
        if (patientNameTextWatcher != null)
            patientNameEt.removeTextChangedListener(patientNameTextWatcher);
        if (StringUtils.notNull(PrescribingSaveData.getInstance().getPatientName())) {
            patientNameEt.setText(PrescribingSaveData.getInstance().getPatientName());
        } else {
            patientNameEt.setText(tempModel.getNickname());
        }
        checkPatientNameTips(patientNameEt.getText().toString().trim());
        if (patientNameTextWatcher != null)
            patientNameEt.addTextChangedListener(patientNameTextWatcher);
        if (StringUtils.notNull(PrescribingSaveData.getInstance().getPatientSex())) {
            patientSexTv.setText(PrescribingSaveData.getInstance().getPatientSex());
        } else {
            patientSexTv.setText(CommonUtils.getGender(tempModel.getGender()));
        }

        if (patientAgeTextWatcher != null)
            patientAgeEt.removeTextChangedListener(patientAgeTextWatcher);
        // compareAge holds the bare number, while the field shows it with a "岁" suffix. It must
        // stay digits only for the parse below.
        String compareAge = "";
        if (StringUtils.notNull(PrescribingSaveData.getInstance().getPatientAge())) {
            compareAge = PrescribingSaveData.getInstance().getPatientAge();
            patientAgeEt.setText(PrescribingSaveData.getInstance().getPatientAge() + "岁");
        } else {

            if (tempModel.getAge() != null && StringUtils.notNull(tempModel.getAge())) {
                compareAge = tempModel.getAge();
                patientAgeEt.setText(tempModel.getAge() + "岁");
            }
        }
        if (patientAgeTextWatcher != null)
            patientAgeEt.addTextChangedListener(patientAgeTextWatcher);

        //判断是否儿童
        if (StringUtils.notNull(compareAge)) {
            int age = Integer.parseInt(compareAge);
            //儿童,0-6岁
            if (age <= 6 && age >= 0) {
                patientInfoTipsParent.setVisibility(View.VISIBLE);
                childTips.setVisibility(View.VISIBLE);
            } else {
                childTips.setVisibility(View.GONE);
                patientInfoTipsParent.setVisibility(nameTips.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            }
        }

        if (StringUtils.notNull(PrescribingSaveData.getInstance().getDiagnose())) {
            diagnose.setText(PrescribingSaveData.getInstance().getDiagnose());
        } else {
            diagnose.setText(tempModel.getDiagnose());
        }
        if (StringUtils.notNull(PrescribingSaveData.getInstance().getDialectial())) {
            dialectial.setText(PrescribingSaveData.getInstance().getDialectial());
        } else {
            dialectial.setText(tempModel.getDialectial());
        }
        // The phone number is restored only for prescribing types 3 and 7.
        if (current_prescribing == 3 || current_prescribing == 7) {
            if (StringUtils.notNull(PrescribingSaveData.getInstance().getMobile())) {
                phoneNumEt.setText(PrescribingSaveData.getInstance().getMobile());

            }
        }

        // This is a one-shot static flag shared by all instances. It is cleared here so the next
        // fill restores saved values again.
        if (restoreUseInfo) {//恢复默认值
            restoreDefaultValue(tempModel.getSupplier().getState());
            restoreUseInfo = false;
        } else {
            // A saved nsw_type of 0 means unset, so the supplier's type is used instead.
            if (PrescribingSaveData.getInstance().getNsw_type() != 0) {
                nsw_type = PrescribingSaveData.getInstance().getNsw_type();
            } else {
                nsw_type = tempModel.getSupplier().getNsw_type();
            }
            setNswTypeBtnState(nsw_type);

            PackModel defaultModel = null;
            // Only these supplier states restore a saved package. If no package matches the saved
            // value, all are deselected and defaultModel stays null.
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 4 || tempModel.getSupplier().getState() == 5
                    || tempModel.getSupplier().getState() == 6 || tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState() == 13 || tempModel.getSupplier().getState() == 8) {
                if (PrescribingSaveData.getInstance().getPack_value() != 0) {
                    for (PackModel m : packageList) {
                        if (m.getValue() == PrescribingSaveData.getInstance().getPack_value()) {
                            pack_value = m.getValue();
                            m.setSelect(true);
                            defaultModel = m;
                        } else {
                            m.setSelect(false);
                        }
                    }
                }
                if (PrescribingSaveData.getInstance().getBrew_flag() != 0) {
                    brew_flag = PrescribingSaveData.getInstance().getBrew_flag();
                }

            }

            // 0 is a valid value (internal), so -1 marks an unset saved value.
            if (PrescribingSaveData.getInstance().getIs_external() != -1) {
                is_external = PrescribingSaveData.getInstance().getIs_external();
            } else {
                is_external = tempModel.getIs_external();
            }
            // For external use the wy_ models are used when present, and each falls back to the
            // internal model.
            TotalNumModel totleNum = null;
            if (is_external == 0) {
                totleNum = tempModel.getSupplier().getTotle_num();
            } else {
                if (tempModel.getSupplier().getWy_totle_num() != null) {
                    totleNum = tempModel.getSupplier().getWy_totle_num();
                } else {
                    totleNum = tempModel.getSupplier().getTotle_num();
                }
            }
            DayNumModel dayModel = null;
            if (is_external == 0) {
                dayModel = tempModel.getSupplier().getDay_num();
            } else {
                if (tempModel.getSupplier().getWy_day_num() != null) {
                    dayModel = tempModel.getSupplier().getWy_day_num();
                } else {
                    dayModel = tempModel.getSupplier().getDay_num();
                }
            }
            SingleNumModel signleNum = null;
            if (is_external == 0) {
                signleNum = tempModel.getSupplier().getSignle_num();
            } else {
                if (tempModel.getSupplier().getWy_signle_num() != null) {
                    signleNum = tempModel.getSupplier().getWy_signle_num();
                } else {
                    signleNum = tempModel.getSupplier().getSignle_num();
                }
            }
            // State 4 fixes the total at 1, and state 9 leaves the total field untouched.
            if (tempModel.getSupplier().getState() == 4) {
                totalCountEt.setText("1");
            } else if (tempModel.getSupplier().getState() != 9) {
                if (PrescribingSaveData.getInstance().getTotle_num() != 0) {
                    totalCountEt.setText(String.valueOf(PrescribingSaveData.getInstance().getTotle_num()));
                } else {
                    totalCountEt.setText(totleNum.getDefault_num() + "");
                }
            }

            // States 1 and 2 fix the day count at 1 and set the count per day. Other states,
            // except 9, set days plus a single amount and unit.
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {
                dayCountTv.setText("1");
                if (PrescribingSaveData.getInstance().getSingle_num() != 0) {
                    boutCountTv.setText(String.valueOf(PrescribingSaveData.getInstance().getSingle_num()));
                } else {
                    boutCountTv.setText(dayModel.getDefault_num() + "");
                }
            } else if (tempModel.getSupplier().getState() == 9) {
                //状态9不设置用量
            } else {
                if (PrescribingSaveData.getInstance().getDay_num() != 0) {
                    dayCountTv.setText(String.valueOf(PrescribingSaveData.getInstance().getDay_num()));
                } else {
                    dayCountTv.setText(dayModel.getDefault_num() + "");
                }
                if (PrescribingSaveData.getInstance().getSingle_num() != 0) {
                    state45678SingleUseEt.setText(String.valueOf(PrescribingSaveData.getInstance().getSingle_num()));
                } else {
                    state45678SingleUseEt.setText(signleNum.getAmount() + "");
                }

                state45678SingleUnitTv.setText(signleNum.getUnit());
                packageRefreshUsageInfo(tempModel.getSupplier().getState(), defaultModel, false);
                refreshSalveWeight();//刷新药材克重
            }

            //辅料刷新，需要判断max值
            if (StringUtils.notNull(PrescribingSaveData.getInstance().getFuliao()) && tempModel.getSupplier().getState() == 4) {
                List<AuxiliaryModel> tempList = JSON.parseObject(PrescribingSaveData.getInstance().getFuliao(), new TypeReference<List<AuxiliaryModel>>() {
                });
                boolean needReset = false;
                for (int j = 0; j < tempList.size(); j++) {
                    for (int i = 0; i < fuliaoList.size(); i++) {
                        if (fuliaoList.get(i).getAux_id().equals(tempList.get(j).getAux_id())) {
                            if (tempList.get(j).getValue() > Integer.parseInt(fuliaoList.get(i).getMax())) {
                                fuliaoList.get(i).setValue(0);
                                needReset = true;
                            } else {
                                fuliaoList.get(i).setValue(tempList.get(j).getValue());
                            }
                        }
                    }
                }
                if (needReset) {
                    for (AuxiliaryModel auxiliaryModel : fuliaoList) {
                        auxiliaryModel.setValue(0);
                    }
                }
                fuliaoAdapter.notifyDataSetChanged();
            }

            //服用方法
            if (StringUtils.notNull(PrescribingSaveData.getInstance().getPres_usage())) {
                StringBuilder usageName = new StringBuilder();
                for (LabelModel m : methodList) {
                    // Labels are matched by substring against the saved text. Matching labels are
                    // joined with commas, and labels that don't match keep their current
                    // selection.
                    if (PrescribingSaveData.getInstance().getPres_usage().contains(m.getLabelName())) {
                        m.setSelect(true);
                        usageName.append(m.getLabelName()).append(",");
                    }
                }
                // The trailing comma is dropped, so "a,b," shows as "a,b".
                methodTv.setText(StringUtils.isNull(usageName.toString()) ? "" : usageName.toString().substring(0, usageName.toString().length() - 1));
            }

            //禁服标签
            if (StringUtils.notNull(PrescribingSaveData.getInstance().getAbstain())) {
                StringBuilder abstainName = new StringBuilder();
                for (LabelModel m : labelList) {
                    if (PrescribingSaveData.getInstance().getAbstain().contains(m.getLabelName())) {
                        m.setSelect(true);
                        abstainName.append(m.getLabelName()).append(",");
                    }
                }
                tabooTv.setText(StringUtils.isNull(abstainName.toString()) ? "" : abstainName.toString().substring(0, abstainName.toString().length() - 1));

            }

        }

        // This runs after both branches. It also refreshes the brew/pack text and pulls
        // out-of-range counts back to defaults, so it must follow the count fields being filled.
        setUsageBtnState(is_external, false);//设置两个按钮的状态

        remarkEt.setText(PrescribingSaveData.getInstance().getAdvice());
        factoryRemarkTv.setText(StringUtils.isNull(PrescribingSaveData.getInstance().getPharmacy_notes()) ? "" : PrescribingSaveData.getInstance().getPharmacy_notes());
        //辅料标记
        initContentFlagInfo(PrescribingSaveData.getInstance().getContent_flag());
        //打印设置
        if (PrescribingSaveData.getInstance().getPrint_set() != -1) {
            print_set = PrescribingSaveData.getInstance().getPrint_set();
        } else {
            print_set = tempModel.getPrint_set();
        }
        refreshPrintSetState();

        //回访单时长
        if (PrescribingSaveData.getInstance().getFollow_sheet_days() != 0) {
            CommonUtils.setNoticeTimeSelect(PrescribingSaveData.getInstance().getFollow_sheet_days());
            noticeTimeLength.setText(CommonUtils.getCurrentNoticeTimeData().getLabelName());
        } else {
            CommonUtils.setNoticeTimeSelect(tempModel.getFollow_sheet_days() == 0 ? User.getInstance().getFollow_sheet_days() : tempModel.getFollow_sheet_days());
            noticeTimeLength.setText(CommonUtils.getCurrentNoticeTimeData().getLabelName());
        }

        int custom_serviceFeeScale = PrescribingSaveData.getInstance().getServiceFeeScale();
        // -1 means no custom scale. The default scale is written back to the saved data, so the
        // next fill takes the other branch.
        if (custom_serviceFeeScale == -1) {//展示默认服务费百分比
            serviceFeeScale = current_prescribing == 1 ? User.getInstance().getProportion() : tempModel.getProportion(); //类型1使用药师默认比例，其余使用传过来的proportion
            PrescribingSaveData.getInstance().setServiceFeeScale(serviceFeeScale);
            // The fee is divided by 100 for display, and a ".00" ending is removed so whole
            // amounts show without decimals.
            serviceFee.setText(StringUtils.moneyFormat(String.valueOf(tempModel.getAdd_fee() / 100)).replace(".00", ""));
        } else {
            int customAddfee = custom_serviceFeeScale;
            // With add_fee_state 1, the visit's proportion is used for the lookup and
            // serviceFeeScale keeps its previous value.
            if (tempModel.getAdd_fee_state() == 1) {
                customAddfee = tempModel.getProportion();
            }
            if (tempModel.getSupplier().getState() != 9) {
                // The range is scanned from the end, so the last entry with a matching proportion
                // supplies the fee. State 9 never updates the fee text.
                for (int i = tempModel.getRange().size() - 1; i >= 0; i--) {
                    if (customAddfee == tempModel.getRange().get(i).getProportion()) {
                        if (tempModel.getAdd_fee_state() != 1) {
                            serviceFeeScale = customAddfee;
                        }
                        serviceFee.setText(StringUtils.moneyFormat(tempModel.getRange().get(i).getValue() + "").replace(".00", ""));
                        break;
                    }
                }
            }
        }

        // Type 6 skips the doctor fee. A fee of 0 shows as free.
        if (current_prescribing != 6) {
            doctorFee = String.valueOf(PrescribingSaveData.getInstance().getDoctorFee());
            doctorFeeTv.setText(PrescribingSaveData.getInstance().getDoctorFee() == 0 ? "免费" : StringUtils.moneyFormat(String.valueOf(PrescribingSaveData.getInstance().getDoctorFee())).replace(".00", ""));
        }
        // When the supplier must change, the drug types are fetched again and the user is told to
        // pick another pharmacy.
        if (tempModel.getModify_supplier() == 1) {//如果药房失效，重新获取药房
            getDrugType();
            showToast("当前药房暂不可用，请重新更换药房。");
        }

    }

    //刷新煎药建议/包装类型显示
    private void refreshBrewPackTvInfo() {
        boolean isReset = true;
        String packageName = "";
        for (PackModel m : packageList) {
            // A stored pack value is kept only if a package has that value and its usage equals
            // is_external + 1 (1 for internal, 2 for external). If several match, the last one's
            // name wins.
            if (m.getValue() == pack_value && m.getUsage() == is_external + 1) {
                packageName = m.getName();
                isReset = false;
            }
        }
        // Otherwise the default package is used. Every default package is marked selected, but
        // pack_value and the name come only from the one whose usage matches. If none matches, the
        // name stays empty.
        if (isReset) {
            for (PackModel m : packageList) {
                if (m.getIsDefault() == 1) {
                    m.setSelect(true);
                    if (m.getUsage() == is_external + 1) {
                        pack_value = m.getValue();
                        packageName = m.getName();
                        brewPackTv.setText(m.getName());
                    }

                } else {
                    m.setSelect(false);
                }
            }
        }
        // State 1 shows brewing advice. A dj of 0 means the brew-for-you option is unavailable, so
        // a stored flag of 2 is dropped before the text is built.
        if (tempModel.getSupplier().getState() == 1) {//草药
            if (tempModel.getSupplier().getDefault_totle_num().getDj() == 0 && brew_flag == 2)
                brew_flag = 0;//代熬不可用，清除煎药建议
            StringBuilder builder = new StringBuilder();
            if (brew_flag != 0) {
                String select_daiao = "";
                if (brew_flag == 1) {
                    select_daiao = "推荐自熬；";
                } else if (brew_flag == 2) {
                    select_daiao = "推荐代熬；";
                }
                builder.append(select_daiao);
            }

            builder.append(packageName);
            brewTitle.setText("煎药建议：");
            brewPackTv.setText(builder.toString());
        } else {
            brewTitle.setText("包装类型：");
            brewPackTv.setText(packageName);
        }
    }

    //设置内服/外用按钮状态
    private void setUsageBtnState(int usageFlag, boolean ischange) {
        switch (usageFlag) {
            case 0://内服
                clearProxyBtnState();
                oralBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                oralBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                is_external = 0;
                methodParentLayout.setVisibility(View.GONE);
                break;
            case 1://外用
                clearProxyBtnState();
                externalBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                externalBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                is_external = 1;
                // The method row shows only for external use with supplier state 1 or 2.
                if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {
                    methodParentLayout.setVisibility(View.VISIBLE);
                } else {
                    methodParentLayout.setVisibility(View.GONE);
                }

                break;
        }
        // is_external must be updated before refreshBrewPackTvInfo, which picks the package by it.
        prescribingDrugAdapter.setIs_external(is_external);
        prescribingDrugAdapter.notifyDataSetChanged();

        refreshBrewPackTvInfo();

        if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {
            useTypeName.setText(is_external == 1 ? "次使用" : "次服用");
        } else if (tempModel.getSupplier().getState() == 8) {
            for (PackModel m : packageList) {
                if (m.getValue() == pack_value) {
                    packageRefreshUsageInfo(tempModel.getSupplier().getState(), m, ischange);
                }

            }
        }
        if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {

            TotalNumModel totleNum = null;
            if (is_external == 0) {
                totleNum = tempModel.getSupplier().getTotle_num();
            } else {
                if (tempModel.getSupplier().getWy_totle_num() != null) {
                    totleNum = tempModel.getSupplier().getWy_totle_num();
                } else {
                    totleNum = tempModel.getSupplier().getTotle_num();
                }
            }
            DayNumModel dayModel = null;
            if (is_external == 0) {
                dayModel = tempModel.getSupplier().getDay_num();
            } else {
                // For external use the day-count options come from the wy_ variant, otherwise from
                // the internal one, and they decide the bounds checked below.
                if (tempModel.getSupplier().getWy_totle_num() != null) {
                    dayModel = tempModel.getSupplier().getWy_day_num();
                } else {
                    dayModel = tempModel.getSupplier().getDay_num();
                }
            }
            //超出范围时恢复默认值
            int count = Integer.parseInt(totalCountEt.getText().toString().trim());
            if (count < totleNum.getMin() || count > totleNum.getMax()) {
                totalCountEt.setText(totleNum.getDefault_num() + "");
            }
            int dayCount = Integer.parseInt(boutCountTv.getText().toString().trim());
            // The day options are read as ascending, so the first entry is the minimum and the
            // last the maximum. With options "1","2","3", a count of 5 falls back to the default.
            if (dayCount < Integer.parseInt(dayModel.getList().get(0)) || dayCount > Integer.parseInt(dayModel.getList().get(dayModel.getList().size() - 1))) {
                boutCountTv.setText(dayModel.getDefault_num() + "");
            }
            // The list is changed in place rather than reassigned, so anything holding this list
            // sees the new options.
            signleList.clear();
            signleList.addAll(dayModel.getList());

        }

    }


    //设置浓缩液btn按钮状态
    private void setNswTypeBtnState(int nswType) {
        switch (nswType) {
            case 14://浓缩液
                clearConcentrateBtnState();
                concentrateWaterBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                concentrateWaterBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                nsw_type = 14;
                break;
            case 15://浓缩蜂蜜
                clearConcentrateBtnState();
                concentrateHoneyBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                concentrateHoneyBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                nsw_type = 15;
                break;
        }

    }


}
