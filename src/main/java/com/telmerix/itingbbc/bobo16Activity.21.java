package com.telmerix.itingbbc;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity that switches among several layouts by calling setContentView, so every findViewById
 * result may be null depending on which layout is currently shown.
 */
public class bobo16Activity extends Activity implements SurfaceHolder.Callback, IWeiboHandler.Response {
	public String mLocalPath;

	//环境变量
	public int curFuntion;
	private boolean isDownloading;//正在下载
	public MediaPlayer mp;


	private WebView mWeb=null;

	private TextView mTimeView = null;

	public myWavePad_fting ftAbPad = null;
	public mySeekBar_shuban ftSeekPad =null;

	private SurfaceView surface;	
	private Handler mHandler;

	public boolean isHaveLrc=false;
	public boolean isHaveSrt=false;
	public boolean isHaveLrd=false;
	private int screenWidth=0,screenHeight=0;

	List<HashMap<String,Object>> tvTitlelist=null;
	myTvTitleAdapter tvTitleAdapter = null;
	
	private boolean isNeedReSeek = false;

	List<HashMap<String,Object>> myDirList = null;
	List<HashMap<String,Object>> recentFoldList = null;

	//目录处理
	private static String[] mDirName={"","","","","","","","","","","","","","",""};//目录名称缓存

