package com.ads.core;

import com.dorrodor.bean.ADBean;

import org.json.JSONException;

/**
 * Turns an ad server reply into its ADBean.
 */
public interface AdParser {
    ADBean parse(String json) throws JSONException;
}
