/*
 * Calls onClose on the ad bar's click listener each time the view it is attached to is tapped; a
 * null listener makes the tap a no-op.
 */
package com.ads.core;

import android.view.View;

import com.dorrodor.view.AdBarView;

public final class AdBarCloseClickListener implements View.OnClickListener {
    private AdBarView adBarView;
    public AdBarCloseClickListener(AdBarView adBarView) {
        this.adBarView = adBarView;
    }
    @Override
    public final void onClick(View v) {
        if (AdBarView.getAdBarClickListener(adBarView) != null) {
            AdBarView.getAdBarClickListener(adBarView).onClose();
        }
    }
}
