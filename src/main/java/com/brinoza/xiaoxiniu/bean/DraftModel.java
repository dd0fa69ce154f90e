/*
 * Mutable holder with only the implicit no-argument constructor, so the ints and the long start at
 * 0 and the two Strings at null until a setter runs; no setter checks its input.
 */
package com.brinoza.xiaoxiniu.bean;

/**
 * Saved prescription draft.
 */
public class DraftModel {
    private int tmpid;
    private int state;
    private String nickname;
    private String diagnose;
    /**
     * Stored exactly as given; the class never derives it from the other fields or from the clock.
     */
    private long updated;

    public int getTmpid() {
        return tmpid;
    }

    public void setTmpid(int tmpid) {
        this.tmpid = tmpid;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDiagnose() {
        return diagnose;
    }

    public void setDiagnose(String diagnose) {
        this.diagnose = diagnose;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }
}
