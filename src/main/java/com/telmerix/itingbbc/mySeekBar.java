/*
 * Base bar view whose size is set in code by setChiCun and reported unchanged from onMeasure,
 * whatever the parent's measure specs ask. Callers feed progress through setCurX, which clamps to
 * 0..1 and repaints only when the value changes. Subclasses reuse these fields and the lazily
 * created Paint in their own onDraw, usually without calling this one.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Top bar of the read-wave lesson screen, between the exit and menu buttons: shows mCurX (0..1,
 * the buffering progress) and a pressed look while touched. The tap logic is in the caller.
 * The other bars (mySeekBar_shuban, mySeekBar_fullpad, myScrollView) keep its size, visibility and
 * position and draw themselves.
 */
public class mySeekBar extends View {
	Paint mPaint = null;
	int mWidth = 100;
	int mHeight = 10;
	float mCurX = 0;
	boolean isVisible = true;
	boolean isClick = false;   //按下状态

	public mySeekBar(Context context) {
		super(context);
	}

	public mySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public mySeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setChiCun(int w, int h)
	{
		mWidth = w;
		mHeight = h;
		requestLayout();
		invalidate();
	}

	public void setVisible(boolean inbool)
	{
		isVisible = inbool;
		invalidate();
	}

	//MpLength为0时传进来的是NaN或无穷大
	public void setCurX(float x)
	{
		// !(x > 0) also catches NaN, which fails every comparison, so NaN and negatives become 0;
		// positive infinity is caught by the next line, as is 1.3, which becomes 1.
		if (!(x > 0)) x = 0;
		if (x > 1) x = 1;
		// Returning on an equal value avoids a redraw request on every timer tick when progress
		// has not moved.
		if (x == mCurX) return;
		mCurX = x;
		invalidate();
	}

	Paint getPaint()
	{
		if (mPaint == null) {
			mPaint = new Paint();
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setAntiAlias(true);
		}
		return mPaint;
	}

	//按下时高亮
	public void setClick(boolean inbool)
	{
		isClick = inbool;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (!isVisible) return;
		getPaint();
		if (isClick)
			mPaint.setARGB(255, 120, 120, 120);
		else
			mPaint.setARGB(255, 60, 60, 60);
		canvas.drawRect(new Rect(0, 0, mWidth, mHeight), mPaint);
		//进度部分
		mPaint.setARGB(150, 0, 160, 230);
		// Alpha 150 lets the normal or pressed background colour show through the progress fill.
		canvas.drawRect(new Rect(0, 0, (int) (mWidth * mCurX), mHeight), mPaint);
		mPaint.setARGB(255, 154, 154, 154);
		// The line at mHeight - 1 keeps the bottom edge inside the view's bounds.
		canvas.drawLine(0, mHeight - 1, mWidth, mHeight - 1, mPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Specs such as match_parent have no effect here; only setChiCun changes the size, which
		// is why it calls requestLayout.
		setMeasuredDimension(mWidth, mHeight);
	}
}
