package com.ads.core;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;

/**
 * Maps JSON text onto a bean's public fields, nested objects included.
 */
public final class JsonMapper {
    public static <T> T fromJson(Class<T> cls, String json) throws JSONException {
        try {
            return JSON.parseObject(json, cls);
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage());
        }
    }
}
