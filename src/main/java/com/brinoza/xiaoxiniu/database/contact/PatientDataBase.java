package com.brinoza.xiaoxiniu.database.contact;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.bean.PatientDatabaseModel;

/**
 * The signed-in doctor's patients, one database file per user.
 */
@Database(entities = {PatientDatabaseModel.class}, version = 1, exportSchema = false)
public abstract class PatientDataBase extends RoomDatabase {
    private static volatile PatientDataBase instance;

    public static synchronized PatientDataBase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), PatientDataBase.class,
                    User.getInstance().getPatientDataBaseName()).build();
        }
        return instance;
    }

    // Closes and drops the reference; the next getInstance opens the current user's file.
    public static synchronized void clearInstance() {
        if (instance != null) {
            instance.close();
        }
        instance = null;
    }

    public abstract PatientInfoDao getPatientDao();
}
