package com.ads.core;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dorrodor.activity.GuanggaoActivity;
import com.dorrodor.config.WebviewDisplayConfig;

public final class ProgressWebChromeClient extends WebChromeClient {

    private GuanggaoActivity activity;

    public ProgressWebChromeClient(GuanggaoActivity activity) {
        this.activity=activity;
    }

    @Override
    public final void onProgressChanged(WebView view,int newProgress){
        // At 100 the bar is hidden. Any lower value shows it again and sets the progress, so the
        // next page load brings it back.
        if(newProgress==100){
            GuanggaoActivity.getProgressBar(activity).setVisibility(View.INVISIBLE);
        }else{
            if(View.INVISIBLE== GuanggaoActivity.getProgressBar(activity).getVisibility()){
                GuanggaoActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
            }
            GuanggaoActivity.getProgressBar(activity).setProgress(newProgress);
        }
        super.onProgressChanged(view,newProgress);
    }

    @Override
    public final void onReceivedTitle(WebView view,String title){
        super.onReceivedTitle(view,title);
        // The title is shown only when the web view display config enables it.
        if (WebviewDisplayConfig.getWebviewDisplayConfig().configbuild().getIsTitle()){
            GuanggaoActivity.getTitleView(activity).setText(title);
        }

    }

}
