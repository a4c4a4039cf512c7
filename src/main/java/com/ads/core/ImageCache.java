/*
 * Reads and writes image bytes as one file per image, at the path each BitmapKeyBean carries,
 * through a lazily built shared instance. The constructor only makes sure the configured cache
 * directory exists, and enabled records whether that worked. Failures on either side are logged,
 * and a failed read returns null.
 */
package com.ads.core;

import com.dorrodor.bean.BitmapKeyBean;
import com.dorrodor.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * The disk level of the image cache: each image is one file at its key's location.
 */
public final class ImageCache {
    private static ImageCache instance;
    public ImageCacheDao cacheDao;
    public JsonCacheDao evictionQueue;
    public LogUtils logger = LogUtils.getNewInstance(this);
    public boolean enabled;

    private ImageCache(CacheConfig config) {
        // mkdirs returns false when the directory already exists, so isDirectory covers that case;
        // enabled is false only if neither holds.
        enabled = new File(config.getCachePath()).mkdirs() || new File(config.getCachePath()).isDirectory();
    }

    /**
     * The first config wins, and later ones are ignored.
     */
    public static ImageCache getInstance(CacheConfig config) {
        // The unlocked check skips the lock once the instance exists.
        if (instance == null) {
            synchronized (ImageCache.class) {
                if (instance == null) {
                    instance = new ImageCache(config);
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when the key has no location or its file is missing.
     */
    public byte[] readFromCache(BitmapKeyBean key) {
        // A location that names a directory also counts as missing, since isFile is false for it.
        if (key.getLocation() == null || !new File(key.getLocation()).isFile()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(key.getLocation());
            try {
                return AdUtils.readStream(in);
            } finally {
                // The stream is closed whether readStream returns or throws; a throw then reaches
                // the catch and yields null.
                in.close();
            }
        } catch (Exception e) {
            logger.error("读取缓存失败" + e.getMessage());
            return null;
        }
    }

    public void writeToDisk(BitmapKeyBean key, byte[] bytes) {
        try {
            // A null location makes new File throw NullPointerException, which the catch logs like
            // any other write failure.
            File file = new File(key.getLocation());
            // FileOutputStream fails when the folder is missing, so the parent folders are created
            // first; mkdirs' result is not checked.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            logger.error("写入缓存失败" + e.getMessage());
        }
    }
}
