/*
 * Room database that holds DTEventBean rows, opened lazily as one shared static instance, with
 * rows reached through eventsDao().
 */
package com.dt.client.android.analytics.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dt.client.android.analytics.bean.DTEventBean;
import com.dt.client.android.analytics.db.config.DTDBConfig;

import com.dt.client.android.analytics.db.dao.EventsDao;
import com.dt.client.android.analytics.events.DTEventManager;
import com.dt.client.android.analytics.utils.DTEventUtils;

@Database(entities = {DTEventBean.class}, version = DTDBConfig.DB_VERSION, exportSchema = false)
public abstract class DTDBManager extends RoomDatabase {

    private static DTDBManager INSTANCE;
    // Double-checked locking: the outer null check skips the lock once the database exists, and
    // the inner check stops two threads that both saw null from each building one. The context and
    // file name are read only on that first build, so later changes to either do not affect this
    // instance.
    public static DTDBManager getDatabase(){
        if (INSTANCE==null){
            synchronized (DTDBManager.class){
                if (INSTANCE==null){
                    RoomDatabase.Builder<DTDBManager> builder = Room.databaseBuilder(DTEventManager.getInstance().getContext(), DTDBManager.class, DTEventUtils.getDBName());
                    // Lets queries run on the Android main thread instead of Room throwing, so a
                    // slow query there blocks the UI.
                    builder.allowMainThreadQueries();
                    INSTANCE = (DTDBManager) builder.build();

                }
            }
        }
        return INSTANCE;
    }
    public abstract EventsDao eventsDao();
}
