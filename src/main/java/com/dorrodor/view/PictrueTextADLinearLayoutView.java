package com.dorrodor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrodor.init.SdkInit;
import com.ads.core.AdUtils;
import com.ads.core.AdUtils2;
import com.ads.core.PictureTextAdClickListener;
import com.ads.core.PictureTextAdTouchListener;

/**
 * Description:图文广告视图,容器为纵向LinearLayout
 * 
 */
public class PictrueTextADLinearLayoutView extends LinearLayout {
    /**
     * The constructor first builds a head row, content text, center image and bottom row in code.
     * It then inflates "layout_pingxiao_tuwen" into the same view and points every field at the
     * inflated children. The built views stay in the hierarchy, but the setters reach only the
     * inflated ones.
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

        this.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout head = new RelativeLayout(context);

        headImage = new CircleImageView(context);
        // The RIGHT_OF rule below refers to this id, so headImage needs a non-zero id before
        // titleView's params are built. The id only has to be unique among the head
        // RelativeLayout's children.
        headImage.setId(8362393);
        RelativeLayout.LayoutParams flParameters = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);// 设置容器的参数类型
        flParameters.addRule(RelativeLayout.CENTER_VERTICAL);
        headImage.setLayoutParams(flParameters);
        headImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        titleView = new TextView(context);
        // Marquee needs a single line, and it scrolls only while the TextView is selected or
        // focused.
        titleView.setSingleLine(true);
        TextUtils.TruncateAt textutils = TextUtils.TruncateAt.MARQUEE;
        titleView.setEllipsize(textutils);
        // Stops after 10000 scrolls. -1 would repeat forever.
        titleView.setMarqueeRepeatLimit(10000);
        
        RelativeLayout.LayoutParams parameter = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        parameter.leftMargin = AdUtils.dpToPx(context, 10);
        parameter.addRule(RelativeLayout.CENTER_VERTICAL);
        // Keeps the title right of the avatar with a 10dp gap, centered vertically in the head
        // row.
        parameter.addRule(RelativeLayout.RIGHT_OF, headImage.getId());
        titleView.setLayoutParams(parameter);

        head.addView(headImage);
        head.addView(titleView);

        LinearLayout.LayoutParams parame = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        parame.gravity = Gravity.CENTER_VERTICAL;
        head.setLayoutParams(parame);
        addView(head);

        // 内容

        contentView = new TextView(context);
        LinearLayout.LayoutParams contentTextParam = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentTextParam.topMargin = AdUtils.dpToPx(context, 5);
        addView(contentView, contentTextParam);

        // 中部图片
        centerImage = new GifView(context);
        // FIT_XY stretches the image to the view box, ignoring aspect ratio. Width fills the
        // parent and height wraps the content.
        centerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bodyParams.topMargin = AdUtils.dpToPx(context, 5);
        addView(centerImage, bodyParams);

        // 底部左文右按钮
        RelativeLayout textViewContainer = new RelativeLayout(context);

        bottomLeftText = new TextView(context);
        bottomLeftText.setText("推广");
        RelativeLayout.LayoutParams b_layoutparame = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, which switches on verb rules that take no anchor.
        b_layoutparame.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        // These bottom-row margins and sizes take density from SdkInit.getContext(); the rows
        // above use the constructor context.
        b_layoutparame.leftMargin = AdUtils.dpToPx(SdkInit.getContext(), 5);
        bottomLeftText.setLayoutParams(b_layoutparame);

        rightButton = new Button(context);
        RelativeLayout.LayoutParams b_buttonparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        b_buttonparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        b_buttonparams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        b_buttonparams.rightMargin = AdUtils.dpToPx(SdkInit.getContext(), 5);
        b_buttonparams.width = AdUtils.dpToPx(SdkInit.getContext(), 80);
        b_buttonparams.height = AdUtils.dpToPx(SdkInit.getContext(), 30);
        rightButton.setLayoutParams(b_buttonparams);
        rightButton.setText("立即下载");
        // setTextSize(float) reads its value as sp. So if dpToPx scales by density, at density 2
        // this passes 8, giving 8sp, which is 16 px.
        rightButton.setTextSize(AdUtils.dpToPx(SdkInit.getContext(), 4));
        // setCornerRadii takes 8 values, an x/y pair per corner: top-left, top-right,
        // bottom-right, bottom-left. All are set to this 2dp value.
        int corner = AdUtils.dpToPx(SdkInit.getContext(), 2);
        int startColor = Color.parseColor("#88aa77");
        int endColor = Color.parseColor("#669966");
        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                        startColor, endColor });// 创建drawable
        gd.setShape(GradientDrawable.RECTANGLE);
        // GradientDrawable.RECTANGLE and LINEAR_GRADIENT are both 0, so this selects a linear
        // gradient running top to bottom.
        gd.setGradientType(GradientDrawable.RECTANGLE);
        gd.setCornerRadii(new float[] { corner, corner, corner, corner, corner,
                corner, corner, corner });
        Rect rect = new Rect(0, 0, AdUtils.dpToPx(SdkInit.getContext(), 24),
                AdUtils.dpToPx(SdkInit.getContext(), 8));
        // These bounds are overwritten, because a view background's bounds are reset to the view's
        // size when drawn.
        gd.setBounds(rect);
        rightButton.setBackgroundDrawable(gd);
        rightButton.setFocusable(false);

        // This listener applies only to the button built in code. A view keeps just one click
        // listener.
        rightButton.setOnClickListener(new PictureTextAdTouchListener(this));

        textViewContainer.addView(bottomLeftText);
        textViewContainer.addView(rightButton);
        LinearLayout.LayoutParams b_param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        b_param.topMargin = AdUtils.dpToPx(context, 5);
        textViewContainer.setLayoutParams(b_param);

        addView(textViewContainer);

        // Each id below must exist in the inflated layout with the cast type. A missing id gives
        // null here, and the matching setter then throws NullPointerException.
        int layoutResId = AdUtils
                .getResourceId("layout", "layout_pingxiao_tuwen");
        LayoutInflater.from(SdkInit.getContext()).inflate(layoutResId, this, true);
        int headImageResId = AdUtils.getResourceId("id", "iv_head");
        int headTextResId = AdUtils.getResourceId("id", "tv_head");
        int contentResId = AdUtils.getResourceId("id", "tv_content");
        int bodyImageResId = AdUtils.getResourceId("id", "gv_body");
        int bottomRightButtonResId = AdUtils.getResourceId("id", "bt_download");
        int bottomLeftTextResId = AdUtils.getResourceId("id", "tv_left");
        rightButton = (Button) findViewById(bottomRightButtonResId);
        contentView = (TextView) findViewById(contentResId);
        headImage = (ImageView) findViewById(headImageResId);
        titleView = (TextView) findViewById(headTextResId);
        centerImage = (GifView) findViewById(bodyImageResId);
        bottomLeftText = (TextView) findViewById(bottomLeftTextResId);

        // The inflated button gets PictureTextAdClickListener. The built button keeps
        // PictureTextAdTouchListener from above.
        rightButton.setOnClickListener(new PictureTextAdClickListener(this));

    }

    public void setHeadImageBitmap(Bitmap bmp) {
        headImage.setImageBitmap(bmp);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * isGif chooses between gifBytes and the bitmap. gifMovieViewBounds is passed to showImage
     * unchanged.
     */
    public void setCenterOneImageBitmap(Bitmap image, boolean isGif,
            byte[] gifBytes, Rect gifMovieViewBounds) {
        AdUtils2.showImage(centerImage, image, isGif, gifBytes, gifMovieViewBounds);
    }

    public void setBottomLeftText(String text) {
        bottomLeftText.setText(text);
    }

    public void setRightButtonText(String text) {
        rightButton.setText(text);
    }

    public void setConment(String text) {
        contentView.setText(text);
    }

  
    

    /**
     * Pure pass-through; measuring and layout behave as in LinearLayout.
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
