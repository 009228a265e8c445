/*
 * Feeds a ListView in which each row holds two picture cells, left and right, each with a title
 * and a note taken from one HashMap in mList. getView sets both cells to half the narrower screen
 * side. For each side it then either decodes a cached file under external storage with
 * ShowLocalPic, or, when isPicDownOk is set, starts a myDownLibraryImage task and shows a blank
 * placeholder. The per-row lock arrays mark a side whose download was started; setCurPic records a
 * path for one side of one row, clears that lock and redraws. Clicks on a cell pass the cell's tag
 * string to the bobo16Activity given through setBobo.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class myLibrayAdapter extends BaseAdapter{

	private Context context;                                      //运行上下文
	/**
	 * getView reads all six keys from every map (leftPic, rightPic, leftTitle, rightTitle,
	 * groupFold, groupTitle) and calls toString on each value with no null check, so every map
	 * needs all six.
	 */
	private List<HashMap<String, Object>> mList;                  //界面要显示的数据源
	private int resource;                                         //要显示的ListView每个小项的布局
	private LayoutInflater inflator;	
	/**
	 * The constructor sets this to the shorter of the two sides it is given, and each cell is
	 * drawn screenWidth/2 wide.
	 */
	int  screenWidth=100;
	int  screenHeight=100;
	bobo16Activity mbobo = null;
	/**
	 * These hold the row and path last passed to setCurPic. While selectItem points at a row,
	 * getView draws that row's chosen side from this path instead of doing the normal lookup.
	 */
	private	String selectPicPath="";
	private	int selectItem=-1;
	/**
	 * Only when this is true does getView start downloads for missing files. It also lets
	 * ShowLocalPic delete an undecodable file, provided isSubLibrary is false.
	 */
	boolean isPicDownOk = false;
	boolean isSubLibrary = false;
	/**
	 * There is one flag per row, sized once from mList in the constructor, so the list must not
	 * grow afterwards or position will index past the end. True means a download for that side was
	 * started, and an existing file at that side's path is then not decoded; the placeholder is
	 * shown instead.
	 */
	boolean []picLeftLock = null;//如果下载图片占用网络，则加锁。
	boolean []picRightLock = null;//如果下载图片占用网络，则加锁。
	/**
	 * This is overwritten on every getView call. The click listeners read their own view's tag,
	 * not this field, so they still see their own row's values.
	 */
	HashMap<String, Object> map = null;
	
	

	/**
	 * Holds the cached child views of one inflated row. It is stored in the row's tag at the end
	 * of getView and read back when the row is recycled.
	 */
	private class ViewHolder{  
		public TextView leftTitle;
		public TextView rightTitle;	
		public TextView leftZhu;
		public TextView rightZhu;
		public ImageView leftPic;
		public ImageView rightPic;	
		public RelativeLayout leftBox;
		public RelativeLayout rightBox;		
	}   
	
	public myLibrayAdapter(){

	} 

	/**
	 * Example: inwidth 1280 and inheight 720 give screenWidth 720 and screenHeight 1280, so each
	 * cell is 360 pixels wide in either orientation.
	 */
	public myLibrayAdapter(Context context, List<HashMap<String, Object>> mylist1, int resource,
			int inwidth, int inheight) {
		this.context=context;
		this.mList=mylist1;
		this.resource=resource;
		if (inheight<inwidth)
		{
			screenWidth=inheight;
			screenHeight=inwidth;
		}
		else
		{
			screenWidth=inwidth;
			screenHeight=inheight;
		}	
		picLeftLock=new boolean [mList.size()];	
		int i=0;
		for (i=0;i<mList.size();i++)
		{
			picLeftLock[i]=false;
		}
		picRightLock=new boolean [mList.size()];	
		for (i=0;i<mList.size();i++)
		{
			picRightLock[i]=false;
		}		
	}
	
	public void setPicDonwOk(boolean inbool)
	{
		isPicDownOk = inbool;
	}

	public void setSubLibrary(boolean inbool)
	{
		isSubLibrary = inbool;
	}
	
	public void setBobo(bobo16Activity inbobo)
	{
		mbobo = inbobo;
	}
	
	/**
	 * This is a second setter for the same flag as setPicDonwOk, but it can only switch downloads
	 * on.
	 */
	public void setPicDownOk()
	{
		isPicDownOk = true;
	}
	
	/**
	 * position must be a valid row index. A location other than "left" or "right" clears no lock
	 * but still records the path. For the selected row, getView picks the side by whether inpath
	 * contains "left0", not by location.
	 */
	public void setCurPic(int position,String inpath,String location)
	{
		selectItem = position;
		selectPicPath=inpath;
		if (location.equals("left"))
		{
			picLeftLock[position]=false;	
		}else if (location.equals("right"))
		{
			picRightLock[position]=false;
		}		
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {             //这个接口是必须实现的。
		return this.mList.size();
	}

	@Override
	public Object getItem(int position) {    //这个接口是必须实现的。
		return this.mList.get(position);
	}

	@Override
	public long getItemId(int position) {                    //这个接口是必须实现的。
		return position;
	}

	public String getLocalPath(String inwebpath,String location)
	{
		String  path0="";
		
		
		// These are regular-expression replacements. Dropping every slash first turns the whole
		// URL into a single file name with no sub-folders.
		path0 = inwebpath.replaceAll("/", "");
		path0 = path0.replaceAll("http:", "l");
		path0 = path0.replaceAll("vip.vendor.example", "1");	
		path0 = location+path0;
		
		// The path is relative; getView resolves it against external storage.
		return "3ebobo/downweb/"+path0;	
	}
	
	public void refreshLibraryPic()
	{
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if(convertView == null)
		{
			holder = new ViewHolder();
			inflator=(LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflator.inflate(resource, null);
			
			holder.leftBox = (RelativeLayout)convertView.findViewById(R.id.leftItemsBox);
			holder.rightBox = (RelativeLayout)convertView.findViewById(R.id.rightItemsBox);		
			holder.leftTitle =(TextView)convertView.findViewById(R.id.leftTitleText);
			holder.rightTitle =(TextView)convertView.findViewById(R.id.rightTitleText);	
			holder.leftZhu =(TextView)convertView.findViewById(R.id.leftbeizhu);
			holder.rightZhu =(TextView)convertView.findViewById(R.id.rightbeizhu);
			holder.leftPic = (ImageView) convertView.findViewById(R.id.leftPic);
			holder.rightPic = (ImageView) convertView.findViewById(R.id.rightPic);			

		}
		else
		{
			// A recycled row already carries its ViewHolder, set in its tag at the end of this
			// method.
			holder = (ViewHolder)convertView.getTag();
		}
		map = mList.get(position);
		      
		//首先是左侧和右侧图片大小调整。    
		ViewGroup.LayoutParams  lp1 =holder.leftBox.getLayoutParams();
		// Both cells get half of the narrower screen side: 720 gives 360 each.
		lp1.width=screenWidth/2;
		ViewGroup.LayoutParams lp2=holder.rightBox.getLayoutParams();
		lp2.width=screenWidth/2;
		
		boolean isSelectPic=false;
		boolean isSelectLeft=false;
		// For the selected row, the side named by selectPicPath is drawn straight from that path.
		// A missing file, a held lock or a decode error each give the blank placeholder.
		if (position==selectItem)	//如果是选中图片项
		{
			// A path containing "left0", getLocalPath's prefix for left pictures, means the left
			// side. Any other path is treated as the right side.
			if (selectPicPath.indexOf("left0")!=-1)
			{
				isSelectLeft=true;
				File  file1=new File(selectPicPath);	
				if (file1.exists())//判断本地文件是否存在
				{
					if (picLeftLock[position]==false)//未处于枷锁状态，
					{
						try
						{
							ShowLocalPic(holder.leftPic,file1.getCanonicalPath(),position,0);//显示本地图片	
						}catch(Throwable e)
						{
							ShowLocalResourse(holder.leftPic, R.drawable.clearblack);
						}	
					}	
					else
					{
						ShowLocalResourse(holder.leftPic, R.drawable.clearblack);
					}						
				}
				else
				{
					ShowLocalResourse(holder.leftPic, R.drawable.clearblack);
				}
			}
			else
			{
				File  file1=new File(selectPicPath);	
				if (file1.exists())//判断本地文件是否存在
				{
					if (picRightLock[position]==false)//未处于枷锁状态，
					{
						try
						{
							ShowLocalPic(holder.rightPic,file1.getCanonicalPath(),position,1);//显示本地图片	
						}catch(Throwable e)
						{
							ShowLocalResourse(holder.rightPic, R.drawable.clearblack);
						}						
					}
					else
					{
						ShowLocalResourse(holder.rightPic, R.drawable.clearblack);
					}
				}
				else
				{
					ShowLocalResourse(holder.rightPic, R.drawable.clearblack);
				}
			}
			// This skips the normal picture loading below for the selected cell only, so that cell
			// is not checked or downloaded again.
			isSelectPic=true;
		}
		

		// This runs for every row except the selected row when its left side was just drawn above.
		// The right block below mirrors it, so the selected row still loads its other side
		// normally.
		if (isSelectPic==false||isSelectLeft==false)
		{
			String lefturl=map.get("leftPic").toString();	
			// Empty URLs and group-title entries have no picture to fetch.
			if (lefturl.equals("")||lefturl.indexOf("grouptitle")!=-1)
			{
				holder.leftPic.setImageResource(R.drawable.clearblack);
			}	
			else//下载网络图片
			{
				String leftpath1=getLocalPath(lefturl,"left0");
				File  file1=new File(Environment.getExternalStorageDirectory(),leftpath1);
			
				if (file1.exists())//判断本地文件是否存在
				{		
					// A locked side whose file already exists shows the placeholder instead of
					// decoding that file.
					if (picLeftLock[position])//处于枷锁状态，不下载。
					{
						holder.leftPic.setImageResource(R.drawable.clearblack);
					}	
					else
					{
						try
						{
							ShowLocalPic(holder.leftPic,file1.getCanonicalPath(),position,0);//显示本地图片	
						}catch(Throwable e)
						{
						}						
					}
				}
				else//如果本地没有，则先从网上下载。
				{	
					// The lock is set before the task starts. The task receives the URL, the
					// target file, the row index and the side as four strings. When downloads are
					// off, only the placeholder is shown.
					if (isPicDownOk)
					{
						picLeftLock[position]=true;
						myDownLibraryImage  downImage=new myDownLibraryImage(mbobo);	
						try
						{
							downImage.execute(new String[]{lefturl,file1.getCanonicalPath(),String.valueOf(position),"left"});
						}catch(Throwable e)
						{
						}
					}
					holder.leftPic.setImageResource(R.drawable.clearblack);
				}	
			}	
			
		}
		if (isSelectPic==false||isSelectLeft==true)
		{
			String righturl=map.get("rightPic").toString();		
			if (righturl.equals(""))
			{
				holder.rightPic.setImageResource(R.drawable.clearblack);
			}	
			else//下载网络图片
			{
				// Right pictures use the prefix "left1", so the left and right copies of the same
				// URL get different file names.
				String rightpath1=getLocalPath(righturl,"left1");
				File  file2=new File(Environment.getExternalStorageDirectory(),rightpath1);			
				if (file2.exists())
				{
					
					if (picRightLock[position])//处于枷锁状态，
					{
						holder.rightPic.setImageResource(R.drawable.clearblack);
					}						
					else
					{
						try
						{
							ShowLocalPic(holder.rightPic,file2.getCanonicalPath(),position,1);
						}catch(Throwable e)
						{	
						}
					}	
				}	
				else//如果本地没有，则先从网上下载。
				{	
					if (isPicDownOk)
					{
						picRightLock[position]=true;
						myDownLibraryImage  downImage=new myDownLibraryImage(mbobo);	
						try
						{
							downImage.execute(new String[]{righturl,file2.getCanonicalPath(),String.valueOf(position),"right"});
						}catch(Throwable e)
						{
						}	
					}
					holder.rightPic.setImageResource(R.drawable.clearblack);//默认为空白图片
				}
			}	
		}
			
		// Group-title cells carry only the picture value as their tag. Other cells append
		// "#fold|title", for example "x.jpg#f|T".
		String leftpic=map.get("leftPic").toString();
		if (leftpic.indexOf("grouptitle")!=-1)
		{
			holder.leftBox.setTag(map.get("leftPic").toString());
		}
		else
		{
			holder.leftBox.setTag(map.get("leftPic").toString()+"#"+map.get("groupFold").toString()+"|"+map.get("groupTitle").toString());
		}	
		holder.leftBox.setOnClickListener(new  View.OnClickListener()
		{    
			@Override
			public void onClick(final View v)
			{
				// An empty tag does nothing.
				String tag= v.getTag().toString();
				if (tag.equals(""))
				{
					
				}
				else
				{
					//如果有分组名称，则打开该分组，
					if (tag.indexOf("grouptitle")!=-1)
					{
						//判断是否有#号，有则取=号后面的内容打开子目录。
						int t1=tag.indexOf("#");
						// The text after the first "=" names the sub-folder; with no "=", indexOf
						// gives -1 and the whole tag is passed. Group-title tags are set without
						// the "#fold|title" suffix, so any "#" must come from the leftPic value
						// itself.
						if (t1!=-1)
						{
							String url=tag.substring(tag.indexOf("=")+1,tag.length());
							mbobo.WebSite_OpenSubfold(url);
						}
					}					
					
					//判断是否是文件名，
					if (tag.indexOf("bookface.jpg")!=-1)
					{
						// The whole tag, suffix included, is passed on, for example
						// "x/bookface.jpg#f|T".
						mbobo.WebSite_OpenBookFace(tag);
					}
				}
			}
		});			
				
		// Right cells always get the suffixed tag and react only to bookface.jpg pictures.
		holder.rightBox.setTag(map.get("rightPic").toString()+"#"+map.get("groupFold").toString()+"|"+map.get("groupTitle").toString());
		holder.rightBox.setOnClickListener(new  View.OnClickListener()
		{    
			@Override
			public void onClick(View v)
			{
				String tag= v.getTag().toString();
				//判断是否是文件名，
				if (tag.indexOf("bookface.jpg")!=-1)
				{
					mbobo.WebSite_OpenBookFace(tag);
				}	
			}
		});		
		
		String leftstr = map.get("leftPic").toString();
		String lefttext=map.get("leftTitle").toString();//默认为文本，不是网站。
		String ss=lefttext,ss0="";
		int t0=lefttext.indexOf("&");
		// A title of the form "name&note" is split into title and note. A "&" at index 0 is not
		// treated as a separator.
		if(t0>0)
		{
			ss=lefttext.substring(0, t0);
			ss0=lefttext.substring(t0+1, lefttext.length());
		}
		holder.leftTitle.setText(ss);	
		// Group-title cells get a larger title size, 20 against 14. setTextSize(float) measures in
		// sp.
		if (leftstr.indexOf("grouptitle")!=-1)
		{
			holder.leftTitle.setTextSize(20);
			holder.leftTitle.setTextColor(Color.rgb(0, 0, 0));
		}
		else
		{
			holder.leftTitle.setTextSize(14);
			holder.leftTitle.setTextColor(Color.rgb(0, 0, 0));
		}	
		holder.leftZhu.setText(ss0);
		holder.leftZhu.setTextSize(10);
		holder.leftZhu.setTextColor(Color.rgb(20, 20, 20));
		
		String righttext = map.get("rightTitle").toString();
		// Example: "Name&Note" gives the title "Name" and the note "Note". In "&Note" the "&" sits
		// at index 0, so the whole string becomes the title and the note stays empty.
		int t1=righttext.indexOf("&");
		String ss1=righttext,ss2="";
		if(t1>0)
		{
			ss1 = righttext.substring(0, t1);
			ss2=righttext.substring(t1+1, righttext.length());
		}
		holder.rightTitle.setText(ss1);
		holder.rightTitle.setTextSize(14);
		holder.rightTitle.setTextColor(Color.rgb(0, 0, 0));
		holder.rightZhu.setText(ss2);
		holder.rightZhu.setTextSize(10);
		holder.rightZhu.setTextColor(Color.rgb(20, 20, 20));
				
		// The holder is stored last, so a recycled convertView always returns it from getTag.
		convertView.setTag(holder);
		return convertView;
	} 
	
	/**
	 * location 0 means left and 1 means right, which selects the lock array to check. The method
	 * returns the applied scale, or 0 when the view is null, the side is locked or decoding fails.
	 */
	public float ShowLocalPic(ImageView inview,String inpath,int position,int location)
	{
		float scalerate=0;
		if (inview==null) return 0;
		try
		{
			if (location==0)//如果发现在加锁状态，直接设置为空白图片。
			{
				if (picLeftLock[position]==true)//处于枷锁状态，
				{
					ShowLocalResourse(inview,R.drawable.clearblack);
					return 0;
				}
			}
			else
			{
				if (picRightLock[position]==true)//处于枷锁状态，
				{
					ShowLocalResourse(inview,R.drawable.clearblack);
					return 0;
				}
			}
	    	BitmapFactory.Options options = new BitmapFactory.Options();
	    	
	        // The first decode reads only the image size and returns no bitmap. The second decodes
	        // the pixels at full size before scaling.
	        options.inJustDecodeBounds = true;
        	Bitmap bmp0 = BitmapFactory.decodeFile(inpath, options);
            int width =options.outWidth; 
            int height = options.outHeight; 
            options.inJustDecodeBounds = false;
            bmp0 = BitmapFactory.decodeFile(inpath, options);
            // This scales the picture to half the screen width. screenWidth 720 and an image 480
            // wide give 0.75, a result 360 pixels wide, with the height scaled by the same factor.
            scalerate=(float) screenWidth/(2*width);
		
            Matrix matrix = new Matrix(); 
            matrix.postScale(scalerate,scalerate); //长和宽放大缩小的比例
            Bitmap resizeBmp = Bitmap.createBitmap(bmp0,0,0,width, height,matrix,true);
            // createBitmap can return the same bitmap when no scaling is needed, so the source is
            // freed only when a new one was made.
            if (resizeBmp!=bmp0) bmp0.recycle();
            inview.setImageBitmap(resizeBmp);
		}catch (Throwable e)
		{
			// Any failure, including running out of memory, deletes the file when downloads are on
			// and this is not a sub-library. The next getView then finds no file and downloads it
			// again.
			if ((isPicDownOk)&&(!isSubLibrary))
			{
				File file3=new File(inpath);//该文件可能不是图片文件
				if (file3.exists())
				{
					file3.delete();//删除这样一个文件。
				}	
			}	
			return 0;
		}
        return scalerate;		
	}
	
	/**
	 * Uses the same two-step decode and scaling for a drawable resource, read through mbobo's
	 * resources. If mbobo is unset, the call fails inside the try and returns 0 without changing
	 * the view.
	 */
	public float ShowLocalResourse(ImageView inview,int inID)
	{
		float scalerate=0;
		if (inview==null) return 0;
		try
		{
	    	BitmapFactory.Options options = new BitmapFactory.Options();
	    	
	        options.inJustDecodeBounds = true;
        	Bitmap bmp0 = BitmapFactory.decodeResource(mbobo.getResources(), inID, options);
            int width =options.outWidth; 
            int height = options.outHeight; 
            options.inJustDecodeBounds = false;
            bmp0 = BitmapFactory.decodeResource(mbobo.getResources(), inID, options);
            scalerate=(float) screenWidth/width*2;
	
            Matrix matrix = new Matrix(); 
            matrix.postScale(scalerate,scalerate); //长和宽放大缩小的比例
            Bitmap resizeBmp = Bitmap.createBitmap(bmp0,0,0,width, height,matrix,true);
            if (resizeBmp != bmp0) bmp0.recycle();
            inview.setImageBitmap(resizeBmp);
		}catch (Throwable e)
		{
			return 0;
		}
        return scalerate;		
	}		
	
}
