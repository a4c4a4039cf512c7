package com.dorrodor.bean;

import com.dorrodor.init.SdkInit;

/**
 * App key, package name and last known location sent with the stats requests. key and packName
 * are read once, when the instance is first made, so SdkInit must be initialised by then.
 */
public class UploadInfo {
    private static UploadInfo instance;
    public String key;
    public String packName;
    public String ltd;
    public String lgd;
    public String addr;

    private UploadInfo() {
        key = SdkInit.getAppKey();
        packName = SdkInit.getContext().getPackageName();
    }

    public static synchronized UploadInfo getInstance() {
        if (instance == null) {
            instance = new UploadInfo();
        }
        return instance;
    }
}
