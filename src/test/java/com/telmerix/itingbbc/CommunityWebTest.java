/*
 * Tests for the community tab and the in-app WebView. They drive the screen through touches and
 * list-row clicks, then check the started intents, loaded URLs, toasts, progress text and
 * downloaded files. Web callbacks are called directly through the shadow's WebViewClient,
 * WebChromeClient and DownloadListener, so no page really loads. Files fetched from the site
 * server are compared byte for byte with the files it serves.
 */
package com.telmerix.itingbbc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The community page (交流) and the in-app web pages with their links and downloads. */
public class CommunityWebTest extends AppTestBase {
	/** Clicks the row of the list under the view that shows the text. */
	void clickRow(String text) {
		waitFor(() -> find(text) != null, 5000);
		clickRow(find(text));
		idle(50);
	}

	static void clickRow(View row) {
		while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
		// The loop above climbs from the text view to the ListView's direct child, so
		// performItemClick gets the row itself with its position and id.
		ListView lv = (ListView) row.getParent();
		int pos = lv.getPositionForView(row);
		lv.performItemClick(row, pos, lv.getItemIdAtPosition(pos));
	}

	WebView web() {
		// The WebView is read as the first child of mainListBox.
		ViewGroup box = (ViewGroup) act.findViewById(R.id.mainListBox);
		return (WebView) box.getChildAt(0);
	}

