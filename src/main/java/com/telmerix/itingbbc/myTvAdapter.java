/*
 * Binds a list of HashMap rows to list items, each with an icon, a title, a line of text, an intro
 * picture and intro text. The intro picture comes from one of four sources, tried in order: the
 * path set by setCurItemPic for the selected row, the row's cached file under external storage,
 * the assets folder, or a myDownImage task started when the cached file is missing. The scale
 * factor returned by ShowLocalPic or ShowLocalPic_Assets decides whether the intro text goes to
 * the right of the picture or below it.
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
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class myTvAdapter extends BaseAdapter {
    private Context context;
    private List<HashMap<String, Object>> mList;
    private int resource;
    private LayoutInflater inflator;
    
    int screenWidth = 100; // 横屏模式屏幕短边尺寸
    int screenHeight = 100;// 横屏模式长边尺寸
	bobo16Activity mbobo=null;// 指向调用者的类
	private String mWebPath="http://web.example/";// 当前tv,的web网址路径
	
	// 当前需要显示的简介图片对应的条目,如果为-1,则不单独显示 
	private int selectItem=-1; 
	private String selectPicPath=""; // 当前路径
	private boolean isAssets = false; // 图片是否从assets读取
	/**
	 * Shared across all getView calls and overwritten on each one, so it only ever holds the row
	 * bound most recently.
	 */
	HashMap<String, Object> map=null;
	
    public myTvAdapter() {
    }
 
    /**
     * Whatever the argument order, the short side goes into screenWidth: 1920x1080 and 1080x1920
     * both give screenWidth 1080 and screenHeight 1920. The list is kept by reference, so later
     * changes to it show up after a refresh.
     */
    public myTvAdapter(Context context, List<HashMap<String, Object>> mylist1,
            int resource,int inwidth,int inheight) {
        this.context = context;
        this.mList = mylist1;
        this.resource = resource;
        // 横屏模式将短边设为屏幕宽度
        if(inheight<inwidth){
        	screenWidth=inheight;
        	screenHeight=inwidth;
        }else{
        	screenWidth=inwidth;
        	screenHeight=inheight;
        }
    }
    
    public  void setBobo(bobo16Activity inbobo){
    	mbobo=inbobo;    	    
    }
    public void setAssets(boolean inbool){
    	this.isAssets=inbool;
    }
   
    public void setWebPath(String inPath){
    	mWebPath=inPath;
    }
    /**
     * The row at position then shows the picture at inpath instead of its own introPic. The
     * refresh makes the list call getView again so the change appears.
     */
    public void setCurItemPic(int position,String inpath){
    	selectItem=position;
    	selectPicPath=inpath;
    	this.notifyDataSetChanged(); //刷新
    }
    
    public int getCount() {
        return mList.size();
    }
 
    public Object getItem(int position) {
        return mList.get(position);
    }
 
    public long getItemId(int position) {
        return position;
    }
    // 根据网址路径计算本地缓存文件的相对路径
    public String getLocalPath(String inwebpath){
      	String path0 = "";
    	if(mWebPath.indexOf("3ebobo/book/")!=-1){
    		path0=mWebPath.replaceAll("index.txt","");
    		path0=path0+inwebpath;
    	}else if(mWebPath.indexOf("bobovip")!=-1){
    		path0=inwebpath.replaceAll("/", "_");
    		path0=mWebPath+path0;
    		path0=path0.replaceAll("http://vip.example/", "");
    		path0=path0.replaceAll("/", "");
    		path0="3ebobo/downweb/"+path0;
    	}else{
    		path0=inwebpath.replaceAll("/", "_");    		
    		path0="3ebobo/downweb/"+path0;
    	}   	 
    	return path0;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder=null;
    	
      	// A new row is inflated and its child views are looked up once. The holder is stored in
      	// the tag only at the end of a successful bind.
      	if(convertView==null) {            
            holder = new ViewHolder();  
            inflator=(LayoutInflater) context.getSystemService(
        			Context.LAYOUT_INFLATER_SERVICE);        
            convertView=inflator.inflate(resource,null);
            holder.mImage0=(ImageView)convertView.findViewById(R.id.imageTitle);
        	holder.mTitle=(TextView)convertView.findViewById(R.id.itemTitle);
            holder.mText=(TextView)convertView.findViewById(R.id.itemText);
            holder.mIntroPic=(ImageView)convertView.findViewById(R.id.introPic);
            holder.mIntroRight=(TextView)convertView.findViewById(R.id.introRight);
            holder.mIntroBottom=(TextView)convertView.findViewById(R.id.introBottom);
           	} else{
            holder=(ViewHolder)convertView.getTag();
       	}           
    	   	  
        try{
         	map=mList.get(position);
         	// imageTitle must hold a drawable resource id. A missing key or a non-numeric value
         	// throws, and the catch returns the row filled only up to that point.
         	int ipic=Integer.parseInt(map.get("imageTitle").toString());
            holder.mImage0.setImageResource(ipic);
            holder.mTitle.setText(map.get("itemTitle").toString());
            holder.mText.setText(map.get("itemText").toString());
            
            boolean isIntroPic, isIntroText;
    		// An empty string means the row has no picture or no text. A missing key throws into
    		// the outer catch.
    		if(map.get("introPic").toString().equals("")){
				isIntroPic=false;				
			}else{
				isIntroPic=true;
			}
    		if(map.get("introText").toString().equals("")){
				isIntroText=false;
			}else{
				isIntroText=true;
			}		
    		// scaleX stays 0 whenever no picture is decoded, which sends any intro text to the
    		// bottom.
    		float scaleX=0;
    		// The selected row's override picture takes priority over its own introPic, even when
    		// that is empty.
    		if(position==selectItem){ // 显示选中的图片
    			File file0 = new File(selectPicPath);
    			if(file0.exists()){
    				scaleX=ShowLocalPic(holder.mIntroPic,file0.getCanonicalPath());
    			}else{
    				holder.mIntroPic.setImageResource(R.drawable.clearblack);
    			}    		
    		}else if(isIntroPic){
    			String path=map.get("introPic").toString();

    			if(isAssets==false){
    				String path0=getLocalPath(path);					
    				File file = new File(Environment.getExternalStorageDirectory(), 
    					path0);
    				if(file.exists()){
    					scaleX=ShowLocalPic(holder.mIntroPic,file.getCanonicalPath());    				
    				}else{ 
    					// 本地没有图片,从网址下载
    					myDownImage downImage=new myDownImage(mbobo);  
    					// The task gets the full URL, the cache file to write and the row position
    					// as a string. The placeholder stays until the row is bound again and
    					// finds the file.
    					downImage.execute(mWebPath+path,file.getCanonicalPath(),
    	    					String.valueOf(position));
    					holder.mIntroPic.setImageResource(R.drawable.clearblack);
    				}
    			}else{ // assets路径
    				// A return of 0 means the asset could not be loaded or scaled.
    				scaleX=ShowLocalPic_Assets(holder.mIntroPic,"itingabc/"+path);
    				if(scaleX==0){// 防止路径出错
    					holder.mIntroPic.setImageResource(R.drawable.clearblack);
    				}
    			}
    		}else{
    			holder.mIntroPic.setImageResource(R.drawable.clearblack);
    		}
    				
 
			if(isIntroText){			
				// Any image narrower than 800 px returns exactly 2, so its text always goes to the
				// right. Wider images return screenWidth/width: screenWidth 1080 with width 900
				// gives 1.2, so the text goes to the bottom.
				if(scaleX>1.85){// 写在右边
					holder.mIntroRight.setText(map.get("introText").toString());
					holder.mIntroRight.setTextSize(14);
					holder.mIntroRight.setTextColor(Color.BLACK);
					holder.mIntroBottom.setText("");
					holder.mIntroBottom.setTextSize(14);
					holder.mIntroBottom.setTextColor(Color.BLACK);
				}else{ //写在底部					
					holder.mIntroRight.setText("");
					holder.mIntroRight.setTextSize(14);
					holder.mIntroRight.setTextColor(Color.BLACK);
					holder.mIntroBottom.setText(map.get("introText").toString());
					holder.mIntroBottom.setTextSize(14);
					holder.mIntroBottom.setTextColor(Color.BLACK);
				}				
			}else{
				holder.mIntroRight.setText("");
				// Size 1 shrinks the empty text views so they take almost no room.
				holder.mIntroRight.setTextSize(1);
				holder.mIntroBottom.setText("");
				holder.mIntroBottom.setTextSize(1);
			}    	
			// 没有图片也没有简介时,文字区缩到最小
			if(!isIntroPic && !isIntroText){
							
				holder.mIntroRight.setTextSize(1);
				holder.mIntroBottom.setTextSize(1);
			}    		    		
    		// Lets a recycled row skip the findViewById lookups.
    		convertView.setTag(holder);  
        }catch(Throwable e){
        }	 
    	return convertView;
    } 
		
	/**
	 * Reads the bounds first, then decodes the file and scales it with aspect kept. Images 800 px
	 * wide or more are fitted to screenWidth: width 1200 with screenWidth 1080 gives scale 0.9,
	 * which is returned. Narrower images are scaled to half of screenWidth and return 2: width 400
	 * gives scale 1.35, a 540 px bitmap. Any failure, such as an undecodable file, returns 0.
	 */
	public  float ShowLocalPic(ImageView inview,String inpath){
		float scaleX=0; // 横向缩放比例
		if(inview==null)
			return scaleX;
		try{
    			BitmapFactory.Options options=new BitmapFactory.Options();  
    			options.inJustDecodeBounds=true;
    			BitmapFactory.decodeFile(inpath,options);   			
    			int width1= options.outWidth;
    			int height1 = options.outHeight;
    			options.inJustDecodeBounds = false;      			
    			Bitmap bmp0 = BitmapFactory.decodeFile(inpath, options);
    			float scaleHao = (float) screenWidth/ width1;
    			scaleX=scaleHao;
    			// 调整大小    
    			if(width1<800){ // 放大2倍, 获取分辨率
    				scaleHao = (float) screenWidth/ (width1*2);
    				scaleX=2; // 放在右侧
    			}       			
    			Matrix matrix = new Matrix();  
    			matrix.postScale(scaleHao,scaleHao);   			 
    			Bitmap resizeBmp = Bitmap.createBitmap(bmp0, 0, 0, width1, height1,matrix,true);    			
    			// createBitmap can hand back the source itself, so the source is recycled only
    			// when a new bitmap was made; recycling the shown bitmap would break its display.
    			if(resizeBmp!=bmp0){
    				bmp0.recycle();
    			}
    			inview.setImageBitmap(resizeBmp);
			}catch(Throwable ee){
				scaleX=0;
    		} 
		return scaleX;
	}
	
	
	// 从assets获取图片显示
	public  float ShowLocalPic_Assets(ImageView inview,String inpath){
		float scaleX=0; // 横向缩放比例
		if(inview==null)
			return scaleX;
		try{			
 			Bitmap bmp0 = mbobo.getImageFromAssetsFile(inpath);
 			int width1 = bmp0.getWidth();
			int height1 = bmp0.getHeight();
 			float scaleHao = (float) screenWidth/ width1;
 			scaleX=scaleHao;
 			// 调整大小    
 			if(width1<800){ // 放大2倍, 获取分辨率
 				scaleHao = (float) screenWidth/ (width1*2);
 				scaleX=2; // 放在右侧
 			}       			
 			Matrix matrix = new Matrix();  
 			matrix.postScale(scaleHao,scaleHao);   			 
 			Bitmap resizeBmp = Bitmap.createBitmap(bmp0, 0, 0, width1, height1,matrix,true);    			
 			if(resizeBmp!=bmp0){
 				bmp0.recycle();
 			}
 			inview.setImageBitmap(resizeBmp);

			}catch(Throwable ee){
				scaleX=0;
    		} 
		return scaleX;
	}
	
	private class ViewHolder{
    	 public ImageView mImage0;
         public TextView mTitle;
         public TextView mText;
         public ImageView mIntroPic;
         public TextView mIntroRight;
         public TextView mIntroBottom;
    }
}
