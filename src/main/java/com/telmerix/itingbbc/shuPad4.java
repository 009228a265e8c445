/*
 * Runs a two-page speaking-practice panel. Page 0 shows a square waveform pad where the learner
 * records and replays their voice for the current timed segment. Page 1 lists every timed line
 * with a has-recording flag, plus buttons to preview all recordings merged or export them as a WAV
 * file. Worker threads record and play raw 16-bit mono PCM at 11025 Hz, stored big-endian, one
 * file per segment start second; the file name comes from mLrc0. The volatile isRecord value is
 * the state shared between UI and threads, curPage routes calls to the pad or the list adapter,
 * and init1 must run before everything else.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class shuPad4 extends LinearLayout{
	/**
	 * Host activity; supplies dialogs, player control, the inflater and the segment bounds
	 * mSegBegin/mSegEnd in milliseconds, which are divided by 1000 to get the second used in
	 * recording file names.
	 */
	bobo16Activity mbobo=null;
	fullAudioPad mAuPad=null;
	/**
	 * Base height in pixels; the page-1 preview pad is bw*1.5 tall.
	 */
	int bw=30;
	TextView sayFen=null;
	TextView curSayFen=null;
	TextView say_btn2=null;
	TextView say_btn1=null; 
	/**
	 * Also used as the page-0 pad height, so the pad is square and half of this value splits its
	 * upper and lower tap zones.
	 */
	int screenWidth=300;
	TextView caption04=null;
	TextView speechText=null;
	
	myWavePad_record mWavePad=null;  
	
	/**
	 * Touch-down position, kept until ACTION_UP to measure the swipe distance and direction.
	 */
	float wave2X=0;
	float wave2Y=0;      
	/**
	 * Set when a gesture starts in the pad's upper-left corner, so the matching ACTION_UP is not
	 * also read as a swipe or tap.
	 */
	boolean isConner=false;
	
	public volatile char isRecord = 0;//  0未录音, 1正在录音, 2播放录音;
	/**
	 * Relative path of the current segment's recording. It is recomputed from mLrc0 whenever the
	 * segment changes and is read by both the recording and the playback threads.
	 */
	public String outWaveName ="raw.pcm";
	private AudioTrack audioTrack=null;
	/**
	 * Together with bos and dos, written only by AudioRecordThread2; AudioRecordThread1 uses local
	 * streams instead.
	 */
	private OutputStream os = null;
    private BufferedOutputStream bos = null;
    private DataOutputStream dos = null;
    /**
     * Static, so the recorder is shared by every instance; reads and release of audioRecord1
     * happen under the shuPad4.class lock in AudioRecordThread1 and removeWaveRecord.
     */
    private static int mBufferSize1 = 0;
    private static AudioRecord audioRecord1 = null;  
    private String curWaveFileName=null;
	private Lrc mLrc0=null;
	
	public int curPage=0;  
	
	// 波波陪读
	private boolean isBoboRecord=false; 
	/**
	 * Whole decoded recording held in memory for AudioTrack playback; removeAudioTrack drops it.
	 */
	short[] audio = null;
	/**
	 * Sample count, equal to the file's byte length divided by 2.
	 */
	int audioLength=100;
    /**
     * Set by AudioRecordThread1 to its target file; playRecordWave reuses it for its existence
     * check.
     */
    private File file = null;
    /**
     * Sample rate in Hz shared by recording, playback and duration maths: milliseconds =
     * samples*1000/frequency.
     */
    public int frequency = 11025;
    private int channel = AudioFormat.CHANNEL_CONFIGURATION_MONO;   
	private int encoding = AudioFormat.ENCODING_PCM_16BIT;   	
	/**
	 * Scratch file that receives each merge, relative to external storage; it is overwritten every
	 * time.
	 */
	private String midFile1="3ebobo/1.pcm";
	private short[] waveBuffer=null;
	
	GendDuWaveView2 mWavePad02=null;
	private ViewPager mainPager=null;
	/**
	 * 1-based segment number shown in the caption. refeshSpeakList uses segPos-1 as the list row
	 * while on page 0.
	 */
	int segPos=0;
	
	private String mOutWaveDir="3ebobo/outwave/";

	private String mOutMp3Dir="3ebobo/outmp3/";

	
	/**
	 * first complete load of view pager
	 */
	public void main_completeLoadPager(int position)
	{
		// Page 0 builds the recording pad; page 1 builds the list page.
		if (position==0)
		{ 
			showPad01();
		}else if (position==1)
		{
			showPad02();
		}
			 
	}	
	//   ViewPager;
	public void initViewPager()
	{
		// The pager lives inside speak_main, so init1 must already have inflated it or this lookup
		// returns null and nothing is set up.
		mainPager=(ViewPager) findViewById(R.id.myPager_speak);
    	if (mainPager != null)
    	{
	        ArrayList<View> listViews=new ArrayList<View>(); 	
	       
	        LayoutInflater inflate=mbobo.getLayoutInflater();
			listViews.add(inflate.inflate(R.layout.speak_lay01, null));
            listViews.add(inflate.inflate(R.layout.speak_lay02, null)); 
			 
			// The adapter gets both the activity and this panel so the pages can call back into
			// it.
			mainPageAdapter_speak mPageAdapter=new mainPageAdapter_speak(listViews);
			mPageAdapter.initBobo(mbobo,this);
	         mainPager.setAdapter(mPageAdapter);
	         mainPager.setOnPageChangeListener(new MYOnPageChangListener());
	         // A limit of 2 keeps both pages attached, so views found by findViewById on either
	         // page stay available.
	         mainPager.setOffscreenPageLimit(2);
	         mainPager.setCurrentItem(0);
    	}
	}	
	
	public shuPad4(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public shuPad4(Context context) {
		super(context);
	}
	
	public void endRecordFree()
	{  
		// Stops the recorder that AudioRecordThread2 uses and tells the pad the free-recording
		// mode has ended; clearing isBoboRecord also ends that thread's loop.
		mWavePad.setBoboRecording(false);
    	isBoboRecord=false;
    	if (audioRecord1 != null) {
    		audioRecord1.stop();
            audioRecord1.release(); 
            //记得释放
            audioRecord1 = null;
            waveBuffer=null;
        }
		
	}

	public void endWaveRecord2()
	{  
    	// Same shutdown as endRecordFree but without touching the pad; AudioRecordThread2's catch
    	// block calls it.
    	isBoboRecord=false;
    	if (audioRecord1 != null) {
    		audioRecord1.stop();
            audioRecord1.release(); 
            //记得释放
            audioRecord1 = null;
            waveBuffer=null;
        }
	}
	
 
	public void setCurX(float inx)
	{
		// Routes the play cursor to the pad on page 0 or the list adapter on page 1; on either
		// page nothing happens if the target is missing.
		if ((mWavePad!=null) && (curPage==0))
		{
			mWavePad.setCurX(inx);
		}else if ((lrcAdapter!=null)&& (curPage==1))
		{
			lrcAdapter.setCurX(inx);
		}
	}
	 
	
	public void show_recordWave()
	{
		if ((mWavePad!=null) && (curPage==0))
		{
			mWavePad.RecordWave();
		}else if ((lrcAdapter!=null)&& (curPage==1))
		{
			lrcAdapter.RecordWave();
		}
	}
	
	public void init1(bobo16Activity inbobo,fullAudioPad inPad,int inbw,int inwidth,Lrc inLrc)
	{
        // Inflates speak_main as children of this layout, which every later findViewById depends
        // on. Stores the activity, audio pad, sizes and lyric data used by all other methods.
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater)getContext().getSystemService(infService); 
        li.inflate(R.layout.speak_main, this, true);  
        mbobo=inbobo; 
        mAuPad=inPad;
        
        bw=inbw;
        screenWidth=inwidth;
     	mLrc0=inLrc;
	}
	/**
	 * Add Pad 
	 */
	public void showPad01()
	{
		// The tip image appears only for the first 30 uses, with network access and verCode below
		// 21; otherwise its box is emptied.
		if ((mbobo.mUseTimes<30) &&(mbobo.isNetWorking()) && (mbobo.verCode<21))
		{
			addTipBtn();
		}else
		{
			removeTipBtn();
		}
		addWavePad_record();
		addCaption(mAuPad.mText0);
	}
	
	public void showPad02()
	{ 
		// Output directories are created before the page-2 buttons can merge or export into them.
		createWaveDir();
		
		page2_addBottomBtns();
 
		// The list is built once; later visits to page 1 keep the existing list and adapter.
		if (lrclist==null)
		{
			ShowWaveList();
		}	
	}
	
	public void playRecFile()
	{  
		// Replays only when the current segment has a recording and no recording is in progress.
		if ((_isWaveFileHave())&&(isRecord!=1))
		{
			playRecordWave(outWaveName);
		}
	}
	int screenHeight=400;
	public void addWavePad_record()
	{
		LinearLayout wavebox =(LinearLayout) findViewById(R.id.waveBox04);
		if (wavebox!=null)
		{
			wavebox.removeAllViews();
			wavebox.setBackgroundResource(R.drawable.bottombk8);
			
			// Making the box as tall as it is wide keeps the screenWidth/2 tap split in the touch
			// handler at the pad's vertical middle.
			ViewGroup.LayoutParams lp =wavebox.getLayoutParams();
			lp.height = screenWidth;
		    
			mWavePad = new myWavePad_record(mbobo);        
		    mWavePad.init(mbobo,screenWidth, screenWidth,this); 
		    mWavePad.zeroWavePad();
		    
		   
		   mWavePad.setOnTouchListener(new OnTouchListener(){
			    public boolean onTouch(View v, MotionEvent event) {
			        boolean result = false;  
		 
			        // Gestures work only in loop mode; otherwise the listener returns false and
			        // leaves the event to the pad.
			        if (mbobo.isLoop)
			        {
				        
				    	// Minimum vertical travel for a swipe, e.g. 720 px wide gives 60 px.
				    	int wc=screenWidth/12;
			            switch(event.getAction())   
			            {     
			                case MotionEvent.ACTION_DOWN: 
			                	 wave2X=event.getX();
				                 wave2Y=event.getY();
				                 
				                 // A press in the upper-left corner while the pad shows its play
				                 // button toggles replay of the recording at once, on touch-down.
				                 if (( mAuPad.isLeftUpConner(wave2X, wave2Y)) && (mWavePad.isPlay2Btn))
				                {
				                	isConner=true;
				                	_begin_playRecWave();
				                	// Returns false so this gesture is not claimed.
				                	return result;
				                }else
				                {
				                	isConner=false;
				                }
				                 break;
			                case MotionEvent.ACTION_UP:  
			                	 if (!isConner)
			                	 {
					                float upX=event.getX();
					                float upY=event.getY();
					                
					                // Downward swipe: it must travel more than wc and more
					                // vertically than horizontally. For example, down at y=100 and
					                // up at y=200 with 30 px sideways gives 200>160 and 100>30, so
					                // LeftSlide runs.
					                if ((upY>(wave2Y+wc)) &&((upY-wave2Y)>Math.abs(upX-wave2X)))
					                {
					                	// Any running text-to-speech is stopped before the segment
					                	// changes.
					                	if (mAuPad.isTTSBegin)
			                			{
			                				mbobo.stopTTS();
			                	    	}
					                	// While recording or playing, sayNoDo shows a notice and
					                	// the slide is cancelled.
					                	if (!sayNoDo())
					                	{
						                	mAuPad.LeftSlide();
					                	}else
					                	{
					                		return result;
					                	}
					                }else if ((upY<wave2Y-wc) && ((wave2Y-upY)>Math.abs(upX-wave2X)))
					                { 
					               	 	if (mAuPad.isTTSBegin)
			                			{
			                				mbobo.stopTTS();
			                	    	}
					               	 	if (!sayNoDo())
					                	{
							               	mAuPad.RightSlide();
					                	}else
					                	{
					                		return result;
					                	}
					                }   
					                else{
						                
						                // Neither swipe: a tap in the upper half toggles recording
						                // and one in the lower half stops recording or playback
						                // and returns to loop mode.
						                if (upY<(screenWidth*1.0)/2.0)
						                {
						                	_begin_Rec();
						                	return result;
						                }else 
						                {
						                	_begin_Play();
						                }
		
					                }
					                break;
			                 }   
			                	 // ACTION_UP always returns false here.
			                	 return result;
			             }
			             // Only events other than ACTION_UP reach this line, e.g. a non-corner
			             // ACTION_DOWN. Returning true for it claims the gesture so the later
			             // ACTION_UP is delivered to this listener.
			             result=true;    
			        }
		            return result;   
		            }  
		   });
			 
		   // Passes the activity's recording gain to the pad; ReadWaveData divides sample values
		   // by four times this value.
		   mWavePad.setRecordVoice(mbobo.recordVoice);
		   
		    mbobo.full_refreshWavePad();
			
			wavebox.addView(mWavePad);  
		}

	}
	/**
	 * Shows a busy notice while recording or playing a recording.
	 * @return true if busy
	 */
	public boolean sayNoDo()
	{
		// Starts as busy and becomes false only when isRecord is 0, so callers act only in the
		// idle state.
		boolean result=true;
		if (isRecord == 2)
		{
			mbobo.ShowDlg1("正放录音呢!请稍侯."); 
		}
		else if (isRecord ==1)
		{
			mbobo.ShowDlg1("正在录音呦!请稍侯."); 
		}else
		{
			result=false;
		}
		return result;
	}
	
    public void changeSeg(int segId)
    {
		//实现切换;
		EndPlayRecordFile();
	    
		// Any playback of the old segment is ended and the main player paused before the bounds
		// move.
		mbobo.mpPause();
		
		isPlayingWave=false;
		// The start comes from the tapped list row and the end from mLrc0's next point. Both go to
		// the activity and the audio pad, and the recording file name is then derived from the new
		// start second.
		int pos1=getSegBeginFromList(segId);
		if (mLrc0!=null)
		{
			int pos2=mLrc0.getNextPointTime(pos1, pos1);
			mbobo.setSegBegin(pos1, pos2);
			
			mAuPad.setBeginAndEnd(pos1, pos2);
			 
			outWaveName=mLrc0.getWaveFileName(mbobo.mSegBegin/1000);
			if (curPage==0)
			{
				if (mWavePad!=null)
				{
					// Duration gets 500 ms beyond the segment length.
					mWavePad.setDuration(mbobo.mSegEnd-mbobo.mSegBegin+500);
				}
			}
			else if (lrcAdapter!=null)
			{
				lrcAdapter.setDuration(mbobo.mSegEnd-mbobo.mSegBegin+500); 
			}
			
		}
		
    }
    
	/**
	 * Reads the lrc tag of a list item and converts it to a time.
	 * @return the segment begin, or -1
	 */
	public int getSegBeginFromList(int item)
	{
		int result=-1;
		if ((item>=0) && (lrclist!=null))
		{
			// Each row is a HashMap, so toString gives "key=value" pairs separated by ", ". The
			// tag is the text after "itemTitle=" up to the next comma, so a tag must not contain a
			// comma.
			String itemString=lrclist.getItemAtPosition(item).toString();
			int pos1=itemString.indexOf("itemTitle=");
			String tag=itemString.substring(pos1);
			int pos2=tag.indexOf(",");
			// 10 is the length of "itemTitle=", which is skipped.
			tag=tag.substring(10, pos2);
			
			if (mLrc0!=null)
			{
				result=mLrc0.tagToTime(tag);
			}
		}
		
		return result;
	}
	public void beginRecord()
	{
		// A new recording starts only from the idle state; otherwise a busy notice names the
		// activity in progress.
		if (isRecord == 2)
		{
			mbobo.ShowDlg1("正放录音呢!请稍侯.");  
		}
		else if (isRecord ==1)
		{
			mbobo.ShowDlg1("正在录音呦!请稍侯.");  
		}
		else if (isRecord == 0)
		{
			BeginWaveRecord();
		}
	}
	
	public void stopSpeak()
	{
		// removeWaveRecord sets isRecord to 0, which ends the recording thread's loop and releases
		// the recorder.
		removeWaveRecord();
		
		outWaveName=mLrc0.getWaveFileName(mbobo.mSegBegin/1000);
		// The corner replay button is shown only if a recording of at least 10 bytes now exists.
		// In that case the pad's duration is updated and the list row's flag is refreshed.
		if (!_isWaveFileHave())
		{
			if (mWavePad!=null)
			{
				mWavePad.showConnerBtn(false);
			}
		}else
		{
			if (mWavePad!=null)
			{
				mWavePad.showConnerBtn(true);
			}
			setDataLength(outWaveName);
			refeshSpeakList(); 
		}
	}
	
	public boolean _isWaveFileHave()
	{
		// Segment start in milliseconds divided by 1000 gives the second that names the recording
		// file.
		return isWaveFileHave(mbobo.mSegBegin/1000);
	}
	
	public boolean isWaveFileHave(int segTime)
	{
		boolean result=false;
		
		if (mLrc0!=null)
		{
			String FileName=mLrc0.getWaveFileName(segTime);
			File file1=new File(Environment.getExternalStorageDirectory(),FileName);
			
			if (file1.exists()) {
				// Files under 10 bytes count as no recording.
				if (file1.length() >= 10) 
				{
					result=true;
				}
			}
		}
		return result; 
	}
	/**
	 * addCaption
	 * 
	 */
	public void addCaption(String incaption)
	{
		LinearLayout box =(LinearLayout) findViewById(R.id.page4_text0);
		if (box!=null)
		{ 
			box.removeAllViews();
		
			caption04=new TextView(mbobo);
			caption04.setTextSize(16);
			caption04.setPadding(5,5,5,5);
			caption04.setGravity(Gravity.CENTER);
			caption04.setTextColor (Color.rgb(0,0,66));
			caption04.setClickable(true);
			caption04.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					// A caption tap starts the speech test only when verCode is below 21.
					if (mbobo.verCode<21)
					{
						mbobo.speak_beginTest();
					}
				}});
			
			if (mLrc0!=null)
			{
				// getCurSegID is 0-based; adding 1 makes the caption show "<1>" for the first
				// segment.
				segPos=mLrc0.getCurSegID(mbobo.mSegBegin)+1;
			}
			
			if (segPos>0)
			{
				caption04.setText("<"+String.valueOf(segPos)+"> "+incaption);
			}else
			{
				caption04.setText(incaption);
				
			}
			
			box.addView(caption04);
			box.setClickable(true);
			box.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if (mbobo.verCode<21)
				{
		    		mbobo.speak_beginTest();
				}
			}});
			
			// This layout shows no speech text, so the reference is cleared.
			speechText=null;
		}
	}
	
	public void addTipBtn()
	{
		LinearLayout  tipsBox =(LinearLayout) findViewById(R.id.titlebox04);
		if (tipsBox!=null)
		{ 
			tipsBox.removeAllViews();
			
			ImageView tipPic=new ImageView(mbobo);
			tipPic.setImageResource(R.drawable.speak_tips);
			tipPic.setClickable(true);
			tipPic.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				mAuPad.showPage02();
			}});
			tipsBox.addView(tipPic);
		}
	}
	
	public void removeTipBtn()
	{
		LinearLayout  tipsBox =(LinearLayout) findViewById(R.id.titlebox04);
		if (tipsBox!=null)
		{ 
			tipsBox.removeAllViews();
		}
	}

	/**
	 * addCaption_speech
	 * 
	 */
	public void addCaption_speech(String inspeech)
	{
		// Replaces the tip image with the recognised speech, in red, above the caption. Here both
		// the caption and the box start the test on any tap, with no verCode check.
		LinearLayout  tipsBox =(LinearLayout) findViewById(R.id.titlebox04);
		if (tipsBox!=null)
		{ 
			tipsBox.removeAllViews();
			
			LinearLayout box =(LinearLayout) findViewById(R.id.page4_text0);
			if (box!=null)
			{ 
				box.removeAllViews();
				
				speechText=new TextView(mbobo);
				speechText.setTextSize(16);
				speechText.setPadding(5,5,5,5);
				speechText.setGravity(Gravity.CENTER);
				speechText.setTextColor (Color.rgb(180,0,0));
				speechText.setText("朗读:"+inspeech);
				
				box.addView(speechText);
				 
				
				caption04=new TextView(mbobo);
				caption04.setTextSize(16);
				caption04.setPadding(5,5,5,5);
				caption04.setGravity(Gravity.CENTER);
				caption04.setTextColor (Color.rgb(0,0,66));
				caption04.setClickable(true);
				caption04.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
			    		mbobo.speak_beginTest();
					}});
				
				if (mLrc0!=null)
				{
					segPos=mLrc0.getCurSegID(mbobo.mSegBegin)+1;
				}
				
				if (segPos>0)
				{
					caption04.setText("<"+String.valueOf(segPos)+"> "+mAuPad.mText0);
				}else
				{
					caption04.setText(mAuPad.mText0);
					
				}
				
				box.addView(caption04);
				
				box.setClickable(true);
				box.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
		    		mbobo.speak_beginTest();
				}});
				
			}
			
		}
	}
	
	public void page4_showSpeechResult(String inresult)
	{
		addCaption_speech(inresult);
	}

	public void zeroRecordPad()
	{
		if (mWavePad!=null)
		{
			mWavePad.refreshWaveHeight_record();
		}
	}

	/**
	 * Releases any playback track and returns to idle; because the recording loop also checks
	 * isRecord, calling this during recording ends that too.
	 */
	public void EndPlayRecordFile()
	{
		removeAudioTrack();
		isRecord=(char) 0;
	}

	/***
	 * playRecordWave(录音)
	 * 
	 ***/
	public void playRecordWave(String inFilename)
	{
		if (_isWaveFileHave())
		{ 
			try {   
			
					// Any running recording is stopped and the main player paused so the two do
					// not overlap.
					removeWaveRecord();
					mbobo.mpPause();
					// inFilename is used only when file is still null; otherwise the last file set
					// by the recording thread is checked. The playback thread itself always reads
					// outWaveName.
					if (file==null)
					{
						file = new File(Environment.getExternalStorageDirectory(),inFilename);
					}
					if (file.exists()) {
						// Decoding and playback run off the UI thread.
						new Thread(new AudioTrackThread1()).start();
					}else
					{
						mbobo.ShowDlg("未发现录音，请重试!");  
					}
		
			}catch (Throwable t)
			{  
			}
		}
	}

	/**  
	 * refreshWavePad( 课文)
	 * 
	 *  
	 */
	public void refreshWavePad()
	{
		if (mWavePad!=null)
		{
			// Unlike changeSeg, the pad duration here has no 500 ms margin.
			mWavePad.setDuration(mbobo.mSegEnd-mbobo.mSegBegin); 
		}
		if (mLrc0!=null)
		{ 
			// The cached decoded audio is dropped because the segment, and so the file, may have
			// changed.
			audio=null;
			outWaveName=mLrc0.getWaveFileName(mbobo.mSegBegin/1000);
			File file1 = new File(Environment.getExternalStorageDirectory(),outWaveName);
			if (file1.exists()) {
				setDataLength(outWaveName);
			}
		}
	}  
	public void setBeginAndEnd()
	{
		if (mWavePad!=null)
		{
			if (curPage==0)
			{
				// Only page 0 refreshes the pad; on either page the corner button reflects whether
				// a recording exists.
				refreshWavePad();
			}
			
			if (!_isWaveFileHave())
			{
				mWavePad.showConnerBtn(false);
			}else
			{
				mWavePad.showConnerBtn(true);
			}
		}
	}
	
	public void _begin_playRecWave()
	{
		if (mLrc0!=null)
		{
			// Toggles replay: from idle it plays the segment's recording; from recording or
			// playing it returns to idle. The main player is first paused and moved to the segment
			// start.
			outWaveName=mLrc0.getWaveFileName(mbobo.mSegBegin/1000);
			if (_isWaveFileHave())
			{
				mbobo.mpPause();
				mbobo.seekAll((mbobo.mSegBegin));
				 
			    if (isRecord==0)
				{	
			    	playRecFile();  
				}else
				{ 
			 		EndPlayRecordFile();
				}
			}
		} 
	}
	//强制录音;
	public void _begin_Rec()
	{
		 
		// Toggles recording: a second tap while recording stops and saves it.
		if (isRecord==1)
		{
			stopSpeak();  
		}
		else{ 
				mbobo.mpPause(); 
				mbobo.seekAll((mbobo.mSegBegin));
				beginRecord();
		} 
	}
	//强制播放
	public void _begin_Play()
	{
		  
		if (isRecord==1)
		{
			stopSpeak();
		}
		else if (isRecord==2)
		{
			EndPlayRecordFile();
		}
		// Any recording or playback is stopped first, then the audio pad switches back to looping
		// the segment.
		mAuPad.changeToLoop();
	}
	
	public void playRecordWaveFile()
	{
		if ((mWavePad != null)&&(curPage==0))
		{
			mWavePad.playRecordWaveFile();
		}
		
		// On page 1 the merged-preview pad, when shown, takes precedence over the list adapter.
		if (curPage==1)
		{ 
			if (mWavePad02!=null)
			{
				mWavePad02.playRecordWaveFile();
			}else if (lrcAdapter!=null)  
			{ 
				lrcAdapter.playRecordWaveFile();
			}	
		}
		
	}
	/**
	 * Reads a recorded big-endian PCM file and fills the wave heights of the pad.
	 * @param infile path relative to external storage
	 */
	public void ReadWaveData(String infile) {

		try {
			
				File file0 =new File(Environment.getExternalStorageDirectory(),infile);
				
				if (!file0.exists())
				{
					mWavePad.refreshWaveHeight_record();
				}else
				{
					// Files of 1200 bytes or less are drawn as empty; this also guarantees perCool
					// is at least 2 below.
					if (file0.length()<=1200)
					{
						mWavePad.refreshWaveHeight_record();
					}else if (mWavePad.recheight!=null)
					{
						audioLength = (int) (file0.length() /2);
						
						if (curPage==0)
						{
							// For example, 22050 bytes give 11025 samples and a duration of 1000
							// ms.
							mWavePad.setFileDuration(audioLength*1000/frequency);
						}else if ((lrcAdapter!=null) && (lrcAdapter.mBtn!=null))
						{
							lrcAdapter.mBtn.setFileDuration(audioLength*1000/frequency);
						}
						// 画面矫正;
						int height=mWavePad.mHeight/2; 
						int recordvoice=mWavePad.recordVoice;
						// Byte step between the 600 drawn points, rounded down to even so it lands
						// on sample boundaries. For example, 12000 bytes give a step of 20 and
						// points at offsets 0 to 11980, indices 0 to 599.
						int perCool= (int)(file0.length() / 600) & ~1;
						 
						
							FileInputStream in = new FileInputStream(file0);
							 
							byte[] buffer = new byte[4096];  
							
							long sum=0; 
							while (true) {
								int readLen = in.read(buffer);
								if (readLen == -1) {
									break;
								}
								for (int jj = 0; jj < readLen; jj+=2) {
									long pos1=sum+jj;
									if ((pos1% perCool) ==0)
									{ 
										// High byte first, matching DataOutputStream.writeShort in
										// the recording thread.
										short a = (short) (buffer[jj]&0xff);
						    			short b = (short) (buffer[jj+1]&0xff);
						    			short c= (short) ((a<<8) |b);
						    			
			    			  			int index=(int)(pos1/perCool);
				    			  		if  ((index<600)&&(mWavePad.recheight!=null))
				    			  		{
				    			  			// Scales the sample to half the pad height. For
				    			  			// example, height 200, sample 8000 and recordVoice
				    			  			// 1000 give 200*8000/4000 = 400.
				    			  			mWavePad.recheight[index]=height * c/(recordvoice*4);
				    			  		}
									}
								}
								sum+=readLen; 
							}
							in.close();
						 
					}
				}

		}
		catch (Throwable t) {
		} 
	}
	/**
	 * setDataLength(here to check audio file)
	 * @param infile
	 */
	public void setDataLength(String infile) {

		try {
			
				File file0 =new File(Environment.getExternalStorageDirectory(),infile);
				
				// Only sets the file duration; smaller or missing files leave it unchanged, and
				// errors are ignored.
				if ((file0.exists()) && (file0.length()>1200))
				{
					audioLength = (int) (file0.length() /2);
						
					if (curPage==0)
					{
						mWavePad.setFileDuration(audioLength*1000/frequency);
					}else if ((lrcAdapter!=null) && (lrcAdapter.mBtn!=null))
					{
						lrcAdapter.mBtn.setFileDuration(audioLength*1000/frequency);
					}
				}
				  
		}
		catch (Throwable t) {
		} 
	}
	/**
	 * beginWaveRecord(录音
	 * 
	 * @return
	 */
	public boolean BeginWaveRecord()
	{
		boolean result=true;
		if (mLrc0==null)
		{
			result=false;
		}else
		{
			// Any earlier recorder is released first. isRecord is set to 1 before the thread
			// starts, because the thread's loop exits at once while isRecord is 0.
			removeWaveRecord();
			
			outWaveName=mLrc0.getWaveFileName(mbobo.mSegBegin/1000);
			isRecord = 1;//正在录音
			if ((curPage==0) && (mWavePad!=null))
			{
				mWavePad.beginRecord();
			}else if ((curPage==1) && (lrcAdapter!=null))
			{
				lrcAdapter.beginRecord();
			}
			new Thread(new AudioRecordThread1()).start();
		}
		return result;
	}
	
	public int getAudioTrackPos()
	{
		// Returns -1 with no track, otherwise the playback head in frames; 1000 is returned if
		// reading the position throws.
		int result=-1;
		if (audioTrack==null)
		{
			result = -1;
		} else {
			result = 1000;
			try {
				result = audioTrack.getPlaybackHeadPosition();
			} catch (Throwable t) {

			}
		}
		return result;  	
	}	
	public void removeAudioTrack()
	{
		// Each playback thread calls this first, so a new playback ends the previous track.
		if (audioTrack != null) {    
	         audioTrack.stop();
	         audioTrack.release();     
	         audioTrack = null;
		}

		if (audio != null) {
			audio = null;
		}	
	}
	
	/**
	 * preveiwMergeWave();
	 * 
	 */
	public void preveiwMergeWave()
	{
		// The merge keeps big-endian samples because AudioTrackThread3 decodes high byte first.
		// The pad then draws the merged file and a thread plays it.
		mergeToWaveFile(false);
		curWaveFileName=midFile1;
		page2_addWavePad(curWaveFileName);
		new Thread(new AudioTrackThread3()).start();
	}
	
	/**
	 * here to merge
	 * @param isLittleEndian true to swap the byte order of each sample to little-endian
	 */
	private  void mergeToWaveFile(boolean isLittleEndian)
	{ 
		File file1=null;
		if (mLrc0!=null)
		{
			// Number of whole seconds in the lyrics. For example, 65400 ms gives 65, and the loop
			// checks seconds 0 to 65.
			int secD=mLrc0.getDuration()/1000;
	 			
			try
			{
	  			FileInputStream in = null;    
	  		    
	  			file1 =new File(Environment.getExternalStorageDirectory(),midFile1); 
	  			// false truncates the scratch file, so each merge starts empty.
	  			FileOutputStream out = new FileOutputStream(file1,false);    
	  			
	  			byte[] buffer = new byte[3072]; 
		        for (int iii=0;iii<(secD+1);iii++)
				{
		        	// Recordings are appended in time order, skipping seconds without one.
		        	if (isWaveFileHave(iii))
		        	{
						file1 =new File(Environment.getExternalStorageDirectory(),mLrc0.getWaveFileName(iii));
						
						if ((file1.exists()) && (file1.length()>10))
						{
						    
								in = new FileInputStream(file1);    
								while (true) {
									int readLen = in.read(buffer);
									if (readLen == -1) {
										break;
									}
									
									// Swaps each byte pair, turning the stored big-endian samples
									// into little-endian as WAV data expects.
									if (isLittleEndian)
									{ 
										for (int jj = 0; jj < readLen; jj+=2) {
											byte b0=buffer[jj+1];
											buffer[jj+1]=buffer[jj];
											buffer[jj]=b0;
										}
									}
									out.write(buffer, 0, readLen);
								}   
								out.flush();
								in.close();
						}  
		        	}
			  			 
				} 
		        out.close();
		        mbobo.ShowDlg("亲！恭喜，已成功合成文件!");  
			} 
			catch (Throwable t) {
			} 
		} 
	}
	
	public void removeWaveRecord()
	{
		if (isRecord > 0) {
			isRecord = 0;
		}
		// The null check outside the lock avoids locking when nothing is recording; the check is
		// repeated inside.
		if (audioRecord1 != null) {
			// Release happens without stop(), under the class lock, so it never overlaps a read()
			// by the recording thread, which ends once it sees the recorder is gone.
			synchronized (shuPad4.class) {
				if (audioRecord1 != null) {
					audioRecord1.release();
					audioRecord1 = null;
					mBufferSize1 = 0;
				}
			}
		}    
	}
	/**
	 * convertAudioFiles
	 * Adds a 44-byte WAV header to a PCM file.
	 * src is relative to external storage; target too, unless it contains "sdcard".
	 */
	private void convertAudioFiles(String src,String target)
	{ 
        try{
            File file0 =new File(Environment.getExternalStorageDirectory(),src);
            File file1;
        	// A target containing "sdcard" is taken as an absolute path; any other is resolved
        	// under external storage.
        	if (target.indexOf("sdcard")==-1)
        	{
        		file1 =new File(Environment.getExternalStorageDirectory(),target);
        	}else
        	{
        		file1=new File(target);
        	}
        	FileInputStream  fis=new FileInputStream(file0);
            FileOutputStream fos=new FileOutputStream(file1);

           //先获取源PCM文件的长度，
           byte[]  buf = new byte[4096];
            // The first pass only counts PCM bytes, since the header needs the data size before
            // the data is copied.
            int   size = fis.read(buf);
            int  PCMSize =0;
            while(size != -1)
            {
                PCMSize += size;
                size = fis.read(buf);
            }
            fis.close();
            //再添加44bytes 的header , 就得到了 wav 文件

            WaveHeader  header=new  WaveHeader();
           
            //长度字段 = 内容的大小（PCMSize) + 头部字段的大小
            //（不包括前8个字节的固定RIFF 和 WAVE# 字段）
            header.fileLength = PCMSize + (44 - 8);
            header.FmtHdrLeth = 16;
            header.BitsPerSample=16;
            header.Channels=1;  //mobile only 1 channel
            header.FormatTag=0x0001;
            // Header fields must match the recording format. For 22050 data bytes this gives
            // fileLength 22086, BlockAlign 2 and AvgBytesPerSec 22050.
            header.SamplesPerSec=11025;
            header.BlockAlign=(short)(header.Channels*header.BitsPerSample/8);
            header.AvgBytesPerSec = header.BlockAlign*header.SamplesPerSec;
            header.DataHdrLeth = PCMSize;

        	byte[] h = header.getHeader();
        	assert h.length == 44;  //WAV标准，必须是44字节
        	fos.write(h, 0, h.length);
        	// The second pass reopens the source and copies it after the header.
        	FileInputStream  fis1=new FileInputStream(file0);
        	//将PCM的内容写入到 wav 文件中
        	size = fis1.read(buf);
        	while(size != -1)
        	{
        		fos.write(buf, 0, size);
        		size = fis1.read(buf);
        	}
        	fis1.close();
        	fos.close();
        }
        catch (Throwable t){
		}
	}
	
	/*
	 * 合并录音，输出WAV文件并保存到SD卡
	 */
	public void  makeWaveFile()
	{
		mbobo.ShowDlg("WAV文件正在生成...");
		// Playback is released before the merge rewrites the scratch file.
		removeAudioTrack();
		// true gives little-endian samples so the WAV data plays correctly.
		mergeToWaveFile(true);
		 
		// Export runs only when the activity's mLocalPath is non-empty.
		if (!mbobo.mLocalPath.equals("")) 
		{
			String filename="3ebobo/out.wav";
 
			
			convertAudioFiles(midFile1,filename);
			
			// Success is judged only by whether the output file exists.
			File file1 =new File(Environment.getExternalStorageDirectory(),filename);
			if (file1.exists())
			{
				
				mbobo.ShowDlg("恭喜，成功生成WAV文件(\\3ebobo\\out.wav)!");  
			}else 
			{
				mbobo.ShowDlg("错误提示:录音文件未成功生成!"); 
			}
		}
	}
	 
	TextView preBtn=null;   
	private final int WC=ViewGroup.LayoutParams.WRAP_CONTENT;
	private final int FP=ViewGroup.LayoutParams.FILL_PARENT;
	
	public boolean isPlayingWave =false;
	public void page2_removeWavePad() 
	{
		if (mWavePad02!=null)
		{ 
			LinearLayout  wavebox =(LinearLayout) findViewById(R.id.waveBox02);
			if (wavebox!=null)
			{
				wavebox.removeAllViews();
				mWavePad02=null;  
				
				if (preBtn!=null)
				{
					preBtn.setText("合并预览");
				}
				// Closing the preview stops its track and resets the state to idle. The preview
				// thread sets it to 2 and never resets it.
				removeAudioTrack();
				isRecord=0;
			}
			
		}
	}
	public void page2_addWavePad(String file2) 
	{
		LinearLayout wavebox =(LinearLayout) findViewById(R.id.waveBox02);
		// The preview pad is bw*1.5 tall and draws the given file through ReadWaveData2.
		wavebox.setBackgroundColor(0xffaaaaff);
		wavebox.removeAllViews();
		
		mWavePad02= new GendDuWaveView2(mbobo);   
		mWavePad02.setChiCun(screenWidth, (int)(bw*1.5), mbobo,this);
		mWavePad02.ReadWaveData2(file2); 
		
		// consume all touches on the preview pad
		mWavePad02.setOnTouchListener(new OnTouchListener(){
		    public boolean onTouch(View v, MotionEvent event) {
		        boolean result = true;
	        return result;   
	        } 
		});
		wavebox.addView(mWavePad02);
		
	}
	/***
	 * addBottomBtns
	 */
	public void page2_addBottomBtns() { 
		TableLayout tableLayout5 = (TableLayout) findViewById(R.id.BtmBtnsBox);
		// The button row is rebuilt on every showPad02 call.
		tableLayout5.removeAllViews();
		tableLayout5.setBackgroundResource(R.color.navpage); 
		tableLayout5.setStretchAllColumns(true);
		 
		TableRow tableRow1 = new TableRow(mbobo);
 
		preBtn = new TextView(mbobo);  
		preBtn.setText("合并预览");
		preBtn.setPadding(mbobo.getPX(8), mbobo.getPX(8), mbobo.getPX(8), mbobo.getPX(8));
		preBtn.setLineSpacing(3.4f, 1.1f);
		preBtn.setTextSize(14);
		preBtn.setGravity(Gravity.CENTER);
		preBtn.setBackgroundColor(0xFFDDDDDD);
		
		preBtn.setTextColor (Color.rgb(66,66,66));  
		preBtn.setClickable(true);
				
		preBtn.setOnTouchListener(new OnTouchListener(){
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = true;
                switch(event.getAction())   
                {    
                case MotionEvent.ACTION_UP: 
                	// Release toggles the preview: if none is shown, all playback is paused, the
                	// merge is built and played, and the label changes; otherwise the preview
                	// closes.
                	if (mWavePad02==null)
     				{
                		
		        		mbobo.pauseAll();
				    	preveiwMergeWave();
				    	preBtn.setText("取消预览");
     				}else
     				{
     					page2_removeWavePad();
     				}
                	break;     
                }   
                return result;
            }
		});
		tableRow1.addView(preBtn);  
		
		TextView outBtn = new TextView(mbobo); 
		outBtn.setText("导出WAV");
		
		outBtn.setPadding(mbobo.getPX(8), mbobo.getPX(8), mbobo.getPX(8), mbobo.getPX(8));
		outBtn.setLineSpacing(3.4f, 1.1f);
		outBtn.setTextSize(14);
		outBtn.setGravity(Gravity.CENTER);
		outBtn.setTextColor (Color.rgb(66,66,66));
		outBtn.setBackgroundColor(0xffd4d5e4);
		outBtn.setClickable(true); 
		outBtn.setOnTouchListener(new OnTouchListener(){
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = true;
                switch(event.getAction()) {
                // Press closes any preview and release exports, so the export never runs with the
                // preview track open.
                case MotionEvent.ACTION_DOWN:
                	page2_removeWavePad();
					break;
                case MotionEvent.ACTION_UP:
                	makeWaveFile();
                	break;
                }
                return result;
            }
        });
		tableRow1.addView(outBtn);  
 
		tableLayout5.addView(tableRow1, new TableLayout.LayoutParams(FP, WC));
	}
	
	ListView lrclist=null;
	
	public void ShowWaveList()
	{
		if (mLrc0!=null)
		{
			// Whole seconds of the lyrics; each second that is a lyric point becomes one row, in
			// time order.
			int secD=mLrc0.getDuration()/1000; 
			
			if (lrclist!=null)
			{
				lrclist=null;  
			} 
			// Any previous list reference is replaced with the view found on page 1.
			lrclist = (ListView) findViewById(R.id.lrcseg2);
		   
			if (lrclist!=null)
			{			
				if (listArray!=null)
				{
					listArray=null;
				}
								
				listArray = new ArrayList<HashMap<String, Object>>();
				 
				for (int iii=0;iii<(secD+1);iii++)
				{
					if (mLrc0.isLrcPoint(iii))
					{
						HashMap<String, Object> map = new HashMap<String, Object>();
						// Each row's flag is 1 when that second already has a recording of at
						// least 10 bytes, otherwise 0.
						if (isWaveFileHave(iii))
						{
							map.put("isHaveRecord",1);
						}else
						{
							map.put("isHaveRecord",0);
						}
						// getSegBeginFromList reads this title tag back from the row to recover
						// the start time.
						map.put("itemTitle",mLrc0.timeToLrcTag(iii));
						map.put("itemText", mLrc0.lrctext[iii]);
						listArray.add(map);
					}
				}
				
				if (lrcAdapter!=null)
				{
					lrcAdapter=null;
				}
				lrcAdapter =new speakAdapter(mbobo, listArray,
						R.layout.mainlist_speak, mbobo,this);
				
				lrclist.setAdapter(lrcAdapter);
				
			} 
		}
	}

	public speakAdapter lrcAdapter=null;
	private List<HashMap<String, Object>> listArray=null;
	
	public void refeshSpeakList()
	{
		 
		int curS;
		if (curPage==0)
		{
			// On page 0 the row is taken from the caption's segment number; on page 1 it is the
			// adapter's selected item.
			curS=segPos-1;
		}else if (lrcAdapter==null)
		{
			return;
		}else
		{
			curS=lrcAdapter.curItem;
		}
		
		if ((curS>=0) && (listArray!=null) && (curS<listArray.size())) {
			
		  HashMap<String, Object> map = (HashMap<String, Object>) listArray.get(curS);
		  
		  // The stored flag is compared with the current file state for the active segment.
		  int isR1=Integer.parseInt(map.get("isHaveRecord").toString());//record
		  
		  int isR2=0;
		    if ( _isWaveFileHave())
		    {
		    	isR2=1;
		    }

		  // The list is redrawn only when the flag actually changed.
		  if (isR1!=isR2)
		  {
		  	  map.put("isHaveRecord",isR2); 
			  listArray.set(curS, map);
			  if (lrcAdapter!=null)
			  {
				  lrcAdapter.notifyDataSetChanged();
			  }
		  }
		  
        } 
	}
	
	public int  px2dip(Context context, float pxValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        // Multiplies by the display density and rounds; for example, 10 at density 2.0 gives 20.
        return (int) (pxValue * scale + 0.5f);  
   }
	int MpLength=1;
	String mText0="";
	int mLoopBegin=0;
	int mLoopEnd=0;

	public void createWaveDir()
	{
		// Both output directories are created under external storage if missing; mkdirs also
		// creates parents.
		File fileDir=new File(Environment.getExternalStorageDirectory(),mOutWaveDir);
		if (!fileDir.exists())
		{
			fileDir.mkdirs();
		}
		File fileDir2=new File(Environment.getExternalStorageDirectory(),mOutMp3Dir);
		if (!fileDir2.exists())
		{
			fileDir2.mkdirs();
		}
	}

	class AudioRecordThread1 implements Runnable {
		public void run() {

			// Records the microphone into outWaveName as big-endian 16-bit samples until isRecord
			// drops to 0 or another recorder replaces this one.
			DataOutputStream dos = null;
			AudioRecord rec = null;
			file = new File(Environment.getExternalStorageDirectory(), outWaveName);  
			audio = null;
			try {
				// A failed createNewFile is ignored; opening the FileOutputStream creates or
				// truncates the file anyway.
				file.createNewFile();
			} catch (IOException e) {
			}
			try {
 
					OutputStream os = new FileOutputStream(file);
					BufferedOutputStream bos = new BufferedOutputStream(os);
					dos = new DataOutputStream(bos);  
                    
					// The array length equals the minimum buffer size returned in bytes, so each
					// read asks for up to that many samples.
					mBufferSize1 = AudioRecord.getMinBufferSize(frequency,channel, encoding);  
					short[] buffer = new short[mBufferSize1];
					
					// The recorder is stored in the shared field so removeWaveRecord can release
					// it from another thread.
					audioRecord1 = rec = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency,channel, encoding,mBufferSize1);
					audioRecord1.startRecording(); 
 
					while (isRecord>0) {   
						int readsize;
						synchronized (shuPad4.class) {
							// If removeWaveRecord has already released or replaced the recorder,
							// the loop stops instead of reading from it.
							if (audioRecord1 != rec) {
								break;
							}
							readsize = rec.read(buffer, 0, buffer.length);
						}
						// Results of 2 or less are skipped; error codes from read are negative.
						if ((readsize>2))
						for (int s = 0; s < readsize; s++) {
							dos.writeShort(buffer[s]);
						}
					}
					// The file is closed first: the recorder is released elsewhere
					// (removeWaveRecord), so stop() runs only while this thread's recorder is
					// still the shared one.
					dos.flush();
					dos.close();
					synchronized (shuPad4.class) {
						if (audioRecord1 == rec) {
							audioRecord1.stop();
						}
					}
			} catch (Throwable t) {
				// On failure the file is closed. A recorder still owned by this thread is released
				// through removeWaveRecord, and if none was created the state returns to idle.
				try {
					if (dos != null) {
						dos.close();
					}
				} catch (IOException e) {
				}
				synchronized (shuPad4.class) {
					if ((rec != null) && (audioRecord1 == rec)) {
						removeWaveRecord();
					} else if (rec == null) {
						isRecord = 0;
					}
				}
			}
		}
	}
	class AudioRecordThread2 implements Runnable {
		public void run() {

			// Records into outWaveName while isBoboRecord stays true; endWaveRecord2 and
			// endRecordFree stop and release its recorder. It reads without the class lock and
			// writes through the shared stream fields.
			File  file0 = new File(Environment.getExternalStorageDirectory(), outWaveName);
			audio = null;
			try {
				file0.createNewFile();
			} catch (IOException e) { 
			}
			try {
 
					os = new FileOutputStream(file0);
					bos = new BufferedOutputStream(os);
					dos = new DataOutputStream(bos);  
                    
					mBufferSize1 = AudioRecord.getMinBufferSize(frequency,channel, encoding);  
					waveBuffer = new short[mBufferSize1]; 
					
					audioRecord1 = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency,channel, encoding,mBufferSize1);
					audioRecord1.startRecording();   
					while (isBoboRecord) {     
						int readsize = audioRecord1.read(waveBuffer, 0, mBufferSize1);
						if ((readsize>2))
						for (int s = 0; s < readsize; s++) {
							dos.writeShort(waveBuffer[s]);	 
						}
					}
					dos.flush();
					dos.close(); 
			} catch (Throwable t) { 
				endWaveRecord2();
				isBoboRecord=false;  
			}
		}
	}	
	
	/**
	 * 播放录音;
	 * 
	 */
	class AudioTrackThread1 implements Runnable { 
		public void run() {
			int minSize;
			// Ends any earlier track, so only one playback runs at a time.
			removeAudioTrack();
			try {
				File file1 = new File(Environment.getExternalStorageDirectory(),outWaveName);
				
				int audioLength = (int) (file1.length() / 2);
				
				// Files of 10 samples or fewer count as missing and show a notice.
				if (audioLength>10)
				{
					audio=null; 
					audio = new short[audioLength];
					
					if (curPage==0)
					{
						mWavePad.setFileDuration(audioLength*1000/frequency);
					}else if ((lrcAdapter!=null) && (lrcAdapter.mBtn!=null))
					{
						lrcAdapter.mBtn.setFileDuration(audioLength*1000/frequency);
					}
					
					// Set to playing before decoding, so sayNoDo and the toggles treat the panel
					// as busy.
					isRecord = 2; // 正在播放录音; 
					
					FileInputStream in = new FileInputStream(file1);  
					byte[] buffer = new byte[4096];  
					
					int sum=0; 
					while (true) {
						int readLen = in.read(buffer);
						if (readLen == -1) {
							break;
						}
						for (int jj = 0; jj < readLen; jj+=2) {
							int pos1=sum+jj;
							// Decodes high byte first, the order in which the recording thread
							// wrote the samples.
							short a = (short) (buffer[jj]&0xff);
			    			short b = (short) (buffer[jj+1]&0xff);
			    			short c= (short) ((a<<8) |b);
			    			// Keeps writes inside the array sized from the file length at open
			    			// time.
			    			if (pos1 < audioLength*2)
			    			{
			    				audio[pos1/2] = c;
			    			}
					
						}
						sum+=readLen;
					}
					in.close(); 
					
					if (audio != null) {
						minSize = AudioRecord.getMinBufferSize(frequency, channel, encoding); 
						// The buffer size comes from AudioRecord.getMinBufferSize with the same
						// rate, channel and encoding.
						audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, frequency, channel, encoding,
								minSize, AudioTrack.MODE_STREAM); 
						audioTrack.play();   
						// In streaming mode write blocks until all samples are queued; the state
						// is then reset and the track released.
						audioTrack.write(audio, 0, audioLength);
					}  
					
					EndPlayRecordFile();
				}else
				{
					mbobo.ShowDlg("未发现录音，请重试"); 
				}
			} catch (Throwable t) {

			}
		}
	}
	
	/**
	 * 播放录音;
	 * 
	 */
	class AudioTrackThread3 implements Runnable { 
		public void run() {
			int minSize;
			removeAudioTrack();
			// Plays the merged preview file; unlike AudioTrackThread1 it leaves isRecord at 2 when
			// it finishes.
			if (curWaveFileName!=null){
				try {
					File file1 = new File(Environment.getExternalStorageDirectory(),curWaveFileName);
					
					int audioLength = (int) (file1.length() / 2);
					if (audioLength>10)
					{
						audio=null;
						audio = new short[audioLength];
						// Only the page-1 preview pad gets the duration.
						if ((curPage==1)&&(mWavePad02!=null))
						{
							mWavePad02.setFileDuration(audioLength*1000/frequency);  
						}
						FileInputStream in = new FileInputStream(file1);  
						byte[] buffer = new byte[4096];  
						
						int sum=0; 
						while (true) {
							int readLen = in.read(buffer);
							if (readLen == -1) {
								break;
							}
							for (int jj = 0; jj < readLen; jj+=2) {
								int pos1=sum+jj;
								short a = (short) (buffer[jj]&0xff);
				    			short b = (short) (buffer[jj+1]&0xff);
				    			short c= (short) ((a<<8) |b);
				    			if (pos1 < audioLength*2)
				    			{
				    				audio[pos1/2] = c;
				    			}
				    			
							}
							sum+=readLen; 
						}
						in.close(); 
				      	if (audio != null) { 
				      		
					      	// The playing state is set only after decoding, just before the track
					      	// starts.
					      	isRecord =2;
							minSize = AudioRecord.getMinBufferSize(frequency, channel, encoding); 
							audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, frequency, channel,
								encoding, minSize, AudioTrack.MODE_STREAM); 
							audioTrack.play();   
							audioTrack.write(audio, 0, audioLength);
							
						} 
					}
				} catch (Throwable t) {
				}
			}
		}
	}
	
	
	
 
	  /**
	   * ViewPager  
	   */
   public class MYOnPageChangListener implements ViewPager.OnPageChangeListener {
			
			public void onPageSelected(int position) {  
				if (position==0)
				{ 
					// Returning to page 0 closes the merge preview, which also stops its playback.
					curPage=0;
					page2_removeWavePad();
				}
				else if (position==1) //列表
				{  
					// Before page 1 takes over, an active recording is stopped and saved and an
					// active playback is ended, so no audio continues into the list page.
					if (isRecord ==1)
					{
						stopSpeak();  
					}else if (isRecord==2)
					{
						EndPlayRecordFile();
					}
					curPage=1;  
				}  
			}
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
	
		}
	 
	 public class articleOnPageChangListener implements ViewPager.OnPageChangeListener {
			
			public void onPageSelected(int position) {  
				if (position==0)
				{ 
					// Returning to the first page rebuilds the recording pad, caption and tip.
					showPad01(); 
				}
			}
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
	
		}
	 
}
