/*
 * Carries one editable prescription as a single flat set of fields: nickname, gender and age,
 * supplier choice, drug list, usage and advice text, dose counts and fees. No method computes one
 * field from another, so every total and flag keeps exactly what was last set. Lists and nested
 * objects such as supplier, plaster and medicals are kept by reference and are null until set,
 * while ints start at zero. Several values come in pairs of different types, such as a list of
 * strings beside a single string.
 */
package com.brinoza.xiaoxiniu.bean;

import java.util.List;

/**
 * Prescription being edited.
 */
public class TempPrescribingModel {
    /**
     * tmpid is an int like the tmpid of RecordTempInfoModel and ReuseDrugModel. pid here is a
     * String, although ReuseDrugModel keeps pid as an int.
     */
    private int tmpid;
    private String pid;
    private String nickname;
    private String alias;
    /**
     * gender is an int and age a String, and neither is parsed or checked here.
     */
    private int gender;
    private String age;
    private String diagnose;
    private String dialectial;
    private String symptom;
    private String allergic;
    private String using_medicle;
    /**
     * desperate_times is a plain int with no range check.
     */
    private int desperate_times;
    /**
     * other_img holds UploadModel items by reference and is null until setOther_img is called.
     */
    private List<UploadModel> other_img;
    private String message;
    /**
     * supplier is a full Supplier object, while supply_type, usable_supply, supplyIded and
     * modify_supplier are separate ints. Setting the supplier does not update any of them.
     */
    private Supplier supplier;
    private int supply_type;
    private int usable_supply;
    private int supplyIded;
    private int modify_supplier;
    private List<Medicals> medicals;
    /**
     * plaster is a PlasterFeeModel kept by reference and null until set, so its fee and quality
     * bounds must be null-checked before use.
     */
    private PlasterFeeModel plaster;
    /**
     * auxiliaryed holds AuxiliaryModel items like Supplier's auxiliary list, but the two lists are
     * separate and nothing copies between them.
     */
    private List<AuxiliaryModel> auxiliaryed;
    /**
     * packed_id is a single int, and nothing here checks it against Supplier's pack list.
     */
    private int packed_id;
    /**
     * brew is a list of strings and brew_flag a separate int, so changing one leaves the other as
     * it was.
     */
    private List<String> brew;
    private int brew_flag;
    /**
     * pres_usage is a list of strings while pres_usaged is one string, and taboo pairs with
     * abstained the same way. The class never fills the single string from the list.
     */
    private List<String> pres_usage;
    private String pres_usaged;
    private List<String> taboo;
    private String abstained;
    /**
     * advice and adviced, diagnose and diagnosed, and dialectial and dialectialed are each two
     * independent strings. Setting one of a pair does not touch the other.
     */
    private String advice;
    private String adviced;
    private String diagnosed;
    private String dialectialed;
    private String pharmacy_notes;
    /**
     * day_numed, signle_numed and totle_numed are plain ints. Nothing multiplies day by single
     * into total or compares them with the supplier's day_num, signle_num or totle_num.
     */
    private int day_numed;
    private int signle_numed;
    private int totle_numed;
    /**
     * is_external and print_set are ints, not booleans, so values other than zero and one are
     * stored as given.
     */
    private int is_external;
    private int print_set;
    /**
     * proportion is a single int beside the range list, whose RangeModel entries each carry their
     * own proportion, and nothing here keeps them in step.
     */
    private int proportion;
    private int follow_sheet_days;
    private int content_flag;
    /**
     * consultation_id and consultation_fee are separate ints, and the fee is not looked up from
     * the id.
     */
    private int consultation_id;
    private int consultation_fee;
    /**
     * service_fee, add_fee and range have the same names and types as in ServiceFeeModel, but they
     * hold matching values only if a caller sets them that way.
     */
    private int service_fee;
    private int add_fee;
    /**
     * add_fee_state is an int stored apart from add_fee, and nothing requires one when the other
     * is set.
     */
    private int add_fee_state;
    private int signleFee;
    /**
     * totalFee is never computed from signleFee, service_fee, add_fee or consultation_fee. It
     * holds only what setTotalFee last stored, and zero before that.
     */
    private int totalFee;
    /**
     * range is kept by reference: setRange stores the caller's list and getRange returns that same
     * list.
     */
    private List<RangeModel> range;

    public int getTmpid() {
        return tmpid;
    }

