/*
 * Mutable holder for one phone consultation order. It keeps patient details as strings, a list of
 * end times, and int fields for dial time, dial date-time, order status and an is_prescription
 * code. Accessors are plain, with no checks or conversions.
 */
package com.brinoza.xiaoxiniu.bean;

import java.util.List;

/**
 * Phone consultation order.
 */
public class PhoneStayModel {
    private String order_no;
    /**
     * pid and age are strings, as in OrderDetailModel, whereas PatientInfoModel uses an int pid.
     */
    private String pid;
    private String name;
    private String avatar;
    private String gender;
    private String age;
    private String diagnose;
    private String symptom;
    /**
     * A list of Long values rather than a single time. It is stored and returned as the same
     * reference and is null until set, so callers must check for null and size before taking an
     * element.
     */
    private List<Long> phone_end_time;
    /**
     * dial_time and dial_datetime are separate ints; neither is computed from the other or from
     * phone_end_time.
     */
    private int dial_time;
    private int dial_datetime;
    private int dial_order_status;
    /**
     * An int code, not a boolean; the class does not interpret it.
     */
    private int is_prescription;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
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

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public List<Long> getPhone_end_time() {
        return phone_end_time;
    }

    public void setPhone_end_time(List<Long> phone_end_time) {
        this.phone_end_time = phone_end_time;
    }

    public int getDial_time() {
        return dial_time;
    }

    public void setDial_time(int dial_time) {
        this.dial_time = dial_time;
    }

    public int getDial_datetime() {
        return dial_datetime;
    }

    public void setDial_datetime(int dial_datetime) {
        this.dial_datetime = dial_datetime;
    }

    public int getDial_order_status() {
        return dial_order_status;
    }

    public void setDial_order_status(int dial_order_status) {
        this.dial_order_status = dial_order_status;
    }

    public int getIs_prescription() {
        return is_prescription;
    }

    public void setIs_prescription(int is_prescription) {
        this.is_prescription = is_prescription;
    }
}
