/*
 * View event callback that also creates and returns a Dialog.
 */
package com.dorrodor.listener;

import android.app.Dialog;

import com.ads.core.ViewEventCallback;

public interface ChapinListener extends ViewEventCallback {

    public Dialog createDiaLog();

    public Dialog getDialog();
}
