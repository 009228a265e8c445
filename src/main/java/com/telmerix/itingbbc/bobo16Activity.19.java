package com.telmerix.itingbbc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;


public class bobo16Activity extends Activity implements SurfaceHolder.Callback
,IWeiboHandler.Response
{
	public int mBookID = 99999;//记录当前的BookID
	private myWordBen mWordBen2 = null;//精华本
	
	private downloadAdPad mAdPad1 = null;
	private IWXAPI wxApi=null;
  	
    boolean helpme = false;
    private String preUrl = "";
   
    List<HashMap<String,Object>> tvTitlelist = null;//新版TV 目录列表；
    List<HashMap<String,Object>> menulist = null; 	//主菜单列表；
    
    boolean isOpenReady = false;
	
	private ViewPager mainPager = null;
	
	private boolean isShowMenu = false;
	private String curWebUrl;
	
    String mTvIndex ;//新闻TV章节的本地索引文件夹；
    int minScreenWidth ;
    int maxScreenWidth ;
    private String mFileTitle;
    private myTvAdapter mTvAdapter;
	public int curFuntion;
	private int bw;
	private myRegPad mRegPad;
	public String filestyle;
	public String mLocalPath;
	private int screenWidth;
	private int screenHeight;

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
}
