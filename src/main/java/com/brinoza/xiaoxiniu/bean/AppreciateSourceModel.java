package com.brinoza.xiaoxiniu.bean;

/**
 * Local picture and title of one kind of silk banner.
 */
public class AppreciateSourceModel {
    private String name;
    private int iconResId;

    public AppreciateSourceModel(String name, int iconResId) {
        this.name = name;
        this.iconResId = iconResId;
    }

    public String getName() {
        return name;
    }

    public int getIconResId() {
        return iconResId;
    }
}
