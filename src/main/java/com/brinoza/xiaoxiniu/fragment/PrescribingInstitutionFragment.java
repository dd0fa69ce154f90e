package com.brinoza.xiaoxiniu.fragment;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.gyy.common.utils.StringUtils;
import com.lihang.ShadowLayout;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.DialectialAdapter;
import com.brinoza.xiaoxiniu.adapter.FuliaoAdapter;
import com.brinoza.xiaoxiniu.adapter.PatentTemplateAdapter;
import com.brinoza.xiaoxiniu.adapter.PrescribingDrugAdapter;
import com.brinoza.xiaoxiniu.application.PrescribingSaveData;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.AuxiliaryModel;
import com.brinoza.xiaoxiniu.bean.DialectialOptionalModel;
import com.brinoza.xiaoxiniu.bean.LabelModel;
import com.brinoza.xiaoxiniu.bean.Medicals;
import com.brinoza.xiaoxiniu.bean.PackModel;
import com.brinoza.xiaoxiniu.bean.RangeModel;
import com.brinoza.xiaoxiniu.bean.TempPrescribingModel;
import com.brinoza.xiaoxiniu.bean.TotalNumModel;
import com.brinoza.xiaoxiniu.view.dialog.InstitutionChooseDrugTypeDialog;
import java.util.List;

/**
 * Prescribing form for an institution. Views are bound through ButterKnife; the watchers and
 * listeners below keep the name, age, counts and fees consistent while the user types.
 */
public class PrescribingInstitutionFragment extends BaseFragment {

