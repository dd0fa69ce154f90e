/*
 * Mutable holder for one auxiliary material of a supplier, with a getter and setter per field and
 * no validation.
 */
package com.brinoza.xiaoxiniu.bean;

/**
 * Auxiliary material of a supplier (honey, sugar and the like); value is the amount chosen.
 */
public class AuxiliaryModel {
    private String aux_id;
    private String name;
    private String unit;
    /**
     * The upper limit arrives as text, while the chosen amount is an int. Comparing them needs max
     * parsed first, and setValue does no such check against it.
     */
    private String max;
    /**
     * Defaults to 0 until set, so a fresh object reads as nothing chosen.
     */
    private int value;

    public String getAux_id() {
        return aux_id;
    }

    public void setAux_id(String aux_id) {
        this.aux_id = aux_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
