/*
 * Stores and reads PatientDatabaseModel rows in the PatientDatabaseModel SQLite table through
 * Room. The constructor builds three statement adapters once: insert-or-replace, delete by pid and
 * update by pid. Each one binds a model's fields into its statement, and each write method runs
 * its adapter inside one transaction on the shared database. The read methods acquire a
 * RoomSQLiteQuery, run it with DBUtil.query and copy each cursor row, column by column, into a new
 * model. getAllPatient wraps that read in LiveData that recomputes when the table changes. The
 * other reads run at once on the caller's thread.
 */
package com.brinoza.xiaoxiniu.database.contact;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brinoza.xiaoxiniu.bean.PatientDatabaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PatientInfoDao_Impl implements PatientInfoDao {
  // Shared by all three adapters and every query; its transactions group writes, and its
  // invalidation tracker drives the LiveData from getAllPatient.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PatientDatabaseModel> __insertionAdapterOfPatientDatabaseModel;

  private final EntityDeletionOrUpdateAdapter<PatientDatabaseModel> __deletionAdapterOfPatientDatabaseModel;

  private final EntityDeletionOrUpdateAdapter<PatientDatabaseModel> __updateAdapterOfPatientDatabaseModel;

  public PatientInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means a row that conflicts with a unique constraint is deleted and
    // replaced rather than raising an error, so inserting a patient that is already stored acts as
    // a full overwrite.
    this.__insertionAdapterOfPatientDatabaseModel = new EntityInsertionAdapter<PatientDatabaseModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `PatientDatabaseModel` (`pid`,`name`,`alias`,`sex`,`age`,`mobile`,`avatar`,`fTime`,`im_token`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientDatabaseModel value) {
        stmt.bindLong(1, value.getPid());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAlias() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAlias());
        }
        stmt.bindLong(4, value.getSex());
        if (value.getAge() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAge());
        }
        if (value.getMobile() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMobile());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAvatar());
        }
        if (value.getFTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFTime());
        }
        if (value.getIm_token() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getIm_token());
        }
      }
    };
    // Only the model's pid is read, so a model with just pid set is enough to delete its row; the
    // other fields are ignored.
    this.__deletionAdapterOfPatientDatabaseModel = new EntityDeletionOrUpdateAdapter<PatientDatabaseModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PatientDatabaseModel` WHERE `pid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientDatabaseModel value) {
        stmt.bindLong(1, value.getPid());
      }
    };
    // The row is located by the model's own pid through placeholder 10. UPDATE OR ABORT stops the
    // statement on a constraint violation. A model whose pid matches no row changes nothing and
    // raises no error.
    this.__updateAdapterOfPatientDatabaseModel = new EntityDeletionOrUpdateAdapter<PatientDatabaseModel>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `PatientDatabaseModel` SET `pid` = ?,`name` = ?,`alias` = ?,`sex` = ?,`age` = ?,`mobile` = ?,`avatar` = ?,`fTime` = ?,`im_token` = ? WHERE `pid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientDatabaseModel value) {
        stmt.bindLong(1, value.getPid());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAlias() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAlias());
        }
        stmt.bindLong(4, value.getSex());
        if (value.getAge() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAge());
        }
        if (value.getMobile() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMobile());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAvatar());
        }
        if (value.getFTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFTime());
        }
        if (value.getIm_token() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getIm_token());
        }
        // This takes the same getter as placeholder 1, so SET pid writes back the value it matched
        // on and an update never moves a row to another pid.
        stmt.bindLong(10, value.getPid());
      }
    };
  }

  // All profiles are written in one transaction. If any insert throws, setTransactionSuccessful is
  // skipped, and endTransaction then rolls back every row from this call. Empty varargs commit
  // with no change.
  @Override
  public void insertPatient(PatientDatabaseModel... profiles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPatientDatabaseModel.insert(profiles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // handleMultiple issues one DELETE per profile inside the same transaction; the affected-row
  // count it returns is dropped, so absent pids pass silently.
  @Override
  public void deletePatient(PatientDatabaseModel... profiles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPatientDatabaseModel.handleMultiple(profiles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction pattern as insertPatient: either every profile's update commits or, on an
  // exception, none do.
  @Override
  public void updatePatient(PatientDatabaseModel... profiles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPatientDatabaseModel.handleMultiple(profiles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Nothing is queried here. The statement is acquired once and reused by every recomputation of
  // the returned LiveData. The LiveData reruns the query while it is observed and again after a
  // write invalidates the listed table; false means the query is not wrapped in a transaction.
  @Override
  public LiveData<List<PatientDatabaseModel>> getAllPatient() {
    final String _sql = "SELECT * FROM PATIENTDATABASEMODEL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"PATIENTDATABASEMODEL"}, false, new Callable<List<PatientDatabaseModel>>() {
      @Override
      public List<PatientDatabaseModel> call() throws Exception {
        // The cursor is opened and closed on each recomputation, while the statement outlives it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name, so the order of SELECT * does not matter; a
          // missing column throws instead of reading the wrong data.
          final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
          final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfFTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fTime");
          final int _cursorIndexOfImToken = CursorUtil.getColumnIndexOrThrow(_cursor, "im_token");
          // The list is sized to the row count; an empty table yields an empty list, never null.
          final List<PatientDatabaseModel> _result = new ArrayList<PatientDatabaseModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PatientDatabaseModel _item;
            _item = new PatientDatabaseModel();
            final int _tmpPid;
            _tmpPid = _cursor.getInt(_cursorIndexOfPid);
            _item.setPid(_tmpPid);
            final String _tmpName;
            // A NULL string column comes back as null, mirroring how bind stores null fields.
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpAlias;
            _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
            _item.setAlias(_tmpAlias);
            final int _tmpSex;
            _tmpSex = _cursor.getInt(_cursorIndexOfSex);
            _item.setSex(_tmpSex);
            final String _tmpAge;
            _tmpAge = _cursor.getString(_cursorIndexOfAge);
            _item.setAge(_tmpAge);
            final String _tmpMobile;
            _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
            _item.setMobile(_tmpMobile);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            _item.setAvatar(_tmpAvatar);
            final String _tmpFTime;
            _tmpFTime = _cursor.getString(_cursorIndexOfFTime);
            _item.setFTime(_tmpFTime);
            final String _tmpIm_token;
            _tmpIm_token = _cursor.getString(_cursorIndexOfImToken);
            _item.setIm_token(_tmpIm_token);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released here rather than after each query because every recomputation reuses the
      // statement; it returns to Room's pool only when this callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same mapping as getAllPatient, but as a single read on the caller's thread; because nothing
  // reuses the statement, it is released in finally together with the cursor.
  @Override
  public List<PatientDatabaseModel> getAllPatientData() {
    final String _sql = "SELECT * FROM PATIENTDATABASEMODEL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfFTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fTime");
      final int _cursorIndexOfImToken = CursorUtil.getColumnIndexOrThrow(_cursor, "im_token");
      // Returns an empty list, not null, when the table has no rows.
      final List<PatientDatabaseModel> _result = new ArrayList<PatientDatabaseModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientDatabaseModel _item;
        _item = new PatientDatabaseModel();
        final int _tmpPid;
        _tmpPid = _cursor.getInt(_cursorIndexOfPid);
        _item.setPid(_tmpPid);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpAlias;
        _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
        _item.setAlias(_tmpAlias);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        _item.setSex(_tmpSex);
        final String _tmpAge;
        _tmpAge = _cursor.getString(_cursorIndexOfAge);
        _item.setAge(_tmpAge);
        final String _tmpMobile;
        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        _item.setMobile(_tmpMobile);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _item.setAvatar(_tmpAvatar);
        final String _tmpFTime;
        _tmpFTime = _cursor.getString(_cursorIndexOfFTime);
        _item.setFTime(_tmpFTime);
        final String _tmpIm_token;
        _tmpIm_token = _cursor.getString(_cursorIndexOfImToken);
        _item.setIm_token(_tmpIm_token);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PatientDatabaseModel> searchPatient(String keyword) {
    // name and alias match the keyword anywhere in the value, mobile only as a prefix. For
    // example, the keyword "13" matches mobile "13800" but not "01380", though it would match an
    // alias "a13b". SQLite LIKE ignores ASCII case, and % or _ inside the keyword act as
    // wildcards. A null keyword makes every LIKE yield NULL, so the result is an empty list.
    final String _sql = "SELECT * FROM PATIENTDATABASEMODEL WHERE name LIKE '%' || ? || '%' OR alias LIKE '%' || ? || '%' OR mobile LIKE ? || '%'";
    // 3 is the number of ? placeholders; the same keyword is bound to each.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 2;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 3;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfFTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fTime");
      final int _cursorIndexOfImToken = CursorUtil.getColumnIndexOrThrow(_cursor, "im_token");
      final List<PatientDatabaseModel> _result = new ArrayList<PatientDatabaseModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientDatabaseModel _item;
        _item = new PatientDatabaseModel();
        final int _tmpPid;
        _tmpPid = _cursor.getInt(_cursorIndexOfPid);
        _item.setPid(_tmpPid);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpAlias;
        _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
        _item.setAlias(_tmpAlias);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        _item.setSex(_tmpSex);
        final String _tmpAge;
        _tmpAge = _cursor.getString(_cursorIndexOfAge);
        _item.setAge(_tmpAge);
        final String _tmpMobile;
        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        _item.setMobile(_tmpMobile);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _item.setAvatar(_tmpAvatar);
        final String _tmpFTime;
        _tmpFTime = _cursor.getString(_cursorIndexOfFTime);
        _item.setFTime(_tmpFTime);
        final String _tmpIm_token;
        _tmpIm_token = _cursor.getString(_cursorIndexOfImToken);
        _item.setIm_token(_tmpIm_token);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PatientDatabaseModel searchPatientByPid(int pid) {
    final String _sql = "SELECT * FROM PATIENTDATABASEMODEL WHERE pid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfFTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fTime");
      final int _cursorIndexOfImToken = CursorUtil.getColumnIndexOrThrow(_cursor, "im_token");
      final PatientDatabaseModel _result;
      // Only the first row is read. When no row has this pid, the method returns null rather than
      // throwing.
      if(_cursor.moveToFirst()) {
        _result = new PatientDatabaseModel();
        final int _tmpPid;
        _tmpPid = _cursor.getInt(_cursorIndexOfPid);
        _result.setPid(_tmpPid);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpAlias;
        _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
        _result.setAlias(_tmpAlias);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        _result.setSex(_tmpSex);
        final String _tmpAge;
        _tmpAge = _cursor.getString(_cursorIndexOfAge);
        _result.setAge(_tmpAge);
        final String _tmpMobile;
        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        _result.setMobile(_tmpMobile);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _result.setAvatar(_tmpAvatar);
        final String _tmpFTime;
        _tmpFTime = _cursor.getString(_cursorIndexOfFTime);
        _result.setFTime(_tmpFTime);
        final String _tmpIm_token;
        _tmpIm_token = _cursor.getString(_cursorIndexOfImToken);
        _result.setIm_token(_tmpIm_token);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
