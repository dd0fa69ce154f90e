package com.brinoza.xiaoxiniu.database.dialectialoptional;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.bean.DialectialOptionalModel;

/**
 * The syndrome types offered while typing a dialectial, one database file per user.
 */
@Database(entities = {DialectialOptionalModel.class}, version = 1, exportSchema = false)
public abstract class DialectialOptionalDataBase extends RoomDatabase {
    private static volatile DialectialOptionalDataBase instance;

    public static synchronized DialectialOptionalDataBase getInstance(Context context) {
        if (instance == null) {
            instance = create(context);
        }
        return instance;
    }

    private static DialectialOptionalDataBase create(final Context context) {
        return Room.databaseBuilder(
                        context,
                        DialectialOptionalDataBase.class,
                        "zhiliao_" + User.getInstance().getUserid() + "_dialectial.db")
                .build();
    }

    // Drops the reference; the next getInstance opens the current user's file.
    public static void clearInstance() {
        instance = null;
    }

    public abstract DialectialOptionalDao getDialectialOptionalDao();
}
