/*
 * Receiver for HTTP outcomes: raw JSON, a parsed ADBean with its request, or an error code.
 */
package com.ads.core;

import com.dorrodor.bean.ADBean;

public interface HttpCallback {
    void SuccessJson(int code, String json);
    void Success(int code, ADBean bean, RequestConfig config);
    void Error(int code, Exception e, RequestConfig config);
}
