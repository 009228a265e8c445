/*
 * Opens local lessons written under downweb the way a user does, through the 文件 browser, and
 * checks the lesson page and its pads. It covers captions following playback, seeking by dragging
 * the list, sentence loops saved to filetime.db on back, the 精听 A-B and speed gestures, the 盲听
 * gestures, automatic repeat with pauses, the video 精看 and full-screen pads, and the rules of the
 * caption file parsers. The expected loop ends treat each lesson as 20 s long.
 */
package com.telmerix.itingbbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The lesson player (jobs 3-6 and full screen): local lessons under sd/3ebobo/downweb opened through 下载 → 文件. */
public class LessonPlayerTest extends AppTestBase {
	@Override
	protected boolean useSite() {
		return false;
	}

	/**
	 * Four captions four seconds apart, each with a // translation; the loop bounds checked below,
	 * 4000-8000 and 8000-12000, come from these starts.
	 */
	static final String LRD = "<title>咖啡 Coffee\n<Introduction>Two hosts talk about coffee.\n"
			+ "[00:00.00]Hello, and welcome.//你好\n[00:04.00]Today we talk about coffee.//今天\n"
			+ "[00:08.00]Coffee is popular.//咖啡\n[00:12.00]Goodbye.//再见\n";

	File write(String name, String text) throws Exception {
		File f = new File(sd, "3ebobo/downweb/" + name);
		f.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(f)) {
			// Written as GBK, like the other caption files these tests write.
			o.write(text.getBytes(Charset.forName("GBK")));
		}
		return f;
	}

	void open(String name) {
		start();
		browse(name);
	}

	/** 下载 tab → 文件 → 3ebobo → downweb → the lesson row; returns the row's caption note. */
	String browse(String name) {
		// Waits for the 文件 entry, then taps it near its corner to open the file browser in
		// mainListBox.
		waitFor(() -> find(act.getWindow().getDecorView(), "文件") != null, 15000);
		tap(find(act.getWindow().getDecorView(), "文件"), 5, 5);
		String note = null;
		for (String row : new String[] {"3ebobo", "downweb", name}) {
			// The browser replaces its list at each step, so the current ListView is fetched again
			// on every pass.
			ListView list = (ListView) ((ViewGroup) act.findViewById(R.id.mainListBox)).getChildAt(0);
			int pos = -1;
			// If a name were listed twice, the last match would win.
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				if (((Map<?, ?>) list.getAdapter().getItem(i)).get("itemTitle").equals(row)) pos = i;
			assertTrue(row + " not listed", pos >= 0);
			// The row's itemText is the caption note, such as 有lrd字幕文件 or 无字幕文件.
			note = String.valueOf(((Map<?, ?>) list.getAdapter().getItem(pos)).get("itemText"));
			// No view is passed; the item click is dispatched by position alone.
			list.performItemClick(null, pos, pos);
			idle(50);
		}
		// Extra time for the lesson page to open after the last tap.
		idle(300);
		return note;
	}

	/** The lesson page's bottom row: 盲听, 精听/精看, play, 自动/全屏, 口语. */
	View bottomBtn(int i) {
		// Index 0 is 盲听, 1 精听/精看, 2 play and 3 自动/全屏.
		return ((ViewGroup) ((ViewGroup) act.findViewById(R.id.pauseBox)).getChildAt(0)).getChildAt(i);
	}

	fullAudioPad audioPad() {
		// Read by reflection; it stays null for a lesson without captions.
		return (fullAudioPad) ReflectionHelpers.getField(act, "mAudioPad");
	}

	/** Lets the player run ms on the fake clock (and as long in real time, for the app's timer thread). */
	void play(int ms) {
		// Runs in 100 ms steps so the timer thread gets to run between them; anything under 100 ms
		// runs no step at all.
		for (int k = 0; k < ms / 100; k++) idle(100);
	}

	void swipe(View v, float x0, float y0, float x1, float y1) {
		// A down, one move through the midpoint and an up; a start equal to the end acts as a tap.
		touch(v, MotionEvent.ACTION_DOWN, x0, y0);
		touch(v, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
		touch(v, MotionEvent.ACTION_UP, x1, y1);
		// more than the pads' 400 ms double-tap time
		idle(450);
	}

	void back() {
		// Calls onKeyDown directly, so only the activity's own back handling runs.
		act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(300);
	}

	void assertLoop(int begin, int end) {
		assertTrue(act.isLoop);
		// Compared as one string so a failure shows both bounds.
		assertEquals(begin + "-" + end, act.mSegBegin + "-" + act.mSegEnd);
	}

	String padTexts() {
		return texts(act.findViewById(R.id.padBox)).toString();
	}

	@Test
	public void playsWithSyncedCaptionsAndResumesWhereLeft() throws Exception {
		write("coffee.mp3", "ID3");
		write("coffee.mp3.lrd", LRD);
		// The note shows the .lrd was found before the page opened.
		assertEquals("有lrd字幕文件", browseAfterStart("coffee.mp3"));
		shuPad1 pad = audioPad().mPad1;
		assertTrue(screenTexts().contains("咖啡 Coffee"));
		assertTrue(screenTexts().toString().contains("Today we talk about coffee."));
		// Opening a lesson does not start playback.
		assertFalse(act.isPlaying_All());
		bottomBtn(2).performClick();
		assertTrue(act.isPlaying_All());
		play(4500);
		// the list follows the time: row 0 title, row 1 picture, row 2+k caption k
		assertEquals(3, pad.curRead);
		assertEquals("Today we talk about coffee.//今天", pad.mylist1.get(pad.curRead).get("text0"));
		// drag the list up a row: the sentence under the marker plays from its start
		ListView list = pad.listRead;
		// Starts at 80% of the list height and moves up 12 px per step, 120 px in all, idling
		// between moves so each is handled as part of one drag.
		float x = list.getWidth() / 2f, y = list.getHeight() * 0.8f;
		touch(list, MotionEvent.ACTION_DOWN, x, y);
		for (int k = 1; k <= 10; k++) {
			touch(list, MotionEvent.ACTION_MOVE, x, y - k * 12);
			idle(20);
		}
		touch(list, MotionEvent.ACTION_UP, x, y - 120);
		// the timer restarted on release may first read the time from before the jump, so it runs a few ticks
		play(500);
		// The drag moved on one row: curRead 4 is caption 2, which starts at 8 s.
		assertEquals(4, pad.curRead);
		assertTrue(act.getCurPos_All() >= 8000 && act.getCurPos_All() < 9000);
		// the loop bar's middle loops the sentence
		View loop = ((ViewGroup) pad.findViewById(R.id.loopBox02)).getChildAt(0);
		// The bar must already be as wide as the list so the tap at half its width lands in its
		// middle.
		assertEquals(list.getWidth(), loop.getWidth());
		tap(loop, loop.getWidth() / 2f, loop.getHeight() / 2f);
		// The loop runs from the sentence's start, 8000, to the next caption's start, 12000.
		assertLoop(8000, 12000);
		play(2000);
		back();
		assertNotNull(find(act.getWindow().getDecorView(), "文件"));
		// A fresh filetimeSql on the same database name reads what the player saved on back.
		filetimeSql db = new filetimeSql(act, "filetime.db", null, 1);
		// Entries are keyed by the canonical path of the media file.
		db.readFileTime(new File(sd, "3ebobo/downweb/coffee.mp3").getCanonicalPath());
		int saved = db.getCurTime();
		// The saved time lies inside the looped sentence, and the loop flag is saved as 1.
		assertTrue(saved > 8000 && saved < 12000);
		assertEquals(1, db.getIsLoop());
		// open again: the saved sentence comes back, looped from its start
		browse("coffee.mp3");
		// Reopening seeks to the loop start, within 100 ms, rather than to the saved time.
		assertTrue("at " + act.getCurPos_All(), Math.abs(act.getCurPos_All() - 8000) <= 100);
		assertEquals(4, audioPad().mPad1.curRead);
		assertEquals(8000 + "-" + 12000, act.mSegBegin + "-" + act.mSegEnd);
		bottomBtn(2).performClick();
		assertTrue(act.isPlaying_All());
		// The same button toggles playback back off.
		bottomBtn(2).performClick();
		assertFalse(act.isPlaying_All());
	}

	String browseAfterStart(String name) {
		start();
		return browse(name);
	}

	@Test
	public void sentenceRepeatWithABPartAndSpeed() throws Exception {
		write("coffee.mp3", "ID3");
		write("coffee.mp3.lrd", LRD);
		open("coffee.mp3");
		bottomBtn(2).performClick();
		play(5000);
		bottomBtn(1).performClick(); // 精听
		idle(200);
		fullAudioPad ap = audioPad();
		// Page 5 is the 精听 pad.
		assertEquals(5, ap.curPage);
		// At 5 s the current sentence is the one from 4000 to 8000.
		assertLoop(4000, 8000);
		assertTrue(padTexts(), padTexts().contains("Today we talk about coffee."));
		// one pass of the sentence, then it waits at its start (hand loop)
		play(4500);
		assertFalse(act.isPlaying_All());
		// It waits back at the sentence start, within 100 ms.
		assertTrue(Math.abs(act.getCurPos_All() - 4000) <= 100);
		View ab = ap.mAbPad;
		int w = ap.screenWidth;
		// The A-B pad spans the screen width, so gesture points can be given as fractions of w.
		assertEquals(w, ab.getWidth());
		// a swipe along the top third picks the A-B part: a quarter to three quarters of the sentence
		swipe(ab, w * 0.25f, w * 0.1f, w * 0.75f, w * 0.1f);
		assertTrue(act.isSeg2Loop);
		// A swipe from 0.25w to 0.75w maps onto the 4000-8000 sentence: 4000 + 0.25 × 4000 = 5000
		// and 4000 + 0.75 × 4000 = 7000.
		assertEquals("5000-7000", ReflectionHelpers.getField(act, "mSeg2Begin") + "-" + ReflectionHelpers.getField(act, "mSeg2End"));
		play(2500);
		assertTrue(act.getCurPos_All() >= 5000 && act.getCurPos_All() <= 7000);
		// lower swipes: speed 1.1, then down to 0.8 (1.0 shows nothing)
		swipe(ab, w * 0.2f, w * 0.7f, w * 0.8f, w * 0.7f);
		assertEquals("[速度:1.1]", texts(act.findViewById(R.id.speedBox)).toString());
		// Two leftward swipes from 1.1 end at 0.8.
		swipe(ab, w * 0.8f, w * 0.7f, w * 0.2f, w * 0.7f);
		swipe(ab, w * 0.8f, w * 0.7f, w * 0.2f, w * 0.7f);
		assertEquals("[速度:0.8]", texts(act.findViewById(R.id.speedBox)).toString());
		// mSpeed holds the speed times 1000.
		assertEquals(800, ap.mSpeed);
		// swipe up: next sentence; swipe down: previous
		swipe(ab, w * 0.5f, w * 0.9f, w * 0.5f, w * 0.4f);
		assertLoop(8000, 12000);
		// Moving to another sentence clears the A-B part.
		assertFalse(act.isSeg2Loop);
		assertTrue(padTexts().contains("Coffee is popular."));
		swipe(ab, w * 0.5f, w * 0.4f, w * 0.5f, w * 0.9f);
		assertLoop(4000, 8000);
		assertTrue(padTexts().contains("Today we talk about coffee."));
	}

	@Test
	public void blindListeningByGestures() throws Exception {
		write("coffee.mp3", "ID3");
		write("coffee.mp3.lrd", LRD);
		open("coffee.mp3");
		bottomBtn(2).performClick();
		play(5000);
		bottomBtn(0).performClick(); // 盲听
		idle(450);
		fullAudioPad ap = audioPad();
		// Page 2 is the 盲听 pad, which shows the current sentence split at // into its English and
		// Chinese lines.
		assertEquals(2, ap.curPage);
		assertEquals("[Today we talk about coffee., 今天]", padTexts());
		assertTrue(act.isPlaying_All());
		// The gesture pad is the first child of bottombox02 and as wide as the screen.
		View pad = ((ViewGroup) act.findViewById(R.id.bottombox02)).getChildAt(0);
		int w = ap.screenWidth;
		assertEquals(w, pad.getWidth());
		// a tap on the Chinese line shows the cover instead (none here: the default picture), a tap on that the caption again
		View caption = act.findViewById(R.id.lessonBox02);
		// A swipe of zero length is a tap, and swipe's 450 ms wait keeps it from pairing with the
		// next tap as a double tap.
		swipe(find(caption, "今天"), 20, 10, 20, 10);
		ViewGroup cover = (ViewGroup) act.findViewById(R.id.picBox02);
		assertEquals(1, cover.getChildCount());
		// While the cover shows, the English line is made transparent rather than removed.
		assertEquals(android.graphics.Color.TRANSPARENT, ((TextView) find(caption, "Today we talk about coffee.")).getCurrentTextColor());
		swipe(cover.getChildAt(0), 20, 10, 20, 10);
		// Tapping the cover takes it away again.
		assertEquals(0, cover.getChildCount());
		swipe(pad, w / 2f, w * 0.8f, w / 2f, w * 0.8f); // tap on the lower half: loop this sentence
		assertLoop(4000, 8000);
		swipe(pad, w / 2f, w * 0.9f, w / 2f, w * 0.4f); // up: next
		assertLoop(8000, 12000);
		assertEquals("[Coffee is popular., 咖啡]", padTexts());
		swipe(pad, w / 2f, w * 0.4f, w / 2f, w * 0.9f); // down: previous
		assertLoop(4000, 8000);
		swipe(pad, w * 0.2f, w * 0.7f, w * 0.8f, w * 0.7f); // right: faster
		assertEquals("[速度:1.1]", texts(act.findViewById(R.id.speedBox)).toString());
		swipe(pad, w / 2f, w * 0.2f, w / 2f, w * 0.2f); // tap on the upper half: leave the loop
		assertFalse(act.isLoop);
		assertTrue(act.isPlaying_All());
		swipe(pad, w / 2f, w * 0.2f, w / 2f, w * 0.2f); // again: pause
		assertFalse(act.isPlaying_All());
	}

	@Test
	public void autoRepeatEachSentenceWithPauses() throws Exception {
		write("short.mp3", "ID3");
		write("short.mp3.lrd", "<title>Short\n[00:00.00]One.//一\n[00:01.00]Two.//二\n[00:02.00]Three.//三\n");
		open("short.mp3");
		bottomBtn(3).performClick(); // 自动
		idle(100);
		// Page 7 is the 自动 pad.
		assertEquals(7, audioPad().curPage);
		ViewGroup box = (ViewGroup) act.findViewById(R.id.bottombox02);
		// Choosing 2次 and 2秒 stores fudutimes 2 and thinktime 2000 ms in the user3_info
		// preferences.
		find(box, "2次").performClick();
		find(box, "2秒").performClick();
		SharedPreferences u = act.getSharedPreferences("user3_info", 0);
		assertEquals(2, u.getInt("fudutimes", -1));
		assertEquals(2000, u.getInt("thinktime", -1));
		// Auto repeat starts by looping sentence One, 0-1000.
		assertLoop(0, 1000);
		// sentence One twice, each pass followed by a 2 s pause, then sentence Two
		int passes = 0, pausedTicks = 0, last = 0;
		// Polls every 100 ms, for at most 10 s, until the loop moves past sentence One; a position
		// falling back by more than 300 ms counts as a pass, and each paused poll adds a tick.
		for (int k = 0; k < 100 && act.mSegBegin == 0; k++) {
			idle(100);
			int p = act.getCurPos_All();
			if (p < last - 300) passes++;
			if (!act.isPlaying_All()) pausedTicks++;
			last = p;
		}
		idle(200);
		assertLoop(1000, 2000);
		// Two 2 s pauses would be 40 ticks of 100 ms; at least 25 are required.
		assertEquals(2, passes);
		assertTrue("paused " + pausedTicks, pausedTicks >= 25);
		assertTrue(padTexts(), padTexts().contains("Two."));
	}

	/**
	 * Three cues of 3 s each, starting at 0.5, 4 and 8 s.
	 */
	static final String SRT = "1\n00:00:00,500 --> 00:00:03,500\nFirst line.\n\n2\n00:00:04,000 --> 00:00:07,000\n"
			+ "Second line.\n\n3\n00:00:08,000 --> 00:00:11,000\nThird line.\n\n";

	@Test
	public void fullScreenVideo() throws Exception {
		write("clip.mp4", "ftyp");
		write("clip.srt", SRT);
		assertEquals("有srt字幕文件", browseAfterStart("clip.mp4"));
		// fileFormat 1 is the video case, with a SurfaceView inside TopVideo.
		assertEquals(1, act.fileFormat);
		assertTrue(act.findViewById(R.id.TopVideo) instanceof ViewGroup);
		assertTrue(((ViewGroup) act.findViewById(R.id.TopVideo)).getChildAt(0) instanceof SurfaceView);
		// A video starts playing as it opens, unlike the audio lessons.
		assertTrue(act.isPlaying_All());
		play(4500);
		// 精看: a drag along the middle band loops that part, the bottom corners jump 7.5 s
		bottomBtn(1).performClick();
		idle(200);
		fullAudioPad ap = audioPad();
		// Page 6 is the 精看 pad.
		assertEquals(6, ap.curPage);
		View ft = ap.mFTingPad;
		int w = ap.screenWidth;
		assertEquals(w, ft.getWidth());
		swipe(ft, w * 0.25f, w * 0.5f, w * 0.75f, w * 0.5f); // the pad shows 15 s: 3.75 s to 11.25 s
		// The 15 s window starts at 0 here, so 0.25w gives 0.25 × 15000 = 3750 and 0.75w gives
		// 11250.
		assertTrue(act.isSeg2Loop);
		assertEquals("3750-11250", ReflectionHelpers.getField(act, "mSeg2Begin") + "-" + ReflectionHelpers.getField(act, "mSeg2End"));
		play(2500);
		assertTrue(act.getCurPos_All() >= 3750 && act.getCurPos_All() < 11250);
		swipe(ft, w * 0.9f, w * 0.9f, w * 0.9f, w * 0.9f); // lower right: on to the next 7.5 s mark
		assertFalse(act.isSeg2Loop);
		// The jump ends the A-B loop and lands within a second after the 7500 mark.
		assertTrue(act.getCurPos_All() >= 7500 && act.getCurPos_All() < 8500);
		swipe(ft, w * 0.5f, w * 0.9f, w * 0.5f, w * 0.9f); // lower middle: pause
		assertFalse(act.isPlaying_All());
		back();
		// Back from 精看 returns to page 1, the lesson page.
		assertEquals(1, audioPad().curPage);
		bottomBtn(3).performClick(); // 全屏
		idle(300);
		fullScreenPad fp = (fullScreenPad) ReflectionHelpers.getField(act, "mFullPad");
		// 全屏 asks for landscape and moves the video's SurfaceView into videoBox.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, act.getRequestedOrientation());
		assertTrue(((ViewGroup) fp.findViewById(R.id.videoBox)).getChildAt(0) instanceof SurfaceView);
		assertTrue(texts(fp).toString(), texts(fp).contains("Third line."));
		assertNotNull(fp.mSeekBar);
		ViewGroup row = (ViewGroup) fp.findViewById(R.id.showPlayBtn);
		// The controls row holds previous, play inside a nested group, next and loop.
		View pre = row.getChildAt(0), play = ((ViewGroup) row.getChildAt(1)).getChildAt(0), next = row.getChildAt(2),
				loop = row.getChildAt(3);
		// Switching the qualifiers and running configurationChange lets the landscape layout apply
		// before the screenshot.
		org.robolectric.RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		idle(300);
		saveScreen("fullscreen");
		play(1500); // (in a sentence's first second the loop takes the sentence before)
		tap(loop, 5, 5);
		// Looping the third cue runs to the 20 s end, as the last sentence always does, and the
		// counter reads 3/3.
		assertLoop(8000, 20000);
		assertTrue(texts(fp).containsAll(java.util.Arrays.asList("3/3", "Third line.")));
		tap(pre, 5, 5);
		// Previous loops cue 2, 4000-8000, and the counter reads 2/3.
		assertLoop(4000, 8000);
		assertTrue(texts(fp).containsAll(java.util.Arrays.asList("2/3", "Second line.")));
		// unregistered: at the sentence's end it waits with a replay button
		play(4500);
		ViewGroup into = (ViewGroup) fp.findViewById(R.id.intoLoopBox);
		// The replay button appears in intoLoopBox, and playback stays stopped until it is tapped.
		waitFor(() -> into.getChildCount() == 1, 2000);
		assertFalse(act.isPlaying_All());
		tap(into.getChildAt(0), 5, 5);
		assertTrue(act.isPlaying_All());
		// The tap resumes playback and removes the button.
		assertEquals(0, into.getChildCount());
		tap(next, 5, 5);
		// Next goes from cue 2 to cue 3, 8000-20000 again.
		assertLoop(8000, 20000);
		tap(play, 5, 5);
		assertFalse(act.isPlaying_All());
		tap(loop, 5, 5); // leaves the loop and plays on
		assertFalse(act.isLoop);
		assertTrue(act.isPlaying_All());
		tap(fp.mSeekBar, fp.screenWidth * 0.1f, 5); // a tenth: 2 s
		play(500);
		// At 2 s the first cue's text shows.
		assertTrue(texts(fp).toString(), texts(fp).contains("First line."));
		assertTrue(act.getCurPos_All() >= 2000 && act.getCurPos_All() < 3000);
		// full screen again, not looping: the sentence at the play position, not the last loop's
		tap(play, 5, 5);
		back();
		bottomBtn(3).performClick();
		idle(300);
		// mFullPad is built anew on each 全屏, so it is read again.
		List<String> caption = texts((View) ReflectionHelpers.getField(act, "mFullPad"));
		assertTrue(caption.toString(), caption.contains("First line."));
		back();
		// Leaving full screen restores portrait and drops mFullPad.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, act.getRequestedOrientation());
		assertNull(ReflectionHelpers.getField(act, "mFullPad"));
		assertEquals(1, audioPad().curPage);
	}

	@Test
	public void captionFilesTheirOrderAndRules() throws Exception {
		// .lrc before .srt; malformed lines are skipped; one caption per whole second (the later wins)
		write("a.mp3", "ID3");
		write("a.lrc", "[ti:A title]\nnot a caption\n[0:01.00]short tag\n[00:02:00]no dot\n"
				+ "[00:01.00]One.\n[00:04.20]Four early.\n[00:04.70]Four late.\n[00:06.00]Six.\n[00:45.00]After the end.\n");
		write("a.mp3.srt", SRT);
		assertEquals("有lrc字幕文件", browseAfterStart("a.mp3"));
		Lrc l = act.mLrc0;
		// lrctext is indexed by whole second: the [ti:] line, the plain line, the [0:01.00] tag
		// and the [00:02:00] tag without a dot are skipped, 4.20 and 4.70 share second 4 so Four
		// late wins, and 45 s is past the end.
		assertEquals("[null, One., null, null, Four late., null, Six., null]", java.util.Arrays.toString(java.util.Arrays.copyOf(l.lrctext, 8)));
		// iTime keeps the exact start in ms of the caption held in that second.
		assertEquals(4700, l.iTime[4]);
		// Three segments remain: One, Four late and Six.
		assertEquals(3, l.getSegNum());
		// a loop's bounds: the sentence before starts strictly before the current second, the next one after it
		assertEquals(1000, l.getPrePointTime(4700));
		assertEquals(4700, l.getPrePointTime(6500));
		// The next start after 4700 is 6000.
		assertEquals(6000, l.getNextPointTime(4700, 4700));
		assertEquals(20000, l.getNextPointTime(6000, 6000)); // the last runs to the end
		assertTrue(screenTexts().toString().contains("Four late."));
		back();
		// .srt: numbers skipped, a first cue at 3 s or later and a gap over 3 s get a blank sentence, a cue's lines join
		write("b.mp3", "ID3");
		write("b.srt", "1\n00:00:05,000 --> 00:00:06,500\nLine one\nand more\n\n2\n00:00:07,000 --> 00:00:09,000\nTwo\n\n"
				+ "3\n00:00:13,000 --> 00:00:14,000\nThree\n");
		assertEquals("有srt字幕文件", browse("b.mp3"));
		l = act.mLrc0;
		// The first cue at 5 s puts a blank sentence at index 0, the 4 s gap from 9 s to 13 s puts
		// one at index 9, and the two lines of cue 1 are joined with a space.
		assertEquals("[ , null, null, null, null, Line one and more, null, Two, null,  , null, null, null, Three]",
				java.util.Arrays.toString(java.util.Arrays.copyOf(l.lrctext, 14)));
		// iTime[5] holds the first cue's 5 s start.
		assertEquals(5000, l.iTime[5]);
		back();
		// .lrd before .lrc; its caption tags need "]" nine characters after "["
		write("c.mp3", "ID3");
		write("c.mp3.lrd", "<title>Cee\n[00:01.00]One.\n[00:01.50]One again.\n[0:02.00]Short.\n[00:03.00]Three.\n");
		write("c.lrc", "[00:02.00]From the lrc.\n");
		// The .lrd is used even though c.lrc exists.
		assertEquals("有lrd字幕文件", browse("c.mp3"));
		l = act.mLrc0;
		// The [0:02.00] tag is skipped, and One again, at 1.50, wins second 1 over One.
		assertEquals("[null, One again., null, Three., null]", java.util.Arrays.toString(java.util.Arrays.copyOf(l.lrctext, 5)));
		// The .lrd's <title> shows on the page.
		assertTrue(screenTexts().contains("Cee"));
		back();
		// UTF-16 with its byte order mark; in a second whose neighbour holds a caption too, the sentence that has begun
		write("d.mp3", "ID3");
		// Written as UTF-16BE with a leading byte order mark.
		java.nio.file.Files.write(new File(sd, "3ebobo/downweb/d.lrc").toPath(),
				"\uFEFF[00:00.00]Zero.\n[00:04.20]Four.\n[00:05.10]Five.\n".getBytes("UTF-16BE"));
		assertEquals("有lrc字幕文件", browse("d.mp3"));
		l = act.mLrc0;
		assertEquals("Four.", l.lrctext[4]);
		// At 4.5 s the segment is 1, Four, which began at 4.2 s, even though Five sits in the next
		// second.
		assertEquals(1, l.getCurSegID(4500));
	}

	@Test
	public void aLessonWithoutCaptionsGoesToABRepeat() throws Exception {
		write("bare.mp3", "ID3");
		// With no caption file the note says so, a toast points to AB repeat, and no audio pad is
		// built.
		assertEquals("无字幕文件", browseAfterStart("bare.mp3"));
		assertEquals("文件无字幕,请AB复读,无法使用盲听、精听等功能!", ShadowToast.getTextOfLatestToast());
		assertNull(audioPad());
	}
}
