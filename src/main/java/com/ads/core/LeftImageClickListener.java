/*
 * Handles clicks on a one-item ad bound by BindUiRunnable. It starts the visibility check with a
 * LeftImageClickCallback, then sends the click through DoInNumActivityManager with status, url,
 * planid, typeid and apkurl taken from the owner's bean.data.
 */
package com.ads.core;

import android.view.View;

import com.dorrodor.bean.ClickAdParamsBean;
import com.dorrodor.init.SdkInit;
import com.dorrodor.manager.DoInNumActivityManager;
import com.dorrodor.util.ViewUtils;

final class LeftImageClickListener implements View.OnClickListener{

    private BindUiRunnable owner = null;
    LeftImageClickListener(BindUiRunnable owner){
       this.owner = owner;
    }

    @Override
    public final void onClick(View view){
        ViewUtils.isAdVisible(owner.binder.container, SdkInit.getContext(), new LeftImageClickCallback());
        ClickAdParamsBean clickBean = new ClickAdParamsBean();
        try {
            clickBean.setStatus(owner.bean.status + "");
            clickBean.setWebUrl(owner.bean.data.url);
            clickBean.setAdid(owner.bean.data.planid);

            clickBean.setShowtype(owner.bean.data.typeid);
            clickBean.setApkurl(owner.bean.data.apkurl);
            DoInNumActivityManager.getnuma().guanggaoClick(owner.binder.context, clickBean, owner.binder.errorListener);
        }catch(Exception e){
            // Any failed field read, such as a null data, still sends the click, but with null
            // parameters.
            DoInNumActivityManager.getnuma().guanggaoClick(owner.binder.context, null, owner.binder.errorListener);
        }
    }
}
