/*
 * Draws a round speaking button whose bitmap follows the isRecord value held in the shared
 * shuPad4, and traces a progress arc around its edge. isRecord 0 shows the record or play icon, or
 * the follow icon once mCurF passes 0.01; 1 and 2 show the recording and playback icons. The owner
 * calls init first, beginRecord when recording starts, then RecordWave or playRecordWaveFile
 * repeatedly. Each of these updates elapsed time t, which drawRecPos2 turns into a share of
 * duration or fileDuration. Nothing is drawn while mPad4 is null.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class myBtn_speak extends View {
	//辅助画笔
	private Paint mPaint2=null;
	public int mHeight;
	private int mWidth;

	private Bitmap bmp_play=null,bmp_record=null;
	private Bitmap bmp_gendu=null,bmp_luyin=null,bmp_huifang=null;
	
	/**
	 * Share of playback done; 1 maps to a full circle of arc.
	 */
	private float mCurF = 0;
	private shuPad4 mPad4=null;
	private int playpos=0;
	private int btn=0;
	private int fileDuration=100;
	/**
	 * Recording time limit in milliseconds, 10 s unless setDuration changes it.
	 */
	private int duration=10 * 1000;
	private long t0=0,t1=0;   
	private int t=0;
	/**
	 * Sample rate used to turn playback frame positions into milliseconds.
	 */
	private int frequency = 11025;
	private boolean isSelect=false;
	public myBtn_speak(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public myBtn_speak(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public myBtn_speak(Context context) {
		super(context);
	}
	
	public void setIsSelect( boolean inbool )
	{
		isSelect=inbool;
		invalidate();
	}
	
	public void setBtn(int inStyle) {
		btn=inStyle;
		invalidate();
	}
	public void setCurX(float x) {
		mCurF = x;
		invalidate();
	}

	
	//处理录制
	public void RecordWave()
	{
		try {
			// Marks the shared pad as recording and measures t from the time stored by
			// beginRecord. Once t reaches duration + 500 ms (10500 ms by default), it resets the
			// clock and tells the pad to stop.
			mPad4.isRecord=1;
			playpos=mPad4.getAudioTrackPos();
			t1 = System.currentTimeMillis();
			t=(int)(t1-t0);
			invalidate();
			if( t >= (duration+500) )
			{
				t0=System.currentTimeMillis();
				mPad4.stopSpeak();
			}
		} catch (Throwable t) {
		}
	}
    /**
     * Stores the fixed size used for measuring and drawing, loads the five state bitmaps and keeps
     * the shared pad.
     */
    public void init( bobo16Activity inbobo,int inWidth, int inHeight,shuPad4 inpad4 ) {
    	mWidth=inWidth;
    	mHeight=inHeight;
		bmp_record=BitmapFactory.decodeResource(getResources(), R.drawable.wave_0);
		bmp_play=BitmapFactory.decodeResource(getResources(), R.drawable.wave_1);
		bmp_luyin=BitmapFactory.decodeResource(getResources(), R.drawable.wave_luyin);
		bmp_gendu=BitmapFactory.decodeResource(getResources(), R.drawable.wave_gendu);
		bmp_huifang=BitmapFactory.decodeResource(getResources(), R.drawable.wave_huifang);
		mPad4=inpad4;
	}
    public void drawDefaultView(Canvas canvas)
    {
		if (btn==0) 
			drawRecordBtn(canvas);
		else if(btn==1)
			drawPlayBtn(canvas);
    }
    
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mPaint2 == null)	{
			mPaint2 = new Paint();
			mPaint2.setAntiAlias(true);
		}
		if(mPad4 == null ) return ;
		// An unselected button shows only its record or play icon, with no arc.
		if( ! isSelect )	{
			drawDefaultView(canvas);
			return;
		}
		if(mPad4.isRecord==0){
			if(mCurF > 0.01) drawGenduBtn(canvas);
			else
			if (btn==0) 
				drawRecordBtn(canvas);
			else if(btn==1)
				drawPlayBtn(canvas);
		} else if(mPad4.isRecord==1)
			drawLuyinBtn(canvas);
		else if(mPad4.isRecord==2)
			drawHuifangBtn(canvas);	
		// A red arc shows recording or playback progress; a dark blue arc shows normal playback
		// when mCurF is above zero.
		if (mPad4.isRecord > 0)		
			drawRecPos2(canvas);			
		else if (mPad4.isRecord == 0 && mCurF > 0) 
			drawPlayPos(canvas);

	}
	
	/**
	 * Zero restores the 10 s default.
	 */
	public void setDuration( int induration )
	{
		if( induration == 0 )
			duration=10*1000;
		else
			duration=induration;
	}
	
	//画进度条
	protected void drawPlayPos(Canvas canvas) {
		mPaint2.setARGB(200, 0, 0, 99);
		mPaint2.setStrokeWidth(4);	
		mPaint2.setStyle(Paint.Style.STROKE);
		RectF oval=new RectF();
		oval.left=4;
		oval.top=4;
		oval.right=mWidth-4;
		oval.bottom=mHeight-4;
		// The arc starts at the top (270 degrees) and sweeps clockwise; the oval is inset 4 px to
		// match the 4 px stroke.
		canvas.drawArc( oval, 270, mCurF*360, false, mPaint2 );
	}

	protected void drawRecordBtn(Canvas canvas) {
		RectF rect1;
		try {
			rect1 = new RectF(0, 0, mWidth,  mHeight);
			canvas.drawBitmap(bmp_record, null, rect1, null);
		} catch (Throwable t) {
		}
	}
	
	public void setFileDuration( int induration )
	{
		fileDuration=induration;
	}
	
	//处理回放
	public void playRecordWaveFile()
	{
		try {
			mPad4.isRecord=2;
			playpos=mPad4.getAudioTrackPos();
			// Frame position to milliseconds, e.g. 22050 frames at 11025 Hz give 2000 ms, compared
			// later with fileDuration.
			t= playpos*1000 / frequency;
			invalidate();
		} catch (Throwable t) {
		}
	}
	public void beginRecord()
	{
		t0=System.currentTimeMillis();
	}
	
	protected void drawRecPos2(Canvas canvas) {
		try {
		float x=0;
		if (mPad4.isRecord == 1) {
			// Worked case: t 2500 of duration 10000 gives x 0.25, a 90-degree arc.
			if( t <= duration) 
				x = (float)t / duration;
			mPaint2.setARGB(200, 255, 0, 0);
			mPaint2.setStrokeWidth(4);	
			mPaint2.setStyle(Paint.Style.STROKE);
			RectF oval=new RectF();
			oval.left=4;
			oval.top=4;
			oval.right=mWidth-4;
			oval.bottom=mHeight-4;
			if( x > 1 ) x=1;
			if( x < 0 ) x=0;
			canvas.drawArc( oval, 270, 360*x, false, mPaint2 );
		} else if (mPad4.isRecord == 2) 
		{
			if( t <= fileDuration )
				x = (float)t / fileDuration;
			mPaint2.setARGB(200, 255, 0, 33);
			mPaint2.setStrokeWidth(4);	
			mPaint2.setStyle(Paint.Style.STROKE);
			RectF oval=new RectF();
			oval.left=4;
			oval.top=4;
			oval.right=mWidth-4;
			oval.bottom=mHeight-4;
			if( x > 1 ) x=1;
			if( x < 0 ) x=0;
			canvas.drawArc( oval, 270, 360*x, false, mPaint2 );
		}
		}catch (Throwable t) {
		}
	}

	
	protected void drawPlayBtn(Canvas canvas) {
		RectF rect1;
		try {
			rect1 = new RectF(0, 0, mWidth,  mHeight);
			canvas.drawBitmap(bmp_play, null, rect1, null);
		} catch (Throwable t) {
		}
	}

	protected void drawGenduBtn(Canvas canvas) {
		try {
			RectF rect1 = new RectF(0, 0, mWidth,  mHeight);
			canvas.drawBitmap(bmp_gendu, null, rect1, null);
		} catch (Throwable t) {
		}
	}
	protected void drawLuyinBtn(Canvas canvas) {
		try {
			RectF rect1 = new RectF(0, 0, mWidth,  mHeight);
			canvas.drawBitmap(bmp_luyin, null, rect1, null);
		} catch (Throwable t) {
		}
	}
	protected void drawHuifangBtn(Canvas canvas) {
		try {
			RectF rect1 = new RectF(0, 0, mWidth,  mHeight);
			canvas.drawBitmap(bmp_huifang, null, rect1, null);
		} catch (Throwable t) {
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size comes from init and the parent's measure specs are ignored.
		setMeasuredDimension( mWidth,mHeight);
	}
	
}
