/*
 * Lazily created BaseState singleton. The volatile field plus double-checked locking make
 * concurrent first calls get one instance.
 */
package com.ads.core;

public class LogSwitch extends BaseState {
    private static volatile LogSwitch instance = null;

    private LogSwitch() {}

    public static LogSwitch getInstance() {
        if (instance == null) {
            synchronized(LogSwitch.class) {
                if (instance == null) {
                    instance = new LogSwitch();
                }
            }
        }

        return instance;
    }
}
