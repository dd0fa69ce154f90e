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

public class PrescribingInstitutionFragment extends BaseFragment {

    @BindView(R.id.bout_count_layout)
    LinearLayout boutCountLayout;
    @BindView(R.id.btn_change_service_fee)
    TextView changeServiceFeeBtn;
    @BindView(R.id.common_patient_parent)
    LinearLayout commonPatientParent;
    @BindView(R.id.day_count_tv)
    TextView dayCountTv;
    @BindView(R.id.day_count_unit)
    TextView dayCountUnit;
    @BindView(R.id.diagnose_et)
    EditText diagnose;
    @BindView(R.id.dialectics_et)
    EditText dialectial;
    @BindView(R.id.drug_store_name)
    TextView drugStoreName;
    @BindView(R.id.drug_type_icon)
    View drugTypeIcon;
    @BindView(R.id.drug_usage_parent_layout)
    RelativeLayout drugUsageParentLayout;
    private FuliaoAdapter fuliaoAdapter;
    List<AuxiliaryModel> fuliaoList;
    @BindView(R.id.fuliao_ll)
    LinearLayout fuliaoLl;
    @BindView(R.id.gaofang_tips_tv)
    TextView gaofangTipsTv;
    List<LabelModel> labelList;
    @BindView(R.id.management_fee_layout)
    RelativeLayout managementFeeLayout;
    List<LabelModel> methodList;
    @BindView(R.id.method_parent_layout)
    RelativeLayout methodParentLayout;
    List<RangeModel> serviceFeeList;
    @BindView(R.id.sign_show_iv)
    ImageView signShowIv;
    @BindView(R.id.sign_show_parent)
    ConstraintLayout signShowParent;
    @BindView(R.id.submit_btn)
    TextView submitBtn;
    @BindView(R.id.taboo_parent_layout)
    RelativeLayout tabooParentLayout;
    @BindView(R.id.template_rv)
    RecyclerView templateRv;
    @BindView(R.id.tips_message)
    TextView tipsMessage;
    @BindView(R.id.total_count_et)
    EditText totalCountEt;
    @BindView(R.id.total_money_name_tv)
    TextView totalMoneyNameTv;
    @BindView(R.id.use_type_name)
    TextView useTypeName;
    @BindView(R.id.yiqing_tip_parent)
    LinearLayout yiqingTipParent;
    @BindView(R.id.yiqing_tip_tv)
    TextView yiqingTipTv;

    @BindView(R.id.make_fee_layout)
    RelativeLayout makeFeeLayout;

    List<Medicals> templateList;
    private PrescribingDrugAdapter prescribingDrugAdapter;

    private int pack_value;
    @BindView(R.id.other_site_patent_layout)
    LinearLayout otherSitePatentLayout;
    @BindView(R.id.concentrate_parent_layout)
    RelativeLayout concentrateParentLayout;

    List<PackModel> packageList;
    @BindView(R.id.brew_title)
    TextView brewTitle;
    @BindView(R.id.brew_falg_layout)
    RelativeLayout brewFalgLayout;
    @BindView(R.id.state45678_single_layout)
    LinearLayout state45678SingleLayout;
    @BindView(R.id.predict_tv)
    TextView predictTv;
    List<String> signleList;
    @BindView(R.id.patent_other_parent_layout)
    LinearLayout patentOtherParentLayout;
    @BindView(R.id.patent_template_rv)
    RecyclerView patentTemplateRv;
    List<Medicals> patentTemplateList;
    private PatentTemplateAdapter patentTemplateAdapter;

    @BindView(R.id.sign_tip)
    View signTip;
    @BindView(R.id.service_fee_tv)
    TextView serviceFee;

    private TempPrescribingModel tempModel;

    @BindView(R.id.patient_info_tv)
    TextView patientInfo;

    private int is_external = 0;
    private String nickname = "";

    private String beforeDrugTypeName = "";
    private int print_set = 0; //打印

    int djMinAmount = 0;
    int zjMinAmount = 0;


