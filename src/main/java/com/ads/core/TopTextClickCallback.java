/*
 * Visibility callback for top-text clicks: logs the result under ListTest, then calls
 * AdUtils.reportPackage; onComplete does nothing.
 */
package com.ads.core;

import com.dorrodor.util.LogUtils;

final class TopTextClickCallback implements TextCallback{

    @Override
    public final void onResult(String result){
        LogUtils.getNewInstance("ListTest").debug("click:" + result);
        AdUtils.reportPackage();
    }

    @Override
    public final void onComplete(){

    }
}
