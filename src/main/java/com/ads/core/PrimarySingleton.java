package com.ads.core;

public class PrimarySingleton extends BaseState {
    private static volatile PrimarySingleton instance = null;

    private PrimarySingleton() {}

    /**
     * Creates the single instance lazily. The second check inside the lock stops two threads each
     * building one.
     */
    public static PrimarySingleton getInstance() {
        if (instance == null) {
            synchronized(PrimarySingleton.class) {
                if (instance == null) {
                    instance = new PrimarySingleton();
                }
            }
        }

        return instance;
    }
}
