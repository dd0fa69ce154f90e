/*
 * Describes one prescription within a patient record: its id, creation value, progress state,
 * usage text, drug count and list, two change strings, and a select flag. It is a plain holder
 * with no derived values.
 */
package com.brinoza.xiaoxiniu.bean;

import java.util.List;

/**
 * Prescription used in a patient management record.
 */
public class UsageRecordModel {
    private String pn_id;
    /**
     * created is a long, so values beyond the int range fit; no unit or time zone is applied here.
     */
    private long created;
    private int progress_state;
    private String drug_usage;
    /**
     * medication_count is stored separately and is not recomputed from the medication list, so the
     * two can differ if only one is updated.
     */
    private int medication_count;
    /**
     * Null until setMedication runs; the getter returns the stored list itself.
     */
    private List<Medicals> medication;
    /**
     * medication_reduce and medication_add are free Strings, not lists, so any splitting or
     * parsing is left to callers.
     */
    private String medication_reduce;
    private String medication_add;
    /**
     * select is a plain boolean that starts false and is tied to no other field, so toggling it
     * leaves the record data unchanged.
     */
    private boolean select;

    public String getPn_id() {
        return pn_id;
    }

    public void setPn_id(String pn_id) {
        this.pn_id = pn_id;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public int getProgress_state() {
        return progress_state;
    }

    public void setProgress_state(int progress_state) {
        this.progress_state = progress_state;
    }

    public String getDrug_usage() {
        return drug_usage;
    }

    public void setDrug_usage(String drug_usage) {
        this.drug_usage = drug_usage;
    }

    public int getMedication_count() {
        return medication_count;
    }

    public void setMedication_count(int medication_count) {
        this.medication_count = medication_count;
    }

    public List<Medicals> getMedication() {
        return medication;
    }

    public void setMedication(List<Medicals> medication) {
        this.medication = medication;
    }

    public String getMedication_reduce() {
        return medication_reduce;
    }

    public void setMedication_reduce(String medication_reduce) {
        this.medication_reduce = medication_reduce;
    }

    public String getMedication_add() {
        return medication_add;
    }

    public void setMedication_add(String medication_add) {
        this.medication_add = medication_add;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
