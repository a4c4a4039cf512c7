/*
 * Shared per-slot state. AdLoadCallback writes the ad type, bean and binder here,
 * ControlBindListener stores a binder from the one-time load, and errorHandled limits that load to
 * a single start.
 */
package com.ads.core;

import com.dorrodor.bean.ADBean;
import com.dorrodor.util.LogUtils;

/**
 * 与某一类型的广告相关的实体类
 */

public final class TypeControl {
    public ADBean adBean;
    public AdViewBinder binder;
    public boolean errorHandled = false;
    public String type;

    public interface TypeControlListener {
        void onAdLoaded(AdViewBinder viewBinder, ADBean adBean);

        void onAdError(Exception e, String message);
    }

    public TypeControl(String type) {
        LogUtils.getNewInstance(this).debug("开始创建TypeControl" + type);
        this.type = type;
    }
}
