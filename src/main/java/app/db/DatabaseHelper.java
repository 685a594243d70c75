/*
 * Opens the app's SQLite file Elrania.db at schema version 2 and keeps one shared helper for it.
 * Building the helper opens the writable database and runs a fixed series of create-if-not-exists
 * statements for tables and indexes, so the schema is laid out on every construction, not in
 * onCreate, and onUpgrade only logs. Callers get the shared helper from getInstance and the open
 * database from getDatabase. clearTables empties many tables at once on the calling thread, while
 * clearMessages empties dt_message later on the LooperThread worker.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.device3.AppContext;
import me.elrania.app.im.log.DTLog;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Shared helper, set lazily by getInstance. Both this field and the constructor are public, so
	 * more helpers can be built; each construction runs all the create statements again, and the
	 * if not exists clauses leave existing tables as they are.
	 */
	public static DatabaseHelper instance;
	public static String TAG = "Database";
	
	/**
	 * Double-checked lazy creation: the unlocked test skips the lock once an instance exists, and
	 * the test inside the lock stops two threads that both saw null from building two helpers. If
	 * the constructor throws, the exception is swallowed, instance stays null, null is returned
	 * and the next call tries again.
	 */
	public static DatabaseHelper getInstance() {
		if(instance == null) {
			synchronized (DatabaseHelper.class) {
				if(instance == null) try {
					instance = new DatabaseHelper(AppContext.getContext());
				}
				catch(Exception e) {
				}
			}
		}
		return instance;
	}
	
	public DatabaseHelper(Context context) {
		// Null selects the default cursor factory. On first open SQLite compares 2 with the
		// version stored in the file: a new file goes to onCreate and a file at version 1 goes to
		// onUpgrade. Neither changes the schema, so the statements below do all the work, and a
		// table already in the file keeps its old columns even if the list here changes.
		super(context, "Elrania.db", null, 2);
		// The first getDatabase call opens or creates the file, and later calls return the same
		// open database, so calling it once per statement does not reopen the file.
		getDatabase().execSQL("create table if not exists dt_message (_id integer primary key autoincrement not null,conversationId text,conversationUserId text,type integer,isGroupChat integer default 0,senderId text,msgId text,isRead integer default 0,msgState integer,conversationType integer,senderType integer,content text,timestamp long,msgFlag integer default 0,time long,isSync integer,sImgId long,sImgPath text,sImgSize integer,bImgId long,bImgPath text,bImgSize integer,videoId integer,videoPath text,videoSize text,viedoTime text,longitude text,latitude text,data1 text,data2 text,data3 text,data4 text,data5 text,data6 text,reserved1 text,reserved2 text,reserved3 text,reserved4 text,reserved5 text,reserved6 text,reserved7 text,reserved8 text,reserved9 text,reserved10 text)");
		getDatabase().execSQL("create table if not exists dt_conversation (_id integer primary key autoincrement not null,conversationId text,conversationUserId text,conversationType integer,isGroup integer,groupOwnerId text,userCount integer,groupVersion integer,isUnknown integer,msgCountForUnknown integer,timestamp long,isValid integer,privateGroupName text,isSendFacebookMsg integer,reserved1 text,reserved2 text,reserved3 text,reserved4 text,reserved5 text,reserved6 text,reserved7 text,reserved8 text,reserved9 text,reserved10 text)");
		getDatabase().execSQL("create table if not exists dt_conversation_manager (_id integer primary key autoincrement not null,conversationId text,userId text,elraniaId text,username text,reserved1 text,reserved2 text,reserved3 text,reserved4 text,reserved5 text,reserved6 text,reserved7 text,reserved8 text,reserved9 text,reserved10 text)");
		getDatabase().execSQL("CREATE TABLE if not exists deactive_user (_id integer primary key autoincrement not null,userid TEXT,dingtoneid TEXT,localName TEXT,md5PhoneNumber TEXT,displayName TEXT,reserved1 text,reserved2 text,reserved3 text,reserved4 text,reserved5 text,reserved6 text,reserved7 text,reserved8 text,reserved9 text,reserved10 text)");
		getDatabase().execSQL("create table if not exists dupcd_phonenumber (_id integer primary key autoincrement not null,cdphonumber text,reserved1 text,reserved2 text,reserved3 text,reserved4 text,reserved5 text,reserved6 text,reserved7 text,reserved8 text,reserved9 text,reserved10 text)");
		getDatabase().execSQL("create table if not exists last_access_conversation_table (_id integer primary key autoincrement not null,conversationId text,conversationUserId text,lastaccesstime long,lastatmetime long,reserved1 text,reserved2 text,reserved3 text,reserved4 text,reserved5 text,reserved6 text,reserved7 text,reserved8 text,reserved9 text,reserved10 text)");
		getDatabase().execSQL("create table if not exists unbind_user_sms_count_table (_id integer primary key autoincrement not null,privatenumber text,messagecount long,reserved1 text,reserved2 text,reserved3 text,reserved4 text,reserved5 text,reserved6 text,reserved7 text,reserved8 text,reserved9 text,reserved10 text)");
		getDatabase().execSQL("create table if not exists privatenumber_sms_close_ad_table (_id integer primary key autoincrement not null,conversationId text,isprivatenumbersms long,isclosead long,reserved1 text,reserved2 text,reserved3 text,reserved4 text,reserved5 text,reserved6 text,reserved7 text,reserved8 text,reserved9 text,reserved10 text)");
		getDatabase().execSQL("create table if not exists custom_notification_setting (_id integer primary key autoincrement not null,conversationUserId text,customNotificationEnable integer,offlinePushNotify integer,offlinePushNotifySound integer,onlineNotifySound integer,ringsSelectedPosition integer,isGroup integer,isInit integer,reserved1 text,reserved2 text,reserved3 text,reserved4 text,reserved5 text,reserved6 text,reserved7 text,reserved8 text,reserved9 text,reserved10 text)");
		getDatabase().execSQL("create table if not exists ad_data (_id integer primary key autoincrement not null,date text,adType integer,position integer,reserved1 text,reserved2 text,reserved3 text,reserved4 text,reserved5 text,reserved6 text)");
		getDatabase().execSQL("create table if not exists ad_list (_id integer primary key autoincrement not null,storeId text,date long,type text,reserved1 text,reserved2 text,reserved3 text,reserved4 text,reserved5 text,reserved6 text)");
		// The indexes must follow the creation of dt_message because each one names that table.
		getDatabase().execSQL("create index if not exists content_index on dt_message(content)");
		getDatabase().execSQL("create index if not exists type_index on dt_message(type)");
		getDatabase().execSQL("create index if not exists id_index on dt_message(_id)");
		// The unique constraint with on conflict replace keeps one row per svrListKey: inserting a
		// row whose svrListKey is already present deletes the old row and stores the new one with
		// a fresh _id.
		getDatabase().execSQL("CREATE TABLE if not exists  rtc_server_ex(_id integer primary key autoincrement not null,svrListKey TEXT,svrList TEXT,reserved1 text,reserved2 text,reserved3 text,reserved4 text,reserved5 text,reserved6 text,unique(svrListKey) on conflict replace)");
		getDatabase().execSQL("create table if not exists ConversationSettingTable(_id integer primary key autoincrement not null,ConversationId text,Signature text,SignatureFlag integer,StickyOnTop integer,reserved1 text,reserved2 text,reserved3 text,reserved4 text,reserved5 text,reserved6 text,reserved7 text,reserved8 text,reserved9 text,reserved10 text)");
		getDatabase().execSQL("create table if not exists url_link_preview_cache (_id integer primary key autoincrement not null,urlMD5 text,title text,description text,urlLink text,imgPath text,imgLinkPath text,imgDownloadFailedCount integer,imgDownloadStatus integer,reserved1 text,reserved2 text,reserved3 text,reserved4 text,reserved5 text,reserved6 text,reserved7 text,reserved8 text,reserved9 text,reserved10 text)");
		getDatabase().execSQL("create table if not exists reportAdData (_id integer primary key autoincrement not null ,advertiser integer,offerDetail text,rewardTimes integer,isCallback integer,isIntercept integer,isCancel integer,curTime text,rewardCredits integer,rewardStatus integer,reserved1 text,reserved2 text,reserved3 text,reserved4 text,reserved5 text,reserved6 text,reserved7 text,reserved8 text,reserved9 text,reserved10 text)");

	}

	/**
	 * Left empty because the tables are created in the constructor, so a new file and an existing
	 * one take the same path.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}
	
	
	/**
	 * Empties each table but keeps its schema. A table that does not exist in this file is passed
	 * over, and the rest are still cleared. dt_message is not cleared here; clearMessages does that.
	 */
	public void clearTables() {
		// The outer catch covers a failing getDatabase and any exception other than
		// SQLiteException from a table. Such an exception ends the run at that table, the tables
		// after it stay uncleared, and the caller is not told.
		try { 
			SQLiteDatabase db = getDatabase();
            clearTable(db, "favorite");
            clearTable(db, "dt_favorite");           
            clearTable(db, "dt_user");
            clearTable(db, "dt_user_profile");
            clearTable(db, "dt_group");
            clearTable(db, "dt_group_subuser");

            clearTable(db, "local_user");
            clearTable(db, "local_user_data");
            
            clearTable(db, "dt_unknown_user");

           
            clearTable(db, "fb_friend");

            clearTable(db, "dt_conversation");
            clearTable(db, "dt_conversation_manager");
            
            clearTable(db, "history_call");
            clearTable(db, "history_call_participant");

            clearTable(db, "pstn_call_records");

            clearTable(db, "pstn_call_recordings");
            clearTable(db, "pstn_call_recording_anchors");

            clearTable(db, "private_phone");
            clearTable(db, "private_phone_voicemail");

            clearTable(db, "dupcd_phonenumber");
            clearTable(db, "last_access_conversation_table");
            clearTable(db, "unbind_user_sms_count_table");
            clearTable(db, "privatenumber_sms_close_ad_table");
            clearTable(db, "custom_notification_setting");
            clearTable(db, "ad_data");
            clearTable(db, "ad_list");
            
            clearTable(db, "dt_head_hdimage");
            clearTable(db, "deactive_user");
            clearTable(db, "followlist_user");
            clearTable(db, "dt_block_user");
            clearTable(db, "url_link_preview_cache");
            clearTable(db, "reportAdData");

            clearTable(db, "conference_notifycation");

            
		} catch (Exception e) {
		}           
	}
	
	/**
	 * Deletes every row of one table. Catching SQLiteException per table lets clearTables go on
	 * past a table this file does not have.
	 */
	private static void clearTable(SQLiteDatabase db, String table) {
		try {
			db.delete(table, null, null);
		} catch (SQLiteException e) {
			// no such table in this file
		}
	}

	/**
	 * Clears dt_message asynchronously. The delete is posted to the LooperThread worker and this
	 * method returns before any row is removed, so a query made right after may still see
	 * messages. If the worker's handler is not ready yet, the task waits in its pending list and
	 * runs once the looper starts.
	 */
	public void clearMessages() {
		LooperThread.getInstance().post(new Runnable() {
			@Override
			public void run() {
				SQLiteDatabase db = getDatabase();
				String delSql = "delete from dt_message";
				// A delete with no where clause removes all rows. Because _id is autoincrement,
				// SQLite keeps its counter, so new messages get _id values above the last one
				// used, not from 1.
				db.execSQL(delSql);
			}
		});
	}

	/**
	 * Every caller gets the writable database. The first call may create or upgrade the file, so
	 * it can take time or throw.
	 */
	public SQLiteDatabase getDatabase() {
		return getWritableDatabase();
	}
	
	/**
	 * update database.<br />
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {		
		// For an upgrade from 1 to 2 this logs oldVersion=1 newVersion=2. No tables change here,
		// and SQLiteOpenHelper then stores 2 as the file's version.
		DTLog.d(TAG, "DB: onUpgrade...begin: oldVersion=" + oldVersion + " newVersion=" + newVersion);

		Log.d(TAG, "DB: onUpgrade...end");
	}
}
