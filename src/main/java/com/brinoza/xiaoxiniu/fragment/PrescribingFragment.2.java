package com.brinoza.xiaoxiniu.fragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.gyy.common.utils.SPUtils;
import com.gyy.common.utils.StringUtils;
import com.gyy.common.view.WrapContentLinearLayoutManager;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.CheckinPatientActivity;
import com.brinoza.xiaoxiniu.activity.FactoryRemarkActivity;
import com.brinoza.xiaoxiniu.activity.FeeDetailActivity;
import com.brinoza.xiaoxiniu.activity.RecordSupplementActivity;
import com.brinoza.xiaoxiniu.adapter.DialectialAdapter;
import com.brinoza.xiaoxiniu.adapter.FuliaoAdapter;
import com.brinoza.xiaoxiniu.adapter.PatentTemplateAdapter;
import com.brinoza.xiaoxiniu.adapter.PrescribingDrugAdapter;
import com.brinoza.xiaoxiniu.adapter.ShowImageAdapter;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.AuxiliaryModel;
import com.brinoza.xiaoxiniu.bean.DialectialOptionalModel;
import com.brinoza.xiaoxiniu.bean.LabelModel;
import com.brinoza.xiaoxiniu.bean.Medicals;
import com.brinoza.xiaoxiniu.bean.PackModel;
import com.brinoza.xiaoxiniu.bean.PicAuthModel;
import com.brinoza.xiaoxiniu.bean.RangeModel;
import com.brinoza.xiaoxiniu.bean.TempPrescribingModel;
import com.brinoza.xiaoxiniu.bean.TotalNumModel;
import com.brinoza.xiaoxiniu.bean.UploadModel;
import com.brinoza.xiaoxiniu.view.CustomWebView;
import com.brinoza.xiaoxiniu.view.dialog.FeaturesGuideDialog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This fragment is the prescription page. The "prescribing" argument sets which patient, pic-auth
 * and phone areas are shown. Focus-loss listeners keep the dose and single-use fields inside the
 * supplier's limits.
 */
public class PrescribingFragment extends BaseFragment {

