/*
 * Waits in the background for a delay chosen by a task name, then runs that task on the UI thread
 * through bobo16Activity. "showBookface" sleeps for sleepTime ms and then calls pre_closeBookJpg.
 * "refreshPic_<ms>" sleeps for the given number of milliseconds and "Main_pre" for 200 ms. Every
 * name other than "showBookface", known or not, is then passed to handler_Do.
 */
package com.telmerix.itingbbc;

import android.os.AsyncTask;

public class myHandle extends AsyncTask<String,Integer,String> {
  
	bobo16Activity mbobo = null;
	String work = "";
	int sleepTime = 1500;
	
	public myHandle(bobo16Activity inbobo) {
		super();
		mbobo = inbobo;
	}
	
	public void setSleepTime(int t1) {
		sleepTime = t1;
	}
	 
	@Override
	protected String doInBackground(String... params) {
		
		work = params[0];
		
		// For example, "refreshPic_3000" sets sleepTime to 3000, overriding any value from
		// setSleepTime. A non-numeric suffix throws NumberFormatException.
		if(work.indexOf("refreshPic_") != -1) {
			String time1 = work.replaceAll("refreshPic_", "");
			sleepTime = Integer.parseInt(time1);
		}
		
		return myWork(work);    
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
			
			if(work.equals("showBookface")) {
				
				mbobo.pre_closeBookJpg();
				
			}else{
				
				// Receives the work field rather than the result of myWork, so unknown task names
				// still arrive unchanged.
				mbobo.handler_Do(work);
			}
			
		}
	}

/** 
 * 按任务类型延时，未知任务返回空字符串
 *  
 */ 
public String myWork(String inwork) {
	
	if(inwork.equals("showBookface") || work.indexOf("refreshPic_") != -1) {
			try {
				
				Thread.sleep(sleepTime);
				
			}catch(Exception ex) {}
	}else if(inwork.equals("Main_pre")) {
		
		try {
			
			Thread.sleep(200L);
			
		}catch(Exception ex) {}

	}else{
		// Unknown names do not sleep at all.
		inwork = "";
	}

	return inwork;
	
 } 

}
