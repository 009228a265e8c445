/*
 * ImageView used as a clickable button whose image is decoded from a resource, or taken from a
 * given bitmap, and scaled before display. The resource methods scale both sides by one factor
 * taken from the target width or height, which keeps the aspect ratio; setBmpAndSize scales each
 * side on its own. Each method keeps the scaled bitmap in resizeBmp and recycles the source
 * whenever a new bitmap was made.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class myImageBtn extends ImageView{

	/**
	 * mywidth records the last requested width; both fields start at 100.
	 */
	int mywidth = 100;
	int myheight = 100;
	
	/**
	 * The bitmap the view is currently showing.
	 */
	Bitmap resizeBmp = null;
	
	public myImageBtn(Context context) {
		super(context);
		
	}
	
	public myImageBtn(Context context,AttributeSet attrs) {
		super(context,attrs);
		
	}
	
	public myImageBtn(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		
	}
	
	/**
	 * Scales by width only: a 200x100 resource with width 50 gives a factor of 0.25 and a 50x25
	 * image.
	 */
	public void setImageAndSize(int picID,int width) {
		
		//要转换为的宽度  
        int newWidth = width;
        // 获得图片  
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), picID);  
          
        // 获得图片的宽高  
        int width1 = bmp.getWidth();
        int height1 = bmp.getHeight();  
         
        mywidth = width;
        //计算缩放比例  
        float scaleWidth = ((float)newWidth) / width1;
        // 取得想要缩放的matrix参数  
        Matrix matrix = new Matrix();  
        matrix.postScale(scaleWidth, scaleWidth);  

        resizeBmp = Bitmap.createBitmap(bmp, 0, 0, width1, height1,matrix, true); 
        // The source bitmap is recycled after scaling, unless createBitmap returned the same object
        // (scale 1), which is then the displayed bitmap.
        if (resizeBmp != bmp) bmp.recycle();
          
        setImageBitmap(resizeBmp);
        setClickable(true);
	}
	
	/**
	 * Uses the same uniform scaling but keyed to height: a 200x100 resource with btnheight 40
	 * gives a factor of 0.4 and an 80x40 image.
	 */
	public void setImageAndHeight(int picID,int btnheight) {
		
		//得到图片  
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), picID);
		 
		int height1 = bmp.getHeight(); 
		int width1 = bmp.getWidth(); 
         
        //计算缩放比例  
        float scaleHeight = ((float)btnheight) / height1;
        // 取得想要缩放的matrix参数  
        Matrix matrix1 = new Matrix();
       
        matrix1.postScale(scaleHeight,scaleHeight);  

        resizeBmp = Bitmap.createBitmap(bmp, 0, 0, width1, height1,matrix1, true); 
        if (resizeBmp != bmp) bmp.recycle();
          
        setImageBitmap(resizeBmp);
        setClickable(true);
	}
	
	/**
	 * Follows the same steps and gives the same result as setImageAndSize, for changing the
	 * picture of an existing button.
	 */
	public void refreshImageAndSize(int picID,int width) {
		
		//要转换为的宽度  
        int newWidth = width;
        // 获得图片  
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), picID);  
          
        // 获得图片的宽高  
        int width1 = bmp.getWidth();
        int height1 = bmp.getHeight();  
         
        mywidth = width;
        //计算缩放比例  
        float scaleWidth = ((float)newWidth) / width1;
        // 取得想要缩放的matrix参数  
        Matrix matrix = new Matrix();  
        matrix.postScale(scaleWidth, scaleWidth);  

        resizeBmp = Bitmap.createBitmap(bmp, 0, 0, width1, height1,matrix, true); 
        if (resizeBmp != bmp) bmp.recycle();
          
        setImageBitmap(resizeBmp);
        
        setClickable(true);
	}
	
	/**
	 * Width and height are scaled on their own, so the aspect ratio can change. The caller's
	 * bitmap is recycled, unless it is shown unscaled, and must not be used afterward.
	 */
	public void setBmpAndSize(Bitmap bmp,int width,int height) {
		//要转换为的宽度  
        int newWidth = width;  
          
        // 获得图片的宽高  
        int width1 = bmp.getWidth();
        int height1 = bmp.getHeight();  
         
        mywidth = width;
        //计算缩放比例  
        float scaleWidth = ((float)newWidth) / width1;  
        // For example, a 100x100 bitmap with width 60 and height 30 becomes 60x30.
        float scaleHeight = ((float)height) / height1;
        
        // 取得想要缩放的matrix参数  
        Matrix matrix = new Matrix();  
        matrix.postScale(scaleWidth, scaleHeight);  

        resizeBmp = Bitmap.createBitmap(bmp, 0, 0, width1, height1,matrix, true); 
        if (resizeBmp != bmp) bmp.recycle();
          
        setImageBitmap(resizeBmp);
		
	}

	
}
