/*
 * Click handler attached by PictureTextUiUpdater after a cache-path bind. It reads the ad fields
 * through the updater's bean and reports the click via guanggaoClick, using the context and error
 * listener of the updater's binder.
 */
package com.ads.core;

import android.view.View;

import com.dorrodor.bean.ClickAdParamsBean;
import com.dorrodor.manager.DoInNumActivityManager;

final class PictureTextClickListener implements View.OnClickListener {

    private PictureTextUiUpdater updater;

    PictureTextClickListener(PictureTextUiUpdater updater) {
        this.updater = updater;
    }

    @Override
    public final void onClick(View v) {
        try{
            ClickAdParamsBean clickAdParamsBean = new ClickAdParamsBean();
            clickAdParamsBean
                    .setWebUrl(updater.bean.data.url);
            clickAdParamsBean
                    .setAdid(updater.bean.data.planid);
            clickAdParamsBean
                    .setShowtype(updater.bean.data.typeid);
            clickAdParamsBean
                    .setStatus("" + updater.bean.status);
            clickAdParamsBean.setApkurl(updater.bean.data.apkurl);

            DoInNumActivityManager.getnuma()
                    .guanggaoClick(updater.binder.context, clickAdParamsBean,
                            updater.binder.errorListener);
        }
        catch (Exception e){
            // A throw while reading any bean field still reports the click, with null params in
            // place of the partly filled bean.
            DoInNumActivityManager.getnuma()
                    .guanggaoClick(updater.binder.context, null,
                            updater.binder.errorListener);
        }
    }
}
