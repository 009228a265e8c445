/*
 * Reads a GBK-encoded index file from external storage and downloads the cover picture of each
 * book it lists. It asks bobo16Activity to refresh after each download and once more when done.
 * Index lines look like <tag>text(content): "path" sets the base URL, "group" sets a folder name
 * used in later URLs, and each "bookface" line fetches base + group/content/bookface.jpg. Books
 * alternate between a left and a right slot, which changes only the local file name. Covers
 * already on disk are not fetched again.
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

public class myDownImage_library extends AsyncTask<String, Integer, String> {
	bobo16Activity mbobo = null;
    HttpURLConnection httpWebIndex = null;
    /**
     * Base URL for cover downloads until a "path" line in the index replaces it.
     */
    private String libraryUrl = "http://library.example/";
    /**
     * Incremented once for each cover download attempted during the run.
     */
    int count = 0;
    
    public myDownImage_library(bobo16Activity inbobo){
    	mbobo = inbobo;
    }
    
	@Override
	protected String doInBackground(String... params) {
		String indexpath = params[0];
		return parseWebIndex(indexpath);
	}

	@Override
	protected void onPostExecute(String result) {
		if (mbobo != null){
			// Only a missing index file suppresses the callback; a read error part way through
			// still returns "ok".
			if (result.equals("nofile")){
				return;
			}
			mbobo.setLibraryPicOk();
		}
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected void onProgressUpdate(Integer... values) {		
		// Runs once per attempted download through publishProgress(0); the value passed is not
		// read.
		mbobo.refreshLibraryPic();	
	}
	
	public String parseWebIndex(String indexpath){
		try {
			File file1 = new File(Environment.getExternalStorageDirectory(), indexpath);			
			if (!file1.exists()) {
				return "nofile";
			}
			
			FileInputStream in = new FileInputStream(file1);
			InputStreamReader inr = new InputStreamReader(in,"GBK");
			BufferedReader buffer = new BufferedReader(inr);
			String inputLine;
			String curGroup = "";
			int bookcount = 1;
			// At most 2000 lines are read, and any lines after that are ignored.
			for (int i = 0; i < 2000; i++) {
				inputLine = buffer.readLine();            			
				if (inputLine == null) break;			
				// Also skips empty lines, so charAt(0) below always has a character to read.
				if (inputLine.length()<2) continue;
				
		
	            if (inputLine.charAt(0) == '<'){
	            	String tag="";
					String content= "";   //内容
					int t1 = 1;  //第一个字符
					int t2 = 0;
					// Example: "<bookface>Cover(b01)" gives tag "bookface" and content "b01"; a
					// line with no "(" is skipped, and a missing ")" takes the content to the end
					// of the line.
					t2 = inputLine.indexOf(">");
					if (t2 != -1){
						tag = inputLine.substring(t1, t2);
						t1 = t2+1;
						
						t2 = inputLine.indexOf("(");   //words之后
						if (t2 == -1){
							t2 = inputLine.length();
							String word0 = inputLine.substring(t1, t2);
							continue;   //内容与标签异常
						}else{
							String word0 = inputLine.substring(t1, t2);
							t1 = t2+1;    //第一个字符
							t2 = inputLine.indexOf(")");
							if (t2 == -1){
								t2 = inputLine.length();
							}
							content = inputLine.substring(t1, t2);   //text
						}																	
					}else{
						continue;    //标签异常
					}	
					
								
				 if (tag.equals("path")){
					 libraryUrl = content;
					 continue;
				 }else if(tag.equals("group")){
					 // Each group restarts the left/right alternation at the left slot.
					 if (bookcount>=2&&bookcount%2 == 0) bookcount++;   //不足整数，补一个空白
					 curGroup = content;
					 bookcount =1 ;
					 continue;
				 }	
	            // An odd bookcount picks the left slot "left0" and an even one picks "left1", so
	            // three bookface lines in one group get left0, left1, left0.
	            if (bookcount%2 == 1&&tag.equals("bookface")){
	            	bookcount++;
	            	String lefturl = libraryUrl+curGroup +"/"+content+"/bookface.jpg";
	            	String leftpath0 = getLocalPath(lefturl,"left0");
	            	File file3 = new File(Environment.getExternalStorageDirectory(), leftpath0); 
	            	if (!file3.exists()){
	            		try{
	            		// downloadImage opens localpath exactly as given, hence the canonical
	            		// absolute path; its "" on failure is ignored, and progress is still
	            		// published.
	            		downloadImage(lefturl, file3.getCanonicalPath());
	            		publishProgress(0);
	            		// Pauses 50 ms between downloads.
	            		Thread.sleep(50);
	            		count ++;
	            		}catch(Throwable e){}
	            	}
	            }else if (bookcount%2 == 0&&tag.equals("bookface")){
	            	bookcount++;
	            	String righturl = libraryUrl+curGroup +"/"+content+"/bookface.jpg";
	            	String rightpath0 = getLocalPath(righturl,"left1");
	            	File file3 = new File(Environment.getExternalStorageDirectory(), rightpath0); 
	            	if (!file3.exists()){
	            		try{
	            		downloadImage(righturl, file3.getCanonicalPath());   //获取右边的首页图
	            		publishProgress(0);
	            		Thread.sleep(50);
	            		count ++;
	            		}catch(Throwable e){}
	            	}
	            }				
			}
			}
			inr.close();
			
			if (bookcount>=2&&bookcount%2 == 0) bookcount++;   //不足整数，补一个空白
		}catch(Throwable e){}
		
		// "ok" is returned even when reading stopped on an exception.
		return "ok";
	}
	
	public String getLocalPath(String inwebpath, String location){
		// replaceAll takes regular expressions, so the dot in the host pattern matches any single
		// character; slashes are removed first, then "http:" becomes "l" and the host text becomes
		// "1".
		String path0 = inwebpath.replaceAll("/", "").replaceAll("http:", "l").replaceAll("library.example", "1");
		path0 = location+path0;
		
		String path = "3ebobo/downweb/"+path0;
		
		return path;
	}
	
	public String downloadImage(String inpath,String localpath){
		try{   
		    URL mUrl = new URL(inpath);  
		    URLConnection connection = mUrl.openConnection();
		    HttpURLConnection  httpConnection = (HttpURLConnection ) connection;  
		    httpConnection.setConnectTimeout(7000);
		    httpConnection.setReadTimeout(7000);
		    int responseCode = httpConnection.getResponseCode();
		    // A non-200 response returns "" without creating a file.
		    if (responseCode == HttpURLConnection.HTTP_OK) {
		    	InputStream input = httpConnection.getInputStream();
		    	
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
		        return ""; 		    	
		    }
		}
		catch(Throwable e){
			// Removes the partly written file on any error; the parent folder is not created here,
			// so a missing 3ebobo/downweb also ends up here.
			new File(localpath).delete();
			return "";
		}		
	}

}
