/*
 * A container that creates one GifView filling its whole area and forwards image data to it
 * through setImageViewBitmap and AdUtils.showImage. Its child is built in code, so unlike the
 * inflated panels it needs no layout resource.
 */
package com.dorrodor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dorrodor.util.LogUtils;
import com.ads.core.AdUtils;

public class FloatGuangGaoLinearLayoutView extends LinearLayout {
	private GifView gifView;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@SuppressLint("NewApi")
	public FloatGuangGaoLinearLayoutView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// The child is built with the caller's context. MATCH_PARENT on both axes makes it fill
		// the container.
		gifView = new GifView(context);
		addView(gifView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	public FloatGuangGaoLinearLayoutView(Context context) {
		this(context, null);
	}

	public FloatGuangGaoLinearLayoutView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Forwards image data to AdUtils.showImage for the inner GifView.
	 */
	public void setImageViewBitmap(Bitmap bitmap, boolean isGif,
			byte[] imgBytes, Rect mRect) {
		AdUtils.showImage(gifView, bitmap, isGif, imgBytes, mRect);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Runs only when the collector reclaims the view, so the log marks that moment and not a
		// call from other code.
		LogUtils.getNewInstance(this).debug("开始回收");
	}

}
