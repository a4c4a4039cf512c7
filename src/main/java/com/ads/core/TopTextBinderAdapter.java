/*
 * Binds a top-text ad (a headline with left, content and right images) into a view, registers it
 * with AdViewManager, and reports display and clicks. There are two fill paths. In the first,
 * bindViewData requests three images whose TopTextImageCallback results land in imageCache under
 * "0", "1" and "2" before onImagesLoaded fills the view. In the second, onAdReady reads the same
 * three types from the disk cache and posts a TopTextUiUpdater. onAdShown sends stats only for
 * status "1", and reportTopTextClick records a launch once AdViewManager completes.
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
import com.dorrodor.newthree.TopTextBean;
import com.dorrodor.util.LogUtils;
import com.dorrodor.view.TopTextLinearLayoutView;

import java.util.Map;

public final class TopTextBinderAdapter extends AdViewBinder<View, ADBean, ViewGroup> {

    public TopTextBinderAdapter(ViewGroup container, Context context, RequestConfig config) {
        super(container, context, config);
    }

    @Override
    protected final View createView() {
        return AdViewFactory.createTopTextView(context);
    }

    /**
     * Three, one per request in bindViewData; failed requests also count, through onError.
     */
    @Override
    public final int countImages(ADBean bean) {
        return 3;
    }

    @Override
    protected final void bindViewData(View view, ADBean bean) {
        TopTextLinearLayoutView topTextView = (TopTextLinearLayoutView) view;
        TopTextBean topTextBean = (TopTextBean) bean;

        // imageurl goes to key "0" (left slot), imageurl1 to "1" (content) and imageurl2 to "2"
        // (right).
        AdUtils.requestAd(topTextBean.data.imageurl,
                new TopTextImageCallback(this, topTextView, "0"));

        AdUtils.requestAd(topTextBean.data.imageurl1,
                new TopTextImageCallback(this, topTextView, "1"));

        AdUtils.requestAd(topTextBean.data.imageurl2,
                new TopTextImageCallback(this, topTextView, "2"));
    }

    @Override
    public final void onImagesLoaded(View view, ADBean bean) {
        TopTextLinearLayoutView topTextView = (TopTextLinearLayoutView) view;
        TopTextBean topTextBean = (TopTextBean) bean;
        try {
            ImageEntry leftImage = imageCache.get("0");
            ImageEntry centerImage = imageCache.get("1");
            ImageEntry rightImage = imageCache.get("2");

            // Each slot is null-checked and set in its own try. A missing or failing image leaves
            // only that slot unset, while the others and the title are still applied.
            if (leftImage != null) {
                try {
                    topTextView.setLeftImgBitmap(leftImage.bitmap, leftImage.isGif, leftImage.data, leftImage.bounds);
                } catch (Exception e) {
                }
            }
            if (centerImage != null) {
                try {
                    topTextView.setContentImgBitmap(centerImage.bitmap, centerImage.isGif,
                            centerImage.data, centerImage.bounds);
                } catch (Exception e) {
                }
            }
            if (rightImage != null) {
                try {
                    topTextView.setRightImgBitmap(rightImage.bitmap, rightImage.isGif,
                            rightImage.data, rightImage.bounds);
                } catch (Exception e) {
                }
            }

            topTextView.setTitleString(topTextBean.data.headline);

            // The click listener goes on only when the visible flag is set.
            if (visible) {
                topTextView.setOnClickListener(new TopTextBeanClickListener(this, topTextBean));
            }

                LogUtils
                        .getNewInstance("TopTextBinderAdapter").error("加载上文下图成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cache path: resolves the page id and the disk paths of image types "0", "1" and "2", then
     * reads each one's bytes from cacheManager. It decides GIF or bitmap per image and posts the
     * three results to the UI handler.
     */
    @Override
    protected final void onAdReady(View view, ADBean bean) {
        TopTextLinearLayoutView topTextView = (TopTextLinearLayoutView) view;
        TopTextBean topTextBean = (TopTextBean) bean;

        final YzmgPageBean pageBean =
                new YzmgPageBean(topTextBean.getAcName(), topTextBean.getFragmentName(), topTextBean.getFragmentIndex());
        long pageId = cacheManager.pageStore.queryPageId(pageBean);

        final YzmgImageBean imageBean = new YzmgImageBean();
        imageBean.setPage_id(pageId);
        imageBean.setIdIndex(topTextBean.getAdIndex());
        imageBean.setAdType(topTextBean.getType());
        imageBean.setImageType("0");
        imageBean.setOnlySimple(topTextBean.getOnlySymple());
        String locationForCenter = cacheManager.fileStore
                .queryDiskCachePath(imageBean);

        LogUtils
                .getNewInstance(this).debug("locationForCenter:" + locationForCenter);

        imageBean.setImageType("1");
        String locationForHead = cacheManager.fileStore
                .queryDiskCachePath(imageBean);

        LogUtils
                .getNewInstance(this).debug("locationForHead:" + locationForHead);

        // imageBean is reused, so the three paths differ only in image type.
        imageBean.setImageType("2");
        String locationForThree = cacheManager.fileStore
                .queryDiskCachePath(imageBean);

        LogUtils
                .getNewInstance(this).debug("locationForThree:" + locationForThree);
        BitmapKeyBean key = new BitmapKeyBean();
        key.setGif(false);
        key.setAdType(topTextBean.getType());
        key.setLocation(locationForCenter);
        key.setImageType("0");
        key.setIndex(topTextBean.getAdIndex());
        key.setPage_Id(String.valueOf(pageId));
        key.setOnlySimple(topTextBean.getOnlySymple());
        byte[] bytesCenter = cacheManager
                .getCachedBytes(key);

        // A non-null Movie marks the bytes as a GIF: only the bounds are computed and the bitmap
        // stays null. Otherwise the bitmap is decoded and the rect stays null. The bytes must not
        // be null, since their length is read.
        boolean isGifForCenter = Movie.decodeByteArray(bytesCenter, 0, bytesCenter.length) != null;
        Bitmap bitmapForCenter = null;
        Rect rectForCenter = null;
        if (!isGifForCenter)
            bitmapForCenter = AdUtils.decodeBitmap(bytesCenter);
        else
            rectForCenter = AdUtils.getBitmapSize(bytesCenter);

        // key keeps page id, index, ad type and onlySimple across all three reads; only location
        // and image type change.
        key.setLocation(locationForHead);
        key.setImageType("1");
        byte[] bytesHead = cacheManager
                .getCachedBytes(key);

        boolean isGifForHead = Movie.decodeByteArray(bytesHead, 0, bytesHead.length) != null;
        Bitmap bitmapForHead = null;
        Rect rectForHead = null;
        if (!isGifForHead)
            bitmapForHead = AdUtils.decodeBitmap(bytesHead);
        else
            rectForHead = AdUtils.getBitmapSize(bytesHead);

        key.setLocation(locationForThree);
        key.setImageType("2");
        byte[] bytesRight = cacheManager
                .getCachedBytes(key);

        boolean isGifForRight = Movie.decodeByteArray(bytesRight, 0, bytesRight.length) != null;
        Bitmap bitmapForRight = null;
        Rect rectForRight = null;
        if (!isGifForRight)
            bitmapForRight = AdUtils.decodeBitmap(bytesRight);
        else
            rectForRight = AdUtils.getBitmapSize(bytesRight);

        // Arguments go in as the type "0", "1" and "2" results. TopTextUiUpdater receives them in
        // its left, content and right slots, in that order.
        SdkInit.getUiHandle().post(new TopTextUiUpdater(this, topTextView, topTextBean,
                bitmapForCenter, isGifForCenter, bytesCenter, rectForCenter,
                bitmapForHead, isGifForHead, bytesHead, rectForHead,
                bitmapForRight, isGifForRight, bytesRight, rectForRight));
    }

    @Override
    protected final void onContainerReady(ViewGroup container, ADBean bean) {
        // After the view is added, showAd is called for this ad's id and onlySimple on the
        // binder's container. It gets a TopTextListCallback, whose completion triggers
        // reportTopTextClick.
        TopTextBean topTextBean = (TopTextBean) bean;
        addAdView(view, container);

        AdViewManager.getInstance().showAd(topTextBean.id, topTextBean.onlySymple,
                this.container, new TopTextListCallback(topTextBean), errorListener);
    }

    @Override
    public final void onAdShown(View view, ADBean bean) {
        TopTextLinearLayoutView topTextView = (TopTextLinearLayoutView) view;
        TopTextBean topTextBean = (TopTextBean) bean;

        // Stats are sent only for status "1". The query is built from c2_url as in
        // PictureTextBinderAdapter, with a missing key written as "null".
        if ("1".equals(topTextBean.status)) {
            AdRequester adRequester = new AdRequester((ADBean) null);
            UploadInfo uploadInfo = UploadInfo.getInstance();
            // c2_url->sZoneid,plantype,uid
            Map<String, String> c2_params = AdUtils.parseQuery(topTextBean.data.c2_url);
            String sZoneid = c2_params.get("zoneid");
            String sPlantype = c2_params.get("plantype");
            String sUid = c2_params.get("uid");
            String sAdtplid = c2_params.get("adtplid");

            String destPath = "?adsid=" + topTextBean.data.adsid + "&appkey=" + uploadInfo.key + "&packName="
                    + uploadInfo.packName + "&zoneid=" + sZoneid + "&plantype=" + sPlantype
                    + "&uid=" + sUid + "&adtplid=" + sAdtplid;
            adRequester.loadFromCache(ApiUrls.statsUrl, destPath);
        }

        // Success is reported only when a container is set, the opposite of the picture-text
        // adapter's condition.
        if (errorListener != null && container != null)
            errorListener.onSuccess(topTextView);
    }

    /**
     * Network-image callback for the three top-text slots. Each success stores an ImageEntry with
     * a nanoTime stamp under "0", "1" or "2" and passes the incremented loadedImageCount to
     * onImageLoaded.
     */
    static final class TopTextImageCallback extends LoggingCallback {
        private TopTextBinderAdapter binder;
        private TopTextLinearLayoutView imageView;
        private String imageKey;

        public TopTextImageCallback(TopTextBinderAdapter binder,
                                          TopTextLinearLayoutView imageView,
                                          String imageKey) {
            this.binder = binder;
            this.imageView = imageView;
            this.imageKey = imageKey;
        }

        @Override
        public final void onBitmapLoaded(Bitmap bitmap, boolean isGif, byte[] data, Rect bounds) {
            super.onBitmapLoaded(bitmap, isGif, data, bounds);
            TopTextBinderAdapter binder = this.binder;
            TopTextLinearLayoutView imageView = this.imageView;
            // With a null binder or view, the image is neither cached nor counted.
            if (binder == null || imageView == null) {
                LogUtils
                        .getNewInstance("TopTextBinderAdapterloadSuccess")
                        .error("获取来自网络" + binder + "  " + imageView);
            } else {
                if ("0".equals(this.imageKey)) {
                    ImageEntry entry = new ImageEntry();
                    entry.data = data;
                    entry.isGif = isGif;
                    entry.bitmap = bitmap;
                    entry.bounds = bounds;
                    entry.time = System.nanoTime();

                    binder.imageCache.put("0", entry);
                    binder.onImageLoaded(++binder.loadedImageCount);
                } else if ("1".equals(this.imageKey)) {
                    ImageEntry entry = new ImageEntry();
                    entry.data = data;
                    entry.isGif = isGif;
                    entry.bitmap = bitmap;
                    entry.bounds = bounds;
                    entry.time = System.nanoTime();

                    binder.imageCache.put("1", entry);
                    binder.onImageLoaded(++binder.loadedImageCount);
                } else if ("2".equals(this.imageKey)) {
                    ImageEntry entry = new ImageEntry();
                    entry.data = data;
                    entry.isGif = isGif;
                    entry.bitmap = bitmap;
                    entry.bounds = bounds;
                    entry.time = System.nanoTime();

                    binder.imageCache.put("2", entry);
                    binder.onImageLoaded(++binder.loadedImageCount);
                }

                LogUtils
                        .getNewInstance("TopTextBinderAdapter")
                        .error("获取来自网络");
            }
        }


        /**
         * This overload only delegates and does not count; only the (Exception, String) overload
         * below advances loadedImageCount.
         */
        @Override
        public final void onError(int code, String msg, Exception e) {
            super.onError(code, msg, e);
        }

        /**
         * Every failed request comes here. It counts as loaded, so the title and the other images
         * still show.
         */
        @Override
        public final void onError(Exception e, String msg) {
            super.onError(e, msg);
            binder.onImageLoaded(++binder.loadedImageCount);
        }
    }

    /**
     * Records a launch for the ad based on its status. Status "1" records only when plantype is
     * "cpv", passing a null apk url. Status "2" always records, with apkurl and planid suffixed
     * with "view", so planid 77 becomes "77view". Other statuses record nothing, and any exception
     * is printed and swallowed.
     */
    public static void reportTopTextClick(TopTextBean topTextBean) {
        try{
            // status is concatenated to "" first, so it is compared by its string form, and a null
            // status becomes "null".
            if ("1".equals("" + topTextBean.status)) {
                if ("cpv".equals(topTextBean.data.plantype)) {
                    LaunchRecorder
                            .startLaunchRecord(null, topTextBean.data.planid,
                                    topTextBean.data.url, topTextBean.data.typeid);
                }
            } else if ("2".equals("" + topTextBean.status)) {
                LaunchRecorder.startLaunchRecord(topTextBean.data.apkurl,
                        topTextBean.data.planid + "view", topTextBean.data.url,
                        topTextBean.data.typeid);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
