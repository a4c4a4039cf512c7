/*
 * Handles a tap on an ad shown through an AdShowRunnable. It first tells the owner's splash
 * listener, if one is set. It then checks visibility through ViewUtils.isAdVisible with a
 * BannerClickCallback, and finally forwards the click to DoInNumActivityManager with parameters
 * read from the runnable's adBean.
 */
package com.ads.core;

import android.view.View;

import com.dorrodor.bean.ClickAdParamsBean;
import com.dorrodor.init.SdkInit;
import com.dorrodor.manager.DoInNumActivityManager;
import com.dorrodor.util.ViewUtils;

final class AdClickListener implements View.OnClickListener {
    private AdShowRunnable adHolder;

    AdClickListener(AdShowRunnable adHolder) {
        this.adHolder = adHolder;
    }

    @Override
    public final void onClick(View v) {
        if(adHolder.owner.splashListener != null) {
            adHolder.owner.splashListener.onAdClick();
        }
        //点击
        ViewUtils.isAdVisible(adHolder.owner.container, SdkInit.getContext(), new BannerClickCallback());

        ClickAdParamsBean click = new ClickAdParamsBean();
        // If reading any adBean field throws, for example when data is null, the catch still
        // forwards the click, but with null parameters.
        try {
            click.setStatus(adHolder.adBean.status + "");
            click.setWebUrl(adHolder.adBean.data.url);
            click.setAdid(adHolder.adBean.data.planid);
            click.setShowtype(adHolder.adBean.data.typeid);
            click.setApkurl(adHolder.adBean.data.apkurl);
            DoInNumActivityManager.getnuma().guanggaoClick(adHolder.owner.context, click, adHolder.owner.errorListener);
        } catch (Exception e) {
            DoInNumActivityManager.getnuma().guanggaoClick(adHolder.owner.context, null, adHolder.owner.errorListener);
        }
    }
}
