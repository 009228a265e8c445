/*
 * Downloads a text file over HTTP in the background, saves it under external storage, and on the
 * UI thread hands the saved path to a bobo16Activity method chosen by a source tag. execute takes
 * three strings: the URL, the path relative to external storage, and the tag. doInBackground
 * stores the tag in mSource so that onPostExecute can pick the callback once the download has
 * finished. An empty result means failure and calls tv_onErrorDownIndex instead.
 */
package com.telmerix.itingbbc;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class myDownIndex extends AsyncTask<String,Integer,String> {
  
	/**
	 * Activity that receives the results; when it is null, onPostExecute does nothing.
	 */
	bobo16Activity mbobo = null;
	/**
	 * Holds the open connection so that disWebHttp can disconnect it from every exit path of
	 * downloadWebIndex; it is set back to null after the disconnect.
	 */
	HttpURLConnection httpWebIndex = null;
	String mSource = "";
	
	public myDownIndex(bobo16Activity inbobo) {
		super();
		mbobo = inbobo;
	}
	 
	@Override
	protected String doInBackground(String... params) {
		
		String path0 = params[0];  
		String path1 = params[1]; 
		// Kept in a field because onPostExecute receives only the result path and needs the tag to
		// choose its callback.
		mSource = params[2];
		return downloadWebIndex(path0,path1);    
	} 
	
	@Override
    protected void onProgressUpdate(Integer... item) { 
		
     } 
	
	@Override
	protected void onPreExecute() {
		
	}
	
	@Override  
    protected void onPostExecute(String item) {
	
		if(mbobo != null) {
		
			// downloadWebIndex returns "" on a non-200 status, a malformed URL or any I/O error,
			// and returns the local path it was given otherwise.
			if(item.equals("")) {
				
				mbobo.tv_onErrorDownIndex();
				
			}else{
				
				if(mSource.equals("TVIndex")) {
					
					mbobo.ParseNewsTVIndex_formIndexDown(item);
					mbobo.downloadActivityTxt(); //开启下载活动txt索引文件
					
				}else if(mSource.equals("ReadyIndex")) {
					
					// The prefix is added before the path is passed on, so "a/b.txt" arrives as
					// "Ready_a/b.txt".
					mbobo.ParseNewsTVIndex_formIndexDown("Ready_" + item);
					
				}else if(mSource.equals("webface")) {
					
					// The saved path is not passed on here; the callback runs only after a
					// successful download.
					mbobo.tv_WebSite_Open();
				
				}else if(mSource.equals("bookface")) {
					
					mbobo.WebSite_ParseBookText(item,"main_library_sub"); 
					
				}else if(mSource.equals("articlelist")) {
					
				    mbobo.article_ParseListText(item); 
				    
			    }else if(mSource.equals("actText")) {
					
					mbobo.main_showActList();
				}
				
			} 
		}
	}

/** 
 * 从Web上下载文件
 *  
 */ 
public String downloadWebIndex(String inpath,String localpath) {
 
		// Both timeouts are 7000 ms, and a timeout is an IOException, so it ends in the catch
		// below and yields "".
		try {
		   
            URL url = new URL(inpath);  
           
            URLConnection connection = url.openConnection();
            
            httpWebIndex = (HttpURLConnection) connection;
            
            httpWebIndex.setConnectTimeout(7000);
            
            httpWebIndex.setReadTimeout(7000);
            
            if(httpWebIndex.getResponseCode() == HttpURLConnection.HTTP_OK) {
            	
            	InputStream in = httpWebIndex.getInputStream();
            	
            	String inlin = "";
            	// The body is read and written as GBK text, line by line. Each saved line ends
            	// with the writer's line separator, whatever terminator the server used.
            	InputStreamReader inr3  =  new InputStreamReader (in, "GBK");
            	BufferedReader buffer = new BufferedReader (inr3); 
            	
            	// Creates the 3ebobo folder so that a localpath such as "3ebobo/x.txt" has its
            	// parent folder; no other parent folders are created.
            	File fileDir3 = new File(Environment.getExternalStorageDirectory(),"3ebobo");
                if(!fileDir3.exists()) {
                    fileDir3.mkdirs();
                }
            	
            	File file1 = new File(Environment.getExternalStorageDirectory(), localpath);
            	FileOutputStream writerStream = new FileOutputStream(file1);
            	BufferedWriter writer3  =  new BufferedWriter (new OutputStreamWriter(writerStream, "GBK"));
            	
            	for (int i=0;i<500;i++){  
            		
            		//以行为单位读取内容 
            		inlin = buffer.readLine(); 
            		if(inlin == null) {
            			break;
            		}else{
            			//写入到File文件
                        writer3.write(inlin);
                        writer3.newLine(); //换行
            		} 
                 }
            	 writer3.flush();
            	 writer3.close(); 
            	 inr3.close();
            	 disWebHttp();
            	 // Returns the relative path it was given, not an absolute one.
            	 return localpath;
                
            }else {
            	
            	disWebHttp();
            	return "";
            	
            } 
             
        } catch (MalformedURLException e) {  
        	
        	disWebHttp();
            return "";  
            
        } catch (IOException e) {  
            disWebHttp();
            return "";  
        }   
 }

/**
 * Does nothing when no connection is held, so a second call after a disconnect has no effect.
 */
public void disWebHttp() {
	
	if(httpWebIndex != null) {
		httpWebIndex.disconnect();
		httpWebIndex =null;
	}
 }
}
