/*
 * Second lazily created BaseState singleton with the same double-checked locking as LogSwitch. The
 * private constructor keeps getInstance the only way to obtain it.
 */
package com.ads.core;

public class SecondarySingleton extends BaseState {
    private static volatile SecondarySingleton instance = null;

    public static SecondarySingleton getInstance() {
        if (instance == null) {
            synchronized(SecondarySingleton.class) {
                if (instance == null) {
                    instance = new SecondarySingleton();
                }
            }
        }

        return instance;
    }

    private SecondarySingleton() {}
}
