/*
 * Holds one process-wide Room database for the taboo entity, built lazily on first use under a
 * lock and named from the current User. clearInstance forgets it, so the next getInstance builds a
 * new one and reads the name again.
 */
package com.brinoza.xiaoxiniu.database.commontaboo;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.bean.CommonTabooModel;

@Database(entities = {CommonTabooModel.class}, version = 1)
public abstract class TabooDataBase extends RoomDatabase {
    private static volatile TabooDataBase instance;

    public static synchronized TabooDataBase getInstance(Context context) {
        if (instance == null) {
            instance = create(context);
        }
        return instance;
    }

    private static TabooDataBase create(final Context context) {
        return Room.databaseBuilder(
                        context,
                        TabooDataBase.class,
                        User.getInstance().getTabooDataBaseName())
                .build();
    }

    // Only the static reference is dropped; callers still holding the old instance keep using it.
    public static void clearInstance(){instance = null;}

    public abstract TabooDao getTabooDao();

}
