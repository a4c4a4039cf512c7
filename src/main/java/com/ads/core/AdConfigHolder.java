package com.ads.core;

/**
 * Holds the adsid of the last clicked ad (set by AdReporter).
 */
public final class AdConfigHolder {
    private static AdConfigHolder instance;
    public String clickedAdsid;

    private AdConfigHolder() {}

    public static synchronized AdConfigHolder getInstance() {
        if (instance == null) {
            instance = new AdConfigHolder();
        }
        return instance;
    }
}
