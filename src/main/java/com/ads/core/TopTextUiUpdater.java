package com.ads.core;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.dorrodor.newthree.TopTextBean;
import com.dorrodor.util.LogUtils;
import com.dorrodor.view.TopTextLinearLayoutView;

/**
 * Applies locally stored top-text images, the title and a click listener on the UI thread. It is
 * posted from onAdReady.
 */
final class TopTextUiUpdater implements Runnable {

    final TopTextBinderAdapter binder;
    private TopTextLinearLayoutView imageView;
    final TopTextBean bean;
    private Bitmap centerBitmap;
    private boolean centerIsGif;
    private byte[] centerBytes;
    private Rect centerRect;
    private Bitmap leftBitmap;
    private boolean leftIsGif;
    private byte[] leftBytes;
    private Rect leftRect;
    private Bitmap rightBitmap;
    private boolean rightIsGif;
    private byte[] rightBytes;
    private Rect rightRect;

    TopTextUiUpdater(TopTextBinderAdapter binder, TopTextLinearLayoutView imageView,
                     TopTextBean bean, Bitmap centerBitmap, boolean centerIsGif, byte[] centerBytes,
                     Rect centerRect, Bitmap leftBitmap, boolean leftIsGif, byte[] leftBytes,
                     Rect leftRect, Bitmap rightBitmap, boolean rightIsGif, byte[] rightBytes,
                     Rect rightRect) {
        this.binder = binder;
        this.imageView = imageView;
        this.bean = bean;
        this.centerBitmap = centerBitmap;
        this.centerIsGif = centerIsGif;
        this.centerBytes = centerBytes;
        this.centerRect = centerRect;
        this.leftBitmap = leftBitmap;
        this.leftIsGif = leftIsGif;
        this.leftBytes = leftBytes;
        this.leftRect = leftRect;
        this.rightBitmap = rightBitmap;
        this.rightIsGif = rightIsGif;
        this.rightBytes = rightBytes;
        this.rightRect = rightRect;
    }

    @Override
    public final void run() {
        imageView.setTitleString(bean.data.headline);
        // The center, left and right fields hold the type "0", "1" and "2" images. They fill the
        // left, content and right slots, matching keys "0", "1" and "2" in onImagesLoaded. A GIF
        // image arrives with a null bitmap and is drawn from its bytes and rect.
        imageView.setLeftImgBitmap(centerBitmap, centerIsGif, centerBytes, centerRect);
        imageView.setContentImgBitmap(leftBitmap, leftIsGif, leftBytes, leftRect);
        imageView.setRightImgBitmap(rightBitmap, rightIsGif, rightBytes, rightRect);
        // The listener is attached regardless of visibility, unlike the network path.
        imageView.setOnClickListener(new TopTextClickListener(this));
        LogUtils
                .getNewInstance("TopTextBinderAdapter").eob("获取来自本地");
    }
}
