package com.brinoza.xiaoxiniu.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.bumptech.glide.Glide;
import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.Util;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.FuliaoAdapter;
import com.brinoza.xiaoxiniu.adapter.PatentTemplateAdapter;
import com.brinoza.xiaoxiniu.adapter.PrescribingDrugAdapter;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.AuxiliaryModel;
import com.brinoza.xiaoxiniu.bean.DayNumModel;
import com.brinoza.xiaoxiniu.bean.LabelModel;
import com.brinoza.xiaoxiniu.bean.Medicals;
import com.brinoza.xiaoxiniu.bean.PackModel;
import com.brinoza.xiaoxiniu.bean.RangeModel;
import com.brinoza.xiaoxiniu.bean.TempPrescribingModel;
import com.brinoza.xiaoxiniu.util.CommonUtils;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;
import java.util.ArrayList;
import java.util.List;

public class PrescribingFragment extends BaseFragment {

    private TempPrescribingModel tempModel;
    private String nickname = "";
    private String beforeDrugTypeName = "";//处方类型名称

    /**
     * 0 means internal use. It is compared as is_external + 1 against PackModel usage, so usage 1
     * is internal and usage 2 is external.
     */
    private int is_external = 0;// 默认内服，is_external + 1

    List<Medicals> templateList;
    List<Medicals> patentTemplateList;//中成药模板

    List<RangeModel> serviceFeeList;//服务费选项
    List<String> signleList;
    List<PackModel> packageList;//包装方式
    List<AuxiliaryModel> fuliaoList;//辅料
    List<LabelModel> labelList;//禁忌
    List<LabelModel> methodList;//煎药方式


    @BindView(R.id.tips_message)
    TextView tipsMessage;

    @BindView(R.id.patient_info_tv)
    TextView patientInfo;

    private PrescribingDrugAdapter prescribingDrugAdapter;//模板
    private PatentTemplateAdapter patentTemplateAdapter;//中成药模板
    @BindView(R.id.template_rv)
    RecyclerView templateRv;
    @BindView(R.id.patent_template_rv)
    RecyclerView patentTemplateRv;

    @BindView(R.id.total_count_et)
    EditText totalCountEt;

    @BindView(R.id.drug_store_name)
    TextView drugStoreName;
    @BindView(R.id.diagnose_et)
    EditText diagnose;
    @BindView(R.id.dialectics_et)
    EditText dialectial;
    @BindView(R.id.submit_btn)
    TextView submitBtn;

    @BindView(R.id.fuliao_ll)
    LinearLayout fuliaoLl;//辅料
    @BindView(R.id.gaofang_tips_tv)
    TextView gaofangTipsTv;//膏方提示


    @BindView(R.id.drug_usage_parent_layout)
    RelativeLayout drugUsageParentLayout;

    @BindView(R.id.management_fee_layout)
    RelativeLayout managementFeeLayout;
    @BindView(R.id.make_fee_layout)
    RelativeLayout makeFeeLayout;


    @BindView(R.id.taboo_parent_layout)
    RelativeLayout tabooParentLayout;

    //包装方式
    @BindView(R.id.brew_title)
    TextView brewTitle;
    @BindView(R.id.brew_falg_layout)
    RelativeLayout brewFalgLayout;
    @BindView(R.id.bout_count_layout)
    LinearLayout boutCountLayout;
    @BindView(R.id.state45678_single_layout)
    LinearLayout state45678SingleLayout;
    @BindView(R.id.concentrate_parent_layout)
    RelativeLayout concentrateParentLayout;//浓缩
    @BindView(R.id.day_count_tv)
    TextView dayCountTv;
    @BindView(R.id.day_count_unit)
    TextView dayCountUnit;
    @BindView(R.id.service_fee_tv)
    TextView serviceFee;
    @BindView(R.id.use_type_name)
    TextView useTypeName;
    @BindView(R.id.predict_tv)
    TextView predictTv;

    @BindView(R.id.method_parent_layout)
    RelativeLayout methodParentLayout;//煎药方式


    @BindView(R.id.other_site_patent_layout)
    LinearLayout otherSitePatentLayout;//其他部位服药方式和外服用法
    @BindView(R.id.patent_other_parent_layout)
    LinearLayout patentOtherParentLayout;//中成药外服类型和外服部位

    @BindView(R.id.common_patient_parent)
    LinearLayout commonPatientParent;

    @BindView(R.id.btn_change_service_fee)
    TextView changeServiceFeeBtn;

    //包装方式数值
    private int pack_value;

    private int print_set;


