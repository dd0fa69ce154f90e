/*
 * Keeps the signed-in doctor's profile and session in one process-wide object that any screen can
 * reach through getInstance. After login, setUserInfo copies a UserInfoModel into private fields.
 * It also saves the session token and the IM token to the "user_info" preference store and
 * registers the uid as the NIM account. The token getters fall back to that store when the
 * in-memory value is empty, so a session can be resumed without setUserInfo. clearUserInfo wipes
 * the store, drops the patient database and resets every profile field. The per-user database file
 * names are built from userid, so they are only meaningful after setUserInfo or setUserid has run.
 */
package com.brinoza.xiaoxiniu.application;

import android.content.Context;

import com.gyy.common.utils.SPUtils;
import com.gyy.common.utils.StringUtils;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.brinoza.xiaoxiniu.bean.RadioModel;
import com.brinoza.xiaoxiniu.bean.RecordTagModel;
import com.brinoza.xiaoxiniu.bean.UploadModel;
import com.brinoza.xiaoxiniu.bean.UserInfoModel;
import com.brinoza.xiaoxiniu.database.contact.PatientDataBase;
import com.brinoza.xiaoxiniu.nim.api.NimUIKit;

import java.util.ArrayList;
import java.util.List;

/**
 * The class has no constructor of its own, so new instances start with the field initializers
 * below. getInstance and setInstance decide which instance every caller shares.
 */
public class User {
    /**
     * volatile makes the double-checked locking in getInstance work: without it a second thread
     * could see a non-null reference to an object whose field initializers have not yet become
     * visible to it.
     */
    private static volatile User instance;
    /**
     * These are public, mutable lists on the shared singleton, so any caller may read or change
     * them directly. They start empty, and nothing in this class ever clears or reassigns them,
     * not even clearUserInfo.
     */
    public List<RecentContact> recentList = new ArrayList<>();
    public List<RecordTagModel> serviceTagsList = new ArrayList<>();

    /**
     * These current-patient fields are public and start as empty strings. Neither setUserInfo nor
     * clearUserInfo touches them, so they keep their values across logout until a caller
     * overwrites them.
     */
    public String currentPatientAvatar = "";
    public String currentPatientName = "";
    public String currentPatientAlias = "";
    public String currentPatientMobile = "";
    public String currentPatientSex = "";
    public String currentPatientAge = "";

    /**
     * 服务用药
     */
    private List<RadioModel> usageList = new ArrayList<>();
    public int force;
    public String upDescription;
    public String dUrl;
    public String cv;
    /**
     * Derived in setUserInfo, and true only when the model's show_report equals 1. clearUserInfo
     * does not reset it.
     */
    public boolean showReport;

    /**
     * The first check skips the lock on every call after the instance exists. The second check,
     * inside the lock, stops two threads that both saw null from each creating an instance.
     */
    public static User getInstance() {
        if (instance == null) {
            synchronized (User.class) {
                if (instance == null) {
                    instance = new User();
                }
            }
        }
        return instance;
    }

