/*
 * Runs against the test site through three flows: the 书橱 shelf with its cover downloads, group
 * pages, book lesson lists, VIP refusal and a lesson download; a shared link to an .lrd opened as
 * an ACTION_VIEW intent, which streams, downloads, or plays a local copy at once; and an article
 * page with its picture and list. The last test feeds small GBK files straight to the parsers of
 * the library index, the book index and the article tags, checking their rules row by row.
 */
package com.telmerix.itingbbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.util.DataSource;

/** The bookshelf (书橱), a shared .lrd link, and an article with its list. */
public class LibraryArticleTest extends AppTestBase {
	/** Waits for an alert dialog with this message and presses one of its buttons. */
	void answer(String message, int button) {
		// Polls until the showing dialog has exactly this message, so an earlier dialog still on
		// screen is not answered by mistake.
		waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && message.equals(Shadows.shadowOf(d).getMessage().toString());
		}, 15000);
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle(50);
	}

	/** Row position of the text in the list (its items are maps). */
	static int row(ListView l, String key, String value) {
		// The value is compared first, so an item without the key gives false instead of throwing.
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if (value.equals(((java.util.Map<?, ?>) l.getAdapter().getItem(i)).get(key))) return i;
		throw new AssertionError(value + " not listed");
	}

	static void click(ListView l, int pos) {
		// The row view is built from the adapter so the click carries a view, as a real tap would.
		l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
	}

	static float ratio(ImageView v) {
		android.graphics.Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
		// Height over width of the shown bitmap, used to tell a real cover from the square
		// placeholder.
		return (float) b.getHeight() / b.getWidth();
	}

	@Test
	public void bookshelfShowsGroupsWithCoversOpensABookRefusesVipAndDownloadsALesson() throws Exception {
		// The cover file names the app uses under downweb.
		File daily = new File(sd, "3ebobo/downweb/left0lbooks.examplelisteningdailybookface.jpg");
		File slow = new File(sd, "3ebobo/downweb/left1lbooks.examplelisteningslowbookface.jpg");
		// a cover already here, half the screen wide (160x120): shown at scale 1
		slow.getParentFile().mkdirs();
		// A 160x120 JPEG written before start, so this cover is already local.
		try (java.io.FileOutputStream o = new java.io.FileOutputStream(slow)) {
			android.graphics.Bitmap.createBitmap(160, 120, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, o);
		}
		start();
		waitFor(() -> find("书橱") != null, 15000);
		// A touch-down alone on 书橱 is sent.
		touch(find("书橱"), MotionEvent.ACTION_DOWN, 1, 1);
		// isLibrayPicsDowned becomes true once the covers are in.
		waitFor(() -> daily.exists() && slow.exists() && act.isLibrayPicsDowned, 15000);
		idle(200);
		assertTrue(screenTexts().containsAll(Arrays.asList("订阅VIP", "英语听力", "每日听力", "周更", "慢速英语", "入门")));
		// Child 1 is the first row of books, after the group title row.
		View books = act.mLibraryList.getChildAt(1);
		// the covers are shown, not the square placeholder, and the shelf can be drawn
		assertEquals(160f / 120f, ratio((ImageView) books.findViewById(R.id.leftPic)), 0.05f);
		assertEquals(120f / 160f, ratio((ImageView) books.findViewById(R.id.rightPic)), 0.05f);
		slideIn((android.support.v4.view.ViewPager) act.findViewById(R.id.myPager));
		saveScreen("bookshelf");

		// the group title opens the group's page
		act.mLibraryList.getChildAt(0).findViewById(R.id.leftItemsBox).performClick();
		// The group's page is ready when mSubList has its two rows.
		waitFor(() -> act.mSubList != null && act.mSubList.getChildCount() == 2, 5000);
		assertTrue(texts(act.mSubList).containsAll(Arrays.asList("英语听力", "每日听力", "慢速英语")));

		// a book opens its lesson list
		act.mSubList.getChildAt(1).findViewById(R.id.rightItemsBox).performClick();
		// The lesson list is ready once a title from the book's index shows.
		waitFor(() -> find("第1课 数字 Numbers") != null, 10000);
		// The book's index is saved under outwave as a .pcm file.
		assertTrue(new File(sd, "3ebobo/outwave/books.example_listening_slow_1.pcm").exists());
		ListView lessons = (ListView) ((ViewGroup) act.findViewById(R.id.mainListBox)).getChildAt(0);
		// The book lists three lessons.
		assertEquals(3, lessons.getAdapter().getCount());

		// a vip lesson, unregistered: the subscribe dialog, nothing opened
		click(lessons, row(lessons, "c2", "s2.mp3"));
		// The negative button turns the subscription down, and the lesson list stays on screen.
		answer("亲! 国产软件,还希望您多多支持!\r\n欢迎订阅后使用!订阅后去广告！", DialogInterface.BUTTON_NEGATIVE);
		assertTrue(find("第1课 数字 Numbers") != null);

		// a lesson is downloaded with its captions, then opened
		click(lessons, row(lessons, "c2", "s1.mp3"));
		// Two dialogs follow: the download offer, then the arrival notice whose positive button
		// opens the lesson.
		answer("亲!欢迎下载本课件，包邮不用谢啦!", DialogInterface.BUTTON_POSITIVE);
		answer("亲！课件邮到啦，麻烦收一下吧?", DialogInterface.BUTTON_POSITIVE);
		// Saved as unit_file with its .lrd; the VIP lesson s2 is never fetched.
		assertTrue(new File(sd, "3ebobo/downweb/unit1_s1.mp3").length() > 0);
		assertTrue(new File(sd, "3ebobo/downweb/unit1_s1.mp3.lrd").exists());
		assertTrue(new File(sd, "3ebobo/downweb/unit1_s2.mp3").exists() == false);
		waitFor(() -> screenTexts().toString().contains("Four, five, six."), 15000);
		saveScreen("library_lesson");
	}

	void launch(String link) {
		// Builds and sets up a fresh activity with the link as its data, replacing controller and
		// act.
		controller = Robolectric.buildActivity(bobo16Activity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
		act = controller.get();
	}

	@Test
	public void sharedLrdLinkStreamsOrDownloadsAndOpensAndPlaysALocalCopyAtOnce() throws Exception {
		// The net value begins with httq; the data source expected below is the same address with
		// http and without .lrd.
		String link = "http://web.appsite.example/share.html?net=httq://web.appsite.example/BBC2015/coffee.mp3.lrd";
		String welcome = "Hello, and welcome to the show.";
		launch(link);
		answer("亲!收到您订购的来自其他星球课件!", DialogInterface.BUTTON_NEGATIVE); // 在线收听
		waitFor(() -> act.mp != null && screenTexts().toString().contains(welcome), 15000);
		// Streams the mp3 that sits beside the .lrd on the site.
		assertEquals(DataSource.toDataSource("http://web.appsite.example/BBC2015/coffee.mp3"), Shadows.shadowOf(act.mp).getDataSource());
		// The activity is torn down before the next launch.
		controller.pause().stop().destroy();

		launch(link);
		answer("亲!收到您订购的来自其他星球课件!", DialogInterface.BUTTON_POSITIVE); // 立即下载
		answer("亲！课件邮到啦，麻烦收一下吧?", DialogInterface.BUTTON_POSITIVE);
		// The local file name the app derives from the link.
		File media = new File(sd, "3ebobo/downweb/httpz--web.appsite.example-BBC2015-coffee.mp3");
		// The downloaded size equals the site's copy under stubs/web.
		assertEquals(new File("stubs/web/web.appsite.example/BBC2015/coffee.mp3").length(), media.length());
		assertTrue(new File(media.getPath() + ".lrd").exists());
		waitFor(() -> screenTexts().toString().contains(welcome), 15000);
		// Kept so the third launch can show that no new dialog appeared.
		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		controller.pause().stop().destroy();

		// the media is local now: it plays at once, no dialog
		launch(link);
		waitFor(() -> screenTexts().toString().contains(welcome), 15000);
		// The same dialog object means the local copy played without asking.
		assertTrue(last == ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(media.getCanonicalPath(), act.mLocalPath);
	}

	@Test
	public void articleRowDownloadsTextAndPictureAndItsListOpensAnotherArticle() throws Exception {
		start();
		waitFor(() -> find("【最新】咖啡 Coffee") != null, 15000);
		// The coffee row's title opens its group list in subListBox.
		find("【最新】咖啡 Coffee").performClick();
		ListView group = (ListView) ((ViewGroup) act.findViewById(R.id.subListBox)).getChildAt(0);
		// The article row is the one whose c2 is coffee.txt.
		click(group, row(group, "c2", "coffee.txt"));
		ViewGroup articles = (ViewGroup) act.findViewById(R.id.articles);
		File pic = new File(sd, "3ebobo/downweb/BBC2015_coffee.txt_0.jpg");
		// Ready when the picture file is saved, the five article views are built and the image
		// view holds a drawable.
		waitFor(() -> pic.exists() && articles.getChildCount() == 5 && ((ImageView) articles.getChildAt(2)).getDrawable() != null, 10000);
		assertTrue(new File(sd, "3ebobo/downweb/BBC2015_coffee.txt").exists());
		// Texts of the four text views; the picture view adds none.
		assertEquals(Arrays.asList("咖啡文化 Coffee culture", "    咖啡是世界上最受欢迎的饮料之一。Coffee is one of the most popular drinks in the world.",
				"小知识：一杯咖啡约含一百毫克咖啡因。", "    Many people drink coffee every morning. 很多人每天早上喝咖啡。"), texts(articles));
		// The picture keeps a 0.6 height-to-width shape.
		assertEquals(120f / 200f, ratio((ImageView) articles.getChildAt(2)), 0.05f);
		saveScreen("article"); // a picture smaller than the screen, drawn

		// page 2: the folder's list.txt; a row opens that article on page 1
		((ViewGroup) act.findViewById(R.id.article_menu)).getChildAt(0).performClick();
		// getCurrentItem counts from 0, so 1 is the list page.
		assertEquals(1, act.articlePager.getCurrentItem());
		ListView list = (ListView) act.findViewById(R.id.articlelist);
		// The list comes from the folder's list.txt and holds two entries.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000);
		idle(100);
		assertTrue(texts(list).containsAll(Arrays.asList("咖啡文化 Coffee culture", "茶的故事 The story of tea")));
		click(list, 1);
		// Tapping entry 1 loads the tea article.
		waitFor(() -> texts(articles).contains("茶的故事 The story of tea"), 10000);
		assertEquals(Arrays.asList("茶的故事 The story of tea", "茶起源于中国。Tea comes from China.", "    Tea is drunk all over the world. 全世界都喝茶。"), texts(articles));
		assertEquals(0, act.articlePager.getCurrentItem());
	}

	File gbk(String rel, String... lines) throws Exception {
		File f = new File(sd, rel);
		f.getParentFile().mkdirs();
		// The lines are joined with CRLF and saved as GBK, with parent folders created first.
		java.nio.file.Files.write(f.toPath(), String.join("\r\n", lines).getBytes("GBK"));
		return f;
	}

	static Object at(List<HashMap<String, Object>> l, int row, String key) {
		return l.get(row).get(key);
	}

	@Test
	public void rulesOfTheLinkTheLibraryTheBookIndexAndTheArticleTags() throws Exception {
		// a link that does not end in .lrd: the normal start
		start(new Intent(Intent.ACTION_VIEW, Uri.parse("http://web.appsite.example/share.html?net=http://web.appsite.example/BBC2015/coffee.mp3")));
		// The normal start shows the four tabs and sets no local path.
		assertTrue(screenTexts().containsAll(Arrays.asList("下载", "主页", "书橱", "交流")));
		assertEquals("", act.mLocalPath);

		// library.pcm: <path> base, <group> title rows, <book>/<bookface> two a row, an odd last book closed
		// by an empty right cell, <bookfase> the blacklist; other lines skipped
		gbk("3ebobo/outwave/t.pcm", "<path>p(http://h.example/)", "junk", "<group>听力&更多(g1)", "<bookface>A&a(a)",
				"<book>B(b)", "<bookface>C(c)", "<group>G2(g2)", "<bookfase>x(badcode)");
		// Marked as if the covers had already come.
		act.isLibrayPicsDowned = true;
		Library_MainList all = new Library_MainList(act);
		all.initBobo(act, 480, 800);
		all.WebSite_ParseLibraryText("3ebobo/outwave/t.pcm");
		// Four rows: the g1 title row, A beside B, C with an empty right cell, and the G2 title
		// row; the junk and <bookfase> lines add none.
		assertEquals(4, all.mList.size());
		// A group row's leftPic holds grouptitle=code#title, with the title cut at &.
		assertEquals("grouptitle=g1#听力", at(all.mList, 0, "leftPic"));
		// A cover address is the <path> base, then the group code, the book code and bookface.jpg.
		assertEquals("http://h.example/g1/a/bookface.jpg", at(all.mList, 1, "leftPic"));
		assertEquals("http://h.example/g1/b/bookface.jpg", at(all.mList, 1, "rightPic"));
		assertEquals("http://h.example/g1/c/bookface.jpg", at(all.mList, 2, "leftPic"));
		assertEquals("", at(all.mList, 2, "rightPic"));
		assertEquals("G2", at(all.mList, 3, "leftTitle"));
		// <bookfase> puts its code into badID.
		assertEquals("badcode", act.badID);
		library_SubMain sub = new library_SubMain(act);
		sub.initBobo(act, 480, 800);
		// The g2 page lists only its title row, since no books follow it.
		sub.WebSite_ParseSubText("3ebobo/outwave/t.pcm", "g2");
		assertEquals(1, sub.mList.size());

		// book index: [n] groups pick the lessons; an intro line after an entry; a [ without a number stops
		gbk("3ebobo/outwave/b.pcm", "[1]", "<title>U1(u1)", "<lesson>L1(a.mp3)", "#a.jpg#intro a", "[2]", "<title>U2(u2)",
				"<vip>L2(b.mp3)", "<article>Read(r.txt)", "[x]", "<lesson>L3(c.mp3)");
		// Group 2 gives U2, L2 and Read.
		act.showLessonList("3ebobo/outwave/b.pcm", 2, "");
		assertEquals(Arrays.asList("U2", "L2", "Read"), Arrays.asList(at(act.lessonsList, 0, "c1"), at(act.lessonsList, 1, "c1"), at(act.lessonsList, 2, "c1")));
		// With -1 every group up to the [x] line is taken, U1, L1, U2, L2 and Read; L3 after [x]
		// is dropped.
		act.showLessonList("3ebobo/outwave/b.pcm", -1, "");
		assertEquals(5, act.lessonsList.size());
		// The intro line after L1 gives its picture under the unit code u1, and its text.
		assertEquals("u1/a.jpg", at(act.lessonsList, 1, "introPic"));
		assertEquals("intro a", at(act.lessonsList, 1, "introText"));

		// article tags: heading, paragraph, blue, red, a picture slot; an unknown tag and a plain line skipped
		act.setContentView(R.layout.article_lay1);
		// <title>, <text>, <bluebold>, <bold> and <image> each make a view; <quote> and the plain
		// line make none.
		act.ParseArticle(gbk("3ebobo/downweb/t.txt", "<title>T", "<text>P", "<bluebold>B", "<quote>Q", "plain", "<bold>R", "<image>").getPath());
		ViewGroup articles = (ViewGroup) act.findViewById(R.id.articles);
		// A paragraph is indented with four spaces.
		assertEquals(Arrays.asList("T", "    P", "B", "R"), texts(articles));
		assertEquals(5, articles.getChildCount());
		// <bluebold> text is drawn in 0xFF0000FF and <bold> text in 0xFFEE0000.
		assertEquals(0xFF0000FF, ((TextView) articles.getChildAt(2)).getCurrentTextColor());
		assertEquals(0xFFEE0000, ((TextView) articles.getChildAt(3)).getCurrentTextColor());
		// <image> leaves an ImageView slot as the fifth child.
		assertTrue(articles.getChildAt(4) instanceof ImageView);
	}
}