    private FuliaoAdapter fuliaoAdapter;


    @BindView(R.id.drug_type_icon)
    View drugTypeIcon;

    @BindView(R.id.total_money_name_tv)
    TextView totalMoneyNameTv;

    @BindView(R.id.sign_show_parent)
    ConstraintLayout signShowParent;//数字签名
    @BindView(R.id.sign_show_iv)
    ImageView signShowIv;//数字签名
    @BindView(R.id.sign_tip)
    View signTip;
    @BindView(R.id.yiqing_tip_parent)
    LinearLayout yiqingTipParent;
    @BindView(R.id.yiqing_tip_tv)
    TextView yiqingTipTv;


    /**
     * The per-type minimum totals are 0 until a state 1 supplier supplies defaults.
     */
    int djMinAmount = 0;
    int zjMinAmount = 0;


    private void initTempInfo() {
        if (StringUtils.notNull(tempModel.getNickname())) {
            nickname = tempModel.getNickname();
            // Patient info, diagnosis and dialectics are filled only when a nickname is present.
            // Otherwise the fields keep whatever they showed before.
            patientInfo.setText(tempModel.getNickname() + "    " + CommonUtils.getGender(tempModel.getGender()) + "    " + tempModel.getAge() + "岁");
            diagnose.setText(tempModel.getDiagnose());
            dialectial.setText(tempModel.getDialectial());
        }

        // Everything below touches bound views, so stop here when the binding is absent. The
        // patient fields above have already been set.
        if (commonPatientParent == null) {
            return;
        }

        LinearLayout.LayoutParams commonParaParams = (LinearLayout.LayoutParams) commonPatientParent.getLayoutParams();

        if (StringUtils.notNull(tempModel.getMessage())) {
            tipsMessage.setVisibility(View.VISIBLE);
            // With the tips message visible the card gets no top margin. Without it the card gets
            // 12dp, so the spacing stays the same.
            commonParaParams.setMargins(Util.dp2px(mActivity, 8.0F), Util.dp2px(mActivity, 0.0F), Util.dp2px(mActivity, 8.0F), 0);
            commonPatientParent.setLayoutParams(commonParaParams);
            tipsMessage.setText(tempModel.getMessage());
        } else {
            tipsMessage.setVisibility(View.GONE);
            commonParaParams.setMargins(Util.dp2px(mActivity, 8.0F), Util.dp2px(mActivity, 12.0F), Util.dp2px(mActivity, 8.0F), 0);
            commonPatientParent.setLayoutParams(commonParaParams);
        }

        refreshStoreInfo();

        // The fee is divided by 100 before formatting, and any ".00" is removed from the text. For
        // example, if the formatted value is "12.00", the label shows "12", while "12.50" is left
        // as is.
        serviceFee.setText(StringUtils.moneyFormat(String.valueOf(tempModel.getAdd_fee() / 100)).replace(".00", ""));

        // Both lists are cleared so that entries from a previous supplier type do not remain in
        // the list that is now hidden.
        templateList.clear();
        patentTemplateList.clear();


        if (tempModel.getSupplier().getState() == 9) {
            templateRv.setVisibility(View.GONE);
            patentTemplateList.addAll(tempModel.getMedicals());
            patentTemplateRv.setVisibility(patentTemplateList.size() > 0 ? View.VISIBLE : View.GONE);
            patentTemplateAdapter.notifyDataSetChanged();
        } else {
            patentTemplateRv.setVisibility(View.GONE);
            // Each medicine is stamped with the supplier state before being added, so every
            // template row carries the current type.
            for (Medicals medicals : tempModel.getMedicals()) {
                medicals.setState(tempModel.getSupplier().getState());
            }
            templateList.addAll(tempModel.getMedicals());
            templateRv.setVisibility(templateList.size() > 0 ? View.VISIBLE : View.GONE);
            prescribingDrugAdapter.notifyDataSetChanged();
        }
        // This must run after the template lists are refilled above, so the total is computed from
        // the new medicines.
        refreshTotalFee();

        if (tempModel.getSupplier().getState() == 9) {
            gaofangTipsTv.setVisibility(View.GONE);
            fuliaoLl.setVisibility(View.GONE);
            patentOtherParentLayout.setVisibility(View.GONE);
            tabooParentLayout.setVisibility(View.GONE);
            otherSitePatentLayout.setVisibility(View.GONE);
            makeFeeLayout.setVisibility(View.GONE);
            changeServiceFeeBtn.setVisibility(View.GONE);
            // For this state, missing-stock checking runs on the full medicine list after the
            // layout has been hidden.
            checkPatentDrug(tempModel.getMedicals());
        } else {
            patentOtherParentLayout.setVisibility(View.VISIBLE);
            tabooParentLayout.setVisibility(View.VISIBLE);
            otherSitePatentLayout.setVisibility(View.VISIBLE);
            makeFeeLayout.setVisibility(View.VISIBLE);
            changeServiceFeeBtn.setVisibility(View.VISIBLE);

            //头部的服药方式
            drugUsageParentLayout.setVisibility(tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2 || tempModel.getSupplier().getState() == 8 ? View.VISIBLE : View.GONE);

            //浓缩类型，0 为无浓缩
            concentrateParentLayout.setVisibility(tempModel.getSupplier().getNsw_type() == 0 ? View.GONE : View.VISIBLE);
            // The template's brew value is stored on the shared User instance, not on this
            // fragment.
            User.getInstance().setUsage(tempModel.getBrew());
            // 包装方式 弹窗
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 4 || tempModel.getSupplier().getState() == 5 || tempModel.getSupplier().getState() == 6 || tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState() == 13 || tempModel.getSupplier().getState() == 8) {
                brewFalgLayout.setVisibility(View.VISIBLE);
                brewTitle.setText(tempModel.getSupplier().getState() == 1 ? "煎药建议：" : "包装类型：");
            } else {
                brewFalgLayout.setVisibility(View.GONE);
            }
            // 包装方式  页面显示栏
            packageList.clear();
            packageList.addAll(tempModel.getSupplier().getPack());
            // Every default pack is marked selected, but pack_value is taken only from a default
            // whose usage equals is_external + 1. If several match, the last one wins; if none
            // match, pack_value keeps its previous value.
            for (PackModel packModel : packageList) {
                if (packModel.getIsDefault() == 1) {
                    packModel.setSelect(true);

                    //选中的值赋给数值
                    if (packModel.getUsage() == is_external + 1) {
                        pack_value = packModel.getValue();
                    }
                }
            }

            //煎药方式列表
            methodList.clear();
            // Each decoction method becomes an unselected label, rebuilt from scratch on every
            // call.
            for (String method : tempModel.getPres_usage()) {
                LabelModel labelModel = new LabelModel();
                labelModel.setSelect(false);
                labelModel.setLabelName(method);
                methodList.add(labelModel);
            }
            //判断各视图的显示状态
            LinearLayout.LayoutParams tempTimeParams = new LinearLayout.LayoutParams(Util.dp2px(mActivity, 40.0F), Util.dp2px(mActivity, 24.0F));
            tempTimeParams.setMargins(Util.dp2px(mActivity, 4.0F), 0, Util.dp2px(mActivity, 4.0F), 0);
            LinearLayout.LayoutParams packageNumParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.dp2px(mActivity, 24.0F));
            packageNumParams.setMargins(Util.dp2px(mActivity, 6.0F), 0, Util.dp2px(mActivity, 6.0F), 0);
            if (tempModel.getSupplier().getState() == 1) {
                boutCountLayout.setVisibility(View.VISIBLE);
                state45678SingleLayout.setVisibility(View.GONE);
                //包裹数输入框
                Util.editTextable(totalCountEt, true);
                totalCountEt.setBackgroundResource(R.drawable.stroke_red_4_bg);
            } else if (tempModel.getSupplier().getState() == 4) {
                boutCountLayout.setVisibility(View.GONE);
                state45678SingleLayout.setVisibility(View.VISIBLE);
                //包裹数输入框
                Util.editTextable(totalCountEt, false);
                totalCountEt.setBackgroundResource(R.color.transparent);
            } else if (tempModel.getSupplier().getState() == 5) {
                boutCountLayout.setVisibility(View.GONE);
                state45678SingleLayout.setVisibility(View.VISIBLE);
                //包裹数输入框
                Util.editTextable(totalCountEt, true);
                totalCountEt.setBackgroundResource(R.drawable.stroke_red_4_bg);
            } else if (tempModel.getSupplier().getState() == 6 || tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState() == 13 || tempModel.getSupplier().getState() == 8) {
                boutCountLayout.setVisibility(View.GONE);
                state45678SingleLayout.setVisibility(View.VISIBLE);
                //包裹数输入框
                Util.editTextable(totalCountEt, true);
                totalCountEt.setBackgroundResource(R.drawable.stroke_red_4_bg);
            } else {
                boutCountLayout.setVisibility(View.VISIBLE);
                state45678SingleLayout.setVisibility(View.GONE);
                //包裹数输入框
                Util.editTextable(totalCountEt, true);
                totalCountEt.setBackgroundResource(R.drawable.stroke_red_4_bg);
            }

