/*
 * Downloads one file over HTTP on a background thread into external storage, reporting percentage
 * progress and the final result to a bobo16Activity. execute takes the URL and a path relative to
 * the external storage root. doInBackground runs downloadWebIndex, whose publishProgress calls
 * reach bobotalk_setDownloadCurX on the UI thread. onPostExecute then hands the relative local
 * path, or "" on failure, to bobotalk_completeDownload.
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

public class myDownBoboTalk extends AsyncTask<String, Integer, String> {
	/**
	 * Activity that receives the callbacks; when it is null the download still runs but nothing is
	 * reported.
	 */
	bobo16Activity mbobo = null;
    
    public myDownBoboTalk(bobo16Activity inbobo){
    	mbobo = inbobo;
    }
    
	@Override
	protected String doInBackground(String... params) {
		String webpath = params[0];
		String localpath = params[1];
		return downloadWebIndex(webpath, localpath);
	}

	@Override
	protected void onPostExecute(String result) {
		if (mbobo != null){
			// Both branches pass the result through unchanged, so the activity gets "" for any
			// failure and the relative local path on success.
			if (result.equals("")){
				mbobo.bobotalk_completeDownload("");
			}else{
				mbobo.bobotalk_completeDownload(result);
			}			
		}
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		int value = values[0]; //0-100进度
		if (mbobo != null){
			mbobo.bobotalk_setDownloadCurX(value);
		}
	}
	
	public String downloadWebIndex(String inpath, String localpath){
		try {
			URL url = new URL(inpath);
			URLConnection connection = url.openConnection();
			HttpURLConnection httpConnection = (HttpURLConnection) connection;
			httpConnection.setConnectTimeout(7000);
			httpConnection.setReadTimeout(7000);
			int responseCode = httpConnection.getResponseCode();
			
			if (responseCode == HttpURLConnection.HTTP_OK) {
				// Size in bytes declared by the response header; it is used only as the divisor
				// for progress.
				int FileLength = connection.getContentLength();
				InputStream input = httpConnection.getInputStream();		
				File fileDir3 = new File(Environment.getExternalStorageDirectory(), "3edownload");
				if (!fileDir3.exists()) {
					fileDir3.mkdirs();
				}
				// The target is resolved against the external storage root rather than inside the
				// folder made above, so localpath names its own folder, which must exist for
				// FileOutputStream to open it.
				File file1 = new File(Environment.getExternalStorageDirectory(), localpath);
					
				FileOutputStream writer = new FileOutputStream(file1);
				byte[] buffer = new byte[1024 * 4];
				int readnum = 0;
				int count = 0;
				float curX = 0;
				while ((readnum = input.read(buffer)) != -1) {
					writer.write(buffer, 0, readnum);
					// These two lines keep count as the running total of bytes written so far.
					readnum = readnum + count;
					count = readnum;	
			
					// Example: with FileLength 20000 and 4096 bytes written, curX is 0.2048 and 20
					// is published.
					curX = (float)count / (float)FileLength;
					int outint = (int)(curX * 100);
					publishProgress(outint);
				}	
				writer.flush();
				writer.close();
				input.close();
				httpConnection.disconnect();
				return localpath;
			}
		} catch (MalformedURLException e) {

		} catch (IOException e) {

		}	
	
		// Reached on any non-200 response and after a caught exception; nothing written so far is
		// deleted here.
		return "";
   }

}
