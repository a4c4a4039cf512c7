/*
 * Shows two images, each with a title, from the inflated "layout_top_img". The constructor keeps
 * the four children. Image setters pass their arguments to AdUtils.showImage, and title setters
 * write text only when it is non-empty.
 */
package com.dorrodor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrodor.init.SdkInit;
import com.ads.core.AdUtils;

public class TopImgLinearLayoutView extends LinearLayout {
	/**
	 * Both image views are public, so callers can reach them without going through the setters.
	 */
	public GifView leftImg;
	public GifView rightImg;
	private TextView leftTitle;
	private TextView rightTitle;

	public TopImgLinearLayoutView(Context context) {
		this(context, null);
	}

	public TopImgLinearLayoutView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopImgLinearLayoutView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		int layoutResId = AdUtils.getResourceId("layout", "layout_top_img");
		// Inflated with SdkInit's context and attached to this view, so the lookups below search
		// its new children.
		LayoutInflater.from(SdkInit.getContext())
				.inflate(layoutResId, this, true);
		int leftImgResId = AdUtils.getResourceId("id", "iv_left");
		int rightImgResId = AdUtils.getResourceId("id", "iv_right");
		int leftTitleResId = AdUtils.getResourceId("id", "tv_left");
		int rightTitleResId = AdUtils.getResourceId("id", "tv_right");

		leftImg = findViewById(leftImgResId);
		rightImg = findViewById(rightImgResId);
		leftTitle = findViewById(leftTitleResId);
		rightTitle = findViewById(rightTitleResId);
	}

	public void setLeftImgBitmap(Bitmap bmp, boolean isGif, byte[] gifBytes, Rect rect) {
		AdUtils.showImage(leftImg, bmp, isGif, gifBytes, rect);
	}

	public void setRightImgBitmap(Bitmap bmp, boolean isGif, byte[] gifBytes, Rect rect) {
		AdUtils.showImage(rightImg, bmp, isGif, gifBytes, rect);
	}

	public void setLeftTitleString(String title) {
		// A null or empty title is ignored, leaving whatever text the view already had, such as
		// the layout's own text.
		if (!TextUtils.isEmpty(title)) {
			leftTitle.setText(title);
		}
	}

	public void setRightTitleString(String title) {
		if (!TextUtils.isEmpty(title)) {
			rightTitle.setText(title);
		}
	}
}
