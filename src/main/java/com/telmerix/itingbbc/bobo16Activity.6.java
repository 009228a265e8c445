package com.telmerix.itingbbc;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class bobo16Activity extends Activity implements
		SurfaceHolder.Callback, IWeiboHandler.Response{ 
	private static String mWebPath = "http://web.appvendor.example/";	 // 定义web服务器路径
	public boolean isMp = false;			    // 是否用media player播放
    public int verCode=12;                     // 安卓版本代码
    public int fileFormat = 0;                 // 播放的音视频格式 0 音频, 1 视频
    							  
 
   
    private List<HashMap<String, Object>> articleList = null;	// 当前的文章列表
    private boolean isDone_removeWebLessnPre = false;
       
    SimpleAdapter article_adapter = null;	  
    String lesson_returnID ="";		                // 返回按钮
                  							 
 
    private float  curX;	          				    // 当前的x轴坐标
    private String curWebUrl;
    
    private boolean isLrdLoaded;					// 标记是否加载了*.lrd文件
    public int      curFuntion;						// 标记当前的功能
    private int bw;
    private String mWebArticle;
    private String mLocalArticle;
    private boolean isHaveTimeFile;
    
	ViewPager articlePager;
	 
	private String mSubPath;
	public String mLocalPath;
	public String mWebFileName;  
	private Handler mHandler;
	
	
	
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
	
	
	
	
}
