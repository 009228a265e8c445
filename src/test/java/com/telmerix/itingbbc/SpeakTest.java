/*
 * Drives the speaking pad end to end under Robolectric, with a shadowed microphone and a shadowed
 * AudioTrack standing in for the device. The microphone returns the current value of voice for
 * every sample, in reads of 0.1 s. The speaker keeps every sample it plays and sleeps as long as
 * real playback would take. openSpeaking writes a three-caption lesson, opens it through the file
 * browser and the 口语 button, and leaves pad4, wave and w set for the tests. Tests change voice
 * between takes so that each PCM file under 3ebobo can be told apart when checking byte order,
 * lengths, merge order and the WAV header.
 */
package com.telmerix.itingbbc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioTrack;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7 and 8: record each sentence and compare, merged preview, WAV export (shuPad4). */
@Config(shadows = SpeakTest.Speaker.class)
public class SpeakTest extends AppTestBase {
	/**
	 * Volatile because the microphone source reads it on the app's recording side while the test
	 * changes it between takes. microphone() sets it back to 3000 before each test, since it is
	 * static.
	 */
	static volatile short voice = 3000;	// what the microphone hears now

	/** The host's speaker: takes 16-bit samples in real time as a device does, and keeps them. */
	@Implements(AudioTrack.class)
	public static class Speaker extends ShadowAudioTrack {
		/**
		 * Synchronized because the app's playback adds samples while the test polls its size. It
		 * is static, so microphone() clears it before each test.
		 */
		static final List<Short> heard = Collections.synchronizedList(new ArrayList<>());
		/**
		 * since and n hold the time and the length of the latest write; getPlaybackHeadPosition
		 * derives its position from them.
		 */
		long since;
		int n;

		@Implementation
		protected int native_write_short(short[] a, int off, int len, int format, boolean blocking) {
			since = System.currentTimeMillis();
			n = len;
			// Keeps only the slice a[off, off+len), in the order played.
			for (int i = off; i < off + len; i++) heard.add(a[i]);
			try {
				// Blocks for the block's real duration at 11025 samples per second: 1102 samples
				// sleep 99 ms, and 11025 samples sleep 1000 ms.
				Thread.sleep(len * 1000L / 11025);
			} catch (InterruptedException e) {
			}
			return len;
		}

		@Implementation
		protected int getPlaybackHeadPosition() {
			// The head advances 11025 samples per second from the latest write and is capped at
			// that write's length. For example, 50 ms after writing 1102 samples it reports 551,
			// and after 200 ms it reports 1102.
			return (int) Math.min(n, (System.currentTimeMillis() - since) * 11025 / 1000);
		}
	}

	@Override
	protected boolean useSite() {
		// These tests run without the web site's replacement.
		return false;
	}

