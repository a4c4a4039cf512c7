/*
 * Exercises push handling. PushService polls the server, stores a push, shows one notification and
 * reports it. Opening the notification's page reports again and loads the push link. The other
 * tests call PushInsertCallback and PushDao directly on the test thread: a repeated pushId must be
 * stored and broadcast once, and cleanup may remove only pushes that are both read and expired.
 * Each test starts from an empty yzmg_push table.
 */
package com.ads.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;

import com.dorrodor.activity.NotificationActivity;
import com.dorrodor.service.PushService;
import com.peldano.maomaomjl.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.Callable;

import stubs.SdkTestBase;
import stubs.Servers;

import static com.ads.core.AdClickTest.waitForRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static stubs.Servers.waitFor;

/** Job 16: push polling, storing, notification and the page it opens. */
public class PushTest extends SdkTestBase {

    @Before
    public void clean() throws Exception {
        // Leftover rows would change the row count of a repeated id and the number of rows
        // deleted.
        new PushDao().db.delete("yzmg_push", null, null);
    }

    @Test
    public void pushIsPolledNotifiedAndOpened() throws Exception {
        ServiceController<PushService> service = Robolectric.buildService(PushService.class).create();
        final ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        // Waits for exactly one notification; if a second one appears, the condition never holds
        // and the wait does not succeed.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return notifications.size() == 1;
            }
        });
        // The service is destroyed once the notification exists, and the rest of the test works
        // from the notification alone.
        service.destroy();
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        // Push p-1 must be reported with browsestatus=3 after it is shown, and with browsestatus=4
        // once its page opens below.
        waitForRequest("/api/app_statistics.php?pakname=com.peldano.maomaomjl&push_id=p-1&browsestatus=3");
        // The intent saved in the PendingIntent is what a tap would send, so building the activity
        // from it stands for opening the notification.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        NotificationActivity page = Robolectric.buildActivity(NotificationActivity.class, tap).setup().get();
        waitForRequest("/api/app_statistics.php?pakname=com.peldano.maomaomjl&push_id=p-1&browsestatus=4");
        // The page's WebView is expected to load the push link, which is /landing on the ad
        // server.
        assertEquals(Servers.ad.url() + "/landing", shadowOf(page.webview).getLastLoadedUrl());
        // openApk from the page menu must start an activity whose data is that same URL.
        page.adMenuPopupWindows.menuListener.openApk();
        assertEquals(Servers.ad.url() + "/landing", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void aPushIdIsStoredAndSentOnce() {
        PushService service = Robolectric.buildService(PushService.class).get();
        PushDao dao = new PushDao();
        // The same JSON goes to two separate callback objects, so keeping the push to one row and
        // one broadcast cannot rely on state inside a callback.
        String push = "{\"pushId\":\"d-1\",\"title\":\"t\",\"content\":\"c\",\"link\":\"http://l\",\"push_time\":4000000000}";
        new PushInsertCallback(service, dao).onSuccess(null, push);
        new PushInsertCallback(service, dao).onSuccess(null, push);
        // One row and one broadcast: the second onSuccess neither inserts a row nor announces the
        // push.
        assertEquals(1, DatabaseUtils.queryNumEntries(dao.db, "yzmg_push", "pushId = ?", new String[]{"d-1"}));
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }

    @Test
    public void onlyReadPushesPastTheirTimeAreDeleted() {
        PushDao dao = new PushDao();
        // All three rows were pushed 2000 ms ago, so a keepAliveTime of 1000 ms has run out while
        // one of 60000 ms has not.
        long now = System.currentTimeMillis();
        store(dao, "read-expired", 1, now - 2000, 1000);
        store(dao, "unread-expired", 0, now - 2000, 1000);
        store(dao, "read-alive", 1, now - 2000, 60000);
        // Only read-expired is both read (hasRead 1) and past its keep-alive. The unread one stays
        // although expired, and the read one stays while alive.
        assertEquals(1, dao.deleteReadPushes());
        assertNull(dao.findPushById("read-expired"));
        assertNotNull(dao.findPushById("unread-expired"));
        assertNotNull(dao.findPushById("read-alive"));
    }

    /**
     * Inserts a row directly, so the test controls hasRead and the times. pushCreateTime and
     * push_time get the same value, and every column the test does not vary gets a fixed value.
     */
    private static void store(PushDao dao, String pushId, int hasRead, long pushTime, long keepAliveTime) {
        ContentValues values = new ContentValues();
        values.put("pushId", pushId);
        values.put("title", "t");
        values.put("content", "c");
        values.put("link", "http://l");
        values.put("pushCreateTime", pushTime);
        values.put("push_time", pushTime);
        values.put("keepAliveTime", keepAliveTime);
        values.put("hasRead", hasRead);
        values.put("beer", 0);
        values.put("flash", 0);
        values.put("messageType", 0);
        dao.db.insert("yzmg_push", null, values);
    }
}
