/*
 * Fills a LeftTextLinearLayoutView along one of two paths. On the network path, bindViewData
 * downloads data.imageurl, LeftTextImageLoadCallback caches the result and bumps loadedImageCount,
 * and onImagesLoaded reads that cached icon. On the local path, onAdReady reads the icon bytes
 * through the cache manager's stores and posts a LeftTextIconRunnable to the UI handler.
 * onContainerReady adds the view and asks AdViewManager to show the ad, and onAdShown sends a
 * stats request built from data.c2_url.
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
import com.dorrodor.newthree.LeftTextBean;
import com.dorrodor.util.LogUtils;
import com.dorrodor.view.LeftTextLinearLayoutView;

import java.util.Map;

/**
 * Binds a headline, description and single icon into a LeftTextLinearLayoutView. The icon is kept
 * in imageCache under key "0", which onImagesLoaded reads back.
 */
public final class LeftTextBinder extends AdViewBinder<View, ADBean, ViewGroup> {

    /**
     * One image per ad, the icon; the download callback's first load brings loadedImageCount to
     * this value.
     */
    @Override
    public final int countImages(ADBean bean) {
        return 1;
    }

    @Override
    protected final View createView() {
        // Stores the new view in the inherited field as well as returning it, because onContainerReady uses
        // this.view.
        view = AdViewFactory.createLeftTextView(context);
        return view;
    }

    /**
     * When data.c2_url is non-empty, zoneid, plantype, uid and adtplid from its query are appended
     * to ApiUrls.statsUrl through AdRequester.loadFromCache, together with adsid and UploadInfo's
     * appkey and packName. A key absent from c2_url appears as the text null, e.g. "&zoneid=null".
     */
    @Override
    public final void onAdShown(View view, ADBean bean) {
        LeftTextLinearLayoutView leftTextLinearLayoutView = (LeftTextLinearLayoutView) view;
        LeftTextBean leftTextBean = (LeftTextBean) bean;
        if (leftTextBean.data.c2_url != null && !"".equals(leftTextBean.data.c2_url)) {
            AdRequester adRequester = new AdRequester((ADBean) null);
            UploadInfo paramsBean = UploadInfo.getInstance();
            Map<String, String> map = AdUtils.parseQuery(leftTextBean.data.c2_url);
            String zoneIdStr = map.get("zoneid");
            String plantype = map.get("plantype");
            String uid = map.get("uid");
            String adtplid = map.get("adtplid");
            adRequester.loadFromCache(
                    ApiUrls.statsUrl,
                    "?adsid=" + leftTextBean.data.adsid + "&appkey=" + paramsBean.key
                            + "&packName=" + paramsBean.packName + "&zoneid=" + zoneIdStr
                            + "&plantype=" + plantype + "&uid=" + uid + "&adtplid=" + adtplid);
        }

        // Success is reported whether or not c2_url was set, as long as both errorListener and
        // container exist.
        if (errorListener != null && container != null) {
            errorListener.onSuccess(leftTextLinearLayoutView);
        }
    }

    @Override
    protected final void onContainerReady(ViewGroup container, ADBean bean) {
        final LeftTextBean leftTextBean = (LeftTextBean) bean;
        // addAdView runs before showAd. When showAd completes, LeftTextLoadCallback reports launch
        // status for leftTextBean.
        addAdView(this.view, container);
        AdViewManager.getInstance().showAd(leftTextBean.id, leftTextBean.onlySymple, this.container, new LeftTextLoadCallback(leftTextBean), errorListener);
    }

    /**
     * Reads the icon stored under "0". If no entry is there, the NullPointerException is swallowed
     * after content and headline are set, so neither the icon nor the click listener is installed.
     */
    @Override
    public final void onImagesLoaded(View view, ADBean bean) {
        LeftTextLinearLayoutView leftTextLinearLayoutView = (LeftTextLinearLayoutView) view;
        final LeftTextBean leftTextBean = (LeftTextBean) bean;
        try {
            leftTextLinearLayoutView.setContent(leftTextBean.data.description);
            leftTextLinearLayoutView.setHeadLine(leftTextBean.data.headline);
            ImageEntry entry = imageCache.get("0");
            leftTextLinearLayoutView.setIconView(entry.bitmap, entry.isGif,
                    entry.data, entry.bounds);
            if (this.visible) {
                leftTextLinearLayoutView.setOnClickListener(new LeftTextAdClickListener(this, leftTextBean));
            }
        } catch (Exception e) {
        }
    }


