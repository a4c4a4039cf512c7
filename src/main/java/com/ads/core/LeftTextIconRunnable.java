/*
 * Carries a decoded icon from LeftTextBinder.onAdReady to the UI handler. When run, it sets the
 * icon on the view and installs a LeftTextIconClickListener that reads this runnable's owner and
 * bean.
 */
package com.ads.core;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.dorrodor.newthree.LeftTextBean;
import com.dorrodor.util.LogUtils;
import com.dorrodor.view.LeftTextLinearLayoutView;

final class LeftTextIconRunnable implements Runnable {
    /**
     * owner and bean are package-visible because LeftTextIconClickListener reads the container,
     * context, errorListener and click parameters through them.
     */
    final LeftTextBinder owner;
    private LeftTextLinearLayoutView view;
    private Bitmap icon;
    private boolean isGif;
    /**
     * For a GIF, icon is null and these raw bytes and imageRect describe the image instead.
     */
    private byte[] imageBytes;
    private Rect imageRect;

    final LeftTextBean bean;

    LeftTextIconRunnable(LeftTextBinder owner, LeftTextLinearLayoutView view, Bitmap icon, boolean isGif, byte[] imageBytes, Rect imageRect, LeftTextBean bean) {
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
        view.setOnClickListener(new LeftTextIconClickListener(this));
        LogUtils.getNewInstance("LeftTextBinderAdapter").error("获取来自本地");
    }
}
