/*
 * Mutable chip state: an id and a name, a separate customValue string, and two independent flags,
 * custom and select, that both start false.
 */
package com.brinoza.xiaoxiniu.bean;

/**
 * Option chip on the patent drug usage screen.
 */
public class EditPatentMethodModel {
    private int id;
    private String name;
    /**
     * Stored apart from name and left as it is when custom is switched off, so an old value
     * survives until setCustomValue replaces it.
     */
    private String customValue;
    private boolean custom;
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCustomValue() {
        return customValue;
    }

    public void setCustomValue(String customValue) {
        this.customValue = customValue;
    }

    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
