/*
 * Holds one prescription template: an int prescripiton_id, a name, an int state, a tag and a list
 * of Medicals. It has plain getters and setters and no logic or checks of its own.
 */
package com.brinoza.xiaoxiniu.bean;

import java.util.List;

/**
 * Prescription template.
 */
public class TemplateModel {
    private int prescripiton_id;
    private String name;
    private int state;
    private String tag;
    /**
     * Stays null until setMedicals runs. The getter returns this same list, not a copy, so changes
     * made through it show up in this template.
     */
    private List<Medicals> medicals;

    public int getPrescripiton_id() {
        return prescripiton_id;
    }

    public void setPrescripiton_id(int prescripiton_id) {
        this.prescripiton_id = prescripiton_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<Medicals> getMedicals() {
        return medicals;
    }

    public void setMedicals(List<Medicals> medicals) {
        this.medicals = medicals;
    }
}
