/*
 * Callback that LeftImgBinder.onContainerReady passes to showAd. onComplete runs
 * LeftImgBinder.reportStatus for the bound bean, and onResult only logs the text.
 */
package com.ads.core;

import com.dorrodor.newthree.LeftImgBean;
import com.dorrodor.util.LogUtils;

final class LeftImgLoadCallback implements TextCallback {
    private LeftImgBean bean;

    LeftImgLoadCallback(LeftImgBean bean) {
        this.bean = bean;
    }

    @Override
    public final void onComplete() {
        LeftImgBinder.reportStatus(bean);
    }

    @Override
    public final void onResult(String content) {
        LogUtils.getNewInstance("ListTest").debug(content);
    }
}
