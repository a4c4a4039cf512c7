/*
 * A Runnable that passes the held pager to the static MyLoadingPager.showLoadingState, so that
 * call can be posted to another thread.
 */
package com.ads.core;

import com.dorrodor.view.MyLoadingPager;

public final class MyLoadingPagerRunnable implements Runnable {

    private MyLoadingPager loadingPager;

    public MyLoadingPagerRunnable(MyLoadingPager loadingPager) {
        this.loadingPager = loadingPager;
    }

    @Override
    public final void run() {
        MyLoadingPager.showLoadingState(loadingPager);
    }
}