    /**
     * A null model returns at once and leaves every field and stored preference as it was.
     * Otherwise the fields are overwritten in one pass, with no lock, so a reader on another
     * thread may see a mix of old and new values.
     */
    public void setUserInfo(Context context, UserInfoModel userInfo) {
        if (userInfo == null) {
            return;
        }
        // The token and expires_in change together, and only when the model carries an identity
        // with a non-null token. A profile refresh without an identity keeps the current session
        // token.
        if (userInfo.getIdentity() != null && userInfo.getIdentity().getToken() != null) {
            token = userInfo.getIdentity().getToken();
            expires_in = userInfo.getIdentity().getExpires_in();
        }
        // A null or empty IM token from the model is stored as "". getIm_token then sees an empty
        // field and reads the persisted copy instead.
        im_token = StringUtils.isNull(userInfo.getIm_token()) ? "" : userInfo.getIm_token();
        SPUtils.init(context, "user_info").putString("token_save_taghttps://d.xxnhospital.com/", token);
        SPUtils.init(context, "user_info").putString("im_token_save_taghttps://d.xxnhospital.com/", im_token);
        userid = userInfo.getUserid();
        uid = userInfo.getUid();
        // This must come after uid is assigned on the line above. For uid 1024 the NIM account is
        // set to the string "1024". A model without a uid leaves the field at -1, giving "-1".
        NimUIKit.setAccount(String.valueOf(uid));
        name = userInfo.getName();
        mobile = userInfo.getMobile();
        hospital = userInfo.getHospital();
        department = userInfo.getDepartment();
        ptitle = userInfo.getPtitle();
        // Each image list is replaced only when the model's list is non-null and non-empty, so an
        // empty list from the model keeps the old entries. clear plus addAll keeps the same list
        // object, so a list a caller got earlier from getId_card and similar getters stays live.
        if (userInfo.getId_card() != null && userInfo.getId_card().size() > 0) {
            id_card.clear();
            id_card.addAll(userInfo.getId_card());
        }
        if (userInfo.getLicense_img() != null && userInfo.getLicense_img().size() > 0) {
            license_img.clear();
            license_img.addAll(userInfo.getLicense_img());
        }
        if (userInfo.getCertificate_img() != null && userInfo.getCertificate_img().size() > 0) {
            certificate_img.clear();
            certificate_img.addAll(userInfo.getCertificate_img());
        }
        if (userInfo.getOther_img() != null && userInfo.getOther_img().size() > 0) {
            other_img.clear();
            other_img.addAll(userInfo.getOther_img());
        }
        // Only some strings are normalized from null or empty to "". Others, such as honor_tag,
        // id_card_code and greeting_voice, are copied as they come and may be null afterwards.
        my_qrcode = StringUtils.isNull(userInfo.getMy_qrcode()) ? "" : userInfo.getMy_qrcode();
        scan_qrcode = StringUtils.isNull(userInfo.getScan_qrcode()) ? "" : userInfo.getScan_qrcode();
        doctor_qrcode_url = StringUtils.isNull(userInfo.getDoctor_qrcode_url()) ? "" : userInfo.getDoctor_qrcode_url();
        // The array reference is stored directly, so later changes to the model's array show up
        // here. It may be null.
        tag = userInfo.getTag();
        doctor_desc = StringUtils.isNull(userInfo.getDoctor_desc()) ? "" : userInfo.getDoctor_desc();
        greeting = StringUtils.isNull(userInfo.getGreeting()) ? "" : userInfo.getGreeting();
        work_publish = StringUtils.isNull(userInfo.getWork_publish()) ? "" : userInfo.getWork_publish();
        service_flag = userInfo.getService_flag();
        fee = userInfo.getFee();
        dial_flag = userInfo.getDial_flag();
        free_consult_flag = userInfo.getFree_consult_flag();
        dial_fee = userInfo.getDial_fee();
        dial_num = userInfo.getDial_num();
        clinic_flag = userInfo.getClinic_flag();
        clinic_fee = userInfo.getClinic_fee();
        clinic_discount = userInfo.getClinic_discount();
        status = userInfo.getStatus();
        unpush_message = userInfo.getUnpush_message();
        avatar = StringUtils.isNull(userInfo.getAvatar()) ? "" : userInfo.getAvatar();
        prescription_psw = userInfo.getPrescription_psw();
        j_id = userInfo.getJ_id();
        duty_count = userInfo.getDuty_count();
        prescription_count = userInfo.getPrescription_count();
        proportion = userInfo.getProportion();
        tk_fee = userInfo.getTk_fee();
        tk_flag = userInfo.getTk_flag();
        tk_dial_fee = userInfo.getTk_dial_fee();
        unduty_count = userInfo.getUnduty_count();
        followup_count = userInfo.getFollowup_count();
        follow_sheet_days = userInfo.getFollow_sheet_days();
        id_card_code = userInfo.getId_card_code();
        greeting_flag = userInfo.getGreeting_flag();
        greeting_voice = userInfo.getGreeting_voice();
        greeting_voice_length = userInfo.getGreeting_voice_length();
        pre_psw_status = userInfo.getPre_psw_status();
        auth_item = userInfo.getAuth_item();
        honor_tag = userInfo.getHonor_tag();
        evaluate_count = userInfo.getEvaluate_count();
        ywx_openid = userInfo.getYwx_openid();
        type = userInfo.getType();
        acount_state = userInfo.getAcount_state();
        withdraw_state = userInfo.getWithdraw_state();
        zhiliao_stamp = userInfo.getZhiliao_stamp();
        visit_status = userInfo.getVisit_status();
        doctor_type = userInfo.getDoctor_type();
        sub_exam_day = userInfo.getSub_exam_day();
        extension_expire_time = userInfo.getExtension_expire_time();
        // The flag is true only when the value is exactly 1. For example, 1 gives true, while 0 or
        // 2 gives false.
        showReport = userInfo.getShow_report() == 1;
    }

