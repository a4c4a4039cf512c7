/*
 * Binds a picture-text ad (headline, description, one center image and one head image) into a view
 * and reports its display. There are two fill paths. In the first, bindViewData fetches both
 * images over the network; each PictureTextImageCallback stores its result in imageCache under "0"
 * or "1" and bumps loadedImageCount, and onImagesLoaded then fills the view. In the second,
 * onAdReady reads both images from the disk cache and posts a PictureTextUiUpdater to the UI
 * handler. onAdShown sends a stats request built from the ad's c2_url query.
 */
package com.ads.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Movie;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.dorrodor.bean.ADBean;
import com.dorrodor.bean.BitmapKeyBean;
import com.dorrodor.bean.UploadInfo;
import com.dorrodor.bean.YzmgImageBean;
import com.dorrodor.bean.YzmgPageBean;
import com.dorrodor.init.SdkInit;
import com.dorrodor.newthree.PingxiaoTuwenBean;
import com.dorrodor.util.LogUtils;
import com.dorrodor.view.PictrueTextADLinearLayoutView;

import java.util.Map;

public final class PictureTextBinderAdapter extends AdViewBinder<View, ADBean, ViewGroup> {
    public PictureTextBinderAdapter() { }

    public PictureTextBinderAdapter(ViewGroup container, Context context, RequestConfig config) {
        super(container, context, config);
    }

    @Override
    protected final View createView() {
        view = AdViewFactory.createPictureTextView(context);
        return view;
    }

    /**
     * Two, matching the two requests made in bindViewData and the two imageCache keys "0" and "1".
     */
    @Override
    public final int countImages(ADBean bean) {
        return 2;
    }

    @Override
    protected final void bindViewData(View view, ADBean bean) {
        PictrueTextADLinearLayoutView pictrueTextView = (PictrueTextADLinearLayoutView) view;
        PingxiaoTuwenBean pingxiaoTuwenBean = (PingxiaoTuwenBean) bean;

        // Key "0" takes imageurl1 and later fills the center image; key "1" takes imageurl and
        // fills the head image.
        AdUtils.requestAd(pingxiaoTuwenBean.data.imageurl1,
                new PictureTextImageCallback(this, pictrueTextView, "0"));

        AdUtils.requestAd(pingxiaoTuwenBean.data.imageurl,
                new PictureTextImageCallback(this, pictrueTextView, "1"));
    }

    @Override
    public final void onImagesLoaded(View view, ADBean bean) {
        PictrueTextADLinearLayoutView pictrueTextView = (PictrueTextADLinearLayoutView) view;
        PingxiaoTuwenBean pingxiaoTuwenBean = (PingxiaoTuwenBean) bean;

        try {
            pictrueTextView.setTitle(pingxiaoTuwenBean.data.headline);
            pictrueTextView.setConment(pingxiaoTuwenBean.data.description);

            // If either request has not stored its entry, get returns null and the field access
            // throws. The empty catch then leaves the view with only what was set before the
            // throw.
            ImageEntry imageForCenter = imageCache.get("0");
            ImageEntry imageForHeader = imageCache.get("1");
            pictrueTextView.setCenterOneImageBitmap(imageForCenter.bitmap, imageForCenter.isGif,
                    imageForCenter.data, imageForCenter.bounds);
            pictrueTextView.setHeadImageBitmap(AdUtils.identity(imageForHeader.bitmap));

            // The click listener is attached only when the binder's visible flag is set.
            if (visible) {
                pictrueTextView.setOnClickListener(new PictureTextBeanClickListener(this, pingxiaoTuwenBean));
            }
        } catch (Exception e) { }
    }

    /**
     * Cache path: looks up the page id for the bean's activity, fragment name and index, and
     * resolves disk paths for image types "0" and "1". It then reads and decodes their bytes from
     * cacheManager here, and posts the view changes to the UI handler.
     */
    @Override
    protected final void onAdReady(View view, ADBean bean) {
        PictrueTextADLinearLayoutView pictrueTextView = (PictrueTextADLinearLayoutView) view;
        PingxiaoTuwenBean pingxiaoTuwenBean = (PingxiaoTuwenBean) bean;

        final YzmgPageBean pageBean =
                new YzmgPageBean(pingxiaoTuwenBean.getAcName(), pingxiaoTuwenBean.getFragmentName(), pingxiaoTuwenBean.getFragmentIndex());
        long pageId = cacheManager.pageStore.queryPageId(pageBean);

        final YzmgImageBean imageBean = new YzmgImageBean();
        imageBean.setPage_id(pageId);
        imageBean.setIdIndex(pingxiaoTuwenBean.getAdIndex());
        imageBean.setAdType(pingxiaoTuwenBean.getType());
        imageBean.setImageType("0");
        imageBean.setOnlySimple(pingxiaoTuwenBean.getOnlySymple());
        String locationForCenter = cacheManager.fileStore
                .queryDiskCachePath(imageBean);

        LogUtils
                .getNewInstance(this).debug("locationForCenter:" + locationForCenter);

        // The same imageBean is reused, so the second path differs from the first only in image
        // type.
        imageBean.setImageType("1");
        String locationForHead = cacheManager.fileStore
                .queryDiskCachePath(imageBean);

        LogUtils
                .getNewInstance(this).debug("locationForHead:" + locationForHead);
        BitmapKeyBean key = new BitmapKeyBean();
        key.setGif(false);
        key.setAdType(pingxiaoTuwenBean.getType());
        key.setLocation(locationForCenter);
        key.setImageType("0");
        key.setIndex(pingxiaoTuwenBean.getAdIndex());
        key.setPage_Id(String.valueOf(pageId));
        key.setOnlySimple(pingxiaoTuwenBean.getOnlySymple());
        byte[] bytesCenter = cacheManager
                .getCachedBytes(key);

        // A non-null Movie marks the bytes as a GIF. A GIF keeps a null bitmap, only its bounds
        // are computed, and the raw bytes go to the view. bytesCenter must be non-null, since its
        // length is read here.
        boolean isGifForCenter = Movie.decodeByteArray(bytesCenter, 0, bytesCenter.length) != null;
        Bitmap bitmapForCenter = null;
        Rect rectForCenter = null;
        if (!isGifForCenter)
            bitmapForCenter = AdUtils.decodeBitmap(bytesCenter);
        else
            rectForCenter = AdUtils.getBitmapSize(bytesCenter);

        // The key keeps page id, index, ad type and onlySimple from the center lookup; only
        // location and image type change.
        key.setLocation(locationForHead);
        key.setImageType("1");
        byte[] bytesHead = cacheManager
                .getCachedBytes(key);

        boolean isGifForHead = Movie.decodeByteArray(bytesHead, 0, bytesHead.length) != null;
        Bitmap bitmapForHead = null;
        if (!isGifForHead)
            bitmapForHead = AdUtils.decodeBitmap(bytesHead);
        else
            AdUtils.getBitmapSize(bytesHead);
        Bitmap headBitmap = AdUtils.identity(bitmapForHead);

        // The view is changed inside the posted runnable rather than here, so the update runs on
        // the UI handler's thread.
        SdkInit.getUiHandle().post(new PictureTextUiUpdater(this, pictrueTextView,
                bitmapForCenter, isGifForCenter, bytesCenter, rectForCenter,
                headBitmap,
                pingxiaoTuwenBean));
    }

