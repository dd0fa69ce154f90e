/*
 * Implements WordsDao on a Room database holding one table of word rows. The constructor builds
 * three entity adapters once; each holds a fixed SQL statement and binds a model's fields to it.
 * The batch write methods run an adapter over all the given models inside one transaction. The two
 * queries bind the user id (and the type), read every column by name, and turn each cursor row
 * into a new WordsDatabaseModel, mapping 0/1 integers back to booleans. The adapters and the
 * database handle are shared by all calls on this instance.
 */
package com.brinoza.xiaoxiniu.database.commonwords;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brinoza.xiaoxiniu.bean.WordsDatabaseModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WordsDao_Impl implements WordsDao {
  // The database that the adapters and queries run against; it also provides the transaction
  // calls.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WordsDatabaseModel> __insertionAdapterOfWordsDatabaseModel;

  private final EntityDeletionOrUpdateAdapter<WordsDatabaseModel> __deletionAdapterOfWordsDatabaseModel;

  private final EntityDeletionOrUpdateAdapter<WordsDatabaseModel> __updateAdapterOfWordsDatabaseModel;

  public WordsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter: binds all nine columns as parameters 1 to 9, in the order of the column
    // list.
    this.__insertionAdapterOfWordsDatabaseModel = new EntityInsertionAdapter<WordsDatabaseModel>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a wordsId of 0 into NULL, so the autoincrement key picks the next id, while
        // an existing nonzero wordsId is replaced whole. Example: wordsId 0 inserts a new row, and
        // wordsId 12 overwrites row 12.
        return "INSERT OR REPLACE INTO `WordsDatabaseModel` (`wordsId`,`stype`,`tag`,`id`,`note`,`uid`,`doctor_id`,`isParent`,`isSelect`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WordsDatabaseModel value) {
        stmt.bindLong(1, value.getWordsId());
        stmt.bindLong(2, value.getStype());
        // tag and note are nullable TEXT columns, so a null string is bound as SQL NULL instead of
        // being passed to bindString.
        if (value.getTag() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTag());
        }
        stmt.bindLong(4, value.getId());
        if (value.getNote() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNote());
        }
        stmt.bindLong(6, value.getUid());
        stmt.bindLong(7, value.getDoctor_id());
        final int _tmp;
        // Booleans are stored as INTEGER 1 or 0, and the query methods read any nonzero value back
        // as true.
        _tmp = value.isParent() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isSelect() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
      }
    };
    // Delete adapter: only wordsId is bound, so the model's other fields do not affect which row
    // is removed.
    this.__deletionAdapterOfWordsDatabaseModel = new EntityDeletionOrUpdateAdapter<WordsDatabaseModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `WordsDatabaseModel` WHERE `wordsId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WordsDatabaseModel value) {
        stmt.bindLong(1, value.getWordsId());
      }
    };
    // Update adapter: parameters 1 to 9 set every column, and parameter 10 picks the row by its
    // current wordsId.
    this.__updateAdapterOfWordsDatabaseModel = new EntityDeletionOrUpdateAdapter<WordsDatabaseModel>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint failure raises an error out of updateWords. endTransaction
        // then runs without a commit, and the whole batch is rolled back.
        return "UPDATE OR ABORT `WordsDatabaseModel` SET `wordsId` = ?,`stype` = ?,`tag` = ?,`id` = ?,`note` = ?,`uid` = ?,`doctor_id` = ?,`isParent` = ?,`isSelect` = ? WHERE `wordsId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WordsDatabaseModel value) {
        stmt.bindLong(1, value.getWordsId());
        stmt.bindLong(2, value.getStype());
        if (value.getTag() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTag());
        }
        stmt.bindLong(4, value.getId());
        if (value.getNote() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNote());
        }
        stmt.bindLong(6, value.getUid());
        stmt.bindLong(7, value.getDoctor_id());
        final int _tmp;
        _tmp = value.isParent() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isSelect() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        // The same wordsId is bound for the WHERE clause, so an update never moves a row to
        // another key.
        stmt.bindLong(10, value.getWordsId());
      }
    };
  }

  @Override
  public void insertWords(WordsDatabaseModel... wordsDatabaseModels) {
    __db.assertNotSuspendingTransaction();
    // All models are written in one transaction: if any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row of the batch.
    __db.beginTransaction();
    try {
      // Runs the insert statement once per model, in array order.
      __insertionAdapterOfWordsDatabaseModel.insert(wordsDatabaseModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteWords(WordsDatabaseModel... wordsDatabaseModels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the delete once per model. A model whose wordsId matches no
      // row is passed over without error.
      __deletionAdapterOfWordsDatabaseModel.handleMultiple(wordsDatabaseModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateWords(WordsDatabaseModel... wordsDatabaseModels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same all-or-nothing batch as the insert: one UPDATE per model, committed only if every one
      // succeeds.
      __updateAdapterOfWordsDatabaseModel.handleMultiple(wordsDatabaseModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<WordsDatabaseModel> getParentWordsTypeList(int userId) {
    // Group rows are those with doctor_id -1, and the uid filter keeps other users' rows out.
    final String _sql = "SELECT * FROM WordsDatabaseModel WHERE doctor_id = -1 AND uid = ?";
    // Takes a pooled statement with one argument slot. It must be handed back through release,
    // which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    // The false and null arguments ask for a plain cursor, with no copy and no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfWordsId = CursorUtil.getColumnIndexOrThrow(_cursor, "wordsId");
      final int _cursorIndexOfStype = CursorUtil.getColumnIndexOrThrow(_cursor, "stype");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfDoctorId = CursorUtil.getColumnIndexOrThrow(_cursor, "doctor_id");
      final int _cursorIndexOfIsParent = CursorUtil.getColumnIndexOrThrow(_cursor, "isParent");
      final int _cursorIndexOfIsSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelect");
      // The list is sized to the row count. An empty result gives an empty list, never null.
      final List<WordsDatabaseModel> _result = new ArrayList<WordsDatabaseModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WordsDatabaseModel _item;
        _item = new WordsDatabaseModel();
        final int _tmpWordsId;
        _tmpWordsId = _cursor.getInt(_cursorIndexOfWordsId);
        _item.setWordsId(_tmpWordsId);
        final int _tmpStype;
        _tmpStype = _cursor.getInt(_cursorIndexOfStype);
        _item.setStype(_tmpStype);
        final String _tmpTag;
        // getString returns null for a NULL tag or note, and the model then holds that null.
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _item.setTag(_tmpTag);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item.setNote(_tmpNote);
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final int _tmpDoctor_id;
        _tmpDoctor_id = _cursor.getInt(_cursorIndexOfDoctorId);
        _item.setDoctor_id(_tmpDoctor_id);
        final boolean _tmpIsParent;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsParent);
        _tmpIsParent = _tmp != 0;
        _item.setParent(_tmpIsParent);
        final boolean _tmpIsSelect;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelect);
        _tmpIsSelect = _tmp_1 != 0;
        _item.setSelect(_tmpIsSelect);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WordsDatabaseModel> getWordsListByType(int type, int userId) {
    // Child rows: every row of the user whose doctor_id is not -1 and whose stype equals type.
    // Together with getParentWordsTypeList, this splits a user's rows into two disjoint sets.
    final String _sql = "SELECT * FROM WordsDatabaseModel WHERE doctor_id != -1 AND stype = ? AND uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Arguments bind in placeholder order: type fills the stype slot and userId fills the uid
    // slot. Swapping them would query the wrong rows.
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfWordsId = CursorUtil.getColumnIndexOrThrow(_cursor, "wordsId");
      final int _cursorIndexOfStype = CursorUtil.getColumnIndexOrThrow(_cursor, "stype");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfDoctorId = CursorUtil.getColumnIndexOrThrow(_cursor, "doctor_id");
      final int _cursorIndexOfIsParent = CursorUtil.getColumnIndexOrThrow(_cursor, "isParent");
      final int _cursorIndexOfIsSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelect");
      // The mapping below matches getParentWordsTypeList column for column, so a schema change
      // must be made in both.
      final List<WordsDatabaseModel> _result = new ArrayList<WordsDatabaseModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WordsDatabaseModel _item;
        _item = new WordsDatabaseModel();
        final int _tmpWordsId;
        _tmpWordsId = _cursor.getInt(_cursorIndexOfWordsId);
        _item.setWordsId(_tmpWordsId);
        final int _tmpStype;
        _tmpStype = _cursor.getInt(_cursorIndexOfStype);
        _item.setStype(_tmpStype);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _item.setTag(_tmpTag);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item.setNote(_tmpNote);
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final int _tmpDoctor_id;
        _tmpDoctor_id = _cursor.getInt(_cursorIndexOfDoctorId);
        _item.setDoctor_id(_tmpDoctor_id);
        final boolean _tmpIsParent;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsParent);
        _tmpIsParent = _tmp != 0;
        _item.setParent(_tmpIsParent);
        final boolean _tmpIsSelect;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelect);
        _tmpIsSelect = _tmp_1 != 0;
        _item.setSelect(_tmpIsSelect);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
