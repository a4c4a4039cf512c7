/*
 * Shows an ad landing page in a full-screen WebView, opened by an Intent that carries the id, url,
 * status and apkurl extras. onCreate records the click and builds a vertical layout: an optional
 * title, an ad bar, a thin progress bar and the WebView. It then loads the apkurl extra. Helpers
 * from com.ads.core are given the activity itself, and the static getters expose its private views
 * to code that holds that reference. Page script calls back through the jsObj bridge to get
 * encoded ad parameters and to ask for the ad bar to be shown or hidden.
 */
package com.dorrodor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrodor.bean.ObtainAdParamsBean;
import com.dorrodor.config.WebviewDisplayConfig;
import com.dorrodor.init.SdkInit;
import com.dorrodor.util.LogUtils;
import com.dorrodor.view.AdBarView;
import com.ads.core.AdUtils;
import com.ads.core.GuanggaoPopupCallback;
import com.ads.core.ProgressWebChromeClient;
import com.ads.core.WebDownloadListener;
import com.ads.core.WebClient;
import com.ads.core.AdVisibilityTask;
import com.ads.core.PopupMenu;
import com.ads.core.AdReporter;

import java.net.URLEncoder;

public class GuanggaoActivity extends Activity {
	private String apkUrl;
	private String status;
    private LinearLayout contentLayout;
    private WebView webView;
    private ProgressBar progressBar;
    private TextView titleView;
    
    private String url,adId;
    
    private PopupMenu adMenuPopupWindows;
    private AdBarView adBarView;

    /**
     * Each static accessor returns a private field to code that holds the activity. Each returns
     * null if it is called before onCreate sets that field, and getTitleView also stays null when
     * the title is turned off in the config.
     */
    public static String getApkUrl(GuanggaoActivity activity) {
        return activity.apkUrl;
    }

    public static WebView getWebView(GuanggaoActivity activity) {
        return activity.webView;
    }

    public static PopupMenu getAdMenuPopupWindows(GuanggaoActivity activity) {
        return activity.adMenuPopupWindows;
    }

    public static LinearLayout getContentLayout(GuanggaoActivity activity) {
        return activity.contentLayout;
    }

    public static ProgressBar getProgressBar(GuanggaoActivity activity) {
        return activity.progressBar;
    }

    public static TextView getTitleView(GuanggaoActivity activity) {
        return activity.titleView;
    }

    public static AdBarView getAdBarView(GuanggaoActivity activity) {
        return activity.adBarView;
    }

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adId = getIntent().getStringExtra("id");
		url = getIntent().getStringExtra("url");
		status = getIntent().getStringExtra("status");				
		apkUrl = getIntent().getStringExtra("apkurl");
		// The click report and the launch record, as when the host handles the click itself.
		AdReporter.handleClickIntent(getIntent(), null);
		// The page that loads is the apkurl extra, which replaces the url extra read above. The
		// same value is later given to WebClient.
		url = apkUrl;
		LogUtils.getNewInstance(getClass()).debug("GuanggaoActivity --- apkurl1=" + url);
		

		
		// Children stack top to bottom in the order they are added: the title if enabled, then the
		// ad bar at AdUtils.dpToPx(this, 40) high, then a 10px progress bar, then the web view
		// filling the rest.
		contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams cp = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.MATCH_PARENT,
        		RelativeLayout.LayoutParams.MATCH_PARENT);
		contentLayout.setLayoutParams(cp);
		
    	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 10);
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webViewParams.setMarginStart(10);
        
        adBarView = new AdBarView(this);
        // The popup menu and the ad bar get their listeners before the views are added, so a tap
        // on the bar already has a handler once the bar is on screen.
        adMenuPopupWindows = new PopupMenu(this);
        adMenuPopupWindows.menuListener = new AdUtils(this);
		adBarView.setAdBarClickListener(new GuanggaoPopupCallback(this));
        
		RelativeLayout.LayoutParams barp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,AdUtils.dpToPx(this, 40));
		
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        webView = new WebView(this);
		if(WebviewDisplayConfig.getWebviewDisplayConfig().configbuild().getIsTitle()){
			titleView=new TextView(this);
			// Color.parseColor throws IllegalArgumentException for a color string it cannot parse,
			// which would end onCreate here.
			titleView.setBackgroundColor(Color.parseColor(WebviewDisplayConfig.getWebviewDisplayConfig().configbuild().getTitleColor()));
			RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 60);
			titleView.setLayoutParams(param);
			titleView.setGravity(Gravity.CENTER);
			titleView.setMaxLines(1);
			titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
			contentLayout.addView(titleView);
		}
        contentLayout.addView(adBarView,barp);
        contentLayout.addView(progressBar, layoutParams);
        contentLayout.addView(webView, webViewParams);
        super.setContentView(contentLayout);

		WebSettings webSetting = webView.getSettings();
		webSetting.setBuiltInZoomControls(true);
		webSetting.setJavaScriptEnabled(true);
		webSetting.setSupportZoom(true);
		webSetting.setDisplayZoomControls(false);


        
        // setMixedContentMode exists only from API 21, so older devices skip the call. With
        // NEVER_ALLOW, an HTTPS page does not load HTTP subresources.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
        } catch (Exception | Error e) {
        }
		webView.setDownloadListener(new WebDownloadListener(this));
		// The bridge is registered before loadUrl, so script on the first page can already call
		// jsObj.
		webView.addJavascriptInterface(new JsJavaCallEachOtherObject(), "jsObj");
		webView.setWebChromeClient(new ProgressWebChromeClient(this));
		webView.loadUrl(url);

		webView.setWebViewClient(new WebClient(url));
	}
	
    /**
     * Back steps through the web view's history while there is a page to go back to. Once there is
     * none, the key falls through to Activity's default handling.
     */
    @Override
    @SuppressLint("ShowToast")
	public boolean onKeyDown(int keyCode, KeyEvent event) {if ((webView.canGoBack()) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
		webView.goBack();
		return true;
	} else {
		return super.onKeyDown(keyCode, event);
	}
	}
    
 	public class JsJavaCallEachOtherObject {
    	public JsJavaCallEachOtherObject() {
		}    	
		
		@JavascriptInterface
		public String getAppInfo() {
			// Builds the ad parameters for adId as JSON, Base64-encodes the platform-charset
			// bytes, then URL-encodes the result. For example, the Base64 characters +, / and =
			// become %2B, %2F and %3D, and the line breaks that Base64.DEFAULT inserts become %0A.
			ObtainAdParamsBean obtainAdParamsBean = new ObtainAdParamsBean(adId);
			String json = obtainAdParamsBean.getJsonString();
			LogUtils.getNewInstance(AdReporter.class).debug("GuanggaoActivity1 --- url=" + json);
			String base64 = Base64.encodeToString(json.getBytes(), Base64.DEFAULT);
			return URLEncoder.encode(base64);
		}
		
		@JavascriptInterface
		public void showTitleBarMenu(String isShow) {
			LogUtils.getNewInstance("showTitleBarMenu").debug("showTitleBarMenu" + isShow);
			// Boolean.parseBoolean does not throw. "true" in any case gives true, while null, "1"
			// or "yes" give false, so the starting value of true is always replaced.
			boolean show=true;
			try {
				show= Boolean.parseBoolean(isShow);
			} catch (Exception e) {
				e.printStackTrace();
			}

				
			// Views may only be changed on the UI thread, so the visibility change is posted to
			// SdkInit's UI handler instead of being done on this bridge thread.
			SdkInit.getUiHandle().post(new AdVisibilityTask(GuanggaoActivity.this, show));
		}
	}
}
