/*
 * Keeps a single static Room database instance, built lazily on the first getInstance call under
 * the file name given there, and exposes its DAO. clearInstance closes that database so that the
 * next getInstance builds a new one, under whatever name that call passes.
 */
package com.brinoza.xiaoxiniu.database.patentmedicine;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class PatentMedicineDataBase extends RoomDatabase {

    private static volatile PatentMedicineDataBase instance;

    private static String databaseName;

    public static synchronized PatentMedicineDataBase getInstance(Context context, String database) {
        databaseName = database;// 注意顺序，必须把databaseName赋值完毕后调用create()方法
        // Once an instance exists, the passed name is stored but not used, and the same database
        // is returned until clearInstance runs.
        if (instance == null) {
            instance = create(context);
        }
        return instance;
    }

    private static PatentMedicineDataBase create(final Context context) {
        // 执行databaseBuilder.build()时，必须已有databaseName数据
        return Room.databaseBuilder(context, PatentMedicineDataBase.class, databaseName).build();
    }

    /**
     * This closes the database and drops the reference, and the next getInstance builds a new database.
     */
    public static void clearInstance() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    public abstract PatentMedicineDao getPatentMedicineDao();
}
