/*
 * Progress bar that keeps mySeekBar's size, visibility and clamped mCurX but draws its own
 * picture: a grey background, a green filled part and a white percent label.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * Download progress bar (despite its name): the filled part is mCurX (0..1) of the width, with the
 * percent written in the middle. Used in code and from XML (id scrollx).
 */
public class myScrollView extends mySeekBar {

	public myScrollView(Context context) {
		//在代码中产生对象时调用
		super(context);
	}

	public myScrollView(Context context, AttributeSet attrs) {
		//在xml布局文件中使用时自动调用
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (!isVisible) return;
		// getPaint creates mPaint on the first draw, and centre alignment makes x = mWidth/2 the
		// middle of the text.
		getPaint().setTextAlign(Paint.Align.CENTER);
		//底色
		mPaint.setARGB(255, 80, 80, 80);
		canvas.drawRect(new Rect(0, 0, mWidth, mHeight), mPaint);
		//已下载部分
		mPaint.setARGB(255, 0, 150, 60);
		canvas.drawRect(new Rect(0, 0, (int) (mWidth * mCurX), mHeight), mPaint);
		//百分比
		mPaint.setARGB(255, 255, 255, 255);
		mPaint.setTextSize(mHeight / 2f);
		// Text size is half the bar height and the baseline sits at 68% of it, so the digits sit
		// near the vertical middle; mCurX 0.456 truncates to "45%".
		canvas.drawText(String.valueOf((int) (mCurX * 100)) + "%", mWidth / 2f, mHeight * 0.68f, mPaint);
	}
}
