/*
 * Checks that launches are stored per ad id in the yzmg_click table and that a repeated launch
 * raises the stored count only once the row's last report time is old enough. Each test starts
 * from an empty table. The window test ages a row by rewriting its ndate column instead of
 * waiting.
 */
package com.ads.core;

import android.content.ContentValues;

import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubs.SdkTestBase;
import stubs.Servers;

import static com.ads.core.AdClickTest.waitForRequest;
import static org.junit.Assert.assertEquals;

/** Job 19: launches are counted in yzmg_click and reported at most once per window. */
public class LaunchRecordTest extends SdkTestBase {

    @Before
    public void clean() throws Exception {
        // Rows left by an earlier test would make the count asserts start above zero.
        new ClickDao().db.delete("yzmg_click", null, null);
    }

    @Test
    public void aLaunchIsCountedAndReported() throws Exception {
        LaunchRecorder.startLaunchRecord(null, "9101", "http://ad", "19");
        waitForRequest("/api/api.php?type=monitor&pakname=com.peldano.maomaomjl&adId=9101&fastTrack=&showtype=19");
        assertEquals(1, new ClickDao().queryClick("9101").getNum());
    }

    @Test
    public void aLaunchIsReportedAgainOnlyAfterItsWindow() {
        ClickDao dao = new ClickDao();
        // run() is called directly, so the counting happens on the test thread and needs no
        // waiting. The second run falls inside the window and leaves the count at 1.
        new LaunchCountThread(null, "a", "u", "19").run();
        new LaunchCountThread(null, "a", "u", "19").run();
        assertEquals(1, dao.queryClick("a").getNum());
        // Moving ndate 25 hours back puts the row past its window, so the next run is expected to
        // make the count 2.
        setLastReport(dao, "a", 25 * 60 * 60 * 1000L);
        new LaunchCountThread(null, "a", "u", "19").run();
        assertEquals(2, dao.queryClick("a").getNum());

        // For id b, a row 31 minutes old is expected to count again when the first argument is
        // "apk" but not when it is null: the null run keeps 1 and the "apk" run makes 2.
        new LaunchCountThread("apk", "b", "u", "19").run();
        setLastReport(dao, "b", 31 * 60 * 1000L);
        new LaunchCountThread(null, "b", "u", "19").run();
        assertEquals(1, dao.queryClick("b").getNum());
        new LaunchCountThread("apk", "b", "u", "19").run();
        assertEquals(2, dao.queryClick("b").getNum());
    }

    private static void setLastReport(ClickDao dao, String adId, long ago) {
        ContentValues values = new ContentValues();
        // The pattern has no zone, so the aged time is written as local time, in the same text
        // form the count logic reads back.
        values.put("ndate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - ago)));
        dao.db.update("yzmg_click", values, "adId = ?", new String[]{adId});
    }
}
