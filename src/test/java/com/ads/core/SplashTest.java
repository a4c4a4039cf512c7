/*
 * Runs the splash ad through the SDK. Host.launch asks for splash 1000, waits until the view
 * arrives and checks its two image sizes. The tests then follow the countdown, the click to the
 * landing activity and the close button. The second test shows that once the splash is saved, a
 * launch with no active network shows it without sending any request.
 */
package com.ads.core;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dorrodor.activity.GuanggaoActivity;
import com.dorrodor.defaultImp.DefaultSplashAdapter;
import com.dorrodor.init.SdkInit;
import com.dorrodor.manager.DoInNumActivityManager;
import com.dorrodor.view.KaipingAdLinearLayoutView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.SdkTestBase;
import stubs.Servers;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.Servers.waitFor;

/** Job 11: the splash loads, shows both images, counts down, closes and is clicked. */
public class SplashTest extends SdkTestBase {

    /** The host: it places the view it gets and starts the countdown on it. */
    static final class Host extends DefaultSplashAdapter {
        /**
         * Set by success on a callback; launch polls it from the test thread to know the view has
         * arrived.
         */
        KaipingAdLinearLayoutView view;
        boolean ended;
        boolean dismissed;
        boolean clicked;

        public void success(Object view) {
            this.view = (KaipingAdLinearLayoutView) view;
            // onBegin sets ended; the first test waits for it and then expects the count text at
            // 0.
            this.view.openTimer(new SimpleListener() {
                public void onBegin() {
                    ended = true;
                }
            });
        }

        public void onAdDismissed() {
            dismissed = true;
        }

        public void onAdClick() {
            clicked = true;
        }

        public void onAdFailed(String info) {
        }

        public void onAdPresent() {
        }

        /**
         * Every launch checks the image sizes, 180x320 and 120x72, so the offline launch must also
         * have both saved images.
         */
        static Host launch() throws Exception {
            final Host host = new Host();
            DoInNumActivityManager.getnuma().guanggaowhiteForSplash(null, "1000", host, true);
            waitFor(() -> host.view != null);
            assertEquals(asList("180x320", "120x72"), AdHost.images(host.view));
            return host;
        }
    }

    @Test
    public void splashShowsCountsDownAndReportsItsClick() throws Exception {
        final Host host = Host.launch();
        // The ad request must end with the splash id, &id=1000.
        assertTrue(Servers.ad.requests("/app.php?v=").stream().anyMatch(r -> r.endsWith("&id=1000")));
        // Waits instead of asserting at once, since the stats.php report for adsid 104 may arrive
        // after the view.
        waitFor(() -> !Servers.ad.requests("/stats.php?adsid=104&").isEmpty());
        AdHost.waitLong(8, () -> host.ended);
        assertEquals("倒计时:0", host.view.countButton.getText().toString());

        // A click on the content must reach onAdClick and start GuanggaoActivity.
        host.view.contentView.performClick();
        assertTrue(host.clicked);
        Intent landing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GuanggaoActivity.class.getName(), landing.getComponent().getClassName());
    }

    @Test
    public void nextLaunchShowsTheSavedSplashOfflineAndItsButtonCloses() throws Exception {
        Host.launch();
        // The network is taken away only after SdkInit.isNotExitSplashPictrue() returns false, the
        // state in which the next launch is expected to show the saved splash.
        waitFor(() -> !SdkInit.isNotExitSplashPictrue());
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // With requests cleared, the size check at the end shows that the offline launch sent
        // nothing.
        Servers.ad.requests.clear();

        final Host host = Host.launch();
        // The count button closes the splash, and the host must hear onAdDismissed.
        host.view.countButton.performClick();
        assertTrue(host.dismissed);
        assertEquals(0, Servers.ad.requests.size());
    }
}
