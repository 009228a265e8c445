package com.telmerix.itingbbc;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.example.nativeaudio.NativeAudio;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;

/**
 * Main activity; it also receives Weibo share responses. mFileName and mDirName are static, so the
 * recent-file and recent-folder lists are shared by every instance of this activity.
 */
public class bobo16Activity extends Activity implements  SurfaceHolder.Callback, IWeiboHandler.Response{
	 /**
	  * Runs on its own thread and only samples the volume. It never writes the audio anywhere. It
	  * stops once isRecord becomes false.
	  */
	 class AudioRecordThread implements Runnable {  
         public void run() {  
             byte[] audiodata = new byte[bufferSizeInBytes ];  
             int readsize = 0;  
             while(isRecord == true) { 
            	 // The read blocks until data arrives. A zero or negative result, or a read of
            	 // only 2 bytes or fewer, leaves waveheight unchanged.
            	 readsize = audioRecord.read(audiodata, 0, bufferSizeInBytes);  
            	 if(readsize > 2){ 
                	 // the last 16-bit sample of the buffer is taken as the current volume
                	 short waveheight1 = (short)(audiodata[readsize-2] & 0xff);  
                	 short waveheight2 = (short)(audiodata[readsize-1] & 0xff);  
                	 // The samples are little-endian 16-bit PCM, so the second byte is the high
                	 // half. For example, bytes 0x34 and 0x12 give 0x1234.
                	 waveheight2 = (short)(waveheight2 <<8);
                     waveheight=(short)(waveheight1|waveheight2);
                     // Math.abs on -32768 returns -32768, and the short cast keeps that value. So
                     // waveheight can still be negative at full scale.
                     waveheight = (short)Math.abs(waveheight);
            	 }
             } 
         }  
     };  
	
	/**
	 * The recorder is static, so only one of these exists for the whole process. BeginWaveRecord
	 * replaces it and overwrites the static buffer size at the same time.
	 */
	private static AudioRecord audioRecord=null;  
	private static int bufferSizeInBytes = 0;           //用于计算录音缓存区的大小  
	public boolean isRecord=false;              //记录是否录音状态 
    
	/**
	 * There are exactly 60 slots, and index 0 is the most recent entry. An empty string marks an
	 * unused slot. The loops below hard-code 60, so they must change together with this array.
	 */
	private static String[] mFileName = { //用于保存最近打开的文件路径
            "", "", "", "", "",             //1-5  
            "", "", "", "", "",             //6-10  
            "", "", "", "", "",             //11-15
            "", "", "", "", "",             //16-20
            "", "", "", "", "",             //21-25  
            "", "", "", "", "",             //26-30
            "", "", "", "", "",             //31-35  
            "", "", "", "", "",             //36-40  
            "", "", "", "", "",             //41-45  
            "", "", "", "", "",             //46-50  
            "", "", "", "", "",             //51-55 
            "", "", "", "", ""              //56-60  
    };  
    
    /**
     * There are exactly 15 slots, and the loops below hard-code 15.
     */
    private static String[] mDirName = { //用于保存最近打开的文件夹路径  
            "", "", "",                     //1-3  
            "", "", "",                     //4-6
            "", "", "",                     //7-9  
            "", "", "",                     //10-12
            "", "", ""                      //13-15  
    };  
	/**
	 * 99999 and 0 are sentinel values. They select the navigation labels and the portal URL logic
	 * below.
	 */
	public int mBookID = 99999;  // 书架推送过来的书籍
	public String mSelectTitle ="BBC2015";
	
	
	public int mainLays = 4;

	private myWordBen mWordBen2 = null;

    NativeAudio mAuido  = null;
    
    /**
     * Copies an asset into the file at bookfile and returns true only when every step succeeded.
     * If anything throws, including a missing asset, the method returns false and the streams may
     * be left open. A partial file may remain on disk.
     */
    public boolean menu_outputAssetFile(String asFile, String bookfile){
    	boolean ret = false;
    	try {
			OutputStream myOutput = new FileOutputStream(bookfile);
			InputStream myInput  = this.getResources().getAssets().open(asFile);  
			byte[] buffer = new byte[1024];  
			// A read result of 0 or -1 ends the copy.
			int length = myInput.read(buffer);  
			while(length > 0)  
			{  
			    myOutput.write(buffer, 0, length);  
			    length = myInput.read(buffer);  
			}  
			myOutput.flush();  
			myInput.close();  
			myOutput.close(); 
			ret = true;
		} catch (Throwable e) {
		} 
    	return ret;
    	
    }

    
    /**
     * Stops the timer and the player before dropping the reference, so nothing keeps firing after
     * the pad is closed. Calling it again does nothing.
     */
    public void me_closeWordBenPad(){
    	if(mWordBen2 != null){
    		mWordBen2.RemoveTimer();
    		mWordBen2.removeWordMp();
    		mWordBen2 = null;
    	}
    }
    
