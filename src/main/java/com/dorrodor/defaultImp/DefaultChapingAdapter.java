/*
 * Abstract ChapinListener base whose event callbacks do nothing and whose boolean methods return
 * false, leaving createDiaLog() to subclasses, which override only the events they need.
 */
package com.dorrodor.defaultImp;

import android.app.Dialog;

import com.dorrodor.listener.ChapinListener;

public abstract class DefaultChapingAdapter implements ChapinListener {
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
     * Final, so a subclass cannot turn on showing ads with no network.
     */
    public final boolean noNetworkShowAd() {
        return false;
    }

    @Override
    public boolean handleClick(String url) {
        return false;
    }

    private Dialog dialog;
    /**
     * Creates the dialog on first call and returns that same instance afterwards; if
     * createDiaLog() returns null, it is called again next time.
     */
    public Dialog getDialog()
    {
        if(dialog==null)
        {
            dialog=createDiaLog();
        }
        return dialog;
    }

}
