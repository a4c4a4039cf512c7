package com.ads.core;

/**
 * What the ad bar's controls do: onMenu for the menu image, onClose for the close image.
 */
public interface AdBarClickListener {
    void onMenu();
    void onClose();
}
