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

import java.util.HashMap;

 /**
  * Every method builds a new view for the given context on each call. Nothing is cached or reused,
  * so each caller owns the view it receives and must attach it to its own layout. Each method
  * writes a debug line before the view is constructed, so a failing constructor is preceded by
  * that line in the log.
  */
 public class AdViewFactory {
    static {
        new HashMap<>();
    }

    public static HengFuGuangGaoLinearLayoutView createHengFuView(Context context) {
        LogUtils.getNewInstance(AdViewFactory.class).dob("begin CreateHengFuView");
        HengFuGuangGaoLinearLayoutView view = new HengFuGuangGaoLinearLayoutView(context);
        return view;
    }

    public static FloatGuangGaoLinearLayoutView createFloatView(Context context) {
        LogUtils.getNewInstance(AdViewFactory.class).dob("begin CreateHengFuView");
        FloatGuangGaoLinearLayoutView view = new FloatGuangGaoLinearLayoutView(context);
        return view;
    }

    public static ChaPingGuangGaoLinearLayoutView createChaPingView(Context context) {


        LogUtils.getNewInstance(AdViewFactory.class).dob("begin CreateChaPinView");
        ChaPingGuangGaoLinearLayoutView view = new ChaPingGuangGaoLinearLayoutView(context);
        return view;
    }

    public static TopImgLinearLayoutView createTopImgView(Context context) {

        LogUtils.getNewInstance(AdViewFactory.class).dob("begin CreateTopTuView");
        TopImgLinearLayoutView topImgView = new TopImgLinearLayoutView(context);
        return topImgView;
    }

    public static TopTextLinearLayoutView createTopTextView(Context context) {

        LogUtils.getNewInstance(AdViewFactory.class).dob("begin CreateTopTextView");
        TopTextLinearLayoutView topTextView = new TopTextLinearLayoutView(context);
        return topTextView;
    }

    public static LeftImgLinearLayoutView createLeftImgView(Context context) {

        LogUtils.getNewInstance(AdViewFactory.class).dob("begin CreateLeftTuView");
        LeftImgLinearLayoutView leftTuView = new LeftImgLinearLayoutView(context);
        return leftTuView;
    }

    public static LeftTextLinearLayoutView createLeftTextView(Context context) {

        LogUtils.getNewInstance(AdViewFactory.class).dob("begin CreateLeftTextView");
        LeftTextLinearLayoutView leftTextView = new LeftTextLinearLayoutView(context);
        return leftTextView;
    }

    public static PictrueTextADLinearLayoutView createPictureTextView(Context context) {

        LogUtils.getNewInstance(AdViewFactory.class).dob("begin CreateTuWenView");
        PictrueTextADLinearLayoutView tuWenView = new PictrueTextADLinearLayoutView(context);
        return tuWenView;
    }

    public static KaipingAdLinearLayoutView createKaipingView(Context context) {

        LogUtils.getNewInstance(AdViewFactory.class).dob("begin createKaipingView");
        KaipingAdLinearLayoutView kaiping = new KaipingAdLinearLayoutView(context);
        return kaiping;
    }
}
