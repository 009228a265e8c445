package com.telmerix.itingbbc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.nativeaudio.NativeAudio;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import java.io.File;
import java.util.HashMap;
import java.util.List;

public class bobo16Activity extends Activity implements SurfaceHolder.Callback, IWeiboHandler.Response{
	public int icPic = R.drawable.ic_launcher1;
	
	private static short curWaveHeight=0;
	private myWordBen mWordBen2=null;

	NativeAudio mAuido=null;
	public MediaPlayer mp;	
	public int fileFormat=0;
	List<HashMap<String, Object>> tvTitlelist=null; 
	adjustPointPad mAdjustPad=null;
	myTopTitle mTopTitle=null;
	mySeekBar_fullpad mSeekBar_zip=null;		
	public Lrc mLrc0;
	public boolean mIsHandloop;	
	private String strLocked;
	
	private fullScreenPad mFullPad;
	private fullAudioPad mAudioPad;
	private String mFileTitle;
	public myDic mDic;
	
	private int t;
	public int mSegBegin;
	public int mSegEnd;
	
	public String mLocalPath;
	public int MpLength;
	private int mCurID;	
	private int segleng;
	
	public boolean isRecord;
	public int recordVoice;
	
	private fuduview_noShow [] mFuduView = null;
	private fuduview [] mFuduView_readwave = null;		
	public boolean isLoop	= false;
	
	private Handler mHandler;
	
	public void seekAll(int pos){
		if(pos>=0 && pos<=MpLength){
			if(mp!=null)mp.seekTo(pos);
			else if(mAuido!=null) mAuido.seekTo(pos);
			if(!isLoop) mHandler.sendEmptyMessage(33);
		}		
	}
	
	public void full_refreshWavePad(){
		if(mFullPad!=null){
			mFullPad.setBeginAndEnd(mSegBegin,mSegEnd);
		}else if(mAudioPad!=null){
			mAudioPad.setBeginAndEnd(mSegBegin,mSegEnd);	
			mAudioPad.showSegPos(mLrc0.getSegPosStr(mSegBegin));
		}
	}	
	
	public int getCurLoopBegin(){		
		int t0=getCurPos_All();
		if(mLrc0!=null)return mLrc0.getPrePointTime(t0);
		return -1;
	}
	
	public void changeToLoop(){
		if(isLoop==false){
			pauseAll();	
			int t1;
			int t2;
			int t0=getCurPos_All();		
			if(mLrc0!=null){
				t1 = mLrc0.getPrePointTime(t0);
				t2 = mLrc0.getNextPointTime(t1,t0);		
				MakeLoop_NoFuduView(t1,t2);		
			}else{
				// Without captions the loop is taken from the wave views, so nothing happens when
				// they were never built.
				if(mFuduView==null)return;
				int w=mFuduView[mCurID].getViewWidth();		
				// Maps the play time to an x coordinate inside the current wave view: time
				// relative to the view's start, plus 500 ms, scaled by view width over segleng.
				// Example: segleng 10000, mCurID 2, t 23000, width 400 gives
				// (23000-20000+500)*400/10000 = 140.
				float x1=(float)(t - mCurID*segleng+500)*w/segleng;
				t1=mFuduView[mCurID].getLockedLoopBegin(x1);
				t2=mFuduView[mCurID].getLockedLoopEnd(x1);
				MakeLoop_NoFuduView(t1,t2);
			}
			startAll();
		}
	}
	public void changeToLoop_seekTo(int inpos){
		if(mLrc0!=null){
			pauseAll();
			seekAll(inpos);
			setSeg2Loop(false,0,0);
			int t1;
			int t2;
			int t0=inpos;		
			t1 = t0+1000;
			t2 = mLrc0.getNextPointTime(t0,t0);	
			MakeLoop_NoFuduView(t0,t2);		
			mIsHandloop=true;
			startAll();
		}
	}
	
