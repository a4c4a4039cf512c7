package com.ads.core;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.dorrodor.activity.GuanggaoActivity;

/**
 * Ad-bar callback for the ad activity. Close finishes the activity, and the menu shows the ad
 * menu popup at the bottom center. NotificationActivity uses it with its own popup and layout.
 */
public final class GuanggaoPopupCallback implements AdBarClickListener {

    private Activity activity;
    private PopupMenu popupMenu;
    private View contentLayout;

    public GuanggaoPopupCallback(GuanggaoActivity activity) {
        this(activity, GuanggaoActivity.getAdMenuPopupWindows(activity), GuanggaoActivity.getContentLayout(activity));
    }

    public GuanggaoPopupCallback(Activity activity, PopupMenu popupMenu, View contentLayout) {
        this.activity = activity;
        this.popupMenu = popupMenu;
        this.contentLayout = contentLayout;
    }

    @Override
    public final void onClose() {
        activity.finish();
    }

    @Override
    public final void onMenu() {
        // The isShowing check prevents showing the popup twice. A failure to show is logged and
        // not rethrown.
        if (!popupMenu.isShowing()) {
            try {
                popupMenu.showAtLocation(contentLayout,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } catch (Exception e) {
                FileLogger.errorWithThrowable("", "%s", e, "展示失败");
                e.printStackTrace();
            }

        }
    }
}
