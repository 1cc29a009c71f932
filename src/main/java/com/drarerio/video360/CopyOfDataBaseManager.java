/*
 * Wraps SQLiteOpenHelper around a database file whose tables are given as CREATE statements at
 * construction. onCreate runs the statements in array order. createDataBase runs them again on an
 * opened database, which works because the statements here use IF NOT EXISTS. A table added to the
 * list therefore appears in an existing file without raising the version.
 */
package com.drarerio.video360;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * The app's videos database: the synced catalogue (online_videos), bookmarks and the bookmarked
 * videos list (videoslist_table). Callers send whole SQL statements. Subclasses are the other
 * databases, each with its own file and tables.
 */
public class CopyOfDataBaseManager extends SQLiteOpenHelper {
    /**
     * CREATE statements, run in this order by onCreate.
     */
    private final String[] tables;

    public CopyOfDataBaseManager(Context context) {
        this(context, "videos.db",
                "CREATE TABLE IF NOT EXISTS online_videos (video_id INTEGER, video_title TEXT, video_desc TEXT,"
                        + " video_thumbnail TEXT, video_duration TEXT, video_type TEXT, video_bookmark TEXT,"
                        + " resolution_type_480 TEXT, resolution_type_720 TEXT, resolution_type_1440 TEXT)",
                "CREATE TABLE IF NOT EXISTS bookmarks (video_name TEXT, video_url TEXT, video_thumbnail TEXT,"
                        + " video_duration TEXT)",
                "CREATE TABLE IF NOT EXISTS videoslist_table (video_id INTEGER, video_name TEXT, video_url TEXT,"
                        + " video_image TEXT, video_duration TEXT, video_type TEXT, video_bookmark TEXT,"
                        + " video_url_480 TEXT, video_url_720 TEXT, video_url_1440 TEXT)");
    }

    protected CopyOfDataBaseManager(Context context, String fileName, String... tables) {
        // The version stays 1 and the cursor factory is the default, so SQLite never calls
        // onUpgrade.
        super(context, fileName, null, 1);
        this.tables = tables;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : tables) {
            db.execSQL(table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Opens the database and creates whatever table (or seed row) is missing. */
    public void createDataBase() throws IOException {
        try {
            // On a new file, getWritableDatabase already calls onCreate, so the statements run
            // twice; IF NOT EXISTS makes the second run do nothing.
            onCreate(getWritableDatabase());
        } catch (SQLException e) {
            // Wrapped so that callers deal with one checked exception type.
            throw new IOException(e);
        }
    }

    public Cursor selectQuery(String sql) {
        // The SQL is run as given, with no bind arguments; the caller must close the returned
        // cursor.
        return getReadableDatabase().rawQuery(sql, null);
    }

    public void insert_update(String sql) {
        // Runs one non-SELECT statement; delete below does the same.
        getWritableDatabase().execSQL(sql);
    }

    public void delete(String sql) {
        getWritableDatabase().execSQL(sql);
    }
}
