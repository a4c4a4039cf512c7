package com.ads.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.widget.ImageView;

import com.dorrodor.init.SdkInit;
import com.dorrodor.view.GifView;

/**
 * Image helpers for the ad views: fetching an ad image and putting it into a view.
 */
public final class AdUtils2 {

    private AdUtils2() {
    }

    /**
     * Starts an image GET for url. cb hears logImageLoadStart first, then onBitmapLoaded or
     * onError from the loader.
     */
    public static void requestAd(String url, LoggingCallback cb) {
        cb.logImageLoadStart();
        NetBuilder builder = NetBuilderFactory.create(SdkInit.getContext());
        builder.getConfig().getRequest()
                .setUrl(url)
                .setMethod(HttpMethod.GET)
                .setImage(true);
        builder.execute(cb);
    }

    /**
     * A GIF goes to the GifView as raw bytes; anything else is shown as the bitmap. The bounds are
     * not used.
     */
    public static void showImage(ImageView v, Bitmap b, boolean isGif, byte[] bytes, Rect r) {
        if (isGif && v instanceof GifView) {
            ((GifView) v).setImageBytes(bytes, true);
        } else {
            // A GifView that played a GIF before must stop, or its next frame replaces the bitmap.
            if (v instanceof GifView) {
                ((GifView) v).setIsGif(false);
            }
            v.setImageBitmap(b);
        }
    }

    /**
     * Returns the bitmap unchanged.
     */
    public static Bitmap identity(Bitmap bitmap) {
        return bitmap;
    }

    /**
     * Crops the centre square of the bitmap to a circle on a transparent background.
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, -(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f, paint);
        return output;
    }
}
