/*
 * Implements the EventsDao operations against a RoomDatabase with explicit SQL. The constructor
 * sets up three objects tied to the database. One holds an INSERT that writes all 21 columns of a
 * DTEventBean, one holds a DELETE by id, and one holds the bulk-delete statement. Each write
 * method runs inside a transaction that is marked successful only after its statement returns, so
 * an exception leaves the work rolled back. The two read methods build a fresh statement on every
 * call, walk a cursor and close it in finally.
 */
package com.dt.client.android.analytics.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import b.w.b_2;
import b.w.c_2;
import b.w.l;
import b.w.o;
import b.y.a.f_2;

import com.dt.client.android.analytics.bean.DTEventBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EventsDao_Impl implements EventsDao {

	private final RoomDatabase __db;
	private final c_2<DTEventBean> __insertionAdapterOfDTEventBean;
	private final b_2<DTEventBean> __deletionAdapterOfDTEventBean;
	private final o __preparedStmtOfDelData;

	public EventsDao_Impl(RoomDatabase __db) {
		this.__db = __db;
		// The INSERT column list and bind below must agree on placeholder order. Position n is
		// filled from the matching getter, so adding a column means changing both of them and the
		// read mapping in queryDatas.
		this.__insertionAdapterOfDTEventBean = new c_2<DTEventBean>(__db) {
			@Override
			public String createQuery() {
				// nullif(?, 0) turns an id of 0 into NULL, so a bean whose id was never set does
				// not insert a literal 0. OR ABORT makes a conflicting row fail the statement, and
				// that failure leaves insertData before the transaction is marked successful.
				return "INSERT OR ABORT INTO `DTEventBean` (`id`,`userid`,`appVersion`,`country`,`sign`,`bid`,`idfa`,`osVersion`,`osType`,`appName`,`deviceid`,`sessionid`,`data`,`backup1`,`backup2`,`backup3`,`backup4`,`backup5`,`backup6`,`backup7`,`backup8`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			}

			@Override
			public void bind(f_2 stmt, DTEventBean value) {
				// Placeholders 1, 2 and 9 (id, userid, osType) are numeric and bound without a
				// null check. Each String field below takes one branch when its getter returns
				// null and the other branch otherwise.
				stmt.G(1,value.getId());
				stmt.G(2,value.getUserid());
				if (value.getAppVersion() == null) {
					stmt.Y(3);
				} else {
					stmt.j(3, value.getAppVersion());
				}
				if (value.getCountry() == null) {
					stmt.Y(4);
				} else {
					stmt.j(4, value.getCountry());
				}
				if (value.getSign() == null) {
					stmt.Y(5);
				} else {
					stmt.j(5, value.getSign());
				}
				if (value.getBid() == null) {
					stmt.Y(6);
				} else {
					stmt.j(6, value.getBid());
				}
				if (value.getIdfa() == null) {
					stmt.Y(7);
				} else {
					stmt.j(7, value.getIdfa());
				}
				if (value.getOsVersion() == null) {
					stmt.Y(8);
				} else {
					stmt.j(8, value.getOsVersion());
				}
				stmt.G(9,value.getOsType());
				if (value.getAppName() == null) {
					stmt.Y(10);
				} else {
					stmt.j(10, value.getAppName());
				}
				if (value.getDeviceid() == null) {
					stmt.Y(11);
				} else {
					stmt.j(11, value.getDeviceid());
				}
				if (value.getSessionid() == null) {
					stmt.Y(12);
				} else {
					stmt.j(12, value.getSessionid());
				}
				if (value.getData() == null) {
					stmt.Y(13);
				} else {
					stmt.j(13, value.getData());
				}
				// The isp getter fills placeholder 14, which is column backup1, and getTimestamp
				// fills 15, which is column backup2. queryDatas reads these back through setIsp
				// and setTimestamp, so those two columns carry these fields.
				if (value.getIsp() == null) {
					stmt.Y(14);
				} else {
					stmt.j(14, value.getIsp());
				}
				if (value.getTimestamp() == null) {
					stmt.Y(15);
				} else {
					stmt.j(15, value.getTimestamp());
				}
				if (value.getBackup3() == null) {
					stmt.Y(16);
				} else {
					stmt.j(16, value.getBackup3());
				}
				if (value.getBackup4() == null) {
					stmt.Y(17);
				} else {
					stmt.j(17, value.getBackup4());
				}
				if (value.getBackup5() == null) {
					stmt.Y(18);
				} else {
					stmt.j(18, value.getBackup5());
				}
				if (value.getBackup6() == null) {
					stmt.Y(19);
				} else {
					stmt.j(19, value.getBackup6());
				}
				if (value.getBackup7() == null) {
					stmt.Y(20);
				} else {
					stmt.j(20, value.getBackup7());
				}
				if (value.getBackup8() == null) {
					stmt.Y(21);
				} else {
					stmt.j(21, value.getBackup8());
				}
			}
		};
		// Deletes by primary key only, so deleteData needs a bean whose id matches a stored row;
		// its other fields play no part.
		this.__deletionAdapterOfDTEventBean = new b_2<DTEventBean>(__db) {
			@Override
			public String createQuery() {
				return "DELETE FROM `DTEventBean` WHERE `id` = ?";
			}

			@Override
			public void bind(f_2 stmt, DTEventBean value) {
				stmt.G(1, value.getId());
			}
		};
		this.__preparedStmtOfDelData = new o(__db) {
			@Override
			public String createQuery() {
				final String _query = "DELETE FROM DTEventBean where id in (select id from  DTEventBean order by id limit ?,?)";
				return _query;
			}
		};
	}

	@Override
	public void insertData(final DTEventBean bean) {
		// setTransactionSuccessful runs only if insert returns normally. endTransaction in finally
		// then commits, or rolls back after an exception.
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		try {
			__insertionAdapterOfDTEventBean.insert(bean);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public void deleteData(final DTEventBean bean) {
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		try {
			// A bean whose id matches no row deletes nothing, and the transaction still commits.
			__deletionAdapterOfDTEventBean.handle(bean);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public void delData(final int startIndex, final int endIndex) {
		__db.assertNotSuspendingTransaction();
		// Arguments are bound before the transaction starts. The statement from acquire is passed
		// to release in finally, after endTransaction, whether or not execution throws.
		final f_2 _stmt = __preparedStmtOfDelData.acquire();
		int _argIndex = 1;
		// startIndex fills the LIMIT offset and endIndex fills the row count, not an end position.
		_stmt.G(_argIndex, startIndex);
		_argIndex = 2;
		_stmt.G(_argIndex, endIndex);
		__db.beginTransaction();
		try {
			_stmt.m();
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
			__preparedStmtOfDelData.release(_stmt);
		}
	}

	@Override
	public List<DTEventBean> queryDatas(final int offset, final int limit) {
		// A new two-argument statement is built on each call: the offset first, then the maximum
		// number of rows.
		final l _statement = l.e("select * from DTEventBean LIMIT ?,?", 2);
		int _argIndex = 1;
		_statement.G(_argIndex, offset);
		_argIndex = 2;
		_statement.G(_argIndex, limit);
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = b.w.r.c_2.c(__db, _statement, false, null);
		try {
			// Column positions are looked up by name once, before the loop, and every row read
			// reuses them.
			final int _cursorIndexOfId = b.w.r.b_2.b(_cursor, "id");
			final int _cursorIndexOfUserid = b.w.r.b_2.b(_cursor, "userid");
			final int _cursorIndexOfAppVersion = b.w.r.b_2.b(_cursor, "appVersion");
			final int _cursorIndexOfCountry = b.w.r.b_2.b(_cursor, "country");
			final int _cursorIndexOfSign = b.w.r.b_2.b(_cursor, "sign");
			final int _cursorIndexOfBid = b.w.r.b_2.b(_cursor, "bid");
			final int _cursorIndexOfIdfa = b.w.r.b_2.b(_cursor, "idfa");
			final int _cursorIndexOfOsVersion = b.w.r.b_2.b(_cursor, "osVersion");
			final int _cursorIndexOfOsType = b.w.r.b_2.b(_cursor, "osType");
			final int _cursorIndexOfAppName = b.w.r.b_2.b(_cursor, "appName");
			final int _cursorIndexOfDeviceid = b.w.r.b_2.b(_cursor, "deviceid");
			final int _cursorIndexOfSessionid = b.w.r.b_2.b(_cursor, "sessionid");
			final int _cursorIndexOfData = b.w.r.b_2.b(_cursor, "data");
			final int _cursorIndexOfBackup1 = b.w.r.b_2.b(_cursor, "backup1");
			final int _cursorIndexOfBackup2 = b.w.r.b_2.b(_cursor, "backup2");
			final int _cursorIndexOfBackup3 = b.w.r.b_2.b(_cursor, "backup3");
			final int _cursorIndexOfBackup4 = b.w.r.b_2.b(_cursor, "backup4");
			final int _cursorIndexOfBackup5 = b.w.r.b_2.b(_cursor, "backup5");
			final int _cursorIndexOfBackup6 = b.w.r.b_2.b(_cursor, "backup6");
			final int _cursorIndexOfBackup7 = b.w.r.b_2.b(_cursor, "backup7");
			final int _cursorIndexOfBackup8 = b.w.r.b_2.b(_cursor, "backup8");
			// The list is presized to the cursor's row count; an empty table yields an empty list,
			// not null.
			final List<DTEventBean> _result = new ArrayList<DTEventBean>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				final DTEventBean _item;
				_item = new DTEventBean();
				final long _tmpId;
				// id and userid are read as long and osType as int, matching the numeric binds
				// used on insert.
				_tmpId = _cursor.getLong(_cursorIndexOfId);
				_item.setId(_tmpId);
				final long _tmpUserid;
				_tmpUserid = _cursor.getLong(_cursorIndexOfUserid);
				_item.setUserid(_tmpUserid);
				final String _tmpAppVersion;
				_tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
				_item.setAppVersion(_tmpAppVersion);
				final String _tmpCountry;
				_tmpCountry = _cursor.getString(_cursorIndexOfCountry);
				_item.setCountry(_tmpCountry);
				final String _tmpSign;
				_tmpSign = _cursor.getString(_cursorIndexOfSign);
				_item.setSign(_tmpSign);
				final String _tmpBid;
				_tmpBid = _cursor.getString(_cursorIndexOfBid);
				_item.setBid(_tmpBid);
				final String _tmpIdfa;
				_tmpIdfa = _cursor.getString(_cursorIndexOfIdfa);
				_item.setIdfa(_tmpIdfa);
				final String _tmpOsVersion;
				_tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
				_item.setOsVersion(_tmpOsVersion);
				final int _tmpOsType;
				_tmpOsType = _cursor.getInt(_cursorIndexOfOsType);
				_item.setOsType(_tmpOsType);
				final String _tmpAppName;
				_tmpAppName = _cursor.getString(_cursorIndexOfAppName);
				_item.setAppName(_tmpAppName);
				final String _tmpDeviceid;
				_tmpDeviceid = _cursor.getString(_cursorIndexOfDeviceid);
				_item.setDeviceid(_tmpDeviceid);
				final String _tmpSessionid;
				_tmpSessionid = _cursor.getString(_cursorIndexOfSessionid);
				_item.setSessionid(_tmpSessionid);
				final String _tmpData;
				_tmpData = _cursor.getString(_cursorIndexOfData);
				_item.setData(_tmpData);
				final String _tmpBackup1;
				_tmpBackup1 = _cursor.getString(_cursorIndexOfBackup1);
				_item.setIsp(_tmpBackup1);
				final String _tmpBackup2;
				_tmpBackup2 = _cursor.getString(_cursorIndexOfBackup2);
				_item.setTimestamp(_tmpBackup2);
				final String _tmpBackup3;
				_tmpBackup3 = _cursor.getString(_cursorIndexOfBackup3);
				_item.setBackup3(_tmpBackup3);
				final String _tmpBackup4;
				_tmpBackup4 = _cursor.getString(_cursorIndexOfBackup4);
				_item.setBackup4(_tmpBackup4);
				final String _tmpBackup5;
				_tmpBackup5 = _cursor.getString(_cursorIndexOfBackup5);
				_item.setBackup5(_tmpBackup5);
				final String _tmpBackup6;
				_tmpBackup6 = _cursor.getString(_cursorIndexOfBackup6);
				_item.setBackup6(_tmpBackup6);
				final String _tmpBackup7;
				_tmpBackup7 = _cursor.getString(_cursorIndexOfBackup7);
				_item.setBackup7(_tmpBackup7);
				final String _tmpBackup8;
				_tmpBackup8 = _cursor.getString(_cursorIndexOfBackup8);
				_item.setBackup8(_tmpBackup8);
				_result.add(_item);
			}
			return _result;
		} finally {
			// Closing the cursor and calling the statement's r() in finally means both happen even
			// if a column read throws.
			_cursor.close();
			_statement.r();
		}
	}

	@Override
	public int getAll() {
		// Returns the number of rows, not the rows themselves.
		final l _statement = l.e("SELECT count(*) FROM DTEventBean", 0);
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = b.w.r.c_2.c(__db, _statement, false, null);
		try {
			final int _result;
			// An empty cursor falls back to 0, although count(*) always produces one row.
			if (_cursor.moveToFirst()) {
				_result = _cursor.getInt(0);
			} else {
				_result = 0;
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.r();
		}
	}
}
