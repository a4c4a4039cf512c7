/*
 * Routes the raw HTTP result of a request to an HttpCallback according to the URL it was sent to.
 * The ad-info endpoint, and any URL outside ApiUrls.appUrl, receive the raw text through
 * SuccessJson. App URLs are parsed into an ADBean and sent through Success. Failures become
 * numeric codes through Error, with the RequestConfig of the request held by the LoggingCallback
 * base, whose handlers run first.
 */
package com.ads.core;

import com.dorrodor.bean.ADBean;
import com.dorrodor.util.LogUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;

import org.json.JSONObject;

/**
 * 广告请求回调
 */

public final class AdRequestListener extends LoggingCallback {
    private HttpCallback listener;
    private String requestUrl;

    public AdRequestListener(NetBuilder builder, String requestUrl, HttpCallback listener) {
        super(builder);
        this.requestUrl = requestUrl;
        this.listener = listener;
    }

    @Override
    public void onResponse(Object result, String text) {
        super.onResponse(result, text);
        LogUtils.getNewInstance(AdRequester.class).debug(text);

        ADBean bean;
        LogUtils.getNewInstance(AdRequester.class).debug(requestUrl);
        try {
            // This is a reference comparison, so it matches only when the caller passed the
            // ApiUrls.adInfoUrl object itself. An equal string built elsewhere falls through, and
            // since it does not start with appUrl, it still reaches SuccessJson in the last
            // branch.
            if (requestUrl == ApiUrls.adInfoUrl) {
                if (listener != null) {
                    listener.SuccessJson(1002, text);
                }
            } else if (requestUrl.startsWith(ApiUrls.appUrl)) {
                // Same parse and check as AdBeanRequestListener: a null bean turns the JSON status
                // into the exception message.
                bean = new ADJsonParser().parse(text);
                String error = parseErrorStatus(bean, text);
                if (error != null) {
                    throw  new RuntimeException(error);
                }
                bean.setJson(text);
                LogUtils.getNewInstance(this).debug(bean == null ? "onResponse ADBean=null" : bean.toString());
                if (listener != null && request != null) {
                    listener.Success(1002, bean, request.getConfig());
                }
            } else {
                if (listener != null) {
                    listener.SuccessJson(1002, text);
                }
            }

        } catch (Exception e) {
            // Parse errors, the thrown status, and anything thrown by the listener's success
            // callbacks all end up here as code 1003.
            if (listener != null) {
                listener.Error(1003, e, request.getConfig());
            }
            e.printStackTrace();
            LogUtils.getNewInstance(getClass()).error(text);
        }
    }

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
        // Both exception types tested before IOException are its subclasses. Testing IOException
        // first would report them as 1002.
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
                    // Plain IO errors stop here, so they never also get 1005.
                    return;
                }
                // A NetworkException gets 1004 and then falls through to the 1005 check below.
                if (e instanceof NetworkException && listener != null) {
                    listener.Error(1004, e, request.getConfig());
                }
            }
            // A failed ad request is told as 1005 too, after its own code: 1005 starts the saved-ad fallback.
            if (requestUrl.startsWith(ApiUrls.appUrl) && listener != null) {
                listener.Error(1005, e, request.getConfig());
            }
        }
    }
}
