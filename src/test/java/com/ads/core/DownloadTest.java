/*
 * Follows an APK link from the landing page. The WebView's download listener raises the SDK's
 * download dialog, and its button queues a DownloadManager request for the file. A
 * download-complete broadcast then leads to a view intent for the downloaded file with its media
 * type. A shadow supplies that media type, because Robolectric's download manager does not keep
 * one.
 */
package com.ads.core;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.dorrodor.activity.GuanggaoActivity;
import com.dorrodor.service.DownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

import stubs.SdkTestBase;
import stubs.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: an APK download from the landing page goes through DownloadManager and is opened. */
@Config(shadows = DownloadTest.MimeTypes.class)
public class DownloadTest extends SdkTestBase {

    /** Robolectric's DownloadManager keeps no media type: it is answered from the request. */
    @Implements(DownloadManager.class)
    public static class MimeTypes extends ShadowDownloadManager {
        /**
         * Returns the media type set on the stored request for this id.
         */
        @Implementation
        protected String getMimeTypeForDownloadedFile(long id) {
            return shadowOf(getRequest(id)).getMimeType().toString();
        }
    }

    @Test
    public void apkFromTheLandingPageIsDownloadedAndOpened() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(DownloadService.class).create();
        String apk = Servers.ad.url() + "/app.apk";
        String type = "application/vnd.android.package-archive";
        // The apkurl extra is the page to load, which here is the landing page and not the APK.
        GuanggaoActivity page = Robolectric.buildActivity(GuanggaoActivity.class,
                new Intent(app, GuanggaoActivity.class).putExtra("apkurl", Servers.ad.url() + "/landing")).setup().get();
        // Starts the download as the WebView would: with a user agent, no content disposition, the
        // APK type and a length of 180.
        shadowOf(GuanggaoActivity.getWebView(page)).getDownloadListener().onDownloadStart(apk, "ua", null, type, 180);
        DownloadDialog dialog = (DownloadDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.downloadButton.performClick();
        // Drains the main looper so that work posted by the button runs before the download list
        // is queried.
        ShadowLooper.idleMainLooper();

        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = downloads.query(new DownloadManager.Query());
        // Only one download is queued in this test, so the first row is the one the dialog made.
        assertTrue(cursor.moveToFirst());
        long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        assertEquals(apk, shadowOf(request).getUri().toString());
        // The destination path ends in a download directory holding app.apk, the URL's last
        // segment.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/download/app.apk"));

        // Marks the request successful, then sends the completion broadcast with its id. The
        // looper drain lets the receiver start the view intent.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(downloads.getUriForDownloadedFile(id), open.getData());
        // The expected type is the one the MimeTypes shadow reads back from the request.
        assertEquals(type, open.getType());
    }
}