    public void setTmpid(int tmpid) {
        this.tmpid = tmpid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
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

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public String getAllergic() {
        return allergic;
    }

    public void setAllergic(String allergic) {
        this.allergic = allergic;
    }

    public String getUsing_medicle() {
        return using_medicle;
    }

    public void setUsing_medicle(String using_medicle) {
        this.using_medicle = using_medicle;
    }

    public int getDesperate_times() {
        return desperate_times;
    }

    public void setDesperate_times(int desperate_times) {
        this.desperate_times = desperate_times;
    }

    public List<UploadModel> getOther_img() {
        return other_img;
    }

    public void setOther_img(List<UploadModel> other_img) {
        this.other_img = other_img;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Supplier getSupplier() {
        return supplier;
    }

    public void setSupplier(Supplier supplier) {
        this.supplier = supplier;
    }

    public int getSupply_type() {
        return supply_type;
    }

    public void setSupply_type(int supply_type) {
        this.supply_type = supply_type;
    }

    public int getUsable_supply() {
        return usable_supply;
    }

    public void setUsable_supply(int usable_supply) {
        this.usable_supply = usable_supply;
    }

    public int getSupplyIded() {
        return supplyIded;
    }

    public void setSupplyIded(int supplyIded) {
        this.supplyIded = supplyIded;
    }

    public int getModify_supplier() {
        return modify_supplier;
    }

    public void setModify_supplier(int modify_supplier) {
        this.modify_supplier = modify_supplier;
    }

    public List<Medicals> getMedicals() {
        return medicals;
    }

    public void setMedicals(List<Medicals> medicals) {
        this.medicals = medicals;
    }

    public PlasterFeeModel getPlaster() {
        return plaster;
    }

    public void setPlaster(PlasterFeeModel plaster) {
        this.plaster = plaster;
    }

    public List<AuxiliaryModel> getAuxiliaryed() {
        return auxiliaryed;
    }

    public void setAuxiliaryed(List<AuxiliaryModel> auxiliaryed) {
        this.auxiliaryed = auxiliaryed;
    }

    public int getPacked_id() {
        return packed_id;
    }

    public void setPacked_id(int packed_id) {
        this.packed_id = packed_id;
    }

    public List<String> getBrew() {
        return brew;
    }

    public void setBrew(List<String> brew) {
        this.brew = brew;
    }

    public int getBrew_flag() {
        return brew_flag;
    }

    public void setBrew_flag(int brew_flag) {
        this.brew_flag = brew_flag;
    }

    public List<String> getPres_usage() {
        return pres_usage;
    }

    public void setPres_usage(List<String> pres_usage) {
        this.pres_usage = pres_usage;
    }

    public String getPres_usaged() {
        return pres_usaged;
    }

    public void setPres_usaged(String pres_usaged) {
        this.pres_usaged = pres_usaged;
    }

    public List<String> getTaboo() {
        return taboo;
    }

    public void setTaboo(List<String> taboo) {
        this.taboo = taboo;
    }

    public String getAbstained() {
        return abstained;
    }

    public void setAbstained(String abstained) {
        this.abstained = abstained;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public String getAdviced() {
        return adviced;
    }

    public void setAdviced(String adviced) {
        this.adviced = adviced;
    }

    public String getDiagnosed() {
        return diagnosed;
    }

    public void setDiagnosed(String diagnosed) {
        this.diagnosed = diagnosed;
    }

    public String getDialectialed() {
        return dialectialed;
    }

    public void setDialectialed(String dialectialed) {
        this.dialectialed = dialectialed;
    }

    public String getPharmacy_notes() {
        return pharmacy_notes;
    }

    public void setPharmacy_notes(String pharmacy_notes) {
        this.pharmacy_notes = pharmacy_notes;
    }

    public int getDay_numed() {
        return day_numed;
    }

    public void setDay_numed(int day_numed) {
        this.day_numed = day_numed;
    }

    public int getSignle_numed() {
        return signle_numed;
    }

    public void setSignle_numed(int signle_numed) {
        this.signle_numed = signle_numed;
    }

    public int getTotle_numed() {
        return totle_numed;
    }

    public void setTotle_numed(int totle_numed) {
        this.totle_numed = totle_numed;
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

    public int getProportion() {
        return proportion;
    }

    public void setProportion(int proportion) {
        this.proportion = proportion;
    }

    public int getFollow_sheet_days() {
        return follow_sheet_days;
    }

    public void setFollow_sheet_days(int follow_sheet_days) {
        this.follow_sheet_days = follow_sheet_days;
    }

    public int getContent_flag() {
        return content_flag;
    }

    public void setContent_flag(int content_flag) {
        this.content_flag = content_flag;
    }

    public int getConsultation_id() {
        return consultation_id;
    }

    public void setConsultation_id(int consultation_id) {
        this.consultation_id = consultation_id;
    }

    public int getConsultation_fee() {
        return consultation_fee;
    }

    public void setConsultation_fee(int consultation_fee) {
        this.consultation_fee = consultation_fee;
    }

    public int getService_fee() {
        return service_fee;
    }

    public void setService_fee(int service_fee) {
        this.service_fee = service_fee;
    }

    public int getAdd_fee() {
        return add_fee;
    }

    public void setAdd_fee(int add_fee) {
        this.add_fee = add_fee;
    }

    public int getAdd_fee_state() {
        return add_fee_state;
    }

    public void setAdd_fee_state(int add_fee_state) {
        this.add_fee_state = add_fee_state;
    }

    public int getSignleFee() {
        return signleFee;
    }

    public void setSignleFee(int signleFee) {
        this.signleFee = signleFee;
    }

    public int getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    public List<RangeModel> getRange() {
        return range;
    }

    public void setRange(List<RangeModel> range) {
        this.range = range;
    }
}
