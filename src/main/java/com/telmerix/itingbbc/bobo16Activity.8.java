package com.telmerix.itingbbc;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.HashMap;
import java.util.List;

public class bobo16Activity extends Activity implements SurfaceHolder.Callback, IWeiboHandler.Response{
    
    private fullAudioPad mAudioPad;
    
    int minScreenWidth;
    int maxScreenWidth;
    public MediaPlayer mp;
    
    boolean isReadWave=false;
    private LinearLayout mPretextBox;        
    List<HashMap<String, Object>> readwaveMenuList = null;
    
    public int MpLength;
    private boolean isLrdLoaded;
    
    public int curFuntion;
    private int bw;
    public String mLocalPath;  //本地文件路径
    public  String mWebFileName;    //播放文件的网络路径、包括文件名
    private myImageBtn exitTopBtn;
    
    private fullScreenPad mFullPad;
    public boolean isMp=false;  //是否播放音频
    
    public Lrc mLrc0;
    
    private fuduview[] mFuduView_readwave;
    mySeekBar mSeekBar;
    
    public String mPreText;     //开场白中的其它介绍
    public String mTitle;      //显示的标题
    public boolean isHaveLrc;   //播放lrc文件
    public boolean isHaveLrd;
    public boolean isHaveSrt;		//是否同时有字幕文件
    
    public String filestyle;    //.f文件的格式
    private String mpLengthStr;
    private boolean isFirstOpen=true;   //打开时是否尝试读取自动保存的断点文件
    public int mVideoStyle=0;

    private String lrcFileName;				//记录字幕文件路径的，当从字幕文件中读取内容时
    private SurfaceView surface;
    filetimeSql mFiletimeSql;
    
    public boolean mIsHandloop;
    public int mUseTimes;           //使用次数，次数少时显示引导
    public boolean isLoop;        //正在循环状态,在断点存储中使用
    public int mSegBegin;
    public int mSegEnd;
    public boolean isLoop999=false;

    public int fileFormat=0;  //播放的文件类型 0、1按音频界面显示，其它按视频全屏显示

    public void gotoWebLessonBody_Asset(String inpath )
    {
        try{
            LinearLayout Layout7=(LinearLayout)findViewById(R.id.benview0);
            Layout7.removeAllViews();
            
            //确定mp初始化完毕，否则播放按钮会FALSE
            MpLength=-1;
            int ii=0;
            // Blocks the calling thread polling the player length every 100 ms. After 90 tries
            // (about 9 s) it falls back to 50000 ms, so the loop always ends with MpLength > 0.
            while(MpLength<=0 ){
                MpLength = getDuration_All();
                try {
                    Thread.sleep(100);
                } catch (Exception e) { }
                ii++;
                if(ii>=90){MpLength=50000;}///9秒后还是如此则取默认值50秒
            }
            
            delCurLrc();
            
            mIsHandloop=false;
            mLrc0=new Lrc();
            if(MpLength > 0){
                mLrc0.init(MpLength,this,mLocalPath);
                mpLengthStr=timeToLrcTag(MpLength);
            }
            
            isHaveLrd=true;
            isHaveSrt	=false;
            isHaveLrc=false;
            showFuduViews(inpath);
            //lrd文件从assets加载
            ParseLrd_Assets(mLocalPath+".lrd" );    
  
            LinearLayout Layout5=(LinearLayout)findViewById(R.id.topsbox);
            Layout5.removeAllViews();
            Layout5.getLayoutParams().height = 0;

            if(fileFormat ==0 || fileFormat ==1)    
            {
                if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                setFullScreen(false);
                full_ShowAudioScreen();                             //检查断点，播放资源
            }
            else
            {
                if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                setFullScreen(true);
                full_ShowFullScreen();                                  //检查断点，播放资源
            }
           
            addTimer();
        }
        catch(Throwable e){
            dialog_onErrorInPlaying("打开文件错误，是不是网络不给力呦。请重试打开!");
        }
    }

