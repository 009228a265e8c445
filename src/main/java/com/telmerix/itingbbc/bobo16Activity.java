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
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import java.util.ArrayList;
import android.graphics.Color;
import android.os.StatFs;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Matrix;
import android.speech.RecognizerIntent;
import android.widget.Toast;
import java.net.URLConnection;
import java.util.Locale;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.MotionEvent;
import android.widget.ScrollView;
import java.util.Date;
import java.util.Collections;
import android.content.Context;
import android.widget.TableRow;
import java.util.Comparator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import com.iflytek.cloud.ui.RecognizerDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.telephony.PhoneStateListener;
import com.iflytek.cloud.SpeechUtility;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import android.webkit.WebSettings;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.mediav.ads.sdk.adcore.Mvad;
import java.io.ByteArrayOutputStream;
import android.view.KeyEvent;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import android.webkit.WebChromeClient;
import android.graphics.PixelFormat;
import com.sina.weibo.sdk.api.share.BaseResponse;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.WebViewClient;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity for audio lessons, and the callback target for the surface holder and the Weibo share
 * response. The fields hold UI, playback and download state that is shared across the handler,
 * listeners and timer.
 *
 * Main activity; it also receives Weibo share responses. mFileName and mDirName are static, so the
 * recent-file and recent-folder lists are shared by every instance of this activity.
 *
 * Activity that switches among several layouts by calling setContentView, so every findViewById
 * result may be null depending on which layout is currently shown.
 */
@SuppressWarnings("deprecation")
public class bobo16Activity extends Activity implements SurfaceHolder.Callback,
IWeiboHandler.Response{

	private static final int VOICE_RECOGNITION = 1234;
	private int mVersion = 310;
   
	/**
	 * 99999 and 0 are sentinel values. They select the navigation labels and the portal URL logic
	 * below.
	 */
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
	/**
	 * There are exactly 60 slots, and index 0 is the most recent entry. An empty string marks an
	 * unused slot. The loops below hard-code 60, so they must change together with this array.
	 */
	private static String[] mFileName = { "","","","","","","","","","", //0-9
										  "","","","","","","","","","", //10-19
										  "","","","","","","","","","", //20-29
										  "","","","","","","","","","", //30-39
										  "","","","","","","","","","", //40-49
										  "","","","","","","","","",""}; //50-59
	
    /**
     * There are exactly 15 slots, and the loops below hard-code 15.
     */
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
	private static int bufferSizeInBytes = 0;
	private static short waveheight = 0;
	private static short curWaveHeight = 0;	
    /**
     * This is static, so it outlives the activity instance that set it.
     */
	private static TextView mText = null; 

	public void showMainTitle()
	{
		main_addTopBar();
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
	/**
	 * -22 marks that an iting.txt folder view is open.
	 */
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
	
	/**
	 * Holds a saved time. It is separate from the local save_t inside readme_makeFileList, which
	 * hides this field there.
	 */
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

	public int Answer1(char inchar) {
		int re = 11;
		switch (inchar) {
		case '0':
			re = 17;
			break;
		case '1':
			re = 19;
			break;
		case '2':
			re = 2;
			break;
		case '3':
			re = 1;
			break;
		case '4':
			re = 7;
			break;		
		case '5':
			re = 34;
			break;
		case '6':
			re = 5;
			break;
		case '7':
			re = 4;
			break;
		case '8':
			re = 16;
			break;
		case '9':
			re = 0;
			break;				
		case 'a':
			re = 28;
			break;
		case 'b':
			re = 12;
			break;
		case 'c':
			re = 20;
			break;
		case 'd':
			re = 14;
			break;			
		case 'e':
			re = 13;
			break;
		case 'f':
			re = 8;
			break;
		case 'g':
			re = 9;
			break;
		case 'h':
			re = 18;
			break;
		case 'i':
			re = 3;
			break;
		case 'j':
			re = 15;
			break;
		case 'k':
			re = 21;
			break;
		case 'l':
			re = 27;
			break;
		case 'm':
			re = 24;
			break;
		case 'n':
			re = 23;
			break;
		case 'o':
			re = 33;
			break;		
		case 'p':
			re = 26;
			break;
		case 'q':
			re = 11;
			break;
		case 'r':
			re = 22;
			break;
		case 's':
			re = 29;
			break;				
		case 't':
			re = 30;
			break;		
		case 'u':
			re = 35;
			break;
		case 'v':
			re = 32;
			break;
		case 'w':
			re = 25;
			break;
		case 'x':
			re = 6;
			break;
		case 'y':
			re = 31;
			break;
		case 'z':
			re = 10;
			break;
		}
		return re;
	}

	public int Answer2(char inchar) {
		int re = 27;
		switch (inchar) {
		case '0':
			re = 28;
			break;
		case '1':
			re = 5;
			break;
		case '2':
			re = 19;
			break;
		case '3':
			re = 1;
			break;
		case '4':
			re = 16;
			break;		
		case '5':
			re = 2;
			break;
		case '6':
			re = 34;
			break;
		case '7':
			re = 14;
			break;
		case '8':
			re = 7;
			break;
		case '9':
			re = 29;
			break;				
		case 'a':
			re = 12;
			break;
		case 'b':
			re = 0;
			break;
		case 'c':
			re = 20;
			break;
		case 'd':
			re = 4;
			break;			
		case 'e':
			re = 3;
			break;
		case 'f':
			re = 32;
			break;
		case 'g':
			re = 9;
			break;
		case 'h':
			re = 18;
			break;
		case 'i':
			re = 35;
			break;
		case 'j':
			re = 27;
			break;
		case 'k':
			re = 23;
			break;
		case 'l':
			re = 15;
			break;
		case 'm':
			re = 33;
			break;
		case 'n':
			re = 21;
			break;
		case 'o':
			re = 31;
			break;		
		case 'p':
			re = 11;
			break;
		case 'q':
			re = 26;
			break;
		case 'r':
			re = 22;
			break;
		case 's':
			re = 17;
			break;				
		case 't':
			re = 10;
			break;		
		case 'u':
			re = 13;
			break;
		case 'v':
			re = 8;
			break;
		case 'w':
			re = 25;
			break;
		case 'x':
			re = 6;
			break;
		case 'y':
			re = 24;
			break;
		case 'z':
			re = 30;
			break;
		}
		return re;
	}

	public int Answer3(char inchar) {
		int re = 11;
		switch (inchar) {
		case '0':
			re = 17;
			break;
		case '1':
			re = 5;
			break;
		case '2':
			re = 0;
			break;
		case '3':
			re = 7;
			break;
		case '4':
			re = 1;
			break;		
		case '5':
			re = 4;
			break;
		case '6':
			re = 2;
			break;
		case '7':
			re = 34;
			break;
		case '8':
			re = 28;
			break;
		case '9':
			re = 19;
			break;				
		case 'a':
			re = 16;
			break;
		case 'b':
			re = 13;
			break;
		case 'c':
			re = 14;
			break;
		case 'd':
			re = 20;
			break;			
		case 'e':
			re = 18;
			break;
		case 'f':
			re = 8;
			break;
		case 'g':
			re = 9;
			break;
		case 'h':
			re = 12;
			break;
		case 'i':
			re = 27;
			break;
		case 'j':
			re = 21;
			break;
		case 'k':
			re = 15;
			break;
		case 'l':
			re = 3;
			break;
		case 'm':
			re = 33;
			break;
		case 'n':
			re = 26;
			break;
		case 'o':
			re = 24;
			break;		
		case 'p':
			re = 23;
			break;
		case 'q':
			re = 22;
			break;
		case 'r':
			re = 11;
			break;
		case 's':
			re = 32;
			break;				
		case 't':
			re = 35;
			break;		
		case 'u':
			re = 30;
			break;
		case 'v':
			re = 31;
			break;
		case 'w':
			re = 6;
			break;
		case 'x':
			re = 25;
			break;
		case 'y':
			re = 29;
			break;
		case 'z':
			re = 10;
			break;
		}
		return re;
	}

	public int Answer4(char inchar) {
		int re = 11;
		switch (inchar) {
		case '0':
			re = 0;
			break;
		case '1':
			re = 2;
			break;
		case '2':
			re = 19;
			break;
		case '3':
			re = 7;
			break;
		case '4':
			re = 1;
			break;		
		case '5':
			re = 5;
			break;
		case '6':
			re = 34;
			break;
		case '7':
			re = 16;
			break;
		case '8':
			re = 4;
			break;
		case '9':
			re = 17;
			break;				
		case 'a':
			re = 12;
			break;
		case 'b':
			re = 28;
			break;
		case 'c':
			re = 14;
			break;
		case 'd':
			re = 20;
			break;			
		case 'e':
			re = 8;
			break;
		case 'f':
			re = 13;
			break;
		case 'g':
			re = 18;
			break;
		case 'h':
			re = 9;
			break;
		case 'i':
			re = 15;
			break;
		case 'j':
			re = 3;
			break;
		case 'k':
			re = 27;
			break;
		case 'l':
			re = 21;
			break;
		case 'm':
			re = 23;
			break;
		case 'n':
			re = 24;
			break;
		case 'o':
			re = 26;
			break;		
		case 'p':
			re = 33;
			break;
		case 'q':
			re = 22;
			break;
		case 'r':
			re = 11;
			break;
		case 's':
			re = 30;
			break;				
		case 't':
			re = 29;
			break;		
		case 'u':
			re = 32;
			break;
		case 'v':
			re = 35;
			break;
		case 'w':
			re = 6;
			break;
		case 'x':
			re = 25;
			break;
		case 'y':
			re = 10;
			break;
		case 'z':
			re = 31;
			break;
		}
		return re;
	}

	// Returns the registration level taken from the first character, 0 if the code is invalid
	public int checkSN() {
		int i = 0;

		if (strRegCode.length() >= 14) {
			strRegCode = strRegCode.toLowerCase();
 				if (badID.indexOf(strRegCode) == -1) {
				char[] charRegCode = strRegCode.toCharArray();
 				if (Fun1(charRegCode[0], charRegCode[5]) == Answer1(charRegCode[10])) {

		if (Fun2(charRegCode[1], charRegCode[6]) == Answer2(charRegCode[11])) {
		if (Fun3(charRegCode[2], charRegCode[7]) == Answer3(charRegCode[12])) {
		if (Fun4(charRegCode[3], charRegCode[8]) == Answer4(charRegCode[13])) {
		if (Answer2(charRegCode[2]) == Answer4(charRegCode[7])) {
		if (charRegCode[0] != '0' && charRegCode[0] != '1'&& charRegCode[0] != '2') {
			if (charRegCode[0] == '3')
				i = 2;
			else if (charRegCode[0] == '4')
				i = 3;
			else
				i = 4;
		      }
		else
			i = 1;
		}
       }}	
                     }}
	}
	}
		return i;
	}

	public void getRegCode() {
		SharedPreferences user0 = this.getSharedPreferences("user0_info", 0);
		strRegCode = user0.getString("regcode0", "");		
	}

	public String getRegCode1() {
		return strRegCode;
	}

	public void saveRegCode(String instr) {
		SharedPreferences user = this.getSharedPreferences("user0_info", 0);
		SharedPreferences.Editor editor = user.edit();
		editor.putString("regcode0", instr);
		editor.commit();
		}

	public Bitmap getImageFromAssetsFile(String fileName) {
		Bitmap image = null;
		AssetManager am = getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;

	}

	public int full_getShowTip01() {
		return tips01ShowTimes;
	}

	public void full_addShowTip01() {
		tips01ShowTimes++;
	}
	
	public void playWebFile(String infile) throws IOException {
		if(!isMp)
		{
		 
			try
			{
				isDone_removeWebLessnPre = false;
				mAuido = null;	
		    	mAuido = new NativeAudio();               	    	                  
		    	if(mAuido.OpenAudioFile(infile) == false)
		    	    {
		    		isMp = true;
		    		playWebFile(infile);
		    		}
					isBufferring = false;
					gotoWebLessonBody_shuban(tempWebPath);
			}catch(Throwable e )
			{
				isMp = true;
				playWebFile(infile);
			}
		}
		else
		{
			if(mp != null)
			{
	    		removeMp();						
			}
		    
				isDone_removeWebLessnPre = false;
		    	mp  = new MediaPlayer();
		    	mp.setLooping(false);		    	
					try {
						mp.setDataSource(infile);
					} catch (IOException e) {
						e.printStackTrace();
					}
				isBufferring = true;
                
				mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
					public void onPrepared(MediaPlayer mp) {
						try{
                		isBufferring = false;
                		mp.start();
                		gotoWebLessonBody_shuban(tempWebPath);
                	    SharedPreferences userl = getSharedPreferences("user0_info", 0);
                	    boolean isShowTips = userl.getBoolean("isShowAgain", true);
                	    if (!isShowTips || mUseTimes > 10)
                	      {
                	     ShowDlg("建议下载后使用，可离线学习，操作更流畅!");
						}
						}catch(Throwable e){}
                	}
                });			
				mp.setOnErrorListener(new MediaPlayer.OnErrorListener()
				{
				public boolean onError(MediaPlayer mp,int what,int extra)
				{
					ShowDlg1("读取网络文件发生错误!");
					return true;
				}      		                   
				});				
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
                    public void onCompletion(MediaPlayer mp)
                    {                                                                                       	                    	
    					if(IsSeg2Loop())
    					  {
    			    		seekAll(mSeg2Begin);
    			    		t = mSeg2Begin;
    					  }
    					  else if(isLoop)
                           {                          
                    		mp.seekTo(mSegBegin);                    		
                            mp.start();
                           }
                           else
                           {
                        	mp.seekTo(0);  
                            mp.start();
                           }
                    }
                });	
				mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener(){
					  
					@Override
					public void onBufferingUpdate(MediaPlayer mp, int percent) {
						if(mSeekBar != null && isBufferring == true)
						{
							float fPos = (float)(percent) / 100.0f;
							mSeekBar.setCurX(fPos);
						}
					}
				});		
				try {
					mp.prepareAsync();
				} catch (Exception e) {
					e.printStackTrace();
				}						
         	}
    }	
	
	public void playSDFile(String infile) throws IOException {

		if(!isMp)
		{
			try
			{   
				removeAuido();				
				isDone_removeWebLessnPre = false;
		    	mAuido = new NativeAudio();                	    	                  
		    	if(mAuido.OpenAudioFile(infile) == false)
		    	    {
		    		isMp = true;
		    		playWebFile(infile);
		    		}					
				 	if(mFiletimeSql == null)
				    mFiletimeSql = new filetimeSql(this, "filetime.db", null, 1);
				 	if(mFiletimeSql != null)
					{									
						mFiletimeSql.readFileTime(mLocalPath);							    	
						int saveCurTime = mFiletimeSql.getCurTime();												 
						seekAll(saveCurTime);
					}	
				pauseAll();
			}catch(Throwable e)
			{
				isMp = true;
				playSDFile(infile);
			}
		}
		else
		{
			isDone_removeWebLessnPre = false;
			File file4 = new File(infile);
	        if(file4.exists() == false)
	        {
	          ShowDlg1("没有发现要播放的媒体文件");
	        }
	        else
	        {			    
		    if(mp != null)
		    {
    		removeMp();						
		    }
		    
		    mp  = new MediaPlayer();
		    mp.setLooping(false);
							try {
								mp.setDataSource(infile);
								mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
		                            public void onCompletion(MediaPlayer arg0)
		                            {           
		                            	if(mFuduView_readwave != null)
										{										 
											if(mFuduView_readwave[mCurID].getIsLocked() == false)
											{										 
												mFuduView_readwave[mCurID].LockWave();
												readWave_dialopg_step1();									
											}
										}
										else
		                            	if(IsSeg2Loop())
		          					  {
		          			    		seekAll(mSeg2Begin);
		          			    		t = mSeg2Begin;
		          					  }
		                            	else if(isLoop)
		                               {                          
		                        		mp.seekTo(mSegBegin);                    		
		                                mp.start();
		                               }
		                               else
		                               {
		                            	mp.seekTo(0);  
		                                mp.start();
		                               }	                                                                  
		                            }
		                        });	                 			
							} catch (IOException e) {
								e.printStackTrace();
							}
                		
							try {
								mp.prepare();
							} catch (Exception e) {
								e.printStackTrace();
							}																
							if(fileFormat == 0)
							{
							 startAll();														
							 pauseAll();
							}
				        }
        }					
    }

	public void playAssetFile(String infile) throws IOException {
		 
		AssetManager assetManager = getAssets();
		if(isMp == false)
		{
			removeAuido();			
			mAuido = new NativeAudio();  
			mAuido.OpenAssetFile(assetManager,infile);
			isBufferring = false;
		    startAll();
		}
		else
		{
		AssetFileDescriptor fileDescriptor;
		fileDescriptor = assetManager.openFd(infile);
		mp  = new MediaPlayer();
		mp.setLooping(false);

					try {
						mp.setDataSource(fileDescriptor.getFileDescriptor(),
								fileDescriptor.getStartOffset(),
								fileDescriptor.getLength());
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
                            public void onCompletion(MediaPlayer arg0)
                            {                                   			
        					if(IsSeg2Loop())
        					  {
        			    		seekAll(mSeg2Begin);
        			    		t = mSeg2Begin;
        					  }
        					  else
        		            	if(isLoop)
                               {                          
                        		mp.seekTo(mSegBegin);                    		
                                mp.start();
                               }
                               else
                               {
                            	mp.seekTo(0);  
                                mp.start();
                               }	                                  
                            }
                        });	                 			
					} catch (IOException e) {
						e.printStackTrace();
					}        
					try {
						mp.prepare();
					} catch (Exception e) {
						e.printStackTrace();
					}		             
                   		    startAll();
				}			
    }


	
	public void addTimer() {
		RemoveTimer();
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			public void run() {
			
                                   OnTimer1();							
			}
			
        };
            if(isReadWave)
        	   mTimer.schedule(mTimerTask, 0,10);	            
            else
        	   mTimer.schedule(mTimerTask, 0,20); 	           
	}
	

	
	public void fting_addTimer() {
		
		RemoveTimer();
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			public void run() {
			
				if(mAuido != null)
				   fting_OnTimer1();
            	else if(mp != null)
          	     fting_OnTimer2();						
			}
			
        };	           
        mTimer.schedule(mTimerTask, 0,20);       
	}
	

	public void RemoveTimer() {
		if(mTimer != null) {
			while(mTimerTask.cancel() == false) {}
			mTimer.cancel();
			mTimer.purge();
			mTimerTask = null;
			mTimer = null;
		}
	}
	
	
	public void getScreenChiCun() {
		int ver = Build.VERSION.SDK_INT;
		int screen_w = 0;
		int screen_h = 0;
		int screen_w1 = 0;
		int screen_h1 = 0;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;

		Rect outRect = new Rect();
		this.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(outRect);
		sysTitleHeight = outRect.top;
		int mid = 0;
		if (screen_w > screen_h) {
			mid = screen_w;
			screen_w = screen_h;
			screen_h = mid;
		}
		Display display = getWindowManager().getDefaultDisplay();
		if (ver == 13) { // 3.2
			Method mt;
			try {
				mt = display.getClass().getMethod("getRealWidth");
				screen_w1 = (Integer) mt.invoke(display);
				mt = display.getClass().getMethod("getRealHeight");
				screen_h1 = (Integer) mt.invoke(display);
			} catch (Exception e) {
			}
		} else if (ver > 13) { // 4.0
			Method mt;
			try {
				mt = display.getClass().getMethod("getRawWidth");
				screen_w1 = (Integer) mt.invoke(display);
				mt = display.getClass().getMethod("getRawHeight");
				screen_h1 = (Integer) mt.invoke(display);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (screen_w1 > screen_h1) {
			mid = screen_w1;
			screen_w1 = screen_h1;
			screen_h1 = mid;
		}

		if (screen_w >= screen_w1) {
			screenWidth = screen_w ;
		} else {
			screenWidth = screen_w ;
		}

		if (screen_h >= screen_h1) {
			screenHeight = screen_h ;
		} else {
			screenHeight = screen_h1 ;
		}
		if(screenHeight < screenWidth)
		{
			minScreenWidth = screenHeight;
			maxScreenWidth = screenWidth;
		}
		else
		{
			minScreenWidth = screenWidth;
			maxScreenWidth = screenHeight;
		}		
	}

	public void addWakeLock()
	{
        try{
			if(wakeLock != null)
			{
			 releseWakeLock();
			}
			 powerManager = (PowerManager) this.getSystemService(POWER_SERVICE);
			 wakeLock = powerManager.newWakeLock( PowerManager.FULL_WAKE_LOCK,"My Lock");
		     wakeLock.acquire();  
       }catch(Throwable e){}
	}

	public void releseWakeLock()
	{
		try{
		if(wakeLock != null)
		{
		 wakeLock.release();
		 wakeLock  = null;
		}
		}catch(Throwable e){}
	}
	  
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    // Full screen and portrait lock are set before super.onCreate and setContentView so that
	    // the first layout uses them.
	    setFullScreen(false);
	    //固定竖屏
	    if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
	    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }
	    
	    super.onCreate(savedInstanceState);
	    
	    this.getScreenChiCun();
	    
    	setContentView(R.layout.main);
  		verCode = android.os.Build.VERSION.SDK_INT;
		// A failure while reading or saving the use count is ignored so start-up can go on;
		// mUseTimes is raised by one per creation.
		try{
			getUseTimes();
			mUseTimes++;
			saveUseTimes();
		}   	    
		catch(Throwable t){
    		
		}
		
		createPicAd();	
		
    	File fileDir1=new File(Environment.getExternalStorageDirectory(),"3ebobo");
		if(!fileDir1.exists()){
			fileDir1.mkdirs();
	     }
		
    	File fileDir11=new File(Environment.getExternalStorageDirectory(),"3ebobo/downweb");
		if(!fileDir11.exists()){
			fileDir11.mkdirs();
	     }
    	File fileDir12=new File(Environment.getExternalStorageDirectory(),"3ebobo/outwave");
		if(!fileDir12.exists()){
			fileDir12.mkdirs();
	     }
		
    	File fileDir13=new File(Environment.getExternalStorageDirectory(),"3ebobo/wallpaper");
		if(!fileDir13.exists()){
			fileDir13.mkdirs();
	     }
		
    	File fileDir14=new File(Environment.getExternalStorageDirectory(),"我的爱听");
		if(!fileDir14.exists()){
			fileDir14.mkdirs();
	     }
		
		if (savedInstanceState != null) {
			// Only on a restore is the launching intent passed on as a Weibo response, and only if
			// mFullPad already exists.
			if(mFullPad!=null)  mFullPad.handleWeiboResponse1(this.getIntent(),this);
        }
		
		
		//注册
    	getRegCode();
		
		try{
			Uri uri = this.getIntent().getData();
			if (uri != null) {
				temp_lrdPath = uri.getQueryParameter("net");
				// A launch link whose "net" parameter ends in ".lrd" opens that course list and
				// skips the normal start; "httq:" is changed to "http:" so the address can be
				// fetched.
				if(temp_lrdPath != null && temp_lrdPath.endsWith(".lrd")){
					temp_lrdPath=temp_lrdPath.replace("httq:", "http:");
					initMyCreate();
					ShowBookFace_lrd();
					lesson_returnID="tv_local";								//lrd 查询课程列表后的返回键键值
					// mHandler must have been set by initMyCreate before this message is sent.
					mHandler.sendEmptyMessage(96);//查询lrd文件夹列表
					return;
				}
			}
		}
		catch(Throwable t){
			
		}
		
		
		//普通启动
		sendMyHandle("Main_pre");
		RelativeLayout bookfaceBox=(RelativeLayout)findViewById(R.id.frontBox);		//显示大图标
		if(bookfaceBox!=null) bookfaceBox.removeAllViews();
		ShowBookFace();
	}

  public void ShowBookFace(){          //显示大图标
  	RelativeLayout bookfaceBox=(RelativeLayout)findViewById(R.id.frontBox);
  	if(bookfaceBox!=null){
  		bookfaceBox.removeAllViews();
		myImageBtn mbookface=new myImageBtn(this);        //显示封面
		mbookface.setScaleType(ImageView.ScaleType.FIT_XY);
		if(mBookID==0){		
			// A scaled cover is used only when the shorter screen side is over 200 pixels;
			// otherwise the image keeps its own size.
			if(minScreenWidth>200 && maxScreenWidth>=200) mbookface.setBmpAndSize(getImageFromAssetsFile("bookjpg.jpg"),minScreenWidth,maxScreenWidth);
			else mbookface.setImageBitmap(getImageFromAssetsFile("bookjpg.jpg"));
		}
		else{
			if(minScreenWidth>200 && maxScreenWidth>=200) mbookface.setBmpAndSize(getImageFromAssetsFile("itingabc/bookjpg.jpg"),minScreenWidth,maxScreenWidth);
			else mbookface.setImageBitmap(getImageFromAssetsFile("itingabc/bookjpg.jpg"));
		}		
	    bookfaceBox.addView(mbookface);
        sendMyHandle("showBookface");
  	}    	  	
  }
  public void ShowBookFace_lrd(){          //显示大图标
  	LinearLayout bookfaceBox=(LinearLayout)findViewById(R.id.subListBox);
  	if(bookfaceBox!=null){
  		bookfaceBox.removeAllViews();
		myImageBtn mbookface=new myImageBtn(this);        //显示封面
		mbookface.setScaleType(ImageView.ScaleType.FIT_XY);
		if(mBookID==0){		
			if(minScreenWidth>200 && maxScreenWidth>=200) mbookface.setBmpAndSize(getImageFromAssetsFile("bookjpg.jpg"),minScreenWidth,maxScreenWidth);
			else mbookface.setImageBitmap(getImageFromAssetsFile("bookjpg.jpg"));
		}
		else{
			if(minScreenWidth>200 && maxScreenWidth>=200) mbookface.setBmpAndSize(getImageFromAssetsFile("itingabc/bookjpg.jpg"),minScreenWidth,maxScreenWidth);
			else mbookface.setImageBitmap(getImageFromAssetsFile("itingabc/bookjpg.jpg"));
		}		
	    bookfaceBox.addView(mbookface);
  	}    	  	
  }
  

  public void handler_Do(String inwork){
   	if(inwork.equals("Main_pre")){
   		gotoMain_pre();
   	}   		
   	else if(inwork.equals("downfile_full")){//设置下载条
  		if(mFullPad!=null){
  			mFullPad.setDownloadText(curX);
  		}
  	}
  	else if(inwork.equals("downfile_nofull")){//设置下载条
  		if(mScrollView!=null) {
  			// Only a fraction strictly between 0 and 1 is passed to the scroll view's progress.
  			if(curX<1 && curX>0) mScrollView.setCurX(curX);
  		}
  	}
  	else if(inwork.equals("downWebFile")){//下载结束 
  		if(mScrollView!=null)  mScrollView.setVisible(false);
  		if(mFullPad!=null)	mFullPad.onCompleteDownload();
  		if(mAudioPad!=null && mAudioPad.curPage == 1 && mAudioPad.mPad1 !=null)  
  			mAudioPad.mPad1.adapter02.isHaveLocalFile=true;
  		ShowDlg1("恭喜！文件成功下载!");
  	}
  	else if(inwork.equals("errorWebFile")){//下载失败
  		if(mScrollView!=null)  mScrollView.setVisible(false);
  		ShowDlg1("下载过程出现错误，请检查!");
  	}
  	else if(inwork.equals("webfile_over")){
   		try{
   			this.removeDownLoadBar();
   		}
		catch(Throwable t){
			
		}
  		dialogOpen_lrd();
  	}
  	else if(inwork.equals("downWebFile_main")){
  		try{
  			if(tvTitlelist!=null){
		 		// temp_position must index the item that was downloaded; it is marked "isdown" so
		 		// the adapter redraws it.
		 		HashMap<String , Object> map1=(HashMap<String , Object>) tvTitlelist.get(temp_position);
		 		map1.put("isdown", "y");
		 		tvTitlelist.set(temp_position, map1);
		 		if(tvTitleAdapter!=null) tvTitleAdapter.notifyDataSetChanged();
  			}
  			this.main_showJiluList();
  			this.removeDownLoadBar();
  		}
		catch(Throwable t){
			
		}
  
		// On API 21 or newer an open dialog follows the download; older systems show only a
		// success message.
		if(verCode>=21){
  			dialogOpen_main();		
  		}
  		else {
  			ShowDlg1("恭喜！文件成功下载!");	
  		}
  	}  
  	else if(inwork.equals("downWebFile_lesson")){
  		try{
  			this.removeDownLoadBar();
  		}
		catch(Throwable t){
			
		}
  		dialogOpen_lesson();
  	}
  	
  	
  	else if(inwork.equals("tvTitleList")){          //TV课程下载列表
  		
  		tv_showTvTitleInHandler();		
  	}
  	else if(inwork.equals("tv_webset_open")){          //TV课程网站
  		if(!isSimpleBookBox) tv_showLibraryListInHandler();			
  		else tv_showLibraryListInHandler_simple();
  	}
  	else if(inwork.equals("getLibraryList")){  //冲TV网络课程跳回
  		tv_WebSite_Open();		
  	}

  	else if(inwork.equals("tv_WebSite_Open")){           //lrd 文件夹列表
  		if(!isSimpleBookBox) tv_showLibraryListInHandler();			
  		else tv_showLibraryListInHandler_simple();		
  	}  	
	else if(inwork.indexOf("refreshPic_")!=-1){  
		if(layout1!=null) layout1.removeAllViews();
		
  	}
  	else if(inwork.equals("myrecentFile")){  
		ShowSDFileList(false);
  	}
   }

    //启动Handler消息
   public void sendMyHandle(String instr){
   	myHandle asyHandle = new myHandle(this);
		asyHandle.execute(instr);
   }

   
    
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
   	DisplayMetrics dm=getResources().getDisplayMetrics(); 
  	screenWidth=dm.widthPixels;
  	// 50 pixels are taken off the height for the area the content does not get.
  	screenHeight=dm.heightPixels-50;
  	// For format 0 only the default handling runs; otherwise, during dictionary work, turning
  	// landscape adds the video window and clears the flag, and turning portrait removes it.
  	if(fileFormat==0)
	  	super.onConfigurationChanged(newConfig);
  	else  {
  		if(mFullPad!=null){
  	  		if(isdictwork){
  	  			if (newConfig.orientation== Configuration.ORIENTATION_LANDSCAPE){
  	  				mFullPad.addVideo1();//创建视频窗口
  		  			isdictwork=false;
  	  			}
  	  			else{
  	  				mFullPad.removeVideo();
  	  			}
  	  		}
  		}
		super.onConfigurationChanged(newConfig);
  	} 
  }

  /* ---------------------------------------------------------------------------------- */
  //显示SD卡影音目录
  public void local_showSDFoldsList(){
		String sdStatus = Environment.getExternalStorageState(); 
		if(!sdStatus.equals(Environment.MEDIA_MOUNTED)) { 
			ShowDlg("没有发现SD卡!");		
			return; 
		} 
   		setContentView(R.layout.main_sub); 
   		this.main_addSubBar("搜索影音目录","local_mulu");
		
		if(isOpenSdList) {
			ShowDlg1("正在搜索影音目录，请稍侯!");
		}
		else if(mediasFoldList!=null){
			SimpleAdapter adapter = new SimpleAdapter(this,mediasFoldList,R.layout.mainlist,
					new String[] {"imageTitle","itemTitle","itemText"},
					new int[]{R.id.imageTitle,R.id.itemTitle,R.id.itemText});
					
		    LinearLayout listBox = (LinearLayout)findViewById(R.id.mainListBox);
			if(listBox!=null){
				listBox.removeAllViews();
				ListView listLocal = new ListView(this);
				listLocal.setCacheColorHint(0);
				listLocal.setAdapter(adapter);
				listBox.addView(listLocal);
				listLocal.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			 		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			 			// The bound allows arg2 equal to the size, and get would then throw.
			 			if(mediasFoldList!=null &&arg2<=mediasFoldList.size()){
			 				String file1=mediasFoldList.get(arg2).get("path").toString();
				   			setContentView(R.layout.main_sub);
				   			File file=new File(file1);
				   			main_addSubBar(file.getName(),"local_sdfolds");
				   			OnOpenFile(file); //打开文件子目录
			 			}
						
			 		}
			    	
			    }
				);
				
			}
		}
  }
	
  public void ShowSDFileList(boolean isToMain){
	  
		 ReadFileFromReg();	
		 List<HashMap<String, Object>> mylist1 = new ArrayList<HashMap<String, Object>>();//定义一个存放数据的List
		 for(int i=0;i<60;i++){
			 // Empty slots are skipped; this compares references, which works for the literal ""
			 // entries in mFileName but not for equal strings built elsewhere.
			 if(mFileName[i]!=""){				 
				 String str0=getFileTitle(mFileName[i]);
		    	 // With no title in the database, the bare file name after the last "/" is shown.
		    	 if(str0.equals("")){
		    		 str0=mFileName[i];
		    		 int s1 = str0.lastIndexOf("/");
		    		 str0 = str0.substring(s1+1,str0.length());//去除路径
		    	 }
				 HashMap<String , Object>  map=new HashMap<String , Object>(); //创建一个对象
				 // 0 and 99999 pick an icon by media type; any other book ID shows a bookmark
				 // icon.
				 if(mBookID==0 || mBookID==99999){
					 if(mFileName[i].indexOf(".mp3")!=-1 || mFileName[i].endsWith(".3e")) map.put("imageTitle", R.drawable.btnmp3); 
					 else map.put("imageTitle", R.drawable.btnmp4); 
				 }
				 else map.put("imageTitle", R.drawable.bookmarker); 
				 if(mFileName[i].indexOf("/downweb/")!=-1) str0="下载: "+str0;
				 else if(mFileName[i].indexOf("/sdcard/")!=-1) str0="SD卡: "+str0;
				 else str0="本地: "+str0;
				 map.put("itemTitle",str0);				 
				 mylist1.add(map);
			 }
		 }		
		 // Dropping the database helper makes the next getFileTitle call open it again.
		 mFilelistSql=null;
		 
	     jiLuAdapter adapter01 = new jiLuAdapter(this,mylist1,R.layout.jilu_99999,this);
		 LinearLayout listBox;
		if(isToMain) {
			listBox = (LinearLayout)findViewById(R.id.listBox01);
		}
	    else {
	    	listBox = (LinearLayout)findViewById(R.id.mainListBox);	
	    }
		if(listBox!=null){

			listBox.removeAllViews();
			mWordBen2=null;		
			ListView listLocal = new ListView(this);
			listLocal.setCacheColorHint(0);
			listLocal.setAdapter(adapter01);
			listBox.addView(listLocal);
		}
  }
  
  //保存文件夹列表
  public void jilu_saveItingDir(List<HashMap<String, Object>> inList2){	    
		if(inList2!=null){
			// 赋予写入功能    
		    SharedPreferences user = getSharedPreferences("filename_info", MODE_PRIVATE);    
		    SharedPreferences.Editor editor = user.edit();
		    
		    for(int i=0;i<inList2.size();i++){
				String dirtitle=inList2.get(i).get("dirTitle").toString();
				String dirpath=inList2.get(i).get("dirPath").toString(); 
				String str1=user.getString("iTingDir"+String.valueOf(i),"");
				// Only keys whose stored value differs are rewritten; each is "title##path", which
				// jilu_addItingFold and jilu_addItingFold_2 later split at the first "##".
				if(!str1.equals(dirtitle+"##"+dirpath)){
					editor.putString("iTingDir"+String.valueOf(i), dirtitle+"##"+dirpath);
				}
			}
		    
	    	// The count is always overwritten, so a shorter list hides older higher-index keys
	    	// without removing them.
	    	editor.putInt("itingDirCount", inList2.size());
	    	// 提交  
	    	editor.commit();
			main_showJiluList();
		}
  }

  public void main_showJiluList(){
		jilu_initJiluList();							// 展示已下载文件
		jilu_addItingFold_2();
		jilu_ShowJiLuList();
		// With at most one row the alternate item list is shown; the other list is shown only when
		// networked and there are more than three rows, so two or three rows show neither.
		if(jiluList.size()<=1) showBookItems_qq();	//同步、汇编和广告列表
		else if(isNetWorking()&&jiluList.size()>3) showBookItems_ad_360();
  	
  }
  
  public void jilu_beginSeekItingDir(){
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			File myFile=Environment.getExternalStorageDirectory(); 
			// The search starts one level above external storage, so sibling storage folders are
			// included.
			if(myFile.getParentFile()!=null){
				myFile=myFile.getParentFile();
			}
			mySeekDir asyncTask02 = new mySeekDir(this);     
			asyncTask02.execute(myFile);	
		}
		 
  }
  public void jilu_addItingFold(){
  	 try {
 		SharedPreferences user = this.getSharedPreferences("filename_info", MODE_PRIVATE);    
 		int count=user.getInt("itingDirCount",0);
 		if(count==0) 
 			return;
 		
 		for(int i=0;i<count;i++){
 			String str1=user.getString("iTingDir"+String.valueOf(i),"");
 			int p=str1.indexOf("##");
 			// A stored entry with no "##" or an empty title stops reading the remaining entries.
 			if(p<=0) return;
 			String dirTitle=str1.substring(0, p);
 			String dirPath=str1.substring(p+2);
 			
 			File itingPic = new File(dirPath+"/iting.jpg");
 			File titlePic = new File(dirPath+"/title.jpg");

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("type", "newfold");
			if(itingPic.exists()){
				map.put("picpath", dirPath+"/iting.jpg");
			}
			else if(titlePic.exists()){
				map.put("picpath", dirPath+"/title.jpg");
			}
			else{
				map.put("picpath", "nopic");
			}
			map.put("itemTitle", dirTitle);
			map.put("itemText", "文件夹");
			map.put("path",dirPath);
			jilu_dircount++;
			jiluList.add(map);
 		}
 	}
	catch(Throwable t){
		
	}
     }
  
  public void jilu_addItingFold_2(){
	  	 try {
	 		SharedPreferences user = this.getSharedPreferences("filename_info", MODE_PRIVATE);    
	 		int count=user.getInt("itingDirCount",0);
	 		if(count==0) 
	 			return;
	 		
	 		HashMap<String, Object> map=null;
	 		
	 		int count2=0;
	 		for(int i=0;i<count;i++){
	 			// Entries are packed three to a row: m (0..2) is the column within the current
	 			// map, and keys carry it as a suffix, e.g. entry 4 gives m=1 and writes
	 			// "itemTitle1" and "path1" into the second row's map.
	 			int m=count2%3;
	 			
	 			if(m==0) map = new HashMap<String, Object>();
	 			
	 			String str1=user.getString("iTingDir"+String.valueOf(i),"");
	 			int p=str1.indexOf("##");
	 			// A stored entry with no "##" or an empty title ends the scan at once; earlier
	 			// full rows are kept, but a partially filled row is dropped.
	 			if(p<=0) return;
	 			String dirTitle=str1.substring(0, p);
	 			String dirPath=str1.substring(p+2);
	 			
	 			File itingPic = new File(dirPath+"/iting.jpg");
	 			File titlePic = new File(dirPath+"/title.jpg");

				map.put("type", "newfold");
				if(itingPic.exists()){
					map.put("picpath"+String.valueOf(m), dirPath+"/iting.jpg");
				}
				else if(titlePic.exists()){
					map.put("picpath"+String.valueOf(m), dirPath+"/title.jpg");
				}
				else{
					map.put("picpath"+String.valueOf(m), "nopic");
				}
				map.put("itemTitle"+String.valueOf(m), dirTitle);
				map.put("path"+String.valueOf(m),dirPath);
				// A row is added to jiluList once its third column is filled, with "col" set to 3;
				// a partial last row is added after the loop.
				if(m==2&&map!=null){
					jilu_dircount++;
					map.put("col", String.valueOf(m+1));
					jiluList.add(map);
				}
				count2++;
	 		}
	 		// With 7 stored folders, count2 ends at 7, so a last row holding one column is added
	 		// with "col" = "1".
	 		if(count2%3!=0&&map!=null){
				jilu_dircount++;
				map.put("col", String.valueOf(count2%3));
				jiluList.add(map);
			}
	 	}
		catch(Throwable t){
			
		}
	     }

  public void jilu_onClickItingDir(int inID){
		if(jiluList!=null){
			
			// inID is a flat index into the three-column grid built by jilu_addItingFold_2: inID 5
			// maps to row 1, column 2.
			int j=(int)(inID/3);
			int k=inID%3;
			
			// Only rows past the list size are rejected here; an index equal to the size makes get
			// throw, and the catch below then leaves the default path and title in place.
			if(j>jiluList.size()){
				return;
			}
			String itingDirPath="BaiduNetDisk";
			String itingDirTitle="本地";
			try{
				itingDirTitle=jiluList.get(j).get("itemTitle"+String.valueOf(k)).toString();					
				itingDirPath=jiluList.get(j).get("path"+String.valueOf(k)).toString();					
			}
			catch(Throwable t){
				
			}
			File file=new File(itingDirPath);
			if(file.exists()){
				// While isUnZipping is set, any folder whose path contains that text is refused,
				// so a course being extracted is not opened.
				if(!isUnZipping.equals("")&&itingDirPath.indexOf(isUnZipping)!=-1){
					ShowDlg1("亲!正在解压课件,请稍侯尝试!");
				}
				else _OnOpenFile_iting(file,itingDirTitle); 
			}				
		}	
	}
  
  public String getFileTitle(String filepath){

	 	// The database helper is created lazily and kept until ShowSDFileList drops it.
	 	if (mFilelistSql==null) {
	 	   mFilelistSql=new filenameSql(this,"filenames.db",null,1);
	 	}
		String itemTitle="";
		 if(mFilelistSql!=null){
			mFilelistSql.getFileTitle(filepath);
			itemTitle=mFilelistSql.getTitle();
		 }
		 
		 return itemTitle;
	  
 }
	 
	public void jilu_ShowJiLuList(){
		ReadFileFromReg();
		String title=""; 
		
		// Only the 60 slots of mFileName are scanned. Empty slots are skipped by comparing against
		// the "" literal.
		for (int i = 0; i < 60; i++) {
			if(mFileName[i]!=""){
				title = getFileTitle(mFileName[i]);
				// If no stored title exists, the part of the path after the last '/' is used.
				if(title.equals("")){
					title = mFileName[i];
					int idx = title.lastIndexOf("/");   //只保留文件名
					title = title.substring(idx+1, title.length());
				}
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Entries containing ".mp3" or ending in ".3e" get the audio icon; everything else
				// gets the video icon.
				if((mFileName[i].indexOf(".mp3")!=-1) || (mFileName[i].endsWith(".3e")) ){
					map.put("imageTitle", R.drawable.btnmp3);       //加载音频 
				}else{
					map.put("imageTitle", R.drawable.btnmp4);       //加载mp4对象  （默认）
				}
				// The label prefix depends on the path: the download folder comes first, then any
				// "/sdcard/" path, and everything else is local.
				if(mFileName[i].indexOf("/downweb/")!=-1){
					title = "下载: " + title;  	
				}else if(mFileName[i].indexOf("/sdcard/")!=-1 ){
					title = "SD卡: " + title;  	
				}else{
					title = "本地: " + title;
				}
				map.put("itemTitle", title);
				map.put("type", "file");
				jiluList.add(map);    
			}
		}
		
		mFilelistSql = null;
		jiLu2Adapter adapter02 = new jiLu2Adapter(this,jiluList, jilu_dircount, this);
 		//创建并配置ListView
		LinearLayout listBox = (LinearLayout) findViewById(R.id.listBox01);
		if(listBox != null) {
			listBox.removeAllViews();
			
			MyListView listLocal = new MyListView(this);
			listLocal.setCacheColorHint(0);
			listLocal.setAdapter(adapter02);
			listLocal.setonRefreshListener(new MyListView.OnRefreshListener() {
				public void onRefresh() {
					// Pull-to-refresh scans from the parent of the external storage directory,
					// when it has one, so sibling volumes are included.
					if( (Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED) )  {
							File myFile = Environment.getExternalStorageDirectory();
							if(myFile.getParentFile()!=null){
								myFile = myFile.getParentFile();
							}
					        mySeekDir asyncTask02 = new mySeekDir(bobo16Activity.this);
					        asyncTask02.execute(myFile);
					}else{
						ShowDlg("没有发现SD卡!");
					}
				}
			});
			listBox.addView(listLocal);
		}
	 
	}
	
	public void onclick_myBookMarker(int arg2){
		// This guards ids above the array length; an id equal to the length still indexes past the
		// end.
		if(arg2>mFileName.length){
			return;
		}
		
		String file1 = mFileName[arg2];
		if( file1.equals("") ){
			return;
		}
		
		// The chosen file is recorded as most recent and saved before playback starts.
		SaveCurFileToReg( file1);
		WriteFileToReg();
		String returnID = "tv_local";
		if(ftSeekPad!=null){
			fting_removeAll();
		}
		// Ids other than 0 and 99999 treat the entry as "dir?file". Entries without a '?' do
		// nothing in this branch.
		if((mBookID>0)&&(mBookID!= 99999)){
		   
		   int i = file1.indexOf("?");
		   if(i>=0){
		     String curDir = file1.substring(0, i);  
		     file1 = file1.substring(i+1);
		     full_gotoWebLesson_Assets(curDir, file1, returnID);   
		   }

		}else{
		   File file3 = new File(file1);
		   if (file3.exists() == false) {
			   ShowDlg1("未找到本地文件，请重新下载!" + file1);  
			   return;
		   } 
		   
		   // 0 means no caption, so the file plays with AB repeat only. Any other result opens the
		   // lesson view.
		   int cap = isAnyCaption(file1);
		   if(cap==0){
			  id_save = returnID;
			  // 下载页没有泛听播放器的位置, 同"文件"按钮换到子页面
			  if(findViewById(R.id.progressBox)==null){ autoSetReturnID(); setContentView(R.layout.main_sub_bottom); main_addSubBar("最近文件", "local_mulu"); }
			  abPlay(file1);
			  if( (mSubtitle!=null)&&(mSubtitle.getSubText().equals("最近文件")) ){
			     ShowSDFileList(false);
			  }
		   }else if(cap==1){
			  full_gotoWebLesson("Local",file1,  returnID);
		   }else{
			  full_gotoWebLesson("Local",file1,  returnID);
		   }
		}
	}
	
	public void abPlay(String inpath){
		fting_ShowMp3Pad(inpath);
		ShowDlg("文件无字幕,请AB复读,无法使用盲听、精听等功能!");
		if( (mSubtitle!=null)&&(mSubtitle.getSubText().equals("最近文件")) ){
			     ShowSDFileList(false);
			  }
	}
	
	long local_readSDCard() {
		File sdcardDir;
		long kb = 0;
		String state = android.os.Environment.getExternalStorageState();
		try{
			if(android.os.Environment.MEDIA_MOUNTED.equals(state)){
				sdcardDir = Environment.getExternalStorageDirectory();
				StatFs sf = new StatFs(sdcardDir.getCanonicalPath());
				long blockSize = sf.getBlockSize();
				long availCount = sf.getAvailableBlocks();
				// Free space in KB, e.g. 1000 blocks of 4096 bytes gives 4000. It returns 0 when
				// storage is not mounted or any error occurs.
				kb = availCount * blockSize / 1024;
			}
		}catch(IOException e){
		}catch(Throwable e){
		}
		return kb;
	} 
	
	long local_readSystem() {
		File rootDir;
		long kb = 0;
		
		try{
			rootDir = Environment.getRootDirectory();

			StatFs sf = new StatFs(rootDir.getCanonicalPath());
			long blockSize = sf.getBlockSize();
			long availCount = sf.getAvailableBlocks();
							
			// Free space of the system partition in KB. It returns 0 on any error.
			kb = availCount * blockSize / 1024;
		}catch(IOException e){
		}catch(Throwable e){
		}
		
		return kb;
	}
	
	public void checkVersion(int ver){
		// The update notice is shown at most once per instance, and only for mBookID 0 when the
		// server version is newer than mVersion.
		if(mBookID==0 && mVersion< ver && isUpload ){  
			isUpload = false;
			UpdateManager mUpdateManager = new UpdateManager(this);
			mUpdateManager.showNoticeDialog();
		}
    }
	public void WebSite_ParseBookText(String inpath, String inBox){
		mFileTitle = "";  
		mTvIndex = inpath;
		showLessonList(inpath, -1, inBox);
	}
	
	/********************下载基本设置*****************************/
	public boolean downloadWebLrd(String inpath, String localpath){
		boolean isOK = false;
		try {
			URL url = new URL(inpath);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(30*1000);
			conn.setReadTimeout(30*1000);

			// isOK becomes true after any response that throws no exception, including a non-200
			// status where nothing is written. Only URL and IO errors return false.
			if (conn.getResponseCode() == 200) {
				InputStream input = conn.getInputStream();
				File fileDir = new File(Environment.getExternalStorageDirectory(), "3ebobo/downweb");
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}
				
				FileOutputStream fos = null;
				// An empty localpath saves the download beside the current media file as
				// mLocalPath plus ".lrd".
				if(localpath.equals("")){
					fos = new FileOutputStream(mLocalPath+".lrd");
				}else{
					fos = new FileOutputStream(localpath);
				}
				
				byte[] buf = new byte[1024*4]; 
				int readnum;
				// 读到末尾时返回-1 
				while ((readnum = input.read(buf)) != -1) { 
					fos.write(buf, 0, readnum);
				} 
				
				fos.flush(); 
				fos.close(); 
				input.close();
				conn.disconnect();

			}
			isOK = true;

		} catch (MalformedURLException e) {
		} catch (IOException e) {
		}
		return isOK;
	}
	public void setLoopBetterTime() {
		// This only applies to video files. Each call toggles LoopBetterTime between 500 and 2000
		// and reapplies it.
		if ((mLocalPath.indexOf(".mp4")!=-1) || (mLocalPath.indexOf(".3gp")!=-1) ||(mLocalPath.endsWith(".3ee"))  ||(mLocalPath.endsWith(".3ev")) ) {  //视频文件
			if(LoopBetterTime==500){
				LoopBetterTime=2000; 
				Loop_better();
				ShowDlg("进入消除跳跃模式!");
			}else{
				LoopBetterTime=500;  
				Loop_better();
				ShowDlg("返回缺省模式!");
			}
		}
	}	 

	// 1.设置AB循环
	public void setSeg2Loop(boolean inbl, int inBegin, int inEnd) {
		isSeg2Loop = inbl;
		mSeg2Begin = inBegin;
		mSeg2End = inEnd;
		// Enabling the loop jumps to the A point and resumes playback; disabling only clears the
		// flag.
		if (isSeg2Loop) { //刷新循环
			seekAll(mSeg2Begin);
			startAll();
		}
	}
	
	
	// 2.复读A点函数定义
	public void setSeg2APos() {
		isSeg2Loop = true;
		if (mp != null) {
			// The A point is the current position of whichever player is active. B is reset to
			// mSegEnd until a B point is set.
			t = getCurPos_All();
			startAll();

			mSeg2Begin = t;
			mSeg2End = mSegEnd;
			if (isSeg2Loop) {
				seekAll(mSeg2Begin);
			}
		}
	}

	/**
	 * MediaPlayer takes priority over the native audio player. The position is 0 when neither
	 * exists.
	 */
	public int getCurPos_All(){
		int pos = 0;
		if(mp!=null){
			pos = mp.getCurrentPosition();
		}else if(mAuido != null){
			pos = mAuido.getPos();
		}
		
		return pos ;
	}
	
	// 3.复读B点函数定义
	public void setSeg2BPos() {
		isSeg2Loop = true;
		t = getCurPos_All();
		mSeg2End = t;
		if (isSeg2Loop) {
			startAll();
		}
	}

	/* 设置AB循环播放 */
	public void setSeg2Loop_shuban(boolean inbl, int inBegin, int inEnd) {
		isSeg2Loop = inbl;
		mSeg2Begin = inBegin;
		mSeg2End = inEnd;
		if (isSeg2Loop) { // 刷新循环
			seekAll(mSeg2Begin);
			startAll();
		}
	}

	/* 设置AB循环播放 */
	public void setSeg2Loop_fting(boolean inbl, int inBegin, int inEnd) {
		// mSegBegin and mSegEnd are also updated so the global subtitle follows the loop. When the
		// loop is off, -1 resumes from the current position and any other value seeks first.
		isSeg2Loop = inbl;
		if(isSeg2Loop){
			mSeg2Begin = inBegin;
			mSeg2End = inEnd;
			mSegBegin = inBegin;   //为了全局字幕使用
			mSegEnd = inEnd;
			seekAll(mSeg2Begin);
			startAll();
		}else{
			if(inBegin == -1 ){
				//从当前位置继续播放
				startAll();
			}else{
				seekAll(inBegin);
				startAll();
			}
		}
	}
	public void ParseArticle(String inpath) {
		try {
			if(mArticles!=null){
				mArticles.removeAllViews();
			}
			mArticles = (LinearLayout) findViewById(R.id.articles);
			if (mArticles == null) {
				return;
			}
			// There is room for 30 article images. webPicNum is reset before each parse.
			articlePics = new ImageView[30];

			File file1 = new File(inpath);
			FileInputStream in = new FileInputStream(file1);
			InputStreamReader inr = new InputStreamReader(in, "GBK");
			BufferedReader buffer = new BufferedReader(inr);

			webPicNum = 0;

			// At most 3000 lines are read, and only lines starting with '<' are parsed as items.
			for (int i = 0; i < 3000; i++) {
				String inputLine = buffer.readLine();
				if (inputLine == null) {
					break;
				}
				if (inputLine.length() != 0) {
					if (inputLine.charAt(0) == '<') {
						ParseArticleItem2(inputLine);
					}
				}
			}
			inr.close(); 
		} catch (IOException e) {

		}
	}
	public void ParseLrd_lrd(String inpath) {
		try {
			File file1 = new File(inpath);
			FileInputStream in = new FileInputStream(file1);
			InputStreamReader inr = new InputStreamReader(in, "GBK");
			BufferedReader buffer = new BufferedReader(inr);

			// The title and preview text are cleared before the tag lines fill them again.
			isLrdLoaded = false;
			if (mTitle == null) {
				mTitle = new String();
			}
			if (mPreText == null) {
				mPreText = new String();
			}
			mTitle = "";
			mPreText = "";

			for (int i = 0; i < 3000; i++) {
				String inputLine = buffer.readLine();
				if (inputLine == null) {
					break;
				}
				if (inputLine.length() != 0) {
					if (inputLine.charAt(0) == '<') {
						ParseLrdItem2_preRead(inputLine);
					}
				}
			}
			inr.close();
		} catch (IOException e) {

		}
	}
	public void ParseLrd_preRead(String inpath){
		try {
			File file1 = new File(inpath);
			FileInputStream in = new FileInputStream(file1);
			InputStreamReader inr = new InputStreamReader(in, "GBK");
			BufferedReader buffer = new BufferedReader(inr);
			
			isLrdLoaded =false;
			if(mTitle==null)  mTitle = new String();
			if(mPreText==null)  mPreText = new String();
			mTitle ="";
			mPreText ="";
 			
 			for(int i=0; i<3000; i++){
 				String inputLine = buffer.readLine();
 				if(inputLine == null )  break;
 				if(inputLine.length()!= 0 ){
 					if(inputLine.charAt(0)=='<') ParseLrdItem2_preRead(inputLine);
 				}
 			}
 			showPreText();
 			inr.close();
		} catch (IOException e) {
			
		}
	}
	
	//单独显示文字区 
	public void showPreText(){
		LinearLayout Layout5 = (LinearLayout) findViewById(R.id.topsbox);
		if (Layout5 != null) {
			Layout5.removeAllViews();    
			// The top box is collapsed to 10 px while the buffering text, title and preview are
			// shown in benview0.
			Layout5.getLayoutParams().height = 10;
			
			LinearLayout Layout7 = (LinearLayout) findViewById(R.id.benview0);
			if (Layout7 != null) {
				Layout7.removeAllViews();
		 		 
				TextView title0 = new TextView(this);    
				title0.setText("在线影音缓冲中...");
				title0.setPadding(5, 5, 5, 5);
				title0.setLineSpacing(3.4f, 1.1f);
				title0.setTextSize(12);
				title0.setTextColor(Color.rgb(255, 255, 255));
				Layout7.addView(title0);
						
				TextView title = new TextView(this);
				title.setText(mTitle);
				title.setPadding(5, 5, 5, 5);
				title.setLineSpacing(3.4f, 1.1f);
				title.setTextSize(20);
				title.setTextColor(Color.rgb(255, 255, 255));
				Layout7.addView(title);
					
				TextView txtview = new TextView(this);  
				txtview.setText(mPreText);
				txtview.setPadding(5, 5, 5, 5);
				txtview.setLineSpacing(3.4f, 1.1f);
				txtview.setTextSize(15);
				txtview.setTextColor(Color.rgb(255, 255, 255));
				Layout7.addView(txtview);
				 		
			}
				 
		}
		
	}

	/*********************按需设置WaveData函数*************************/
	public void ParseLrd_readWave(String inpath) {
		try {
			File file1 = new File(inpath);
			FileInputStream in = new FileInputStream(file1);
			InputStreamReader inr = new InputStreamReader(in, "GBK");
			BufferedReader buffer = new BufferedReader(inr);

			webPicNum = 0;
			for (int i = 0; i < 3000; i++) {
				String inputLine = buffer.readLine();
				if (inputLine == null) {
					break;
				}
				if (inputLine.length() == 0)
					continue;

				if (inputLine.charAt(0) == '[') {
					ParseLrdItem3(inputLine);
				} else if (inputLine.charAt(0) == '(') {
					int startIdx = 1;
					int endIdx = inputLine.indexOf(")");
					if (endIdx != -1) {
						String tag = inputLine.substring(startIdx,endIdx);
						String wavedata = inputLine.substring(endIdx + 1,inputLine.length());
						int segs = Integer.parseInt(tag,10);
						// Lines of the form "(n)data" carry waveform data for segment n. They are
						// applied only when n is within MpLength/segleng and the data has at least
						// 2398 characters; the view is then locked and marked as coming from the
						// lrd file.
						if((segs<=MpLength/segleng) &&(wavedata.length()>=2398)){
							mFuduView[segs].ImportWaveData(wavedata);
							mFuduView[segs].setIsLocked(true);
							mFuduView[segs].setIsFromLrd(true);
						}
					}
				}
			}
			buffer.close();
		} catch (IOException e) {}
	}
	
	
	public void ParseLrd_Assets(String inpath){
		try {
	       InputStreamReader inputReader = new InputStreamReader( getResources().getAssets().open("itingabc/" + inpath), "GBK");  
	       BufferedReader bufReader = new BufferedReader(inputReader);   
	       LineNumberReader reader = new LineNumberReader(bufReader);   
	   
		   webPicNum = 0;
		   for(int i=0; i<3000; i++){
				String inputLine = reader.readLine();
				// Reaching end of stream returns at once; nothing is closed after the loop in this
				// method.
				if(inputLine == null )  return;
				if(inputLine.length()== 0 ) continue;
				
				if(inputLine.charAt(0)=='['){
					ParseLrdItem3(inputLine);
				}else if(inputLine.charAt(0)=='('){
					int startIdx = 1;
					int endIdx = inputLine.indexOf(")");
					if (endIdx != -1) {
						String tag =inputLine.substring(startIdx,endIdx);
						String wavedata = inputLine.substring(endIdx+1,inputLine.length());
						int segs = Integer.parseInt(tag,10);
						// Same segment and length checks as the file-based reader, applied here to
						// a file from the itingabc assets folder.
						if((segs<=MpLength/segleng) &&(wavedata.length()>=2398)){
							mFuduView[segs].ImportWaveData(wavedata);
							mFuduView[segs].setIsLocked(true);
							mFuduView[segs].setIsFromLrd(true);
						}
					}
				}
			}
		} catch (IOException e) {
		}
	}    
	
	//读取整个字幕文件并在波形上标出字幕点
	public void ParseLrcAll(){
		try {
			File file1 = new File(lrcFileName);
			// GBK is the default; when mLrc0 exists, the file's detected encoding is used instead.
			String encoder = "GBK";
			if(mLrc0!=null){
				encoder = mLrc0.getFileEncode(file1);
			}
			FileInputStream in = new FileInputStream(file1);
			InputStreamReader inr = new InputStreamReader(in, encoder);
			BufferedReader buffer = new BufferedReader(inr);
			
			for(int i=0; i<3000; i++){
 				String inputLine = buffer.readLine();
 				if(inputLine == null )  break;
 				if(inputLine.length()== 0 ) continue;
 				
				if(inputLine.charAt(0)=='['){
					int startIdx = inputLine.indexOf("[");
					int endIdx = inputLine.indexOf("]");
					if(endIdx!=-1){
						String tag = inputLine.substring(startIdx, endIdx+1);
						String text0 = inputLine.substring(endIdx+1, inputLine.length());
						if(mLrc0!=null){
							// Only tags exactly ten characters long, like [00:05.00], are
							// accepted. A dot at index 6 and a digit at index 7 confirm the
							// mm:ss.xx shape before the tag is stored.
							if(endIdx-startIdx==9){  //只接受[00:05.00]的标准
								char dotChar = tag.charAt(6);  //用“.”来验证
								char digitChar = tag.charAt(7);
								if(dotChar=='.' && ((int)digitChar <= (int)'9') && ((int)digitChar >= (int)'0') ){
									mLrc0.addLrcPoint(tag, text0 );  
									int pos = mLrc0.tagToTime(tag);
									// Each waveform view covers a 30000 ms window, so a tag at
									// 65000 ms maps to view 2 at offset 5000 within it.
									int id = pos/30000;
									// a tag after the end (skipped by addLrcPoint) has no view
									if(id<mFuduView.length&&mFuduView[id]!=null){
										mFuduView[id].InsertLrcPoint(pos - id*30000);
									}
								}
							}
						}
					}
				}

			}
			inr.close();
		
		} catch (IOException e) {
		}
	}
	public void ParseLrc(int fuduid){
		try {
			File file1 = new File(lrcFileName);
			String encoder = "GBK";
			if(mLrc0!=null){
				encoder = mLrc0.getFileEncode(file1);
			}
			FileInputStream in = new FileInputStream(file1);
			InputStreamReader inr = new InputStreamReader(in, encoder);
			BufferedReader buffer = new BufferedReader(inr);
			
			for(int i=0; i<3000; i++){
 				String inputLine = buffer.readLine();
 				if(inputLine == null )  break;
 				if(inputLine.length()== 0 ) continue;
 				
				if(inputLine.charAt(0)=='['){
					int startIdx = inputLine.indexOf("[");
					int endIdx = inputLine.indexOf("]");
					if(endIdx!=-1){
						String tag = inputLine.substring(startIdx, endIdx+1);
						if(mLrc0!=null){
							if(endIdx-startIdx==9){  //只接受[00:05.00]的标准
								int pos = mLrc0.tagToTime(tag);
								// Only the point that falls in the requested view's 30000 ms
								// window is inserted, so one view can be redrawn without touching
								// the others.
								int id = pos/30000;
								if(id==fuduid){
									mFuduView[id].InsertLrcPoint(pos - id*30000);
								}
							}
						}
					}
				}
			}
			inr.close();
		
		} catch (IOException e) {
		}
		
	}
	
	/**
	 * Builds a "mm:ss" prefix from milliseconds, e.g. 75000 gives "01:15". When the seconds are
	 * zero the result gets a trailing dot ("00."), otherwise it ends at the seconds digits.
	 */
	public String timeToLrcTag(int intime){
		String tag = "";
		
		int ss = intime/60000;
		if(ss==0){
			tag += "00:";
		}else if(ss < 10){
			tag += "0"+String.valueOf(ss);
			tag += ":";
		}else{
			tag += String.valueOf(ss);
			tag += ":";
		}
		
		// Seconds within the minute: 75000 ms gives 75 s, minus 75/60*60 = 60, leaving 15.
		ss = intime/1000;
		ss = ss - ss/60*60;
		
		if(ss==0){
			tag += "00.";
		}else if(ss < 10){
			tag += "0"+String.valueOf(ss);
		}else{
			tag += String.valueOf(ss);
		}
		
		return tag;
	}

	/***************************************/
	public String getLrdData(int id){
		// Ids above MpLength/segleng return an empty string instead of reading a waveform view.
		if(id>MpLength/segleng) return "";
		return mFuduView[id].OutportWaveData();
	}
	
	public boolean isHaveLocalFile(){
		File file = new File(mLocalPath);
		return file.exists();
	}

	
	/**
	 * Runs the download off the UI thread. Results reach the UI only through sendMyHandle, and the
	 * file is recorded only after a successful download.
	 */
	class downloadWebFile implements Runnable {
		public void run() {
			if (DownWebFile()==true) {
				sendMyHandle("downWebFile");
				
				SaveCurFileToReg(mLocalPath);						
				WriteFileToReg();
			}
			else sendMyHandle("errorWebFile");
		}
	}
	
	public void onDownLoadFile() {
		if (isHaveLocalFile()==true) {
			ShowDlg1("亲!听力文件已下载，不要重复下载!");
		}
		else {
			ShowDlg1("开始下载文件!");
			
			saveFilelistToSql();
			
			// Progress is reset to zero before the thread starts, so the bar does not show a
			// previous download's position.
			mScrollView = (myScrollView) findViewById(R.id.scrollx);
			if (mAudioPad != null && mScrollView != null) {
				mScrollView.setChiCun(screenWidth,50);		
				mScrollView.setVisible(false);
				mScrollView.setCurX(0F);
				mScrollView.setVisible(true);
			}				
			curX = 0F;
				
			new Thread(new downloadWebFile()).start();
		}		
	}
		
	public int getSegBegin() {
		return mSegBegin;
	}
		
	public int getSegEnd() {
		return mSegEnd;
	}
	
	public String getCaption() {
		// Returns the caption of the segment where the current repeat starts.
		return mLrc0.getLrcText(mSegBegin);
	}
	
	public void KnowYou() {
		if (!isNetWorking()) {
			ShowDlg1("本功能需连接网络！请联网后再试!");
		}
		else if (!isLoop) {
			ShowDlg1("未处于复读状态，请复读某句后再试!");
		}
		else {
			// Playback is paused and any wave record is removed before the recognizer takes the
			// microphone.
			mpPause();
			removeWaveRecord();
			
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
					RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "请朗读:");
			intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.ENGLISH);
	
			try {
				// Request code 1234 identifies this speech result when it comes back to the
				// activity.
				startActivityForResult(intent, 1234);
			} catch (ActivityNotFoundException sdfs) {
				Toast.makeText(this, "本机未发现英语语音识别库，请安装后再使用本功能！", Toast.LENGTH_LONG).show();
			}	
		}
		
	}

	
	public void createPicAd() {
		
	}
	
	public void loadPicAd() {
	
	}
	
	public void showPicAd(RelativeLayout bannerP) {
	
	}
	
	public void showBannerAd_baidu(RelativeLayout bannerP) {
		
	}  
	
	
	boolean DownWebFile() {		
		// An empty web file name means there is nothing to fetch and counts as a failure.
		if (mWebFileName.equals("")) return false;
		try {
			URL url = new URL(mWebFileName);		
			URLConnection urlconnection = url.openConnection();
			HttpURLConnection conn = (HttpURLConnection) urlconnection;			 

			// Both the connect and read waits give up after 15 seconds, which ends in the
			// IOException branch.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			int FileLength = urlconnection.getContentLength();  
			
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK){
				InputStream inputstream = conn.getInputStream();	
				
				File sdDir = null;   
			    sdDir = new File(Environment.getExternalStorageDirectory(),"3ebobo");				    
			    if(!sdDir.exists()) {
			    	sdDir.mkdirs();
			    }
			    
				// The stream is written to a ".ddd" sibling file and renamed to mLocalPath only
				// after the full read. A partial download therefore never appears under the final
				// name.
				File myFile = new File(this.mLocalPath+".ddd");
				if(myFile.exists()){
				    myFile.delete();
				}

				FileOutputStream outstream = new FileOutputStream(myFile);
				
				byte[] buffer = new byte[4096];
				int readnum;
				int downCount = 0;		
				isDownloading = true;
				while ((readnum = inputstream.read(buffer)) != -1) {
					outstream.write(buffer, 0, readnum);	
					downCount = downCount+readnum;
					
					// curX holds download progress as a fraction of getContentLength(). For
					// example, 8192 bytes of 16384 gives 0.5. It is recomputed after every chunk
					// of up to 4096 bytes, so the UI can redraw from it.
					curX = (float)downCount/(float)FileLength; 				
                    // Each chunk posts message 12 when no full-screen pad exists and 13 otherwise,
                    // so the progress reaches whichever view is active.
                    if (this.mFullPad == null) this.mHandler.sendEmptyMessage(12);
                    else this.mHandler.sendEmptyMessage(13);					
				}									
				isDownloading = false;
				outstream.flush();
				outstream.close();
				inputstream.close();				
				conn.disconnect();

				myFile.renameTo(new File(mLocalPath));					
			} 
			else return false;				    
			return true;
		} catch (MalformedURLException ex) {
			isDownloading = false;
			File myFile = new File(this.mLocalPath+".ddd");
			if(myFile.exists()){
			    myFile.delete();
			}
			return false;
		} catch (IOException e) {
			isDownloading = false;
			File myFile = new File(this.mLocalPath+".ddd");
			if(myFile.exists()){
			    myFile.delete();
			}
			return false;
		}		
	}		

	boolean DownWebFile_main(String webfile, String localfile) {
		if (webfile.equals("")) return false;
		try {
			URL url = new URL(webfile);		
			URLConnection urlconnection = url.openConnection();
			HttpURLConnection conn = (HttpURLConnection) urlconnection;			 

			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			int FileLength = urlconnection.getContentLength();  
			
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK){
				InputStream inputstream = conn.getInputStream();	
				
				File sdDir = null;   
			    sdDir = new File(Environment.getExternalStorageDirectory(),"3ebobo");				    
			    if(!sdDir.exists()) {
			    	sdDir.mkdirs();
			    }
			    
				File myFile = new File(localfile+".ddd");
				if(myFile.exists()){
				    myFile.delete();
				}

				FileOutputStream outstream = new FileOutputStream(myFile);
				
				byte[] buffer = new byte[4096];
				int readnum;
				int downCount = 0;		
				isDownloading = true;
				while ((readnum = inputstream.read(buffer)) != -1) {
					outstream.write(buffer, 0, readnum);	
					downCount = downCount+readnum;
					
					curX = (float)downCount/(float)FileLength; 				
                    // This copy always reports progress with message 14 and takes its target path
                    // from the caller rather than mLocalPath.
                    this.mHandler.sendEmptyMessage(14);			                      
				}									
				isDownloading = false;
				outstream.flush();
				outstream.close();
				inputstream.close();				
				conn.disconnect();

				myFile.renameTo(new File(localfile));					
			} 
			else {
				File myFile = new File(localfile+".ddd");
				if(myFile.exists()){
				    myFile.delete();
				}
				return false;
			}				    
			return true;
		} catch (MalformedURLException ex) {
			isDownloading = false;
			File myFile = new File(localfile+".ddd");
			if(myFile.exists()){
			    myFile.delete();
			}
			return false;
		} catch (IOException e) {
			isDownloading = false;
			File myFile = new File(localfile+".ddd");
			if(myFile.exists()){
			    myFile.delete();
			}
			return false;
		}		
	}

	
    public void bobotalk_setDownloadCurX(int curX) {
	    TextView mtext = (TextView) findViewById(R.id.Text2);
	    if (mtext != null) mtext.setText("文件下载:"+String.valueOf(curX)+"%");		
    }
	
	public void bobotalk_completeDownload(String downfile) {
	
		if (downfile.equals(""))
		{
			ShowDlg1("下载过程出现错误，请检查!");
			return;
		}
		String filename = downfile;
		// Keeps only the part after the last "/". A path without "/" is kept whole, since
		// lastIndexOf returns -1.
		int t1 = filename.lastIndexOf("/");
		filename = filename.substring(t1+1, filename.length());
		
        downloadFiles = downloadFiles.replace(filename,"");
        ShowDlg1("下载成功完成!("+filename+")");	
	}

	
	public void ParseArticleItem2(String xmltext) {
		String curText;
	    if (mArticles == null) return;
	    		    
		if (xmltext.indexOf("<text>")!= -1) {
			// Content is everything after the first ">" in the item. Any closing tag text stays in
			// it.
			int t1 = xmltext.indexOf(">");
			curText = xmltext.substring(t1+1); 							
			
			TextView txtview1 = new TextView(this);
			txtview1.setLineSpacing(3.4f, 1.1f);			
			txtview1.setTextSize(18.0f);
			txtview1.setTextColor(Color.rgb(0, 0, 0));					
			txtview1.setText("    "+curText);
			txtview1.setPadding(5, 5, 5, 5);							
			mArticles.addView(txtview1);
		} 
		else if (xmltext.indexOf("<title>")!= -1) {
			int t1 = xmltext.indexOf(">");
			curText = xmltext.substring(t1+1); 
			
			TextView txtview1 = new TextView(this);
			txtview1.setLineSpacing(3.4f, 1.1f);						
			txtview1.setTextSize(25.0f);											
			txtview1.setTextColor(Color.BLACK);
			txtview1.setText(curText);
			txtview1.setPadding(5, 5, 5, 5);							
			mArticles.addView(txtview1);
		}
		else if (xmltext.indexOf("<bluebold>")!= -1) {
			int t1 = xmltext.indexOf(">");
			curText = xmltext.substring(t1+1); 
			
			TextView txtview1 = new TextView(this);
			txtview1.setLineSpacing(3.4f, 1.1f);						
			txtview1.setTextSize(20.0f);											
			txtview1.setTextColor(Color.BLUE);
			txtview1.setText(curText);
			txtview1.setPadding(5, 5, 5, 5);							
			mArticles.addView(txtview1);
		}
		else if (xmltext.indexOf("<bold>")!= -1) {
			int t1 = xmltext.indexOf(">");
			curText = xmltext.substring(t1+1); 
			
			TextView txtview1 = new TextView(this);
			txtview1.setLineSpacing(3.4f, 1.1f);						
			txtview1.setTextSize(20.0f);											
			txtview1.setTextColor(0XFFEE0000);
			txtview1.setText(curText);
			txtview1.setPadding(5, 5, 5, 5);							
			mArticles.addView(txtview1);
		}
		else if (xmltext.indexOf("<image>")!= -1) {
			// Book 0 and the download variant 99999 read pictures from local or downloaded files.
			// Other books read them from assets.
			if (mBookID==0 || mBookID==99999) addPretextViewPic();
			else addPretextViewPic_Assets();
		}		
	}	
	
	 public void addPretextViewPic_Assets() {
		try {
			// At most 30 pictures are shown per article. articlePics must have room for indexes 0
			// to 29.
			if (webPicNum < 30) {
				String inpath1 = "_"+String.valueOf(webPicNum)+".jpg";
				
				articlePics[webPicNum] = new ImageView(this);											
				
				Bitmap bitmap0 = getImageFromAssetsFile(mLocalArticle+inpath1);

				int Width0 = bitmap0.getWidth();
				int Height0 = bitmap0.getHeight();	

				// The asset picture is scaled so its width matches the screen width, both up and
				// down.
				float scaleProportion = (float) screenWidth / bitmap0.getWidth();
														
				Matrix matrix = new Matrix();
				matrix.postScale(scaleProportion, scaleProportion);						
				Bitmap resizeBmp0 = Bitmap.createBitmap(bitmap0,0,0, Width0,Height0,matrix,true);
				if (resizeBmp0 != bitmap0) bitmap0.recycle();
				
				articlePics[webPicNum].setImageBitmap(resizeBmp0);
		
				if (mArticles != null) {
					mArticles.addView(articlePics[webPicNum]);
					// The index advances only when the view was actually added, so a null
					// mArticles retries the same file name next time.
					webPicNum++;
				}		
		    }			
		} catch (Throwable e) {
		}
	}
	 

	 public void addPretextViewPic() {
		if (webPicNum < 30) {
			String inpath1 = "_"+String.valueOf(webPicNum)+".jpg";
			
			String mLocalName = this.mLocalArticle;
			
			articlePics[webPicNum] = new ImageView(this);						
			File file4 = new File(mLocalName+inpath1);														
			if (file4.exists()) { 
				ShowPretextPic(webPicNum, mLocalName+inpath1);
				webPicNum++;
				
			}
			else {
				// An empty ImageView holds the picture's place in the article while
				// myDownImage_article fetches the file. The index passed to it lets the bitmap be
				// placed into that slot later.
				addBlackImage(webPicNum);
				
				myDownImage_article fullPic =new myDownImage_article(this);							
				fullPic.execute(String.valueOf(webPicNum),mWebArticle+inpath1,mLocalName+inpath1);								
				
				// The index advances before the download finishes, so the next image tag uses the
				// next file number.
				webPicNum++;
			}
		}
	 }
	 
	public void ParseLrdItem2_preRead(String item) {
		//preread
		if (item.indexOf("<title>")!= -1) {
			int t1 = item.indexOf(">");
			mTitle = item.substring(t1+1); 							
		}
		else if (item.indexOf("<Introduction>")!= -1) {
			int t1 = item.indexOf(">");
			// Introduction, pretext and text lines accumulate into mPreText, each followed by
			// CRLF.
			mPreText += item.substring(t1+1);
			mPreText += "\r\n";
		}
		else if (item.indexOf("<pretext>")!= -1) {
			int t1 = item.indexOf(">");
			mPreText += item.substring(t1+1);
			mPreText += "\r\n";
		}
		else if (item.indexOf("<webfile>")!= -1) {
			int t1 = item.indexOf(">");
			mWebFileName = item.substring(t1+1);			
		}
		else if ((item.indexOf("<text>")!= -1)&&(item.indexOf("狐仙")== -1)) {
			int t1 = item.indexOf(">");
			mPreText += item.substring(t1+1);						
			mPreText += "\r\n";
		}	
	}
	
	public void addPretextViewText(LinearLayout inbox, String inPreText) {
		if (inbox == null) return;
		TextView txtview1 = new TextView(this); 
		txtview1.setPadding(5, 5, 5, 5);
		txtview1.setLineSpacing(3.4f, 1.1f);
		txtview1.setText(inPreText);				
		txtview1.setTextSize(15.0f);	 
		txtview1.setTextColor(Color.BLACK);				
		inbox.addView(txtview1);
	}	
	
	public void addBlackImage(int id) {
		if (mArticles != null && articlePics[id] != null) {	
			mArticles.addView(articlePics[id]);	
		}
	}
	
	public boolean isHaveBlueDict() {
		File file0 = new File(Environment.getExternalStorageDirectory(),"BlueDict");														
		
		return(file0.exists());
	}
	
	public void ShowPretextPic(int id, String inpath) {
		try {
			BitmapFactory.Options factory = new BitmapFactory.Options();
			// The first decode only reads the width and height. The second decode with
			// inJustDecodeBounds off loads the pixels.
			factory.inJustDecodeBounds = true;
			
			Bitmap bitmap0 = BitmapFactory.decodeFile(inpath, factory);
			int Width0 = factory.outWidth;
			int Height0 = factory.outHeight;
			
			// 计算缩放率
			factory.inJustDecodeBounds = false;
			bitmap0 = BitmapFactory.decodeFile(inpath, factory);		
		
			float Sw = (float) screenWidth / Width0;	
			float Sh = (float) screenHeight / Height0;						
			float S;
			// Pictures smaller than the screen in both directions keep scale 1 and are never
			// enlarged. Otherwise the smaller ratio is used so the whole picture fits.
			if (Sw>1 && Sh>1) S = 1;
			else S = (Sw<Sh) ? Sw : Sh;
			
			float picZHB = (float)Height0/Width0;
			float screenZHB = (float)screenHeight/screenWidth;
			// A picture whose height/width ratio is within 0.2 of the screen's, and which nearly
			// fills the screen height, is shrunk by half again. For example, on a 480x800 screen a
			// 600x1000 picture gives Sw = Sh = 0.8, so S = 0.8 and then 0.4.
			if ( ((picZHB-screenZHB) > -0.2)&&((picZHB-screenZHB) < 0.2)&&(Sh<1.1)){
				S = (float)(S*0.5);
			}
			
			// 得到处理了的图片
			Matrix matrix = new Matrix();
			matrix.postScale(S, S);
			
			Bitmap resizeBmp0 = Bitmap.createBitmap(bitmap0,0,0, Width0,Height0,matrix,true);
			if (resizeBmp0 != bitmap0) bitmap0.recycle();
			
			articlePics[id].setImageBitmap(resizeBmp0);
			
			if (mArticles != null) {
				mArticles.addView(articlePics[id]);
			}			
		} catch (Throwable e) {
		}
	}
	
	public void ShowArticlePic(int id, String inpath) {
		try {
			BitmapFactory.Options factory = new BitmapFactory.Options();
			factory.inJustDecodeBounds = true;
			
			Bitmap bitmap0 = BitmapFactory.decodeFile(inpath, factory);
			int Width0 = factory.outWidth;
			int Height0 = factory.outHeight;
			
			// 计算缩放率
			factory.inJustDecodeBounds = false;
			bitmap0 = BitmapFactory.decodeFile(inpath, factory);		
		
			float Sw = (float) screenWidth / Width0;	
			float Sh = (float) screenHeight / Height0;						
			float S;
			if (Sw>1 && Sh>1) S = 1;
			else S = (Sw<Sh) ? Sw : Sh;
			
			// Same scaling as ShowPretextPic, but the view is not added to mArticles here. The
			// caller places it.
			float picZHB = (float)Height0/Width0;
			float screenZHB = (float)screenHeight/screenWidth;
			if ( ((picZHB-screenZHB) > -0.2)&&((picZHB-screenZHB) < 0.2)&&(Sh<1.1)){
				S = (float)(S*0.5);
			}
			
			// 得到处理了的图片
			Matrix matrix = new Matrix();
			matrix.postScale(S, S);
			
			Bitmap resizeBmp0 = Bitmap.createBitmap(bitmap0,0,0, Width0,Height0,matrix,true);
			if (resizeBmp0 != bitmap0) bitmap0.recycle();
			
			articlePics[id].setImageBitmap(resizeBmp0);
			
			
		} catch (Throwable e) {
		}
	} 
	
	public void ParseLrdItem3(String item) {
		// When a time file already exists, lrd time points are not added again.
		if (isHaveTimeFile) return;
		
		int t1 = item.indexOf("[");
		int t2 = item.indexOf("]");
		if (t2 != -1) {
			String ts=item.substring(t1,t2+1);
			String tmpsubs=item.substring(t2+1, item.length());							
			// Only a tag whose "]" sits 9 characters after "[" is kept, such as "[01:23.45]".
			// Other bracketed items are ignored.
			if (mLrc0 != null && (t2-t1)==9) mLrc0.addLrcPoint(ts, tmpsubs);
		}		
	}	
	
	public void delCurLrc() {
		if (mLrc0 != null) {	
			// A time file is written only when no lrd, lrc or srt file exists. Otherwise the
			// method returns and mLrc0 is kept.
			if (isHaveLrd==false && isHaveLrc==false && isHaveSrt==false) {		//no lrd, lrc or srt file
				mLrc0.saveTimeFile(getLrcTextName(""));
				
				if (mWebFileName.equals("")==false) {			
					try {
						File myFile = new File(mLocalPath);
						if(myFile.exists()){
							// A second copy is saved next to the downloaded audio file when that
							// file exists.
							mLrc0.saveTimeFile(getLrcTextName(mLocalPath));
						}
					} catch (Throwable e) {
					}
				}			
			}
			else return;
		}		
			
		mLrc0 = null;					
	}
	
	public boolean IsWebFileDownload(String indir, String inpath) {
		
		// VIP URLs add their path, without slashes, as a prefix so files from different VIP
		// folders do not share a local name.
		if (curWebUrl.indexOf("bobovip") != -1) {
			mSubPath = curWebUrl.replaceAll("http://vip.host.example/", "");
			mSubPath = mSubPath.replaceAll("/", "");			
		}
		else mSubPath = "";
		
		String localfile="";
		if (indir == "Local") localfile = inpath;
		else if (indir == "lrcback") {
			inpath.replace(mWebPath, "");
			mLocalPath = mSubPath+mLocalPath;					
			localfile = mLocalPath.replaceAll("/", "_");			
			
			localfile = "3ebobo/downweb/" + localfile;
			File sdfile = new File(Environment.getExternalStorageDirectory(),localfile);
			// If the canonical path cannot be resolved, the name stays empty and the existence
			// check is made on an empty path.
			localfile = "";
			try {
				localfile = sdfile.getCanonicalPath();
			} catch (Throwable e) {
			}
		}
		else {
			// Web files map to a flat name under 3ebobo/downweb, with every "/" turned into "_".
			// For example, an empty mSubPath, indir "a" and inpath "b/c.mp3" give "a_b_c.mp3".
			localfile = mSubPath+indir+"_"+inpath;
			localfile = localfile.replaceAll("/", "_");			

			localfile = "3ebobo/downweb/" + localfile;
			File sdfile = new File(Environment.getExternalStorageDirectory(),localfile);
			localfile = "";
			try {
				localfile = sdfile.getCanonicalPath();
			} catch (Throwable e) {
			}
		}
		
		//file exist?
		File myFile = new File(localfile);		
		return(myFile.exists());
	}			
	
	
	
	public class articleOnPageChangListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

	}

	 
 
	 
	
	// 从网络下载本地文件，这一个是自动下载lrd的文件
	class downloadWebFile_webfile implements Runnable
	{
		public void run()  
		{
			// 先下载lrd文件	
			if (DownWebFile_main(mWebFileName,mLocalPath))
			{
				 SaveCurFileToReg(mLocalPath);
		         WriteFileToReg();    
		         
		         sendMyHandle("webfile_over");
			};
		
		}
	}

	
	public boolean IsArticleDownload(String indir, String inpath) {

		 
		
		// A curWebUrl containing "bobovip" selects the per-customer layout: the host prefix and
		// every slash are stripped so the remainder becomes a flat prefix for local file names.
		// Any other URL leaves the prefix empty.
		if (curWebUrl.indexOf("bobovip")!=-1)	
	   	 {
	   	   	// 客户资料处理
	   		mSubPath = curWebUrl.replaceAll("http://vip.appvendor.example/","");
	   		mSubPath = mSubPath.replaceAll("/","");
	   	 }
	     else
	     {
	        mSubPath = "";
	     }; 
		
		
		 
		
		String localfile;
		 
		// 本地的存放文件
		if (indir == "Local")
		{
			localfile = inpath;	 
		} else if (indir =="lrcback")
		{
			// 单词配套中使用的
			// 00hhh/file_default/K/20/C06BEF4D.lrd
			// = 00hhh_file_default_K_20_C06BEF4D.lrd
			
			localfile = inpath.replace(mWebPath, "");
			// This rewrites mLocalPath, not localfile, so it has no effect on the existence check
			// below; every call prepends mSubPath again.
			mLocalPath =  mSubPath + mLocalPath;
			
			
			// Remote paths are flattened into one file name under 3ebobo/downweb, e.g.
			// "00hhh/file_default/K/20/C06BEF4D.lrd" becomes
			// "00hhh_file_default_K_20_C06BEF4D.lrd".
			localfile = localfile.replaceAll("/", "_");
			localfile = "3ebobo/downweb/"+localfile;
			
			File sdfile = new File(Environment.getExternalStorageDirectory(), localfile);
			// If getCanonicalPath throws, localfile stays empty and the exists() check below
			// returns false, so a failed lookup reads as "not downloaded".
			localfile = "";
			try {
				localfile = sdfile.getCanonicalPath();
			} catch (Throwable e) {
			}
			;
			
			
		} else 
		{
			// 如果是原来系统正常文件, 例如 C06BEF4D.lrd, files/default/K/20/C06BEF4D.lrd
			
			// 00hhh/files/default/K/20/C06BEF4D.lrd
			// = 00hhh_files_default_K_20_C06BEF4D.lrd
			localfile = mSubPath+indir+"_"+inpath;
			// Example: mSubPath "00hhh", indir "files/default", inpath "K/20/C06BEF4D.lrd" gives
			// "00hhh_files_default_K_20_C06BEF4D.lrd".
			localfile = localfile.replaceAll("/", "_");
			localfile = "3ebobo/downweb/"+localfile;
			
			File sdfile = new File(Environment.getExternalStorageDirectory(), localfile);
			localfile = "";
			try {
				localfile = sdfile.getCanonicalPath();
			} catch (Throwable e) {
			}
			;
		};// 
		
		File file3 = new File(localfile);
	    return file3.exists();  
	
	}
	
	public void article_initViewPager(int inpage )
	{
		articlePager =  (ViewPager) findViewById(R.id.articlePager);
  
		if (articlePager != null)
		{
			
			LayoutInflater inflater;
		    ArrayList<View> listViews = new ArrayList<View>();
		    inflater = getLayoutInflater();
		    listViews.add(inflater.inflate(R.layout.article_lay1, null));
		    listViews.add(inflater.inflate(R.layout.article_lay2, null));
		 
		    
		    //初始化适配器
			articlePageAdapter mPageAdapter = new articlePageAdapter(listViews);
			mPageAdapter.initBobo(this);
			articlePager.setAdapter(mPageAdapter);
			articlePager.setOnPageChangeListener(new articleOnPageChangListener());
 
			
			// Keeps one page on each side in memory; with only two pages both stay alive, so
			// switching does not re-inflate them.
			articlePager.setOffscreenPageLimit(1);
			 
			articlePager.setCurrentItem(0);
		
		}
		
	}
	
	
	public void article_completeLoadPager(int position)
	{
		   
		if(position==0)		article_showPage01();
		 
		else if (position==1) 	article_showPage02();
		
	}
	
	public void article_showPage01()
	{
		File file4 = new File(mLocalArticle);;
        if (file4.exists()) {
			// 解析条目
			 ParseArticle(mLocalArticle);	
         };
         
	}
	
	public void article_showPage02()
	{
		
		// 下载 文章列表
		//从mWebArticle分析开始
			
		String   webListText = mWebArticle;
		// The list file sits in the same remote folder as the current article; with no slash there
		// is no folder and nothing is loaded.
		int posStart = webListText.lastIndexOf("/");
		if (posStart == -1) {
			// 没有找到子目录，返回
			return ;
		};;

		webListText = webListText.substring(0, posStart );
		webListText += "/list.txt";
		
		
		// replaceAll treats curWebUrl as a regular expression, so dots in it match any character;
		// the result is the server-relative path used for the local file name.
		String localListText = webListText.replaceAll(curWebUrl, "");
		
		 
		localListText = localListText.replaceAll("/", "_");
		 
		localListText = "3ebobo/downweb/"+localListText;
			 
		 File file1 = new File(Environment.getExternalStorageDirectory(), localListText);
			 
		 // Online the list is always fetched again in the background; the cached copy is parsed
		 // only when offline and it already exists.
		 if (isNetWorking())
		 {
			  // 下载文本
				myDownIndex asyncTask1 = new   myDownIndex(this);
			    asyncTask1.execute(webListText,localListText,"articlelist")	;
			    
			    
		 } else 
		 {
			 if (file1.exists() )
			 {
				 article_ParseListText(localListText);
				 
			 }
		 	 
		 };;
		 	 
		

	}
	

	public void article_ParseListText(String localpath)
	{
		  
		 
		 // The list is rebuilt from scratch on every parse, so entries never accumulate across
		 // calls.
		 articleList = new ArrayList<HashMap<String, Object>>();
		 // - - - - - - - - - - - - - - - - - -  如这样的文本
		 //<jiefen><<第5课>>(list.jsp)</jiefen>
		 //<meiwen><初次见面 (Nice to meet you).mp4>(meiwen/1_Nice_to_meet_you.txt)</meiwen>
		 //<meiwen><对不起+没关系I am sorry. It doesn't matter..mp4>(meiwen/2_I_am_sorry._It_doesn_t_matter.txt)</meiwen>
		 //<meiwen><女士+小姐? Ms. or Miss...mp4>(meiwen/3_Ms._or_Miss_.txt)</meiwen>
		 String webText = mWebArticle;
		 int posStart = webText.lastIndexOf("/");
			if (posStart == -1) {
				// 没有找到子目录，返回
				return ;
			};

		webText = webText.substring(0, posStart );
		
		String localSub = webText.replaceAll(curWebUrl, "");
		 
		localSub = localSub.replaceAll("/", "_");
		// Trailing underscore joins the folder prefix to an entry path, matching how article files
		// are named when downloaded, so the existence check below finds them.
		localSub = "3ebobo/downweb/"+localSub + "_";
		
		
		 
		 
		 
		 	 File file1 = new File(Environment.getExternalStorageDirectory(), localpath);
		 	 
			 if (file1.exists() )
			 {
	           	try {
		    		FileInputStream in = new FileInputStream(file1); 
		    		// The list file is read as GBK; another encoding would garble the Chinese
		    		// titles.
		    		InputStreamReader inr = new InputStreamReader(in, "GBK"); 
		    		BufferedReader buffer = new BufferedReader(inr); 
		        
		    		String c1, c2, tag, inputLine;
		    		int i;
		    		int c;
		    		
		    	 //for i<>位置
		    		for (i=0;i<2000;i++)
		    		{
		    		
		    			inputLine = buffer.readLine() ;
		    			if (inputLine==null) break;
		    			
		    		
		    			 
		    			// Lines shorter than two characters or not starting with '<' are skipped,
		    			// as are lines without a closing '>' for the tag.
		    			if (inputLine.length() < 2) continue;
		    			if (inputLine.charAt(0) != '<') continue;
		    			
		    			 
		    			int nPos = 1;
		    			c = inputLine.indexOf(">");
		    			if (c==-1) continue;
		    			
		    			// Tag is the text between the first '<' and the first '>', e.g. "meiwen"
		    			// from "<meiwen><title>(path)</meiwen>".
		    			tag = inputLine.substring(nPos, c);
		    			nPos = c+1;
		    			     
		    			// Without '(' the line has no path, so no entry is collected. With it, c1
		    			// is the title part from after the tag up to '(' and c2 the path up to
		    			// ')', or to line end if ')' is missing.
		    			c = inputLine.indexOf("(");
		    			if (c==-1)
		    			{
		    				c = inputLine.length();
		    				c2 = inputLine.substring(nPos,c);
		    			} else 
		    			{
		    				c1= inputLine.substring(nPos, c);
		    				nPos = c+1;
		    				//list.jsp
		    				
		    				c = inputLine.indexOf(")");
		    				if (c==-1)
		    				{
		    					c = inputLine.length();
		    				};
		    				
		    				c2 = inputLine.substring(nPos, c);
		    				
		    				//收集条目
		    				if (tag.equals("meiwen"))
		    				{
		    					// 存在条目
		    					
		    					HashMap<String, Object> map = new HashMap<String, Object>();
		    					
		    					
		    					//txt or txt2
		    					File file40 = new File(Environment.getExternalStorageDirectory(), localSub+c2);
		    					// An already downloaded article gets the article_txt icon, one not
		    					// yet on the card gets article_txt2.
		    					if (file40.exists()) 
		    					{
		    						map.put("imageTitle", R.drawable.article_txt);
		    					} else 
		    					{
		    						map.put("imageTitle", R.drawable.article_txt2);
		    					};
		    							    				 
		    					
		    					map.put("itemTitle", c1);
		    					map.put("path", c2);
		    					articleList.add(map);
		    				};
		    			 
		    			};
		    		  	
		    		} 
		        
		    	 // Any read error is swallowed; whatever entries were parsed before it are still
		    	 // shown.
		    	 inr.close();
	           	} catch (Throwable e) {}  	
		    	
			 
			 // 准备好列表了
			 
		 	//在框中展示
		 	
		 	
	    //声明一个适配器，我自习创造一个适配器，用于加载显示完整的效果
		 article_adapter= new SimpleAdapter(
	    		this,        
	    		articleList,//数据来源    
	            R.layout.mainlist3,//ListItem的XML实现
	            //动态数组与ListItem对应的子项        
	            new String[] {
	            					"imageTitle",
	            					"itemTitle",
	            }, 
	            //ListItem的XML文件里面对应的控件ID
	            new int[] {
	            		 			R.id.imageTitle,
	            					R.id.itemTitle,
	            					R.id.itemText
	            }
	         );
	  
	    ListView listArticle=(ListView)findViewById(R.id.articlelist);   	
	    
	    listArticle.setCacheColorHint(0);  
	    listArticle.setDivider(getResources().getDrawable(R.color.huitext));
	    listArticle.setDividerHeight(1);
	    
	    listArticle.setAdapter(article_adapter);//添加并且显示  
	     
	    
	    
	    //在listArticle中注册监听事件
	    listArticle.setOnItemClickListener(new AdapterView.OnItemClickListener(){ 
	        
	    	
	    public void onItemClick(AdapterView<?> parent, View view, 
	            int position, long id)
	    { 
	    	
	    	
	    	
	    	
	    //用户单击，会发出消息，产生事件

	    if (articleList==null) return;
	    // position equal to size would still throw in get below; only larger values are caught
	    // here.
	    if (position > articleList.size()) return;
	    if (article_adapter==null) return;
	    
	    if (articlePager != null)
	    {
	    	articlePager.setCurrentItem(0);
	    	
	    };
	    
	    // Read the path before the article is shown, because article_showNewArticle changes
	    // mWebArticle.
	    String txtpath =articleList.get(position).get("path").toString();

 
	    
	    
	    // 下载并显示文本
			
		 article_showNewArticle(txtpath);
	    
	    
	    // 先已读
	    ((HashMap)articleList.get(position)).put("imageTitle", R.drawable.article_txt);
	    
	    article_adapter.notifyDataSetChanged();
	    
	     
	 
	
	 
	    }
	    }); 
	    
			 };
			 
		   
	
	}


	public void article_showNewArticle(String inpath)
	{
	// 下载 文章
		//从mWebArticle分析开始
			
		 
		int posStart = mWebArticle.lastIndexOf("/");
		if (posStart == -1) {
			// 没有找到子目录，返回
			return ;
		};

		// mWebArticle is overwritten with the new article URL, so later list and article lookups
		// resolve relative to this article's folder.
		mWebArticle = mWebArticle.substring(0, posStart );
		mWebArticle  += "/"+inpath;
		
		
		String localText = mWebArticle.replaceAll(curWebUrl, "");
		 
		localText = localText.replaceAll("/", "_");
		localText = "3ebobo/downweb/"+localText;
			  
	    File sdfile = new File(Environment.getExternalStorageDirectory(), localText);
		mLocalArticle ="";
		try
		{
		   mLocalArticle  = sdfile.getCanonicalPath();
		}catch(Throwable e){return;};  
		
		
		
		
		
		File file4 = new File(mLocalArticle);
     	if (!file4.exists()) {
     		// 开始下载
     		if (isNetWorking())
     		{
     			// The download is attempted twice; the second call runs regardless of the first
     			// result.
     			if (!downloadWebLrd(mWebArticle,mLocalArticle)) {
     				 
     			};
     		 		
     			downloadWebLrd(mWebArticle,mLocalArticle);
     		} else 
     		{
     			ShowDlg1("网络未联接，且文章未下载!");
     		};
     		
     		
     	};
		
     	// The file is checked again after downloading so it is parsed only if it now exists.
     	File file41 = new File(mLocalArticle);
     	if (file41.exists()) {
    		// 文件存在了，加载显示
     		 
    		ParseArticle(mLocalArticle);
     		
     		

    		};

		 
	}


	public void gotoWebArticle_shuban(String indir, String inpath, String returnID) {
 
		if (curWebUrl.indexOf("bobovip")!=-1)	
	   	 {
	   	   	// 客户资料处理
	   		mSubPath = curWebUrl.replaceAll("http://vip.appvendor.example/","");
	   		mSubPath = mSubPath.replaceAll("/","");
	   	 }
	     else
	     {
	        mSubPath = "";
	    };

		 
	
	    // 本地情况分析;;;
		this.lesson_returnID = returnID;	
		// -12 marks the article reading function in curFuntion.
		this.curFuntion    = -12;	
		 
		 
		isDone_removeWebLessnPre = false;
		
		// A "Local" path must already exist; otherwise a message is shown and nothing else changes
		// on screen.
		if (indir == "Local")
		{
			 mLocalArticle = inpath;
			 File file3 = new File(mLocalArticle);
			 if (!file3.exists()) 
			 {
				 ShowDlg1("没有要打开的文件");
				 return;
			 }
			 else   mWebFileName = "";
		};
			 
		
		
		 // 2种情况: 客户服务器上的文件, 或默认服务器上的文件
		if (indir != "Local")
		{
			 // 情况1
			if (curWebUrl.indexOf("bobovip")!=-1)	
		   	{
		   			// Customer files are addressed under the customer URL itself; all others under
		   			// mWebPath.
		   			mWebArticle =  curWebUrl + indir +"/" + inpath;
					 
		   	} else
		   	{
		   		// 情况2
		   		 mWebArticle = mWebPath+indir+"/"+inpath;
				 
		    }
	     
	     // 本地的存放文件名称
		mLocalArticle = mSubPath+indir+"_"+inpath;
		 
		mLocalArticle = mLocalArticle.replaceAll("/", "_");
		mLocalArticle = "3ebobo/downweb/"+mLocalArticle;
		  
		File sdfile = new File(Environment.getExternalStorageDirectory(), mLocalArticle);
		// A failing getCanonicalPath returns early, before the new layout is set, leaving
		// mLocalArticle empty.
		mLocalArticle ="";
		try
		{
		   mLocalArticle  = sdfile.getCanonicalPath();
		}catch(Throwable e){return;};  
		
		 
		}

		
		// 打开一个新图层
		setContentView(R.layout.article_shuban);
		
		// 停止播放
		RemoveTimer();
		
		 
		
		File file4 = new File(mLocalArticle);
     	if (!file4.exists()) {
     		// 开始下载
     		
     		if (!downloadWebLrd(mWebArticle,mLocalArticle)) {
     			    
     			};
     		 
     		downloadWebLrd(mWebArticle,mLocalArticle);
     	};
		
		
	     // 先显示页面的顶部
	 	LinearLayout  tableLayout = (LinearLayout) findViewById(R.id.returnbtn);
	 	ViewGroup.LayoutParams lp1 = tableLayout.getLayoutParams();
	 	// The top bar rows are sized to bw; bw is not set in this class, so it must be assigned
	 	// before this method runs.
	 	lp1.height = bw;
	    myImageBtn  returnBtn = new myImageBtn(this);  
	    returnBtn.setImageAndSize(R.drawable.top_exit3,bw);	
	    returnBtn.setPadding(0, px2dip(this, 4), 0, px2dip(this, 4));
	    returnBtn.setOnClickListener(
	    	        new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						OnBtnReturnMain_OnKey();
					}	    	
	    	     }	   
	    	     );
 
	    	 
	    tableLayout.addView(  returnBtn);
	    

	    LinearLayout articleMenuBox = (LinearLayout)findViewById(R.id.article_menu);
	    ViewGroup.LayoutParams lp3 = articleMenuBox.getLayoutParams();
	    lp3.height = bw;
	    
	    
	    myImageBtn  mShowMenu2 = new myImageBtn(this);    // 显示菜单
 	    mShowMenu2.setImageAndSize(R.drawable.top_my3e_2, bw);
	 	mShowMenu2.setPadding(0, px2dip(this, 4), 0, px2dip(this, 4));
	 	mShowMenu2.setOnClickListener(
	    	        new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// The menu button switches to the second page, which holds the article
						// list.
						if (articlePager != null)	articlePager.setCurrentItem(1);
						
					}	    	
	    	     }	   
	    	     );
	 	
 
	 	articleMenuBox.addView(  mShowMenu2);
	    
	    

	  	LinearLayout  topTextBox = (LinearLayout) findViewById(R.id.topText);
	  	TextView articleTitle = new TextView(this);
	  	articleTitle.setText("www.appvendor.example");
	  	articleTitle.setPadding(0, px2dip(this, 4), 0, px2dip(this, 4));
	  	articleTitle.setTextSize(15);    
	  	articleTitle.setTextColor(Color.rgb(255, 255, 255));
	  	articleTitle.setGravity(Gravity.CENTER);
	    
	  	topTextBox.addView(articleTitle);	 	
	  	 
	  	RelativeLayout topBtnsBox = (RelativeLayout)findViewById(R.id.topbtns);
	  	ViewGroup.LayoutParams lp2 = topBtnsBox.getLayoutParams();
	  	// The button row is 5 percent taller than the buttons, e.g. bw 80 gives 84.
	  	lp2.height = (int)(bw * 1.05);	
	    
	  	article_initViewPager(0);
		
	}
	
	
	
	public void gotoWebArticle_Assets(String indir, String inpath, String returnID) {
 

		this.lesson_returnID = returnID;	
		this.curFuntion    = -12;	
		 
		 
		isDone_removeWebLessnPre = false;
		
		 
		mWebFileName = "";
		// Asset articles are read from the itingabc folder inside the app assets, not from
		// external storage.
		mLocalArticle = "itingabc/" + indir + "/" + inpath;
		
		// 打开一个新图层
		setContentView(R.layout.article_assets);
		
		// 停止播放
		RemoveTimer();
		
		 
	     // 先显示页面的顶部
	 	LinearLayout  tableLayout = (LinearLayout) findViewById(R.id.returnbtn);
	 	ViewGroup.LayoutParams lp1 = tableLayout.getLayoutParams();
	 	lp1.height = bw;
	    myImageBtn  returnBtn = new myImageBtn(this);  
	    returnBtn.setImageAndSize(R.drawable.top_exit3,bw);	
	    returnBtn.setPadding(0, px2dip(this, 4), 0, px2dip(this, 4));
	    returnBtn.setOnClickListener(
	    	        new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						OnBtnReturnMain_OnKey();
					}	    	
	    	     }	   
	    	     );
 
	    	 
	    tableLayout.addView(  returnBtn);
	    

	    LinearLayout articleMenuBox = (LinearLayout)findViewById(R.id.article_menu);
	    ViewGroup.LayoutParams lp3 = articleMenuBox.getLayoutParams();
	    lp3.height = bw;
	    
	    
	    myImageBtn  mShowMenu2 = new myImageBtn(this);    // 显示菜单
 	    mShowMenu2.setImageAndSize(R.drawable.top_my3e_2, bw);
	 	mShowMenu2.setPadding(0, px2dip(this, 4), 0, px2dip(this, 4));
	 	 
	 	articleMenuBox.addView(  mShowMenu2);
	    
	    
	  	LinearLayout  topTextBox = (LinearLayout) findViewById(R.id.topText);
	  	TextView articleTitle = new TextView(this);
	  	articleTitle.setText("www.appvendor.example");
	  	articleTitle.setPadding(0, px2dip(this, 4), 0, px2dip(this, 4));
	  	articleTitle.setTextSize(15);    
	  	articleTitle.setTextColor(Color.rgb(255, 255, 255));
	  	articleTitle.setGravity(Gravity.CENTER);
	    
	  	topTextBox.addView(articleTitle);	 	
	  	 
	  	RelativeLayout topBtnsBox = (RelativeLayout)findViewById(R.id.topbtns);
	  	ViewGroup.LayoutParams lp2 = topBtnsBox.getLayoutParams();
	  	lp2.height = (int)(bw * 1.05);	
	    
	  	parseArticle_Assets(  indir +"/" + inpath );
		
	}
	
	
	// 可以设置是否全屏：
	public void setFullScreen(boolean inFullScreen){
		if (inFullScreen) {
			// 全屏
			WindowManager.LayoutParams lp = getWindow().getAttributes(); 
			// Fullscreen is applied both through the attributes flag and FLAG_LAYOUT_NO_LIMITS;
			// leaving it clears both so the window returns to normal layout.
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN; 
			getWindow().setAttributes(lp); 
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}else 
		{
			WindowManager.LayoutParams attr = getWindow().getAttributes();
			attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attr);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			
			 
			
		};
		 		
	}
	
	
	
	//专门为全屏而写的
		public void full_gotoWebLesson_Handle(String indir, String inpath,String returnid)
		{
			
			
		    RelativeLayout mainbox =(RelativeLayout)findViewById(R.id.mainBox);
			if (mainbox!=null)
			{
				mainbox.removeAllViews();
				 
			};
			
			
			try {

			    
			    // Short pause after clearing the old views before loading the cover layout;
			    // interruption is ignored.
			    Thread.sleep(60);
			  } catch(Throwable e) {
			  }
			

			 
			try {
				// 加载书面图层
				setContentView(R.layout.bookface);
			
				 
			
			
				ImageView mImage = (ImageView) findViewById(R.id.imageView1);
				
				if  (mImage != null)
				{			
					mImage.postInvalidate();
					
				}
				
			} catch (Throwable e)
			{
				 
			};
			
			 
			
			// 开始播放
			full_gotoWebLesson(indir, inpath,returnid);			
			
		}	
	
	
	
	// 本地文件播放， 主要是设置横屏
	// 例如1,外地文件, 其实网络文件播放是一样的，只是不用更新文本，因为没有
	//例如2 播放历史文件，同样，文本已经创建好了，因为已经播过嘛。
	//例如3 播放SD文件
	@SuppressWarnings("deprecation")
	public void full_gotoWebLesson_Assets(String indir, String inpath,String returnid)
	{
		try
		{
			isDone_removeWebLessnPre = false;		 
			isLrdLoaded = false;				
			
			setFullScreen(false);
			
			// 加载播放图层
			setContentView(R.layout.weblesson2);
			
			
			ShowDlg1("如觉着本软件好用，请告诉您的五位朋友!");
			
			
			lesson_returnID = returnid;	
			this.curFuntion    = 0;	
			 
			mWebFileName = "Asset";
			mLocalPath = indir+"/"+inpath;
			
			// ".mp4" and ".3gp" are matched anywhere in the path, ".3ee" and ".3ev" only at the
			// end; any match means video and landscape.
			if ((mLocalPath.indexOf(".mp4")!=-1) || (mLocalPath.indexOf(".3gp")!=-1)|| (mLocalPath.endsWith(".3ee")) || (mLocalPath.endsWith(".3ev")))
			{
				// 视频播放，因此设置播放格式
				fileFormat = 1; // 如果是vedio, 设置横屏，
				 	
				// Orientation is only requested when different, since setting it can recreate the
				// activity.
				if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
				{
					 setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE  );
				};		
				
			} else
			{
				fileFormat = 0;
				if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
				{
					 setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT  );
				};
				
			};
			
			
			setDefaultISMP();
	
			// 重新播放
			RemoveTimer();
		
			
           // 加载lrd文本
			lesson_readLrdText_Assets();
			
			// 开始播放
			playAssetFile("itingabc/"+ mLocalPath);
			 
			// 在文字播放下加入调整按钮
			gotoWebLessonBody_Asset(inpath);
		
	    }catch(Throwable e)
	    {
			dialog_onErrorInPlaying("打开文件错误，是不是网络不给力呦！请重试打开!");
		}
	  
		
		
	}
	


	public void lrd_downloadFile()
	{
		isHaveTimeFile = false;
		isDone_removeWebLessnPre = false;		 
		isLrdLoaded = false;
		setFullScreen(false);
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
		{
			 setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT  );
		};
		
		setDefaultISMP();
		
		curX = 0;
			 
			// The download runs off the UI thread; the result comes back through
			// sendMyHandle("webfile_over").
			new Thread(new downloadWebFile_webfile()).start();
	
	}
	
	
	public void lrd_playWebFile()
	{
		 // 播放远程文件
		
		isHaveTimeFile = false;
		isDone_removeWebLessnPre = false;
		 
		 
		isLrdLoaded = false;
			
		setFullScreen(false);
		
        // 清空
		LinearLayout bookfaceBox_sub = (LinearLayout) findViewById(R.id.subListBox);
		if (bookfaceBox_sub != null)
		{
			bookfaceBox_sub.removeAllViews();
			
		};
		
		setContentView(R.layout.weblesson2);
		
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
		{
			 setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT  );
		};		
		
		setDefaultISMP();	
		RelativeLayout  bkBox = (RelativeLayout) findViewById(R.id.bkbox);
		if  (bkBox != null)
		{
			try
			{
			bkBox.setBackgroundResource(R.color.black);
			}catch(Throwable e){};
			 
			
		};
 
		 
		
	    // 开始播放
		curFuntion    = 0;	
		// For verCode 21 and above playback uses the media player.
		if (verCode >= 21)  isMp = true;
		
		showPreText();			
		// Message 54 starts playback through mHandler, which must be set before this call.
		mHandler.sendEmptyMessage(54); // 直接开始
		
	}
	
	
	public void lrd_playSDFile()
	{
		 // 播放SD文件
		
		isHaveTimeFile = false;
		isDone_removeWebLessnPre = false;
		 
		 
		isLrdLoaded = false;
			
		setFullScreen(false);
		
        // 清空
		LinearLayout bookfaceBox_sub = (LinearLayout) findViewById(R.id.subListBox);
		if (bookfaceBox_sub != null)
		{
			bookfaceBox_sub.removeAllViews();
			
		};
		
		setContentView(R.layout.weblesson2);
		
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
		{
			 setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT  );
		};		
		
		setDefaultISMP();
	
		 try
		    {
		    	// A playback error only shows a message; the text view is still set up afterwards.
		    	playSDFile(mLocalPath);
		    	
		    	
		    }catch(Throwable e){
		    	 ShowDlg1("提示:播放本地文件发生错误!");
		    	}; 
		 
		 // 打开文本显示
		 curFuntion    = 0;	
		 
			
			// 在文字播放下加入调整按钮
		 gotoWebLessonBody_shuban(mWebFileName);
		
	}
	
	
//---------------------
	public int lrd_isLocalFileHave(String lrdPath){
		// Return values: -1 means the path could not be resolved, the .lrd is absent, or an error
		// occurred; 0 means the .lrd exists but the media file does not; 1 means both exist.
		int localHave=-1;
		try{
			
			mWebFileName ="";
			
			mLocalPath = lrdPath.replace(".lrd", "");//////////第1步
			
			//必须处理,处理掉/和：
			mLocalPath=mLocalPath.replaceAll(":", "z");//处理windows下路径有:冒号的问题
			mLocalPath=mLocalPath.replaceAll("/", "-");
			
			mLocalPath="3ebobo/downweb/" + mLocalPath;//////////第2步:下载到手机SDcard放置的地方
			
			File sdfile = new File(Environment.getExternalStorageDirectory(),mLocalPath);
			//取文件绝对路径
			try{
				mLocalPath = sdfile.getCanonicalPath();
			}catch (Throwable e) { 			return localHave;			}
			
			 // The .lrd is downloaded next to the media path before it is checked. Only its
			 // existence on disk decides whether parsing runs; the media file itself is checked
			 // separately.
			 downloadWebLrd(lrdPath,mLocalPath+".lrd");
				 
				File chkfile=new File(mLocalPath+".lrd");
				if(chkfile.exists()){
					
					ParseLrd_lrd(mLocalPath+".lrd");
					
					// The parser may set mWebFileName; if it did not, the .lrd name without its
					// extension is used.
					if(mWebFileName.equals(""))mWebFileName =lrdPath.replace(".lrd", "");
				}else {
					
					return localHave;
					
				}
				 // mp4/3gp anywhere in the path, or a .3ee/.3ev ending, counts as video
				 // (fileFormat 1). Anything else is treated as audio.
				 if(mLocalPath.indexOf(".mp4")!=-1||mLocalPath.indexOf(".3gp")!=-1||mLocalPath.endsWith(".3ee")||mLocalPath.endsWith(".3ev"))fileFormat=1;
		            else fileFormat=0;
		            setDefaultISMP();
		            //以上获取媒体格式
		            File file01=new File(mLocalPath);
					if(file01.exists()){
					localHave=1;
					}else localHave=0;
			
		}catch (Throwable e) { 			return localHave;			}
		return localHave;
	}

	
      public void full_gotoWebLesson(String indir,String inpath,String returnid) {
         String erroid="01";
         try{
        	 if(jiluList!=null){
        		 jiluList.clear();
        		 jiluList= null;
        	 }
        	 

        	 isHaveTimeFile=false;
        	 isDone_removeWebLessnPre=false;
	    	 
	    	 isLrdLoaded=false;
    	 
		setFullScreen(false);
		erroid="02";
    	 setContentView(R.layout.weblesson2);
    	 
		 lesson_returnID=returnid;
		 curFuntion=0;
		 
			if(curWebUrl.indexOf("bobovip")!=-1){
				 
		    	 // For VIP URLs, the host prefix and every '/' are stripped. The remainder
		    	 // prefixes the local file name so lessons from different VIP folders do not
		    	 // collide.
		    	 mSubPath=curWebUrl.replaceAll("http://vip.lessons.example/", "");
		    	 mSubPath=mSubPath.replaceAll("/", "");
		    	 
			}else mSubPath="";
		 
		 erroid="03";
		 // This compares references with ==, not equals(). It only matches when the caller passes
		 // the same interned literal "Local"; an equal string built at run time falls through to
		 // the web branch.
		 if(indir=="Local")
		{
			 mLocalPath=inpath;
			 
			 File sdfile = new File(Environment.getExternalStorageDirectory(),mLocalPath);
    			if(!sdfile.exists()){
					sdfile = new File(mLocalPath);
					
	    		}
			
			mLocalPath = sdfile.getCanonicalPath();
			 
	    			if(!sdfile.exists()){
	    				ShowDlg1("没有发现要播放的媒体文件");
	    				return;
	    			}
			 
	    			mWebFileName="";
				 
		}else{
			
			
			
			// This is a reference comparison like the "Local" check above.
			if(indir=="lrcback"){
				 
	    		mWebFileName=inpath;
	    		
				mLocalPath = inpath.replace(mWebPath, "");
				mLocalPath =mSubPath+mLocalPath;//--------------
				
				mLocalPath=mLocalPath.replaceAll("/", "_");
				mLocalPath="3ebobo/downweb/" + mLocalPath;
				File sdfile = new File(Environment.getExternalStorageDirectory(),mLocalPath);
				
				mLocalPath = sdfile.getCanonicalPath();
					 
			}else {
				mWebFileName=mWebPath+indir+"/"+inpath;
				
			mLocalPath = mSubPath+indir+"_"+inpath;//--------------
			
			mLocalPath=mLocalPath.replaceAll("/", "_");
			mLocalPath="3ebobo/downweb/" + mLocalPath;
			File sdfile = new File(Environment.getExternalStorageDirectory(),mLocalPath);
			//取文件绝对路径
			
			mLocalPath="";
			
			try{
			mLocalPath = sdfile.getCanonicalPath();
			}catch (Throwable e) { 	return;				}
			}
		}
		 
			erroid="040";
			RelativeLayout leRela = (RelativeLayout)findViewById(R.id.bkbox);
			erroid="041";
		    if(mLocalPath.indexOf(".mp4")!=-1||mLocalPath.indexOf(".3gp")!=-1||mLocalPath.endsWith(".3ee")||mLocalPath.endsWith(".3ev"))fileFormat=1;
            else fileFormat=0;
			
	         getLessonPic();
			                if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
			                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
			               setDefaultISMP();
		
			if(leRela!=null)try{leRela.setBackgroundResource(R.color.black);}catch (Throwable e) { 	;				}
			
			// This overwrites the mWebFileName set in either branch above, including "Local" and
			// "lrcback", with the directory-based URL.
			if(curWebUrl.indexOf("bobovip")!=-1)mWebFileName=curWebUrl+indir+"/"+inpath;
			else mWebFileName=mWebPath+indir+"/"+inpath;
			
			erroid="05";
			RemoveTimer();
			lesson_readLrdText_shuban();
			
			tempWebPath="";
			erroid="06";
			{
			File file=new File(mLocalPath);
			
			if(file.exists()){
				
				playSDFile(mLocalPath);
				
				
			}else {//no local
				// A non-empty tempWebPath marks the file as missing locally. Message 54 is sent to
				// the handler and the body setup below is skipped.
				tempWebPath=inpath;//收集缺失地址
				
				mHandler.sendEmptyMessage(54);
			}
			
			}
			
			if(tempWebPath.equals("")){
			gotoWebLessonBody_shuban(inpath);
			}
			
             
             
             
        }   catch (Throwable e) { 		
        	
        	dialog_onErrorInPlaying("打开文件错误，是不是网络不给力呦！请重试打开!(错误" + erroid + ")");
        	
        	}
         
     }
     public void ShowTip01(){
    	 
		 if(isHaveLocalFile()){
		 if(fileFormat==0)ShowDlg1("如觉着本软件好用，请告诉您的五位朋友!");
		 else ShowDlg1("亲！点击视频可切换复读状态!");
		 }
		 else{
		 if(fileFormat==0)ShowDlg1("提示:点击图片可下载课件!");
		 else ShowDlg1("提示:点击视频窗口可下载课件!");
		 }
    	 
     }
     
     public void getLessonPic(){
     	if(!mLocalPath.equals("")){
 			String picstr=mLocalPath.toLowerCase();
 			// The lowercased path is used for the picture lookup, e.g. "/x/A.MP3" gives "/x/a.mp3"
 			// then "/x/a.jpg". This can miss on case-sensitive storage, so the fallback below
 			// tries the original case with ".jpg" appended.
 			if(fileFormat==0)picstr =picstr.replace(".mp3", ".jpg");
 			else {
 	     		if(picstr.endsWith(".mp4"))
 	     		picstr =picstr.replace(".mp4", ".jpg");
 	     		
 	     		else if(picstr.endsWith(".3gp"))
 	     		picstr =picstr.replace(".3gp", ".jpg");
 	     		
 	     		else picstr+=".jpg";
 	     		
 			}
 			
 			File picFile=new File(picstr);
 			
 			if(picFile.exists())mLessonPic=picstr;
 			else {
 				
 				picstr=mLocalPath+".jpg";
 				
 					File altPicFile=new File(picstr);
 					if(altPicFile.exists())mLessonPic=picstr;
 					else mLessonPic="";
 			}
 		}
     }
     
     public void setDefaultISMP(){

		if(fileFormat==1){
			isMp=true;
		}else {
			// Audio plays through the isMp=true path only when verCode is below 10; video always
			// does.
			if(verCode>=10)isMp=false;
			else {
 	    		isMp=true;
 	    		}
		}
    	
     }
     
     public void readWave_gotoWebLesson(String indir,String inpath,String returnid) {
    	 
          if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  	
         
          isDone_removeWebLessnPre=false;
          
	    	isLrdLoaded=false;
      setFullScreen(false);
      isShowMenu=false;
      isReadWave=true;
      
      
      try{
         lesson_returnID=returnid;
	    	 curFuntion=0;

					mLocalPath=inpath;
					File sdfile = new File(Environment.getExternalStorageDirectory(),mLocalPath);
	    			if(!sdfile.exists()){
						sdfile = new File(mLocalPath);
						
		    		}
					
					mLocalPath = sdfile.getCanonicalPath();
					 
			    			if(!sdfile.exists()){
			    				ShowDlg1("没有发现要播放的媒体文件");
			    				return;
			    			}
						 
			    			mWebFileName="";
	    		
	    		setContentView(R.layout.weblesson_readwave);

	    		 
	    		RelativeLayout leRela = (RelativeLayout)findViewById(R.id.bkbox);
			leRela.setBackgroundResource(R.color.bkblue3);
			
			addTopBtn_readwave();
			addMainBtns_readwave();
			
			
			if(mPretextBox!=null)mPretextBox=null;
			mPretextBox=(LinearLayout)findViewById(R.id.pretextbox);
			
			
			RemoveTimer();
			
			addReadWaveToPreText01();
			
			mScrollView=(myScrollView)findViewById(R.id.scrollx);
			
			int btnHei=50;
			mScrollView.setChiCun(screenWidth,btnHei);
			
			mScrollView.setVisible(false);
			mScrollView.setCurX(0);
			tempWebPath="";
            isMp=true;
			{
				playSDFile(mLocalPath);
				
				
				MpLength=getDuration_All();
    	    	
				  delCurLrc();
				  mIsHandloop=false;
				  
				  mLrc0=new Lrc();
				  if(MpLength>0){
					  
				mLrc0.init(MpLength,this,mLocalPath);
				
				mpLengthStr=timeToLrcTag(MpLength);
				
						 if(mLrc0.readTimeFile(getLrcTextName(""))){
						//分析成功
							 isHaveTimeFile=true;
							 
						}else  isHaveTimeFile=false;
			     }
			
			if(tableLayout3!=null){
				tableLayout3.removeAllViews();
				tableLayout3 = null;
				}
			tableLayout3 = (TableLayout)findViewById(R.id.fudutable);
			tableLayout3.setStretchAllColumns(true);
			
			
			 isHaveLrc=false;
			 isHaveLrd=false;
		     isHaveSrt=false;
			showFuduViews_readwave(inpath);
			
			boolean isNeedBegin=true;
			 // isWavingComplete stays true only if every segment is locked. The first unlocked
			 // segment seeks there and clears it, so wave recording resumes at the earliest
			 // unfinished segment.
			 isWavingComplete=true;//为显示"试试..."做准备
				// The bound is inclusive, so segments run 0..MpLength/segleng. With MpLength 95000
				// and segleng 30000 that is indexes 0..3. mFuduView_readwave must therefore hold
				// at least MpLength/segleng+1 entries, and segleng must be nonzero.
				for(int ii=0;ii<=MpLength/segleng;ii++){
					mFuduView_readwave[ii].setReadingWave(true);
					if(!mFuduView_readwave[ii].getIsLocked()){
						
						if(isNeedBegin){
							
						// The seek target uses a fixed 30000 ms per segment, not segleng, so it
						// only lands on segment ii while segleng is 30000.
						seekAll(ii*30000);
							isNeedBegin=false;
							isWavingComplete=false;//为显示"试试..."做准备
						}
					}
				}
			
			
			if(mLrc0!=null)for(int i01=0;i01<=MpLength/segleng;i01++){
				
				int p010= i01;
				
				lrcResignPoint(p010);
				
			}
			
			// When all segments are already captured, this goes straight to the full lesson
			// instead of starting a new recording.
			if(isWavingComplete)readWave_fullWebLesson();
			else {
				BeginWaveRecord();
				}
			
			addTimer();
			
			}
			
			
             
             
             
        }   catch (Throwable e) { }
         
     }
     
     
     public void readWave_returnMain() {

      if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  	
	    	isLrdLoaded=false;
      setFullScreen(false);
      isShowMenu=false;
      isReadWave=true;
      
      
      
      changeToNoLoop();

	  
      try{

          curFuntion=0;

	    		
	    		setContentView(R.layout.weblesson_readwave);

	    		 
	    		RelativeLayout leRela = (RelativeLayout)findViewById(R.id.bkbox);
			leRela.setBackgroundResource(R.color.bkblue3);
			
	        	removeAllPad();
			addTopBtn_readwave();
			addMainBtns_readwave();
			
			if(mPretextBox!=null)mPretextBox=null;
			mPretextBox=(LinearLayout)findViewById(R.id.pretextbox);
			
			
			RemoveTimer();
			
			addReadWaveToPreText01();
			
			mScrollView=(myScrollView)findViewById(R.id.scrollx);
			
			int btnHei=50;
			mScrollView.setChiCun(screenWidth,btnHei);
			
			mScrollView.setVisible(false);
			mScrollView.setCurX(0);
			tempWebPath="";

				  mIsHandloop=false;
			
			if(tableLayout3!=null){
				tableLayout3.removeAllViews();
				tableLayout3 = null;
				}
			tableLayout3 = (TableLayout)findViewById(R.id.fudutable);
			tableLayout3.setStretchAllColumns(true);
			
			
			 isHaveLrc=false;
			 isHaveLrd=false;
		     isHaveSrt=false;
			showFuduViews_readwave(mLocalPath);
			
			boolean isNeedBegin=true;
			 isWavingComplete=true;//为显示"试试..."做准备
				for(int ii=0;ii<=MpLength/segleng;ii++){
					mFuduView_readwave[ii].setReadingWave(true);
					if(!mFuduView_readwave[ii].getIsLocked()){
						
						if(isNeedBegin){
							
						seekAll(ii*30000);
							isNeedBegin=false;
							isWavingComplete=false;//为显示"试试..."做准备
						}
					}
				}
			
			if(!isWavingComplete){
				BeginWaveRecord();
				}
			else {
				ShowDlg("音波采集已结束，无需再次采集!");
				}
			
			addTimer();
			
			
             
             
             
        }   catch (Throwable e) { }
         
     }
     
     
 	public void saveFilelistToSql(){
 		if(mFilelistSql == null)
 			mFilelistSql = new filenameSql(this,"filenames.db",null,1);
 		// mFileTitle takes priority; mTitle is used only when mFileTitle is empty. Both must be
 		// non-null or this throws.
 		if(!mFileTitle.equals("")){
 		if(mFilelistSql != null){
 			mFilelistSql.addFile(mFileTitle,mLocalPath);
 		}  
 		}
 		else if(!mTitle.equals("")){
 		if(mFilelistSql != null){
 			mFilelistSql.addFile(mTitle,mLocalPath);
 		}  
 		}
 	}
 	
 	public void saveFilelistToSql_main(){
 		if(mFilelistSql == null)
 			mFilelistSql = new filenameSql(this,"filenames.db",null,1);
 		if(!temp_title.equals(""))
 		if(mFilelistSql != null){
 			mFilelistSql.addFile(temp_title,temp_localFile);
 		}  
 	}
    public void	addScrollOnTouch(){
    	ScrollView mScroll = (ScrollView)findViewById(R.id.Scroll0);
    	mScroll.setOnTouchListener(new View.OnTouchListener(){
    	private   int lastY = 0;  //最后触点的y坐标
    	private   int touchEventId = -9983761;
    	
    	Handler handler = new Handler() {
    	@Override
    	    public void handleMessage(Message msg) {
    	      super.handleMessage(msg);
    	      View scroller = (View) msg.obj;
    	      if (msg.what == touchEventId) {
    	        // The scroll counts as stopped once two checks 5 ms apart see the same scrollY.
    	        // Otherwise the message is re-posted and lastY is updated.
    	        if (lastY == scroller.getScrollY()) {
    	          // 当滚动位置和手指离开屏幕时的位置相同，则说明滚动已停止。
    	        handleStop(scroller);
    	        } else {
    	          // 如果滚动位置不同，则再发一条相同消息
    	          handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 5);
    	          int scrollY = scroller.getScrollY();
    	          lastY = scrollY;
    	        }
    	       }
    	     }
    	    };

    	    public boolean onTouch(View v, MotionEvent event) {    
    		if (event.getAction() == MotionEvent.ACTION_UP) {
    	        handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
    		}
    		// Returning false leaves the touch to the ScrollView, so normal scrolling still
    		// happens.
    		return false;
    		} 
    		private void handleStop(Object obj){
    		 
    		}
    		});
    		    		
    		}

	
    
	public void gotoWebLessonBody_shuban(String inpath){
		
			try{
				
				
				
				isHaveTimeFile=false;
				
				LinearLayout benView = (LinearLayout)findViewById(R.id.benview0);
			    benView.removeAllViews();
			
			    // 等待取得媒体时长，最多约9秒，超时按50秒处理
			    int ii01=0;
				MpLength=-1;
				// Polls the duration every 100 ms. After 90 polls, about 9 seconds, MpLength is
				// forced to 50000 so the loop always ends. A media player that never reports a
				// length gets a fixed 50-second lesson.
				while(MpLength<=0){
				MpLength=getDuration_All();
				try{Thread.sleep(100);}catch(Exception e){}
				ii01++;
				if(ii01>=90)MpLength=50000;
				}
				
				 delCurLrc();
				  mIsHandloop=false;
				  mLrc0=new Lrc();
				  if(MpLength>0){
					  
				mLrc0.init(MpLength,this,mLocalPath);
				
				mpLengthStr=timeToLrcTag(MpLength);
				
				
			     }
				
				
		        
			    isHaveLrc=false;
			    
				File lrdFile=new File(mLocalPath+".lrd");
				File lrcFile=new File(mLocalPath+".lrc");
				// This drops the last four characters to swap the extension, e.g. "a/b.mp3" gives
				// "a/b.lrc". It assumes a three-letter extension and throws on paths shorter than
				// four characters; the outer catch then shows the error dialog.
				String lrcname=mLocalPath.substring(0,mLocalPath.length()-4)+".lrc";
				File lrcFile2=new File(lrcname);
				
				

				
				File srtFile=new File(mLocalPath+".srt");
				
				
				String srtname=mLocalPath.substring(0,mLocalPath.length()-4)+".srt";
				File srtFile2=new File(srtname);
				
				
				// Timing sources are tried in order: .lrd, then name.ext.lrc, then name.lrc, then
				// name.ext.srt, then name.srt. The first match wins and exactly one isHave flag is
				// set; with none found, all stay false.
				if(lrdFile.exists()){

		        	
				 isHaveLrd=true;
				 isHaveSrt=false;
				 isHaveLrc=false;
				 showFuduViews(inpath);
				ParseLrd_readWave(mLocalPath+".lrd");
				}
				else {
		        	
				 
				 if(lrcFile.exists()){
					 isHaveLrc=true;
					 isHaveLrd=false;
					 isHaveSrt=false;
					 showFuduViews(inpath);}
			        else {
					lrcFile=lrcFile2;
					if(lrcFile.exists()){
						isHaveLrc=true;
						 isHaveLrd=false;
						 isHaveSrt=false;
						 showFuduViews(inpath);
						}
					else {
						if(srtFile.exists()){
							isHaveLrc=false;
							 isHaveLrd=false;
							 isHaveSrt=true;
							 showFuduViews(inpath);
							}
						else{

							if(srtFile2.exists()){
								isHaveLrc=false;
								 isHaveLrd=false;
								 isHaveSrt=true;
								 showFuduViews(inpath);
								}
							else{
				 isHaveLrc=false;
				 isHaveLrd=false;
				 isHaveSrt=false;
				 
				 showFuduViews(inpath);
				 
				}}}
				
			}
						
				}
		
				if(isHaveLrd){
					LinearLayout topBox = (LinearLayout)findViewById(R.id.topsbox);
					
					topBox.removeAllViews();
					
					ViewGroup.LayoutParams soft3 = topBox.getLayoutParams();
					// Setting the height on the existing LayoutParams object collapses the top bar
					// without calling setLayoutParams. It relies on the next layout pass picking
					// the change up.
					soft3.height=0;
				}
				
				
				
				if(mLrc0!=null)for(int i01=0;i01<=MpLength/segleng;i01++){
					
					int p010= i01;
					
					lrcResignPoint(p010);
					
				}
				
				

				if(!isHaveLrd){
					// mCurID indexes mFuduView here, so it must already be a valid segment index
					// after showFuduViews.
					if(!mFuduView[mCurID].getIsLocked())
					ShowDlg1("音波采集中，请完成后再开始学习!");
				}
				
				if(isHaveLrc)ParseLrcAll();
				else if(isHaveSrt){
					if(mLrc0!=null){
						if(srtFile.exists()){
							mLrc0.LoadSrt(srtFile);
							}
						else if(srtFile2.exists()){
							mLrc0.LoadSrt(srtFile2);
							}
					}
				}
		        
				
				if(mLrc0!=null){mLrc0.signSegId();}
				
				// With no timing file at all, segments come from wave recording instead of text,
				// so recording and the timer start here.
				if(!isHaveLrd&&!isHaveLrc&&!isHaveSrt){
					
					BeginWaveRecord();
					addTimer();
					
					}
				else {
					if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        	

				setFullScreen(false);
				
				full_ShowAudioScreen();
						}
				
				long new_t =  new Date().getTime();				
				int s=8;
				if(mUseTimes>150)s=3;
				// The ad shows when the current millisecond count is divisible by s. That is
				// roughly 1 in 8 openings, or 1 in 3 once mUseTimes exceeds 150.
				if(new_t%s==0)showAd_360_into();
					
				
				}catch (Throwable e) { 	
					
					dialog_onErrorInPlaying("打开文件错误，是不是网络不给力呦。请重试打开!");
					  
					
				}
	    	
	    }

    
    public void onClickLoopBtn_pad1(int seg){
    	int segl=seg;
    	// When segment-to-segment looping is active, it is switched off and hand looping is reset
    	// before the single-segment loop is set up.
    	if(isSeg2Loop){
    		setSeg2Loop(false,0,0);
			changeToLoop();
    		full_HandLoop(true);
    		}
	    	changeToLoop_seg(segl);
	    	Loop3Times();
	    	full_HandLoop(false);
    }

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
//******readWave_select******    
	public void readwave_menuBtn01(){
	   	LinearLayout listBox = (LinearLayout) findViewById(R.id.menubox);
    	if (listBox != null){
    		listBox.removeAllViews();
    		if(isShowMenu){
    			isShowMenu = false;

    		}else {

    			if (readwaveMenuList != null) {
    				readwaveMenuList.clear();
    				readwaveMenuList = null;
    			}

    			readwaveMenuList = new ArrayList<HashMap<String, Object>>();

    			HashMap<String, Object> map = new HashMap<String, Object>();
    				
    				map = new HashMap<String, Object>();
       			map.put("imageTitle", R.drawable.menu_me);
       			map.put("itemTitle", "第2步:调整断点");
       			readwaveMenuList.add(map);
    				
       			HashMap<String, Object> map3 = new HashMap<String, Object>();
       			map3.put("imageTitle", R.drawable.menu_me);
       			map3.put("itemTitle", "第3步:复读学习");
       			readwaveMenuList.add(map3);

    				// The re-capture item is offered only while the wave of the current sentence
    				// has not finished capturing.
    				if(!isWavingComplete){
    					HashMap<String, Object> map4 = new HashMap<String, Object>();
    					map4.put("imageTitle", R.drawable.readwave_refresh);
    					map4.put("itemTitle", "重采本句音波");
    					readwaveMenuList.add(map4);
    				}
    				
    				SimpleAdapter myadapter = new  SimpleAdapter (this, 
    						readwaveMenuList, 
    						R.layout.menulist,
    						new String[] {"imageTitle","itemTitle"}, 
    						new int[] {R.id.imageTitle, R.id.itemTitle});

    				final ListView menu = new ListView (this);
    				menu.setCacheColorHint(0);
    				menu.setAdapter(myadapter);//得到ListView
    				listBox.addView(menu);
    				isShowMenu = true;
    				menu.setOnItemClickListener(new AdapterView.OnItemClickListener(){ 
    					public void onItemClick ( AdapterView<?> arg0 , View arg1 , int arg2 , long arg3){
    						// Items are matched by their title text, so any change to these
    						// strings must be made in both places.
    						if (readwaveMenuList != null && arg2 <= readwaveMenuList.size()){
    							String file2 = readwaveMenuList.get(arg2).get("itemTitle").toString();
    						    if(file2.equals("第2步:调整断点")){
    						        // The menu is removed before each action, so the action starts
    						        // with the box empty.
    						        remove_readwave_menuBtn01();//去除第1按钮后菜单。
    						        readWave_adjustPoints(mLocalPath);
    						    }else if(file2.equals("第3步:复读学习")){
    						        remove_readwave_menuBtn01();//去除第1按钮后菜单。
    						        readWave_fullWebLesson();
    						    }else if(file2.equals("重采本句音波")){
    								remove_readwave_menuBtn01();//去除第1按钮后菜单。
    								OnRefreshWave();//重采音波
    							}
    							
    						}
    					}
    				});
    		}
    	}
	}
	//******readme******  
	public void OnOpenFile(File inpath){
		try{
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				if(inpath == null) inpath = Environment.getExternalStorageDirectory();

				removeMuluList1();
				myMuluList1 = new ArrayList<HashMap<String, Object>>();
				
					curLocalRoot = inpath.getCanonicalPath();//保存当前根路径
					File [] files = inpath.listFiles();                   //显示指定路径下的文件、文件夹
					if (files != null) {
						for(File f:files){
							if(!f.isDirectory()){
								String cc = f.getCanonicalPath();
								String cclower = cc; 
								cclower=cclower.toLowerCase();
								if(cclower.endsWith(".3eb")){
									HashMap<String, Object> map = null;
									map = new HashMap<String, Object>();
									// Shows the path relative to the current root.
									map.put("itemTitle", cc.replace(curLocalRoot+"/", ""));
									map.put("imageTitle", R.drawable.ebookzip);
									map.put("itemText", "电子书压缩包(待解压)");
									map.put("path", cc);
									myMuluList1.add(map);
								}else if(cclower.endsWith(".3ep")){
									HashMap<String, Object> map = null;
									map = new HashMap<String, Object>();
									map.put("itemTitle", cc.replace(curLocalRoot+"/", ""));
									map.put("imageTitle", R.drawable.ebookzip);
									map.put("itemText", "壁纸压缩包(待解压)");
									map.put("path", cc);
									myMuluList1.add(map);
								}else if(cclower.endsWith(".mp3") || cclower.endsWith(".3gp") || cclower.endsWith(".mp4")
										|| cclower.endsWith(".3e") || cclower.endsWith(".3ee") ||  cclower.endsWith(".3ev")){
									HashMap<String, Object> map = null;
									map = new HashMap<String, Object>();
									map.put("itemTitle", cc.replace(curLocalRoot+"/", ""));
									String islrd = cc+".lrd";
									// The last four characters are dropped before adding the
									// subtitle extension. For example, "/sd/a.mp3" gives
									// "/sd/a.lrc", and the second name, "/sd/a.mp3.lrc", keeps the
									// full name.
									String islrc1 = cc.substring(0,cc.length()-4)+".lrc";
									String islrc2 = cc+".lrc";
									String issrt1 = cc.substring(0,cc.length()-4)+".srt";
									String issrt2 = cc+".srt";
									// The first subtitle found wins: lrd, then lrc without and
									// with the media extension, then srt the same way. Only that
									// one decides the icon and the label.
									if(existsFile(islrd)){
										map.put("imageTitle", R.drawable.myfile3);
										map.put("itemText", "有lrd字幕文件");
										map.put("path", cc);
										myMuluList1.add(map);
									}else if(existsFile(islrc1)){
										map.put("imageTitle", R.drawable.myfile2);
										map.put("itemText", "有lrc字幕文件");
										map.put("path", cc);
										myMuluList1.add(map);
									}else if(existsFile(islrc2)){
										map.put("imageTitle", R.drawable.myfile2);
										map.put("itemText", "有lrc字幕文件");
										map.put("path", cc);
										myMuluList1.add(map);
									}else if(existsFile(issrt1)){
										map.put("imageTitle", R.drawable.myfile2);
										map.put("itemText", "有srt字幕文件");
										map.put("path", cc);
										myMuluList1.add(map);
									}else if(existsFile(issrt2)){
										map.put("imageTitle", R.drawable.myfile2);
										map.put("itemText", "有srt字幕文件");
										map.put("path", cc);
										myMuluList1.add(map);
									}else{
										map.put("imageTitle", R.drawable.myfile1);
										map.put("itemText", "无字幕文件");
										map.put("path", cc);
										myMuluList1.add(map);
									}
								}
								
							}	
						}
					}
					
					SimpleAdapter myadapter1 = new  SimpleAdapter (this, 
							myMuluList1, 
							R.layout.mainlist,
							new String[] {"imageTitle","itemTitle","itemText"}, 
							new int[] {R.id.imageTitle, R.id.itemTitle,R.id.itemText});

					ListView filelist=new ListView (this);
					filelist.setCacheColorHint(0);
					filelist.setAdapter(myadapter1);//得到ListView

					LinearLayout listBox = (LinearLayout) findViewById(R.id.mainListBox);
					if (listBox != null){
						listBox.removeAllViews();
						listBox.addView(filelist);
						filelist.setOnItemClickListener(new AdapterView.OnItemClickListener(){ 
							public void onItemClick ( AdapterView<?> arg0 , View arg1 , int arg2 , long arg3){
								if (myMuluList1 != null && arg2 <= myMuluList1.size()){
									String file1 = myMuluList1.get(arg2).get("path").toString();
									String path1 = file1;
									//转存到注册表中
									int t1 = path1.lastIndexOf("/");
									if(t1 > 0) path1 = path1.substring(0, t1);
									ReadFileFromReg();
									SaveCurDirToReg(path1);
									SaveCurFileToReg(file1);//记住当前路径
									WriteFileToReg();

									if(ftSeekPad != null) fting_removeAll();
																	
									String returnID = "tv_local";
									// A result of 0 plays the audio directly. Any other value
									// opens the lesson view with the subtitles.
									int cap = isAnyCaption(file1);
									if(cap == 0){//单纯打开音频
										// Remembered so that the prev button can return to this
										// list.
										id_save = returnID;//用于prev按钮，返回主菜单用。
										abPlay(file1);
									}else if(cap == 1){
										full_gotoWebLesson("Local",file1,returnID);//1表示有字幕，记住返回id，以便prev返回之需。
									}else{
										full_gotoWebLesson("Local",file1,returnID);
									}                           
								}
							}
						});
					}

			}else{
				ShowDlg("没有发现SD卡!");		
			}
		}
		catch(Throwable ex){
		}
	}

	/**
	 * Opens a folder as a readme page. iting.txt takes priority, and title.txt alone switches to
	 * the file list without the added title bar.
	 */
	public void _OnOpenFile_iting(File inpath,String inTitle){
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			if(inpath == null) inpath = Environment.getExternalStorageDirectory();
			try{
				readme_Path = inpath.getCanonicalPath();
				File myReadMeFile = new File(readme_Path + "/iting.txt");
				File myTitlePng = new File(readme_Path + "/title.txt");
				curFuntion = -22;//记住是iting.txt文件
				setContentView(R.layout.main_sub_iting);
				if (myReadMeFile.exists()){
					readme_openIndexFile(myReadMeFile);
				}else if(myTitlePng.exists()){
					readme_makeFileList(inpath);
				}else{
					main_addSubBar(inTitle,"local_readme");//创建Sub-1(顶)上方的title条
					readme_makeFileList(inpath);
				}
			}
			catch(Throwable ex){
			}
		}else{
			ShowDlg("没有发现SD卡!");		
		}
	}

	/**
	 * Reads a GBK text file, skips empty lines and lines starting with '*', and indents each kept
	 * line with four spaces. On an IO error, the text read so far is returned.
	 */
	public String getFileText(File inFile){
		String ourText="";
		try {
			FileInputStream in = new FileInputStream(inFile);
			InputStreamReader inr = new InputStreamReader(in,"GBK");
			BufferedReader buffer= new BufferedReader(inr);		 
			int counter =0;
			while (true){  
				String inputLine = buffer.readLine();  
				// The line limit is checked only after a line has been read, so at most 100 lines
				// are appended and the rest of the file is ignored; a binary or very long file
				// cannot keep this loop running.
				if((inputLine == null) || (counter++ >= 100))//插入一个检查，避免是二进制流文件吧我的系统搞死锁。  
				{  
					break;  
				}  
				if(inputLine.length() == 0) continue;
				if(inputLine.charAt(0) == '*') continue;
				ourText = ourText + "    " + inputLine.trim() + "\r\n";
			}
			inr.close(); 
		} catch (IOException e) {
			return ourText;
		} 
		
		return 	ourText;
	}
	
	/**
	 * Builds the rows in this order: header picture, title text, last lesson, then the sorted
	 * media files. The "type" value tells the adapter how to draw each row.
	 */
	private void readme_makeFileList(File inpath) {
		try{
			readme_removeList();//清空之
			readmelist = new ArrayList<HashMap<String, Object>>(); 
			readme_picCount = 0;
			curLocalRoot = inpath.getCanonicalPath();//保存当前根路径				

			File titleFile02 = new File(curLocalRoot + "/title.jpg");
			if(titleFile02.exists()){
				HashMap<String, Object> map = null;
				//显示抬头
				map = new HashMap<String, Object>();
				map.put("type", "1");
				map.put("itemText", inpath.getName());
				readmelist.add(map);	

				map = new HashMap<String, Object>();	
				map.put("type", "10");
				map.put("piccount",String.valueOf(readme_picCount++));
				map.put("picpath", curLocalRoot + "/title.jpg");

				readmelist.add(map);
			}else{
				HashMap<String, Object> map = null;
				//显示抬头
				map = new HashMap<String, Object>();
				map.put("type", "11");
				map.put("piccount",String.valueOf(readme_picCount++));
				// A built-in tip picture is chosen by whether the path contains "我的爱听".
				if(curLocalRoot.indexOf("我的爱听") != -1){
					map.put("picpath", R.drawable.tip01);
				}else{
					map.put("picpath", R.drawable.tip02);
				}
				readmelist.add(map);	
			}
			
			File titleFile = new File(curLocalRoot + "/title.txt");
			if(titleFile.exists()){
				String text1 = "";
				try {
					text1 = getFileText(titleFile);
				} catch (Throwable e) {
				}
				
				HashMap<String, Object> map = null;
				map = new HashMap<String, Object>();
				map.put("type", "0");
				map.put("itemText", text1);
				readmelist.add(map);	
			}
			
			// An empty result means no last lesson is recorded, and that row is skipped.
			String lesson_save = readme_getLessonHeard(readme_Path);
			if(lesson_save.equals("") == false){
				File file00 = new File(lesson_save);
				if(file00.exists()){
					String picPath="";
					int dotPos = lesson_save.lastIndexOf(".");
					if(dotPos > 0){
						picPath = lesson_save.substring(0, dotPos) + ".jpg";
					}	
					if(existsFile(picPath) == true){
						HashMap<String, Object> map = null;
						map = new HashMap<String, Object>();
						map.put("type", "21");
						map.put("imageTitle",String.valueOf(readme_picCount++));
						map.put("picpath", picPath);
						map.put("itemTitle", file00.getName());
						map.put("filepath", lesson_save);
						
						readmelist.add(map);	
					}
				}
			}
			//********排队********
			List<HashMap<String, Object>> list01 = new ArrayList<HashMap<String, Object>>();
			//******************
			
			File [] files = inpath.listFiles();//显示指定路径下的文件、文件夹
			if (files != null) {
				for(File f:files){
					if(!f.isDirectory()){
						String cc = f.getCanonicalPath();
						String cclower = cc; 
						cclower=cclower.toLowerCase();
						if(cclower.endsWith(".mp3") || cclower.endsWith(".3gp") || cclower.endsWith(".mp4")
								 || cclower.endsWith(".3e") || cclower.endsWith(".3ee") ||  cclower.endsWith(".3ev")){
							HashMap<String, Object> map = null;
							map = new HashMap<String, Object>();

							map.put("itemTitle", cc.replace(curLocalRoot+"/", ""));
							String islrd = cc+".lrd";
							// The same four-character cut as the file browser, so that both lists
							// recognise the same subtitle names.
							String islrc1 = cc.substring(0,cc.length()-4)+".lrc";
							String islrc2 = cc+".lrc";
							String issrt1 = cc.substring(0,cc.length()-4)+".srt";
							String issrt2 = cc+".srt";
							String picPath = "";
							
							// The cover picture shares the media file's base name with ".jpg". A
							// name without a dot past the first character leaves picPath empty,
							// and the generic icon is used.
							int dotPos = cc.lastIndexOf(".");
							if(dotPos > 0){
								picPath = cc.substring(0, dotPos) + ".jpg";
							}	
							if(existsFile(picPath) == true){
								map.put("type", "20");
								// readme_picCount counts every row that shows a picture. The
								// adapter receives the final count, so it must only be increased
								// where a picture row is added.
								map.put("imageTitle",String.valueOf(readme_picCount++));
								map.put("picpath", picPath);
							}else{
								map.put("type", "20");
								map.put("picpath", "icon");
							}
							
							map.put("fileName", f.getName());
							map.put("filepath", cc);
							//********计算经过多少天了**************
							long save_t = getLessonTime(cc);//获取上次打开文件的时间
							long new_t = new Date().getTime();//获得当前时间
							// Whole days since the last opening, with integer division. For
							// example, 90,000,000 ms apart gives 1 day and 25 hours, so "1天前" is
							// shown.
							long daynum = (new_t - save_t)/(24*3600*1000);//计算经过多少天了
							long hnum = (new_t - save_t)/(60*60*1000);//计算经过多少小时了
							// A save_t of 0 or less means the file has no stored opening time, so
							// every age label needs save_t > 0; otherwise "未打开" is shown.
							if(daynum > 0 && save_t > 0){
								map.put("days",String.valueOf(daynum) + "天前");
							}else if(save_t > 0 && hnum > 0){
								map.put("days",String.valueOf(hnum) + "小时前");
							}else if(save_t > 0 ){
								map.put("days","刚刚");
							}else{
								map.put("days","未打开");
							}
							
							//*****************************************
							if(existsFile(islrd)){
								map.put("itemText", "lrd字幕");
								list01.add(map);//排队
							}else if(existsFile(islrc1)){
								map.put("itemText", "lrc字幕");
								list01.add(map);//排队
							}else if(existsFile(islrc2)){
								map.put("itemText", "lrc字幕");
								list01.add(map);//排队
							}else if(existsFile(issrt1)){
								map.put("itemText", "srt字幕");
								list01.add(map);//排队
							}else if(existsFile(issrt2)){
								map.put("itemText", "srt字幕");
								list01.add(map);//排队
							}else{
								map.put("itemText", "无字幕");
								list01.add(map);//排队
							}
						}
					}	
				}
			}
			
			// Only media rows are sorted. The header, title text and last-lesson rows were added
			// first and stay above them.
			Collections.sort(list01, new FileComparator());
			readmelist.addAll(list01);//排队
			
			itingFileAdapter myadapter02 = new itingFileAdapter(this,
					readmelist, 
					bobo16Activity.this, 
					curLocalRoot, 
					readme_picCount);

			LinearLayout listBox = (LinearLayout) findViewById(R.id.mainListBox);
			if (listBox != null){
				listBox.removeAllViews();
				listBox.setBackgroundResource(R.drawable.lesson_bk09);
				
				listReadme = null;
				listReadme = new ListView (this);
				listReadme.setDivider(getResources().getDrawable(R.color.huitext));
				listReadme.setDividerHeight(3);
				listReadme.setAdapter(myadapter02);//得到ListView

				listReadme.setCacheColorHint(0);
				
				// The saved scroll position for this folder is restored before the list is shown.
				readme_getScrollPos();
				listBox.addView(listReadme);
			}
		}
		catch(Throwable ex){
		}
	}

	public void readme_removeList() {//内存
		if(readmelist != null){
			readmelist.clear();
			readmelist = null;
		}
	}

	/**
	 * The position is stored per folder path, using the first visible row and its pixel offset.
	 * For example, "/sd/x_pos" is 5 and "/sd/x_top" is -12.
	 */
	public void readme_saveScrollPos() {
		if(listReadme != null){
			int pos=listReadme.getFirstVisiblePosition ();
			View cV = listReadme.getChildAt(0);
			// With no child view, the offset is taken as 0.
			int top = (cV == null) ? 0 : cV.getTop();
			SharedPreferences user = getSharedPreferences("user3_info", 0);
			SharedPreferences.Editor editor = user.edit();//获取编辑器
			editor.putInt(readme_Path+"_pos", pos);
			editor.putInt(readme_Path+"_top", top);

			editor.commit();//提交修改
		}

	}

	public void readme_getScrollPos() {
		if(listReadme != null){
			SharedPreferences user = getSharedPreferences("user3_info", 0);
			int pos = user.getInt(readme_Path+"_pos", 0);
			int top = user.getInt(readme_Path+"_top", 0);
			listReadme.setSelectionFromTop(pos, top);
		}
	}

	/**
	 * Parses iting.txt line by line. At most 3000 lines are read, and empty lines are skipped
	 * before parseReadMe sees them.
	 */
	public void readme_openIndexFile(File inpath) {
		try{
			readme_removeList();
			readmelist = new ArrayList<HashMap<String, Object>>(); 

			FileInputStream in = new FileInputStream(inpath);
			InputStreamReader inr = new InputStreamReader(in,"GBK");
			BufferedReader buffer= new BufferedReader(inr);
			int counter =0;
			// The parser state is reset here because parseReadMe keeps it across lines.
			readmeText="";
			readme_isTextBegin = false;
			readme_preTag = "";
			readme_picCount = 0;

			while (true){
				final String inputLine0 = buffer.readLine();
				if(inputLine0 == null) break;
				counter++;
				if (counter > 3000){
					break;
				}
				if(inputLine0.length() == 0) continue;    

				parseReadMe(inputLine0);
			}
			inr.close(); 
		} catch (IOException e) {
		} 
		String rootpath;
		try {
			// The root for the adapter is the folder that holds iting.txt.
			rootpath = inpath.getCanonicalPath().replace("iting.txt", "");
		} catch (Throwable e) {
			return;
		}
		LinearLayout listBox = (LinearLayout) findViewById(R.id.mainListBox);
		if (listBox != null){
			listBox.removeAllViews();
			listBox.setBackgroundDrawable(getResources().getDrawable(R.drawable.lesson_bk09)); 
			
			readmeAdapter myadapter02 = new readmeAdapter(this,
					readmelist, 
					bobo16Activity.this, 
					rootpath, 
					readme_picCount);

			listReadme = null;
			listReadme = new ListView (this); 
			listReadme.setCacheColorHint(0);
			listReadme.setAdapter(myadapter02);//得到ListView

			
			listReadme.setFooterDividersEnabled(false);
			listReadme.setDividerHeight(0);      //改成0，将看不见原本的分隔线  
			
			readme_getScrollPos();
			listBox.addView(listReadme);
		}
	}

	/************************************/
	public void readme_returnFromLesson() {
		File myReadMeFile = null;
		myReadMeFile = new File(readme_Path);
		if (myReadMeFile.exists()){
			_OnOpenFile_iting(myReadMeFile,"学习平台.example");
		}
	}

	public void parseReadMe(String inputLine) {

		// Dispatches one readme line by its first character; an empty line throws here, so callers
		// must skip blank lines. Multi-line text state in readme_isTextBegin/readmeText is only
		// consumed by a line starting with none of the marker characters.
		if (inputLine.charAt(0) == '<') {
			// eg: <title>Niagara Falls Tour </title>
			// <title>Katherine Mansfield-2  (6) </title>
			if (inputLine.indexOf("<title>") != -1) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				String strText = inputLine.replace("<title>", "");
				// text in brackets is the prefix of the lesson paths
				int k1 = strText.indexOf("(");
				int k2 = strText.indexOf(")");

				// The bracket prefix applies only when "(" is not the first character; it stays in
				// readme_preTag and is prepended to every later lesson path until another title
				// sets it.
				if (k1 > 0 && k2 > k1) {
					readme_preTag = strText.substring(k1 + 1, k2);
					// Only the title text before "(" is shown, e.g. "Katherine Mansfield-2  (6)
					// </title>" gives tag "6" and title "Katherine Mansfield-2  ".
					strText = strText.substring(0, k1);
				}

				map.put("type", "0");
				map.put("itemText", strText);
				readmelist.add(map);
			}
		} // if title

		else if (inputLine.charAt(0) == '{') {
			// Type 3: {*adnaa}
			// Type 1: {{djjaljdla}}

			readme_textTag = "";

			HashMap<String, Object> map = new HashMap<String, Object>();
			// Type 1: inline
			if (inputLine.charAt(1) == '{') {
				String strText = inputLine.replace("{{", "");
				strText = strText.replace("}}", "");
				map.put("type", "1");
				map.put("itemText", strText);
				readmelist.add(map);

			} // if inline
			else if (inputLine.charAt(1) == '*') {

				// readme must fit the format!!!!
				if (inputLine.indexOf("}") != -1) {
					String strText = inputLine.replace("{*", "");
					strText = strText.replace("}", "");
					map.put("type", "3");
					map.put("itemText", strText);
					readmelist.add(map);
				}

				// {<pre>kdkfkd}
			} else if (inputLine.charAt(1) == '<') {
				int tt = inputLine.indexOf(">");
				// A tag needs at least one character between "{<" and ">", so ">" must sit at
				// index 3 or later, e.g. "{<pre>abc}" gives tag "pre".
				if (tt >= 3) {
					readme_textTag = inputLine.substring(2, tt);

					String strText = inputLine.substring(tt + 1);

					// Without a closing brace the block continues on later lines and is finished
					// by the readme_isTextBegin branch with type "4".
					if (strText.indexOf("}") != -1) {
						strText = strText.replace("}", "");

						map.put("type", "4");
						map.put("textTag", readme_textTag);
						map.put("itemText", strText);
						readmelist.add(map);

					} // if find }
					else {
						readme_isTextBegin = true;
						readmeText = strText;
					} // else
				} // if tt>=3

			} else {
				// Type 2: comment {
				String strText = inputLine.replace("{", "");
				// Every "{" is removed, so a brace inside the text is lost as well.
				if (strText.indexOf("}") != -1) {

					strText = strText.replace("}", "");
					map.put("type", "2");
					map.put("itemText", strText);
					readmelist.add(map);

				} else {
					// text goes on in the next lines
					readme_isTextBegin = true;
					readmeText = strText;
				}

			} // else type 2
		} // if kh

		// lesson line: *title(path) or *title(path)#intro, ** marks an important lesson
		else if (inputLine.charAt(0) == '*') {
			if (inputLine.length() >= 3) {

				char second = inputLine.charAt(1);
				// body still holds the second "*" of an important lesson, which is why the title
				// then starts at index 1 instead of 0.
				String body = inputLine.substring(1);
				int t0 = body.indexOf("#");
				int t1 = body.indexOf("(");
				int t2 = body.indexOf(")");

				// Lines without a "(...)" pair are dropped silently. "#" is searched in the whole
				// body, so a "#" inside the title or path also counts as an intro.
				if (t2 > t1 && t1 != -1) {
					String fileTitle = body.substring(0, t1);
					if (second == '*') {
						// For "**Intro(a.mp3)#text" the title is "Intro" and the path is
						// readme_preTag + "a.mp3".
						fileTitle = body.substring(1, t1);
					}
					String filePath = readme_preTag + body.substring(t1 + 1, t2);

					HashMap<String, Object> map = new HashMap<String, Object>();

					// The "22" important type is only kept when an intro is present; without "#"
					// both "*" and "**" lessons become type "20".
					if (t0 == -1) {
						// no intro, no image lesson
						map.put("type", "20");
						map.put("itemText", fileTitle);
						map.put("filepath", filePath);
						readmelist.add(map);

					} // if t0==-1
					else {

						if (second == '*') {
							// important lesson
							map.put("type", "22");
						} else {
							map.put("type", "21");
						}

						String picPath = filePath;
						String picIntro = body.substring(t0 + 1);

						// cover image has the lesson name with .jpg
						int t4 = picPath.lastIndexOf(".");
						if (t4 != -1) {
							picPath = picPath.substring(0, t4);
							picPath += ".jpg";
						}

						// piccount numbers every item with a picture in reading order, so types
						// 10, 21, 22 and 25 share one counter.
						map.put("piccount", readme_picCount);
						readme_picCount++;

						map.put("itemText", fileTitle);
						map.put("filepath", filePath);
						map.put("picpath", picPath);
						map.put("picintro", picIntro);
						readmelist.add(map);

					} // else
				} // else t0
			}

		} // else if *

		// image line: #picpath#intro
		else if (inputLine.charAt(0) == '#') {
			HashMap<String, Object> map = new HashMap<String, Object>();
			String picPath = inputLine.substring(1);
			// A line with no second "#" gives t1 = -1, so the intro becomes the whole path and
			// substring(0, -1) throws.
			int t1 = picPath.indexOf("#");
			String picIntro = picPath.substring(t1 + 1);
			picPath = picPath.substring(0, t1);
			map.put("piccount", readme_picCount);
			readme_picCount++;
			map.put("type", "10");
			map.put("picpath", picPath);
			map.put("picintro", picIntro);
			readmelist.add(map);
		} // end else if

		// @: the last heard lesson with its image
		else if (inputLine.charAt(0) == '@') {

			String lesson_save = readme_getLessonHeard(readme_Path);

			if (!lesson_save.equals("")) {

				File file00 = new File(lesson_save);
				if (file00.exists()) {

					String picPath = "";
					int dotPos = lesson_save.lastIndexOf(".");
					// dotPos > 0 keeps a name that starts with a dot from being taken as an
					// extension; with no dot picPath stays empty and existsFile decides on "".
					if (dotPos > 0) {
						picPath = lesson_save.substring(0, dotPos) + ".jpg";
					}

					// The last heard lesson is listed only when both the lesson file and its cover
					// image exist.
					if (existsFile(picPath)) {

						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("type", "25");
						// use imageTitle ID to lookup
						map.put("imageTitle", String.valueOf(readme_picCount));

						map.put("picpath", picPath);

						readme_picCount++;

						String title = getFileTitle(lesson_save);
						// Falls back to the plain file name when no title is stored for the
						// lesson.
						if (title.equals("")) {
							title = file00.getName();
						}
						map.put("itemTitle", title);
						map.put("filepath", lesson_save);
						readmelist.add(map);
					} // exists pic
				}
			}
		} // @

		// text block spread over several lines
		else if (readme_isTextBegin) {
			if (inputLine.indexOf("}") != -1) {
				HashMap<String, Object> map = new HashMap<String, Object>();

				readme_isTextBegin = false;
				String s = inputLine.replace("}", "");
				// Lines of a block are joined with CRLF; the text after the first "}" on the
				// closing line is kept with the brace removed.
				readmeText = readmeText + "\r\n" + s;

				if (readme_textTag.equals("")) {
					map.put("type", "2");
				} else {
					map.put("type", "4");
					map.put("textTag", readme_textTag);
				}
				map.put("itemText", readmeText);
				readmelist.add(map);

				// The tag is cleared so the next unterminated "{" block defaults to type "2".
				readme_textTag = "";

			} else {
				readmeText = readmeText + "\r\n" + inputLine;
			}

		} // else if (readme_isTextBegin)

	} // function parseready

	public void OnOpenFile2(java.io.File inpath) {

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File inpath02 = inpath;
			if (inpath02 == null) {
				inpath02 = Environment.getExternalStorageDirectory();
			}

			// dir_Subdir selects how the shared listing code behaves: 0 for folder browsing, 9 for
			// file lookup.
			dir_Subdir = 0;
			getAllFiles_Dir(inpath02);

		} else {
			ShowDlg("没有发现SD卡!");
		}

	}

	public void local_getSDFileList() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File inpath2 = Environment.getExternalStorageDirectory();
			// Scanning starts one level above the storage root so sibling mounts are found as
			// well.
			if (inpath2.getParentFile() != null) {
				inpath2 = inpath2.getParentFile();
			}

			// seek the directories in a background task
			mySeekDir asyncTask02 = new mySeekDir(this);
			asyncTask02.execute(inpath2);
		} else {
			ShowDlg("没有发现SD卡!");
		}
	}

	public void setFoldStage(int in1) {
		mFoldStage = in1;
		saveFoldStage();
	}

	public void setZhuLi(int dict) {
		teacherid = dict;
		saveTeacherID();
	}

	public void setDictID(int dict) {
		dictID = dict;
		saveDictID();
	}

	public void saveFoldStage() {
		SharedPreferences user = getSharedPreferences("user0_info",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = user.edit();
		editor.putInt("foldstage", mFoldStage);
		editor.commit();
	}

	public void getFoldStage() {
		SharedPreferences user = getSharedPreferences("user0_info",
				Context.MODE_PRIVATE);
		// 3 is the default fold stage when none has been saved.
		mFoldStage = user.getInt("foldstage", 3);

	}

	public void local_lookupFile() {
		// lookup 文件

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File inpath2 = Environment.getExternalStorageDirectory();

			dir_Subdir = 9;
			getAllFiles_LookUp(inpath2);

		} else {
			ShowDlg("没有发现SD卡!");
		}

	}

	public void menu_ShowJingHua() {
		LinearLayout listBox = (LinearLayout) findViewById(R.id.menuBox02);
		if (listBox != null) {
			listBox.removeAllViews();
			// a second call closes the menu
			if (isShowMenu) {
				isShowMenu = false;
			} else {
				if (menulist != null) {
					menulist.clear();
					menulist = null;
				}
				menulist = new ArrayList<HashMap<String, Object>>();

				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("imageTitle", R.drawable.menu_save);
				map.put("itemTitle", "\u5907\u4efd\u4e3a\u6587\u672c");
				menulist.add(map);

				HashMap<String, Object> map3 = new HashMap<String, Object>();
				map3.put("imageTitle", R.drawable.menu_folder1);
				map3.put("itemTitle", "\u5bfc\u5165\u5907\u4efd\u6587\u672c");
				menulist.add(map3);

				SimpleAdapter adapter = new SimpleAdapter(this, menulist,
						R.layout.menulist, new String[] { "imageTitle",
								"itemTitle" }, new int[] { R.id.imageTitle,
								R.id.itemTitle });

				ListView menu = new ListView(this);
				menu.setCacheColorHint(0);
				menu.setAdapter(adapter);
				listBox.addView(menu);
				isShowMenu = true;

				menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						LinearLayout listBox = (LinearLayout) findViewById(R.id.menuBox02);
						if (listBox != null) {
							listBox.removeAllViews();
							isShowMenu = false;
							// Position 0 is the first entry added (backup to text), 1 the second
							// (import backup text); the order of menulist.add must match.
							if (arg2 == 0) {
								saveJihuaToText();
							} else if (arg2 == 1) {
								loadJihuaFromText();
							}
						}
					}
				});
			}
		}
	}

	public void saveJihuaToText() {
		if (mWordBen2 == null) {
			ShowDlg1("\u672a\u53d1\u73b0\u60a8\u7684\u7cbe\u534e\u672c!");
		} else {
			mWordBen2.saveSegToText();
		}
	}

	public void loadJihuaFromText() {
		File file = new File(Environment.getExternalStorageDirectory(),
				"3ebobo/backup/");
		if (file.exists()) {
			setContentView(R.layout.main_sub);
			main_addSubBar("\u7cbe\u534e\u672c\u5907\u4efd", "local_jinghua");
			OnOpenFile_jinghua(file);
		}
	}

	public void OnOpenFile_jinghua(File inpath) {
		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				if (inpath == null) {
					inpath = Environment.getExternalStorageDirectory();
				}

				removeMuluList1();
				myMuluList1 = new ArrayList<HashMap<String, Object>>();
				// The canonical path is resolved before listing; any exception here ends the whole
				// method silently through the catch below.
				curLocalRoot = inpath.getCanonicalPath();

				File[] files = inpath.listFiles();
				if (files != null) {
					for (File f : files) {
						if (!f.isDirectory()) {
							String cc = f.getCanonicalPath();
							String cclower = cc.toLowerCase();
							if (cclower.endsWith(".txt")) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("itemTitle", f.getName());
								map.put("imageTitle", R.drawable.ebookzip);
								// the item count is written in brackets in the file name
								int t1 = cclower.indexOf("(");
								int t2 = cclower.indexOf(")");
								// For "notes(25).txt" the subtitle shows the count "25"; empty
								// brackets or a name starting with "(" give the plain subtitle.
								if (t1 > 0 && t2 > 0 && t2 > t1 + 1) {
									map.put("itemText",
											"\u5907\u4efd\u6587\u4ef6,\u5171\u542b"
													+ cclower.substring(t1 + 1, t2)
													+ "\u9879\u6761\u76ee");
								} else {
									map.put("itemText", "\u5907\u4efd\u6587\u4ef6");
								}
								map.put("path", f.getCanonicalPath());
								myMuluList1.add(map);
							}
						}
					}
				}

				SimpleAdapter adapter = new SimpleAdapter(this, myMuluList1,
						R.layout.mainlist, new String[] { "imageTitle",
								"itemTitle", "itemText" }, new int[] {
								R.id.imageTitle, R.id.itemTitle, R.id.itemText });

				ListView filelist = new ListView(this);
				filelist.setCacheColorHint(0);
				filelist.setAdapter(adapter);

				LinearLayout listBox = (LinearLayout) findViewById(R.id.mainListBox);
				if (listBox != null) {
					listBox.removeAllViews();
					listBox.addView(filelist);

					filelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							// Positions come from the same myMuluList1 the adapter shows, so
							// get(arg2) stays in range unless the list was replaced after binding.
							if (myMuluList1 != null
									&& arg2 <= myMuluList1.size()) {
								String file1 = myMuluList1.get(arg2)
										.get("path").toString();
								// The check is case sensitive although the listing used the
								// lowercased path, so ".TXT" files are listed but do nothing on
								// click.
								if (file1.endsWith(".txt")) {
									mJingHuaFile = file1;
									dialog_loadjinghua();
								}
							}
						}
					});
				}
			} else {
				ShowDlg("没有发现SD卡!");
			}
		} catch (Throwable e) {
		}
	}

	public void local_showAllfile() {
	}

	public void readme_play(String file1, String inTitle) {

		// Saving the current file and the heard-lesson record happens before playback so they are
		// kept even when the player switches screens.
		SaveCurFileToReg(file1);
		WriteFileToReg();
		// An empty title means the lesson is not added to my courses.
		if (!inTitle.equals("")) {

			temp_title = inTitle;
			temp_localFile = file1;
			saveFilelistToSql_main();
		}

		String returnID = "readme";

		readme_saveScrollPos();

		// write last save time
		saveLessonTime(file1);
		readme_saveLessonHeard(readme_Path, file1);

		int cap = isAnyCaption(file1);
		if (cap == 0) {
			// id_save is only set for playback without captions; the caption pages get returnID
			// passed directly.
			id_save = returnID;
			abPlay(file1);
		} else if (cap == 1) {
			// srt
			full_gotoWebLesson("Local", file1, returnID);
		} else if (cap == 2) {
			// lrc
			full_gotoWebLesson("Local", file1, returnID);
		} else {
			full_gotoWebLesson("Local", file1, returnID);
		}
	}

	// =========================================================================================
	public int isAnyCaption(String inpath) {
		// return: -1: path too short, 0: no caption, 1: srt, 2: lrc, 3: lrd
		int iRet = 0;

		// The shortest usable path is five characters, since the last four characters are cut off
		// as a ".xxx" extension.
		if (inpath.length() < 5) {
			return -1;
		}

		String str1 = inpath + ".lrd";
		String strFile2 = inpath + ".lrc";
		// Captions are searched both as "a.mp3.lrc" and "a.lrc" for "a.mp3".
		String strFile3 = inpath.substring(0, inpath.length() - 4) + ".lrc";
		File file2 = new File(strFile2);
		File file3 = new File(strFile3);
		File file4 = new File(str1); // lrd

		File srtfile1 = new File(inpath + ".srt");
		String str2 = inpath.substring(0, inpath.length() - 4) + ".srt";
		File srtfile2 = new File(str2);
		// Priority is lrd, then lrc, then srt; only the first found type is reported.
		if (file4.exists()) {
			iRet = 3;
		}

		else {

			if ((file2.exists()) || (file3.exists())) {
				iRet = 2;
			}
			else if (srtfile1.exists()) {
				iRet = 1;
			} else if (srtfile2.exists()) {
				iRet = 1;
			} else {
				iRet = 0;
			}
		}

		return (iRet);
	}

	private void removeMuluList1() {
		if (myMuluList1 != null) {
			myMuluList1.clear();
			myMuluList1 = null;
		}
	}
    /*先按图标排序，图标相同再按名称排序*/
    public class FileComparator2 implements Comparator<HashMap<String, Object>> {
        public int compare(HashMap<String, Object> f1, HashMap<String, Object> f2)
        {
            // Rows are ordered by the text form of their icon value, then by name ignoring case.
            // Equal keys still return -1 rather than 0.
            boolean bLess = false;
            try{
            {
                String pic1 = f1.get("imageTitle").toString();
                String pic2 = f2.get("imageTitle").toString();
                int i1= pic1.compareToIgnoreCase(pic2);
                if(i1>0)bLess = true;
                else if(i1<0) bLess = false;
                else
                {
                    String file1 =  f1.get("itemTitle").toString();
                    String file2 = f2.get("itemTitle").toString();
                	
                	if(file1.compareToIgnoreCase(file2)>0)
                       bLess = true;
                }
            }
            } catch(Throwable t){
            	// Any failure while reading the keys, such as a missing entry, makes the two rows
            	// compare as equal.
            	return 0;
            }
            return bLess ? 1 : -1;
        }
    }

	private void getAllFiles_Dir(File temp_file) {
		  try{
		  removeMuluList1();
		  myMuluList1 = new ArrayList<HashMap<String,Object>>();
		  curLocalRoot = temp_file.getCanonicalPath();

		  // dir_Subdir counts how many levels the user has gone below the starting folder. The
		  // parent-folder row exists only when it is above zero, and the click handler uses the
		  // same test to treat row 0 as that entry.
		  if(dir_Subdir > 0){
			  //以下处理“上级目录”条目
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("imageTitle", R.drawable.local_fold02);
			map.put("itemTitle", "上一级");
			map.put("itemText", "上级目录");
			map.put("path","");
			myMuluList1.add(map);
		  }

		  File[] files = temp_file.listFiles();
		  if(files != null) {
		  for (File file : files) {
			  if(file.isDirectory()) {
					String cc = file.getCanonicalPath();
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("imageTitle", R.drawable.local_fold02);
					map.put("itemTitle", file.getName());
					map.put("itemText", "文件夹");
					map.put("path",cc);
					myMuluList1.add(map);
			  }
			  else{
				  	String cc = file.getCanonicalPath();
					String cclower=cc;
					cclower=cclower.toLowerCase();
					if(cclower.endsWith( ".3eb" )){
						HashMap<String, Object> map = new HashMap<String, Object>();
						// Removing the folder prefix leaves the bare file name as the title, for
						// example "/sdcard/a/b.mp3" under root "/sdcard/a" gives "b.mp3".
						map.put("itemTitle", cc.replace(curLocalRoot+"/",""));
						map.put("imageTitle", R.drawable.ebookzip);
						map.put("itemText", "电子书压缩包(待解压)");
						map.put("path",cc);
						myMuluList1.add(map);
					}
					else if(cclower.endsWith( ".3ep" )){
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("itemTitle", cc.replace(curLocalRoot+"/",""));
						map.put("imageTitle", R.drawable.ebookzip);
						map.put("itemText", "壁纸压缩包(待解压)");
						map.put("path",cc);
						myMuluList1.add(map);
					}
					else if(cclower.endsWith( ".mp3" )||cclower.endsWith( ".3gp" )||cclower.endsWith( ".mp4" )
											||cclower.endsWith( ".3e" )||cclower.endsWith( ".3ee" )
											||cclower.endsWith( ".3ev" )){
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("itemTitle", cc.replace(curLocalRoot+"/",""));
						String islrd = cc + ".lrd";
						// Dropping the last four characters removes a dot plus a three-letter
						// extension, for example "/sdcard/a/b.mp3" gives "/sdcard/a/b.lrc". The
						// second candidate instead appends the suffix to the full name.
						String islrc1 = cc.substring(0,cc.length()-4) + ".lrc";
						String islrc2 = cc + ".lrc";
						String issrt1 = cc.substring(0,cc.length()-4) + ".srt";
						String issrt2 = cc + ".srt";
						// Subtitles are checked in a fixed order, lrd first, then lrc, then srt,
						// and only the first match decides the icon and text.
						if(existsFile(islrd))
						{
							map.put("imageTitle", R.drawable.myfile3);
							map.put("itemText", "有lrd字幕文件");
							map.put("path",cc);
							myMuluList1.add(map);
						}
						else if(existsFile(islrc1))
						{
							map.put("imageTitle", R.drawable.myfile2);
							map.put("itemText", "有lrc字幕文件");
							map.put("path",cc);
							myMuluList1.add(map);
						}else if(existsFile(islrc2))
						{
							map.put("imageTitle", R.drawable.myfile2);
							map.put("itemText", "有lrc字幕文件");
							map.put("path",cc);
							myMuluList1.add(map);
						}
						else if(existsFile(issrt1))
						{
							map.put("imageTitle", R.drawable.myfile2);
							map.put("itemText", "有srt字幕文件");
							map.put("path",cc);
							myMuluList1.add(map);
						}else if(existsFile(issrt2))
						{
							map.put("imageTitle", R.drawable.myfile2);
							map.put("itemText", "有srt字幕文件");
							map.put("path",cc);
							myMuluList1.add(map);
						}
						else{
							map.put("imageTitle", R.drawable.myfile1);
							map.put("itemText", "无字幕文件");
							map.put("path",cc);
							myMuluList1.add(map);
						}
				  	}
				  }
		  }
		}

		  SimpleAdapter adapter1 =
			  new SimpleAdapter(this, myMuluList1,
				R.layout.mainlist,
				new String[] {"imageTitle", "itemTitle", "itemText"},
				new int[] {R.id.imageTitle,R.id.itemTitle, R.id.itemText}
					);
		  LinearLayout listBox = (LinearLayout)findViewById(R.id.mainListBox);
		  if(listBox!=null){
			  listBox.removeAllViews();
			  ListView listCustom=new ListView(this);
			  // A zero cache color hint keeps the list background transparent while scrolling.
			  listCustom.setCacheColorHint(0);
			  listCustom.setAdapter(adapter1);
			  listBox.addView(listCustom);
			  listCustom.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
					// The depth is decreased before the parent is listed, because the listing
					// reads dir_Subdir to decide whether to add its own parent row.
					if((arg2==0)&&(dir_Subdir > 0)){
			      		try{
			      		//以下处理“上级目录”条目。
			      		File file = new File(curLocalRoot);
			      		dir_Subdir --;
			      		getAllFiles_Dir(new File(file.getParent()));
			      		}catch(Throwable t){
				    	 }
					}else if((myMuluList1!= null) && (arg2 <= myMuluList1.size())){
						String file = myMuluList1.get(arg2).get("path").toString();
						// An empty path marks the parent-folder row, so the empty string is never
						// opened as a file.
						if(!file.equals("")){
							File f = new File(file);
							if(f.isDirectory()){
								// The depth is increased before the subfolder is listed, so the
								// new list gets a parent-folder row.
								dir_Subdir ++;
								getAllFiles_Dir(f);
							}else{
								String returnID = "tv_local";

								int t1=file.lastIndexOf("/");
								String path1 = file;
								// path1 becomes the containing folder, for example
								// "/sdcard/a/b.mp3" gives "/sdcard/a". With no slash after the
								// first character, the whole path is kept.
								if(t1>0) path1 = path1.substring(0, t1);

								// The settings are read first so that values not changed here are
								// written back with the new folder and file.
								ReadFileFromReg();
    				        	SaveCurDirToReg(path1);
				            	SaveCurFileToReg(file);
				            	WriteFileToReg();

								full_gotoWebLesson("Local",file, returnID);
							}
						}
					}
				}
			  });
		  }
	} catch(Throwable t){
    }
	}
	/*统计文件夹下的音频文件数，子文件夹数记入foldcount*/
	private int getFileNums(File temp_file){
		// foldcount is reset on every call, so it only ever holds the subfolder count of the last
		// folder passed in.
		foldcount=0;
		int filescount=0;
    	// 得到该路径文件夹下所有的文件
        File[] files = temp_file.listFiles();
	  if(files != null) {
		  for (File file : files) {
			  if(file.isDirectory()) 
				  foldcount++; //当前是文件夹，计入文件夹数
			  else{
				  	String cc = file.getPath();
					String cclower=cc;
					cclower=cclower.toLowerCase();
					if(cclower.endsWith( ".mp3" )||cclower.endsWith( ".3gp" )||cclower.endsWith( ".mp4" )
											||cclower.endsWith( ".3e" )||cclower.endsWith( ".3ee" )
											||cclower.endsWith( ".3ev" )){
						filescount++;	
				  	}
				  }            
		  }
	  }
	  return filescount;
	}
	private void getAllFiles_LookUp(File temp_file) { 
		  try{ 
		  removeMuluList1();
		  myMuluList1 = new ArrayList<HashMap<String,Object>>();
		  curLocalRoot = temp_file.getCanonicalPath();
		  
		  String mulu = temp_file.getCanonicalPath();
		  
		  if(dir_Subdir > 0){
			  //以下处理“上级目录”条目
			 String cc = "";
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("imageTitle", R.drawable.local_fold02);
			map.put("itemTitle", "上一级"); 
			
			map.put("itemText", mulu);
			
			map.put("path",cc);
			myMuluList1.add(map);
		  }

		  List<HashMap<String, Object>> tempList = new ArrayList<HashMap<String, Object>>();

		  // 得到该路径文件夹下所有的文件
		  File[] files = temp_file.listFiles();
		  if(files != null) {
		 
		  for (File file : files) {
			  if(file.isDirectory()) { 
				  
					//以下处理子文件夹
					 String cc = file.getCanonicalPath();
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("imageTitle", R.drawable.local_fold02);
					map.put("itemTitle", file.getName()); 
					
					// getFileNums resets and refills the foldcount field as a side effect, so this
					// call must come before foldcount is read on the next line.
					int count_sub = getFileNums(file);
					
					// The row text is built from two counts, for example 3 media files and 2
					// subfolders give "3文件,2文件夹".
					map.put("itemText", String.valueOf(count_sub)+"文件,"+String.valueOf(foldcount)+"文件夹");
					
					map.put("path",cc);
					tempList.add(map);
			  }
			  else{
				  
				  	String cc = file.getCanonicalPath();
					String cclower=cc;
					cclower=cclower.toLowerCase();
					if(cclower.endsWith( ".mp3" )||cclower.endsWith( ".3gp" )||cclower.endsWith( ".mp4" )
											||cclower.endsWith( ".3e" )||cclower.endsWith( ".3ee" )
											||cclower.endsWith( ".3ev" )){
				
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("itemTitle", cc.replace(curLocalRoot+"/",""));
						String islrd = cc + ".lrd";
						String islrc1 = cc.substring(0,cc.length()-4) + ".lrc";
						String islrc2 = cc + ".lrc";
						String issrt1 = cc.substring(0,cc.length()-4) + ".srt";
						String issrt2 = cc + ".srt";
						if(existsFile(islrd))
						{
							map.put("imageTitle", R.drawable.myfile3);
							map.put("itemText", "有lrd字幕文件");
							map.put("path",cc);
							tempList.add(map);	
						}
						else if(existsFile(islrc1))
						{
							map.put("imageTitle", R.drawable.myfile2);
							map.put("itemText", "有lrc字幕文件");
							map.put("path",cc);
							tempList.add(map);	
						}else if(existsFile(islrc2))
						{
							map.put("imageTitle", R.drawable.myfile2);
							map.put("itemText", "有lrc字幕文件");
							map.put("path",cc);
							tempList.add(map);	
						}
						else if(existsFile(issrt1))
						{
							map.put("imageTitle", R.drawable.myfile2);
							map.put("itemText", "有srt字幕文件");
							map.put("path",cc);
							tempList.add(map);	
						}else if(existsFile(issrt2))
						{
							map.put("imageTitle", R.drawable.myfile2);
							map.put("itemText", "有srt字幕文件");
							map.put("path",cc);
							tempList.add(map);	
						}
						else{
							map.put("imageTitle", R.drawable.myfile1);
							map.put("itemText", "无字幕文件");
							map.put("path",cc);
							tempList.add(map);	
						}	
				  	}
				  }            
		  } 
		}

		  // Only the folder and media rows are sorted, so the parent-folder row added earlier
		  // stays at index 0, where the click handler expects it.
		  Collections.sort(tempList, new FileComparator2());
		  
		  // 排好序后加入到myMuluList1中：
		  myMuluList1.addAll(tempList);
	} catch(Throwable t){
    	// If building the list fails, the method returns before the adapter is created, so the
    	// list view is not rebuilt.
    	return;
    }

		  //刷新，显示目录内容：
		  
		  SimpleAdapter adapter1 = 	
			  new SimpleAdapter(this, myMuluList1,  
				R.layout.mainlist, // 指定出列表项的布局文件       
				new String[] {"imageTitle", "itemTitle", "itemText"},                                 
				new int[] {R.id.imageTitle,R.id.itemTitle, R.id.itemText}       
					);
		  LinearLayout listBox = (LinearLayout)findViewById(R.id.mainListBox);
		  if(listBox!=null){
			  listBox.removeAllViews();
			  //加入ListView
			  ListView listCustom=new ListView(this);
			  listCustom.setCacheColorHint(0);
			  listCustom.setAdapter(adapter1);
			  listBox.addView(listCustom);
			  listCustom.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
					if((arg2==0)&&(dir_Subdir > 0)){
			      		try{
			      		//以下处理“上级目录”条目。
			      		
			      		File file = new File(curLocalRoot); 
			      		dir_Subdir --;
			      		getAllFiles_LookUp(new File(file.getParent())); 
			      		}catch(Throwable t){
				    		 
				    	 }
					}else if((myMuluList1!= null) && (arg2 <= myMuluList1.size())){
						String file = myMuluList1.get(arg2).get("path").toString();
						if(!file.equals("")){
							File f = new File(file);
							if(f.isDirectory()){
								dir_Subdir ++;
								getAllFiles_LookUp(f); 
							}else{
								
								String returnID = "tv_local";
								
								int t1=file.lastIndexOf("/");
								String path1 = file;
								if(t1>0) path1 = path1.substring(0, t1);
								
								//点左侧文件列表中的文件名，有两个动作：
				            	//1、是将本文件名保存在注册表中，以便下次打开程序时直接打开该文件；
				            	//2、是按有无字幕选择直接播放或进入课程页面；
								ReadFileFromReg();
    				        	SaveCurDirToReg(path1);
				            	SaveCurFileToReg(file);
				            	
				            	WriteFileToReg();

								// Existing segment views are cleared only when a seek pad exists.
								if(ftSeekPad!=null)
									fting_removeAll();
								
								// A result of 0 plays the file directly and remembers the return
								// target, while any other result opens the lesson page.
								int inLessonTypeNum = isAnyCaption(file);
								if(inLessonTypeNum==0){
									id_save = returnID;
									abPlay(file);
								}
								else if(inLessonTypeNum==1)
									full_gotoWebLesson("Local",file, returnID);
								else {
									full_gotoWebLesson("Local",file, returnID);
								}
							}
							
						}
					}
				}
			  });
		  }
	}
	/*刷新播放界面的波形图界面*/
	public void refreshWavePad(int inBegin,int inEnd){
		if(mFullPad!=null){
			// A begin value of -1 clears the waveform before the new range is set.
			if(inBegin==-1)
				 mFullPad.mWavePad.zeroWavePad();
			mFullPad.mWavePad.setBeginAndEnd(inBegin,inEnd);
		}
	}
	public boolean getFuduViewWave_FTing2(int id0){
		// This returns false when the views are missing, the index is past the end, or the wave
		// data could not be read.
		if (mFuduView==null) return false;
		if (id0>(mFuduView.length-1)) return false;			
		if (mFuduView[id0]==null) return false;
		if(! mFuduView[id0].getWaveData(pWaveHeight,0)) return false;
		else return true;
	}
	public boolean getFuduViewWave(int id1,int id2){
   //isReadWave为true时，波形信息取自mFuduView_readwave。
   if (!isReadWave){
   		if (mFuduView==null) return false;
   		// the last 30 s block has no block after it (精看 of a short video read past the array)
   		if (id2>(mFuduView.length-1)) return false;
   		if ((mFuduView[id1]==null)||(mFuduView[id2]==null)) return false;
   		// Two segments share pWaveHeight: the first is written from offset 0 and the second from
   		// offset 1200, so pWaveHeight must have room for both.
   		if(! mFuduView[id1].getWaveData(pWaveHeight,0))
			return false;
		else if(! mFuduView[id2].getWaveData(pWaveHeight,1200))
			return false;
		else return true;
	}else
	    {
   		if (mFuduView_readwave==null) return false;
   		if ((mFuduView_readwave[id1]==null)||(mFuduView_readwave[id2]==null)) return false;
   		if(! mFuduView_readwave[id1].getWaveData(pWaveHeight,0))
			return false;
		else if(! mFuduView_readwave[id2].getWaveData(pWaveHeight,1200))
			return false;
		else return true;
	}
	}
  /*获取fuduview数量*/
	public int getFuduViewNum(){
		// The number of segments is one more than the whole-segment count, for example MpLength
		// 2500 and segleng 1000 give 3 segments, indexed 0 to 2. segleng must be nonzero, or the
		// integer division throws ArithmeticException.
		return 1+MpLength/segleng;
	}
	/*获取fuduview中从头起连续已锁定的数量*/
	public int getFuduViewNum_Locked(){
		if (mFuduView_readwave!=null)
		   {
			// If every segment is locked, the loop never breaks and the full segment count is
			// returned. Otherwise the index of the first unlocked segment is returned, which
			// equals the number of consecutively locked segments from the start.
			int marker = 1+MpLength/segleng;
            for(int ii=0;ii <= MpLength/segleng;ii++)
            {
            	if(!mFuduView_readwave[ii].getIsLocked()){
            		marker = ii;
            		break;
            	}
            }
        return marker;
		}else return 0;
	}
	/*创建mFuduView_readwave，并读取已锁定段的波形信息*/
	void showFuduViews_readwave(String infile){
		
        mFuduView_readwave=null;
		
		// The readwave array has the same segment count as the playback views, and one table row
		// is added for each segment.
		mFuduView_readwave=new fuduview[1+MpLength/segleng];
		readIsLocked(infile,1+MpLength/segleng);
        for(int ii=0;ii <= MpLength/segleng;ii++)
        {
        	TableRow tableRow3 = new TableRow(this);
        	mFuduView_readwave[ii]=new fuduview(this, infile,minScreenWidth,ii,MpLength);
        	mFuduView_readwave[ii].setBoboActivity(this);
        	// strLocked needs one character per segment. 't' marks a locked segment, whose wave
        	// data is read back before the segment is flagged as locked.
        	if(strLocked.charAt(ii)=='t'){
    			mFuduView_readwave[ii].readWaveData();
    		    mFuduView_readwave[ii].setIsLocked(true);
    		}
            mFuduView_readwave[ii].setIsHaveLrd(false);
        	tableRow3.addView(mFuduView_readwave[ii]);
        	tableLayout3.addView(tableRow3,new TableLayout.LayoutParams(
        			   ViewGroup.LayoutParams.FILL_PARENT,
        	           ViewGroup.LayoutParams.WRAP_CONTENT));
        	
        }
	}
	/*显示fuduviews*/
	void showFuduViews(String infile){	
        mFuduView=null;
        mFuduView=new fuduview_noShow[1+MpLength/segleng];
        // The stored lock flags are read only when there is no lrd file, because with lrd, lrc or
        // srt every segment is locked below and strLocked is not consulted.
        if(!isHaveLrd)
        	readIsLocked(infile,1+MpLength/segleng);

        for(int ii=0;ii <= MpLength/segleng;ii++)
        {   	
        	mFuduView[ii]=new fuduview_noShow(this, infile,minScreenWidth,ii,MpLength);
        	mFuduView[ii].setBoboActivity(this);
        	if(isHaveLrd)
        	{
        		mFuduView[ii].setIsLocked(true);
        		mFuduView[ii].setIsHaveLrd(true);
        	}
        	else if(isHaveLrc)
        	{
        		mFuduView[ii].setIsHaveLrc(true);
        		mFuduView[ii].setIsLocked(true);
        		mFuduView[ii].setIsHaveLrd(false);
        	}
        	else if(isHaveSrt)
        	{
        		mFuduView[ii].setIsHaveLrc(true);
        		mFuduView[ii].setIsLocked(true);
        		mFuduView[ii].setIsHaveLrd(false);
        	}
        	else
        	{
        		if(strLocked.charAt(ii)=='t'){
        			mFuduView[ii].readWaveData();
        			
        			mFuduView[ii].setIsLocked(true);
        		}
        		mFuduView[ii].setIsHaveLrd(false);
        	}
        } 
	}
	/*获取FuduView的循环开始位置*/
	public int getLoopBegin(){
		// -1 means no loop is active, and otherwise the loop starts at segment mSegBegin.
		if(!isLoop) return -1;
		else{
            return mSegBegin;
		}
	}
	public void lesson_removeBottomBtns(){
		TableLayout tableLayout5 = (TableLayout)findViewById(R.id.mainbtns);
		// Setting the height to 0 hides the button bar as well as emptying it.
		tableLayout5.getLayoutParams().height=0;
        tableLayout5.removeAllViews();
	}

	public void addMainBtns_readwave( ){
		// The bar is 1.2 times the button width, for example bw 50 gives 60 pixels, and the cast
		// drops any fraction.
		int bwMain = (int)(bw*1.2);
	    TableLayout tableLayout5 = (TableLayout)findViewById(R.id.mainbtns);
	    tableLayout5.removeAllViews();
	    tableLayout5.setBackgroundResource(R.drawable.main_bk2);
	    ViewGroup.LayoutParams lp = tableLayout5.getLayoutParams();
	    lp.height=bwMain;
	    TableRow tableRow1 = new TableRow(this);
	    TextView mText1 =new TextView(this);
	    mText1.setText("第1步：音波采集中...");
	    tableRow1.addView(mText1);
	    tableLayout5.addView(tableRow1,new TableLayout.LayoutParams(
	    		   ViewGroup.LayoutParams.FILL_PARENT,
	               ViewGroup.LayoutParams.WRAP_CONTENT));
	    }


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
	
	public void seekAll(int pos){
		if(pos>=0 && pos<=MpLength){
			if(mp!=null)mp.seekTo(pos);
			else if(mAuido!=null) mAuido.seekTo(pos);
			if(!isLoop) mHandler.sendEmptyMessage(33);
		}		
	}
	
	public void full_refreshWavePad(){
		if(mFullPad!=null){
			mFullPad.setBeginAndEnd(mSegBegin,mSegEnd);
		}else if(mAudioPad!=null){
			mAudioPad.setBeginAndEnd(mSegBegin,mSegEnd);	
			mAudioPad.showSegPos(mLrc0.getSegPosStr(mSegBegin));
		}
	}	
	
	public int getCurLoopBegin(){		
		int t0=getCurPos_All();
		if(mLrc0!=null)return mLrc0.getPrePointTime(t0);
		return -1;
	}
	
	public void changeToLoop(){
		if(isLoop==false){
			pauseAll();	
			int t1;
			int t2;
			int t0=getCurPos_All();		
			if(mLrc0!=null){
				t1 = mLrc0.getPrePointTime(t0);
				t2 = mLrc0.getNextPointTime(t1,t0);		
				MakeLoop_NoFuduView(t1,t2);		
			}else{
				// Without captions the loop is taken from the wave views, so nothing happens when
				// they were never built.
				if(mFuduView==null)return;
				int w=mFuduView[mCurID].getViewWidth();		
				// Maps the play time to an x coordinate inside the current wave view: time
				// relative to the view's start, plus 500 ms, scaled by view width over segleng.
				// Example: segleng 10000, mCurID 2, t 23000, width 400 gives
				// (23000-20000+500)*400/10000 = 140.
				float x1=(float)(t - mCurID*segleng+500)*w/segleng;
				t1=mFuduView[mCurID].getLockedLoopBegin(x1);
				t2=mFuduView[mCurID].getLockedLoopEnd(x1);
				MakeLoop_NoFuduView(t1,t2);
			}
			startAll();
		}
	}
	public void changeToLoop_seekTo(int inpos){
		if(mLrc0!=null){
			pauseAll();
			seekAll(inpos);
			setSeg2Loop(false,0,0);
			int t1;
			int t2;
			int t0=inpos;		
			t1 = t0+1000;
			t2 = mLrc0.getNextPointTime(t0,t0);	
			MakeLoop_NoFuduView(t0,t2);		
			mIsHandloop=true;
			startAll();
		}
	}
	
	public void changeToLoop_seg(int inseg){
		if(mLrc0!=null){
			pauseAll();
			seekAll(mLrc0.getSegBegin(inseg));
			setSeg2Loop(false,0,0);
			int t2;
			int t0=mLrc0.getSegBegin(inseg);
			t2 = mLrc0.getSegBegin(inseg+1);	
			MakeLoop_NoFuduView(t0,t2);		
			mIsHandloop=true;
			startAll();
		}
	}
	
	public void changeToLoop_audioPad(){
		pauseAll();				
		int t1;
		int t2;
		int t0=getCurPos_All();
		// While already looping and no more than one second past the loop start, the position is
		// pushed 600 ms forward so the lookup lands in the next caption span rather than
		// reselecting the current one; skipped within the last second of the file.
		if(isLoop && t0<(MpLength-1000) && t0<=(mSegBegin+1000) ){
			t0+=600;
		}
		
		if(mLrc0!=null){
			t1 = mLrc0.getPrePointTime(t0);
			t2 = mLrc0.getNextPointTime(t1,t0);		
			MakeLoop_NoFuduView(t1,t2);		
		}else{			
			int w=mFuduView[mCurID].getViewWidth();		
			float x1=(float)(t - mCurID*segleng+500)*w/segleng;
			t1=mFuduView[mCurID].getLockedLoopBegin(x1);
			t2=mFuduView[mCurID].getLockedLoopEnd(x1);
			MakeLoop_NoFuduView(t1,t2);
		}
		startAll();
	}	
	
	public void changeToLoop_readPad(int inTT){ 		
		pauseAll();				
		int t1;
		int t2;
		int t0=inTT;
		// Same 600 ms nudge as the audio pad variant, applied to the passed time instead of the
		// current position.
		if(isLoop && t0<(MpLength-1000) && t0<=(mSegBegin+1000) ){
			t0+=600;
		}
		if(mLrc0!=null){
			t1 = mLrc0.getPrePointTime(t0);
			t2 = mLrc0.getNextPointTime(t1,t0);		
			MakeLoop_NoFuduView(t1,t2);		
		}else{			
			int w=mFuduView[mCurID].getViewWidth();
			float x1=(float)(t - mCurID*segleng+500)*w/segleng;
			t1=mFuduView[mCurID].getLockedLoopBegin(x1);
			t2=mFuduView[mCurID].getLockedLoopEnd(x1);
			MakeLoop_NoFuduView(t1,t2);
		}	
		startAll();
	}
	
	
	public void fting_changeToLoop(){
		if(isLoop==false){
			pauseAll();	
			int t2;
			int t1;
			int t0=getCurPos_All();		

			t1 = 0;
			t2 = t0;	
			// Loops the last ten seconds before the current position, or from 0 when less than ten
			// seconds have played. Example: t0 = 25000 gives 15000..25000.
			if(t2>10000){
				t1 =t0-10000;
			}
			MakeLoop_NoFuduView(t1,t2);
		
			startAll();
		}
	}
	public void changeToLoop2(){
		if(isLoop==false){ 
			pauseAll();				
			int t1;
			int t2;
			int t0 = getCurPos_All();		
			if(mLrc0!=null){
				t1 = mLrc0.getPrePointTime(t0);
				t2 = mLrc0.getNextPointTime(t1,t0);					
			}else{			
				int w=mFuduView[mCurID].getViewWidth();		
				float x1=(float)(t - mCurID*segleng+500)*w/segleng;
				t1=mFuduView[mCurID].getLockedLoopBegin(x1);
				t2=mFuduView[mCurID].getLockedLoopEnd(x1);
			}
			// Unlike changeToLoop this only records the loop bounds; playback stays paused and
			// Loop_better is not called.
			mSegBegin=t1;
			mSegEnd=t2;			
			isLoop=true;		
		}
	}

	
	public void changeToNoLoop(){
		if(isLoop){
			isLoop = false;			
			startAll();
			if(fileFormat==1) refreshVol1();			
		}
	}
	
	public void changeToNoLoop_seekTo(int pos){
		isLoop = false;
		seekAll(pos);
		startAll();
		if(fileFormat==1) refreshVol1();
	}

	public void full_ff3second(){
		if(isLoop==false){
			pauseAll();
			int t0;
			int t1=t;

			t0 = mLrc0.getNextPointTime(t1,t1);
			if(t0<MpLength)seekAll(t0);
			startAll();
		}
	}
	public void full_back3second(){
		if(isLoop==false){
			pauseAll();				
			int t2;
			int t1=t;


			t2 = mLrc0.getPrePointTime(t1);
			// Stepping back twice goes to the caption point before the current one, so a press
			// near a caption start does not just replay the same line.
			t2 = mLrc0.getPrePointTime(t2);
			if(t2 >= 0){
				seekAll(t2);
			}else if(t2 == -1){
				seekAll(0);
			}
			if(mFullPad!=null)mFullPad.setCurCaption();
			startAll();
		}
	}	
	
	public void full_playback(float inPer){
		int t1= (int)( MpLength *inPer);
	
		isLoop=false;
		seekAll(t1);		
		startAll();
	}
	
	
	public void readIsLocked(String infile,int viewsnum){
		strLocked="";
		SharedPreferences user = getSharedPreferences("islock_info", 0);	
		strLocked=user.getString("isLock_" + infile, "");		
		
		// A stored string shorter than the view count is replaced entirely by all 'f' characters,
		// one per view, and saved back, so each index below viewsnum is readable afterwards.
		if(strLocked.length()<viewsnum){
			char [] x1=new char[viewsnum];
			for(int ii=0;ii<viewsnum;ii++){
				x1[ii]='f';		
			}
			strLocked = new String(x1);
			SharedPreferences.Editor editor = user.edit();
			editor.putString("isLock_" + infile, strLocked);	
			editor.commit();		
		}		
	}
	

	
	public void freeLoopClick(int id, int x){
		int t2=getCurPos_All();		
		mSegEnd = t2;	
		mSegBegin=x;
		seekAll(x);
		
		isLoop=false;		
		if(mAdjustPad!=null){	
			mAdjustPad.setIsLoop(false);
			startAll();
		}else{
			mFuduView[mCurID].setIsLoop(false);
			if(mCurID>=0 && mCurID<MpLength/segleng) mFuduView[mCurID].setIsLoop(false);
			refreshFuduView(mCurID,mCurID);
				
			mFuduView[id].setIsLoop(false);			
			refreshFuduView(id-2,id+2);			
			refreshWavePad(-1,-1);				
		}
	}
	
	public void MakeLoop(int inID,int x1,int x2){
		mSegEnd = x2;	
		mSegBegin = x1;
		
		if(mp!=null){
			// Without the adjust pad, Loop_better handles positioning; with it, playback just
			// jumps to the new loop start.
			if(mAdjustPad==null)Loop_better();
			else seekAll(mSegBegin);
		}
		
		// An empty or inverted range leaves isLoop unchanged, though the bounds above are already
		// overwritten.
		if(mSegEnd-mSegBegin>0)			
		{
			isLoop =true;
			if(mAdjustPad!=null){		
				mCurID=inID;
				mAdjustPad.addLoopArea(mSegBegin,mSegEnd);
			}else{
			
			// Clears the loop marks of the previous view and its neighbours before the new loop is
			// drawn.
			if(mCurID>=0 && mCurID<=MpLength/segleng){
				if(mCurID>0)mFuduView[mCurID-1].setIsLoop(false);
				mFuduView[mCurID].setIsLoop(false);
				if(mCurID<MpLength/segleng-1)mFuduView[mCurID+1].setIsLoop(false);
				refreshFuduView(mCurID-1,mCurID+1);				
			}
			
			mCurID=inID;
			
			// A loop may straddle a view boundary, so the neighbouring view on either side also
			// gets the area when the loop reaches into it.
			if(mSegBegin<mCurID*segleng && mCurID>0){
				mFuduView[mCurID-1].addLoopArea(mSegBegin,mSegEnd);
			}
			
			mFuduView[mCurID].addLoopArea(mSegBegin,mSegEnd);
			if(mSegEnd>(mCurID+1)*segleng && mCurID<MpLength/segleng){
				mFuduView[mCurID+1].addLoopArea(mSegBegin,mSegEnd);
			}			
			}
		}		
	}
	
	public void MakeLoop_NoFuduView(int x1,int x2){
		// Bounds are stored only for a positive-length range; otherwise the old loop remains.
		if(x2-x1>0)			
		{
			mSegEnd = x2;	
			mSegBegin = x1;
			
			isLoop =true;
			Loop_better();
		}		
	}
	

	
	public void MoveLoopPoint(int xt,float s){
		int t2=getCurPos_All();
		if(xt<t2){
			if(s>0){
				// Loop is never shortened below 2 seconds; each step moves a bound by 500 ms.
				if(mSegEnd-mSegBegin<2000)return;
				mSegBegin+=500;
				t=mSegBegin;
				seekAll(mSegBegin);
			}else{
				// Clamping to 1000 first keeps the start at or above 500 ms after the step.
				if(mSegBegin<1000)mSegBegin=1000;
				mSegBegin-=500;
				t=mSegBegin;
				seekAll(mSegBegin);
			}
		}else{
			if(s>0){
				// Clamping first keeps the end at most 500 ms past MpLength-1000, i.e. within the
				// last half second.
				if(mSegEnd>MpLength-1000)mSegEnd = MpLength-1000;
				mSegEnd+=500;
				// Playback resumes 3 seconds before the moved end so the change can be heard.
				t=mSegEnd-3000;
				seekAll(mSegEnd-3000);
			}else{
				if(mSegEnd-mSegBegin<2000)return;
				mSegEnd-=500;
				t=mSegEnd-3000;
				seekAll(mSegEnd-3000);
			}	
		}
		mFuduView[mCurID].addLoopArea(mSegBegin,mSegEnd);
	}	
	
	
	public void refreshFuduView(int id1,int id2){
		if(id2>=id1){
			if(id1<0) id1=0;
			if(id2<0) id2=0;
			
			// Indices are clamped to 0..MpLength/segleng, the last wave view index.
			if(id1>MpLength/segleng) id1=MpLength/segleng;
			if(id2>MpLength/segleng) id2=MpLength/segleng;
			for(int iii=id1;iii<=id2; iii++){
				if(mFuduView_readwave[iii]!=null)mFuduView_readwave[iii].invalidate();
			}
		}
	}

	public void refreshFuduViews(){
		try{
			if(mFuduView_readwave!=null){
				// Stops at the first null view, so views are expected to be filled from index 0
				// without gaps.
				for(int ii=0; ii<=MpLength/segleng; ii++){
					if(mFuduView_readwave[ii]!=null){
						if(isRecord){
							if(mFuduView_readwave[ii]!=null){
								mFuduView_readwave[ii].setIsRecord(true);				
								// A floor of 15 keeps the divisor above zero and caps the scale
								// factor, so wave height is at most curWaveHeight*42/15.
								if(recordVoice<15)recordVoice=15;								
								// Wave height is scaled against recordVoice; example:
								// curWaveHeight 30, recordVoice 20 gives 63.
								mFuduView_readwave[ii].InvaProgress(t,(int)(curWaveHeight*42.0F/recordVoice));
							}
							
						}else{
							if(mFuduView_readwave[ii]!=null){
								mFuduView_readwave[ii].InvaProgress(t, 0);
							}
						}					
					}else{
						break;
					}
				}
			}
		}catch(Throwable e){
		}
	}
	
	public static boolean existsFile(String fname){  
	    boolean isExists = false;  
	    try{  
	        File file = new File(fname);  
	        isExists = file.exists();  
	    }catch(Exception ex){  
	    }  
	    return isExists;  
	}  
	
	public void ShowDlg(String instr){
		Toast.makeText(this, instr, Toast.LENGTH_LONG).show();
	}
	public void ShowDlg1(String instr){
		Toast toast = Toast.makeText(getApplicationContext(), instr, Toast.LENGTH_LONG); 
		toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 150); 		 
		toast.show();	
	}
	public void ShowDlg2(String instr){
		Toast toast = Toast.makeText(getApplicationContext(), instr, Toast.LENGTH_LONG); 
		toast.show();	
	}
		
	public void ShowDlg5(String instr){
		AlertDialog.Builder msgDialog = new AlertDialog.Builder(this);
		msgDialog.setTitle("三耳波波");
		msgDialog.setMessage(instr);
		msgDialog.setPositiveButton("确定",
			null);
		msgDialog.show();	
	}
	
	public void local_delSdFiles(){
		AlertDialog.Builder msgDialog = new AlertDialog.Builder(this);
		// The result divided by 1024 is shown as megabytes, so local_readSDCard is read here as
		// kilobytes.
		long ii=local_readSDCard()/1024;		
		msgDialog.setMessage("目前SD卡剩余空间为"+String.valueOf(ii)+"M.\r\n确定要清除所有缓存文件吗?");
		msgDialog.setTitle("温馨提示：").setIcon(icPic);	
		
		msgDialog.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();	 
						long UsingSpace=0;
						File file = new File(android.os.Environment.getExternalStorageDirectory(),"3ebobo/downweb/");	
						long l1=delSdFiles(file);
						UsingSpace +=l1;	
						
						File file2 = new File(android.os.Environment.getExternalStorageDirectory(),"3ebobo/outwave/");
						l1 = delSdFiles(file2);	
						UsingSpace +=l1;							
					
						File file3 = new File(android.os.Environment.getExternalStorageDirectory(),"3ebobo/temp/");
						l1=delSdFiles(file3);	
						UsingSpace +=l1;		
						
						local_delFilesFromReg();
						WriteFileToReg();
						main_showJiluList();
						
						// delSdFiles returns kilobytes, so this converts the freed total to
						// megabytes.
						UsingSpace/=1024;
						long ii=local_readSDCard();
						ii/=1024;
						if(UsingSpace>0) ShowDlg("清除缓存结束，清理内存"+String.valueOf(UsingSpace)+"M\r\n目前SD卡剩余空间为"+String.valueOf(ii)+"M");
						else ShowDlg("缓存为零，无须清理!\r\n目前SD卡剩余空间为"+String.valueOf(ii)+"M");
					}
				});
		msgDialog.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		msgDialog.create().show();		
	}
	public void local_setUnZipProcess(int progress){
		if(mSeekBar_zip !=null) mSeekBar_zip.setCurX((float)progress/100);		
	}	
	public void local_showSpaceInfo(long space,long filesize){
		long Space=space/1024;
		long fileS=filesize/1024;
		AlertDialog.Builder msgDialog = new AlertDialog.Builder(this);
		msgDialog.setMessage("无法解压本电子书压缩包!\r\n目前手机剩余空间只有"+String.valueOf(Space)+"M.\u60a8\u8fd8\u9700\u8981\u6e05\u7406\u51fa"
		      +String.valueOf(fileS+20-Space)+"M\u7a7a\u95f4." );
		msgDialog.setTitle("温馨提示：").setIcon(icPic);	
		msgDialog.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)  {
						dialog.dismiss();
				}});		
		msgDialog.create().show();		
	}	
	
	/**
	 * Deletes only the plain files directly in root, not subdirectories, and returns their summed
	 * size in kilobytes, each file rounded down; a missing or empty directory gives 0.
	 */
	long delSdFiles(File root){
        File[] files = root.listFiles();
        long sum=0;
        if(files==null)return 0;
        if(files.length==0)return 0;
        for(int i=0; i<files.length; i++){
            if(files[i].isDirectory()==false) 
            {
            	sum+=files[i].length()/1024;
            	files[i].delete();
            }
        }
        return sum;
    }
	
	public void local_showDelBtn(){
		if(mTopTitle!=null)mTopTitle.showDelBtn();
	}
	
	public void initDic(){
		// The dictionary is opened once and reused; the pads get it on every call.
		if(mDic==null){
			mDic=new myDic(this,"mydic.db", null, 1);
			mDic.init(this);
			mDic.InitDic();
		}
		if(mFullPad!=null)mFullPad.setDic(mDic);
		if(mAudioPad!=null)mAudioPad.setDic(mDic);
	}
	
	public void closeAllPad(){
		if(mWordBen2!=null)closeWordBenPad();
	}
	
	public void closeWordBenPad(){	
		if(mWordBen2!=null)
		{
			mWordBen2.RemoveTimer();
			mWordBen2.removeWordMp();
			startAll();
			LinearLayout layout2 = (LinearLayout) findViewById(R.id.benview0);
			if(layout2!=null)layout2.removeAllViews();
			mWordBen2=null;
		}
	}
	
	public void menu_outputFile()
	{
		try{
			if(tvTitlelist==null)return;
			String subfold=getApplicationName();
			File outFold = new File(android.os.Environment.getExternalStorageDirectory(),"3ebobo/book/"+subfold+"/");
			if(outFold.exists()==false)
			{
				outFold.mkdirs();
			}
			
			
			for(int i = 0;i<tvTitlelist.size();i++)
			{
				String tag=tvTitlelist.get(i).get("tag").toString();
				String c1=tvTitlelist.get(i).get("c1").toString();
				String c2=tvTitlelist.get(i).get("c2").toString();
				
				int f=c2.indexOf("?");
				// An entry without '?' in c2 ends the whole export, not just this entry; c2 holds
				// "folder?file".
				if(f == -1)return;
				mFileTitle=c1;
				mLocalPath=c2;
				
				// Title and book rows carry no files; they are skipped after mFileTitle and
				// mLocalPath have been updated.
				if(tag.equals("title")||tag.equals("book"))continue;
				
				String curDir=c2.substring(0,f);
				c2=c2.substring(f+1);			
				

				if(tag.equals("lesson") || tag.equals("nocaption") || tag.equals("vip") || tag.equals("noanswer")){
					// Vip lessons are only exported when checkSN() returns 3 or more.
					if(checkSN()<3 && tag.equals("vip"))continue;
					File file2 = new File(android.os.Environment.getExternalStorageDirectory(),"3ebobo/book/"+subfold+"/"+c2);
					
					boolean isel=menu_outputAssetFile("itingabc/"+curDir+"/"+c2,file2.getCanonicalPath().toString());
					boolean isel2=menu_outputAssetFile("itingabc/"+curDir+"/"+c2+".lrd",file2.getCanonicalPath().toString()+".lrd");
	
					// Both the media file and its .lrd companion must copy, or the export stops at
					// this entry.
					if(!isel || !isel2)
					{			
						ShowDlg1("文件导出未成功，请检查是否有足够存贮空间!");
						if(mTopTitle!=null)mTopTitle.setReViewText("");
						return;
					}
				}
				if(mTopTitle!=null)mTopTitle.setReViewText("导出中:"+String.valueOf(i)+"/"+String.valueOf(tvTitlelist.size()));
			}		

		}catch(Throwable e){
		}
	}
	
	
	public String getApplicationName() {
	    PackageManager packageManager = null;
	    ApplicationInfo applicationInfo = null;
	    // Falls back to "3e" when the package lookup fails; the label names the export folder.
	    String sss="3e";
	    try {
	        packageManager = getApplicationContext().getPackageManager();
	        applicationInfo = packageManager.getApplicationInfo(
	                getPackageName(), 0);
	    } catch (PackageManager.NameNotFoundException e) {
	        return sss;
	    }
	    sss = (String)packageManager.getApplicationLabel(applicationInfo);
	    return sss;
	}
	 /**
	  * Runs on its own thread and only samples the volume. It never writes the audio anywhere. It
	  * stops once isRecord becomes false.
	  */
	 class AudioRecordThread implements Runnable {  
         public void run() {  
             byte[] audiodata = new byte[bufferSizeInBytes ];  
             int readsize = 0;  
             while(isRecord == true) { 
            	 // The read blocks until data arrives. A zero or negative result, or a read of
            	 // only 2 bytes or fewer, leaves waveheight unchanged.
            	 readsize = audioRecord.read(audiodata, 0, bufferSizeInBytes);  
            	 if(readsize > 2){ 
                	 // the last 16-bit sample of the buffer is taken as the current volume
                	 short waveheight1 = (short)(audiodata[readsize-2] & 0xff);  
                	 short waveheight2 = (short)(audiodata[readsize-1] & 0xff);  
                	 // The samples are little-endian 16-bit PCM, so the second byte is the high
                	 // half. For example, bytes 0x34 and 0x12 give 0x1234.
                	 waveheight2 = (short)(waveheight2 <<8);
                     waveheight=(short)(waveheight1|waveheight2);
                     // Math.abs on -32768 returns -32768, and the short cast keeps that value. So
                     // waveheight can still be negative at full scale.
                     waveheight = (short)Math.abs(waveheight);
            	 }
             } 
         }  
     }
;  
	
	/**
	 * The recorder is static, so only one of these exists for the whole process. BeginWaveRecord
	 * replaces it and overwrites the static buffer size at the same time.
	 */
	private static AudioRecord audioRecord=null;  
    
    /**
     * Copies an asset into the file at bookfile and returns true only when every step succeeded.
     * If anything throws, including a missing asset, the method returns false and the streams may
     * be left open. A partial file may remain on disk.
     */
    public boolean menu_outputAssetFile(String asFile, String bookfile){
    	boolean ret = false;
    	try {
			OutputStream myOutput = new FileOutputStream(bookfile);
			InputStream myInput  = this.getResources().getAssets().open(asFile);  
			byte[] buffer = new byte[1024];  
			// A read result of 0 or -1 ends the copy.
			int length = myInput.read(buffer);  
			while(length > 0)  
			{  
			    myOutput.write(buffer, 0, length);  
			    length = myInput.read(buffer);  
			}  
			myOutput.flush();  
			myInput.close();  
			myOutput.close(); 
			ret = true;
		} catch (Throwable e) {
		} 
    	return ret;
    	
    }

    
    /**
     * Stops the timer and the player before dropping the reference, so nothing keeps firing after
     * the pad is closed. Calling it again does nothing.
     */
    public void me_closeWordBenPad(){
    	if(mWordBen2 != null){
    		mWordBen2.RemoveTimer();
    		mWordBen2.removeWordMp();
    		mWordBen2 = null;
    	}
    }
    
    /**
     * Hides every lowercase letter that follows another lowercase letter. Only the first letter of
     * each lowercase run stays visible, so "hello World" becomes "h**** W****". A null input
     * throws. An input shorter than 2 characters returns "" rather than the input itself.
     */
    public String getHideText(String instr){
    	String retstr = "";
    	if(instr.length() < 2)
    		return retstr;
    	int i=0;
    	boolean isPre=false; 
    	boolean isCur=false;
    	char[] pv = instr.toCharArray();
    	i = instr.length()-1;
    	// Scanning backwards compares against the original neighbour, which has not been replaced
    	// by '*' yet.
    	while(i >=1){
    		isPre = false;
    		isCur = false;
    		if((pv[i-1] >= 'a') && (pv[i-1] <= 'z'))
    			isPre = true;
    		if((pv[i] >= 'a') && (pv[i] <= 'z'))
    			isCur = true;
    		if(isPre && isCur){
    			pv[i] = '*';
    		}
    		i--;
    	}
    	retstr = new String(pv);
    	return retstr;
    } 
  

    /**
     * Shows the listening score. Nothing is shown until both mRecord and mText exist.
     */
    public void refreshFen(){
    	if(mRecord == null)
    		return;
    	if(mText == null){
    	   //do nothing
    	}else{
    		mText.setText(mRecord.getTingFen() + "分");
    	}
    }
    
    /**
     * Shows the speaking score in the same shared TextView as refreshFen, so whichever runs last
     * wins.
     */
    public void refreshShuoFen(){
    	if(mRecord == null)
    		return;
    	if(mText == null){
    	}else{
    		mText.setText(mRecord.getShuoFen() + "分");
    	}
    }
    void getRecordVoice(){
        SharedPreferences user = getSharedPreferences("user1_info", 0);
        // 3000 is the default when nothing has been saved yet.
        this.recordVoice = user.getInt("recordVoice", 3000);  
    }

    void saveRecordVoice(){
        SharedPreferences user = getSharedPreferences("user1_info", 0);
    	SharedPreferences.Editor editor = user.edit();
    	editor.putInt("recordVoice", this.recordVoice);
    	editor.commit();
    }
    
    /**
     * Loads all 60 file slots and all 15 folder slots. Missing keys come back as "".
     */
    public void ReadFileFromReg(){
        SharedPreferences user = getSharedPreferences("filename_info", 0);  
        for(int i=0; i<60; i++){
        	mFileName[i] = user.getString("mFileName"+String.valueOf(i), "");	
        }

        for(int i=0; i<15; i++){
        	mDirName[i] = user.getString("mDirName"+String.valueOf(i), "");	
        }
    }
    

    /**
     * Reloads the file slots as a side effect and counts the non-empty ones. Changes made in
     * memory but not yet written are lost.
     */
    public int getFilesNumFromReg(){
        int ret = 0;
        SharedPreferences user = getSharedPreferences("filename_info", 0);  
        for(int i=0; i<60; i++){
        	mFileName[i] = user.getString("mFileName"+String.valueOf(i), "");
        	if(mFileName[i].equals("") == false)
        		ret++;
        }
        return ret;
    }
    /**
     * The default is row 0.
     */
    void ReadChannelFromReg(){
        SharedPreferences user = getSharedPreferences("channel_info", 0);  
        curTvChannel = user.getInt("curTvChannel", 0);
    }
    
    public void WriteChannelToReg(){
        SharedPreferences user = getSharedPreferences("channel_info", 0);  
    	SharedPreferences.Editor editor = user.edit();
    	editor.putInt("curTvChannel", curTvChannel);
    	editor.commit();        
    }

    /**
     * Commits after every put, so a single write costs 75 synchronous disk commits. A single
     * commit after both loops would store the same data.
     */
    void WriteFileToReg(){
        SharedPreferences user = getSharedPreferences("filename_info", 0);  
    	SharedPreferences.Editor editor = user.edit();
        
        for(int i=0; i<60; i++){
    		editor.putString("mFileName" + String.valueOf(i), mFileName[i]);
    		editor.commit();
        }

        for(int i=0; i<15; i++){
    		editor.putString("mDirName" + String.valueOf(i), mDirName[i]);
    		editor.commit();
        }
    }

    /**
     * Pushes a folder onto the front of the list only when it is new. A folder already listed
     * keeps its position. Adding a 16th folder drops the oldest one at index 14. This changes only
     * memory; WriteFileToReg persists it.
     */
    void SaveCurDirToReg(String inDir){
        int i=0;
        for(i=0; i<15; i++){
        	if(mDirName[i].equals(inDir)){
        		return;
        	}
        }
        for(i=14; i>0; i--){
        	mDirName[i] = mDirName[i-1];
        }
        mDirName[0] = inDir;        
    }
    
    /**
     * Moves an existing entry to the front by shifting entries 0..i-1 down one place, so no
     * duplicate appears. A new file instead shifts everything and drops the entry at index 59.
     */
    void SaveCurFileToReg(String inFile){
        int i=0;
        for(i=0; i<60; i++){
        	if(mFileName[i].equals(inFile)){
                 for(int j=i; j>0; j--){
                 	mFileName[j] = mFileName[j-1];
                 }
                 mFileName[0] = inFile;
           		return;
        	}
        }

        for(i=59; i>0; i--){
        	mFileName[i] = mFileName[i-1];
        }
        mFileName[0] = inFile;        
    }

    /**
     * Removes every entry whose path contains "3ebobo/downweb/" and compacts the rest to the
     * front, padding the end with "". Order is preserved. For example, [a, web/x, b] becomes [a,
     * b, ""].
     */
    void local_delFilesFromReg(){
		String[] ss = new String[60];
		for(int i=0; i<60; i++){
			ss[i] = new String();
			ss[i] = "";
		}
		int count = 0;
    	for(int ii=0; ii<60; ii++){
    		if( mFileName[ii].indexOf("3ebobo/downweb/") == -1){
    			ss[count] = mFileName[ii];
    			count++;
    		}
    	}
    	for(int i=0; i<60; i++){
    		mFileName[i] = ss[i];
    	}
    }


    public void mpPlay(){
    	startAll();
    }
    /**
     * Pausing before seeking means playback stays stopped at the new segment start until something
     * restarts it.
     */
    public void setSegBegin(int inBegin, int inEnd){
    	mSegBegin = inBegin;
    	mSegEnd = inEnd;
		
		pauseAll();
        seekAll(mSegBegin);
    }
    
    /**
     * Starts sampling the microphone at 11025 Hz mono 16-bit, but only when no lrd, lrc or srt
     * subtitle is loaded. Returns true only if recording actually started.
     */
    public boolean BeginWaveRecord(){
    	boolean iret = false;
    	// Any previous recorder is torn down first, so two sampling threads do not run on the
    	// static recorder.
    	removeWaveRecord();
        if(isHaveLrd || isHaveLrc || isHaveSrt){
        	return iret;
        }
        
          try {  
        	  // getMinBufferSize returns a negative error code on an unsupported configuration.
        	  // The constructor or startRecording then throws, and the method returns false.
        	  bufferSizeInBytes = AudioRecord.getMinBufferSize(11025,
        			   AudioFormat.CHANNEL_CONFIGURATION_MONO,
        			   AudioFormat.ENCODING_PCM_16BIT);  
        	  audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,11025,  
        			   AudioFormat.CHANNEL_CONFIGURATION_MONO,AudioFormat.ENCODING_PCM_16BIT, 
        			   bufferSizeInBytes);  
          	  audioRecord.startRecording();  
        	  // Must be true before the thread starts. Otherwise its loop exits immediately.
        	  isRecord = true;  
              new Thread(new AudioRecordThread()).start();  
              iret = true;
          } catch (Throwable t) { 
          }  
          return iret;  
    }  

    public void OnBeginGenDu(){
      pauseAll();
      removeWaveRecord();
	}

    public void mpPause(){
    	pauseAll();
    }
    /**
     * Seeks and starts playback at segbegin. mSegEnd marks the end of the loop segment.
     */
    public void beginNewLoop(int segbegin, int segend){
    	try {
			pauseAll();

    	   isLoop = true;
    	   mSegEnd = segend;
    	   mSegBegin = segbegin;
    	   seekAll(segbegin);
           startAll();	    	  
		} catch (Throwable e) {
		} 
    }
    
    /**
     * Stops and releases the player and halts speech synthesis. The synthesizer itself is kept for
     * reuse.
     */
    public void removeMp(){
    	if( mp != null){
    		mp.stop();
    		mp.release();
    		mp = null;
    	}
        if( mTts != null){
        	mTts.stopSpeaking();
        }

    }
    public void removeAuido(){
    	if(mAuido != null)
    	{
    		NativeAudio.shutdown();
    		mAuido = null;
    	}
    }


    /**
     * Maps the current page to a return id. Page 2, any unknown page, and a pager that has not
     * been built yet all fall back to "local_mulu".
     */
    public String getAutoReturnID(){
    	String ret = "local_mulu";
    	int p;
    	if(mainPager == null){
    		ret = "local_mulu";
    	} else{
    		p = mainPager.getCurrentItem();
    		if(p == 0)
    			ret = "local_mulu";
    		else if(p == 1)
    			ret = "tv_today";
    		else if(p == 3)
    			ret = "tv_library";
    		else
    			ret = "local_mulu";
    	}
    	return ret;
    }
    
    /**
     * Callback from the file scan. When the "添加本地文件" subtitle is showing, the list is redrawn at
     * once.
     */
    public void local_completeSeekFiles(List<HashMap<String, Object>> inList1, List<HashMap<String, Object>> inList2){
    	this.myFilesList = inList1;
    	this.mediasFoldList = inList2;
    	this.isOpenSdList = false;

       if(this.mSubtitle != null){
    	  String title = this.mSubtitle.getTitle();
    	  if(title != null){
    		  if(title.equals("添加本地文件")){
    			  this.local_showAllfile();
    		  }
    	  }
       }
    }
    
    public void local_completeSeekDir(List<HashMap<String, Object>> inList2){
    	this.itingDirList = inList2;

    }

	/**
	 * btn is 1-based, while pager pages are 0-based. The openfile and tvNews buttons must exist
	 * first, so call main_addDaoHangBtn before this.
	 */
	public void  main_setDaoHangBtn(int btn){

		  if(openfile == null)
			  return;
		  if(tvNews == null)
			  return;
		  openfile.setTextColor(Color.rgb(0,0,0));
		  tvNews.setTextColor(Color.rgb(0,0,0));
		  if(webNews != null)
		      webNews.setTextColor(Color.rgb(0,0,0));
 
  	      // The pager is built lazily on the first navigation, opening at the requested page.
  	      if(mainPager != null){
  	    	  mainPager.setCurrentItem(btn-1);
  	      } else {
  		      main_initViewPager(btn-1);
  	      }
		  int colortext = Color.rgb(255,0,0);
		  
		  if(btn == 1){
		      openfile.setTextColor(colortext);
		  } else if(btn == 2){
			  tvNews.setTextColor(colortext);
		      curWebUrl = "http://portal-a.example/";
		      // With the download book, a portal URL embedded in the title selects that portal,
		      // and the URL is removed from the title.
		      if(mBookID == 99999 ){
		          if(mSelectTitle.indexOf("portal-a.") !=-1){
		        	  curWebUrl = "http://portal-a.example/";
		        	  mSelectTitle = mSelectTitle.replace("http://portal-a.example/", "");
		          } else if(mSelectTitle.indexOf("portal-b.") != -1){
		        	  curWebUrl = "http://portal-b.example/";
		        	  mSelectTitle = mSelectTitle.replace("http://portal-b.example/", "");
		          }
		      }
		  } else if(btn == 3){
			  if(webNews != null){
			      webNews.setTextColor(colortext);
			      curWebUrl = "http://portal-b.example/";
			      if(isNetTip)
			     	 ShowDlg1("提示:网络未联接!");
			  }
		  }
	}


  	/**
  	 * Rebuilds the navigation row from scratch. The labels depend on mBookID, and a fourth button
  	 * appears only when mainLays is at least 4. The bar height is one bw.
  	 */
  	public void main_addDaoHangBtn(){
  		 int bw2 = bw  * 1;
		 TableLayout tableLayout1= (TableLayout)findViewById(R.id.daohangbar);
		 tableLayout1.removeAllViews();
		 ViewGroup.LayoutParams lp = tableLayout1.getLayoutParams();
		 lp.height = bw2;
		 
         tableLayout1.setStretchAllColumns(true); 
	     TableRow tableRow1 = new TableRow(this);
	     
		  openfile = new TextView(this);
		  if(mBookID == 0)
		      openfile.setText("本地");
		  else if(mBookID == 99999)
			  openfile.setText("下载");
		  else
			  openfile.setText("导言");
		  openfile.setTextSize(18);
		  openfile.setPadding(5, 5, 5, 5);
		  openfile.setGravity(Gravity.CENTER);
		  openfile.setTextColor(Color.rgb(0,0,0));
		  openfile.setClickable(true);	
	      // Switching happens on finger-down. Returning true consumes every event, so no click
	      // listener would fire.
	      openfile.setOnTouchListener(new TextView.OnTouchListener() {
	            @Override  
	            public boolean onTouch(View v, MotionEvent event) {
	                switch (event.getAction()) {  
	                case MotionEvent.ACTION_DOWN: {  
	                	main_setDaoHangBtn(1);
	        		  	break;
	                }
	                default:  
	 	                break;	                	
	                }  
	                return true;
	            }  
	        });
		  tableRow1.addView(openfile);

		  tvNews = new TextView(this);

		  if(mBookID == 0)
		      tvNews.setText("今天");
		  else if(mBookID == 99999)
			  tvNews.setText("主页");
		  else
			  tvNews.setText("目录");
		  tvNews.setTextSize(18);
		  tvNews.setTextColor(Color.rgb(0,0,0));
		  tvNews.setGravity(Gravity.CENTER);
		  tvNews.setClickable(true);	

	      tvNews.setOnTouchListener(new TextView.OnTouchListener() {
	            @Override  
	            public boolean onTouch(View v, MotionEvent event) {
	                switch (event.getAction()) {  
	                case MotionEvent.ACTION_DOWN: {  
	                	main_setDaoHangBtn(2);
	        		  	break;
	                }
	                default:  
	 	                break;	                	
	                }  
	                return true;
	            }  
	        });
		  tableRow1.addView(tvNews);	  
		  
		  webNews = new TextView(this);
		  webNews.setText("书橱");
		  webNews.setTextSize(18);
		  webNews.setTextColor(Color.rgb(0,0,0));
		  webNews.setGravity(Gravity.CENTER);
		  webNews.setClickable(true);	

	      webNews.setOnTouchListener(new TextView.OnTouchListener() {
	            @Override  
	            public boolean onTouch(View v, MotionEvent event) {
	                switch (event.getAction()) {  
	                case MotionEvent.ACTION_DOWN: {  
	                	main_setDaoHangBtn(3);
	        		  	break;
	                }
	                default:  
	 	                break;	                	
	                }  
	                return true;
	            }  
	        });
		  tableRow1.addView(webNews);

	      if(mainLays >= 4){
	      itingweb = new TextView(this);
	      itingweb.setText("交流");
	      itingweb.setTextSize(18);
	      itingweb.setTextColor(Color.rgb(0,0,0));
	      itingweb.setGravity(Gravity.CENTER);
	      itingweb.setClickable(true);	
	      itingweb.setOnTouchListener(new TextView.OnTouchListener() {
	            @Override  
	            public boolean onTouch(View v, MotionEvent event) {
	                switch (event.getAction()) {  
	                case MotionEvent.ACTION_DOWN: {  
	                	main_setDaoHangBtn(4);
	        		  	break;
	                }
	                default:  
	 	                break;	                	
	                }  
	                return true;
	            }  
	        });
		  tableRow1.addView(itingweb);	      
	    }
		 
	      
        tableLayout1.addView(tableRow1, new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		 
 		
 		LinearLayout ll = (LinearLayout) findViewById(R.id.dhSeekBar);

 		if(ll != null){
 	       ll.removeAllViews();
 	       daohangbar = null;
 	       // The seek bar shows one segment per navigation page.
 	       daohangbar = new daohangSeekBar(this);
 	       daohangbar.setNum(mainLays);
 	       daohangbar.setWidthAndHeight(minScreenWidth, px2dip(this, 4));
 		   ll.addView(daohangbar);
 		}
	}
  	
 	/**
 	 * Accepts either a folder or a path to its index.txt. Both are normalised to the same
 	 * .../index.txt path relative to external storage. Nothing happens when that file does not
 	 * exist, but curFuntion is set to -21 regardless.
 	 */
 	public void local_gotoEBook(String inFilePath){
  		curFuntion = -21;

  		String indexPath = inFilePath.replace("/index.txt", "");
  		indexPath = indexPath + "/index.txt";
  		
  		File file1 = new File(Environment.getExternalStorageDirectory(), indexPath);
 		if(file1.exists() == false)
	 		  return ;
 		curWebUrl = indexPath;
        WebSite_ParseBookText(curWebUrl,  "ebook");

 	}

/**
 * The extraction runs on an AsyncTask. A failure to resolve the path is swallowed silently after
 * the start message has already been shown.
 */
public void local_Extract3ebZip(File filePath){
	ShowDlg1("开始解压缩壁纸包!");
	try {
 	   myExtractPaperZip asyncTask = new myExtractPaperZip(this);

	   String [] xx = new String[1];
	   xx[0] =filePath.getCanonicalPath();
	   asyncTask.execute(xx);
	} catch (Throwable t) {
	}
 }
	
	/**
	 * The top bar and the sub bar share the title area, so both references are cleared before the
	 * new bar is built.
	 */
	public void main_addTopBar(){
    	LinearLayout titleBox = (LinearLayout) findViewById(R.id.mainTitleBox);
    
    	if(titleBox != null){
    		titleBox.removeAllViews();
    		mTopTitle = null;
    		mSubtitle = null;

    		mTopTitle = new myTopTitle(this);
    		mTopTitle.init(this);
    		mTopTitle.setBw(bw);
    		titleBox.addView(mTopTitle);
    	}   	
    }
	/**
	 * Returns the canonical external storage root, or "" when storage is not mounted or resolving
	 * it fails.
	 */
	public String getSDPath(){
		String sdDir = "";
		try {
			boolean sdCardExist = Environment.getExternalStorageState()
					.equals(android.os.Environment.MEDIA_MOUNTED);   //判断sd卡是否存在  
		    if   (sdCardExist)                               
		    {    
		       sdDir = Environment.getExternalStorageDirectory().getCanonicalPath().toString();   //获取根目录  
		    }     
		} catch (Throwable e) {
		}
	    return   sdDir;            
	}  

    
    
    /**
     * Adds an entry to recentFoldList for each FAT or FUSE mount listed by the "mount" command.
     * Secure and asec mounts are skipped. The mount point is the second space-separated column. A
     * mount whose path contains the storage directory name is labelled internal storage, and the
     * others are numbered SD卡1, SD卡2 and so on. Nothing happens when the list is null.
     */
    public void getSDCardPathEx(){
        if(recentFoldList == null)
           return;
        
        File file=new File(Environment.getExternalStorageDirectory(), "");
        String sd = file.getName();
        String line = new String();
        try {
            Process proc1 = Runtime.getRuntime().exec("mount");
            InputStream is = proc1.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            int cur=0;
            
            while((line=br.readLine()) != null ){                           
                    if( (line.contains("secure")) || (line.contains("asec"))){
                           continue;
                    }
                    if(line.contains("fat")){
                           String columns[]=line.split(" ");
                           if(columns   !=null   &&   columns.length > 1){
                                  String mount = columns[1];
                                  HashMap<String, Object> map1 = new HashMap<String, Object>();  
                                  map1.put("imageTitle", R.drawable.local_fold02);  
                                  if(mount.indexOf(sd) != -1)
                                	    map1.put("itemTitle", "内部存储");
                                  else {
                                	  cur++;
                                	  map1.put("itemTitle", "SD卡"+String.valueOf(cur));
                                  }
        	                      map1.put("itemText", "system");
        	                      map1.put("path", mount);
        	                      
        	                      recentFoldList.add(map1);
                           }
                    } else if(line.contains("fuse")){
                    	
                    	        String columns[]=line.split(" ");
                                if(columns   !=null   &&   columns.length > 1){
                                       String mount = columns[1];
                                       HashMap<String, Object> map1 = new HashMap<String, Object>();  
                                       map1.put("imageTitle", R.drawable.local_fold02);  
                                       if(mount.indexOf(sd) != -1)
                                   	      map1.put("itemTitle", "内部存储");
                                       else {
                                    	  cur++;
                                     	  map1.put("itemTitle", "SD卡"+String.valueOf(cur));
                                       }
        	                           map1.put("itemText", "system");
        	                           map1.put("path", mount);
        	                           recentFoldList.add(map1);
                                }
                    	
                    }
            }       
        } catch (FileNotFoundException e)   {
        } catch (IOException e) {
        }  
    }

    public void main_addSubBar(String inText, String inReturnFold){
    	LinearLayout titleBox = (LinearLayout) findViewById(R.id.subTitleBox);
    	    
    	if(titleBox != null){
    		titleBox.removeAllViews();
    		mTopTitle = null;
    		mSubtitle = null;

    		mSubtitle = new mySubTitle(this);
    		mSubtitle.init(this);
    		mSubtitle.setBw(bw);
    		mSubtitle.setSubText(inText);
    		mSubtitle.setReturnFold(inReturnFold);
    		titleBox.addView(mSubtitle);
    	}    	   
    }

    public void main_addSubBar_menu(String inText, String inReturnFold, int picID, int menuID){
    	this.main_addSubBar(inText, inReturnFold);

    	if(mSubtitle != null){
    		mSubtitle.setRightImage(picID, menuID);
		}
    }
    
    /**
     * Looks up R.id.subtitleBox, which is a different id from the subTitleBox used by
     * main_addSubBar.
     */
    public void main_addSubBar_In(String inText, String inReturnFold){
    	LinearLayout titleBox = (LinearLayout) findViewById(R.id.subtitleBox);
    	    
    	if(titleBox != null){
    		titleBox.removeAllViews();
    		mTopTitle = null;
    		mSubtitle = null;

            mSubtitle = new mySubTitle(this);
            mSubtitle.init(this);
            mSubtitle.setBw(bw);
            mSubtitle.setSubText(inText);
            mSubtitle.setReturnFold(inReturnFold);
            titleBox.addView(mSubtitle);
    	}    	   
    }
	
    /**
     * Setup order matters: the screen size is measured first, so bw and minScreenWidth are ready
     * before the button widths are set. Failures while loading settings are ignored, and the
     * defaults stay in place.
     */
    public void initMyCreate(){

    	getScreenChiCun();
 
		setTitle("三耳英语复读机-www.reader.example");
	  	   	    
		   this.setup_getVideoStyle();
		   this.setup_saveVideoStyle();
		   
		   try {
			   this.getFuduTimes();
			   this.getThinkTime();
			   this.getFoldStage();
			   this.saveFoldStage();
			   this.getDictID();
		   } catch (Throwable e) {
		   }

		   if(mBookID >= 0)
		      SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APPID");
           
		   tpm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		   phoneLister = new MyPhoneStateListener();
		   phoneLister.setBobo(this);
		   // Listens for call state changes, presumably so playback can react to phone calls.
		   tpm.listen(phoneLister,PhoneStateListener.LISTEN_CALL_STATE);
		   isShowMenu = false;
		   this.setDefaultBtnWidth();
    }

	class getTodayList implements Runnable
	{
		public void run() {
					String indexpath="3ebobo/index.txt";
	         	ParseNewsTVIndex_fromPager(indexpath);	         	
		  }
	}

	public void downloadActivityTxt(){
			myDownIndex asyncTask2=new myDownIndex(this);
	    asyncTask2.execute(mWebPath+"bobo/activity/activity.txt","3ebobo/outwave/activity.123","actText");
	}	
	
	public void gotoMain_pre(){		 			 
		 initMyCreate();
			 	 	 
		 if(isNetWorking()==true){	    		
	      	String localfile="3ebobo/index.txt";	    		
	  	  	mWebPath=mWebPath0;
	 		 
	  if (mBookID==0||mBookID==99999){
	 	   	myDownIndex asyncTask=new myDownIndex(this);
	  	  	asyncTask.execute(mWebPath+"index.txt",localfile,"TVIndex");
	  }
	     		 myDownIndex asyncTask1=new myDownIndex(this);
	    	asyncTask1.execute(mWebPath+"library.txt","3ebobo/outwave/library.pcm","webface");
		 }
		 else{
	    		 mainLays=3;			
			 }
		 
			local_getSDFileList();				
			
	   	main_addDaoHangBtn();
	   	
		curFuntion=-1;	
        showMainTitle();			   	    	  
    	mFileTitle="";	    	    	    	

    	  isnetwork=isNetWorking();
    	  removeMp();
    	    ReadFileFromReg();     	    	
    	    if (mBookID>0 && mBookID!=99999){
    	    	main_initViewPager(0);
    	    	main_setDaoHangBtn(1);        	            	         
    	    }     	
    	    else{
    	    	if (isnetwork==true){     	
    	    		  curWebUrl="http://media.site.example/";
    	    		  main_initViewPager(1);
    	    		  main_setDaoHangBtn(2);    	    		  
    	    		  getTeacherID();    	    		
    	    	 }
    	    else{
    	    	main_initViewPager(0);
    	    	main_setDaoHangBtn(1);        	            	         
    	    	if (mBookID==99999) 
    	    		ShowDlg1("网络未联接，只能播放已经下载的文件!");
    	    	else
    	    		ShowDlg1("网络未联接，只能播放本地文件!");
    	    	}
    	    }    	    	    	    

	  } 	 
	
	public void return_removePad(){
       LinearLayout subBox=(LinearLayout)findViewById(R.id.subListBox);         			
      if (subBox!=null) {
     	    subBox.removeAllViews(); 
     	    subBox.setBackgroundResource(0);    	   
         }
         
       LinearLayout titleBox=(LinearLayout)findViewById(R.id.subtitleBox);         			
     if (titleBox!=null) {
          titleBox.removeAllViews();   
    	    titleBox.setBackgroundResource(0);    	   
         } 
	    curFuntion=-1;	    

		}
	
	public void stopTTS(){			
		if(null != mTts){			
			mTts.stopSpeaking();
			}		
		}
	
	public void myTTS(String inword){	
	if (isnetwork==true){		
				
			pauseAll();	
			
            getTeacherID();
             String []teacherName={"catherine","henry","vimary"};
             
			  mTts= SpeechSynthesizer.createSynthesizer(this, null);	
			  
			  mTts.setParameter("voice_name", teacherName[teacherid]); 
			  mTts.setParameter("speed", "15");					
		      mTts.setParameter("volume", "95");	            		
		      mTts.setParameter("tts_audio_path", "./sdcard/iflytek.pcm");  
	            
	              mTts.startSpeaking(inword, mSynListener);
	     }
		}	
	
	 public void return_recentFold(){		 
	    	setContentView(R.layout.main_sub);    	
	    	main_addSubBar("常用目录","local_mulu");
	    	showRecentFold(); 		 
		 }
	 
	 public void return_fromReadme(){			 
		    readme_saveScrollPos();			 			
		    return_local();	    
	 } 

	 public void return_SDFolds(){		 
		    local_showSDFoldsList();		    
	 }	 
	 
	 public void return_Main(int inpage){ 
		 		 		 
	try	 {	
      removeAuido();
        
         if (getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) 
         setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
         setFullScreen(false);   
         
   	isShowMenu=false;
   	isLibrarySub=false; 
   	isReadWave=false; 
   	 		
	if (isDone_removeWebLessnPre==false)
	removeWebLessnPre();

		setContentView(R.layout.main);	 		
		setDefaultBtnWidth();
		main_addDaoHangBtn();		
	    curFuntion=-1;		
	    articleList=null; 	    
	    ReadChannelFromReg(); 
	    
	     creatStudyRecord();			   	    	     
	    	 showMainTitle();	    		
	    	  mFileTitle="";	    	    	    	    
	    	    isnetwork=isNetWorking();
	    	    removeMp();
	    	    ReadFileFromReg();      	    
 	
	    	      if (wakeLock!=null) releseWakeLock();
	    	    	    			
	    	   main_initViewPager(inpage); 
          } 
	catch(Throwable t){} 		
		  }	 

	 public void return_Main2(int inpage){ 

	 	try	 {	   		   	
   	isShowMenu=false;
   	isLibrarySub=false; 
   	isReadWave=false; 
		setContentView(R.layout.main);	 				
	    curFuntion=-1;		
	    articleList=null; 	    
		   	    	     
    		 showMainTitle();	    		 		    		    		    	                 	    	  
    	mFileTitle="";	    	    	    	    
	      main_initViewPager(inpage); 
    	 
          } 
	catch(Throwable t){} 		
		  }	 
	
	 public void jilu_initJiluList(){ 		 
	    	 if (jiluList!=null){
	    			jiluList.clear();
	    			jiluList=null; 
	      	  }
	    	jiluList=new ArrayList<HashMap<String, Object>>();    		   
	    	jilu_dircount=0;            
		 }
	 
	 public void main_completeLoadPager(int position){
		 if (position==0){
			main_showJiluList();
			jilu_addBottomBtns();
	       return;			 	    			 
  		}	 
		else if (position==1){	    		 
       		if (mBookID==0) {
	        		
	        		 String indexpath="3ebobo/index.txt";
	                  File SDFile = new File(Environment.getExternalStorageDirectory(), indexpath);
	                  if (SDFile.exists()){	                	  
	                	  new Thread(new getTodayList()).start(); 		                 		
	                  }
			} 
     		else if (mBookID==99999)
     		{  			    		
     			    	String indexpath="3ebobo/index.txt";
	                  File SDFile = new File(Environment.getExternalStorageDirectory(), indexpath);
	                  if (SDFile.exists()){	                	  
	                	  new Thread(new getTodayList()).start(); 		                 		
	 					}                    		
     		    }
     		else {
     			ParseAssetsIndex();
     		}
	        	}	        	
			else if (position==2){

	        	if (checkSN()<3) showBookItems_vip();
		    	
	        	sendMyHandle("getLibraryList");
		           } 	
			else if (position==3){
				main_showActList();			   	
				 } 		 		 
		  }	 
		 		
	public void main_showActList(){
		 LinearLayout actBox=(LinearLayout)findViewById(R.id.actBox04); 			 
		 	
		 if (actBox!=null){			 
			 actBox.removeAllViews();
			 
			 if (actlist!=null){
				 actlist.clear();
				 actlist=null;			
			 }	

			 actlist=new ArrayList<HashMap<String,Object>>();		

			 try{
			    String path="3ebobo/outwave/activity.123";
			    File file=new File(Environment.getExternalStorageDirectory(),path);

			    if (!file.exists()) return;
			
			    FileInputStream in=new FileInputStream(file);
			    InputStreamReader inr=new InputStreamReader(in,"GBK");
			    BufferedReader buffer=new BufferedReader(inr);	

			    // each line: <tag>text(link); lines without "(" are skipped
			    String inputLine=null;
			    for (int i=0;i<2000;i++) {

			     inputLine=buffer.readLine();
			     if (inputLine==null) break;
			
			     int i0=inputLine.length();
			     if (i0<2 || inputLine.charAt(0)!='<') continue;
	
			     int t0=1;
			     int t1=1;
			     int t2=inputLine.indexOf(">");

			     if (t2==-1) continue;     				
			    String tag=inputLine.substring(t0,t2);
			  
			     t0=t2+1;
			     t1=inputLine.indexOf("(");  
			
			     String c1="";
			     String	c2="";
			
			  if (t1==-1){
				   continue;
			  }
			  else{
				   c1=inputLine.substring(t0, t1);

				   t0=t1+1;
				   t1=inputLine.indexOf(")");

				   if (t1==-1) t1=inputLine.length();
				   c2=inputLine.substring(t0,t1);
			
			  } 

			  if (tag.equals("qqgroup")||tag.equals("weibo")||tag.equals("weixin")||tag.equals("website")||tag.equals("yy")
					  ||tag.equals("baidudisk")||tag.equals("article")){
				
					     int t3=c1.indexOf("#");
					     if (t3>0){
						    String name=c1.substring(0,t3);
						    String intro=c1.substring(t3+1,c1.length());

						   HashMap<String, Object> map = new HashMap<String, Object>();  
						   if 	(tag.equals("qqgroup"))
						         map.put("imageTitle",R.drawable.act_qq);							
						   else if (tag.equals("weibo"))
						  	map.put("imageTitle",R.drawable.act_weibo);	
						   else if (tag.equals("weixin"))
						  	map.put("imageTitle",R.drawable.act_weixin);
						   else if (tag.equals("website"))
						  	map.put("imageTitle",R.drawable.act_website);
						   else if (tag.equals("yy"))
							map.put("imageTitle",R.drawable.act_yy);
						   else if (tag.equals("baidudisk"))
							map.put("imageTitle",R.drawable.act_baidudisk);
						   else if (tag.equals("article"))
						    map.put("imageTitle",R.drawable.act_article);
						   else map.put("imageTitle",R.drawable.act_qq);
			
						   map.put("itemTitle", name);				      
						   map.put("itemText", intro);	
						   map.put("tag",tag);
						   map.put("link",c2);			      
						   actlist.add(map);	

					     }	

				 }
				else{	
					   if (tag.indexOf("ad=")!=-1){
						String type=tag.replace("ad=","");
						
						String localpic=getLocalPath(c1);
						File ad04_File = new File(Environment.getExternalStorageDirectory(),localpic);
						if (!ad04_File.exists()){
							myDownImage_ad04 downImage=new myDownImage_ad04(this);
					        downImage.execute(c1,localpic,type,c2);	 					}								
						else{     				      
					        main_addAd04(localpic,type,c2);
						} 							  				 
					  }							
			    } 
			}   			
			inr.close();			
		}  
		catch(Throwable t){}  			 

		SimpleAdapter adapter = new SimpleAdapter(this, actlist,
		R.layout.mainlist, new String[] { "imageTitle","itemTitle","itemText" }, 
		new int[] { R.id.imageTitle,R.id.itemTitle,R.id.itemText });

		ListView actListview=new ListView(this);

		actListview.setCacheColorHint(0);
		actListview.setDivider(getResources().getDrawable(R.color.huitext));
		actListview.setDividerHeight(1);

		actListview.setAdapter(adapter); 	
		actBox.addView(actListview);
		
		actListview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {

				if (actlist==null || arg2>actlist.size()) return;				
				String type=actlist.get(arg2).get("tag").toString();				
				String c2=actlist.get(arg2).get("link").toString();
				String title=actlist.get(arg2).get("itemTitle").toString();
				main4_onListItem(type,c2,title);
		 			}
			});		
			}		
		}

	public void main4_onListItem(String type,String c2,String inTitle){
			if (type.equals("qqgroup")){   			    	    		
				joinQQGroup(c2);   			    	    	
				}	

			else if (type.equals("weibo")){
				curFuntion=-23;
				main_openWeb_itingabc("新浪微博","act_list",c2);	
				preUrl="";
				}	
			else if (type.equals("website")){				
				curFuntion=-23;
				main_openWeb_itingabc(inTitle,"act_list",c2);
				preUrl="";
				}	
			
			else if (type.equals("article")){
				curFuntion=-23;
				main_openWeb_itingabc(inTitle,"act_list",c2);
				preUrl="";
				}				
			else if (type.equals("baidudisk")){
				curFuntion=-23;
				String path="BaiduNetDisk";				
				File file = new File(Environment.getExternalStorageDirectory(),path);
				if (!file.exists()){     					
					dialogBaiduDisk();     					
				}
				else {
					main_openWeb("百度网盘","act_list",c2);	
					preUrl=c2;
			}	
		}
	}
	
	public void main_addAd04(String instr,String inType,String inC2){
	      File file04 = new File(Environment.getExternalStorageDirectory(),instr);
		 if (!file04.exists()) return;   	 	
		 
	      LinearLayout adBox=(LinearLayout)findViewById(R.id.adBox04);
	     	      
	      if (adBox!=null){
	    	
	        adBox.removeAllViews();
	    
	        try{   	     		     		
	       	ImageView ad04=new ImageView(this);     		    
	       	 String picpath=file04.getCanonicalPath();    		  
	       	ShowLocalPic(ad04,picpath);       		
	           adBox.addView(ad04);	    
	           // tag holds "type=link" for the click handler
	           ad04.setTag(inType+"="+inC2);
	     
	        	   ad04.setOnClickListener(new View.OnClickListener() {    		 
	               	    public void onClick(View v) {

	 							String str1=v.getTag().toString();
	 	   	    			     int t0=str1.indexOf("=");
	 	    	    			     if (t0>0){
	 	    	    			        String type=str1.substring(0,t0);
	 	    	    			        String c2=str1.substring(t0+1,str1.length());       			     

	 	    	    			        main4_onListItem(type,c2,"");
	 	    	    			        }
	 	    	    			     }
	 	                    }
	    	              );	  		        
	       	}    		 
	       catch(Throwable t){}
	      }
	}	

	// scales the picture to the screen width
	public void ShowLocalPic(ImageView inview,String inpath){
   	 
		if (inview==null) return;

		 try{   	 	
			  BitmapFactory.Options options=new BitmapFactory.Options();
			  options.inJustDecodeBounds=true;
			  BitmapFactory.decodeFile(inpath,options);   		     
	
			 int width1=options.outWidth;
			 int  height1=options.outHeight;
			     				    
			 options.inJustDecodeBounds=false;
		     					    				 
			 Bitmap bmp0=BitmapFactory.decodeFile(inpath,options);   	 
		   
			 float scaleHao=(float)screenWidth/width1;
		     Matrix matrix=new Matrix();
		       matrix.postScale(scaleHao,scaleHao);           		       
		       
		      Bitmap resizeBmp=Bitmap.createBitmap(bmp0,0,0,width1,height1,matrix,true);    
		      if (resizeBmp!=bmp0) bmp0.recycle();    		           		
		       inview.setImageBitmap(resizeBmp);
			}		       
		catch(Throwable t){}
	}		
	
	 public void addItingAbcWeb(LinearLayout inLayout,String inUrl){
	
	 	    WebView adWeb = new  WebView(this);    		  
	        WebSettings webSettings = adWeb.getSettings();       
	        webSettings.setJavaScriptEnabled(true);    		 
	        adWeb.setWebViewClient(new myITingWebClient());	         		       
	       	 
	       	webSettings.setAllowFileAccess(true); 
	        webSettings.setBuiltInZoomControls(true); 
	        adWeb.setFocusable(true); 
	        adWeb.requestFocus();
	    	        
	        adWeb.loadUrl(inUrl);
	    	inLayout.addView(adWeb) ;
	}  
	 
	 public void main_initViewPager(int inpage){
		 mainPager=(ViewPager) findViewById(R.id.myPager);
		 if (mainPager!=null){
			 ArrayList<View> listViews = new ArrayList<View>();	   	  
			 LayoutInflater inflate = getLayoutInflater(); 	   	 	   

			 if (mBookID==99999){
				 listViews.add(inflate.inflate(R.layout.main_lay1_qq, null)); 	   	 	
				 }
				 else if (mBookID>0){
				 listViews.add(inflate.inflate(R.layout.main_lay1_assets, null)); 	   	 
				 }	 
				 else {      		        	 
					 listViews.add(inflate.inflate(R.layout.main_lay1_qq, null)); 
				 }					    		
			 
			 listViews.add(inflate.inflate(R.layout.main_lay2, null)); 	   	 
			 listViews.add(inflate.inflate(R.layout.main_lay3, null)); 	   	 
			 if (mainLays==4)      			 
				 listViews.add(inflate.inflate(R.layout.main_lay4, null)); 	   	 			   		        		    	     
			
			 mainPageAdapter mPageAdapter=new mainPageAdapter(listViews);	      
			 mPageAdapter.initBobo(this);
			 mainPager.setAdapter(mPageAdapter);    		     
			 mainPager.setOnPageChangeListener(new MYOnPageChangListener());
			 mainPager.setOffscreenPageLimit(3);     			  
			 main_setDaoHangBtn(inpage+1); 		 
		     }
		 }

	 public void openReadyIndex(){
		  	isnetwork=isNetWorking();
		  	   if (isnetwork==true){		    		
		    		String localfile="3ebobo/";	    		  	    	  	
		    	  	mWebPath=mWebPath0;
		    		localfile+="ready.txt";
		    		myDownIndex asyncTask=new myDownIndex(this);
		    	  	asyncTask.execute(mWebPath+"ready.txt",localfile,"ReadyIndex");	    				    			 
				}
	}

	 public void pre_closeBookJpg(){

		final RelativeLayout bookfaceBox=(RelativeLayout)findViewById(R.id.frontBox);  

		 if (bookfaceBox!=null)
		 {

		 bookfaceBox.setBackgroundResource(R.color.transparent);
		  if (bookfaceBox!=null) 
		 	bookfaceBox.removeAllViews(); 
	  
	      if (getBeginDay()==0) saveBeginDay();
		 }	
		
	}

	public void ShowPayList(){
		LinearLayout bottomBox=(LinearLayout)findViewById(R.id.bottombox);  		
	    bottomBox.removeAllViews(); 
	    
	    ListView paylist=new ListView(this);
	      
	      List<HashMap<String, Object>> mylist2=new ArrayList<HashMap<String,Object>>(); 
	      HashMap<String, Object> map = new HashMap<String, Object>();
	      map.put("imageTitle", R.drawable.segok2);
	      map.put("itemTitle", "订阅手机VIP会员,29.9元");
	      map.put("itemText", "比免费版内容增加数倍，趣味性、时事性、文化性更加突出，视频节目更丰富。只需一次性支付29.9元，终生免费!");
	      mylist2.add(map);	      
	      
	      map = new HashMap<String, Object>();	      	      
	      map.put("imageTitle", R.drawable.segok2);	      
	      map.put("itemTitle", "三耳电脑可视数字复读机(PC航母版 )注册码,24.9元");
	      map.put("itemText", "本软件的PC版,是android版软件的最佳伴侣和最好配件，支持几乎所有影音格式,可以在电脑上方便地生成android版所需课件!用它DIY制做您所需的任何内容，然后传给您的手机或平板可以了!PC版就像是航母,手机版就像战斗机");
	      mylist2.add(map);	 	      	   
		      
	      map = new HashMap<String, Object>();	      	      
	      map.put("imageTitle", R.drawable.segok2);	      
	      map.put("itemTitle", "促俏套餐,35元");
	      map.put("itemText", "套餐包括:三耳复读机PC航母版+手机VIP会员,只需一次性支付，立省20元，终生免费!");
	      mylist2.add(map);	
	      
	      SimpleAdapter adapter = new SimpleAdapter(this, mylist2,
	    		  R.layout.mainlist, new String[] { "imageTitle","itemTitle","itemText" }, 
	    		  new int[] { R.id.imageTitle,R.id.itemTitle,R.id.itemText });  

		   paylist.setAdapter(adapter); 
		   paylist.setCacheColorHint(0);
			paylist.setPadding(5, 10, 5, 10);
		   bottomBox.addView(paylist);  
	}	

	class downloadWebFile_lesson implements Runnable {
		public void run() {
			// The .lrd companion file is fetched first and whatever its result. The main file's
			// success alone decides whether the registry is updated and the handler is notified.
			downloadWebLrd(temp_webFile+".lrd", temp_localFile+".lrd");
			if(DownWebFile_main(temp_webFile, temp_localFile)){
				SaveCurFileToReg(temp_localFile);
				WriteFileToReg();
				sendMyHandle("downWebFile_lesson");
			}	
		}
	}
	
	class downloadWebFile_main implements Runnable {

		/**
		 * Same steps as downloadWebFile_lesson, but it notifies a different handler message. Both
		 * read temp_webFile and temp_localFile when they run, so those fields must not change
		 * until the thread has started its work.
		 */
		@Override
		public void run() {
			downloadWebLrd(temp_webFile+".lrd", temp_localFile+".lrd");
			if(DownWebFile_main(temp_webFile, temp_localFile)){
				SaveCurFileToReg(temp_localFile);
				WriteFileToReg();
				sendMyHandle("downWebFile_main");
			}	
		}
	}
	
	//学习数据分析
	public void creatStudyRecord() {
		// The record is created and initialised only once. Later calls keep the existing instance
		// and its loaded scores.
		if (mRecord == null) {
			mRecord = new StudyRecord(this, "studystep.db", null, 1);	
			mRecord.init(bobo16Activity.this);			
			mRecord.getTodayFen();
			mRecord.InitUserFen();
		}
		
	}

	public void tv_WebSite_Open() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.listBox03);
		if (ll != null) {
			if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			curFuntion = -1;
			this.setFullScreen(false);
		}
		// Makes sure the cache folder exists before any download writes library.pcm into it.
		File fileDir3 = new File(Environment.getExternalStorageDirectory(),"3ebobo/outwave");
        if (!fileDir3.exists()) {
        	fileDir3.mkdirs();
        }	
        
		isnetwork = isNetWorking();		
		// With a network, the library index is downloaded only if it is not cached yet. Otherwise
		// the cached copy is opened. Offline with no cache, only the network tip flag is set.
		if (isnetwork){					
				File file1 = new File(Environment.getExternalStorageDirectory(),"3ebobo/outwave/library.pcm");
				if (!file1.exists()) {
					myDownIndex t_asyncTask = new myDownIndex(this);
					t_asyncTask.execute(mWebPath + "library.txt","3ebobo/outwave/library.pcm","webface");
				}else {
					sendMyHandle("tv_WebSite_Open");
				}
		}else {
				File file1 = new File(Environment.getExternalStorageDirectory(),"3ebobo/outwave/library.pcm");
				if (!file1.exists()) {
					isNetTip = true;
				}else {
					sendMyHandle("tv_webset_open");
				}					
		  }				
	}
	
	public void WebSite_OpenSubfold(String subfold) {
		curFuntion = -31;
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		String title = "";
		// A '#' splits the argument into folder and title. For "abc#Title", the title is "Title"
		// and the folder is "abc". Without '#', the title stays empty and the whole string is the
		// folder.
		if (subfold.indexOf("#") != -1) {
			title = subfold.substring(subfold.indexOf("#") + 1, subfold.length());
			subfold = subfold.substring(0, subfold.indexOf("#"));
		}
		
		this.setContentView(R.layout.main_sub);
		main_addSubBar(title,"tv_library");
		
		File file1 = new File(Environment.getExternalStorageDirectory(),"3ebobo/outwave/library.pcm");
		if (file1.exists()) {	
			LinearLayout ll = (LinearLayout) findViewById(R.id.mainListBox);
			if (ll != null) {
				ll.removeAllViews();
				// The old sub list is discarded and rebuilt, and isLibrarySub is set so picture
				// callbacks are routed to this list.
				mSubList = null;
				mSubList = new library_SubMain(this);
				isLibrarySub = true;
				mSubList.initBobo(bobo16Activity.this, minScreenWidth, maxScreenWidth);
				mSubList.WebSite_ParseSubText("3ebobo/outwave/library.pcm",subfold);
				ll.addView(mSubList);
			}	
		}		
	}
	
	public void WebSite_OpenSubfold_simple(String subTitle,String subfold) {
		curFuntion = -31;
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		this.setContentView(R.layout.main_sub);
		main_addSubBar(subTitle,"tv_library");
		
		File file1 = new File(Environment.getExternalStorageDirectory(),"3ebobo/outwave/library.pcm");
		if (file1.exists()) {	
			LinearLayout ll = (LinearLayout) findViewById(R.id.mainListBox);
			if (ll != null) {
				ll.removeAllViews();
				mSubList = null;
				mSubList = new library_SubMain(this);
				isLibrarySub = true;
				mSubList.initBobo(bobo16Activity.this, minScreenWidth, maxScreenWidth);
				mSubList.WebSite_ParseSubText("3ebobo/outwave/library.pcm",subfold);
				ll.addView(mSubList);
			}
		}	
	}
	
	public void WebSite_OpenBookFace(String bookurl) {
		curFuntion = -32;
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		this.setFullScreen(false);
		
		// Drops the previous book's list before a new book face is loaded.
		if (libraryMapList != null) {
			libraryMapList.clear();
			libraryMapList = null;
		}
		isnetwork = isNetWorking();	
		curWebUrl = bookurl;		
		// bookurl may carry "#subfold|subtitle" after the address. The sub fields are set only
		// when both '#' and '|' are present; otherwise they keep their previous values.
		int t1 = bookurl.indexOf("#");
		if (t1 != -1) {
			curWebUrl = bookurl.substring(0, t1);
			int t2 = bookurl.indexOf("|");
			if (t2 != -1) {
				curSubFold = bookurl.substring(t1+1,t2);
				curSubTitle = bookurl.substring(t2+1,bookurl.length());
			}
		}
		
		String url = curWebUrl;
		// curWebUrl keeps the folder address without the cover image name. The lesson download
		// dialog later appends the directory and file name to it.
		curWebUrl = curWebUrl.replaceAll("bookface.jpg", "");
		url = url.replaceAll("bookface.jpg", "index.txt");
		String localpath = url.replaceAll("http://", "")
				              .replaceAll("vip.courses.example/", "")
				              .replaceAll("/", "_")
				              .replaceAll("index.txt", "1.pcm");
		localpath = "3ebobo/outwave/" + localpath;
				
		if (isnetwork){					
				// A cached index is parsed directly. A download is started only when the file is
				// missing and a network is present.
				File file1 = new File(Environment.getExternalStorageDirectory(),localpath);
				if (!file1.exists()) {
					this.ShowDlg("正在打开网络文件，请稍候!");
					myDownIndex t_asyncTask = new myDownIndex(this);
					t_asyncTask.execute(url, localpath, "bookface");
				}else {
					WebSite_ParseBookText(localpath, "main_library_sub");
				}
		}else {
				File file1 = new File(Environment.getExternalStorageDirectory(),localpath);
				if (!file1.exists()) {
					this.ShowDlg1("提示,网络未联接!");
				}else {
					WebSite_ParseBookText(localpath, "main_library_sub");
				}					
		  }					
	}	
	
	public void setTvAdpterPic(int position, String path) {
		try {
			// The tv list adapter takes precedence. The title adapter is used only when no tv
			// adapter exists. Any failure while setting the picture is ignored.
			if (mTvAdapter != null) {
				mTvAdapter.setCurItemPic(position, path);
			} else if (tvTitleAdapter != null) {
				tvTitleAdapter.setCurItemPic(position, path);
			}
		} catch (Throwable e) {

		}
	}
	
	public void setIndexPicOk() {
		if (tvTitleAdapter != null) {
			tvTitleAdapter.setPicDownOk();
		}
		if (isSimpleBookBox) {
		}
	}

	public void setLibraryIndexOk() {
		if (mBookID != 0) {
			if (isSimpleBookBox) {
			}
		}
	}

	public void setLibraryPicOk() {
		isLibrayPicsDowned = true;
		if (mLibraryList != null) {
			if (mLibraryList.mLibraryAdapter != null) {
				mLibraryList.mLibraryAdapter.setPicDownOk();
			}
		}
	}

	public void refreshTvPic() {
		if (tvTitleAdapter != null) {
			tvTitleAdapter.refreshTvPic();
		}
	}
	
	public void refreshLibraryPic() {
		if (mLibraryList != null) {
			if (mLibraryList.mLibraryAdapter != null) {
				mLibraryList.mLibraryAdapter.refreshLibraryPic();
			}
		}
	}

	public void tv_onErrorDownIndex() {
		if (mBookID != 0) {
			String indexpath = "3ebobo/index.txt";
			File file1 = new File(Environment.getExternalStorageDirectory(),indexpath);
			// Falls back to the first page only when there is no local index, the pager exists and
			// another page is showing.
			if ((!file1.exists()) && (mainPager != null) && (mainPager.getCurrentItem() != 0)) {
				main_initViewPager(0);
				main_setDaoHangBtn(1);
				this.ShowDlg("亲，网络不给力呦！只能打开本地文件!");
			}
		}
	}
	
	public void setLibraryAdpterPic(int position, String path, String location) {
		// Picture updates go to whichever list is active. isLibrarySub selects the sub-folder list
		// over the main library list.
		if ((!isLibrarySub)&&(mLibraryList != null)) {
			mLibraryList.setCurPic(position, path, location);
		}else if ((isLibrarySub)&&(mSubList != null)) {
			mSubList.setCurPic(position, path, location);
		}
	}

	public static byte[] readStreamtoBytes(InputStream instream)
			throws IOException {
		// Reads the whole stream into memory in 1 KB chunks and closes the input stream. The
		// caller must not use the stream afterwards.
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int len = -1;
		while ((len = instream.read(b)) != -1) {
			outstream.write(b, 0, len);
		}
		outstream.flush();
		outstream.close();
		instream.close();

		return outstream.toByteArray();
	}

	public boolean isNetWorking() {
		boolean NetEnabled = false;
		boolean isConnection = false;

		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// When the background data setting is off, this reports no connection even if a network is
		// up.
		NetEnabled = connectivity.getBackgroundDataSetting();
		if (NetEnabled) {
			// This check only runs after connectivity has already been used on the line above.
			if (connectivity != null) {
				NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();

				if (activeNetworkInfo != null && activeNetworkInfo.isConnected())
					isConnection = true;
				else
					isConnection = false;
			}
		}
		return isConnection;
	}
	
	public static boolean isNetworkAvailable(Context context)  
    {  
        ConnectivityManager mConnMgr = (ConnectivityManager)  
                context.getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo mWifi = mConnMgr  
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
        NetworkInfo mMobile = mConnMgr  
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  
  
        // devices without a mobile radio report no mobile network info
        if (mWifi != null)  
            if (mWifi.isAvailable() || (mMobile != null && mMobile.isAvailable()))  
                if (mWifi.isConnected() || (mMobile != null && mMobile.isConnected()))  
                    return true;  
                else  
                    return false;  
  
        return false;  
    } 

	public String getPassgateId() {
		String s = "";
		// checkSN() values of 1 or less, and 3, all yield the same fixed id and never touch
		// strRegCode.
		if ((checkSN() <= 1) || (checkSN() == 3)) {
			s = "111111";
		} else {
			strRegCode = strRegCode.toLowerCase();
			char[] charRegCode = strRegCode.toCharArray();
			// Builds a six-character id from the lowered registration code: characters 11, 1, 6
			// and 3, then a literal 'i', then character 10. The code must therefore be at least 12
			// characters long when checkSN() is 2 or above 4.
			char[] answer = new char[]{charRegCode[11],charRegCode[1],charRegCode[6],charRegCode[3],'i',charRegCode[10]};
			s = new String(answer);
		}
		return s;
	}

	public static String readAssetTxt(Context context, String fileName) {
		String s = "";
		try {
			InputStreamReader inputReader = new InputStreamReader(context
					.getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			LineNumberReader reader = new LineNumberReader(bufReader);
			// Only the first line of the asset is returned. A missing asset, a read error or an
			// empty file all give "".
			s = reader.readLine();
			reader.close();
			if (s == null) {
				s = "";
			} else {
				bufReader.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			s = "";
		}

		return s;
	}

	@Override
	protected void onDestroy() {
		// Today's score is saved before the other teardown steps and before super.onDestroy().
		if(mRecord != null){
			mRecord.saveTodayFen();
		}
		
		WriteChannelToReg();
		delCurLrc();
		removeAudioTrack();
		
		if (audio != null) {
			audio = null;
		}

		if (mWordBen2 != null) {
			closeWordBenPad();
		}

		removeAllPad();
		RemoveTimer();
		me_closeWordBenPad();
		removeMp();
		removeWaveRecord();

		// The ad SDK is released after the activity's own cleanup.
		super.onDestroy();
		Mvad.activityDestroy(bobo16Activity.this);

		
	}

	protected void dialogInstall() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("亲!欢迎下载本课件，包邮不用谢啦!");
		builder.setTitle("温馨提示：").setIcon(icPic);
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						onDownLoadFile();
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();

	}

    protected void dialogReceiveWebLrd() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("亲!收到您订购的来自其他星球课件!");
		builder.setTitle("温馨提示：").setIcon(icPic);
		builder.setPositiveButton("立即下载",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();						
						lrd_downloadFile();
					}
				});

		builder.setNegativeButton("在线收听",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						lrd_playWebFile();
					}
				});

		builder.create().show();
	}

	protected void dialogInstall_main() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("亲!欢迎下载本课件，包邮不用谢啦!");
		builder.setTitle("温馨提示：").setIcon(icPic);
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						saveFilelistToSql_main();
						// Resets the progress position before the background download starts.
						curX = 0;
						new Thread(new downloadWebFile_main()).start();
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	protected void dialogInstall_lesson() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("亲!欢迎下载本课件，包邮不用谢啦!");
		builder.setTitle("温馨提示：").setIcon(icPic);
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();						
						curX = 0;		
						
						// Only addresses on the VIP host get a sub-path prefix in the local file
						// name.
						if (curWebUrl.indexOf("vip.courses")!=-1) {
							mSubPath = curWebUrl.replaceAll("http://vip.courses.example/", "");
							mSubPath = mSubPath.replaceAll("/", "");	
						}else {
							mSubPath = "";
						}							
						temp_webFile = curWebUrl + temp_curDir + "/" + temp_c2;
						// The local name flattens the remote path with '_' so every lesson lands
						// directly in 3ebobo/downweb/. mSubPath is the VIP folder with its slashes
						// removed, or empty for other hosts.
						String path1 = mSubPath + temp_curDir + "_" + temp_c2;
						File sdfile = new File(Environment.getExternalStorageDirectory(),"3ebobo/downweb/" + path1);
						
						// If the canonical path cannot be resolved, the download is not started.
						try {
							temp_localFile = sdfile.getCanonicalPath();
						} catch (Throwable e) {						
							return;
						}
					
						new Thread(new downloadWebFile_lesson()).start();				
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}
	
	protected void dialogOpen_main() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("亲！课件邮到啦，麻烦收一下吧?");
		builder.setTitle("温馨提示：").setIcon(icPic);
		builder.setPositiveButton("现在打开",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						tv_tvPicOnClick(temp_position);
					}
				});

		builder.setNegativeButton("以后再说",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}
	
	protected void dialogOpen_lrd() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("亲！课件邮到啦，麻烦收一下吧?");
		builder.setTitle("温馨提示：").setIcon(icPic);
		builder.setPositiveButton("现在打开",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Copies the current title and path into the temp fields that
						// saveFilelistToSql_main and lrd_playSDFile are expected to read.
						temp_title = mTitle;
						temp_localFile = mLocalPath;
						saveFilelistToSql_main();
						lrd_playSDFile();
					}
				});

		builder.setNegativeButton("以后再说",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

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
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event)     
	{  
		// Only the first press of a held Back key is handled. Returning false still lets the
		// system handle Back as well.
		if(keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{   
			// An open full-screen pad takes priority over every curFuntion state.
			if(mFullPad!=null)
			{
				mFullPad.removeAd();
				full_HandLoop(false);//取消自己写的二段
				full_closefullScreen();
			}			
			else if(mAudioPad!=null  && curFuntion==-203)
			{
				// Page 6 holds a text range loop, which has to be cleared so it does not go on
				// looping after the page is left.
				if(mAudioPad.curPage==6)//文本范围标定功能，则清除二段
				{
					setSeg2Loop(false,0,0);
					changeToNoLoop();
				}
				mAudioPad.showPage01(false);
			}
			else if(curFuntion==-204)
			{
				return_recentFold();
			}
			else if(curFuntion==-99)
			{
				if(mWeb!=null)mWeb.goBack();
			}
			else if(curFuntion==-100)
			{
				if(ftSeekPad!=null)fting_removeAll();
				if(preUrl.equals(""))
				{
					return_local();
				}
				else
				{
					if(   isRootUrl   )
					{	//本地文件首页返回，直接调入下载筐
						return_local();  
					}
					else
					{
						if(mWeb!=null)mWeb.goBack();
					}
				}
			}
			else if(curFuntion==-101)
			{
				if(ftSeekPad!=null)fting_removeAll();
				if(mWeb!=null)
				{
					// This only changes the state value: the next Back press goes to the web view
					// if one exists, and to the local list otherwise.
					curFuntion=-100;
				}
				else
				{
					curFuntion=-21;
				}
			}
			else if(curFuntion==-1)
			{
				stopTTS();
				dialog();
			}
			else if(curFuntion==-11)
			{
				return_removePad();
			}
			else if(curFuntion==-12)
			{
				return_tvToday();
			}
			else if(curFuntion==-21)
			{
				return_local();
			}
			else if(curFuntion==-22)
			{
				return_fromReadme();
			}
			else if(curFuntion==-23)
			{
				if(preUrl.equals(""))
				{
					return_actlist();
				}
				else
				{
					if(   isRootUrl   )
					{	//最顶层，直接进到活动页
						return_actlist();  
					}
					else
					{
						if(mWeb!=null)mWeb.goBack();
					}
				}
			}
			else if(curFuntion==3)
			{  
				// 不做处理
			}
			else if(curFuntion>=0)
			{
				//断网显示的页面
				OnBtnReturnMain_OnKey();
			}
			else if(curFuntion== -31)
			{
				return_tvLibrary();
			}
			else if(curFuntion== -32)
			{
				return_tvLibrary();
			}
			else
			{
				dialog();
			}
        }
    	return false;   
	}
	//用新的SurfaceHolder重建本地播放器
	public void surface_resetVideoMp(SurfaceHolder holder) 
	{	 
			if(mp!=null)
			{
				try{
					saveMpPos1();
					mp.setDisplay(null);  
					//这时候，不允许开启闹钟
					RemoveTimer();
					removeMp();
				
					// The old player's position is saved before it is released and restored with
					// returnMpPos once the new one is prepared, so playback resumes where it was.
					// The timer is removed while no player exists and added back at the end.
					mp=new MediaPlayer();
					File file3=new File(mLocalPath);
				
					if(file3.exists())
					{
						mp.setDataSource(mLocalPath);		 	
						mp.prepare();
					    mp.setLooping(false);
						mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
						{
							@Override
							public void onCompletion(MediaPlayer arg0)
							{
								if(mFuduView!=null)
								{
									// When wave views exist, reaching the end only locks the
									// current wave and playback stays stopped. Otherwise the
									// two-segment loop takes priority, then the single loop, then
									// a restart from 0.
									if(mFuduView[mCurID].getIsLocked()==false)
									{
										mFuduView[mCurID].LockWave();
									}
								}	
								else
								{
								 if(IsSeg2Loop())
								 {
									 seekAll(mSeg2Begin);
									 t=mSeg2Begin;
								 }
								 else if(isLoop)
								 {
									 mp.seekTo(mSegBegin);
									 mp.start(); 
								 }
								 else
								 {
									 mp.seekTo(0);
									 mp.start();
								 }
							}
							}
						});   
						returnMpPos();
						mp.start();
						// Clearing the display before setting the new holder detaches any surface
						// left from before.
						mp.setDisplay(null);  
						mp.setDisplay(holder); 
						addTimer();//闹铃开启或者是保持
					}
					else
						{
							ShowDlg1("文件名错误，找不到播放文件.");  
							removeMp();
						};
				 } catch(Throwable ttt){
					ShowDlg1("播放错误!");  
				 }
	
			}
	}
	//用新的SurfaceHolder重建网络播放器
	public void fting_surface_resetVideoMp(SurfaceHolder holder) 
	{	 
		 try{
				removeMp();
				mp=new MediaPlayer();
				mp.setLooping(false);
				mp.setDataSource(path_save);
			
						mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer arg0) {
								if(IsSeg2Loop())
								{
									seekAll(mSeg2Begin);
									t=mSeg2Begin;
								}
								else 
								if(isLoop)
								{
									mp.seekTo(mSegBegin);
									mp.start();
								}	
								else
								{
									// For network files, reaching the end without a loop pauses
									// instead of restarting.
									mp.pause();
								}
							}
						});  
				        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){

							@Override
							public void onPrepared(MediaPlayer mp) {
								// The duration is read only once preparation is done, because it
								// is not known while the stream is still buffering.
								MpLength=getDuration_All();
								try{
									isBufferring=false;
									if(ftSeekPad!=null){
										ftSeekPad.setTitleText("全文");
									}
								mp.start();
								fting_addTimer();
								BeginWaveRecord();
								}
								catch(Throwable ttt){
									
								}
							}});
				        mp.setOnErrorListener(new MediaPlayer.OnErrorListener(){

							@Override
							public boolean onError(MediaPlayer mp, int what,int extra) {
								ShowDlg1("读取网络文件发生错误!请重试!");
								// Returning true marks the error as handled, so no completion
								// callback follows it.
								return true;
							}});
				       mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener(){

							@Override
							public void onBufferingUpdate(MediaPlayer mp,
									int percent) {
							}});
						isBufferring=true;
						// ftSeekPad is not null-checked here, unlike in onPrepared. A null pad
						// throws before prepareAsync, so the catch below shows the error dialog.
						ftSeekPad.setTitleText("正在缓冲");
 					    mp.prepareAsync();
						 
						mp.setDisplay(null);  
						mp.setDisplay(holder); 
			} catch(Throwable ttt){
				ShowDlg1("播放错误!");  
			 } 
	}	
	@Override  
    protected void onResume() {  
        super.onResume();
    }  
	  
    @Override  
    protected void onPause() {  
        super.onPause();
    }  
	
	public void saveAsLrc()
	{
		// An empty mWebFileName means the media is local. The lrc file is written next to it as
		// <path>.lrc.
		if(mWebFileName.equals(""))
		{
		  String filename = mLocalPath;
		  filename+=".lrc";
		  if(mLrc0!=null)
		  {
			  if(mLrc0.saveLrcFile(filename))
			  {
				  ShowDlg("成功生成lrc文件，路径与本地媒体文件相同!");
			  }
			  else
			  {
				  ShowDlg("未成功生成lrc文件!");
			  }
		 }
		}
		else
		{//文件不在本地，不下载进来。则停止转换功能。
			ShowDlg("您正在使用未下载的网络文件，不支持保存lrc功能!");
		}

	}	
	public void saveAsLrd()
	{
		  if(!mWebFileName.equals(""))
		  {
			  ShowDlg("您正在使用未下载的网络文件，不支持保存lrd功能!");
		  }
		  else if(mLrc0!=null)
		  {
			  String mlocalPath=mLocalPath;
			  if(mLrc0.saveLrdFile(mlocalPath+".lrd"))
			  {
				  ShowDlg1("成功生成lrd文件，路径与本地媒体文件相同!");
			  }
			  else
			  {
				  ShowDlg1("未成功生成lrd文件!");
			  }	  
		  }
	}

	public String getLrcTextName(String inpath)
	{//尝试的网络文件名，获取相应的文本名
		String filename="";
		
		if(!inpath.equals(""))
		{
			filename=inpath;
		}
		else
		if(mWebFileName.equals(""))
			{
			  filename = mLocalPath;
			}
		  else
		  {
			 filename=mWebFileName;
		  }
		  
		String s4=filename.replaceAll("http:","web");
		filename=s4.replaceAll("/", "_");
		
		s4=filename.replaceAll("www.", "_");
		filename=s4.replaceAll(".com", "_");
		filename+=".txt";
		return filename;
	}
	public void user_GotoPhp(String inPhp)
	{
		 // All spaces are removed before the request. The response is ignored and any failure is
		 // swallowed.
		 String strPhp=inPhp.replaceAll(" ","");
		 
		 try{
		      HttpClient client = new DefaultHttpClient();
		      HttpGet myget = new HttpGet(strPhp);	
			  client.execute(myget);
		 }
		 catch(Exception e)
		 {
				
		 }
	}
	public void user_regToday()
	{
		
	}
	public void tv_showLibraryListInHandler()
	{
		try{
			LinearLayout ll=(LinearLayout)findViewById(R.id.listBox03);
			 if(ll!=null)ll.removeAllViews();
						 
			String inpath="3ebobo/outwave/library.pcm";
			File file2 = new File(Environment.getExternalStorageDirectory(), inpath); 
			if(file2.exists())
			{
				  // Needs the listBox03 layout. If it is missing, addView throws and the catch
				  // hides it, leaving the list empty.
				  mLibraryList=null;
				  mLibraryList = new Library_MainList(this);
				  isLibrarySub=false;
				  mLibraryList.initBobo(this, minScreenWidth, maxScreenWidth);//得到无内容的list控件
		      mLibraryList.WebSite_ParseLibraryText(inpath);//得到分类
		      ll.addView(mLibraryList);
			}
		} catch (Throwable e) {}
	}
	
public Bitmap getBmpFromResorce(int resource)
{
	Bitmap bmp0=BitmapFactory.decodeResource(getResources(), resource);		
	int width1=bmp0.getWidth();
	int height1=bmp0.getHeight();
	// Width is stretched to 1.2 times the screen width, while height fits the screen exactly. Both
	// scales divide by the bitmap size, so screenWidth and screenHeight must already be set.
	float scale1=(float)this.screenWidth/width1;
	float scale2=(float)this.screenHeight/height1;
	Matrix matrix = new Matrix();
	matrix.postScale((float)(scale1*1.2),scale2); //长和宽放大缩小的比例

	Bitmap resizeBmp = Bitmap.createBitmap(bmp0,0,0,width1,height1,matrix,true);
	return resizeBmp;
}

public Bitmap getBmpFromShuJia(String path)
{
	BitmapFactory.Options options = new BitmapFactory.Options();
	options.inJustDecodeBounds = true;//获取图片的大小
	BitmapFactory.decodeFile(path, options); // 此时返回的bitmap为null
	int width1=options.outWidth;
	int height1= options.outHeight;
	options.inJustDecodeBounds = false;
	// The image is decoded a second time at full size, and only then scaled down.
	Bitmap bmp0=BitmapFactory.decodeFile(path, options);
	
	// The scale is chosen so the final width is 35 px whatever the source size, e.g. a 140 px wide
	// image is scaled by 0.25. A zero width from an unreadable file would make this infinite.
	float scale1=70.0f/((float)(width1*2));

	Matrix matrix = new Matrix();
	matrix.postScale(scale1,scale1); //长和宽放大缩小的比例
	
	Bitmap resizeBmp = Bitmap.createBitmap(bmp0,0,0,width1,height1,matrix,true);
	return resizeBmp;
}
	public void tv_showLibraryListInHandler_simple()
	{
		try{
			LinearLayout ll=(LinearLayout)findViewById(R.id.listBox03);
			if(ll!=null)
			{
			    ll.removeAllViews();
			    
			    String inpath="3ebobo/outwave/library.pcm";
			    File file2 = new File(Environment.getExternalStorageDirectory(), inpath); 
			    if(!file2.exists())
			    {
			    	ShowDlg("未找到图书索引文件，请联网后重新启动软件!");
			    }
			    else
			    {//算一下信息，并添加各书架信息
			       mySimpleLibraryList=null;		    	
			       try{
					   mySimpleLibraryList=new ArrayList<HashMap<String, Object>>();	

					   addShuJiaItem();
				       File file1=new File(Environment.getExternalStorageDirectory(),inpath);
					   FileInputStream in=new FileInputStream(file1);
					   InputStreamReader inr = new InputStreamReader(in,"GBK");	    
					   BufferedReader buffer = new BufferedReader(inr);
					   String inputLine = "";
					   int t1,t2,btcount;
					   String booksname,groupTitle,groupPath;
					   btcount=0;booksname="";
					   groupTitle="";
					   groupPath="";
					   HashMap<String, Object> map ;

					   // At most 2000 lines of the index are read; anything past that is ignored.
					   // Each useful line has the form <tag>content(path), and lines shorter than
					   // two chars or not starting with '<' are skipped.
					   for(int i=0;i<2000;i++)
					   {
							 inputLine = buffer.readLine();//换行多半是书名+内容地址
							 if(inputLine==null)break;//尾部保护
							 if( inputLine.length()>=2)
							 {
								 if(inputLine.charAt(0)!='<' )continue;
								 t1=1;t2=inputLine.indexOf(">");
								 String tag,c1,c2;
								 if(t2==-1)continue;
								 tag=inputLine.substring(t1, t2);
								 t1=t2+1;t2=inputLine.indexOf("(");
								 // A line with no '(' is dropped entirely, so a group or book
								 // written without a path is not counted.
								 if(t2==-1)
								 {
									 c1=inputLine.substring(t1);
								 	 continue;//正常不会
								 }
								 else
								 {
									 c1=inputLine.substring(t1,t2);
								 }
								 t1=t2+1;t2=inputLine.indexOf(")");
								 // A missing ')' takes the rest of the line as the path.
								 if(t2==-1) t2=inputLine.length();
								 c2=inputLine.substring(t1,t2);

								 if(tag.equals("group"))
								 {
									 // The first group only records its title and path. Each later
									 // group first flushes the previous group's row, so a row is
									 // written when the next group starts.
									 if(btcount==0)
									 {//group2的不管
										 c1=c1.replace("&更多", "");
										 c1=c1.replace("...", ""); 
										 groupTitle=c1;
										 groupPath=c2;
									 }
									 else
									 {//保存上一组的行内容
										 
										 map = new HashMap<String, Object>();
										 map.put("imageTitle", R.drawable.mulu_library01);//加入图片
										 map.put("itemTitle",groupTitle);  
										 map.put("itemText", booksname+"等 "+String.valueOf(btcount)+"本书");
										 map.put("path", groupPath);

										 mySimpleLibraryList.add(map);
										 //行保存结束
										 btcount=0;//归零通用
										 booksname="";
										 c1=c1.replace("&更多", "");
										 c1=c1.replace("...", "");
										 groupTitle=c1;
										 groupPath=c2;;

									 }
								 }
								 else
								 if(tag.equals("bookface") || tag.equals("book"))
								 {
									 // Only the first book's name goes into the summary text.
									 // Every book and bookface line still raises the count, e.g.
									 // three books give "《A》等 3本书".
									 btcount++;
									 int ss=c1.indexOf("&");
									 // Text from the first '&' onward is cut off, but only when
									 // '&' is not the first char.
									 if(ss>0)c1=c1.substring(0,ss);
									 if(btcount<=1)
									 {
										 booksname+="《"+c1+"》";
									 }
								 }
								 else
								 if(tag.equals("curversion"))
								 {
									 // A non-numeric version throws, which ends parsing. The last
									 // group is then never added, but rows flushed so far are
									 // kept.
									 int ver=Integer.parseInt(c2);
									 checkVersion(ver);
								 }
								 else
								 if(tag.equals("bookfase"))
								 {
									 badID=c2;//黑名单
								 }
							 }
							 
					   }
					   buffer.close();
					   inr.close();	    
					   //小结
					      map = new HashMap<String, Object>();
						  map.put("imageTitle", R.drawable.mulu_library01);//加入图片
						  map.put("itemTitle",groupTitle);  
						  map.put("itemText", booksname+"等 "+String.valueOf(btcount)+"本书");
						  map.put("path", groupPath);
						  
					      mySimpleLibraryList.add(map);
					   //结束
					   
			       }
				   catch(Throwable e)
				   {       	  
				   }
				   String[]   mp3   =   {"imageTitle","itemTitle","itemText"};   
				   
				   if(mySimpleLibraryList!=null)
				   {//建立SimpleAdapter关联每行的数据和控件ID
					   SimpleAdapter adapter=new SimpleAdapter(this,
							  mySimpleLibraryList,//数据源
							  R.layout.mainlist,//list控件的每行的XML布局
							  mp3, //此处的"imageTitle"、"itemTitle"、"itemText"对应上面数据源的key
							  new int[]{R.id.imageTitle,R.id.itemTitle,R.id.itemText});//私有XML区ID
					   ListView list_Library=new ListView(this);
					   list_Library.setCacheColorHint(0);//点击时不黑色
					   list_Library.setDivider(this.getResources().getDrawable(R.color.huitext));//设定新颜色
					   // Taps can arrive after this list is rebuilt, so the row index is looked up
					   // again at click time. Any failure in reading the row is swallowed.
					   list_Library.setDividerHeight(1);//线粗点  
					   list_Library.setAdapter(adapter);
					   ll.addView(list_Library); 
					  
					   //加点击实现
					   list_Library.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1,
									int arg2, long arg3) {
								curFuntion=-21;
								if(mySimpleLibraryList!=null)
								{
								   try{
									   String path=mySimpleLibraryList.get(arg2).get("path").toString();
									   String title=mySimpleLibraryList.get(arg2).get("itemTitle").toString();
									   WebSite_OpenSubfold_simple(title,path);
								   }
								   catch(Throwable e)
								   {       	  
								   }
								}
							}
						});

				   }
			     }
			}
		} catch (Throwable e) {}
	}	
	public void addShuJiaItem()
	{
			 
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // 接收微博 SSO 认证的结果
        if (requestCode == 9991) {
            if(dict_isplaying==true) startAll();
            else pauseAll();
        }
        else
        {//这句话的作用就是使认证的结果返回到本来的activity
	       if(mFullPad!=null)
	       {
	   		 mFullPad.Sina_setSSOToken(requestCode, resultCode, data);
	   		 super.onActivityResult(requestCode, resultCode, data);
	       }   
	       else
	       {//普通的返回用这个
	   		 super.onActivityResult(requestCode, resultCode, data);
	       }
        }
    }
    public int getAudioTrackPos()
    {
    	if(audioTrack==null )return -1;
    	else
    	{
    	  try{
	  		     return  audioTrack.getPlaybackHeadPosition();
    	  }
    	  catch   (Throwable ttt)
    	  {  
    		  // Returns 1000 when the head position can't be read, and -1 when no track exists.
    		  // Callers must tell these apart from a real position.
    		  return 1000;
    	  } 
    	}
    }
    public void removeAudioTrack()
    {
    	if(audioTrack!=null)
    	{
    		audioTrack.stop();
    		audioTrack.release();
    	 	audioTrack = null;	
    	}
    	if(audio!=null)
    	{
    		audio=null;
    	}
    }

    public void removeWaveRecord()
    {
     	if(isRecord==true)
    	{
    		isRecord=false;
    	}
     	if(audioRecord != null)
    	{
    		// The static fields are reset so a later recorder can be set up again from zero.
    		audioRecord.release();
    		audioRecord = null;
    		bufferSizeInBytes = 0;   
    	    waveheight=0;
    	} 
     	
     	// The voice is saved even when no recorder existed.
     	saveRecordVoice();
    }
	public void addTingFen(int fen)
	{
		if(mRecord!=null)
		{
			mRecord.addTingFen(fen);
		}
	}
	public void saveUseTimes()
	{
        // All use counts and the start day share the "user3_info" prefs file. commit() writes
        // synchronously.
        SharedPreferences user = getSharedPreferences("user3_info", 0);  
        SharedPreferences.Editor editor = user.edit(); 
        editor.putInt("usetimes", mUseTimes);
        editor.commit(); 
	}
	public int getUseTimes()
	{
        SharedPreferences user = getSharedPreferences("user3_info", 0);  
        mUseTimes=user.getInt("usetimes", 0);
	    return mUseTimes;
	}
	public void saveBeginDay()
	{
        Date date = new Date();        
        SharedPreferences user = getSharedPreferences("user3_info", 0);  
        SharedPreferences.Editor editor = user.edit(); 
        editor.putLong("beginday", date.getTime());
        editor.commit(); 			
	}
	public long getBeginDay()
	{
        SharedPreferences user = getSharedPreferences("user3_info", 0);  
        // A value of 0 means no start day has been saved yet.
        long reday=user.getLong("beginday", 0);
	    return reday;
	}

	  public void me_ShowWordBen()
	    {
		  LinearLayout listBox = (LinearLayout)findViewById(R.id.mainListBox);
		  if (listBox!=null)
		  {
			  // Each show method clears the box first, so only one panel is in it at a time.
			  listBox.removeAllViews();
			  
			  this.mWordBen2 = new myWordBen(this);
			  this.mWordBen2.init(this,"main",this.minScreenWidth,
					  this.maxScreenWidth - this.bw,this.bw);
			 
			  // An empty collection drops mWordBen2 and shows a hint instead, so mWordBen2 is null
			  // whenever the hint is shown.
			  int count = this.mWordBen2.getListCount();
			  if (count == 0)
			  {
				  this.mWordBen2 = null;
				  TextView text01 = new TextView(this);
				  text01.setText("    亲! 尚未收集任何句子！\r\n    提示:在精听字幕上左右滑或长按，可将当前句存为精华!");
				  text01.setPadding(5, 5, 5, 5);
				  text01.setLineSpacing((float)3.4,(float)1.1);
				  text01.setTextSize(16);
				  text01.setTextColor(Color.rgb(0, 0, 0));
				  listBox.addView(text01);
			  }
			  else
			  {	  
			  listBox.addView(this.mWordBen2);
			  }
		  }
	    }
	  
	  public void me_ShowTodayReview()
	    {
		  LinearLayout listBox = (LinearLayout)findViewById(R.id.mainListBox);
		  if (listBox!=null)
		  {
			  listBox.removeAllViews();
			  
			  this.mWordBen2 = new myWordBen(this);
			  ((myWordBen)this.mWordBen2).setIsReview(true);
			  this.mWordBen2.init(this,"main",this.minScreenWidth,
					  this.maxScreenWidth - this.bw,this.bw);
			 
			  // The review view is added even when it has no items. The count label then reads
			  // "待复习0项".
			  listBox.addView(this.mWordBen2);
			  
			  if (this.mWordBen2!=null)
			  {
				  int count = ((myWordBen) this.mWordBen2).getListCount();
				  TextView marker = (TextView)findViewById(R.id.Text2);
		    	  if (marker!=null)
		    	  {
		    		  marker.setTextSize(18);
		    		  marker.setTextColor(Color.WHITE);
		    		  marker.setText("待复习" + String.valueOf(count) + "项");
		    	  }
			  }
		  }
	    }
	
	 public void ParseNewsTVIndex_fromPager(String inpath)
 	{
 		// An empty path leaves the title, index and list unchanged. A null path throws.
 		if (!inpath.equals(""))
    	{
		 	this.mFileTitle = "";
 			// A "Ready_" marker anywhere in the path is removed from every place it occurs and
 			// sets isOpenReady. isOpenReady is never cleared here, so it stays true for later
 			// paths.
 			if (inpath.indexOf("Ready_")!=-1)
 			{
 				mTvIndex = inpath.replaceAll("Ready_", "");
 				this.isOpenReady = true;
 			}
 			else
 			{
 				mTvIndex =inpath;
 			}
 			
            // Book ID 99999 (the initial value of mBookID) uses its own title-list builder. Every
            // other ID uses the general one.
            if (this.mBookID == 99999)
            	this.tv_makeTvTitleList_99999(mTvIndex);
            else
            	this.tv_makeTvTitleList(mTvIndex);
            this.tv_showTvTitleListBody();
    	}
 	}
   
    public void ParseNewsTVIndex_formIndexDown(String inpath)
 	{
 		if (!inpath.equals(""))
    	{
 			this.mFileTitle = "";
 			
 			if (inpath.indexOf("Ready_")!=-1)
 			{
 				mTvIndex = inpath.replaceAll("Ready_", "");
 				this.isOpenReady = true;
 			}
 			else
 			{
 				mTvIndex =inpath;
 			}
 			
            if (this.mBookID == 99999)
            	this.tv_makeTvTitleList_99999(mTvIndex);
            else
            	this.tv_makeTvTitleList(mTvIndex);
            this.tv_showTvTitleListBody();
            
            // Only the index-download path starts the background image download. The pager path
            // just rebuilds and shows the list.
            myDownImage_tv downImage = new myDownImage_tv(this);
            downImage.execute(mTvIndex);
    	}
 	}
  
  public void ParseAssetsIndex()
  {
  	tv_makeTvTitleList_Assets();
  	tv_showList_Assets();
  }
   
  public void tv_showList_Assets()
  {
  	if (this.tvTitlelist!=null)
  	{

           try
           {
           	// The adapter is rebuilt on every call and is marked as reading from assets.
           	mTvAdapter = null;
           	int listid = R.layout.listtvnews;
           	mTvAdapter = new myTvAdapter( this,
           			this.tvTitlelist, listid, 
           			this.screenWidth,this.screenHeight	);
           	mTvAdapter.setBobo(this);
           	mTvAdapter.setAssets(true);
           	mTvAdapter.setWebPath(this.curWebUrl);//记录网站URL
           	ListView booklist1 = new ListView(this);
           	booklist1.setCacheColorHint(0);
           	LinearLayout ll =(LinearLayout)findViewById(R.id.listBox02);
           	if (ll!=null)
           	{
               ll.removeAllViews();
               ll.addView(booklist1);
           	}
               if (ll!=null)
               {
               	// The adapter is attached only after the list view is in listBox02. If that
               	// container is missing, the list view is built but never shown and gets no
               	// adapter.
               	booklist1.setAdapter(mTvAdapter);
                   booklist1.setSelected(true);
                   booklist1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                   	public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
							
                   		// Each row map must hold "tag", "c1" and "c2". A missing key throws, and
                   		// the catch around the setup does not cover clicks, which run later.
                   		if (tvTitlelist!=null)
               			if (arg2<=tvTitlelist.size())
               			{
               				String tag = tvTitlelist.get(arg2).get("tag").toString();
               				
                   				String c1 = tvTitlelist.get(arg2).get("c1").toString();
               				String c2 = tvTitlelist.get(arg2).get("c2").toString();
               				// c2 holds "directory?file". A row whose c2 has no '?' is ignored
               				// entirely, and the title and path are not remembered.
               				int f = c2.indexOf("?");//分割目录和文件
               				
               				//点击了一个网络新闻标题；
                   			if (f!=-1)
                   			{
                   				// The title and local path are saved before the title/book check,
                   				// so clicking a header still overwrites them.
                   				mFileTitle = c1;//记住当前文件的标题！
                   				mLocalPath = c2;//记住下载文件的本地全路径；
                   				
                   				if (tag.equals("title")
                   						||tag.equals("book"))
                   					return;//标题和目录不用点击
               					
                   				// Example: "lesson01?part1.mp3" gives curDir "lesson01" and c2
                   				// "part1.mp3".
                   				String curDir = c2.substring(0,f);
                   				c2 = c2.substring(f+1);
                   				
                   				if ( (tag.equals("lesson"))
                   					||(tag.equals("nocaption"))
                   					||(tag.equals("vip"))
                   					||(tag.equals("noanswer"))	)
                   				{
                   					// Both branches save the same state and open the same lesson.
                   					// The only difference is that a "vip" row shows the
                   					// registration dialog when checkSN() is below 3.
                   					if (bobo16Activity.this.checkSN()<3)//读取SN号码
                   					if (tag.equals("vip"))
                   					{
                                			  bobo16Activity.this.dialog_regme();
                   					}
                   					else
                   					{
                       					bobo16Activity.this.filestyle = tag;
                                       	String returnID = "tv_today";//返回TV界面
                                       
                                       	// The saves run before the lesson opens, in this order:
                                       	// current file, file write, SQL list. The lesson screen
                                       	// therefore starts with the record already written.
                                       	bobo16Activity.this.SaveCurFileToReg(mLocalPath);//记录正在看的文件
                   						bobo16Activity.this.WriteFileToReg();//写入文件	
                   						bobo16Activity.this.saveFilelistToSql();//写入SQL库
                                       
                   						bobo16Activity.this.full_gotoWebLesson_Assets(curDir,c2,returnID);
                                   	}
                   					else
                   					{
                               	    	bobo16Activity.this.filestyle = tag;
                               	    	String returnID = "tv_today";//返回TV界面
                               	    
                               	    	bobo16Activity.this.SaveCurFileToReg(mLocalPath);//记录正在看的文件
                   						bobo16Activity.this.WriteFileToReg();//写入文件	
                   						bobo16Activity.this.saveFilelistToSql();//写入SQL库
                   						bobo16Activity.this.full_gotoWebLesson_Assets(curDir,c2,returnID);
                   					}
                   				}
                   				else if (tag.equals("meiwen"))
                   				{
                   					
                   						String returnID = "tv_today";//返回TV界面
                              	    //记住当前要读的文件名和页面ID；
                              	    bobo16Activity.this.SaveCurFileToReg(mLocalPath);//记录正在看的文件
               						bobo16Activity.this.WriteFileToReg();//写入文件	      	    	
               						bobo16Activity.this.saveFilelistToSql();//写入SQL库
               						
               						bobo16Activity.this.gotoWebArticle_Assets(curDir,c2,returnID);//加载详细内容
               					
                   				}
                   			}
               				
               			}
                       }//end onItemClick
                   });//end setOnItemClickListener
               		
               }

           }
           catch ( Throwable e  )
           {
		
           }//end try
           
  	}
  	
  }
	  
   //返回电子书名
   public String getEbookName(File file1)
   {
	   try
	   {
			// The argument is a folder, and its index.txt is the file that gets read.
			if (!file1.exists()) return "";
			
			// 按行读取 index.txt看看标题
			FileInputStream in;
			int t1,t2;
			String tag ;
			in = new FileInputStream(file1.getCanonicalPath() + "/index.txt");
			// index.txt is read as GBK. Text in any other encoding gives a garbled title.
			InputStreamReader inr = new InputStreamReader(in, "GBK");

			BufferedReader buffer = new BufferedReader(inr);

			String inputLine =null;
			
			String returnVal = "";
			// At most 2000 lines are scanned. A title after that point is not found, and "" is
			// returned.
			for (int t=0;t<2000;t++)//最多读2000行
			{
				inputLine = buffer.readLine();
				if (inputLine == null)
				{
					break;
				}
				else if (inputLine.length()>=2)
				{
					// Only lines shaped like "<tag>name(...)" give a name. The first line tagged
					// "title" wins, and its text between '>' and '(' is returned.
					if (inputLine.charAt(0)=='<')
					{
						t1=1;
						t2 = inputLine.indexOf(">");
						// A line starting with '<' but with no '>' is skipped rather than ending
						// the scan.
						if (t2==-1) continue;//不合法
						
						tag = inputLine.substring(t1, t2);
						
						t1=t2+1;
						// indexOf searches the whole line, so a '(' inside the tag would come
						// before t1, and substring would throw. The outer catch turns that into
						// "".
						t2 = inputLine.indexOf("(");
						if (t2==-1)
						{
							t2 = inputLine.length();
							String c2 = inputLine.substring(t1,t2);
						}
						else
						{
							String c1 = inputLine.substring(t1, t2);//extract name
							
							t1 = t2+1;
							
							t2 = inputLine.indexOf(")");
							if (t2==-1)
							{
								t2 = inputLine.length();
							}
							
							if (tag.equals("title"))
							{
								returnVal = c1;
								break;
							}
						}
						
					}//end < >
				}
				else continue;//空行无视
		    }
			
			// The reader is closed only when the loop ends normally. An exception skips the close
			// and returns "".
			if (buffer!=null)
				buffer.close();
			
			return returnVal;
	   }
	   catch (Throwable e)
	   {
		   // A missing folder, a missing index.txt or any read error all give "", the same as "no
		   // title found".
		   return "";
	   }
   }
	    
	    public void showRegPad()
	    {
	    	LinearLayout listBox = (LinearLayout)findViewById(R.id.mainListBox);
	    	
	    	if (listBox!=null)
	    	{
	    		listBox.removeAllViews();
	    		
	    		mRegPad = new myRegPad(this);
	    		mRegPad.init(this);
	    		listBox.addView(mRegPad);
	    	}
	    }
	    
	    public void removeDownLoadAD()
		  {
			  RelativeLayout layout1 = (RelativeLayout)findViewById(R.id.frontBox);
			    
				if (layout1!=null)
				{
					layout1.removeAllViews();
					this.mAdPad1 = null;
				}
		  }
	    
	    public void showDownloadAD()
	    {
	    	RelativeLayout layout1 = (RelativeLayout)findViewById(R.id.frontBox);
	        
			if (layout1!=null)
			{
				layout1.removeAllViews();
				this.mAdPad1 = new downloadAdPad(this);
				this.mAdPad1.init1(this,this.screenWidth);
				this.mAdPad1.showAdPad();
				layout1.addView(this.mAdPad1);
			}
	    }
	    
	    public void main_showMenu()
	    {	
	    	LinearLayout listBox = (LinearLayout)findViewById(R.id.menuBox);
	 		
	    	if (listBox!=null)
	    	{
	    		listBox.removeAllViews();
	    		
	    		// The menu toggles. A second call only clears the box and resets the flag, without
	    		// rebuilding.
	    		if (isShowMenu)
	    		{
	    			isShowMenu = false;//再点菜单，取消
	    			return;
	    		}
	    	
	    		if (menulist!=null)
	    		{
	    			menulist.clear();
	    			menulist=null;
	    		}
	    	
	    		menulist = new ArrayList<HashMap<String, Object>>();
			
	    		//加入菜单条目	
	    		HashMap<String, Object> map2 = new HashMap<String, Object>();
	    		map2 = new HashMap<String, Object>();
	    		map2.put("imageTitle", R.drawable.menu_wordben);
	    		map2.put("itemTitle", "我的精华本");
	    		menulist.add(map2);
	    		
	    		//今日待复习
	    		map2 = new HashMap<String, Object>();
	    		map2.put("imageTitle", R.drawable.menu_me);
	    		map2.put("itemTitle", "今日待复习");
	    		menulist.add(map2);
	    		
	    		map2 = new HashMap<String, Object>();
	    		map2.put("imageTitle", R.drawable.menu_vip);
	    		map2.put("itemTitle", "订阅VIP");
	    		menulist.add(map2);
	    		
	    		// ID 0 adds the WeChat recommend item. IDs above 0 add the download item, and also
	    		// the export item unless the ID is 99999. Negative IDs add neither.
	    		if (this.mBookID == 0)
	    		{
	    			map2 = new HashMap<String, Object>();
	    			map2.put("imageTitle", R.drawable.menu_zhifubao);
	    			map2.put("itemTitle", "推荐给微信好友");
	    		menulist.add(map2);
	    		}
	    				    		
	    		if (this.mBookID > 0)
	    		{
	    			map2 = new HashMap<String, Object>();
	    			map2.put("imageTitle", R.drawable.menu_download);
	    			map2.put("itemTitle", "下载三耳复读机");
	    		menulist.add(map2);
	    		
	    		if (this.mBookID!=99999)
	    		{
	    			//导出课件
	    			map2 = new HashMap<String, Object>();
	    			map2.put("imageTitle", R.drawable.menu_output);
	    			map2.put("itemTitle", "导出课件");
	    		menulist.add(map2);
	    		
	    		}
	    		}
	    		
	    		map2 = new HashMap<String, Object>();
	    		map2.put("imageTitle", R.drawable.setup);
	    		map2.put("itemTitle", "设置");
	    		menulist.add(map2);
	    		
	    		// The clear-cache item appears only when local_readSDCard() returns 50000 or less.
	    		if( local_readSDCard() <=50000 )
	    		{
	    			//需要清理了
	    			map2 = new HashMap<String, Object>();
	    			map2.put("imageTitle", R.drawable.menu_clear);
	    			map2.put("itemTitle", "清除缓存");
	    			menulist.add(map2);
	    		}
	    		    		
	    		SimpleAdapter adapter = new SimpleAdapter(this,menulist,R.layout.menulist, 
	    				new String[] {"imageTitle","itemTitle"}, 
	    				new int[] {R.id.imageTitle,R.id.itemTitle});
	    	
	    		ListView menu = new ListView(this);
	    		menu.setCacheColorHint(0);
	    		menu.setAdapter(adapter);
	    	
	    		listBox.addView(menu);
	    	
	    		isShowMenu = true;
	    		
	    	
	    		menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	   			 
	    			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
	   					long arg3) {
	    				if (menulist!=null)
	    		 		if (arg2<=menulist.size())
	    		 		{
	    		 			// Clicks are dispatched on the displayed title text, so a menu title
	    		 			// must match its branch string exactly. Some branches match titles
	    		 			// this menu never adds.
	    		 			String file2 = menulist.get(arg2).get("itemTitle").toString();
	    		 			
	    		 			if (file2.equals("订阅VIP"))
	    		 			{
								 
	    		 				bobo16Activity.this.autoSetReturnID();
	    		 				// Swapping the content view replaces the whole layout. Views found
	    		 				// earlier, such as the menu box, are no longer on screen.
	    		 				setContentView(R.layout.main_sub);
	    		 				
	    		 				main_addSubBar("订阅 VIP", bobo16Activity.this.getAutoReturnID());
	    		 				
	    		 				bobo16Activity.this.showRegPad();
	    		 			}
	    		 			else if (file2.equals("设置"))
	    		 			{
	    		 				bobo16Activity.this.autoSetReturnID();
	    		 				LinearLayout listBox = (LinearLayout)findViewById(R.id.menuBox);
	    		 		    	
	    		 		    	if (listBox!=null)
	    		 		    	{
	    		 		    		listBox.removeAllViews();
	    		 		    		showSetupDlg();
	    		 		    	}
	    		 			}
	    		 			else if (file2.equals("支付宝服务窗"))
	    		 			{
	    		 				bobo16Activity.this.autoSetReturnID();
	    		 				LinearLayout listBox = (LinearLayout)findViewById(R.id.menuBox);
	 		 		    	
	    		 		    	if (listBox!=null)
	    		 		    	{
	    		 		    		listBox.removeAllViews();
	    		 		    		//弹出支付宝服务窗网页
	    		 		    		Intent intent=new Intent();
	    		 		    	    intent.setAction(Intent.ACTION_VIEW);
	    		 		    	
	    		 		    	    Uri content_url = Uri.parse("http://vip.appmaker.example/software/zhifubaofuwu.html");
	    		 		   
	    		 		    	    intent.setData(content_url);

	    		 		    	    startActivity(intent);
	    		 		    	}
	    		 			}
	    		 			else if (file2.equals("我的学习轨迹"))
	    		 			{
	    		 				bobo16Activity.this.autoSetReturnID();
	    		 				setContentView(R.layout.main_sub);
	    		 				
	    		 				main_addSubBar("我的轨迹", bobo16Activity.this.getAutoReturnID());
	    		 				
	    		 				bobo16Activity.this.ShowHistoryList();
	    		 			}
	    		 			else if (file2.equals("推荐给微信好友"))
	    		 			{
	    		 				bobo16Activity.this.shareSoftToWeiXin();
	    		 				
	    		 			}
	    		 			else if (file2.equals("我的精华本"))
	    		 			{
	    		 				bobo16Activity.this.me_ShowWordBen_init();
	    		 			}
	    		 			else if (file2.equals("下载三耳复读机"))
	    		 			{
	    		 				// -100 marks the download page. autoSetReturnID may overwrite it
	    		 				// right after, when the pager is set.
	    		 				curFuntion = -100;

					    		bobo16Activity.this.autoSetReturnID();
					    		String inreturn = bobo16Activity.this.getAutoReturnID();
					    		String url = "http://zhushou.360.cn/detail/index/soft_id/936274";
					    		bobo16Activity.this.main_openWeb("三耳复读软件", inreturn, url);
					    		// preUrl is cleared after opening the page, so the next page does
					    		// not reuse this URL.
					    		bobo16Activity.this.preUrl = "";
	    		 			}
	    		 			else if (file2.equals("我的下载"))
	    		 			{
	    		 				bobo16Activity.this.autoSetReturnID();
	    		 				setContentView(R.layout.main_sub);
	    		 				main_addSubBar("我的下载", bobo16Activity.this.getAutoReturnID());
	    		 				bobo16Activity.this.sendMyHandle("myrecentFile");
	    		 			}
	    		 			else if (file2.equals("导出课件"))
	    		 			{
	    		 				bobo16Activity.this.menu_outputFile();
	    		 				LinearLayout listBox = (LinearLayout)findViewById(R.id.menuBox);
	  		 		    	
	    		 		    	if (listBox!=null)
	    		 		    	{
	    		 		    		listBox.removeAllViews();
	    		 		    	}
	    		 			}
	    		 			else if (file2.equals("今日待复习"))
	    		 			{
	    		 				bobo16Activity.this.autoSetReturnID();
	    		 				setContentView(R.layout.main_sub);
	    		 				
	    		 				main_addSubBar("我的精华", bobo16Activity.this.getAutoReturnID());
	    		 				
	    		 				bobo16Activity.this.me_ShowTodayReview();
	    		 			}
	    		 			else if (file2.equals("清除缓存"))
	    		 			{
	    		 				LinearLayout listBox = (LinearLayout)findViewById(R.id.menuBox);
	    		 		    	
	    		 		    	if (listBox!=null)
	    		 		    	{
	    		 		    		listBox.removeAllViews();
	    		 		    		// These branches clear isShowMenu themselves. The next menu
	    		 		    		// press then rebuilds the menu instead of just closing it.
	    		 		    		isShowMenu = false;//再点菜单，取消
	    		 		    		
	    		 		    		local_delSdFiles();
	    		 		    	}
	    		 			}
	    		 			else if (file2.equals("我是老板"))
	    		 			{
	    		 				LinearLayout listBox = (LinearLayout)findViewById(R.id.menuBox);
	    		 		    	
	    		 		    	if (listBox!=null)
	    		 		    	{
	    		 		    		listBox.removeAllViews();
	    		 		    		isShowMenu = false;//再点菜单，取消
	    		 		    		
	    				    		openReadyIndex();
	    		 		    	}
	    		 			}
	    		 				
	    		 			
	    		 		}//if vaild
	   				
	    				}//end onitem click
	    			});//end setOnItemClickListener
	    		
	    	}//if listbox != null
	    }//end func
	    
	    public void me_ShowWordBen_init()
	    {
	    	this.autoSetReturnID();
	    	setContentView(R.layout.main_sub_bottom);
	    	this.main_addSubBar_menu("我的精华", this.getAutoReturnID(), R.drawable.top_my3e, 2);
	    	this.me_ShowWordBen();
	    }
	    
	    //根据当前页设置返回ID
	    public void autoSetReturnID()
	    {
	    	if (this.mainPager!=null)
	    	{
	    		// Pager page 0, 1 or 2 maps to return ID -21, -12 or -31. Any other page, or a
	    		// null pager, leaves curFuntion unchanged.
	    		int p = this.mainPager.getCurrentItem();
	    		if (p==0)
	    			this.curFuntion = -21;
	    		else if (p==1)
	    			this.curFuntion = -12;
	    		else if (p==2)
	    			this.curFuntion = -31;
	    	}
	    }
	    
	    //推荐软件到微信
	    public void shareSoftToWeiXin()
	    {
	    	if (this.wxApi==null)
	    		this.regToWX();
	    	String text1 = "推荐一个学英语软件!操控碉堡学习爽到死!内置百G资源!真是神兽呀!";
	    	// helpme marks that a recommendation share is in progress.
	    	this.helpme = true;
	    	this.sendURLToWeiXin(text1, "http://vip.appmaker.example/help/softwareweixin.html");
	    }
	    
	    public void regToWX()
	    {
	    	// The same app ID must be passed both when the API is created and when the app is
	    	// registered.
	    	this.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
	    	this.wxApi.registerApp("YOUR_WECHAT_APP_ID");
	    }
	    
	    //分享网页到微信，返回1成功，0发送失败，-1未安装微信
	    public int sendURLToWeiXin(String inText,String inUrl)
	    {
	    	// The result is 1 for a request handed to WeChat, 0 when sendReq refuses it, and -1
	    	// when WeChat is not installed. A 1 does not mean the user finished sharing.
	    	int i = 1;
	    	if (this.wxApi==null)
	    		this.regToWX();
	    	
	    	if (!this.wxApi.isWXAppInstalled())
	    	{
	    		this.ShowDlg("未安装微信客户端，无法分享至微信!");
	    		i = -1;
	    	}
	    	else
	    	{
	    		WXWebpageObject webpage = new WXWebpageObject();
	    		webpage.webpageUrl = inUrl;
	    		WXMediaMessage msg = new WXMediaMessage(webpage);
	    		msg.title = "良心推荐";
	    		msg.description = inText;
	    		
	    		SendMessageToWX.Req req = new SendMessageToWX.Req();
	    		// The transaction label is "text" here too, even for a webpage share.
	    		req.transaction = this.buildTransaction("text");
	    		req.message = msg;
	    		//支持朋友圈时发到朋友圈
	    		if (this.wxApi.getWXAppSupportAPI() > 553779201)
	    			req.scene = 1;
	    		else
	    			req.scene = 0;
	    		
	    		if (!this.wxApi.sendReq(req))
	    			i = 0;
	    	}
	    	return i;
	    }
	    
	    //分享文本到微信，返回1成功，0发送失败，-1未安装微信
	    public int sendToWeiXin(String inText)
	    {
	    	int i = 1;
	    	if (this.wxApi==null)
	    		this.regToWX();
	    	
	    	if (!this.wxApi.isWXAppInstalled())
	    	{
	    		this.ShowDlg("未安装微信客户端，无法分享至微信!");
	    		i = -1;
	    	}
	    	else
	    	{
	    		WXTextObject textObj = new WXTextObject();
	    		textObj.text = inText;
	    		WXMediaMessage msg = new WXMediaMessage();
	    		msg.mediaObject = textObj;
	    		msg.description = inText;
	    		
	    		SendMessageToWX.Req req = new SendMessageToWX.Req();
	    		req.transaction = this.buildTransaction("text");
	    		req.message = msg;
	    		//支持朋友圈时发到朋友圈
	    		if (this.wxApi.getWXAppSupportAPI() > 553779201)
	    			req.scene = 1;
	    		else
	    			req.scene = 0;
	    		
	    		if (!this.wxApi.sendReq(req))
	    			i = 0;
	    	}
	    	return i;
	    }
	    
	    private String buildTransaction(String type)
	    {
	    	// The transaction ID is the type plus the current milliseconds, e.g.
	    	// "text1700000000000". Two calls in the same millisecond produce the same ID.
	    	return (type == null) ? String.valueOf(System.currentTimeMillis())
	    			: type + System.currentTimeMillis();
	    }
    
    public void showSetupDlg(){
    	RelativeLayout layout1=(RelativeLayout)findViewById(R.id.frontBox);
    	layout1.removeAllViews();
    	setupdlg t1=new setupdlg(this);
    	t1.init1(this, bw);
    	layout1.addView(t1);
    }    
    public void setup_closeSetupDlg(){
    	RelativeLayout layout1=(RelativeLayout)findViewById(R.id.frontBox);
    	layout1.removeAllViews();
    }    
    
    public void  showDownLoadBar() {
    	RelativeLayout layout1=(RelativeLayout)findViewById(R.id.frontBox);
    	if (layout1==null) return;
		layout1.removeAllViews();
    	mScrollView_main=new myScrollView(this);
    	int h=50;
    	mScrollView_main.setChiCun(screenWidth,h);    	
    	// The bar is hidden while its position is reset to 0 and then shown again, so it starts
    	// from the left edge.
    	mScrollView_main.setVisible(false);
    	mScrollView_main.setCurX(0.0f);
    	mScrollView_main.setVisible(true);
    	layout1.addView(mScrollView_main);		
    }    
    public void removeDownLoadBar() {
    	RelativeLayout layout1=(RelativeLayout)findViewById(R.id.frontBox);
    	if (layout1==null) return;
    	layout1.removeAllViews();
    	// The reference is dropped together with the view so that later progress updates have no
    	// bar to use.
    	mScrollView_main=null;
    }
    
    public void setup_setVideoStyle(int v) {
    	mVideoStyle=v;
    	// Each change is written to preferences straight away, so it survives a restart.
    	setup_saveVideoStyle();
    }
    
    public void setup_saveVideoStyle() {
		SharedPreferences user=getSharedPreferences("user3_info", 0);
		SharedPreferences.Editor editor=user.edit();
		editor.putInt("videostyle", mVideoStyle);
		// commit() writes the preferences synchronously on the calling thread.
		editor.commit();
    }

    public void setup_getVideoStyle() {
		SharedPreferences user=getSharedPreferences("user3_info", 0);
		// When nothing has been saved yet, the video style defaults to 0.
		mVideoStyle=user.getInt("videostyle", 0);
    }    
		
    public void ShowHistoryList() {
    	LinearLayout listBox=(LinearLayout)findViewById(R.id.mainListBox);
    	if (listBox==null) return;
		listBox.removeAllViews();    	
    	//-----创建ListView等
    	ListView historylist=new ListView(this);
    	// A cache colour hint of 0 stops the list painting a solid background while it scrolls.
    	historylist.setCacheColorHint(0);//去除列表滚动时背景色
    	listBox.addView(historylist);
    	//-----创建数据视图
        List<HashMap<String,Object>> mylist2= new ArrayList<HashMap<String,Object>>();
    	// 设置好所需传入adapter的HashMap
        long d0=getBeginDay();
        Date d1=new Date();//设置成当前日期 
        // Whole days elapsed since getBeginDay(), truncated toward zero; e.g. 2.5 days of
        // milliseconds gives 2.
        int days=(int)((d1.getTime()-d0)/(1000*60*60*24));
        int h0=10;
        // Row count is days+2 while fewer than nine days have passed, otherwise capped at 10; e.g.
        // day 0 shows 2 rows, day 7 shows 9, day 8 onward shows 10.
        if (days<9) h0=days+2;
    	for (int i = 0; i < h0; i++) {
    		String daystr=mRecord.getDayFen(i);
    		String str1=mRecord.getDayString(i);
    		HashMap<String,Object> map= new HashMap<String,Object>();
        	map.put("imageTitle", R.drawable.segok2);//添加图像资源
        	map.put("itemText", daystr);//按序号做ItemText
        	map.put("itemTitle", str1);//按序号做ItemTitle
        	mylist2.add(map);   		
        }
    	//-----创建数据适配器
        SimpleAdapter adapter=new SimpleAdapter(this, 
        		mylist2, 
        		R.layout.mainlist,
        		new String[]{"imageTitle","itemTitle", "itemText"}, 
        		new int[]{R.id.imageTitle,R.id.itemTitle, R.id.itemText});
        //为ListView设置Adapter
        historylist.setAdapter(adapter);
    }
    
    public void showBookItems_Assets() {
    	TableLayout tableLayout1=(TableLayout)findViewById(R.id.TableItems);
    	tableLayout1.removeAllViews();
        tableLayout1.setStretchAllColumns(true);
        
        int rowwidth=ViewGroup.LayoutParams.FILL_PARENT;
        int rowheight=ViewGroup.LayoutParams.WRAP_CONTENT;
        TableRow tableRow1 = new TableRow(this);        
        
        TextView text04 = new TextView(this);
        text04.setText("精品图书");
        text04.setTextSize(25);  
    	text04.setPadding(5, 25, 5, 25);
    	text04.setGravity(Gravity.CENTER);	    	
        text04.setTextColor(Color.rgb(0, 0, 0));
        text04.setBackgroundColor(0xFFFEA840);
    	text04.setClickable(true); 
    	text04.setOnTouchListener( new  View.OnTouchListener() {
	   		public boolean onTouch(View v, MotionEvent event) {
				   switch (event.getAction()) {
				    case MotionEvent.ACTION_DOWN:
				    	((TextView) v).setBackgroundColor(0xFFEEEEEE);
				    	break;
				    case MotionEvent.ACTION_UP:
				    	((TextView) v).setBackgroundColor(0xFFFEA840);
				    	// Setting -100 before main_openWeb marks that no main function is active
				    	// while the web page is open.
				    	curFuntion=-100;
				    	main_openWeb("爱听系列电子书","local_mulu","http://www.listenapp.example/ebooks/");
				    	// preUrl is set after main_openWeb has returned, so that call still sees
				    	// the old value.
				    	preUrl="auto";   
				    	break;
				   } //end switch
				   // Returning true takes the whole touch sequence, so this touch handler does the
				   // work and the usual click handling never runs.
				   return true;
				} //end onTouch
			});
       
	   	tableRow1.addView(text04);	    	

      TextView text01 = new TextView(this);
      text01.setText("复读软件");
      text01.setTextSize(25);  
      text01.setPadding(5, 25, 5, 25);
      text01.setGravity(Gravity.CENTER);
      text01.setTextColor(Color.rgb(0, 0, 0));
      text01.setBackgroundColor(0xFFA4BED4);
      text01.setClickable(true); 
	  text01.setOnTouchListener( new  View.OnTouchListener() {
	   		public boolean onTouch(View v, MotionEvent event) {
			   switch (event.getAction()) {
			    case MotionEvent.ACTION_DOWN:
			    	((TextView) v).setBackgroundColor(0xFFEEEEEE);
			    	break;
			    case MotionEvent.ACTION_UP:
			    	((TextView) v).setBackgroundColor(0xFFA4BED4);
			    	curFuntion=-100;
			    	main_openWeb("三耳复读软件","local_mulu","http://zhushou.360.cn/detail/index/soft_id/936274");
			    	preUrl="";    
			    	break;
			   } //end switch
			   return true;
			} //end onTouch
		  });
      tableRow1.addView(text01);


      TextView text02 = new TextView(this);
      text02.setText("快速入门");
      text02.setTextSize(25);  
      text02.setPadding(5, 25, 5, 25);
      text02.setGravity(Gravity.CENTER);
      text02.setTextColor(Color.rgb(0, 0, 0));
      text02.setBackgroundColor(0xFF04AEDA);
      text02.setClickable(true);
      text02.setOnTouchListener( new  View.OnTouchListener() {
	   		public boolean onTouch(View v, MotionEvent event) {
			   switch (event.getAction()) {
			    case MotionEvent.ACTION_DOWN:
			    	((TextView) v).setBackgroundColor(0xFFEEEEEE);
			    	break;
			    case MotionEvent.ACTION_UP:
			    	((TextView) v).setBackgroundColor(0xFF04AEDA);
			    	curFuntion=-100;
			    	main_openWeb("快速入门","local_mulu","http://vip.listenapp.example/help/help.html");
			    	preUrl="http://vip.listenapp.example/help/help.html";
			    	break;
			   } //end switch
			   return true;
			} //end onTouch
		});
      tableRow1.addView(text02);
	   	    
      tableLayout1.addView(tableRow1, new TableLayout.LayoutParams(
    		  rowwidth, rowheight));   
    } //end showBookItems_Assets
    
    public void showBookItems_qq() {
    	LinearLayout tableLayout1=(LinearLayout)findViewById(R.id.qqBox);
    	if (tableLayout1==null) return;
    	tableLayout1.removeAllViews();
        BitmapFactory.Options options=new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
		int originalW = 0;
		int originalH = 0;

		// The bitmap is decoded without the options object, so it is always decoded in full rather
		// than just measured.
		Bitmap btemp = BitmapFactory.decodeResource(getResources(),R.drawable.qq1);

		originalW = btemp.getWidth();
		originalH = btemp.getHeight();

		options.inJustDecodeBounds = false;

		// 按屏幕宽度缩放图片
		float changeScale = (float) minScreenWidth / (float) btemp.getWidth();
		Matrix matrix = new Matrix();
		matrix.postScale(changeScale, changeScale);
	    Bitmap resizeBmp = Bitmap.createBitmap(btemp, 0, 0, originalW, originalH, matrix, true);
        ImageView qqimg=new ImageView(this);	
        qqimg.setImageBitmap(resizeBmp);        
	   	tableLayout1.addView(qqimg);	 
		// The source is recycled only after the scaled copy exists and has been handed to the
		// ImageView, because createBitmap reads from it.
		if (resizeBmp != btemp) btemp.recycle();
    }
    public void showBookItems_ad_baidu() {
    }

    public void showBookItems_ad_360() {
    	LinearLayout tableLayout1=(LinearLayout)findViewById(R.id.qqBox);
    	if (tableLayout1==null) return;
     	String adSpaceid="BANNER_AD_SPACE_ID";
     	Mvad.showBanner(tableLayout1, this, adSpaceid, false);
    }
    /**
     * Clears the given layout before adding the banner; the overload without arguments adds to
     * qqBox without clearing it.
     */
    public void showBookItems_ad_360(LinearLayout inLay) {
     	if (inLay==null) 
     		return;
     	else 
     		inLay.removeAllViews();
     	String adSpaceid="BANNER_AD_SPACE_ID";
     	Mvad.showBanner(inLay, this, adSpaceid, false);
    }

    public void showAd_360_bottom() {
     	// Floating ads appear only when checkSN() is below 3, the app has been used more than 30
     	// times, and a network is available.
     	if (checkSN()<3) 
     		if(mUseTimes>30) 
     			if (isNetWorking())
     			{
		     		String adSpaceid="FLOAT_AD_SPACE_ID";
		     		Mvad.showFloatbannerAd(this, 
		     	    			adSpaceid, 
		     	    			false, 
		     	    			Mvad.FLOAT_BANNER_SIZE.SIZE_DEFAULT,//设置悬浮框的大小 
		     	    			Mvad.FLOAT_LOCATION.BOTTOM); //设置悬浮框的位置
     			}
     	return;
    }
    public void showAd_360_into() {
     	// The interstitial uses the same three checks as the bottom float banner.
     	if (checkSN()<3) 
     		if(mUseTimes>30) 
     			if (isNetWorking())
     			{
		    		String adSpaceid="INTERSTITIAL_AD_SPACE_ID";
		    		Mvad.showInterstitial(this, adSpaceid, false);
     			}
     	return;
    }

    public void showBookItems_vip()  {
       	LinearLayout vipbox=(LinearLayout)findViewById(R.id.vipBox);
    	if (vipbox==null) return;
    	vipbox.removeAllViews();
         TextView vipbtn = new TextView(this);
         vipbtn.setText("订阅VIP");
         vipbtn.setPadding(
        		 getPX(8), 
        		 getPX(8), 
        		 getPX(8),
        		 getPX(8));
         vipbtn.setLineSpacing(3.4f, 1.1f);
         vipbtn.setTextSize(14.0f);
         vipbtn.setGravity(Gravity.CENTER);
         vipbtn.setTextColor(Color.rgb(0x42, 0x42, 0x42));
         vipbtn.setOnClickListener(new View.OnClickListener() {
 			public void onClick(View v) {
 				// The return id is recorded before setContentView replaces the layout, and the sub
 				// bar is added after the new layout is in place.
 				autoSetReturnID();        				
 				setContentView(R.layout.main_sub);
				main_addSubBar("订阅 VIP", "tv_library");
				showRegPad();																	
 			} 
 		});
         vipbox.addView(vipbtn);
          
    }
    
    public void main_page1_ShowWordBen() {
    	LinearLayout listBox=(LinearLayout)findViewById(R.id.listBox01);
    	if (listBox==null) return;    	
		listBox.removeAllViews();
 		mWordBen2=new myWordBen(this);
 		// The list width is maxScreenWidth minus bw.
 		mWordBen2.init(this, "main",minScreenWidth, maxScreenWidth-bw,bw);
 		int count=mWordBen2.getListCount();
 		if (count==0) {
 			// With no saved sentences the word book is dropped, so stopWordBen_99999 then has
 			// nothing to stop, and a hint is shown in its place.
 			mWordBen2=null;
 			TextView text01 = new TextView(this);
 			text01.setText("    亲! 尚未收集任何句子！\r\n    提示:在精听字幕上左右滑或长按，可将当前句存为精华!");
 			text01.setPadding(5, 5, 5, 5);
 			text01.setLineSpacing(3.4f, 1.1f);
 			text01.setTextSize(16.0f);
 			text01.setTextColor(Color.rgb(0, 0, 0));
 			listBox.addView(text01);
 		}
 		else
 			listBox.addView(mWordBen2);
    } //end main_page1_ShowWordBen()    
    
    public void jilu_addBottomBtns()  {
       	TableLayout tableLayout5=(TableLayout)findViewById(R.id.myBox01);
        if (tableLayout5==null) return;
        tableLayout5.removeAllViews();
        tableLayout5.setStretchAllColumns(true);
        TableRow tableRow1 = new TableRow(this);   
         
        TextView Btn1 = new TextView(this);
        Btn1.setText("文件");
        Btn1.setPadding(
       		 getPX(8), 
       		 getPX(8), 
       		 getPX(8),
       		 getPX(8));
        Btn1.setLineSpacing(3.4f, 1.1f);
        Btn1.setTextSize(14.0f);
        Btn1.setGravity(Gravity.CENTER);
        Btn1.setBackgroundColor(0xFFDDDDDD);	    	
    	Btn1.setTextColor(Color.rgb(0x42, 0x42, 0x42));
    	Btn1.setClickable(true);
    	Btn1.setOnTouchListener( new  View.OnTouchListener() {
		   		public boolean onTouch(View v, MotionEvent event) {
				   switch (event.getAction()) {
				    case MotionEvent.ACTION_DOWN:
				    	((TextView) v).setBackgroundColor(0xFFDDDD00);
				    	break;
				    case MotionEvent.ACTION_UP:
				    	((TextView) v).setBackgroundColor(0xFFDDDDDD);
				        // Same order as the other buttons: return id first, then the new layout,
				        // then its contents.
				        autoSetReturnID();        				
				    	setContentView(R.layout.main_sub_bottom);
						main_addSubBar("本地文件", "local_mulu");
						local_lookupFile();
						break;
				   } //end switch
				   return true;
    		} //end onTouch
    	}); //end setOnTouchListener
    	tableRow1.addView(Btn1);

        TextView Btn2 = new TextView(this);
        Btn2.setText("词句");
        Btn2.setPadding(
       		 getPX(8), 
       		 getPX(8), 
       		 getPX(8),
       		 getPX(8));
        Btn2.setLineSpacing(3.4f, 1.1f);
        Btn2.setTextSize(14.0f);
        Btn2.setGravity(Gravity.CENTER);
    	Btn2.setTextColor(Color.rgb(0x42, 0x42, 0x42));
        Btn2.setBackgroundColor(0xFFD4D5E4);
    	Btn2.setClickable(true);
    	Btn2.setOnTouchListener( new  View.OnTouchListener() {
		   		public boolean onTouch(View v, MotionEvent event) {
				   switch (event.getAction()) {
				    case MotionEvent.ACTION_DOWN:
				    	((TextView) v).setBackgroundColor(0xFFDDDD00);
				    	break;
				    case MotionEvent.ACTION_UP:
				    	((TextView) v).setBackgroundColor(0xFFD4D5E4);
				    	autoSetReturnID();        				
				    	setContentView(R.layout.main_sub_bottom);
				    	main_addSubBar_menu("我的精华本", "local_mulu",R.drawable.top_my3e,2);
						me_ShowWordBen();
						break;
				   } //end switch
				   return true;
    		} //end onTouch
    	});	
    	tableRow1.addView(Btn2);

        TextView Btn3 = new TextView(this);
        Btn3.setText("设置");
        Btn3.setPadding(
       		 getPX(8), 
       		 getPX(8), 
       		 getPX(8),
       		 getPX(8));
        Btn3.setLineSpacing(3.4f, 1.1f);
        Btn3.setTextSize(14.0f);
        Btn3.setGravity(Gravity.CENTER);
    	Btn3.setTextColor(Color.rgb(0x42, 0x42, 0x42));
        Btn3.setBackgroundColor(0xFFDDDDDD);
    	Btn3.setClickable(true);
    	Btn3.setOnTouchListener( new  View.OnTouchListener() {
		   		public boolean onTouch(View v, MotionEvent event) {
				   switch (event.getAction()) {
				    case MotionEvent.ACTION_DOWN:
				    	((TextView) v).setBackgroundColor(0xFFDDDD00);
				    	break;
				    case MotionEvent.ACTION_UP:
				    	((TextView) v).setBackgroundColor(0xFFDDDDDD);
				    	
				    	curFuntion=-100;
						autoSetReturnID();
				    	LinearLayout listBox=(LinearLayout)findViewById(R.id.menuBox);
				    	// If the menu box is missing, the touch is not consumed and the settings
				    	// dialog is not opened.
				    	if (listBox==null) return false;
						listBox.removeAllViews();				    	
						showSetupDlg();
						break;
				   } //end switch
				   return true;
				} //end onTouch
			});   
    	tableRow1.addView(Btn3);
    	    	
    	tableLayout5.addView(tableRow1, new TableLayout.LayoutParams(
       		  ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));   	
    } //end jilu_addBottomBtns
        
  //调用腾讯手Q加群
    public boolean joinQQGroup(String key) {
          Intent intent = new Intent();
          // The group key is appended to the end of an already URL-encoded query string.
          intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
          // 加群失败处理
          boolean ret=false;
          // startActivity throws when no app handles this scheme, for example when mobile QQ is
          // missing or too old, and false is returned in that case.
          try {
              startActivity(intent);
              ret=true;
          } catch (Exception e) {
              // 未安装手Q或安装的版本不支持
        	  return false;
          }
          return ret;
    }
    
    public void showBookFace_Assets()  {
    	// Only an IOException from the asset reads is caught, and then nothing is drawn after the
    	// failing step.
    	try {
        	// The old article container is emptied before the field is pointed at listBox01, so
        	// content from any earlier page is cleared.
        	if (mArticles!=null) mArticles.removeAllViews();
        	mArticles =(LinearLayout)findViewById(R.id.listBox01);// handle to layout
        	if (mArticles==null) return;
        	// Room for up to 30 article pictures, and webPicNum below restarts the count for this
        	// page.
        	articlePics=new ImageView[30];
        	//画顶部图书
        	ImageView topImage1=new ImageView(this);
        	
        	Bitmap bx0 = getImageFromAssetsFile("itingabc/bookface.jpg");
            int originalW = 0;
			int originalH = 0;
			originalW = bx0.getWidth();
			originalH = bx0.getHeight();
			// Scales the cover to the full screenWidth; e.g. a 640-pixel cover on a 1080-pixel
			// screen scales by 1.6875.
			float changeScale = (float) this.screenWidth / (float) bx0.getWidth();
			Matrix matrix = new Matrix();
			matrix.postScale(changeScale, changeScale);
		    Bitmap resizeBmp = Bitmap.createBitmap(bx0, 0, 0, originalW, originalH, matrix, true);
			// The source is recycled right after the scaled copy is made, so only the scaled
			// bitmap is used after this.
			if (resizeBmp != bx0) bx0.recycle();        	
        	topImage1.setImageBitmap(resizeBmp);
        	LinearLayout sds=(LinearLayout)findViewById(R.id.topBox);
        	if (sds==null) return;
			sds.addView(topImage1);
			//页面已记录阅读过的文章
			int bookmark=this.getFilesNumFromReg();
			// The bookmark text and the click on the cover are added only when at least one file
			// is recorded.
			if (bookmark>0) {
				LinearLayout topTextBox=(LinearLayout)findViewById(R.id.topTextBox);
				TextView mRecordText = new TextView(this);
				String booknum=String.valueOf(bookmark);
				mRecordText.setText(booknum+"张书签，点击图片打开!");
				mRecordText.setPadding(5,5,5,5);
				mRecordText.setTextSize(15.0f);
				mRecordText.setTextColor(Color.rgb(255, 255, 255));			    	
				mRecordText.setOnClickListener(new View.OnClickListener() {
		 			public void onClick(View v) {
		 				setContentView(R.layout.main_sub);
						main_addSubBar("我的书签", "local_mulu");
						sendMyHandle("myrecentFile");
		 			} 
		 		});
				topTextBox.addView(mRecordText);
				topImage1.setOnClickListener(new View.OnClickListener() {
		 			public void onClick(View v) {
		 				setContentView(R.layout.main_sub);
						main_addSubBar("我的书签", "local_mulu");
						sendMyHandle("myrecentFile");
		 			} 
		 		});
			}//end if bookmark
//-----------------------画首页正文			
			mLocalArticle="itingabc/book.txt";
			// The asset text is decoded as GBK, so the file has to be saved in that encoding for
			// the Chinese text to read correctly.
			InputStreamReader inputReader = new InputStreamReader( getResources().getAssets().open(mLocalArticle),"GBK"); 
			BufferedReader buffer = new BufferedReader(inputReader);
			webPicNum=0;
			// Reads at most 3000 lines; anything after that is ignored.
			for (int i=0;i<3000;i++){    			
				String inputLine = buffer.readLine();
				if (inputLine==null) break;
				// Blank lines and lines that do not begin with '<' are skipped, so only tagged
				// lines reach ParseArticleItem2.
				if (inputLine.length()==0) continue;
				if (inputLine.charAt(0)!='<')
					continue;
				else
					ParseArticleItem2(inputLine);
			}
			// Closing the reader also closes the asset stream, but this is skipped if a read
			// throws.
			inputReader.close();
        }catch (IOException e) {
		}
    } //end 
    
    //解析assets中的文章并显示
    public void parseArticle_Assets(String filepath) {
    	try {
        	if (mArticles!=null) mArticles.removeAllViews();
        	// Unlike the front page, article content goes into the articles container.
        	mArticles =(LinearLayout)findViewById(R.id.articles);// handle to layout
        	if (mArticles==null) return;
        	articlePics=new ImageView[30];
			// filepath is resolved relative to the itingabc asset folder.
			mLocalArticle="itingabc/"+filepath;
			InputStreamReader inputReader = new InputStreamReader( getResources().getAssets().open(mLocalArticle),"GBK"); 
			BufferedReader buffer = new BufferedReader(inputReader);
			webPicNum=0;
			// Same 3000-line limit and '<' line filter as the front page.
			for (int i=0;i<3000;i++){    			
				String inputLine = buffer.readLine();
				if (inputLine==null) break;
				if (inputLine.length()==0) continue;
				if (inputLine.charAt(0)!='<')
					continue;
				else
					ParseArticleItem2(inputLine);
			}
			inputReader.close();
        }catch (IOException e) {
		}
    } //end function
    
    public void stopWordBen_99999() {
    	// Stops the timer and releases the word book player only while a word book is on screen.
    	if (mWordBen2!=null) {
	    	mWordBen2.RemoveTimer();
	    	mWordBen2.removeWordMp();
    	}
    }

	
	/**
	 * Rebuilds the local menu from scratch on every call. The "path" value of each row, not its
	 * position, decides what a click does.
	 */
	public void ShowLocalTitle(){
		ReadFileFromReg();
		myDirList=null;
		myDirList = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> map ;		
		{
			map = new HashMap<String, Object>();
			map.put("imageTitle",  R.drawable.local_myrecord);
			map.put("itemTitle", "最近打开");
			map.put("itemText", "近期播放本地文件");
			map.put("path", "recentfile");
			myDirList.add(map);		
		}

		{
			map = new HashMap<String, Object>();
			map.put("imageTitle", R.drawable.mulu_bobotalk);
			map.put("itemTitle", "添加文件");
			map.put("itemText", "支持lrc,lrd,srt字幕、音波采集、智能分句等");
			map.put("path", "seekall");			
			myDirList.add(map);
		}

		{
			map = new HashMap<String, Object>();
			map.put("imageTitle", R.drawable.mulu_jinghua00);
			map.put("itemTitle", "我的精华");
			map.put("itemText", "摘录句子，按提示定期复习呦！");
			map.put("path", "mywordben");			
			myDirList.add(map);
		}
		{
			map = new HashMap<String, Object>();
			map.put("imageTitle", R.drawable.mulu_webdown);
			map.put("itemTitle", "常用目录");
			map.put("itemText", "最近打开文件夹");
			map.put("path","recentfold");			
			myDirList.add(map);
		}

		//支付宝
		{
			map = new HashMap<String, Object>();
			map.put("imageTitle", R.drawable.zhifubao);
			map.put("itemTitle", "支付服务");
			map.put("itemText", "用手机支付宝快速订阅VIP");
			map.put("path","zhifubao");			
			myDirList.add(map);
		}
		//帮助文档
		{
			map = new HashMap<String, Object>();
			map.put("imageTitle", R.drawable.help00);
			map.put("itemTitle", "帮助文档");
			map.put("itemText", "快速了解功能要点");
			map.put("path","help");			
			myDirList.add(map);
		}		

		{
			map = new HashMap<String, Object>();
			map.put("imageTitle", R.drawable.local_cafa);
			map.put("itemTitle", "更多设置");
			map.put("itemText", "一般不需更改缺省设置");
			map.put("path", "setup");			
			myDirList.add(map);
		}
		SimpleAdapter listItemAdapter = new SimpleAdapter(this,myDirList,
				R.layout.mainlist,
				new String[] {"imageTitle","itemTitle", "itemText"},
				new int[] {R.id.imageTitle,R.id.itemTitle,R.id.itemText}
		);

		LinearLayout listBox = (LinearLayout)this.findViewById(R.id.listBox01);
		if (listBox != null) {
			listBox.removeAllViews();
			ListView listLocal=new ListView(this);
			listLocal.setCacheColorHint(0);  //背景颜色
			listLocal.setDivider(this.getResources().getDrawable(R.color.huitext));
			listLocal.setDividerHeight(1);
			listLocal.setAdapter(listItemAdapter);
			listBox.addView(listLocal);

			listLocal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
					// -21 is the default state for this menu; branches that open a web page or
					// settings change it to -100.
					curFuntion=-21;
					String file2=myDirList.get(arg2).get("path").toString();
					if (file2.equals("help")){ //在线帮助文档
						curFuntion=-100;
						main_openWeb("帮助文档","local_mulu","http://vip.maker.example/help/help.html");
						preUrl="";
					} else 	if (file2.equals("allFildFolds")){ //打开本地目录
						setContentView(R.layout.main_sub);
						main_addSubBar("本地影音目录","local_mulu");
						mHandler.sendEmptyMessage(55);
					} else if (file2.equals("zhifubao")){
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse("http://vip.maker.example/software/zhifubaofuwu.html");
						intent.setData(content_url);
						startActivity(intent);

					} else if (file2.equals("recentfile")){
						setContentView(R.layout.main_sub);
						main_addSubBar("最近文件","local_mulu");
						sendMyHandle("myrecentFile");
					} else if (file2.equals("mywordben")){
						setContentView(R.layout.main_sub_bottom);
						main_addSubBar_menu("我的精华","local_mulu",R.drawable.top_my3e,2);
						
						me_ShowWordBen();
					} else if (file2.equals("mybobo")){
						curFuntion=-100;
						main_openWeb("在线泛听","local_mulu","http://www.maker.example/talk/");
						preUrl="auto";
					} else if (file2.equals("setup")){
						curFuntion=-100;
						autoSetReturnID();
						
						LinearLayout listBox = (LinearLayout)findViewById(R.id.menuBox);		
						if (listBox != null) {
							listBox.removeAllViews();
							showSetupDlg();
						}						
					} else if (file2.equals("seekall")){
						
					} else if (file2.indexOf("3ebobo/book/")!=-1){ //sd卡加载
						  // Only the file name is kept and the book is reopened relative to
						  // "3ebobo/book/", whatever directory the stored path had.
						  File file =new File(file2);
						  local_gotoEBook("3ebobo/book/"+file.getName());
					} else if (file2.equals("recentfold")){ //读常用列表
						setContentView(R.layout.main_sub);
						main_addSubBar("常用目录","local_mulu");
						showRecentFold();
					} else if (file2.equals("downloadm")){
						isNeedReSeek=true;
			
						openWebBoboTalk();						
					} else {
						ShowDlg("本功能未注册!");
					}					
				}
			});		
		}
	}	
	
	
	//显示常用列表
	public void showRecentFold(){
		// Lists the cache folder first, then up to 15 remembered folders from mDirName, filled by
		// ReadFileFromReg in ShowLocalTitle.
		removeMuluList1();
      
		curFuntion=-21;
		if (recentFoldList != null) {
			recentFoldList.clear();
			recentFoldList=null;
		}
		recentFoldList = new ArrayList<HashMap<String, Object>>();

		getSDCardPathEx();

		HashMap<String, Object> map ;		

		//添加3ebobo/downweb/	
		map = new HashMap<String, Object>();
		map.put("imageTitle", R.drawable.local_fold02);
		map.put("itemTitle", "三耳缓存目录");
		map.put("itemText", "3ebobo/downweb/");
		map.put("path", "3ebobo/downweb/");
		recentFoldList.add(map);		


		for (int i=0;i<15;i++){
			// Remembered entries that point into 3ebobo/downweb are skipped because that folder is
			// already the fixed first row.
			if (mDirName[i]!="" && mDirName[i].indexOf("3ebobo/downweb")==-1){
				map = new HashMap<String, Object>();
				map.put("imageTitle", R.drawable.local_fold02);
				map.put("itemTitle", mDirName[i]);
				map.put("itemText", "目录");
				map.put("path", mDirName[i]);
				recentFoldList.add(map);
			}
		}

		if (recentFoldList.size()==0){
			ShowDlg1("亲，您没打开过任何目录!");		
		} else {
			LinearLayout listBox = (LinearLayout)this.findViewById(R.id.mainListBox);
			if (listBox != null){
				listBox.removeAllViews();

				SimpleAdapter listItemAdapter = new SimpleAdapter(this,recentFoldList,
						R.layout.mainlist,
						new String[] {"imageTitle","itemTitle", "itemText"},
						new int[] {R.id.imageTitle,R.id.itemTitle,R.id.itemText}
				);

				ListView listLoc=new ListView(this);
				listLoc.setCacheColorHint(0);  //背景颜色
				listLoc.setAdapter(listItemAdapter);
				listBox.addView(listLoc);

				listLoc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
						//同时打开文件目录		
						if (recentFoldList!=null){
							if (arg2<=recentFoldList.size()){
								String path=recentFoldList.get(arg2).get("path").toString();
								// A stored path is first tried relative to external storage, then
								// as given, so both relative and absolute entries open.
								File myfile = new File(Environment.getExternalStorageDirectory(),path);
								if (!myfile.exists()){myfile=new File(path);}
								if (myfile.exists()){	
									setContentView(R.layout.main_sub);
									main_addSubBar(myfile.getName(),"local_recent_fold");

									curFuntion=-204;

									String path0="";
									try {
										// If the canonical path cannot be resolved, path0 stays
										// empty and the folder is opened through OnOpenFile.
										path0=myfile.getCanonicalPath().toString();
									}catch (Throwable e){

									}

									// Rows marked "system", and folders whose path contains either
									// of the two names below, are opened with OnOpenFile2; all
									// others use OnOpenFile.
									if (recentFoldList.get(arg2).get("itemText").toString().equals("system")){
										OnOpenFile2(myfile);
									} else {
										if ((path0.indexOf("BaiduNetdisk")!=-1)||(path0.indexOf("3ebobo/book")!=-1)){
											//百度网盘、教材
											OnOpenFile2(myfile);
										}  else {
											OnOpenFile(myfile);
										}
									}
								}					
							}}
					}
				});
			}
		}	
	}	

	public void tv_showTvTitleListBody(){
		// A null or empty title list shows nothing; otherwise the adapter is built with the
		// current screen size and display is posted through the handler.
		if (tvTitlelist!=null){
			if (tvTitlelist.size()!=0){
				tvTitleAdapter = new myTvTitleAdapter(this,tvTitlelist,R.layout.listtvtitle,screenWidth,screenHeight);
				tvTitleAdapter.setBobo((bobo16Activity)this);
				sendMyHandle("tvTitleList");
			}
		}
	}

	public void openWebBoboTalk(){

		main_openWeb("资源下载","local_mulu","http://vip.maker.example/m/1/downloadm.html");
	}

	/**
	 * Replaces the whole screen with a new WebView each call, forcing portrait and leaving full
	 * screen first. The previous WebView is only dropped, not reused.
	 */
	public void main_openWeb(String inTitle,String inreturn,String inUrl){
		if (this.getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setFullScreen(false);
		setContentView(R.layout.main_sub_fting);
		main_addSubBar(inTitle,inreturn);

		LinearLayout mWebBox = (LinearLayout)findViewById(R.id.mainListBox);		
		mWebBox.setBackgroundResource(R.color.bbscolor);
		mWebBox.removeAllViews();
		
		mWeb=null;
		mWeb = new WebView(this);

		//配置
		WebSettings webSettings = mWeb.getSettings();
		// JavaScript and file access are on so the loaded pages can run scripts and reach local
		// files; downloads go to MyWebViewDownLoadListener.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);  //允许访问文件

		webSettings.setBuiltInZoomControls(true);  //出现放大缩小图标
		mWeb.setWebViewClient(new myWebViewClient());
		
		mWeb.setDownloadListener(new MyWebViewDownLoadListener()); //下载监听器

		mWeb.setFocusable(true);
		mWeb.requestFocus();

		mWeb.loadUrl(inUrl);

		// The chrome client is set right after loadUrl, before the view is attached, so early
		// progress reports still reach the status text.
		mWeb.setWebChromeClient(new WebChromeClient(){//显示加载进度
			@Override
			public void onProgressChanged(WebView view, int progress) {
				TextView mtext = (TextView)findViewById(R.id.Text2);if (mtext ==null){return;} 
				// Above 98% the text is cleared rather than showing 99 or 100, so the label
				// disappears when loading is nearly done.
				if (progress<=98){
					mtext.setText("页面加载..."+progress+"%");
				} else {
					mtext.setText("");
				}
			}
		});

		mWebBox.addView(mWeb);		
	}

	/**
	 * Same as main_openWeb except that page navigation is handled by myITingWebClient.
	 */
	public void main_openWeb_itingabc(String inTitle,String inreturn,String inUrl){
		if (this.getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setFullScreen(false);
		setContentView(R.layout.main_sub_fting);
		main_addSubBar(inTitle,inreturn);

		LinearLayout mWebBox = (LinearLayout)findViewById(R.id.mainListBox);		
		mWebBox.setBackgroundResource(R.color.bbscolor);
		mWebBox.removeAllViews();
		
		mWeb=null;
		mWeb = new WebView(this);

		//配置
		WebSettings webSettings = mWeb.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);  //允许访问文件

		webSettings.setBuiltInZoomControls(true);  //出现放大缩小图标
		mWeb.setWebViewClient(new myITingWebClient());
		
		mWeb.setDownloadListener(new MyWebViewDownLoadListener()); //下载监听器

		mWeb.setFocusable(true);
		mWeb.requestFocus();

		mWeb.loadUrl(inUrl);

		mWeb.setWebChromeClient(new WebChromeClient(){//显示加载进度
			@Override
			public void onProgressChanged(WebView view, int progress) {
				TextView mtext = (TextView)findViewById(R.id.Text2);if (mtext ==null){return;} 
				if (progress<=98){
					mtext.setText("页面加载..."+progress+"%");
				} else {
					mtext.setText("");
				}
			}
		});

		mWebBox.addView(mWeb);		
	}


	/**
	 * Tears down the listening screen. Audio track, wave recording and timer are stopped before
	 * the player is released, so none of them touch a released player. Subtitle flags are reset so
	 * the next file starts with no lrc, lrd or srt.
	 */
	public void fting_removeAll(){
		removeAudioTrack();
		this.removeWaveRecord();

		RemoveTimer();
		
		removeMp();
		removeAuido();

		isHaveLrd=false;
		isHaveLrc=false;
		isHaveSrt=false;

		// Each inner container is only cleared when its outer one is found, so with another layout
		// shown this does nothing beyond releasing playback.
		LinearLayout itable = (LinearLayout)findViewById(R.id.ftVideoBox);
		if (itable!=null){
			itable.removeAllViews();

			ViewGroup.LayoutParams lp0 = itable.getLayoutParams();
			// Height 0 collapses the box without removing it from the layout, so it can be filled
			// and resized again later.
			lp0.height =0;
			itable.setBackgroundResource(0);
			surface=null;

			LinearLayout box0 = (LinearLayout)findViewById(R.id.progressBox);		
			if (box0!=null){
				box0.removeAllViews();

				box0.setBackgroundResource(R.color.transparent);
				ViewGroup.LayoutParams lp = box0.getLayoutParams();
				lp.height =0;ftSeekPad=null;

				LinearLayout box1 = (LinearLayout)findViewById(R.id.ftingBox);
				if (box1!=null){
					box1.removeAllViews();
					box1.setBackgroundResource(R.color.transparent);
					
					ViewGroup.LayoutParams lp1 = box1.getLayoutParams();
					lp1.height =0;
					ftAbPad=null;

					FrameLayout timeBox = (FrameLayout)findViewById(R.id.timeBox1);
					timeBox.removeAllViews();
					mTimeView=null;	
				}
			}
		}
	}



	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A non-null seek pad means the player screen is active, so the video player is rebuilt
		// through that path instead of the plain local one.
		if (ftSeekPad!=null){
			fting_surface_resetVideoMp(holder);
		} else {
			if (mp ==null)return;

			// The player is only rebuilt from the local file when the file exists and no download
			// is writing to it; otherwise the existing player is just pointed at the new surface.
			File file3 = new File(mLocalPath);
			if (file3.exists() && !isDownloading){
				surface_resetVideoMp(holder);

			} else {
				// Detaching before attaching drops any link to the old, already destroyed surface
				// before the new holder is set.
				mp.setDisplay(null);
				mp.setDisplay(holder);
			}
		}
	}


	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {

		if (mp == null) {
			return;
		}
		// The surface is going away, so the player must stop drawing to it; surfaceCreated
		// attaches it again.
		mp.setDisplay(null);
	}


	public void fting_removeSeekPad(){		
		//清除pad波形区域		
		LinearLayout box0 = (LinearLayout)findViewById(R.id.progressBox);		
		if (box0!=null){
			box0.removeAllViews();
			box0.setBackgroundResource(R.color.transparent);
			ViewGroup.LayoutParams lp = box0.getLayoutParams();
			lp.height =0;ftSeekPad=null;

			LinearLayout box1 = (LinearLayout)findViewById(R.id.ftingBox);
			if (box1!=null){
				box0.setBackgroundResource(R.drawable.main_bk);
				ViewGroup.LayoutParams lp1 = box0.getLayoutParams();
				lp1.height =0;
				ftAbPad=null;

				FrameLayout timeBox = (FrameLayout)findViewById(R.id.timeBox1);
				timeBox.removeAllViews();
				mTimeView=null;	
			}
		}	
	}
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
							if (mSpeed > 700 && mAuido != null) {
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

	// 获取TV某一个主题的听力列表，并显示出来
	public ListView tv_showTvTitleLesson(String intitle, String inpath) {
		if (tvTitlelessons != null) {
			tvTitlelessons.clear();
			tvTitlelessons = null;
		}
		tvTitlelessons = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> map = null;
		File file = null;
		FileInputStream in = null;
		InputStreamReader inr = null;
		BufferedReader buffer = null;
		boolean isBegin = false;
		try {
			file = new File(Environment.getExternalStorageDirectory(), inpath);
			if (!file.exists()) {
				return null;
			}

			in = new FileInputStream(file);
			inr = new InputStreamReader(in, "GBK");
			buffer = new BufferedReader(inr);
			// 最多读2000行
			map = null;
			tv_titlePath = "";
			// Reads at most 2000 lines of the GBK index; later lines are ignored. Lines shorter
			// than 2 characters are skipped before any parsing.
			for (int i = 0; i < 2000; i++) {
				String inputLine = buffer.readLine();
				if (inputLine == null) {
					break;
				}

				if (inputLine.length() < 2) {
					continue;
				}

				// A pending entry is completed by the line right after it: if that line holds '#',
				// text between the first and last '#' is the intro picture under tv_titlePath and
				// text after the last '#' is the intro text. E.g. "#a.jpg#hello" gives introPic
				// "dir/a.jpg", introText "hello". With a single '#', p1 equals p2, so introPic is
				// empty and everything after it is the text.
				if (map != null) {
					// 可能还有简介
					if (inputLine.indexOf("#") != -1) {
						int p1 = inputLine.indexOf("#");
						int p2 = inputLine.lastIndexOf("#");
						if (p2 - p1 > 1) {
							String str1 = inputLine.substring(p1 + 1, p2);
							map.put("introPic", tv_titlePath + "/" + str1);
						} else {
							map.put("introPic", "");
						}
						map.put("introText",
								inputLine.substring(p2 + 1, inputLine.length()));
					} else {
						map.put("introPic", "");
						map.put("introText", "");
					}

					tvTitlelessons.add(map);
					map = null;

				}

				// Tagged lines have the form "<tag>c1(c2)". Without '>' or '(' the line is
				// skipped; a missing ')' makes c2 run to the end of the line. E.g.
				// "<lesson>Intro(a/b.mp3)" gives tag "lesson", c1 "Intro", c2 "a/b.mp3".
				if (inputLine.charAt(0) == '<') {
					int t1 = 1;
					int t2 = 0;
					t2 = inputLine.indexOf(">");
					if (t2 == -1) {
						continue;
					}

					String tag = inputLine.substring(t1, t2);
					t1 = t2 + 1;
					String c1, c2 = "";
					t2 = inputLine.indexOf("(");
					if (t2 == -1) {
						// 没有括号的行不处理
						t2 = inputLine.length();
						c1 = inputLine.substring(t1, t2);
						continue;
					} else {
						c1 = inputLine.substring(t1, t2);
						t1 = t2 + 1;
						t2 = inputLine.indexOf(")");
						if (t2 == -1) {
							t2 = inputLine.length();
						}
						c2 = inputLine.substring(t1, t2);
					}
					// Only the group header whose c2 equals intitle sets isBegin, so lesson and
					// article lines are taken just while inside that group; any other header stops
					// collection.
					if (tag.equals("title") || tag.equals("book")
							|| tag.equals("class")) {
						if (!c2.equals(intitle)) {
							isBegin = false;
							continue;
						}
						isBegin = true;
						tv_titlePath = c2;
						map = new HashMap<String, Object>();
						// TV中的listitem
						map.put("imageTitle", R.drawable.fold03);
						map.put("itemTitle", c1);
						map.put("itemText", "");
						map.put("tag", tag);
						map.put("c2", c2);
						map.put("isdown", "null");

					}
					if (tag.equals("lesson") || tag.equals("meiwen")
							|| tag.equals("nocaption") || tag.equals("vip")
							|| tag.equals("noanswer")) {
						if (!isBegin) {
							continue;
						}

						map = new HashMap<String, Object>();
						filestyle = tag;
						map.put("itemTitle", "");
						map.put("itemText", c1);
						map.put("tag", tag);
						map.put("c2", c2);

						// The icon depends on whether the file is already downloaded; video files
						// are matched by ".3gp"/".mp4" anywhere in the name or by a ".3ee"/".3ev"
						// ending.
						if ((IsWebFileDownload(tv_titlePath, c2))) {
							if (tag.equals("vip")) {
								map.put("imageTitle", R.drawable.vip);
							} else if (tag.equals("noanswer")) {
								map.put("imageTitle", R.drawable.noanswer_1);
							} else if ((c2.indexOf(".3gp") != -1)
									|| (c2.indexOf(".mp4") != -1)
									|| (c2.endsWith(".3ee"))
									|| (c2.endsWith(".3ev"))) {
								map.put("imageTitle", R.drawable.webfile3gp_1);
							} else {
								map.put("imageTitle", R.drawable.webfilemp3_1);
							}
							map.put("isdown", "y");
						} else {
							if (tag.equals("vip")) {
								map.put("imageTitle", R.drawable.vip);
							} else if (tag.equals("noanswer")) {
								map.put("imageTitle", R.drawable.noanswer);
							} else if ((c2.indexOf(".3gp") != -1)
									|| (c2.indexOf(".mp4") != -1)
									|| (c2.endsWith(".3ee"))
									|| (c2.endsWith(".3ev"))) {
								map.put("imageTitle", R.drawable.webfile3gp);
							} else {
								map.put("imageTitle", R.drawable.webfilemp3);
							}
							map.put("isdown", "n");
						}

					}
					if (tag.equals("article")) {
						if (!isBegin) {
							continue;
						}
						map = new HashMap<String, Object>();
						map.put("itemTitle", "");
						map.put("itemText", c1);
						map.put("tag", tag);
						map.put("c2", c2);
						map.put("imageTitle", R.drawable.article_txt);
						if (IsArticleDownload(tv_titlePath, c2)) {
							map.put("isdown", "y");
						} else {
							map.put("isdown", "n");
						}
					}

				}
			}

			// Only the reader is closed, and only on the normal path; it also closes the wrapped
			// stream.
			inr.close();
			inr = null;
		} catch (Throwable t) {
			// On any read or parse error the entry in progress is still added with empty intro
			// fields, and the list built so far is kept.
			if (map != null) {
				// 可能还有简介
				map.put("introPic", "");
				map.put("introText", "");
				tvTitlelessons.add(map);
				map = null;

			}

		}

		// An entry on the last line has no following line to complete it, so it is finished here
		// with empty intro fields.
		if (map != null) {
			// 可能还有简介
			map.put("introPic", "");
			map.put("introText", "");
			tvTitlelessons.add(map);
		}

		// Returns null when the group was not found or has fewer than two rows, because the body
		// method requires at least two entries.
		return tv_showTvTitleLessonBody();
	}

	public void return_tvToday() {
		return_Main(1);

	}

	public void return_tvLibrary() {
		return_Main(2);

	}

	/**
	 * The sub list is rebuilt only when library.pcm exists; otherwise the layout is switched and
	 * left without a list.
	 */
	public void return_library_sub(String inID) {
		setContentView(R.layout.main_sub);
		main_addSubBar(curSubTitle, "tv_library");
		File fileTest = new File(Environment.getExternalStorageDirectory(),
				"3ebobo/outwave/library.pcm");
		if (fileTest.exists()) {
			mSubList = null;
			mSubList = new library_SubMain(this);
			isLibrarySub = true;
			mSubList.initBobo(this, minScreenWidth, maxScreenWidth);
			mSubList.WebSite_ParseSubText("3ebobo/outwave/library.pcm",
					curSubFold);
			LinearLayout ll = (LinearLayout) findViewById(R.id.mainListBox);
			if (ll != null) {
				ll.removeAllViews();
				ll.addView(mSubList);
			}

		}

	}

	public void return_local() {
		removeMuluList1();
		return_Main(0);
		me_closeWordBenPad();
	}

	public void return_actlist() {
		return_Main(3);
	}

	// 用tvTitlelessons生成听力列表
	public ListView tv_showTvTitleLessonBody() {
		if (tvTitlelessons == null) {
			return null;
		}
		if (tvTitlelessons.size() < 2) {
			return null;
		}

		ListView listview = null;
		try {
			mTvAdapter = null;
			int listid = R.layout.listtvnews;
			mTvAdapter = new myTvAdapter(this, tvTitlelessons,listid,screenWidth,screenHeight);
			mTvAdapter.setBobo(this);
			listview = new ListView(bobo16Activity.this);
			listview.setCacheColorHint(0);
			listview.setAdapter(mTvAdapter);
			listview.setSelected(true);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						final int arg2, long arg3) {
					// The size check lets arg2 equal size through, and an empty tv_titlePath
					// blocks every click.
					if ((tvTitlelessons == null)
							|| (tvTitlelessons.size() < arg2)
							|| (tv_titlePath.equals(""))) {
						return;
					}
					String tag = tvTitlelessons.get(arg2).get("tag").toString();
					String c1 = tvTitlelessons.get(arg2).get("itemText")
							.toString();
					String c2 = tvTitlelessons.get(arg2).get("c2").toString();
					mFileTitle = c1;
					String isdown = tvTitlelessons.get(arg2).get("isdown")
							.toString();

					String returnID = "";
					// Group header rows are not playable and are ignored.
					if (tag.equals("title") || tag.equals("book")) {
						return;
					}
					if ((tag.equals("lesson") || tag.equals("nocaption")
							|| tag.equals("vip") || tag.equals("noanswer"))) {
						// "vip" rows need checkSN() of at least 3; otherwise the registration
						// dialog is shown. A file not yet downloaded with no network only gets a
						// message.
						if ((checkSN() < 3) && (tag.equals("vip"))) {// 订阅类型
							dialog_regme();
						} else if (!isNetWorking() && isdown.equals("n")) {
							ShowDlg1("听力文件未下载，且网络未联接!");

						} else {
							filestyle = tag;
							// returnID encodes the group path and the current title with '#'
							// between them.
							returnID = "tv_title_" + tv_titlePath + "#" + tv_curTitle;
							// "isdown" other than "n" opens the local file directly; "n" goes
							// through the handler path.
							if (!isdown.equals("n")) {
								full_gotoWebLesson(tv_titlePath, c2, returnID);
							} else {
								full_gotoWebLesson_Handle(tv_titlePath, c2, returnID);
							}
						}
						return;
					}

					if ((tag.equals("article") || tag.equals("meiwen"))) {
						if (!isNetWorking() && isdown.equals("n")) {
							ShowDlg1("听力文件未下载，且网络未联接!");

						} else {
							filestyle = "article";
							returnID = "tv_title_" + tv_titlePath + "#" + tv_curTitle;
							gotoWebArticle_shuban(tv_titlePath, c2, returnID);
						}
					}

				}
			});
		} catch (Throwable e) {
			return null;
		}
		return listview;
	}

	// 是否正在播放，true播放中，false 没有播放
	public boolean isPlaying_All() {

		if (mp != null) {
			return mp.isPlaying();
		}

		if (mAuido != null) {
			return mAuido.isPlaying();
		}

		return false;

	}

	/**
	 * The playing state is saved before pausing, so it can be restored on return from the
	 * dictionary result (request code 9991). Failing to start the dictionary shows a message.
	 */
	public void seekBlueDict1(String inword) {
		dict_isplaying = isPlaying_All();
		pauseAll();
		try {
			Intent intent = new Intent();
			// 动作
			intent.setAction("bluedict.intent.action.SEARCH");
			// 查询内容
			intent.putExtra("EXTRA_QUERY", inword);
			// 不显示启动画面
			intent.putExtra("EXTRA_NOSPLASH", true);
			// 在前台中开启
			startActivityForResult(intent, 9991);
		} catch (Throwable t) {
			ShowDlg("提示:深蓝词典未正确安装!");
			return;
		}
	}

	public void tv_tvTitleOnClick(int position) {
		if (tvTitlelist == null) {
			return;
		} else {
			String file2 = tvTitlelist.get(position).get("subpath").toString();
			if (file2 == null) {
				return;
			}

			String title = tvTitlelist.get(position).get("itemTitle")
					.toString();
			// Both the bar title and tv_curTitle get the same prefix so later returnIDs match the
			// bar.
			main_addSubBar_In("今天-" + title, "fromPad");
			tv_curTitle = "今天-" + title;

			ListView list1;
			curFuntion = -11;
			if (isOpenReady) {
				// isOpenReady selects which index file the lesson list is read from.
				list1 = tv_showTvTitleLesson(file2, "3ebobo/ready.txt");
			} else {
				list1 = tv_showTvTitleLesson(file2, "3ebobo/index.txt");
			}
			LinearLayout subBox = null;
			subBox = (LinearLayout) findViewById(R.id.subListBox);
			if (subBox != null) {
				subBox.removeAllViews();
				subBox.setBackgroundResource(R.color.white);

				// list1 may be null when the group has no lessons.
				subBox.addView(list1);

			}

		}

	}

	public void tv_downloadOnClick(int position) {
		if (tvTitlelist == null) {
			return;
		} else {
			if (isDownloading) {
				ShowDlg1("另一文件正在下载中,请稍侯重试!");

				return;
			}

			File sdfile = null;
			// mBookID 99999 marks the default state, where the title comes from "itemTitle"
			// instead of "itemText".
			if (mBookID == 99999) {
				temp_title = tvTitlelist.get(position).get("itemTitle")
						.toString();
			} else {
				temp_title = tvTitlelist.get(position).get("itemText")
						.toString();
			}
			String subpath = tvTitlelist.get(position).get("subpath")
					.toString();
			String filename = tvTitlelist.get(position).get("filename")
					.toString();
			// Local download name is "subpath_filename" with every '/' turned into '_', placed
			// under 3ebobo/downweb. E.g. subpath "news/a" and file "b.mp3" give
			// "3ebobo/downweb/news_a_b.mp3".
			String path1 = subpath + "_" + filename;
			path1 = path1.replaceAll("/", "_");
			path1 = "3ebobo/downweb/" + path1;
			sdfile = new File(Environment.getExternalStorageDirectory(), path1);
			if (!isNetWorking()) {
				ShowDlg1("听力文件未下载，且网络未联接!");

				return;
			} else {
				// The URL and local path are kept in fields because the install dialog reads them
				// afterwards; a failing canonical path cancels the download silently.
				temp_webFile = curWebUrl + subpath + "/" + filename;
				try {
					temp_localFile = sdfile.getCanonicalPath();
				} catch (Throwable t) {
					return;
				}

				temp_position = position;
				dialogInstall_main();
			}

		}

	}

	public void tv_tvPicOnClick(int position) {
		// The size check lets position equal size through.
		if ((tvTitlelist == null) || (tvTitlelist.size() < position)
				|| (tv_titlePath.equals(""))) {
			return;
		} else {
			RemoveTimer();
			mFileTitle = tvTitlelist.get(position).get("itemTitle").toString();
			String subpath = tvTitlelist.get(position).get("subpath")
					.toString();
			String filename = tvTitlelist.get(position).get("filename")
					.toString();
			String path1 = subpath + "_" + filename;
			path1 = path1.replaceAll("/", "_");
			path1 = "3ebobo/downweb/" + path1;
			File sdfile = new File(Environment.getExternalStorageDirectory(),
					path1);
			// Blocked only when both offline and not yet stored locally.
			if (!isNetWorking() && !sdfile.exists()) {
				ShowDlg1("听力文件未下载，且网络未联接!");

				return;
			}

			String returnID = "";
			returnID = "tv_today";

			// ".txt" files open as articles; other files open directly when stored locally,
			// otherwise through the handler path.
			if (filename.endsWith(".txt")) {
				filestyle = "article";
				gotoWebArticle_shuban(subpath, filename, returnID);
			} else {
				if (sdfile.exists()) {
					full_gotoWebLesson(subpath, filename, returnID);
				} else {
					full_gotoWebLesson_Handle(subpath, filename, returnID);
				}
			}

		}

	}

	// 把主题列表显示到listBox02
	public void tv_showTvTitleInHandler() {

		try {
			LinearLayout pageBox = (LinearLayout) findViewById(R.id.listBox02);
			if (pageBox != null) {

				listTvtitle = new ListView(bobo16Activity.this);
				listTvtitle.setCacheColorHint(0);
				listTvtitle.setDivider(getResources().getDrawable(
						R.color.huitext));
				listTvtitle.setDividerHeight(1);

				listTvtitle.setAdapter(tvTitleAdapter);

				pageBox.removeAllViews();
				pageBox.addView(listTvtitle);
			}
		} catch (Throwable e) {

		}

	}

	// 从索引文件生成每个主题的第一条听力
	public void tv_makeTvTitleList(String inpath) {
		// Builds one row per group: the first playable or article line after each header, prefixed
		// with the header title in brackets.
		if (tvTitlelist != null) {
			tvTitlelist.clear();
			tvTitlelist = null;
		}

		tvTitlelist = new ArrayList<HashMap<String, Object>>();
		File file;
		FileInputStream in;
		InputStreamReader inr;
		BufferedReader buffer;
		try {
			file = new File(Environment.getExternalStorageDirectory(), inpath);
			if (!file.exists()) {
				return;
			}

			in = new FileInputStream(file);
			inr = new InputStreamReader(in, "GBK");
			buffer = new BufferedReader(inr);

			int i = 0;
			boolean isFirst = false;
			boolean isSecond = false;
			HashMap<String, Object> map = null;
			String curDir = "";// 当前目录
			String subfile = "";
			String curTitle = "";
			for (i = 0; i < 2000; i++) {
				String inputLine = buffer.readLine();
				if (inputLine == null) {
					break;
				}

				if (inputLine.length() < 2) {
					continue;
				}
				// The line following a captured entry supplies its intro: picture between the '#'
				// marks under curDir, text after the last '#', or a default text when nothing
				// follows. Every entry is completed this way, so an entry on the final line is
				// never added.
				if (isSecond) {
					if (map != null) {
						// 有可能有注解
						int p1 = 0, p2 = 0;
						if (inputLine.indexOf("#") != -1) {
							p1 = inputLine.indexOf("#");
							p2 = inputLine.lastIndexOf("#");
							int len = inputLine.length();
							if (p2 - p1 > 1) {// #之间有内容
								String str1 = inputLine.substring(p1 + 1, p2);
								String path = curDir + "/" + str1;
								map.put("introPic", path);
							} else {
								map.put("introPic", "");

							}

							if (len > (p2 + 1)) {
								map.put("itemText",
										inputLine.substring(p2 + 1,
												inputLine.length()));
							} else {
								map.put("itemText", "更多内容:www.listening.example");
							}
						} else { // 文本中没有简介
							map.put("introPic", "");
							map.put("itemText", "更多内容:www.listening.example");
						}
						isFirst = false;
						isSecond = false;
						tvTitlelist.add(map);
						map = null;

					} else {
						// Without a pending map the flag is just cleared.
						isSecond = false;
					}
				}

				try {
					if (inputLine.charAt(0) == '<') {
						int t1 = 1;
						int t2 = 0;
						t2 = inputLine.indexOf(">");
						if (t2 == -1) {
							continue;
						}

						String tag = inputLine.substring(t1, t2);
						t1 = t2 + 1;
						String c1, c2 = "";
						t2 = inputLine.indexOf("(");
						if (t2 == -1) {
							t2 = inputLine.length();
							c1 = inputLine.substring(t1, t2);
							continue;
						} else {
							c1 = inputLine.substring(t1, t2);
							t1 = t2 + 1;
							t2 = inputLine.indexOf(")");
							if (t2 == -1) {
								t2 = inputLine.length();
							}
							c2 = inputLine.substring(t1, t2);
						}
						if (tag.equals("title") || tag.equals("book")
								|| tag.equals("class")) {
							curDir = c2;
							subfile = c2;

							curTitle = "【" + c1 + "】";
							isFirst = true;
							isSecond = false;
							continue;
						}
						// 可能加入新闻的标题
						if ((tag.equals("lesson") || tag.equals("meiwen")
								|| tag.equals("nocaption") || tag.equals("vip")
								|| tag.equals("noanswer") || tag
									.equals("article"))) {
							// isFirst is set by a header and cleared after the first entry, so
							// only one entry per group is taken.
							if (!isFirst) {
								continue;
							}
							map = new HashMap<String, Object>();
						} else {
							continue;
						}
						// 主题下的新闻标题
						String textName;
						File file1;
						map.put("tag", tag);
						map.put("itemTitle", curTitle + c1);
						map.put("filename", c2);
						map.put("subpath", subfile);
						textName = subfile + "_" + c2;
						textName = textName.replaceAll("/", "_");
						textName = "3ebobo/downweb/" + textName;
						file1 = new File(
								Environment.getExternalStorageDirectory(),
								textName);
						// "isdown" reflects whether the flattened download file exists now.
						if (file1.exists()) {
							map.put("isdown", "y");
						} else {
							map.put("isdown", "n");
						}
						isFirst = false;
						isSecond = true;
					}
				} catch (Throwable t) {
					// An error on any single line stops the whole parse, keeping the rows already
					// added.
					return;
				}

			}
			// The reader is closed only on normal completion.
			inr.close();
			inr = null;
		} catch (Throwable t) {
		}

	}

	
	public void tv_makeTvTitleList_99999(String inpath){
		//1. 清理已由链表 
	  	if (this.tvTitlelist!=null){
	  		this.tvTitlelist.clear();
	  		this.tvTitlelist=null;	  		
	  	}
	  	this.tvTitlelist=new ArrayList<HashMap<String, Object>>(); 

	  	   	HashMap<String, Object> map=null;
	  	   	String inputLine;
	  	   	
	  	    	try{		   	  			
		  	  	  // The index file is read from external storage as GBK text. A missing file
		  	  	  // leaves tvTitlelist empty rather than null.
		  	  	  File file1 = new File(Environment.getExternalStorageDirectory(), inpath);
		  	  	  if (file1.exists()) {
		  					FileInputStream in=new FileInputStream(file1);
							InputStreamReader inr= new InputStreamReader(in,"GBK");														
						    BufferedReader buffer=new BufferedReader(inr);
						    int filecount=0;
							String subfile="";
						    // At most 2000 lines are read. Lines shorter than 2 characters are
						    // skipped and never end a pending entry.
						    for (int i=0;i<2000;i++){
						    	inputLine=buffer.readLine();
						    	if (inputLine==null){
						    		break;
						    	}				  		
						    	if (inputLine.length()<2){
						    		continue;
						    	}
						    	
						    	//加图片标题信息--------------------------
						    	if (map!=null){
						    		
						    		if(inputLine.indexOf("#")!=-1){
						    			int p1=inputLine.indexOf("#");
						    			// The picture name lies between the first and last '#'. In
						    			// "#a.jpg#Hello", the picture becomes
						    			// mSelectTitle+"/a.jpg" and the text becomes "Hello". A
						    			// line with a single '#' gives p2==p1, so it falls into
						    			// the empty-picture branch.
						    			int p2=inputLine.lastIndexOf("#");
						    			int len=inputLine.length();
						    			if (p2-p1>1){
									    	String str1=inputLine.substring(p1+1,p2);
									    	String path=mSelectTitle+"/"+str1;
									    	map.put("introPic",path);
						    			}
						    			else{
								    		map.put("introPic","");
								    	}

						    			
						    			if (len>p2+1){
							    			map.put("itemText", inputLine.substring(p2+1,inputLine.length()));
						    			}
						    			else{					    				
						    				map.put("itemText","更多内容:www.listening.example");
						    			}
									    	
								    }
								    else{
								    	map.put("introPic","");
								    	map.put("itemText","更多内容:www.listening.example");
								    }
									  
									   // filecount counts committed entries. The first entry gets
									   // the 【最新】 prefix and later entries get 【BBC】.
									   filecount++;							    	
								       this.tvTitlelist.add(map);
								       map=null;							    	   			
						    	}
						    	else{
						    	
						    		
						    		
						    		// Outside a pending entry, only lines of the form
						    		// "<tag>title(file)" matter. A line lacking '>' or '(' is
						    		// ignored.
						    		if (inputLine.charAt(0)!='<'){
						    			continue;
						    		}				    		  
						    		//标签位置
						    		int t1=1;
						    		int t2=inputLine.indexOf(">");
						    		if (t2==-1){
						    			continue;
						    		}				    		
						    		String tag=inputLine.substring(t1, t2);  	  	    		
						    		//取第1个括号的内容---------------------------------
						    		t1=t2+1;
						    		t2=inputLine.indexOf("(");
						    		if (t2==-1){
						    			t2=inputLine.length();
						    			String temp=inputLine.substring(t1, t2);
						    		}
						    		else{								    			
						    			String c1=inputLine.substring(t1, t2);
						    			
						    			t1=t2+1;
						    			t2=inputLine.indexOf(")");
						    			// A missing ')' makes the file name run to the end of the
						    			// line.
						    			if (t2==-1){
						    				t2=inputLine.length();
						    			}						    			
						    			String c2=inputLine.substring(t1, t2);								    			
									    	    

						    			// Section tags set the current subfolder. They never
						    			// create an entry and they drop any unfinished one.
						    			if (tag.equals("title") || tag.equals("book") || tag.equals("class") ){
						    				subfile=c2;	
						    				map=null;
						    				continue;
									    }
									    				    

									    if (tag.equals("lesson") || tag.equals("meiwen") || tag.equals("nocaption") || tag.equals("vip") || tag.equals("noanswer") || tag.equals("article")){
									    		// Only lessons under the section whose name equals
									    		// mSelectTitle are listed. All others are skipped.
									    		if (subfile.equals(this.mSelectTitle)==false){
									    			continue;								    		
									    		}								    												   
								   	    		
										    	map=new HashMap<String, Object>();

											    try{	
											    	if (filecount==0){
											    		map.put("itemTitle", "【最新】"+c1);		
											    	}
											    	else{
											    		map.put("itemTitle", "【BBC】"+c1);
											    	}
											        map.put("subpath", subfile);
											        map.put("tag", tag);
											        map.put("filename", c2);
											                    
									   	    		// The download marker path is subfile_c2 with every
									   	    		// '/' turned into '_'. For example, "BBC2015" and
									   	    		// "a/b.mp3" give "3ebobo/downweb/BBC2015_a_b.mp3"
									   	    		// under external storage.
									   	    		String path=subfile+"_"+c2;
									   	    		path=path.replaceAll("/", "_");
									   	    		path="3ebobo/downweb/"+path;
									   	    		
								                	File file = new File(Environment.getExternalStorageDirectory(), path);
								                	if (file.exists()){									                		
								    					map.put("isdown", "y");
								    				}
								    				else{
								    					map.put("isdown", "n");
								    				}
										        
											   }catch (Throwable e) {							  		 	
										        	// Any failure here leaves the method at once, so the
										        	// list keeps only the entries added so far.
										        	return;
											   }
										   
										   									    			
									    } 
									    else{
									    	continue;
									    }
						    			
						    		}
						   	   	  
						    	}
						    }
						    inr.close();	  	      				    	    
		  	  	   }
			   }catch (Throwable e) {
		      }  	   
		
    }
	
	
	public void tv_makeTvTitleList_Assets(){		
		
		//1. 清理数据
		if (this.tvTitlelist!=null){
	  		this.tvTitlelist.clear();
	  		this.tvTitlelist=null;
	  	}
  		this.tvTitlelist=new ArrayList<HashMap<String, Object>>(); 
  		
  		HashMap<String, Object> map=null;
  		try{					
			//1. read来源标题
	    	InputStreamReader inputReader = new InputStreamReader( getResources().getAssets().open("itingabc/index.txt"),"GBK");
    	    BufferedReader bufReader = new BufferedReader(inputReader);
    	    LineNumberReader reader = new LineNumberReader(bufReader);
    	    
    	    
    	    String inputLine ="";
    	    
    	    String curDir="";
    	    for (int i=0;i<2000;i++){
	    	    inputLine=reader.readLine();
                if (inputLine==null){
                	break;
                }
                
    	    	if (inputLine.length()<2){
     	    		continue;
     	    	}
                
                // Unlike the storage parser, the line that completes a pending entry is also
                // examined as a tag below. That way a tag line can close one entry and open the
                // next.
                if (map!=null){
                	//先读图片标题---------------------
                	if(inputLine.indexOf("#")!=-1){
                		int p1=inputLine.indexOf("#");        //"introText"
                		int p2=inputLine.lastIndexOf("#");
                		int len=inputLine.length();
                		if (p2-p1>1){
		                	String str1=inputLine.substring(p1+1,p2);
		                	// The picture path is prefixed with the current section folder, not
		                	// with mSelectTitle.
		                	map.put("introPic",curDir+"/"+str1);
                		}
                		else{
                    		map.put("introPic","");
                    	}
                		if (len>p2+1){
                			map.put("introText", inputLine.substring(p2+1,inputLine.length()));
                		}
                		else{
                			map.put("introText","更多内容:www.listening.example");
                		}
                    }
                    else{
                    	map.put("introPic","");
                    	map.put("introText","更多内容：www.listening.example");
                    }
	  				    	
                   this.tvTitlelist.add(map);
                   map=null;
                }
                          

   	    		// Only lines starting with '<' are treated as tags, and a tag needs a closing '>'.
   	    		if (inputLine.charAt(0)!='<'){
   	    			continue;
   	    		}
 	    		
    	    	//标签位置
	    		int t1=1;
	    		int t2=inputLine.indexOf(">");
	    		if (t2==-1){
	    			continue;
	    		}	    		
	    		String tag=inputLine.substring(t1, t2);  	  	    		
	    		//取第1个括号的内容
	    		t1=t2+1;
	    		t2=inputLine.indexOf("(");
	    		if (t2==-1){
	    			t2=inputLine.length();
	    			String temp=inputLine.substring(t1, t2);	    			
	    		}
	    		else{
	    			String c1=inputLine.substring(t1, t2);
	    			
	    			t1=t2+1;
	    			t2=inputLine.indexOf(")");
	    			if (t2==-1){
	    				t2=inputLine.length();
	    			}
	    			String c2=inputLine.substring(t1, t2);	    			
	    			if (tag.equals("title") || tag.equals("book") || tag.equals("class") ){
	    				curDir=c2;	
	    			}
	    			else if(tag.equals("lesson") || tag.equals("nocaption") || tag.equals("vip") || tag.equals("meiwen") || tag.equals("noanswer")){
	    				map=new HashMap<String, Object>();
	    				// filestyle ends up holding the tag of the last lesson parsed.
	    				this.filestyle=tag;

					    map.put("itemTitle", "");
				        map.put("itemText", c1);
				        map.put("tag", tag);
				        map.put("c1", c1);
				        // c2 is stored as "folder?file" so the section folder travels with the
				        // entry.
				        map.put("c2",curDir+"?"+c2);
				        if (tag.equals("vip")){
				        	// vip lessons get their own icon. Every other lesson tag shares the
				        	// 3gp icon.
				        	map.put("imageTitle", R.drawable.vip);
				        }
				        else{
				        	map.put("imageTitle", R.drawable.webfile3gp_1);
				        }
				        
	    			}	    				
	    		}   	   	    		    	    						    
	    	}
    	    reader.close();
  
		} catch ( Throwable e ) {		
		}
    	// The last entry may have no trailing detail line. It is added here with empty picture and
    	// text so it is not lost.
    	if (map!=null){
    		map.put("introPic","");
            map.put("introText","");
            this.tvTitlelist.add(map);
    	}	
   
    }
	
	
	public String getLocalPath(String inwebpath){
		String path0 = inwebpath.replaceAll("/", "_");						    				
	    path0 = path0.replaceAll(":", "z");
	    path0="3ebobo/downweb/"+path0;
	    return path0;
	}
	
	
	
	//2.显示最后的列表
	public void showLessonListBody(String curBox){
	    if (this.lessonsList != null) {
	    	try{
	    	  mTvAdapter=null;
		  	  int listid=R.layout.listtvnews;
		 
		  	  // A new adapter is built on each call and bound to the current list, screen size and
		  	  // web url.
		  	  mTvAdapter= new myTvAdapter(this,lessonsList,listid,screenWidth,screenHeight);
		  	  mTvAdapter.setBobo(this);
		  	  mTvAdapter.setWebPath(this.curWebUrl);	   
		  	      
		  	  // The list is only shown for these two box names. Other values build the adapter but
		  	  // display nothing.
		  	  if (curBox.equals("main_library_sub") || curBox.equals("ebook")){
						ListView booklist1= new ListView(this);
						booklist1.setCacheColorHint(0);
						LinearLayout ll = (LinearLayout) findViewById(R.id.mainListBox);						
						if (ll != null) {
							ll.removeAllViews();
							ll.addView(booklist1);
							booklist1.setAdapter(mTvAdapter);
							booklist1.setSelected(true);
							booklist1.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
								
								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
									if (lessonsList==null || arg2>lessonsList.size()){
										 return;
									}
	
									// Every entry is expected to carry tag, c1, c2 and isdown. A
									// missing key throws inside the click handler.
									String tag=lessonsList.get(arg2).get("tag").toString();
									String c1=lessonsList.get(arg2).get("c1").toString();
									String c2=lessonsList.get(arg2).get("c2").toString();
									mFileTitle=c1;
									String isdown=lessonsList.get(arg2).get("isdown").toString();
									// Section header rows are not playable.
									if (tag.equals("title") || tag.equals("book")){
										return;
									}
									
									//向上找所属目录
									String curDir="voa";
									// This walks upward to the nearest title or book row to find
									// the lesson's folder. If none is found, "voa" is used.
									for (int ii=arg2;ii>=0;ii--){
										String tag1=lessonsList.get(ii).get("tag").toString();
										if (tag1.equals("title") || tag1.equals("book")){
											curDir=lessonsList.get(ii).get("c2").toString();
											break;
										}
									}
									// meiwen and article entries are not opened from this list.
									if (!tag.equals("lesson") && !tag.equals("nocaption") && !tag.equals("vip") && !tag.equals("noanswer")){
										return;
									}
									// vip lessons require checkSN() to be at least 3. Otherwise
									// the registration dialog is shown.
									if (checkSN()<3 && tag.equals("vip")){
										dialog_regme();
										return;
									}
									// Books stored on the device are opened from the folder of
									// their index.txt, with no download or network check.
									if (curWebUrl.indexOf("3ebobo/book/")!=-1){
										filestyle=tag;
										String path0 = curWebUrl.replace("index.txt", "");
										full_gotoWebLesson("Local",path0+curDir+"/"+c2, "");
										return;
									}
									// A lesson that is not downloaded can only be opened while the
									// network is up.
									if (isNetWorking()==false && isdown.equals("n")){
										ShowDlg1("听力文件未下载，且网络未联接!");
										return;
									}
									filestyle=tag;
									String returnID="libray_book_"+curWebUrl;
									if (isdown.equals("y")){
										full_gotoWebLesson(curDir,c2,returnID);
										return;
									}
									// The target is stashed here so the install dialog can
									// continue to the same lesson afterwards.
									temp_curDir=curDir;
									temp_c2=c2;
									temp_returnID=returnID;
									String filename=c2.toLowerCase();
									// Files other than mp4 or 3gp go through dialogInstall_lesson
									// when verCode is 21 or more.
									if (filename.indexOf(".mp4")==-1 && filename.indexOf(".3gp")==-1 && verCode>=21){
										dialogInstall_lesson();
										return;
									}
									full_gotoWebLesson_Handle(curDir,c2,returnID);
								}
									
								});
						
							
						}
				  	  	
					}
	    	}
	    	catch (Throwable e) {
	    		
	    	}

			
	    }
	}

	
	public void setThinkTime(int intime){
		this.mThinkTime = intime;
		this.saveThinkTime();
	}
	
	
	//--------------------------------
	//---1.保存教师ID
	//-----------------------------
	public void saveTeacherID(){
		// All settings in this class share the "user3_info" preferences file in mode 0.
		SharedPreferences user=getSharedPreferences("user3_info", 0);
		SharedPreferences.Editor editor=user.edit();
		
		editor.putInt("teacherid", teacherid);				
			
		editor.commit();		
	}	
	public void getTeacherID(){
		SharedPreferences user=getSharedPreferences("user3_info", 0);
		
		this.teacherid=user.getInt("teacherid", 0);
	
	}
	//--------------------------------
	//---2.保存课时间
	//--------------------------
	public void saveLessonTime(String inPath){		
		Date data1=new Date();
				
		SharedPreferences user=getSharedPreferences("user3_info", 0);
		SharedPreferences.Editor editor=user.edit();
		
		// The key is the path plus "_time" and the value is epoch milliseconds. getLessonTime
		// returns 0 when nothing has been saved.
		editor.putLong(inPath+"_time", data1.getTime());				
			
		editor.commit();
	}

	public long getLessonTime(String inPath){
		SharedPreferences user=getSharedPreferences("user3_info", 0);
		long time1=user.getLong(inPath+"_time", 0);
		
		return time1;
	}
	
	
	//--------------------------------
	//---3.记录最后听的课
	//--------------------------
	public void readme_saveLessonHeard(String inDir,String inLesson){		
		SharedPreferences user=getSharedPreferences("user3_info", 0);
		SharedPreferences.Editor editor=user.edit();
		
		// The last lesson heard is stored per directory under the key dir+"_hear". The default is
		// an empty string.
		editor.putString(inDir+"_hear", inLesson); 
			
		editor.commit();
	}

	public String readme_getLessonHeard(String inDir){
		SharedPreferences user=getSharedPreferences("user3_info", 0);
		String outLesson=user.getString(inDir+"_hear", "");
		

		return outLesson;
	}	
	
	//--------------------------------
	//---4.保存词典ID
	//--------------------------
    public void saveDictID(){		
		SharedPreferences user=getSharedPreferences("user3_info", 0);
		SharedPreferences.Editor editor=user.edit();		
		editor.putInt("dictid", dictID);		
		editor.commit();
	}	
	public void getDictID(){
		SharedPreferences user=getSharedPreferences("user3_info", 0);
		this.dictID=user.getInt("dictid", 0);
	}	

	
	
	public void setFuduTimes(int intimes){
		if (this.mAutoTimes_Setted!=intimes){
			// This keeps the number of repeats already used. For example, with 3 set and 1 left (2
			// used), changing to 5 leaves 3. If more were used than the new count, the result can
			// go to zero or below.
			this.mAutoLoopTimes=intimes-(this.mAutoTimes_Setted-this.mAutoLoopTimes);
			this.mAutoTimes_Setted=intimes;
			this.saveFuduTimes();
		}
	}
	
	
	//--------------------------
	//--保存自动循环播放的次数
	//-----------------------
	public void saveFuduTimes(){
		SharedPreferences user=getSharedPreferences("user3_info", 0);
		SharedPreferences.Editor editor=user.edit();		
		editor.putInt("fudutimes", this.mAutoTimes_Setted);		
		editor.commit();
	}	
	
	public void getFuduTimes(){
		SharedPreferences user=getSharedPreferences("user3_info", 0);
		// The default is 3, matching the field initialiser.
		this.mAutoTimes_Setted=user.getInt("fudutimes", 3);		

	}
	
	
	
	public void saveThinkTime(){
		SharedPreferences user=getSharedPreferences("user3_info", 0);
		SharedPreferences.Editor editor=user.edit();		
		editor.putInt("thinktime", mThinkTime);		
		editor.commit();
	}	
	
	public void getThinkTime(){
		SharedPreferences user=getSharedPreferences("user3_info", 0);
		this.mThinkTime=user.getInt("thinktime", 0);
	}

	public void pauseThinkTime(){
		// A think time of 0 means no pause at all.
		if (this.mThinkTime!=0){
			this.pauseAll();
			
			// Waiting runs on a separate thread so the caller is not blocked. isPauseLock is true
			// for the whole wait of mThinkTime milliseconds.
			new Thread() {
				public void run() {
					try {	
						isPauseLock = true;
						Thread.sleep(mThinkTime);
						startAll();
						isPauseLock = false;
					} catch (Exception e) {
					}
				}
			}.start();
		}
	}
	public void pauseThinkTime_nextSeg(){
			this.pauseAll();			
			new Thread() {
				public void run() {
					try {	
						isPauseLock = true;
						Thread.sleep(mThinkTime);
						
						if (isLoop){
							int len=getDuration_All() - mSegEnd;
							// When the segment ends within 500 ms of the total duration, there is
							// no next sentence, so playback stays paused.
							if (Math.abs(len)<=500){
								ShowDlg("此为最后一句!");
								pauseAll();
								return;
							}
							int t1=mSegEnd;
							// The next loop runs from the current segment end to the next lyric
							// point.
							int t2 = mLrc0.getNextPointTime(mSegEnd,mSegEnd);
							MakeLoop_NoFuduView(t1,t2);
						}
			

						// Message 31 goes to mHandler so follow-up work happens on the handler's
						// thread.
						mHandler.sendEmptyMessage(31);
						isPauseLock = false;
					} catch (Exception e) {
					}
				}
			}.start();
		
	}
	
	
	public int px2dip(Context context, float pxValue) {   
	    final float scale = context.getResources().getDisplayMetrics().density;   
	    // Despite the name, this multiplies by density (dp to px) and rounds. For example, 10 at
	    // density 2.0 gives 20.
	    return (int) (pxValue * scale + 0.5f);   
	}   

	public void refreshAudioPad(){
		if (mAudioPad!=null){	
			try{
				
				if (isLoop){
					if (mAudioPad.curPage==5){
						if (mAudioPad.mAbPad!=null){
							// Progress is the fraction of the current segment played. Page 5
							// drives the A-B pad.
							mAudioPad.mAbPad.setCurX((float) (t - this.mSegBegin)/(this.mSegEnd - this.mSegBegin));
						}
					}
					else if (mAudioPad.curPage==4){
						if (mAudioPad.mPad4!=null){
							// The record pad follows playback only while isRecord is 0.
							if (mAudioPad.mPad4.isRecord==0){
								mAudioPad.mPad4.setCurX((float) (t - this.mSegBegin)/(this.mSegEnd - this.mSegBegin));
							}
						}
					}
					else{	
						if (mAudioPad.mPointBar!=null){
							// Before the segment start the bar is pinned to 0 instead of going
							// negative.
							if (t> this.mSegBegin){
								mAudioPad.mPointBar.setCurX((float) (t - this.mSegBegin)/(this.mSegEnd - this.mSegBegin));
							}
							else{
								mAudioPad.mPointBar.setCurX(0f);
							}
						}
					}
					if (mAudioPad.curPage==4){//录音条
						if (mAudioPad.mPad4!=null){	
							// isRecord 2 plays back the recording and isRecord 1 draws the live
							// wave.
							if (mAudioPad.mPad4.isRecord==2){
								mAudioPad.mPad4.playRecordWaveFile();
							}
							else if (mAudioPad.mPad4.isRecord==1){//波
								mAudioPad.mPad4.show_recordWave();					
							}
						}
					}
				}//---------------------------------------------------------------------
				else{
					if (mAudioPad.mPointBar!=null){
						if (isBufferring==false){	
							// MpLength must be positive before dividing, or the bar fraction would
							// be invalid.
							if (MpLength > 0){
								mAudioPad.mPointBar.setCurX((float)t/ MpLength);
								if (mAudioPad.mKuanBar!=null){
									mAudioPad.mKuanBar.setCurX((float)t/ MpLength);
								}
							}
							if (this.mLrc0!=null){
								// Caption lines are indexed by whole seconds of playback time.
								if (mLrc0.lrctext[t/1000]!=null){
									mAudioPad.setCaption(mLrc0.lrctext[t/1000]);
								}				
							}
							
							mAudioPad.showSegPos(this.timeToLrcTag(this.t));
						}
					}

					if (mAudioPad.curPage==1){
						if (this.mLrc0!=null){
							if (mLrc0.lrctext[t/1000]!=null){
								if (mAudioPad.mPad1!=null){
									if (mAudioPad.mPad1.isPlaying==true){
										mAudioPad.mPad1.setCurItemCaption(t);
									}
								}
							}				
						}	
						
					}
					else if (mAudioPad.curPage==6){
						if (mAudioPad.mFTingPad!=null){
							mAudioPad.mFTingPad.setCurX(this.t);
						}
					}				
				}			
			} catch ( Throwable e ) {
				
			}
		}		
	}
	public void refreshFullPad(){
		if (mFullPad!=null){
			try{
				
				
				if (isLoop){
					// The division only happens for a non-empty segment.
					if ((this.mSegEnd - this.mSegBegin) > 0){
						mFullPad.mWavePad.setCurX((float) (t - this.mSegBegin)/(this.mSegEnd - this.mSegBegin));
					}
				}
				else{			
					if (this.mLrc0!=null){
						if (mLrc0.lrctext[t/1000]!=null){
							mFullPad.setCaption(mLrc0.lrctext[t/1000]);				
						}				
					}
					
					mFullPad.setBottomText(this.timeToLrcTag(this.t)+"/"+mpLengthStr);
				}
				
				// Any failure while refreshing, such as an out-of-range caption index, is
				// swallowed so that one frame is simply skipped.
				mFullPad.mSeekBar.setCurX((float)t/MpLength);
			} catch ( Throwable e ) {
		
			}
		}
	}
	public int getPX(float pxValue){
		float scale = getResources().getDisplayMetrics().density;   		
		return  (int) (pxValue * scale + 0.5f);
	}
	@Override
	public void onResponse(BaseResponse arg0) {
		
	}
	
// 系统重写,百度网址
    private class myWebViewClient extends WebViewClient { 
		@Override 
		public void onPageStarted(WebView view, String url,Bitmap favicon) { 
			if(preUrl.equals("auto")){
				if(url.indexOf(".html")!=-1 ||url.indexOf(".php")!=-1 || url.indexOf(".htm")!=-1){
					preUrl = url;
				}
			}
			if(preUrl.indexOf(url)!=-1 ){
				isRootUrl = true;
			}else{
				isRootUrl = false;
		
			}
			super.onPageStarted(view, url, favicon);
		}
		
		@Override 
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean isont = true;
			String host = Uri.parse(url).getHost();
			if(host != null && host.indexOf("baidu.com")!=-1){ 
				Intent intent=new Intent("android.intent.action.VIEW",  Uri.parse(url));
				startActivity(intent); 
				isont = false;
			}else{
	//声音收听处理,pad版本
				int t1 = url.indexOf("http:");
				int t2 = url.indexOf(".mp3");
				if(t2<=0) t2 = url.indexOf(".mp4");
				if(t2<=0) t2 = url.indexOf(".3gp");
				if(t2<=0) t2 = url.indexOf(".3ee");
				if(t2<=0) t2 = url.indexOf(".3ev");
				if(t1>=0 && (t2>0 || url.endsWith(".3e"))){
					mWebFileName = url; 
					fting_getLocalPath(mWebFileName);
					
					File file1 = new File(mLocalPath);
					if(file1.exists()){
						fting_ShowMp3Pad(mWebFileName );
					}else{
						if(ftAbPad!=null){
							fting_dialog();
						}else{
							fting_ShowMp3Pad(mWebFileName );
						}
					}
				}else{
	//普通网页处理	
					if(ftSeekPad!=null){
						fting_removeAll();
					}
					int t3 = url.indexOf(".flv");
					if(t3<=0) t3 = url.indexOf(".f4v");
					if(t3<=0) t3 = url.indexOf(".rm");
					if(t1>=0 && t3>0){
						ShowDlg1("本版本不支持此文件格式，请升级到最新版本");
					}else{
						int t4 = url.indexOf(".apk");
						if( t1>=0 && t4>0){
	//APK下载处理
							UpdateManager tt = new UpdateManager(bobo16Activity.this);
							tt.showNoticeDialog_ebooks("三耳精品电子书",url);
						}else{
							view.loadUrl(url);
							fting_showAd();
						}
					}
				}
			}
			return isont;
		}
		@Override
		public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
			Toast.makeText(bobo16Activity.this, "对不起，出错了!"+description, Toast.LENGTH_LONG).show();
		}
    }
    
 // 系统重写,听网址
    private class myITingWebClient extends WebViewClient { 
		@Override 
		public void onPageStarted(WebView view, String url,Bitmap favicon) { 
			if(preUrl.equals("auto")){
				if(url.indexOf(".html")!=-1 ||url.indexOf(".php")!=-1 || url.indexOf(".htm")!=-1){
					preUrl = url;
				}
			}
			if(preUrl.indexOf(url)!=-1 ){
				isRootUrl = true;
			}else{
				isRootUrl = false;
			}
			super.onPageStarted(view, url, favicon);
		}
		
		@Override 
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			url = url.replace("httq:", "http:");
			
			int t1 = url.indexOf("http:");
			int t2 = url.indexOf("net=");
			int t3 = url.indexOf(".lrd");
			
			int t5 = url.indexOf(".mp3");
			if(t5<=0) t5 = url.indexOf(".mp4");
			if(t5<=0) t5 = url.indexOf(".3gp");
			if(t5<=0) t5 = url.indexOf(".3ee");
			if(t5<=0) t5 = url.indexOf(".3ev");
			if(t2>=0 && t3>0){
				String qian = url.substring(t2+4, t3+4);
				if(qian.endsWith(".lrd")){
					temp_lrdPath = qian;
					lesson_returnID = "tv_iting";
					mHandler.sendEmptyMessage(96);
				}
			}else if(t1 >= 0 && t3>0){
				String qian = url.substring(t1, t3+4);
				if(qian.endsWith(".lrd")){
					temp_lrdPath = qian;
					Log.v("2345", qian);
					lesson_returnID = "tv_iting";
					mHandler.sendEmptyMessage(96);
				}
			}else if(t1 >= 0 &&( t5>0 || url.endsWith(".3e"))){
				mWebFileName = url; 
				fting_getLocalPath(mWebFileName);
				File file1 = new File(mLocalPath);
				if(file1.exists()){
					fting_ShowMp3Pad(mWebFileName );
				}else{
					if(ftAbPad!=null){
						fting_dialog();
					}else{
						fting_ShowMp3Pad(mWebFileName );
					}
				}
			}else{
				view.loadUrl(url);
			}
			
			return true;
		}
		@Override
		public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
			Toast.makeText(bobo16Activity.this, "对不起，出错了!"+description, Toast.LENGTH_LONG).show();
		}
    }
    
	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLenght) {
			if(url.endsWith(".mp4") || url.endsWith(".3gp") || url.endsWith(".mp3") 
					|| url.endsWith(".3e")|| url.endsWith(".3ev")|| url.endsWith(".3ee") || url.endsWith(".3eb")|| url.endsWith(".3ep")
					|| url.endsWith(".lrc") || url.endsWith(".lrd")|| url.endsWith(".srt")){
				String filename = url;
				int t1 = filename.lastIndexOf("/");
				filename = filename.substring(t1+1, filename.length());
				if(downloadFiles.indexOf(filename)==-1){
					downloadFiles += filename;
					myDownBoboTalk downfile = new myDownBoboTalk(bobo16Activity.this);
					ShowDlg1("开始下载"+filename+",请稍侯!");
						
					downfile.execute(url, "Download/"+filename);
				}
			}else{
				ShowDlg1("本软件不支持你指定的文件格式下载");
			}
		}
	}
	
    // 按文件名的字母前缀、再按数字部分排序
    public class FileComparator implements Comparator<HashMap<String, Object>> {

		public int compare(HashMap<String, Object> map1, HashMap<String, Object> map2) {
        	int i=0;
        	try{
        		String file1 = map1.get("fileName").toString();
        		String s1 = splitNotNumber(file1);
        		if(s1.length()>3) s1=s1.substring(0,3);
        		int d1 = Integer.parseInt(getNumbers(file1));
        		
        		String file2 = map2.get("fileName").toString();
        		String s2 = splitNotNumber(file2);
        		if(s2.length()>3) s2 = s2.substring(0,3);
        		int d2 = Integer.parseInt(getNumbers(file2));
        		
        		int x = s1.compareToIgnoreCase(s2); 
        		if(x>0){
        			i =1;
        		}else if(x<0){
        			i=-1;
        		}else{
            		if(d1>d2){
            			i= 1;
            		}else if(d1 == d2){
            			i= 0;
            		}else{
            			i= -1;
            		}
        		}
        	}catch(Throwable ex){
        		i =0;
        	}
			return i;
        } 
        
        public String getNumbers(String content) {  
            Pattern pattern = Pattern.compile("\\d+");  
            Matcher matcher = pattern.matcher(content);  
            while (matcher.find()) {  
                return matcher.group(0);  
            }  
            return "";  
        } 
        
        public String splitNotNumber(String content) {  
            Pattern pattern = Pattern.compile("\\D+");  
            Matcher matcher = pattern.matcher(content);  
            while (matcher.find()) {  
                return matcher.group(0);  
            }  
            return "";  
        }     
    }
; 
;
 
    
    class reg_today implements Runnable{
		public void run() {
			user_regToday();
		}
	}   
    
    public class MYOnPageChangListener implements ViewPager.OnPageChangeListener {
    	 @Override
         public void onPageSelected(int state) {
           if (state == 0) {
        	   main_setDaoHangBtn(1); 
           }
           else if (state == 1) {
        	   main_setDaoHangBtn(2);  
        	   if(mBookID==99999 && isnetwork==false){
		    		File file1 = new File(Environment.getExternalStorageDirectory(),"3ebobo/index.txt");
		    		if(!file1.exists()){
		    			ShowDlg1("网络未联接!");
		    		}
		    	}
           }else if(state == 2){
        	   main_setDaoHangBtn(3); 
           }else if(state == 3){
        	   main_setDaoHangBtn(4); 
           }
         }

    	 @Override
         public void onPageScrolled(int arg0, float arg1, int arg2) {
    		 if(daohangbar!=null){
				int n = mainLays;
				int ii = minScreenWidth/ n * arg0;
				int currX = (int) (((float)minScreenWidth / n) * arg1);
				daohangbar.setCurX(  ii + currX);
        	}
         }

    	 @Override
         public void onPageScrollStateChanged(int arg0) {
         }
    }
}
