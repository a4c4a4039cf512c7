/*
 * Handles the push poll response. It parses the response into a PushBean, stamps its creation
 * time, scales push_time by 1000, and inserts a row only when no push with that id is stored.
 * After an insert attempt it deletes read pushes and asks PushNotifier to notify from the store.
 * Any exception, including a parse failure, is logged and not rethrown.
 */
package com.ads.core;

import android.content.ContentValues;
import android.util.Log;

import com.dorrodor.newthree.PushBean;
import com.dorrodor.service.PushService;

public final class PushInsertCallback extends LoggingCallback
{
    private PushService service;
    private PushDao database;

    PushInsertCallback(PushService paramService, PushDao paramDatabase)
    {
        this.service = paramService;
        this.database = paramDatabase;
    }

    @Override
    public final void onSuccess(Object paramObject, String paramString)
    {
        super.onSuccess(paramObject, paramString);
        try
        {
            PushBean localPushBean = JsonMapper.fromJson(PushBean.class, paramString);
            // The creation time is set locally at receipt, not taken from the response.
            localPushBean.pushCreateTime = System.currentTimeMillis();
            // For example, 60 becomes 60000. The scaling happens before the duplicate check, so
            // the stored value is the scaled one.
            localPushBean.push_time = (1000L * localPushBean.push_time);
            // A duplicate id is dropped with no insert, cleanup or notification.
            if (this.database.findPushById(localPushBean.pushId) == null)
            {
                ContentValues localContentValues = new ContentValues();
                localContentValues.put("pushId", localPushBean.pushId);
                localContentValues.put("title", localPushBean.title);
                localContentValues.put("content", localPushBean.content);
                localContentValues.put("link", localPushBean.link);
                localContentValues.put("pushCreateTime", localPushBean.pushCreateTime);
                localContentValues.put("hasRead", localPushBean.hasRead);
                localContentValues.put("keepAliveTime", localPushBean.keepAliveTime);
                localContentValues.put("push_time", localPushBean.push_time);
                localContentValues.put("beer", localPushBean.beer);
                localContentValues.put("flash", localPushBean.flash);
                localContentValues.put("messageType", localPushBean.messageType);
                // A row id above zero counts as inserted.
                boolean inserted = this.database.db.insert(this.database.tableName, null, localContentValues) > 0L;
                // Cleanup and notification run whether or not the insert succeeded.
                this.database.deleteReadPushes();
                PushNotifier.sendPushNotification(this.database, this.service);
                Log.e("PushService", inserted ? "insert success" : "insert failt");
            }
        }
        catch (Exception localException)
        {
            Log.e("PushService", paramString + "----------" + localException.getMessage());
            FileLogger.errorWithThrowable("PushService", "%s%s", localException, new Object[] { "pushError", localException.getMessage() });
        }
    }
}
