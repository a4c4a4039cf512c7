/*
 * A frame that inflates a layout found by name, holding a content GifView, an extra image and a
 * countdown button, and runs a countdown. openTimer stores the listener, calls its onEnd at once
 * and schedules a KaipingAdTimerTask every 1000 ms. run, acting as this Runnable, lowers countdown
 * and updates the button text; at zero it calls the listener's onBegin and then closeTimer.
 * closeTimer cancels the Timer and removes any pending post of this Runnable from SdkInit's UI
 * handler.
 */
package com.dorrodor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorrodor.init.SdkInit;
import com.dorrodor.util.LogUtils;
import com.ads.core.AdUtils;
import com.ads.core.KaipingAdTimerTask;
import com.ads.core.SimpleListener;

import java.util.Timer;

public class KaipingAdLinearLayoutView extends FrameLayout implements Runnable {
	/**
	 * Set once by openTimer and never cleared, so later openTimer calls do nothing.
	 */
	private SimpleListener callback;
	public ImageView adImageView;

	public GifView contentView = null;

	/**
	 * Starts at 4. Each run lowers it by one and shows the new value, so the button reads 3, 2, 1,
	 * 0 before the run at zero ends the countdown.
	 */
	private int countdown = 4;
	public Button countButton;
	private Timer timer;

	/**
	 * 打开timer定时器(locked)
	 * 
	 */
	public final synchronized void openTimer(SimpleListener listener) {
		// Because the method is synchronized, only the first caller that finds callback null
		// installs the listener and the timer.
		if (callback == null) {
			callback = listener;
			LogUtils.getNewInstance("hello").debug("开始openTimer");
			listener.onEnd();
			if (timer == null) {
				timer = new Timer();
				// A delay of 0 runs the first task at once; it then runs every 1000 ms on the
				// Timer's own thread.
				timer.schedule(new KaipingAdTimerTask(this), 0, 1000);
			}
		}
	}

	/**
	 * 关闭定时器
	 */
	public final void closeTimer() {
		try {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			// Removing pending posts of this Runnable stops a tick queued before the cancel from
			// running afterward.
			SdkInit.getUiHandle().removeCallbacks(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public KaipingAdLinearLayoutView(Context context) {
		this(context, null);
	}

	public KaipingAdLinearLayoutView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public KaipingAdLinearLayoutView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		int resourceId = AdUtils.getResourceId("layout",
				"layout_kaiping");
		LayoutInflater.from(SdkInit.getContext())
				.inflate(resourceId, this, true);

		int countButtonResId = AdUtils.getResourceId("id",
				"bt_count");
		int contentViewResId = AdUtils.getResourceId("id",
				"gv_content");

		adImageView = findViewById(AdUtils.getResourceId("id",
				"gv_app_ads"));
		contentView = findViewById(contentViewResId);
		countButton = findViewById(countButtonResId);
	}

	/** 设置广告图片资源 */
	public void setImageViewBitmap(Bitmap bitmap, boolean isGif,
			byte[] imgBytes, Rect mRect) {
		AdUtils.showImage(contentView, bitmap, isGif, imgBytes, mRect);
	}

	public void setImageViewAppAds(Bitmap bitmap, boolean isGif,
			byte[] imgBytes, Rect rect) {

		// With neither a bitmap nor bytes, the extra image is hidden; nothing here makes it
		// visible again.
		if (bitmap == null && imgBytes == null) {
			adImageView.setVisibility(View.GONE);
		} else {
			AdUtils.showImage(adImageView, bitmap, isGif, imgBytes, rect);
		}

	}

	@Override
	public void run() {
		// countdown stays at 0, so any later run takes this branch again.
		if (countdown == 0) {
			if (callback != null) {
				callback.onBegin();
			}
			closeTimer();
		} else {
			countdown--;
			// run updates a view here, so it must run on the UI thread.
			countButton.setText("倒计时:" + countdown);
			LogUtils.getNewInstance("hello").debug(
					"开始设置值" + Thread.currentThread().getName() + countdown);
		}
	}
}
