/*
 * Groups the clinic sessions shown under one title. Each ClinicInfoModel entry holds a scheduling
 * id, clinic and room names, an opening time and a patient number. Both classes only store and
 * return values.
 */
package com.brinoza.xiaoxiniu.bean;

import java.util.List;

/**
 * Clinic sessions of a day.
 */
public class VisitListModel {
    private String title;
    /**
     * List of sessions for this title. It is returned as the stored reference and is null until
     * set, so callers iterating it must check for null first.
     */
    private List<ClinicInfoModel> clinic_info;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ClinicInfoModel> getClinic_info() {
        return clinic_info;
    }

    public void setClinic_info(List<ClinicInfoModel> clinic_info) {
        this.clinic_info = clinic_info;
    }

    /**
     * Clinic session.
     */
    public static class ClinicInfoModel {
        /**
         * scheduling_id is an int that defaults to 0 until set; nothing here makes it unique
         * within the list.
         */
        private int scheduling_id;
        private String clinic_name;
        private String room_name;
        /**
         * open_time is a String; no time parsing or ordering of sessions happens here.
         */
        private String open_time;
        /**
         * patient_sum is a stored number, not counted from any patient list in this class.
         */
        private int patient_sum;

        public int getScheduling_id() {
            return scheduling_id;
        }

        public void setScheduling_id(int scheduling_id) {
            this.scheduling_id = scheduling_id;
        }

        public String getClinic_name() {
            return clinic_name;
        }

        public void setClinic_name(String clinic_name) {
            this.clinic_name = clinic_name;
        }

        public String getRoom_name() {
            return room_name;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
        }

        public String getOpen_time() {
            return open_time;
        }

        public void setOpen_time(String open_time) {
            this.open_time = open_time;
        }

        public int getPatient_sum() {
            return patient_sum;
        }

        public void setPatient_sum(int patient_sum) {
            this.patient_sum = patient_sum;
        }
    }
}
