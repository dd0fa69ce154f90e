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

public class PrescribingFragment extends BaseFragment {
    private String pid = "";
    @BindView(R.id.phone_num_et)
    EditText phoneNumEt;//手机号
    @BindView(R.id.patient_name_et)
    EditText patientNameEt;//患者名
    @BindView(R.id.patient_sex_tv)
    TextView patientSexTv;//性别
    @BindView(R.id.patient_age_et)
    EditText patientAgeEt;//年龄
    @BindView(R.id.diagnose_et)
    EditText diagnose;//诊断
    @BindView(R.id.dialectics_et)
    EditText dialectial;//辩证
    @BindView(R.id.drug_total_fee_layout)
    LinearLayout drugTotalFeeLayout;

    //基本数据
    @BindView(R.id.day_count_tv)
    TextView dayCountTv;//每日数量
    @BindView(R.id.total_count_et)
    EditText totalCountEt;//总量
    @BindView(R.id.bout_count_tv)
    TextView boutCountTv;//剂数
    @BindView(R.id.service_fee_tv)
    TextView serviceFee;//增加服务费

    @BindView(R.id.state45678_single_unit_tv)
    TextView state45678SingleUnitTv;//药膏蜜丸剂量单位
    @BindView(R.id.state45678_single_use_et)
    EditText state45678SingleUseEt;//药膏蜜丸的每单位用量
    @BindView(R.id.predict_tv)
    TextView predictTv;

    @BindView(R.id.doctor_fee_tv)
    TextView doctorFeeTv;//诊金
    @BindView(R.id.remark_et)
    EditText remarkEt;//备注
    @BindView(R.id.factory_remark_tv)
    TextView factoryRemarkTv;//厂家备注
    private int serviceFeeScale = -1;//服务费比例

    private int current_prescribing = 2;//当前处方
    private TempPrescribingModel tempModel;
    List<LabelModel> labelList;
    List<LabelModel> methodList;

    //[药膏丸胶囊指导]
    @BindView(R.id.gaofang_tips_tv)
    TextView gaofangTipsTv;

    private int consultation_id;

    private int is_external = 0;//是否外用方制作
    List<Medicals> templateList;
    List<Medicals> patentTemplateList;
    private int tmpid;

    private int nsw_type =15;

    private int content_flag;
    private int brew_flag;
    private int print_set;

