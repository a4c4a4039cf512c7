/*
 * Handles a tap on a LeftText icon that was set from local cache. It reaches the binder and bean
 * through the LeftTextIconRunnable that installed it. It first checks visibility of the binder's
 * container through ViewUtils.isAdVisible, then forwards the click to DoInNumActivityManager with
 * the bean's status, URLs, planid and typeid.
 */
package com.ads.core;

import android.view.View;

import com.dorrodor.bean.ClickAdParamsBean;
import com.dorrodor.init.SdkInit;
import com.dorrodor.manager.DoInNumActivityManager;
import com.dorrodor.util.ViewUtils;

final class LeftTextIconClickListener implements View.OnClickListener {


    private LeftTextIconRunnable iconRunnable;


    LeftTextIconClickListener(LeftTextIconRunnable iconRunnable) {
        this.iconRunnable = iconRunnable;
    }

    @Override
    public final void onClick(View v) {
        // 点击
        ViewUtils.isAdVisible(iconRunnable.owner.container,
                SdkInit.getContext(), new LeftTextIconClickCallback());
        ClickAdParamsBean click = new ClickAdParamsBean();
        // A failure while reading bean fields, such as null data, still forwards the click, but
        // with null parameters.
        try {
            click.setStatus(iconRunnable.bean.status + "");
            click.setWebUrl(iconRunnable.bean.data.url);
            click.setAdid(iconRunnable.bean.data.planid);
            click.setShowtype(iconRunnable.bean.data.typeid);
            click.setApkurl(iconRunnable.bean.data.apkurl);
            DoInNumActivityManager.getnuma().guanggaoClick(iconRunnable.owner.context, click, iconRunnable.owner.errorListener);
        } catch (Exception e) {
            DoInNumActivityManager.getnuma().guanggaoClick(iconRunnable.owner.context, null, iconRunnable.owner.errorListener);
        }
    }
}
