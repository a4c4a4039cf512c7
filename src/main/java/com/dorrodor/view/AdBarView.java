/*
 * Inflates a layout found by name through AdUtils.getResourceId into itself, then gives its close
 * image and menu image click listeners that are each built on this view. An AdBarClickListener can
 * be stored through the setter and read back through the static getter, given the view.
 */
package com.dorrodor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ads.core.AdBarCloseClickListener;
import com.ads.core.AdBarMenuClickListener;
import com.ads.core.AdUtils;
import com.ads.core.AdBarClickListener;

public class AdBarView extends LinearLayout {

	/**
	 * Null until setAdBarClickListener is called; the static getter returns whatever is stored,
	 * null included.
	 */
	private AdBarClickListener adBarClickListener;

	public static AdBarClickListener getAdBarClickListener(AdBarView adBarView) {
		return adBarView.adBarClickListener;
	}

	public void setAdBarClickListener(AdBarClickListener adBarClickListener) {
		this.adBarClickListener = adBarClickListener;
	}

	/**
	 * Public handle to the menu image, assigned in the constructor so outside code can reach it
	 * without another lookup.
	 */
	public ImageView menuImageView;

	public AdBarView(Context context) {
		this(context, null);
	}

	public AdBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The layout and ids are resolved by name at runtime, not through compiled R constants.
		int resourceId = AdUtils
				.getResourceId("layout",
						"item_adbar");
		LayoutInflater inflater = LayoutInflater.from(context);
		// With this view as root and attachToRoot true, the inflated content becomes children of
		// this bar, and the returned view is this bar itself.
		View view = inflater.inflate(resourceId, this, true);
		int cha = AdUtils.getResourceId("id",
				"img_cha");
		int menu = AdUtils.getResourceId("id",
				"img_menu");
		ImageView img_cha = view.findViewById(cha);
		ImageView img_menu = view.findViewById(menu);
		menuImageView=img_menu;
		img_cha.setOnClickListener(new AdBarCloseClickListener(AdBarView.this));
		img_menu.setOnClickListener(new AdBarMenuClickListener(
				AdBarView.this));
	}
}
