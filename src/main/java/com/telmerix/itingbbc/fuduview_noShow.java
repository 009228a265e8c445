/*
 * Keeps the amplitude profile of one fixed-length segment of a recording as 1200 samples, where
 * the value 0xff marks a loop boundary. InvaProgress fills samples from playback progress while
 * the segment is current. Once progress passes the segment's end, it calls LockWave, which places
 * markers in long below-average stretches. The loop lookups convert between screen x, sample index
 * and time, and ask the owning bobo16Activity for markers in neighbouring segments. Samples and a
 * per-segment locked flag persist in SharedPreferences, so mbobo must be set through
 * setBoboActivity before saving, reading or crossing segments.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public class fuduview_noShow {
	
	/**
	 * Owning activity: it supplies the SharedPreferences context and the marker lookups in
	 * neighbouring segments.
	 */
	bobo16Activity mbobo=null;
	
	boolean isLoop=false;
	boolean mIsFromLrd=false;
	private boolean isHaveLrc = false;
	private float flShowMove=0;// 已用坐标
	private int mWidth=400;
	private int segleng=30000; //片段长度
	private int segID=0; //片段ID
	/**
	 * Segment state set by InvaProgress: 0 before the segment, 2 inside it, 1 after it; 5 makes
	 * InvaProgress ignore all progress.
	 */
	private int mIsCurSeg=0;
	/**
	 * Current position as a view x, offset by the 5-pixel left margin; 0 when the segment is not
	 * current.
	 */
	private int mNow=0; //最近点的坐标
	private int mDuration=0;
	private float LoopT1=0;
	private float LoopT2=0;
	/**
	 * Sized 1202, but only the first mDataLen entries are read or written as samples; 0xff is
	 * reserved for markers, so amplitudes are capped at 0xfe.
	 */
	private char []waveheight = null;
	private int mDataLen=1200;
	/**
	 * Usable sample count of the final, shorter segment; InsertLrcPoint rejects indices at or
	 * beyond it.
	 */
	private int mDataLen1=1200;
	/**
	 * Once true, InvaProgress stops overwriting samples and LockWave does nothing until
	 * refreshWave clears it.
	 */
	private boolean isLocked = false; //本片段是否已锁定
	private String mFilename="";
	private boolean isHaveLrd = false;
	
	private boolean isReadingWave=false;
	
	public fuduview_noShow(){
		
	}
	
	public fuduview_noShow(Context context, String infile,int width,int inID,int duration) {
		mFilename = infile;
		mWidth=width;
		segID=inID;
		mDuration = duration;
		// Only the last segment is shortened, e.g. duration 75000, segID 2: p = 15000/30000 = 0.5,
		// so mDataLen1 = 600.
		if(segID==mDuration/segleng){
			float p = (float)(mDuration - segID*segleng)/ (float)segleng;
			mDataLen1 = (int)(mDataLen*p);
		}
		
		
	}
	
	public void setReadingWave(boolean inbool){
		isReadingWave = inbool;
	}
	public boolean getReadingWave(){
		return isReadingWave;
	}
	/**
	 * Copies all 1200 samples into pWave starting at offset part, so part may be at most 1200
	 * given the 2400-entry minimum; missing data is first created as zeros.
	 */
	public boolean getWaveData(char[] pWave,int part){
		boolean result = false;
		if(pWave!=null&&pWave.length>=2400){
			if(waveheight==null){
				waveheight = new char[1202];
				for(int i=0;i<mDataLen;i++){
					waveheight[i] = 0;
				}
			}
			for(int i=0;i<1200;i++){
				pWave[i+part] = waveheight[i];
			}
			result = true;
		}
		return result;
	}
	
	public void setIsHaveLrd(boolean islrd){
		isHaveLrd = islrd;
	}
	
	public void setCurSeg(int inSeg){
		mIsCurSeg= inSeg;
		
	}
	public void setIsFromLrd(boolean inbool){
		mIsFromLrd=inbool;
	}
	public void setBoboActivity(bobo16Activity inbobo){
		mbobo=inbobo;
	}
	
	public void ImportWaveData(String wavedata){
		if(waveheight==null){
			waveheight = new char[1202];
		}
		int ch;
		for(int i=0;i<mDataLen;i++){
			// Each sample is two hex digits; values other than ff are scaled by 44/70, e.g. 0x46
			// (70) becomes 44.
			ch  = Integer.parseInt(wavedata.substring(i*2, i*2+2),16);
			if(ch==0xff){
				waveheight[i] = 0xff;
			}else if(ch>=0&&ch<=0xfe){
				waveheight[i] = (char)(ch*44/70);
			}else{
				waveheight[i] = 0;
			}
		}
	}
	
	public String OutputWaveData(){
		if(waveheight==null){
			waveheight = new char[1202];
			for(int i=0;i<mDataLen;i++){
				waveheight[i] = 0;
			}
		}
		String outstr = new String(waveheight);
		return outstr;
	}
	
	public String OutportWaveData(){
		String outStr= "("+String.valueOf(segID)+")";
		String hex;
		int intdata;
		if(waveheight!=null){
			for(int i=0;i<mDataLen;i++){
				if(waveheight[i]==0xff){
					hex="ff";
				}else{
					// Reverses the import scaling, e.g. 44 becomes 70, capped at 0xfe so only real
					// markers are written as ff.
					intdata = Math.min(waveheight[i]*70/44, 0xfe);
					hex = String.format("%02x",intdata);
				}
				outStr=outStr+hex;
			}
			return outStr;
		}else{
			return "";
		}
	}
	
	
	public int getViewWidth(){
		// The view keeps 5 pixels of margin on each side, so x positions map onto mWidth-10 pixels
		// starting at x = 5.
		return mWidth-10;
	}

	//当刷新的时候
	public void refreshWave(){
		// Resets both the in-memory flag and the persisted flag so LockWave will run again for
		// this segment.
		isLocked=false;
		writeIsLocked(false);
		if(waveheight==null){
			waveheight = new char[1202];
		}
			
		for(int index=0;index<mDataLen;index++){
			waveheight[index]=0;
		}
	}
	//录音时增加一个点
	public void addNewPoint(){
		if(!isHaveLrd){
			flShowMove = mNow-5;
			// Maps the view x back to a sample index, e.g. mNow 205 and mWidth 410 give
			// 200*1200/400 = 600.
			int dataIndex = (int)(flShowMove*mDataLen/(mWidth-10));
			if(dataIndex>=0 && dataIndex<mDataLen){
				waveheight[dataIndex] = 0xff;
			}
			
			saveWaveData();
		}
	}
	
	//移动一个点已确认本片段是否已标记
	public int isAtPoint(int i){
		if(waveheight!=null){
			int Prex=0;
			if(i<20)
				Prex = 0;
			else
				Prex = i-20;
		
			int Postx = mDataLen-1;
			if(i>mDataLen-21)
				Postx = mDataLen-1;
			else 
				Postx = i+20;
		
			for(int index=Prex;index<=Postx;index++){
				if(waveheight[index]==0xff)
					return index;
			}
		
			return -1;
		}else{
			return -1;
		}
	}
	
	public void setIsLoop(boolean isloop){
		isLoop=isloop;
	}
	public void setFileName(String infilename){
		mFilename=infilename;
	}
	

	
	//以当前点为中心寻找前一个锁定点的时刻
	public int getLockedLoopBegin(float x){
		int result=0;
		// Converts view x to a sample index, then scans back to the nearest marker at or before
		// it.
		int dataX = (int)(x-5)*mDataLen/(mWidth-10);
		if(dataX>mDataLen)
			dataX=mDataLen;
		if(dataX<=0)
			dataX=0;
		
		for(int i=dataX;i>=0;i--){
			if(waveheight[i]==0xff){
				result=i;
				break;
			}
		}
		
		// A result of 0 sends the search to the previous segment's last marker, mapped to time
		// within segment segID-1.
		if(result==0 && segID>0){
			int preLoop = -1;
			preLoop = mbobo.getPreIDLoopBegin(segID);
			if(preLoop>=0){
				// Sample index to time: segID*segleng + segleng*index/mDataLen, e.g. index 600 in
				// segment 1 gives 30000 + 15000 = 45000.
				result = (segID-1)*segleng + segleng*preLoop/mDataLen;
			}else{
				result = segID*segleng + segleng*result/mDataLen;
			}
			
		}else{
			result = segID*segleng + segleng*result/mDataLen;
		}
		
		return result;
	}
	
	//获取上一个锁定点（跨段计算）
	public int getPreLoopBegin(){
		// Last marker in the segment, or mDataLen-1 when there is none; serves the
		// previous-segment lookup made by the following segment.
		int result=mDataLen-1;
		for(int i=mDataLen-1;i>=0;i--){
			if(waveheight[i]==0xff){
				result=i;
				break;
			}
		}
		return result;
	}
	
	//获取下一个锁定点（跨段计算）
	public int getNextLoopEnd(){
		// First marker before the final sample, or 0 when none; serves the next-segment lookup
		// made by the preceding segment.
		int result=0;
		for(int i=0;i<mDataLen-1;i++){
			if(waveheight[i]==0xff){
				result=i;
				break;
			}
		}
		return result;
	}
	
	//后一个锁定点（跨段计算）
	public int getLockedLoopEnd(float x){
		int result=mDataLen-1;
		int dataX = (int)(x-5)*mDataLen/(mWidth-10);
		if(dataX>=mDataLen)
			dataX=mDataLen;
		if(dataX<0)
			dataX=0;
		
		for(int i=dataX;i<mDataLen-1;i++){
			if(waveheight[i]==0xff){
				result=i;
				break;
			}
		}
		
		// No marker ahead: the segment end is used unless the next segment reports a marker, which
		// then becomes the time in segment segID+1.
		if(result==mDataLen-1){
			result = segID*segleng + segleng*result/mDataLen;
			int nextLoop = mbobo.getNextIDLoopEnd(segID);
			if(nextLoop>=0){
				result = (segID+1)*segleng + segleng*nextLoop/mDataLen;
			}
		}else{
			result = segID*segleng + segleng*result/mDataLen;
		}
		
		return result;
	}

	public boolean getIsLocked(){
		return isLocked;
	}
	
	public void setIsLocked(boolean inbool){
		isLocked=inbool;
	}
		
	public void setIsRecord(boolean inis){
		if(waveheight==null){
			waveheight = new char[1202];
			for(int i=0;i<mDataLen;i++){
				waveheight[i] = 0;
			}	
		}
	}
	
	public int getNow(){
		return mNow;
	}
	public int getID(){
		return segID;
	}
	
	public int getIsCurSeg(){
		return mIsCurSeg;
	}
	
	//写锁定数据
	public void writeIsLocked(boolean bool){
		
		if(mbobo!=null){
			SharedPreferences phoneInfo =mbobo.getSharedPreferences("islock_info",0);
			String strLocked=phoneInfo.getString("isLock_"+mFilename, 
					"fffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffff");
			// The flag string holds one 't' or 'f' per segment ID and defaults to a run of 'f';
			// IDs beyond its length are not recorded.
			if(strLocked.length()>segID){
				char[] lchar = strLocked.toCharArray();
				if(bool)
					lchar[segID]='t';
				else
					lchar[segID]='f';
				strLocked = new String(lchar);
				SharedPreferences.Editor editor = phoneInfo.edit();
				editor.putString("isLock_"+mFilename, strLocked);
			    editor.commit();
			}
		}
	}

	//逐字插入
	public void InsertLrcPoint(int inpos){
		
		if(waveheight==null){
			waveheight = new char[1202];
			for(int i=0;i<mDataLen;i++){
				waveheight[i] = 0;
			}	
		}
		
		// Scales a 0..30000 position to a sample index (divide by 25), e.g. 12500 becomes 500.
		inpos = inpos*1200/30000;
		if(inpos>=0&&inpos<mDataLen1)
			waveheight[inpos] = 0xff;
	}
	
	public void setIsHaveLrc(boolean inbool){
		isHaveLrc=inbool;
	}
	
	//计算锁定数据
	public void LockWave(){
		if(isLocked)
			return;
		
		if(waveheight==null)
			return;
		
		// Minimum gap width in samples for a new marker: 1200*500/30000 = 20.
		float imin = (float)(mDataLen*500)/(float)segleng;
		int start=0;
		int end=0;
		
		float sum=0;
		float ave=0;
		
		for(int i=0;i<mDataLen;i++){
			// Zero samples add half of the previous sample to the sum only, so the average is not
			// pulled down as far by silence; without lyrics, old 0xff markers become 0xfe so new
			// ones replace them.
			if(waveheight[i]==0){
				if(i>0)
					sum += (char)(int)(waveheight[i-1]*0.5);
			}else{
				if(!isHaveLrc &&waveheight[i]==0xff)
					waveheight[i] = (char)0xfe;
			}
			sum += waveheight[i];
		}
		// A silent segment stays unlocked and unsaved.
		if(sum<=0)
			return;
		ave = sum/mDataLen;
		// start is where samples fall to the average or below, end is where they rise above it; a
		// dip wider than imin gets a marker at its middle, e.g. start 100, end 130 puts one at
		// 115.
		for(int i=1;i<mDataLen;i++){
			if(waveheight[i-1]>ave&&waveheight[i]<=ave){
				start = i;
				continue;
			}
			if(waveheight[i-1]<=ave&&waveheight[i]>ave){
				end = i;
				if((end>start+imin)&& !isHaveLrc){
					waveheight[(start+end)/2]=(char)0xff;
				}
			}
			
		}
		saveWaveData();
		writeIsLocked(true);
		setIsLocked(true);
		isLocked=true;
	}
	
	//存储波形数据
	public void saveWaveData(){
		try{
			String wavestr = new String(waveheight);
			Context context = mbobo;
			File file = new File(mFilename);
			long flen=0;
			if(file.exists()){
				flen = file.length();
			}
			String curname = mFilename;
			int clen = curname.length();
			// Preference file is keyed by the file name length and file size (0 if missing), so a
			// changed file reads as new data; any failure is ignored.
			SharedPreferences phoneInfo =context.getSharedPreferences("waveheight_"+String.valueOf(clen)+"_"+String.valueOf(flen),0);
		    SharedPreferences.Editor editor = phoneInfo.edit();
		    editor.putString(mFilename+"#"+String.valueOf(segID), wavestr);
		    editor.commit();
		}catch(Throwable t){
			
		}
	}
	
	//读取波形数据
	public void readWaveData(){
		
		if(waveheight==null){
			waveheight = new char[1202];
		}
		
		try{
			Context context = mbobo;
			File file = new File(mFilename);
			long flen=0;
			if(file.exists()){
				flen = file.length();
			}
			String curname = mFilename;
			int clen = curname.length();
			SharedPreferences phoneInfo =context.getSharedPreferences("waveheight_"+String.valueOf(clen)+"_"+String.valueOf(flen),0);


			String result = new String(waveheight);
		    // The current array is the default, so a missing or short stored value leaves the
		    // samples unchanged.
		    result=phoneInfo.getString(mFilename+"#"+String.valueOf(segID), result);
		    if(result.length()>=mDataLen){
		    	for(int i=0;i<mDataLen;i++){
		    		waveheight[i] = result.charAt(i);
		    	}
		    }
		}catch(Throwable t){
			
		}
	}
	
	//通过进度来得到振幅值
	public void InvaProgress(int t,int inheight){
		
		if(mIsCurSeg==5){
			return;
		}
		
		// Crossing the segment end locks it only once, on the first transition into state 1.
		if(t>=(segID+1)*segleng){
			if(mIsCurSeg!=1){
				mIsCurSeg=1;
				mNow = 0;
				//保存波形
				if(!isLocked)
					LockWave();
			}
			return;
		}
		
		if(t>segID*segleng){
			mIsCurSeg=2;
			
			mbobo.setCurSegID(segID);
			
			// Time within the segment to view x and to sample index, e.g. segID 1, t 45000, mWidth
			// 410: mNow = 15000*400/30000 + 5 = 205, dataNow = 600.
			mNow = (int)((t - segID*segleng )*(mWidth-10)/segleng) + 5;
			int dataNow = (int)((t- segID*segleng )*mDataLen/segleng);
			if(waveheight==null){
				waveheight = new char[1202];
				for(int i=0;i<mDataLen;i++){
					waveheight[i] = 0;
				}
			}
			if(!isLocked){
				// With lyrics loaded, existing markers are kept rather than overwritten by
				// amplitude.
				if(!isHaveLrc || (isHaveLrc && waveheight[dataNow]!=0xff)){
					if(inheight>254)
						waveheight[dataNow] = (char)0xfe;
					else
						waveheight[dataNow] = (char)inheight;
				}
			}
		}else{
			if(mIsCurSeg!=0){
				mIsCurSeg = 0;
				mNow=0;
			}
		}
	}
	
	public void addLoopArea(int t1,int t2){
		// Converts t1 and t2 to x offsets within this segment, without the 5-pixel margin.
		LoopT1 = (t1 - segID*segleng )*(mWidth-10)/segleng;
		LoopT2 = (t2 - segID*segleng )*(mWidth-10)/segleng;
		if(LoopT2<=0 || !(LoopT1>=segleng)){
			
		}
	}
	
	public int getProcess(float t){
		// View x to time, e.g. segID 1, t 200, mWidth 410 gives 30000 + 15000 = 45000; the 5-pixel
		// margin is not subtracted here.
		int cur = segID*segleng + (int)(segleng*t/(mWidth-10)); 
		return cur;
	}
	
	public void setSegID(int inID){
		segID = inID;
	}
}
