/*
 * Binds a banner ad that can be filled from two sources. bindViewData requests the image over the
 * network, and HengfuImageCallback stores it under "0" for onImagesLoaded. onAdReady looks up
 * cached bytes for the same ad and, when found, posts a HengfuLocalImageRunnable to the UI handler
 * to set the image there. onContainerReady adds the view to the holder and calls showAd with a
 * HengfuSettleCallback, whose onComplete calls settleCpv. onAdShown sends a stats request for
 * status "1" and reports success to errorListener.
 */
package com.ads.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Movie;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.dorrodor.bean.ADBean;
import com.dorrodor.bean.BitmapKeyBean;
import com.dorrodor.bean.UploadInfo;
import com.dorrodor.bean.YzmgImageBean;
import com.dorrodor.bean.YzmgPageBean;
import com.dorrodor.init.SdkInit;
import com.dorrodor.newthree.HengfuAdBeanNew;
import com.dorrodor.util.LogUtils;
import com.dorrodor.view.HengFuGuangGaoLinearLayoutView;

import java.util.Map;

public final class HengfuBinder extends AdViewBinder<View, ADBean, ViewGroup>{

	public HengfuBinder(ViewGroup container, Context context,
			RequestConfig requestConfig) {
		super(container, context, requestConfig);
	}

	public HengfuBinder() {
		super();
	}

	@Override
	public int countImages(ADBean data) {
		return 1;
	}
	
	
	@Override
	protected View createView() {
		return AdViewFactory.createHengFuView(SdkInit.getContext());
	}
	
	@Override
	public void onAdShown(View view, ADBean data) {
		HengFuGuangGaoLinearLayoutView guangGaoLinearLayoutView = (HengFuGuangGaoLinearLayoutView)view;
		HengfuAdBeanNew hab = (HengfuAdBeanNew)data;
		Log.e("HengfuBinderNewAdapter", "showAllPictrueSuccess HengfuAdBeanNew.status="+hab.status);
		if("1".equals(hab.status)){
			
			AdRequester requester = new AdRequester((ADBean) null);
			UploadInfo uploadInfo  = UploadInfo.getInstance();
			
			// Keys missing from the c2_url query map to null, which the concatenation below writes
			// as "null" in the stats query.
			Map<String, String> map = AdUtils.parseQuery(hab.data.c2_url);
			String zoneid = map.get("zoneid");
			String plantype = map.get("plantype");
			String uid = map.get("uid");
			String adtplid = map.get("adtplid");
			
			requester.loadFromCache(ApiUrls.statsUrl,"?adsid="+hab.data.adsid+"&appkey="+uploadInfo.key+"&packName="+uploadInfo.packName+"&zoneid="+zoneid+"&plantype="+plantype+"&uid="+uid+"&adtplid="+adtplid);
		}
		if(errorListener!=null && container!=null){
			errorListener.onSuccess(guangGaoLinearLayoutView);
		}
		
	}
	
	@Override
	protected void onContainerReady(ViewGroup holder, ADBean data) {
		HengfuAdBeanNew hengfuAdBeanNew = (HengfuAdBeanNew)data;
		addAdView(view, holder);
		// Passes the binder's container, not the holder argument, to showAd. The launch record
		// waits until HengfuSettleCallback.onComplete.
		AdViewManager.getInstance().showAd(hengfuAdBeanNew.id, hengfuAdBeanNew.onlySymple,
				container, new HengfuSettleCallback(hengfuAdBeanNew), errorListener);	
	}
	
