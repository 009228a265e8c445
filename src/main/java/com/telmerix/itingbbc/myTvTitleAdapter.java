/*
 * Binds title rows to list items: a title, a download-state icon, an intro picture and intro text,
 * and routes their clicks to callbacks on a bobo16Activity. A row tagged "vip" opens a
 * subscription dialog while mbobo.checkSN() is below 3; a row whose isdown is "y" goes to
 * tv_tvPicOnClick; any other row goes to the download or play handlers. Intro pictures are read
 * from external storage under "3ebobo/downweb/". A missing picture starts a myDownImage task, but
 * only after setPicDownOk, and picLock keeps that row on a placeholder until setCurItemPic clears
 * it. setBobo must run before rows render, because getView returns null until it does and setBobo
 * builds the icon bitmaps.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class myTvTitleAdapter extends BaseAdapter {
    private Context context;
    private List<HashMap<String, Object>> mList;
    private int resource;
    private LayoutInflater inflator;
    private String mWebPath="http://web.example/"; // 当前网址路径
    int screenWidth = 100; // 横屏模式屏幕短边尺寸
    int screenHeight = 100;// 横屏模式长边尺寸
    int dpScreenWidth = 100;
	bobo16Activity mbobo=null;// 指向调用者的类
	/**
	 * Until setPicDownOk is called, missing pictures are not downloaded and undecodable files are
	 * not deleted.
	 */
	boolean isPicDownOk=false; // 是否允许下载图片
	/**
	 * Holds one flag per row, sized to the list at construction and indexed by row position; true
	 * means a download for that row is running.
	 */
	boolean[] picLock=null; // 当前图片锁定标识
	Bitmap mDownImg=null; // 下载图标
	Bitmap mOkImg=null;   //已经下载图标
	Bitmap mVipImg=null;   //vip图标
    public myTvTitleAdapter() {
    }
 
    public myTvTitleAdapter(Context context, List<HashMap<String, Object>> mylist1,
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
        picLock = new boolean[mylist1.size()];
        for(int i=0;i<mylist1.size();i++){
        	picLock[i]=false;
        }
    }   
    public void setPicDownOk(){
    	isPicDownOk =true;    	
    }
    /**
     * Scales each icon to a height of mbobo.px2dip(mbobo, 50). mbobo is assigned first because
     * getImageAndHeight reads its resources.
     */
    public void setBobo(bobo16Activity inbobo){
    	mbobo=inbobo;  
    	mDownImg=getImageAndHeight(R.drawable.menu_down5,mbobo.px2dip(mbobo, 50));
    	mOkImg=getImageAndHeight(R.drawable.menu_ok3,mbobo.px2dip(mbobo, 50));
    	mVipImg=getImageAndHeight(R.drawable.menu_vip2,mbobo.px2dip(mbobo, 50));
    }
    
    public void refreshTvPic(){
    	this.notifyDataSetChanged();
    }
    
    /**
     * Clearing the lock lets the next getView decode the downloaded file. An out-of-range position
     * is swallowed by the catch. inpath is not read here.
     */
    public void setCurItemPic(int position,String inpath){
    	try{
    		picLock[position]=false;
    		this.notifyDataSetChanged(); //刷新
    	}catch(Throwable e){
    	}    			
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
    /**
     * Resolved against external storage by the caller; "img/a.jpg" becomes
     * "3ebobo/downweb/img_a.jpg".
     */
    public String getLocalPath(String inwebpath){
        String path0 = "";   	
        path0=inwebpath.replaceAll("/", "_");    		
    	path0="3ebobo/downweb/"+path0;    	
    	return path0;
    }
    
    // 按指定高度缩放资源图片
    public Bitmap getImageAndHeight(int picID,int btnheight)
    {	 
    	Bitmap bmp0=BitmapFactory.decodeResource(mbobo.getResources(),picID);
 		int height1 = bmp0.getHeight();
 		int width1 = bmp0.getWidth(); 
 		 	// 调整大小    
 		float scale1 = (float) btnheight/ (float)height1;
 		Matrix matrix = new Matrix();  
 		matrix.postScale(scale1,scale1);          		 
 		return Bitmap.createBitmap(bmp0, 0, 0, width1, height1,matrix,true);    			
  	
    }
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder=null;
    	if(mbobo==null)
    		return null;
     	if(convertView==null) {            
            holder = new ViewHolder();  
            inflator=(LayoutInflater) context.getSystemService(
        			Context.LAYOUT_INFLATER_SERVICE);        
            convertView=inflator.inflate(resource,null);
        	holder.mTitle=(TextView)convertView.findViewById(R.id.itemTitle);
        	holder.mIntroPic=(ImageView)convertView.findViewById(R.id.introPic);
        	holder.mIntroText=(TextView)convertView.findViewById(R.id.introText);
        	holder.mDownLoad=(ImageView)convertView.findViewById(R.id.gengduo_image);
           	} else{
            holder=(ViewHolder)convertView.getTag();            
       	}        
     	View view=null;
        try{
         	map=mList.get(position);
         	String str2=map.get("itemTitle").toString();          	
            holder.mTitle.setText(str2);
            // The position is stored as a string in the view tag and read back in each listener,
            // so a recycled view's click always uses the row it was last bound to.
            holder.mTitle.setTag(String.valueOf(position)); // 保存位置
            // 点击标题
            holder.mTitle.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					mbobo.tv_tvTitleOnClick(
							Integer.parseInt(v.getTag().toString()));
				}				
			});
            // 根据下载状态设置图标
            String isdown=map.get("isdown").toString();
            holder.mDownLoad.setTag(String.valueOf(position));
            String isVip=map.get("tag").toString();
            // Checks run in a fixed order: the vip check first, then isdown "y", then everything
            // else. The intro picture and the intro text use the same order below.
            if(isVip.equals("vip")&& mbobo.checkSN()<3){
				holder.mDownLoad.setImageBitmap(mVipImg);
				holder.mDownLoad.setOnClickListener(new OnClickListener(){
					public void onClick(View v) {
						mbobo.ShowDlg1("vip资源,欢迎订阅后使用!");
					}				
				});
            }else	if(isdown.equals("y")){
				holder.mDownLoad.setImageBitmap(mOkImg);
				holder.mDownLoad.setOnClickListener(new OnClickListener(){
					public void onClick(View v) {
						mbobo.tv_tvPicOnClick(Integer.parseInt(v.getTag().toString()));
					}				
				});			
			}else{
				holder.mDownLoad.setImageBitmap(mDownImg);
				holder.mDownLoad.setOnClickListener(new OnClickListener(){
					public void onClick(View v) {
						mbobo.tv_downloadOnClick(Integer.parseInt(v.getTag().toString()));
					}				
				});
			}	
            
            boolean isIntroPic;
            holder.mIntroPic.setTag(String.valueOf(position)); // 保存位置
            // Clears the listener left by a recycled row. A new one is attached only once the
            // picture has been decoded.
            holder.mIntroPic.setOnClickListener(null);
         	if(map.get("introPic").toString().equals("")){
         		isIntroPic=false;				
    		}else{
    			isIntroPic=true;
    		}
    		if(isIntroPic){    		
    			String path=map.get("introPic").toString();
    			String path0=getLocalPath(path);
    			File file = new File(Environment.getExternalStorageDirectory(), 
    				path0);
    			if(file.exists()){
    				// While this row's download is in flight, the placeholder is shown instead of
    				// a possibly partial file.
    				if(picLock[position]==true){
    					holder.mIntroPic.setImageResource(R.drawable.tv_black1);
    				}else{
    					float fw=ShowLocalPic(holder.mIntroPic,file.getCanonicalPath());
    					// 0 means the file could not be decoded; ShowLocalPic may already have
    					// deleted it.
    					if(fw!=0){
    						if(isVip.equals("vip")&& mbobo.checkSN()<3){
    							holder.mIntroPic.setOnClickListener(new OnClickListener(){
								public void onClick(View v) {
									mbobo.ShowDlg1("vip资源,欢迎订阅后使用!");
								}				
    							});
    						}else	if(isdown.equals("y")){
								holder.mIntroPic.setOnClickListener(new OnClickListener(){
									public void onClick(View v) {
										mbobo.tv_tvPicOnClick(Integer.parseInt(v.getTag().toString()));
									}				
								});
							}else{
		    					holder.mIntroPic.setOnClickListener(new OnClickListener(){
									public void onClick(View v) {
										 onClickPic(v);
									}				
		    					});
		    				}
    					}else
        					holder.mIntroPic.setImageResource(R.drawable.tv_black1);    					
    				}
    			}else{ 
    				//当前图片文件不存在,开始下载
    				if(isPicDownOk==true){ // 可以下载图片
    					// The lock is set before the download starts, so binding the row again
    					// does not start a second download.
    					picLock[position]=true;
    					myDownImage downImage=new myDownImage(mbobo);    					
    					downImage.execute(mWebPath+path,file.getCanonicalPath(),
        					String.valueOf(position));
    				}
    				holder.mIntroPic.setImageResource(R.drawable.tv_black1);
    			}
    		}else{
    			holder.mIntroPic.setImageResource(R.drawable.tv_black1);
    		}
    		
    		// 显示简介
    		try{
    			String ss=map.get("itemText").toString();
     			// The text is prefixed with two spaces; if itemText is missing, a fixed label is
     			// shown instead.
     			ss="  "+ss;
    			holder.mIntroText.setText(ss);
    		}catch(Throwable ee){
        		holder.mIntroText.setText("简介");
        	}
    		//1 购买或者使用
    		if(isVip.equals("vip")&& mbobo.checkSN()<3){
    			holder.mIntroText.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					mbobo.ShowDlg1("vip资源,欢迎订阅后使用!");
				}				
    			});
    		}else	if(isdown.equals("y")){
    			// The position tag is set here because these listeners parse it back out.
    			holder.mIntroText.setTag(String.valueOf(position)); // 保存位置
				holder.mIntroText.setOnClickListener(new OnClickListener(){
					public void onClick(View v) {
						mbobo.tv_tvPicOnClick(Integer.parseInt(v.getTag().toString()));
					}				
				});
			}else{
    			holder.mIntroText.setTag(String.valueOf(position)); // 保存位置
				holder.mIntroText.setOnClickListener(new OnClickListener(){
					public void onClick(View v) {
						 onClickPic(v);
					}				
				});
			}
    			
                
    		// On an exception the row is still tagged and returned, partly filled.
    		convertView.setTag(holder);            
    		view=convertView;
        }catch(Throwable e){
        	convertView.setTag(holder);
        	view=convertView;
        }	             
    	return view;
    } 
    /**
     * Reads the row's filename in lower case and checks it for ".mp4" or ".3gp". When verCode is
     * 21 or more and the file is not one of those, it calls tv_downloadOnClick; otherwise
     * tv_tvPicOnClick. For example, "A.MP4" becomes "a.mp4", so it goes to tv_tvPicOnClick.
     */
    public void onClickPic(View v ){
    	int pos = Integer.parseInt(v.getTag().toString());
		String filename="";
		if(pos<=mList.size()){
			filename=mList.get(pos).get("filename").toString().toLowerCase();
		}
		boolean isMp4 = (filename.indexOf(".mp4")!=-1 || filename.indexOf(".3gp")!=-1);
		
		 if(mbobo.verCode>=21 && isMp4==false){
				mbobo.tv_downloadOnClick(pos);
			}else
				mbobo.tv_tvPicOnClick(pos);
         
    }
	
	/**
	 * Always scales the image to exactly screenWidth and returns that factor: a 540 px image with
	 * screenWidth 1080 returns 2.0. On any failure it returns 0 and, if downloads are allowed,
	 * deletes the file so the next bind downloads it again.
	 */
	public  float ShowLocalPic(ImageView inview,String inpath){
		float f0=0; // 横向缩放比例
		if(inview==null)
			return f0;
		try{			
    			BitmapFactory.Options options=new BitmapFactory.Options();  
    			options.inJustDecodeBounds=true;
    			BitmapFactory.decodeFile(inpath,options);   			
    			int width1= options.outWidth;
    			int height1 = options.outHeight;
    			options.inJustDecodeBounds = false;      			
    			Bitmap bmp0 = BitmapFactory.decodeFile(inpath, options);
    			f0 = (float) screenWidth/ (width1);
    			float scaleHao = (float) screenWidth/ width1;
    			
    			Matrix matrix = new Matrix();  
    			matrix.postScale(scaleHao,scaleHao);   			 
    			Bitmap resizeBmp = Bitmap.createBitmap(bmp0, 0, 0, width1, height1,matrix,true);    			
    			// createBitmap may return the source itself, so the source is recycled only when a
    			// separate bitmap was made.
    			if (resizeBmp != bmp0) bmp0.recycle();  
    			inview.setImageBitmap(resizeBmp);
			}catch(Throwable ee){
				// 图片无法显示时删除文件,以便重新下载
				if(this.isPicDownOk==true){
					File f=new File(inpath);
					if(f.exists())
						f.delete();
				}
				f0=0;
    		} 
		return f0;
	}
	private class ViewHolder{
		public ImageView mDownLoad;// 标识本地文件是否下载
		public ImageView mIntroPic;
        public TextView mTitle;
        public TextView mIntroText;
    }
	 /**
	  * Shared by all getView calls; it holds the row bound most recently.
	  */
	 HashMap<String, Object> map=null;
}
