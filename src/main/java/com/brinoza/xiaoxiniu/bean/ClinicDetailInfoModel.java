/*
 * Holds one clinic session with its clinic, room and title strings, plus a nested list of booked
 * patients. Both levels are plain mutable holders with getters and setters and no logic. The
 * patient list is whatever is set, possibly null or empty, and this class never sorts or filters
 * it.
 */
package com.brinoza.xiaoxiniu.bean;

import java.util.List;

/**
 * One clinic session and the patients booked on it.
 */
public class ClinicDetailInfoModel {
    private String clinic_name;
    private String room_name;
    private String title;
    /**
     * Null until set; an empty list and a null list are both possible and are not told apart here.
     */
    private List<PatientModel> patient;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<PatientModel> getPatient() {
        return patient;
    }

    public void setPatient(List<PatientModel> patient) {
        this.patient = patient;
    }

    /**
     * Patient booked on a clinic session.
     */
    public static class PatientModel {
        private String avatar;
        private String nickname;
        private String sex;
        private String age;
        /**
         * Kept as raw text; this class gives its values no meaning.
         */
        private String see_doctor;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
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

        public String getSee_doctor() {
            return see_doctor;
        }

        public void setSee_doctor(String see_doctor) {
            this.see_doctor = see_doctor;
        }
    }
}
