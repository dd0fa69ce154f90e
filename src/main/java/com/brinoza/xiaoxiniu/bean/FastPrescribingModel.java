/*
 * Fields are written only by the constructor and there are no setters, so an entry's iconId, name
 * and desStr stay fixed once built.
 */
package com.brinoza.xiaoxiniu.bean;

/**
 * Entry of the quick prescribing menu.
 */
public class FastPrescribingModel {
    private int iconId;
    private String name;
    private String desStr;

    public FastPrescribingModel(int iconId, String name, String desStr) {
        this.iconId = iconId;
        this.name = name;
        this.desStr = desStr;
    }

    public int getIconId() {
        return iconId;
    }

    public String getName() {
        return name;
    }

    public String getDesStr() {
        return desStr;
    }
}
