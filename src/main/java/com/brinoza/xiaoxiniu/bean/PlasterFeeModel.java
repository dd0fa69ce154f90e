/*
 * Three independent int values, each stored and returned as given by plain accessors.
 */
package com.brinoza.xiaoxiniu.bean;

/**
 * Making fee and expected output of a paste or pill prescription.
 */
public class PlasterFeeModel {
    /**
     * quality_min and quality_max are separate fields, and nothing here checks that the minimum
     * does not exceed the maximum. Both are zero until set.
     */
    private int quality_min;
    private int quality_max;
    private int plaster_fee;

    public int getQuality_min() {
        return quality_min;
    }

    public void setQuality_min(int quality_min) {
        this.quality_min = quality_min;
    }

    public int getQuality_max() {
        return quality_max;
    }

    public void setQuality_max(int quality_max) {
        this.quality_max = quality_max;
    }

    public int getPlaster_fee() {
        return plaster_fee;
    }

    public void setPlaster_fee(int plaster_fee) {
        this.plaster_fee = plaster_fee;
    }
}
