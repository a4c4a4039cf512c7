/*
 * Callback given to AdViewManager.showAd by TopTextBinderAdapter. It logs each result under
 * "ListTest" and, on completion, records the ad's launch through reportTopTextClick.
 */
package com.ads.core;

import com.dorrodor.newthree.TopTextBean;
import com.dorrodor.util.LogUtils;

final class TopTextListCallback implements TextCallback {

    private TopTextBean bean;

    TopTextListCallback(TopTextBean bean) {
        this.bean = bean;
    }

    @Override
    public final void onResult(String jsonString) {
        LogUtils.getNewInstance("ListTest").debug(jsonString);
    }

    @Override
    public final void onComplete() {
        TopTextBinderAdapter.reportTopTextClick(bean);
    }
}
