/*
 * Handles clicks on the right image's parent in a two-item ad bound by BindUiRunnable. After the
 * visibility check, it sends url, planid and apkurl from data1, but showtype from data.typeid.
 */
package com.ads.core;

import android.view.View;

import com.dorrodor.bean.ClickAdParamsBean;
import com.dorrodor.init.SdkInit;
import com.dorrodor.manager.DoInNumActivityManager;
import com.dorrodor.util.ViewUtils;

final class RightImageClickListener implements View.OnClickListener{

    private BindUiRunnable owner = null;
    RightImageClickListener(BindUiRunnable owner){
       this.owner = owner;
    }

    @Override
    public final void onClick(View view){
        ViewUtils.isAdVisible(owner.binder.container, SdkInit.getContext(), new RightImageClickCallback());
        ClickAdParamsBean clickBean = new ClickAdParamsBean();
        try {
            clickBean.setStatus(owner.bean.status + "");
            clickBean.setWebUrl(owner.bean.data1.url);
            clickBean.setAdid(owner.bean.data1.planid);
            clickBean.setShowtype(owner.bean.data.typeid);
            clickBean.setApkurl(owner.bean.data1.apkurl);
            DoInNumActivityManager.getnuma().guanggaoClick(owner.binder.context, clickBean, owner.binder.errorListener);
        }catch(Exception e){
            // A failed read, for example a null data1, still sends the click, with null
            // parameters.
            DoInNumActivityManager.getnuma().guanggaoClick(owner.binder.context, null, owner.binder.errorListener);
        }
    }
}
