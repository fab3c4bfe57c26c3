/*
 * Keeps image records in a SQLite table behind a lazily created singleton. initDbHelp must be
 * called before any other method, since each one uses mHelper, which is null until then. addImg
 * inserts a row of type "img". searchAll and searchAllByType read through query, and delByID
 * removes one row by id.
 */
package com.lin.xiahssmartcut.Bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The records in SQLite. Queries give the rows oldest first (by id); the callers reverse them.
 */
public class NoteBeanSqlUtil {
    private static final String DB_NAME = "note.db";
    private static final String TABLE = "note";

    private static NoteBeanSqlUtil instance;
    private SQLiteOpenHelper mHelper;

    public static NoteBeanSqlUtil getInstance() {
        if (instance == null) {
            instance = new NoteBeanSqlUtil();
        }
        return instance;
    }

    public void initDbHelp(Context context) {
        // The application context keeps the helper from holding an activity. onCreate below runs
        // only when the database file does not yet exist.
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // With AUTOINCREMENT, SQLite never reuses the id of a deleted row, so ids only
                // grow.
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, imgPath TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void addImg(String path) {
        ContentValues values = new ContentValues();
        values.put("type", "img");
        values.put("imgPath", path);
        // The table and file are created on the first call to getWritableDatabase or
        // getReadableDatabase.
        mHelper.getWritableDatabase().insert(TABLE, null, values);
    }

    public List<NoteBean> searchAll() {
        // A null selection returns every row.
        return query(null, null);
    }

    public List<NoteBean> searchAllByType(String type) {
        // The type is bound as a parameter rather than pasted into the SQL.
        return query("type = ?", new String[]{type});
    }

    public void delByID(int id) {
        // An id with no row deletes nothing and reports nothing.
        mHelper.getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }

    private List<NoteBean> query(String selection, String[] args) {
        List<NoteBean> list = new ArrayList<>();
        // The cursor is closed in finally, even when reading a column throws.
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, null, selection, args, null, null, "id ASC");
        try {
            while (cursor.moveToNext()) {
                list.add(new NoteBean(cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("type")),
                        cursor.getString(cursor.getColumnIndex("imgPath"))));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
