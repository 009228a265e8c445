/*
 * Walks a directory tree on a worker thread and collects media files of at least 100000 bytes with
 * a matching extension, sorting them by which caption file sits beside each. doInBackground starts
 * the recursive seekFiles at floor 0, which fills the caption lists and muluList. onPostExecute
 * then runs on the UI thread, joins the caption lists into mList and passes mList and muluList to
 * the activity.
 */
package com.telmerix.itingbbc;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//递归遍历目录，按字幕类型收集音像文件，并记录含音像文件的目录
public class mySeekFiles extends AsyncTask<File, Integer, Integer> { 
	/**
	 * When null the scan still runs, but the results are not delivered.
	 */
	bobo16Activity mbobo	= null;
	List<HashMap<String,Object>>  	mList		= null;
	/**
	 * Holds one entry per folder that directly contains a matched file, added after that folder's
	 * subfolders have been scanned.
	 */
	List<HashMap<String,Object>>  	muluList	= null;
	List<HashMap<String,Object>>  	listLrc		= null;
	List<HashMap<String,Object>>  	listLrd		= null;
	List<HashMap<String,Object>>  	listNoCaption=null;
	List<HashMap<String,Object>>  	listBook	= null;
	
	/**
	 * Deepest floor scanned: with 3, the root (floor 0) and three levels below it are walked, and
	 * a folder at floor 4 returns 0 at once.
	 */
	int mFoldStage = 3;
	
	public mySeekFiles(bobo16Activity inbobo,int inFoldStages) { 
		mbobo			= inbobo;		
		mFoldStage		= inFoldStages;
		mList			= new ArrayList<HashMap<String,Object>>();    
		listLrc			= new ArrayList<HashMap<String,Object>>();
		listLrd			= new ArrayList<HashMap<String,Object>>();
		listNoCaption	= new ArrayList<HashMap<String,Object>>();
		listBook		= new ArrayList<HashMap<String,Object>>();
		muluList		= new ArrayList<HashMap<String,Object>>();        
	}

	@Override    
	protected Integer doInBackground(File... params) {     
		     
		File path = params[0];               
		
		return seekFiles(path,0);	      
		 
	}      
	 
	@Override     
	protected void onPreExecute() {    
	}  
 
	@Override    
	protected void onProgressUpdate(Integer... values) {     
	 
	} 
	
