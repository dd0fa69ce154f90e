/*
 * Mutable holder for one share option: an int icon id, a title and an int tag, each with a plain
 * getter and setter.
 */
package com.brinoza.xiaoxiniu.bean;

/**
 * Share target of an order.
 */
public class OrderShareModel {
    private int iconId;
    private String title;
    /**
     * Int code kept as given; nothing here checks its range.
     */
    private int shareTag;

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getShareTag() {
        return shareTag;
    }

    public void setShareTag(int shareTag) {
        this.shareTag = shareTag;
    }
}
