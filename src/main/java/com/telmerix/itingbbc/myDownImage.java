/*
 * Fetches one picture for a list row in the background and, on success, tells
 * bobo16Activity.setTvAdpterPic which row and local file to use. It skips the fetch when the local
 * file already exists. execute takes the URL, a full local path and the row position as a decimal
 * string.
 */
package com.telmerix.itingbbc;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class myDownImage extends AsyncTask<String, Integer, String> {
	bobo16Activity mbobo = null;
    HttpURLConnection httpWebIndex = null;
    /**
     * Row index kept as text from params[2] and parsed only in onPostExecute, so a non-numeric
     * value throws there, on the UI thread.
     */
    String position = "";
    
    public myDownImage(bobo16Activity inbobo){
    	mbobo = inbobo;
    }
    
	@Override
	protected String doInBackground(String... params) {
		String webpath = params[0];
		String localpath = params[1];
		position = params[2];
		return downloadWebIndex(webpath, localpath);
	}

	@Override
	protected void onPostExecute(String result) {
		if (mbobo != null){
			if (result.equals("")){
				// Covers both a failure and an already-present file, since downloadWebIndex
				// returns "" in each case; the row is only updated after a fresh download.
				return;
			}
			mbobo.setTvAdpterPic(Integer.parseInt(position), result);
		}
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected void onProgressUpdate(Integer... values) {

	}
	
	  /**************************************************************************
	    * 下载文件到本地，本地已有时不下载
	    * @param inpath-URL路径，localpath-本地路径
	    * @return 成功返回本地路径，否则为空""
	    */
	public String downloadWebIndex(String inpath, String localpath){
		String mWebUri = inpath;
		String mLocalName = localpath;

		try {
			// Used as given, so localpath must be a full filesystem path rather than one relative
			// to external storage.
			File file1 = new File(mLocalName);
			if (file1.exists() ){
				return "";				
			}
			
			URL mUrl = new URL(mWebUri);
			URLConnection connection = mUrl.openConnection();
			HttpURLConnection httpConnection = (HttpURLConnection) connection;
			httpConnection.setConnectTimeout(7000);
			httpConnection.setReadTimeout(7000);
			int responseCode = httpConnection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStream input = httpConnection.getInputStream();
				FileOutputStream writer = new FileOutputStream(file1);
				byte[] buffer = new byte[1024 * 4];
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
				return localpath;
			}
		} catch (MalformedURLException e) {
			// No file has been opened at this point, and the check above returned early if one
			// existed, so this delete has nothing to remove.
			File file1 = new File(localpath);
			file1.delete();
			return "";
		} catch (IOException e) {
			// Removes a partly written file so that the existence check at the top does not treat
			// it as complete on a later call.
			File file1 = new File(localpath);
			file1.delete();
		}
		// Also reached for any non-200 response, leaving no file behind.
		return "";

	}

}
