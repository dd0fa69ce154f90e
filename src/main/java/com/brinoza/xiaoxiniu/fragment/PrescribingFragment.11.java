package com.brinoza.xiaoxiniu.fragment;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;
import com.gyy.common.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.application.PrescribingSaveData;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.LabelModel;
import com.brinoza.xiaoxiniu.bean.OrderDetailModel;
import com.brinoza.xiaoxiniu.bean.TempPrescribingModel;
import com.brinoza.xiaoxiniu.bean.callback.DecryptStringCallback;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.util.CommonUtils;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the prescription form and sends it as a photo order, a drug order or a draft. All three
 * build near-identical parameter maps from the same fields.
 */
public class PrescribingFragment extends BaseFragment {


    /**
     * The key under which PrescribingSaveData keeps the form. A saved draft clears the data stored
     * under it.
     */
    public static String SAVE_NAME = "";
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
    @BindView(R.id.phone_num_et)
    EditText phoneNumEt;

    // 诊金
    @BindView(R.id.doctor_fee_tv)
    TextView doctorFeeTv;
    // 服务费
    @BindView(R.id.service_fee_tv)
    TextView serviceFee;
    @BindView(R.id.factory_remark_tv)
    TextView factoryRemarkTv;
    @BindView(R.id.remark_et)
    EditText remarkEt;

    @BindView(R.id.day_count_tv)
    TextView dayCountTv;
    @BindView(R.id.total_count_et)
    EditText totalCountEt;
    @BindView(R.id.bout_count_tv)
    TextView boutCountTv;
    @BindView(R.id.state45678_single_use_et)
    EditText state45678SingleUseEt;

    List<LabelModel> labelList;
    List<LabelModel> methodList;

    private String pid = "";
    private int tmpid;
    private TempPrescribingModel tempModel;
    private int auth_id;
    private int consultation_id;


    private String order_no;
    private int serviceFeeScale = -1;
    /**
     * The modes 3 and 7 add the mobile number to photo orders and drafts.
     */
    private int current_prescribing = 2;

    /**
     * Sent unchanged in all three requests.
     */
    private int is_external = 0;
    private int nsw_type = 15;

    private int pack_value;
    private int content_flag;
    private int brew_flag;
    private int print_set;


    /**
     * Only becomes true once a draft has been saved.
     */
    private boolean isClear = false;

