/*
 * Maps PatentMedicineDatabaseModel objects to and from the single PatentMedicineDatabaseModel
 * table of a Room database. Writes go through two adapters built once in the constructor, an
 * insert-or-replace statement that binds all fourteen columns and a delete keyed on s_mt_id, and
 * each write runs inside a transaction on the shared RoomDatabase. Reads select rows by status,
 * resolve column indexes by name, and copy every column into a new model per row.
 * getAllPatentMedicine wraps that read in LiveData that re-runs whenever the table changes, while
 * the other two reads return a list once on the calling thread.
 */
package com.brinoza.xiaoxiniu.database.patentmedicine;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brinoza.xiaoxiniu.bean.PatentMedicineDatabaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

//创建Dao对象的具体实现
public final class PatentMedicineDao_Impl implements PatentMedicineDao {
  /**
   * Database that every statement, transaction and cursor in this DAO runs against; it also
   * supplies the invalidation tracker behind the LiveData query.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and binds each model's fields into it; built once and
   * shared by every insert call.
   */
  private final EntityInsertionAdapter<PatentMedicineDatabaseModel> __insertionAdapterOfPatentMedicineDatabaseModel;

  /**
   * Deletes a row by its s_mt_id, the table's primary key; every other field of the passed model
   * is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<PatentMedicineDatabaseModel> __deletionAdapterOfPatentMedicineDatabaseModel;

  public PatentMedicineDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPatentMedicineDatabaseModel = new EntityInsertionAdapter<PatentMedicineDatabaseModel>(__db) {
      @Override
      public String createQuery() {
        // Because s_mt_id is the primary key, a model whose s_mt_id already exists replaces the
        // old row instead of failing: inserting {s_mt_id "A", status 0} and then {s_mt_id "A",
        // status 1} leaves one row, with status 1.
        return "INSERT OR REPLACE INTO `PatentMedicineDatabaseModel` (`mt_id`,`s_mt_id`,`m_name`,`brand`,`rx_flag`,`drugspec`,`unit`,`dose_unit`,`unit_price`,`note`,`maximum_max`,`manufacturer`,`pinyin`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatentMedicineDatabaseModel value) {
        // Placeholder positions follow the column list above, 1 through 14, so reordering columns
        // in the SQL means renumbering every bind here; primitive fields (mt_id, rx_flag,
        // unit_price, maximum_max, status) are bound directly because they cannot be null.
        stmt.bindLong(1, value.getMt_id());
        // String fields bind SQL NULL when null; for s_mt_id, which is the NOT NULL primary key, a
        // null value makes the insert fail with a constraint error.
        if (value.getS_mt_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getS_mt_id());
        }
        if (value.getM_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getM_name());
        }
        if (value.getBrand() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBrand());
        }
        stmt.bindLong(5, value.getRx_flag());
        if (value.getDrugspec() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDrugspec());
        }
        if (value.getUnit() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUnit());
        }
        if (value.getDose_unit() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDose_unit());
        }
        stmt.bindDouble(9, value.getUnit_price());
        if (value.getNote() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getNote());
        }
        stmt.bindLong(11, value.getMaximum_max());
        if (value.getManufacturer() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getManufacturer());
        }
        if (value.getPinyin() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPinyin());
        }
        stmt.bindLong(14, value.getStatus());
      }
    };
    this.__deletionAdapterOfPatentMedicineDatabaseModel = new EntityDeletionOrUpdateAdapter<PatentMedicineDatabaseModel>(__db) {
      @Override
      public String createQuery() {
        // Only the key column is matched, so two models with the same s_mt_id but different other
        // fields delete the same row.
        return "DELETE FROM `PatentMedicineDatabaseModel` WHERE `s_mt_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatentMedicineDatabaseModel value) {
        // A null s_mt_id binds NULL, and since NULL never equals anything in SQL, that model
        // deletes no row.
        if (value.getS_mt_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getS_mt_id());
        }
      }
    };
  }

  //重写Dao中的方法
  //直接插入数据库
  @Override
  public void insertPatentMedicine(PatentMedicineDatabaseModel... patentMedicineDatabaseModels) {
    // Rejects calls made inside a suspending transaction; beginTransaction below also rejects the
    // main thread, because the database is built without main-thread queries enabled.
    __db.assertNotSuspendingTransaction();
    // All models in the varargs are written in one transaction, so a failure on any of them, such
    // as a null s_mt_id, rolls back the whole batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPatentMedicineDatabaseModel.insert(patentMedicineDatabaseModels);
      // Reached only if every insert succeeded; otherwise endTransaction in finally rolls back. An
      // empty varargs commits a transaction that changes nothing.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  //重写deletePatentMedicine方法
  @Override
  public void deletePatentMedicine(PatentMedicineDatabaseModel... patentMedicineDatabaseModels) {
    __db.assertNotSuspendingTransaction();
    // As with inserts, the deletes share one transaction and are undone together if any one
    // throws.
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per model and returns the number of rows removed,
      // which this void method drops; models whose s_mt_id is not in the table are passed over
      // without error.
      __deletionAdapterOfPatentMedicineDatabaseModel.handleMultiple(patentMedicineDatabaseModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  //重写getAllPatentMedicine方法
  @Override
  public LiveData<List<PatentMedicineDatabaseModel>> getAllPatentMedicine() {
    // Selects rows with status 1; the upper-case table name still matches because SQLite table
    // names are case-insensitive.
    final String _sql = "SELECT * FROM PATENTMEDICINEDATABASEMODEL WHERE status = 1";
    // Acquired with zero bind arguments because the SQL has no placeholders; the statement comes
    // from Room's shared pool and must be released after use.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes the PatentMedicineDatabaseModel table: each insert, replace or delete through this
    // database invalidates it, and the Callable re-runs on Room's query executor to emit a fresh
    // list to active observers. The false flag means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"PATENTMEDICINEDATABASEMODEL"}, false, new Callable<List<PatentMedicineDatabaseModel>>() {
      @Override
      public List<PatentMedicineDatabaseModel> call() throws Exception {
        // Runs the query on each evaluation; false skips copying the cursor into memory first, and
        // null means no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query rather than once per row, so the
          // mapping below does not depend on the column order SELECT * returns; a missing column
          // throws IllegalArgumentException.
          final int _cursorIndexOfMtId = CursorUtil.getColumnIndexOrThrow(_cursor, "mt_id");
          final int _cursorIndexOfSMtId = CursorUtil.getColumnIndexOrThrow(_cursor, "s_mt_id");
          final int _cursorIndexOfMName = CursorUtil.getColumnIndexOrThrow(_cursor, "m_name");
          final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
          final int _cursorIndexOfRxFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "rx_flag");
          final int _cursorIndexOfDrugspec = CursorUtil.getColumnIndexOrThrow(_cursor, "drugspec");
          final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
          final int _cursorIndexOfDoseUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "dose_unit");
          final int _cursorIndexOfUnitPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_price");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfMaximumMax = CursorUtil.getColumnIndexOrThrow(_cursor, "maximum_max");
          final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
          final int _cursorIndexOfPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyin");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          // Pre-sized to the row count; an empty result yields an empty list, never null.
          final List<PatentMedicineDatabaseModel> _result = new ArrayList<PatentMedicineDatabaseModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PatentMedicineDatabaseModel _item;
            _item = new PatentMedicineDatabaseModel();
            final int _tmpMt_id;
            // INTEGER NOT NULL columns are read with getInt; TEXT columns may hold NULL, for which
            // getString returns null, so those model fields can come back null.
            _tmpMt_id = _cursor.getInt(_cursorIndexOfMtId);
            _item.setMt_id(_tmpMt_id);
            final String _tmpS_mt_id;
            _tmpS_mt_id = _cursor.getString(_cursorIndexOfSMtId);
            _item.setS_mt_id(_tmpS_mt_id);
            final String _tmpM_name;
            _tmpM_name = _cursor.getString(_cursorIndexOfMName);
            _item.setM_name(_tmpM_name);
            final String _tmpBrand;
            _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
            _item.setBrand(_tmpBrand);
            final int _tmpRx_flag;
            _tmpRx_flag = _cursor.getInt(_cursorIndexOfRxFlag);
            _item.setRx_flag(_tmpRx_flag);
            final String _tmpDrugspec;
            _tmpDrugspec = _cursor.getString(_cursorIndexOfDrugspec);
            _item.setDrugspec(_tmpDrugspec);
            final String _tmpUnit;
            _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
            _item.setUnit(_tmpUnit);
            final String _tmpDose_unit;
            _tmpDose_unit = _cursor.getString(_cursorIndexOfDoseUnit);
            _item.setDose_unit(_tmpDose_unit);
            final double _tmpUnit_price;
            // unit_price is stored as REAL and read back as a double, matching bindDouble on
            // insert.
            _tmpUnit_price = _cursor.getDouble(_cursorIndexOfUnitPrice);
            _item.setUnit_price(_tmpUnit_price);
            final String _tmpNote;
            _tmpNote = _cursor.getString(_cursorIndexOfNote);
            _item.setNote(_tmpNote);
            final int _tmpMaximum_max;
            _tmpMaximum_max = _cursor.getInt(_cursorIndexOfMaximumMax);
            _item.setMaximum_max(_tmpMaximum_max);
            final String _tmpManufacturer;
            _tmpManufacturer = _cursor.getString(_cursorIndexOfManufacturer);
            _item.setManufacturer(_tmpManufacturer);
            final String _tmpPinyin;
            _tmpPinyin = _cursor.getString(_cursorIndexOfPinyin);
            _item.setPinyin(_tmpPinyin);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every run, including when mapping throws, but the statement is
          // kept because the Callable runs again on each invalidation.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is returned only when the garbage collector finalizes the Callable,
        // because it is needed for as long as the LiveData can re-query.
        _statement.release();
      }
    });
  }

  @Override
  public List<PatentMedicineDatabaseModel> getAllPatentMedicineData() {
    // Same query as getAllPatentMedicine, but run once and synchronously on the calling thread;
    // the returned list does not update when the table changes.
    final String _sql = "SELECT * FROM PATENTMEDICINEDATABASEMODEL WHERE status = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // DBUtil.query goes through the database's query path, which throws IllegalStateException on
    // the main thread because main-thread queries are not enabled for this database.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMtId = CursorUtil.getColumnIndexOrThrow(_cursor, "mt_id");
      final int _cursorIndexOfSMtId = CursorUtil.getColumnIndexOrThrow(_cursor, "s_mt_id");
      final int _cursorIndexOfMName = CursorUtil.getColumnIndexOrThrow(_cursor, "m_name");
      final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
      final int _cursorIndexOfRxFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "rx_flag");
      final int _cursorIndexOfDrugspec = CursorUtil.getColumnIndexOrThrow(_cursor, "drugspec");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
      final int _cursorIndexOfDoseUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "dose_unit");
      final int _cursorIndexOfUnitPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_price");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfMaximumMax = CursorUtil.getColumnIndexOrThrow(_cursor, "maximum_max");
      final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
      final int _cursorIndexOfPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyin");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final List<PatentMedicineDatabaseModel> _result = new ArrayList<PatentMedicineDatabaseModel>(_cursor.getCount());
      // The row-to-model copy is identical in all three reads, so a change to the entity's columns
      // must be made in each loop.
      while(_cursor.moveToNext()) {
        final PatentMedicineDatabaseModel _item;
        _item = new PatentMedicineDatabaseModel();
        final int _tmpMt_id;
        _tmpMt_id = _cursor.getInt(_cursorIndexOfMtId);
        _item.setMt_id(_tmpMt_id);
        final String _tmpS_mt_id;
        _tmpS_mt_id = _cursor.getString(_cursorIndexOfSMtId);
        _item.setS_mt_id(_tmpS_mt_id);
        final String _tmpM_name;
        _tmpM_name = _cursor.getString(_cursorIndexOfMName);
        _item.setM_name(_tmpM_name);
        final String _tmpBrand;
        _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
        _item.setBrand(_tmpBrand);
        final int _tmpRx_flag;
        _tmpRx_flag = _cursor.getInt(_cursorIndexOfRxFlag);
        _item.setRx_flag(_tmpRx_flag);
        final String _tmpDrugspec;
        _tmpDrugspec = _cursor.getString(_cursorIndexOfDrugspec);
        _item.setDrugspec(_tmpDrugspec);
        final String _tmpUnit;
        _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        _item.setUnit(_tmpUnit);
        final String _tmpDose_unit;
        _tmpDose_unit = _cursor.getString(_cursorIndexOfDoseUnit);
        _item.setDose_unit(_tmpDose_unit);
        final double _tmpUnit_price;
        _tmpUnit_price = _cursor.getDouble(_cursorIndexOfUnitPrice);
        _item.setUnit_price(_tmpUnit_price);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item.setNote(_tmpNote);
        final int _tmpMaximum_max;
        _tmpMaximum_max = _cursor.getInt(_cursorIndexOfMaximumMax);
        _item.setMaximum_max(_tmpMaximum_max);
        final String _tmpManufacturer;
        _tmpManufacturer = _cursor.getString(_cursorIndexOfManufacturer);
        _item.setManufacturer(_tmpManufacturer);
        final String _tmpPinyin;
        _tmpPinyin = _cursor.getString(_cursorIndexOfPinyin);
        _item.setPinyin(_tmpPinyin);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Here the statement goes back to the pool right after the cursor closes, since it serves
      // exactly one query.
      _statement.release();
    }
  }

  // 重写方法，获取所有离线数据，status的值都是0
  @Override
  public List<PatentMedicineDatabaseModel> getAllOffLineData() {
    // Same mapping as the other reads, filtered on status 0, so no row is returned both here and
    // by the status-1 queries, and rows with any other status are returned by none of the three.
    final String _sql = "SELECT * FROM PATENTMEDICINEDATABASEMODEL WHERE status = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMtId = CursorUtil.getColumnIndexOrThrow(_cursor, "mt_id");
      final int _cursorIndexOfSMtId = CursorUtil.getColumnIndexOrThrow(_cursor, "s_mt_id");
      final int _cursorIndexOfMName = CursorUtil.getColumnIndexOrThrow(_cursor, "m_name");
      final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
      final int _cursorIndexOfRxFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "rx_flag");
      final int _cursorIndexOfDrugspec = CursorUtil.getColumnIndexOrThrow(_cursor, "drugspec");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
      final int _cursorIndexOfDoseUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "dose_unit");
      final int _cursorIndexOfUnitPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_price");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfMaximumMax = CursorUtil.getColumnIndexOrThrow(_cursor, "maximum_max");
      final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
      final int _cursorIndexOfPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyin");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final List<PatentMedicineDatabaseModel> _result = new ArrayList<PatentMedicineDatabaseModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatentMedicineDatabaseModel _item;
        _item = new PatentMedicineDatabaseModel();
        final int _tmpMt_id;
        _tmpMt_id = _cursor.getInt(_cursorIndexOfMtId);
        _item.setMt_id(_tmpMt_id);
        final String _tmpS_mt_id;
        _tmpS_mt_id = _cursor.getString(_cursorIndexOfSMtId);
        _item.setS_mt_id(_tmpS_mt_id);
        final String _tmpM_name;
        _tmpM_name = _cursor.getString(_cursorIndexOfMName);
        _item.setM_name(_tmpM_name);
        final String _tmpBrand;
        _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
        _item.setBrand(_tmpBrand);
        final int _tmpRx_flag;
        _tmpRx_flag = _cursor.getInt(_cursorIndexOfRxFlag);
        _item.setRx_flag(_tmpRx_flag);
        final String _tmpDrugspec;
        _tmpDrugspec = _cursor.getString(_cursorIndexOfDrugspec);
        _item.setDrugspec(_tmpDrugspec);
        final String _tmpUnit;
        _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        _item.setUnit(_tmpUnit);
        final String _tmpDose_unit;
        _tmpDose_unit = _cursor.getString(_cursorIndexOfDoseUnit);
        _item.setDose_unit(_tmpDose_unit);
        final double _tmpUnit_price;
        _tmpUnit_price = _cursor.getDouble(_cursorIndexOfUnitPrice);
        _item.setUnit_price(_tmpUnit_price);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item.setNote(_tmpNote);
        final int _tmpMaximum_max;
        _tmpMaximum_max = _cursor.getInt(_cursorIndexOfMaximumMax);
        _item.setMaximum_max(_tmpMaximum_max);
        final String _tmpManufacturer;
        _tmpManufacturer = _cursor.getString(_cursorIndexOfManufacturer);
        _item.setManufacturer(_tmpManufacturer);
        final String _tmpPinyin;
        _tmpPinyin = _cursor.getString(_cursorIndexOfPinyin);
        _item.setPinyin(_tmpPinyin);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
