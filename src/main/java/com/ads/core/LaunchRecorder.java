/*
 * Starts a LaunchCountThread so launch counting and reporting run off the calling thread.
 */
package com.ads.core;

public class LaunchRecorder {
    public static void startLaunchRecord(String fastTrack, String adId, String adUrl, String adTitle) {
        new LaunchCountThread(fastTrack, adId, adUrl, adTitle).start();
    }
}
