/*
 * Click visibility callback: logs each result under the ListTest tag, then calls
 * AdUtils.reportPackage; onComplete does nothing.
 */
package com.ads.core;

import com.dorrodor.util.LogUtils;

final class LeftImageClickCallback implements TextCallback{

    @Override
    public final void onResult(String result){
        LogUtils.getNewInstance("ListTest").debug("click:" + result);
        AdUtils.reportPackage();
    }

    @Override
    public final void onComplete(){

    }
}
