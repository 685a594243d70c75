/*
 * Concrete DTDBManager that defines the DTEventBean table in SQL, checks an opened database
 * against that definition, and clears the table on request. createOpenHelper builds a callback
 * whose methods create or drop the table, call each entry of mCallbacks, and compare the live
 * table with an expected column set. eventsDao hands out one EventsDao_Impl bound to this
 * database. The column list here has to match DTEventBean's fields and ColumnInfo names.
 */
package com.dt.client.android.analytics.db;

import androidx.room.RoomDatabase;

import b.w.g_2;
import b.w.k;

import com.dt.client.android.analytics.db.dao.EventsDao;
import com.dt.client.android.analytics.db.dao.EventsDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class DTDBManager_Impl extends DTDBManager {
  /**
   * Volatile so a DAO built under the lock in eventsDao is fully visible to threads that read it
   * without locking.
   */
  private volatile EventsDao _eventsDao;

  @Override
  public b.y.a.c_2 createOpenHelper(b.w.a configuration) {
    final k _openHelper = new k(configuration, new k.a(1) {
      @Override
      public void createAllTables(b.y.a.b_2 _db) {
        // 21 columns: the entity's 13 plainly named fields, isp and timestamp stored as backup1
        // and backup2, and backup3 to backup8; only id, userid and osType are NOT NULL, matching
        // their primitive types.
        _db.i("CREATE TABLE IF NOT EXISTS `DTEventBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userid` INTEGER NOT NULL, `appVersion` TEXT, `country` TEXT, `sign` TEXT, `bid` TEXT, `idfa` TEXT, `osVersion` TEXT, `osType` INTEGER NOT NULL, `appName` TEXT, `deviceid` TEXT, `sessionid` TEXT, `data` TEXT, `backup1` TEXT, `backup2` TEXT, `backup3` TEXT, `backup4` TEXT, `backup5` TEXT, `backup6` TEXT, `backup7` TEXT, `backup8` TEXT)");
        _db.i("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The value written to identity_hash is the same string passed after this callback below,
        // so the two have to change together.
        _db.i("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5dcc4565b4733e00f3c2717a7bf55a9c')");
      }

      @Override
      public void dropAllTables(b.y.a.b_2 _db) {
        _db.i("DROP TABLE IF EXISTS `DTEventBean`");
        // The null check lets this run when mCallbacks is null; otherwise each entry is called in
        // list order with the database.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.b_2) mCallbacks.get(_i)).b(_db);
          }
        }
      }

      @Override
      public void onCreate(b.y.a.b_2 _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.b_2) mCallbacks.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void onOpen(b.y.a.b_2 _db) {
        // The database is stored and the invalidation tracker set up before any callback runs, so
        // callbacks always see an initialised database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.b_2) mCallbacks.get(_i)).c(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(b.y.a.b_2 _db) {
        b.w.r.c_2.a(_db);
      }

      @Override
      public void onPostMigrate(b.y.a.b_2 _db) {
      }

      @Override
      public k.b_2 onValidateSchema(b.y.a.b_2 _db) {
        // Expected shape of the table, one entry per column, sized 21 for the 21 columns; id,
        // userid and osType are the entries marked true, matching their NOT NULL columns, and only
        // id has 1 where the others have 0, matching its primary key.
        final HashMap<String, b.w.r.g_2.a> _columnsDTEventBean = new HashMap<String, b.w.r.g_2.a>(21);
        _columnsDTEventBean.put("id", new b.w.r.g_2.a("id", "INTEGER", true, 1, null, 1));
        _columnsDTEventBean.put("userid", new b.w.r.g_2.a("userid", "INTEGER", true, 0, null, 1));
        _columnsDTEventBean.put("appVersion", new b.w.r.g_2.a("appVersion", "TEXT", false, 0, null, 1));
        _columnsDTEventBean.put("country", new b.w.r.g_2.a("country", "TEXT", false, 0, null, 1));
        _columnsDTEventBean.put("sign", new b.w.r.g_2.a("sign", "TEXT", false, 0, null, 1));
        _columnsDTEventBean.put("bid", new b.w.r.g_2.a("bid", "TEXT", false, 0, null, 1));
        _columnsDTEventBean.put("idfa", new b.w.r.g_2.a("idfa", "TEXT", false, 0, null, 1));
        _columnsDTEventBean.put("osVersion", new b.w.r.g_2.a("osVersion", "TEXT", false, 0, null, 1));
        _columnsDTEventBean.put("osType", new b.w.r.g_2.a("osType", "INTEGER", true, 0, null, 1));
        _columnsDTEventBean.put("appName", new b.w.r.g_2.a("appName", "TEXT", false, 0, null, 1));
        _columnsDTEventBean.put("deviceid", new b.w.r.g_2.a("deviceid", "TEXT", false, 0, null, 1));
        _columnsDTEventBean.put("sessionid", new b.w.r.g_2.a("sessionid", "TEXT", false, 0, null, 1));
        _columnsDTEventBean.put("data", new b.w.r.g_2.a("data", "TEXT", false, 0, null, 1));
        _columnsDTEventBean.put("backup1", new b.w.r.g_2.a("backup1", "TEXT", false, 0, null, 1));
        _columnsDTEventBean.put("backup2", new b.w.r.g_2.a("backup2", "TEXT", false, 0, null, 1));
        _columnsDTEventBean.put("backup3", new b.w.r.g_2.a("backup3", "TEXT", false, 0, null, 1));
        _columnsDTEventBean.put("backup4", new b.w.r.g_2.a("backup4", "TEXT", false, 0, null, 1));
        _columnsDTEventBean.put("backup5", new b.w.r.g_2.a("backup5", "TEXT", false, 0, null, 1));
        _columnsDTEventBean.put("backup6", new b.w.r.g_2.a("backup6", "TEXT", false, 0, null, 1));
        _columnsDTEventBean.put("backup7", new b.w.r.g_2.a("backup7", "TEXT", false, 0, null, 1));
        _columnsDTEventBean.put("backup8", new b.w.r.g_2.a("backup8", "TEXT", false, 0, null, 1));
        final HashSet<b.w.r.g_2.b_2> _foreignKeysDTEventBean = new HashSet<b.w.r.g_2.b_2>(0);
        final HashSet<b.w.r.g_2.d_2> _indicesDTEventBean = new HashSet<b.w.r.g_2.d_2>(0);
        final b.w.r.g_2 _infoDTEventBean = new b.w.r.g_2("DTEventBean", _columnsDTEventBean, _foreignKeysDTEventBean, _indicesDTEventBean);
        // Reads the live description of DTEventBean from the open database, for comparison with
        // the expected one.
        final b.w.r.g_2 _existingDTEventBean = b.w.r.g_2.a(_db, "DTEventBean");
        // Any difference in columns, their flags, or the empty foreign key and index sets fails
        // the check; for example, a table missing backup8 would list it under Expected but not
        // under Found.
        if (! _infoDTEventBean.equals(_existingDTEventBean)) {
          return new k.b_2(false, "DTEventBean(com.dt.client.android.analytics.bean.DTEventBean).\n"
                  + " Expected:\n" + _infoDTEventBean + "\n"
                  + " Found:\n" + _existingDTEventBean);
        }
        return new k.b_2(true, null);
      }
    }, "5dcc4565b4733e00f3c2717a7bf55a9c", "27562a674b490540fd90b773eb5f4ce6");
    final b.y.a.c_2.b_2.a _sqliteConfigBuilder = b.y.a.c_2.b_2.a(configuration.b);
    _sqliteConfigBuilder.c(configuration.c);
    _sqliteConfigBuilder.b(_openHelper);
    return configuration.a.a(_sqliteConfigBuilder.a());
  }

  @Override
  public g_2 createInvalidationTracker() {
    // No shadow tables or views; DTEventBean is the only table passed in.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new g_2(this, _shadowTablesMap, _viewTables, "DTEventBean");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final b.y.a.b_2 _db = super.getOpenHelper().b();
    try {
      super.beginTransaction();
      // Every row is deleted inside a transaction, so the delete either completes as a whole or is
      // rolled back.
      _db.i("DELETE FROM `DTEventBean`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction ends in finally even if the delete throws; the checkpoint and VACUUM come
      // after it because SQLite does not allow VACUUM inside a transaction.
      super.endTransaction();
      _db.L("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.f0()) {
        _db.i("VACUUM");
      }
    }
  }

  @Override
  public EventsDao eventsDao() {
    // Fast path without locking once the DAO exists; the check is repeated under the lock, so at
    // most one EventsDao_Impl is created per database instance.
    if (_eventsDao != null) {
      return _eventsDao;
    } else {
      synchronized(this) {
        if(_eventsDao == null) {
          _eventsDao = new EventsDao_Impl(this);
        }
        return _eventsDao;
      }
    }
  }
}