	private String preUrl="";

	
	/**
	 * Rebuilds the local menu from scratch on every call. The "path" value of each row, not its
	 * position, decides what a click does.
	 */
	public void ShowLocalTitle(){
		ReadFileFromReg();
		myDirList=null;
		myDirList = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> map ;		
		{
			map = new HashMap<String, Object>();
			map.put("imageTitle",  R.drawable.local_myrecord);
			map.put("itemTitle", "最近打开");
			map.put("itemText", "近期播放本地文件");
			map.put("path", "recentfile");
			myDirList.add(map);		
		}

		{
			map = new HashMap<String, Object>();
			map.put("imageTitle", R.drawable.mulu_bobotalk);
			map.put("itemTitle", "添加文件");
			map.put("itemText", "支持lrc,lrd,srt字幕、音波采集、智能分句等");
			map.put("path", "seekall");			
			myDirList.add(map);
		}

		{
			map = new HashMap<String, Object>();
			map.put("imageTitle", R.drawable.mulu_jinghua00);
			map.put("itemTitle", "我的精华");
			map.put("itemText", "摘录句子，按提示定期复习呦！");
			map.put("path", "mywordben");			
			myDirList.add(map);
		}
		{
			map = new HashMap<String, Object>();
			map.put("imageTitle", R.drawable.mulu_webdown);
			map.put("itemTitle", "常用目录");
			map.put("itemText", "最近打开文件夹");
			map.put("path","recentfold");			
			myDirList.add(map);
		}

		//支付宝
		{
			map = new HashMap<String, Object>();
			map.put("imageTitle", R.drawable.zhifubao);
			map.put("itemTitle", "支付服务");
			map.put("itemText", "用手机支付宝快速订阅VIP");
			map.put("path","zhifubao");			
			myDirList.add(map);
		}
		//帮助文档
		{
			map = new HashMap<String, Object>();
			map.put("imageTitle", R.drawable.help00);
			map.put("itemTitle", "帮助文档");
			map.put("itemText", "快速了解功能要点");
			map.put("path","help");			
			myDirList.add(map);
		}		

		{
			map = new HashMap<String, Object>();
			map.put("imageTitle", R.drawable.local_cafa);
			map.put("itemTitle", "更多设置");
			map.put("itemText", "一般不需更改缺省设置");
			map.put("path", "setup");			
			myDirList.add(map);
		}
		SimpleAdapter listItemAdapter = new SimpleAdapter(this,myDirList,
				R.layout.mainlist,
				new String[] {"imageTitle","itemTitle", "itemText"},
				new int[] {R.id.imageTitle,R.id.itemTitle,R.id.itemText}
		);

		LinearLayout listBox = (LinearLayout)this.findViewById(R.id.listBox01);
		if (listBox != null) {
			listBox.removeAllViews();
			ListView listLocal=new ListView(this);
			listLocal.setCacheColorHint(0);  //背景颜色
			listLocal.setDivider(this.getResources().getDrawable(R.color.huitext));
			listLocal.setDividerHeight(1);
			listLocal.setAdapter(listItemAdapter);
			listBox.addView(listLocal);

			listLocal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
					// -21 is the default state for this menu; branches that open a web page or
					// settings change it to -100.
					curFuntion=-21;
					String file2=myDirList.get(arg2).get("path").toString();
					if (file2.equals("help")){ //在线帮助文档
						curFuntion=-100;
						main_openWeb("帮助文档","local_mulu","http://vip.maker.example/help/help.html");
						preUrl="";
					} else 	if (file2.equals("allFildFolds")){ //打开本地目录
						setContentView(R.layout.main_sub);
						main_addSubBar("本地影音目录","local_mulu");
						mHandler.sendEmptyMessage(55);
					} else if (file2.equals("zhifubao")){
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse("http://vip.maker.example/software/zhifubaofuwu.html");
						intent.setData(content_url);
						startActivity(intent);

					} else if (file2.equals("recentfile")){
						setContentView(R.layout.main_sub);
						main_addSubBar("最近文件","local_mulu");
						sendMyHandle("myrecentFile");
					} else if (file2.equals("mywordben")){
						setContentView(R.layout.main_sub_bottom);
						main_addSubBar_menu("我的精华","local_mulu",R.drawable.top_my3e,2);
						
						me_ShowWordBen();
					} else if (file2.equals("mybobo")){
						curFuntion=-100;
						main_openWeb("在线泛听","local_mulu","http://www.maker.example/talk/");
						preUrl="auto";
					} else if (file2.equals("setup")){
						curFuntion=-100;
						autoSetReturnID();
						
						LinearLayout listBox = (LinearLayout)findViewById(R.id.menuBox);		
						if (listBox != null) {
							listBox.removeAllViews();
							showSetupDlg();
						}						
					} else if (file2.equals("seekall")){
						
					} else if (file2.indexOf("3ebobo/book/")!=-1){ //sd卡加载
						  // Only the file name is kept and the book is reopened relative to
						  // "3ebobo/book/", whatever directory the stored path had.
						  File file =new File(file2);
						  local_gotoEBook("3ebobo/book/"+file.getName());
					} else if (file2.equals("recentfold")){ //读常用列表
						setContentView(R.layout.main_sub);
						main_addSubBar("常用目录","local_mulu");
						showRecentFold();
					} else if (file2.equals("downloadm")){
						isNeedReSeek=true;
			
						openWebBoboTalk();						
					} else {
						ShowDlg("本功能未注册!");
					}					
				}
			});		
		}
	}	
	
	
	//显示常用列表
	public void showRecentFold(){
		// Lists the cache folder first, then up to 15 remembered folders from mDirName, filled by
		// ReadFileFromReg in ShowLocalTitle.
		removeMuluList1();
      
		curFuntion=-21;
		if (recentFoldList != null) {
			recentFoldList.clear();
			recentFoldList=null;
		}
		recentFoldList = new ArrayList<HashMap<String, Object>>();

		getSDCardPathEx();

		HashMap<String, Object> map ;		

		//添加3ebobo/downweb/	
		map = new HashMap<String, Object>();
		map.put("imageTitle", R.drawable.local_fold02);
		map.put("itemTitle", "三耳缓存目录");
		map.put("itemText", "3ebobo/downweb/");
		map.put("path", "3ebobo/downweb/");
		recentFoldList.add(map);		


		for (int i=0;i<15;i++){
			// Remembered entries that point into 3ebobo/downweb are skipped because that folder is
			// already the fixed first row.
			if (mDirName[i]!="" && mDirName[i].indexOf("3ebobo/downweb")==-1){
				map = new HashMap<String, Object>();
				map.put("imageTitle", R.drawable.local_fold02);
				map.put("itemTitle", mDirName[i]);
				map.put("itemText", "目录");
				map.put("path", mDirName[i]);
				recentFoldList.add(map);
			}
		}

		if (recentFoldList.size()==0){
			ShowDlg1("亲，您没打开过任何目录!");		
		} else {
			LinearLayout listBox = (LinearLayout)this.findViewById(R.id.mainListBox);
			if (listBox != null){
				listBox.removeAllViews();

				SimpleAdapter listItemAdapter = new SimpleAdapter(this,recentFoldList,
						R.layout.mainlist,
						new String[] {"imageTitle","itemTitle", "itemText"},
						new int[] {R.id.imageTitle,R.id.itemTitle,R.id.itemText}
				);

				ListView listLoc=new ListView(this);
				listLoc.setCacheColorHint(0);  //背景颜色
				listLoc.setAdapter(listItemAdapter);
				listBox.addView(listLoc);

				listLoc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
						//同时打开文件目录		
						if (recentFoldList!=null){
							if (arg2<=recentFoldList.size()){
								String path=recentFoldList.get(arg2).get("path").toString();
								// A stored path is first tried relative to external storage, then
								// as given, so both relative and absolute entries open.
								File myfile = new File(Environment.getExternalStorageDirectory(),path);
								if (!myfile.exists()){myfile=new File(path);}
								if (myfile.exists()){	
									setContentView(R.layout.main_sub);
									main_addSubBar(myfile.getName(),"local_recent_fold");

									curFuntion=-204;

									String path0="";
									try {
										// If the canonical path cannot be resolved, path0 stays
										// empty and the folder is opened through OnOpenFile.
										path0=myfile.getCanonicalPath().toString();
									}catch (Throwable e){

									}

									// Rows marked "system", and folders whose path contains either
									// of the two names below, are opened with OnOpenFile2; all
									// others use OnOpenFile.
									if (recentFoldList.get(arg2).get("itemText").toString().equals("system")){
										OnOpenFile2(myfile);
									} else {
										if ((path0.indexOf("BaiduNetdisk")!=-1)||(path0.indexOf("3ebobo/book")!=-1)){
											//百度网盘、教材
											OnOpenFile2(myfile);
										}  else {
											OnOpenFile(myfile);
										}
									}
								}					
							}}
					}
				});
			}
		}	
	}	

	public void tv_showTvTitleListBody(){
		// A null or empty title list shows nothing; otherwise the adapter is built with the
		// current screen size and display is posted through the handler.
		if (tvTitlelist!=null){
			if (tvTitlelist.size()!=0){
				tvTitleAdapter = new myTvTitleAdapter(this,tvTitlelist,R.layout.listtvtitle,screenWidth,screenHeight);
				tvTitleAdapter.setBobo((bobo16Activity)this);
				sendMyHandle("tvTitleList");
			}
		}
	}

	public void openWebBoboTalk(){

		main_openWeb("资源下载","local_mulu","http://vip.maker.example/m/1/downloadm.html");
	}

	/**
	 * Replaces the whole screen with a new WebView each call, forcing portrait and leaving full
	 * screen first. The previous WebView is only dropped, not reused.
	 */
	public void main_openWeb(String inTitle,String inreturn,String inUrl){
		if (this.getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setFullScreen(false);
		setContentView(R.layout.main_sub_fting);
		main_addSubBar(inTitle,inreturn);

		LinearLayout mWebBox = (LinearLayout)findViewById(R.id.mainListBox);		
		mWebBox.setBackgroundResource(R.color.bbscolor);
		mWebBox.removeAllViews();
		
		mWeb=null;
		mWeb = new WebView(this);

		//配置
		WebSettings webSettings = mWeb.getSettings();
		// JavaScript and file access are on so the loaded pages can run scripts and reach local
		// files; downloads go to MyWebViewDownLoadListener.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);  //允许访问文件

		webSettings.setBuiltInZoomControls(true);  //出现放大缩小图标
		mWeb.setWebViewClient(new myWebViewClient());
		
		mWeb.setDownloadListener(new MyWebViewDownLoadListener()); //下载监听器

		mWeb.setFocusable(true);
		mWeb.requestFocus();

		mWeb.loadUrl(inUrl);

		// The chrome client is set right after loadUrl, before the view is attached, so early
		// progress reports still reach the status text.
		mWeb.setWebChromeClient(new WebChromeClient(){//显示加载进度
			@Override
			public void onProgressChanged(WebView view, int progress) {
				TextView mtext = (TextView)findViewById(R.id.Text2);if (mtext ==null){return;} 
				// Above 98% the text is cleared rather than showing 99 or 100, so the label
				// disappears when loading is nearly done.
				if (progress<=98){
					mtext.setText("页面加载..."+progress+"%");
				} else {
					mtext.setText("");
				}
			}
		});

		mWebBox.addView(mWeb);		
	}

	/**
	 * Same as main_openWeb except that page navigation is handled by myITingWebClient.
	 */
	public void main_openWeb_itingabc(String inTitle,String inreturn,String inUrl){
		if (this.getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setFullScreen(false);
		setContentView(R.layout.main_sub_fting);
		main_addSubBar(inTitle,inreturn);

		LinearLayout mWebBox = (LinearLayout)findViewById(R.id.mainListBox);		
		mWebBox.setBackgroundResource(R.color.bbscolor);
		mWebBox.removeAllViews();
		
		mWeb=null;
		mWeb = new WebView(this);

		//配置
		WebSettings webSettings = mWeb.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);  //允许访问文件

		webSettings.setBuiltInZoomControls(true);  //出现放大缩小图标
		mWeb.setWebViewClient(new myITingWebClient());
		
		mWeb.setDownloadListener(new MyWebViewDownLoadListener()); //下载监听器

		mWeb.setFocusable(true);
		mWeb.requestFocus();

		mWeb.loadUrl(inUrl);

		mWeb.setWebChromeClient(new WebChromeClient(){//显示加载进度
			@Override
			public void onProgressChanged(WebView view, int progress) {
				TextView mtext = (TextView)findViewById(R.id.Text2);if (mtext ==null){return;} 
				if (progress<=98){
					mtext.setText("页面加载..."+progress+"%");
				} else {
					mtext.setText("");
				}
			}
		});

		mWebBox.addView(mWeb);		
	}


	/**
	 * Tears down the listening screen. Audio track, wave recording and timer are stopped before
	 * the player is released, so none of them touch a released player. Subtitle flags are reset so
	 * the next file starts with no lrc, lrd or srt.
	 */
	public void fting_removeAll(){
		removeAudioTrack();
		this.removeWaveRecord();

		RemoveTimer();
		
		removeMp();
		removeAuido();

		isHaveLrd=false;
		isHaveLrc=false;
		isHaveSrt=false;

		// Each inner container is only cleared when its outer one is found, so with another layout
		// shown this does nothing beyond releasing playback.
		LinearLayout itable = (LinearLayout)findViewById(R.id.ftVideoBox);
		if (itable!=null){
			itable.removeAllViews();

			ViewGroup.LayoutParams lp0 = itable.getLayoutParams();
			// Height 0 collapses the box without removing it from the layout, so it can be filled
			// and resized again later.
			lp0.height =0;
			itable.setBackgroundResource(0);
			surface=null;

			LinearLayout box0 = (LinearLayout)findViewById(R.id.progressBox);		
			if (box0!=null){
				box0.removeAllViews();

				box0.setBackgroundResource(R.color.transparent);
				ViewGroup.LayoutParams lp = box0.getLayoutParams();
				lp.height =0;ftSeekPad=null;

				LinearLayout box1 = (LinearLayout)findViewById(R.id.ftingBox);
				if (box1!=null){
					box1.removeAllViews();
					box1.setBackgroundResource(R.color.transparent);
					
					ViewGroup.LayoutParams lp1 = box1.getLayoutParams();
					lp1.height =0;
					ftAbPad=null;

					FrameLayout timeBox = (FrameLayout)findViewById(R.id.timeBox1);
					timeBox.removeAllViews();
					mTimeView=null;	
				}
			}
		}
	}



	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A non-null seek pad means the player screen is active, so the video player is rebuilt
		// through that path instead of the plain local one.
		if (ftSeekPad!=null){
			fting_surface_resetVideoMp(holder);
		} else {
			if (mp ==null)return;

			// The player is only rebuilt from the local file when the file exists and no download
			// is writing to it; otherwise the existing player is just pointed at the new surface.
			File file3 = new File(mLocalPath);
			if (file3.exists() && !isDownloading){
				surface_resetVideoMp(holder);

			} else {
				// Detaching before attaching drops any link to the old, already destroyed surface
				// before the new holder is set.
				mp.setDisplay(null);
				mp.setDisplay(holder);
			}
		}
	}


	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {

		if (mp == null) {
			return;
		}
		// The surface is going away, so the player must stop drawing to it; surfaceCreated
		// attaches it again.
		mp.setDisplay(null);
	}


	public void fting_removeSeekPad(){		
		//清除pad波形区域		
		LinearLayout box0 = (LinearLayout)findViewById(R.id.progressBox);		
		if (box0!=null){
			box0.removeAllViews();
			box0.setBackgroundResource(R.color.transparent);
			ViewGroup.LayoutParams lp = box0.getLayoutParams();
			lp.height =0;ftSeekPad=null;

			LinearLayout box1 = (LinearLayout)findViewById(R.id.ftingBox);
			if (box1!=null){
				box0.setBackgroundResource(R.drawable.main_bk);
				ViewGroup.LayoutParams lp1 = box0.getLayoutParams();
				lp1.height =0;
				ftAbPad=null;

				FrameLayout timeBox = (FrameLayout)findViewById(R.id.timeBox1);
				timeBox.removeAllViews();
				mTimeView=null;	
			}
		}	
	}

}
