/*
 * Mutable drug line that carries every field either kind of drug may use; fields an entry does not
 * use keep their defaults of 0, 0.0, false or null. It implements Serializable with only primitive
 * and String fields, so default serialization covers every field. With no declared
 * serialVersionUID the runtime computes one from the class structure, so changing the fields
 * breaks reading instances serialized earlier.
 */
package com.brinoza.xiaoxiniu.bean;

import java.io.Serializable;

/**
 * Drug on a prescription or template, herb or patent medicine.
 */
public class Medicals implements Serializable {
    /**
     * mt_id and S_mt_id are an int and a String set independently; DrugSearchModel has a pair of
     * the same names.
     */
    private int mt_id;
    private String S_mt_id;
    private String name;
    private String brand;
    /**
     * amount and unit_price are doubles, so arithmetic on them is binary floating point: 3 * 0.1
     * gives 0.30000000000000004, not 0.3.
     */
    private double amount;
    private String unit;
    private double unit_price;
    /**
     * maximum_max and routine_max are two separate limits stored as given; nothing here compares
     * amount against either of them.
     */
    private double maximum_max;
    private double routine_max;
    private double transform;
    private String brew;
    /**
     * sign, state and rx_flag are raw int codes with no range check; each starts at 0.
     */
    private int sign;
    private int state;
    private int rx_flag;
    private String drugspec;
    /**
     * dose_unit is kept apart from unit, so the two can differ on one entry.
     */
    private String dose_unit;
    private String manufacturer;
    private String note;
    private String usage;
    private String drugusage;
    /**
     * drug_times and drug_times_name are set independently, so changing the int code leaves the
     * old name in place until setDrug_times_name runs.
     */
    private int drug_times;
    private String drug_times_name;
    /**
     * dosage is a double while days is an int, so a fractional number of days cannot be held.
     */
    private double dosage;
    private int days;
    private String abstain;
    /**
     * clash, last and select are plain flags that start false; none is derived from the other
     * fields.
     */
    private boolean clash;
    private boolean last;
    private boolean select;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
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

    public String getBrew() {
        return brew;
    }

    public void setBrew(String brew) {
        this.brew = brew;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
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

    public String getDose_unit() {
        return dose_unit;
    }

    public void setDose_unit(String dose_unit) {
        this.dose_unit = dose_unit;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public String getDrugusage() {
        return drugusage;
    }

    public void setDrugusage(String drugusage) {
        this.drugusage = drugusage;
    }

    public int getDrug_times() {
        return drug_times;
    }

    public void setDrug_times(int drug_times) {
        this.drug_times = drug_times;
    }

    public String getDrug_times_name() {
        return drug_times_name;
    }

    public void setDrug_times_name(String drug_times_name) {
        this.drug_times_name = drug_times_name;
    }

    public double getDosage() {
        return dosage;
    }

    public void setDosage(double dosage) {
        this.dosage = dosage;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getAbstain() {
        return abstain;
    }

    public void setAbstain(String abstain) {
        this.abstain = abstain;
    }

    public boolean isClash() {
        return clash;
    }

    public void setClash(boolean clash) {
        this.clash = clash;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
