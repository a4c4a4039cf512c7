package com.ads.core;

import com.dorrodor.bean.ADBean;
import com.dorrodor.bean.GaodeLocationBean;
import com.dorrodor.bean.LocationInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * IP-based location: Baidu first, Gaode as the fallback. The service URLs are settings (system
 * properties adsdk.location.baidu and adsdk.location.gaode); no provider key is sent.
 */
public final class LocationHelper {
    static LocationInfo locationInfo;
    static GaodeLocationBean gaodeLocation;
    private static String baiduUrl = System.getProperty("adsdk.location.baidu", "http://api.map.baidu.com/location/ip");
    private static String gaodeUrl = System.getProperty("adsdk.location.gaode", "http://restapi.amap.com/v3/ip");

    public static LocationInfo getLocationInfo() {
        return locationInfo;
    }

    /**
     * Uses get(), not loadFromCache(): loadFromCache reports code 1005 before every request, and
     * LocationInfoCallback would start a retry thread for each one.
     */
    public static void loadBaiduLocation() {
        AdRequester adRequester = new AdRequester((ADBean) null);
        adRequester.listener = new LocationInfoCallback();
        Map<String, String> map = new HashMap<String, String>();
        // bd09ll gives the point as longitude/latitude instead of Mercator metres.
        map.put("coor", "bd09ll");
        adRequester.get(baiduUrl, map);
    }

    public static void loadGaodeLocation() {
        AdRequester adRequester = new AdRequester((ADBean) null);
        adRequester.listener = new GaodeLocationCallback();
        adRequester.get(gaodeUrl, new HashMap<String, String>());
    }
}
