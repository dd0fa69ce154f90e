package com.brinoza.xiaoxiniu.bean;

/**
 * One problem found in the drug list: title, drug name and text.
 */
public class ErrorMessageModel {
    private String title;
    private String medical;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMedical() {
        return medical;
    }

    public void setMedical(String medical) {
        this.medical = medical;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