	public void changeToLoop_seg(int inseg){
		if(mLrc0!=null){
			pauseAll();
			seekAll(mLrc0.getSegBegin(inseg));
			setSeg2Loop(false,0,0);
			int t2;
			int t0=mLrc0.getSegBegin(inseg);
			t2 = mLrc0.getSegBegin(inseg+1);	
			MakeLoop_NoFuduView(t0,t2);		
			mIsHandloop=true;
			startAll();
		}
	}
	
	public void changeToLoop_audioPad(){
		pauseAll();				
		int t1;
		int t2;
		int t0=getCurPos_All();
		// While already looping and no more than one second past the loop start, the position is
		// pushed 600 ms forward so the lookup lands in the next caption span rather than
		// reselecting the current one; skipped within the last second of the file.
		if(isLoop && t0<(MpLength-1000) && t0<=(mSegBegin+1000) ){
			t0+=600;
		}
		
		if(mLrc0!=null){
			t1 = mLrc0.getPrePointTime(t0);
			t2 = mLrc0.getNextPointTime(t1,t0);		
			MakeLoop_NoFuduView(t1,t2);		
		}else{			
			int w=mFuduView[mCurID].getViewWidth();		
			float x1=(float)(t - mCurID*segleng+500)*w/segleng;
			t1=mFuduView[mCurID].getLockedLoopBegin(x1);
			t2=mFuduView[mCurID].getLockedLoopEnd(x1);
			MakeLoop_NoFuduView(t1,t2);
		}
		startAll();
	}	
	
	public void changeToLoop_readPad(int inTT){ 		
		pauseAll();				
		int t1;
		int t2;
		int t0=inTT;
		// Same 600 ms nudge as the audio pad variant, applied to the passed time instead of the
		// current position.
		if(isLoop && t0<(MpLength-1000) && t0<=(mSegBegin+1000) ){
			t0+=600;
		}
		if(mLrc0!=null){
			t1 = mLrc0.getPrePointTime(t0);
			t2 = mLrc0.getNextPointTime(t1,t0);		
			MakeLoop_NoFuduView(t1,t2);		
		}else{			
			int w=mFuduView[mCurID].getViewWidth();
			float x1=(float)(t - mCurID*segleng+500)*w/segleng;
			t1=mFuduView[mCurID].getLockedLoopBegin(x1);
			t2=mFuduView[mCurID].getLockedLoopEnd(x1);
			MakeLoop_NoFuduView(t1,t2);
		}	
		startAll();
	}
	
	
	public void fting_changeToLoop(){
		if(isLoop==false){
			pauseAll();	
			int t2;
			int t1;
			int t0=getCurPos_All();		

			t1 = 0;
			t2 = t0;	
			// Loops the last ten seconds before the current position, or from 0 when less than ten
			// seconds have played. Example: t0 = 25000 gives 15000..25000.
			if(t2>10000){
				t1 =t0-10000;
			}
			MakeLoop_NoFuduView(t1,t2);
		
			startAll();
		}
	}
	public void changeToLoop2(){
		if(isLoop==false){ 
			pauseAll();				
			int t1;
			int t2;
			int t0 = getCurPos_All();		
			if(mLrc0!=null){
				t1 = mLrc0.getPrePointTime(t0);
				t2 = mLrc0.getNextPointTime(t1,t0);					
			}else{			
				int w=mFuduView[mCurID].getViewWidth();		
				float x1=(float)(t - mCurID*segleng+500)*w/segleng;
				t1=mFuduView[mCurID].getLockedLoopBegin(x1);
				t2=mFuduView[mCurID].getLockedLoopEnd(x1);
			}
			// Unlike changeToLoop this only records the loop bounds; playback stays paused and
			// Loop_better is not called.
			mSegBegin=t1;
			mSegEnd=t2;			
			isLoop=true;		
		}
	}

	
	public void changeToNoLoop(){
		if(isLoop){
			isLoop = false;			
			startAll();
			if(fileFormat==1) refreshVol1();			
		}
	}
	
