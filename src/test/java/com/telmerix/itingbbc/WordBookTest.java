/*
 * Exercises word lookup and the word book on a lesson the test writes in GBK under external
 * storage: Words/talk.mp3 with talk.lrc, whose captions start at 0, 4, 8 and 12 s. Tests drive the
 * UI through press, shown, touch and the helpers here. They tap a word inside a caption's text
 * layout, confirm dialogs by their message and read the word book's rows back through its adapter.
 * Some entries are seeded straight into myWordLib, dated with day(), before start(), so that the
 * review and backup screens find them. Internal fields such as mWordBen2 and wordMp are read by
 * reflection to check media replay.
 */
package com.telmerix.itingbbc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Word lookup, the word book (save, review, replay) and its text backup, on a lesson the test writes under external storage. */
public class WordBookTest extends AppTestBase {
	static final String LRC = "[00:00.00]Hello and welcome.\r\n[00:04.00]Today we talk about coffee.\r\n"
			+ "[00:08.00]Coffee is popular.\r\n[00:12.00]Goodbye.\r\n";
	/**
	 * Lesson files and backup texts are both read and written in GBK.
	 */
	static final Charset GBK = Charset.forName("GBK");

	/**
	 * Creates the missing folders and overwrites any existing file.
	 */
	File write(String path, String text) throws Exception {
		File f = new File(sd, path);
		f.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(f)) {
			o.write(text.getBytes(GBK));
		}
		return f;
	}

	/** The 下载 tab's 文件 browser: Words/ → talk.mp3 (with talk.lrc beside it) opens the lesson. */
	void openLesson() {
		press("下载");
		press("文件");
		clickRow(list(R.id.mainListBox), "Words");
		clickRow(list(R.id.mainListBox), "talk.mp3");
		shown("Coffee is popular.");
		idle(300);
	}

	void writeLesson() throws Exception {
		write("Words/talk.mp3", "ID3");
		// The captions are 4 s apart, so each sentence spans 4000 ms.
		write("Words/talk.lrc", LRC);
	}

	/** A finger's tap on the word inside a caption view. */
	void tapWord(TextView v, String word) {
		Layout l = v.getLayout();
		// The offset is one character into the word, so the tap lands inside it rather than on its
		// left edge.
		int off = v.getText().toString().indexOf(word) + 1;
		int line = l.getLineForOffset(off);
		// The layout's horizontal position for that offset plus the padding, and the middle of its
		// line, give view coordinates.
		float x = l.getPrimaryHorizontal(off) + v.getTotalPaddingLeft();
		float y = (l.getLineTop(line) + l.getLineBottom(line)) / 2f + v.getTotalPaddingTop();
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_UP, x, y);
		idle(50);
	}

	String meaningBox() {
		ViewGroup box = act.findViewById(R.id.wordMean);
		// Gives "" when the box has no child, which is how a cleared meaning shows.
		return box.getChildCount() == 0 ? "" : ((TextView) box.getChildAt(0)).getText().toString();
	}

	AlertDialog confirm(String message) {
		// Checks the latest dialog's message, then presses its positive button.
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(message, shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		return d;
	}

	/** The word book's rows as shown: title and date. */
	List<String> bookRows() {
		List<String> out = new ArrayList<>();
		// The list is the first child of benlistbox; with no list yet, there are no rows.
		ListView l = (ListView) ((ViewGroup) act.findViewById(R.id.benlistbox)).getChildAt(0);
		if (l == null) return out;
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			out.addAll(texts(l.getAdapter().getView(i, null, l)));
		return out;
	}

	static String day(int daysAgo) {
		// 24L keeps the millisecond product in long arithmetic. day(1) is the date 24 h ago in the
		// default time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - daysAgo * 24L * 3600 * 1000));
	}

	@Test
	public void looksUpTappedWordsOnlineOfflineAndInTheExternalDictionary() throws Exception {
		writeLesson();
		start();
		openLesson();
		TextView cap = (TextView) shown("Coffee is popular.");
		tapWord(cap, "popular");
		assertEquals("popular\r\n\r\nadj.  受欢迎的\r\n流行的\r\n美:[ˈpɑːpjələr]\r\n英:[ˈpɒpjələ(r)]\r\n", meaningBox());
		tapWord((TextView) shown("Goodbye."), "Goodbye");
		// The site has no entry for goodbye, so the online lookup reports the word as not found.
		assertEquals("goodbye\r\n未查询到本单词!", meaningBox());
		// offline: the asset dic4.txt
		ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo net = cm.getActiveNetworkInfo();
		// Clearing the active network makes lookups fall back to the local dictionary.
		shadowOf(cm).setActiveNetworkInfo(null);
		tapWord(cap, "Coffee");
		assertEquals("coffee\r\n\r\nn. 咖啡", meaningBox());
		tapWord((TextView) shown("Goodbye."), "Goodbye");
		assertEquals("goodbye\r\n\r\n亲！未找到单词，本地词库较小，建议联网后再试一次！", meaningBox());
		// After about 5 s the meaning box empties itself.
		idle(5100);
		assertEquals("", meaningBox());
		shadowOf(cm).setActiveNetworkInfo(net);

		// 设置 → 外置深蓝 without the app: the install offer, then UpdateBlueDict's download and install
		act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		press("下载");
		press("设置");
		shown("外置深蓝").performClick();
		confirm("亲!尚未安装深蓝词典,本功能需先安装深蓝词典APP");
		File apk = new File(sd, "3ebobo/bluedict.apk");
		// Confirming starts the download; the install intent follows once the apk is written.
		waitFor(() -> shadowOf(act.getApplication()).peekNextStartedActivity() != null, 10000);
		Intent install = shadowOf(act.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getCanonicalPath(), install.getData().getPath());
		// The downloaded apk must match the stub file byte for byte in length.
		assertEquals(new File("stubs/web/web.appsite.example/bluedict/bluedict.apk").length(), apk.length());
		// Without the app installed, the dictionary setting stays 0.
		assertEquals(0, act.dictID);
		// installed (its folder is there): the setting holds and a tapped word goes to the app by intent
		new File(sd, "BlueDict").mkdirs();
		shown("外置深蓝").performClick();
		assertEquals(1, act.getSharedPreferences("user3_info", 0).getInt("dictid", 0));
		touch(((ViewGroup) act.findViewById(R.id.frontBox)).getChildAt(0).findViewById(R.id.returnbtn), MotionEvent.ACTION_UP, 1, 1);
		openLesson();
		tapWord((TextView) shown("Coffee is popular."), "popular");
		ShadowActivity.IntentForResult ask = shadowOf(act).getNextStartedActivityForResult();
		assertEquals("bluedict.intent.action.SEARCH", ask.intent.getAction());
		assertEquals("popular", ask.intent.getStringExtra("EXTRA_QUERY"));
		// With the external dictionary chosen, a tapped word is sent by intent with request code
		// 9991 and the meaning box stays empty.
		assertEquals(9991, ask.requestCode);
		assertEquals("", meaningBox());
	}

	/** The i-th button of the lesson page's bottom row (盲听, 精听, play, 自动, 口语). */
	View bottomBtn(int i) {
		// Index 0 of pauseBox is the row of buttons.
		return ((ViewGroup) ((ViewGroup) act.findViewById(R.id.pauseBox)).getChildAt(0)).getChildAt(i);
	}

	/** The row's title in the word book's list, tapped. */
	void tapBookRow(int row, int viewId) {
		ListView l = (ListView) ((ViewGroup) act.findViewById(R.id.benlistbox)).getChildAt(0);
		// Builds a fresh row view for that position and clicks the child with viewId.
		l.getAdapter().getView(row, null, l).findViewById(viewId).performClick();
		idle(100);
	}

	@Test
	public void savesALoopingSentenceListsReplaysSpeaksAndDeletesIt() throws Exception {
		writeLesson();
		start();
		openLesson();
		bottomBtn(2).performClick(); // play into the second sentence, then 精听 loops it
		// Playback must pass 5500 ms, well inside the second caption at 4000–8000, before 精听 loops
		// it.
		waitFor(() -> act.getCurPos_All() > 5500, 8000);
		bottomBtn(1).performClick();
		idle(300);
		assertTrue(act.isLoop);
		// Reaches the caption through the private mAudioPad and mPad2 fields.
		TextView cap = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(act, "mAudioPad"), "mPad2"), "mCaption");
		assertEquals("Today we talk about coffee.", cap.getText().toString());
		tapWord(cap, "coffee"); // a tap looks the word up
		assertEquals("coffee\r\n\r\nn.  咖啡\r\n咖啡色\r\n美:[ˈkɔːfi]\r\n英:[ˈkɒfi]\r\n",
				((TextView) ((ViewGroup) act.findViewById(R.id.wordBox2)).getChildAt(0)).getText().toString());
		touch(cap, MotionEvent.ACTION_DOWN, 10, 10); // a long press offers to save
		// Holding for 1.3 s counts as a long press.
		idle(1300);
		touch(cap, MotionEvent.ACTION_UP, 10, 10);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("亲！将单词(today)和句子存为精华，请确认!", shadowOf(ask).getMessage().toString());
		// Dismissing with the negative button keeps nothing, so a second offer must open a new
		// dialog.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		touch(cap, MotionEvent.ACTION_DOWN, 10, 10); // and so does a swipe
		// A 290-pixel horizontal move between down and up counts as a swipe.
		touch(cap, MotionEvent.ACTION_UP, 300, 12);
		idle(50);
		assertNotSame(ask, ShadowDialog.getLatestDialog());
		confirm("亲！将单词(today)和句子存为精华，请确认!");
		assertEquals("本句存入精华!(Today we talk about coffee.)", ShadowToast.getTextOfLatestToast());

		act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		press("下载");
		press("词句");
		// One row, holding word and sentence as "word-sentence" and today's date.
		assertEquals(Arrays.asList("today-Today we talk about coffee.", day(0)), bookRows());
		// a row's title replays its span of the media
		tapBookRow(0, R.id.itemTitle);
		myWordBen ben = ReflectionHelpers.getField(act, "mWordBen2");
		MediaPlayer mp = ReflectionHelpers.getField(ben, "wordMp");
		assertEquals(DataSource.toDataSource(new File(sd, "Words/talk.mp3").getCanonicalPath()), shadowOf(mp).getDataSource());
		assertTrue(mp.isPlaying());
		// The replay starts at the sentence's start, 4000 ms, and its end is the next caption at
		// 8000.
		assertTrue(mp.getCurrentPosition() >= 4000 && mp.getCurrentPosition() < 4500);
		assertEquals(8000, (int) ReflectionHelpers.getField(ben, "wordSegEnd"));
		// The player is released once the span has played.
		waitFor(() -> ReflectionHelpers.getField(ben, "wordMp") == null, 8000);
		// the media gone: the sentence is spoken
		new File(sd, "Words/talk.mp3").delete();
		tapBookRow(0, R.id.imageTitle);
		waitFor(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null
				&& "Today we talk about coffee.".equals(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText()), 5000);
		// the delete icon, confirmed
		tapBookRow(0, R.id.del_Pic);
		confirm("真的要删除本句吗？");
		assertEquals("句子条目(Today we talk about coffee.)已删除!", ShadowToast.getTextOfLatestToast());
		assertEquals(new ArrayList<String>(), bookRows());
	}

	@Test
	public void todaysReviewListsTheRowsOfYesterdayAndAWeekAgo() throws Exception {
		writeLesson();
		String media = new File(sd, "Words/talk.mp3").getCanonicalPath();
		myWordLib lib = new myWordLib(RuntimeEnvironment.getApplication(), "wordlib.db", null, 1);
		// Saved 0, 1, 3 and 7 days ago; the review keeps only the rows of 1 and 7 days ago.
		lib.addNewSeg_save("", "Hello and welcome.", media, 0, 4000, day(0), "");
		lib.addNewSeg_save("today", "Today we talk about coffee.", media, 4000, 8000, day(1), "");
		lib.addNewSeg_save("", "Coffee is popular.", media, 8000, 12000, day(3), "");
		lib.addNewSeg_save("", "Goodbye.", media, 12000, 20000, day(7), "");
		start();
		act.findViewById(R.id.showrecord).performClick();
		clickRow(list(R.id.menuBox), "今日待复习");
		assertEquals(Arrays.asList("today-Today we talk about coffee.", day(1), "-Goodbye.", day(7)), bookRows());
		// The count line shows the number of rows due for review.
		assertEquals("待复习2项", ((TextView) act.findViewById(R.id.Text2)).getText().toString());
		tapBookRow(1, R.id.itemTitle);
		myWordBen ben = ReflectionHelpers.getField(act, "mWordBen2");
		MediaPlayer mp = ReflectionHelpers.getField(ben, "wordMp");
		assertTrue(mp.isPlaying());
		// Row 1 is the Goodbye sentence, so replay starts near its 12000 ms start.
		assertTrue(mp.getCurrentPosition() >= 12000 && mp.getCurrentPosition() < 12500);
		tapBookRow(0, R.id.del_Pic);
		confirm("真的要删除本句吗？");
		// Deleting the first row leaves only the week-old one.
		assertEquals(Arrays.asList("-Goodbye.", day(7)), bookRows());
	}

	/** The word book's title icon (the sub bar's right button), pressed. */
	void wordBookMenu(String item) {
		// A press on the sub bar's right button opens the menu, and then the item with that title
		// is chosen.
		touch(((ViewGroup) act.findViewById(R.id.rightBox2)).getChildAt(0), MotionEvent.ACTION_DOWN, 1, 1);
		idle(50);
		clickRow(list(R.id.menuBox02), item);
	}

	@Test
	public void backsTheWordBookUpAsTextAndRestoresIt() throws Exception {
		writeLesson();
		String media = new File(sd, "Words/talk.mp3").getCanonicalPath();
		myWordLib lib = new myWordLib(RuntimeEnvironment.getApplication(), "wordlib.db", null, 1);
		lib.addNewSeg_save("", "Hello and welcome.", media, 0, 4000, "2026-01-02", "");
		lib.addNewSeg_save("coffee", "咖啡 Coffee is popular.", media, 8000, 12000, "2026-01-03", "");
		start();
		press("下载");
		press("词句");
		wordBookMenu("备份为文本");
		// The name is the app name, today's date and, in brackets, the row count, 2 here.
		String name = act.getString(R.string.app_name) + day(0) + "(2).txt";
		assertEquals("成功导出备份文件(" + name + ")", ShadowToast.getTextOfLatestToast());
		File backup = new File(sd, "3ebobo/backup/" + name);
		List<String> lines = Files.readAllLines(backup.toPath(), GBK);
		// Rows are written newest first as nine bar-separated fields: id, word, sentence, path,
		// start, end, date, isay and times.
		assertEquals(Arrays.asList("2|coffee|咖啡 Coffee is popular.|" + media + "|8000|12000|2026-01-03||0",
				"1||Hello and welcome.|" + media + "|0|4000|2026-01-02||0"), lines);

		// both rows deleted; a line with too few fields added to the backup
		tapBookRow(0, R.id.del_Pic);
		confirm("真的要删除本句吗？");
		tapBookRow(0, R.id.del_Pic);
		confirm("真的要删除本句吗？");
		assertEquals(new ArrayList<String>(), bookRows());
		// This line has only seven fields.
		lines.add("3|x|Too short.|" + media + "|0|4000|2026-01-04");
		Files.write(backup.toPath(), lines, GBK);
		wordBookMenu("导入备份文本");
		ListView files = list(R.id.mainListBox);
		// The file list summarises the backup as holding 2 entries.
		assertEquals(Arrays.asList(name, "备份文件,共含2项条目"), texts(files.getAdapter().getView(0, null, files)));
		clickRow(files, name);
		confirm("是否读入备份文件");
		// The return button takes the screen back to the word book.
		touch(act.findViewById(R.id.returnbtn), MotionEvent.ACTION_DOWN, 1, 1); // back to the word book
		idle(50);
		// the file's rows, each with its date; read in file order, so newest last; the short line skipped
		assertEquals(Arrays.asList("-Hello and welcome.", "2026-01-02", "coffee-咖啡 Coffee is popular.", "2026-01-03"), bookRows());
	}
}
