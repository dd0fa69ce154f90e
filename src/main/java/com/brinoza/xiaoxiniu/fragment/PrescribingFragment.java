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

import cc.shinichi.library.ImagePreview;
import com.gyy.common.utils.StringUtils;
import com.lihang.ShadowLayout;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.adapter.DialectialAdapter;
import com.brinoza.xiaoxiniu.adapter.FuliaoAdapter;
import com.brinoza.xiaoxiniu.adapter.PatentTemplateAdapter;
import com.brinoza.xiaoxiniu.adapter.PrescribingDrugAdapter;
import com.brinoza.xiaoxiniu.adapter.ShowImageAdapter;
import com.brinoza.xiaoxiniu.application.PrescribingSaveData;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.AuxiliaryModel;
import com.brinoza.xiaoxiniu.bean.DialectialOptionalModel;
import com.brinoza.xiaoxiniu.bean.LabelModel;
import com.brinoza.xiaoxiniu.bean.Medicals;
import com.brinoza.xiaoxiniu.bean.PackModel;
import com.brinoza.xiaoxiniu.bean.RangeModel;
import com.brinoza.xiaoxiniu.bean.TempPrescribingModel;
import com.brinoza.xiaoxiniu.bean.UploadModel;
import com.brinoza.xiaoxiniu.view.dialog.ChooseDrugTypeDialog;
import java.util.List;

public class PrescribingFragment extends BaseFragment {

    /**
     * This is static, so every instance shares it and it lasts as long as the process, not just
     * the fragment.
     */
    public static String SAVE_NAME = "";
    private ChooseDrugTypeDialog chooseDrugTypeDialog;
    private int brew_flag;
    private int tmpid;
    private int pack_value;
    private int consultation_id;
    private int auth_id;
    private int auth_state = 1;
    /**
     * This is also static and shared by all instances of this fragment.
     */
    public static boolean restoreUseInfo = false;

    private String pid = "";
    private String nickname = "";
    private int patientSex = 0;
    private String patientAge = "";
    private String mobile = "";
    private int serviceFeeScale = -1;
    /**
     * The value 2 is the default mode. In modes 1 and 6, name or age edits keep the selected pid.
     */
    private int current_prescribing = 2;
    private boolean isFast = false; // 是否为加急处方
    private boolean isConfirmFirstLoad = false;
    private String beforeDrugTypeName = "";
    private int medicalFlag;

    private int is_external = 0;
    private int nsw_type = 15;
    int djMinAmount = 0;
    int zjMinAmount = 0;
    private String order_no;

    List<Medicals> templateList;
    List<Medicals> patentTemplateList;
    List<RangeModel> serviceFeeList;
    List<LabelModel> methodList;//用法列表
    List<LabelModel> labelList;// 用法指示列表
    List<PackModel> packageList;
    List<String> signleList;

    List<AuxiliaryModel> fuliaoList;// 辅料

    private TempPrescribingModel tempModel;

    String doctorFee = "";

    private ShowImageAdapter picAuthAdapter;
    List<UploadModel> picAuthImgs;

    private PrescribingDrugAdapter prescribingDrugAdapter;

    private PatentTemplateAdapter patentTemplateAdapter;

    private FuliaoAdapter fuliaoAdapter;

    private DialectialAdapter dialectialAdapter;
    List<DialectialOptionalModel> dialectialList;

    private int print_set ; //打印小票开关

    @BindView(R.id.patient_info_tv)
    TextView patientInfo; // 患者信息
    @BindView(R.id.doctor_info)
    TextView doctorInfo; // 医生信息
    @BindView(R.id.drug_store_name)
    TextView drugStoreName; // 药店信息

