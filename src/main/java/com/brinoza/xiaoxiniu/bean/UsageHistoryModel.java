/*
 * Holds the reply to merging drug entries into a prescription: a tmpid, an int error_code with
 * structured error messages and error data, and the resulting Medicals list.
 */
package com.brinoza.xiaoxiniu.bean;

import java.util.List;

/**
 * Answer to merging a drug group or history into the prescription.
 */
public class UsageHistoryModel {
    private int tmpid;
    /**
     * Defaults to 0 until set; no code here decides which codes mean success.
     */
    private int error_code;
    private List<ErrorMessageModel> error_msg_new;
    /**
     * A list of int lists; the shape of each inner list is not checked. This list and
     * error_msg_new both stay null until set, so callers must guard before iterating.
     */
    private List<List<Integer>> error_data;
    private List<Medicals> medicals;

    public int getTmpid() {
        return tmpid;
    }

    public void setTmpid(int tmpid) {
        this.tmpid = tmpid;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public List<ErrorMessageModel> getError_msg_new() {
        return error_msg_new;
    }

    public void setError_msg_new(List<ErrorMessageModel> error_msg_new) {
        this.error_msg_new = error_msg_new;
    }

    public List<List<Integer>> getError_data() {
        return error_data;
    }

    public void setError_data(List<List<Integer>> error_data) {
        this.error_data = error_data;
    }

    public List<Medicals> getMedicals() {
        return medicals;
    }

    public void setMedicals(List<Medicals> medicals) {
        this.medicals = medicals;
    }
}
