/*
 * Handles a click on an interstitial. It copies url, planid, typeid, status and apkurl from the
 * bean into a ClickAdParamsBean and passes that, with the binder's context and errorListener, to
 * guanggaoClick.
 */
package com.ads.core;

import android.view.View;

import com.dorrodor.bean.ClickAdParamsBean;
import com.dorrodor.manager.DoInNumActivityManager;
import com.dorrodor.newthree.ChaPingADBean;

final class ChaPingClickListener implements View.OnClickListener{
	private ChaPingBinder outer;
	private ChaPingADBean chapbean;
	ChaPingClickListener(ChaPingBinder outer, ChaPingADBean chapbean){
		this.outer = outer;
		this.chapbean = chapbean;
	}
	@Override
	public void onClick(View v) {
		try {
			ClickAdParamsBean clickAdParamsBean = new ClickAdParamsBean();
			clickAdParamsBean.setWebUrl(chapbean.data.url);
			clickAdParamsBean.setAdid(chapbean.data.planid);
			clickAdParamsBean.setShowtype(chapbean.data.typeid);
			clickAdParamsBean.setStatus(""+chapbean.status);
			clickAdParamsBean.setApkurl(chapbean.data.apkurl);
			DoInNumActivityManager.getnuma().guanggaoClick(
					outer.context, clickAdParamsBean, outer.errorListener);
		} catch (Exception e) {
			// If reading the bean throws, for example when data is null, the click is still
			// forwarded, with null params.
			DoInNumActivityManager.getnuma().guanggaoClick(
					outer.context, null, outer.errorListener);
		}
	}
	
}
