package com.ads.core;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Bottom menu of the ad bar, built in code: open the page in another app, reload it here, or
 * cancel. The first two go to menuListener.
 */
public final class PopupMenu extends PopupWindow {
    public ApkActionCallback menuListener;

    public PopupMenu(Activity activity) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(newItem(activity, "在浏览器中打开", 0));
        layout.addView(newItem(activity, "刷新", 1));
        layout.addView(newItem(activity, "取消", 2));
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background and outside touches let a tap outside the menu close it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    private Button newItem(Activity activity, String text, final int action) {
        Button item = new Button(activity);
        item.setText(text);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (menuListener != null && action == 0) {
                    menuListener.openApk();
                } else if (menuListener != null && action == 1) {
                    menuListener.loadWebPage();
                }
            }
        });
        return item;
    }
}
