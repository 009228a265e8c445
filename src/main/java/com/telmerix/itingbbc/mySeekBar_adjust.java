/*
 * Draws a strip of mTotalPage equal slots, each standing for segleng milliseconds, and fills each
 * slot with a compressed waveform of its page's chars plus red lines at break points. setTotalPage
 * sizes waveData, addWaveData fills one page, and InvaProgress maps a play time to the current
 * page and a pixel x. onDraw reads all three in whatever order they were set. A page with no data
 * yet shows only its separator line.
 */
package com.telmerix.itingbbc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page overview of adjustPointPad: mTotalPage equal slots of 30 s each, every slot a mini waveform
 * of its page's wave chars (as fuduview: 0..254 amplitude, 255 a break point), the current page
 * shaded and the play position marked.
 */
public class mySeekBar_adjust extends View {
	private Paint mPaint = null;
	int mWidth = 400;
	int mHeight = 80;
	private int segleng = 30000;   //每页的长度(毫秒)
	int mTotalPage = 0;
	char[][] waveData = new char[0][];   //每页的波形
	int mCurPage = -1;
	int mCurX = -1;   //播放位置(像素)

	public mySeekBar_adjust(Context context) {
		super(context);
	}

	public mySeekBar_adjust(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setChiCun(int w, int h)
	{
		mWidth = w;
		mHeight = h;
		requestLayout();
		invalidate();
	}

	public void setTotalPage(int n)
	{
		// Resizing keeps the data of pages that still exist: going from 5 to 3 pages keeps pages
		// 0..2, and growing leaves the new slots null until addWaveData fills them.
		mTotalPage = n < 0 ? 0 : n;
		char[][] old = waveData;
		waveData = new char[mTotalPage][];
		System.arraycopy(old, 0, waveData, 0, Math.min(old.length, mTotalPage));
		invalidate();
	}

	public void addWaveData(int page, String data)
	{
		if (page < 0 || page >= mTotalPage || data == null) return;
		waveData[page] = data.toCharArray();
		invalidate();
	}

	//刷新播放进度, 变化时才重画
	public void InvaProgress(int t)
	{
		if (mTotalPage <= 0) return;
		// Time maps linearly over the whole strip: with 4 pages, width 400 and t = 45000, page = 1
		// and x = 45000*400/120000 = 150. The long math keeps t*mWidth from overflowing int.
		int page = t / segleng;
		int x = (int) ((long) t * mWidth / ((long) segleng * mTotalPage));
		if (page != mCurPage || x != mCurX) {
			mCurPage = page;
			mCurX = x;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (mPaint == null) {
			mPaint = new Paint();
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setAntiAlias(true);
		}
		if (mTotalPage <= 0) return;
		// Slot edges come from truncating p*sw, so 400 px over 3 pages gives widths 133, 133 and
		// 134, and the slots tile the strip without gaps.
		float sw = (float) mWidth / mTotalPage;   //每页宽度
		float cy = mHeight / 2f;
		for (int p = 0; p < mTotalPage; p++) {
			int x0 = (int) (p * sw);
			int cols = (int) ((p + 1) * sw) - x0;
			//当前页
			if (p == mCurPage) {
				mPaint.setARGB(80, 255, 255, 255);
				canvas.drawRect(new Rect(x0, 0, x0 + cols, mHeight), mPaint);
			}
			char[] w = waveData[p];
			if (w != null && w.length > 0 && cols > 0) {
				int[] amp = new int[cols];
				boolean[] point = new boolean[cols];
				for (int i = 0; i < w.length; i++) {
					// Samples are binned into the slot's columns in proportion: with 600 samples
					// over 133 columns, sample 300 lands in column 66. Each column keeps its
					// largest amplitude, and any 255 in it marks a break point.
					int c = (int) ((long) i * cols / w.length);
					if (w[i] == 255) point[c] = true;
					else if (w[i] > amp[c]) amp[c] = w[i];
				}
				for (int c = 0; c < cols; c++) {
					if (amp[c] > 0) {
						//振幅一般不超过42
						float h = Math.min(amp[c], 42) / 42f * (mHeight / 2f - 2);
						mPaint.setARGB(255, 40, 40, 40);
						canvas.drawLine(x0 + c, cy - h, x0 + c, cy + h, mPaint);
					}
				}
				// Break lines are drawn after all amplitude lines, so the red stays on top.
				mPaint.setARGB(255, 255, 0, 0);
				for (int c = 0; c < cols; c++) {
					if (point[c])
						canvas.drawLine(x0 + c, 0, x0 + c, mHeight, mPaint);
				}
			}
			//页的分隔线
			mPaint.setARGB(255, 154, 154, 154);
			canvas.drawLine(x0, 0, x0, mHeight, mPaint);
		}
		//播放位置
		if (mCurX >= 0) {
			// mCurX starts at -1, so no marker shows until the first InvaProgress; the marker is 2
			// px wide, centred on mCurX.
			mPaint.setARGB(255, 0, 0, 255);
			canvas.drawRect(new Rect(mCurX - 1, 0, mCurX + 1, mHeight), mPaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(mWidth, mHeight);
	}
}
