package com.telmerix.itingbbc;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.api.share.IWeiboHandler;

import java.io.File;

/**
 * 横屏全屏播放板 (landscape sibling of fullAudioPad): video or picture, caption, sentence wave,
 * seek bar, top and bottom buttons, tips. Touches on the video/picture go to onBkTouch.
 */
public class fullScreenPad extends LinearLayout {
	public myWavePad1 mWavePad=null;
	public mySeekBar_fullpad mSeekBar=null;

	private bobo16Activity mbobo=null;
	private MediaPlayer mp=null;
	private Lrc mLrc0=null;
	private myDic mDic=null;
	public int screenWidth=400;
	public int screenHeight=300;
	int bw=60;
	// minimum swipe distance in pixels
	public int sbw=30;
	public int mVideoStyle=0;
	float mVideoRate=1;
	public int mUseTimes=0;
	public int MpLength=0;
	public String mFileStyle="";
	public String mLocalPath="";
	public boolean isReadWave=false;
	public boolean isWavingComplete=true;

	private TextView mCaption=null;
	private String mCapSrc=null;
	public String mText0="";
	public String mText1="";
	private TextView mWordMean=null;
	private TextView mDownText=null;
	private myBtnView mDownBtn=null;
	private myBtnView mHelpBtn=null;

	private float wave2X=0;
	private float wave2Y=0;
	long bkClick=0;
	private boolean isDoubleClick=false;

	private final int WC=LayoutParams.WRAP_CONTENT;
	private final int FP=LayoutParams.FILL_PARENT;
	// button actions of onBtn
	private static final int BTN_RETURN=0,BTN_DOWN=1,BTN_HELP=2,BTN_PRE=3,BTN_PLAY=4,BTN_NEXT=5,BTN_LOOP=6,BTN_INTOLOOP=7;

