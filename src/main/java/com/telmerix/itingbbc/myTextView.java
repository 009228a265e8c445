/*
 * TextView that carries three caller-set tags (a function code, a sub path and a VIP flag) and can
 * restyle its text as an underlined link.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class myTextView extends TextView {

	private int mFun=0;//0:未使用，1：影像文件，2：文件夹，3：目录文件夹
	/**
	 * Kept only for callers to read back through getSubPath; nothing in this class displays it.
	 */
	private String  subpath	 ="";							//用于显示文章具体路径
	private boolean isVip=false;
	public myTextView(Context context) {
		super(context);
	}

	public myTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public myTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setSubPath(String inpath) {
		subpath = inpath;
	}

	public void setVip(boolean invip) {
		isVip = invip;
	}
	public boolean getVip() {
		return isVip;
	}
	
	public String getSubPath() { 
		return subpath;
	}
	
	public void setFunction(int infun) { 
		mFun = infun;
	}
	
	public int getFunction() { 
		return mFun;
	}
	
	public void setText0(String instr) {
		String targetStr;
		// An empty argument restyles the text already shown instead of replacing it.
		if (instr.equals("")){
			targetStr=getText().toString();
		}else{
			targetStr=instr;
		}
		int leng=targetStr.length();
		SpannableString msp=new SpannableString(targetStr);
		// Each span runs from 0 to the string's length, so the style covers the whole text;
		// AbsoluteSizeSpan(18) means 18 pixels.
		msp.setSpan(new UnderlineSpan(),0,leng,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new AbsoluteSizeSpan(18),0,leng,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new ForegroundColorSpan(Color.BLACK),0,leng,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new BackgroundColorSpan(Color.WHITE),0,leng,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		setText(msp);
	}
	public void setText1() {
		// Restyles the current text with a grey background and no foreground colour span, so the
		// view's own text colour shows through.
		String targetStr=getText().toString();
		int leng=targetStr.length();
		SpannableString msp=new SpannableString(targetStr);
		msp.setSpan(new UnderlineSpan(),0,leng,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new AbsoluteSizeSpan(18),0,leng,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new BackgroundColorSpan(Color.GRAY),0,leng,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		setText(msp);
	}
}
