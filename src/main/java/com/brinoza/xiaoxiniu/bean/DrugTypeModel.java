/*
 * Holds one dosage form's code and name, its list of Supplier entries and a selection flag. The
 * two-argument constructor fills only state and stateName, so supply stays null and select stays
 * false until their setters run.
 */
package com.brinoza.xiaoxiniu.bean;

import java.util.List;

/**
 * Dosage form (state) with its pharmacies.
 */
public class DrugTypeModel {
    private int state;
    private String stateName;
    private List<Supplier> supply;
    /**
     * Starts false with either constructor; only setSelect changes it.
     */
    private boolean select;

    public DrugTypeModel() {
    }

    public DrugTypeModel(int state, String stateName) {
        this.state = state;
        this.stateName = stateName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public List<Supplier> getSupply() {
        return supply;
    }

    public void setSupply(List<Supplier> supply) {
        this.supply = supply;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
