/*
 * Launches the app twice. With the site replacement serving the sample index, it waits for the
 * index rows, then checks the tab labels and that the main pager opens on page 1. With the site
 * stopped, it expects the offline toast, page 0 and only the local tabs.
 */
package com.telmerix.itingbbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The start: the launcher activity with the web site's replacement running, and without it. */
public class StartTest extends AppTestBase {
	@Test
	public void showsTheFourTabsAndTheSampleIndex() throws Exception {
		start();
		// The index comes from the site, so the test waits up to 15 s for its first row.
		waitFor(() -> screenTexts().toString().contains("咖啡 Coffee"), 15000);
		saveScreen("start");
		List<String> t = screenTexts();
		assertTrue(t.containsAll(Arrays.asList("下载", "主页", "书橱", "交流", "文件", "词句", "设置")));
		// The list's rows: the third lies below a small screen.
		assertTrue(act.tvTitlelist.toString().contains("天气 Weather"));
		assertTrue(act.tvTitlelist.toString().contains("睡眠 Sleep"));
		// Page 1 of the main pager is the one shown when the site answers.
		assertEquals(1, ((ViewPager) act.findViewById(R.id.myPager)).getCurrentItem());
	}

	@Test
	public void withoutTheSiteSaysSoAndShowsTheLocalTab() {
		// The field is cleared after stopping so that start() runs with no site at all.
		site.stop();
		site = null;
		start();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 15000);
		assertEquals("亲，网络不给力呦！只能打开本地文件!", ShadowToast.getTextOfLatestToast());
		// Without the site, the pager falls back to page 0.
		assertEquals(0, ((ViewPager) act.findViewById(R.id.myPager)).getCurrentItem());
		assertTrue(screenTexts().containsAll(Arrays.asList("下载", "文件", "词句", "设置")));
	}
}
