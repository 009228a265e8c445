/*
 * Draws a record and playback control: a round button near the top and a play button near the
 * bottom, each ringed by a progress arc that starts at the top and grows clockwise. onDraw picks
 * what to show from pad4.isRecord, where 0 is idle, 1 is recording and 2 is playing back the
 * recorded file. RecordWave and playRecordWaveFile update the elapsed time t, stop the clip
 * through pad4 at its limit, and request a redraw. setCurX feeds the separate play-progress
 * fraction mCurF. init must run first, because it sets the sizes, the bitmaps and pad4, which
 * onDraw reads outside any try block.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class myWavePad_record extends View {
	private int mWidth;
	public char[] waveheight=null;
	public int[] recheight=null;
	public int mHeight; 
	public int mDataLen=2402;	
	public short mWaveHeight=0;
	public int recordVoice=10000;
	/**
	 * Number of level bars in recheight; the array gets two spare slots.
	 */
	public int mRecLen=600;
	public boolean isPlay2Btn=false;
	
	//画笔
	private Paint mPaint=null;    
	private Paint mPaint2=null; 
	//录音按钮
	private boolean isBoboRecording=false;
	private Bitmap bmp_record=null,bmp_play=null,bmp_pause=null,bmp_play2=null,
		bmp_luyin=null,bmp_huifang=null,bmp_gendu=null;
	
	/**
	 * Half the side of each button square; init sets it to a tenth of the width.
	 */
	private float bw=30;
	private shuPad4 pad4=null;
	
	/**
	 * Sample rate used to turn the audio track position into ms, so 22050 samples gives 2000 ms.
	 */
	private int frequency=11025;
	
	public int mSegBegin=0,mSegEnd=0;
	public int mCurX=0;public float mCurF=0;
	public char [] oldwave=null;
	
	/**
	 * Recording limit in ms; RecordWave stops 300 ms past it.
	 */
	private int duration=10000;
	private long t0=0,t1=0;
	/**
	 * t is the elapsed ms of the current recording or playback; fileDuration is the playback
	 * length in ms.
	 */
	private int t=0,playpos=0,fileDuration=100;
	
	public myWavePad_record(Context context) {  
        //在代码中产生对象时调用  
        super(context); 
    }  
  
    public myWavePad_record(Context context, AttributeSet attrs) {  
        //在xml布局文件中使用时自动调用  
        super(context, attrs); 
    }  

    public myWavePad_record(Context context, AttributeSet attrs, int defStyle) {  
        //一般是用户在使用自定义样式时调用  
            super(context, attrs, defStyle);  
    }  
    
    public void showConnerBtn(boolean isConner)
	{
    	isPlay2Btn=isConner;
		invalidate();
	}
	
    public void setCurX(float x)
	{
    	// x is a 0..1 fraction. mCurF drives the bottom arc and the button image, and mCurX holds
    	// the matching pixel.
    	mCurX=(int)(mWidth*x);
    	mCurF=x;
    	
		invalidate();
	}
    
    public void setWaveHeight(short inHeight)
	{
    	mWaveHeight=inHeight;
	}
    
    public float getCurX()
	{
		return mCurX;
	}
    
    public void zeroWavePad()
    {
   	 // mCurF is not reset here, so the bottom arc and the button image keep the value from the
   	 // last setCurX.
   	 mDataLen=0;
   	 
   	 mSegBegin=0;
   	 mSegEnd=0;
   	 mCurX=0;
   	 invalidate();
    }
       
    public void init(bobo16Activity inbobo,int inWidth,int inHeight,shuPad4 inpad4)
	{
    	pad4=inpad4;
    	mWidth=inWidth;
    	mHeight=inHeight;	
	
		bw=mWidth/10f;
	
		bmp_record = BitmapFactory.decodeResource(getResources(), R.drawable.speak_record);
		bmp_play = BitmapFactory.decodeResource(getResources(), R.drawable.speak_player);
		bmp_pause = BitmapFactory.decodeResource(getResources(), R.drawable.speak_pause);
		bmp_play2 = BitmapFactory.decodeResource(getResources(), R.drawable.speak_play2);
		bmp_gendu = BitmapFactory.decodeResource(getResources(), R.drawable.speak_gendu);
	
		bmp_luyin = BitmapFactory.decodeResource(getResources(), R.drawable.speak_luyin);
		bmp_huifang = BitmapFactory.decodeResource(getResources(), R.drawable.speak_huifang);
	
	
		// Must be allocated before refreshWaveHeight_record, which zeroes the first mRecLen slots.
		recheight=new int[mRecLen+2];
		refreshWaveHeight_record();
	}
        
    protected void onDraw(Canvas canvas) {  
	  super.onDraw(canvas);
	  
	  if(mPaint==null)
	  {
		  mPaint=new Paint();
		  mPaint.setStyle(Paint.Style.FILL);
		  mPaint.setAntiAlias(true);//去锯齿
		  mPaint.setARGB(255, 255, 255, 200); 
	  }
	  if(mPaint2==null)
	 {
		  mPaint2=new Paint();
		  mPaint2.setAntiAlias(true);//锯齿相关
	 }
	  
	  //播放按钮
	  drawPlayBtn(canvas);
	  
		//画录音按钮
		  if(pad4.isRecord=='\0')
		  {
			  // When idle, the record button sits at the top, optionally with the corner play
			  // icon.
			  if(isPlay2Btn)
			  {
				  drawPlayAndRecordBtn(canvas);
			  }
			  else
			  {	  
				  drawRecordBtn(canvas);
			  }
			  
			  // drawPlayBtn also runs before the state check, so the bottom button appears in
			  // every state.
			  drawPlayBtn(canvas);
			  //播放时的位置
			  drawPlayPos(canvas);
		  }
		  else
		  if(pad4.isRecord=='\2')
		  {
			  // During playback, the pause icon sits in the top-left corner and the top button
			  // shows the playback arc.
			  drawPauseBtn(canvas);
			  //回放时的位置
			  drawRecPos3(canvas);
		  }
		  else
		  if(pad4.isRecord=='\1')  //正在录音
		  {
			  //录音时的位置
			  drawRecPos2(canvas);
					  
			  // Drawn after the red arc, so the bitmap is painted over it.
			  drawRecord2Btn(canvas);
		  }
		  	  
	}
    
    protected void drawRecWave(Canvas canvas)
	{
		// Skipped while recording. Each level is clamped into 0..mHeight/2 and written back, then
		// drawn as a vertical line centred at a quarter of the height; a level of 40 spans 20 px
		// above and 20 px below that point.
		if(recheight==null||pad4.isRecord=='\1')
		{
			return;
		}
		else
	  {
		  mPaint.setARGB(150, 255, 255, 200); 
		  for(int iii=0;iii<mRecLen;iii++)
		  {
			  int showx=iii*mWidth/mRecLen;
			  if(recheight[iii]>mHeight/2)
			  {
				  recheight[iii]=mHeight/2;
			  }
			  if(recheight[iii]<0)
			  {
				  recheight[iii]=0;
			  }
		  		  
			  float f1=mHeight/4.0f-recheight[iii]/2.0f;
			  float f2=mHeight/4.0f+recheight[iii]/2.0f;
			  canvas.drawLine(showx, f1, showx, f2, mPaint);  
		  }
	  }
	}
    
    protected void drawPlayPos(Canvas canvas)
    {
   		 // Nothing is drawn until mCurF is positive. The arc sweeps 360*mCurF degrees from 270,
   		 // the top, so 0.25 gives a quarter ring.
   		 if(!(mCurF<=0))
   		 {   		 
   		 mPaint2.setARGB(200, 255, 255, 255); 

   		 mPaint2.setStrokeWidth(4);
   		 
   		 mPaint2.setStyle(Paint.Style.STROKE);
   		 
   		  RectF oval = new RectF();
   		  oval.left = mWidth/2-bw;      
   		  oval.top = mHeight*3/4-bw;                                                               
          oval.right = mWidth/2+bw;                                                               
          oval.bottom = mHeight*3/4+bw; 
          
          canvas.drawArc(oval, 270, 360*mCurF, false, mPaint2);
   		 }
    }
    
    protected void drawRecPos(Canvas canvas)
    {
    	try
   	 {
   		 int x=0;
   		 
   if(pad4.isRecord=='\1')
   {
   	if(t<=duration)
   	{
   		// Progress width in pixels: t=5000 of a 10000 ms limit on a 600 px view shades 300 px of
   		// the top half.
   		x=(int)((float)t*mWidth/duration);
   	}
   }
   else
   if(pad4.isRecord=='\2')
   {
   	if(t<=fileDuration)
   	{
   		x=(int)((float)t*mWidth/fileDuration);
   	}
   }
   if(x>0)
   {
   	mPaint.setARGB(30, 0, 0, 0); 
   	canvas.drawRect(new Rect(0,0,x,mHeight/2),mPaint);
   }

   	 }
   	 catch (Throwable e) {}
    }
    
    protected void drawRecPos3(Canvas canvas)
    {
    	try
    	{
    		RectF rect1=new RectF(mWidth/2-bw,(mHeight/4-bw), mWidth/2+bw, (mHeight/4+bw));  
	        canvas.drawBitmap(bmp_huifang, null, rect1, null); 
    		
    		float x=0;
    		
    		// Once t passes fileDuration, x stays 0, so the ring is empty rather than full.
    		if(t<=fileDuration)
    		{
    			x=(float)t/fileDuration;
    		}
    		
    		mPaint2.setARGB(200, 255, 255, 255); 

   		 mPaint2.setStrokeWidth(4);
   		 
   		 mPaint2.setStyle(Paint.Style.STROKE);
   		 
   		  RectF oval = new RectF();
   		  oval.left = mWidth/2-bw;      
   		  oval.top = mHeight/4-bw;                                                               
          oval.right = mWidth/2+bw;                                                               
          oval.bottom = mHeight/4+bw; 
          
          if (x>1)
          {
        	  x=1;
          }
          if (x<0)
          {
        	  x=0;
          }
          canvas.drawArc(oval, 270, 360*x, false, mPaint2);
   		 }
   		 catch (Throwable e) {}
    }
    
    protected void drawRecPos2(Canvas canvas)
    {
    	try
    	{	
    		float x=0;
    		
    		if(t<=duration)
    		{
    			// t=2500 of a 10000 ms limit gives 0.25, a 90-degree red arc.
    			x=(float)t/duration;
    		}
    		
    		mPaint2.setARGB(200, 255, 0, 0); 
   		 mPaint2.setStrokeWidth(4);   		 
   		 mPaint2.setStyle(Paint.Style.STROKE);   		 
   		  RectF oval = new RectF();
   		  oval.left = mWidth/2-bw;      
   		  oval.top = mHeight/4-bw;                                                               
          oval.right = mWidth/2+bw;                                                               
          oval.bottom = mHeight/4+bw; 
          
          if (x>1)
          {
        	  x=1;
          }
          if (x<0)
          {
        	  x=0;
          }
          canvas.drawArc(oval, 270, 360*x, false, mPaint2);
   		 }
   		 catch (Throwable e) {}
    }
    
    protected void drawRecordBtn(Canvas canvas)
	{
  	  try
  	  {
  	  RectF rect1=new RectF(mWidth/2-bw,(mHeight/4-bw), mWidth/2+bw, (mHeight/4+bw));  
      canvas.drawBitmap(bmp_record, null, rect1, null); 
  	  }
  	  catch (Throwable e) {}
	}
  
  protected void drawPlayAndRecordBtn(Canvas canvas)
	{
  	  try
  	  {
  	  //录音按钮
      RectF rect1=new RectF(mWidth/2-bw,(mHeight/4-bw), mWidth/2+bw, (mHeight/4+bw));  
      canvas.drawBitmap(bmp_record, null, rect1, null); 
      
      //播放按钮
      RectF rect2=new RectF(0,0, (float) (bw*1.5), (float) (bw*1.5));  
      canvas.drawBitmap(bmp_play2, null, rect2, null); 
  	  }
  	  catch (Throwable e) {}
	}
  
  protected void drawRecord2Btn(Canvas canvas)
	{
  	  try
  	  {
  	  //录音按钮
      RectF rect1=new RectF(mWidth/2-bw,(mHeight/4-bw), mWidth/2+bw, (mHeight/4+bw));  
      canvas.drawBitmap(bmp_luyin, null, rect1, null); 
      
  	  }
  	  catch (Throwable e) {}
	}
  
  protected void drawLuyinBtn(Canvas canvas)
	{
  	  try
  	  {
  	  //录音按钮
      RectF rect1=new RectF(mWidth/2-bw,(mHeight/4-bw), mWidth/2+bw, (mHeight/4+bw));  
      canvas.drawBitmap(bmp_luyin, null, rect1, null); 
  	  }
  	  catch (Throwable e) {}
	}
  
  protected void drawHuifangBtn(Canvas canvas)
	{
  	  try
  	  {
  	  //回放按钮
      RectF rect1=new RectF(mWidth/2-bw,(mHeight/4-bw), mWidth/2+bw, (mHeight/4+bw));  
      canvas.drawBitmap(bmp_huifang, null, rect1, null); 
  	  }
  	  catch (Throwable e) {}
	}
   
  protected void drawPauseBtn(Canvas canvas)
	{
  	  try
  	  {
      // Pause icon in the top-left corner, 1.5 times bw on a side.
      RectF rect1=new RectF(0,0,  (float)(bw*1.5), (float)(bw*1.5));  
      canvas.drawBitmap(bmp_pause, null, rect1, null); 
  	  }
  	  catch (Throwable e) {}
	}
   
  protected void drawPlayBtn(Canvas canvas)
	{
  	  try
  	  {
      RectF rect1=new RectF(mWidth/2-bw,(mHeight*3/4-bw), mWidth/2+bw, (mHeight*3/4+bw));  
      //播放听
      if	  (mCurF>0.01)
      {
    	  // Once play progress passes 1%, the button switches from bmp_play to bmp_gendu.
    	  canvas.drawBitmap(bmp_gendu, null, rect1, null);
      }    	  
      else
      {
    	  canvas.drawBitmap(bmp_play, null, rect1, null);
      }
  	  }
  	  catch (Throwable e) {}
  	  
	}
  
  

