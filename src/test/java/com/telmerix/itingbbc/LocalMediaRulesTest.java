/*
 * Drives bobo16Activity and the zip extractors on files written to the emulated external storage
 * to check the rules that local media rests on: which caption kind a media file has, how a
 * course's iting.txt becomes list rows, where course and wallpaper zips are unpacked, and what
 * happens to a zip too large for the free space. Each test first writes its files under sd. It
 * then calls the activity or an extractor directly, or starts the app and waits for the start-up
 * scan. Results are checked through the returned values, the files left behind, dialogs and
 * toasts.
 */
package com.telmerix.itingbbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The rules the local media jobs rest on, and the mistakes they check for. */
public class LocalMediaRulesTest extends AppTestBase {
	@Override
	protected boolean useSite() {
		return false;
	}

	/**
	 * Writes the text as GBK bytes, making missing parent folders. It returns the canonical file,
	 * so paths the test builds compare equal to resolved ones.
	 */
	File write(String path, String text) throws Exception {
		File f = new File(sd, path);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(text.getBytes("GBK"));
		}
		return f.getCanonicalFile();
	}

	@Test
	public void captionKindLookup() throws Exception {
		// The activity is only built, not created, and that is enough for isAnyCaption.
		bobo16Activity a = Robolectric.buildActivity(bobo16Activity.class).get();
		// The first name in each row is the media file and the rest are caption files beside it,
		// all written into the same folder m/. Different first letters keep earlier rows from
		// affecting later ones.
		String[][] cases = {{"a.mp3"}, {"b.mp3", "b.srt"}, {"c.mp4", "c.mp4.srt"}, {"d.mp3", "d.lrc", "d.mp3.srt"},
				{"e.3ee", "e.3ee.lrc"}, {"f.mp3", "f.mp3.lrd", "f.lrc"}};
		// Expected kinds: 0 for no caption, 1 for an .srt under either the base name or the full
		// name, 2 when an .lrc exists even beside an .srt, and 3 when an .lrd exists even beside
		// an .lrc.
		int[] kinds = {0, 1, 1, 2, 2, 3};
		for (int i = 0; i < cases.length; i++) {
			for (String name : cases[i]) write("m/" + name, "x");
			assertEquals(cases[i][0], kinds[i], a.isAnyCaption(new File(sd, "m/" + cases[i][0]).getPath()));
		}
		// A bare name with an unknown extension gives -1, which is different from the 0 for a
		// media file with no caption.
		assertEquals(-1, a.isAnyCaption("a.mp"));
	}

	@Test
	public void itingTxtLineKinds() throws Exception {
		// One line of each kind the course file knows: title with folder, sub title, grey box,
		// styled box, multi-line paragraph, plain lesson, lesson with caption, sub lesson, picture
		// line and the closing @.
		File dir = write("course/iting.txt", "<title>Season 1(s1/)\r\n{{Sub title}}\r\n{*Grey box}\r\n"
				+ "{<20(23,125,255)(255,255,255)>Coloured}\r\n{A paragraph\r\nover two lines}\r\n\r\n*Coffee(coffee.mp3)\r\n"
				+ "*Tea(tea.mp3)#About tea\r\n**Milk(milk.mp3)#About milk\r\n#title.jpg#Welcome\r\n@\r\n").getParentFile();
		write("course/s1/tea.mp3", "x");
		write("course/s1/tea.jpg", "x");
		// The last heard file is kept under the course folder's path plus "_hear"; it shows up as
		// the final type 25 row.
		RuntimeEnvironment.getApplication().getSharedPreferences("user3_info", 0).edit()
				.putString(dir.getPath() + "_hear", new File(dir, "s1/tea.mp3").getPath()).commit();
		start();
		// a title picture as wide as the screen is kept unscaled
		try (FileOutputStream o = new FileOutputStream(new File(dir, "title.jpg"))) {
			// Written after start(), because act and its minScreenWidth only exist from then on.
			Bitmap.createBitmap(act.minScreenWidth, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		// Parses the course folder into act.readmelist, one map per row.
		act._OnOpenFile_iting(dir, "course");
		List<String> rows = new ArrayList<>();
		for (HashMap<String, Object> m : act.readmelist)
			rows.add(m.get("type") + ":" + m.get("itemText") + ":" + m.get("filepath") + ":" + m.get("picpath") + ":" + m.get("textTag"));
		// Lesson paths are prefixed with the title's folder s1/. A lesson with a #caption gets a
		// picture path named after its media file, and that holds for milk.jpg, which does not
		// exist. Coffee has no caption, so its picture is null. The styled box keeps its style
		// text in textTag, and the final row holds full paths.
		assertEquals("[0:Season 1:null:null:null, 1:Sub title:null:null:null, 3:Grey box:null:null:null, "
				+ "4:Coloured:null:null:20(23,125,255)(255,255,255), 2:A paragraph\r\nover two lines:null:null:null, "
				+ "20:Coffee:s1/coffee.mp3:null:null, 21:Tea:s1/tea.mp3:s1/tea.jpg:null, 22:Milk:s1/milk.mp3:s1/milk.jpg:null, "
				+ "10:null:null:title.jpg:null, 25:null:" + new File(dir, "s1/tea.mp3").getPath() + ":" + new File(dir, "s1/tea.jpg").getPath() + ":null]",
				rows.toString());
		ListView l = act.listReadme;
		// Row 8 is the #title.jpg# picture line.
		ImageView title = l.getAdapter().getView(8, null, l).findViewById(R.id.imgItem);
		assertFalse(((BitmapDrawable) title.getDrawable()).getBitmap().isRecycled());
		// a row view that showed a lesson link, reused for the title, opens nothing
		View row = l.getAdapter().getView(0, l.getAdapter().getView(5, null, l), l);
		assertFalse(row.findViewById(R.id.textItem).hasOnClickListeners());
	}

	/** A zip under external storage whose entries each hold one byte. */
	File zip(String path, String... names) throws Exception {
		File f = new File(sd, path);
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
			for (String name : names) {
				// Entry names are written as given, so "../evil.txt" goes into the archive with
				// its parent step.
				z.putNextEntry(new ZipEntry(name));
				z.write(1);
				z.closeEntry();
			}
		}
		return f;
	}

	@Test
	public void courseZipGoesToItsPrefixFolder() throws Exception {
		File ok = zip("abc_lesson1.zip", "iting.txt", "sub/a.mp3", "../evil.txt");
		// The zip name's prefix before the underscore, "abc", picks the folder under itingabc, and
		// that relative folder is the result.
		assertEquals("itingabc/abc/", new myExtractItingZip(null).unZipBook(ok.getPath()));
		assertTrue(new File(sd, "itingabc/abc/iting.txt").exists());
		assertTrue(new File(sd, "itingabc/abc/sub/a.mp3").exists());
		// The entry with ".." is not written outside the course folder.
		assertFalse(new File(sd, "itingabc/evil.txt").exists());
		// an entry cut short: what was read stays, but the result is empty, so the zip is kept
		File cut = new File(sd, "xyz_cut.zip");
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(cut))) {
			z.putNextEntry(new ZipEntry("big.mp3"));
			// Seeded random bytes do not compress, so halving the file cuts the entry in the
			// middle of its data.
			byte[] noise = new byte[100000];
			new Random(1).nextBytes(noise);
			z.write(noise);
			z.closeEntry();
		}
		try (RandomAccessFile f = new RandomAccessFile(cut, "rw")) {
			f.setLength(cut.length() / 2);
		}
		assertEquals("", new myExtractItingZip(null).unZipBook(cut.getPath()));
		// The folder named from the prefix "xyz" is made before the read fails.
		assertTrue(new File(sd, "itingabc/xyz").isDirectory());
		// a wallpaper zip: a file in a subfolder is unpacked there, and the next one too
		File paper = zip("paper.zip", "sub/a.jpg", "b.jpg");
		// A wallpaper zip always goes to 3ebobo/wallpaper/, whatever the zip is called.
		assertEquals("3ebobo/wallpaper/", new myExtractPaperZip(null).unZipBook(paper.getPath()));
		assertTrue(new File(sd, "3ebobo/wallpaper/sub/a.jpg").exists());
		assertTrue(new File(sd, "3ebobo/wallpaper/b.jpg").exists());
	}

	@Test
	public void zipTooLargeAndNoStorage() throws Exception {
		// 200 KB free, a 21 MB course zip
		ShadowStatFs.registerStats(sd.getCanonicalPath(), 1000, 50, 50);
		File zip = new File(sd, "Download/big_course.zip");
		zip.getParentFile().mkdirs();
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
			// Stored without compression, the 21 MB of zeros take up that much space on disk.
			z.setLevel(0);
			z.putNextEntry(new ZipEntry("iting.txt"));
			// An empty iting.txt marks the zip as a course. Opening the next entry closes this
			// one.
			z.putNextEntry(new ZipEntry("big.mp3"));
			for (int i = 0; i < 21; i++) z.write(new byte[1024 * 1024]);
		}
		start();
		// The start-up scan finds the zip in Download and refuses it with a dialog instead of
		// unpacking it.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 10000);
		String msg = ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
		assertTrue(msg, msg.startsWith("无法解压本电子书压缩包!\r\n目前手机剩余空间只有0M."));
		assertTrue(zip.exists());
		assertFalse(new File(sd, "itingabc/big").exists());
		// With storage reported as removed, the file browser button refuses to open and shows a
		// toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		View files = LocalMediaTest.find(act.getWindow().getDecorView(), "文件");
		// Sent as a touch down followed by a touch up, the pair the button reacts to.
		touch(files, MotionEvent.ACTION_DOWN, 1, 1);
		touch(files, MotionEvent.ACTION_UP, 1, 1);
		assertEquals("没有发现SD卡!", ShadowToast.getTextOfLatestToast());
	}
}
