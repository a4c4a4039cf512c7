package com.dorrodor.beantwo;

/**
 * Server-side SDK settings. Only system_config.interval_time (milliseconds, as text) is used.
 */
public class ConfigureBean {
    public SystemConfig system_config;

    public static class SystemConfig {
        public String interval_time;
    }
}
