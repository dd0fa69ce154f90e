/*
 * Plain mutable holder for one shared-article record. It has one private field per value, each
 * with a getter and setter, and no logic or checks. Nothing ties fields together, so callers must
 * keep related values, such as the counts and links of one article, in step themselves.
 */
package com.brinoza.xiaoxiniu.bean;

/**
 * One shared article (link or picture article) with its reach; created is in seconds.
 */
public class ArticleRecordModel {
    private int ex_id;
    private String title;
    /**
     * stype and status are raw ints kept exactly as set; this class gives no meaning to any of
     * their values.
     */
    private int stype;
    private int status;
    /**
     * Stored as an int rather than a long, unlike the long timestamps in the other beans.
     */
    private int created;
    /**
     * browse_num and add_patient_num are independent counters; nothing here stops add_patient_num
     * from exceeding browse_num or either from being negative.
     */
    private int browse_num;
    private int add_patient_num;
    /**
     * link, preview_link and user_link are three separate urls; none is derived from another or
     * checked for being empty.
     */
    private String link;
    private String preview_link;
    private String user_link;
    /**
     * The share image and text are held apart from title, so what a share shows can differ from
     * the record's own title.
     */
    private String share_img;
    private String share_content;

    public int getEx_id() {
        return ex_id;
    }

    public void setEx_id(int ex_id) {
        this.ex_id = ex_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public int getBrowse_num() {
        return browse_num;
    }

    public void setBrowse_num(int browse_num) {
        this.browse_num = browse_num;
    }

    public int getAdd_patient_num() {
        return add_patient_num;
    }

    public void setAdd_patient_num(int add_patient_num) {
        this.add_patient_num = add_patient_num;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPreview_link() {
        return preview_link;
    }

    public void setPreview_link(String preview_link) {
        this.preview_link = preview_link;
    }

    public String getUser_link() {
        return user_link;
    }

    public void setUser_link(String user_link) {
        this.user_link = user_link;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }
}
