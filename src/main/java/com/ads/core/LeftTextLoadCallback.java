/*
 * Callback that LeftTextBinder.onContainerReady passes to showAd. onComplete runs
 * LeftTextBinder.reportStatus for the bound bean, and onResult only logs the returned text.
 */
package com.ads.core;

import com.dorrodor.newthree.LeftTextBean;
import com.dorrodor.util.LogUtils;

final class LeftTextLoadCallback implements TextCallback {
    private LeftTextBean bean;

    LeftTextLoadCallback(LeftTextBean bean) {
        this.bean = bean;
    }

    @Override
    public final void onComplete() {
        LeftTextBinder.reportStatus(bean);
    }

    @Override
    public final void onResult(String content) {
        LogUtils.getNewInstance("ListTest").debug(content);
    }
}
