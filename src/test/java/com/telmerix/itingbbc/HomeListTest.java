/*
 * Drives bobo16Activity against the test site: it waits for the home list, taps rows and their
 * icons, answers the download dialogs and checks the files that land under downweb. Streaming a
 * lesson fetches only its .lrd; a download writes the media and its .lrd and leaves no .ddd file,
 * while a stopped site ends in an error toast with nothing kept. VIP rows are refused from every
 * entry point while unregistered.
 */
package com.telmerix.itingbbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TableRow;
import java.io.File;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1, 2 and 18: the 主页 list from the site, streaming a lesson, downloading it. */
public class HomeListTest extends AppTestBase {
	private File down(String name) {
		// Local copies are named section_file under downweb, for example BBC2015_coffee.mp3.
		return new File(sd, "3ebobo/downweb/" + name);
	}

	/** The list in a box, laid out tall enough for all its rows. */
	private ListView laidOut(int box) {
		ListView l = list(box);
		// Measured 320 px wide and up to 5000 px tall so every row becomes a child view, since a
		// ListView only creates children for the rows that fit.
		l.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
		l.layout(0, 0, 320, l.getMeasuredHeight());
		return l;
	}

	private View row(ListView l, String text) {
		// Matches any text inside the row, so a part of a title such as 天气 Weather finds the
		// 【BBC】-prefixed row.
		for (int i = 0; i < l.getChildCount(); i++)
			if (texts(l.getChildAt(i)).toString().contains(text)) return l.getChildAt(i);
		throw new AssertionError(text + " not in " + texts(l));
	}

	private void startHome() {
		start();
		// The coffee title shows only once the index has come from the site and been parsed.
		waitFor(() -> screenTexts().toString().contains("咖啡 Coffee"), 15000);
	}

	/** Title tap on the home list, then the lesson's row in its group list. */
	private void streamWeather() {
		// The title tap opens the lesson's group list in subListBox, which is laid out afresh
		// before its row is looked up.
		row(laidOut(R.id.listBox02), "天气 Weather").findViewById(R.id.itemTitle).performClick();
		idle(100);
		ListView g = laidOut(R.id.subListBox);
		View r = row(g, "天气 Weather");
		// The child index is passed as the position, which matches the adapter position only
		// because the list is laid out from its first row.
		g.performItemClick(r, g.indexOfChild(r), 0);
		// The first caption on screen means the .lrd has arrived and been parsed.
		waitFor(() -> screenTexts().toString().contains("It is going to rain."), 20000);
	}

	private void confirm(String message) {
		// Dialogs come from the app's own callbacks, so this polls until one is showing.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The whole message is compared, so a different dialog fails here instead of being
		// accepted.
		assertEquals(message, Shadows.shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(50);
	}

	/**
	 * The play button is the third cell of the first row in pauseBox.
	 */
	private void tapPlay() {
		((TableRow) ((ViewGroup) act.findViewById(R.id.pauseBox)).getChildAt(0)).getChildAt(2).performClick();
		waitFor(() -> act.isPlaying_All(), 5000);
	}

	@Test
	public void homeListShowsLessonsAndStreamsOne() {
		startHome();
		ListView home = laidOut(R.id.listBox02);
		assertTrue(texts(home).containsAll(Arrays.asList("【最新】咖啡 Coffee", "  两位主持人聊咖啡。Two hosts talk about coffee.", "【BBC】天气 Weather", "【BBC】睡眠 Sleep")));
		// the pictures come from the site and show (a shown picture takes taps)
		waitFor(() -> down("BBC2015_coffee.jpg").exists() && laidOut(R.id.listBox02).getChildAt(0).findViewById(R.id.introPic).hasOnClickListeners(), 15000);
		streamWeather();
		assertTrue(screenTexts().contains("天气 Weather"));
		assertTrue(screenTexts().contains("Hello, and welcome to the show.\r\n你好，欢迎收听节目。"));
		// Streaming keeps the caption file locally but not the media.
		assertTrue(down("BBC2015_weather.mp3.lrd").exists());
		assertFalse(down("BBC2015_weather.mp3").exists());
		tapPlay();
	}

	@Test
	public void downloadsALessonThenOpensItOffline() {
		startHome();
		// the progress bar is added to the front box while the file comes (a small file may come within confirm's idle)
		boolean[] barShown = {false};
		((ViewGroup) act.findViewById(R.id.frontBox)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			// Any myScrollView added counts; the flag is an array so the listener can set it, and
			// it is watched from before the tap so a bar added and removed during confirm's idle
			// is still seen.
			public void onChildViewAdded(View parent, View child) {
				barShown[0] |= child instanceof myScrollView;
			}

			public void onChildViewRemoved(View parent, View child) {
			}
		});
		// The gengduo_image icon on a row opens the download dialog.
		row(laidOut(R.id.listBox02), "咖啡 Coffee").findViewById(R.id.gengduo_image).performClick();
		confirm("亲!欢迎下载本课件，包邮不用谢啦!");
		// The next dialog appearing marks the end of the transfer.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000);
		assertTrue(barShown[0]);
		assertTrue(down("BBC2015_coffee.mp3").length() > 0);
		assertTrue(down("BBC2015_coffee.mp3.lrd").exists());
		// No .ddd file is left beside the finished media.
		assertFalse(down("BBC2015_coffee.mp3.ddd").exists());
		// The progress bar has been taken off frontBox again.
		assertEquals(0, ((ViewGroup) act.findViewById(R.id.frontBox)).getChildCount());
		assertTrue(screenTexts().contains("下载: 【最新】咖啡 Coffee"));
		// The home row's isdown flag becomes y without reloading the index.
		assertEquals("y", act.tvTitlelist.get(0).get("isdown"));
		// The site is stopped before answering yes, so opening the lesson has to use the local
		// files.
		site.stop();
		site = null;
		confirm("亲！课件邮到啦，麻烦收一下吧?");
		waitFor(() -> screenTexts().toString().contains("Coffee is a popular drink."), 20000);
		assertTrue(screenTexts().contains("咖啡 Coffee"));
		// mLocalPath points at the downloaded copy, which shows the lesson opened offline.
		assertTrue(act.mLocalPath.endsWith("3ebobo/downweb/BBC2015_coffee.mp3"));
		tapPlay();
	}

