/*
 * Holds a page's share settings as strings, plus an int share_type and a nested ButtonModel. The
 * fields are independent: setters overwrite, getters return values as given, and no member reads
 * another field. ButtonModel is a static nested class, so it can be created without a ShareModel
 * and is linked only through setButton.
 */
package com.brinoza.xiaoxiniu.bean;

/**
 * Share texts and pictures of a web page.
 */
public class ShareModel {
    /**
     * share_type is a plain int, and nothing here limits it to particular values or ties it to
     * which strings must be present.
     */
    private int share_type;
    private String share_title;
    /**
     * share_timeline is a separate string from share_title, so either can be set without affecting
     * the other.
     */
    private String share_timeline;
    private String share_desc;
    private String share_url;
    private String share_img;
    private String content_img;
    /**
     * button is null until setButton is called, so callers must check it before reading its
     * content or colors.
     */
    private ButtonModel button;

    public int getShare_type() {
        return share_type;
    }

    public void setShare_type(int share_type) {
        this.share_type = share_type;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_timeline() {
        return share_timeline;
    }

    public void setShare_timeline(String share_timeline) {
        this.share_timeline = share_timeline;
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

    public String getContent_img() {
        return content_img;
    }

    public void setContent_img(String content_img) {
        this.content_img = content_img;
    }

    public ButtonModel getButton() {
        return button;
    }

    public void setButton(ButtonModel button) {
        this.button = button;
    }

    /**
     * Share button look.
     */
    public static class ButtonModel {
        private String content;
        /**
         * content_color and background are strings and are neither parsed nor validated here.
         */
        private String content_color;
        private String background;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent_color() {
            return content_color;
        }

        public void setContent_color(String content_color) {
            this.content_color = content_color;
        }

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }
    }
}