	@Test
	public void communityRowsOpenTheGroupTheWebPageAndTheAd() throws Exception {
		start();
		// Waits both for the community rows and for the ad picture in adBox04, which is fetched
		// from the site.
		waitFor(() -> find("学习群") != null && ((ViewGroup) act.findViewById(R.id.adBox04)).getChildCount() > 0, 15000);
		// Touching the tab label switches the pager, and the community tab is page 3.
		touch(find("交流"), MotionEvent.ACTION_DOWN, 1, 1);
		idle(50);
		ViewPager pager = (ViewPager) act.findViewById(R.id.myPager);
		assertEquals(3, pager.getCurrentItem());
		assertTrue(screenTexts().containsAll(Arrays.asList("学习群", "每天分享听力资料", "官网", "学习方法", "怎样用复读练听力")));
		// The ad picture is cached under 3ebobo/downweb with a file name built from its URL.
		assertTrue(new File(sd, "3ebobo/downweb/httpz__web.appsite.example_bobo_activity_ad.jpg").exists());
		ImageView ad = (ImageView) ((ViewGroup) act.findViewById(R.id.adBox04)).getChildAt(0);
		slideIn(pager);
		saveScreen("community"); // the ad picture is as wide as the screen

		clickRow("学习群");
		// getNextStartedActivity takes the intent the row started; only the scheme prefix and the
		// encoded key at the end are checked.
		Intent qq = shadowOf(act).getNextStartedActivity();
		assertTrue(qq.getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
		assertTrue(qq.getDataString().endsWith("%26k%3DGROUPKEY"));

		clickRow("学习方法");
		assertEquals("http://web.appsite.example/bobo/activity/method.html", shadowOf(web()).getLastLoadedUrl());
		assertTrue(screenTexts().contains("学习方法"));

		// The ad view was taken before the web page opened; clicking it now shows that it loads
		// the site's home page.
		ad.performClick(); // the ad picture is a link too
		assertEquals("http://web.appsite.example/", shadowOf(web()).getLastLoadedUrl());
	}

	/** Opens the app-store page from the top menu (main_openWeb). */
	WebView openStorePage() {
		start();
		// showrecord opens the top menu, whose row opens the store page.
		act.findViewById(R.id.showrecord).performClick();
		clickRow("下载三耳复读机");
		return web();
	}

	@Test
	public void webPageShowsProgressDownloadsToDownloadAndOffersTheApk() throws Exception {
		WebView w = openStorePage();
		ShadowWebView sw = shadowOf(w);
		assertEquals("http://zhushou.360.cn/detail/index/soft_id/936274", sw.getLastLoadedUrl());
		TextView text2 = (TextView) act.findViewById(R.id.Text2);
		// Progress below 100 shows as a percent in Text2, and 100 clears it.
		sw.getWebChromeClient().onProgressChanged(w, 40);
		assertEquals("页面加载...40%", text2.getText().toString());
		sw.getWebChromeClient().onProgressChanged(w, 100);
		assertEquals("", text2.getText().toString());

		new File(sd, "Download").mkdirs(); // a device has it
		File got = new File(sd, "Download/coffee.mp3.lrd");
		byte[] want = Files.readAllBytes(new File("stubs/web/web.appsite.example/BBC2015/coffee.mp3.lrd").toPath());
		// Two rounds check that a finished download of the same name starts again instead of being
		// refused.
		for (int i = 0; i < 2; i++) { // once done, the same file may be fetched again
			got.delete();
			// Passes the real file length as the content length, and the file lands in the
			// Download folder made above.
			sw.getDownloadListener().onDownloadStart("http://web.appsite.example/BBC2015/coffee.mp3.lrd", "", "", "text/plain", want.length);
			assertEquals("开始下载coffee.mp3.lrd,请稍侯!", ShadowToast.getTextOfLatestToast());
			waitFor(() -> "下载成功完成!(coffee.mp3.lrd)".equals(ShadowToast.getTextOfLatestToast()), 10000);
			assertArrayEquals(want, Files.readAllBytes(got.toPath()));
			// After success the status line stays at 100%.
			assertEquals("文件下载:100%", text2.getText().toString());
		}

		// An .apk link asks first. Confirming saves it to 3ebobo and starts an install intent with
		// the package-archive type pointing at the saved file.
		sw.getWebViewClient().shouldOverrideUrlLoading(w, "http://web.appsite.example/update/itingbbc.apk");
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("三耳精品电子书", shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		File apk = new File(sd, "3ebobo/itingbbc.apk");
		Intent[] install = new Intent[1];
		waitFor(() -> (install[0] = shadowOf(act).getNextStartedActivity()) != null, 10000);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals(apk.getCanonicalPath(), install[0].getData().getPath());
		assertArrayEquals(Files.readAllBytes(new File("stubs/web/web.appsite.example/update/itingbbc.apk").toPath()), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void webLinksGoByTheirType() {
		WebView w = openStorePage();
		ShadowWebView sw = shadowOf(w);
		// Each unsupported video extension gives the same toast.
		for (String ext : new String[] { ".flv", ".f4v", ".rm" }) {
			sw.getWebViewClient().shouldOverrideUrlLoading(w, "http://web.appsite.example/BBC2015/talk" + ext);
			assertEquals("本版本不支持此文件格式，请升级到最新版本", ShadowToast.getTextOfLatestToast());
		}
		// A zip offered through the download listener is refused with a toast.
		sw.getDownloadListener().onDownloadStart("http://web.appsite.example/BBC2015/talk.zip", "", "", "application/zip", 10);
		assertEquals("本软件不支持你指定的文件格式下载", ShadowToast.getTextOfLatestToast());
		// Links of that file-sharing host go out by intent, while other links of the site load in
		// the same WebView.
		sw.getWebViewClient().shouldOverrideUrlLoading(w, "http://pan.baidu.com/s/1abc");
		assertEquals("http://pan.baidu.com/s/1abc", shadowOf(act).getNextStartedActivity().getDataString());
		sw.getWebViewClient().shouldOverrideUrlLoading(w, "http://web.appsite.example/index.html");
		assertEquals("http://web.appsite.example/index.html", sw.getLastLoadedUrl());
		// a page that fails to load
		sw.getWebViewClient().onReceivedError(w, -2, "net::ERR_NAME_NOT_RESOLVED", "http://nowhere.example/");
		// The error callback's description is appended to the app's error toast text.
		assertEquals("对不起，出错了!net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
		// a media link plays in the free-listening player
		sw.getWebViewClient().shouldOverrideUrlLoading(w, "http://web.appsite.example/BBC2015/coffee.mp3");
		// After a short idle, a media link has switched the app to the free-listening player:
		// curFuntion is -101 and progressBox holds a mySeekBar_shuban.
		idle(200);
		assertEquals(-101, act.curFuntion);
		assertTrue(((ViewGroup) act.findViewById(R.id.progressBox)).getChildAt(0) instanceof mySeekBar_shuban);
	}
}
