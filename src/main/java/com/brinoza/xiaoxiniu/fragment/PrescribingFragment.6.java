package com.brinoza.xiaoxiniu.fragment;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import com.gyy.common.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.PrescribingSaveData;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.ChangeDrugTypeModel;
import com.brinoza.xiaoxiniu.bean.PackModel;
import com.brinoza.xiaoxiniu.bean.PatientInfoModel;
import com.brinoza.xiaoxiniu.bean.RangeModel;
import com.brinoza.xiaoxiniu.bean.ServiceFeeModel;
import com.brinoza.xiaoxiniu.bean.Supplier;
import com.brinoza.xiaoxiniu.bean.TempPrescribingModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.util.CommonUtils;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;
import java.util.List;
import java.util.TreeMap;

/**
 * 开方界面
 */
public class PrescribingFragment extends BaseFragment {
    /**
     * Static, so every instance saves under the same name.
     */
    public static String SAVE_NAME = "";
    /**
     * Static flag set by a drug-type change, telling later screens whether to restore usage info.
     */
    public static boolean restoreUseInfo;
    private int consultation_id;
    List<PackModel> packageList;
    List<RangeModel> serviceFeeList;
    @BindView(R.id.patient_info_tv)
    TextView patientInfo;
    @BindView(R.id.total_count_et)
    EditText totalCountEt;
    @BindView(R.id.total_money_tv)
    TextView totalMoney;
    @BindView(R.id.service_fee_tv)
    TextView serviceFee;
    @BindView(R.id.make_fee_tv)
    TextView makeFeeTv;
    @BindView(R.id.drug_total_fee_tv)
    TextView drugTotalFee;
    @BindView(R.id.drug_fee_tv)
    TextView drugFee;
    @BindView(R.id.management_fee_tv)
    TextView managementFeeTv;
    private String pid = "";
    private String nickname = "";
    private int patientSex = 0;
    private String patientAge = "";
    /**
     * The default of 2 sends loading through the face-consultation endpoint.
     */
    private int current_prescribing = 2;     //当前处方类型
    private boolean isConfirmFirstLoad = false; //已经确定了药方类型的重新进入页面时是否是加载
    private TempPrescribingModel tempModel;
    private int auth_state = 1;
    String doctorFee = "";  //医生诊断费


