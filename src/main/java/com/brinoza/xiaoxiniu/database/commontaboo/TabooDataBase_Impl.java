/*
 * Supplies Room with the schema, open hooks and DAO for TabooDataBase. createOpenHelper builds the
 * SQLite helper, whose delegate creates the CommonTabooModel table, checks on each open that the
 * table on disk matches the expected columns, and forwards create, open and destructive-migration
 * events to registered callbacks. The invalidation tracker watches that single table so LiveData
 * reads refresh after writes, and getTabooDao hands out one DAO per database instance.
 */
package com.brinoza.xiaoxiniu.database.commontaboo;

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
public final class TabooDataBase_Impl extends TabooDataBase {
  private volatile TabooDao _tabooDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // With AUTOINCREMENT, SQLite never hands out again the keys that deleted rows once used.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CommonTabooModel` (`tabooId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `da_id` INTEGER NOT NULL, `abstain` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This stored hash must equal the first string passed to RoomOpenHelper below, and Room
        // compares the two when the file is opened.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd5e6e2797cd77d8a9d0512c24864e6c4')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `CommonTabooModel`");
        // The null check covers a database built without any callbacks.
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
        // The tracker is set up on each open so that change tracking works against this
        // connection.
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
        final HashMap<String, TableInfo.Column> _columnsCommonTabooModel = new HashMap<String, TableInfo.Column>(3);
        // The arguments are name, type, not-null flag, primary-key position (1 marks tabooId as
        // the key, 0 means none) and default value.
        _columnsCommonTabooModel.put("tabooId", new TableInfo.Column("tabooId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonTabooModel.put("da_id", new TableInfo.Column("da_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommonTabooModel.put("abstain", new TableInfo.Column("abstain", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCommonTabooModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCommonTabooModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCommonTabooModel = new TableInfo("CommonTabooModel", _columnsCommonTabooModel, _foreignKeysCommonTabooModel, _indicesCommonTabooModel);
        // TableInfo.read inspects the real table, and any difference in columns, keys or indexes
        // fails validation, which makes Room throw instead of opening the database.
        final TableInfo _existingCommonTabooModel = TableInfo.read(_db, "CommonTabooModel");
        if (! _infoCommonTabooModel.equals(_existingCommonTabooModel)) {
          return new RoomOpenHelper.ValidationResult(false, "CommonTabooModel(com.brinoza.xiaoxiniu.bean.CommonTabooModel).\n"
                  + " Expected:\n" + _infoCommonTabooModel + "\n"
                  + " Found:\n" + _existingCommonTabooModel);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d5e6e2797cd77d8a9d0512c24864e6c4", "1fa318966a69632053d5a368fdf47c76");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so both maps stay empty and only CommonTabooModel
    // is tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CommonTabooModel");
  }

  @Override
  public void clearAllTables() {
    // Deleting every row is blocking work, so a call from the main thread throws here.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CommonTabooModel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Whether or not the delete committed, a full WAL checkpoint and a VACUUM shrink the file;
      // VACUUM is skipped inside an outer transaction because SQLite refuses to run it there.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TabooDao getTabooDao() {
    // Double-checked locking on a volatile field: the fast path skips the lock once the DAO is
    // set, and the recheck inside the lock stops two threads from building two DAOs.
    if (_tabooDao != null) {
      return _tabooDao;
    } else {
      synchronized(this) {
        if(_tabooDao == null) {
          _tabooDao = new TabooDao_Impl(this);
        }
        return _tabooDao;
      }
    }
  }
}
