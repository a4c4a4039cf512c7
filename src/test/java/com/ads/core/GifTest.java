/*
 * Checks GIF playback in GifView. Frames advance as main-looper time passes, and bytes that are
 * not a GIF fall back to a still bitmap. The decoder copes with a stream that returns at most
 * eight bytes per read, and playback pauses while the view is off the window and resumes once it
 * is added back.
 */
package com.ads.core;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.dorrodor.view.GifView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import stubs.SdkTestBase;
import stubs.Servers;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: a GIF ad plays its frames in GifView; bytes the decoder cannot read show as a still. */
@Config(shadows = ShadowMovie.class)
public class GifTest extends SdkTestBase {

    /**
     * Moves the main looper's clock on by millis so that timed frame posts run, then returns the
     * bitmap now shown. The cast expects a BitmapDrawable.
     */
    private static Bitmap frame(GifView view, long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void gifBannerStepsThroughItsFrames() throws Exception {
        FrameLayout slot = AdHost.container(AdHost.activity());
        AdHost.show("gif", slot, "1901");
        GifView gif = (GifView) AdHost.all(slot).get(2);
        // Three 200 ms steps: the bitmap after the second step differs from the one after the
        // first, and the third step shows the first bitmap again.
        Bitmap second = frame(gif, 200);
        Bitmap first = frame(gif, 200);
        assertNotSame(first, second);
        assertEquals(32, first.getWidth());
        assertSame(second, frame(gif, 200));
    }

    @Test
    public void bytesThatAreNoGifShowAsAStillImage() throws Exception {
        GifView view = new GifView(AdHost.activity());
        view.setImageBytes(Files.readAllBytes(Paths.get("stubs/data/ad_banner.png")), true);
        assertEquals(asList("320x50"), AdHost.images(view));
    }

    @Test
    public void gifReadInPiecesDecodes() throws Exception {
        GifDecoder decoder = new GifDecoder();
        int status = decoder.read(new ByteArrayInputStream(Files.readAllBytes(Paths.get("stubs/data/ad.gif"))) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                // Caps each read at eight bytes, so the decoder must keep reading after short
                // reads instead of expecting one read to fill its buffer.
                return super.read(b, off, Math.min(len, 8));
            }
        });
        assertEquals(0, status);
        assertEquals(32, decoder.getFrame(0).getWidth());
    }

    @Test
    public void gifStopsOffTheWindowAndPlaysAgainOnIt() throws Exception {
        FrameLayout slot = AdHost.container(AdHost.activity());
        AdHost.show("gifwindow", slot, "1901");
        View ad = slot.getChildAt(0);
        // Index 1 in this ad's pre-order list is its GifView.
        GifView gif = (GifView) AdHost.all(ad).get(1);
        Bitmap shown = frame(gif, 200);
        // Removing the ad takes it off the window, and the frame then stays the same while time
        // passes. Adding it back makes the frames advance again.
        slot.removeView(ad);
        assertSame(shown, frame(gif, 200));
        slot.addView(ad);
        assertNotSame(shown, frame(gif, 200));
        // A still GifView that is added to the window keeps its single bitmap.
        GifView still = new GifView(slot.getContext());
        still.setImageBytes(Files.readAllBytes(Paths.get("stubs/data/ad_banner.png")), true);
        slot.addView(still);
        assertEquals(asList("320x50"), AdHost.images(still));
    }
}
