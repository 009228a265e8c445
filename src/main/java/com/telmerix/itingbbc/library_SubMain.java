/*
 * Reads a GBK text catalogue from external storage, keeps only the entries of one chosen group,
 * and shows them as a two-column list of book covers with titles. WebSite_ParseSubText builds
 * mList, in which each row map holds a left and a right picture and title plus the group fold and
 * title. It then calls showList, which wraps that list in a new myLibrayAdapter set on this
 * ListView. initBobo should run first so that the adapter gets the activity and the size values.
 * setCurPic only reaches the adapter once showList has built one.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class library_SubMain extends ListView{
	/**
	 * Row maps for the adapter; a new list is built on each parse and handed to the adapter as it
	 * is.
	 */
	List<HashMap<String, Object>> mList = null; //图片集合
	/**
	 * Base prefix of every cover URL; a "path" line in the catalogue overwrites it for the rest of
	 * the parse.
	 */
	private String libraryUrl="http://books.example/";
	bobo16Activity mbobo=null;
	public myLibrayAdapter mLibSubAdapter = null;
	private int screenWidth = 200;
	private int screenHeight = 100;
	public library_SubMain(Context context) {
		super(context);
	}

	public library_SubMain(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public library_SubMain(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void initBobo(bobo16Activity inbobo,int inWidth, int inHeight ) {
		mbobo = inbobo;
		screenWidth=inWidth;
		screenHeight=inHeight;
	}

	public void setCurPic(int position, String inpath,String location)
	{
		if( mLibSubAdapter != null )
			mLibSubAdapter.setCurPic(position, inpath, location);
	}
	

	/**
	 * Each usable line reads <tag>title(value); for example "<book>Cats(c01)" gives tag "book", c1
	 * "Cats" and c2 "c01", and a missing ")" lets the value run to the end of the line. Lines
	 * shorter than 2 chars, not starting with '<', or lacking '>' or '(' are skipped. Any failure
	 * is swallowed, which leaves mList partly built and the list not refreshed.
	 */
	public void WebSite_ParseSubText(String inpath,String subfold)
	{
		// 读取配置文件地址
		try {
			boolean isCurFold=false;
			if( ! inpath.equals("") ) {
				String inputLine = "";
				String curGroup="";
				String curTitle="";
				HashMap<String, Object> map =null;
				if( mList != null )
				{
					mList.clear();
					mList = null;
				}
				mList = new ArrayList<HashMap<String, Object>>();
				map = new HashMap<String, Object>();
				File f = new File(Environment.getExternalStorageDirectory(), inpath);
				FileInputStream in  = new FileInputStream( f );
				InputStreamReader inr = new InputStreamReader(in, "GBK");
				BufferedReader buffer = new BufferedReader(inr);
				int curPos=0;
				String tag="";
				String c1="",c2="";
				int bookcount=1;
				// At most 2000 lines are read, including skipped ones.
				for (int i = 0; i < 2000; ++i) {
					inputLine = buffer.readLine();
					if (inputLine == null)
						break;
					if( inputLine.length()<2 ) {
						continue;
					}
					if( inputLine.charAt(0) != '<' )
					{
						continue;
					}
					curPos=1;
					int t2=inputLine.indexOf(">");
					if( t2 == -1 ) {
						continue;
						}
					tag=inputLine.substring(curPos, t2);
					curPos=t2+1;
					t2=inputLine.indexOf("(");
					if( t2 == -1 ) {
						continue;
						}
					c1=inputLine.substring(curPos, t2);
					curPos=t2+1;
					t2=inputLine.indexOf(")");
					if( t2 == -1 ) 
						t2=inputLine.length();
					c2=inputLine.substring(curPos, t2);
					if( tag.equals("path") )
					{
						libraryUrl=c2;
					}
					else if( tag.equals("group") )
					{
						// bookcount tracks the row being filled: an odd value means the next book
						// starts a new row, and an even value means a left cell is waiting. A
						// half-filled row is closed with an empty right side before the next group
						// starts, so its book is not lost.
						if( (bookcount>=2) && ((bookcount%2)==0) ) {   //如果是偶数数，插入空图片，否则将最后一行挤没有
							bookcount++; 
							map.put("rightPic", "");
							map.put("rightTitle", "");
							map.put("groupFold", curGroup);
							map.put("groupTitle", curTitle);
							mList.add(map);
						}
						curGroup=c2;
						// Only the group whose value equals subfold is kept; its header row stores
						// "grouptitle=" plus fold and title in leftPic, and the book counter
						// restarts.
						if( curGroup.equals(subfold) )
						{
							isCurFold=true;
							map = new HashMap<String, Object>();
							curTitle=c1;
							map.put("leftPic","grouptitle="+c2+"#"+c1);
							map.put("leftTitle", c1);
							map.put("rightPic", "");
							map.put("rightTitle", "");       
							map.put("groupFold", curGroup);
							map.put("groupTitle", curTitle);
							bookcount=1;
							mList.add(map);
						}
						else
							isCurFold=false;
					}
					else if( tag.equals("book") || tag.equals("bookface") )
					{
						if( isCurFold )
						{
							// Worked case: after the header bookcount is 1, so the first book
							// opens a row (count 2), and the second fills the right cell and adds
							// the row (count 3).
							if ((bookcount % 2) == 1) {
								bookcount++;
								map = new HashMap<String, Object>();
								// Cover URL is libraryUrl + group + "/" + value + "/bookface.jpg".
								map.put("leftPic", libraryUrl+curGroup+"/"+c2+"/"+"bookface.jpg");
								map.put("leftTitle", c1);
							}
							else if ((bookcount % 2) == 0) {
								bookcount++;
								map.put("rightPic", libraryUrl+curGroup+"/"+c2+"/"+"bookface.jpg");
								map.put("rightTitle", c1);
								map.put("groupFold", curGroup);
								map.put("groupTitle", curTitle);
								mList.add(map);
							}
						}
					}
				}
				inr.close();
				// The same half-row close as for groups, applied to a trailing odd book at end of
				// file.
				if( (bookcount>=2) && ((bookcount%2)==0) ) {
					bookcount++; 
					map.put("rightPic", "");
					map.put("rightTitle", "");
					mList.add(map);
				}
				showList();
			}
		} catch (Throwable t) {
		}
	}

	
	/**
	 * A fresh adapter is built each time, so any picture state set through setCurPic on the old
	 * one is dropped.
	 */
	public void showList() {
		if (mList != null) {
			try
			{
				mLibSubAdapter=null;
				mLibSubAdapter = new myLibrayAdapter(mbobo, mList,
						R.layout.listlibrary,screenWidth,screenHeight);
				mLibSubAdapter.setBobo(mbobo);
				mLibSubAdapter.setPicDonwOk(true);
				mLibSubAdapter.setSubLibrary(true);
				// Cache colour hint 0 keeps list scrolling from painting a solid background behind
				// the rows.
				this.setCacheColorHint(0);
				this.setAdapter(mLibSubAdapter);
				//设置分隔线
				this.setDivider(getResources().getDrawable(R.color.white));
				this.setDividerHeight(5);
				this.setSelected(true);
			} catch (Throwable t) {
			}
		}
	}

}
