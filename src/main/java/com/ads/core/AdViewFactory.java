/*
 * Static factories for the SDK's ad view types. Each factory logs a debug line and returns a new
 * view built with the given context. The class keeps no state and caches nothing, so every call
 * yields a separate view that the caller owns and must attach itself.
 */
package com.ads.core;

import android.content.Context;

import com.dorrodor.util.LogUtils;
import com.dorrodor.view.ChaPingGuangGaoLinearLayoutView;
import com.dorrodor.view.FloatGuangGaoLinearLayoutView;
import com.dorrodor.view.HengFuGuangGaoLinearLayoutView;
import com.dorrodor.view.KaipingAdLinearLayoutView;
import com.dorrodor.view.LeftImgLinearLayoutView;
import com.dorrodor.view.LeftTextLinearLayoutView;
import com.dorrodor.view.PictrueTextADLinearLayoutView;
import com.dorrodor.view.TopImgLinearLayoutView;
import com.dorrodor.view.TopTextLinearLayoutView;

 public class AdViewFactory {
    /**
     * Returns a new banner-style view; nothing ties successive calls together.
     */
    public static HengFuGuangGaoLinearLayoutView createHengFuView(Context context) {
        LogUtils.getNewInstance(AdViewFactory.class).debug("begin CreateHengFuView");
        return new HengFuGuangGaoLinearLayoutView(context);
    }

    public static FloatGuangGaoLinearLayoutView createFloatView(Context context) {
        LogUtils.getNewInstance(AdViewFactory.class).debug("begin CreateHengFuView");
        return new FloatGuangGaoLinearLayoutView(context);
    }

    /**
     * Like the other factories, this builds the view only; no ad data is bound here.
     */
    public static ChaPingGuangGaoLinearLayoutView createChaPingView(Context context) {


        LogUtils.getNewInstance(AdViewFactory.class).debug("begin CreateChaPinView");
        return new ChaPingGuangGaoLinearLayoutView(context);
    }

    public static TopImgLinearLayoutView createTopImgView(Context context) {

        LogUtils.getNewInstance(AdViewFactory.class).debug("begin CreateTopTuView");
        return new TopImgLinearLayoutView(context);
    }

    public static TopTextLinearLayoutView createTopTextView(Context context) {

        LogUtils.getNewInstance(AdViewFactory.class).debug("begin CreateTopTextView");
        return new TopTextLinearLayoutView(context);
    }

    public static LeftImgLinearLayoutView createLeftImgView(Context context) {

        LogUtils.getNewInstance(AdViewFactory.class).debug("begin CreateLeftTuView");
        return new LeftImgLinearLayoutView(context);
    }

    public static LeftTextLinearLayoutView createLeftTextView(Context context) {

        LogUtils.getNewInstance(AdViewFactory.class).debug("begin CreateLeftTextView");
        return new LeftTextLinearLayoutView(context);
    }

    public static PictrueTextADLinearLayoutView createPictureTextView(Context context) {

        LogUtils.getNewInstance(AdViewFactory.class).debug("begin CreateTuWenView");
        return new PictrueTextADLinearLayoutView(context);
    }

    /**
     * Builds the view only; loading or showing ad content is left to the caller.
     */
    public static KaipingAdLinearLayoutView createKaipingView(Context context) {

        LogUtils.getNewInstance(AdViewFactory.class).debug("begin createKaipingView");
        return new KaipingAdLinearLayoutView(context);
    }
}
