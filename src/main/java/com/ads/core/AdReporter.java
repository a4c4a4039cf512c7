package com.ads.core;

import android.content.Intent;

import com.dorrodor.bean.ADBean;
import com.dorrodor.bean.ClickAdParamsBean;
import com.dorrodor.bean.UploadInfo;
import com.dorrodor.init.SdkInit;
import com.dorrodor.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Click and event reports.
 */
public final class AdReporter {

    /**
     * Sends the click report to stats.php (from the s value of the ad's url) and records the
     * launch, from a click intent's extras (url, id, type, status, apkurl). GuanggaoActivity calls
     * it when it opens, ClickActionThread when the host handles the click itself or no activity
     * can be started.
     */
    public static void handleClickIntent(Intent intent, ClickAdParamsBean clickParams) {
        String adId = intent.getStringExtra("id");
        String type = intent.getStringExtra("type");
        String url = intent.getStringExtra("url");
        String s = AdUtils.parseQuery(url).get("s");
        if (s != null) {
            String decoded = new String(android.util.Base64.decode(s.substring(0, s.indexOf(";")).getBytes(), android.util.Base64.DEFAULT));
            LogUtils.getNewInstance(AdReporter.class).debug(decoded);
            Map<String, String> clickInfo = AdUtils.parseQuery(decoded);
            UploadInfo uploadInfo = UploadInfo.getInstance();
            AdConfigHolder.getInstance().clickedAdsid = clickInfo.get("adsid");
            String param = "?adsid=" + clickInfo.get("adsid") + "&appkey=" + uploadInfo.key + "&packName=" + uploadInfo.packName + "&zoneid=" + clickInfo.get("zoneid") + "&plantype=" + clickInfo.get("plantype") + "&uid=" + clickInfo.get("uid") + "&type=click";
            new AdRequester((ADBean) null).loadFromCache(ApiUrls.statsUrl, param);
        }
        String status = intent.getStringExtra("status");
        String apkUrl = intent.getStringExtra("apkurl");
        if ("1".equals(status)) {
            LaunchRecorder.startLaunchRecord(null, adId, url, type);
        } else if ("2".equals(status)) {
            LaunchRecorder.startLaunchRecord(apkUrl, adId + "click", url, type);
        }
    }

    /**
     * Sends one event hit to monitorUrl. adTitle carries the ad's show type; fastTrack is the
     * APK url of an APK ad, else null (sent empty).
     */
    public static void reportAdEvent(String fastTrack, String adId, String adUrl, String adTitle) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", SdkInit.getAppKey());
        map.put("pakname", SdkInit.getContext().getPackageName());
        map.put("adId", adId);
        map.put("url", adUrl);
        map.put("showtype", adTitle);
        map.put("fastTrack", fastTrack);
        LogUtils.getNewInstance(AdReporter.class).debug("reportAdEvent " + adId);
        new AdRequester((ADBean) null).get(ApiUrls.monitorUrl, map);
    }
}
