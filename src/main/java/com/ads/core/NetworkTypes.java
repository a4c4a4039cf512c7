package com.ads.core;

/**
 * Network kinds: Wi-Fi, UMTS and other mobile networks.
 */
public final class NetworkTypes {
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_UMTS = 2;
    public static final int NETWORK_MOBILE_OTHER = 3;
}
