package com.ads.core;

import com.dorrodor.bean.ADBean;

/**
 * 广告加载完成的监听器
 */

public final class ControlBindListenerCopy implements TypeControl.TypeControlListener {

    private TypeControl control;

    public ControlBindListenerCopy(TypeControl control) {
        this.control = control;
    }

    @Override
    public void onAdLoaded(AdViewBinder viewBinder, ADBean adBean) {
        viewBinder.bindError(adBean);
        if (control.binder == null) {
            control.binder = viewBinder;
        }
    }

    @Override
    public void onAdError(Exception e, String message) {
        FileLogger.errorWithThrowable("controlError", "%s%s", e, "出现错误", message);
    }
}
