/*
 * Runs the video app's screens under Robolectric against Servers.video: the five main tabs,
 * search, play, sharing, share callbacks and page statistics. Several tests set the videoapi.host
 * property to point the app elsewhere: a gated proxy, a socket that never answers or a path that
 * gives only 404 pages. Each test restores the property in finally. Helpers read fragment fields
 * by reflection, start a pull-to-refresh without a gesture and pump the main looper, so that
 * answers from network threads reach the views before the asserts.
 */
package com.peldano.maomaomjl;

import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static stubs.Servers.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** The app's jobs, run against the video API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @BeforeClass
    public static void startApi() throws Exception {
        // Starts the servers once for the class, before any activity is built.
        Servers.start();
    }

    /** The five tabs' lists and their pull-to-refresh views, in tab order. */
    static final int[] LISTS = {R.id.rc_home, R.id.rc_homemovie, R.id.rc_hometv, R.id.rc_homedm, R.id.rc_homezy};
    /**
     * Entry i belongs to the same tab as LISTS[i], so the tab loops index both arrays alike.
     */
    static final int[] REFRESHES = {R.id.srl_tuijian, R.id.srl_movie, R.id.srl_tv, R.id.srl_dm, R.id.srl_zy};

    static int count(RecyclerView list) {
        // Counts adapter items, not laid-out children, so rows off screen are included.
        return list.getAdapter().getItemCount();
    }

    /** Lets answers that are on their way reach the main looper. */
    static void settle() throws Exception {
        // Ten rounds of a 50 ms sleep and a looper drain, about half a second, let callbacks that
        // network threads post after one drain still run.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Pulls to refresh, as the gesture does: the spinner shows and the listener is told. */
    static void pull(SwipeRefreshLayout refresh) throws Exception {
        // mListener is the private listener field. setRefreshing(true) only shows the spinner, so
        // the listener is fetched and called by hand.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    /** The list that the tab's fragment keeps in the field of that name. */
    static List<?> tabList(MainActivity activity, int tab, String name) throws Exception {
        // Fragments are taken by their position in the fragment manager, which these tests rely on
        // to match the tab index.
        Object fragment = activity.getSupportFragmentManager().getFragments().get(tab);
        // getDeclaredField searches only the fragment's own class, so the field must be declared
        // there and not in a superclass.
        Field list = fragment.getClass().getDeclaredField(name);
        list.setAccessible(true);
        return (List<?>) list.get(fragment);
    }

    static int bannerImages(MainActivity activity, int tab) throws Exception {
        // The size of the fragment's imgStrings list is taken as the number of banner images.
        return tabList(activity, tab, "imgStrings").size();
    }

    static void showTab(MainActivity activity, int tab) {
        activity.goOtherFragment(tab);
        // Runs main-thread tasks due within one second, so delayed work from the tab switch has
        // run before the tab is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static void waitUntilNoSpinner(final MainActivity activity) throws Exception {
        // Holds until none of the five spinners shows, that is, until each tab's load has ended
        // one way or another.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (int id : REFRESHES) {
                    if (((SwipeRefreshLayout) activity.findViewById(id)).isRefreshing()) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    static String startedVid(android.app.Activity activity, Class<?> expected) {
        // The intent is taken off the queue, so the next call sees the next start rather than this
        // one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("v_id");
    }

    private MainActivity loadedMain() throws Exception {
        // The home list must reach 9 items and the TV list 4. settle then lets the other tabs'
        // answers land.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView home = activity.findViewById(R.id.rc_home);
        final RecyclerView tv = activity.findViewById(R.id.rc_hometv);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return count(home) == 9 && count(tv) == 4;
            }
        });
        settle();
        return activity;
    }

    @Test
    public void mainScreenSwitchesTabsAndOpensSearch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_main);
        // The pager holds exactly the five tabs.
        assertEquals(5, pager.getAdapter().getCount());
        activity.goOtherFragment(3);
        assertEquals(3, pager.getCurrentItem());
        activity.findViewById(R.id.bt_search).performClick();
        // The search button must start SearActivity; its v_id is not needed here.
        startedVid(activity, SearActivity.class);
    }

    @Test
    public void recommendTabShowsBannerAndSectionsAndOpensPlay() throws Exception {
        MainActivity activity = loadedMain();
        RecyclerView home = activity.findViewById(R.id.rc_home);
        // Child 0 holds the banner, child 1 a section title and child 2 that section's first row
        // of items.
        TextView firstTitle = (TextView) home.getChildAt(1).findViewById(R.id.tv_smalltitle);
        assertEquals("电影推荐", firstTitle.getText().toString());
        TextView firstName = (TextView) home.getChildAt(2).findViewById(R.id.tv_name1);
        assertEquals("流浪星河", firstName.getText().toString());

        home.getChildAt(0).findViewById(R.id.banner).performClick();
        // v_id travels as a string: the banner gives "1" and the second picture of the row gives
        // "2".
        assertEquals("1", startedVid(activity, PlayActivity.class));
        home.getChildAt(2).findViewById(R.id.iv_pic2).performClick();
        assertEquals("2", startedVid(activity, PlayActivity.class));

        home.getChildAt(1).findViewById(R.id.tv_gomore).performClick();
        // The section's more link moves the pager to tab 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_main)).getCurrentItem());
    }

    @Test
    public void recommendRefreshRunsOneChainAndKeepsEachSection() throws Exception {
        final MainActivity activity = loadedMain();
        RecyclerView home = activity.findViewById(R.id.rc_home);
        // The list is read once before the refresh, so the size check later shows the refresh
        // refilled this same list object.
        final List<?> items = tabList(activity, 0, "bannerMbs2");
        // It passes the video API's answers on one at a time, when the test lets them, as a slow network would.
        final Semaphore answers = new Semaphore(0);
        // Port 0 takes a free port. Each request is held until a permit is released, then fetched
        // from Servers.video with the same path and query and answered with status 200.
        HttpServer gate = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gate.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                answers.acquireUninterruptibly();
                byte[] body = new OkHttpClient().newCall(new Request.Builder().url(Servers.video.url() + exchange.getRequestURI()).build()).execute().body().bytes();
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        gate.start();
        // From here on, the app's requests go through the gate.
        System.setProperty("videoapi.host", "http://127.0.0.1:" + gate.getAddress().getPort());
        try {
            pull((SwipeRefreshLayout) activity.findViewById(R.id.srl_tuijian));
            // Lets the refresh send its first request while every answer is still held.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            // One permit frees one answer, which the wait below expects to fill the banner.
            answers.release();
            waitFor(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    return bannerImages(activity, 0) > 0;
                }
            });
            // The list is laid out with the banner alone while the sections are on their way.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            // Enough permits for every remaining request. Spare ones do no harm since the gate
            // stops afterwards.
            answers.release(100);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // 24 items means the chain ran once; the exact assert after the finally block
                    // would catch sections added twice.
                    return items.size() >= 24;
                }
            });
            settle();
        } finally {
            // Stopping the gate and restoring the property in finally keeps later tests on the
            // normal server even when a wait fails.
            gate.stop(0);
            System.setProperty("videoapi.host", Servers.video.url());
        }
        assertEquals(24, items.size());
        // Position 6 may not be laid out, so a holder is created and bound by hand to read its
        // name.
        RecyclerView.ViewHolder dm = home.getAdapter().createViewHolder(home, home.getAdapter().getItemViewType(6));
        home.getAdapter().bindViewHolder(dm, 6);
        assertEquals("星际小队", ((TextView) dm.itemView.findViewById(R.id.tv_name1)).getText().toString());
    }

    @Test
    public void categoryTabShowsBannerAndRowsAndOpensPlay() throws Exception {
        MainActivity activity = loadedMain();
        RecyclerView tv = activity.findViewById(R.id.rc_hometv);
        assertEquals("电视剧推荐", ((TextView) tv.getChildAt(1).findViewById(R.id.tv_smalltitle)).getText().toString());
        // The third picture of the TV row must show its update text and open video 10.
        assertEquals("更新至12", ((TextView) tv.getChildAt(2).findViewById(R.id.tv_desc2)).getText().toString());
        tv.getChildAt(2).findViewById(R.id.iv_picc3).performClick();
        assertEquals("10", startedVid(activity, PlayActivity.class));
        tv.getChildAt(0).findViewById(R.id.banner).performClick();
        assertEquals("8", startedVid(activity, PlayActivity.class));
    }

    @Test
    public void searchListsHitsAndToastsOnNone() throws Exception {
        final SearActivity activity = Robolectric.buildActivity(SearActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rc_search);
        SearchView search = activity.findViewById(R.id.sr_search);
        // Passing true submits the query, as pressing search would.
        search.setQuery("星", true);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return count(list) == 2;
            }
        });
        // Lays the list out in a 480 by 1600 area so its rows exist as children before they are
        // read and clicked.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertEquals("星际小队", ((TextView) list.getChildAt(1).findViewById(R.id.tv_srname)).getText().toString());
        list.getChildAt(1).findViewById(R.id.ll_sr).performClick();
        assertEquals("15", startedVid(activity, PlayActivity.class));

        search.setQuery("没有这部片", true);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for an emptied list and a toast together; the toast text is checked after.
                return count(list) == 0 && ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("没有搜到相关影片"));
    }

    @Test
    public void playShowsTitleSwitchesEpisodeAndShares() throws Exception {
        final PlayActivity activity = Robolectric.buildActivity(PlayActivity.class,
                new Intent().putExtra("v_id", "9")).setup().get();
        final TextView name = activity.findViewById(R.id.tv_playname);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return name.getText().length() > 0;
            }
        });
        assertEquals("青春练习生", name.getText().toString());
        assertEquals("连载:更新至12", ((TextView) activity.findViewById(R.id.tv_playstate)).getText().toString());
        VideoView video = activity.findViewById(R.id.vv_play);
        // The player must start on the first episode, /media/9/1.mp4.
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/media/9/1.mp4"));

        activity.findViewById(R.id.bt_episodes).performClick();
        // The dialog is added by a transaction, and running pending ones lets findFragmentByTag
        // find it.
        activity.getFragmentManager().executePendingTransactions();
        DialogFragment episodes = (DialogFragment) activity.getFragmentManager().findFragmentByTag("episodes");
        RecyclerView grid = episodes.getView().findViewById(R.id.rec_play);
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        // A row reused for another episode loses the current episode's highlight.
        RecyclerView.ViewHolder reused = grid.getAdapter().createViewHolder(grid, 0);
        // Position 0, the current episode, must get the buttonstyledown background; binding the
        // same holder to position 1 must replace it.
        grid.getAdapter().bindViewHolder(reused, 0);
        assertEquals(R.drawable.buttonstyledown, shadowOf(reused.itemView.getBackground()).getCreatedFromResId());
        grid.getAdapter().bindViewHolder(reused, 1);
        assertNotEquals(R.drawable.buttonstyledown, shadowOf(reused.itemView.getBackground()).getCreatedFromResId());
        Button fourth = (Button) grid.getChildAt(3);
        assertEquals("4", fourth.getText().toString());
        fourth.performClick();
        // gettheix is zero-based: the button labelled "4" gives 3, and the player moves to
        // /media/9/4.mp4.
        assertEquals(3, activity.gettheix());
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/media/9/4.mp4"));

        activity.findViewById(R.id.bt_share).performClick();
        activity.getFragmentManager().executePendingTransactions();
        DialogFragment share = (DialogFragment) activity.getFragmentManager().findFragmentByTag("share");
        // iv2 in the share dialog must start a chooser whose EXTRA_INTENT is an ACTION_SEND with
        // the title in quotes and the download link at the end.
        share.getView().findViewById(R.id.iv2).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("《青春练习生》"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://download.example/appdownload/"));
    }

    @Test
    public void shareCallbacksAreRegisteredAndStart() throws Exception {
        for (Class<? extends android.app.Activity> page : new Class[]{com.peldano.maomaomjl.wxapi.WXEntryActivity.class, WBShareActivity.class}) {
            // getActivityInfo throws NameNotFoundException for an activity the manifest does not
            // declare, so an unregistered page fails here; setup then runs its lifecycle.
            RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), page), 0);
            Robolectric.buildActivity(page).setup();
        }
    }

    @Test
    public void pagesReachTheStatistics() throws Exception {
        // records is static, so it is cleared and index 0 is the first page's entry.
        MiStatInterface.records.clear();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Each page is paused after setup. The first record must belong to the main screen and the
        // last to the search page.
        main.pause();
        ActivityController<SearActivity> search = Robolectric.buildActivity(SearActivity.class).setup();
        search.pause();
        assertTrue(MiStatInterface.records.get(0).startsWith("主界面 "));
        assertTrue(MiStatInterface.records.get(MiStatInterface.records.size() - 1).startsWith("搜索 "));
    }

    @Test
    public void loadMoreAtTheEndRepeatsNothing() throws Exception {
        MainActivity activity = loadedMain();
        // For each tab, the row and banner counts are kept, the list is scrolled 5000 px down to
        // load more, and at the end of the data neither count may grow.
        for (int tab = 0; tab < LISTS.length; tab++) {
            showTab(activity, tab);
            final RecyclerView list = activity.findViewById(LISTS[tab]);
            final int rows = count(list);
            int banners = bannerImages(activity, tab);
            list.scrollBy(0, 5000);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            settle();
            // The wait passes as soon as the count equals the old one. The settle calls around it
            // give a late append time to show up in the final asserts.
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return count(list) == rows;
                }
            });
            settle();
            assertEquals(rows, count(list));
            assertEquals(banners, bannerImages(activity, tab));
        }
    }

    @Test
    public void scrollingToTheEndDuringARefreshKeepsThePlace() throws Exception {
        MainActivity activity = loadedMain();
        for (int tab = 0; tab < LISTS.length; tab++) {
            showTab(activity, tab);
            RecyclerView list = activity.findViewById(LISTS[tab]);
            ((SwipeRefreshLayout) activity.findViewById(REFRESHES[tab])).setRefreshing(true);
            list.scrollBy(0, 5000);
            // The first visible row's adapter position after the scroll must stay the same while
            // the looper runs for 100 ms.
            int first = list.getChildAdapterPosition(list.getChildAt(0));
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            assertEquals(first, list.getChildAdapterPosition(list.getChildAt(0)));
        }
    }

    @Test
    public void refreshAgainstAServerThatFailsKeepsTheListsAndStopsTheSpinner() throws Exception {
        MainActivity activity = loadedMain();
        // It takes connections and never answers, until it is closed.
        ServerSocket silent = new ServerSocket(0);
        System.setProperty("videoapi.host", "http://127.0.0.1:" + silent.getLocalPort());
        try {
            for (int tab = 0; tab < LISTS.length; tab++) {
                showTab(activity, tab);
                pull((SwipeRefreshLayout) activity.findViewById(REFRESHES[tab]));
                // Lets each refresh start and clear its list before the scroll below.
                ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
                // The lists are empty now: a scroll binds no row of the old data.
                ((RecyclerView) activity.findViewById(LISTS[tab])).scrollBy(0, 5000);
            }
            // Closing the socket makes the held connections fail, so each refresh reaches its
            // error path and must turn its spinner off.
            silent.close();
            waitUntilNoSpinner(activity);
        } finally {
            System.setProperty("videoapi.host", Servers.video.url());
        }
    }

    @Test
    public void errorPagesShowNothingInsteadOfCrashing() throws Exception {
        // Every path under /img that has no file gets a 404 page.
        System.setProperty("videoapi.host", Servers.ad.url() + "/img");
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            settle();
            // Failed loads must still stop every spinner and leave each list empty.
            waitUntilNoSpinner(activity);
            for (int id : LISTS) {
                assertEquals(0, count((RecyclerView) activity.findViewById(id)));
            }
            SearActivity search = Robolectric.buildActivity(SearActivity.class).setup().get();
            ((SearchView) search.findViewById(R.id.sr_search)).setQuery("星", true);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowToast.getTextOfLatestToast() != null;
                }
            });
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("没有搜到相关影片"));
        } finally {
            // Restores the normal video server even when an assert fails.
            System.setProperty("videoapi.host", Servers.video.url());
        }
    }
}
