/*
 * Stores an openId and two time values as Strings. Since nowTime and endTime are not parsed here,
 * any comparison between them is left to callers, and a malformed value passes through unchanged.
 */
package com.brinoza.xiaoxiniu.bean;

/**
 * Signing certificate state of the doctor.
 */
public class YwxUserInfoModel {
    private String openId;
    private String nowTime;
    private String endTime;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNowTime() {
        return nowTime;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
