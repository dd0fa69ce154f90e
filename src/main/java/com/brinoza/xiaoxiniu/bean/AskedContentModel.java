package com.brinoza.xiaoxiniu.bean;

/**
 * One question and its answer on a patient's consultation sheet.
 */
public class AskedContentModel {
    private String title;
    private String data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
