package com.ads.core;

/**
 * What a loader reports to: the reply text, an error, or a loaded image.
 */
public abstract class BaseCallback implements BitmapLoadCallback {
    public abstract void onSuccess(Object result, String text);

    public abstract void onError(Exception e, String msg);
}
