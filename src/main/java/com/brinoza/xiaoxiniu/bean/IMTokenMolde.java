/*
 * Three String values held behind plain getters and setters; each stays null until set, and none
 * is checked or altered on the way in or out.
 */
package com.brinoza.xiaoxiniu.bean;

/**
 * Signature values sent along with a chat message.
 */
public class IMTokenMolde {
    private String k;
    private String t;
    private String uid;

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
