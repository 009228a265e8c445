/*
 * Builds a screen for adjusting break points in an audio waveform by hand. It has a top bar with a
 * done button, a waveform view (adjustfuduview) for the current page, and a page bar
 * (mySeekBar_adjust) across all pages. init must run first to inflate the layout and add both
 * bars. setMpLength and setPageCount belong before addFuduViews, because the length goes into the
 * view's constructor and the page count into its label. Page-bar touches change page by seeking
 * playback through the activity, and waveform touches add, cut or play break points.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class adjustPointPad extends LinearLayout
{
	/**
	 * Zero-based index of the page shown; the label shows it plus one.
	 */
	int mCurId=0;
	adjustfuduview mFuduView=null;
	/**
	 * Touch-down point, shared by both touch handlers; each gesture is measured from here to the
	 * up point.
	 */
	float mDownX=(float)0.0;
	float mDownY=(float)0.0;
	float mUpX=(float)0.0;
	float mUpY=(float)0.0;
	
	int mMpLength=1000;       //Mp文件的总大小
	int bw=40;     //按钮大小
	/**
	 * Height of the waveform view: addFuduViews sets it to the screen height minus the top bar
	 * (1.15*bw) and the page bar (2*bw).
	 */
	float fuduHeight=(float)100.0;
	String strLocked=" ";
	
	private bobo16Activity mbobo=null; 
	public mySeekBar_adjust pageBar=null;  //总页面进度条
	
	int screenWidth=400;
	int screenHeight=300;
	
	/**
	 * Only stored; page bounds, the page bar and the label all use mLockedPage.
	 */
	int mTotalPage=0;
	int mLockedPage=0;    //设置成这以后只处理这个范围内的页了
	
	public adjustPointPad(Context context) 
	{
		super(context);
	}
    public void init(bobo16Activity inbobo,int width,int height,int inbw)
    {
    	String infService=Context.LAYOUT_INFLATER_SERVICE; 
        LayoutInflater li=(LayoutInflater)getContext().getSystemService(infService); 
        li.inflate(R.layout.adjustpointpad, this, true);
        
        mbobo=inbobo;
        screenWidth=width;
    	screenHeight=height;
    	bw=inbw;
        
        addTopBtns();
        addPageDhBtns(); //添加大面板上的拖柄
    }
    public void setStrLocked(String instr)
    {
    	strLocked=instr;
    }
    //设置是否要循环
    public void setIsLoop(boolean inbool)
    {
    	if(null!=mFuduView)
    	{
    		mFuduView.setIsLoop(inbool);
    	}
    }
    public void setMpLength(int inLength)
    {
    	mMpLength=inLength;	
    }
    
    public void addPageDhBtns()
    { 
    	LinearLayout box1=(LinearLayout)this.findViewById(R.id.pageDhBox);
	    if(null!=box1)
	    {  
	    	box1.setBackgroundResource(R.color.dhbk); 
	    	ViewGroup.LayoutParams lp=box1.getLayoutParams();
        	lp.height=2*bw;
        	
	    	pageBar=new mySeekBar_adjust(mbobo);
	    	pageBar.setChiCun(screenWidth,2*bw  );
	    	box1.addView(pageBar);
	    	
	    	//设置滑动事件
	    	pageBar.setOnTouchListener(new OnTouchListener(){
        		 //滑动某个条形图
        		public boolean onTouch(View v,MotionEvent event)
        		{   
        			// Returning true consumes the down event, so the up event that decides the
        			// page is delivered too.
        			onPageBar(v,event);
        			return true;
        		}
        	});
	    } 
    } 
    public void addTopBtns()
    {
    	RelativeLayout box1=(RelativeLayout)this.findViewById(R.id.topBox);
	    if(null!=box1)
	    {   
	    	box1.setBackgroundResource(R.drawable.main_bk);
	    	
	    	ViewGroup.LayoutParams lp=box1.getLayoutParams();
        	lp.height=(int)(bw*1.15);
        	
	    	ImageView iOk=(ImageView)this.findViewById(R.id.IDone);
	        if(null!=iOk)
	        {
	        	iOk.setImageResource(R.drawable.pre2);
	        	iOk.setClickable(true);  
	        	iOk.setOnTouchListener(new OnTouchListener(){     
		   			 public boolean onTouch(View v,MotionEvent event)
		   			 {
		   				 if(event.getAction()==MotionEvent.ACTION_UP)
		   				 {
		   					 mbobo.readWave_makeNewLrc();
		   					 mbobo.readWave_fullWebLesson();
		   				 }
		   				 // Returning false leaves the event unconsumed; the two read calls run
		   				 // only once, when the finger is lifted.
		   				 return false;
		   			 } 		    		 
	   			});
	        }  
	        
	        TextView  text1=(TextView)this.findViewById(R.id.text1); 
	        if(null!=text1)
	        {
	        	text1.setText("第二步:手工调整断点");
	        	text1.setTextSize(14);
	        	text1.setTextColor(Color.rgb(255, 255, 255));
	        } 
	    } 
    }
    
    //得到需要保存的节拍时间点数据
    public String getWaveDate(int id)
    {
    	if(null!=mFuduView)
    	{
    		return mFuduView.getWaveDate(id);
    	} 
    	return "";
    }
    public void setRightText(String instr)
    {
    	TextView text1=(TextView)findViewById(R.id.text4); 
        if(null!=text1)
        {
        	text1.setText(instr);
        	text1.setTextSize(14);
        	text1.setTextColor(Color.rgb(255, 255, 255)); 
        }
    }
    public void setPageCount(int total,int action)
    {
    	mTotalPage=total;
        mLockedPage=action;    //设置成这以后只处理这个范围内的页了
    	if(null!=pageBar)
    	{
    		pageBar.setTotalPage(action);
    	}
    }
    public void addWaveDhData(int curPage,String instr)
    {
    	if(null!=pageBar)
    	{
    		pageBar.addWaveData(curPage, instr);
    		pageBar.invalidate();
    	}
    }
    public void addFuduViews(String infile,int inID)
    {
    	LinearLayout mBox=(LinearLayout)this.findViewById(R.id.fuduBox);
    	if(null!=mBox)
    	{  
    		mCurId=inID;
    		//显示下当前页面
    		setRightText("第"+String.valueOf(mCurId+1)+"页/共"+String.valueOf(mLockedPage)+"页");
    		
    		//显示页面图像
    		
    		fuduHeight=(float)(screenHeight-3.15*bw);
    		// e.g. screenHeight 800 and bw 40 leave 800 - 126 = 674 pixels.
    		mFuduView=new adjustfuduview(mbobo,infile,screenWidth,(int)fuduHeight,inID,mMpLength);
    		mFuduView.setBoboActivity(mbobo);
    		mFuduView.readWaveData();
    		
    		mFuduView.setOnTouchListener(new OnTouchListener(){
    			 public boolean onTouch(View v,MotionEvent event)
    			 {
    				adjustfuduview tempView=(adjustfuduview)v;
    				// While the view is still reading wave data, touches are ignored but still
    				// consumed.
    				if(!tempView.getReadingWave())
    				{
    					onTouchFuduView(v,event);
    				}
    				 
					return true;
    			 } 
    		});
    		mBox.addView(mFuduView); 
    	} 
    	
    }
    
    public void loadNewFuduViews(int inID)
	{
		if(null!=mFuduView)
		{
			// Valid pages are 0 to mLockedPage-1; an index outside that range shows a dialog and
			// changes nothing.
			if(inID>mLockedPage-1) 
				mbobo.ShowDlg("已到最后一页");
			else if(inID<0)
				mbobo.ShowDlg("已是第一页");
			else 
			{
				mCurId=inID;
				//显示下当前页面
				setRightText("第"+String.valueOf(mCurId+1)+"页/共"+String.valueOf(mLockedPage)+"页");
				
				mFuduView.setIsLoop(false);
				mbobo.mpPause();  
				
				// Page inID seeks to inID*30000+10, so page 2 seeks to 60010.
				mbobo.mpSeekTo(inID*30000+10);   
	            mbobo.mpPlay(); 
			}
		}
		

    	
	}
    
    
    //刷新播放进度  
    public void InvaProgress(int t)
    {
    	if(null!=mFuduView)
    	{
    		
    		mFuduView.InvaProgress(t);
    		// The page bar gets progress only when a waveform view exists.
    		if(null!=pageBar)
    		{
    			pageBar.InvaProgress(t);
    		}
    	}
    } 
    
    public void addLoopArea(int inBegin,int inEnd)
    {
    	if(null!=mFuduView)
    	{
    		mFuduView.addLoopArea(inBegin, inEnd);
    	}
    }
    
    public int getLoopBegin(float x)
    {
    	// Returns -1 when no waveform view exists yet.
    	if(null==mFuduView) return -1;
		return mFuduView.getLockedLoopBegin(x); 		
    }
    public int getLoopEnd(float x)
    {
    	if(null==mFuduView) return -1;
		return mFuduView.getLockedLoopEnd(x);
    }
    public void invalidateFuduView()
    {
    	if(null!=mFuduView)
    	{
    		mFuduView.invalidate();
    	}
    }
     
    //页面的进度条
    public void onPageBar(View v,MotionEvent event)  
    {
    	switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:  
	    		mDownX=event.getX();
	    		mDownY=event.getY();
			break;
		case MotionEvent.ACTION_UP: 
			mUpX=event.getX();
			// Horizontal travel over 40 pixels counts as a swipe (right goes to the next page,
			// left to the previous); anything shorter is a tap.
			if(mUpX-mDownX>40)
			{
				//往前翻    
				loadNewFuduViews(mCurId+1);
			}
			else if(mUpX-mDownX<-40)
			{ 		//往后翻   
				loadNewFuduViews(mCurId-1);
			}
			else 
			{//点击一个页面
				// A tap picks the page by its share of the screen width, e.g. x 130 on width 400
				// with 10 pages gives 3.25, truncated to page 3.
				int ID=(int)(mUpX/(float)screenWidth*((float)mLockedPage));
				loadNewFuduViews(ID);
			}    		 
			break;
		}
    }
    
    //预设值区域
    public void onTouchFuduView(View v,MotionEvent event)  
    {
    	switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:   
	    		mDownX=event.getX();
	    		mDownY=event.getY(); 
			break;
			
		case MotionEvent.ACTION_MOVE: 
	    		float mMoveX=event.getX();
	    		float mMoveY=event.getY();
	    		// Once the finger has moved more than 10 pixels vertically, a guide line follows
	    		// the midpoint of the down and current x.
	    		if(Math.abs(mMoveY-mDownY)>(float)10.0)
	    		{ 
	    			//显示移动的线
	    			((adjustfuduview)v).setIsShowLine(true); 
	    			((adjustfuduview)v).setFlShowMove1((mDownX+mMoveX)/2f); 
	    		} 
			break;
			
		case MotionEvent.ACTION_UP: 
			mUpX=event.getX();
			mUpY=event.getY(); 
			
			//隐藏移动的线
    		((adjustfuduview)v).setIsShowLine(false); 
    		
    		float sX=Math.abs(mUpX-mDownX);
    		float sY=Math.abs(mUpY-mDownY);
    		// A mostly vertical move over 20 pixels adds a point at the midpoint x. A mostly
    		// horizontal move over 30 cuts between the two x values. Anything else is a tap.
    		if(sY>sX&&sY>(float)20)
    		{
    			//往中间加一个点 
    			((adjustfuduview)v).addNewPoint1((mUpX+mDownX)/2f);
    			// Both edit branches then lock a loop just left of the down x on the same view.
    			mbobo.OnLockedLoop(((adjustfuduview)v).getID(),mDownX-2);
    		}
    		else
    		{
    			if(sX>sY&&sX>(float)30)
    			{//剪断这个节拍点 
	    			((adjustfuduview)v).cutPoint(mUpX,mDownX); 
	    			mbobo.OnLockedLoop(((adjustfuduview)v).getID(),mDownX-2);
    			}
    			else
    			{	
    				// A tap in the top half plays from the tapped position, and one in the bottom
    				// half locks a loop at the tap x; a tap exactly on the midline does nothing.
    				if(mUpY<(float)(fuduHeight/2))
        			{ //这里是可以直接读音 
    		    		int id=((adjustfuduview)v).getID();
    		    		int processX=((adjustfuduview)v).getProcess(event.getX()); 
    		    		mbobo.freeLoopClick(id, processX);
        			}
        			else if(mUpY>(float)(fuduHeight/2))
        			{//这里一般是要加节拍的   
        				mbobo.OnLockedLoop(((adjustfuduview)v).getID(),mUpX); 
        			}
    			}
    		} 
			break;
		}
    }
    
    
}
