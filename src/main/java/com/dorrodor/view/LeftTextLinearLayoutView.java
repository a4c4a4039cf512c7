/*
 * Shows a headline, a content line and an icon. The constructor inflates "layout_left_text" into
 * this LinearLayout and finds the three children by id names resolved through AdUtils. The setters
 * write text, or hand image data to AdUtils.showImage.
 */
package com.dorrodor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ads.core.AdUtils;

public class LeftTextLinearLayoutView extends LinearLayout{
	/**
	 * Kept so the constructor can inflate with the caller's context; unlike the sibling views,
	 * this one does not use SdkInit's context.
	 */
	private Context context;
	private TextView headLineView;
	private ImageView iconView;
	private TextView contentView;
	
	public LeftTextLinearLayoutView(Context context) {
		this(context, null);
	}
	public LeftTextLinearLayoutView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public LeftTextLinearLayoutView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		int layoutResId = AdUtils
				.getResourceId("layout", "layout_left_text");
		LayoutInflater.from(this.context).inflate(layoutResId, this, true);
		int topLeftTextViewResId = AdUtils.getResourceId("id", "tv_left");
		int contentResId = AdUtils.getResourceId("id", "tv_content");
		int iconViewResId = AdUtils.getResourceId("id", "iv_right");
		headLineView = findViewById(topLeftTextViewResId);
		iconView = findViewById(iconViewResId);
		contentView = findViewById(contentResId);

	}
	
	
	/**
	 * The icon is the child named "iv_right"; isGif, gifBytes and rect are passed unchanged to
	 * AdUtils.showImage.
	 */
	public void setIconView(Bitmap bmp, boolean isGif,byte[] gifBytes,android.graphics.Rect rect) {
		AdUtils.showImage(iconView, bmp,isGif,gifBytes,rect);
	}
	
	public void setContent(String content) {
		contentView.setText(content);
	}
	
	public void setHeadLine(String headLine) {
		headLineView.setText(headLine);
	}
	
}
