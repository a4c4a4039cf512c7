/*
 * Checks what follows a click on an ad the SDK shows. The click statistic and monitor requests
 * reach the ad server, and the landing activity opens on the ad's page with its JavaScript bridge.
 * The bar's menu can reload the page, open it outside or close it, and a host adapter that claims
 * the click stops the landing page from opening. Each test first empties the click table, and the
 * helpers share one flow: show the slot's ad in a fresh activity, wait for the view, click it,
 * then read the started intent from the application shadow.
 */
package com.ads.core;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.dorrodor.activity.GuanggaoActivity;
import com.dorrodor.defaultImp.DefaultGuangaoAdapter;
import com.dorrodor.manager.DoInNumActivityManager;
import com.dorrodor.view.AdBarView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubs.SdkTestBase;
import stubs.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.Servers.waitFor;

/** Job 14: a click on a shown ad is reported, records the launch and opens the landing page with its bar. */
public class AdClickTest extends SdkTestBase {

    @Before
    public void clean() throws Exception {
        // A null where clause matches every row, so each test starts with no stored clicks.
        new ClickDao().db.delete("yzmg_click", null, null);
    }

    /** Shows the slot's ad in a started activity and clicks it. */
    static void clickShownAd(String slot, DefaultGuangaoAdapter host) throws Exception {
        // Builds and resumes a bare activity whose only content is the container handed to the
        // SDK. The index key is "click" plus the slot, so slots 19 and 1007 use separate keys.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        DoInNumActivityManager.getnuma().guanggaowhiteForIndex("click" + slot, container, slot, host);
        // The ad view arrives later. Clicking only after the container has a child keeps
        // getChildAt(0) from returning null.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return container.getChildCount() > 0;
            }
        });
        container.getChildAt(0).performClick();
    }

    /**
     * Polls through Servers.waitFor until Servers.ad.requests(prefix) returns at least one entry.
     */
    static void waitForRequest(final String prefix) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !Servers.ad.requests(prefix).isEmpty();
            }
        });
    }

    /**
     * Clicks slot 19's ad with the default adapter and checks that the next started intent targets
     * GuanggaoActivity. It then builds that activity from the same intent, so its extras reach
     * onCreate as they would after a real launch.
     */
    static GuanggaoActivity landingPage() throws Exception {
        clickShownAd("19", new DefaultGuangaoAdapter());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GuanggaoActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GuanggaoActivity.class, intent).setup().get();
    }

    @Test
    public void clickReportsAndOpensTheLandingPage() throws Exception {
        GuanggaoActivity page = landingPage();
        // These are waits, not asserts, because the two reports may reach the server after the
        // click call has returned.
        waitForRequest("/stats.php?adsid=101&appkey=demo-appkey&packName=com.peldano.maomaomjl&zoneid=19&plantype=cpc&uid=777&type=click");
        waitForRequest("/api/api.php?type=monitor&pakname=com.peldano.maomaomjl&adId=9101&fastTrack=&showtype=19");
        WebView web = GuanggaoActivity.getWebView(page);
        assertEquals(Servers.ad.url() + "/landing", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface("jsObj") instanceof GuanggaoActivity.JsJavaCallEachOtherObject);
    }

    @Test
    public void barClosesThePageOrOpensItsMenu() throws Exception {
        GuanggaoActivity page = landingPage();
        WebView web = GuanggaoActivity.getWebView(page);
        AdBarView bar = GuanggaoActivity.getAdBarView(page);
        ((GuanggaoActivity.JsJavaCallEachOtherObject) shadowOf(web).getJavascriptInterface("jsObj")).showTitleBarMenu("false");
        // showTitleBarMenu("false") is called on the bridge object the page sees as jsObj. The
        // wait covers the hiding of the menu icon being applied later.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return bar.menuImageView.getVisibility() == View.GONE;
            }
        });
        // The click still opens the popup while the icon is gone, and the next assert relies on
        // that.
        bar.menuImageView.performClick();
        PopupMenu menu = GuanggaoActivity.getAdMenuPopupWindows(page);
        assertTrue(menu.isShowing());
        // A blank page is loaded first, so the next check shows that the menu's second item loads
        // the landing URL again rather than leaving an old value in place.
        web.loadUrl("about:blank");
        ((ViewGroup) menu.getContentView()).getChildAt(1).performClick();
        assertEquals(Servers.ad.url() + "/landing", shadowOf(web).getLastLoadedUrl());
        ((ViewGroup) menu.getContentView()).getChildAt(0).performClick();
        // The first item hands the landing URL to an outside viewer through an ACTION_VIEW intent.
        Intent outside = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(Servers.ad.url() + "/landing", outside.getDataString());
        // The bar's first child closes the page, which shows as the activity finishing.
        bar.getChildAt(0).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void hostThatHandlesTheClickGetsTheReportInstead() throws Exception {
        // An adapter whose handleClick returns true takes the click over. No activity starts, yet
        // the click statistic is still sent.
        clickShownAd("19", new DefaultGuangaoAdapter() {
            @Override
            public boolean handleClick(String url) {
                return true;
            }
        });
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        waitForRequest("/stats.php?adsid=101&appkey=demo-appkey&packName=com.peldano.maomaomjl&zoneid=19&plantype=cpc&uid=777&type=click");
    }

    @Test
    public void leftImageClickCarriesTheAdStatus() throws Exception {
        // Slot 1007 shows the left image format, and its click passes the ad's status in the
        // "status" extra, here "1".
        clickShownAd("1007", new DefaultGuangaoAdapter());
        assertEquals("1", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("status"));
    }

    @Test
    public void landingPageKeepsItsBridgeToItsOwnSite() throws Exception {
        WebView web = GuanggaoActivity.getWebView(landingPage());
        // The landing WebView refuses mixed content. Its client overrides both URLs: the one on
        // the ad server is loaded in the same WebView, and the other leaves through an outside
        // intent.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, Servers.ad.url() + "/app.apk"));
        assertTrue(client.shouldOverrideUrlLoading(web, "http://other.example/page"));
        assertEquals(Servers.ad.url() + "/app.apk", shadowOf(web).getLastLoadedUrl());
        Intent outside = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://other.example/page", outside.getDataString());
    }
}