    /**
     * Fills every section of the form from tempModel, which must be non-null here because its
     * nickname is read before any null check. The list fields must already exist, since they are
     * cleared and refilled in place rather than reassigned.
     */
    private void initTempInfo() {
        if (StringUtils.notNull(tempModel.getNickname())) {
            nickname = tempModel.getNickname();
            patientInfo.setText(tempModel.getNickname() + "    " + CommonUtils.getGender(tempModel.getGender()) + "    " + tempModel.getAge() + "岁");
            diagnose.setText(tempModel.getDiagnose());
            dialectial.setText(tempModel.getDialectial());
        }

        // Returns before any list, adapter or supplier-dependent view is touched when this view is
        // not bound.
        if (commonPatientParent == null)
            return;

        // The top margin is 0dp while the tips message is shown and 12dp when it is hidden; the
        // side margins stay 8dp either way.
        LinearLayout.LayoutParams commonPatientLl = (LinearLayout.LayoutParams) commonPatientParent.getLayoutParams();
        if (StringUtils.notNull(tempModel.getMessage())) {
            tipsMessage.setVisibility(View.VISIBLE);
            commonPatientLl.setMargins(Util.dp2px(mActivity, 8), Util.dp2px(mActivity, 0), Util.dp2px(mActivity, 8), 0);
            commonPatientParent.setLayoutParams(commonPatientLl);
            tipsMessage.setText(tempModel.getMessage());
        } else {
            tipsMessage.setVisibility(View.GONE);
            commonPatientLl.setMargins(Util.dp2px(mActivity, 8), Util.dp2px(mActivity, 12), Util.dp2px(mActivity, 8), 0);
            commonPatientParent.setLayoutParams(commonPatientLl);
        }

        refreshStoreInfo();

        //服务费
        serviceFee.setText(StringUtils.moneyFormat(String.valueOf(tempModel.getAdd_fee() / 100)).replace(".00", ""));

        // Both lists are cleared but only one is refilled below, so a supplier change leaves
        // nothing stale in the other recycler.
        templateList.clear();
        patentTemplateList.clear();

        if (tempModel.getSupplier().getState() == 9) {
            templateRv.setVisibility(View.GONE);
            patentTemplateList.addAll(tempModel.getMedicals());
            patentTemplateRv.setVisibility(patentTemplateList.size() > 0 ? View.VISIBLE : View.GONE);
            patentTemplateAdapter.notifyDataSetChanged();
        } else {
            patentTemplateRv.setVisibility(View.GONE);
            // Each item is stamped with the supplier state before it reaches templateList, so the
            // drug adapter sees the state on every row.
            for (Medicals medicals : tempModel.getMedicals()) {
                medicals.setState(tempModel.getSupplier().getState());
            }
            templateList.addAll(tempModel.getMedicals());
            templateRv.setVisibility(templateList.size() > 0 ? View.VISIBLE : View.GONE);
            prescribingDrugAdapter.notifyDataSetChanged();
        }
        // Runs after the lists are filled, so the total reflects the new medicals.
        refreshTotalFee();

        if (tempModel.getSupplier().getState() == 9) {
            gaofangTipsTv.setVisibility(View.GONE);
            fuliaoLl.setVisibility(View.GONE);
            patentOtherParentLayout.setVisibility(View.GONE);
            tabooParentLayout.setVisibility(View.GONE);
            otherSitePatentLayout.setVisibility(View.GONE);
            makeFeeLayout.setVisibility(View.GONE);
            changeServiceFeeBtn.setVisibility(View.GONE);
            // Only state 9 checks for zero-priced items; the other states never show that dialog.
            checkPatentDrug(tempModel.getMedicals());
        } else {
            patentOtherParentLayout.setVisibility(View.VISIBLE);
            tabooParentLayout.setVisibility(View.VISIBLE);
            otherSitePatentLayout.setVisibility(View.VISIBLE);
            makeFeeLayout.setVisibility(View.VISIBLE);
            changeServiceFeeBtn.setVisibility(View.VISIBLE);
            //是否显示煎法
            drugUsageParentLayout.setVisibility(tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2 || tempModel.getSupplier().getState() == 8 ? View.VISIBLE : View.GONE);
            concentrateParentLayout.setVisibility(tempModel.getSupplier().getNsw_type() == 0 ? View.GONE : View.VISIBLE);
            // Writes the brew value to the User singleton, so it outlives this fragment and is
            // shared beyond it.
            User.getInstance().setUsage(tempModel.getBrew());//给全局的煎法赋值

            // The brew row is shown for states 1, 4, 5, 6, 7, 8 and 13; only state 1 gets the
            // first title, and the rest get the second.
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 4 || tempModel.getSupplier().getState() == 5 || tempModel.getSupplier().getState() == 6 || tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState() == 13 || tempModel.getSupplier().getState() == 8) {
                brewFalgLayout.setVisibility(View.VISIBLE);
                brewTitle.setText(tempModel.getSupplier().getState() == 1 ? "煎药建议：" : "包装类型：");
            } else {
                brewFalgLayout.setVisibility(View.GONE);
            }

            //添加包装方式和脚注
            packageList.clear();
            // Only a default pack whose usage equals is_external + 1 sets pack_value. With
            // is_external 0 that means usage 1. If none matches, pack_value keeps its earlier
            // value; if several match, the last one wins.
            packageList.addAll(tempModel.getSupplier().getPack());
            for (PackModel packModel : packageList) {
                if (packModel.getIsDefault() == 1) {
                    packModel.setSelect(true);
                    if (packModel.getUsage() == is_external + 1) {
                        pack_value = packModel.getValue();
                    }
                }
            }

            methodList.clear();
            for (String s : tempModel.getPres_usage()) {
                LabelModel model = new LabelModel();
                model.setSelect(false);
                model.setLabelName(s);
                methodList.add(model);
            }

            // A fixed 40x24dp tag versus a wrap-content one. In several states the same instance
            // is set on both totalCountEt and dayCountTv.
            LinearLayout.LayoutParams normalTagLp = new LinearLayout.LayoutParams(Util.dp2px(mActivity, 40), Util.dp2px(mActivity, 24));
            normalTagLp.setMargins(Util.dp2px(mActivity, 4), 0, Util.dp2px(mActivity, 4), 0);

            LinearLayout.LayoutParams tagLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.dp2px(mActivity, 24));
            tagLp.setMargins(Util.dp2px(mActivity, 6), 0, Util.dp2px(mActivity, 6), 0);

