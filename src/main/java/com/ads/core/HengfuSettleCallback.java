/*
 * Callback for the banner's showAd. onResult only logs, and onComplete calls
 * HengfuBinder.settleCpv to start the launch record for the bean given at construction.
 */
package com.ads.core;

import com.dorrodor.newthree.HengfuAdBeanNew;
import com.dorrodor.util.LogUtils;

final class HengfuSettleCallback implements TextCallback{
		private HengfuAdBeanNew habn;
		HengfuSettleCallback(HengfuAdBeanNew habn){
			this.habn = habn;
		}
		@Override
		public void onResult(String result) {
			LogUtils.getNewInstance("ListTest").debug(result);
		}

		@Override
		public void onComplete() {
			LogUtils.getNewInstance("hengfu").debug("开始结算cpv");
			HengfuBinder.settleCpv(habn);
		}
	}
