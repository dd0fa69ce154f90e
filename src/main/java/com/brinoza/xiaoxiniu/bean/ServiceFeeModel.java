/*
 * Holds two int fees and a list of RangeModel choices. The list is kept by reference and stays
 * null until setRange is called.
 */
package com.brinoza.xiaoxiniu.bean;

import java.util.List;

/**
 * Service fee and its choices.
 */
public class ServiceFeeModel {
    /**
     * service_fee is stored separately and is never computed from range.
     */
    private int service_fee;
    private int add_fee;
    private List<RangeModel> range;

    public int getService_fee() {
        return service_fee;
    }

    public void setService_fee(int service_fee) {
        this.service_fee = service_fee;
    }

    public int getAdd_fee() {
        return add_fee;
    }

    public void setAdd_fee(int add_fee) {
        this.add_fee = add_fee;
    }

    public List<RangeModel> getRange() {
        return range;
    }

    public void setRange(List<RangeModel> range) {
        this.range = range;
    }
}
