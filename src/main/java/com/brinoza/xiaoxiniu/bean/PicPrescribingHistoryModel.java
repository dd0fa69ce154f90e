/*
 * Carries one earlier photographed prescription as plain fields. Getters return each value as
 * stored and setters overwrite it with no checks, so unset strings stay null and numbers stay
 * zero.
 */
package com.brinoza.xiaoxiniu.bean;

/**
 * Earlier photographed prescription.
 */
public class PicPrescribingHistoryModel {
    private String photo_order_id;
    private String name;
    /**
     * status and status_name are set independently, and nothing here keeps the text in step with
     * the number.
     */
    private int status;
    private String status_name;
    private long created;

    public String getPhoto_order_id() {
        return photo_order_id;
    }

    public void setPhoto_order_id(String photo_order_id) {
        this.photo_order_id = photo_order_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }
}
