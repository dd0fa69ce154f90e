/*
 * Builds, saves and submits one institution prescription. initPrescribingInfo picks a SAVE_NAME
 * for the current mode, loads the PrescribingSaveData draft stored under it, and requests a
 * template into tempModel. initTempInfo then shapes the layout by supplier state, and
 * initPrescribingData fills each field, preferring draft values. Watchers, focus listeners and
 * pickers normalize name, age, counts and fees as the user edits. onPause or hiding writes the
 * form back unless isClear is set. Submitting runs the showConfirmDialog checks, then posts a face
 * or case order, sometimes after a password or certificate check; state 9 orders are then signed
 * with BJCASDK.
 */
package com.brinoza.xiaoxiniu.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.gyy.common.pickerview.OptionsPickerView;
import com.gyy.common.utils.FileUtils;
import com.gyy.common.utils.SPUtils;
import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.ToastUtil;
import com.gyy.common.utils.Util;
import com.gyy.common.view.PasswordDialog;
import com.gyy.common.view.WrapContentLinearLayoutManager;
import com.lihang.ShadowLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.activity.CheckinPatientActivity;
import com.brinoza.xiaoxiniu.activity.EditDrugInstitutionActivity;
import com.brinoza.xiaoxiniu.activity.FactoryRemarkActivity;
import com.brinoza.xiaoxiniu.activity.FeeDetailActivity;
import com.brinoza.xiaoxiniu.activity.MainActivity;
import com.brinoza.xiaoxiniu.activity.NotificationToChatActivity;
import com.brinoza.xiaoxiniu.activity.OrderDetailActivity;
import com.brinoza.xiaoxiniu.activity.RecordSupplementActivity;
import com.brinoza.xiaoxiniu.activity.ServicePasswordActivity;
import com.brinoza.xiaoxiniu.activity.YwxVerifyFailActivity;
import com.brinoza.xiaoxiniu.adapter.DialectialAdapter;
import com.brinoza.xiaoxiniu.adapter.FuliaoAdapter;
import com.brinoza.xiaoxiniu.adapter.PatentTemplateAdapter;
import com.brinoza.xiaoxiniu.adapter.PrescribingDrugAdapter;
import com.brinoza.xiaoxiniu.application.PrescribingSaveData;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.AuxiliaryModel;
import com.brinoza.xiaoxiniu.bean.ChangeDrugTypeModel;
import com.brinoza.xiaoxiniu.bean.CommonTabooModel;
import com.brinoza.xiaoxiniu.bean.DayNumModel;
import com.brinoza.xiaoxiniu.bean.DialectialOptionalModel;
import com.brinoza.xiaoxiniu.bean.InstitutionDrugTypeModel;
import com.brinoza.xiaoxiniu.bean.LabelModel;
import com.brinoza.xiaoxiniu.bean.Medicals;
import com.brinoza.xiaoxiniu.bean.OrderDetailModel;
import com.brinoza.xiaoxiniu.bean.PackModel;
import com.brinoza.xiaoxiniu.bean.PatientInfoModel;
import com.brinoza.xiaoxiniu.bean.PlasterFeeModel;
import com.brinoza.xiaoxiniu.bean.RangeModel;
import com.brinoza.xiaoxiniu.bean.ServiceFeeModel;
import com.brinoza.xiaoxiniu.bean.SingleNumModel;
import com.brinoza.xiaoxiniu.bean.Supplier;
import com.brinoza.xiaoxiniu.bean.TempPrescribingModel;
import com.brinoza.xiaoxiniu.bean.TotalNumModel;
import com.brinoza.xiaoxiniu.bean.UploadModel;
import com.brinoza.xiaoxiniu.bean.YwxUserInfoModel;
import com.brinoza.xiaoxiniu.bean.callback.DecryptStringCallback;
import com.brinoza.xiaoxiniu.bean.callback.ModelCallback;
import com.brinoza.xiaoxiniu.bean.callback.StringCallback;
import com.brinoza.xiaoxiniu.database.commontaboo.InsertTabooAsyncTask;
import com.brinoza.xiaoxiniu.database.commontaboo.TabooDataBase;
import com.brinoza.xiaoxiniu.database.dialectialoptional.DialectialOptionalDataBase;
import com.brinoza.xiaoxiniu.database.dialectialoptional.QuerySearchAsyncTask;
import com.brinoza.xiaoxiniu.database.patentmedicine.PatentMedicineDataBase;
import com.brinoza.xiaoxiniu.security.SecurityUtils;
import com.brinoza.xiaoxiniu.util.CommonUtils;
import com.brinoza.xiaoxiniu.view.CustomWebView;
import com.brinoza.xiaoxiniu.view.dialog.ChangeTipDialog;
import com.brinoza.xiaoxiniu.view.dialog.CommonRecyclerSelectDialog;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;
import com.brinoza.xiaoxiniu.view.dialog.DoctorSignDialog;
import com.brinoza.xiaoxiniu.view.dialog.FeaturesGuideDialog;
import com.brinoza.xiaoxiniu.view.dialog.InputDialog;
import com.brinoza.xiaoxiniu.view.dialog.InstitutionChooseDrugTypeDialog;
import com.brinoza.xiaoxiniu.view.dialog.MaxOverweightTipsDialog;
import com.brinoza.xiaoxiniu.view.dialog.MethodChooseDialog;
import com.brinoza.xiaoxiniu.view.dialog.OverweightTipsDialog;
import com.brinoza.xiaoxiniu.view.dialog.SignComfirmDialog;
import com.brinoza.xiaoxiniu.view.dialog.SiteNoticeTimeLengthDialog;
import com.brinoza.xiaoxiniu.view.dialog.TabooSelectDialog;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Prescribing form for an institution. Views are bound through ButterKnife; the watchers and
 * listeners below keep the name, age, counts and fees consistent while the user types.
 *
 * Collects the prescription form, validates it per supplier state, and then routes to direct
 * submit, the password step, or the certificate check.
 *
 * Prescription form screen. Each field is filled from the saved draft in PrescribingSaveData when
 * it holds a value, and otherwise from the template in tempModel.
 *
 * Fragment that collects patient details and usage settings for one prescription and writes them
 * into the shared PrescribingSaveData under SAVE_NAME. Many branches key off the supplier state
 * and current_prescribing.
 *
 * 开方 （机构）
 */
public class PrescribingInstitutionFragment extends BaseFragment {

    /**
     * Editable only outside modes 1 and 6. In those two modes initData hides the edit row and
     * shows the read-only patientInfo line, and saveData stores nickname instead of this field's
     * text. patientNameTextWatcher is detached while initPrescribingData writes the stored name,
     * so loading a name does not reset its filter or drop pid.
     */
    @BindView(R.id.patient_name_et)
    EditText patientNameEt;        		//姓名
    //性别
    @BindView(R.id.patient_sex_tv)
    TextView patientSexTv;//患者性别
    /**
     * Made visible when the parsed age lies between 0 and 6 inclusive, by ageFocusChangeListener
     * on blur and by initPrescribingData on load. It shares patientInfoTipsParent with nameTips,
     * so each place that hides one tip keeps the parent visible while the other tip is still
     * shown.
     */
    @BindView(R.id.child_tips)
        //儿童
    TextView childTips;
    /**
     * Holds digits, optionally followed by 岁. Every reader in this class strips 岁 before parsing
     * or sending the value. patientAgeTextWatcher caps the number at 100, and the blur listener
     * appends the unit again.
     */
    @BindView(R.id.patient_age_et)
    EditText patientAgeEt;          		//年龄
    /**
     * Read-only summary of name, gender and age separated by four spaces. getPatientInfo fills it
     * in modes 1 and 6, and initTempInfo fills it when the template carries a nickname.
     */
    @BindView(R.id.patient_info_tv)
    TextView patientInfo;
    @BindView(R.id.patient_info_edit_layout)
    LinearLayout patientInfoEditLayout;
    @BindView(R.id.patient_info_parent)
    LinearLayout patientInfoParent;
    @BindView(R.id.patient_info_tips_parent)
    LinearLayout patientInfoTipsParent;
    /**
     * Text written by refreshBrewPackTvInfo. It holds the name of the selected or default package
     * for the current usage. In state 1 that name is prefixed with the brew recommendation chosen
     * through brew_flag.
     */
    @BindView(R.id.brew_pack_tv)
    TextView brewPackTv;
    @BindView(R.id.brew_title)
    TextView brewTitle;
    //一天几次
    @BindView(R.id.day_count_tv)
    TextView dayCountTv;//使用总天数
    /**
     * initTempInfo sets it to 次 for states 4 to 8 and 13, and to 剂 for the other non-9 states.
     * packageRefreshUsageInfo hides it together with dayCountTv for state 8 packages whose
     * usage_state is 4.
     */
    @BindView(R.id.day_count_unit)
    TextView dayCountUnit;
    @BindView(R.id.brew_falg_layout)
    RelativeLayout brewFalgLayout;
    /**
     * Bag-count picker, visible for states 1 and the non-listed states, and hidden for states 4 to
     * 8 and 13. For states 1 to 3 its text is what submit and saveDraft send as signle_num, while
     * day_num is sent as a fixed 1.
     */
    @BindView(R.id.bout_count_tv)
    TextView boutCountTv;					//几煮
    @BindView(R.id.bout_count_layout)
    LinearLayout boutCountLayout;
    @BindView(R.id.dialectics_parent_layout)
    LinearLayout dialecticsParentLayout;
    /**
     * Dose count. totalWatcher requests new fees on each non-empty edit, and
     * totalCountFocusListener range-checks the value on blur. In state 4 editing is switched off
     * through Util.editTextable and initPrescribingData writes 1. Several methods parse it with
     * Integer.parseInt.
     */
    @BindView(R.id.total_count_et)
    EditText totalCountEt;					//共几付
    @BindView(R.id.total_count_unit_tv)
    TextView totalCountUnitTv;
    /**
     * Shows the trimmed remark length over 128, kept current by remarkTextWatcher.
     */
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
    /**
     * Filled from the draft's pharmacy_notes. FactoryRemarkActivity is opened with its current
     * text, and submit and saveDraft send the text as pharmacy_notes.
     */
    @BindView(R.id.factory_remark_tv)
    TextView factoryRemarkTv;          		//给工厂的备注
    /**
     * For state 9 refreshMoney writes the total fee here. For other states it writes an expression
     * of the form price*count=total.
     */
    @BindView(R.id.drug_fee_tv)
    TextView drugFee;//总配药费
    @BindView(R.id.gaofang_tips_tv)
    TextView gaofangTipsTv;
    /**
     * Label of the chosen service fee. submit, saveDraft and refreshMoney read the amount back
     * from this text through StringUtils.moneyToNum, so the label also serves as the stored value.
     */
    @BindView(R.id.service_fee_tv)
    TextView serviceFee;//服务费
    @BindView(R.id.btn_change_service_fee)
    TextView changeServiceFeeBtn;
    @BindView(R.id.management_fee_tv)
    TextView managementFeeTv;//运营管理费用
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
    /**
     * Shows 免费 when the fee is 0, otherwise the formatted fee. saveData and the submit paths turn
     * 免费 back into "0" before converting the text with moneyToNum.
     */
    @BindView(R.id.doctor_fee_tv)
    TextView doctorFeeTv;       			//医生费用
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
    /**
     * Label of the follow-up period chosen in CommonUtils. The value sent as follow_sheet_days
     * comes from CommonUtils.getCurrentNoticeTimeData, not from this text.
     */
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
    /**
     * Visible only in states 1 and 2. It needs at least one herb whose amount exceeds routine_max,
     * and the login type must differ from the constant compared in initTempInfo.
     */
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
    /**
     * Per-dose row used by states 4 to 8 and 13. It is hidden for states 1 and the remaining non-9
     * states, and for state 8 packages whose usage_state is 4.
     */
    @BindView(R.id.state45678_single_layout)
    LinearLayout state45678SingleLayout;
    /**
     * state45678TextWatcher rewrites 0 as 1, and the focus listener fills an empty field with 1 on
     * blur. Submit also refuses an empty value in the states that use this field.
     */
    @BindView(R.id.state45678_single_use_et)
    EditText state45678SingleUseEt;					//一次几袋
    @BindView(R.id.state45678_single_unit_tv)
    TextView state45678SingleUnitTv;
    @BindView(R.id.state45678_single_use_name_tv)
    TextView state45678SingleUseTv;
    @BindView(R.id.remark_et)
    EditText remarkEt;							//服药医嘱
    @BindView(R.id.fee_detail_parent)
    LinearLayout feeDetailParent;
    @BindView(R.id.common_patient_parent)
    LinearLayout commonPatientParent;
    @BindView(R.id.btn_select_patient)
    TextView btnSelectPatient;
    /**
     * showConfirmDialog requires at least 2 trimmed characters here before any other prescription
     * check runs.
     */
    @BindView(R.id.diagnose_et)
    EditText diagnose;							//诊断
    /**
     * Shown, validated and submitted only when the doctor type is 0; other doctor types send an
     * empty string. dialectialTextWatcher feeds the suggestion box from this field.
     */
    @BindView(R.id.dialectics_et)
    EditText dialectial;							//证型
    /**
     * Suggestion box whose top margin is set to the bottom of dialecticsParentLayout on each
     * result. It is hidden by a press outside it, by a press on templateRv, by picking an item, by
     * an empty query, and in onPause.
     */
    @BindView(R.id.dialectial_optional_parent_layout)
    ShadowLayout dialectialOptionalParentLayout;
    @BindView(R.id.dialectial_optional_rv)
    RecyclerView dialectialOptionalRv;
    @BindView(R.id.drug_type_icon)
    View drugTypeIcon;
    @BindView(R.id.drug_usage_parent_layout)
    RelativeLayout drugUsageParentLayout;
    //视图id
    @BindView(R.id.focus_ll)
    LinearLayout focusLl;						//用为获取焦点控制键盘隐藏
    /**
     * Auxiliary-material row, made visible by initTempInfo only in state 4. Only state 4 sends the
     * auxiliary_v2 string built from it.
     */
    @BindView(R.id.fuliao_ll)
    LinearLayout fuliaoLl;
    @BindView(R.id.fuliao_rv)
    RecyclerView fuliaoRv;
    @BindView(R.id.hide_btn)
    TextView hideBtn;
    @BindView(R.id.method_tv)
    TextView methodTv;
    /**
     * Lists the medicines of state 9, while templateRv lists the herbs of other states.
     * initTempInfo shows at most one of the two, and only when its list is non-empty.
     */
    @BindView(R.id.patent_template_rv)
    RecyclerView patentTemplateRv;
    /**
     * Visible and required only in modes 3 and 7. There the number must be non-empty and pass
     * StringUtils.isPhoneNum before submit continues.
     */
    @BindView(R.id.phone_num_et)
    EditText phoneNumEt;							//电话号码
    @BindView(R.id.phone_prescribing_ll)
    LinearLayout phonePrescribingLl;
    @BindView(R.id.predict_tv)
    TextView predictTv;
    /**
     * refreshStoreInfo makes it unclickable and pale while the supplier has suspend_order set to
     * 1. It restores the red background and clickability otherwise.
     */
    @BindView(R.id.submit_btn)
    TextView submitBtn;
    /**
     * Comma-joined names of the selected taboo labels. showTabooDialog writes it, and
     * initPrescribingData rebuilds it from the draft's abstain text.
     */
    @BindView(R.id.taboo_tv)
    TextView tabooTv;          			//禁忌提示
    /**
     * Two-column grid of herbs. scrollviewTouchListener is also attached here, so a press on the
     * grid closes an open suggestion box.
     */
    @BindView(R.id.template_rv)
    RecyclerView templateRv;
    @BindView(R.id.visible_btn)
    TextView visibleBtn;


    /**
     * Template returned by getPrescribing or getFacePrescribing and replaced on each reload. Most
     * methods read tempModel.getSupplier() directly, so they expect a loaded template with a
     * supplier.
     */
    private TempPrescribingModel tempModel;                 //病例数据 用于传参
    /**
     * Taken from the arguments. submitOrder sends it only when it is non-empty.
     */
    private String order_no;
    /**
     * refreshBrewPackTvInfo shows 推荐自煎 for 1 and 推荐代煎 for 2, and nothing for 0. In state 1 a count
     * below the matching minimum, or a missing dj minimum for 2, resets it to 0.
     */
    private int brew_flag = 0;// 1是标注
    // 	1是打印
    private int print_set = 0; //打印
    /**
     * The hide and show buttons set it to 0 and 1. initContentFlagInfo highlights a button only
     * for those two values.
     */
    private int content_flag = 0;// 	1是省制改菌，2是普制改菌
    /**
     * -1 when absent from the arguments; a value of -1 keeps it out of requests, and saveDraft
     * sends 0 instead. Modes 1, 2, 3 and 16 reload it from the draft in initPrescribingInfo. Modes
     * 4 to 8 build it into SAVE_NAME.
     */
    private int consultation_id;
    /**
     * Value of the selected PackModel, sent as packvolume for states 1, 4 to 8 and 13. It is 0
     * when nothing is selected, and the draft treats 0 as "keep the default".
     */
    private int pack_value = 0;


    /**
     * Selected patient id. Outside modes 1 and 6, edits to name, age or sex clear it in memory and
     * in the draft. After such an edit the form therefore submits without a pid.
     */
    private String pid = "";     												//用户pid
    /**
     * In modes 1 and 6 getPatientInfo fills this field and patientSex and patientAge from the
     * server. saveData stores these three instead of the edit fields in those modes.
     */
    private String nickname = "";
    private int patientSex = 0;
    private String patientAge = "";
    private String mobile = "";

    /**
     * -1 means no service fee range has been chosen yet.
     *
     * -1 means no scale has been chosen yet.
     */
    private int serviceFeeScale = -1;                       //服务费比例

    /**
     * Modes 1 and 6 keep the selected patient id when name or age is edited; other modes clear it.
     *
     * Overwritten in initData by the "prescribing" argument, which falls back to 0, so this 2
     * never survives initData.
     */
    private int current_prescribing = 2;                    //标识开方类型，决定本地缓存名与上传字段

    /**
     * When true, orderFinishJumpPage opens MainActivity on menu 2 and then a chat for pid, instead
     * of finishing the activity.
     */
    private boolean isFast = false;                         //标识病例开方后是否跳转pid聊天

    /**
     * True for modes 4 to 8. The first template request then takes supplyId and totle_num from the
     * arguments and clears the flag, so later reloads take them from the draft instead.
     */
    private boolean isConfirmFirstLoad = false;

    /**
     * State name of the current supplier, set in refreshStoreInfo. ChangeTipDialog shows it as the
     * name being switched away from.
     */
    private String beforeDrugTypeName = "";

    // 表明外用与否: 0否 1是
    private int is_external = 0;// 外部剂型 1是外部剂型

    /**
     * setNswTypeBtnState handles only 14 and 15. A non-zero value in the draft overrides the
     * supplier's nsw_type in initPrescribingData.
     */
    private int nsw_type = 15;                          //选择煮法

    /**
     * Static, so the value is shared by every instance of this fragment and outlives any one of
     * them.
     *
     * Static, so the flag is shared by every instance of this fragment.
     *
     * Static, so one flag is shared by every instance. It is read once by initPrescribingData and
     * then cleared.
     */
    public static boolean restoreUseInfo = false;


    /**
     * Template or draft id. In changeDrugTypeMethod, 0 applies a pharmacy switch locally and any
     * other value asks the server through changeDrugType. Modes 1 to 3 reload it from the draft,
     * and mode 16 builds it into SAVE_NAME.
     */
    private int tmpid;

    //        adapter
    private PrescribingDrugAdapter prescribingDrugAdapter;
    private PatentTemplateAdapter patentTemplateAdapter;


    /**
     * Adapter of fuliaoList. Taps reach fuliaoInterface, which opens the amount picker for that
     * row.
     */
    private FuliaoAdapter fuliaoAdapter;
    private DialectialAdapter dialectialAdapter;

    //        dialog
    private InstitutionChooseDrugTypeDialog chooseDrugTypeDialog;

    //辅料列表
    List<AuxiliaryModel> fuliaoList; //辅料

    /**
     * Backing list of dialectialAdapter. Each search result replaces its contents, and entries
     * whose disease text is longer than 20 characters are then removed.
     */
    List<DialectialOptionalModel> dialectialList;

    /**
     * Package options of the current supplier. The select flags on these PackModels are kept in
     * line with pack_value, and clearPackageSaveInfo empties the list when the pharmacy or package
     * set changes.
     */
    List<PackModel> packageList;

    /**
     * Rows of the service fee picker. They are replaced from tempModel.getRange in initTempInfo
     * and from every server-fee response.
     */
    List<RangeModel> serviceFeeList;


    /**
     * 机构禁忌
     */
    List<LabelModel> labelList;

    /**
     * 机构自定义服用方法
     */
    List<LabelModel> methodList;

    /**
     * Shared choices for the bag-count and day-count pickers. They come from the supplier's
     * day_num list, its external variant, or a state 8 package's day_num.
     */
    List<String> signleList;

    List<Medicals> patentTemplateList;

    /**
     * Herbs shown in templateRv for non-9 states. initTempInfo rebuilds it from
     * tempModel.getMedicals() on each reload, after stamping each herb with the supplier state.
     */
    List<Medicals> templateList;

    /**
     * Static like restoreUseInfo, shared across all instances.
     *
     * Static name under which PrescribingSaveData is persisted.
     *
     * Name under which PrescribingSaveData is saved. Static, so it is shared by all instances.
     */
    public static String SAVE_NAME = "";

    /**
     * Minimum counts for the two brewing options, copied from default_totle_num when a state 1
     * template loads. minTotalNumTip treats 0 as "option unavailable".
     */
    int djMinAmount = 0;
    int zjMinAmount = 0;

    /**
     * Consultation fee as a whole-number string. doctorFeeSite accepts 0 to 500, and refreshMoney
     * parses it as a double, treating an empty string as 0.
     */
    String doctorFee = "";//页面显示的医生服务费

    /**
     * When it equals 1, the first template request goes to the patent template. Each successful
     * load then sets it to -1.
     */
    private int medicalFlag;

