package com.telmerix.itingbbc;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class bobo16Activity extends Activity implements SurfaceHolder.Callback,IWeiboHandler.Response {
	private static String mWebPath="http://web.lessons.example/";
    public boolean isMp=false;  //wave mp 标志
    public int verCode=12;         //版本
    public  int fileFormat=0;//0-mp3 1-mp4  
	private String temp_localFile = "";
	private String temp_title = "";
    public	String 	mLessonPic="";//mlocalpath.jpg
	private List<HashMap<String, Object>> jiluList = null;
    private boolean isDone_removeWebLessnPre=false;
	String lesson_returnID="";
    boolean isReadWave=false;//是否在暗中录音状态
    private boolean isWavingComplete=true;
	private boolean isShowMenu=false;
	private String curWebUrl;
	public boolean mIsHandloop;
	public int mUseTimes;
    private String mpLengthStr;
	private boolean isLrdLoaded;
	filenameSql mFilelistSql;
	private String mFileTitle;
	public boolean isSeg2Loop;
	public int curFuntion;
	String tempWebPath;
	public boolean isHaveLrc;
	public boolean isHaveSrt;
    private LinearLayout mPretextBox;
    private int segleng;
    private boolean isHaveTimeFile;
	private myScrollView mScrollView;
	public Lrc mLrc0;
	public String mTitle;
	private TableLayout tableLayout3;
	private String mSubPath;
	public String mLocalPath;
	public String mWebFileName;
	public boolean isHaveLrd;
	private fuduview_noShow[] mFuduView;
	private fuduview[] mFuduView_readwave;
    public int MpLength;
	private int mCurID;
	private int screenWidth;//scrollview width 
	private Handler mHandler;
	
	
//---------------------
	public int lrd_isLocalFileHave(String lrdPath){
		// Return values: -1 means the path could not be resolved, the .lrd is absent, or an error
		// occurred; 0 means the .lrd exists but the media file does not; 1 means both exist.
		int localHave=-1;
		try{
			
			mWebFileName ="";
			
			mLocalPath = lrdPath.replace(".lrd", "");//////////第1步
			
			//必须处理,处理掉/和：
			mLocalPath=mLocalPath.replaceAll(":", "z");//处理windows下路径有:冒号的问题
			mLocalPath=mLocalPath.replaceAll("/", "-");
			
			mLocalPath="3ebobo/downweb/" + mLocalPath;//////////第2步:下载到手机SDcard放置的地方
			
			File sdfile = new File(Environment.getExternalStorageDirectory(),mLocalPath);
			//取文件绝对路径
			try{
				mLocalPath = sdfile.getCanonicalPath();
			}catch (Throwable e) { 			return localHave;			}
			
			 // The .lrd is downloaded next to the media path before it is checked. Only its
			 // existence on disk decides whether parsing runs; the media file itself is checked
			 // separately.
			 downloadWebLrd(lrdPath,mLocalPath+".lrd");
				 
				File chkfile=new File(mLocalPath+".lrd");
				if(chkfile.exists()){
					
					ParseLrd_lrd(mLocalPath+".lrd");
					
					// The parser may set mWebFileName; if it did not, the .lrd name without its
					// extension is used.
					if(mWebFileName.equals(""))mWebFileName =lrdPath.replace(".lrd", "");
				}else {
					
					return localHave;
					
				}
				 // mp4/3gp anywhere in the path, or a .3ee/.3ev ending, counts as video
				 // (fileFormat 1). Anything else is treated as audio.
				 if(mLocalPath.indexOf(".mp4")!=-1||mLocalPath.indexOf(".3gp")!=-1||mLocalPath.endsWith(".3ee")||mLocalPath.endsWith(".3ev"))fileFormat=1;
		            else fileFormat=0;
		            setDefaultISMP();
		            //以上获取媒体格式
		            File file01=new File(mLocalPath);
					if(file01.exists()){
					localHave=1;
					}else localHave=0;
			
		}catch (Throwable e) { 			return localHave;			}
		return localHave;
	}

	
      public void full_gotoWebLesson(String indir,String inpath,String returnid) {
         String erroid="01";
         try{
        	 if(jiluList!=null){
        		 jiluList.clear();
        		 jiluList= null;
        	 }
        	 

        	 isHaveTimeFile=false;
        	 isDone_removeWebLessnPre=false;
	    	 
	    	 isLrdLoaded=false;
    	 
		setFullScreen(false);
		erroid="02";
    	 setContentView(R.layout.weblesson2);
    	 
		 lesson_returnID=returnid;
		 curFuntion=0;
		 
			if(curWebUrl.indexOf("bobovip")!=-1){
				 
		    	 // For VIP URLs, the host prefix and every '/' are stripped. The remainder
		    	 // prefixes the local file name so lessons from different VIP folders do not
		    	 // collide.
		    	 mSubPath=curWebUrl.replaceAll("http://vip.lessons.example/", "");
		    	 mSubPath=mSubPath.replaceAll("/", "");
		    	 
			}else mSubPath="";
		 
		 erroid="03";
		 // This compares references with ==, not equals(). It only matches when the caller passes
		 // the same interned literal "Local"; an equal string built at run time falls through to
		 // the web branch.
		 if(indir=="Local")
		{
			 mLocalPath=inpath;
			 
			 File sdfile = new File(Environment.getExternalStorageDirectory(),mLocalPath);
    			if(!sdfile.exists()){
					sdfile = new File(mLocalPath);
					
	    		}
			
			mLocalPath = sdfile.getCanonicalPath();
			 
	    			if(!sdfile.exists()){
	    				ShowDlg1("没有发现要播放的媒体文件");
	    				return;
	    			}
			 
	    			mWebFileName="";
				 
		}else{
			
			
			
			// This is a reference comparison like the "Local" check above.
			if(indir=="lrcback"){
				 
	    		mWebFileName=inpath;
	    		
				mLocalPath = inpath.replace(mWebPath, "");
				mLocalPath =mSubPath+mLocalPath;//--------------
				
				mLocalPath=mLocalPath.replaceAll("/", "_");
				mLocalPath="3ebobo/downweb/" + mLocalPath;
				File sdfile = new File(Environment.getExternalStorageDirectory(),mLocalPath);
				
				mLocalPath = sdfile.getCanonicalPath();
					 
			}else {
				mWebFileName=mWebPath+indir+"/"+inpath;
				
			mLocalPath = mSubPath+indir+"_"+inpath;//--------------
			
			mLocalPath=mLocalPath.replaceAll("/", "_");
			mLocalPath="3ebobo/downweb/" + mLocalPath;
			File sdfile = new File(Environment.getExternalStorageDirectory(),mLocalPath);
			//取文件绝对路径
			
			mLocalPath="";
			
			try{
			mLocalPath = sdfile.getCanonicalPath();
			}catch (Throwable e) { 	return;				}
			}
		}
		 
			erroid="040";
			RelativeLayout leRela = (RelativeLayout)findViewById(R.id.bkbox);
			erroid="041";
		    if(mLocalPath.indexOf(".mp4")!=-1||mLocalPath.indexOf(".3gp")!=-1||mLocalPath.endsWith(".3ee")||mLocalPath.endsWith(".3ev"))fileFormat=1;
            else fileFormat=0;
			
	         getLessonPic();
			                if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
			                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
			               setDefaultISMP();
		
			if(leRela!=null)try{leRela.setBackgroundResource(R.color.black);}catch (Throwable e) { 	;				}
			
			// This overwrites the mWebFileName set in either branch above, including "Local" and
			// "lrcback", with the directory-based URL.
			if(curWebUrl.indexOf("bobovip")!=-1)mWebFileName=curWebUrl+indir+"/"+inpath;
			else mWebFileName=mWebPath+indir+"/"+inpath;
			
			erroid="05";
			RemoveTimer();
			lesson_readLrdText_shuban();
			
			tempWebPath="";
			erroid="06";
			{
			File file=new File(mLocalPath);
			
			if(file.exists()){
				
				playSDFile(mLocalPath);
				
				
			}else {//no local
				// A non-empty tempWebPath marks the file as missing locally. Message 54 is sent to
				// the handler and the body setup below is skipped.
				tempWebPath=inpath;//收集缺失地址
				
				mHandler.sendEmptyMessage(54);
			}
			
			}
			
			if(tempWebPath.equals("")){
			gotoWebLessonBody_shuban(inpath);
			}
			
             
             
             
        }   catch (Throwable e) { 		
        	
        	dialog_onErrorInPlaying("打开文件错误，是不是网络不给力呦！请重试打开!(错误" + erroid + ")");
        	
        	}
         
     }
     public void ShowTip01(){
    	 
		 if(isHaveLocalFile()){
		 if(fileFormat==0)ShowDlg1("如觉着本软件好用，请告诉您的五位朋友!");
		 else ShowDlg1("亲！点击视频可切换复读状态!");
		 }
		 else{
		 if(fileFormat==0)ShowDlg1("提示:点击图片可下载课件!");
		 else ShowDlg1("提示:点击视频窗口可下载课件!");
		 }
    	 
     }
     
     public void getLessonPic(){
     	if(!mLocalPath.equals("")){
 			String picstr=mLocalPath.toLowerCase();
 			// The lowercased path is used for the picture lookup, e.g. "/x/A.MP3" gives "/x/a.mp3"
 			// then "/x/a.jpg". This can miss on case-sensitive storage, so the fallback below
 			// tries the original case with ".jpg" appended.
 			if(fileFormat==0)picstr =picstr.replace(".mp3", ".jpg");
 			else {
 	     		if(picstr.endsWith(".mp4"))
 	     		picstr =picstr.replace(".mp4", ".jpg");
 	     		
 	     		else if(picstr.endsWith(".3gp"))
 	     		picstr =picstr.replace(".3gp", ".jpg");
 	     		
 	     		else picstr+=".jpg";
 	     		
 			}
 			
 			File picFile=new File(picstr);
 			
 			if(picFile.exists())mLessonPic=picstr;
 			else {
 				
 				picstr=mLocalPath+".jpg";
 				
 					File altPicFile=new File(picstr);
 					if(altPicFile.exists())mLessonPic=picstr;
 					else mLessonPic="";
 			}
 		}
     }
     
     public void setDefaultISMP(){

		if(fileFormat==1){
			isMp=true;
		}else {
			// Audio plays through the isMp=true path only when verCode is below 10; video always
			// does.
			if(verCode>=10)isMp=false;
			else {
 	    		isMp=true;
 	    		}
		}
    	
     }
     
     public void readWave_gotoWebLesson(String indir,String inpath,String returnid) {
    	 
          if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  	
         
          isDone_removeWebLessnPre=false;
          
	    	isLrdLoaded=false;
      setFullScreen(false);
      isShowMenu=false;
      isReadWave=true;
      
      
      try{
         lesson_returnID=returnid;
	    	 curFuntion=0;

					mLocalPath=inpath;
					File sdfile = new File(Environment.getExternalStorageDirectory(),mLocalPath);
	    			if(!sdfile.exists()){
						sdfile = new File(mLocalPath);
						
		    		}
					
					mLocalPath = sdfile.getCanonicalPath();
					 
			    			if(!sdfile.exists()){
			    				ShowDlg1("没有发现要播放的媒体文件");
			    				return;
			    			}
						 
			    			mWebFileName="";
	    		
	    		setContentView(R.layout.weblesson_readwave);

	    		 
	    		RelativeLayout leRela = (RelativeLayout)findViewById(R.id.bkbox);
			leRela.setBackgroundResource(R.color.bkblue3);
			
			addTopBtn_readwave();
			addMainBtns_readwave();
			
			
			if(mPretextBox!=null)mPretextBox=null;
			mPretextBox=(LinearLayout)findViewById(R.id.pretextbox);
			
			
			RemoveTimer();
			
			addReadWaveToPreText01();
			
			mScrollView=(myScrollView)findViewById(R.id.scrollx);
			
			int btnHei=50;
			mScrollView.setChiCun(screenWidth,btnHei);
			
			mScrollView.setVisible(false);
			mScrollView.setCurX(0);
			tempWebPath="";
            isMp=true;
			{
				playSDFile(mLocalPath);
				
				
				MpLength=getDuration_All();
    	    	
				  delCurLrc();
				  mIsHandloop=false;
				  
				  mLrc0=new Lrc();
				  if(MpLength>0){
					  
				mLrc0.init(MpLength,this,mLocalPath);
				
				mpLengthStr=timeToLrcTag(MpLength);
				
						 if(mLrc0.readTimeFile(getLrcTextName(""))){
						//分析成功
							 isHaveTimeFile=true;
							 
						}else  isHaveTimeFile=false;
			     }
			
			if(tableLayout3!=null){
				tableLayout3.removeAllViews();
				tableLayout3 = null;
				}
			tableLayout3 = (TableLayout)findViewById(R.id.fudutable);
			tableLayout3.setStretchAllColumns(true);
			
			
			 isHaveLrc=false;
			 isHaveLrd=false;
		     isHaveSrt=false;
			showFuduViews_readwave(inpath);
			
			boolean isNeedBegin=true;
			 // isWavingComplete stays true only if every segment is locked. The first unlocked
			 // segment seeks there and clears it, so wave recording resumes at the earliest
			 // unfinished segment.
			 isWavingComplete=true;//为显示"试试..."做准备
				// The bound is inclusive, so segments run 0..MpLength/segleng. With MpLength 95000
				// and segleng 30000 that is indexes 0..3. mFuduView_readwave must therefore hold
				// at least MpLength/segleng+1 entries, and segleng must be nonzero.
				for(int ii=0;ii<=MpLength/segleng;ii++){
					mFuduView_readwave[ii].setReadingWave(true);
					if(!mFuduView_readwave[ii].getIsLocked()){
						
						if(isNeedBegin){
							
						// The seek target uses a fixed 30000 ms per segment, not segleng, so it
						// only lands on segment ii while segleng is 30000.
						seekAll(ii*30000);
							isNeedBegin=false;
							isWavingComplete=false;//为显示"试试..."做准备
						}
					}
				}
			
			
			if(mLrc0!=null)for(int i01=0;i01<=MpLength/segleng;i01++){
				
				int p010= i01;
				
				lrcResignPoint(p010);
				
			}
			
			// When all segments are already captured, this goes straight to the full lesson
			// instead of starting a new recording.
			if(isWavingComplete)readWave_fullWebLesson();
			else {
				BeginWaveRecord();
				}
			
			addTimer();
			
			}
			
			
             
             
             
        }   catch (Throwable e) { }
         
     }
     
     
     public void readWave_returnMain() {

      if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  	
	    	isLrdLoaded=false;
      setFullScreen(false);
      isShowMenu=false;
      isReadWave=true;
      
      
      
      changeToNoLoop();

	  
      try{

          curFuntion=0;

	    		
	    		setContentView(R.layout.weblesson_readwave);

	    		 
	    		RelativeLayout leRela = (RelativeLayout)findViewById(R.id.bkbox);
			leRela.setBackgroundResource(R.color.bkblue3);
			
	        	removeAllPad();
			addTopBtn_readwave();
			addMainBtns_readwave();
			
			if(mPretextBox!=null)mPretextBox=null;
			mPretextBox=(LinearLayout)findViewById(R.id.pretextbox);
			
			
			RemoveTimer();
			
			addReadWaveToPreText01();
			
			mScrollView=(myScrollView)findViewById(R.id.scrollx);
			
			int btnHei=50;
			mScrollView.setChiCun(screenWidth,btnHei);
			
			mScrollView.setVisible(false);
			mScrollView.setCurX(0);
			tempWebPath="";

				  mIsHandloop=false;
			
			if(tableLayout3!=null){
				tableLayout3.removeAllViews();
				tableLayout3 = null;
				}
			tableLayout3 = (TableLayout)findViewById(R.id.fudutable);
			tableLayout3.setStretchAllColumns(true);
			
			
			 isHaveLrc=false;
			 isHaveLrd=false;
		     isHaveSrt=false;
			showFuduViews_readwave(mLocalPath);
			
			boolean isNeedBegin=true;
			 isWavingComplete=true;//为显示"试试..."做准备
				for(int ii=0;ii<=MpLength/segleng;ii++){
					mFuduView_readwave[ii].setReadingWave(true);
					if(!mFuduView_readwave[ii].getIsLocked()){
						
						if(isNeedBegin){
							
						seekAll(ii*30000);
							isNeedBegin=false;
							isWavingComplete=false;//为显示"试试..."做准备
						}
					}
				}
			
			if(!isWavingComplete){
				BeginWaveRecord();
				}
			else {
				ShowDlg("音波采集已结束，无需再次采集!");
				}
			
			addTimer();
			
			
             
             
             
        }   catch (Throwable e) { }
         
     }
     
     
 	public void saveFilelistToSql(){
 		if(mFilelistSql == null)
 			mFilelistSql = new filenameSql(this,"filenames.db",null,1);
 		// mFileTitle takes priority; mTitle is used only when mFileTitle is empty. Both must be
 		// non-null or this throws.
 		if(!mFileTitle.equals("")){
 		if(mFilelistSql != null){
 			mFilelistSql.addFile(mFileTitle,mLocalPath);
 		}  
 		}
 		else if(!mTitle.equals("")){
 		if(mFilelistSql != null){
 			mFilelistSql.addFile(mTitle,mLocalPath);
 		}  
 		}
 	}
 	
 	public void saveFilelistToSql_main(){
 		if(mFilelistSql == null)
 			mFilelistSql = new filenameSql(this,"filenames.db",null,1);
 		if(!temp_title.equals(""))
 		if(mFilelistSql != null){
 			mFilelistSql.addFile(temp_title,temp_localFile);
 		}  
 	}
    public void	addScrollOnTouch(){
    	ScrollView mScroll = (ScrollView)findViewById(R.id.Scroll0);
    	mScroll.setOnTouchListener(new View.OnTouchListener(){
    	private   int lastY = 0;  //最后触点的y坐标
    	private   int touchEventId = -9983761;
    	
    	Handler handler = new Handler() {
    	@Override
    	    public void handleMessage(Message msg) {
    	      super.handleMessage(msg);
    	      View scroller = (View) msg.obj;
    	      if (msg.what == touchEventId) {
    	        // The scroll counts as stopped once two checks 5 ms apart see the same scrollY.
    	        // Otherwise the message is re-posted and lastY is updated.
    	        if (lastY == scroller.getScrollY()) {
    	          // 当滚动位置和手指离开屏幕时的位置相同，则说明滚动已停止。
    	        handleStop(scroller);
    	        } else {
    	          // 如果滚动位置不同，则再发一条相同消息
    	          handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 5);
    	          int scrollY = scroller.getScrollY();
    	          lastY = scrollY;
    	        }
    	       }
    	     }
    	    };

    	    public boolean onTouch(View v, MotionEvent event) {    
    		if (event.getAction() == MotionEvent.ACTION_UP) {
    	        handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
    		}
    		// Returning false leaves the touch to the ScrollView, so normal scrolling still
    		// happens.
    		return false;
    		} 
    		private void handleStop(Object obj){
    		 
    		}
    		});
    		    		
    		}

	
    
	public void gotoWebLessonBody_shuban(String inpath){
		
			try{
				
				
				
				isHaveTimeFile=false;
				
				LinearLayout benView = (LinearLayout)findViewById(R.id.benview0);
			    benView.removeAllViews();
			
			    // 等待取得媒体时长，最多约9秒，超时按50秒处理
			    int ii01=0;
				MpLength=-1;
				// Polls the duration every 100 ms. After 90 polls, about 9 seconds, MpLength is
				// forced to 50000 so the loop always ends. A media player that never reports a
				// length gets a fixed 50-second lesson.
				while(MpLength<=0){
				MpLength=getDuration_All();
				try{Thread.sleep(100);}catch(Exception e){}
				ii01++;
				if(ii01>=90)MpLength=50000;
				}
				
				 delCurLrc();
				  mIsHandloop=false;
				  mLrc0=new Lrc();
				  if(MpLength>0){
					  
				mLrc0.init(MpLength,this,mLocalPath);
				
				mpLengthStr=timeToLrcTag(MpLength);
				
				
			     }
				
				
		        
			    isHaveLrc=false;
			    
				File lrdFile=new File(mLocalPath+".lrd");
				File lrcFile=new File(mLocalPath+".lrc");
				// This drops the last four characters to swap the extension, e.g. "a/b.mp3" gives
				// "a/b.lrc". It assumes a three-letter extension and throws on paths shorter than
				// four characters; the outer catch then shows the error dialog.
				String lrcname=mLocalPath.substring(0,mLocalPath.length()-4)+".lrc";
				File lrcFile2=new File(lrcname);
				
				

				
				File srtFile=new File(mLocalPath+".srt");
				
				
				String srtname=mLocalPath.substring(0,mLocalPath.length()-4)+".srt";
				File srtFile2=new File(srtname);
				
				
				// Timing sources are tried in order: .lrd, then name.ext.lrc, then name.lrc, then
				// name.ext.srt, then name.srt. The first match wins and exactly one isHave flag is
				// set; with none found, all stay false.
				if(lrdFile.exists()){

		        	
				 isHaveLrd=true;
				 isHaveSrt=false;
				 isHaveLrc=false;
				 showFuduViews(inpath);
				ParseLrd_readWave(mLocalPath+".lrd");
				}
				else {
		        	
				 
				 if(lrcFile.exists()){
					 isHaveLrc=true;
					 isHaveLrd=false;
					 isHaveSrt=false;
					 showFuduViews(inpath);}
			        else {
					lrcFile=lrcFile2;
					if(lrcFile.exists()){
						isHaveLrc=true;
						 isHaveLrd=false;
						 isHaveSrt=false;
						 showFuduViews(inpath);
						}
					else {
						if(srtFile.exists()){
							isHaveLrc=false;
							 isHaveLrd=false;
							 isHaveSrt=true;
							 showFuduViews(inpath);
							}
						else{

							if(srtFile2.exists()){
								isHaveLrc=false;
								 isHaveLrd=false;
								 isHaveSrt=true;
								 showFuduViews(inpath);
								}
							else{
				 isHaveLrc=false;
				 isHaveLrd=false;
				 isHaveSrt=false;
				 
				 showFuduViews(inpath);
				 
				}}}
				
			}
						
				}
		
				if(isHaveLrd){
					LinearLayout topBox = (LinearLayout)findViewById(R.id.topsbox);
					
					topBox.removeAllViews();
					
					ViewGroup.LayoutParams soft3 = topBox.getLayoutParams();
					// Setting the height on the existing LayoutParams object collapses the top bar
					// without calling setLayoutParams. It relies on the next layout pass picking
					// the change up.
					soft3.height=0;
				}
				
				
				
				if(mLrc0!=null)for(int i01=0;i01<=MpLength/segleng;i01++){
					
					int p010= i01;
					
					lrcResignPoint(p010);
					
				}
				
				

				if(!isHaveLrd){
					// mCurID indexes mFuduView here, so it must already be a valid segment index
					// after showFuduViews.
					if(!mFuduView[mCurID].getIsLocked())
					ShowDlg1("音波采集中，请完成后再开始学习!");
				}
				
				if(isHaveLrc)ParseLrcAll();
				else if(isHaveSrt){
					if(mLrc0!=null){
						if(srtFile.exists()){
							mLrc0.LoadSrt(srtFile);
							}
						else if(srtFile2.exists()){
							mLrc0.LoadSrt(srtFile2);
							}
					}
				}
		        
				
				if(mLrc0!=null){mLrc0.signSegId();}
				
				// With no timing file at all, segments come from wave recording instead of text,
				// so recording and the timer start here.
				if(!isHaveLrd&&!isHaveLrc&&!isHaveSrt){
					
					BeginWaveRecord();
					addTimer();
					
					}
				else {
					if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        	

				setFullScreen(false);
				
				full_ShowAudioScreen();
						}
				
				long new_t =  new Date().getTime();				
				int s=8;
				if(mUseTimes>150)s=3;
				// The ad shows when the current millisecond count is divisible by s. That is
				// roughly 1 in 8 openings, or 1 in 3 once mUseTimes exceeds 150.
				if(new_t%s==0)showAd_360_into();
					
				
				}catch (Throwable e) { 	
					
					dialog_onErrorInPlaying("打开文件错误，是不是网络不给力呦。请重试打开!");
					  
					
				}
	    	
	    }

    
    public void onClickLoopBtn_pad1(int seg){
    	int segl=seg;
    	// When segment-to-segment looping is active, it is switched off and hand looping is reset
    	// before the single-segment loop is set up.
    	if(isSeg2Loop){
    		setSeg2Loop(false,0,0);
			changeToLoop();
    		full_HandLoop(true);
    		}
	    	changeToLoop_seg(segl);
	    	Loop3Times();
	    	full_HandLoop(false);
    }
    
    
}
