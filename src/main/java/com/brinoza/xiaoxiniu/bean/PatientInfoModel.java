/*
 * Mutable holder for one patient in lists and the chat header, implementing IndexBean so an index
 * bar can group patients. getIndexTarget picks aliasName when it is set and not empty, and name
 * otherwise. The bar's group tag is stored and read through the base-index accessors. aliasName is
 * separate from alias, and only aliasName affects grouping, so setting alias alone leaves patients
 * grouped by name. The other fields are plain accessors holding counts, times and order data, with
 * no checks or derived values.
 */
package com.brinoza.xiaoxiniu.bean;

import com.gyy.common.indexbar.bean.IndexBean;

/**
 * Patient as shown in lists and the chat header.
 */
public class PatientInfoModel implements IndexBean {
    /**
     * The index bar's group letter.
     */
    private String baseIndexTag;
    /**
     * An int here, while OrderDetailModel and PhoneStayModel keep pid as a String.
     */
    private int pid;
    private String name;
    private String alias;
    /**
     * Write-only from outside; read only by getIndexTarget.
     */
    private String aliasName;
    private int sex;
    private String age;
    private String mobile;
    private String avatar;
    private String fTime;
    /**
     * Has a setter only, so outside code cannot read it back through this class.
     */
    private String im_token;
    private String height;
    private String weight;
    private int status;
    /**
     * end_time is an int, while phone_end_time is a String; the class does not relate the two.
     */
    private int end_time;
    /**
     * left_count and the three order counts are plain ints, 0 until set, and none is derived from
     * the others.
     */
    private int left_count;
    private String order_no;
    private String phone_end_time;
    private int dial_order_count;
    private int prescription_order_count;
    private int retreat_order_count;

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getfTime() {
        return fTime;
    }

    public void setfTime(String fTime) {
        this.fTime = fTime;
    }

    public void setIm_token(String im_token) {
        this.im_token = im_token;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public int getLeft_count() {
        return left_count;
    }

    public void setLeft_count(int left_count) {
        this.left_count = left_count;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getPhone_end_time() {
        return phone_end_time;
    }

    public void setPhone_end_time(String phone_end_time) {
        this.phone_end_time = phone_end_time;
    }

    public int getDial_order_count() {
        return dial_order_count;
    }

    public void setDial_order_count(int dial_order_count) {
        this.dial_order_count = dial_order_count;
    }

    public int getPrescription_order_count() {
        return prescription_order_count;
    }

    public void setPrescription_order_count(int prescription_order_count) {
        this.prescription_order_count = prescription_order_count;
    }

    public int getRetreat_order_count() {
        return retreat_order_count;
    }

    public void setRetreat_order_count(int retreat_order_count) {
        this.retreat_order_count = retreat_order_count;
    }

    @Override
    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }

    @Override
    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    @Override
    public String getIndexTarget() {
        // Example: aliasName "A" with name "B" returns "A"; a null or empty aliasName returns "B".
        return aliasName != null && !aliasName.isEmpty() ? aliasName : name;
    }
}