public void setBoboRecording(boolean inbool)
 {
	 isBoboRecording=inbool;
	 invalidate();
 }
 
 public boolean getBoboRecording()
 {
	 return isBoboRecording;
 }
 
public void setRecordVoice(int inrecord)
{
	recordVoice=inrecord;
}

public void beginRecord()
{
	 // Must be called before RecordWave, which measures t from this time.
	 t0 = System.currentTimeMillis();   //开始时间
}

public void RecordWave()
{
    try
	{
		 	
		pad4.isRecord='\1';
		 
		//取播放轨迹的位置
	    playpos=pad4.getAudioTrackPos();
	    
	     t1=System.currentTimeMillis();   //结束时间  
	     t=(int)(t1-t0);
	     
	     invalidate();
	     
		 // With duration 10000, recording stops once t reaches 10300 ms. t0 is reset, so t counts
		 // from zero on the next call.
		 if(t>=duration+300)
		 {
			 t0 = System.currentTimeMillis();
			 //停止播放
			 pad4.stopSpeak(); 	
		 }
	    }
	    catch (Throwable e) {}
}

public void playRecordWaveFile()
{
	   try
		{
		 	            
			pad4.isRecord='\2';
			 //取播放轨迹的位置
		    playpos=pad4.getAudioTrackPos();
		    	
		    // Converts the track position in samples to ms at the 11025 Hz rate.
		    t=playpos*1000/frequency;
		    	
		    // Ends 5 ms before fileDuration and returns to idle, so onDraw shows the record button
		    // again.
		    if(t>=fileDuration-5)
		    {  
		    	//停止播放
				 pad4.EndPlayRecordFile(); 
			     pad4.isRecord='\0';
		    }
		     
		     
		     invalidate();
		    }
		    catch (Throwable e) {}
}

public void refreshWaveHeight_record()
{
	for(int i=0;i<mRecLen;i++)
	{
		recheight[i]=0;
	}
    invalidate();
}

public void setDuration(int induration)
 {
	// Zero selects the 10000 ms default.
	if(induration==0)
	{
		duration=10000;
	}
	else
	{
		duration=induration;
	}
 }

public void setFileDuration(int induration)
 {
	fileDuration=induration;
 }

@Override  
 protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)    
 {    
     // Uses the fixed sizes from init and ignores the parent's measure specs.
     setMeasuredDimension(mWidth, mHeight);    //设置该view的宽度和高度  
}   
}
