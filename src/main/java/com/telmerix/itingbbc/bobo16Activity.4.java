package com.telmerix.itingbbc;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.StatFs;
import android.view.SurfaceHolder;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.nativeaudio.NativeAudio;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

public class bobo16Activity extends Activity implements SurfaceHolder.Callback , IWeiboHandler.Response  {
	/* 最近文件记录 */
	private static String[] mFileName = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", ""};

	public int mBookID = 99999;
	NativeAudio mAuido = null;           //原生音频播放
	
	private int jilu_dircount = 0;
	public mySeekBar_shuban ftSeekPad = null;   //听力面板
	String path_save = "";                 //临时文件路径
	String id_save = "";                   //临时ID记录
	
	/* 全局变量定义 - 播放 */
	public MediaPlayer mp;               //播放器的实例     	
	
	/* 全局变量定义 - 字幕 */
	private int segleng;
	private ImageView[] articlePics = null;      //图片数组
	
	/* 全局变量定义 - 字段 */
	private List<HashMap<String, Object>> jiluList = null;
	private mySubTitle  mSubtitle = null;      //字幕对象
	filenameSql mFilelistSql;
    
	private fuduview_noShow[] mFuduView;  
	public Lrc mLrc0;
	
	public String mTitle;               //最新加载的音频标题  
	public String mPreText;             //最新加载的音频描述  
	public String mLocalPath;           //本地的文件名    
	
	public int MpLength;		 	//时长
	private String lrcFileName;
	 
	public void jilu_ShowJiLuList(){
		ReadFileFromReg();
		String title=""; 
		
		// Only the 60 slots of mFileName are scanned. Empty slots are skipped by comparing against
		// the "" literal.
		for (int i = 0; i < 60; i++) {
			if(mFileName[i]!=""){
				title = getFileTitle(mFileName[i]);
				// If no stored title exists, the part of the path after the last '/' is used.
				if(title.equals("")){
					title = mFileName[i];
					int idx = title.lastIndexOf("/");   //只保留文件名
					title = title.substring(idx+1, title.length());
				}
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Entries containing ".mp3" or ending in ".3e" get the audio icon; everything else
				// gets the video icon.
				if((mFileName[i].indexOf(".mp3")!=-1) || (mFileName[i].endsWith(".3e")) ){
					map.put("imageTitle", R.drawable.btnmp3);       //加载音频 
				}else{
					map.put("imageTitle", R.drawable.btnmp4);       //加载mp4对象  （默认）
				}
				// The label prefix depends on the path: the download folder comes first, then any
				// "/sdcard/" path, and everything else is local.
				if(mFileName[i].indexOf("/downweb/")!=-1){
					title = "下载: " + title;  	
				}else if(mFileName[i].indexOf("/sdcard/")!=-1 ){
					title = "SD卡: " + title;  	
				}else{
					title = "本地: " + title;
				}
				map.put("itemTitle", title);
				map.put("type", "file");
				jiluList.add(map);    
			}
		}
		
		mFilelistSql = null;
		jiLu2Adapter adapter02 = new jiLu2Adapter(this,jiluList, jilu_dircount, this);
 		//创建并配置ListView
		LinearLayout listBox = (LinearLayout) findViewById(R.id.listBox01);
		if(listBox != null) {
			listBox.removeAllViews();
			
			MyListView listLocal = new MyListView(this);
			listLocal.setCacheColorHint(0);
			listLocal.setAdapter(adapter02);
			listLocal.setonRefreshListener(new MyListView.OnRefreshListener() {
				public void onRefresh() {
					// Pull-to-refresh scans from the parent of the external storage directory,
					// when it has one, so sibling volumes are included.
					if( (Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED) )  {
							File myFile = Environment.getExternalStorageDirectory();
							if(myFile.getParentFile()!=null){
								myFile = myFile.getParentFile();
							}
					        mySeekDir asyncTask02 = new mySeekDir(bobo16Activity.this);
					        asyncTask02.execute(myFile);
					}else{
						ShowDlg("没有发现SD卡!");
					}
				}
			});
			listBox.addView(listLocal);
		}
	 
	}
	
