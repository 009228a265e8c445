/*
 * A panel that inflates the adpad1 layout into itself on init1 and fills its btBox with one new
 * myImageBtn built on the given activity. init1 must run before showAdPad, because the boxes are
 * looked up by id and skipped when absent.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class myOpenAdPad extends LinearLayout{
	bobo16Activity mbobo=null;
	int  nywidth=50;
	
	public myOpenAdPad(Context context) {
		super(context);
		
	}	
	
	public myOpenAdPad(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}	
	
	public void init1(bobo16Activity inbobo,int inwidth){
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li;
		
		li = (LayoutInflater)getContext().getSystemService(infService);
		li.inflate(R.layout.adpad1, this, true);
		nywidth=inwidth;
		mbobo=inbobo;
		
	}
	
	public void showAdPad(){
		showBtmPic();//首先显示标准图片。
		showOpenAD();//再显示开放广告		
	}
	
	public void showBtmPic()//首先显示标准图片。
	{	    
		LinearLayout layout1=(LinearLayout)findViewById(R.id.btBox);
		if (layout1!=null)
		{
			// Clearing first keeps repeated calls from stacking buttons.
			layout1.removeAllViews(); 
			
			myImageBtn mPic=null;
			mPic=new myImageBtn(mbobo);
			layout1.addView(mPic);
		}
		
	}	
	
	public void removeOpenAD()
	{
		RelativeLayout adBox=(RelativeLayout)findViewById(R.id.adbox12);
		if (adBox!=null)
		{
			adBox.removeAllViews();
			// Leaves the ad box empty with a transparent background.
			adBox.setBackgroundResource(R.color.transparent);
		}		
	}
	
	public void showOpenAD() 
	{
	}
	
}
