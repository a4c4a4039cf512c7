/*
 * Holds the per-tag state for one ad slot and runs a background thread that checks every second
 * whether the ad is visible. After repeated invisible checks, it calls the text listener's
 * onComplete once. After refreshInterval ticks, it asks the activity manager to load the ad again.
 * AdViewManager creates and updates these objects and starts the thread; the thread sets its own
 * reference to null when its loop ends, so a new one can be made.
 */
package com.ads.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.dorrodor.init.SdkInit;
import com.dorrodor.manager.DoInNumActivityManager;
import com.dorrodor.util.LogUtils;
import com.dorrodor.util.ViewUtils;

public final class AdRefreshController {
    public ViewGroup container;
    /**
     * Volatile so that showAd sees the null written when the thread finishes.
     */
    public volatile RefreshThread refreshThread;
    public ViewEventCallback adListener;
    public TextCallback listener;
    /**
     * Counts consecutive invisible checks; a visible check resets it, and so does showAd.
     */
    public int failCount = 0;

    // Number of one-second ticks after which the ad is requested again
    public static int refreshInterval = 60;
    /**
     * With the interval at 60, a reload fires on the 61st tick, because the test is greater-than.
     */
    private int tickCount = 0;
    /**
     * Allows one onComplete call per showAd; showAd sets it back to true.
     */
    public boolean canRetry = true;
    public String adTag = "adview";
    public String key;
    private Boolean running = false;

    public AdRefreshController(String key, TextCallback listener, ViewGroup container, ViewEventCallback adListener, String adTag)
    {
        this.key = key;
        this.listener = listener;
        this.container = container;
        this.adListener = adListener;
        this.adTag = adTag;
    }

    public class RefreshThread extends Thread {
        private AdRefreshController outer;
        public RefreshThread() {
            this.outer = AdRefreshController.this;
        }

        public void run() {
            this.outer.running = true;
            // Clearing running ends the loop: when the ad's screen is finishing or the thread is
            // interrupted.
            while (this.outer.running) {
                try {
                    sleep(1000L);
                    // The continue goes back to the loop test, which now reads false, so the
                    // thread exits without further checks.
                    if (this.outer.container.getContext() instanceof Activity
                            && ((Activity) this.outer.container.getContext()).isFinishing()) {
                        this.outer.running = false;
                        continue;
                    }
                    boolean shown = ViewUtils.isAdVisible(this.outer.container, SdkInit.getContext(), this.outer.listener);
                    LogUtils.getNewInstance("ListTest").debug(String.valueOf(shown));
                    if (!shown) {
                        LogUtils.getNewInstance("ListTest").debug("" + this.outer.failCount);
                        // after three failed checks notify the listener once
                        if (this.outer.listener != null && this.outer.failCount >= 3 && this.outer.canRetry) {
                            this.outer.canRetry = false;
                            this.outer.listener.onComplete();
                        }
                        this.outer.failCount++;
                    } else {
                        this.outer.failCount = 0;
                    }
                    this.outer.tickCount++;
                    if (this.outer.tickCount > AdRefreshController.refreshInterval) {
                        // The counter is reset before the reload call, so reloads repeat once
                        // every interval.
                        this.outer.tickCount = 0;
                        DoInNumActivityManager.getnuma().guanggaowhiteForIndex(this.outer.adTag, this.outer.container, this.outer.key, this.outer.adListener);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    this.outer.running = false;
                }
            }
            // A Thread starts only once, so the next showAd makes a new watcher.
            this.outer.refreshThread = null;
            super.run();
        }

    }
}