    /**
     * Logout path: it empties the "user_info" store, which holds the tokens, the login flag and
     * the login type. After that, isLogin returns false and getLoginType returns its default until
     * they are set again.
     */
    public void clearUserInfo(Context context) {
        SPUtils.init(context, "user_info").clear();

        //清理用户的数据库
        PatientDataBase.clearInstance();

        // The fields go back to the same sentinels as their initializers: "" for strings, -1 for
        // flags, fees and ids, and 0 for counters. The four image lists are cleared in place
        // rather than replaced.
        token = "";
        expires_in = -1;
        userid = "";
        uid = -1;
        name = "";
        mobile = "";
        hospital = "";
        department = "";
        ptitle = "";
        id_card.clear();
        license_img.clear();
        certificate_img.clear();
        other_img.clear();
        my_qrcode = "";
        scan_qrcode = "";
        doctor_qrcode_url = "";
        doctor_desc = "";
        greeting = "";
        work_publish = "";
        service_flag = -1;
        fee = -1;
        dial_flag = -1;
        free_consult_flag = -1;
        dial_fee = -1;
        dial_num = -1;
        clinic_flag = -1;
        clinic_fee = -1;
        clinic_discount = -1;
        status = -1;
        unpush_message = -1;
        im_token = "";
        avatar = "";
        prescription_psw = -1;
        j_id = "";
        duty_count = 0;
        prescription_count = 0;
        proportion = 0;
        tk_fee = 0;
        tk_dial_fee = 0;
        tk_flag = 0;
        unduty_count = 0;
        followup_count = 0;
        follow_sheet_days = -1;
        id_card_code = "";
        greeting_flag = -1;
        greeting_voice = "";
        greeting_voice_length = -1;
        pre_psw_status = 0;
        auth_item = 0;
        honor_tag = "";
        evaluate_count = 0;
        ywx_openid = "";
        type = 0;
        acount_state = 0;
        withdraw_state = 0;
        zhiliao_stamp = "";
        visit_status = 0;
        doctor_type = 0;
        sub_exam_day = "";
        // This resets to 72 even though the field initializer leaves it at 0, so a cleared
        // instance and a freshly created one differ here.
        extension_expire_time = 72;
    }

    /**
     * The internal list itself is returned, so a caller that edits it changes the shared usage
     * options.
     */
    public List<RadioModel> getUsage() {
        return usageList;
    }

