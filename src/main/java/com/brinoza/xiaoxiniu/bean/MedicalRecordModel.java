/*
 * List entry holding a String mr_id, an int stype, a tag, a raw long created, two diagnosis texts
 * and a list of question and answer pairs. The class does not tie consultation to stype:
 * consultation can be set or null whatever stype holds.
 */
package com.brinoza.xiaoxiniu.bean;

import java.util.List;

/**
 * Entry of a patient's case list; stype 0 is a medical record, others a consultation sheet.
 */
public class MedicalRecordModel {
    /**
     * mr_id is a String, unlike int ids such as pid or tmpid in other classes of this package, so
     * an unset value is null rather than 0.
     */
    private String mr_id;
    private int stype;
    private String tag;
    private long created;
    private String diagnose;
    private String dialectial;
    private List<ConsultationModel> consultation;

    public String getMr_id() {
        return mr_id;
    }

    public void setMr_id(String mr_id) {
        this.mr_id = mr_id;
    }

    public int getStype() {
        return stype;
    }

    public void setStype(int stype) {
        this.stype = stype;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getDiagnose() {
        return diagnose;
    }

    public void setDiagnose(String diagnose) {
        this.diagnose = diagnose;
    }

    public String getDialectial() {
        return dialectial;
    }

    public void setDialectial(String dialectial) {
        this.dialectial = dialectial;
    }

    public List<ConsultationModel> getConsultation() {
        return consultation;
    }

    public void setConsultation(List<ConsultationModel> consultation) {
        this.consultation = consultation;
    }

    /**
     * Question and answer of a consultation sheet entry.
     */
    public static class ConsultationModel {
        /**
         * Static nested, so an entry holds no link to a MedicalRecordModel; title and data are
         * plain Strings, null until set.
         */
        private String title;
        private String data;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
