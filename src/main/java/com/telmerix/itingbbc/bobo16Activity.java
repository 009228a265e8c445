package com.telmerix.itingbbc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import com.example.nativeaudio.NativeAudio;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity for audio lessons, and the callback target for the surface holder and the Weibo share
 * response. The fields hold UI, playback and download state that is shared across the handler,
 * listeners and timer.
 */
public class bobo16Activity extends Activity implements SurfaceHolder.Callback,
IWeiboHandler.Response{

	private static final int VOICE_RECOGNITION = 1234;
	private int mVersion = 310;
   
	public int mBookID = 99999;    
	public String mSelectTitle = "BBC2015";
	public int icPic = R.drawable.ic_launcher1;

	private boolean isSimpleBookBox = false;//精简版
	public boolean isMp = false;// 是否乱序
	public boolean isHaveAD = false;
	public int mainLays = 4; //4*4 按钮方阵
	  
	public int verCode = 12;
	
	public int sysTitleHeight = 0;//系统标题高度
	 
	
	private myWordBen mWordBen2 = null;
	NativeAudio mAuido = null;
	public String badID = "111111";
	
	public int fileFormat = 0;//0 mp3, 1 acc, 2:mp4
	
	public int jiluPos = 0;
	public long bkClick = 0;//防双击过滤 

	private int mSpeed = 1000;    
	private static String mWebPath = "http://web.appsite.example/";
	private static String[] mFileName = { "","","","","","","","","","", //0-9
										  "","","","","","","","","","", //10-19
										  "","","","","","","","","","", //20-29
										  "","","","","","","","","","", //30-39
										  "","","","","","","","","","", //40-49
										  "","","","","","","","","",""}; //50-59
	
	private static String[] mDirName = { "",  // 0-非文件夹
										 "",  // 1-BBC 爱听听力
										 "",
										 "",
										 "",
										 "",
										 "",
										 "",
										 "",
										 "",
										 "",
										 "",
										 "",
										 "",
										 ""
										 };
	
	
 
	private downloadAdPad mAdPad1 = null;
	private boolean isNetTip = false;

 
	private String strLocked;
	private IWXAPI wxApi = null;
	 
	

	 
	boolean helpme = false;

	boolean isKeDaVoice = false;

	SpeechSynthesizer mTts = null; //语音合成对象
	

	/**
	 * Mixes two chars into a value in 0..35. The chars promote to int, so for ordinary chars the
	 * sum stays positive and the remainder is never negative. For example, 'A' and 'B' give
	 * 65*199+66*13 = 13793, and 13793 % 36 = 5.
	 */
	public int Fun1(char in1,char in2)
	{
		int re = in1*199+in2*13;
		return re % 36;
	}
  
	/**
	 * Same scheme as Fun1 with other weights, giving a result in 0..35. For example, 'A','B' gives
	 * 65*203+66*11 = 13921, and 13921 % 36 = 25.
	 */
	public int Fun2(char in1,char in2)
	{
		int res = in1*203+in2*11;
		return res % 36;
	}    
   
	/**
	 * For example, 'A','B' gives 65*99+66*199 = 19569, and 19569 % 36 = 21.
	 */
	public int Fun3(char in1,char in2)
	{
		int res = in1*99+in2*199;
		return res%36;
	}    
  
	/**
	 * For example, 'A','B' gives 65*19+66*33 = 3413, and 3413 % 36 = 29.
	 */
	public int Fun4(char in1,char in2)
	{
		int resu = in1*19+in2*33;
		return resu%36;
	}    
	
	
    public int teacherid = 0;
    public int dictID = 0;//听写数据引擎    
    public boolean isnetwork = false;
    public boolean isdictwork = false;//用于语音听写检测网络状态
    public String speechtext = "";
    public boolean playingsaved = false;
    
	static private AudioRecord audioRecord;
	private static int bufferSizeInBytes = 0;
	private static short waveheight = 0;
	private static short curWaveHeight = 0;	
	private static TextView mText = null; 

	public void showMainTitle()
	{
		if(mTopTitle != null)
		{
			if(mBookID == 0)
				mTopTitle.setMyTitleText("三耳");
			else
			{
				try
				{
					String appName = getApplicationName();
					// An empty app name falls back to the site name, so the title is never blank.
					// Any failure while reading the name is swallowed and leaves the previous
					// title.
					if(appName.equals(""))appName="www.appsite.example";
					mTopTitle.setMyTitleText(appName);
				}catch(Throwable e){}
				
			}
			// The record button is shown in both branches whenever mTopTitle exists, including for
			// book 0.
			mTopTitle.showRecordBtn();
		}
	}
	
	private boolean isFullVolume = false;// 全音量播放单词

	private String preUrl = "";
	private boolean isRootUrl = true;
	private WebView mWeb = null;
	private TextView mTimeView = null; 
  
	private String temp_webFile = "";
	private String temp_localFile = "";
	private String temp_title = "";
	private int temp_position = 0;
	
	public String mLessonPic = "";
	public String temp_lrdPath = "";
	
	public boolean dict_isplaying = false;
	
	private int jilu_dircount = 0;
	private String isUnZipping = "";
	
	public myWavePad_fting ftAbPad = null;
	public mySeekBar_shuban ftSeekPad = null;
	float wave2X = 0;
	float wave2Y = 0;

  
    //////////////////////////SCREEN LOCK ///////////////////////////////////
	PowerManager powerManager = null;
    PowerManager.WakeLock wakeLock = null;

    String mJingHuaFile = null;
	
	String path_save = "";
	String id_save = "";
	
	int foldcount = 0;
	public boolean isLoop999 = false;
	public int mFoldStage = 3; //文件夹音频区间段数
	
	private boolean isFirstOpen = true;


	
	private ImageView[] articlePics = null;
	ListView listTvtitle = null;
	ListView listReadme = null;
	Library_MainList mLibraryList = null;
	
	public int mVideoStyle = 0;
	
	private List<HashMap<String, Object>> articleList = null;
	private List<HashMap<String, Object>> jiluList = null;
	
	
	
	private boolean isDone_removeWebLessnPre = false;

    Bitmap[] tv_Bitmap = null;
    
	SimpleAdapter article_adapter = null;

	
	
	List<HashMap<String, Object>> tvTitlelist = null;
	List<HashMap<String, Object>> readmelist = null;
	List<HashMap<String, Object>> actlist = null;
	List<HashMap<String, Object>> tvTitlelessons = null;
	List<HashMap<String, Object>> lessonsList = null;
	List<HashMap<String, Object>> menulist = null;
	List<HashMap<String, Object>> readwaveMenuList = null;
	
	String tv_titlePath = " ";
	String lesson_returnID = "";	
	String tv_curTitle = ""; //用于加分处理
	String curSubTitle = ""; 
	String curSubFold = "";
	
	boolean isOpenReady = false;  
	
	boolean isLibrarySub = false;
	boolean isReadWave =false;
	
	boolean readme_isTextBegin = false;
	String readmeText = null;
	String readme_preTag = "";
	int readme_picCount = 0;
	
	String readme_Path = "";
	String readme_textTag = "";
	
	String temp_curDir = "";

	String temp_c2 = "";

	String temp_returnID = "";
	String mLocalPath_download = "";
	
	private boolean isWavingComplete = true;
  
	library_SubMain mSubList = null;
	 
    adjustPointPad mAdjustPad = null;
    
    private ViewPager mainPager = null;
    
	private boolean isShowMenu = false;
	
	myTvTitleAdapter tvTitleAdapter = null;
    daohangSeekBar daohangbar = null;
    myTopTitle mTopTitle = null;
    private mySubTitle mSubtitle = null;
    
	private int LoopBetterTime = 500; //500 mseconds
	private boolean isNeedReSeek = false;
	
    
	private String downloadFiles = "";
	private int dir_Subdir = 0;
	private boolean isUpload = true;	
    
    List<HashMap<String, Object>> myDirList = null;
    List<HashMap<String, Object>> mySimpleLibraryList = null;
    List<HashMap<String, Object>> recentFoldList = null;
    
	mySeekBar_fullpad mSeekBar_zip = null;
	
	private int mAutoLoopTimes = 3;
	public int mAutoTimes_Setted = 3; //用于回退上一步
	public int mThinkTime = 0;
	
	
	public boolean isLibrayPicsDowned = false;
	final private String libraryIndexPath = "3ebobo/outwave/library.pcm";
 
	boolean isOpenSdList = false;
	
    //button or webview 
	private String curWebUrl = "http://web.appsite.example/";
	
	public boolean mIsHandloop = false;
	
	////////////////////////////////////////////////////////
	List<HashMap<String, Object>> libraryMapList = null;
	List<HashMap<String, Object>> myMuluList1 = null;//我的目录
	List<HashMap<String, Object>> myFilesList = null;//收藏文件夹
 
	List<HashMap<String, Object>> mediasFoldList = null;
	List<HashMap<String, Object>> itingDirList = null;
	
	////////////////////////////////////////////////////////////////
    private TelephonyManager tpm = null;
    MyPhoneStateListener phoneLister = null;	    
	
    public int mUseTimes = 0;
	private String mpLengthStr = "";
	
	private boolean isLrdLoaded = false;  	
	private int tips01ShowTimes = 0;
	
	private fullScreenPad mFullPad = null;
	private fullAudioPad mAudioPad = null;
	private boolean isDownloading = false;
	
	// ---------- sql -------------------
	filenameSql mFilelistSql = null;
	filetimeSql mFiletimeSql = null;
	 
	String mTvIndex = "";
	private boolean isBufferring = false;	
	
	//处理字幕文本问题
	private int curTvChannel = 0;
    int minScreenWidth = 0;
    int maxScreenWidth = 1;
    
	String curLocalRoot = "";
	private String mFileTitle = "";	
	
    public boolean isSeg2Loop = false;
    private int mSeg2Begin = 0;
    private int mSeg2End = 0;
    private myImageBtn exitTopBtn = null; 
    /**
     * Holds 2402 entries.
     */
    public char[] pWaveHeight = new char[2402];
  
	private myTvAdapter mTvAdapter = null;
	public int curFuntion = -1;
	
	private int bw = 70;
	private myRegPad mRegPad = null;
	private SurfaceView surface = null;
	String tempWebPath = "";
	public String filestyle = "";//文件风格 
	int webPicNum = 0;
	
	private String mWebArticle = "";
	private String mLocalArticle = "";
	
	mySeekBar mSeekBar = null;//setProgress(int d)
	private String strRegCode = "11112222";
	
	public boolean isHaveLrc = false;
	public boolean isHaveSrt = false;
	private String lrcFileName = "";
	
	
	private LinearLayout mPretextBox = null;
	private LinearLayout mArticles = null;
	
	private int save_t = 0;
	private boolean save_loop = false;
	private int save_segbegin = 0;
	private int save_segend = 0;	

	TableLayout letterTable = null;
	

	public StudyRecord mRecord = null;
	
	public myDic mDic = null;
	
	private int segleng = 30000;
	private boolean isHaveTimeFile = false;

	private short[] audio = null;
	private AudioTrack audioTrack = null;

	private myScrollView mScrollView = null; //原文显示
	private myScrollView mScrollView_main = null; //音频列表
	
	private float curX = 0;

	ViewPager articlePager = null;

	public Lrc mLrc0 = null;

	public String mTitle = "";
	public String mPreText = "";
	  
	private TableLayout tableLayout3 = null;

	private String mWebPath0 = "http://web.appsite.example/";
	private String mSubPath = "";	
	public String mLocalPath = "";
	public String mWebFileName = "";
	
	public boolean isHaveLrd = false;
    private fuduview_noShow[] mFuduView = null;
    private fuduview[] mFuduView_readwave = null;

	public int MpLength = 0;
	private int mCurID = 0;
	public boolean isRecord = false;
	public int mSegBegin = 0;
	public int mSegEnd = 0;
	public boolean isLoop = false;// true:播放区间内文件，false:播放整篇文件
	private int t = 0;
	
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	
	public int recordVoice = 3000;

	private int screenWidth = 300;
	private int screenHeight = 400;

	private FrameLayout layout1 = null;
	
	private TextView openfile = null;
	private TextView tvNews = null;
	private TextView webNews = null;
	
	private TextView itingweb = null;

	public MediaPlayer mp = null;// 仅用于语音回放
	private final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
	private final int FP = ViewGroup.LayoutParams.FILL_PARENT; 

	/**
	 * 讯飞语音识别设置
	 */
	private InitListener mInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			// Accumulated recognition text is cleared only on a successful engine init.
			if (code == ErrorCode.SUCCESS) {
				speechtext = "";
			}
		}
	};
	
	
	private RecognizerDialogListener mRecoListener = new RecognizerDialogListener(){
		public void onResult(RecognizerResult results, boolean isLast) {
			String temp = results.getResultString();
			// Partial results are appended until isLast, so speechtext must be reset before each
			// new session or old text carries over.
			speechtext = speechtext + JsonParser.parseIatResult(temp);
			if(isLast){
				// The result goes to page 4 unless the audio pad is on page 2.
				if((mAudioPad != null)&&(mAudioPad.curPage != 2)&&(mAudioPad.mPad4 != null))
					mAudioPad.mPad4.page4_showSpeechResult(speechtext);
				// Playback resumes after recognition only if it was playing when recognition
				// started.
				if(playingsaved)
					startAll();
			}
		}
		
		public void onError(SpeechError error) {		 
			error.getPlainDescription(true);
		}		
	};
	
	
	private SynthesizerListener mSynListener = new SynthesizerListener(){
		//会话结束回调接口，没有错误时，error为null
		public void onCompleted(SpeechError error) {}
		//缓冲进度回调
		//percent为缓冲进度0~100，beginPos为缓冲音频在文本中开始位置，endPos表示缓冲音频在文本中结束位置，info为附加信息。
		public void onBufferProgress(int percent, int beginPos, int endPos,
				String info) {}
		//开始播放
		public void onSpeakBegin() {}
		//暂停播放
		public void onSpeakPaused() {}
		//播放进度回调
		//percent为播放进度0~100,beginPos为播放音频在文本中开始位置，endPos表示播放音频在文本中结束位置.
		public void onSpeakProgress(int percent, int beginPos, int endPos) {}
		//恢复播放回调接口          
		public void onSpeakResumed() {}
		//会话事件回调接口
		public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {}
    	  
	};

	public boolean isPauseLock = false;

 	
	/**
	 * All UI updates from timers and worker threads are routed here by message code, so they run
	 * on the main thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.what == 0x36) {
				try {
					playWebFile(mWebFileName);
				} catch (IOException e) {
				}
			}else if (msg.what == 0x37) {
				local_showSDFoldsList();
			}else if (msg.what == 0x02) {
				// Progress refresh goes to exactly one view, in priority order: full pad, adjust
				// pad, wave views, then audio pad.
				if(mFullPad != null)
					refreshFullPad();
				else
				if(mAdjustPad != null)
					mAdjustPad.InvaProgress(t);
				else
					if(isReadWave)
						refreshFuduViews();
					else
					if(mAudioPad != null)
						refreshAudioPad();
			}else if (msg.what == 0x06) {
				ShowDlg1("lrd文件生成中，请稍侯!");
			}else if (msg.what == 0x0c)
			{
				if(mScrollView != null)
				{ 
					// Only fractions strictly between 0 and 1 are forwarded. 0 and a complete 1.0
					// are ignored.
					if((curX <1)&&(curX > 0))
						mScrollView.setCurX(curX);
					
				}else{
					if(ftAbPad != null)
					{
						TextView mtext = (TextView)findViewById(R.id.Text2);
						if(mtext != null){
							// Shows the download percent up to 98%, then clears the text. For
							// example, curX 0.456 shows 45% because the cast truncates.
							if(curX <= 0.98)
								mtext.setText("文件下载..."+String.valueOf((int)(curX*100))+"%");
							else
								mtext.setText("");						
						}
					}
				}
				
			}else if (msg.what == 201) {
				if(ftSeekPad != null)
				{
					// The float cast keeps this a fraction. If MpLength is 0, this gives Infinity
					// or NaN instead of throwing.
					ftSeekPad.setCurX(t/(float)MpLength);
				
					if(mTimeView != null)
					{
						mTimeView.setText(timeToLrcTag(t));
					}
				}

				if(ftAbPad != null)
					ftAbPad.setCurX(t);
			}else if (msg.what == 0x0d) {
				if(mFullPad != null)
					mFullPad.setDownloadText(curX);
			}else if (msg.what == 0x0e) {
				if(mScrollView_main == null)
				{
					showDownLoadBar();
				}else
				{ 
					if((curX <1)&&(curX > 0))
					{
						mScrollView_main.setCurX(curX);
					}
				}
				
			} else if (msg.what == 0x0f) {
				// mRecord must be set before code 0x0f or 0x10 is posted. Each 0x0f adds 5
				// speaking points and shows the new total.
				mRecord.addShuoFen(5);
				int sfen = mRecord.getShuoFen();
				ShowDlg("口语("+String.valueOf(sfen)+") +5分");
				refreshFen();
			} else if (msg.what == 0x10) {
				mRecord.addTingFen(30);
				ShowDlg("新文件, +30分");
			} else if (msg.what == 0x12) {
				ShowDlg("建议下载后使用，可离线学习,操作更流畅!");
			} else if (msg.what == 0x1d) { // 返回本节列表
				OnBtnReturnMain_OnKey();
			} else if (msg.what == 0x1e) {
				OnFirstSeg();
			} else if (msg.what == 0x1f) {
				renewAutoSeg();
			} else if (msg.what == 0x20) {
				pauseThinkTime_nextSeg();
			} else if (msg.what == 0x21) {

				if(mAudioPad != null)
					mAudioPad.setCurCaption();
				else
                    if(mFullPad != null)
                    	mFullPad.setCurCaption();
			} else if (msg.what == 0x22) {
				pauseThinkTime();
			} else if (msg.what == 0x29) {
				if(mFullPad != null)
					mFullPad.showLoopBtn();
			} else if (msg.what == 0x60) {
				
				// -1 means error, 0 means the file is not local yet so it is offered for download,
				// and anything else means it is present and plays from the SD card.
				int r = lrd_isLocalFileHave(temp_lrdPath);
				if(r == -1)
				{
					ShowDlg1("亲!您订购的邮件发生错误,请重试!");
				}else
				if(r == 0)
				{	
					dialogReceiveWebLrd();
				
				}else
					lrd_playSDFile();

			} else if(msg.what == 0x61)
			{
				// The pause button is updated only when the pad is on page 1.
				if((mAudioPad != null)&&(mAudioPad.curPage == 1)&&(mAudioPad.mPad1 != null))
					mAudioPad.mPad1.autoSetPauseBtn();
			}else if(msg.what == 0x65)
			{
				ShowDlg("亲!发现爱听课件,解压中...");
			}else if(msg.what == 0x66)
			{
				ShowDlg1("亲!课件解压过程出错！\r\n提示：压缩包中文件名不能存在中文字符！");
			}

		}
	};
}
