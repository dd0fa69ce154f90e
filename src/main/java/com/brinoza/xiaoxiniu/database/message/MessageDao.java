package com.brinoza.xiaoxiniu.database.message;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.brinoza.xiaoxiniu.bean.MessageDatabaseModel;

import java.util.List;

@Dao
public interface MessageDao {

    /**
     * Rows are keyed on msg_date, so inserting a message with an existing msg_date overwrites that
     * row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMessage(MessageDatabaseModel ...messages);

    @Delete()
    void deleteMessage(MessageDatabaseModel ... messages);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void updateMessage(MessageDatabaseModel ... messages);

    @Query("SELECT * FROM MESSAGEDATABASEMODEL")
    LiveData<List<MessageDatabaseModel>> getAllMessage();

    /**
     * isRead is stored as 1 or 0, so this keeps only rows written with isRead false.
     */
    @Query("SELECT * FROM MESSAGEDATABASEMODEL WHERE isRead = 0")
    LiveData<List<MessageDatabaseModel>> getUnreadMessageData();
}
