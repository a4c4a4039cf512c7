/*
 * Carries a finished HTTPS image download from HttpsGetLoader's worker thread and, when run on the
 * UI handler, passes all four values to onBitmapLoaded unless the callback is null.
 */
package com.ads.core;

import android.graphics.Bitmap;
import android.graphics.Rect;

final class HttpsBitmapNotifier implements Runnable {
    private BaseCallback callback;
    /**
     * Null for GIF data, which is only measured into rect.
     */
    private Bitmap bitmap;
    private boolean is_gif;
    private byte[] byte_arr;
    private Rect rect;

    HttpsBitmapNotifier(BaseCallback callback, Bitmap bitmap, boolean is_gif, byte[] byte_arr, Rect rect) {
        this.callback = callback;
        this.bitmap = bitmap;
        this.is_gif = is_gif;
        this.byte_arr = byte_arr;
        this.rect = rect;
    }

    public final void run() {
        if (this.callback != null) {
            this.callback.onBitmapLoaded(this.bitmap, this.is_gif, this.byte_arr, this.rect);
        }
    }
}
