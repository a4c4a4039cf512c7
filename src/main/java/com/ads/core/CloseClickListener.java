/*
 * Click handler that, when the adapter has a splash listener, stops the layout's timer and then
 * reports the ad as dismissed.
 */
package com.ads.core;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

	private KaipingImageLoadCallback callback;

	CloseClickListener(KaipingImageLoadCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(View view) {
		if (null != callback.adapter.splashListener) {
			callback.layoutView.closeTimer();
			callback.adapter.splashListener.onAdDismissed();
		}
	}
}