    /**
     * A null argument leaves the current options untouched. Otherwise the list is rebuilt with a
     * preselected "无" entry first, followed by one unselected entry per string. For example,
     * ["a","b"] gives three entries, with index 0 selected.
     */
    public void setUsage(List<String> list) {
        if (list == null) {
            return;
        }
        usageList.clear();
        // The "无" entry is always at index 0 and starts selected, so an empty input list still
        // yields one selectable option.
        RadioModel radio = new RadioModel();
        radio.setTitle("无");
        radio.setSelect(true);
        usageList.add(radio);
        for (String s : list) {
            RadioModel title = new RadioModel();
            title.setTitle(s);
            usageList.add(title);
        }
    }

    /**
     * 判断用户是否登录过
     *
     * @param context 上下文
     * @return 用户是否登录过
     */
    public boolean isLogin(Context context) {
        // If the flag was never written, or the store was cleared by clearUserInfo, the result is
        // false rather than whatever getBoolean would give for a missing key.
        SPUtils preferenceUtlis = SPUtils.init(context, "user_info");
        return preferenceUtlis.contains("islogin_save_taghttps://d.xxnhospital.com/") ? preferenceUtlis.getBoolean("islogin_save_taghttps://d.xxnhospital.com/") : false;
    }

    /**
     * Only the persisted flag changes. No in-memory field mirrors it, so isLogin always reads the
     * store.
     */
    public void setLogin(Context context, boolean isLogin) {
        SPUtils.init(context, "user_info").putBoolean("islogin_save_taghttps://d.xxnhospital.com/", isLogin);
    }

    public int getLoginType(Context context) {
        SPUtils preferenceUtlis = SPUtils.init(context, "user_info");
        // When no login type has been stored, the fixed value 1118481 is returned instead of
        // reading the store.
        return preferenceUtlis.contains("login_typehttps://d.xxnhospital.com/") ? preferenceUtlis.getInt("login_typehttps://d.xxnhospital.com/") : 1118481;
    }

    public void setLoginType(Context context, int txt) {
        SPUtils.init(context, "user_info").putInt("login_typehttps://d.xxnhospital.com/", txt);
    }

    //user_info
    private String token = "";

    /**
     * When the in-memory token is null or empty, the persisted copy is read. That copy is returned
     * without being cached in the field, so each such call reads the store again until setToken or
     * setUserInfo fills the field. A missing stored value comes back as "".
     */
    public String getToken(Context context) {
        if (StringUtils.isNull(token)) {
            String str = SPUtils.init(context, "user_info").getString("token_save_taghttps://d.xxnhospital.com/");
            return StringUtils.isNull(str) ? "" : str;
        } else {
            return token;
        }
    }

    /**
     * The store is written before the field, so getToken gives the same value whether or not it
     * takes the fallback path.
     */
    public void setToken(Context context, String token) {
        SPUtils.init(context, "user_info").putString("token_save_taghttps://d.xxnhospital.com/", token);
        this.token = token;
    }

    //user_info
    private String im_token = "";

    /**
     * This follows the same fallback rule as getToken, using the IM token key. A missing stored
     * value is returned as "" and is not cached.
     */
    public String getIm_token(Context context) {
        if (StringUtils.isNull(im_token)) {
            String str = SPUtils.init(context, "user_info").getString("im_token_save_taghttps://d.xxnhospital.com/");
            return StringUtils.isNull(str) ? "" : str;
        } else {
            return im_token;
        }
    }

    /**
     * Like setToken, this updates the persisted copy first and then the in-memory field.
     */
    public void setIm_token(Context context, String im_token) {
        SPUtils.init(context, "user_info").putString("im_token_save_taghttps://d.xxnhospital.com/", im_token);
        this.im_token = im_token;
    }

    //user_info
    private int expires_in = -1;

    public int getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    //user_info
    private int uid = -1;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * This has no initializer, so it starts at 0. clearUserInfo sets it back to 0.
     */
    private int doctor_type;

    public int getDoctor_type() {
        return doctor_type;
    }

    public void setDoctor_type(int doctor_type) {
        this.doctor_type = doctor_type;
    }


    /**
     * This starts as null rather than "", and clearUserInfo sets it to "". Callers should expect
     * either value.
     */
    private String sub_exam_day;

