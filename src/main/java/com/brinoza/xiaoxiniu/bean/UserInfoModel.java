/*
 * Holds the signed-in doctor's profile, credentials and service settings as a flat set of fields
 * with matching getters and setters, plus a nested IdentityModel for the login token. No method
 * computes, validates or links fields: each setter stores its argument as given, and each getter
 * hands back the stored value or reference. Fields not yet set keep Java defaults: 0 for ints, and
 * null for strings, lists, the tag array and identity. Readers must therefore handle null before
 * dereferencing.
 */
package com.brinoza.xiaoxiniu.bean;

import java.util.List;

/**
 * Logged in doctor's profile and settings.
 */
public class UserInfoModel {
    /**
     * Null until setIdentity runs, so a chained call like getIdentity().getToken() throws
     * NullPointerException on a profile whose identity was never set.
     */
    private IdentityModel identity;
    /**
     * A separate token from the one held in identity; nothing here keeps the two in step.
     */
    private String im_token;
    /**
     * userid is a String and uid an int. Both are stored independently, and no code here checks
     * that they refer to the same account.
     */
    private String userid;
    private int uid;
    private String name;
    private String mobile;
    private String hospital;
    private String department;
    private String ptitle;
    /**
     * The four image lists (id_card, license_img, certificate_img, other_img) hold UploadModel
     * entries. Each getter returns the stored list itself, so adding to or removing from it
     * changes this profile, and each list is null until set.
     */
    private List<UploadModel> id_card;
    private List<UploadModel> license_img;
    private List<UploadModel> certificate_img;
    private List<UploadModel> other_img;
    /**
     * my_qrcode, scan_qrcode and doctor_qrcode_url are three separate Strings; none is derived
     * from another, so updating one leaves the others as they were.
     */
    private String my_qrcode;
    private String scan_qrcode;
    private String doctor_qrcode_url;
    /**
     * An array rather than a list. getTag returns the same array, so writing into an element
     * changes this profile, and its length is fixed once set.
     */
    private String[] tag;
    private String doctor_desc;
    private String greeting;
    private String work_publish;
    /**
     * service_flag, dial_flag, free_consult_flag and clinic_flag are plain ints. Their setters
     * accept any value, including negatives or numbers other than 0 and 1, with no range check.
     */
    private int service_flag;
    /**
     * fee, dial_fee, clinic_fee and clinic_discount are whole-number ints with no unit conversion
     * here; whatever value is set is returned unchanged by the getter.
     */
    private int fee;
    private int dial_flag;
    private int free_consult_flag;
    private int dial_fee;
    private int dial_num;
    private int clinic_flag;
    private int clinic_fee;
    private int clinic_discount;
    /**
     * status and unpush_message default to 0 until set, so a fresh object cannot be told apart
     * from one explicitly set to 0.
     */
    private int status;
    private int unpush_message;
    private String avatar;
    /**
     * prescription_psw and pre_psw_status are separate ints; setting one leaves the other
     * unchanged.
     */
    private int prescription_psw;
    /**
     * Its accessors are getJ_id and setJ_id, keeping the capital J of the field name.
     */
    private String J_id;
    /**
     * duty_count, prescription_count, unduty_count, followup_count and evaluate_count are stored
     * numbers, not computed from any list here, so they change only through their setters.
     */
    private int duty_count;
    private int prescription_count;
    /**
     * proportion is an int and holds no fraction; a value such as 0.5 could not be stored without
     * scaling it first.
     */
    private int proportion;
    /**
     * tk_fee, tk_flag and tk_dial_fee sit beside fee, dial_flag and dial_fee as an independent
     * set; no setter here copies or compares values between the two sets.
     */
    private int tk_fee;
    private int tk_flag;
    private int tk_dial_fee;
    private int unduty_count;
    private int followup_count;
    /**
     * follow_sheet_days is an int with no bounds. Since 0 is both the default and a value a setter
     * may store, an unset value and an explicit 0 look the same.
     */
    private int follow_sheet_days;
    /**
     * id_card_code is a String, distinct from the id_card image list; the two are set separately
     * and never checked against each other.
     */
    private String id_card_code;
    /**
     * greeting_flag, greeting_voice and greeting_voice_length are set independently;
     * greeting_voice_length is not derived from greeting_voice or from greeting.
     */
    private int greeting_flag;
    private String greeting_voice;
    private int greeting_voice_length;
    private int pre_psw_status;
    /**
     * auth_item is a single int with no bit or range interpretation applied in this class.
     */
    private int auth_item;
    private String honor_tag;
    private int evaluate_count;
    /**
     * ywx_openid is a plain String here; YwxUserInfoModel carries its own openId, and nothing
     * links the two.
     */
    private String ywx_openid;
    private int type;
    /**
     * acount_state and withdraw_state are ints that default to 0; no state transitions are
     * enforced by their setters.
     */
    private int acount_state;
    private int withdraw_state;
    private String zhiliao_stamp;
    private int visit_status;
    private int doctor_type;
    /**
     * sub_exam_day is a String, not a date type, so no parsing or format check happens when it is
     * set.
     */
    private String sub_exam_day;
    /**
     * extension_expire_time is an int; nothing here compares it with a clock or with the
     * identity's expires_in.
     */
    private int extension_expire_time;
    private int show_report;

