/*
 * Reports a click on a left-image ad. It fills a ClickAdParamsBean from the bean's data and passes
 * it to DoInNumActivityManager's guanggaoClick, together with the host's context and error
 * listener. If reading the bean's data throws, the same call is made with null params, so a click
 * is reported either way.
 */
package com.ads.core;

import android.view.View;

import com.dorrodor.bean.ClickAdParamsBean;
import com.dorrodor.init.SdkInit;
import com.dorrodor.manager.DoInNumActivityManager;
import com.dorrodor.newthree.LeftImgBean;
import com.dorrodor.util.ViewUtils;

final class LeftImgClickListener implements View.OnClickListener {

    private LeftImgBean bean;
    private LeftImgBinder host;


    LeftImgClickListener (LeftImgBinder host, LeftImgBean bean) {
        this.host = host;
        this.bean = bean;
    }

    @Override
    public final void onClick(View v) {
        // The host container's visibility decides the reported status: a visible container reports
        // the bean's own status, and a hidden one reports "0".
        boolean visible = ViewUtils.isAdVisible(host.container, SdkInit.getContext(), new ListClickCallback());
        ClickAdParamsBean clickAdParams = new ClickAdParamsBean();
        if (visible) {
            clickAdParams
                    .setStatus("" + bean.status);
        }
        else{
            clickAdParams
                    .setStatus("0");
        }
        try {
            // Any exception from here on, such as a null bean.data, drops every field and falls
            // through to the null-params report below.
            clickAdParams
                    .setWebUrl(bean.data.url);
            clickAdParams
                    .setAdid(bean.data.planid);
            clickAdParams.setShowtype(bean.data.typeid);
            clickAdParams.setApkurl(bean.data.apkurl);
            DoInNumActivityManager.getnuma().guanggaoClick(host.context,
                    clickAdParams, host.errorListener);
        } catch (Exception e) {
            DoInNumActivityManager.getnuma().guanggaoClick(host.context,
                    null, host.errorListener);
        }
    }
}
