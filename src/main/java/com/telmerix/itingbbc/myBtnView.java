/*
 * Draws a button as a rounded rectangle of mWidth×mHeight with an icon of mWidth1×mHeight1 centred
 * inside it. It switches fill paint and icon between a normal and a clicked state. Colour, bitmap
 * and state setters call invalidate so the next onDraw uses them. Size and margin setters only
 * change fields read by onMeasure and onDraw on the next pass.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class myBtnView extends View{
	private Paint mPaint0=null,mPaint1=null;
	/**
	 * Outer box size in pixels, also the base of the measured size.
	 */
	private int mWidth=48,mHeight=48;
	/**
	 * Icon size, centred inside the box.
	 */
	private int mWidth1=48,mHeight1=48;
	private Bitmap mBitmap0=null, mBitmap1=null;
	private boolean mIsBtnClick=false;
	private int padding=0;
	private int yPadding=0;
	
	public myBtnView(Context context) {
        super(context);
	}
	
    public myBtnView( Context context,AttributeSet attr ) {
		super( context, attr );
	}
    public void setYMaggin( int inpad )
    {
    	yPadding=inpad;
    }
    public void setMaggin( int inpad )
    {
    	padding=inpad;
    }
    public void setBkColor( Paint inpaint )
    {
    	mPaint1=inpaint;
		invalidate();
    }
    
	public void setColors( Paint paint0,Paint paint1 )
	{
		mPaint0=paint0;
		mPaint1=paint1;
		invalidate();
	}
	
	public void setBitmap( int bit )
	{
		mBitmap0=BitmapFactory.decodeResource(getResources(), bit);
		invalidate();
	}
	public void setBitmap( int map0,int map1 )
	{
		mBitmap0=BitmapFactory.decodeResource(getResources(), map0);
		mBitmap1=BitmapFactory.decodeResource(getResources(), map1);
		invalidate();
	}

	
	/**
	 * No invalidate or relayout is requested here; new sizes show on the next measure and draw.
	 */
	public void setChiCun( int w,int h, int w1,int h1 )
	{
		mWidth=w;
		mHeight=h;
		mWidth1=w1;
		mHeight1=h1;
	}
	
	public void setIsBtnClick( boolean inbool )
	{
		mIsBtnClick=inbool;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Paints left unset get defaults on first draw: light grey for the normal fill, yellow for
		// the clicked fill.
		if (mPaint0 == null) {
			mPaint0 = new Paint();
			mPaint0.setStyle(Paint.Style.FILL);
			mPaint0.setAntiAlias(true);
			mPaint0.setARGB(255, 217,223,225);
		}
		if (mPaint1 == null) {
			mPaint1 = new Paint();
			mPaint1.setStyle(Paint.Style.FILL);
			mPaint1.setAntiAlias(true);
			mPaint1.setARGB(255, 255, 255, 0);
		}
		RectF oval3=new RectF(0,0,mWidth,mHeight);
		if(mIsBtnClick)
		{
			canvas.drawRoundRect(oval3, 6, 6,  mPaint1);
			RectF rect1;
			// Centred icon rectangle; e.g. box 48 and icon 32 give 8 to 40 on each axis.
			rect1 = new RectF((mWidth-mWidth1)/2.0F, (mHeight-mHeight1)/2.0F, (mWidth+mWidth1)/2.0F, (mHeight+mHeight1)/2.0F);		
			// The clicked state prefers the second bitmap and falls back to the first one.
			if( mBitmap1 != null )
				canvas.drawBitmap(mBitmap1, null, rect1, null);
			else
				canvas.drawBitmap(mBitmap0, null, rect1, null);
		}
		else
		{
			canvas.drawRoundRect(oval3, 6, 6,  mPaint0);
			//画图标
			if(mBitmap0 !=null )	{
				RectF rect1 = new RectF( (mWidth-mWidth1)/2.0F, (mHeight-mHeight1)/2.0F,  (mWidth+mWidth1)/2.0F, (mHeight+mHeight1)/2.0F );		
				canvas.drawBitmap(mBitmap0, null, rect1, null);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    // The parent's measure specs are ignored; the size is the box plus the horizontal and
	    // vertical margins.
	    setMeasuredDimension( mWidth+padding,mHeight+yPadding);
	}
	
}