    /**
     * Hides every lowercase letter that follows another lowercase letter. Only the first letter of
     * each lowercase run stays visible, so "hello World" becomes "h**** W****". A null input
     * throws. An input shorter than 2 characters returns "" rather than the input itself.
     */
    public String getHideText(String instr){
    	String retstr = "";
    	if(instr.length() < 2)
    		return retstr;
    	int i=0;
    	boolean isPre=false; 
    	boolean isCur=false;
    	char[] pv = instr.toCharArray();
    	i = instr.length()-1;
    	// Scanning backwards compares against the original neighbour, which has not been replaced
    	// by '*' yet.
    	while(i >=1){
    		isPre = false;
    		isCur = false;
    		if((pv[i-1] >= 'a') && (pv[i-1] <= 'z'))
    			isPre = true;
    		if((pv[i] >= 'a') && (pv[i] <= 'z'))
    			isCur = true;
    		if(isPre && isCur){
    			pv[i] = '*';
    		}
    		i--;
    	}
    	retstr = new String(pv);
    	return retstr;
    } 
  

    /**
     * Shows the listening score. Nothing is shown until both mRecord and mText exist.
     */
    public void refreshFen(){
    	if(mRecord == null)
    		return;
    	if(mText == null){
    	   //do nothing
    	}else{
    		mText.setText(mRecord.getTingFen() + "分");
    	}
    }
    
    /**
     * Shows the speaking score in the same shared TextView as refreshFen, so whichever runs last
     * wins.
     */
    public void refreshShuoFen(){
    	if(mRecord == null)
    		return;
    	if(mText == null){
    	}else{
    		mText.setText(mRecord.getShuoFen() + "分");
    	}
    }
    
    /**
     * This is static, so it outlives the activity instance that set it.
     */
    private static TextView mText = null;
    public int recordVoice;
    void getRecordVoice(){
        SharedPreferences user = getSharedPreferences("user1_info", 0);
        // 3000 is the default when nothing has been saved yet.
        this.recordVoice = user.getInt("recordVoice", 3000);  
    }

    void saveRecordVoice(){
        SharedPreferences user = getSharedPreferences("user1_info", 0);
    	SharedPreferences.Editor editor = user.edit();
    	editor.putInt("recordVoice", this.recordVoice);
    	editor.commit();
    }
    
    /**
     * Loads all 60 file slots and all 15 folder slots. Missing keys come back as "".
     */
    public void ReadFileFromReg(){
        SharedPreferences user = getSharedPreferences("filename_info", 0);  
        for(int i=0; i<60; i++){
        	mFileName[i] = user.getString("mFileName"+String.valueOf(i), "");	
        }

        for(int i=0; i<15; i++){
        	mDirName[i] = user.getString("mDirName"+String.valueOf(i), "");	
        }
    }
    

    /**
     * Reloads the file slots as a side effect and counts the non-empty ones. Changes made in
     * memory but not yet written are lost.
     */
    public int getFilesNumFromReg(){
        int ret = 0;
        SharedPreferences user = getSharedPreferences("filename_info", 0);  
        for(int i=0; i<60; i++){
        	mFileName[i] = user.getString("mFileName"+String.valueOf(i), "");
        	if(mFileName[i].equals("") == false)
        		ret++;
        }
        return ret;
    }

    private int curTvChannel;                                   //记录当前访问的频道在第几行
    /**
     * The default is row 0.
     */
    void ReadChannelFromReg(){
        SharedPreferences user = getSharedPreferences("channel_info", 0);  
        curTvChannel = user.getInt("curTvChannel", 0);
    }
    
    public void WriteChannelToReg(){
        SharedPreferences user = getSharedPreferences("channel_info", 0);  
    	SharedPreferences.Editor editor = user.edit();
    	editor.putInt("curTvChannel", curTvChannel);
    	editor.commit();        
    }

