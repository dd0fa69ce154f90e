/*
 * Room entity for one patent medicine of the locally stored catalogue, keyed by s_mt_id. No table
 * name is given, so Room names the table after the class and the columns after the fields;
 * renaming the class or a field changes the stored schema. Accessors are plain, and nothing is
 * checked beyond the key.
 */
package com.brinoza.xiaoxiniu.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Patent medicine of the offline catalogue, stored locally.
 */
@Entity
public class PatentMedicineDatabaseModel {
    /**
     * Not the key, so two rows may share the same mt_id; only s_mt_id must be unique.
     */
    private int mt_id;
    @PrimaryKey
    @NonNull
    private String s_mt_id;
    private String m_name;
    private String brand;
    private int rx_flag;
    private String drugspec;
    private String unit;
    private String dose_unit;
    private double unit_price;
    private String note;
    /**
     * Stored as an int, while PatentDrugModel holds the field of the same name as a double.
     */
    private int maximum_max;
    private String manufacturer;
    private String pinyin;
    /**
     * Int code kept as given; this entity has it, but PatentDrugModel does not.
     */
    private int status;

    public int getMt_id() {
        return mt_id;
    }

    public void setMt_id(int mt_id) {
        this.mt_id = mt_id;
    }

    public String getS_mt_id() {
        return s_mt_id;
    }

    public void setS_mt_id(String s_mt_id) {
        this.s_mt_id = s_mt_id;
    }

    public String getM_name() {
        return m_name;
    }

    public void setM_name(String m_name) {
        this.m_name = m_name;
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

    public int getMaximum_max() {
        return maximum_max;
    }

    public void setMaximum_max(int maximum_max) {
        this.maximum_max = maximum_max;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
