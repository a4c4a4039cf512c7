package com.peldano.maomaomjl.utils;

/**
 * Where the video API lives. The system property videoapi.host points it elsewhere, for example at
 * a local stand-in.
 */
public class ApiConfig {
    public static String host() {
        return System.getProperty("videoapi.host", "http://app.example");
    }
}
