package com.brinoza.xiaoxiniu.fragment;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.gyy.common.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.PrescribingSaveData;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.LabelModel;
import com.brinoza.xiaoxiniu.bean.Medicals;
import com.brinoza.xiaoxiniu.bean.OrderDetailModel;
import com.brinoza.xiaoxiniu.bean.TempPrescribingModel;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.util.CommonUtils;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 开方 （机构）
 */
public class PrescribingInstitutionFragment extends BaseFragment {

    private TempPrescribingModel tempModel;

    private String pid = "";
    private int tmpid;
    private String order_no;
    private int current_prescribing = 2;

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

    @BindView(R.id.predict_tv)
    TextView predictTv;
    @BindView(R.id.drug_total_fee_layout)
    LinearLayout drugTotalFeeLayout;


    @BindView(R.id.day_count_tv)
    TextView dayCountTv;


    @BindView(R.id.state45678_single_use_et)
    EditText state45678SingleUseEt;
    @BindView(R.id.state45678_single_unit_tv)
    TextView state45678SingleUnitTv;


    @BindView(R.id.service_fee_tv)
    TextView serviceFee;
    private int serviceFeeScale = -1;

    private int consultation_id;

    List<LabelModel> labelList;
    List<LabelModel> methodList;
    List<Medicals> templateList;
    List<Medicals> patentTemplateList;

    private int content_flag;
    private int brew_flag;
    private int print_set;

    @BindView(R.id.gaofang_tips_tv)
    TextView gaofangTipsTv;



    private int pack_value;
    @BindView(R.id.total_count_et)
    EditText totalCountEt;

    @BindView(R.id.bout_count_tv)
    TextView boutCountTv;

    private void refreshTotalFee(){
        boolean visible;
        // State 9 counts patentTemplateList and every other state counts templateList. The fee row
        // shows only when the counted list is non-empty. tempModel and both lists must be set
        // before this runs.
        if (tempModel.getSupplier().getState() == 9){
            visible = patentTemplateList.size() > 0 ;
        }else{
            visible = templateList.size() > 0;
        }
        drugTotalFeeLayout.setVisibility(visible ? View.VISIBLE :View.GONE);
    }

