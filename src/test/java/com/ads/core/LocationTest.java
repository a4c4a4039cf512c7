/*
 * Checks that the IP location lookup fills both upload info singletons and the "dorrodor"
 * preferences, and that a second service is used when the first one fails. The lookup from
 * start-up is not called here, so the first test only polls until its address appears. Static
 * location fields are cleared before each test.
 */
package com.ads.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrodor.bean.UploadInfo;
import com.dorrodor.bean.UploadInfoPublic;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubs.SdkTestBase;
import stubs.Servers;

import static org.junit.Assert.assertEquals;
import static stubs.Servers.waitFor;

/** Job 18: the IP location fills the upload data and the preferences. */
public class LocationTest extends SdkTestBase {

    @Before
    public void clean() throws Exception {
        // Static fields outlive a test, so without these resets a value from the previous test
        // could satisfy waitForAddress at once.
        LocationHelper.locationInfo = null;
        LocationHelper.gaodeLocation = null;
        UploadInfoPublic.getInstance().addr = null;
    }

    /**
     * Polls through Servers.waitFor until the public upload info holds exactly this address.
     * equals is called on the expected value, so a null field only keeps the wait going.
     */
    static void waitForAddress(final String addr) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return addr.equals(UploadInfoPublic.getInstance().addr);
            }
        });
    }

    @Test
    public void startLocatesByTheFirstService() throws Exception {
        // The same address must reach UploadInfoPublic, UploadInfo and the addr preference, and
        // 39.90 is stored under y.
        waitForAddress("北京市/北京市");
        assertEquals("116.40", UploadInfoPublic.getInstance().ltd);
        assertEquals("39.90", UploadInfoPublic.getInstance().lgd);
        assertEquals("北京市/北京市", UploadInfo.getInstance().addr);
        assertEquals("116.40", UploadInfo.getInstance().ltd);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("dorrodor", Context.MODE_PRIVATE);
        assertEquals("北京市/北京市", prefs.getString("addr", null));
        assertEquals("39.90", prefs.getString("y", null));
    }

    @Test
    public void aFailedFirstServiceFallsBackToTheSecond() throws Exception {
        // The start-up lookup must finish before the fields are cleared, or its late answer could
        // overwrite the fallback result.
        waitForAddress("北京市/北京市");
        // The flag is reset in finally so that a failed wait does not leave the first service down
        // for later tests.
        Servers.ad.firstLocationDown = true;
        try {
            // Cleared again right before the reload, so the values checked below come from this
            // lookup.
            LocationHelper.locationInfo = null;
            LocationHelper.loadBaiduLocation();
            waitForAddress("上海市/上海市");
        } finally {
            Servers.ad.firstLocationDown = false;
        }
        assertEquals("121.5", UploadInfo.getInstance().ltd);
        assertEquals("31.5", UploadInfo.getInstance().lgd);
        assertEquals("上海市", RuntimeEnvironment.getApplication().getSharedPreferences("dorrodor", Context.MODE_PRIVATE).getString("city", null));
    }
}
