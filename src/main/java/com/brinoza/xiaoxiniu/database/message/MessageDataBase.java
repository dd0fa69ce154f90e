package com.brinoza.xiaoxiniu.database.message;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.brinoza.xiaoxiniu.application.User;
import com.brinoza.xiaoxiniu.bean.MessageDatabaseModel;

/**
 * Version 1 with no exported schema. Changing the entity's columns needs a new version number and
 * a migration.
 */
@Database(entities = {MessageDatabaseModel.class}, version = 1, exportSchema = false)
public abstract class MessageDataBase extends RoomDatabase {

	private static volatile MessageDataBase INSTANCE = null;

	public abstract MessageDao getMessageDao();

	// synchronized, so calls made at the same time still build only one database.
	public static synchronized MessageDataBase getInstance(@NonNull Context context) {
		if (INSTANCE == null) {
			INSTANCE = create(context);
		}
		return INSTANCE;
	}

	private static MessageDataBase create(@NonNull Context context) {
		// The file name comes from the current user, so each user gets a separate database file.
		return Room.databaseBuilder(context, MessageDataBase.class, User.getInstance().getMessageDataBaseName()).build();
	}

	// After this, the next getInstance builds a new database under the name of whoever is the
	// current user at that time.
	public static synchronized void clearInstance() {
		if (INSTANCE != null) {
			INSTANCE.close();
		}
		INSTANCE = null;
	}
}
