package com.telmerix.itingbbc;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class bobo16Activity extends Activity implements SurfaceHolder.Callback, IWeiboHandler.Response {
    /*先按图标排序，图标相同再按名称排序*/
    public class FileComparator2 implements Comparator<HashMap<String, Object>> {
        public int compare(HashMap<String, Object> f1, HashMap<String, Object> f2)
        {
            // Rows are ordered by the text form of their icon value, then by name ignoring case.
            // Equal keys still return -1 rather than 0.
            boolean bLess = false;
            try{
            {
                String pic1 = f1.get("imageTitle").toString();
                String pic2 = f2.get("imageTitle").toString();
                int i1= pic1.compareToIgnoreCase(pic2);
                if(i1>0)bLess = true;
                else if(i1<0) bLess = false;
                else
                {
                    String file1 =  f1.get("itemTitle").toString();
                    String file2 = f2.get("itemTitle").toString();
                	
                	if(file1.compareToIgnoreCase(file2)>0)
                       bLess = true;
                }
            }
            } catch(Throwable t){
            	// Any failure while reading the keys, such as a missing entry, makes the two rows
            	// compare as equal.
            	return 0;
            }
            return bLess ? 1 : -1;
        }
    }
	int minScreenWidth;
	int foldcount = 0;
	String curLocalRoot;
	private int bw;
	private fullScreenPad mFullPad;
	public char[] pWaveHeight;
	public boolean isHaveLrc,isHaveLrd,isHaveSrt;
	private String strLocked;
	public  int MpLength;
	private fuduview [] mFuduView_readwave;
	private fuduview_noShow [] mFuduView;
	public mySeekBar_shuban ftSeekPad = null;
	String id_save = "";
	boolean isReadWave = false;
	List<HashMap<String, Object>> myMuluList1;

	private void getAllFiles_Dir(File temp_file) {
		  try{
		  removeMuluList1();
		  myMuluList1 = new ArrayList<HashMap<String,Object>>();
		  curLocalRoot = temp_file.getCanonicalPath();

		  // dir_Subdir counts how many levels the user has gone below the starting folder. The
		  // parent-folder row exists only when it is above zero, and the click handler uses the
		  // same test to treat row 0 as that entry.
		  if(dir_Subdir > 0){
			  //以下处理“上级目录”条目
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("imageTitle", R.drawable.local_fold02);
			map.put("itemTitle", "上一级");
			map.put("itemText", "上级目录");
			map.put("path","");
			myMuluList1.add(map);
		  }

		  File[] files = temp_file.listFiles();
		  if(files != null) {
		  for (File file : files) {
			  if(file.isDirectory()) {
					String cc = file.getCanonicalPath();
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("imageTitle", R.drawable.local_fold02);
					map.put("itemTitle", file.getName());
					map.put("itemText", "文件夹");
					map.put("path",cc);
					myMuluList1.add(map);
			  }
			  else{
				  	String cc = file.getCanonicalPath();
					String cclower=cc;
					cclower=cclower.toLowerCase();
					if(cclower.endsWith( ".3eb" )){
						HashMap<String, Object> map = new HashMap<String, Object>();
						// Removing the folder prefix leaves the bare file name as the title, for
						// example "/sdcard/a/b.mp3" under root "/sdcard/a" gives "b.mp3".
						map.put("itemTitle", cc.replace(curLocalRoot+"/",""));
						map.put("imageTitle", R.drawable.ebookzip);
						map.put("itemText", "电子书压缩包(待解压)");
						map.put("path",cc);
						myMuluList1.add(map);
					}
					else if(cclower.endsWith( ".3ep" )){
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("itemTitle", cc.replace(curLocalRoot+"/",""));
						map.put("imageTitle", R.drawable.ebookzip);
						map.put("itemText", "壁纸压缩包(待解压)");
						map.put("path",cc);
						myMuluList1.add(map);
					}
					else if(cclower.endsWith( ".mp3" )||cclower.endsWith( ".3gp" )||cclower.endsWith( ".mp4" )
											||cclower.endsWith( ".3e" )||cclower.endsWith( ".3ee" )
											||cclower.endsWith( ".3ev" )){
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("itemTitle", cc.replace(curLocalRoot+"/",""));
						String islrd = cc + ".lrd";
						// Dropping the last four characters removes a dot plus a three-letter
						// extension, for example "/sdcard/a/b.mp3" gives "/sdcard/a/b.lrc". The
						// second candidate instead appends the suffix to the full name.
						String islrc1 = cc.substring(0,cc.length()-4) + ".lrc";
						String islrc2 = cc + ".lrc";
						String issrt1 = cc.substring(0,cc.length()-4) + ".srt";
						String issrt2 = cc + ".srt";
						// Subtitles are checked in a fixed order, lrd first, then lrc, then srt,
						// and only the first match decides the icon and text.
						if(existsFile(islrd))
						{
							map.put("imageTitle", R.drawable.myfile3);
							map.put("itemText", "有lrd字幕文件");
							map.put("path",cc);
							myMuluList1.add(map);
						}
						else if(existsFile(islrc1))
						{
							map.put("imageTitle", R.drawable.myfile2);
							map.put("itemText", "有lrc字幕文件");
							map.put("path",cc);
							myMuluList1.add(map);
						}else if(existsFile(islrc2))
						{
							map.put("imageTitle", R.drawable.myfile2);
							map.put("itemText", "有lrc字幕文件");
							map.put("path",cc);
							myMuluList1.add(map);
						}
						else if(existsFile(issrt1))
						{
							map.put("imageTitle", R.drawable.myfile2);
							map.put("itemText", "有srt字幕文件");
							map.put("path",cc);
							myMuluList1.add(map);
						}else if(existsFile(issrt2))
						{
							map.put("imageTitle", R.drawable.myfile2);
							map.put("itemText", "有srt字幕文件");
							map.put("path",cc);
							myMuluList1.add(map);
						}
						else{
							map.put("imageTitle", R.drawable.myfile1);
							map.put("itemText", "无字幕文件");
							map.put("path",cc);
							myMuluList1.add(map);
						}
				  	}
				  }
		  }
		}

		  SimpleAdapter adapter1 =
			  new SimpleAdapter(this, myMuluList1,
				R.layout.mainlist,
				new String[] {"imageTitle", "itemTitle", "itemText"},
				new int[] {R.id.imageTitle,R.id.itemTitle, R.id.itemText}
					);
		  LinearLayout listBox = (LinearLayout)findViewById(R.id.mainListBox);
		  if(listBox!=null){
			  listBox.removeAllViews();
			  ListView listCustom=new ListView(this);
			  // A zero cache color hint keeps the list background transparent while scrolling.
			  listCustom.setCacheColorHint(0);
			  listCustom.setAdapter(adapter1);
			  listBox.addView(listCustom);
			  listCustom.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
					// The depth is decreased before the parent is listed, because the listing
					// reads dir_Subdir to decide whether to add its own parent row.
					if((arg2==0)&&(dir_Subdir > 0)){
			      		try{
			      		//以下处理“上级目录”条目。
			      		File file = new File(curLocalRoot);
			      		dir_Subdir --;
			      		getAllFiles_Dir(new File(file.getParent()));
			      		}catch(Throwable t){
				    	 }
					}else if((myMuluList1!= null) && (arg2 <= myMuluList1.size())){
						String file = myMuluList1.get(arg2).get("path").toString();
						// An empty path marks the parent-folder row, so the empty string is never
						// opened as a file.
						if(!file.equals("")){
							File f = new File(file);
							if(f.isDirectory()){
								// The depth is increased before the subfolder is listed, so the
								// new list gets a parent-folder row.
								dir_Subdir ++;
								getAllFiles_Dir(f);
							}else{
								String returnID = "tv_local";

								int t1=file.lastIndexOf("/");
								String path1 = file;
								// path1 becomes the containing folder, for example
								// "/sdcard/a/b.mp3" gives "/sdcard/a". With no slash after the
								// first character, the whole path is kept.
								if(t1>0) path1 = path1.substring(0, t1);

								// The settings are read first so that values not changed here are
								// written back with the new folder and file.
								ReadFileFromReg();
    				        	SaveCurDirToReg(path1);
				            	SaveCurFileToReg(file);
				            	WriteFileToReg();

								full_gotoWebLesson("Local",file, returnID);
							}
						}
					}
				}
			  });
		  }
	} catch(Throwable t){
    }
	}
	/*统计文件夹下的音频文件数，子文件夹数记入foldcount*/
	private int getFileNums(File temp_file){
		// foldcount is reset on every call, so it only ever holds the subfolder count of the last
		// folder passed in.
		foldcount=0;
		int filescount=0;
    	// 得到该路径文件夹下所有的文件
        File[] files = temp_file.listFiles();
	  if(files != null) {
		  for (File file : files) {
			  if(file.isDirectory()) 
				  foldcount++; //当前是文件夹，计入文件夹数
			  else{
				  	String cc = file.getPath();
					String cclower=cc;
					cclower=cclower.toLowerCase();
					if(cclower.endsWith( ".mp3" )||cclower.endsWith( ".3gp" )||cclower.endsWith( ".mp4" )
											||cclower.endsWith( ".3e" )||cclower.endsWith( ".3ee" )
											||cclower.endsWith( ".3ev" )){
						filescount++;	
				  	}
				  }            
		  }
	  }
	  return filescount;
	}
	private void getAllFiles_LookUp(File temp_file) { 
		  try{ 
		  removeMuluList1();
		  myMuluList1 = new ArrayList<HashMap<String,Object>>();
		  curLocalRoot = temp_file.getCanonicalPath();
		  
		  String mulu = temp_file.getCanonicalPath();
		  
		  if(dir_Subdir > 0){
			  //以下处理“上级目录”条目
			 String cc = "";
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("imageTitle", R.drawable.local_fold02);
			map.put("itemTitle", "上一级"); 
			
			map.put("itemText", mulu);
			
			map.put("path",cc);
			myMuluList1.add(map);
		  }

		  List<HashMap<String, Object>> tempList = new ArrayList<HashMap<String, Object>>();

		  // 得到该路径文件夹下所有的文件
		  File[] files = temp_file.listFiles();
		  if(files != null) {
		 
		  for (File file : files) {
			  if(file.isDirectory()) { 
				  
					//以下处理子文件夹
					 String cc = file.getCanonicalPath();
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("imageTitle", R.drawable.local_fold02);
					map.put("itemTitle", file.getName()); 
					
					// getFileNums resets and refills the foldcount field as a side effect, so this
					// call must come before foldcount is read on the next line.
					int count_sub = getFileNums(file);
					
					// The row text is built from two counts, for example 3 media files and 2
					// subfolders give "3文件,2文件夹".
					map.put("itemText", String.valueOf(count_sub)+"文件,"+String.valueOf(foldcount)+"文件夹");
					
					map.put("path",cc);
					tempList.add(map);
			  }
			  else{
				  
				  	String cc = file.getCanonicalPath();
					String cclower=cc;
					cclower=cclower.toLowerCase();
					if(cclower.endsWith( ".mp3" )||cclower.endsWith( ".3gp" )||cclower.endsWith( ".mp4" )
											||cclower.endsWith( ".3e" )||cclower.endsWith( ".3ee" )
											||cclower.endsWith( ".3ev" )){
				
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("itemTitle", cc.replace(curLocalRoot+"/",""));
						String islrd = cc + ".lrd";
						String islrc1 = cc.substring(0,cc.length()-4) + ".lrc";
						String islrc2 = cc + ".lrc";
						String issrt1 = cc.substring(0,cc.length()-4) + ".srt";
						String issrt2 = cc + ".srt";
						if(existsFile(islrd))
						{
							map.put("imageTitle", R.drawable.myfile3);
							map.put("itemText", "有lrd字幕文件");
							map.put("path",cc);
							tempList.add(map);	
						}
						else if(existsFile(islrc1))
						{
							map.put("imageTitle", R.drawable.myfile2);
							map.put("itemText", "有lrc字幕文件");
							map.put("path",cc);
							tempList.add(map);	
						}else if(existsFile(islrc2))
						{
							map.put("imageTitle", R.drawable.myfile2);
							map.put("itemText", "有lrc字幕文件");
							map.put("path",cc);
							tempList.add(map);	
						}
						else if(existsFile(issrt1))
						{
							map.put("imageTitle", R.drawable.myfile2);
							map.put("itemText", "有srt字幕文件");
							map.put("path",cc);
							tempList.add(map);	
						}else if(existsFile(issrt2))
						{
							map.put("imageTitle", R.drawable.myfile2);
							map.put("itemText", "有srt字幕文件");
							map.put("path",cc);
							tempList.add(map);	
						}
						else{
							map.put("imageTitle", R.drawable.myfile1);
							map.put("itemText", "无字幕文件");
							map.put("path",cc);
							tempList.add(map);	
						}	
				  	}
				  }            
		  } 
		}

		  // Only the folder and media rows are sorted, so the parent-folder row added earlier
		  // stays at index 0, where the click handler expects it.
		  Collections.sort(tempList, new FileComparator2());
		  
		  // 排好序后加入到myMuluList1中：
		  myMuluList1.addAll(tempList);
	} catch(Throwable t){
    	// If building the list fails, the method returns before the adapter is created, so the
    	// list view is not rebuilt.
    	return;
    }

		  //刷新，显示目录内容：
		  
		  SimpleAdapter adapter1 = 	
			  new SimpleAdapter(this, myMuluList1,  
				R.layout.mainlist, // 指定出列表项的布局文件       
				new String[] {"imageTitle", "itemTitle", "itemText"},                                 
				new int[] {R.id.imageTitle,R.id.itemTitle, R.id.itemText}       
					);
		  LinearLayout listBox = (LinearLayout)findViewById(R.id.mainListBox);
		  if(listBox!=null){
			  listBox.removeAllViews();
			  //加入ListView
			  ListView listCustom=new ListView(this);
			  listCustom.setCacheColorHint(0);
			  listCustom.setAdapter(adapter1);
			  listBox.addView(listCustom);
			  listCustom.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
					if((arg2==0)&&(dir_Subdir > 0)){
			      		try{
			      		//以下处理“上级目录”条目。
			      		
			      		File file = new File(curLocalRoot); 
			      		dir_Subdir --;
			      		getAllFiles_LookUp(new File(file.getParent())); 
			      		}catch(Throwable t){
				    		 
				    	 }
					}else if((myMuluList1!= null) && (arg2 <= myMuluList1.size())){
						String file = myMuluList1.get(arg2).get("path").toString();
						if(!file.equals("")){
							File f = new File(file);
							if(f.isDirectory()){
								dir_Subdir ++;
								getAllFiles_LookUp(f); 
							}else{
								
								String returnID = "tv_local";
								
								int t1=file.lastIndexOf("/");
								String path1 = file;
								if(t1>0) path1 = path1.substring(0, t1);
								
								//点左侧文件列表中的文件名，有两个动作：
				            	//1、是将本文件名保存在注册表中，以便下次打开程序时直接打开该文件；
				            	//2、是按有无字幕选择直接播放或进入课程页面；
								ReadFileFromReg();
    				        	SaveCurDirToReg(path1);
				            	SaveCurFileToReg(file);
				            	
				            	WriteFileToReg();

								// Existing segment views are cleared only when a seek pad exists.
								if(ftSeekPad!=null)
									fting_removeAll();
								
								// A result of 0 plays the file directly and remembers the return
								// target, while any other result opens the lesson page.
								int inLessonTypeNum = isAnyCaption(file);
								if(inLessonTypeNum==0){
									id_save = returnID;
									abPlay(file);
								}
								else if(inLessonTypeNum==1)
									full_gotoWebLesson("Local",file, returnID);
								else {
									full_gotoWebLesson("Local",file, returnID);
								}
							}
							
						}
					}
				}
			  });
		  }
	}
	/*刷新播放界面的波形图界面*/
	public void refreshWavePad(int inBegin,int inEnd){
		if(mFullPad!=null){
			// A begin value of -1 clears the waveform before the new range is set.
			if(inBegin==-1)
				 mFullPad.mWavePad.zeroWavePad();
			mFullPad.mWavePad.setBeginAndEnd(inBegin,inEnd);
		}
	}
	private int dir_Subdir = 0;
	public boolean getFuduViewWave_FTing2(int id0){
		// This returns false when the views are missing, the index is past the end, or the wave
		// data could not be read.
		if (mFuduView==null) return false;
		if (id0>(mFuduView.length-1)) return false;			
		if (mFuduView[id0]==null) return false;
		if(! mFuduView[id0].getWaveData(pWaveHeight,0)) return false;
		else return true;
	}
	public boolean getFuduViewWave(int id1,int id2){
   //isReadWave为true时，波形信息取自mFuduView_readwave。
   if (!isReadWave){
   		if (mFuduView==null) return false;
   		if ((mFuduView[id1]==null)||(mFuduView[id2]==null)) return false;
   		// Two segments share pWaveHeight: the first is written from offset 0 and the second from
   		// offset 1200, so pWaveHeight must have room for both.
   		if(! mFuduView[id1].getWaveData(pWaveHeight,0))
			return false;
		else if(! mFuduView[id2].getWaveData(pWaveHeight,1200))
			return false;
		else return true;
	}else
	    {
   		if (mFuduView_readwave==null) return false;
   		if ((mFuduView_readwave[id1]==null)||(mFuduView_readwave[id2]==null)) return false;
   		if(! mFuduView_readwave[id1].getWaveData(pWaveHeight,0))
			return false;
		else if(! mFuduView_readwave[id2].getWaveData(pWaveHeight,1200))
			return false;
		else return true;
	}
	}
  /*获取fuduview数量*/
	public int getFuduViewNum(){
		// The number of segments is one more than the whole-segment count, for example MpLength
		// 2500 and segleng 1000 give 3 segments, indexed 0 to 2. segleng must be nonzero, or the
		// integer division throws ArithmeticException.
		return 1+MpLength/segleng;
	}
	/*获取fuduview中从头起连续已锁定的数量*/
	public int getFuduViewNum_Locked(){
		if (mFuduView_readwave!=null)
		   {
			// If every segment is locked, the loop never breaks and the full segment count is
			// returned. Otherwise the index of the first unlocked segment is returned, which
			// equals the number of consecutively locked segments from the start.
			int marker = 1+MpLength/segleng;
            for(int ii=0;ii <= MpLength/segleng;ii++)
            {
            	if(!mFuduView_readwave[ii].getIsLocked()){
            		marker = ii;
            		break;
            	}
            }
        return marker;
		}else return 0;
	}
	private int segleng;
	private TableLayout tableLayout3;
	public int mSegBegin;
	public boolean isLoop;
	/*创建mFuduView_readwave，并读取已锁定段的波形信息*/
	void showFuduViews_readwave(String infile){
		
        mFuduView_readwave=null;
		
		// The readwave array has the same segment count as the playback views, and one table row
		// is added for each segment.
		mFuduView_readwave=new fuduview[1+MpLength/segleng];
		readIsLocked(infile,1+MpLength/segleng);
        for(int ii=0;ii <= MpLength/segleng;ii++)
        {
        	TableRow tableRow3 = new TableRow(this);
        	mFuduView_readwave[ii]=new fuduview(this, infile,minScreenWidth,ii,MpLength);
        	mFuduView_readwave[ii].setBoboActivity(this);
        	// strLocked needs one character per segment. 't' marks a locked segment, whose wave
        	// data is read back before the segment is flagged as locked.
        	if(strLocked.charAt(ii)=='t'){
    			mFuduView_readwave[ii].readWaveData();
    		    mFuduView_readwave[ii].setIsLocked(true);
    		}
            mFuduView_readwave[ii].setIsHaveLrd(false);
        	tableRow3.addView(mFuduView_readwave[ii]);
        	tableLayout3.addView(tableRow3,new TableLayout.LayoutParams(
        			   ViewGroup.LayoutParams.FILL_PARENT,
        	           ViewGroup.LayoutParams.WRAP_CONTENT));
        	
        }
	}
	/*显示fuduviews*/
	void showFuduViews(String infile){	
        mFuduView=null;
        mFuduView=new fuduview_noShow[1+MpLength/segleng];
        // The stored lock flags are read only when there is no lrd file, because with lrd, lrc or
        // srt every segment is locked below and strLocked is not consulted.
        if(!isHaveLrd)
        	readIsLocked(infile,1+MpLength/segleng);

        for(int ii=0;ii <= MpLength/segleng;ii++)
        {   	
        	mFuduView[ii]=new fuduview_noShow(this, infile,minScreenWidth,ii,MpLength);
        	mFuduView[ii].setBoboActivity(this);
        	if(isHaveLrd)
        	{
        		mFuduView[ii].setIsLocked(true);
        		mFuduView[ii].setIsHaveLrd(true);
        	}
        	else if(isHaveLrc)
        	{
        		mFuduView[ii].setIsHaveLrc(true);
        		mFuduView[ii].setIsLocked(true);
        		mFuduView[ii].setIsHaveLrd(false);
        	}
        	else if(isHaveSrt)
        	{
        		mFuduView[ii].setIsHaveLrc(true);
        		mFuduView[ii].setIsLocked(true);
        		mFuduView[ii].setIsHaveLrd(false);
        	}
        	else
        	{
        		if(strLocked.charAt(ii)=='t'){
        			mFuduView[ii].readWaveData();
        			
        			mFuduView[ii].setIsLocked(true);
        		}
        		mFuduView[ii].setIsHaveLrd(false);
        	}
        } 
	}
	/*获取FuduView的循环开始位置*/
	public int getLoopBegin(){
		// -1 means no loop is active, and otherwise the loop starts at segment mSegBegin.
		if(!isLoop) return -1;
		else{
            return mSegBegin;
		}
	}
	public void lesson_removeBottomBtns(){
		TableLayout tableLayout5 = (TableLayout)findViewById(R.id.mainbtns);
		// Setting the height to 0 hides the button bar as well as emptying it.
		tableLayout5.getLayoutParams().height=0;
        tableLayout5.removeAllViews();
	}

	public void addMainBtns_readwave( ){
		// The bar is 1.2 times the button width, for example bw 50 gives 60 pixels, and the cast
		// drops any fraction.
		int bwMain = (int)(bw*1.2);
	    TableLayout tableLayout5 = (TableLayout)findViewById(R.id.mainbtns);
	    tableLayout5.removeAllViews();
	    tableLayout5.setBackgroundResource(R.drawable.main_bk2);
	    ViewGroup.LayoutParams lp = tableLayout5.getLayoutParams();
	    lp.height=bwMain;
	    TableRow tableRow1 = new TableRow(this);
	    TextView mText1 =new TextView(this);
	    mText1.setText("第1步：音波采集中...");
	    tableRow1.addView(mText1);
	    tableLayout5.addView(tableRow1,new TableLayout.LayoutParams(
	    		   ViewGroup.LayoutParams.FILL_PARENT,
	               ViewGroup.LayoutParams.WRAP_CONTENT));
	    }
	}
