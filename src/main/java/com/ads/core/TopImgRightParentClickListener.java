package com.ads.core;

import android.view.View;

import com.dorrodor.bean.ClickAdParamsBean;
import com.dorrodor.init.SdkInit;
import com.dorrodor.manager.DoInNumActivityManager;
import com.dorrodor.newthree.TopImgBean;
import com.dorrodor.util.ViewUtils;

/**
 * Click on the right item's parent in a two-item ad bound by onImagesLoaded. url, planid and apkurl
 * come from data1, showtype from data.typeid. A failed read still sends the click with null
 * parameters.
 */
final class TopImgRightParentClickListener implements View.OnClickListener{

    private TopImgBinder binder;
    private TopImgBean bean;
    TopImgRightParentClickListener(TopImgBinder binder, TopImgBean bean){
         this.binder = binder;
        this.bean = bean;
    }

    @Override
    public final void onClick(View view){
        ViewUtils.isAdVisible(binder.container, SdkInit.getContext(), new TopImgRightParentClickCallback());
        ClickAdParamsBean clickBean = new ClickAdParamsBean();
        try {
            clickBean.setStatus(bean.status + "");
            clickBean.setWebUrl(bean.data1.url);
            clickBean.setAdid(bean.data1.planid);
            clickBean.setShowtype(bean.data.typeid);
            clickBean.setApkurl(bean.data1.apkurl);
            DoInNumActivityManager.getnuma().guanggaoClick(binder.context, clickBean, binder.errorListener);
        }catch(Exception e){
            DoInNumActivityManager.getnuma().guanggaoClick(binder.context, null, binder.errorListener);
        }
    }
}
