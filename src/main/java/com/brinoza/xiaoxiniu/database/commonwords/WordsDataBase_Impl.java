/*
 * Provides the Room setup behind WordsDataBase: it creates and checks the single word table,
 * forwards open-helper events to registered callbacks, tracks table changes, and hands out one
 * WordsDao. createOpenHelper wires a version-1 delegate into a RoomOpenHelper, whose create, open
 * and validate hooks run when the SQLite file is opened. The callback that WordsDataBase registers
 * is reached through mCallbacks from onCreate, onOpen and dropAllTables.
 */
package com.brinoza.xiaoxiniu.database.commonwords;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WordsDataBase_Impl extends WordsDataBase {
  // DAO built on first use. It is volatile so that the unlocked fast path in getWordsDao sees a
  // fully set reference.
  private volatile WordsDao _wordsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate for schema version 1; RoomOpenHelper calls its hooks while the file opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // wordsId is an AUTOINCREMENT key, tag and note are the only nullable columns, and
        // booleans are kept in INTEGER columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WordsDatabaseModel` (`wordsId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `stype` INTEGER NOT NULL, `tag` TEXT, `id` INTEGER NOT NULL, `note` TEXT, `uid` INTEGER NOT NULL, `doctor_id` INTEGER NOT NULL, `isParent` INTEGER NOT NULL, `isSelect` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4483bd0c1347406c8ed00e148c9efe3a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the word table, then tells every callback that its data was destroyed.
        _db.execSQL("DROP TABLE IF EXISTS `WordsDatabaseModel`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set before the registered callbacks run,
        // including the one in WordsDataBase that may download rows.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape of the table: each Column gives the name, type, NOT NULL flag,
        // primary-key position (1 only for wordsId) and no default.
        final HashMap<String, TableInfo.Column> _columnsWordsDatabaseModel = new HashMap<String, TableInfo.Column>(9);
        _columnsWordsDatabaseModel.put("wordsId", new TableInfo.Column("wordsId", "INTEGER", true, 1, null, 1));
        _columnsWordsDatabaseModel.put("stype", new TableInfo.Column("stype", "INTEGER", true, 0, null, 1));
        _columnsWordsDatabaseModel.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, 1));
        _columnsWordsDatabaseModel.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, 1));
        _columnsWordsDatabaseModel.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, 1));
        _columnsWordsDatabaseModel.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0, null, 1));
        _columnsWordsDatabaseModel.put("doctor_id", new TableInfo.Column("doctor_id", "INTEGER", true, 0, null, 1));
        _columnsWordsDatabaseModel.put("isParent", new TableInfo.Column("isParent", "INTEGER", true, 0, null, 1));
        _columnsWordsDatabaseModel.put("isSelect", new TableInfo.Column("isSelect", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWordsDatabaseModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWordsDatabaseModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWordsDatabaseModel = new TableInfo("WordsDatabaseModel", _columnsWordsDatabaseModel, _foreignKeysWordsDatabaseModel, _indicesWordsDatabaseModel);
        // Reads the live table's columns, keys and indexes. Any difference from the expected info
        // fails validation, with a message listing both.
        final TableInfo _existingWordsDatabaseModel = TableInfo.read(_db, "WordsDatabaseModel");
        if (! _infoWordsDatabaseModel.equals(_existingWordsDatabaseModel)) {
          return new RoomOpenHelper.ValidationResult(false, "WordsDatabaseModel(com.brinoza.xiaoxiniu.bean.WordsDatabaseModel).\n"
                  + " Expected:\n" + _infoWordsDatabaseModel + "\n"
                  + " Found:\n" + _existingWordsDatabaseModel);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4483bd0c1347406c8ed00e148c9efe3a", "d23d6adfbc4b8031b01525d19af6bdff");
    // The helper takes its context and file name from Room's configuration, and uses the
    // RoomOpenHelper as its callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the word table is tracked for change notifications; there are no views or shadow
    // tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "WordsDatabaseModel");
  }

  @Override
  public void clearAllTables() {
    // Must be called off the main thread. The delete empties the table inside a transaction.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `WordsDatabaseModel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction, a full WAL checkpoint runs, then VACUUM shrinks the file. VACUUM
      // runs only when no transaction is still open, since it cannot run inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public WordsDao getWordsDao() {
    // Double-checked creation: the fast path skips the lock once the field is set, and the second
    // null check inside the lock stops two threads from each building a DAO.
    if (_wordsDao != null) {
      return _wordsDao;
    } else {
      synchronized(this) {
        if(_wordsDao == null) {
          _wordsDao = new WordsDao_Impl(this);
        }
        return _wordsDao;
      }
    }
  }
}
