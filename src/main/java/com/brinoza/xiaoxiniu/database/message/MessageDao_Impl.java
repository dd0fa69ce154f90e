package com.brinoza.xiaoxiniu.database.message;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brinoza.xiaoxiniu.bean.MessageDatabaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each write method runs its whole batch in one transaction. Each read returns LiveData that runs
 * its query again whenever the MESSAGEDATABASEMODEL table changes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDao_Impl implements MessageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MessageDatabaseModel> __insertionAdapterOfMessageDatabaseModel;

  private final EntityDeletionOrUpdateAdapter<MessageDatabaseModel> __deletionAdapterOfMessageDatabaseModel;

  private final EntityDeletionOrUpdateAdapter<MessageDatabaseModel> __updateAdapterOfMessageDatabaseModel;

  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The 16 columns named in the INSERT must keep the same order as the bind indices below.
    // Adding, removing or reordering a column means changing both places.
    this.__insertionAdapterOfMessageDatabaseModel = new EntityInsertionAdapter<MessageDatabaseModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `MessageDatabaseModel` (`isRead`,`doc_id`,`notice_type`,`title`,`content`,`pat_name`,`state`,`state_name`,`prices`,`date`,`pid`,`ptype`,`order_no`,`msg_date`,`jump_url`,`extra`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageDatabaseModel value) {
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The reads below turn
        // any non-zero value back into true.
        final int _tmp;
        _tmp = value.isRead() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        // Nullable strings need bindNull, because bindString does not accept null. Every String
        // column below follows this same pattern.
        if (value.getDoc_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDoc_id());
        }
        // Primitive fields can never be null, so they are always bound directly.
        stmt.bindLong(3, value.getNotice_type());
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContent());
        }
        if (value.getPat_name() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPat_name());
        }
        stmt.bindLong(7, value.getState());
        if (value.getState_name() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getState_name());
        }
        stmt.bindLong(9, value.getPrices());
        // date is bound as a long and read back with getLong, so all 64 bits are kept.
        stmt.bindLong(10, value.getDate());
        stmt.bindLong(11, value.getPid());
        stmt.bindLong(12, value.getPtype());
        if (value.getOrder_no() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getOrder_no());
        }
        stmt.bindLong(14, value.getMsg_date());
        if (value.getJump_url() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getJump_url());
        }
        if (value.getExtra() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getExtra());
        }
      }
    };
    // A row is matched by msg_date alone. Any row with that msg_date is deleted, whatever its
    // other fields hold.
    this.__deletionAdapterOfMessageDatabaseModel = new EntityDeletionOrUpdateAdapter<MessageDatabaseModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `MessageDatabaseModel` WHERE `msg_date` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageDatabaseModel value) {
        stmt.bindLong(1, value.getMsg_date());
      }
    };
    // If a constraint is broken, UPDATE OR ABORT throws. updateMessage then skips
    // setTransactionSuccessful, so the earlier rows in the same batch are rolled back too.
    this.__updateAdapterOfMessageDatabaseModel = new EntityDeletionOrUpdateAdapter<MessageDatabaseModel>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `MessageDatabaseModel` SET `isRead` = ?,`doc_id` = ?,`notice_type` = ?,`title` = ?,`content` = ?,`pat_name` = ?,`state` = ?,`state_name` = ?,`prices` = ?,`date` = ?,`pid` = ?,`ptype` = ?,`order_no` = ?,`msg_date` = ?,`jump_url` = ?,`extra` = ? WHERE `msg_date` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageDatabaseModel value) {
        // Parameters 1 to 16 match the insert bindings exactly. Parameter 17 is the WHERE key.
        final int _tmp;
        _tmp = value.isRead() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        if (value.getDoc_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDoc_id());
        }
        stmt.bindLong(3, value.getNotice_type());
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContent());
        }
        if (value.getPat_name() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPat_name());
        }
        stmt.bindLong(7, value.getState());
        if (value.getState_name() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getState_name());
        }
        stmt.bindLong(9, value.getPrices());
        stmt.bindLong(10, value.getDate());
        stmt.bindLong(11, value.getPid());
        stmt.bindLong(12, value.getPtype());
        if (value.getOrder_no() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getOrder_no());
        }
        stmt.bindLong(14, value.getMsg_date());
        if (value.getJump_url() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getJump_url());
        }
        if (value.getExtra() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getExtra());
        }
        // The SET writes msg_date from the same value it matches on, so an update never changes a
        // row's key. If no row has that msg_date, nothing is updated and no error is raised.
        stmt.bindLong(17, value.getMsg_date());
      }
    };
  }

  @Override
  public void insertMessage(MessageDatabaseModel... messages) {
    // This fails at once if the call is made inside a suspending transaction, where a blocking
    // transaction is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If this throws, setTransactionSuccessful is never reached. endTransaction then rolls back
      // the whole batch, so a batch is written entirely or not at all. An empty batch commits
      // nothing.
      __insertionAdapterOfMessageDatabaseModel.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMessage(MessageDatabaseModel... messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each message is deleted on its own msg_date. A message with no matching row is skipped and
      // does not count as a failure.
      __deletionAdapterOfMessageDatabaseModel.handleMultiple(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMessage(MessageDatabaseModel... messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMessageDatabaseModel.handleMultiple(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<MessageDatabaseModel>> getAllMessage() {
    final String _sql = "SELECT * FROM MESSAGEDATABASEMODEL";
    // The statement comes from a shared pool and has no bind arguments. It is kept for as long as
    // the LiveData lives, and finalize returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // SQLite table names ignore case, so the upper-case name still refers to the
    // MessageDatabaseModel table. While the LiveData is observed, each change to that table runs
    // call() again off the main thread.
    return __db.getInvalidationTracker().createLiveData(new String[]{"MESSAGEDATABASEMODEL"}, false, new Callable<List<MessageDatabaseModel>>() {
      @Override
      public List<MessageDatabaseModel> call() throws Exception {
        // The cursor is closed in finally, so it is released even when a column lookup or read
        // throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name once per run, so the column order of SELECT * does not
          // matter. A missing column throws here, before any row is read.
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final int _cursorIndexOfDocId = CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
          final int _cursorIndexOfNoticeType = CursorUtil.getColumnIndexOrThrow(_cursor, "notice_type");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfPatName = CursorUtil.getColumnIndexOrThrow(_cursor, "pat_name");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfStateName = CursorUtil.getColumnIndexOrThrow(_cursor, "state_name");
          final int _cursorIndexOfPrices = CursorUtil.getColumnIndexOrThrow(_cursor, "prices");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
          final int _cursorIndexOfPtype = CursorUtil.getColumnIndexOrThrow(_cursor, "ptype");
          final int _cursorIndexOfOrderNo = CursorUtil.getColumnIndexOrThrow(_cursor, "order_no");
          final int _cursorIndexOfMsgDate = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_date");
          final int _cursorIndexOfJumpUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "jump_url");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
          // An empty table gives an empty list, never null.
          final List<MessageDatabaseModel> _result = new ArrayList<MessageDatabaseModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MessageDatabaseModel _item;
            _item = new MessageDatabaseModel();
            final boolean _tmpIsRead;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRead);
            _tmpIsRead = _tmp != 0;
            _item.setRead(_tmpIsRead);
            final String _tmpDoc_id;
            // getString returns null for SQL NULL, so nullable strings come back as they were
            // stored.
            _tmpDoc_id = _cursor.getString(_cursorIndexOfDocId);
            _item.setDoc_id(_tmpDoc_id);
            final int _tmpNotice_type;
            // For SQL NULL, getInt returns 0. Primitive fields therefore read as 0 rather than
            // failing.
            _tmpNotice_type = _cursor.getInt(_cursorIndexOfNoticeType);
            _item.setNotice_type(_tmpNotice_type);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _item.setContent(_tmpContent);
            final String _tmpPat_name;
            _tmpPat_name = _cursor.getString(_cursorIndexOfPatName);
            _item.setPat_name(_tmpPat_name);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _item.setState(_tmpState);
            final String _tmpState_name;
            _tmpState_name = _cursor.getString(_cursorIndexOfStateName);
            _item.setState_name(_tmpState_name);
            final int _tmpPrices;
            _tmpPrices = _cursor.getInt(_cursorIndexOfPrices);
            _item.setPrices(_tmpPrices);
            final long _tmpDate;
            // date and msg_date are read as long to match how they were bound. msg_date is also
            // the key used by delete and update.
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            _item.setDate(_tmpDate);
            final int _tmpPid;
            _tmpPid = _cursor.getInt(_cursorIndexOfPid);
            _item.setPid(_tmpPid);
            final int _tmpPtype;
            _tmpPtype = _cursor.getInt(_cursorIndexOfPtype);
            _item.setPtype(_tmpPtype);
            final String _tmpOrder_no;
            _tmpOrder_no = _cursor.getString(_cursorIndexOfOrderNo);
            _item.setOrder_no(_tmpOrder_no);
            final long _tmpMsg_date;
            _tmpMsg_date = _cursor.getLong(_cursorIndexOfMsgDate);
            _item.setMsg_date(_tmpMsg_date);
            final String _tmpJump_url;
            _tmpJump_url = _cursor.getString(_cursorIndexOfJumpUrl);
            _item.setJump_url(_tmpJump_url);
            final String _tmpExtra;
            _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
            _item.setExtra(_tmpExtra);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement is reused each time the query runs again, so it is released only when
      // this callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<MessageDatabaseModel>> getUnreadMessageData() {
    // This maps rows the same way getAllMessage does. Any change to the table triggers a new run,
    // so marking a message read drops it from the next list.
    final String _sql = "SELECT * FROM MESSAGEDATABASEMODEL WHERE isRead = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"MESSAGEDATABASEMODEL"}, false, new Callable<List<MessageDatabaseModel>>() {
      @Override
      public List<MessageDatabaseModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final int _cursorIndexOfDocId = CursorUtil.getColumnIndexOrThrow(_cursor, "doc_id");
          final int _cursorIndexOfNoticeType = CursorUtil.getColumnIndexOrThrow(_cursor, "notice_type");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfPatName = CursorUtil.getColumnIndexOrThrow(_cursor, "pat_name");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfStateName = CursorUtil.getColumnIndexOrThrow(_cursor, "state_name");
          final int _cursorIndexOfPrices = CursorUtil.getColumnIndexOrThrow(_cursor, "prices");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
          final int _cursorIndexOfPtype = CursorUtil.getColumnIndexOrThrow(_cursor, "ptype");
          final int _cursorIndexOfOrderNo = CursorUtil.getColumnIndexOrThrow(_cursor, "order_no");
          final int _cursorIndexOfMsgDate = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_date");
          final int _cursorIndexOfJumpUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "jump_url");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
          final List<MessageDatabaseModel> _result = new ArrayList<MessageDatabaseModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MessageDatabaseModel _item;
            _item = new MessageDatabaseModel();
            final boolean _tmpIsRead;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRead);
            _tmpIsRead = _tmp != 0;
            _item.setRead(_tmpIsRead);
            final String _tmpDoc_id;
            _tmpDoc_id = _cursor.getString(_cursorIndexOfDocId);
            _item.setDoc_id(_tmpDoc_id);
            final int _tmpNotice_type;
            _tmpNotice_type = _cursor.getInt(_cursorIndexOfNoticeType);
            _item.setNotice_type(_tmpNotice_type);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _item.setContent(_tmpContent);
            final String _tmpPat_name;
            _tmpPat_name = _cursor.getString(_cursorIndexOfPatName);
            _item.setPat_name(_tmpPat_name);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            _item.setState(_tmpState);
            final String _tmpState_name;
            _tmpState_name = _cursor.getString(_cursorIndexOfStateName);
            _item.setState_name(_tmpState_name);
            final int _tmpPrices;
            _tmpPrices = _cursor.getInt(_cursorIndexOfPrices);
            _item.setPrices(_tmpPrices);
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            _item.setDate(_tmpDate);
            final int _tmpPid;
            _tmpPid = _cursor.getInt(_cursorIndexOfPid);
            _item.setPid(_tmpPid);
            final int _tmpPtype;
            _tmpPtype = _cursor.getInt(_cursorIndexOfPtype);
            _item.setPtype(_tmpPtype);
            final String _tmpOrder_no;
            _tmpOrder_no = _cursor.getString(_cursorIndexOfOrderNo);
            _item.setOrder_no(_tmpOrder_no);
            final long _tmpMsg_date;
            _tmpMsg_date = _cursor.getLong(_cursorIndexOfMsgDate);
            _item.setMsg_date(_tmpMsg_date);
            final String _tmpJump_url;
            _tmpJump_url = _cursor.getString(_cursorIndexOfJumpUrl);
            _item.setJump_url(_tmpJump_url);
            final String _tmpExtra;
            _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
            _item.setExtra(_tmpExtra);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
