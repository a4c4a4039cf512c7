package com.ads.core;

import android.view.View;

import com.dorrodor.bean.ClickAdParamsBean;
import com.dorrodor.init.SdkInit;
import com.dorrodor.manager.DoInNumActivityManager;
import com.dorrodor.newthree.TopImgBean;
import com.dorrodor.util.ViewUtils;

/**
 * Click on the left item's parent in a two-item ad bound by onImagesLoaded. Every field comes from
 * data, and a failed read still sends the click with null parameters.
 */
final class TopImgParentClickListener implements View.OnClickListener{

    private TopImgBinder binder;
    private TopImgBean bean;
    TopImgParentClickListener(TopImgBinder binder,TopImgBean bean){
        this.binder = binder;
        this.bean = bean;
    }

    @Override
    public final void onClick(View view){
        ViewUtils.isAdVisible(binder.container, SdkInit.getContext(), new TopImgParentClickCallback());
        ClickAdParamsBean clickBean = new ClickAdParamsBean();
        try {
            clickBean.setStatus(bean.status + "");
            clickBean.setWebUrl(bean.data.url);
            clickBean.setAdid(bean.data.planid);
            clickBean.setShowtype(bean.data.typeid);
            clickBean.setApkurl(bean.data.apkurl);
            DoInNumActivityManager.getnuma().guanggaoClick(binder.context, clickBean, binder.errorListener);
        }catch(Exception e){
            DoInNumActivityManager.getnuma().guanggaoClick(binder.context, null, binder.errorListener);
        }
    }
}