	@Override    
	protected void onPostExecute(final Integer size) {
		// A result of 0 means the root was missing, lay past the depth limit or the walk threw,
		// and then nothing is handed over.
		if (mbobo != null&& size != 0) {
			int iii=0;
			// mList order is book entries, then lrd-captioned, then lrc- or srt-captioned, then
			// uncaptioned, each group in discovery order.
			for ( iii=0; iii<listBook.size(); iii++) {   
				mList.add(listBook.get(iii));				
			}

			for ( iii=0; iii<listLrd.size(); iii++) {   
				mList.add(listLrd.get(iii));				
			}
			
			for ( iii=0; iii<listLrc.size(); iii++) {   
				mList.add(listLrc.get(iii));				
			}
	   
			for (iii=0; iii<listNoCaption.size(); iii++) {   
				mList.add(listNoCaption.get(iii));				
			}

			mbobo.local_completeSeekFiles(mList,muluList);
		}		
		
	}   
	public  Integer seekFiles(File file, int floor)
    {
		HashMap<String, Object> map=null;
		if (!file.exists()) {
			return 0;
		}
			
		if (floor > mFoldStage)
			return 0;
		
        try{
        	int fcount=0;
        	// listFiles gives null for an unreadable folder or a non-directory, which skips the
        	// loop and leaves fcount at 0.
        	File [] files = file.listFiles();
        	if (files != null) {	                	  	                	  
    		  	for(int i=0;i<files.length;i++){
    		  		if (files[i].isDirectory()){   		  		     		  
    		  			// The recursive result is discarded, since all findings go into the shared
    		  			// lists.
    		  			if (files[i].canRead())
    		  				seekFiles(files[i],floor+1);
    		  				  		  			
    		  		} else {    		  			
    		  			if (files[i].length() >= 100000) {   
    		  				String cc		= files[i].getCanonicalPath();	    		  				
    		  				String cclower	= cc;
    		  				cclower=cclower.toLowerCase();
    		  				if (cclower.endsWith(".mp3") || cclower.endsWith(".3gp") || cclower.endsWith(".mp4")
    		  					||cclower.endsWith(".3e")||cclower.endsWith(".3ee")||cclower.endsWith(".3ev")) {
	    		  				map = new HashMap<String, Object>();		
	    		  				map.put("itemTitle", files[i].getName());//文件名		    		  			
	    		  				String islrd= cc + ".lrd";
	    		  				
	    		  				// Drops four characters to swap the extension, e.g. /sdcard/a.mp3
	    		  				// gives /sdcard/a.lrc, while the appended form /sdcard/a.mp3.lrc
	    		  				// is tried separately.
	    		  				String islrc1=cc.substring(0,cc.length()-4);
	    		  				islrc1=islrc1+".lrc";
	    		  				
	    		  				String islrc2=cc+".lrc";
	    		  				
	    		  				String issrt1=cc.substring(0,cc.length()-4);
	    		  				issrt1=issrt1+".srt";
	    		  				
	    		  				String issrt2=cc+".srt";
	    		  				
	    		  		
		    		  			// The first caption found decides the list, checked as lrd, lrc
		    		  			// replaced, lrc appended, srt replaced, then srt appended; srt
		    		  			// files share the lrc icon and list.
		    		  			if (existsFile(islrd)) {
		    		  				map.put("imageTitle", R.drawable.myfile3);    		  					
		    		  				map.put("itemText","有lrd字幕文件");
		    		  				map.put("path",files[i].getCanonicalPath());			    		  				
		    		  				listLrd.add(map);	    	
		    		  			} else if (existsFile(islrc1)) {			    		  				
		    		  				map.put("imageTitle", R.drawable.myfile2);
		    		  				map.put("itemText","有lrc字幕文件");
		    		  				map.put("path",files[i].getCanonicalPath());			    		  				
		    		  				listLrc.add(map);
		    		  			} else if (existsFile(islrc2)) {
		    		  				map.put("imageTitle", R.drawable.myfile2);
		    		  				map.put("itemText","有lrc字幕文件");
		    		  				map.put("path",files[i].getCanonicalPath());			    		  				
		    		  				listLrc.add(map);
		    		  			} else if (existsFile(issrt1)) {
		    		  				map.put("imageTitle", R.drawable.myfile2);
		    		  				map.put("itemText","有srt字幕文件");
		    		  				map.put("path",files[i].getCanonicalPath());			    		  				
		    		  				listLrc.add(map);
		    		  			} else if (existsFile(issrt2)) {
		    		  				map.put("imageTitle", R.drawable.myfile2);
		    		  				map.put("itemText","有srt字幕文件");
		    		  				map.put("path",files[i].getCanonicalPath());			    		  				
		    		  				listLrc.add(map);
		    		  			}    		  					  
		    		  			else {	    		  				    		  			
		    		  				map.put("imageTitle", R.drawable.myfile1);    		  					
		    		  				map.put("itemText","无字幕文件");
		    		  				map.put("path",files[i].getCanonicalPath());			    		  				
		    		  				listNoCaption.add(map);		    		  			
		    		  			}
		    		  			// Counts only the media files directly in this folder, not those
		    		  			// in its subfolders.
		    		  			fcount++;
    		  				}    		  				
    		  			}			    		  			
    		  		}		    		  		
                }
        	}
		  	if (fcount > 0) {
		  		try {
		  			map = new HashMap<String, Object>();
		  			// The display title is the lowercased path with everything through the first
		  			// sdcard replaced, e.g. /mnt/sdcard/bbc becomes SD卡/bbc, while the stored path
		  			// keeps its case.
		  			String path = file.getCanonicalPath();    		  			
		  			path=path.toLowerCase();
		  			int ii=path.indexOf("sdcard");
		  			if(ii!=-1) {
		  				path = path.substring(ii+6, path.length());
		  				path="SD卡"+path;
		  			}
		  			map.put("itemTitle", path);
		  			map.put("imageTitle", R.drawable.mulu_webdown); 
		  			map.put("itemText",String.valueOf(fcount)+"文件");
		  			map.put("path",file.getCanonicalPath());
		  			muluList.add(map);
		  		} catch (Throwable t) {}
		  	}
		  	
		  	// The constructor creates every list, so reaching here returns 100.
		  	if ( mList==null|| listNoCaption==null || listLrc==null || listLrd==null || listBook==null)   		  		
		  		return 0;
		  	else      		  		  
	        	return 100;
		} catch (Throwable t) {
		}
		return 0;
    }
	/**
	 * Any exception from building or checking the File counts as not existing.
	 */
	public static boolean existsFile(String fname) {
		 boolean flag=false;
		 try {
		   File file = new File(fname);
			 flag=file.exists();
		 } catch (Exception e) {
		 }
		 return flag;
	}
	
}
