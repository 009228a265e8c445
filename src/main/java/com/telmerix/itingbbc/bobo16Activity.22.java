package com.telmerix.itingbbc;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.nativeaudio.NativeAudio;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class bobo16Activity extends Activity implements SurfaceHolder.Callback, IWeiboHandler.Response {
	public boolean isMp = false;
			NativeAudio mAuido = null;
	public MediaPlayer mp;
	public String filestyle;
	private int mSpeed = 1000;
	private TextView mTimeView = null;
	int minScreenWidth;
	int maxScreenWidth;
	private int bw;
	private boolean isBufferring;
	private int screenWidth;
	public boolean isLoop;
	private int t;
	private int mSeg2Begin;
	private int mSeg2End;
	public boolean isSeg2Loop;
	public String mLocalPath;
	private SurfaceView surface;
	public int curFuntion;
	public myWavePad_fting ftAbPad = null;
	public mySeekBar_shuban ftSeekPad = null;
	float wave2X = 0;
	float wave2Y = 0;
	String path_save = "";
	public int MpLength;
	private boolean isDone_removeWebLessnPre = false;
	List<HashMap<String, Object>> lessonsList = null;
	public void fting_addSeekPad() {
		// The old seek pad is removed first so repeated calls do not stack pads in the box.
		fting_removeSeekPad();
		LinearLayout box0 = (LinearLayout) findViewById(R.id.progressBox);
		if (box0 != null) {
			box0.setBackgroundResource(R.drawable.main_bk);
			android.view.ViewGroup.LayoutParams lp = box0.getLayoutParams();
			lp.height = bw;
			ftSeekPad = new mySeekBar_shuban(this);
			ftSeekPad.setChiCun(screenWidth, bw);
			ftSeekPad.setVisible(true);
			ftSeekPad.setCurX((float) (0.0));
			ftSeekPad.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						wave2X = event.getX();
						break;
					case MotionEvent.ACTION_UP:
						float upX = event.getX();
						// A horizontal swipe of more than 50 px changes the rate by 100 steps per
						// thousand, for example 1100 is shown as 1.1.
						if (upX > wave2X + 50) {
							if (mSpeed < 1500 && mAuido != null) {
								mSpeed += 100;
								mAuido.SetPlaybackRate(mSpeed);
								ShowDlg("速度:" + String.valueOf(mSpeed/1000.0f));
							}
						} else if (upX < wave2X - 50) {
							if (mSpeed < 1500 && mAuido != null) {
								mSpeed -= 100;
								mAuido.SetPlaybackRate(mSpeed);
								ShowDlg("速度:" + String.valueOf(mSpeed/1000.0f));
							}
						} else if (isSeg2Loop) {//取消区域循环
							isSeg2Loop = false;
							mSeg2Begin = 0;
							mSeg2End = 10000;
							changeToNoLoop();
							float per = upX/screenWidth;
							if (ftAbPad != null)
								ftAbPad.setSeg2LoopArea(false, 0, 0);
							full_playback(per);
							break;
						}
						// The tap position becomes a fraction of the full length, for example 360
						// / 720 gives 0.5.
						float per = upX/screenWidth;
						full_playback(per);
						break;
					}
					return true;
				}
			});
			box0.addView(ftSeekPad);
			FrameLayout timeBox = (FrameLayout) findViewById(R.id.timeBox1);
			timeBox.removeAllViews();
			mTimeView = new TextView(this);
			mTimeView.setText("");
			mTimeView.setTextSize((float) (15.0));
			mTimeView.setPadding(5, 5, 5, 5);
			mTimeView.setGravity(Gravity.CENTER);
			mTimeView.setTextColor(Color.rgb(255, 255, 255));
			timeBox.addView(mTimeView);
		}
	}
	public void fting_addABPad() {
		LinearLayout box0 = (LinearLayout) findViewById(R.id.ftingBox);
		if (box0 != null) {
			box0.setBackgroundResource(R.drawable.main_bk);
			android.view.ViewGroup.LayoutParams lp = box0.getLayoutParams();
			int h0 = 0;
	     	// Audio gets a lower pad than video, for example with bw 80 the height is 200 for
	     	// audio and 240 for video.
	     	if (this.mLocalPath.endsWith(".mp3") || this.mLocalPath.endsWith(".3e")) {
	     		h0 = (int)(bw*2.5);
	     	} else
	     		h0 = bw*3;
			lp.height = h0;
			ftAbPad = new myWavePad_fting(this);
			ftAbPad.zeroWavePad();
			ftAbPad.init(this,screenWidth,h0);
			ftAbPad.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int pos1,pos2;
					int action = event.getAction();
					switch (action) {
					// Touching down seeks to that point and marks a loop area from there to the
					// right edge.
					case MotionEvent.ACTION_DOWN:
						wave2X = event.getX();
						wave2Y = event.getY();
						if (ftAbPad != null) {
							pos1 = ftAbPad.getTime(wave2X);
							seekAll(pos1);
						}
						if (ftAbPad != null)
							ftAbPad.setSeg2LoopArea(true, (int) wave2X, screenWidth);
						break;
					case MotionEvent.ACTION_MOVE:
						// Dragging left moves the area start. Dragging right by at least 10 px
						// sets the area end.
						if (event.getX() < wave2X) {//swipe from right to left
							wave2X = event.getX();
							if (ftAbPad != null)
								ftAbPad.setSeg2LoopArea(true, (int) wave2X, screenWidth);
						} else if (event.getX() >= wave2X + 10){
							if (ftAbPad != null)
								ftAbPad.setSeg2LoopArea(true, (int) wave2X, (int) event.getX());
						}
						break;
					case MotionEvent.ACTION_UP:
						if (ftAbPad != null) {
							float upX = event.getX();
							// Releasing more than 50 px right of the start loops between the times
							// under both points. A tap clears the loop and looping.
							if (upX > wave2X + 50) {
								pos1 = ftAbPad.getTime(wave2X);
								pos2 = ftAbPad.getTime(upX);
								if (ftAbPad != null)
									ftAbPad.setSeg2LoopArea(true, (int) wave2X, (int) upX);
								setSeg2Loop_shuban(true, pos1, pos2);
							} else if (upX < wave2X - 50) {
								// a swipe to the left leaves the loop unchanged
							}else {
								setSeg2Loop_shuban(false, 0, 0);
								if (ftAbPad != null)
									ftAbPad.setSeg2LoopArea(false, 0, 0);
								full_HandLoop(false);
								isLoop = false;
							}
						}
						break;
					}
					return true;
				}
			});
			box0.addView(ftAbPad);
		}
	}
	public void fting_ShowMp3Pad(String inUrl) {
		mSpeed = 1000;
		fting_removeAll();
		fting_removeAd();
		curFuntion = -101;
		
		// A path to an existing file is used as is; otherwise the URL is mapped to its download
		// location.
		File file0 = new File(inUrl);
		if (file0.exists())
			mLocalPath = inUrl;
		else
			fting_getLocalPath(inUrl);
		fting_addSeekPad();
		fting_addABPad();
		File file1 = new File(mLocalPath);
		// A downloaded copy is played from disk. Otherwise the original URL is used, and remote
		// audio goes through MediaPlayer instead of NativeAudio.
		if (file1.exists()) {//load local file
			if (mLocalPath.endsWith(".mp3") || mLocalPath.endsWith(".3e"))
				fting_playWebMp3(mLocalPath);
			else if (mLocalPath.endsWith(".mp4") || mLocalPath.endsWith(".3gp") || mLocalPath.endsWith(".3ee") || mLocalPath.endsWith(".3ev"))
				fting_playWebMp4(mLocalPath);
			else
				ShowDlg1("亲，不支持的文件格式！");
		} else {// load webs file
			if (mLocalPath.endsWith(".mp3") || mLocalPath.endsWith(".3e"))
				fting_playWebMp3_mp(inUrl);
			else if (mLocalPath.endsWith(".mp4") || mLocalPath.endsWith(".3gp") || mLocalPath.endsWith(".3ee") || mLocalPath.endsWith(".3ev"))
				fting_playWebMp4(inUrl);
			else
				ShowDlg1("亲，不支持的文件格式！");
		}
	}
	public String fting_getLocalPath(String inUrl) {
		String s = "";
		try {
			this.mLocalPath = inUrl.replaceAll("http://", "http_");
			this.mLocalPath = this.mLocalPath.replaceAll("/", "_");
			this.mLocalPath = "3ebobo/downweb/" + this.mLocalPath;
			File sdfile = new File(Environment.getExternalStorageDirectory(), this.mLocalPath);
			this.mLocalPath = sdfile.getCanonicalPath();
			s = this.mLocalPath;
		} catch (Throwable e) {
		}
		return s;
	}
	public void fting_playWebMp3(String inUrl) {//audio websit file
		mAuido = null;
		mAuido = new NativeAudio();		
		// If the file cannot be opened, isMp is set and no timer or wave recording starts.
		if (!mAuido.OpenAudioFile(inUrl)) {
			isMp = true;
			return;
		}
		addWakeLock();
		
		isBufferring = false;
		MpLength = -1;
		int ii = 0;
		// wait for the duration, giving up after 90 tries
		while(true) {
			MpLength = getDuration_All();
			try {
				Thread.sleep(100);
			} catch (Exception e) {
			}
			ii++;
			if (ii >= 90) {
				MpLength = 50000;
				break;
			}
			if (MpLength > 0)
				break;
		}
		fting_addTimer();	
		BeginWaveRecord();
	}
	public void fting_playWebMp3_mp(String inUrl) {
		isMp = true;
		if (mp != null)
			removeMp();
		isDone_removeWebLessnPre = false;
		mp = new MediaPlayer();
		mp.setLooping(false);
		try {
			mp.setDataSource(inUrl);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Stays true until onPrepared runs, while prepareAsync loads the stream.
		isBufferring = true;
		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() { 
			@Override
			 public void onPrepared(MediaPlayer mp) {
				try {
					isBufferring = false;
					mp.start();
					MpLength = getDuration_All();
					fting_addTimer();	
					BeginWaveRecord();
				} catch (Throwable e){}
			}
		});
		
		mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				ShowDlg1("读取网络文件发生错误!");
				// Returning true marks the error as handled, so MediaPlayer does not go on to call
				// a completion listener.
				return true;
			}
		});
		
		try {
			mp.prepareAsync(); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		addWakeLock();
	}
	public void fting_playWebMp4(String inUrl) {
		removeMp();
		removeAuido();
		
		path_save = inUrl;
		// The video height keeps a fixed ratio to the narrow screen side, for example 720 / 1.23
		// gives 585.
		int h1 = (int) (minScreenWidth/1.23);
		int w1 = minScreenWidth;
		LinearLayout itable = (LinearLayout)findViewById(R.id.ftVideoBox);
		if (itable != null) {
			itable.removeAllViews();
			itable.setBackgroundResource(R.color.black);
			surface = null;
			android.view.ViewGroup.LayoutParams lp = itable.getLayoutParams();
			lp.height = maxScreenWidth - bw*4;
			lp.width = w1;
			surface = new SurfaceView(this);
			SurfaceHolder holder = surface.getHolder();
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			holder.setFixedSize(w1, h1);
			holder.addCallback(this);
			// Without this, the surface would be drawn behind the window and hidden by the layout.
			surface.setZOrderOnTop(true);//display this surfaceview in front of the root view
			surface.getHolder().setFormat(PixelFormat.TRANSLUCENT);
			surface.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean bl = true;
					if (mp == null)
						return true;
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						wave2X = event.getX();
						bl = true;
						break;
					case MotionEvent.ACTION_UP:
						float upX = event.getX();
						// A swipe left of more than a tenth of the width jumps 5 s forward, and a
						// swipe right jumps 5 s back. A tap toggles pause and play. Touches are
						// ignored until mp exists.
						if (upX < wave2X - minScreenWidth/10) {
							seekAll(t+5000);
							bl = false;
						} else if (upX > wave2X + minScreenWidth/10) {
							seekAll(t-5000);
							bl = false;
						} else {
							if (mp.isPlaying()) {
								mp.pause();
								bl = true;
							} else {
								mp.start();
								bl= true;
							}
						}
						break;
					}
					return bl;
				}
			});
			itable.addView(surface);
		}
	}
	public void showLessonList(String inpath, int team, String curBox) {
		// The list is rebuilt on every call. A missing file leaves it empty and returns before any
		// layout change.
		if (lessonsList != null) {
			lessonsList.clear();
			lessonsList = null;
		}
		lessonsList = new ArrayList<HashMap<String, Object>>();

		String title = "";
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			File file1 = new File(Environment.getExternalStorageDirectory(), inpath);
			if (!file1.exists())
				return;
			FileInputStream in = new FileInputStream(file1);
			// Lesson list files are read as GBK text.
			InputStreamReader inr = new InputStreamReader(in, "GBK");
			BufferedReader buffer = new BufferedReader(inr);
			String inputLine;
			String curDir1 = "";
			map = null;
			int iGroup = -1;
			int i1 = 0, s1, s2, p1, p2, t1, t2;
			String str1;
			while (true) {
				// Reading stops at end of file or after 2000 counted lines; short, skipped and
				// out-of-group lines all count toward that cap.
				if ((i1 >= 2000) || ((inputLine = buffer.readLine()) == null)) {
					inr.close();
					break;
				}
				if (inputLine.length() < 2) {
					i1++;
					continue;
				}
				// the line after an entry holds its intro picture and text
				if (map != null) {
					if (inputLine.indexOf("#") != -1) {
						p1 = inputLine.indexOf("#");
						p2 = inputLine.lastIndexOf("#");
						// The two '#' must enclose at least one character to set a picture;
						// introText is set from the text after the last '#' either way.
						if (p2 - p1 > 1) {
							str1 = inputLine.substring(p1+1, p2);
							map.put("introPic", curDir1 + "/" + str1);
						} else {
							map.put("introText", "");
						}
						map.put("introText", inputLine.substring(p2+1));
					} else {
						map.put("introPic", "");
						map.put("introText", "");
					}
					this.lessonsList.add(map);
					map = null;
				}
				// A "[n]" marker sets the current group number. A non-numeric marker throws, which
				// ends parsing quietly and keeps the entries read so far.
				if (inputLine.indexOf("[") != -1) {
					s1 = inputLine.indexOf("[");
					s2 = inputLine.indexOf("]");
					str1 = inputLine.substring(s1+1, s2);
					iGroup = Integer.parseInt(str1);
				}
				// A team of -1 reads every group. Otherwise lines before the wanted group are
				// skipped and parsing stops at the first later group.
				if (team != -1) {
					if (iGroup < team) {//如果课程组序号小于当前组则继续
						i1++;
						continue;
					} else if (iGroup > team) {//如果课程组序号大于当前则跳出
						inr.close();
						break;
					} //相等则继续执行
				}
				// Entry lines have the form "<tag>c1(c2)". For "<lesson>Unit 1(u1.mp3)", tag is
				// "lesson", c1 is "Unit 1" and c2 is "u1.mp3". A line without "(" creates no
				// entry.
				if (inputLine.charAt(0) == '<') {
					t1 = 1;
					t2 = inputLine.indexOf(">");
					if (t2 != -1) {
						String tag = inputLine.substring(t1, t2);
						t1 = t2 + 1;
						t2 = inputLine.indexOf("(");
						if (t2 == -1) {
							t2 = inputLine.length();
							inputLine.substring(t1, t2);
						} else {
							String c1 = inputLine.substring(t1, t2);
							t1 = t2 + 1;
							t2 = inputLine.indexOf(")");
							if (t2 == -1)
								t2 = inputLine.length();
							String c2 = inputLine.substring(t1, t2);
							map = new HashMap<String, Object>();
							if (tag.equals("title") || tag.equals("book")) {
								map.put("imageTitle", R.drawable.clearblack);
								title = c1;
								map.put("itemTitle", c1);
								// Title and book lines set the folder used for later entries'
								// download checks and intro picture paths.
								curDir1 = c2;
								map.put("itemText", "");
								map.put("tag", tag);
								map.put("c1", c1);
								map.put("c2", c2);
								map.put("isdown", "null");
							} else if (tag.equals("lesson") || tag.equals("nocaption") || tag.equals("vip") || tag.equals("noanswer")) {
								filestyle = tag;
								map.put("itemTitle", "");
								map.put("itemText", c1);
								map.put("tag", tag);
								map.put("c1", c1);
								map.put("c2", c2);
								
								if (IsWebFileDownload(curDir1, c2)) {
									if (tag.equals("vip")) {
										map.put("imageTitle", R.drawable.vip);
									} else if (tag.equals("noanswer")) {
										map.put("imageTitle", R.drawable.noanswer_1);
									} else if (c2.indexOf(".3gp") != -1 || c2.indexOf(".mp4") != -1 || c2.endsWith(".3ee") || c2.endsWith(".3ev")) {
										map.put("imageTitle", R.drawable.webfile3gp_1);
									} else
										map.put("imageTitle", R.drawable.webfilemp3_1);
									map.put("isdown", "y");
								} else {
									if (tag.equals("vip")) {
										map.put("imageTitle", R.drawable.vip);
									} else if (tag.equals("noanswer")) {
										map.put("imageTitle", R.drawable.noanswer);
									} else if (c2.indexOf(".3gp") != -1 || c2.indexOf(".mp4") != -1 || c2.endsWith(".3ee") || c2.endsWith(".3ev")) {
										map.put("imageTitle", R.drawable.webfile3gp);
									} else
										map.put("imageTitle", R.drawable.webfilemp3);
									map.put("isdown", "n");
								}
							} else if (tag.equals("article")) {
								map.put("itemTitle", "");
								map.put("itemText", c1);
								map.put("tag", tag);
								map.put("c1", c1);
								map.put("c2", c2);
								map.put("imageTitle", R.drawable.article_txt);
								if (IsArticleDownload(curDir1, c2)) {
									map.put("isdown", "y");
								} else {
									map.put("isdown", "n");
								}
							}
						}
					}
				}
				i1++;
			}
		} catch (Throwable e) {
		}
		// The last entry has no following intro line, so it is added here with empty intro fields.
		if (map != null) {
			map.put("introPic", "");
			map.put("introText", "");
			this.lessonsList.add(map);
		}
		// Only these two boxes switch to the portrait sub-layout, and orientation is requested
		// only when it differs, before the body is shown.
		if (curBox.equals("main_library_sub") || curBox.equals("ebook")) {
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.main_sub);
			main_addSubBar(title, curBox);
		}
		showLessonListBody(curBox);
	}
}
