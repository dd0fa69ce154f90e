/*
 * Flat, mutable record of one search result with getters and setters only; every double starts at
 * 0.0 and every String at null. It carries both an int mt_id and a String S_mt_id, set
 * independently, so nothing here keeps them equal. Medicals declares fields of the same names for
 * mt_id, S_mt_id, unit, amount, brew, unit_price, maximum_max, routine_max and transform, while
 * the name is M_name here and name there.
 */
package com.brinoza.xiaoxiniu.bean;

/**
 * Search hit for a herb or a drug group (M_type 80/81).
 */
public class DrugSearchModel {
    private int mt_id;
    private String S_mt_id;
    private String M_name;
    /**
     * Kept as a raw int with no check against the group values; a fresh instance holds 0.
     */
    private int M_type;
    private String P_note;
    private String unit;
    private double amount;
    private String brew;
    /**
     * Binary floating point: 3 * 0.1 evaluates to 0.30000000000000004, so prices computed from
     * this are not exact decimals.
     */
    private double unit_price;
    private double maximum_max;
    private double routine_max;
    private double transform;

    public int getMt_id() {
        return mt_id;
    }

    public void setMt_id(int mt_id) {
        this.mt_id = mt_id;
    }

    public String getS_mt_id() {
        return S_mt_id;
    }

    public void setS_mt_id(String S_mt_id) {
        this.S_mt_id = S_mt_id;
    }

    public String getM_name() {
        return M_name;
    }

    public void setM_name(String M_name) {
        this.M_name = M_name;
    }

    public int getM_type() {
        return M_type;
    }

    public void setM_type(int M_type) {
        this.M_type = M_type;
    }

    public String getP_note() {
        return P_note;
    }

    public void setP_note(String P_note) {
        this.P_note = P_note;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getBrew() {
        return brew;
    }

    public void setBrew(String brew) {
        this.brew = brew;
    }

    public double getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(double unit_price) {
        this.unit_price = unit_price;
    }

    public double getMaximum_max() {
        return maximum_max;
    }

    public void setMaximum_max(double maximum_max) {
        this.maximum_max = maximum_max;
    }

    public double getRoutine_max() {
        return routine_max;
    }

    public void setRoutine_max(double routine_max) {
        this.routine_max = routine_max;
    }

    public double getTransform() {
        return transform;
    }

    public void setTransform(double transform) {
        this.transform = transform;
    }
}