    @BindView(R.id.patient_name_et)
    EditText patientNameEt;
    @BindView(R.id.patient_sex_tv)
    TextView patientSexTv;
    @BindView(R.id.child_tips)
        //儿童
    TextView childTips;
    @BindView(R.id.patient_age_et)
    EditText patientAgeEt;
    @BindView(R.id.patient_info_tv)
    TextView patientInfo;
    @BindView(R.id.patient_info_edit_layout)
    LinearLayout patientInfoEditLayout;
    @BindView(R.id.patient_info_parent)
    LinearLayout patientInfoParent;
    @BindView(R.id.patient_info_tips_parent)
    LinearLayout patientInfoTipsParent;
    @BindView(R.id.brew_pack_tv)
    TextView brewPackTv;
    @BindView(R.id.brew_title)
    TextView brewTitle;
    @BindView(R.id.day_count_tv)
    TextView dayCountTv;
    @BindView(R.id.day_count_unit)
    TextView dayCountUnit;
    @BindView(R.id.brew_falg_layout)
    RelativeLayout brewFalgLayout;
    @BindView(R.id.bout_count_tv)
    TextView boutCountTv;
    @BindView(R.id.bout_count_layout)
    LinearLayout boutCountLayout;
    @BindView(R.id.dialectics_parent_layout)
    LinearLayout dialecticsParentLayout;
    @BindView(R.id.total_count_et)
    EditText totalCountEt;
    @BindView(R.id.total_count_unit_tv)
    TextView totalCountUnitTv;
    @BindView(R.id.count_tv)
    TextView countTv;
    @BindView(R.id.drug_doctor_fee_ll)
    RelativeLayout drugDoctorFeeLl;
    @BindView(R.id.taboo_parent_layout)
    RelativeLayout tabooParentLayout;
    @BindView(R.id.method_parent_layout)
    RelativeLayout methodParentLayout;
    @BindView(R.id.concentrate_water_btn)
    TextView concentrateWaterBtn;
    @BindView(R.id.concentrate_honey_btn)
    TextView concentrateHoneyBtn;
    @BindView(R.id.other_site_patent_layout)
    LinearLayout otherSitePatentLayout;
    @BindView(R.id.factory_remark_tv)
    TextView factoryRemarkTv;
    @BindView(R.id.drug_fee_tv)
    TextView drugFee;
    @BindView(R.id.gaofang_tips_tv)
    TextView gaofangTipsTv;
    @BindView(R.id.service_fee_tv)
    TextView serviceFee;
    @BindView(R.id.btn_change_service_fee)
    TextView changeServiceFeeBtn;
    @BindView(R.id.management_fee_tv)
    TextView managementFeeTv;
    @BindView(R.id.make_fee_tv)
    TextView makeFeeTv;
    @BindView(R.id.total_money_tv)
    TextView totalMoney;
    @BindView(R.id.btn_fee_detail_tv)
    TextView btnFeeDetailTv;
    @BindView(R.id.btn_fee_detail_arrow)
    View btnFeeDetailArrow;
    @BindView(R.id.total_money_name_tv)
    TextView totalMoneyNameTv;
    @BindView(R.id.doctor_fee_tv)
    TextView doctorFeeTv;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.dot_tv)
    TextView dotTv;
    @BindView(R.id.name_tips)
    TextView nameTips;
    @BindView(R.id.management_fee_layout)
    RelativeLayout managementFeeLayout;
    @BindView(R.id.make_fee_layout)
    RelativeLayout makeFeeLayout;
    @BindView(R.id.drug_total_fee_layout)
    LinearLayout drugTotalFeeLayout;
    @BindView(R.id.drug_total_fee_tv)
    TextView drugTotalFee;
    @BindView(R.id.notice_time_length)
    TextView noticeTimeLength;
    @BindView(R.id.tips_message)
    TextView tipsMessage;
    @BindView(R.id.external_btn)
    TextView externalBtn;
    @BindView(R.id.oral_btn)
    TextView oralBtn;
    @BindView(R.id.patent_other_parent_layout)
    LinearLayout patentOtherParentLayout;
    @BindView(R.id.sign_show_parent)
    ConstraintLayout signShowParent;
    @BindView(R.id.sign_show_iv)
    ImageView signShowIv;
    @BindView(R.id.yiqing_tip_tv)
    TextView yiqingTipTv;
    @BindView(R.id.yiqing_tip_parent)
    LinearLayout yiqingTipParent;
    @BindView(R.id.print_close_btn)
    TextView printCloseBtn;
    @BindView(R.id.print_open_btn)
    TextView printOpenBtn;
    @BindView(R.id.sign_tip)
    View signTip;
    @BindView(R.id.drug_store_name)
    TextView drugStoreName;
    @BindView(R.id.use_type_name)
    TextView useTypeName;
    @BindView(R.id.concentrate_parent_layout)
    RelativeLayout concentrateParentLayout;
    @BindView(R.id.state45678_single_layout)
    LinearLayout state45678SingleLayout;
    @BindView(R.id.state45678_single_use_et)
    EditText state45678SingleUseEt;
    @BindView(R.id.state45678_single_unit_tv)
    TextView state45678SingleUnitTv;
    @BindView(R.id.state45678_single_use_name_tv)
    TextView state45678SingleUseTv;
    @BindView(R.id.remark_et)
    EditText remarkEt;
    @BindView(R.id.fee_detail_parent)
    LinearLayout feeDetailParent;
    @BindView(R.id.common_patient_parent)
    LinearLayout commonPatientParent;
    @BindView(R.id.btn_select_patient)
    TextView btnSelectPatient;
    @BindView(R.id.diagnose_et)
    EditText diagnose;
    @BindView(R.id.dialectics_et)
    EditText dialectial;
    @BindView(R.id.dialectial_optional_parent_layout)
    ShadowLayout dialectialOptionalParentLayout;
    @BindView(R.id.dialectial_optional_rv)
    RecyclerView dialectialOptionalRv;
    @BindView(R.id.drug_type_icon)
    View drugTypeIcon;
    @BindView(R.id.drug_usage_parent_layout)
    RelativeLayout drugUsageParentLayout;
    @BindView(R.id.focus_ll)
    LinearLayout focusLl;
    @BindView(R.id.fuliao_ll)
    LinearLayout fuliaoLl;
    @BindView(R.id.fuliao_rv)
    RecyclerView fuliaoRv;
    @BindView(R.id.hide_btn)
    TextView hideBtn;
    @BindView(R.id.method_tv)
    TextView methodTv;
    @BindView(R.id.patent_template_rv)
    RecyclerView patentTemplateRv;
    @BindView(R.id.phone_num_et)
    EditText phoneNumEt;
    @BindView(R.id.phone_prescribing_ll)
    LinearLayout phonePrescribingLl;
    @BindView(R.id.predict_tv)
    TextView predictTv;
    @BindView(R.id.submit_btn)
    TextView submitBtn;
    @BindView(R.id.taboo_tv)
    TextView tabooTv;
    @BindView(R.id.template_rv)
    RecyclerView templateRv;
    @BindView(R.id.visible_btn)
    TextView visibleBtn;


    private TempPrescribingModel tempModel;
    private String order_no;
    private int brew_flag;
    private int print_set;
    private int content_flag;
    private int consultation_id;
    private int pack_value;


    private String pid = "";
    private String nickname = "";
    private int patientSex = 0;
    private String patientAge = "";
    private String mobile = "";

    private int serviceFeeScale = -1;

    /**
     * Modes 1 and 6 keep the selected patient id when name or age is edited; other modes clear it.
     */
    private int current_prescribing = 2;

    private boolean isFast = false;

    private boolean isConfirmFirstLoad = false;

    private String beforeDrugTypeName = "";

    private int is_external = 0;

    private int nsw_type = 15;

    /**
     * Static, so the value is shared by every instance of this fragment and outlives any one of
     * them.
     */
    public static boolean restoreUseInfo;


    private int tmpid;

    //        adapter
    private PrescribingDrugAdapter prescribingDrugAdapter;
    private PatentTemplateAdapter patentTemplateAdapter;


    private FuliaoAdapter fuliaoAdapter;
    private DialectialAdapter dialectialAdapter;

    //        dialog
    private InstitutionChooseDrugTypeDialog chooseDrugTypeDialog;

    //辅料列表
    List<AuxiliaryModel> fuliaoList;

    List<DialectialOptionalModel> dialectialList;

    List<PackModel> packageList;

    List<RangeModel> serviceFeeList;


    /**
     * 机构禁忌
     */
    List<LabelModel> labelList;

    /**
     * 机构自定义服用方法
     */
    List<LabelModel> methodList;

    List<String> signleList;

    List<Medicals> patentTemplateList;

    List<Medicals> templateList;

    /**
     * Static like restoreUseInfo, shared across all instances.
     */
    public static String SAVE_NAME = "";

    int djMinAmount = 0;
    int zjMinAmount = 0;

    String doctorFee = "";//页面显示的医生服务费

    private int medicalFlag;

    /**
     * Only a press while the suggestion box is showing is handled here; presses on templateRv
     * always close it, any other press closes it when it lands above or below the box.
     */
    View.OnTouchListener scrollviewTouchListener = (v, event) -> {
        //下拉联想框显示时，按下点落在它外部或落在templateRv上，则关闭它
        boolean isLocked = dialectialOptionalParentLayout.getVisibility() == View.VISIBLE && (event.getAction() == MotionEvent.ACTION_DOWN);
        if (isLocked) {
            if (v == templateRv) {
                dialectialOptionalParentLayout.setVisibility(View.GONE);
            } else {
                // The box's top and bottom are positions inside the scrolled content, so scrollY
                // is subtracted to compare them with the touch y. Example: top 900 with scrollY
                // 400 becomes 500.
                int scrollY = scrollView.getScrollY();
                int top = dialectialOptionalParentLayout.getTop() - scrollY;
                int bottom = dialectialOptionalParentLayout.getBottom() - scrollY;

                float y = event.getY();
                boolean isOut = y > bottom || y < top;//判断点击事件是否发生在dialectialOptionalParentLayout的外部
                if (isOut || v == templateRv) {
                    dialectialOptionalParentLayout.setVisibility(View.GONE);
                }


            }
        }


        // Returning false leaves the event unconsumed, so scrolling and taps on the touched view
        // still work after the box closes.
        return false;
    };


    TextWatcher dialectialTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            try {
                // Text changes made while the field has no focus do not start a search.
                if (dialectial.hasFocus()) {//输入框有焦点时才搜索
                    String searchStr = charSequence.toString().trim();
                    //搜索联想项
                    searchDialectial(searchStr);
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };//联想词变化

    DialectialAdapter.DialectialInterface dialectialInterface = pos -> {
        // pos must be a valid index into dialectialList.
        String dialectial = dialectialList.get(pos).getDisease();
        // setText fires the dialect watcher while the field still has focus, so the list is
        // cleared and the box hidden only after it.
        PrescribingInstitutionFragment.this.dialectial.setText(dialectial);
        dialectialList.clear();
        dialectialAdapter.notifyDataSetChanged();
        dialectialOptionalParentLayout.setVisibility(View.GONE);
    };

    TextWatcher patientNameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Reads the trimmed field text, so surrounding spaces do not count toward the limit.
            String nNickName = patientNameEt.getText().toString().trim();

            //如果包含中文
            if (StringUtils.isContainChinese(nNickName)) {
                //如果超过15个字符数
                if (nNickName.length() > 15) {
                    //截取总字符数
                    String tempStr = nNickName.substring(0, 15);
                    // Removed before setText, otherwise setText would call this watcher again from
                    // inside itself.
                    patientNameEt.removeTextChangedListener(patientNameTextWatcher);  //首先把监听器去掉，防止陷入死循环
                    //先设置为截取字符
                    patientNameEt.setText(tempStr);
                    //设置选择光标
                    ((EditText) patientNameEt).setSelection(tempStr.length());         //设置末尾选择
                    patientNameEt.addTextChangedListener(patientNameTextWatcher);      //重新添加监听器
                    if (StringUtils.isContainChinese(tempStr)) {
                        //修改内容过滤器，最多15个字符
                        patientNameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                    }
                } else {
                    //修改内容过滤器，最多15个字符
                    patientNameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});

                }

            } else {
                //修改内容过滤器，最多30个字符
                patientNameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});


            }

            checkPatientNameTips(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Outside modes 1 and 6, any edit to the name detaches the previously chosen patient
            // by clearing pid here and in the shared PrescribingSaveData.
            if (current_prescribing != 1 && current_prescribing != 6){
                if (StringUtils.notNull(pid)){
                    pid = "";
                    PrescribingSaveData.getInstance().setPid("");
                }
            }

        }
    };//名字变化

    TextWatcher patientAgeTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String tempString = s.toString().trim();
            String timeUnit = "岁";
            boolean containUnit = tempString.contains(timeUnit);
            // Returns on an empty field or on "岁" alone, leaving the text unchanged.
            if (StringUtils.isNull(tempString.replace(timeUnit, ""))) {
                return;
            }
            // Values above 100 are clamped. Example: "150岁" becomes "100岁"; "35" stays "35" with
            // no unit added.
            int tempSum = Integer.parseInt(tempString.replace(timeUnit, ""));


            // Detached while rewriting the text so setText does not re-enter this method.
            patientAgeEt.removeTextChangedListener(this);
            //取最小值，是一百岁
            int nowSum = Math.min(tempSum, 100);//大于一百岁，为一百岁
            patientAgeEt.setText(String.format("%d%s", nowSum, containUnit ? timeUnit : ""));
            // The cursor goes after the digits, so it sits before "岁" when the unit is present.
            patientAgeEt.setSelection(String.valueOf(nowSum).length());         //设置末尾选择
            patientAgeEt.addTextChangedListener(this);

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Same rule as for the name: outside modes 1 and 6 an age edit clears the chosen
            // patient id.
            if (current_prescribing != 1 && current_prescribing != 6){
                if (StringUtils.notNull(pid)){
                    pid = "";
                    PrescribingSaveData.getInstance().setPid("");
                }
            }

        }
    };//年龄变化


    /**
     * 失去焦点时补上“岁”，0到6岁显示儿童提示
     */
    View.OnFocusChangeListener ageFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (patientAgeEt != null) {
                String nNickName = patientAgeEt.getText().toString().trim();

                if (!hasFocus) {
                    patientAgeEt.removeTextChangedListener(patientAgeTextWatcher);
                    int minAgeNum = 6;
                    if (StringUtils.notNull(nNickName.replace("岁", ""))) {
                        int ageNum = Integer.parseInt(nNickName.replace("岁", ""));

                        // Ages 0 to 6 count as a child and show the child tip; for other ages the
                        // tip area stays open only while the name tip is visible.
                        if (ageNum <= minAgeNum && ageNum >= 0) {
                            patientInfoTipsParent.setVisibility(View.VISIBLE);
                            childTips.setVisibility(View.VISIBLE);
                        } else {
                            childTips.setVisibility(View.GONE);

                            // 姓名提示仍显示时，提示区域保持显示
                            patientInfoTipsParent.setVisibility(nameTips.getVisibility() == View.VISIBLE ?
                                    View.VISIBLE : View.GONE);
                        }
                    }
                    // An empty field becomes just "岁"; the age watcher treats that as empty and
                    // does not parse it.
                    if (!nNickName.contains("岁")) {
                        patientAgeEt.setText(nNickName + "岁");
                    }
                    // The age watcher is detached while "岁" is appended, so the append is neither
                    // re-clamped nor treated as an edit that clears the selected patient id.
                    patientAgeEt.addTextChangedListener(patientAgeTextWatcher);
                }
            }
        }
    };

    TextWatcher remarkTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            int remarkLength = remarkEt.getText().toString().trim().length();
            // The counter counts trimmed text, so leading and trailing spaces do not add to it.
            countTv.setText(remarkLength + "/128");
        }
    };

    TextWatcher totalWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Nothing is computed until a template model exists, or while the field is empty.
            if (tempModel == null) {
                return;
            }
            if (StringUtils.isNull(charSequence.toString().trim()))
                return;
            // The single fee times the count is the basis for the service fee. Example: single fee
            // 30 and count 4 give 120.
            int totalNum = Integer.parseInt(charSequence.toString().trim());
            int pillFee = tempModel.getSignleFee() * totalNum;
            getServiceFee(pillFee);
            getPillFee();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    TextWatcher state45678TextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (StringUtils.isNull(charSequence.toString().trim())) {
                return;
            }
            if (state45678SingleUseEt == null) {
                return;
            }
            int singleCount = Integer.parseInt(charSequence.toString().trim());
            // Detached so that rewriting the text does not re-enter this method.
            state45678SingleUseEt.removeTextChangedListener(this);
            // A count of 0 becomes 1, and writing back the parsed value drops leading zeros, so
            // "05" shows as "5". refreshUsageDay then runs on the normalised value.
            if (singleCount == 0) {
                singleCount = 1;
                state45678SingleUseEt.setText("1");
            } else {
                state45678SingleUseEt.setText(singleCount + "");
            }
            state45678SingleUseEt.setSelection(String.valueOf(singleCount).length());         //设置末尾选择
            state45678SingleUseEt.addTextChangedListener(this);
            refreshUsageDay();

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    View.OnFocusChangeListener totalCountFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            TotalNumModel totalNumModel = null;
            if (tempModel != null && tempModel.getSupplier() != null) {
                // External-use prescriptions take their own count limits when the supplier
                // provides them; all others use the general limits.
                if (is_external != 0 && tempModel.getSupplier().getWy_totle_num() != null) {
                    //外敷处方有单独的数量限制
                    totalNumModel = tempModel.getSupplier().getWy_totle_num();
                } else {
                    //其余情况使用通用的数量限制
                    totalNumModel = tempModel.getSupplier().getTotle_num();
                }
            }

            //失去焦点且有开方数量限制时校验
            if (!b && totalCountEt != null && tempModel != null && tempModel.getSupplier() != null && totalNumModel != null) {

                String totalCount = totalCountEt.getText().toString().trim();
                if (StringUtils.isNull(totalCount)) {
                    //数量框为空时，状态4默认是1，其余为默认数量
                    totalCountEt.setText(tempModel.getSupplier().getState() == 4 ?
                            "1" : String.valueOf(totalNumModel.getDefault_num()));
                    return;
                }


                int dTotalCount = Integer.parseInt(totalCount);
                int totalNum = totalNumModel.getMin();
                int maxNum = totalNumModel.getMax();

                //如果开方数量不在设置范围内则提示
                if (dTotalCount < totalNum || dTotalCount > maxNum) {
                    String showTip = "开方剂量应在" + totalNum + "剂～" + maxNum + "剂之间";
                    showToast(showTip);
                    //处方默认数量重新设置
                    totalCountEt.setText(tempModel.getSupplier().getState() == 4 ?
                            "1" : String.valueOf(totalNumModel.getDefault_num()));
                    return;
                }

                // Only state 1 checks the brew type: brew_flag 2 is compared with the dj default
                // and 1 with the zj default, and a smaller count resets brew_flag to 0 and
                // refreshes the pack text instead of showing the minimum-count tip.
                if (tempModel.getSupplier().getState() == 1) {
                    //数量低于当前剂型的默认数量时重置剂型
                    if (brew_flag == 2 && Integer.parseInt(totalCount) < tempModel.getSupplier().getDefault_totle_num().getDj() ||
                            brew_flag == 1 && Integer.parseInt(totalCount) < tempModel.getSupplier().getDefault_totle_num().getZj()) {
                        brew_flag = 0;
                        refreshBrewPackTvInfo();

                        return;
                    }
                    String showMsg = minTotalNumTip();
                    if (StringUtils.notNull(showMsg)) {
                        showToast(showMsg);
                    }


                    return;
                }
            }
        }
    };


}