	public void changeToNoLoop_seekTo(int pos){
		isLoop = false;
		seekAll(pos);
		startAll();
		if(fileFormat==1) refreshVol1();
	}

	public void full_ff3second(){
		if(isLoop==false){
			pauseAll();
			int t0;
			int t1=t;

			t0 = mLrc0.getNextPointTime(t1,t1);
			if(t0<MpLength)seekAll(t0);
			startAll();
		}
	}
	public void full_back3second(){
		if(isLoop==false){
			pauseAll();				
			int t2;
			int t1=t;


			t2 = mLrc0.getPrePointTime(t1);
			// Stepping back twice goes to the caption point before the current one, so a press
			// near a caption start does not just replay the same line.
			t2 = mLrc0.getPrePointTime(t2);
			if(t2 >= 0){
				seekAll(t2);
			}else if(t2 == -1){
				seekAll(0);
			}
			if(mFullPad!=null)mFullPad.setCurCaption();
			startAll();
		}
	}	
	
	public void full_playback(float inPer){
		int t1= (int)( MpLength *inPer);
	
		isLoop=false;
		seekAll(t1);		
		startAll();
	}
	
	
	public void readIsLocked(String infile,int viewsnum){
		strLocked="";
		SharedPreferences user = getSharedPreferences("islock_info", 0);	
		strLocked=user.getString("isLock_" + infile, "");		
		
		// A stored string shorter than the view count is replaced entirely by all 'f' characters,
		// one per view, and saved back, so each index below viewsnum is readable afterwards.
		if(strLocked.length()<viewsnum){
			char [] x1=new char[viewsnum];
			for(int ii=0;ii<viewsnum;ii++){
				x1[ii]='f';		
			}
			strLocked = new String(x1);
			SharedPreferences.Editor editor = user.edit();
			editor.putString("isLock_" + infile, strLocked);	
			editor.commit();		
		}		
	}
	

	
	public void freeLoopClick(int id, int x){
		int t2=getCurPos_All();		
		mSegEnd = t2;	
		mSegBegin=x;
		seekAll(x);
		
		isLoop=false;		
		if(mAdjustPad!=null){	
			mAdjustPad.setIsLoop(false);
			startAll();
		}else{
			mFuduView[mCurID].setIsLoop(false);
			if(mCurID>=0 && mCurID<MpLength/segleng) mFuduView[mCurID].setIsLoop(false);
			refreshFuduView(mCurID,mCurID);
				
			mFuduView[id].setIsLoop(false);			
			refreshFuduView(id-2,id+2);			
			refreshWavePad(-1,-1);				
		}
	}
	
	public void MakeLoop(int inID,int x1,int x2){
		mSegEnd = x2;	
		mSegBegin = x1;
		
		if(mp!=null){
			// Without the adjust pad, Loop_better handles positioning; with it, playback just
			// jumps to the new loop start.
			if(mAdjustPad==null)Loop_better();
			else seekAll(mSegBegin);
		}
		
		// An empty or inverted range leaves isLoop unchanged, though the bounds above are already
		// overwritten.
		if(mSegEnd-mSegBegin>0)			
		{
			isLoop =true;
			if(mAdjustPad!=null){		
				mCurID=inID;
				mAdjustPad.addLoopArea(mSegBegin,mSegEnd);
			}else{
			
			// Clears the loop marks of the previous view and its neighbours before the new loop is
			// drawn.
			if(mCurID>=0 && mCurID<=MpLength/segleng){
				if(mCurID>0)mFuduView[mCurID-1].setIsLoop(false);
				mFuduView[mCurID].setIsLoop(false);
				if(mCurID<MpLength/segleng-1)mFuduView[mCurID+1].setIsLoop(false);
				refreshFuduView(mCurID-1,mCurID+1);				
			}
			
			mCurID=inID;
			
			// A loop may straddle a view boundary, so the neighbouring view on either side also
			// gets the area when the loop reaches into it.
			if(mSegBegin<mCurID*segleng && mCurID>0){
				mFuduView[mCurID-1].addLoopArea(mSegBegin,mSegEnd);
			}
			
			mFuduView[mCurID].addLoopArea(mSegBegin,mSegEnd);
			if(mSegEnd>(mCurID+1)*segleng && mCurID<MpLength/segleng){
				mFuduView[mCurID+1].addLoopArea(mSegBegin,mSegEnd);
			}			
			}
		}		
	}
	
