/*
 * Holds one process-wide last known location, created lazily on the first getInstance call; ltd,
 * lgd and addr stay null until a caller sets them.
 */
package com.dorrodor.bean;

/**
 * Last known location: longitude, latitude and "province/city".
 */
public class UploadInfoPublic {
    private static UploadInfoPublic instance;
    public String ltd;
    public String lgd;
    public String addr;

    private UploadInfoPublic() {
    }

    /**
     * Synchronized so that two threads calling at once cannot each create and keep a separate
     * instance.
     */
    public static synchronized UploadInfoPublic getInstance() {
        if (instance == null) {
            instance = new UploadInfoPublic();
        }
        return instance;
    }
}
