/*
 * Creates and upgrades the local SQLite database "cnum" at schema version 2. It holds tables for
 * ad clicks, page views, event uploads, pages, cached ad JSON, cached images and push messages.
 * One shared instance is built when the class loads, from whatever context SdkInit returns at that
 * moment, and getInstance hands it out. A new database gets every table from onCreate, while an
 * upgrade adds only the push table.
 */
package com.ads.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dorrodor.init.SdkInit;

public final class AdDbHelper extends SQLiteOpenHelper {

    /**
     * onCreate and onUpgrade pick statements by index, so the order here is part of the contract:
     * index 6 must stay the push table. Every statement uses "if not exists", so running one again
     * against an existing table does nothing.
     */
    private static final String[]sqlStatements = {
            "create table if not exists yzmg_click(adId text not null,num real not null,ndate text not null)",
            "create table if not exists yzmg_pv(adId text not null,refreshCount real not null,ndate text not null)",
            "create table if not exists yzmg_event_type(adId text not null,num real not null,uploadOk real not null,type text not null,url text not null)",
            "create table if not exists yzmg_page(page_id INTEGER PRIMARY KEY AUTOINCREMENT,acName text not null,fragmentName text,fragmentIndex real)",
            "create table if not exists yzmg_cache_json(id INTEGER PRIMARY KEY AUTOINCREMENT ,page_id INTEGER not null,adId text not null,jsonString text not null,time long not null,adType text not null,adIndex INTEGER,onlySimple text not null)",
            "create table if not exists yzmg_cache_image(id INTEGER PRIMARY KEY AUTOINCREMENT,adType text not null,page_id INTEGER ," +
                    "imageType text not null, diskCacheLocation text not null," +
                    "time long not null,idIndex INTEGER,width INTEGER, height INTEGER,cicle integer,onlySimple text not null)",
            "create table if not exists yzmg_push(messageId INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "pushId text," +
                    "title text not null," +
                    "content text not null,link text not null,pushCreateTime INTEGER not null," +
                    "push_time INTEGER not null,keepAliveTime INTEGER not null," +
                    "hasRead INTEGER not null,beer INTEGER not null,flash INTEGER not null," +
                    "messageType INTEGER not null)"
    };
    /**
     * Built during static initialization, so SdkInit must already be able to supply a context when
     * this class is first touched.
     */
    private static AdDbHelper instance = new AdDbHelper(SdkInit.getContext());

    private AdDbHelper(Context context) {
        // Version 2 is the schema version; raising it makes SQLiteOpenHelper call onUpgrade on
        // existing databases.
        super(context, "cnum", null, 2);
    }

    public static AdDbHelper getInstance() {
        return instance;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        Log.e("AdverseDbhelper", "onCreate");

        // Runs only when the database file is first created, so all seven tables come into
        // existence together.
        db.execSQL(sqlStatements[0]);
        db.execSQL(sqlStatements[1]);
        db.execSQL(sqlStatements[2]);
        db.execSQL(sqlStatements[3]);
        db.execSQL(sqlStatements[4]);
        db.execSQL(sqlStatements[5]);
        db.execSQL(sqlStatements[6]);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e("AdverseDbhelper", "数据库版本更新");
        // 版本2新增推送表
        if (newVersion == 2) {
            // Only an upgrade to exactly version 2 does anything; an upgrade to any other version
            // creates no tables.
            db.execSQL(sqlStatements[6]);
        }
    }


}
