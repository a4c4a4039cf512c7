/*
 * Abstract base carrying an active flag, which construction always leaves false despite its true
 * initializer.
 */
package com.ads.core;

public abstract class BaseState {
    public boolean active = true;

    public BaseState(){
        active = false;
    }
}
