/*
 * Plain container for four option lists, each null until set. Getters return the very List
 * instance the setter stored, so a caller that edits a returned list changes this object.
 * Frequencies carry an int id with their name, while the other three lists hold bare strings.
 */
package com.brinoza.xiaoxiniu.bean;

import java.util.List;

/**
 * Options for how a drug is taken: brew methods, usage methods, frequencies and taboos.
 */
public class DrugParamModel {
    private List<String> brew;
    private List<String> drugMethod;
    private List<DrugTimesModel> drugTimes;
    private List<String> taboo;

    public List<String> getBrew() {
        return brew;
    }

    public void setBrew(List<String> brew) {
        this.brew = brew;
    }

    public List<String> getDrugMethod() {
        return drugMethod;
    }

    public void setDrugMethod(List<String> drugMethod) {
        this.drugMethod = drugMethod;
    }

    public List<DrugTimesModel> getDrugTimes() {
        return drugTimes;
    }

    public void setDrugTimes(List<DrugTimesModel> drugTimes) {
        this.drugTimes = drugTimes;
    }

    public List<String> getTaboo() {
        return taboo;
    }

    public void setTaboo(List<String> taboo) {
        this.taboo = taboo;
    }

    /**
     * Frequency option; id 99 is the free text one.
     */
    public static class DrugTimesModel {
        /**
         * Being a static nested class, a frequency option holds no link to a DrugParamModel and
         * can be built on its own; id is 0 until set.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
