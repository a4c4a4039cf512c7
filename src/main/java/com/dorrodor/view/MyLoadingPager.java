/*
 * Stacks per-state views in one FrameLayout. The constructor asks the subclass for loading, error
 * and empty views, adds each non-null one at full size, then posts MyLoadingPagerRunnable to the
 * UI thread. The setters swap in replacement views and update the fields that showLoadingState
 * reads.
 */
package com.dorrodor.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.dorrodor.util.ViewUtils;
import com.ads.core.MyLoadingPagerRunnable;

/**
 * 加载页面抽取类
 * 
 * 
 */
public abstract class MyLoadingPager extends FrameLayout {
	private Context context;
	private View errorView;
	public View loadingView;
	private View emptyView;

	/**
	 * The context must be an Activity, because it is cast for runOnUiThread. The create methods
	 * run inside this constructor, before any subclass field initializers.
	 */
	public MyLoadingPager(Context context) {
		super(context);
		this.context = context;
		// 0.初始化加载中的View
		loadingView = createLoadingView();
		if (loadingView != null) {
			addView(loadingView, new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}

		// 1.初始化请求错误的View
		errorView = createErrorView();
		if (errorView != null) {
			addView(errorView, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}

		// 2.初始化数据为null的View
		emptyView = createEmptyView();
		if (emptyView != null) {
			addView(emptyView, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		// 统一控制显示和隐藏的问题
		((Activity) this.context).runOnUiThread(new MyLoadingPagerRunnable(this));
	}

	/**
	 * 用传入的view替换请求错误的View
	 */
	public void setErrorView(View view) {
		replaceStateView(view, errorView);
		errorView = view;
	}

	/**
	 * 用传入的view替换数据为空的View
	 */
	public void setEmptyView(View view) {
		replaceStateView(view, emptyView);
		emptyView = view;
	}

	/**
	 * 用传入的view替换加载中的View
	 */
	public void setLoadingView(View view) {
		replaceStateView(view, loadingView);
		loadingView = view;
	}

	/**
	 * 添加成功页面的View
	 */
	public void setSuccessView(View view) {
		replaceStateView(view, null);
	}

	/**
	 * The new view goes through removeSelfFromParent before addView, which throws for a child that
	 * still has a parent. It is added last, so it draws above the other children; state is null
	 * for the success view.
	 */
	private void replaceStateView(View view, View state) {
		// 替换myview
		if (view == null) {
			throw new IllegalArgumentException("要设置的View can not be null");
		}

		ViewUtils.removeSelfFromParent(view);
		ViewUtils.removeSelfFromParent(state);
		addView(view);
	}

	/**
	 * 创建加载中的视图
	 */
	public abstract View createLoadingView();

	/**
	 * 创建请求错误的视图
	 */
	public abstract View createErrorView();

	/**
	 * 创建数据为空的视图
	 */
	public abstract View createEmptyView();

	// 显示加载中的View,隐藏错误和空数据的View
	public static void showLoadingState(MyLoadingPager customLoadingPager) {

		// Null state views are skipped; INVISIBLE keeps their layout space, and the success view
		// is not touched.
		if (customLoadingPager.loadingView != null) {
			customLoadingPager.loadingView.setVisibility(View.VISIBLE);
		}

		if (customLoadingPager.errorView != null) {
			customLoadingPager.errorView.setVisibility(View.INVISIBLE);
		}

		if (customLoadingPager.emptyView != null) {
			customLoadingPager.emptyView.setVisibility(View.INVISIBLE);
		}

	}

}