    public void lesson_readLrdText_shuban() {

        isHaveLrc = false;

        File file4 = new File(this.mLocalPath + ".lrd");
        File file5 = new File(this.mLocalPath + ".lrc");
        // Strips the last four characters on the assumption that the media extension is four
        // characters long, e.g. "a/b.mp3" gives "a/b.lrc". A path shorter than four characters
        // throws StringIndexOutOfBoundsException.
        File file6 = new File(mLocalPath.substring(0, mLocalPath.length() - 4) + ".lrc");    //声音文件后缀.mp3,.wma等，均为四位，lrc文件为.LRC，所以也应为四位
        
        File srtfile1 = new File(this.mLocalPath + ".srt");
        File srtfile2 = new File(mLocalPath.substring(0, mLocalPath.length() - 4) + ".srt");    //声音文件后缀.mp3,.wma等，均为四位，lrc文件为.LRC，所以也应为四位

        if ((mWebFileName != "") && (!file4.exists())) {
            if (!downloadWebLrd((mWebFileName + ".lrd"), "")) {

            }
            downloadWebLrd((mWebFileName + ".lrd"), "");
        }
        
        // Only one subtitle source is used, in this priority: path + ".lrd", path + ".lrc", lrc
        // replacing the extension, path + ".srt", then srt replacing the extension. Each branch
        // sets the three isHave flags so exactly one is true. If no file exists, isHaveLrc stays
        // false and the other flags keep their previous values.
        if (file4.exists()) {
            isHaveLrd = true;
            isHaveSrt	=false;
            isHaveLrc = false;
            ParseLrd_preRead(this.mLocalPath + ".lrd");
        } else if (file5.exists()) {
            isHaveLrc = true;
            isHaveLrd = false;
            isHaveSrt	=false;
            lrcFileName = mLocalPath + ".lrc";
            addLrcToPreText(lrcFileName);

        } else if (file6.exists()) {
            isHaveLrc = true;
            isHaveLrd = false;
            isHaveSrt	=false;
            lrcFileName = mLocalPath.substring(0, mLocalPath.length() - 4) + ".lrc";
            addLrcToPreText(lrcFileName);
            
        } else if (srtfile1.exists()) {
            isHaveLrc = false;
            isHaveLrd = false;
            isHaveSrt	=true;
            addSrtToText(srtfile1);
            
        } else if (srtfile2.exists()) {
            isHaveLrc = false;
            isHaveLrd = false;
            isHaveSrt	=true;
            addSrtToText(srtfile2);
        }
    }

