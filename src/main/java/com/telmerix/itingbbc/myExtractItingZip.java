/*
 * Unpacks a downloaded course zip in the background into itingabc/<name>/ on external storage,
 * reporting progress as it goes. On the UI thread it then clears the activity's unzipping state
 * and, on success, deletes the zip and starts jilu_beginSeekItingDir. The folder name comes from
 * the zip's file name. Entries outside that folder are skipped, and the percentage is the running
 * total of compressed entry sizes over the zip's length.
 */
package com.telmerix.itingbbc;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class myExtractItingZip extends AsyncTask<String,Integer,String> {

	bobo16Activity mbobo = null;
	/**
	 * Kept in a field so that onPostExecute can delete the same zip after a successful extraction.
	 */
	String zippath = "";
	
	public myExtractItingZip(bobo16Activity inbobo) {
		super();
		mbobo = inbobo;
	}
	 
	@Override
	protected String doInBackground(String... params) {
		 
		zippath = params[0]; 
		
		return unZipBook(zippath); 
	} 
	
	@Override
    protected void onProgressUpdate(Integer... item) { 
		
		int vlaue = item[0].intValue();
		
		if(mbobo != null) {
			
			mbobo.local_setUnZipProcess(vlaue);
		}
		
     }
	
	@Override
	protected void onPreExecute() {
		
		
	}
	
	@Override  
	  protected void onPostExecute(String result) { 
		
		if(mbobo!= null) {
			// Called before the result is checked, so the unzipping state is cleared on failure
			// too.
			mbobo.setUnZipping("");  
			// unZipBook returns the course folder only when every entry was written.
			if(!result.equals("")) {
				
				File file1 = new File(zippath);
				if(file1.exists()) {
					file1.delete();
				}
				
				mbobo.jilu_beginSeekItingDir();
				
			}
		} 

	 } 
	
	
	/**
	 * Tests canonical paths by prefix with a trailing separator, so "itingabc/a2" does not count
	 * as inside "itingabc/a".
	 */
	private static boolean isInsideDir(File baseDir, File target) throws IOException {
		String base = baseDir.getCanonicalPath();
		String path = target.getCanonicalPath();
		return path.equals(base) || path.startsWith(base + File.separator);
	}
	
	public String unZipBook(String zippath) {
		 
		int BUFFER = 4096;

		File zipFile = new File(zippath);
		
		//用于更新解压进度
		long ZipSize = zipFile.length();
		long unZipsize = 0;

		String strEntry;
		
		String DirPath = zipFile.getName();
		
		// The name is cut at the first underscore unless it is the first character, and then
		// ".zip" is removed, so "lesson3_v2.zip" and "lesson3.zip" both give "lesson3".
		int indexTemp = DirPath.indexOf("_");
		
		if(indexTemp > 0) {
			DirPath = DirPath.substring(0, indexTemp);
		}
		
		DirPath = DirPath.replaceAll(".zip", ""); 
		
		File DirBook = new File(Environment.getExternalStorageDirectory(),"itingabc/" + DirPath);
		if(!DirBook.exists()) {
			DirBook.mkdirs();
        }
		
		DirPath = "itingabc/" + DirPath + "/";
		
		try {
			
			FileInputStream fis = new FileInputStream(zipFile);
			
			ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
			
			ZipEntry entry;
			
			while ((entry = zis.getNextEntry()) != null) {
				
				try {
					
					byte data[] = new byte[BUFFER];
					
					strEntry = entry.getName();
	
					if (entry.isDirectory()) { //如果是目录，则建立该目录

						File Dir = new File(Environment.getExternalStorageDirectory(), DirPath + strEntry);
						
						if(!isInsideDir(DirBook, Dir)) {
							continue;
						}
						
						if(!Dir.exists()) {
							Dir.mkdirs();
		                }
						
						
					} else {  //如果不是目录，则解压后写入相应的文件
						
						File entryFile = new File(Environment.getExternalStorageDirectory(), DirPath + strEntry);
						
						if(!isInsideDir(DirBook, entryFile)) {
							continue;
						}
						
						String pahtstr = entryFile.getParent();
						                		
						File entryDir = new File(pahtstr);
						
						if(!entryDir.exists()) {
							entryDir.mkdirs();
		                }
						
						FileOutputStream fos = new FileOutputStream(entryFile);
						
						BufferedOutputStream dest = new BufferedOutputStream(fos, BUFFER);
						
						int count;
						while ((count = zis.read(data, 0, BUFFER)) != -1) {
							
							dest.write(data, 0, count);
							  
						}
						dest.flush();
						dest.close();
						
						unZipsize += entry.getCompressedSize();
						
						//防止除以0
						if(ZipSize > 0) {
							long per = 0;
							// For example, a 4000000-byte zip with 1000000 compressed bytes
							// written so far reports 25.
							per = (100*unZipsize)/ZipSize;
							publishProgress((int)per); 
						}
					}
				}catch(Exception ex) {
					// A failing entry stops the loop, but files already written are kept and the
					// method still goes on to close the stream; the zip is then kept.
					DirPath = "";
					break;
				}
			}
			// The close is attempted once the loop ends. If it fails, an error is shown, but
			// DirPath is still returned.
			if (zis != null) { 
				try {
					zis.close();
				} catch (Throwable ex) {
					mbobo.jilu_showError();
		        } 
		    }
			return DirPath;
			
		}catch(Throwable ex) {
		  // Any other failure, such as the zip not opening, shows an error and returns "", so the
		  // zip is kept.
		  mbobo.jilu_showError();
		  return "";
		}		
	}
}
