/*
 * Dismisses the interstitial view's dialog on tap, reaching it through the view's dialog-close
 * listener; when that listener is null the tap does nothing.
 */
package com.ads.core;

import android.view.View;

import com.dorrodor.view.ChaPingGuangGaoLinearLayoutView;

public final class InterstitialDismissClickListener implements View.OnClickListener {
    private ChaPingGuangGaoLinearLayoutView interstitialView;
    public InterstitialDismissClickListener(ChaPingGuangGaoLinearLayoutView interstitialView) {
        this.interstitialView = interstitialView;
    }

    @Override
    public final void onClick(View v) {
        if (ChaPingGuangGaoLinearLayoutView.getDialogCloseListener(interstitialView) != null) {
            ChaPingGuangGaoLinearLayoutView.getDialogCloseListener(interstitialView).dialog.dismiss();
        }
    }
}
