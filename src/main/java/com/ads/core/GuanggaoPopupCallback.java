package com.ads.core;

import android.view.Gravity;

import com.dorrodor.activity.GuanggaoActivity;

/**
 * Download-choice callback for the ad activity. Accepting closes the activity, and rejecting shows
 * the ad menu popup at the bottom center.
 */
public final class GuanggaoPopupCallback implements DownloadCallback {

    private GuanggaoActivity activity;

    public GuanggaoPopupCallback(GuanggaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAccept() {
        activity.finish();
    }

    @Override
    public final void onReject() {
        // The isShowing check prevents showing the popup twice. A failure to show is logged and
        // not rethrown.
        if (!GuanggaoActivity.getAdMenuPopupWindows(activity).isShowing()) {
            try {
                GuanggaoActivity.getAdMenuPopupWindows(activity).showAtLocation(GuanggaoActivity
                                .getContentLayout(activity),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } catch (Exception e) {
                FileLogger.errorWithThrowable("", "%s", e, "展示失败");
                e.printStackTrace();
            }

        }
    }
}
