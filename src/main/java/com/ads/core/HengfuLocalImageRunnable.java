/*
 * Carries an image decoded from the local cache to the UI thread, where run sets it on the banner
 * view and installs a HengfuClickListener. outer and habn are package-visible because that
 * listener reads the container, context, errorListener and bean through this runnable.
 */
package com.ads.core;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.dorrodor.newthree.HengfuAdBeanNew;
import com.dorrodor.util.LogUtils;
import com.dorrodor.view.HengFuGuangGaoLinearLayoutView;

final class HengfuLocalImageRunnable implements Runnable{
	final HengfuBinder outer;
	private HengFuGuangGaoLinearLayoutView view;
	private Bitmap bitmap;
	private boolean isGif;
	private byte[] bytes;
	private Rect rect;
	final HengfuAdBeanNew habn;
	HengfuLocalImageRunnable(HengfuBinder outer, HengFuGuangGaoLinearLayoutView view, Bitmap bitmap, boolean isGif, byte[] bytes, Rect rect, HengfuAdBeanNew habn){
		this.outer = outer;
		this.view = view;
		this.bitmap = bitmap;
		this.isGif = isGif;
		this.bytes = bytes;
		this.rect = rect;
		this.habn = habn;
	}
	
	@Override
	public void run() {
		view.setImageViewBitmap(bitmap, isGif, bytes, rect);
		view.setOnClickListener(new HengfuClickListener(this));
		LogUtils.getNewInstance("HengfuBinderNewAdapter").error("获取来自本地");
	}
	
}
