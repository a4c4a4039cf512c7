/*
 * Logs each result string under the "ListTest" tag with a "click:" prefix, then calls
 * AdUtils.reportPackage; completion does nothing.
 */
package com.ads.core;

import com.dorrodor.util.LogUtils;

final class ListClickCallback implements TextCallback {

    @Override
    public final void onResult(String jsonString) {
        LogUtils.getNewInstance("ListTest").debug("click:" + jsonString);
        AdUtils.reportPackage();
    }

    @Override
    public final void onComplete() {

    }
}
