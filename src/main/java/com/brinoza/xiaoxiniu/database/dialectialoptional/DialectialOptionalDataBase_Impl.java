/*
 * Room implementation of the syndrome database. It builds the open helper that creates, validates
 * and opens the single DialectialOptionalModel table, tracks that table for invalidation, and
 * hands out one lazily built DAO. RoomOpenHelper calls the delegate during each open:
 * createAllTables and onCreate for a new file, onValidateSchema to compare the stored table with
 * the entity, then onOpen. onCreate forwards to the registered callbacks, which is how
 * DialectialOptionalDataBase's download runs.
 */
package com.brinoza.xiaoxiniu.database.dialectialoptional;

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
public final class DialectialOptionalDataBase_Impl extends DialectialOptionalDataBase {
  private volatile DialectialOptionalDao _dialectialOptionalDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1, matching the @Database version.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The syndrome name itself is the key, so each name is stored once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DialectialOptionalModel` (`disease` TEXT NOT NULL, PRIMARY KEY(`disease`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the identity hash passed to RoomOpenHelper below, or opening fails.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f36b78faab2ce49363deb1f717bfb80b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs only for a destructive migration; each callback hears onDestructiveMigration after
        // the table is gone.
        _db.execSQL("DROP TABLE IF EXISTS `DialectialOptionalModel`");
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
        // Stores the open handle on RoomDatabase and starts the tracker before any onOpen callback
        // sees the database.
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
        // Drops any FTS sync triggers before migrating; this schema has no FTS table, so none are
        // found.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsDialectialOptionalModel = new HashMap<String, TableInfo.Column>(1);
        // disease is TEXT, not null, primary-key position 1, with no default. Any difference from
        // the stored table fails the open with the Expected/Found message below.
        _columnsDialectialOptionalModel.put("disease", new TableInfo.Column("disease", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDialectialOptionalModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDialectialOptionalModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDialectialOptionalModel = new TableInfo("DialectialOptionalModel", _columnsDialectialOptionalModel, _foreignKeysDialectialOptionalModel, _indicesDialectialOptionalModel);
        final TableInfo _existingDialectialOptionalModel = TableInfo.read(_db, "DialectialOptionalModel");
        if (! _infoDialectialOptionalModel.equals(_existingDialectialOptionalModel)) {
          return new RoomOpenHelper.ValidationResult(false, "DialectialOptionalModel(com.brinoza.xiaoxiniu.bean.DialectialOptionalModel).\n"
                  + " Expected:\n" + _infoDialectialOptionalModel + "\n"
                  + " Found:\n" + _existingDialectialOptionalModel);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f36b78faab2ce49363deb1f717bfb80b", "607e2290630129e61c876e0593a34108");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the builder configuration makes the actual SQLite helper, wired to the
    // callback above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Writes to DialectialOptionalModel notify observers registered for that table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DialectialOptionalModel");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DialectialOptionalModel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint copies the log into the main file, then VACUUM shrinks it. VACUUM is
      // skipped while an outer transaction is open, because SQLite rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DialectialOptionalDao getDialectialOptionalDao() {
    // Double-checked lazy init: the volatile read skips the lock once the DAO is set, and the
    // recheck under the lock stops a second DAO from being built.
    if (_dialectialOptionalDao != null) {
      return _dialectialOptionalDao;
    } else {
      synchronized(this) {
        if(_dialectialOptionalDao == null) {
          _dialectialOptionalDao = new DialectialOptionalDao_Impl(this);
        }
        return _dialectialOptionalDao;
      }
    }
  }
}
