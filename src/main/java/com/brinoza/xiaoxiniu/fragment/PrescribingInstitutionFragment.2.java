package com.brinoza.xiaoxiniu.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.gyy.common.utils.FileUtils;
import com.gyy.common.utils.SPUtils;
import com.gyy.common.utils.StringUtils;
import com.gyy.common.view.WrapContentLinearLayoutManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.CheckinPatientActivity;
import com.brinoza.xiaoxiniu.activity.FactoryRemarkActivity;
import com.brinoza.xiaoxiniu.activity.FeeDetailActivity;
import com.brinoza.xiaoxiniu.activity.RecordSupplementActivity;
import com.brinoza.xiaoxiniu.adapter.DialectialAdapter;
import com.brinoza.xiaoxiniu.adapter.FuliaoAdapter;
import com.brinoza.xiaoxiniu.adapter.PatentTemplateAdapter;
import com.brinoza.xiaoxiniu.adapter.PrescribingDrugAdapter;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.AuxiliaryModel;
import com.brinoza.xiaoxiniu.bean.DialectialOptionalModel;
import com.brinoza.xiaoxiniu.bean.LabelModel;
import com.brinoza.xiaoxiniu.bean.Medicals;
import com.brinoza.xiaoxiniu.bean.PackModel;
import com.brinoza.xiaoxiniu.bean.RangeModel;
import com.brinoza.xiaoxiniu.bean.TempPrescribingModel;
import com.brinoza.xiaoxiniu.bean.UploadModel;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.view.CustomWebView;
import com.brinoza.xiaoxiniu.view.dialog.CommonRecyclerSelectDialog;
import com.brinoza.xiaoxiniu.view.dialog.DoctorSignDialog;
import com.brinoza.xiaoxiniu.view.dialog.FeaturesGuideDialog;
import com.brinoza.xiaoxiniu.view.dialog.MethodChooseDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

public class PrescribingInstitutionFragment extends BaseFragment {

