/*
 * Runs the SQL behind VpnAppListDao against the given RoomDatabase. The constructor prepares one
 * insert adapter and two reusable delete statements. Each write runs inside its own transaction,
 * and each read maps cursor columns back into VpnAppItem objects. Every statement and cursor is
 * released in a finally block, so a failed query does not leak it.
 */
package tsv.callpanel.speed.pro.localData;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-style implementation of VpnAppListDao. Column names and order must match VpnAppItem.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VpnAppListDao_Impl implements VpnAppListDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfVpnAppItem;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAppItem;

  public VpnAppListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // nullif(?, 0) turns an id of 0 into NULL, which makes SQLite pick the next autoincrement
    // value. A fresh VpnAppItem with intId 0 therefore gets a new id, while a reused id aborts the
    // insert and throws.
    this.__insertionAdapterOfVpnAppItem = new EntityInsertionAdapter<VpnAppItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `tb_app_add`(`intId`,`packagename`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VpnAppItem value) {
        stmt.bindLong(1, value.getIntId());
        // A null package name is bound as SQL NULL, which the packagename column accepts.
        if (value.getPackagename() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPackagename());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tb_app_add";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAppItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tb_app_add WHERE packagename==?";
        return _query;
      }
    };
  }

  @Override
  public void insert(VpnAppItem appItem) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfVpnAppItem.insert(appItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction starts and released only after
    // endTransaction, so nothing else reuses it while it runs.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Deletes every row with this exact package name and returns how many rows went.
  // packagename==NULL is never true in SQL, so a null argument deletes nothing and returns 0.
  @Override
  public int deleteAppItem(String pakagename) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAppItem.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (pakagename == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, pakagename);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAppItem.release(_stmt);
    }
  }

  @Override
  public List<VpnAppItem> getAllAppList() {
    // intId grows with each insert, so this order is the order in which the items were added. An
    // empty table gives an empty list.
    final String _sql = "SELECT * from tb_app_add ORDER BY intId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // These calls throw if the table lacks either column, which catches a schema that has
      // drifted from VpnAppItem.
      final int _cursorIndexOfIntId = _cursor.getColumnIndexOrThrow("intId");
      final int _cursorIndexOfPackagename = _cursor.getColumnIndexOrThrow("packagename");
      final List<VpnAppItem> _result = new ArrayList<VpnAppItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VpnAppItem _item;
        _item = new VpnAppItem();
        final int _tmpIntId;
        _tmpIntId = _cursor.getInt(_cursorIndexOfIntId);
        _item.setIntId(_tmpIntId);
        final String _tmpPackagename;
        _tmpPackagename = _cursor.getString(_cursorIndexOfPackagename);
        _item.setPackagename(_tmpPackagename);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getAllAppCount() {
    final String _sql = "SELECT count(*) from tb_app_add";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(*) always yields one row; the fallback of 0 only covers a cursor with none.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
