/*
 * Downloads one image into external storage in the background and, on success, registers it with
 * bobo16Activity.main_addAd04 along with two caller-supplied strings. execute takes the URL, a
 * path relative to the external storage root, and the type and extra values. These are stored in
 * fields so that onPostExecute can pass them on after the download finishes.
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

public class myDownImage_ad04 extends AsyncTask<String, Integer, String> {
	bobo16Activity mbobo = null;
    /**
     * These three fields are set in doInBackground and read in onPostExecute, which AsyncTask runs
     * afterwards, so they hold the caller's values by then.
     */
    String localpath = "";
    String type = "";
    String extra = "";
    HttpURLConnection httpWebIndex = null;
    
    public myDownImage_ad04(bobo16Activity inbobo){
    	mbobo = inbobo;
    }
    
	@Override
	protected String doInBackground(String... params) {
		String webpath = params[0];
		localpath = params[1];
		type = params[2];
		extra = params[3];
		return downloadImage(webpath, localpath);
	}

	@Override
	protected void onPostExecute(String result) {
		if (mbobo != null){
			if (result.equals("")){
				return;
			}
			// Passes the stored relative path rather than result; on success downloadImage returns
			// that same string anyway.
			mbobo.main_addAd04(localpath, type, extra);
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
				// The folder is created so that a localpath beginning with 3ebobo can be opened; a
				// path under any other folder gets no such help.
				File fileDir3 = new File(Environment.getExternalStorageDirectory(), "3ebobo");  //如无3ebobo文件夹就建立之
				if (!fileDir3.exists()) {
					fileDir3.mkdirs();
				}
				// Relative path resolved against the external storage root, matching the path
				// reported in onPostExecute.
				File file = new File(Environment.getExternalStorageDirectory(), mLocalName);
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
			// No file has been created yet, so there is nothing to delete.
			return "";
		}catch (IOException e) {		
			// Removes the partly written file after a connection, read or write failure.
			new File(Environment.getExternalStorageDirectory(), mLocalName).delete();
			return "";		
		}catch(Throwable e){
			return "";				
		}
		// Non-200 response: no file was opened.
		return "";
	}

}
