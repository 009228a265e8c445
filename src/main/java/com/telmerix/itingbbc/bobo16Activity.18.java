package com.telmerix.itingbbc;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class bobo16Activity extends Activity implements SurfaceHolder.Callback,IWeiboHandler.Response {    
	public String badID="111111";//坏书ID
	private String preUrl="";
	private boolean isRootUrl=true;
	private WebView mWeb=null;
	public boolean dict_isplaying=false;
	public mySeekBar_shuban ftSeekPad=null;
	String path_save="";
	Library_MainList mLibraryList=null;
	boolean isLibrarySub=false;
	List<HashMap<String, Object>> mySimpleLibraryList=null;   
	public int mUseTimes;
	//全屏幕显示
    private fullScreenPad mFullPad;
    //显示可选择语位
    private fullAudioPad mAudioPad;
	int minScreenWidth;
	int maxScreenWidth;	
	private int mSeg2Begin;
	//功能设定位置
	public int curFuntion;
	public StudyRecord mRecord;	//账户信息记录
	private short[] audio;
	private AudioTrack audioTrack;  
	public Lrc mLrc0;
	public String mLocalPath;//全路径
	public String mWebFileName;//网络文件名
	private fuduview_noShow[] mFuduView;
	public int MpLength;//当前播放的mp3文件的长度
	private int mCurID;
	public boolean isRecord;
	private boolean isBufferring;
	public int mSegBegin;
	public boolean isLoop;
    private int t;
    private int screenWidth; //屏幕宽(像素，如：480px)
    private int screenHeight;//屏幕高(像素，如：800p)
    public  MediaPlayer mp;
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event)     
	{  
		// Only the first press of a held Back key is handled. Returning false still lets the
		// system handle Back as well.
		if(keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{   
			// An open full-screen pad takes priority over every curFuntion state.
			if(mFullPad!=null)
			{
				mFullPad.removeAd();
				full_HandLoop(false);//取消自己写的二段
				full_closefullScreen();
			}			
			else if(mAudioPad!=null  && curFuntion==-203)
			{
				// Page 6 holds a text range loop, which has to be cleared so it does not go on
				// looping after the page is left.
				if(mAudioPad.curPage==6)//文本范围标定功能，则清除二段
				{
					setSeg2Loop(false,0,0);
					changeToNoLoop();
				}
				mAudioPad.showPage01(false);
			}
			else if(curFuntion==-204)
			{
				return_recentFold();
			}
			else if(curFuntion==-99)
			{
				if(mWeb!=null)mWeb.goBack();
			}
			else if(curFuntion==-100)
			{
				if(ftSeekPad!=null)fting_removeAll();
				if(preUrl.equals(""))
				{
					return_local();
				}
				else
				{
					if(   isRootUrl   )
					{	//本地文件首页返回，直接调入下载筐
						return_local();  
					}
					else
					{
						if(mWeb!=null)mWeb.goBack();
					}
				}
			}
			else if(curFuntion==-101)
			{
				if(ftSeekPad!=null)fting_removeAll();
				if(mWeb!=null)
				{
					// This only changes the state value: the next Back press goes to the web view
					// if one exists, and to the local list otherwise.
					curFuntion=-100;
				}
				else
				{
					curFuntion=-21;
				}
			}
			else if(curFuntion==-1)
			{
				stopTTS();
				dialog();
			}
			else if(curFuntion==-11)
			{
				return_removePad();
			}
			else if(curFuntion==-12)
			{
				return_tvToday();
			}
			else if(curFuntion==-21)
			{
				return_local();
			}
			else if(curFuntion==-22)
			{
				return_fromReadme();
			}
			else if(curFuntion==-23)
			{
				if(preUrl.equals(""))
				{
					return_actlist();
				}
				else
				{
					if(   isRootUrl   )
					{	//最顶层，直接进到活动页
						return_actlist();  
					}
					else
					{
						if(mWeb!=null)mWeb.goBack();
					}
				}
			}
			else if(curFuntion==3)
			{  
				// 不做处理
			}
			else if(curFuntion>=0)
			{
				//断网显示的页面
				OnBtnReturnMain_OnKey();
			}
			else if(curFuntion== -31)
			{
				return_tvLibrary();
			}
			else if(curFuntion== -32)
			{
				return_tvLibrary();
			}
			else
			{
				dialog();
			}
        }
    	return false;   
	}
	//用新的SurfaceHolder重建本地播放器
	public void surface_resetVideoMp(SurfaceHolder holder) 
	{	 
			if(mp!=null)
			{
				try{
					saveMpPos1();
					mp.setDisplay(null);  
					//这时候，不允许开启闹钟
					RemoveTimer();
					removeMp();
				
					// The old player's position is saved before it is released and restored with
					// returnMpPos once the new one is prepared, so playback resumes where it was.
					// The timer is removed while no player exists and added back at the end.
					mp=new MediaPlayer();
					File file3=new File(mLocalPath);
				
					if(file3.exists())
					{
						mp.setDataSource(mLocalPath);		 	
						mp.prepare();
					    mp.setLooping(false);
						mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
						{
							@Override
							public void onCompletion(MediaPlayer arg0)
							{
								if(mFuduView!=null)
								{
									// When wave views exist, reaching the end only locks the
									// current wave and playback stays stopped. Otherwise the
									// two-segment loop takes priority, then the single loop, then
									// a restart from 0.
									if(mFuduView[mCurID].getIsLocked()==false)
									{
										mFuduView[mCurID].LockWave();
									}
								}	
								else
								{
								 if(IsSeg2Loop())
								 {
									 seekAll(mSeg2Begin);
									 t=mSeg2Begin;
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
							}
						});   
						returnMpPos();
						mp.start();
						// Clearing the display before setting the new holder detaches any surface
						// left from before.
						mp.setDisplay(null);  
						mp.setDisplay(holder); 
						addTimer();//闹铃开启或者是保持
					}
					else
						{
							ShowDlg1("文件名错误，找不到播放文件.");  
							removeMp();
						};
				 } catch(Throwable ttt){
					ShowDlg1("播放错误!");  
				 }
	
			}
	}
	//用新的SurfaceHolder重建网络播放器
	public void fting_surface_resetVideoMp(SurfaceHolder holder) 
	{	 
		 try{
				removeMp();
				mp=new MediaPlayer();
				mp.setLooping(false);
				mp.setDataSource(path_save);
			
						mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer arg0) {
								if(IsSeg2Loop())
								{
									seekAll(mSeg2Begin);
									t=mSeg2Begin;
								}
								else 
								if(isLoop)
								{
									mp.seekTo(mSegBegin);
									mp.start();
								}	
								else
								{
									// For network files, reaching the end without a loop pauses
									// instead of restarting.
									mp.pause();
								}
							}
						});  
				        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){

							@Override
							public void onPrepared(MediaPlayer mp) {
								// The duration is read only once preparation is done, because it
								// is not known while the stream is still buffering.
								MpLength=getDuration_All();
								try{
									isBufferring=false;
									if(ftSeekPad!=null){
										ftSeekPad.setTitleText("全文");
									}
								mp.start();
								fting_addTimer();
								BeginWaveRecord();
								}
								catch(Throwable ttt){
									
								}
							}});
				        mp.setOnErrorListener(new MediaPlayer.OnErrorListener(){

							@Override
							public boolean onError(MediaPlayer mp, int what,int extra) {
								ShowDlg1("读取网络文件发生错误!请重试!");
								// Returning true marks the error as handled, so no completion
								// callback follows it.
								return true;
							}});
				       mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener(){

							@Override
							public void onBufferingUpdate(MediaPlayer mp,
									int percent) {
							}});
						isBufferring=true;
						// ftSeekPad is not null-checked here, unlike in onPrepared. A null pad
						// throws before prepareAsync, so the catch below shows the error dialog.
						ftSeekPad.setTitleText("正在缓冲");
 					    mp.prepareAsync();
						 
						mp.setDisplay(null);  
						mp.setDisplay(holder); 
			} catch(Throwable ttt){
				ShowDlg1("播放错误!");  
			 } 
	}	
	@Override  
    protected void onResume() {  
        super.onResume();
    }  
	  
    @Override  
    protected void onPause() {  
        super.onPause();
    }  
	
	public void saveAsLrc()
	{
		// An empty mWebFileName means the media is local. The lrc file is written next to it as
		// <path>.lrc.
		if(mWebFileName.equals(""))
		{
		  String filename = mLocalPath;
		  filename+=".lrc";
		  if(mLrc0!=null)
		  {
			  if(mLrc0.saveLrcFile(filename))
			  {
				  ShowDlg("成功生成lrc文件，路径与本地媒体文件相同!");
			  }
			  else
			  {
				  ShowDlg("未成功生成lrc文件!");
			  }
		 }
		}
		else
		{//文件不在本地，不下载进来。则停止转换功能。
			ShowDlg("您正在使用未下载的网络文件，不支持保存lrc功能!");
		}

	}	
	public void saveAsLrd()
	{
		  if(!mWebFileName.equals(""))
		  {
			  ShowDlg("您正在使用未下载的网络文件，不支持保存lrd功能!");
		  }
		  else if(mLrc0!=null)
		  {
			  String mlocalPath=mLocalPath;
			  if(mLrc0.saveLrdFile(mlocalPath+".lrd"))
			  {
				  ShowDlg1("成功生成lrd文件，路径与本地媒体文件相同!");
			  }
			  else
			  {
				  ShowDlg1("未成功生成lrd文件!");
			  }	  
		  }
	}

	public String getLrcTextName(String inpath)
	{//尝试的网络文件名，获取相应的文本名
		String filename="";
		
		if(!inpath.equals(""))
		{
			filename=inpath;
		}
		else
		if(mWebFileName.equals(""))
			{
			  filename = mLocalPath;
			}
		  else
		  {
			 filename=mWebFileName;
		  }
		  
		String s4=filename.replaceAll("http:","web");
		filename=s4.replaceAll("/", "_");
		
		s4=filename.replaceAll("www.", "_");
		filename=s4.replaceAll(".com", "_");
		filename+=".txt";
		return filename;
	}
	public void user_GotoPhp(String inPhp)
	{
		 // All spaces are removed before the request. The response is ignored and any failure is
		 // swallowed.
		 String strPhp=inPhp.replaceAll(" ","");
		 
		 try{
		      HttpClient client = new DefaultHttpClient();
		      HttpGet myget = new HttpGet(strPhp);	
			  client.execute(myget);
		 }
		 catch(Exception e)
		 {
				
		 }
	}
	public void user_regToday()
	{
		
	}
	public void tv_showLibraryListInHandler()
	{
		try{
			LinearLayout ll=(LinearLayout)findViewById(R.id.listBox03);
			 if(ll!=null)ll.removeAllViews();
						 
			String inpath="3ebobo/outwave/library.pcm";
			File file2 = new File(Environment.getExternalStorageDirectory(), inpath); 
			if(file2.exists())
			{
				  // Needs the listBox03 layout. If it is missing, addView throws and the catch
				  // hides it, leaving the list empty.
				  mLibraryList=null;
				  mLibraryList = new Library_MainList(this);
				  isLibrarySub=false;
				  mLibraryList.initBobo(this, minScreenWidth, maxScreenWidth);//得到无内容的list控件
		      mLibraryList.WebSite_ParseLibraryText(inpath);//得到分类
		      ll.addView(mLibraryList);
			}
		} catch (Throwable e) {}
	}
	