    private void refreshSalveWeight(){

        // Without a supplier there is nothing to describe, so the tip text keeps its previous
        // content.
        if(tempModel == null || tempModel.getSupplier() == null){
            return;
        }

        String fuLiaoStr = "";
        // is_granule 1 labels the minimum amount as granules (颗粒). Any other value labels it as
        // decoction pieces (饮片).
        if(tempModel.getSupplier().getIs_granule() == 1){
            fuLiaoStr = "颗粒";
        }else{
            fuLiaoStr = "饮片";
        }
        // States 4, 5, 6, 7, 13 and 8 each get a tip with the minimum amount and the expected
        // quality range. Any other state leaves the tip unchanged. getPlaster() is read without a
        // null check, so these states need a plaster.
        if (tempModel.getSupplier().getState()== 4) {
            gaofangTipsTv.setText(
                    Html.fromHtml("*膏方需整体制作，请按总量选择克数，"
                            + fuLiaoStr + "<font color=\"#dc6142\"><b>" + tempModel.getSupplier().getMinimum_amount() + "g</b></font>起做。" +
                            "<br>*药方中根茎类；胶类材料越多，出膏率与质量越好。" +
                            "<br>*预计出膏量：<font color=\"#dc6142\"><b>"+tempModel.getPlaster().getQuality_min()+"g~"+tempModel.getPlaster().getQuality_max()+"g</b></font>（出膏量约为药材总重的"+ tempModel.getSupplier().getLoss() +")" +
                            "，仅供参考。"));

            // Only the state 4 tip is followed by a day prediction, which divides the same quality
            // range.
            refreshUsageDay();
        }else if (tempModel.getSupplier().getState()== 5) {
            gaofangTipsTv.setText(
                    Html.fromHtml("*蜜丸需整体制作，请按总量选择克数，"
                            + fuLiaoStr + "<font color=\"#dc6142\"><b>" + tempModel.getSupplier().getMinimum_amount() + "g</b></font>起做。" +
                            "<br>*预计总量:<font color=\"#dc6142\"><b>" + tempModel.getPlaster().getQuality_min() + "g~" + tempModel.getPlaster().getQuality_max() + "g</b></font>（出丸量约为药材总重的"+tempModel.getSupplier().getLoss()+"）" +
                            "，仅供参考。"));
        }else if (tempModel.getSupplier().getState()== 6) {
            gaofangTipsTv.setText(
                    Html.fromHtml("*水丸需整体制作，请按总量选择克数，"
                            + fuLiaoStr + "<font color=\"#dc6142\"><b>" + tempModel.getSupplier().getMinimum_amount() + "g</b></font>起做。" +
                            "<br>*预计总量:<font color=\"#dc6142\"><b>"+tempModel.getPlaster().getQuality_min()+"g~"+tempModel.getPlaster().getQuality_max()+"g</b></font>（出丸量约为药材总重的"+tempModel.getSupplier().getLoss()+"），仅供参考。" +
                            ""));
        }else if (tempModel.getSupplier().getState()== 7) {
            gaofangTipsTv.setText(
                    Html.fromHtml("*水蜜丸需整体制作，请按总量选择克数，"
                            + fuLiaoStr + "<font color=\"#dc6142\"><b>" + tempModel.getSupplier().getMinimum_amount() + "g</b></font>起做。" +
                            "<br>*预计总量:<font color=\"#dc6142\"><b>"+tempModel.getPlaster().getQuality_min()+"g~"+tempModel.getPlaster().getQuality_max()+"g</b></font>（出丸量约为药材总重的"+tempModel.getSupplier().getLoss()+"），仅供参考。" +
                            ""));
        }
        else if (tempModel.getSupplier().getState()== 13) {
            gaofangTipsTv.setText(
                    Html.fromHtml("*浓缩丸需整体制作，请按总量选择克数，"
                            + fuLiaoStr + "<font color=\"#dc6142\"><b>" + tempModel.getSupplier().getMinimum_amount() + "g</b></font>起做。" +
                            "<br>*预计总量:<font color=\"#dc6142\"><b>"+tempModel.getPlaster().getQuality_min()+"g~"+tempModel.getPlaster().getQuality_max()+"g</b></font>（出丸量约为药材总重的"+tempModel.getSupplier().getLoss()+"），仅供参考。" +
                            ""));
        }
        else if (tempModel.getSupplier().getState()== 8) {
            gaofangTipsTv.setText(
                    Html.fromHtml("*散剂需整体制作，请按总量选择克数，"
                            + fuLiaoStr + "<font color=\"#dc6142\"><b>" + tempModel.getSupplier().getMinimum_amount() + "g</b></font>起做。" +
                            "<br>*预计总量:<font color=\"#dc6142\"><b>"+tempModel.getPlaster().getQuality_min()+"g~"+tempModel.getPlaster().getQuality_max()+"g</b></font>（出粉量约为药材总重的"+tempModel.getSupplier().getLoss()+"），仅供参考。" +
                            ""));
        }
    }

    @BindView(R.id.factory_remark_tv)
    TextView factoryRemarkTv;