    public String getSub_exam_day() {
        return sub_exam_day;
    }

    public void setSub_exam_day(String sub_exam_day) {
        this.sub_exam_day = sub_exam_day;
    }

    /**
     * This starts at 0 through Java's default, but clearUserInfo sets it to 72.
     */
    private int extension_expire_time;

    public int getExtension_expire_time() {
        return extension_expire_time;
    }

    public void setExtension_expire_time(int extension_expire_time) {
        this.extension_expire_time = extension_expire_time;
    }

    //user_info
    private String userid = "";

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    //user_info
    private String name = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    //user_info
    private String mobile = "";

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    //user_info
    private String hospital = "";

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    //user_info
    private String department = "";

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    //user_info
    private String ptitle = "";

    public String getPtitle() {
        return ptitle;
    }

    public void setPtitle(String ptitle) {
        this.ptitle = ptitle;
    }

    //user_info
    //消息免打扰
    private int unpush_message = -1;

    public int getUnpush_message() {
        return unpush_message;
    }

    public void setUnpush_message(int unpush_message) {
        this.unpush_message = unpush_message;
    }

    //user_info
    private List<UploadModel> id_card = new ArrayList<>();

    public List<UploadModel> getId_card() {
        return id_card;
    }

    /**
     * The caller's list becomes the internal list with no copy. A later setUserInfo with a
     * non-empty id_card list will clear and refill that same caller-owned list.
     */
    public void setId_card(List<UploadModel> id_card) {
        this.id_card = id_card;
    }

    /**
     * Index 0 inserts at the front. Any other index, including out-of-range ones, appends at the
     * end, so the argument is never used as a real position.
     */
    public void addId_card(int index, UploadModel extra) {
        if (index == 0) {
            id_card.add(index, extra);
        } else {
            id_card.add(extra);
        }
    }

    /**
     * Index 0 removes the first entry. On an empty list, List.remove(0) throws
     * IndexOutOfBoundsException.
     */
    public void removeId_card(int index) {
        if (index == 0) {
            id_card.remove(index);
        } else {
            if (id_card.size() > 0) {
                id_card.add(id_card.remove(id_card.size() - 1));
            }
        }
    }

    //user_info
    private List<UploadModel> license_img = new ArrayList<>();

    public List<UploadModel> getLicense_img() {
        return license_img;
    }

    /**
     * This replaces the internal list with the caller's list, with no copy, just as setId_card
     * does.
     */
    public void setLicense_img(List<UploadModel> license_img) {
        this.license_img = license_img;
    }

    /**
     * Only index 0 is treated as a position (insert at front). Every other value appends.
     */
    public void addLicense_img(int index, UploadModel extra) {
        if (index == 0) {
            license_img.add(index, extra);
        } else {
            license_img.add(extra);
        }
    }

    /**
     * Index 0 drops the first entry and throws IndexOutOfBoundsException when the list is empty.
     */
    public void removeLicense_img(int index) {
        if (index == 0) {
            license_img.remove(index);
        } else {
            if (license_img.size() > 0) {
                license_img.add(license_img.remove(license_img.size() - 1));
            }
        }
    }

    //user_info
    private List<UploadModel> certificate_img = new ArrayList<>();

    public List<UploadModel> getCertificate_img() {
        return certificate_img;
    }

    /**
     * The caller's list becomes the internal list, and later refreshes from setUserInfo clear and
     * refill it in place.
     */
    public void setCertificate_img(List<UploadModel> certificate_img) {
        this.certificate_img = certificate_img;
    }

    /**
     * Index 0 prepends and any other index appends, as for the other image lists.
     */
    public void addCertificate_img(int index, UploadModel extra) {
        if (index == 0) {
            certificate_img.add(index, extra);
        } else {
            certificate_img.add(extra);
        }
    }

