package com.ads.core;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.dorrodor.util.LogUtils;

/**
 * A BaseCallback that logs each event. Subclasses override the events they handle; a text reply
 * reaches onResponse.
 */
public class LoggingCallback extends BaseCallback {
    protected NetBuilder request;
    private LogUtils logger = LogUtils.getNewInstance(LoggingCallback.class);

    public LoggingCallback() {
    }

    public LoggingCallback(NetBuilder request) {
        this.request = request;
    }

    /**
     * The loaders report text here. It is handed on to onResponse.
     */
    @Override
    public void onSuccess(Object result, String text) {
        onResponse(result, text);
    }

    public void onResponse(Object result, String text) {
        logger.debug("onResponse " + text);
    }

    @Override
    public void onError(Exception e, String msg) {
        logger.error("onError " + msg);
    }

    @Override
    public void onError(int code, String msg, Exception e) {
        logger.error("onError " + code + " " + msg);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, boolean isGif, byte[] data, Rect bounds) {
        logger.debug("onBitmapLoaded isGif=" + isGif + " bytes=" + (data == null ? 0 : data.length));
    }

    /**
     * Called before an image request starts.
     */
    public void logImageLoadStart() {
        logger.debug("logImageLoadStart");
    }
}
