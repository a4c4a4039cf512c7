/*
 * An OnClickListener: each tap on the view it is set on calls performClick on the held
 * picture-text ad view, running that view's own click handling.
 */
package com.ads.core;

import android.view.View;

import com.dorrodor.view.PictrueTextADLinearLayoutView;

public final class PictureTextAdTouchListener implements View.OnClickListener {

    private PictrueTextADLinearLayoutView pictureTextAdView;

    public PictureTextAdTouchListener(PictrueTextADLinearLayoutView pictureTextAdView) {
        this.pictureTextAdView = pictureTextAdView;
    }

    @Override
    public final void onClick(View v) {
        this.pictureTextAdView.performClick();
    }
}