    private void refreshSalveWeight() {
        if (tempModel == null || tempModel.getSupplier() == null) return;
        // 颗粒 is used only when is_granule is exactly 1. Any other value falls back to 饮片.
        String text = "颗粒";
        if (tempModel.getSupplier().getIs_granule() != 1) {
            text = "饮片";
        }
        // Each listed state gets its own tip, and any other state leaves the previous tip text
        // unchanged. Only state 4 also recomputes the predicted days, because refreshUsageDay
        // ignores other states.
        if (tempModel.getSupplier().getState() == 4) {
            gaofangTipsTv.setText(Html.fromHtml("*膏方需整体制作，请按总量选择克数，" + text + "<font color=\"#dc6142\"><b>" + tempModel.getSupplier().getMinimum_amount() + "g</b></font>起做。<br>" +
                    "*药方中根茎类；胶类材料越多，出膏率与质量越好。<br>*预计出膏量：<font color=\"#dc6142\"><b>" + tempModel.getPlaster().getQuality_min() + "g~" + tempModel.getPlaster().getQuality_max() + "g</b></font>（出膏量约为药材总重的" + tempModel.getSupplier().getLoss() + ")，仅供参考。"));
            refreshUsageDay();
        } else if (tempModel.getSupplier().getState() == 5) {
            gaofangTipsTv.setText(Html.fromHtml("*蜜丸需整体制作，请按总量选择克数，" + text + "<font color=\"#dc6142\"><b>" + tempModel.getSupplier().getMinimum_amount() + "g</b></font>起做。<br>*预计总量:<font color=\"#dc6142\"><b>" + tempModel.getPlaster().getQuality_min() + "g~" + tempModel.getPlaster().getQuality_max() + "g</b></font>（出丸量约为药材总重的" + tempModel.getSupplier().getLoss() + "），仅供参考。"));
        } else if (tempModel.getSupplier().getState() == 6) {
            gaofangTipsTv.setText(Html.fromHtml("*水丸需整体制作，请按总量选择克数，" + text + "<font color=\"#dc6142\"><b>" + tempModel.getSupplier().getMinimum_amount() + "g</b></font>起做。<br>*预计总量:<font color=\"#dc6142\"><b>" + tempModel.getPlaster().getQuality_min() + "g~" + tempModel.getPlaster().getQuality_max() + "g</b></font>（出丸量约为药材总重的" + tempModel.getSupplier().getLoss() + "），仅供参考。"));
        } else if (tempModel.getSupplier().getState() == 7) {
            gaofangTipsTv.setText(Html.fromHtml("*水蜜丸需整体制作，请按总量选择克数，" + text + "<font color=\"#dc6142\"><b>" + tempModel.getSupplier().getMinimum_amount() + "g</b></font>起做。<br>*预计总量:<font color=\"#dc6142\"><b>" + tempModel.getPlaster().getQuality_min() + "g~" + tempModel.getPlaster().getQuality_max() + "g</b></font>（出丸量约为药材总重的" + tempModel.getSupplier().getLoss() + "），仅供参考。"));
        } else if (tempModel.getSupplier().getState() == 13) {
            gaofangTipsTv.setText(Html.fromHtml("*浓缩丸需整体制作，请按总量选择克数，" + text + "<font color=\"#dc6142\"><b>" + tempModel.getSupplier().getMinimum_amount() + "g</b></font>起做。<br>*预计总量:<font color=\"#dc6142\"><b>" + tempModel.getPlaster().getQuality_min() + "g~" + tempModel.getPlaster().getQuality_max() + "g</b></font>（出丸量约为药材总重的" + tempModel.getSupplier().getLoss() + "），仅供参考。"));
        } else if (tempModel.getSupplier().getState() == 8) {
            gaofangTipsTv.setText(Html.fromHtml("*散剂需整体制作，请按总量选择克数，" + text + "<font color=\"#dc6142\"><b>" + tempModel.getSupplier().getMinimum_amount() + "g</b></font>起做。<br>*预计总量:<font color=\"#dc6142\"><b>" + tempModel.getPlaster().getQuality_min() + "g~" + tempModel.getPlaster().getQuality_max() + "g</b></font>（出粉量约为药材总重的" + tempModel.getSupplier().getLoss() + "），仅供参考。"));
        }
    }

    //膏方：按每次用量刷新剂量单位与预计服用天数
    private void refreshUsageDay() {
        if (tempModel != null && tempModel.getSupplier() != null && tempModel.getSupplier().getState() == 4) {
            String singleNum = state45678SingleUseEt.getText().toString().trim();
            // This only runs when the per-use field is non-empty and nonzero. Otherwise the unit
            // and the prediction text are left as they were.
            if (!StringUtils.isNull(singleNum) && Integer.parseInt(singleNum) != 0) {
                //外用还是内用
                String singleUnit = (is_external != 0 && tempModel.getSupplier().getWy_signle_num() != null
                        ? tempModel.getSupplier().getWy_signle_num() : tempModel.getSupplier().getSignle_num())
                        .getUnit();
                // The per-use amount is multiplied by the daily count to get the daily
                // consumption. The prediction below divides the expected paste yield by this
                // value.
                int singleTotal = Integer.parseInt(singleNum) * Integer.parseInt(dayCountTv.getText().toString().trim());
                // Integer division truncates. For example, quality 500–600 g with 10 per use and 3
                // per day gives 30 a day, so 500/30 = 16 and 600/30 = 20, shown as "16~20".
                int min = tempModel.getPlaster().getQuality_min() / singleTotal;
                int max = tempModel.getPlaster().getQuality_max() / singleTotal;
                // When min rounds down to 0 the text is "0" even if max is not zero. When both
                // bounds truncate to the same day count, a single number is shown instead of a
                // range.
                String singleStr = (min == 0) ? "0" : ((min == max) ? min + "" : (min + "~" + max));
                state45678SingleUnitTv.setText(singleUnit);
                predictTv.setVisibility(View.VISIBLE);
                predictTv.setText(Html.fromHtml("约服 <font color=\"#dc6142\">" + singleStr + "</font> 天"));
            }
        }

    }

