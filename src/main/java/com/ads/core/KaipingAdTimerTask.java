/*
 * When the timer fires, logs a debug line and posts the held ad view to the SDK's UI handler, so
 * the view's run work happens on that handler's thread rather than the timer's.
 */
package com.ads.core;

import com.dorrodor.init.SdkInit;
import com.dorrodor.util.LogUtils;
import com.dorrodor.view.KaipingAdLinearLayoutView;

import java.util.TimerTask;

public final class KaipingAdTimerTask extends TimerTask {

    private KaipingAdLinearLayoutView kaipingAdView;

    public KaipingAdTimerTask(KaipingAdLinearLayoutView kaipingAdView) {
        this.kaipingAdView = kaipingAdView;
    }

    @Override
    public final void run() {
        LogUtils.getNewInstance("hello").debug("开始执行timer");
        SdkInit.getUiHandle().post(kaipingAdView);
    }
}
