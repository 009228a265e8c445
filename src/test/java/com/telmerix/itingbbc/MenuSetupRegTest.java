/*
 * Starts the activity and checks the top bar's menu, the settings pad, the registration pad and
 * cache clearing. It reads the results from views, toasts, activity fields and the "user0_info",
 * "user3_info" and "filename_info" preferences. Free space is faked through ShadowStatFs, because
 * both the menu's contents and the cache messages depend on it. The settings test stops the
 * activity and starts a new one to show that saved choices are read back at start.
 */
package com.telmerix.itingbbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The top bar's menu, the settings, the registration pad and clearing the cache. */
public class MenuSetupRegTest extends AppTestBase {
	/**
	 * Waits for the text to appear, then clicks its row through CommunityWebTest's helper.
	 */
	void click(String text) {
		waitFor(() -> find(text) != null, 5000);
		CommunityWebTest.clickRow(find(text));
		idle(50);
	}

	/** Free space on external storage as StatFs reports it, in 4 KB blocks. */
	void freeBlocks(int n) throws Exception {
		// The total is fixed at 1000000 blocks. With 4096-byte blocks, 1000 free blocks is about
		// 3.9 MB, which shows as 3M, and 100000 blocks is about 390 MB.
		ShadowStatFs.registerStats(sd.getCanonicalPath(), 1000000, n, n);
	}

	SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@Test
	public void topBarMenuTogglesAndOffersClearingOnlyWhenSpaceIsLow() throws Exception {
		start();
		ViewGroup menu = (ViewGroup) act.findViewById(R.id.menuBox);
		assertTrue(((ViewGroup) act.findViewById(R.id.mainTitleBox)).getChildAt(0) instanceof myTopTitle);
		// With plenty of free space, the menu holds five entries and no cache clearing.
		freeBlocks(100000);
		act.findViewById(R.id.showrecord).performClick();
		waitFor(() -> texts(menu).size() == 5, 5000);
		assertEquals(Arrays.asList("我的精华本", "今日待复习", "订阅VIP", "下载三耳复读机", "设置"), texts(menu));
		// A second click closes the menu by removing its entries.
		act.findViewById(R.id.showrecord).performClick();
		assertEquals(0, menu.getChildCount());
		// With low space the menu is built again, this time with the clear-cache entry.
		freeBlocks(1000);
		act.findViewById(R.id.showrecord).performClick();
		waitFor(() -> texts(menu).contains("清除缓存"), 5000);
		// The VIP entry opens the registration pad with its code field.
		CommunityWebTest.clickRow(CommunityWebTest.find(menu, "订阅VIP"));
		assertTrue(act.findViewById(R.id.regcode) instanceof EditText);
		assertTrue(screenTexts().contains("订阅 VIP"));
	}

	@Test
	public void settingsAreKeptAndReadAtTheNextStart() {
		start();
		ViewGroup front = (ViewGroup) act.findViewById(R.id.frontBox);
		waitFor(() -> front.getChildCount() == 0, 5000); // the start picture is gone
		tap(find("设置"), 1, 1);
		assertTrue(front.getChildAt(0) instanceof setupdlg);
		// These are the choices that are on by default.
		for (String on : new String[] { "拉伸充满     ", "快速    ", "女声    ", "内置词典" }) assertTrue(((CheckBox) find(on)).isChecked());
		// Picking the other choice of each pair turns off the default one, as the next two checks
		// show.
		find("保持比例    ").performClick();
		find("全面    ").performClick();
		find("男声    ").performClick();
		assertFalse(((CheckBox) find("拉伸充满     ")).isChecked());
		assertFalse(((CheckBox) find("快速    ")).isChecked());
		// the external dictionary app is not installed: offered, not chosen
		find("外置深蓝").performClick();
		assertEquals("亲!尚未安装深蓝词典,本功能需先安装深蓝词典APP", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(((CheckBox) find("外置深蓝")).isChecked());
		assertEquals(0, act.dictID);
		// Once a BlueDict folder exists on external storage, the dictionary counts as installed
		// and can be chosen.
		new File(sd, "BlueDict").mkdirs();
		find("外置深蓝").performClick();
		// Every choice is saved as soon as it is made, before the pad is closed.
		assertEquals(1, prefs("user3_info").getInt("videostyle", -1));
		assertEquals(7, prefs("user0_info").getInt("foldstage", -1));
		assertEquals(1, prefs("user3_info").getInt("teacherid", -1));
		assertEquals(1, prefs("user3_info").getInt("dictid", -1));
		touch(act.findViewById(R.id.returnbtn), MotionEvent.ACTION_UP, 1, 1);
		assertEquals(0, front.getChildCount());

		// Tears the activity down completely, so the next start must read the values back from the
		// preferences.
		controller.pause().stop().destroy();
		start();
		assertEquals(1, act.mVideoStyle);
		assertEquals(7, act.mFoldStage);
		assertEquals(1, act.teacherid);
		assertEquals(1, act.dictID);
	}

	@Test
	public void registrationRefusesWrongCodesAndOpensThePaymentPage() {
		start();
		// A touch down on the bookcase tab fills the VIP box.
		touch(find("书橱"), MotionEvent.ACTION_DOWN, 1, 1);
		ViewGroup vip = (ViewGroup) act.findViewById(R.id.vipBox);
		waitFor(() -> vip.getChildCount() > 0, 5000);
		vip.getChildAt(0).performClick();
		EditText code = (EditText) act.findViewById(R.id.regcode);
		// An empty code, a padded short code and a well-formed code are all refused.
		for (String typed : new String[] { "", " k3m9 ", "Q7WX-M2PD-8RZT" }) {
			code.setText(typed);
			tap(act.findViewById(R.id.inputok), 1, 1);
			assertEquals("对不起，注册码不正确,未成功订阅！", ShadowToast.getTextOfLatestToast());
			// The code is stored trimmed in regcode0 even when it is refused.
			assertEquals(typed.trim(), prefs("user0_info").getString("regcode0", null));
		}
		// The price row opens a browser view of the payment page.
		click("手机版VIP会员,29.9元!点击订阅！");
		Intent pay = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, pay.getAction());
		assertEquals("http://vip.vendor.example/software/zhifubaofuwu.html", pay.getDataString());
	}

