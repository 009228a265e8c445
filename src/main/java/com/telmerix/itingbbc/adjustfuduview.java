/*
 * Draws and edits one fixed-length page of a track's waveform, with each page covering segleng of
 * playback time as mDataLen one-char samples, where 255 marks a break point and smaller values are
 * amplitudes. Samples come in as hex text through ImportWaveData or from SharedPreferences through
 * readWaveData. They are edited through pixel-to-sample mappings, and each edit is written back
 * with saveWaveData. Break points become page times through the loop helpers, and InvaProgress
 * follows playback, switching pages through setNewPage. Per-page lock flags are kept as one
 * 't'/'f' character per segID in a shared string.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

public class adjustfuduview extends View {
	/**
	 * Must be set through setBoboActivity before InvaProgress or setNewPage run, since both call
	 * it without a null check.
	 */
	bobo16Activity mbobo=null;
	private boolean isShowLine=false;
	/**
	 * addNewPoint acts only when this equals 2.
	 */
	private int isShowMove=0;
	/**
	 * X pixel of the cursor line drawn when isShowLine is set; addNewPoint also reads it.
	 */
	private float flShowMove=0;
	private Paint mPaintBk = null;
	private Paint mPaintRed = null;
	private Paint mPaintBlack = null;
	private Paint mPaintCurX = null;
	private Paint mPaintLoop=null;
	/**
	 * Drawn width, which is shortened on the last page.
	 */
	private int mWidth = 400;
	/**
	 * Full width, used for measuring and for the pixel-to-time conversions in getProcess and the
	 * locked loop helpers.
	 */
	private int mWidth0 = 400;
	private int mHeight = 90;
	private float mRadio = 10;	
	/**
	 * Playback time covered by one page; with 1200 samples, each sample spans 25 units.
	 */
	private int segleng=30000;
	private int segID=0;
	/**
	 * A value of 2 marks the page holding playback progress, whose played part gets shaded.
	 */
	private int mIsCurSeg=0;
	/**
	 * Pixels, not time.
	 */
	private int mNow=0;	//当前进度
	private int mDuration = 0;
	private boolean isLoop=false;
	/**
	 * Loop bounds in pixels, set by addLoopArea and clamped to the view in onDraw.
	 */
	private float LoopT1=0;
	private float LoopT2=0;


	/**
	 * One char per sample plus two spare; 255 is a break point, 1..42 is a drawn amplitude, and 0
	 * draws nothing.
	 */
	private char[] waveheight = null;
	private int mDataLen = 1200;
	/**
	 * Samples inside the real duration; only InsertLrcPoint bounds against it.
	 */
	private int mDataLen1 = 1200;
	
	private boolean isLocked=false;
	private String mFilename="";
	
	private boolean isReadingWave=false;
	
	public adjustfuduview(Context context) {
		super(context);
	}
	public adjustfuduview(Context context, AttributeSet attr) {
		super(context,attr);
	}
	public adjustfuduview(Context context,String infile,int width,int height,int inID,
			int duration) {
		super(context);
		mFilename=infile;
		mWidth = width;
		mHeight = height;	
		mRadio = 10;
		segID=inID;
		mDuration=duration;
		if(segID==mDuration/segleng)		//最后一页按实际时长缩短
		{
			// Duration 75000 gives last segID 2 and p = 15000/30000 = 0.5, so 600 samples and half
			// the width.
			float p=(float)(mDuration-segID*segleng)/segleng;
			mDataLen1=(int)(mDataLen*p);
			mWidth=(int)(mWidth*p);
		}
		
		// Kept unshortened so measuring still uses the full page width.
		mWidth0 = width;
	}
	public void setReadingWave(boolean inbool){isReadingWave=inbool;};
	public void setIsShowLine(boolean isShow){isShowLine=isShow;};
	public boolean getReadingWave(){return isReadingWave;};
	

	public boolean getWaveData(char[] pWave,int part){
		boolean result=false;
		if(pWave==null)
			return result;
		if(pWave.length<mDataLen*2)
			return result;
		for(int i=0;i<mDataLen;i++)
		{
			pWave[i+part]=waveheight[i];
		}
		
		return true;
	}
	public void setCurSeg(int inSeg){mIsCurSeg=inSeg;};
	public void setBoboActivity(bobo16Activity inbobo){mbobo=inbobo;}

	public void ImportWaveData(String wavedata)
	{		
		if(waveheight==null)
			waveheight = new char[mDataLen+2];
		// Needs at least 2*mDataLen hex digits; each pair becomes one sample.
		for(int ii=0;ii<mDataLen;ii++)
		{
			String str1 = wavedata.substring(ii*2,ii*2+2);	//每读两字符
			int	ch = Integer.parseInt(str1,16);
			if(ch==255){waveheight[ii]=255;continue;}
			if(ch<0||ch>254){waveheight[ii]=0;continue;}
			// "46" (70) becomes 44; integer scaling turns 1 into 0.
			waveheight[ii]=(char)(ch*44/70);		
		}
		invalidate();
	}	
	public String OutputWaveData(){
		if(waveheight==null)
		{
			waveheight = new char[mDataLen+2];
			for(int ii=0;ii<mDataLen;ii++)
			{waveheight[ii]=0;}
		}
		// Raw chars, including the two spare slots, not hex.
		String outstr = new String(waveheight);
		return outstr;
	}
	public String OutportWaveData(){		
		// The page number in parentheses comes first, then two hex digits per sample scaled back
		// by 70/44, so 44 gives 70 and "46".
		String str1 = "("+String.valueOf(segID)+")";		
		if(waveheight!=null)
		{
			for(int ii=0;ii<mDataLen;ii++)
			{
				String	ch1 = "";
				if(waveheight[ii]==255){ch1= "ff";}
				else
					ch1 = String.format("%02x",waveheight[ii]*70/44);					
				str1 = str1 + ch1;
			}
			return str1;
		}
		else return "";	
	}
	public int getViewWidth(){return mWidth-10;};
	public void refreshWave(){
		isLocked = false;	//清波形 清锁定状态
		// Only the lock flag is persisted; the cleared samples stay in memory until a later save.
		writeIsLocked(false);
		
		
		if(waveheight==null)
			waveheight = new char[mDataLen+2];
		for(int ii=0;ii<mDataLen;ii++)
		{waveheight[ii]=0;}
		invalidate();
	}
	public void addNewPoint()		//添加一个断点
	{		
		if(isShowMove==2)
		{
			// Maps over mWidth-10, the same span onDraw uses for sample x positions.
			int data111 = (int)(flShowMove * mDataLen/(mWidth-10));
			if(data111>=0&&data111<mDataLen)
				waveheight[data111]=255;
			invalidate();
			saveWaveData();
		}		
	}
	
	public void addNewPoint1(float x)		//添加一个断点
	{		
		// Maps over the full mWidth, so x 200 on a width of 400 gives sample 600.
		int data111 = (int)(x * mDataLen/mWidth);
		if(data111>=0&&data111<mDataLen)
			waveheight[data111]=255;
		invalidate();
		saveWaveData();
	}
	public void cutPoint(float x1,float x2){
		int data1 = (int)(Math.min(x1,x2) * mDataLen/mWidth);
		int data2 = (int)(Math.max(x1,x2) * mDataLen/mWidth);
		if(data1<0)data1=0;
		if(data2>=mDataLen)data2=mDataLen-1;
		for(int ii=data1;ii<=data2;ii++)
		{
			// A removed break becomes 1 rather than 0, and is then drawn as a minimal amplitude
			// line.
			if(waveheight[ii]==255)
				waveheight[ii]=1;
		}
		invalidate();
		saveWaveData();
	}
	public int getIsShowMove(){return isShowMove;};
	public void setFlShowMove1(float infl)
	{
		flShowMove=infl;
		
		invalidate();
	}
	/**
	 * sampleIndex is not a pixel. This returns the first break point within 20 samples on
	 * either side, or -1.
	 */
	public int isAtPoint(int sampleIndex){
		if(waveheight!=null)
		{
			int t1=0,t2=mDataLen-1;
			// The window is clamped to the array, so sampleIndex 10 scans samples 0..30.
			if(sampleIndex<20)t1=0;
			else t1=sampleIndex-20;
			if(sampleIndex>mDataLen-21)t2=mDataLen-1;
			else t2=sampleIndex+20;
			// Scans upward, so it returns the lowest break in the window, not the nearest.
			for(int ii=t1;ii<=t2;ii++)
			{
				if(waveheight[ii]==255)		//断点
				{
					return ii;
				}
			}
			return -1;
		}
		else return -1;
	}

	public void setIsLoop(boolean isloop){isLoop=isloop;invalidate();};
	public void setFileName(String infilename)
	{
		mFilename=infilename;
	}

	public int getLockedLoopBegin(float x)	//锁定导航界面使用传x
	{
		int result1=0;
		
			int datax=(int)x*mDataLen/mWidth0;
			if(datax>mDataLen)datax=mDataLen;
			if(datax<=0)datax=0;
			// Searches backward for the nearest break at or before x; if none is found the result
			// stays 0, the page start.
			for(int iii=datax;iii>=0;iii--)
			{
				if(waveheight[iii]==255)		//断点
				{
					result1=iii;
					break;
				}
			}


		// Sample to time: segID 1 and sample 600 give 30000+15000 = 45000.
		return segID*segleng+segleng*result1/mDataLen;
	}
	public int getPreLoopBegin()
	{
		// Returns a sample index, not a time; with no break the result is the last sample.
		int result1=mDataLen-1;			
		for(int iii=mDataLen-1;iii>=0;iii--){
			if(waveheight[iii]==255)		//断点
			{
				result1=iii;
				break;
			}
			
		}
		return result1;
	}
	
	public int getNextLoopEnd()
	{
		int result1=0;				
		// The last sample is not examined, and with no break the result is 0.
		for(int iii=0;iii<mDataLen-1;iii++)
		{
			if(waveheight[iii]==255)		//断点
				{
				result1=iii;
				break;
			}			
		}
		return result1;
	}
	public int getLockedLoopEnd(float x)	//锁定导航界面使用传x	
	{
		// Without a break, the end is the page's last sample, 29975 past the page start.
		int result1=mDataLen-1;
		
		int datax=(int)x*mDataLen/mWidth0;
		if(datax>=mDataLen)datax=mDataLen;
		if(datax<0)datax=0;
		for(int iii=datax;iii<mDataLen-1;iii++)
		{
			if(waveheight[iii]==255)		//断点
			{
				result1=iii;
				break;
			}			
		}
		return segID*segleng+segleng*result1/mDataLen;
	}
	public boolean getIsLocked(){return isLocked;};
	public void setIsLocked(boolean inbool){isLocked=inbool;invalidate();};
	public int getNow(){return mNow;};
	public int getID(){return segID;}
	public int getIsCurSeg(){return mIsCurSeg;};

	public void writeIsLocked(boolean bool)
{
		Context c = this.getContext();
		SharedPreferences user;
		if (c != null)
		{
			//创建一个SharedPreferences对象
			user = c.getSharedPreferences("islock_info", Context.MODE_PRIVATE);
			String strLocked = user.getString("isLock_"+mFilename, "fffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffff");
			// Pages past the stored string's length are not recorded.
			if(strLocked.length()>segID)
			{
				char ch=strLocked.charAt(segID);
				char[] lchar=strLocked.toCharArray();
				if(bool)lchar[segID]='t';
				else lchar[segID]='f';
				strLocked=new String(lchar);
				//创建一个Editor对象，向SharedPreferences添加数据
				SharedPreferences.Editor editor = user.edit();
				editor.putString("isLock_"+mFilename, strLocked);
				//提交
				editor.commit();
			}
		}
		}

	
	
	public void InsertLrcPoint(int inpos){
		
		if(waveheight==null)
		{
			waveheight = new char[mDataLen+2];
			for(int ii=0;ii<mDataLen;ii++)
			{
				waveheight[ii]=0;
			}
		}
		
		// inpos is a time within the page, so 12500 gives sample 500; bounding by mDataLen1 drops
		// points past the real end of a short last page.
		int pos=inpos*1200/30000;
		if(pos>=0&&pos<mDataLen1)
			waveheight[pos]=255;
	};
	public void saveWaveData()
	{
		try
		{
			String wavestr=new String(waveheight);
			Context c = this.getContext();
			File file1 = new File(mFilename);
			long s0=0;
			if(file1.exists()){
				s0 = file1.length();
			}
			int s=mFilename.length();
			// The preference file name includes the path length and current file size, so saved
			// data is tied to that size; a missing file counts as size 0.
			SharedPreferences user = c.getSharedPreferences("waveheight_"+String.valueOf(s)+"_"
			+String.valueOf(s0), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = user.edit();
			editor.putString(mFilename+"#"+String.valueOf(segID), wavestr);
			//提交
			editor.commit();
		}
		catch(Throwable e)
		{
		}
	}	
	
	public String getWaveDate(int id)
	{
		String s="";
		try
		{
			Context c = this.getContext();

			File file1 = new File(mFilename);
			long s0=0;
			if(file1.exists()){
				s0 = file1.length();
			}
			int s1=mFilename.length();
			
			SharedPreferences user = c.getSharedPreferences("waveheight_"+String.valueOf(s1)+"_"
					+String.valueOf(s0), Context.MODE_PRIVATE);
			// Returns "" when nothing is stored or on any error.
			s=user.getString(mFilename+"#"+String.valueOf(id), "");
		}
		catch(Throwable e)
		{	
		}
		
		return s;
	}
	
	public void readWaveData(){
		if(waveheight==null)
			waveheight = new char[mDataLen+2];
		try
		{
			Context c = this.getContext();

			File file1 = new File(mFilename);
			long s0=0;
			if(file1.exists()){
				s0 = file1.length();
			}
			int s=mFilename.length();
			
			SharedPreferences user = c.getSharedPreferences("waveheight_" +String.valueOf(s)+"_"
			+String.valueOf(s0), Context.MODE_PRIVATE);
			
			// Defaulting to the current contents leaves them unchanged when nothing is stored.
			String ss=new String(waveheight);
			String wavestr =user.getString(mFilename+"#"+String.valueOf(segID),ss);
			// Shorter stored strings are ignored.
			if(wavestr.length()>=mDataLen)
			{
				for(int i=0;i<mDataLen;i++)
				{
					waveheight[i]=wavestr.charAt(i);
				}
				invalidate();
			}
			return ;
		}
		catch(Throwable e)
		{	
		}
	}
	
	public void InvaProgress(int t){

		// A time past this page switches to page t/segleng, so 65000 opens page 2.
		if(t>=(segID+1)*segleng)
		{
			setNewPage(t/segleng);
		}
		else if(t>=segID*segleng){
			mIsCurSeg=2;
			mbobo.setCurSegID(segID);
			// Offset 15000 with mWidth 410 gives 15000*400/30000 = 200 pixels.
			mNow=(t-segID*segleng)*(mWidth-10)/segleng;
			
			if(waveheight==null){
				waveheight = new char[mDataLen+2];
				for(int ii=0;ii<mDataLen;ii++)
				{
					waveheight[ii]=0;
				}
			}
		}
		else if(t<segID*segleng)
		{			
			setNewPage(t/segleng);
		}
	
		invalidate();
	}
	public void setNewPage(int inID)
	{
		// segID must change before readWaveData, because the stored key includes it; seeking then
		// moves playback to the new page start.
		setSegID(inID);
		setIsLoop(false);
		readWaveData();
		mbobo.mpSeekTo(inID*segleng);
	}	
	public void addLoopArea(int t1,int t2){

		// Computed in int before widening; t1 = 45000 on page 1 with mWidth 410 gives 200.
		LoopT1=(t1-segID*segleng)*(mWidth-10)/segleng;
		LoopT2=(t2-segID*segleng)*(mWidth-10)/segleng;			
		// A loop ending at or before the page start is not shown.
		if(LoopT2<=0||LoopT1>=segleng)
			return ;
		isLoop=true;
		invalidate();
		
	}
	public int getProcess(float t){
		// Uses the full width mWidth0, so x 200 over 400 on page 1 gives 45000.
		int cur=segID*segleng+(int)(segleng*t/mWidth0);
		return cur;
	}
	public void setSegID(int inID)
	{
		segID=inID;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Paints are created once on first draw and reused.
		if (mPaintBk == null) {
			mPaintBk = new Paint();
			mPaintBk.setStyle(Paint.Style.FILL);
			mPaintBk.setAntiAlias(true);
			mPaintBk.setARGB(255, 255, 255, 255);
			
		}
		if (mPaintRed == null) {
			mPaintRed = new Paint();
			mPaintRed.setStyle(Paint.Style.FILL);
			mPaintRed.setAntiAlias(true);
			mPaintRed.setARGB(255, 0, 0x99, 0);			
		}	
		if (mPaintBlack == null) {
			mPaintBlack = new Paint();
			mPaintBlack.setStyle(Paint.Style.FILL);
			mPaintBlack.setAntiAlias(true);
			mPaintBlack.setTextSize(16);
			mPaintBlack.setARGB(255,0, 0, 0);				
		}
		if (mPaintCurX == null) {
			mPaintCurX = new Paint();
			mPaintCurX.setStyle(Paint.Style.FILL);
			mPaintCurX.setAntiAlias(true);
			mPaintCurX.setARGB(99,0x99, 0x99, 0x99);
			
		}
		if (mPaintLoop == null) {
			mPaintLoop = new Paint();
			mPaintLoop.setStyle(Paint.Style.FILL);
			mPaintLoop.setAntiAlias(true);
			mPaintLoop.setARGB(150,220, 220, 0);			
		}		

		RectF oval3 = new RectF(0, 6, mWidth, mHeight );
		canvas.drawRoundRect(oval3,3,3, mPaintBk);
		if(isLoop) 
		{
			if(LoopT1<0) LoopT1=0;
			if(LoopT2>mWidth) LoopT2=mWidth;
			canvas.drawRect(new Rect((int)LoopT1, 8,(int)LoopT2, mHeight - 8), mPaintLoop);
		}
		// Shades the played part up to mNow.
		if(mIsCurSeg==2)
			canvas.drawRect(new Rect(0, 0,(int)mNow, mHeight), mPaintCurX);
		if(waveheight!=null)
		{			
			for(int iii=0;iii<mDataLen;iii++)
			{
				int showx = (mWidth-10)*iii/mDataLen;
				// Amplitudes are clamped to 42 in the array itself, so later saves and exports see
				// the clamped values.
				if(waveheight[iii]>42&&waveheight[iii]<255)
					waveheight[iii]=42;
				else if(waveheight[iii]<0)waveheight[iii]=0;
				mPaintBlack.setARGB(255,0, 0, 0);	
				if(waveheight[iii]>0&&waveheight[iii]<255)
				{
					// mHeight/2 is integer division; with height 90 and amplitude 42 the line
					// spans 26.1 to 63.9.
					float f1=(float)(mHeight/2 * (1 - waveheight[iii]/100.f));
					float f2=(float)(mHeight/2 * (1 + waveheight[iii]/100.f));

					canvas.drawLine(showx, f1, showx, f2, mPaintBlack);
				}
			}
			// Runs as a second pass so break circles are drawn over the amplitude lines.
			for(int iii=0;iii<mDataLen;iii++)
			{
				int showx = (mWidth-10)*iii/mDataLen;
				if(waveheight[iii]<0)waveheight[iii]=0;
				if(waveheight[iii]==255)
				{
					RectF oval2 = new RectF(showx-mRadio, mHeight/2-mRadio, 
							showx+mRadio, mHeight/2+mRadio);
					canvas.drawOval(oval2, mPaintRed);
				}
			}
		}
		if(isShowLine)
			canvas.drawLine(flShowMove, 5, flShowMove, mHeight-5, mPaintRed);
		mPaintBlack.setARGB(255,0, 0, 0);	
		// Hint text is drawn near the bottom edge.
		canvas.drawText("提示:手指左右滑删除断点，上下滑增加断点; "
				+ "点击上半部分连续播放，点击下半部分复读句子!"
				, 10, mHeight-15, mPaintBlack);	
		
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Always measures at full width, even when the last page draws narrower.
		setMeasuredDimension(mWidth0, mHeight);
	}
}
