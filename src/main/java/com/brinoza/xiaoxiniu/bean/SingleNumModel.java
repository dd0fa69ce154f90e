/*
 * Holds an int amount and a String unit, set independently. Nothing checks that amount is positive
 * or that unit is present.
 */
package com.brinoza.xiaoxiniu.bean;

/**
 * Single dose and its unit.
 */
public class SingleNumModel {
    private int amount;
    private String unit;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