public Bitmap getBmpFromResorce(int resource)
{
	Bitmap bmp0=BitmapFactory.decodeResource(getResources(), resource);		
	int width1=bmp0.getWidth();
	int height1=bmp0.getHeight();
	// Width is stretched to 1.2 times the screen width, while height fits the screen exactly. Both
	// scales divide by the bitmap size, so screenWidth and screenHeight must already be set.
	float scale1=(float)this.screenWidth/width1;
	float scale2=(float)this.screenHeight/height1;
	Matrix matrix = new Matrix();
	matrix.postScale((float)(scale1*1.2),scale2); //长和宽放大缩小的比例

	Bitmap resizeBmp = Bitmap.createBitmap(bmp0,0,0,width1,height1,matrix,true);
	return resizeBmp;
}

public Bitmap getBmpFromShuJia(String path)
{
	BitmapFactory.Options options = new BitmapFactory.Options();
	options.inJustDecodeBounds = true;//获取图片的大小
	BitmapFactory.decodeFile(path, options); // 此时返回的bitmap为null
	int width1=options.outWidth;
	int height1= options.outHeight;
	options.inJustDecodeBounds = false;
	// The image is decoded a second time at full size, and only then scaled down.
	Bitmap bmp0=BitmapFactory.decodeFile(path, options);
	
	// The scale is chosen so the final width is 35 px whatever the source size, e.g. a 140 px wide
	// image is scaled by 0.25. A zero width from an unreadable file would make this infinite.
	float scale1=70.0f/((float)(width1*2));

	Matrix matrix = new Matrix();
	matrix.postScale(scale1,scale1); //长和宽放大缩小的比例
	
	Bitmap resizeBmp = Bitmap.createBitmap(bmp0,0,0,width1,height1,matrix,true);
	return resizeBmp;
}
	public void tv_showLibraryListInHandler_simple()
	{
		try{
			LinearLayout ll=(LinearLayout)findViewById(R.id.listBox03);
			if(ll!=null)
			{
			    ll.removeAllViews();
			    
			    String inpath="3ebobo/outwave/library.pcm";
			    File file2 = new File(Environment.getExternalStorageDirectory(), inpath); 
			    if(!file2.exists())
			    {
			    	ShowDlg("未找到图书索引文件，请联网后重新启动软件!");
			    }
			    else
			    {//算一下信息，并添加各书架信息
			       mySimpleLibraryList=null;		    	
			       try{
					   mySimpleLibraryList=new ArrayList<HashMap<String, Object>>();	

					   addShuJiaItem();
				       File file1=new File(Environment.getExternalStorageDirectory(),inpath);
					   FileInputStream in=new FileInputStream(file1);
					   InputStreamReader inr = new InputStreamReader(in,"GBK");	    
					   BufferedReader buffer = new BufferedReader(inr);
					   String inputLine = "";
					   int t1,t2,btcount;
					   String booksname,groupTitle,groupPath;
					   btcount=0;booksname="";
					   groupTitle="";
					   groupPath="";
					   HashMap<String, Object> map ;

					   // At most 2000 lines of the index are read; anything past that is ignored.
					   // Each useful line has the form <tag>content(path), and lines shorter than
					   // two chars or not starting with '<' are skipped.
					   for(int i=0;i<2000;i++)
					   {
							 inputLine = buffer.readLine();//换行多半是书名+内容地址
							 if(inputLine==null)break;//尾部保护
							 if( inputLine.length()>=2)
							 {
								 if(inputLine.charAt(0)!='<' )continue;
								 t1=1;t2=inputLine.indexOf(">");
								 String tag,c1,c2;
								 if(t2==-1)continue;
								 tag=inputLine.substring(t1, t2);
								 t1=t2+1;t2=inputLine.indexOf("(");
								 // A line with no '(' is dropped entirely, so a group or book
								 // written without a path is not counted.
								 if(t2==-1)
								 {
									 c1=inputLine.substring(t1);
								 	 continue;//正常不会
								 }
								 else
								 {
									 c1=inputLine.substring(t1,t2);
								 }
								 t1=t2+1;t2=inputLine.indexOf(")");
								 // A missing ')' takes the rest of the line as the path.
								 if(t2==-1) t2=inputLine.length();
								 c2=inputLine.substring(t1,t2);

								 if(tag.equals("group"))
								 {
									 // The first group only records its title and path. Each later
									 // group first flushes the previous group's row, so a row is
									 // written when the next group starts.
									 if(btcount==0)
									 {//group2的不管
										 c1=c1.replace("&更多", "");
										 c1=c1.replace("...", ""); 
										 groupTitle=c1;
										 groupPath=c2;
									 }
									 else
									 {//保存上一组的行内容
										 
										 map = new HashMap<String, Object>();
										 map.put("imageTitle", R.drawable.mulu_library01);//加入图片
										 map.put("itemTitle",groupTitle);  
										 map.put("itemText", booksname+"等 "+String.valueOf(btcount)+"本书");
										 map.put("path", groupPath);

										 mySimpleLibraryList.add(map);
										 //行保存结束
										 btcount=0;//归零通用
										 booksname="";
										 c1=c1.replace("&更多", "");
										 c1=c1.replace("...", "");
										 groupTitle=c1;
										 groupPath=c2;;

									 }
								 }
								 else
								 if(tag.equals("bookface") || tag.equals("book"))
								 {
									 // Only the first book's name goes into the summary text.
									 // Every book and bookface line still raises the count, e.g.
									 // three books give "《A》等 3本书".
									 btcount++;
									 int ss=c1.indexOf("&");
									 // Text from the first '&' onward is cut off, but only when
									 // '&' is not the first char.
									 if(ss>0)c1=c1.substring(0,ss);
									 if(btcount<=1)
									 {
										 booksname+="《"+c1+"》";
									 }
								 }
								 else
								 if(tag.equals("curversion"))
								 {
									 // A non-numeric version throws, which ends parsing. The last
									 // group is then never added, but rows flushed so far are
									 // kept.
									 int ver=Integer.parseInt(c2);
									 checkVersion(ver);
								 }
								 else
								 if(tag.equals("bookfase"))
								 {
									 badID=c2;//黑名单
								 }
							 }
							 
					   }
					   buffer.close();
					   inr.close();	    
					   //小结
					      map = new HashMap<String, Object>();
						  map.put("imageTitle", R.drawable.mulu_library01);//加入图片
						  map.put("itemTitle",groupTitle);  
						  map.put("itemText", booksname+"等 "+String.valueOf(btcount)+"本书");
						  map.put("path", groupPath);
						  
					      mySimpleLibraryList.add(map);
					   //结束
					   
			       }
				   catch(Throwable e)
				   {       	  
				   }
				   String[]   mp3   =   {"imageTitle","itemTitle","itemText"};   
				   
				   if(mySimpleLibraryList!=null)
				   {//建立SimpleAdapter关联每行的数据和控件ID
					   SimpleAdapter adapter=new SimpleAdapter(this,
							  mySimpleLibraryList,//数据源
							  R.layout.mainlist,//list控件的每行的XML布局
							  mp3, //此处的"imageTitle"、"itemTitle"、"itemText"对应上面数据源的key
							  new int[]{R.id.imageTitle,R.id.itemTitle,R.id.itemText});//私有XML区ID
					   ListView list_Library=new ListView(this);
					   list_Library.setCacheColorHint(0);//点击时不黑色
					   list_Library.setDivider(this.getResources().getDrawable(R.color.huitext));//设定新颜色
					   // Taps can arrive after this list is rebuilt, so the row index is looked up
					   // again at click time. Any failure in reading the row is swallowed.
					   list_Library.setDividerHeight(1);//线粗点  
					   list_Library.setAdapter(adapter);
					   ll.addView(list_Library); 
					  
					   //加点击实现
					   list_Library.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1,
									int arg2, long arg3) {
								curFuntion=-21;
								if(mySimpleLibraryList!=null)
								{
								   try{
									   String path=mySimpleLibraryList.get(arg2).get("path").toString();
									   String title=mySimpleLibraryList.get(arg2).get("itemTitle").toString();
									   WebSite_OpenSubfold_simple(title,path);
								   }
								   catch(Throwable e)
								   {       	  
								   }
								}
							}
						});

				   }
			     }
			}
		} catch (Throwable e) {}
	}	
	public void addShuJiaItem()
	{
			 
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // 接收微博 SSO 认证的结果
        if (requestCode == 9991) {
            if(dict_isplaying==true) startAll();
            else pauseAll();
        }
        else
        {//这句话的作用就是使认证的结果返回到本来的activity
	       if(mFullPad!=null)
	       {
	   		 mFullPad.Sina_setSSOToken(requestCode, resultCode, data);
	   		 super.onActivityResult(requestCode, resultCode, data);
	       }   
	       else
	       {//普通的返回用这个
	   		 super.onActivityResult(requestCode, resultCode, data);
	       }
        }
    }
    public int getAudioTrackPos()
    {
    	if(audioTrack==null )return -1;
    	else
    	{
    	  try{
	  		     return  audioTrack.getPlaybackHeadPosition();
    	  }
    	  catch   (Throwable ttt)
    	  {  
    		  // Returns 1000 when the head position can't be read, and -1 when no track exists.
    		  // Callers must tell these apart from a real position.
    		  return 1000;
    	  } 
    	}
    }
    public void removeAudioTrack()
    {
    	if(audioTrack!=null)
    	{
    		audioTrack.stop();
    		audioTrack.release();
    	 	audioTrack = null;	
    	}
    	if(audio!=null)
    	{
    		audio=null;
    	}
    }
    private static AudioRecord audioRecord;      
    private static int bufferSizeInBytes = 0; 
    private static short waveheight=0;

    public void removeWaveRecord()
    {
     	if(isRecord==true)
    	{
    		isRecord=false;
    	}
     	if(audioRecord != null)
    	{
    		// The static fields are reset so a later recorder can be set up again from zero.
    		audioRecord.release();
    		audioRecord = null;
    		bufferSizeInBytes = 0;   
    	    waveheight=0;
    	} 
     	
     	// The voice is saved even when no recorder existed.
     	saveRecordVoice();
    }
	public void addTingFen(int fen)
	{
		if(mRecord!=null)
		{
			mRecord.addTingFen(fen);
		}
	}
	public void saveUseTimes()
	{
        // All use counts and the start day share the "user3_info" prefs file. commit() writes
        // synchronously.
        SharedPreferences user = getSharedPreferences("user3_info", 0);  
        SharedPreferences.Editor editor = user.edit(); 
        editor.putInt("usetimes", mUseTimes);
        editor.commit(); 
	}
	public int getUseTimes()
	{
        SharedPreferences user = getSharedPreferences("user3_info", 0);  
        mUseTimes=user.getInt("usetimes", 0);
	    return mUseTimes;
	}
	public void saveBeginDay()
	{
        Date date = new Date();        
        SharedPreferences user = getSharedPreferences("user3_info", 0);  
        SharedPreferences.Editor editor = user.edit(); 
        editor.putLong("beginday", date.getTime());
        editor.commit(); 			
	}
	public long getBeginDay()
	{
        SharedPreferences user = getSharedPreferences("user3_info", 0);  
        // A value of 0 means no start day has been saved yet.
        long reday=user.getLong("beginday", 0);
	    return reday;
	}
}