    /**
     * Index 0 drops the first entry. An empty list makes that call throw.
     */
    public void removeCertificate_img(int index) {
        if (index == 0) {
            certificate_img.remove(index);
        } else {
            if (certificate_img.size() > 0) {
                certificate_img.add(certificate_img.remove(certificate_img.size() - 1));
            }
        }
    }

    //user_info
    private List<UploadModel> other_img = new ArrayList<>();

    public List<UploadModel> getOther_img() {
        return other_img;
    }

    /**
     * The caller's list is stored directly and becomes the list that setUserInfo and clearUserInfo
     * modify.
     */
    public void setOther_img(List<UploadModel> other_img) {
        this.other_img = other_img;
    }

    /**
     * Index 0 prepends. All other values append to the end.
     */
    public void addOther_img(int index, UploadModel extra) {
        if (index == 0) {
            other_img.add(index, extra);
        } else {
            other_img.add(extra);
        }
    }

    /**
     * Index 0 removes the first entry. An empty list throws IndexOutOfBoundsException.
     */
    public void removeOther_img(int index) {
        if (index == 0) {
            other_img.remove(index);
        } else {
            if (other_img.size() > 0) {
                other_img.add(other_img.remove(other_img.size() - 1));
            }
        }
    }

    //user_info
    private String my_qrcode = "";

    public String getMy_qrcode() {
        return my_qrcode;
    }

    public void setMy_qrcode(String my_qrcode) {
        this.my_qrcode = my_qrcode;
    }

    //user_info
    private String scan_qrcode = "";

    public String getScan_qrcode() {
        return scan_qrcode;
    }

    public void setScan_qrcode(String scan_qrcode) {
        this.scan_qrcode = scan_qrcode;
    }

    //user_info
    private String doctor_qrcode_url;

    public String getDoctor_qrcode_url() {
        return doctor_qrcode_url;
    }

    public void setDoctor_qrcode_url(String doctor_qrcode_url) {
        this.doctor_qrcode_url = doctor_qrcode_url;
    }

    //user_info
    //个人标签：
    private String[] tag;

    public String[] getTag() {
        return tag;
    }

    public void setTag(String[] tag) {
        this.tag = tag;
    }

    //user_info
    private String doctor_desc = "";

    public String getDoctor_desc() {
        return doctor_desc;
    }

    public void setDoctor_desc(String doctor_desc) {
        this.doctor_desc = doctor_desc;
    }

    //user_info
    private String greeting = "";

    public String getGreeting() {
        return greeting;
    }

    public void setGreeting(String greeting) {
        this.greeting = greeting;
    }

    //user_info
    private String work_publish = "";

    public String getWork_publish() {
        return work_publish;
    }

    public void setWork_publish(String work_publish) {
        this.work_publish = work_publish;
    }

    //user_info
    //0 免费 1 收费
    private int service_flag = -1;

    public int getService_flag() {
        return service_flag;
    }

    public void setService_flag(int service_flag) {
        this.service_flag = service_flag;
    }

    //user_info
    //服务费用
    private int fee = -1;

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    //user_info
    //咨询电话 0 关闭 1 开启
    private int dial_flag = -1;

    public int getDial_flag() {
        return dial_flag;
    }

    public void setDial_flag(int dial_flag) {
        this.dial_flag = dial_flag;
    }

    //user_info
    //免费咨询流程
    private int free_consult_flag = -1;

    public int getFree_consult_flag() {
        return free_consult_flag;
    }

    public void setFree_consult_flag(int free_consult_flag) {
        this.free_consult_flag = free_consult_flag;
    }

    //user_info
    //专家号每分钟费用(分)
    private int dial_fee = -1;

    public int getDial_fee() {
        return dial_fee;
    }

    public void setDial_fee(int dial_fee) {
        this.dial_fee = dial_fee;
    }

    //user_info
    //专家号每次操作次数
    private int dial_num = -1;

    public int getDial_num() {
        return dial_num;
    }