            predictTv.setVisibility(tempModel.getSupplier().getState() == 4 ? View.VISIBLE : View.GONE);

            //服药天数
            signleList.clear();
            // External use takes the wy day list only when the supplier provides one. Otherwise it
            // falls back to the regular day list.
            DayNumModel dayNumModel = is_external != 0 && tempModel.getSupplier().getWy_day_num() != null ? tempModel.getSupplier().getWy_day_num() : tempModel.getSupplier().getDay_num();
            signleList.addAll(dayNumModel.getList());
            if (tempModel.getSupplier().getState() == 4) {
                gaofangTipsTv.setVisibility(View.VISIBLE);
                fuliaoLl.setVisibility(View.VISIBLE);
                dayCountUnit.setText("次");
                totalCountEt.setLayoutParams(packageNumParams);
                dayCountTv.setLayoutParams(tempTimeParams);
                dayCountTv.setBackgroundResource(R.drawable.stroke_red_4_bg);
                makeFeeLayout.setVisibility(View.VISIBLE);
            } else if (tempModel.getSupplier().getState() == 5) {
                gaofangTipsTv.setVisibility(View.VISIBLE);
                fuliaoLl.setVisibility(View.GONE);
                dayCountUnit.setText("次");
                totalCountEt.setLayoutParams(tempTimeParams);
                dayCountTv.setLayoutParams(tempTimeParams);
                dayCountTv.setBackgroundResource(R.drawable.stroke_red_4_bg);
                makeFeeLayout.setVisibility(View.VISIBLE);
            } else if (tempModel.getSupplier().getState() == 6 || tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState() == 13 || tempModel.getSupplier().getState() == 8) {

                gaofangTipsTv.setVisibility(View.VISIBLE);
                fuliaoLl.setVisibility(View.GONE);
                dayCountUnit.setText("次");
                totalCountEt.setLayoutParams(tempTimeParams);
                dayCountTv.setLayoutParams(tempTimeParams);
                dayCountTv.setBackgroundResource(R.drawable.stroke_red_4_bg);
                makeFeeLayout.setVisibility(View.VISIBLE);
            } else {
                gaofangTipsTv.setVisibility(View.GONE);
                fuliaoLl.setVisibility(View.GONE);
                dayCountUnit.setText("剂");
                totalCountEt.setLayoutParams(tempTimeParams);
                dayCountTv.setLayoutParams(packageNumParams);
                dayCountTv.setBackgroundResource(R.color.transparent);
                // This text is set only in this branch. Other states keep whatever text was shown
                // before.
                useTypeName.setText(tempModel.getSupplier().getState() == 3 ? "次使用" : "次服用");
                makeFeeLayout.setVisibility(View.GONE);
            }
            //辅料
            fuliaoList.clear();
            fuliaoList.addAll(tempModel.getSupplier().getAuxiliary());
            fuliaoAdapter.notifyDataSetChanged();


