/*
 * A reading pane that lists a lesson's subtitle lines in a scrolling ListView, highlights the row
 * sitting at a fixed offset from the top, and keeps that row (curRead) in step with audio or video
 * playback run by the bobo16Activity. showPad builds the list as a title row, one top-picture row,
 * the subtitle rows that the Lrc adds back through addLrcText, and a closing blank row. segBegin
 * counts the header rows, so curRead - segBegin is the segment index into the Lrc. Scrolling,
 * swipes, taps and the bottom buttons move curRead, seek playback or switch loop mode, and curRead
 * is saved in SharedPreferences under the file's local path. init1 must run before the other
 * methods, since they use mbobo, mAuPad and fromTop.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class shuPad1 extends LinearLayout {
	// 引用变量
	bobo16Activity mbobo = null;
	fullAudioPad mAuPad = null;
	/**
	 * Base icon size; each bottom button is drawn at bwMain*1.1, e.g. 60 gives 66.
	 */
	int bwMain=60;//图标每列的平均宽度

	private final int WC = LayoutParams.WRAP_CONTENT;
	private final int FP = LayoutParams.FILL_PARENT;
	
	String mTitle="";//标题
	String mPreText = "";//前言
	
	readAdapter adapter02=null;
	public int curRead=-1;//当前句子编号
	/**
	 * Compared with tt/200 in setCurItemCaption, so times in the same 200 ms slot skip the lookup:
	 * 4600 and 4799 both give 23.
	 */
	private int curT=-1;//当前句子时间（以200毫秒为单位）
	/**
	 * After showPad this is 2 (title row plus picture row), so list position = segBegin + segment
	 * index.
	 */
	public int segBegin=0;//文字段开始编号
	/**
	 * Pixel offset that setItemTop places the current row at; onScroll probes one pixel below it
	 * to find the row to highlight.
	 */
	private int fromTop=0;//当前句子距离屏幕顶部的距离
	/**
	 * Row under the probe line while scrolling; set to -1 by setItemTop so the next onScroll
	 * treats that row as new and recolours it.
	 */
	private int tempRead=0;//临时句子编号
	/**
	 * Touch-down point shared by the video and loop-button listeners; each compares it with the
	 * ACTION_UP point to tell a swipe from a tap.
	 */
	private float wave2X=0;
	private float wave2Y=0;
	/**
	 * Adapter rows; each map holds "text0", "segID" and "segTime" as strings, and segTime is
	 * parsed back with Integer.parseInt.
	 */
	List<HashMap<String,Object>> mylist1=null;
	Lrc mLrc0 =null ;
	ListView listRead=null;
	ImageView mline=null;

	public boolean isPlaying=false;//播放状态
	myImageBtn pauseBtn=null;//播放按钮
	myImageBtn loopBtn=null;//循环按钮
	public shuPad1(Context context) {
		super(context);
	}
	public shuPad1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Inflates R.layout.read into this view and keeps the references every later method uses.
	 */
	public void init1(bobo16Activity inbobo,fullAudioPad inPad,int inbw,Lrc inLrc)
	{
		final String infService = Context.LAYOUT_INFLATER_SERVICE;
		final LayoutInflater li;
		li = (LayoutInflater) getContext().getSystemService(infService);
		li.inflate(R.layout.read, this, true);		
	// 保存引用变量
		mbobo = inbobo;
		mAuPad= inPad;
		bwMain=inbw;
		mLrc0=inLrc;
		// fromTop is a third of maxScreenWidth for format 0 and a third of minScreenWidth
		// otherwise.
		if (mbobo.fileFormat==0)			
			fromTop=mbobo.maxScreenWidth/3;
		else 
			fromTop=mbobo.minScreenWidth/3;
		
	}
	
	//添加一行字幕文本
	public void addLrcText(int segid, int inTime,String inText)
	{
		if (mylist1!=null){
			HashMap<String, Object> map = new HashMap<String, Object>();
		 	map.put("text0", inText); 
		 	map.put("segID", String.valueOf(segid)); //用于区别是哪一行	
		 	map.put("segTime", String.valueOf(inTime));
		 	mylist1.add(map);		 	
		}
	}
	/**
	 * Collapses the TopVideo box to zero height and drops its SurfaceView; showPad calls this for
	 * the non-video format.
	 */
	public void removeVideo()
	{
		LinearLayout bkpic02 = (LinearLayout) findViewById(R.id.TopVideo); 
		if (bkpic02!=null){
			ViewGroup.LayoutParams lp1=bkpic02.getLayoutParams();		
			lp1.height = 0;
			bkpic02.removeAllViews();
		}
	}
	/**
	 * Toggles loop mode on the current row: in loop mode it recolours the text to COLOR1 and
	 * leaves looping, otherwise it loops segment curRead-segBegin and colours it COLOR2. Without a
	 * local file it only shows the install dialog, and with curRead -1 it does nothing.
	 */
	public void clickVideo()
	{
			if (!mbobo.isHaveLocalFile()){
				mbobo.dialogInstall();
				return;
			}
			if (curRead!=-1)
			{		
				if (mbobo.isLoop){
					if (adapter02.curText!=null)
						adapter02.curText.setTextColor(adapter02.COLOR1);
					mbobo.refrshVol();
					mbobo.changeToNoLoop();
				}
				else{					
					mbobo.onClickLoopBtn_pad1(curRead-segBegin);
					if (adapter02.curText!=null)
						adapter02.curText.setTextColor(adapter02.COLOR2);
				}
					
			}
	}
	
	public void setCurItemTop(int inSegBegin)
	{
			
		if (mLrc0 !=null){
			// The row comes from the activity's mSegBegin time, mapped by the Lrc to a segment and
			// shifted by segBegin.
			int segid0 =mLrc0.getCurSegID(mbobo.mSegBegin);//断点记录时间点
			curRead=segBegin+segid0;	
			setItemTop(curRead);
		}
	}
	
	public void moveNextSeg()
	{
		if (mLrc0 !=null){
			// In loop mode the activity picks the next locked segment, and curRead is then
			// re-derived from mSegBegin rather than incremented.
			if (mbobo.isLoop){
				mbobo.OnNextLockSeg();//循环下一句
				mbobo.Loop3Times();
				int segid0 =mLrc0.getCurSegID(mbobo.mSegBegin);
				curRead=segBegin+segid0;		
				setItemTop(curRead);
			}else if (curRead+1<=segBegin+mLrc0.getSegNum()){
				// Wraps from the last segment to the first: with segNum 10 and segBegin 2, curRead
				// 11 gives 11-2+1 = 10 ≥ 10, so curRead becomes 2.
				if (curRead-segBegin+1>=mLrc0.getSegNum())
					curRead=segBegin;
				else
					curRead++;		
				setItemTop(curRead);
				mbobo.refreshVol1();
				mbobo.seekAll(mLrc0.segTime[curRead-segBegin]);
			}
		}
	}
	
	public void moveBackWardSeg()
	{
		if (mLrc0 !=null){
			if (mbobo.isLoop){
				mbobo.OnPreLockSeg();//循环上一句
				mbobo.Loop1000Times();
				int segid0 =mLrc0.getCurSegID(mbobo.mSegBegin);
				curRead=segBegin+segid0;		
				setItemTop(curRead);
			}else if (curRead-segBegin>=1){
				curRead--;	
				setItemTop(curRead);
				mbobo.refreshVol1();
				mbobo.seekAll(mLrc0.segTime[curRead-segBegin]);
			}
		}
	}
	
	//更新视频
	public void showVideo() {
		LinearLayout bkpic02 = (LinearLayout) findViewById(R.id.TopVideo); 
		if(bkpic02!=null){
			ViewGroup.LayoutParams lp1=bkpic02.getLayoutParams();
			int w=mAuPad.screenWidth;
			// The video takes the height left under the square of screen width, e.g.
			// 1280-720-40-50 = 470.
			int h=mAuPad.screenHeight-mAuPad.screenWidth-mAuPad.seekbarHeight-mbobo.sysTitleHeight;
			lp1.width = w;
			lp1.height = h;
				
				SurfaceView mVideoBox  = new SurfaceView(mbobo);
				 SurfaceHolder holder = mVideoBox.getHolder();   
				 // The activity is the surface callback, so it receives the surface for playback.
				 holder.addCallback(mbobo);   
				 holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);   
			     holder.setFixedSize(w, h);   
			     mVideoBox.getHolder().setFormat(PixelFormat.TRANSLUCENT);  
			     mVideoBox.setClickable(true);
				 mVideoBox.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Vertical swipes longer than mAuPad.sbw that are also longer than their
						// horizontal travel move lines, and anything else is a tap that toggles
						// looping.
						switch (event.getAction()) {
			            case MotionEvent.ACTION_DOWN:         
			            	wave2X=event.getX();
			            	wave2Y=event.getY(); 
			                break;  
			            case MotionEvent.ACTION_UP:  
			            	float upX=event.getX();
			    		    float upY=event.getY();
			    		    if (isPlaying&&curRead!=-1){
				    		    // Example: down at y 100, up at y 180, sbw 50, x moved 20: 180 >
				    		    // 150 and 80 > 20, so this is a swipe down to the previous line.
				    		    if ((upY>wave2Y+mAuPad.sbw)
				            			&&(upY-wave2Y>Math.abs(upX-wave2X))){
				    		    	moveBackWardSeg();
				            	}
				            	else if ((upY<wave2Y-mAuPad.sbw)
				            			&&(wave2Y-upY>Math.abs(upX-wave2X))){
				            		moveNextSeg();
				            	}else{	
				            	
				            		clickVideo();
				            	}
			    		    }else
			    		    	return false;
			            	break; 
			           
						}
						return true; 
					}
				});
				bkpic02.addView(mVideoBox);
		}
	}
	//显示阅读页
	public void showPad(boolean isFromMain) {
		
		// Stops the timer first; for format 1 it is restarted below once playback starts.
		mbobo.RemoveTimer();
		
		if (mLrc0 ==null ){		
			mTitle="亲！打开文本文件错误！";
			mPreText ="示例工作室感谢您的支持！";
		}
		
		//前言、标题的处理
		if (!ParseLrd(mbobo.mLocalPath+".lrd")){
			mTitle="sample-reader.example";
			mPreText ="示例工作室感谢您的支持！";							
		}

		addBottomBtns();
		
		// Format 1 starts playing at once with the pause icon, and any other format pauses and
		// shows the play icon.
		if(mbobo.fileFormat==1)
		{
			showVideo();
			isPlaying=true;
			if (pauseBtn!=null){
				pauseBtn.setImageAndSize(R.drawable.read_pausebtn,(int)(bwMain*1.1));
			}
			mbobo.addTimer();
			mbobo.startAll();
		}else{
			removeVideo();
			mbobo.pauseAll();
			if (pauseBtn!=null){
				pauseBtn.setImageAndSize(R.drawable.read_playbtn,(int)(bwMain*1.1));
			}
		}
			
		LinearLayout pageBox = (LinearLayout) findViewById(R.id.lessonBox01);
		if (pageBox != null) {
	
			pageBox.removeAllViews();	
		
		    mylist1=new ArrayList<HashMap<String,Object>>();	 
		    // segBegin restarts at 0 and gains one per header row, so subtitle row indexes match
		    // the Lrc segment numbers.
		    segBegin=0;
		    HashMap<String, Object> map = new HashMap<String, Object>();
		    map.put("text0", mTitle); 
		    map.put("segID", "-9"); 
		    // Non-subtitle rows carry segTime -10000, which the scroll listener's tt > 0 check
		    // skips.
		    map.put("segTime", "-10000"); 
		    mylist1.add(map);
		    segBegin++;//标题行
			
			if (mbobo.fileFormat==1){
				addTopPic_video();
			}
			else{
				addTopPic_audio();
			}
			
			 if (mLrc0!=null)
				 mLrc0.getAllLrcText(this);//设置听力
			 
			 //末尾空白行
			 HashMap<String, Object> map1 = new HashMap<String, Object>();
			 map1.put("text0", "blank"); 
			 map1.put("segID", "-10");//用于区别是哪一行	
			 map1.put("segTime", "-10000");
			 mylist1.add(map1);	

			 // onScroll finds row TextViews with findViewWithTag(position), so the adapter's rows
			 // are looked up by their list position.
			 adapter02=new readAdapter(mbobo, mylist1,mbobo,mAuPad,this);
			 
			 listRead = new ListView(mbobo);		 
			 listRead.setCacheColorHint(0);//透明缓存背景色
			 listRead.setAdapter(adapter02);
			 listRead.setFooterDividersEnabled(false);
			 listRead.setDividerHeight(0);

			 ListScrollListener ll = new ListScrollListener();

		   	 listRead.setOnScrollListener(ll);

		   	 pageBox.addView(listRead);
		   	 
	 		// From the main screen the saved row is restored, with row 0 or -1 left unanchored;
	 		// otherwise the row follows the activity's current loop start time.
	 		if (isFromMain){
	 			getCurRead();
	 			if (curRead>0){
	 				setItemTop(curRead);
	 			}
	 		}
	 			
	 		else{
	 			int segT=mbobo.getCurLoopBegin();
	 			setCurItemCaption(segT);
	 		}
		}
		
	}
	

	/**
	 * The key is the local path plus "curRead", so each file keeps its own position; commit writes
	 * at once.
	 */
	public void saveCurRead()
	{		
		SharedPreferences user = mbobo.getSharedPreferences("user3_info", 0);
		SharedPreferences.Editor editor = user.edit();
		editor.putInt(mbobo.mLocalPath+"curRead",curRead);
		editor.commit();
	}
	public void getCurRead()
	{		
		SharedPreferences user = mbobo.getSharedPreferences("user3_info", 0);
		// -1 when nothing was saved, meaning no current row.
		curRead=user.getInt(mbobo.mLocalPath+"curRead", -1);
	}
	//标题图片
	public void addTopPic_audio()
	{
		 if (mbobo.mLessonPic.equals("")){
			 HashMap<String, Object> map = new HashMap<String, Object>();
			 map.put("text0", String.valueOf(R.drawable.qq_top)); 
			 map.put("segID", "-3"); 
			 map.put("segTime", "-10000");
			 mylist1.add(map);	
		 }else{
			 HashMap<String, Object> map = new HashMap<String, Object>();
			 map.put("text0", mbobo.mLessonPic); 
			 map.put("segID", "-4");
			 map.put("segTime", "-10000");
			 mylist1.add(map);	
		 }	
		 segBegin++;
		
	}
	//标题图片
	public void addTopPic_video()
	{

			HashMap<String, Object> map = new HashMap<String, Object>();
			 map.put("text0", String.valueOf(R.drawable.qq_top_video)); 
			 map.put("segID", "-3"); 
			 map.put("segTime", "-10000");
			 mylist1.add(map);	
	
		 segBegin++;
		
	}
	/**
	 * Puts the row fromTop pixels below the list top, where onScroll probes.
	 */
	public void setItemTop(int position)
	{
		tempRead=-1;
		listRead.setSelectionFromTop(position, fromTop);
	}
	//解析lrd文件
	public boolean ParseLrd(String inpath)
	{
		String inputLine="";
	    try 
	    {
			File file1 = new File(inpath);  
			if (file1.exists()){

				FileInputStream in = new FileInputStream(file1); 

					InputStreamReader inr = new InputStreamReader(in, "GBK");
					BufferedReader buffer = new BufferedReader(inr);
					if (mTitle==null){
						mTitle=new String();
					}
					if (mPreText==null){
						mPreText=new String();
					}
					mTitle="";
					mPreText="";
					
					for (int i = 0; i < 3000; i++) {
					
						inputLine = buffer.readLine();
						if (inputLine==null){
							break;
						}
						else if (inputLine.length()==0)
							continue;
				         else if (inputLine.charAt(0)=='<'){
				        	 ParseLrdItem2_preRead(inputLine);		
				        }	 
					}
					 if (!mPreText.equals("")){
						 mPreText=mPreText.replaceAll("也须", "也许");
					 }
					
					inr.close();

					return true;
			}
			}catch(IOException e){
				return false;
			}    
		return false;
	}
	/**
	 * Takes the text after the first '>' whatever the tag, e.g. "<title>Lesson 1" gives "Lesson
	 * 1". A title line replaces mTitle, while Introduction, pretext and text lines append with
	 * CRLF, and text lines containing one fixed phrase are skipped.
	 */
	public void ParseLrdItem2_preRead(String line)
	{
		int t2=0;
		if(line.indexOf("<title>")!=-1)
		{
			t2=line.indexOf(">");
			mTitle=line.substring(t2+1);
		}
		else if (line.indexOf("<Introduction>")!=-1)
		{
			t2=line.indexOf(">");
			mPreText+=line.substring(t2+1)+"\r\n";	
		}
	   else if(line.indexOf("<pretext>")!=-1)
		{
			t2=line.indexOf(">");
			mPreText+=line.substring(t2+1)+"\r\n";	
		}
	   else if (line.indexOf("<text>")!=-1)
		{
		   if (line.indexOf("狐仙")==-1){
			   t2=line.indexOf(">");
			   mPreText+=line.substring(t2+1);
			   mPreText+="\r\n";	
		   }
		}
	    	 
	}	

	public void removePauseBtns()
	{
		TableLayout pauseBox = (TableLayout) findViewById(R.id.pauseBox);
		if (pauseBox != null) {
			pauseBox.removeAllViews();
		}
	}
	
	//播放、文本
	public void addBottomBtns()
	{
		
		TableLayout pauseBox = (TableLayout) findViewById(R.id.pauseBox);
		if (pauseBox != null) {
			pauseBox.setBackgroundColor(R.color.lightransparent2);
			pauseBox.removeAllViews();
			pauseBox.setStretchAllColumns(true);
			TableRow mBtnsRow=new TableRow(mbobo);
			
			//列表
			myImageBtn preBtn=new myImageBtn(mbobo);
			preBtn.setImageAndSize(R.drawable.read_mangting,(int)(bwMain*1.1));
			preBtn.setClickable(true);
			preBtn.setOnClickListener(new OnClickListener() {
	   		 	   		 public void onClick(View v) {
	   		 		   		    		mAuPad.showPage02();
	   		    } 
			});
			mBtnsRow.addView(preBtn);

			//快进 慢进
			myImageBtn fftBtn=new myImageBtn(mbobo);
			if (mbobo.fileFormat==0)
				fftBtn.setImageAndSize(R.drawable.read_jingting,(int)(bwMain*1.1));
			else
				fftBtn.setImageAndSize(R.drawable.read_jingkan,(int)(bwMain*1.1));	
			fftBtn.setClickable(true);
			fftBtn.setOnClickListener(new OnClickListener() {
	   		 	   		 public void onClick(View v) {
	   		 		   		if (mbobo.fileFormat==0)
	   		 		   			mAuPad._showPage05();//快进、慢进
	   		 		   		else
	   		 		   			mAuPad._showPage06();
	   		    } 
			});
			mBtnsRow.addView(fftBtn);

			//按钮
 			pauseBtn=new myImageBtn(mbobo);
			if (mbobo.isPlaying_All()) {
				pauseBtn.setImageAndSize(R.drawable.read_pausebtn,(int)(bwMain*1.1));

			} else {
				pauseBtn.setImageAndSize(R.drawable.read_playbtn,(int)(bwMain*1.1));
			}
			pauseBtn.setClickable(true);
			pauseBtn.setOnClickListener(new OnClickListener() {
	   		 	   		 public void onClick(View v) {
	   		 		   		// Starting playback restarts the timer and seeks to the current row,
	   		 		   		// and audio also gets the loop button. Pausing additionally leaves
	   		 		   		// loop mode, stops the timer, removes the loop button and re-anchors
	   		 		   		// the current row.
	   		 		   		if (!mbobo.isPlaying_All()){
	   		 		   			isPlaying=true;
	   		 		   			((myImageBtn)v).setImageAndSize(R.drawable.read_pausebtn,(int)(bwMain*1.1));		     		  
	   		 		   			mbobo.addTimer();
	   		 		   			if (mbobo.fileFormat==0){
	   		 		   				playCurSeg();//开始跳到当前行开始处
	   		 		   				addLoopBtns();
	   		 		   			}
	   		 		   			else{
	   		 		   				playCurSeg();
	   		 		   			}
	   		 		   		}
	   		 		   		else{
	   		 		   			isPlaying=false;
	   		 		   			mbobo.pauseAll();
	   		 		   			mbobo.changeToNoLoop();
	   		 		   			mbobo.RemoveTimer();
	   			 		   		((myImageBtn)v).setImageAndSize(R.drawable.read_playbtn,(int)(bwMain*1.1));
	   			 		   		removeLoopBtns();
	   		 		   			if (curRead!=-1)
	   		 		   				setItemTop(curRead);
	   		 		   		}
	   		     		      		        		
	   		    } 
			});

			
			mBtnsRow.addView(pauseBtn);
			
			myImageBtn autoBtn=new myImageBtn(mbobo);
			if (mbobo.fileFormat==0)
				autoBtn.setImageAndSize(R.drawable.read_zidong,(int)(bwMain*1.1));
			else
				autoBtn.setImageAndSize(R.drawable.read_fullscreen,(int)(bwMain*1.1));

			autoBtn.setClickable(true);
			autoBtn.setOnClickListener(new OnClickListener() {
	   		 	   		 public void onClick(View v) {
	   		 		   		if (mbobo.fileFormat==0){
	   		 		   			mAuPad._showPage07();//自动
	     		     		}
	   		 		   		else
	   		 		   			mAuPad.onMaxTopBtn();
	   		    } 
			});
			mBtnsRow.addView(autoBtn);
			
			//录音应答
			myImageBtn kouyuBtn=new myImageBtn(mbobo);
			kouyuBtn.setImageAndSize(R.drawable.read_kouyu,(int)(bwMain*1.1));
			kouyuBtn.setClickable(true);
			kouyuBtn.setOnClickListener(new OnClickListener() {
	   		 	   		 public void onClick(View v) {
	   		 		   		mAuPad.showPage04();
	     		    } 
			});
			mBtnsRow.addView(kouyuBtn);
			
			
			pauseBox.addView(mBtnsRow,new TableLayout.LayoutParams(FP, WC));
		}
		
	}

	
	
	/**
	 * Needs addBottomBtns to have run, since pauseBtn is used without a null check.
	 */
	public void autoSetPauseBtn()
	{
		if (mbobo.isPlaying_All()) {
			pauseBtn.setImageAndSize(R.drawable.read_pausebtn,(int)(bwMain*1.1));
		} else {
			pauseBtn.setImageAndSize(R.drawable.read_playbtn,(int)(bwMain*1.1));
		}
	}
	
	/**
	 * Counts touch-scroll starts.
	 */
	int ss=0;//触摸滚动次数
	/**
	 * While scrolling, onScroll highlights the row under the probe line. At rest that row becomes
	 * curRead and is saved, then playback jumps or loops to it, or when paused the top bar moves
	 * to its time. Touch scrolling stops the timer and the idle state restarts it.
	 */
	class ListScrollListener implements AbsListView.OnScrollListener
	{
		@Override
		 public void onScrollStateChanged(AbsListView view,int scrollState) {
		  switch (scrollState ){
				  	case   AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 空闲状态  
				  		
				  		mbobo.addTimer();
				  		if (tempRead!=-1&&curRead!=tempRead){
				  			curRead=tempRead;
				  			saveCurRead();
			  		
					  		if (isPlaying){
					  			if (mbobo.isLoop){
					  				mbobo.onClickLoopBtn_pad1(curRead-segBegin);
					  			}
					  				
					  			else{
					  				playCurSeg();
					  			}
					  			
					  		}
					  		else{
					  			try{
					  		  		if (curRead<mylist1.size()){
						   				int tt=Integer.parseInt(mylist1.get(curRead).get("segTime").toString()); 
						   				// Header, blank and zero-time rows are skipped here.
						   				if (tt>0){
						   					mAuPad.setTopBar_x(tt);
						   				}
					  		  		}
					  	        }catch(Throwable t){	
					  	        }
					  		}
				  		}
				  		break;  
				  	case   AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://触摸状态  
				  		ss++;
				  		mbobo.RemoveTimer();
				  		break;  
				  case   AbsListView.OnScrollListener.SCROLL_STATE_FLING://快滚状态  
				  	 	break;
				  	}
		  }
		
		@Override
		 public void onScroll(AbsListView view,int firstVisibleItem,int visibleItemCount,int totalItemCount) {
			try { 
		 		// Probes half of minScreenWidth across at fromTop+1, just below where setItemTop
		 		// anchors the current row.
		 		int i=listRead.pointToPosition(mbobo.minScreenWidth/2, fromTop+1); 
		 		TextView text1 = (TextView)view.findViewWithTag(i);	 
		 		if (text1!=null){
		 			if (tempRead!=i){
		 				if (adapter02.curText!=null)
		 					adapter02.curText.setTextColor(adapter02.COLOR0);
		 				// COLOR2 marks looping and COLOR1 plain playback, and the previously
		 				// highlighted row falls back to COLOR0.
		 				if (mbobo.isLoop){
		 					text1.setTextColor(adapter02.COLOR2);
		 				}
		 				else
		 					text1.setTextColor(adapter02.COLOR1);

		 				adapter02.curText=text1;
		 				tempRead=i;
		 				
		 				
		 			}
		 		}
			}catch(Throwable t){
			}
	  }
	  
  }
		
	
		
	
	//从当前句子开始播放
	void playCurSeg()
	{
		//判断seg则当前句子
		if (curRead==-1){
			mbobo.changeToNoLoop_seekTo(0);
			curT=0;
			setItemTop(segBegin);
		}else{
			if (mylist1!=null){
				if (curRead<mylist1.size()){
	        		int t0=0;

	        		HashMap map=mylist1.get(curRead);
	        		try{
	        			t0=Integer.parseInt(map.get("segTime").toString()); 
	        		}catch(Throwable t){} 
					curT=t0/200;
					
					mbobo.changeToNoLoop_seekTo(t0);
			        isPlaying=true;
				}
					
			}
		}
	}
	/**
	 * Syncs the row to the loop start, then resumes half a second earlier: 4600 seeks to 4100,
	 * anything under 1000 seeks to 0, and a negative time leaves playback alone.
	 */
	void _setCurCaption()
	{
		//curRead不用跳
		int segT=mbobo.getCurLoopBegin();
		setCurItemCaption(segT);		
		if (segT>=0){
			if (segT<1000)
				segT=0;
			else
				segT=segT-500;
			mbobo.seekAll(segT);
			mbobo.startAll();
		}
	}
	
	void removeLoopBtns()
	{
		LinearLayout loopBox = (LinearLayout) findViewById(R.id.loopBox02);
		if (loopBox != null){
			loopBox.removeAllViews();
		}
	}
	/**
	 * Horizontal swipes past sbw on the loop button slow down or speed up playback, and other
	 * touches go to onClickScreen_loopbtn; returning false leaves the event unconsumed.
	 */
	void addLoopBtns()
	{
		LinearLayout loopBox = (LinearLayout) findViewById(R.id.loopBox02);
		if (loopBox != null){
			loopBox.removeAllViews();
			ImageView loobBtn=new ImageView(mbobo);
			loobBtn.setScaleType(ImageView.ScaleType.FIT_XY);
			loobBtn.setBackgroundResource(R.drawable.pad1_loop);
			loobBtn.setClickable(true);
			loobBtn.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
		            case MotionEvent.ACTION_DOWN:         
		            	wave2X=event.getX();
		            	wave2Y=event.getY(); 
		                break;  
		            case MotionEvent.ACTION_UP:  
		            	float upX=event.getX();
		    		    float upY=event.getY();
		    		   
		            	if (upX<(wave2X-mAuPad.sbw)
		            			&&(wave2X-upX>Math.abs(upY-wave2Y))){
		            		mAuPad.cutSpeed();//减速
		            		}
		            	else if (upX>(wave2X+mAuPad.sbw)
		            			&&(upX-wave2X>Math.abs(upY-wave2Y))){
		                   		mAuPad.addSpeed();//加速
		            		}
		            	else
		            	{	
		            		onClickScreen_loopbtn(upX,upY); 
		            	}
		            	break; 	           
					}
					return false; 
				}	
			});
			
			loopBox.addView(loobBtn);

		}
		
	}
	/**
	 * Splits the width into quarters: with screenWidth 720, x < 180 goes back, x > 540 goes
	 * forward, and the middle toggles looping.
	 */
	public void onClickScreen_loopbtn(float x,float y) {
			//直接点读
			if (x<mAuPad.screenWidth/4){
				moveBackWardSeg();
						        	
			}
			else if (x>mAuPad.screenWidth*3/4)
			{
				moveNextSeg();
			}
			else 			
			{
				clickVideo();
			}
			
	}

	
	//根据播放时间定位当前句子
	void setCurItemCaption(int tt)
	{
		if (tt/200!=curT)
		{			

			if (mbobo.mLrc0 !=null){
				try{
	        		 int segid0 =mbobo.mLrc0.getCurSegID(tt);//断点记录时间点
	        		 if (segid0!=-1){
		        		 segid0=segBegin+segid0;
	        		 
			        	 if (segid0!=curRead) {
			        		curRead=segid0;
			        		saveCurRead();
			        		curT=tt/200;
			        		setItemTop(curRead);
			        	}
	        		 }
	        	}catch(Throwable t){}        				
			}
		}
	}
	
	
}
