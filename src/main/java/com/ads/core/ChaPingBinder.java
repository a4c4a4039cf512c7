/*
 * Binds an interstitial ad. bindViewData requests the single image, and ChaPingImageCallback
 * stores it in imageCache under "0" and reports the new count through onImageLoaded.
 * onImagesLoaded then sets the image on the view. When errorListener is a ChapinListener that
 * supplies a dialog, it also moves the view into that dialog and shows it. onContainerReady adds
 * the view to the holder and starts a launch record chosen by status, and onAdShown sends a stats
 * request when status is "1".
 */
package com.ads.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dorrodor.bean.ADBean;
import com.dorrodor.bean.UploadInfo;
import com.dorrodor.listener.ChapinListener;
import com.dorrodor.newthree.ChaPingADBean;
import com.dorrodor.util.LogUtils;
import com.dorrodor.util.ViewUtils;
import com.dorrodor.view.ChaPingGuangGaoLinearLayoutView;

import java.util.Map;

/**
 * 插屏广告绑定器，适配器
 * */
public final class ChaPingBinder extends AdViewBinder<View, ADBean, ViewGroup>{
	//标识符，判断是否弹出当前插屏
	private boolean dialogShown = false;

	public ChaPingBinder(ViewGroup container, Context context,
			RequestConfig requestConfig) {
		super(container, context, requestConfig);
	}
	
	public ChaPingBinder() {
		super();
	}

	/**
	 * Returns 1 because this ad has one image, the one stored under key "0".
	 */
	@Override
	public int countImages(ADBean data) {
		return 1;
	}
	@Override
	protected View createView() {
		// Assigns the inherited view field as well as returning it, because onImagesLoaded and
		// onContainerReady work on that field rather than on a parameter.
		view = AdViewFactory.createChaPingView(context);
		return view;
	}
	
	@Override
	public void onAdShown(View view, ADBean data) {
		ChaPingADBean cpab = (ChaPingADBean)data;
		Log.e("NovaAdKit", "showAllPictrueSuccess ChaPingADBean.status="+cpab.status);
		// Only status "1" is counted, and "1".equals is null-safe, so a null status skips the
		// request. Keys missing from the c2_url query give null, which the concatenation below
		// writes as "null".
		if("1".equals(cpab.status) ){
			AdRequester requester = new AdRequester((ADBean) null);
			UploadInfo uploadInfo  = UploadInfo.getInstance();
			Map<String, String> map = AdUtils.parseQuery(cpab.data.c2_url);
			String zoneid = map.get("zoneid");
			String plantype = map.get("plantype");
			String uid = map.get("uid");
			String adtplid = map.get("adtplid");
			Log.e("NovaAdKit", "begin count view count"+cpab.data.adsid+"  "+uploadInfo.key +"   "+uploadInfo.packName+"  "+zoneid+"  "+plantype+"  "+uid+"   "+adtplid);
			
			
			requester.loadFromCache(ApiUrls.statsUrl,"?adsid="+cpab.data.adsid+"&appkey="+uploadInfo.key+"&packName="+uploadInfo.packName+"&zoneid="+zoneid+"&plantype="+plantype+"&uid="+uid+"&adtplid="+adtplid);
		}
	}
	@Override
	protected void onAdReady(View view, ADBean data) {
		
	}
	
