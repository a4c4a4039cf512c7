/*
 * Handles a click on a banner filled from the local cache, reading the binder and bean through the
 * HengfuLocalImageRunnable that created it. It first calls isAdVisible with a ClickLogCallback,
 * which logs the result and reports the package. It then forwards the ad fields to guanggaoClick,
 * falling back to null params if reading them throws.
 */
package com.ads.core;

import android.view.View;

import com.dorrodor.bean.ClickAdParamsBean;
import com.dorrodor.init.SdkInit;
import com.dorrodor.manager.DoInNumActivityManager;
import com.dorrodor.util.ViewUtils;

final class HengfuClickListener implements View.OnClickListener{
		private HengfuLocalImageRunnable runnable;
		HengfuClickListener(HengfuLocalImageRunnable runnable){
			this.runnable = runnable;
		}
		
		@Override
		public void onClick(View v) {
			ViewUtils.isAdVisible(runnable.outer.container,
					SdkInit.getContext(), new ClickLogCallback());
			ClickAdParamsBean clickAdParamsBean = new ClickAdParamsBean();
			try {
				clickAdParamsBean.setStatus(""+runnable.habn.status);
				clickAdParamsBean.setWebUrl(runnable.habn.data.url);
				clickAdParamsBean.setAdid(runnable.habn.data.planid);
				clickAdParamsBean.setShowtype(runnable.habn.data.typeid);
				clickAdParamsBean.setApkurl(runnable.habn.data.apkurl);

				DoInNumActivityManager.getnuma().guanggaoClick(
						runnable.outer.context, clickAdParamsBean, runnable.outer.errorListener);
			} catch (Exception e) {
				DoInNumActivityManager.getnuma().guanggaoClick(
						runnable.outer.context, null, runnable.outer.errorListener);
			}
		}
	}
