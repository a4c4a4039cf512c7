package com.ads.core;

import android.view.View;

import com.dorrodor.view.AdBarView;

/**
 * Forwards taps on the bar's menu control to the bar's click listener.
 */
public final class AdBarMenuClickListener implements View.OnClickListener {
    private AdBarView adBarView;
    public AdBarMenuClickListener(AdBarView adBarView) {
        this.adBarView = adBarView;
    }
    @Override
    public final void onClick(View v) {
        if (AdBarView.getAdBarClickListener(adBarView) != null) {
            AdBarView.getAdBarClickListener(adBarView).onMenu();
        }
    }
}