            //用药禁忌列表tabooList
            labelList.clear();
            // Taboo labels are rebuilt unselected on every call, so earlier selections are not
            // kept.
            for (String taboo : tempModel.getTaboo()) {
                LabelModel labelModel = new LabelModel();
                labelModel.setSelect(false);
                labelModel.setLabelName(taboo);
                labelList.add(labelModel);
            }

            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {
                methodParentLayout.setVisibility(View.VISIBLE);
            } else {
                methodParentLayout.setVisibility(View.GONE);
            }

            //单味最大剂量
            boolean singMaxAmount = false;
            // The signature block is needed when any template medicine's amount is above its
            // routine maximum. Only the first such medicine is needed to decide.
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {
                for (Medicals medicals : templateList) {
                    if (medicals.getAmount() > medicals.getRoutine_max()) {
                        singMaxAmount = true;
                        break;
                    }
                }

                // For login types other than the one tested here, the signature block follows
                // singMaxAmount and shows the stored stamp when one exists.
                if (User.getInstance().getLoginType(mActivity) != 1118482) {
                    signShowParent.setVisibility(singMaxAmount ? View.VISIBLE : View.GONE);
                    if (StringUtils.notNull(User.getInstance().getZhiliao_stamp())) {
                        // INVISIBLE instead of GONE keeps the tip's space, so the layout does not
                        // shift when a stamp is shown.
                        signTip.setVisibility(View.INVISIBLE);
                        Glide.with(mActivity.getApplicationContext()).load(User.getInstance().getZhiliao_stamp()).into(signShowIv);
                    } else {
                        signTip.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                signShowParent.setVisibility(View.GONE);
            }


            // print_set must be assigned before refreshPrintSetState reads it.
            print_set = tempModel.getPrint_set();
            // The minimum dj/zj totals are updated only for state 1 with default totals present.
            // Otherwise they keep their earlier values, starting at 0.
            if (tempModel != null && tempModel.getSupplier() != null && tempModel.getSupplier().getState() == 1 && tempModel.getSupplier().getDefault_totle_num() != null) {
                djMinAmount = tempModel.getSupplier().getDefault_totle_num().getDj();
                zjMinAmount = tempModel.getSupplier().getDefault_totle_num().getZj();
            }
            refreshPrintSetState();

            //服务费
            serviceFeeList.clear();
            serviceFeeList.addAll(tempModel.getRange());
            // A fee state of 0 shows the change-fee button in the active color. Any other value
            // shows it in grey.
            if (tempModel.getAdd_fee_state() == 0) {
                changeServiceFeeBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
            } else {
                changeServiceFeeBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._999));
            }
        }


        // 是否有管理费
        managementFeeLayout.setVisibility(User.getInstance().getType() == 1 ? View.VISIBLE : View.GONE);

        //刷新处方数据
        initPrescribingData();
        // Money is refreshed last, after the prescribing data has been re-initialised.
        refreshMoney();
    }

    /**
     * 中成药 检查缺药
     *
     * @param medicalsList
     */
    private void checkPatentDrug(List<Medicals> medicalsList) {
        // Builds the names of out-of-stock medicines for the warning dialog and splits off the
        // priced medicines.
        StringBuilder patentName = new StringBuilder();
        List<Medicals> medicalsList1 = new ArrayList<>();
        for (Medicals medicals : medicalsList) {
            // A unit price of exactly 0 counts as out of stock. Only priced medicines are kept for
            // the edit screen.
            if (medicals.getUnit_price() == 0) {
                patentName.append(medicals.getName()).append("、");
            } else {
                medicalsList1.add(medicals);
            }
        }

        // The dialog appears only when at least one medicine has no price. If the list is empty or
        // fully priced, nothing is shown.
        if (StringUtils.notNull(patentName.toString())) {
            // The last character is dropped because every name is followed by a one-character "、"
            // separator. For example, "A、B、" becomes "A、B".
            String content = "<font color=\"#dc4249\">" + patentName.toString().substring(0, patentName.toString().length() - 1) + "</font>药品缺药，请修改药方或更换药房";
            CustomDialog dialog = new CustomDialog(mActivity);
            dialog.show();
            // The cancel text is set to empty, leaving "去修改" as the only action.
            dialog.setCustomTitleText("药品缺药").setCustomContentText(content).setCustomCancleBtnText("").setCustomOkBtnText("去修改").setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg).setCustomOkBtnWeight(1f);
            dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                @Override
                public void okBtnOnClickLinster() {
                    // The edit screen receives only the priced medicines, so the out-of-stock ones
                    // are left out of the prescription.
                    gotoEditDrugActivity(medicalsList1);
                }

                @Override
                public void cancelBtnOnClickLinster() {

                }
            });
        }
    }

    /**
     * This sets the icon, type name and store name from the supplier. It also enables or disables
     * submit depending on whether orders are suspended.
     */
    private void refreshStoreInfo() {
        drugTypeIcon.setBackgroundResource(CommonUtils.getDrugTypeIcon(tempModel.getSupplier().getState()));
        beforeDrugTypeName = tempModel.getSupplier().getState_name();
        drugStoreName.setText(tempModel.getSupplier().getShot_name());
        totalMoneyNameTv.setText(tempModel.getSupplier().getState() == 9 ? "药品价格：" : "每剂药价：");
        // When the supplier has suspended orders, the warning is shown and submit is made
        // unclickable with the lighter background. The else branch restores both.
        if (tempModel.getSupplier().getSuspend_order() == 1) {
            yiqingTipParent.setVisibility(View.VISIBLE);
            yiqingTipTv.setText(tempModel.getSupplier().getSuspend_order_msg());
            submitBtn.setClickable(false);
            submitBtn.setBackgroundResource(R.drawable.circle_f8c3b6_22_bg);
        } else {
            yiqingTipParent.setVisibility(View.GONE);
            submitBtn.setClickable(true);
            submitBtn.setBackgroundResource(R.drawable.circle_dc6142_22_bg);
        }
    }

}
