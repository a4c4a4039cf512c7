/*
 * Reports an image load as a decoded bitmap with raw bytes, GIF flag and rect, or as an error.
 */
package com.ads.core;

import android.graphics.Bitmap;
import android.graphics.Rect;

public interface BitmapLoadCallback {
    void onError(int errorCode, String url, Exception e);
    void onBitmapLoaded(Bitmap bitmap, boolean isGif, byte[] bytes, Rect r);
}
