/*
 * Checks each ad format the SDK builds from a slot's server reply: the view class, its texts and
 * bitmap sizes, the load request and the impression report. Before each test the current
 * configuration bean is saved and a new host activity is made, and each slot gets its own
 * container in that activity's vertical layout. Further tests cover a slot that reloads on the
 * configured interval, a format with an image that fails, the parser reading the type from the top
 * level, and how the refresh thread ends.
 */
package com.ads.core;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.dorrodor.beantwo.ConfigureBean;
import com.dorrodor.config.SdkConfigration;
import com.dorrodor.newthree.HengfuAdBeanNew;
import com.dorrodor.view.FloatGuangGaoLinearLayoutView;
import com.dorrodor.view.HengFuGuangGaoLinearLayoutView;
import com.dorrodor.view.LeftImgLinearLayoutView;
import com.dorrodor.view.LeftTextLinearLayoutView;
import com.dorrodor.view.PictrueTextADLinearLayoutView;
import com.dorrodor.view.TopImgLinearLayoutView;
import com.dorrodor.view.TopTextLinearLayoutView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.SdkTestBase;
import stubs.Servers;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static stubs.Servers.waitFor;

/** Job 9: each format the server's typeid selects is drawn, counted and refreshed in its slot. */
public class AdFormatsTest extends SdkTestBase {
    /**
     * A new activity is made in clean for every test, so containers from one test never share a
     * layout with another.
     */
    private Activity activity;
    /**
     * The refresh test waits until the SDK replaces this bean, so that its edit lands on the
     * loaded configuration and not on the earlier one.
     */
    private ConfigureBean configBefore;

    @Before
    public void clean() throws Exception {
        configBefore = SdkConfigration.getInstance().getConfigureBean();
        activity = AdHost.activity();
    }

    /** Shows slot id in a new container; checks the request, the view's class and the impression. */
    private View show(String id, String adsid, Class<? extends View> format) throws Exception {
        // The onlySimple key is "formats" plus id, giving each slot id its own key.
        FrameLayout slot = AdHost.container(activity);
        AdHost.show("formats" + id, slot, id);
        return reported(slot.getChildAt(0), id, adsid, format);
    }

    /**
     * The load request must match the whole pattern, with any version value and the slot id last.
     * The impression report must carry the expected adsid, the slot as zoneid and template 3, and
     * it is awaited because it may arrive after the view.
     */
    private View reported(View ad, String id, String adsid, Class<? extends View> format) throws Exception {
        assertTrue(format.isInstance(ad));
        assertTrue(Servers.ad.requests("/app.php?v=").stream().anyMatch(r -> r.matches("/app.php\\?v=[^&]+&id=" + id)));
        final String stats = "/stats.php?adsid=" + adsid + "&appkey=demo-appkey&packName=com.peldano.maomaomjl&zoneid="
                + id + "&plantype=cpc&uid=777&adtplid=3";
        waitFor(() -> !Servers.ad.requests(stats).isEmpty());
        return ad;
    }

    @Test
    public void banner() throws Exception {
        View ad = show("19", "101", HengFuGuangGaoLinearLayoutView.class);
        assertEquals(asList("320x50"), AdHost.images(ad));
    }

    @Test
    public void pictureTextComesToAHostWithoutContainer() throws Exception {
        // With a null container the view still comes through onSuccess. The host's first shown
        // object is then checked in the same way as a contained ad.
        View ad = reported((View) AdHost.show("formats1009", null, "1009").shown.get(0), "1009", "107",
                PictrueTextADLinearLayoutView.class);
        assertTrue(AdHost.texts(ad).containsAll(asList("图文广告标题", "图文广告的描述")));
        assertEquals(asList("64x64", "320x160"), AdHost.images(ad));
    }

    @Test
    public void leftImage() throws Exception {
        View ad = show("1007", "105", LeftImgLinearLayoutView.class);
        assertEquals(asList("左图广告标题", "左图广告的描述"), AdHost.texts(ad));
        assertEquals(asList("64x64"), AdHost.images(ad));
    }

    @Test
    public void leftText() throws Exception {
        View ad = show("1008", "106", LeftTextLinearLayoutView.class);
        assertEquals(asList("左文广告标题", "左文广告的描述"), AdHost.texts(ad));
        assertEquals(asList("64x64"), AdHost.images(ad));
    }

