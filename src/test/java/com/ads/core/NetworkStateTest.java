/*
 * Covers two network paths of the SDK. An ad asked for while no network is active must send no ad
 * request, and it must load once connectivity returns and is announced by broadcast. A POST or
 * file upload to a path the server refuses must reach the callback only as errors. Both tests poll
 * for results, and drain the main looper where posted work has to run first.
 */
package com.ads.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.FrameLayout;

import com.dorrodor.defaultImp.DefaultGuangaoAdapter;
import com.dorrodor.manager.DoInNumActivityManager;
import com.dorrodor.service.DownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.SdkTestBase;
import stubs.Servers;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.Servers.waitFor;

/** Job 17: an ad asked for without a network loads when the network returns. */
public class NetworkStateTest extends SdkTestBase {

    @Test
    public void adAskedForOfflineLoadsWhenTheNetworkReturns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // DownloadService is created before the network is taken away and the connectivity
        // broadcast is sent.
        Robolectric.buildService(DownloadService.class).create();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so the same object can be put back later.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // Clearing earlier requests means the emptiness check sees only what this ad call sent.
        Servers.ad.requests.clear();
        DoInNumActivityManager.getnuma().guanggaowhiteForIndex("offline", container, "19", new DefaultGuangaoAdapter());
        // Drains posted main-thread work, so a request the ad call scheduled would already be
        // recorded.
        ShadowLooper.idleMainLooper();
        assertTrue(Servers.ad.requests("/app.php").isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Changing the shadow's network sends no broadcast by itself, so the test announces the
        // change.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // A child in the container shows that the ad was loaded and placed.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return container.getChildCount() > 0;
            }
        });
    }

    @Test
    public void aPostOrUploadTheServerRefusesIsReportedOnlyAsAnError() throws Exception {
        // Synchronized because callbacks can come from network threads while the test reads the
        // list.
        final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        LoggingCallback callback = new LoggingCallback() {
            public void onResponse(Object result, String text) {
                heard.add("success");
            }

            public void onError(Exception e, String msg) {
                heard.add("error");
            }
        };
        NetBuilder post = NetBuilderFactory.create(RuntimeEnvironment.getApplication());
        // No such file exists under /img, so the server refuses the path. This first request is a
        // POST with a body.
        post.getConfig().getRequest().setUrl(Servers.ad.url() + "/img/missing.png").setMethod(HttpMethod.POST).setParamString("a=1");
        post.execute(callback);
        NetBuilder upload = NetBuilderFactory.create(RuntimeEnvironment.getApplication());
        // The second request sets a file path and no method, and the test treats it as an upload.
        upload.getConfig().getRequest().setUrl(Servers.ad.url() + "/img/missing.png").getFilePaths()
                .add(new File("stubs/data/ad_icon.png").getAbsolutePath());
        upload.execute(callback);
        waitFor(() -> heard.size() >= 2);
        // The sleep and the looper drain give a late extra callback time to arrive, such as a
        // success after an error, so that the exact-list assert sees it.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // Exactly two errors: neither request reported success alongside or instead of its error.
        assertEquals(asList("error", "error"), heard);
    }
}
