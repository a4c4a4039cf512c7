package com.dorrodor.util;

import android.util.Log;

/**
 * The SDK's log. debug writes debug lines and error error lines under the instance's tag, and both
 * are silent while showLog is off.
 */
public class LogUtils {
    public static boolean showLog;
    private String tag;

    private LogUtils(String tag) {
        this.tag = tag;
    }

    /**
     * A String is the tag itself, a Class gives its simple name, and any other object the simple
     * name of its class.
     */
    public static LogUtils getNewInstance(Object tag) {
        if (tag instanceof String) {
            return new LogUtils((String) tag);
        }
        if (tag instanceof Class) {
            return new LogUtils(((Class<?>) tag).getSimpleName());
        }
        return new LogUtils(tag == null ? "null" : tag.getClass().getSimpleName());
    }

    public void debug(String msg) {
        if (showLog) {
            Log.d(tag, "" + msg);
        }
    }

    public void error(String msg) {
        if (showLog) {
            Log.e(tag, "" + msg);
        }
    }
}
