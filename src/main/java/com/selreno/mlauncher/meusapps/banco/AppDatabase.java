/*
 * Holds the process-wide Room database in the file meusapps.db, which contains the apps table.
 * getInstance builds it lazily on the first call and returns that same object afterwards.
 */
package com.selreno.mlauncher.meusapps.banco;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {AppInfo.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase instance;

    public abstract AppDao appDao();

    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context is used so that the singleton never holds on to an activity.
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "meusapps.db").build();
        }
        return instance;
    }
}
