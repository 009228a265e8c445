/*
 * EditText that carries extra data set by its user: a list item index, a time value, a label
 * string and a changed flag. None of these values affects how the view behaves.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class myEditText extends EditText {

	/**
	 * Both start at -1 until set, and the class does not range-check the values it is given.
	 */
	private int listItem = -1;
	private int lrcTime = -1;
	
	//true修改过_false未修改过
	private boolean isChangeText = false;
	
	//输入的文字按钮的说明
	private String lrcTag = "";
	
	public myEditText(Context context) {
		super(context);
		
	}
	
	public myEditText(Context context,AttributeSet attrs) {
		super(context,attrs);
		
	}
	
	public myEditText(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		
	}
	
	public void setIsChangeText(boolean inChange) {
		
		isChangeText = inChange;
		
	}
	
	public void setLrcTag(String instr) {
		
		lrcTag = instr;
		
	}
	
	public String getLrcTag() {
		
		return lrcTag;
		
	}
	
	public boolean getIsChangeText() {
		
		return isChangeText;
		
	}
	
	public void setListItem(int item) {
		
		listItem = item;
		
	}
	
	public int getListItem() {
		
		return listItem;
		
	}
	
	public void setLrcTime(int intime) {
		
		lrcTime = intime;
		
	}
	
	public int getLrcTime() {
		
		return lrcTime;
		
	}
}
