/*
 * Holds one answer as flat fields: an error code and message plus several int identifiers and a
 * count, each stored and returned unchanged.
 */
package com.brinoza.xiaoxiniu.bean;

/**
 * Answer to reusing an earlier prescription.
 */
public class ReuseDrugModel {
    /**
     * error_code and error_msg sit beside the other fields. Nothing here says which fields are
     * filled when an error is reported, and every int defaults to zero.
     */
    private int error_code;
    private String error_msg;
    private int tmpid;
    private int medicalFlag;
    private int consultation_id;
    /**
     * pid is an int here, while TempPrescribingModel stores its pid as a String, so moving the
     * value between them needs a conversion.
     */
    private int pid;
    private int supplyId;
    private int totle_num;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public int getTmpid() {
        return tmpid;
    }

    public void setTmpid(int tmpid) {
        this.tmpid = tmpid;
    }

    public int getMedicalFlag() {
        return medicalFlag;
    }

    public void setMedicalFlag(int medicalFlag) {
        this.medicalFlag = medicalFlag;
    }

    public int getConsultation_id() {
        return consultation_id;
    }

    public void setConsultation_id(int consultation_id) {
        this.consultation_id = consultation_id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getSupplyId() {
        return supplyId;
    }

    public void setSupplyId(int supplyId) {
        this.supplyId = supplyId;
    }

    public int getTotle_num() {
        return totle_num;
    }

    public void setTotle_num(int totle_num) {
        this.totle_num = totle_num;
    }
}
