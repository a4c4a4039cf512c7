/*
 * Drives the ad host activity under Robolectric, then prints what each slot holds and saves
 * screenshots. The test builds and resumes AdSlotsActivity, repeatedly sleeps and drains the main
 * looper so that work finished off the UI thread can post its results, and then reads the
 * activity's public slots, floatAd and interstitial fields. describe and walk turn a view tree
 * into one text line, and save draws a view into a PNG file.
 */
package com.peldano.maomaomjl.example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.Map;

import stubs.Servers;

/**
 * Runs AdSlotsActivity under Robolectric against the ad-server stand-in, prints what each slot
 * shows and saves screenshots to target/ad-slots.png and target/ad-interstitial.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdExample {

    /**
     * Runs once before any test in the class, so the servers are up before the activity asks for
     * ads.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        Servers.start();
    }

    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume, so onCreate has issued
        // every ad request by the time get() returns.
        AdSlotsActivity activity = Robolectric.buildActivity(AdSlotsActivity.class).setup().get();
        // Thirty rounds of 100 ms give about three seconds of real time, and each round runs
        // whatever the loads have posted to the main looper.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // slots is a LinkedHashMap, so the lines come out in the order onCreate added the slots,
        // splash last.
        for (Map.Entry<String, android.widget.FrameLayout> slot : activity.slots.entrySet()) {
            System.out.println(slot.getKey() + ": " + describe(slot.getValue()));
        }
        // floatAd stays null unless the SDK delivered a float view to the host's callback.
        System.out.println("float window: " + (activity.floatAd == null ? "-" : describe(activity.floatAd)));
        System.out.println("interstitial dialog: " + (activity.interstitial.isShowing() ? describe(activity.interstitial.getWindow().getDecorView()) : "not shown"));
        // The whole list of slots, also the part below the screen.
        save(((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0), "target/ad-slots.png");
        save(activity.interstitial.getWindow().getDecorView(), "target/ad-interstitial.png");
    }

    /** The view's class, its texts and the sizes of its images. */
    static String describe(View view) {
        // The first child's class name is put first, so a slot whose views hold no text or image
        // still shows what it contains.
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            out.append(((ViewGroup) view).getChildAt(0).getClass().getSimpleName());
        }
        walk(view, out);
        // "(empty)" only when the view has no children and no text or bitmap anywhere in its tree.
        return out.length() == 0 ? "(empty)" : out.toString();
    }

    private static void walk(View view, StringBuilder out) {
        // Depth-first, so texts and image sizes appear in the order the views are laid out in the
        // tree.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        Drawable image = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
        if (image instanceof BitmapDrawable && ((BitmapDrawable) image).getBitmap() != null) {
            Bitmap b = ((BitmapDrawable) image).getBitmap();
            out.append(" [image ").append(b.getWidth()).append('x').append(b.getHeight()).append(']');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            walk(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static void save(View root, String file) throws Exception {
        // createBitmap rejects a zero width or height, so a view that was never laid out still
        // yields a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
