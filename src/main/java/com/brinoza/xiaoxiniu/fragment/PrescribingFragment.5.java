package com.brinoza.xiaoxiniu.fragment;

import android.content.Intent;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.gyy.common.pickerview.OptionsPickerView;
import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.ToastUtil;
import com.gyy.common.view.PasswordDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.EditDrugActivity;
import com.brinoza.xiaoxiniu.activity.ServicePasswordActivity;
import com.brinoza.xiaoxiniu.activity.YwxVerifyFailActivity;
import com.brinoza.xiaoxiniu.adapter.FuliaoAdapter;
import com.brinoza.xiaoxiniu.adapter.PrescribingDrugAdapter;
import com.brinoza.xiaoxiniu.application.PrescribingSaveData;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.AuxiliaryModel;
import com.brinoza.xiaoxiniu.bean.DrugTypeModel;
import com.brinoza.xiaoxiniu.bean.Medicals;
import com.brinoza.xiaoxiniu.bean.PlasterFeeModel;
import com.brinoza.xiaoxiniu.bean.RangeModel;
import com.brinoza.xiaoxiniu.bean.TempPrescribingModel;
import com.brinoza.xiaoxiniu.bean.YwxUserInfoModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;
import com.brinoza.xiaoxiniu.view.dialog.MaxOverweightTipsDialog;
import com.brinoza.xiaoxiniu.view.dialog.OverweightTipsDialog;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;
import org.json.JSONObject;

public class PrescribingFragment extends BaseFragment {

    @BindView(R.id.patient_sex_tv)
    TextView patientSexTv;
    @BindView(R.id.day_count_tv)
    TextView dayCountTv;
    @BindView(R.id.total_count_et)
    EditText totalCountEt;
    @BindView(R.id.service_fee_tv)
    TextView serviceFee;

    private String nickname = "";
    private int serviceFeeScale = -1;
    private int current_prescribing = 2;
    private int is_external = 0;
    private PrescribingDrugAdapter prescribingDrugAdapter;
    private FuliaoAdapter fuliaoAdapter;

