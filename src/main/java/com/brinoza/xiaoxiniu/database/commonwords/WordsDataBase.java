package com.brinoza.xiaoxiniu.database.commonwords;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class WordsDataBase extends RoomDatabase {
    private static volatile WordsDataBase instance;

    public abstract WordsDao getWordsDao();

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized WordsDataBase getInstance(Context context) {
        if (instance == null) {
            instance = create(context);
        }

        return instance;
    }

    private static WordsDataBase create(Context context) {
        return Room
                .databaseBuilder(context, WordsDataBase.class, "zhiliao_quick_replay.db")
                .build();
    }

    /**
     * Only drops the reference and does not close the old instance; the next getInstance builds a
     * new one.
     */
    public static void clearInstance() {
        instance = null;
    }
}
