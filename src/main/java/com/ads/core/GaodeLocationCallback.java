/*
 * Handles the Gaode geocoding response, which serves as the fallback location source. SuccessJson
 * parses it once into LocationHelper.gaodeLocation and takes the midpoint of the returned
 * rectangle as coordinates. It then writes the coordinates and province/city into both the
 * UploadInfoPublic and UploadInfo singletons. The same values are saved to preferences along with
 * a timestamp. Success does nothing and Error only logs.
 */
package com.ads.core;

import com.dorrodor.bean.ADBean;
import com.dorrodor.bean.GaodeLocationBean;
import com.dorrodor.bean.UploadInfo;
import com.dorrodor.bean.UploadInfoPublic;
import com.dorrodor.init.SdkInit;
import com.dorrodor.util.LogUtils;

import org.json.JSONException;

final class GaodeLocationCallback implements HttpCallback {
    @Override
    public final void SuccessJson(int code, String json) {
        // Runs only while gaodeLocation is unset. The placeholder assigned next keeps the field
        // non-null even if parsing fails, so later responses are ignored.
        if (LocationHelper.gaodeLocation == null && json != null) {
            LocationHelper.gaodeLocation = new GaodeLocationBean();
            try {
                LocationHelper.gaodeLocation = JsonMapper.fromJson(GaodeLocationBean.class, json);
                String x = "0";
                String y = "0";
                // rectangle holds two corners separated by ';', each made of two comma-separated
                // numbers, and each component is averaged. For "116.0,39.0;117.0,40.0", x becomes
                // "116.5" and y becomes "39.5". Any other corner count leaves both at "0". A
                // malformed number throws into the catch and nothing is stored.
                String[] split = LocationHelper.gaodeLocation.rectangle.split(";");
                if (split != null && split.length == 2) {
                    String[] c1 = split[0].split(",");
                    String[] c2 = split[1].split(",");
                    x = "" + ((Double.parseDouble(c1[0]) + Double.parseDouble(c2[0])) / 2.0);
                    y = "" + ((Double.parseDouble(c1[1]) + Double.parseDouble(c2[1])) / 2.0);
                }
                
                // The first averaged component goes to ltd and the second to lgd in both
                // singletons. The same pair is persisted under the keys "x" and "y".
                UploadInfoPublic.getInstance().ltd = x;
                UploadInfoPublic.getInstance().lgd = y;
                UploadInfoPublic.getInstance().addr = LocationHelper.gaodeLocation.province + "/" + LocationHelper.gaodeLocation.city;
                
                UploadInfo.getInstance().ltd = x;
                UploadInfo.getInstance().lgd = y;
                UploadInfo.getInstance().addr = LocationHelper.gaodeLocation.province + "/" + LocationHelper.gaodeLocation.city;
                AdUtils.saveString(SdkInit.getContext(), "x", x);
                AdUtils.saveString(SdkInit.getContext(), "y", y);
                AdUtils.saveString(SdkInit.getContext(), "addr", LocationHelper.gaodeLocation.province + "/" + LocationHelper.gaodeLocation.city);
                AdUtils.saveString(SdkInit.getContext(), "province", LocationHelper.gaodeLocation.province);
                AdUtils.saveString(SdkInit.getContext(), "city", LocationHelper.gaodeLocation.city);
                // addressTime records when this address was stored.
                AdUtils.saveLong(SdkInit.getContext(), "addressTime", System.currentTimeMillis());
                LogUtils.getNewInstance("location").error("开始保存地址 initGaodeLocation");
            } catch (JSONException e) {
                FileLogger.errorWithThrowable("LocationInit", "%s", e, "json异常，获取位置信息失败");
                e.printStackTrace();
            } catch (Exception e) {
                FileLogger.errorWithThrowable("LocationInit", "%s", e, "json异常，获取位置信息失败");
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void Success(int code, ADBean yzmgBean, RequestConfig config) {}

    /**
     * Errors are only logged here; unlike LocationInfoCallback, no retry is started.
     */
    @Override
    public final void Error(int code, Exception e, RequestConfig config) {
        FileLogger.errorWithThrowable("LocationInit", "%s", e, "获取位置信息异常，获取位置信息失败");
    }
}
