/*
 * Two-level list: a titled group holding disease items, each with a name and its own selection
 * flag.
 */
package com.brinoza.xiaoxiniu.bean;

import java.util.List;

/**
 * Group of diseases a doctor can mark as speciality.
 */
public class DiseaseListModel {
    private String title;
    private List<DiseaseItemModel> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<DiseaseItemModel> getList() {
        return list;
    }

    public void setList(List<DiseaseItemModel> list) {
        this.list = list;
    }

    /**
     * Disease of a speciality group.
     */
    public static class DiseaseItemModel {
        private String name;
        /**
         * Selection lives on each item; nothing here limits how many items in a group are
         * selected.
         */
        private boolean select;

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
