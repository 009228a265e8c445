/*
 * Backs an Android list that renders a document made of typed segments, where each segment is a
 * HashMap whose "type" string picks one of six row layouts. The constructor stores the list, a
 * base path and a picture count. It also precomputes every row's layout type into posCache and
 * sizes bmpList, a bitmap cache shared by all rows. getView inflates or recycles a row, then binds
 * it: text rows go through styling helpers, and picture rows go through helpers that decode a file
 * once, scale it to a fraction of the host activity's minScreenWidth and keep it in bmpList.
 * Clickable rows store "path##title" in a view tag and, on click, split it and pass both parts to
 * the activity's readme_play.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class readmeAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Row data. Each map needs a "type" entry, and which other keys are read depends on that type:
	 * itemText, filepath, picpath, piccount, picintro, textTag, imageTitle or itemTitle.
	 */
	private List<HashMap<String, Object>> mList;
	/**
	 * Host activity: supplies minScreenWidth for picture scaling and receives the readme_play
	 * calls made by row clicks.
	 */
	bobo16Activity mbobo;
	/**
	 * Reassigned from the Context's system service each time a row is inflated.
	 */
	private LayoutInflater inflator;
	boolean isShowAd = false;
	
	/**
	 * Layout type per position, filled by initPosCache. While non-null, getItemViewType reads it
	 * instead of reparsing the map, so types reflect the list as it was when initPosCache last
	 * ran.
	 */
	int[] posCache = null;
	/**
	 * Scaled bitmaps indexed by the row's picture number, not by file path. An entry once set is
	 * reused for every later bind with that number, so two rows sharing a number show the same
	 * image.
	 */
	Bitmap[] bmpList = null;
	/**
	 * Prefix prepended to picpath and filepath for segment types 10, 21 and 22, and to the click
	 * path of type 20; type 25 uses its paths as given.
	 */
	String mPath = "";
	/**
	 * Capacity of bmpList. Picture numbers must lie in 0..picCount-1; an index outside that range
	 * throws inside the picture helpers, whose catch leaves the ImageView unchanged.
	 */
	int picCount = 0;
	
	/**
	 * Holds the map of the row most recently bound in getView and is overwritten on every call.
	 */
	HashMap<String, Object> map = null;
	
	public readmeAdapter(){
		mbobo = null;
	}
	
	 /**
	  * Order matters: mList must be set before initPosCache walks it. picCount is assigned only
	  * afterwards and then sizes bmpList, so a count of zero makes every picture lookup throw and
	  * be swallowed.
	  */
	 public readmeAdapter(Context context, List<HashMap<String, Object>> list, bobo16Activity bobo, String inPath, int inCount){
		this.context = context;
		this.mList = list;
		this.mbobo = bobo;
		mPath = inPath;
		initPosCache();
	 
		picCount = inCount;
		bmpList = new Bitmap[picCount];
		
	 }
	 
	 public int getCount(){
		return mList.size();
	 }
	 
	 public Object getItem(int position){
		return mList.get(position);
	 }
	 
	 public long getItemId(int position){
		return position;
	 }
	 
	 
     /**
      * These constants equal the values getItemViewType returns, so getView's switch cases line up
      * with them: 0 text, 1 picture, 2 and 3 linked pictures, 4 the type 25 link row.
      */
     final int TYPE_1 = 0;
     final int TYPE_2 = TYPE_1 + 1;
     final int TYPE_3 = TYPE_1 + 2;
     final int TYPE_4 = TYPE_1 + 3;
     final int TYPE_5 = TYPE_1 + 4;
     
     final int TYPE_blank = 5;              // 空白项 
     
     /**
      * COLOR1 (pure red) is the text colour applied by addTitleText.
      */
     public final int COLOR0 = Color.rgb(0, 0, 0);
     public final int COLOR1 = Color.rgb(255, 0, 0);
     public final int COLOR2 = Color.rgb(0, 0, 255);
     
     /**
      * Maps a segment's type string to a layout. "0" to "4" and "20" share the text layout 0, "10"
      * gives 1, "21" gives 2, "22" gives 3, "25" gives 4, and any other string gives the blank
      * layout 5. For example, "22" yields 3, so getView inflates readme_item_link3.
      */
     public int getItemViewType(int position){
    	 if(null != posCache){
    		 return posCache[position];
    	 }else{	    	    	 
	    	 HashMap<String, Object> html = mList.get(position);
	    	 
			 String segType = html.get("type").toString();
			 if(segType.equals("0") || segType.equals("1") || segType.equals("2") || segType.equals("3") || segType.equals("4") || segType.equals("20")){
				return 0;
			 }else if (segType.equals("10")){
				return 1;
			 }else if (segType.equals("21")){
			    return 2;
			 }else if (segType.equals("22")){
				 return 3;
			 }else if (segType.equals("25")) {
				 return 4;
			 }else
				return 5;
			  				 
    	 }
	 }
	 
	 /**
	  * Applies the same mapping to every position up front, so scrolling reads an int array
	  * instead of comparing strings. A map without a "type" key throws here, from inside the
	  * constructor.
	  */
	 public void initPosCache(){
		 posCache = new int[mList.size()];
		 for(int i = 0; i < mList.size(); i++){
			 HashMap<String, Object> html = mList.get(i);

			 String segType = html.get("type").toString();
			 if(segType.equals("0") || segType.equals("1") || segType.equals("2") || segType.equals("3") || segType.equals("4") || segType.equals("20")){
				 posCache[i] = 0;
			 }else if (segType.equals("10")){
				 posCache[i] = 1;
			 }else if (segType.equals("21")){
				 posCache[i] = 2;
			 }else if (segType.equals("22")){
				 posCache[i] = 3;
			 }else if (segType.equals("25")) {
				 posCache[i] = 4;
			 }else{
				 posCache[i] = 5;
			 }
		 }
	 }
	 
	 
     /**
      * Must equal the number of distinct values getItemViewType can return (0 through 5), since
      * ListView keys its recycled views by type.
      */
     public int getViewTypeCount(){
    	 return 6;
     }
	
	/**
	 * Binds the type 25 picture at 0.9 of the screen width. On a cache miss it decodes bounds only
	 * to get w and h, then decodes the whole file and scales both axes by
	 * 0.9*minScreenWidth/width, keeping the aspect ratio. For example, minScreenWidth 720 and a
	 * 400 px wide file give 648/400 = 1.62, so the cached bitmap is 648 px wide. A missing file or
	 * a null view does nothing; decode or index failures are caught and leave the view as it was.
	 */
	public void addLinkPic_save(ImageView inview, String inpath, int pic){
		File file1 =new File(inpath);
				
		if((file1.exists()) && (null != inview) ) {
			Bitmap inBmp = null;
			try{
				if(null != bmpList[pic] ){
	        		inview.setImageBitmap(bmpList[pic]);
	        	}else{			
				        BitmapFactory.Options options = new BitmapFactory.Options();   
				        options.inJustDecodeBounds = true;   
	
				        // With inJustDecodeBounds set, this call only fills outWidth and
				        // outHeight; the pixels come from the second decode.
				        inBmp = BitmapFactory.decodeFile(inpath, options);   
		           
				        int w = options.outWidth;   
				        int h = options.outHeight;   
		   		           
				        options.inJustDecodeBounds = false;       
		       		
				        inBmp = BitmapFactory.decodeFile(inpath, options);  
		            
			    	    float scaleWidth = ((float) (mbobo.minScreenWidth * 0.9)) / inBmp.getWidth();  
				          
				        Matrix matrix = new Matrix();  
				        matrix.postScale(scaleWidth, scaleWidth);  
	        		// Stored before display, so later binds with the same picture number take the
	        		// cached branch and skip decoding.
	        		bmpList[pic] = Bitmap.createBitmap(inBmp, 0, 0 , w, h, matrix, true);  			                    
	        	
		            // The full-size source is recycled unless createBitmap returned it unscaled (scale
		            // 1), as bmpList then keeps it.
		            if (bmpList[pic] != inBmp) inBmp.recycle();  		    	      
			        
			        inview.setImageBitmap(bmpList[pic]);  
			        
	        	}	                        
	        } catch (Throwable e) {
	        	
	        }
	   		   			
		}
	}
	
	 /**
	  * Red 14sp link text. A null view is ignored, whereas the title helpers further on assume a
	  * non-null view.
	  */
	 public void addLinkText(TextView link01, String intext){
		 if(null != link01){
			 link01.setTextColor(Color.rgb(255, 0, 0));
			 link01.setTextSize(14);
			 link01.setLineSpacing(3.4f, 1.1f);
			 link01.setText(intext);
		 }
	 }
	 
	 /**
	  * Grey 10sp caption; a null view is ignored.
	  */
	 public void addSmallText(TextView text1, String intext){
		 if(null != text1){
			 text1.setTextColor(Color.rgb(99, 99, 99));
			 text1.setTextSize(10);
			 text1.setLineSpacing(3.4f, 1.1f);
			 text1.setText(intext);
		 }
	 }
	 
	 /**
	  * Section title for segment type 0: red 18sp text on a transparent background, which replaces
	  * any drawable left by a recycled text row of another segment type.
	  */
	 public void addTitleText(TextView inview, String intext){
		 inview.setBackgroundColor(Color.argb(0, 0, 0, 0));	
		 inview.setTextColor(COLOR1);
		 inview.setTextSize(18);
		 inview.setLineSpacing(3.4f, 1.1f);
		 inview.setText(intext);
	 }
	 
	 /**
	  * White 14sp text on the listitem05 drawable; used for type 20 text rows and for the titles
	  * of types 21 and 22.
	  */
	 public void addTitleText_redbk(TextView inview, String intext){
		 inview.setBackgroundResource(R.drawable.listitem05);		 		 		 
		 inview.setTextColor(Color.rgb(255, 255, 255));
		 inview.setTextSize(14);
		 inview.setLineSpacing(3.4f, 1.1f);
		 inview.setText(intext);
	 }	
	 
	 /**
	  * Black 16sp text on the listitem07 drawable, for segment type 3.
	  */
	 public void addTitleText_greybk(TextView inview, String intext){
		 inview.setBackgroundResource(R.drawable.listitem07);		 		 		 
		 inview.setTextColor(Color.rgb(0, 0, 0));
		 inview.setTextSize(16);
		 inview.setLineSpacing(3.4f, 1.1f);
		 inview.setText(intext);
	 }
	   
	 /**
	  * White 16sp text on the listitem06 drawable, for segment type 1.
	  */
	 public void addText_smalltitle(TextView inView, String intext){
		 inView.setBackgroundResource(R.drawable.listitem06);		 		 
		 inView.setTextColor(Color.rgb(255, 255, 255));
		 inView.setTextSize(16);
		 inView.setLineSpacing(4.4f, 1.1f);
		 inView.setText(intext);
	 } 
	 
	 /**
	  * Styles a type 4 row from a tag shaped as size(r,g,b)(r,g,b): the number before the first
	  * "(" is the text size, the first triple is the background and the second is the text colour.
	  * Tracing "14(0,0,0)(9,8,7)" gives fontsize 14, background 0,0,0 and text colour 9,8,7.
	  */
	 public void addText_diy(TextView inView, String intext, String inTag){
		 try{
			 int b1 = 255, b2 = 255, b3 = 255;
			 int c1 = 0, c2 = 0, c3 = 0;
			 int fontsize = 16;
			 //20(23,125,255)(255,255,255)
			 
			 int pp = 0;
			 int len = inTag.length();
			 
			 // Any early return happens before anything is applied, so neither styling nor intext
			 // reaches the view, and it keeps what its previous bind left there.
			 if(len < 10) return;
			 
			 pp = inTag.indexOf("(");
			 // The check pp <= 0 rejects both a missing separator (-1) and an empty field before
			 // it (0). For example, "(1,2,3)(4,5,6)" has no size and returns here.
			 if(pp <= 0) return;
			 String ss = inTag.substring(0, pp);
			 // A non-numeric field throws NumberFormatException, which the catch at the end
			 // swallows.
			 fontsize = Integer.parseInt(ss);
			 
			 String s0 = inTag.substring(pp+1);
			 pp = s0.indexOf(",");
			 if(pp <= 0) return;
			 ss = s0.substring(0, pp);
			 b1 = Integer.parseInt(ss);
			 s0 = s0.substring(pp+1);
			 
			 pp = s0.indexOf(",");
			 if(pp <= 0) return;
			 ss = s0.substring(0, pp);
			 b2 = Integer.parseInt(ss);
			 s0 = s0.substring(pp+1);
			 
			 // The triples are separated by ")(", so the offset skips two characters to reach the
			 // first text-colour digit.
			 pp = s0.indexOf(")(");
			 if(pp <= 0) return;
			 ss = s0.substring(0, pp);
			 b3 = Integer.parseInt(ss);
			 s0 = s0.substring(pp+2);
			 
			 pp = s0.indexOf(",");
			 if(pp <= 0) return;
			 ss = s0.substring(0, pp);
			 c1 = Integer.parseInt(ss);
			 s0 = s0.substring(pp+1);
			 
			 pp = s0.indexOf(",");
			 if(pp <= 0) return;
			 ss = s0.substring(0, pp);
			 c2 = Integer.parseInt(ss);
			 s0 = s0.substring(pp+1);
			 
			 pp = s0.indexOf(")");
			 if(pp <= 0) return;
			 ss = s0.substring(0, pp);
			 c3 = Integer.parseInt(ss);
			 
			 inView.setBackgroundColor(Color.rgb(b1, b2, b3));		 		 
			 inView.setTextColor(Color.rgb(c1, c2, c3));
			 inView.setTextSize(fontsize);
			 inView.setLineSpacing(4.4f, 1.1f);
			 inView.setText(intext);
			 
		}catch(Throwable e){
			
		}
	 } 
	 
	 /**
	  * Plain body text, black 16sp on a transparent background, for segment type 2.
	  */
	 public void addText2(TextView inView, String intext){
		 inView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		 inView.setTextColor(Color.rgb(0, 0, 0));
		 inView.setTextSize(16);
		 inView.setLineSpacing(4.4f, 1.1f);
		 inView.setText(intext);
	 }
	 
	/**
	 * Uses the same cache-or-decode steps as addLinkPic_save but scales to the full
	 * minScreenWidth: a 400 px wide file on a 720 screen gets factor 1.8. It has no null check on
	 * inview, so a null view throws inside the try and is caught.
	 */
	public void addAPic_fold(ImageView inview, String inpath, int pic){
			File file1 =new File(inpath);
			
			if(file1.exists()) {
				Bitmap inBmp = null;
				try{
		        	if(null != bmpList[pic] ){
		        		inview.setImageBitmap(bmpList[pic]);
		        	}else{
		        		
					        BitmapFactory.Options options = new BitmapFactory.Options();   
					        options.inJustDecodeBounds = true;   
		
					        inBmp = BitmapFactory.decodeFile(inpath, options);   
			           
					        int w = options.outWidth;   
					        int h = options.outHeight;   
			   		           
					        options.inJustDecodeBounds = false;       
			       		
					        inBmp = BitmapFactory.decodeFile(inpath, options);  
			            
				    	    float scaleWidth = ((float) mbobo.minScreenWidth) / inBmp.getWidth();  
					          
					        Matrix matrix = new Matrix();  
					        matrix.postScale(scaleWidth, scaleWidth);  
		        		bmpList[pic] = Bitmap.createBitmap(inBmp, 0, 0 , w, h, matrix, true);  			                    
		        	
			            if (bmpList[pic] != inBmp) inBmp.recycle();
				        
				        inview.setImageBitmap(bmpList[pic]);  
				        
		        	}	                        
		        } catch (Throwable e) {
		        	
		        }
					
			}
		}
	
	
	/**
	 * Variant used for type 22 rows that scales to 40% of minScreenWidth: width 400 on a 720
	 * screen gives 288/400 = 0.72, shrinking the picture.
	 */
	public void addAPic_fold2(ImageView inview, String inpath, int pic){
		File file1 =new File(inpath);
		
		if(file1.exists()) {							
			Bitmap inBmp = null;
			try{
	        	if(null != bmpList[pic] ){
	        		inview.setImageBitmap(bmpList[pic]);
	        	}else{
	        		
				        BitmapFactory.Options options = new BitmapFactory.Options();   
				        options.inJustDecodeBounds = true;   
	
				        inBmp = BitmapFactory.decodeFile(inpath, options);   
		           
				        int w = options.outWidth;   
				        int h = options.outHeight;   
		   		           
				        options.inJustDecodeBounds = false;       
		       		
				        inBmp = BitmapFactory.decodeFile(inpath, options);  
		            
				        float scaleWidth = (float) ((float)mbobo.minScreenWidth * 0.4 / (float)inBmp.getWidth());
				   	          
				        Matrix matrix = new Matrix();  
				        matrix.postScale(scaleWidth, scaleWidth);  
	        		bmpList[pic] = Bitmap.createBitmap(inBmp, 0, 0 , w, h, matrix, true);  			                    
	        	
		            if (bmpList[pic] != inBmp) inBmp.recycle();  		    	      
			        
			        inview.setImageBitmap(bmpList[pic]);  
			        
	        	}	                        
	        } catch (Throwable e) {
	        	
	        }
				
		}
	}
	
	 /**
	  * Grey 12sp caption shown under a picture.
	  */
	 public void showImgIntro(TextView inview, String intext){
		 inview.setTextColor(Color.rgb(99, 99, 99));
		 inview.setTextSize(12);
		 inview.setLineSpacing(4.4f, 1.1f);
		 inview.setText(intext);
	 }
	 
	 
	 /**
	  * Every row reports disabled, so the ListView fires no item clicks or selection for them;
	  * clickable rows carry their own listeners, set in getView.
	  */
	 public boolean isEnabled(int position){
		 return false;	
	 }
	    	
	 /**
	  * Works in two phases. First it obtains a row view, either inflating the layout for the row's
	  * type and caching its child views in a holder set as the tag, or reusing convertView and its
	  * holder. Then it binds the map at this position into that holder. ListView only passes a
	  * convertView of the same view type, which is what makes the holder casts valid.
	  */
	 public View getView(final int position, View convertView, ViewGroup parent) {

		 ViewHolder1 holder1 = null;
		 ViewHolder2 holder2 = null;
		 ViewHolder3 holder3 = null;
		 ViewHolder4 holder4 = null;
		 ViewHolder5 holder5 = null;
		 
		 
		 if (position > mList.size()) return null;
		 
		 int type = getItemViewType(position);

		 if (convertView == null){
			 switch(type){
				 case TYPE_1:{
						 inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					
						 convertView = inflator.inflate(R.layout.readme_text, null);
					
						 holder1 = new ViewHolder1();	
	       	
						 holder1.textItem = (TextView)convertView.findViewById(R.id.textItem);	       		
	       		
						 convertView.setTag(holder1);
					 }
	   			 
					 break;
				 
				 case TYPE_2:{
						 inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					
						 convertView = inflator.inflate(R.layout.readme_item_img, null);
					
						 holder2 = new ViewHolder2();	
	       	
						 holder2.imgItem = (ImageView)convertView.findViewById(R.id.imgItem);
						 holder2.imgIntro = (TextView) convertView.findViewById(R.id.imgIntro);
	       		
						 convertView.setTag(holder2);
					 }
					 
					 break;
				 
				 case TYPE_3:{
						 inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					
						 convertView = inflator.inflate(R.layout.readme_item_link1, null);
					
						 holder3 = new ViewHolder3();	
	       	
						 holder3.mTitle = (TextView)convertView.findViewById(R.id.topTitle);	
						 holder3.mImage = (ImageView)convertView.findViewById(R.id.imgItem);
						 
						 holder3.mBk = (RelativeLayout)convertView.findViewById(R.id.bkBox);
						 holder3.mIntro = (TextView)convertView.findViewById(R.id.imgIntro);
	       		
						 convertView.setTag(holder3);
					 }
		   			 
					 break;
				 
				 case TYPE_4:{
						 inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					
						 convertView = inflator.inflate(R.layout.readme_item_link3, null);
					
						 holder4 = new ViewHolder4();	
	       	
						 holder4.mBk = (RelativeLayout)convertView.findViewById(R.id.bkBox);
						 
						 holder4.mTitle = (TextView)convertView.findViewById(R.id.topTitle);
						 holder4.mImage = (ImageView)convertView.findViewById(R.id.imgItem);
						 holder4.mIntro =  (TextView)convertView.findViewById(R.id.imgIntro);
						 
						 holder4.mTitleBox = (RelativeLayout)convertView.findViewById(R.id.tilBox);
	       		
						 convertView.setTag(holder4);
					 }
		   			 
					 break;
					 
				 case TYPE_5:
					 {
						 inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					
						 convertView = inflator.inflate(R.layout.iting_item_link2, null);
						 
						 holder5 = new ViewHolder5();	
	       	
						 holder5.mTitle = (TextView)convertView.findViewById(R.id.topTitle);	
						 holder5.mImage = (ImageView)convertView.findViewById(R.id.playBrn);
						 
						 holder5.mBk = (RelativeLayout)convertView.findViewById(R.id.bkBox);
						 
						 holder5.bottomTitle = (TextView)convertView.findViewById(R.id.bottomTitle);
	       		
						 convertView.setTag(holder5);
					 }
					 
					 break;
					 
					 
				 case TYPE_blank:{
					 	inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						
						convertView = inflator.inflate(R.layout.menu_read_blank, null);
						
						ViewHolder6 holder6 = new ViewHolder6(); 
						
						holder6.blankBox = (RelativeLayout)convertView.findViewById(R.id.blankBox);
						
						convertView.setTag(holder6);
					 
				 }
					 break;
				 
				 default:
					 break;
			 }
			 
			 
		 }else{
			 switch(type){
	   		 	 case TYPE_1:
	   			     holder1 = (ViewHolder1)convertView.getTag();

	   			     break;
	   		 	 
	   		 	 case TYPE_2:
	   		 		 holder2 = (ViewHolder2)convertView.getTag();

	   		 		 break;
	   		 		 
	   		 	 case TYPE_3:
	   		 		 holder3 = (ViewHolder3)convertView.getTag();

	   		 		 break;
	   		 		 
	   		 	 case TYPE_4:
	   		 		 holder4 = (ViewHolder4)convertView.getTag();

	   		 		 break;
	   		 		 
	   		 	 case TYPE_5:
	   		 		 holder5 = (ViewHolder5) convertView.getTag();
					 break;
					 
	   		 	 case TYPE_blank:
	   		 		 ViewHolder6 holder6 = (ViewHolder6) convertView.getTag();
	   		 		 break;
	   		 }     
		 }
			 
		 map = mList.get(position);		 
		 
		 switch(type){
		   		 	 case TYPE_1:
		   			 {
		   				 // Six segment types share this layout, so the listener and tag are
		   				 // cleared first; otherwise a view recycled from a type 20 row would keep
		   				 // that row's click action.
		   				 String segid = map.get("type").toString();
		   				 holder1.textItem.setOnClickListener(null);
		   				 holder1.textItem.setTag(null);
		   
		   				 if(segid.equals("0")){
		   						addTitleText(holder1.textItem, map.get("itemText").toString());
		   				 }else if(segid.equals("1")){
		   						addText_smalltitle(holder1.textItem, map.get("itemText").toString());		 
		   				 }else if(segid.equals("2")){
		   						addText2(holder1.textItem, map.get("itemText").toString());
		   				 }else if(segid.equals("20")){
		   					 	String title1 = map.get("itemText").toString();
   								addTitleText_redbk(holder1.textItem, title1);
	   						
	   							String filepath2 = map.get("filepath").toString();	   						
		   					 	// The path and title travel in the tag as "path##title"; for
		   					 	// example, mPath "/doc/", filepath "a.mp3" and title "Intro" give
		   					 	// "/doc/a.mp3##Intro". The listener reads the tag at click time,
		   					 	// so a recycled view acts on the row it was last bound to.
		   					 	holder1.textItem.setTag(mPath + 
			   							filepath2 + "##" + title1);
		   					 	holder1.textItem.setOnClickListener(new View.OnClickListener(){
		   					 		public void onClick(View v){
		   					 			String str1 = v.getTag().toString();
				   						// Splits at the first "##", so "/doc/a.mp3##Intro" becomes
				   						// path "/doc/a.mp3" and title "Intro". If "##" is absent
				   						// or at index 0, the whole tag is the path and the title
				   						// is empty.
				   						int p1 = str1.indexOf("##");
				   						String filepath = str1;
				   						String title = "";
				   						if(p1 > 0){
				   							filepath = str1.substring(0, p1);
				   							title = str1.substring(p1+2);
				   						}
				   						
		   					 			mbobo.readme_play(filepath, title);
		   					 		}
		   					 	});
		   					 	
		   				 }else if(segid.equals("3")){
		   						addTitleText_greybk(holder1.textItem, map.get("itemText").toString());	  	
		   				 }else if(segid.equals("4")){
		   						// If textTag does not parse, addText_diy applies neither style nor
		   						// itemText.
		   						String textTag = map.get("textTag").toString();
		   						addText_diy(holder1.textItem, map.get("itemText").toString(), textTag);
		   				 }
		   			 }
		   			 
		   			 break;
		   		 		   		 		   		  	
		   		     case TYPE_2:
		   			 {
		   					// piccount is used as this row's index into bmpList; a non-numeric
		   					// value throws out of getView.
		   					int pic1 = Integer.parseInt(map.get("piccount").toString());
	   						
		   					addAPic_fold(holder2.imgItem, mPath + map.get("picpath").toString(), pic1); 
	   		  	
		   					// Four leading spaces indent the trimmed caption.
		   					showImgIntro(holder2.imgIntro, "    " + map.get("picintro").toString().trim());
		   			 }   		  	
		   				
		   			 break;
		   			 
		   		     case TYPE_3:
		   			 {	   		  	
		   					// The background and listener are set on every bind because the
		   					// holder's views may have come from another row of the same type.
		   					holder3.mBk.setBackgroundResource(R.drawable.listitem01);
   		 					
		   					String title3 = map.get("itemText").toString();
		   					String filepath3 = map.get("filepath").toString();
		   					
		   					holder3.mBk.setTag(mPath + filepath3 + "##" + title3);
   							holder3.mBk.setOnClickListener(new View.OnClickListener(){
   									public void onClick(View v){
   										String str1 = v.getTag().toString();
   										int p1 = str1.indexOf("##");
   										String filepath = str1;
   										String title = "";
   										if(p1 > 0){
   											filepath = str1.substring(0, p1);
   											title = str1.substring(p1+2);
   										}
   										
   										mbobo.readme_play(filepath, title);
   									}
   							});
   							
		   					int pic2 = Integer.parseInt(map.get("piccount").toString());
			
		   					addTitleText_redbk(holder3.mTitle, title3);	   							   							   							
		   					addAPic_fold(holder3.mImage, mPath + map.get("picpath").toString(), pic2); 	
	   							   							   							   							   							
		   					 String strIntro = map.get("picintro").toString();
		   					 // Trimmed and indented here, while the type 22 branch sets its
		   					 // caption as given.
		   					 holder3.mIntro.setText("    " + strIntro.trim());
		   			 }   		  	
		   				
		   			 break;	   		  					   			
		   			 
		   		     case TYPE_4:
		   			 {
   							String title4 = map.get("itemText").toString();
   							String filepath4 = map.get("filepath").toString();	   						
   		 					holder4.mBk.setBackgroundResource(R.drawable.listitem01); 		 					
   							
   		 					holder4.mBk.setTag(mPath  + filepath4 + "##" + title4);
   							holder4.mBk.setOnClickListener(new View.OnClickListener(){
   									public void onClick(View v){
   										String str1 = v.getTag().toString();
   										int p1 = str1.indexOf("##");
   										String filepath = str1;
   										String title = "";
   										if(p1 > 0){
   											filepath = str1.substring(0, p1);
   											title = str1.substring(p1+2);
   										}
   										   										
   										mbobo.readme_play(filepath, title);
   									}
   							});
   							
		   					int pic3 = Integer.parseInt(map.get("piccount").toString());
		   					
	   						// Reads itemText again, the same value held in title4.
	   						addTitleText_redbk(holder4.mTitle, map.get("itemText").toString());		   		  	
	   						addAPic_fold2(holder4.mImage, (mPath) + map.get("picpath").toString(), pic3); 	
	   					
	   		  	
		   					 String strIntro2 = map.get("picintro").toString();
		   					 holder4.mIntro.setText(strIntro2);
		   			 }   		  	
		   				
		   			 break;	   		  	
		   		 	 
		   		     case TYPE_5:
		   		    		int pic5;   		 			 		  	
	   		  	    
		   		    	 // Type 25 rows use filepath and picpath without the mPath prefix, and the
		   		    	 // tag holds only the path, so readme_play always receives an empty title.
		   		    	 String filepath5 = map.get("filepath").toString();    		    	 		    		    	 		 
		   		    	 holder5.mBk.setBackgroundResource(R.drawable.listitem01);		
			   		     
	   		    	     holder5.mBk.setTag( filepath5);
	   							holder5.mBk.setOnClickListener(new View.OnClickListener(){
	   									public void onClick(View v){
	   										 String filepath = v.getTag().toString();
	   									    							mbobo.readme_play(filepath,  "");
	   									}
	   							});
	   							
		   		    		      
		   		    	    // imageTitle, parsed as an int, serves as this row's bmpList index.
		   		    	    pic5 = Integer.parseInt(map.get("imageTitle").toString());			   		 			 		  	
				   							
				   		    addLinkPic_save(holder5.mImage, map.get("picpath").toString(), pic5);
	   					
		   		    		addLinkText(holder5.mTitle, map.get("itemTitle").toString());
		   		    		// Fixed label for the bottom line of the row.
		   		    		addSmallText(holder5.bottomTitle, "书签\t");
		   				
		   		    	break;	   		  	
		   		   		
		   	 }
		 
		 return convertView;
	}	
	
	 /**
	  * Holders keep findViewById results per inflated row, so rebinding a recycled view skips the
	  * lookups.
	  */
	 private class ViewHolder1{
		 public TextView textItem;	   	
	 }
	 
	 private class ViewHolder2{
		 public ImageView imgItem;
		 public TextView imgIntro;
	 }
	 
	 private class ViewHolder3{   		 
		 public TextView mTitle;
		 public ImageView mImage;
		 
		 public TextView mIntro;
		 
		 public RelativeLayout mBk;
	 }
	 
	 private class ViewHolder4{   		 	   		 
   	          public RelativeLayout mBk;
   	          
   		      public TextView mTitle;
   			  public ImageView mImage;   			
   			  public TextView mIntro;
   			  
   			  public RelativeLayout mTitleBox;
	 }
	 
	 private class ViewHolder5{   		 	   		 
   	     public RelativeLayout mBk;  	          
   		 public TextView mTitle;
   		 public ImageView mImage;   			
   		 public TextView bottomTitle;  		 
	 }
	 
	 /**
	  * The blank row is inflated with this holder but receives no binding in getView.
	  */
	 private class ViewHolder6{   		 	   		 
   	      public RelativeLayout blankBox;   	      
	 }
     
}
