/*
 * Runs the binder's onAdReady on an AsyncTask worker thread while holding the binder's monitor,
 * for a view already in its container. The result is "ok", or null after logging a failure.
 */
package com.ads.core;

import android.os.AsyncTask;

import com.dorrodor.bean.ADBean;

/**
 * 绑定错误页面
 */
final class BindErrorTask extends AsyncTask {

    private ADBean adData;
    private AdViewBinder adViewRef;

    BindErrorTask(AdViewBinder adViewRef, ADBean adData) {
        this.adViewRef = adViewRef;
        this.adData = adData;
    }


    @Override
    protected final Object doInBackground(Object[] params) {
        return bindInBackground();
    }


    private String bindInBackground() {
        String s = null;
        try {
            synchronized (adViewRef) {
                adViewRef.onAdReady(adViewRef.view, adData);
                s = "ok";
            }
        } catch (Exception e) {
            FileLogger.errorWithThrowable("BaseBindViewTask", "%s%s", e, "错误信息", "bindErrorView");
        }
        return s;
    }

}
