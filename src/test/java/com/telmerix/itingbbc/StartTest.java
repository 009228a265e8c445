package com.telmerix.itingbbc;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import java.util.List;
import org.junit.Test;

/** The start: the launcher activity with the web site's replacement running. */
public class StartTest extends AppTestBase {
	@Test
	public void showsTheFourTabsAndTheSampleIndex() throws Exception {
		start();
		waitFor(() -> screenTexts().toString().contains("Coffee"), 15000);
		saveScreen("start");
		List<String> t = screenTexts();
		System.out.println(t);
		assertTrue(t.containsAll(java.util.Arrays.asList("下载", "主页", "书橱", "交流")));
	}
}
