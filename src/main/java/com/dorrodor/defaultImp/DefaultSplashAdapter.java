/*
 * Abstract SplashAdListener base that seals the generic ad callbacks as final no-ops, leaving
 * handleClick and any other SplashAdListener methods for subclasses.
 */
package com.dorrodor.defaultImp;

import com.dorrodor.listener.SplashAdListener;

public abstract class DefaultSplashAdapter implements SplashAdListener {
    @Override
    public final void onSuccess(Object msg) {

    }

    @Override
    public final void onNetWorkError() {

    }

    @Override
    public final void threadError(int type, String className, Exception throwable) {

    }

    @Override
    public final void noneDisplay() {

    }

    /**
     * Fixed at false and final, so a listener built on this base cannot ask for display without a
     * network.
     */
    public final boolean noNetworkShowAd() {
        return false;
    }

    /**
     * The one method in this class a subclass may override; it returns false by default.
     */
    @Override
    public  boolean handleClick(String url) {
       return  false;
    }

}
