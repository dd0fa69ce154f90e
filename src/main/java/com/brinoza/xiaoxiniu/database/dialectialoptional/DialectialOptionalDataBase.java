/*
 * Keeps one Room database of syndrome names per logged-in user behind a shared instance that is
 * built lazily. The file name carries the user id, so each user has a separate file. clearInstance
 * closes it, and the next getInstance then opens the file of whoever is logged in at that point.
 * When Room creates a new file, its create callback fills the table from a server response before
 * the triggering query reads it.
 */
package com.brinoza.xiaoxiniu.database.dialectialoptional;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lzy.okgo.OkGo;

import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.bean.DialectialOptionalModel;
import com.brinoza.xiaoxiniu.security.SecurityUtils;

import java.util.TreeMap;

import okhttp3.Response;

/**
 * The syndrome types offered while typing a dialectial, one database file per user.
 */
@Database(entities = {DialectialOptionalModel.class}, version = 1, exportSchema = false)
public abstract class DialectialOptionalDataBase extends RoomDatabase {
    // Shared by all callers; set only in getInstance and cleared only in clearInstance.
    private static volatile DialectialOptionalDataBase instance;

    public static synchronized DialectialOptionalDataBase getInstance(Context context) {
        // The class lock keeps two threads from both building a database here.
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
                .addCallback(new Callback() {
                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                        download(context, db);
                    }
                })
                .build();
    }

    /**
     * 证型词库由服务端下发：新建库文件时（该医生的第一次查询，在查询的后台线程上）下载一次。
     * A failed download leaves the file empty until it is deleted (logout or another doctor).
     */
    private static void download(Context context, SupportSQLiteDatabase db) {
        try (Response response = OkGo.<String>post("https://d.clinic.example/app/drug/dialectial-optional")
                .params(SecurityUtils.createParams(context, new TreeMap<>()))
                .execute()) {
            JSONArray list = JSON.parseObject(response.body().string()).getJSONArray("data");
            // If data is missing, the loop does not run and the table stays empty. INSERT OR
            // REPLACE on the disease key stores each duplicate name only once.
            for (int i = 0; list != null && i < list.size(); i++) {
                db.execSQL("INSERT OR REPLACE INTO DialectialOptionalModel (disease) VALUES (?)",
                        new Object[]{list.getJSONObject(i).getString("disease")});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Closes and drops the reference; the next getInstance opens the current user's file.
    public static void clearInstance() {
        // The field is cleared before close, so callers after this point get a fresh instance
        // rather than the closed one.
        DialectialOptionalDataBase old = instance;
        instance = null;
        if (old != null) {
            old.close();
        }
    }

    public abstract DialectialOptionalDao getDialectialOptionalDao();
}
