package com.telmerix.itingbbc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioRecord;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import java.io.File;
import java.util.Comparator;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class bobo16Activity extends Activity implements SurfaceHolder.Callback, IWeiboHandler.Response  {
    public int mBookID = 99999;
    public int mainLays = 4;
    public boolean isnetwork = false;
    private String preUrl = "";
    private boolean isRootUrl = true;
    private String temp_webFile = "";
    private String temp_localFile = "";
    public String temp_lrdPath = "";
    public myWavePad_fting ftAbPad = null;
    public mySeekBar_shuban ftSeekPad = null;
    String lesson_returnID = "";
    daohangSeekBar daohangbar = null;
    private String downloadFiles = "";
    int minScreenWidth;		//屏幕宽度
	public String mLocalPath;
	public String mWebFileName;

	private static AudioRecord audioRecord;
	private static int bufferSizeInBytes = 0;
	private static short waveheight = 0;
	public boolean isRecord;
	private Handler mHandler;

// 录音读取线程,计算当前波形高度
	class AudioRecordThread implements Runnable {
		public void run() {
			byte[] audiodata = new byte[bufferSizeInBytes];
			int readsize;
			short temp0;
			short temp1;
			while (isRecord == true) {
				readsize = audioRecord.read(audiodata, 0, bufferSizeInBytes);

				if (AudioRecord.ERROR_INVALID_OPERATION != readsize
						&& readsize > 2) {
// 取最后两个字节
					temp0 = (short) (audiodata[readsize - 2] & 0xff); // 低8位
					temp1 = (short) (audiodata[readsize - 1] & 0xff); // 高8位
					temp1 <<= 8; // 移8位
					waveheight = (short) (temp0 | temp1); // 合成16位采样值
					waveheight = (short) (Math.abs(waveheight)); // 取正值

				}
			}
		}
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
    }; 

    // 按imageTitle排序,相同时再按itemTitle排序
    public class FileComparator2 implements Comparator<HashMap<String, Object>> {
    	public int compare(HashMap<String, Object> map1, HashMap<String, Object> map2) {
    		int i =0;
    		try{
        		String pic1 = map1.get("imageTitle").toString();
        		String pic2 = map2.get("imageTitle").toString();
        		int ii = pic1.compareToIgnoreCase(pic2);
        		if(ii>0){
        			i= 1;
        		}else if(ii<0){
        			i= -1;
        		}else{
            		String file1 = map1.get("itemTitle").toString();
            		String file2 = map2.get("itemTitle").toString();
            		if(file1.compareToIgnoreCase(file2)>0){
            			i= 1;
            		}else{
            			i= -1;
            		}
        		}
    		}catch(Throwable ex){
    			i=0;
    		}
    		return i;
    	}
    };
    
    class getTodayList implements Runnable{
		public void run() {
			String indexpath = "3ebobo/index.txt";
			ParseNewsTVIndex_fromPager(indexpath);
		}
	}    

    class downloadWebFile implements Runnable{
		public void run() {
			if(DownWebFile()){
				sendMyHandle("downWebFile");
				SaveCurFileToReg(mLocalPath);
				WriteFileToReg();
			}else{
				sendMyHandle("errorWebFile");
			}
		}
	}
    
    class downloadWebFile_main implements Runnable{
		public void run() {
			downloadWebLrd( temp_webFile+".lrd", temp_localFile+".lrd");
			if(DownWebFile_main(temp_webFile, temp_localFile)){
				SaveCurFileToReg(temp_localFile);
				WriteFileToReg();
				sendMyHandle("downWebFile_main");
			}
		}
	}

    class downloadWebFile_webfile implements Runnable{
		public void run() {
			if(DownWebFile_main(mWebFileName, mLocalPath)){
				SaveCurFileToReg(mLocalPath);
				WriteFileToReg();
				sendMyHandle("webfile_over");
			}
		}
	}    

    
    class downloadWebFile_lesson implements Runnable{
		public void run() {
			downloadWebLrd( temp_webFile+".lrd",temp_localFile+".lrd");
			if(DownWebFile_main(temp_webFile, temp_localFile)){
				SaveCurFileToReg(temp_localFile);
				WriteFileToReg();
				sendMyHandle("downWebFile_lesson");
			}
		}
	}
 
    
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
    
    public class articleOnPageChangListener implements ViewPager.OnPageChangeListener {
   	 @Override
        public void onPageSelected(int state) {
       }

   	 @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
       }

   	 @Override
        public void onPageScrollStateChanged(int arg0) {
        }
   }    
}