    /**
     * 处方签章
     */
    boolean ywxCertOver = false;
    /**
     * Missing openid or missing local certificate is handled before any SDK lookup. Only a
     * present, unexpired certificate leads to submission.
     */
    private void checkYwxCertState() {
        boolean ywxOpenid = StringUtils.isNull(User.getInstance().getYwx_openid());// 没有openId，需去走实名认证
        boolean ywxCert = !BJCASDK.getInstance().existsCert(mActivity);// 没有证书
        if (ywxOpenid || ywxCert) {
            showYwxSiteDialog(ywxOpenid,
                    ywxCert,
                    "您还未设置处方签章，暂不支持开具该剂型",
                    "去设置");
            return;
        }

        // Inside this callback ywxOpenid and ywxCert are always false, because either being true
        // returned above. So the expiry dialog's OK button skips both and reaches the ywxCertOver
        // branch, which updates the certificate.
        BJCASDK.getInstance().getUserInfo(mActivity, "YOUR_BJCA_CLIENT_ID", new YWXListener() {
            @Override
            public void callback(String result) {
                try {
                    JSONObject ressObj = new JSONObject(result);
                    String status = ressObj.optString("status");
                    String message = ressObj.optString("message");
                    if (status.equals("0")) {
                        YwxUserInfoModel certInfoModel = JSON.parseObject(result, new TypeReference<YwxUserInfoModel>() {
                        });
                        // Both times come from the SDK result and use the same pattern, so the
                        // device clock plays no part. If endTime is one second before nowTime,
                        // spanTime is -1000 and the certificate counts as expired; equal times
                        // give 0 and still pass.
                        SimpleDateFormat endDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date endTime = endDateTime.parse(certInfoModel.getEndTime());// 有效期结束时间
                        Date nowTime = endDateTime.parse(certInfoModel.getNowTime());// 当前系统时间
                        long spanTime = endTime.getTime() - nowTime.getTime();
                        // This is a field, read later by the dialog's OK handler. It keeps its
                        // value until the next check overwrites it.
                        ywxCertOver = spanTime < 0;
                        if (ywxCertOver) {
                            showYwxSiteDialog(ywxOpenid,
                                    ywxCert,
                                    "您的处方签章已过期，请更新",
                                    "去更新");
                            return;
                        }
                        submitOrderManager("");
                    } else {
                        ToastUtil.show(message);
                    }
                } catch (Exception e) {
                }
            }
        });
    }
    /**
     * The OK button acts on only the first step that applies, in this order: real-name
     * verification, then certificate download, then certificate update.
     */
    private void showYwxSiteDialog(boolean ywxOpenid,
                                   boolean ywxCert,
                                   String contentText,
                                   String okBtnText) {
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.show();
        customDialog.setCustomTitleText("")
                .setCustomContentText(contentText)
                .setCustomContentSizeGravity(mActivity, 18, Gravity.CENTER_HORIZONTAL|Gravity.CENTER)
                .setCustomContentBlod(true)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText(okBtnText)
                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        if (ywxOpenid) {
                            Intent intent = new Intent(mActivity, YwxVerifyFailActivity.class);
                            mActivity.startActivity(intent);
                            return;
                        }

                        if (ywxCert) {
                            BJCASDK.getInstance().certDown(mActivity, "YOUR_BJCA_CLIENT_ID",
                                    User.getInstance().getMobile(),
                                    new YWXListener() {
                                        @Override
                                        public void callback(String result) {
                                            try {
                                                JSONObject ressObj = new JSONObject(result);
                                                String status = ressObj.optString("status");
                                                String message = ressObj.optString("message");

                                                //status == 0  为成功
                                                //status == 3000  为用户取消操作，无需提示用户

                                                if (!status.equals("0") && !status.equals("3000")) {
                                                    ToastUtil.show(message);
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                            return;
                        }

                        if (ywxCertOver) {
                            BJCASDK.getInstance().certUpdate(mActivity, "YOUR_BJCA_CLIENT_ID", new YWXListener() {
                                @Override
                                public void callback(String result) {
                                    try {
                                        JSONObject ressObj = new JSONObject(result);
                                        String status = ressObj.optString("status");
                                        String message = ressObj.optString("message");

                                        //status == 0  为成功
                                        //status == 3000  为用户取消操作，无需提示用户

                                        if (!status.equals("0") && !status.equals("3000")) {
                                            ToastUtil.show(message);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {
                    }
                });
    }
    /**
     * 单药超量
     */
    private void overweightDrugListDialog(List<Medicals> list) {
        OverweightTipsDialog overweightTipsDialog = new OverweightTipsDialog(mActivity);
        overweightTipsDialog.show();
        overweightTipsDialog.setData(list, 1.0)
                .setOnClickListener(new OverweightTipsDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        // Only drugs strictly above routine_max are flagged; one exactly at the
                        // limit stays unflagged. Flags are set and the list redrawn before the
                        // confirm dialog opens.
                        for (Medicals medicals : list) {
                            if (medicals.getAmount() > medicals.getRoutine_max()) {
                                medicals.setSign(1);
                            }
                        }
                        prescribingDrugAdapter.notifyDataSetChanged();

                        showConfirmDialog();
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {// 返回编辑处方
                        gotoEditDrugActivity(tempModel.getMedicals());
                    }
                });
    }

    /**
     * 膏方提示
     */
    private void gaofang200(String title, Spanned content, String okBtnText) {
        CustomDialog customDialog = new CustomDialog(mActivity);
        // The dialog is built before this check but is never shown on a destroyed activity.
        if (mActivity.isDestroyed()) {
            return;
        }
        customDialog.show();
        customDialog.setCustomTitleText(title)
                .setCustomContentText(content)
                .setCustomCancleBtnText("")
                .setCustomOkBtnText(okBtnText)
                .setCustomOkBtnWeight(1);
        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {// 编辑处方-修改剂量
                // OK always returns to editing with the current medicals of tempModel.
                gotoEditDrugActivity(tempModel.getMedicals());
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }

    private String pid = "";
    /**
     * 密码输入弹出框
     */
    public void showPwdDialog(String tips) {
        // The dialog cannot be cancelled. Its only exits are "forget", which opens
        // ServicePasswordActivity with type 1, or completing input, which submits with the typed
        // password.
        final PasswordDialog pwdDialog = new PasswordDialog(mActivity);
        pwdDialog.setCancelable(false);
        pwdDialog.setCanceledOnTouchOutside(false);
        pwdDialog.setTitle("请输入处方密码");
        pwdDialog.setTipsText(tips);
        pwdDialog.setForgetBtnClickListener(new PasswordDialog.ForgetBtnClickListener() {
            @Override
            public void onClick() {
                pwdDialog.dismiss();
                Intent intent = new Intent(mActivity, ServicePasswordActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        pwdDialog.setInputCompleteListener(new PasswordDialog.InputCompleteListener() {
            @Override
            public void onInputComplete(String password) {
                pwdDialog.dismiss();
                submitOrderManager(password);
            }
        });
        // Listeners are attached first; if the activity is already destroyed nothing is shown.
        if (mActivity.isDestroyed()) {
            return;
        }
        pwdDialog.show();
    }

    /**
     * 根据处方类型下单
     */
    private void submitOrderManager(String password) {
        // Types not listed in these two branches, including any newly added one, fall through to
        // submitOrder. When this is reached from the signature check the password is an empty
        // string.
        if (current_prescribing == 2 ||
                current_prescribing == 3 ||
                current_prescribing == 5 ||
                current_prescribing == 6 ||
                current_prescribing == 4 ||
                current_prescribing == 7 ||
                current_prescribing == 8 ||
                current_prescribing == 16) { // 面诊处方单
            submitFaceOrder(password);
        } else if (current_prescribing == 9) { // 图片审方单
            submitPicAuthOrder(password);
        } else {
            submitOrder(password);
        }
    }

    /**
     * 超过最大剂量提示
     */
    private void maximumTip(List<Medicals> list) {
        MaxOverweightTipsDialog maxOverweightTipsDialog = new MaxOverweightTipsDialog(mActivity);
        maxOverweightTipsDialog.show();
        maxOverweightTipsDialog.setData(list)
                .setOnClickListener(new MaxOverweightTipsDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {// 编辑处方-修改剂量
                        gotoEditDrugActivity(tempModel.getMedicals());
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {
                        // Cancelling here edits nothing. It switches is_external to 1 and
                        // refreshes the usage buttons, and the new value is passed to
                        // EditDrugActivity on any later edit.
                        is_external = 1;
                        setUsageBtnState(is_external,false);
                    }
                });
    }

    /**
     * 药品错误提示
     */
    private void drugError(String title, String content, String ok){
        CustomDialog customDialog = new CustomDialog(mActivity);
        if (mActivity.isDestroyed()) {
            return;
        }
        customDialog.show();
        customDialog.setCustomTitleText(title)
                .setCustomContentText(content)
                .setCustomCancleBtnText("")
                .setCustomOkBtnText(ok)
                .setCustomOkBtnWeight(1);
        customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {// 编辑处方-修改剂量
                gotoEditDrugActivity(tempModel.getMedicals());
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    List<Medicals> templateList;

    /**
     * 去编辑处方界面
     */
    private void gotoEditDrugActivity(List<Medicals> list) {
        // tempModel and its supplier must be non-null here. A null nickname is sent as "", and the
        // supplier and drug list are passed as fastjson strings.
        Intent intent = new Intent(mActivity, EditDrugActivity.class);
        intent.putExtra("pid", pid);
        intent.putExtra("is_external", is_external);
        intent.putExtra("nickname", StringUtils.notNull(nickname)?nickname:"");
        intent.putExtra("state", tempModel.getSupplier().getState());
        intent.putExtra("supply", JSON.toJSONString(tempModel.getSupplier()));
        intent.putExtra("drugList", JSON.toJSONString(list));
        startActivity(intent);
    }

    /**
     * 辅料选择
     */
    List<AuxiliaryModel> fuliaoList;
    private void initFuliaoPicker(int position) {
        final List<String> options = new ArrayList<>();
        // Options run from 0 up to max in steps of 50, inclusive only when max is a multiple of
        // 50. Max "200" gives 0..200 in five steps; "120" gives 0, 50, 100. Max must be a numeric
        // string, or parseInt throws.
        for (int i = 0; i <= Integer.parseInt(fuliaoList.get(position).getMax()); i +=50) {
            options.add(i + "");
        }

        // A current value that is not on the 50-step grid (for example 75) leaves the picker on 0.
        String value = "" + fuliaoList.get(position).getValue();
        int select = 0;
        for (int j = 0; j < options.size(); j++) {
            if (options.get(j).equals(value)) {
                select = j;
            }
        }

        OptionsPickerView pickerView = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (options != null && options.size() > 0) {
                    // The chosen amount is stored on the item, the list is redrawn, and the
                    // plaster fee is requested again with the new auxiliary string.
                    fuliaoList.get(position).setValue(Integer.parseInt(options.get(options1)));
                    fuliaoAdapter.notifyDataSetChanged();
                    getPlasterFee();
                }
            }
        }).setTitleText("")
                .setSelectOptions(select)
                .build();
        pickerView.setPicker((List)options);
        if (mActivity.isDestroyed()) {
            return;
        }
        pickerView.show();
    }

    /**
     * 服务费数据显示
     */
    private void initServiceFeePicker(List<RangeModel> rangeList) {
        final List<String> options = new ArrayList<>();
        for (RangeModel rangeModel: rangeList) {
            options.add(rangeModel.getName());
        }

        // The displayed fee text goes through moneyToNum and is matched against each RangeModel
        // value. With no match the picker starts on the first range.
        String feeValue = "" + StringUtils.moneyToNum(serviceFee
                .getText().toString().trim());
        int select = 0;
        for (int j = 0; j < rangeList.size(); j++) {
            if (rangeList.get(j).getValue() == Integer.parseInt(feeValue)) {
                select = j;
            }
        }
        OptionsPickerView pickerView = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (options != null && options.size() > 0) {
                    // Stripping ".00" shows whole amounts without decimals, so "30.00" shows as
                    // "30".
                    serviceFee.setText(StringUtils.moneyFormat(rangeList.get(options1).getValue() + "")
                            .replace(".00", ""));
                    // The proportion is kept both in this field and in PrescribingSaveData before
                    // totals are recomputed.
                    serviceFeeScale = rangeList.get(options1).getProportion();
                    PrescribingSaveData.getInstance().setServiceFeeScale(serviceFeeScale);
                    refreshMoney();
                }
            }
        }).setTitleText("")
                .setSelectOptions(select)
                .build();
        pickerView.setPicker((List)options);
        if (mActivity.isDestroyed()) {
            return;
        }
        pickerView.show();
    }

    /**
     * 剂型/药厂选择器
     */
    private TempPrescribingModel tempModel;
    private int tmpid;
    /**
     * Does nothing before tempModel is loaded. The loading dialog is dismissed on both success and
     * error, and a parse failure shows a toast instead of the type dialog.
     */
    private void getDrugType() {
        if (tempModel == null) {
            return;
        }
        showLoadingDialog();
        // TreeMap sends parameters to createParams in key order. Every key must be comparable with
        // the others, so a key that is not a String would throw ClassCastException.
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("tmpid", tmpid);
        PostRequest<String> stringPostRequest = (PostRequest<String>) OkGo
                .<String>post("https://api.example/app/drug/drug-type")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), params));
        stringPostRequest.execute(new StringCallback<String>(mActivity) {
            @Override
            public void onSuccess(Response<String> response) {
                dismissDialog();
                String json = response.body();
                try {
                    List<DrugTypeModel> drugTypeModelList = JSON.parseObject(json, new TypeReference<List<DrugTypeModel>>() {});
                    showDrugTypeChangeDialog(drugTypeModelList);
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

    /**
     * 疗程
     */
    private void initBoutPicker(List<String> list, TextView textView) {
        int select = 0;
        for (int j = 0; j < list.size(); j++) {
            // Each option has every "g" removed before it is compared with the shown text, so
            // option "10g" matches text "10".
            if (textView.getText().toString().trim().equals(list.get(j).replace("g",""))) {
                select = j;
            }
        }
        OptionsPickerView pickerView = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (list != null && list.size() > 0) {
                    textView.setText(list.get(options1));
                    String content = dayCountTv.getText().toString();
                    refreshUsageDay();
                }
            }
        }).setTitleText("")
                .setSelectOptions(select)
                .build();
        pickerView.setPicker(list);
        if (mActivity.isDestroyed()) {
            return;
        }
        pickerView.show();
    }

    /**
     * 性别选择器
     */
    private void initSexPicker(List<String> list) {
        String sex = patientSexTv.getText().toString().trim();
        int select = 0;
        for (int j = 0; j < list.size(); j++) {
            if (list.get(j).equals(sex)) {
                select = j;
            }
        }
        OptionsPickerView pickerView = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (list != null && list.size() > 0) {
                    patientSexTv.setText(list.get(options1));
                    // Picking a different sex than the one shown when the picker opened clears
                    // pid, both here and in PrescribingSaveData, except for prescribing types 1
                    // and 6. Re-picking the same sex keeps pid.
                    if (!sex.equals(list.get(options1)) && current_prescribing != 1 && current_prescribing != 6) {
                        if (StringUtils.notNull(pid)) {
                            pid = "";
                            PrescribingSaveData.getInstance().setPid(pid);
                        }
                    }
                }
            }
        }).setTitleText("请选择")
                .setSelectOptions(select)
                .build();
        pickerView.setPicker(list);
        if (mActivity.isDestroyed()) {
            return;
        }
        pickerView.show();
    }

    /**
     * 获取贴剂费
     */
    private void getPlasterFee() {
        // Requests a fee only for supplier state 4 with at least one template entry. templateList
        // must already be set once tempModel and its supplier exist, or size() throws.
        if (tempModel == null || tempModel.getSupplier() == null || tempModel.getSupplier().getState() != 4 || templateList.size() <= 0) {
            return;
        }
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("tmpid", tmpid);
        params.put("supplyId", tempModel.getSupplier().getSupplyId());
        params.put("auxiliary_v2", getFuliaoUpdataStr());
        // The plaster fee always sends a total of 1, while the pill fee sends the entered total
        // count.
        params.put("totle_num", 1);

        PostRequest<PlasterFeeModel> stringPostRequest = (PostRequest<PlasterFeeModel>)OkGo
                .<PlasterFeeModel>post("https://api.example/app/drug/plaster-fee")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), params));
        stringPostRequest.execute(new ModelCallback<PlasterFeeModel>(mActivity, PlasterFeeModel.class) {
            @Override
            public void onSuccess(Response<PlasterFeeModel> response) {
                // The plaster object of tempModel must be non-null. Weight is refreshed before
                // money, matching the pill-fee path.
                PlasterFeeModel plasterFeeModel = response.body();
                tempModel.getPlaster().setQuality_min(plasterFeeModel.getQuality_min());
                tempModel.getPlaster().setQuality_max(plasterFeeModel.getQuality_max());
                tempModel.getPlaster().setPlaster_fee(plasterFeeModel.getPlaster_fee());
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
     * 获取辅料
     */
    private String getFuliaoUpdataStr() {
        // Builds "auxId value" pairs joined by "|" and drops the trailing "|". Only positive
        // values are included. With aux 3 = 100, aux 7 = 0 and aux 9 = 50 the result is "3 100|9
        // 50". If nothing is positive the result is "".
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < (fuliaoList.size()); i++) {
            if (fuliaoList.get(i).getValue() > 0) {
                stringBuilder.append(fuliaoList.get(i).getAux_id());
                stringBuilder.append(" ");
                stringBuilder.append(fuliaoList.get(i).getValue());
                stringBuilder.append("|");
            }
        }
        String str = "";
        if (StringUtils.notNull(stringBuilder.toString())) {
            str = stringBuilder.substring(0, stringBuilder.length() - 1);
        }
        return str;
    }

    /**
     * 获取丸剂费
     */
    private void getPillFee() {
        // Pill fee applies only to supplier states 5, 6, 7, 8 and 13, with a non-empty
        // templateList.
        if (tempModel == null || tempModel.getSupplier() == null
                || (tempModel.getSupplier().getState() != 5
                && tempModel.getSupplier().getState() != 6
                && tempModel.getSupplier().getState() != 7
                && tempModel.getSupplier().getState() != 13
                && tempModel.getSupplier().getState() != 8)||templateList.size() <= 0) {
            return;
        }
        // The entered total is read through moneyToNum, the same conversion used for the service
        // fee.
        int totalNum = StringUtils.moneyToNum(totalCountEt.getText().toString().trim());
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("tmpid", tmpid);
        // A supplyId of 0 is sent as an empty string rather than the number.
        params.put("supplyId", tempModel.getSupplier().getSupplyId() == 0?"":tempModel.getSupplier().getSupplyId());
        params.put("totle_num", totalNum);

        PostRequest<PlasterFeeModel> stringPostRequest = (PostRequest<PlasterFeeModel>)OkGo
                .<PlasterFeeModel>post("https://api.example/app/drug/pill-fee")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), params));
        stringPostRequest.execute(new ModelCallback<PlasterFeeModel>(mActivity, PlasterFeeModel.class) {
            @Override
            public void onSuccess(Response<PlasterFeeModel> response) {
                PlasterFeeModel plasterFeeModel = response.body();
                tempModel.getPlaster().setQuality_min(plasterFeeModel.getQuality_min());
                tempModel.getPlaster().setQuality_max(plasterFeeModel.getQuality_max());
                tempModel.getPlaster().setPlaster_fee(plasterFeeModel.getPlaster_fee());
                refreshSalveWeight();
                refreshMoney();
            }

            @Override
            public void onError(Response<PlasterFeeModel> response) {
                super.onError(response);
            }
        });
    }
}
