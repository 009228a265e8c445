/*
 * Draws a thin track, a blue played segment and a white knob for mCurX, taking its size,
 * visibility and value from mySeekBar.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * Seek bar of the full-screen pad (and of the unzip progress): track, played part and knob at
 * mCurX (0..1). Tap logic is in the caller.
 */
public class mySeekBar_fullpad extends mySeekBar {

	public mySeekBar_fullpad(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (!isVisible) return;
		getPaint();
		float cy = mHeight / 2f;
		// Track thickness scales with height: mHeight 40 gives r = 6, so the track is 6 px thick
		// and the knob radius is 9.
		float r = mHeight / 8f + 1;
		float x = mWidth * mCurX;
		mPaint.setARGB(200, 150, 150, 150);
		canvas.drawRect(new RectF(0, cy - r / 2, mWidth, cy + r / 2), mPaint);
		mPaint.setARGB(255, 0, 170, 230);
		canvas.drawRect(new RectF(0, cy - r / 2, x, cy + r / 2), mPaint);
		mPaint.setARGB(255, 255, 255, 255);
		// The knob centre is clamped to [1.5r, mWidth - 1.5r], so the circle is never cut off at
		// either end while the played segment still reaches x.
		canvas.drawCircle(Math.max(r * 1.5f, Math.min(x, mWidth - r * 1.5f)), cy, r * 1.5f, mPaint);
	}
}
