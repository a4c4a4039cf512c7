/*
 * Bottom dialog offering three share targets for the video the hosting PlayActivity is showing.
 * onCreateView looks up the three target views and builds one web link whose title and description
 * carry the activity's video name. onActivityCreated runs after onCreateView and gives each target
 * a click listener that shares that link through a ShareAction for its platform. onStart pins the
 * window to the bottom at full width with a transparent background.
 */
package com.peldano.maomaomjl.fragment;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.peldano.maomaomjl.PlayActivity;
import com.peldano.maomaomjl.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class SharedialogFragment extends DialogFragment {

    private LinearLayout qq_share, wx_share, qzone_share, wb_share, pyq_share;
    private String v_name;
    private UMWeb web;

    @TargetApi(Build.VERSION_CODES.M)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_sharedialog, null);

        qq_share = view.findViewById(R.id.iv1);
        wx_share = view.findViewById(R.id.iv2);
        pyq_share = view.findViewById(R.id.iv5);
        // The cast requires the dialog to be shown from PlayActivity; the name is read once, so
        // all three targets share the same text.
        v_name = ((PlayActivity) getActivity()).getVname();




        // Built once and reused by every click; the launcher icon serves as the thumbnail.
        web = new UMWeb("http://download.example/appdownload/");
        web.setTitle("我正在电影小分队免费观看《" + v_name + "》，你还在四处寻找资源吗？");//标题
        web.setThumb(new UMImage(getActivity(), R.mipmap.ic_launcher));  //缩略图
        web.setDescription("我正在电影小分队免费观看《" + v_name + "》，你还在四处寻找资源吗？");

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
            // Each click builds a new ShareAction for the current activity; only the platform
            // constant differs among the three listeners.
            qq_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ)
                            .withMedia(web)
                            .share();
                }
            });
        wx_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .share();
            }
        });

        pyq_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)

                        .share();
            }
        });
    }

}
