/*
 * Checks that ads saved on a first load are drawn again with no network and no server request, for
 * a picture-text slot and a GIF slot. It also checks that the load tasks started by a failed
 * request pass through an ad that carries its own type and JSON, with no saved page. The tests run
 * with the ShadowMovie shadow installed.
 */
package com.ads.core;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.FrameLayout;

import com.dorrodor.bean.ADBean;
import com.dorrodor.manager.DoInNumActivityManager;
import com.dorrodor.view.GifView;
import com.dorrodor.view.PictrueTextADLinearLayoutView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.SdkTestBase;
import stubs.Servers;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.Servers.waitFor;

/** Job 12: a second load of a slot draws the copy saved in SQLite and on disk, GIFs included. */
@Config(shadows = ShadowMovie.class)
public class CachedAdTest extends SdkTestBase {

    /**
     * Counts the locations that the resource cache's file store holds for an onlySimple key.
     */
    private static int savedImages(String onlySimple) {
        return ResourceCache.getInstance().fileStore.queryLocations(onlySimple).size();
    }

    @Test
    public void secondLoadDrawsTheSavedCopyWithoutTheServer() throws Exception {
        Activity activity = AdHost.activity();
        AdHost.show("cachedPictureText", null, "1009");
        AdHost.show("cachedGif", AdHost.container(activity), "1901");
        // The test waits for saving to finish, expecting two images for the picture-text slot and
        // one for the GIF, because the second load must find them on disk.
        waitFor(() -> savedImages("cachedPictureText") == 2 && savedImages("cachedGif") == 1);
        // A null active network makes the device appear offline. Clearing the request log lets the
        // last assert prove that nothing reached the server afterwards.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Servers.ad.requests.clear();

        final FrameLayout slot = AdHost.container(activity);
        final FrameLayout gifSlot = AdHost.container(activity);
        AdHost host = new AdHost();
        DoInNumActivityManager.getnuma().guanggaowhiteForIndex("cachedPictureText", slot, "1009", host);
        // The second load uses the same keys and slot ids as the first load, in new containers.
        DoInNumActivityManager.getnuma().guanggaowhiteForIndex("cachedGif", gifSlot, "1901", new AdHost());
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the GIF's frames are timed
            return AdHost.images(slot).size() == 2 && AdHost.images(gifSlot).size() == 1;
        });
        assertTrue(slot.getChildAt(0) instanceof PictrueTextADLinearLayoutView);
        assertTrue(AdHost.texts(slot).containsAll(asList("图文广告标题", "图文广告的描述")));
        // In the GIF slot's pre-order list, index 2 is the GifView.
        assertTrue(AdHost.all(gifSlot).get(2) instanceof GifView);
        assertEquals(asList("32x32"), AdHost.images(gifSlot));
        // The host still hears of the network error even though the saved ad is drawn.
        assertTrue(host.networkError);
        assertEquals(0, Servers.ad.requests.size());
    }

    /** The tasks the failed request starts: an ad that brings its type and JSON binds without a saved page. */
    @Test
    public void fallbackTasksLoadAnAdWithItsOwnTypeWithoutASavedCopy() throws Exception {
        // Each callback appends one line, so the list records both order and outcome: type and
        // JSON on success, the exception on error.
        final List<String> heard = new ArrayList<>();
        TypeControl.TypeControlListener listener = new TypeControl.TypeControlListener() {
            public void onAdLoaded(AdViewBinder viewBinder, ADBean adBean) {
                heard.add(adBean.getType() + " " + adBean.getJson());
            }

            public void onAdError(Exception e, String message) {
                heard.add("error " + e);
            }
        };
        Activity activity = AdHost.activity();
        RequestConfig config = NetBuilderFactory.create(activity).getConfig();
        String banner = "{\"status\":\"1\",\"data\":{\"typeid\":\"19\",\"adsid\":\"1\"}}";
        String splash = "{\"status\":\"1\",\"data\":{\"typeid\":\"1000\",\"adsid\":\"2\"}}";
        // run() is called directly on this thread, and the looper drain after both calls then runs
        // whatever the tasks posted to the main thread.
        new AdLoadTask(activity, config, null, listener, unsaved("19", banner), null, AdHost.container(activity)).run();
        new SplashAdLoadTask(activity, config, null, listener, unsaved("1000", splash), null, AdHost.container(activity), false).run();
        ShadowLooper.idleMainLooper();
        assertEquals(asList("19 " + banner, "1000 " + splash), heard);
    }

    /**
     * Builds an ad record for a page name that has no saved ads, using the type as both id and
     * type.
     */
    private static ADBean unsaved(String type, String json) {
        ADBean ad = new ADBean();
        ad.setAcName("PageWithoutSavedAds");
        ad.setId(type);
        ad.setType(type);
        ad.setJson(json);
        return ad;
    }
}
