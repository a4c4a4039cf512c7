/*
 * Callback given to AdViewManager.showAd. It logs each result under the ListTest tag and, on
 * completion, runs TopImgBinder.reportAdEvent for the bean it was built with.
 */
package com.ads.core;

import com.dorrodor.newthree.TopImgBean;
import com.dorrodor.util.LogUtils;

final class ReportCallback implements TextCallback {

    private TopImgBean imgBean = null;

    ReportCallback(TopImgBean bean){
        imgBean = bean;
    }

    @Override
    public final void onComplete(){
        TopImgBinder.reportAdEvent(imgBean);
    }
    @Override
    public final void onResult(String result){
        LogUtils.getNewInstance("ListTest").debug(result);
    }
}
