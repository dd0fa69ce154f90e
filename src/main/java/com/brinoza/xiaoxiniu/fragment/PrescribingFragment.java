/*
 * Drives the prescription form. Arguments read in initData choose a scene in current_prescribing,
 * and the scene decides which patient, phone and photo-review areas appear and which endpoints are
 * called. Each time the fragment becomes visible, initPrescribingInfo picks a per-scene file name,
 * loads the PrescribingSaveData singleton from that file and fetches a TempPrescribingModel.
 * initTempInfo and initPrescribingData then fill the views, and saved values win over server
 * defaults. Watchers, focus listeners and pickers keep counts inside the supplier's ranges and
 * re-request fees, which refreshMoney turns into totals. On pause or when hidden, saveData writes
 * the form back unless isClear is set; submitting runs showConfirmDialog's checks, then signature,
 * password or BJCASDK certificate steps, and sends the order.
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

import cc.shinichi.library.ImagePreview;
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
import com.brinoza.xiaoxiniu.activity.EditDrugActivity;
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
import com.brinoza.xiaoxiniu.adapter.ShowImageAdapter;
import com.brinoza.xiaoxiniu.application.PrescribingSaveData;
import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.base.BaseFragment;
import com.brinoza.xiaoxiniu.bean.AuxiliaryModel;
import com.brinoza.xiaoxiniu.bean.ChangeDrugTypeModel;
import com.brinoza.xiaoxiniu.bean.CommonTabooModel;
import com.brinoza.xiaoxiniu.bean.DayNumModel;
import com.brinoza.xiaoxiniu.bean.DialectialOptionalModel;
import com.brinoza.xiaoxiniu.bean.DrugTypeModel;
import com.brinoza.xiaoxiniu.bean.LabelModel;
import com.brinoza.xiaoxiniu.bean.Medicals;
import com.brinoza.xiaoxiniu.bean.OrderDetailModel;
import com.brinoza.xiaoxiniu.bean.PackModel;
import com.brinoza.xiaoxiniu.bean.PatientInfoModel;
import com.brinoza.xiaoxiniu.bean.PicAuthModel;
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
import com.brinoza.xiaoxiniu.view.dialog.ChooseDrugTypeDialog;
import com.brinoza.xiaoxiniu.view.dialog.CommonRecyclerSelectDialog;
import com.brinoza.xiaoxiniu.view.dialog.CustomDialog;
import com.brinoza.xiaoxiniu.view.dialog.DoctorSignDialog;
import com.brinoza.xiaoxiniu.view.dialog.FeaturesGuideDialog;
import com.brinoza.xiaoxiniu.view.dialog.GreetingDialog;
import com.brinoza.xiaoxiniu.view.dialog.InputDialog;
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
 * This fragment is the prescription page. The "prescribing" argument sets which patient, pic-auth
 * and phone areas are shown. Focus-loss listeners keep the dose and single-use fields inside the
 * supplier's limits.
 *
 * 开方界面
 *
 * Collects the prescription form and sends it as a photo order, a drug order or a draft. All three
 * build near-identical parameter maps from the same fields.
 */
public class PrescribingFragment extends BaseFragment {

    /**
     * This is static, so every instance shares it and it lasts as long as the process, not just
     * the fragment.
     *
     * File name used when saving PrescribingSaveData.
     *
     * Static, so every instance saves under the same name.
     *
     * The value is static, so every instance saves under the same name.
     *
     * The key under which PrescribingSaveData keeps the form. A saved draft clears the data stored
     * under it.
     *
     * Shared by every instance and rebuilt in initPrescribingInfo from the scene and ids, so it
     * only names the current draft file after that has run.
     */
    public static String SAVE_NAME = "";    // 保存的文件名
    /**
     * Created lazily on the first showDrugTypeChangeDialog call and reused afterwards, so its
     * listener is replaced each time the dialog is shown again.
     */
    private ChooseDrugTypeDialog chooseDrugTypeDialog;
    //锚定的草药包类型(0=无,1=自熬,2=代熬)
    private int brew_flag = 0;//煎法
    /**
     * Read from the "tmpid" argument, then overwritten from the saved data in scenes 1, 2, 3 and
     * 9. Sent with every fee, type and order request, and a value of 0 makes changeDrugTypeMethod
     * take the local path instead of asking the server.
     */
    private int tmpid;//草稿id
    //包装方式数值
    //锚定的包装类型id
    private int pack_value = 0;//选中的包装值
    /**
     * -1 means none. Loading, type-change and order requests add it only when it is not -1, while
     * saveDraft sends 0 in that case.
     */
    private int consultation_id;
    /**
     * Taken from p_id of the picAuthData argument in scene 9. Used by refusePicAuth and
     * submitPicAuthOrder, and appended to the scene-9 save file name.
     */
    private int auth_id;// 图片处方项目id
    /**
     * Replaced by the photo-review model's state in initPicAuthData. In scene 9 getFacePrescribing
     * sends it as "state", overriding any state taken from saved data or the current model.
     */
    private int auth_state = 1;
    /**
     * This is also static and shared by all instances of this fragment.
     *
     * Set to true when the drug type changes and the drugs are reloaded. Set to false when only
     * the supplier changes within the same type.
     *
     * Static flag set by a drug-type change, telling later screens whether to restore usage info.
     *
     * This is static, so setting it affects the next fill of any instance. initPrescribingData
     * clears it after one use.
     */
    public static boolean restoreUseInfo = false;

    /**
     * Cleared by name, age and sex edits outside scenes 1 and 6, so an edited patient is no longer
     * tied to the chosen record. In scenes 1, 2, 3 and 9 an empty value is refilled from the saved
     * data in initPrescribingInfo.
     */
    private String pid = "";   // 患者id
    /**
     * Filled from the patient-info response or from the model's nickname. Passed to
     * EditDrugActivity and, in scenes 1 and 6, saved as the patient name.
     */
    private String nickname = "";
    /**
     * Numeric sex from the patient-info response. Only saveData reads it, in scenes 1 and 6,
     * turning it into text through CommonUtils.getGender.
     */
    private int patientSex = 0;
    /**
     * Age text from the patient-info response, saved as the patient age in scenes 1 and 6 where
     * the age field is hidden.
     */
    private String patientAge = "";
    /**
     * Mobile from the arguments. initConfirmData copies it into the saved data only on the first
     * fill of a confirm scene.
     */
    private String mobile = "";
    //服务费比例
    private int serviceFeeScale = -1;//服务费百分比
    //当前开方类型，默认2
    //当前处方
    //处方开具场景
    /**
     * The value 2 is the default mode. In modes 1 and 6, name or age edits keep the selected pid.
     *
     * initData always overwrites this from the arguments, defaulting to 0.
     *
     * Default prescribing state is 2; states 1, 3, 6 and 7 change which patient fields are
     * required.
     *
     * The default of 2 sends loading through the face-consultation endpoint.
     *
     * The modes 3 and 7 add the mobile number to photo orders and drafts.
     */
    private int current_prescribing = 2;     //当前处方类型
    // 是否快速开方
    private boolean isFast = false; // 是否为加急处方
    //已经确定了药方类型的重新进入页面时是否是加载
    private boolean isConfirmFirstLoad = false;//是否是第一次加载
    /**
     * Type name of the current supplier, set in refreshStoreInfo. ChangeTipDialog shows it as the
     * old type when switching types would drop drugs.
     */
    private String beforeDrugTypeName = "";//处方类型名称
    /**
     * Read from the arguments with -1 as default. A value of 1 sends loading to the patent
     * endpoints. Both loaders reset it to -1 after a successful response, so later reloads follow
     * the saved state instead.
     */
    private int medicalFlag;

    // 默认内服，is_external + 1
    //是否外用;0=内服;1=外用;默认0
    //是否外用方制作
    /**
     * 1 means external use and 0 means internal; this decides the external-method and maximum
     * checks.
     *
     * 0 means internal use. It is compared as is_external + 1 against PackModel usage, so usage 1
     * is internal and usage 2 is external.
     *
     * A value of 0 means not external. Any other value makes the defaults come from the external
     * (wy_) configs.
     *
     * Sent unchanged in all three requests.
     */
    private int is_external = 0;//是否是外用 0：不是 1：是
    /**
     * Restored from the saved data when non-zero, otherwise from the supplier. setNswTypeBtnState
     * only handles 14 and 15, so any other value keeps whatever was set before.
     */
    private int nsw_type = 15;//浓缩类型：14=浓缩液，15=浓缩蜂蜜
    /**
     * Minimum dose count from getDj of the supplier's default_totle_num. Filled only for state 1
     * in initTempInfo and read by minTotalNumTip; 0 means that option is unavailable.
     */
    int djMinAmount = 0;
    /**
     * Minimum dose count from getZj of the same config, paired with djMinAmount in minTotalNumTip
     * and in the total-count focus check.
     */
    int zjMinAmount = 0;
    /**
     * Order number from the arguments. submitOrder adds it to the request only when it is
     * non-empty.
     */
    private String order_no;

    /**
     * Drug list for every state except 9. The same list object backs prescribingDrugAdapter, so
     * initTempInfo clears and refills it in place and then notifies the adapter.
     */
    List<Medicals> templateList;//规范模板列表
    //中成药模板
    List<Medicals> patentTemplateList;//非规范模板列表
    //服务费选项
    List<RangeModel> serviceFeeList;//服务费
    //煎法
    //煎药方式
    //服用方法集合
    //煎法集合
    List<LabelModel> methodList;//用法列表
    //禁忌
    //禁忌标签集合
    //忌口标签集合
    List<LabelModel> labelList;// 用法指示列表
    //包装方式
    //包装类型数据源
    List<PackModel> packageList;//包装
    //服数集合
    List<String> signleList;//轻药每付数

    //附料
    //辅料
    //辅料数据源
    /**
     * 辅料选择
     */
    List<AuxiliaryModel> fuliaoList;// 辅料

    // 开方工具使用的基本数据类
    /**
     * 剂型/药厂选择器
     */
    private TempPrescribingModel tempModel;//诊次模型类

    /**
     * Consultation fee in whole units as text. doctorFeeSite and refreshMoney parse it as a
     * number. initPrescribingData refills it from the saved fee in every scene except 6.
     */
    String doctorFee = "";  //医生诊断费

    /**
     * Created only in scene 9 by initPicAuthData; it shows the prescription photos in a horizontal
     * list.
     */
    private ShowImageAdapter picAuthAdapter;
    /**
     * Photo URLs of the reviewed prescription, wrapped as UploadModel so ShowImageAdapter can show
     * them. picAuthInterface reads it by position to open the full-size preview.
     */
    List<UploadModel> picAuthImgs;

    //待开处方adapter;
    private PrescribingDrugAdapter prescribingDrugAdapter;//模板

    /**
     * Shows patentTemplateList, which is filled only when the supplier state is 9.
     */
    private PatentTemplateAdapter patentTemplateAdapter;//中成药模板

    /**
     * Shows the auxiliary materials. A tap on an item opens initFuliaoPicker for that position.
     */
    private FuliaoAdapter fuliaoAdapter;//辅料adapter

    /**
     * Shows diagnosis suggestions from the local database; the search text passed in setSearchStr
     * is handed to the adapter with each result set.
     */
    private DialectialAdapter dialectialAdapter;
    /**
     * Search results shared with dialectialAdapter. searchDialectial refills it, and picking an
     * item clears it and hides the popup.
     */
    List<DialectialOptionalModel> dialectialList;//辩证信息

    //打印设置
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
    /**
     * Diagnosis text. showConfirmDialog requires at least two characters, and saveData and all
     * order requests send it trimmed.
     */
    @BindView(R.id.diagnose_et)
    EditText diagnose;//诊断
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
    RelativeLayout concentrateParentLayout;//浓缩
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
    /**
     * Its watcher searches only while it has focus, so setText calls made while loading saved data
     * do not open the suggestion popup.
     */
    @BindView(R.id.dialectics_et)
    EditText dialectial;//辩证
    /**
     * Receives focus whenever other fields must lose it. That fires the focus-loss listeners on
     * the count fields, so their range checks run before clicks and validation read the values.
     */
    @BindView(R.id.focus_ll)
    LinearLayout focusLl;
    //[药膏丸胶囊指导]
    @BindView(R.id.gaofang_tips_tv)
    TextView gaofangTipsTv;//膏方提示

    /**
     * Set by the show and hide buttons and by initContentFlagInfo. Saved, and sent as content_flag
     * with every order and draft.
     */
    private int content_flag;//0前端隐藏费用，1前端显示费用
    @BindView(R.id.patient_info_parent)
    LinearLayout patientInfoParent; // 整个框架
    @BindView(R.id.patient_name_et) // 姓名
    EditText patientNameEt;//患者名
    @BindView(R.id.patient_age_et)
    EditText patientAgeEt;//年龄
    @BindView(R.id.patient_sex_tv)
    TextView patientSexTv;//性别
    @BindView(R.id.common_patient_parent)
    LinearLayout commonPatientParent;
    @BindView(R.id.btn_select_patient)
    TextView btnSelectPatient; // 选择患者
    @BindView(R.id.phone_num_et)
    EditText phoneNumEt;//手机号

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
    // 诊金
    @BindView(R.id.doctor_fee_tv)
    TextView doctorFeeTv;//诊金
    // 服务费
    @BindView(R.id.service_fee_tv)
    TextView serviceFee;//增加服务费
    @BindView(R.id.total_money_tv)
    TextView totalMoney;
    @BindView(R.id.drug_fee_tv)
    TextView drugFee;
    @BindView(R.id.drug_total_fee_tv)
    TextView drugTotalFee;
    //总量
    @BindView(R.id.total_count_et)
    EditText totalCountEt;//总计
    /**
     * Shows the unit after the total count. packageRefreshUsageInfo switches it between the daily
     * text and the external sachet text for state 8.
     */
    @BindView(R.id.total_count_unit_tv) // 每付单位
    TextView totalCountUnitTv;
    @BindView(R.id.method_parent_layout)
    RelativeLayout methodParentLayout;//煎药方式
    @BindView(R.id.method_tv)
    TextView methodTv;
    @BindView(R.id.count_tv)
    TextView countTv;
    @BindView(R.id.dot_tv)
    TextView dotTv;
    /**
     * Doses per day for states 1, 2 and 3. It is sent as signle_num for those states, while the
     * other states send the single-use field instead.
     */
    @BindView(R.id.bout_count_tv)
    TextView boutCountTv;//剂数
    //包装方式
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
    //基本数据
    @BindView(R.id.day_count_tv)
    TextView dayCountTv;//每日数量
    /**
     * Unit after the day count. initTempInfo sets it to the per-time unit for states 4 to 8 and
     * 13, and to the dose unit otherwise.
     */
    @BindView(R.id.day_count_unit)
    TextView dayCountUnit;
    /**
     * Amount per use for the paste, pill and powder states. Its watcher turns 0 into 1, and its
     * focus listener fills an empty value with 1.
     */
    @BindView(R.id.state45678_single_use_et)
    EditText state45678SingleUseEt;//药膏蜜丸的每单位用量
    @BindView(R.id.state45678_single_use_name_tv)
    TextView state45678SingleUseTv;
    @BindView(R.id.state45678_single_unit_tv)
    TextView state45678SingleUnitTv;//药膏蜜丸剂量单位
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
    LinearLayout patentOtherParentLayout;//中成药外服类型和外服部位
    @BindView(R.id.tips_message)
    TextView tipsMessage;
    //辅料
    @BindView(R.id.factory_remark_tv)
    TextView factoryRemarkTv;//厂家备注
    @BindView(R.id.fuliao_ll)
    LinearLayout fuliaoLl;//辅料
    @BindView(R.id.fuliao_rv)
    RecyclerView fuliaoRv;
    @BindView(R.id.other_site_patent_layout)
    LinearLayout otherSitePatentLayout;//其他部位服药方式和外服用法
    @BindView(R.id.patent_template_rv)
    RecyclerView patentTemplateRv;

    /**
     * Prompt shown while no signature stamp is stored. It is hidden once a stamp image is loaded.
     */
    @BindView(R.id.sign_tip)
    View signTip;
    /**
     * Signature area. Shown only for states 1 and 2 when some drug is above its routine maximum,
     * and never for the special login type.
     */
    @BindView(R.id.sign_show_parent)
    ConstraintLayout signShowParent;//数字签名
    @BindView(R.id.sign_show_iv)
    ImageView signShowIv;//数字签名

    /**
     * Disabled and greyed by refreshStoreInfo while the supplier has suspend_order set. Hidden in
     * scene 9, where the send and refuse buttons take its place.
     */
    @BindView(R.id.submit_btn)
    TextView submitBtn;

    @BindView(R.id.total_money_name_tv)
    TextView totalMoneyNameTv;              //总计/合计

    /**
     * Notice area for a suspended supplier. Its text comes from suspend_order_msg.
     */
    @BindView(R.id.yiqing_tip_parent)
    LinearLayout yiqingTipParent;
    @BindView(R.id.yiqing_tip_tv)
    TextView yiqingTipTv;
    /**
     * print_set 0 highlights this button and 1 highlights the close button; refreshPrintSetState
     * leaves both grey for other values.
     */
    @BindView(R.id.print_open_btn)
    TextView printOpenBtn;
    @BindView(R.id.print_close_btn)
    TextView printCloseBtn;

