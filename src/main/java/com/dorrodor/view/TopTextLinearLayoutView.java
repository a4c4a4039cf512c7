/*
 * Shows a title over three images (left, center and right) from the inflated "layout_top_text".
 * The constructor looks up the four children by id names through AdUtils. Each image setter hands
 * its arguments to AdUtils.showImage for one GifView, and the title setter skips empty text.
 */
package com.dorrodor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrodor.init.SdkInit;
import com.ads.core.AdUtils;

public class TopTextLinearLayoutView extends LinearLayout {
	private TextView titleView;
	private GifView leftImg;
	private GifView contentImg;
	private GifView rightImg;
	
	public TopTextLinearLayoutView(Context context) {
		this(context,null);
	}
	public TopTextLinearLayoutView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public TopTextLinearLayoutView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		int layoutResId = AdUtils
				.getResourceId("layout", "layout_top_text");
		// Inflation uses SdkInit's context, and attaching to this view lets findViewById reach the
		// inflated children.
		LayoutInflater.from(SdkInit.getContext()).inflate(layoutResId, this, true);
		int titleResId = AdUtils.getResourceId("id", "tv_title");
		int leftImgResId = AdUtils.getResourceId("id", "iv_left");
		// The center image's id name is "iv_center", while its field is contentImg.
		int contentImgResId = AdUtils.getResourceId("id", "iv_center");
		int rightImgResId = AdUtils.getResourceId("id", "iv_right");
		titleView = findViewById(titleResId);
		leftImg = findViewById(leftImgResId);
		contentImg = findViewById(contentImgResId);
		rightImg = findViewById(rightImgResId);
	}
	
	
	/**
	 * Each image setter goes through AdUtils.showImage, where isGif picks the GIF bytes over the
	 * bitmap.
	 */
	public void setLeftImgBitmap(Bitmap bmp,boolean isGif,byte[] gifBytes,android.graphics.Rect rect) {
		AdUtils.showImage(leftImg, bmp, isGif, gifBytes, rect);
	
	}
	
	/**
	 * Same path as the left setter, aimed at the child named "iv_right".
	 */
	public void setRightImgBitmap(Bitmap bmp,boolean isGif,byte[] gifBytes,android.graphics.Rect rect) {
		AdUtils.showImage(rightImg, bmp, isGif, gifBytes, rect);
	
	}
	
	public void setContentImgBitmap(Bitmap bmp,boolean isGif,byte[] gifBytes,android.graphics.Rect rect) {
		AdUtils.showImage(contentImg, bmp, isGif, gifBytes, rect);
	
	}
	
	public void setTitleString(String title) {
		// TextUtils.isEmpty is true for both null and "", so neither value clears an existing
		// title.
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
	}

	
}