	public void onclick_myBookMarker(int arg2){
		// This guards ids above the array length; an id equal to the length still indexes past the
		// end.
		if(arg2>mFileName.length){
			return;
		}
		
		String file1 = mFileName[arg2];
		if( file1.equals("") ){
			return;
		}
		
		// The chosen file is recorded as most recent and saved before playback starts.
		SaveCurFileToReg( file1);
		WriteFileToReg();
		String returnID = "tv_local";
		if(ftSeekPad!=null){
			fting_removeAll();
		}
		// Ids other than 0 and 99999 treat the entry as "dir?file". Entries without a '?' do
		// nothing in this branch.
		if((mBookID>0)&&(mBookID!= 99999)){
		   
		   int i = file1.indexOf("?");
		   if(i>=0){
		     String curDir = file1.substring(0, i);  
		     file1 = file1.substring(i+1);
		     full_gotoWebLesson_Assets(curDir, file1, returnID);   
		   }

		}else{
		   File file3 = new File(file1);
		   if (file3.exists() == false) {
			   ShowDlg1("未找到本地文件，请重新下载!" + file1);  
			   return;
		   } 
		   
		   // 0 means no caption, so the file plays with AB repeat only. Any other result opens the
		   // lesson view.
		   int cap = isAnyCaption(file1);
		   if(cap==0){
			  id_save = returnID;
			  abPlay(file1);
			  this.fting_ShowMp3Pad(path_save); 
			  if( (mSubtitle!=null)&&(mSubtitle.getSubText().equals("最近文件")) ){
			     ShowSDFileList(false);
			  }
		   }else if(cap==1){
			  full_gotoWebLesson("Local",file1,  returnID);
		   }else{
			  full_gotoWebLesson("Local",file1,  returnID);
		   }
		}
	}
	
	public void abPlay(String inpath){
		fting_ShowMp3Pad(inpath);
		ShowDlg("文件无字幕,请AB复读,无法使用盲听、精听等功能!");
		if( (mSubtitle!=null)&&(mSubtitle.getSubText().equals("最近文件")) ){
			     ShowSDFileList(false);
			  }
	}
	
	long local_readSDCard() {
		File sdcardDir;
		long kb = 0;
		String state = android.os.Environment.getExternalStorageState();
		try{
			if(android.os.Environment.MEDIA_MOUNTED.equals(state)){
				sdcardDir = Environment.getExternalStorageDirectory();
				StatFs sf = new StatFs(sdcardDir.getCanonicalPath());
				long blockSize = sf.getBlockSize();
				long availCount = sf.getAvailableBlocks();
				// Free space in KB, e.g. 1000 blocks of 4096 bytes gives 4000. It returns 0 when
				// storage is not mounted or any error occurs.
				kb = availCount * blockSize / 1024;
			}
		}catch(IOException e){
		}catch(Throwable e){
		}
		return kb;
	} 
	
	long local_readSystem() {
		File rootDir;
		long kb = 0;
		
		try{
			rootDir = Environment.getRootDirectory();

			StatFs sf = new StatFs(rootDir.getCanonicalPath());
			long blockSize = sf.getBlockSize();
			long availCount = sf.getAvailableBlocks();
							
			// Free space of the system partition in KB. It returns 0 on any error.
			kb = availCount * blockSize / 1024;
		}catch(IOException e){
		}catch(Throwable e){
		}
		
		return kb;
	}
	
	
	/*********************************************************************************
	 * 升级
	 *********************************************************************************/
	private int mVersion = 310;  //发布版本
	private boolean isUpload = true;
	
	public void checkVersion(int ver){
		// The update notice is shown at most once per instance, and only for mBookID 0 when the
		// server version is newer than mVersion.
		if(mBookID==0 && mVersion< ver && isUpload ){  
			isUpload = false;
			UpdateManager mUpdateManager = new UpdateManager(this);
			mUpdateManager.showNoticeDialog();
		}
    }
   
	/*****************************************
	 * 下载文本解析  
	 *****************************************/
    private String mFileTitle;
    String mTvIndex;  //服务器url
	public void WebSite_ParseBookText(String inpath, String inBox){
		mFileTitle = "";  
		mTvIndex = inpath;
		showLessonList(inpath, -1, inBox);
	}
	
