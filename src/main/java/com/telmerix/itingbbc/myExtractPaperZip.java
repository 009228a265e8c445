/*
 * Every file entry goes into the same fixed folder, so archives share it and a file at the same
 * path is overwritten. unZipBook returns that folder path on success, which makes onPostExecute
 * show the success message, and returns "" on any failure. Entries whose canonical path falls
 * outside the folder are skipped, and no progress is reported.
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

/**
 * Unpacks a wallpaper zip into the folder 3ebobo/wallpaper/ and shows a message when it is
 * done.
 */
public class myExtractPaperZip extends AsyncTask<String,Integer,String> {

	bobo16Activity mbobo = null;
	
	public myExtractPaperZip(bobo16Activity inbobo) {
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
				
     }
	
	@Override
	protected void onPreExecute() {
		
		
		
	}
	
	@Override  
	  protected void onPostExecute(String result) { 
		
		if(mbobo!= null) {
			  
			if(!result.equals("")) {
				
				mbobo.ShowDlg1("壁纸成功解压缩!"); 
				
			}
		} 

	 } 
	
	
	/**
	 * Checks canonical paths, and the appended separator keeps a sibling such as "wallpaper2" from
	 * matching "wallpaper".
	 */
	private static boolean isInsideDir(File baseDir, File target) throws IOException {
		String base = baseDir.getCanonicalPath();
		String path = target.getCanonicalPath();
		return path.equals(base) || path.startsWith(base + File.separator);
	}
	
	public String unZipBook(String zippath) {

		int BUFFER = 4096;

		File zipFile = new File(zippath);
		
		long unZipsize = 0;

		String strEntry;
		
		String DirPath = "3ebobo/wallpaper/";
		
		File DirBook = new File(Environment.getExternalStorageDirectory(),DirPath);
		if(!DirBook.exists()) {
			DirBook.mkdirs();
        }
		
		try {
			
			FileInputStream fis = new FileInputStream(zipFile);
			
			ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
			
			ZipEntry entry;
			
			while ((entry = zis.getNextEntry()) != null) {
				
				try {
					
					byte data[] = new byte[BUFFER];
					
					strEntry = entry.getName();
	
					// Directory entries are ignored; parent folders of each file are created as
					// needed. A file that fails to open ends the whole extraction.
					if (!entry.isDirectory()) { 
						
						File entryFile = new File(Environment.getExternalStorageDirectory(), DirPath + strEntry);
						
						if(!isInsideDir(DirBook, entryFile)) {
							continue;
						}
						
						// Creates intermediate folders for entries such as "set1/a.jpg".
						File parentDir = entryFile.getParentFile();
						if(parentDir != null && !parentDir.exists()) {
							parentDir.mkdirs();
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
					}
				}catch(Exception ex) {
					// A failure on any entry closes the stream and returns "", so no message is
					// shown even if earlier files were written.
					if (zis != null) {
						zis.close();
		            }
					return "";
				}
			}
			zis.close();
			return DirPath;
		}catch(Exception ex) {
		  // Reached when the archive cannot be opened or read; it shows the same message used for
		  // books.
		  mbobo.ShowDlg1("电子书打开错误，压缩包中不能含有中文字符文件名!");  
		  return "";
		}		
	}
}
