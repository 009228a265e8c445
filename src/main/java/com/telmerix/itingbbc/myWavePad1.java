/*
 * Draws one sentence's waveform as vertical amplitude bars, with an optional A-B loop band, a
 * playback-progress mark and a text label. init must run first: it supplies the bobo16Activity and
 * the fixed size that onMeasure reports. setBeginAndEnd copies the segment's amplitudes out of the
 * activity's pWaveHeight buffer. The setters store loop edges, the cursor position and the draw
 * mode in fields, then call invalidate(). onDraw reads those fields to paint the view.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class myWavePad1 extends View {

	private int mWidth;
	public int mHeight;//高
	/**
	 * Holds one amplitude per sample, at 40 samples per second of the segment; while it is null,
	 * onDraw draws no bars.
	 */
	public char waveheight[]=null;
	/**
	 * Sample count of waveheight, and the divisor that maps a sample index to an x pixel.
	 */
	public int mDataLen=2402;
	
	private bobo16Activity mbobo = null;
	private Paint mPaint = null;//用于绘制矩形
	private boolean isSeg2Loop = false;//A-B循环
	/**
	 * Seg2Pos1/Seg2Pos2 are the loop edges in pixels; seg2Len1/seg2Len2 are the same edges as
	 * sample indexes, splitting the bars into before, inside and after the loop.
	 */
	private int Seg2Pos1=0;//A点
	private int Seg2Pos2=0;//B点
	private int seg2Len1=0; //A点时长
	private int seg2Len2=0;	//B点时长
	
	/**
	 * Fraction of mHeight that the loop band and the progress shapes cover.
	 */
	private float sin = 1.0f;/////信号束高度
	
	public int mSegBegin = 0;///A点时长MS
	public int mSegEnd = 0;///B点时长（ms
	public int mCurX = 0;///当前时间数据
	private int isABPad=0;///0:无AB循环；1：自动AB循环绘制样式；2：手动设置循环点绘制样式
	
	private String speedText="句子";
	
	public myWavePad1(Context context) {
		super(context);
	}
	
	public myWavePad1(Context context,AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public myWavePad1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * w1 and w2 are fractions of the whole segment. With mWidth 480, mDataLen 200, w1 0.25 and w2
	 * 0.5, the edges become pixels 120..240 and samples 50..100.
	 */
	public void setSeg2LoopArea( boolean isbl, float w1, float w2 ) { 
		isSeg2Loop = isbl;
		if (w2>1.0f) w2=1.0f;
		Seg2Pos1 = (int)(mWidth*w1);
		Seg2Pos2 = (int)(mWidth*w2);
		
		seg2Len1 = (int)(mDataLen*w1);	
		seg2Len2 = (int)(mDataLen*w2);	
		
		invalidate();
	}
	
	/**
	 * Mode 2 shrinks the shapes to the top third; no branch here sets sin back to 1.
	 */
	public void setAbPad( int inAb )
	{
		isABPad = inAb;
		if(isABPad==2){
			sin = 0.33333f;/////信号波绘制区域高度
		}
		
	}
	
	
	/**
	 * Sets A in pixels and stretches B to the right edge until setSeg2BPos moves it.
	 */
	public void setSeg2APos( boolean isbl, float a ) { 
		isSeg2Loop = isbl;
		Seg2Pos1 = (int)a;
		Seg2Pos2 = mWidth;
		invalidate();
	}
	
	public void setSeg2BPos( boolean isbl, float b ) { 
		isSeg2Loop = isbl;
		Seg2Pos2 = (int)b;
		invalidate();
	}

	/**
	 * x is a fraction of the width, for example 0.5 of 480 gives pixel 240.
	 */
	public void setCurX( float x) { 
		mCurX = (int)(mWidth  * x);	
		invalidate();
	}
	
	public float getCurX() {
		return (float) mCurX;
	}
	
	/**
	 * waveheight is kept, but with mDataLen 0 the normal branch of onDraw draws no bars.
	 */
	public void zeroWavePad() {
		Seg2Pos1 = 0;
		Seg2Pos2 = 0;
		seg2Len1 = 0;
		seg2Len2 = 0;
		
		mDataLen= 0;
		
		mSegBegin = 0;
		mSegEnd = 0;
		mCurX = 0;
		isSeg2Loop = false;
		invalidate();
	}
	
	
	/**
	 * Times are in milliseconds.
	 */
	public void setBeginAndEnd( int inBegin, int inEnd ) { 
		
		mSegBegin = inBegin;
		mSegEnd = inEnd;
		// Clears the loop before any early return, so a rejected segment still shows no stale
		// loop.
		setSeg2LoopArea( false, 0.0f, 0.0f );
		
		
		// A segment shorter than 10 ms, or 60 s or longer, keeps the previous bars.
		if ( mSegEnd - mSegBegin < 10 || mSegEnd - mSegBegin >= 60000 ) {
			return;
		}
		
		// The source is split into 30000 ms chunks of 1200 samples each; the activity loads chunks
		// id1..id2 into pWaveHeight.
		int id1 = mSegBegin / 30000;
		int id2 = mSegEnd / 30000;
		
		if ( !mbobo.getFuduViewWave(id1, id2) || mbobo.pWaveHeight == null || mbobo.pWaveHeight.length < 2400 ) {
			return;
		}
		
		// Example: 45000..50000 ms gives id1 1, mDataLen 200, and pBegin (45000-30000)*40/1000 =
		// 600, so samples 600..799 are copied.
		mDataLen = (mSegEnd-mSegBegin) * 40 / 1000;
		int pBegin = (mSegBegin - id1 * 30000) * 40 / 1000; 
		
		// Samples past index 2400 of the buffer are stored as 0 by the loop below.
		if ( mDataLen + pBegin > 2400 ) {
			mDataLen = 2400;
		}
		
		waveheight=null;
		waveheight = new char[mDataLen];
		
		for (int ii=0; ii<mDataLen; ii++) {
			if ( ii+pBegin<2400 ) {
				waveheight[ii]=mbobo.pWaveHeight[pBegin+ii];
			} else {
				waveheight[ii]=0;
			}
		}
		
		////重新绘图
		invalidate();
	}
	
	/**
	 * Must be called before the view is measured and before setBeginAndEnd, which reads mbobo.
	 */
	public void init( bobo16Activity inbobo, int inWidth, int inHeight ) {
		mbobo = inbobo;
		mWidth = inWidth;	
		mHeight = inHeight;
	}
	
	/**
	 * Paints in layers: loop background, then progress, then bars, then text, so later layers
	 * cover earlier ones.
	 */
	protected void onDraw(Canvas canvas) {		
		super.onDraw(canvas);
		int height2=mHeight;
		// The single Paint is reused, so each shape sets its own colour first.
		if (mPaint == null) {
			//初始化mPaint如果为空
			mPaint = new Paint();
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setAntiAlias(true);	
			mPaint.setARGB(255, 255, 255, 200);
		}		
	
		if ( isSeg2Loop ) {///AB循环
			if ( isABPad>0 ) {///A-B循环状态，用白色透明矩形来标注
				mPaint.setARGB(200, 255, 255, 255);
			} else {
				mPaint.setARGB(255, 0, 0, 0);///黑色绘制背景
			}
			canvas.drawRect( new Rect( Seg2Pos1, 0, Seg2Pos2, (int)(height2*sin) ), mPaint );///绘制AB循环背景
		}
		///A-B条状态/////////
		if ( mCurX > 0 ) {
			// Inside the loop, a yellow fill runs from A to the cursor; outside it, a white line
			// marks the cursor. Without a loop, the fill starts at the left edge.
			if ( isABPad>0 && isSeg2Loop ) {////////AB循环中的播放状态
				
				if ( mCurX >=Seg2Pos1 && mCurX <=Seg2Pos2 ) {////当前点在循环点中
					mPaint.setARGB(80, 255, 255, 0);
					canvas.drawRect( new Rect( Seg2Pos1, 0, mCurX, (int)(height2*sin) ), mPaint );////黄色播放进度
				} else {
					mPaint.setARGB(255, 255, 255, 255);
					canvas.drawLine( mCurX, 0 , mCurX, (int)(height2*sin), mPaint );/////白竖线播放数据点
				}
			} else {
				mPaint.setARGB(80, 255, 255, 0);
				canvas.drawRect( new Rect( 0, 0, mCurX, (int)(height2*sin) ), mPaint );////播放进度黄色矩形
			}
		}
//处理波纹图数据	
		if( isABPad==2 && waveheight!=null ) {//A-B波纹///两段式绘制

			// Mode 2 centres the bars at mHeight/6, the middle of the top third. Bars outside
			// [seg2Len1, seg2Len2) are pale and those inside are red.
			mPaint.setARGB( 255, 255, 255, 200);	
			int iii=0;
			for( iii=0; iii<seg2Len1; iii++ ) {
			    // Maps sample to pixel: with mWidth 480 and mDataLen 200, sample 50 lands at x
			    // 120.
			    int showx = mWidth * iii / mDataLen ;
			    if(waveheight[iii]<0) waveheight[iii]=0;
			    // A value of 70 spans the full top third: with mHeight 120 the bar runs from 0 to
			    // 40.
			    float f1=(float)(mHeight/6)*(1-((float)waveheight[iii])/70);
			    float f2=(float)(mHeight/6)*(1+((float)waveheight[iii])/70);
			    canvas.drawLine(showx,f1,showx,f2, mPaint);
			}
			for( iii=seg2Len2; iii<mDataLen; iii++ ) {
			    int showx = mWidth * iii / mDataLen ;
			    if(waveheight[iii]<0) waveheight[iii]=0;
			    float f1=(float)(mHeight/6)*(1-((float)waveheight[iii])/70);
			    float f2=(float)(mHeight/6)*(1+((float)waveheight[iii])/70);
			    canvas.drawLine(showx,f1,showx,f2, mPaint);
			}
			mPaint.setARGB( 255, 255, 0, 0 );

			for( iii=seg2Len1; iii<seg2Len2; iii++ ) {
			    int showx = mWidth * iii / mDataLen ;
			    if(waveheight[iii]<0) waveheight[iii]=0;
			    float f1=(float)(mHeight/6)*(1-((float)waveheight[iii])/70);
			    float f2=(float)(mHeight/6)*(1+((float)waveheight[iii])/70);
			    canvas.drawLine(showx,f1,showx,f2, mPaint);
			}
		
		} else if( isABPad==1 && waveheight!=null ) {//A-B波纹	
				
			mPaint.setARGB( 255, 255, 255, 200);	
			int iii=0;
			for( iii=0; iii<seg2Len1; iii++ ) {
			    int showx = mWidth * iii / mDataLen ;
			    if(waveheight[iii]<0) waveheight[iii]=0;
			    // Modes other than 2 centre at mHeight/2. With mHeight 120 and value 35, the bar
			    // runs from 30 to 90.
			    float f1=(float)(mHeight/2)*(1-((float)waveheight[iii])/70);
			    float f2=(float)(mHeight/2)*(1+((float)waveheight[iii])/70);
			    canvas.drawLine(showx,f1,showx,f2, mPaint);
			}
			for( iii=seg2Len2; iii<mDataLen; iii++ ) {
			    int showx = mWidth * iii / mDataLen ;
			    if(waveheight[iii]<0) waveheight[iii]=0;
			    float f1=(float)(mHeight/2)*(1-((float)waveheight[iii])/70);
			    float f2=(float)(mHeight/2)*(1+((float)waveheight[iii])/70);
			    canvas.drawLine(showx,f1,showx,f2, mPaint);
			}
			mPaint.setARGB( 255, 255, 0, 0 );
		
			for( iii=seg2Len1; iii<seg2Len2; iii++ ) {
			    int showx = mWidth * iii / mDataLen ;
			    if(waveheight[iii]<0) waveheight[iii]=0;
			    float f1=(float)(mHeight/2)*(1-((float)waveheight[iii])/70);
			    float f2=(float)(mHeight/2)*(1+((float)waveheight[iii])/70);
			    canvas.drawLine(showx,f1,showx,f2, mPaint);
			}
		
		} else if( waveheight!=null ) {//常规状态	

			mPaint.setARGB( 255, 255, 255, 200);	
			for( int iii=0; iii<mDataLen; iii++ ) {
			    int showx = mWidth * iii / mDataLen ;
			    if(waveheight[iii]<0) waveheight[iii]=0;
			    float f1=(float)(mHeight/2)*(1-((float)waveheight[iii])/70);
			    float f2=(float)(mHeight/2)*(1+((float)waveheight[iii])/70);
			    canvas.drawLine(showx,f1,showx,f2, mPaint);
			}
		}
		
		mPaint.setARGB(255,255, 255, 255);////绘制文字
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(16f);
		
		// Both labels are drawn at baseline mHeight-15, 10 pixels from the left.
		if(isABPad==1){
			canvas.drawText("A-B", 10, mHeight-15, mPaint);		
		}
		else{
			canvas.drawText(String.valueOf(speedText), 10, mHeight-15, mPaint);
			
		}
			
	}
	public void setSpeedText(String instr){
		this.speedText = instr;
		invalidate();
			
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's constraints and always reports the size given to init.
		setMeasuredDimension( mWidth, mHeight );
	}
	
}
