/*
 * Mutable record of a filled sheet, with sex and age held as Strings and stype as an int code.
 * HadShuntModel declares a nested class with the same simple name; inside HadShuntModel that name
 * means the nested type, so the two are different classes and this one has to be written with its
 * full package name there.
 */
package com.brinoza.xiaoxiniu.bean;

/**
 * Follow-up sheet a patient filled in.
 */
public class FollowupSheetModel {
    private String nickname;
    private String sex;
    private String age;
    /**
     * Raw long, stored with no unit conversion.
     */
    private long created;
    private int stype;
    private String feedback;
    private String appraise;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public int getStype() {
        return stype;
    }

    public void setStype(int stype) {
        this.stype = stype;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getAppraise() {
        return appraise;
    }

    public void setAppraise(String appraise) {
        this.appraise = appraise;
    }
}