    @BindView(R.id.patient_info_parent)
    LinearLayout patientInfoParent;
    @BindView(R.id.patient_info_edit_layout)
    LinearLayout patientInfoEditLayout;
    @BindView(R.id.btn_select_patient)
    TextView btnSelectPatient;
    @BindView(R.id.patient_name_et)
    EditText patientNameEt;
    @BindView(R.id.patient_age_et)
    EditText patientAgeEt;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.dialectics_et)
    EditText dialectial;
    @BindView(R.id.dialectics_parent_layout)
    LinearLayout dialecticsParentLayout;
    @BindView(R.id.focus_ll)
    LinearLayout focusLl;
    @BindView(R.id.dialectial_optional_rv)
    RecyclerView dialectialOptionalRv;

    @BindView(R.id.template_rv)
    RecyclerView templateRv;
    @BindView(R.id.total_count_et)
    EditText totalCountEt;

    @BindView(R.id.bout_count_tv)
    TextView boutCountTv;

    @BindView(R.id.day_count_tv)
    TextView dayCountTv;

    @BindView(R.id.remark_et)
    EditText remarkEt;
    @BindView(R.id.patent_template_rv)
    RecyclerView patentTemplateRv;

    @BindView(R.id.fuliao_rv)
    RecyclerView fuliaoRv;
    @BindView(R.id.state45678_single_use_et)
    EditText state45678SingleUseEt;

    @BindView(R.id.phone_prescribing_ll)
    LinearLayout phonePrescribingLl;

    @BindView(R.id.pic_auth_parent)
    LinearLayout picAuthParent;
    @BindView(R.id.pic_auth_rv)
    RecyclerView picAuthRv;
    @BindView(R.id.pic_auth_notes_parent)
    LinearLayout picAuthNotesParent;
    @BindView(R.id.pic_auth_notes)
    TextView picAuthNotes;

    @BindView(R.id.submit_btn)
    TextView submitBtn;
    @BindView(R.id.btn_fee_detail_tv)
    TextView btnFeeDetailTv;
    @BindView(R.id.btn_fee_detail_arrow)
    View btnFeeDetailArrow;
    @BindView(R.id.fee_detail_parent)
    LinearLayout feeDetailParent;


    @BindView(R.id.visible_btn)
    TextView visibleBtn;
    @BindView(R.id.hide_btn)
    TextView hideBtn;

    @BindView(R.id.factory_remark_tv)
    TextView factoryRemarkTv;
    @BindView(R.id.pic_auth_action_parent)
    LinearLayout picAuthActionParent;
    @BindView(R.id.pic_auth_doctor_info_parent)
    LinearLayout picAuthDoctorInfoParent;
    @BindView(R.id.doctor_info)
    TextView doctorInfo;

    private PatentTemplateAdapter patentTemplateAdapter;
    private FuliaoAdapter fuliaoAdapter;
    private ShowImageAdapter picAuthAdapter;

    List<DialectialOptionalModel> dialectialList;//辩证信息
    List<Medicals> templateList;//规范模板列表
    List<Medicals> patentTemplateList;//非规范模板列表
    List<LabelModel> methodList;//煎法
    List<PackModel> packageList;//包装
    List<LabelModel> labelList;//禁忌
    List<AuxiliaryModel> fuliaoList;//附料
    List<String> signleList;//轻药每付数
    List<RangeModel> serviceFeeList;//服务费
    private DialectialAdapter dialectialAdapter;
    private PrescribingDrugAdapter prescribingDrugAdapter;
    private TempPrescribingModel tempModel;
    List<UploadModel> picAuthImgs;
    private String pid = "";
    private String mobile = "";
    private String order_no;
    private int consultation_id;
    /**
     * initData always overwrites this from the arguments, defaulting to 0.
     */
    private int current_prescribing = 2;
    private int medicalFlag;
    private boolean isFast = false;
    private boolean isConfirmFirstLoad = false;//是否是第一次加载
    private int is_external = 0;
    private int auth_id;
    private int auth_state = 1;

    private int brew_flag;//煎法
    private int tmpid;
    private int content_flag;
    private int print_set;
    /**
     * pos indexes picAuthImgs, which is only filled by initPicAuthData for type 9.
     */
    ShowImageAdapter.LabelInterface picAuthInterface = new ShowImageAdapter.LabelInterface() {
        @Override
        public void onItemClickListener(int pos) {
            ImagePreview.getInstance()
                    .setContext(mActivity)
                    .setImage(picAuthImgs.get(pos).getImg_url())
                    .start();
        }
    };

    View.OnFocusChangeListener totalCountFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            TotalNumModel totalNumModel = null;
            if (tempModel != null && tempModel.getSupplier() != null) {
                // The external limits (wy_totle_num) are used only when is_external is non-zero
                // and the supplier provides them. Otherwise the standard totle_num limits apply.
                if (is_external == 0 || tempModel.getSupplier().getWy_totle_num() == null) {
                    totalNumModel = tempModel.getSupplier().getTotle_num();
                } else {
                    totalNumModel = tempModel.getSupplier().getWy_totle_num();
                }
            }
            // The dose is checked only when the field loses focus, not while typing. Nothing
            // happens until tempModel, its supplier and the chosen limits are all present.
            if (!b) {
                if (totalCountEt != null && tempModel != null && tempModel.getSupplier() != null && totalNumModel != null) {
                    String count = totalCountEt.getText().toString().trim();
                    if (StringUtils.isNull(count)) {
                        // An empty dose resets to the supplier's default dose, except for supplier
                        // state 4, which always resets to "1".
                        totalCountEt.setText(tempModel.getSupplier().getState() != 4 ? String.valueOf(totalNumModel.getDefault_num()) : "1");
                    } else {
                        int num = Integer.parseInt(count);
                        int min = totalNumModel.getMin();
                        int max = totalNumModel.getMax();
                        // Both bounds are inclusive. With min 1 and max 30, a dose of 30 is kept,
                        // while 31 shows the range toast and the text is reset.
                        if (num >= min && num <= max) {
                            //剂量改变后对汤剂选择状态做优化
                            if (tempModel.getSupplier().getState() == 1) {
                                // This only applies when the supplier state is 1. If the new dose
                                // falls below the threshold for the current decoction choice, the
                                // choice drops back to 0. The threshold is getDj() for brew_flag 2
                                // and getZj() for brew_flag 1. Example: brew_flag 2, dj 3, dose 2
                                // gives brew_flag 0.
                                if ((brew_flag == 2 && Integer.parseInt(count) < tempModel.getSupplier().getDefault_totle_num().getDj()) ||
                                        (brew_flag == 1 && Integer.parseInt(count) < tempModel.getSupplier().getDefault_totle_num().getZj())) {
                                    brew_flag = 0;
                                    refreshBrewPackTvInfo();
                                } else {
                                    // The dose is within range and the decoction choice is kept. A
                                    // tip is shown only when minTotalNumTip() returns non-empty
                                    // text.
                                    String tipStr = minTotalNumTip();
                                    if (StringUtils.notNull(tipStr)) {
                                        showToast(tipStr);
                                    }
                                }
                            }
                        } else {
                            showToast("开方剂量应在" + min + "剂～" + max + "剂之间");
                            totalCountEt.setText(tempModel.getSupplier().getState() != 4 ? String.valueOf(totalNumModel.getDefault_num()) : "1");
                        }
                    }
                }
            }
        }
    };

    View.OnFocusChangeListener state45678SingleUseFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean b) {
            // An empty single-use count becomes "1" when the field loses focus. Any other text is
            // left as entered.
            if (!b && state45678SingleUseEt != null) {
                String totalNumStr = state45678SingleUseEt.getText().toString().trim();
                if (StringUtils.isNull(totalNumStr)) {
                    state45678SingleUseEt.setText("1");
                }
            }
        }
    };

    FuliaoAdapter.ClickInterface fuliaoInterface = position -> initFuliaoPicker(position);
    boolean ywxCertOver = false;
    /**
     * -1 marks "not yet known" for the previous supplier state and id.
     */
    private int beforeState = -1;
    private int beforeSupplyId = -1;
    private boolean isClear = false;
    boolean fragmentVisible = false;

    @Override
    protected void initData() {
        // A missing "prescribing" argument gives 0, not the field's initial 2. Type 0 matches
        // neither visibility branch below, so the patient views keep their layout defaults.
        current_prescribing = getArguments().getInt("prescribing", 0);
        medicalFlag = getArguments().getInt("medicalFlag", -1);
        pid = getArguments().getString("pid", "");
        mobile = getArguments().getString("mobile", "");
        consultation_id = getArguments().getInt("consultation_id", -1);
        tmpid = getArguments().getInt("tmpid", 0);
        order_no = getArguments().getString("order_no", "");
        isFast = getArguments().getBoolean("isFast", false);

        showGuideDialog();
        getPatientInfo(pid);

        //根据开方类型初始化页面
        isConfirmFirstLoad = current_prescribing == 4 || current_prescribing == 5 || current_prescribing == 6 ||
                current_prescribing == 7 || current_prescribing == 8;
        // Only types 4 to 8 read "supplyId" into beforeSupplyId, defaulting to 0. For other types
        // it stays -1.
        if (isConfirmFirstLoad) {
            beforeSupplyId = getArguments().getInt("supplyId", 0);
        }
        // Types 1 and 6 show patient info read-only. The listed editable types show the patient
        // selector and try to load pic-auth data, which only takes effect for type 9.
        if (current_prescribing == 1 || current_prescribing == 6) {
            btnSelectPatient.setVisibility(View.GONE);
            patientInfoParent.setVisibility(View.VISIBLE);
            patientInfoEditLayout.setVisibility(View.GONE);
        } else if (current_prescribing == 2 || current_prescribing == 9 || current_prescribing == 3 ||
                current_prescribing == 5 || current_prescribing == 4 || current_prescribing == 7 ||
                current_prescribing == 8 || current_prescribing == 16) {
            btnSelectPatient.setVisibility(View.VISIBLE);
            patientInfoParent.setVisibility(View.GONE);
            patientInfoEditLayout.setVisibility(View.VISIBLE);
            initPicAuthData();
        }
        patientNameEt.addTextChangedListener(patientNameTextWatcher);
        patientAgeEt.addTextChangedListener(patientAgeTextWatcher);
        patientAgeEt.setOnFocusChangeListener(ageFocusChangeListener);
        dialectial.addTextChangedListener(dialectialTextWatcher);
        //开方类型为 3、7 时显示手机开方区域
        phonePrescribingLl.setVisibility(current_prescribing == 3 || current_prescribing == 7 ? View.VISIBLE : View.GONE);
        //医生类型为 0 时显示辩证区域
        dialecticsParentLayout.setVisibility(User.getInstance().getDoctor_type() == 0 ? View.VISIBLE : View.GONE);
        dialectialList = new ArrayList<>();
        dialectialAdapter = new DialectialAdapter(dialectialList);
        dialectialAdapter.setDialectialInterface(dialectialInterface);
        dialectialOptionalRv.setLayoutManager(new WrapContentLinearLayoutManager(mActivity));
        dialectialOptionalRv.setAdapter(dialectialAdapter);
        //规范模块
        templateList = new ArrayList<>();
        // The adapter receives is_external's value at this moment. Later assignments to the field
        // do not reach it through this argument.
        prescribingDrugAdapter = new PrescribingDrugAdapter(mActivity, templateList, false, is_external);
        templateRv.setLayoutManager(new GridLayoutManager(mActivity, 2));
        templateRv.setAdapter(prescribingDrugAdapter);
        //非规范模块
        patentTemplateList = new ArrayList<>();
        patentTemplateAdapter = new PatentTemplateAdapter(patentTemplateList);
        patentTemplateRv.setLayoutManager(new LinearLayoutManager(mActivity));
        patentTemplateRv.setAdapter(patentTemplateAdapter);
        //附料
        fuliaoList = new ArrayList<>();
        fuliaoAdapter = new FuliaoAdapter(fuliaoList);
        fuliaoAdapter.setOnClickInterface(fuliaoInterface);
        fuliaoRv.setLayoutManager(new GridLayoutManager(mActivity, 2));
        fuliaoRv.setAdapter(fuliaoAdapter);
        fuliaoAdapter.notifyDataSetChanged();
        packageList = new ArrayList<>();
        totalCountEt.addTextChangedListener(totalWatcher);
        totalCountEt.setOnFocusChangeListener(totalCountFocusListener);
        methodList = new ArrayList<>();
        labelList = new ArrayList<>();
        signleList = new ArrayList<>();
        serviceFeeList = new ArrayList<>();
        state45678SingleUseEt.addTextChangedListener(state45678TextWatcher);
        state45678SingleUseEt.setOnFocusChangeListener(state45678SingleUseFocusListener);
        //备注
        remarkEt.addTextChangedListener(remarkTextWatcher);

        //页面滑动监听
        scrollView.setOnTouchListener(scrollviewTouchListener);
        // The drug grid shares the scroll view's touch listener, so touches on it are handled the
        // same way.
        templateRv.setOnTouchListener(scrollviewTouchListener);
    }

    private void initPicAuthData() {
        String picAuthDataStr = getArguments().getString("picAuthData", "");
        // This runs only for type 9 with non-empty JSON and a bound list view. In that case the
        // submit button is replaced by the accept and refuse actions.
        if (current_prescribing == 9 && !StringUtils.isNull(picAuthDataStr) && picAuthRv != null) {
            picAuthParent.setVisibility(current_prescribing == 9 ? View.VISIBLE : View.GONE);
            submitBtn.setVisibility(View.GONE);
            picAuthActionParent.setVisibility(View.VISIBLE);
            PicAuthModel model = JSON.parseObject(picAuthDataStr, PicAuthModel.class);
            auth_id = model.getP_id();
            auth_state = model.getState();
            picAuthImgs = new ArrayList<>();
            for (String url : model.getImgs()) {
                picAuthImgs.add(new UploadModel(url));
            }
            picAuthAdapter = new ShowImageAdapter(mActivity, picAuthImgs);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            picAuthRv.setLayoutManager(layoutManager);
            picAuthRv.setAdapter(picAuthAdapter);
            picAuthRv.setNestedScrollingEnabled(false);
            picAuthAdapter.setLabelInterface(picAuthInterface);
            picAuthAdapter.notifyDataSetChanged();
            if (StringUtils.notNull(model.getNote())) {
                picAuthNotesParent.setVisibility(View.VISIBLE);
                picAuthNotes.setText(model.getNote());
            } else {
                picAuthNotesParent.setVisibility(View.GONE);
            }
            // Stype 2 additionally shows the name and mobile from the pic-auth data.
            if (model.getStype() == 2) {
                picAuthDoctorInfoParent.setVisibility(View.VISIBLE);
                doctorInfo.setText(model.getName() + "  " + model.getMobile());
            } else {
                picAuthDoctorInfoParent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 展示引导功能引导弹窗
     */
    private void showGuideDialog() {
        // The flag is cleared right after the dialog is shown, so the guide appears at most once
        // per stored preference, even if the user dismisses it immediately.
        if (SPUtils.init(mActivity).getBoolean("firstPrescribing_1.6.2", true)) {
            new FeaturesGuideDialog(mActivity).show();
            SPUtils.init(mActivity).putBoolean("firstPrescribing_1.6.2", false);
            Glide.with(mActivity).asGif().load(R.drawable.edit_drug_guide1).preload();
        }
    }

    /**
     * 监听界面某些控件的具体回调.
     */
    @Override
    @OnClick({R.id.visible_btn, R.id.hide_btn, R.id.btn_select_patient, R.id.taboo_parent_layout, R.id.patient_sex_btn,
            R.id.pic_auth_action_refuse, R.id.bout_count_tv, R.id.day_count_tv, R.id.drug_doctor_fee_ll,
            R.id.method_parent_layout, R.id.sign_show_iv, R.id.pic_auth_action_send, R.id.choose_drug_type_btn,
            R.id.add_patient_info_btn, R.id.submit_btn, R.id.print_open_btn, R.id.print_close_btn,
            R.id.btn_change_service_fee, R.id.concentrate_honey_btn, R.id.concentrate_water_btn, R.id.notice_time_length_btn,
            R.id.btn_explanation, R.id.factory_remark_parent_layout, R.id.oral_btn, R.id.external_btn,
            R.id.btn_show_fee_detail, R.id.btn_fee_detail, R.id.brew_falg_layout, R.id.btn_edit_drug})
    public void onClick(View view) {
        //让输入框失去焦点
        focusLl.requestFocus();
        // Focus moves to focusLl before any action runs. This fires the focus-loss listeners on
        // the dose and single-use fields, so their empty or out-of-range text is reset before the
        // action reads those values.
        switch (view.getId()) {
            case R.id.btn_select_patient:
                //选择患者信息
                if (isFastClick()) {
                    return;
                }
                startActivityForResult(new Intent(mActivity, CheckinPatientActivity.class), 1001);
                break;
            case R.id.patient_sex_btn:
                List<String> sexList = new ArrayList<>(Arrays.asList("男", "女"));
                initSexPicker(sexList);
                break;
            case R.id.method_parent_layout:
                showMethodDialog();
                break;
            case R.id.sign_show_iv:
                showSignDialog();
                break;
            case R.id.bout_count_tv:
                initBoutPicker(signleList, boutCountTv);
                break;
            case R.id.pic_auth_action_refuse:
                showRefuseDialog();
                break;
            case R.id.day_count_tv:
                //供应商状态为 1、2、3 时天数不可选
                if (tempModel.getSupplier().getState() != 1 && tempModel.getSupplier()
                        .getState() != 2 && tempModel.getSupplier().getState() != 3) {
                    initBoutPicker(signleList, dayCountTv);
                }
                break;
            case R.id.drug_doctor_fee_ll:
                doctorFeeSite();
                break;
            case R.id.taboo_parent_layout:
                showTabooDialog();
                break;
            case R.id.pic_auth_action_send:
                showConfirmDialog();
                break;
            case R.id.choose_drug_type_btn:
                //切换药品类型
                if (isFastClick()) {
                    return;
                }
                // saveData() runs first so that the values currently entered are kept before the
                // drug-type switch.
                saveData();
                getDrugType();
                break;
            case R.id.add_patient_info_btn:
                //跳转到补录信息页面
                if (isFastClick()) {
                    return;
                }
                // saveData() runs before tempModel is serialised into the intent, so the
                // supplement page sees the latest input.
                saveData();
                Intent intent = new Intent(mActivity, RecordSupplementActivity.class);
                intent.putExtra("pid", pid);
                intent.putExtra("tempModelStr", JSON.toJSONString(tempModel));
                intent.putExtra("type", current_prescribing);
                // The supplement page returns with request code 1002, which is distinct from the
                // patient picker's 1001.
                startActivityForResult(intent, 1002);
                break;
            case R.id.submit_btn:
                showConfirmDialog();
                break;
            case R.id.print_open_btn:
                // The open button stores 0 and the close button stores 1, after which the
                // print-setting views are refreshed.
                print_set = 0;
                refreshPrintSetState();
                break;
            case R.id.print_close_btn:
                print_set = 1;
                refreshPrintSetState();
                break;
            case R.id.btn_change_service_fee:
                // The service fee can be changed only when add_fee_state is 0. Any other value
                // just shows a toast.
                if (tempModel.getAdd_fee_state() == 0) {
                    if (!isFastClick()) {
                        initServiceFeePicker(serviceFeeList);
                    }
                } else {
                    showToast("该药房暂不支持调整");
                }
                break;
            case R.id.concentrate_water_btn:
                // The concentrate-water button passes 14 and the concentrate-honey button passes
                // 15.
                setNswTypeBtnState(14);
                break;
            case R.id.concentrate_honey_btn:
                setNswTypeBtnState(15);
                break;
            case R.id.notice_time_length_btn:
                showNoticeTimeLengthDialog();
                break;
            case R.id.btn_edit_drug:
                //编辑药品
                if (!isFastClick() && tempModel != null && tempModel.getSupplier() != null) {
                    gotoEditDrugActivity(tempModel.getMedicals());
                }
                break;
            case R.id.factory_remark_parent_layout:
                Intent intent2 = new Intent(mActivity, FactoryRemarkActivity.class);
                intent2.putExtra("content", factoryRemarkTv.getText().toString().trim());
                startActivity(intent2);
                break;
            case R.id.btn_explanation:
                //开方说明
                if (!isFastClick()) {
                    Intent intent3 = new Intent(mActivity, CustomWebView.class);
                    intent3.putExtra("title", "开方说明");
                    intent3.putExtra("url", "https://docs.clinic.example/drugdoc/drug-explain");
                    startActivity(intent3);
                }
                break;
            case R.id.brew_falg_layout:
                //汤剂选择
                showBrewPackDialog();
                break;
            case R.id.btn_fee_detail:
                if (!isFastClick()) {
                    Intent intentDetail = new Intent(mActivity, FeeDetailActivity.class);
                    // The fee detail page is given the supplier state and the medicals as JSON.
                    // tempModel and its supplier must already be loaded.
                    intentDetail.putExtra("state", tempModel.getSupplier().getState());
                    intentDetail.putExtra("drugList", JSON.toJSONString(tempModel.getMedicals()));
                    startActivity(intentDetail);
                }
                break;
            case R.id.btn_show_fee_detail:
                // This toggles the fee detail block, and the label and arrow follow its
                // visibility.
                if (feeDetailParent.getVisibility() == View.VISIBLE) {
                    feeDetailParent.setVisibility(View.GONE);
                    btnFeeDetailTv.setText("展开明细");
                    btnFeeDetailArrow.setBackgroundResource(R.drawable.pub_downarrow);
                } else {
                    feeDetailParent.setVisibility(View.VISIBLE);
                    btnFeeDetailTv.setText("收起");
                    btnFeeDetailArrow.setBackgroundResource(R.drawable.pub_uparrow);
                }
                break;
            case R.id.visible_btn:
                // Both buttons are reset first, then the chosen one is highlighted. Visible stores
                // content_flag 1 and hide stores 0.
                clearHideMoneyDetailBtnState();
                visibleBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                visibleBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                content_flag = 1;
                break;
            case R.id.hide_btn:
                clearHideMoneyDetailBtnState();
                hideBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                hideBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                content_flag = 0;
                break;
            case R.id.external_btn:
                // External use passes 1 and oral use passes 0.
                setUsageBtnState(1, true);
                break;
            case R.id.oral_btn:
                setUsageBtnState(0, true);
                break;
            default:
                break;
        }
    }

}