    @Override
    protected final void onContainerReady(ViewGroup container, ADBean bean) {
        addAdView(view, container);
    }

    @Override
    public final void onAdShown(View view, ADBean bean) {
        PictrueTextADLinearLayoutView pictrueTextView = (PictrueTextADLinearLayoutView) view;
        PingxiaoTuwenBean pingxiaoTuwenBean = (PingxiaoTuwenBean) bean;

        AdRequester adRequester = new AdRequester((ADBean) null);
        UploadInfo uploadInfo = UploadInfo.getInstance();
        // c2_url->sZoneid,plantype,uid
        Map<String, String> c2_params = AdUtils.parseQuery(pingxiaoTuwenBean.data.c2_url);
        String sZoneid = c2_params.get("zoneid");
        String sPlantype = c2_params.get("plantype");
        String sUid = c2_params.get("uid");
        String sAdtplid = c2_params.get("adtplid");

        // Example: a c2_url query of zoneid=5&plantype=cpc&uid=9 with no adtplid ends this string
        // with &zoneid=5&plantype=cpc&uid=9&adtplid=null, because a missing key gives null and
        // concatenation writes it as "null".
        String destPath = "?adsid=" + pingxiaoTuwenBean.data.adsid + "&appkey=" + uploadInfo.key + "&packName="
                + uploadInfo.packName + "&zoneid=" + sZoneid + "&plantype=" + sPlantype
                + "&uid=" + sUid + "&adtplid=" + sAdtplid;
        // The request goes to ApiUrls.statsUrl with this query and is sent whatever the bean's
        // status.
        adRequester.loadFromCache(ApiUrls.statsUrl, destPath);
        // Success is reported only when the binder has no container.
        if (errorListener != null && container == null){
            errorListener.onSuccess(pictrueTextView);
        }
    }

    /**
     * Network-image callback. It stores each loaded image in the binder's imageCache under its
     * key, with a nanoTime stamp, and passes the incremented loadedImageCount to onImageLoaded. A
     * key other than "0" or "1" stores and counts nothing.
     */
    static final class PictureTextImageCallback extends LoggingCallback {
        private PictureTextBinderAdapter binder;
        private PictrueTextADLinearLayoutView imageView;
        private String imageKey;

        public PictureTextImageCallback(PictureTextBinderAdapter binder,
                                               PictrueTextADLinearLayoutView imageView,
                                               String imageKey) {
            this.binder = binder;
            this.imageView = imageView;
            this.imageKey = imageKey;
        }

        @Override
        public final void onBitmapLoaded(Bitmap bitmap, boolean isGif, byte[] data, Rect bounds) {
            super.onBitmapLoaded(bitmap, isGif, data, bounds);
            PictureTextBinderAdapter binder = this.binder;
            PictrueTextADLinearLayoutView imageView = this.imageView;
            // A null binder or view only logs; the image is then neither cached nor counted.
            if (binder == null || imageView == null) {
                LogUtils
                        .getNewInstance("PingXiaoTuwenBinderAdapterloadSuccess")
                        .error("获取来自网络" + binder + "  " + imageView);
            }
            else {
                if ("0".equals(this.imageKey)) {
                    ImageEntry entry = new ImageEntry();
                    entry.data = data;
                    entry.isGif = isGif;
                    entry.bitmap = bitmap;
                    entry.bounds = bounds;
                    entry.time = System.nanoTime();

                    binder.imageCache.put("0", entry);
                    binder.onImageLoaded(++binder.loadedImageCount);
                }
                else if ("1".equals(this.imageKey)) {
                    ImageEntry entry = new ImageEntry();
                    entry.data = data;
                    entry.isGif = isGif;
                    entry.bitmap = bitmap;
                    entry.bounds = bounds;
                    entry.time = System.nanoTime();

                    binder.imageCache.put("1", entry);
                    binder.onImageLoaded(++binder.loadedImageCount);
                }
            }

            LogUtils
                    .getNewInstance("PingXiaoTuwenBinderAdapter").error("获取来自网络");
        }
    }
}
