/*
 * Handles a tap on a splash ad held by a KaipingAdAdapter. It first notifies the adapter's splash
 * listener, if set. It then checks visibility of the adapter's container through
 * ViewUtils.isAdVisible with a SplashClickCallback. Finally it forwards the click to
 * DoInNumActivityManager with parameters from the KaipingAdBeanNew given at construction.
 */
package com.ads.core;

import android.view.View;

import com.dorrodor.bean.ClickAdParamsBean;
import com.dorrodor.init.SdkInit;
import com.dorrodor.manager.DoInNumActivityManager;
import com.dorrodor.newthree.KaipingAdBeanNew;
import com.dorrodor.util.ViewUtils;

final class SplashClickListener implements View.OnClickListener {
    private KaipingAdAdapter adHolder;

    private KaipingAdBeanNew bean;

    SplashClickListener(KaipingAdAdapter adHolder, KaipingAdBeanNew bean) {
        this.adHolder = adHolder;
        this.bean = bean;
    }

    @Override
    public final void onClick(View v) {
        if(adHolder.splashListener != null) {
            adHolder.splashListener.onAdClick();
        }
        //点击
        ViewUtils.isAdVisible(adHolder.container, SdkInit.getContext(), new SplashClickCallback());

        ClickAdParamsBean click = new ClickAdParamsBean();
        // A failure while reading bean fields, such as null data, still forwards the click, but
        // with null parameters.
        try {
            click.setStatus(bean.status + "");
            click.setWebUrl(bean.data.url);
            click.setAdid(bean.data.planid);
            click.setShowtype(bean.data.typeid);
            click.setApkurl(bean.data.apkurl);
            DoInNumActivityManager.getnuma().guanggaoClick(adHolder.context, click, adHolder.errorListener);
        } catch (Exception e) {
            DoInNumActivityManager.getnuma().guanggaoClick(adHolder.context, null, adHolder.errorListener);
        }
    }
}