    /**
     * Closes the suggestion box on a press outside its vertical bounds. The box bounds are moved
     * from content coordinates to the viewport by subtracting the scroll offset. Example: top 800,
     * bottom 1100 and scrollY 500 give the range 300 to 600, so a press at y 650 hides the box.
     * Only ACTION_DOWN events are checked.
     */
    View.OnTouchListener scrollviewTouchListener = (v, event) -> {
        //下拉联想框显示时，按下点落在它外部或落在templateRv上，则关闭它
        boolean isLocked = dialectialOptionalParentLayout.getVisibility() == View.VISIBLE && (event.getAction() == MotionEvent.ACTION_DOWN);
        if (isLocked) {
            // A press that lands on templateRv hides the box without measuring anything.
            if (v == templateRv) {
                dialectialOptionalParentLayout.setVisibility(View.GONE);
            } else {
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


        // Returns false so the scroll view and the herb grid still receive and handle the touch.
        return false;
    };


    TextWatcher dialectialTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            try {
                // Searches only while the field has focus. Text set in code, as in
                // initPrescribingData and initTempInfo, therefore opens no suggestion box.
                // Exceptions raised by the search are caught and ignored.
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
        // Reads the disease text at the tapped position before the list is cleared below, since
        // clearing would leave pos pointing at nothing.
        String dialectial = dialectialList.get(pos).getDisease();
        // The dialect watcher is detached around setText so no search starts; the list is then
        // cleared and the box hidden.
        PrescribingInstitutionFragment.this.dialectial.removeTextChangedListener(dialectialTextWatcher);
        PrescribingInstitutionFragment.this.dialectial.setText(dialectial);
        PrescribingInstitutionFragment.this.dialectial.addTextChangedListener(dialectialTextWatcher);
        dialectialList.clear();
        dialectialAdapter.notifyDataSetChanged();
        dialectialOptionalParentLayout.setVisibility(View.GONE);
    };

    /**
     * Limits the name to 15 characters when it contains Chinese and to 30 otherwise, by replacing
     * the LengthFilter on each change. afterTextChanged drops pid outside modes 1 and 6.
     */
    TextWatcher patientNameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String nNickName = patientNameEt.getText().toString().trim();

            //如果包含中文
            if (StringUtils.isContainChinese(nNickName)) {
                //如果超过15个字符数
                if (nNickName.length() > 15) {
                    //截取总字符数
                    String tempStr = nNickName.substring(0, 15);
                    // setFilters does not shorten text already in the field, so an over-long
                    // Chinese name is cut by hand. Example: a pasted 18-character Chinese name
                    // becomes its first 15 characters with the caret after the last one.
                    patientNameEt.removeTextChangedListener(patientNameTextWatcher);  //首先把监听器去掉，防止陷入死循环
                    //先设置为截取字符
                    patientNameEt.setText(tempStr);
                    //设置选择光标
                    ((EditText) patientNameEt).setSelection(tempStr.length());         //设置末尾选择
                    patientNameEt.addTextChangedListener(patientNameTextWatcher);      //重新添加监听器
                    // Checks the cut text again before fixing the 15-character filter. A
                    // 30-character filter set earlier for a non-Chinese name is replaced here.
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

            // Passes s, the untrimmed text handed to the watcher, to checkPatientNameTips, which
            // toggles the name tip and the shared tips parent.
            checkPatientNameTips(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            // In modes 1 and 6 the patient comes from pid and the edit row is hidden, so pid is
            // kept. In other modes any name edit unlinks the selected patient in memory and in the
            // draft.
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
            // An empty field, or one holding only 岁, returns early and leaves the text as typed.
            if (StringUtils.isNull(tempString.replace(timeUnit, ""))) {
                return;
            }
            // Example: 120岁 gives tempSum 120, which is capped to 100 and rewritten as 100岁. The
            // caret goes to the digit length, 3, which puts it just before the unit. An input of
            // 45 is rewritten unchanged as 45.
            int tempSum = Integer.parseInt(tempString.replace(timeUnit, ""));


            // Detaches this watcher so the setText below does not call onTextChanged again from
            // inside itself.
            patientAgeEt.removeTextChangedListener(this);
            //取最小值，是一百岁
            int nowSum = Math.min(tempSum, 100);//大于一百岁，为一百岁
            patientAgeEt.setText(String.format("%d%s", nowSum, containUnit ? timeUnit : ""));
            patientAgeEt.setSelection(String.valueOf(nowSum).length());         //设置末尾选择
            patientAgeEt.addTextChangedListener(this);

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Same pid rule as the name watcher: any age edit outside modes 1 and 6 clears the
            // selected patient.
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
                    // Detaches the age watcher so appending 岁 skips the capping step. Example:
                    // leaving the field with 5 shows the child tip and rewrites it as 5岁. Leaving
                    // it with 10 hides that tip. An empty field becomes just 岁.
                    patientAgeEt.removeTextChangedListener(patientAgeTextWatcher);
                    int minAgeNum = 6;
                    if (StringUtils.notNull(nNickName.replace("岁", ""))) {
                        int ageNum = Integer.parseInt(nNickName.replace("岁", ""));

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
                    if (!nNickName.contains("岁")) {
                        patientAgeEt.setText(nNickName + "岁");
                    }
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

            // Counts the trimmed text, so leading and trailing spaces do not count; "  abc " shows
            // 3/128. This watcher only updates the label and applies no limit of its own.
            int remarkLength = remarkEt.getText().toString().trim().length();
            countTv.setText(remarkLength + "/128");
        }
    };

    TextWatcher totalWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Before a template has loaded there is no price to multiply, so edits are ignored.
            if (tempModel == null) {
                return;
            }
            // An empty field triggers no request, so clearing the count before typing a new one
            // costs nothing.
            if (StringUtils.isNull(charSequence.toString().trim()))
                return;
            int totalNum = Integer.parseInt(charSequence.toString().trim());
            // Example: a signleFee of 2500 and a count of 7 send totalFee 17500 to getServiceFee.
            // getPillFee then asks for the make fee, which it requests only for states 5 to 8 and
            // 13. Both requests run on every non-empty edit.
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
            // Example: typing 0 rewrites the field to 1, and typing 05 rewrites it to 5, because
            // the parsed number is written back. The watcher is detached during the rewrite.
            // refreshUsageDay then updates the day estimate, which only acts in state 4.
            int singleCount = Integer.parseInt(charSequence.toString().trim());
            state45678SingleUseEt.removeTextChangedListener(this);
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
            // Uses the external-use limits when is_external is non-zero and the supplier has them,
            // else the general limits. Without a loaded template totalNumModel stays null and the
            // blur check below is skipped.
            TotalNumModel totalNumModel = null;
            if (tempModel != null && tempModel.getSupplier() != null) {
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

                // Runs only when the count field loses focus; gaining focus does nothing.
                String totalCount = totalCountEt.getText().toString().trim();
                // An empty field is refilled with 1 in state 4, otherwise with the limit's default
                // count.
                if (StringUtils.isNull(totalCount)) {
                    //数量框为空时，状态4默认是1，其余为默认数量
                    totalCountEt.setText(tempModel.getSupplier().getState() == 4 ?
                            "1" : String.valueOf(totalNumModel.getDefault_num()));
                    return;
                }


                // Example: with min 3 and max 30, entering 40 shows 开方剂量应在3剂～30剂之间 and resets the
                // field to the default, or to 1 in state 4.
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

                // Only state 1 gets further checks. A count below the minimum of the chosen brew
                // option clears brew_flag and rebuilds the package text; e.g. brew_flag 2 with a
                // dj minimum of 5 and a count of 3. Otherwise minTotalNumTip may warn that the
                // count is below the pharmacy's starting quantity.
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
    /**
     * Last value passed to setUserVisibleHint. onResume loads nothing while it is false, and a
     * change from true to false triggers saveData.
     */
    boolean fragmentVisible = false;
    //处方签章失效标识
    boolean ywxCertOver = false;
    /**
     * Set once a submit or draft save has cleared the stored draft. onPause then skips saveData,
     * so the cleared draft is not written back.
     */
    private boolean isClear = false;
    /**
     * Stays -1 unless the mode is one of 4 to 8, where it takes the "supplyId" argument, or 0 when
     * that argument is absent.
     *
     * -1 until a template or a drug type change sets it.
     */
    private int beforeSupplyId = -1;

    /**
     * -1 means no pharmacy or package has been chosen yet.
     *
     * -1 until a template or a drug type change sets it.
     */
    private int beforeState = -1;//之前选的类型

    /**
     * Reads the launch arguments, shows the first-run guide, requests patient info, and wires
     * adapters, watchers and listeners once. The template is not loaded here; that happens later
     * through initPrescribingInfo, from onResume or setUserVisibleHint.
     */
    @Override
    protected void initData() {
        current_prescribing = getArguments().getInt("prescribing", 0);
        medicalFlag = getArguments().getInt("medicalFlag", -1);
        pid = getArguments().getString("pid", "");
        mobile = getArguments().getString("mobile", "");
        consultation_id = getArguments().getInt("consultation_id", -1);
        tmpid = getArguments().getInt("tmpid", 0);
        order_no = getArguments().getString("order_no", "");
        isFast = getArguments().getBoolean("isFast", false);

        showGuideDialog();

        // Issues a request only in modes 1 and 6; other modes take patient details from the edit
        // fields.
        getPatientInfo(pid);

        isConfirmFirstLoad = (current_prescribing == 4 ||
                current_prescribing == 5 || current_prescribing == 6 ||
                current_prescribing == 7 || current_prescribing == 8);
        if (isConfirmFirstLoad) {
            // Kept as the preselected supplier for the first template load in modes 4 to 8, before
            // any template has set it.
            beforeSupplyId = getArguments().getInt("supplyId", 0);
        }

        // Modes 1 and 6 show the fixed patientInfo line without a picker. The listed modes show
        // editable name, sex and age with a patient picker. Any other mode, such as the default 0,
        // keeps the layout as inflated.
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

        // The phone row appears only in modes 3 and 7, the same modes whose submit checks and
        // sends the mobile number.
        phonePrescribingLl.setVisibility(current_prescribing == 3 ||
                current_prescribing == 7 ? View.VISIBLE : View.GONE);
        // The dialectics row appears only for doctor type 0, matching the dialectics check in
        // showConfirmDialog.
        dialecticsParentLayout.setVisibility(User.getInstance().getDoctor_type() == 0 ? View.VISIBLE : View.GONE);

        dialectialList = new ArrayList<>();
        dialectialAdapter = new DialectialAdapter(dialectialList);
        dialectialAdapter.setDialectialInterface(dialectialInterface);
        dialectialOptionalRv.setLayoutManager(new WrapContentLinearLayoutManager(mActivity));
        dialectialOptionalRv.setAdapter(dialectialAdapter);

        templateList = new ArrayList<>();
        // The adapter receives is_external, which is 0 at this point. setUsageBtnState later
        // passes the current value through setIs_external.
        prescribingDrugAdapter = new PrescribingDrugAdapter(mActivity, templateList, false, is_external);
        templateRv.setLayoutManager(new GridLayoutManager(mActivity, 2));
        templateRv.setAdapter(prescribingDrugAdapter);

        patentTemplateList = new ArrayList<>();
        patentTemplateAdapter = new PatentTemplateAdapter(patentTemplateList);
        patentTemplateRv.setLayoutManager(new LinearLayoutManager(mActivity));
        patentTemplateRv.setAdapter(patentTemplateAdapter);

        fuliaoList = new ArrayList<>();
        fuliaoAdapter = new FuliaoAdapter(fuliaoList);
        // Row taps go to fuliaoInterface, which opens the amount picker for that row.
        fuliaoAdapter.setOnClickInterface(fuliaoInterface);
        fuliaoRv.setLayoutManager(new GridLayoutManager(mActivity, 2));
        fuliaoRv.setAdapter(fuliaoAdapter);
        fuliaoAdapter.notifyDataSetChanged();

        packageList = new ArrayList<>();
        // Count watchers are attached here once. Reloads rewrite the field's text, which triggers
        // totalWatcher and fee requests whenever a template is present.
        totalCountEt.addTextChangedListener(totalWatcher);
        totalCountEt.setOnFocusChangeListener(totalCountFocusListener);
        methodList = new ArrayList<>();
        labelList = new ArrayList<>();
        signleList = new ArrayList<>();
        serviceFeeList = new ArrayList<>();
        state45678SingleUseEt.addTextChangedListener(state45678TextWatcher);
        state45678SingleUseEt.setOnFocusChangeListener(state45678SingleUseFocusListener);
        remarkEt.addTextChangedListener(remarkTextWatcher);

        // The same listener is set on the scroll view and on templateRv; it tells the two apart by
        // comparing v with templateRv.
        scrollView.setOnTouchListener(scrollviewTouchListener);
        templateRv.setOnTouchListener(scrollviewTouchListener);
    }

    //失去焦点时若单次用量为空则填为1
    View.OnFocusChangeListener state45678SingleUseFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus && state45678SingleUseEt != null) {
                if (StringUtils.isNull(state45678SingleUseEt.getText().toString().trim())) {
                    state45678SingleUseEt.setText("1");
                }
            }
        }
    };

    /**
     * Opens the amount picker for the auxiliary row at the tapped position.
     */
    FuliaoAdapter.ClickInterface fuliaoInterface = position -> initFuliaoPicker(position);

    /**
     * 首次开方时显示功能引导
     */
    private void showGuideDialog() {
        // Shows the guide while the stored flag is true (the default) and then writes false. The
        // GIF is preloaded so a later load can come from Glide's cache.
        if (SPUtils.init(mActivity).getBoolean("firstPrescribing_1.6.2", true)) {
            FeaturesGuideDialog featuresGuideDialog = new FeaturesGuideDialog(mActivity);
            featuresGuideDialog.show();
            SPUtils.init(mActivity).putBoolean("firstPrescribing_1.6.2", false);
            Glide.with(mActivity).asGif().load(R.drawable.edit_drug_guide1).preload();
        }
    }

    /**
     * Handles every bound click. focusLl takes focus first, which fires the blur listeners of the
     * age, count and dose fields, so their values are normalized before the action runs. Several
     * branches use isFastClick to drop repeated taps.
     */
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
        focusLl.requestFocus();
        switch (view.getId()) {
            case R.id.btn_select_patient://选择患者
                if (isFastClick()) {
                    return;
                }
                // Request 1001 comes back in onActivityResult, which stores the picked patient in
                // the draft.
                startActivityForResult(new Intent(mActivity, CheckinPatientActivity.class), 1001);
                break;

            case R.id.factory_remark_parent_layout:
                Intent fr = new Intent(mActivity, FactoryRemarkActivity.class);
                // Passes the current remark text to FactoryRemarkActivity. No result is requested,
                // so the label changes only when the draft is reloaded.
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
                // The open button stores 0 and the close button stores 1; refreshPrintSetState
                // highlights the button that matches.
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
                // The picker offers 男 then 女. initSexPicker preselects the current label and
                // clears pid when the choice changes.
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
                // The water button selects nsw_type 14 and the honey button 15; saveData and
                // submit send the value.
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
                // Saves the form first so RecordSupplementActivity sees the current draft. Its
                // result returns as request 1002 and may clear pid.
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
                // The day picker opens only outside states 1, 2 and 3; for those states submit
                // sends day_num as a fixed 1.
                if (tempModel.getSupplier().getState() != 1 && tempModel.getSupplier().getState() != 2 &&
                        tempModel.getSupplier().getState() != 3)
                    initBoutPicker(signleList, dayCountTv);
                break;

            case R.id.submit_btn:
                showConfirmDialog();
                break;

            case R.id.btn_show_fee_detail:
                // Toggles the fee breakdown and switches the label and arrow between their two
                // states.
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
                // Opens the fee detail screen with the state and a JSON snapshot of the template's
                // herbs.
                intent1.putExtra("state", tempModel.getSupplier().getState());
                intent1.putExtra("drugList", JSON.toJSONString(tempModel.getMedicals()));
                startActivity(intent1);
                break;

            case R.id.btn_edit_drug:
                // Ignored until a template with a supplier has loaded, because
                // gotoEditDrugActivity reads the supplier.
                if (isFastClick() || tempModel == null || tempModel.getSupplier() == null)
                    return;
                gotoEditDrugActivity(tempModel.getMedicals());
                break;

            case R.id.btn_change_service_fee:
                // The fee is adjustable only when add_fee_state is 0; any other value shows a
                // toast instead of the picker.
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
                // Saves before requesting the drug types, so the pharmacy switch that follows
                // reloads on top of the current draft.
                saveData();
                getDrugType();
                break;

        }
    }

    /**
     * 更新开启，关闭打印按钮的样式
     */
    private void refreshPrintSetState() {
        clearPrintBtnState();
        // Values other than 0 and 1 leave both print buttons grey.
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
        // Expects a numeric count; Integer.parseInt throws on an empty field.
        int packerCount = Integer.parseInt(totalCountEt.getText().toString().trim());
        MethodChooseDialog methodChooseDialog = new MethodChooseDialog(mActivity);
        methodChooseDialog.show();
        methodChooseDialog.setData(tempModel.getSupplier(), packerCount, is_external, brew_flag, packageList);
        methodChooseDialog.setBtnClickInterface(new MethodChooseDialog.ClickInterface() {
            @Override
            public void okBtnClickInterface(int useage, int brew_flag, int pack) {
                // The dialog returns usage, brew flag and pack together. packageList selection is
                // synced to the new pack, then setUsageBtnState redraws the usage buttons,
                // rebuilds the package text and range-checks the counts.
                is_external = useage;
                PrescribingInstitutionFragment.this.brew_flag = brew_flag;
                pack_value = pack;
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
                // Saves the drawn signature to a timestamped file and uploads it; the upload
                // result becomes the stamp.
                String file_name = "sign-" + System.currentTimeMillis();
                File imgFile = FileUtils.saveBitmapToFile(mActivity, bitmap, file_name);
                uploadSignImg(imgFile);
            }
        });
    }

    /**
     * Returns a new bitmap of the same size and config, with the colour painted underneath the
     * original. Example: a signature on a transparent background drawn over Color.WHITE comes out
     * as strokes on white. The original bitmap is only read.
     */
    public static Bitmap drawBg4Bitmap(int color, Bitmap orginalBitmap) {
        int width = orginalBitmap.getWidth();//获取资源位图宽度
        int height = orginalBitmap.getHeight();//获取资源位图高度
        Paint paint = new Paint();
        paint.setColor(color);//设置画笔颜色
        Bitmap paintBitmap = Bitmap.createBitmap(width, height, orginalBitmap.getConfig());
        Canvas canvas = new Canvas(paintBitmap);
        canvas.drawRect(0, 0, width, height, paint);//绘制矩形背景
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
        TreeMap<Object, Object> signParams = new TreeMap<>();
        signParams.put("uploadpath", "stamp");
        // Posts the file under the stamp field, with parameters built by SecurityUtils. On success
        // the tip is hidden, the returned URL is shown in signShowIv and saved as the user's
        // stamp. showConfirmDialog checks that stamp for overweight herbs.
        PostRequest<UploadModel> signModelPostRequest = (PostRequest<UploadModel>) OkGo.<UploadModel>post("https://d.medapp.example/app/comm/hold-img")
                .params(SecurityUtils.createParams(mActivity, signParams));
        signModelPostRequest.params("stamp", imgFile).execute(new ModelCallback<UploadModel>(mActivity, UploadModel.class) {
            @Override
            public void onSuccess(Response<UploadModel> response) {
                UploadModel model = response.body();
                signTip.setVisibility(View.INVISIBLE);
                Glide.with(mActivity.getApplicationContext()).load(model.getImg_url()).into(signShowIv);
                User.getInstance().setZhiliao_stamp(model.getImg_url());
                dismissDialog();
            }

            @Override
            public void onError(Response<UploadModel> response) {
                super.onError(response);
                // On error the loading dialog closes; the sign tip and the stamp image keep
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
                // The dialog toggles select flags on methodList in place. OK joins the selected
                // labels with commas and drops the trailing one; e.g. A and C give "A,C", and
                // nothing selected gives an empty label.
                StringBuilder stringBuilder = new StringBuilder();
                for (LabelModel labelModel : methodList) {
                    if (labelModel.isSelect()) {
                        stringBuilder.append(labelModel.getLabelName()).append(",");
                    }
                }
                methodTv.setText(StringUtils.isNull(stringBuilder.toString()) ? "" : stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));
            }
        });
    }

    private void showTabooDialog() {
        TabooSelectDialog dialog = new TabooSelectDialog(mActivity, 3);
        dialog.show();
        dialog.setData(labelList).setCusotmTips("注：如有特殊用药时间和方法，请在医嘱备注内填写");
        dialog.setBtnClickInterface(new TabooSelectDialog.ClickInterface() {
            @Override
            public void okBtnClickInterface(boolean isCollect) {
                // Joins the selected taboo labels the same way. When the collect box is ticked and
                // something is selected, the joined text is also saved as a common taboo.
                StringBuilder sb = new StringBuilder();
                for (LabelModel model : labelList) {
                    if (model.isSelect()) {
                        sb.append(model.getLabelName());
                        sb.append(",");
                    }
                }
                String selectLabel = StringUtils.isNull(sb.toString()) ? "" : sb.toString().substring(0, sb.toString().length() - 1);
                tabooTv.setText(selectLabel);
                if (isCollect && StringUtils.notNull(selectLabel)) {//是否收藏
                    saveCommonTaboo(selectLabel);
                }
            }
        });

    }

