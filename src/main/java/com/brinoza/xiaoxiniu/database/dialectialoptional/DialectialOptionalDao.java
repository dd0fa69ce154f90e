/*
 * Declares the one Room query over the syndrome table, a substring search on disease that the
 * implementation binds and runs.
 */
package com.brinoza.xiaoxiniu.database.dialectialoptional;

import androidx.room.Dao;
import androidx.room.Query;

import com.brinoza.xiaoxiniu.bean.DialectialOptionalModel;

import java.util.List;

@Dao
public interface DialectialOptionalDao {

    /**
     * Rows whose disease contains the keyword anywhere.
     */
    @Query("SELECT * FROM DIALECTIALOPTIONALMODEL WHERE disease LIKE '%' || :keyword || '%'")
    List<DialectialOptionalModel> searchDialectial(String keyword);
}
