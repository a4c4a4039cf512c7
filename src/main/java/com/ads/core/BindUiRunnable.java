/*
 * Applies headlines and images already read from the disk cache to a TopImgLinearLayoutView, then
 * attaches click listeners that keep this runnable as their owner. TopImgBinder.onAdReady builds
 * it and posts it to SdkInit's UI handler. The listeners later read binder and bean through it,
 * which is why those two fields are package-visible.
 */
package com.ads.core;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.dorrodor.newthree.TopImgBean;
import com.dorrodor.util.LogUtils;
import com.dorrodor.view.TopImgLinearLayoutView;

final class BindUiRunnable implements Runnable{

    final TopImgBinder binder;
    private TopImgLinearLayoutView view;
    final TopImgBean bean;
    private Bitmap leftBitmap =null;
    private  boolean leftIsGif=false;
    private  byte[] leftBytes =null;
    private    android.graphics.Rect leftRect = null;
    private Bitmap rightBitmap=null;
    private boolean rightIsGif=false;
    private byte[] rightBytes = null;
    private    android.graphics.Rect rightRect = null;
    /**
     * For each side, onAdReady passes a Bitmap only for non-GIF data and a Rect only for GIF data;
     * the raw bytes are passed either way.
     */
    BindUiRunnable(TopImgBinder binder,TopImgLinearLayoutView view, TopImgBean bean,  Bitmap leftBitmap, boolean leftIsGif, byte[] leftBytes, Rect leftRect, Bitmap rightBitmap, boolean rightIsGif, byte[] rightBytes ,android.graphics.Rect rightRect){
        this.binder = binder;
        this.view = view;
        this.bean = bean;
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
    public final void run(){
        try {
            view.setLeftTitleString(bean.data.headline);
            if (bean.data1 != null)
                view.setRightTitleString(bean.data1.headline);
            view.setLeftImgBitmap(leftBitmap, leftIsGif, leftBytes, leftRect);
            view.setRightImgBitmap(rightBitmap, rightIsGif, rightBytes, rightRect);
            //给条目添加事件
            if (bean.data1 == null) {
                // With one item the whole view takes the click; with two, each image's parent gets
                // its own listener, and the right one reads data1.
                view.setOnClickListener(new LeftImageClickListener(this));
            } else {
                ((ViewGroup) view.leftImg.getParent()).setOnClickListener(new LeftImageParentClickListener(this));
                ((ViewGroup) view.rightImg.getParent()).setOnClickListener(new RightImageClickListener(this));
            }
        } catch (Exception e) {
            // A failure such as a null data stops the remaining binding steps, but the log line
            // below still runs.
            e.printStackTrace();
        }
        LogUtils.getNewInstance("TopTuBinderAdapter").error("获取来自本地");
    }
}
