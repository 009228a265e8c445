/*
 * Adapts a list of row maps into a scrolling page of text blocks, pictures, link rows and blank ad
 * slots. The constructor classifies every row once into one of five view types, and getView uses
 * that type to inflate or recycle a layout and then fills it through the add* helpers. Decoded
 * pictures are scaled to a fraction of the host activity's minimum screen width and cached by a
 * picture index taken from the row data. One shared textIsOpen flag decides whether long text rows
 * are cut short, and tapping the toggle button flips it and redraws every row.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class itingFileAdapter extends BaseAdapter {
	/**
	 * Host activity that supplies the screen width, resources, pixel conversion, playback and ad
	 * filling used below.
	 */
	bobo16Activity mbobo = null;
	boolean isShowAd = false;
	/**
	 * View type of each row, filled once by initPosCache, so it must cover every position of mList
	 * that getView is asked for.
	 */
	int[] posCache = null;
	/**
	 * Scaled pictures cached by the picture index stored in each row; it is left null when inCount
	 * is 0, and the picture helpers then fail inside their catch blocks and show nothing.
	 */
	Bitmap[] bmpList = null;
	/**
	 * Single cached copy of the scaled play icon, shared by every link row that uses "icon".
	 */
	Bitmap bmp2 = null;

	String mPath = "";
	int picCount = 0;
	public itingFileAdapter() {
		
	}
	public itingFileAdapter(Context context, List<HashMap<String, Object>> mylist,bobo16Activity bobo,String inPath,int inCount) {
		this.context = context;
		mList = mylist;
		mbobo = bobo;
		mPath = inPath;
		// initPosCache reads mList, so mList has to be assigned before this call.
		initPosCache();
		picCount = inCount;
		if (picCount >0){
			bmpList = new Bitmap[picCount];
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

	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	final int TYPE_3 = 2;
	final int TYPE_4 = 3;
	final int TYPE_blank = 4;
	/**
	 * The cache lookup is tried first; the string checks below only run when posCache is null.
	 */
	@Override
	public int getItemViewType(int position) {
		//使用缓存，节省了查找类型的时间。
		if (posCache != null){
			return posCache[position];
		}
    	String segID = mList.get(position).get("type").toString();
    	if (segID.equals("0") || segID.equals("1")){
    		return TYPE_1;
    	}
    	if (segID.equals("10") || segID.equals("11")){
    		return TYPE_2;
    	}    	
    	if (segID.equals("20")){
    		return TYPE_3;
    	}
    	if (segID.equals("21")){
    		return TYPE_4;
    	}
    	if (segID.equals("999")){
    		return TYPE_blank;
    	}
    	// Any unrecognised type string, like "999", gets the blank ad layout.
    	return TYPE_blank;
	}
	/**
	 * Same mapping as getItemViewType, worked out once per row; for example a row of type "11"
	 * stores TYPE_2 (1) and a row of type "21" stores TYPE_4 (3).
	 */
	public void initPosCache(){
		posCache = new int[mList.size()];
		for(int i=0;i<mList.size();i++){
	    	String segID = mList.get(i).get("type").toString();
	    	if (segID.equals("0") || segID.equals("1")){
	    		posCache[i] = TYPE_1;
	    	}else
	    	if (segID.equals("10") || segID.equals("11")){
	    		posCache[i] = TYPE_2;
	    	}else  	
	    	if (segID.equals("20")){
	    		posCache[i] = TYPE_3;
	    	}else
	    	if (segID.equals("21")){
	    		posCache[i] = TYPE_4;
	    	}else{
	    		posCache[i] = TYPE_blank;
	    	}			
			
		}
	}	
	
    /**
     * Must equal the number of TYPE constants, because ListView only accepts view types from 0 to
     * count minus 1.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }	
	/**
	 * Shared by all text rows: false cuts long text at 210 characters, true shows all of it.
	 */
	public boolean textIsOpen = false;
	/**
	 * Rebuilds the button from scratch each time, because a recycled row may still hold the label
	 * from an earlier bind.
	 */
	public void addTextOpenBtn(LinearLayout inLayout){
		if (inLayout != null){
			inLayout.removeAllViews();
			inLayout.setBackgroundResource(R.drawable.listitem05);
			TextView inview = new TextView(mbobo);
			inview.setTextColor(Color.rgb(255, 255, 255));
			inview.setTextSize(14);
			inview.setLineSpacing(3.4f, 1.1f);
			if (textIsOpen == false){
				inview.setText("显示全文");
			}else{
				inview.setText("折叠全文");
			}
		
			inLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try{
						textIsOpen = !textIsOpen;
						// Redrawing every row makes addTopText use the new textIsOpen value and
						// updates the button label.
						notifyDataSetChanged();
					}catch (Throwable e){
						
					}
				}
			});
			inLayout.addView(inview);		
		}
	}
	/**
	 * When folded, a 500-character text shows only its first 210 characters; text of 210
	 * characters or fewer is shown unchanged.
	 */
	public void addTopText(TextView topText,String intext){
		if (topText != null){
			String showText = intext;
			if (textIsOpen == false){
				if (showText.length() > 210){
					showText = showText.substring(0,210);
				}
			}
			topText.setBackgroundColor(Color.argb(0, 0, 0, 0));
			topText.setTextColor(Color.rgb(0, 0, 0));
			topText.setTextSize(16);
			topText.setLineSpacing(4.4f, 1.1f);
			topText.setText(showText);
		}
	}
	/**
	 * Scales the file's picture to the full minimum screen width, so 720 over a 1440-pixel-wide
	 * image gives 0.5 and a 1440x900 image becomes 720x450.
	 */
	public void addAPic_fold(ImageView inview,String inpath,int pic){
		File file = new File(inpath);
		if (!file.exists()) {return;}			
		try {	
			// A cached bitmap is reused so that scrolling back to the row does not decode the file
			// again.
			if (bmpList[pic] != null){
				inview.setImageBitmap(bmpList[pic]);
			}else{
		 		BitmapFactory.Options options1 = new BitmapFactory.Options();
		 		// The first pass reads only the width and height, which the crop rectangle of
		 		// createBitmap uses.
		 		options1.inJustDecodeBounds = true; 
		        BitmapFactory.decodeFile(inpath,options1);
		        int w = options1.outWidth;
		        int h = options1.outHeight;
				options1.inJustDecodeBounds = false;
				Bitmap srcBmp = BitmapFactory.decodeFile(inpath,options1);
		        float firstScale = (float)mbobo.minScreenWidth / (float)srcBmp.getWidth() ;
		        
				Matrix matrix = new Matrix();
			    matrix.postScale(firstScale , firstScale);
			    bmpList[pic] = Bitmap.createBitmap(srcBmp, 0, 0, w,h,matrix,true);				
			    
			    // createBitmap may return the source bitmap itself, so the source is only recycled
			    // when a new bitmap was made.
			    if (bmpList[pic] != srcBmp) srcBmp.recycle(); 
				inview.setImageBitmap(bmpList[pic]);
			}
		} catch (Throwable e) {}	
		
	}	
	/**
	 * Same as addAPic_fold but with half the screen width as the target, so 720 over a
	 * 1440-pixel-wide image gives 0.25.
	 */
	public void addAPic_fold2(ImageView inview,String inpath,int pic){
		File file = new File(inpath);
		if (!file.exists()) {return;}			
		try {
			if (bmpList[pic] != null){
				inview.setImageBitmap(bmpList[pic]);
			}else{
		 		BitmapFactory.Options options1 = new BitmapFactory.Options();
		 		options1.inJustDecodeBounds = true; 
		        BitmapFactory.decodeFile(inpath,options1);
		        int w = options1.outWidth;
		        int h = options1.outHeight;
				options1.inJustDecodeBounds = false;
				Bitmap srcBmp = BitmapFactory.decodeFile(inpath,options1);
				double topScreenWidth = (float) mbobo.minScreenWidth * 0.5;
		        float firstScale = (float) (topScreenWidth / (float)srcBmp.getWidth()) ;
		        
				Matrix matrix = new Matrix();
			    matrix.postScale(firstScale , firstScale);
			    bmpList[pic] = Bitmap.createBitmap(srcBmp, 0, 0, w,h,matrix,true);				
			    
			    if (bmpList[pic] != srcBmp) srcBmp.recycle(); 
				inview.setImageBitmap(bmpList[pic]);
			}
		} catch (Throwable e) {}	
		
	}	
		
	/**
	 * Scales a drawable resource instead of a file to the full minimum screen width, and caches it
	 * in the same bmpList slots.
	 */
	public void addAPic_source(ImageView inview,int source,int pic){
		try {
			if (bmpList[pic] != null){
				inview.setImageBitmap(bmpList[pic]);
			}else{
				BitmapFactory.Options options1 = new BitmapFactory.Options();		
				options1.inJustDecodeBounds = true; 
				// options1 is not passed to decodeResource, so the width and height come from the
				// fully decoded bitmap.
				Bitmap srcBmp = BitmapFactory.decodeResource(mbobo.getResources(), source);
		        int w = srcBmp.getWidth();
		        int h = srcBmp.getHeight();
				options1.inJustDecodeBounds = false;
				
			    float firstScale = (float)mbobo.minScreenWidth / (float)srcBmp.getWidth() ;

			    Matrix matrix = new Matrix();
			    matrix.postScale(firstScale , firstScale);
			    bmpList[pic] = Bitmap.createBitmap(srcBmp, 0, 0, w,h,matrix,true);		
			    
			    if (bmpList[pic] != srcBmp) srcBmp.recycle(); 
				inview.setImageBitmap(bmpList[pic]);				
			}
		} catch (Throwable e) {}	
	}
	
	public void showImgIntro(TextView inview,String intext){
		inview.setTextColor(Color.rgb(99, 99, 99));
		inview.setTextSize(12);
		inview.setLineSpacing(4.4f, 1.1f);
		inview.setText(intext);	
	}
    public void addTitleText(TextView inview,String intext){
		inview.setTextColor(Color.rgb(255, 0, 0));
		inview.setTextSize(18);
		inview.setLineSpacing(3.4f, 1.1f);
		inview.setText(intext);	
    }
    
	public void addLinkText(TextView link01,String intext){
		if (link01 != null){
			link01.setTextColor(Color.rgb(0,0,0));
			link01.setTextSize(14);
			link01.setLineSpacing(3.4f, 1.1f);
			link01.setText(intext);
		}
	}
	public void addSmallText(TextView text1,String intext){
		if (text1 != null){
			text1.setTextColor(Color.rgb(99,99,99));
			text1.setTextSize(10);
			text1.setLineSpacing(3.4f, 1.1f);
			text1.setText(intext);
		}
	}	
	/**
	 * Thumbnail for a link row, with a target width of 0.28 of the screen, so 720 gives 201.6
	 * pixels.
	 */
	public void addLinkPic(ImageView inview,String inpath,int pic){
		File file = new File(inpath);
		if (!file.exists()) {return;}	
		if (inview == null){return;}
		try {	
			if (bmpList[pic] != null){
				inview.setImageBitmap(bmpList[pic]);
			}else{
		 		BitmapFactory.Options options1 = new BitmapFactory.Options();
		 		options1.inJustDecodeBounds = true; 
		        BitmapFactory.decodeFile(inpath,options1);
		        int w = options1.outWidth;
		        int h = options1.outHeight;
				options1.inJustDecodeBounds = false;
				Bitmap srcBmp = BitmapFactory.decodeFile(inpath,options1);

		        float mWidth = (float)(mbobo.minScreenWidth * 0.28);

		        float firstScale = (float) (mWidth / (float)srcBmp.getWidth()) ;
			    Matrix matrix = new Matrix();
			    matrix.postScale(firstScale , firstScale);
			    bmpList[pic] = Bitmap.createBitmap(srcBmp, 0, 0, w,h,matrix,true);				
			    
			    if (bmpList[pic] != srcBmp) srcBmp.recycle(); 
				inview.setImageBitmap(bmpList[pic]);
			}
		} catch (Throwable e) {}	
	}

	/**
	 * Bookmark picture, with a target width of 0.9 of the screen, so 720 gives 648 pixels.
	 */
	public void addLinkPic_save(ImageView inview,String inpath,int pic){
		File file = new File(inpath);
		if (!file.exists()) {return;}	
		if (inview == null){return;}
		try {	
			if (bmpList[pic] != null){
				inview.setImageBitmap(bmpList[pic]);
			}else{
		 		BitmapFactory.Options options1 = new BitmapFactory.Options();
		 		options1.inJustDecodeBounds = true; 
		        BitmapFactory.decodeFile(inpath,options1);
		        int w = options1.outWidth;
		        int h = options1.outHeight;
				options1.inJustDecodeBounds = false;
				Bitmap srcBmp = BitmapFactory.decodeFile(inpath,options1);

		        float mWidth = (float)(mbobo.minScreenWidth * 0.9);

		        float firstScale = (float) (mWidth / (float)srcBmp.getWidth()) ;
			    Matrix matrix = new Matrix();
			    matrix.postScale(firstScale , firstScale);
			    bmpList[pic] = Bitmap.createBitmap(srcBmp, 0, 0, w,h,matrix,true);				
			    
			    if (bmpList[pic] != srcBmp) srcBmp.recycle(); 
				inview.setImageBitmap(bmpList[pic]);
			}
		} catch (Throwable e) {}	
	}	
	
	/**
	 * Scales the play icon drawable to a width of getPX(60) and keeps it in bmp2 instead of
	 * bmpList, so every row shares one bitmap.
	 */
	public void addLinkPic_icon(ImageView inview){
		if (inview == null){return;}
		try {	
			if (bmp2 != null){
				inview.setImageBitmap(bmp2);
			}else{
		 		BitmapFactory.Options options1 = new BitmapFactory.Options();
		 		options1.inJustDecodeBounds = true; 
				Bitmap srcBmp = BitmapFactory.decodeResource(mbobo.getResources(), R.drawable.btnmp3);
		        int w = srcBmp.getWidth();
		        int h = srcBmp.getHeight();
				options1.inJustDecodeBounds = false;
       
			    float firstScale = (float)mbobo.getPX(60) / (float)srcBmp.getWidth() ;
     
			    Matrix matrix = new Matrix();
			    matrix.postScale(firstScale , firstScale);
			    bmp2 = Bitmap.createBitmap(srcBmp, 0, 0, w,h,matrix,true);
			    
			    if (bmp2 != srcBmp) srcBmp.recycle(); 
				inview.setImageBitmap(bmp2);		
			}
		} catch (Throwable e) {}	
	}	
	
	private Context context;
	private LayoutInflater inflator;
	private List<HashMap<String, Object>> mList;
	
	/**
	 * List rows are not selectable, so taps are handled only by the click listeners set on the
	 * inner views.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}
	
	/**
	 * Holds the row currently being bound and is overwritten on each getView call.
	 */
	HashMap<String, Object> map = null;
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		ViewHolder3 holder3 = null;
		ViewHolder4 holder4 = null;
		ViewHolder5 holder5 = null;
		String segid = "";
		if (position > mList.size()){
			return null;
		}
		
		int type = getItemViewType(position);
		// ListView passes back only views of the same view type, so the tag cast in the else
		// branch matches the holder made here.
		if (convertView == null) {
			switch(type){
			case TYPE_1:
				inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflator.inflate(R.layout.iting_item_text, null);
				holder1 = new ViewHolder1();
				holder1.textItem = (TextView) convertView.findViewById(R.id.textItem);
				holder1.textBtnBox = (LinearLayout) convertView.findViewById(R.id.textOpenBtn);
				if (holder1.textBtnBox != null){
					// The button box's height from the layout is kept so that a recycled view
					// whose box was collapsed to 0 can be restored.
					holder1.textBtnBoxHeight = holder1.textBtnBox.getLayoutParams().height;
				}
				convertView.setTag(holder1);
				break;
			case TYPE_2:
				inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflator.inflate(R.layout.iting_item_img, null);
				holder2 = new ViewHolder2();
				holder2.imgItem = (ImageView) convertView.findViewById(R.id.imgItem);
				convertView.setTag(holder2);		
				break;
			case TYPE_3:
				inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflator.inflate(R.layout.iting_item_link1, null);
				holder3 = new ViewHolder3();
				holder3.mTitle = (TextView) convertView.findViewById(R.id.topTitle);
				holder3.mImage = (ImageView) convertView.findViewById(R.id.playBrn);
				holder3.mBk = (RelativeLayout) convertView.findViewById(R.id.bkBox);
				
				holder3.captionTitle = (TextView) convertView.findViewById(R.id.captionTitle);
				holder3.bottomTitle = (TextView) convertView.findViewById(R.id.bottomTitle);
				convertView.setTag(holder3);
				break;
			case TYPE_4:
				inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflator.inflate(R.layout.iting_item_link2, null);
				holder4 = new ViewHolder4();
				holder4.mTitle = (TextView) convertView.findViewById(R.id.topTitle);
				holder4.mImage = (ImageView) convertView.findViewById(R.id.playBrn);
				holder4.mBk = (RelativeLayout) convertView.findViewById(R.id.bkBox);
				
				holder4.bottomTitle = (TextView) convertView.findViewById(R.id.bottomTitle);
				convertView.setTag(holder4);
				break;
			case TYPE_blank:
				inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflator.inflate(R.layout.blank_ad1, null);
				holder5 = new ViewHolder5();
				holder5.blankBox = (LinearLayout) convertView.findViewById(R.id.blankBox);
				convertView.setTag(holder5);
				
				break;
			}
			
		}else{
			switch(type){
			case TYPE_1:
				holder1 = (ViewHolder1) convertView.getTag();
				break;
			case TYPE_2:
				holder2 = (ViewHolder2) convertView.getTag();	
				break;
			case TYPE_3:
				holder3 = (ViewHolder3) convertView.getTag();	
				break;
			case TYPE_4:
				holder4 = (ViewHolder4) convertView.getTag();	
				break;
			case TYPE_blank:
				holder5 = (ViewHolder5) convertView.getTag();	
				break;
			}

		}
		map = mList.get(position);
		switch(type){
		case TYPE_1:
	    	segid = map.get("type").toString();
	    	// Type "0" is body text; the fold button is only shown when the text is longer than
	    	// the 210 characters that addTopText keeps.
	    	if (segid.equals("0")){
	    		addTopText(holder1.textItem, map.get("itemText").toString());		    		
	    		if (map.get("itemText").toString().length() > 210){
	    			if (holder1.textBtnBox != null){
	    				ViewGroup.LayoutParams lp = holder1.textBtnBox.getLayoutParams();
	    				lp.height = holder1.textBtnBoxHeight;
	    				holder1.textBtnBox.setLayoutParams(lp);
	    			}
	    			addTextOpenBtn(holder1.textBtnBox);
	    		}
	    	}else if (segid.equals("1")){
	    		addTitleText(holder1.textItem, map.get("itemText").toString());
	    		if (holder1.textBtnBox != null){
	    			ViewGroup.LayoutParams lp = holder1.textBtnBox.getLayoutParams();
	    			lp.height = 0;
	    		}
	    	}
			break;
		case TYPE_2:
	    	segid = map.get("type").toString();
	    	// For "10" the picpath is a file path; for "11" it holds a drawable resource id parsed
	    	// as an int, and piccount gives the cache slot in both cases.
	    	if (segid.equals("10")){
	    		int picIndex = Integer.parseInt(map.get("piccount").toString());
	    		addAPic_fold(holder2.imgItem, map.get("picpath").toString(),picIndex);
	    	}else if (segid.equals("11")){
	    		int picIndex = Integer.parseInt(map.get("piccount").toString());
	    		int picid = Integer.parseInt(map.get("picpath").toString());
	    		addAPic_source(holder2.imgItem, picid,picIndex);
	    	}
			break;
		case TYPE_3:
	    	String filepath = map.get("filepath").toString();
    		holder3.mBk.setBackgroundResource(R.drawable.listitem01);
        	// The file path is kept in the tag so that the listener reads the path of the row that
        	// is bound at click time.
        	holder3.mBk.setTag(filepath);
            holder3.mBk.setOnClickListener(new View.OnClickListener() {
        		public void onClick(View v) {
        			String filepath = v.getTag().toString();
        			mbobo.readme_play(filepath,"");
                }
            });
	    	
	    	String picPath = map.get("picpath").toString();
	    	// The literal "icon" selects the shared play icon; any other picpath is a file, and
	    	// its cache slot is parsed from imageTitle.
	    	if (picPath.equals("icon")){
	    		addLinkPic_icon(holder3.mImage);		
	    	}else{
	    		int picIndex = Integer.parseInt(map.get("imageTitle").toString());
	    		addLinkPic(holder3.mImage, map.get("picpath").toString(), picIndex);
	    	}
    		addLinkText(holder3.mTitle, map.get("fileName").toString());
    		addSmallText(holder3.captionTitle, map.get("itemText").toString());
    		addSmallText(holder3.bottomTitle, map.get("days").toString());			
			break;
		case TYPE_4:
	    	String filepath2 = map.get("filepath").toString();
	    	holder4.mBk.setBackgroundResource(R.drawable.listitem01);
	    	holder4.mBk.setTag(filepath2);
	    	holder4.mBk.setOnClickListener(new View.OnClickListener() {
	    		public void onClick(View v) {
	    			String filepath = v.getTag().toString();
	    			mbobo.readme_play(filepath,"");
	            }
	        });
	    	
	    	// Bookmark rows get their cache slot from imageTitle and show a fixed bookmark label
	    	// under the title.
	    	int picIndex = Integer.parseInt(map.get("imageTitle").toString());
	    	addLinkPic_save(holder4.mImage, map.get("picpath").toString(), picIndex);		
	    	addLinkText(holder4.mTitle, map.get("itemTitle").toString());
	    	addSmallText(holder4.bottomTitle, "书签"+"\t");	
			break;
		case TYPE_blank:
			if (holder5.blankBox != null){
				// The activity fills the empty container with the ad content.
				mbobo.showBookItems_ad_360(holder5.blankBox);
			}
			
			break;
		}
		return convertView;
	}
	/**
	 * Each holder keeps the looked-up child views of one inflated layout, so findViewById runs
	 * only once per view.
	 */
	private class ViewHolder1 {
		public TextView textItem;
		public LinearLayout textBtnBox;
		public int textBtnBoxHeight;
	}
	private class ViewHolder2 {
		public ImageView imgItem;
	}	
	private class ViewHolder3 {
		public TextView mTitle;
		public ImageView mImage;
		public RelativeLayout mBk;
		public TextView captionTitle;
		public TextView bottomTitle;
	}

	private class ViewHolder4 {
		public TextView mTitle;
		public ImageView mImage;
		public RelativeLayout mBk;
		public TextView bottomTitle;
	}	
	private class ViewHolder5 {
		public LinearLayout blankBox;
	}		
	
}
