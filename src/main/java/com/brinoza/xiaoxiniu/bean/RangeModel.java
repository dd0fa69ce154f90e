/*
 * Holds one named choice with two int values, value and proportion, stored independently and
 * returned as set. TempPrescribingModel and ServiceFeeModel both keep lists of these.
 */
package com.brinoza.xiaoxiniu.bean;

/**
 * Choice of the service fee.
 */
public class RangeModel {
    private String name;
    private int value;
    private int proportion;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getProportion() {
        return proportion;
    }

    public void setProportion(int proportion) {
        this.proportion = proportion;
    }
}
