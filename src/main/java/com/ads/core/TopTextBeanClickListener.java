/*
 * Handles clicks on a TopTextBean ad held by a TopTextBinderAdapter. It starts the visibility
 * check with a TopTextBeanClickCallback, then sends the click through DoInNumActivityManager. It
 * uses status, url, planid, typeid and apkurl from the bean's data, with the owner's context and
 * errorListener.
 */
package com.ads.core;

import android.view.View;

import com.dorrodor.bean.ClickAdParamsBean;
import com.dorrodor.init.SdkInit;
import com.dorrodor.manager.DoInNumActivityManager;
import com.dorrodor.newthree.TopTextBean;
import com.dorrodor.util.ViewUtils;

final class TopTextBeanClickListener implements View.OnClickListener{

    private TopTextBinderAdapter owner;
    private TopTextBean topTextBean;
    TopTextBeanClickListener(TopTextBinderAdapter owner, TopTextBean topTextBean){
       this.owner = owner;
        this.topTextBean = topTextBean;

    }

    @Override
    public final void onClick(View view){
        ViewUtils.isAdVisible(owner.container, SdkInit.getContext(), new TopTextBeanClickCallback());
        ClickAdParamsBean clickBean = new ClickAdParamsBean();
        try {
            clickBean.setStatus(topTextBean.status+"");
            clickBean.setWebUrl(topTextBean.data.url);
            clickBean.setAdid(topTextBean.data.planid);
            clickBean.setShowtype(topTextBean.data.typeid);
            clickBean.setApkurl(topTextBean.data.apkurl);
            DoInNumActivityManager.getnuma().guanggaoClick(owner.context, clickBean, owner.errorListener);
        }catch(Exception e){
            // All field reads sit inside the try, so any failure falls back to a click with no
            // parameter bean.
            DoInNumActivityManager.getnuma().guanggaoClick(owner.context, null, owner.errorListener);
        }
    }
}