    @BindView(R.id.btn_change_service_fee)
    TextView changeServiceFeeBtn;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.drug_type_icon)
    View drugTypeIcon;
    @BindView(R.id.use_type_name)
    TextView useTypeName;
    @BindView(R.id.diagnose_et)
    EditText diagnose;
    @BindView(R.id.pic_auth_parent)
    LinearLayout picAuthParent;
    @BindView(R.id.pic_auth_doctor_info_parent)
    LinearLayout picAuthDoctorInfoParent;
    @BindView(R.id.pic_auth_action_parent)
    LinearLayout picAuthActionParent; // 操作按钮界面
    @BindView(R.id.pic_auth_rv)
    RecyclerView picAuthRv; // 处方图片
    @BindView(R.id.pic_auth_notes)
    TextView picAuthNotes; // 处方审核失败备注
    @BindView(R.id.pic_auth_notes_parent)
    LinearLayout picAuthNotesParent;
    @BindView(R.id.concentrate_parent_layout)
    RelativeLayout concentrateParentLayout;
    @BindView(R.id.concentrate_honey_btn)
    TextView concentrateHoneyBtn;
    @BindView(R.id.concentrate_water_btn)
    TextView concentrateWaterBtn;

    //外贴
    @BindView(R.id.external_btn)
    TextView externalBtn;
    //口服
    @BindView(R.id.oral_btn)
    TextView oralBtn;

    @BindView(R.id.hide_btn)
    TextView hideBtn;
    @BindView(R.id.visible_btn)
    TextView visibleBtn;
    //药品模板
    @BindView(R.id.template_rv)
    RecyclerView templateRv;
    //疾病信息
    @BindView(R.id.dialectics_parent_layout)
    LinearLayout dialecticsParentLayout;
    @BindView(R.id.dialectial_optional_rv)
    RecyclerView dialectialOptionalRv;
    @BindView(R.id.dialectial_optional_parent_layout)
    ShadowLayout dialectialOptionalParentLayout;
    @BindView(R.id.dialectics_et)
    EditText dialectial;
    @BindView(R.id.focus_ll)
    LinearLayout focusLl;
    @BindView(R.id.gaofang_tips_tv)
    TextView gaofangTipsTv;

    private int content_flag;
    @BindView(R.id.patient_info_parent)
    LinearLayout patientInfoParent; // 整个框架
    @BindView(R.id.patient_name_et) // 姓名
    EditText patientNameEt;
    @BindView(R.id.patient_age_et)
    EditText patientAgeEt;
    @BindView(R.id.patient_sex_tv)
    TextView patientSexTv;
    @BindView(R.id.common_patient_parent)
    LinearLayout commonPatientParent;
    @BindView(R.id.btn_select_patient)
    TextView btnSelectPatient; // 选择患者
    @BindView(R.id.phone_num_et)
    EditText phoneNumEt;

    @BindView(R.id.patient_info_edit_layout) // 修改患者信息框架
    LinearLayout patientInfoEditLayout;
    @BindView(R.id.patient_info_tips_parent)
    LinearLayout patientInfoTipsParent;
    @BindView(R.id.name_tips)
    TextView nameTips;
    @BindView(R.id.child_tips)
    TextView childTips;


    @BindView(R.id.phone_prescribing_ll)
    LinearLayout phonePrescribingLl;


    @BindView(R.id.drug_usage_parent_layout)
    RelativeLayout drugUsageParentLayout;
    @BindView(R.id.fee_detail_parent)
    LinearLayout feeDetailParent;
    @BindView(R.id.btn_fee_detail_arrow)
    View btnFeeDetailArrow;
    @BindView(R.id.btn_fee_detail_tv)
    TextView btnFeeDetailTv;
    //总金额
    @BindView(R.id.drug_total_fee_layout)
    LinearLayout drugTotalFeeLayout;
    @BindView(R.id.drug_doctor_fee_ll)
    RelativeLayout drugDoctorFeeLl;
    @BindView(R.id.doctor_fee_tv)
    TextView doctorFeeTv;
    @BindView(R.id.service_fee_tv)
    TextView serviceFee;
    @BindView(R.id.total_money_tv)
    TextView totalMoney;
    @BindView(R.id.drug_fee_tv)
    TextView drugFee;
    @BindView(R.id.drug_total_fee_tv)
    TextView drugTotalFee;
    @BindView(R.id.total_count_et)
    EditText totalCountEt;
    @BindView(R.id.total_count_unit_tv) // 每付单位
    TextView totalCountUnitTv;
    @BindView(R.id.method_parent_layout)
    RelativeLayout methodParentLayout;
    @BindView(R.id.method_tv)
    TextView methodTv;
    @BindView(R.id.count_tv)
    TextView countTv;
    @BindView(R.id.dot_tv)
    TextView dotTv;
    @BindView(R.id.bout_count_tv)
    TextView boutCountTv;
    @BindView(R.id.brew_title)
    TextView brewTitle;
    @BindView(R.id.brew_pack_tv)
    TextView brewPackTv;
    @BindView(R.id.brew_falg_layout)
    RelativeLayout brewFalgLayout;
    @BindView(R.id.bout_count_layout)
    LinearLayout boutCountLayout;
    @BindView(R.id.state45678_single_layout)
    LinearLayout state45678SingleLayout;
    @BindView(R.id.day_count_tv)
    TextView dayCountTv;
    @BindView(R.id.day_count_unit)
    TextView dayCountUnit;
    @BindView(R.id.state45678_single_use_et)
    EditText state45678SingleUseEt;
    @BindView(R.id.state45678_single_use_name_tv)
    TextView state45678SingleUseTv;
    @BindView(R.id.state45678_single_unit_tv)
    TextView state45678SingleUnitTv;
    //禁忌症相关
    @BindView(R.id.taboo_parent_layout)
    RelativeLayout tabooParentLayout;
    @BindView(R.id.taboo_tv)
    TextView tabooTv;
    //预计发货时间
    @BindView(R.id.predict_tv)
    TextView predictTv;
    @BindView(R.id.notice_time_length)
    TextView noticeTimeLength;
    @BindView(R.id.make_fee_layout)
    RelativeLayout makeFeeLayout;
    @BindView(R.id.make_fee_tv)
    TextView makeFeeTv;
    @BindView(R.id.management_fee_layout)
    RelativeLayout managementFeeLayout;
    @BindView(R.id.management_fee_tv)
    TextView managementFeeTv;
    //备注
    @BindView(R.id.remark_et)
    EditText remarkEt;
    @BindView(R.id.patent_other_parent_layout)
    LinearLayout patentOtherParentLayout;
    @BindView(R.id.tips_message)
    TextView tipsMessage;
    //辅料
    @BindView(R.id.factory_remark_tv)
    TextView factoryRemarkTv;
    @BindView(R.id.fuliao_ll)
    LinearLayout fuliaoLl;
    @BindView(R.id.fuliao_rv)
    RecyclerView fuliaoRv;
    @BindView(R.id.other_site_patent_layout)
    LinearLayout otherSitePatentLayout;
    @BindView(R.id.patent_template_rv)
    RecyclerView patentTemplateRv;

    @BindView(R.id.sign_tip)
    View signTip;
    @BindView(R.id.sign_show_parent)
    ConstraintLayout signShowParent;
    @BindView(R.id.sign_show_iv)
    ImageView signShowIv;

    @BindView(R.id.submit_btn)
    TextView submitBtn;

    @BindView(R.id.total_money_name_tv)
    TextView totalMoneyNameTv;              //总计/合计

    @BindView(R.id.yiqing_tip_parent)
    LinearLayout yiqingTipParent;
    @BindView(R.id.yiqing_tip_tv)
    TextView yiqingTipTv;
    @BindView(R.id.print_open_btn)
    TextView printOpenBtn;
    @BindView(R.id.print_close_btn)
    TextView printCloseBtn;

    // 点击候选框以外的区域时隐藏疾病候选框
    View.OnTouchListener scrollviewTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // This only reacts to the first finger-down while the candidate box is showing. Later
            // move and up events pass through.
            if (dialectialOptionalParentLayout.getVisibility() == View.VISIBLE && event.getAction() == MotionEvent.ACTION_DOWN) {
                // A touch on the template list has coordinates relative to that list, so it is not
                // compared with the bounds. The candidate box is simply hidden.
                if (v == templateRv) {
                    dialectialOptionalParentLayout.setVisibility(View.GONE);
                } else {
                    // Top and bottom are in the scroll content's coordinates. Subtracting scrollY
                    // moves them into the visible frame so they can be compared with event.getY().
                    // This only holds when v is the scroll view itself.
                    int scrollY = scrollView.getScrollY();
                    int top = dialectialOptionalParentLayout.getTop() - scrollY;
                    int bottom = dialectialOptionalParentLayout.getBottom() - scrollY;

                    float y = event.getY();
                    if (y > bottom || y < top  ||  v == templateRv) {
                        dialectialOptionalParentLayout.setVisibility(View.GONE);
                    }
                }
            }
            // Returning false leaves the touch unconsumed, so scrolling and clicks still work
            // after the box is hidden.
            return false;
        }
    };

    //输入框listener
    TextWatcher dialectialTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            try {
                // Only text changes made while the field has focus start a search. Text set while
                // the field is unfocused does not. Any exception from the search is swallowed and
                // the field keeps working.
                if (dialectial.hasFocus()) {
                    searchDialectial(s.toString().trim()); // 找到相关的疾病信息
                }
            } catch (Exception e) {

            }
        }
        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    DialectialAdapter.DialectialInterface dialectialInterface = new DialectialAdapter.DialectialInterface() {
        @Override
        public void onItemClickListener(int position) {
            // The name must be read before the list is cleared, because the position is no longer
            // valid once the list is empty.
            String name = dialectialList.get(position).getDisease();
            dialectial.setText(name);
            dialectialList.clear();
            dialectialAdapter.notifyDataSetChanged();
            dialectialOptionalParentLayout.setVisibility(View.GONE);
        }
    };


    ShowImageAdapter.LabelInterface picAuthInterface = new ShowImageAdapter.LabelInterface() {
        @Override
        public void onItemClickListener(int position) {
            // The position indexes picAuthImgs, so the adapter must show that same list in the
            // same order.
            ImagePreview.getInstance().setContext(mActivity).setImage(picAuthImgs.get(position).getImg_url()).start();
        }
    };
    //患者姓名输入监听器
    TextWatcher patientNameTextWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String s2 = patientNameEt.getText().toString().trim();
            if (StringUtils.isContainChinese(s2)) { // 汉字算两个
                if (s2.length() > 15) {
                    String newStr = s2.substring(0, 15);

                    // The same detach and reattach around setText prevents this watcher from
                    // re-entering itself. A name containing any Chinese character is cut to its
                    // first 15 characters. A name of 20 characters with one Chinese character
                    // keeps characters 1 to 15.
                    patientNameEt.removeTextChangedListener(patientNameTextWatcher);

                    patientNameEt.setText(newStr);
                    patientNameEt.setSelection(newStr.length());

                    patientNameEt.addTextChangedListener(patientNameTextWatcher);

                    boolean isContainChinese = StringUtils.isContainChinese(newStr);
                    if (isContainChinese) {
                        patientNameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                    }
                } else {
                    patientNameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                }
            } else {
                // With no Chinese characters the limit is 30 characters. With any Chinese
                // character it is 15, because each one counts as two.
                patientNameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            }
            checkPatientNameTips(s.toString());
        }

        public void afterTextChanged(Editable s) {
            // Editing the name detaches the form from the chosen patient, so pid is cleared here
            // and in the shared save data. This happens in every mode except 1 and 6, where pid is
            // kept.
            if (current_prescribing != 1 && current_prescribing != 6)
                if (StringUtils.notNull(pid)) {
                    pid = "";
                    PrescribingSaveData.getInstance().setPid(pid);
                }
        }
    };

    TextWatcher patientAgeTextWatcher = new TextWatcher() { // 年龄限制在100以内

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String newStr = s.toString().trim();
            boolean isContainSuis = newStr.contains("岁");
            String age = newStr.replace("岁", "");
            if (StringUtils.isNull(age))
                return;
            int c = Integer.parseInt(age);
            // The watcher removes itself before rewriting the text, or setText would call
            // onTextChanged again and recurse. The value is capped at 100 and any "岁" is kept, so
            // "150岁" becomes "100岁". The cursor goes after the digits, before the "岁".
            patientAgeEt.removeTextChangedListener(this);
            c = Math.min(c, 100);
            patientAgeEt.setText(String.format("%d%s", c, isContainSuis ? "岁" : ""));
            patientAgeEt.setSelection(String.valueOf(c).length());
            patientAgeEt.addTextChangedListener(this);
        }

        public void afterTextChanged(Editable s) {
            // This follows the same rule as the name field: an age edit clears pid outside modes 1
            // and 6.
            if (current_prescribing != 1 && current_prescribing != 6)
                if (StringUtils.notNull(pid)) {
                    //清空自带的常用处方患者信息

                    pid = "";
                    PrescribingSaveData.getInstance().setPid(pid);
                }

        }
    };


    View.OnFocusChangeListener ageFocusChangeListener=new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            // The bound field may be null when focus changes after the views are gone.
            if (patientAgeEt==null)
                return;
            String ageStr = patientAgeEt.getText().toString().trim();

            // This only runs when focus is lost, so the suffix and the tips never change while the
            // user is typing.
            if (hasFocus)
                return;
            //失去焦点 添加"岁"
            patientAgeEt.removeTextChangedListener(patientAgeTextWatcher);
            if (StringUtils.notNull(ageStr.replace("岁", ""))) {
                int ages = Integer.parseInt(ageStr.replace("岁", ""));
                // Ages 0 to 6 show the child tip. Otherwise the tip container stays visible only
                // while the name tip is visible.
                if (ages <= 6&&ages>=0) {
                    patientInfoTipsParent.setVisibility(View.VISIBLE);
                    childTips.setVisibility(View.VISIBLE);

                } else {
                    childTips.setVisibility(View.GONE);
                    patientInfoTipsParent.setVisibility(nameTips.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                }
            }
            if (!ageStr.contains("岁"))
                patientAgeEt.setText(ageStr + "岁");
            patientAgeEt.addTextChangedListener(patientAgeTextWatcher);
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
            // The counter counts the trimmed text, so "  ab " shows "2/128".
            countTv.setText(remarkEt.getText().toString().trim().length() + "/128");
        }
    };

    TextWatcher totalWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Nothing is recalculated until tempModel is loaded or while the field is empty, for
            // example while the user deletes every digit.
            if (tempModel ==null)
                return;
            if (StringUtils.isNull(s.toString().trim())) {
                return;
            }

            // The total is the per-unit fee times the count. With a per-unit fee of 30 and a count
            // of 7, getServiceFee receives 210. The pill fee is then recalculated.
            int total = Integer.parseInt(s.toString().trim());
            int totalDrugFee = tempModel.getSignleFee() * total;
            getServiceFee(totalDrugFee);
            getPillFee();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    TextWatcher state45678TextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (StringUtils.isNull(s.toString().trim()))
                return;
            if (state45678SingleUseEt == null)
                return;
            int count2 = Integer.parseInt(s.toString().trim());
            // The watcher is removed before the rewrite to avoid recursion. It is re-added before
            // refreshUsageDay so later edits are caught.
            state45678SingleUseEt.removeTextChangedListener(this);
            // Zero becomes 1, so the single-use amount is never below 1. Writing the parsed number
            // back also drops leading zeros, so "05" becomes "5".
            if (count2 == 0) {
                count2 =1;
                state45678SingleUseEt.setText("1");
            }else{
                state45678SingleUseEt.setText(count2 + "");
            }
            state45678SingleUseEt.setSelection(String.valueOf(count2).length());
            state45678SingleUseEt.addTextChangedListener(this);
            refreshUsageDay();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

}
