/*
 * A panel that inflates a layout found by name into itself and keeps two children: a GifView for
 * the content and an ImageView for closing. The close child gets an
 * InterstitialDismissClickListener built on this view. Image data arrives through
 * setImageViewBitmap, which passes it to AdUtils.showImage. A DialogHolder can be set from outside
 * and read back through the static getter.
 */
package com.dorrodor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrodor.init.SdkInit;
import com.ads.core.AdUtils;
import com.ads.core.DialogHolder;
import com.ads.core.InterstitialDismissClickListener;

public class ChaPingGuangGaoLinearLayoutView extends LinearLayout {

	private GifView contentGifView;
	private ImageView closeView;
	/**
	 * Null until setChapingDialogCloseListener is called; it is read only through the static
	 * getter.
	 */
	private DialogHolder dialogCloseListener;

	public static DialogHolder getDialogCloseListener(
			ChaPingGuangGaoLinearLayoutView layoutView) {
		return layoutView.dialogCloseListener;
	}

	public void setChapingDialogCloseListener(DialogHolder dialogCloseListener) {
		this.dialogCloseListener = dialogCloseListener;
	}

	@SuppressLint("NewApi")
	public ChaPingGuangGaoLinearLayoutView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		int resourceId = AdUtils.getResourceId("layout",
				"layout_chaping");
		// Inflates with the context from SdkInit rather than the constructor's context, and
		// attaches the result to this view.
		LayoutInflater.from(SdkInit.getContext())
				.inflate(resourceId, this, true);

		int contentId = AdUtils.getResourceId("id", "iv_content");
		int closeId = AdUtils.getResourceId("id", "iv_close");

		// findViewById searches this view's subtree, which now holds the inflated layout. If the
		// layout lacks either id, the field is left null.
		contentGifView = findViewById(contentId);
		closeView = findViewById(closeId);

		closeView
				.setOnClickListener(new InterstitialDismissClickListener(this));
	}

	public ChaPingGuangGaoLinearLayoutView(Context context) {
		this(context, null);
	}

	public ChaPingGuangGaoLinearLayoutView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Hands bitmap, raw bytes and bounds to AdUtils.showImage, which fills contentGifView.
	 */
	public void setImageViewBitmap(Bitmap mBitmap, boolean isGif,
			byte[] imgBytes, Rect rect) {
		AdUtils.showImage(contentGifView, mBitmap, isGif, imgBytes, rect);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

}
