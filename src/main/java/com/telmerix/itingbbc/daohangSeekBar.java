/*
 * Custom view that draws a red block marking one of mNum equal segments across a fixed width,
 * above a grey baseline along the bottom edge. Callers move the block with setCurX and resize the
 * view with setWidthAndHeight; both trigger a redraw.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class daohangSeekBar extends View {
    private Paint                   mPaint = null;
    int 								mWidth = 100;
    int 								mHeight= 10 ;
    
    int mCurX =0;
    int mNum = 3;
    
    public daohangSeekBar(Context context) {
        super(context);
    }

    public daohangSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        
    }

    public daohangSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    
    public void setCurX( int x )
    {
    	mCurX = x;
    	invalidate();
    }
    
    /**
     * Does not invalidate, so the new count takes effect at the next redraw. Must be nonzero,
     * because onDraw divides by it.
     */
    public void setNum( int inN)
    {
    	mNum = inN;
    }
    
    public void setWidthAndHeight(int width,int height)
    {
    	mWidth = width;
    	mHeight = height;
    	invalidate();
    }

    @Override protected void onDraw(Canvas canvas) 
    {
        super.onDraw(canvas);

        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setAntiAlias(true);
        }
    
      mPaint.setARGB(255, 255, 0, 0);  
      // Block width is mWidth/mNum in integer division, e.g. 100/3 = 33 pixels, starting at mCurX.
      Rect oval3 = new Rect(mCurX,0,mCurX+mWidth/mNum,mHeight);
      canvas.drawRect(oval3, mPaint);
        
       mPaint.setARGB(255, 154, 154, 154);
      canvas.drawLine(0, mHeight, mWidth, mHeight, mPaint);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {    
     // Ignores the parent's measure specs and always reports mWidth by mHeight.
     setMeasuredDimension(mWidth, mHeight);   
    }
   
}
