/*
 * Draws playback progress with sentence marks taken from the activity's Lrc times, reading the
 * loop flag, length and segment bounds from mbobo on every draw. A thin and a wide style share
 * this onDraw, and setIsKuan switches between them. With a null mbobo it draws only the background
 * and the played part.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Progress bar of fullAudioPad with the sentence marks of mbobo.mLrc0 (segTime[i]/MpLength).
 * Thin bar: mCurX is the fraction of the sentence while looping, of the file otherwise.
 * Wide bar (isKuan, tap to seek): always the file, with the looped sentence shaded.
 */
public class mySeekBar_point extends mySeekBar {
	bobo16Activity mbobo = null;
	boolean isKuan = false;   //宽条

	public mySeekBar_point(Context context, bobo16Activity inbobo) {
		super(context);
		mbobo = inbobo;
	}

	public void setIsKuan(boolean inbool)
	{
		isKuan = inbool;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (!isVisible) return;
		getPaint();
		boolean loop = mbobo != null && mbobo.isLoop;
		int len = mbobo == null ? 0 : mbobo.MpLength;
		// The wide style uses only the middle third of the height for the bar, leaving room for
		// the knob, whose radius is mHeight/3.
		int top = isKuan ? mHeight / 3 : 0;
		int bottom = isKuan ? mHeight * 2 / 3 : mHeight;
		//底
		mPaint.setARGB(255, 70, 70, 70);
		canvas.drawRect(new Rect(0, top, mWidth, bottom), mPaint);
		//复读中的句子区间(宽条)
		if (isKuan && loop && len > 0) {
			mPaint.setARGB(255, 120, 120, 40);
			// Times are scaled as time*width/len in long math: with width 300, len 60000 and
			// mSegBegin 12000, the shading starts at x 60.
			canvas.drawRect(new Rect((int) ((long) mbobo.mSegBegin * mWidth / len), top,
					(int) ((long) mbobo.mSegEnd * mWidth / len), bottom), mPaint);
		}
		//已播放部分
		int x = (int) (mWidth * mCurX);
		// Orange marks the thin bar in loop mode, where mCurX is progress through the sentence
		// rather than the file.
		if (loop && !isKuan)
			mPaint.setARGB(255, 255, 160, 0);
		else
			mPaint.setARGB(255, 0, 170, 230);
		canvas.drawRect(new Rect(0, top, x, bottom), mPaint);
		//句子断点
		if ((isKuan || !loop) && len > 0) {
			// Marks are skipped on the thin bar while looping, because there the bar spans a
			// single sentence and file-scaled positions would not fit. Any failure while reading
			// the Lrc data loses only the marks, since the rest is already drawn.
			try {
				Lrc lrc = mbobo.mLrc0;
				if (lrc != null && lrc.segTime != null) {
					int n = lrc.getSegNum();
					mPaint.setARGB(255, 255, 255, 255);
					// The loop stops at whichever is smaller, getSegNum or the array length.
					for (int i = 0; i < n && i < lrc.segTime.length; i++) {
						int sx = (int) ((long) lrc.segTime[i] * mWidth / len);
						canvas.drawRect(new Rect(sx, top, sx + 2, bottom), mPaint);
					}
				}
			} catch (Throwable e) {}
		}
		//宽条上的滑块
		if (isKuan) {
			mPaint.setARGB(255, 255, 255, 255);
			canvas.drawCircle(x, mHeight / 2f, mHeight / 3f, mPaint);
		}
	}
}
