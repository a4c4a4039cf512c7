/*
 * Binds a splash ad to a KaipingAdLinearLayoutView that shows a main image and, when the bean
 * carries app_ads, a second image. bindViewData starts network loads, and the callbacks for those
 * loads fill imageCache. onImagesLoaded then draws whatever the cache holds. onAdReady instead
 * reads both images from the disk cache and posts them to the UI thread. The network-driven steps
 * act only when isImageMissing finds no file on disk for the main image. onAdShown sends a stats
 * request, and onContainerReady attaches the view and records launches according to status.
 */
package com.ads.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Movie;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dorrodor.bean.ADBean;
import com.dorrodor.bean.BitmapKeyBean;
import com.dorrodor.bean.UploadInfo;
import com.dorrodor.bean.YzmgImageBean;
import com.dorrodor.bean.YzmgPageBean;
import com.dorrodor.init.SdkInit;
import com.dorrodor.newthree.KaipingAdBeanNew;
import com.dorrodor.util.LogUtils;
import com.dorrodor.view.KaipingAdLinearLayoutView;

import java.io.File;
import java.util.Map;

public final class KaipingAdAdapter extends AdViewBinder<View, ADBean, ViewGroup> {

	@Override
	public final int countImages(ADBean adBean) {
		// A null or empty app_ads gives 1 and any other text gives 2, matching the requests
		// bindViewData makes.
		return TextUtils.isEmpty(((KaipingAdBeanNew) adBean).data.app_ads) ? 1
				: 2;
	}

	@Override
	protected final View createView() {

		view = AdViewFactory.createKaipingView(context);
		
		return view;
	}

	@Override
	public final void onAdShown(View view, ADBean adBean) {
		final KaipingAdLinearLayoutView viewNew = (KaipingAdLinearLayoutView) view;
		final KaipingAdBeanNew adBeanNew = (KaipingAdBeanNew) adBean;

		// Only status "1" sends a stats request. zoneid, plantype, uid and adtplid come from
		// c2_url's query, and a key absent from it is appended as the text null: a query with only
		// zoneid=5 yields &zoneid=5&plantype=null&uid=null&adtplid=null.
		if ("1".equals(adBeanNew.status)) {
	        AdRequester adRequester = new AdRequester((ADBean) null);
	        UploadInfo uploadInfo = UploadInfo
					.getInstance();
        	Map<String, String> map = AdUtils.parseQuery(adBeanNew.data.c2_url);
        	String zoneId = map.get("zoneid");
        	String plantype = map.get("plantype");
        	String uid = map.get("uid");
        	String adtplid = map.get("adtplid");
	        adRequester.loadFromCache(ApiUrls.statsUrl, "?adsid=" + adBeanNew.data.adsid + "&appkey=" + uploadInfo.key + "&packName=" + uploadInfo.packName +
			       "&zoneid=" + zoneId + "&plantype=" + plantype + "&uid=" + uid + "&adtplid=" + adtplid);
	    }
		
		// Success is reported here only when no container is bound and the main image has no file
		// on disk.
		if (splashListener != null && container == null && isImageMissing(adBeanNew)) {

			splashListener.success(viewNew);
		}
	}

