/*
 * Mutable holder for one home-page card's values, with a getter and setter per field and no logic.
 */
package com.brinoza.xiaoxiniu.bean;

/**
 * Card shown on the home page.
 */
public class CardModel {
    /**
     * Kept as a raw int; this class does not interpret it.
     */
    private int stype;
    private String title;
    private String content;
    /**
     * image and url are separate strings; a card can carry either, both or neither, and nothing
     * here checks them.
     */
    private String image;
    private String url;

    public int getStype() {
        return stype;
    }

    public void setStype(int stype) {
        this.stype = stype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
