/*
 * Holds one tag filter's id, name and count with three boolean flags, all read and written through
 * plain accessors.
 */
package com.brinoza.xiaoxiniu.bean;

import java.io.Serializable;

/**
 * Tag filter with its record count.
 */
public class TagsFilterModel implements Serializable {
    /**
     * tag_id is an int, as in RecordTagModel, which also carries a name and select flag but no
     * count.
     */
    private int tag_id;
    private String name;
    /**
     * count is stored as given and is not recomputed from any record list.
     */
    private int count;
    /**
     * moreBtn, moreOpen and select are independent booleans that start false, and setting one
     * never changes another.
     */
    private boolean moreBtn;
    private boolean moreOpen;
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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isMoreBtn() {
        return moreBtn;
    }

    public void setMoreBtn(boolean moreBtn) {
        this.moreBtn = moreBtn;
    }

    public boolean isMoreOpen() {
        return moreOpen;
    }

    public void setMoreOpen(boolean moreOpen) {
        this.moreOpen = moreOpen;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
