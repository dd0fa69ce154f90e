package com.brinoza.xiaoxiniu.bean;

import java.util.List;

/**
 * What an assistant's login returns: the doctors the assistant works for.
 */
public class AssistentLoginInfoModel {
    private List<DoctorModel> doctor;

    public List<DoctorModel> getDoctor() {
        return doctor;
    }

    public void setDoctor(List<DoctorModel> doctor) {
        this.doctor = doctor;
    }
}
