/*
 * Declares the Room queries over the patient table: varargs insert, delete and update, every row
 * as observable LiveData or as a plain list, a keyword search and a lookup by pid. Insert replaces
 * a row whose key is already stored.
 */
package com.brinoza.xiaoxiniu.database.contact;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.brinoza.xiaoxiniu.bean.PatientDatabaseModel;

import java.util.List;

@Dao
public interface PatientInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPatient(PatientDatabaseModel... profiles);

    @Delete
    void deletePatient(PatientDatabaseModel... profiles);

    @Update
    void updatePatient(PatientDatabaseModel... profiles);

    @Query("SELECT * FROM PATIENTDATABASEMODEL")
    LiveData<List<PatientDatabaseModel>> getAllPatient();

    @Query("SELECT * FROM PATIENTDATABASEMODEL")
    List<PatientDatabaseModel> getAllPatientData();

    /**
     * Name and alias match the keyword anywhere, but mobile only as a prefix: keyword 138 finds
     * 13800000000, not 01380.
     */
    @Query("SELECT * FROM PATIENTDATABASEMODEL WHERE name LIKE '%' || :keyword || '%' OR alias LIKE '%' || :keyword || '%' OR mobile LIKE :keyword || '%'")
    List<PatientDatabaseModel> searchPatient(String keyword);

    @Query("SELECT * FROM PATIENTDATABASEMODEL WHERE pid = :pid")
    PatientDatabaseModel searchPatientByPid(int pid);
}
