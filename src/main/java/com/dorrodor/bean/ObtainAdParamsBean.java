package com.dorrodor.bean;

import android.os.Build;

import com.dorrodor.init.SdkInit;
import com.dorrodor.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device and app parameters sent with an ad request (Base64-encoded as "v") and handed to ad
 * pages through getAppInfo.
 */
public class ObtainAdParamsBean {
    private String adId;

    public ObtainAdParamsBean(String adId) {
        this.adId = adId;
    }

    /**
     * Builds the JSON from UploadInfo, the ad id, the device model and the SDK version. Null values
     * are left out.
     */
    public String getJsonString() {
        UploadInfo info = UploadInfo.getInstance();
        JSONObject json = new JSONObject();
        try {
            json.put("key", info.key);
            json.put("packName", info.packName);
            json.put("adId", adId);
            json.put("ltd", info.ltd);
            json.put("lgd", info.lgd);
            json.put("addr", info.addr);
            json.put("model", Build.MODEL);
            json.put("sdkVersion", SdkInit.getConfig().getSdkVersionCode());
        } catch (JSONException e) {
            LogUtils.getNewInstance(this).error(e.getMessage());
        }
        return json.toString();
    }
}
