/*
 * Mutable holder for a push notification's extra data: two int codes and two strings, each read
 * and written through a plain accessor with no checks.
 */
package com.brinoza.xiaoxiniu.bean;

/**
 * Extras of a push notification.
 */
public class NotificationExtrasModel {
    private int type;
    private int page;
    /**
     * Kept as one raw string; any structure inside it is left to the caller to parse.
     */
    private String params;
    private String jump_url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }
}
