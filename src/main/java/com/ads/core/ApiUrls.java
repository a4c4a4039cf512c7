/*
 * Holds the server endpoints, each built once at class load by appending a fixed path to the same
 * base host. Only some fields are final; the others are public statics that other code can
 * reassign. AdRequestListener routes responses by appUrl as a prefix, and by adInfoUrl as a
 * reference.
 */
package com.ads.core;

/**
 * URL集合类
 */

public final class ApiUrls {
    // The system property adsdk.host replaces the host, e.g. with a local stand-in.
    private static String baseUrl = System.getProperty("adsdk.host", "http://www.adhost.example");
    public static final String adInfoUrl = baseUrl + "/get_androidinfo.php";
    public static String appUrl = baseUrl + "/app.php";
    public static final String appPushUrl = baseUrl + "/app_push.php";
    public static String appStatisticsUrl = baseUrl + "/api/app_statistics.php";
    public static String installUrl = baseUrl + "/api/api.php?type=install";
    public static String originalConfigureUrl = baseUrl + "/api/api.php?type=original_configure";
    public static String monitorUrl = baseUrl + "/api/api.php?type=monitor";
    public static String downchangeUrl = baseUrl + "/api/api.php?type=downchange";
    public static final String statsUrl = baseUrl + "/stats.php";

}
