package com.telmerix.itingbbc;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceHolder;

import com.example.nativeaudio.NativeAudio;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public class bobo16Activity extends Activity implements SurfaceHolder.Callback, IWeiboHandler.Response
{
	public boolean isMp = false;
	public String mLocalPath;	
	public int sysTitleHeight = 0;
	
	private String strRegCode;
	public MediaPlayer mp;        //MediaPlayer for mp3/m4a
    NativeAudio mAuido = null;   //native audio player
    public String badID = "111111";
    public int fileFormat = 0;
    
	PowerManager powerManager = null;     //WakeLock
    PowerManager.WakeLock wakeLock = null;  
    private boolean isDone_removeWebLessnPre = false;
    
	boolean isReadWave = false;
	public int mUseTimes;
	private int tips01ShowTimes;
	
	filetimeSql mFiletimeSql;
	private boolean isBufferring;
	int minScreenWidth;
	int maxScreenWidth;
	private int mSeg2Begin;
	String tempWebPath;
	mySeekBar mSeekBar;
	private fuduview[] mFuduView_readwave;
	private int mCurID;
	public int mSegBegin;
	public boolean isLoop;
	private int t;
	private Timer mTimer;
	private TimerTask mTimerTask;
	private int screenWidth;
	private int screenHeight;

	public int Answer1(char inchar) {
		int re = 11;
		switch (inchar) {
		case '0':
			re = 17;
			break;
		case '1':
			re = 19;
			break;
		case '2':
			re = 2;
			break;
		case '3':
			re = 1;
			break;
		case '4':
			re = 7;
			break;		
		case '5':
			re = 34;
			break;
		case '6':
			re = 5;
			break;
		case '7':
			re = 4;
			break;
		case '8':
			re = 16;
			break;
		case '9':
			re = 0;
			break;				
		case 'a':
			re = 28;
			break;
		case 'b':
			re = 12;
			break;
		case 'c':
			re = 20;
			break;
		case 'd':
			re = 14;
			break;			
		case 'e':
			re = 13;
			break;
		case 'f':
			re = 8;
			break;
		case 'g':
			re = 9;
			break;
		case 'h':
			re = 18;
			break;
		case 'i':
			re = 3;
			break;
		case 'j':
			re = 15;
			break;
		case 'k':
			re = 21;
			break;
		case 'l':
			re = 27;
			break;
		case 'm':
			re = 24;
			break;
		case 'n':
			re = 23;
			break;
		case 'o':
			re = 33;
			break;		
		case 'p':
			re = 26;
			break;
		case 'q':
			re = 11;
			break;
		case 'r':
			re = 22;
			break;
		case 's':
			re = 29;
			break;				
		case 't':
			re = 30;
			break;		
		case 'u':
			re = 35;
			break;
		case 'v':
			re = 32;
			break;
		case 'w':
			re = 25;
			break;
		case 'x':
			re = 6;
			break;
		case 'y':
			re = 31;
			break;
		case 'z':
			re = 10;
			break;
		}
		return re;
	}

	public int Answer2(char inchar) {
		int re = 27;
		switch (inchar) {
		case '0':
			re = 28;
			break;
		case '1':
			re = 5;
			break;
		case '2':
			re = 19;
			break;
		case '3':
			re = 1;
			break;
		case '4':
			re = 16;
			break;		
		case '5':
			re = 2;
			break;
		case '6':
			re = 34;
			break;
		case '7':
			re = 14;
			break;
		case '8':
			re = 7;
			break;
		case '9':
			re = 29;
			break;				
		case 'a':
			re = 12;
			break;
		case 'b':
			re = 0;
			break;
		case 'c':
			re = 20;
			break;
		case 'd':
			re = 4;
			break;			
		case 'e':
			re = 3;
			break;
		case 'f':
			re = 32;
			break;
		case 'g':
			re = 9;
			break;
		case 'h':
			re = 18;
			break;
		case 'i':
			re = 35;
			break;
		case 'j':
			re = 27;
			break;
		case 'k':
			re = 23;
			break;
		case 'l':
			re = 15;
			break;
		case 'm':
			re = 33;
			break;
		case 'n':
			re = 21;
			break;
		case 'o':
			re = 31;
			break;		
		case 'p':
			re = 11;
			break;
		case 'q':
			re = 26;
			break;
		case 'r':
			re = 22;
			break;
		case 's':
			re = 17;
			break;				
		case 't':
			re = 10;
			break;		
		case 'u':
			re = 13;
			break;
		case 'v':
			re = 8;
			break;
		case 'w':
			re = 25;
			break;
		case 'x':
			re = 6;
			break;
		case 'y':
			re = 24;
			break;
		case 'z':
			re = 30;
			break;
		}
		return re;
	}

	public int Answer3(char inchar) {
		int re = 11;
		switch (inchar) {
		case '0':
			re = 17;
			break;
		case '1':
			re = 5;
			break;
		case '2':
			re = 0;
			break;
		case '3':
			re = 7;
			break;
		case '4':
			re = 1;
			break;		
		case '5':
			re = 4;
			break;
		case '6':
			re = 2;
			break;
		case '7':
			re = 34;
			break;
		case '8':
			re = 28;
			break;
		case '9':
			re = 19;
			break;				
		case 'a':
			re = 16;
			break;
		case 'b':
			re = 13;
			break;
		case 'c':
			re = 14;
			break;
		case 'd':
			re = 20;
			break;			
		case 'e':
			re = 18;
			break;
		case 'f':
			re = 8;
			break;
		case 'g':
			re = 9;
			break;
		case 'h':
			re = 12;
			break;
		case 'i':
			re = 27;
			break;
		case 'j':
			re = 21;
			break;
		case 'k':
			re = 15;
			break;
		case 'l':
			re = 3;
			break;
		case 'm':
			re = 33;
			break;
		case 'n':
			re = 26;
			break;
		case 'o':
			re = 24;
			break;		
		case 'p':
			re = 23;
			break;
		case 'q':
			re = 22;
			break;
		case 'r':
			re = 11;
			break;
		case 's':
			re = 32;
			break;				
		case 't':
			re = 35;
			break;		
		case 'u':
			re = 30;
			break;
		case 'v':
			re = 31;
			break;
		case 'w':
			re = 6;
			break;
		case 'x':
			re = 25;
			break;
		case 'y':
			re = 29;
			break;
		case 'z':
			re = 10;
			break;
		}
		return re;
	}

	public int Answer4(char inchar) {
		int re = 11;
		switch (inchar) {
		case '0':
			re = 0;
			break;
		case '1':
			re = 2;
			break;
		case '2':
			re = 19;
			break;
		case '3':
			re = 7;
			break;
		case '4':
			re = 1;
			break;		
		case '5':
			re = 5;
			break;
		case '6':
			re = 34;
			break;
		case '7':
			re = 16;
			break;
		case '8':
			re = 4;
			break;
		case '9':
			re = 17;
			break;				
		case 'a':
			re = 12;
			break;
		case 'b':
			re = 28;
			break;
		case 'c':
			re = 14;
			break;
		case 'd':
			re = 20;
			break;			
		case 'e':
			re = 8;
			break;
		case 'f':
			re = 13;
			break;
		case 'g':
			re = 18;
			break;
		case 'h':
			re = 9;
			break;
		case 'i':
			re = 15;
			break;
		case 'j':
			re = 3;
			break;
		case 'k':
			re = 27;
			break;
		case 'l':
			re = 21;
			break;
		case 'm':
			re = 23;
			break;
		case 'n':
			re = 24;
			break;
		case 'o':
			re = 26;
			break;		
		case 'p':
			re = 33;
			break;
		case 'q':
			re = 22;
			break;
		case 'r':
			re = 11;
			break;
		case 's':
			re = 30;
			break;				
		case 't':
			re = 29;
			break;		
		case 'u':
			re = 32;
			break;
		case 'v':
			re = 35;
			break;
		case 'w':
			re = 6;
			break;
		case 'x':
			re = 25;
			break;
		case 'y':
			re = 10;
			break;
		case 'z':
			re = 31;
			break;
		}
		return re;
	}

	// Returns the registration level taken from the first character, 0 if the code is invalid
	public int checkSN() {
		int i = 0;

		if (strRegCode.length() >= 14) {
			strRegCode = strRegCode.toLowerCase();
 				if (badID.indexOf(strRegCode) == -1) {
				char[] charRegCode = strRegCode.toCharArray();
 				if (Fun1(charRegCode[0], charRegCode[5]) == Answer1(charRegCode[10])) {

		if (Fun2(charRegCode[1], charRegCode[6]) == Answer2(charRegCode[11])) {
		if (Fun3(charRegCode[2], charRegCode[7]) == Answer3(charRegCode[12])) {
		if (Fun4(charRegCode[3], charRegCode[8]) == Answer4(charRegCode[13])) {
		if (Answer2(charRegCode[2]) == Answer4(charRegCode[7])) {
		if (charRegCode[0] != '0' && charRegCode[0] != '1'&& charRegCode[0] != '2') {
			if (charRegCode[0] == '3')
				i = 2;
			else if (charRegCode[0] == '4')
				i = 3;
			else
				i = 4;
		      }
		else
			i = 1;
		}
       }}	
                     }}
	}
	}
		return i;
	}

	public void getRegCode() {
		SharedPreferences user0 = this.getSharedPreferences("user0_info", 0);
		strRegCode = user0.getString("regcode0", "");		
	}

	public String getRegCode1() {
		return strRegCode;
	}

	public void saveRegCode(String instr) {
		SharedPreferences user = this.getSharedPreferences("user0_info", 0);
		SharedPreferences.Editor editor = user.edit();
		editor.putString("regcode0", instr);
		editor.commit();
		}

	public Bitmap getImageFromAssetsFile(String fileName) {
		Bitmap image = null;
		AssetManager am = getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;

	}

	public int full_getShowTip01() {
		return tips01ShowTimes;
	}

	public void full_addShowTip01() {
		tips01ShowTimes++;
	}
	
	public void playWebFile(String infile) throws IOException {
		if(!isMp)
		{
		 
			try
			{
				isDone_removeWebLessnPre = false;
				mAuido = null;	
		    	mAuido = new NativeAudio();               	    	                  
		    	if(mAuido.OpenAudioFile(infile) == false)
		    	    {
		    		isMp = true;
		    		playWebFile(infile);
		    		}
					isBufferring = false;
					gotoWebLessonBody_shuban(tempWebPath);
			}catch(Throwable e )
			{
				isMp = true;
				playWebFile(infile);
			}
		}
		else
		{
			if(mp != null)
			{
	    		removeMp();						
			}
		    
				isDone_removeWebLessnPre = false;
		    	mp  = new MediaPlayer();
		    	mp.setLooping(false);		    	
					try {
						mp.setDataSource(infile);
					} catch (IOException e) {
						e.printStackTrace();
					}
				isBufferring = true;
                
				mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
					public void onPrepared(MediaPlayer mp) {
						try{
                		isBufferring = false;
                		mp.start();
                		gotoWebLessonBody_shuban(tempWebPath);
                	    SharedPreferences userl = getSharedPreferences("user0_info", 0);
                	    boolean isShowTips = userl.getBoolean("isShowAgain", true);
                	    if (!isShowTips || mUseTimes > 10)
                	      {
                	     ShowDlg("建议下载后使用，可离线学习，操作更流畅!");
						}
						}catch(Throwable e){}
                	}
                });			
				mp.setOnErrorListener(new MediaPlayer.OnErrorListener()
				{
				public boolean onError(MediaPlayer mp,int what,int extra)
				{
					ShowDlg1("读取网络文件发生错误!");
					return true;
				}      		                   
				});				
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
                    public void onCompletion(MediaPlayer mp)
                    {                                                                                       	                    	
    					if(IsSeg2Loop())
    					  {
    			    		seekAll(mSeg2Begin);
    			    		t = mSeg2Begin;
    					  }
    					  else if(isLoop)
                           {                          
                    		mp.seekTo(mSegBegin);                    		
                            mp.start();
                           }
                           else
                           {
                        	mp.seekTo(0);  
                            mp.start();
                           }
                    }
                });	
				mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener(){
					  
					@Override
					public void onBufferingUpdate(MediaPlayer mp, int percent) {
						if(mSeekBar != null && isBufferring == true)
						{
							float fPos = (float)(percent) / 100.0f;
							mSeekBar.setCurX(fPos);
						}
					}
				});		
				try {
					mp.prepareAsync();
				} catch (Exception e) {
					e.printStackTrace();
				}						
         	}
    }	
	
	public void playSDFile(String infile) throws IOException {

		if(!isMp)
		{
			try
			{   
				removeAuido();				
				isDone_removeWebLessnPre = false;
		    	mAuido = new NativeAudio();                	    	                  
		    	if(mAuido.OpenAudioFile(infile) == false)
		    	    {
		    		isMp = true;
		    		playWebFile(infile);
		    		}					
				 	if(mFiletimeSql == null)
				    mFiletimeSql = new filetimeSql(this, "filetime.db", null, 1);
				 	if(mFiletimeSql != null)
					{									
						mFiletimeSql.readFileTime(mLocalPath);							    	
						int saveCurTime = mFiletimeSql.getCurTime();												 
						seekAll(saveCurTime);
					}	
				pauseAll();
			}catch(Throwable e)
			{
				isMp = true;
				playSDFile(infile);
			}
		}
		else
		{
			isDone_removeWebLessnPre = false;
			File file4 = new File(infile);
	        if(file4.exists() == false)
	        {
	          ShowDlg1("没有发现要播放的媒体文件");
	        }
	        else
	        {			    
		    if(mp != null)
		    {
    		removeMp();						
		    }
		    
		    mp  = new MediaPlayer();
		    mp.setLooping(false);
							try {
								mp.setDataSource(infile);
								mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
		                            public void onCompletion(MediaPlayer arg0)
		                            {           
		                            	if(mFuduView_readwave != null)
										{										 
											if(mFuduView_readwave[mCurID].getIsLocked() == false)
											{										 
												mFuduView_readwave[mCurID].LockWave();
												readWave_dialopg_step1();									
											}
										}
										else
		                            	if(IsSeg2Loop())
		          					  {
		          			    		seekAll(mSeg2Begin);
		          			    		t = mSeg2Begin;
		          					  }
		                            	else if(isLoop)
		                               {                          
		                        		mp.seekTo(mSegBegin);                    		
		                                mp.start();
		                               }
		                               else
		                               {
		                            	mp.seekTo(0);  
		                                mp.start();
		                               }	                                                                  
		                            }
		                        });	                 			
							} catch (IOException e) {
								e.printStackTrace();
							}
                		
							try {
								mp.prepare();
							} catch (Exception e) {
								e.printStackTrace();
							}																
							if(fileFormat == 0)
							{
							 startAll();														
							 pauseAll();
							}
				        }
        }					
    }

	public void playAssetFile(String infile) throws IOException {
		 
		AssetManager assetManager = getAssets();
		if(isMp == false)
		{
			removeAuido();			
			mAuido = new NativeAudio();  
			mAuido.OpenAssetFile(assetManager,infile);
			isBufferring = false;
		    startAll();
		}
		else
		{
		AssetFileDescriptor fileDescriptor;
		fileDescriptor = assetManager.openFd(infile);
		mp  = new MediaPlayer();
		mp.setLooping(false);

					try {
						mp.setDataSource(fileDescriptor.getFileDescriptor(),
								fileDescriptor.getStartOffset(),
								fileDescriptor.getLength());
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
                            public void onCompletion(MediaPlayer arg0)
                            {                                   			
        					if(IsSeg2Loop())
        					  {
        			    		seekAll(mSeg2Begin);
        			    		t = mSeg2Begin;
        					  }
        					  else
        		            	if(isLoop)
                               {                          
                        		mp.seekTo(mSegBegin);                    		
                                mp.start();
                               }
                               else
                               {
                            	mp.seekTo(0);  
                                mp.start();
                               }	                                  
                            }
                        });	                 			
					} catch (IOException e) {
						e.printStackTrace();
					}        
					try {
						mp.prepare();
					} catch (Exception e) {
						e.printStackTrace();
					}		             
                   		    startAll();
				}			
    }


	
	public void addTimer() {
		RemoveTimer();
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			public void run() {
			
                                   OnTimer1();							
			}
			
        };
            if(isReadWave)
        	   mTimer.schedule(mTimerTask, 0,10);	            
            else
        	   mTimer.schedule(mTimerTask, 0,20); 	           
	}
	

	
	public void fting_addTimer() {
		
		RemoveTimer();
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			public void run() {
			
				if(mAuido != null)
				   fting_OnTimer1();
            	else if(mp != null)
          	     fting_OnTimer2();						
			}
			
        };	           
        mTimer.schedule(mTimerTask, 0,20);       
	}
	

	public void RemoveTimer() {
		if(mTimer != null) {
			while(mTimerTask.cancel() == false) {}
			mTimer.cancel();
			mTimer.purge();
			mTimerTask = null;
			mTimer = null;
		}
	}
	
	
	public void getScreenChiCun() {
		int ver = Build.VERSION.SDK_INT;
		int screen_w = 0;
		int screen_h = 0;
		int screen_w1 = 0;
		int screen_h1 = 0;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;

		Rect outRect = new Rect();
		this.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(outRect);
		sysTitleHeight = outRect.top;
		int mid = 0;
		if (screen_w > screen_h) {
			mid = screen_w;
			screen_w = screen_h;
			screen_h = mid;
		}
		Display display = getWindowManager().getDefaultDisplay();
		if (ver == 13) { // 3.2
			Method mt;
			try {
				mt = display.getClass().getMethod("getRealWidth");
				screen_w1 = (Integer) mt.invoke(display);
				mt = display.getClass().getMethod("getRealHeight");
				screen_h1 = (Integer) mt.invoke(display);
			} catch (Exception e) {
			}
		} else if (ver > 13) { // 4.0
			Method mt;
			try {
				mt = display.getClass().getMethod("getRawWidth");
				screen_w1 = (Integer) mt.invoke(display);
				mt = display.getClass().getMethod("getRawHeight");
				screen_h1 = (Integer) mt.invoke(display);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (screen_w1 > screen_h1) {
			mid = screen_w1;
			screen_w1 = screen_h1;
			screen_h1 = mid;
		}

		if (screen_w >= screen_w1) {
			screenWidth = screen_w ;
		} else {
			screenWidth = screen_w ;
		}

		if (screen_h >= screen_h1) {
			screenHeight = screen_h ;
		} else {
			screenHeight = screen_h1 ;
		}
		if(screenHeight < screenWidth)
		{
			minScreenWidth = screenHeight;
			maxScreenWidth = screenWidth;
		}
		else
		{
			minScreenWidth = screenWidth;
			maxScreenWidth = screenHeight;
		}		
	}

	public void addWakeLock()
	{
        try{
			if(wakeLock != null)
			{
			 releseWakeLock();
			}
			 powerManager = (PowerManager) this.getSystemService(POWER_SERVICE);
			 wakeLock = powerManager.newWakeLock( PowerManager.FULL_WAKE_LOCK,"My Lock");
		     wakeLock.acquire();  
       }catch(Throwable e){}
	}

	public void releseWakeLock()
	{
		try{
		if(wakeLock != null)
		{
		 wakeLock.release();
		 wakeLock  = null;
		}
		}catch(Throwable e){}
	}
}
