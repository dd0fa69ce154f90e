/*
 * Implements the syndrome search. It binds the keyword into a pooled statement, runs it on the
 * database it was given, and copies each row's disease column into a new model.
 */
package com.brinoza.xiaoxiniu.database.dialectialoptional;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.brinoza.xiaoxiniu.bean.DialectialOptionalModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DialectialOptionalDao_Impl implements DialectialOptionalDao {
  private final RoomDatabase __db;

  public DialectialOptionalDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public List<DialectialOptionalModel> searchDialectial(String keyword) {
    // A % or _ in the keyword acts as a wildcard. A null keyword makes the LIKE NULL, so no rows
    // match.
    final String _sql = "SELECT * FROM DIALECTIALOPTIONALMODEL WHERE disease LIKE '%' || ? || '%'";
    // Takes a pooled statement with one bind slot; the release in finally returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    // Throws if called inside a suspending transaction, where a blocking query is not allowed.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looks the column index up once and throws if the result has no disease column.
      final int _cursorIndexOfDisease = CursorUtil.getColumnIndexOrThrow(_cursor, "disease");
      // Sized by the row count; no match gives an empty list, not null.
      final List<DialectialOptionalModel> _result = new ArrayList<DialectialOptionalModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DialectialOptionalModel _item;
        _item = new DialectialOptionalModel();
        final String _tmpDisease;
        _tmpDisease = _cursor.getString(_cursorIndexOfDisease);
        _item.setDisease(_tmpDisease);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
