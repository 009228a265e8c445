/*
 * Draws a rounded track, the played part and a knob for mCurX, with an optional title text at the
 * upper left.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * Bar of the portrait free-listening screen: track, played part, knob at mCurX (0..1) and a
 * title (e.g. "全文", "正在缓冲") at the left. Swipe and tap logic is in the caller.
 */
public class mySeekBar_shuban extends mySeekBar {
	String mTitle = "";

	public mySeekBar_shuban(Context context) {
		super(context);
	}

	public void setTitleText(String instr)
	{
		// Null becomes an empty string, so the length check in onDraw never meets null.
		mTitle = instr == null ? "" : instr;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (!isVisible) return;
		getPaint();
		// The track centre sits at 65% of the height, leaving the upper part for the title, whose
		// baseline is at 40%.
		float cy = mHeight * 0.65f;
		float r = mHeight / 10f + 1;
		float x = mWidth * mCurX;
		//轨道
		mPaint.setARGB(255, 150, 150, 150);
		canvas.drawRoundRect(new RectF(0, cy - r / 2, mWidth, cy + r / 2), r / 2, r / 2, mPaint);
		//已播放
		mPaint.setARGB(255, 0, 170, 230);
		canvas.drawRoundRect(new RectF(0, cy - r / 2, x, cy + r / 2), r / 2, r / 2, mPaint);
		// The knob uses the played colour and is clamped inward by its radius, so it stays whole
		// at 0 and at 1.
		canvas.drawCircle(Math.max(r * 1.5f, Math.min(x, mWidth - r * 1.5f)), cy, r * 1.5f, mPaint);
		//标题
		if (mTitle.length() > 0) {
			mPaint.setARGB(255, 255, 255, 255);
			mPaint.setTextSize(mHeight / 3f);
			canvas.drawText(mTitle, mHeight / 6f, mHeight * 0.4f, mPaint);
		}
	}
}
