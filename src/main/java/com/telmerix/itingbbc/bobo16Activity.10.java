package com.telmerix.itingbbc;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class bobo16Activity extends Activity
		implements SurfaceHolder.Callback, IWeiboHandler.Response {

	private myWordBen mWordBen2 = null;
	public int teacherid = 0; // 老师ID
	public int dictID = 0;

	private String temp_localFile = ""; // 加到我的课程中去的课程本地路径
	private String temp_title = ""; // 加到我的课程中去的课程标题
	String mJingHuaFile = null; // 要导入的精华文件
	String id_save = "";   // return ID used when playing without caption

	public int mFoldStage = 3;

	List<HashMap<String, Object>> readmelist = null;
	List<HashMap<String, Object>> menulist = null;

	boolean readme_isTextBegin = false;
	String readmeText = null;
	String readme_preTag = "";
	int readme_picCount = 0;

	// the readme path, used to load the last heard lesson
	String readme_Path = "";

	// tag of the text block being read
	String readme_textTag = "";

	private boolean isShowMenu = false;

	private int dir_Subdir = 0; // lookup mode

	List<HashMap<String, Object>> myMuluList1;

	String curLocalRoot;

	public void parseReadMe(String inputLine) {

		// Dispatches one readme line by its first character; an empty line throws here, so callers
		// must skip blank lines. Multi-line text state in readme_isTextBegin/readmeText is only
		// consumed by a line starting with none of the marker characters.
		if (inputLine.charAt(0) == '<') {
			// eg: <title>Niagara Falls Tour </title>
			// <title>Katherine Mansfield-2  (6) </title>
			if (inputLine.indexOf("<title>") != -1) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				String strText = inputLine.replace("<title>", "");
				// text in brackets is the prefix of the lesson paths
				int k1 = strText.indexOf("(");
				int k2 = strText.indexOf(")");

				// The bracket prefix applies only when "(" is not the first character; it stays in
				// readme_preTag and is prepended to every later lesson path until another title
				// sets it.
				if (k1 > 0 && k2 > k1) {
					readme_preTag = strText.substring(k1 + 1, k2);
					// Only the title text before "(" is shown, e.g. "Katherine Mansfield-2  (6)
					// </title>" gives tag "6" and title "Katherine Mansfield-2  ".
					strText = strText.substring(0, k1);
				}

				map.put("type", "0");
				map.put("itemText", strText);
				readmelist.add(map);
			}
		} // if title

		else if (inputLine.charAt(0) == '{') {
			// Type 3: {*adnaa}
			// Type 1: {{djjaljdla}}

			readme_textTag = "";

			HashMap<String, Object> map = new HashMap<String, Object>();
			// Type 1: inline
			if (inputLine.charAt(1) == '{') {
				String strText = inputLine.replace("{{", "");
				strText = strText.replace("}}", "");
				map.put("type", "1");
				map.put("itemText", strText);
				readmelist.add(map);

			} // if inline
			else if (inputLine.charAt(1) == '*') {

				// readme must fit the format!!!!
				if (inputLine.indexOf("}") != -1) {
					String strText = inputLine.replace("{*", "");
					strText = strText.replace("}", "");
					map.put("type", "3");
					map.put("itemText", strText);
					readmelist.add(map);
				}

				// {<pre>kdkfkd}
			} else if (inputLine.charAt(1) == '<') {
				int tt = inputLine.indexOf(">");
				// A tag needs at least one character between "{<" and ">", so ">" must sit at
				// index 3 or later, e.g. "{<pre>abc}" gives tag "pre".
				if (tt >= 3) {
					readme_textTag = inputLine.substring(2, tt);

					String strText = inputLine.substring(tt + 1);

					// Without a closing brace the block continues on later lines and is finished
					// by the readme_isTextBegin branch with type "4".
					if (strText.indexOf("}") != -1) {
						strText = strText.replace("}", "");

						map.put("type", "4");
						map.put("textTag", readme_textTag);
						map.put("itemText", strText);
						readmelist.add(map);

					} // if find }
					else {
						readme_isTextBegin = true;
						readmeText = strText;
					} // else
				} // if tt>=3

			} else {
				// Type 2: comment {
				String strText = inputLine.replace("{", "");
				// Every "{" is removed, so a brace inside the text is lost as well.
				if (strText.indexOf("}") != -1) {

					strText = strText.replace("}", "");
					map.put("type", "2");
					map.put("itemText", strText);
					readmelist.add(map);

				} else {
					// text goes on in the next lines
					readme_isTextBegin = true;
					readmeText = strText;
				}

			} // else type 2
		} // if kh

		// lesson line: *title(path) or *title(path)#intro, ** marks an important lesson
		else if (inputLine.charAt(0) == '*') {
			if (inputLine.length() >= 3) {

				char second = inputLine.charAt(1);
				// body still holds the second "*" of an important lesson, which is why the title
				// then starts at index 1 instead of 0.
				String body = inputLine.substring(1);
				int t0 = body.indexOf("#");
				int t1 = body.indexOf("(");
				int t2 = body.indexOf(")");

				// Lines without a "(...)" pair are dropped silently. "#" is searched in the whole
				// body, so a "#" inside the title or path also counts as an intro.
				if (t2 > t1 && t1 != -1) {
					String fileTitle = body.substring(0, t1);
					if (second == '*') {
						// For "**Intro(a.mp3)#text" the title is "Intro" and the path is
						// readme_preTag + "a.mp3".
						fileTitle = body.substring(1, t1);
					}
					String filePath = readme_preTag + body.substring(t1 + 1, t2);

					HashMap<String, Object> map = new HashMap<String, Object>();

					// The "22" important type is only kept when an intro is present; without "#"
					// both "*" and "**" lessons become type "20".
					if (t0 == -1) {
						// no intro, no image lesson
						map.put("type", "20");
						map.put("itemText", fileTitle);
						map.put("filepath", filePath);
						readmelist.add(map);

					} // if t0==-1
					else {

						if (second == '*') {
							// important lesson
							map.put("type", "22");
						} else {
							map.put("type", "21");
						}

						String picPath = filePath;
						String picIntro = body.substring(t0 + 1);

						// cover image has the lesson name with .jpg
						int t4 = picPath.lastIndexOf(".");
						if (t4 != -1) {
							picPath = picPath.substring(0, t4);
							picPath += ".jpg";
						}

						// piccount numbers every item with a picture in reading order, so types
						// 10, 21, 22 and 25 share one counter.
						map.put("piccount", readme_picCount);
						readme_picCount++;

						map.put("itemText", fileTitle);
						map.put("filepath", filePath);
						map.put("picpath", picPath);
						map.put("picintro", picIntro);
						readmelist.add(map);

					} // else
				} // else t0
			}

		} // else if *

		// image line: #picpath#intro
		else if (inputLine.charAt(0) == '#') {
			HashMap<String, Object> map = new HashMap<String, Object>();
			String picPath = inputLine.substring(1);
			// A line with no second "#" gives t1 = -1, so the intro becomes the whole path and
			// substring(0, -1) throws.
			int t1 = picPath.indexOf("#");
			String picIntro = picPath.substring(t1 + 1);
			picPath = picPath.substring(0, t1);
			map.put("piccount", readme_picCount);
			readme_picCount++;
			map.put("type", "10");
			map.put("picpath", picPath);
			map.put("picintro", picIntro);
			readmelist.add(map);
		} // end else if

		// @: the last heard lesson with its image
		else if (inputLine.charAt(0) == '@') {

			String lesson_save = readme_getLessonHeard(readme_Path);

			if (!lesson_save.equals("")) {

				File file00 = new File(lesson_save);
				if (file00.exists()) {

					String picPath = "";
					int dotPos = lesson_save.lastIndexOf(".");
					// dotPos > 0 keeps a name that starts with a dot from being taken as an
					// extension; with no dot picPath stays empty and existsFile decides on "".
					if (dotPos > 0) {
						picPath = lesson_save.substring(0, dotPos) + ".jpg";
					}

					// The last heard lesson is listed only when both the lesson file and its cover
					// image exist.
					if (existsFile(picPath)) {

						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("type", "25");
						// use imageTitle ID to lookup
						map.put("imageTitle", String.valueOf(readme_picCount));

						map.put("picpath", picPath);

						readme_picCount++;

						String title = getFileTitle(lesson_save);
						// Falls back to the plain file name when no title is stored for the
						// lesson.
						if (title.equals("")) {
							title = file00.getName();
						}
						map.put("itemTitle", title);
						map.put("filepath", lesson_save);
						readmelist.add(map);
					} // exists pic
				}
			}
		} // @

		// text block spread over several lines
		else if (readme_isTextBegin) {
			if (inputLine.indexOf("}") != -1) {
				HashMap<String, Object> map = new HashMap<String, Object>();

				readme_isTextBegin = false;
				String s = inputLine.replace("}", "");
				// Lines of a block are joined with CRLF; the text after the first "}" on the
				// closing line is kept with the brace removed.
				readmeText = readmeText + "\r\n" + s;

				if (readme_textTag.equals("")) {
					map.put("type", "2");
				} else {
					map.put("type", "4");
					map.put("textTag", readme_textTag);
				}
				map.put("itemText", readmeText);
				readmelist.add(map);

				// The tag is cleared so the next unterminated "{" block defaults to type "2".
				readme_textTag = "";

			} else {
				readmeText = readmeText + "\r\n" + inputLine;
			}

		} // else if (readme_isTextBegin)

	} // function parseready

	public void OnOpenFile2(java.io.File inpath) {

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File inpath02 = inpath;
			if (inpath02 == null) {
				inpath02 = Environment.getExternalStorageDirectory();
			}

			// dir_Subdir selects how the shared listing code behaves: 0 for folder browsing, 9 for
			// file lookup.
			dir_Subdir = 0;
			getAllFiles_Dir(inpath02);

		} else {
			ShowDlg("没有发现SD卡!");
		}

	}

	public void local_getSDFileList() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File inpath2 = Environment.getExternalStorageDirectory();
			// Scanning starts one level above the storage root so sibling mounts are found as
			// well.
			if (inpath2.getParentFile() != null) {
				inpath2 = inpath2.getParentFile();
			}

			// seek the directories in a background task
			mySeekDir asyncTask02 = new mySeekDir(this);
			asyncTask02.execute(inpath2);
		} else {
			ShowDlg("没有发现SD卡!");
		}
	}

	public void setFoldStage(int in1) {
		mFoldStage = in1;
		saveFoldStage();
	}

	public void setZhuLi(int dict) {
		teacherid = dict;
		saveTeacherID();
	}

	public void setDictID(int dict) {
		dictID = dict;
		saveDictID();
	}

	public void saveFoldStage() {
		SharedPreferences user = getSharedPreferences("user0_info",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = user.edit();
		editor.putInt("foldstage", mFoldStage);
		editor.commit();
	}

	public void getFoldStage() {
		SharedPreferences user = getSharedPreferences("user0_info",
				Context.MODE_PRIVATE);
		// 3 is the default fold stage when none has been saved.
		mFoldStage = user.getInt("foldstage", 3);

	}

	public void local_lookupFile() {
		// lookup 文件

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File inpath2 = Environment.getExternalStorageDirectory();

			dir_Subdir = 9;
			getAllFiles_LookUp(inpath2);

		} else {
			ShowDlg("没有发现SD卡!");
		}

	}

	public void menu_ShowJingHua() {
		LinearLayout listBox = (LinearLayout) findViewById(R.id.menuBox02);
		if (listBox != null) {
			listBox.removeAllViews();
			// a second call closes the menu
			if (isShowMenu) {
				isShowMenu = false;
			} else {
				if (menulist != null) {
					menulist.clear();
					menulist = null;
				}
				menulist = new ArrayList<HashMap<String, Object>>();

				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("imageTitle", R.drawable.menu_save);
				map.put("itemTitle", "\u5907\u4efd\u4e3a\u6587\u672c");
				menulist.add(map);

				HashMap<String, Object> map3 = new HashMap<String, Object>();
				map3.put("imageTitle", R.drawable.menu_folder1);
				map3.put("itemTitle", "\u5bfc\u5165\u5907\u4efd\u6587\u672c");
				menulist.add(map3);

				SimpleAdapter adapter = new SimpleAdapter(this, menulist,
						R.layout.menulist, new String[] { "imageTitle",
								"itemTitle" }, new int[] { R.id.imageTitle,
								R.id.itemTitle });

				ListView menu = new ListView(this);
				menu.setCacheColorHint(0);
				menu.setAdapter(adapter);
				listBox.addView(menu);
				isShowMenu = true;

				menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						LinearLayout listBox = (LinearLayout) findViewById(R.id.menuBox02);
						if (listBox != null) {
							listBox.removeAllViews();
							isShowMenu = false;
							// Position 0 is the first entry added (backup to text), 1 the second
							// (import backup text); the order of menulist.add must match.
							if (arg2 == 0) {
								saveJihuaToText();
							} else if (arg2 == 1) {
								loadJihuaFromText();
							}
						}
					}
				});
			}
		}
	}

	public void saveJihuaToText() {
		if (mWordBen2 == null) {
			ShowDlg1("\u672a\u53d1\u73b0\u60a8\u7684\u7cbe\u534e\u672c!");
		} else {
			mWordBen2.saveSegToText();
		}
	}

	public void loadJihuaFromText() {
		File file = new File(Environment.getExternalStorageDirectory(),
				"3ebobo/backup/");
		if (file.exists()) {
			setContentView(R.layout.main_sub);
			main_addSubBar("\u7cbe\u534e\u672c\u5907\u4efd", "local_jinghua");
			OnOpenFile_jinghua(file);
		}
	}

	public void OnOpenFile_jinghua(File inpath) {
		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				if (inpath == null) {
					inpath = Environment.getExternalStorageDirectory();
				}

				removeMuluList1();
				myMuluList1 = new ArrayList<HashMap<String, Object>>();
				// The canonical path is resolved before listing; any exception here ends the whole
				// method silently through the catch below.
				curLocalRoot = inpath.getCanonicalPath();

				File[] files = inpath.listFiles();
				if (files != null) {
					for (File f : files) {
						if (!f.isDirectory()) {
							String cc = f.getCanonicalPath();
							String cclower = cc.toLowerCase();
							if (cclower.endsWith(".txt")) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("itemTitle", f.getName());
								map.put("imageTitle", R.drawable.ebookzip);
								// the item count is written in brackets in the file name
								int t1 = cclower.indexOf("(");
								int t2 = cclower.indexOf(")");
								// For "notes(25).txt" the subtitle shows the count "25"; empty
								// brackets or a name starting with "(" give the plain subtitle.
								if (t1 > 0 && t2 > 0 && t2 > t1 + 1) {
									map.put("itemText",
											"\u5907\u4efd\u6587\u4ef6,\u5171\u542b"
													+ cclower.substring(t1 + 1, t2)
													+ "\u9879\u6761\u76ee");
								} else {
									map.put("itemText", "\u5907\u4efd\u6587\u4ef6");
								}
								map.put("path", f.getCanonicalPath());
								myMuluList1.add(map);
							}
						}
					}
				}

				SimpleAdapter adapter = new SimpleAdapter(this, myMuluList1,
						R.layout.mainlist, new String[] { "imageTitle",
								"itemTitle", "itemText" }, new int[] {
								R.id.imageTitle, R.id.itemTitle, R.id.itemText });

				ListView filelist = new ListView(this);
				filelist.setCacheColorHint(0);
				filelist.setAdapter(adapter);

				LinearLayout listBox = (LinearLayout) findViewById(R.id.mainListBox);
				if (listBox != null) {
					listBox.removeAllViews();
					listBox.addView(filelist);

					filelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							// Positions come from the same myMuluList1 the adapter shows, so
							// get(arg2) stays in range unless the list was replaced after binding.
							if (myMuluList1 != null
									&& arg2 <= myMuluList1.size()) {
								String file1 = myMuluList1.get(arg2)
										.get("path").toString();
								// The check is case sensitive although the listing used the
								// lowercased path, so ".TXT" files are listed but do nothing on
								// click.
								if (file1.endsWith(".txt")) {
									mJingHuaFile = file1;
									dialog_loadjinghua();
								}
							}
						}
					});
				}
			} else {
				ShowDlg("没有发现SD卡!");
			}
		} catch (Throwable e) {
		}
	}

	public void local_showAllfile() {
	}

	public void readme_play(String file1, String inTitle) {

		// Saving the current file and the heard-lesson record happens before playback so they are
		// kept even when the player switches screens.
		SaveCurFileToReg(file1);
		WriteFileToReg();
		// An empty title means the lesson is not added to my courses.
		if (!inTitle.equals("")) {

			temp_title = inTitle;
			temp_localFile = file1;
			saveFilelistToSql_main();
		}

		String returnID = "readme";

		readme_saveScrollPos();

		// write last save time
		saveLessonTime(file1);
		readme_saveLessonHeard(readme_Path, file1);

		int cap = isAnyCaption(file1);
		if (cap == 0) {
			// id_save is only set for playback without captions; the caption pages get returnID
			// passed directly.
			id_save = returnID;
			abPlay(file1);
		} else if (cap == 1) {
			// srt
			full_gotoWebLesson("Local", file1, returnID);
		} else if (cap == 2) {
			// lrc
			full_gotoWebLesson("Local", file1, returnID);
		} else {
			full_gotoWebLesson("Local", file1, returnID);
		}
	}

	// =========================================================================================
	public int isAnyCaption(String inpath) {
		// return: -1: path too short, 0: no caption, 1: srt, 2: lrc, 3: lrd
		int iRet = 0;

		// The shortest usable path is five characters, since the last four characters are cut off
		// as a ".xxx" extension.
		if (inpath.length() < 5) {
			return -1;
		}

		String str1 = inpath + ".lrd";
		String strFile2 = inpath + ".lrc";
		// Captions are searched both as "a.mp3.lrc" and "a.lrc" for "a.mp3".
		String strFile3 = inpath.substring(0, inpath.length() - 4) + ".lrc";
		File file2 = new File(strFile2);
		File file3 = new File(strFile3);
		File file4 = new File(str1); // lrd

		File srtfile1 = new File(inpath + ".srt");
		String str2 = inpath.substring(0, inpath.length() - 4) + ".srt";
		File srtfile2 = new File(str2);
		// Priority is lrd, then lrc, then srt; only the first found type is reported.
		if (file4.exists()) {
			iRet = 3;
		}

		else {

			if ((file2.exists()) || (file3.exists())) {
				iRet = 2;
			}
			else if (srtfile1.exists()) {
				iRet = 1;
			} else if (srtfile2.exists()) {
				iRet = 1;
			} else {
				iRet = 0;
			}
		}

		return (iRet);
	}

	private void removeMuluList1() {
		if (myMuluList1 != null) {
			myMuluList1.clear();
			myMuluList1 = null;
		}
	}

}
