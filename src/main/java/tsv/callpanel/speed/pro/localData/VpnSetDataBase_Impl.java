/*
 * Builds the SQLite open helper for the favourites database and hands out its two DAOs. On first
 * creation it makes both tables and records an identity hash. On each open it checks that the
 * tables on disk still match the expected columns. The invalidation tracker watches both tables,
 * clearAllTables empties them, and each DAO is built lazily once per database instance.
 */
package tsv.callpanel.speed.pro.localData;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room-style implementation of VpnSetDataBase. The create statements must match VpnAppItem and
 * VpnLinkAddress, and the identity hash changes with them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VpnSetDataBase_Impl extends VpnSetDataBase {
  private volatile VpnAppListDao _vpnAppListDao;

  private volatile AppLinkDao _appLinkDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to the delegate is the schema version. RoomOpenHelper compares the stored
    // identity hash with the one passed below when the database opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_app_add` (`intId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `packagename` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_link` (`intId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `linkAddress` TEXT, `type` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 of room_master_table holds the hash that later opens check against.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '568dcb54871d18108c2a06eecba0a5f6')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `tb_app_add`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_link`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the invalidation tracker starts, because the tracker works
        // through this connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      // Builds the expected TableInfo for each table and compares it with what TableInfo.read
      // finds in the file. The first mismatch returns a failure that names the table, with the
      // expected and found layouts.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsTbAppAdd = new HashMap<String, TableInfo.Column>(2);
        // notNull true with primary key position 1 matches INTEGER PRIMARY KEY AUTOINCREMENT NOT
        // NULL in the create statement.
        _columnsTbAppAdd.put("intId", new TableInfo.Column("intId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbAppAdd.put("packagename", new TableInfo.Column("packagename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoTbAppAdd = new TableInfo("tb_app_add", _columnsTbAppAdd, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingTbAppAdd = TableInfo.read(_db, "tb_app_add");
        if (! _infoTbAppAdd.equals(_existingTbAppAdd)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_app_add(tsv.callpanel.speed.pro.localData.VpnAppItem).\n"
                  + " Expected:\n" + _infoTbAppAdd + "\n"
                  + " Found:\n" + _existingTbAppAdd);
        }
        final HashMap<String, TableInfo.Column> _columnsTbLink = new HashMap<String, TableInfo.Column>(3);
        _columnsTbLink.put("intId", new TableInfo.Column("intId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbLink.put("linkAddress", new TableInfo.Column("linkAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // type is a primitive boolean, so it is expected as a non-null INTEGER column.
        _columnsTbLink.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoTbLink = new TableInfo("tb_link", _columnsTbLink, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingTbLink = TableInfo.read(_db, "tb_link");
        if (! _infoTbLink.equals(_existingTbLink)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_link(tsv.callpanel.speed.pro.localData.VpnLinkAddress).\n"
                  + " Expected:\n" + _infoTbLink + "\n"
                  + " Found:\n" + _existingTbLink);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "568dcb54871d18108c2a06eecba0a5f6");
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
    HashMap<String, java.util.Set<String>> _viewTables = new HashMap<String, java.util.Set<String>>(0);
    // Listing both tables lets observers hear about writes to either of them.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tb_app_add","tb_link");
  }

  @Override
  public void clearAllTables() {
    // This throws on the main thread, even though ShortActivity allows DAO queries there.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tb_app_add`");
      _db.execSQL("DELETE FROM `tb_link`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full checkpoint and VACUUM run after the transaction ends. VACUUM is skipped while an
      // outer transaction is still open, because SQLite refuses to vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public VpnAppListDao appListDao() {
    // Double-checked locking on a volatile field: the fast path returns an existing DAO without
    // locking, and the second check inside the lock stops two threads from each building one.
    if (_vpnAppListDao != null) {
      return _vpnAppListDao;
    } else {
      synchronized(this) {
        if(_vpnAppListDao == null) {
          _vpnAppListDao = new VpnAppListDao_Impl(this);
        }
        return _vpnAppListDao;
      }
    }
  }

  @Override
  public AppLinkDao appLinkDao() {
    if (_appLinkDao != null) {
      return _appLinkDao;
    } else {
      synchronized(this) {
        if(_appLinkDao == null) {
          _appLinkDao = new AppLinkDao_Impl(this);
        }
        return _appLinkDao;
      }
    }
  }
}
