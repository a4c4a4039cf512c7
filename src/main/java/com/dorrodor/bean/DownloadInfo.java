package com.dorrodor.bean;

import java.io.Serializable;

/**
 * One download request from a WebView, passed to the download dialog as the Intent extra
 * "DOWNLOAD_INFO". name is the file name, set by the caller.
 */
public class DownloadInfo implements Serializable {
    public String url;
    public String userAgent;
    public String contentDisposition;
    public String mimeType;
    public long contentLength;
    public String name;

    public DownloadInfo(String url, String userAgent, String contentDisposition, String mimeType,
                        long contentLength) {
        this.url = url;
        this.userAgent = userAgent;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;
        this.contentLength = contentLength;
    }
}