    @Test
    public void topImageWithTwoItems() throws Exception {
        View ad = show("1010", "108", TopImgLinearLayoutView.class);
        assertEquals(asList("上图广告一", "上图广告二"), AdHost.texts(ad));
        assertEquals(asList("120x72", "120x72"), AdHost.images(ad));
        // Besides the adsid 108 report checked in show, a second report for adsid 109 must also
        // arrive.
        waitFor(() -> !Servers.ad.requests("/stats.php?adsid=109&").isEmpty());
    }

    @Test
    public void topText() throws Exception {
        View ad = show("1011", "110", TopTextLinearLayoutView.class);
        assertEquals(asList("上文广告标题"), AdHost.texts(ad));
        assertEquals(asList("120x72", "64x64", "320x50"), AdHost.images(ad));
    }

    @Test
    public void floatGoesIntoItsOwnWindow() throws Exception {
        FrameLayout slot = AdHost.container(activity);
        AdHost host = AdHost.show("float", slot, "23");
        // The float format goes into its own window rather than the slot: the slot stays empty
        // while the view is attached.
        View ad = (View) host.shown.get(0);
        assertTrue(ad instanceof FloatGuangGaoLinearLayoutView);
        assertEquals(0, slot.getChildCount());
        assertTrue(ad.isAttachedToWindow());
        assertEquals(asList("64x64"), AdHost.images(ad));
        waitFor(() -> !Servers.ad.requests("/stats.php?adsid=103&").isEmpty());
    }

    @Test
    public void slotReloadsOnTheConfiguredInterval() throws Exception {
        // Waits until the SDK has swapped in its loaded configuration, so that the loaded one does
        // not overwrite the value set on the next line.
        waitFor(() -> SdkConfigration.getInstance().getConfigureBean() != configBefore);
        // The finally block restores "60000" here and sets refreshInterval back to 60 on the
        // controller, so later tests run with the longer interval again.
        SdkConfigration.getInstance().getConfigureBean().system_config.interval_time = "1000";
        try {
            FrameLayout slot = AdHost.container(activity);
            final AdHost host = AdHost.show("refresh", slot, "19");
            // Two onSuccess calls mean one reload happened within eight seconds. The slot still
            // has a single child, so the reload replaced the view instead of adding a second one.
            AdHost.waitLong(8, () -> host.shown.size() == 2);
            assertEquals(1, slot.getChildCount());
        } finally {
            SdkConfigration.getInstance().getConfigureBean().system_config.interval_time = "60000";
            AdRefreshController.refreshInterval = 60;
        }
    }

    @Test
    public void topTextWithAnImageThatFailsShowsTheRest() throws Exception {
        // Slot 101101 is top text with an image that fails: the two images that load still show,
        // where topText shows three.
        View ad = show("101101", "112", TopTextLinearLayoutView.class);
        assertEquals(asList("上文广告标题"), AdHost.texts(ad));
        assertEquals(asList("120x72", "64x64"), AdHost.images(ad));
    }

    @Test
    public void typeidAtTheTopLevelServesWhenDataIsMissing() throws Exception {
        // With no data object present, the typeid at the top level still selects the banner bean.
        // Type 19 is the banner slot used in the banner test.
        assertTrue(new ADJsonParser().parse("{\"status\":\"1\",\"typeid\":\"19\"}") instanceof HengfuAdBeanNew);
    }

    @Test
    public void refreshWatcherEndsWithItsScreenOrAnInterrupt() throws Exception {
        // One controller's container belongs to a screen that will finish, and the other to the
        // live host activity. Each runs a RefreshThread started by hand.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        AdRefreshController closed = new AdRefreshController("19", null, new FrameLayout(screen.get()), null, "closedScreen");
        AdRefreshController stopped = new AdRefreshController("19", null, AdHost.container(activity), null, "stopped");
        for (AdRefreshController c : asList(closed, stopped)) {
            c.refreshThread = c.new RefreshThread();
            c.refreshThread.start();
        }
        final Thread closedThread = closed.refreshThread, stoppedThread = stopped.refreshThread;
        // Finishing the first screen ends its watcher, while the second screen stays open and its
        // watcher ends only through the interrupt. Both threads must be dead within three seconds,
        // and the closed controller must have cleared its refreshThread field.
        screen.get().finish();
        stoppedThread.interrupt();
        AdHost.waitLong(3, () -> !closedThread.isAlive() && !stoppedThread.isAlive());
        assertNull(closed.refreshThread);
    }
}
