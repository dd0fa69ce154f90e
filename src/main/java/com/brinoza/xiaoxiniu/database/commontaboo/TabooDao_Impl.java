/*
 * Implements TabooDao on the CommonTabooModel table through one RoomDatabase handle and two
 * statement adapters built once in the constructor. Insert and delete wrap the whole varargs batch
 * in one transaction, so either every model is applied or none is. Both reads run the same SELECT
 * and map rows the same way: the LiveData one reruns on table invalidation, and the list one runs
 * at once on the caller's thread.
 */
package com.brinoza.xiaoxiniu.database.commontaboo;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brinoza.xiaoxiniu.bean.CommonTabooModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class TabooDao_Impl implements TabooDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CommonTabooModel> __insertionAdapterOfCommonTabooModel;

  private final EntityDeletionOrUpdateAdapter<CommonTabooModel> __deletionAdapterOfCommonTabooModel;

  public TabooDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCommonTabooModel = new EntityInsertionAdapter<CommonTabooModel>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL so SQLite assigns the next autoincrement key, while
        // any other id overwrites the row holding it; for example, tabooId 0 adds a fresh row and
        // tabooId 7 replaces row 7.
        return "INSERT OR REPLACE INTO `CommonTabooModel` (`tabooId`,`da_id`,`abstain`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommonTabooModel value) {
        stmt.bindLong(1, value.getTabooId());
        stmt.bindLong(2, value.getDa_id());
        // abstain is a nullable TEXT column, so a null string is bound as SQL NULL.
        if (value.getAbstain() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAbstain());
        }
      }
    };
    this.__deletionAdapterOfCommonTabooModel = new EntityDeletionOrUpdateAdapter<CommonTabooModel>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key is bound, so the other fields of a model are ignored, and an id
        // that matches no row deletes nothing.
        return "DELETE FROM `CommonTabooModel` WHERE `tabooId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommonTabooModel value) {
        stmt.bindLong(1, value.getTabooId());
      }
    };
  }

  @Override
  public void insertCommonTaboo(CommonTabooModel... commonTabooModels) {
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls back the
    // rows already written in this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCommonTabooModel.insert(commonTabooModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCommonTaboo(CommonTabooModel... commonTabooModels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCommonTabooModel.handleMultiple(commonTabooModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<CommonTabooModel>> getAllCommonTaboo() {
    final String _sql = "SELECT * FROM commontaboomodel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable reruns each time the named table is invalidated, so observers get a fresh list
    // after every write.
    return __db.getInvalidationTracker().createLiveData(new String[]{"commontaboomodel"}, false, new Callable<List<CommonTabooModel>>() {
      @Override
      public List<CommonTabooModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per run, and a missing column throws instead
          // of reading a wrong slot.
          final int _cursorIndexOfTabooId = CursorUtil.getColumnIndexOrThrow(_cursor, "tabooId");
          final int _cursorIndexOfDaId = CursorUtil.getColumnIndexOrThrow(_cursor, "da_id");
          final int _cursorIndexOfAbstain = CursorUtil.getColumnIndexOrThrow(_cursor, "abstain");
          final List<CommonTabooModel> _result = new ArrayList<CommonTabooModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final int _tmpDa_id;
            _tmpDa_id = _cursor.getInt(_cursorIndexOfDaId);
            final String _tmpAbstain;
            _tmpAbstain = _cursor.getString(_cursorIndexOfAbstain);
            // The entity is built from abstain and da_id, and tabooId is set afterward because the
            // constructor does not take it.
            final CommonTabooModel _item = new CommonTabooModel(_tmpAbstain,_tmpDa_id);
            final int _tmpTabooId;
            _tmpTabooId = _cursor.getInt(_cursorIndexOfTabooId);
            _item.setTabooId(_tmpTabooId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Every rerun of the callable reuses this pooled statement, so it is released only when
        // the callable itself is garbage collected.
        _statement.release();
      }
    });
  }

  @Override
  public List<CommonTabooModel> getAllCommonTabooData() {
    final String _sql = "SELECT * FROM commontaboomodel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs on the caller's thread, and Room rejects it on the main thread because the
    // TabooDataBase builder does not allow main-thread queries; QueryAllTabooAsyncTask calls it
    // from a worker for this reason.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTabooId = CursorUtil.getColumnIndexOrThrow(_cursor, "tabooId");
      final int _cursorIndexOfDaId = CursorUtil.getColumnIndexOrThrow(_cursor, "da_id");
      final int _cursorIndexOfAbstain = CursorUtil.getColumnIndexOrThrow(_cursor, "abstain");
      final List<CommonTabooModel> _result = new ArrayList<CommonTabooModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final int _tmpDa_id;
        _tmpDa_id = _cursor.getInt(_cursorIndexOfDaId);
        final String _tmpAbstain;
        _tmpAbstain = _cursor.getString(_cursorIndexOfAbstain);
        final CommonTabooModel _item = new CommonTabooModel(_tmpAbstain,_tmpDa_id);
        final int _tmpTabooId;
        _tmpTabooId = _cursor.getInt(_cursorIndexOfTabooId);
        _item.setTabooId(_tmpTabooId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing in finally returns the statement to Room's pool even if mapping a row throws.
      _statement.release();
    }
  }
}
