/*
 * Carries a decoded icon from LeftImgBinder.onAdReady to the UI handler. When run, it sets the
 * icon on the view and installs a LeftImgIconClickListener that reads this runnable's owner and
 * bean.
 */
package com.ads.core;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.dorrodor.newthree.LeftImgBean;
import com.dorrodor.util.LogUtils;
import com.dorrodor.view.LeftImgLinearLayoutView;

final class LeftImgIconRunnable implements Runnable {
    /**
     * owner and bean are package-visible because LeftImgIconClickListener reads the container,
     * context, errorListener and click parameters through them.
     */
    final LeftImgBinder owner;
    private LeftImgLinearLayoutView view;
    private Bitmap icon;
    private boolean isGif;
    /**
     * For a GIF, icon is null and these raw bytes and imageRect describe the image instead.
     */
    private byte[] imageBytes;
    private Rect imageRect;

    final LeftImgBean bean;

    LeftImgIconRunnable(LeftImgBinder owner, LeftImgLinearLayoutView view, Bitmap icon, boolean isGif, byte[] imageBytes, Rect imageRect, LeftImgBean bean) {
        this.owner = owner;
        this.view = view;
        this.icon = icon;
        this.isGif = isGif;
        this.imageBytes = imageBytes;
        this.imageRect = imageRect;
        this.bean = bean;
    }

    @Override
    public final void run() {
        view.setIconView(icon, isGif,
                imageBytes, imageRect);
        // Unlike onImagesLoaded, this installs the click listener without checking visible.
        view.setOnClickListener(new LeftImgIconClickListener(this));
        LogUtils.getNewInstance("LeftTuBinderAdapter").error("获取来自本地");
    }
}
