/*
 * Waits three seconds off the calling thread, then reloads the primary location only if none has
 * been stored yet.
 */
package com.ads.core;

import android.os.SystemClock;

final class LocationRetryThread extends Thread {
    @Override
    public final void run() {
        if (LocationHelper.locationInfo == null) {
            SystemClock.sleep(3000L);
            LocationHelper.loadBaiduLocation();
        }
    }
}
