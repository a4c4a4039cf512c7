package com.ads.core;

import android.view.View;

import com.dorrodor.activity.GuanggaoActivity;

/**
 * Shows or hides the ad bar's menu image. Posted to the UI thread by the page's
 * showTitleBarMenu call.
 */
public final class AdVisibilityTask implements Runnable {
    private GuanggaoActivity activity;
    private boolean show;

    public AdVisibilityTask(GuanggaoActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public final void run() {
        GuanggaoActivity.getAdBarView(activity).menuImageView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
