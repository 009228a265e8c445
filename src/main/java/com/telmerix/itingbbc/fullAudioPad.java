/*
 * Hosts the full-screen audio study view. init inflates the fullaudiopad layout into this
 * LinearLayout and stores the activity, sizes and swipe threshold; the showPage methods then put
 * one study pad into padBox and arrange the bottom touch pad, time label, top seek bar and control
 * bar around it. Touches on the bottom pads are read as taps, double taps and swipes and become
 * activity calls that seek, loop a caption segment or a sub-range of it, or change the playback
 * rate. Caption text comes from the Lrc given to setLrc and is split at "//" into two lines for
 * the caption pad. init must run first, because every method reads the activity it stores.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Layout root that holds the page state in curPage and the current pad views; most actions are
 * passed on to the activity held in mbobo.
 */
public class fullAudioPad extends LinearLayout {
	/**
	 * removeAllPad nulls mPad1 to mPad3, but mPad4 is only replaced by showPage04, so it stays set
	 * after page 4 is left and removeAll and the slide handlers still reach it.
	 */
	public shuPad1 mPad1=null;
	private shuPad2 mPad2=null;
	public shuPad3 mPad3=null;
	public shuPad4 mPad4=null;
	
	public int[] fontColor={Color.rgb(255, 255, 255),Color.rgb(0, 0, 0)};
	public int[] selColor={Color.rgb(255, 255, 0),Color.rgb(240, 0, 0)};
	public int[] textColor={Color.rgb(255, 255, 255),Color.rgb(0, 0, 66)};
	public int[] redText={Color.rgb(255,255,0),Color.rgb(255,0,0)};
	/**
	 * The activity's curFuntion, captured in init and written back by showPage01, since the other
	 * pages overwrite it.
	 */
	private int saveFunction=-1;
	
	/**
	 * Waveform pad shown by showAbPad2 on page 5; addHelpBK sets it to null when it rebuilds the
	 * bottom box.
	 */
	myWavePad1 mAbPad=null;
	myWavePad_FTing2 mFTingPad=null;
	/**
	 * Set on ACTION_DOWN in the AB pad's top-left corner; while it is true the later MOVE and UP
	 * events of that gesture are ignored. showFTingPad clears it and onBkTouch_FTing_2 checks it.
	 */
	private boolean isConner=false;
	public boolean isEnd_Exit=false;
	
	public mySeekBar_point mPointBar=null;
	public mySeekBar_point mKuanBar=null;
	/**
	 * Height in pixels of the top seek bar; setLrc recomputes it from the activity's title height.
	 */
	public int seekbarHeight=6;
	TextView speedShow=null;
	private boolean isShowTingBtns=false;
	/**
	 * Whether a range dragged out on page 6 is looped by hand; loaded from preferences by
	 * readISHandLoop_FTing.
	 */
	private boolean isHandLoop_FTing=false;
	
	private final int WC=LayoutParams.WRAP_CONTENT;
	private final int FP=LayoutParams.FILL_PARENT;
	// minimum swipe distance in pixels
	public int sbw=30;
	/**
	 * Chooses which image addHelpBK shows; the help button flips it on page 2.
	 */
	private boolean isShowHelp=false;
	/**
	 * Current page, 1 to 7. Pages 2 and 5 send word meanings to wordBox2, page 2 colors the time
	 * text red, and showSegPos does nothing on page 1.
	 */
	public int curPage=1;
	List< HashMap<String, Object> > menulist= null; 
	private boolean isShowMenu=false;
	private TextView timeShow=null;
	private TextView mWordMean=null;
	