    public IdentityModel getIdentity() {
        return identity;
    }

    public void setIdentity(IdentityModel identity) {
        this.identity = identity;
    }

    public String getIm_token() {
        return im_token;
    }

    public void setIm_token(String im_token) {
        this.im_token = im_token;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPtitle() {
        return ptitle;
    }

    public void setPtitle(String ptitle) {
        this.ptitle = ptitle;
    }

    public List<UploadModel> getId_card() {
        return id_card;
    }

    public void setId_card(List<UploadModel> id_card) {
        this.id_card = id_card;
    }

    public List<UploadModel> getLicense_img() {
        return license_img;
    }

    public void setLicense_img(List<UploadModel> license_img) {
        this.license_img = license_img;
    }

    public List<UploadModel> getCertificate_img() {
        return certificate_img;
    }

    public void setCertificate_img(List<UploadModel> certificate_img) {
        this.certificate_img = certificate_img;
    }

    public List<UploadModel> getOther_img() {
        return other_img;
    }

    public void setOther_img(List<UploadModel> other_img) {
        this.other_img = other_img;
    }

    public String getMy_qrcode() {
        return my_qrcode;
    }

    public void setMy_qrcode(String my_qrcode) {
        this.my_qrcode = my_qrcode;
    }

    public String getScan_qrcode() {
        return scan_qrcode;
    }

    public void setScan_qrcode(String scan_qrcode) {
        this.scan_qrcode = scan_qrcode;
    }

    public String getDoctor_qrcode_url() {
        return doctor_qrcode_url;
    }

    public void setDoctor_qrcode_url(String doctor_qrcode_url) {
        this.doctor_qrcode_url = doctor_qrcode_url;
    }

    public String[] getTag() {
        return tag;
    }

    public void setTag(String[] tag) {
        this.tag = tag;
    }

    public String getDoctor_desc() {
        return doctor_desc;
    }

    public void setDoctor_desc(String doctor_desc) {
        this.doctor_desc = doctor_desc;
    }

    public String getGreeting() {
        return greeting;
    }

    public void setGreeting(String greeting) {
        this.greeting = greeting;
    }

    public String getWork_publish() {
        return work_publish;
    }

    public void setWork_publish(String work_publish) {
        this.work_publish = work_publish;
    }

    public int getService_flag() {
        return service_flag;
    }

    public void setService_flag(int service_flag) {
        this.service_flag = service_flag;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public int getDial_flag() {
        return dial_flag;
    }

    public void setDial_flag(int dial_flag) {
        this.dial_flag = dial_flag;
    }

    public int getFree_consult_flag() {
        return free_consult_flag;
    }

    public void setFree_consult_flag(int free_consult_flag) {
        this.free_consult_flag = free_consult_flag;
    }

    public int getDial_fee() {
        return dial_fee;
    }

    public void setDial_fee(int dial_fee) {
        this.dial_fee = dial_fee;
    }

    public int getDial_num() {
        return dial_num;
    }

    public void setDial_num(int dial_num) {
        this.dial_num = dial_num;
    }

    public int getClinic_flag() {
        return clinic_flag;
    }

    public void setClinic_flag(int clinic_flag) {
        this.clinic_flag = clinic_flag;
    }

    public int getClinic_fee() {
        return clinic_fee;
    }

    public void setClinic_fee(int clinic_fee) {
        this.clinic_fee = clinic_fee;
    }

    public int getClinic_discount() {
        return clinic_discount;
    }

    public void setClinic_discount(int clinic_discount) {
        this.clinic_discount = clinic_discount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUnpush_message() {
        return unpush_message;
    }

    public void setUnpush_message(int unpush_message) {
        this.unpush_message = unpush_message;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getPrescription_psw() {
        return prescription_psw;
    }

    public void setPrescription_psw(int prescription_psw) {
        this.prescription_psw = prescription_psw;
    }

    public String getJ_id() {
        return J_id;
    }

    public void setJ_id(String J_id) {
        this.J_id = J_id;
    }

    public int getDuty_count() {
        return duty_count;
    }

    public void setDuty_count(int duty_count) {
        this.duty_count = duty_count;
    }

    public int getPrescription_count() {
        return prescription_count;
    }

    public void setPrescription_count(int prescription_count) {
        this.prescription_count = prescription_count;
    }

    public int getProportion() {
        return proportion;
    }

    public void setProportion(int proportion) {
        this.proportion = proportion;
    }

    public int getTk_fee() {
        return tk_fee;
    }

    public void setTk_fee(int tk_fee) {
        this.tk_fee = tk_fee;
    }

    public int getTk_flag() {
        return tk_flag;
    }

    public void setTk_flag(int tk_flag) {
        this.tk_flag = tk_flag;
    }

    public int getTk_dial_fee() {
        return tk_dial_fee;
    }

    public void setTk_dial_fee(int tk_dial_fee) {
        this.tk_dial_fee = tk_dial_fee;
    }

    public int getUnduty_count() {
        return unduty_count;
    }

    public void setUnduty_count(int unduty_count) {
        this.unduty_count = unduty_count;
    }

    public int getFollowup_count() {
        return followup_count;
    }

    public void setFollowup_count(int followup_count) {
        this.followup_count = followup_count;
    }

    public int getFollow_sheet_days() {
        return follow_sheet_days;
    }

    public void setFollow_sheet_days(int follow_sheet_days) {
        this.follow_sheet_days = follow_sheet_days;
    }

    public String getId_card_code() {
        return id_card_code;
    }

    public void setId_card_code(String id_card_code) {
        this.id_card_code = id_card_code;
    }

    public int getGreeting_flag() {
        return greeting_flag;
    }

    public void setGreeting_flag(int greeting_flag) {
        this.greeting_flag = greeting_flag;
    }

    public String getGreeting_voice() {
        return greeting_voice;
    }

    public void setGreeting_voice(String greeting_voice) {
        this.greeting_voice = greeting_voice;
    }

    public int getGreeting_voice_length() {
        return greeting_voice_length;
    }

    public void setGreeting_voice_length(int greeting_voice_length) {
        this.greeting_voice_length = greeting_voice_length;
    }

    public int getPre_psw_status() {
        return pre_psw_status;
    }

    public void setPre_psw_status(int pre_psw_status) {
        this.pre_psw_status = pre_psw_status;
    }

    public int getAuth_item() {
        return auth_item;
    }

    public void setAuth_item(int auth_item) {
        this.auth_item = auth_item;
    }

    public String getHonor_tag() {
        return honor_tag;
    }

    public void setHonor_tag(String honor_tag) {
        this.honor_tag = honor_tag;
    }

    public int getEvaluate_count() {
        return evaluate_count;
    }

    public void setEvaluate_count(int evaluate_count) {
        this.evaluate_count = evaluate_count;
    }

    public String getYwx_openid() {
        return ywx_openid;
    }

    public void setYwx_openid(String ywx_openid) {
        this.ywx_openid = ywx_openid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAcount_state() {
        return acount_state;
    }

    public void setAcount_state(int acount_state) {
        this.acount_state = acount_state;
    }

    public int getWithdraw_state() {
        return withdraw_state;
    }

    public void setWithdraw_state(int withdraw_state) {
        this.withdraw_state = withdraw_state;
    }

    public String getZhiliao_stamp() {
        return zhiliao_stamp;
    }

    public void setZhiliao_stamp(String zhiliao_stamp) {
        this.zhiliao_stamp = zhiliao_stamp;
    }

    public int getVisit_status() {
        return visit_status;
    }

    public void setVisit_status(int visit_status) {
        this.visit_status = visit_status;
    }

    public int getDoctor_type() {
        return doctor_type;
    }

    public void setDoctor_type(int doctor_type) {
        this.doctor_type = doctor_type;
    }

    public String getSub_exam_day() {
        return sub_exam_day;
    }

    public void setSub_exam_day(String sub_exam_day) {
        this.sub_exam_day = sub_exam_day;
    }

    public int getExtension_expire_time() {
        return extension_expire_time;
    }

    public void setExtension_expire_time(int extension_expire_time) {
        this.extension_expire_time = extension_expire_time;
    }

    public int getShow_report() {
        return show_report;
    }

    public void setShow_report(int show_report) {
        this.show_report = show_report;
    }

    /**
     * Login token.
     */
    public static class IdentityModel {
        /**
         * Being static, this nested class can be created without an enclosing UserInfoModel. token
         * and expires_in are stored side by side, and nothing here checks expiry.
         */
        private String token;
        /**
         * An int with no unit or start time stored alongside it, so an expiry moment cannot be
         * worked out from this object alone.
         */
        private int expires_in;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public int getExpires_in() {
            return expires_in;
        }

        public void setExpires_in(int expires_in) {
            this.expires_in = expires_in;
        }
    }
}