    private void refreshUsageDay() {


        if(tempModel == null || tempModel.getSupplier() == null){
            return;
        }
        // Only state 4 gets a day prediction. Other states return without touching predictTv.
        if (tempModel.getSupplier().getState()== 4) {

            String singleUse= state45678SingleUseEt.getText().toString().trim();;
            // An empty or zero single use returns early and leaves the previous prediction and
            // unit text as they were. This also keeps singleUse from being zero in usageDay.
            if(StringUtils.isNull(singleUse) || Integer.parseInt(singleUse) == 0){
                return;
            }
            // 外用时单位不同，单独处理
            String singleUnit = "";
            // External use takes its unit from wy_signle_num and falls back to signle_num when
            // that is null.
            if(is_external !=0 && tempModel.getSupplier().getWy_signle_num()!=null){
                singleUnit = tempModel.getSupplier().getWy_signle_num().getUnit();
            }else{
                singleUnit = tempModel.getSupplier().getSignle_num().getUnit();
            }

            // Amount used per day is the single use times the day count. Both fields are parsed
            // with Integer.parseInt, so they must hold plain digits.
            int usageDay =Integer.parseInt(singleUse) * Integer.parseInt(dayCountTv.getText().toString().trim()) ;


            // Integer division, so both ends are whole days rounded down. With a quality range of
            // 1000g~1200g, a single use of 20 and a day count of 2, usageDay is 40 and the text
            // reads 25~30.
            int minDay =tempModel.getPlaster().getQuality_min() / usageDay;
            int maxDay =tempModel.getPlaster().getQuality_max() / usageDay;

            String dateStr;

            // When the minimum rounds down to zero the text shows "0", even if the maximum is
            // above zero.
            if(minDay == 0){
                dateStr = "0";
            }else{
                if(minDay == maxDay){
                    dateStr = minDay+"";
                }else{
                    dateStr = minDay+"~"+maxDay;
                }
            }



            state45678SingleUnitTv.setText(singleUnit);
            predictTv.setVisibility( View.VISIBLE);
            predictTv.setText(Html.fromHtml("约服 <font color=\"#dc6142\">"+dateStr+"</font> 天"));

        }
    }

    private int is_external = 0;
    private int nsw_type = 15;


