/*
 * Pager adapter whose pages are filled by a shuPad4 instead of the activity; completeLoadPager
 * does nothing until the two-argument initBobo has set pad4.
 */
package com.telmerix.itingbbc;

import android.view.View;

import java.util.List;

/**
 * 口语练习 (shuPad4) ViewPager 的适配器：页面加入容器后再交给 pad4.main_completeLoadPager 填充。
 */
public class mainPageAdapter_speak extends mainPageAdapter {
	shuPad4 pad4 = null;

	public mainPageAdapter_speak(List<View> inList) {
		super(inList);
	}

	public void initBobo(bobo16Activity inbobo, shuPad4 inpad4) {
		initBobo(inbobo);
		pad4 = inpad4;
	}

	@Override
	protected void completeLoadPager(int position) {
		if (pad4 != null)
			pad4.main_completeLoadPager(position);
	}
}
