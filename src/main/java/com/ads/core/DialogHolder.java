/*
 * Holds a single mutable Dialog reference passed in at construction.
 */
package com.ads.core;

import android.app.Dialog;

public final class DialogHolder {
    public Dialog dialog;

    public DialogHolder(Dialog dialog) {
        this.dialog = dialog;
    }
}