    /** 面对面开方
     *
     * @param pwd 密码
     */
    private void submitFaceOrder(String pwd){

        String pName = patientNameEt.getText().toString().trim();
        // Any text other than "男", including empty text, is sent as gender 2.
        int pSex = patientSexTv.getText().toString().equals("男")?1:2;
        String pAge = patientAgeEt.getText().toString().trim();
        // Age is sent as text without the "岁" suffix, so "35岁" becomes "35".
        pAge = pAge.replace("岁","" );
        String pAlias = PrescribingSaveData.getInstance().getPatientAlias();
        String diagnose = this.diagnose.getText().toString().trim();
        String dialectial = this.dialectial.getText().toString().trim();
        String mobile = phoneNumEt.getText().toString().trim();


        // TreeMap orders the parameters by key. Its keys must be comparable with each other, so
        // only String keys go in; a key of another type would make put throw ClassCastException.
        TreeMap<Object, Object> jsonMaps = new TreeMap<>();
        //传递模板id
        jsonMaps.put("tmpid", tmpid);

        // -1 means there is no consultation, and the key is left out.
        if(consultation_id !=-1){
            jsonMaps.put("consultation_id", consultation_id);
        }
        if (StringUtils.notNull(pid)) {
            jsonMaps.put("pid", pid);
        }

        // Mobile is sent only when current_prescribing is 3 or 7. With the default of 2 the phone
        // field is ignored.
        if (current_prescribing == 3  || current_prescribing == 7){
            jsonMaps.put("mobile", mobile);
        }
        jsonMaps.put("nickname", pName);
        jsonMaps.put("alias", pAlias);
        jsonMaps.put("gender", pSex);
        jsonMaps.put("age", pAge);
        jsonMaps.put("diagnose", diagnose);
        // Dialectics text is sent only when doctor_type is 0. Any other doctor type sends an empty
        // string.
        jsonMaps.put("dialectial", User.getInstance().getDoctor_type() == 0 ? dialectial:"");
        jsonMaps.put("is_external", is_external);
        jsonMaps.put("nsw_type", nsw_type);
        // pass is left out when empty. submitOrder always sends it.
        if (StringUtils.notNull(pwd)) {
            jsonMaps.put("pass", pwd);
        }
        jsonMaps.put("advice",  remarkEt.getText().toString().trim() );
        jsonMaps.put("pharmacy_notes", factoryRemarkTv.getText().toString().trim());


        // State 9 skips every supply, dose, fee, label and follow-up field. It sends only the
        // common fields, to the patent-drug endpoint below.
        if( tempModel.getSupplier().getState()!= 9 ) {
            jsonMaps.put("supplyId", tempModel.getSupplier().getSupplyId());
            jsonMaps.put("state", tempModel.getSupplier().getState());
            jsonMaps.put("totle_num", StringUtils.moneyToNum(totalCountEt.getText().toString().trim()));



            // States 1, 2 and 3 fix day_num at 1 and take the dose from boutCountTv. All other
            // states take the day count and the single use from the state45678 fields.
            if(tempModel.getSupplier().getState() == 1|| tempModel.getSupplier().getState() == 2 || tempModel.getSupplier().getState() == 3){
                jsonMaps.put("day_num", 1);
                jsonMaps.put("signle_num",  boutCountTv.getText().toString().trim());
            }else{
                jsonMaps.put("day_num", dayCountTv.getText().toString().trim());
                jsonMaps.put("signle_num", state45678SingleUseEt.getText().toString().trim());
            }


            int serviceFeePrice  = StringUtils.moneyToNum(serviceFee.getText().toString().trim());

            // This endpoint takes the service fee as add_fee. submitOrder sends the same value as
            // serviceFee.
            jsonMaps.put("add_fee", serviceFeePrice);
            jsonMaps.put("proportion",serviceFeeScale);

            // Selected labels are joined with a comma after each one, and then the last comma is
            // cut, so A and B give "A,B". When nothing is selected the key is left out.
            StringBuilder abstainMr = new StringBuilder();
            for (LabelModel labelModel: labelList){
                if (labelModel.isSelect()){
                    abstainMr.append(labelModel.getLabelName());
                    abstainMr.append(",");
                }
            }
            if (StringUtils.notNull(abstainMr.toString())){
                jsonMaps.put("abstain", abstainMr.toString().substring(0,abstainMr.toString().length()-1));
            }


            // packvolume is sent for states 1, 4, 5, 6, 7, 13 and 8 only. States 2 and 3 never
            // send it.
            if( tempModel.getSupplier().getState()== 1
                    || tempModel.getSupplier().getState()== 4
                    || tempModel.getSupplier().getState()== 5
                    || tempModel.getSupplier().getState()== 6
                    || tempModel.getSupplier().getState()== 7
                    || tempModel.getSupplier().getState()== 13
                    || tempModel.getSupplier().getState()== 8){
                jsonMaps.put("packvolume", pack_value);
            }



            StringBuilder method = new StringBuilder();
            for (LabelModel labelModel: methodList){
                if (labelModel.isSelect()){
                    method.append(labelModel.getLabelName());
                    method.append(",");
                }
            }
            if (StringUtils.notNull(method.toString())){
                jsonMaps.put("pres_usage", method.toString().substring(0,method.toString().length()-1));
            }
            // auxiliary_v2 is sent only for state 4.
            if(tempModel !=null && tempModel.getSupplier() !=null
                    && tempModel.getSupplier().getState()== 4){
                jsonMaps.put("auxiliary_v2", getFuliaoUpdataStr());
            }

            jsonMaps.put("content_flag", content_flag);
            jsonMaps.put("brew_flag", brew_flag);
            jsonMaps.put("print_set",print_set);



            //设置复诊时间
            jsonMaps.put("follow_sheet_days",CommonUtils.getCurrentNoticeTimeData().getValue());
        }

        //会诊费
        jsonMaps.put("consultation_fee",StringUtils.moneyToNum(doctorFeeTv.getText().toString().trim().equals("免费") ? "0":doctorFeeTv.getText().toString().trim()));


        showLoadingDialog();
        ((PostRequest) OkGo.<String>post(tempModel.getSupplier().getState() == 9
                ? "https://api.rx-service.example/app/face-consultation/patent-drug-order"
                : "https://api.rx-service.example/app/face-consultation/drug-order")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), jsonMaps)))
                .execute(new StringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject baseJsonObject = new JSONObject(response.body());
                            // A body without error_code defaults to -1 and falls through to the
                            // toast branch.
                            int error_code = baseJsonObject.optInt("error_code", -1);
                            String error_msg = baseJsonObject.optString("error_msg");
                            if (error_code == 0) {
                                OrderDetailModel orderNo = JSON.parseObject(baseJsonObject.getString("data"),OrderDetailModel.class);
                                // The state is read when the response arrives, not when the
                                // request was built.
                                if (tempModel.getSupplier().getState() == 9){
                                    // Patent orders go to syncOrderInfo with the parsed order and
                                    // its uniqueId. The flag is true here and false in
                                    // submitOrder.
                                    syncOrderInfo(true,orderNo.getUniqueId(),orderNo);
                                }else{
                                    faceOrderFinishJumpPage(orderNo);
                                }

                            } else if(error_code == 1) {
                                // A wrong password reopens the dialog with fixed text. submitOrder
                                // shows the server's message instead.
                                showPwdDialog("密码错误，请重新输入");
                            } else if(error_code == 2) {
                                shuoCommonTipsDialog(error_msg);
                            } else {
                                showToast(error_msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This runs after the try/catch, so a body that fails to parse still
                        // closes the loading dialog, but no message is shown.
                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Closes the loading dialog on a failed request too, so it cannot stay
                        // open.
                        dismissDialog();
                    }
                });
    }

    /**
     *
     * @param pwd 密码
     */
    private void submitOrder(String pwd){

        String diagnoseStr = diagnose.getText().toString().trim();
        String diaStr = dialectial.getText().toString().trim();
        // The total count is converted with moneyToNum and sent as totle_num.
        int totalPrice = StringUtils.moneyToNum(totalCountEt.getText().toString().trim());

        TreeMap<Object, Object> jsonMaps = new TreeMap<>();
        // pid is sent even when empty. submitFaceOrder leaves it out.
        jsonMaps.put("pid", pid);
        jsonMaps.put("tmpid", tmpid);
        // tmp_mrid and alias are sent only when non-empty.
        if (StringUtils.notNull(PrescribingSaveData.getInstance().getTmp_mrid())) {
            jsonMaps.put("tmp_mrid", PrescribingSaveData.getInstance().getTmp_mrid());
        }
        if (StringUtils.notNull(PrescribingSaveData.getInstance().getPatientAlias())) {
            jsonMaps.put("alias", PrescribingSaveData.getInstance().getPatientAlias());
        }
        jsonMaps.put("pass", pwd);
        jsonMaps.put("diagnose", diagnoseStr);
        jsonMaps.put("dialectial", User.getInstance().getDoctor_type() == 0 ? diaStr:"");
        jsonMaps.put("is_external", is_external );
        jsonMaps.put("nsw_type", nsw_type );
        jsonMaps.put("advice",  remarkEt.getText().toString().trim() );
        jsonMaps.put("pharmacy_notes", factoryRemarkTv.getText().toString().trim());

        // order_no is sent only when set.
        if (StringUtils.notNull(order_no)) {
            jsonMaps.put("order_no", order_no);
        }
        if(tempModel.getSupplier().getState()!= 9) {
            jsonMaps.put("supplyId", tempModel.getSupplier().getSupplyId());
            jsonMaps.put("state", tempModel.getSupplier().getState());
            jsonMaps.put("totle_num", totalPrice);

            if(tempModel.getSupplier().getState() == 1|| tempModel.getSupplier().getState() == 2 || tempModel.getSupplier().getState() == 3){
                jsonMaps.put("day_num", 1);
                jsonMaps.put("signle_num",  boutCountTv.getText().toString().trim());
            }else{
                jsonMaps.put("day_num", dayCountTv.getText().toString().trim());
                jsonMaps.put("signle_num", state45678SingleUseEt.getText().toString().trim());
            }




            int serviceFeePrice  = StringUtils.moneyToNum(serviceFee.getText().toString().trim());
            // Sent here as serviceFee, where the face order uses add_fee.
            jsonMaps.put("serviceFee", serviceFeePrice);
            jsonMaps.put("proportion",serviceFeeScale);


            StringBuilder abstainMr = new StringBuilder();
            for (LabelModel labelModel: labelList){
                if (labelModel.isSelect()){
                    abstainMr.append(labelModel.getLabelName());
                    abstainMr.append(",");
                }
            }
            if (StringUtils.notNull(abstainMr.toString())){
                jsonMaps.put("abstain", abstainMr.toString().substring(0,abstainMr.toString().length()-1));
            }

            // Same state list as the face order: states 2 and 3 never send packvolume.
            if( tempModel.getSupplier().getState()== 1
                    || tempModel.getSupplier().getState()== 4
                    || tempModel.getSupplier().getState()== 5
                    || tempModel.getSupplier().getState()== 6
                    || tempModel.getSupplier().getState()== 7
                    || tempModel.getSupplier().getState()== 13
                    || tempModel.getSupplier().getState()== 8){
                jsonMaps.put("packvolume", pack_value);
            }



            StringBuilder method = new StringBuilder();
            for (LabelModel labelModel: methodList){
                if (labelModel.isSelect()){
                    method.append(labelModel.getLabelName());
                    method.append(",");
                }
            }
            if (StringUtils.notNull(method.toString())){
                jsonMaps.put("pres_usage", method.toString().substring(0,method.toString().length()-1));
            }
            // auxiliary_v2 is sent only for state 4.
            if(tempModel !=null && tempModel.getSupplier() !=null
                    &&  tempModel.getSupplier().getState()== 4){
                jsonMaps.put("auxiliary_v2", getFuliaoUpdataStr());
            }

            jsonMaps.put("content_flag", content_flag);
            jsonMaps.put("brew_flag", brew_flag);
            jsonMaps.put("print_set",print_set);



            //设置复诊时间
            jsonMaps.put("follow_sheet_days",CommonUtils.getCurrentNoticeTimeData().getValue());
        }

        //会诊费
        jsonMaps.put("consultation_fee",StringUtils.moneyToNum(doctorFeeTv.getText().toString().trim().equals("免费") ? "0":doctorFeeTv.getText().toString().trim()));

        showLoadingDialog();
        ((PostRequest) OkGo.<String>post(tempModel.getSupplier().getState() == 9
                ? "https://api.rx-service.example/app/drug/patent-drug-order"
                : "https://api.rx-service.example/app/drug/drug-order")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), jsonMaps)))
                .execute(new StringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject baseJsonObject = new JSONObject(response.body());
                            int error_code = baseJsonObject.optInt("error_code", -1);
                            String error_msg = baseJsonObject.optString("error_msg");
                            if (error_code == 0) {

                                if (tempModel.getSupplier().getState() == 9){
                                    // uniqueId is read from the top level of the response, not
                                    // from data, and null is passed instead of an order model.
                                    String order_ = baseJsonObject.optString("uniqueId");
                                    syncOrderInfo(false,order_,null);
                                }
                                else {
                                    orderFinishJumpPage();
                                }
                            } else if(error_code == 1) {
                                // The password dialog shows the server's message, unlike the fixed
                                // text in submitFaceOrder.
                                showPwdDialog(error_msg);
                            } else if(error_code == 2) {
                                shuoCommonTipsDialog(error_msg);
                            }

                        else {
                                showToast(error_msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the try/catch, so a body that fails to parse still closes the
                        // loading dialog.
                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Closes the loading dialog on a failed request too.
                        dismissDialog();
                    }
                });
    }
}
