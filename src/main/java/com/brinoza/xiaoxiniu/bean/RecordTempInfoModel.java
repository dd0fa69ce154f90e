package com.brinoza.xiaoxiniu.bean;

/**
 * Temporary prescription made from a template.
 */
public class RecordTempInfoModel {
    private int tmpid;

    public int getTmpid() {
        return tmpid;
    }

    public void setTmpid(int tmpid) {
        this.tmpid = tmpid;
    }
}
