package com.telmerix.itingbbc;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.mediav.ads.sdk.adcore.Mvad;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class bobo16Activity extends Activity implements SurfaceHolder.Callback, IWeiboHandler.Response {

    private myWordBen mWordBen2=null;
    private String preUrl="";
    
    private LinearLayout mArticles;
    private ImageView[] articlePics=null;
    
    public int mVideoStyle=0;
    public int mUseTimes;
    int minScreenWidth;
    int maxScreenWidth;
    public int curFuntion;
    private int bw;
    int webPicNum;
    private String mLocalArticle;
    public StudyRecord mRecord;
    private myScrollView mScrollView_main;
    private int screenWidth;
    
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
		btemp.recycle();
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
			bx0.recycle();        	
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
    
} //end class