	@Test
	public void checkSNRefusesShortBlacklistedAndUncheckedCodes() {
		// Built but not started, because only the registration methods are used.
		bobo16Activity a = Robolectric.buildActivity(bobo16Activity.class).get();
		// The first three are too short. The rest are full length but fail the check.
		String[] refused = { "", "7hq2-xk4", "7hq2-xk4p-3nz", // short
				"7hq2-xk4p-3nzw", "4VBT-9LCE-J6QA", "3m8d-pw5r-xy2k-77" }; // check characters that don't match
		for (String c : refused) {
			// saveRegCode stores the code and getRegCode loads it, so checkSN sees the new code. A
			// result of 0 means refused.
			a.saveRegCode(c);
			a.getRegCode();
			assertEquals(c, 0, a.checkSN());
		}
		// badID is a comma-separated list in lower case, while the code is typed in upper case.
		a.badID = "111111,hq7x-k2mf-9pzc,";
		a.saveRegCode("HQ7X-K2MF-9PZC");
		a.getRegCode();
		assertEquals(0, a.checkSN());
	}

	@Test
	public void clearingTheCacheDeletesPlainFilesAndTheirRecentRows() throws Exception {
		// A 2 MB download in downweb's top level, next to a file in a subfolder there.
		File big = new File(sd, "3ebobo/downweb/BBC2015_coffee.mp3");
		File kept = new File(sd, "3ebobo/downweb/keep/a.mp3");
		File temp = new File(sd, "3ebobo/temp/web_a.txt");
		kept.getParentFile().mkdirs();
		temp.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(big)) {
			o.write(new byte[2 * 1024 * 1024]);
		}
		kept.createNewFile();
		temp.createNewFile();
		// Never created; it stands for a recent file outside the cache folders.
		String mine = new File(sd, "我的爱听/b.mp3").getPath();
		prefs("filename_info").edit().putString("mFileName0", big.getPath()).putString("mFileName1", mine).commit();
		start();
		waitFor(() -> ((ViewGroup) act.findViewById(R.id.adBox04)).getChildCount() > 0, 15000); // the start's downloads are done
		View recent = act.findViewById(R.id.listBox01);
		assertTrue(texts(recent).toString(), texts(recent).contains("下载: BBC2015_coffee.mp3"));
		// 1000 free blocks shows as 3M and makes the menu offer clearing.
		freeBlocks(1000);
		act.findViewById(R.id.showrecord).performClick();
		click("清除缓存");
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("目前SD卡剩余空间为3M.\r\n确定要清除所有缓存文件吗?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(50);
		// Plain files in downweb and temp are deleted, along with the outwave file. The file in
		// downweb's subfolder and index.txt remain.
		assertFalse(big.exists());
		assertFalse(temp.exists());
		assertFalse(new File(sd, "3ebobo/outwave/activity.123").exists());
		assertTrue(kept.exists());
		assertTrue(new File(sd, "3ebobo/index.txt").exists());
		// The 2M freed is the size of the deleted download.
		assertEquals("清除缓存结束，清理内存2M\r\n目前SD卡剩余空间为3M", ShadowToast.getTextOfLatestToast());
		// The deleted file's row leaves the list and later entries move up: mine moves from slot 1
		// to slot 0 and slot 1 is left empty.
		assertEquals(mine, prefs("filename_info").getString("mFileName0", null));
		assertEquals("", prefs("filename_info").getString("mFileName1", null));
		assertFalse(texts(recent).toString(), texts(recent).contains("下载: BBC2015_coffee.mp3"));
		assertTrue(texts(recent).contains("本地: b.mp3"));
	}
}
