/*
 * Room entity for one patient kept locally, keyed by the int pid. No names are given, so the table
 * and column names follow the class and field names. Accessors are plain and do no checks.
 */
package com.brinoza.xiaoxiniu.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Patient stored locally for the contact list.
 */
@Entity
public class PatientDatabaseModel {
    @PrimaryKey
    private int pid;
    private String name;
    private String alias;
    /**
     * An int here, while OrderDetailModel and PhoneStayModel keep gender as a string.
     */
    private int sex;
    private String age;
    private String mobile;
    private String avatar;
    private String fTime;
    private String im_token;

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFTime() {
        return fTime;
    }

    public void setFTime(String fTime) {
        this.fTime = fTime;
    }

    public String getIm_token() {
        return im_token;
    }

    public void setIm_token(String im_token) {
        this.im_token = im_token;
    }
}
