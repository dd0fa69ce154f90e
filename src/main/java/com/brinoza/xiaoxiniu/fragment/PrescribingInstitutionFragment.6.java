package com.brinoza.xiaoxiniu.fragment;
import android.view.Gravity;
import android.widget.TextView;

import butterknife.BindView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.PrescribingSaveData;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.ChangeDrugTypeModel;
import com.brinoza.xiaoxiniu.bean.PackModel;
import com.brinoza.xiaoxiniu.bean.PatientInfoModel;
import com.brinoza.xiaoxiniu.bean.Supplier;
import com.brinoza.xiaoxiniu.bean.TempPrescribingModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.util.CommonUtils;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;
import java.util.List;
import java.util.TreeMap;

public class PrescribingInstitutionFragment extends BaseFragment {
    /**
     * Name under which PrescribingSaveData is saved. Static, so it is shared by all instances.
     */
    public static String SAVE_NAME = "";
    public static boolean restoreUseInfo;

    @BindView(R.id.patient_info_tv)
    TextView patientInfo;

    List<PackModel> packageList;
    private int tmpid;
    private String nickname = "";
    private int patientSex = 0;
    private String patientAge = "";

    private int current_prescribing = 2;
    private TempPrescribingModel tempModel;
    private boolean isConfirmFirstLoad = false;

    private int medicalFlag;

    /**
     * -1 until a template or a drug type change sets it.
     */
    private int beforeState = -1;//之前选的类型
    /**
     * -1 until a template or a drug type change sets it.
     */
    private int beforeSupplyId = -1;
    private int consultation_id;