    public void setDial_num(int dial_num) {
        this.dial_num = dial_num;
    }

    //user_info
    //门诊开关
    private int clinic_flag = -1;

    public int getClinic_flag() {
        return clinic_flag;
    }

    public void setClinic_flag(int clinic_flag) {
        this.clinic_flag = clinic_flag;
    }

    //user_info
    //门诊费用 负数表示不提供服务
    private int clinic_fee = -1;

    public int getClinic_fee() {
        return clinic_fee;
    }

    public void setClinic_fee(int clinic_fee) {
        this.clinic_fee = clinic_fee;
    }

    //user_info
    //门诊折扣
    private int clinic_discount = -1;

    public int getClinic_discount() {
        return clinic_discount;
    }

    public void setClinic_discount(int clinic_discount) {
        this.clinic_discount = clinic_discount;
    }

    //user_info
    private int status = -1;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    //user_info
    private String avatar = "";

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    //user_info
    private int auth_item;

    public int getAuth_item() {
        return auth_item;
    }

    public void setAuth_item(int auth_item) {
        this.auth_item = auth_item;
    }

    /**
     * This starts as null and can stay null after setUserInfo, because the model value is copied
     * without normalization. clearUserInfo sets it to "".
     */
    private String honor_tag;

    public String getHonor_tag() {
        return honor_tag;
    }

    public void setHonor_tag(String honor_tag) {
        this.honor_tag = honor_tag;
    }

    /**
     * This starts at 0 through Java's default. setUserInfo copies the model value and
     * clearUserInfo sets it back to 0.
     */
    private int pre_psw_status;

    public int getPre_psw_status() {
        return pre_psw_status;
    }

    public void setPre_psw_status(int pre_psw_status) {
        this.pre_psw_status = pre_psw_status;
    }

    /**
     * This swaps the shared instance without taking the lock used by getInstance. Every later
     * getInstance call returns the supplied object, and passing null makes the next getInstance
     * create a fresh one.
     */
    public static void setInstance(User user) {
        User.instance = user;
    }

    //user_info
    private int prescription_psw = -1;

    public int getPrescription_psw() {
        return prescription_psw;
    }

    public void setPrescription_psw(int prescription_psw) {
        this.prescription_psw = prescription_psw;
    }

    //user_info
    private String j_id = "";

    public String getJ_id() {
        return j_id;
    }

    public void setJ_id(String j_id) {
        this.j_id = j_id;
    }

    //user_info
    //当日接诊人数
    private int duty_count = 0;

    public int getDuty_count() {
        return duty_count;
    }

    public void setDuty_count(int duty_count) {
        this.duty_count = duty_count;
    }

    //user_info
    //获取处方数
    private int prescription_count = 0;

    public int getPrescription_count() {
        return prescription_count;
    }

    public void setPrescription_count(int prescription_count) {
        this.prescription_count = prescription_count;
    }

    //user_info
    private int proportion = 0;

    public int getProportion() {
        return proportion;
    }

    public void setProportion(int proportion) {
        this.proportion = proportion;
    }

    //user_info
    //图文提问费用
    private int tk_fee = 0;

    public int getTk_fee() {
        return tk_fee;
    }

    public void setTk_fee(int tk_fee) {
        this.tk_fee = tk_fee;
    }

    //user_info
    private int tk_dial_fee = 0;

    public int getTk_dial_fee() {
        return tk_dial_fee;
    }

    public void setTk_dial_fee(int tk_dial_fee) {
        this.tk_dial_fee = tk_dial_fee;
    }

    //user_info
    //图文提问标记
    private int tk_flag = 0;

    public int getTk_flag() {
        return tk_flag;
    }

    public void setTk_flag(int tk_flag) {
        this.tk_flag = tk_flag;
    }

    //user_info
    private int unduty_count = 0;

    public int getUnduty_count() {
        return unduty_count;
    }

