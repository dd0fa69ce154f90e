package com.brinoza.xiaoxiniu.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Common phrase, or a phrase group when isParent, stored locally.
 */
@Entity
public class WordsDatabaseModel {
    /**
     * With autoGenerate, inserting a row whose wordsId is 0 lets SQLite assign the next key, while
     * a nonzero value is used as given.
     */
    @PrimaryKey(autoGenerate = true)
    private int wordsId;
    private int stype;
    private String tag;
    /**
     * id is a separate int from the local wordsId key; it has no index or unique constraint, so
     * duplicate ids can be stored.
     */
    private int id;
    private String note;
    private int uid;
    private int doctor_id;
    /**
     * isParent marks a group row versus a phrase row. Both booleans are stored as columns and
     * default to false.
     */
    private boolean isParent;
    private boolean isSelect;

    public int getWordsId() {
        return wordsId;
    }

    public void setWordsId(int wordsId) {
        this.wordsId = wordsId;
    }

    public int getStype() {
        return stype;
    }

    public void setStype(int stype) {
        this.stype = stype;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(int doctor_id) {
        this.doctor_id = doctor_id;
    }

    public boolean isParent() {
        return isParent;
    }

    public void setParent(boolean isParent) {
        this.isParent = isParent;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
