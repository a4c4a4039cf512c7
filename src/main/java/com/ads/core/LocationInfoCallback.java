/*
 * Handles the primary location lookup response. SuccessJson maps it once into
 * LocationHelper.locationInfo. When province and city are both present, it copies the point and
 * province/city into the UploadInfoPublic and UploadInfo singletons and saves them to preferences
 * with a timestamp. A missing province or city, or any parse failure, switches to
 * LocationHelper.loadGaodeLocation instead. Error schedules a delayed retry unless the code is one
 * of three listed values.
 */
package com.ads.core;

import android.text.TextUtils;

import com.dorrodor.bean.ADBean;
import com.dorrodor.bean.LocationInfo;
import com.dorrodor.bean.UploadInfo;
import com.dorrodor.bean.UploadInfoPublic;
import com.dorrodor.init.SdkInit;
import com.dorrodor.util.LogUtils;

import org.json.JSONException;

final class LocationInfoCallback implements HttpCallback {
    @Override
    public final void SuccessJson(int code, String json) {
        // Only the first response is processed. The placeholder set next keeps the field non-null
        // after a failed parse, which also makes LocationRetryThread skip its reload.
        if (LocationHelper.locationInfo == null && json != null) {
            LocationHelper.locationInfo = new LocationInfo();
            try {
                LocationHelper.locationInfo = JsonMapper.fromJson(LocationInfo.class, json);
                // A null content or address_detail throws here, and the generic catch turns that
                // into the Gaode fallback as well.
                if (TextUtils.isEmpty(LocationHelper.locationInfo.content.address_detail.province) ||
                    TextUtils.isEmpty(LocationHelper.locationInfo.content.address_detail.city)) {
                    // Province or city missing, fall back to Gaode
                    LocationHelper.loadGaodeLocation();
                    return;
                }
                
                // point.x is stored as ltd and point.y as lgd, matching the "x" and "y" preference
                // keys written below.
                UploadInfoPublic.getInstance().ltd = LocationHelper.locationInfo.content.point.x;
                UploadInfoPublic.getInstance().lgd = LocationHelper.locationInfo.content.point.y;
                UploadInfoPublic.getInstance().addr = LocationHelper.locationInfo.content.address_detail.province + "/" + LocationHelper.locationInfo.content.address_detail.city;
                
                UploadInfo.getInstance().ltd = LocationHelper.locationInfo.content.point.x;
                UploadInfo.getInstance().lgd = LocationHelper.locationInfo.content.point.y;
                UploadInfo.getInstance().addr = LocationHelper.locationInfo.content.address_detail.province + "/" + LocationHelper.locationInfo.content.address_detail.city;
                AdUtils.saveString(SdkInit.getContext(), "x", LocationHelper.locationInfo.content.point.x);
                AdUtils.saveString(SdkInit.getContext(), "y", LocationHelper.locationInfo.content.point.y);
                AdUtils.saveString(SdkInit.getContext(), "addr", LocationHelper.locationInfo.content.address_detail.province + "/" + LocationHelper.locationInfo.content.address_detail.city);
                AdUtils.saveString(SdkInit.getContext(), "province", LocationHelper.locationInfo.content.address_detail.province);
                AdUtils.saveString(SdkInit.getContext(), "city", LocationHelper.locationInfo.content.address_detail.city);
                AdUtils.saveLong(SdkInit.getContext(), "addressTime", System.currentTimeMillis());
                LogUtils.getNewInstance("location").error("开始保存地址 init");
            } catch(JSONException e) {
                e.printStackTrace();
                FileLogger.debug("LocationInit", "%s", e, "json异常，即将取用高德定位");
                LocationHelper.loadGaodeLocation();
            } catch(Exception e) {
                e.printStackTrace();
                FileLogger.debug("LocationInit", "%s", e, "异常，即将取用高德定位");
                LocationHelper.loadGaodeLocation();
            }
        }
    }

    @Override
    public final void Success(int code, ADBean yzmgBean, RequestConfig config) {}

    @Override
    public final void Error(int code, Exception e, RequestConfig config) {
        // Codes 1001, 1003 and 1004 end the attempt. Any other code starts a retry thread that
        // waits three seconds before reloading.
        if (code != 1004 && code != 1003 && code != 1001) {
            new LocationRetryThread().start();
        }
    }
}