    /**
     * Commits after every put, so a single write costs 75 synchronous disk commits. A single
     * commit after both loops would store the same data.
     */
    void WriteFileToReg(){
        SharedPreferences user = getSharedPreferences("filename_info", 0);  
    	SharedPreferences.Editor editor = user.edit();
        
        for(int i=0; i<60; i++){
    		editor.putString("mFileName" + String.valueOf(i), mFileName[i]);
    		editor.commit();
        }

        for(int i=0; i<15; i++){
    		editor.putString("mDirName" + String.valueOf(i), mDirName[i]);
    		editor.commit();
        }
    }

    /**
     * Pushes a folder onto the front of the list only when it is new. A folder already listed
     * keeps its position. Adding a 16th folder drops the oldest one at index 14. This changes only
     * memory; WriteFileToReg persists it.
     */
    void SaveCurDirToReg(String inDir){
        int i=0;
        for(i=0; i<15; i++){
        	if(mDirName[i].equals(inDir)){
        		return;
        	}
        }
        for(i=14; i>0; i--){
        	mDirName[i] = mDirName[i-1];
        }
        mDirName[0] = inDir;        
    }
    
    /**
     * Moves an existing entry to the front by shifting entries 0..i-1 down one place, so no
     * duplicate appears. A new file instead shifts everything and drops the entry at index 59.
     */
    void SaveCurFileToReg(String inFile){
        int i=0;
        for(i=0; i<60; i++){
        	if(mFileName[i].equals(inFile)){
                 for(int j=i; j>0; j--){
                 	mFileName[j] = mFileName[j-1];
                 }
                 mFileName[0] = inFile;
           		return;
        	}
        }

        for(i=59; i>0; i--){
        	mFileName[i] = mFileName[i-1];
        }
        mFileName[0] = inFile;        
    }

    /**
     * Removes every entry whose path contains "3ebobo/downweb/" and compacts the rest to the
     * front, padding the end with "". Order is preserved. For example, [a, web/x, b] becomes [a,
     * b, ""].
     */
    void local_delFilesFromReg(){
		String[] ss = new String[60];
		for(int i=0; i<60; i++){
			ss[i] = new String();
			ss[i] = "";
		}
		int count = 0;
    	for(int ii=0; ii<60; ii++){
    		if( mFileName[ii].indexOf("3ebobo/downweb/") == -1){
    			ss[count] = mFileName[ii];
    			count++;
    		}
    	}
    	for(int i=0; i<60; i++){
    		mFileName[i] = ss[i];
    	}
    }
    
    public MediaPlayer mp;


    public void mpPlay(){
    	startAll();
    }

    
    public int mSegBegin, mSegEnd;
    /**
     * Pausing before seeking means playback stays stopped at the new segment start until something
     * restarts it.
     */
    public void setSegBegin(int inBegin, int inEnd){
    	mSegBegin = inBegin;
    	mSegEnd = inEnd;
		
		pauseAll();
        seekAll(mSegBegin);
    }
    
