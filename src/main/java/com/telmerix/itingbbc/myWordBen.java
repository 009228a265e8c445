/*
 * Shows saved sentence records from myWordLib as a list and plays one back on request. init
 * inflates the layout, opens the word database and fills the list box with either every record or
 * the review records, chosen by isReview, which must be set before init. _playbackSeg reads a
 * row's audio path and segment bounds, stops any current playback, then starts a MediaPlayer at
 * the segment start. A 10 ms Timer polls the position and releases the player once it passes the
 * segment end. Deletion goes through myWordLib.cutSeg and then rebuilds the list from the
 * database.
 */
package com.telmerix.itingbbc;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class myWordBen extends LinearLayout{
	myWriteAdapter mAdapter = null;
	/**
	 * Chooses the review rows over all rows, both for the list init builds and for the index
	 * lookups in cutReg(int) and _playbackSeg.
	 */
	boolean isReview = false; //是否复习模式？
	
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;	
	
	SurfaceView mVideoBox = null;
	private MediaPlayer wordMp = null;
	/**
	 * Segment bounds, in MediaPlayer milliseconds, of the row last played; the timer stops
	 * playback at wordSegEnd and the completion listeners restart at wordSegBegin.
	 */
	private int wordSegBegin = 0;
	private int wordSegEnd = 0;
	private int mPosition = 0;
	
	/**
	 * Row index stored by setDleSeg and used by the confirm button of dialogCut.
	 */
	private int del_pos = 0;	
	/**
	 * Height in pixels applied to the list box each time a list is built; 100 until init sets it.
	 */
	private int screenHeight = 100;	
	
	private bobo16Activity mbobo = null;	
	private myWordLib mWordLib = null;
	private String mLocalPath = "";
	
    ListView seglist =null;
    /**
     * Sentence text of the row last passed to _playbackSeg; cutReg() deletes by it and does
     * nothing while it is still empty.
     */
    private String mCurText = "";
    
	public myWordBen(Context context) {
		super(context);
	}

	public myWordBen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIsReview(boolean inbool)
	{
		isReview = inbool;
	}	
	
	/**
	 * Must run once before the other methods, since the list builders look up R.id.benlistbox in
	 * the inflated layout and playback and deletion need mbobo and mWordLib; inpath is replaced by
	 * the first playback, and screenwidth and inbw are not read.
	 */
	public void init(bobo16Activity inbobo,String inpath,int screenwidth,int screenheight,int inbw)
	{
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(infService);
		inflater.inflate(R.layout.mywordben, this, true);
    	
		// An empty listener still makes this layout clickable, so taps on its empty areas are
		// consumed here instead of reaching views beneath it.
		setOnClickListener(new OnClickListener(){
    		public void onClick(View v) {	    			
    		}});		
		mLocalPath = inpath;
		mbobo = inbobo;
		
		// Opens wordlib.db at schema version 1; myWordLib.init must follow because review queries
		// and new rows use the date it records.
		mWordLib = new myWordLib(mbobo,"wordlib.db",null,1);
		mWordLib.init(mbobo);
		screenHeight = screenheight;
		
		if(isReview)
			showReviewList();
		else
			showSegsList();
	}		
	
	public void setDleSeg(int inpos)
	{
		del_pos = inpos;		
	}	
	
	/**
	 * Asks for confirmation first; only the positive button calls cutReg(del_pos), so setDleSeg
	 * must have stored the row index, and cancelling leaves the database untouched.
	 */
	protected void dialogCut() 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mbobo);
		builder.setMessage("真的要删除本句吗？");
		builder.setTitle("温馨提示：").setIcon(mbobo.icPic);
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				cutReg(del_pos);
			}
		});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();

	}	
	
	/**
	 * Deletes every record whose sentence equals the one last played, stopping its playback first,
	 * then rebuilds the list of all records.
	 */
	public void cutReg()
	{
		if(mWordLib != null)
		{
			if(mCurText.equals("") == false)
			{
				RemoveTimer();
				removeWordMp();				
				mWordLib.cutSeg(mCurText);
				showSegsList();
			}
		}
	}
	
	/**
	 * Deletes by index into the list shown: mRecord (id descending as loaded by getRecord) or, in
	 * review mode, the review rows.
	 */
	public void cutReg(int seg)
	{		
		if(mWordLib != null)
		{
			RemoveTimer();
			removeWordMp();			
			// Picks the same array the visible list was built from, so seg is a position in the
			// list the user sees.
			ContentValues[] rec = isReview ? mWordLib.mReviewRecord : mWordLib.mRecord;
			if(seg <= (isReview ? mWordLib.getReviewRecordNum() : mWordLib.recordnum))
			{
				// cutSeg matches by sentence text, so every stored row with this sentence is
				// removed, whichever word it was saved under.
				mWordLib.cutSeg(rec[seg].getAsString("seg"));
				if(isReview) showReviewList(); else showSegsList();
			}
		}
	}
     
	/**
	 * Runs OnTimer1 on a background thread at once and then every 10 ms; each call replaces mTimer
	 * without cancelling the old one, so RemoveTimer must run first, as _playbackSeg does.
	 */
	public synchronized void addTimer() {
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				OnTimer1();
			}
		};
		mTimer.schedule(mTimerTask, 0, 10); // 循环定时;
	}

	/**
	 * Once the player position reaches wordSegEnd the player and timer are both released, so each
	 * segment plays once; e.g. begin 12000 and end 15000 stop on the first poll reading at least
	 * 15000. Synchronizing with RemoveTimer and removeWordMp keeps it from reading a player being
	 * released on another thread.
	 */
	public synchronized void OnTimer1() {
		if (mTimerTask != null && wordMp != null) {
			mPosition = wordMp.getCurrentPosition();
			if (mPosition >= wordSegEnd) {
				wordMp.seekTo(wordSegBegin);
				mPosition = wordSegBegin;
				    	
				removeWordMp();				
				RemoveTimer();
			}
		}
	}	
	
	/**
	 * Does nothing when no timer exists, so it can be called repeatedly, including from inside
	 * OnTimer1 on the timer's own thread.
	 */
	public synchronized void RemoveTimer() {
		if (mTimer != null) {
			// TimerTask.cancel returns false when the task can no longer be cancelled, and a
			// repeating task that has already run stays in that state, so the result is not
			// waited on.
			mTimerTask.cancel();
			mTimer.cancel();
			mTimer.purge();
			mTimerTask = null;
			mTimer = null;
		}
	}

	/**
	 * Clearing the field after release lets OnTimer1 and the next playback see that no player
	 * exists.
	 */
	public synchronized void removeWordMp() {
		if (wordMp != null) {	
			wordMp.stop();
			wordMp.release();
			wordMp = null;
		}		
	}	
	
    /**
     * Shows a dialog and plays nothing when the file is absent; otherwise replaces any current
     * player, starts at inSegBegin and starts the stop timer. Callers set wordSegBegin and
     * wordSegEnd beforehand, because the timer and completion listener read those fields rather
     * than inSegBegin.
     */
    public void playSDFile(String infile,int inSegBegin) throws IOException  {
    	File sdFile = new File(infile);
    	if (!sdFile.exists()){
    		mbobo.ShowDlg1("本句所属文件未下载，无法重放!");
    	}
    	else
    	{	
    		if(wordMp!=null)
    		{
    			removeWordMp();
    		}
    		wordMp = new MediaPlayer();
    		wordMp.setLooping(false);  		
    		try {
 		       wordMp.setDataSource( infile);
 		      // If the media ends before the timer reaches wordSegEnd, playback restarts at the
 		      // segment start instead of stopping.
 		      wordMp.setOnCompletionListener( new MediaPlayer.OnCompletionListener()  {
 		    	  public void onCompletion(MediaPlayer mp) {
 		    		wordMp.seekTo(wordSegBegin);
 		    		wordMp.start();
 		    	  }});
    	    } catch (IOException e) {
    	           e.printStackTrace();
    	    }		    
    		// Preparing synchronously means seekTo and start act on a ready player; a failure here
    		// is only printed and those calls still run.
    		try
    		{
    			wordMp.prepare();
    		}
    		catch(Exception e)
    		{
    			e.printStackTrace();
    		}
    		
    		wordMp.seekTo(inSegBegin);					
    		wordMp.start();

    		addTimer();
    	} 	
    }    

    /**
     * Same flow as playSDFile, but infile is a name under the itingabc folder of the app assets
     * and no existence check is made; a missing asset raises an IOException that is caught and
     * printed below.
     */
    public void playSDFile_Assets(String infile,int inSegBegin) throws IOException {
		if(wordMp!=null)
		{
			removeWordMp();
		}
		wordMp = new MediaPlayer();
		wordMp.setLooping(false);
		try {
			AssetManager assetManager =mbobo.getAssets();
			// The descriptor points into the packaged asset file, so the start offset and length
			// are passed to read only this entry.
			AssetFileDescriptor afd = assetManager.openFd("itingabc/"+infile);
			wordMp.setDataSource(afd.getFileDescriptor(),
					afd.getStartOffset(), afd.getLength());

			wordMp.setOnCompletionListener( new MediaPlayer.OnCompletionListener()  {
				public void onCompletion(MediaPlayer mp) {
					wordMp.seekTo(wordSegBegin);
					wordMp.start();
				}});
		} catch (IOException e) {
			e.printStackTrace();
		}		    
		try
		{
			wordMp.prepare();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		wordMp.seekTo(inSegBegin);					
		wordMp.start();

		addTimer();
    }    
    
	/**
	 * Reloads every record, newest id first, and replaces the list box content with a new
	 * ListView; with no records the box is emptied and seglist becomes null, which getListCount
	 * and _playbackSeg check.
	 */
	public void showSegsList()
	{  		
        LinearLayout listbox = (LinearLayout)this.findViewById(R.id.benlistbox);        
        ViewGroup.LayoutParams lp=listbox.getLayoutParams();
        lp.height=this.screenHeight;	        	
        
		int num = 0;
		if(mWordLib!=null)
		{
			mWordLib.getRecord();                               //获取数据
			num = mWordLib.getRecordNum();
			if(num>0){
				
				listbox.removeAllViews();
				seglist=new ListView(mbobo);            
		        //创建一个List集合，List集合的元素是Map
		        List<HashMap<String,Object>> mylist1 = new ArrayList<HashMap<String,Object>>();		        
			    // mRecord.length equals recordnum here because getRecord sizes the array to the
			    // row count.
			    for(int i = 0;i < mWordLib.mRecord.length;i++)
			    {
			    	HashMap<String, Object> map = new HashMap<String, Object>();
			    	map.put("imageTitle", R.drawable.segok2);			    	
			    	map.put("itemTitle", mWordLib.mRecord[i].getAsString("word")+"-"+mWordLib.mRecord[i].getAsString("seg"));			    	
			    	map.put("itemText", mWordLib.mRecord[i].getAsString("data"));						
			        mylist1.add(map);
			    }
			    mAdapter = null;
	            mAdapter = new myWriteAdapter(mbobo, 
	                    mylist1,//需要绑定的数据
	                    R.layout.mainlist_wordben, this//每一行的布局
	                 );                
			    seglist.setAdapter(mAdapter);                  
			    seglist.setSelected(true);
			    seglist.setCacheColorHint(0);
			    seglist.setPadding(5, 5, 5, 5);
			    listbox.addView(seglist);
			}
			else
			{
				listbox.removeAllViews();		
				seglist=null;				
			}
		}			
	}
	
	/**
	 * Same build as showSegsList from the review rows, with a blue background and the mainlist row
	 * layout; getReviewRecord refills a shared 1000-slot array, so only the first num entries are
	 * read.
	 */
	public void showReviewList()
	{  		
        LinearLayout listbox = (LinearLayout)this.findViewById(R.id.benlistbox);        
        listbox.setBackgroundResource(R.color.bkblue2);
        ViewGroup.LayoutParams lp=listbox.getLayoutParams();
        lp.height=this.screenHeight;	        	
        
		ContentValues[] pRecord = null;
		int num = 0;
		if(mWordLib!=null)
		{
			pRecord = mWordLib.getReviewRecord();                               //获取数据
			num = mWordLib.getReviewRecordNum();
			if(num>0){
				
				listbox.removeAllViews();
				seglist=new ListView(mbobo);            
		        //创建一个List集合，List集合的元素是Map
		        List<HashMap<String,Object>> mylist1 = new ArrayList<HashMap<String,Object>>();		        
			    for(int i = 0;i < num;i++)
			    {
			    	HashMap<String, Object> map = new HashMap<String, Object>();
			    	map.put("imageTitle", R.drawable.segok2);			    	
			    	map.put("itemTitle", pRecord[i].getAsString("word")+"-"+pRecord[i].getAsString("seg"));			    	
			    	map.put("itemText", pRecord[i].getAsString("data"));						
			        mylist1.add(map);
			    }
			    mAdapter = null;
	            mAdapter = new myWriteAdapter(mbobo, 
	                    mylist1,//需要绑定的数据
	                    R.layout.mainlist, this//每一行的布局
	                 );                
			    seglist.setAdapter(mAdapter);                  
			    seglist.setSelected(true);
			    seglist.setCacheColorHint(0);
			    seglist.setPadding(5, 5, 5, 5);
			    listbox.addView(seglist);
			}
			else
			{
				listbox.removeAllViews();		
				seglist=null;				
			}
		}			
	}
	
	/**
	 * Row positions in review mode come from the review array, so the row is read from the list
	 * that is shown.
	 */
	public void _playbackSeg(final int pos) {
		// Every error, including a null integer unboxed from a row, is swallowed, so a bad row
		// just plays nothing.
		try {
			if (seglist == null)
				return;
			if(mWordLib!=null)
			{
				ContentValues[] rec = isReview ? mWordLib.mReviewRecord : mWordLib.mRecord;
				if(pos > rec.length)
					return;
				// The row's fields become the shared playback state read by the timer, the
				// completion listeners and cutReg().
				mLocalPath = rec[pos].getAsString("localpath");
				wordSegBegin = rec[pos].getAsInteger("segbegin");
				wordSegEnd = rec[pos].getAsInteger("segend");
				mCurText = rec[pos].getAsString("seg");
				
				// The old timer and player go first, which addTimer needs since it does not cancel
				// an existing timer; mbobo.mpPause() is called before the new playback starts.
				RemoveTimer();
				removeWordMp();
				mbobo.mpPause();
				
				// For book ids 0 and 99999 the stored path names a file, and a missing file falls
				// back to mbobo.myTTS with the sentence text; any other book id reads the path as
				// an asset name.
				if(mbobo.mBookID == 0 || mbobo.mBookID == 99999)
				{
					File file = new File(mLocalPath);
					if (file.exists()) {
						playSDFile(mLocalPath, wordSegBegin);//取录音
						return;
					}			
					else
					{
						mbobo.myTTS(mCurText);
					}
				}
				else
				{
					playSDFile_Assets(mLocalPath,wordSegBegin);
				}
			}
		} catch (Throwable e) {
		}
	}
	
	public void saveSegToText()
	{
		if(mWordLib!=null)
		{
			mWordLib.saveSegToTexts();
		}
	}
	
	/**
	 * Counts rows of the list shown, or 0 when the last build found no records.
	 */
	public int getListCount()
	{
		if(seglist == null)
			return 0;
		else
			return seglist.getCount();
	}
}
