/*
 * Holds a day-part name together with a hospital id, both stored as given with no checks.
 */
package com.brinoza.xiaoxiniu.bean;

/**
 * Day part of the visiting schedule.
 */
public class WorkTimeModel {
    private String name;
    /**
     * Defaults to 0 until setHospitalId runs.
     */
    private int hospitalId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }
}
