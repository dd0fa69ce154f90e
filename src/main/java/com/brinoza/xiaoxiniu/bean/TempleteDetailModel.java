/*
 * Carries a template's name and tag, three int counts (totle_num, day_num, signle_num) and its
 * Medicals list, with no logic or validation.
 */
package com.brinoza.xiaoxiniu.bean;

import java.util.List;

/**
 * Template details.
 */
public class TempleteDetailModel {
    private String name;
    private String tag;
    /**
     * The three counts default to 0 until set and are stored independently; nothing here computes
     * totle_num from day_num and signle_num or checks that they agree.
     */
    private int totle_num;
    private int day_num;
    private int signle_num;
    /**
     * Null until setMedicals runs; the getter hands back that same list, so edits through it
     * change this object.
     */
    private List<Medicals> medicals;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getTotle_num() {
        return totle_num;
    }

    public void setTotle_num(int totle_num) {
        this.totle_num = totle_num;
    }

    public int getDay_num() {
        return day_num;
    }

    public void setDay_num(int day_num) {
        this.day_num = day_num;
    }

    public int getSignle_num() {
        return signle_num;
    }

    public void setSignle_num(int signle_num) {
        this.signle_num = signle_num;
    }

    public List<Medicals> getMedicals() {
        return medicals;
    }

    public void setMedicals(List<Medicals> medicals) {
        this.medicals = medicals;
    }
}
