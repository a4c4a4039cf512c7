/*
 * Runs onAdReady in the background for a view not yet in its container, under the binder's lock,
 * and then calls onContainerReady on the UI thread.
 */
package com.ads.core;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.dorrodor.bean.ADBean;

/**
 * 绑定页面
 */
final class  BindViewTask extends AsyncTask {

    private ADBean adData;
    private AdViewBinder adViewRef;

    BindViewTask(AdViewBinder adViewRef, ADBean adData) {
        this.adViewRef = adViewRef;
        this.adData = adData;
    }


    @Override
    protected final Object doInBackground(Object[] params) {
        return bindInBackground();
    }

    @Override
    protected final void onPostExecute(Object o) {
        // "ok" from the background step means success; null after a logged failure skips
        // onContainerReady.
        String s = (String) o;
        if (!TextUtils.isEmpty(s)) {
            // Uses the binder's current adData, which may differ from this task's bean if bind was
            // called again.
            adViewRef.onContainerReady(adViewRef.container, adViewRef.adData);
        }
    }

    @Override
    protected final void onPreExecute() {
        try {
            // Runs on the UI thread before the background work, so the view is detached before
            // onAdReady.
            AdViewBinder.removeFromParent(adViewRef.view);
        } catch (Exception e) {
            FileLogger.errorWithThrowable("BaseBindViewTask", "%s%s", e, "错误信息", "removeSelfFromParent");
        }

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
