package com.ads.core;

import android.util.Log;

import com.dorrodor.init.SdkInit;
import com.dorrodor.util.LogUtils;

import java.io.File;
import java.io.FileWriter;

/**
 * Appends formatted records, with the stack trace when there is one, to ad_log.txt in the app's
 * files directory. Before SdkInit.init there is no context, and records only go to the log.
 */
public final class FileLogger {

    public static void errorWithThrowable(String tag, String fmt, Throwable t, Object... args) {
        write("E", tag, fmt, t, args);
    }

    public static void error(String tag, String fmt, Object... args) {
        write("E", tag, fmt, null, args);
    }

    public static void debug(String tag, String fmt, Throwable t, Object... args) {
        write("D", tag, fmt, t, args);
    }

    private static synchronized void write(String level, String tag, String fmt, Throwable t, Object... args) {
        String text = level + "/" + tag + ": " + String.format(fmt, args) + (t == null ? "" : "\n" + Log.getStackTraceString(t));
        LogUtils.getNewInstance(tag).error(text);
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(SdkInit.getContext().getFilesDir(), "ad_log.txt"), true);
            writer.write(text + "\n");
        } catch (Exception e) {
            Log.w("FileLogger", text);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
