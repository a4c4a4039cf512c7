/*
 * A GifView variant that turns each newly delivered frame into a round bitmap with
 * AdUtils.toCircleBitmap before painting it.
 */
package com.dorrodor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.dorrodor.util.LogUtils;
import com.ads.core.AdUtils;

public class CicleGifView extends GifView {

	public CicleGifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CicleGifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CicleGifView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		LogUtils.getNewInstance("CicleGifView").debug("onDraw");
		// There is nothing to draw without a bitmap, and drawing a recycled bitmap would throw.
		if (null == currentBitmap || currentBitmap.isRecycled())
			return;
		try {
			// GifView's frame handler sets frameChanged on each tick. Clearing it first means the
			// redraw caused by setImageBitmap does not round the already round bitmap again.
			if (frameChanged) {
				frameChanged = false;
				currentBitmap = AdUtils.toCircleBitmap(currentBitmap);
				setImageBitmap(currentBitmap);
			}
			super.onDraw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
}
