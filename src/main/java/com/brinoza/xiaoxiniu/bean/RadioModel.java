/*
 * Holds one option's title and a select flag. select starts false and changes only through
 * setSelect, and nothing here clears the flag on other options.
 */
package com.brinoza.xiaoxiniu.bean;

/**
 * Single choice option.
 */
public class RadioModel {
    private String title;
    private boolean select;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
