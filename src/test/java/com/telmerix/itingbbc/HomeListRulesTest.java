/*
 * Writes small GBK index and .lrd files under the sd folder and feeds them straight to
 * bobo16Activity and shuPad1, then checks the rows and captions they produce. Only the BBC2015
 * section of the index becomes rows, the line after each entry is read as that entry's intro, and
 * a media file already present in downweb marks its row as downloaded.
 */
package com.telmerix.itingbbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The rules the 主页 list and the lesson player rest on: the index parser and the .lrd parser. */
public class HomeListRulesTest extends AppTestBase {
	/**
	 * Both tests read only files they write themselves, so no site is needed.
	 */
	@Override
	protected boolean useSite() {
		return false;
	}

	private File gbk(String name, String text) throws Exception {
		File f = new File(sd, name);
		f.getParentFile().mkdirs();
		// Parent folders are created first so nested paths such as the downweb folder can be
		// written.
		Files.write(f.toPath(), text.getBytes(Charset.forName("GBK")));
		return f;
	}

	private static String row(HashMap<String, Object> m) {
		// Joins the seven row fields with | so one assertEquals compares a whole row; a key absent
		// from the map would print as null.
		return m.get("itemTitle") + "|" + m.get("tag") + "|" + m.get("subpath") + "|" + m.get("filename") + "|" + m.get("introPic") + "|" + m.get("itemText") + "|" + m.get("isdown");
	}

	@Test
	public void indexKeepsTheBbcSectionAndReadsTheLineAfterEachEntryAsItsIntro() throws Exception {
		gbk("3ebobo/t.txt", "<title>VOA慢速(VOA)\n<lesson>Other(o.mp3)\n#o.jpg#other\n"
				+ "<title>BBC2015(BBC2015)\n<lesson>咖啡 Coffee(coffee.mp3)\n#coffee.jpg#两位主持人\n"
				+ "<vip>Sleep(sleep.mp3)\n#only text\n"
				+ "<lesson>Plain(p.mp3)\n<lesson>Swallowed(s.mp3)\n"
				+ "<article>Read(a.txt)\n#a.jpg#\n<book>Book(bk)\n<lesson>Elsewhere(e.mp3)\n#e.jpg#e\n");
		// A media file named section_file, here BBC2015_coffee.mp3, makes the coffee row report
		// isdown y.
		gbk("3ebobo/downweb/BBC2015_coffee.mp3", "x");
		bobo16Activity a = Robolectric.buildActivity(bobo16Activity.class).get();
		a.tv_makeTvTitleList_99999("3ebobo/t.txt");
		List<HashMap<String, Object>> l = a.tvTitlelist;
		// The expected rows show the VOA section skipped, the line after Plain taken as its intro
		// slot rather than as an entry, and nothing listed from the <book> line on.
		assertEquals(4, l.size());
		// The first row is tagged 【最新】 and the rest 【BBC】; the intro picture gets the section
		// folder in front, and the text after the second # is the intro.
		assertEquals("【最新】咖啡 Coffee|lesson|BBC2015|coffee.mp3|BBC2015/coffee.jpg|两位主持人|y", row(l.get(0)));
		// A # line with no second # gives no picture and keeps the whole rest as the intro text.
		assertEquals("【BBC】Sleep|vip|BBC2015|sleep.mp3||only text|n", row(l.get(1)));
		// With no # line after the entry, the default intro text is used.
		assertEquals("【BBC】Plain|lesson|BBC2015|p.mp3||更多内容:www.listening.example|n", row(l.get(2)));
		assertEquals("【BBC】Read|article|BBC2015|a.txt|BBC2015/a.jpg|更多内容:www.listening.example|n", row(l.get(3)));
	}

	@Test
	public void lrdGivesTitleIntroAndOneCaptionPerSecond() throws Exception {
		// Two titles, an intro, a web file, a text body and caption tags, one of which has a
		// one-digit minute field.
		File f = gbk("3ebobo/downweb/BBC2015_x.mp3.lrd", "<title>First\n<Introduction>两位主持人。\n<title>咖啡 Coffee\n"
				+ "<webfile>http://web.appsite.example/BBC2015/x.mp3\n<text>Body\n"
				+ "[00:00.00]Hello.//你好\n[00:04.50]Welcome.\n[00:04.90]Same second, later.\n[0:06.00]bad tag\n"
				+ "[00:08.00]Last.\n[00:30.00]After the end.\n");
		bobo16Activity a = Robolectric.buildActivity(bobo16Activity.class).get();
		shuPad1 pad = new shuPad1(a);
		pad.ParseLrd(f.getPath());
		// The later <title> wins, and the intro and <text> lines are joined, each followed by
		// CRLF.
		assertEquals("咖啡 Coffee", pad.mTitle);
		assertEquals("两位主持人。\r\nBody\r\n", pad.mPreText);
		a.mLrc0 = new Lrc();
		// Captions land at seconds 0, 4 and 8: 4.50 and 4.90 share second 4 and the later wins,
		// the [0:06.00] tag is skipped, and 30 s lies past the 20000 ms length, which gives three
		// segments.
		a.mLrc0.init(20000, a, f.getPath());
		a.ParseLrd_readWave(f.getPath());
		String[] t = a.mLrc0.lrctext;
		// The // translation stays part of the caption text.
		assertEquals("Hello.//你好", t[0]);
		assertEquals("Same second, later.", t[4]);
		assertNull(t[6]);
		assertEquals("Last.", t[8]);
		assertEquals(3, a.mLrc0.getSegNum());
	}
}
