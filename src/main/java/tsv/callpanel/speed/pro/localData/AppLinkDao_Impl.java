/*
 * Implements AppLinkDao on top of a RoomDatabase, with fixed SQL and cursor-to-object mapping.
 * Insert and delete each run in their own transaction. The two queries read through a cursor that
 * is closed in a finally block. The insert adapter and the shared delete statement are built once
 * in the constructor and reused on every call.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppLinkDao_Impl implements AppLinkDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfVpnLinkAddress;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLinkItem;

  public AppLinkDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVpnLinkAddress = new EntityInsertionAdapter<VpnLinkAddress>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds an intId of 0 as NULL and any other value as itself; OR ABORT makes a
        // constraint violation fail this insert.
        return "INSERT OR ABORT INTO `tb_link`(`intId`,`linkAddress`,`type`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VpnLinkAddress value) {
        stmt.bindLong(1, value.getIntId());
        if (value.getLinkAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLinkAddress());
        }
        final int _tmp;
        // The boolean type flag is stored as an integer: true as 1, false as 0.
        _tmp = value.isType() ? 1 : 0;
        stmt.bindLong(3, _tmp);
      }
    };
    // Compiled once and shared; deleteLinkItem acquires it for each call and releases it
    // afterwards.
    this.__preparedStmtOfDeleteLinkItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tb_link WHERE linkAddress==?";
        return _query;
      }
    };
  }

  @Override
  public void insertLink(VpnLinkAddress linkAddress) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfVpnLinkAddress.insert(linkAddress);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteLinkItem(String pakagename) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLinkItem.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null address binds NULL, and in SQL NULL == NULL is not true, so deleting by null
      // matches no rows and returns 0.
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
      // Released after the transaction ends, returning the statement to the shared slot for the
      // next delete.
      __preparedStmtOfDeleteLinkItem.release(_stmt);
    }
  }

  @Override
  public List<VpnLinkAddress> getAllLinkAddress() {
    final String _sql = "SELECT * from tb_link ORDER BY intId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, before the loop; a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfIntId = _cursor.getColumnIndexOrThrow("intId");
      final int _cursorIndexOfLinkAddress = _cursor.getColumnIndexOrThrow("linkAddress");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final List<VpnLinkAddress> _result = new ArrayList<VpnLinkAddress>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VpnLinkAddress _item;
        _item = new VpnLinkAddress();
        final int _tmpIntId;
        _tmpIntId = _cursor.getInt(_cursorIndexOfIntId);
        _item.setIntId(_tmpIntId);
        final String _tmpLinkAddress;
        _tmpLinkAddress = _cursor.getString(_cursorIndexOfLinkAddress);
        _item.setLinkAddress(_tmpLinkAddress);
        final boolean _tmpType;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfType);
        // Any nonzero stored value maps to true, the reverse of bind's 1/0 encoding.
        _tmpType = _tmp != 0;
        _item.setType(_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getAllLinkCount() {
    final String _sql = "SELECT count(*) from tb_link";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(*) returns exactly one row; the 0 branch only covers a cursor with no rows.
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
