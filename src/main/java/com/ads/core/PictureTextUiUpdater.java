/*
 * Runnable posted to the UI handler by PictureTextBinderAdapter.onAdReady. It applies the cached
 * center and head images, headline and description to the view and attaches a
 * PictureTextClickListener.
 */
package com.ads.core;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.dorrodor.newthree.PingxiaoTuwenBean;
import com.dorrodor.util.LogUtils;
import com.dorrodor.view.PictrueTextADLinearLayoutView;

final class PictureTextUiUpdater implements Runnable {

    /**
     * binder and bean are package-private because PictureTextClickListener reads them through this
     * updater.
     */
    final PictureTextBinderAdapter binder;
    private PictrueTextADLinearLayoutView imageView;
    private Bitmap centerBitmap;
    private boolean centerIsGif;
    private byte[] centerBytes;
    private Rect centerRect;
    private Bitmap headBitmap;
    final PingxiaoTuwenBean bean;


    PictureTextUiUpdater(PictureTextBinderAdapter binder, PictrueTextADLinearLayoutView imageView,
                         Bitmap centerBitmap, boolean centerIsGif, byte[] centerBytes,
                         Rect centerRect, Bitmap headBitmap, PingxiaoTuwenBean bean) {
        this.binder = binder;
        this.imageView = imageView;
        this.centerBitmap = centerBitmap;
        this.centerIsGif = centerIsGif;
        this.centerBytes = centerBytes;
        this.centerRect = centerRect;
        this.headBitmap = headBitmap;
        this.bean = bean;
    }
    @Override
    public final void run() {
        // For a GIF center image the bitmap is null and the view gets the raw bytes and bounds
        // instead; for a non-GIF image the rect is null.
        imageView.setCenterOneImageBitmap(centerBitmap, centerIsGif, centerBytes, centerRect);
        imageView.setHeadImageBitmap(headBitmap);
        imageView.setTitle(bean.data.headline);
        imageView.setConment(bean.data.description);
        imageView.setOnClickListener(new PictureTextClickListener(this));
        LogUtils
                .getNewInstance("PingXiaoTuwenBinderAdapter").error("获取来自本地");
    }
}
