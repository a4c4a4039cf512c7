/*
 * On a click, first checks whether the host container is visible, with results going to
 * ClickCallbackImpl. It then copies the bean's status, web URL, plan id, type id and apk URL into
 * a ClickAdParamsBean. That bean goes to the manager's guanggaoClick, together with the host's
 * context and error listener.
 */
package com.ads.core;

import android.view.View;

import com.dorrodor.bean.ClickAdParamsBean;
import com.dorrodor.init.SdkInit;
import com.dorrodor.manager.DoInNumActivityManager;
import com.dorrodor.newthree.HengfuAdBeanNew;
import com.dorrodor.util.ViewUtils;

final class HengfuAdClickListener implements View.OnClickListener {

	private HengfuBinder host;
	private HengfuAdBeanNew adBean;

	HengfuAdClickListener(HengfuBinder host, HengfuAdBeanNew adBean) {
		this.host = host;
		this.adBean = adBean;
	}

	@Override
	public final void onClick(View clickView) {

		ViewUtils.isAdVisible(host.container, SdkInit.getContext(),
				new ClickCallbackImpl());
		ClickAdParamsBean clickAdParamsBean = new ClickAdParamsBean();
		try {
			clickAdParamsBean.setStatus("" + adBean.status);
			clickAdParamsBean.setWebUrl(adBean.data.url);
			clickAdParamsBean.setAdid(adBean.data.planid);
			clickAdParamsBean.setShowtype(adBean.data.typeid);
			clickAdParamsBean.setApkurl(adBean.data.apkurl);
			DoInNumActivityManager.getnuma().guanggaoClick(host.context,
					clickAdParamsBean, host.errorListener);
		} catch (Exception e) {
			// If reading any bean field throws, for example when data is null, the click is still
			// forwarded but with null params.
			DoInNumActivityManager.getnuma().guanggaoClick(host.context, null,
					host.errorListener);
		}
	}
}
