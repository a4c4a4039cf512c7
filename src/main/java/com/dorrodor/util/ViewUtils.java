package com.dorrodor.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.ads.core.TextCallback;

/**
 * View helpers for the ad containers.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * True when the container is attached to a window, shown, and part of it lies on the screen.
     * The reason is passed to cb.onResult when cb is set.
     */
    public static boolean isAdVisible(View container, Context ctx, TextCallback cb) {
        boolean visible = false;
        String result;
        if (container == null) {
            result = "container null";
        } else if (container.getWindowToken() == null) {
            result = "not attached";
        } else if (!container.isShown()) {
            result = "not shown";
        } else {
            Rect rect = new Rect();
            DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
            visible = container.getGlobalVisibleRect(rect)
                    && rect.intersect(0, 0, dm.widthPixels, dm.heightPixels);
            result = (visible ? "visible " : "off screen ") + rect.toShortString();
        }
        if (cb != null) {
            cb.onResult(result);
        }
        return visible;
    }

    /**
     * Removes the view from its parent ViewGroup. A null view or one without such a parent is left
     * as is.
     */
    public static void removeSelfFromParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }
}
