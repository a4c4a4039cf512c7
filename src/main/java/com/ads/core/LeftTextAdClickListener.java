/*
 * Forwards a tap on a LeftText ad to DoInNumActivityManager. It first checks visibility through
 * ViewUtils.isAdVisible on the owner's container with a LeftTextAdClickCallback. It then builds
 * click parameters from the bean's status, url, planid, typeid and apkurl, and passes the owner's
 * context and errorListener along.
 */
package com.ads.core;

import android.view.View;

import com.dorrodor.bean.ClickAdParamsBean;
import com.dorrodor.init.SdkInit;
import com.dorrodor.manager.DoInNumActivityManager;
import com.dorrodor.newthree.LeftTextBean;
import com.dorrodor.util.ViewUtils;

/**
 * Click handler that onImagesLoaded attaches while the binder is visible. Unlike the splash listeners,
 * it calls no host onAdClick.
 */
final class LeftTextAdClickListener implements View.OnClickListener {
    private LeftTextBinder owner;
    private LeftTextBean bean;

    LeftTextAdClickListener(LeftTextBinder owner, LeftTextBean leftTextBean) {
        this.owner = owner;
        bean = leftTextBean;
    }

    @Override
    public final void onClick(View v) {
        // 点击
        ViewUtils.isAdVisible(owner.container,
                SdkInit.getContext(), new LeftTextAdClickCallback());
        ClickAdParamsBean click = new ClickAdParamsBean();
        // A failure while reading bean fields, such as null data, still forwards the click, but
        // with null parameters.
        try {
            click.setStatus(bean.status + "");
            click.setWebUrl(bean.data.url);
            click.setAdid(bean.data.planid);
            click.setShowtype(bean.data.typeid);
            click.setApkurl(bean.data.apkurl);
            DoInNumActivityManager.getnuma().guanggaoClick(owner.context, click, owner.errorListener);
        } catch (Exception e) {
            DoInNumActivityManager.getnuma().guanggaoClick(owner.context, null, owner.errorListener);
        }
    }
}
