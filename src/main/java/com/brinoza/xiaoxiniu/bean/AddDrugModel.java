package com.brinoza.xiaoxiniu.bean;

/**
 * Answer to adding or updating a drug on the temporary prescription: error_code 0 means added and tmpid is the prescription it went to.
 */
public class AddDrugModel {
    private int error_code;
    private String error_msg;
    private int tmpid;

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
}
