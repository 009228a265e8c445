package com.telmerix.itingbbc;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.SurfaceHolder;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

public class bobo16Activity extends Activity implements 
	SurfaceHolder.Callback,
	IWeiboHandler.Response {
	private static String mWebPath = "http://web.host.example/";
	
	private fullScreenPad mFullPad;
	private fullAudioPad mAudioPad;
	private int screenWidth;
	private int screenHeight;
	private float curX;		
	
	public int mBookID = 99999;
	
	//view page
	private myScrollView mScrollView;
	private Handler mHandler;		
	public boolean isHaveLrc;
	public boolean isHaveSrt;
	private boolean isHaveTimeFile;	//true = ParseLrdItem3 skips parsing
	
	//down webfile	
	private String downloadFiles = "";	
     int webPicNum;
	public Lrc mLrc0;
	public String mTitle;
	 
	private LinearLayout mArticles;
	public String mPreText;
	private String mSubPath;
	private ImageView[] articlePics = null;
	public String mWebFileName;
	private boolean isDownloading;
	public String mLocalPath;
	public boolean isHaveLrd;
	private String curWebUrl;
	private String mWebArticle;
	private String mLocalArticle;
	
	public boolean isLoop;	//repeat-reading mode
	public int mSegBegin;
	public int mSegEnd;

	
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
		
        downloadFiles.replaceAll(filename,"");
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
			// Book 0 reads pictures from local or downloaded files. Other books read them from
			// assets.
			if (mBookID==0) addPretextViewPic();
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
				bitmap0.recycle();
				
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
			bitmap0.recycle();
			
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
			bitmap0.recycle();
			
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
}
