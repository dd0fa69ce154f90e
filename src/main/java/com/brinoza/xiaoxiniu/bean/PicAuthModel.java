/*
 * Mutable holder for one photographed prescription record: ids, state codes, contact text, a
 * creation time and a list of image strings, each with a plain getter and setter.
 */
package com.brinoza.xiaoxiniu.bean;

import java.util.List;

/**
 * Photographed prescription waiting to be turned into a prescription.
 */
public class PicAuthModel {
    private int P_id;
    private int stype;
    /**
     * state is an int and status a String here, unlike the other models where status is an int;
     * state_name is a separate label that is not derived from state.
     */
    private int state;
    private String state_name;
    private String status;
    private String name;
    private String mobile;
    private String note;
    private long created;
    /**
     * Stored and returned as the same list reference and null until set; changes made through
     * getImgs alter this record.
     */
    private List<String> imgs;

    public int getP_id() {
        return P_id;
    }

    public void setP_id(int P_id) {
        this.P_id = P_id;
    }

    public int getStype() {
        return stype;
    }

    public void setStype(int stype) {
        this.stype = stype;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }
}
