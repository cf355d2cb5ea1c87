/*
 * Implements MyDatabase's Room plumbing. createOpenHelper gives Room a delegate that creates,
 * drops and opens the three tables at schema version 1. createInvalidationTracker watches the same
 * three table names, and each DAO getter builds its implementation on first use. Room calls
 * createOpenHelper and createInvalidationTracker while it builds the database, so both must name
 * the same tables as the SQL here.
 */
package com.MivoNix.Toplatestfreeringtone.common;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.audio.repository.AudioDao;
import app.audio.repository.AudioDaoImpl;
import app.comment.AppDao;
import app.comment.AppDaoImpl;

import java.util.HashMap;

/**
 * Written by hand in the form Room's processor gives: Room.databaseBuilder finds it by name.
 */
public final class MyDatabase_Impl extends MyDatabase {
    private volatile AudioDao audioDao;

    private volatile AppDao appDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Room compares this version with the one stored in the file to decide whether the
        // database needs a migration.
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Each statement uses IF NOT EXISTS, so running it on a file that already has the
                // table leaves that table and its rows as they are.
                db.execSQL("CREATE TABLE IF NOT EXISTS `audio` (`id` TEXT NOT NULL, `title` TEXT, `duration` INTEGER NOT NULL, `size` INTEGER NOT NULL, `path` TEXT, `type` TEXT, `myorder` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `collect` (`id` TEXT NOT NULL, `title` TEXT, `duration` INTEGER NOT NULL, `size` INTEGER NOT NULL, `path` TEXT, `type` TEXT, `myorder` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `apps` (`id` TEXT NOT NULL, `packages` TEXT, `title` TEXT, `iconpath` TEXT, PRIMARY KEY(`id`))");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `audio`");
                db.execSQL("DROP TABLE IF EXISTS `collect`");
                db.execSQL("DROP TABLE IF EXISTS `apps`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                // mCallbacks holds the builder's callbacks and stays null when none were added.
                if (mCallbacks != null) {
                    for (Callback callback : mCallbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The open database is stored and the tracker is set up before the builder's
                // callbacks run, so a callback that queries already has change tracking.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (Callback callback : mCallbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        };
        // The same string serves as both identity hash and legacy hash; RoomOpenHelper records the
        // identity hash when it creates the file and checks it on later opens.
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(configuration, delegate, "mydata", "mydata");
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean there are no shadow tables and no views. The table names listed
        // here must match those in createAllTables, or writes to a missing table would not refresh
        // observers.
        return new InvalidationTracker(this, new HashMap<>(), new HashMap<>(), "audio", "collect", "apps");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the builder allowed main-thread queries.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // Everything runs in one transaction, so either all three tables are emptied or, on an
            // exception, none are.
            beginTransaction();
            db.execSQL("DELETE FROM `audio`");
            db.execSQL("DELETE FROM `collect`");
            db.execSQL("DELETE FROM `apps`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public AudioDao audioDao() {
        // The DAO is built on the first call and reused after that; the field is volatile so other
        // threads see the finished object.
        if (audioDao == null) {
            audioDao = new AudioDaoImpl(this);
        }
        return audioDao;
    }

    @Override
    public AppDao appDao() {
        if (appDao == null) {
            appDao = new AppDaoImpl(this);
        }
        return appDao;
    }
}
