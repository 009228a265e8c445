/*
 * A custom Android view that draws one 30-second segment of an audio track as an amplitude
 * waveform. The same array also holds marker points, which act as loop and lyric boundaries. While
 * the host activity reports playback through InvaProgress, the view records heights for the
 * segment being played. Once playback passes the segment end, LockWave places markers in quiet
 * gaps and saves the result. Wave data and per-segment lock flags persist in SharedPreferences.
 * The host activity must be set with setBoboActivity before progress, locking or loop-boundary
 * lookups, because those paths call back into it.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

public class fuduview extends View {

	// 内部变量
	bobo16Activity mbobo=null;
	private boolean isHaveLrc=false;; 
	private float flShowMove=0;
	private Paint mPaint = null; // 绘图变量
	private Paint mPaint1 ;
	private int mWidth = 400; // 视图宽度
	private int mHeight = 90; // 视图高度
	/**
	 * Each view covers one 30000 ms slice of the track; segID picks which slice, so the view spans
	 * segID*segleng up to (segID+1)*segleng.
	 */
	private int segleng=30000;  //每段的长度(毫秒); 
	private int segID=0; //第一段
	/**
	 * Playback state of this segment: 0 means not yet reached, 1 means fully played (drawn grey),
	 * and 2 means playing now (shaded up to mNow). The value 5 makes InvaProgress only redraw.
	 */
	private	int mIsCurSeg=0;
	private int mNow=0;  //当前播放到哪里了;
	private int mDuration=0; 
	private int mWidth1=0;   //显示的长度
	
	private boolean isLoop=false;
	private float LoopT1=0,LoopT2=0; //重播区间的像素位置
	/**
	 * Each sample is either a height of 0 to 254, which onDraw clamps to 42 when drawing, or 255,
	 * a marker point. The array gets mDataLen+2 slots.
	 */
	private char []waveheight=null; //波形的实际数据。 
	/**
	 * With 1200 samples per 30000 ms segment, one sample is 25 ms.
	 */
	private int mDataLen=1200; //实际数据的长度(放大)
	/**
	 * Number of valid samples; the constructor shortens it for the track's final, partial segment.
	 */
	private int mDataLen1=1200; //实际数据的长度
	private boolean isLocked=false;
	private String mFilename="";
	private Bitmap mBitmapLock = null;
	
	private boolean mIsFromLrd=false; //是否是从歌词中来。
	
	private boolean isHaveLrd=false; //是否有歌词，如果已经有了歌词，则不能编辑波形
	private boolean isReadingWave=false;
	
	public void setReadingWave(boolean inbool)
	{
		isReadingWave=inbool;
	}
	public boolean getReadingWave()
	{
		return isReadingWave;
	}
	/**
	 * Copies this segment's 1200 samples into pWave starting at offset part; the buffer must hold
	 * at least 2400 chars.
	 */
	public boolean getWaveData( char[] pWave,int part ) //小段数据1200，拷贝;
	{
		if(pWave==null||pWave.length<2400)
			return false;
		for(int i=0;i<1200;i++)
			pWave[i+part]=waveheight[i];
		return true;
	}
	
	public void setIsHaveLrd(boolean islrd)
	{
		isHaveLrd=islrd;
	}
	
	
	public void setCurSeg(int inSeg)
	{
		mIsCurSeg=inSeg;
	}
	public void setIsFromLrd(boolean inbool)
	{
		mIsFromLrd=inbool;
		invalidate();
	}
	public void setBoboActivity(bobo16Activity inbobo)
	{
		mbobo=inbobo;
	}
	/**
	 * Parses two hex digits per sample. 255 stays a marker; other values are scaled by 44/70, so
	 * "fe" (254) becomes 159.
	 */
	public void ImportWaveData(String wavedata)  //波形数据 
	{
		if(waveheight==null) waveheight=new char[mDataLen+2];  
    	int ii,ch;
    	for(ii=0;ii<mDataLen;ii++)
    	{
    		ch=Integer.parseInt( wavedata.substring(ii*2,ii*2+2), 16); 
    		if(ch==255)
    		{
    			waveheight[ii]=255;
    		}else 
    		if(ch>=0 && ch<=254 )
    		{
    			waveheight[ii]=(char)( ch*44/70 );
    		}else
    		{
    			waveheight[ii]=0;
    		}
    	}
    	this.invalidate();
	}
	
	public String OutputWaveData() 
	{
		
		if(waveheight==null)
		{
			waveheight=new char[mDataLen+2];
			for(int ii=0;ii<mDataLen;ii++)
				waveheight[ii]=0;
		}
		String outstr = new String(waveheight);
		return outstr;
	}
	/**
	 * Produces "(segID)" followed by two hex digits per sample, reversing ImportWaveData's
	 * scaling: a height of 42 gives 42*70/44=66, written "42".
	 */
	public String OutportWaveData()
	{
		String str1="("+String.valueOf(segID)+")";
    	String ch1;
    	if(waveheight!=null)
    	{
	    	for(int ii=0;ii<mDataLen;ii++)
	    	{
	    		if(waveheight[ii]==255)
	    		{
	    			ch1="ff";
	    		}else
	    		{
	    			ch1=String.format("%02x",(int)(waveheight[ii]*70/44) );
	    		}
	    		str1=str1+ch1;
	    	}
	    	return str1;
    	}else
    	{
    		return "";
    	}
	}
	/**
	 * Drawable width, excluding the 5 px margin on each side.
	 */
	public int getViewWidth()
	{
		return mWidth-10;
	}
	/**
	 * Clears all samples and writes an unlocked flag for this segment, so new playback can record
	 * the wave again.
	 */
	public void refreshWave()
	{
		isLocked=false;
		writeIsLocked(false);
		if(waveheight==null) waveheight=new char[mDataLen+2];  
		for(int ii=0;ii<mDataLen;ii++)
			waveheight[ii]=0;
		invalidate();
	}
	public void addNewPoint()
	{
		if(isHaveLrd) return;
		// mNow is a pixel position that includes the left margin. At mNow=200 on a 400 px view,
		// 195*1200/390 gives sample 600.
		flShowMove=mNow-5;
		int data111=(int)( flShowMove*mDataLen/(mWidth-10) );
		if(data111>=0 && data111<mDataLen)
			waveheight[data111]=(char)255;
		invalidate();
		this.saveWaveData();
		return;
	}
	/**
	 * Returns the first point marker within 20 samples of sampleIndex, clamped to the array bounds,
	 * or -1 if there is none.
	 */
	public int isAtPoint(int sampleIndex)
	{
		if(waveheight!=null)
		{
			int t1,t2;
			if(sampleIndex<20) t1=0;
			else
				t1=sampleIndex-20;
			if(sampleIndex>mDataLen-21) t2=mDataLen-1;
			else
				t2=sampleIndex+20;
			for(int ii=t1;ii<=t2;ii++)
				if(waveheight[ii]==(char)255) return ii;
			return -1;
		}
		return -1;
	}
	
	//设置重播的区间大小;
	public void setIsLoop(boolean isloop)
	{
		isLoop=isloop;
	}
	public void setFileName(String infilename)
	{
		mFilename=infilename;
	}
	public int getLockedLoopBegin(float x)  //x左边最近的那个波形点
	{
		int result1=0;
		// The cast applies to x-5 before scaling, and the scan then walks left to the nearest
		// marker.
		int datax=(int)(x-5)*mDataLen/(mWidth-10);
		if(datax>mDataLen) datax=mDataLen;
		if(datax<=0) datax=0;
		for(int iii=datax;iii>=0;iii--)
		{
			if(waveheight[iii]==(char)255) 
			{
				result1=iii;
				break;
			}
		}
		int tt;
		// If no marker is found here, the previous segment's last marker is asked for through the
		// activity. For segID 2 and xx=1100 this gives 30000+30000*1100/1200=57500 ms.
		if(result1==0 && segID>0)
		{
			int xx=mbobo.getPreIDLoopBegin(segID);
			if(xx>=0)
			{
				tt=(segID-1)*segleng+segleng*xx/mDataLen;
			}else
			{
				tt=segID*segleng+segleng*result1/mDataLen;
			}
		}else
		{
			tt=segID*segleng+segleng*result1/mDataLen;
		}
		return tt;
	}
	
	/**
	 * Index of the last marker in the segment, or mDataLen-1 when there is none.
	 */
	public int getPreLoopBegin()
	{
		int result1=mDataLen-1;
		for(int iii=mDataLen-1;iii>=0;iii--)
		{
			if(waveheight[iii]==(char)255) 
			{
				result1=iii;
				break;
			}
		}
		return result1;
	}
	
	/**
	 * Index of the first marker, or 0 when there is none; the scan stops before the final sample.
	 */
	public int getNextLoopEnd()
	{
		int result1=0;
		for(int iii=0;iii<mDataLen-1;iii++)
		{
			if(waveheight[iii]==(char)255) 
			{
				result1=iii;
				break;
			}
		}
		
		return result1;
	}
	
	public int getLockedLoopEnd(float x)   //x右边最近的那个波形点
	{
		int result1=mDataLen-1;
		int datax=(int)(x-5)*mDataLen/(mWidth-10);
		if(datax>=mDataLen) datax=mDataLen;
		if(datax<0) datax=0;
		for(int iii=datax;iii<mDataLen-1;iii++)
		{
			if(waveheight[iii]==(char)255) 
			{
				result1=iii;
				break;
			}
		}
		int tt;
		// If no marker lies to the right, the next segment's first marker is used. For segID 0 and
		// xx=40 this gives 30000+30000*40/1200=31000 ms.
		if(result1==mDataLen-1)
		{
			int i=segID*segleng+segleng*result1/mDataLen;
			int xx=mbobo.getNextIDLoopEnd(segID);
			if(xx>=0)
			{
				tt=(segID+1)*segleng+segleng*xx/mDataLen;
			}else
			{
				tt=segID*segleng+segleng*result1/mDataLen;
			}
		}else
		{
			tt=segID*segleng+segleng*result1/mDataLen;
		}
		return tt;
	}
	
	public boolean getIsLocked()
	{
		return isLocked;
	}
	public void setIsLocked(boolean inbool)
	{
		isLocked=inbool;
		this.invalidate();
	}
	
	/**
	 * Only makes sure a zeroed sample array exists.
	 */
	public void setIsRecord(boolean inis)
	{
		if(waveheight==null)
		{
			waveheight=new char[mDataLen+2];
			for(int ii=0;ii<mDataLen;ii++)
				waveheight[ii]=0;
		}
	}
	
	public int getNow()
	{
		return mNow;
	}
	public int getID()
	{
		return segID;
	}
	public int getIsCurSeg()
	{
		return mIsCurSeg;
	}

	public fuduview(Context context) {
		super(context);
	}

	public fuduview(Context context,  AttributeSet attrs) {
		super(context, attrs);
	}

	
	/**
	 * Lock flags are stored as one 't' or 'f' character per segment ID, under a key per file name.
	 * Segments beyond the stored string's length are not written.
	 */
	public void writeIsLocked(boolean bool)
	{
		Context c=this.getContext();
		if(c!=null)
		{
			SharedPreferences user  = c.getSharedPreferences("islock_info", 0);
      	  	String strLocked = user.getString("isLock_"+mFilename, "fffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffff");
      	  	if(strLocked.length()>segID )
      	  	{
      	  		char target1;
      	  		target1 = strLocked.charAt(segID);;
      	  		char[] lchar = strLocked.toCharArray();
      	  		if(bool)
      	  		{
      	  			lchar[segID]='t';
      	  		}else
      	  		{
      	  			lchar[segID]='f';
      	  		}
      	  		String strLocked1=new String(lchar);
 
	       	  	SharedPreferences.Editor editor = user.edit(); 
				editor.putString("isLock_"+mFilename,strLocked1);
				editor.commit(); //提交数据
      	  	}
      	  	
			
		}
	}
	
	/**
	 * For the final segment, the data length and drawn width shrink in proportion. With duration
	 * 95000 and segID 3, p is 5000/30000, mDataLen1 is 200, and a 400 px view gets
	 * mWidth1=390*p+5=70.
	 */
	public fuduview(Context context, String infile, int width,int inID,int duration) 
	{
		super(context);
		mFilename=infile;
		mWidth=width;
		segID=inID;
		mDuration=duration;
		if(segID==mDuration/segleng)
		{
			float p=(float)(mDuration-segID*segleng)/(float)segleng;
			mDataLen1=(int)(mDataLen*p); 
			mWidth1=(int)( (mWidth-10)*p )+5;
		}else
		{
			mWidth1=mWidth-5;
		}
		mBitmapLock = BitmapFactory.decodeResource(getResources(), R.drawable.waveok);
	}
	
	public void InsertLrcPoint(int inpos)
	{
		if(waveheight==null) 
		{
			waveheight=new char[mDataLen+2];  
			for(int ii=0;ii<mDataLen;ii++)
				waveheight[ii]=0;
		}
		// Converts ms within the segment to a sample index at 25 ms per sample; 12500 ms becomes
		// sample 500.
		int pos=inpos*1200/30000;
		if(pos>=0&&pos<mDataLen1) 
		waveheight[pos]=(char)255;
	}
	
	public void setIsHaveLrc(boolean inbool)
	{
		isHaveLrc=inbool;
	}
	public void LockWave()
	{
		char trecord=0;
		if(isLocked) return;
		
		if(waveheight==null) return;
		
		int ad1=0,ad2;
		float sum=0;
		int iii;
			
		//measure the wave;
		for(iii=0;iii<mDataLen;iii++)
		{
			// A zero sample adds half of the previous sample to the sum, without changing the
			// array.
			if(waveheight[iii]==0)
			{
				if(iii>0)
				{
					trecord=(char)(waveheight[iii-1]*0.5);
					sum+=(float)trecord;
				}
			}else
			{
				
				// Without a lyric file, existing markers are lowered to 254 so they count as
				// ordinary heights and are replaced by the new markers.
				if(isHaveLrc==false)
				{
					if(waveheight[iii]==(char)255)
					{
						waveheight[iii]=(char)(255-1);
					}
				}
				sum+=(float)(waveheight[iii]);
			}
		}
		// An all-silent segment returns without locking, so it can still be recorded later.
		if(sum<=0) return;
		float ave=sum/((float)mDataLen);

		int mDataLen=this.mDataLen;
		// Minimum gap length in samples: 500 ms gives 500*1200/30000=20 samples.
		float imin=	(float)(500*this.mDataLen)/(float)(segleng);
		for(iii=1;iii<mDataLen;iii++)
		{
			// ad1 records where the wave drops to or below the average, and ad2 where it rises
			// above it again. A dip longer than imin gets a marker at its midpoint: a drop at 100
			// and a rise at 130 put one at 115.
			if(waveheight[iii-1]>ave&&waveheight[iii]<=ave)
			{
				ad1=iii;
			}else if(waveheight[iii-1]<=ave&&waveheight[iii]>ave)
			{
				ad2=iii;
				if( ad2>ad1+imin) 
				if(isHaveLrc==false)
					waveheight[(ad1+ad2)/2 ]=(char)255;
			}
		}
			
		saveWaveData();
		
		writeIsLocked(true);			
		setIsLocked(true);
		// The activity is notified after the markers are saved and the lock flag is written.
		mbobo.lrcResignPoint(segID);
		isLocked=true;
	}
	
	
	public void saveWaveData()
	{
		String wavestr;
		try {
			
    		wavestr = new String(waveheight);
    		Context c=this.getContext();
        	File file1 = new File(mFilename);
        	long s0=0;
        	if(file1.exists()) s0=file1.length();    	
        	int s=mFilename.length();
    		// The preferences file name combines the file name's length and the file's size in
    		// bytes, and the key is the file name plus "#segID". All errors are swallowed.
    		SharedPreferences user   = c.getSharedPreferences("waveheight_"+String.valueOf(s)+"_"+String.valueOf(s0), 0);
    	    SharedPreferences.Editor editor = user.edit();
    	    editor.putString(mFilename+"#"+String.valueOf(segID), wavestr);  
    	    editor.commit();
		} catch (Throwable e)
		{
			return;
		}
	}
	
	public void readWaveData()
	{
		String wavestr;
		String ss;
		if(waveheight==null) waveheight=new char[mDataLen+2];
    	try {
    		Context c=this.getContext();
        	File file1 = new File(mFilename);
        	long s0=0;
        	if(file1.exists()) s0=file1.length();    	
        	int s=mFilename.length();
    		SharedPreferences user   = c.getSharedPreferences("waveheight_"+String.valueOf(s)+"_"+String.valueOf(s0), 0);
    		
    		ss=new String(waveheight);
    		// The current contents serve as the default, so a missing entry leaves the array
    		// unchanged. A stored string shorter than mDataLen is ignored.
    		wavestr=user.getString(mFilename+"#"+String.valueOf(segID), ss);
    		if(wavestr.length()>=mDataLen) 
    		{
    			for(int i=0;i<mDataLen;i++)
    			{
    				waveheight[i]=wavestr.charAt(i);
    			}
    		}
		} catch (Throwable e)
		{
			return;
		}
	}
	
	/**
	 * t is the playback time in ms across the whole track, and inheight is the level to record for
	 * that moment.
	 */
	public void InvaProgress(int t,int inheight)//当前进度毫秒;
	{
		if(mIsCurSeg==5) 
		{
			this.invalidate();
			return;
		}
		if(t>=(segID+1)*segleng) //当前段已经播放过,全部显示灰色;
		{
			if(mIsCurSeg==1) return;
			mIsCurSeg=1;
			mNow=0;
			
			if(!isLocked)
			{
				// The segment is locked the first time playback passes its end, if it was not
				// already locked.
				LockWave();
			}
		}else if(t>segID*segleng) //正在播放时的段,显示黑;
		{
			mIsCurSeg=2;
			mbobo.setCurSegID(segID);
			// For segID 1 at t=45000 on a 400 px view, mNow=15000*390/30000+5=200 and datanow=600.
			mNow=(t-segID*segleng)*(mWidth-10)/segleng+5; 
			int datanow=(t-segID*segleng)*mDataLen/segleng;
			if(waveheight==null) 
			{
				waveheight=new char[mDataLen+2];  
				for(int ii=0;ii<mDataLen;ii++)
					waveheight[ii]=0;
			}
			if(isLocked==false)
			{
				if( isHaveLrc==false || waveheight[datanow]!=(char)255) //有歌词文件时,不覆盖已有的歌词点
				{
					// Heights are capped at 254 so a recorded level can never be read as a marker.
					if( inheight>254) waveheight[datanow]=(char)(255-1);
					else
						waveheight[datanow]=(char)inheight;
				}
			}
		}else //不在本片段之内;
		{
			if(mIsCurSeg==0) return;
			mIsCurSeg=0;
			mNow=0;
			this.invalidate();
		}
		this.invalidate();
	}
	
	//点这个区域时,开始LOOP;
	public void addLoopArea(int t1,int t2)
	{
		// Loop bounds are converted from track ms to pixel offsets inside this segment, before the
		// 5 px margin is added.
		LoopT1=(t1-segID*segleng)*(mWidth-10)/segleng;
		LoopT2=(t2-segID*segleng)*(mWidth-10)/segleng;
	
		if(LoopT2<=0) return;
		if(LoopT1>=segleng) return;
		isLoop=true;
		this.invalidate();
	}
	
	
	//由位置得到播放进度
	public int getProcess(float t)
	{
		int cur=segID*segleng+(int)(segleng*t/(mWidth-10));
		return cur;
	}
	public void setSegID(int inID)
	{
		segID=inID;
	}
	

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		if (mPaint == null) {
			mPaint = new Paint();
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setAntiAlias(true);
		}

		mPaint.setARGB(255, 255, 255, 255);

		RectF oval3 = new RectF(5,6, mWidth1, mHeight - 6);

		canvas.drawRoundRect(oval3, 6, 6, mPaint);

		//画重复区
		if(isLoop )
		{
			if(LoopT1<0) LoopT1=0;
			if( LoopT2> mWidth1-5 ) LoopT2=mWidth1-5;
			
			mPaint.setARGB(220, 220, 220, 0);
			
			
			canvas.drawRect( new Rect((int)(5+LoopT1),8,(int) (5+LoopT2), mHeight-8) , mPaint);
		}
		//画前面的黑色区域
		if(mIsCurSeg==2)
		{
			mPaint.setARGB(60, 0, 0, 0);
			// Played area is shaded only in the lower half, from y=45 down.
			canvas.drawRect(new Rect(5, 45, mNow, mHeight - 6), mPaint);
		}else if(mIsCurSeg==1)
		{
			mPaint.setARGB(40, 0, 0, 0);
			canvas.drawRect(new Rect(5, 45, mWidth1 , mHeight - 6), mPaint);
		}
		
		//画记录的点;
		if(waveheight!=null )
		{
			
			if(mPaint1==null) mPaint1 = new Paint();
			
			mPaint.setARGB(200, 0, 0, 0);
			
			for(int iii=0;iii<mDataLen;iii++)
			{
				int showx=(mWidth-10)*iii/mDataLen;
				if( waveheight[iii]==(char)255)
				{
					// Markers are drawn only once the wave is locked or lyrics exist. They are red
					// for markers detected from the wave, and blue when they come from lyrics.
					if( isLocked||isHaveLrc )
					{
						if( mIsFromLrd==false && isHaveLrc==false) 
							mPaint1.setARGB(255,255, 0, 0);
						else
							mPaint1.setARGB(255,0, 0, 255);
						RectF oval2 = new RectF(showx+5-3,mHeight-18, showx+5+3, mHeight);
						canvas.drawOval(oval2, mPaint1);
					}
				}else
				{
					// Clamping writes back into waveheight, so drawing also changes the stored
					// heights.
					if(waveheight[iii]>42 ) waveheight[iii]=42;
					else if(waveheight[iii]<0) waveheight[iii]=0;
					if(waveheight[iii]>0)
					{
						// Lines are centred at (90-12)/2+6=45, and the tallest allowed height of
						// 42 reaches about 25 px each way.
						float f1=(float)((mHeight-12)/2+6-waveheight[iii]*0.6);
						float f2=(float)((mHeight-12)/2+6+waveheight[iii]*0.6);
						canvas.drawLine(showx+5, f1 , showx+5, f2, mPaint);
					}
				}
			}
			
		}
		
		if(isLocked && isHaveLrd==false )
		{
			RectF rect1 = new RectF(mWidth1-40,0,mWidth1,40);
			canvas.drawBitmap(mBitmapLock, null, rect1, null);//drawBitmap(@NonNull Bitmap bitmap, @Nullable Rect src, @NonNull RectF dst, @Nullable Paint paint)
		}
		
		mPaint.setARGB(200, 255, 255, 255);
		canvas.drawRect(10,mHeight-30,42,mHeight-13, mPaint);
		mPaint.setARGB(255, 150, 0, 0);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(16);
		// The label shows the segment's start time, at two segments per minute: segID 3 shows
		// "1:30".
		int m=segID/2;
		String s="30";
		if(segID%2==0) s="00";
		canvas.drawText(String.valueOf(m)+":"+s, 10, mHeight-15, mPaint);
		return;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The view always takes its fixed size and ignores the parent's measure specs.
		setMeasuredDimension(mWidth, mHeight);

	}

}
