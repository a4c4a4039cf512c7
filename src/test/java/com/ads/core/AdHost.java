/*
 * Plays the host app in the ad tests. It builds an activity with a vertical layout and adds one
 * container per slot. It then asks the SDK for an ad and records each view passed to onSuccess and
 * whether a network error was reported. The texts and images helpers flatten a view tree in
 * pre-order, so tests can compare content by order and by bitmap size. show and waitLong poll
 * until a condition holds.
 */
package com.ads.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrodor.defaultImp.DefaultGuangaoAdapter;
import com.dorrodor.manager.DoInNumActivityManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.Servers;

import static org.junit.Assert.fail;

/** The host's part in the ad tests: an activity with one container per slot and a listener. */
final class AdHost extends DefaultGuangaoAdapter {
    /**
     * Every view the SDK hands over, in arrival order. A slot that refreshes adds one entry per
     * load.
     */
    final List<Object> shown = new ArrayList<>();
    /**
     * Set by onNetWorkError and never cleared, so it shows whether that callback ran at least
     * once.
     */
    boolean networkError;

    @Override
    public void onSuccess(Object view) {
        shown.add(view);
    }

    @Override
    public void onNetWorkError() {
        networkError = true;
    }

    static Activity activity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(root);
        return activity;
    }

    static FrameLayout container(Activity activity) {
        FrameLayout container = new FrameLayout(activity);
        ((LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).addView(container);
        return container;
    }

    /** Asks the SDK for slot id into container, as a host does, and waits for onSuccess. */
    static AdHost show(String onlySimple, ViewGroup container, String id) throws Exception {
        // A new listener for each call, so shown only holds views from this request.
        final AdHost host = new AdHost();
        DoInNumActivityManager.getnuma().guanggaowhiteForIndex(onlySimple, container, id, host);
        // Returns after the first view arrives, and later refreshes keep adding to shown.
        Servers.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !host.shown.isEmpty();
            }
        });
        return host;
    }

    /**
     * Collects the text of every TextView in pre-order, root first, with empty strings included.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        for (View v : all(view)) {
            if (v instanceof TextView) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }

    /** Size "WxH" of each bitmap the view's images show. */
    static List<String> images(View view) {
        List<String> sizes = new ArrayList<>();
        for (View v : all(view)) {
            // Only an ImageView holding a BitmapDrawable with a bitmap is counted. Other drawables
            // are skipped, so an image that did not load leaves no entry.
            Drawable d = v instanceof ImageView ? ((ImageView) v).getDrawable() : null;
            if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
                Bitmap b = ((BitmapDrawable) d).getBitmap();
                sizes.add(b.getWidth() + "x" + b.getHeight());
            }
        }
        return sizes;
    }

    /**
     * Pre-order list: the view itself, then each child's subtree from left to right. Index 1 is
     * the first child, and index 2 is that child's first child when it has one.
     */
    static List<View> all(View view) {
        List<View> views = new ArrayList<>();
        views.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views.addAll(all(((ViewGroup) view).getChildAt(i)));
        }
        return views;
    }

    /** Like Servers.waitFor, for conditions that take longer (timers, refresh), at most seconds. */
    static void waitLong(int seconds, Callable<Boolean> condition) throws Exception {
        // Polls twenty times a second, so seconds 8 gives 160 checks about 50 ms apart. The main
        // looper is drained before each check so that posted work can change the condition.
        for (int i = 0; i < seconds * 20; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("condition not met in " + seconds + " s");
    }
}
