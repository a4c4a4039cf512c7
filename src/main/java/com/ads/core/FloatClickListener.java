/*
 * Handles a click on the floating ad. It first removes the floating view from the window manager,
 * then forwards url, planid, typeid, status and apkurl to guanggaoClick.
 */
package com.ads.core;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.dorrodor.bean.ClickAdParamsBean;
import com.dorrodor.manager.DoInNumActivityManager;
import com.dorrodor.newthree.FloatAdBeanNew;

final class FloatClickListener implements View.OnClickListener{
	private FloatBinder outer;
	private FloatAdBeanNew bean;
	FloatClickListener(FloatBinder outer, FloatAdBeanNew bean){
		this.outer = outer;
		this.bean = bean;
	}
	@Override
	public void onClick(View v) {
		WindowManager wm  = (WindowManager)outer.context.getSystemService(Context.WINDOW_SERVICE);
		// removeView sits outside the try. If the view is not attached to this window manager, the
		// exception leaves onClick before guanggaoClick runs.
		wm.removeView(outer.view);
		ClickAdParamsBean clickAdParamsBean = new ClickAdParamsBean();
		try {
			clickAdParamsBean.setStatus(""+bean.status);
			clickAdParamsBean.setWebUrl(bean.data.url);
			clickAdParamsBean.setAdid(bean.data.planid);
			clickAdParamsBean.setShowtype(bean.data.typeid);
			clickAdParamsBean.setApkurl(bean.data.apkurl);
			DoInNumActivityManager.getnuma().guanggaoClick(
					outer.context, clickAdParamsBean, outer.errorListener);
		} catch (Exception e) {
			DoInNumActivityManager.getnuma().guanggaoClick(
					outer.context, null, outer.errorListener);
		}
	}
	
}