	public fullScreenPad(Context context) {
		super(context);
	}
	public fullScreenPad(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(bobo16Activity inbobo,MediaPlayer inmp,int width,int height,int inbw) {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.fullscreenpad, this, true);
		mbobo=inbobo;
		mp=inmp;
		screenWidth=width;
		screenHeight=height;
		bw=inbw;
		sbw=mbobo.minScreenWidth/10;
		findViewById(R.id.bkbox).setBackgroundColor(Color.BLACK);

		// 字幕放在底栏最上面, 点字查词
		mCaption=new TextView(mbobo);
		mCaption.setTextSize(18);
		mCaption.setTextColor(Color.WHITE);
		mCaption.setShadowLayer(2, 1, 1, Color.BLACK);
		mCaption.setGravity(Gravity.CENTER);
		mCaption.setPadding(10, 5, 10, 5);
		mCaption.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP) {
					lookupWord((TextView)v,event);
				}
				return true;
			}});
		((ViewGroup)findViewById(R.id.bottomBox)).addView(mCaption,0,new LinearLayout.LayoutParams(FP,WC));

		// 句子波形 (the activity uses mWavePad without a null check)
		mWavePad=new myWavePad1(mbobo);
		mWavePad.zeroWavePad();
		mWavePad.init(mbobo,screenWidth,bw);
		((ViewGroup)findViewById(R.id.wavebarsBox)).addView(mWavePad);
	}
	public void setLocalPath(String instr) {
		mLocalPath=instr;
	}
	public void setVideoRate(int style,float inrate) {
		mVideoStyle=style;
		mVideoRate=inrate;
	}
	public void setUseTimes(int intimes) {
		mUseTimes=intimes;
	}
	public void setIsReadWave(boolean inbl) {
		isReadWave=inbl;
	}
	public void setIsWavingComplete(boolean inbl) {
		isWavingComplete=inbl;
	}
	public void setDic(myDic indic) {
		mDic=indic;
	}
	public void setLrc(Lrc inLrc,int duration,String filestyle) {
		mLrc0=inLrc;
		MpLength=duration;
		mFileStyle=filestyle;
	}

	/* 背景图片: 课件图片 (mLessonPic) 或帮助图片 */
	private void showPic(ImageView pic) {
		ViewGroup box=(ViewGroup)findViewById(R.id.showPic_Box);
		box.removeAllViews();
		pic.setScaleType(ImageView.ScaleType.FIT_XY);
		pic.setClickable(true);
		pic.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				onBkTouch(v,event);
				return true;
			}});
		box.addView(pic,new ViewGroup.LayoutParams(FP,FP));
	}
	public void addPicHelp() {
		ImageView pic=new ImageView(mbobo);
		pic.setImageResource(mbobo.mUseTimes%2==0?R.drawable.full_help01:R.drawable.full_help02);
		showPic(pic);
	}
	public void addPicBK() {
		ImageView pic=new ImageView(mbobo);
		if(mbobo.mLessonPic!=null&&!mbobo.mLessonPic.equals("")&&new File(mbobo.mLessonPic).exists()) {
			pic.setImageBitmap(BitmapFactory.decodeFile(mbobo.mLessonPic));
		}
		showPic(pic);
	}

	/* 视频窗口: the activity is the holder's callback and attaches mp in surfaceCreated */
	public void addVideo() {
		LinearLayout box=(LinearLayout)findViewById(R.id.videoBox);
		box.removeAllViews();
		box.setGravity(Gravity.CENTER);
		int w=screenWidth;
		int h=screenHeight;
		// 1 = 保持比例; 0 = 拉伸充满. A NaN or infinite rate (no video size yet) stretches.
		if(mVideoStyle==1&&mVideoRate>0&&!Float.isInfinite(mVideoRate)) {
			if(w>h*mVideoRate) w=(int)(h*mVideoRate);
			else h=(int)(w/mVideoRate);
		}
		SurfaceView video=new SurfaceView(mbobo);
		SurfaceHolder holder=video.getHolder();
		holder.addCallback(mbobo);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder.setFixedSize(w, h);
		video.setClickable(true);
		video.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				onBkTouch(v,event);
				return true;
			}});
		box.addView(video,new LinearLayout.LayoutParams(w,h));
	}
	/* 查词后回到横屏时重建视频窗口 */
	public void addVideo1() {
		addVideo();
	}
	public void removeVideo() {
		((ViewGroup)findViewById(R.id.videoBox)).removeAllViews();
	}

	private myBtnView newBtn(int bmp0,int bmp1,int size,final int what) {
		myBtnView btn=new myBtnView(mbobo);
		btn.setBitmap(bmp0,bmp1);
		btn.setChiCun(size,size,size*3/4,size*3/4);
		btn.setMaggin(size/5);
		btn.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mbobo.OnBtnGenDu(v,event);
				if(event.getAction()==MotionEvent.ACTION_UP) {
					onBtn(what);
				}
				return true;
			}});
		return btn;
	}
	private void onBtn(int what) {
		switch(what) {
		case BTN_RETURN:
			// as the Back key does
			removeAd();
			mbobo.full_HandLoop(false);
			mbobo.full_closefullScreen();
			break;
		case BTN_DOWN:
			mbobo.dialogInstall();
			break;
		case BTN_HELP:
			showTips();
			break;
		case BTN_PRE:
			LeftSlide();
			break;
		case BTN_PLAY:
			mbobo.OnPlayAndPause();
			break;
		case BTN_NEXT:
			RightSlide();
			break;
		case BTN_LOOP:
			// the left half of the screen leaves the loop, the right half enters it
			onClickScreen(mbobo.isLoop?0:screenWidth,0);
			break;
		case BTN_INTOLOOP:
			removeLoopBtn();
			mbobo.full_HandLoop(true);
			break;
		}
	}

	public void addOnlyReturnBtn() {
		ViewGroup box=(ViewGroup)findViewById(R.id.btnRightBox);
		box.removeAllViews();
		box.addView(newBtn(R.drawable.top_exit3,R.drawable.top_exit3_1,bw,BTN_RETURN));
	}
	public void addTopBtns() {
		addOnlyReturnBtn();
		if(!mbobo.isHaveLocalFile()) {
			mDownBtn=newBtn(R.drawable.full_down,R.drawable.full_down,bw,BTN_DOWN);
			((ViewGroup)findViewById(R.id.showRightBtns)).addView(mDownBtn,0);
		}
		// 提示只在本次运行中显示一次
		if(mbobo.full_getShowTip01()==0) {
			mbobo.full_addShowTip01();
			mbobo.ShowTip01();
		}
	}
	public void addHelpBtn() {
		mHelpBtn=newBtn(R.drawable.help_1,R.drawable.help_1,bw,BTN_HELP);
		((ViewGroup)findViewById(R.id.showRightBtns)).addView(mHelpBtn);
	}
	public void showTips() {
		ViewGroup box=(ViewGroup)findViewById(R.id.tip_Box);
		box.removeAllViews();
		myTipsdlg tips=new myTipsdlg(mbobo);
		tips.init(mbobo,this,bw);
		box.addView(tips,new ViewGroup.LayoutParams(FP,FP));
	}
	public void closeTips(boolean isShowAgain) {
		((ViewGroup)findViewById(R.id.tip_Box)).removeAllViews();
		if(!isShowAgain&&mHelpBtn!=null) {
			((ViewGroup)findViewById(R.id.showRightBtns)).removeView(mHelpBtn);
			mHelpBtn=null;
		}
	}

	public void addBottomBtn_pre() {
		ViewGroup row=(ViewGroup)findViewById(R.id.showPlayBtn);
		ViewGroup pause=(ViewGroup)findViewById(R.id.Pause2Box);
		pause.removeAllViews();
		row.addView(newBtn(R.drawable.pre1,R.drawable.pre1,bw,BTN_PRE),0);
		pause.addView(newBtn(R.drawable.full_pause_1,R.drawable.full_pause_2,bw,BTN_PLAY));
		row.addView(newBtn(R.drawable.nextseg2,R.drawable.nextseg2,bw,BTN_NEXT));
		row.addView(newBtn(R.drawable.full_intoloop_1,R.drawable.full_intoloop_1,bw,BTN_LOOP));
	}
	public void addSeekBar_bw() {
		ViewGroup box=(ViewGroup)findViewById(R.id.seekbarBox);
		box.removeAllViews();
		mSeekBar=new mySeekBar_fullpad(mbobo);
		mSeekBar.setChiCun(screenWidth,bw);
		mSeekBar.setVisible(true);
		mSeekBar.setCurX(0);
		mSeekBar.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP) {
					mWavePad.zeroWavePad();
					mbobo.full_playback(event.getX()/screenWidth);
				}
				return true;
			}});
		box.addView(mSeekBar);
	}

	/* 手动复读停在句尾 (unregistered): 复读按钮 */
	public void showLoopBtn() {
		ViewGroup box=(ViewGroup)findViewById(R.id.intoLoopBox);
		box.removeAllViews();
		box.addView(newBtn(R.drawable.full_intoloop_1,R.drawable.full_intoloop_1,bw*2,BTN_INTOLOOP));
	}
	private void removeLoopBtn() {
		((ViewGroup)findViewById(R.id.intoLoopBox)).removeAllViews();
	}

	public void setDownloadText(float frac) {
		if(mDownText==null) {
			mDownText=new TextView(mbobo);
			mDownText.setTextColor(Color.WHITE);
			mDownText.setTextSize(16);
			mDownText.setPadding(10, 5, 10, 5);
			((ViewGroup)findViewById(R.id.showRightBtns)).addView(mDownText,0);
		}
		mDownText.setText(String.valueOf((int)(frac*100))+"%");
	}
	public void onCompleteDownload() {
		ViewGroup box=(ViewGroup)findViewById(R.id.showRightBtns);
		if(mDownText!=null) box.removeView(mDownText);
		if(mDownBtn!=null) box.removeView(mDownBtn);
		mDownText=null;
		mDownBtn=null;
	}
	public void removeAd() {
		((ViewGroup)findViewById(R.id.banner_adcontainer)).removeAllViews();
	}

	/* 保存的状态是复读: 在当前位置重新进入复读 */
	public void setLoopStart() {
		mbobo.setSeg2Loop(false, 0, 0);
		mbobo.isLoop=false;
		mbobo.changeToLoop();
		if(mbobo.isLoop) {
			mbobo.full_HandLoop(true);
		}
	}
	public void setBeginAndEnd(int inBegin,int inEnd) {
		removeLoopBtn();
		mWavePad.setBeginAndEnd(inBegin,inEnd);
		if(mLrc0!=null) {
			// not looping: the sentence at the play position
			if(mbobo.isLoop) showCaption(mLrc0.getLrcText(inBegin));
			else setCurCaption();
			setBottomText(mLrc0.getSegPosStr(mbobo.mSegBegin));
		}
	}
	public void setCurCaption() {
		if(mbobo!=null&&mLrc0!=null) {
			showCaption(mLrc0.getPrePreText_caption(mbobo.getCurPos_All()));
		}
	}
	public void setCaption(String inText) {
		// redraw only when the text changes
		if(mCapSrc!=inText) {
			showCaption(inText);
		}
	}
	private void showCaption(String inText) {
		mCapSrc=inText;
		mText0=inText==null?"":inText;
		mText1="";
		// "english//中文": the part after "//" goes to a second line
		int t1=mText0.indexOf("//");
		if(t1>0) {
			mText1=mText0.substring(t1+2);
			mText0=mText0.substring(0, t1);
		}
		if(mCaption!=null) {
			mCaption.setText(mText1.equals("")?mText0:mText0+"\n"+mText1);
		}
	}
	public void setBottomText(String instr) {
		TextView pos=(TextView)findViewById(R.id.segPos);
		if(pos!=null) {
			pos.setText(instr);
		}
	}

	/* 手势, as fullAudioPad.onBkTouch with the landscape width */
	public void onBkTouch(View v, MotionEvent event) {
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				wave2X=event.getX();
				wave2Y=event.getY();
				long curClick=System.currentTimeMillis();
				isDoubleClick=false;
				// a second press within 400 ms on the right half: continuous repeat
				if(curClick-bkClick<400) {
					isDoubleClick=true;
					if(wave2X>screenWidth/2) {
						mbobo.full_HandLoop(false);
						mbobo.Loop1000Times();
					}
				}
				else {
					bkClick=curClick;
				}
				break;
			case MotionEvent.ACTION_UP:
			{
				if(isDoubleClick) {
					isDoubleClick=false;
					break;
				}
				float upX=event.getX();
				float upY=event.getY();
				removeWordMeanbox();
				removeLoopBtn();
				if(Math.abs(upY-wave2Y)>sbw&&Math.abs(upY-wave2Y)>Math.abs(upX-wave2X)) {
					// vertical swipes do nothing
				}
				else if(upX<wave2X-sbw&&wave2X-upX>Math.abs(upY-wave2Y)) {
					RightSlide();
					bkClick=0;
				}
				else if(upX>wave2X+sbw&&upX-wave2X>Math.abs(upY-wave2Y)) {
					LeftSlide();
				}
				else if(!mbobo.isHaveLocalFile()) {
					// "点击视频窗口/图片可下载课件" (ShowTip01)
					mbobo.dialogInstall();
				}
				else {
					onClickScreen(upX,upY);
				}
				break;
			}
		}
	}
	public void RightSlide() {
		if(!mbobo.isLoop) {
			mbobo.full_ff3second();
		}
		else {
			mbobo.setSeg2Loop(false, 0, 0);
			mbobo.OnNextLockSeg();
		}
	}
	public void LeftSlide() {
		if(!mbobo.isLoop) {
			mbobo.full_back3second();
		}
		else {
			mbobo.setSeg2Loop(false, 0, 0);
			mbobo.OnPreLockSeg();
		}
	}
	public void onClickScreen(float x,float y) {
		// The left half leaves loop mode (or toggles play when not looping). The right half enters
		// or restarts hand looping.
		if(x<screenWidth/2) {
			mbobo.setSeg2Loop(false, 0, 0);
			if(mbobo.isLoop) {
				mbobo.refrshVol();
				mbobo.changeToNoLoop();
				mWavePad.zeroWavePad();
			}
			else {
				mbobo.OnPlayAndPause();
			}
		}
		else {
			if(mbobo.isSeg2Loop) {
				mbobo.setSeg2Loop(false, 0, 0);
			}
			if(!mbobo.isLoop) {
				mbobo.changeToLoop();
				mbobo.full_refreshWavePad();
			}
			mbobo.full_HandLoop(true);
		}
	}

	/* 点字查词 (as readAdapter.getWordMean with fullAudioPad's helpers) */
	private void lookupWord(TextView v, MotionEvent event) {
		Layout lay=v.getLayout();
		if(lay==null) return;
		int line=lay.getLineForVertical((int)event.getY()+v.getScrollY()-v.getTotalPaddingTop());
		int pos=lay.getOffsetForHorizontal(line,event.getX()+v.getScrollX()-v.getTotalPaddingLeft());
		String word=getWordByLocation(pos,v);
		if(word.equals("")) {
			removeWordMeanbox();
		}
		else if(mbobo.dictID==1) {
			// onConfigurationChanged rebuilds the video window when the dictionary returns
			if(mbobo.fileFormat!=0) mbobo.isdictwork=true;
			mbobo.seekBlueDict1(word);
		}
		else {
			String mean=getWordMean(word);
			addWordMeanBox(mean.equals("")?word+"\r\n未查询到本单词!":word+"\r\n\r\n"+mean);
		}
	}
	/* the run of letters a-z around pos */
	public String getWordByLocation(int pos,TextView inView) {
		String s=inView.getText().toString().toLowerCase();
		int b=Math.max(0,Math.min(pos,s.length()));
		int e=b;
		while(b>0&&s.charAt(b-1)>='a'&&s.charAt(b-1)<='z') b--;
		while(e<s.length()&&s.charAt(e)>='a'&&s.charAt(e)<='z') e++;
		return s.substring(b,e);
	}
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
		return s1;
	}
	public void addWordMeanBox(String inMean) {
		removeWordMeanbox();
		mWordMean=new TextView(mbobo);
		mWordMean.setTextColor(Color.WHITE);
		mWordMean.setBackgroundColor(Color.argb(200, 0, 0, 66));
		mWordMean.setTextSize(14);
		mWordMean.setPadding(15, 15, 15, 15);
		mWordMean.setClickable(true);
		mWordMean.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP) {
					removeWordMeanbox();
				}
				return true;
			}});
		mWordMean.setText(inMean);
		((ViewGroup)findViewById(R.id.wordMeanBox)).addView(mWordMean);
		// The definition box hides itself after 5 seconds, or earlier when tapped.
		final TextView shown=mWordMean;
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if(mWordMean==shown) removeWordMeanbox();
			}
		}, 5000);
	}
	public void removeWordMeanbox() {
		ViewGroup box=(ViewGroup)findViewById(R.id.wordMeanBox);
		if(box!=null) {
			box.removeAllViews();
		}
		mWordMean=null;
	}

	/* 微博: the share service is a stand-in and this pad sends no share or sign-in request,
	 * so there is no response to hand on to inbobo and no request code of its own. */
	public void handleWeiboResponse1(Intent intent, IWeiboHandler.Response inbobo) {
	}
	public void Sina_setSSOToken(int requestCode, int resultCode, Intent data) {
	}
}
