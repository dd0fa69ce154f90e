package com.brinoza.xiaoxiniu.bean;

import java.util.List;

/**
 * Drug list re-checked for another dosage form or pharmacy.
 */
public class ChangeDrugTypeModel {
    private List<Medicals> medicals;

    public List<Medicals> getMedicals() {
        return medicals;
    }

    public void setMedicals(List<Medicals> medicals) {
        this.medicals = medicals;
    }
}
