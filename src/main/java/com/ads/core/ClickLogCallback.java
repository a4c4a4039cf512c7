/*
 * Logs a click result and then calls AdUtils.reportPackage. onComplete does nothing.
 */
package com.ads.core;

import com.dorrodor.util.LogUtils;

final class ClickLogCallback implements TextCallback{
	@Override
	public void onResult(String result) {
		LogUtils.getNewInstance("ListTest").debug("click:"+result);
		
		AdUtils.reportPackage();
	}
	@Override
	public void onComplete() {
		
	}
}
