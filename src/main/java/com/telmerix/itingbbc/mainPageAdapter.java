/*
 * Supplies the views of a fixed list as ViewPager pages and adds each page to the container before
 * a fill callback runs, so the callback can look up the page's child views. Subclasses send the
 * fill elsewhere by overriding completeLoadPager. destroyItem only detaches the list's view, so
 * the same views are reused when a page comes back.
 */
package com.telmerix.itingbbc;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 主界面 ViewPager 的适配器：页面加入容器后再交给 mbobo.main_completeLoadPager 填充。
 */
public class mainPageAdapter extends PagerAdapter {
	List<View> mListViews = null;
	bobo16Activity mbobo = null;

	public mainPageAdapter(List<View> inList) {
		mListViews = inList;
	}

	public void initBobo(bobo16Activity inbobo) {
		mbobo = inbobo;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = mListViews.get(position);
		// Index 0 puts the page first among the container's children. isViewFromObject matches by
		// identity because the view itself is the key object returned below.
		container.addView(v, 0);
		// 页面已在界面中，回调里才能 findViewById
		completeLoadPager(position);
		return v;
	}

	/** 填充第 position 页；文章和口语的适配器各自改写 */
	protected void completeLoadPager(int position) {
		if (mbobo != null)
			mbobo.main_completeLoadPager(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mListViews.get(position));
	}
}
