/*
 * Panel that inflates its layout and, on request, puts a newly built myScrollView into the btBox
 * container, then forwards position updates to it. It can also empty the adbox12 container or
 * place a blank ImageView in it. init1 must run before the show methods, which use mbobo as the
 * Context.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class downloadAdPad extends LinearLayout {
	
	bobo16Activity  mbobo = null; //用以回调主程序
	
	 /**
	  * Stays null until showDownloadBar finds btBox; until then setCurX does nothing.
	  */
	 private myScrollView      downloadBar  = null;
	
	/**
	 * Width handed to the bar built in showDownloadBar; the bar's height is fixed at 50.
	 */
	int nywidth  = 50;
	public downloadAdPad(Context context) {
		super(context);
	}
	
	 public downloadAdPad(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        
	 }
	
	//1初始化函数，用以初始化布局
	 public void init1(bobo16Activity  inbobo,int inwidth)
	 {
		String infService = Context.LAYOUT_INFLATER_SERVICE;  
		LayoutInflater li;  
		li = (LayoutInflater)getContext().getSystemService(infService);  
		li.inflate(R.layout.adpad1, this, true);  	
		
		nywidth = inwidth;
		mbobo = inbobo;
	 }
	 
	 public void setCurX(float  xt)
	 {
		 if( downloadBar != null )
		 downloadBar.setCurX( xt );
	 }
	 
	 public void showAdPad()
	 {
		// 替换为下载显示	
		showDownloadBar();
	 }
	 
	 
	 public void _showDownloadBar()
	 {
		 showDownloadBar();
		 removeOpenAD();
	 }
	 
	 /**
	  * Each call discards the previous bar and builds a new one starting at position 0.
	  */
	 public void showDownloadBar()
	 {
		// 替换为下载显示	
		LinearLayout  layout1 = (LinearLayout)(this.findViewById(R.id.btBox));
		if( layout1 != null)
		{
			layout1.removeAllViews();
			downloadBar = new   myScrollView(mbobo );
			downloadBar.setChiCun(nywidth, 50);
			downloadBar.setVisible(false);
			downloadBar.setCurX(0);
			downloadBar.setVisible(true);
			layout1.addView(downloadBar);
		}
	 }
	 
	 /**
	  * Empties the container and sets its background to transparent; does nothing if adbox12 is
	  * absent.
	  */
	 public void removeOpenAD()
	 {
		RelativeLayout  tempLayout =(RelativeLayout)(  this.findViewById(R.id.adbox12) );
			  if(tempLayout!=null)
			  {
				  tempLayout.removeAllViews();
				  tempLayout.setBackgroundResource( R.color.transparent);
			  }
	 }
	 
	 public void showADPIC()
	 {
		RelativeLayout  tempLayout =(RelativeLayout)(  this.findViewById(R.id.adbox12) );
			  if(tempLayout!=null)
			  {
				  tempLayout.removeAllViews();
				ImageView   mPic = new ImageView(  mbobo );
				
				  tempLayout.addView(mPic);
			  }
	 }

}
