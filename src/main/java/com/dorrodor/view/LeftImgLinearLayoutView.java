/*
 * Shows an icon beside a title and a content line. The constructor inflates the layout named
 * "layout_left_img" into this LinearLayout and keeps three of its children, which the setters then
 * fill.
 */
package com.dorrodor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrodor.init.SdkInit;
import com.ads.core.AdUtils;

public class LeftImgLinearLayoutView extends LinearLayout{
	private GifView iconView;
	private TextView titleView;
	private TextView contentView;
	public LeftImgLinearLayoutView(Context context) {
		this(context,null);
	}
	
	public LeftImgLinearLayoutView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	
	public LeftImgLinearLayoutView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		int layoutResId = AdUtils.getResourceId("layout", "layout_left_img");
		// Inflation uses SdkInit's context rather than the one passed in. Attaching to this view
		// (third argument true) makes the layout's children children of this LinearLayout, so the
		// findViewById calls below find them.
		LayoutInflater.from(SdkInit.getContext()).inflate(layoutResId, this, true);
		int iconViewResId = AdUtils.getResourceId("id", "iv_left");
		int titleViewResId = AdUtils.getResourceId("id", "tv_title");
		int contentViewResId = AdUtils.getResourceId("id", "tv_content");
		iconView = findViewById(iconViewResId);
		titleView = findViewById(titleViewResId);
		contentView = findViewById(contentViewResId);
	
	
	}

	/**
	 * AdUtils.showImage decides from isGif whether to show the bitmap or the GIF bytes.
	 */
	public void setIconView(Bitmap bmp, boolean isGif,byte[] gifBytes,android.graphics.Rect rect) {
		AdUtils.showImage(iconView, bmp,isGif,gifBytes,rect);
	
	}
	/**
	 * Sets a plain bitmap directly on the icon, skipping the GIF handling of the other overload.
	 */
	public void setIconView(Bitmap bmp) {
		iconView.setImageBitmap(bmp);
	
	}
	
	public void setTitle(String title) {
		titleView.setText(title);
	}
	
	public void setContent(String content) {
		contentView.setText(content);
	}
	
	
}
