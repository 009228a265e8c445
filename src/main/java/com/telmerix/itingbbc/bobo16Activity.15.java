package com.telmerix.itingbbc;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class bobo16Activity extends Activity implements SurfaceHolder.Callback,IWeiboHandler.Response
{
	 private static String mWebPath="http://media.site.example/";	
	 public int mBookID=99999;
	 public int mainLays=4;
	 
	 SpeechSynthesizer mTts=null;

	 public int teacherid=0;
	 
	public boolean isnetwork=false;
	private String preUrl="";
	
	 private int jilu_dircount=0;
	
	 PowerManager.WakeLock wakeLock = null;
	 
	 private List<HashMap<String, Object>> articleList=null; 
	 private List<HashMap<String, Object>> jiluList=null;
	 
	 private boolean isDone_removeWebLessnPre=false;
	 
	 List<HashMap<String, Object>> actlist=null;

	 boolean isLibrarySub=false;
	 boolean isReadWave=false;
	 private ViewPager mainPager=null;
	 private boolean isShowMenu=false;
	 private String curWebUrl;
	 private String mFileTitle;
	 public int curFuntion;
	 private String mWebPath0;
	 private int screenWidth;
	 private SynthesizerListener mSynListener;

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
		      bmp0.recycle();    		           		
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
}
