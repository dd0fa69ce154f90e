/*
 * Holds one history-list prescription as plain fields, including its list of Medicals. The list
 * passed to setMedicals is kept by reference and getMedicals returns that same list, so changes
 * made through either side are seen by both.
 */
package com.brinoza.xiaoxiniu.bean;

import java.util.List;

/**
 * Prescription in the history list.
 */
public class PrescribeListModel {
    private int prescripiton_id;
    private String nickname;
    /**
     * gender is an int while age is a String, and neither is parsed or range-checked here.
     */
    private int gender;
    private String age;
    private String tag;
    private String diagnose;
    private String dialectial;
    /**
     * created is a long holding whatever value was set, and no unit conversion happens here.
     */
    private long created;
    private List<Medicals> medicals;

    public int getPrescripiton_id() {
        return prescripiton_id;
    }

    public void setPrescripiton_id(int prescripiton_id) {
        this.prescripiton_id = prescripiton_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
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

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public List<Medicals> getMedicals() {
        return medicals;
    }

    public void setMedicals(List<Medicals> medicals) {
        this.medicals = medicals;
    }
}
