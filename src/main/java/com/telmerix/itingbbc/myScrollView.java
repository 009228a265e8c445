package com.telmerix.itingbbc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download progress bar (despite its name): the filled part is mCurX (0..1) of the width, with the
 * percent written in the middle. Used in code and from XML (id scrollx).
 */
public class myScrollView extends View {
	private Paint mPaint = null;   //画笔
	int mWidth = 100;
	int mHeight = 50;
	float mCurX = 0;   //下载进度 0..1
	boolean isVisible = true;

	public myScrollView(Context context) {
		//在代码中产生对象时调用
		super(context);
	}

	public myScrollView(Context context, AttributeSet attrs) {
		//在xml布局文件中使用时自动调用
		super(context, attrs);
	}

	public myScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	//设置尺寸
	public void setChiCun(int w, int h)
	{
		mWidth = w;
		mHeight = h;
		requestLayout();
		invalidate();
	}

	//隐藏时什么都不画
	public void setVisible(boolean inbool)
	{
		isVisible = inbool;
		invalidate();
	}

	//下载进度, 0..1
	public void setCurX(float x)
	{
		if (!(x > 0)) x = 0;   //含NaN
		if (x > 1) x = 1;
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
			mPaint.setTextAlign(Paint.Align.CENTER);
		}
		//底色
		mPaint.setARGB(255, 80, 80, 80);
		canvas.drawRect(new Rect(0, 0, mWidth, mHeight), mPaint);
		//已下载部分
		mPaint.setARGB(255, 0, 150, 60);
		canvas.drawRect(new Rect(0, 0, (int) (mWidth * mCurX), mHeight), mPaint);
		//百分比
		mPaint.setARGB(255, 255, 255, 255);
		mPaint.setTextSize(mHeight / 2f);
		canvas.drawText(String.valueOf((int) (mCurX * 100)) + "%", mWidth / 2f, mHeight * 0.68f, mPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(mWidth, mHeight);
	}
}