	public void MakeLoop_NoFuduView(int x1,int x2){
		// Bounds are stored only for a positive-length range; otherwise the old loop remains.
		if(x2-x1>0)			
		{
			mSegEnd = x2;	
			mSegBegin = x1;
			
			isLoop =true;
			Loop_better();
		}		
	}
	

	
	public void MoveLoopPoint(int xt,float s){
		int t2=getCurPos_All();
		if(xt<t2){
			if(s>0){
				// Loop is never shortened below 2 seconds; each step moves a bound by 500 ms.
				if(mSegEnd-mSegBegin<2000)return;
				mSegBegin+=500;
				t=mSegBegin;
				seekAll(mSegBegin);
			}else{
				// Clamping to 1000 first keeps the start at or above 500 ms after the step.
				if(mSegBegin<1000)mSegBegin=1000;
				mSegBegin-=500;
				t=mSegBegin;
				seekAll(mSegBegin);
			}
		}else{
			if(s>0){
				// Clamping first keeps the end at most 500 ms past MpLength-1000, i.e. within the
				// last half second.
				if(mSegEnd>MpLength-1000)mSegEnd = MpLength-1000;
				mSegEnd+=500;
				// Playback resumes 3 seconds before the moved end so the change can be heard.
				t=mSegEnd-3000;
				seekAll(mSegEnd-3000);
			}else{
				if(mSegEnd-mSegBegin<2000)return;
				mSegEnd-=500;
				t=mSegEnd-3000;
				seekAll(mSegEnd-3000);
			}	
		}
		mFuduView[mCurID].addLoopArea(mSegBegin,mSegEnd);
	}	
	
	
	public void refreshFuduView(int id1,int id2){
		if(id2>=id1){
			if(id1<0) id1=0;
			if(id2<0) id2=0;
			
			// Indices are clamped to 0..MpLength/segleng, the last wave view index.
			if(id1>MpLength/segleng) id1=MpLength/segleng;
			if(id2>MpLength/segleng) id2=MpLength/segleng;
			for(int iii=id1;iii<=id2; iii++){
				if(mFuduView_readwave[iii]!=null)mFuduView_readwave[iii].invalidate();
			}
		}
	}

	public void refreshFuduViews(){
		try{
			if(mFuduView_readwave!=null){
				// Stops at the first null view, so views are expected to be filled from index 0
				// without gaps.
				for(int ii=0; ii<=MpLength/segleng; ii++){
					if(mFuduView_readwave[ii]!=null){
						if(isRecord){
							if(mFuduView_readwave[ii]!=null){
								mFuduView_readwave[ii].setIsRecord(true);				
								// A floor of 15 keeps the divisor above zero and caps the scale
								// factor, so wave height is at most curWaveHeight*42/15.
								if(recordVoice<15)recordVoice=15;								
								// Wave height is scaled against recordVoice; example:
								// curWaveHeight 30, recordVoice 20 gives 63.
								mFuduView_readwave[ii].InvaProgress(t,(int)(curWaveHeight*42.0F/recordVoice));
							}
							
						}else{
							if(mFuduView_readwave[ii]!=null){
								mFuduView_readwave[ii].InvaProgress(t, 0);
							}
						}					
					}else{
						break;
					}
				}
			}
		}catch(Throwable e){
		}
	}
	
	public static boolean existsFile(String fname){  
	    boolean isExists = false;  
	    try{  
	        File file = new File(fname);  
	        isExists = file.exists();  
	    }catch(Exception ex){  
	    }  
	    return isExists;  
	}  
	