	/********************下载基本设置*****************************/
	public boolean downloadWebLrd(String inpath, String localpath){
		boolean isOK = false;
		try {
			URL url = new URL(inpath);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(30*1000);
			conn.setReadTimeout(30*1000);

			// isOK becomes true after any response that throws no exception, including a non-200
			// status where nothing is written. Only URL and IO errors return false.
			if (conn.getResponseCode() == 200) {
				InputStream input = conn.getInputStream();
				File fileDir = new File(Environment.getExternalStorageDirectory(), "3ebobo/downweb");
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}
				
				FileOutputStream fos = null;
				// An empty localpath saves the download beside the current media file as
				// mLocalPath plus ".lrd".
				if(localpath.equals("")){
					fos = new FileOutputStream(mLocalPath+".lrd");
				}else{
					fos = new FileOutputStream(localpath);
				}
				
				byte[] buf = new byte[1024*4]; 
				int readnum;
				// 读到末尾时返回-1 
				while ((readnum = input.read(buf)) != -1) { 
					fos.write(buf, 0, readnum);
				} 
				
				fos.flush(); 
				fos.close(); 
				input.close();
				conn.disconnect();

			}
			isOK = true;

		} catch (MalformedURLException e) {
		} catch (IOException e) {
		}
		return isOK;
	}
	
	
	/* 跳转设置LoopBetterTime */
	private int LoopBetterTime = 500;
	public void setLoopBetterTime() {
		// This only applies to video files. Each call toggles LoopBetterTime between 500 and 2000
		// and reapplies it.
		if ((mLocalPath.indexOf(".mp4")!=-1) || (mLocalPath.indexOf(".3gp")!=-1) ||(mLocalPath.endsWith(".3ee"))  ||(mLocalPath.endsWith(".3ev")) ) {  //视频文件
			if(LoopBetterTime==500){
				LoopBetterTime=2000; 
				Loop_better();
				ShowDlg("进入消除跳跃模式!");
			}else{
				LoopBetterTime=500;  
				Loop_better();
				ShowDlg("返回缺省模式!");
			}
		}
	}	 

	public int mSegBegin;
	public int mSegEnd;

	public boolean isSeg2Loop; // 为ture时，使用segBegin和segEnd
	private int mSeg2Begin;
	private int mSeg2End;

	private int t; // 为了AB复读功能的暂时全局变量

	// 1.设置AB循环
	public void setSeg2Loop(boolean inbl, int inBegin, int inEnd) {
		isSeg2Loop = inbl;
		mSeg2Begin = inBegin;
		mSeg2End = inEnd;
		// Enabling the loop jumps to the A point and resumes playback; disabling only clears the
		// flag.
		if (isSeg2Loop) { //刷新循环
			seekAll(mSeg2Begin);
			startAll();
		}
	}
	
	
	// 2.复读A点函数定义
	public void setSeg2APos() {
		isSeg2Loop = true;
		if (mp != null) {
			// The A point is the current position of whichever player is active. B is reset to
			// mSegEnd until a B point is set.
			t = getCurPos_All();
			startAll();

			mSeg2Begin = t;
			mSeg2End = mSegEnd;
			if (isSeg2Loop) {
				seekAll(mSeg2Begin);
			}
		}
	}

	/**
	 * MediaPlayer takes priority over the native audio player. The position is 0 when neither
	 * exists.
	 */
	public int getCurPos_All(){
		int pos = 0;
		if(mp!=null){
			pos = mp.getCurrentPosition();
		}else if(mAuido != null){
			pos = mAuido.getPos();
		}
		
		return pos ;
	}
	
	// 3.复读B点函数定义
	public void setSeg2BPos() {
		isSeg2Loop = true;
		t = getCurPos_All();
		mSeg2End = t;
		if (isSeg2Loop) {
			startAll();
		}
	}

	/* 设置AB循环播放 */
	public void setSeg2Loop_shuban(boolean inbl, int inBegin, int inEnd) {
		isSeg2Loop = inbl;
		mSeg2Begin = inBegin;
		mSeg2End = inEnd;
		if (isSeg2Loop) { // 刷新循环
			seekAll(mSeg2Begin);
			startAll();
		}
	}

	/* 设置AB循环播放 */
	public void setSeg2Loop_fting(boolean inbl, int inBegin, int inEnd) {
		// mSegBegin and mSegEnd are also updated so the global subtitle follows the loop. When the
		// loop is off, -1 resumes from the current position and any other value seeks first.
		isSeg2Loop = inbl;
		if(isSeg2Loop){
			mSeg2Begin = inBegin;
			mSeg2End = inEnd;
			mSegBegin = inBegin;   //为了全局字幕使用
			mSegEnd = inEnd;
			seekAll(mSeg2Begin);
			startAll();
		}else{
			if(inBegin == -1 ){
				//从当前位置继续播放
				startAll();
			}else{
				seekAll(inBegin);
				startAll();
			}
		}
	}
	/******************字幕模版函数******************/
	private LinearLayout mArticles = null;
	int webPicNum;
	public void ParseArticle(String inpath) {
		try {
			if(mArticles!=null){
				mArticles.removeAllViews();
			}
			mArticles = (LinearLayout) findViewById(R.id.articles);
			if (mArticles == null) {
				return;
			}
			// There is room for 30 article images. webPicNum is reset before each parse.
			articlePics = new ImageView[30];

			File file1 = new File(inpath);
			FileInputStream in = new FileInputStream(file1);
			InputStreamReader inr = new InputStreamReader(in, "GBK");
			BufferedReader buffer = new BufferedReader(inr);

			webPicNum = 0;

			// At most 3000 lines are read, and only lines starting with '<' are parsed as items.
			for (int i = 0; i < 3000; i++) {
				String inputLine = buffer.readLine();
				if (inputLine == null) {
					break;
				}
				if (inputLine.length() != 0) {
					if (inputLine.charAt(0) == '<') {
						ParseArticleItem2(inputLine);
					}
				}
			}
			inr.close(); 
		} catch (IOException e) {

		}
	}

	private boolean isLrdLoaded;
	public void ParseLrd_lrd(String inpath) {
		try {
			File file1 = new File(inpath);
			FileInputStream in = new FileInputStream(file1);
			InputStreamReader inr = new InputStreamReader(in, "GBK");
			BufferedReader buffer = new BufferedReader(inr);

			// The title and preview text are cleared before the tag lines fill them again.
			isLrdLoaded = false;
			if (mTitle == null) {
				mTitle = new String();
			}
			if (mPreText == null) {
				mPreText = new String();
			}
			mTitle = "";
			mPreText = "";

			for (int i = 0; i < 3000; i++) {
				String inputLine = buffer.readLine();
				if (inputLine == null) {
					break;
				}
				if (inputLine.length() != 0) {
					if (inputLine.charAt(0) == '<') {
						ParseLrdItem2_preRead(inputLine);
					}
				}
			}
			inr.close();
		} catch (IOException e) {

		}
	}
	public void ParseLrd_preRead(String inpath){
		try {
			File file1 = new File(inpath);
			FileInputStream in = new FileInputStream(file1);
			InputStreamReader inr = new InputStreamReader(in, "GBK");
			BufferedReader buffer = new BufferedReader(inr);
			
			isLrdLoaded =false;
			if(mTitle==null)  mTitle = new String();
			if(mPreText==null)  mPreText = new String();
			mTitle ="";
			mPreText ="";
 			
 			for(int i=0; i<3000; i++){
 				String inputLine = buffer.readLine();
 				if(inputLine == null )  break;
 				if(inputLine.length()!= 0 ){
 					if(inputLine.charAt(0)=='<') ParseLrdItem2_preRead(inputLine);
 				}
 			}
 			showPreText();
 			inr.close();
		} catch (IOException e) {
			
		}
	}
	
	//单独显示文字区 
	public void showPreText(){
		LinearLayout Layout5 = (LinearLayout) findViewById(R.id.topsbox);
		if (Layout5 != null) {
			Layout5.removeAllViews();    
			// The top box is collapsed to 10 px while the buffering text, title and preview are
			// shown in benview0.
			Layout5.getLayoutParams().height = 10;
			
			LinearLayout Layout7 = (LinearLayout) findViewById(R.id.benview0);
			if (Layout7 != null) {
				Layout7.removeAllViews();
		 		 
				TextView title0 = new TextView(this);    
				title0.setText("在线影音缓冲中...");
				title0.setPadding(5, 5, 5, 5);
				title0.setLineSpacing(3.4f, 1.1f);
				title0.setTextSize(12);
				title0.setTextColor(Color.rgb(255, 255, 255));
				Layout7.addView(title0);
						
				TextView title = new TextView(this);
				title.setText(mTitle);
				title.setPadding(5, 5, 5, 5);
				title.setLineSpacing(3.4f, 1.1f);
				title.setTextSize(20);
				title.setTextColor(Color.rgb(255, 255, 255));
				Layout7.addView(title);
					
				TextView txtview = new TextView(this);  
				txtview.setText(mPreText);
				txtview.setPadding(5, 5, 5, 5);
				txtview.setLineSpacing(3.4f, 1.1f);
				txtview.setTextSize(15);
				txtview.setTextColor(Color.rgb(255, 255, 255));
				Layout7.addView(txtview);
				 		
			}
				 
		}
		
	}

	/*********************按需设置WaveData函数*************************/
	public void ParseLrd_readWave(String inpath) {
		try {
			File file1 = new File(inpath);
			FileInputStream in = new FileInputStream(file1);
			InputStreamReader inr = new InputStreamReader(in, "GBK");
			BufferedReader buffer = new BufferedReader(inr);

			webPicNum = 0;
			for (int i = 0; i < 3000; i++) {
				String inputLine = buffer.readLine();
				if (inputLine == null) {
					break;
				}
				if (inputLine.length() == 0)
					continue;

				if (inputLine.charAt(0) == '[') {
					ParseLrdItem3(inputLine);
				} else if (inputLine.charAt(0) == '(') {
					int startIdx = 1;
					int endIdx = inputLine.indexOf(")");
					if (endIdx != -1) {
						String tag = inputLine.substring(startIdx,endIdx);
						String wavedata = inputLine.substring(endIdx + 1,inputLine.length());
						int segs = Integer.parseInt(tag,10);
						// Lines of the form "(n)data" carry waveform data for segment n. They are
						// applied only when n is within MpLength/segleng and the data has at least
						// 2398 characters; the view is then locked and marked as coming from the
						// lrd file.
						if((segs<=MpLength/segleng) &&(wavedata.length()>=2398)){
							mFuduView[segs].ImportWaveData(wavedata);
							mFuduView[segs].setIsLocked(true);
							mFuduView[segs].setIsFromLrd(true);
						}
					}
				}
			}
			buffer.close();
		} catch (IOException e) {}
	}
	
	
	public void ParseLrd_Assets(String inpath){
		try {
	       InputStreamReader inputReader = new InputStreamReader( getResources().getAssets().open("itingabc/" + inpath), "GBK");  
	       BufferedReader bufReader = new BufferedReader(inputReader);   
	       LineNumberReader reader = new LineNumberReader(bufReader);   
	   
		   webPicNum = 0;
		   for(int i=0; i<3000; i++){
				String inputLine = reader.readLine();
				// Reaching end of stream returns at once; nothing is closed after the loop in this
				// method.
				if(inputLine == null )  return;
				if(inputLine.length()== 0 ) continue;
				
				if(inputLine.charAt(0)=='['){
					ParseLrdItem3(inputLine);
				}else if(inputLine.charAt(0)=='('){
					int startIdx = 1;
					int endIdx = inputLine.indexOf(")");
					if (endIdx != -1) {
						String tag =inputLine.substring(startIdx,endIdx);
						String wavedata = inputLine.substring(endIdx+1,inputLine.length());
						int segs = Integer.parseInt(tag,10);
						// Same segment and length checks as the file-based reader, applied here to
						// a file from the itingabc assets folder.
						if((segs<=MpLength/segleng) &&(wavedata.length()>=2398)){
							mFuduView[segs].ImportWaveData(wavedata);
							mFuduView[segs].setIsLocked(true);
							mFuduView[segs].setIsFromLrd(true);
						}
					}
				}
			}
		} catch (IOException e) {
		}
	}    
	
	//读取整个字幕文件并在波形上标出字幕点
	public void ParseLrcAll(){
		try {
			File file1 = new File(lrcFileName);
			// GBK is the default; when mLrc0 exists, the file's detected encoding is used instead.
			String encoder = "GBK";
			if(mLrc0!=null){
				encoder = mLrc0.getFileEncode(file1);
			}
			FileInputStream in = new FileInputStream(file1);
			InputStreamReader inr = new InputStreamReader(in, encoder);
			BufferedReader buffer = new BufferedReader(inr);
			
			for(int i=0; i<3000; i++){
 				String inputLine = buffer.readLine();
 				if(inputLine == null )  break;
 				if(inputLine.length()== 0 ) continue;
 				
				if(inputLine.charAt(0)=='['){
					int startIdx = inputLine.indexOf("[");
					int endIdx = inputLine.indexOf("]");
					if(endIdx!=-1){
						String tag = inputLine.substring(startIdx, endIdx+1);
						String text0 = inputLine.substring(endIdx+1, inputLine.length());
						if(mLrc0!=null){
							// Only tags exactly ten characters long, like [00:05.00], are
							// accepted. A dot at index 6 and a digit at index 7 confirm the
							// mm:ss.xx shape before the tag is stored.
							if(endIdx-startIdx==9){  //只接受[00:05.00]的标准
								char dotChar = tag.charAt(6);  //用“.”来验证
								char digitChar = tag.charAt(7);
								if(dotChar=='.' && ((int)digitChar <= (int)'9') && ((int)digitChar >= (int)'0') ){
									mLrc0.addLrcPoint(tag, text0 );  
									int pos = mLrc0.tagToTime(tag);
									// Each waveform view covers a 30000 ms window, so a tag at
									// 65000 ms maps to view 2 at offset 5000 within it.
									int id = pos/30000;
									if(mFuduView[id]!=null){
										mFuduView[id].InsertLrcPoint(pos - id*30000);
									}
								}
							}
						}
					}
				}

			}
			inr.close();
		
		} catch (IOException e) {
		}
	}
	public void ParseLrc(int fuduid){
		try {
			File file1 = new File(lrcFileName);
			String encoder = "GBK";
			if(mLrc0!=null){
				encoder = mLrc0.getFileEncode(file1);
			}
			FileInputStream in = new FileInputStream(file1);
			InputStreamReader inr = new InputStreamReader(in, encoder);
			BufferedReader buffer = new BufferedReader(inr);
			
			for(int i=0; i<3000; i++){
 				String inputLine = buffer.readLine();
 				if(inputLine == null )  break;
 				if(inputLine.length()== 0 ) continue;
 				
				if(inputLine.charAt(0)=='['){
					int startIdx = inputLine.indexOf("[");
					int endIdx = inputLine.indexOf("]");
					if(endIdx!=-1){
						String tag = inputLine.substring(startIdx, endIdx+1);
						if(mLrc0!=null){
							if(endIdx-startIdx==9){  //只接受[00:05.00]的标准
								int pos = mLrc0.tagToTime(tag);
								// Only the point that falls in the requested view's 30000 ms
								// window is inserted, so one view can be redrawn without touching
								// the others.
								int id = pos/30000;
								if(id==fuduid){
									mFuduView[id].InsertLrcPoint(pos - id*30000);
								}
							}
						}
					}
				}
			}
			inr.close();
		
		} catch (IOException e) {
		}
		
	}
	
	/**
	 * Builds a "mm:ss" prefix from milliseconds, e.g. 75000 gives "01:15". When the seconds are
	 * zero the result gets a trailing dot ("00."), otherwise it ends at the seconds digits.
	 */
	public String timeToLrcTag(int intime){
		String tag = "";
		
		int ss = intime/60000;
		if(ss==0){
			tag += "00:";
		}else if(ss < 10){
			tag += "0"+String.valueOf(ss);
			tag += ":";
		}else{
			tag += String.valueOf(ss);
			tag += ":";
		}
		
		// Seconds within the minute: 75000 ms gives 75 s, minus 75/60*60 = 60, leaving 15.
		ss = intime/1000;
		ss = ss - ss/60*60;
		
		if(ss==0){
			tag += "00.";
		}else if(ss < 10){
			tag += "0"+String.valueOf(ss);
		}else{
			tag += String.valueOf(ss);
		}
		
		return tag;
	}

	/***************************************/
	public String getLrdData(int id){
		// Ids above MpLength/segleng return an empty string instead of reading a waveform view.
		if(id>MpLength/segleng) return "";
		return mFuduView[id].OutportWaveData();
	}
	
	public boolean isHaveLocalFile(){
		File file = new File(mLocalPath);
		return file.exists();
	}
}
