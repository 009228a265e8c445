/*
 * Tips panel that shows a help picture with a don't-show-again checkbox and a close button. init
 * inflates the layout, stores the parent pad and wires the handlers. Closing tells the parent
 * whether the tips should appear again.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class myTipsdlg extends LinearLayout  {

	public  fullScreenPad mParent		= null; 	
	public  bobo16Activity mbobo		= null; 
	/**
	 * True while the checkbox is unchecked; passed to closeTips when the panel closes.
	 */
	boolean isShowAgain=true;

    public myTipsdlg(Context context) {
           super(context);             
    }

	//This is the one that InflateException complains about
    public myTipsdlg(Context context,AttributeSet attrs){            
       super(context, attrs);       
    }    

	public void init(bobo16Activity inbobo,fullScreenPad inParent,int inbw) {
	    String infService = Context.LAYOUT_INFLATER_SERVICE;	    
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(infService); 
		li.inflate(R.layout.mytipsdlg, this, true);

		mParent		= inParent;
		mbobo		= inbobo;
		

		ImageView tipsPic = (ImageView)findViewById(R.id.tipview);
		tipsPic.setImageResource(R.drawable.help_02);
		tipsPic.setClickable(true);
		tipsPic.setScaleType(ImageView.ScaleType.FIT_XY);
		tipsPic.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mParent.onBkTouch(v,event);
				// Returns false after forwarding, so the touch is not consumed here and the
				// picture's own handling still runs.
				return false;
			}			
		});
		
			
		CheckBox   isShowCheck=(CheckBox)findViewById(R.id.isShowAgain); 		
		isShowCheck.setOnCheckedChangeListener(new  CheckBoxListener()); 
		// The box starts unchecked, which matches the initial true of isShowAgain.
		isShowCheck.setChecked(false);
		LinearLayout playbox=(LinearLayout) findViewById(R.id.showCloseBtn);        
        //关闭按钮
		myImageBtn layBtn = new myImageBtn(mbobo);        		
		// The close button is 1.5 times the base width, truncated, e.g. 50 gives 75.
		layBtn.setImageAndSize(R.drawable.help_exit, (int)(inbw*1.5));   
        layBtn.setOnTouchListener(new OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            	switch (event.getAction()) {   		 
		    		// Closes on release rather than on press.
		    		case MotionEvent.ACTION_UP:
		    			mParent.closeTips(isShowAgain);
		    		break;		    		            		
		    	}
		    	 return true;
            }        	             
        }); 
        playbox.addView(layBtn);		
	}

	class CheckBoxListener 	     
		implements CheckBox.OnCheckedChangeListener    
		{   
			@Override 
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { 
				isShowAgain=(!isChecked);      	     	
			}
	}
	
}
