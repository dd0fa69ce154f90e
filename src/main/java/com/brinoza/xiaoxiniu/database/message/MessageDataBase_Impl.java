/*
 * Room implementation of the message database. It builds the open helper that creates, validates
 * and opens the single MessageDatabaseModel table, registers that table with the invalidation
 * tracker, and lazily builds one MessageDao_Impl. RoomOpenHelper drives the delegate on every
 * open: createAllTables and onCreate when the file is new, onValidateSchema to check the stored
 * table against the expected columns, then onOpen. Registered callbacks get onCreate, onOpen and
 * onDestructiveMigration in list order.
 */
package com.brinoza.xiaoxiniu.database.message;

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
public final class MessageDataBase_Impl extends MessageDataBase {
  private volatile MessageDao _messageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1; RoomOpenHelper consults the delegate below each time the file opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // msg_date is the key MessageDao_Impl deletes and updates by; it is never generated here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MessageDatabaseModel` (`isRead` INTEGER NOT NULL, `doc_id` TEXT, `notice_type` INTEGER NOT NULL, `title` TEXT, `content` TEXT, `pat_name` TEXT, `state` INTEGER NOT NULL, `state_name` TEXT, `prices` INTEGER NOT NULL, `date` INTEGER NOT NULL, `pid` INTEGER NOT NULL, `ptype` INTEGER NOT NULL, `order_no` TEXT, `msg_date` INTEGER NOT NULL, `jump_url` TEXT, `extra` TEXT, PRIMARY KEY(`msg_date`))");
        // room_master_table holds one row with the schema identity hash, and RoomOpenHelper checks
        // it on each later open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the identity hash passed to RoomOpenHelper below, or opening fails.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e5bc3b59d9fcbefc3b9c33489e1be1b9')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs only for a destructive migration: the table and all its rows are dropped, then each
        // callback's onDestructiveMigration runs.
        _db.execSQL("DROP TABLE IF EXISTS `MessageDatabaseModel`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs once, after createAllTables on a new file, so callbacks can seed the new table.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open handle on RoomDatabase and starts the tracker on it before any onOpen
        // callback sees the database.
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
        // The sixteen columns MessageDao_Impl binds; msg_date is primary-key column 1.
        final HashMap<String, TableInfo.Column> _columnsMessageDatabaseModel = new HashMap<String, TableInfo.Column>(16);
        // Each Column gives name, affinity, not-null, primary-key position and default.
        _columnsMessageDatabaseModel.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Every TEXT column here is nullable (false) and every INTEGER column not null (true), as
        // in the CREATE TABLE above.
        _columnsMessageDatabaseModel.put("doc_id", new TableInfo.Column("doc_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageDatabaseModel.put("notice_type", new TableInfo.Column("notice_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageDatabaseModel.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageDatabaseModel.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageDatabaseModel.put("pat_name", new TableInfo.Column("pat_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageDatabaseModel.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageDatabaseModel.put("state_name", new TableInfo.Column("state_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageDatabaseModel.put("prices", new TableInfo.Column("prices", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageDatabaseModel.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageDatabaseModel.put("pid", new TableInfo.Column("pid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageDatabaseModel.put("ptype", new TableInfo.Column("ptype", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageDatabaseModel.put("order_no", new TableInfo.Column("order_no", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 1 makes msg_date the only key column; a stored table keyed on anything else
        // fails validation.
        _columnsMessageDatabaseModel.put("msg_date", new TableInfo.Column("msg_date", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageDatabaseModel.put("jump_url", new TableInfo.Column("jump_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageDatabaseModel.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageDatabaseModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessageDatabaseModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageDatabaseModel = new TableInfo("MessageDatabaseModel", _columnsMessageDatabaseModel, _foreignKeysMessageDatabaseModel, _indicesMessageDatabaseModel);
        // Reads the live table from SQLite. equals compares columns, foreign keys and indices, so
        // one extra or retyped column makes the open fail with both descriptions.
        final TableInfo _existingMessageDatabaseModel = TableInfo.read(_db, "MessageDatabaseModel");
        if (! _infoMessageDatabaseModel.equals(_existingMessageDatabaseModel)) {
          return new RoomOpenHelper.ValidationResult(false, "MessageDatabaseModel(com.brinoza.xiaoxiniu.bean.MessageDatabaseModel).\n"
                  + " Expected:\n" + _infoMessageDatabaseModel + "\n"
                  + " Found:\n" + _existingMessageDatabaseModel);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e5bc3b59d9fcbefc3b9c33489e1be1b9", "12fb0cf391141e40ef04f3611c0c1902");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The builder's factory creates the real SQLite helper, wired to the callback above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Writes to MessageDatabaseModel notify observers registered for that table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "MessageDatabaseModel");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the delete, checkpoint and VACUUM below all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Removes every row but keeps the table and its schema.
      _db.execSQL("DELETE FROM `MessageDatabaseModel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This is in finally, so it runs even if the delete failed. A full WAL checkpoint copies the
      // log into the main file, then VACUUM rebuilds it unless an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MessageDao getMessageDao() {
    // The fast path reads the volatile field without locking; once set, it never changes.
    if (_messageDao != null) {
      return _messageDao;
    } else {
      // The recheck under the lock makes two threads racing past the first test share one
      // MessageDao_Impl.
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
        return _messageDao;
      }
    }
  }
}
