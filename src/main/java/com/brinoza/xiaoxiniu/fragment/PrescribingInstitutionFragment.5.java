package com.brinoza.xiaoxiniu.fragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.gyy.common.pickerview.OptionsPickerView;
import com.gyy.common.utils.StringUtils;
import com.gyy.common.view.PasswordDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.EditDrugInstitutionActivity;
import com.brinoza.xiaoxiniu.activity.ServicePasswordActivity;
import com.brinoza.xiaoxiniu.adapter.FuliaoAdapter;
import com.brinoza.xiaoxiniu.application.PrescribingSaveData;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.AuxiliaryModel;
import com.brinoza.xiaoxiniu.bean.InstitutionDrugTypeModel;
import com.brinoza.xiaoxiniu.bean.Medicals;
import com.brinoza.xiaoxiniu.bean.PlasterFeeModel;
import com.brinoza.xiaoxiniu.bean.RangeModel;
import com.brinoza.xiaoxiniu.bean.ServiceFeeModel;
import com.brinoza.xiaoxiniu.bean.TempPrescribingModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;
import com.brinoza.xiaoxiniu.view.dialog.MaxOverweightTipsDialog;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class PrescribingInstitutionFragment extends BaseFragment  {

    @BindView(R.id.drug_total_fee_tv)
    TextView drugTotalFee;



    @BindView(R.id.service_fee_tv)
    TextView serviceFee;//服务费

    @BindView(R.id.drug_fee_tv)
    TextView drugFee;//总配药费

    @BindView(R.id.total_money_tv)
    TextView totalMoney;

    @BindView(R.id.total_count_et)
    EditText totalCountEt;


    @BindView(R.id.patient_sex_tv)
    TextView patientSexTv;//患者性别

    @BindView(R.id.day_count_tv)
    TextView dayCountTv;//使用总天数


    @BindView(R.id.management_fee_tv)
    TextView managementFeeTv;//运营管理费用

    private FuliaoAdapter fuliaoAdapter;
    List<AuxiliaryModel> fuliaoList;
    List<RangeModel> serviceFeeList;
    List<Medicals> templateList;


    @BindView(R.id.make_fee_tv)
    TextView makeFeeTv;




    private TempPrescribingModel tempModel;

    private int tmpid;
    private String pid="";
    private String nickname="";
    /**
     * -1 means no service fee range has been chosen yet.
     */
    private int serviceFeeScale=-1;
    private int current_prescribing=2;
    private int is_external=0;// 外部剂型 1是外部剂型
    String doctorFee = "";


    public void showPwdDialog(String title) {
        final PasswordDialog dialog = new PasswordDialog(mActivity);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle("请输入处方密码");
        dialog.setTipsText(title);
        // Forgetting the password closes this dialog and opens the password screen with type 1.
        dialog.setForgetBtnClickListener(new PasswordDialog.ForgetBtnClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                Intent intent = new Intent(mActivity, ServicePasswordActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        dialog.setInputCompleteListener(new PasswordDialog.InputCompleteListener() {
            @Override
            public void onInputComplete(String code) {
                // The dialog is closed before submitting so it cannot collect input a second time.
                dialog.dismiss();
                submitOrderManager(code);
            }
        });

        // The dialog is built but not shown if the activity is already destroyed, because a window
        // cannot be shown there.
        if (mActivity.isDestroyed()){
            return;
        }
        dialog.show();
    }


    /**
     * Types 2, 3, 4, 5, 6, 7, 8 and 16 are face-to-face prescriptions and go to submitFaceOrder;
     * every other value, including 1, goes to submitOrder. Keep this set the same as the one in
     * getTempPrescribing.
     */
    private void submitOrderManager(String password){
        if(current_prescribing==2||
                current_prescribing==3||
                current_prescribing==5||
                current_prescribing==6||
                current_prescribing==4||
                current_prescribing==7||
                current_prescribing==8||
                current_prescribing==16){//面授处方
            submitFaceOrder(password);
        } else{//管理处方
            submitOrder(password);
        }
    }

    private void maximumTip(List<Medicals> modelList) {
        MaxOverweightTipsDialog dialog = new MaxOverweightTipsDialog(mActivity);
        dialog.show();
        // OK opens the drug editor with the full medicals list, not just the overweight items.
        // Cancel switches to external dosage form instead.
        dialog.setData(modelList).setOnClickListener(new MaxOverweightTipsDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                gotoEditDrugActivity(tempModel.getMedicals());
            }

            @Override
            public void cancelBtnOnClickLinster() {
                // The external flag is set before the usage buttons are refreshed, and it is
                // passed on to the drug editor.
                is_external=1;
                setUsageBtnState(is_external,false);
            }
        });

    }

    private void drugError(String title, String content,String okBtnTxt) {
        CustomDialog dialog = new CustomDialog(mActivity);

        if (mActivity.isDestroyed()){
            return;
        }
        dialog.show();
        dialog.setCustomTitleText(title).setCustomContentText(content)
                .setCustomCancleBtnText("").setCustomOkBtnText(okBtnTxt).setCustomOkBtnWeight(1.0f);
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                gotoEditDrugActivity(tempModel.getMedicals());

            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });

    }


    private void gotoEditDrugActivity(List<Medicals> medicals){

        Intent intent = new Intent(mActivity, EditDrugInstitutionActivity.class);
        intent.putExtra("pid", pid);
        intent.putExtra("is_external", is_external);//外部标识
        intent.putExtra("nickname",StringUtils.notNull(nickname)?nickname:"");
        intent.putExtra("state",tempModel.getSupplier().getState());
        intent.putExtra("supply", JSON.toJSONString(tempModel.getSupplier()));
        intent.putExtra("drugList", JSON.toJSONString(medicals));
        startActivity(intent);
    }


    private void initFuliaoPicker(final int position) {
        final List<String> list = new ArrayList<>();
        // Options run from 0 up to max in steps of 50, max included. Example: max "120" gives 0,
        // 50 and 100. max must parse as an integer.
        for(int i=0;i<=Integer.parseInt(fuliaoList.get(position).getMax());i+=50){
            list.add(i+"");
        }
        String value =fuliaoList.get(position).getValue()+"";
        int initPosition=0;
        // A current value that is not in the list leaves the picker at position 0. If several
        // entries match, the last one is used.
        for(int i=0;i<list.size();i++){
            if (list.get(i).equals(value)) {
                initPosition = i;
            }
        }

        OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (list.size() > 0) {
                    // The change is sent to the server for a new plaster fee right away.
                    fuliaoList.get(position).setValue(Integer.parseInt(list.get(options1)));
                    fuliaoAdapter.notifyDataSetChanged();
                    getPlasterFee();
                }
            }

        }).setTitleText("").setSelectOptions(initPosition)
                .build();

        optionsPickerView.setPicker(list);//一级选择器
        if (mActivity.isDestroyed()){
            return;
        }
        optionsPickerView.show();
    }

    private void initServiceFeePicker(final List<RangeModel> list) {
        final List<String> pickerList = new ArrayList<>();
        for(RangeModel rangeModel:list){
            pickerList.add(rangeModel.getName());
        }
        // The shown service fee text is turned back into a number and matched against each range
        // value. With no match the picker opens at the first entry.
        String value =StringUtils.moneyToNum(serviceFee.getText().toString().trim())+"";
        int initPosition=0;
        for(int i=0;i<list.size();i++){
            if (list.get(i).getValue()==Integer.parseInt(value)){
                initPosition=i;
            }
        }


        OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (pickerList.size() > 0) {
                    // Removing ".00" shows whole amounts without decimals, for example "12.00"
                    // becomes "12".
                    serviceFee.setText(StringUtils.moneyFormat(list.get(options1).getValue()+"").replace(".00",""));
                    // The scale is also stored in PrescribingSaveData so that getServiceFee can
                    // select the same range again after the range list is reloaded.
                    serviceFeeScale=list.get(options1).getProportion();

                    PrescribingSaveData.getInstance().setServiceFeeScale(serviceFeeScale);
                    refreshMoney();
                }
            }

        }).setTitleText("").setSelectOptions(initPosition)
                .build();

        optionsPickerView.setPicker(pickerList);//一级选择器
        if (mActivity.isDestroyed()){
            return;
        }
        optionsPickerView.show();
    }

    //剂型药厂
    private void getDrugType() {
        // Does nothing until a prescription draft is loaded.
        if(tempModel==null){
            return;
        }
        showLoadingDialog();
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("tmpid", tmpid);

        PostRequest<String> postRequest = OkGo.<String>post("https://api.hospital.example/app/v2/drug/drug-type").
                params(SecurityUtils.createParams(mActivity.getApplicationContext(), treeMap));

        postRequest.execute(new StringCallback<String>(mActivity) {

            @Override
            public void onSuccess(Response<String> response) {
                dismissDialog();
                String result = response.body();
                try {

                    InstitutionDrugTypeModel drugTypeModel = JSON.parseObject(result, InstitutionDrugTypeModel.class);

                    showDrugTypeChangeDialog(drugTypeModel);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("剂型药厂数据异常");
                }

            }

            @Override
            public void onError(Response<String> response) {
                dismissDialog();
                super.onError(response);
            }
        });
    }


    private void initBoutPicker(final List<String> list,final TextView v) {
        int initPosition=0;
        for(int i=0;i<list.size();i++){
            // List items carry a "g" suffix and the view text does not, so "10g" matches text
            // "10".
            if (v.getText().toString().trim().equals(list.get(i).replace("g",""))){
                initPosition=i;
            }
        }

        OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v2) {
                if (list.size() > 0) {
                    v.setText(list.get(options1));

                    dayCountTv.getText().toString();
                    refreshUsageDay();
                }
            }

        }).setTitleText("").setSelectOptions(initPosition)
                .build();

        optionsPickerView.setPicker(list);//一级选择器
        if (mActivity.isDestroyed()){
            return;
        }
        optionsPickerView.show();
    }
    private void initSexPicker(final List<String> list) {
        final String sex=patientSexTv.getText().toString().trim();
        int initPosition=0;
        for(int i=0;i<list.size();i++){
            if (list.get(i).equals(sex)){
                initPosition=i;
            }
        }

        OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (list.size() > 0) {
                    patientSexTv.setText(list.get(options1));
                    // A sex change compared with the value captured when the picker opened clears
                    // the patient id, except for types 1 and 6.
                    if(!sex.equals(list.get(options1))&&current_prescribing!=1&&current_prescribing!=6){//性别变更后清除患者id
                        if(StringUtils.notNull(pid)){
                            pid="";
                            PrescribingSaveData.getInstance().setPid("");
                        }
                    }
                }
            }

        }).setTitleText("请选择").setSelectOptions(initPosition)
                .build();

        optionsPickerView.setPicker(list);//一级选择器
        if (mActivity.isDestroyed()){
            return;
        }
        optionsPickerView.show();
    }

    /**
     * Plaster fee applies only to supplier state 4 with a non-empty template list. The quantity is
     * always sent as 1.
     */
    private void getPlasterFee() {
        if (tempModel==null||tempModel.getSupplier()==null){
            return;
        }
        if (tempModel.getSupplier().getState() != 4) {
            return;
        }
        if(templateList.size()<=0){
            return;
        }
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("tmpid", tmpid);
        treeMap.put("supplyId", tempModel.getSupplier().getSupplyId());//供应商
        treeMap.put("auxiliary_v2", getFuliaoUpdataStr());
        treeMap.put("totle_num", 1);//1包

        PostRequest<PlasterFeeModel> postRequest = OkGo.<PlasterFeeModel>post("https://api.hospital.example/app/drug/plaster-fee").params(SecurityUtils.createParams(mActivity.getApplicationContext(), treeMap));

        postRequest.execute(new ModelCallback<PlasterFeeModel>(mActivity, PlasterFeeModel.class) {

            @Override
            public void onSuccess(Response<PlasterFeeModel> response) {
                PlasterFeeModel model = response.body();
                // The server values replace the plaster quality range and fee. Weight is redrawn
                // before money.
                tempModel.getPlaster().setQuality_min(model.getQuality_min());
                tempModel.getPlaster().setQuality_max(model.getQuality_max());
                tempModel.getPlaster().setPlaster_fee(model.getPlaster_fee());
                refreshSalveWeight();
                refreshMoney();
            }

            @Override
            public void onError(Response<PlasterFeeModel> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Builds "auxId value" pairs joined by "|", skipping entries whose value is 0 or less.
     * Example: ids 3 (100), 7 (0) and 9 (50) give "3 100|9 50". Returns "" when no entry has a
     * value.
     */
    private String getFuliaoUpdataStr(){
       StringBuilder builder=new StringBuilder();
       for(int i=0;i<fuliaoList.size();i++){
           if(fuliaoList.get(i).getValue()>0){
               builder.append(fuliaoList.get(i).getAux_id()).append(" ").append(fuliaoList.get(i).getValue()).append("|");
           }
       }
       if(StringUtils.notNull(builder.toString())){
           // Drops the trailing "|" added after the last pair.
           String resultStr =builder.substring(0,builder.length()-1);
           return resultStr;
       }else{
           return "";
       }
    }

    /**
     * Pill fee applies only to supplier states 5, 6, 7, 8 and 13, and uses the count field as the
     * quantity.
     */
    private void getPillFee() {
        if (tempModel==null||tempModel.getSupplier()==null){
            return;
        }
        if (tempModel.getSupplier().getState() != 5&&tempModel.getSupplier().getState() != 6
                &&tempModel.getSupplier().getState() != 7&&tempModel.getSupplier().getState() != 13
                &&tempModel.getSupplier().getState() != 8) {
            return;
        }

        if(templateList.size()<=0){
            return;
        }
        int totalCount=StringUtils.moneyToNum(totalCountEt.getText().toString().trim());
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("tmpid", tmpid);
        // A supplier id of 0 is sent as an empty string rather than 0.
        treeMap.put("supplyId", tempModel.getSupplier().getSupplyId() == 0 ? "" : tempModel.getSupplier().getSupplyId());//供应商
        treeMap.put("totle_num", totalCount);

        PostRequest<PlasterFeeModel> postRequest = OkGo.<PlasterFeeModel>post("https://api.hospital.example/app/drug/pill-fee").params(SecurityUtils.createParams(mActivity.getApplicationContext(), treeMap));

        postRequest.execute(new ModelCallback<PlasterFeeModel>(mActivity, PlasterFeeModel.class) {

            @Override
            public void onSuccess(Response<PlasterFeeModel> response) {
                PlasterFeeModel model = response.body();
                tempModel.getPlaster().setQuality_min(model.getQuality_min());
                tempModel.getPlaster().setQuality_max(model.getQuality_max());
                tempModel.getPlaster().setPlaster_fee(model.getPlaster_fee());
                refreshSalveWeight();
                refreshMoney();
            }

            @Override
            public void onError(Response<PlasterFeeModel> response) {
                super.onError(response);
            }
        });
    }



    private void getServiceFee(int totalFee) {
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("totalFee", totalFee);
        treeMap.put("supplyId", tempModel.getSupplier().getSupplyId() == 0 ? "" : tempModel.getSupplier().getSupplyId());//供应商
        PostRequest<ServiceFeeModel> postRequest = OkGo.<ServiceFeeModel>post("https://api.hospital.example/app/v2/drug/server-fee").params(SecurityUtils.createParams(mActivity.getApplicationContext(), treeMap));

        postRequest.execute(new ModelCallback<ServiceFeeModel>(mActivity, ServiceFeeModel.class) {

            @Override
            public void onSuccess(Response<ServiceFeeModel> response) {
                ServiceFeeModel serviceFeeModel = response.body();
                serviceFeeList.clear();
                serviceFeeList.addAll(serviceFeeModel.getRange());
                tempModel.setService_fee(serviceFeeModel.getService_fee());
                if (serviceFee!=null) {
                    if (PrescribingSaveData.getInstance().getServiceFeeScale()!=-1){
                        // Searches from the end, so the last range whose proportion matches the
                        // saved scale wins. If no range matches, the shown service fee is left as
                        // it was.
                        for(int i=serviceFeeModel.getRange().size()-1;i>=0;i--){
                            if(PrescribingSaveData.getInstance().getServiceFeeScale()==serviceFeeModel.getRange().get(i).getProportion()){
                                serviceFee.setText(StringUtils.moneyFormat(serviceFeeModel.getRange().get(i).getValue()+"").replace(".00",""));
                                break;
                            }
                        }
                    }else{
                        serviceFee.setText(StringUtils.moneyFormat(serviceFeeModel.getAdd_fee()/100+"").replace(".00",""));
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
     * Amounts come in cents and are divided by 100.0 for display. The management fee counts only
     * for user type 1 and is 0 otherwise. Returns early when the views are not bound.
     */
    private void refreshMoney() {
        if (managementFeeTv == null) {
            return;
        }
        int managementFeeInt = 0;
        if (User.getInstance().getType() == 1) {
            managementFeeInt = tempModel.getService_fee();
            managementFeeTv.setText(StringUtils.moneyFormat(managementFeeInt/100.0+"").replace(".00",""));
        }
        // For supplier state 9 the total is drug fee + add fee + management fee + doctor fee, and
        // the count field is not used at all.
        if (tempModel.getSupplier().getState() == 9){
            double doctorFeeOfDouble=Double.parseDouble(StringUtils.isNull(doctorFee)?"0":doctorFee);
            drugFee.setText(StringUtils.moneyFormat(tempModel.getTotalFee() / 100.0+"").replace(".00",""));

            serviceFee.setText(StringUtils.moneyFormat(tempModel.getAdd_fee() / 100.0+"").replace(".00",""));
            drugTotalFee.setText(StringUtils.moneyFormat(tempModel.getTotalFee() / 100.0 + tempModel.getAdd_fee() / 100.0 + managementFeeInt / 100.0+doctorFeeOfDouble + "").replace(".00",""));
            totalMoney.setText(StringUtils.moneyFormat(tempModel.getTotalFee() / 100.0+"").replace(".00",""));

        } else if (StringUtils.isNull(totalCountEt.getText().toString().trim())) {
            return;
        } else {
            if (tempModel.getPlaster() != null) {
                makeFeeTv.setText(StringUtils.moneyFormat(tempModel.getPlaster().getPlaster_fee() / 100.0+"").replace(".00",""));
            }
            // The make fee is read back from the view, so it uses the value just set above when
            // plaster data exists, and otherwise whatever the view already shows.
            double salveMakeFee=Double.parseDouble(StringUtils.moneyToNum(makeFeeTv.getText().toString().trim())+"");
            double doctorFeeOfDouble=Double.parseDouble(StringUtils.isNull(doctorFee)?"0":doctorFee);
            // The count text must be a plain whole number here, and the empty case has already
            // returned. Example: signleFee 1250 and count 3 give 12.5 * 3 = 37.5.
            double totalFeeInt = tempModel.getSignleFee()/100.0 * (Integer.parseInt(totalCountEt.getText().toString().trim()));
            // The service fee is taken from the shown text, with empty text counting as 0.
            int serviceFeeOfInt=StringUtils.moneyToNum(StringUtils.isNull(serviceFee.getText().toString())?"0":serviceFee.getText().toString());
            totalMoney.setText(StringUtils.moneyFormat(StringUtils.doubleMoneyFormat(tempModel.getSignleFee() / 100.0)));
            String drugFeeString=StringUtils.moneyFormat(tempModel.getSignleFee()/100.0+"")+"*"+totalCountEt.getText().toString().trim()+"="+StringUtils.moneyFormat(StringUtils.doubleMoneyFormat(totalFeeInt));
            drugFee.setText(drugFeeString.replace(".00",""));


            // States 1 to 3 leave the make fee out of the total. All other states add it.
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2 || tempModel.getSupplier().getState() == 3) {//不计制作费

                drugTotalFee.setText(StringUtils.moneyFormat(String.valueOf(totalFeeInt + serviceFeeOfInt + managementFeeInt/100.0+doctorFeeOfDouble)).replace(".00",""));
            } else {
                drugTotalFee.setText(StringUtils.moneyFormat(salveMakeFee + totalFeeInt + serviceFeeOfInt + managementFeeInt/100.0+doctorFeeOfDouble + "").replace(".00",""));
            }


        }
    }


    /**
     * Type 1 loads by pid, and the face-to-face set loads without it. Any other value loads
     * nothing, so a new type has to be added here and in submitOrderManager.
     */
    private void getTempPrescribing() {
        int currentPresciribing = current_prescribing;
        if (currentPresciribing == 1) {
            getPrescribing(pid);//机构用户处方
        } else if (currentPresciribing == 2||
                currentPresciribing==3||
                currentPresciribing==5||
                currentPresciribing==4||
                currentPresciribing==6||
                currentPresciribing==7||
                currentPresciribing==8||
                currentPresciribing==16) {
            getFacePrescribing();//面授用户处方
        }
    }


}
