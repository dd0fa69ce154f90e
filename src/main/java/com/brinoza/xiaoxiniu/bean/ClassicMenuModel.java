/*
 * Two-level category tree of classic formulas. An outer entry holds its name, selection state and
 * a list of child entries, and each child has its own id, name and selection flag. Selection is
 * stored per object, so keeping only one entry selected is up to the caller.
 */
package com.brinoza.xiaoxiniu.bean;

import java.util.List;

/**
 * Category of classic formulas with its sub categories.
 */
public class ClassicMenuModel {
    private String name;
    /**
     * selected (an int) and select (a boolean) are separate fields with no link between them;
     * setting one leaves the other unchanged.
     */
    private int selected;
    /**
     * Null until set; callers iterating sub categories need to handle that.
     */
    private List<ChildMenuModel> subType;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public List<ChildMenuModel> getSubType() {
        return subType;
    }

    public void setSubType(List<ChildMenuModel> subType) {
        this.subType = subType;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Sub category of classic formulas.
     */
    public static class ChildMenuModel {
        /**
         * tid is held as a String, so comparisons must use equals rather than ==.
         */
        private String tid;
        private String name;
        private boolean select;

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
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
}
