/*
 * Immutable pair of an icon resource id and a label, both fixed by the constructor and never
 * changed.
 */
package com.brinoza.xiaoxiniu.bean;

/**
 * Entry of the article editor's menu.
 */
public class ArticleMenuModel {
    private int iconId;
    private String name;

    public ArticleMenuModel(int iconId, String name) {
        this.iconId = iconId;
        this.name = name;
    }

    public int getIconId() {
        return iconId;
    }

    public String getName() {
        return name;
    }
}
