/*
 * Holds the database schema version and the event table name.
 */
package com.dt.client.android.analytics.db.config;

public class DTDBConfig {
	public static final int DB_VERSION = 1;
	public static final String TABLE_NAME_IP = "DTEventBean";
}
