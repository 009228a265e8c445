package com.telmerix.itingbbc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.widget.LinearLayout;
import com.mediav.ads.sdk.adcore.Mvad;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.HashMap;
import java.util.List;

public class bobo16Activity extends Activity implements
		SurfaceHolder.Callback,
		IWeiboHandler.Response {

	private static String mWebPath = "http://web.courses.example/";
	public  int    mBookID = 99999;
	public int icPic = R.drawable.ic_launcher1;

	private boolean isSimpleBookBox = false;
	private myWordBen mWordBen2 = null;

	private boolean isNetTip = false;

	public  boolean isnetwork = false;
	private String temp_webFile = "";
	private String temp_localFile = "";
	private String temp_title = "";
	private int temp_position = 0;

	Library_MainList mLibraryList = null;

	String curSubTitle = "";
	String curSubFold = "";
	boolean isLibrarySub = false;
	String temp_curDir = "";
	String temp_c2 = "";
	library_SubMain mSubList = null;

	private ViewPager mainPager = null;
	myTvTitleAdapter tvTitleAdapter = null;
	public boolean isLibrayPicsDowned = false;

	private String curWebUrl;
	List<HashMap<String, Object>> libraryMapList;
	int minScreenWidth;
	int maxScreenWidth;
	private myTvAdapter mTvAdapter;
	public int curFuntion;
	private String strRegCode;
	public StudyRecord mRecord;
	
	private short[] audio;
	private float curX;
	public String mTitle;
	private String mSubPath;
	public String  mLocalPath;

	class downloadWebFile_lesson implements Runnable {
		public void run() {
			// The .lrd companion file is fetched first and whatever its result. The main file's
			// success alone decides whether the registry is updated and the handler is notified.
			downloadWebLrd(temp_webFile+".lrd", temp_localFile+".lrd");
			if(DownWebFile_main(temp_webFile, temp_localFile)){
				SaveCurFileToReg(temp_localFile);
				WriteFileToReg();
				sendMyHandle("downWebFile_lesson");
			}	
		}
	}
	
	class downloadWebFile_main implements Runnable {

		/**
		 * Same steps as downloadWebFile_lesson, but it notifies a different handler message. Both
		 * read temp_webFile and temp_localFile when they run, so those fields must not change
		 * until the thread has started its work.
		 */
		@Override
		public void run() {
			downloadWebLrd(temp_webFile+".lrd", temp_localFile+".lrd");
			if(DownWebFile_main(temp_webFile, temp_localFile)){
				SaveCurFileToReg(temp_localFile);
				WriteFileToReg();
				sendMyHandle("downWebFile_main");
			}	
		}
	}
	
	//学习数据分析
	public void creatStudyRecord() {
		// The record is created and initialised only once. Later calls keep the existing instance
		// and its loaded scores.
		if (mRecord == null) {
			mRecord = new StudyRecord(this, "studystep.db", null, 1);	
			mRecord.init(bobo16Activity.this);			
			mRecord.getTodayFen();
			mRecord.InitUserFen();
		}
		
	}

	public void tv_WebSite_Open() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.listBox03);
		if (ll != null) {
			if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			curFuntion = -1;
			this.setFullScreen(false);
		}
		// Makes sure the cache folder exists before any download writes library.pcm into it.
		File fileDir3 = new File(Environment.getExternalStorageDirectory(),"3ebobo/outwave");
        if (!fileDir3.exists()) {
        	fileDir3.mkdirs();
        }	
        
		isnetwork = isNetWorking();		
		// With a network, the library index is downloaded only if it is not cached yet. Otherwise
		// the cached copy is opened. Offline with no cache, only the network tip flag is set.
		if (isnetwork){					
				File file1 = new File(Environment.getExternalStorageDirectory(),"3ebobo/outwave/library.pcm");
				if (!file1.exists()) {
					myDownIndex t_asyncTask = new myDownIndex(this);
					t_asyncTask.execute(mWebPath + "library.txt","3ebobo/outwave/library.pcm","webface");
				}else {
					sendMyHandle("tv_WebSite_Open");
				}
		}else {
				File file1 = new File(Environment.getExternalStorageDirectory(),"3ebobo/outwave/library.pcm");
				if (!file1.exists()) {
					isNetTip = true;
				}else {
					sendMyHandle("tv_webset_open");
				}					
		  }				
	}
	
	public void WebSite_OpenSubfold(String subfold) {
		curFuntion = -31;
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		String title = "";
		// A '#' splits the argument into folder and title. For "abc#Title", the title is "Title"
		// and the folder is "abc". Without '#', the title stays empty and the whole string is the
		// folder.
		if (subfold.indexOf("#") != -1) {
			title = subfold.substring(subfold.indexOf("#") + 1, subfold.length());
			subfold = subfold.substring(0, subfold.indexOf("#"));
		}
		
		this.setContentView(R.layout.main_sub);
		main_addSubBar(title,"tv_library");
		
		File file1 = new File(Environment.getExternalStorageDirectory(),"3ebobo/outwave/library.pcm");
		if (file1.exists()) {	
			LinearLayout ll = (LinearLayout) findViewById(R.id.mainListBox);
			if (ll != null) {
				ll.removeAllViews();
				// The old sub list is discarded and rebuilt, and isLibrarySub is set so picture
				// callbacks are routed to this list.
				mSubList = null;
				mSubList = new library_SubMain(this);
				isLibrarySub = true;
				mSubList.initBobo(bobo16Activity.this, minScreenWidth, maxScreenWidth);
				mSubList.WebSite_ParseSubText("3ebobo/outwave/library.pcm",subfold);
				ll.addView(mSubList);
			}	
		}		
	}
	
	public void WebSite_OpenSubfold_simple(String subTitle,String subfold) {
		curFuntion = -31;
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		this.setContentView(R.layout.main_sub);
		main_addSubBar(subTitle,"tv_library");
		
		File file1 = new File(Environment.getExternalStorageDirectory(),"3ebobo/outwave/library.pcm");
		if (file1.exists()) {	
			LinearLayout ll = (LinearLayout) findViewById(R.id.mainListBox);
			if (ll != null) {
				ll.removeAllViews();
				mSubList = null;
				mSubList = new library_SubMain(this);
				isLibrarySub = true;
				mSubList.initBobo(bobo16Activity.this, minScreenWidth, maxScreenWidth);
				mSubList.WebSite_ParseSubText("3ebobo/outwave/library.pcm",subfold);
				ll.addView(mSubList);
			}
		}	
	}
	
	public void WebSite_OpenBookFace(String bookurl) {
		curFuntion = -32;
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		this.setFullScreen(false);
		
		// Drops the previous book's list before a new book face is loaded.
		if (libraryMapList != null) {
			libraryMapList.clear();
			libraryMapList = null;
		}
		isnetwork = isNetWorking();	
		curWebUrl = bookurl;		
		// bookurl may carry "#subfold|subtitle" after the address. The sub fields are set only
		// when both '#' and '|' are present; otherwise they keep their previous values.
		int t1 = bookurl.indexOf("#");
		if (t1 != -1) {
			curWebUrl = bookurl.substring(0, t1);
			int t2 = bookurl.indexOf("|");
			if (t2 != -1) {
				curSubFold = bookurl.substring(t1+1,t2);
				curSubTitle = bookurl.substring(t2+1,bookurl.length());
			}
		}
		
		String url = curWebUrl;
		// curWebUrl keeps the folder address without the cover image name. The lesson download
		// dialog later appends the directory and file name to it.
		curWebUrl = curWebUrl.replaceAll("bookface.jpg", "");
		url = url.replaceAll("bookface.jpg", "index.txt");
		String localpath = url.replaceAll("http://", "")
				              .replaceAll("vip.courses.example/", "")
				              .replaceAll("/", "_")
				              .replaceAll("index.txt", "1.pcm");
		localpath = "3ebobo/outwave/" + localpath;
				
		if (isnetwork){					
				// A cached index is parsed directly. A download is started only when the file is
				// missing and a network is present.
				File file1 = new File(Environment.getExternalStorageDirectory(),localpath);
				if (!file1.exists()) {
					this.ShowDlg("正在打开网络文件，请稍候!");
					myDownIndex t_asyncTask = new myDownIndex(this);
					t_asyncTask.execute(url, localpath, "bookface");
				}else {
					WebSite_ParseBookText(localpath, "main_library_sub");
				}
		}else {
				File file1 = new File(Environment.getExternalStorageDirectory(),localpath);
				if (!file1.exists()) {
					this.ShowDlg1("提示,网络未联接!");
				}else {
					WebSite_ParseBookText(localpath, "main_library_sub");
				}					
		  }					
	}	
	
	public void setTvAdpterPic(int position, String path) {
		try {
			// The tv list adapter takes precedence. The title adapter is used only when no tv
			// adapter exists. Any failure while setting the picture is ignored.
			if (mTvAdapter != null) {
				mTvAdapter.setCurItemPic(position, path);
			} else if (tvTitleAdapter != null) {
				tvTitleAdapter.setCurItemPic(position, path);
			}
		} catch (Throwable e) {

		}
	}
	
	public void setIndexPicOk() {
		if (tvTitleAdapter != null) {
			tvTitleAdapter.setPicDownOk();
		}
		if (isSimpleBookBox) {
		}
	}

	public void setLibraryIndexOk() {
		if (mBookID != 0) {
			if (isSimpleBookBox) {
			}
		}
	}

	public void setLibraryPicOk() {
		isLibrayPicsDowned = true;
		if (mLibraryList != null) {
			if (mLibraryList.mLibraryAdapter != null) {
				mLibraryList.mLibraryAdapter.setPicDownOk();
			}
		}
	}

	public void refreshTvPic() {
		if (tvTitleAdapter != null) {
			tvTitleAdapter.refreshTvPic();
		}
	}
	
	public void refreshLibraryPic() {
		if (mLibraryList != null) {
			if (mLibraryList.mLibraryAdapter != null) {
				mLibraryList.mLibraryAdapter.refreshLibraryPic();
			}
		}
	}

	public void tv_onErrorDownIndex() {
		if (mBookID != 0) {
			String indexpath = "3ebobo/index.txt";
			File file1 = new File(Environment.getExternalStorageDirectory(),indexpath);
			// Falls back to the first page only when there is no local index, the pager exists and
			// another page is showing.
			if ((!file1.exists()) && (mainPager != null) && (mainPager.getCurrentItem() != 0)) {
				main_initViewPager(0);
				main_setDaoHangBtn(1);
				this.ShowDlg("亲，网络不给力呦！只能打开本地文件!");
			}
		}
	}
	
	public void setLibraryAdpterPic(int position, String path, String location) {
		// Picture updates go to whichever list is active. isLibrarySub selects the sub-folder list
		// over the main library list.
		if ((!isLibrarySub)&&(mLibraryList != null)) {
			mLibraryList.setCurPic(position, path, location);
		}else if ((isLibrarySub)&&(mSubList != null)) {
			mSubList.setCurPic(position, path, location);
		}
	}

	public static byte[] readStreamtoBytes(InputStream instream)
			throws IOException {
		// Reads the whole stream into memory in 1 KB chunks and closes the input stream. The
		// caller must not use the stream afterwards.
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int len = -1;
		while ((len = instream.read(b)) != -1) {
			outstream.write(b, 0, len);
		}
		outstream.flush();
		outstream.close();
		instream.close();

		return outstream.toByteArray();
	}

	public boolean isNetWorking() {
		boolean NetEnabled = false;
		boolean isConnection = false;

		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// When the background data setting is off, this reports no connection even if a network is
		// up.
		NetEnabled = connectivity.getBackgroundDataSetting();
		if (NetEnabled) {
			// This check only runs after connectivity has already been used on the line above.
			if (connectivity != null) {
				NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();

				if (activeNetworkInfo != null && activeNetworkInfo.isConnected())
					isConnection = true;
				else
					isConnection = false;
			}
		}
		return isConnection;
	}
	
	public static boolean isNetworkAvailable(Context context)  
    {  
        ConnectivityManager mConnMgr = (ConnectivityManager)  
                context.getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo mWifi = mConnMgr  
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
        NetworkInfo mMobile = mConnMgr  
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  
  
        // devices without a mobile radio report no mobile network info
        if (mWifi != null)  
            if (mWifi.isAvailable() || (mMobile != null && mMobile.isAvailable()))  
                if (mWifi.isConnected() || (mMobile != null && mMobile.isConnected()))  
                    return true;  
                else  
                    return false;  
  
        return false;  
    } 

	public String getPassgateId() {
		String s = "";
		// checkSN() values of 1 or less, and 3, all yield the same fixed id and never touch
		// strRegCode.
		if ((checkSN() <= 1) || (checkSN() == 3)) {
			s = "111111";
		} else {
			strRegCode = strRegCode.toLowerCase();
			char[] charRegCode = strRegCode.toCharArray();
			// Builds a six-character id from the lowered registration code: characters 11, 1, 6
			// and 3, then a literal 'i', then character 10. The code must therefore be at least 12
			// characters long when checkSN() is 2 or above 4.
			char[] answer = new char[]{charRegCode[11],charRegCode[1],charRegCode[6],charRegCode[3],'i',charRegCode[10]};
			s = new String(answer);
		}
		return s;
	}

	public static String readAssetTxt(Context context, String fileName) {
		String s = "";
		try {
			InputStreamReader inputReader = new InputStreamReader(context
					.getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			LineNumberReader reader = new LineNumberReader(bufReader);
			// Only the first line of the asset is returned. A missing asset, a read error or an
			// empty file all give "".
			s = reader.readLine();
			reader.close();
			if (s == null) {
				s = "";
			} else {
				bufReader.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			s = "";
		}

		return s;
	}

	@Override
	protected void onDestroy() {
		// Today's score is saved before the other teardown steps and before super.onDestroy().
		if(mRecord != null){
			mRecord.saveTodayFen();
		}
		
		WriteChannelToReg();
		delCurLrc();
		removeAudioTrack();
		
		if (audio != null) {
			audio = null;
		}

		if (mWordBen2 != null) {
			closeWordBenPad();
		}

		removeAllPad();
		RemoveTimer();
		me_closeWordBenPad();
		removeMp();
		removeWaveRecord();

		// The ad SDK is released after the activity's own cleanup.
		super.onDestroy();
		Mvad.activityDestroy(bobo16Activity.this);

		
	}

	protected void dialogInstall() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("亲!欢迎下载本课件，包邮不用谢啦!");
		builder.setTitle("温馨提示：").setIcon(icPic);
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						onDownLoadFile();
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();

	}

    protected void dialogReceiveWebLrd() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("亲!收到您订购的来自其他星球课件!");
		builder.setTitle("温馨提示：").setIcon(icPic);
		builder.setPositiveButton("立即下载",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();						
						lrd_downloadFile();
					}
				});

		builder.setNegativeButton("在线收听",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						lrd_playWebFile();
					}
				});

		builder.create().show();
	}

	protected void dialogInstall_main() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("亲!欢迎下载本课件，包邮不用谢啦!");
		builder.setTitle("温馨提示：").setIcon(icPic);
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						saveFilelistToSql_main();
						// Resets the progress position before the background download starts.
						curX = 0;
						new Thread(new downloadWebFile_main()).start();
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	protected void dialogInstall_lesson() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("亲!欢迎下载本课件，包邮不用谢啦!");
		builder.setTitle("温馨提示：").setIcon(icPic);
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();						
						curX = 0;		
						
						// Only addresses on the VIP host get a sub-path prefix in the local file
						// name.
						if (curWebUrl.indexOf("vip.courses")!=-1) {
							mSubPath = curWebUrl.replaceAll("http://vip.courses.example/", "");
							mSubPath = mSubPath.replaceAll("/", "");	
						}else {
							mSubPath = "";
						}							
						temp_webFile = curWebUrl + temp_curDir + "/" + temp_c2;
						// The local name flattens the remote path with '_' so every lesson lands
						// directly in 3ebobo/downweb/. mSubPath is the VIP folder with its slashes
						// removed, or empty for other hosts.
						String path1 = mSubPath + temp_curDir + "_" + temp_c2;
						File sdfile = new File(Environment.getExternalStorageDirectory(),"3ebobo/downweb/" + path1);
						
						// If the canonical path cannot be resolved, the download is not started.
						try {
							temp_localFile = sdfile.getCanonicalPath();
						} catch (Throwable e) {						
							return;
						}
					
						new Thread(new downloadWebFile_lesson()).start();				
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}
	
	protected void dialogOpen_main() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("亲！课件邮到啦，麻烦收一下吧?");
		builder.setTitle("温馨提示：").setIcon(icPic);
		builder.setPositiveButton("现在打开",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						tv_tvPicOnClick(temp_position);
					}
				});

		builder.setNegativeButton("以后再说",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}
	
	protected void dialogOpen_lrd() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("亲！课件邮到啦，麻烦收一下吧?");
		builder.setTitle("温馨提示：").setIcon(icPic);
		builder.setPositiveButton("现在打开",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Copies the current title and path into the temp fields that
						// saveFilelistToSql_main and lrd_playSDFile are expected to read.
						temp_title = mTitle;
						temp_localFile = mLocalPath;
						saveFilelistToSql_main();
						lrd_playSDFile();
					}
				});

		builder.setNegativeButton("以后再说",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}
	
}
