/*
 * Runs the app under Robolectric as a JUnit test, with native graphics so real pixels are drawn.
 * The servers start once before the test method. MainActivity is then built and taken through its
 * start-up calls, and the main looper is pumped for about three seconds so replies from background
 * work can reach the screen. Each non-empty text that is at least partly on screen is printed, and
 * the decor view is drawn into a PNG under target.
 */
package com.peldano.maomaomjl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import stubs.Servers;

/**
 * The app's start here: Robolectric is its host. It starts the video API and ad server stand-ins,
 * opens MainActivity against them, prints the texts on screen and saves a screenshot to
 * target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @BeforeClass
    public static void startServers() throws Exception {
        Servers.start();
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each of the thirty rounds sleeps 100 ms and then drains the main looper. This gives
        // background replies about three seconds to post their results, where a single drain could
        // run before any reply is posted.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes the decor view's laid-out size. createBitmap throws if either size is
        // zero, so the activity must be laid out by this point.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/main-screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/main-screen.png");
    }

    /**
     * Walks the tree depth first. A TextView's text is printed only when it is non-empty and
     * getGlobalVisibleRect reports some part of it on screen. Each group then recurses into its
     * children in index order.
     */
    static void printTexts(View view) {
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect()) && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