	@Override
	protected final void onContainerReady(ViewGroup holder,
			ADBean adBean) {
		KaipingAdBeanNew adBeanNew = (KaipingAdBeanNew) adBean;
		// The view is added before the status checks, so an exception in them leaves it attached.
		addAdView(view, holder);
		try {
			// Prefixing "" turns a null status into "null", which matches neither branch, so
			// nothing is recorded.
			if ("1".equals("" + adBeanNew.status)) {

				LogUtils.getNewInstance("CallBack").debug(
						adBeanNew.getId() + "is status 1");
				// Under status "1", only cpv plans record a launch, and they pass no apk URL.
				if ("cpv".equals(adBeanNew.data.plantype)) {
					LaunchRecorder.startLaunchRecord(null, adBeanNew.data.planid,
							adBeanNew.data.url, adBeanNew.data.typeid);
					LogUtils.getNewInstance("CallBack").debug(
							adBeanNew.getId() + "is cpv" + adBeanNew.data.url);
				}

			} else if ("2".equals("" + adBeanNew.status)) {
				// Status "2" passes the apk URL and the plan id suffixed with "view".
				LaunchRecorder.startLaunchRecord(adBeanNew.data.apkurl,
						adBeanNew.data.planid + "view", adBeanNew.data.url,
						adBeanNew.data.typeid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onImagesLoaded(View view, ADBean adBean) {

		final KaipingAdLinearLayoutView viewNew = (KaipingAdLinearLayoutView) view;
		final KaipingAdBeanNew adBeanNew = (KaipingAdBeanNew) adBean;

		try {
			// The view is filled from imageCache only when the main image has no disk file. An
			// absent "0" entry throws, and the empty catch then leaves the view unchanged.
			if (isImageMissing(adBeanNew)) {
				ImageEntry image0 = imageCache.get("0");
				ImageEntry image1 = imageCache.get("1");
				viewNew.setImageViewBitmap(image0.bitmap, image0.isGif,
						image0.data, image0.bounds);
				if (image1 != null) {
					viewNew.setImageViewAppAds(image1.bitmap, image1.isGif,
							image1.data, image1.bounds);
				} else
					viewNew.adImageView.setVisibility(View.GONE);
				// The click listener is attached only while the visible flag is set.
				if (visible) {
					viewNew.contentView.setOnClickListener(new SplashClickListener(
							this, adBeanNew));
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected final void onAdReady(View view, ADBean adBean) {
		final Bitmap bitmap0;
		final byte[] buff0;
		final KaipingAdLinearLayoutView viewNew = (KaipingAdLinearLayoutView) view;
		final KaipingAdBeanNew adBeanNew = (KaipingAdBeanNew) adBean;
		final boolean isGif0 ;
		final Rect rect0 ;
		final byte[] buff1;
		final Bitmap bitmap1;
		final boolean isGif1 ;
		final Rect rect1 ;

		// Both cache keys share this page id, ad index, ad type and onlySimple flag, and differ
		// only in image type, "0" or "1".
		long page_id = cacheManager.pageStore.queryPageId(new YzmgPageBean(adBeanNew.getAcName(), adBeanNew.getFragmentName(),
				adBeanNew.getFragmentIndex()));
		YzmgImageBean yzmgImageBean = new YzmgImageBean();
		yzmgImageBean.setPage_id(page_id);
		yzmgImageBean.setIdIndex(adBeanNew.getAdIndex());
		yzmgImageBean.setAdType(adBeanNew.getType());
		yzmgImageBean.setOnlySimple(adBeanNew.getOnlySymple());
		yzmgImageBean.setImageType("0");
		String location0 = cacheManager.fileStore.queryDiskCachePath(yzmgImageBean);
		BitmapKeyBean bitmapKeyBean = new BitmapKeyBean();
		bitmapKeyBean.setGif(false);
		bitmapKeyBean.setAdType(adBeanNew.getType());
		bitmapKeyBean.setLocation(location0);
		bitmapKeyBean.setImageType("0");
		bitmapKeyBean.setIndex(adBeanNew.getAdIndex());
		bitmapKeyBean.setPage_Id(String.valueOf(page_id));
		bitmapKeyBean.setOnlySimple(adBeanNew.getOnlySymple());
		buff0 = cacheManager
				.getCachedBytes(bitmapKeyBean);
		yzmgImageBean.setImageType("1");
		String location1 = cacheManager.fileStore.queryDiskCachePath(yzmgImageBean);
		bitmapKeyBean = new BitmapKeyBean();
		bitmapKeyBean.setGif(false);
		bitmapKeyBean.setAdType(adBeanNew.getType());
		bitmapKeyBean.setLocation(location1);
		bitmapKeyBean.setImageType("1");
		bitmapKeyBean.setIndex(adBeanNew.getAdIndex());
		bitmapKeyBean.setPage_Id(String.valueOf(page_id));
		bitmapKeyBean.setOnlySimple(adBeanNew.getOnlySymple());
		buff1 = cacheManager
				.getCachedBytes(bitmapKeyBean);
		// Nothing is posted unless the main image's bytes are cached; a missing second image only
		// leaves its bitmap, bytes and bounds null.
		if (buff0 != null) {
			// Bytes that Movie can decode are treated as a GIF: the raw bytes and their size are
			// passed on, and no bitmap is decoded.
			isGif0 = Movie.decodeByteArray(buff0, 0, buff0.length) != null;
			if (!isGif0) {
				bitmap0 = AdUtils.decodeBitmap(buff0);
				rect0 = null;
			} else {
				bitmap0 = null;
				rect0 = AdUtils.getBitmapSize(buff0);
			}
			if (buff1 != null) {
				isGif1 = Movie.decodeByteArray(buff1, 0, buff1.length) != null;
				if (!isGif1) {
					bitmap1 = AdUtils.decodeBitmap(buff1);
					rect1 = null;
				} else {
					bitmap1 = null;
					rect1 = AdUtils.getBitmapSize(buff1);
				}
			} else {
				bitmap1 = null;
				rect1 = null;
				isGif1 = false;
			}
			// Results are posted to the UI handler so the view is updated on the main thread.
			SdkInit.getUiHandle().post(new AdShowRunnable(this, viewNew, bitmap0,
					isGif0, buff0, rect0, bitmap1, isGif1, buff1, rect1,
					adBeanNew));
		}
	}

	@Override
	protected final void bindViewData(View view, ADBean adBean) {
		final KaipingAdLinearLayoutView viewNew = (KaipingAdLinearLayoutView) view;
		final KaipingAdBeanNew adBeanNew = (KaipingAdBeanNew) adBean;

		LogUtils.getNewInstance(this).debug("加载前------------");
		// The main image is always requested; the second request is made only for a non-empty
		// app_ads.
		AdUtils.requestAd(adBeanNew.data.imageurl,
				new KaipingImageLoadCallback(this, adBeanNew, viewNew));
        if (!TextUtils.isEmpty(adBeanNew.data.app_ads)) {
			AdUtils.requestAd(adBeanNew.data.app_ads,
					new KaipingAppAdsLoadCallback(this, adBeanNew, viewNew));
		}
	}

	public KaipingAdAdapter() {
	}

	public KaipingAdAdapter(ViewGroup container, Context context,
			RequestConfig requestConfig) {
		super(container, context, requestConfig);
	}

	public final boolean isImageMissing(KaipingAdBeanNew adBeanNew) {
		long page_id = cacheManager.pageStore.queryPageId(new YzmgPageBean(adBeanNew.getAcName(), adBeanNew.getFragmentName(),
				adBeanNew.getFragmentIndex()));
		YzmgImageBean yzmgImageBean = new YzmgImageBean();
		yzmgImageBean.setPage_id(page_id);
		yzmgImageBean.setIdIndex(adBeanNew.getAdIndex());
		yzmgImageBean.setAdType(adBeanNew.getType());
		yzmgImageBean.setOnlySimple(adBeanNew.getOnlySymple());
		yzmgImageBean.setImageType("0");
		String location = cacheManager.fileStore.queryDiskCachePath(yzmgImageBean);
		// Returns true when no path is recorded for image "0" or that file does not exist. It
		// builds the same key that onAdReady uses for the main image.
		return location == null || !(new File(location)).exists();
	}
}
