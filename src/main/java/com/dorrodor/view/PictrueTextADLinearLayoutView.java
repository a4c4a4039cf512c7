/*
 * Builds a vertical picture-and-text ad. The constructor inflates "layout_pingxiao_tuwen" into
 * this LinearLayout, keeps six child views looked up through AdUtils by id name, and hooks the
 * download button to a PictureTextAdClickListener built around this view. The setters then write
 * text, set the head bitmap, or hand the center image data to AdUtils.showImage.
 */
package com.dorrodor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrodor.init.SdkInit;
import com.ads.core.AdUtils;
import com.ads.core.PictureTextAdClickListener;

/**
 * Description:图文广告视图,容器为纵向LinearLayout
 * 
 */
public class PictrueTextADLinearLayoutView extends LinearLayout {
    /**
     * Every field points at a child of the inflated "layout_pingxiao_tuwen".
     */
    private ImageView headImage;// 头像
    private TextView titleView;// 头标题
    private GifView centerImage;// 中间图片
    private TextView contentView;
    private TextView bottomLeftText;// 下边左文
    private Button rightButton;// 右边按钮

    public PictrueTextADLinearLayoutView(Context context) {
        this(context, null);
    }

    public PictrueTextADLinearLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    @SuppressLint("NewApi")
    public PictrueTextADLinearLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Orientation is set before inflating, so the inflated children are stacked top to bottom.
        this.setOrientation(LinearLayout.VERTICAL);

        int layoutResId = AdUtils
                .getResourceId("layout", "layout_pingxiao_tuwen");
        // The third argument true attaches the inflated children to this view, which lets
        // findViewById below resolve them. The inflater comes from SdkInit's context, not the
        // constructor's.
        LayoutInflater.from(SdkInit.getContext()).inflate(layoutResId, this, true);
        int headImageResId = AdUtils.getResourceId("id", "iv_head");
        int headTextResId = AdUtils.getResourceId("id", "tv_head");
        int contentResId = AdUtils.getResourceId("id", "tv_content");
        int bodyImageResId = AdUtils.getResourceId("id", "gv_body");
        int bottomRightButtonResId = AdUtils.getResourceId("id", "bt_download");
        int bottomLeftTextResId = AdUtils.getResourceId("id", "tv_left");
        rightButton = findViewById(bottomRightButtonResId);
        contentView = findViewById(contentResId);
        headImage = findViewById(headImageResId);
        titleView = findViewById(headTextResId);
        centerImage = findViewById(bodyImageResId);
        bottomLeftText = findViewById(bottomLeftTextResId);

        // The button passes its click on to the whole ad view.
        rightButton.setOnClickListener(new PictureTextAdClickListener(this));

    }

    /**
     * Sets the head bitmap directly, with no GIF path.
     */
    public void setHeadImageBitmap(Bitmap bmp) {
        headImage.setImageBitmap(bmp);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setCenterOneImageBitmap(Bitmap image, boolean isGif,
            byte[] gifBytes, Rect gifMovieViewBounds) {
        // The center image is a GifView; whether the bitmap or the GIF bytes are shown, and how
        // gifMovieViewBounds is used, is up to AdUtils.showImage.
        AdUtils.showImage(centerImage, image, isGif, gifBytes, gifMovieViewBounds);
    }

    public void setBottomLeftText(String text) {
        bottomLeftText.setText(text);
    }

    public void setRightButtonText(String text) {
        rightButton.setText(text);
    }

    /**
     * Fills the content text view, the child named "tv_content".
     */
    public void setConment(String text) {
        contentView.setText(text);
    }

  
    

    /**
     * Both overrides only call super, so measuring and layout are those of LinearLayout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

}
