/*
 * Draws a scrolling waveform strip that spans two pages of mSecLength milliseconds each, with a
 * play cursor and an optional highlighted loop range. init sets the view size and fills wavedata,
 * one slot per 25 ms, with 0xff meaning empty. setCurWaveHeight then writes levels into it as time
 * advances. setCurX maps a time to a cursor pixel. When that time leaves the window, autoSetBegin
 * moves mPageID and slides or clears wavedata so the kept samples stay aligned. setSeg2LoopArea
 * turns pixel positions into sample indices, which onDraw uses to colour the bars inside the range
 * dark red and the rest yellow.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class myWavePad_fting extends View {
	private int mWidth;
	public int mHeight; 
	
	/**
	 * Replaced in init by 2*mSecLength*40/1000, which is 600 slots at 40 per second for the
	 * two-page window.
	 */
	int wavelenght=1200;
	
	//画笔
	private Paint mPaint=null;  
	//段落2的参数
	private boolean isSeg2Loop=false;
	private int Seg2Pos1=0,Seg2Pos2=0;
	
	
	private int mPageID=0;
	/**
	 * Page step in ms. The view spans two pages (15000 ms), and page ID p starts the window at
	 * p*mSecLength.
	 */
	private int mSecLength=7500;
	
	/**
	 * seg2Len1 and seg2Len2 are the loop bounds as wavedata indices; only setSeg2LoopArea updates
	 * them.
	 */
	private int preP=0,seg2Len1=0,seg2Len2=0;
	
	public int mSegBegin=0,mSegEnd=0;
	public int mCurX=0;
	
	public char [] wavedata=null;
	
	public myWavePad_fting(Context context) {  
        //在代码中产生对象时调用  
        super(context);
    }  
  
    public myWavePad_fting(Context context, AttributeSet attrs) {  
        //在xml布局文件中使用时自动调用  
        super(context, attrs);
    }  

    public myWavePad_fting(Context context, AttributeSet attrs, int defStyle) {  
        //一般是用户在使用自定义样式时调用  
            super(context, attrs, defStyle);  
    }  
	
    public void setSeg2LoopArea(boolean isbl,int w1,int w2)
	{
    	isSeg2Loop=isbl;
		Seg2Pos1=w1;
		Seg2Pos2=w2;
		
		
		// Scales pixels to sample indices over len=600 slots, so with mWidth 600, w1=150 gives
		// seg2Len1=150.
		int len=(mSecLength*8)/100;
		seg2Len1=(int)((float)w1/mWidth*len);
		seg2Len2=(int)((float)w2/mWidth*len);
		
		
		invalidate();
	}
    
    public void autoSetBegin(int inT)
    {
    	// Picks the page before inT's page, so inT falls in the second half of the window:
    	// inT=20000 gives 20000/7500-1=1, a window of 7500..22500 ms.
    	int b0=inT/mSecLength-1;
    	if(b0<0)
    		b0=0;
    	
    	if(mPageID!=b0)			
		{
			// A step of one page keeps the half of wavedata that both windows share; a larger jump
			// clears all of it.
			if(b0==mPageID+1)
			{
				this.initWaveData_2();
			}
			else if(b0==mPageID-1)
			{
				this.initWaveData_1();
			}
			else
				this.initWaveData();
			mPageID=b0;
			
			invalidate();

		}
    }
    
    public String timeToLrcTag(int intime)
	{
		String tag="";
			
		// Builds a zero-padded minutes prefix, then adds the seconds left over after whole
		// minutes; 75000 ms gives "01:15".
		int ss=intime/60000;
		if(ss==0)
			tag+="00:";
		
		else if(ss<10)
		{
			tag+="0"+String.valueOf(ss);
			tag+=":";
		}
		else
		{
			tag+=String.valueOf(ss);
			tag+=":";
		}
		
		ss=intime/1000;
		ss=ss-(ss/60*60);
		if(ss==0)
			tag+="00.";
		
		else if(ss<10)
		{
			tag+="0"+String.valueOf(ss);
		}
		else
		{
			tag+=String.valueOf(ss);
		}
		
		return tag;	
	}
    
    public int getTime(float x)
	{
		// Inverse of setCurX: with mWidth 600, x=300 and page 1, the result is 0.5*15000+7500 =
		// 15000 ms.
		int t=(int)((float)x/mWidth*2*mSecLength+mPageID*mSecLength);
		return t;
	}
        
    public void setSeg2APos(boolean isbl,float pos1)
	{
		isSeg2Loop=isbl;
		Seg2Pos1=(int)pos1;
		// Sets only the pixel bounds, and seg2Len1/seg2Len2 keep their old values, so the waveform
		// colouring does not follow these bounds.
		Seg2Pos2=mWidth;
		invalidate();
	}
    
    public void setSeg2BPos(boolean isbl,float pos2)
	{
		isSeg2Loop=isbl;
		Seg2Pos2=(int)pos2;
		invalidate();
	}
    
    
    public void setCurX(int t)
	{
    	// Divides the offset into the window by the 15000 ms span. If the result falls outside
    	// 0..mWidth the page is moved, but mCurX keeps the value computed against the old page
    	// until the next call.
    	mCurX=(int)((float)(t-mPageID*mSecLength)/(mSecLength*2)*mWidth);
    	if(mCurX<0||mCurX>mWidth)
    	{
    		this.autoSetBegin(t);
    	}
    	
		invalidate();
	}
    public float getCurX()
	{
		return mCurX;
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
		  
		  // With a loop set, only the range is lit; otherwise the whole strip gets a dark red
		  // tint.
		  if(isSeg2Loop)
		  {		
			  mPaint.setARGB(200, 255, 255, 255); 
			  canvas.drawRect(new Rect(Seg2Pos1,0,Seg2Pos2,mHeight),mPaint);
		  }
		  else
		  {
			  mPaint.setARGB(100, 99, 0, 0); 
			  canvas.drawRect(new Rect(0,0,mWidth,mHeight),mPaint);
		  }
		  
		  if(mCurX>0)
		  {
			  if(isSeg2Loop)
			  {
				  // Inside the loop, the played part from the range start to the cursor is filled;
				  // outside it, a plain line marks the cursor.
				  if(mCurX>=Seg2Pos1&&mCurX<=Seg2Pos2)
				  {
					  mPaint.setARGB(110, 255, 255, 0); 
					  canvas.drawRect(new Rect(Seg2Pos1,0,mCurX,mHeight),mPaint);
				  }
				  else
				  {
					  mPaint.setARGB(255, 255, 255, 255); 
					  canvas.drawLine(mCurX, 0,mCurX, mHeight,mPaint);
				  }
			  }
			  else
			  {
				  mPaint.setARGB(255, 255, 255, 255); 
				  canvas.drawLine(mCurX, 0,mCurX, mHeight,mPaint);
			  }
		  }
		  
		  //小波形图
		  mPaint.setARGB(255, 255, 255, 0); 
		  int len=(mSecLength*8)/100;
		  int iii;
		
		  // wavedata is indexed here without a null check, so init must run before the first draw.
		  // Each bar rises from the bottom by value/255 of the height but is clipped at half
		  // height, and 0xff slots are skipped as empty.
		  for(iii=0;iii<seg2Len1;iii++)
		  {if(wavedata[iii]!=0xff)
		  {
			  {
					  int showx=iii*mWidth/len;
					  float f1=mHeight*(1.0f-wavedata[iii]/255.0f);
					  if(f1<mHeight/2.0f)
					  {
						  f1=mHeight/2.0f;
					  }
					  canvas.drawLine(showx, f1,showx, mHeight, mPaint);
			  }
		  }}
		  
		  for(iii=seg2Len2;iii<len;iii++)
		  {
			  if(wavedata[iii]!=0xff)
			  {
			  {
				  int showx=iii*mWidth/len;
				  float f1=mHeight*(1.0f-wavedata[iii]/255.0f);
				  if(f1<mHeight/2.0f)
				  {
					  f1=mHeight/2.0f;
				  }
				  canvas.drawLine(showx, f1,showx, mHeight, mPaint);
			  }}
		  }
		  
		  
		  mPaint.setARGB(255, 99, 0, 0); 
		  for(iii=seg2Len1;iii<seg2Len2;iii++)
		  {
			  if(wavedata[iii]!=0xff)
			  {
			  {
				int showx=iii*mWidth/len;
				float f1=mHeight*(1.0f-wavedata[iii]/255.0f);
				if(f1<mHeight/2.0f)
				{
					  f1=mHeight/2.0f;
				}
				canvas.drawLine(showx, f1,showx, mHeight, mPaint);
			  }}
		  }
	}
    
 @Override  
	 protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)    
	 {    
	     // Uses the sizes set in init and ignores the parent's measure specs.
	     setMeasuredDimension(mWidth, mHeight);
	} 

 public void zeroWavePad()
 {
	 Seg2Pos1=0;
	 Seg2Pos2=0;
	 mSegBegin=0;
	 mSegEnd=0;
	 mCurX=0;
	 
	 isSeg2Loop=false;
	 invalidate();
 }
 
 public void setBeginAndEnd(int inBegin,int inEnd)
 {
	 mSegBegin=inBegin;
	 mSegEnd=inEnd;
	 
	 this.setSeg2LoopArea(false,0, 0);
	 // Only spans from 10 ms up to just under 60 s request a redraw here; setSeg2LoopArea above
	 // has already requested one.
	 if(mSegEnd-mSegBegin>=10&&mSegEnd-mSegBegin<60000)
	 {
		 invalidate();
	 }
 }
 
 public void init(bobo16Activity inbobo,int inWidth,int inHeight)
 {
	 mWidth=inWidth;
	 mHeight=inHeight;	
	 
	 wavelenght=(2*mSecLength*40)/1000;

	 wavedata=new char[wavelenght];
	 for(int i=0;i<wavelenght;i++)
	 {
		 wavedata[i]=(char)0xff;
	 }
 }

 public void initWaveData()
 {
	 if(wavedata!=null)
	 for(int i=0;i<wavelenght;i++)
	 {
		 wavedata[i]=(char)0xff;
	 }
 }
 
 /**
  * Used when stepping back one page: the old first half becomes the new second half, and the new
  * first half is cleared to 0xff.
  */
 public void initWaveData_1()
 {
	 if(wavedata!=null)
	 {
	 for(int i=wavelenght/2;i<wavelenght;i++)
	 {
		 wavedata[i]=wavedata[i-wavelenght/2];
	 }
	 for(int i=0;i<wavelenght/2;i++)
	 {
		 wavedata[i]=(char)0xff;
	 }
	 }
 }
 
 /**
  * Used when stepping forward one page: the old second half moves to the front, and the back half
  * is cleared to 0xff.
  */
 public void initWaveData_2()
 {
	 if(wavedata!=null)
	 {
	 for(int i=0;i<wavelenght/2;i++)
	 {
		 wavedata[i]=wavedata[wavelenght/2+i];
	 }
	 for(int i=wavelenght/2;i<wavelenght;i++)
	 {
		 wavedata[i]=(char)0xff;
	 }
	 }
 }
 
 public void setCurWaveHeight(int inT,int inHeight)
 {
	 int tt=inT-mPageID*mSecLength;
	 
	 // 40 slots per second, so inT=20000 on page 1 gives tt=12500 and p=500. A p of zero or below,
	 // or a repeat of the last p, is ignored. Only the first level written to an empty slot is
	 // kept, and a height of 255 reads back as empty.
	 int p=tt*40/1000;
	 if(p>0&&p!=preP&&wavedata!=null)
	 {
		 preP=p;
		 
		 int p1=p%wavelenght;
		 if(wavedata[p1]==(char)0xff)
		 {
		 wavedata[p1]=(char)inHeight;
		 }
	 }
 }
 
   
}
