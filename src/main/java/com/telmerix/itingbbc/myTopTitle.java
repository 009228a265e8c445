/*
 * Top title bar that inflates its own layout in init, sets the title and review texts, and gives
 * the right-hand image either a menu action or a delete action. init must run before the other
 * methods, since they look up the inflated views and the click handlers call into the stored
 * activity.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class myTopTitle extends LinearLayout  {

	private bobo16Activity mbobo	= null;
	private int bw=50;

    public myTopTitle(Context context){
         super(context);
             
    }
	//This is the one that InflateException complains about
    public myTopTitle(Context context,AttributeSet attrs){  
       super(context, attrs);  
      
    }
    
    public void showRecordBtn() {
    	ImageView logo = (ImageView)findViewById(R.id.logo);
    	if (logo!=null){
    		// A book id of 0 shows the launcher icon; any other id uses the activity's icPic.
    		if (mbobo.mBookID==0)
    			logo.setImageResource(R.drawable.ic_launcher);
    		else
    			logo.setImageResource(mbobo.icPic);
  	
			ImageView showrecord0 = (ImageView)findViewById(R.id.showrecord);	
			if (showrecord0!=null){	

				// showRecordBtn and showDelBtn share this view and each replaces the other's click
				// listener, so the last one called decides the action.
				showrecord0.setImageResource(R.drawable.top_my3e);
				showrecord0.setClickable(true);
				showrecord0.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						mbobo.main_showMenu();
					}
				});
			}
		}
    }
    
    //in accordance with pixel
    public void setBw(int inBw) {
    	bw=inBw;
    	RelativeLayout Layout5	= (RelativeLayout) findViewById(R.id.myTextBox0);
    	ViewGroup.LayoutParams lp = Layout5.getLayoutParams();   
    	// e.g. a bw of 50 gives a height of 57.
    	lp.height = (int)(((double)bw)*1.15);     
   
    }
    
	public void init(bobo16Activity inbobo) {
	    String infService = Context.LAYOUT_INFLATER_SERVICE;		    
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(infService); 
		li.inflate(R.layout.toptitle, this, true);             
		mbobo		= inbobo;
		TextView mText = (TextView)findViewById(R.id.studyrecord);
		mText.setTextColor(Color.WHITE);
		mText.setTextSize(15);

	}
	
	public void showDelBtn() {
		ImageView delBtn = (ImageView)findViewById(R.id.showrecord);
		if (delBtn!=null){
			delBtn.setImageResource(R.drawable.top_del);
			delBtn.setClickable(true);
	    	delBtn.setOnClickListener(new OnClickListener(){
	    		@Override
	    		public void onClick(View v) {
		    		mbobo.local_delSdFiles();
		    	}
	    	});
		}
	}  
	
	
    public void getReviewCount(int count){
    	TextView mText = (TextView)findViewById(R.id.reviewtext);
    	// A count of 0 or less leaves the text and any earlier click listener as they were.
    	if (count>0 ) {
    		mText.setTextColor(Color.WHITE);	
    		// Starts with a line break before the count, e.g. 3 gives a second line reading 3项待复习.
    		mText.setText("\r\n"+String.valueOf(count) +"项待复习");
    		mText.setOnClickListener(new OnClickListener(){
    			@Override
    			public void onClick(View v) {
    				mbobo.main_showMenu();
    			}
    		});
    	}
    }

	public void setReViewText(String instr) {
		TextView mText = (TextView)findViewById(R.id.reviewtext);
		mText.setTextColor(Color.WHITE);
		
		if (mText != null)
			mText.setText(instr);
    }

	public void setMyTitleText(String instr) {
		TextView mText = (TextView)findViewById(R.id.studyrecord);
		// Does nothing if the title view is absent.
		if (mText != null)
			mText.setText(instr);
    }
}
