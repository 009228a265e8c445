/*
 * Feeds a ListView from a list of string-keyed maps. Each row is either a grid of up to three
 * folder thumbnails with captions, or a single row with an icon, a title and a right-hand image.
 * initPosCache precomputes each row's view type from its "type" entry, and getView reads that
 * type, inflates or reuses the matching layout, then fills it. Thumbnails are decoded, scaled
 * against the activity's minScreenWidth and kept in bmpList at index position*3+column so redraws
 * reuse them. Clicks and touches are forwarded to the bobo16Activity passed in, using indexes
 * stored as string tags.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class jiLu2Adapter extends BaseAdapter {
	bobo16Activity mbobo = null;
	HashMap<String,Object> map = null;
	private List<HashMap<String,Object>> mList = null;
	private Context context = null;
	private LayoutInflater inflator;
	int[] posCache = null;
	/**
	 * Scaled thumbnail cache with three slots per row; a slot stays null until its image is first
	 * decoded, and is then reused on every redraw of that cell.
	 */
	Bitmap[] bmpList = null;
	/**
	 * Single image shared by every empty grid slot, created lazily by addAPic_blank_lay or
	 * addAPic_source and reused after that.
	 */
	Bitmap blankBmp = null;
	int posBegin = 0;
	float[] scales = {0.9f, 0.45f, 0.3f};
		
	public jiLu2Adapter()
	{
		
	}
	public jiLu2Adapter(Context context, List<HashMap<String, Object>> mylist1, int inBegin, bobo16Activity bobo)
	{
		this.context = context;
		mList = mylist1;
		mbobo = bobo;
		// Must run after mList is assigned, because posCache is sized from the list.
		initPosCache();
		posBegin = inBegin;
		// Gives three cache slots per row for inBegin rows; getView indexes it with position*3+i,
		// so for example inBegin 4 gives 12 slots, which covers grid rows at positions 0 to 3.
		bmpList = new Bitmap[inBegin*3];
		for(int i=0;i<posBegin;i++)
			bmpList[i] = null;
	}
	public void setBobo(bobo16Activity inbobo)
	{
		mbobo = inbobo;
	}
	@Override
	public int getCount() {
		
		return mList.size();
	}
	@Override
	public Object getItem(int position) {
		
        return mList.get(position);
	}
	@Override
	public long getItemId(int position) {
		  
        return position;
	}
	public void initPosCache()
	{
		// Caches each row's type once; getItemViewType then reads posCache[position] directly, so
		// if the list grows this must be called again.
		posCache = new int[mList.size()];
		for(int i=0;i<mList.size();i++)
		{
			// A row typed "file" gets TYPE_2 and every other value gets TYPE_1; a row with no
			// "type" entry throws NullPointerException here.
			String segID = mList.get(i).get("type").toString();
			if(segID.equals("newfold"))
				posCache[i] = TYPE_1;
			else if(segID.equals("file"))
				posCache[i] = TYPE_2;
			else
				posCache[i] = TYPE_1;
		}
	}
    /**
     * Shows the image at inpath in inview, scaled uniformly to a quarter of minScreenWidth wide;
     * it acts only when pos is at most posBegin and the file exists, and any decoding error leaves
     * the view unchanged.
     */
    public void addAPic_fold2(ImageView inview, String inpath, int pos)
    {
    	if(pos-posBegin<=0)
    	{
    		File file = new File(inpath);
        	if(file.exists())
        	{
        		try
        		{
	    			if(bmpList[pos]!=null)
	    			{
	    				inview.setImageBitmap(bmpList[pos]);
	    			}
	    			else
	    			{	    		
	    				BitmapFactory.Options options = new BitmapFactory.Options();    
		    		    // This first pass only fills outWidth and outHeight without allocating
		    		    // pixels; the second decode below loads the real bitmap.
		    		    options.inJustDecodeBounds = true;    
		    		    BitmapFactory.decodeFile(inpath, options);    
		    		    // 从Options中获取图片的分辨率    
		    		    int w = options.outWidth;
		    		    int h= options.outHeight;
		    		    options.inJustDecodeBounds = false;    		     
		    		    Bitmap srcBitmap = BitmapFactory.decodeFile(inpath, options);
	    		    	// Example: minScreenWidth 720 and a 360-pixel-wide source give 180/360 =
	    		    	// 0.5, so the cached bitmap is 180 wide with its aspect kept.
	    		    	float scaleX = (float)(((float)mbobo.minScreenWidth*0.25)/(float)srcBitmap.getWidth());
	    		    	Matrix matrix = new Matrix();
	    		    	matrix.postScale(scaleX,scaleX);	    		    	
	    		    	bmpList[pos] =Bitmap.createBitmap(srcBitmap,0,0,w,h,matrix,true);
	    		    	// createBitmap can return the source itself when no scaling is needed, so
	    		    	// the source is recycled only when a new bitmap was made.
	    		    	if (bmpList[pos] != srcBitmap) srcBitmap.recycle();
	    		    	
	    		    	inview.setImageBitmap(bmpList[pos]);
	    			}
        		}
        		catch (Throwable t)
                { }         		
        	}
    	}
    }
    /**
     * Appends a clickable thumbnail to inRow; if the file is missing nothing is added and that row
     * shows one cell fewer.
     */
    public void addAPic_fold_lay(TableRow inRow, String inpath, int pos)
    {
    	if(inRow==null)
    		return;
    	File file = new File(inpath);
    	if(file.exists())
    	{
    		try
    		{
    			ImageView inview = new ImageView(mbobo);
    			if(bmpList[pos]!=null)
    			{
    				inview.setImageBitmap(bmpList[pos]);
    				addPlayLink(inview,pos);
    				inRow.addView(inview);
    			}
    			else
    			{
    				BitmapFactory.Options options = new BitmapFactory.Options();    
	    		    options.inJustDecodeBounds = true;    
	    		    BitmapFactory.decodeFile(inpath, options);    
	    		    // 从Options中获取图片的分辨率    
	    		    int w = options.outWidth;
	    		    int h= options.outHeight;
	    		    options.inJustDecodeBounds = false;    		     
	    		    Bitmap srcBitmap = BitmapFactory.decodeFile(inpath, options);
    		    	// Width and height are scaled separately into a box 0.28 of minScreenWidth
    		    	// wide and three quarters as tall: with minScreenWidth 1000 and a 500x500
    		    	// source, scaleX is 280/500 = 0.56 and scaleY 210/500 = 0.42, giving a 280x210
    		    	// cell.
    		    	float scaleX = (float)(((float)mbobo.minScreenWidth*0.28)/(float)srcBitmap.getWidth());
    		    	float scaleY = (float)(((float)mbobo.minScreenWidth*0.28*0.75) /(float)srcBitmap.getHeight());
    		    	Matrix matrix = new Matrix();
    		    	matrix.postScale(scaleX,scaleY);
    		    	
    		    	bmpList[pos] =Bitmap.createBitmap(srcBitmap,0,0,w,h,matrix,true);
    		    	srcBitmap.recycle();
    		    	
    		    	inview.setImageBitmap(bmpList[pos]);
    		    	addPlayLink(inview,pos);
    				inRow.addView(inview);
    			}
    		}
    		catch (Throwable t)
            { }    		
    	}
    }
    /**
     * Stores pos as a string tag so the listener can recover which grid cell was tapped and pass
     * it to jilu_onClickItingDir.
     */
    void addPlayLink(ImageView inview, int pos)
    {
    	inview.setTag(String.valueOf(pos));
    	inview.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				int curID = Integer.parseInt(v.getTag().toString());
				mbobo.jilu_onClickItingDir(curID);
			}
    	});     	
    }
    /**
     * Works like addAPic_fold_lay, but the image comes from a drawable resource id; it is still
     * cached per pos, so each cell decodes and keeps its own scaled copy.
     */
    public void addAPic_source_lay(TableRow inRow, int source, int pos)
    {
    	try
		{
		   ImageView inview = new ImageView(mbobo);
		   if(bmpList[pos]!=null)
		   {
			   inview.setImageBitmap(bmpList[pos]);
			   addPlayLink(inview,pos);
   			   inRow.addView(inview);
		   }
		   else
		   {
		       BitmapFactory.Options options = new BitmapFactory.Options();    
		       options.inJustDecodeBounds = true;    
		       Bitmap srcBitmap = BitmapFactory.decodeResource(mbobo.getResources(), source);
		       int w = srcBitmap.getWidth();
		       int h = srcBitmap.getHeight();
		       options.inJustDecodeBounds = false;
		       float scaleX = (float)(((float)mbobo.minScreenWidth*0.28)/(float)srcBitmap.getWidth());
		       float scaleY = (float)(((float)mbobo.minScreenWidth*0.28*0.75) /(float)srcBitmap.getHeight());
		       Matrix matrix = new Matrix();
		       matrix.postScale(scaleX,scaleY);
		       
		       bmpList[pos] =Bitmap.createBitmap(srcBitmap,0,0,w,h,matrix,true);
		       srcBitmap.recycle();
		       
		       inview.setImageBitmap(bmpList[pos]);
		       addPlayLink(inview,pos);
   			   inRow.addView(inview);
		   }
		}
		catch (Throwable t)
		{ }  	
    }
    /**
     * Fills an unused grid column with the shared blankBmp, scaled into the same 0.28-wide box;
     * tapping it shows a message dialog instead of opening a folder.
     */
    public void addAPic_blank_lay(TableRow inRow, int source)
    {
    	try
		{
    		ImageView inview = new ImageView(mbobo);		   
		   if(blankBmp!=null)
		   {
			   inview.setImageBitmap(blankBmp);
	   		   inview.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					mbobo.ShowDlg1("亲!请到资源分享群、百度云等下载更多资料!");
				}
	   		   });    			
   			   inRow.addView(inview);
		   }
		   else
		   {
		       BitmapFactory.Options options = new BitmapFactory.Options();    
		       options.inJustDecodeBounds = true;    
		       Bitmap srcBitmap = BitmapFactory.decodeResource(mbobo.getResources(), source);
		       int w = srcBitmap.getWidth();
		       int h = srcBitmap.getHeight();
		       options.inJustDecodeBounds = false;
		       float scaleX = (float)(((float)mbobo.minScreenWidth*0.28)/(float)srcBitmap.getWidth());
		       float scaleY = (float)(((float)mbobo.minScreenWidth*0.28*0.75) /(float)srcBitmap.getHeight());
		       Matrix matrix = new Matrix();
		       matrix.postScale(scaleX,scaleY);
		       
		       // Once set, blankBmp is reused for all later blank cells whatever source is passed.
		       blankBmp =Bitmap.createBitmap(srcBitmap,0,0,w,h,matrix,true);
		       srcBitmap.recycle();
		       
		       inview.setImageBitmap(blankBmp);
		       
	   		   inview.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					mbobo.ShowDlg1("亲!请到资源分享群、百度云等下载更多资料!");
				}
	   		   });

   			   inRow.addView(inview);
		   }
		}
		catch (Throwable t)
		{ }  	
    }

    /**
     * Shares blankBmp with addAPic_blank_lay, so whichever of the two runs first fixes its size
     * for both: a quarter width with uniform scale here, or the 0.28 box there.
     */
    public void addAPic_source(ImageView inview, int source)
    {
    	try
		{
		   if(blankBmp!=null)
		   {
			   inview.setImageBitmap(blankBmp);
		   }
		   else
		   {
		       BitmapFactory.Options options = new BitmapFactory.Options();    
		       options.inJustDecodeBounds = true;    
		       Bitmap srcBitmap = BitmapFactory.decodeResource(mbobo.getResources(), source);
		       int w = srcBitmap.getWidth();
		       int h = srcBitmap.getHeight();
		       options.inJustDecodeBounds = false;
		       float scaleX = (float)(((float)mbobo.minScreenWidth*0.25)/(float)srcBitmap.getWidth());
		       Matrix matrix = new Matrix();
		       matrix.postScale(scaleX,scaleX);
                   
		       blankBmp =Bitmap.createBitmap(srcBitmap,0,0,w,h,matrix,true);
		       if (blankBmp != srcBitmap) srcBitmap.recycle();
		       
		       inview.setImageBitmap(blankBmp);
		   }
		}
		catch (Throwable t)
		{ }  	
    }
	final int TYPE_1 = 1;
	final int TYPE_2 = 2;
	private final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
	private final int FP = ViewGroup.LayoutParams.FILL_PARENT;
	
    /**
     * Falls back to reading the row's "type" entry only when posCache was never built; both paths
     * give only TYPE_1 or TYPE_2.
     */
    public int getItemViewType(int position){
    	int i=0;
    	
    	if(posCache!=null)
    		i = posCache[position];
    	else
    	{
	    	String segID = mList.get(position).get("type").toString();
	    	if(segID.equals("newfold")){
	    		i = TYPE_1;
	    	}else if(segID.equals("file"))
	    	{    		
	        	i = TYPE_2;    	
	    	}
	    	else
	    		i = TYPE_1;
    	}
    	
	    	
    	return i;
    }
    
    /**
     * ListView requires every getItemViewType result to be below this count; 3 allows the values 0
     * to 2, which covers TYPE_1 and TYPE_2.
     */
    public int getViewTypeCount(){
    	return 3;
    }
    
    private class ViewHolder1 { 
        public TableLayout picBox; 
    }
    
    private class ViewHolder2 { 
        public ImageView mImageTitle; 
        public ImageView mImageRight; 
        public TextView mText;
        public RelativeLayout mbk;
    } 
    /**
     * Adds a centred red caption 0.3 of minScreenWidth wide; it carries the same pos tag as its
     * thumbnail, so tapping the caption opens the same folder.
     */
    public void addText_lay(TableRow inRow, String title, int pos)
    {
    	LinearLayout lay = new LinearLayout(mbobo);
    	lay.setGravity(Gravity.CENTER);
    	LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams((int)(mbobo.minScreenWidth*0.3),WC);
    	TextView text = new TextView(mbobo);
    	text.setText(title);
    	text.setTextSize(11);
    	text.setPadding(0,mbobo.getPX(5),0,mbobo.getPX(5));
    	text.setTextColor(Color.rgb(0xff, 0, 0));
    	text.setTag(String.valueOf(pos));
    	text.setGravity(Gravity.CENTER);
    	text.setLayoutParams(lp);
    	text.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				int curID = Integer.parseInt(v.getTag().toString());
				mbobo.jilu_onClickItingDir(curID);
			}
    	});

    	
    	lay.addView(text);
    	inRow.addView(lay);
    }

    /**
     * Same styling as addText_lay, but with no tag and no click handling, for the placeholder
     * columns.
     */
    public void addText_blank(TableRow inRow, String title)
    {
    	LinearLayout lay = new LinearLayout(mbobo);
    	LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams((int)(mbobo.minScreenWidth*0.3),WC);
    	TextView text = new TextView(mbobo);
    	text.setText(title);
    	text.setTextSize(11);
    	text.setGravity(Gravity.CENTER);
    	text.setPadding(0,mbobo.getPX(5),0,mbobo.getPX(5));
    	text.setTextColor(Color.rgb(0xff, 0, 0));
    	text.setLayoutParams(lp);
    	lay.addView(text);
    	inRow.addView(lay);
    }    
	/**
	 * A recycled convertView is used only through the holder in its tag, which relies on ListView
	 * passing back a view of the same type; the grid content is rebuilt on every call.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder1 holder1 = null;     
         ViewHolder2 holder2 = null;
         View view = null;
         if(position>mList.size())
        	 return view;
         int type = getItemViewType(position);  
         if (convertView == null) {             
	         switch (type) {             
	         case TYPE_1:  
	        	 inflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 	  
	        	 convertView = inflator.inflate(R.layout.jilu_fold, null);
        	     holder1 = new ViewHolder1();  
        	     holder1.picBox = (TableLayout)convertView.findViewById(R.id.picBox01);   
        	     convertView.setTag(holder1);                 
                 break;             
	         case TYPE_2:  
	        	 inflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 	  
	        	 convertView = inflator.inflate(R.layout.jilu_99999, null);
        	     holder2 = new ViewHolder2();  
        	     holder2.mImageTitle = (ImageView)convertView.findViewById(R.id.imageTitle);   
        	     holder2.mImageRight = (ImageView)convertView.findViewById(R.id.imageRight);   
        	     holder2.mText = (TextView)convertView.findViewById(R.id.itemTitle);   
        	     holder2.mbk = (RelativeLayout)convertView.findViewById(R.id.myListItem);
        	     convertView.setTag(holder2);                 
	             break;             
	         }         
         }else{             
	         switch (type) {             
	         case TYPE_1:     
	             holder1 = (ViewHolder1) convertView.getTag();                 
	             break;             
	         case TYPE_2:     
	             holder2 = (ViewHolder2) convertView.getTag();                 
	             break;             
	         }         
         } 
		try
		{
			map = mList.get(position);
			switch (type) {             
	         case TYPE_1: 
				// "col" says how many of the three columns hold folders; column i reads
				// "picpath"+i and "itemTitle"+i, and the value "nopic" selects the default folder
				// drawable.
				int col = Integer.parseInt(map.get("col").toString());
				// Clearing is needed because a recycled row still holds the table rows of the
				// position it showed before.
				holder1.picBox.removeAllViews();
				holder1.picBox.setStretchAllColumns(true);
				TableRow tableRow = new TableRow(mbobo);
				for(int i=0;i<col;i++)
				{
					String picpath_1 = map.get("picpath"+String.valueOf(i)).toString();
					if(picpath_1.equals("nopic"))
					{
						// Cache slot example: position 2, column 1 uses bmpList[7].
						addAPic_source_lay(tableRow, R.drawable.fold004, position*3+i);
					}
					else
					{
						addAPic_fold_lay(tableRow, picpath_1, position*3+i);
					}
				}
    			// Pads columns col to 2 with blank cells so every grid row shows three; col 1 adds
    			// two blanks.
    			for(int i=col;i<3;i++)
				{
					addAPic_blank_lay(tableRow, R.drawable.addfold);
				}
				holder1.picBox.addView(tableRow, new TableLayout.LayoutParams(
						FP, WC)); 
				// The second table row holds the captions, aligned column by column under the
				// pictures.
				tableRow = new TableRow(mbobo);
				for(int i=0;i<col;i++)
				{
					String dirTitle = map.get("itemTitle"+String.valueOf(i)).toString();
					addText_lay(tableRow, dirTitle,position*3+i);

				}
    			for(int i=col;i<3;i++)
				{
    				addText_blank(tableRow,"待增加");
				}
				holder1.picBox.addView(tableRow, new TableLayout.LayoutParams(
						FP, WC)); 
				break;
	         case TYPE_2:  			     
				// These rows report indexes relative to posBegin, so position posBegin is sent to
				// jilu_DelDialog and onclick_myBookMarker as 0.
				holder2.mImageRight.setTag(String.valueOf(position-posBegin));
				holder2.mImageRight.setOnTouchListener(new View.OnTouchListener()
				{
					@Override
						public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction())
						{
						case MotionEvent.ACTION_UP:
							// Only ACTION_UP opens the delete dialog; returning true for the other
							// actions keeps the rest of the gesture coming to this listener.
							if(mbobo==null) return false;
							mbobo.jilu_DelDialog(Integer.parseInt(v.getTag().toString()));
							break;
						}
						return true;
					}
				});
				
				// "imageTitle" holds a drawable resource id stored as text.
				holder2.mImageTitle.setImageResource(Integer.parseInt(map.get("imageTitle").toString()));
				
				holder2.mText.setText(map.get("itemTitle").toString());
				holder2.mbk.setTag(String.valueOf(position-posBegin));
				holder2.mbk.setOnClickListener(new View.OnClickListener(){
	 
					@Override
					public void onClick(View v) {
						int curID = Integer.parseInt(v.getTag().toString());
						mbobo.onclick_myBookMarker(curID);
					}
					
				});
				break;
			}
			view = convertView;
		}
		catch (Throwable t)
        { 
        	// Any failure while filling the row returns null instead of a partly filled view.
        	view = null;
        }      
		return view;
	}
		
}
