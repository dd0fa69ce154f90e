/*
 * Keeps one shared Room database of word rows per process, and fills it from the server when it
 * opens with no rows for the current user. getInstance builds the database lazily and registers an
 * open callback that runs download. clearInstance closes it, so a later getInstance builds and
 * opens a new one, which repeats that check.
 */
package com.brinoza.xiaoxiniu.database.commonwords;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;

import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.security.SecurityUtils;

import java.util.TreeMap;

import okhttp3.Response;

public abstract class WordsDataBase extends RoomDatabase {
    /**
     * Guarded by the class lock in getInstance and clearInstance; null means no database is open.
     */
    private static volatile WordsDataBase instance;

    public abstract WordsDao getWordsDao();

    public static synchronized WordsDataBase getInstance(Context context) {
        if (instance == null) {
            instance = create(context);
        }

        return instance;
    }

    private static WordsDataBase create(final Context context) {
        return Room
                .databaseBuilder(context, WordsDataBase.class, "zhiliao_quick_replay.db")
                .addCallback(new Callback() {
                    @Override
                    public void onOpen(@NonNull SupportSQLiteDatabase db) {
                        download(context, db);
                    }
                })
                .build();
    }

    /**
     * 快捷回复分组（doctor_id -1）及医生的回复由服务端下发：当前用户在库中还没有数据时（打开库时，
     * 在查询的后台线程上）下载一次。
     */
    private static void download(Context context, SupportSQLiteDatabase db) {
        int uid = User.getInstance().getUid();
        // One stored row for this uid is enough to return early. Rows that belong to other users
        // do not count.
        try (Cursor cursor = db.query("SELECT wordsId FROM WordsDatabaseModel WHERE uid = ?", new Object[]{uid})) {
            if (cursor.getCount() > 0) {
                return;
            }
        }
        try (Response response = OkGo.<String>post("https://d.clinic.example/app/my/quick-replay-list")
                .params(SecurityUtils.createParams(context, new TreeMap<>()))
                .execute()) {
            // Rows come from the "data" array of the reply. If the array is missing, the loop
            // never runs, the commit stores nothing, and the next open tries again.
            JSONArray list = JSON.parseObject(response.body().string()).getJSONArray("data");
            db.beginTransaction();
            try {
                for (int i = 0; list != null && i < list.size(); i++) {
                    JSONObject row = list.getJSONObject(i);
                    // wordsId is left out so the table assigns it. uid is the current user, not a
                    // server value, isSelect starts at 0, and isParent is 1 only when doctor_id is
                    // -1. Example: doctor_id -1 gives isParent 1, so getParentWordsTypeList
                    // returns that row.
                    db.execSQL("INSERT INTO WordsDatabaseModel (stype, tag, id, note, uid, doctor_id, isParent, isSelect) VALUES (?, ?, ?, ?, ?, ?, ?, 0)",
                            new Object[]{row.getIntValue("stype"), row.getString("tag"), row.getIntValue("id"), row.getString("note"),
                                    uid, row.getIntValue("doctor_id"), row.getIntValue("doctor_id") == -1 ? 1 : 0});
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            // Network, parse and SQL errors are printed and dropped, so the open goes on. A
            // failure inside the transaction rolls back its rows.
            e.printStackTrace();
        }
    }

    /**
     * Closes and drops the old instance; the next getInstance builds a new one.
     */
    public static synchronized void clearInstance() {
        if (instance != null) {
            instance.close();
        }
        instance = null;
    }
}
