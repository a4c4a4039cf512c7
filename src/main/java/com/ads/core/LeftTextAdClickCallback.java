/*
 * Visibility callback for LeftTextAdClickListener: onComplete does nothing, and each onResult logs
 * the text and calls AdUtils.reportPackage.
 */
package com.ads.core;

import com.dorrodor.util.LogUtils;

final class LeftTextAdClickCallback implements TextCallback {
    @Override
    public final void onComplete() {

    }

    @Override
    public final void onResult(String content) {
        LogUtils.getNewInstance("ListTest").debug("click:" + content);
        AdUtils.reportPackage();
    }
}