    /**
     * 提交拍照开方订单
     */
    private void submitPicAuthOrder(String agreementNo) {
        String nickname = patientNameEt.getText().toString().trim();
        // Anything other than "男", including an empty field, is sent as 2. saveDraft sends 0 for
        // an empty field instead.
        int gender = patientSexTv.getText().toString().equals("男") ? 1 : 2;
        // The unit suffix is stripped, so "35岁" is sent as "35".
        String age = patientAgeEt.getText().toString().trim().replace("岁", "");
        String alias = PrescribingSaveData.getInstance().getPatientAlias();
        String diagnoseStr = diagnose.getText().toString().trim();
        String dialectialStr = dialectial.getText().toString().trim();
        String mobile = phoneNumEt.getText().toString().trim();

        // TreeMap keeps the keys in natural order. All keys are Strings, and a key of another type
        // would throw ClassCastException.
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("tmpid", tmpid);
        params.put("p_id", auth_id);
        // -1 means no consultation, and the key is left out. saveDraft sends 0 in that case.
        if (consultation_id != -1) {
            params.put("consultation_id", consultation_id);
        }
        if (StringUtils.notNull(pid)) {
            params.put("pid", pid);
        }
        // The mobile number is only sent for prescribing modes 3 and 7.
        if(current_prescribing == 3 || current_prescribing == 7) {
            params.put("mobile", mobile);
        }
        params.put("nickname", nickname);
        params.put("alias", alias);
        params.put("gender", gender);
        params.put("age", age);
        params.put("diagnose", diagnoseStr);
        params.put("dialectial", dialectialStr);
        params.put("is_external", is_external);
        params.put("nsw_type", nsw_type);
        if (StringUtils.notNull(agreementNo)) {
            params.put("pass", agreementNo);
        }
        params.put("advice", remarkEt.getText().toString().trim());// 医嘱
        params.put("pharmacy_notes", factoryRemarkTv.getText().toString().trim());// 厂家要求
        // tempModel and its supplier must be non-null by now, since they are read here without a
        // guard. State 9 skips the whole supply block, so none of these keys are sent for it.
        if (tempModel.getSupplier().getState() != 9){
            params.put("supplyId", tempModel.getSupplier().getSupplyId());
            params.put("state", tempModel.getSupplier().getState());
            // The keys totle_num and signle_num are sent exactly as spelled, and renaming them
            // changes the request.
            params.put("totle_num", StringUtils.moneyToNum(totalCountEt.getText().toString().trim()));
            // States 1–3 always send one day and take the dose from the bout count. Every other
            // state uses the day count and the single-use field.
            if(tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2 || tempModel.getSupplier().getState() == 3) {
                params.put("day_num", 1);
                params.put("signle_num", boutCountTv.getText().toString().trim());
            }else {
                // 服药天数
                params.put("day_num", dayCountTv.getText().toString().trim());
                // 单次用量
                params.put("signle_num", state45678SingleUseEt.getText().toString().trim());
            }
            // 服务费
            params.put("add_fee", StringUtils.moneyToNum(serviceFee.getText().toString().trim()));
            // Stays -1 unless a scale has been set.
            params.put("proportion", serviceFeeScale);
            // 禁忌
            StringBuilder abstainSU = new StringBuilder();
            // The selected labels are joined with commas. For example, A and B build "A,B,", and
            // the trailing comma is cut before sending. Nothing is sent when no label is selected.
            // labelList must be non-null.
            for (LabelModel labelModel : labelList) {
                if (labelModel.isSelect()) {
                    abstainSU.append(labelModel.getLabelName()).append(",");
                }
            }
            if (StringUtils.notNull(abstainSU.toString())) {
                String abstainStr = abstainSU.toString().substring(0, abstainSU.toString().length() - 1);
                params.put("abstain", abstainStr);
            }
            // 包规格
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 4 ||
                    tempModel.getSupplier().getState() == 5 || tempModel.getSupplier().getState() == 6 ||
                    tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState() == 13 ||
                    tempModel.getSupplier().getState() == 8) {
                // Pack volume is only sent for states 1, 4, 5, 6, 7, 8 and 13.
                params.put("packvolume", pack_value);
            }
            // 服用方法
            StringBuilder pres_usageSU = new StringBuilder();
            // Built the same way as abstain: comma-joined, trailing comma removed, and omitted
            // when empty. methodList must be non-null.
            for (LabelModel labelModel : methodList) {
                if (labelModel.isSelect()) {
                    pres_usageSU.append(labelModel.getLabelName()).append(",");
                }
            }
            if (StringUtils.notNull(pres_usageSU.toString())) {
                String pres_usageStr = pres_usageSU.toString().substring(0, pres_usageSU.toString().length() - 1);
                params.put("pres_usage", pres_usageStr);
            }

            if (tempModel != null && tempModel.getSupplier() != null && tempModel.getSupplier().getState() == 4){
                // Auxiliary items are only sent for state 4.
                params.put("auxiliary_v2", getFuliaoUpdataStr());
            }

            params.put("content_flag", content_flag);
            params.put("brew_flag", brew_flag);
            params.put("print_set", print_set);
            params.put("follow_sheet_days", CommonUtils.getCurrentNoticeTimeData().getValue());

        }
        // 诊金
        params.put("consultation_fee", StringUtils.moneyToNum(doctorFeeTv.getText().toString().trim().equals("免费") ? "0" : doctorFeeTv.getText().toString().trim()));

