/*
 * Checks the interstitial path. The host adapter supplies the Dialog, and the SDK fills it with
 * slot 21's ad, passes the view to onSuccess and sends the impression. The ad's iv_close view then
 * dismisses the dialog.
 */
package com.ads.core;

import android.app.Activity;
import android.app.Dialog;

import com.dorrodor.defaultImp.DefaultChapingAdapter;
import com.dorrodor.manager.DoInNumActivityManager;
import com.dorrodor.view.ChaPingGuangGaoLinearLayoutView;

import org.junit.Test;

import stubs.SdkTestBase;
import stubs.Servers;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubs.Servers.waitFor;

/** Job 10: the interstitial shows in the host's dialog, and its close button dismisses it. */
public class InterstitialTest extends SdkTestBase {

    @Test
    public void hostDialogShowsTheAdAndCloses() throws Exception {
        final Activity activity = AdHost.activity();
        // A one-element array lets the anonymous adapter store the view that the test then waits
        // for.
        final Object[] shown = new Object[1];
        DefaultChapingAdapter host = new DefaultChapingAdapter() {
            public Dialog createDiaLog() {
                return new Dialog(activity);
            }

            public void onSuccess(Object view) {
                shown[0] = view;
            }
        };
        DoInNumActivityManager.getnuma().guanggaowhiteForChaping("interstitial", null, "21", host);
        waitFor(() -> shown[0] != null);
        Dialog dialog = host.getDialog();
        assertTrue(dialog.isShowing());
        ChaPingGuangGaoLinearLayoutView ad = (ChaPingGuangGaoLinearLayoutView) shown[0];
        // The ad must sit inside the dialog's own window, which is found by walking its decor
        // view.
        assertTrue(AdHost.all(dialog.getWindow().getDecorView()).contains(ad));
        assertEquals(asList("320x160"), AdHost.images(ad));
        waitFor(() -> !Servers.ad.requests("/stats.php?adsid=102&").isEmpty());

        // Looks up iv_close by resource name through AdUtils.getResourceId, then clicks it.
        ad.findViewById(AdUtils.getResourceId("id", "iv_close")).performClick();
        assertFalse(dialog.isShowing());
    }
}
