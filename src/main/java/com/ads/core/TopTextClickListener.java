/*
 * Handles clicks on behalf of a TopTextUiUpdater owner, from which it reads both bean and binder.
 * It starts the visibility check with a TopTextClickCallback and sends the click through
 * DoInNumActivityManager, with every parameter taken from the bean's data.
 */
package com.ads.core;

import android.view.View;

import com.dorrodor.bean.ClickAdParamsBean;
import com.dorrodor.init.SdkInit;
import com.dorrodor.manager.DoInNumActivityManager;
import com.dorrodor.util.ViewUtils;

final class TopTextClickListener implements View.OnClickListener {

    private TopTextUiUpdater owner = null;
    TopTextClickListener(TopTextUiUpdater owner){
        this.owner = owner;
    }

    @Override
    public final void onClick(View view){
        // The visibility check starts before any field is read, so it runs even when the click
        // falls back below.
        ViewUtils.isAdVisible(owner.binder.container, SdkInit.getContext(), new TopTextClickCallback());
        ClickAdParamsBean clickBean = new ClickAdParamsBean();
        try {
            clickBean.setStatus(owner.bean.status+"");
            clickBean.setWebUrl(owner.bean.data.url);
            clickBean.setAdid(owner.bean.data.planid);
            clickBean.setShowtype(owner.bean.data.typeid);
            clickBean.setApkurl(owner.bean.data.apkurl);
            DoInNumActivityManager.getnuma().guanggaoClick(owner.binder.context, clickBean, owner.binder.errorListener);
        }catch(Exception e){
            // If any field read fails, the click is still sent with null parameters. This includes
            // a null data.
            DoInNumActivityManager.getnuma().guanggaoClick(owner.binder.context, null, owner.binder.errorListener);
        }
    }
}