        // Closed in both onSuccess and onError.
        showLoadingDialog();
        OkGo.<String>post("https://hospital.example/app/face-consultation/photo-drug-order")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), params))
                .execute(new DecryptStringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // A missing error_code reads as -1 and falls through to the toast
                            // branch. Only 0 closes the screen.
                            int errorCode = jsonObject.optInt("error_code", -1);
                            String errorMsg = jsonObject.optString("error_msg");
                            if (errorCode == 0) {
                                showToast("发送成功");
                                mActivity.finish();
                            } else if(errorCode == 1) {
                                // Shows a fixed wrong-password message. submitOrder shows the
                                // server's message instead.
                                showPwdDialog("密码错误，请重新输入");
                            }else if(errorCode == 2){
                                shuoCommonTipsDialog(errorMsg);
                            }else {
                                showToast(errorMsg);
                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This runs after the try/catch, so the loading dialog closes even when
                        // the body is not valid JSON.
                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }

    /**
     * 提交处方
     */
    private void submitOrder(String pass) {
        String diagnoseStr = diagnose.getText().toString().trim();
        String dialectical = dialectial.getText().toString().trim();
        // Parsed before the state check but only used inside the state-9-excluded block.
        int totalCount = StringUtils.moneyToNum(totalCountEt.getText().toString().trim());

        TreeMap<Object, Object> params = new TreeMap<>();
        // pid is always sent here, even when empty. The photo order and the draft only send it
        // when it is non-empty.
        params.put("pid", pid);
        params.put("tmpid", tmpid);
        if (StringUtils.notNull(PrescribingSaveData.getInstance().getTmp_mrid())) {
            params.put("tmp_mrid", PrescribingSaveData.getInstance().getTmp_mrid());
        }
        if (StringUtils.notNull(PrescribingSaveData.getInstance().getPatientAlias())) {
            params.put("alias", PrescribingSaveData.getInstance().getPatientAlias());
        }
        params.put("pass", pass);
        params.put("diagnose", diagnoseStr);
        // Only doctor_type 0 sends the written dialectical text. Other types still send the key,
        // with an empty value.
        if (User.getInstance().getDoctor_type() == 0) {
            params.put("dialectial", dialectical);
        } else {
            params.put("dialectial", "");
        }
        params.put("is_external", is_external);
        params.put("nsw_type", nsw_type);
        params.put("advice", remarkEt.getText().toString().trim());// 医嘱
        params.put("pharmacy_notes", factoryRemarkTv.getText().toString().trim());// 厂家要求
        if (StringUtils.notNull(order_no)) {
            params.put("order_no", order_no);
        }

        if (tempModel.getSupplier().getState() != 9){
            params.put("supplyId", tempModel.getSupplier().getSupplyId());
            params.put("state", tempModel.getSupplier().getState());
            params.put("totle_num", totalCount);
            if(tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2 || tempModel.getSupplier().getState() == 3) {
                params.put("day_num", 1);
                params.put("signle_num", boutCountTv.getText().toString().trim());
            }else {
                // 服药天数
                params.put("day_num", dayCountTv.getText().toString().trim());
                // 单次用量
                params.put("signle_num", state45678SingleUseEt.getText().toString().trim());
            }
            // 服务费
            params.put("serviceFee", StringUtils.moneyToNum(serviceFee.getText().toString().trim()));
            // The service fee goes out under serviceFee here, but under add_fee in the photo order
            // and the draft.
            params.put("proportion", serviceFeeScale);
            // 禁忌
            StringBuilder abstainSU = new StringBuilder();
            for (LabelModel labelModel : labelList) {
                if (labelModel.isSelect()) {
                    abstainSU.append(labelModel.getLabelName()).append(",");
                }
            }
            if (StringUtils.notNull(abstainSU.toString())) {
                String abstainStr = abstainSU.toString().substring(0, abstainSU.toString().length() - 1);
                params.put("abstain", abstainStr);
            }
            // 包规格
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 4 ||
                    tempModel.getSupplier().getState() == 5 || tempModel.getSupplier().getState() == 6 ||
                    tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState() == 13 ||
                    tempModel.getSupplier().getState() == 8) {
                params.put("packvolume", pack_value);
            }
            // 服用方法
            StringBuilder pres_usageSU = new StringBuilder();
            for (LabelModel labelModel : methodList) {
                if (labelModel.isSelect()) {
                    pres_usageSU.append(labelModel.getLabelName()).append(",");
                }
            }
            if (StringUtils.notNull(pres_usageSU.toString())) {
                String pres_usageStr = pres_usageSU.toString().substring(0, pres_usageSU.toString().length() - 1);
                params.put("pres_usage", pres_usageStr);
            }

            if (tempModel != null && tempModel.getSupplier() != null && tempModel.getSupplier().getState() == 4){
                params.put("auxiliary_v2", getFuliaoUpdataStr());
            }

            params.put("content_flag", content_flag);
            params.put("brew_flag", brew_flag);
            params.put("print_set", print_set);
            params.put("follow_sheet_days", CommonUtils.getCurrentNoticeTimeData().getValue());

        }
        // 诊金
        params.put("consultation_fee", StringUtils.moneyToNum(doctorFeeTv.getText().toString().trim().equals("免费") ? "0" : doctorFeeTv.getText().toString().trim()));

        showLoadingDialog();

        String orderUrl;
        // State 9 posts to the patent-drug endpoint, and every other state posts to drug-order.
        if (tempModel.getSupplier().getState() == 9){
            orderUrl = "https://hospital.example/app/drug/patent-drug-order";
        }else {
            orderUrl = "https://hospital.example/app/drug/drug-order";
        }

        OkGo.<String>post(orderUrl)
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), params))
                .execute(new StringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int errorCode = jsonObject.optInt("error_code", -1);
                            String errorMsg = jsonObject.optString("error_msg");
                            if(errorCode == 0) {
                                // State 9 orders go through signing with the returned uniqueId,
                                // and the page change only happens after signing returns status 0.
                                // Other states jump straight away.
                                if (tempModel.getSupplier().getState() == 9){
                                    String uniqueId = jsonObject.optString("uniqueId");
                                    syncOrderInfo(false, uniqueId, null);
                                }else {
                                    orderFinishJumpPage();
                                }
                            } else if(errorCode == 1) {
                                // Unlike submitPicAuthOrder, the server's own message is shown in
                                // the password dialog.
                                showPwdDialog(errorMsg);
                            }else if(errorCode == 2){
                                shuoCommonTipsDialog(errorMsg);
                            }else {
                                showToast(errorMsg);
                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }

    /**
     * 保存处方草稿
     */
    public void saveDraft() {
        String nickname = patientNameEt.getText().toString().trim();
        String sex = patientSexTv.getText().toString().trim();
        // An empty sex field is sent as 0, male as 1, and anything else as 2.
        int gender = StringUtils.isNull(sex) ? 0 :
                sex.equals("男") ? 1 : 2;
        String age = patientAgeEt.getText().toString().trim().replace("岁", "");
        String alias = PrescribingSaveData.getInstance().getPatientAlias();
        String diagnoseStr = diagnose.getText().toString().trim();
        String dialectialStr = dialectial.getText().toString().trim();
        String mobile = phoneNumEt.getText().toString().trim();

        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("tmpid", tmpid);
        // Drafts always carry consultation_id, with -1 turned into 0.
        params.put("consultation_id", consultation_id == -1 ? 0 : consultation_id);
        if (StringUtils.notNull(pid)) {
            params.put("pid", pid);
        }
        if(current_prescribing == 3 || current_prescribing == 7) {
            params.put("mobile", mobile);
        }
        params.put("nickname", nickname);
        params.put("alias", alias);
        params.put("gender", gender);
        params.put("age", age);
        params.put("diagnose", diagnoseStr);
        if (User.getInstance().getDoctor_type() == 0) {
            params.put("dialectial", dialectialStr);
        } else {
            params.put("dialectial", "");
        }
        params.put("is_external", is_external);
        params.put("nsw_type", nsw_type);
        params.put("advice", remarkEt.getText().toString().trim());// 医嘱
        params.put("pharmacy_notes", factoryRemarkTv.getText().toString().trim());// 厂家要求
        // Drafts send state and supplyId even for state 9, while the orders only send them for
        // other states.
        params.put("state",tempModel.getSupplier().getState());
        params.put("supplyId", tempModel.getSupplier().getSupplyId());
        if (tempModel.getSupplier().getState() != 9){
            params.put("totle_num", StringUtils.moneyToNum(totalCountEt.getText().toString().trim()));
            if(tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2 || tempModel.getSupplier().getState() == 3) {
                params.put("day_num", 1);
                params.put("signle_num", boutCountTv.getText().toString().trim());
            }else {
                // 服药天数
                params.put("day_num", dayCountTv.getText().toString().trim());
                // 单次用量
                params.put("signle_num", state45678SingleUseEt.getText().toString().trim());
            }
            // 服务费
            params.put("add_fee", StringUtils.moneyToNum(serviceFee.getText().toString().trim()));
            params.put("proportion", serviceFeeScale);
            // 禁忌
            StringBuilder abstainSU = new StringBuilder();
            for (LabelModel labelModel : labelList) {
                if (labelModel.isSelect()) {
                    abstainSU.append(labelModel.getLabelName()).append(",");
                }
            }
            if (StringUtils.notNull(abstainSU.toString())) {
                String abstainStr = abstainSU.toString().substring(0, abstainSU.toString().length() - 1);
                params.put("abstain", abstainStr);
            }
            // 包规格
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 4 ||
                    tempModel.getSupplier().getState() == 5 || tempModel.getSupplier().getState() == 6 ||
                    tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState() == 13 ||
                    tempModel.getSupplier().getState() == 8) {
                params.put("packvolume", pack_value);
            }
            // 服用方法
            StringBuilder pres_usageSU = new StringBuilder();
            for (LabelModel labelModel : methodList) {
                if (labelModel.isSelect()) {
                    pres_usageSU.append(labelModel.getLabelName()).append(",");
                }
            }
            if (StringUtils.notNull(pres_usageSU.toString())) {
                String pres_usageStr = pres_usageSU.toString().substring(0, pres_usageSU.toString().length() - 1);
                params.put("pres_usage", pres_usageStr);
            }

            if (tempModel != null && tempModel.getSupplier() != null && tempModel.getSupplier().getState() == 4){
                params.put("auxiliary_v2", getFuliaoUpdataStr());
            }

            params.put("content_flag", content_flag);
            params.put("brew_flag", brew_flag);
            params.put("print_set", print_set);
            params.put("follow_sheet_days", CommonUtils.getCurrentNoticeTimeData().getValue());
        }
        // 诊金
        params.put("consultation_fee", StringUtils.moneyToNum(doctorFeeTv.getText().toString().trim().equals("免费") ? "0" : doctorFeeTv.getText().toString().trim()));
        showLoadingDialog();
        OkGo.<String>post("https://hospital.example/app/index/add-draft")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), params))
                .execute(new DecryptStringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The response body is never parsed here, so any successful HTTP reply
                        // counts as saved. It then clears the locally kept form under SAVE_NAME
                        // and closes the screen.
                        showToast("草稿保存成功");
                        // Set before the saved form is cleared and the screen finishes.
                        isClear = true;
                        PrescribingSaveData.getInstance().clear(mActivity, SAVE_NAME);
                        mActivity.finish();
                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }

    /**
     * 医网信签名
     */
    private void syncOrderInfo(boolean isFaceOrder, String uniqueId, OrderDetailModel orderDetailModel) {

        // The signing call takes a list, so the single uniqueId is wrapped in a one-element list.
        ArrayList<String> uniqueIds = new ArrayList<>(Arrays.asList(new String[]{uniqueId}));
        // Signing status handling: 0 moves on to the result page, 1001 offers certificate setup,
        // 1013 shows a toast and signs again, 3000 is ignored silently, and anything else offers a
        // retry. Any exception, such as an unparsable result, is swallowed, so nothing happens.
        BJCASDK.getInstance().sign(mActivity, "YOUR_YWX_CLIENT_ID", uniqueIds, new YWXListener() {
            @Override
            public void callback(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("status");
                    String message = jsonObject.optString("message");
                    if (status.equals("0")) {
                        if (isFaceOrder) {
                            faceOrderFinishJumpPage(orderDetailModel);
                        } else {
                            orderFinishJumpPage();
                        }
                    } else if (status.equals("1001")) {
                        showYwxCertErrorDialog(message);
                    } else if (status.equals("1013")){
                        showToast(StringUtils.isNull(message) ? "密码重置成功" : message);
                        // Re-signs with the same arguments. Every 1013 result opens another
                        // signing prompt, and there is no retry limit.
                        syncOrderInfo(isFaceOrder, uniqueId, orderDetailModel);
                    } else if(!status.equals("3000")){
                        // 状态3000时不提示
                        showYwxSignErrorDialog(message, isFaceOrder, uniqueId, orderDetailModel);
                    }

                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * The OK button starts certificate download, and cancel does nothing.
     */
    private void showYwxCertErrorDialog(String content) {
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.show();
        customDialog.setCustomTitleText("签名失败").setCustomContentText(content).setCustomContentGravity(Gravity.CENTER_HORIZONTAL)
                .setCustomOkBtnText("去设置").setCustomCancleBtnText("取消")
                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        siteYwxCert();
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {

                    }
                });
    }

    private void siteYwxCert() {
        // Certificate download is keyed by the logged-in user's mobile number. Only statuses other
        // than 0 and 3000 show a toast, and exceptions are swallowed.
        BJCASDK.getInstance().certDown(mActivity, "YOUR_YWX_CLIENT_ID", User.getInstance().getMobile(), new YWXListener() {
            @Override
            public void callback(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("status");
                    String message = jsonObject.optString("message");
                    if (!status.equals("0") && !status.equals("3000")) {
                        showToast(message);
                    }

                } catch (Exception e) {

                }

            }
        });
    }


    /**
     * OK repeats signing with the same arguments. Cancel leaves the screen as it is, with no page
     * change.
     */
    private void showYwxSignErrorDialog(String content, boolean isFaceOrder, String uniqueId, OrderDetailModel orderDetailModel) {
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.show();
        customDialog.setCustomTitleText("签名失败").setCustomContentText(content).setCustomContentGravity(Gravity.CENTER_HORIZONTAL)
                .setCustomOkBtnText("重新输入").setCustomCancleBtnText("取消")
                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        syncOrderInfo(isFaceOrder, uniqueId, orderDetailModel);
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {

                    }
                });
    }

}
