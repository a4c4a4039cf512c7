/*
 * Callbacks for a full-screen splash ad: failure text, the loaded ad object, presentation, click
 * and dismissal.
 */
package com.dorrodor.listener;

import com.ads.core.ViewEventCallback;

public interface SplashAdListener  extends ViewEventCallback {
	/**
	 * 失败的回调
	 */
	void onAdFailed(String info);

	/**
	 * 返回需要展示的广告对象
	 */
	void success(Object obj);
	
	/**
	 * 广告位全屏消失
	 */
	void onAdDismissed();

	/**
	 * 广告已全屏的形式展示
	 */
	void onAdPresent();

	/**
	 * 广告被点击
	 */
	void onAdClick();
	}