    /**
     * Starts sampling the microphone at 11025 Hz mono 16-bit, but only when no lrd, lrc or srt
     * subtitle is loaded. Returns true only if recording actually started.
     */
    public boolean BeginWaveRecord(){
    	boolean iret = false;
    	// Any previous recorder is torn down first, so two sampling threads do not run on the
    	// static recorder.
    	removeWaveRecord();
        if(isHaveLrd || isHaveLrc || isHaveSrt){
        	return iret;
        }
        
          try {  
        	  // getMinBufferSize returns a negative error code on an unsupported configuration.
        	  // The constructor or startRecording then throws, and the method returns false.
        	  bufferSizeInBytes = AudioRecord.getMinBufferSize(11025,
        			   AudioFormat.CHANNEL_CONFIGURATION_MONO,
        			   AudioFormat.ENCODING_PCM_16BIT);  
        	  audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,11025,  
        			   AudioFormat.CHANNEL_CONFIGURATION_MONO,AudioFormat.ENCODING_PCM_16BIT, 
        			   bufferSizeInBytes);  
          	  audioRecord.startRecording();  
        	  // Must be true before the thread starts. Otherwise its loop exits immediately.
        	  isRecord = true;  
              new Thread(new AudioRecordThread()).start();  
              iret = true;
          } catch (Throwable t) { 
          }  
          return iret;  
    }  
    
    public StudyRecord mRecord;
    public boolean isHaveLrc = false;
    public boolean isHaveSrt = false;
    public boolean isHaveLrd = false;

    public void OnBeginGenDu(){
      pauseAll();
      removeWaveRecord();
	}

    public void mpPause(){
    	pauseAll();
    }

    public boolean isLoop = false;
    /**
     * Seeks and starts playback at segbegin. mSegEnd marks the end of the loop segment.
     */
    public void beginNewLoop(int segbegin, int segend){
    	try {
			pauseAll();

    	   isLoop = true;
    	   mSegEnd = segend;
    	   mSegBegin = segbegin;
    	   seekAll(segbegin);
           startAll();	    	  
		} catch (Throwable e) {
		} 
    }
    
    /**
     * Stops and releases the player and halts speech synthesis. The synthesizer itself is kept for
     * reuse.
     */
    public void removeMp(){
    	if( mp != null){
    		mp.stop();
    		mp.release();
    		mp = null;
    	}
        if( mTts != null){
        	mTts.stopSpeaking();
        }

    }


	SpeechSynthesizer mTts = null;
    public void removeAuido(){
    	if(mAuido != null)
    	{
    		NativeAudio.shutdown();
    		mAuido = null;
    	}
    }


    /**
     * Maps the current page to a return id. Page 2, any unknown page, and a pager that has not
     * been built yet all fall back to "local_mulu".
     */
    public String getAutoReturnID(){
    	String ret = "local_mulu";
    	int p;
    	if(mainPager == null){
    		ret = "local_mulu";
    	} else{
    		p = mainPager.getCurrentItem();
    		if(p == 0)
    			ret = "local_mulu";
    		else if(p == 1)
    			ret = "tv_today";
    		else if(p == 3)
    			ret = "tv_library";
    		else
    			ret = "local_mulu";
    	}
    	return ret;
    }
    
    /**
     * Callback from the file scan. When the "添加本地文件" subtitle is showing, the list is redrawn at
     * once.
     */
    public void local_completeSeekFiles(List<HashMap<String, Object>> inList1, List<HashMap<String, Object>> inList2){
    	this.myFilesList = inList1;
    	this.mediasFoldList = inList2;
    	this.isOpenSdList = false;

       if(this.mSubtitle != null){
    	  String title = this.mSubtitle.getTitle();
    	  if(title != null){
    		  if(title.equals("添加本地文件")){
    			  this.local_showAllfile();
    		  }
    	  }
       }
    }
    
    public void local_completeSeekDir(List<HashMap<String, Object>> inList2){
    	this.itingDirList = inList2;

    }
   
    private ViewPager     mainPager      = null;

	/**
	 * btn is 1-based, while pager pages are 0-based. The openfile and tvNews buttons must exist
	 * first, so call main_addDaoHangBtn before this.
	 */
	public void  main_setDaoHangBtn(int btn){

		  if(openfile == null)
			  return;
		  if(tvNews == null)
			  return;
		  openfile.setTextColor(Color.rgb(0,0,0));
		  tvNews.setTextColor(Color.rgb(0,0,0));
		  if(webNews != null)
		      webNews.setTextColor(Color.rgb(0,0,0));
 
  	      // The pager is built lazily on the first navigation, opening at the requested page.
  	      if(mainPager != null){
  	    	  mainPager.setCurrentItem(btn-1);
  	      } else {
  		      main_initViewPager(btn-1);
  	      }
		  int colortext = Color.rgb(255,0,0);
		  
		  if(btn == 1){
		      openfile.setTextColor(colortext);
		  } else if(btn == 2){
			  tvNews.setTextColor(colortext);
		      curWebUrl = "http://portal-a.example/";
		      // With the download book, a portal URL embedded in the title selects that portal,
		      // and the URL is removed from the title.
		      if(mBookID == 99999 ){
		          if(mSelectTitle.indexOf("portal-a.") !=-1){
		        	  curWebUrl = "http://portal-a.example/";
		        	  mSelectTitle = mSelectTitle.replace("http://portal-a.example/", "");
		          } else if(mSelectTitle.indexOf("portal-b.") != -1){
		        	  curWebUrl = "http://portal-b.example/";
		        	  mSelectTitle = mSelectTitle.replace("http://portal-b.example/", "");
		          }
		      }
		  } else if(btn == 3){
			  if(webNews != null){
			      webNews.setTextColor(colortext);
			      curWebUrl = "http://portal-b.example/";
			      if(isNetTip)
			     	 ShowDlg1("提示:网络未联接!");
			  }
		  }
	}

	private String curWebUrl;

	  
	private int bw;


  	/**
  	 * Rebuilds the navigation row from scratch. The labels depend on mBookID, and a fourth button
  	 * appears only when mainLays is at least 4. The bar height is one bw.
  	 */
  	public void main_addDaoHangBtn(){
  		 int bw2 = bw  * 1;
		 TableLayout tableLayout1= (TableLayout)findViewById(R.id.daohangbar);
		 tableLayout1.removeAllViews();
		 ViewGroup.LayoutParams lp = tableLayout1.getLayoutParams();
		 lp.height = bw2;
		 
         tableLayout1.setStretchAllColumns(true); 
	     TableRow tableRow1 = new TableRow(this);
	     
		  openfile = new TextView(this);
		  if(mBookID == 0)
		      openfile.setText("本地");
		  else if(mBookID == 99999)
			  openfile.setText("下载");
		  else
			  openfile.setText("导言");
		  openfile.setTextSize(18);
		  openfile.setPadding(5, 5, 5, 5);
		  openfile.setGravity(Gravity.CENTER);
		  openfile.setTextColor(Color.rgb(0,0,0));
		  openfile.setClickable(true);	
	      // Switching happens on finger-down. Returning true consumes every event, so no click
	      // listener would fire.
	      openfile.setOnTouchListener(new TextView.OnTouchListener() {
	            @Override  
	            public boolean onTouch(View v, MotionEvent event) {
	                switch (event.getAction()) {  
	                case MotionEvent.ACTION_DOWN: {  
	                	main_setDaoHangBtn(1);
	        		  	break;
	                }
	                default:  
	 	                break;	                	
	                }  
	                return true;
	            }  
	        });
		  tableRow1.addView(openfile);

		  tvNews = new TextView(this);

		  if(mBookID == 0)
		      tvNews.setText("今天");
		  else if(mBookID == 99999)
			  tvNews.setText("主页");
		  else
			  tvNews.setText("目录");
		  tvNews.setTextSize(18);
		  tvNews.setTextColor(Color.rgb(0,0,0));
		  tvNews.setGravity(Gravity.CENTER);
		  tvNews.setClickable(true);	

	      tvNews.setOnTouchListener(new TextView.OnTouchListener() {
	            @Override  
	            public boolean onTouch(View v, MotionEvent event) {
	                switch (event.getAction()) {  
	                case MotionEvent.ACTION_DOWN: {  
	                	main_setDaoHangBtn(2);
	        		  	break;
	                }
	                default:  
	 	                break;	                	
	                }  
	                return true;
	            }  
	        });
		  tableRow1.addView(tvNews);	  
		  
		  webNews = new TextView(this);
		  webNews.setText("书橱");
		  webNews.setTextSize(18);
		  webNews.setTextColor(Color.rgb(0,0,0));
		  webNews.setGravity(Gravity.CENTER);
		  webNews.setClickable(true);	

	      webNews.setOnTouchListener(new TextView.OnTouchListener() {
	            @Override  
	            public boolean onTouch(View v, MotionEvent event) {
	                switch (event.getAction()) {  
	                case MotionEvent.ACTION_DOWN: {  
	                	main_setDaoHangBtn(3);
	        		  	break;
	                }
	                default:  
	 	                break;	                	
	                }  
	                return true;
	            }  
	        });
		  tableRow1.addView(webNews);

	      if(mainLays >= 4){
	      itingweb = new TextView(this);
	      itingweb.setText("交流");
	      itingweb.setTextSize(18);
	      itingweb.setTextColor(Color.rgb(0,0,0));
	      itingweb.setGravity(Gravity.CENTER);
	      itingweb.setClickable(true);	
	      itingweb.setOnTouchListener(new TextView.OnTouchListener() {
	            @Override  
	            public boolean onTouch(View v, MotionEvent event) {
	                switch (event.getAction()) {  
	                case MotionEvent.ACTION_DOWN: {  
	                	main_setDaoHangBtn(4);
	        		  	break;
	                }
	                default:  
	 	                break;	                	
	                }  
	                return true;
	            }  
	        });
		  tableRow1.addView(itingweb);	      
	    }
		 
	      
        tableLayout1.addView(tableRow1, new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		 
 		
 		LinearLayout ll = (LinearLayout) findViewById(R.id.dhSeekBar);

 		if(ll != null){
 	       ll.removeAllViews();
 	       daohangbar = null;
 	       // The seek bar shows one segment per navigation page.
 	       daohangbar = new daohangSeekBar(this);
 	       daohangbar.setNum(mainLays);
 	       daohangbar.setWidthAndHeight(minScreenWidth, px2dip(this, 4));
 		   ll.addView(daohangbar);
 		}
	}
  	
 	/**
 	 * Accepts either a folder or a path to its index.txt. Both are normalised to the same
 	 * .../index.txt path relative to external storage. Nothing happens when that file does not
 	 * exist, but curFuntion is set to -21 regardless.
 	 */
 	public void local_gotoEBook(String inFilePath){
  		curFuntion = -21;

  		String indexPath = inFilePath.replace("/index.txt", "");
  		indexPath = indexPath + "/index.txt";
  		
  		File file1 = new File(Environment.getExternalStorageDirectory(), indexPath);
 		if(file1.exists() == false)
	 		  return ;
 		curWebUrl = indexPath;
        WebSite_ParseBookText(curWebUrl,  "ebook");

 	}


	private boolean isNetTip = false;
	private TextView openfile;
	private TextView tvNews;
	private TextView itingweb;
	private TextView webNews;

/**
 * The extraction runs on an AsyncTask. A failure to resolve the path is swallowed silently after
 * the start message has already been shown.
 */
public void local_Extract3ebZip(File filePath){
	ShowDlg1("开始解压缩壁纸包!");
	try {
 	   myExtractPaperZip asyncTask = new myExtractPaperZip(this);

	   String [] xx = new String[1];
	   xx[0] =filePath.getCanonicalPath();
	   asyncTask.execute(xx);
	} catch (Throwable t) {
	}
 }
 
	myTopTitle mTopTitle = null;
	
	/**
	 * The top bar and the sub bar share the title area, so both references are cleared before the
	 * new bar is built.
	 */
	public void main_addTopBar(){
    	LinearLayout titleBox = (LinearLayout) findViewById(R.id.mainTitleBox);
    
    	if(titleBox != null){
    		titleBox.removeAllViews();
    		mTopTitle = null;
    		mSubtitle = null;

    		mTopTitle = new myTopTitle(this);
    		mTopTitle.init(this);
    		mTopTitle.setBw(bw);
    		titleBox.addView(mTopTitle);
    	}   	
    }
	
	private mySubTitle mSubtitle = null;

	public int curFuntion;
	
	
	List<HashMap<String, Object>> recentFoldList = null;
	/**
	 * Returns the canonical external storage root, or "" when storage is not mounted or resolving
	 * it fails.
	 */
	public String getSDPath(){
		String sdDir = "";
		try {
			boolean sdCardExist = Environment.getExternalStorageState()
					.equals(android.os.Environment.MEDIA_MOUNTED);   //判断sd卡是否存在  
		    if   (sdCardExist)                               
		    {    
		       sdDir = Environment.getExternalStorageDirectory().getCanonicalPath().toString();   //获取根目录  
		    }     
		} catch (Throwable e) {
		}
	    return   sdDir;            
	}  

	boolean isOpenSdList = false;
	List<HashMap<String, Object>> myFilesList, mediasFoldList;
	List<HashMap<String, Object>> itingDirList;

    
    
    /**
     * Adds an entry to recentFoldList for each FAT or FUSE mount listed by the "mount" command.
     * Secure and asec mounts are skipped. The mount point is the second space-separated column. A
     * mount whose path contains the storage directory name is labelled internal storage, and the
     * others are numbered SD卡1, SD卡2 and so on. Nothing happens when the list is null.
     */
    public void getSDCardPathEx(){
        if(recentFoldList == null)
           return;
        
        File file=new File(Environment.getExternalStorageDirectory(), "");
        String sd = file.getName();
        String line = new String();
        try {
            Process proc1 = Runtime.getRuntime().exec("mount");
            InputStream is = proc1.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            int cur=0;
            
            while((line=br.readLine()) != null ){                           
                    if( (line.contains("secure")) || (line.contains("asec"))){
                           continue;
                    }
                    if(line.contains("fat")){
                           String columns[]=line.split(" ");
                           if(columns   !=null   &&   columns.length > 1){
                                  String mount = columns[1];
                                  HashMap<String, Object> map1 = new HashMap<String, Object>();  
                                  map1.put("imageTitle", R.drawable.local_fold02);  
                                  if(mount.indexOf(sd) != -1)
                                	    map1.put("itemTitle", "内部存储");
                                  else {
                                	  cur++;
                                	  map1.put("itemTitle", "SD卡"+String.valueOf(cur));
                                  }
        	                      map1.put("itemText", "system");
        	                      map1.put("path", mount);
        	                      
        	                      recentFoldList.add(map1);
                           }
                    } else if(line.contains("fuse")){
                    	
                    	        String columns[]=line.split(" ");
                                if(columns   !=null   &&   columns.length > 1){
                                       String mount = columns[1];
                                       HashMap<String, Object> map1 = new HashMap<String, Object>();  
                                       map1.put("imageTitle", R.drawable.local_fold02);  
                                       if(mount.indexOf(sd) != -1)
                                   	      map1.put("itemTitle", "内部存储");
                                       else {
                                    	  cur++;
                                     	  map1.put("itemTitle", "SD卡"+String.valueOf(cur));
                                       }
        	                           map1.put("itemText", "system");
        	                           map1.put("path", mount);
        	                           recentFoldList.add(map1);
                                }
                    	
                    }
            }       
        } catch (FileNotFoundException e)   {
        } catch (IOException e) {
        }  
    }

    public void main_addSubBar(String inText, String inReturnFold){
    	LinearLayout titleBox = (LinearLayout) findViewById(R.id.subTitleBox);
    	    
    	if(titleBox != null){
    		titleBox.removeAllViews();
    		mTopTitle = null;
    		mSubtitle = null;

    		mSubtitle = new mySubTitle(this);
    		mSubtitle.init(this);
    		mSubtitle.setBw(bw);
    		mSubtitle.setSubText(inText);
    		mSubtitle.setReturnFold(inReturnFold);
    		titleBox.addView(mSubtitle);
    	}    	   
    }

    public void main_addSubBar_menu(String inText, String inReturnFold, int picID, int menuID){
    	this.main_addSubBar(inText, inReturnFold);

    	if(mSubtitle != null){
    		mSubtitle.setRightImage(picID, menuID);
		}
    }
    
    /**
     * Looks up R.id.subtitleBox, which is a different id from the subTitleBox used by
     * main_addSubBar.
     */
    public void main_addSubBar_In(String inText, String inReturnFold){
    	LinearLayout titleBox = (LinearLayout) findViewById(R.id.subtitleBox);
    	    
    	if(titleBox != null){
    		titleBox.removeAllViews();
    		mTopTitle = null;
    		mSubtitle = null;

            mSubtitle = new mySubTitle(this);
            mSubtitle.init(this);
            mSubtitle.setBw(bw);
            mSubtitle.setSubText(inText);
            mSubtitle.setReturnFold(inReturnFold);
            titleBox.addView(mSubtitle);
    	}    	   
    }

    daohangSeekBar daohangbar = null;
    int minScreenWidth;
	
    /**
     * Setup order matters: the screen size is measured first, so bw and minScreenWidth are ready
     * before the button widths are set. Failures while loading settings are ignored, and the
     * defaults stay in place.
     */
    public void initMyCreate(){

    	getScreenChiCun();
 
		setTitle("三耳英语复读机-www.reader.example");
	  	   	    
		   this.setup_getVideoStyle();
		   this.setup_saveVideoStyle();
		   
		   try {
			   this.getFuduTimes();
			   this.getThinkTime();
			   this.getFoldStage();
			   this.saveFoldStage();
			   this.getDictID();
		   } catch (Throwable e) {
		   }

		   if(mBookID >= 0)
		      SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APPID");
           
		   tpm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		   phoneLister = new MyPhoneStateListener();
		   phoneLister.setBobo(this);
		   // Listens for call state changes, presumably so playback can react to phone calls.
		   tpm.listen(phoneLister,PhoneStateListener.LISTEN_CALL_STATE);
		   isShowMenu = false;
		   this.setDefaultBtnWidth();
    }
    
    private TelephonyManager tpm;
    MyPhoneStateListener phoneLister;
    
    private boolean isShowMenu ;
}
