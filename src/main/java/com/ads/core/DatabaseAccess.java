/*
 * Supplies table access code with the shared helper's writable database, a table name and a
 * logger.
 */
package com.ads.core;

import android.database.sqlite.SQLiteDatabase;

import com.dorrodor.util.LogUtils;

public class DatabaseAccess {
    static private AdDbHelper dbHelper = AdDbHelper.getInstance();
    public SQLiteDatabase db = dbHelper.getWritableDatabase();
    public String tableName;
    public LogUtils logger = LogUtils.getNewInstance(this);
}
