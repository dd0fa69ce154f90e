/*
 * Supplies the Room machinery behind PatentMedicineDataBase: how the SQLite file is opened,
 * created and checked, which table changes are tracked, and how the DAO is obtained.
 * createOpenHelper builds a RoomOpenHelper whose delegate creates the one table at schema version
 * 1 and records an identity hash. Room checks that hash on open and validates the real table
 * against the expected columns after creating or migrating it. The invalidation tracker watches
 * only PatentMedicineDatabaseModel, which is what lets the DAO's LiveData query refresh after
 * writes.
 */
package com.brinoza.xiaoxiniu.database.patentmedicine;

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

//数据库操作的底层实现
public final class PatentMedicineDataBase_Impl extends PatentMedicineDataBase {
  /**
   * Volatile so that the unsynchronized null check in getPatentMedicineDao sees a fully
   * constructed DAO published by another thread.
   */
  private volatile PatentMedicineDao _patentMedicineDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) fixes the schema version at 1; a file at another version goes through Room's
    // migration handling before it opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // s_mt_id is the primary key that the DAO's insert-or-replace and delete statements rely
        // on; the NOT NULL clauses here must agree with onValidateSchema below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PatentMedicineDatabaseModel` (`mt_id` INTEGER NOT NULL, `s_mt_id` TEXT NOT NULL, `m_name` TEXT, `brand` TEXT, `rx_flag` INTEGER NOT NULL, `drugspec` TEXT, `unit` TEXT, `dose_unit` TEXT, `unit_price` REAL NOT NULL, `note` TEXT, `maximum_max` INTEGER NOT NULL, `manufacturer` TEXT, `pinyin` TEXT, `status` INTEGER NOT NULL, PRIMARY KEY(`s_mt_id`))");
        // Stores the schema identity hash in Room's bookkeeping table; on later opens Room
        // compares it with the first hash passed to RoomOpenHelper and fails if they differ.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '303412a2556b0b9a7b386b4a15429edc')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the data table and notifies registered callbacks; Room calls this when it discards
        // an old schema instead of migrating it.
        _db.execSQL("DROP TABLE IF EXISTS `PatentMedicineDatabaseModel`");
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
        // Stores the open database and sets up the invalidation tracker on it; without this the
        // DAO's LiveData would not refresh after writes.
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
        final HashMap<String, TableInfo.Column> _columnsPatentMedicineDatabaseModel = new HashMap<String, TableInfo.Column>(14);
        // Column(name, type, notNull, primaryKeyPosition, default, origin): s_mt_id has key
        // position 1 as the only key column and every other column has 0, while the notNull flags
        // mirror the NOT NULL clauses in createAllTables.
        _columnsPatentMedicineDatabaseModel.put("mt_id", new TableInfo.Column("mt_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatentMedicineDatabaseModel.put("s_mt_id", new TableInfo.Column("s_mt_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatentMedicineDatabaseModel.put("m_name", new TableInfo.Column("m_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatentMedicineDatabaseModel.put("brand", new TableInfo.Column("brand", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatentMedicineDatabaseModel.put("rx_flag", new TableInfo.Column("rx_flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatentMedicineDatabaseModel.put("drugspec", new TableInfo.Column("drugspec", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatentMedicineDatabaseModel.put("unit", new TableInfo.Column("unit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatentMedicineDatabaseModel.put("dose_unit", new TableInfo.Column("dose_unit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatentMedicineDatabaseModel.put("unit_price", new TableInfo.Column("unit_price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatentMedicineDatabaseModel.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatentMedicineDatabaseModel.put("maximum_max", new TableInfo.Column("maximum_max", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatentMedicineDatabaseModel.put("manufacturer", new TableInfo.Column("manufacturer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatentMedicineDatabaseModel.put("pinyin", new TableInfo.Column("pinyin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatentMedicineDatabaseModel.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPatentMedicineDatabaseModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPatentMedicineDatabaseModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPatentMedicineDatabaseModel = new TableInfo("PatentMedicineDatabaseModel", _columnsPatentMedicineDatabaseModel, _foreignKeysPatentMedicineDatabaseModel, _indicesPatentMedicineDatabaseModel);
        // Reads the table's actual shape from SQLite; a different type, nullability or key
        // position, or an extra or missing column, makes equals fail.
        final TableInfo _existingPatentMedicineDatabaseModel = TableInfo.read(_db, "PatentMedicineDatabaseModel");
        if (! _infoPatentMedicineDatabaseModel.equals(_existingPatentMedicineDatabaseModel)) {
          // On a false result Room refuses to open the database and reports this message listing
          // the expected and the found schema.
          return new RoomOpenHelper.ValidationResult(false, "PatentMedicineDatabaseModel(com.brinoza.xiaoxiniu.bean.PatentMedicineDatabaseModel).\n"
                  + " Expected:\n" + _infoPatentMedicineDatabaseModel + "\n"
                  + " Found:\n" + _existingPatentMedicineDatabaseModel);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "303412a2556b0b9a7b386b4a15429edc", "f8c3aff271008194d072dfaf74c4c311");
    // Opens the file named in the builder (databaseName from PatentMedicineDataBase) with the
    // callback above, through the SQLite helper factory the configuration carries.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views, so the tracker watches only the one real table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "PatentMedicineDatabaseModel");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deletes the rows but keeps the table; the tracker sees the delete, so observing LiveData
      // re-queries and receives an empty list.
      _db.execSQL("DELETE FROM `PatentMedicineDatabaseModel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves committed pages into the main
      // file; VACUUM then shrinks it, but SQLite cannot vacuum inside a transaction, so it is
      // skipped while an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PatentMedicineDao getPatentMedicineDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside the lock stops two threads from each creating one.
    if (_patentMedicineDao != null) {
      return _patentMedicineDao;
    } else {
      synchronized(this) {
        if(_patentMedicineDao == null) {
          _patentMedicineDao = new PatentMedicineDao_Impl(this);
        }
        return _patentMedicineDao;
      }
    }
  }
}
