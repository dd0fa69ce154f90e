/*
 * Holds one reply's text and creation value, set either at once through the two-argument
 * constructor or field by field through the setters.
 */
package com.brinoza.xiaoxiniu.bean;

import java.io.Serializable;

/**
 * Doctor's reply to a review; created is in seconds.
 */
public class ReplayModel implements Serializable {
    private String content;
    private int created;

    /**
     * Leaves content null and created zero until the setters run.
     */
    public ReplayModel() {
    }

    public ReplayModel(String content, int created) {
        this.content = content;
        this.created = created;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }
}
