/*
 * Runs AdReporter.handleClickIntent with a click's intent and parameters on its own thread. The
 * constructor captures both values for run to use.
 */
package com.ads.core;

import android.content.Intent;

import com.dorrodor.bean.ClickAdParamsBean;

public final class ClickActionThread extends Thread {
    private Intent intent;
    private ClickAdParamsBean clickParams;

    public ClickActionThread(Intent intent, ClickAdParamsBean clickParams) {
        this.intent = intent;
        this.clickParams = clickParams;
    }

    @Override
    public final void run() {
        AdReporter.handleClickIntent(intent, clickParams);
    }
}
