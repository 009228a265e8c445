package com.telmerix.itingbbc;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.nativeaudio.NativeAudio;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class bobo16Activity extends Activity implements
		SurfaceHolder.Callback,IWeiboHandler.Response {

	public int mBookID = 99999;
	NativeAudio mAuido = null;

	private String temp_webFile = "";
	private String temp_localFile = "";
	private String temp_title = "";
	private int temp_position = 0;

	public boolean dict_isplaying = false;

	ListView listTvtitle = null;
	List<HashMap<String, Object>> tvTitlelist = null;
	List<HashMap<String, Object>> tvTitlelessons = null;
	String tv_titlePath = " ";// 记录当前的主题文件所在的路经
	String tv_curTitle = "";
	String curSubTitle = "";
	String curSubFold = "";
	boolean isOpenReady = false;
	boolean isLibrarySub = false;
	library_SubMain mSubList = null;

	myTvTitleAdapter tvTitleAdapter = null;

	private String curWebUrl;
	private boolean isDownloading;

	// 屏幕的工作宽度
	int minScreenWidth;
	int maxScreenWidth;

	private String mFileTitle;
	// tv
	private myTvAdapter mTvAdapter;


	public int curFuntion;
	public String filestyle;
	
	
	private int screenWidth;
	private int screenHeight;
	public MediaPlayer mp;

	// 获取TV某一个主题的听力列表，并显示出来
	public ListView tv_showTvTitleLesson(String intitle, String inpath) {
		if (tvTitlelessons != null) {
			tvTitlelessons.clear();
			tvTitlelessons = null;
		}
		tvTitlelessons = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> map = null;
		File file = null;
		FileInputStream in = null;
		InputStreamReader inr = null;
		BufferedReader buffer = null;
		boolean isBegin = false;
		try {
			file = new File(Environment.getExternalStorageDirectory(), inpath);
			if (!file.exists()) {
				return null;
			}

			in = new FileInputStream(file);
			inr = new InputStreamReader(in, "GBK");
			buffer = new BufferedReader(inr);
			// 最多读2000行
			map = null;
			tv_titlePath = "";
			// Reads at most 2000 lines of the GBK index; later lines are ignored. Lines shorter
			// than 2 characters are skipped before any parsing.
			for (int i = 0; i < 2000; i++) {
				String inputLine = buffer.readLine();
				if (inputLine == null) {
					break;
				}

				if (inputLine.length() < 2) {
					continue;
				}

				// A pending entry is completed by the line right after it: if that line holds '#',
				// text between the first and last '#' is the intro picture under tv_titlePath and
				// text after the last '#' is the intro text. E.g. "#a.jpg#hello" gives introPic
				// "dir/a.jpg", introText "hello". With a single '#', p1 equals p2, so introPic is
				// empty and everything after it is the text.
				if (map != null) {
					// 可能还有简介
					if (inputLine.indexOf("#") != -1) {
						int p1 = inputLine.indexOf("#");
						int p2 = inputLine.lastIndexOf("#");
						if (p2 - p1 > 1) {
							String str1 = inputLine.substring(p1 + 1, p2);
							map.put("introPic", tv_titlePath + "/" + str1);
						} else {
							map.put("introPic", "");
						}
						map.put("introText",
								inputLine.substring(p2 + 1, inputLine.length()));
					} else {
						map.put("introPic", "");
						map.put("introText", "");
					}

					tvTitlelessons.add(map);
					map = null;

				}

				// Tagged lines have the form "<tag>c1(c2)". Without '>' or '(' the line is
				// skipped; a missing ')' makes c2 run to the end of the line. E.g.
				// "<lesson>Intro(a/b.mp3)" gives tag "lesson", c1 "Intro", c2 "a/b.mp3".
				if (inputLine.charAt(0) == '<') {
					int t1 = 1;
					int t2 = 0;
					t2 = inputLine.indexOf(">");
					if (t2 == -1) {
						continue;
					}

					String tag = inputLine.substring(t1, t2);
					t1 = t2 + 1;
					String c1, c2 = "";
					t2 = inputLine.indexOf("(");
					if (t2 == -1) {
						// 没有括号的行不处理
						t2 = inputLine.length();
						c1 = inputLine.substring(t1, t2);
						continue;
					} else {
						c1 = inputLine.substring(t1, t2);
						t1 = t2 + 1;
						t2 = inputLine.indexOf(")");
						if (t2 == -1) {
							t2 = inputLine.length();
						}
						c2 = inputLine.substring(t1, t2);
					}
					// Only the group header whose c2 equals intitle sets isBegin, so lesson and
					// article lines are taken just while inside that group; any other header stops
					// collection.
					if (tag.equals("title") || tag.equals("book")
							|| tag.equals("class")) {
						if (!c2.equals(intitle)) {
							isBegin = false;
							continue;
						}
						isBegin = true;
						tv_titlePath = c2;
						map = new HashMap<String, Object>();
						// TV中的listitem
						map.put("imageTitle", R.drawable.fold03);
						map.put("itemTitle", c1);
						map.put("itemText", "");
						map.put("tag", tag);
						map.put("c2", c2);
						map.put("isdown", "null");

					}
					if (tag.equals("lesson") || tag.equals("meiwen")
							|| tag.equals("nocaption") || tag.equals("vip")
							|| tag.equals("noanswer")) {
						if (!isBegin) {
							continue;
						}

						map = new HashMap<String, Object>();
						filestyle = tag;
						map.put("itemTitle", "");
						map.put("itemText", c1);
						map.put("tag", tag);
						map.put("c2", c2);

						// The icon depends on whether the file is already downloaded; video files
						// are matched by ".3gp"/".mp4" anywhere in the name or by a ".3ee"/".3ev"
						// ending.
						if ((IsWebFileDownload(tv_titlePath, c2))) {
							if (tag.equals("vip")) {
								map.put("imageTitle", R.drawable.vip);
							} else if (tag.equals("noanswer")) {
								map.put("imageTitle", R.drawable.noanswer_1);
							} else if ((c2.indexOf(".3gp") != -1)
									|| (c2.indexOf(".mp4") != -1)
									|| (c2.endsWith(".3ee"))
									|| (c2.endsWith(".3ev"))) {
								map.put("imageTitle", R.drawable.webfile3gp_1);
							} else {
								map.put("imageTitle", R.drawable.webfilemp3_1);
							}
							map.put("isdown", "y");
						} else {
							if (tag.equals("vip")) {
								map.put("imageTitle", R.drawable.vip);
							} else if (tag.equals("noanswer")) {
								map.put("imageTitle", R.drawable.noanswer);
							} else if ((c2.indexOf(".3gp") != -1)
									|| (c2.indexOf(".mp4") != -1)
									|| (c2.endsWith(".3ee"))
									|| (c2.endsWith(".3ev"))) {
								map.put("imageTitle", R.drawable.webfile3gp);
							} else {
								map.put("imageTitle", R.drawable.webfilemp3);
							}
							map.put("isdown", "n");
						}

					}
					if (tag.equals("article")) {
						if (!isBegin) {
							continue;
						}
						map = new HashMap<String, Object>();
						map.put("itemTitle", "");
						map.put("itemText", c1);
						map.put("tag", tag);
						map.put("c2", c2);
						map.put("imageTitle", R.drawable.article_txt);
						if (IsArticleDownload(tv_titlePath, c2)) {
							map.put("isdown", "y");
						} else {
							map.put("isdown", "n");
						}
					}

				}
			}

			// Only the reader is closed, and only on the normal path; it also closes the wrapped
			// stream.
			inr.close();
			inr = null;
		} catch (Throwable t) {
			// On any read or parse error the entry in progress is still added with empty intro
			// fields, and the list built so far is kept.
			if (map != null) {
				// 可能还有简介
				map.put("introPic", "");
				map.put("introText", "");
				tvTitlelessons.add(map);
				map = null;

			}

		}

		// An entry on the last line has no following line to complete it, so it is finished here
		// with empty intro fields.
		if (map != null) {
			// 可能还有简介
			map.put("introPic", "");
			map.put("introText", "");
			tvTitlelessons.add(map);
		}

		// Returns null when the group was not found or has fewer than two rows, because the body
		// method requires at least two entries.
		return tv_showTvTitleLessonBody();
	}

	public void return_tvToday() {
		return_Main(1);

	}

	public void return_tvLibrary() {
		return_Main(2);

	}

	/**
	 * The sub list is rebuilt only when library.pcm exists; otherwise the layout is switched and
	 * left without a list.
	 */
	public void return_library_sub(String inID) {
		setContentView(R.layout.main_sub);
		main_addSubBar(curSubTitle, "tv_library");
		File fileTest = new File(Environment.getExternalStorageDirectory(),
				"3ebobo/outwave/library.pcm");
		if (fileTest.exists()) {
			mSubList = null;
			mSubList = new library_SubMain(this);
			isLibrarySub = true;
			mSubList.initBobo(this, minScreenWidth, maxScreenWidth);
			mSubList.WebSite_ParseSubText("3ebobo/outwave/library.pcm",
					curSubFold);
			LinearLayout ll = (LinearLayout) findViewById(R.id.mainListBox);
			if (ll != null) {
				ll.removeAllViews();
				ll.addView(mSubList);
			}

		}

	}

	public void return_local() {
		removeMuluList1();
		return_Main(0);
		me_closeWordBenPad();
	}

	public void return_actlist() {
		return_Main(3);
	}

	// 用tvTitlelessons生成听力列表
	public ListView tv_showTvTitleLessonBody() {
		if (tvTitlelessons == null) {
			return null;
		}
		if (tvTitlelessons.size() < 2) {
			return null;
		}

		ListView listview = null;
		try {
			mTvAdapter = null;
			int listid = R.layout.listtvnews;
			mTvAdapter = new myTvAdapter(this, tvTitlelessons,listid,screenWidth,screenHeight);
			mTvAdapter.setBobo(this);
			listview = new ListView(bobo16Activity.this);
			listview.setCacheColorHint(0);
			listview.setAdapter(mTvAdapter);
			listview.setSelected(true);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						final int arg2, long arg3) {
					// The size check lets arg2 equal size through, and an empty tv_titlePath
					// blocks every click.
					if ((tvTitlelessons == null)
							|| (tvTitlelessons.size() < arg2)
							|| (tv_titlePath.equals(""))) {
						return;
					}
					String tag = tvTitlelessons.get(arg2).get("tag").toString();
					String c1 = tvTitlelessons.get(arg2).get("itemText")
							.toString();
					String c2 = tvTitlelessons.get(arg2).get("c2").toString();
					mFileTitle = c1;
					String isdown = tvTitlelessons.get(arg2).get("isdown")
							.toString();

					String returnID = "";
					// Group header rows are not playable and are ignored.
					if (tag.equals("title") || tag.equals("book")) {
						return;
					}
					if ((tag.equals("lesson") || tag.equals("nocaption")
							|| tag.equals("vip") || tag.equals("noanswer"))) {
						// "vip" rows need checkSN() of at least 3; otherwise the registration
						// dialog is shown. A file not yet downloaded with no network only gets a
						// message.
						if ((checkSN() < 3) && (tag.equals("vip"))) {// 订阅类型
							dialog_regme();
						} else if (!isNetWorking() && isdown.equals("n")) {
							ShowDlg1("听力文件未下载，且网络未联接!");

						} else {
							filestyle = tag;
							// returnID encodes the group path and the current title with '#'
							// between them.
							returnID = "tv_title_" + tv_titlePath + "#" + tv_curTitle;
							// "isdown" other than "n" opens the local file directly; "n" goes
							// through the handler path.
							if (!isdown.equals("n")) {
								full_gotoWebLesson(tv_titlePath, c2, returnID);
							} else {
								full_gotoWebLesson_Handle(tv_titlePath, c2, returnID);
							}
						}
						return;
					}

					if ((tag.equals("article") || tag.equals("meiwen"))) {
						if (!isNetWorking() && isdown.equals("n")) {
							ShowDlg1("听力文件未下载，且网络未联接!");

						} else {
							filestyle = "article";
							returnID = "tv_title_" + tv_titlePath + "#" + tv_curTitle;
							gotoWebArticle_shuban(tv_titlePath, c2, returnID);
						}
					}

				}
			});
		} catch (Throwable e) {
			return null;
		}
		return listview;
	}

	// 是否正在播放，true播放中，false 没有播放
	public boolean isPlaying_All() {

		if (mp != null) {
			return mp.isPlaying();
		}

		if (mAuido != null) {
			return mAuido.isPlaying();
		}

		return false;

	}

	/**
	 * The playing state is saved before pausing, so it can be restored on return from the
	 * dictionary result (request code 9991). Failing to start the dictionary shows a message.
	 */
	public void seekBlueDict1(String inword) {
		dict_isplaying = isPlaying_All();
		pauseAll();
		try {
			Intent intent = new Intent();
			// 动作
			intent.setAction("bluedict.intent.action.SEARCH");
			// 查询内容
			intent.putExtra("EXTRA_QUERY", inword);
			// 不显示启动画面
			intent.putExtra("EXTRA_NOSPLASH", true);
			// 在前台中开启
			startActivityForResult(intent, 9991);
		} catch (Throwable t) {
			ShowDlg("提示:深蓝词典未正确安装!");
			return;
		}
	}

	public void tv_tvTitleOnClick(int position) {
		if (tvTitlelist == null) {
			return;
		} else {
			String file2 = tvTitlelist.get(position).get("subpath").toString();
			if (file2 == null) {
				return;
			}

			String title = tvTitlelist.get(position).get("itemTitle")
					.toString();
			// Both the bar title and tv_curTitle get the same prefix so later returnIDs match the
			// bar.
			main_addSubBar_In("今天-" + title, "fromPad");
			tv_curTitle = "今天-" + title;

			ListView list1;
			curFuntion = -11;
			if (isOpenReady) {
				// isOpenReady selects which index file the lesson list is read from.
				list1 = tv_showTvTitleLesson(file2, "3ebobo/ready.txt");
			} else {
				list1 = tv_showTvTitleLesson(file2, "3ebobo/index.txt");
			}
			LinearLayout subBox = null;
			subBox = (LinearLayout) findViewById(R.id.subListBox);
			if (subBox != null) {
				subBox.removeAllViews();
				subBox.setBackgroundResource(R.color.white);

				// list1 may be null when the group has no lessons.
				subBox.addView(list1);

			}

		}

	}

	public void tv_downloadOnClick(int position) {
		if (tvTitlelist == null) {
			return;
		} else {
			if (isDownloading) {
				ShowDlg1("另一文件正在下载中,请稍侯重试!");

				return;
			}

			File sdfile = null;
			// mBookID 99999 marks the default state, where the title comes from "itemTitle"
			// instead of "itemText".
			if (mBookID == 99999) {
				temp_title = tvTitlelist.get(position).get("itemTitle")
						.toString();
			} else {
				temp_title = tvTitlelist.get(position).get("itemText")
						.toString();
			}
			String subpath = tvTitlelist.get(position).get("subpath")
					.toString();
			String filename = tvTitlelist.get(position).get("filename")
					.toString();
			// Local download name is "subpath_filename" with every '/' turned into '_', placed
			// under 3ebobo/downweb. E.g. subpath "news/a" and file "b.mp3" give
			// "3ebobo/downweb/news_a_b.mp3".
			String path1 = subpath + "_" + filename;
			path1 = path1.replaceAll("/", "_");
			path1 = "3ebobo/downweb/" + path1;
			sdfile = new File(Environment.getExternalStorageDirectory(), path1);
			if (!isNetWorking()) {
				ShowDlg1("听力文件未下载，且网络未联接!");

				return;
			} else {
				// The URL and local path are kept in fields because the install dialog reads them
				// afterwards; a failing canonical path cancels the download silently.
				temp_webFile = curWebUrl + subpath + "/" + filename;
				try {
					temp_localFile = sdfile.getCanonicalPath();
				} catch (Throwable t) {
					return;
				}

				temp_position = position;
				dialogInstall_main();
			}

		}

	}

	public void tv_tvPicOnClick(int position) {
		// The size check lets position equal size through.
		if ((tvTitlelist == null) || (tvTitlelist.size() < position)
				|| (tv_titlePath.equals(""))) {
			return;
		} else {
			RemoveTimer();
			mFileTitle = tvTitlelist.get(position).get("itemTitle").toString();
			String subpath = tvTitlelist.get(position).get("subpath")
					.toString();
			String filename = tvTitlelist.get(position).get("filename")
					.toString();
			String path1 = subpath + "_" + filename;
			path1 = path1.replaceAll("/", "_");
			path1 = "3ebobo/downweb/" + path1;
			File sdfile = new File(Environment.getExternalStorageDirectory(),
					path1);
			// Blocked only when both offline and not yet stored locally.
			if (!isNetWorking() && !sdfile.exists()) {
				ShowDlg1("听力文件未下载，且网络未联接!");

				return;
			}

			String returnID = "";
			returnID = "tv_today";

			// ".txt" files open as articles; other files open directly when stored locally,
			// otherwise through the handler path.
			if (filename.endsWith(".txt")) {
				filestyle = "article";
				gotoWebArticle_shuban(subpath, filename, returnID);
			} else {
				if (sdfile.exists()) {
					full_gotoWebLesson(subpath, filename, returnID);
				} else {
					full_gotoWebLesson_Handle(subpath, filename, returnID);
				}
			}

		}

	}

	// 把主题列表显示到listBox02
	public void tv_showTvTitleInHandler() {

		try {
			LinearLayout pageBox = (LinearLayout) findViewById(R.id.listBox02);
			if (pageBox != null) {

				listTvtitle = new ListView(bobo16Activity.this);
				listTvtitle.setCacheColorHint(0);
				listTvtitle.setDivider(getResources().getDrawable(
						R.color.huitext));
				listTvtitle.setDividerHeight(1);

				listTvtitle.setAdapter(tvTitleAdapter);

				pageBox.removeAllViews();
				pageBox.addView(listTvtitle);
			}
		} catch (Throwable e) {

		}

	}

	// 从索引文件生成每个主题的第一条听力
	public void tv_makeTvTitleList(String inpath) {
		// Builds one row per group: the first playable or article line after each header, prefixed
		// with the header title in brackets.
		if (tvTitlelist != null) {
			tvTitlelist.clear();
			tvTitlelist = null;
		}

		tvTitlelist = new ArrayList<HashMap<String, Object>>();
		File file;
		FileInputStream in;
		InputStreamReader inr;
		BufferedReader buffer;
		try {
			file = new File(Environment.getExternalStorageDirectory(), inpath);
			if (!file.exists()) {
				return;
			}

			in = new FileInputStream(file);
			inr = new InputStreamReader(in, "GBK");
			buffer = new BufferedReader(inr);

			int i = 0;
			boolean isFirst = false;
			boolean isSecond = false;
			HashMap<String, Object> map = null;
			String curDir = "";// 当前目录
			String subfile = "";
			String curTitle = "";
			for (i = 0; i < 2000; i++) {
				String inputLine = buffer.readLine();
				if (inputLine == null) {
					break;
				}

				if (inputLine.length() < 2) {
					continue;
				}
				// The line following a captured entry supplies its intro: picture between the '#'
				// marks under curDir, text after the last '#', or a default text when nothing
				// follows. Every entry is completed this way, so an entry on the final line is
				// never added.
				if (isSecond) {
					if (map != null) {
						// 有可能有注解
						int p1 = 0, p2 = 0;
						if (inputLine.indexOf("#") != -1) {
							p1 = inputLine.indexOf("#");
							p2 = inputLine.lastIndexOf("#");
							int len = inputLine.length();
							if (p2 - p1 > 1) {// #之间有内容
								String str1 = inputLine.substring(p1 + 1, p2);
								String path = curDir + "/" + str1;
								map.put("introPic", path);
							} else {
								map.put("introPic", "");

							}

							if (len > (p2 + 1)) {
								map.put("itemText",
										inputLine.substring(p2 + 1,
												inputLine.length()));
							} else {
								map.put("itemText", "更多内容:www.listening.example");
							}
						} else { // 文本中没有简介
							map.put("introPic", "");
							map.put("itemText", "更多内容:www.listening.example");
						}
						isFirst = false;
						isSecond = false;
						tvTitlelist.add(map);
						map = null;

					} else {
						// Without a pending map the flag is just cleared.
						isSecond = false;
					}
				}

				try {
					if (inputLine.charAt(0) == '<') {
						int t1 = 1;
						int t2 = 0;
						t2 = inputLine.indexOf(">");
						if (t2 == -1) {
							continue;
						}

						String tag = inputLine.substring(t1, t2);
						t1 = t2 + 1;
						String c1, c2 = "";
						t2 = inputLine.indexOf("(");
						if (t2 == -1) {
							t2 = inputLine.length();
							c1 = inputLine.substring(t1, t2);
							continue;
						} else {
							c1 = inputLine.substring(t1, t2);
							t1 = t2 + 1;
							t2 = inputLine.indexOf(")");
							if (t2 == -1) {
								t2 = inputLine.length();
							}
							c2 = inputLine.substring(t1, t2);
						}
						if (tag.equals("title") || tag.equals("book")
								|| tag.equals("class")) {
							curDir = c2;
							subfile = c2;

							curTitle = "【" + c1 + "】";
							isFirst = true;
							isSecond = false;
							continue;
						}
						// 可能加入新闻的标题
						if ((tag.equals("lesson") || tag.equals("meiwen")
								|| tag.equals("nocaption") || tag.equals("vip")
								|| tag.equals("noanswer") || tag
									.equals("article"))) {
							// isFirst is set by a header and cleared after the first entry, so
							// only one entry per group is taken.
							if (!isFirst) {
								continue;
							}
							map = new HashMap<String, Object>();
						} else {
							continue;
						}
						// 主题下的新闻标题
						String textName;
						File file1;
						map.put("tag", tag);
						map.put("itemTitle", curTitle + c1);
						map.put("filename", c2);
						map.put("subpath", subfile);
						textName = subfile + "_" + c2;
						textName = textName.replaceAll("/", "_");
						textName = "3ebobo/downweb/" + textName;
						file1 = new File(
								Environment.getExternalStorageDirectory(),
								textName);
						// "isdown" reflects whether the flattened download file exists now.
						if (file1.exists()) {
							map.put("isdown", "y");
						} else {
							map.put("isdown", "n");
						}
						isFirst = false;
						isSecond = true;
					}
				} catch (Throwable t) {
					// An error on any single line stops the whole parse, keeping the rows already
					// added.
					return;
				}

			}
			// The reader is closed only on normal completion.
			inr.close();
			inr = null;
		} catch (Throwable t) {
		}

	}

}
