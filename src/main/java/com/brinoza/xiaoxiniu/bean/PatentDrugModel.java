/*
 * Mutable holder for one patent medicine in a searchable list, implementing IndexBean so an index
 * bar can group it. The bar's group tag is stored through setBaseIndexTag and read back through
 * getBaseIndexTag. getIndexTarget supplies the text to group by: the pinyin when present,
 * otherwise the medicine name. The other fields are plain accessors with no checks.
 */
package com.brinoza.xiaoxiniu.bean;

import com.gyy.common.indexbar.bean.IndexBean;

/**
 * Patent medicine in the search list.
 */
public class PatentDrugModel implements IndexBean {
    /**
     * The index bar's group letter.
     */
    private String baseIndexTag;
    /**
     * mt_id is an int, and S_mt_id is a separate String; neither is derived from the other.
     */
    private int mt_id;
    private String S_mt_id;
    private String M_name;
    private String brand;
    private int rx_flag;
    private String drugspec;
    private String unit;
    private String dose_unit;
    /**
     * Price as a double; no rounding is done here.
     */
    private double unit_price;
    private String note;
    /**
     * A double here, whereas PatentMedicineDatabaseModel keeps maximum_max as an int.
     */
    private double maximum_max;
    private String manufacturer;
    /**
     * Only written from outside; within this class it is read only by getIndexTarget.
     */
    private String pinyin;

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

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public int getRx_flag() {
        return rx_flag;
    }

    public void setRx_flag(int rx_flag) {
        this.rx_flag = rx_flag;
    }

    public String getDrugspec() {
        return drugspec;
    }

    public void setDrugspec(String drugspec) {
        this.drugspec = drugspec;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDose_unit() {
        return dose_unit;
    }

    public void setDose_unit(String dose_unit) {
        this.dose_unit = dose_unit;
    }

    public double getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(double unit_price) {
        this.unit_price = unit_price;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public double getMaximum_max() {
        return maximum_max;
    }

    public void setMaximum_max(double maximum_max) {
        this.maximum_max = maximum_max;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @Override
    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }

    @Override
    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    @Override
    public String getIndexTarget() {
        // Example: pinyin "abc" returns "abc"; a null or empty pinyin returns M_name, which may
        // itself be null if it was never set.
        return pinyin != null && !pinyin.isEmpty() ? pinyin : M_name;
    }
}