	@Test
	public void downloadsTheLessonBeingStreamed() {
		startHome();
		streamWeather();
		// imgItem on the lesson page downloads the lesson now being streamed.
		act.findViewById(R.id.imgItem).performClick();
		confirm("亲!欢迎下载本课件，包邮不用谢啦!");
		waitFor(() -> "恭喜！文件成功下载!".equals(ShadowToast.getTextOfLatestToast()), 15000);
		assertTrue(down("BBC2015_weather.mp3").length() > 0);
		assertFalse(down("BBC2015_weather.mp3.ddd").exists());
	}

	@Test
	public void siteNotAnsweringGivesTheDownloadErrorAndNoFile() {
		startHome();
		streamWeather();
		// Stopped only after the lesson is streamed, so it is the download itself that fails.
		site.stop();
		site = null;
		act.findViewById(R.id.imgItem).performClick();
		confirm("亲!欢迎下载本课件，包邮不用谢啦!");
		waitFor(() -> "下载过程出现错误，请检查!".equals(ShadowToast.getTextOfLatestToast()), 15000);
		// Neither the media nor a .ddd file is left after the failure.
		assertFalse(down("BBC2015_weather.mp3").exists());
		assertFalse(down("BBC2015_weather.mp3.ddd").exists());
	}

	@Test
	public void vipLessonIsRefusedWhenUnregistered() {
		startHome();
		View sleep = row(laidOut(R.id.listBox02), "睡眠 Sleep");
		sleep.findViewById(R.id.gengduo_image).performClick();
		assertEquals("vip资源,欢迎订阅后使用!", ShadowToast.getTextOfLatestToast());
		// ShadowToast keeps the latest toast, so it is reset to prove the second tap raises its
		// own refusal.
		ShadowToast.reset();
		sleep.findViewById(R.id.introText).performClick();
		assertEquals("vip资源,欢迎订阅后使用!", ShadowToast.getTextOfLatestToast());
		// Neither tap opened a download dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		sleep.findViewById(R.id.itemTitle).performClick();
		idle(100);
		ListView g = laidOut(R.id.subListBox);
		View r = row(g, "睡眠 Sleep");
		g.performItemClick(r, g.indexOfChild(r), 0);
		idle(200);
		// Opening the row from the group list brings a VIP dialog instead of the lesson.
		assertEquals("VIP资源", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// The row still shows on screen with a 今天- prefix.
		assertTrue(screenTexts().contains("今天-【BBC】睡眠 Sleep"));
		// The lesson's .lrd is never fetched.
		assertFalse(down("BBC2015_sleep.mp3.lrd").exists());
	}
}
