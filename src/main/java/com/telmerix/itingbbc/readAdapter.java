/*
 * Builds the rows of a reading screen from maps keyed "segID" and "text0", and sorts each row by
 * its segID into one of three layouts: "-3" and "-4" are picture rows, "-10" is a blank spacer,
 * and any other value is a text row, with "-9" drawn as a red title. Row types are computed once
 * into posCache at construction, and getView reads them back through getItemViewType to choose and
 * recycle the matching holder. On text rows, a horizontal swipe flips the background shown by
 * mAuPad, and a tap looks up the word under the finger. addAPic, addAPic_fold and addAPic_blank
 * each cache their scaled bitmap in a field, then reuse it on every later call, whatever argument
 * is passed.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.content.res.AssetManager;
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
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class readAdapter extends BaseAdapter{

	private Context context;
	private List<HashMap<String, Object>> mList;
	private LayoutInflater inflator;
	
	bobo16Activity mbobo = null;
	fullAudioPad mAuPad = null;
	shuPad1 readPad = null;
	
	Bitmap resizeBmp = null;
	Bitmap Bmp2 = null;
	Bitmap bmpBlank = null;
	/**
	 * Copied from mbobo at construction; when it is false, the picture row just before
	 * readPad.segBegin opens an install dialog on tap.
	 */
	public boolean isHaveLocalFile = true;
	
	/**
	 * Holds one view type per row, filled by initPosCache; its length equals the list size at the
	 * time it was built.
	 */
	int[] posCache = null;
	
	public readAdapter() {

	}

	/**
	 * mbobo must be non-null here, since isHaveLocalFile is read from it before the constructor
	 * returns.
	 */
	public readAdapter(Context context,List<HashMap<String, Object>> mylist1,
			    bobo16Activity bobo, fullAudioPad inAuPad,shuPad1 inreadpad) {
		this.context=context;
		this.mList=mylist1;
		
		mbobo = bobo;
		mAuPad = inAuPad;
		readPad = inreadpad;
		
		initPosCache();
		
		isHaveLocalFile = mbobo.isHaveLocalFile();
	}

	//适配器预计算优化效率
	public void initPosCache(){
		// getItemViewType trusts this array whenever it is non-null, so it must be rebuilt after
		// rows are added or removed. For example, segID "-4" gives 0 (picture), "-10" gives 2
		// (blank), and "-9" or "5" gives 1 (text).
		posCache = new int[mList.size()];
		//预计算不同行的ViewType值，到Cache
		for (int i=0; i<mList.size(); i++){
			map = mList.get(i);
			String segID = map.get("segID").toString();
			if (segID.equals("-3") || segID.equals("-4")){
				posCache[i] = 0;
			}
			else if (segID.equals("-10")){
				posCache[i] = 2;
			}
			else {
				posCache[i] = 1;
			}
		}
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
	
	/**
	 * Returns the cached type when posCache exists and otherwise derives it from segID by the same
	 * rules, so the result is always 0, 1 or 2, matching getViewTypeCount.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = -1;
		if (posCache != null){
			type = posCache[position];
		}
		else{
			map = mList.get(position);

			String segID = map.get("segID").toString();
			if (segID.equals("-3") || segID.equals("-4")){
				type = 0;
			}
			else if (segID.equals("-10")){
				type = 2;
			}
			else {
				type = 1;
			}
		}
		
		return type;
	}
	
	/**
	 * These values must equal the ones stored by initPosCache, because getView switches on them.
	 */
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	final int TYPE_blank = 2;
	@Override
	public int getViewTypeCount() {
		return 3;
	}
	
	public final int COLOR0 = Color.rgb(0, 0, 0);
	public final int COLOR1 = Color.rgb(255, 0, 0);
	public final int COLOR2 = Color.rgb(0, 0, 255);
	
	private float wave2X=0, wave2Y=0;
	int bkid = 0;
	/**
	 * bkid counts swipes, and bkid%2 alternates between these two backgrounds: the first swipe
	 * makes bkid 1 and picks lesson_bk09, the second makes it 2 and picks lesson_bk08.
	 */
	int[] aupadBk = {R.drawable.lesson_bk08, R.drawable.lesson_bk09};
	public TextView curText = null;

	/**
	 * With false for every row, the list itself selects nothing; rows react only through the
	 * listeners set in getView.
	 */
	public boolean isEnabled(int position){
		return false;
	}
	
	/**
	 * Turns a touch point into a character offset in the TextView and then into a word through
	 * mAuPad; an empty word closes the meaning box.
	 */
	public void getWordMean(View v, MotionEvent event){
		float x = event.getX();
		int y =(int)event.getY();
		int st = -1;
		int line =-1;

		// The touch y is in view coordinates, so scroll is added and top padding removed before
		// asking the layout which line was hit; x gets the same treatment to find the offset
		// within that line.
		line = ((TextView) v).getLayout().getLineForVertical(y+((TextView)v).getScrollY()-((TextView)v).getTotalPaddingTop());  //得到行号
		st = ((TextView)v).getLayout().getOffsetForHorizontal(line,x+((TextView)v).getScrollX()-((TextView)v).getTotalPaddingLeft());  //计算出偏移量
		
		String word = mAuPad.getWordByLocation(st,(TextView)v); 

		if (!word.equals("")){
				// dictID 1 hands the word to mbobo.seekBlueDict1; any other value uses mAuPad's
				// own lookup and box.
				if (mbobo.dictID == 1){
					mbobo.seekBlueDict1(word);
				}
				else{
				
					String mean = mAuPad.getWordMean(word);
	                             
					// A word with no meaning still opens the box, with a not-found note, and is
					// still remembered in mCurWord.
					if (!mean.equals("")){
						mAuPad.addWordMeanBox(word + "\r\n\r\n" + mean);
						mCurWord = word; //记住本次查询单词.
					}
					else{
						mAuPad.addWordMeanBox(word + "\r\n未查询到本单词!");
						mCurWord = word;
					}
				}
			 }
			 else{
				
				 mAuPad.removeWordMeanbox();
			 }	
	}
	
	String mCurWord = "";
	long click01 = 0;
   /**
    * Styles the "-9" title row as red, size 18, with extra line spacing.
    */
   public void addTitleText(TextView inview,String intext){
		
		inview.setTextColor(COLOR1);
		inview.setTextSize(18);
		inview.setLineSpacing(3.4f, 1.1f);
		inview.setText(intext);
	}
	
	public void addPreText(LinearLayout inlayout,String intext){
    	
		TextView mText=new TextView(mbobo);
		mText.setTextColor(Color.rgb(0, 0, 99));
		mText.setTextSize(16);
		mText.setLineSpacing(4.4f, 1.1f);
		mText.setText(intext);
		if (inlayout != null){
			inlayout.removeAllViews();  //为防止重复加原来的对象, 先删除原来的所有view
			inlayout.addView(mText);
		}
	}
	
	 /**
	  * Decodes an asset anew on each call and scales it evenly so its width equals
	  * mAuPad.screenWidth; a 400 px image on a 1080 px screen gets a scale of 2.7.
	  */
	 public void addAPic_Assets(LinearLayout inlayout,String intext) {
    	
		ImageView aPic=new ImageView(mbobo);
		Bitmap bmp0 =   getImageFromAssetsFile(intext);

		int w = bmp0.getWidth();
        int h = bmp0.getHeight();
        //==图片尺寸缩放:=========
        float scaleX = ((float)mAuPad.screenWidth) / bmp0.getWidth();

        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleX); // 长和宽放大缩小的比例

        // createBitmap can return the source itself, so the source is recycled only when a
        // different bitmap comes back.
        Bitmap resizeBmp = Bitmap.createBitmap(bmp0, 0, 0, w, h, matrix, true);
        // 释放资源:
        if (resizeBmp != bmp0) bmp0.recycle(); 
        
        aPic.setImageBitmap(resizeBmp);
	        
		if (inlayout != null){
			inlayout.removeAllViews();  //为防止重复加原来的对象, 先删除原来的所有view
			inlayout.addView(aPic);
		}
	}
	 
	/**
	 * Handles "-4" rows, where text0 is a file path. A missing file leaves the view unchanged, and
	 * once resizeBmp is set it is shown for every later path.
	 */
	public void addAPic_fold(ImageView inview, String intext){
       	
        File file1 = new File(intext);
        if (file1.exists()) 
        {	
			try {
				if (resizeBmp != null){
					inview.setImageBitmap(resizeBmp);
				}
				else{
					// The first decode, with inJustDecodeBounds set, reads only the size into
					// options; the second decode loads the pixels.
					BitmapFactory.Options options = new BitmapFactory.Options();
				    options.inJustDecodeBounds = true;
				    BitmapFactory.decodeFile(intext, options);
					
				    int w = options.outWidth;
				    int h = options.outHeight;
				    options.inJustDecodeBounds = false;
				    Bitmap bmp0 = BitmapFactory.decodeFile(intext, options);
				    
					//==图片尺寸缩放:=========
			        float scaleX = ((float)(mAuPad.screenWidth - mbobo.getPX(15))) / bmp0.getWidth();

			        Matrix matrix = new Matrix();
			        matrix.postScale(scaleX, scaleX); // 长和宽放大缩小的比例
			        resizeBmp = Bitmap.createBitmap(bmp0, 0, 0, w, h, matrix, true);
			        // 释放资源:
			        if (resizeBmp != bmp0) bmp0.recycle(); 
			        inview.setImageBitmap(resizeBmp);
				}

			}
			catch (Throwable e){
			}
         }	
	}

    //从Assets得到图片的bitmap
    public Bitmap getImageFromAssetsFile(String fileName)
    {
    // Stays null when the asset cannot be opened, because the exception is only logged.
    Bitmap image = null;
    AssetManager am = mbobo.getResources().getAssets();
    try
    {
    InputStream is = am.open(fileName);
    image = BitmapFactory.decodeStream(is);
    is.close();
    }
    catch (IOException e)
    {
    e.printStackTrace();
    }

    return image;
    }   
	
	 /**
	  * Handles "-3" rows, where text0 holds a drawable id; Bmp2 keeps the first scaled result and
	  * shows it for any later id.
	  */
	 public void addAPic(ImageView inView, int inResource) {
 	
		if (Bmp2 != null)
		{
			inView.setImageBitmap(Bmp2);
		}
		else
		{
			Bitmap bmp0 =   BitmapFactory.decodeResource(mbobo.getResources(), inResource);      

		        int w = bmp0.getWidth();
		        int h = bmp0.getHeight();
		        //==图片尺寸缩放:=========
		        float scaleX = ((float)mAuPad.screenWidth) / bmp0.getWidth();

		        Matrix matrix = new Matrix();
		        matrix.postScale(scaleX, scaleX); // 长和宽放大缩小的比例
		        Bmp2 = Bitmap.createBitmap(bmp0, 0, 0, w, h, matrix, true);
		        // 释放资源:
		        if (Bmp2 != bmp0) bmp0.recycle(); 
		        inView.setImageBitmap(Bmp2);
	        }
	}
	 
	 /**
	  * Uses the same scheme as addAPic, with its own bmpBlank cache.
	  */
	 public void addAPic_blank(ImageView inView, int inResource) {
	    	
			if (bmpBlank != null)
			{
				inView.setImageBitmap(bmpBlank);
			}
			else
			{
				Bitmap bmp0 =   BitmapFactory.decodeResource(mbobo.getResources(), inResource);      

			        int w = bmp0.getWidth();
			        int h = bmp0.getHeight();
			        //==图片尺寸缩放:=========
			        float scaleX = ((float)mAuPad.screenWidth) / bmp0.getWidth();

			        Matrix matrix = new Matrix();
			        matrix.postScale(scaleX, scaleX); // 长和宽放大缩小的比例
			        bmpBlank = Bitmap.createBitmap(bmp0, 0, 0, w, h, matrix, true);
			        // 释放资源:
			        if (bmpBlank != bmp0) bmp0.recycle(); 
			        inView.setImageBitmap(bmpBlank);
		        }
	}
		
	/**
	 * Scratch reference to the row currently being read by initPosCache, getItemViewType or
	 * getView.
	 */
	HashMap<String,Object> map = null;
	
	
    public View getView(int position, View convertView, ViewGroup parent)
   {
    	ViewHolder1 holder1 = null;ViewHolder2 holder2 = null;ViewHolder3 holder3 = null;
    	if (position>mList.size()){
    		
    		return null;
    	}
    	map=mList.get(position);
    	String segID = map.get("segID").toString();
    	//-9:课题, -3: 图片资源, -4: 本地图片, -10: 空白区
    	int type = getItemViewType(position);

		if (convertView == null) {
			
			switch (type) {
			case TYPE_1:
				inflator = (LayoutInflater) context.getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflator.inflate(R.layout.menu_read_img, null);
				holder1 = new ViewHolder1();
				holder1.imgItem = (ImageView) convertView.findViewById(R.id.imgItem);
				
				convertView.setTag(holder1);
				break;
				
			case TYPE_2:
				inflator = (LayoutInflater) context.getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflator.inflate(R.layout.menu_read_text, null);
				holder2 = new ViewHolder2();
				holder2.textItem = (TextView) convertView.findViewById(R.id.textItem);
				
				convertView.setTag(holder2);
				break;
				
		    case TYPE_blank:
				inflator = (LayoutInflater) context.getSystemService(
			        Context.LAYOUT_INFLATER_SERVICE);
			    convertView = inflator.inflate(R.layout.menu_read_blank, null);
				holder3 = new ViewHolder3();
				holder3.blankBox = (RelativeLayout) convertView.findViewById(R.id.blankBox);
				
				convertView.setTag(holder3);
		    	break;
			}
		}
		else { 
			
			switch(type) {
				case TYPE_1:
					holder1 = (ViewHolder1) convertView.getTag();
					break;
				case TYPE_2:
					holder2 = (ViewHolder2) convertView.getTag();
					break;
			    case TYPE_blank:
					holder3 = (ViewHolder3) convertView.getTag();
			    	break;
			}
		}

		   switch(type){
		   case TYPE_1:
			   if (segID.equals("-4")){
			       addAPic_fold(holder1.imgItem,map.get("text0").toString());	
			   }
			   else{
		         addAPic(holder1.imgItem, Integer.parseInt(map.get("text0").toString()));
			   }
			   
			   // Only the picture row at readPad.segBegin-1 gets the install prompt, and only when
			   // there is no local file.
			   if (isHaveLocalFile == false && position == readPad.segBegin-1){
				   holder1.imgItem.setOnClickListener(new View.OnClickListener() {
		               public void onClick(View v) {
		           			mbobo.dialogInstall();
		           	   }
				   });}
			   break;

		   case TYPE_2:
				if (segID.equals("-9")){
					addTitleText(holder2.textItem,map.get("text0").toString());
					break;
				}
			   
				String enText=map.get("text0").toString();
				
				// t1 > 0 means "//" appears after the first character; each "//" then becomes a
				// line break, so "Hello//World" shows on two lines.
				int t1 = enText.indexOf("//");
				if (t1 > 0){
					try{
						enText = enText.replace("//", "\r\n");
				    }catch(Throwable e){}
				}
				
				//当前朗读位置
				if (readPad.curRead == position){
					// The row being read is handed to readPad.setItemTop; other rows are reset to
					// black so a recycled view loses an old highlight.
					readPad.setItemTop(position);
				}
				else{
					holder2.textItem.setTextColor(COLOR0);
				}	

			    holder2.textItem.setTextSize(16);
			    holder2.textItem.setLineSpacing(4.4f, 1.1f);
			
			    holder2.textItem.setTag(position); 
			
			    holder2.textItem.setText(enText);
			
			    // Returning true consumes each touch, so this listener alone handles the gesture.
			    holder2.textItem.setOnTouchListener(new View.OnTouchListener(){
			                public boolean onTouch(View v, MotionEvent event) { 

							   switch(event.getAction())
							   {
								   case MotionEvent.ACTION_DOWN:
									   
									   mAuPad.removeWordMeanbox();
									   wave2X = event.getX(); wave2Y = event.getY();
				                    break;
								   case MotionEvent.ACTION_UP:
									   float upX = event.getX();
				  	                    float upY = event.getY();
				  	                    
				                        // A swipe needs more than 50 px of horizontal travel and
				                        // more horizontal than vertical movement. Down at x=300,
				                        // y=100 and up at x=200, y=130 is 100 left and 30 down, so
				                        // the background flips; anything else is a tap.
				                        if( (upX < wave2X-50) && ((wave2X-upX) > Math.abs(upY - wave2Y)) ) {  //左划,切换背景.
				                        	bkid++; mAuPad.addMainBK(aupadBk[bkid%2]);
				                        }
				                        else if ( (upX > wave2X+50) && ((upX-wave2X) > Math.abs(upY - wave2Y)) ) { //右划,切换背景.
				                        	  bkid++; mAuPad.addMainBK(aupadBk[bkid%2]);
				                        }
				                        else { //正常查词...
				                        	getWordMean(v, event);
				                        }
							   break;
							}
			            	 return true;
			               }});
		        break;
		    case TYPE_blank:
		    	// The spacer height is maxScreenWidth*2/3 minus readPad.bwMain*1.1, the title
		    	// height, the seekbar height and one pixel; if any helper is null, the params are
		    	// left as they were.
		    	ViewGroup.LayoutParams lp = holder3.blankBox.getLayoutParams();
		    	
		    	if (mbobo != null && readPad != null && mAuPad != null){
		    		holder3.blankBox.removeAllViews();
		    	
		    		lp.height = (int)((mbobo.maxScreenWidth*2/3) - readPad.bwMain*1.1 - mbobo.sysTitleHeight- mAuPad.seekbarHeight - 1);
		    		holder3.blankBox.setGravity(Gravity.CENTER_VERTICAL);
		    	}
		    	
				break;		
		
		  }
   	  
		return convertView;
	}
	
	class ViewHolder1 {
		public ImageView imgItem;
	}
	class ViewHolder2 {
		public TextView textItem;
	}
	class ViewHolder3 {
		public RelativeLayout blankBox;
	}

}
