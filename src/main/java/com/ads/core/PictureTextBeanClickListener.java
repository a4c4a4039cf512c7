/*
 * Click handler for a picture-text ad bound from network-loaded images. It copies the bean's url,
 * planid, typeid, status and apkurl into a ClickAdParamsBean and reports it through guanggaoClick
 * with the binder's context and error listener.
 */
package com.ads.core;

import android.view.View;

import com.dorrodor.bean.ClickAdParamsBean;
import com.dorrodor.manager.DoInNumActivityManager;
import com.dorrodor.newthree.PingxiaoTuwenBean;

final class PictureTextBeanClickListener implements View.OnClickListener {

    private PictureTextBinderAdapter binder;
    private PingxiaoTuwenBean bean;

    PictureTextBeanClickListener(PictureTextBinderAdapter binder, PingxiaoTuwenBean bean) {
        this.binder = binder;
        this.bean = bean;
    }

    @Override
    public final void onClick(View v) {
        try {
            ClickAdParamsBean clickAdParams = new ClickAdParamsBean();
            clickAdParams.setWebUrl(bean.data.url);
            clickAdParams.setAdid(bean.data.planid);
            clickAdParams.setShowtype(bean.data.typeid);
            clickAdParams.setStatus("" + bean.status);
            clickAdParams.setApkurl(bean.data.apkurl);

            DoInNumActivityManager.getnuma().guanggaoClick(binder.context, clickAdParams, binder.errorListener);
        } catch (Exception e) {
            // If any field read throws, the click is still reported, with null params.
            DoInNumActivityManager.getnuma().guanggaoClick(binder.context, null, binder.errorListener);
        }
    }
}
