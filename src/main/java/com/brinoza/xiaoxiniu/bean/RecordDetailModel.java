/*
 * Holds one record with its text, images, tags and a nested prescription that stays null until
 * set, and acts as an IndexBean through a single baseIndexTag string. setBaseIndexTag writes that
 * string, and both getBaseIndexTag and getIndexTarget read it, so one stored value answers both.
 * The class, its nested PrescriptionModel and RecordTagModel all implement Serializable, so they
 * can be written with Java serialization together. For that to succeed, the list element types
 * must also be serializable at runtime.
 */
package com.brinoza.xiaoxiniu.bean;

import com.gyy.common.indexbar.bean.IndexBean;

import java.io.Serializable;
import java.util.List;

/**
 * Patient management record or diagnosis case.
 */
public class RecordDetailModel implements Serializable, IndexBean {
    /**
     * C_id starts with a capital letter and its setter parameter shares that name, so the setter
     * needs this.C_id to reach the field.
     */
    private int C_id;
    private String pn_id;
    private String title;
    private String content;
    private long created;
    /**
     * note_imgs and tags are kept by reference: the setter stores the caller's list and the getter
     * returns that same list. Both are null until set.
     */
    private List<UploadModel> note_imgs;
    private List<RecordTagModel> tags;
    private PrescriptionModel prescription;
    /**
     * No other member writes this field, so it stays null until setBaseIndexTag is called.
     */
    private String baseIndexTag;

    public int getC_id() {
        return C_id;
    }

    public void setC_id(int C_id) {
        this.C_id = C_id;
    }

    public String getPn_id() {
        return pn_id;
    }

    public void setPn_id(String pn_id) {
        this.pn_id = pn_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public List<UploadModel> getNote_imgs() {
        return note_imgs;
    }

    public void setNote_imgs(List<UploadModel> note_imgs) {
        this.note_imgs = note_imgs;
    }

    public List<RecordTagModel> getTags() {
        return tags;
    }

    public void setTags(List<RecordTagModel> tags) {
        this.tags = tags;
    }

    public PrescriptionModel getPrescription() {
        return prescription;
    }

    public void setPrescription(PrescriptionModel prescription) {
        this.prescription = prescription;
    }

    @Override
    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }

    /**
     * Prescription attached to a management record.
     */
    public static class PrescriptionModel implements Serializable {
        private int prescription_id;
        private int progress_state;
        private String drug_usage;
        /**
         * medication_count is stored separately from the medication list and is not derived from
         * its size, so the two can differ.
         */
        private int medication_count;
        private List<Medicals> medication;
        /**
         * medication_reduce and medication_add are plain strings, not lists, held beside the
         * medication list without any parsing.
         */
        private String medication_reduce;
        private String medication_add;

        public int getPrescription_id() {
            return prescription_id;
        }

        public void setPrescription_id(int prescription_id) {
            this.prescription_id = prescription_id;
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
    }

    @Override
    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    /**
     * Returns the same field as getBaseIndexTag, so changing the tag changes the index target too.
     */
    @Override
    public String getIndexTarget() {
        return baseIndexTag;
    }
}
