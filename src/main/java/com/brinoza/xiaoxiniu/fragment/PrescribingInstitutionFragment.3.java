package com.brinoza.xiaoxiniu.fragment;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.Util;
import com.lihang.ShadowLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.DialectialAdapter;
import com.brinoza.xiaoxiniu.application.PrescribingSaveData;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.CommonTabooModel;
import com.brinoza.xiaoxiniu.bean.DialectialOptionalModel;
import com.brinoza.xiaoxiniu.bean.InstitutionDrugTypeModel;
import com.brinoza.xiaoxiniu.bean.LabelModel;
import com.brinoza.xiaoxiniu.bean.Medicals;
import com.brinoza.xiaoxiniu.bean.Supplier;
import com.brinoza.xiaoxiniu.bean.TempPrescribingModel;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.database.commontaboo.InsertTabooAsyncTask;
import com.brinoza.xiaoxiniu.database.commontaboo.TabooDataBase;
import com.brinoza.xiaoxiniu.database.dialectialoptional.DialectialOptionalDataBase;
import com.brinoza.xiaoxiniu.database.dialectialoptional.QuerySearchAsyncTask;
import com.brinoza.xiaoxiniu.database.patentmedicine.PatentMedicineDataBase;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.util.CommonUtils;
import com.brinoza.xiaoxiniu.view.dialog.ChangeTipDialog;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;
import com.brinoza.xiaoxiniu.view.dialog.InputDialog;
import com.brinoza.xiaoxiniu.view.dialog.InstitutionChooseDrugTypeDialog;
import com.brinoza.xiaoxiniu.view.dialog.TabooSelectDialog;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PrescribingInstitutionFragment extends BaseFragment {

    @BindView(R.id.focus_ll)
    LinearLayout focusLl;
    @BindView(R.id.total_count_et)
    EditText totalCountEt;
    @BindView(R.id.hide_btn)
    TextView hideBtn;
    @BindView(R.id.visible_btn)
    TextView visibleBtn;
    @BindView(R.id.print_open_btn)
    TextView printOpenBtn;
    @BindView(R.id.print_close_btn)
    TextView printCloseBtn;
    @BindView(R.id.oral_btn)
    TextView oralBtn;
    @BindView(R.id.external_btn)
    TextView externalBtn;
    @BindView(R.id.taboo_tv)
    TextView tabooTv;
    @BindView(R.id.bout_count_tv)
    TextView boutCountTv;
    @BindView(R.id.day_count_tv)
    TextView dayCountTv;
    @BindView(R.id.doctor_fee_tv)
    TextView doctorFeeTv;
    @BindView(R.id.dialectial_optional_rv)
    RecyclerView dialectialOptionalRv;
    @BindView(R.id.dialectial_optional_parent_layout)
    ShadowLayout dialectialOptionalParentLayout;
    @BindView(R.id.dialectics_parent_layout)
    LinearLayout dialecticsParentLayout;
    @BindView(R.id.child_tips)
    TextView childTips;
    @BindView(R.id.name_tips)
    TextView nameTips;
    @BindView(R.id.patient_info_tips_parent)
    LinearLayout patientInfoTipsParent;


    private int tmpid;
    private TempPrescribingModel tempModel;
    private InstitutionChooseDrugTypeDialog chooseDrugTypeDialog;

    /**
     * Static, so the flag is shared by every instance of this fragment.
     */
    public static boolean restoreUseInfo = false;

    private String beforeDrugTypeName = "";

    private DialectialAdapter dialectialAdapter;
    List<DialectialOptionalModel> dialectialList;

    /**
     * Static name under which PrescribingSaveData is persisted.
     */
    public static String SAVE_NAME = "";
    List<Medicals> templateList;
    List<Medicals> patentTemplateList;
    List<LabelModel> labelList;

    /**
     * Zero means that decoction mode has no minimum, and the tip reads it as unsupported.
     */
    int djMinAmount = 0, zjMinAmount = 0;
    String doctorFee = "";

    /**
     * -1 means no pharmacy or package has been chosen yet.
     */
    private int beforeState = -1;
    private int beforeSupplyId = -1;

    private void showTabooDialog() {
        TabooSelectDialog dialog = new TabooSelectDialog(mActivity, 3);
        dialog.show();
        dialog.setData(labelList).setCusotmTips("注：如有特殊用药时间和方法，请在医嘱备注内填写");
        dialog.setBtnClickInterface(new TabooSelectDialog.ClickInterface() {
            @Override
            public void okBtnClickInterface(boolean isCollect) {
                StringBuilder sb = new StringBuilder();
                for (LabelModel model : labelList) {
                    if (model.isSelect()) {
                        sb.append(model.getLabelName());
                        sb.append(",");
                    }
                }
                // Drops the trailing comma: "A,B," becomes "A,B". No selection gives "".
                String selectLabel = StringUtils.isNull(sb.toString()) ? "" : sb.toString().substring(0, sb.toString().length() - 1);
                tabooTv.setText(selectLabel);
                // Only a non-empty selection is saved to common taboos.
                if (isCollect && StringUtils.notNull(selectLabel)) {//是否收藏
                    saveCommonTaboo(selectLabel);
                }
            }
        });

    }

    private void saveCommonTaboo(String abstainStr) {
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("abstain", abstainStr);
        showLoadingDialog();
        OkGo.<String>post("https://api.pharmacy.example/app/drug/add-abstain")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), treeMap))
                .execute(new StringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject json = new JSONObject(response.body());
                            // A missing da_id reads as -1, and in that case nothing is cached
                            // locally.
                            int da_id = json.optInt("da_id", -1);
                            if (da_id != -1) {
                                new InsertTabooAsyncTask(TabooDataBase.getInstance(mActivity).getTabooDao(), new InsertTabooAsyncTask.InsertResponse() {
                                    @Override
                                    public void insertFinish() {

                                    }
                                }).execute(new CommonTabooModel(abstainStr, da_id));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs even when the body is not valid JSON, so the loading dialog is
                        // always closed on success.
                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }

    private void showDrugTypeChangeDialog(InstitutionDrugTypeModel drugTypeList) {
        // The dialog is created once and reused on later calls.
        if (chooseDrugTypeDialog == null) {
            chooseDrugTypeDialog = new InstitutionChooseDrugTypeDialog(mActivity);
        }
        if (mActivity.isDestroyed()) {
            return;
        }
        chooseDrugTypeDialog.show();
        chooseDrugTypeDialog.setCanceledOnTouchOutside(false);

        if (tempModel != null && tempModel.getSupplier() != null) {
            int state = CommonUtils.getCommonFactoryForState(mActivity, tempModel.getSupplier().getState());
            // The pharmacy's mapped state is used only when it is positive and modify_supplier is
            // 1; otherwise the supply id saved in PrescribingSaveData is preselected.
            state = state <= 0 || tempModel.getModify_supplier() != 1 ? PrescribingSaveData.getInstance().getSupplyId() : state;
            chooseDrugTypeDialog.setData(drugTypeList, tempModel.getSupplier().getState(), state, tempModel.getSupply_type());
        } else {
            chooseDrugTypeDialog.setData(drugTypeList, beforeState, beforeSupplyId, tempModel.getSupply_type());
        }
        chooseDrugTypeDialog.setChooseDrugTypeInterface(new InstitutionChooseDrugTypeDialog.ChooseDrugTypeInterface() {
            @Override
            public void saveClickInterface(int state, Supplier supplier, boolean isLack) {
                String afterDrugTypeName = supplier.getState_name();
                // If either the current or the chosen supplier has supply type 1 and medicines are
                // already edited, the switch clears them, so the user must confirm first.
                if ((tempModel.getSupplier().getSupply_type() == 1 || supplier.getSupply_type() == 1)
                        && tempModel.getMedicals().size() > 0) {
                    // Same state but a different supplier: the confirm path always passes isLack
                    // as true, ignoring the dialog's value.
                    if (beforeState == state) {
                        CustomDialog customDialog = new CustomDialog(mActivity);
                        customDialog.show();
                        customDialog.setCustomTitleText("切换药房").setCustomContentText("因药房规则不同<br>切换后清空已编辑药材").setCustomContentGravity(17).setCustomCancleBtnText("取消").setCustomOkBtnText("确定")
                                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                                    @Override
                                    public void okBtnOnClickLinster() {
                                        changeDrugTypeMethod(state, supplier, true);
                                        // State 9 also resets the patent medicine database
                                        // singleton, after the switch has been applied.
                                        if (state == 9) {
                                            PatentMedicineDataBase.clearInstance();
                                        }
                                    }

                                    @Override
                                    public void cancelBtnOnClickLinster() {

                                    }
                                });
                    } else {
                        ChangeTipDialog customDialog = new ChangeTipDialog(mActivity);
                        // Checked after construction but before show(), so no window is shown for
                        // a destroyed activity.
                        if (mActivity.isDestroyed()) {
                            return;
                        }
                        customDialog.show();
                        customDialog.setCustomContentText(beforeDrugTypeName, afterDrugTypeName).setState4Content("清空已编辑药材").setCustomOkBtnText("确定").setCustomCancleBtnText("取消");
                        customDialog.setOnClickListener(new ChangeTipDialog.CustomDialogOnClickListener() {
                            @Override
                            public void okBtnOnClickLinster() {
                                changeDrugTypeMethod(state, supplier, isLack);
                            }

                            @Override
                            public void cancelBtnOnClickLinster() {

                            }
                        });
                    }
                } else if ((beforeState == 9 && state != 9 && patentTemplateList.size() > 0)
                        || (state == 9 && beforeState != 9 && templateList.size() > 0) || ((beforeState == 3 || beforeState == 4 || beforeState == 5 || beforeState == 6 || beforeState == 7 || beforeState == 13 || beforeState == 8) && (state == 0 || state == 1 || state == 2) && templateList.size() > 0)) {
                    ChangeTipDialog customDialog = new ChangeTipDialog(mActivity);
                    if (mActivity.isDestroyed()) {
                        return;
                    }
                    customDialog.show();
                    customDialog.setCustomContentText(beforeDrugTypeName, afterDrugTypeName).setState4Content().setCustomOkBtnText("确定").setCustomCancleBtnText("取消");
                    customDialog.setOnClickListener(new ChangeTipDialog.CustomDialogOnClickListener() {
                        @Override
                        public void okBtnOnClickLinster() {
                            changeDrugTypeMethod(state, supplier, isLack);
                        }

                        @Override
                        public void cancelBtnOnClickLinster() {

                        }
                    });
                } else {
                    changeDrugTypeMethod(state, supplier, isLack);

                    if (state == 9) {
                        PatentMedicineDataBase.clearInstance();
                    }
                }
            }
        });
    }

    private void changeDrugTypeMethod(int state, Supplier supplier, boolean isLack) {
        if (tmpid == 0) {
            if (tempModel != null && tempModel.getSupplier() != null) {
                // A different state resets the usage info (restoreUseInfo) and reopens medicine
                // editing with the current list.
                if (beforeState != state) {//不同院内药房
                    restoreUseInfo = true;
                    // Must run before beforeState and beforeSupplyId are overwritten below.
                    clearPackageSaveInfo(state, supplier.getSupplyId());//清空与此药房有关的存储
                    beforeState = state;
                    beforeSupplyId = supplier.getSupplyId();
                    tempModel.setSupplier(supplier);
                    gotoEditDrugActivity(tempModel.getMedicals());
                } else {//同院内药房
                    restoreUseInfo = false;
                    checkUsageData(supplier);

                    //再检查是否同一包装规格，不是就清空
                    if (beforeSupplyId != supplier.getSupplyId()) {
                        clearPackageSaveInfo(state, supplier.getSupplyId());
                    }

                    beforeState = state;
                    beforeSupplyId = supplier.getSupplyId();
                    tempModel.setSupplier(supplier);
                    // Persisted under SAVE_NAME before onResume() so the refresh reads the new
                    // supplier.
                    PrescribingSaveData.getInstance().setSupplyId(supplier.getSupplyId());
                    PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
                    onResume();
                }
            } else {
                onResume();
            }
        } else {
            // A non-zero tmpid goes through changeDrugType instead of the local save flow.
            changeDrugType(state, supplier, isLack);
        }
    }

    /**
     * Resets usage values that the new supplier does not allow to that supplier's defaults.
     */
    private void checkUsageData(Supplier supplier) {
        // Moves focus off the edit fields before their text is read.
        focusLl.requestFocus();

        String totleNum = totalCountEt.getText().toString().trim();
        if (StringUtils.notNull(totleNum)) {
            // Throws NumberFormatException on non-numeric text; an empty field skips the range
            // check.
            int tn = Integer.parseInt(totleNum);
            // The range is inclusive: with min 1 and max 30, 30 is kept and 31 resets to the
            // default.
            if (tn < supplier.getTotle_num().getMin() || tn > supplier.getTotle_num().getMax()) {//超出新药房的剂数范围时恢复默认值
                totalCountEt.setText(supplier.getTotle_num().getDefault_num() + "");
                PrescribingSaveData.getInstance().setTotle_num(supplier.getTotle_num().getDefault_num());
            }
        }

        String bout = boutCountTv.getText().toString().trim();
        String day = dayCountTv.getText().toString().trim();
        // Stays true only if the current value is missing from the supplier's list, which triggers
        // the reset.
        boolean isContains = true;
        List<String> special_day_nums = supplier.getDay_num().getList();

        // States 1 and 2 validate the bout count; every other state validates the day count. Both
        // store the result through setSingle_num.
        if (supplier.getState() == 1 || supplier.getState() == 2) {
            for (String s : special_day_nums) {
                if (bout.equals(s)) {
                    isContains = false;
                }
            }
            if (isContains) {
                boutCountTv.setText(supplier.getDay_num().getDefault_num() + "");
                PrescribingSaveData.getInstance().setSingle_num(supplier.getDay_num().getDefault_num());
            }
        } else {
            for (String s : special_day_nums) {
                if (day.equals(s)) {
                    isContains = false;
                }
            }
            if (isContains) {
                dayCountTv.setText(supplier.getDay_num().getDefault_num() + "");
                PrescribingSaveData.getInstance().setSingle_num(supplier.getDay_num().getDefault_num());
            }
        }
    }

    private void doctorFeeSite() {
        InputDialog inputDialog = new InputDialog(mActivity);
        if (mActivity.isDestroyed()) {
            return;
        }
        inputDialog.show();
        // A stored fee of 0 opens the dialog with an empty field so the hint shows.
        inputDialog.setCustomTitleText("设置本次诊费").setCustomEditTextHint("请输入诊费（0~500任意整数）").setCustomEditText(Integer.parseInt(doctorFee) == 0 ? "" : doctorFee).setCustomCancleBtnText("取消").setCustomOkBtnText("确定");
        inputDialog.setOnClickListener(new InputDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // Empty input is taken as a fee of 0.
                doctorFee = StringUtils.isNull(inputDialog.getCustomEditText()) ? "0" : inputDialog.getCustomEditText();

                // An out-of-range fee is rejected and doctorFee is restored from the fee currently
                // displayed, with the free label mapping to 0.
                if (Integer.parseInt(doctorFee) > 500 || Integer.parseInt(doctorFee) < 0) {
                    showToast("诊费金额应在0~500之间");

                    String feeStr = doctorFeeTv.getText().toString().trim();
                    if (feeStr.equals("免费")) {
                        doctorFee = "0";
                    } else {
                        doctorFee = String.valueOf(StringUtils.moneyToNum(feeStr));
                    }
                } else {
                    // A fee of 0 is shown as the free label; other fees are money-formatted with a
                    // trailing ".00" removed, for example "120.00" becomes "120".
                    doctorFeeTv.setText(Integer.parseInt(doctorFee) == 0 ? "免费" : StringUtils.moneyFormat(doctorFee).replace(".00", ""));
                    refreshMoney();
                }
            }

            @Override
            public void cancelBtnOnClickLinster() {

            }
        });
    }

    private void searchDialectial(String searchStr) {
        // A blank query or a lone "_" clears and hides the suggestion list without querying the
        // database.
        if (StringUtils.isNull(searchStr.trim()) || searchStr.trim().equals("_")) {
            dialectialList.clear();
            dialectialAdapter.notifyDataSetChanged();
            dialectialOptionalParentLayout.setVisibility(View.GONE);
        } else {
            new QuerySearchAsyncTask(DialectialOptionalDataBase.getInstance(mActivity).getDialectialOptionalDao(), new QuerySearchAsyncTask.QueryResponseInterface() {
                @Override
                public void queryResult(List<DialectialOptionalModel> result) {
                    dialectialList.clear();
                    dialectialList.addAll(result);

                    if (dialectialList.size() > 0) {
                        // drop entries whose disease text is longer than 20 characters
                        try {
                            // Walks backwards so removing an item does not shift indexes still to
                            // be visited.
                            for (int i = dialectialList.size() - 1; i >= 0; i--) {
                                if (dialectialList.get(i).getDisease().length() > 20) {
                                    dialectialList.remove(i);
                                    dialectialAdapter.notifyItemRemoved(i);
                                }
                            }
                        } catch (Exception e) {

                        }

                        // Eight or more results cap the list at 300dp; fewer let it wrap its
                        // content.
                        dialectialOptionalRv.getLayoutParams().height = dialectialList.size() >= 8 ? Util.dp2px(mActivity, 300.0F) : ViewGroup.LayoutParams.WRAP_CONTENT;
                        ((FrameLayout.LayoutParams) dialectialOptionalParentLayout.getLayoutParams()).topMargin = dialecticsParentLayout.getBottom();
                        dialectialOptionalParentLayout.setVisibility(View.VISIBLE);
                        // The adapter receives the untrimmed query even though the search used the
                        // trimmed one.
                        dialectialAdapter.setSearchStr(searchStr);
                        dialectialAdapter.notifyDataSetChanged();
                        dialectialOptionalRv.scrollToPosition(0);
                    } else {
                        dialectialAdapter.notifyDataSetChanged();
                        dialectialOptionalParentLayout.setVisibility(View.GONE);
                    }
                }
            }).execute(searchStr.trim());

        }
    }

    private void checkPatientNameTips(String patientName) {
        if (!StringUtils.checkNameChese(patientName)) {
            patientInfoTipsParent.setVisibility(View.VISIBLE);
            nameTips.setVisibility(View.VISIBLE);
        } else {
            nameTips.setVisibility(View.GONE);
            // The tips container stays visible only while the child tip is still showing.
            patientInfoTipsParent.setVisibility(childTips.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        }
    }

    private String minTotalNumTip() {
        focusLl.requestFocus();
        // Picks the smaller nonzero minimum; a zero minimum is treated as absent. Examples: dj=3,
        // zj=5 gives 3; dj=0, zj=5 gives 5; dj=3, zj=0 gives 3; both 0 gives 0, so no tip is ever
        // produced.
        int miniLiang = Math.min(djMinAmount, zjMinAmount) != 0 ? Math.min(djMinAmount, zjMinAmount) : (djMinAmount == 0 ? zjMinAmount : (zjMinAmount == 0 ? djMinAmount : 0));
        // Throws NumberFormatException if the total count field is empty or not an integer.
        int totleNum = Integer.parseInt(totalCountEt.getText().toString().trim());
        StringBuilder tip = new StringBuilder();
        if (totleNum < miniLiang) {
            tip.append("剂量说明：该药房");

            // With both minimums above zero the tip names both; otherwise it names only the
            // nonzero one and states that the other mode is not supported.
            if (Math.min(djMinAmount, zjMinAmount) > 0) {
                tip.append("代煎");
                tip.append(djMinAmount);
                tip.append("剂起，自煎");
                tip.append(zjMinAmount);
                tip.append("剂起");
            } else if (djMinAmount == 0) {
                tip.append("自煎");
                tip.append(zjMinAmount);
                tip.append("剂起，暂不支持代煎");
            } else if (zjMinAmount == 0) {
                tip.append("代煎");
                tip.append(djMinAmount);
                tip.append("剂起，暂不支持自煎");
            }
        }
        return tip.toString();
    }

    /**
     * Puts both buttons in the unselected gray style; the caller then highlights the chosen one.
     */
    private void clearHideMoneyDetailBtnState() {
        hideBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        hideBtn.setTextColor(Color.parseColor("#999999"));

        visibleBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        visibleBtn.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Puts both print buttons in the unselected gray style before one is highlighted.
     */
    private void clearPrintBtnState() {
        printOpenBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        printOpenBtn.setTextColor(Color.parseColor("#999999"));

        printCloseBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        printCloseBtn.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Puts both buttons in the unselected gray style before one is highlighted.
     */
    private void clearProxyBtnState() {
        oralBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        oralBtn.setTextColor(Color.parseColor("#999999"));

        externalBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        externalBtn.setTextColor(Color.parseColor("#999999"));
    }

}
