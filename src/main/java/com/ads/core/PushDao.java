/*
 * Reads and maintains the yzmg_push message table. takeUnreadPush returns the unread message with
 * the earliest push_time and marks it read in the same transaction, so a later call moves on to
 * the next one. findPushById fetches a message by pushId and marks it read in the same way,
 * whether or not it was read before. deleteReadPushes purges read messages whose lifetime has
 * passed, and the shared markAsRead helper sets hasRead to 1.
 */
package com.ads.core;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorrodor.newthree.PushBean;

public final class PushDao extends DatabaseAccess {
    public PushDao() {
        tableName = "yzmg_push";
    }

    /**
     * Returns the number of rows deleted, or 0 when the delete throws.
     */
    public final long deleteReadPushes() {
        // 获取当前系统时间（毫秒）
        long currentTime = System.currentTimeMillis();
        long deletedRows = 0;

        try {
            // 删除条件：已读且已过期（push_time + keepAliveTime < currentTime）
            String whereClause = "hasRead = ? and push_time + keepAliveTime <" + currentTime;
            String[] whereArgs = {"1"}; // 1表示已读状态

            // 执行删除操作
            deletedRows = db.delete(tableName, whereClause, whereArgs);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return deletedRows;
    }

    public final PushBean takeUnreadPush() {
        // The query and the read mark share one transaction; if anything throws before
        // setTransactionSuccessful, endTransaction rolls the mark back.
        this.db.beginTransaction();
        PushBean push = null;

        try {
            Cursor cursor = this.db.query(true, tableName,
                    null, "hasRead = ? ", new String[]{"0"}, null, null, "push_time ASC", null);
            if (cursor.moveToNext()) {
                push = new PushBean();
                push.messageId = cursor.getLong(cursor.getColumnIndex("messageId"));
                push.pushId = cursor.getString(cursor.getColumnIndex("pushId"));
                push.content = cursor.getString(cursor.getColumnIndex("content"));
                push.link = cursor.getString(cursor.getColumnIndex("link"));
                push.pushCreateTime = cursor.getLong(cursor.getColumnIndex("pushCreateTime"));
                push.hasRead = cursor.getInt(cursor.getColumnIndex("hasRead"));
                push.keepAliveTime = cursor.getLong(cursor.getColumnIndex("keepAliveTime"));
                push.push_time = cursor.getLong(cursor.getColumnIndex("push_time"));
                push.beer = cursor.getInt(cursor.getColumnIndex("beer"));
                push.flash = cursor.getInt(cursor.getColumnIndex("flash"));
                push.messageType = cursor.getInt(cursor.getColumnIndex("messageType"));
                push.title = cursor.getString(cursor.getColumnIndex("title"));
                // Marking the row inside this transaction keeps the next call from returning the
                // same message.
                markAsRead(push.messageId);
            }
            cursor.close();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
        return push;
    }

    /**
     * Returns null when no row has this pushId; if several rows share it, the one with the
     * earliest push_time is used.
     */
    public final PushBean findPushById(String pushId) {
        this.db.beginTransaction();
        PushBean push = null;

        try {
            Cursor cursor = this.db.query(true, tableName,
                    null, "pushId = ? ", new String[]{pushId}, null, null, "push_time ASC", null);
            if (cursor.moveToNext()) {
                push = new PushBean();
                push.messageId = cursor.getLong(cursor.getColumnIndex("messageId"));
                push.pushId = cursor.getString(cursor.getColumnIndex("pushId"));
                push.content = cursor.getString(cursor.getColumnIndex("content"));
                push.link = cursor.getString(cursor.getColumnIndex("link"));
                push.pushCreateTime = cursor.getLong(cursor.getColumnIndex("pushCreateTime"));
                push.hasRead = cursor.getInt(cursor.getColumnIndex("hasRead"));
                push.keepAliveTime = cursor.getLong(cursor.getColumnIndex("keepAliveTime"));
                push.push_time = cursor.getLong(cursor.getColumnIndex("push_time"));
                push.beer = cursor.getInt(cursor.getColumnIndex("beer"));
                push.flash = cursor.getInt(cursor.getColumnIndex("flash"));
                push.messageType = cursor.getInt(cursor.getColumnIndex("messageType"));
                push.title = cursor.getString(cursor.getColumnIndex("title"));
                markAsRead(push.messageId);
            }
            cursor.close();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
        return push;
    }

    /**
     * 标记为已读
     *
     */
    private boolean markAsRead(long messageId) {
        boolean result = false;
        ContentValues values = new ContentValues();
        values.put("hasRead",1);
        // update returns the number of rows changed, so the result is true only when a row with
        // this messageId exists.
        long updatedRows = db.update(tableName, values, "messageId = ?", new String[]{String.valueOf(messageId)});
        if (updatedRows > 0) {
            result = true;
        }
        return result;
    }
}
