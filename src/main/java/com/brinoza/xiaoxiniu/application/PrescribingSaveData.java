/*
 * A lazily created singleton holding every field of the prescription draft. fastjson writes and
 * reads the whole object, so each getter and setter pair is one saved field. getData and clear
 * replace the static instance rather than resetting fields, so a caller must call getInstance
 * again afterwards; a reference kept from before still points to the old object.
 */
package com.brinoza.xiaoxiniu.application;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.gyy.common.utils.SPUtils;
import com.gyy.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The prescription being written. One instance is shared by the prescribing screens; saveData
 * keeps it as JSON in the app's default preferences under the caller's name (the names start with
 * "prescribing_" or "institution_prescribing_"), getData loads that draft back, and clear drops it.
 * The -1 defaults of is_external, print_set and serviceFeeScale mean "not chosen yet".
 */
public class PrescribingSaveData {

    /**
     * Created on the first getInstance and replaced by getData and by both clear methods.
     */
    private static PrescribingSaveData instance;

    private String pid = "";    // 患者id
    private String patientName = "";
    private String patientSex = "";
    private String patientAge = "";
    private String patientAlias = "";
    private String mobile = "";
    private String diagnose = "";   // 诊断
    private String dialectial = ""; // 辨证
    private String advice = "";     // 医嘱
    private String pres_usage = ""; // 服用方法
    private String abstain = "";    // 禁忌
    private String fuliao = "";     // 辅料 JSON
    private String pharmacy_notes = "";
    private String single_use = "";
    private String tmp_mrid = "";   // 暂存病历id
    /**
     * The int fields start at 0, and a loaded draft that lacks a key keeps that default, because
     * parseObject fills a newly constructed object.
     */
    private int consultation_id;
    private int tmpid;              // 草稿id
    private int state;              // 供应商 state
    private int supplyId;
    private int totle_num;
    private int day_num;
    private int single_num;
    private int pack_value;
    private int brew_flag;
    private int nsw_type;
    private int content_flag;
    private int follow_sheet_days;
    private int doctorFee;
    /**
     * For the same reason, a saved draft without these keys still reads -1 after getData.
     */
    private int is_external = -1;
    private int print_set = -1;
    private int serviceFeeScale = -1;
    /**
     * Only the outer list is copied by setClashList, so the inner lists stay shared with the
     * caller.
     */
    private List<List<Integer>> clashList = new ArrayList<>();  // 配伍禁忌

    /**
     * After getData or clear, this returns the replacement object.
     */
    public static PrescribingSaveData getInstance() {
        if (instance == null) {
            instance = new PrescribingSaveData();
        }
        return instance;
    }

    /**
     * 保存到本地
     */
    public void saveData(Context context, String saveName) {
        // Saving goes through the getters, so a new field needs a getter and a setter to be saved
        // and restored.
        SPUtils.init(context).putString(saveName, JSON.toJSONString(this));
    }

    /**
     * Makes the draft saved under saveName the current data; without one, the data starts empty.
     */
    public void getData(Context context, String saveName) {
        String json = SPUtils.init(context).getString(saveName);
        // This replaces the static instance, not this object: after d = getInstance();
        // d.getData(c, name), d.getPid() still reads the old draft until getInstance is called
        // again.
        instance = StringUtils.isNull(json) ? new PrescribingSaveData() : JSON.parseObject(json, PrescribingSaveData.class);
    }

    /**
     * 清空当前数据并删除本地保存的草稿
     */
    public void clear(Context context, String saveName) {
        // The stored draft is removed first, then memory is reset, both under the same saveName.
        SPUtils.init(context).remove(saveName);
        clear();
    }

