/*
 * Unpacks a ".3eb" book archive in the background into 3ebobo/book/<archive name>/ on external
 * storage, reporting progress to bobo16Activity, and on success opens the book at the relative
 * folder path it returns. unZipBook streams the entries one by one. Each file entry is written
 * out, then its compressed size is added to a running total, which is divided by the archive's
 * length to give a percentage. Entries whose path resolves outside the book folder are skipped,
 * and any failure ends the extraction with "".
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

public class myExtractBookZip extends AsyncTask<String,Integer,String> {

	bobo16Activity mbobo = null;
	
	public myExtractBookZip(bobo16Activity inbobo) {
		super();
		mbobo = inbobo;
	}
	 
	@Override
	protected String doInBackground(String... params) {
		 
		String zippath = params[0];  
		
		return unZipBook(zippath); 
	} 
	
	@Override
    protected void onProgressUpdate(Integer... item) { 
		
		int value = item[0].intValue();
		
		if(mbobo != null) {
			
			mbobo.local_setUnZipProcess(value);
		}
		
     }
	
	@Override
	protected void onPreExecute() {
		
		
		
	}
	
	@Override  
	  protected void onPostExecute(String result) { 
		
		//功能：用于接收和启用电子书
		if(mbobo!= null) {
			  
			if(!result.equals("")) {
				
				mbobo.local_gotoEBook(result);
				
			}
		} 

	 } 
	
	
	/**
	 * Compares canonical paths, so ".." parts and links are resolved first. The appended separator
	 * keeps "book/ab" from counting as inside "book/a".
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
		// For example, "novel.3eb" gives the folder name "novel".
		DirPath = DirPath.replaceAll(".3eb", ""); 
		
		File DirBook = new File(Environment.getExternalStorageDirectory(),"3ebobo/book/" + DirPath);
		if(!DirBook.exists()) {
			DirBook.mkdirs();
        }
		
		// From here on, DirPath is relative to external storage and ends with "/", which is the
		// form returned to onPostExecute.
		DirPath = "3ebobo/book/" + DirPath + "/";
		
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
						
						// Progress counts compressed sizes against the archive length: 500000
						// compressed bytes done in a 2000000-byte archive gives 25.
						unZipsize += entry.getCompressedSize();
						
						//防止除以0
						if(ZipSize > 0) {
							long per = 0;
							per = (100*unZipsize)/ZipSize;
							publishProgress((int)per); 
						}
					}
				}catch(Exception ex) {
					// A failed entry closes the stream and returns "", leaving any files already
					// written on disk.
					if (zis != null) {
						zis.close();
		            }
					return "";
				}
			}
			zis.close();
			return DirPath;
		}catch(Exception ex) {
		  // Reached when the archive cannot be opened or the next entry cannot be read.
		  mbobo.ShowDlg1("电子书打开错误，压缩包中不能含有中文字符文件名!");  
		  return "";
		}		
	}
}