	@Override
	protected void onContainerReady(ViewGroup holder, ADBean data) {
		ChaPingADBean cpab = (ChaPingADBean)data;
		addAdView(view, holder);
		try {
			LogUtils.getNewInstance(AdReporter.class).debug("GuanggaoActivity1 --- url="+cpab.data.plantype);
			// Adding "" turns status into a string, so a null status becomes "null" and matches
			// neither branch. Status "1" records only cpv plans, with no apk URL. Status "2"
			// always records, passing apkurl and planid with "view" appended, so planid 42 gives
			// "42view". addAdView above sits outside the try, so the view is placed even if
			// reading the bean fails.
			if("1".equals(""+cpab.status)){
				if("cpv".equals(cpab.data.plantype)){
					LaunchRecorder.startLaunchRecord(null,cpab.data.planid,cpab.data.url,cpab.data.typeid);
				}
			}else if("2".equals(""+cpab.status)){
				LaunchRecorder.startLaunchRecord(cpab.data.apkurl,cpab.data.planid+"view",cpab.data.url,cpab.data.typeid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected void bindViewData(View view, ADBean data) {
		final ChaPingGuangGaoLinearLayoutView chapingv = (ChaPingGuangGaoLinearLayoutView)view;
		ChaPingADBean chaPingADBean = (ChaPingADBean)data;
		// The callback fills imageCache rather than the view itself, so the image only appears
		// once onImagesLoaded reads entry "0".
		AdUtils.requestAd(chaPingADBean.data.imageurl, new ChaPingImageCallback(this, chapingv));//对图片请求
	}
	
	@Override
	public void onImagesLoaded(View view, ADBean data) {
		final ChaPingGuangGaoLinearLayoutView chapingv = (ChaPingGuangGaoLinearLayoutView)view;
		final ChaPingADBean cpbean = (ChaPingADBean)data;
		try {
			// An interstitial holds a single image under key "0", put there by
			// ChaPingImageCallback. If it has not loaded, entry is null and the catch below logs it
			// and skips binding entirely.
			ImageEntry entry = imageCache.get("0");
			
			chapingv.setImageViewBitmap(entry.bitmap, entry.isGif, entry.data,entry.bounds);
			// chaping is null unless errorListener is a ChapinListener. In that case dialog is
			// also null, the dialog branch is skipped and the view is only bound.
			final ChapinListener chaping = (ChapinListener)(errorListener instanceof ChapinListener?errorListener:null);
			
			final Dialog dialog = chaping!=null?chaping.getDialog():null;
			// dialogShown makes the dialog open at most once per binder, even if onImagesLoaded
			// runs again.
			if(dialog!=null&&!dialogShown){
				dialogShown = true;
				ViewUtils.removeSelfFromParent(chapingv);
				dialog.setContentView(chapingv);

				Display d = dialog.getWindow().getWindowManager()
						.getDefaultDisplay();
				WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
				// Size is a fraction of the display in pixels, truncated by the int cast. On a
				// 1080 by 1920 display the dialog gets width 864 and height 768.
				p.height = (int) (d.getHeight() * 0.4);
				p.width = (int) (d.getWidth() * 0.8);
				dialog.getWindow().setAttributes(p);

				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
				try {
					LogUtils.getNewInstance("chaping").error("开始弹出插屏广告，网络");
					dialog.show();
					if(chaping!=null){
						chaping.onSuccess(chapingv);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				chapingv.setChapingDialogCloseListener(new DialogHolder(dialog));
			}
			/**点击事件   */
			if(visible){
				chapingv.setOnClickListener(new ChaPingClickListener(this, cpbean));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static final class ChaPingImageCallback extends LoggingCallback {
		private ChaPingBinder outer;
		private ChaPingGuangGaoLinearLayoutView view;

		public ChaPingImageCallback(ChaPingBinder outer, ChaPingGuangGaoLinearLayoutView view) {
			this.outer = outer;
			this.view = view;
		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap, boolean isGif, byte[] data, Rect bounds) {
			super.onBitmapLoaded(bitmap, isGif, data, bounds);
			ChaPingBinder outerPoint = outer;
			ChaPingGuangGaoLinearLayoutView viewPoint = view;
			if(outerPoint!=null&&viewPoint!=null){
				ImageEntry wrapper = new ImageEntry();
				wrapper.data = data;
				wrapper.isGif = isGif;
				wrapper.bitmap = bitmap;
				wrapper.bounds = bounds;
				wrapper.time = System.nanoTime();
				outerPoint.imageCache.put("0", wrapper);
				// The pre-increment updates the field and passes the new value, so the first load
				// moves loadedImageCount from 0 to 1 and passes 1.
				outerPoint.onImageLoaded(++outerPoint.loadedImageCount);
				LogUtils.getNewInstance("ChaPingBinderAdapter").debug("开始更新"+viewPoint);

			}else{
				LogUtils.getNewInstance("ChaPingBinderAdapterloadSuccess").error("获取来自网络"+outerPoint+"  "+viewPoint);
			}
		}
	}
}