            if (tempModel.getSupplier().getState() == 1) {
                boutCountLayout.setVisibility(View.VISIBLE);
                state45678SingleLayout.setVisibility(View.GONE);
                Util.editTextable(totalCountEt, true);
                totalCountEt.setBackgroundResource(R.drawable.stroke_red_4_bg);
            } else if (tempModel.getSupplier().getState() == 4) {
                boutCountLayout.setVisibility(View.GONE);
                state45678SingleLayout.setVisibility(View.VISIBLE);
                // State 4 is the only state where the total count cannot be edited, and it drops
                // the red outline.
                Util.editTextable(totalCountEt, false);
                totalCountEt.setBackgroundResource(R.color.transparent);
            } else if (tempModel.getSupplier().getState() == 5) {
                boutCountLayout.setVisibility(View.GONE);
                state45678SingleLayout.setVisibility(View.VISIBLE);
                Util.editTextable(totalCountEt, true);
                totalCountEt.setBackgroundResource(R.drawable.stroke_red_4_bg);
            } else if (tempModel.getSupplier().getState() == 6 || tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState() == 13 || tempModel.getSupplier().getState() == 8) {
                boutCountLayout.setVisibility(View.GONE);
                state45678SingleLayout.setVisibility(View.VISIBLE);
                Util.editTextable(totalCountEt, true);
                totalCountEt.setBackgroundResource(R.drawable.stroke_red_4_bg);
            } else {
                boutCountLayout.setVisibility(View.VISIBLE);
                state45678SingleLayout.setVisibility(View.GONE);
                Util.editTextable(totalCountEt, true);
                totalCountEt.setBackgroundResource(R.drawable.stroke_red_4_bg);
            }

