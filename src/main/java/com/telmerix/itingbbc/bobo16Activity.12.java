package com.telmerix.itingbbc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.LinearLayout;

import com.example.nativeaudio.NativeAudio;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

public class bobo16Activity extends Activity implements SurfaceHolder.Callback
        , IWeiboHandler.Response {

    private static short waveheight = 0;
    private static short curWaveHeight = 0;


    NativeAudio mAuido = null;

    public int fileFormat = 0;
    public String speechtext = "";
    public boolean playingsaved = false; // 记录停留到语音识别界面之前的播放状态
    private boolean isFullVolume = false;

    public myWavePad_fting ftAbPad = null;
    public boolean isLoop999 = false;

    private boolean isFirstOpen = true;

    private boolean isDone_removeWebLessnPre = false;
    String lesson_returnID = "";
    adjustPointPad mAdjustPad = null;

    private int LoopBetterTime = 500;
    private int mAutoLoopTimes = 3; // 自动复读次数
    public int mAutoTimes_Setted = 3;
    public int mThinkTime = 0; // 暂停时间
    public boolean mIsHandloop;
    private fullScreenPad mFullPad;
    private fullAudioPad mAudioPad;


    filetimeSql mFiletimeSql;
    public boolean isSeg2Loop;
    private int mSeg2Begin;
    private int mSeg2End;

    public int curFuntion;


    public boolean isHaveLrc;
    public boolean isHaveSrt;
    public StudyRecord mRecord;
    private int segleng;



    private myScrollView mScrollView;

    public Lrc mLrc0;
    public String mPreText;
    public String mLocalPath;
    public boolean isHaveLrd;
    private fuduview_noShow[] mFuduView;
    private fuduview[] mFuduView_readwave;
    public int MpLength;
    private int mCurID;
    public boolean isRecord;
    public int mSegBegin;
    public int mSegEnd;


    public boolean isLoop;
    private int t;
    public int recordVoice;

    public MediaPlayer mp;





    private InitListener mInitListener;
    private RecognizerDialogListener mRecoListener;


    public boolean isPauseLock;




    private Handler mHandler;


    public void speak_beginTest() {
        if (!isNetWorking()) {
            ShowDlg1("网络未联接，无法使用朗读识别功能!");
        } else {
            // Remembers whether playback was running before recognition pauses it, so it can be
            // resumed afterwards; with no player at all the previous value of playingsaved is
            // kept.
            if (mp != null) {
                if (mp.isPlaying()) {
                    playingsaved = true;
                } else {
                    playingsaved = false;
                }
            } else if (mAuido != null) {
                if (mAuido.isPlaying()) {
                    playingsaved = true;
                } else {
                    playingsaved = false;
                }
            }
            pauseAll();

            // Cleared so text from an earlier recognition is not carried into this one.
            speechtext = "";
            RecognizerDialog iatDialog = new RecognizerDialog(this,
                    mInitListener);
            iatDialog.setParameter("domain", "iat");
            iatDialog.setParameter("language", "en_us");
            iatDialog.setParameter("accent", "mandarin ");
            iatDialog.setListener(mRecoListener);
            iatDialog.show();
        }

    }


    public void removeAllPad() {
        if (mAudioPad != null) {
            mAudioPad.removeAll();
            LinearLayout layout01 = (LinearLayout) findViewById(R.id.benview0);
            layout01.removeAllViews();
            mAudioPad = null;
        }
        removeAdjustPad();
        stopWordBen_99999();
        closeAllPad();
        LinearLayout layout01 = (LinearLayout) findViewById(R.id.benview0);
        if (layout01 != null) {
            layout01.removeAllViews();
        }
        mFullPad = null;
    }

    public void removeWebLessnPre() {
        RemoveTimer();

        // The flag stops OnBtnReturnMain_OnKey from tearing down a second time; the current
        // position must be saved before the players are released, because getCurPos_All reads from
        // them.
        isFirstOpen = true;
        isDone_removeWebLessnPre = true;
        saveCurTime();


        removeAllPad();
        isLoop = false;


        mScrollView = null;
        removeAuido();
        removeMp();
        removeWaveRecord();
        delCurLrc();
        mFuduView_readwave = null;
        mFuduView = null;
        mPreText = "";
    }


    public void saveCurTime() {
        if (mFiletimeSql == null) {
            mFiletimeSql = new filetimeSql(this, "filetime.db", null, 1);
        }
        int time1 = getCurPos_All();
        int loop1 = 0;

        // The loop state is stored with the position as 1 or 0.
        if (isLoop) {
            loop1 = 1;
        }

        if (mFiletimeSql != null) {
            mFiletimeSql.addFileTime(mLocalPath, time1, loop1);
        }
    }


    /**
     * 返回时回收部分资源
     */
    public void OnBtnReturnMain_OnKey() {

        try {
            if (mRecord != null) {
                mRecord.saveTodayFen();
            }
            // The teardown may already have run, so it is only repeated when it has not.
            if (!isDone_removeWebLessnPre) {
                removeWebLessnPre();
            }


            if (lesson_returnID.equals("tv_local")) {
                return_local();
            } else if (lesson_returnID.equals("readme")) {
                return_local();
                readme_returnFromLesson();
            } else if (lesson_returnID.equals("tv_today")) {
                return_tvToday();
            } else if (lesson_returnID.equals("tv_iting")) {
                return_Main(3);
            } else if (lesson_returnID.indexOf("tv_title_") != -1) {// 文件标题
                String str1 = lesson_returnID.replace("tv_title_", "");
                // The id holds a path and a title separated by "#"; without the "#" no page is
                // built and the id is simply cleared.
                int t1 = str1.indexOf("#");
                String strPath;
                String strTitle;
                if (t1 != -1) {
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    setContentView(R.layout.main_sub);
                    strPath = str1.substring(0, t1);
                    strTitle = str1.substring(t1 + 1, str1.length());
                    main_addSubBar(strTitle, "tv_today");
                    curFuntion = -12;
                    LinearLayout lili = (LinearLayout) findViewById(R.id.mainListBox);
                    if (lili != null) {
                        lili.addView(tv_showTvTitleLesson(strPath,
                                "3ebobo/index.txt"));
                    }
                }
                lesson_returnID = "";
            } else {// bookshelf
                if (lesson_returnID.indexOf("libray_book_") != -1) {
                    String str1 = lesson_returnID.replace("libray_book_", "");
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    setContentView(R.layout.main_sub);
                    WebSite_OpenBookFace(str1 + "bookface.jpg");
                    lesson_returnID = "";
                } else {
                    lesson_returnID = "";
                }
            }
        } catch (Throwable t) {
        }
    }

    public void full_HandLoop(boolean inbl) {
        if (!inbl) {
            mIsHandloop = false;
            startAll();
        } else {
            mIsHandloop = true;
            if (isSeg2Loop) {
                seekAll(mSeg2Begin);
            } else {
                Loop_better();
            }
            startAll();
        }
    }

    public void Loop_better() {
        if (mAdjustPad != null) {
            mIsHandloop = false;
            seekAll(mSegBegin);
        } else {
            // Segments starting within the first 2000 ms are sought exactly; later ones are sought
            // slightly early so playback rolls into the start, e.g. mSegBegin 5000 with no lrd
            // seeks to 4500 when LoopBetterTime is 500.
            if (mSegBegin > 2000) {

                if (fileFormat == 1) {
                    if (isHaveLrd) {
                        seekAll(mSegBegin - 220);// 防止前面有声音
                        if (mp != null) {
                            // The MediaPlayer is muted for the lead-in and isFullVolume cleared,
                            // so OnTimer1 restores volume once the position passes mSegBegin - 40;
                            // without that pairing the run-up before the sentence would be heard.
                            mp.setVolume(0, 0);
                        }
                        isFullVolume = false;
                    } else {
                        seekAll(mSegBegin - LoopBetterTime);
                        if (mp != null) {
                            mp.setVolume(0, 0);
                        }

                        isFullVolume = false;
                    }
                } else {
                    seekAll(mSegBegin - 50);// 防止前面有声音
                }
            } else {
                seekAll(mSegBegin);
            }

        }
    }

    public void Loop3Times() {
        mAutoLoopTimes = mAutoTimes_Setted;
        Loop_better();
    }

    public void Loop999Times() {
        mAutoLoopTimes = 999;
        Loop_better();
    }

    public void Loop1000Times() {
        mAutoLoopTimes = 1000;
    }

    public boolean OnPlayAndPause() {
        boolean z = false;
        if (isPlaying_All()) {
            pauseAll();
            z = false;
        } else {
            startAll();
            z = true;
        }
        return z;
    }

    public void OnBtnGenDu(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:// 按下
            {
                ((myBtnView) v).setIsBtnClick(true);
            }
            break;
            case MotionEvent.ACTION_OUTSIDE:
                break;
            case MotionEvent.ACTION_UP:// 放开
            {
                ((myBtnView) v).setIsBtnClick(false);
            }
        }
    }

    public void setCurSegID(int inid) {
        mCurID = inid;
    }

    public void OnRefreshWave() {
        if (mFuduView != null) {
            isLoop = false;
            mFuduView[mCurID].setIsLoop(false);
            mFuduView[mCurID].refreshWave();
            // Each wave slice covers 30000 ms, so slice id 2 starts playback at 60000 ms.
            seekAll(mCurID * 30000);
            startAll();
        }
    }

    public boolean getIsLoop() {
        return isLoop;
    }

    public boolean isReadWaveOver() {
        boolean z = false;
        if (mFuduView != null) {
            // Loop bound is inclusive: with MpLength 65000 and segleng 30000 it checks slices 0, 1
            // and 2, so mFuduView must hold MpLength / segleng + 1 entries; a null slot counts as
            // not yet read.
            for (int ii = 0; ii <= MpLength / segleng; ii++) {
                if (mFuduView[ii] == null || !mFuduView[ii].getIsLocked()) {
                    return z;
                }
            }
            return true;
        }
        return z;
    }

    public void addRecordShuoFen() {
        mHandler.sendEmptyMessage(15);
    }

    public boolean isPlaying() {
        return isPlaying_All();
    }

    public void startSeg2Begin() {
        if (isSeg2Loop) {
            seekAll(mSeg2Begin);
            startAll();
        }
    }

    protected void dialog_bluedict() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("亲!尚未安装深蓝词典,本功能需先安装深蓝词典APP");
        builder.setTitle("提示");
        builder.setPositiveButton("现在安装",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        UpdateBlueDict mUpdateManager = new UpdateBlueDict(
                                bobo16Activity.this);
                        mUpdateManager.showDownloadDialog();
                    }
                });
        builder.setNegativeButton("以后再说",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }



    public void OnTimer1() {
        if (mp == null) {
            OnTimer1_nomp();
        } else {
            t = mp.getCurrentPosition();
            // Positions within 100 ms of the end are treated as end of file, since playback may
            // stop before reaching MpLength exactly; MpLength 0 skips this so an unknown length
            // never counts as the end.
            if (t >= MpLength - 100 && MpLength > 0) {
                if (isSeg2Loop) {
                    if (mIsHandloop)
                        pauseAll();
                    seekAll(mSeg2Begin);
                    t = mSeg2Begin;
                } else {
                    if (isLoop) {
                        myLoop_onTimer(true);
                    } else {
                        seekAll(0);
                        startAll();
                    }
                }
            } else {
                // Restores volume muted by Loop_better; the flag keeps setVolume from being called
                // on every tick once the sentence has been reached.
                if (t > mSegBegin - 40 && isLoop) {
                    if (isFullVolume == false) {
                        mp.setVolume(1, 1);
                        isFullVolume = true;
                    }
                }
                if (isRecord) {
                    curWaveHeight = waveheight;
                }
                if (IsSeg2Loop() && (mAudioPad != null || mFullPad != null)) {
                    if (t >= mSeg2End) {
                        if (mIsHandloop)
                            mp.pause();
                        seekAll(mSeg2Begin);
                        t = mSeg2Begin;
                    }
                } else if (isLoop) {
                    if (t >= mSegEnd) {
                        myLoop_onTimer(false);
                    }
                }
                mHandler.sendEmptyMessage(2);
            }
        }
    }

    public void refrshVol() {
        // Volume is only restored for non-zero file formats; format 0 never mutes in Loop_better.
        if (fileFormat != 0) {
            try {
                if (mp != null) {
                    if (isFullVolume == false) {
                        mp.setVolume(1, 1);
                        isFullVolume = true;
                    }
                }
            } catch (Throwable e) {
            }
        }

    }

    public void refreshVol1() {
        if (fileFormat != 0) {
            try {
                if (mp != null) {
                    mp.setVolume(1, 1);
                    isFullVolume = true;
                }
            } catch (Throwable e) {
            }
        }

    }

    public void fting_OnTimer1() {
        if (mAuido != null) {
            t = getCurPos_All();
            if (t >= MpLength - 100 && MpLength > 0) {
                if (isSeg2Loop) {
                    seekAll(mSeg2Begin);
                } else {
                    pauseAll();
                }
            } else {
                if (isRecord) {
                    curWaveHeight = waveheight;
                    if (ftAbPad != null) {
                        // Scales the recorded level to a 0..42 band relative to recordVoice, e.g.
                        // level 2000 with recordVoice 4000 draws 21; recordVoice must be non-zero
                        // here.
                        ftAbPad.setCurWaveHeight(t, (int) (curWaveHeight * 42.0f / recordVoice));
                    }
                }
                if (isSeg2Loop) {
                    if (t >= mSeg2End) {
                        if (mIsHandloop) {
                            // In hand loop the A-B range pauses only once the position is also
                            // past the sentence end; otherwise it just jumps back to mSeg2Begin
                            // and keeps playing.
                            if (t >= mSegEnd) {
                                pauseAll();
                            }
                        }


                        seekAll(mSeg2Begin);
                        t = mSeg2Begin;
                    }
                } else if (isLoop) {
                    if (t >= mSegEnd) {
                        Loop_better();
                        t = mSegBegin;
                    }
                }
                mHandler.sendEmptyMessage(201);
            }
        }
    }

    public void fting_OnTimer2() {
        if (mp != null) {
            t = mp.getCurrentPosition();
            if (t >= MpLength - 100 && MpLength > 0) {
                if (isSeg2Loop)
                    seekAll(mSeg2Begin);
                else
                    pauseAll();
            } else {
                if (isRecord) {
                    curWaveHeight = waveheight;
                    if (ftAbPad != null) {
                        ftAbPad.setCurWaveHeight(t, (int) (curWaveHeight * 42.0f / recordVoice));
                    }
                }
                if (isSeg2Loop) {
                    if (t >= mSeg2End) {
                        if (mIsHandloop) {
                            if (t >= mSegEnd) {
                                pauseAll();
                            }
                        }
                        seekAll(mSeg2Begin);
                        t = mSeg2Begin;
                    }
                } else if (isLoop) {
                    if (t >= mSegEnd) {
                        Loop_better();
                        t = mSegBegin;
                    }
                }
                mHandler.sendEmptyMessage(201);
            }
        }
    }

    public void myLoop_onTimer(boolean isToEnd) {
        // While isPauseLock is set, reaching the loop end neither seeks nor counts a pass.
        if (isPauseLock == false) {
            if (mIsHandloop) {
                pauseAll();
            }
            t = mSegBegin;
            seekAll(mSegBegin);
            // Only automatic looping counts down; hand looping and the 999 mode leave
            // mAutoLoopTimes untouched, so for those modes the pass count never runs out here.
            if (mIsHandloop == false && isLoop999 == false) {
                mAutoLoopTimes--;
                if (mThinkTime > 0) {
                    mHandler.sendEmptyMessage(34);
                }
            }
            // When the count runs out it is reset to mAutoTimes_Setted before moving on, so the
            // next sentence gets the full count again.
            if (mAutoLoopTimes <= 0) {
                mAutoLoopTimes = mAutoTimes_Setted;
                pauseAll();
                // isToEnd marks that the pass ended at end of file, so the pad decides between
                // exit and restart via messages 29 and 30 instead of advancing to a next sentence.
                if (isToEnd) {
                    if (mAudioPad != null) {
                        if (mAudioPad.isEnd_Exit) {
                            mHandler.sendEmptyMessage(29);
                        } else {
                            mHandler.sendEmptyMessage(30);
                        }
                    } else {
                        mHandler.sendEmptyMessage(30);
                    }
                } else {
                    pauseThinkTime_nextSeg();
                }
            } else {
                Loop_better();
                if (mIsHandloop) {
                    pauseAll();
                    if (mFullPad != null && checkSN() < 3) {
                        mHandler.sendEmptyMessage(41);
                    }
                }
            }
        }
    }

    public void OnTimer1_nomp() {
        if (mAuido != null) {
            t = mAuido.getPos();
            if (t >= MpLength - 100 && MpLength > 0) {
                if (IsSeg2Loop()) {
                    if (mIsHandloop) {
                        pauseAll();
                    }
                    seekAll(mSeg2Begin);
                    t = mSeg2Begin;
                } else {
                    if (isLoop) {
                        myLoop_onTimer(true);
                    } else {
                        seekAll(0);
                        startAll();
                    }
                }
            }
            if (isRecord) {
                curWaveHeight = waveheight;
            }
            if (IsSeg2Loop() && (mAudioPad != null || mFullPad != null)) {
                if (t >= mSeg2End) {
                    if (mIsHandloop) {
                        pauseAll();
                    }
                    seekAll(mSeg2Begin);
                    t = mSeg2Begin;
                }
            } else if (isLoop) {
                if (t >= mSegEnd) {
                    myLoop_onTimer(false);
                }
            }
            mHandler.sendEmptyMessage(2);
        }
    }

    public boolean IsSeg2Loop() {
        // The A-B range only counts as active while it sits inside the current sentence, allowing
        // it to start up to 1000 ms before mSegBegin and end up to 100 ms after mSegEnd; otherwise
        // the timers fall back to the plain sentence loop.
        return (isSeg2Loop && mSeg2Begin >= mSegBegin - 1000 && mSeg2End <= mSegEnd + 100);
    }

    public void OnLockedLoop(int id, float x) {
        int x1, x2;
        if (mAdjustPad != null) {
            x1 = mAdjustPad.getLoopBegin(x);
            x2 = mAdjustPad.getLoopEnd(x);
            // An empty or reversed range from the adjust pad is ignored, but playback still
            // resumes.
            if (x2 > x1) {
                MakeLoop(id, x1, x2);
            }
            startAll();
        } else {
            x1 = mFuduView[id].getLockedLoopBegin(x);
            x2 = mFuduView[id].getLockedLoopEnd(x);
            MakeLoop_NoFuduView(x1, x2);
            if (isHaveLrc == false && isHaveLrd == false && isHaveSrt == false) {
                refreshWavePad(mSegBegin, mSegEnd);
            }
            if (mAdjustPad != null) {
                mAdjustPad.invalidateFuduView();
            }
            startAll();
        }
    }

    public int getPreIDLoopBegin(int curid) {
        // Slice 0 has no previous slice; an unlocked neighbour also reports -1.
        if (curid == 0) {
            return -1;
        } else {
            if (mFuduView[curid - 1].getIsLocked()) {
                return mFuduView[curid - 1].getPreLoopBegin();
            } else {
                return -1;
            }

        }

    }

    public int getNextIDLoopEnd(int curid) {
        // The last valid slice id is MpLength / segleng, so that id has no next slice and returns
        // -1; any lower id reads mFuduView[curid + 1].
        if (curid >= MpLength / segleng) {
            return -1;
        } else {
            if (mFuduView[curid + 1].getIsLocked()) {
                return mFuduView[curid + 1].getNextLoopEnd();
            } else {
                return -1;
            }
        }

    }

    public void OnFirstSeg() {
        if (isLoop) {
            mAutoLoopTimes = mAutoTimes_Setted;
            pauseAll();
            int t1 = 0;
            int t2 = mLrc0.getNextPointTime(t1, t1);
            MakeLoop_NoFuduView(t1, t2);
            startAll();
            if (mFullPad != null) {
                mFullPad.setBeginAndEnd(mSegBegin, mSegEnd);
            } else if (mAudioPad != null) {
                mAudioPad.setBeginAndEnd(mSegBegin, mSegEnd);
                mAudioPad.showSegPos(mLrc0.getSegPosStr(mSegBegin));
                if (mAudioPad.curPage == 1 && mAudioPad.mPad1 != null) {
                    mAudioPad.mPad1.setCurItemTop(mSegBegin);
                }
            }
        }
    }

    public void OnPreLockSeg() {
        if (isLoop) {
            mAutoLoopTimes = mAutoTimes_Setted;
            pauseAll();
            // The first sentence has no previous one, so going back from it wraps to the last
            // sentence.
            if (mSegBegin <= 100) {
                gotoEndSeg();
            } else {
                int t1 = mLrc0.getPrePointTime(mSegBegin);
                int t2 = mSegBegin;
                MakeLoop_NoFuduView(t1, t2);
                startAll();
                if (mFullPad != null) {
                    mFullPad.setBeginAndEnd(mSegBegin, mSegEnd);
                } else if (mAudioPad != null) {
                    mAudioPad.setBeginAndEnd(mSegBegin, mSegEnd);
                    mAudioPad.showSegPos(mLrc0.getSegPosStr(mSegBegin));
                }
            }
        }
    }

    public void gotoFirstSeg() {
        if (isLoop) {
            mAutoLoopTimes = mAutoTimes_Setted;
            pauseAll();
            int t1 = 0;
            int t2 = mLrc0.getNextPointTime(0, 0);
            MakeLoop_NoFuduView(t1, t2);
            startAll();
            if (mFullPad != null) {
                mFullPad.setBeginAndEnd(mSegBegin, mSegEnd);
            } else if (mAudioPad != null) {
                mAudioPad.setBeginAndEnd(mSegBegin, mSegEnd);
                mAudioPad.showSegPos(mLrc0.getSegPosStr(mSegBegin));
            }
        }
    }

    public void gotoEndSeg() {
        // Files shorter than one second are skipped, since the last sentence is searched from 500
        // ms before the end.
        if (isLoop && getDuration_All() >= 1000) {
            mAutoLoopTimes = mAutoTimes_Setted;
            pauseAll();
            int t1 = mLrc0.getPrePointTime(getDuration_All() - 500);
            int t2 = getDuration_All();
            MakeLoop_NoFuduView(t1, t2);
            startAll();
            if (mFullPad != null) {
                mFullPad.setBeginAndEnd(mSegBegin, mSegEnd);
            } else if (mAudioPad != null) {
                mAudioPad.setBeginAndEnd(mSegBegin, mSegEnd);
                mAudioPad.showSegPos(mLrc0.getSegPosStr(mSegBegin));
            }
        }
    }

    public void OnNextLockSeg() {

        if (isLoop) {
            // Within 300 ms of the file end counts as the last sentence, so "next" wraps to the
            // first one.
            if (Math.abs(getDuration_All() - mSegEnd) <= 300) {
                ShowDlg("返回第一句!");
                gotoFirstSeg();
            } else {
                mAutoLoopTimes = mAutoTimes_Setted;
                pauseAll();
                int t1 = mSegEnd;
                int t2 = mLrc0.getNextPointTime(mSegEnd, mSegEnd);
                MakeLoop_NoFuduView(t1, t2);
                startAll();
                if (mFullPad != null) {
                    mFullPad.setBeginAndEnd(mSegBegin, mSegEnd);
                } else if (mAudioPad != null) {
                    mAudioPad.setBeginAndEnd(mSegBegin, mSegEnd);
                    mAudioPad.showSegPos(mLrc0.getSegPosStr(mSegBegin));
                }
            }
        }
    }

    public void renewAutoSeg() {
        if (mFullPad != null) {
            mFullPad.setBeginAndEnd(mSegBegin, mSegEnd);
            startAll();
        } else if (mAudioPad != null) {
            mAudioPad.setBeginAndEnd(mSegBegin, mSegEnd);
            startAll();
            if (mAudioPad.curPage == 1 && mAudioPad.mPad1 != null) {
                mAudioPad.mPad1.setCurItemTop(mSegBegin);
            }
        }
    }


    /**
     * Only one player is driven: the MediaPlayer when present, otherwise the native player;
     * message 97 is sent in either case, even with no player.
     */
    public void pauseAll() {
        if (mp != null) {
            mp.pause();
        } else if (mAuido != null) {
            mAuido.pause();
        }
        mHandler.sendEmptyMessage(97);
    }

    public void startAll() {
        if (mp != null) {
            mp.start();
        } else if (mAuido != null) {
            mAuido.start();
        }
        mHandler.sendEmptyMessage(97);
    }

    /**
     * Returns 0 when neither player exists, which callers such as gotoEndSeg treat as too short to
     * act on.
     */
    public int getDuration_All() {
        if (mp != null) {
            return mp.getDuration();
        } else if (mAuido != null) {
            return mAuido.getDuration();
        }
        return 0;
    }


}
