package com.dt.client.android.analytics.db.dao;

import com.dt.client.android.analytics.bean.DTEventBean;

import java.util.List;

/**
 * Persistence contract for queued analytics events awaiting upload.
 */
public interface EventsDao {
	void insertData(DTEventBean bean);

	void deleteData(DTEventBean bean);

	List<DTEventBean> queryDatas(int offset, int limit);

	int getAll();

	/**
	 * Removes rows by position in id order, not by id value.
	 */
	void delData(int startIndex, int endIndex);
}
