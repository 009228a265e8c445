package com.telmerix.itingbbc;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class bobo16Activity extends Activity implements SurfaceHolder.Callback,
IWeiboHandler.Response{
	
	
	public String mSelectTitle = "BBC2015";
	
	
	public int verCode = 12;//版本号
	public int teacherid = 0;
	public int dictID=0;
	
	
	List<HashMap<String, Object>> tvTitlelist=null;
	List<HashMap<String, Object>> lessonsList=null;

	String temp_curDir="";
	String temp_c2="";
	String temp_returnID="";

	private int mAutoLoopTimes = 3;	
	public int mAutoTimes_Setted = 3;	
	public int mThinkTime = 0;

	
	public void tv_makeTvTitleList_99999(String inpath){
		//1. 清理已由链表 
	  	if (this.tvTitlelist!=null){
	  		this.tvTitlelist.clear();
	  		this.tvTitlelist=null;	  		
	  	}
	  	this.tvTitlelist=new ArrayList<HashMap<String, Object>>(); 

	  	   	HashMap<String, Object> map=null;
	  	   	String inputLine;
	  	   	
	  	    	try{		   	  			
		  	  	  // The index file is read from external storage as GBK text. A missing file
		  	  	  // leaves tvTitlelist empty rather than null.
		  	  	  File file1 = new File(Environment.getExternalStorageDirectory(), inpath);
		  	  	  if (file1.exists()) {
		  					FileInputStream in=new FileInputStream(file1);
							InputStreamReader inr= new InputStreamReader(in,"GBK");														
						    BufferedReader buffer=new BufferedReader(inr);
						    int filecount=0;
							String subfile="";
						    // At most 2000 lines are read. Lines shorter than 2 characters are
						    // skipped and never end a pending entry.
						    for (int i=0;i<2000;i++){
						    	inputLine=buffer.readLine();
						    	if (inputLine==null){
						    		break;
						    	}				  		
						    	if (inputLine.length()<2){
						    		continue;
						    	}
						    	
						    	//加图片标题信息--------------------------
						    	if (map!=null){
						    		
						    		if(inputLine.indexOf("#")!=-1){
						    			int p1=inputLine.indexOf("#");
						    			// The picture name lies between the first and last '#'. In
						    			// "#a.jpg#Hello", the picture becomes
						    			// mSelectTitle+"/a.jpg" and the text becomes "Hello". A
						    			// line with a single '#' gives p2==p1, so it falls into
						    			// the empty-picture branch.
						    			int p2=inputLine.lastIndexOf("#");
						    			int len=inputLine.length();
						    			if (p2-p1>1){
									    	String str1=inputLine.substring(p1+1,p2);
									    	String path=mSelectTitle+"/"+str1;
									    	map.put("introPic",path);
						    			}
						    			else{
								    		map.put("introPic","");
								    	}

						    			
						    			if (len>p2+1){
							    			map.put("itemText", inputLine.substring(p2+1,inputLine.length()));
						    			}
						    			else{					    				
						    				map.put("itemText","更多内容:www.listening.example");
						    			}
									    	
								    }
								    else{
								    	map.put("introPic","");
								    	map.put("itemText","更多内容:www.listening.example");
								    }
									  
									   // filecount counts committed entries. The first entry gets
									   // the 【最新】 prefix and later entries get 【BBC】.
									   filecount++;							    	
								       this.tvTitlelist.add(map);
								       map=null;							    	   			
						    	}
						    	else{
						    	
						    		
						    		
						    		// Outside a pending entry, only lines of the form
						    		// "<tag>title(file)" matter. A line lacking '>' or '(' is
						    		// ignored.
						    		if (inputLine.charAt(0)!='<'){
						    			continue;
						    		}				    		  
						    		//标签位置
						    		int t1=1;
						    		int t2=inputLine.indexOf(">");
						    		if (t2==-1){
						    			continue;
						    		}				    		
						    		String tag=inputLine.substring(t1, t2);  	  	    		
						    		//取第1个括号的内容---------------------------------
						    		t1=t2+1;
						    		t2=inputLine.indexOf("(");
						    		if (t2==-1){
						    			t2=inputLine.length();
						    			String temp=inputLine.substring(t1, t2);
						    		}
						    		else{								    			
						    			String c1=inputLine.substring(t1, t2);
						    			
						    			t1=t2+1;
						    			t2=inputLine.indexOf(")");
						    			// A missing ')' makes the file name run to the end of the
						    			// line.
						    			if (t2==-1){
						    				t2=inputLine.length();
						    			}						    			
						    			String c2=inputLine.substring(t1, t2);								    			
									    	    

						    			// Section tags set the current subfolder. They never
						    			// create an entry and they drop any unfinished one.
						    			if (tag.equals("title") || tag.equals("book") || tag.equals("class") ){
						    				subfile=c2;	
						    				map=null;
						    				continue;
									    }
									    				    

									    if (tag.equals("lesson") || tag.equals("meiwen") || tag.equals("nocaption") || tag.equals("vip") || tag.equals("noanswer") || tag.equals("article")){
									    		// Only lessons under the section whose name equals
									    		// mSelectTitle are listed. All others are skipped.
									    		if (subfile.equals(this.mSelectTitle)==false){
									    			continue;								    		
									    		}								    												   
								   	    		
										    	map=new HashMap<String, Object>();

											    try{	
											    	if (filecount==0){
											    		map.put("itemTitle", "【最新】"+c1);		
											    	}
											    	else{
											    		map.put("itemTitle", "【BBC】"+c1);
											    	}
											        map.put("subpath", subfile);
											        map.put("tag", tag);
											        map.put("filename", c2);
											                    
									   	    		// The download marker path is subfile_c2 with every
									   	    		// '/' turned into '_'. For example, "BBC2015" and
									   	    		// "a/b.mp3" give "3ebobo/downweb/BBC2015_a_b.mp3"
									   	    		// under external storage.
									   	    		String path=subfile+"_"+c2;
									   	    		path=path.replaceAll("/", "_");
									   	    		path="3ebobo/downweb/"+path;
									   	    		
								                	File file = new File(Environment.getExternalStorageDirectory(), path);
								                	if (file.exists()){									                		
								    					map.put("isdown", "y");
								    				}
								    				else{
								    					map.put("isdown", "n");
								    				}
										        
											   }catch (Throwable e) {							  		 	
										        	// Any failure here leaves the method at once, so the
										        	// list keeps only the entries added so far.
										        	return;
											   }
										   
										   									    			
									    } 
									    else{
									    	continue;
									    }
						    			
						    		}
						   	   	  
						    	}
						    }
						    inr.close();	  	      				    	    
		  	  	   }
			   }catch (Throwable e) {
		      }  	   
		
    }
	
	
	public void tv_makeTvTitleList_Assets(){		
		
		//1. 清理数据
		if (this.tvTitlelist!=null){
	  		this.tvTitlelist.clear();
	  		this.tvTitlelist=null;
	  	}
  		this.tvTitlelist=new ArrayList<HashMap<String, Object>>(); 
  		
  		HashMap<String, Object> map=null;
  		try{					
			//1. read来源标题
	    	InputStreamReader inputReader = new InputStreamReader( getResources().getAssets().open("itingabc/index.txt"),"GBK");
    	    BufferedReader bufReader = new BufferedReader(inputReader);
    	    LineNumberReader reader = new LineNumberReader(bufReader);
    	    
    	    
    	    String inputLine ="";
    	    
    	    String curDir="";
    	    for (int i=0;i<2000;i++){
	    	    inputLine=reader.readLine();
                if (inputLine==null){
                	break;
                }
                
    	    	if (inputLine.length()<2){
     	    		continue;
     	    	}
                
                // Unlike the storage parser, the line that completes a pending entry is also
                // examined as a tag below. That way a tag line can close one entry and open the
                // next.
                if (map!=null){
                	//先读图片标题---------------------
                	if(inputLine.indexOf("#")!=-1){
                		int p1=inputLine.indexOf("#");        //"introText"
                		int p2=inputLine.lastIndexOf("#");
                		int len=inputLine.length();
                		if (p2-p1>1){
		                	String str1=inputLine.substring(p1+1,p2);
		                	// The picture path is prefixed with the current section folder, not
		                	// with mSelectTitle.
		                	map.put("introPic",curDir+"/"+str1);
                		}
                		else{
                    		map.put("introPic","");
                    	}
                		if (len>p2+1){
                			map.put("introText", inputLine.substring(p2+1,inputLine.length()));
                		}
                		else{
                			map.put("introText","更多内容:www.listening.example");
                		}
                    }
                    else{
                    	map.put("introPic","");
                    	map.put("introText","更多内容：www.listening.example");
                    }
	  				    	
                   this.tvTitlelist.add(map);
                   map=null;
                }
                          

   	    		// Only lines starting with '<' are treated as tags, and a tag needs a closing '>'.
   	    		if (inputLine.charAt(0)!='<'){
   	    			continue;
   	    		}
 	    		
    	    	//标签位置
	    		int t1=1;
	    		int t2=inputLine.indexOf(">");
	    		if (t2==-1){
	    			continue;
	    		}	    		
	    		String tag=inputLine.substring(t1, t2);  	  	    		
	    		//取第1个括号的内容
	    		t1=t2+1;
	    		t2=inputLine.indexOf("(");
	    		if (t2==-1){
	    			t2=inputLine.length();
	    			String temp=inputLine.substring(t1, t2);	    			
	    		}
	    		else{
	    			String c1=inputLine.substring(t1, t2);
	    			
	    			t1=t2+1;
	    			t2=inputLine.indexOf(")");
	    			if (t2==-1){
	    				t2=inputLine.length();
	    			}
	    			String c2=inputLine.substring(t1, t2);	    			
	    			if (tag.equals("title") || tag.equals("book") || tag.equals("class") ){
	    				curDir=c2;	
	    			}
	    			else if(tag.equals("lesson") || tag.equals("nocaption") || tag.equals("vip") || tag.equals("meiwen") || tag.equals("noanswer")){
	    				map=new HashMap<String, Object>();
	    				// filestyle ends up holding the tag of the last lesson parsed.
	    				this.filestyle=tag;

					    map.put("itemTitle", "");
				        map.put("itemText", c1);
				        map.put("tag", tag);
				        map.put("c1", c1);
				        // c2 is stored as "folder?file" so the section folder travels with the
				        // entry.
				        map.put("c2",curDir+"?"+c2);
				        if (tag.equals("vip")){
				        	// vip lessons get their own icon. Every other lesson tag shares the
				        	// 3gp icon.
				        	map.put("imageTitle", R.drawable.vip);
				        }
				        else{
				        	map.put("imageTitle", R.drawable.webfile3gp_1);
				        }
				        
	    			}	    				
	    		}   	   	    		    	    						    
	    	}
    	    reader.close();
  
		} catch ( Throwable e ) {		
		}
    	// The last entry may have no trailing detail line. It is added here with empty picture and
    	// text so it is not lost.
    	if (map!=null){
    		map.put("introPic","");
            map.put("introText","");
            this.tvTitlelist.add(map);
    	}	
   
    }
	

	public String filestyle;
	
	
	public String getLocalPath(String inwebpath){
		String path0 = inwebpath.replaceAll("/", "_");						    				
	    path0 = path0.replaceAll(":", "z");
	    path0="3ebobo/downweb/"+path0;
	    return path0;
	}
	
	
	
	//2.显示最后的列表
	public void showLessonListBody(String curBox){
	    if (this.lessonsList != null) {
	    	try{
	    	  mTvAdapter=null;
		  	  int listid=R.layout.listtvnews;
		 
		  	  // A new adapter is built on each call and bound to the current list, screen size and
		  	  // web url.
		  	  mTvAdapter= new myTvAdapter(this,lessonsList,listid,screenWidth,screenHeight);
		  	  mTvAdapter.setBobo(this);
		  	  mTvAdapter.setWebPath(this.curWebUrl);	   
		  	      
		  	  // The list is only shown for these two box names. Other values build the adapter but
		  	  // display nothing.
		  	  if (curBox.equals("main_library_sub") || curBox.equals("ebook")){
						ListView booklist1= new ListView(this);
						booklist1.setCacheColorHint(0);
						LinearLayout ll = (LinearLayout) findViewById(R.id.mainListBox);						
						if (ll != null) {
							ll.removeAllViews();
							ll.addView(booklist1);
							booklist1.setAdapter(mTvAdapter);
							booklist1.setSelected(true);
							booklist1.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
								
								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
									if (lessonsList==null || arg2>lessonsList.size()){
										 return;
									}
	
									// Every entry is expected to carry tag, c1, c2 and isdown. A
									// missing key throws inside the click handler.
									String tag=lessonsList.get(arg2).get("tag").toString();
									String c1=lessonsList.get(arg2).get("c1").toString();
									String c2=lessonsList.get(arg2).get("c2").toString();
									mFileTitle=c1;
									String isdown=lessonsList.get(arg2).get("isdown").toString();
									// Section header rows are not playable.
									if (tag.equals("title") || tag.equals("book")){
										return;
									}
									
									//向上找所属目录
									String curDir="voa";
									// This walks upward to the nearest title or book row to find
									// the lesson's folder. If none is found, "voa" is used.
									for (int ii=arg2;ii>=0;ii--){
										String tag1=lessonsList.get(ii).get("tag").toString();
										if (tag1.equals("title") || tag1.equals("book")){
											curDir=lessonsList.get(ii).get("c2").toString();
											break;
										}
									}
									// meiwen and article entries are not opened from this list.
									if (!tag.equals("lesson") && !tag.equals("nocaption") && !tag.equals("vip") && !tag.equals("noanswer")){
										return;
									}
									// vip lessons require checkSN() to be at least 3. Otherwise
									// the registration dialog is shown.
									if (checkSN()<3 && tag.equals("vip")){
										dialog_regme();
										return;
									}
									// Books stored on the device are opened from the folder of
									// their index.txt, with no download or network check.
									if (curWebUrl.indexOf("3ebobo/book/")!=-1){
										filestyle=tag;
										String path0 = curWebUrl.replace("index.txt", "");
										full_gotoWebLesson("Local",path0+curDir+"/"+c2, "");
										return;
									}
									// A lesson that is not downloaded can only be opened while the
									// network is up.
									if (isNetWorking()==false && isdown.equals("n")){
										ShowDlg1("听力文件未下载，且网络未联接!");
										return;
									}
									filestyle=tag;
									String returnID="libray_book_"+curWebUrl;
									if (isdown.equals("y")){
										full_gotoWebLesson(curDir,c2,returnID);
										return;
									}
									// The target is stashed here so the install dialog can
									// continue to the same lesson afterwards.
									temp_curDir=curDir;
									temp_c2=c2;
									temp_returnID=returnID;
									String filename=c2.toLowerCase();
									// Files other than mp4 or 3gp go through dialogInstall_lesson
									// when verCode is 21 or more.
									if (filename.indexOf(".mp4")==-1 && filename.indexOf(".3gp")==-1 && verCode>=21){
										dialogInstall_lesson();
										return;
									}
									full_gotoWebLesson_Handle(curDir,c2,returnID);
								}
									
								});
						
							
						}
				  	  	
					}
	    	}
	    	catch (Throwable e) {
	    		
	    	}

			
	    }
	}

	
	public void setThinkTime(int intime){
		this.mThinkTime = intime;
		this.saveThinkTime();
	}
	
	
	//--------------------------------
	//---1.保存教师ID
	//-----------------------------
	public void saveTeacherID(){
		// All settings in this class share the "user3_info" preferences file in mode 0.
		SharedPreferences user=getSharedPreferences("user3_info", 0);
		SharedPreferences.Editor editor=user.edit();
		
		editor.putInt("teacherid", teacherid);				
			
		editor.commit();		
	}	
	public void getTeacherID(){
		SharedPreferences user=getSharedPreferences("user3_info", 0);
		
		this.teacherid=user.getInt("teacherid", 0);
	
	}
	//--------------------------------
	//---2.保存课时间
	//--------------------------
	public void saveLessonTime(String inPath){		
		Date data1=new Date();
				
		SharedPreferences user=getSharedPreferences("user3_info", 0);
		SharedPreferences.Editor editor=user.edit();
		
		// The key is the path plus "_time" and the value is epoch milliseconds. getLessonTime
		// returns 0 when nothing has been saved.
		editor.putLong(inPath+"_time", data1.getTime());				
			
		editor.commit();
	}

	public long getLessonTime(String inPath){
		SharedPreferences user=getSharedPreferences("user3_info", 0);
		long time1=user.getLong(inPath+"_time", 0);
		
		return time1;
	}
	
	
	//--------------------------------
	//---3.记录最后听的课
	//--------------------------
	public void readme_saveLessonHeard(String inDir,String inLesson){		
		SharedPreferences user=getSharedPreferences("user3_info", 0);
		SharedPreferences.Editor editor=user.edit();
		
		// The last lesson heard is stored per directory under the key dir+"_hear". The default is
		// an empty string.
		editor.putString(inDir+"_hear", inLesson); 
			
		editor.commit();
	}

	public String readme_getLessonHeard(String inDir){
		SharedPreferences user=getSharedPreferences("user3_info", 0);
		String outLesson=user.getString(inDir+"_hear", "");
		

		return outLesson;
	}	
	
	//--------------------------------
	//---4.保存词典ID
	//--------------------------
    public void saveDictID(){		
		SharedPreferences user=getSharedPreferences("user3_info", 0);
		SharedPreferences.Editor editor=user.edit();		
		editor.putInt("dictid", dictID);		
		editor.commit();
	}	
	public void getDictID(){
		SharedPreferences user=getSharedPreferences("user3_info", 0);
		this.dictID=user.getInt("dictid", 0);
	}	

	
	
	public void setFuduTimes(int intimes){
		if (this.mAutoTimes_Setted!=intimes){
			// This keeps the number of repeats already used. For example, with 3 set and 1 left (2
			// used), changing to 5 leaves 3. If more were used than the new count, the result can
			// go to zero or below.
			this.mAutoLoopTimes=intimes-(this.mAutoTimes_Setted-this.mAutoLoopTimes);
			this.mAutoTimes_Setted=intimes;
			this.saveFuduTimes();
		}
	}
	
	
	//--------------------------
	//--保存自动循环播放的次数
	//-----------------------
	public void saveFuduTimes(){
		SharedPreferences user=getSharedPreferences("user3_info", 0);
		SharedPreferences.Editor editor=user.edit();		
		editor.putInt("fudutimes", this.mAutoTimes_Setted);		
		editor.commit();
	}	
	
	public void getFuduTimes(){
		SharedPreferences user=getSharedPreferences("user3_info", 0);
		// The default is 3, matching the field initialiser.
		this.mAutoTimes_Setted=user.getInt("fudutimes", 3);		

	}
	
	
	
	public void saveThinkTime(){
		SharedPreferences user=getSharedPreferences("user3_info", 0);
		SharedPreferences.Editor editor=user.edit();		
		editor.putInt("thinktime", mThinkTime);		
		editor.commit();
	}	
	
	public void getThinkTime(){
		SharedPreferences user=getSharedPreferences("user3_info", 0);
		this.mThinkTime=user.getInt("thinktime", 0);
	}

	public void pauseThinkTime(){
		// A think time of 0 means no pause at all.
		if (this.mThinkTime!=0){
			this.pauseAll();
			
			// Waiting runs on a separate thread so the caller is not blocked. isPauseLock is true
			// for the whole wait of mThinkTime milliseconds.
			new Thread() {
				public void run() {
					try {	
						isPauseLock = true;
						Thread.sleep(mThinkTime);
						startAll();
						isPauseLock = false;
					} catch (Exception e) {
					}
				}
			}.start();
		}
	}
	
	
	
	
	public boolean isPauseLock=false;
	public void pauseThinkTime_nextSeg(){
			this.pauseAll();			
			new Thread() {
				public void run() {
					try {	
						isPauseLock = true;
						Thread.sleep(mThinkTime);
						
						if (isLoop){
							int len=getDuration_All() - mSegEnd;
							// When the segment ends within 500 ms of the total duration, there is
							// no next sentence, so playback stays paused.
							if (Math.abs(len)<=500){
								ShowDlg("此为最后一句!");
								pauseAll();
								return;
							}
							int t1=mSegEnd;
							// The next loop runs from the current segment end to the next lyric
							// point.
							int t2 = mLrc0.getNextPointTime(mSegEnd,mSegEnd);
							MakeLoop_NoFuduView(t1,t2);
						}
			

						// Message 31 goes to mHandler so follow-up work happens on the handler's
						// thread.
						mHandler.sendEmptyMessage(31);
						isPauseLock = false;
					} catch (Exception e) {
					}
				}
			}.start();
		
	}
	
	
	public int px2dip(Context context, float pxValue) {   
	    final float scale = context.getResources().getDisplayMetrics().density;   
	    // Despite the name, this multiplies by density (dp to px) and rounds. For example, 10 at
	    // density 2.0 gives 20.
	    return (int) (pxValue * scale + 0.5f);   
	}   
	
	private Handler mHandler;
	
	private int t;
	private String curWebUrl;
	public int MpLength;
	private String mpLengthStr;
	private fullScreenPad mFullPad;
	private fullAudioPad mAudioPad;
	public Lrc mLrc0;
	public int mSegBegin;
	public int mSegEnd;
	public boolean isLoop;
	private int screenWidth; 
	private int screenHeight;
	private boolean isBufferring;
	private myTvAdapter mTvAdapter;

	public void refreshAudioPad(){
		if (mAudioPad!=null){	
			try{
				
				if (isLoop){
					if (mAudioPad.curPage==5){
						if (mAudioPad.mAbPad!=null){
							// Progress is the fraction of the current segment played. Page 5
							// drives the A-B pad.
							mAudioPad.mAbPad.setCurX((float) (t - this.mSegBegin)/(this.mSegEnd - this.mSegBegin));
						}
					}
					else if (mAudioPad.curPage==4){
						if (mAudioPad.mPad4!=null){
							// The record pad follows playback only while isRecord is 0.
							if (mAudioPad.mPad4.isRecord==0){
								mAudioPad.mPad4.setCurX((float) (t - this.mSegBegin)/(this.mSegEnd - this.mSegBegin));
							}
						}
					}
					else{	
						if (mAudioPad.mPointBar!=null){
							// Before the segment start the bar is pinned to 0 instead of going
							// negative.
							if (t> this.mSegBegin){
								mAudioPad.mPointBar.setCurX((float) (t - this.mSegBegin)/(this.mSegEnd - this.mSegBegin));
							}
							else{
								mAudioPad.mPointBar.setCurX(0f);
							}
						}
					}
					if (mAudioPad.curPage==4){//录音条
						if (mAudioPad.mPad4!=null){	
							// isRecord 2 plays back the recording and isRecord 1 draws the live
							// wave.
							if (mAudioPad.mPad4.isRecord==2){
								mAudioPad.mPad4.playRecordWaveFile();
							}
							else if (mAudioPad.mPad4.isRecord==1){//波
								mAudioPad.mPad4.show_recordWave();					
							}
						}
					}
				}//---------------------------------------------------------------------
				else{
					if (mAudioPad.mPointBar!=null){
						if (isBufferring==false){	
							// MpLength must be positive before dividing, or the bar fraction would
							// be invalid.
							if (MpLength > 0){
								mAudioPad.mPointBar.setCurX((float)t/ MpLength);
								if (mAudioPad.mKuanBar!=null){
									mAudioPad.mKuanBar.setCurX((float)t/ MpLength);
								}
							}
							if (this.mLrc0!=null){
								// Caption lines are indexed by whole seconds of playback time.
								if (mLrc0.lrctext[t/1000]!=null){
									mAudioPad.setCaption(mLrc0.lrctext[t/1000]);
								}				
							}
							
							mAudioPad.showSegPos(this.timeToLrcTag(this.t));
						}
					}

					if (mAudioPad.curPage==1){
						if (this.mLrc0!=null){
							if (mLrc0.lrctext[t/1000]!=null){
								if (mAudioPad.mPad1!=null){
									if (mAudioPad.mPad1.isPlaying==true){
										mAudioPad.mPad1.setCurItemCaption(t);
									}
								}
							}				
						}	
						
					}
					else if (mAudioPad.curPage==6){
						if (mAudioPad.mFTingPad!=null){
							mAudioPad.mFTingPad.setCurX(this.t);
						}
					}				
				}			
			} catch ( Throwable e ) {
				
			}
		}		
	}
	
	
	private String mFileTitle;
	public void refreshFullPad(){
		if (mFullPad!=null){
			try{
				
				
				if (isLoop){
					// The division only happens for a non-empty segment.
					if ((this.mSegEnd - this.mSegBegin) > 0){
						mFullPad.mWavePad.setCurX((float) (t - this.mSegBegin)/(this.mSegEnd - this.mSegBegin));
					}
				}
				else{			
					if (this.mLrc0!=null){
						if (mLrc0.lrctext[t/1000]!=null){
							mFullPad.setCaption(mLrc0.lrctext[t/1000]);				
						}				
					}
					
					mFullPad.setBottomText(this.timeToLrcTag(this.t)+"/"+mpLengthStr);
				}
				
				// Any failure while refreshing, such as an out-of-range caption index, is
				// swallowed so that one frame is simply skipped.
				mFullPad.mSeekBar.setCurX((float)t/MpLength);
			} catch ( Throwable e ) {
		
			}
		}
	}
	public int getPX(float pxValue){
		float scale = getResources().getDisplayMetrics().density;   		
		return  (int) (pxValue * scale + 0.5f);
	}
	@Override
	public void onResponse(BaseResponse arg0) {
		
	}
	
}
