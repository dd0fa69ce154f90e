/*
 * Room table row for one saved taboo text. Room fills tabooId on insert, and da_id and abstain are
 * fixed by the constructor.
 */
package com.brinoza.xiaoxiniu.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Taboo text the doctor saved for reuse, stored locally.
 */
@Entity
public class CommonTabooModel {
    /**
     * With autoGenerate, a new object holds 0 here, which Room treats as unset, and the real id is
     * assigned on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int tabooId;
    private int da_id;
    private String abstain;

    /**
     * The only constructor leaves the id out, so the database assigns it; da_id and abstain have
     * no setters and cannot change afterwards.
     */
    public CommonTabooModel(String abstain, int da_id) {
        this.abstain = abstain;
        this.da_id = da_id;
    }

    public int getTabooId() {
        return tabooId;
    }

    public void setTabooId(int tabooId) {
        this.tabooId = tabooId;
    }

    public int getDa_id() {
        return da_id;
    }

    public String getAbstain() {
        return abstain;
    }
}