	/**
	 * Status is compared as a string, so a null status matches neither branch. "1" records only
	 * cpv plans, with no apk URL. "2" records with apkurl and planid plus "view", so planid 42
	 * gives "42view". Exceptions such as a null data field are printed and dropped.
	 */
	public static void settleCpv(HengfuAdBeanNew habn){
		try {
			if("1".equals(""+habn.status)){
				if("cpv".equals(habn.data.plantype)){
					LaunchRecorder.startLaunchRecord(null,habn.data.planid,habn.data.url,habn.data.typeid);
				}
			}else if("2".equals(""+habn.status)){
				LaunchRecorder.startLaunchRecord(habn.data.apkurl,habn.data.planid+"view",habn.data.url,habn.data.typeid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void bindViewData(View view, ADBean data) {
		HengFuGuangGaoLinearLayoutView hengfuView = (HengFuGuangGaoLinearLayoutView)view;
		HengfuAdBeanNew hengfuAdBeanNew = (HengfuAdBeanNew)data;
		AdUtils.requestAd(hengfuAdBeanNew.data.imageurl, new HengfuImageCallback(this, hengfuView));
	}

	@Override
	public void onImagesLoaded(View view, ADBean data) {
		HengFuGuangGaoLinearLayoutView hengfuViews = (HengFuGuangGaoLinearLayoutView)view;
		HengfuAdBeanNew hab = (HengfuAdBeanNew)data;
		try {
			ImageEntry entry = imageCache.get("0");
			hengfuViews.setImageViewBitmap(entry.bitmap, entry.isGif, entry.data, entry.bounds);
			// The network path installs HengfuAdClickListener, while the locally cached path in
			// HengfuLocalImageRunnable installs HengfuClickListener.
			hengfuViews.setOnClickListener(new HengfuAdClickListener(this, hab));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	protected void onAdReady(View view, ADBean data) {
		HengFuGuangGaoLinearLayoutView hengfuView = (HengFuGuangGaoLinearLayoutView)view;
		HengfuAdBeanNew habn = (HengfuAdBeanNew)data;
		YzmgPageBean page = new YzmgPageBean(habn.getAcName(), habn.getFragmentName(), habn.getFragmentIndex());
		// The page id and the image descriptor locate the disk path. That path, with the same
		// index, type, onlySymple and image type "0", forms the key passed to getCachedBytes.
		long page_id = cacheManager.pageStore.queryPageId(page);
		YzmgImageBean imageBean = new YzmgImageBean();
		imageBean.setPage_id(page_id);
		imageBean.setIdIndex(habn.getAdIndex());
		imageBean.setAdType(habn.getType());
		imageBean.setOnlySimple(habn.getOnlySymple());
		imageBean.setImageType("0");
		String location = cacheManager.fileStore.queryDiskCachePath(imageBean);
		BitmapKeyBean bitmapKeyBean = new BitmapKeyBean();
		bitmapKeyBean.setGif(false);
		bitmapKeyBean.setAdType(habn.getType());
		bitmapKeyBean.setLocation(location);
		bitmapKeyBean.setImageType("0");
		bitmapKeyBean.setIndex(habn.getAdIndex());
		bitmapKeyBean.setPage_Id(String.valueOf(page_id));
		bitmapKeyBean.setOnlySimple(habn.getOnlySymple());
		
		byte[] bytes = cacheManager.getCachedBytes(bitmapKeyBean);
		// With no cached bytes nothing is posted, so only the network path through
		// HengfuImageCallback can fill the view.
		if(bytes!=null){
			Bitmap bitmap = null;
			boolean isGif = false;
			// Bytes that decode as a Movie are treated as a GIF, and only their size is read.
			// Otherwise they are decoded to a bitmap. So exactly one of bitmap and rect is non-null.
			if(Movie.decodeByteArray(bytes, 0, bytes.length)!=null){
				isGif = true;
			}
			Rect rect = null;
			if(!isGif){
				bitmap = AdUtils.decodeBitmap(bytes);
			}else{
				rect = AdUtils.getBitmapSize(bytes);
			}
			// Decoding runs on the calling thread, and only the view update is posted to the UI
			// handler, because views must be changed on the UI thread.
			SdkInit.getUiHandle().post(new HengfuLocalImageRunnable(this, hengfuView, bitmap, isGif, bytes, rect, habn));
		}
		
	}
	
	
	/**
	 * Stores the network image under "0" with a nanoTime stamp and passes the pre-incremented
	 * loadedImageCount to onImageLoaded. The else branch only logs when outer or view was null.
	 */
	static final class HengfuImageCallback extends LoggingCallback {
		private HengfuBinder outer;
		private HengFuGuangGaoLinearLayoutView view;

		public HengfuImageCallback(HengfuBinder outer, HengFuGuangGaoLinearLayoutView view) {
			this.outer = outer;
			this.view = view;
		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap, boolean isGif, byte[] data, Rect bounds) {
			super.onBitmapLoaded(bitmap, isGif, data, bounds);
			HengfuBinder outerPoint = outer;
			HengFuGuangGaoLinearLayoutView viewPoint = view;
			if(outerPoint!=null&&viewPoint!=null){
				ImageEntry wrapper = new ImageEntry();
				wrapper.data = data;
				wrapper.isGif = isGif;
				wrapper.bitmap = bitmap;
				wrapper.bounds = bounds;
				wrapper.time = System.nanoTime();
				outerPoint.imageCache.put("0", wrapper);
				outerPoint.onImageLoaded(++outerPoint.loadedImageCount);
				LogUtils.getNewInstance("HengfuBinderNewAdapter").error("获取来自网络");
			}else{
				LogUtils.getNewInstance("HengfuBinderNewAdapterloadSuccess").error("获取来自网络"+outerPoint+"  "+viewPoint);
			}
		}
	}

}
