// Stand-in for the Xiaomi statistics SDK (not served by any registry): it records each page with
// the time it stayed on screen, and keeps the records instead of uploading them.
package com.xiaomi.mistatistic.sdk;

import android.app.Activity;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class MiStatInterface {
    /** One entry per finished page visit: the page name and its time on screen in ms. */
    public static final List<String> records = new ArrayList<>();
    private static String page;
    private static long start;

    public static void recordPageStart(Activity activity, String pageName) {
        page = pageName;
        start = SystemClock.elapsedRealtime();
    }

    public static void recordPageEnd() {
        if (page != null) {
            records.add(page + " " + (SystemClock.elapsedRealtime() - start) + "ms");
            page = null;
        }
    }
}
