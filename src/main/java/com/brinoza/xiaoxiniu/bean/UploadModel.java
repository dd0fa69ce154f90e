/*
 * Pairs an image id with its URL. Both fields are Strings, so default Java serialization can write
 * the whole object out.
 */
package com.brinoza.xiaoxiniu.bean;

import java.io.Serializable;

/**
 * Uploaded image.
 */
public class UploadModel implements Serializable {
    private String img_id;
    private String img_url;

    public UploadModel() {
    }

    /**
     * Sets only the URL; img_id stays null until setImg_id runs.
     */
    public UploadModel(String img_url) {
        this.img_url = img_url;
    }

    public String getImg_id() {
        return img_id;
    }

    public void setImg_id(String img_id) {
        this.img_id = img_id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
