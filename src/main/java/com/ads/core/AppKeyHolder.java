/*
 * Holds the app key read lazily from the manifest meta-data entry "3DUNIN_APPKEY", which setAppKey
 * can override at any time.
 */
package com.ads.core;

import android.content.pm.PackageManager;

import com.dorrodor.init.SdkInit;

public final class AppKeyHolder {

    private static String appKey = null;

    // 首次调用时从清单的 meta-data 中读取
    public static String getAppKey(){
        // A failed or missing read leaves appKey null, so every later call tries the lookup again.
        if(appKey == null) {
            try {
                appKey = SdkInit.getContext().getPackageManager().getApplicationInfo(SdkInit.getContext().getPackageName(), PackageManager.GET_META_DATA).metaData.getString("3DUNIN_APPKEY");
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return appKey;
    }
    public static void setAppKey(String key){
        appKey = key;
    }

}
