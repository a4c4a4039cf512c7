/*
 * Takes the HttpCallback results of one stat request and only logs them under the
 * NotificationActivity tag. The JSON reply goes out at debug level and an error with its code at
 * error level, while a parsed bean is ignored.
 */
package com.ads.core;

import com.dorrodor.activity.NotificationActivity;
import com.dorrodor.bean.ADBean;
import com.dorrodor.util.LogUtils;

/**
 * Listener of NotificationActivity's "notification opened" stat request. The response is only
 * logged.
 */
public final class NotificationStatListener implements HttpCallback {
    private NotificationActivity activity;

    public NotificationStatListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void SuccessJson(int code, String json) {
        LogUtils.getNewInstance("NotificationActivity").debug("tongji:" + json);
    }

    @Override
    public final void Success(int code, ADBean bean, RequestConfig config) {}

    @Override
    public final void Error(int code, Exception e, RequestConfig config) {
        // Concatenating e prints its toString, which is "null" when no exception is passed.
        LogUtils.getNewInstance("NotificationActivity").error("tongji error " + code + ":" + e);
    }
}
