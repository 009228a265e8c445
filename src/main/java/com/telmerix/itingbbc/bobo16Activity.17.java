package com.telmerix.itingbbc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class bobo16Activity extends Activity implements
		SurfaceHolder.Callback, IWeiboHandler.Response {
	public int icPic = R.drawable.ic_launcher1;
	private static String[] mFileName = { "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "" };

	private String strLocked;
	public int fileFormat = 0;
	public int jiluPos = 0;
	private String preUrl = "";
	private String isUnZipping = "";
	String mJingHuaFile = null;
	String path_save="";
	String id_save="";
	private boolean isDone_removeWebLessnPre = false;
	String  temp_curDir="";
	 String  temp_c2="";
	  String  temp_returnID="";

	int minScreenWidth;
	int maxScreenWidth;
	public int curFuntion;
	private int bw;
	public String filestyle;
	public Lrc mLrc0;
	public String mLocalPath;
	public String mWebFileName;
	private fuduview[] mFuduView_readwave;
	public int MpLength;
	public boolean isLoop;
	public MediaPlayer mp;
	private Handler mHandler;

	protected void dialogBaiduDisk() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("亲！本功能需要百度云APP的配合,请免费安装!");
		builder.setTitle("温馨提示：").setIcon(icPic);
		builder.setPositiveButton("安装百度云", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// curFuntion is set to -100 before the web page opens, and preUrl is reset after,
				// so main_openWeb runs with the install mode set but preUrl only cleared once it
				// returns.
				curFuntion = -100;
				main_openWeb("百度云APP", "local_mulu", "http://zhushou.360.cn/detail/index/soft_id/99383");
				preUrl = "";
					}
		});

		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	protected void dialogOpen_lesson() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("亲！课件邮到啦，麻烦收一下吧?");
		builder.setTitle("温馨提示：").setIcon(icPic);
		builder.setPositiveButton("现在打开", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The three temp_ fields must be filled before this dialog is shown; the callback
				// reads them when clicked.
				full_gotoWebLesson(temp_curDir, temp_c2,temp_returnID);			
					}
		});

		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要退出吗?");
		builder.setTitle("温馨提示：").setIcon(icPic);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				releseWakeLock();
				// The flag stops removeWebLessnPre from running twice when this exit path is
				// reached after it has already run.
				if(! isDone_removeWebLessnPre ){
				    removeWebLessnPre();
				    }

				bobo16Activity.this.finish();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();

	}

	protected void fting_removeAd() {

		LinearLayout adBox = (LinearLayout) findViewById(R.id.progressBox);
		if (adBox != null) {
			adBox.removeAllViews();
		}
	}

	protected void fting_showAd() {
		fting_removeAd();
		LinearLayout adBox = (LinearLayout) findViewById(R.id.progressBox);
		if (adBox != null) {
			// Nothing is added for any SN value; this only clears the ad box.
			int SN = checkSN();
			if (SN < 3) {
			}
		}
	}

	protected void fting_dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("亲！下载文件?还是重新播放?");
		builder.setTitle("温馨提示：").setIcon(icPic);
		builder.setPositiveButton("下载文件", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				onDownLoadFile();

			}
		});

		builder.setNegativeButton("重新播放",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						fting_ShowMp3Pad(mWebFileName);
					}
				});

		AlertDialog alert = builder.create();
		alert.show();

	}

    public void jilu_showError(){
    	 mHandler.sendEmptyMessage(102);
    	}

    public void setUnZipping(String Ing){
    	 isUnZipping=Ing;
    	}
    
    public void jilu_unZip(String inPath){
		// A non-empty isUnZipping means an extraction is already running; this call is then
		// dropped rather than queued.
		if (!isUnZipping.equals("")){
			 return;		
			}
		
		// Message 101 is posted before the space check, so it is sent even when the archive is
		// then refused for lack of space.
		mHandler.sendEmptyMessage(101);
		File filepath = new File(inPath);
		long filesize = filepath.length()/ 1024L;
		long zipFreeSpace =local_readSDCard();
		
		// Both sides are in KiB; the archive is refused only when its size is at least the free
		// space plus 20000 KiB, so an archive somewhat larger than the free space still goes
		// ahead.
		if (filesize >= 20000L + zipFreeSpace) {	
			local_showSpaceInfo(zipFreeSpace,filesize);  
			return;
		} else {	
			// replaceAll takes a regex, so the dot matches any character; every "?zip" run in the
			// name is removed, not only a literal ".zip" suffix.
			String DirPath = filepath.getName().replaceAll(".zip", "");
			// The busy flag is set before the task starts, so a second call arriving while it runs
			// returns early at the check above.
			setUnZipping(DirPath);

			File dir = new File(Environment.getExternalStorageDirectory(),
					"itingabc");
			if (!dir.exists()) {
				dir.mkdirs();

			}
			myExtractItingZip asyncTask = new myExtractItingZip(this);
			try {
				asyncTask.execute(inPath);
			} catch (Throwable e) {
			}
		}
	}
    
	protected void jilu_DelFile(int pos) {
		// Only the 60 slots of mFileName exist; a larger index is ignored. A negative index is not
		// guarded and would throw.
		if (pos >= 60) {
			return;
		}

		// The media file and its ".lrd" companion are deleted from disk only for entries whose
		// path contains "3ebobo/downweb"; other entries are only dropped from the list.
		if (mFileName[pos].indexOf("3ebobo/downweb") != -1) {

			File mediaFile = new File(mFileName[pos]);
			if (mediaFile.exists()) {
				mediaFile.delete();
			}
			File lrdFile = new File(mFileName[pos] + ".lrd");
			if (lrdFile.exists()) {
				lrdFile.delete();
			}

		}

		if (pos == 59) {
			mFileName[pos] = "";
		} else {
			// Later entries shift down one slot to keep the list packed with no gaps, and the
			// freed last slot is blanked. Deleting slot 2 of [a,b,c,d,...] gives [a,b,d,...,""].
			for (int i = pos; i < 59; i++) {
				mFileName[i] = mFileName[i + 1];
			}
			mFileName[59] = "";

		}

		// The shortened list is persisted before the screen is redrawn, so the view shows what was
		// saved.
		WriteFileToReg();
		LinearLayout listBox = (LinearLayout) findViewById(R.id.listBox01);
		// The recent-file list is redrawn in whichever layout is on screen: the list box if
		// present, otherwise the SD file list.
		if (listBox != null) {
			main_showJiluList();
		} else {
			ShowSDFileList(false);
		}
	}
	
	protected void jilu_DelDialog(int pos){
		// The index is kept in a field because the click callback runs later and reads jiluPos at
		// that time, not the value passed here.
		jiluPos = pos;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要删除本文件吗?");
		builder.setTitle("温馨提示：").setIcon(icPic);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				jilu_DelFile(jiluPos);
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();

	}

	protected void dialog_regme() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("亲! 国产软件,还希望您多多支持!\r\n欢迎订阅后使用!订阅后去广告！");
		builder.setTitle("VIP资源");

		builder.setPositiveButton("现在订阅",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri
								.parse("http://vip.example/software/zhifubaofuwu.html");
						intent.setData(content_url);
						bobo16Activity.this.startActivity(intent);
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();

	}

	protected void dialog_lrcsrt() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("亲! 您想精听学习?还是随便听听?");
		builder.setTitle("有字幕");

		builder.setPositiveButton("精听学习",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						  // path_save and id_save must be set before this dialog opens; both
						  // buttons use them.
						  full_gotoWebLesson("Local",path_save,id_save);	
					}
				});

		builder.setNegativeButton("随便听听",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
						
						  fting_ShowMp3Pad(path_save); 
						// mSubtitle can be null here, so it is checked before its text is
						// compared.
						if(mSubtitle!=null){
						    if (mSubtitle.getSubText().equals("最近文件")) {
						    	 ShowSDFileList(false);
							
						      }
					        }
						 
					}
				});



		AlertDialog alert = builder.create();
		alert.show();

	}
	
	protected void dialog_loadjinghua() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否读入备份文件");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				loadJingHuaRromText_body();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}
	
	// Reads up to 1000 "|"-separated lines and saves those with all eight fields
	private void loadJingHuaRromText_body() {
		String fjiexi = "";
		String fjiexi2 = "";
		String c1 = "";
		int c2 = 0;
		int c3 = 0;
		String c4 = "";
		String c5 = "";
		try {

			if (mJingHuaFile != null) {
				myWordLib mWordLib = new myWordLib(this, "wordlib.db", null, 1);
				mWordLib.init(this);
				String line;
				File file = new File(mJingHuaFile);
				if (file.exists()) {
					FileInputStream in = new FileInputStream(file);

					// The backup file is read as GBK text, so it must be written in that encoding
					// for Chinese fields to load correctly.
					InputStreamReader inr = new InputStreamReader(in, "GBK");
					BufferedReader buffer = new BufferedReader(inr);
					int i = 0;

					while (true) {
						line = buffer.readLine();
						if (line == null)
							break;
						i++;

						// i counts every line read, blank ones included, so at most the first 1000
						// physical lines are looked at.
						if (i > 1000)
							break;
						else if (line.length() == 0)
							continue;
						else if (line.indexOf("|") == -1)
							continue;
						String[] mChar2 = new String[8];
						int j1 = line.indexOf("|");
						if (j1 >= 0) {
							if (j1 == 0)
								mChar2[0] = "";
							else
								mChar2[0] = line.substring(0, j1);
							line = line.substring(j1 + 1, line.length());
							j1 = line.indexOf("|");
							if (j1 >= 0) {
								if (j1 == 0)
									mChar2[1] = "";
								else
									mChar2[1] = line.substring(0, j1);
								line = line.substring(j1 + 1,
										line.length());

								j1 = line.indexOf("|");
								if (j1 >= 0) {
									if (j1 == 0)
										mChar2[2] = "";
									else
										mChar2[2] = line.substring(0, j1);
									line = line.substring(j1 + 1,
											line.length());

									j1 = line.indexOf("|");
									if (j1 >= 0) {
										if (j1 == 0)
											mChar2[3] = "";
										else
											mChar2[3] = line.substring(0, j1);
										line = line.substring(j1 + 1,
												line.length());

										j1 = line.indexOf("|");
										if (j1 >= 0) {
											if (j1 == 0)
												mChar2[4] = "";
											else
												mChar2[4] = line.substring(
														0, j1);
											line = line.substring(j1 + 1,
													line.length());

											j1 = line.indexOf("|");
											if (j1 >= 0) {
												if (j1 == 0)
													mChar2[5] = "";
												else
													mChar2[5] = line
													.substring(0, j1);
												line = line.substring(
														j1 + 1,
														line.length());

												j1 = line.indexOf("|");
												if (j1 >= 0) {
													if (j1 == 0)
														mChar2[6] = "";
													else
														mChar2[6] = line
														.substring(0,
																j1);
													line = line.substring(
															j1 + 1,
															line.length());
													j1 = line.indexOf("|");
													if (j1 >= 0) {
														if (j1 == 0)
															mChar2[7] = "";
														else
															mChar2[7] = line
															.substring(
																	0,
																	j1);
														line = line
															.substring(
																	j1 + 1,
																	line.length());

														 c1=mChar2[1];
														 fjiexi=mChar2[2];
														 fjiexi2=mChar2[3];
														 c2=Integer.parseInt(mChar2[4]);
														 c3=Integer.parseInt(mChar2[5]);
														 c4=mChar2[6];
														 c5=mChar2[7];

															mWordLib.addNewSeg_save(c1, fjiexi, fjiexi2, c2, c3,
																	c4,c5);
													}
												}
											}
										}
								   }
							  }
						      }
					        }
					}

					// The reader is closed only on the normal path; an exception thrown mid-file
					// skips this close.
					buffer.close();

				}
			}
		} catch (Throwable e) {
		}
	}

	protected void dialog_onErrorInPlaying(String innerror) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(innerror);
		builder.setTitle("温馨提示：").setIcon(icPic);
		builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				OnBtnReturnMain_OnKey();
			}
		});

		builder.setNegativeButton("等待", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private boolean isWavingComplete = true;
	adjustPointPad mAdjustPad = null;
	private mySubTitle mSubtitle = null;
	private fullScreenPad mFullPad;
	
	protected void readWave_dialopg_step1() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("恭喜，音波采集和断点成功结束！如果自动断点不准确，可进行手工调整，现在是否调整?");
		builder.setTitle("温馨提示：").setIcon(icPic);
		builder.setPositiveButton("调整断点", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				ShowDlg1("调整断点");
				readWave_adjustPoints(mLocalPath);

			}
		});

		builder.setNegativeButton("直接学习",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						readWave_fullWebLesson();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();

	}
	
	public      void  mpSeekTo(int pos){
		// Looping is switched off first so the manual seek is not overridden by loop playback
		// jumping back.
		isLoop=false;
		seekAll(pos);
	}
	
	public void readWave_makeNewLrc(){
		if (mLrc0 == null) {
			return;
		}

		if (mAdjustPad == null) {
			return;
		}
		// The lyric data is renewed before any points are re-placed, and only pages below the
		// locked page count are visited.
		mLrc0.renew();
		int maxPage = getFuduViewNum_Locked();	
		for (int i = 0; i < maxPage; i++) {
			String wavestr = mAdjustPad.getWaveDate(i);	
			int len = wavestr.length();
			// A page's wave string is used to re-place its point only when it holds at least 1199
			// characters; shorter ones leave that page's point unchanged.
			if (len >= 1199) {
				mLrc0.ResignPoint(i, wavestr);
				mLrc0.getSegNum0();
				
			}
		}

	}
	
	public void readWave_adjustPoints(String inpath) {

		// Orientation 0 is SCREEN_ORIENTATION_LANDSCAPE; the pad is sized with maxScreenWidth as
		// width and minScreenWidth as height to match it.
		if (getRequestedOrientation() != 0) {
			setRequestedOrientation(0);
		}
		setFullScreen(true);
		lesson_removeBottomBtns();
		lesson_removeTopBtn();

		LinearLayout layout01 = (LinearLayout) findViewById(R.id.benview0);
		if (layout01 != null) {
			layout01.removeAllViews();
			// Both pads are cleared together so at most one pad is held while the adjust pad is on
			// screen.
			mFullPad = null;
			mAdjustPad = null;

			ViewGroup.LayoutParams lp = layout01.getLayoutParams();
			lp.width = maxScreenWidth;
			lp.height = minScreenWidth;
			seekAll(0);

			mAdjustPad = new adjustPointPad(this);
			mAdjustPad.init(this, maxScreenWidth, minScreenWidth, bw);
			mAdjustPad.setMpLength(MpLength);
			mAdjustPad.setStrLocked(strLocked);
			int lockedpage = getFuduViewNum_Locked();
			int page = getFuduViewNum();
			mAdjustPad.setPageCount(page, lockedpage);
			mAdjustPad.addFuduViews(inpath, 0);
			layout01.addView(mAdjustPad);

			String str = "";
			// mFuduView_readwave must hold at least lockedpage entries; each one's wave data is
			// copied into the new pad in page order.
			for (int i = 0; i < lockedpage; i++) {
				str = mFuduView_readwave[i].OutputWaveData();
				mAdjustPad.addWaveDhData(i, str);
			}
		}
	}


	public void removeAdjustPad() {
		LinearLayout layout01 = (LinearLayout) findViewById(R.id.benview0);
		if (layout01 != null) {
			layout01.removeAllViews();
			mAdjustPad = null;
		}
	}
	
	public void readWave_fullWebLesson() {
		if (getRequestedOrientation() != 0) {
			setRequestedOrientation(0);
		}
		setFullScreen(false);
		lesson_removeBottomBtns();
		lesson_removeTopBtn();
		removeAllPad();
		full_removefullScreen();

		// Without a MediaPlayer no pad is built, though the screen has already been switched to
		// landscape and its buttons removed. The benview0 layout is assumed present here, unlike
		// in readWave_adjustPoints.
		if (mp != null) {
			LinearLayout layout01 = (LinearLayout) findViewById(R.id.benview0);
			layout01.removeAllViews();
			mAdjustPad = null;

			ViewGroup.LayoutParams lp = layout01.getLayoutParams();
			lp.width = maxScreenWidth;
			lp.height = minScreenWidth;

			mFullPad = new fullScreenPad(this);
			mFullPad.init(this, mp, maxScreenWidth, minScreenWidth, bw);
			mFullPad.setIsReadWave(true);
			mFullPad.setIsWavingComplete(isWavingComplete);		
			// fileFormat 0 shows a picture background; any other value shows video.
			if (fileFormat == 0) {
				mFullPad.addPicBK();
			} else {
				mFullPad.addVideo();
			}
			mFullPad.setLrc(mLrc0, MpLength, filestyle);
			// changeToNoLoop runs after the lyric is attached and before the buttons and seek bar
			// are added.
			changeToNoLoop();
			mFullPad.addOnlyReturnBtn();
			mFullPad.addBottomBtn_pre();
			mFullPad.addSeekBar_bw();
			mFullPad.setLocalPath(mLocalPath);
			layout01.removeAllViews();
			layout01.addView(mFullPad);

		}
	}

	
	
}
