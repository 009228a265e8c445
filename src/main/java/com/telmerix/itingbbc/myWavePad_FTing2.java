/*
 * Shows a scrolling window of the waveform, 15000 ms wide, that pages forward in 7500 ms steps as
 * playback time advances. Above the waveform it draws an overall progress bar, a touch bar and an
 * A-B loop band. setCurX converts a time to a pixel and calls autoSetBegin when the time falls
 * outside the window. autoSetBegin reloads wavedata through initWaveData. getTime performs the
 * reverse mapping, from pixel back to time. init must come first: it allocates wavedata and loads
 * page 0.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class myWavePad_FTing2 extends View {
	
	private int mWidth;
	public int mHeight;//高	
	/**
	 * Samples in one window: 15000 ms at 40 per second is 600.
	 */
	int wavelenght =1200;//每一页的实际WAVE数据长度
	
	bobo16Activity mbobo = null;
	private Paint mPaint = null;
	private boolean isSeg2Loop = false;//A-B循环
	private int Seg2Pos1=0;//测试计算绘图位置
	private int Seg2Pos2=0;//测试计算绘图位置
		
	/**
	 * Starts at 500 so that autoSetBegin(0) in init sees a change and loads data.
	 */
	private int mPageID=500;//当前页码
	private int mSecLength=7500;//每页对应时间长度

	private int seg2Len1 = 0; //A测试点
	private int seg2Len2 = 0; //B测试点	
	public int mSegBegin = 0;  //A点时间；ms
	public int mSegEnd = 0;		//B点时间；ms
	public int mCurX = 0;  //当前时间进度对应的绘图X坐标
	public int mT1 = 0;    //当前播放时间进度
	public int mTouchX = 0;//当前触摸X地址
	
	/**
	 * The value 255 marks "no data", and onDraw skips it.
	 */
	public char wavedata[]=null;//每页的wave数据，缺省全部为-1=char的255	
	/**
	 * Total duration in ms, taken from the activity when it is positive; it scales the top
	 * progress bar.
	 */
	public int mpLength=10000;

	
	/**
	 * w1 and w2 are pixels. With mWidth 480, w1 = 120 maps to sample 120/480*600 = 150.
	 */
	public void setSeg2LoopArea( boolean isbl, int w1, int w2 ) {////设置A-B点
		isSeg2Loop = isbl;
		Seg2Pos1 = w1;
		Seg2Pos2 = w2;
		
		int len = mSecLength * 8 / 100; ///len=600长度/页
		seg2Len1 = (int) ( (float) w1/mWidth * len );//A单位位置
		seg2Len2 = (int) ( (float) w2/mWidth*  len );//B单位位置
		
		invalidate();
	}
	
	/**
	 * The window starts one page before the page containing inT. For example, 20000 ms gives page
	 * 1, spanning 7500..22500 ms.
	 */
	public void autoSetBegin(int inT) {
		/////根据时间改变第一个MS的地址
		int b0 = inT/mSecLength-1;
		if ( b0 < 0 ) b0 = 0;
		if( mPageID!=b0 ){
			mPageID=b0;	
			initWaveData();
			invalidate();	
		}
	}
	
	/**
	 * Formats as minutes:seconds, for example 65000 gives "01:05". A zero seconds field is written
	 * "00.", so 120000 gives "02:00.".
	 */
	public String timeToLrcTag(int intime){
    	//时间转字符
    	String tag="";
    	
    	int ss = intime/60000;
    	if(ss == 0)
    		tag += "00:";	
    	else if (ss<10){
    		tag += "0"+String.valueOf(ss);
        	tag += ":";
    	}else{
    		tag += String.valueOf(ss);
        	tag += ":";
    	}
    	ss = intime/1000;
    	
    	ss = ss - ss/60*60;
    	if(ss == 0)
    		tag += "00.";
    	else if (ss<10){
    		tag += "0"+String.valueOf(ss);
    	}else{
        	tag += String.valueOf(ss);
    	}
		return tag;		
		
	}
	
	/**
	 * With mWidth 480 on page 1, x 240 gives 240/480*15000 + 7500 = 15000 ms.
	 */
	public int getTime( float x ) {//根据当前绘图指针X位置，获得对应的时间
		
		return  (int)( (float)x / mWidth * (mSecLength*2) + mPageID*mSecLength );				

	}
	
	public void setSeg2APos( boolean isbl, float a ) {	
		//根据触摸屏位置决定A位置
		isSeg2Loop = isbl;
		Seg2Pos1 = (int)a;
		Seg2Pos2 = mWidth;
		invalidate();
	}
	
	public void setSeg2BPos( boolean isbl, float b ) {
		//根据触摸屏位置决定B位置
		isSeg2Loop = isbl;
		Seg2Pos2 = (int)b;
		invalidate();
	}

	/**
	 * On page 1, t = 15000 gives (15000-7500)/15000*mWidth, which is the middle of the view.
	 */
	public void setCurX( int t) {////根据当前时间绘制当前指针
		mT1=t;
		mCurX = (int)( (float)( t - mPageID*mSecLength )/(mSecLength*2) * mWidth );
		
		if ( mCurX < 0 || mCurX > mWidth ) {
			autoSetBegin(t);
		}
		
		invalidate();

	}
	
	public void setTouchX( int x) { 
		mTouchX = x;
		invalidate();
	}
	
	public float getCurX() {
		return (float) mCurX;
	}
	
	public void zeroWavePad() {
		Seg2Pos1 = 0;
		Seg2Pos2 = 0;

		mSegBegin = 0;
		mSegEnd = 0;
		mCurX = 0;
		isSeg2Loop = false;
		invalidate();
	}
	
	public myWavePad_FTing2(Context context) {
		super(context);
	}
	
	public myWavePad_FTing2(Context context,AttributeSet attrs) {
		super(context, attrs);
	}
	
	public myWavePad_FTing2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Fills wavedata with 255 before loading, so pages without data stay blank.
	 */
	public void init( bobo16Activity inbobo, int inWidth, int inHeight ){
		mbobo = inbobo;
		if (mbobo.MpLength>0) mpLength=mbobo.MpLength;
		mWidth = inWidth;	
		mHeight = inHeight;
		wavelenght = mSecLength*2*40/1000;////初始化一页数据数组长度	
		wavedata = new char[wavelenght];
		for(int i=0 ;i<wavelenght ;i++){
			wavedata[i]=(char)255;
		}
		autoSetBegin(0);
	}	
	
	/**
	 * Page 5 gives chunk 37500/30000 = 1 and offset 5*300-1200 = 300, so samples 300..899 of
	 * pWaveHeight are copied.
	 */
	public void initWaveData() {		
		if( wavedata!=null ){
			int SP = mSecLength*40/1000;
			
			int id1 = (mPageID*mSecLength) / 30000;///当前页对应MP3序号
			int addNum  = mPageID*SP-id1*1200;/////应加数据的偏移量
			mbobo.getFuduViewWave(id1, id1+1);
		
			int i=0;
			// When the read runs past the buffer, copying stops and the remaining entries keep
			// whatever they held before.
			try{
				for(i=0 ;i<wavelenght ;i++){
					wavedata[i]=mbobo.pWaveHeight[addNum+i];
				}
			}catch(Throwable e){
				////超界后不管
			}
		}
	}

	protected void onDraw(Canvas canvas) {		
		super.onDraw(canvas);
		
		int height2=(int)(mHeight);
		
		if (mPaint == null) {
			//初始化mPaint如果为空
			mPaint = new Paint();
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setAntiAlias(true);	
			mPaint.setARGB(255, 255, 255, 200);
		}	
		// Overall progress fills the top quarter, for example mT1 5000 of mpLength 10000 gives
		// half the width.
		int x=(int)((float)mT1/mpLength*mWidth);
		mPaint.setARGB(100, 255,255, 255);
		canvas.drawRect( new Rect( 0, 2, x, (int)(height2*0.25)-2 ), mPaint );////进度条 
		if ( mTouchX>0) {
			mPaint.setARGB(60, 255,255, 0);
			canvas.drawRect( new Rect( 0, 2, mTouchX, (int)(height2*0.25)-2 ), mPaint );////触摸黄色进度条 	
		}
		////////////AB音频段
		if ( isSeg2Loop ) {
			mPaint.setARGB(200, 255,255, 255);//白色半透明
			// The loop band and the cursor use the 27%..72% height band.
			canvas.drawRect( new Rect( Seg2Pos1, (int)(height2*0.27), Seg2Pos2, (int)(height2*0.72) ), mPaint );////AB音频段背景 
		}
		if ( mCurX > 0 ) {
			if( isSeg2Loop ) {	
				if ( mCurX >=Seg2Pos1 && mCurX <=Seg2Pos2 ) {////音频当前时间点在AB区间中
					
					mPaint.setARGB(110, 255, 255, 0); /////位置大于A
					canvas.drawRect( new Rect( Seg2Pos1, (int)(height2*0.27), mCurX, (int)(height2*0.72) ), mPaint  );
					
				} else {
					mPaint.setARGB(255, 255, 255, 255);/////位置小于A或者大于B
				    canvas.drawLine( mCurX, (int)(height2*0.27) , mCurX, (float)(height2*0.72) , mPaint );				
				}
			} else {
				mPaint.setARGB(255, 255, 255, 255);/////绘制白色竖线指针
			    canvas.drawLine( mCurX, (int)(height2*0.27) , mCurX, (float)(height2*0.72) , mPaint );
			}
		}
		
		mPaint.setARGB(255, 255,255, 255);
		int iii=0;
		// Equals 600, the window's sample count, matching the length of wavedata.
		int len= (int)(8*mSecLength/100);
		for( iii=0; iii<seg2Len1; iii++ ) {
		    // A bar is drawn only for real samples; 255 means no data.
		    if (wavedata[iii]!=255){
		    int showx = mWidth * iii / len;		    
		    // Bars centre at half height and scale by value/255: with height 100, value 255 spans
		    // 2..98.
		    float f1=(float) (height2*0.50)-(float) (height2*0.48)*((wavedata[iii]/255.0f)) ;
		    float f2=(float) (height2*0.50)+(float) (height2*0.48)*((wavedata[iii]/255.0f)) ;			    
			canvas.drawLine(showx,f1,showx,f2, mPaint);
		    }
		}
		for( iii=seg2Len2; iii<len; iii++ ) {	    
		    if (wavedata[iii]!=255){
			    int showx = mWidth * iii / len ;		    
			    float f1=(float) (height2*0.50)-(float) (height2*0.48)*((wavedata[iii]/255.0f)) ;		
			    float f2=(float) (height2*0.50)+(float) (height2*0.48)*((wavedata[iii]/255.0f)) ;	
			    canvas.drawLine(showx,f1,showx,f2, mPaint);
		    }
		}
		// Samples inside [seg2Len1, seg2Len2) are drawn in dark red, after the white ones.
		mPaint.setARGB(255, 99, 0, 0 );
		for( iii=seg2Len1; iii<seg2Len2; iii++ ) {	    
		    if (wavedata[iii]!=255){
			    int showx = mWidth * iii / len ;		    
			    float f1=(float) (height2*0.50)-(float) (height2*0.48)*((wavedata[iii]/255.0f)) ;		
			    float f2=(float) (height2*0.50)+(float) (height2*0.48)*((wavedata[iii]/255.0f)) ;	
			    canvas.drawLine(showx,f1,showx,f2, mPaint);
		    }
		}	
		
	}	
	


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Uses the fixed size from init instead of the parent's measure specs.
		setMeasuredDimension( mWidth, mHeight );
	}
}
