/*
 * Concrete no-op ViewEventCallback: each event callback is empty, noNetworkShowAd returns true and
 * handleClick returns false, so callers can extend it and override only what they need.
 */
package com.dorrodor.defaultImp;

import com.ads.core.ViewEventCallback;

public class DefaultGuangaoAdapter implements ViewEventCallback {
    @Override
    public void onSuccess(Object msg) {

    }
    @Override
    public void onNetWorkError() {

    }
    @Override
    public void threadError(int type, String className, Exception throwable) {

    }
    @Override
    public void noneDisplay() {

    }
    /**
     * Unlike the splash and interstitial defaults, this returns true and is not final.
     */
    public boolean noNetworkShowAd() {
        return true;
    }
    @Override
    public boolean handleClick(String url) {
        return false;
    }

}