            predictTv.setVisibility(tempModel.getSupplier().getState() == 4 ? View.VISIBLE : View.GONE);

            signleList.clear();
            // The wy_day_num list is used only when is_external is nonzero and that list exists;
            // otherwise it falls back to day_num, which must then be non-null.
            DayNumModel day_num = (is_external != 0 && tempModel.getSupplier().getWy_day_num() != null) ?
                    tempModel.getSupplier().getWy_day_num() : tempModel.getSupplier().getDay_num();
            signleList.addAll(day_num.getList());

            // State 4 is the only state that shows the auxiliary section. The unit label and the
            // tag sizing differ between states 4-8/13 and the rest.
            if (tempModel.getSupplier().getState() == 4) {
                gaofangTipsTv.setVisibility(View.VISIBLE);
                fuliaoLl.setVisibility(View.VISIBLE);
                dayCountUnit.setText("次");
                totalCountEt.setLayoutParams(tagLp);
                dayCountTv.setLayoutParams(normalTagLp);
                dayCountTv.setBackgroundResource(R.drawable.stroke_red_4_bg);
                makeFeeLayout.setVisibility(View.VISIBLE);
            } else if (tempModel.getSupplier().getState() == 5) {
                gaofangTipsTv.setVisibility(View.VISIBLE);
                fuliaoLl.setVisibility(View.GONE);
                dayCountUnit.setText("次");
                totalCountEt.setLayoutParams(normalTagLp);
                dayCountTv.setLayoutParams(normalTagLp);
                dayCountTv.setBackgroundResource(R.drawable.stroke_red_4_bg);
                makeFeeLayout.setVisibility(View.VISIBLE);
            } else if (tempModel.getSupplier().getState() == 6 || tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState() == 13 || tempModel.getSupplier().getState() == 8) {
                gaofangTipsTv.setVisibility(View.VISIBLE);
                fuliaoLl.setVisibility(View.GONE);
                dayCountUnit.setText("次");
                totalCountEt.setLayoutParams(normalTagLp);
                dayCountTv.setLayoutParams(normalTagLp);
                dayCountTv.setBackgroundResource(R.drawable.stroke_red_4_bg);
                makeFeeLayout.setVisibility(View.VISIBLE);
            } else {
                gaofangTipsTv.setVisibility(View.GONE);
                fuliaoLl.setVisibility(View.GONE);
                dayCountUnit.setText("剂");
                totalCountEt.setLayoutParams(normalTagLp);
                dayCountTv.setLayoutParams(tagLp);
                dayCountTv.setBackgroundResource(R.color.transparent);
                // State 3 gets a different usage wording from the other non-listed states.
                useTypeName.setText(tempModel.getSupplier().getState() == 3 ? "次使用" : "次服用");
                makeFeeLayout.setVisibility(View.GONE);
            }
            // The auxiliary list is refilled in every non-9 state, even when fuliaoLl is hidden.
            fuliaoList.clear();
            fuliaoList.addAll(tempModel.getSupplier().getAuxiliary());
            fuliaoAdapter.notifyDataSetChanged();

            labelList.clear();
            for (String s : tempModel.getTaboo()) {
                LabelModel model = new LabelModel();
                model.setSelect(false);
                model.setLabelName(s);
                labelList.add(model);
            }
            methodParentLayout.setVisibility(tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2 ? View.VISIBLE : View.GONE);

