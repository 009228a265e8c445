/*
 * Sub-title bar that inflates its own layout and sends presses on the back arrow or the subtitle
 * text to the activity screen named by mReturnID, and presses on an optional right-hand button to
 * a menu action chosen by mMenuID. init must run first, because it inflates the child views and
 * stores the activity. The other methods look those views up, and setRightImage builds its button
 * with that activity.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class mySubTitle extends LinearLayout  {

	private bobo16Activity mbobo				= null;
	/**
	 * Button size in pixels; setRightImage sizes its button from it and setBw derives the bar
	 * height from it.
	 */
	private int bw=50;
	String mReturnID		= " ";   //返回按钮传递此变量，确定返回到哪窗口,=" "则只显示主标题, =""为title中分类项
	String mTitle			= "";    //副标题区显示内容		
	public int mMenuID=0;
	
    public mySubTitle(Context context){
         super(context);
             
    }
	//This is the one that InflateException complains about
    public mySubTitle(Context context,AttributeSet attrs){  
       super(context, attrs);  
      
    }
    //in accordance with pixel
    public void setBw(int inBw) {
    	bw=inBw;
    	RelativeLayout Layout5	= (RelativeLayout) findViewById(R.id.myTextBox0);
    	ViewGroup.LayoutParams lp = Layout5.getLayoutParams();   
    	// The height is bw times 1.15, truncated, e.g. 50 gives 57.
    	lp.height = (int)(((double)bw)*1.15);     
   
    }
    
    public void setRightImage(int rightpic,int inMenuID) {
    	try {	 
    		LinearLayout myRightBox =(LinearLayout) findViewById(R.id.rightBox2);
    		// Clears the box first, so repeated calls leave a single button.
    		myRightBox.removeAllViews();
    	
    		myImageBtn menuBtn	= new myImageBtn(mbobo);
    		menuBtn.refreshImageAndSize(rightpic,  bw);     	
    		mMenuID=inMenuID;
    		menuBtn.setImageResource(rightpic); 		
    		menuBtn.setOnTouchListener(new View.OnTouchListener() {
    			 public boolean onTouch(View v, MotionEvent event) {
    				 return onRightImage(event); 
    			 }
    		 });
    		myRightBox.addView(menuBtn); 
    	} catch(Throwable t) {}
    }
    
    public String getTitle() {
    	return mTitle;
    }
    
	public void init(bobo16Activity inbobo) {
	    String infService = Context.LAYOUT_INFLATER_SERVICE;		    
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(infService); 
		li.inflate(R.layout.topsub, this, true);             
		mbobo		= inbobo;
		
		TextView mText = (TextView)findViewById(R.id.righttext);		
		mText.setTextColor(Color.WHITE);
		mText.setTextSize(15);		
		mText.setClickable(true);  
		// The text and the back arrow share one handler, so both navigate the same way.
		mText.setOnTouchListener(new OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {  
            	return onReturn(event);  
			}	
		});
    	
		ImageView mReturnBtn = (ImageView)findViewById(R.id.returnbtn);		 
		mReturnBtn.setImageResource(R.drawable.pre2);
		mReturnBtn.setClickable(true);
	    mReturnBtn.setOnTouchListener(new OnTouchListener(){
	    	public boolean onTouch(View v, MotionEvent event) {  
            	return onReturn(event);  
			}	
	    });
	}

	public boolean onReturn(MotionEvent event) {	
		// Only ACTION_DOWN navigates, but every event is consumed by returning true.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:   
			if (mReturnID.equals("tv_today")) {			
				mbobo.return_tvToday();
			} else if (mReturnID.equals("local_mulu")) {			
				mbobo.return_local();			
			} else if (mReturnID.equals("act_list")) {
				mbobo.return_actlist();	
			} else if (mReturnID.equals("local_jinghua")) {
				mbobo.me_ShowWordBen_init();
			} else if (mReturnID.equals("tv_library" )) {
				mbobo.return_tvLibrary();
			} else if (mReturnID.indexOf("main_library_sub") != -1) {
				mbobo.return_library_sub(mReturnID);				
			} else if (mReturnID.indexOf("fromPad") != -1) {
				mbobo.return_removePad();
			} else if (mReturnID.equals("ebook")) {
				mbobo.return_local();
			} else if (mReturnID.equals("local_recent_fold")) {
				mbobo.return_recentFold();
			} else if (mReturnID.equals("local_readme")) {
				mbobo.return_fromReadme();
			} else if (mReturnID.equals("local_sdfolds")) {
				mbobo.return_SDFolds();
			} 
			break;
		}
		
		return true;
	}


	public boolean onRightImage(MotionEvent event) {	
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:   
			// Values other than 1 and 2 do nothing.
			if ( mMenuID==1)  
			    mbobo.local_lookupFile();//最近路径
			else if ( mMenuID==2) 
				mbobo.menu_ShowJingHua();//显示精华	
			break;
		}
		
		return true;
	}
	
	public void setReturnFold( String instr) {
		mReturnID = instr;
	}

	public String getSubText() {
		return mTitle;
	}
	
	public void setSubText(String instr) {
		TextView mText = (TextView)findViewById(R.id.righttext);
		// mTitle changes only when the text view exists, so before init both getters keep
		// returning the old value.
		if (mText != null) {
			mText.setText(instr);
			mTitle = instr;
		}
	}
}