    //是否显示非处方编辑总价
    private void refreshTotalFee() {
        boolean flag = false;
        // State 9 counts patentTemplateList and every other state counts templateList. The fee
        // editor is shown only when the chosen list is non-empty.
        if (tempModel.getSupplier().getState() == 9) {
            flag = patentTemplateList.size() > 0;
        } else {
            flag = templateList.size() > 0;
        }
        this.drugTotalFeeLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    private int pack_value;


    /**
     * 提交处方订单
     */
    private void submitFaceOrder(String pwdStr) {
        String patientName = patientNameEt.getText().toString().trim();
        //性别 1：男，2：女
        int gender = patientSexTv.getText().toString().equals("男") ? 1 : 2;
        String age = patientAgeEt.getText().toString().trim().replace("岁", "");
        String alias = PrescribingSaveData.getInstance().getPatientAlias();//昵称
        String diagnoseStr = diagnose.getText().toString().trim();//诊断
        String dialecticalStr = dialectial.getText().toString().trim();//辩证
        String phone = phoneNumEt.getText().toString().trim();
        // A TreeMap keeps the keys in sorted order, so the parameters always reach
        // SecurityUtils.createParams in the same order no matter when they are put.
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("tmpid", tmpid);
        // -1 marks no consultation, and then the key is omitted entirely.
        if (consultation_id != -1) {
            treeMap.put("consultation_id", consultation_id);
        }
        if (StringUtils.notNull(pid)) {
            treeMap.put("pid", pid);
        }
        // The mobile number is sent only for prescribing modes 3 and 7.
        if (current_prescribing == 3 || current_prescribing == 7) {
            treeMap.put("mobile", phone);
        }
        treeMap.put("nickname", patientName);
        treeMap.put("alias", alias);
        treeMap.put("gender", gender);
        treeMap.put("age", age);
        treeMap.put("diagnose", diagnoseStr);
        // The dialectics text is sent only for doctor_type 0. Other doctor types send an empty
        // string.
        treeMap.put("dialectial", User.getInstance().getDoctor_type() == 0 ? dialecticalStr : "");
        treeMap.put("is_external", is_external);
        treeMap.put("nsw_type", nsw_type);
        if (StringUtils.notNull(pwdStr)) {
            treeMap.put("pass", pwdStr);
        }
        treeMap.put("advice", remarkEt.getText().toString().trim());//医嘱
        treeMap.put("pharmacy_notes", factoryRemarkTv.getText().toString().trim());//厂家备注

        //非中成药订单
        if (tempModel.getSupplier().getState() != 9) {
            treeMap.put("supplyId", tempModel.getSupplier().getSupplyId());
            treeMap.put("state", tempModel.getSupplier().getState());
            treeMap.put("totle_num", StringUtils.moneyToNum(totalCountEt.getText().toString().trim()));

            // States 1–3 always send day_num 1 and take signle_num from the bout count. Other
            // states take both values from the day count and the per-use field.
            if (tempModel.getSupplier().getState() == 1
                    || tempModel.getSupplier().getState() == 2
                    || tempModel.getSupplier().getState() == 3) {
                treeMap.put("day_num", 1);
                treeMap.put("signle_num", boutCountTv.getText().toString().trim());//每次用量即剂数
            } else {
                treeMap.put("day_num", dayCountTv.getText().toString().trim());
                treeMap.put("signle_num", state45678SingleUseEt.getText().toString().trim());//每次用量
            }

            treeMap.put("add_fee", StringUtils.moneyToNum(serviceFee.getText().toString().trim()));

            treeMap.put("proportion", serviceFeeScale);

            StringBuilder endYaoyinSb = new StringBuilder();
            for (LabelModel item : labelList) {
                if (item.isSelect()) {
                    endYaoyinSb.append(item.getLabelName()).append(",");
                }
            }

            // Selected labels are joined as "A,B,". The trailing comma is dropped, so this gives
            // "A,B". When nothing is selected the key is not sent.
            if (StringUtils.notNull(endYaoyinSb.toString())) {
                treeMap.put("abstain", endYaoyinSb.substring(0, endYaoyinSb.toString().length() - 1));//服用注意事项
            }

            // packvolume goes with states 1, 4, 5, 6, 7, 13 and 8, but not with 2 or 3.
            if (tempModel.getSupplier().getState() == 1
                    || tempModel.getSupplier().getState() == 4
                    || tempModel.getSupplier().getState() == 5
                    || tempModel.getSupplier().getState() == 6
                    || tempModel.getSupplier().getState() == 7
                    || tempModel.getSupplier().getState() == 13
                    || tempModel.getSupplier().getState() == 8) {
                treeMap.put("packvolume", pack_value);
            }

            StringBuilder methodSb = new StringBuilder();
            for (LabelModel item : methodList) {
                if (item.isSelect()) {
                    methodSb.append(item.getLabelName()).append(",");
                }
            }

            if (StringUtils.notNull(methodSb.toString())) {
                treeMap.put("pres_usage", methodSb.substring(0, methodSb.toString().length() - 1));//用药方法
            }

            // The auxiliary list is sent only for state 4.
            if (tempModel != null && tempModel.getSupplier() != null && tempModel.getSupplier().getState() == 4) {
                treeMap.put("auxiliary_v2", getFuliaoUpdataStr());
            }

            treeMap.put("content_flag", content_flag);//是否存入模板内容
            treeMap.put("brew_flag", brew_flag);//药方分煎合煎
            treeMap.put("print_set", print_set);//是否打印方剂标签
            treeMap.put("follow_sheet_days", CommonUtils.getCurrentNoticeTimeData().getValue());//追踪随访天数
        }

        // The display text "免费" is turned into "0" before moneyToNum, so a free consultation is
        // sent as zero.
        treeMap.put("consultation_fee", StringUtils.moneyToNum(doctorFeeTv.getText().toString().trim().equals("免费") ? "0" : doctorFeeTv.getText().toString().trim()));//诊金


        showLoadingDialog();
        // State 9 orders go to the patent-drug endpoint, and in that case all of the
        // supplier-specific fields above are skipped.
        String url = (tempModel.getSupplier().getState() == 9)
                ? "https://d.clinic.example/app/face-consultation/patent-drug-order"
                : "https://d.clinic.example/app/face-consultation/drug-order";
        PostRequest<String> postRequest = OkGo.post(url);
        postRequest.params(SecurityUtils.createParams(mActivity.getApplicationContext(), treeMap));
        postRequest.execute(new StringCallback<String>(mActivity) {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // A missing error_code defaults to -1 and falls through to the toast branch.
                    int error_code = jsonObject.optInt("error_code", -1);
                    String error_msg = jsonObject.optString("error_msg");
                    if (error_code == 0) {
                        OrderDetailModel orderDetailModel = JSON.parseObject(jsonObject.getString("data"), OrderDetailModel.class);//解析订单
                        // Orders for state 9 are synced first with the returned unique id. Other
                        // orders jump straight to the finish page.
                        if (tempModel.getSupplier().getState() == 9) {//中成药
                            syncOrderInfo(true, orderDetailModel.getUniqueId(), orderDetailModel);
                        } else {
                            faceOrderFinishJumpPage(orderDetailModel);
                        }
                    } else if (error_code == 1) {
                        // Code 1 reopens the password dialog so the order can be resubmitted with
                        // a new password.
                        showPwdDialog("密码错误，请重新输入");
                    } else if (error_code == 2) {
                        shuoCommonTipsDialog(error_msg);
                    } else {
                        showToast(error_msg);
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged. The loading dialog is still dismissed
                    // below.
                    e.printStackTrace();
                }
                dismissDialog();
            }

            @Override
            public void onError(Response<String> response) {
                // The base callback's error handling runs before the loading dialog is closed.
                super.onError(response);
                dismissDialog();
            }
        });
    }

}