    public void lesson_readLrdText_Assets() {
        
        isHaveLrd=true;
        isHaveSrt	=false;
        isHaveLrc=false;
        
        try
        {
            // The .lrd asset lives under "itingabc/" and is always decoded as GBK, with no
            // encoding detection.
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open("itingabc/" + mLocalPath + ".lrd"),"GBK");
            BufferedReader bufReader = new BufferedReader(inputReader);
            LineNumberReader reader = new LineNumberReader(bufReader);
            
            isLrdLoaded=false;
            
            // Title and intro text are reset to empty, so the two views added below start blank.
            if(mTitle==null){mTitle=new String();}
            if(mPreText==null){mPreText=new String();}
            mTitle="";
            mPreText="";
            
            LinearLayout Layout5=(LinearLayout)findViewById(R.id.topsbox);
            // The top box is given a fixed 80 px height, while the other paths set it to 0 or to
            // the button size.
            Layout5.getLayoutParams().height = 80;
            
            LinearLayout Layout7=(LinearLayout)findViewById(R.id.benview0);
            
            TextView title=new TextView(this);
            title.setText(mTitle);
            title.setPadding(5, 5, 5, 5);
            title.setLineSpacing((float) 3.4, (float) 1.1);
            title.setTextSize(20.0f);
            title.setTextColor(Color.rgb(255, 255, 255));
            Layout7.addView(title);

            TextView txtview=new TextView(this);
            txtview.setText(mPreText );
            txtview.setPadding(5, 5, 5, 5);
            txtview.setLineSpacing((float) 3.4, (float) 1.1);
            txtview.setTextSize(15.0f);
            txtview.setTextColor(Color.rgb(255, 255, 255));
            Layout7.addView(txtview);
            // The reader is closed here only when no exception occurs earlier. An IOException is
            // swallowed and the flags set above stay as they are.
            reader.close();
            
        }
        catch (IOException e)
        {
        }
    }

    public void addReadWaveToPreText01() 
    {
                String str1="    提示:无字幕文件首次打开,将进行音波采集和断句.\r\n\r\n";
                str1 += "    1、采集时，可通过按音量键增大或减小音波幅度。\r\n\r\n";
                str1 += "    2、采集过程中不要进行任何播放操控。您也可以稍忙会儿别的事，采集将自动完成.\r\n\r\n";
                str1 += "    3、手机版音波处理只适于轻量级应用，长度5分钟以上影音文件，建议用三耳复读机PC版的\"android工具\"功能快速生成音波和断点。\r\n\r\n";
                addPretextViewText(mPretextBox, str1);

    } 

    public void addLrcToPreText(String path ){
        try
        {
            File file1=new File(path);
            
            String inputLine ="";
            String encoder ="GBK";
            // Encoding detection needs mLrc0. Without it the file is read as GBK.
            if(mLrc0!=null) {encoder=mLrc0.getFileEncode(file1);}
            FileInputStream in = new FileInputStream(file1);

            InputStreamReader inr = new InputStreamReader( in ,encoder);

            BufferedReader buffer=new BufferedReader(inr);
            int linemax=300;
            String contentLeft="";
            // Reads at most 300 lines and skips empty ones. Lines starting with '[' get one line
            // break and other lines get a blank line before them. For example, "[00:01]a" then "b"
            // becomes "\r\n[00:01]a\r\n\r\nb".
            for (int i=0;i<linemax;i++)
            {
                inputLine=buffer.readLine();
                if(inputLine==null){ break;}
                if(inputLine.length()!=0)
                {
                    //以'['开头的行只换一行，其它行空一行
                    if(inputLine.charAt(0)=='['){
                        contentLeft+=("\r\n" + inputLine);
                    }
                    else {   
                        contentLeft+=("\r\n\r\n"  + inputLine );
                    }
                }
            }

            if(!(contentLeft.equals(""))){
                addPretextViewText(mPretextBox, contentLeft);
            }

            inr.close();
            
        }
        catch (IOException e)
        {
        }
        
    }

    public void addSrtToText(File file1) {
    	try {
            String inputLine = "";
            String encoder = "GBK";
            if (mLrc0 != null) {
                encoder = mLrc0.getFileEncode(file1);
            }
            FileInputStream in = new FileInputStream(file1);

            InputStreamReader inr = new InputStreamReader(in, encoder);
            BufferedReader buffer = new BufferedReader(inr);
            int linemax = 150;
            String contentLeft = "";
            // Caps the preview at 150 non-empty srt lines, each preceded by a single line break.
            for (int i = 0; i < linemax; i++) {
                inputLine = buffer.readLine();
                if (inputLine == null) { break;    }
                if (inputLine.length() != 0) {
                    contentLeft += ("\r\n" + inputLine);
                }
            }
            if (!(contentLeft.equals(""))) {
                // The text is shown only when the layout contains R.id.text0. Otherwise the read
                // content is dropped silently.
                TextView txtview = (TextView)findViewById(R.id.text0);
                if (txtview != null) {
                        txtview.setText(contentLeft);
                        txtview.setPadding(5, 5, 5, 5);
                        txtview.setLineSpacing((float) 3.4, (float) 1.1);
                        txtview.setTextSize(15.0f);
                        txtview.setTextColor(Color.rgb(0, 0, 0));
                    }
            }
        inr.close();

    	} 
    	catch (IOException e) { }

    }

    public void lrcResignPoint(int fuduid) {

        if(mFuduView_readwave==null){return;}

        // fuduid must be a valid index into mFuduView_readwave. Only a locked view pushes its wave
        // data into mLrc0.
        if(mFuduView_readwave[fuduid]==null){return;}
        
        if (mFuduView_readwave[fuduid].getIsLocked()) {

           mLrc0.ResignPoint(fuduid, mFuduView_readwave[fuduid].OutputWaveData());

        }
    }
    
    public void removeVideoWindow()        
        {
            LinearLayout itable=(LinearLayout)findViewById(R.id.imagetable);
            itable.removeAllViews();
            if(surface!=null){surface=null;}
    }

    private int save_t;
    private boolean save_loop;
    private int save_segbegin;
    private int save_segend;

    public void saveMpPos() {
        this.save_t = getCurPos_All();
        this.save_loop = isLoop;
        this.save_segbegin = mSegBegin;
        this.save_segend = mSegEnd;
    }

    /**
     * While looping, the saved position is the segment start, so returnMpPos resumes at the loop
     * beginning rather than mid-segment.
     */
    public void saveMpPos1() {
        this.save_loop = isLoop;
        this.save_segbegin = mSegBegin;
        this.save_segend = mSegEnd;
        if (isLoop) {
            this.save_t = mSegBegin;
        } else {
            this.save_t = getCurPos_All();
        }
    }

    /**
     * Seeks before restoring the loop flags. Before any save call, every saved value is 0 or
     * false.
     */
    public void returnMpPos() {
        seekAll(save_t);
        isLoop = save_loop;
        mSegBegin = save_segbegin;
        mSegEnd = save_segend;
    }

    private boolean isDone_removeWebLessnPre=false;

    public void full_closefullScreen() {
        if (isReadWave) {
            readWave_returnMain();
        } else {
            // Marks the lrd as loaded once the full-screen view is closed, whatever state it was
            // in before.
            if (!isLrdLoaded) {
                isLrdLoaded = true;
            }
            LinearLayout layout01 = (LinearLayout) findViewById(R.id.benview0);
            layout01.removeAllViews();
            mFullPad = null;
            // Audio mode is portrait. The pad is rebuilt and the timer re-added after the
            // orientation request.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            curFuntion = 0;
            setFullScreen(false);
            full_ShowAudioScreen();
            addTimer();
        }
    }

    public void full_removefullScreen() {
        LinearLayout layout01 = (LinearLayout) findViewById(R.id.benview0);
        layout01.removeAllViews();
        mFullPad = null;
    }

    public void full_ShowFullScreen() {// 断点重放的mp设置;
        try {
            removeAllPad();
            isDone_removeWebLessnPre = false;
            full_removefullScreen(); 
            isLoop999 = false;
            LinearLayout layout01 = (LinearLayout) findViewById(R.id.benview0);
            ViewGroup.LayoutParams lp = layout01
                    .getLayoutParams();
            // Full screen is landscape, so width takes the larger screen size and height the
            // smaller. The audio screen swaps them.
            lp.width = maxScreenWidth;
            lp.height = minScreenWidth;
            mFullPad = new fullScreenPad(this);
            mFullPad.init(this, mp, maxScreenWidth, minScreenWidth, bw);
            
            if (fileFormat == 0) {// 音频

                // Fewer than 4 uses shows the help picture instead of the background. Fewer than
                // 10 uses also adds the help button below.
                if (mUseTimes < 4){
                    mFullPad.addPicHelp();
                }else{
                    mFullPad.addPicBK();
                }
            } else {
                    int h1 = mp.getVideoHeight();
                    int w1 = mp.getVideoWidth();
                    // Float division, so a zero video height gives Infinity or NaN rather than an
                    // exception.
                    mFullPad.setVideoRate(mVideoStyle, (float)w1/(float)h1);
                    mFullPad.addVideo();
            }

            if (mUseTimes <10) {
                mFullPad.addHelpBtn();
            }
            
            mFullPad.setUseTimes(mUseTimes);
            mFullPad.setLrc(mLrc0,MpLength,filestyle);
            mFullPad.addTopBtns();
            mFullPad.addBottomBtn_pre();
            mFullPad.addSeekBar_bw();
            mFullPad.setLocalPath(mLocalPath);
          
            // The layout is cleared again just before adding, so exactly one pad is attached.
            layout01.removeAllViews();
            layout01.addView(mFullPad);//得到所有控件，顺序加入layout01中
            
            // The saved position is applied only on the first display. Later rebuilds keep the
            // current position and loop state.
            if (isFirstOpen) {
                isFirstOpen = false;
                if (mFiletimeSql == null) {
                    mFiletimeSql = new filetimeSql(this,"filetime.db", null, 1);// 在手机内部默认目录下生成数据库filetime.db
                }

                int saveCurTime = 0;
                int saveIsloop = 0;

                if (mFiletimeSql != null) {
                    mFiletimeSql.readFileTime(mLocalPath);
                    saveCurTime = mFiletimeSql.getCurTime();
                    saveIsloop = mFiletimeSql.getIsLoop();
                }
                // Seeks to the stored time, which is 0 when no database object exists.
                seekAll(saveCurTime);

                if (saveIsloop == 0) {
                    isLoop = false;
                } else {
                    isLoop = true;
                }
            }

            // Applies the loop state to the new pad, whether it was restored above or carried over
            // from before.
            if (!isLoop) {
                changeToNoLoop();
            } else {
                  if (mFullPad != null) mFullPad.setLoopStart();
            }

            full_refreshWavePad();
            addTimer();
            
        } catch (Throwable e) {
            dialog_onErrorInPlaying("打开文件错误，是不是网络不给力呦？请重试打开!");
        }
    }


    public void full_ShowAudioScreen() {// 断点重放的mp设置;
        try {
            removeAllPad();
            isDone_removeWebLessnPre = false;

            RelativeLayout lay11;
            if ((lay11 = (RelativeLayout) findViewById(R.id.bkbox)) != null) {
                lay11.setBackgroundResource(R.drawable.main_bk60);
            }
            full_removefullScreen();
            // When audio is expected but no player exists, the old views are already cleared and
            // nothing new is built.
            if (isMp && mp == null) {
                return;
            }

            isLoop999 = false;
            LinearLayout layout01 = (LinearLayout) findViewById(R.id.benview0);
            ViewGroup.LayoutParams lp = layout01.getLayoutParams();
            lp.width = minScreenWidth;
            lp.height = maxScreenWidth;

            layout01.removeAllViews();
            // The first audio display restores the saved position and starts playback before the
            // pad is created.
            if (isFirstOpen) {
                isFirstOpen = false;
                playFromSaveTime();
            }

            mAudioPad = new fullAudioPad(this);

            mAudioPad.init(this, mp, minScreenWidth, maxScreenWidth,bw);
            mAudioPad.setLrc(mLrc0,MpLength, filestyle);
            mAudioPad.setLocalPath(mLocalPath);
            layout01.addView(mAudioPad);// 得到所有控件，顺序加入layout01中
            
        } catch (Throwable e) {
            dialog_onErrorInPlaying("打开文件错误，是不是网络不给力呦？请重试打开!");
        }
    }
    
    public void playFromSaveTime()          //读取断点文件中的断点与循环标记
    {

        if (mFiletimeSql == null) {
            mFiletimeSql = new filetimeSql(this,"filetime.db", null, 1);// 在手机内部默认目录下生成数据库filetime.db
        }

        int saveCurTime = 0;
        int saveIsloop = 0;
        if (mFiletimeSql != null) {
            mFiletimeSql.readFileTime(mLocalPath);
            saveCurTime = mFiletimeSql.getCurTime();
            saveIsloop = mFiletimeSql.getIsLoop();
        }
        // The loop flag is cleared before seeking. The mode is then set from the stored flag,
        // where 0 means no loop and any other value means loop.
        isLoop = false;
        seekAll(saveCurTime);
        
        if (saveIsloop == 0) {
            changeToNoLoop();
        } else {
            changeToLoop_audioPad();
        }
        // Playback always starts here, even when no saved record was found.
        startAll();// 默认文件就得播放
    }

    public void setDefaultBtnWidth() {
        // Seven buttons share the width left after an 86 px margin, e.g. (720 - 86) / 7 = 90. The
        // result is then capped at px2dip(57).
        bw = (int) ((minScreenWidth - 86) / 7);

        int tempBw = px2dip(this, 57.0f);

        if (bw > tempBw) {
            bw = tempBw;
        }
    }

    public void lesson_removeTopBtn()
    {
        LinearLayout Layout5=(LinearLayout)findViewById(R.id.topsbox);
        Layout5.removeAllViews();
        Layout5.getLayoutParams().height = 0;
    }

 public void addTopBtn_readwave(){
      
     lesson_removeTopBtn();
        // Top buttons are 15 % larger than bw, e.g. bw 90 gives 103. The touch handler recomputes
        // the same value.
        int bwMain=(int)(bw*1.15);
        LinearLayout Layout5=(LinearLayout)findViewById(R.id.topsbox);
        Layout5.setBackgroundResource(R.drawable.main_bk);

        ViewGroup.LayoutParams lp=Layout5.getLayoutParams();
        lp.height = bwMain;

        exitTopBtn = new myImageBtn(this);
        exitTopBtn.setImageAndSize(R.drawable.top_exit3,bwMain);
        exitTopBtn.setOnTouchListener(new View.OnTouchListener() {
             @Override
            public boolean onTouch(View v, MotionEvent event ){
                 switch (event.getAction()) {
                    // A press only swaps in the pressed image. Leaving the screen happens on
                    // release.
                    case MotionEvent.ACTION_DOWN: 
                         if(exitTopBtn!=null){
                             int bwMain=(int)(bw*1.15);
                             exitTopBtn.refreshImageAndSize(R.drawable.top_exit3_1,bwMain);
                         }
                        break;
                    case MotionEvent.ACTION_UP: 
                         OnBtnReturnMain_OnKey();
                        break;
                    default:
                        break;
                    }
                 return true;
             }   
        });
        Layout5.addView(exitTopBtn);
        
        
        mSeekBar = new mySeekBar(this);
        // The seek bar takes the width left after the exit and menu buttons, which are each bwMain
        // wide.
        mSeekBar.setChiCun(minScreenWidth - 2*bwMain,bwMain);
        mSeekBar.setVisible(true);
        mSeekBar.setCurX(0);
        
        mSeekBar.setOnTouchListener(new View.OnTouchListener() {
             @Override
            public boolean onTouch(View v, MotionEvent event ){
                 switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: 
                        mSeekBar.setClick(true);
                        break;
                    // Releasing the bar toggles play and pause. The click flag is set only while
                    // the finger is down.
                    case MotionEvent.ACTION_UP: 
                        mSeekBar.setClick(false);
                        OnPlayAndPause();
                        break;
                    default:
                        break;
                    }
                 return true;
             }   
        });
        Layout5.addView(mSeekBar);
        
        
        myImageBtn menuBtn01 = new myImageBtn(this);
        menuBtn01.refreshImageAndSize(R.drawable.top_my3e_2,bwMain);
        menuBtn01.setOnTouchListener(new View.OnTouchListener() {
             @Override
            public boolean onTouch(View v, MotionEvent event ){
                 switch (event.getAction()) {
                    // The menu opens on press, not on release.
                    case MotionEvent.ACTION_DOWN: 
                        readwave_menuBtn01();
                        break;
                    default:
                        break;
                    }
                 return true;
             }   
        });
        Layout5.addView(menuBtn01);
 }
 
 public void remove_readwave_menuBtn01(){
     LinearLayout listBox=(LinearLayout)findViewById(R.id.menubox);
     // The menu list is cleared only when the menu box exists in the current layout.
     if(listBox!=null){
         listBox.removeAllViews();
         if(readwaveMenuList!=null){
             readwaveMenuList.clear();
             readwaveMenuList=null;
         }
     }
 }
}
