/*
 * Constructor-only values with no setters, so a button's iconId, title and action int are fixed
 * once it is created; action is stored as given.
 */
package com.brinoza.xiaoxiniu.bean;

/**
 * Button of the home page grid.
 */
public class HomeActionBtnBean {
    private int iconId;
    private String title;
    private int action;

    public HomeActionBtnBean(int iconId, String title, int action) {
        this.iconId = iconId;
        this.title = title;
        this.action = action;
    }

    public int getIconId() {
        return iconId;
    }

    public String getTitle() {
        return title;
    }

    public int getAction() {
        return action;
    }
}
