package com.brinoza.xiaoxiniu.bean;

/**
 * One silk banner a patient sent the doctor; aid picks the banner picture and title.
 */
public class AppreciateModel {
    private int aid;
    private long created;
    private String name;

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
