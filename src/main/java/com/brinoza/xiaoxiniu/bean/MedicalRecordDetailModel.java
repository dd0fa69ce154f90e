/*
 * Mutable detail record: patient identity fields, clinical text sections and a list of other_img
 * strings, all null or 0 until set. Every clinical section is a single String, and the class
 * neither splits nor validates any of them.
 */
package com.brinoza.xiaoxiniu.bean;

import java.util.List;

/**
 * A patient's medical record.
 */
public class MedicalRecordDetailModel {
    private String name;
    /**
     * sex is an int code here, unlike the String sex of FollowupSheetModel and the String gender
     * of HadShuntModel, so moving a value between these classes takes a conversion.
     */
    private int sex;
    /**
     * age is a String, so it is stored as given with no numeric check.
     */
    private String age;
    private String avatar;
    private String diagnose;
    private String dialectial;
    private String desperate_times;
    private String symptom;
    private String allergic;
    private String using_medicle;
    private String prescription;
    /**
     * Null until set; getOther_img returns the stored List itself rather than a copy.
     */
    private List<String> other_img;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public String getDesperate_times() {
        return desperate_times;
    }

    public void setDesperate_times(String desperate_times) {
        this.desperate_times = desperate_times;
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

    public String getPrescription() {
        return prescription;
    }

    public void setPrescription(String prescription) {
        this.prescription = prescription;
    }

    public List<String> getOther_img() {
        return other_img;
    }

    public void setOther_img(List<String> other_img) {
        this.other_img = other_img;
    }
}
