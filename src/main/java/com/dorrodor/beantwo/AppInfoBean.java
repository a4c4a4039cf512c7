/*
 * Plain value holder for one installed app, filled through the setters and read through the
 * getters. Nothing is checked or converted, so the strings stay null and firstInstallTime stays 0
 * until set.
 */
package com.dorrodor.beantwo;

/**
 * One installed app: package name, label and first install time in milliseconds.
 */
public class AppInfoBean {
    private String packageName;
    private String appName;
    /**
     * Kept exactly as given to the setter; this class neither converts units nor rejects zero or
     * negative values.
     */
    private long firstInstallTime;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public long getFirstInstallTime() {
        return firstInstallTime;
    }

    public void setFirstInstallTime(long firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }
}
