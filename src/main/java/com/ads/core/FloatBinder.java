/*
 * Binds a floating ad shown in its own system window rather than in the container. createView
 * reuses the view held by AdViewManager, or creates one and stores it there. bindViewData requests
 * the image, and FloatImageCallback stores it under "0" and reports the count. onImagesLoaded sets
 * the image and click listener and adds the view to the WindowManager if it has no parent.
 * onContainerReady starts a launch record chosen by status and calls showAd, and onAdShown sends a
 * stats request for status "1" and reports success.
 */
package com.ads.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.dorrodor.bean.ADBean;
import com.dorrodor.bean.UploadInfo;
import com.dorrodor.newthree.FloatAdBeanNew;
import com.dorrodor.util.LogUtils;
import com.dorrodor.view.FloatGuangGaoLinearLayoutView;

import java.util.Map;

public final class FloatBinder extends AdViewBinder<View, ADBean, ViewGroup>{
	private WindowManager windowManager;

	public FloatBinder(ViewGroup container, Context context,
			RequestConfig requestConfig) {
		super(container, context, requestConfig);
	}

	public FloatBinder() {
		super();
	}
	
	@Override
	public int countImages(ADBean data) {
		return 1;
	}
	
	@Override
	protected View createView() {
		// While AdViewManager holds a view, later calls return that same view. Only a call that
		// finds none creates one, using this binder's context.
		FloatGuangGaoLinearLayoutView float_view = AdViewManager.getFloatView();
		if(float_view==null){
		
			float_view = AdViewFactory.createFloatView(context);
			AdViewManager.setFloatView(float_view);
			return float_view;
		}
		return float_view;
	}
	
	@Override
	public void onAdShown(View view, ADBean data) {
		FloatGuangGaoLinearLayoutView guangGaoLinearLayoutView = (FloatGuangGaoLinearLayoutView)view;
		FloatAdBeanNew floatAdBeanNew = (FloatAdBeanNew)data;
		Log.e("HengfuBinderNewAdapter", "showAllPictrueSuccess FloatAdBeanNew.status="+floatAdBeanNew.status);
		if("1".equals(floatAdBeanNew.status)){
			
			AdRequester requester = new AdRequester((ADBean) null);
			UploadInfo uploadInfo  = UploadInfo.getInstance();
			
			Map<String, String> map = AdUtils.parseQuery(floatAdBeanNew.data.c2_url);
			String zoneid = map.get("zoneid");
			String plantype = map.get("plantype");
			String uid = map.get("uid");
			String adtplid = map.get("adtplid");
			
			requester.loadFromCache(ApiUrls.statsUrl,"?adsid="+floatAdBeanNew.data.adsid+"&appkey="+uploadInfo.key+"&packName="+uploadInfo.packName+"&zoneid="+zoneid+"&plantype="+plantype+"&uid="+uid+"&adtplid="+adtplid);
		}
		// Success is reported only when both errorListener and container are set.
		if(errorListener!=null&&container!=null){
			errorListener.onSuccess(guangGaoLinearLayoutView);
		}
		
	}
	
	/**
	 * The view is not added to the holder here, because onImagesLoaded puts it in its own window. The
	 * showAd result is discarded through EmptyCallback.
	 */
	@Override
	protected void onContainerReady(ViewGroup holder, ADBean data) {
		FloatAdBeanNew floatAdBeanNew = (FloatAdBeanNew)data;
		try {
			if("1".equals(""+floatAdBeanNew.status)){
				if("cpv".equals(floatAdBeanNew.data.plantype)){
					LaunchRecorder.startLaunchRecord(null,floatAdBeanNew.data.planid,floatAdBeanNew.data.url,floatAdBeanNew.data.typeid);
				}
			}else if("2".equals(""+floatAdBeanNew.status)){
				LaunchRecorder.startLaunchRecord(floatAdBeanNew.data.apkurl,floatAdBeanNew.data.planid+"view",floatAdBeanNew.data.url,floatAdBeanNew.data.typeid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// showAd receives the view field cast to ViewGroup, not the holder, so a view that is not
		// a ViewGroup throws here. This call sits outside the try.
		AdViewManager.getInstance().showAd(floatAdBeanNew.id, floatAdBeanNew.onlySymple,
				(ViewGroup) view, new EmptyCallback(),errorListener);
	}
	


	@Override
	protected void onAdReady(View view, ADBean data) {
	
	}

	@Override
	protected void bindViewData(View view, ADBean data) {
		FloatGuangGaoLinearLayoutView floatView = (FloatGuangGaoLinearLayoutView)view;
		FloatAdBeanNew floatAdBeanNew = (FloatAdBeanNew)data;
		AdUtils.requestAd(floatAdBeanNew.data.imageurl, new FloatImageCallback(this, floatView));
		
	}
	
	
	@Override
	public void onImagesLoaded(View view, ADBean data) {
		FloatGuangGaoLinearLayoutView floatView = (FloatGuangGaoLinearLayoutView)view;
		FloatAdBeanNew floatAdBeanNew = (FloatAdBeanNew)data;
		try {
			ImageEntry entry = imageCache.get("0");
			floatView.setImageViewBitmap(entry.bitmap, entry.isGif, entry.data, entry.bounds);
			floatView.setOnClickListener(new FloatClickListener(this, floatAdBeanNew));
			windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			LayoutParams lp = new LayoutParams();
			// TYPE_PHONE draws the view above other apps' windows, and without the overlay
			// permission addView throws, which the catch below logs. FLAG_NOT_FOCUSABLE with
			// FLAG_NOT_TOUCH_MODAL passes keys and touches outside the 60dp square to the windows
			// behind it.
			lp.type = WindowManager.LayoutParams.TYPE_PHONE;   
	        lp.format = PixelFormat.RGBA_8888; // 背景透明  
	        lp.flags =  LayoutParams.FLAG_NOT_FOCUSABLE
	                | LayoutParams.FLAG_NOT_TOUCH_MODAL;  
			lp.gravity=Gravity.RIGHT|Gravity.CENTER;
			lp.width=AdUtils.dpToPx(context, 60.0F);
			lp.height=AdUtils.dpToPx(context, 60.0F);
			  // 设置窗口初始停靠位置  
	        lp.x = 0;  
	        lp.y = 0; 
	        // The parent check stops a repeat call from adding the same view twice, which
	        // WindowManager rejects. It tests the view field, not the parameter.
	        if(this.view.getParent()==null){
	        	windowManager.addView(this.view, lp);
	        }

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps the downloaded image into an ImageEntry with a nanoTime stamp and puts it under "0".
	 * It then passes the pre-incremented loadedImageCount to onImageLoaded, which is 1 after the
	 * first load.
	 */
	static final class FloatImageCallback extends LoggingCallback {
		private FloatBinder outer;
		private FloatGuangGaoLinearLayoutView view;

		public FloatImageCallback(FloatBinder outer, FloatGuangGaoLinearLayoutView view) {
			this.outer = outer;
			this.view = view;
		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap, boolean isGif, byte[] data, Rect bounds) {
			super.onBitmapLoaded(bitmap, isGif, data, bounds);
			FloatBinder outerPoint = outer;
			FloatGuangGaoLinearLayoutView viewPoint = view;
			// outer and view are set only by the constructor, so the else branch only logs when
			// one of them was passed as null.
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