    private void changeDrugType(final int state, final Supplier supplier, final boolean isLack) {
        TreeMap<Object, Object> argsMap = new TreeMap<>();//拓展参数
        argsMap.put("tmpid", tmpid);
        argsMap.put("state", state);
        argsMap.put("supplyId", supplier.getSupplyId());
        // -1 means no consultation, and the key is then left out.
        if(consultation_id != -1)
            argsMap.put("consultation_id", consultation_id);

        OkGo.<ChangeDrugTypeModel>post("https://d.medapp.example/app/v2/drug/check-dosage")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), argsMap))
                .execute(new ModelCallback<ChangeDrugTypeModel>(mActivity, ChangeDrugTypeModel.class) {
                    @Override
                    public void onSuccess(final Response<ChangeDrugTypeModel> response) {
                        // Responses are ignored until a template with supplier and medicines has
                        // loaded.
                        if(tempModel != null && tempModel.getSupplier() != null
                                && tempModel.getMedicals() != null) {
                            // Same type and no shortage: keep the current medicines and only
                            // re-check usage. A type change or a shortage replaces the medicines
                            // with the server's list and reopens editing.
                            if(beforeState == state && !isLack) {
                                restoreUseInfo = false;
                                checkUsageData(supplier);
                                // Packaging is cleared only when the supplier changes within the
                                // same type. Reselecting the same supplier keeps it.
                                if(beforeSupplyId != supplier.getSupplyId()) {
                                    clearPackageSaveInfo(state, supplier.getSupplyId());
                                }
                                // Update these after the comparisons above, so the next change is
                                // compared with this choice.
                                beforeState = state;
                                beforeSupplyId = supplier.getSupplyId();
                                PrescribingSaveData.getInstance().setSupplyId(beforeSupplyId);
                                PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
                                // Calls onResume directly to refresh the screen with the newly
                                // saved supplier.
                                onResume();
                            }else {
                                // Static flag: true after a type change or shortage, false when
                                // the same type is kept.
                                restoreUseInfo = true;
                                clearPackageSaveInfo(state, supplier.getSupplyId());
                                beforeState = state;
                                beforeSupplyId = supplier.getSupplyId();
                                tempModel.setSupplier(supplier);
                                tempModel.setMedicals(response.body().getMedicals());
                                gotoEditDrugActivity(tempModel.getMedicals());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<ChangeDrugTypeModel> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Refresh usage with no package before zeroing and saving pack_value, and clear the list last.
     * packageList must be non-null here.
     */
    private void clearPackageSaveInfo(int state, int supplyId) {
        packageRefreshUsageInfo(state, null, false);
        PrescribingSaveData.getInstance().setPack_value(0);
        PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
        packageList.clear();
    }

    private void getPatientInfo(String patientId) {
        // Only types 1 and 6 load patient details.
        if(current_prescribing == 1 || current_prescribing == 6) {
            TreeMap<Object, Object> argsMap = new TreeMap<>();//拓展参数
            argsMap.put("pid", patientId);
            OkGo.<PatientInfoModel>post("https://d.medapp.example/app/patient/info")
                    .params(SecurityUtils.createParams(mActivity.getApplicationContext(), argsMap))
                    .execute(new ModelCallback<PatientInfoModel>(mActivity, PatientInfoModel.class) {
                        @Override
                        public void onSuccess(Response<PatientInfoModel> response) {
                            PatientInfoModel model = response.body();
                            nickname = model.getName();
                            patientSex = model.getSex();
                            patientAge = model.getAge();
                            PrescribingSaveData.getInstance().setPatientAlias(model.getAlias());
                            PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
                            // The view can be unbound if the response arrives after it is
                            // destroyed.
                            if(patientInfo != null)
                                patientInfo.setText(model.getName() + "    "
                                        + CommonUtils.getGender(model.getSex()) + "    "
                                        + model.getAge() + "岁");
                        }

                        @Override
                        public void onError(Response<PatientInfoModel> response) {
                            super.onError(response);
                        }
                    });
        }
    }

    private void getPrescribing(String patientId) {
        int state = PrescribingSaveData.getInstance().getState();
        int supplyId = PrescribingSaveData.getInstance().getSupplyId();
        TreeMap<Object, Object> argsMap = new TreeMap<>();//拓展参数
        argsMap.put("patientid", patientId);
        // A saved supplyId above 0 wins over the loaded template's supplier. The template is used
        // only when its supplyId is non-zero.
        if(supplyId > 0) {
            argsMap.put("state", state);
            argsMap.put("supplyId", supplyId);
        }else if(tempModel != null && tempModel.getSupplier() != null
                && tempModel.getSupplier().getSupplyId() != 0) {
            argsMap.put("state", tempModel.getSupplier().getState());
            argsMap.put("supplyId", tempModel.getSupplier().getSupplyId());
        }
        if(tmpid != 0)
            argsMap.put("tmpid", tmpid);
        // Runs once, on the first load after the prescription is confirmed. Its supplyId replaces
        // any supplyId put above, since TreeMap.put overwrites the key.
        if(isConfirmFirstLoad) {//确认开方后
            isConfirmFirstLoad = false;
            argsMap.put("supplyId", getArguments().getInt("supplyId", 0));
            argsMap.put("totle_num", getArguments().getInt("totle_num", 0));
        }else if(PrescribingSaveData.getInstance().getTotle_num() != 0) {
            // With a saved count, type 4 always sends 1 instead. With no saved count, 7 is sent.
            if(state == 4) {
                argsMap.put("totle_num", 1);
            }else
                argsMap.put("totle_num", PrescribingSaveData.getInstance().getTotle_num());
        }else
            argsMap.put("totle_num", 7);

        // medicalFlag 1, state 9 or doctor type 1 use the patent endpoint; everything else uses
        // v2.
        OkGo.<TempPrescribingModel>post(medicalFlag == 1 || state == 9 ||
                User.getInstance().getDoctor_type() == 1 ?
                    "https://d.medapp.example/app/drug/tmp-patent-prescription"
                    : "https://d.medapp.example/app/v2/drug/tmp-prescription")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), argsMap))
                .execute(new ModelCallback<TempPrescribingModel>(mActivity, TempPrescribingModel.class) {
                    @Override
                    public void onSuccess(Response<TempPrescribingModel> response) {
                        // Cleared after any successful load, so later loads pick the endpoint from
                        // state and doctor type alone.
                        medicalFlag = -1;
                        tempModel = response.body();
                        // Stops when no supply is usable. tempModel is already replaced, but
                        // before* and the saved data keep their old values.
                        if(checkSupply(tempModel.getUsable_supply()))
                            return;

                        tempModel.getSupplier().setSupply_type(tempModel.getSupply_type());
                        // Seeds the previous type and supplier from the server, so changeDrugType
                        // compares against the loaded template.
                        beforeState = tempModel.getSupplier().getState();
                        beforeSupplyId = tempModel.getSupplier().getSupplyId();
                        initTempInfo();
                        // Type 9 skips both fee requests.
                        if(tempModel.getSupplier().getState() != 9) {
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

    private void getFacePrescribing() {
        int state = PrescribingSaveData.getInstance().getState();
        int supplyId = PrescribingSaveData.getInstance().getSupplyId();
        TreeMap<Object, Object> argsMap = new TreeMap<>();//拓展参数
        // -1 means no consultation, and the key is then left out.
        if(consultation_id != -1)
            argsMap.put("consultation_id", consultation_id);
        if(supplyId > 0) {
            argsMap.put("state", state);
            argsMap.put("supplyId", supplyId);
        }else if(tempModel != null && tempModel.getSupplier() != null
                && tempModel.getSupplier().getSupplyId() != 0) {
            argsMap.put("state", tempModel.getSupplier().getState());
            argsMap.put("supplyId", tempModel.getSupplier().getSupplyId());
        }
        if(tmpid != 0)
            argsMap.put("tmpid", tmpid);
        if(isConfirmFirstLoad) {//确认开方后
            isConfirmFirstLoad = false;
            argsMap.put("supplyId", getArguments().getInt("supplyId", 0));
            argsMap.put("totle_num", getArguments().getInt("totle_num", 0));
        }else if(PrescribingSaveData.getInstance().getTotle_num() != 0) {
            if(state == 4) {
                argsMap.put("totle_num", 1);
            }else
                argsMap.put("totle_num", PrescribingSaveData.getInstance().getTotle_num());
        }else
            argsMap.put("totle_num", 7);

        OkGo.<TempPrescribingModel>post(medicalFlag == 1 || state == 9 ||
                User.getInstance().getDoctor_type() == 1 ?
                        "https://d.medapp.example/app/face-consultation/patent-index"
                        : "https://d.medapp.example/app/v2/face-consultation/index")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), argsMap))
                .execute(new ModelCallback<TempPrescribingModel>(mActivity, TempPrescribingModel.class) {
                    @Override
                    public void onSuccess(Response<TempPrescribingModel> response) {
                        medicalFlag = -1;
                        tempModel = response.body();
                        if(checkSupply(tempModel.getUsable_supply()))
                            return;

                        tempModel.getSupplier().setSupply_type(tempModel.getSupply_type());
                        // These types also save the template id. The other types save only
                        // supplyId and state.
                        if(current_prescribing == 4
                                || current_prescribing == 5
                                || current_prescribing == 6
                                || current_prescribing == 7
                                || current_prescribing == 8
                                || current_prescribing == 16) {//这些开方类型还要保存临时处方id
                            PrescribingSaveData.getInstance().setSupplyId(tempModel.getSupplyIded());
                            PrescribingSaveData.getInstance().setTmpid(tempModel.getTmpid());
                            PrescribingSaveData.getInstance().setState(tempModel.getSupplier().getState());
                        }else {
                            PrescribingSaveData.getInstance().setSupplyId(tempModel.getSupplyIded());
                            PrescribingSaveData.getInstance().setState(tempModel.getSupplier().getState());
                        }

                        beforeState = tempModel.getSupplier().getState();
                        beforeSupplyId = tempModel.getSupplier().getSupplyId();
                        initTempInfo();
                        if (tempModel.getSupplier().getState() != 9) {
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
     * Returns true only for 0: it shows a dialog whose OK button finishes the activity. Any other
     * value, negative included, returns false and shows nothing.
     */
    private boolean checkSupply(int usable_supply) {
        if(usable_supply == 0) {
            final CustomDialog customDialog = new CustomDialog(mActivity);
            customDialog.show();
            customDialog.setCustomTitleText("")
                    .setCustomContentText("暂无可用药房，开方功能暂不开放")
                    .setCustomContentSizeGravity(mActivity, 18, Gravity.CENTER)
                    .setCustomContentBlod(true)
                    .setCustomCancleBtnText("")
                    .setCustomOkBtnText("确定");

            customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                @Override
                public void cancelBtnOnClickLinster() {
                }

                @Override
                public void okBtnOnClickLinster() {
                    mActivity.finish();
                }
            });
            return true;
        }else
            return false;
    }
}