	public void ShowDlg(String instr){
		Toast.makeText(this, instr, Toast.LENGTH_LONG).show();
	}
	public void ShowDlg1(String instr){
		Toast toast = Toast.makeText(getApplicationContext(), instr, Toast.LENGTH_LONG); 
		toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 150); 		 
		toast.show();	
	}
	public void ShowDlg2(String instr){
		Toast toast = Toast.makeText(getApplicationContext(), instr, Toast.LENGTH_LONG); 
		toast.show();	
	}
		
	public void ShowDlg5(String instr){
		AlertDialog.Builder msgDialog = new AlertDialog.Builder(this);
		msgDialog.setTitle("三耳波波");
		msgDialog.setMessage(instr);
		msgDialog.setPositiveButton("确定",
			null);
		msgDialog.show();	
	}
	
	public void local_delSdFiles(){
		AlertDialog.Builder msgDialog = new AlertDialog.Builder(this);
		// The result divided by 1024 is shown as megabytes, so local_readSDCard is read here as
		// kilobytes.
		long ii=local_readSDCard()/1024;		
		msgDialog.setMessage("目前SD卡剩余空间为"+String.valueOf(ii)+"M.\r\n确定要清除所有缓存文件吗?");
		msgDialog.setTitle("温馨提示：").setIcon(icPic);	
		
		msgDialog.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();	 
						long UsingSpace=0;
						File file = new File(android.os.Environment.getExternalStorageDirectory(),"3ebobo/downweb/");	
						long l1=delSdFiles(file);
						UsingSpace +=l1;	
						
						File file2 = new File(android.os.Environment.getExternalStorageDirectory(),"3ebobo/outwave/");
						l1 = delSdFiles(file2);	
						UsingSpace +=l1;							
					
						File file3 = new File(android.os.Environment.getExternalStorageDirectory(),"3ebobo/temp/");
						l1=delSdFiles(file3);	
						UsingSpace +=l1;		
						
						local_delFilesFromReg();
						WriteFileToReg();
						
						// delSdFiles returns kilobytes, so this converts the freed total to
						// megabytes.
						UsingSpace/=1024;
						long ii=local_readSDCard();
						ii/=1024;
						if(UsingSpace>0) ShowDlg("清除缓存结束，清理内存"+String.valueOf(UsingSpace)+"M\r\n目前SD卡剩余空间为"+String.valueOf(ii)+"M");
						else ShowDlg("缓存为零，无须清理!\r\n目前SD卡剩余空间为"+String.valueOf(ii)+"M");
					}
				});
		msgDialog.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		msgDialog.create().show();		
	}
	public void local_setUnZipProcess(int progress){
		if(mSeekBar_zip !=null) mSeekBar_zip.setCurX((float)progress/100);		
	}	
	public void local_showSpaceInfo(long space,long filesize){
		long Space=space/1024;
		long fileS=filesize/1024;
		AlertDialog.Builder msgDialog = new AlertDialog.Builder(this);
		msgDialog.setMessage("无法解压本电子书压缩包!\r\n目前手机剩余空间只有"+String.valueOf(Space)+"M.\u60a8\u8fd8\u9700\u8981\u6e05\u7406\u51fa"
		      +String.valueOf(fileS+20-Space)+"M\u7a7a\u95f4." );
		msgDialog.setTitle("温馨提示：").setIcon(icPic);	
		msgDialog.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)  {
						dialog.dismiss();
				}});		
		msgDialog.create().show();		
	}	
	
	/**
	 * Deletes only the plain files directly in root, not subdirectories, and returns their summed
	 * size in kilobytes, each file rounded down; a missing or empty directory gives 0.
	 */
	long delSdFiles(File root){
        File[] files = root.listFiles();
        long sum=0;
        if(files==null)return 0;
        if(files.length==0)return 0;
        for(int i=0; i<files.length; i++){
            if(files[i].isDirectory()==false) 
            {
            	sum+=files[i].length()/1024;
            	files[i].delete();
            }
        }
        return sum;
    }
	
	public void local_showDelBtn(){
		if(mTopTitle!=null)mTopTitle.showDelBtn();
	}
	
	public void initDic(){
		// The dictionary is opened once and reused; the pads get it on every call.
		if(mDic==null){
			mDic=new myDic(this,"mydic.db", null, 1);
			mDic.init(this);
			mDic.InitDic();
		}
		if(mFullPad!=null)mFullPad.setDic(mDic);
		if(mAudioPad!=null)mAudioPad.setDic(mDic);
	}
	
	public void closeAllPad(){
		if(mWordBen2!=null)closeWordBenPad();
	}
	
	public void closeWordBenPad(){	
		if(mWordBen2!=null)
		{
			mWordBen2.RemoveTimer();
			mWordBen2.removeWordMp();
			startAll();
			LinearLayout layout2 = (LinearLayout) findViewById(R.id.benview0);
			if(layout2!=null)layout2.removeAllViews();
			mWordBen2=null;
		}
	}
	
	public void menu_outputFile()
	{
		try{
			if(tvTitlelist==null)return;
			String subfold=getApplicationName();
			File outFold = new File(android.os.Environment.getExternalStorageDirectory(),"3ebobo/book/"+subfold+"/");
			if(outFold.exists()==false)
			{
				outFold.mkdirs();
			}
			
			
			for(int i = 0;i<tvTitlelist.size();i++)
			{
				String tag=tvTitlelist.get(i).get("tag").toString();
				String c1=tvTitlelist.get(i).get("c1").toString();
				String c2=tvTitlelist.get(i).get("c2").toString();
				
				int f=c2.indexOf("?");
				// An entry without '?' in c2 ends the whole export, not just this entry; c2 holds
				// "folder?file".
				if(f == -1)return;
				mFileTitle=c1;
				mLocalPath=c2;
				
				// Title and book rows carry no files; they are skipped after mFileTitle and
				// mLocalPath have been updated.
				if(tag.equals("title")||tag.equals("book"))continue;
				
				String curDir=c2.substring(0,f);
				c2=c2.substring(f+1);			
				

				if(tag.equals("lesson") || tag.equals("nocaption") || tag.equals("vip") || tag.equals("noanswer")){
					// Vip lessons are only exported when checkSN() returns 3 or more.
					if(checkSN()<3 && tag.equals("vip"))continue;
					File file2 = new File(android.os.Environment.getExternalStorageDirectory(),"3ebobo/book/"+subfold+"/"+c2);
					
					boolean isel=menu_outputAssetFile("itingabc/"+curDir+"/"+c2,file2.getCanonicalPath().toString());
					boolean isel2=menu_outputAssetFile("itingabc/"+curDir+"/"+c2+".lrd",file2.getCanonicalPath().toString()+".lrd");
	
					// Both the media file and its .lrd companion must copy, or the export stops at
					// this entry.
					if(!isel || !isel2)
					{			
						ShowDlg1("文件导出未成功，请检查是否有足够存贮空间!");
						if(mTopTitle!=null)mTopTitle.setReViewText("");
						return;
					}
				}
				if(mTopTitle!=null)mTopTitle.setReViewText("导出中:"+String.valueOf(i)+"/"+String.valueOf(tvTitlelist.size()));
			}		

		}catch(Throwable e){
		}
	}
	
	
	public String getApplicationName() {
	    PackageManager packageManager = null;
	    ApplicationInfo applicationInfo = null;
	    // Falls back to "3e" when the package lookup fails; the label names the export folder.
	    String sss="3e";
	    try {
	        packageManager = getApplicationContext().getPackageManager();
	        applicationInfo = packageManager.getApplicationInfo(
	                getPackageName(), 0);
	    } catch (PackageManager.NameNotFoundException e) {
	        return sss;
	    }
	    sss = (String)packageManager.getApplicationLabel(applicationInfo);
	    return sss;
	}
	
	

}
