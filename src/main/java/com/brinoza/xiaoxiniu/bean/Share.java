/*
 * Holds a qrcode string, a list of item strings and four share_ strings, all set and read through
 * plain accessors with no checks.
 */
package com.brinoza.xiaoxiniu.bean;

import java.util.List;

/**
 * What an order can be shared with.
 */
public class Share {
    private String qrcode;
    /**
     * setItem stores the caller's list and getItem hands back that same list, which is null until
     * set.
     */
    private List<String> item;
    /**
     * These four fields match four ShareModel fields by name and type, but the two classes are
     * unrelated and share no code.
     */
    private String share_title;
    private String share_desc;
    private String share_url;
    private String share_img;

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public List<String> getItem() {
        return item;
    }

    public void setItem(List<String> item) {
        this.item = item;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }
}
