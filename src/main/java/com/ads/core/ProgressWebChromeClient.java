/*
 * Shows a WebView's load progress on a progress bar, hiding the bar when loading completes. It
 * also puts the page title in a text view when the display config enables titles.
 */
package com.ads.core;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrodor.activity.GuanggaoActivity;
import com.dorrodor.config.WebviewDisplayConfig;

public final class ProgressWebChromeClient extends WebChromeClient {

    private ProgressBar progressBar;
    private TextView titleView;

    public ProgressWebChromeClient(GuanggaoActivity activity) {
        // Takes the bar and title view from the activity's static getters.
        this(GuanggaoActivity.getProgressBar(activity), GuanggaoActivity.getTitleView(activity));
    }

    /**
     * NotificationActivity passes its own bar and title view.
     */
    public ProgressWebChromeClient(ProgressBar progressBar, TextView titleView) {
        this.progressBar=progressBar;
        this.titleView=titleView;
    }

    @Override
    public final void onProgressChanged(WebView view,int newProgress){
        // 100 means loading finished, so the bar is hidden; any lower value shows it again if
        // hidden and sets its progress.
        if(newProgress==100){
            progressBar.setVisibility(View.INVISIBLE);
        }else{
            if(View.INVISIBLE== progressBar.getVisibility()){
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view,newProgress);
    }

    @Override
    public final void onReceivedTitle(WebView view,String title){
        super.onReceivedTitle(view,title);
        // The config is read on every title, so a config change applies to the next page.
        if (WebviewDisplayConfig.getWebviewDisplayConfig().configbuild().getIsTitle()){
            titleView.setText(title);
        }

    }

}
