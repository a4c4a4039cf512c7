package com.ads.core;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.dorrodor.newthree.KaipingAdBeanNew;
import com.dorrodor.util.LogUtils;
import com.dorrodor.view.KaipingAdLinearLayoutView;

/**
 * Handles the network load of the splash app-ads image, key "1".
 */
final class KaipingAppAdsLoadCallback extends LoggingCallback {
    final KaipingAdAdapter adapter;
    final KaipingAdLinearLayoutView layoutView;
    private KaipingAdBeanNew adBean;

    KaipingAppAdsLoadCallback(KaipingAdAdapter adapter, KaipingAdBeanNew adBean,
                      KaipingAdLinearLayoutView layoutView) {
        this.adapter = adapter;
        this.adBean = adBean;
        this.layoutView = layoutView;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, boolean isGif, byte[] data,
                                     Rect bounds) {
        super.onBitmapLoaded(bitmap, isGif, data, bounds);
        // Draws into the view only when there is no cached file, as for the main image.
        if (adapter.isImageMissing(adBean)) {
            layoutView.setImageViewAppAds(bitmap, isGif, data, bounds);
        }
        AdViewBinder.ImageEntry image = new AdViewBinder.ImageEntry();
        image.data = data;
        image.isGif = isGif;
        image.bitmap = bitmap;
        image.bounds = bounds;
        image.time = System.nanoTime();
        // Counted like image "0", so a splash with app_ads completes at two images.
        adapter.imageCache.put("1", image);
        adapter.onImageLoaded(++adapter.loadedImageCount);

        LogUtils.getNewInstance("KaipingBinderAdapter").error("获取来自网络");
    }
}
