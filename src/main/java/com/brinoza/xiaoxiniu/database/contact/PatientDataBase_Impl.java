/*
 * Implements PatientDataBase on Room's open-helper machinery. createOpenHelper supplies the table
 * DDL, the schema check and the create, open and destructive-migration hooks for a single
 * PatientDatabaseModel table at version 1. On open, the delegate records the database and starts
 * invalidation tracking before user callbacks run. clearAllTables empties that table off the main
 * thread, and getPatientDao lazily creates one PatientInfoDao_Impl bound to this database and
 * shared by all callers.
 */
package com.brinoza.xiaoxiniu.database.contact;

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
public final class PatientDataBase_Impl extends PatientDataBase {
  private volatile PatientInfoDao _patientInfoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 here matches the @Database version on PatientDataBase. The two hash strings after
    // the delegate are the identity hash checked against room_master_table and a legacy hash for
    // older files.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // pid is the server's patient id and is never generated here, so the key has no
        // AUTOINCREMENT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PatientDatabaseModel` (`pid` INTEGER NOT NULL, `name` TEXT, `alias` TEXT, `sex` INTEGER NOT NULL, `age` TEXT, `mobile` TEXT, `avatar` TEXT, `fTime` TEXT, `im_token` TEXT, PRIMARY KEY(`pid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the identity hash passed to RoomOpenHelper below, or opening fails.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5b83e341153a2ef48f1be1314a1cc75c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the table, then tells every registered callback so it can react to the loss of
        // data.
        _db.execSQL("DROP TABLE IF EXISTS `PatientDatabaseModel`");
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
        // mDatabase is set and the invalidation tracker started before the callbacks run, so a
        // callback that queries or observes on open finds both ready.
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
        // Clears any FTS sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The nine columns PatientInfoDao_Impl binds; pid is primary-key column 1.
        final HashMap<String, TableInfo.Column> _columnsPatientDatabaseModel = new HashMap<String, TableInfo.Column>(9);
        // Column arguments are name, SQL type, not-null, primary-key position (0 for none) and
        // default value. pid and sex are the only NOT NULL columns, as in the CREATE statement.
        _columnsPatientDatabaseModel.put("pid", new TableInfo.Column("pid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientDatabaseModel.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientDatabaseModel.put("alias", new TableInfo.Column("alias", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientDatabaseModel.put("sex", new TableInfo.Column("sex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientDatabaseModel.put("age", new TableInfo.Column("age", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientDatabaseModel.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientDatabaseModel.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientDatabaseModel.put("fTime", new TableInfo.Column("fTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientDatabaseModel.put("im_token", new TableInfo.Column("im_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty foreign-key and index sets, since the CREATE statement declares neither.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPatientDatabaseModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPatientDatabaseModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPatientDatabaseModel = new TableInfo("PatientDatabaseModel", _columnsPatientDatabaseModel, _foreignKeysPatientDatabaseModel, _indicesPatientDatabaseModel);
        // Reads the table as it actually exists in the file and compares it with the expected
        // description.
        final TableInfo _existingPatientDatabaseModel = TableInfo.read(_db, "PatientDatabaseModel");
        if (! _infoPatientDatabaseModel.equals(_existingPatientDatabaseModel)) {
          // A mismatch returns false with both descriptions, and opening then fails with this
          // message rather than running against a different layout.
          return new RoomOpenHelper.ValidationResult(false, "PatientDatabaseModel(com.brinoza.xiaoxiniu.bean.PatientDatabaseModel).\n"
                  + " Expected:\n" + _infoPatientDatabaseModel + "\n"
                  + " Found:\n" + _existingPatientDatabaseModel);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5b83e341153a2ef48f1be1314a1cc75c", "bbdf1c9b907bc5652e9d5b45dd9f9a6f");
    // The file name comes from configuration.name, which PatientDataBase takes from the current
    // user, so each user's patients live in their own file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only PatientDatabaseModel is observed, with no shadow tables or views, so writes to it are
    // the only ones that invalidate observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "PatientDatabaseModel");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the delete, checkpoint and VACUUM below are
    // blocking.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `PatientDatabaseModel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Forces a full WAL checkpoint so the deletions reach the main file; the returned cursor is
      // closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM runs only outside a transaction, because SQLite refuses VACUUM inside one; if the
      // caller holds an outer transaction, the step is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PatientInfoDao getPatientDao() {
    // Double-checked locking on the volatile field: the fast path skips the lock once the DAO
    // exists, and the re-check inside synchronized keeps two threads from each building one.
    if (_patientInfoDao != null) {
      return _patientInfoDao;
    } else {
      synchronized(this) {
        if(_patientInfoDao == null) {
          _patientInfoDao = new PatientInfoDao_Impl(this);
        }
        return _patientInfoDao;
      }
    }
  }
}
