/*
 * Reads a GBK-encoded lesson index from external storage and downloads the pictures it names from
 * a fixed web folder into 3ebobo/downweb. It asks bobo16Activity to refresh after each picture
 * line and to finish up once at the end. The activity's mBookID selects the parser: parseWebIndex
 * takes only the first picture after each title or book heading, while parseWebIndex_99999 takes
 * every picture under the heading whose text equals mSelectTitle. Both read lines of the form
 * <tag>text(content) and take a picture name from between the first and last '#' of a line.
 * Pictures already present locally are skipped.
 */
package com.telmerix.itingbbc;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class myDownImage_tv extends AsyncTask<String, Integer, String> {
	bobo16Activity mbobo = null;
    HttpURLConnection httpWebIndex = null;
    
    public myDownImage_tv(bobo16Activity inbobo){
    	mbobo = inbobo;
    }
    
	@Override
	protected String doInBackground(String... params) {
		String indexpath = params[0];
		// mBookID is read on the background thread, so mbobo must be non-null here even though the
		// callbacks check for null.
		return (mbobo.mBookID==99999 ? parseWebIndex_99999(indexpath) : parseWebIndex(indexpath));
	}

	@Override
	protected void onPostExecute(String result) {
		if (mbobo != null){
			// Called whatever the result, including "" for a missing index file.
			mbobo.setIndexPicOk();
		}
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected void onProgressUpdate(Integer... values) {		
		// Runs once per picture line through publishProgress(0); the value is not read.
		mbobo.refreshTvPic();	
	}
	
	public String parseWebIndex(String indexpath){
		try {
			File file1 = new File(Environment.getExternalStorageDirectory(), indexpath);			
			if (!file1.exists()) {
				return "";
			}
			
			FileInputStream in = new FileInputStream(file1);
			InputStreamReader inr = new InputStreamReader(in,"GBK");
			BufferedReader buffer = new BufferedReader(inr);
			String inputLine;
			
			// Two flags form a small state machine: a title or book line sets isFirst, a following
			// lesson-type line moves to isSecond, and the next line of two or more characters is
			// checked for a picture before both flags are cleared.
			boolean isFirst = false;
			boolean isSecond = false;
			String curDir = "";
		
			// At most 2000 lines are read.
			for (int i = 0; i < 2000; i++) {
				inputLine = buffer.readLine();            			
				if (inputLine == null) break;			
				if (inputLine.length()<2) continue;
						
	            // Checked before the current line's own tag is parsed, so it examines the line
	            // after the lesson-type tag. Example: "<book>B(Unit1)", "<lesson>L(1)", "pic
	            // #u1.jpg#" downloads Unit1/u1.jpg, and later lessons under Unit1 are skipped
	            // until another title or book line.
	            if (isSecond){
				   if(inputLine.indexOf("#") != -1){
					   int p1 = inputLine.indexOf("#");
					   int p2 = inputLine.lastIndexOf("#");
					   // Requires at least one character between the marks; a line with a single
					   // '#' has p1 equal to p2 and is ignored.
					   if (p2-p1>1){
						   String str1 = inputLine.substring(p1+1, p2);
						   String path = curDir+"/"+str1;
						   String path1 = getLocalPath(path);
						   File filepic = new File(Environment.getExternalStorageDirectory(), path1);   //获取图片路径	                     
		            	    	if (!filepic.exists()){
		            	    		try{
		            			         downloadImage(path, filepic.getCanonicalPath());
		            	    		}catch(Throwable e){}
		            	    	}
		            	    	
		            	    	 // Published even when the file already existed or the download
		            	    	 // failed.
		            	    	 publishProgress(0);
		            	    	 Thread.sleep(50);
					   }
				   }					
					// Cleared whether or not the line held a picture, so each heading yields at
					// most one download.
					isFirst = false;
					isSecond = false;
				}											

	            if (inputLine.charAt(0) == '<'){
	            	String tag="";
					String content= "";   //内容
					int t1 = 1;  //第一个字符
					int t2 = 0;
					t2 = inputLine.indexOf(">");
					if (t2 != -1){
						tag = inputLine.substring(t1, t2);
					}else{
						continue;    //标签异常
					}
					
					t2 = inputLine.indexOf("(");   //words之后
					if (t2 == -1){
						continue;    //无内容
					}else{
						t1 = t2+1;    //第一个字符
						t2 = inputLine.indexOf(")");
						if (t2 == -1){
							t2 = inputLine.length();
						}
						content = inputLine.substring(t1, t2);   //text
					}
								
		            if (tag.equals("title")||tag.equals("book")){
		            		curDir = content;
		            		isFirst  = true;
		            		isSecond = false;
		            }else if((tag.equals("lesson")||tag.equals("nocaption")||tag.equals("vip")||tag.equals("noanswer")||tag.equals("article"))&&isFirst){
	            				isFirst = false;   //切入第二章节
							    isSecond = true;
		            }					
			}
			}
			inr.close();
		}catch(Throwable e){}
		
		return "ok";
	}
	
	public String parseWebIndex_99999(String indexpath){
		try {
			File file1 = new File(Environment.getExternalStorageDirectory(), indexpath);			
			if (!file1.exists()) {
				return "";
			}
			
			FileInputStream in = new FileInputStream(file1);
			InputStreamReader inr = new InputStreamReader(in,"GBK");
			BufferedReader buffer = new BufferedReader(inr);
			String inputLine;
			
			boolean isCurFold = false;
			// Read once at the start; a heading matches only if its content equals this title
			// exactly.
			String curFold = mbobo.mSelectTitle;
			String curDir = "";
		
			for (int i = 0; i < 2000; i++) {
				inputLine = buffer.readLine();            			
				if (inputLine == null) break;			
				if (inputLine.length()<2) continue;
						
	            // Every line inside the matching heading is scanned, tag lines included, so each
	            // #name# found there is downloaded.
	            if (isCurFold){
				   if(inputLine.indexOf("#") != -1){
					   int p1 = inputLine.indexOf("#");
					   int p2 = inputLine.lastIndexOf("#");
					   if (p2-p1>1){
						   String str1 = inputLine.substring(p1+1, p2);
						   String path = curDir+"/"+str1;
						   String path1 = getLocalPath(path);
						   File filepic = new File(Environment.getExternalStorageDirectory(), path1);   //获取图片路径	                     
		            	    	if (!filepic.exists()){
		            	    		try{
		            			         downloadImage(path, filepic.getCanonicalPath());
		            	    		}catch(Throwable e){}
		            	    	}
		            	    	
		            	    	 publishProgress(0);
		            	    	 Thread.sleep(50);
					   }
				   }					
				}											

	            if (inputLine.charAt(0) == '<'){
	            	String tag="";
					String content= "";   //内容
					int t1 = 1;  //第一个字符
					int t2 = 0;
					t2 = inputLine.indexOf(">");
					if (t2 != -1){
						tag = inputLine.substring(t1, t2);
					}else{
						continue;    //标签异常
					}
					
					t2 = inputLine.indexOf("(");   //words之后
					if (t2 == -1){
						continue;    //无内容
					}else{
						t1 = t2+1;    //第一个字符
						t2 = inputLine.indexOf(")");
						if (t2 == -1){
							t2 = inputLine.length();
						}
						content = inputLine.substring(t1, t2);   //text
					}
								
		            if (tag.equals("title")||tag.equals("book")){
		            		// Any other title or book line ends the matching section, and a later
		            		// heading with the same text starts it again.
		            		if (content.equals(curFold)){
		            			isCurFold = true;
		            		}else{
		            			isCurFold = false;
		            		}		
		            		curDir = content;
		            }					
			}
			}
			inr.close();
		}catch(Throwable e){}
		
		return "ok";
	}
	
	public String getLocalPath(String inwebpath){
		// Example: "Unit1/u1.jpg" becomes "3ebobo/downweb/Unit1_u1.jpg".
		String path0 = inwebpath.replaceAll("/", "_");	
		String path = "3ebobo/downweb/"+path0;	
		return path;
	}	
	
	 public String downloadImage(String inpath, String localpath){  
	        try{   
	           String webfold = "http://web.example/";
	           // inpath is relative to this fixed folder, so "Unit1/u1.jpg" is fetched as the
	           // folder URL followed by Unit1/u1.jpg.
	           String path = webfold+inpath;
	           URL url = new URL(path);  
	           URLConnection connection = url.openConnection();
	           HttpURLConnection  httpConnection = (HttpURLConnection ) connection;  
	   		   httpConnection.setConnectTimeout(7000);
	   		   httpConnection.setReadTimeout(7000);
	    	   int responseCode = httpConnection.getResponseCode();
	           if (responseCode == HttpURLConnection.HTTP_OK) {
	           	InputStream input = httpConnection.getInputStream();
	           	
	               // localpath is the canonical absolute path from the caller; the parent folder
	               // is not created here, so if it is absent FileOutputStream throws and the catch
	               // below returns "".
	               File file1 = new File(localpath);
	               
	                   FileOutputStream writer = new FileOutputStream(file1);   
	                   byte[] buffer = new byte[1024*4];   
	                   int readnum = 0;   
	                   int count   = 0;   
	                   while((readnum = input.read(buffer)) != -1){ 
	             
	                       writer.write(buffer,0,readnum);   
	                       readnum = readnum + count;
	                       count = readnum;   
	                   }    
	                   writer.flush();   
	                   writer.close();   
	                   input.close();   
	       			   httpConnection.disconnect();   
	                   return localpath;   
	           }else{ 
	               // A non-200 response returns "" without creating a file.
	               return "";   		    	
	           }  
	       }catch(Throwable e){
	           // Removes any partly written file so that the existence check in the parsers does
	           // not skip it on a later run.
	           new File(localpath).delete();
	           return ""; 		    	
	       }		
	    }

}
