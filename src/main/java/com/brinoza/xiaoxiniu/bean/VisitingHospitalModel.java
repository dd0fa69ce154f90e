package com.brinoza.xiaoxiniu.bean;

import java.io.Serializable;

/**
 * Hospital where the doctor sees patients.
 */
public class VisitingHospitalModel implements Serializable {
    private int hospital_id;
    private String hospital;
    /** The server gives each hospital its colour; one added on the device (no colour yet) shows grey. */
    private String H_colore = "#999999";

    public int getHospital_id() {
        return hospital_id;
    }

    public void setHospital_id(int hospital_id) {
        this.hospital_id = hospital_id;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getH_colore() {
        return H_colore;
    }

    public void setH_colore(String H_colore) {
        this.H_colore = H_colore;
    }
}
