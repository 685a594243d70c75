/*
 * Declares the Room data access for the DTEventBean table: insert or delete of one bean, a paged
 * read, a row count, and bulk deletion of the lowest ids.
 */
package com.dt.client.android.analytics.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.dt.client.android.analytics.bean.DTEventBean;

import java.util.List;

@Dao
public interface EventsDao {
	@Insert
	void insertData(DTEventBean bean);

	@Delete
	void deleteData(DTEventBean bean);

	@Query("select * from DTEventBean LIMIT :offset,:limit")
	List<DTEventBean> queryDatas(int offset, int limit);

	@Query("SELECT count(*) FROM DTEventBean")
	int getAll();

	/**
	 * SQLite reads LIMIT a,b as offset a and count b, so delData(0, 50) removes the 50 rows with
	 * the smallest ids.
	 */
	@Query("DELETE FROM DTEventBean where id in (select id from  DTEventBean order by id limit :startIndex,:endIndex)")
	void delData(int startIndex, int endIndex);
}
