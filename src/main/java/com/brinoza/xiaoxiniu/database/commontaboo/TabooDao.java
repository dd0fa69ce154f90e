/*
 * Declares data access for the taboo table: a varargs insert that replaces on a key clash, a
 * varargs delete matched by primary key, and two reads of all rows, one observable as LiveData and
 * one returning the list directly.
 */
package com.brinoza.xiaoxiniu.database.commontaboo;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.brinoza.xiaoxiniu.bean.CommonTabooModel;

import java.util.List;

@Dao
public interface TabooDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCommonTaboo(CommonTabooModel... commonTabooModels);

    @Delete
    void deleteCommonTaboo(CommonTabooModel... commonTabooModels);

    @Query("SELECT * FROM commontaboomodel")
    LiveData<List<CommonTabooModel>> getAllCommonTaboo();

    //获得所有后台用的
    @Query("SELECT * FROM commontaboomodel")
    List<CommonTabooModel> getAllCommonTabooData();
}
