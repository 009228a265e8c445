package com.telmerix.itingbbc;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class bobo16Activity extends Activity implements SurfaceHolder.Callback,IWeiboHandler.Response{
	
	private static String[] mFileName={"","","",	"","","",	"","","",	"","","",//12
	"","","",	"","","",	"","","",	"","","",
	"","","",	"","","",	"","","",	"","","",

	"","","",	"","","",	"","","",	"","","",//48
	
	"","","",	"","","",	"","","",	"","","",

	
	};//60	
	public int mBookID=99999;
	
	private boolean isSimpleBookBox=false;
	public int verCode=12;
	private myWordBen mWordBen2=null;
	public int fileFormat=0;
	public boolean isdictwork=false;
	private int temp_position=0;		//提取网络下载课程的序列号
	public String temp_lrdPath="";		//提取网络下载课程的网络路径
	private int jilu_dircount=0;
	private String isUnZipping="";
	  
	
	private List<HashMap<String, Object>> jiluList=null;
	
	List<HashMap<String, Object>> tvTitlelist=null;		//lrd 课程列表
	String lesson_returnID="";							//lrd 查询课程列表后的返回键键值
	myTvTitleAdapter tvTitleAdapter=null;
	
	boolean isOpenSdList=false;
	List<HashMap<String,Object>> mediasFoldList;
	private Handler mHandler;
	public int mUseTimes;		
		
	private fullScreenPad mFullPad;
	private fullAudioPad mAudioPad;
	
	filenameSql mFilelistSql;			//文件和文件夹名显示在首页的列表
	int minScreenWidth;
	int maxScreenWidth;

	private myScrollView mScrollView;
	private float curX;
	
	private int screenWidth, screenHeight;
	private FrameLayout layout1;
	  
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    // Full screen and portrait lock are set before super.onCreate and setContentView so that
	    // the first layout uses them.
	    setFullScreen(false);
	    //固定竖屏
	    if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
	    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }
	    
	    super.onCreate(savedInstanceState);
	    
	    this.getScreenChiCun();
	    
    	setContentView(R.layout.main);
  		verCode = android.os.Build.VERSION.SDK_INT;
		// A failure while reading or saving the use count is ignored so start-up can go on;
		// mUseTimes is raised by one per creation.
		try{
			getUseTimes();
			mUseTimes++;
			saveUseTimes();
		}   	    
		catch(Throwable t){
    		
		}
		
		createPicAd();	
		
    	File fileDir1=new File(Environment.getExternalStorageDirectory(),"3ebobo");
		if(!fileDir1.exists()){
			fileDir1.mkdirs();
	     }
		
    	File fileDir11=new File(Environment.getExternalStorageDirectory(),"3ebobo/downweb");
		if(!fileDir11.exists()){
			fileDir11.mkdirs();
	     }
    	File fileDir12=new File(Environment.getExternalStorageDirectory(),"3ebobo/outwave");
		if(!fileDir12.exists()){
			fileDir12.mkdirs();
	     }
		
    	File fileDir13=new File(Environment.getExternalStorageDirectory(),"3ebobo/wallpaper");
		if(!fileDir13.exists()){
			fileDir13.mkdirs();
	     }
		
    	File fileDir14=new File(Environment.getExternalStorageDirectory(),"我的爱听");
		if(!fileDir14.exists()){
			fileDir14.mkdirs();
	     }
		
		if (savedInstanceState != null) {
			// Only on a restore is the launching intent passed on as a Weibo response, and only if
			// mFullPad already exists.
			if(mFullPad!=null)  mFullPad.handleWeiboResponse1(this.getIntent(),this);
        }
		
		
		//注册
    	getRegCode();
		
		try{
			Uri uri = this.getIntent().getData();
			if (uri != null) {
				temp_lrdPath = uri.getQueryParameter("net");
				// A launch link whose "net" parameter ends in ".lrd" opens that course list and
				// skips the normal start; "httq:" is changed to "http:" so the address can be
				// fetched.
				if(temp_lrdPath != null && temp_lrdPath.endsWith(".lrd")){
					temp_lrdPath=temp_lrdPath.replace("httq:", "http:");
					initMyCreate();
					ShowBookFace_lrd();
					lesson_returnID="tv_local";								//lrd 查询课程列表后的返回键键值
					// mHandler must have been set by initMyCreate before this message is sent.
					mHandler.sendEmptyMessage(96);//查询lrd文件夹列表
					return;
				}
			}
		}
		catch(Throwable t){
			
		}
		
		
		//普通启动
		sendMyHandle("Main_pre");
		RelativeLayout bookfaceBox=(RelativeLayout)findViewById(R.id.frontBox);		//显示大图标
		if(bookfaceBox!=null) bookfaceBox.removeAllViews();
		ShowBookFace();
	}

  public void ShowBookFace(){          //显示大图标
  	RelativeLayout bookfaceBox=(RelativeLayout)findViewById(R.id.frontBox);
  	if(bookfaceBox!=null){
  		bookfaceBox.removeAllViews();
		myImageBtn mbookface=new myImageBtn(this);        //显示封面
		mbookface.setScaleType(ImageView.ScaleType.FIT_XY);
		if(mBookID==0){		
			// A scaled cover is used only when the shorter screen side is over 200 pixels;
			// otherwise the image keeps its own size.
			if(minScreenWidth>200 && maxScreenWidth>=200) mbookface.setBmpAndSize(getImageFromAssetsFile("bookjpg.jpg"),minScreenWidth,maxScreenWidth);
			else mbookface.setImageBitmap(getImageFromAssetsFile("bookjpg.jpg"));
		}
		else{
			if(minScreenWidth>200 && maxScreenWidth>=200) mbookface.setBmpAndSize(getImageFromAssetsFile("itingabc/bookjpg.jpg"),minScreenWidth,maxScreenWidth);
			else mbookface.setImageBitmap(getImageFromAssetsFile("itingabc/bookjpg.jpg"));
		}		
	    bookfaceBox.addView(mbookface);
        sendMyHandle("showBookface");
  	}    	  	
  }
  public void ShowBookFace_lrd(){          //显示大图标
  	LinearLayout bookfaceBox=(LinearLayout)findViewById(R.id.subListBox);
  	if(bookfaceBox!=null){
  		bookfaceBox.removeAllViews();
		myImageBtn mbookface=new myImageBtn(this);        //显示封面
		mbookface.setScaleType(ImageView.ScaleType.FIT_XY);
		if(mBookID==0){		
			if(minScreenWidth>200 && maxScreenWidth>=200) mbookface.setBmpAndSize(getImageFromAssetsFile("bookjpg.jpg"),minScreenWidth,maxScreenWidth);
			else mbookface.setImageBitmap(getImageFromAssetsFile("bookjpg.jpg"));
		}
		else{
			if(minScreenWidth>200 && maxScreenWidth>=200) mbookface.setBmpAndSize(getImageFromAssetsFile("itingabc/bookjpg.jpg"),minScreenWidth,maxScreenWidth);
			else mbookface.setImageBitmap(getImageFromAssetsFile("itingabc/bookjpg.jpg"));
		}		
	    bookfaceBox.addView(mbookface);
  	}    	  	
  }
  

  public void handler_Do(String inwork){
   	if(inwork.equals("Main_pre")){
   		gotoMain_pre();
   	}   		
   	else if(inwork.equals("downfile_full")){//设置下载条
  		if(mFullPad!=null){
  			mFullPad.setDownloadText(curX);
  		}
  	}
  	else if(inwork.equals("downfile_nofull")){//设置下载条
  		if(mScrollView!=null) {
  			// Only a fraction strictly between 0 and 1 is passed to the scroll view's progress.
  			if(curX<1 && curX>0) mScrollView.setCurX(curX);
  		}
  	}
  	else if(inwork.equals("downWebFile")){//下载结束 
  		if(mScrollView!=null)  mScrollView.setVisible(false);
  		if(mFullPad!=null)	mFullPad.onCompleteDownload();
  		if(mAudioPad!=null && mAudioPad.curPage == 1 && mAudioPad.mPad1 !=null)  
  			mAudioPad.mPad1.adapter02.isHaveLocalFile=true;
  		ShowDlg1("恭喜！文件成功下载!");
  	}
  	else if(inwork.equals("webfile_over")){
   		try{
   			this.removeDownLoadBar();
   		}
		catch(Throwable t){
			
		}
  		dialogOpen_lrd();
  	}
  	else if(inwork.equals("downWebFile_main")){
  		try{
  			if(tvTitlelist!=null){
		 		// temp_position must index the item that was downloaded; it is marked "isdown" so
		 		// the adapter redraws it.
		 		HashMap<String , Object> map1=(HashMap<String , Object>) tvTitlelist.get(temp_position);
		 		map1.put("isdown", "y");
		 		tvTitlelist.set(temp_position, map1);
		 		if(tvTitleAdapter!=null) tvTitleAdapter.notifyDataSetChanged();
  			}
  			this.main_showJiluList();
  			this.removeDownLoadBar();
  		}
		catch(Throwable t){
			
		}
  
		// On API 21 or newer an open dialog follows the download; older systems show only a
		// success message.
		if(verCode>=21){
  			dialogOpen_main();		
  		}
  		else {
  			ShowDlg1("恭喜！文件成功下载!");	
  		}
  	}  
  	else if(inwork.equals("downWebFile_lesson")){
  		try{
  			this.removeDownLoadBar();
  		}
		catch(Throwable t){
			
		}
  		dialogOpen_lesson();
  	}
  	
  	
  	else if(inwork.equals("tvTitleList")){          //TV课程下载列表
  		
  		tv_showTvTitleInHandler();		
  	}
  	else if(inwork.equals("tv_webset_open")){          //TV课程网站
  		if(!isSimpleBookBox) tv_showLibraryListInHandler();			
  		else tv_showLibraryListInHandler_simple();
  	}
  	else if(inwork.equals("getLibraryList")){  //冲TV网络课程跳回
  		tv_WebSite_Open();		
  	}

  	else if(inwork.equals("tv_WebSite_Open")){           //lrd 文件夹列表
  		if(!isSimpleBookBox) tv_showLibraryListInHandler();			
  		else tv_showLibraryListInHandler_simple();		
  	}  	
	else if(inwork.indexOf("refreshPic_")!=-1){  
		if(layout1!=null) layout1.removeAllViews();
		
  	}
  	else if(inwork.equals("myrecentFile")){  
		ShowSDFileList(false);
  	}
   }

    //启动Handler消息
   public void sendMyHandle(String instr){
   	myHandle asyHandle = new myHandle(this);
		asyHandle.execute(instr);
   }

   
    
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
   	DisplayMetrics dm=getResources().getDisplayMetrics(); 
  	screenWidth=dm.widthPixels;
  	// 50 pixels are taken off the height for the area the content does not get.
  	screenHeight=dm.heightPixels-50;
  	// For format 0 only the default handling runs; otherwise, during dictionary work, turning
  	// landscape adds the video window and clears the flag, and turning portrait removes it.
  	if(fileFormat==0)
	  	super.onConfigurationChanged(newConfig);
  	else  {
  		if(mFullPad!=null){
  	  		if(isdictwork){
  	  			if (newConfig.orientation== Configuration.ORIENTATION_LANDSCAPE){
  	  				mFullPad.addVideo1();//创建视频窗口
  		  			isdictwork=false;
  	  			}
  	  			else{
  	  				mFullPad.removeVideo();
  	  			}
  	  		}
  		}
		super.onConfigurationChanged(newConfig);
  	} 
  }

  /* ---------------------------------------------------------------------------------- */
  //显示SD卡影音目录
  public void local_showSDFoldsList(){
		String sdStatus = Environment.getExternalStorageState(); 
		if(!sdStatus.equals(Environment.MEDIA_MOUNTED)) { 
			ShowDlg("没有发现SD卡!");		
			return; 
		} 
   		setContentView(R.layout.main_sub); 
   		this.main_addSubBar("搜索影音目录","local_mulu");
		
		if(isOpenSdList) {
			ShowDlg1("正在搜索影音目录，请稍侯!");
		}
		else if(mediasFoldList!=null){
			SimpleAdapter adapter = new SimpleAdapter(this,mediasFoldList,R.layout.mainlist,
					new String[] {"imageTitle","itemTitle","itemText"},
					new int[]{R.id.imageTitle,R.id.itemTitle,R.id.itemText});
					
		    LinearLayout listBox = (LinearLayout)findViewById(R.id.mainListBox);
			if(listBox!=null){
				listBox.removeAllViews();
				ListView listLocal = new ListView(this);
				listLocal.setCacheColorHint(0);
				listLocal.setAdapter(adapter);
				listBox.addView(listLocal);
				listLocal.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			 		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			 			// The bound allows arg2 equal to the size, and get would then throw.
			 			if(mediasFoldList!=null &&arg2<=mediasFoldList.size()){
			 				String file1=mediasFoldList.get(arg2).get("path").toString();
				   			setContentView(R.layout.main_sub);
				   			File file=new File(file1);
				   			main_addSubBar(file.getName(),"local_sdfolds");
				   			OnOpenFile(file); //打开文件子目录
			 			}
						
			 		}
			    	
			    }
				);
				
			}
		}
  }
	
  public void ShowSDFileList(boolean isToMain){
	  
		 ReadFileFromReg();	
		 List<HashMap<String, Object>> mylist1 = new ArrayList<HashMap<String, Object>>();//定义一个存放数据的List
		 for(int i=0;i<60;i++){
			 // Empty slots are skipped; this compares references, which works for the literal ""
			 // entries in mFileName but not for equal strings built elsewhere.
			 if(mFileName[i]!=""){				 
				 String str0=getFileTitle(mFileName[i]);
		    	 // With no title in the database, the bare file name after the last "/" is shown.
		    	 if(str0.equals("")){
		    		 str0=mFileName[i];
		    		 int s1 = str0.lastIndexOf("/");
		    		 str0 = str0.substring(s1+1,str0.length());//去除路径
		    	 }
				 HashMap<String , Object>  map=new HashMap<String , Object>(); //创建一个对象
				 // 0 and 99999 pick an icon by media type; any other book ID shows a bookmark
				 // icon.
				 if(mBookID==0 || mBookID==99999){
					 if(mFileName[i].indexOf(".mp3")!=-1 || mFileName[i].endsWith(".3e")) map.put("imageTitle", R.drawable.btnmp3); 
					 else map.put("imageTitle", R.drawable.btnmp4); 
				 }
				 else map.put("imageTitle", R.drawable.bookmarker); 
				 if(mFileName[i].indexOf("/downweb/")!=-1) str0="下载: "+str0;
				 else if(mFileName[i].indexOf("/sdcard/")!=-1) str0="SD卡: "+str0;
				 else str0="本地: "+str0;
				 map.put("itemTitle",str0);				 
				 mylist1.add(map);
			 }
		 }		
		 // Dropping the database helper makes the next getFileTitle call open it again.
		 mFilelistSql=null;
		 
	     jiLuAdapter adapter01 = new jiLuAdapter(this,mylist1,R.layout.jilu_99999,this);
		 LinearLayout listBox;
		if(isToMain) {
			listBox = (LinearLayout)findViewById(R.id.listBox01);
		}
	    else {
	    	listBox = (LinearLayout)findViewById(R.id.mainListBox);	
	    }
		if(listBox!=null){

			listBox.removeAllViews();
			mWordBen2=null;		
			ListView listLocal = new ListView(this);
			listLocal.setCacheColorHint(0);
			listLocal.setAdapter(adapter01);
			listBox.addView(listLocal);
		}
  }
  
  //保存文件夹列表
  public void jilu_saveItingDir(List<HashMap<String, Object>> inList2){	    
		if(inList2!=null){
			// 赋予写入功能    
		    SharedPreferences user = getSharedPreferences("filename_info", MODE_PRIVATE);    
		    SharedPreferences.Editor editor = user.edit();
		    
		    for(int i=0;i<inList2.size();i++){
				String dirtitle=inList2.get(i).get("dirTitle").toString();
				String dirpath=inList2.get(i).get("dirPath").toString(); 
				String str1=user.getString("iTingDir"+String.valueOf(i),"");
				// Only keys whose stored value differs are rewritten; each is "title##path", which
				// jilu_addItingFold and jilu_addItingFold_2 later split at the first "##".
				if(!str1.equals(dirtitle+"##"+dirpath)){
					editor.putString("iTingDir"+String.valueOf(i), dirtitle+"##"+dirpath);
				}
			}
		    
	    	// The count is always overwritten, so a shorter list hides older higher-index keys
	    	// without removing them.
	    	editor.putInt("itingDirCount", inList2.size());
	    	// 提交  
	    	editor.commit();
			main_showJiluList();
		}
  }

  public void main_showJiluList(){
		jilu_initJiluList();							// 展示已下载文件
		jilu_addItingFold_2();
		jilu_ShowJiLuList();
		// With at most one row the alternate item list is shown; the other list is shown only when
		// networked and there are more than three rows, so two or three rows show neither.
		if(jiluList.size()<=1) showBookItems_qq();	//同步、汇编和广告列表
		else if(isNetWorking()&&jiluList.size()>3) showBookItems_ad_360();
  	
  }
  
  public void jilu_beginSeekItingDir(){
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			File myFile=Environment.getExternalStorageDirectory(); 
			// The search starts one level above external storage, so sibling storage folders are
			// included.
			if(myFile.getParentFile()!=null){
				myFile=myFile.getParentFile();
			}
			mySeekDir asyncTask02 = new mySeekDir(this);     
			asyncTask02.execute(myFile);	
		}
		 
  }
  public void jilu_addItingFold(){
  	 try {
 		SharedPreferences user = this.getSharedPreferences("filename_info", MODE_PRIVATE);    
 		int count=user.getInt("itingDirCount",0);
 		if(count==0) 
 			return;
 		
 		for(int i=0;i<count;i++){
 			String str1=user.getString("iTingDir"+String.valueOf(i),"");
 			int p=str1.indexOf("##");
 			// A stored entry with no "##" or an empty title stops reading the remaining entries.
 			if(p<=0) return;
 			String dirTitle=str1.substring(0, p);
 			String dirPath=str1.substring(p+2);
 			
 			File itingPic = new File(dirPath+"/iting.jpg");
 			File titlePic = new File(dirPath+"/title.jpg");

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("type", "newfold");
			if(itingPic.exists()){
				map.put("picpath", dirPath+"/iting.jpg");
			}
			else if(titlePic.exists()){
				map.put("picpath", dirPath+"/title.jpg");
			}
			else{
				map.put("picpath", "nopic");
			}
			map.put("itemTitle", dirTitle);
			map.put("itemText", "文件夹");
			map.put("path",dirPath);
			jilu_dircount++;
			jiluList.add(map);
 		}
 	}
	catch(Throwable t){
		
	}
     }
  
  public void jilu_addItingFold_2(){
	  	 try {
	 		SharedPreferences user = this.getSharedPreferences("filename_info", MODE_PRIVATE);    
	 		int count=user.getInt("itingDirCount",0);
	 		if(count==0) 
	 			return;
	 		
	 		HashMap<String, Object> map=null;
	 		
	 		int count2=0;
	 		for(int i=0;i<count;i++){
	 			// Entries are packed three to a row: m (0..2) is the column within the current
	 			// map, and keys carry it as a suffix, e.g. entry 4 gives m=1 and writes
	 			// "itemTitle1" and "path1" into the second row's map.
	 			int m=count2%3;
	 			
	 			if(m==0) map = new HashMap<String, Object>();
	 			
	 			String str1=user.getString("iTingDir"+String.valueOf(i),"");
	 			int p=str1.indexOf("##");
	 			// A stored entry with no "##" or an empty title ends the scan at once; earlier
	 			// full rows are kept, but a partially filled row is dropped.
	 			if(p<=0) return;
	 			String dirTitle=str1.substring(0, p);
	 			String dirPath=str1.substring(p+2);
	 			
	 			File itingPic = new File(dirPath+"/iting.jpg");
	 			File titlePic = new File(dirPath+"/title.jpg");

				map.put("type", "newfold");
				if(itingPic.exists()){
					map.put("picpath"+String.valueOf(m), dirPath+"/iting.jpg");
				}
				else if(titlePic.exists()){
					map.put("picpath"+String.valueOf(m), dirPath+"/title.jpg");
				}
				else{
					map.put("picpath"+String.valueOf(m), "nopic");
				}
				map.put("itemTitle"+String.valueOf(m), dirTitle);
				map.put("path"+String.valueOf(m),dirPath);
				// A row is added to jiluList once its third column is filled, with "col" set to 3;
				// a partial last row is added after the loop.
				if(m==2&&map!=null){
					jilu_dircount++;
					map.put("col", String.valueOf(m+1));
					jiluList.add(map);
				}
				count2++;
	 		}
	 		// With 7 stored folders, count2 ends at 7, so a last row holding one column is added
	 		// with "col" = "1".
	 		if(count2%3!=0&&map!=null){
				jilu_dircount++;
				map.put("col", String.valueOf(count2%3));
				jiluList.add(map);
			}
	 	}
		catch(Throwable t){
			
		}
	     }

  public void jilu_onClickItingDir(int inID){
		if(jiluList!=null){
			
			// inID is a flat index into the three-column grid built by jilu_addItingFold_2: inID 5
			// maps to row 1, column 2.
			int j=(int)(inID/3);
			int k=inID%3;
			
			// Only rows past the list size are rejected here; an index equal to the size makes get
			// throw, and the catch below then leaves the default path and title in place.
			if(j>jiluList.size()){
				return;
			}
			String itingDirPath="BaiduNetDisk";
			String itingDirTitle="本地";
			try{
				itingDirTitle=jiluList.get(j).get("itemTitle"+String.valueOf(k)).toString();					
				itingDirPath=jiluList.get(j).get("path"+String.valueOf(k)).toString();					
			}
			catch(Throwable t){
				
			}
			File file=new File(itingDirPath);
			if(file.exists()){
				// While isUnZipping is set, any folder whose path contains that text is refused,
				// so a course being extracted is not opened.
				if(!isUnZipping.equals("")&&itingDirPath.indexOf(isUnZipping)!=-1){
					ShowDlg1("亲!正在解压课件,请稍侯尝试!");
				}
				else _OnOpenFile_iting(file,itingDirTitle); 
			}				
		}	
	}
  
  public String getFileTitle(String filepath){

	 	// The database helper is created lazily and kept until ShowSDFileList drops it.
	 	if (mFilelistSql==null) {
	 	   mFilelistSql=new filenameSql(this,"filenames.db",null,1);
	 	}
		String itemTitle="";
		 if(mFilelistSql!=null){
			mFilelistSql.getFileTitle(filepath);
			itemTitle=mFilelistSql.getTitle();
		 }
		 
		 return itemTitle;
	  
 }
    	
}