    /**
     * Local path: finds the icon bytes through the cache manager and decodes them here, then posts
     * a LeftTextIconRunnable so setIconView and the click listener run on the UI handler's thread.
     */
    @Override
    protected final void onAdReady(final View view, final ADBean bean) {
        final LeftTextLinearLayoutView leftTextLinearLayoutView = (LeftTextLinearLayoutView) view;
        final LeftTextBean leftTextBean = (LeftTextBean) bean;
        leftTextLinearLayoutView.setContent(leftTextBean.data.description);
        leftTextLinearLayoutView.setHeadLine(leftTextBean.data.headline);

        // The page id is looked up from the activity name, fragment name and fragment index. It
        // keys both the disk-path query and the byte lookup below, together with ad index, type,
        // onlySimple and image type "0".
        YzmgPageBean yzmgPageBean = new YzmgPageBean(leftTextBean.getAcName(), leftTextBean.getFragmentName(), leftTextBean.getFragmentIndex());
        long pageId = cacheManager.pageStore.queryPageId(yzmgPageBean);
        YzmgImageBean yzmgImageBean = new YzmgImageBean();
        yzmgImageBean.setPage_id(pageId);
        yzmgImageBean.setIdIndex(leftTextBean.getAdIndex());
        yzmgImageBean.setAdType(leftTextBean.getType());
        yzmgImageBean.setOnlySimple(leftTextBean.getOnlySymple());
        yzmgImageBean.setImageType("0");


        String location = cacheManager.fileStore.queryDiskCachePath(yzmgImageBean);



        BitmapKeyBean bitmapKeyBean = new BitmapKeyBean();
        bitmapKeyBean.setGif(false);
        bitmapKeyBean.setAdType(leftTextBean.getType());
        bitmapKeyBean.setLocation(location);
        bitmapKeyBean.setImageType("0");
        bitmapKeyBean.setIndex(leftTextBean.getAdIndex());
        bitmapKeyBean.setPage_Id(String.valueOf(pageId));
        bitmapKeyBean.setOnlySimple(leftTextBean.getOnlySymple());

        // data must be non-null, since its length is read before any check.
        byte[] data = cacheManager.getCachedBytes(bitmapKeyBean);

        // Movie.decodeByteArray yields null for bytes it cannot read as a movie, so a non-null
        // result is treated as a GIF.
        Movie decodeMovie = Movie.decodeByteArray(data, 0, data.length);
        boolean isGif = false;
        if (decodeMovie != null) {
            isGif = true;
        }

        Bitmap bitmap = null;
        Rect rect = null;
        // A static icon is decoded to a Bitmap; a GIF gets only its size as a Rect, and its raw
        // bytes go on to setIconView.
        if (!isGif) {
            bitmap = AdUtils.decodeBitmap(data);
        } else {
            rect = AdUtils.getBitmapSize(data);
        }
        SdkInit.getUiHandle().post(new LeftTextIconRunnable(this, leftTextLinearLayoutView, bitmap, isGif, data, rect, leftTextBean));
    }


    /**
     * Network path: requests data.imageurl through AdUtils.requestAd, and
     * LeftTextImageLoadCallback receives the result.
     */
    @Override
    protected final void bindViewData(final View view, ADBean bean) {
        final LeftTextLinearLayoutView leftTextAdHolder = (LeftTextLinearLayoutView) view;
        AdUtils.requestAd(((LeftTextBean) bean).data.imageurl,
                new LeftTextImageLoadCallback(this, leftTextAdHolder));
    }

    public LeftTextBinder(ViewGroup container, Context context, RequestConfig requestConfig) {
        super(container, context, requestConfig);
    }

    static final class LeftTextImageLoadCallback extends LoggingCallback {
        private LeftTextBinder owner;
        private LeftTextLinearLayoutView view;


        public LeftTextImageLoadCallback(LeftTextBinder owner,
                                         LeftTextLinearLayoutView view) {
            this.owner = owner;
            this.view = view;
        }

        @Override
        public final void onBitmapLoaded(Bitmap bitmap, boolean isGif, byte[] data, Rect rect) {
            super.onBitmapLoaded(bitmap, isGif, data, rect);
            // 如果owner为空或其他控件被销毁则不执行
            if (owner == null || view == null) {
                LogUtils.getNewInstance("LeftTextBinderAdapterloadSuccess").error("获取来自网络" + owner + "  " + view);
                return;
            }
            ImageEntry entry = new ImageEntry();
            entry.data = data;
            entry.isGif = isGif;
            entry.bitmap = bitmap;
            entry.bounds = rect;
            entry.time = System.nanoTime();
            owner.imageCache.put("0", entry);
            // The count is incremented before the call, so the first icon passes 1.
            owner.onImageLoaded(++owner.loadedImageCount);
            LogUtils.getNewInstance("LeftTextBinderAdapter").error("获取来自网络");
        }
    }

    /**
     * Records a launch based on the bean's status, compared as text. Status 1 records only for
     * plantype "cpv", with no apk URL and the bare planid. Status 2 records with apkurl and planid
     * plus "view", so planid "p7" becomes "p7view". Any other status records nothing, and any
     * exception, such as from null data, is printed and ignored.
     */
    public static void reportStatus(LeftTextBean bean) {
        try {
            if ("1".equals(bean.status + "")) {
                if ("cpv".equals(bean.data.plantype)) {
                    LaunchRecorder.startLaunchRecord(null, bean.data.planid, bean.data.url, bean.data.typeid);
                }
            } else if ("2".equals(bean.status + "")) {
                LaunchRecorder.startLaunchRecord(bean.data.apkurl, bean.data.planid + "view", bean.data.url, bean.data.typeid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