            /*是否显示盖章*/
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {
                // A stamp is needed as soon as any item's amount exceeds its routine_max. The
                // check uses templateList, which was filled above.
                boolean needSignStamp = false;
                for (Medicals templateBean : templateList) {
                    if (templateBean.getAmount() > templateBean.getRoutine_max()) {
                        needSignStamp = true;
                        break;

                    }
                }
                // For login type 1118482 this block is skipped entirely, so signShowParent keeps
                // whatever visibility it had before.
                if (User.getInstance().getLoginType(mActivity) != 1118482) {
                    signShowParent.setVisibility(needSignStamp ? View.VISIBLE : View.GONE);
                    // With no stamp URL the tip is shown instead of loading an image.
                    if (StringUtils.notNull(User.getInstance().getZhiliao_stamp())) {
                        signTip.setVisibility(View.INVISIBLE);
                        // Loading with the application context ties the Glide request to the app
                        // lifecycle rather than to the activity's.
                        Glide.with(mActivity.getApplicationContext()).load(User.getInstance().getZhiliao_stamp()).into(signShowIv);
                    } else {
                        signTip.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                signShowParent.setVisibility(View.GONE);
            }

            print_set = tempModel.getPrint_set(); //是否打印
            // The minimum amounts change only for state 1 with default_totle_num present;
            // otherwise the previous values are kept.
            if (tempModel != null && tempModel.getSupplier() != null && tempModel.getSupplier().getState() == 1 && tempModel.getSupplier().getDefault_totle_num() != null) {
                djMinAmount = tempModel.getSupplier().getDefault_totle_num().getDj();
                zjMinAmount = tempModel.getSupplier().getDefault_totle_num().getZj();
            }
            // Must run after print_set and the minimum amounts are assigned above.
            refreshPrintSetState();

            serviceFeeList.clear();
            serviceFeeList.addAll(tempModel.getRange());

            // A fee state of 0 gets the highlight color; any other value gets grey.
            if (tempModel.getAdd_fee_state() == 0) {
                changeServiceFeeBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
            } else {
                changeServiceFeeBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._999));
            }
        }
        // Applied in every state, including 9, and depends only on the user type.
        managementFeeLayout.setVisibility(User.getInstance().getType() == 1 ? View.VISIBLE : View.GONE);

        // Called last, after all lists and layouts for the current supplier are in place.
        initPrescribingData();
        refreshMoney();
    }

    /**
     * Zero-priced items are collected by name for the warning. The others are passed on if the
     * user chooses to edit.
     */
    private void checkPatentDrug(List<Medicals> state9List) {
        StringBuilder patentDrugName = new StringBuilder();
        List<Medicals> medicalsList = new ArrayList<>();
        for (Medicals medicals : state9List) {
            if (medicals.getUnit_price() == 0) {
                patentDrugName.append(medicals.getName()).append("、");
            } else {
                medicalsList.add(medicals);
            }
        }
        // The dialog appears only when at least one item has a unit price of 0.
        if (StringUtils.notNull(patentDrugName.toString())) {
            // Drops the trailing separator, so "A、B、" becomes "A、B".
            String tipStr = "<font color=\"#dc4249\">" + patentDrugName.toString().substring(0, patentDrugName.toString().length() - 1) + "</font>药品缺药，请修改药方或更换药房";
            CustomDialog dialog = new CustomDialog(mActivity);
            dialog.show();
            dialog.setCustomTitleText("药品缺药")
                    .setCustomContentText(tipStr)
                    .setCustomCancleBtnText("")
                    .setCustomOkBtnText("去修改")
                    .setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg)
                    .setCustomOkBtnWeight(1);
            dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                @Override
                public void okBtnOnClickLinster() {
                    // Only the priced items are handed to the edit screen, so the zero-priced ones
                    // are left out.
                    gotoEditDrugActivity(medicalsList);
                }

                @Override
                public void cancelBtnOnClickLinster() {

                }
            });
        }
    }

    /**
     * Refreshes the store header and the submit button state from the current supplier.
     */
    private void refreshStoreInfo() {
        drugTypeIcon.setBackgroundResource(CommonUtils.getDrugTypeIcon(tempModel.getSupplier().getState()));
        beforeDrugTypeName = tempModel.getSupplier().getState_name();
        drugStoreName.setText(tempModel.getSupplier().getShot_name());
        // State 9 uses a different price label from the other states.
        totalMoneyNameTv.setText(tempModel.getSupplier().getState() == 9 ? "药品价格：" : "每剂药价：");

        // A suspended order disables submit and uses the lighter background. The else branch
        // re-enables it, so a previous suspension does not carry over when the supplier changes.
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
