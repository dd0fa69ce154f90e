/*
 * Holds everything on a doctor's public page as nested beans: introduction text, speciality tags,
 * schedule, cases and reviews. The outer class and its three nested classes implement
 * Serializable, so the whole tree can go into an Intent or Bundle. Java serialization also
 * requires every object in the lists to be serializable, including the RecordDetailModel,
 * TagsFilterModel and EvaluateModel elements. Otherwise writing fails with
 * NotSerializableException.
 */
package com.brinoza.xiaoxiniu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Doctor's public page: introduction, specialities, visiting schedule, cases and reviews.
 */
public class DoctorInfoModel implements Serializable {
    private String desc;
    private List<String> disease_tag;
    /**
     * Each section is a separate object that can be null until set; callers need to check each one
     * before reading inside it.
     */
    private ScheduleModel schedule;
    private ConsiliaModel consilia;
    private AppraiseModel appraise;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<String> getDisease_tag() {
        return disease_tag;
    }

    public void setDisease_tag(List<String> disease_tag) {
        this.disease_tag = disease_tag;
    }

    public ScheduleModel getSchedule() {
        return schedule;
    }

    public void setSchedule(ScheduleModel schedule) {
        this.schedule = schedule;
    }

    public ConsiliaModel getConsilia() {
        return consilia;
    }

    public void setConsilia(ConsiliaModel consilia) {
        this.consilia = consilia;
    }

    public AppraiseModel getAppraise() {
        return appraise;
    }

    public void setAppraise(AppraiseModel appraise) {
        this.appraise = appraise;
    }

    /**
     * Visiting schedule; state 0 means none set.
     */
    public static class ScheduleModel implements Serializable {
        private int state;
        /**
         * A list of Integer, so elements are boxed and may be null; unboxing a null element throws
         * NullPointerException.
         */
        private List<Integer> doctor_schedule;
        private List<VisitingHospitalModel> visiting_hospital;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public List<Integer> getDoctor_schedule() {
            return doctor_schedule;
        }

        public void setDoctor_schedule(List<Integer> doctor_schedule) {
            this.doctor_schedule = doctor_schedule;
        }

        public List<VisitingHospitalModel> getVisiting_hospital() {
            return visiting_hospital;
        }

        public void setVisiting_hospital(List<VisitingHospitalModel> visiting_hospital) {
            this.visiting_hospital = visiting_hospital;
        }
    }

    /**
     * First cases shown on the doctor's page and how many there are.
     */
    public static class ConsiliaModel implements Serializable {
        /**
         * The total is sent separately from list. It can be larger than list.size(), and the code
         * does not make the two agree.
         */
        private int consilia_count;
        private List<RecordDetailModel> list;
        /**
         * Tags are held next to the cases but are not linked to any case in this class.
         */
        private List<TagsFilterModel> tags;

        public int getConsilia_count() {
            return consilia_count;
        }

        public void setConsilia_count(int consilia_count) {
            this.consilia_count = consilia_count;
        }

        public List<RecordDetailModel> getList() {
            return list;
        }

        public void setList(List<RecordDetailModel> list) {
            this.list = list;
        }

        public List<TagsFilterModel> getTags() {
            return tags;
        }

        public void setTags(List<TagsFilterModel> tags) {
            this.tags = tags;
        }
    }

    /**
     * First reviews shown on the doctor's page and how many there are.
     */
    public static class AppraiseModel implements Serializable {
        /**
         * As with consilia_count, the total can exceed the number of reviews in list, and nothing
         * here keeps them equal.
         */
        private int appraise_count;
        private List<EvaluateModel> list;

        public int getAppraise_count() {
            return appraise_count;
        }

        public void setAppraise_count(int appraise_count) {
            this.appraise_count = appraise_count;
        }

        public List<EvaluateModel> getList() {
            return list;
        }

        public void setList(List<EvaluateModel> list) {
            this.list = list;
        }
    }
}
