package com.ads.core;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.dorrodor.newthree.KaipingAdBeanNew;
import com.dorrodor.util.LogUtils;
import com.dorrodor.view.KaipingAdLinearLayoutView;

/**
 * Runs on the UI thread with the splash images read from the cache: image 0 is the main image,
 * image 1 the optional app-ads image. AdClickListener reads owner and adBean.
 */
final class AdShowRunnable implements Runnable {
    final KaipingAdAdapter owner;
    final KaipingAdBeanNew adBean;
    private KaipingAdLinearLayoutView view;
    private Bitmap bitmap0;
    private boolean isGif0;
    private byte[] data0;
    private Rect rect0;
    private Bitmap bitmap1;
    private boolean isGif1;
    private byte[] data1;
    private Rect rect1;

    AdShowRunnable(KaipingAdAdapter owner, KaipingAdLinearLayoutView view, Bitmap bitmap0, boolean isGif0,
                   byte[] data0, Rect rect0, Bitmap bitmap1, boolean isGif1, byte[] data1, Rect rect1,
                   KaipingAdBeanNew adBean) {
        this.owner = owner;
        this.view = view;
        this.bitmap0 = bitmap0;
        this.isGif0 = isGif0;
        this.data0 = data0;
        this.rect0 = rect0;
        this.bitmap1 = bitmap1;
        this.isGif1 = isGif1;
        this.data1 = data1;
        this.rect1 = rect1;
        this.adBean = adBean;
    }

    @Override
    public void run() {
        view.setImageViewBitmap(bitmap0, isGif0, data0, rect0);
        // Hides the app-ads view when image 1 was not cached.
        view.setImageViewAppAds(bitmap1, isGif1, data1, rect1);
        view.contentView.setOnClickListener(new AdClickListener(this));
        // On this path the network load finds the cached file and leaves the close button unwired.
        view.countButton.setOnClickListener(new CloseClickListener(new KaipingImageLoadCallback(owner, adBean, view)));
        // As in onAdShown, the view goes to the host only when there is no container to hold it.
        if (owner.splashListener != null && owner.container == null) {
            owner.splashListener.success(view);
        }
        LogUtils.getNewInstance("KaipingBinderAdapter").error("获取来自本地");
    }
}
