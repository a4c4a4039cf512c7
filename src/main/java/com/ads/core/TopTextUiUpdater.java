/*
 * Runnable posted to the UI handler by TopTextBinderAdapter.onAdReady. It sets the headline and
 * the three cached images on the view and attaches a TopTextClickListener built from itself.
 */
package com.ads.core;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.dorrodor.newthree.TopTextBean;
import com.dorrodor.util.LogUtils;
import com.dorrodor.view.TopTextLinearLayoutView;

final class TopTextUiUpdater implements Runnable {

    /**
     * binder and bean are package-private, unlike the image fields, and stay reachable through the
     * updater handed to TopTextClickListener.
     */
    final TopTextBinderAdapter binder;
    private TopTextLinearLayoutView imageView;
    final TopTextBean bean;
    /**
     * Each slot keeps four values: bitmap, GIF flag, raw bytes and bounds. A GIF slot has a null
     * bitmap and a non-GIF slot a null rect.
     */
    private Bitmap leftBitmap;
    private boolean leftIsGif;
    private byte[] leftBytes;
    private Rect leftRect;
    private Bitmap contentBitmap;
    private boolean contentIsGif;
    private byte[] contentBytes;
    private Rect contentRect;
    private Bitmap rightBitmap;
    private boolean rightIsGif;
    private byte[] rightBytes;
    private Rect rightRect;

    /**
     * Parameters come in slot order (left, content, right), four per slot. Every group has the
     * same types, so a swapped group still compiles but puts images into the wrong slots.
     */
    TopTextUiUpdater(TopTextBinderAdapter binder, TopTextLinearLayoutView imageView,
                     TopTextBean bean, Bitmap leftBitmap, boolean leftIsGif, byte[] leftBytes,
                     Rect leftRect, Bitmap contentBitmap, boolean contentIsGif, byte[] contentBytes,
                     Rect contentRect, Bitmap rightBitmap, boolean rightIsGif, byte[] rightBytes,
                     Rect rightRect) {
        this.binder = binder;
        this.imageView = imageView;
        this.bean = bean;
        this.leftBitmap = leftBitmap;
        this.leftIsGif = leftIsGif;
        this.leftBytes = leftBytes;
        this.leftRect = leftRect;
        this.contentBitmap = contentBitmap;
        this.contentIsGif = contentIsGif;
        this.contentBytes = contentBytes;
        this.contentRect = contentRect;
        this.rightBitmap = rightBitmap;
        this.rightIsGif = rightIsGif;
        this.rightBytes = rightBytes;
        this.rightRect = rightRect;
    }

    @Override
    public final void run() {
        imageView.setTitleString(bean.data.headline);
        // The left, content and right fields hold the type "0", "1" and "2" images. They fill the
        // left, content and right slots, matching keys "0", "1" and "2" in onImagesLoaded. A GIF
        // image arrives with a null bitmap and is drawn from its bytes and rect.
        imageView.setLeftImgBitmap(leftBitmap, leftIsGif, leftBytes, leftRect);
        imageView.setContentImgBitmap(contentBitmap, contentIsGif, contentBytes, contentRect);
        imageView.setRightImgBitmap(rightBitmap, rightIsGif, rightBytes, rightRect);
        // The listener is attached on every run, with no visible check, unlike the network path in
        // onImagesLoaded.
        imageView.setOnClickListener(new TopTextClickListener(this));
        LogUtils
                .getNewInstance("TopTextBinderAdapter").error("获取来自本地");
    }
}