	/**
	 * Set in init when a dictionary folder exists under external storage.
	 */
	public boolean isHaveBlueDict=false;
	/**
	 * Raised by speakCaption; the touch handlers then stop speech before acting on a swipe or tap.
	 */
	public boolean isTTSBegin=false;
	private myDic mDic=null;
	/**
	 * Time in ms of the last single tap. A second ACTION_DOWN within 400 ms of it counts as a
	 * double tap, and resetting it to 0 keeps a swipe from pairing with the next tap.
	 */
	long bkClick=0;
	long capClick=0;
	/**
	 * Playback rate in thousandths: 1000 is normal speed, and cutSpeed and addSpeed step it
	 * between 700 and 1200.
	 */
	public int mSpeed=1000;
	/**
	 * Set by a double-tap ACTION_DOWN so that the matching ACTION_UP is swallowed instead of being
	 * read as a tap or swipe.
	 */
	private boolean isDoubleClick=false;
	public fullAudioPad(Context context) {
		super(context);
	}
	public fullAudioPad(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	SurfaceView mVideoBox=null;
	public String mLocalPath="";
	/**
	 * Base button size in pixels, set in init; the time box and control bar are 0.7 of it, so 60
	 * gives 42.
	 */
	int bw=60;
	boolean mIsVideo=false;
	/**
	 * Pad size in pixels. The bottom pads are squares of screenWidth on each side, and most touch
	 * thresholds are fractions of screenWidth.
	 */
	public int screenWidth=300;
	public int screenHeight=400;
	public int mVideoStyle=0;
	float mVideoRate=1;
	private bobo16Activity mbobo=null;
	public void setLocalPath(String instr) {
		mLocalPath=instr;
	}
	public void setVideoRate(int style,float inrate) {
		mVideoStyle=style;
		mVideoRate=inrate;
	}
	/**
	 * Sets the drawable behind the whole bkbox area; pages call this or removeMainBK to switch
	 * backgrounds.
	 */
	public void addMainBK(int bkid) {
		RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.bkbox);
		if(layout1!=null) {
			layout1.setBackgroundDrawable(getResources().getDrawable(bkid));
		}
	}
	public void removeMainBK() {
		RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.bkbox);
		if(layout1!=null) {
			layout1.setBackgroundColor(Color.rgb(255, 255, 255));
		}
	}
	/**
	 * Page 5 bottom pad: a square waveform pad in AB mode, preset to the current segment when the
	 * activity is looping. Its touches go to onBkTouch_ABPad, and a speed label is added below it.
	 */
	public void showAbPad2() {
		removeWordMeanbox();
		LinearLayout layout1 = (LinearLayout) findViewById(R.id.bottombox02);
		if(layout1!=null) {
			layout1.removeAllViews();
			layout1.setBackgroundResource(R.drawable.bottombk4);
			ViewGroup.LayoutParams lp1=layout1.getLayoutParams();
			lp1.width=screenWidth;
			lp1.height=screenWidth;
			
			mAbPad=new myWavePad1(mbobo);
			mAbPad.zeroWavePad();
			mAbPad.init(mbobo,screenWidth,screenWidth);
			mAbPad.setAbPad(2);
			if(mbobo.isLoop) {
				mAbPad.setBeginAndEnd(mbobo.mSegBegin, mbobo.mSegEnd);
			}
			mAbPad.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return onBkTouch_ABPad(v,event);
				}});
			layout1.addView(mAbPad);
			addSpeedBox();
		}
	}
	/**
	 * Page 7 bottom pad: a square autoPad given the activity and the button size; no touch
	 * listener is attached here.
	 */
	public void showAutoPad() {
		removeWordMeanbox();
		LinearLayout layout1 = (LinearLayout) findViewById(R.id.bottombox02);
		if(layout1!=null) {
			layout1.removeAllViews();
			ViewGroup.LayoutParams lp1=layout1.getLayoutParams();
			lp1.width=screenWidth;
			lp1.height=screenWidth;
			autoPad mAutoPad=new autoPad(mbobo);
			mAutoPad.init1(mbobo,bw);
			layout1.addView(mAutoPad);
		}
	}
	/**
	 * Page 6 bottom pad: a square waveform pad whose touches are split into three height bands.
	 */
	public void showFTingPad() {
		LinearLayout layout1 = (LinearLayout) findViewById(R.id.bottombox02);
		if(layout1!=null) {
			layout1.removeAllViews();
			layout1.setBackgroundResource(R.drawable.bottombk6);
			ViewGroup.LayoutParams lp1=layout1.getLayoutParams();
			lp1.width=screenWidth;
			lp1.height=screenWidth;
			
			isConner=false;
			mFTingPad=new myWavePad_FTing2(mbobo);
			mFTingPad.zeroWavePad();
			mFTingPad.init(mbobo,screenWidth,screenWidth);
			mFTingPad.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The bands are fractions of screenWidth because the pad is square. On a 400
					// px pad, y up to 100 scrubs (FTing_0), up to 300 selects a range (FTing_1),
					// and anything lower steps or pauses (FTing_2). Each event is routed by its
					// own y, so a drag that crosses a band boundary is split between handlers.
					float y=event.getY();
					if(y<=screenWidth*0.25) {
						return onBkTouch_FTing_0(v,event);
					}
					else if(y<=screenWidth*0.75) {
						return onBkTouch_FTing_1(v,event);
					}
					else {
						return onBkTouch_FTing_2(v,event);
					}
				}});
			layout1.addView(mFTingPad);
		}
	}
	/**
	 * Must be called once before any other method: it inflates the layout into this view and
	 * stores the activity that every other method reads. sbw becomes a tenth of the activity's
	 * minScreenWidth, so 720 gives 72 px.
	 */
	public void init(bobo16Activity inbobo,MediaPlayer inmp,int width,int height,int inbw) {
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(infService);
		li.inflate(R.layout.fullaudiopad, this, true);	
		
		mbobo=inbobo;
		screenWidth=width;
		screenHeight=height;
	 	bw=inbw;
		sbw=mbobo.minScreenWidth/10;
	 	saveFunction=mbobo.curFuntion;
        // Only the folder's existence is checked; nothing is read from it here.
        File file0=new File(Environment.getExternalStorageDirectory(),"BlueDict/Dicts");
        if(file0.exists()) {
        	isHaveBlueDict=true;
        }
	}
	public void setDic(myDic indic) {
		mDic=indic;
	}
	private Lrc mLrc0=null;
	/**
	 * Stores the lyrics and, only when the activity reports an lrd, lrc or srt file, sizes the
	 * seek bar and opens page 1. The height is the title height over 8 with a floor of 4: 48 gives
	 * 6, and 24 gives 4.
	 */
	public void setLrc(Lrc inLrc,int duration,String filestyle) {
		mLrc0=inLrc;
		if(mbobo.isHaveLrd||mbobo.isHaveLrc||mbobo.isHaveSrt) {
			seekbarHeight=mbobo.sysTitleHeight/8;
			if(seekbarHeight<=4) {
				seekbarHeight=4;
			}
			showPage01(true);
		}
	}
	/**
	 * Empties the top bar and collapses it to zero height; addTopBtn_null calls this before it
	 * rebuilds the bar.
	 */
	public void removeTopBtn() {
		LinearLayout Layout5 = (LinearLayout) findViewById(R.id.topbtnsbox);
		if(Layout5!=null) {
			Layout5.removeAllViews();
			Layout5.setBackgroundResource(R.color.transparent);
			Layout5.getLayoutParams().height=0;
		}
	}
	/**
	 * Collapses the control bar box and drops the mKuanBar reference.
	 */
	public void removeKuanBar() {
		LinearLayout Layout5 = (LinearLayout) findViewById(R.id.ctrlBarBox); 
		if(Layout5!=null) {
			Layout5.removeAllViews();
			Layout5.setBackgroundResource(R.color.transparent);
			Layout5.getLayoutParams().height=0;
			mKuanBar=null;
		}
	}
	private float wave2X=0;
	private float wave2Y=0;
    private ImageView mImageBK=null;
    public String mText0="";
    public String mText1="";
    /**
     * Compares references, not contents, so an equal string held in a different object still
     * re-splits and redraws the caption.
     */
    public void setCaption(String inText){
    	if(mText0!=inText) {
    		mText0=inText;
    		getText1();
	        if(mPad2!=null) {
				mPad2.showCaption();
			}
    	}
    }
    /**
     * Speaks only the first caption line, because getText1 has already cut mText0 at "//".
     */
    public void speakCaption() {
    	isTTSBegin=true;
    	mbobo.myTTS(mText0);
    }
	/**
	 * Releases page 4's recorder and audio track if a page 4 pad has been created.
	 */
	public void removeAll() {
		if(mPad4!=null) {
	    	mPad4.removeWaveRecord();
	    	mPad4.removeAudioTrack();
		}
	}
	/**
	 * Follows a new segment. It moves the AB pad's range, reloads the caption at inBegin and
	 * splits it, and refreshes page 4's recorder and caption when that page is showing. The time
	 * label is then updated from the activity's mSegBegin rather than from inBegin.
	 */
	public void setBeginAndEnd(int inBegin,int inEnd) {
		if(mAbPad!=null) {
			mAbPad.setBeginAndEnd(inBegin,inEnd);
		}
		mText0=mLrc0.getLrcText(inBegin);
		getText1();
		if(mPad2!=null) {
			mPad2.showCaption();
		}
		if(curPage==4&&mPad4!=null) {
			mPad4.setBeginAndEnd();
			if(mPad4.mWavePad!=null) {
				mPad4.addCaption(mText0);
			}
		}
		if(mLrc0!=null) {
			showSegPos(mLrc0.getSegPosStr(mbobo.mSegBegin));
		}
		
	}
	/**
	 * Page 1: clears all looping in the activity, rebuilds the backgrounds and the top seek bar,
	 * and shows shuPad1 with the lyrics, passing isFromMain to its showPad. curFuntion is restored
	 * last, from the value saved in init.
	 */
	public void showPage01(boolean isFromMain) {
		removeAllPad();
		LinearLayout mBox = (LinearLayout) findViewById(R.id.padBox);
		if(mBox!=null) {
			mBox.removeAllViews();
			mbobo.addWakeLock();
			mbobo.ShowTip01();
			curPage=1;
			
			mbobo.isLoop999=false;
			mbobo.setSeg2Loop_shuban(false,0,0);
			mbobo.isLoop=false;
			removeWordMeanbox();
			removeMainBK();
			addMainBK(R.drawable.lesson_bk09);
			removeHelpBk();
	        removeTopBtn();
	        addTopBtn_null();
	        
			mPad1=new shuPad1(mbobo);
			mPad1.init1(mbobo,this,bw,mLrc0);
			mPad1.showPad(isFromMain);
			mBox.addView(mPad1);
			removeTimeBox();
			mbobo.curFuntion=saveFunction;
		}
	}
	/**
	 * Seeks the activity to inX and moves the top bar marker to inX as a fraction of MpLength, so
	 * 30000 of 120000 puts it at 0.25.
	 */
	public void setTopBar_x(int inX) {
		if(mbobo!=null) {
			mbobo.seekAll(inX);
			if(mPointBar!=null) {
				mPointBar.setCurX((float)inX/(float)mbobo.MpLength);
			}
		}
	}
	
	
	/**
	 * Clears every area a page fills: the pad box, the pause box, the bottom box and its
	 * background, the speed label, the ting buttons and the control bar. mPad4, the top bar and
	 * the time box are left in place; the pages remove those themselves.
	 */
	public void removeAllPad() {
		LinearLayout mBox = (LinearLayout) findViewById(R.id.padBox);
		if(mBox!=null) {
			mBox.removeAllViews();
		}
		mPad1=null;
		mPad2=null;
		mPad3=null;
		TableLayout pauseBox = (TableLayout) findViewById(R.id.pauseBox);
		if(pauseBox!=null) {
			pauseBox.removeAllViews();
		}
		LinearLayout layout1 = (LinearLayout) findViewById(R.id.bottombox02);
		if(layout1!=null) {
			layout1.removeAllViews();
			layout1.setBackground(null);
		}
		removeSpeedBox();
		removeTingBtns();
		removeKuanBar();
	}
	
	
	
	/**
	 * Page 2: a shuPad2 caption pad over a help image in the bottom box, a time box and, only when
	 * not looping, the control bar; then playback and the timer start. The background and caption
	 * color follow fileFormat: format 1 gets caption color (200,200,100), and other formats get
	 * dark blue.
	 */
	public void showPage02() {
		curPage=2;
		removeAllPad();
		removeWordMeanbox();
		LinearLayout mBox = (LinearLayout) findViewById(R.id.padBox);
		if(mbobo.fileFormat==1) {
			addMainBK(R.drawable.lesson_bk04);
		}
		else {
			addMainBK(R.drawable.lesson_bk03);
		}
		addHelpBK(false);
		mPad2=new shuPad2(mbobo);
		mPad2.init1(mbobo,this);
		if(mbobo.fileFormat==1) {
			mPad2.setCapColor(Color.rgb(200, 200, 100));
		}
		else {
			mPad2.setCapColor(Color.rgb(0, 0, 66));
		}
		mPad2.showPad();
		mBox.addView(mPad2);
		// Must come after mPad2 is created, because setCurCaption redraws through mPad2.
		setCurCaption();
		setTimeBoxBk(false);
        addTopBtn_null();
        addTimeBox();
        if(!mbobo.isLoop) {
        	addTopBtn_Kuan();
        }
        mbobo.startAll();
        mbobo.addTimer();
        mbobo.curFuntion=-203;
	}
	public void page3_showMenu() {
	}
	/**
	 * Looks up a word: online through askWord2, offline through askWord, where an empty result is
	 * replaced by a fixed hint. If mbobo.initDic leaves mDic unset, the result is an empty string.
	 * instr must not be null, since it is trimmed first.
	 */
	public String getWordMean(String instr) {
		if(mDic==null) {
			mbobo.initDic();
		}
		String s=instr.trim();
		String s1="";
		if(mDic!=null) {
			if(mbobo.isNetWorking()) {
				s1=mDic.askWord2(s);
			}
			else {
				s1=mDic.askWord(s);
				if(s1.equals("")) {
					s1="亲！未找到单词，本地词库较小，建议联网后再试一次！";
				}
			}
		}
		else {
			s1="";
		}
		return s1;
	}
	/**
	 * Returns the lowercase a-z run around index pos in the view's text, with pos clamped into
	 * range. Any char outside 'a' to 'z' after lowercasing ends the word, including digits,
	 * apostrophes and non-ASCII letters. If pos falls on such a char, both scans stop there and
	 * the result is empty: "hi there" at 2 gives "".
	 */
	public String getWordByLocation(int pos,TextView inView) {
		if(inView==null) {
			return "";
		}
		String str=inView.getText().toString();
		int len=str.length();
		if(len==0) {
			return "";
		}
		
		String ss1=str.toLowerCase();
		int pos1=-1;
		int pos2=len;
		if(pos>=len) pos=len-1;
		if(pos<0) pos=0;
		
		
		int jj;
		
		// pos2 becomes the first non-letter at or after pos, or len if the word runs to the end.
		for(jj=pos;jj<len;jj++) {
			char cha=ss1.charAt(jj);
			if(cha<97|| cha>122 ) {
				pos2=jj; break;
			}
		}
		// pos1 is the nearest non-letter at or before pos, or -1 if there is none. So in "hi there"
		// with pos 5, pos1 = 2, pos2 = 8, and the result is "there".
		for(jj=pos;jj>=0;jj--) {
			char cha=ss1.charAt(jj);
			if(cha<97|| cha>122 ) {
				pos1=jj; break;
			}
		}
		String s1="";
		try {
				// When pos1 is -1, the word starts at index 0.
				if(pos1==-1) {
					s1=ss1.substring(0,pos2);
				}
				else if(pos1>=pos2) {
					s1=ss1.substring(pos1,pos2);
				}
				else {
					s1=ss1.substring(pos1+1,pos2);
				}
		}
		catch(Throwable e) {
		}
		return s1;
	}
	
	/**
	 * Page 3: shows shuPad3 and puts the activity into its audio-pad loop, after collapsing the
	 * help area.
	 */
	public void showPage03() {
		removeAllPad();
		removeHelpBk();
		LinearLayout mBox = (LinearLayout) findViewById(R.id.padBox);
		if(mBox!=null) {
			mbobo.curFuntion=-203;
			curPage=3;
			addMainBK(R.drawable.lesson_bk01);
			mPad3=new shuPad3(mbobo);
			
			mPad3.init1(mbobo,this,bw);
			mPad3.showPad();
			mBox.addView(mPad3);
			changeToLoop_other();
			addTopBtn_null();
			addTimeBox();
			setTimeBoxBk(false);
		}
	}
	/**
	 * Page 5, AB looping. If the activity is already looping, any sub-range loop is dropped and
	 * the segment restarts with hand looping on; otherwise the audio-pad loop is entered. The
	 * bottom box then gets the AB waveform pad and padBox a shuPad2 caption pad. The second
	 * setCapColor call wins, so the caption is dark blue on either fileFormat.
	 */
	public void _showPage05() {
    	mbobo.addTimer();
    	removeHelpBk();
    	removeAllPad();
		mbobo.isLoop999=false;
		mbobo.curFuntion=-203;
		curPage=5;
		addMainBK(R.drawable.lesson_bk04);
		if(mbobo.isLoop) {
			if(mbobo.isSeg2Loop) {
				mbobo.setSeg2Loop(false, 0, 0);
			}
			mbobo.startAll();
			mbobo.full_HandLoop(true);
		}
		else {
			changeToLoop_other();
		}
		showAbPad2();
		LinearLayout mBox = (LinearLayout) findViewById(R.id.padBox);
		if(mBox!=null) {
			mBox.removeAllViews();
			mPad2=new shuPad2(mbobo);
			mPad2.init1(mbobo,this);
			if(mbobo.fileFormat==1) {
				mPad2.setCapColor(Color.rgb(200, 200, 100));
			}
			else {
				mPad2.setCapColor(Color.rgb(0, 0, 66));
			}
			mPad2.showPad();
			mBox.addView(mPad2);
			if(mPad2!=null) {
				mPad2.setCapColor(Color.rgb(0, 0, 66));
				setCurCaption();
			}
			removeTopBtn();
			addTimeBox();
			setTimeBoxBk(false);
			mbobo.refrshVol();
	        mbobo.addTimer();
		}
	}
	/**
	 * Page 6, free listening without a segment loop. The hand-loop preference is read before the
	 * pad is built, because onBkTouch_FTing_1 consults it on each range selection.
	 */
	public void _showPage06() {
    	mbobo.addTimer();
    	removeHelpBk();
    	removeAllPad();
        removeTopBtn();
		mbobo.curFuntion=-203;
		readISHandLoop_FTing();
		curPage=6;
		addMainBK(R.drawable.lesson_bk04);
		mbobo.changeToNoLoop();
		showFTingPad();
		LinearLayout mBox = (LinearLayout) findViewById(R.id.padBox);
		if(mBox!=null) {
			mBox.removeAllViews();
			mPad2=new shuPad2(mbobo);
			mPad2.init1(mbobo,this);
			if(mbobo.fileFormat==1) {
				mPad2.setCapColor(Color.rgb(200, 200, 100));
			}
			else {
				mPad2.setCapColor(Color.rgb(0, 0, 66));
			}
			mPad2.showPad();
			mBox.addView(mPad2);
			if(mPad2!=null) {
				mPad2.setCapColor(Color.rgb(0, 0, 66));
				setCurCaption();
			}
			mbobo.refrshVol();
	        mbobo.addTimer();
		}
	}
	/**
	 * Page 7, automatic mode: releases the wake lock, enters the audio-pad loop with sub-range and
	 * hand looping off, asks the activity for three repeats, and shows autoPad below a light
	 * caption pad.
	 */
	public void _showPage07() {
    	mbobo.addTimer();
    	removeHelpBk();
    	removeAllPad();
    	mbobo.releseWakeLock();
		mbobo.isLoop999=false;
		mbobo.curFuntion=-203;
		curPage=7;
		addMainBK(R.drawable.lesson_bk01);
		changeToLoop_other();
		mbobo.setSeg2Loop_shuban(false,0,0);
		mbobo.full_HandLoop(false);
		mbobo.Loop3Times();
		showAutoPad();
		LinearLayout mBox = (LinearLayout) findViewById(R.id.padBox);
		if(mBox!=null) {
			mBox.removeAllViews();
			mPad2=new shuPad2(mbobo);
			mPad2.init1(mbobo,this);
			mPad2.setCapColor(Color.argb(200, 255, 255, 255));
			mPad2.showPad();
			mBox.addView(mPad2);
			
			addTimeBox();
			setTimeBoxBk(false);
			setCurCaption();
			
	        mbobo.addTimer();
		}
	}
	/**
	 * Page 4: builds shuPad4 with its view pager and hides the top bar, time box and help area.
	 * Looping is restarted or entered the same way as on page 5, and the timer is added both at
	 * the start and at the end.
	 */
	public void showPage04() {
		mbobo.addTimer();
		removeAllPad();
		LinearLayout mBox = (LinearLayout) findViewById(R.id.padBox);
		if(mBox!=null) {
			curPage=4;
			mbobo.curFuntion=-203;
			addMainBK(R.drawable.lesson_bk05);
			removeTopBtn();
			removeTimeBox();
			removeHelpBk();
			mPad4=new shuPad4(mbobo);
			mPad4.init1(mbobo,this,bw,screenWidth,mLrc0);
			mPad4.initViewPager();
			mBox.addView(mPad4);
			if(mbobo.isLoop) {
				if(mbobo.isSeg2Loop) {
					mbobo.setSeg2Loop(false, 0, 0);
				}
	        	mbobo.full_HandLoop(true);
	        	mbobo.startAll();
	        }
			else {
				changeToLoop_other();
	        }
	        mbobo.addTimer();
		}
	}
	
	/**
	 * Writes a segment position string into the time label, creating the label on demand; the call
	 * is ignored on page 1, which has no time label.
	 */
	public void showSegPos(String intime) {
		if(curPage!=1) {
			if(timeShow==null) {
				addTimeBox();
			}
			timeShow.setText(intime);
		}
	}
	/**
	 * With isShowBk the label gets a drawable background and white text. Without it the background
	 * is transparent, with red text on page 2 and pink text on other pages.
	 */
	public void setTimeBoxBk(boolean isShowBk) {
		if(timeShow!=null) {
			if(isShowBk) {
				timeShow.setBackgroundResource(R.drawable.listitem04);
				timeShow.setTextColor(Color.rgb(255,255,255));
			}
			else {
				timeShow.setBackgroundColor(Color.argb(0, 0, 0, 0));
				if(curPage==2) {
					timeShow.setTextColor(Color.rgb(255, 0, 0));
				}
				else {
					timeShow.setTextColor(Color.rgb(255, 200, 200));
				}
				
			}
		}
	}
	/**
	 * Rebuilds the time label at 0.7 × bw height. When the activity is looping and lyrics are
	 * loaded, it fills the label at once with the current segment's position.
	 */
	public void addTimeBox() {
		int bwMain=(int)(bw*0.7);
		LinearLayout Layout5 = (LinearLayout) findViewById(R.id.timeBox);
		if(Layout5!=null) {
			Layout5.removeAllViews();
			ViewGroup.LayoutParams lp=Layout5.getLayoutParams();
			lp.height=bwMain;
			timeShow=new TextView(mbobo);
			timeShow.setTextSize(15);
			if(curPage==2) {
				timeShow.setTextColor(Color.rgb(255, 0, 0));
			}
			else {
				timeShow.setTextColor(Color.rgb(255, 255, 255));
			}
			timeShow.setPadding(10, 5, 10, 5);
			timeShow.setGravity(Gravity.CENTER);
			Layout5.addView(timeShow);
			if(mbobo.isLoop&&mLrc0!=null)
			{
				showSegPos(mLrc0.getSegPosStr(mbobo.mSegBegin));
			}
		}
	}
	/**
	 * Replaces the speed label that setNewSpeed writes into; the new label starts empty, as at
	 * normal speed.
	 */
	public void addSpeedBox() {
		LinearLayout Layout5 = (LinearLayout) findViewById(R.id.speedBox);
			Layout5.removeAllViews();
			speedShow=new TextView(mbobo);
			speedShow.setTextSize(12);
			if(curPage==5) {
				speedShow.setTextColor(Color.rgb(220, 220, 220));
			}
			else {
				speedShow.setTextColor(Color.rgb(255, 255, 255));
			}
			speedShow.setPadding(10, 5, 10, 5);
			speedShow.setGravity(Gravity.CENTER);
			Layout5.addView(speedShow);
	}
	/**
	 * Collapses the time box and nulls timeShow, so the next showSegPos rebuilds it.
	 */
	public void removeTimeBox() {
		LinearLayout Layout5 = (LinearLayout) findViewById(R.id.timeBox);
		if(Layout5!=null) {
			Layout5.removeAllViews();
			Layout5.getLayoutParams().height=0;
			timeShow=null;
		}
	}
	public void removeSpeedBox() {
		LinearLayout Layout5 = (LinearLayout) findViewById(R.id.speedBox);
		if(Layout5!=null) {
			Layout5.removeAllViews();
			speedShow=null;
		}
	}
	/**
	 * Fills the bottom box with a full-width square image that passes page 2's gestures to
	 * onBkTouch_rotate. The image follows isShowHelp, which the help button flips before calling
	 * this. setClickable(true) makes the view consume ACTION_DOWN even though the listener returns
	 * false, so MOVE and UP still arrive.
	 */
	public void addHelpBK(boolean isHelp) {
		LinearLayout layout1 = (LinearLayout) findViewById(R.id.bottombox02);
		if(layout1!=null) {
			mAbPad=null;
			layout1.removeAllViews();
			layout1.setBackgroundResource(R.color.transparent);
			ViewGroup.LayoutParams lp1=layout1.getLayoutParams();
			lp1.width=screenWidth;
			lp1.height=screenWidth;
			mImageBK=new ImageView(mbobo);
			mImageBK.setScaleType(ScaleType.FIT_XY);	
		    if(!isShowHelp) {
			    mImageBK.setBackgroundResource(R.drawable.bottombk2_1);
		    }
		    else {
			    mImageBK.setBackgroundResource(R.drawable.bottombk1_1);
		    }
			mImageBK.setClickable(true);
			mImageBK.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					onBkTouch_rotate(v,event);
					return false;
				}});
			layout1.addView(mImageBK);
			addSpeedBox();
		}
	}
	/**
	 * Empties the bottom box and collapses it to zero height at full width.
	 */
	public void removeHelpBk() {
		LinearLayout layout1 = (LinearLayout) findViewById(R.id.bottombox02);
		layout1.removeAllViews();
		ViewGroup.LayoutParams lp1=layout1.getLayoutParams();
		lp1.width=screenWidth;
		lp1.height=0;
	}
	
	/**
	 * Gesture reader for the unrotated pad. A second DOWN within 400 ms is a double tap: on the
	 * right half it turns hand looping off and asks for 1000 repeats, and its UP is ignored.
	 * Otherwise UP is compared with the DOWN point: a move of more than sbw along the dominant
	 * axis is a swipe, and anything else is a tap at the UP point.
	 */
	public void onBkTouch(View v, MotionEvent event) {
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				wave2X=event.getX();
				wave2Y=event.getY();
				long curClick=System.currentTimeMillis();
				isDoubleClick=false;
				if(curClick-bkClick<400) {
					isDoubleClick=true;
					if(wave2X>screenWidth/2) {
						mbobo.full_HandLoop(false);
						mbobo.Loop1000Times();
					}
				}
				else {
				 bkClick=System.currentTimeMillis();
				}
				break;
			case MotionEvent.ACTION_MOVE:
			{
				break;
			}
			case MotionEvent.ACTION_UP:
			{
				if(isDoubleClick) {
					isDoubleClick=false;
					break;
				}
				
				float upX=event.getX();
				float upY=event.getY();
				
				removeWordMeanbox();
				// Vertical swipes are recognised but do nothing here. A diagonal move counts for
				// whichever axis moved further.
				if(upY>wave2Y+sbw&&upY-wave2Y>Math.abs(upX-wave2X)) {
					
				}
				else if(upY<wave2Y-sbw&&wave2Y-upY>Math.abs(upX-wave2X)) {

        		}
				else if(upX<wave2X-sbw&&wave2X-upX>Math.abs(upY-wave2Y)) {
					// A leftward swipe calls RightSlide and clears bkClick, so the next tap cannot
					// pair with it.
					if(isTTSBegin) {
	    				mbobo.stopTTS();
	    			}
					RightSlide();
					bkClick=0;
        		}
				else if(upX>wave2X+sbw&&upX-wave2X>Math.abs(upY-wave2Y)) {
					if(isTTSBegin) {
	    				mbobo.stopTTS();
	    			}
					LeftSlide();
				}
				else {
					if(isTTSBegin) {
	    				mbobo.stopTTS();
	    			}
	        		onClickScreen(upX,upY);
				}
				break;
			}
		}	
	}
	/**
	 * Reads taps and swipes like onBkTouch, but for the rotated layout. The double tap tests the
	 * lower half of screenHeight, down and up swipes call LeftSlide and RightSlide, and left and
	 * right swipes lower or raise the rate. With sbw 72, DOWN at (100,100) and UP at (110,200) is
	 * 100 down and 10 across, so LeftSlide runs.
	 */
	public void onBkTouch_rotate(View v, MotionEvent event) {
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				wave2X=event.getX();
				wave2Y=event.getY();
				
				long curClick=System.currentTimeMillis();
				isDoubleClick=false;
				if(curClick-bkClick<400) {
					isDoubleClick=true;
					if(wave2Y>screenHeight/2) {
						mbobo.full_HandLoop(false);
						mbobo.Loop1000Times();
					}
				}
				else {
				 bkClick=System.currentTimeMillis();
				}					
				break;
			case MotionEvent.ACTION_MOVE:
			{
				break;
			}
			case MotionEvent.ACTION_UP:
			{
				if(isDoubleClick) {
					isDoubleClick=false;
					break;
				}
				float upX=event.getX();
				float upY=event.getY();
				
				removeWordMeanbox();
				if(upY>wave2Y+sbw&&upY-wave2Y>Math.abs(upX-wave2X)) {
					if(isTTSBegin) {
	    				mbobo.stopTTS();
	    			}
					LeftSlide();
					bkClick=0;
				}
				else if(upY<wave2Y-sbw&&wave2Y-upY>Math.abs(upX-wave2X)) {
					if(isTTSBegin) {
	    				mbobo.stopTTS();
	    			}
					RightSlide();
        		}
				else if(upX<wave2X-sbw&&wave2X-upX>Math.abs(upY-wave2Y)) {
					cutSpeed();
				}
				else if(upX>wave2X+sbw&&upX-wave2X>Math.abs(upY-wave2Y)) {
					addSpeed();
				}
				else {
					if(isTTSBegin) {
	    				mbobo.stopTTS();
	    			}
	        		onClickScreen_rotate(upX,upY);
				}
				break;
			}
		}	
	}
	/**
	 * When not looping it calls full_ff3second. When looping it drops any sub-range, moves to the
	 * next locked segment and lets page 3 reinit its segment. Page 4's record pad is zeroed in
	 * either case.
	 */
	public void RightSlide() {
		if(mPad4!=null) {
			mPad4.zeroRecordPad();
		}
		if(!mbobo.isLoop) {
			mbobo.full_ff3second();
		}
		else {
			mbobo.setSeg2Loop(false, 0, 0);
			mbobo.OnNextLockSeg();
		    if(mPad3!=null) {
		    	mPad3.page3_initSeg();
			}
		}
	}
	/**
	 * Steps the rate down one notch: anything above 1000 drops to 1000, then 800, then 700, where
	 * it stays. Nothing happens when the activity's isMp is set.
	 */
	public void cutSpeed() {
		if(!mbobo.isMp) {
			if(mSpeed>1000) {
				setNewSpeed(1000);
			}
			else if(mSpeed==1000) {
				setNewSpeed(800);
			}
			else if(mSpeed==800) {
				setNewSpeed(700);
			}
		}
	}
	/**
	 * Steps the rate up one notch: anything below 1000, such as 800, goes straight back to 1000,
	 * then 1100, then 1200, where it stays.
	 */
	public void addSpeed() {
		if(!mbobo.isMp) {
			if(mSpeed<1000) {
				setNewSpeed(1000);
			}
			else if(mSpeed==1000) {
				setNewSpeed(1100);			
			}
			else if(mSpeed==1100) {
				setNewSpeed(1200);
			}
		}
	}
	/**
	 * Applies the rate only when the activity has an mAuido object; otherwise mSpeed keeps its old
	 * value. The label shows the rate as a decimal, so 800 gives 800/1000f = 0.8; it is blank at
	 * 1000.
	 */
	public void setNewSpeed(int inSpeed) {
		if(mbobo.mAuido!=null) {
			mSpeed=inSpeed;
	 		mbobo.mAuido.SetPlaybackRate(mSpeed);
	 		
	 		String speedstr="";
			if(mSpeed==1200) {
				speedstr="速度:1.2";
			}
			else if(mSpeed==1100) {
				speedstr="速度:1.1";
			}
			else if(mSpeed==1000) {
				speedstr="";
			}
			else if(mSpeed<1000) {
				speedstr="速度:"+String.valueOf(mSpeed/1000f);
			}
			if(speedShow!=null) {
				speedShow.setText(speedstr);
			}
		}
 		
	}
	/**
	 * Mirror of RightSlide: full_back3second when not looping, and the previous locked segment
	 * when looping.
	 */
	public void LeftSlide() {
		if(mPad4!=null) {
			mPad4.zeroRecordPad();
		}
		if(!mbobo.isLoop) {
			mbobo.full_back3second();
		}
		else {
			mbobo.setSeg2Loop(false, 0, 0);
			mbobo.OnPreLockSeg();
		    if(mPad3!=null) {
		    	mPad3.page3_initSeg();
		    	
			}
		}
	}
	/**
	 * Tap on the unrotated pad. On the left half it drops any sub-range, then leaves the loop if
	 * looping, or else toggles play and pause. On the right half a sub-range loop goes back to the
	 * whole segment; otherwise a non-looping player enters the loop and the top bar and page 3 are
	 * refreshed. Hand looping is on afterwards in both right-half cases.
	 */
	public void onClickScreen(float x,float y) {
		if(x<screenWidth/2) {
			mbobo.setSeg2Loop(false, 0, 0);
			if(mbobo.isLoop) {
				mbobo.refrshVol();
				mbobo.changeToNoLoop();
				if(mPad3!=null) {
					mPad3.page3_initSeg_Loop();
				}
				if(mPad4!=null) {
					mPad4.zeroRecordPad();
					mPad4.addCaption("");
				}
			}
			else {
				mbobo.OnPlayAndPause();
			}
		}
		else if(x>=screenWidth/2) {
			if(mbobo.isSeg2Loop) {
				mbobo.setSeg2Loop(false, 0, 0);
				mbobo.changeToLoop();
				mbobo.full_HandLoop(true);
			}
			else {
				if(!mbobo.isLoop) {
					mbobo.changeToLoop();
					addTopBtn_null();
					if(mPad3!=null) {
						mPad3.page3_initSeg();
					}
				}
				mbobo.full_HandLoop(true);
			}
		}	
	}
	/**
	 * Tap on the rotated pad. All thresholds use screenWidth, even those on y: the corner is x <
	 * w/8 and y < 0.94·w/8, so on a 400 px pad a tap at (30,40) toggles the ting buttons, on page
	 * 2 only. The upper half leaves the loop and brings back the control bar, or toggles play; the
	 * lower half enters the loop and hides the control bar.
	 */
	public void onClickScreen_rotate(float x,float y) {
		if(x<screenWidth/8f&&y<((float)screenWidth)*0.94/8) {
			if(curPage==2) {
				if(isShowTingBtns) {
					removeTingBtns();
				}
				else {
					showTingBtns();
				}
			}
		}
		else if(y<screenWidth/2) {
			mbobo.setSeg2Loop(false, 0, 0);
			if(mbobo.isLoop) {
				mbobo.refrshVol();
				mbobo.changeToNoLoop();
				addTopBtn_Kuan();
				if(mPad3!=null) {
					mPad3.page3_initSeg_Loop();
				}
			}
			else {
				mbobo.OnPlayAndPause();
			}
		}
		else if(y>=screenWidth/2){
			changeToLoop();
			if(mLrc0!=null) {
				showSegPos(mLrc0.getSegPosStr(mbobo.mSegBegin));
			}
			removeKuanBar();
		}	
	}
	/**
	 * Enters segment looping with hand looping on. A sub-range loop is cleared first so that the
	 * whole segment loops; a non-looping player switches to looping, and page 3 reinits its
	 * segment.
	 */
	public void changeToLoop() {
		if(mbobo.isSeg2Loop) {
			mbobo.setSeg2Loop(false, 0, 0);
			mbobo.changeToLoop();
			mbobo.full_HandLoop(true);
		}
		else {
			if(!mbobo.isLoop) {
				mbobo.changeToLoop();
				if(mPad3!=null) {
					mPad3.page3_initSeg();
				}
			}
			mbobo.full_HandLoop(true);
		}
	}
	/**
	 * Loop entry used when a page opens: it drops any sub-range and uses the activity's audio-pad
	 * loop rather than changeToLoop.
	 */
	public void changeToLoop_other() {
		if(mbobo.isSeg2Loop) {
			mbobo.setSeg2Loop(false, 0, 0);
		}
		mbobo.changeToLoop_audioPad();
    	mbobo.full_HandLoop(true);
	}
	
	/**
	 * True in the top-left square one eighth of screenWidth on a side, for example below (50,50)
	 * on a 400 px pad.
	 */
	public boolean isLeftUpConner(float x,float y) {
		if(x<screenWidth/8f&&y<screenWidth/8f) {
			return true;
		}
		return false;
	}
	/**
	 * Page 5 gestures; it returns false, consuming nothing, when the activity is not looping. DOWN
	 * in the top-left corner goes back to looping the whole segment three times. DOWN in the top
	 * third starts a sub-range from the touched fraction to the segment end: with a segment from
	 * 10000 to 14000 ms on a 400 px pad, x 100 gives 0.25 and a loop from 11000 to 14000.
	 */
	public boolean onBkTouch_ABPad(View v, MotionEvent event) {
		if(!mbobo.isLoop) return false;
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				wave2X=event.getX();
				wave2Y=event.getY();
				if(isLeftUpConner(wave2X,wave2Y)) {
					isConner=true;
					mbobo.setSeg2Loop_shuban(false,0,0);
					if(mAbPad!=null) {
						mAbPad.setSeg2LoopArea(false,0,0);
					}
					mbobo.changeToLoop();
					mbobo.full_HandLoop(true);
					mbobo.Loop3Times();
					break;
				}
				isConner=false;
				mbobo.refrshVol();
				if(wave2Y<screenWidth/3) {
					float f0=wave2X/screenWidth;
					if(mAbPad!=null) {
						mAbPad.setSeg2LoopArea(true,f0, 1f);
					}
					int pos0=mbobo.mSegBegin+(int) ((float)(mbobo.mSegEnd-mbobo.mSegBegin)*f0);
					mbobo.setSeg2Loop_shuban(true,pos0,mbobo.mSegEnd);
				}
				break;
			case MotionEvent.ACTION_MOVE:
			{
				if(isConner) {
					return false;
				}
				// A leftward drag moves the start point, and wave2X with it, so UP later measures
				// from the new start. A rightward drag previews the range from wave2X to the
				// finger.
				float upX2=event.getX();
				float upY2=event.getY();
				// only the upper half of the pad tracks the selected area while dragging
				if(!(upY2>screenWidth*1.0/2.0)) {
					if(upX2<wave2X-sbw/2&&wave2X-upX2>Math.abs(upY2-wave2Y)) {
						wave2X=event.getX();
						float f5=wave2X/screenWidth;
						if(mAbPad!=null) {
							mAbPad.setSeg2LoopArea(true,f5,1f);
						}
					}
					else if(upX2>wave2X+sbw/2&&upX2-wave2X>Math.abs(upY2-wave2Y)) {
						float f3=wave2X/screenWidth;
						float f4=event.getX()/screenWidth;
						if(mAbPad!=null) {
							mAbPad.setSeg2LoopArea(true,f3,f4);
						}
					}
				}
				break;
			}
			case MotionEvent.ACTION_UP:
			{
				if(isConner) {
					return true;
				}
				float upX=event.getX();
				float upY=event.getY();
				// Vertical swipes are tested first and work anywhere on the pad: a downward swipe
				// calls LeftSlide and an upward one RightSlide.
				if(upY>wave2Y+sbw&&upY-wave2Y>Math.abs(upX-wave2X)) {
					if(isTTSBegin) {
	    				mbobo.stopTTS();
	    			}
					LeftSlide();
				}
				else if(upY<wave2Y-sbw&&wave2Y-upY>Math.abs(upX-wave2X)) {
					if(isTTSBegin) {
	    				mbobo.stopTTS();
	    			}
					RightSlide();
				}
				else if(upY<screenWidth/3&&upX<wave2X-sbw&&wave2X-upX>Math.abs(upY-wave2Y)) {
				}
				else if(upY<screenWidth/3&&upX>wave2X+sbw&&upX-wave2X>Math.abs(upY-wave2Y)) {
					// A rightward drag in the top third commits the previewed range, mapping width
					// fractions into the segment the same way as DOWN does. A range whose end is
					// not right of its start is ignored.
					float f1=wave2X/screenWidth;
					float f2=upX/screenWidth;
					if(f1>=f2) {
					}
					else {
						int pos1=mbobo.mSegBegin+(int) ((float)(mbobo.mSegEnd-mbobo.mSegBegin)*f1);
						int pos2=mbobo.mSegBegin+(int) ((float)(mbobo.mSegEnd-mbobo.mSegBegin)*f2);
						if(mAbPad!=null) {
							mAbPad.setSeg2LoopArea(true,f1,f2);
						}
						mbobo.setSeg2Loop_shuban(true,pos1,pos2);
					}
				}
				else if(upY>screenWidth/3&&upX<wave2X-sbw&&wave2X-upX>Math.abs(upY-wave2Y)) {
					// Below the top third, horizontal swipes change the playback rate.
					cutSpeed();
				}
				else if(upY>screenWidth/3&&upX>wave2X+sbw&&upX-wave2X>Math.abs(upY-wave2Y)) {
					addSpeed();
				}
				else if(upY<screenWidth/3){
					// A tap in the top third keeps the sub-range set on DOWN and only turns hand
					// looping on; this UP returns false.
					mbobo.full_HandLoop(true);
					return false;
				}
				else {
					// A tap lower down restarts an active sub-range from its start; otherwise it
					// clears the range and loops the whole segment three times.
					if(mbobo.isSeg2Loop) {
						mbobo.startSeg2Begin();
						break;
					}
					if(mAbPad!=null) {
						mAbPad.setSeg2LoopArea(false,0,0);
					}
					mbobo.changeToLoop();
					mbobo.full_HandLoop(true);
					mbobo.Loop3Times();
				}
				break;
			}
		}
		return true;
	}
	/**
	 * Top band of page 6. The finger's x is shown as a marker while it moves; on release the
	 * marker is cleared, any range is dropped, and playback jumps to x as a fraction of the width,
	 * so 100 on 400 px gives 0.25.
	 */
	public boolean onBkTouch_FTing_0(View v, MotionEvent event) {
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mbobo.refrshVol();
				if(mFTingPad!=null) {
					mFTingPad.setTouchX((int)event.getX());
				}
				break;
			case MotionEvent.ACTION_MOVE:
			{
				if(mFTingPad!=null) {
					mFTingPad.setTouchX((int)event.getX());
				}
				break;
			}
			case MotionEvent.ACTION_UP:
			{
				if(mFTingPad!=null) {
					mFTingPad.setTouchX(0);
					float upX=event.getX();
					float per=upX/(float)screenWidth;
					mbobo.setSeg2Loop_fting(false, -1, -1);
					mFTingPad.setSeg2LoopArea(false, 0, 0);
					mbobo.full_playback(per);
				}
				break;
			}
		}
		return true;
	}
	/**
	 * Middle band. DOWN seeks to the time under the finger and previews a range to the right edge.
	 * Moving left moves the start, and moving at least 10 px right of it previews up to the
	 * finger.
	 */
	public boolean onBkTouch_FTing_1(View v, MotionEvent event) {
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if(mFTingPad!=null) {
					mFTingPad.setTouchX(0);
					wave2X=event.getX();
					wave2Y=event.getY();
					mbobo.refrshVol();
					mbobo.seekAll(mFTingPad.getTime(wave2X));
					mFTingPad.setSeg2LoopArea(true,(int)wave2X,screenWidth);
				}
				break;
			case MotionEvent.ACTION_MOVE:
			{
				if(event.getX()<wave2X) {
					wave2X=event.getX();
					if(mFTingPad!=null) {
						mFTingPad.setSeg2LoopArea(true,(int)wave2X,screenWidth);
					}
				}
				else if(event.getX()>=wave2X+10) {
					if(mFTingPad!=null) {
						mFTingPad.setSeg2LoopArea(true,(int)wave2X,(int)event.getX());
					}
				}
				break;
			}
			case MotionEvent.ACTION_UP:
			{
				if(mFTingPad!=null) {
					float upX=event.getX();
					float upY=event.getY();
					// A mostly horizontal drag of more than 50 px to the right becomes a range
					// between the two times, looped by hand or not as the saved preference says. A
					// leftward drag does nothing. Anything else turns the range off at the release
					// time and starts playback.
					if(upX>wave2X+50&&Math.abs(upY-wave2Y)<Math.abs(upX-wave2X)) {
						int pos1=mFTingPad.getTime(wave2X);
						int pos2=mFTingPad.getTime(upX);
						if(mFTingPad!=null) {
							mFTingPad.setSeg2LoopArea(true,(int)wave2X,(int)upX);
						}
						mbobo.setSeg2Loop_fting(true, pos1, pos2);
						if(isHandLoop_FTing) {
							mbobo.full_HandLoop(true);
						}
						else {
							mbobo.full_HandLoop(false);
						}
					}
					else if(upX<wave2X-50&&Math.abs(upY-wave2Y)<Math.abs(upX-wave2X)) {
						
					}
					else {
						int pos3=mFTingPad.getTime(upX);
						mbobo.setSeg2Loop_fting(false, pos3, pos3);
						if(mFTingPad!=null) {
							mFTingPad.setSeg2LoopArea(false,0,0);
						}
						mbobo.startAll();
					}
				}
				break;
			}
		}
		return true;
	}
	/**
	 * Bottom band. A release in the left or right quarter of minScreenWidth steps to a point on a
	 * 7.5 s grid; a release in the middle toggles play and pause.
	 */
	public boolean onBkTouch_FTing_2(View v, MotionEvent event) {
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if(mFTingPad!=null) {
					mFTingPad.setTouchX(0);
					wave2X=event.getX();
					wave2Y=event.getY();
				}
				break;
			case MotionEvent.ACTION_MOVE:
			{
				break;
			}
			case MotionEvent.ACTION_UP:
			{
				if(isConner) return true;
				
				if(mFTingPad!=null) {
					float upX=event.getX();
					if(upX<mbobo.minScreenWidth*0.25) {
						mFTingPad.setSeg2LoopArea(false, 0, 0);
						mbobo.setSeg2Loop_fting(false, -1, -1);
						int t1=mbobo.getCurPos_All();
						if(t1>=7500) {
							// Integer division snaps backward: at 20000 ms, (20000-7500)/7500 is
							// 1, so the seek goes to 7500+10. Positions under 7500 ms are left
							// alone.
							t1=(int) ((t1-7500)/7500)*7500;
							mbobo.seekAll(t1+10);
						}
					}
					else if(upX>mbobo.minScreenWidth*0.75) {
						if(mFTingPad!=null) {
							mFTingPad.setSeg2LoopArea(false, 0, 0);
						}
						mbobo.setSeg2Loop_fting(false, -1, -1);
						int t1=mbobo.getCurPos_All();
						if(t1<mbobo.MpLength-7500) {
							// Snaps forward: at 20000 ms, 27500/7500 is 3, giving 22500. Nothing
							// happens within 7500 ms of MpLength.
							t1=(int) ((t1+7500)/7500)*7500;
							mbobo.seekAll(t1);
						}
					}
					else {
						mbobo.OnPlayAndPause();
						// When the toggle leaves playback stopped and the activity's use count is
						// at least 80 and even, one more activity call is made.
						if(!mbobo.isPlaying_All()) {
							if(mbobo.mUseTimes>=80&&mbobo.mUseTimes%2==0) {
								mbobo.showAd_360_into();
							}
						}
					}
				}
				break;
			}
		}
		return true;
	}
	
	
	/**
	 * Loads the caption at the loop start when looping, or at the play position otherwise, through
	 * getPrePreText_caption, then splits and redraws it. Nothing happens until both the activity
	 * and the lyrics are set.
	 */
	public void setCurCaption() {
		if(mbobo!=null&&mLrc0!=null) {
			// a loop is sought to just before its sentence: show the loop's own sentence
			int t0=mbobo.isLoop?mbobo.mSegBegin:mbobo.getCurPos_All();
			mText0=mLrc0.getPrePreText_caption(t0);
			getText1();
	        if(mPad2!=null) {
				mPad2.showCaption();
			}		
		}
	}
	/**
	 * Splits mText0 at its first "//": "Hello//World" leaves "Hello" in mText0 and "World" in
	 * mText1. A "//" at index 0 is not split, and mText1 is cleared first, so a caption without
	 * the marker shows one line. Because it rewrites mText0, it is called once, right after mText0
	 * is assigned.
	 */
	public void getText1() {
		try {
			mText1="";
			int t1=mText0.indexOf("//");
			if(t1>0) {
				mText1=mText0.substring(t1+2, mText0.length());
				mText0=mText0.substring(0, t1);
			}
		}
		catch(Throwable e) { }
	}
	public void removeTingBtns() {
    	TableLayout padBox = (TableLayout) findViewById(R.id.tingBtnBox);
    	if(padBox!=null) {
    		padBox.removeAllViews();
    		isShowTingBtns=false;
    	}
	}
	/**
	 * Builds the page 2 menu as full-width table rows: a blank underlined row that only closes the
	 * menu, a row that opens page 5, a download row only when the activity reports no local file,
	 * and a help row that flips the help image on page 2. Each row closes the menu when clicked.
	 */
	public void showTingBtns() {
		removeTingBtns();
		TableLayout padBox = (TableLayout) findViewById(R.id.tingBtnBox);
    	if(padBox!=null) {
    		padBox.removeAllViews();
    		isShowTingBtns=true;
    		
    		TableRow tableRow1=new TableRow(mbobo);
    		TextView Btn1=new TextView(mbobo);
    		Btn1.setText("");
    		Btn1.setTextSize(22);
    		Btn1.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG ); //下划线 
    		Btn1.setPadding(mbobo.getPX(40), mbobo.getPX(15), mbobo.getPX(40), mbobo.getPX(15));
    		Btn1.setGravity(Gravity.CENTER);
    		Btn1.setTextColor(Color.rgb(0, 0, 0));
			Btn1.setBackgroundColor(0);
			Btn1.setClickable(true);
			Btn1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					removeTingBtns();
				}}
			);
			tableRow1.addView(Btn1);
			padBox.addView(tableRow1, new TableLayout.LayoutParams(FP, WC));
			
			TableRow tableRow11=new TableRow(mbobo);
    		TextView Btn2=new TextView(mbobo);
    		Btn2.setText("精听");
    		Btn2.setTextSize(22);
    		Btn2.setPadding(mbobo.getPX(40), mbobo.getPX(15), mbobo.getPX(40), mbobo.getPX(15));
    		Btn2.setGravity(Gravity.CENTER);
    		Btn2.setTextColor(Color.rgb(255, 255, 255));
			Btn2.setBackgroundColor(-287724780);
			Btn2.setClickable(true);
			Btn2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					_showPage05();
					removeTingBtns();
				}}
			);
			tableRow11.addView(Btn2);
			padBox.addView(tableRow11, new TableLayout.LayoutParams(FP, WC));
			if(!mbobo.isHaveLocalFile()) {
				TableRow tableRow12=new TableRow(mbobo);
	    		TextView Btn4=new TextView(mbobo);
	    		Btn4.setText("下载");
	    		Btn4.setTextSize(22);
	    		Btn4.setPadding(mbobo.getPX(40), mbobo.getPX(15), mbobo.getPX(40), mbobo.getPX(15));
	    		Btn4.setGravity(Gravity.CENTER);
	    		Btn4.setTextColor(Color.rgb(255, 255, 255));
				Btn4.setBackgroundColor(-298799685);
				Btn4.setClickable(true);
				Btn4.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						removeTingBtns();
            			mbobo.dialogInstall();
					}}
				);
				tableRow12.addView(Btn4);
				padBox.addView(tableRow12, new TableLayout.LayoutParams(FP, WC));
			}
			
			TableRow tableRow12=new TableRow(mbobo);
    		TextView Btn3=new TextView(mbobo);
    		Btn3.setText("帮助");
    		Btn3.setTextSize(22);
    		Btn3.setPadding(mbobo.getPX(40), mbobo.getPX(15), mbobo.getPX(40), mbobo.getPX(15));
    		Btn3.setGravity(Gravity.CENTER);
    		Btn3.setTextColor(Color.rgb(255, 255, 255));
			Btn3.setBackgroundColor(-298799685);
			Btn3.setClickable(true);
			Btn3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					removeTingBtns();
					if(curPage==2) {
						isShowHelp=!isShowHelp;
						addHelpBK(isShowHelp);
					}
				}}
			);
			tableRow12.addView(Btn3);
			padBox.addView(tableRow12, new TableLayout.LayoutParams(FP, WC));
    	}
	}
	
	/**
	 * Stores isHandLoop_FTing under "hand_fting" in the private "user0_info" preferences; commit
	 * writes synchronously.
	 */
	public void saveISHandLoop_FTing() {
		SharedPreferences user = mbobo.getSharedPreferences("user0_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = user.edit();
		editor.putBoolean("hand_fting", isHandLoop_FTing);
		editor.commit();
	}
	/**
	 * Reads the same key, giving false when it is absent; any error keeps the previous value.
	 */
	public void readISHandLoop_FTing() {
		try {
			SharedPreferences sharedPreferences = mbobo.getSharedPreferences("user0_info",Context.MODE_PRIVATE);
			isHandLoop_FTing=sharedPreferences.getBoolean("hand_fting",false);
		} catch (Throwable e) {
		}
	}
	/**
	 * Rebuilds the top seek bar at seekbarHeight on a black background, with the marker at 0;
	 * setTopBar_x moves it later.
	 */
	public void addTopBtn_null() {
		removeTopBtn();
        LinearLayout Layout5 = (LinearLayout) findViewById(R.id.topbtnsbox); 
        Layout5.setBackgroundResource(R.color.black);
        
        ViewGroup.LayoutParams lp=Layout5.getLayoutParams();
        lp.height=seekbarHeight;
		mPointBar=new mySeekBar_point(mbobo,mbobo);
		mPointBar.setChiCun(screenWidth,seekbarHeight);
		mPointBar.setVisible(true);
		mPointBar.setCurX(0);
		Layout5.addView(mPointBar);
	}
	/**
	 * Adds the taller control bar, 0.7 × bw high, whose release jumps playback to x over the
	 * width. Returning false passes each event on to the bar's own onTouchEvent.
	 */
	public void addTopBtn_Kuan() {
        LinearLayout Layout5 = (LinearLayout) findViewById(R.id.ctrlBarBox);
        if(Layout5!=null) {
        	ViewGroup.LayoutParams lp=Layout5.getLayoutParams();
            lp.height=(int)(bw*0.7);
			mKuanBar=new mySeekBar_point(mbobo,mbobo);
			mKuanBar.setChiCun(screenWidth,(int)(bw*0.7));
			mKuanBar.setIsKuan(true);
			mKuanBar.setVisible(true);
			mKuanBar.setCurX(0);
			mKuanBar.setClickable(true);
			mKuanBar.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch(event.getAction()) {
					 case MotionEvent.ACTION_UP:
					 {
						 float upX=event.getX();
						 float per=upX/screenWidth;
						 mbobo.full_playback(per);
						 break;
					 }
					}
					return false;
				}});
			Layout5.addView(mKuanBar);
        }
	}
	/**
	 * Shows a dictionary result in wordBox2 on pages 2 and 5 and in wordMean elsewhere.
	 * removeWordMeanbox runs first and nulls mWordMean, so a new TextView is made each time. A tap
	 * on it, or a 5 s timer, removes both boxes; new Handler() binds to the calling thread's
	 * Looper, so this runs on the UI thread.
	 */
	public void addWordMeanBox(String inMean) {
		removeWordMeanbox();
		LinearLayout Layout5;
		if(curPage==2||curPage==5) {
			Layout5 = (LinearLayout) findViewById(R.id.wordBox2);
		}
		else {
			 Layout5 = (LinearLayout) findViewById(R.id.wordMean);
		}
		if(mWordMean==null) {
			mWordMean=new TextView(mbobo);
			mWordMean.setTextColor(Color.WHITE);
			mWordMean.setBackgroundResource(R.drawable.listitem03);
			mWordMean.setTextSize(14);
			mWordMean.setPadding(15, 15, 15, 15);
			mWordMean.setClickable(true);
			Layout5.addView(mWordMean);
		}
		mWordMean.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()) {
    			case MotionEvent.ACTION_UP:
    				removeWordMeanbox();
					break;
    			}
				return true;
			}});
		mWordMean.setText(inMean);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				removeWordMeanbox();
			}  
		}, 5000);
	}
	/**
	 * Empties both meaning boxes, whichever one is in use, and drops the view reference.
	 */
	public void removeWordMeanbox() {
		LinearLayout Layout8 = (LinearLayout) findViewById(R.id.wordMean);
		if(Layout8!=null) {
			Layout8.removeAllViews();
		}
		LinearLayout Layout9 = (LinearLayout) findViewById(R.id.wordBox2);
		if(Layout9!=null) {
			Layout9.removeAllViews();
		}
		mWordMean=null;
	}
	/**
	 * Stops the activity's timer, switches to landscape if not already, and hands over to the
	 * activity's full-screen display.
	 */
	public void onMaxTopBtn() {
		mbobo.RemoveTimer();
		if(mbobo.getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			mbobo.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		mbobo.setFullScreen(true);
		mbobo.full_ShowFullScreen();
	}
	/**
	 * Decodes a resource and scales it to 1.2 times screenWidth across and screenHeight down, so a
	 * 500×800 image on a 300×400 view becomes 360×400.
	 */
	public Bitmap getBmpFromResorce(int resource) {
		Bitmap bmp0=BitmapFactory.decodeResource(getResources(), resource);
		int width1 = bmp0.getWidth();
		int height1 = bmp0.getHeight();
		float scale1 = ((float) screenWidth) / width1;
		float scale2 = ((float) screenHeight) / height1;
		Matrix matrix = new Matrix();
		matrix.postScale((float)(scale1*1.2), scale2);
		Bitmap resizeBmp = Bitmap.createBitmap(bmp0, 0, 0, width1, height1, matrix, true);
		return resizeBmp;
	}
}
