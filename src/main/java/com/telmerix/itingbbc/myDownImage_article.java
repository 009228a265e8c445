/*
 * Downloads one article picture in the background and, on success, shows it through
 * bobo16Activity.ShowArticlePic under the picture's numeric id. execute takes the id as a decimal
 * string, then the URL, then a full local path. doInBackground keeps the id in a field, and
 * onPostExecute passes it with the returned path once the download has finished.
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

public class myDownImage_article extends AsyncTask<String, Integer, String> {
	bobo16Activity mbobo = null;
    /**
     * Parsed in doInBackground; a non-numeric id throws NumberFormatException there, outside the
     * catches in downloadImage.
     */
    int picid = 0;
    HttpURLConnection httpWebIndex = null;
    
    public myDownImage_article(bobo16Activity inbobo){
    	mbobo = inbobo;
    }
    
	@Override
	protected String doInBackground(String... params) {
		picid = Integer.parseInt(params[0], 10);
		String webpath = params[1];
		String localpath = params[2];
		return downloadImage(webpath, localpath);
	}

	@Override
	protected void onPostExecute(String result) {
		if (mbobo != null){
			if (result.equals("")){
				return;
			}
			// On success result equals the localpath that was passed in.
			mbobo.ShowArticlePic(picid, result);
		}
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected void onProgressUpdate(Integer... values) {
			
	}
	
/**************************************************************************************************
	 * 
	 * @param inpath-图片的url，localpath-本地路径
	 * @return 返回路径错误为空""，否则为本地路径 
	 */
	public String downloadImage(String inpath,String localpath){
		String mWebUri=inpath;
		String mLocalName=localpath;		
        
        InputStream input=null;
        FileOutputStream writer=null;
         
		try {
			URL mUrl = new URL(mWebUri);
			URLConnection connection = mUrl.openConnection();
			HttpURLConnection  httpConnection = (HttpURLConnection ) connection;
			httpConnection.setConnectTimeout(7000);
			httpConnection.setReadTimeout(7000);
			int responseCode = httpConnection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				input = httpConnection.getInputStream();
				// Created relative to external storage, while the file below uses mLocalName as
				// given, so the folder only helps when the caller's full path points into it.
				File fileDir3 = new File(Environment.getExternalStorageDirectory(), "3ebobo");  //如无3ebobo文件夹就建立之
				if (!fileDir3.exists()) {
					fileDir3.mkdirs();
				}
				// Not resolved against external storage, unlike the ad04 variant, so localpath
				// must be absolute.
				File file = new File(mLocalName);
				writer = new FileOutputStream(file);
				byte[] buffer = new byte[1024*4];
				int readnum = 0;
				int count = 0;
				while ((readnum = input.read(buffer)) != -1) {
					writer.write(buffer, 0, readnum);
					readnum = readnum + count;
					count = readnum;				
				}
				writer.flush();
				writer.close();
				input.close();
				httpConnection.disconnect();
				return mLocalName;
			}
		}catch (MalformedURLException e) {
			return "";
		}catch (IOException e) {		
			// Removes the partly written file after a connection, read or write failure.
			new File(mLocalName).delete();
			return "";		
		}catch(Throwable e){
			return "";				
		}
		// Reached for a non-200 response.
		return "";
	}

}
