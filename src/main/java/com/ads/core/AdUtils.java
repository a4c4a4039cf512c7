package com.ads.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.dorrodor.anum.CheckMust;
import com.dorrodor.activity.GuanggaoActivity;
import com.dorrodor.bean.ADBean;
import com.dorrodor.beantwo.AppInfoBean;
import com.dorrodor.beantwo.ResponseMsgBean;
import com.dorrodor.init.SdkInit;
import com.dorrodor.util.LogUtils;
import com.dorrodor.view.GifView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers of the SDK. An instance is the menu action of GuanggaoActivity: it opens the
 * activity's apkurl in another app or reloads it in the activity's WebView.
 */
public final class AdUtils implements ApkActionCallback {
    private static final String PREFS_NAME = "dorrodor";

    private GuanggaoActivity activity;

    public AdUtils(GuanggaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void openApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GuanggaoActivity.getApkUrl(activity)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SdkInit.getContext().startActivity(intent);
    }

    @Override
    public final void loadWebPage() {
        GuanggaoActivity.getWebView(activity).loadUrl(GuanggaoActivity.getApkUrl(activity));
    }

    /**
     * Looks a resource up by type and name in the app package, so the SDK needs no R class.
     */
    public static int getResourceId(String type, String name) {
        return SdkInit.getContext().getResources().getIdentifier(name, type, SdkInit.getRPackageName());
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Splits the query of a URL, or a bare "a=b&c=d" string, into a map. Values are kept as
     * written, so a Base64 value keeps its '+' and '='. Null gives an empty map.
     */
    public static Map<String, String> parseQuery(String url) {
        Map<String, String> map = new HashMap<String, String>();
        if (url == null) {
            return map;
        }
        String query = url.substring(url.indexOf('?') + 1);
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    public static Bitmap decodeBitmap(byte[] data) {
        if (data == null) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Reads only the image bounds, e.g. for a GIF that is not decoded to a bitmap.
     */
    public static Rect getBitmapSize(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return new Rect(0, 0, options.outWidth, options.outHeight);
    }

    /**
     * Reads the stream to its end. A read error is logged and the bytes read so far are returned.
     */
    public static byte[] readStream(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    /**
     * Appends the params, URL-encoded, to base: after '&' when base already has a query, else
     * after '?'. A null value is sent empty.
     */
    public static StringBuilder buildUrl(String base, Map<String, String> params) {
        StringBuilder url = new StringBuilder(base);
        if (params == null) {
            return url;
        }
        char separator = base.contains("?") ? '&' : '?';
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                url.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
                url.append(entry.getValue() == null ? "" : URLEncoder.encode(entry.getValue(), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String argsToString(Object[] args) {
        return Arrays.toString(args);
    }

    /**
     * Refuses the object if a field marked @CheckMust is null, 0 or empty: the result then has
     * code -1 and names the field. Code 0 means every such field is set.
     */
    public static ResponseMsgBean checkRequiredFields(Object checkable) {
        for (Class<?> c = checkable.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!field.isAnnotationPresent(CheckMust.class)) {
                    continue;
                }
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(checkable);
                } catch (IllegalAccessException e) {
                    return new ResponseMsgBean(-1, field.getName() + " cannot be read");
                }
                if (value == null || (value instanceof Number && ((Number) value).doubleValue() == 0)
                        || (value instanceof CharSequence && ((CharSequence) value).length() == 0)) {
                    return new ResponseMsgBean(-1, field.getName() + " must be set");
                }
            }
        }
        return new ResponseMsgBean(0, "ok");
    }

    /**
     * The IMEI, or "" when the system refuses it (no READ_PHONE_STATE, or Android 10 and later).
     */
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The Wi-Fi MAC address, or "" when it cannot be read. Android 6 and later report
     * 02:00:00:00:00:00.
     */
    public static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called when a network becomes available. Empties the RequestManager queue and sends again,
     * with its own callback, each ad request that found no network, so its slot loads now.
     */
    public static void iterateList() {
        RequestQueue queue = RequestManager.getInstance().queue;
        QueuedRequest request;
        while ((request = queue.queue.poll()) != null) {
            if (request.net.waiting != null) {
                LogUtils.getNewInstance("iterateList").debug("resend " + request.net.getConfig().getRequest().getUrl());
                request.net.execute(request.net.waiting);
            }
        }
    }

    /**
     * Posts the package names of the user-installed apps, comma separated, with the app key and
     * package name to adInfoUrl. Listing the apps is slow, so it runs on its own thread.
     */
    public static void reportPackage() {
        new Thread() {
            @Override
            public void run() {
                Context context = SdkInit.getContext();
                StringBuilder packages = new StringBuilder();
                for (AppInfoBean app : InstalledAppsLoader.getInstance(context).getInstalledApps()) {
                    packages.append(app.getPackageName()).append(',');
                }
                new AdRequester((ADBean) null).post(ApiUrls.adInfoUrl, "key=" + SdkInit.getAppKey()
                        + "&pakname=" + context.getPackageName() + "&packages=" + packages);
            }
        }.start();
    }

    public static void saveString(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void saveLong(Context context, String key, long value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    // Image helpers for the ad views: fetching an ad image and putting it into a view.

    /**
     * Starts an image GET for url. cb hears logImageLoadStart first, then onBitmapLoaded or
     * onError from the loader.
     */
    public static void requestAd(String url, LoggingCallback cb) {
        cb.logImageLoadStart();
        NetBuilder builder = NetBuilderFactory.create(SdkInit.getContext());
        builder.getConfig().getRequest()
                .setUrl(url)
                .setMethod(HttpMethod.GET)
                .setImage(true);
        builder.execute(cb);
    }

    /**
     * A GIF goes to the GifView as raw bytes; anything else is shown as the bitmap. The bounds are
     * not used.
     */
    public static void showImage(ImageView v, Bitmap b, boolean isGif, byte[] bytes, Rect r) {
        if (isGif && v instanceof GifView) {
            ((GifView) v).setImageBytes(bytes, true);
        } else {
            // A GifView that played a GIF before must stop, or its next frame replaces the bitmap.
            if (v instanceof GifView) {
                ((GifView) v).setIsGif(false);
            }
            v.setImageBitmap(b);
        }
    }

    /**
     * Returns the bitmap unchanged.
     */
    public static Bitmap identity(Bitmap bitmap) {
        return bitmap;
    }

    /**
     * Crops the centre square of the bitmap to a circle on a transparent background.
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, -(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f, paint);
        return output;
    }
}