    // 点击候选框以外的区域时隐藏疾病候选框
    View.OnTouchListener scrollviewTouchListener = new View.OnTouchListener() {
        // Hides the diagnosis suggestion popup when a touch lands outside it. It is attached to
        // both the scroll view and the drug grid.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts only on ACTION_DOWN while the popup is showing. Returning false lets the
            // touched view still scroll or handle taps as usual.
            if (dialectialOptionalParentLayout.getVisibility() == View.VISIBLE && event.getAction() == MotionEvent.ACTION_DOWN) {
                // Any touch that starts on the drug grid closes the popup, since the grid is not
                // the scroll view whose coordinates are compared below.
                if (v == templateRv) {
                    dialectialOptionalParentLayout.setVisibility(View.GONE);
                } else {
                    // Moves the popup's top and bottom into the scroll view's visible coordinates.
                    // Example: top 800 with scrollY 300 gives 500, so a touch at y 450 is outside
                    // the popup and hides it.
                    int scrollY = scrollView.getScrollY();
                    int top = dialectialOptionalParentLayout.getTop() - scrollY;
                    int bottom = dialectialOptionalParentLayout.getBottom() - scrollY;

                    float y = event.getY();
                    if (y > bottom || y < top  ||  v == templateRv) {
                        dialectialOptionalParentLayout.setVisibility(View.GONE);
                    }
                }
            }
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
                // Searches only while the field is focused, so programmatic text changes do not
                // start a database query. Any exception from the search is swallowed.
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
            // The watcher is removed around setText, so filling in the chosen disease does not
            // start a new search on the picked text.
            String name = dialectialList.get(position).getDisease();
            dialectial.removeTextChangedListener(dialectialTextWatcher);
            dialectial.setText(name);
            dialectial.addTextChangedListener(dialectialTextWatcher);
            // Clearing the list and hiding the layout closes the popup until the user types again.
            dialectialList.clear();
            dialectialAdapter.notifyDataSetChanged();
            dialectialOptionalParentLayout.setVisibility(View.GONE);
        }
    };


    ShowImageAdapter.LabelInterface picAuthInterface = new ShowImageAdapter.LabelInterface() {
        @Override
        public void onItemClickListener(int position) {
            // Opens a full-screen preview of the tapped prescription photo by its URL.
            ImagePreview.getInstance().setContext(mActivity).setImage(picAuthImgs.get(position).getImg_url()).start();
        }
    };
    //患者姓名输入监听器
    TextWatcher patientNameTextWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field again instead of s so the trimmed text is checked. Text with Chinese
            // characters is capped at 15 characters and other text at 30, using a length filter.
            String s2 = patientNameEt.getText().toString().trim();
            if (StringUtils.isContainChinese(s2)) { // 汉字算两个
                // Text that is already longer than 15 is cut to 15. The watcher is removed first
                // so the setText does not run this method again, and the cursor goes to the end.
                if (s2.length() > 15) {
                    String newStr = s2.substring(0, 15);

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
                patientNameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            }
            // Re-evaluates the name warning on every change, using the untrimmed text.
            checkPatientNameTips(s.toString());
        }

        public void afterTextChanged(Editable s) {
            // Outside scenes 1 and 6, any name edit unlinks the chosen patient record. The change
            // goes only to the in-memory saved data here and reaches the file on the next
            // saveData.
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
            // Strips the age suffix, parses the digits and caps the number at 100, then writes it
            // back with the suffix only if the user had typed one. Example: "120岁" becomes "100岁"
            // with the cursor after "100".
            String newStr = s.toString().trim();
            boolean isContainSuis = newStr.contains("岁");
            String age = newStr.replace("岁", "");
            if (StringUtils.isNull(age))
                return;
            int c = Integer.parseInt(age);
            // Removes itself before setText so the rewrite does not re-enter this watcher.
            patientAgeEt.removeTextChangedListener(this);
            c = Math.min(c, 100);
            patientAgeEt.setText(String.format("%d%s", c, isContainSuis ? "岁" : ""));
            patientAgeEt.setSelection(String.valueOf(c).length());
            patientAgeEt.addTextChangedListener(this);
        }

        public void afterTextChanged(Editable s) {
            // Same pid unlinking as the name watcher: changing the age of a chosen patient makes
            // the form a new patient outside scenes 1 and 6.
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

            // Runs on focus changes of the age field. Nothing happens on gaining focus; on losing
            // it the child warning is updated and the age suffix is added.
            if (patientAgeEt==null)
                return;
            String ageStr = patientAgeEt.getText().toString().trim();

            if (hasFocus)
                return;
            //失去焦点 添加"岁"
            patientAgeEt.removeTextChangedListener(patientAgeTextWatcher);
            // An age of 0 to 6 shows the child warning. Otherwise the tip area stays open only if
            // the name warning is still showing.
            if (StringUtils.notNull(ageStr.replace("岁", ""))) {
                int ages = Integer.parseInt(ageStr.replace("岁", ""));
                if (ages <= 6&&ages>=0) {
                    patientInfoTipsParent.setVisibility(View.VISIBLE);
                    childTips.setVisibility(View.VISIBLE);

                } else {
                    childTips.setVisibility(View.GONE);
                    patientInfoTipsParent.setVisibility(nameTips.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                }
            }
            // Appends the suffix once, so a typed "8" reads "8岁" after focus leaves. The watcher
            // stays detached during this setText so the append is not treated as an edit.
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
            // Counts the trimmed remark length against the 128-character limit shown beside the
            // field.
            countTv.setText(remarkEt.getText().toString().trim().length() + "/128");
        }
    };

    TextWatcher totalWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A change in the total dose count re-requests fees. Nothing is sent before the model
            // is loaded or while the field is empty.
            if (tempModel ==null)
                return;
            if (StringUtils.isNull(s.toString().trim())) {
                return;
            }

            // Drug fee for the whole order in hundredths, since refreshMoney divides the same
            // single-dose fee by 100. Example: a single-dose fee of 2350 and 7 doses sends 16450
            // to getServiceFee.
            int total = Integer.parseInt(s.toString().trim());
            int totalDrugFee = tempModel.getSignleFee() * total;
            getServiceFee(totalDrugFee);
            // Pill fees depend on the total too. getPillFee returns early for states other than
            // the pill and powder ones.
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
            // Normalises the single-use amount. 0 is raised to 1, and other values are rewritten
            // from the parsed number, so "05" becomes "5".
            if (StringUtils.isNull(s.toString().trim()))
                return;
            if (state45678SingleUseEt == null)
                return;
            int count2 = Integer.parseInt(s.toString().trim());
            // The watcher is removed around setText so the rewrite does not trigger itself, and
            // the cursor is placed after the digits.
            state45678SingleUseEt.removeTextChangedListener(this);
            if (count2 == 0) {
                count2 =1;
                state45678SingleUseEt.setText("1");
            }else{
                state45678SingleUseEt.setText(count2 + "");
            }
            state45678SingleUseEt.setSelection(String.valueOf(count2).length());
            state45678SingleUseEt.addTextChangedListener(this);
            // The estimated number of days depends on this amount, so it is recalculated after
            // every change.
            refreshUsageDay();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    View.OnFocusChangeListener totalCountFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            // External prescriptions use the supplier's wy_totle_num range when present, and the
            // normal range otherwise.
            TotalNumModel totalNumModel = null;
            if (tempModel != null && tempModel.getSupplier() != null) {
                if (is_external == 0 || tempModel.getSupplier().getWy_totle_num() == null) {
                    totalNumModel = tempModel.getSupplier().getTotle_num();
                } else {
                    totalNumModel = tempModel.getSupplier().getWy_totle_num();
                }
            }
            // The check runs only when focus leaves the field, so partial input is not reset while
            // typing.
            if (!b) {
                if (totalCountEt != null && tempModel != null && tempModel.getSupplier() != null && totalNumModel != null) {
                    String count = totalCountEt.getText().toString().trim();
                    if (StringUtils.isNull(count)) {
                        // An empty field is reset to the range default, or to "1" for state 4,
                        // where the total is fixed at one.
                        totalCountEt.setText(tempModel.getSupplier().getState() != 4 ? String.valueOf(totalNumModel.getDefault_num()) : "1");
                    } else {
                        int num = Integer.parseInt(count);
                        int min = totalNumModel.getMin();
                        int max = totalNumModel.getMax();
                        // An in-range count for state 1 is compared with the chosen brewing
                        // option. If it falls below that option's minimum the option is cleared,
                        // otherwise the pharmacy minimum notice is shown when it applies.
                        if (num >= min && num <= max) {
                            //剂量改变后对汤剂选择状态做优化
                            if (tempModel.getSupplier().getState() == 1) {
                                // Example: brew_flag 2 with a getDj minimum of 5 and a count of 3
                                // clears brew_flag to 0 and refreshes the brewing text.
                                if ((brew_flag == 2 && Integer.parseInt(count) < tempModel.getSupplier().getDefault_totle_num().getDj()) ||
                                        (brew_flag == 1 && Integer.parseInt(count) < tempModel.getSupplier().getDefault_totle_num().getZj())) {
                                    brew_flag = 0;
                                    refreshBrewPackTvInfo();
                                } else {
                                    String tipStr = minTotalNumTip();
                                    if (StringUtils.notNull(tipStr)) {
                                        showToast(tipStr);
                                    }
                                }
                            }
                        } else {
                            // Out-of-range counts show the allowed range and are replaced by the
                            // default. Example: range 3 to 30 and input 40 gives the notice and
                            // the default value.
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
            // Only on focus loss, so the user can clear the field while typing. An empty value
            // becomes "1".
            if (!b && state45678SingleUseEt != null) {
                String totalNumStr = state45678SingleUseEt.getText().toString().trim();
                if (StringUtils.isNull(totalNumStr)) {
                    state45678SingleUseEt.setText("1");
                }
            }
        }
    };

    /**
     * A tap on an auxiliary item opens its amount picker.
     */
    FuliaoAdapter.ClickInterface fuliaoInterface = position -> initFuliaoPicker(position);
    /**
     * 处方签章
     */
    boolean ywxCertOver = false;
    // 暂停前供应商的state
    /**
     * -1 marks "not yet known" for the previous supplier state and id.
     *
     * Both start at -1 until the first type and supplier are chosen.
     */
    private int beforeState = -1;//之前选择的复方类型 -1：表示初始化
    // 暂停前供应商的supply_id
    private int beforeSupplyId = -1;//之前选中供应商的ID
    /**
     * Set after an order succeeds, a draft is saved or a photo order is refused, so that onPause
     * does not write the form again into the file just cleared.
     */
    private boolean isClear = false;
    //判断页面是否可见
    boolean fragmentVisible = false;

    /**
     * Reads the arguments, shows the first-run guide, starts the patient lookup and wires every
     * adapter and listener. Data is not loaded here; initPrescribingInfo does that once the
     * fragment is visible.
     */
    @Override
    protected void initData() {
        // Every key has a default, but getArguments itself must not be null. An unknown scene
        // value such as 0 falls through to submitOrder on submit.
        current_prescribing = getArguments().getInt("prescribing", 0);
        medicalFlag = getArguments().getInt("medicalFlag", -1);
        pid = getArguments().getString("pid", "");
        mobile = getArguments().getString("mobile", "");
        consultation_id = getArguments().getInt("consultation_id", -1);
        tmpid = getArguments().getInt("tmpid", 0);
        order_no = getArguments().getString("order_no", "");
        isFast = getArguments().getBoolean("isFast", false);

        // The patient lookup only sends a request in scenes 1 and 6.
        showGuideDialog();
        getPatientInfo(pid);

        //根据开方类型初始化页面
        isConfirmFirstLoad = current_prescribing == 4 || current_prescribing == 5 || current_prescribing == 6 ||
                current_prescribing == 7 || current_prescribing == 8;
        // Confirm scenes keep the supplier id from the arguments, so the type dialog can preselect
        // it before any model has loaded.
        if (isConfirmFirstLoad) {
            beforeSupplyId = getArguments().getInt("supplyId", 0);
        }
        // Scenes 1 and 6 show fixed patient info; the listed scenes show editable name, age and
        // sex with a patient picker. Scenes not listed keep the layout's default visibility.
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
            // Has an effect only in scene 9 with photo-review data; other listed scenes pass
            // through without change.
            initPicAuthData();
        }
        // Watchers are attached after the layout is set up, so the setup itself does not clear
        // pid.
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
        // The adapter starts with is_external 0. setUsageBtnState updates it whenever the usage
        // changes.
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
        // The watcher re-requests fees on each change, while the focus listener enforces the range
        // only when focus leaves.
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
        // The grid gets the same listener because a touch that starts on it does not reach the
        // scroll view's listener.
        templateRv.setOnTouchListener(scrollviewTouchListener);
    }

    /**
     * Sets up the photo-review section. It runs only in scene 9 with non-empty data and with the
     * photo list view bound.
     */
    private void initPicAuthData() {
        String picAuthDataStr = getArguments().getString("picAuthData", "");
        // The submit button is replaced by the send and refuse buttons. The parsed model supplies
        // the review id and the state used for loading.
        if (current_prescribing == 9 && !StringUtils.isNull(picAuthDataStr) && picAuthRv != null) {
            picAuthParent.setVisibility(current_prescribing == 9 ? View.VISIBLE : View.GONE);
            submitBtn.setVisibility(View.GONE);
            picAuthActionParent.setVisibility(View.VISIBLE);
            PicAuthModel model = JSON.parseObject(picAuthDataStr, PicAuthModel.class);
            auth_id = model.getP_id();
            auth_state = model.getState();
            picAuthImgs = new ArrayList<>();
            // Each photo URL is wrapped so the shared image adapter can show it.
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
            // The review note area is shown only when the model carries a note.
            if (StringUtils.notNull(model.getNote())) {
                picAuthNotesParent.setVisibility(View.VISIBLE);
                picAuthNotes.setText(model.getNote());
            } else {
                picAuthNotesParent.setVisibility(View.GONE);
            }
            // A model stype of 2 shows the other doctor's name and mobile above the photos.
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
        // The guide is shown only while the stored flag is true. The flag is cleared at once, and
        // the guide's GIF is preloaded so it is ready when shown.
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
        // Focus has already moved to focusLl, so focus-loss checks on the count fields have run
        // before any case reads their values.
        switch (view.getId()) {
            case R.id.btn_select_patient:
                //选择患者信息
                if (isFastClick()) {
                    return;
                }
                // The picked patient comes back under request code 1001 and is handled in
                // onActivityResult.
                startActivityForResult(new Intent(mActivity, CheckinPatientActivity.class), 1001);
                break;
            case R.id.patient_sex_btn:
                // These two labels are also what submit and saveDraft compare against, where the
                // first label maps to gender 1 and anything else to 2.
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
            // For states 1, 2 and 3 the day count stays fixed and cannot be picked. tempModel and
            // its supplier must already be loaded here.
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
                // Saves first, because choosing a type reloads the form through onResume, and the
                // reload reads back the saved data.
                saveData();
                getDrugType();
                break;
            case R.id.add_patient_info_btn:
                //跳转到补录信息页面
                if (isFastClick()) {
                    return;
                }
                // Saves first so the supplement screen can change patient data without losing the
                // form. Its result arrives under request code 1002.
                saveData();
                Intent intent = new Intent(mActivity, RecordSupplementActivity.class);
                intent.putExtra("pid", pid);
                intent.putExtra("tempModelStr", JSON.toJSONString(tempModel));
                intent.putExtra("type", current_prescribing);
                startActivityForResult(intent, 1002);
                break;
            case R.id.submit_btn:
                showConfirmDialog();
                break;
            case R.id.print_open_btn:
                // print_set 0 highlights the open button and 1 the close button; the value is
                // saved and sent with orders.
                print_set = 0;
                refreshPrintSetState();
                break;
            case R.id.print_close_btn:
                print_set = 1;
                refreshPrintSetState();
                break;
            case R.id.btn_change_service_fee:
                // The fee can be changed only when add_fee_state is 0; other values show a notice.
                if (tempModel.getAdd_fee_state() == 0) {
                    if (!isFastClick()) {
                        initServiceFeePicker(serviceFeeList);
                    }
                } else {
                    showToast("该药房暂不支持调整");
                }
                break;
            case R.id.concentrate_water_btn:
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
                    // Opens the drug editor with the current drugs and supplier. Nothing happens
                    // before a supplier is loaded.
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
                    // The fee detail screen receives the state and the current drug list as JSON.
                    intentDetail.putExtra("state", tempModel.getSupplier().getState());
                    intentDetail.putExtra("drugList", JSON.toJSONString(tempModel.getMedicals()));
                    startActivity(intentDetail);
                }
                break;
            case R.id.btn_show_fee_detail:
                // Toggles the fee details and swaps the label and arrow to match the new state.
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
                // Both buttons are reset to grey first, then the chosen one is highlighted and
                // content_flag set.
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
                // true lets setUsageBtnState reset the single-use amount from the selected package
                // in state 8.
                setUsageBtnState(1, true);
                break;
            case R.id.oral_btn:
                setUsageBtnState(0, true);
                break;
            default:
                break;
        }
    }

    /**
     * 显示拒绝理由
     */
    private void showRefuseDialog() {
        // Asks for a refusal reason of up to 100 characters before refusing the photo
        // prescription.
        GreetingDialog refuseDialog = new GreetingDialog(mActivity);
        refuseDialog.show();
        refuseDialog.setCustomTitleText("请填写驳回原因")
                .setCustomEditTextHint("请输入驳回原因（100字内）")
                .setInputMaxLength(100)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确定")
                .setOnClickListener(new GreetingDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        refusePicAuth(refuseDialog.getCustomEditText());
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {
                    }
                });
    }

    /**
     * 拒绝图片处方
     */
    private void refusePicAuth(String reason) {
        // Sends the review id with the reason. A successful response closes the activity.
        TreeMap<Object, Object> maps = new TreeMap<>();
        maps.put("p_id", auth_id);
        maps.put("reason", reason);
        showLoadingDialog();
        OkGo.<String>post("https://d.clinic.example/app/face-consultation/photo-prescription-examine")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), maps))
                .execute(new DecryptStringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissDialog();
                        showToast("已拒绝");
                        mActivity.finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }

    /**
     * 刷新用药配置，小票打印设置状态
     */
    private void refreshPrintSetState() {
        // Resets both print buttons to grey and highlights the one that matches print_set.
        clearPrintBtnState();
        switch (print_set) {
            case 0:
                printOpenBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                printOpenBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                break;
            case 1:
                printCloseBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                printCloseBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                break;
            default:
                break;
        }
    }

    /**
     * 显示煎药及包装选择
     */
    private void showBrewPackDialog() {
        // Parses the total count, so the field must hold a number when the dialog is opened. The
        // dialog gets the supplier, usage, brewing option and package list.
        int totalCount = Integer.parseInt(totalCountEt.getText().toString().trim());
        MethodChooseDialog methodChooseDialog = new MethodChooseDialog(mActivity);
        methodChooseDialog.show();
        methodChooseDialog.setData(tempModel.getSupplier(), totalCount, is_external, brew_flag, packageList);
        methodChooseDialog.setBtnClickInterface(new MethodChooseDialog.ClickInterface() {
            @Override
            public void okBtnClickInterface(int is_external, int brew_flag, int pack_price) {
                // The dialog returns usage, brewing option and package value. The matching package
                // is marked selected and setUsageBtnState redraws the buttons, the package text
                // and the ranges.
                PrescribingFragment.this.is_external = is_external;
                PrescribingFragment.this.brew_flag = brew_flag;
                PrescribingFragment.this.pack_value = pack_price;
                for (PackModel model : packageList) {
                    if (model.getValue() == pack_price) {
                        model.setSelect(true);
                    } else {
                        model.setSelect(false);
                    }
                }
                setUsageBtnState(PrescribingFragment.this.is_external, true);
            }
        });
    }

    /**
     * 显示签名弹框
     */
    private void showSignDialog() {
        // The drawn signature is saved to a file named with the current time in milliseconds and
        // then uploaded.
        DoctorSignDialog doctorSignDialog = new DoctorSignDialog(mActivity);
        doctorSignDialog.show();
        doctorSignDialog.setSignInterface(new DoctorSignDialog.SignInterface() {
            @Override
            public void okBtnClickInterface(Bitmap bitmap) {
                String filaName = "sign-" + System.currentTimeMillis();
                File targetFile = FileUtils.saveBitmapToFile(mActivity, bitmap, filaName);
                //上传文件
                uploadSignImg(targetFile);
            }
        });
    }

    /**
     * 绘制背景图并返回
     *
     * @param color  背景色
     * @param bitmap 要绘制的bitmap
     */
    public static Bitmap drawBg4Bitmap(int color, Bitmap bitmap) {
        // Returns a new bitmap of the same size and config filled with color, with the source
        // drawn on top, so transparent areas take that color.
        Paint paint = new Paint();
        paint.setColor(color);
        Bitmap mBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                bitmap.getConfig());
        Canvas canvas = new Canvas(mBitmap);
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return mBitmap;
    }

    /**
     * 上传并设置医生签名
     *
     * @param file 签名文件
     */
    private void uploadSignImg(File file) {
        // Uploads the signature under the "stamp" path. On success the image is shown and stored
        // on User, and showConfirmDialog checks that stored value before allowing an overdose.
        showLoadingDialog();
        TreeMap<Object, Object> maps = new TreeMap<>();
        maps.put("uploadpath", "stamp");
        OkGo.<UploadModel>post("https://d.clinic.example/app/comm/hold-img")
                .params(SecurityUtils.createParams(mActivity, maps))
                .params("stamp", file)
                .execute(new ModelCallback<UploadModel>(mActivity, UploadModel.class) {
                    @Override
                    public void onSuccess(Response<UploadModel> response) {
                        UploadModel uploadModel = response.body();
                        signTip.setVisibility(View.INVISIBLE);
                        Glide.with(mActivity.getApplicationContext()).load(uploadModel.getImg_url()).into(signShowIv);
                        //并将签名添加到本地
                        User.getInstance().setZhiliao_stamp(uploadModel.getImg_url());
                        dismissDialog();
                    }

                    @Override
                    public void onError(Response<UploadModel> response) {
                        super.onError(response);
                        dismissDialog();
                    }
                });
    }

    /**
     * 显示用法选择
     */
    private void showMethodDialog() {
        // The chosen labels are joined with commas and the last comma is cut. Example: picking "A"
        // and "B" shows "A,B"; picking none shows an empty text.
        CommonRecyclerSelectDialog methodSelectDialog = new CommonRecyclerSelectDialog(mActivity, 2);
        methodSelectDialog.show();
        methodSelectDialog.setData(methodList).setCustomTitle("外用用法").setBtnClickInterface(new CommonRecyclerSelectDialog.ClickInterface() {
            @Override
            public void okBtnClickInterface() {
                StringBuilder sb = new StringBuilder();
                for (LabelModel model : methodList) {
                    if (model.isSelect()) {
                        sb.append(model.getLabelName());
                        sb.append(",");
                    }
                }
                methodTv.setText(StringUtils.isNull(sb.toString()) ? "" : sb.toString().substring(0, sb.toString().length() - 1));
            }
        });
    }

    /**
     * 显示医嘱禁忌选择
     */
    private void showTabooDialog() {
        // Builds the taboo text the same way as the method dialog. When the dialog's save option
        // is chosen and the text is not empty, it is also stored as a common taboo.
        TabooSelectDialog tabooSelectDialog = new TabooSelectDialog(mActivity, 3);
        tabooSelectDialog.show();
        tabooSelectDialog.setData(labelList).setCusotmTips("注：如有特殊用药时间和方法，请在医嘱备注内填写").setBtnClickInterface(new TabooSelectDialog.ClickInterface() {
            @Override
            public void okBtnClickInterface(boolean isSave) {
                StringBuilder sb = new StringBuilder();
                for (LabelModel model : labelList) {
                    if (model.isSelect()) {
                        sb.append(model.getLabelName());
                        sb.append(",");
                    }
                }
                String abstainStr = StringUtils.isNull(sb.toString()) ? "" : sb.toString().substring(0, sb.toString().length() - 1);
                tabooTv.setText(abstainStr);
                if (isSave && StringUtils.notNull(abstainStr)) {//如要要保存
                    saveCommonTaboo(abstainStr);
                }
            }
        });
    }

    /**
     * 保存常用禁忌
     *
     * @param abstainStr 待保存的内容
     */
    private void saveCommonTaboo(String abstainStr) {
        // The server returns da_id for the new entry. Only when it is present (not the -1 default)
        // is the pair written to the local taboo database.
        TreeMap<Object, Object> maps = new TreeMap<>();
        maps.put("abstain", abstainStr);
        showLoadingDialog();
        OkGo.<String>post("https://d.clinic.example/app/drug/add-abstain")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), maps))
                .execute(new StringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int da_id = jsonObject.optInt("da_id", -1);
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

    /**
     * 显示切换复方类型的dialog
     */
    private void showDrugTypeChangeDialog(List<DrugTypeModel> drugTypeModes) {
        // Returns before show() if the activity is already destroyed, so no dialog is attached to
        // a dead window.
        if (chooseDrugTypeDialog == null) {
            chooseDrugTypeDialog = new ChooseDrugTypeDialog(mActivity);
        }
        if (mActivity.isDestroyed()) {
            return;
        }
        chooseDrugTypeDialog.show();
        chooseDrugTypeDialog.setCanceledOnTouchOutside(false);
        int beforSelectState = -1;//之前选中的复方类型
        int beforSupplyId = -1;//之前选中的供应商id
        // Preselection: with a loaded model the state is the current supplier's, and the supplier
        // id comes from the stored common factory when it is positive and modify_supplier is 1,
        // otherwise from the saved data. Without a model the beforeState and beforeSupplyId fields
        // are used.
        if (tempModel != null && tempModel.getSupplier() != null) {//证明是有模板来的进入
            beforSelectState = tempModel.getSupplier().getState();
            int modifySupplierId = CommonUtils.getCommonFactoryForState(mActivity, beforSelectState);
            if (modifySupplierId > 0 && tempModel.getModify_supplier() == 1) {//需要修改选中的供应商
                beforSupplyId = modifySupplierId;
            } else {
                beforSupplyId = PrescribingSaveData.getInstance().getSupplyId();
            }
        } else {//非模板过来的
            beforSelectState = beforeState;
            beforSupplyId = beforeSupplyId;
        }
        chooseDrugTypeDialog.setData(drugTypeModes, beforSelectState, beforSupplyId);
        chooseDrugTypeDialog.setChooseDrugTypeInterface(new ChooseDrugTypeDialog.ChooseDrugTypeInterface() {
            @Override
            public void saveClickInterface(int state, Supplier supplier, boolean contansLack) {
                // Asks before switching when drugs would be lost: to or from state 9 with drugs
                // loaded, or from states 3 to 8 or 13 into states 0 to 2 with drugs. Example:
                // state 9 with patent drugs switched to state 1 opens ChangeTipDialog.
                if ((beforeState == 9 && state != 9 && patentTemplateList.size() > 0) || (state == 9 && beforeState != 9 && templateList.size() > 0)
                        || ((beforeState == 3 || beforeState == 4 || beforeState == 5 || beforeState == 6
                        || beforeState == 7 || beforeState == 13 || beforeState == 8)
                        && (state == 0 || state == 1 || state == 2) && templateList.size() > 0)) {//已有药品时切换类型需先确认
                    String tipStr = supplier.getState_name();
                    ChangeTipDialog changeTipDialog = new ChangeTipDialog(mActivity);
                    if (mActivity.isDestroyed()) {
                        return;
                    }
                    changeTipDialog.show();
                    changeTipDialog.setCustomContentText(beforeDrugTypeName, tipStr).setState4Content().setCustomOkBtnText("确定").setCustomCancleBtnText("取消");
                    changeTipDialog.setOnClickListener(new ChangeTipDialog.CustomDialogOnClickListener() {
                        @Override
                        public void okBtnOnClickLinster() {
                            changeDrugTypeMethod(state, supplier, contansLack);
                        }

                        @Override
                        public void cancelBtnOnClickLinster() {
                        }
                    });
                } else {
                    changeDrugTypeMethod(state, supplier, contansLack);
                    // Choosing state 9 without confirmation also clears the patent medicine cache;
                    // the confirmed path does not clear it.
                    if (state == 9) {//类型为9时清空中成药缓存数据
                        PatentMedicineDataBase.clearInstance();
                    }
                }
            }
        });
    }

    /**
     * 切换药品类型调用的方法实现
     */
    private void changeDrugTypeMethod(int state, Supplier supplier, boolean contansWarn) {
        // A tmpid of 0 means a new form and is handled locally; otherwise changeDrugType asks the
        // server to check the drugs against the new type.
        if (tmpid == 0) {//证明为新建状态下进入
            if (tempModel != null && tempModel.getSupplier() != null) {//证明从模板进入，则重新处理
                if (beforeState != state) {//如果修改了复方类型，则全部重新处理
                    // A changed type resets usage fields on the next fill and clears the saved
                    // package choice. The editor is then opened to recalculate the drugs under the
                    // new supplier.
                    restoreUseInfo = true;
                    clearPackageSaveInfo(state, supplier.getSupplyId());//清空历史缓存
                    beforeState = state;
                    beforeSupplyId = supplier.getSupplyId();
                    tempModel.setSupplier(supplier);
                    gotoEditDrugActivity(tempModel.getMedicals());//跳转到药品添加，并进行计算
                } else {
                    //不需要重新跳转页面，只需要重新刷新用药和包装等信息
                    restoreUseInfo = false;
                    // The same type keeps the usage settings. checkUsageData corrects values the
                    // new supplier does not allow, and the package choice is cleared only when the
                    // supplier changed.
                    checkUsageData(supplier);
                    if (beforeSupplyId != supplier.getSupplyId()) {//供应商与之前不同，则清空之前处方配置
                        clearPackageSaveInfo(state, supplier.getSupplyId());//清空历史缓存
                    }
                    beforeState = state;
                    beforeSupplyId = supplier.getSupplyId();
                    tempModel.setSupplier(supplier);
                    PrescribingSaveData.getInstance().setSupplyId(supplier.getSupplyId());//设置选中的供应商id
                    //默认保存一次
                    PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
                    // Calls onResume directly to reload from the saved data. The reload happens
                    // only while fragmentVisible is true.
                    onResume();
                }
            } else {
                // Without a loaded model there is nothing to carry over, so the form is simply
                // reloaded.
                onResume();
            }
        } else {
            changeDrugType(state, supplier, contansWarn);
        }
    }

    /**
     * 数据校验
     */
    private void checkUsageData(Supplier supplier) {
        // Moves focus first so pending focus checks run, then fits the total and daily counts to
        // the new supplier's normal (non-external) configs.
        focusLl.requestFocus();
        String totalCountStr = totalCountEt.getText().toString().trim();
        if (StringUtils.notNull(totalCountStr)) {
            int totalCount = Integer.parseInt(totalCountStr);
            // A total outside the supplier range becomes its default, and the saved total is
            // updated to match. Example: range 3 to 30 with 40 entered gives the default.
            if (totalCount < supplier.getTotle_num().getMin() || totalCount > supplier.getTotle_num().getMax()) {//总贴不再范围内
                totalCountEt.setText("" + supplier.getTotle_num().getDefault_num());
                //更新保存信息中的总贴数据
                PrescribingSaveData.getInstance().setTotle_num(supplier.getTotle_num().getDefault_num());
            }
        }
        String boutCountStr = boutCountTv.getText().toString().trim();
        String dayCountStr = dayCountTv.getText().toString().trim();
        List<String> dayNumList = supplier.getDay_num().getList();
        boolean shouldDialog = true;
        // States 1 and 2 check the doses-per-day field, others check the day field. A value
        // missing from the supplier's list becomes the default. Example: list "1","2","3" and
        // value "4" gives the default.
        if (supplier.getState() == 1 || supplier.getState() == 2) {
            for (String data : dayNumList) {
                if (boutCountStr.equals(data)) {
                    shouldDialog = false;
                    break;
                }
            }
            if (shouldDialog) {//修补用药信息
                boutCountTv.setText("" + supplier.getDay_num().getDefault_num());
                //更新保存信息中的单贴数据
                PrescribingSaveData.getInstance().setSingle_num(supplier.getDay_num().getDefault_num());
            }
        } else {
            for (String data : dayNumList) {
                if (dayCountStr.equals(data)) {
                    shouldDialog = false;
                    break;
                }
            }
            if (shouldDialog) {//修补用药信息
                dayCountTv.setText("" + supplier.getDay_num().getDefault_num());
                //更新保存信息中的单贴数据
                PrescribingSaveData.getInstance().setSingle_num(supplier.getDay_num().getDefault_num());
            }
        }
    }

    /**
     * Shows the current fee for editing, or an empty field when it is 0, and returns early if the
     * activity is gone.
     */
    private void doctorFeeSite() {
        InputDialog inputDialog = new InputDialog(mActivity);
        if (mActivity.isDestroyed()) {
            return;
        }
        inputDialog.show();
        inputDialog.setCustomTitleText("设置本次诊费")
                .setCustomEditTextHint("请输入诊费（0~500任意整数）")
                .setCustomEditText(StringUtils.isNull(doctorFee) || Integer.parseInt(doctorFee) == 0 ? "" : doctorFee)
                .setCustomCancleBtnText("取消")
                .setCustomOkBtnText("确定");
        inputDialog.setOnClickListener(new InputDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {
                // An empty input counts as 0. Values from 0 to 500 are accepted, and 0 shows the
                // free label.
                doctorFee = StringUtils.isNull(inputDialog.getCustomEditText()) ? "0" : inputDialog.getCustomEditText();
                if (Integer.parseInt(doctorFee) <= 500 && Integer.parseInt(doctorFee) >= 0) {
                    doctorFeeTv.setText(Integer.parseInt(doctorFee) == 0 ? "免费" : StringUtils.moneyFormat(doctorFee).replace(".00", ""));
                    refreshMoney();
                } else {
                    // Out-of-range input restores doctorFee from what is still displayed. Example:
                    // 600 entered while "50" is shown leaves doctorFee "50" and a notice.
                    showToast("诊费金额应在0~500之间");
                    String doctorFeeStr = doctorFeeTv.getText().toString().trim();
                    if (doctorFeeStr.equals("免费")) {
                        doctorFee = "0";
                    } else {
                        doctorFee = String.valueOf(StringUtils.moneyToNum(doctorFeeStr));
                    }
                }
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }


    /**
     * Empty or "_" input closes the popup without a query. Other text is looked up trimmed in the
     * local database on a background task.
     */
    private void searchDialectial(final String searchStr) {
        if (!StringUtils.isNull(searchStr.trim()) && !searchStr.trim().equals("_")) {
            new QuerySearchAsyncTask(DialectialOptionalDataBase.getInstance(mActivity).getDialectialOptionalDao(), new QuerySearchAsyncTask.QueryResponseInterface() {
                @Override
                public void queryResult(List<DialectialOptionalModel> list) {
                    dialectialList.clear();
                    dialectialList.addAll(list);
                    if (dialectialList.size() > 0) {
                        try {
                            // Names longer than 20 characters are dropped. The loop runs from the
                            // end so removing an item does not shift the indexes still to be
                            // checked.
                            for (int i = dialectialList.size() - 1; i >= 0; i--) {
                                if (dialectialList.get(i).getDisease().length() > 20) {
                                    dialectialList.remove(i);
                                    dialectialAdapter.notifyItemRemoved(i);
                                }
                            }
                        } catch (Exception e) {
                        }
                        // Eight or more results cap the list at 300dp; fewer wrap their content.
                        // The popup is placed below the diagnosis block by its top margin.
                        dialectialOptionalRv.getLayoutParams().height = dialectialList.size() >= 8 ? Util.dp2px(mActivity, 300f) : ViewGroup.LayoutParams.WRAP_CONTENT;
                        ((FrameLayout.LayoutParams) dialectialOptionalParentLayout.getLayoutParams()).topMargin = commonPatientParent.getTop() + dialecticsParentLayout.getBottom();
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
        } else {
            dialectialList.clear();
            dialectialAdapter.notifyDataSetChanged();
            dialectialOptionalParentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the name warning when StringUtils.checkNameChese rejects the name. Clearing it keeps
     * the tip area only if the child warning is still visible.
     */
    private void checkPatientNameTips(String name) {
        if (!StringUtils.checkNameChese(name)) {
            patientInfoTipsParent.setVisibility(View.VISIBLE);
            nameTips.setVisibility(View.VISIBLE);
        } else {
            nameTips.setVisibility(View.GONE);
            patientInfoTipsParent.setVisibility(childTips.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        }
    }
    // Returns a notice when the dose count is below the pharmacy's minimum, otherwise an empty string.
    private String minTotalNumTip() {
        // Picks the smaller of the two minimums when both are set, otherwise the non-zero one.
        // When both are 0 the minimum is 0 and no notice is built.
        StringBuilder sb = new StringBuilder();
        focusLl.requestFocus();
        int minTotalNum = 0;
        if (Math.min(djMinAmount, zjMinAmount) != 0) {
            minTotalNum = Math.min(djMinAmount, zjMinAmount);
        } else {
            if (djMinAmount == 0) {
                minTotalNum = zjMinAmount;
            } else if (zjMinAmount == 0) {
                minTotalNum = djMinAmount;
            }
        }
        // The text names each minimum and says which option is missing. Example: getDj minimum 5,
        // getZj 0 and a count of 3 give a notice that only the first option is offered, from 5
        // doses.
        int drugTotalNum = Integer.parseInt(totalCountEt.getText().toString().trim());
        if (drugTotalNum < minTotalNum) {
            sb.append("剂量说明：该药房");
            if (Math.min(djMinAmount, zjMinAmount) > 0) {
                sb.append("代煎").append(djMinAmount).append("剂起，自煎").append(zjMinAmount).append("剂起");
            } else if (djMinAmount == 0) {
                sb.append("自煎").append(zjMinAmount).append("剂起，暂不支持代煎");
            } else if (zjMinAmount == 0) {
                sb.append("代煎").append(djMinAmount).append("剂起，暂不支持自煎");
            }
        }
        return sb.toString();
    }

    /**
     * The chosen follow-up length is stored in CommonUtils, where saveData and all order requests
     * read it back.
     */
    private void showNoticeTimeLengthDialog() {
        SiteNoticeTimeLengthDialog dialog2 = new SiteNoticeTimeLengthDialog(mActivity);
        dialog2.show();
        dialog2.setCustomTitleText("患者随访时间")
                .setTipsText("*设定时间为患者签收后的天数，系统将提醒患者向您反馈用药效果。")
                .setData(CommonUtils.noticeTimeList)
                .setCustomOkBtnText("保存")
                .setCustomCancleBtnText("取消")
                .setOnClickListener(new SiteNoticeTimeLengthDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster(int position) {
                        CommonUtils.setNoticeTimeSelect(CommonUtils.noticeTimeList.get(position).getValue());
                        noticeTimeLength.setText(CommonUtils.noticeTimeList.get(position).getLabelName());
                    }
                });
    }

    /**
     * Resets both print buttons to grey before one is highlighted.
     */
    private void clearPrintBtnState() {
        printOpenBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        printOpenBtn.setTextColor(Color.parseColor("#999999"));
        printCloseBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        printCloseBtn.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Resets the oral and external buttons to grey before setUsageBtnState highlights one.
     */
    private void clearProxyBtnState() {
        oralBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        oralBtn.setTextColor(Color.parseColor("#999999"));
        externalBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        externalBtn.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Resets both concentrate buttons to grey before setNswTypeBtnState highlights one.
     */
    private void clearConcentrateBtnState() {
        concentrateHoneyBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        concentrateHoneyBtn.setTextColor(Color.parseColor("#999999"));
        concentrateWaterBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        concentrateWaterBtn.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Resets the show and hide fee buttons to grey before one is highlighted.
     */
    private void clearHideMoneyDetailBtnState() {
        hideBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        hideBtn.setTextColor(Color.parseColor("#999999"));
        visibleBtn.setBackgroundResource(R.drawable.stroke_gray_4_bg);
        visibleBtn.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Runs every check in order and stops at the first failure with a notice or dialog. Only when
     * all pass does it move on to the confirm, password or certificate step before submitting.
     */
    private void showConfirmDialog() {
        String diagnose_value = diagnose.getText().toString().trim();
        String dialectial_value = dialectial.getText().toString().trim();
        int totalNum = StringUtils.moneyToNum(totalCountEt.getText().toString().trim());
        String phoneNum = phoneNumEt.getText().toString().trim();
        String usage = state45678SingleUseEt.getText().toString().trim();
        // Scenes 3 and 7 need a valid mobile, because the order is sent to that number.
        if ((current_prescribing == 3 || current_prescribing == 7) && (StringUtils.isNull(phoneNum) || !StringUtils.isPhoneNum(phoneNum))) {
            showToast("请输入正确的手机号");
            return;
        }
        // Scenes 1 and 6 use a known patient, so name, sex and age are checked only in the other
        // scenes.
        if (current_prescribing != 1 && current_prescribing != 6) {
            if (StringUtils.isNull(patientNameEt.getText().toString().trim())) {
                showToast("请输入患者姓名（15个汉字以内）");
                return;
            }
            if (StringUtils.isNull(patientSexTv.getText().toString().trim()) || StringUtils.isNull(patientAgeEt.getText().toString().trim().replace("岁", ""))) {
                showToast("请完善患者信息");
                return;
            }
        }


        // The diagnosis must have at least two characters, and the shorter case gets its own
        // notice.
        if (diagnose_value.length() == 0) {
            showToast("请填写诊断");
            return;
        }
        if (diagnose_value.length() < 2) {
            showToast("请输入2-20字诊断");
            return;
        }
        // Doctors of type 0 must also fill the pattern field, with the same two-character minimum.
        if (User.getInstance().getDoctor_type() == 0) {
            if (dialectial_value.length() == 0) {
                showToast("请填写辨证");
                return;
            }
            if (dialectial_value.length() < 2) {
                showToast("请输入2-20字辨证");
                return;
            }
        }

        // Without a loaded model and supplier there is nothing to submit, so no notice is shown.
        if (tempModel == null || tempModel.getSupplier() == null) {
            return;
        }
        // State 9 needs at least one patent drug, the other states at least one herb.
        if (tempModel.getSupplier().getState() == 9 ? patentTemplateList.size() == 0 : templateList.size() == 0) {
            showToast(new StringBuilder().append("请添加").append(tempModel.getSupplier().getState() == 9 ? "药品" : "药材").toString());
            return;
        }
        if (tempModel.getSupplier().getState() != 9) {
            // Every herb needs a non-zero amount before any per-state check runs.
            for (Medicals model : templateList) {
                if (model.getAmount() == 0) {
                    showToast("剂量请输入大于0的整数");
                    return;
                }
            }
            if (tempModel != null && tempModel.getSupplier() != null && (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2)) {
                // External use in states 1 and 2 needs at least one external method chosen.
                if (is_external == 1) {
                    StringBuilder sb = new StringBuilder();
                    for (LabelModel model : methodList) {
                        if (model.isSelect()) {
                            sb.append(model.getLabelName()).append(",");
                        }
                    }
                    if (StringUtils.isNull(sb.toString())) {
                        showToast("请选择外用方法");
                        return;
                    }
                }
                // State 1 orders below the pharmacy minimum stop here with the same notice that
                // the count field shows.
                if (tempModel.getSupplier().getState() == 1) {
                    String tips = minTotalNumTip();
                    if (StringUtils.notNull(tips)) {
                        showToast(tips);
                        return;
                    }
                }
            } else {
                if (tempModel != null && tempModel.getSupplier() != null && tempModel.getSupplier().getState() == 4) {
                    if (StringUtils.isNull(usage)) {
                        showToast("每次服用不能为空");
                        return;
                    }
                    // State 4 needs some auxiliary material, counted as the sum of all chosen
                    // amounts.
                    int fuliao_total = 0;
                    for (AuxiliaryModel model : fuliaoList) {
                        fuliao_total = fuliao_total + model.getValue();
                    }
                    if (fuliao_total == 0) {
                        showToast("请添加辅料");
                        return;
                    }

                    // Weight per herb is amount × transform rounded up, summed and compared with
                    // the supplier minimum. Example: 10 × 1.5 gives 15 for that herb.
                    int month_total = 0;
                    for (Medicals medicals_model : templateList) {
                        month_total = (int) (month_total + Math.ceil(medicals_model.getAmount() * medicals_model.getTransform()));
                    }
                    if (month_total < tempModel.getSupplier().getMinimum_amount()) {
                        gaofang200("", Html.fromHtml("<font color=\"#dc6142\">药材总量低于起做量</font>，请调整药材总量。"), "修改药材");
                        return;
                    }
                }else {
                    if (tempModel != null && tempModel.getSupplier() != null && (tempModel.getSupplier().getState() == 5 || tempModel.getSupplier().getState() == 6 || tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState() ==13|| tempModel.getSupplier().getState() ==8)) {
                        if (StringUtils.isNull(usage)) {
                            showToast("每次服用不能为空");
                            return;
                        }
                        // Pill and powder states compare the weight of one dose times the total
                        // count with the minimum. Example: 300g per dose × 2 doses = 600g, below a
                        // 1000g minimum.
                        int month_total = 0;
                        for (Medicals medicals_model : templateList) {
                            month_total = (int) (month_total + medicals_model.getAmount());
                        }
                        int pack_total = month_total * totalNum;
                        if (tempModel.getSupplier().getState() == 5) {
                            if(pack_total<tempModel.getSupplier().getMinimum_amount()){
                                gaofang200("",Html.fromHtml("<font color=\"#dc6142\">蜜丸</font>总量"+tempModel.getSupplier().getMinimum_amount()+"g起做，请增加药材总量。"),"修改处方");
                            return;
                            }
                        } else if (tempModel.getSupplier().getState() == 6) {
                            if(pack_total<tempModel.getSupplier().getMinimum_amount()){
                                gaofang200("",Html.fromHtml("<font color=\"#dc6142\">水丸</font>总量"+tempModel.getSupplier().getMinimum_amount()+"g起做，请增加药材总量。"),"修改处方");
                            return;
                            }
                        } else if (tempModel.getSupplier().getState() == 7) {
                            if(pack_total<tempModel.getSupplier().getMinimum_amount()){
                                gaofang200("",Html.fromHtml("<font color=\"#dc6142\">水蜜丸</font>总量"+tempModel.getSupplier().getMinimum_amount()+"g起做，请增加药材总量。"),"修改处方");
                            return;
                            }
                        }else if(tempModel.getSupplier().getState() ==13){
                            if(pack_total<tempModel.getSupplier().getMinimum_amount()){
                                gaofang200("",Html.fromHtml("<font color=\"#dc6142\">浓缩丸</font>总量"+tempModel.getSupplier().getMinimum_amount()+"g起做，请增加药材总量。"),"修改处方");
                            return;
                            }
                        }else if(tempModel.getSupplier().getState() ==8){
                            if(pack_total<tempModel.getSupplier().getMinimum_amount()){
                                gaofang200("",Html.fromHtml("<font color=\"#dc6142\">散剂</font>总量"+tempModel.getSupplier().getMinimum_amount()+"g起做，请增加药材总量。"),"修改处方");
                            return;
                            }
                        }
                    }
                }

            }
            // Collects herbs with a unit price of 0 as missing, and for internal use in states 0
            // to 2 those above maximum_max.
            StringBuffer nullDrugs = new StringBuffer();
            List<Medicals> maximumList = new ArrayList<>();
            for (Medicals model : templateList) {
                if (model.getUnit_price() == 0) {
                    nullDrugs.append(model.getName()).append("、");
                }
                if ((tempModel.getSupplier().getState() == 0 || tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) && is_external == 0) {
                    if (model.getAmount() > model.getMaximum_max()) {
                        maximumList.add(model);
                    }
                }
            }

            // Drugs above the absolute maximum are reported before missing drugs, so the maximum
            // dialog comes first when both apply.
            if (maximumList.size() > 0) {
                maximumTip(maximumList);
                return;
            }

            if (StringUtils.notNull(nullDrugs.toString())) {
                // The list of missing herbs ends with a separator, which is cut before it is
                // shown.
                drugError("药方缺药", nullDrugs.toString().substring(0, nullDrugs.length() - 1) + "缺药，请修改药方", "修改药材");
                return;
            }

            boolean isMaxDrug = false;
            boolean isSelectSign = false;
            List<Medicals> overList = new ArrayList<>();
            // States 1 and 2 look for herbs above their routine maximum. Any such herb that is not
            // yet signed opens the overdose dialog.
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {
                for (Medicals model : templateList) {
                    if (model.getAmount() > model.getRoutine_max()) {
                        isMaxDrug = true;
                        if (model.getSign() == 0) {
                            isSelectSign = true;
                            overList.add(model);
                        }
                    }
                }
                if (isSelectSign) {
                    overweightDrugListDialog(overList);
                    return;
                }
                // When every overdose is signed, a stored signature stamp is still required,
                // except for the special login type.
                if (isMaxDrug) {
                    if (StringUtils.isNull(User.getInstance().getZhiliao_stamp()) && !(User.getInstance().getLoginType(mActivity) == 1118482)) {
                        showToast("药品超量，请完成超量签名确认");
                        return;
                    }
                }
            }
        }


        // accounts of this login type submit without the sign confirmation dialog
        if (User.getInstance().getLoginType(mActivity) == 1118482) {
            submitOrderManager("");
            return;
        }

        // Returns before show() if the activity is gone. On confirm, state 9 goes through the
        // certificate check and the other states through the password setting.
        SignComfirmDialog dialog = new SignComfirmDialog(mActivity);
        if (mActivity.isDestroyed()) {
            return;
        }
        dialog.show();
        dialog.setOnClickListener(new SignComfirmDialog.CustomDialogOnClickListener() {
            @Override
            public void okBtnOnClickLinster() {

                if (tempModel.getSupplier().getState() == 9) {
                    checkYwxCertState();
                } else {
                    // A password status of 0 submits without a password; otherwise the password
                    // dialog collects one first.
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
    /**
     * Missing open id or missing local certificate stops with a setup dialog. Otherwise the
     * certificate info is fetched and its end time is compared with the current time.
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

        BJCASDK.getInstance().getUserInfo(mActivity, "YOUR_BJCA_CLIENT_ID", new YWXListener() {
            @Override
            public void callback(String result) {
                try {
                    JSONObject ressObj = new JSONObject(result);
                    String status = ressObj.optString("status");
                    String message = ressObj.optString("message");
                    // Status "0" means the info was returned. Other statuses show the message and
                    // do not submit.
                    if (status.equals("0")) {
                        YwxUserInfoModel certInfoModel = JSON.parseObject(result, new TypeReference<YwxUserInfoModel>() {
                        });
                        // Both times are parsed with the same pattern. A negative span means the
                        // certificate is expired, and this is stored in ywxCertOver for the
                        // dialog.
                        SimpleDateFormat endDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date endTime = endDateTime.parse(certInfoModel.getEndTime());// 有效期结束时间
                        Date nowTime = endDateTime.parse(certInfoModel.getNowTime());// 当前系统时间
                        long spanTime = endTime.getTime() - nowTime.getTime();
                        ywxCertOver = spanTime < 0;
                        if (ywxCertOver) {
                            showYwxSiteDialog(ywxOpenid,
                                    ywxCert,
                                    "您的处方签章已过期，请更新",
                                    "去更新");
                            return;
                        }
                        // Only a valid, unexpired certificate reaches the submit without a
                        // password.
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
     * The OK action handles the first problem that applies: a missing open id opens the
     * verification screen, a missing certificate downloads one, and an expired one is renewed.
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
        // Confirming marks every listed drug above its routine maximum as signed and runs
        // showConfirmDialog again, which then passes the unsigned check.
        OverweightTipsDialog overweightTipsDialog = new OverweightTipsDialog(mActivity);
        overweightTipsDialog.show();
        overweightTipsDialog.setData(list, 1.0)
                .setOnClickListener(new OverweightTipsDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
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
                        // Cancelling opens the drug editor so the amounts can be lowered instead.
                        gotoEditDrugActivity(tempModel.getMedicals());
                    }
                });
    }

    /**
     * 膏方提示
     */
    private void gaofang200(String title, Spanned content, String okBtnText) {
        // Single-button dialog: the empty cancel text and an OK weight of 1 let the button fill
        // the row, and it opens the drug editor.
        CustomDialog customDialog = new CustomDialog(mActivity);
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
                gotoEditDrugActivity(tempModel.getMedicals());
            }

            @Override
            public void cancelBtnOnClickLinster() {
            }
        });
    }
    /**
     * 密码输入弹出框
     */
    public void showPwdDialog(String tips) {
        // The dialog cannot be dismissed by back or an outside tap. tips carries the retry text
        // after a wrong password.
        final PasswordDialog pwdDialog = new PasswordDialog(mActivity);
        pwdDialog.setCancelable(false);
        pwdDialog.setCanceledOnTouchOutside(false);
        pwdDialog.setTitle("请输入处方密码");
        pwdDialog.setTipsText(tips);
        pwdDialog.setForgetBtnClickListener(new PasswordDialog.ForgetBtnClickListener() {
            @Override
            public void onClick() {
                // Forgetting the password opens the password screen with type 1 and closes this
                // dialog.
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
                // The dialog closes before the order is sent, so a wrong-password reply can open a
                // fresh one.
                submitOrderManager(password);
            }
        });
        if (mActivity.isDestroyed()) {
            return;
        }
        pwdDialog.show();
    }

    /**
     * 根据处方类型下单
     */
    private void submitOrderManager(String password) {
        // Listed scenes go to the face order. Scene 9 goes to the photo order, and any other
        // scene, including 1, to the plain drug order.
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
        // Lists drugs above their absolute maximum. Editing opens the drug editor.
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
                        // Cancelling switches to external use, since the absolute maximum check
                        // only applies to internal use, so the next submit skips it.
                        is_external = 1;
                        setUsageBtnState(is_external,false);
                    }
                });
    }

    /**
     * 药品错误提示
     */
    private void drugError(String title, String content, String ok){
        // Single-button error dialog whose only action opens the drug editor.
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

    /**
     * 去编辑处方界面
     */
    private void gotoEditDrugActivity(List<Medicals> list) {
        // Opens the drug editor with the patient, usage, state, supplier and drug list. tempModel
        // must have a supplier.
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
     * Options run from 0 to the item's max in steps of 50. Example: max "200" gives 0, 50, 100,
     * 150, 200, and a current value of 100 preselects index 2.
     */
    private void initFuliaoPicker(int position) {
        final List<String> options = new ArrayList<>();
        for (int i = 0; i <= Integer.parseInt(fuliaoList.get(position).getMax()); i +=50) {
            options.add(i + "");
        }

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
                    // Stores the picked amount on the item and asks for the plaster fee again,
                    // because it depends on the auxiliary amounts.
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
        // Preselects the option whose value equals the fee shown now. Picking one updates the
        // displayed fee and the scale, saves the scale and refreshes the totals.
        final List<String> options = new ArrayList<>();
        for (RangeModel rangeModel: rangeList) {
            options.add(rangeModel.getName());
        }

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
                    serviceFee.setText(StringUtils.moneyFormat(rangeList.get(options1).getValue() + "")
                            .replace(".00", ""));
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
     * Does nothing before a model is loaded. The response is a list of drug types passed to the
     * type dialog; a parse failure shows a notice.
     */
    private void getDrugType() {
        if (tempModel == null) {
            return;
        }
        showLoadingDialog();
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
        // Options may end in "g", which is dropped when matching the current text. The picked
        // text, with any suffix, is written back and the usage days are refreshed.
        int select = 0;
        for (int j = 0; j < list.size(); j++) {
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
        // Preselects the current sex. Picking a different one outside scenes 1 and 6 unlinks the
        // chosen patient record, as name and age edits do.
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
        // Only state 4 with drugs loaded asks for the plaster fee. The request sends the auxiliary
        // string and a total of 1.
        if (tempModel == null || tempModel.getSupplier() == null || tempModel.getSupplier().getState() != 4 || templateList.size() <= 0) {
            return;
        }
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("tmpid", tmpid);
        params.put("supplyId", tempModel.getSupplier().getSupplyId());
        params.put("auxiliary_v2", getFuliaoUpdataStr());
        params.put("totle_num", 1);

        PostRequest<PlasterFeeModel> stringPostRequest = (PostRequest<PlasterFeeModel>)OkGo
                .<PlasterFeeModel>post("https://api.example/app/drug/plaster-fee")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), params));
        stringPostRequest.execute(new ModelCallback<PlasterFeeModel>(mActivity, PlasterFeeModel.class) {
            @Override
            public void onSuccess(Response<PlasterFeeModel> response) {
                PlasterFeeModel plasterFeeModel = response.body();
                // The response's yield range and fee are copied into the model's plaster data,
                // then the weight notice and totals are redrawn.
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
        // Builds "id value" pairs joined by "|", skipping zero amounts. Example: ids 3 and 5 with
        // 100 and 50, and id 7 with 0, give "3 100|5 50"; no amounts give an empty string.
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
        // Only the pill and powder states with drugs ask for a pill fee. A supplier id of 0 is
        // sent as an empty string.
        if (tempModel == null || tempModel.getSupplier() == null
                || (tempModel.getSupplier().getState() != 5
                && tempModel.getSupplier().getState() != 6
                && tempModel.getSupplier().getState() != 7
                && tempModel.getSupplier().getState() != 13
                && tempModel.getSupplier().getState() != 8)||templateList.size() <= 0) {
            return;
        }
        int totalNum = StringUtils.moneyToNum(totalCountEt.getText().toString().trim());
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("tmpid", tmpid);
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


    /**
     * Sends the drug fee and supplier and refreshes the fee options and the management fee from
     * the reply.
     */
    private void getServiceFee(int money) {
        TreeMap<Object, Object> maps = new TreeMap<>();
        maps.put("totalFee", money);
        maps.put("supplyId", tempModel.getSupplier().getSupplyId() == 0 ? "" : tempModel.getSupplier().getSupplyId());
        OkGo.<ServiceFeeModel>post("https://d.clinic.example/app/v2/drug/server-fee")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), maps))
                .execute(new ModelCallback<ServiceFeeModel>(mActivity, ServiceFeeModel.class) {
                    @Override
                    public void onSuccess(Response<ServiceFeeModel> response) {
                        ServiceFeeModel model = response.body();
                        serviceFeeList.clear();
                        serviceFeeList.addAll(model.getRange());
                        tempModel.setService_fee(model.getService_fee());
                        // Without a saved scale the server's add fee is shown divided by 100.
                        // Otherwise the option whose proportion equals the saved scale is shown,
                        // searching from the end.
                        if (PrescribingSaveData.getInstance().getServiceFeeScale() == -1) {
                            serviceFee.setText(StringUtils.moneyFormat(String.valueOf(model.getAdd_fee() / 100)).replace(".00", ""));
                        } else {
                            if (serviceFee != null) {
                                for (int j = model.getRange().size() - 1; j >= 0; j--) {
                                    if (PrescribingSaveData.getInstance().getServiceFeeScale() == model.getRange().get(j).getProportion()) {
                                        serviceFee.setText(StringUtils.moneyFormat(model.getRange().get(j).getValue() + "").replace(".00", ""));
                                        break;
                                    }
                                }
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
     * 计算总价格
     */
    private void refreshMoney() {
        // Returns early before the views are bound. The management fee is counted only for users
        // of type 1.
        if (managementFeeTv == null)
            return;
        int manage_fee = 0;
        if (User.getInstance().getType() == 1) {
            manage_fee = tempModel.getService_fee();
            managementFeeTv.setText(StringUtils.moneyFormat(String.valueOf(manage_fee / 100.00)).replace(".00", ""));
        }
        // For states other than 9 nothing is drawn while the total field is empty, since the drug
        // fee is the single-dose fee times that count.
        if (tempModel.getSupplier().getState() != 9) {
            if (StringUtils.isNull(totalCountEt.getText().toString().trim()))
                return;
            if (tempModel.getPlaster() != null) {
                makeFeeTv.setText(StringUtils.moneyFormat(String.valueOf(tempModel.getPlaster().getPlaster_fee() / 100.00)).replace(".00", ""));
            }
            double makeFee = Double.parseDouble(String.valueOf(StringUtils.moneyToNum(makeFeeTv.getText().toString().trim())));
            double mDoctorFee = Double.parseDouble(StringUtils.isNull(doctorFee) ? "0" : doctorFee);
            // Example: a single-dose fee of 2350 and 7 doses give 23.5 × 7 = 164.5 as the drug
            // fee, shown as "23.50*7=164.50" without trailing ".00".
            double dru = tempModel.getSignleFee() / 100.0 * Integer.parseInt(totalCountEt.getText().toString().trim());
            int serfee = StringUtils.moneyToNum(StringUtils.isNull(serviceFee.getText().toString()) ? "0" : serviceFee.getText().toString());
            totalMoney.setText(StringUtils.moneyFormat(StringUtils.doubleMoneyFormat(tempModel.getSignleFee() / 100.0)));
            String drugFeeStr = StringUtils.moneyFormat(tempModel.getSignleFee() / 100.0 + "") + "*" + totalCountEt.getText().toString().trim() + "=" + StringUtils.moneyFormat(StringUtils.doubleMoneyFormat(dru));
            drugFee.setText(drugFeeStr.replace(".00", ""));
            // States 1, 2 and 3 leave out the making fee. Example: 164.5 + service 10 + doctor 20
            // = 194.5 with no management fee.
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2 || tempModel.getSupplier().getState() == 3) {
                drugTotalFee.setText(StringUtils.moneyFormat(String.valueOf(dru + serfee + manage_fee / 100.00 + mDoctorFee)).replace(".00", ""));
            } else {
                drugTotalFee.setText(StringUtils.moneyFormat(String.valueOf(makeFee + dru + serfee + manage_fee / 100.00 + mDoctorFee)).replace(".00", ""));
            }
        } else {
            // State 9 totals the model's drug fee, add fee, management fee and doctor fee, all
            // from hundredths except the doctor fee.
            double makeFee = Double.parseDouble(StringUtils.isNull(doctorFee) ? "0" : doctorFee);
            drugFee.setText(StringUtils.moneyFormat(tempModel.getTotalFee() / 100.00 + "").replace(".00", ""));
            serviceFee.setText(StringUtils.moneyFormat(tempModel.getAdd_fee() / 100.00 + "").replace(".00", ""));
            drugTotalFee.setText(StringUtils.moneyFormat(String.valueOf(tempModel.getTotalFee() / 100.00 + tempModel.getAdd_fee() / 100.00 + manage_fee / 100.00 + makeFee)).replace(".00", ""));
            totalMoney.setText(StringUtils.moneyFormat(String.valueOf(tempModel.getTotalFee() / 100.00)).replace(".00", ""));
        }
    }

    /**
     * 调用不同通道接口
     */
    private void getTempPrescribing() {
        // Scene 1 loads through the patient endpoint and the listed scenes through the face
        // endpoint. Other scenes load nothing.
        if (current_prescribing == 1) {
            getPrescribing(pid);
        } else if (current_prescribing == 2 || current_prescribing == 9 || current_prescribing == 3 || current_prescribing == 5 || current_prescribing == 4 || current_prescribing == 6 || current_prescribing == 7 || current_prescribing == 8 || current_prescribing == 16) {
            getFacePrescribing();
        }
    }

    /**
     * 修改药品类型
     */
    private void changeDrugType(final int state, final Supplier supplier, final boolean lack) {
        // Sends the draft, new state and supplier so the server can check the drugs against the
        // new type.
        TreeMap<Object, Object> maps = new TreeMap<>();
        maps.put("tmpid", tmpid);

        maps.put("state", state);
        maps.put("supplyId", supplier.getSupplyId());
        if (consultation_id != -1) {
            maps.put("consultation_id", consultation_id);
        }
        OkGo.<ChangeDrugTypeModel>post("https://d.clinic.example/app/drug/check-dosage")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), maps))
                .execute(new ModelCallback<ChangeDrugTypeModel>(mActivity, ChangeDrugTypeModel.class) {
                    @Override
                    public void onSuccess(Response<ChangeDrugTypeModel> response) {
                        // Ignores a reply that arrives while the model or drugs are missing.
                        if (tempModel == null || tempModel.getSupplier() == null || tempModel.getMedicals() == null)
                            return;
                        // A changed type, or lack reported by the dialog, takes the server's
                        // recalculated drugs and opens the editor. Otherwise it follows the
                        // same-type path of changeDrugTypeMethod.
                        if (beforeState != state || lack) {
                            restoreUseInfo = true;
                            clearPackageSaveInfo(state, supplier.getSupplyId());
                            beforeState = state;
                            beforeSupplyId = supplier.getSupplyId();
                            tempModel.setSupplier(supplier);
                            tempModel.setMedicals(response.body().getMedicals());
                            gotoEditDrugActivity(tempModel.getMedicals());
                        } else {
                            restoreUseInfo = false;
                            checkUsageData(supplier);
                            if (beforeSupplyId != supplier.getSupplyId()) {
                                clearPackageSaveInfo(state, supplier.getSupplyId());
                            }
                            beforeState = state;
                            beforeSupplyId = supplier.getSupplyId();
                            PrescribingSaveData.getInstance().setSupplyId(beforeSupplyId);
                            PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
                            onResume();
                        }
                    }

                    @Override
                    public void onError(Response<ChangeDrugTypeModel> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Resets the usage views, then clears the saved package value, saves, and empties the package
     * list until the next load refills it.
     */
    private void clearPackageSaveInfo(int state, int supplyId) {
        packageRefreshUsageInfo(state, null, false);

        PrescribingSaveData.getInstance().setPack_value(0);
        PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
        packageList.clear();
    }

    /**
     * 获取患者信息
     */
    private void getPatientInfo(String pid) {
        // Fills the patient line and saves the patient alias for later orders.
        if (current_prescribing == 1 || current_prescribing == 6) {    //仅处方类型1和6获取患者信息
            TreeMap<Object, Object> maps = new TreeMap<>();
            maps.put("pid", pid);
            OkGo.<PatientInfoModel>post("https://d.clinic.example/app/patient/info")
                    .params(SecurityUtils.createParams(mActivity.getApplicationContext(), maps))
                    .execute(new ModelCallback<PatientInfoModel>(mActivity, PatientInfoModel.class) {
                        @Override
                        public void onSuccess(Response<PatientInfoModel> response) {
                            PatientInfoModel model = response.body();
                            nickname = model.getName();
                            patientSex = model.getSex();
                            patientAge = model.getAge();
                            PrescribingSaveData.getInstance().setPatientAlias(model.getAlias());
                            PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
                            patientInfo.setText(model.getName() + "    " + CommonUtils.getGender(model.getSex()) + "    " + model.getAge() + "岁");
                        }

                        @Override
                        public void onError(Response<PatientInfoModel> response) {
                            super.onError(response);
                        }
                    });
        }
    }

    /**
     * 线上开方下临时处方笺数据
     */
    private void getPrescribing(String pid) {
        // State and supplier come from the saved data when a supplier id is saved, otherwise from
        // the current model when it has one.
        int currentState = PrescribingSaveData.getInstance().getState();
        final int currentSupplyId;
        currentSupplyId = PrescribingSaveData.getInstance().getSupplyId();
        TreeMap<Object, Object> maps = new TreeMap<>();
        maps.put("patientid", pid);
        if (currentSupplyId > 0) {
            maps.put("state", currentState);
            maps.put("supplyId", currentSupplyId);
        } else {
            if (tempModel != null && tempModel.getSupplier() != null && tempModel.getSupplier().getSupplyId() != 0) {
                maps.put("state", tempModel.getSupplier().getState());
                maps.put("supplyId", tempModel.getSupplier().getSupplyId());
            }
        }
        if (tmpid != 0) {
            maps.put("tmpid", tmpid);
        }
        // The first load of a confirm scene sends the supplier and total from the arguments, once.
        // Later loads send the saved total, 1 for state 4, or 7 when nothing is saved.
        if (isConfirmFirstLoad) {   //已经确定了药方类型的重新进入页面时是加载
            isConfirmFirstLoad = false;
            maps.put("supplyId", getArguments().getInt("supplyId", 0));
            maps.put("totle_num", getArguments().getInt("totle_num", 0));
        } else {
            if (PrescribingSaveData.getInstance().getTotle_num() != 0) {
                if (currentState == 4)
                    maps.put("totle_num", 1);
                else
                    maps.put("totle_num", PrescribingSaveData.getInstance().getTotle_num());
            } else
                maps.put("totle_num", 7);
        }
        String request = "https://d.clinic.example/app/v2/drug/tmp-prescription";
        // Patent drugs load from the patent endpoint: when medicalFlag is 1, the saved state is 9,
        // or the doctor is of type 1.
        if (medicalFlag == 1 || currentState == 9 || User.getInstance().getDoctor_type() == 1) {
            request = "https://d.clinic.example/app/drug/tmp-patent-prescription";
        }
        OkGo.<TempPrescribingModel>post(request)
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), maps))
                .execute(new ModelCallback<TempPrescribingModel>(mActivity, TempPrescribingModel.class) {
                    @Override
                    public void onSuccess(Response<TempPrescribingModel> response) {
                        medicalFlag = -1;
                        tempModel = response.body();
                        // With no usable pharmacy the dialog closes the screen and nothing else is
                        // set up.
                        if (checkSupply(tempModel.getUsable_supply()))return;
                        beforeState = tempModel.getSupplier().getState();
                        beforeSupplyId = tempModel.getSupplier().getSupplyId();
                        initTempInfo();
                        // State 9 has no plaster or pill fee, so both requests are skipped.
                        if (tempModel.getSupplier().getState() != 9)  //state为9时不获取膏方和丸剂费用
                        {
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

    /**
     * 面对面咨询获取数据
     */
    private void getFacePrescribing() {
        // Same parameter rules as getPrescribing, plus the consultation id, and the review state
        // overriding the state in scene 9.
        int currentState = PrescribingSaveData.getInstance().getState();
        final int currentSupplyId;
        currentSupplyId = PrescribingSaveData.getInstance().getSupplyId();
        TreeMap<Object, Object> maps = new TreeMap<>();
        if (consultation_id != -1) {
            maps.put("consultation_id", consultation_id);
        }
        if (currentSupplyId > 0) {
            maps.put("state", currentState);
            maps.put("supplyId", currentSupplyId);
        } else {
            if (tempModel != null && tempModel.getSupplier() != null && tempModel.getSupplier().getSupplyId() != 0) {
                maps.put("state", tempModel.getSupplier().getState());
                maps.put("supplyId", tempModel.getSupplier().getSupplyId());
            }
        }
        if (current_prescribing == 9)
            maps.put("state", auth_state);   //电子处方
        if (tmpid != 0) {
            maps.put("tmpid", tmpid);
        }
        if (isConfirmFirstLoad) {
            isConfirmFirstLoad = false;
            maps.put("supplyId", getArguments().getInt("supplyId", 0));
            maps.put("totle_num", getArguments().getInt("totle_num", 0));
        } else {
            if (PrescribingSaveData.getInstance().getTotle_num() != 0) {
                if (currentState == 4)
                    maps.put("totle_num", 1);
                else
                    maps.put("totle_num", PrescribingSaveData.getInstance().getTotle_num());
            } else
                maps.put("totle_num", 7);
        }
        String request = "https://d.clinic.example/app/v2/face-consultation/index";
        if (medicalFlag == 1 || currentState == 9 || User.getInstance().getDoctor_type() == 1) {
            request = "https://d.clinic.example/app/face-consultation/patent-index";
        }
        OkGo.<TempPrescribingModel>post(request)
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), maps))
                .execute(new ModelCallback<TempPrescribingModel>(mActivity, TempPrescribingModel.class) {
                    @Override
                    public void onSuccess(Response<TempPrescribingModel> response) {
                        medicalFlag = -1;
                        tempModel = response.body();
                        if (checkSupply(tempModel.getUsable_supply()))return;
                        // The reply's supplier id and state are saved so later reloads request the
                        // same supplier. Confirm and draft scenes also save the server's draft id.
                        if (current_prescribing == 4 || current_prescribing == 5 || current_prescribing == 6 || current_prescribing == 7 || current_prescribing == 8||current_prescribing==16) {
                            PrescribingSaveData.getInstance().setSupplyId(tempModel.getSupplyIded());
                            PrescribingSaveData.getInstance().setTmpid(tempModel.getTmpid());
                            PrescribingSaveData.getInstance().setState(tempModel.getSupplier().getState());
                        } else {
                            PrescribingSaveData.getInstance().setSupplyId(tempModel.getSupplyIded());
                            PrescribingSaveData.getInstance().setState(tempModel.getSupplier().getState());
                        }

                        beforeState = tempModel.getSupplier().getState();
                        beforeSupplyId = tempModel.getSupplier().getSupplyId();
                        initTempInfo();
                        if (tempModel.getSupplier().getState() != 9)
                        {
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

    /**
     * 检查当前开方程序是否有可用药房 如果不存在提示用户
     *
     * @param usable_supply 是否有可用药房
     * @return 当前药房是否可用(true不可用, false可用)
     */
    private boolean checkSupply(int usable_supply) {
        // usable_supply 0 shows a dialog whose OK closes the activity, and returns true so the
        // caller stops loading.
        if (usable_supply == 0) {
            final CustomDialog dialog = new CustomDialog(mActivity);
            dialog.show();
            dialog.setCustomTitleText("")
                    .setCustomContentText("暂无可用药房，开方功能暂不开放")
                    .setCustomContentSizeGravity(mActivity, 18, Gravity.CENTER)
                    .setCustomContentBlod(true)
                    .setCustomCancleBtnText("")
                    .setCustomOkBtnText("确定");
            dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                @Override
                public void okBtnOnClickLinster() {
                    mActivity.finish();
                }

                @Override
                public void cancelBtnOnClickLinster() {

                }
            });
            return true;
        } else {
            return false;
        }
    }


    /**
     * Fills the form from tempModel: patient line, store info, drug lists, per-state visibility,
     * packages, labels and ranges. It then calls initPrescribingData and refreshMoney.
     */
    private void initTempInfo() {
        // Patient line, diagnosis and pattern are taken from the model only when it has a
        // nickname.
        if (StringUtils.notNull(tempModel.getNickname())) {
            nickname = tempModel.getNickname();
            patientInfo.setText(tempModel.getNickname() + "    " + CommonUtils.getGender(tempModel.getGender()) + "    " + tempModel.getAge() + "岁");
            diagnose.setText(tempModel.getDiagnose());
            dialectial.setText(tempModel.getDialectial());
        }

        if (commonPatientParent == null) {
            return;
        }

        LinearLayout.LayoutParams commonParaParams = (LinearLayout.LayoutParams) commonPatientParent.getLayoutParams();

        // A server message is shown above the patient block, which then loses its 12dp top margin.
        if (StringUtils.notNull(tempModel.getMessage())) {
            tipsMessage.setVisibility(View.VISIBLE);
            commonParaParams.setMargins(Util.dp2px(mActivity, 8.0F), Util.dp2px(mActivity, 0.0F), Util.dp2px(mActivity, 8.0F), 0);
            commonPatientParent.setLayoutParams(commonParaParams);
            tipsMessage.setText(tempModel.getMessage());
        } else {
            tipsMessage.setVisibility(View.GONE);
            commonParaParams.setMargins(Util.dp2px(mActivity, 8.0F), Util.dp2px(mActivity, 12.0F), Util.dp2px(mActivity, 8.0F), 0);
            commonPatientParent.setLayoutParams(commonParaParams);
        }

        refreshStoreInfo();

        serviceFee.setText(StringUtils.moneyFormat(String.valueOf(tempModel.getAdd_fee() / 100)).replace(".00", ""));

        // Both lists are cleared so switching between state 9 and the others never shows both.
        templateList.clear();
        patentTemplateList.clear();


        if (tempModel.getSupplier().getState() == 9) {
            templateRv.setVisibility(View.GONE);
            patentTemplateList.addAll(tempModel.getMedicals());
            patentTemplateRv.setVisibility(patentTemplateList.size() > 0 ? View.VISIBLE : View.GONE);
            patentTemplateAdapter.notifyDataSetChanged();
        } else {
            patentTemplateRv.setVisibility(View.GONE);
            // Each herb gets the supplier state so the adapter can render amounts for that state.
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
            // State 9 hides the herb sections and the fee change, then checks the patent drugs for
            // missing stock.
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
            // Stores the model's brew value on User for other screens.
            User.getInstance().setUsage(tempModel.getBrew());
            // 包装方式 弹窗
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 4 || tempModel.getSupplier().getState() == 5 || tempModel.getSupplier().getState() == 6 || tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState() == 13 || tempModel.getSupplier().getState() == 8) {
                // The brewing and package row appears for states 1, 4 to 8 and 13, with a brewing
                // title only for state 1.
                brewFalgLayout.setVisibility(View.VISIBLE);
                brewTitle.setText(tempModel.getSupplier().getState() == 1 ? "煎药建议：" : "包装类型：");
            } else {
                brewFalgLayout.setVisibility(View.GONE);
            }
            // 包装方式  页面显示栏
            packageList.clear();
            packageList.addAll(tempModel.getSupplier().getPack());
            // Default packages are marked selected, but pack_value takes only the one whose usage
            // equals is_external + 1. Example: internal use (0) matches usage 1.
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
            // Each usage text from the model becomes an unselected label for the method dialog.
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
            // State 4 shows the single-use row and locks the total field; the other pill states
            // keep it editable.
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

            // The estimated-days line is only for state 4.
            predictTv.setVisibility(tempModel.getSupplier().getState() == 4 ? View.VISIBLE : View.GONE);

            //服药天数
            signleList.clear();
            // External use takes the external day list when the supplier has one.
            DayNumModel dayNumModel = is_external != 0 && tempModel.getSupplier().getWy_day_num() != null ? tempModel.getSupplier().getWy_day_num() : tempModel.getSupplier().getDay_num();
            signleList.addAll(dayNumModel.getList());
            // The layout params swap which of the total and day fields is wide, to fit each
            // state's units.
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
                useTypeName.setText(tempModel.getSupplier().getState() == 3 ? "次使用" : "次服用");
                makeFeeLayout.setVisibility(View.GONE);
            }
            //辅料
            fuliaoList.clear();
            // Auxiliary items come fresh from the supplier. Saved amounts are restored later in
            // initPrescribingData.
            fuliaoList.addAll(tempModel.getSupplier().getAuxiliary());
            fuliaoAdapter.notifyDataSetChanged();


            //用药禁忌列表tabooList
            labelList.clear();
            // Each taboo from the model becomes an unselected label; saved selections are applied
            // later in initPrescribingData.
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
            // States 1 and 2 show the signature area if any herb exceeds its routine maximum,
            // except for the special login type.
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {
                for (Medicals medicals : templateList) {
                    if (medicals.getAmount() > medicals.getRoutine_max()) {
                        singMaxAmount = true;
                        break;
                    }
                }

                if (User.getInstance().getLoginType(mActivity) != 1118482) {
                    signShowParent.setVisibility(singMaxAmount ? View.VISIBLE : View.GONE);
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


            // print_set starts from the model, then initPrescribingData may replace it with the
            // saved value.
            print_set = tempModel.getPrint_set();
            if (tempModel != null && tempModel.getSupplier() != null && tempModel.getSupplier().getState() == 1 && tempModel.getSupplier().getDefault_totle_num() != null) {
                djMinAmount = tempModel.getSupplier().getDefault_totle_num().getDj();
                zjMinAmount = tempModel.getSupplier().getDefault_totle_num().getZj();
            }
            refreshPrintSetState();

            //服务费
            serviceFeeList.clear();
            // The service fee options come from the model. A fee change is allowed only when
            // add_fee_state is 0, which also sets the button colour.
            serviceFeeList.addAll(tempModel.getRange());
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
        // Totals are drawn last, after initPrescribingData has set the counts and fees they use.
        refreshMoney();
    }

    /**
     * 中成药 检查缺药
     *
     * @param medicalsList
     */
    private void checkPatentDrug(List<Medicals> medicalsList) {
        // Drugs priced 0 are missing. The dialog's edit action passes only the available drugs to
        // the editor.
        StringBuilder patentName = new StringBuilder();
        List<Medicals> medicalsList1 = new ArrayList<>();
        for (Medicals medicals : medicalsList) {
            if (medicals.getUnit_price() == 0) {
                patentName.append(medicals.getName()).append("、");
            } else {
                medicalsList1.add(medicals);
            }
        }

        if (StringUtils.notNull(patentName.toString())) {
            String content = "<font color=\"#dc4249\">" + patentName.toString().substring(0, patentName.toString().length() - 1) + "</font>药品缺药，请修改药方或更换药房";
            CustomDialog dialog = new CustomDialog(mActivity);
            dialog.show();
            dialog.setCustomTitleText("药品缺药").setCustomContentText(content).setCustomCancleBtnText("").setCustomOkBtnText("去修改").setCustomOkBtnBg(R.drawable.circle_dc6142_22_bg).setCustomOkBtnWeight(1f);
            dialog.setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                @Override
                public void okBtnOnClickLinster() {
                    gotoEditDrugActivity(medicalsList1);
                }

                @Override
                public void cancelBtnOnClickLinster() {

                }
            });
        }
    }

    /**
     * Sets the icon, type name, pharmacy name and price label. A supplier with suspend_order 1
     * shows its notice and disables submit.
     */
    private void refreshStoreInfo() {
        drugTypeIcon.setBackgroundResource(CommonUtils.getDrugTypeIcon(tempModel.getSupplier().getState()));
        beforeDrugTypeName = tempModel.getSupplier().getState_name();
        drugStoreName.setText(tempModel.getSupplier().getShot_name());
        totalMoneyNameTv.setText(tempModel.getSupplier().getState() == 9 ? "药品价格：" : "每剂药价：");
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
     * Fills the form, preferring saved values over the model. initConfirmData runs first, so
     * confirm scenes have server values saved before they are read back.
     */
    private void initPrescribingData() {

        initConfirmData();//赋值
        // Name and age watchers are detached while loading, so filling the fields does not clear
        // pid.
        if (patientNameTextWatcher != null)
            patientNameEt.removeTextChangedListener(patientNameTextWatcher);
        if (StringUtils.notNull(PrescribingSaveData.getInstance().getPatientName())) {
            patientNameEt.setText(PrescribingSaveData.getInstance().getPatientName());
        } else {
            patientNameEt.setText(tempModel.getNickname());
        }
        checkPatientNameTips(patientNameEt.getText().toString().trim());
        if (patientNameTextWatcher != null)
            patientNameEt.addTextChangedListener(patientNameTextWatcher);
        if (StringUtils.notNull(PrescribingSaveData.getInstance().getPatientSex())) {
            patientSexTv.setText(PrescribingSaveData.getInstance().getPatientSex());
        } else {
            patientSexTv.setText(CommonUtils.getGender(tempModel.getGender()));
        }

        if (patientAgeTextWatcher != null)
            patientAgeEt.removeTextChangedListener(patientAgeTextWatcher);
        String compareAge = "";
        if (StringUtils.notNull(PrescribingSaveData.getInstance().getPatientAge())) {
            compareAge = PrescribingSaveData.getInstance().getPatientAge();
            patientAgeEt.setText(PrescribingSaveData.getInstance().getPatientAge() + "岁");
        } else {

            if (tempModel.getAge() != null && StringUtils.notNull(tempModel.getAge())) {
                compareAge = tempModel.getAge();
                patientAgeEt.setText(tempModel.getAge() + "岁");
            }
        }
        if (patientAgeTextWatcher != null)
            patientAgeEt.addTextChangedListener(patientAgeTextWatcher);

        //判断是否儿童
        if (StringUtils.notNull(compareAge)) {
            int age = Integer.parseInt(compareAge);
            //儿童,0-6岁
            if (age <= 6 && age >= 0) {
                patientInfoTipsParent.setVisibility(View.VISIBLE);
                childTips.setVisibility(View.VISIBLE);
            } else {
                childTips.setVisibility(View.GONE);
                patientInfoTipsParent.setVisibility(nameTips.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            }
        }

        if (StringUtils.notNull(PrescribingSaveData.getInstance().getDiagnose())) {
            diagnose.setText(PrescribingSaveData.getInstance().getDiagnose());
        } else {
            diagnose.setText(tempModel.getDiagnose());
        }
        if (StringUtils.notNull(PrescribingSaveData.getInstance().getDialectial())) {
            dialectial.setText(PrescribingSaveData.getInstance().getDialectial());
        } else {
            dialectial.setText(tempModel.getDialectial());
        }
        // The saved mobile is restored only in scenes 3 and 7, the only scenes that show the phone
        // field.
        if (current_prescribing == 3 || current_prescribing == 7) {
            if (StringUtils.notNull(PrescribingSaveData.getInstance().getMobile())) {
                phoneNumEt.setText(PrescribingSaveData.getInstance().getMobile());

            }
        }

        // After a type change the counts go back to the supplier defaults, and the flag is cleared
        // so the next fill restores saved values again.
        if (restoreUseInfo) {//恢复默认值
            restoreDefaultValue(tempModel.getSupplier().getState());
            restoreUseInfo = false;
        } else {
            if (PrescribingSaveData.getInstance().getNsw_type() != 0) {
                nsw_type = PrescribingSaveData.getInstance().getNsw_type();
            } else {
                nsw_type = tempModel.getSupplier().getNsw_type();
            }
            setNswTypeBtnState(nsw_type);

            PackModel defaultModel = null;
            // For packaged states a saved package value selects the matching package and becomes
            // defaultModel for state 8; a saved brewing option is restored.
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 4 || tempModel.getSupplier().getState() == 5
                    || tempModel.getSupplier().getState() == 6 || tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState() == 13 || tempModel.getSupplier().getState() == 8) {
                if (PrescribingSaveData.getInstance().getPack_value() != 0) {
                    for (PackModel m : packageList) {
                        if (m.getValue() == PrescribingSaveData.getInstance().getPack_value()) {
                            pack_value = m.getValue();
                            m.setSelect(true);
                            defaultModel = m;
                        } else {
                            m.setSelect(false);
                        }
                    }
                }
                if (PrescribingSaveData.getInstance().getBrew_flag() != 0) {
                    brew_flag = PrescribingSaveData.getInstance().getBrew_flag();
                }

            }

            // -1 in the saved data means usage was never saved, so the model's value is used.
            if (PrescribingSaveData.getInstance().getIs_external() != -1) {
                is_external = PrescribingSaveData.getInstance().getIs_external();
            } else {
                is_external = tempModel.getIs_external();
            }
            // Total, day and single configs each prefer the external (wy_) variant for external
            // use when the supplier has one.
            TotalNumModel totleNum = null;
            if (is_external == 0) {
                totleNum = tempModel.getSupplier().getTotle_num();
            } else {
                if (tempModel.getSupplier().getWy_totle_num() != null) {
                    totleNum = tempModel.getSupplier().getWy_totle_num();
                } else {
                    totleNum = tempModel.getSupplier().getTotle_num();
                }
            }
            DayNumModel dayModel = null;
            if (is_external == 0) {
                dayModel = tempModel.getSupplier().getDay_num();
            } else {
                if (tempModel.getSupplier().getWy_day_num() != null) {
                    dayModel = tempModel.getSupplier().getWy_day_num();
                } else {
                    dayModel = tempModel.getSupplier().getDay_num();
                }
            }
            SingleNumModel signleNum = null;
            if (is_external == 0) {
                signleNum = tempModel.getSupplier().getSignle_num();
            } else {
                if (tempModel.getSupplier().getWy_signle_num() != null) {
                    signleNum = tempModel.getSupplier().getWy_signle_num();
                } else {
                    signleNum = tempModel.getSupplier().getSignle_num();
                }
            }
            // State 4 always starts at a total of 1. State 9 has no total. Other states use the
            // saved total or the default.
            if (tempModel.getSupplier().getState() == 4) {
                totalCountEt.setText("1");
            } else if (tempModel.getSupplier().getState() != 9) {
                if (PrescribingSaveData.getInstance().getTotle_num() != 0) {
                    totalCountEt.setText(String.valueOf(PrescribingSaveData.getInstance().getTotle_num()));
                } else {
                    totalCountEt.setText(totleNum.getDefault_num() + "");
                }
            }

            // States 1 and 2 fix the day count at 1 and restore doses per day; state 9 sets no
            // usage.
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {
                dayCountTv.setText("1");
                if (PrescribingSaveData.getInstance().getSingle_num() != 0) {
                    boutCountTv.setText(String.valueOf(PrescribingSaveData.getInstance().getSingle_num()));
                } else {
                    boutCountTv.setText(dayModel.getDefault_num() + "");
                }
            } else if (tempModel.getSupplier().getState() == 9) {
                //状态9不设置用量
            } else {
                if (PrescribingSaveData.getInstance().getDay_num() != 0) {
                    dayCountTv.setText(String.valueOf(PrescribingSaveData.getInstance().getDay_num()));
                } else {
                    dayCountTv.setText(dayModel.getDefault_num() + "");
                }
                if (PrescribingSaveData.getInstance().getSingle_num() != 0) {
                    state45678SingleUseEt.setText(String.valueOf(PrescribingSaveData.getInstance().getSingle_num()));
                } else {
                    state45678SingleUseEt.setText(signleNum.getAmount() + "");
                }

                state45678SingleUnitTv.setText(signleNum.getUnit());
                // Pill and powder states also update units and ranges from the chosen package,
                // then the weight notice.
                packageRefreshUsageInfo(tempModel.getSupplier().getState(), defaultModel, false);
                refreshSalveWeight();//刷新药材克重
            }

            //辅料刷新，需要判断max值
            if (StringUtils.notNull(PrescribingSaveData.getInstance().getFuliao()) && tempModel.getSupplier().getState() == 4) {
                // Saved auxiliary amounts are restored by id. If any exceeds the current max,
                // every amount is reset to 0. Example: saved 300 with a max of 200 clears all
                // items.
                List<AuxiliaryModel> tempList = JSON.parseObject(PrescribingSaveData.getInstance().getFuliao(), new TypeReference<List<AuxiliaryModel>>() {
                });
                boolean needReset = false;
                for (int j = 0; j < tempList.size(); j++) {
                    for (int i = 0; i < fuliaoList.size(); i++) {
                        if (fuliaoList.get(i).getAux_id().equals(tempList.get(j).getAux_id())) {
                            if (tempList.get(j).getValue() > Integer.parseInt(fuliaoList.get(i).getMax())) {
                                fuliaoList.get(i).setValue(0);
                                needReset = true;
                            } else {
                                fuliaoList.get(i).setValue(tempList.get(j).getValue());
                            }
                        }
                    }
                }
                if (needReset) {
                    for (AuxiliaryModel auxiliaryModel : fuliaoList) {
                        auxiliaryModel.setValue(0);
                    }
                }
                fuliaoAdapter.notifyDataSetChanged();
            }

            //服用方法
            if (StringUtils.notNull(PrescribingSaveData.getInstance().getPres_usage())) {
                StringBuilder usageName = new StringBuilder();
                for (LabelModel m : methodList) {
                    // A label is selected when its name occurs in the saved comma-joined text, and
                    // the shown text is rebuilt from the selected labels.
                    if (PrescribingSaveData.getInstance().getPres_usage().contains(m.getLabelName())) {
                        m.setSelect(true);
                        usageName.append(m.getLabelName()).append(",");
                    }
                }
                methodTv.setText(StringUtils.isNull(usageName.toString()) ? "" : usageName.toString().substring(0, usageName.toString().length() - 1));
            }

            //禁服标签
            if (StringUtils.notNull(PrescribingSaveData.getInstance().getAbstain())) {
                StringBuilder abstainName = new StringBuilder();
                for (LabelModel m : labelList) {
                    if (PrescribingSaveData.getInstance().getAbstain().contains(m.getLabelName())) {
                        m.setSelect(true);
                        abstainName.append(m.getLabelName()).append(",");
                    }
                }
                tabooTv.setText(StringUtils.isNull(abstainName.toString()) ? "" : abstainName.toString().substring(0, abstainName.toString().length() - 1));

            }

        }

        // Draws the usage buttons and, through them, the package text and ranges for the final
        // usage.
        setUsageBtnState(is_external, false);//设置两个按钮的状态

        remarkEt.setText(PrescribingSaveData.getInstance().getAdvice());
        factoryRemarkTv.setText(StringUtils.isNull(PrescribingSaveData.getInstance().getPharmacy_notes()) ? "" : PrescribingSaveData.getInstance().getPharmacy_notes());
        //辅料标记
        initContentFlagInfo(PrescribingSaveData.getInstance().getContent_flag());
        //打印设置
        if (PrescribingSaveData.getInstance().getPrint_set() != -1) {
            // A saved print setting other than -1 wins over the model's.
            print_set = PrescribingSaveData.getInstance().getPrint_set();
        } else {
            print_set = tempModel.getPrint_set();
        }
        refreshPrintSetState();

        //回访单时长
        if (PrescribingSaveData.getInstance().getFollow_sheet_days() != 0) {
            CommonUtils.setNoticeTimeSelect(PrescribingSaveData.getInstance().getFollow_sheet_days());
            noticeTimeLength.setText(CommonUtils.getCurrentNoticeTimeData().getLabelName());
        } else {
            // Follow-up days: saved value, else the model's, else the user's default when the
            // model has 0.
            CommonUtils.setNoticeTimeSelect(tempModel.getFollow_sheet_days() == 0 ? User.getInstance().getFollow_sheet_days() : tempModel.getFollow_sheet_days());
            noticeTimeLength.setText(CommonUtils.getCurrentNoticeTimeData().getLabelName());
        }

        int custom_serviceFeeScale = PrescribingSaveData.getInstance().getServiceFeeScale();
        // With no saved scale, scene 1 uses the user's proportion and others the model's, and the
        // model's add fee is shown.
        if (custom_serviceFeeScale == -1) {//展示默认服务费百分比
            serviceFeeScale = current_prescribing == 1 ? User.getInstance().getProportion() : tempModel.getProportion(); //类型1使用药师默认比例，其余使用传过来的proportion
            PrescribingSaveData.getInstance().setServiceFeeScale(serviceFeeScale);
            serviceFee.setText(StringUtils.moneyFormat(String.valueOf(tempModel.getAdd_fee() / 100)).replace(".00", ""));
        } else {
            int customAddfee = custom_serviceFeeScale;
            // When add_fee_state is 1 the model's proportion replaces the saved one for display,
            // and serviceFeeScale is left unchanged.
            if (tempModel.getAdd_fee_state() == 1) {
                customAddfee = tempModel.getProportion();
            }
            if (tempModel.getSupplier().getState() != 9) {
                for (int i = tempModel.getRange().size() - 1; i >= 0; i--) {
                    if (customAddfee == tempModel.getRange().get(i).getProportion()) {
                        if (tempModel.getAdd_fee_state() != 1) {
                            serviceFeeScale = customAddfee;
                        }
                        serviceFee.setText(StringUtils.moneyFormat(tempModel.getRange().get(i).getValue() + "").replace(".00", ""));
                        break;
                    }
                }
            }
        }

        // Scene 6 keeps its fee as set before; the others show the saved fee, with 0 shown as
        // free.
        if (current_prescribing != 6) {
            doctorFee = String.valueOf(PrescribingSaveData.getInstance().getDoctorFee());
            doctorFeeTv.setText(PrescribingSaveData.getInstance().getDoctorFee() == 0 ? "免费" : StringUtils.moneyFormat(String.valueOf(PrescribingSaveData.getInstance().getDoctorFee())).replace(".00", ""));
        }
        // modify_supplier 1 means the saved pharmacy is no longer usable, so the type dialog opens
        // at once.
        if (tempModel.getModify_supplier() == 1) {//如果药房失效，重新获取药房
            getDrugType();
            showToast("当前药房暂不可用，请重新更换药房。");
        }

    }

    //刷新煎药建议/包装类型显示
    private void refreshBrewPackTvInfo() {
        // Shows the package whose value and usage match the current usage. If none matches,
        // defaults are reselected and the one with the matching usage becomes pack_value.
        boolean isReset = true;
        String packageName = "";
        for (PackModel m : packageList) {
            if (m.getValue() == pack_value && m.getUsage() == is_external + 1) {
                packageName = m.getName();
                isReset = false;
            }
        }
        if (isReset) {
            for (PackModel m : packageList) {
                if (m.getIsDefault() == 1) {
                    m.setSelect(true);
                    if (m.getUsage() == is_external + 1) {
                        pack_value = m.getValue();
                        packageName = m.getName();
                        brewPackTv.setText(m.getName());
                    }

                } else {
                    m.setSelect(false);
                }
            }
        }
        // State 1 drops the second brewing option when the supplier's getDj minimum is 0, then
        // puts the brewing advice in front of the package name.
        if (tempModel.getSupplier().getState() == 1) {//草药
            if (tempModel.getSupplier().getDefault_totle_num().getDj() == 0 && brew_flag == 2)
                brew_flag = 0;//代熬不可用，清除煎药建议
            StringBuilder builder = new StringBuilder();
            if (brew_flag != 0) {
                String select_daiao = "";
                if (brew_flag == 1) {
                    select_daiao = "推荐自熬；";
                } else if (brew_flag == 2) {
                    select_daiao = "推荐代熬；";
                }
                builder.append(select_daiao);
            }

            builder.append(packageName);
            brewTitle.setText("煎药建议：");
            brewPackTv.setText(builder.toString());
        } else {
            brewTitle.setText("包装类型：");
            brewPackTv.setText(packageName);
        }
    }

    //设置内服/外用按钮状态
    private void setUsageBtnState(int usageFlag, boolean ischange) {
        // Highlights the chosen usage and sets is_external. The method row appears only for
        // external use in states 1 and 2.
        switch (usageFlag) {
            case 0://内服
                clearProxyBtnState();
                oralBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                oralBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                is_external = 0;
                methodParentLayout.setVisibility(View.GONE);
                break;
            case 1://外用
                clearProxyBtnState();
                externalBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                externalBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                is_external = 1;
                if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {
                    methodParentLayout.setVisibility(View.VISIBLE);
                } else {
                    methodParentLayout.setVisibility(View.GONE);
                }

                break;
        }
        // The drug adapter redraws with the new usage, and the package text follows.
        prescribingDrugAdapter.setIs_external(is_external);
        prescribingDrugAdapter.notifyDataSetChanged();

        refreshBrewPackTvInfo();

        if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {
            useTypeName.setText(is_external == 1 ? "次使用" : "次服用");
        } else if (tempModel.getSupplier().getState() == 8) {
            // State 8 updates units and ranges from the selected package; ischange also resets the
            // single-use amount.
            for (PackModel m : packageList) {
                if (m.getValue() == pack_value) {
                    packageRefreshUsageInfo(tempModel.getSupplier().getState(), m, ischange);
                }

            }
        }
        // States 1 and 2 check the counts against the usage's configs. The first and last list
        // entries bound doses per day. Example: "1" to "3" with "5" gives the default.
        if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2) {

            TotalNumModel totleNum = null;
            if (is_external == 0) {
                totleNum = tempModel.getSupplier().getTotle_num();
            } else {
                if (tempModel.getSupplier().getWy_totle_num() != null) {
                    totleNum = tempModel.getSupplier().getWy_totle_num();
                } else {
                    totleNum = tempModel.getSupplier().getTotle_num();
                }
            }
            DayNumModel dayModel = null;
            if (is_external == 0) {
                dayModel = tempModel.getSupplier().getDay_num();
            } else {
                if (tempModel.getSupplier().getWy_day_num() != null) {
                    dayModel = tempModel.getSupplier().getWy_day_num();
                } else {
                    dayModel = tempModel.getSupplier().getDay_num();
                }
            }
            //超出范围时恢复默认值
            int count = Integer.parseInt(totalCountEt.getText().toString().trim());
            if (count < totleNum.getMin() || count > totleNum.getMax()) {
                totalCountEt.setText(totleNum.getDefault_num() + "");
            }
            int dayCount = Integer.parseInt(boutCountTv.getText().toString().trim());
            if (dayCount < Integer.parseInt(dayModel.getList().get(0)) || dayCount > Integer.parseInt(dayModel.getList().get(dayModel.getList().size() - 1))) {
                boutCountTv.setText(dayModel.getDefault_num() + "");
            }
            signleList.clear();
            signleList.addAll(dayModel.getList());

        }

    }


    //设置浓缩液btn按钮状态
    private void setNswTypeBtnState(int nswType) {
        // Highlights the matching concentrate button and stores 14 or 15. Other values change
        // nothing.
        switch (nswType) {
            case 14://浓缩液
                clearConcentrateBtnState();
                concentrateWaterBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                concentrateWaterBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                nsw_type = 14;
                break;
            case 15://浓缩蜂蜜
                clearConcentrateBtnState();
                concentrateHoneyBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                concentrateHoneyBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                nsw_type = 15;
                break;
        }

    }

    /**
     * 初始化 费用详情显示/隐藏按钮的边框和字体颜色
     * 状态（0隐藏，1显现）
     */
    private void initContentFlagInfo(int content_flag) {
        // Highlights the show or hide fee button for 1 or 0 and stores it. Other values leave both
        // grey and the field unchanged.
        clearHideMoneyDetailBtnState();
        switch (content_flag) {
            case 1:
                this.content_flag = 1;
                visibleBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                visibleBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                break;
            case 0:
                this.content_flag = 0;
                hideBtn.setBackgroundResource(R.drawable.stroke_ffeae5_dc6142_4_bg);
                hideBtn.setTextColor(ContextCompat.getColor(mActivity, R.color._dc6142));
                break;
        }
    }







    /**
     * 选择限制
     *
     */
    private void packageRefreshUsageInfo( int refreshUsage,PackModel packModel,boolean refreshSingleUseView) {

        // States other than 8 get the default daily units. State 8 needs a package, and without
        // one nothing changes.
        if (refreshUsage != 8) {
            //其他用法，走默认显示
            totalCountUnitTv.setText("剂，每日");
            dayCountTv.setVisibility(View.VISIBLE);
            dayCountUnit.setVisibility(View.VISIBLE);
            dotTv.setVisibility(View.VISIBLE);
            return;
        }

        if (packModel == null) {
            return;
        }

      // The package's usage_state sets the layout: 1 is per-time oral use, 4 hides the daily
      // fields for external sachets, and 2, 3 and 5 are per-time external use.
      switch (packModel.getUsage_state()) {
            case 1:
                totalCountUnitTv.setText("剂，每日");
                dayCountTv.setVisibility(View.VISIBLE);
                dayCountUnit.setVisibility(View.VISIBLE);
                dotTv.setVisibility(View.VISIBLE);
                state45678SingleLayout.setVisibility(View.VISIBLE);
                state45678SingleUseTv.setText("每次服用");
               if (refreshSingleUseView){
                    state45678SingleUseEt.setText(""+packModel.getSignle_num().getAmount());
                }
                state45678SingleUnitTv.setText(packModel.getSignle_num().getUnit());
                break;
           case 4:
               totalCountUnitTv.setText("剂，外用香囊");
               dayCountTv.setVisibility(View.GONE);
               dayCountUnit.setVisibility(View.GONE);
               dotTv.setVisibility(View.GONE);
               state45678SingleLayout.setVisibility(View.GONE);
               break;
            case 2:
            case 3:
            case 5:
                totalCountUnitTv.setText("剂，每日");
                dayCountTv.setVisibility(View.VISIBLE);
                dayCountUnit.setVisibility(View.VISIBLE);
                dotTv.setVisibility(View.VISIBLE);
                state45678SingleLayout.setVisibility(View.VISIBLE);
                state45678SingleUseTv.setText("每次使用");
                if (refreshSingleUseView){
                    state45678SingleUseEt.setText(""+packModel.getSignle_num().getAmount());
                }
                state45678SingleUnitTv.setText(packModel.getSignle_num().getUnit());
                break;
        }

        // Counts outside the package's ranges fall back to its defaults, and the day picker takes
        // the package's list.
        int totalNum = Integer.parseInt(totalCountEt.getText().toString().trim());
        if (totalNum < packModel.getTotle_num().getMin() ||totalNum >packModel.getTotle_num().getMax()) {
            totalCountEt.setText(""+packModel.getTotle_num().getDefault_num());
        }
        int dayNum = Integer.parseInt(dayCountTv.getText().toString().trim());
        if (dayNum < Integer.parseInt(packModel.getDay_num().getList().get(0)) ||dayNum> Integer.parseInt(packModel.getDay_num().getList().get(packModel.getDay_num().getList().size()-1))) {
            dayCountTv.setText(""+packModel.getDay_num().getDefault_num());
        }
        signleList.clear();
        signleList.addAll(packModel.getDay_num().getList());


    }

    /**
     * 切换用法时，恢复总剂数、每日数、单次用量的默认值（外用时优先取外用配置）
     */
    private void restoreDefaultValue(int pres_usage) {
        // State 9 has no usage fields, so nothing is reset for it.
        if (tempModel.getSupplier().getState()==9) {
            return;
        }
        packageRefreshUsageInfo( pres_usage,null,false);
        TotalNumModel totalNumModel = tempModel.getSupplier().getTotle_num();
        if (is_external != 0 && tempModel.getSupplier().getWy_totle_num() != null) {
            totalNumModel = tempModel.getSupplier().getWy_totle_num();
        }
        DayNumModel dayNumModel = tempModel.getSupplier().getDay_num();
        if (is_external != 0 && tempModel.getSupplier().getWy_day_num() != null) {
            dayNumModel = tempModel.getSupplier().getWy_day_num();
        }
        SingleNumModel signleNumModel = tempModel.getSupplier().getSignle_num();
        if (is_external != 0 && tempModel.getSupplier().getWy_signle_num() != null) {
            signleNumModel = tempModel.getSupplier().getWy_signle_num();
        }
        // States 4 to 8 and 13 go back to internal use with default counts; state 4 keeps a total
        // of 1. States 1 and 2 clear brewing and method.
        switch (pres_usage) {
            case 4:
                is_external = 0;
                totalCountEt.setText("1");
                dayCountTv.setText("" + dayNumModel.getDefault_num());
                state45678SingleUseEt.setText("" + signleNumModel.getAmount());
                state45678SingleUnitTv.setText(signleNumModel.getUnit());
                refreshSalveWeight();
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 13:
                is_external = 0;
                totalCountEt.setText("" + totalNumModel.getDefault_num());
                dayCountTv.setText("" + dayNumModel.getDefault_num());
                state45678SingleUseEt.setText("" + signleNumModel.getAmount());
                state45678SingleUnitTv.setText(signleNumModel.getUnit());
                refreshSalveWeight();
                break;
            case 1:
            case 2:
                brew_flag = 0;
                totalCountEt.setText("" + totalNumModel.getDefault_num());
                dayCountTv.setText("1");
                boutCountTv.setText("" + dayNumModel.getDefault_num());
                methodTv.setText( "");
                break;
        }

        // Default packages for the current usage are marked selected again before the package text
        // is redrawn.
        for (PackModel packModel : packageList) {
            if (packModel.getUsage() == (is_external + 1) && packModel.getIsDefault() == 1) {
                packModel.setSelect(true);
            }
        }


        signleList.clear();
        signleList.addAll(dayNumModel.getList());

        refreshBrewPackTvInfo();
    }

    /**
     * Only confirm and draft scenes copy the server's stored order into the saved data, and only
     * once: a saved single_num stops it. Any exception is swallowed.
     */
    private void initConfirmData() {
        try {
            if (current_prescribing == 4 || current_prescribing == 5 || current_prescribing == 6
                    || current_prescribing == 7 || current_prescribing == 8 || current_prescribing == 16) {
                if (PrescribingSaveData.getInstance().getSingle_num() != 0) {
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
                // State 9 keeps only fee and advice; other states also copy counts, package,
                // labels, auxiliary amounts and the fee scale.
                if (tempModel.getSupplier().getState()!=9) {
                    PrescribingSaveData.getInstance().setTotle_num(tempModel.getTotle_numed());
                    PrescribingSaveData.getInstance().setDay_num(tempModel.getDay_numed());
                    PrescribingSaveData.getInstance().setSingle_num(tempModel.getSignle_numed());
                    for (PackModel packModel : packageList) {
                        if (packModel.getPack_id() == tempModel.getPacked_id()) {
                            packModel.setSelect(true);
                            pack_value = packModel.getValue();
                        }
                    }
                    PrescribingSaveData.getInstance().setPack_value(pack_value);
                    PrescribingSaveData.getInstance().setSingle_use("" + tempModel.getSignle_numed());
                    PrescribingSaveData.getInstance().setContent_flag(tempModel.getContent_flag());
                    PrescribingSaveData.getInstance().setPrint_set(tempModel.getPrint_set());
                    PrescribingSaveData.getInstance().setBrew_flag(tempModel.getBrew_flag());
                    PrescribingSaveData.getInstance().setFollow_sheet_days(tempModel.getFollow_sheet_days());
                    PrescribingSaveData.getInstance().setAbstain(!StringUtils.notNull(tempModel.getAbstained())?"":tempModel.getAbstained());
                    PrescribingSaveData.getInstance().setPres_usage(!StringUtils.notNull(tempModel.getPres_usaged())?"":tempModel.getPres_usaged());
                    if (tempModel.getSupplier().getState() == 4) {
                        for (int i = 0; i < tempModel.getAuxiliaryed().size(); i++) {
                            for (int j = 0; j < fuliaoList.size(); j++) {
                                if (fuliaoList.get(j).getAux_id().equals(tempModel.getAuxiliaryed().get(i).getAux_id())) {
                                    fuliaoList.get(j).setValue(tempModel.getAuxiliaryed().get(i).getValue());
                                }
                            }
                        }
                        fuliaoAdapter.notifyDataSetChanged();
                    }
                    // The consultation fee comes in hundredths and is saved in whole units.
                    PrescribingSaveData.getInstance().setDoctorFee(tempModel.getConsultation_fee() / 100);
                    serviceFeeScale = tempModel.getProportion();
                    PrescribingSaveData.getInstance().setServiceFeeScale(serviceFeeScale);
                }else {
                    PrescribingSaveData.getInstance().setDoctorFee(tempModel .getConsultation_fee() / 100);
                    PrescribingSaveData.getInstance().setAdvice(tempModel.getAdvice());
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Copies every field into the saved data and writes it under SAVE_NAME. Scenes 1 and 6 save
     * the loaded patient, the others what the fields show.
     */
    private void saveData() {
        if (current_prescribing == 3|| current_prescribing==7) {
            PrescribingSaveData.getInstance().setMobile(phoneNumEt.getText().toString().trim());
        }
        if (StringUtils.notNull(pid)) {
            PrescribingSaveData.getInstance().setPid(pid);
        }
        if (current_prescribing == 1 || current_prescribing == 6) {
            PrescribingSaveData.getInstance().setPatientName(nickname);
            PrescribingSaveData.getInstance().setPatientSex(CommonUtils.getGender(patientSex));
            PrescribingSaveData.getInstance().setPatientAge(patientAge);
        } else {
            PrescribingSaveData.getInstance().setPatientName(patientNameEt.getText().toString().trim());
            PrescribingSaveData.getInstance().setPatientSex(patientSexTv.getText().toString().trim());
            PrescribingSaveData.getInstance().setPatientAge(patientAgeEt.getText().toString().trim().replace("岁", ""));
        }
        // Package and single-use values are saved per state, and only while a supplier is loaded.
        if (tempModel!=null&&tempModel.getSupplier()!=null) {
            if (tempModel.getSupplier().getState() == 1) {
                PrescribingSaveData.getInstance().setPack_value(pack_value);
            } else if (tempModel.getSupplier().getState() == 4) {
                PrescribingSaveData.getInstance().setFuliao(JSON.toJSONString(fuliaoList));
                PrescribingSaveData.getInstance().setSingle_use(state45678SingleUseEt.getText().toString().trim());
                PrescribingSaveData.getInstance().setPack_value(pack_value);
            } else if (tempModel.getSupplier().getState() == 5) {
                PrescribingSaveData.getInstance().setSingle_use(state45678SingleUseEt.getText().toString().trim());
                PrescribingSaveData.getInstance().setPack_value(pack_value);
            } else if (tempModel.getSupplier().getState() == 6 || tempModel.getSupplier().getState() == 7|| tempModel.getSupplier().getState() == 13|| tempModel.getSupplier().getState() == 8) {
                PrescribingSaveData.getInstance().setSingle_use(state45678SingleUseEt.getText().toString().trim());
                PrescribingSaveData.getInstance().setPack_value(pack_value);
            }
            PrescribingSaveData.getInstance().setState(tempModel.getSupplier().getState());
            PrescribingSaveData.getInstance().setSupplyId(tempModel.getSupplier().getSupplyId());
            PrescribingSaveData.getInstance().setDiagnose(diagnose.getText().toString().trim());
            PrescribingSaveData.getInstance().setDialectial(dialectial.getText().toString().trim());
            PrescribingSaveData.getInstance().setIs_external(is_external);
            PrescribingSaveData.getInstance().setNsw_type(nsw_type);
            if (StringUtils.notNull(totalCountEt.getText().toString().trim())) {
                PrescribingSaveData.getInstance().setTotle_num(Integer.parseInt(totalCountEt.getText().toString().trim()));
            }
            // States 1, 2 and 3 save doses per day as single_num. Others save day and single-use,
            // as 0 when those views are hidden.
            if ((tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2 || tempModel.getSupplier().getState() == 3)
                    && StringUtils.notNull(boutCountTv.getText().toString().trim())) {
                PrescribingSaveData.getInstance().setSingle_num(Integer.parseInt(boutCountTv.getText().toString().trim()));
            } else if (tempModel.getSupplier().getState() != 9 ) {
             if (StringUtils.notNull(dayCountTv.getText().toString().trim())) {
                    PrescribingSaveData.getInstance().setDay_num(dayCountTv.getVisibility() == View.GONE ? 0 : Integer.parseInt(dayCountTv.getText().toString().trim()));
                }
                if (StringUtils.notNull(state45678SingleUseEt.getText().toString().trim())) {
                    PrescribingSaveData.getInstance().setSingle_num(state45678SingleUseEt.getVisibility() == View.GONE ? 0 : Integer.parseInt(state45678SingleUseEt.getText().toString().trim()));
                }
            }
        }
        PrescribingSaveData.getInstance().setAdvice(remarkEt.getText().toString().trim());
        String doctorFeeStr = doctorFeeTv.getText().toString().trim().equals("免费") ? "0" : doctorFeeTv.getText().toString().trim();
        PrescribingSaveData.getInstance().setDoctorFee(StringUtils.moneyToNum(doctorFeeStr));
        // The fee scale is saved only when drugs are loaded.
        if (tempModel!=null&&tempModel.getMedicals()!=null&&tempModel.getMedicals().size()>0) {
            PrescribingSaveData.getInstance().setServiceFeeScale(serviceFeeScale);
        }

        StringBuilder methodBuilder = new StringBuilder();
        for (LabelModel labelModel : methodList) {
            if (labelModel.isSelect()) {
                methodBuilder.append(labelModel.getLabelName());
                methodBuilder.append(",");
            }
        }
        PrescribingSaveData.getInstance().setPres_usage(StringUtils.notNull(methodBuilder.toString()) ?methodBuilder.toString().substring(0,methodBuilder.toString().length()-1):"");

        StringBuilder jikouBuilder = new StringBuilder();
        for (LabelModel labelModel : labelList) {
            if (labelModel.isSelect()) {
                jikouBuilder.append(labelModel.getLabelName());
                jikouBuilder.append(",");
            }
        }
        PrescribingSaveData.getInstance().setAbstain(StringUtils.notNull(jikouBuilder.toString()) ?jikouBuilder.toString().substring(0,jikouBuilder.toString().length()-1):"");


        PrescribingSaveData.getInstance().setContent_flag(content_flag);
        PrescribingSaveData.getInstance().setPrint_set(print_set);
        PrescribingSaveData.getInstance().setBrew_flag(brew_flag);
        PrescribingSaveData.getInstance().setFollow_sheet_days(CommonUtils.getCurrentNoticeTimeData().getValue());
        // Written to disk and the keyboard hidden, so the data survives the screen change that
        // usually follows.
        PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
        Util.hideInput(mActivity);
    }

    /**
     * Labels the herbs by granule flag and shows each state's minimum and yield notice from the
     * plaster data. State 4 also refreshes the estimated days.
     */
    private void refreshSalveWeight() {
        if (tempModel == null || tempModel.getSupplier() == null) return;
        String text = "颗粒";
        if (tempModel.getSupplier().getIs_granule() != 1) {
            text = "饮片";
        }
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
        // State 4 only, with a non-zero amount. Days = yield ÷ (amount × times per day). Example:
        // yield 1000 to 1200 with 15 × 2 = 30 gives "33~40".
        if (tempModel != null && tempModel.getSupplier() != null && tempModel.getSupplier().getState() == 4) {
            String singleNum = state45678SingleUseEt.getText().toString().trim();
            if (!StringUtils.isNull(singleNum) && Integer.parseInt(singleNum) != 0) {
                //外用还是内用
                String singleUnit = (is_external != 0 && tempModel.getSupplier().getWy_signle_num() != null
                        ? tempModel.getSupplier().getWy_signle_num() : tempModel.getSupplier().getSignle_num())
                        .getUnit();
                int singleTotal = Integer.parseInt(singleNum) * Integer.parseInt(dayCountTv.getText().toString().trim());
                int min = tempModel.getPlaster().getQuality_min() / singleTotal;
                int max = tempModel.getPlaster().getQuality_max() / singleTotal;
                // A minimum of 0 shows "0", and equal bounds show one number.
                String singleStr = (min == 0) ? "0" : ((min == max) ? min + "" : (min + "~" + max));
                state45678SingleUnitTv.setText(singleUnit);
                predictTv.setVisibility(View.VISIBLE);
                predictTv.setText(Html.fromHtml("约服 <font color=\"#dc6142\">" + singleStr + "</font> 天"));
            }
        }

    }

    //是否显示非处方编辑总价
    private void refreshTotalFee() {
        // The total fee row is shown only when the list for the current state has drugs.
        boolean flag = false;
        if (tempModel.getSupplier().getState() == 9) {
            flag = patentTemplateList.size() > 0;
        } else {
            flag = templateList.size() > 0;
        }
        this.drugTotalFeeLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
    }


    /**
     * 提交处方订单
     */
    private void submitFaceOrder(String pwdStr) {
        // Builds the face-order map from the form and posts it. State 9 goes to the patent
        // endpoint.
        String patientName = patientNameEt.getText().toString().trim();
        //性别 1：男，2：女
        int gender = patientSexTv.getText().toString().equals("男") ? 1 : 2;
        String age = patientAgeEt.getText().toString().trim().replace("岁", "");
        String alias = PrescribingSaveData.getInstance().getPatientAlias();//昵称
        String diagnoseStr = diagnose.getText().toString().trim();//诊断
        String dialecticalStr = dialectial.getText().toString().trim();//辩证
        String phone = phoneNumEt.getText().toString().trim();
        TreeMap<Object, Object> treeMap = new TreeMap<>();
        treeMap.put("tmpid", tmpid);
        if (consultation_id != -1) {
            treeMap.put("consultation_id", consultation_id);
        }
        if (StringUtils.notNull(pid)) {
            treeMap.put("pid", pid);
        }
        if (current_prescribing == 3 || current_prescribing == 7) {
            treeMap.put("mobile", phone);
        }
        treeMap.put("nickname", patientName);
        treeMap.put("alias", alias);
        treeMap.put("gender", gender);
        treeMap.put("age", age);
        treeMap.put("diagnose", diagnoseStr);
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

            if (StringUtils.notNull(endYaoyinSb.toString())) {
                treeMap.put("abstain", endYaoyinSb.substring(0, endYaoyinSb.toString().length() - 1));//服用注意事项
            }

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

            if (tempModel != null && tempModel.getSupplier() != null && tempModel.getSupplier().getState() == 4) {
                treeMap.put("auxiliary_v2", getFuliaoUpdataStr());
            }

            treeMap.put("content_flag", content_flag);//是否存入模板内容
            treeMap.put("brew_flag", brew_flag);//药方分煎合煎
            treeMap.put("print_set", print_set);//是否打印方剂标签
            treeMap.put("follow_sheet_days", CommonUtils.getCurrentNoticeTimeData().getValue());//追踪随访天数
        }

        treeMap.put("consultation_fee", StringUtils.moneyToNum(doctorFeeTv.getText().toString().trim().equals("免费") ? "0" : doctorFeeTv.getText().toString().trim()));//诊金


        showLoadingDialog();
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
                    int error_code = jsonObject.optInt("error_code", -1);
                    String error_msg = jsonObject.optString("error_msg");
                    // error_code 0 succeeds: patent orders are signed first, others open the order
                    // detail. 1 asks for the password again, 2 shows the formatted notice, others
                    // a toast.
                    if (error_code == 0) {
                        OrderDetailModel orderDetailModel = JSON.parseObject(jsonObject.getString("data"), OrderDetailModel.class);//解析订单
                        if (tempModel.getSupplier().getState() == 9) {//中成药
                            syncOrderInfo(true, orderDetailModel.getUniqueId(), orderDetailModel);
                        } else {
                            faceOrderFinishJumpPage(orderDetailModel);
                        }
                    } else if (error_code == 1) {
                        showPwdDialog("密码错误，请重新输入");
                    } else if (error_code == 2) {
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
     * 提交拍照开方订单
     */
    private void submitPicAuthOrder(String agreementNo) {
        // Same map as the face order plus the review id p_id. The pattern is sent whatever the
        // doctor type; success closes the activity.
        String nickname = patientNameEt.getText().toString().trim();
        int gender = patientSexTv.getText().toString().equals("男") ? 1 : 2;
        String age = patientAgeEt.getText().toString().trim().replace("岁", "");
        String alias = PrescribingSaveData.getInstance().getPatientAlias();
        String diagnoseStr = diagnose.getText().toString().trim();
        String dialectialStr = dialectial.getText().toString().trim();
        String mobile = phoneNumEt.getText().toString().trim();

        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("tmpid", tmpid);
        params.put("p_id", auth_id);
        if (consultation_id != -1) {
            params.put("consultation_id", consultation_id);
        }
        if (StringUtils.notNull(pid)) {
            params.put("pid", pid);
        }
        if(current_prescribing == 3 || current_prescribing == 7) {
            params.put("mobile", mobile);
        }
        params.put("nickname", nickname);
        params.put("alias", alias);
        params.put("gender", gender);
        params.put("age", age);
        params.put("diagnose", diagnoseStr);
        params.put("dialectial", dialectialStr);
        params.put("is_external", is_external);
        params.put("nsw_type", nsw_type);
        if (StringUtils.notNull(agreementNo)) {
            params.put("pass", agreementNo);
        }
        params.put("advice", remarkEt.getText().toString().trim());// 医嘱
        params.put("pharmacy_notes", factoryRemarkTv.getText().toString().trim());// 厂家要求
        if (tempModel.getSupplier().getState() != 9){
            params.put("supplyId", tempModel.getSupplier().getSupplyId());
            params.put("state", tempModel.getSupplier().getState());
            params.put("totle_num", StringUtils.moneyToNum(totalCountEt.getText().toString().trim()));
            if(tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2 || tempModel.getSupplier().getState() == 3) {
                params.put("day_num", 1);
                params.put("signle_num", boutCountTv.getText().toString().trim());
            }else {
                // 服药天数
                params.put("day_num", dayCountTv.getText().toString().trim());
                // 单次用量
                params.put("signle_num", state45678SingleUseEt.getText().toString().trim());
            }
            // 服务费
            params.put("add_fee", StringUtils.moneyToNum(serviceFee.getText().toString().trim()));
            params.put("proportion", serviceFeeScale);
            // 禁忌
            StringBuilder abstainSU = new StringBuilder();
            for (LabelModel labelModel : labelList) {
                if (labelModel.isSelect()) {
                    abstainSU.append(labelModel.getLabelName()).append(",");
                }
            }
            if (StringUtils.notNull(abstainSU.toString())) {
                String abstainStr = abstainSU.toString().substring(0, abstainSU.toString().length() - 1);
                params.put("abstain", abstainStr);
            }
            // 包规格
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 4 ||
                    tempModel.getSupplier().getState() == 5 || tempModel.getSupplier().getState() == 6 ||
                    tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState() == 13 ||
                    tempModel.getSupplier().getState() == 8) {
                params.put("packvolume", pack_value);
            }
            // 服用方法
            StringBuilder pres_usageSU = new StringBuilder();
            for (LabelModel labelModel : methodList) {
                if (labelModel.isSelect()) {
                    pres_usageSU.append(labelModel.getLabelName()).append(",");
                }
            }
            if (StringUtils.notNull(pres_usageSU.toString())) {
                String pres_usageStr = pres_usageSU.toString().substring(0, pres_usageSU.toString().length() - 1);
                params.put("pres_usage", pres_usageStr);
            }

            if (tempModel != null && tempModel.getSupplier() != null && tempModel.getSupplier().getState() == 4){
                params.put("auxiliary_v2", getFuliaoUpdataStr());
            }

            params.put("content_flag", content_flag);
            params.put("brew_flag", brew_flag);
            params.put("print_set", print_set);
            params.put("follow_sheet_days", CommonUtils.getCurrentNoticeTimeData().getValue());

        }
        // 诊金
        params.put("consultation_fee", StringUtils.moneyToNum(doctorFeeTv.getText().toString().trim().equals("免费") ? "0" : doctorFeeTv.getText().toString().trim()));

        showLoadingDialog();
        OkGo.<String>post("https://hospital.example/app/face-consultation/photo-drug-order")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), params))
                .execute(new DecryptStringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int errorCode = jsonObject.optInt("error_code", -1);
                            String errorMsg = jsonObject.optString("error_msg");
                            if (errorCode == 0) {
                                showToast("发送成功");
                                mActivity.finish();
                            } else if(errorCode == 1) {
                                showPwdDialog("密码错误，请重新输入");
                            }else if(errorCode == 2){
                                shuoCommonTipsDialog(errorMsg);
                            }else {
                                showToast(errorMsg);
                            }
                        }catch (JSONException e) {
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
     * 提交处方
     */
    private void submitOrder(String pass) {
        // Plain order for scene 1 and others: pid and pass are always sent, tmp_mrid and alias
        // only when saved.
        String diagnoseStr = diagnose.getText().toString().trim();
        String dialectical = dialectial.getText().toString().trim();
        int totalCount = StringUtils.moneyToNum(totalCountEt.getText().toString().trim());

        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("pid", pid);
        params.put("tmpid", tmpid);
        if (StringUtils.notNull(PrescribingSaveData.getInstance().getTmp_mrid())) {
            params.put("tmp_mrid", PrescribingSaveData.getInstance().getTmp_mrid());
        }
        if (StringUtils.notNull(PrescribingSaveData.getInstance().getPatientAlias())) {
            params.put("alias", PrescribingSaveData.getInstance().getPatientAlias());
        }
        params.put("pass", pass);
        params.put("diagnose", diagnoseStr);
        if (User.getInstance().getDoctor_type() == 0) {
            params.put("dialectial", dialectical);
        } else {
            params.put("dialectial", "");
        }
        params.put("is_external", is_external);
        params.put("nsw_type", nsw_type);
        params.put("advice", remarkEt.getText().toString().trim());// 医嘱
        params.put("pharmacy_notes", factoryRemarkTv.getText().toString().trim());// 厂家要求
        if (StringUtils.notNull(order_no)) {
            params.put("order_no", order_no);
        }

        if (tempModel.getSupplier().getState() != 9){
            params.put("supplyId", tempModel.getSupplier().getSupplyId());
            params.put("state", tempModel.getSupplier().getState());
            params.put("totle_num", totalCount);
            if(tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2 || tempModel.getSupplier().getState() == 3) {
                params.put("day_num", 1);
                params.put("signle_num", boutCountTv.getText().toString().trim());
            }else {
                // 服药天数
                params.put("day_num", dayCountTv.getText().toString().trim());
                // 单次用量
                params.put("signle_num", state45678SingleUseEt.getText().toString().trim());
            }
            // 服务费
            params.put("serviceFee", StringUtils.moneyToNum(serviceFee.getText().toString().trim()));
            params.put("proportion", serviceFeeScale);
            // 禁忌
            StringBuilder abstainSU = new StringBuilder();
            for (LabelModel labelModel : labelList) {
                if (labelModel.isSelect()) {
                    abstainSU.append(labelModel.getLabelName()).append(",");
                }
            }
            if (StringUtils.notNull(abstainSU.toString())) {
                String abstainStr = abstainSU.toString().substring(0, abstainSU.toString().length() - 1);
                params.put("abstain", abstainStr);
            }
            // 包规格
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 4 ||
                    tempModel.getSupplier().getState() == 5 || tempModel.getSupplier().getState() == 6 ||
                    tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState() == 13 ||
                    tempModel.getSupplier().getState() == 8) {
                params.put("packvolume", pack_value);
            }
            // 服用方法
            StringBuilder pres_usageSU = new StringBuilder();
            for (LabelModel labelModel : methodList) {
                if (labelModel.isSelect()) {
                    pres_usageSU.append(labelModel.getLabelName()).append(",");
                }
            }
            if (StringUtils.notNull(pres_usageSU.toString())) {
                String pres_usageStr = pres_usageSU.toString().substring(0, pres_usageSU.toString().length() - 1);
                params.put("pres_usage", pres_usageStr);
            }

            if (tempModel != null && tempModel.getSupplier() != null && tempModel.getSupplier().getState() == 4){
                params.put("auxiliary_v2", getFuliaoUpdataStr());
            }

            params.put("content_flag", content_flag);
            params.put("brew_flag", brew_flag);
            params.put("print_set", print_set);
            params.put("follow_sheet_days", CommonUtils.getCurrentNoticeTimeData().getValue());

        }
        // 诊金
        params.put("consultation_fee", StringUtils.moneyToNum(doctorFeeTv.getText().toString().trim().equals("免费") ? "0" : doctorFeeTv.getText().toString().trim()));

        showLoadingDialog();

        String orderUrl;
        if (tempModel.getSupplier().getState() == 9){
            orderUrl = "https://hospital.example/app/drug/patent-drug-order";
        }else {
            orderUrl = "https://hospital.example/app/drug/drug-order";
        }

        OkGo.<String>post(orderUrl)
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), params))
                .execute(new StringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int errorCode = jsonObject.optInt("error_code", -1);
                            String errorMsg = jsonObject.optString("error_msg");
                            // A patent order is signed with the uniqueId from the reply before the
                            // success page. Error 1 reopens the password dialog with the server
                            // message.
                            if(errorCode == 0) {
                                if (tempModel.getSupplier().getState() == 9){
                                    String uniqueId = jsonObject.optString("uniqueId");
                                    syncOrderInfo(false, uniqueId, null);
                                }else {
                                    orderFinishJumpPage();
                                }
                            } else if(errorCode == 1) {
                                showPwdDialog(errorMsg);
                            }else if(errorCode == 2){
                                shuoCommonTipsDialog(errorMsg);
                            }else {
                                showToast(errorMsg);
                            }
                        }catch (JSONException e) {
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
     * 保存处方草稿
     */
    public void saveDraft() {
        // Saves the form as a server draft. Empty sex sends gender 0, and a missing consultation
        // id sends 0.
        String nickname = patientNameEt.getText().toString().trim();
        String sex = patientSexTv.getText().toString().trim();
        int gender = StringUtils.isNull(sex) ? 0 :
                sex.equals("男") ? 1 : 2;
        String age = patientAgeEt.getText().toString().trim().replace("岁", "");
        String alias = PrescribingSaveData.getInstance().getPatientAlias();
        String diagnoseStr = diagnose.getText().toString().trim();
        String dialectialStr = dialectial.getText().toString().trim();
        String mobile = phoneNumEt.getText().toString().trim();

        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("tmpid", tmpid);
        params.put("consultation_id", consultation_id == -1 ? 0 : consultation_id);
        if (StringUtils.notNull(pid)) {
            params.put("pid", pid);
        }
        if(current_prescribing == 3 || current_prescribing == 7) {
            params.put("mobile", mobile);
        }
        params.put("nickname", nickname);
        params.put("alias", alias);
        params.put("gender", gender);
        params.put("age", age);
        params.put("diagnose", diagnoseStr);
        if (User.getInstance().getDoctor_type() == 0) {
            params.put("dialectial", dialectialStr);
        } else {
            params.put("dialectial", "");
        }
        params.put("is_external", is_external);
        params.put("nsw_type", nsw_type);
        params.put("advice", remarkEt.getText().toString().trim());// 医嘱
        params.put("pharmacy_notes", factoryRemarkTv.getText().toString().trim());// 厂家要求
        // State and supplier are sent for every type, including 9.
        params.put("state",tempModel.getSupplier().getState());
        params.put("supplyId", tempModel.getSupplier().getSupplyId());
        if (tempModel.getSupplier().getState() != 9){
            params.put("totle_num", StringUtils.moneyToNum(totalCountEt.getText().toString().trim()));
            if(tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 2 || tempModel.getSupplier().getState() == 3) {
                params.put("day_num", 1);
                params.put("signle_num", boutCountTv.getText().toString().trim());
            }else {
                // 服药天数
                params.put("day_num", dayCountTv.getText().toString().trim());
                // 单次用量
                params.put("signle_num", state45678SingleUseEt.getText().toString().trim());
            }
            // 服务费
            params.put("add_fee", StringUtils.moneyToNum(serviceFee.getText().toString().trim()));
            params.put("proportion", serviceFeeScale);
            // 禁忌
            StringBuilder abstainSU = new StringBuilder();
            for (LabelModel labelModel : labelList) {
                if (labelModel.isSelect()) {
                    abstainSU.append(labelModel.getLabelName()).append(",");
                }
            }
            if (StringUtils.notNull(abstainSU.toString())) {
                String abstainStr = abstainSU.toString().substring(0, abstainSU.toString().length() - 1);
                params.put("abstain", abstainStr);
            }
            // 包规格
            if (tempModel.getSupplier().getState() == 1 || tempModel.getSupplier().getState() == 4 ||
                    tempModel.getSupplier().getState() == 5 || tempModel.getSupplier().getState() == 6 ||
                    tempModel.getSupplier().getState() == 7 || tempModel.getSupplier().getState() == 13 ||
                    tempModel.getSupplier().getState() == 8) {
                params.put("packvolume", pack_value);
            }
            // 服用方法
            StringBuilder pres_usageSU = new StringBuilder();
            for (LabelModel labelModel : methodList) {
                if (labelModel.isSelect()) {
                    pres_usageSU.append(labelModel.getLabelName()).append(",");
                }
            }
            if (StringUtils.notNull(pres_usageSU.toString())) {
                String pres_usageStr = pres_usageSU.toString().substring(0, pres_usageSU.toString().length() - 1);
                params.put("pres_usage", pres_usageStr);
            }

            if (tempModel != null && tempModel.getSupplier() != null && tempModel.getSupplier().getState() == 4){
                params.put("auxiliary_v2", getFuliaoUpdataStr());
            }

            params.put("content_flag", content_flag);
            params.put("brew_flag", brew_flag);
            params.put("print_set", print_set);
            params.put("follow_sheet_days", CommonUtils.getCurrentNoticeTimeData().getValue());
        }
        // 诊金
        params.put("consultation_fee", StringUtils.moneyToNum(doctorFeeTv.getText().toString().trim().equals("免费") ? "0" : doctorFeeTv.getText().toString().trim()));
        showLoadingDialog();
        OkGo.<String>post("https://hospital.example/app/index/add-draft")
                .params(SecurityUtils.createParams(mActivity.getApplicationContext(), params))
                .execute(new DecryptStringCallback<String>(mActivity) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        showToast("草稿保存成功");
                        // On success the local copy is cleared and isClear stops onPause from
                        // writing it back before the activity closes.
                        isClear = true;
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

    /**
     * 医网信签名
     */
    private void syncOrderInfo(boolean isFaceOrder, String uniqueId, OrderDetailModel orderDetailModel) {

        // Signs the order's uniqueId. 0 opens the success page, 1001 asks to set up the
        // certificate, and 1013 shows a message and signs again. 3000 stays silent, and any other
        // status offers a retry.
        ArrayList<String> uniqueIds = new ArrayList<>(Arrays.asList(new String[]{uniqueId}));
        BJCASDK.getInstance().sign(mActivity, "YOUR_YWX_CLIENT_ID", uniqueIds, new YWXListener() {
            @Override
            public void callback(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("status");
                    String message = jsonObject.optString("message");
                    if (status.equals("0")) {
                        if (isFaceOrder) {
                            faceOrderFinishJumpPage(orderDetailModel);
                        } else {
                            orderFinishJumpPage();
                        }
                    } else if (status.equals("1001")) {
                        showYwxCertErrorDialog(message);
                    } else if (status.equals("1013")){
                        showToast(StringUtils.isNull(message) ? "密码重置成功" : message);
                        syncOrderInfo(isFaceOrder, uniqueId, orderDetailModel);
                    } else if(!status.equals("3000")){
                        // 状态3000时不提示
                        showYwxSignErrorDialog(message, isFaceOrder, uniqueId, orderDetailModel);
                    }

                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * Offers to download the signing certificate after a 1001 reply.
     */
    private void showYwxCertErrorDialog(String content) {
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.show();
        customDialog.setCustomTitleText("签名失败").setCustomContentText(content).setCustomContentGravity(Gravity.CENTER_HORIZONTAL)
                .setCustomOkBtnText("去设置").setCustomCancleBtnText("取消")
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
     * Downloads the certificate for the user's mobile. Only statuses other than 0 and 3000 show a
     * message.
     */
    private void siteYwxCert() {
        BJCASDK.getInstance().certDown(mActivity, "YOUR_YWX_CLIENT_ID", User.getInstance().getMobile(), new YWXListener() {
            @Override
            public void callback(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("status");
                    String message = jsonObject.optString("message");
                    if (!status.equals("0") && !status.equals("3000")) {
                        showToast(message);
                    }

                } catch (Exception e) {

                }

            }
        });
    }


    /**
     * Shows the failure message, and OK retries the same signing.
     */
    private void showYwxSignErrorDialog(String content, boolean isFaceOrder, String uniqueId, OrderDetailModel orderDetailModel) {
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.show();
        customDialog.setCustomTitleText("签名失败").setCustomContentText(content).setCustomContentGravity(Gravity.CENTER_HORIZONTAL)
                .setCustomOkBtnText("重新输入").setCustomCancleBtnText("取消")
                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        syncOrderInfo(isFaceOrder, uniqueId, orderDetailModel);
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {

                    }
                });
    }

    //显示提醒信息框，#^...^# 加粗，#&...&# 加粗标红
    private void shuoCommonTipsDialog(String result) {
        // A missing #^...^# or #&...&# pair is left as plain text.
        int titleStart = result.indexOf("#^"), titleEnd = result.indexOf("^#");
        // Text between #^ and ^# becomes bold, and text between #& and &# bold red. Example:
        // "请#^注意^#" becomes "请<b>注意</b>". Newlines become line breaks.
        int contentStart = result.indexOf("#&"), contentEnd = result.indexOf("&#");
        String newres = result;
        if (titleStart >= 0 && titleEnd > titleStart) {
            String title = result.substring(titleStart, titleEnd + 2);
            newres = newres.replace(title, "<b>" + title.replace("#^", "").replace("^#", "") + "</b>");
        }
        if (contentStart >= 0 && contentEnd > contentStart) {
            String content = result.substring(contentStart, contentEnd + 2);
            newres = newres.replace(content, "<b><font color=\"#dc4249\">" + content.replace("#&", "").replace("&#", "") + "</font></b>");
        }
        newres = newres.replace("\n", "<br>");

        CustomDialog dialog = new CustomDialog(mActivity);
        dialog.show();
        dialog.setCustomTitleText("温馨提示")
                .setCustomContentText(Html.fromHtml(newres))
                .setCustomCancleBtnText("")
                .setCustomOkBtnText("知道了");
    }

    //开方完成后跳转订单详情页面
    private void faceOrderFinishJumpPage(OrderDetailModel model) {
        // The special login type shows a hand-off notice. Others store the supplier as the common
        // factory, open the order detail and clear the saved form.
        Util.hideInput(mActivity);
        if (User.getInstance().getLoginType(mActivity) == 1118482) {
            showTipsDialog();
        } else {
            showToast("开方成功");
            CommonUtils.saveCommonFactoryData(mActivity, tempModel.getSupplier().getState() + "", tempModel.getSupplier().getSupplyId());
            Intent intent = new Intent(mActivity, OrderDetailActivity.class);
            intent.putExtra("from", 50331651);
            intent.putExtra("scenes", current_prescribing);
            intent.putExtra("state", model.getState());
            intent.putExtra("consultation_id", model.getConsultation_id() + "");
            startActivity(intent);
            isClear = true; // 跳转后 onPause 不再保存
            PrescribingSaveData.getInstance().clear(mActivity, SAVE_NAME);
            mActivity.finish();
        }
    }

    //显示开方提示
    private void showTipsDialog() {
        // After OK the form is cleared and reloaded, ready for the next prescription.
        CustomDialog dialog = new CustomDialog(mActivity);
        dialog.show();
        dialog.setCustomTitleText("")
                .setCustomContentSizeGravity(mActivity, 18, Gravity.CENTER)
                .setCustomContentText("处方代开成功！处方会展示在医生端药方-待确认列表，请提醒医生在app中进行确认。")
                .setCustomContentGravity(Gravity.CENTER)
                .setCustomOkBtnText("确定")
                .setCustomCancleBtnText("")
                .setOnClickListener(new CustomDialog.CustomDialogOnClickListener() {
                    @Override
                    public void okBtnOnClickLinster() {
                        clearPrescribingInfo();
                    }

                    @Override
                    public void cancelBtnOnClickLinster() {
                    }
                });
    }

    // 清除当前正在开具处方的信息
    private void clearPrescribingInfo(){
        // Clears the saved file and the fields that reload does not overwrite, then reloads
        // through onResume.
        PrescribingSaveData.getInstance().clear(mActivity, SAVE_NAME);
        patientAgeEt.setText("");
        brew_flag = 0;
        tabooTv.setText("");
        onResume();
    }

    //开方成功跳转页面
    private void orderFinishJumpPage() {
        // Stores the supplier as the common factory and clears the saved form. Fast orders return
        // to the main screen's menu 2 and open the patient chat; others close.
        showToast("开方成功");

        CommonUtils.saveCommonFactoryData(mActivity, tempModel.getSupplier().getState() + "", tempModel.getSupplier().getSupplyId());

        Util.hideInput(mActivity);
        isClear = true; // 跳转后 onPause 不再保存
        PrescribingSaveData.getInstance().clear(mActivity, SAVE_NAME);
        if (isFast) {   // 如果是快捷开方 开方成功之后回到消息界面
            Intent intent = new Intent(mActivity, MainActivity.class);
            intent.putExtra("currentMenu", 2);
            startActivity(intent);
            p2pChatAction(pid);
        } else {
            mActivity.finish();
        }
    }

    /**
     * =================== 患者 ===================
     */

    // 选择患者之后返回结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1001 saves the picked patient; the next load fills the fields from it. Code 1002
        // clears pid when the supplement screen asks to.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && data != null) {
            PatientInfoModel model = JSON.parseObject(data.getStringExtra("patientInfo"), PatientInfoModel.class);
            pid = model.getPid() + "";
            PrescribingSaveData.getInstance().setPid(pid);
            PrescribingSaveData.getInstance().setPatientName(model.getName());
            PrescribingSaveData.getInstance().setPatientSex(CommonUtils.getGender(model.getSex()));
            PrescribingSaveData.getInstance().setPatientAge(model.getAge());
            PrescribingSaveData.getInstance().setPatientAlias(model.getAlias());
            PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
        } else if (requestCode == 1002 && data != null) {
            if (data.getBooleanExtra("clearPid", false)) {
                pid = "";
                PrescribingSaveData.getInstance().setPid("");
                PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
            }
        }
    }

    //跳转到患者聊天界面
    private void p2pChatAction(String pid) {
        // Opens the chat with this patient.
        Intent intent = new Intent(mActivity, NotificationToChatActivity.class);
        intent.putExtra("pid", pid);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.prescribing_fragment_layout;
    }

    /**
     * =================== 其他 ===================
     */
    @Override
    public void onResume() {
        // Reloads only while visible, so hidden pages do not send requests.
        super.onResume();
        if (!fragmentVisible) {
            return;
        }
        initPrescribingInfo();
    }

    // 根据开方场景确定本地保存的文件名，并从本地文件读取开方信息
    private void initPrescribingInfo() {
        // The file name combines scene, user id and the scene's id. Example: scene 4, user 7 and
        // consultation 42 give "prescribing_isConfirm742".
        if (current_prescribing == 1) {
            SAVE_NAME = "prescribing_" + pid + User.getInstance().getUserid();
        } else if (current_prescribing == 2) {    // 面诊开方
            SAVE_NAME = "prescribing_isFace" + User.getInstance().getUserid();
        } else if (current_prescribing == 3) { // 电话开方
            SAVE_NAME = "prescribing_isPhone" + User.getInstance().getUserid();
        } else if (current_prescribing == 4) { // 点通开方
            SAVE_NAME = "prescribing_isConfirm" + User.getInstance().getUserid() + consultation_id;
        } else if (current_prescribing == 5) { // 复用开方
            SAVE_NAME = "prescribing_isReuse" + User.getInstance().getUserid() + consultation_id;
        } else if (current_prescribing == 6) { // 续方开方
            SAVE_NAME = "prescribing_isRenew" + User.getInstance().getUserid() + consultation_id;
        } else if (current_prescribing == 7) { // 电话点通开方
            SAVE_NAME = "prescribing_isConfirmPhone" + User.getInstance().getUserid() + consultation_id;
        } else if (current_prescribing == 8) {  // 面诊点通开方
            SAVE_NAME = "prescribing_isConfirmFace" + User.getInstance().getUserid() + consultation_id;
        } else if (current_prescribing == 9) {  // 图文开方
            SAVE_NAME = "prescribing_isPicAuth" + User.getInstance().getUserid() + auth_id;
        } else if (current_prescribing == 16) {  // 草稿开方
            SAVE_NAME = "prescribing_isDraft" + User.getInstance().getUserid() + tmpid;
        } else {
            SAVE_NAME = "prescribing_" + User.getInstance().getUserid();
        }
        // Loads the saved form. Scenes 1, 2, 3 and 9 also take consultation and draft ids from it,
        // and pid when none is set.
        PrescribingSaveData.getInstance().getData(mActivity, SAVE_NAME);
        if (current_prescribing == 2 || current_prescribing == 9 || current_prescribing == 3 || current_prescribing == 1) {
            consultation_id = PrescribingSaveData.getInstance().getConsultation_id();
            tmpid = PrescribingSaveData.getInstance().getTmpid();
            if (StringUtils.isNull(pid) && StringUtils.notNull(PrescribingSaveData.getInstance().getPid())) {    // pid 为空时取上一次保存的患者信息
                pid = PrescribingSaveData.getInstance().getPid();
            }
        }
        if (current_prescribing == 16) {
            consultation_id = PrescribingSaveData.getInstance().getConsultation_id();
        }
        // A positive state argument is saved so the load asks for that drug type.
        int state = getArguments().getInt("state", -1);
        if (state > 0) {
            PrescribingSaveData.getInstance().setState(state);
            PrescribingSaveData.getInstance().saveData(mActivity, SAVE_NAME);
        }
        getTempPrescribing();
        focusLl.requestFocus();
    }

    @Override
    public void onDestroy() {
        // Confirm and draft scenes drop their saved form when the screen is destroyed.
        super.onDestroy();
        if (current_prescribing == 4 || current_prescribing == 5 || current_prescribing == 6 || current_prescribing == 7 || current_prescribing == 8 || current_prescribing == 16) {
            PrescribingSaveData.getInstance().clear(mActivity, SAVE_NAME);
        }
    }

    @Override
    public void onPause() {
        // Saves the form unless cleared, and records the supplier for the type dialog. The
        // suggestion popup is also closed.
        super.onPause();
        if (!isClear) {
            saveData();
            if (tempModel != null && tempModel.getSupplier() != null) {
                beforeState = tempModel.getSupplier().getState();
                beforeSupplyId = tempModel.getSupplier().getSupplyId();
            }
        }
        if (dialectialOptionalParentLayout != null && dialectialOptionalParentLayout.getVisibility() == View.VISIBLE) {
            dialectialOptionalParentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // fragmentVisible is updated last so the check sees the old value: turning hidden saves,
        // and turning visible reloads once the activity is attached.
        super.setUserVisibleHint(isVisibleToUser);
        if (fragmentVisible && !isVisibleToUser) {// 由可见变为不可见时保存
            if (mActivity != null) {
                saveData();
            }
        }
        if (isVisibleToUser) {
            if (mActivity != null) {
                initPrescribingInfo();
            }
        }
        fragmentVisible = isVisibleToUser;
    }
}
