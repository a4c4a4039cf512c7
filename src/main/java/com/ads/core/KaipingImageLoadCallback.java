/*
 * Handles the outcome of loading a splash ad's main image for a KaipingAdAdapter. On success it
 * stores the image as entry "0" in the adapter's cache and advances the loaded-image count. On
 * error it reports failure to the splash listener. Drawing, failure reporting and the close-button
 * wiring before a load all happen only when the main image has no file on disk.
 */
package com.ads.core;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.dorrodor.newthree.KaipingAdBeanNew;
import com.dorrodor.util.LogUtils;
import com.dorrodor.view.KaipingAdLinearLayoutView;

final class KaipingImageLoadCallback extends LoggingCallback {
	final KaipingAdAdapter adapter;
	final KaipingAdLinearLayoutView layoutView;
	private KaipingAdBeanNew adBean;

	KaipingImageLoadCallback(KaipingAdAdapter adapter, KaipingAdBeanNew adBean,
			KaipingAdLinearLayoutView layoutView) {
		this.adapter = adapter;
		this.adBean = adBean;
		this.layoutView = layoutView;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap, boolean isGif, byte[] data,
			Rect bounds) {
		super.onBitmapLoaded(bitmap, isGif, data, bounds);

		LogUtils.getNewInstance(LoggingCallback.class).debug("加载成功");
		// The layout is drawn directly only when isImageMissing finds no disk file; the image is
		// cached either way.
		if (adapter.isImageMissing(adBean)) {
			layoutView.setImageViewBitmap(bitmap, isGif, data, bounds);
		}
		AdViewBinder.ImageEntry image = new AdViewBinder.ImageEntry();
		image.data = data;
		image.isGif = isGif;
		image.bitmap = bitmap;
		image.bounds = bounds;
		image.time = System.nanoTime();
		// Stored under "0", the key onImagesLoaded reads for the main image. The count is
		// incremented before onImageLoaded sees it.
		adapter.imageCache.put("0", image);
		adapter.onImageLoaded(++adapter.loadedImageCount);

		LogUtils.getNewInstance("KaipingBinderAdapter").error("获取来自网络");
	}

	@Override
	public final void onError(int code, String message, Exception e) {
		super.onError(code, message, e);
		LogUtils.getNewInstance(LoggingCallback.class).debug("图片加载失败");
		// Failure is reported only when a splash listener is set and there is no disk copy to fall
		// back on.
		if (adapter.splashListener != null && adapter.isImageMissing(adBean)) {
			adapter.splashListener.onAdFailed("图片加载失败:" + message);
		}
	}

	@Override
	public final void logImageLoadStart() {
		super.logImageLoadStart();
		LogUtils.getNewInstance(LoggingCallback.class).debug("加载前------------");

		if (adapter.isImageMissing(adBean)) {
			// CloseClickListener reads this callback's adapter and layoutView fields when the
			// count button is clicked.
			layoutView.countButton.setOnClickListener(new CloseClickListener(
					this));
		}
	}
}
