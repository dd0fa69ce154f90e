/*
 * Room table of syndrome names; the name itself is the key.
 */
package com.brinoza.xiaoxiniu.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Syndrome name offered while typing the differentiation.
 */
@Entity
public class DialectialOptionalModel {
    /**
     * As the primary key, disease lets Room keep at most one row per name. Its initial value keeps
     * it non-null before a name is set.
     */
    @PrimaryKey
    @NonNull
    private String disease = "";

    @NonNull
    public String getDisease() {
        return disease;
    }

    public void setDisease(@NonNull String disease) {
        this.disease = disease;
    }
}
