/*
 * Mutable holder for one doctor an assistant can switch to: id, avatar, name, ptitle, mobile and
 * hospital as strings, plus a current flag, each with a getter and setter and no logic.
 */
package com.brinoza.xiaoxiniu.bean;

/**
 * Doctor an assistant can switch to.
 */
public class DoctorModel {
    /**
     * Held as a String, so comparing doctors by id must use equals.
     */
    private String docid;
    private String avatar;
    private String name;
    private String ptitle;
    private String mobile;
    private String hospital;
    /**
     * Stored per doctor; nothing here ensures only one doctor in a list has it set, so callers
     * must clear the old flag when setting a new one.
     */
    private boolean current;

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPtitle() {
        return ptitle;
    }

    public void setPtitle(String ptitle) {
        this.ptitle = ptitle;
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

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }
}
