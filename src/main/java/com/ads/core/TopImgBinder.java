/*
 * Binds a one- or two-item image ad (TopImgBean) to a TopImgLinearLayoutView along two paths. On
 * the network path, bindViewData requests the images, and each ImageLoadCallback stores its result
 * in imageCache under "0" or "1", raises loadedImageCount and calls onImageLoaded; onImagesLoaded
 * applies whichever entries are cached. On the disk path, onAdReady reads both images from the
 * cache and posts a BindUiRunnable. onAdShown sends stats requests for status "1" ads, and
 * onContainerReady adds the view and makes reportAdEvent run through ReportCallback.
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
import com.dorrodor.newthree.TopImgBean;
import com.dorrodor.util.LogUtils;
import com.dorrodor.view.TopImgLinearLayoutView;

import java.util.Map;

public final class TopImgBinder extends AdViewBinder<View, ADBean, ViewGroup> {

    public TopImgBinder(ViewGroup container, Context context, RequestConfig cfg) {
        super(container, context, cfg);
    }

    /**
     * One image per item: 1 when data1 is null, otherwise 2.
     */
    @Override
    public final int countImages(ADBean ad) {
        TopImgBean topTuBean = (TopImgBean) ad;
        return topTuBean.data1 == null ? 1 : 2;
    }

    @Override
    protected final View createView() {
        return AdViewFactory.createTopImgView(context);
    }

    /**
     * For a status "1" ad, this sends one stats request for data and, when data1 has a c2_url, a
     * second one for data1. Each query joins adsid, the UploadInfo key and packName with zoneid,
     * plantype, uid and adtplid parsed from that item's c2_url.
     */
    @Override
    public final void onAdShown(View view, ADBean ad) {
        TopImgLinearLayoutView topImgView = (TopImgLinearLayoutView) view;
        TopImgBean topTuBean = (TopImgBean) ad;
        if ("1".equals(topTuBean.status)){
            AdRequester reportPackage = new AdRequester((ADBean)null);
            UploadInfo mobileData =UploadInfo.getInstance();
            // If the parsed map returns null for a missing key, concatenation writes the text
            // null; e.g. a c2_url without uid gives uid=null in the query.
            Map<String,String> query = AdUtils.parseQuery(topTuBean.data.c2_url);
            String zoneId = query.get("zoneid");
            String  plantype  =query.get("plantype");
            String  uid =query.get("uid");
            String  adtplid  =query.get("adtplid");
            // The query passed beside statsUrl starts with "?", e.g. adsid 12 and zoneid 5 give
            // "?adsid=12&appkey=...&zoneid=5&...".
            reportPackage.loadFromCache(ApiUrls.statsUrl,"?"+"adsid="+topTuBean.data.adsid+"&appkey="+mobileData.key
                    +"&packName="+mobileData.packName+"&zoneid="+zoneId+"&plantype="+plantype+"&uid="+uid+"&adtplid="+adtplid);
            // A data1 whose c2_url is null matches neither branch, so it is neither reported nor
            // replaced.
            if (topTuBean.data1!=null&&topTuBean.data1.c2_url!=null){
                Map<String,String> query2 = AdUtils.parseQuery(topTuBean.data1.c2_url);
                String zoneId1 = query2.get("zoneid");
                String  plantype1  =query2.get("plantype");
                String  uid1 =query2.get("uid");
                String  adtplid1  =query2.get("adtplid");
                reportPackage.loadFromCache(ApiUrls.statsUrl,"?"+"adsid="+topTuBean.data1.adsid+"&appkey="+mobileData.key
                        +"&packName="+mobileData.packName+"&zoneid="+zoneId1+"&plantype="+plantype1+"&uid="+uid1+"&adtplid="+adtplid1);
            }else if (topTuBean.data1==null) {
                // A one-item status "1" ad gets a data1 mirroring data's url, apkurl and c2_url.
                // From then on countImages returns 2 for this bean. onImagesLoaded also attaches
                // two-side listeners, and reportAdEvent sees a data1.
                topTuBean.data1 = new TopImgBean.DataBean();
                topTuBean.data1.url = topTuBean.data.url;
                topTuBean.data1.apkurl = topTuBean.data.apkurl;
                topTuBean.data1.c2_url = topTuBean.data.c2_url;
            }
        }
        // This runs for every status, but only when both a listener and a container are set.
        if (errorListener != null && container != null) {
            errorListener.onSuccess(topImgView);
        }
    }

    @Override
    protected final void onContainerReady(ViewGroup container, ADBean ad){
        TopImgBean topImgBean = (TopImgBean) ad;
        // 把条目视图放进传入的容器
        addAdView(view, container);
        // The ReportCallback makes reportAdEvent run for this bean when showAd completes.
        AdViewManager.getInstance().showAd(topImgBean.id, topImgBean.onlySymple, this.container, new ReportCallback(topImgBean), this.errorListener);
    }

    /**
     * Receives one network image for the binder. bindViewData sets imageType to "0" for data's
     * image and "1" for data1's, and onImagesLoaded puts "0" on the left and "1" on the right.
     */
    static final class ImageLoadCallback extends LoggingCallback{
        private TopImgBinder binder;
        private TopImgLinearLayoutView view;
        private String imageType= "";
        public ImageLoadCallback(TopImgBinder binder, TopImgLinearLayoutView view, String imageType){
            this.binder = binder;
            this.view = view;
            this.imageType = imageType;
        }
        @Override
        public final void onBitmapLoaded(Bitmap bitmap, boolean gif, byte [] data, Rect bounds){
            super.onBitmapLoaded(bitmap, gif, data, bounds);
            // Without a binder or view the image is only logged: it is neither cached nor counted.
            if (binder != null && view != null) {
                // Any imageType other than "0" or "1" is logged but not stored or counted.
                if(("0").equals(imageType)) {
                        ImageEntry entry = new ImageEntry();
                        entry.data = data;
                        entry.isGif = gif;
                        entry.bitmap = bitmap;
                        entry.bounds = bounds;
                        entry.time = System.nanoTime();
                        binder.imageCache.put("0", entry);
                        // A second result for the same imageType replaces the entry but still
                        // increments the count, and nothing here compares the count with
                        // countImages.
                        binder.loadedImageCount += 1;
                        binder.onImageLoaded(binder.loadedImageCount);
                         }else if(("1").equals(imageType)){
                        ImageEntry entry = new ImageEntry();
                        entry.data = data;
                        entry.isGif = gif;
                        entry.bitmap = bitmap;
                        entry.bounds = bounds;
                        entry.time = System.nanoTime();
                        binder.imageCache.put("1", entry);
                        binder.loadedImageCount += 1;
                        binder.onImageLoaded(binder.loadedImageCount);
                        }
                LogUtils.getNewInstance("TopTuBinderAdapter").error("获取来自网络");
                    } else {
                LogUtils.getNewInstance("TopTuBinderAdapterloadSuccess").error("获取来自网络"+binder+"  "+view);
            }

        }
    }

    /**
     * Starts launch records by status. For "1", there is one per item whose plantype is "cpv",
     * with no apkurl and the plain planid. For "2", there is one per non-null item with its apkurl
     * and planid plus "view". Status is compared as "" + status, so it matches whatever its type.
     */
    public static void reportAdEvent(TopImgBean topImgBean) {
        try {
            if ("1".equals("" + topImgBean.status)) {
                if ("cpv".equals(topImgBean.data.plantype)) {
                    LaunchRecorder.startLaunchRecord(null, topImgBean.data.planid, topImgBean.data.url, topImgBean.data.typeid);
                }
                if (topImgBean.data1 != null)
                    if ("cpv".equals(topImgBean.data1.plantype)) {
                        // The data1 record takes the bean's type, not data1.typeid.
                        LaunchRecorder.startLaunchRecord(null, topImgBean.data1.planid, topImgBean.data1.url, topImgBean.type);
                    }

            } else if ("2".equals("" + topImgBean.status)) {
                if (topImgBean.data != null) {
                    LaunchRecorder.startLaunchRecord(topImgBean.data.apkurl, topImgBean.data.planid + "view", topImgBean.data.url, topImgBean.data.typeid);
                }
                if (topImgBean.data1 != null) {
                    // The data1 record also takes its id from data.planid, so planid 42 gives
                    // "42view" for both records, and a null data throws here.
                    LaunchRecorder.startLaunchRecord(topImgBean.data1.apkurl, topImgBean.data.planid + "view", topImgBean.data1.url, topImgBean.type);
                }

            }
        }catch(Exception e){
            // Any exception is printed and ends reporting, so records not yet started are skipped.
            e.printStackTrace();
        }
    }

    /**
     * Applies headlines and whichever cached images exist, then attaches click listeners only
     * while visible. The listeners mirror BindUiRunnable's: one on the whole view for one item, or
     * one per image parent for two.
     */
    @Override
    public final void onImagesLoaded(View view, ADBean ad) {
        TopImgLinearLayoutView topTuLV = (TopImgLinearLayoutView) view;
        TopImgBean topTuBean = (TopImgBean) ad;
            try {
                topTuLV.setLeftTitleString(topTuBean.data.headline);
                // A data1 without a headline leaves the right title unset.
                if (topTuBean.data1 != null)
                    if (topTuBean.data1.headline != null) {
                        topTuLV.setRightTitleString(topTuBean.data1.headline);
                    }

                ImageEntry leftEntry = imageCache.get("0");
                ImageEntry rightEntry = imageCache.get("1");
                if (leftEntry != null) {
                    topTuLV.setLeftImgBitmap(leftEntry.bitmap, leftEntry.isGif, leftEntry.data, leftEntry.bounds);
                }
                if (rightEntry != null) {
                    topTuLV.setRightImgBitmap(rightEntry.bitmap, rightEntry.isGif, rightEntry.data, rightEntry.bounds);
                }
                // When visible is false the images are shown without any click listener;
                // exceptions below are swallowed, leaving the view partly bound.
                if (this.visible){
                    //如果该条目只有一个条目
                    if (topTuBean.data1 == null) {
                        //给条目添加事件
                        topTuLV.setOnClickListener(new TopImgClickListener(this,topTuBean));
                    } else {
                        ((ViewGroup) topTuLV.leftImg.getParent()).setOnClickListener(new TopImgParentClickListener(this,topTuBean));
                        ( (ViewGroup) topTuLV.rightImg.getParent()).setOnClickListener(new TopImgRightParentClickListener(this,topTuBean));
                    }
                }
            } catch (Exception e) {
        }
    }


    /**
     * Disk path: finds the page id from the bean's activity, fragment name and index, then
     * resolves the cached paths for imageType "0" and "1". It reads each side's bytes, decodes
     * non-GIF data to a Bitmap and GIF data only to its bounds, and posts everything to SdkInit's
     * UI handler.
     */
    @Override
    protected final void onAdReady(View view, ADBean ad) {

        final TopImgLinearLayoutView topTuLV = (TopImgLinearLayoutView) view;
        final TopImgBean topImgBean = (TopImgBean) ad;

        //查询位置和页面id
        YzmgPageBean yzmgPageBean = new YzmgPageBean(topImgBean.getAcName(), topImgBean.getFragmentName(), topImgBean.getFragmentIndex());
        long page_id = cacheManager.pageStore.queryPageId(yzmgPageBean);

        // One YzmgImageBean serves both path lookups; only imageType changes between them, so page
        // id, index, type and onlySimple are shared.
        YzmgImageBean imageBean  = new YzmgImageBean();
        imageBean.setPage_id(page_id);
        imageBean.setIdIndex(topImgBean.getAdIndex());
        imageBean.setAdType(topImgBean.getType());
        imageBean.setImageType("0");
        imageBean.setOnlySimple(topImgBean.getOnlySymple());
        String locationForCenter = cacheManager.fileStore.queryDiskCachePath(imageBean);
        LogUtils.getNewInstance(this).debug("locationForCenter:"+locationForCenter);
        //再次赋值
        imageBean.setImageType("1");
        String locationForHead = cacheManager.fileStore.queryDiskCachePath(imageBean);
        LogUtils.getNewInstance(this).debug("locationForHead:"+locationForHead);

        BitmapKeyBean bitmapKeyBean = new BitmapKeyBean();
        bitmapKeyBean.setGif(false);
        bitmapKeyBean.setAdType(topImgBean.getType());
        bitmapKeyBean.setLocation(locationForCenter);
        bitmapKeyBean.setImageType("0");
        bitmapKeyBean.setIndex(topImgBean.getAdIndex());
        bitmapKeyBean.setPage_Id(String.valueOf(page_id));
        bitmapKeyBean.setOnlySimple(topImgBean.getOnlySymple());
        final byte[] leftImgData = cacheManager.getCachedBytes(bitmapKeyBean);
        // A non-null Movie from the decode attempt marks the bytes as GIF; leftImgData must be
        // non-null, since length is read with no check.
        boolean isLeftGif = (Movie.decodeByteArray(leftImgData, 0, leftImgData.length) != null);
        Bitmap leftImg=null;
        Rect leftRect = null;
        //如果不是gif
        if(!isLeftGif) {
            // Non-GIF data yields a Bitmap and a null Rect; GIF data yields a Rect and a null
            // Bitmap.
            leftImg= AdUtils.decodeBitmap(leftImgData);
        }else {
            //先获取宽高
             leftRect = AdUtils.getBitmapSize(leftImgData);
        }
        //重置位置----
        bitmapKeyBean.setLocation(locationForHead);
        bitmapKeyBean.setImageType("1");
        // The key bean is reused with only location and imageType changed, so gif, adType, index,
        // page id and onlySimple carry over.
        final byte[] rightBitmapData = cacheManager.getCachedBytes(bitmapKeyBean);
        // The right bytes are read and tested even for a one-item ad; a null result would throw at
        // length.
        boolean isRightGif =   (Movie.decodeByteArray(rightBitmapData, 0, rightBitmapData.length)!=null);
        Bitmap rightImg =null;
        Rect rightRect = null;
        //如果不是gif
        if(!isRightGif) {
           rightImg =  AdUtils.decodeBitmap(rightBitmapData);

        }else {
            rightRect = AdUtils.getBitmapSize(rightBitmapData);

        }

        // Only the view updates go through the UI handler; reading and decoding happen in this
        // method.
        SdkInit.getUiHandle().post(new BindUiRunnable(this, topTuLV, topImgBean,  leftImg, isLeftGif, leftImgData, leftRect, rightImg, isRightGif, rightBitmapData, rightRect));

    }

    /**
     * Network path: sets the left headline and starts the image requests whose ImageLoadCallbacks
     * fill imageCache.
     */
    @Override
    protected final void bindViewData(View view, ADBean ad) {
        TopImgLinearLayoutView topTuLV = (TopImgLinearLayoutView) view;
        TopImgBean topTuBean = (TopImgBean) ad;
        topTuLV.setLeftTitleString(topTuBean.data.headline);
        // data1's image is requested only when data1 and its headline are both non-null, so a
        // data1 without a headline never adds to loadedImageCount.
        if (topTuBean.data1 != null)
            if (topTuBean.data1.headline != null) {
                AdUtils.requestAd(topTuBean.data1.imageurl, new ImageLoadCallback(this, topTuLV, "1"));
            }
        AdUtils.requestAd(topTuBean.data.imageurl, new ImageLoadCallback(this, topTuLV, "0"));
    }
}
