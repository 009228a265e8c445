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

/**
 * 书橱总表：把 library.pcm (GBK) 中所有分组列出，每组一个标题行，下面每行两本书，用 myLibrayAdapter 显示。
 */
public class Library_MainList extends ListView{
	List<HashMap<String, Object>> mList = null;
	private String libraryUrl="http://books.example/";
	bobo16Activity mbobo=null;
	public myLibrayAdapter mLibraryAdapter = null;
	private int screenWidth = 200;
	private int screenHeight = 100;
	public Library_MainList(Context context) {
		super(context);
	}

	public Library_MainList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Library_MainList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void initBobo(bobo16Activity inbobo,int inWidth, int inHeight ) {
		mbobo = inbobo;
		screenWidth=inWidth;
		screenHeight=inHeight;
	}

	public void setCurPic(int position, String inpath,String location)
	{
		if( mLibraryAdapter != null )
			mLibraryAdapter.setCurPic(position, inpath, location);
	}

	/**
	 * Same "<tag>c1(c2)" lines as library_SubMain, but every group is listed. "curversion" goes to
	 * mbobo.checkVersion and "bookfase" sets mbobo.badID.
	 */
	public void WebSite_ParseLibraryText(String inpath)
	{
		try {
			if( ! inpath.equals("") ) {
				String inputLine = "";
				String curGroup="";
				String curTitle="";
				HashMap<String, Object> map = new HashMap<String, Object>();
				mList = new ArrayList<HashMap<String, Object>>();
				File f = new File(Environment.getExternalStorageDirectory(), inpath);
				FileInputStream in  = new FileInputStream( f );
				InputStreamReader inr = new InputStreamReader(in, "GBK");
				BufferedReader buffer = new BufferedReader(inr);
				int curPos=0;
				String tag="";
				String c1="",c2="";
				int bookcount=1;
				for (int i = 0; i < 2000; ++i) {
					inputLine = buffer.readLine();
					if (inputLine == null)
						break;
					if( inputLine.length()<2 || inputLine.charAt(0) != '<' )
						continue;
					curPos=1;
					int t2=inputLine.indexOf(">");
					if( t2 == -1 )
						continue;
					tag=inputLine.substring(curPos, t2);
					curPos=t2+1;
					t2=inputLine.indexOf("(");
					if( t2 == -1 )
						continue;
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
						//上一组最后一行只有左边一本时，补一个空的右边
						if( (bookcount>=2) && ((bookcount%2)==0) ) {
							map.put("rightPic", "");
							map.put("rightTitle", "");
							map.put("groupFold", curGroup);
							map.put("groupTitle", curTitle);
							mList.add(map);
						}
						curGroup=c2;
						curTitle=c1;
						map = new HashMap<String, Object>();
						//点击标题行打开该分组 (WebSite_OpenSubfold("c2#标题"))
						map.put("leftPic","grouptitle="+c2+"#"+c1.replace("&更多", ""));
						map.put("leftTitle", c1);
						map.put("rightPic", "");
						map.put("rightTitle", "");
						map.put("groupFold", curGroup);
						map.put("groupTitle", curTitle);
						bookcount=1;
						mList.add(map);
					}
					else if( tag.equals("book") || tag.equals("bookface") )
					{
						if ((bookcount % 2) == 1) {
							bookcount++;
							map = new HashMap<String, Object>();
							map.put("leftPic", libraryUrl+curGroup+"/"+c2+"/"+"bookface.jpg");
							map.put("leftTitle", c1);
						}
						else {
							bookcount++;
							map.put("rightPic", libraryUrl+curGroup+"/"+c2+"/"+"bookface.jpg");
							map.put("rightTitle", c1);
							map.put("groupFold", curGroup);
							map.put("groupTitle", curTitle);
							mList.add(map);
						}
					}
					else if( tag.equals("curversion") )
					{
						try {
							int ver=Integer.parseInt(c2.trim());
							if (mbobo != null) mbobo.checkVersion(ver);
						} catch (NumberFormatException e) {
						}
					}
					else if( tag.equals("bookfase") )
					{
						if (mbobo != null) mbobo.badID=c2;//黑名单
					}
				}
				inr.close();
				if( (bookcount>=2) && ((bookcount%2)==0) ) {
					map.put("rightPic", "");
					map.put("rightTitle", "");
					map.put("groupFold", curGroup);
					map.put("groupTitle", curTitle);
					mList.add(map);
				}
				showList();
				//封面尚未下载时，后台下载，完成后 mbobo.setLibraryPicOk()
				if ((mbobo != null) && (!mbobo.isLibrayPicsDowned)) {
					myDownImage_library downImage = new myDownImage_library(mbobo);
					downImage.execute(inpath);
				}
			}
		} catch (Throwable t) {
		}
	}

	public void showList() {
		if (mList != null) {
			try
			{
				mLibraryAdapter = new myLibrayAdapter(mbobo, mList,
						R.layout.listlibrary,screenWidth,screenHeight);
				mLibraryAdapter.setBobo(mbobo);
				mLibraryAdapter.setPicDonwOk(mbobo.isLibrayPicsDowned);
				mLibraryAdapter.setSubLibrary(false);
				this.setCacheColorHint(0);
				this.setAdapter(mLibraryAdapter);
				this.setDivider(getResources().getDrawable(R.color.white));
				this.setDividerHeight(5);
				this.setSelected(true);
			} catch (Throwable t) {
			}
		}
	}

}
