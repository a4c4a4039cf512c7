/*
 * Turns the raw HTTP result of an ad request into an ADBean and passes it, or a numeric error
 * code, to the wrapped HttpCallback. The LoggingCallback base runs its own onResponse and onError
 * first, and it holds the request whose RequestConfig goes with every callback. Only responses for
 * URLs under ApiUrls.appUrl are parsed. Any other response is dropped with no callback at all.
 * Unlike AdRequestListener, it never calls SuccessJson.
 */
package com.ads.core;

import com.dorrodor.bean.ADBean;
import com.dorrodor.util.LogUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;

import org.json.JSONObject;

/**
 * 面向ADBean的请求回调，与 {@link AdRequestListener}相比就是少了请求json的回调
 */

public final class AdBeanRequestListener extends LoggingCallback {
    private HttpCallback listener;
    private String requestUrl;

    public AdBeanRequestListener(NetBuilder builder, String requestUrl, HttpCallback listener) {
        super(builder);
        this.requestUrl = requestUrl;
        this.listener = listener;
    }

    @Override
    public void onResponse(Object result, String text) {
        super.onResponse(result, text);
        LogUtils.getNewInstance(AdRequester.class).debug(text);
        ADBean bean;

        try {
            // This is a prefix match, so a path or query string added after the app endpoint still
            // counts as an ad response.
            if (requestUrl.startsWith(ApiUrls.appUrl)) {
                bean = new ADJsonParser().parse(text);
                // 解析不出ADBean时以返回的status作为错误信息
                String error = parseErrorStatus(bean, text);
                if (error != null) {
                    throw new RuntimeException(error);
                }

                bean.setJson(text);
                if (listener != null && request != null) {
                    listener.Success(1002, bean, request.getConfig());
                }
            }
        } catch (Exception e) {
            // Every failure lands here as code 1003: a parser exception, the status thrown above,
            // or an exception from the listener's Success.
            e.printStackTrace();
            if (listener != null) {
                listener.Error(1003, e, request.getConfig());
            }
            LogUtils.getNewInstance(getClass()).error(text);
        }
    }

    /**
     * Only acts when the parser gave no bean. org.json's optString returns an empty string when
     * status is missing, so JSON text with a null bean still counts as an error, even if the
     * message is empty. A parsed bean returns null and processing continues.
     */
    private static String parseErrorStatus(ADBean bean, String text) {
        if (bean == null) {
            try {
                JSONObject object = new JSONObject(text);
                return object.optString("status");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onError(Exception e, String msg) {
        super.onError(e, msg);
        e.printStackTrace();
        // MalformedURLException and ProtocolException both extend IOException. They must be tested
        // before the IOException branch, or they would be reported as 1002.
        if (e instanceof MalformedURLException) {
            if (listener != null) {
                listener.Error(1001, e, request.getConfig());
            }
            LogUtils.getNewInstance(getClass()).error("url not found ");
        } else {
            if (e instanceof ProtocolException) {
                if (listener != null) {
                    listener.Error(1007, e, request.getConfig());
                }
            } else {
                if (e instanceof IOException) {
                    if (listener != null) {
                        listener.Error(1002, e, request.getConfig());
                    }
                    LogUtils.getNewInstance(getClass()).error("IO ERROR ");
                    // The early return means plain IO errors are never followed by code 1005.
                    return;
                }
                if (e instanceof NetworkException && listener != null) {
                    listener.Error(1004, e, request.getConfig());
                }
            }
            if (requestUrl.startsWith(ApiUrls.appUrl) && listener != null) {
                listener.Error(1005, e, request.getConfig());
            }
        }
    }
}
