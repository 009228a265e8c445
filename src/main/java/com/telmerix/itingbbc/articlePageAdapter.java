package com.telmerix.itingbbc;

import android.view.View;

import java.util.List;

/**
 * 文章 ViewPager 的适配器：页面加入容器后再交给 mbobo.article_completeLoadPager 填充。
 */
public class articlePageAdapter extends mainPageAdapter {

	public articlePageAdapter(List<View> inList) {
		super(inList);
	}

	@Override
	protected void completeLoadPager(int position) {
		if (mbobo != null)
			mbobo.article_completeLoadPager(position);
	}
}
