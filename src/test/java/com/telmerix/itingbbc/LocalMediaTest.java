/*
 * Starts the app and drives it through its screens the way a user would. The tests cover the
 * storage browser, the free-listening A-B player for files without captions, the recent-file list
 * kept in the "filename_info" preferences, and course folders and zips found by the start-up scan.
 * Files are written under sd before start(), so the scan and the browser see them. Helpers click
 * by visible text, send back key presses, and build zips from pairs of entry name and text. Player
 * state is read from activity fields, including the private MediaPlayer, which is reached by
 * reflection.
 */
package com.telmerix.itingbbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Local media: the file browser, the free-listening A-B player, the recent list, course folders and zips. */
public class LocalMediaTest extends AppTestBase {

	/**
	 * Writes the text as GBK bytes, making parent folders, and returns the canonical file so its
	 * path matches paths the app resolves.
	 */
	File write(String path, String text) throws Exception {
		File f = new File(sd, path);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(text.getBytes(Charset.forName("GBK")));
		}
		return f.getCanonicalFile();
	}

	/** A tap on the text or the row holding it. */
	void click(String text) {
		// Climbs from the view showing the text up to the first ancestor with a click listener,
		// because rows are often clickable while their labels are not. The idle afterwards lets
		// posted work run.
		View v = shown(text);
		while (!v.hasOnClickListeners()) v = (View) v.getParent();
		v.performClick();
		idle(50);
	}

	void back() {
		// Calls onKeyDown directly with a single down event, then idles so the screen change
		// finishes.
		act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(300);
	}

	@Test
	public void browsesStorageAndOpensAFile() throws Exception {
		File talk = write("Music/talk.mp3", "x");
		write("Music/talk.lrc", "[00:01.00]Hello there.\r\n[00:03.00]Second line.\r\n");
		File song = write("Music/song.mp3", "x");
		write("Music/notes.txt", "x");
		// An empty subfolder, listed with a count of zero files and zero folders.
		new File(sd, "Music/sub").mkdirs();
		start();
		press("下载");
		press("文件");
		List<String> rows = texts(list(R.id.mainListBox));
		// The Music row counts 2 files and 1 folder. Only the two .mp3 files are counted, not
		// notes.txt or talk.lrc.
		assertTrue(rows.toString(), rows.containsAll(Arrays.asList("上一级", "Music", "2文件,1文件夹")));
		clickRow(list(R.id.mainListBox), "Music");
		// Skips the first two texts, which come before the folder entries. Folders are listed
		// before files, files are sorted by name, and each row is followed by its caption status.
		rows = texts(list(R.id.mainListBox)).subList(2, 8);
		assertEquals(Arrays.asList("sub", "0文件,0文件夹", "song.mp3", "无字幕文件", "talk.mp3", "有lrc字幕文件"), rows);
		clickRow(list(R.id.mainListBox), "talk.mp3");
		// talk.mp3 has an .lrc beside it, so it opens in the caption player, and the test waits
		// until its second line is shown.
		waitFor(() -> screenTexts().contains("Second line."), 10000);
		back();
		press("文件");
		clickRow(list(R.id.mainListBox), "Music");
		clickRow(list(R.id.mainListBox), "song.mp3");
		// A file without captions opens in the free-listening mode, curFuntion -101, with a seek
		// bar and a warning toast.
		assertEquals(-101, act.curFuntion);
		assertNotNull(act.ftSeekPad);
		assertEquals("文件无字幕,请AB复读,无法使用盲听、精听等功能!", ShadowToast.getTextOfLatestToast());
		// both joined the recent list, the last opened first
		android.content.SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("filename_info", 0);
		// The recent list keeps the newest file in mFileName0 and moves older entries down one
		// slot.
		assertEquals(song.getPath(), p.getString("mFileName0", ""));
		assertEquals(talk.getPath(), p.getString("mFileName1", ""));
	}

	@Test
	public void freeListeningABPlayer() throws Exception {
		write("Music/song.mp3", "x");
		start();
		press("下载");
		press("文件");
		clickRow(list(R.id.mainListBox), "Music");
		clickRow(list(R.id.mainListBox), "song.mp3");
		mySeekBar_shuban bar = act.ftSeekPad;
		// Waits until playback has moved the bar off zero.
		waitFor(() -> bar.mCurX > 0, 5000);
		// a tap in the middle of the bar seeks to the middle (20 s media)
		tap(bar, bar.getWidth() / 2f, 5);
		// mCurX is a fraction of the whole length, so a tap at half the width should land between
		// 0.5 and 0.6.
		waitFor(() -> bar.mCurX >= 0.5f && bar.mCurX < 0.6f, 2000);
		// a swipe to the right on the bar: faster
		touch(bar, MotionEvent.ACTION_DOWN, 50, 5);
		touch(bar, MotionEvent.ACTION_UP, 200, 5);
		assertEquals("速度:1.1", ShadowToast.getTextOfLatestToast());
		// swipes to the left: slower, down to 0.7
		for (int i = 0; i < 5; i++) {
			touch(bar, MotionEvent.ACTION_DOWN, 200, 5);
			touch(bar, MotionEvent.ACTION_UP, 50, 5);
		}
		assertEquals("速度:0.7", ShadowToast.getTextOfLatestToast());
		// a drag on the wave pad sets the A-B loop: 100 px and 160 px of 320 px over 15 s
		myWavePad_fting pad = act.ftAbPad;
		assertEquals(320, pad.getWidth());
		touch(pad, MotionEvent.ACTION_DOWN, 100, 20);
		touch(pad, MotionEvent.ACTION_MOVE, 130, 20);
		touch(pad, MotionEvent.ACTION_UP, 160, 20);
		assertTrue(act.isSeg2Loop);
		idle(200);
		// The pad spans 15 s over 320 px, so 100 px is 4687 ms and 160 px is 7500 ms. Divided by
		// the 20000 ms length, these are the bar fractions for A and B.
		float a = 4687 / 20000f, b = 7500 / 20000f, lo = 1, hi = 0;
		// 40 steps of 100 ms is 4 s. At 1.1 speed that is about 4.4 s of media, more than the 2.8
		// s loop, so playback must wrap back to A.
		for (int i = 0; i < 40; i++) {
			idle(100);
			lo = Math.min(lo, bar.mCurX);
			hi = Math.max(hi, bar.mCurX);
		}
		// 4 s at 1.1 speed: it came back to A at least once and never passed B
		assertTrue(lo + " " + hi, lo >= a && lo < a + 0.05f && hi <= b && hi > b - 0.05f);
		// A single tap on the pad ends the loop.
		tap(pad, 100, 20);
		assertFalse(act.isSeg2Loop);
		// web media from an in-app page streams in the same player
		back();
		back();
		press("交流");
		clickRow(list(R.id.actBox04), "官网");
		WebView web = (WebView) ((ViewGroup) act.findViewById(R.id.mainListBox)).getChildAt(0);
		String url = "http://web.appsite.example/BBC2015/coffee.mp3";
		// The page's client is handed an .mp3 link directly, the same as a tap on that link in the
		// page.
		Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
		waitFor(() -> act.ftSeekPad != null && act.ftSeekPad.mCurX > 0, 10000);
		// mp is private, so it is read by reflection.
		MediaPlayer mp = (MediaPlayer) getField("mp");
		assertEquals(DataSource.toDataSource(url), Shadows.shadowOf(mp).getDataSource());
		assertTrue(mp.isPlaying());
	}

	@Test
	public void recentListOpensAndDeletes() throws Exception {
		File coffee = write("3ebobo/downweb/BBC2015_coffee.mp3", "x");
		File lrd = write("3ebobo/downweb/BBC2015_coffee.mp3.lrd", "<title>Coffee\r\n[00:00.00]Hello, this is the lesson.\r\n");
		File song = write("Music/song.mp3", "x");
		File talk = write("Music/talk.mp3", "x");
		write("Music/talk.mp3.lrc", "[00:01.00]Talk line.\r\n");
		// Three recent entries are preset. Entries under 3ebobo/downweb are shown as downloads and
		// the others as local files.
		RuntimeEnvironment.getApplication().getSharedPreferences("filename_info", 0).edit().putString("mFileName0", coffee.getPath())
				.putString("mFileName1", song.getPath()).putString("mFileName2", talk.getPath()).commit();
		start();
		press("下载");
		// talk.mp3 has a caption under its full name, talk.mp3.lrc, so it opens with captions.
		click("本地: talk.mp3");
		waitFor(() -> screenTexts().contains("Talk line."), 10000);
		back();
		press("下载");
		click("本地: song.mp3");
		// without captions: the free-listening player, over the recent files
		assertEquals(-101, act.curFuntion);
		assertNotNull(act.ftSeekPad);
		assertTrue(screenTexts().containsAll(Arrays.asList("最近文件", "本地: song.mp3", "下载: BBC2015_coffee.mp3")));
		back();
		back();
		press("下载");
		// the delete icon: a download goes with its .lrd; a file elsewhere only leaves the list
		for (String row : new String[] {"下载: BBC2015_coffee.mp3", "本地: song.mp3"}) {
			// The delete icon is looked up in the parent of the row's text view.
			View del = ((View) shown(row).getParent()).findViewById(R.id.imageRight);
			// The icon reacts to a touch up alone, which then asks for confirmation.
			touch(del, MotionEvent.ACTION_UP, 1, 1);
			idle(50);
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle(200);
			assertTrue(find(act.getWindow().getDecorView(), row) == null);
		}
		assertFalse(coffee.exists());
		assertFalse(lrd.exists());
		assertTrue(song.exists());
		// pulling the list down scans again and shows a course folder written since the start
		write("Courses/c2/iting.txt", "<title>C2()\r\n");
		// The recent list is the first child of listBox01. A 195 px downward drag from its top
		// starts a fresh scan.
		MyListView ml = (MyListView) ((ViewGroup) act.findViewById(R.id.listBox01)).getChildAt(0);
		touch(ml, MotionEvent.ACTION_DOWN, 100, 5);
		touch(ml, MotionEvent.ACTION_MOVE, 100, 200);
		touch(ml, MotionEvent.ACTION_UP, 100, 200);
		waitFor(() -> screenTexts().contains("c2"), 10000);
	}

	@Test
	public void courseFoldersAndZips() throws Exception {
		write("Courses/c1/title.txt", "My course\r\n*hidden\r\n");
		write("Courses/c1/lesson1.mp3", "x");
		write("Courses/c1/lesson1.mp3.lrc", "[00:01.00]Hello there.\r\n");
		// The zip's prefix "bbc" names its folder under itingabc. Its iting.txt makes it a course.
		File zip = zip("Download/bbc_course.zip", "iting.txt", "<title>BBC course()\r\n{{Season 1}}\r\n*Coffee(coffee.mp3)\r\n",
				"coffee.mp3", "x", "coffee.mp3.lrc", "[00:01.00]Coffee line.\r\n");
		// No iting.txt or title.txt inside, so the scan does not treat it as a course.
		File photos = zip("Download/photos_2020.zip", "a.jpg", "x");
		start();
		press("下载");
		// the zip found by the start's scan is unpacked into itingabc/bbc, dropped, and the scan shows it
		waitFor(() -> screenTexts().contains("bbc"), 15000);
		assertTrue(screenTexts().contains("c1"));
		assertTrue(new File(sd, "itingabc/bbc/iting.txt").exists());
		assertFalse(zip.exists());
		// a zip without iting.txt or title.txt is no course: left alone
		assertTrue(photos.exists());
		assertFalse(new File(sd, "itingabc/photos").exists());
		click("c1");
		// A lesson row shows the file name, its caption kind and that it has not been opened.
		assertTrue(screenTexts().containsAll(Arrays.asList("lesson1.mp3", "lrc字幕", "未打开")));
		// In title.txt, the first line is the course name, and lines starting with * are not
		// shown.
		assertTrue(screenTexts().toString().contains("My course") && !screenTexts().toString().contains("hidden"));
		back();
		press("下载");
		click("bbc");
		assertTrue(screenTexts().containsAll(Arrays.asList("BBC course", "Season 1", "Coffee")));
		click("Coffee");
		waitFor(() -> screenTexts().contains("Coffee line."), 10000);
	}

	/**
	 * The arguments alternate between an entry name and its text, which is written as GBK.
	 */
	File zip(String path, String... nameText) throws Exception {
		File zip = new File(sd, path);
		zip.getParentFile().mkdirs();
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
			for (int i = 0; i < nameText.length; i += 2) {
				z.putNextEntry(new ZipEntry(nameText[i]));
				z.write(nameText[i + 1].getBytes(Charset.forName("GBK")));
				z.closeEntry();
			}
		}
		return zip;
	}

	/**
	 * Reads a private field of the activity, for state it offers no other way to reach.
	 */
	Object getField(String f) throws Exception {
		java.lang.reflect.Field fl = bobo16Activity.class.getDeclaredField(f);
		fl.setAccessible(true);
		return fl.get(act);
	}
}