    public void clear() {
        // Resets memory only; any draft already saved in preferences stays.
        instance = new PrescribingSaveData();
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientSex() {
        return patientSex;
    }

    public void setPatientSex(String patientSex) {
        this.patientSex = patientSex;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public String getPatientAlias() {
        return patientAlias;
    }

    public void setPatientAlias(String patientAlias) {
        this.patientAlias = patientAlias;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDiagnose() {
        return diagnose;
    }

    public void setDiagnose(String diagnose) {
        this.diagnose = diagnose;
    }

    public String getDialectial() {
        return dialectial;
    }

    public void setDialectial(String dialectial) {
        this.dialectial = dialectial;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public String getPres_usage() {
        return pres_usage;
    }

    public void setPres_usage(String pres_usage) {
        this.pres_usage = pres_usage;
    }

    public String getAbstain() {
        return abstain;
    }

    public void setAbstain(String abstain) {
        this.abstain = abstain;
    }

    public String getFuliao() {
        return fuliao;
    }

    public void setFuliao(String fuliao) {
        this.fuliao = fuliao;
    }

    public String getPharmacy_notes() {
        return pharmacy_notes;
    }

    public void setPharmacy_notes(String pharmacy_notes) {
        this.pharmacy_notes = pharmacy_notes;
    }

    public String getSingle_use() {
        return single_use;
    }

    public void setSingle_use(String single_use) {
        this.single_use = single_use;
    }

    public String getTmp_mrid() {
        return tmp_mrid;
    }

    public void setTmp_mrid(String tmp_mrid) {
        this.tmp_mrid = tmp_mrid;
    }

    public int getConsultation_id() {
        return consultation_id;
    }

    public void setConsultation_id(int consultation_id) {
        this.consultation_id = consultation_id;
    }

    public int getTmpid() {
        return tmpid;
    }

    public void setTmpid(int tmpid) {
        this.tmpid = tmpid;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSupplyId() {
        return supplyId;
    }

    public void setSupplyId(int supplyId) {
        this.supplyId = supplyId;
    }

    public int getTotle_num() {
        return totle_num;
    }

    public void setTotle_num(int totle_num) {
        this.totle_num = totle_num;
    }

    public int getDay_num() {
        return day_num;
    }

    public void setDay_num(int day_num) {
        this.day_num = day_num;
    }

    public int getSingle_num() {
        return single_num;
    }

    public void setSingle_num(int single_num) {
        this.single_num = single_num;
    }

    public int getPack_value() {
        return pack_value;
    }

    public void setPack_value(int pack_value) {
        this.pack_value = pack_value;
    }

    public int getBrew_flag() {
        return brew_flag;
    }

    public void setBrew_flag(int brew_flag) {
        this.brew_flag = brew_flag;
    }

    public int getNsw_type() {
        return nsw_type;
    }

    public void setNsw_type(int nsw_type) {
        this.nsw_type = nsw_type;
    }

    public int getContent_flag() {
        return content_flag;
    }

    public void setContent_flag(int content_flag) {
        this.content_flag = content_flag;
    }

    public int getFollow_sheet_days() {
        return follow_sheet_days;
    }

    public void setFollow_sheet_days(int follow_sheet_days) {
        this.follow_sheet_days = follow_sheet_days;
    }

    public int getDoctorFee() {
        return doctorFee;
    }

    public void setDoctorFee(int doctorFee) {
        this.doctorFee = doctorFee;
    }

    public int getIs_external() {
        return is_external;
    }

    public void setIs_external(int is_external) {
        this.is_external = is_external;
    }

    public int getPrint_set() {
        return print_set;
    }

    public void setPrint_set(int print_set) {
        this.print_set = print_set;
    }

    public int getServiceFeeScale() {
        return serviceFeeScale;
    }

    public void setServiceFeeScale(int serviceFeeScale) {
        this.serviceFeeScale = serviceFeeScale;
    }

    /**
     * This returns the live list, so a change made through it edits the draft directly.
     */
    public List<List<Integer>> getClashList() {
        return clashList;
    }

    /**
     * Keeps a copy: the edit screens clear their own list and then refill it from this one.
     */
    public void setClashList(List<List<Integer>> clashList) {
        // A null argument becomes an empty list, so this setter never leaves clashList null.
        this.clashList = clashList == null ? new ArrayList<>() : new ArrayList<>(clashList);
    }
}
