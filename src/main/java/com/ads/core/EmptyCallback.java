/*
 * Implements TextCallback with both methods empty, so any result is discarded.
 */
package com.ads.core;

/**
	* 占位回调
	*/
final class EmptyCallback implements TextCallback {
		@Override
		public void onResult(String result) {
		}

		@Override
		public void onComplete() {
		}
	}
