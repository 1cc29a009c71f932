package com.drarerio.video360;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The gallery backgrounds (bglist). Ids 1-9 are the app's drawables bg1..bg9 (type "project"); a
 * "white" theme means light text over a dark picture, "black" dark text over a light one.
 */
public class CopyOfDataBaseManager_BG extends CopyOfDataBaseManager {

    public CopyOfDataBaseManager_BG(Context context) {
        super(context, "backgrounds.db",
                "CREATE TABLE IF NOT EXISTS bglist (id INTEGER PRIMARY KEY, path TEXT, type TEXT, name TEXT, theme TEXT)");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        for (int id = 1; id <= 9; id++) {
            ContentValues row = new ContentValues();
            row.put("id", id);
            row.put("path", "bg" + id);
            row.put("type", "project");
            row.put("name", "Background " + id);
            row.put("theme", id % 2 == 1 ? "white" : "black");
            db.insertWithOnConflict("bglist", null, row, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }
}
