/*
 * Callbacks from an ad view for clicks, results, network and thread errors.
 */
package com.ads.core;

public interface ViewEventCallback {
    boolean handleClick(String url);
    void noneDisplay();
    void onNetWorkError();
    void onSuccess(Object result);
    void threadError(int errorCode, String url, Exception e);
}
