package com.dt.client.android.analytics.db;

import androidx.room.RoomDatabase;

import b.w.i_2;

import com.dt.client.android.analytics.db.dao.EventsDao;
import com.dt.client.android.analytics.events.DTEventManager;
import com.dt.client.android.analytics.utils.DTEventUtils;

/**
 * Room database holding queued events. getDatabase opens it lazily, as a single instance shared by
 * the whole process.
 */
public abstract class DTDBManager extends RoomDatabase {

    private static DTDBManager INSTANCE;
    /**
     * Double-checked locking. INSTANCE is not volatile, so only the inner check under the lock is
     * sure to see a value another thread wrote.
     */
    public static DTDBManager getDatabase(){
        if (INSTANCE==null){
            synchronized (DTDBManager.class){
                if (INSTANCE==null){
                    // Needs DTEventManager to hold a Context already; the file name comes from
                    // DTEventUtils.getDBName().
                    RoomDatabase.a builder = i_2.a(DTEventManager.getInstance().getContext(), DTDBManager.class, DTEventUtils.getDBName());
                    builder.c();
                    INSTANCE = (DTDBManager) builder.d();

                }
            }
        }
        return INSTANCE;
    }
    public abstract EventsDao eventsDao();
}
