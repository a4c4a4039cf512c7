/*
 * A container that builds one GifView in code, stretched over its whole area, and forwards image
 * data to it through setImageViewBitmap and AdUtils.showImage.
 */
package com.dorrodor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrodor.util.LogUtils;
import com.ads.core.AdUtils;

public class HengFuGuangGaoLinearLayoutView extends LinearLayout {
	private GifView gifView;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@SuppressLint("NewApi")
	public HengFuGuangGaoLinearLayoutView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		gifView = new GifView(context);
		// FIT_XY scales the image to both sides independently, so aspect ratio is not kept.
		// adjustViewBounds only affects a side that is not measured exactly.
		gifView.setScaleType(ImageView.ScaleType.FIT_XY);
		gifView.setAdjustViewBounds(true);
		addView(gifView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	public HengFuGuangGaoLinearLayoutView(Context context) {
		this(context, null);
	}

	public HengFuGuangGaoLinearLayoutView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setImageViewBitmap(Bitmap bitmap, boolean isGif,
			byte[] imgBytes, Rect mRect) {
		// Bitmap, raw bytes and bounds reach the inner GifView unchanged; AdUtils.showImage
		// decides how they are shown.
		AdUtils.showImage(gifView, bitmap, isGif, imgBytes, mRect);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Runs only at collection, so the log marks when the collector reclaimed this view.
		LogUtils.getNewInstance(this).debug("开始回收");
	}

}
