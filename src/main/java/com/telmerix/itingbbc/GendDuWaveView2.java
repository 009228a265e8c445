package com.telmerix.itingbbc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;

/**
 * Waveform of the merged recordings (speak page 2 preview): reads the 16-bit mono 11025 Hz
 * big-endian PCM written by shuPad4.mergeToWaveFile(false) into one amplitude column per pixel and
 * draws the playback cursor from pad4.getAudioTrackPos().
 */
public class GendDuWaveView2 extends View {
	private Paint mPaint = null;
	private int mWidth = 300;
	public int mHeight = 45;
	private bobo16Activity mbobo = null;
	private shuPad4 pad4 = null;
	public int[] recheight = null;   //每列的振幅
	private int frequency = 11025;
	private volatile int fileDuration = 0;   //毫秒, 由播放线程设置
	private int t = 0;   //当前播放位置(毫秒)

	public GendDuWaveView2(Context context) {
		super(context);
	}

	public GendDuWaveView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setChiCun(int w, int h, bobo16Activity inbobo, shuPad4 inpad4)
	{
		mWidth = w;
		mHeight = h;
		mbobo = inbobo;
		pad4 = inpad4;
		requestLayout();
		invalidate();
	}

	/**
	 * @param infile path relative to external storage
	 */
	public void ReadWaveData2(String infile)
	{
		recheight = null;
		t = 0;
		try {
			File file0 = new File(Environment.getExternalStorageDirectory(), infile);
			long n = file0.length() / 2;   //采样数
			if (!file0.exists() || n <= 0 || mWidth <= 0) {
				invalidate();
				return;
			}
			fileDuration = (int) (n * 1000 / frequency);
			int cols = (int) Math.min(mWidth, n);
			int[] peak = new int[cols];
			FileInputStream in = new FileInputStream(file0);
			byte[] buffer = new byte[4096];
			long i = 0;   //采样序号
			int hi = -1;  //上一块剩下的高字节
			try {
				while (true) {
					int readLen = in.read(buffer);
					if (readLen == -1) break;
					for (int jj = 0; jj < readLen; jj++) {
						if (hi < 0) {
							hi = buffer[jj] & 0xff;
							continue;
						}
						// big-endian: 高字节在前
						short c = (short) ((hi << 8) | (buffer[jj] & 0xff));
						hi = -1;
						int col = (int) (i * cols / n);
						int a = Math.abs((int) c);
						if (col < cols && a > peak[col]) peak[col] = a;
						i++;
					}
				}
			} finally {
				in.close();
			}
			int recordvoice = (mbobo != null && mbobo.recordVoice > 0) ? mbobo.recordVoice : 3000;
			for (int k = 0; k < cols; k++) {
				// 与shuPad4.ReadWaveData相同的音量比例
				int h = (int) ((long) (mHeight / 2) * peak[k] / (recordvoice * 4));
				peak[k] = Math.min(h, mHeight / 2);
			}
			recheight = peak;
		} catch (Throwable e) {
		}
		invalidate();
	}

	//播放线程调用, 只保存
	public void setFileDuration(int induration)
	{
		fileDuration = induration;
	}

	//定时器调用: 播放位置(帧, -1为没有播放轨迹)
	public void playRecordWaveFile()
	{
		try {
			int playpos = pad4.getAudioTrackPos();
			if (playpos < 0) return;
			int tt = (int) ((long) playpos * 1000 / frequency);
			if (fileDuration > 0 && tt > fileDuration) tt = fileDuration;
			if (tt != t) {
				t = tt;
				invalidate();
			}
		} catch (Throwable e) {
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
		int cx = 0;
		if (fileDuration > 0) cx = (int) ((long) t * mWidth / fileDuration);
		if (cx > mWidth) cx = mWidth;
		//已播放部分
		mPaint.setARGB(60, 0, 0, 0);
		canvas.drawRect(new Rect(0, 0, cx, mHeight), mPaint);
		//波形
		float cy = mHeight / 2f;
		if (recheight != null) {
			int cols = recheight.length;
			for (int k = 0; k < cols; k++) {
				float x = (float) k * mWidth / cols;
				if (x < cx) mPaint.setARGB(255, 0, 90, 200);
				else mPaint.setARGB(255, 255, 255, 255);
				canvas.drawLine(x, cy - recheight[k], x, cy + recheight[k] + 1, mPaint);
			}
		} else {
			mPaint.setARGB(255, 255, 255, 255);
			canvas.drawLine(0, cy, mWidth, cy, mPaint);
		}
		//播放位置
		if (cx > 0) {
			mPaint.setARGB(255, 255, 0, 0);
			canvas.drawRect(new Rect(cx - 1, 0, cx + 1, mHeight), mPaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(mWidth, mHeight);
	}
}
