/*
 * Logs each text result as a click and then calls AdUtils.reportPackage; completion does nothing.
 */
package com.ads.core;

import com.dorrodor.util.LogUtils;

final class ClickCallbackImpl implements TextCallback {

	@Override
	public final void onComplete() {

	}

	@Override
	public final void onResult(String s) {
		LogUtils.getNewInstance("ListTest").debug("click:" + s);
		AdUtils.reportPackage();
	}
}
