/*
 * Setters return this, so calls chain. NetBuilder reads the method, url and file paths to choose a
 * loader. A request starts as GET with utf-8, an empty ordered parameter map and an empty file
 * list.
 */
package com.ads.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What one request sends: address, method, charset, and its parameters either as a ready query
 * string or as a map. image asks the loader for the body as image bytes instead of text.
 */
public class RequestParams {
    private String url;
    private HttpMethod method = HttpMethod.GET;
    private String charset = "utf-8";
    private String paramString;
    /**
     * LinkedHashMap keeps the parameters in the order they were added.
     */
    private Map<String, String> params = new LinkedHashMap<>();
    private boolean image;
    private List<String> filePaths = new ArrayList<>();

    public RequestParams setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestParams setMethod(HttpMethod method) {
        this.method = method;
        return this;
    }

    public RequestParams setCharset(String charset) {
        this.charset = charset;
        return this;
    }

    public RequestParams setParamString(String paramString) {
        this.paramString = paramString;
        return this;
    }

    /**
     * The caller's map itself is stored, so later addParam calls write into it, and a null map
     * makes addParam throw.
     */
    public RequestParams setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public RequestParams addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public RequestParams setImage(boolean image) {
        this.image = image;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public String getCharset() {
        return charset;
    }

    public String getParamString() {
        return paramString;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public boolean isImage() {
        return image;
    }

    /**
     * Returns the live list, not a copy, so paths added to it reach the request; any entry makes
     * NetBuilder choose the multipart upload over every other loader.
     */
    public List<String> getFilePaths() {
        return filePaths;
    }
}
