package com.telmerix.itingbbc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Seek bar of the full-screen pad (and of the unzip progress): track, played part and knob at
 * mCurX (0..1). Tap logic is in the caller.
 */
public class mySeekBar_fullpad extends View {
	private Paint mPaint = null;
	int mWidth = 100;
	int mHeight = 30;
	float mCurX = 0;
	boolean isVisible = true;

	public mySeekBar_fullpad(Context context) {
		super(context);
	}

	public mySeekBar_fullpad(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public mySeekBar_fullpad(Context context, AttributeSet attrs, int defStyle) {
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

	public void setCurX(float x)
	{
		if (!(x > 0)) x = 0;
		if (x > 1) x = 1;
		if (x == mCurX) return;
		mCurX = x;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (!isVisible) return;
		if (mPaint == null) {
			mPaint = new Paint();
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setAntiAlias(true);
		}
		float cy = mHeight / 2f;
		float r = mHeight / 8f + 1;
		float x = mWidth * mCurX;
		mPaint.setARGB(200, 150, 150, 150);
		canvas.drawRect(new RectF(0, cy - r / 2, mWidth, cy + r / 2), mPaint);
		mPaint.setARGB(255, 0, 170, 230);
		canvas.drawRect(new RectF(0, cy - r / 2, x, cy + r / 2), mPaint);
		mPaint.setARGB(255, 255, 255, 255);
		canvas.drawCircle(Math.max(r * 1.5f, Math.min(x, mWidth - r * 1.5f)), cy, r * 1.5f, mPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(mWidth, mHeight);
	}
}
