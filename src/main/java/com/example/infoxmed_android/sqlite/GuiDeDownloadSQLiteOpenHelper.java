/*
 * Keeps a SQLite table of downloaded guides, looked up by the guide id column ids, with guide
 * metadata and the local file name in pdfUrl. Each public method opens the database, runs one
 * insert or query, and then closes the helper, so callers do not manage the connection.
 */
package com.example.infoxmed_android.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 已下载的指南：ids 为指南 id，pdfUrl 为存在 getFilesDir() 下的文件名；每次读写后关闭数据库
 */
public class GuiDeDownloadSQLiteOpenHelper extends SQLiteOpenHelper {

    private static final String TABLE = "guide_download";

    public GuiDeDownloadSQLiteOpenHelper(Context context) {
        super(context, "guide_download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is the only key. ids is not unique, so inserting the same guide twice leaves two
        // rows, and queries read whichever matching row the cursor returns first.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT, ids INTEGER, ejks TEXT,"
                + " docId INTEGER, framer TEXT, docPublishTime TEXT, keshi TEXT, qiniuUrl TEXT, pmid TEXT, docAbstractZh TEXT,"
                + " docAbstract TEXT, provenance TEXT, framerId INTEGER, titleEn TEXT, titleCn TEXT, day TEXT, status INTEGER,"
                + " pdfUrl TEXT, pdftime TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(ContentValues values) {
        getWritableDatabase().insert(TABLE, null, values);
        close();
    }

    public boolean isIdExist(int id) {
        // The cursor closes through try-with-resources before the finally block closes the helper.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"_id"}, "ids = ?", new String[]{String.valueOf(id)}, null, null, null)) {
            return cursor.moveToFirst();
        } finally {
            close();
        }
    }

    /** 没有下载记录时为 null */
    public String queryFileName(int id) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"pdfUrl"}, "ids = ?", new String[]{String.valueOf(id)}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            close();
        }
    }
}
