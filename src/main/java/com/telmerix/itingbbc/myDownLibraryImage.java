/*
 * Downloads one cover image in the background as raw bytes to an absolute file path and, on
 * success, tells bobo16Activity to show it at a list position. execute takes four strings: the
 * URL, the local file path, the list position as an integer string, and a location value passed
 * through unchanged. On any failure the result is "" and nothing is shown; after an exception, any
 * partly written file is deleted.
 */
package com.telmerix.itingbbc;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class myDownLibraryImage extends AsyncTask<String,Integer,String> {
  
	bobo16Activity mbobo = null;
	HttpURLConnection httpWebIndex = null;
	String position = "";
	String location = "left";
	
	public myDownLibraryImage(bobo16Activity inbobo) {
		super();
		mbobo = inbobo;
	}
	 
	@Override
	protected String doInBackground(String... params) {
		
		String path0 = params[0];  
		String path1 = params[1]; 
		// Must be an integer string, because onPostExecute parses it with Integer.parseInt.
		position = params[2];
		location = params[3];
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
		
			if(item.equals("")) {
				
				
				
			}else{
				
				//显示封面
				mbobo.setLibraryAdpterPic(Integer.parseInt(position), item,location);
					
			} 
		}
	}

/** 
 * 从Web上下载文件
 *  
 */ 
public String downloadWebIndex(String inpath,String localpath) {
 
		try {
		   
            URL url = new URL(inpath);  
           
            URLConnection connection = url.openConnection();
            
            HttpURLConnection httpConnection = (HttpURLConnection) connection;
            
            httpConnection.setConnectTimeout(7000);
            
            httpConnection.setReadTimeout(7000);
            
            if(httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            	            	            	
            	InputStream input = httpConnection.getInputStream();

            	 File fileDir3 = new File(Environment.getExternalStorageDirectory(),"3ebobo");
                 if(!fileDir3.exists()) {
                     fileDir3.mkdirs();
                 }
            	
            	// Unlike the text index download, localpath is used as given rather than resolved
            	// under external storage.
            	File file1 = new File(localpath);
				
				//定义文件流 
    			FileOutputStream writer = new FileOutputStream(file1);
            	
            	//定义读取缓冲区
            	byte[] buffer1 = new byte[4096];
            	int readnum = 0;
            	int count = 0;
            	
            	// Copies the body in 4096-byte chunks until the end of the stream, writing the
            	// bytes unchanged.
            	while((readnum = input.read(buffer1)) != -1){
                	
            		writer.write(buffer1,0,readnum); 
            		count += readnum;
            		
                }
            	
            	writer.flush();
            	writer.close();
            	input.close();
            	            	
            	httpConnection.disconnect();
            	
                return localpath;  
            }else{
            	// A non-200 status returns "" without creating the file.
            	return "";
            }
        } catch (MalformedURLException e) {  
		     // Removes any partly written file, so a failed download leaves no truncated image
		     // behind.
		     File file1 = new File(localpath);
		     if(file1.exists()) {
		     	file1.delete();
		     }
		     return "";
        } catch (IOException e) { 
        	File file1 = new File(localpath);
		    if(file1.exists()) {
		   	   file1.delete();
		    }
            return "";  
       }   
 }
}