	/** The host's microphone: 0.1 s of the current voice per read, in real time. */
	@Before
	public void microphone() {
		Speaker.heard.clear();
		voice = 3000;
		ShadowAudioRecord.setSourceProvider(rec -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] a, int off, int n, boolean blocking) {
				// Gives at most 1102 samples, about 0.1 s at 11025 Hz, or fewer if the caller asks
				// for fewer.
				int k = Math.min(n, 1102);
				Arrays.fill(a, off, off + k, voice);
				try {
					// The 100 ms sleep makes recording take real time, so idle(1500) collects
					// roughly fifteen reads.
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
				return k;
			}
		});
	}

	String media;
	shuPad4 pad4;
	myWavePad_record wave;
	int w;

	/** A lesson with captions at 0, 2 and 4 s, opened from the start: 下载 tab, "文件", the folder, the file, then 口语. */
	void openSpeaking() throws Exception {
		// The lesson is an mp3 of 4096 zero bytes with a GBK-encoded .lrd file beside it; its
		// captions start at 0, 2 and 4 s.
		File dir = new File(sd, "lessons");
		dir.mkdirs();
		Files.write(new File(dir, "talk.mp3").toPath(), new byte[4096]);
		Files.write(new File(dir, "talk.mp3.lrd").toPath(), ("<title>Talk\r\n[00:00.00]Hello, this is the lesson.//你好\r\n"
				+ "[00:02.00]Welcome to the show.\r\n[00:04.00]Goodbye for now.\r\n").getBytes("GBK"));
		// Kept in canonical form because recording() builds the PCM file names from this path.
		media = new File(dir, "talk.mp3").getCanonicalPath();
		start();
		TextView files = find(act.getWindow().getDecorView(), TextView.class, "文件");
		touch(files, MotionEvent.ACTION_DOWN, 1, 1);
		touch(files, MotionEvent.ACTION_UP, 1, 1);
		clickRow("lessons");
		clickRow("talk.mp3");
		// The lesson page is ready once pauseBox holds its row of buttons.
		waitFor(() -> act.findViewById(R.id.pauseBox) != null && ((ViewGroup) act.findViewById(R.id.pauseBox)).getChildCount() > 0, 10000);
		TableRow btns = (TableRow) ((TableLayout) act.findViewById(R.id.pauseBox)).getChildAt(0);
		btns.getChildAt(4).performClick();	// 口语
		waitFor(() -> find(act.getWindow().getDecorView(), myWavePad_record.class, null) != null, 5000);
		pad4 = find(act.getWindow().getDecorView(), shuPad4.class, null);
		wave = find(pad4, myWavePad_record.class, null);
		// w serves as the scale for every tap and swipe coordinate on the pad.
		w = wave.getWidth();
	}

	/** Taps the file browser's row with that title. */
	void clickRow(String name) {
		ListView list = find(act.findViewById(R.id.mainListBox), ListView.class, null);
		int row = 0;
		while (!list.getAdapter().getItem(row).toString().contains("itemTitle=" + name)) row++;
		// The row index is passed as both the position and the id.
		list.performItemClick(null, row, row);
		idle(100);
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T find(View v, Class<T> type, String text) {
		// Searches depth-first and returns the first match in pre-order. text is compared only
		// when given, and then the matched view must be a TextView.
		if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return (T) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type, text);
				if (t != null) return t;
			}
		return null;
	}

	/** The recording of the sentence beginning at that second, named after the media path as the browser gives it. */
	File recording(int sec) {
		// Slashes in the media path become underscores, followed by "rec", the sentence's start
		// second and ".pcm". For example, the media path "/a/b.mp3" at second 2 gives
		// 3ebobo/outwave/_a_b.mp3rec2.pcm.
		return new File(sd, "3ebobo/outwave/" + media.replace('/', '_') + "rec" + sec + ".pcm");
	}

	/** A finger moved from one point to another over 100 ms. */
	static void swipe(View v, float x0, float y0, float x1, float y1) {
		// Sends six events with one down time: DOWN at 1000 ms, four MOVEs and UP at 1100 ms, 20
		// ms apart. Coordinates are interpolated in fifths, so x0=0 and x1=100 give 0, 20, 40, 60,
		// 80 and 100.
		long t = 1000;
		for (int i = 0; i <= 5; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	static short[] samples(byte[] b, boolean bigEndian) {
		short[] s = new short[b.length / 2];
		// Reads pairs of bytes in the chosen order; length/2 drops an odd trailing byte.
		ByteBuffer.wrap(b).order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(s);
		return s;
	}

	static short[] filled(int n, short v) {
		short[] s = new short[n];
		Arrays.fill(s, v);
		return s;
	}

	@Test
	public void recordsASentenceAndPlaysItBackOrTheOriginal() throws Exception {
		openSpeaking();
		assertFalse(wave.isPlay2Btn);
		// A tap in the upper half sets isRecord to 1.
		tap(wave, w / 2, w / 4);	// upper half: record
		assertEquals(1, pad4.isRecord);
		idle(1500);
		saveScreen("speak_recording");
		tap(wave, w / 2, w / 4);	// again: stop
		// whole reads of the microphone (1102 samples), big-endian, nothing of the end lost
		waitFor(() -> recording(0).length() > 2204 * 5 && recording(0).length() % 2204 == 0, 3000);
		byte[] rec = Files.readAllBytes(recording(0).toPath());
		// Every sample equals voice only when read big-endian, so the recording is stored in
		// big-endian order.
		assertArrayEquals(filled(rec.length / 2, voice), samples(rec, true));
		assertTrue(wave.isPlay2Btn);	// the corner now offers the recording
		saveScreen("speak_recorded");

		tap(wave, 2, 2);	// corner: hear the own recording
		// isRecord is 2 while the recording plays and falls back to 0 when it ends.
		waitFor(() -> pad4.isRecord == 2, 2000);
		waitFor(() -> pad4.isRecord == 0, 5000);
		// The speaker must receive exactly the recording's sample count, with nothing added or cut
		// off.
		assertEquals(rec.length / 2, Speaker.heard.size());
		assertEquals(Collections.nCopies(rec.length / 2, voice), Speaker.heard);

		tap(wave, w / 2, w * 3 / 4);	// lower half: the original sentence
		// A tap in the lower half plays the original sentence in a loop from its start at 0 ms.
		assertTrue(act.isLoop);
		assertTrue(act.isPlaying_All());
		assertEquals(0, act.mSegBegin);

		swipe(wave, w / 2, w * 3 / 4, w / 2, w / 4);	// swipe up: next sentence
		idle(200);
		// The second caption starts at 2 s. No recording exists for it yet, so the corner button
		// is gone.
		assertEquals(2000, act.mSegBegin);
		assertTrue(screenTexts().contains("<2> Welcome to the show."));
		assertFalse(wave.isPlay2Btn);
		swipe(wave, w / 2, w / 4, w / 2, w * 3 / 4);	// swipe down: back
		idle(200);
		assertEquals(0, act.mSegBegin);
		// Going back to the first sentence brings back its recording's corner button.
		assertTrue(wave.isPlay2Btn);
	}

	@Test
	public void listsSentencesMergesAPreviewAndExportsWav() throws Exception {
		openSpeaking();
		// The first sentence is recorded at 1000 and the second at -2000, so the merged file shows
		// where each one lies.
		voice = 1000;
		tap(wave, w / 2, w / 4);	// sentence 1 on the pad
		idle(1500);
		tap(wave, w / 2, w / 4);
		idle(300);
		ViewPager pager = (ViewPager) pad4.findViewById(R.id.myPager_speak);
		// Swiping left moves the pager to page 1, the sentence list.
		swipe(pager, w - 20, 200, 20, 200);	// to the list
		waitFor(() -> pager.getCurrentItem() == 1 && pad4.curPage == 1, 3000);
		ListView list = (ListView) pad4.findViewById(R.id.lrcseg2);
		assertEquals(3, list.getCount());
		// Only the first sentence has a recording so far.
		assertEquals(1, ((Map<?, ?>) list.getItemAtPosition(0)).get("isHaveRecord"));
		assertEquals(0, ((Map<?, ?>) list.getItemAtPosition(1)).get("isHaveRecord"));
		assertEquals(Arrays.asList("1 [00:00.00]", "Hello, this is the lesson.//你好"), texts(list.getChildAt(0)).subList(0, 2));

		voice = -2000;
		myBtn_speak btn2 = find(list.getChildAt(1), myBtn_speak.class, null);
		// Starting from the list records until the sentence ends, so isRecord goes 1 and then back
		// to 0 without a second tap.
		touch(btn2, MotionEvent.ACTION_DOWN, 5, 5);	// sentence 2 from the list: records until its end
		touch(btn2, MotionEvent.ACTION_UP, 5, 5);
		waitFor(() -> pad4.isRecord == 1, 1000);
		waitFor(() -> pad4.isRecord == 0, 6000);
		idle(300);
		assertEquals(1, ((Map<?, ?>) list.getItemAtPosition(1)).get("isHaveRecord"));
		byte[] rec0 = Files.readAllBytes(recording(0).toPath());
		byte[] rec2 = Files.readAllBytes(recording(2).toPath());
		// Two seconds of 16-bit mono at 11025 Hz is 2 × 11025 × 2 = 44100 bytes.
		assertTrue(rec2.length >= 2 * 11025 * 2);	// the sentence's 2 s and more

		TextView preview = find(pad4, TextView.class, "合并预览");
		Speaker.heard.clear();
		voice = 3000;
		touch(preview, MotionEvent.ACTION_DOWN, 5, 5);
		touch(preview, MotionEvent.ACTION_UP, 5, 5);
		assertEquals("取消预览", preview.getText().toString());
		assertEquals("亲！恭喜，已成功合成文件!", ShadowToast.getTextOfLatestToast());
		byte[] merged = Files.readAllBytes(new File(sd, "3ebobo/1.pcm").toPath());
		// The merged preview is the two recordings joined with nothing between them.
		assertEquals(rec0.length + rec2.length, merged.length);
		// The first half of the preview holds exactly rec0's samples at 1000, and the last sample
		// comes from rec2. Both are read big-endian, as recorded.
		assertEquals(rec0.length / 2, Collections.frequency(Arrays.asList(box(samples(merged, true))), (short) 1000));
		assertEquals(-2000, samples(merged, true)[merged.length / 2 - 1]);
		GendDuWaveView2 view2 = find(pad4, GendDuWaveView2.class, null);
		// The preview plays all of the merged samples.
		waitFor(() -> Speaker.heard.size() == merged.length / 2, 3000);
		// A red pixel appears once the playback cursor is drawn.
		waitFor(() -> hasCursor(view2), 3000);	// the playback cursor moves along
		saveScreen("speak_preview");

		TextView export = find(pad4, TextView.class, "导出WAV");
		touch(export, MotionEvent.ACTION_DOWN, 5, 5);
		// Pressing export closes the preview as soon as the finger goes down, before the export
		// runs.
		assertEquals("合并预览", preview.getText().toString());	// the preview closes
		touch(export, MotionEvent.ACTION_UP, 5, 5);
		assertEquals("恭喜，成功生成WAV文件(\\3ebobo\\out.wav)!", ShadowToast.getTextOfLatestToast());
		byte[] wav = Files.readAllBytes(new File(sd, "3ebobo/out.wav").toPath());
		// The WAV is a 44-byte header followed by the data. The RIFF size at offset 4 is data +
		// 36, the sample rate is at offset 24 and the data size is at offset 40, all
		// little-endian.
		assertEquals(44 + merged.length, wav.length);
		ByteBuffer h = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals("RIFF", new String(wav, 0, 4, "ASCII"));
		assertEquals(merged.length + 36, h.getInt(4));
		assertEquals(11025, h.getInt(24));
		assertEquals(merged.length, h.getInt(40));
		// The samples are the same as in the preview, but stored little-endian in the WAV.
		assertArrayEquals(samples(merged, true), samples(Arrays.copyOfRange(wav, 44, wav.length), false));
	}

	@Test
	public void mergeKeepsTimeOrderSkipsEmptyFilesAndSwapsBytesOnlyForWav() throws Exception {
		openSpeaking();
		ViewPager pager = (ViewPager) pad4.findViewById(R.id.myPager_speak);
		swipe(pager, w - 20, 200, 20, 200);
		waitFor(() -> pad4.curPage == 1, 3000);
		TextView preview = find(pad4, TextView.class, "合并预览");
		TextView export = find(pad4, TextView.class, "导出WAV");
		File out = new File(sd, "3ebobo/out.wav");
		// nothing recorded yet: the code still merges and exports, an empty preview and a header-only WAV
		touch(preview, MotionEvent.ACTION_UP, 5, 5);
		assertEquals("亲！恭喜，已成功合成文件!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, new File(sd, "3ebobo/1.pcm").length());
		// An empty preview leaves the wave view's recheight null.
		assertEquals(null, find(pad4, GendDuWaveView2.class, null).recheight);
		touch(export, MotionEvent.ACTION_DOWN, 5, 5);
		touch(export, MotionEvent.ACTION_UP, 5, 5);
		assertEquals("恭喜，成功生成WAV文件(\\3ebobo\\out.wav)!", ShadowToast.getTextOfLatestToast());
		// With no recordings, the WAV is just the 44-byte header and its data size field is 0.
		assertEquals(44, out.length());
		assertEquals(0, ByteBuffer.wrap(Files.readAllBytes(out.toPath())).order(ByteOrder.LITTLE_ENDIAN).getInt(40));

		// recordings of the sentences at 4 s and 0 s, and a broken one (under 10 bytes) at 2 s
		Files.write(recording(4).toPath(), new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 });
		Files.write(recording(0).toPath(), new byte[] { 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32 });
		Files.write(recording(2).toPath(), new byte[] { 99, 99, 99, 99 });
		touch(export, MotionEvent.ACTION_DOWN, 5, 5);
		touch(export, MotionEvent.ACTION_UP, 5, 5);
		byte[] wav = Files.readAllBytes(out.toPath());
		// The 0 s recording comes before the 4 s one, which is time order. The 4-byte file is left
		// out, and each byte pair is swapped to make it little-endian.
		assertArrayEquals(new byte[] { 22, 21, 24, 23, 26, 25, 28, 27, 30, 29, 32, 31, 2, 1, 4, 3, 6, 5, 8, 7, 10, 9, 12, 11 },
				Arrays.copyOfRange(wav, 44, wav.length));
		// 24 = 12 + 12 bytes from the two recordings kept.
		assertEquals(24, ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN).getInt(40));
		touch(preview, MotionEvent.ACTION_UP, 5, 5);	// the preview keeps the recordings' own (big-endian) order
		// The preview holds the same two recordings in the same order with their bytes unswapped.
		assertArrayEquals(new byte[] { 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 },
				Files.readAllBytes(new File(sd, "3ebobo/1.pcm").toPath()));
	}

	/**
	 * Boxes the samples so that Collections.frequency can count a Short value in a List.
	 */
	static Short[] box(short[] s) {
		Short[] b = new Short[s.length];
		for (int i = 0; i < s.length; i++) b[i] = s[i];
		return b;
	}

	/**
	 * Draws the view into a bitmap and scans row 1 from x = 1 for a pixel that is exactly
	 * Color.RED.
	 */
	static boolean hasCursor(View v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		for (int x = 1; x < b.getWidth(); x++)
			if (b.getPixel(x, 1) == Color.RED) return true;
		return false;
	}
}
