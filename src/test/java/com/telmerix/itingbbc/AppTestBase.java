/*
 * Base for Robolectric tests that drive bobo16Activity through its real screens. Before each test
 * it marks external storage as mounted, makes every media source report 20 s, enables background
 * data and starts WebSiteServer unless useSite is overridden to return false. The helpers launch
 * the activity, pump the main looper with real sleeps until a condition holds, find views by the
 * text they show, and send raw touch events, since the app's buttons act on touch.
 */
package com.telmerix.itingbbc;

import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.telmerix.itingbbc.stub.WebSiteServer;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Starts bobo16Activity as the launcher does, with the web site's replacement running and external storage mounted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
	protected WebSiteServer site;
	protected ActivityController<bobo16Activity> controller;
	protected bobo16Activity act;
	protected File sd;

	@Before
	public void mountStorageAndSite() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		sd = Environment.getExternalStorageDirectory();
		// The host's part: every media source plays 20 s.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(20000, 0));
		// On a device since API 14 this setting always reads true; Robolectric's default is false.
		Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setBackgroundDataSetting(true);
		// A subclass that needs no site overrides useSite; stopSite then finds site null and does
		// nothing.
		if (useSite()) site = WebSiteServer.start();
	}

	@After
	public void stopSite() {
		if (site != null) site.stop();
	}

	protected boolean useSite() {
		return true;
	}

	/** Launches the activity and lets its start run until the tabs are built and the index is listed (or failed). */
	protected bobo16Activity start(Intent intent) {
		// setup() takes the activity through create, start, resume and visible; the wait that
		// follows covers work posted to the main looper after that.
		controller = Robolectric.buildActivity(bobo16Activity.class, intent).setup();
		act = controller.get();
		// The first child page in myPager is the sign that the tabs are built; 15 s leaves time
		// for the index to be listed or to fail.
		waitFor(() -> act.findViewById(R.id.myPager) != null && ((ViewGroup) act.findViewById(R.id.myPager)).getChildCount() > 0, 15000);
		return act;
	}

	protected bobo16Activity start() {
		return start(new Intent(Intent.ACTION_MAIN));
	}

	/** Runs the main looper (real and fake clock together) until the condition holds. */
	protected void waitFor(BooleanSupplier cond, long ms) {
		// The deadline is wall-clock time because idle also sleeps for real, which lets other
		// threads move on between looper runs.
		long end = System.currentTimeMillis() + ms;
		while (!cond.getAsBoolean()) {
			// The failure message lists every text on the screen to show where the app stopped.
			if (System.currentTimeMillis() > end) fail("timed out; screen: " + (act == null ? "" : screenTexts()));
			idle(20);
		}
	}

	protected void idle(long ms) {
		// Advances the fake clock by ms and runs the tasks that fall due, then sleeps the same
		// time so real threads keep pace.
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Every TextView text under the view, in order. */
	protected static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		// Depth-first with the parent before its children, so the list follows the order of the
		// view tree.
		if (v instanceof TextView) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	/** The view under v that shows this text (spaces around it aside), or null. */
	protected static View find(View v, String text) {
		// Both sides are trimmed, so " 学习群 " matches "学习群", and the first match in depth-first
		// order wins.
		if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text.trim())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View r = find(((ViewGroup) v).getChildAt(i), text);
				if (r != null) return r;
			}
		return null;
	}

	/** The view on the screen that shows this text, or null. */
	protected View find(String text) {
		return find(act.getWindow().getDecorView(), text);
	}

	/** Waits until the text shows, and gives its view. */
	protected View shown(String text) {
		waitFor(() -> find(text) != null, 10000);
		return find(text);
	}

	/** A finger on a button of the app (they act on touch). */
	protected void press(String text) {
		View v = shown(text);
		// Down and up at (1, 1) inside the view; the idle then lets work posted by the handlers
		// run.
		touch(v, MotionEvent.ACTION_DOWN, 1, 1);
		touch(v, MotionEvent.ACTION_UP, 1, 1);
		idle(50);
	}

	/** The list the code added into this box. */
	protected ListView list(int boxId) {
		// Expects the box's first child to be the ListView added in code; any other child makes
		// the cast fail.
		return (ListView) ((ViewGroup) act.findViewById(boxId)).getChildAt(0);
	}

	/** A tap on the row of the list titled with this text. */
	protected void clickRow(ListView l, String text) {
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if (text.equals(((Map<?, ?>) l.getAdapter().getItem(i)).get("itemTitle"))) {
				l.performItemClick(null, i, i);
				idle(50);
				return;
			}
		fail("no row " + text + " in " + texts(l));
	}

	protected List<String> screenTexts() {
		return texts(act.getWindow().getDecorView());
	}

	protected static void touch(View v, int action, float x, float y) {
		// Down time, event time and meta state are all 0, and each event is recycled after
		// dispatch.
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A finger down and up at (x, y) of the view. */
	protected void tap(View v, float x, float y) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_UP, x, y);
		idle(50);
	}

	/** Lets the pager slide to its current page (a step each frame), so that page is on screen. */
	protected void slideIn(ViewPager pager) {
		waitFor(() -> {
			pager.computeScroll();
			// computeScroll moves the scroller one frame. The slide is done when the scroll x
			// equals the current page times the pager width: page 3 at width 480 gives 1440.
			return pager.getScrollX() == pager.getCurrentItem() * pager.getWidth();
		}, 5000);
	}

	protected void saveScreen(String name) throws Exception {
		View root = act.getWindow().getDecorView();
		// Needs a laid-out root of non-zero size; the NATIVE graphics mode makes draw produce real
		// pixels, and the PNG goes to target under the working folder.
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