    public void setUnduty_count(int unduty_count) {
        this.unduty_count = unduty_count;
    }

    //user_info
    private int followup_count = 0;

    public int getFollowup_count() {
        return followup_count;
    }

    public void setFollowup_count(int followup_count) {
        this.followup_count = followup_count;
    }

    //user_info
    private int evaluate_count = 0;

    public int getEvaluate_count() {
        return evaluate_count;
    }

    public void setEvaluate_count(int evaluate_count) {
        this.evaluate_count = evaluate_count;
    }

    private String ywx_openid = "";

    public String getYwx_openid() {
        return ywx_openid;
    }

    public void setYwx_openid(String ywx_openid) {
        this.ywx_openid = ywx_openid;
    }

    private int type = 0;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int acount_state = 0;

    public int getAcount_state() {
        return acount_state;
    }

    public void setAcount_state(int acount_state) {
        this.acount_state = acount_state;
    }

    private int withdraw_state = 0;

    public int getWithdraw_state() {
        return withdraw_state;
    }

    public void setWithdraw_state(int withdraw_state) {
        this.withdraw_state = withdraw_state;
    }

    private String zhiliao_stamp = "";

    public String getZhiliao_stamp() {
        return zhiliao_stamp;
    }

    public void setZhiliao_stamp(String zhiliao_stamp) {
        this.zhiliao_stamp = zhiliao_stamp;
    }

    private int visit_status = 0;

    public int getVisit_status() {
        return visit_status;
    }

    public void setVisit_status(int visit_status) {
        this.visit_status = visit_status;
    }


    private int follow_sheet_days = -1;

    public int getFollow_sheet_days() {
        return follow_sheet_days;
    }

    public void setFollow_sheet_days(int follow_sheet_days) {
        this.follow_sheet_days = follow_sheet_days;
    }

    /**
     * This starts as null, unlike most string fields here. clearUserInfo sets it to "".
     */
    private String id_card_code;

    public String getId_card_code() {
        return id_card_code;
    }

    public void setId_card_code(String id_card_code) {
        this.id_card_code = id_card_code;
    }

    /**
     * This defaults to 0 at creation, but clearUserInfo sets it to -1, so the two start states
     * differ.
     */
    private int greeting_flag;

    public int getGreeting_flag() {
        return greeting_flag;
    }

    public void setGreeting_flag(int greeting_flag) {
        this.greeting_flag = greeting_flag;
    }

    /**
     * This starts as null and is copied from the model without null-to-"" normalization.
     */
    private String greeting_voice;

    public String getGreeting_voice() {
        return greeting_voice;
    }

    public void setGreeting_voice(String greeting_voice) {
        this.greeting_voice = greeting_voice;
    }

    /**
     * This defaults to 0 at creation, and clearUserInfo sets it to -1.
     */
    private int greeting_voice_length;

    public int getGreeting_voice_length() {
        return greeting_voice_length;
    }

    public void setGreeting_voice_length(int greeting_voice_length) {
        this.greeting_voice_length = greeting_voice_length;
    }

    public String DB_NAME = "";

    /**
     * The name is built from the current userid on every call. For userid "123" it returns
     * "zhiliao_123_patient.db". After clearUserInfo, with userid "", it returns
     * "zhiliao__patient.db".
     */
    public String getPatientDataBaseName() {
        return "zhiliao_" + userid + "_patient.db";
    }

    /**
     * This follows the same userid-based pattern as the patient name. For userid "123" the result
     * is "zhiliao_123_taboo.db", so each user gets a separate file.
     */
    public String getTabooDataBaseName() {
        return "zhiliao_" + userid + "_taboo.db";
    }

    /**
     * The result is also keyed by userid. For userid "123" it is "zhiliao_123_message_1.5.1.db",
     * and the suffix is fixed text in the name.
     */
    public String getMessageDataBaseName() {
        return "zhiliao_" + userid + "_message_1.5.1.db";
    }
}
