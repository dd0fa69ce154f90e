/*
 * Holds one tag's id, name and select flag, each read and written as is. select starts false, and
 * only setSelect changes it.
 */
package com.brinoza.xiaoxiniu.bean;

import java.io.Serializable;

/**
 * Tag of a record; a new tag has tag_id 0 until saved.
 */
public class RecordTagModel implements Serializable {
    private int tag_id;
    private String name;
    private boolean select;

    public int getTag_id() {
        return tag_id;
    }

    public void setTag_id(int tag_id) {
        this.tag_id = tag_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
