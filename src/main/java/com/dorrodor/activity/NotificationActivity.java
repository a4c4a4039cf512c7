/*
 * Opens a web page from a notification. onCreate reads the url and push_Id extras, and init builds
 * a stacked layout of an optional title, an ad bar, a progress bar and a WebView, then loads the
 * url. tongji then sends one statistics request for the push. The views and apkurl are public
 * fields, so callbacks that are given this activity can read them. Downloads the page starts are
 * passed to the system as ACTION_VIEW intents.
 */
package com.dorrodor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrodor.bean.ADBean;
import com.dorrodor.config.WebviewDisplayConfig;
import com.dorrodor.init.SdkInit;
import com.dorrodor.view.AdBarView;
import com.ads.core.AdUtils;
import com.ads.core.ApiUrls;
import com.ads.core.AdRequester;
import com.ads.core.NotificationStatListener;
import com.ads.core.NotificationApkCallback;
import com.ads.core.PopupMenu;
import com.ads.core.GuanggaoPopupCallback;
import com.ads.core.ProgressWebChromeClient;
import com.ads.core.CustomWebViewClient;

import java.util.HashMap;
import java.util.Map;

public class NotificationActivity extends Activity {
    public WebView webview;

    public PopupMenu adMenuPopupWindows;
    private AdBarView adBarView;
    public ProgressBar bar;
    private String url;
    public LinearLayout contentLayout;
    public TextView titles;
    private String js="javascript:alert('你好')";
    public String apkurl;
    private String status;
    public String id;

    static AdBarView getAdBarView(NotificationActivity activity) {
        return activity.adBarView;
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        // apkurl is always the page URL, because this activity reads no separate apk extra.
        apkurl = url;
        id= getIntent().getStringExtra("push_Id");

        init();

        // The statistics request goes out after init has already called loadUrl.
        tongji();
    }
    /**
     * Builds the parameter map and passes it, with ApiUrls.appStatisticsUrl, to AdRequester.get.
     * No ad bean is attached, and NotificationStatListener is set as the requester's listener. A
     * missing push_Id extra gives push_id a null value, which HashMap accepts.
     */
    private void tongji() {
            AdRequester adRequester = new AdRequester((ADBean) null);
            adRequester.listener = (new NotificationStatListener(this));
            Map<String, String> map = new HashMap<String, String>();
            map.put("push_id", id);
            map.put("key", SdkInit.getAppKey());
            map.put("pakname", getPackageName());
            // browsestatus is the fixed value "4" on every request from this activity.
            map.put("browsestatus", "4");
            adRequester.get(ApiUrls.appStatisticsUrl, map);


    }

    /**
     * contentLayout is created first because GuanggaoPopupCallback takes it as an argument below.
     * The bridge, the download listener and the chrome client are all set before loadUrl.
     */
    @SuppressLint("NewApi")
    private void init() {
        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams cp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(cp);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 10);
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webViewParams.setMarginStart(10);

        bar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        webview = new WebView(this);
        adBarView=new AdBarView(this);
        // getHtmlObject is protected, so a subclass can supply a different object for the jsObj
        // bridge.
        webview.addJavascriptInterface(getHtmlObject(), "jsObj");

        adMenuPopupWindows = new PopupMenu(this);
        adMenuPopupWindows.menuListener = new NotificationApkCallback(this);
        adBarView.setAdBarClickListener(new GuanggaoPopupCallback(this, adMenuPopupWindows, contentLayout));

        RelativeLayout.LayoutParams barp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,AdUtils.dpToPx(this, 40));
        // titles stays null when the title is turned off, and that null is what
        // ProgressWebChromeClient receives below.
        if(WebviewDisplayConfig.getWebviewDisplayConfig().configbuild().getIsTitle()){
            titles=new TextView(this);
            titles.setBackgroundColor(Color.parseColor(WebviewDisplayConfig.getWebviewDisplayConfig().configbuild().getTitleColor()));
            RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 60);
            titles.setLayoutParams(param);
            titles.setGravity(Gravity.CENTER);
            titles.setMaxLines(1);
            titles.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            contentLayout.addView(titles);
        }
        contentLayout.addView(adBarView,barp);
        contentLayout.addView(bar, layoutParams);
        contentLayout.addView(webview, webViewParams);
        super.setContentView(contentLayout);

        WebSettings webSetting = webview.getSettings();
        webSetting.setBuiltInZoomControls(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportZoom(true);
        webSetting.setDisplayZoomControls(false);


        webview.setDownloadListener(new DownloadHandler(getApplicationContext()));
        webview.setWebChromeClient(new ProgressWebChromeClient(bar, titles));
        webview.loadUrl(url);

        webview.setWebViewClient(new CustomWebViewClient());
    }

    /**
     * Back goes to the previous page while the web view has history. Otherwise the key gets
     * Activity's default handling.
     */
    @Override
    @SuppressLint("ShowToast")
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if ((webview.canGoBack()) && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            webview.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, keyEvent);
        }
    }




    protected Object getHtmlObject() {
        return new HtmlObject();
    }
    public final class HtmlObject {

        public HtmlObject() {
        }
    }


    /**
     * Nothing is downloaded here. Each URL the page tries to download is handed to whatever app
     * handles ACTION_VIEW for it, and userAgent, contentDisposition, mimeType and contentLength
     * are ignored.
     */
    final class DownloadHandler implements DownloadListener {
        private Context context;

        public DownloadHandler(Context context) {
            this.context = context;
        }

        @Override
        public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The context is the application context, and starting an activity from a non-Activity
            // context requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
