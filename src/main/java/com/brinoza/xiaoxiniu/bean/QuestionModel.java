/*
 * Holds one question title string, which is null until setQus_title is called and is returned
 * unchanged.
 */
package com.brinoza.xiaoxiniu.bean;

/**
 * Question of a service message.
 */
public class QuestionModel {
    private String qus_title;

    public String getQus_title() {
        return qus_title;
    }

    public void setQus_title(String qus_title) {
        this.qus_title = qus_title;
    }
}