    private void getServiceFee(int money) {
        TreeMap<Object, Object> maps = new TreeMap<>();
        maps.put("totalFee", money);
        // A supplier id of 0 is sent as an empty string, not as 0.
        maps.put("supplyId", tempModel.getSupplier().getSupplyId() == 0 ? "" : tempModel.getSupplier().getSupplyId());
        OkGo.<ServiceFeeModel>post("https://d.clinic.example/app/v2/drug/server-fee")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), maps))
                .execute(new ModelCallback<ServiceFeeModel>(mActivity, ServiceFeeModel.class) {
                    @Override
                    public void onSuccess(Response<ServiceFeeModel> response) {
                        ServiceFeeModel model = response.body();
                        serviceFeeList.clear();
                        serviceFeeList.addAll(model.getRange());
                        tempModel.setService_fee(model.getService_fee());
                        // A scale of -1 means no proportion has been saved, so the server's add
                        // fee is shown instead of a range value.
                        if (PrescribingSaveData.getInstance().getServiceFeeScale() == -1) {
                            serviceFee.setText(StringUtils.moneyFormat(String.valueOf(model.getAdd_fee() / 100)).replace(".00", ""));
                        } else {
                            if (serviceFee != null) {
                                // Scans from the end and stops at the first hit, so if several
                                // ranges share the saved proportion, the last one in the list sets
                                // the text. If none matches, the previous text stays.
                                for (int j = model.getRange().size() - 1; j >= 0; j--) {
                                    if (PrescribingSaveData.getInstance().getServiceFeeScale() == model.getRange().get(j).getProportion()) {
                                        serviceFee.setText(StringUtils.moneyFormat(model.getRange().get(j).getValue() + "").replace(".00", ""));
                                        break;
                                    }
                                }
                            }
                        }
                        refreshMoney();
                    }

                    @Override
                    public void onError(Response<ServiceFeeModel> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 计算总价格
     */
    private void refreshMoney() {
        // Returns early while the bound views are null, so a response arriving without a bound
        // view does not touch the UI.
        if (managementFeeTv == null)
            return;
        int manage_fee = 0;
        // The management fee counts only for user type 1. For every other type it stays 0 in the
        // totals below.
        if (User.getInstance().getType() == 1) {
            manage_fee = tempModel.getService_fee();
            managementFeeTv.setText(StringUtils.moneyFormat(String.valueOf(manage_fee / 100.00)).replace(".00", ""));
        }
        // State 9 takes its totals from the server's totalFee and add fee. Other states compute
        // the drug fee as the single-dose fee times the entered count.
        if (tempModel.getSupplier().getState() != 9) {
            // An empty count leaves every fee view as it was. The parseInt below needs a number.
            if (StringUtils.isNull(totalCountEt.getText().toString().trim()))
                return;
            if (tempModel.getPlaster() != null) {
                makeFeeTv.setText(StringUtils.moneyFormat(String.valueOf(tempModel.getPlaster().getPlaster_fee() / 100.00)).replace(".00", ""));
            }
            // The make fee is read back from its own view, so whatever that view last showed is
            // what gets added.
            double makeFee = Double.parseDouble(String.valueOf(StringUtils.moneyToNum(makeFeeTv.getText().toString().trim())));
            double mDoctorFee = Double.parseDouble(StringUtils.isNull(doctorFee) ? "0" : doctorFee);
            // Fees arrive in cents. For example, a single fee of 1250 with a count of 7 gives 12.5
            // * 7 = 87.5.
            double dru = tempModel.getSignleFee() / 100.0 * Integer.parseInt(totalCountEt.getText().toString().trim());
            int serfee = StringUtils.moneyToNum(StringUtils.isNull(serviceFee.getText().toString()) ? "0" : serviceFee.getText().toString());
            totalMoney.setText(StringUtils.moneyFormat(StringUtils.doubleMoneyFormat(tempModel.getSignleFee() / 100.0)));
            String drugFeeStr = StringUtils.moneyFormat(tempModel.getSignleFee() / 100.0 + "") + "*" + totalCountEt.getText().toString().trim() + "=" + StringUtils.moneyFormat(StringUtils.doubleMoneyFormat(dru));
            drugFee.setText(drugFeeStr.replace(".00", ""));
            // States 1, 2 and 3 leave the make fee out of the total. All other states add it.
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2 || tempModel.getSupplier().getState() == 3) {
                drugTotalFee.setText(StringUtils.moneyFormat(String.valueOf(dru + serfee + manage_fee / 100.00 + mDoctorFee)).replace(".00", ""));
            } else {
                drugTotalFee.setText(StringUtils.moneyFormat(String.valueOf(makeFee + dru + serfee + manage_fee / 100.00 + mDoctorFee)).replace(".00", ""));
            }
        } else {
            // In this branch makeFee holds the doctor's diagnosis fee, not a make fee.
            double makeFee = Double.parseDouble(StringUtils.isNull(doctorFee) ? "0" : doctorFee);
            drugFee.setText(StringUtils.moneyFormat(tempModel.getTotalFee() / 100.00 + "").replace(".00", ""));
            serviceFee.setText(StringUtils.moneyFormat(tempModel.getAdd_fee() / 100.00 + "").replace(".00", ""));
            drugTotalFee.setText(StringUtils.moneyFormat(String.valueOf(tempModel.getTotalFee() / 100.00 + tempModel.getAdd_fee() / 100.00 + manage_fee / 100.00 + makeFee)).replace(".00", ""));
            totalMoney.setText(StringUtils.moneyFormat(String.valueOf(tempModel.getTotalFee() / 100.00)).replace(".00", ""));
        }
    }

    /**
     * 调用不同通道接口
     */
    private void getTempPrescribing() {
        // Type 1 loads through the online endpoint by patient id. The listed types use the
        // face-consultation endpoint. Any other value loads nothing.
        if (current_prescribing == 1) {
            getPrescribing(pid);
        } else if (current_prescribing == 2 || current_prescribing == 9 || current_prescribing == 3 || current_prescribing == 5 || current_prescribing == 4 || current_prescribing == 6 || current_prescribing == 7 || current_prescribing == 8 || current_prescribing == 16) {
            getFacePrescribing();
        }
    }


    private int tmpid;
    private int beforeState = -1;
    private int beforeSupplyId = -1;

    /**
     * 修改药品类型
     */
    private void changeDrugType(final int state, final Supplier supplier, final boolean lack) {
        TreeMap<Object, Object> maps = new TreeMap<>();
        maps.put("tmpid", tmpid);

        maps.put("state", state);
        maps.put("supplyId", supplier.getSupplyId());
        if (consultation_id != -1) {
            maps.put("consultation_id", consultation_id);
        }
        OkGo.<ChangeDrugTypeModel>post("https://d.clinic.example/app/drug/check-dosage")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), maps))
                .execute(new ModelCallback<ChangeDrugTypeModel>(mActivity, ChangeDrugTypeModel.class) {
                    @Override
                    public void onSuccess(Response<ChangeDrugTypeModel> response) {
                        // A response that arrives before a temp prescription has loaded is
                        // dropped.
                        if (tempModel == null || tempModel.getSupplier() == null || tempModel.getMedicals() == null)
                            return;
                        // A new state, or a lack flag from the caller, throws away the package and
                        // the saved usage info. It then adopts the medicals returned for the new
                        // supplier and sends the user back to drug editing.
                        if (beforeState != state || lack) {
                            restoreUseInfo = true;
                            clearPackageSaveInfo(state, supplier.getSupplyId());
                            // These are updated only after the comparison above, so the next call
                            // compares against this choice.
                            beforeState = state;
                            beforeSupplyId = supplier.getSupplyId();
                            tempModel.setSupplier(supplier);
                            tempModel.setMedicals(response.body().getMedicals());
                            gotoEditDrugActivity(tempModel.getMedicals());
                        } else {
                            // Same state: the current medicals are kept. The package is cleared
                            // only when the supplier itself changed.
                            restoreUseInfo = false;
                            checkUsageData(supplier);
                            if (beforeSupplyId != supplier.getSupplyId()) {
                                clearPackageSaveInfo(state, supplier.getSupplyId());
                            }
                            beforeState = state;
                            beforeSupplyId = supplier.getSupplyId();
                            // Saved here because both loaders prefer the saved supply id over the
                            // one held in tempModel.
                            PrescribingSaveData.getInstance().setSupplyId(beforeSupplyId);
                            PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
                            // Called directly to trigger the page reload with the new supplier.
                            onResume();
                        }
                    }

                    @Override
                    public void onError(Response<ChangeDrugTypeModel> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Resets the saved package value to 0 and persists it before emptying the in-memory package
     * list.
     */
    private void clearPackageSaveInfo(int state, int supplyId) {
        packageRefreshUsageInfo(state, null, false);

        PrescribingSaveData.getInstance().setPack_value(0);
        PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
        packageList.clear();
    }

    /**
     * 获取患者信息
     */
    private void getPatientInfo(String pid) {
        if (current_prescribing == 1 || current_prescribing == 6) {    //仅处方类型1和6获取患者信息
            TreeMap<Object, Object> maps = new TreeMap<>();
            maps.put("pid", pid);
            OkGo.<PatientInfoModel>post("https://d.clinic.example/app/patient/info")
                    .params(SecurityUtils.createParams(mActivity.getApplicationContext(), maps))
                    .execute(new ModelCallback<PatientInfoModel>(mActivity, PatientInfoModel.class) {
                        @Override
                        public void onSuccess(Response<PatientInfoModel> response) {
                            PatientInfoModel model = response.body();
                            nickname = model.getName();
                            patientSex = model.getSex();
                            patientAge = model.getAge();
                            PrescribingSaveData.getInstance().setPatientAlias(model.getAlias());
                            PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
                            patientInfo.setText(model.getName() + "    " + CommonUtils.getGender(model.getSex()) + "    " + model.getAge() + "岁");
                        }

                        @Override
                        public void onError(Response<PatientInfoModel> response) {
                            super.onError(response);
                        }
                    });
        }
    }

    private int medicalFlag;

    /**
     * 线上开方下临时处方笺数据
     */
    private void getPrescribing(String pid) {
        int currentState = PrescribingSaveData.getInstance().getState();
        final int currentSupplyId;
        currentSupplyId = PrescribingSaveData.getInstance().getSupplyId();
        TreeMap<Object, Object> maps = new TreeMap<>();
        maps.put("patientid", pid);
        // A saved supply id wins over the supplier in tempModel. If neither exists, state and
        // supplyId are left for the server to choose.
        if (currentSupplyId > 0) {
            maps.put("state", currentState);
            maps.put("supplyId", currentSupplyId);
        } else {
            if (tempModel != null && tempModel.getSupplier() != null && tempModel.getSupplier().getSupplyId() != 0) {
                maps.put("state", tempModel.getSupplier().getState());
                maps.put("supplyId", tempModel.getSupplier().getSupplyId());
            }
        }
        if (tmpid != 0) {
            maps.put("tmpid", tmpid);
        }
        // Runs once per confirmed entry. The supply id and count come from the fragment arguments,
        // while state still comes from the saved data.
        if (isConfirmFirstLoad) {   //已经确定了药方类型的重新进入页面时是加载
            isConfirmFirstLoad = false;
            maps.put("supplyId", getArguments().getInt("supplyId", 0));
            maps.put("totle_num", getArguments().getInt("totle_num", 0));
        } else {
            // Dose count rule: state 4 always sends 1, otherwise the saved count, and 7 when
            // nothing is saved.
            if (PrescribingSaveData.getInstance().getTotle_num() != 0) {
                if (currentState == 4)
                    maps.put("totle_num", 1);
                else
                    maps.put("totle_num", PrescribingSaveData.getInstance().getTotle_num());
            } else
                maps.put("totle_num", 7);
        }
        String request = "https://d.clinic.example/app/v2/drug/tmp-prescription";
        // The patent endpoint is used when medicalFlag is 1, the saved state is 9, or the doctor
        // type is 1.
        if (medicalFlag == 1 || currentState == 9 || User.getInstance().getDoctor_type() == 1) {
            request = "https://d.clinic.example/app/drug/tmp-patent-prescription";
        }
        OkGo.<TempPrescribingModel>post(request)
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), maps))
                .execute(new ModelCallback<TempPrescribingModel>(mActivity, TempPrescribingModel.class) {
                    @Override
                    public void onSuccess(Response<TempPrescribingModel> response) {
                        // medicalFlag is reset on every success, so a value of 1 affects only the
                        // next request.
                        medicalFlag = -1;
                        tempModel = response.body();
                        // At this point tempModel has already been replaced. When no supplier is
                        // usable, the method stops before the before-values and the UI are
                        // updated.
                        if (checkSupply(tempModel.getUsable_supply()))return;
                        beforeState = tempModel.getSupplier().getState();
                        beforeSupplyId = tempModel.getSupplier().getSupplyId();
                        initTempInfo();
                        if (tempModel.getSupplier().getState() != 9)  //state为9时不获取膏方和丸剂费用
                        {
                            getPlasterFee();
                            getPillFee();
                        }
                    }

                    @Override
                    public void onError(Response<TempPrescribingModel> response) {
                        super.onError(response);

                    }
                });
    }

    /**
     * 面对面咨询获取数据
     */
    private void getFacePrescribing() {
        int currentState = PrescribingSaveData.getInstance().getState();
        final int currentSupplyId;
        currentSupplyId = PrescribingSaveData.getInstance().getSupplyId();
        TreeMap<Object, Object> maps = new TreeMap<>();
        if (consultation_id != -1) {
            maps.put("consultation_id", consultation_id);
        }
        if (currentSupplyId > 0) {
            maps.put("state", currentState);
            maps.put("supplyId", currentSupplyId);
        } else {
            if (tempModel != null && tempModel.getSupplier() != null && tempModel.getSupplier().getSupplyId() != 0) {
                maps.put("state", tempModel.getSupplier().getState());
                maps.put("supplyId", tempModel.getSupplier().getSupplyId());
            }
        }
        // For type 9 this replaces any state chosen above with auth_state.
        if (current_prescribing == 9)
            maps.put("state", auth_state);   //电子处方
        if (tmpid != 0) {
            maps.put("tmpid", tmpid);
        }
        if (isConfirmFirstLoad) {
            isConfirmFirstLoad = false;
            maps.put("supplyId", getArguments().getInt("supplyId", 0));
            maps.put("totle_num", getArguments().getInt("totle_num", 0));
        } else {
            if (PrescribingSaveData.getInstance().getTotle_num() != 0) {
                if (currentState == 4)
                    maps.put("totle_num", 1);
                else
                    maps.put("totle_num", PrescribingSaveData.getInstance().getTotle_num());
            } else
                maps.put("totle_num", 7);
        }
        String request = "https://d.clinic.example/app/v2/face-consultation/index";
        if (medicalFlag == 1 || currentState == 9 || User.getInstance().getDoctor_type() == 1) {
            request = "https://d.clinic.example/app/face-consultation/patent-index";
        }
        OkGo.<TempPrescribingModel>post(request)
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), maps))
                .execute(new ModelCallback<TempPrescribingModel>(mActivity, TempPrescribingModel.class) {
                    @Override
                    public void onSuccess(Response<TempPrescribingModel> response) {
                        medicalFlag = -1;
                        tempModel = response.body();
                        if (checkSupply(tempModel.getUsable_supply()))return;
                        // These types also persist the tmpid. The rest persist only the supply id
                        // and state.
                        if (current_prescribing == 4 || current_prescribing == 5 || current_prescribing == 6 || current_prescribing == 7 || current_prescribing == 8||current_prescribing==16) {
                            PrescribingSaveData.getInstance().setSupplyId(tempModel.getSupplyIded());
                            PrescribingSaveData.getInstance().setTmpid(tempModel.getTmpid());
                            PrescribingSaveData.getInstance().setState(tempModel.getSupplier().getState());
                        } else {
                            PrescribingSaveData.getInstance().setSupplyId(tempModel.getSupplyIded());
                            PrescribingSaveData.getInstance().setState(tempModel.getSupplier().getState());
                        }

                        beforeState = tempModel.getSupplier().getState();
                        beforeSupplyId = tempModel.getSupplier().getSupplyId();
                        initTempInfo();
                        if (tempModel.getSupplier().getState() != 9)
                        {
                            getPlasterFee();
                            getPillFee();
                        }
                    }

                    @Override
                    public void onError(Response<TempPrescribingModel> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 检查当前开方程序是否有可用药房 如果不存在提示用户
     *
     * @param usable_supply 是否有可用药房
     * @return 当前药房是否可用(true不可用, false可用)
     */
    private boolean checkSupply(int usable_supply) {
        // A value of 0 means no usable pharmacy. Any other value counts as usable.
        if (usable_supply == 0) {
            final CustomDialog dialog = new CustomDialog(mActivity);
            dialog.show();
            dialog.setCustomTitleText("")
                    .setCustomContentText("暂无可用药房，开方功能暂不开放")
                    .setCustomContentSizeGravity(mActivity, 18, Gravity.CENTER)
                    .setCustomContentBlod(true)
                    .setCustomCancleBtnText("")
                    .setCustomOkBtnText("确定");
            dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                @Override
                public void okBtnOnClickLinster() {
                    // OK closes the whole activity. The cancel button has its text cleared and
                    // does nothing.
                    mActivity.finish();
                }

                @Override
                public void cancelBtnOnClickLinster() {

                }
            });
            return true;
        } else {
            return false;
        }
    }
}
