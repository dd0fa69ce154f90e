/*
 * Groups two independent lists of DrugTypeModel, each null until set. The getters return the
 * stored list itself, so a select flag changed on an element is seen through this object too.
 */
package com.brinoza.xiaoxiniu.bean;

import java.util.List;

/**
 * Dosage forms of the platform pharmacies and of the doctor's institution.
 */
public class InstitutionDrugTypeModel {
    private List<DrugTypeModel> zhiliao_supply;
    private List<DrugTypeModel> mechanism_supply;

    public List<DrugTypeModel> getZhiliao_supply() {
        return zhiliao_supply;
    }

    public void setZhiliao_supply(List<DrugTypeModel> zhiliao_supply) {
        this.zhiliao_supply = zhiliao_supply;
    }

    public List<DrugTypeModel> getMechanism_supply() {
        return mechanism_supply;
    }

    public void setMechanism_supply(List<DrugTypeModel> mechanism_supply) {
        this.mechanism_supply = mechanism_supply;
    }
}
