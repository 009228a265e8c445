/*
 * Pins down the rules the word features rest on, each checked directly on the objects rather than
 * through the screens. myDic loads the bundled dic4.txt, lower-cases its words and strips common
 * endings on lookup. The caption pads pick a tapped word without the mark before it. myWordLib
 * chooses the rows due for review and writes and reads the nine-field backup lines. Each test
 * builds the activity without starting it and, through lib(), gets a myWordLib initialised on it.
 */
package com.telmerix.itingbbc;

import static com.telmerix.itingbbc.WordBookTest.day;
import static org.junit.Assert.*;

import android.content.ContentValues;
import android.widget.TextView;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The rules the word jobs rest on: dic4.txt's parsing and look-up, the review days, the backup lines. */
public class WordRulesTest extends AppTestBase {
	@Override
	protected boolean useSite() {
		return false;
	}

	myWordLib lib() {
		// init(act) ties the library to the activity before any of its calls.
		myWordLib lib = new myWordLib(RuntimeEnvironment.getApplication(), "wordlib.db", null, 1);
		lib.init(act);
		return lib;
	}

	@Test
	public void dic4WordsAreLowerCasedAndFoundWithTheirEndingsCut() {
		act = Robolectric.buildActivity(bobo16Activity.class).get();
		myDic dic = new myDic(act, "mydic.db", null, 1);
		dic.init(act);
		dic.InitDic();
		// The asset yields 57 entries.
		assertEquals(57, dic.getNumDic()); // every line of the asset has word#meaning
		assertEquals("n. 英语；adj. 英国的", dic.askWord("english")); // "English#..." in the file
		// Lookup is case-sensitive, so the capitalised word misses.
		assertEquals("", dic.askWord("English")); // callers pass lower case
		assertEquals("n. 咖啡", dic.askWord("coffee"));
		String talk = "v. 谈话；n. 谈话";
		// Endings are stripped before lookup: talks, talking and talked find talk, goes finds go,
		// and named finds name.
		assertEquals(Arrays.asList(talk, talk, talk, "v. 去；走", "n. 名字；v. 命名"),
				Arrays.asList(dic.askWord("talks"), dic.askWord("talking"), dic.askWord("talked"), dic.askWord("goes"),
						dic.askWord("named")));
	}

	@Test
	public void aTappedWordLeavesOutTheMarkBeforeIt() {
		act = Robolectric.buildActivity(bobo16Activity.class).get();
		TextView caption = new TextView(act);
		caption.setText("\"Coffee,\" she said.");
		// Offset 3 lies in Coffee. The result is lower-cased and drops both the quote before it
		// and the comma after it.
		assertEquals("coffee", new fullAudioPad(act).getWordByLocation(3, caption)); // the caption list
		assertEquals("coffee", new shuPad2(act).getWordByLocation(3, caption)); // the 盲听 and 精听 pages
	}

	@Test
	public void reviewListsTheRowsSavedYesterdayAndSevenDaysAgo() {
		act = Robolectric.buildActivity(bobo16Activity.class).get();
		myWordLib lib = lib();
		// With no rows, the review gives null and a count of 0.
		assertNull(lib.getReviewRecord());
		assertEquals(0, lib.getReviewRecordNum());
		// Of rows saved 0, 1, 2, 6, 7 and 8 days ago, only those from 1 and 7 days ago are due.
		for (int d : new int[] {0, 1, 2, 6, 7, 8}) lib.addNewSeg_save("", "Row " + d + ".", "/x.mp3", 0, 1000, day(d), "");
		ContentValues[] rows = lib.getReviewRecord();
		assertEquals(2, lib.getReviewRecordNum());
		assertEquals(Arrays.asList("Row 1.", "Row 7."), Arrays.asList(rows[0].getAsString("seg"), rows[1].getAsString("seg")));
	}

	@Test
	public void backupLinesAreNineBarFieldsAndLoadBackOnce() throws Exception {
		act = Robolectric.buildActivity(bobo16Activity.class).get();
		myWordLib lib = lib();
		lib.addNewSeg("it's", "It's 咖啡 time.", "/sd/a.mp3", 1500, 3200, "");
		lib.saveSegToTexts();
		File f = new File(sd, "3ebobo/backup/iTing BBC" + day(0) + "(1).txt");
		List<String> lines = new ArrayList<>(Files.readAllLines(f.toPath(), Charset.forName("GBK")));
		// The straight apostrophe in the sentence is written as a typographic one, and times is
		// written as 0.
		assertEquals(Arrays.asList("1|it's|It’s 咖啡 time.|/sd/a.mp3|1500|3200|" + day(0) + "||0"), lines);
		// read back: the same sentence is not added twice, blank and bar-less lines are skipped, the
		// fields after isay are not read (times starts at 0 again)
		lines.addAll(Arrays.asList("", "no bars", "8|w|Long.|/sd/b.mp3|0|900|2020-01-01|me|5|extra"));
		Files.write(f.toPath(), lines, Charset.forName("GBK"));
		ReflectionHelpers.setField(act, "mJingHuaFile", f.getPath());
		// Loading runs through the activity's private method, with mJingHuaFile pointing at the
		// backup.
		ReflectionHelpers.callInstanceMethod(act, "loadJingHuaRromText_body");
		lib.getRecord();
		// Only the ten-field line adds a row: the existing sentence is not added again and the
		// other lines are skipped.
		assertEquals(2, lib.getRecordNum());
		// The new row takes the next id and the file's values up to isay, while times starts again
		// at 0.
		assertEquals("id=2 segbegin=0 segend=900 seg=Long. localpath=/sd/b.mp3 word=w data=2020-01-01 isay=me times=0",
				describe(lib.mRecord[0]));
	}

	/**
	 * Joins the listed keys in a fixed order as key=value pairs separated by spaces, so rows
	 * compare as one string.
	 */
	static String describe(ContentValues v) {
		StringBuilder b = new StringBuilder();
		for (String k : new String[] {"id", "segbegin", "segend", "seg", "localpath", "word", "data", "isay", "times"})
			b.append(b.length() == 0 ? "" : " ").append(k).append('=').append(v.get(k));
		return b.toString();
	}
}