    private void saveCommonTaboo(String abstainStr) {
        // Posts the joined taboo text. When the reply carries a da_id other than -1, the text and
        // id are inserted into the local taboo database on a background task. Malformed JSON is
        // printed and the loading dialog still closes.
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
        // One dialog instance is created lazily and reused across calls.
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
            // Preselects the common factory id stored for the current state, unless it is not
            // positive or modify_supplier is not 1; in those cases the draft's supplyId is used.
            state = state <= 0 || tempModel.getModify_supplier() != 1 ? PrescribingSaveData.getInstance().getSupplyId() : state;
            chooseDrugTypeDialog.setData(drugTypeList, tempModel.getSupplier().getState(), state, tempModel.getSupply_type());
        } else {
            // Without a template, the previous state and supplyId preselect instead. tempModel is
            // still read for the supply type.
            chooseDrugTypeDialog.setData(drugTypeList, beforeState, beforeSupplyId, tempModel.getSupply_type());
        }
        chooseDrugTypeDialog.setChooseDrugTypeInterface(new InstitutionChooseDrugTypeDialog.ChooseDrugTypeInterface() {
            @Override
            public void saveClickInterface(int state, Supplier supplier, boolean isLack) {
                String afterDrugTypeName = supplier.getState_name();
                // If either side has supply_type 1 and herbs exist, the user must confirm that
                // edited herbs will be cleared. A plain dialog appears when the state is
                // unchanged, ChangeTipDialog when it changes.
                if ((tempModel.getSupplier().getSupply_type() == 1 || supplier.getSupply_type() == 1)
                        && tempModel.getMedicals().size() > 0) {
                    if (beforeState == state) {
                        CustomDialog customDialog = new CustomDialog(mActivity);
                        customDialog.show();
                        customDialog.setCustomTitleText("切换药房").setCustomContentText("因药房规则不同<br>切换后清空已编辑药材").setCustomContentGravity(Gravity.CENTER).setCustomCancleBtnText("取消").setCustomOkBtnText("确定")
                                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                                    @Override
                                    public void okBtnOnClickLinster() {
                                        // Passes isLack as true, so on the server path
                                        // changeDrugType replaces the herb list even though the
                                        // state is the same.
                                        changeDrugTypeMethod(state, supplier, true);
                                        if (state == 9) {
                                            // Calls PatentMedicineDataBase.clearInstance when the
                                            // new state is 9.
                                            PatentMedicineDataBase.clearInstance();
                                        }
                                    }

                                    @Override
                                    public void cancelBtnOnClickLinster() {

                                    }
                                });
                    } else {
                        ChangeTipDialog customDialog = new ChangeTipDialog(mActivity);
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
                    // Nothing to lose, so the switch is applied at once.
                    changeDrugTypeMethod(state, supplier, isLack);

                    if (state == 9) {
                        PatentMedicineDataBase.clearInstance();
                    }
                }
            }
        });
    }

    private void changeDrugTypeMethod(int state, Supplier supplier, boolean isLack) {
        // Without a tmpid the switch is applied locally. A different state sets restoreUseInfo,
        // clears package data and opens the herb editor with the new supplier. The same state
        // keeps usage values, range-checks them against the new supplier, clears packages only if
        // supplyId changed, saves, and reloads.
        if (tmpid == 0) {
            if (tempModel != null && tempModel.getSupplier() != null) {
                if (beforeState != state) {//不同院内药房
                    restoreUseInfo = true;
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
                    PrescribingSaveData.getInstance().setSupplyId(supplier.getSupplyId());
                    PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
                    // Called directly to rerun initPrescribingInfo; it reloads only while
                    // fragmentVisible is true.
                    onResume();
                }
            } else {
                onResume();
            }
        } else {
            // With a tmpid the server's dosage check decides whether herbs are replaced.
            changeDrugType(state, supplier, isLack);
        }
    }

    private void checkUsageData(Supplier supplier) {
        // Takes focus first so pending blur handlers run before the values are read.
        focusLl.requestFocus();

        String totleNum = totalCountEt.getText().toString().trim();
        if (StringUtils.notNull(totleNum)) {
            int tn = Integer.parseInt(totleNum);
            // A count outside the new supplier's totle_num range returns to its default, in the
            // field and in the draft.
            if (tn < supplier.getTotle_num().getMin() || tn > supplier.getTotle_num().getMax()) {//超出新药房的剂数范围时恢复默认值
                totalCountEt.setText(supplier.getTotle_num().getDefault_num() + "");
                PrescribingSaveData.getInstance().setTotle_num(supplier.getTotle_num().getDefault_num());
            }
        }

        String bout = boutCountTv.getText().toString().trim();
        String day = dayCountTv.getText().toString().trim();
        boolean isContains = true;
        List<String> special_day_nums = supplier.getDay_num().getList();

        // States 1 and 2 check the bag picker; other states check the day picker. A value missing
        // from day_num's list returns to the default, e.g. list 1,2,3 with a current 4. Both
        // branches store that default as single_num.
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
        // Input dialog prefilled with the current fee, or left empty when the fee is 0 or unset.
        InputDialog inputDialog = new InputDialog(mActivity);
        if (mActivity.isDestroyed()) {
            return;
        }
        inputDialog.show();
        inputDialog.setCustomTitleText("设置本次诊费").setCustomEditTextHint("请输入诊费（0~500任意整数）").setCustomEditText(StringUtils.isNull(doctorFee) || Integer.parseInt(doctorFee) == 0 ? "" : doctorFee).setCustomCancleBtnText("取消").setCustomOkBtnText("确定");
        inputDialog.setOnClickListener(new InputDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // An empty entry counts as 0. Example: 600 shows the range toast and restores
                // doctorFee from the unchanged label, 0 shows 免费, and 120 shows the formatted fee
                // and recomputes the totals.
                doctorFee = StringUtils.isNull(inputDialog.getCustomEditText()) ? "0" : inputDialog.getCustomEditText();

                if (Integer.parseInt(doctorFee) > 500 || Integer.parseInt(doctorFee) < 0) {
                    showToast("诊费金额应在0~500之间");

                    String feeStr = doctorFeeTv.getText().toString().trim();
                    if (feeStr.equals("免费")) {
                        doctorFee = "0";
                    } else {
                        doctorFee = String.valueOf(StringUtils.moneyToNum(feeStr));
                    }
                } else {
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
        // An empty query or a lone underscore clears and hides the box without querying. Otherwise
        // the local suggestion database is searched on a background task.
        if (StringUtils.isNull(searchStr.trim()) || searchStr.trim().equals("_")) {
            dialectialList.clear();
            dialectialAdapter.notifyDataSetChanged();
            dialectialOptionalParentLayout.setVisibility(View.GONE);
        } else {
            new QuerySearchAsyncTask(DialectialOptionalDataBase.getInstance(mActivity).getDialectialOptionalDao(), new QuerySearchAsyncTask.QueryResponseInterface() {
                @Override
                public void queryResult(List<DialectialOptionalModel> result) {
                    // Results replace the list. Entries longer than 20 characters are removed from
                    // the end backwards, so the indexes still to be visited stay valid.
                    dialectialList.clear();
                    dialectialList.addAll(result);

                    if (dialectialList.size() > 0) {
                        // drop entries whose disease text is longer than 20 characters
                        try {
                            for (int i = dialectialList.size() - 1; i >= 0; i--) {
                                if (dialectialList.get(i).getDisease().length() > 20) {
                                    dialectialList.remove(i);
                                    dialectialAdapter.notifyItemRemoved(i);
                                }
                            }
                        } catch (Exception e) {

                        }

                        // Eight or more results cap the list at 300dp so it scrolls; fewer results
                        // wrap their content. The box is placed just under the dialectics row.
                        dialectialOptionalRv.getLayoutParams().height = dialectialList.size() >= 8 ? Util.dp2px(mActivity, 300.0F) : ViewGroup.LayoutParams.WRAP_CONTENT;
                        ((FrameLayout.LayoutParams) dialectialOptionalParentLayout.getLayoutParams()).topMargin = dialecticsParentLayout.getBottom();
                        dialectialOptionalParentLayout.setVisibility(View.VISIBLE);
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
        // Shows the name tip when StringUtils.checkNameChese rejects the name. When the tip is
        // hidden, the parent stays visible only while the child tip is still shown.
        if (!StringUtils.checkNameChese(patientName)) {
            patientInfoTipsParent.setVisibility(View.VISIBLE);
            nameTips.setVisibility(View.VISIBLE);
        } else {
            nameTips.setVisibility(View.GONE);
            patientInfoTipsParent.setVisibility(childTips.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        }
    }

    private String minTotalNumTip() {
        // Takes focus first, which can run the count field's blur check. Returns an empty string
        // when the count meets the minimum, otherwise a tip naming the available options.
        focusLl.requestFocus();
        // Lowest starting count over the brew options that exist, where 0 means unavailable.
        // Examples: dj 5 and zj 3 give 3, and a count of 2 yields a tip naming both; dj 0 and zj 4
        // give 4, and the tip says 代煎 is unsupported; both 0 give 0 and no tip.
        int miniLiang = Math.min(djMinAmount, zjMinAmount) != 0 ? Math.min(djMinAmount, zjMinAmount) : (djMinAmount == 0 ? zjMinAmount : (zjMinAmount == 0 ? djMinAmount : 0));
        int totleNum = Integer.parseInt(totalCountEt.getText().toString().trim());
        StringBuilder tip = new StringBuilder();
        if (totleNum < miniLiang) {
            tip.append("剂量说明：该药房");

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

    private void clearHideMoneyDetailBtnState() {
        // Resets both fee-detail buttons to grey before the caller highlights one.
        hideBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        hideBtn.setTextColor(Color.parseColor("#999999"));

        visibleBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        visibleBtn.setTextColor(Color.parseColor("#999999"));
    }

    private void clearPrintBtnState() {
        // Resets both print buttons to grey before refreshPrintSetState highlights one.
        printOpenBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        printOpenBtn.setTextColor(Color.parseColor("#999999"));

        printCloseBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        printCloseBtn.setTextColor(Color.parseColor("#999999"));
    }

    private void clearProxyBtnState() {
        // Resets both usage buttons to grey before setUsageBtnState highlights one.
        oralBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        oralBtn.setTextColor(Color.parseColor("#999999"));

        externalBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        externalBtn.setTextColor(Color.parseColor("#999999"));
    }

    private void clearConcentrateBtnState() {
        // Resets both concentrate buttons to grey before setNswTypeBtnState highlights one.
        concentrateHoneyBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        concentrateHoneyBtn.setTextColor(Color.parseColor("#999999"));

        concentrateWaterBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        concentrateWaterBtn.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * 显示患者随访时间选择对话框
     */
    private void showNoticeTimeLengthDialog() {
        SiteNoticeTimeLengthDialog dialog = new SiteNoticeTimeLengthDialog(mActivity);
        dialog.show();
        dialog.setCustomTitleText("患者随访时间").setTipsText("*设定时间为患者签收后的天数，系统将提醒患者向您反馈用药效果。")
                .setData(CommonUtils.noticeTimeList)
                .setCustomOkBtnText("保存").setCustomCancleBtnText("取消")
                .setOnClickListener(new SiteNoticeTimeLengthDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster(int selectIndex) {
                        // Writes the selection into CommonUtils' shared notice state. saveData and
                        // submit read the value back from there, so the label and the sent value
                        // come from the same row.
                        CommonUtils.setNoticeTimeSelect(CommonUtils.noticeTimeList.get(selectIndex).getValue());
                        noticeTimeLength.setText(CommonUtils.noticeTimeList.get(selectIndex).getLabelName());
                    }
                });
    }

    /**
     * 确认签名提示
     */
    private void showConfirmDialog() {
        // Validation chain run on submit, and again after overweight herbs are confirmed. Each
        // failed check shows a message or dialog and returns, so only the first problem is
        // reported.
        String diagnoseStr = diagnose.getText().toString().trim();
        String dialectialStr = dialectial.getText().toString().trim();
        int total_count = StringUtils.moneyToNum(totalCountEt.getText().toString().trim());
        String phone_num = phoneNumEt.getText().toString().trim();
        String single_use = state45678SingleUseEt.getText().toString().trim();
        // Phone modes 3 and 7 need a number that passes StringUtils.isPhoneNum before anything
        // else is checked.
        if ((current_prescribing == 3 || current_prescribing == 7)
                && (StringUtils.isNull(phone_num)
                || !StringUtils.isPhoneNum(phone_num))) {
            showToast("请输入正确的手机号");
            return;
        }
        // Outside modes 1 and 6 the patient comes from the edit fields, so name, sex and age must
        // all be filled.
        if (current_prescribing != 1 && current_prescribing != 6) {
            if (StringUtils.isNull(patientNameEt.getText().toString().trim())) {
                showToast("请输入患者姓名（15个汉字以内）");
                return;
            } else if (StringUtils.isNull(patientSexTv.getText().toString().trim())
                    || StringUtils.isNull(patientAgeEt.getText().toString().trim().replace("岁", ""))) {
                showToast("请完善患者信息");
                return;
            }
        }
        // The trimmed diagnosis must have at least 2 characters.
        if (diagnoseStr.length() == 0) {
            showToast("请填写诊断");
            return;
        } else if (diagnoseStr.length() < 2) {
            showToast("请输入2-20字诊断");
            return;
        }
        // Only doctor type 0 needs dialectics, the same type for which the row is shown.
        if (User.getInstance().getDoctor_type() == 0) {
            if (dialectialStr.length() == 0) {
                showToast("请填写辨证");
                return;
            } else if (dialectialStr.length() < 2) {
                showToast("请输入2-20字辨证");
                return;
            }
        }
        // Without a loaded template the method returns without any message.
        if (tempModel == null || tempModel.getSupplier() == null) {
            return;
        }
        // 验证是否有处方内容
        if (tempModel.getSupplier().getState() == 9 ? patentTemplateList.size() == 0 : templateList.size() == 0) {
            // State 9 checks its medicine list; other states check their herb list.
            showToast("请添加" + (tempModel.getSupplier().getState() == 9 ? "药品" : "药材"));
            return;
        }
        // 验证药品输入是否合理
        if (tempModel.getSupplier().getState() != 9) {
            // A herb with amount 0 blocks submission.
            for (Medicals m : templateList) {
                if (m.getAmount() == 0) {
                    showToast("剂量请输入大于0的整数");
                    return;
                }
            }
            // States 1 and 2: external use needs at least one method selected, and state 1 also
            // checks the brew-option minimum through minTotalNumTip.
            if (tempModel != null
                    && tempModel.getSupplier() != null
                    && (tempModel.getSupplier().getState() == 1
                    || tempModel.getSupplier().getState() == 2)) {

                //外用时验证是否已选择外用方法
                if (is_external == 1) {
                    StringBuilder methodBuilder = new StringBuilder();
                    for (LabelModel model : methodList) {
                        if (model.isSelect()) {
                            methodBuilder.append(model.getLabelName()).append(",");
                        }
                    }
                    if (StringUtils.isNull(methodBuilder.toString())) {
                        showToast("请选择外用方法");
                        return;
                    }
                }

                // 状态 1 时检查最小总量提示
                if (tempModel.getSupplier().getState() == 1) {
                    String totalTip = minTotalNumTip();
                    if (StringUtils.notNull(totalTip)) {
                        showToast(totalTip);
                        return;
                    }
                }
            } else if (tempModel != null && tempModel.getSupplier() != null && tempModel.getSupplier().getState() == 4) {
                // State 4 needs a dose, at least one auxiliary amount above 0, and a herb weight
                // that meets minimum_amount.
                if (StringUtils.isNull(single_use)) {
                    showToast("每次服用不能为空");
                    return;
                }

                int fuliaoCount = 0;
                for (AuxiliaryModel m : fuliaoList) {
                    fuliaoCount += m.getValue();
                }
                if (fuliaoCount == 0) {
                    showToast("请添加辅料");
                    return;
                }

                int totalGram = 0;
                for (Medicals medicals : templateList) {
                    // Each herb's grams are amount × transform rounded up. Example: amounts 10 and
                    // 15 with transform 1.5 give 15 + 23 = 38g.
                    int temp = (int) Math.ceil(medicals.getAmount() * medicals.getTransform());
                    totalGram += temp;
                }
                if (totalGram < tempModel.getSupplier().getMinimum_amount()) {
                    gaofang200("", Html.fromHtml("<font color=\"#dc6142\">药材总量低于起做量</font>，请调整药材总量。"), "修改药材");
                    return;
                }

            } else if (tempModel != null && tempModel.getSupplier() != null && (tempModel.getSupplier().getState() == 5
                    || tempModel.getSupplier().getState() == 6
                    || tempModel.getSupplier().getState() == 7
                    || tempModel.getSupplier().getState() == 13
                    || tempModel.getSupplier().getState() == 8)) {
                if (StringUtils.isNull(single_use)) {
                    showToast("每次服用不能为空");
                    return;
                }

                // States 5 to 8 and 13 compare summed herb amounts times the count with
                // minimum_amount, truncating to int on each addition. Example: 30g and 20g over 4
                // doses give 200g. Each state names its own form in the dialog.
                int totalAmount = 0;
                for (Medicals medicals : templateList) {
                    totalAmount = (int) (totalAmount + medicals.getAmount());
                }
                int totalGram = totalAmount * total_count;

                if (tempModel.getSupplier().getState() == 5) {
                    if (totalGram < tempModel.getSupplier().getMinimum_amount()) {
                        gaofang200("", Html.fromHtml("<font color=\"#dc6142\">蜜丸</font>总量" + tempModel.getSupplier().getMinimum_amount() + "g起做，请增加药材总量。"), "修改处方");
                        return;
                    }
                } else if (tempModel.getSupplier().getState() == 6) {
                    if (totalGram < tempModel.getSupplier().getMinimum_amount()) {
                        gaofang200("", Html.fromHtml("<font color=\"#dc6142\">水丸</font>总量" + tempModel.getSupplier().getMinimum_amount() + "g起做，请增加药材总量。"), "修改处方");
                        return;
                    }
                } else if (tempModel.getSupplier().getState() == 7) {
                    if (totalGram < tempModel.getSupplier().getMinimum_amount()) {
                        gaofang200("", Html.fromHtml("<font color=\"#dc6142\">水蜜丸</font>总量" + tempModel.getSupplier().getMinimum_amount() + "g起做，请增加药材总量。"), "修改处方");
                        return;
                    }
                } else if (tempModel.getSupplier().getState() == 13) {
                    if (totalGram < tempModel.getSupplier().getMinimum_amount()) {
                        gaofang200("", Html.fromHtml("<font color=\"#dc6142\">浓缩丸</font>总量" + tempModel.getSupplier().getMinimum_amount() + "g起做，请增加药材总量。"), "修改处方");
                        return;
                    }
                } else if (tempModel.getSupplier().getState() == 8) {
                    if (totalGram < tempModel.getSupplier().getMinimum_amount()) {
                        gaofang200("", Html.fromHtml("<font color=\"#dc6142\">散剂</font>总量" + tempModel.getSupplier().getMinimum_amount() + "g起做，请增加药材总量。"), "修改处方");
                        return;
                    }
                }
            }
            // Herbs with unit price 0 are collected as out of stock. For oral use in states 0 to
            // 2, herbs above maximum_max are collected too. The maximum dialog is shown first,
            // then the out-of-stock dialog.
            StringBuffer stringBuffer = new StringBuffer();
            List<Medicals> outMedical = new ArrayList<>();
            for (Medicals m : templateList) {
                if (m.getUnit_price() == 0) {
                    stringBuffer.append(m.getName()).append("、");
                }
                if (tempModel.getSupplier().getState() == 0 || tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {
                    // 单味药材数量超出上限的，统一一次提示
                    if (is_external == 0 && m.getAmount() > m.getMaximum_max()) {
                        outMedical.add(m);
                    }
                }
            }
            // 控制单味药材的上限
            if (outMedical.size() > 0) {
                maximumTip(outMedical);
                return;
            }
            if (StringUtils.notNull(stringBuffer.toString())) {
                drugError("药方缺药", stringBuffer.toString().substring(0, stringBuffer.length() - 1) + "缺药，请修改药方", "修改药材");
                return;
            }

            // In states 1 and 2, herbs above routine_max need an overweight signature. Unsigned
            // ones open the list dialog. If all are signed but the user has no stamp, submit
            // stops, unless the login type matches the constant.
            boolean hasOutsize = false;
            boolean hasUnsigned = false;
            //超重药材
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {
                List<Medicals> outsizeMedical = new ArrayList<>();
                for (Medicals m : templateList) {
                    // 数量超出常规上限且未做超量签名的，进行超量提示
                    if (m.getAmount() > m.getRoutine_max()) {
                        hasOutsize = true;
                        if (m.getSign() == 0) {
                            hasUnsigned = true;
                            outsizeMedical.add(m);
                        }
                    }
                }
                if (hasUnsigned) {
                    overweightDrugListDialog(outsizeMedical);
                    return;
                } else {
                    //有超量药材但未设置超量签名
                    if (hasOutsize && StringUtils.isNull(User.getInstance().getZhiliao_stamp())
                            && User.getInstance().getLoginType(mActivity) != 1118482) {
                        showToast("药品超量，请完成超量签名确认");
                        return;
                    }
                }
            }
        }

        // The constant login type submits directly without a password. Others confirm first: state
        // 9 goes through the certificate check, and other states ask for the prescription password
        // only when pre_psw_status is not 0.
        if (User.getInstance().getLoginType(mActivity) == 1118482) {
            submitOrderManager("");
        } else {
            SignComfirmDialog guideDialog = new SignComfirmDialog(mActivity);
            if (mActivity.isDestroyed()) {
                return;
            }
            guideDialog.show();
            guideDialog.setOnClickListener(new SignComfirmDialog.CustomDialogOnClickListener() {
                @Override
                public void okBtnOnClickLinster() {
                    if (tempModel.getSupplier().getState() == 9) {
                        checkYwxCertState();
                    } else {
                        if (User.getInstance().getPre_psw_status() == 0) {
                            submitOrderManager("");
                        } else {
                            showPwdDialog("");
                        }
                    }
                }

                @Override
                public void cancelBtnOnClickLinster() {
                }
            });
        }
    }

    /*
     * 点击签名按钮，检查签章证书状态
     * */
    private void checkYwxCertState() {
        // Needs both an openid and a local certificate, otherwise the setup dialog opens. With
        // both, the SDK's user info gives end and now times in yyyy-MM-dd HH:mm:ss. A negative
        // difference opens the update dialog; otherwise the order is submitted without a password.
        // Parse errors are ignored.
        boolean openidIsNull = StringUtils.isNull(User.getInstance().getYwx_openid());
        boolean certNotExist = !BJCASDK.getInstance().existsCert(mActivity);
        if (openidIsNull || certNotExist) {
            showYwxSiteDialog(openidIsNull, certNotExist, "您还未设置处方签章，暂不支持开具该剂型", "去设置");
        } else {
            BJCASDK.getInstance().getUserInfo(mActivity, "YOUR_YWX_CLIENT_ID", new YWXListener() {
                @Override
                public void callback(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String statusCode = jsonObject.optString("status");
                        String resultMessage = jsonObject.optString("message");
                        if (statusCode.equals("0")) {
                            YwxUserInfoModel ywxUserInfoModel = JSON.parseObject(result, new TypeReference<YwxUserInfoModel>() {
                            });
                            // 比较截止时间和当前时间
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date end = sdf.parse(ywxUserInfoModel.getEndTime());
                            Date now = sdf.parse(ywxUserInfoModel.getNowTime());
                            long diff = end.getTime() - now.getTime();
                            // Kept in a field because the OK handler of showYwxSiteDialog reads it
                            // to choose the update path.
                            ywxCertOver = diff < 0;
                            if (ywxCertOver) {
                                showYwxSiteDialog(openidIsNull, certNotExist, "您的处方签章已过期，请更新", "去更新");
                            } else {
                                submitOrderManager("");
                            }
                        } else {
                            // A non-zero status only shows the SDK's message; nothing is
                            // submitted.
                            ToastUtil.show(resultMessage);
                        }

                    } catch (Exception e) {

                    }
                }
            });
        }

    }

    /*
     * 签章数字证书操作对话框
     * */
    private void showYwxSiteDialog(boolean openidIsNull, boolean certNotExist, String contentText, String buttonText) {
        // OK takes the first action that applies: no openid opens the verify screen, a missing
        // certificate is downloaded for the user's mobile, and an expired one is updated. SDK
        // statuses 0 and 3000 are not reported; any other status shows its message.
        CustomDialog ywxSiteDialog = new CustomDialog(mActivity);
        ywxSiteDialog.show();
        ywxSiteDialog.setCustomTitleText("").setCustomContentText(contentText)
                .setCustomContentSizeGravity(mActivity, 18, Gravity.CENTER)
                .setCustomContentBlod(true).setCustomCancleBtnText("取消")
                .setCustomOkBtnText(buttonText)
                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        if (openidIsNull) {//没有设置处方签章
                            mActivity.startActivity(new Intent(mActivity, YwxVerifyFailActivity.class));
                        } else if (certNotExist) {//证书不存在
                            // 下载证书
                            BJCASDK.getInstance().certDown(mActivity, "YOUR_YWX_CLIENT_ID", User.getInstance().getMobile(), new YWXListener() {
                                @Override
                                public void callback(String result) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        String statusCode = jsonObject.optString("status");
                                        String resultMessage = jsonObject.optString("message");
                                        if (!statusCode.equals("0") && !statusCode.equals("3000")) {
                                            ToastUtil.show(resultMessage);
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        } else if (ywxCertOver) {//证书过期
                            // 更新证书
                            BJCASDK.getInstance().certUpdate(mActivity, "YOUR_YWX_CLIENT_ID", new YWXListener() {
                                @Override
                                public void callback(String result) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        String statusCode = jsonObject.optString("status");
                                        String resultMessage = jsonObject.optString("message");
                                        if (!statusCode.equals("0") && !statusCode.equals("3000")) {
                                            ToastUtil.show(resultMessage);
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
     * 超重药材列表对话框提示
     */
    private void overweightDrugListDialog(List<Medicals> outsizeMedical) {
        // Lists the unsigned overweight herbs with factor 1.0. Confirming marks each listed herb
        // still above routine_max as signed and runs showConfirmDialog again, which now passes the
        // unsigned check. Cancelling opens the herb editor.
        OverweightTipsDialog dialog = new OverweightTipsDialog(mActivity);
        dialog.show();
        dialog.setData(outsizeMedical, 1.0)
                .setOnClickListener(new OverweightTipsDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        for (Medicals m : outsizeMedical) {
                            if (m.getAmount() > m.getRoutine_max()) {
                                m.setSign(1);
                            }
                        }
                        prescribingDrugAdapter.notifyDataSetChanged();
                        showConfirmDialog();
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {
                        gotoEditDrugActivity(tempModel.getMedicals());
                    }
                });
    }

    /*
     * 药材总量起做量提示框
     * */
    private void gaofang200(String title, Spanned contentText, String btnText) {
        // Single-button notice, since the cancel text is empty. Its button opens the herb editor
        // with the template's herbs.
        CustomDialog noticeDialog = new CustomDialog(mActivity);
        if (mActivity.isDestroyed()) {
            return;
        }
        noticeDialog.show();
        noticeDialog.setCustomTitleText(title).setCustomContentText(contentText)
                .setCustomCancleBtnText("").setCustomOkBtnText(btnText).setCustomOkBtnWeight(1.0f);
        noticeDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                gotoEditDrugActivity(tempModel.getMedicals());
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }


    /**
     * Cannot be cancelled, so the user either enters the password, which submits with it, or taps
     * forget, which opens ServicePasswordActivity with type 1. The title shows the error text when
     * the user is asked again after a wrong password.
     */
    public void showPwdDialog(String title) {
        final PasswordDialog dialog = new PasswordDialog(mActivity);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle("请输入处方密码");
        dialog.setTipsText(title);
        dialog.setForgetBtnClickListener(new PasswordDialog.ForgetBtnClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                Intent intent = new Intent(mActivity, ServicePasswordActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        dialog.setInputCompleteListener(new PasswordDialog.InputCompleteListener() {
            @Override
            public void onInputComplete(String code) {
                dialog.dismiss();
                submitOrderManager(code);
            }
        });

        if (mActivity.isDestroyed()){
            return;
        }
        dialog.show();
    }


    private void submitOrderManager(String password){
        // Modes 2 to 8 and 16 post face orders. Any other mode, including 1 and the default 0,
        // posts through submitOrder.
        if(current_prescribing==2||
                current_prescribing==3||
                current_prescribing==5||
                current_prescribing==6||
                current_prescribing==4||
                current_prescribing==7||
                current_prescribing==8||
                current_prescribing==16){//面授处方
            submitFaceOrder(password);
        } else{//管理处方
            submitOrder(password);
        }
    }

    private void maximumTip(List<Medicals> modelList) {
        // OK opens the editor. Cancel switches to external use; the maximum check in
        // showConfirmDialog applies only when is_external is 0, so the next submit passes it.
        MaxOverweightTipsDialog dialog = new MaxOverweightTipsDialog(mActivity);
        dialog.show();
        dialog.setData(modelList).setOnClickListener(new MaxOverweightTipsDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                gotoEditDrugActivity(tempModel.getMedicals());
            }

            @Override
            public void cancelBtnOnClickLinster() {
                is_external=1;
                setUsageBtnState(is_external,false);
            }
        });

    }

    private void drugError(String title, String content,String okBtnTxt) {
        // Single-button dialog naming the out-of-stock herbs; its button opens the herb editor.
        CustomDialog dialog = new CustomDialog(mActivity);

        if (mActivity.isDestroyed()){
            return;
        }
        dialog.show();
        dialog.setCustomTitleText(title).setCustomContentText(content)
                .setCustomCancleBtnText("").setCustomOkBtnText(okBtnTxt).setCustomOkBtnWeight(1.0f);
        dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                gotoEditDrugActivity(tempModel.getMedicals());

            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });

    }


    private void gotoEditDrugActivity(List<Medicals> medicals){

        // Passes pid, usage, nickname, state and JSON strings of the supplier and the given list.
        // No result is requested; the template reloads in onResume when this fragment is visible
        // again.
        Intent intent = new Intent(mActivity, EditDrugInstitutionActivity.class);
        intent.putExtra("pid", pid);
        intent.putExtra("is_external", is_external);//外部标识
        intent.putExtra("nickname",StringUtils.notNull(nickname)?nickname:"");
        intent.putExtra("state",tempModel.getSupplier().getState());
        intent.putExtra("supply", JSON.toJSONString(tempModel.getSupplier()));
        intent.putExtra("drugList", JSON.toJSONString(medicals));
        startActivity(intent);
    }


    private void initFuliaoPicker(final int position) {
        final List<String> list = new ArrayList<>();
        // Offers 0 up to max in steps of 50; e.g. max 120 offers 0, 50 and 100. The row equal to
        // the current value is preselected, else row 0.
        for(int i=0;i<=Integer.parseInt(fuliaoList.get(position).getMax());i+=50){
            list.add(i+"");
        }
        String value =fuliaoList.get(position).getValue()+"";
        int initPosition=0;
        for(int i=0;i<list.size();i++){
            if (list.get(i).equals(value)) {
                initPosition = i;
            }
        }

        OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (list.size() > 0) {
                    // Stores the chosen amount, redraws the rows and asks for a new plaster fee,
                    // which getPlasterFee requests only in state 4.
                    fuliaoList.get(position).setValue(Integer.parseInt(list.get(options1)));
                    fuliaoAdapter.notifyDataSetChanged();
                    getPlasterFee();
                }
            }

        }).setTitleText("").setSelectOptions(initPosition)
                .build();

        optionsPickerView.setPicker(list);//一级选择器
        if (mActivity.isDestroyed()){
            return;
        }
        optionsPickerView.show();
    }

    private void initServiceFeePicker(final List<RangeModel> list) {
        final List<String> pickerList = new ArrayList<>();
        for(RangeModel rangeModel:list){
            pickerList.add(rangeModel.getName());
        }
        // Preselects the range whose value equals the fee label's number, using the last match.
        // Choosing sets the label and serviceFeeScale from the range, saves the scale in the draft
        // and recomputes the totals.
        String value =StringUtils.moneyToNum(serviceFee.getText().toString().trim())+"";
        int initPosition=0;
        for(int i=0;i<list.size();i++){
            if (list.get(i).getValue()==Integer.parseInt(value)){
                initPosition=i;
            }
        }


        OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (pickerList.size() > 0) {
                    serviceFee.setText(StringUtils.moneyFormat(list.get(options1).getValue()+"").replace(".00",""));
                    serviceFeeScale=list.get(options1).getProportion();

                    PrescribingSaveData.getInstance().setServiceFeeScale(serviceFeeScale);
                    refreshMoney();
                }
            }

        }).setTitleText("").setSelectOptions(initPosition)
                .build();

        optionsPickerView.setPicker(pickerList);//一级选择器
        if (mActivity.isDestroyed()){
            return;
        }
        optionsPickerView.show();
    }

    //剂型药厂
    private void getDrugType() {
        if(tempModel==null){
            return;
        }
        // Requests the drug types and pharmacies for tmpid and opens the switch dialog. A parse
        // failure shows a toast instead.
        showLoadingDialog();
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("tmpid", tmpid);

        PostRequest<String> postRequest = OkGo.<String>post("https://api.hospital.example/app/v2/drug/drug-type").
                params(SecurityUtils.createParams(mActivity.getApplicationContext(), treeMap));

        postRequest.execute(new StringCallback<String>(mActivity) {

            @Override
            public void onSuccess(Response<String> response) {
                dismissDialog();
                String result = response.body();
                try {

                    InstitutionDrugTypeModel drugTypeModel = JSON.parseObject(result, InstitutionDrugTypeModel.class);

                    showDrugTypeChangeDialog(drugTypeModel);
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


    private void initBoutPicker(final List<String> list,final TextView v) {
        // Shared by the bag and day pickers. The row whose text, with any g removed, equals the
        // view's text is preselected. The choice is written into the given view and
        // refreshUsageDay updates the state 4 estimate.
        int initPosition=0;
        for(int i=0;i<list.size();i++){
            if (v.getText().toString().trim().equals(list.get(i).replace("g",""))){
                initPosition=i;
            }
        }

        OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v2) {
                if (list.size() > 0) {
                    v.setText(list.get(options1));

                    dayCountTv.getText().toString();
                    refreshUsageDay();
                }
            }

        }).setTitleText("").setSelectOptions(initPosition)
                .build();

        optionsPickerView.setPicker(list);//一级选择器
        if (mActivity.isDestroyed()){
            return;
        }
        optionsPickerView.show();
    }
    private void initSexPicker(final List<String> list) {
        // Changing sex outside modes 1 and 6 drops pid, as name and age edits do. Picking the same
        // value keeps it.
        final String sex=patientSexTv.getText().toString().trim();
        int initPosition=0;
        for(int i=0;i<list.size();i++){
            if (list.get(i).equals(sex)){
                initPosition=i;
            }
        }

        OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (list.size() > 0) {
                    patientSexTv.setText(list.get(options1));
                    if(!sex.equals(list.get(options1))&&current_prescribing!=1&&current_prescribing!=6){//性别变更后清除患者id
                        if(StringUtils.notNull(pid)){
                            pid="";
                            PrescribingSaveData.getInstance().setPid("");
                        }
                    }
                }
            }

        }).setTitleText("请选择").setSelectOptions(initPosition)
                .build();

        optionsPickerView.setPicker(list);//一级选择器
        if (mActivity.isDestroyed()){
            return;
        }
        optionsPickerView.show();
    }

    private void getPlasterFee() {
        // State 4 with herbs only. Posts the auxiliary string and a count of one, then copies the
        // quality range and fee into tempModel's plaster and refreshes the estimate text and
        // totals.
        if (tempModel==null||tempModel.getSupplier()==null){
            return;
        }
        if (tempModel.getSupplier().getState() != 4) {
            return;
        }
        if(templateList.size()<=0){
            return;
        }
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("tmpid", tmpid);
        treeMap.put("supplyId", tempModel.getSupplier().getSupplyId());//供应商
        treeMap.put("auxiliary_v2", getFuliaoUpdataStr());
        treeMap.put("totle_num", 1);//1包

        PostRequest<PlasterFeeModel> postRequest = OkGo.<PlasterFeeModel>post("https://api.hospital.example/app/drug/plaster-fee").params(SecurityUtils.createParams(mActivity.getApplicationContext(), treeMap));

        postRequest.execute(new ModelCallback<PlasterFeeModel>(mActivity, PlasterFeeModel.class) {

            @Override
            public void onSuccess(Response<PlasterFeeModel> response) {
                PlasterFeeModel model = response.body();
                tempModel.getPlaster().setQuality_min(model.getQuality_min());
                tempModel.getPlaster().setQuality_max(model.getQuality_max());
                tempModel.getPlaster().setPlaster_fee(model.getPlaster_fee());
                refreshSalveWeight();
                refreshMoney();
            }

            @Override
            public void onError(Response<PlasterFeeModel> response) {
                super.onError(response);
            }
        });
    }

    private String getFuliaoUpdataStr(){
       // Joins auxiliaries with a value above 0 as "id value" pairs separated by "|". Example:
       // A=100, B=0, C=50 give "A 100|C 50"; none selected gives an empty string.
       StringBuilder builder=new StringBuilder();
       for(int i=0;i<fuliaoList.size();i++){
           if(fuliaoList.get(i).getValue()>0){
               builder.append(fuliaoList.get(i).getAux_id()).append(" ").append(fuliaoList.get(i).getValue()).append("|");
           }
       }
       if(StringUtils.notNull(builder.toString())){
           String resultStr =builder.substring(0,builder.length()-1);
           return resultStr;
       }else{
           return "";
       }
    }

    private void getPillFee() {
        // States 5 to 8 and 13 with herbs. Posts the current count and stores the returned range
        // and make fee in the same plaster fields that getPlasterFee fills. A supplyId of 0 is
        // sent as an empty string.
        if (tempModel==null||tempModel.getSupplier()==null){
            return;
        }
        if (tempModel.getSupplier().getState() != 5&&tempModel.getSupplier().getState() != 6
                &&tempModel.getSupplier().getState() != 7&&tempModel.getSupplier().getState() != 13
                &&tempModel.getSupplier().getState() != 8) {
            return;
        }

        if(templateList.size()<=0){
            return;
        }
        int totalCount=StringUtils.moneyToNum(totalCountEt.getText().toString().trim());
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("tmpid", tmpid);
        treeMap.put("supplyId", tempModel.getSupplier().getSupplyId() == 0 ? "" : tempModel.getSupplier().getSupplyId());//供应商
        treeMap.put("totle_num", totalCount);

        PostRequest<PlasterFeeModel> postRequest = OkGo.<PlasterFeeModel>post("https://api.hospital.example/app/drug/pill-fee").params(SecurityUtils.createParams(mActivity.getApplicationContext(), treeMap));

        postRequest.execute(new ModelCallback<PlasterFeeModel>(mActivity, PlasterFeeModel.class) {

            @Override
            public void onSuccess(Response<PlasterFeeModel> response) {
                PlasterFeeModel model = response.body();
                tempModel.getPlaster().setQuality_min(model.getQuality_min());
                tempModel.getPlaster().setQuality_max(model.getQuality_max());
                tempModel.getPlaster().setPlaster_fee(model.getPlaster_fee());
                refreshSalveWeight();
                refreshMoney();
            }

            @Override
            public void onError(Response<PlasterFeeModel> response) {
                super.onError(response);
            }
        });
    }



    private void getServiceFee(int totalFee) {
        // Replaces the fee choices and the management fee. With a saved scale the label takes the
        // value of the matching range entry; without one it takes add_fee divided by 100. The
        // totals are then recomputed.
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("totalFee", totalFee);
        treeMap.put("supplyId", tempModel.getSupplier().getSupplyId() == 0 ? "" : tempModel.getSupplier().getSupplyId());//供应商
        PostRequest<ServiceFeeModel> postRequest = OkGo.<ServiceFeeModel>post("https://api.hospital.example/app/v2/drug/server-fee").params(SecurityUtils.createParams(mActivity.getApplicationContext(), treeMap));

        postRequest.execute(new ModelCallback<ServiceFeeModel>(mActivity, ServiceFeeModel.class) {

            @Override
            public void onSuccess(Response<ServiceFeeModel> response) {
                ServiceFeeModel serviceFeeModel = response.body();
                serviceFeeList.clear();
                serviceFeeList.addAll(serviceFeeModel.getRange());
                tempModel.setService_fee(serviceFeeModel.getService_fee());
                if (serviceFee!=null) {
                    if (PrescribingSaveData.getInstance().getServiceFeeScale()!=-1){
                        // Scans from the end and stops at the first hit, so the last matching
                        // entry wins.
                        for(int i=serviceFeeModel.getRange().size()-1;i>=0;i--){
                            if(PrescribingSaveData.getInstance().getServiceFeeScale()==serviceFeeModel.getRange().get(i).getProportion()){
                                serviceFee.setText(StringUtils.moneyFormat(serviceFeeModel.getRange().get(i).getValue()+"").replace(".00",""));
                                break;
                            }
                        }
                    }else{
                        serviceFee.setText(StringUtils.moneyFormat(serviceFeeModel.getAdd_fee()/100+"").replace(".00",""));
                    }
                }

                refreshMoney();
            }

            @Override
            public void onError(Response<ServiceFeeModel> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Recomputes the fee labels from tempModel, whose fees are in cents, and from the labels
     * themselves. The method returns early until the views are bound.
     */
    private void refreshMoney() {
        if (managementFeeTv == null) {
            return;
        }
        int managementFeeInt = 0;
        // The management fee is shown and added only for user type 1; otherwise it adds 0.
        if (User.getInstance().getType() == 1) {
            managementFeeInt = tempModel.getService_fee();
            managementFeeTv.setText(StringUtils.moneyFormat(managementFeeInt/100.0+"").replace(".00",""));
        }
        // State 9 sums drug, added, management and doctor fees into the total.
        if (tempModel.getSupplier().getState() == 9){
            double doctorFeeOfDouble=Double.parseDouble(StringUtils.isNull(doctorFee)?"0":doctorFee);
            drugFee.setText(StringUtils.moneyFormat(tempModel.getTotalFee() / 100.0+"").replace(".00",""));

            serviceFee.setText(StringUtils.moneyFormat(tempModel.getAdd_fee() / 100.0+"").replace(".00",""));
            drugTotalFee.setText(StringUtils.moneyFormat(tempModel.getTotalFee() / 100.0 + tempModel.getAdd_fee() / 100.0 + managementFeeInt / 100.0+doctorFeeOfDouble + "").replace(".00",""));
            totalMoney.setText(StringUtils.moneyFormat(tempModel.getTotalFee() / 100.0+"").replace(".00",""));

        } else if (StringUtils.isNull(totalCountEt.getText().toString().trim())) {
            return;
        } else {
            if (tempModel.getPlaster() != null) {
                makeFeeTv.setText(StringUtils.moneyFormat(tempModel.getPlaster().getPlaster_fee() / 100.0+"").replace(".00",""));
            }
            // The make fee is read back from its label, so it must be written before this line.
            double salveMakeFee=Double.parseDouble(StringUtils.moneyToNum(makeFeeTv.getText().toString().trim())+"");
            double doctorFeeOfDouble=Double.parseDouble(StringUtils.isNull(doctorFee)?"0":doctorFee);
            // Example: signleFee 2550 and 7 doses give 25.5 × 7 = 178.5 before formatting.
            double totalFeeInt = tempModel.getSignleFee()/100.0 * (Integer.parseInt(totalCountEt.getText().toString().trim()));
            int serviceFeeOfInt=StringUtils.moneyToNum(StringUtils.isNull(serviceFee.getText().toString())?"0":serviceFee.getText().toString());
            totalMoney.setText(StringUtils.moneyFormat(StringUtils.doubleMoneyFormat(tempModel.getSignleFee() / 100.0)));
            String drugFeeString=StringUtils.moneyFormat(tempModel.getSignleFee()/100.0+"")+"*"+totalCountEt.getText().toString().trim()+"="+StringUtils.moneyFormat(StringUtils.doubleMoneyFormat(totalFeeInt));
            drugFee.setText(drugFeeString.replace(".00",""));


            // States 1 to 3 leave the make fee out of the total; other states add it.
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2 || tempModel.getSupplier().getState() == 3) {//不计制作费

                drugTotalFee.setText(StringUtils.moneyFormat(String.valueOf(totalFeeInt + serviceFeeOfInt + managementFeeInt/100.0+doctorFeeOfDouble)).replace(".00",""));
            } else {
                drugTotalFee.setText(StringUtils.moneyFormat(salveMakeFee + totalFeeInt + serviceFeeOfInt + managementFeeInt/100.0+doctorFeeOfDouble + "").replace(".00",""));
            }


        }
    }


    private void getTempPrescribing() {
        // Mode 1 loads the case template, and modes 2 to 8 and 16 the face template. Any other
        // mode loads nothing.
        int currentPresciribing = current_prescribing;
        if (currentPresciribing == 1) {
            getPrescribing(pid);//机构用户处方
        } else if (currentPresciribing == 2||
                currentPresciribing==3||
                currentPresciribing==5||
                currentPresciribing==4||
                currentPresciribing==6||
                currentPresciribing==7||
                currentPresciribing==8||
                currentPresciribing==16) {
            getFacePrescribing();//面授用户处方
        }
    }

    private void changeDrugType(final int state, final Supplier supplier, final boolean isLack) {
        // Asks the server to check the dosage for the new state and supplier. The same state
        // without lack keeps usage values, as in the local path. Otherwise the server's herb list
        // replaces the template's, restoreUseInfo is set and the editor opens.
        TreeMap<Object, Object> argsMap = new TreeMap<>();//拓展参数
        argsMap.put("tmpid", tmpid);
        argsMap.put("state", state);
        argsMap.put("supplyId", supplier.getSupplyId());
        if(consultation_id != -1)
            argsMap.put("consultation_id", consultation_id);

        OkGo.<ChangeDrugTypeModel>post("https://d.medapp.example/app/v2/drug/check-dosage")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), argsMap))
                .execute(new ModelCallback<ChangeDrugTypeModel>(mActivity, ChangeDrugTypeModel.class) {
                    @Override
                    public void onSuccess(final Response<ChangeDrugTypeModel> response) {
                        if(tempModel != null && tempModel.getSupplier() != null
                                && tempModel.getMedicals() != null) {
                            if(beforeState == state && !isLack) {
                                restoreUseInfo = false;
                                checkUsageData(supplier);
                                if(beforeSupplyId != supplier.getSupplyId()) {
                                    clearPackageSaveInfo(state, supplier.getSupplyId());
                                }
                                beforeState = state;
                                beforeSupplyId = supplier.getSupplyId();
                                PrescribingSaveData.getInstance().setSupplyId(beforeSupplyId);
                                PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
                                onResume();
                            }else {
                                restoreUseInfo = true;
                                clearPackageSaveInfo(state, supplier.getSupplyId());
                                beforeState = state;
                                beforeSupplyId = supplier.getSupplyId();
                                tempModel.setSupplier(supplier);
                                tempModel.setMedicals(response.body().getMedicals());
                                gotoEditDrugActivity(tempModel.getMedicals());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<ChangeDrugTypeModel> response) {
                        super.onError(response);
                    }
                });
    }

    private void clearPackageSaveInfo(int state, int supplyId) {
        // Passes a null model, so state 8 returns at once and other states restore the standard
        // unit and day views. The saved pack value is zeroed and packageList is emptied.
        packageRefreshUsageInfo(state, null, false);
        PrescribingSaveData.getInstance().setPack_value(0);
        PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
        packageList.clear();
    }

    private void getPatientInfo(String patientId) {
        // Only modes 1 and 6 fetch the patient; the alias is saved in the draft for submitOrder
        // and saveDraft.
        if(current_prescribing == 1 || current_prescribing == 6) {
            TreeMap<Object, Object> argsMap = new TreeMap<>();//拓展参数
            argsMap.put("pid", patientId);
            OkGo.<PatientInfoModel>post("https://d.medapp.example/app/patient/info")
                    .params(SecurityUtils.createParams(mActivity.getApplicationContext(), argsMap))
                    .execute(new ModelCallback<PatientInfoModel>(mActivity, PatientInfoModel.class) {
                        @Override
                        public void onSuccess(Response<PatientInfoModel> response) {
                            PatientInfoModel model = response.body();
                            nickname = model.getName();
                            patientSex = model.getSex();
                            patientAge = model.getAge();
                            PrescribingSaveData.getInstance().setPatientAlias(model.getAlias());
                            PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
                            if(patientInfo != null)
                                patientInfo.setText(model.getName() + "    "
                                        + CommonUtils.getGender(model.getSex()) + "    "
                                        + model.getAge() + "岁");
                        }

                        @Override
                        public void onError(Response<PatientInfoModel> response) {
                            super.onError(response);
                        }
                    });
        }
    }

    private void getPrescribing(String patientId) {
        // Takes state and supplyId from the draft when a supplyId is saved, else from the current
        // template.
        int state = PrescribingSaveData.getInstance().getState();
        int supplyId = PrescribingSaveData.getInstance().getSupplyId();
        TreeMap<Object, Object> argsMap = new TreeMap<>();//拓展参数
        argsMap.put("patientid", patientId);
        if(supplyId > 0) {
            argsMap.put("state", state);
            argsMap.put("supplyId", supplyId);
        }else if(tempModel != null && tempModel.getSupplier() != null
                && tempModel.getSupplier().getSupplyId() != 0) {
            argsMap.put("state", tempModel.getSupplier().getState());
            argsMap.put("supplyId", tempModel.getSupplier().getSupplyId());
        }
        if(tmpid != 0)
            argsMap.put("tmpid", tmpid);
        // On the first confirm load, supplyId and totle_num come from the arguments. Later,
        // totle_num is 1 for state 4 or the saved count, and 7 when nothing is saved.
        if(isConfirmFirstLoad) {//确认开方后
            isConfirmFirstLoad = false;
            argsMap.put("supplyId", getArguments().getInt("supplyId", 0));
            argsMap.put("totle_num", getArguments().getInt("totle_num", 0));
        }else if(PrescribingSaveData.getInstance().getTotle_num() != 0) {
            if(state == 4) {
                argsMap.put("totle_num", 1);
            }else
                argsMap.put("totle_num", PrescribingSaveData.getInstance().getTotle_num());
        }else
            argsMap.put("totle_num", 7);

        // medicalFlag 1, state 9 or doctor type 1 select the patent template.
        OkGo.<TempPrescribingModel>post(medicalFlag == 1 || state == 9 ||
                User.getInstance().getDoctor_type() == 1 ?
                    "https://d.medapp.example/app/drug/tmp-patent-prescription"
                    : "https://d.medapp.example/app/v2/drug/tmp-prescription")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), argsMap))
                .execute(new ModelCallback<TempPrescribingModel>(mActivity, TempPrescribingModel.class) {
                    @Override
                    public void onSuccess(Response<TempPrescribingModel> response) {
                        medicalFlag = -1;
                        tempModel = response.body();
                        // With no usable supplier, a dialog whose button finishes the activity
                        // opens, and nothing else is filled.
                        if(checkSupply(tempModel.getUsable_supply()))
                            return;

                        // Copies supply_type onto the supplier, where the switch dialog and other
                        // checks read it.
                        tempModel.getSupplier().setSupply_type(tempModel.getSupply_type());
                        // Resets the previous state and supplyId to the loaded supplier; the next
                        // pharmacy switch compares against them.
                        beforeState = tempModel.getSupplier().getState();
                        beforeSupplyId = tempModel.getSupplier().getSupplyId();
                        initTempInfo();
                        // Fee requests are skipped for state 9. Each one also returns early
                        // outside its own states.
                        if(tempModel.getSupplier().getState() != 9) {
                            getPlasterFee();
                            getPillFee();
                        }
                    }

                    @Override
                    public void onError(Response<TempPrescribingModel> response) {
                        super.onError(response);
                    }
                });
    }

    private void getFacePrescribing() {
        // Same rules as getPrescribing, without the patient id and with consultation_id when it is
        // set.
        int state = PrescribingSaveData.getInstance().getState();
        int supplyId = PrescribingSaveData.getInstance().getSupplyId();
        TreeMap<Object, Object> argsMap = new TreeMap<>();//拓展参数
        if(consultation_id != -1)
            argsMap.put("consultation_id", consultation_id);
        if(supplyId > 0) {
            argsMap.put("state", state);
            argsMap.put("supplyId", supplyId);
        }else if(tempModel != null && tempModel.getSupplier() != null
                && tempModel.getSupplier().getSupplyId() != 0) {
            argsMap.put("state", tempModel.getSupplier().getState());
            argsMap.put("supplyId", tempModel.getSupplier().getSupplyId());
        }
        if(tmpid != 0)
            argsMap.put("tmpid", tmpid);
        if(isConfirmFirstLoad) {//确认开方后
            isConfirmFirstLoad = false;
            argsMap.put("supplyId", getArguments().getInt("supplyId", 0));
            argsMap.put("totle_num", getArguments().getInt("totle_num", 0));
        }else if(PrescribingSaveData.getInstance().getTotle_num() != 0) {
            if(state == 4) {
                argsMap.put("totle_num", 1);
            }else
                argsMap.put("totle_num", PrescribingSaveData.getInstance().getTotle_num());
        }else
            argsMap.put("totle_num", 7);

        OkGo.<TempPrescribingModel>post(medicalFlag == 1 || state == 9 ||
                User.getInstance().getDoctor_type() == 1 ?
                        "https://d.medapp.example/app/face-consultation/patent-index"
                        : "https://d.medapp.example/app/v2/face-consultation/index")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), argsMap))
                .execute(new ModelCallback<TempPrescribingModel>(mActivity, TempPrescribingModel.class) {
                    @Override
                    public void onSuccess(Response<TempPrescribingModel> response) {
                        medicalFlag = -1;
                        tempModel = response.body();
                        if(checkSupply(tempModel.getUsable_supply()))
                            return;

                        tempModel.getSupplier().setSupply_type(tempModel.getSupply_type());
                        // The returned supplyId and state are stored in the draft. Modes 4 to 8
                        // and 16 also store the returned tmpid.
                        if(current_prescribing == 4
                                || current_prescribing == 5
                                || current_prescribing == 6
                                || current_prescribing == 7
                                || current_prescribing == 8
                                || current_prescribing == 16) {//这些开方类型还要保存临时处方id
                            PrescribingSaveData.getInstance().setSupplyId(tempModel.getSupplyIded());
                            PrescribingSaveData.getInstance().setTmpid(tempModel.getTmpid());
                            PrescribingSaveData.getInstance().setState(tempModel.getSupplier().getState());
                        }else {
                            PrescribingSaveData.getInstance().setSupplyId(tempModel.getSupplyIded());
                            PrescribingSaveData.getInstance().setState(tempModel.getSupplier().getState());
                        }

                        beforeState = tempModel.getSupplier().getState();
                        beforeSupplyId = tempModel.getSupplier().getSupplyId();
                        initTempInfo();
                        if (tempModel.getSupplier().getState() != 9) {
                            getPlasterFee();
                            getPillFee();
                        }
                    }

                    @Override
                    public void onError(Response<TempPrescribingModel> response) {
                        super.onError(response);
                    }
                });
    }

    private boolean checkSupply(int usable_supply) {
        // A usable_supply of 0 opens the blocking dialog and returns true; any other value returns
        // false.
        if(usable_supply == 0) {
            final CustomDialog customDialog = new CustomDialog(mActivity);
            customDialog.show();
            customDialog.setCustomTitleText("")
                    .setCustomContentText("暂无可用药房，开方功能暂不开放")
                    .setCustomContentSizeGravity(mActivity, 18, Gravity.CENTER)
                    .setCustomContentBlod(true)
                    .setCustomCancleBtnText("")
                    .setCustomOkBtnText("确定");

            customDialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                @Override
                public void cancelBtnOnClickLinster() {
                }

                @Override
                public void okBtnOnClickLinster() {
                    mActivity.finish();
                }
            });
            return true;
        }else
            return false;
    }


    private void initTempInfo() {
        // Fills the patient line only when the template carries a nickname.
        if (StringUtils.notNull(tempModel.getNickname())) {
            nickname = tempModel.getNickname();
            patientInfo.setText(tempModel.getNickname() + "    " + CommonUtils.getGender(tempModel.getGender()) + "    " + tempModel.getAge() + "岁");
            diagnose.setText(tempModel.getDiagnose());
            dialectial.setText(tempModel.getDialectial());
        }

        if (commonPatientParent == null)
            return;

        LinearLayout.LayoutParams commonPatientLl = (LinearLayout.LayoutParams) commonPatientParent.getLayoutParams();
        // With a message the tips banner shows and the patient block gets no top margin; otherwise
        // the margin is 12dp.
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

        // Both lists are rebuilt from the template on each reload, so edits made in the editor
        // appear here after the template is fetched again.
        templateList.clear();
        patentTemplateList.clear();

        if (tempModel.getSupplier().getState() == 9) {
            templateRv.setVisibility(View.GONE);
            patentTemplateList.addAll(tempModel.getMedicals());
            patentTemplateRv.setVisibility(patentTemplateList.size() > 0 ? View.VISIBLE : View.GONE);
            patentTemplateAdapter.notifyDataSetChanged();
        } else {
            patentTemplateRv.setVisibility(View.GONE);
            // Each herb is stamped with the supplier state before display.
            for (Medicals medicals : tempModel.getMedicals()) {
                medicals.setState(tempModel.getSupplier().getState());
            }
            templateList.addAll(tempModel.getMedicals());
            templateRv.setVisibility(templateList.size() > 0 ? View.VISIBLE : View.GONE);
            prescribingDrugAdapter.notifyDataSetChanged();
        }
        refreshTotalFee();

        if (tempModel.getSupplier().getState() == 9) {
            gaofangTipsTv.setVisibility(View.GONE);
            fuliaoLl.setVisibility(View.GONE);
            patentOtherParentLayout.setVisibility(View.GONE);
            tabooParentLayout.setVisibility(View.GONE);
            otherSitePatentLayout.setVisibility(View.GONE);
            makeFeeLayout.setVisibility(View.GONE);
            changeServiceFeeBtn.setVisibility(View.GONE);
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
            User.getInstance().setUsage(tempModel.getBrew());//给全局的煎法赋值

            // States 1, 4 to 8 and 13 show the package row, titled 煎药建议 for state 1 and 包装类型 for
            // the others.
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 4 || tempModel.getSupplier().getState() == 5 || tempModel.getSupplier().getState() == 6 || tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState() == 13 || tempModel.getSupplier().getState() == 8) {
                brewFalgLayout.setVisibility(View.VISIBLE);
                brewTitle.setText(tempModel.getSupplier().getState() == 1 ? "煎药建议：" : "包装类型：");
            } else {
                brewFalgLayout.setVisibility(View.GONE);
            }

            //添加包装方式和脚注
            packageList.clear();
            packageList.addAll(tempModel.getSupplier().getPack());
            // Default packages are marked selected. pack_value takes a default only when its usage
            // equals is_external + 1, i.e. 1 for oral and 2 for external.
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

            // Tag layout params: fixed 40×24dp for normal tags, wrap-content width with 24dp
            // height for wide ones.
            LinearLayout.LayoutParams normalTagLp = new LinearLayout.LayoutParams(Util.dp2px(mActivity, 40), Util.dp2px(mActivity, 24));
            normalTagLp.setMargins(Util.dp2px(mActivity, 4), 0, Util.dp2px(mActivity, 4), 0);

            LinearLayout.LayoutParams tagLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.dp2px(mActivity, 24));
            tagLp.setMargins(Util.dp2px(mActivity, 6), 0, Util.dp2px(mActivity, 6), 0);

            // The count field is editable in every state here except 4, where it is locked and
            // transparent.
            if (tempModel.getSupplier().getState() == 1) {
                boutCountLayout.setVisibility(View.VISIBLE);
                state45678SingleLayout.setVisibility(View.GONE);
                Util.editTextable(totalCountEt, true);
                totalCountEt.setBackgroundResource(R.drawable.stroke_red_4_bg);
            } else if (tempModel.getSupplier().getState() == 4) {
                boutCountLayout.setVisibility(View.GONE);
                state45678SingleLayout.setVisibility(View.VISIBLE);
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
            // External-use day choices are used when is_external is set and the supplier defines
            // them.
            DayNumModel day_num = (is_external != 0 && tempModel.getSupplier().getWy_day_num() != null) ?
                    tempModel.getSupplier().getWy_day_num() : tempModel.getSupplier().getDay_num();
            signleList.addAll(day_num.getList());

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
                useTypeName.setText(tempModel.getSupplier().getState() == 3 ? "次使用" : "次服用");
                makeFeeLayout.setVisibility(View.GONE);
            }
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
                // Shows the stamp area in states 1 and 2 when any herb exceeds routine_max, unless
                // the login type is the constant. The current stamp image is loaded, or the sign
                // tip shown when there is none.
                boolean needSignStamp = false;
                for (Medicals templateBean : templateList) {
                    if (templateBean.getAmount() > templateBean.getRoutine_max()) {
                        needSignStamp = true;
                        break;

                    }
                }
                if (User.getInstance().getLoginType(mActivity) != 1118482) {
                    signShowParent.setVisibility(needSignStamp ? View.VISIBLE : View.GONE);
                    if (StringUtils.notNull(User.getInstance().getZhiliao_stamp())) {
                        signTip.setVisibility(View.INVISIBLE);
                        Glide.with(mActivity.getApplicationContext()).load(User.getInstance().getZhiliao_stamp()).into(signShowIv);
                    } else {
                        signTip.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                signShowParent.setVisibility(View.GONE);
            }

            // The template's print setting is set here; initPrescribingData then prefers the
            // draft's value.
            print_set = tempModel.getPrint_set(); //是否打印
            // The dj and zj minimums change only for a state 1 template; other states keep the
            // previous values.
            if (tempModel != null && tempModel.getSupplier() != null && tempModel.getSupplier().getState() == 1 && tempModel.getSupplier().getDefault_totle_num() != null) {
                djMinAmount = tempModel.getSupplier().getDefault_totle_num().getDj();
                zjMinAmount = tempModel.getSupplier().getDefault_totle_num().getZj();
            }
            refreshPrintSetState();

            serviceFeeList.clear();
            serviceFeeList.addAll(tempModel.getRange());

            if (tempModel.getAdd_fee_state() == 0) {
                changeServiceFeeBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
            } else {
                changeServiceFeeBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._999));
            }
        }
        managementFeeLayout.setVisibility(User.getInstance().getType() == 1 ? View.VISIBLE : View.GONE);

        // Runs after the lists above are filled, because it restores selections into packageList,
        // methodList, labelList and fuliaoList.
        initPrescribingData();
        refreshMoney();
    }

    private void checkPatentDrug(List<Medicals> state9List) {
        // Medicines with unit price 0 are named in a shortage dialog. Its button opens the editor
        // with only the priced medicines.
        StringBuilder patentDrugName = new StringBuilder();
        List<Medicals> medicalsList = new ArrayList<>();
        for (Medicals medicals : state9List) {
            if (medicals.getUnit_price() == 0) {
                patentDrugName.append(medicals.getName()).append("、");
            } else {
                medicalsList.add(medicals);
            }
        }
        if (StringUtils.notNull(patentDrugName.toString())) {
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
                    gotoEditDrugActivity(medicalsList);
                }

                @Override
                public void cancelBtnOnClickLinster() {

                }
            });
        }
    }

    private void refreshStoreInfo() {
        // Sets the pharmacy icon, name and price caption, and records the state name shown by the
        // switch dialog.
        drugTypeIcon.setBackgroundResource(CommonUtils.getDrugTypeIcon(tempModel.getSupplier().getState()));
        beforeDrugTypeName = tempModel.getSupplier().getState_name();
        drugStoreName.setText(tempModel.getSupplier().getShot_name());
        totalMoneyNameTv.setText(tempModel.getSupplier().getState() == 9 ? "药品价格：" : "每剂药价：");

        // A supplier with suspend_order 1 shows its message and disables submit until a reload
        // clears it.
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

    /**
     * 展示数据
     */
    private void initPrescribingData() {
        //数据填充

        initConfirmData();
        // Detaches the name watcher while the stored name is written, so loading neither resets
        // the filter nor clears pid.
        if (patientNameTextWatcher != null){
            patientNameEt.removeTextChangedListener(patientNameTextWatcher);
        }

        // A draft value wins over the template value. The same rule applies to sex, age, diagnosis
        // and dialectics below.
        if (StringUtils.notNull(PrescribingSaveData.getInstance().getPatientName())){
            patientNameEt.setText(PrescribingSaveData.getInstance().getPatientName());
        }else {
            patientNameEt.setText(tempModel.getNickname());
        }
        checkPatientNameTips(patientNameEt.getText().toString().trim());

        if (patientNameTextWatcher != null){
            patientNameEt.addTextChangedListener(patientNameTextWatcher);
        }


        if (StringUtils.notNull(PrescribingSaveData.getInstance().getPatientSex())){
            patientSexTv.setText(PrescribingSaveData.getInstance().getPatientSex());
        }else {
            patientSexTv.setText(CommonUtils.getGender(tempModel.getGender()));
        }

        if (patientAgeTextWatcher != null){
            patientAgeEt.removeTextChangedListener(patientAgeTextWatcher);
        }
        String age = "";
        if (StringUtils.notNull(PrescribingSaveData.getInstance().getPatientAge())){
            age = PrescribingSaveData.getInstance().getPatientAge();
            patientAgeEt.setText(PrescribingSaveData.getInstance().getPatientAge()+"岁");
        }else if (!(tempModel.getAge() == null) && StringUtils.notNull(tempModel.getAge())){
            age = tempModel.getAge();
            patientAgeEt.setText(tempModel.getAge()+"岁");
        }
        if (patientAgeTextWatcher != null){
            patientAgeEt.addTextChangedListener(patientAgeTextWatcher);
        }

        // Age tip on load: 0 to 6 shows the child tip; any other parsed age hides it.
        if (StringUtils.notNull(age)){
            int s = Integer.parseInt(age);
            if (s> 6 || s < 0){
                childTips.setVisibility(View.GONE);
                patientInfoTipsParent.setVisibility(nameTips.getVisibility() == View.VISIBLE?View.VISIBLE:View.GONE);
            }else {
                patientInfoTipsParent.setVisibility(View.VISIBLE);
                childTips.setVisibility(View.VISIBLE);
            }

        }

        if (StringUtils.notNull(PrescribingSaveData.getInstance().getDiagnose())){
            diagnose.setText(PrescribingSaveData.getInstance().getDiagnose());
        }else {
            diagnose.setText(tempModel.getDiagnose());
        }

        if (StringUtils.notNull(PrescribingSaveData.getInstance().getDialectial())){
            dialectial.setText(PrescribingSaveData.getInstance().getDialectial());
        }else {
            dialectial.setText(tempModel.getDialectial());
        }

        // Only phone modes restore the saved mobile number.
        if ((current_prescribing == 3 || current_prescribing == 7)){
            if (StringUtils.notNull(PrescribingSaveData.getInstance().getMobile())){
                phoneNumEt.setText(PrescribingSaveData.getInstance().getMobile());
            }
        }

        // After a pharmacy switch the usage fields take the new supplier's defaults instead of the
        // draft, and the flag is consumed here.
        if (restoreUseInfo){
            restoreDefaultValue(tempModel.getSupplier().getState());
            restoreUseInfo = false;
        }else {

            if (PrescribingSaveData.getInstance().getNsw_type() != 0){
                nsw_type = PrescribingSaveData.getInstance().getNsw_type();
            }else {
                nsw_type = tempModel.getSupplier().getNsw_type();
            }
            setNswTypeBtnState(nsw_type);
            PackModel currentPackItem = null;
            if (tempModel.getSupplier().getState() == 1 ||
                    tempModel.getSupplier().getState() == 4 ||
                    tempModel.getSupplier().getState() == 5 ||
                    tempModel.getSupplier().getState() == 6||
                    tempModel.getSupplier().getState() == 7||
                    tempModel.getSupplier().getState() == 13||
                    tempModel.getSupplier().getState() ==  8
            ){
                // The saved pack value reselects its package and becomes currentPackItem, which
                // state 8 uses to set units and ranges.
                if (PrescribingSaveData.getInstance().getPack_value() != 0){
                    for (PackModel it : packageList){
                        if (it.getValue() == PrescribingSaveData.getInstance().getPack_value()){
                            pack_value = it.getValue();
                            it.setSelect(true);
                            currentPackItem = it;
                        }else {
                            it.setSelect(false);
                        }
                    }
                }

                if (PrescribingSaveData.getInstance().getBrew_flag() != 0){
                    brew_flag = PrescribingSaveData.getInstance().getBrew_flag();
                }

            }

            // -1 in the draft means unset, so the template's usage is used.
            if (PrescribingSaveData.getInstance().getIs_external() != -1){
                is_external = PrescribingSaveData.getInstance().getIs_external();
            }else {
                is_external = tempModel.getIs_external();
            }

            TotalNumModel totalNumModel = null;
            DayNumModel dayNumModel2 = null;
            SingleNumModel singleNumModel = null;
            //总量默认/次用量/总服用天数
            if (is_external != 0 && tempModel.getSupplier().getWy_totle_num() != null){
                totalNumModel = tempModel.getSupplier().getWy_totle_num();
            }else {
                totalNumModel = tempModel.getSupplier().getTotle_num();
            }

            if (is_external != 0 && tempModel.getSupplier().getWy_day_num() != null){
                dayNumModel2 = tempModel.getSupplier().getWy_day_num();
            }else {
                dayNumModel2 = tempModel.getSupplier().getDay_num();
            }

            if (is_external != 0 && tempModel.getSupplier().getWy_signle_num() != null){
                singleNumModel = tempModel.getSupplier().getWy_signle_num();
            }else {
                singleNumModel = tempModel.getSupplier().getSignle_num();
            }

            // State 4 is fixed at 1; state 9 has no count. Other states use the saved count or the
            // limit's default.
            if (tempModel.getSupplier().getState() == 4){
                totalCountEt.setText("1");
            }else if (tempModel.getSupplier().getState() != 9){
                if (PrescribingSaveData.getInstance().getTotle_num() != 0){
                    totalCountEt.setText(String.valueOf(PrescribingSaveData.getInstance().getTotle_num()));
                }else {
                    totalCountEt.setText(totalNumModel.getDefault_num()+"");
                }

            }

            // States 1 and 2 fix the day count at 1 and restore the bag count. Other non-9 states
            // restore day count and dose.
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2){
                dayCountTv.setText("1");
                if (PrescribingSaveData.getInstance().getSingle_num() != 0){
                    boutCountTv.setText(String.valueOf(PrescribingSaveData.getInstance().getSingle_num()));
                }else {
                    boutCountTv.setText(dayNumModel2.getDefault_num()+"");
                }
            } else if (tempModel.getSupplier().getState() != 9) {
                //服用天数
                if (PrescribingSaveData.getInstance().getDay_num() != 0){
                    dayCountTv.setText(String.valueOf(PrescribingSaveData.getInstance().getDay_num()));
                }else {
                    dayCountTv.setText(dayNumModel2.getDefault_num()+"");
                }

                //次用量
                int tempSingleCount = PrescribingSaveData.getInstance().getSingle_num();
                if (tempSingleCount != 0){
                    state45678SingleUseEt.setText(String.valueOf(tempSingleCount));
                }else {
                    state45678SingleUseEt.setText(singleNumModel.getAmount()+"");
                }
                state45678SingleUnitTv.setText(singleNumModel.getUnit());

                packageRefreshUsageInfo(tempModel.getSupplier().getState(),currentPackItem, false);

                refreshSalveWeight();
            }



            // Saved auxiliary amounts are matched by aux_id. If any saved amount exceeds its row's
            // max, every row resets to 0. Example: a saved A=300 with max 200 clears all rows.
            if (StringUtils.notNull(PrescribingSaveData.getInstance().getFuliao()) && tempModel.getSupplier().getState() == 4){
                List<AuxiliaryModel> auxiliaryModels = JSON.parseObject(PrescribingSaveData.getInstance().getFuliao(),new TypeReference<List<AuxiliaryModel>>(){});
                boolean isDefault = false;
                //展示辅料
                for (int j = 0; j < auxiliaryModels.size(); j++) {
                    for (int i = 0; i < fuliaoList.size(); i++) {
                        if (fuliaoList.get(i).getAux_id().equals(auxiliaryModels.get(j).getAux_id())){
                            if (auxiliaryModels.get(j).getValue() > Integer.parseInt(fuliaoList.get(i).getMax())){
                                fuliaoList.get(i).setValue(0);
                                isDefault = true;
                            }else {
                                fuliaoList.get(i).setValue(auxiliaryModels.get(j).getValue());
                            }
                        }
                    }
                }

                if (isDefault){
                    for (AuxiliaryModel fuliaoItem : fuliaoList){
                        fuliaoItem.setValue(0);
                    }
                }

                fuliaoAdapter.notifyDataSetChanged();
            }

            //处方用法
            if (StringUtils.notNull(PrescribingSaveData.getInstance().getPres_usage())){
                // A method label is selected when the joined saved text contains it.
                StringBuilder methodBuilder = new StringBuilder();
                for (LabelModel methodItem : methodList) {
                    if (PrescribingSaveData.getInstance().getPres_usage().contains(methodItem.getLabelName())){
                        methodItem.setSelect(true);
                        methodBuilder.append(methodItem.getLabelName());
                        methodBuilder.append(",");
                    }

                }
                methodTv.setText(StringUtils.isNull(methodBuilder.toString())?"":methodBuilder.toString().substring(0, methodBuilder.toString().length()-1));
            }

            // Restores taboo selections the same way and rebuilds the label.
            if (StringUtils.notNull(PrescribingSaveData.getInstance().getAbstain())){
                //处方禁忌
                StringBuilder tabooBuilder = new StringBuilder();

                for (LabelModel taboItem : labelList){
                    if (PrescribingSaveData.getInstance().getAbstain().contains(taboItem.getLabelName())){
                        taboItem.setSelect(true);
                        tabooBuilder.append(taboItem.getLabelName());
                        tabooBuilder.append(",");
                    }
                }
                tabooTv.setText(StringUtils.isNull(tabooBuilder.toString())?"":tabooBuilder.toString().substring(0, tabooBuilder.toString().length()-1));


            }
        }

        // Redraws the usage buttons without passing the refresh flag, so state 8 keeps the
        // restored dose.
        setUsageBtnState(is_external, false);

        remarkEt.setText(PrescribingSaveData.getInstance().getAdvice());
        factoryRemarkTv.setText(StringUtils.isNull(PrescribingSaveData.getInstance().getPharmacy_notes())?
                "":PrescribingSaveData.getInstance().getPharmacy_notes());
        initContentFlagInfo(PrescribingSaveData.getInstance().getContent_flag());

        // A draft print value of -1 means unset, so the template's value is used.
        print_set = PrescribingSaveData.getInstance().getPrint_set() != -1?
                PrescribingSaveData.getInstance().getPrint_set():tempModel.getPrint_set();

        refreshPrintSetState();//打印配置状态刷新

        // A draft value of 0 falls back to the template, then to the user's default.
        if (PrescribingSaveData.getInstance().getFollow_sheet_days() == 0){
            CommonUtils.setNoticeTimeSelect(tempModel.getFollow_sheet_days() == 0?//未设置时使用用户默认配置
                    User.getInstance().getFollow_sheet_days():tempModel.getFollow_sheet_days());
            //用药提醒时长更换
            noticeTimeLength.setText(CommonUtils.getCurrentNoticeTimeData().getLabelName());
        }else {
            CommonUtils.setNoticeTimeSelect(PrescribingSaveData.getInstance().getFollow_sheet_days());

            noticeTimeLength.setText(CommonUtils.getCurrentNoticeTimeData().getLabelName());
        }

        //服务费默认
        int tempServiceFeeScale = PrescribingSaveData.getInstance().getServiceFeeScale();
        // Without a saved scale, the scale comes from the user in mode 1 or from the template
        // otherwise, and is saved. With a saved scale and add_fee_state 1, the template's
        // proportion picks the label but serviceFeeScale is left as is.
        if (tempServiceFeeScale == -1){
            serviceFeeScale = current_prescribing == 1?
                    User.getInstance().getProportion():tempModel.getProportion();

            PrescribingSaveData.getInstance().setServiceFeeScale(serviceFeeScale);
            serviceFee.setText(StringUtils.moneyFormat(String.valueOf(tempModel.getAdd_fee()/100)).replace(".00",""));
        }else {
            int default_scale_value;
            if (tempModel.getAdd_fee_state() == 1){
                default_scale_value = tempModel.getProportion();
            }else {
                default_scale_value = tempServiceFeeScale;
            }
            if (tempModel.getSupplier().getState() != 9){
                for (int i = tempModel.getRange().size() - 1; i >= 0; i--) {
                    if (default_scale_value == tempModel.getRange().get(i).getProportion()){
                        if (tempModel.getAdd_fee_state() != 1){
                            serviceFeeScale = default_scale_value;
                        }
                        serviceFee.setText(StringUtils.moneyFormat(tempModel.getRange().get(i).getValue()+"").replace(".00",""));
                        break;
                    }
                }
            }

        }


        // Mode 6 keeps the doctor fee label as it is; other modes restore it from the draft.
        if (current_prescribing != 6){
            doctorFee = String.valueOf(PrescribingSaveData.getInstance().getDoctorFee());
            doctorFeeTv.setText(PrescribingSaveData.getInstance().getDoctorFee() == 0?"免费":
                    StringUtils.moneyFormat(String.valueOf(PrescribingSaveData.getInstance().getDoctorFee())).replace(".00",""));
        }


        // When the template flags that the supplier must change, the drug type dialog opens with a
        // toast.
        if (tempModel.getModify_supplier() == 1){
            getDrugType();
            showToast("当前药房暂不可用，请重新更换药房。");
        }

    }

    private void refreshBrewPackTvInfo(){
        // Uses the package matching pack_value for the current usage. Failing that, defaults are
        // reselected and pack_value moves to the default for this usage. In state 1 the brew
        // prefix is added.
        StringBuilder tempStr = new StringBuilder();
        StringBuilder packStr;
        boolean hasPackSelected = false;
        for (PackModel model : packageList){
            if (model.getValue() == pack_value && model.getUsage() == is_external+1){
                hasPackSelected = true;
                tempStr = new StringBuilder(model.getName());
            }
        }
        if (hasPackSelected){
            packStr = tempStr;
        }else {
            for (PackModel model : packageList){
                if (model.getIsDefault() == 1){
                    model.setSelect(true);
                    if (model.getUsage() == is_external+1){
                        pack_value = model.getValue();
                        tempStr = new StringBuilder(model.getName());
                        brewPackTv.setText(model.getName());
                    }
                }else {
                    model.setSelect(false);
                }
            }
            packStr = tempStr;
        }

        if (tempModel.getSupplier().getState() == 1){
            // brew_flag 2 is dropped when the pharmacy has no dj minimum.
            if (tempModel.getSupplier().getDefault_totle_num().getDj() == 0 && brew_flag == 2){
                brew_flag = 0;
            }

            StringBuilder builder = new StringBuilder();
            if (brew_flag != 0){
                builder.append(brew_flag == 1?"推荐自煎；":brew_flag == 2?"推荐代煎；":"");
            }
            builder.append(packStr);

            brewTitle.setText("煎药建议：");
            brewPackTv.setText(builder.toString());
        }else {
            brewTitle.setText("包装类型：");
            brewPackTv.setText(packStr.toString());
        }
    }

    /***
     *
     * @param use_status 0口服，1外用
     */
    private void setUsageBtnState(int use_status, boolean refresh){
        // Sets is_external and the method row, passes the usage to the adapter, rebuilds the
        // package text, and adjusts the unit captions. For state 8 the refresh flag is passed on
        // for the selected package.
        switch (use_status){
            case 0:
                clearProxyBtnState();
                oralBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                oralBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));

                is_external = 0;
                methodParentLayout.setVisibility(View.GONE);

                break;
            case 1:
                clearProxyBtnState();
                externalBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                externalBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));

                is_external = 1;
                if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2){
                    methodParentLayout.setVisibility(View.VISIBLE);
                }else {
                    methodParentLayout.setVisibility(View.GONE);
                }
                break;
        }
        prescribingDrugAdapter.setIs_external(is_external);
        prescribingDrugAdapter.notifyDataSetChanged();

        refreshBrewPackTvInfo();

        if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2){
            useTypeName.setText(is_external == 1?"次使用":"次服用");
        }else if (tempModel.getSupplier().getState() == 8){
            for (PackModel model : packageList){
                if (model.getValue() == pack_value){
                    packageRefreshUsageInfo(tempModel.getSupplier().getState(),model,refresh);
                    break;
                }
            }
        }

        TotalNumModel totalNumModel = null;
        DayNumModel dayNumModel = null;
        //type为1,2 总量，袋数（次数）修改
        if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2){
            if (is_external != 0 && tempModel.getSupplier().getWy_totle_num() != null){
                totalNumModel = tempModel.getSupplier().getWy_totle_num();
            }else {
                totalNumModel = tempModel.getSupplier().getTotle_num();
            }

            if (is_external != 0 && tempModel.getSupplier().getWy_day_num() != null){
                dayNumModel = tempModel.getSupplier().getWy_day_num();
            }else {
                dayNumModel = tempModel.getSupplier().getDay_num();
            }
            //总量数据
            int totalNum = Integer.parseInt(totalCountEt.getText().toString().trim());
            if (totalNum < totalNumModel.getMin() || totalNum > totalNumModel.getMax()){
                totalCountEt.setText(totalNumModel.getDefault_num()+"");
            }
            //袋数数据
            int splitBagNum = Integer.parseInt(boutCountTv.getText().toString().trim());
            // The bag range runs from the first to the last list entry. Example: list 1,2,3,4 with
            // a current 6 resets to the default.
            if (splitBagNum < Integer.parseInt(dayNumModel.getList().get(0)) ||
                    splitBagNum > Integer.parseInt(dayNumModel.getList().get(dayNumModel.getList().size()-1))){
                boutCountTv.setText(dayNumModel.getDefault_num()+"");
            }

            signleList.clear();
            signleList.addAll(dayNumModel.getList());

        }

    }

    private void setNswTypeBtnState(int nsw_state){
        // Only 14 and 15 change anything; other values leave the buttons and nsw_type as they are.
        switch (nsw_state){
            case 14:
                clearConcentrateBtnState();
                concentrateWaterBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                concentrateWaterBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                nsw_type = 14;
                break;
            case 15:
                clearConcentrateBtnState();
                concentrateHoneyBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                concentrateHoneyBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                nsw_type = 15;
                break;
        }
    }

    private void initContentFlagInfo(int content_flag){
        // Only 0 and 1 highlight a button and update content_flag; other values leave both grey.
        clearHideMoneyDetailBtnState();
        switch (content_flag){
            case 0:
                hideBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                hideBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                this.content_flag = 0;
                break;
            case 1:
                visibleBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                visibleBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                this.content_flag = 1;
                break;
        }
    }

    /**
     * 包装刷新方式以及默认用法
     * @param changeFlag
     * @param model
     */
    private void packageRefreshUsageInfo(int changeFlag, PackModel model, boolean isChangeState) {
        // For state 8 the package's usage_state picks labels and rows. 1 shows 每次服用; 2, 3 and 5
        // show 每次使用; 4 hides the day and dose rows. With isChangeState the package's default dose
        // is written.
        if (changeFlag == 8) {
            if (model == null) return;
            switch (model.getUsage_state()) {
                case 2:
                case 3:
                case 5:
                    totalCountUnitTv.setText("剂，每日");
                    dayCountTv.setVisibility(View.VISIBLE);
                    dayCountUnit.setVisibility(View.VISIBLE);
                    dotTv.setVisibility(View.VISIBLE);
                    state45678SingleLayout.setVisibility(View.VISIBLE);
                    state45678SingleUseTv.setText("每次使用");
                    if (isChangeState) state45678SingleUseEt.setText(model.getSignle_num().getAmount()+"");
                    state45678SingleUnitTv.setText(model.getSignle_num().getUnit());
                    break;

                case 1:
                    totalCountUnitTv.setText("剂，每日");
                    dayCountTv.setVisibility(View.VISIBLE);
                    dayCountUnit.setVisibility(View.VISIBLE);
                    dotTv.setVisibility(View.VISIBLE);
                    state45678SingleLayout.setVisibility(View.VISIBLE);
                    state45678SingleUseTv.setText("每次服用");
                    if (isChangeState) state45678SingleUseEt.setText(model.getSignle_num().getAmount()+"");
                    state45678SingleUnitTv.setText(model.getSignle_num().getUnit());
                    break;

                case 4:
                    totalCountUnitTv.setText("剂，外用香囊");
                    dayCountTv.setVisibility(View.GONE);
                    dayCountUnit.setVisibility(View.GONE);
                    dotTv.setVisibility(View.GONE);
                    state45678SingleLayout.setVisibility(View.GONE);
                    break;
            }

            // Count and day values outside the package's ranges are reset to its defaults, and the
            // day choices come from the package.
            int totalMin = Integer.parseInt(totalCountEt.getText().toString().trim());
            if (totalMin < model.getTotle_num().getMin() || totalMin > model.getTotle_num().getMax()) {
                totalCountEt.setText("" + model.getTotle_num().getDefault_num());
            }

            int dayCount = Integer.parseInt(dayCountTv.getText().toString().trim());
            if (dayCount < Integer.parseInt(model.getDay_num().getList().get(0)) || dayCount > Integer.parseInt(model.getDay_num().getList().get(model.getDay_num().getList().size() -1))) {
                dayCountTv.setText("" + model.getDay_num().getDefault_num());
            }

            signleList.clear();
            signleList.addAll(model.getDay_num().getList());

        } else {
            totalCountUnitTv.setText("剂，每日");
            dayCountTv.setVisibility(View.VISIBLE);
            dayCountUnit.setVisibility(View.VISIBLE);
            dotTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 恢复默认用法
     * @param supplyState
     */
    private void restoreDefaultValue(int supplyState) {
        // Resets the usage fields to the supplier's defaults after a pharmacy switch. State 9 has
        // none.
        if (tempModel.getSupplier().getState() == 9) return;

        packageRefreshUsageInfo(supplyState, null, false);

        TotalNumModel defaultTotalNums = (is_external != 0 && tempModel.getSupplier().getWy_totle_num() != null) ? tempModel.getSupplier().getWy_totle_num() : tempModel.getSupplier().getTotle_num();
        DayNumModel defaultDayNums = (is_external != 0 && tempModel.getSupplier().getWy_day_num() != null) ? tempModel.getSupplier().getWy_day_num() : tempModel.getSupplier().getDay_num();
        SingleNumModel defaultSingleNums = (is_external != 0 && tempModel.getSupplier().getWy_signle_num() != null) ? tempModel.getSupplier().getWy_signle_num() : tempModel.getSupplier().getSignle_num();

        switch (supplyState) {
            case 1:
            case 2:
                // States 1 and 2 clear brew_flag and the method text. States 4 to 8 and 13 force
                // oral use, and state 4 also fixes the count at 1.
                brew_flag = 0;
                totalCountEt.setText("" + defaultTotalNums.getDefault_num());
                dayCountTv.setText("1");
                boutCountTv.setText("" + defaultDayNums.getDefault_num());
                methodTv.setText("");
                break;
            case 4:
                is_external = 0;
                totalCountEt.setText("1");
                dayCountTv.setText("" + defaultDayNums.getDefault_num());
                state45678SingleUseEt.setText("" + defaultSingleNums.getAmount());
                state45678SingleUnitTv.setText(defaultSingleNums.getUnit());
                refreshSalveWeight();
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 13:
                is_external = 0;
                totalCountEt.setText("" + defaultTotalNums.getDefault_num());
                dayCountTv.setText("" + defaultDayNums.getDefault_num());
                state45678SingleUseEt.setText("" + defaultSingleNums.getAmount());
                state45678SingleUnitTv.setText(defaultSingleNums.getUnit());
                refreshSalveWeight();
                break;
        }
        // Default packages for the current usage are reselected, then the day choices and package
        // text are rebuilt.
        for (PackModel newSingleModel : packageList) {
            if (newSingleModel.getUsage() == (is_external + 1) && newSingleModel.getIsDefault() == 1)
                newSingleModel.setSelect(true);
        }
        signleList.clear();
        signleList.addAll(defaultDayNums.getList());
        refreshBrewPackTvInfo();
    }

    /**
     * 初始化确定后的数据
     */
    private void initConfirmData() {
        // Runs only for modes 4 to 8 and 16, and only while the draft's single_num is 0. It seeds
        // the draft from the template's submitted values. Any exception is caught, which leaves
        // the draft partly seeded.
        try {
            if (current_prescribing == 4 || current_prescribing == 5 || current_prescribing == 6 || current_prescribing == 7 || current_prescribing == 8 || current_prescribing == 16) {
                if (PrescribingSaveData.getInstance().getSingle_num() != 0) return;
            } else {
                return;
            }

            PrescribingSaveData.getInstance().setMobile(mobile);
            PrescribingSaveData.getInstance().setPid(tempModel.getPid());
            pid = tempModel.getPid();
            PrescribingSaveData.getInstance().setDiagnose(tempModel.getDiagnosed());
            PrescribingSaveData.getInstance().setDialectial(tempModel.getDialectialed());
            PrescribingSaveData.getInstance().setIs_external(tempModel.getIs_external());
            PrescribingSaveData.getInstance().setConsultation_id(tempModel.getConsultation_id());
            PrescribingSaveData.getInstance().setAdvice(tempModel.getAdviced());
            PrescribingSaveData.getInstance().setPharmacy_notes(tempModel.getPharmacy_notes());
            if (tempModel.getSupplier().getState() != 9) {
                PrescribingSaveData.getInstance().setTotle_num(tempModel.getTotle_numed());
                PrescribingSaveData.getInstance().setDay_num(tempModel.getDay_numed());
                PrescribingSaveData.getInstance().setSingle_num(tempModel.getSignle_numed());

                for (PackModel packModel : packageList) {
                    // The package is matched by pack_id against the template's packed id.
                    if (packModel.getPack_id() == tempModel.getPacked_id()) {
                        packModel.setSelect(true);
                        pack_value = packModel.getValue();
                    }
                }
                PrescribingSaveData.getInstance().setPack_value(pack_value);
                PrescribingSaveData.getInstance().setSingle_use(tempModel.getSignle_numed() + "");
                PrescribingSaveData.getInstance().setContent_flag(tempModel.getContent_flag());
                PrescribingSaveData.getInstance().setPrint_set(tempModel.getPrint_set());
                PrescribingSaveData.getInstance().setBrew_flag(tempModel.getBrew_flag());
                PrescribingSaveData.getInstance().setFollow_sheet_days(tempModel.getFollow_sheet_days());

                String abstain = tempModel.getAbstained();
                PrescribingSaveData.getInstance().setAbstain(StringUtils.notNull(abstain) ? abstain : "");

                String pres_usage = tempModel.getPres_usaged();
                PrescribingSaveData.getInstance().setPres_usage(StringUtils.notNull(pres_usage) ? pres_usage : "");

                if (tempModel.getSupplier().getState() == 4) {
                    for (int j = 0; j < tempModel.getAuxiliaryed().size(); j++) {
                        for (int i = 0; i < fuliaoList.size(); i++) {
                            if (fuliaoList.get(i).getAux_id().equals(tempModel.getAuxiliaryed().get(j).getAux_id())) {
                                fuliaoList.get(i).setValue(tempModel.getAuxiliaryed().get(j).getValue());
                            }
                        }
                    }
                    fuliaoAdapter.notifyDataSetChanged();
                }
                // Consultation fees arrive in cents and are stored divided by 100.
                PrescribingSaveData.getInstance().setDoctorFee(tempModel.getConsultation_fee() / 100);
                serviceFeeScale = tempModel.getProportion();
                PrescribingSaveData.getInstance().setServiceFeeScale(serviceFeeScale);

            } else {
                PrescribingSaveData.getInstance().setDoctorFee(tempModel.getConsultation_fee() / 100);
                PrescribingSaveData.getInstance().setAdvice(tempModel.getAdvice());
            }
        } catch (Exception e) {
        }
    }

    /**
     * 保存数据
     */
    private void saveData() {
        // Copies the form into the draft under SAVE_NAME and hides the keyboard.
        if (current_prescribing == 3 || current_prescribing == 7) {
            PrescribingSaveData.getInstance().setMobile(phoneNumEt.getText().toString().trim());
        }
        if (StringUtils.notNull(pid)) PrescribingSaveData.getInstance().setPid(pid);

        // Modes 1 and 6 store the fetched patient fields; other modes store the edit fields, with
        // 岁 removed.
        if (current_prescribing == 1 || current_prescribing == 6) {
            PrescribingSaveData.getInstance().setPatientName(nickname);
            PrescribingSaveData.getInstance().setPatientSex(CommonUtils.getGender(patientSex));
            PrescribingSaveData.getInstance().setPatientAge(patientAge);
        } else {
            PrescribingSaveData.getInstance().setPatientName(patientNameEt.getText().toString().trim());
            PrescribingSaveData.getInstance().setPatientSex(patientSexTv.getText().toString().trim());
            PrescribingSaveData.getInstance().setPatientAge(patientAgeEt.getText().toString().trim().replace("岁", ""));
        }

        if (tempModel != null && tempModel.getSupplier() != null) {
            if (tempModel.getSupplier().getState() == 1) {
                PrescribingSaveData.getInstance().setPack_value(pack_value);
            } else if (tempModel.getSupplier().getState() == 4) {
                PrescribingSaveData.getInstance().setFuliao(JSON.toJSONString(fuliaoList));
                PrescribingSaveData.getInstance().setSingle_use(state45678SingleUseEt.getText().toString().trim());
                PrescribingSaveData.getInstance().setPack_value(pack_value);
            } else if (tempModel.getSupplier().getState() == 5) {
                PrescribingSaveData.getInstance().setSingle_use(state45678SingleUseEt.getText().toString().trim());
                PrescribingSaveData.getInstance().setPack_value(pack_value);
            } else if (tempModel.getSupplier().getState() == 6 || tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState() == 13 || tempModel.getSupplier().getState() == 8) {
                PrescribingSaveData.getInstance().setSingle_use(state45678SingleUseEt.getText().toString().trim());
                PrescribingSaveData.getInstance().setPack_value(pack_value);
            }

            PrescribingSaveData.getInstance().setState(tempModel.getSupplier().getState());
            PrescribingSaveData.getInstance().setSupplyId(tempModel.getSupplier().getSupplyId());
            PrescribingSaveData.getInstance().setDiagnose(diagnose.getText().toString().trim());
            PrescribingSaveData.getInstance().setDialectial(dialectial.getText().toString().trim());
            PrescribingSaveData.getInstance().setIs_external(is_external);
            PrescribingSaveData.getInstance().setNsw_type(nsw_type);

            // Count, bag, day and dose are stored only when non-empty. A hidden day or dose field
            // stores 0.
            if (StringUtils.notNull(totalCountEt.getText().toString().trim()))
                PrescribingSaveData.getInstance().setTotle_num(Integer.parseInt(totalCountEt.getText().toString().trim()));
            if ((tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2 || tempModel.getSupplier().getState() == 3) && StringUtils.notNull(boutCountTv.getText().toString().trim())) {
                PrescribingSaveData.getInstance().setSingle_num(Integer.parseInt(boutCountTv.getText().toString().trim()));
            } else if (tempModel.getSupplier().getState() != 9) {
                if (StringUtils.notNull(dayCountTv.getText().toString().trim()))
                    PrescribingSaveData.getInstance().setDay_num(dayCountTv.getVisibility() == View.GONE ? 0 : Integer.parseInt(dayCountTv.getText().toString().trim()));
                if (StringUtils.notNull(state45678SingleUseEt.getText().toString().trim()))
                    PrescribingSaveData.getInstance().setSingle_num(state45678SingleUseEt.getVisibility() == View.GONE ? 0 : Integer.parseInt(state45678SingleUseEt.getText().toString().trim()));
            }
        }

        PrescribingSaveData.getInstance().setAdvice(remarkEt.getText().toString().trim());
        String doctorFee = doctorFeeTv.getText().toString().trim().equals("免费") ? "0" : doctorFeeTv.getText().toString().trim();
        PrescribingSaveData.getInstance().setDoctorFee(StringUtils.moneyToNum(doctorFee));

        // The service scale is stored only when the template has herbs.
        if (tempModel != null && tempModel.getMedicals() != null && tempModel.getMedicals().size() > 0)
            PrescribingSaveData.getInstance().setServiceFeeScale(serviceFeeScale);

        StringBuilder methodBuilder = new StringBuilder();
        for (LabelModel methodModel : methodList) {
            if (methodModel.isSelect()) {
                methodBuilder.append(methodModel.getLabelName());
                methodBuilder.append(",");
            }
        }
        PrescribingSaveData.getInstance().setPres_usage(StringUtils.notNull(methodBuilder.toString()) ? methodBuilder.toString().substring(0, methodBuilder.toString().length() - 1) : "");
        
        StringBuilder abstainBuilder = new StringBuilder();
        for (LabelModel modelModel : labelList) {
            if (modelModel.isSelect()) {
                abstainBuilder.append(modelModel.getLabelName());
                abstainBuilder.append(",");
            }
        }
        PrescribingSaveData.getInstance().setAbstain(StringUtils.notNull(abstainBuilder.toString()) ? abstainBuilder.toString().substring(0, abstainBuilder.toString().length() - 1) : "");

        PrescribingSaveData.getInstance().setContent_flag(content_flag);
        PrescribingSaveData.getInstance().setPrint_set(print_set);
        PrescribingSaveData.getInstance().setBrew_flag(brew_flag);
        // The follow-up value is read from CommonUtils' shared selection, not from the label.
        PrescribingSaveData.getInstance().setFollow_sheet_days(CommonUtils.getCurrentNoticeTimeData().getValue());
        PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
        Util.hideInput(mActivity);
    }

    private void refreshTotalFee(){
        // The fee total row is shown only when the relevant list has items.
        boolean visible;
        if (tempModel.getSupplier().getState() == 9){
            visible = patentTemplateList.size() > 0 ;
        }else{
            visible = templateList.size() > 0;
        }
        drugTotalFeeLayout.setVisibility(visible ? View.VISIBLE :View.GONE);
    }

    private void refreshSalveWeight(){

        // Writes the state-specific making tip: granule or piece wording, the starting weight, and
        // the expected yield range from the plaster fields.
        if(tempModel == null || tempModel.getSupplier() == null){
            return;
        }

        String fuLiaoStr = "";
        if(tempModel.getSupplier().getIs_granule() == 1){
            fuLiaoStr = "颗粒";
        }else{
            fuLiaoStr = "饮片";
        }
        if (tempModel.getSupplier().getState()== 4) {
            gaofangTipsTv.setText(
                    Html.fromHtml("*膏方需整体制作，请按总量选择克数，"
                            + fuLiaoStr + "<font color=\"#dc6142\"><b>" + tempModel.getSupplier().getMinimum_amount() + "g</b></font>起做。" +
                            "<br>*药方中根茎类；胶类材料越多，出膏率与质量越好。" +
                            "<br>*预计出膏量：<font color=\"#dc6142\"><b>"+tempModel.getPlaster().getQuality_min()+"g~"+tempModel.getPlaster().getQuality_max()+"g</b></font>（出膏量约为药材总重的"+ tempModel.getSupplier().getLoss() +")" +
                            "，仅供参考。"));

            // State 4 also updates the days estimate, which uses the same yield range.
            refreshUsageDay();
        }else if (tempModel.getSupplier().getState()== 5) {
            gaofangTipsTv.setText(
                    Html.fromHtml("*蜜丸需整体制作，请按总量选择克数，"
                            + fuLiaoStr + "<font color=\"#dc6142\"><b>" + tempModel.getSupplier().getMinimum_amount() + "g</b></font>起做。" +
                            "<br>*预计总量:<font color=\"#dc6142\"><b>" + tempModel.getPlaster().getQuality_min() + "g~" + tempModel.getPlaster().getQuality_max() + "g</b></font>（出丸量约为药材总重的"+tempModel.getSupplier().getLoss()+"）" +
                            "，仅供参考。"));
        }else if (tempModel.getSupplier().getState()== 6) {
            gaofangTipsTv.setText(
                    Html.fromHtml("*水丸需整体制作，请按总量选择克数，"
                            + fuLiaoStr + "<font color=\"#dc6142\"><b>" + tempModel.getSupplier().getMinimum_amount() + "g</b></font>起做。" +
                            "<br>*预计总量:<font color=\"#dc6142\"><b>"+tempModel.getPlaster().getQuality_min()+"g~"+tempModel.getPlaster().getQuality_max()+"g</b></font>（出丸量约为药材总重的"+tempModel.getSupplier().getLoss()+"），仅供参考。" +
                            ""));
        }else if (tempModel.getSupplier().getState()== 7) {
            gaofangTipsTv.setText(
                    Html.fromHtml("*水蜜丸需整体制作，请按总量选择克数，"
                            + fuLiaoStr + "<font color=\"#dc6142\"><b>" + tempModel.getSupplier().getMinimum_amount() + "g</b></font>起做。" +
                            "<br>*预计总量:<font color=\"#dc6142\"><b>"+tempModel.getPlaster().getQuality_min()+"g~"+tempModel.getPlaster().getQuality_max()+"g</b></font>（出丸量约为药材总重的"+tempModel.getSupplier().getLoss()+"），仅供参考。" +
                            ""));
        }
        else if (tempModel.getSupplier().getState()== 13) {
            gaofangTipsTv.setText(
                    Html.fromHtml("*浓缩丸需整体制作，请按总量选择克数，"
                            + fuLiaoStr + "<font color=\"#dc6142\"><b>" + tempModel.getSupplier().getMinimum_amount() + "g</b></font>起做。" +
                            "<br>*预计总量:<font color=\"#dc6142\"><b>"+tempModel.getPlaster().getQuality_min()+"g~"+tempModel.getPlaster().getQuality_max()+"g</b></font>（出丸量约为药材总重的"+tempModel.getSupplier().getLoss()+"），仅供参考。" +
                            ""));
        }
        else if (tempModel.getSupplier().getState()== 8) {
            gaofangTipsTv.setText(
                    Html.fromHtml("*散剂需整体制作，请按总量选择克数，"
                            + fuLiaoStr + "<font color=\"#dc6142\"><b>" + tempModel.getSupplier().getMinimum_amount() + "g</b></font>起做。" +
                            "<br>*预计总量:<font color=\"#dc6142\"><b>"+tempModel.getPlaster().getQuality_min()+"g~"+tempModel.getPlaster().getQuality_max()+"g</b></font>（出粉量约为药材总重的"+tempModel.getSupplier().getLoss()+"），仅供参考。" +
                            ""));
        }
    }

    private void refreshUsageDay() {


        if(tempModel == null || tempModel.getSupplier() == null){
            return;
        }
        // Estimates the days one state 4 batch lasts from the yield range and the daily use.
        if (tempModel.getSupplier().getState()== 4) {

            String singleUse= state45678SingleUseEt.getText().toString().trim();;
            if(StringUtils.isNull(singleUse) || Integer.parseInt(singleUse) == 0){
                return;
            }
            // 外用时单位不同，单独处理
            String singleUnit = "";
            if(is_external !=0 && tempModel.getSupplier().getWy_signle_num()!=null){
                singleUnit = tempModel.getSupplier().getWy_signle_num().getUnit();
            }else{
                singleUnit = tempModel.getSupplier().getSignle_num().getUnit();
            }

            // Daily use is dose × times per day. Example: 2 × 3 = 6; a yield of 600 to 800 gives
            // 100~133 days.
            int usageDay =Integer.parseInt(singleUse) * Integer.parseInt(dayCountTv.getText().toString().trim()) ;


            // Integer division; a minimum below one day shows 0, and equal ends show a single
            // number.
            int minDay =tempModel.getPlaster().getQuality_min() / usageDay;
            int maxDay =tempModel.getPlaster().getQuality_max() / usageDay;

            String dateStr;

            if(minDay == 0){
                dateStr = "0";
            }else{
                if(minDay == maxDay){
                    dateStr = minDay+"";
                }else{
                    dateStr = minDay+"~"+maxDay;
                }
            }



            state45678SingleUnitTv.setText(singleUnit);
            predictTv.setVisibility( View.VISIBLE);
            predictTv.setText(Html.fromHtml("约服 <font color=\"#dc6142\">"+dateStr+"</font> 天"));

        }
    }


    /** 面对面开方
     *
     * @param pwd 密码
     */
    private void submitFaceOrder(String pwd){

        // Posts the face order. Fields beyond patient, diagnosis and notes are added only for
        // non-9 states.
        String pName = patientNameEt.getText().toString().trim();
        // Any sex label other than 男 is sent as 2.
        int pSex = patientSexTv.getText().toString().equals("男")?1:2;
        String pAge = patientAgeEt.getText().toString().trim();
        pAge = pAge.replace("岁","" );
        String pAlias = PrescribingSaveData.getInstance().getPatientAlias();
        String diagnose = this.diagnose.getText().toString().trim();
        String dialectial = this.dialectial.getText().toString().trim();
        String mobile = phoneNumEt.getText().toString().trim();


        TreeMap<Object, Object> jsonMaps = new TreeMap<>();
        //传递模板id
        jsonMaps.put("tmpid", tmpid);

        if(consultation_id !=-1){
            jsonMaps.put("consultation_id", consultation_id);
        }
        if (StringUtils.notNull(pid)) {
            jsonMaps.put("pid", pid);
        }

        if (current_prescribing == 3  || current_prescribing == 7){
            jsonMaps.put("mobile", mobile);
        }
        jsonMaps.put("nickname", pName);
        jsonMaps.put("alias", pAlias);
        jsonMaps.put("gender", pSex);
        jsonMaps.put("age", pAge);
        jsonMaps.put("diagnose", diagnose);
        jsonMaps.put("dialectial", User.getInstance().getDoctor_type() == 0 ? dialectial:"");
        jsonMaps.put("is_external", is_external);
        jsonMaps.put("nsw_type", nsw_type);
        if (StringUtils.notNull(pwd)) {
            jsonMaps.put("pass", pwd);
        }
        jsonMaps.put("advice",  remarkEt.getText().toString().trim() );
        jsonMaps.put("pharmacy_notes", factoryRemarkTv.getText().toString().trim());


        if( tempModel.getSupplier().getState()!= 9 ) {
            jsonMaps.put("supplyId", tempModel.getSupplier().getSupplyId());
            jsonMaps.put("state", tempModel.getSupplier().getState());
            jsonMaps.put("totle_num", StringUtils.moneyToNum(totalCountEt.getText().toString().trim()));



            if(tempModel.getSupplier().getState() == 1|| tempModel.getSupplier().getState() == 2 || tempModel.getSupplier().getState() == 3){
                jsonMaps.put("day_num", 1);
                jsonMaps.put("signle_num",  boutCountTv.getText().toString().trim());
            }else{
                jsonMaps.put("day_num", dayCountTv.getText().toString().trim());
                jsonMaps.put("signle_num", state45678SingleUseEt.getText().toString().trim());
            }


            // The service fee label is sent as add_fee, with the scale as proportion.
            int serviceFeePrice  = StringUtils.moneyToNum(serviceFee.getText().toString().trim());

            jsonMaps.put("add_fee", serviceFeePrice);
            jsonMaps.put("proportion",serviceFeeScale);

            StringBuilder abstainMr = new StringBuilder();
            for (LabelModel labelModel: labelList){
                if (labelModel.isSelect()){
                    abstainMr.append(labelModel.getLabelName());
                    abstainMr.append(",");
                }
            }
            if (StringUtils.notNull(abstainMr.toString())){
                jsonMaps.put("abstain", abstainMr.toString().substring(0,abstainMr.toString().length()-1));
            }


            if( tempModel.getSupplier().getState()== 1
                    || tempModel.getSupplier().getState()== 4
                    || tempModel.getSupplier().getState()== 5
                    || tempModel.getSupplier().getState()== 6
                    || tempModel.getSupplier().getState()== 7
                    || tempModel.getSupplier().getState()== 13
                    || tempModel.getSupplier().getState()== 8){
                jsonMaps.put("packvolume", pack_value);
            }



            StringBuilder method = new StringBuilder();
            for (LabelModel labelModel: methodList){
                if (labelModel.isSelect()){
                    method.append(labelModel.getLabelName());
                    method.append(",");
                }
            }
            if (StringUtils.notNull(method.toString())){
                jsonMaps.put("pres_usage", method.toString().substring(0,method.toString().length()-1));
            }
            if(tempModel !=null && tempModel.getSupplier() !=null
                    && tempModel.getSupplier().getState()== 4){
                jsonMaps.put("auxiliary_v2", getFuliaoUpdataStr());
            }

            jsonMaps.put("content_flag", content_flag);
            jsonMaps.put("brew_flag", brew_flag);
            jsonMaps.put("print_set",print_set);



            //设置复诊时间
            jsonMaps.put("follow_sheet_days",CommonUtils.getCurrentNoticeTimeData().getValue());
        }

        //会诊费
        jsonMaps.put("consultation_fee",StringUtils.moneyToNum(doctorFeeTv.getText().toString().trim().equals("免费") ? "0":doctorFeeTv.getText().toString().trim()));


        showLoadingDialog();
        ((PostRequest) OkGo.<String>post(tempModel.getSupplier().getState() == 9
                ? "https://api.rx-service.example/app/face-consultation/patent-drug-order"
                : "https://api.rx-service.example/app/face-consultation/drug-order")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), jsonMaps)))
                .execute(new StringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject baseJsonObject = new JSONObject(response.body());
                            int error_code = baseJsonObject.optInt("error_code", -1);
                            String error_msg = baseJsonObject.optString("error_msg");
                            // error_code 0 continues, signing first in state 9. Code 1 asks for
                            // the password again, 2 shows formatted tips, and any other code shows
                            // the message.
                            if (error_code == 0) {
                                OrderDetailModel orderNo = JSON.parseObject(baseJsonObject.getString("data"),OrderDetailModel.class);
                                if (tempModel.getSupplier().getState() == 9){
                                    syncOrderInfo(true,orderNo.getUniqueId(),orderNo);
                                }else{
                                    faceOrderFinishJumpPage(orderNo);
                                }

                            } else if(error_code == 1) {
                                showPwdDialog("密码错误，请重新输入");
                            } else if(error_code == 2) {
                                shuoCommonTipsDialog(error_msg);
                            } else {
                                showToast(error_msg);
                            }

                        } catch (JSONException e) {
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
     *
     * @param pwd 密码
     */
    private void submitOrder(String pwd){

        // Posts a case order. It sends pid and pass, even when empty, and adds tmp_mrid, alias and
        // order_no only when set.
        String diagnoseStr = diagnose.getText().toString().trim();
        String diaStr = dialectial.getText().toString().trim();
        // Holds the dose count, sent as totle_num.
        int totalPrice = StringUtils.moneyToNum(totalCountEt.getText().toString().trim());

        TreeMap<Object, Object> jsonMaps = new TreeMap<>();
        jsonMaps.put("pid", pid);
        jsonMaps.put("tmpid", tmpid);
        if (StringUtils.notNull(PrescribingSaveData.getInstance().getTmp_mrid())) {
            jsonMaps.put("tmp_mrid", PrescribingSaveData.getInstance().getTmp_mrid());
        }
        if (StringUtils.notNull(PrescribingSaveData.getInstance().getPatientAlias())) {
            jsonMaps.put("alias", PrescribingSaveData.getInstance().getPatientAlias());
        }
        jsonMaps.put("pass", pwd);
        jsonMaps.put("diagnose", diagnoseStr);
        jsonMaps.put("dialectial", User.getInstance().getDoctor_type() == 0 ? diaStr:"");
        jsonMaps.put("is_external", is_external );
        jsonMaps.put("nsw_type", nsw_type );
        jsonMaps.put("advice",  remarkEt.getText().toString().trim() );
        jsonMaps.put("pharmacy_notes", factoryRemarkTv.getText().toString().trim());

        if (StringUtils.notNull(order_no)) {
            jsonMaps.put("order_no", order_no);
        }
        if(tempModel.getSupplier().getState()!= 9) {
            jsonMaps.put("supplyId", tempModel.getSupplier().getSupplyId());
            jsonMaps.put("state", tempModel.getSupplier().getState());
            jsonMaps.put("totle_num", totalPrice);

            if(tempModel.getSupplier().getState() == 1|| tempModel.getSupplier().getState() == 2 || tempModel.getSupplier().getState() == 3){
                jsonMaps.put("day_num", 1);
                jsonMaps.put("signle_num",  boutCountTv.getText().toString().trim());
            }else{
                jsonMaps.put("day_num", dayCountTv.getText().toString().trim());
                jsonMaps.put("signle_num", state45678SingleUseEt.getText().toString().trim());
            }




            int serviceFeePrice  = StringUtils.moneyToNum(serviceFee.getText().toString().trim());
            // Here the fee label's value is sent as serviceFee.
            jsonMaps.put("serviceFee", serviceFeePrice);
            jsonMaps.put("proportion",serviceFeeScale);


            StringBuilder abstainMr = new StringBuilder();
            for (LabelModel labelModel: labelList){
                if (labelModel.isSelect()){
                    abstainMr.append(labelModel.getLabelName());
                    abstainMr.append(",");
                }
            }
            if (StringUtils.notNull(abstainMr.toString())){
                jsonMaps.put("abstain", abstainMr.toString().substring(0,abstainMr.toString().length()-1));
            }

            if( tempModel.getSupplier().getState()== 1
                    || tempModel.getSupplier().getState()== 4
                    || tempModel.getSupplier().getState()== 5
                    || tempModel.getSupplier().getState()== 6
                    || tempModel.getSupplier().getState()== 7
                    || tempModel.getSupplier().getState()== 13
                    || tempModel.getSupplier().getState()== 8){
                jsonMaps.put("packvolume", pack_value);
            }



            StringBuilder method = new StringBuilder();
            for (LabelModel labelModel: methodList){
                if (labelModel.isSelect()){
                    method.append(labelModel.getLabelName());
                    method.append(",");
                }
            }
            if (StringUtils.notNull(method.toString())){
                jsonMaps.put("pres_usage", method.toString().substring(0,method.toString().length()-1));
            }
            if(tempModel !=null && tempModel.getSupplier() !=null
                    &&  tempModel.getSupplier().getState()== 4){
                jsonMaps.put("auxiliary_v2", getFuliaoUpdataStr());
            }

            jsonMaps.put("content_flag", content_flag);
            jsonMaps.put("brew_flag", brew_flag);
            jsonMaps.put("print_set",print_set);



            //设置复诊时间
            jsonMaps.put("follow_sheet_days",CommonUtils.getCurrentNoticeTimeData().getValue());
        }

        //会诊费
        jsonMaps.put("consultation_fee",StringUtils.moneyToNum(doctorFeeTv.getText().toString().trim().equals("免费") ? "0":doctorFeeTv.getText().toString().trim()));

        showLoadingDialog();
        ((PostRequest) OkGo.<String>post(tempModel.getSupplier().getState() == 9
                ? "https://api.rx-service.example/app/drug/patent-drug-order"
                : "https://api.rx-service.example/app/drug/drug-order")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), jsonMaps)))
                .execute(new StringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject baseJsonObject = new JSONObject(response.body());
                            int error_code = baseJsonObject.optInt("error_code", -1);
                            String error_msg = baseJsonObject.optString("error_msg");
                            if (error_code == 0) {

                                // State 9 signs the returned uniqueId before finishing; other
                                // states finish at once.
                                if (tempModel.getSupplier().getState() == 9){
                                    String order_ = baseJsonObject.optString("uniqueId");
                                    syncOrderInfo(false,order_,null);
                                }
                                else {
                                    orderFinishJumpPage();
                                }
                            } else if(error_code == 1) {
                                // Code 1 shows the server's message in the password dialog.
                                showPwdDialog(error_msg);
                            } else if(error_code == 2) {
                                shuoCommonTipsDialog(error_msg);
                            }

                        else {
                                showToast(error_msg);
                            }

                        } catch (JSONException e) {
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


	public void saveDraft(){
		// Posts the form as a server draft. An empty sex is sent as 0, consultation_id -1 as 0,
		// and dialectics blank for doctor types other than 0.
		String nickName = patientNameEt.getText().toString().trim();
		String patientSex = patientSexTv.getText().toString().trim();
		int sex = 0;//0代表不详
		if (StringUtils.isNull(patientSex)) {
			sex = 0;
		} else {
			if (patientSex.equals("男")) {
				sex = 1;
			} else {
				sex = 2;
			}
		}

		String age = patientAgeEt.getText().toString().trim();
		age = age.replace("岁", "");//将年龄剔除“岁”


		String alias = PrescribingSaveData.getInstance().getPatientAlias();
		String diag = diagnose.getText().toString().trim();
		String synd = dialectial.getText().toString().trim();
		if (User.getInstance().getDoctor_type() != 0) {
			synd = "";
		}

		String phoneNum = phoneNumEt.getText().toString().trim();
		TreeMap<Object, Object> params = new TreeMap<>();
		params.put("tmpid", tmpid);//草稿id
		params.put("consultation_id", consultation_id == -1 ? 0 : consultation_id);//问诊单id
		if (StringUtils.notNull(pid)) {
			params.put("pid", pid);//用户pid
		}
		if (current_prescribing == 3 || current_prescribing == 7) {
			params.put("mobile", phoneNum);//用户手机号电话处方的时候需要上传
		}

		params.put("nickname", nickName);//用户姓名
		params.put("alias", alias);//患者别名
		params.put("gender", sex);//性别：0不详，1男，2女
		params.put("age", age);//年龄
		params.put("diagnose", diag);//诊断
		params.put("dialectial", synd);  //证型
		params.put("is_external", is_external);//是否展示外用
		params.put("nsw_type", nsw_type);//煮法
		params.put("advice", remarkEt.getText().toString().trim());//服药医嘱
		params.put("pharmacy_notes", factoryRemarkTv.getText().toString().trim());//给药房的备注
		params.put("state",  tempModel.getSupplier().getState());//方式
		params.put("supplyId",   tempModel.getSupplier().getSupplyId());//供应商
		// State 9 drafts skip the count, fee, taboo, package and print fields.
		if ( tempModel.getSupplier().getState() != 9) {


			params.put("totle_num", StringUtils.moneyToNum(totalCountEt.getText().toString().trim()));//总共几付


			if( tempModel.getSupplier().getState() == 1
					||  tempModel.getSupplier().getState() == 2
					||  tempModel.getSupplier().getState() == 3) {
				params.put("day_num", 1);//一天一次
				params.put("signle_num", boutCountTv.getText().toString().trim());
			} else {
				params.put("day_num", dayCountTv.getText().toString().trim());//一天几次
				params.put("signle_num", state45678SingleUseEt.getText().toString().trim());//一次几袋
			}
			params.put("add_fee", StringUtils.moneyToNum(serviceFee.getText().toString().trim()));//服务费
			params.put("proportion", serviceFeeScale);     //服务费比例。
			//病人忌口
			StringBuilder abstainTagSb = new StringBuilder();

			for (LabelModel labelModel : labelList) {
				if (labelModel.isSelect()) {//选择则添加
					abstainTagSb.append(labelModel.getLabelName() + ",");
				}
			}
			if (StringUtils.notNull(abstainTagSb.toString())) {
				//去除字符串最后一个字符，
				String abstainTag = abstainTagSb.toString().substring(0, abstainTagSb.toString().length() - 1);
				params.put("abstain", abstainTag);//病人忌
			}
			if ( tempModel.getSupplier().getState() == 1
					||  tempModel.getSupplier().getState() == 4
					||  tempModel.getSupplier().getState() == 5
					||  tempModel.getSupplier().getState() == 6
					||  tempModel.getSupplier().getState() ==  7
					||  tempModel.getSupplier().getState() ==  13
					||  tempModel.getSupplier().getState() ==  8) {
				params.put("packvolume", pack_value);//包装方式
			}

			//用药方式
			StringBuilder medicationModeTagSb = new StringBuilder();
			for (LabelModel labelModel : methodList) {
				if (labelModel.isSelect()) {//选择则添加
					medicationModeTagSb.append(labelModel.getLabelName() + ",");
				}
			}
			if (StringUtils.notNull(medicationModeTagSb.toString())) {
				//去除字符串最后一个字符，
				String abstainTag = medicationModeTagSb.toString().substring(0, medicationModeTagSb.toString().length() - 1);
				params.put("pres_usage", abstainTag);//服药方式
			}

			if (this.tempModel != null&&this.tempModel.getSupplier() !=null&&this.tempModel.getSupplier().getState() == 4) {//服药辅料
				params.put("auxiliary_v2", getFuliaoUpdataStr());
			}
			params.put("content_flag", content_flag);//1是省制改菌，2是普制改菌
			params.put("brew_flag", brew_flag);//1是标注
			params.put("print_set", print_set);//1需要打印
			params.put("follow_sheet_days", CommonUtils.getCurrentNoticeTimeData().getValue());
		}
		params.put("consultation_fee", StringUtils.moneyToNum(doctorFeeTv.getText().toString().trim().equals("免费") ? "0" : doctorFeeTv.getText().toString().trim()));

		showLoadingDialog();
		OkGo.<String>post("https://d.rx-service.example/app/index/add-draft")
				.params(SecurityUtils.createParams(mActivity.getApplicationContext(), params))
				.execute(new DecryptStringCallback<String>(mActivity) {
					@Override
					public void onSuccess(Response<String> response) {

						// On success the local draft is cleared, isClear stops onPause from
						// writing it back, and the activity finishes.
						showToast("草稿保存成功");
						isClear = true;//防止再次保存数据到sp中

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



	private void syncOrderInfo(final boolean isFace, final String prescriptionId, OrderDetailModel model) {
		// Signs the single prescription id with the SDK.
		ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(prescriptionId));
		BJCASDK.getInstance().sign(mActivity, "YWX_CLIENT_ID_PLACEHOLDER", arrayList, new YWXListener() {
			@Override
			public void callback(String paramString) {
				try {
					JSONObject object = new JSONObject(paramString);
					String status = object.optString("status");
					String msg = object.optString("message");

					// Status 0 finishes the flow and 1001 offers certificate setup. 1013 shows a
					// toast and signs again. 3000 does nothing. Other statuses offer a retry with
					// the same arguments.
					if (status.equals("0")) {
						//签名成功
						if (isFace) {
							faceOrderFinishJumpPage(model);
						} else {

							orderFinishJumpPage();
						}


					} else if (status.equals("1001")) { //证书异常，提示去设置证书
						showYwxCertErrorDialog(msg);
					} else if (status.equals("1013")) {
						showToast(StringUtils.isNull(msg) ? "密码重置成功" : msg);
						syncOrderInfo(isFace, prescriptionId, model);//重置成功之后再签名一次
					} else if (!status.equals("3000")) {//3000为用户取消，其余为签名失败
						showYwxSignErrorDialog(msg, isFace, prescriptionId, model);
					}
				} catch (Exception e) {
				}

			}
		});

	}

	private void showYwxCertErrorDialog(String msg) {
		// The button downloads the certificate through siteYwxCert.
		final CustomDialog customDialog = new CustomDialog(mActivity);
		customDialog.show();
		customDialog.setCustomTitleText("签名失败").setCustomContentText(msg).setCustomContentGravity(Gravity.CENTER_HORIZONTAL).setCustomOkBtnText("去设置").setCustomCancleBtnText("取消")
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

	/**
	 * 下载/设置医网信签名证书，失败时提示原因
	 */
	private void siteYwxCert() {
		// Statuses 0 and 3000 are not reported; any other status shows the SDK's message.
		BJCASDK.getInstance().certDown(mActivity, "YWX_CLIENT_ID_PLACEHOLDER", User.getInstance().getMobile(), new YWXListener() {
			@Override
			public void callback(String paramString) {
				try {
					JSONObject object = new JSONObject(paramString);
					String status = object.optString("status");
					String msg = object.optString("message");
					if (!status.equals("0") && !status.equals("3000")) {
						showToast(msg);
					}
				} catch (Exception e) {
				}

			}
		});
	}



	private void showYwxSignErrorDialog(String msg, final boolean isFace, final String prescriptionId, final OrderDetailModel model) {
		// Retry signs the same prescription again with the same arguments.
		final CustomDialog customDialog = new CustomDialog(mActivity);
		customDialog.show();
		customDialog.setCustomTitleText("签名失败").setCustomContentText(msg).setCustomContentGravity(Gravity.CENTER_HORIZONTAL).setCustomOkBtnText("重新输入").setCustomCancleBtnText("取消")
				.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
					@Override
					public void okBtnOnClickLinster() {
						syncOrderInfo(isFace, prescriptionId, model);
					}

					@Override
					public void cancelBtnOnClickLinster() {

					}
				});
	}


	/**
	 * 温馨提示
	 * @param tips 提示内容，#^...^# 包裹的文字加粗，#&...&# 包裹的文字加粗并标红
	 */
	private void shuoCommonTipsDialog( String tips) {
		// Only the first of each marker pair is located, but replace then changes every identical
		// occurrence. Example: "a #^b^# c" becomes "a <b>b</b> c". Newlines become <br>.
		int tempRIndex1 = tips.indexOf("#^");
		int tempRIndex2 = tips.indexOf("^#") + 2;

		int tempHostIndex1 = tips.indexOf("#&");
		int tempHostIndex2 = tips.indexOf("&#") + 2;


		boolean hasBold = tempRIndex1 >= 0 && tempRIndex2 > tempRIndex1;
		boolean hasRed = tempHostIndex1 >= 0 && tempHostIndex2 > tempHostIndex1;
		String resourceStr1 = hasBold ? tips.substring(tempRIndex1, tempRIndex2) : "";//获取需要加粗的字符串
		String resourceStr2 = hasRed ? tips.substring(tempHostIndex1, tempHostIndex2) : "";//获取需要加粗标红的字符串

		String midTemp = resourceStr1.replace("#^", "");//先去除#^^#

		midTemp = midTemp.replace("^#", "");
		String midHostTemp = resourceStr2.replace("#&", "");//先去除#&&#

		midHostTemp = midHostTemp.replace("&#", "");

		String aimStr = "<b>" + midTemp + "</b>";//加粗的字符
		String hostStr = "<b><font color=\"#dc4249\">" + midHostTemp + "</font></b>";//加粗标红的字符

		String finalStr = hasBold ? tips.replace(resourceStr1, aimStr) : tips;//替换字符
		if (hasRed) finalStr = finalStr.replace(resourceStr2, hostStr);//替换字符
		finalStr = finalStr.replace("\n", "<br>");
		final CustomDialog customDialog = new CustomDialog(mActivity);
		customDialog.show();
		customDialog.setCustomTitleText("温馨提示").setCustomContentText(Html.fromHtml(finalStr)).setCustomCancleBtnText("").setCustomOkBtnText("知道了");
	}



	private void faceOrderFinishJumpPage(OrderDetailModel model) {
		// The constant login type shows a notice and keeps the screen. Other types save the
		// pharmacy as the common choice for the state and supply type, open the order detail,
		// clear the draft and finish.
		Util.hideInput(mActivity);
		if (User.getInstance().getLoginType(mActivity) == 1118482) {
			showTipsDialog();
		} else {
			showToast("开方成功");
			CommonUtils.saveCommonFactoryData(mActivity, "" + tempModel.getSupplier().getState() + tempModel.getSupply_type(), tempModel.getSupplier().getSupplyId());

			Intent intent = new Intent(mActivity, OrderDetailActivity.class);
			int from = 50331651;
			intent.putExtra("from", from);
			intent.putExtra("scenes", current_prescribing);
			intent.putExtra("state", model.getState());
			intent.putExtra("consultation_id", "" + model.getConsultation_id());
			startActivity(intent);
			isClear = true;
			PrescribingSaveData.getInstance().clear(mActivity, SAVE_NAME);
			mActivity.finish();
		}
	}
	private void showTipsDialog() {
		final CustomDialog customDialog = new CustomDialog(mActivity);
		customDialog.show();
		customDialog.setCustomTitleText("").setCustomContentSizeGravity(mActivity, 18, Gravity.CENTER).
				setCustomContentText("处方代开成功！处方会展示在医生端药方-待确认列表，请提醒医生在app中进行确认。").
				setCustomContentGravity(Gravity.CENTER).
				setCustomOkBtnText("确定").
				setCustomCancleBtnText("").setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
			@Override
			public void okBtnOnClickLinster() {
				clearPrescribingInfo();
			}

			@Override
			public void cancelBtnOnClickLinster() {

			}
		});
	}

	/**
	 * 此处只清除病例所关联的开方信息，
	 */
	private void clearPrescribingInfo() {
		// Clears the draft, the age and the taboo text, then reloads so the remaining fields come
		// from the template.
		PrescribingSaveData.getInstance().clear(mActivity, SAVE_NAME);
		patientAgeEt.setText("");
		brew_flag = 0;

		tabooTv.setText("");
		onResume();//清除后调用onResume初始化
	}

	private void orderFinishJumpPage() {
		// Saves the pharmacy as the common choice, clears the draft, and sets isClear so onPause
		// does not save again.
		showToast("开方成功");
		CommonUtils.saveCommonFactoryData(mActivity, "" + tempModel.getSupplier().getState() + tempModel.getSupply_type(), tempModel.getSupplier().getSupplyId());

		Util.hideInput(mActivity);
		isClear = true;
		PrescribingSaveData.getInstance().clear(mActivity, SAVE_NAME);

		if (isFast) {                                   //快速开方的时候跳转
			Intent intent = new Intent(mActivity, MainActivity.class);
			intent.putExtra("currentMenu", 2);
			startActivity(intent);
			p2pChatAction(pid);

		} else {
			mActivity.finish();
		}
	}


	private void p2pChatAction(String pid) {
		Intent intent = new Intent(mActivity, NotificationToChatActivity.class);
		intent.putExtra("pid", pid);
		startActivity(intent);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1001 stores the picked patient in the draft; the fields show it after the next
		// reload. Request 1002 may clear pid.
		if (requestCode == 1001 && data != null) {
			String responseInfo = data.getStringExtra("patientInfo");//用户个人信息的类
			PatientInfoModel patientInfoModel = JSON.parseObject(responseInfo, PatientInfoModel.class);

			pid = "" + patientInfoModel.getPid();
			PrescribingSaveData.getInstance().setPid(pid);
			PrescribingSaveData.getInstance().setPatientName(patientInfoModel.getName());
			PrescribingSaveData.getInstance().setPatientSex(CommonUtils.getGender(patientInfoModel.getSex()));
			PrescribingSaveData.getInstance().setPatientAge(patientInfoModel.getAge());
			PrescribingSaveData.getInstance().setPatientAlias(patientInfoModel.getAlias());
			PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);

		} else if (requestCode == 1002 && data != null) {
			if (data.getBooleanExtra("clearPid", false)) {
				pid = "";
				PrescribingSaveData.getInstance().setPid("");
				PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loads only while the fragment is the visible page.
		if (!fragmentVisible) {
			return;
		}
		initPrescribingInfo();
	}


	/**
	 * Builds SAVE_NAME for each mode; e.g. mode 4 for user 12 and consultation 34 gives
	 * institution_prescribing_isConfirm1234. The draft is loaded before any request, because the
	 * template requests read state, supplyId and totle_num from it.
	 */
	private void initPrescribingInfo() {
		//根据开方类型确定本地缓存名，并读取缓存的开方信息
		if (current_prescribing == 1) {   // 病例界面
			SAVE_NAME = "institution_prescribing_" + pid + User.getInstance().getUserid();
		} else if (current_prescribing == 2) {
			SAVE_NAME = "institution_prescribing_isFace" + User.getInstance().getUserid();
		} else if (current_prescribing == 3) {
			SAVE_NAME = "institution_prescribing_isPhone" + User.getInstance().getUserid();
		} else if (current_prescribing == 4) {
			SAVE_NAME = "institution_prescribing_isConfirm" + User.getInstance().getUserid() + consultation_id;
		} else if (current_prescribing == 5) {
			SAVE_NAME = "institution_prescribing_isReuse" + User.getInstance().getUserid() + consultation_id;
		} else if (current_prescribing == 6) {
			SAVE_NAME = "institution_prescribing_isRenew" + User.getInstance().getUserid() + consultation_id;
		} else if (current_prescribing == 7) {
			SAVE_NAME = "institution_prescribing_isConfirmPhone" + User.getInstance().getUserid() + consultation_id;
		} else if (current_prescribing == 8) {
			SAVE_NAME = "institution_prescribing_isConfirmFace" + User.getInstance().getUserid() + consultation_id;

		} else if (current_prescribing == 16) {
			SAVE_NAME = "institution_prescribing_isDraft" + User.getInstance().getUserid() + tmpid;

		} else {
			SAVE_NAME = "institution_prescribing_" + User.getInstance().getUserid();
		}

		PrescribingSaveData.getInstance().getData(mActivity, SAVE_NAME);


		// Modes 1 to 3 restore consultation_id and tmpid, and restore pid when none was passed.
		if (current_prescribing == 2 || current_prescribing == 3 || current_prescribing == 1) {
			consultation_id = PrescribingSaveData.getInstance().getConsultation_id();
			tmpid = PrescribingSaveData.getInstance().getTmpid();
			if (StringUtils.isNull(pid) && StringUtils.notNull(PrescribingSaveData.getInstance().getPid())) {
				pid = PrescribingSaveData.getInstance().getPid();
			}
		}

		if (current_prescribing == 16) {
			consultation_id = PrescribingSaveData.getInstance().getConsultation_id();
		}
		// A positive state argument overrides the saved state before the template request.
		int state = getArguments().getInt("state", -1);


		if (state > 0) {//方式切换之后更改
			PrescribingSaveData.getInstance().setState(state);
			PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
		}
		getTempPrescribing();
		focusLl.requestFocus();

	}




	@Override
	public void onDestroy() {
		super.onDestroy();
		// Modes 4 to 8 and 16 have drafts tied to a consultation or a draft id, and these are
		// cleared on destroy.
		if (current_prescribing == 4 || current_prescribing == 5 || current_prescribing == 6 || current_prescribing == 7 || current_prescribing == 8 || current_prescribing == 16) {
			PrescribingSaveData.getInstance().clear(mActivity, SAVE_NAME);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saves unless a submit or draft save already cleared the draft. It also records the
		// supplier for the next pharmacy switch comparison.
		if (!isClear) {
			saveData();
			if (tempModel != null&&tempModel.getSupplier() !=null) {
				beforeState = tempModel.getSupplier().getState();
				beforeSupplyId = tempModel.getSupplier().getSupplyId();
			}


		}
		if(dialectialOptionalParentLayout != null&&dialectialOptionalParentLayout.getVisibility() == View.VISIBLE){//离开页面时隐藏证型选择框
			dialectialOptionalParentLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisible) {
		super.setUserVisibleHint(isVisible);
		// Becoming hidden saves the form. Becoming visible reloads the draft and template.
		if (fragmentVisible && !isVisible && mActivity != null) {
			saveData();
		}

		if (isVisible && mActivity != null) {
			initPrescribingInfo();

		}
		fragmentVisible = isVisible;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.prescribing_fragment_layout;
	}



}
