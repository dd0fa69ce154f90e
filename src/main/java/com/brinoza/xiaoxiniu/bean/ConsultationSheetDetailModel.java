/*
 * Mutable holder for one patient's consultation sheet: patient name, sex and age, an update time,
 * and the list of question-and-answer entries, with a getter and setter each.
 */
package com.brinoza.xiaoxiniu.bean;

import java.util.List;

/**
 * A patient's filled consultation sheet.
 */
public class ConsultationSheetDetailModel {
    private String name;
    private String sex;
    private String age;
    /**
     * A long, unlike the int created time in ArticleRecordModel, so callers must not mix the two
     * types.
     */
    private long updated;
    /**
     * Order is kept as set; each entry pairs a question with its answer.
     */
    private List<AskedContentModel> consultation;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public List<AskedContentModel> getConsultation() {
        return consultation;
    }

    public void setConsultation(List<AskedContentModel> consultation) {
        this.consultation = consultation;
    }
}
