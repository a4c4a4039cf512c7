/*
 * Hosts the ad SDK's formats in one scrolling column, each under a text label, and keeps
 * references that the example test reads. onCreate asks DoInNumActivityManager for seven
 * index-style ads, one interstitial and one splash. Each request passes a FrameLayout container or
 * null together with a listener. The listeners either add the delivered view to its container,
 * keep it in a field, or clear the container.
 */
package com.peldano.maomaomjl.example;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ads.core.SimpleListener;
import com.dorrodor.defaultImp.DefaultChapingAdapter;
import com.dorrodor.defaultImp.DefaultGuangaoAdapter;
import com.dorrodor.defaultImp.DefaultSplashAdapter;
import com.dorrodor.manager.DoInNumActivityManager;
import com.dorrodor.view.FloatGuangGaoLinearLayoutView;
import com.dorrodor.view.KaipingAdLinearLayoutView;
import com.dorrodor.view.PictrueTextADLinearLayoutView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A host of the ad SDK: one container per slot, each filled through the SDK's entries; the
 * interstitial in the host's dialog, the splash in a container of its own with its countdown.
 */
public class AdSlotsActivity extends Activity {
    /**
     * Keyed by the label text, in the order the slots are created; the interstitial has no entry.
     */
    public final Map<String, FrameLayout> slots = new LinkedHashMap<>();
    /**
     * Assigned only when the SDK calls createDiaLog.
     */
    public Dialog interstitial;
    public View floatAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The column sits inside a ScrollView, so slots below the screen edge can still be
        // reached.
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);

        // Each pair is a label and the format id the SDK is asked for.
        String[][] formats = {{"banner", "19"}, {"picture-text", "1009"}, {"left image", "1007"},
                {"left text", "1008"}, {"top image", "1010"}, {"top text", "1011"}, {"float", "23"}};
        for (String[] format : formats) {
            // -2 is WRAP_CONTENT, so each container takes the height of what gets added to it.
            final FrameLayout slot = slot(list, format[0], -2);
            // The picture-text ad comes to a host without a container, which places it itself.
            DoInNumActivityManager.getnuma().guanggaowhiteForIndex(format[0], "1009".equals(format[1]) ? null : slot,
                    format[1], new DefaultGuangaoAdapter() {
                        @Override
                        public void onSuccess(Object view) {
                            // A float view is kept in floatAd and a picture-text view goes into
                            // this slot; any other view is not added here.
                            if (view instanceof FloatGuangGaoLinearLayoutView) {
                                floatAd = (View) view;
                            } else if (view instanceof PictrueTextADLinearLayoutView) {
                                slot.addView((View) view);
                            }
                        }
                    });
        }

        // No container is given; the host supplies the Dialog, which the example reads afterwards.
        DoInNumActivityManager.getnuma().guanggaowhiteForChaping("interstitial", null, "21", new DefaultChapingAdapter() {
            @Override
            public Dialog createDiaLog() {
                interstitial = new Dialog(AdSlotsActivity.this);
                return interstitial;
            }
        });

        // 240 dp converted to pixels, e.g. 480 px at density 2.0.
        final FrameLayout splash = slot(list, "splash", (int) (240 * getResources().getDisplayMetrics().density));
        // The null container makes the SDK hand the splash view to success instead of placing it.
        DoInNumActivityManager.getnuma().guanggaowhiteForSplash(null, "1000", new DefaultSplashAdapter() {
            @Override
            public void success(Object view) {
                // The view is attached before its countdown starts, and onBegin then calls
                // onAdDismissed to remove it.
                splash.addView((View) view);
                ((KaipingAdLinearLayoutView) view).openTimer(new SimpleListener() {
                    @Override
                    public void onBegin() {
                        onAdDismissed();
                    }
                });
            }

            @Override
            public void onAdDismissed() {
                splash.removeAllViews();
            }

            // Failure, presentation and clicks are ignored, so a failed splash leaves its slot
            // empty.
            @Override
            public void onAdFailed(String info) {
            }

            @Override
            public void onAdPresent() {
            }

            @Override
            public void onAdClick() {
            }
        }, true);
    }

    /**
     * Adds a label, then the container beneath it, and registers the container under name; reusing
     * a name replaces the map entry, but both containers stay in the list.
     */
    private FrameLayout slot(LinearLayout list, String name, int height) {
        TextView label = new TextView(this);
        label.setText(name);
        list.addView(label);
        FrameLayout container = new FrameLayout(this);
        // Full width, with the given height: a pixel count, or WRAP_CONTENT when -2 is passed.
        list.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        slots.put(name, container);
        return container;
    }
}
