/*
 * Mutable holder for one published notice: nine private fields, each with a plain getter and
 * setter, with no validation and no derived values, so callers set stype and fill the matching
 * content field themselves.
 */
package com.brinoza.xiaoxiniu.bean;

/**
 * Notice the doctor published (stype 0 text, 1 link, 2 picture).
 */
public class NoticeRecordModel {
    /**
     * Notice id; an int, so it reads 0 until set.
     */
    private int N_id;
    /**
     * Kind code as listed above; nothing here checks that it is 0, 1 or 2, or that the field for
     * that kind is filled.
     */
    private int stype;
    private int status;
    private String title;
    private String content;
    private String link;
    private String img_url;
    /**
     * Creation time as a long, kept exactly as given with no unit conversion.
     */
    private long created;
    /**
     * Free text that stays null unless set, so callers showing it must handle null.
     */
    private String reject_explain;

    public int getN_id() {
        return N_id;
    }

    public void setN_id(int N_id) {
        this.N_id = N_id;
    }

    public int getStype() {
        return stype;
    }

    public void setStype(int stype) {
        this.stype = stype;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getReject_explain() {
        return reject_explain;
    }

    public void setReject_explain(String reject_explain) {
        this.reject_explain = reject_explain;
    }
}