    @BindView(R.id.patient_info_parent)
    LinearLayout patientInfoParent;
    @BindView(R.id.patient_info_edit_layout)
    LinearLayout patientInfoEditLayout;
    @BindView(R.id.dialectics_parent_layout)
    LinearLayout dialecticsParentLayout;
    @BindView(R.id.patient_name_et)
    EditText patientNameEt;
    @BindView(R.id.patient_age_et)
    EditText patientAgeEt;
    @BindView(R.id.dialectial_optional_rv)
    RecyclerView dialectialOptionalRv;
    @BindView(R.id.template_rv)
    RecyclerView templateRv;
    @BindView(R.id.fuliao_rv)
    RecyclerView fuliaoRv;
    @BindView(R.id.patent_template_rv)
    RecyclerView patentTemplateRv;
    @BindView(R.id.total_count_et)
    EditText totalCountEt;
    @BindView(R.id.phone_prescribing_ll)
    LinearLayout phonePrescribingLl;
    @BindView(R.id.day_count_tv)
    TextView dayCountTv;
    @BindView(R.id.method_tv)
    TextView methodTv;
    @BindView(R.id.bout_count_tv)
    TextView boutCountTv;
    @BindView(R.id.state45678_single_use_et)
    EditText state45678SingleUseEt;
    @BindView(R.id.remark_et)
    EditText remarkEt;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.fee_detail_parent)
    LinearLayout feeDetailParent;
    @BindView(R.id.btn_fee_detail_arrow)
    View btnFeeDetailArrow;
    @BindView(R.id.btn_fee_detail_tv)
    TextView btnFeeDetailTv;
    @BindView(R.id.sign_tip)
    View signTip;
    @BindView(R.id.dialectics_et)
    EditText dialectial;
    @BindView(R.id.focus_ll)
    LinearLayout focusLl;
    @BindView(R.id.hide_btn)
    TextView hideBtn;
    @BindView(R.id.visible_btn)
    TextView visibleBtn;
    @BindView(R.id.print_open_btn)
    TextView printOpenBtn;
    @BindView(R.id.factory_remark_tv)
    TextView factoryRemarkTv;
    @BindView(R.id.sign_show_iv)
    ImageView signShowIv;
    @BindView(R.id.print_close_btn)
    TextView printCloseBtn;
    @BindView(R.id.btn_select_patient)
    TextView btnSelectPatient;

    /**
     * Overwritten in initData by the "prescribing" argument, which falls back to 0, so this 2
     * never survives initData.
     */
    private int current_prescribing = 2;
    private boolean isFast = false;
    private boolean isConfirmFirstLoad = false;
    boolean fragmentVisible = false;
    boolean ywxCertOver = false;
    private boolean isClear = false;
    /**
     * print_set 0 means receipt printing is on and 1 means off; content_flag 0 hides the fee
     * detail and 1 shows it.
     */
    private int pack_value, print_set, brew_flag, content_flag;
    /**
     * pid and mobile start as "" and initData also defaults them to "", so they are not null after
     * initData.
     */
    private String pid = "";
    private String mobile = "";
    private String order_no;
    /**
     * Stays -1 unless the mode is one of 4 to 8, where it takes the "supplyId" argument, or 0 when
     * that argument is absent.
     */
    private int beforeSupplyId = -1;
    private int medicalFlag;

    private int beforeState = -1;
    private int tmpid;
    private int is_external = 0;
    private int consultation_id;
    private TempPrescribingModel tempModel;

    private DialectialAdapter dialectialAdapter;
    List<DialectialOptionalModel> dialectialList;
    private PrescribingDrugAdapter prescribingDrugAdapter;
    List<Medicals> templateList;
    private PatentTemplateAdapter patentTemplateAdapter;
    List<Medicals> patentTemplateList;
    private FuliaoAdapter fuliaoAdapter;
    List<AuxiliaryModel> fuliaoList;
    List<PackModel> packageList;
    List<LabelModel> methodList;
    List<LabelModel> labelList;
    List<String> signleList;
    List<RangeModel> serviceFeeList;

    @Override
    protected void initData() {
        // Every value here comes from the arguments bundle, so the fragment must be created with
        // arguments set before initData runs.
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

        // Modes 4 through 8 count as a confirm load. Mode 6 is also in the fixed-patient branch
        // below, so it is both a confirm load and a read-only patient.
        isConfirmFirstLoad = (current_prescribing == 4 ||
                current_prescribing == 5 || current_prescribing == 6 ||
                current_prescribing == 7 || current_prescribing == 8);
        if (isConfirmFirstLoad) {
            beforeSupplyId = getArguments().getInt("supplyId", 0);
        }

        // Modes 1 and 6 show read-only patient info and hide patient selection; the modes in the
        // next branch show the editable fields and the select button. Any other value, including
        // the default 0, changes neither layout, so the XML visibility stays.
        if (current_prescribing == 1
                || current_prescribing == 6) {
            btnSelectPatient.setVisibility(View.GONE);
            patientInfoParent.setVisibility(View.VISIBLE);
            patientInfoEditLayout.setVisibility(View.GONE);

        } else if (current_prescribing == 2 || current_prescribing == 3
                || current_prescribing == 5
                || current_prescribing == 4
                || current_prescribing == 7
                || current_prescribing == 8
                || current_prescribing == 16) {
            btnSelectPatient.setVisibility(View.VISIBLE);
            patientInfoParent.setVisibility(View.GONE);
            patientInfoEditLayout.setVisibility(View.VISIBLE);
        }

        patientNameEt.addTextChangedListener(patientNameTextWatcher);
        patientAgeEt.addTextChangedListener(patientAgeTextWatcher);
        patientAgeEt.setOnFocusChangeListener(ageFocusChangeListener);
        dialectial.addTextChangedListener(dialectialTextWatcher);

        // The phone prescribing row shows only in modes 3 and 7.
        phonePrescribingLl.setVisibility(current_prescribing == 3 ||
                current_prescribing == 7 ? View.VISIBLE : View.GONE);
        // The dialectics section shows only for doctor_type 0.
        dialecticsParentLayout.setVisibility(User.getInstance().getDoctor_type() == 0 ? View.VISIBLE : View.GONE);

        dialectialList = new ArrayList<>();
        dialectialAdapter = new DialectialAdapter(dialectialList);
        dialectialAdapter.setDialectialInterface(dialectialInterface);
        dialectialOptionalRv.setLayoutManager(new WrapContentLinearLayoutManager(mActivity));
        dialectialOptionalRv.setAdapter(dialectialAdapter);

        templateList = new ArrayList<>();
        // Gets the value is_external has at this point, which is 0. Since it is an int, later
        // assignments to the field do not reach the adapter through this call.
        prescribingDrugAdapter = new PrescribingDrugAdapter(mActivity, templateList, false, is_external);
        templateRv.setLayoutManager(new GridLayoutManager(mActivity, 2));
        templateRv.setAdapter(prescribingDrugAdapter);

        patentTemplateList = new ArrayList<>();
        patentTemplateAdapter = new PatentTemplateAdapter(patentTemplateList);
        patentTemplateRv.setLayoutManager(new LinearLayoutManager(mActivity));
        patentTemplateRv.setAdapter(patentTemplateAdapter);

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
        remarkEt.addTextChangedListener(remarkTextWatcher);

        // The scroll view and the drug grid share one touch listener, so touches on either are
        // handled the same way.
        scrollView.setOnTouchListener(scrollviewTouchListener);
        templateRv.setOnTouchListener(scrollviewTouchListener);
    }

    //失去焦点时若单次用量为空则填为1
    View.OnFocusChangeListener state45678SingleUseFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Acts only when focus is lost. The null check skips the refill once the bound view
            // has been cleared.
            if (!hasFocus && state45678SingleUseEt != null) {
                if (StringUtils.isNull(state45678SingleUseEt.getText().toString().trim())) {
                    state45678SingleUseEt.setText("1");
                }
            }
        }
    };

    FuliaoAdapter.ClickInterface fuliaoInterface = position -> initFuliaoPicker(position);

    /**
     * 首次开方时显示功能引导
     */
    private void showGuideDialog() {
        // The flag is set to false right after the dialog shows, so the guide appears only while
        // this preference key is unset.
        if (SPUtils.init(mActivity).getBoolean("firstPrescribing_1.6.2", true)) {
            FeaturesGuideDialog featuresGuideDialog = new FeaturesGuideDialog(mActivity);
            featuresGuideDialog.show();
            SPUtils.init(mActivity).putBoolean("firstPrescribing_1.6.2", false);
            // Loads the gif into Glide's cache without a target, so a later display of it can come
            // from the cache.
            Glide.with(mActivity).asGif().load(R.drawable.edit_drug_guide1).preload();
        }
    }

    @Override
    @OnClick({R.id.concentrate_honey_btn, R.id.concentrate_water_btn, R.id.patient_sex_btn,
            R.id.day_count_tv, R.id.sign_show_iv,
            R.id.method_parent_layout, R.id.btn_change_service_fee, R.id.drug_doctor_fee_ll,
            R.id.bout_count_tv, R.id.notice_time_length_btn, R.id.brew_falg_layout,
            R.id.add_patient_info_btn, R.id.btn_fee_detail, R.id.btn_show_fee_detail, R.id.factory_remark_parent_layout,
            R.id.hide_btn, R.id.visible_btn, R.id.print_open_btn, R.id.btn_explanation,
            R.id.print_close_btn, R.id.submit_btn, R.id.btn_edit_drug, R.id.btn_select_patient,
            R.id.oral_btn, R.id.external_btn, R.id.taboo_parent_layout, R.id.choose_drug_type_btn})
    public void onClick(View view) {
        // Moving focus here first makes any focused EditText lose focus, so its focus listener,
        // such as refilling single use with "1", runs before the click is handled.
        focusLl.requestFocus();
        switch (view.getId()) {
            case R.id.btn_select_patient://选择患者
                if (isFastClick()) {
                    return;
                }
                // Request code 1001 marks the patient pick result; 1002 below marks the record
                // supplement result.
                startActivityForResult(new Intent(mActivity, CheckinPatientActivity.class), 1001);
                break;

            case R.id.factory_remark_parent_layout:
                Intent fr = new Intent(mActivity, FactoryRemarkActivity.class);
                fr.putExtra("content", factoryRemarkTv.getText().toString().trim());
                startActivity(fr);
                break;

            case R.id.hide_btn://隐藏费用明细
                clearHideMoneyDetailBtnState();
                hideBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                hideBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                content_flag = 0;
                break;

            case R.id.visible_btn://显示费用明细
                clearHideMoneyDetailBtnState();
                visibleBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                visibleBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                content_flag = 1;
                break;

            case R.id.print_open_btn://开启票据打印
                print_set = 0;
                refreshPrintSetState();
                break;

            case R.id.print_close_btn://关闭票据打印
                print_set = 1;
                refreshPrintSetState();
                break;

            case R.id.notice_time_length_btn://通知时长说明

                showNoticeTimeLengthDialog();
                break;

            case R.id.patient_sex_btn:
                List<String> sexList = new ArrayList<>(Arrays.asList("男", "女"));
                initSexPicker(sexList);
                break;

            case R.id.oral_btn:
                setUsageBtnState(0, true);
                break;

            case R.id.sign_show_iv://显示签章
                showSignDialog();
                break;

            case R.id.external_btn:
                setUsageBtnState(1, true);
                break;

            case R.id.concentrate_water_btn:
                setNswTypeBtnState(14);
                break;

            case R.id.concentrate_honey_btn:
                setNswTypeBtnState(15);
                break;

            case R.id.taboo_parent_layout://禁忌
                showTabooDialog();
                break;

            case R.id.method_parent_layout:
                showMethodDialog();
                break;

            case R.id.brew_falg_layout:
                showBrewPackDialog();
                break;

            case R.id.drug_doctor_fee_ll://诊疗费诊点
                doctorFeeSite();
                break;

            case R.id.add_patient_info_btn://补充患者信息
                if (isFastClick()) {
                    return;
                }
                // saveData runs before tempModel is serialized, so the supplement screen gets the
                // current edits.
                saveData();
                Intent intent1 = new Intent(mActivity, RecordSupplementActivity.class);
                intent1.putExtra("pid", pid);
                intent1.putExtra("tempModelStr", JSON.toJSONString(tempModel));
                intent1.putExtra("type", current_prescribing);
                startActivityForResult(intent1, 1002);
                break;

            case R.id.bout_count_tv:
                initBoutPicker(signleList, boutCountTv);
                break;

            case R.id.day_count_tv:
                // Needs tempModel and its supplier loaded. The day picker opens for any supplier
                // state except 1, 2 and 3; in those states the tap does nothing.
                if (tempModel.getSupplier().getState() != 1 && tempModel.getSupplier().getState() != 2 &&
                        tempModel.getSupplier().getState() != 3)
                    initBoutPicker(signleList, dayCountTv);
                break;

            case R.id.submit_btn:
                showConfirmDialog();
                break;

            case R.id.btn_show_fee_detail:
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

            case R.id.btn_fee_detail:
                if (isFastClick()) {
                    return;
                }
                intent1 = new Intent(mActivity, FeeDetailActivity.class);
                intent1.putExtra("state", tempModel.getSupplier().getState());
                intent1.putExtra("drugList", JSON.toJSONString(tempModel.getMedicals()));
                startActivity(intent1);
                break;

            case R.id.btn_edit_drug:
                if (isFastClick() || tempModel == null || tempModel.getSupplier() == null)
                    return;
                gotoEditDrugActivity(tempModel.getMedicals());
                break;

            case R.id.btn_change_service_fee:
                // Only add_fee_state 0 lets the service fee change; any other value shows a toast.
                if (tempModel.getAdd_fee_state() == 0) {
                    if (isFastClick()) {
                        return;
                    }
                    initServiceFeePicker(serviceFeeList);
                } else {
                    showToast("该药房暂不支持调整");
                }
                break;

            case R.id.btn_explanation:
                if (isFastClick()) {
                    return;
                }
                intent1 = new Intent(mActivity, CustomWebView.class);
                intent1.putExtra("title", "开方说明");
                intent1.putExtra("url", "https://d.medapp.example/drugdoc/drug-explain");
                startActivity(intent1);
                break;

            case R.id.choose_drug_type_btn:
                if (isFastClick()) {
                    return;
                }
                // Edits are saved before the drug type request, so they are kept in tempModel
                // while the type changes.
                saveData();
                getDrugType();
                break;

        }
    }

    /**
     * 更新开启，关闭打印按钮的样式
     */
    private void refreshPrintSetState() {
        // Both buttons are reset first. A print_set other than 0 or 1 leaves neither highlighted.
        clearPrintBtnState();
        switch (print_set) {
            case 0://开启打印
                printOpenBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                printOpenBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                break;
            case 1://关闭打印
                printCloseBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                printCloseBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                break;
        }
    }

    /**
     * 选择用法、煎药方式和包装
     */
    private void showBrewPackDialog() {
        // The total count text must parse as an int; empty or non-numeric text throws
        // NumberFormatException before the dialog opens.
        int packerCount = Integer.parseInt(totalCountEt.getText().toString().trim());
        MethodChooseDialog methodChooseDialog = new MethodChooseDialog(mActivity);
        methodChooseDialog.show();
        methodChooseDialog.setData(tempModel.getSupplier(), packerCount, is_external, brew_flag, packageList);
        methodChooseDialog.setBtnClickInterface(new MethodChooseDialog.ClickInterface() {
            @Override
            public void okBtnClickInterface(int useage, int brew_flag, int pack) {
                is_external = useage;
                // The parameter brew_flag shadows the field, so the field is set through the outer
                // instance.
                PrescribingInstitutionFragment.this.brew_flag = brew_flag;
                pack_value = pack;
                // Marks each package whose value equals the chosen pack and clears the rest. If no
                // value matches, no package stays selected.
                for (PackModel model : packageList) {
                    if (model.getValue() == pack_value) {
                        model.setSelect(true);
                    } else {
                        model.setSelect(false);
                    }
                }
                setUsageBtnState(is_external, true);
            }
        });
    }

    /**
     * 显示签名
     */
    private void showSignDialog() {
        DoctorSignDialog doctorSignDialog = new DoctorSignDialog(mActivity);
        doctorSignDialog.show();
        doctorSignDialog.setSignInterface(new DoctorSignDialog.SignInterface() {
            @Override
            public void okBtnClickInterface(Bitmap bitmap) {
                // The name comes from the current millisecond, so two signatures saved in the same
                // millisecond get the same name.
                String file_name = "sign-" + System.currentTimeMillis();
                File imgFile = FileUtils.saveBitmapToFile(mActivity, bitmap, file_name);
                uploadSignImg(imgFile);
            }
        });
    }

    /**
     * Returns a new bitmap with the same size and config as the original, with the color painted
     * under it. Transparent pixels take the color, so a signature on a transparent background
     * comes out on a solid one.
     */
    public static Bitmap drawBg4Bitmap(int color, Bitmap orginalBitmap) {
        int width = orginalBitmap.getWidth();//获取资源位图宽度
        int height = orginalBitmap.getHeight();//获取资源位图高度
        Paint paint = new Paint();
        paint.setColor(color);//设置画笔颜色
        Bitmap paintBitmap = Bitmap.createBitmap(width, height, orginalBitmap.getConfig());
        Canvas canvas = new Canvas(paintBitmap);
        canvas.drawRect(0, 0, width, height, paint);//绘制矩形背景
        // The same paint draws the bitmap, so the color's alpha also applies to the original
        // image. An opaque color such as 0xFFFFFFFF draws it unchanged, and alpha 0x80 draws it at
        // about half opacity.
        canvas.drawBitmap(orginalBitmap, 0, 0, paint);//在背景上面绘制原始图片
        return paintBitmap;
    }

    /**
     * 上传签名图片
     *
     * @param imgFile 签名图片文件
     */
    private void uploadSignImg(File imgFile) {
        showLoadingDialog();
        // A TreeMap keeps the parameters in key order before they go to
        // SecurityUtils.createParams.
        TreeMap<Object, Object> signParams = new TreeMap<>();
        signParams.put("uploadpath", "stamp");
        PostRequest<UploadModel> signModelPostRequest = (PostRequest<UploadModel>) OkGo.<UploadModel>post("https://d.medapp.example/app/comm/hold-img")
                .params(SecurityUtils.createParams(mActivity, signParams));
        // The image file is sent as the "stamp" part alongside the generated parameters.
        signModelPostRequest.params("stamp", imgFile).execute(new ModelCallback<UploadModel>(mActivity, UploadModel.class) {
            @Override
            public void onSuccess(Response<UploadModel> response) {
                UploadModel model = response.body();
                signTip.setVisibility(View.INVISIBLE);
                // Loading with the application context ties this Glide request to the application
                // lifecycle rather than the activity.
                Glide.with(mActivity.getApplicationContext()).load(model.getImg_url()).into(signShowIv);
                // The uploaded stamp URL is stored on the User singleton, so it can be read
                // outside this fragment.
                User.getInstance().setZhiliao_stamp(model.getImg_url());
                dismissDialog();
            }

            @Override
            public void onError(Response<UploadModel> response) {
                // On error only the loading dialog closes; the sign tip and the stamp image keep
                // their previous state.
                dismissDialog();
            }
        });
    }

    /**
     * 外用用法
     */
    private void showMethodDialog() {
        CommonRecyclerSelectDialog commonRecyclerSelectDialog = new CommonRecyclerSelectDialog(mActivity, 2);
        commonRecyclerSelectDialog.show();
        commonRecyclerSelectDialog.setData(methodList).setCustomTitle("外用用法").setBtnClickInterface(new CommonRecyclerSelectDialog.ClickInterface() {
            @Override
            public void okBtnClickInterface() {
                StringBuilder stringBuilder = new StringBuilder();
                for (LabelModel labelModel : methodList) {
                    if (labelModel.isSelect()) {
                        stringBuilder.append(labelModel.getLabelName()).append(",");
                    }
                }
                // Each selected label is followed by a comma, and the last comma is cut off. For
                // example, "A,B," becomes "A,B"; with nothing selected the text becomes "".
                methodTv.setText(StringUtils.isNull(stringBuilder.toString()) ? "" : stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));
            }
        });
    }
}
