/*
 * Declares Room access to the patent medicine table: varargs insert and delete, and reads filtered
 * by status, as observable LiveData or as a plain list for background threads.
 */
package com.brinoza.xiaoxiniu.database.patentmedicine;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.brinoza.xiaoxiniu.bean.PatentMedicineDatabaseModel;

import java.util.List;

@Dao
public interface PatentMedicineDao {

    /**
     * s_mt_id is the primary key, so inserting a model whose s_mt_id is already stored replaces
     * that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPatentMedicine(PatentMedicineDatabaseModel... patentMedicineDatabaseModels);

    /**
     * Rows are matched by their primary key; a model with no stored match deletes nothing.
     */
    @Delete
    void deletePatentMedicine(PatentMedicineDatabaseModel... patentMedicineDatabaseModels);

    /**
     * Only status 1 rows are returned; LiveData re-runs the query whenever the table changes.
     */
    @Query("SELECT * FROM PATENTMEDICINEDATABASEMODEL WHERE status = 1")
    LiveData<List<PatentMedicineDatabaseModel>> getAllPatentMedicine();

    //获得所有后台用的
    @Query("SELECT * FROM PATENTMEDICINEDATABASEMODEL WHERE status = 1")
    List<PatentMedicineDatabaseModel> getAllPatentMedicineData();

    //获取所有离线数据，status的值都是0
    @Query("SELECT * FROM PATENTMEDICINEDATABASEMODEL WHERE status = 0")
    List<PatentMedicineDatabaseModel> getAllOffLineData();
}
