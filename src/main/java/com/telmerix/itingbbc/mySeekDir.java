/*
 * Background task that walks a folder tree from the given root. It collects folders holding
 * iting.txt or title.txt, and zip files whose entries include one of those names. doInBackground
 * fills dirList and zipList on the worker thread. onPostExecute then gives the folders to the
 * activity to save and to list, and asks it to unzip each archive, in that order.
 */
package com.telmerix.itingbbc;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipFile;

//递归查找爱听课件文件夹（含 iting.txt 或 title.txt）和课件压缩包（<prefix>_<name>.zip）
public class mySeekDir extends AsyncTask<File, Integer, Integer> {
	bobo16Activity mbobo = null;
	List<HashMap<String,Object>> dirList = null;
	List<String> zipList = null;

	/**
	 * Deepest folder level scanned (the start folder is level 0); taken from the search depth
	 * setting.
	 */
	int mFoldStage = 3;

	public mySeekDir(bobo16Activity inbobo) {
		mbobo = inbobo;
		if (mbobo != null)
			mFoldStage = mbobo.mFoldStage;
		dirList = new ArrayList<HashMap<String,Object>>();
		zipList = new ArrayList<String>();
	}

	@Override
	protected Integer doInBackground(File... params) {
		// Only the first File argument is scanned, and the result is seekDir's 100 or 0.
		return seekDir(params[0], 0);
	}

	@Override
	protected void onPostExecute(final Integer size) {
		// 即使没找到也回调，列表的下拉刷新才会结束
		if (mbobo != null) {
			mbobo.jilu_saveItingDir(dirList);
			mbobo.local_completeSeekDir(dirList);
			for (int i = 0; i < zipList.size(); i++) {
				mbobo.jilu_unZip(zipList.get(i));
			}
		}
	}

	//只解压装着课件(iting.txt 或 title.txt)的压缩包, 解压后压缩包会被删掉, 别的 zip 不动
	static boolean isItingZip(File file) {
		// A file that is not a readable zip throws here and counts as no lesson archive;
		// try-with-resources closes the zip either way.
		try (ZipFile zip = new ZipFile(file)) {
			return zip.getEntry("iting.txt") != null || zip.getEntry("title.txt") != null;
		} catch (Throwable t) {
			return false;
		}
	}

	/**
	 * Walks one folder and its readable subfolders up to mFoldStage, as mySeekFiles does.
	 */
	public Integer seekDir(File file, int floor) {
		if (file == null || !file.exists())
			return 0;
		// With mFoldStage 3 the root is level 0, and folders three levels below it are still
		// checked, but not their children.
		if (floor > mFoldStage)
			return 0;
		try {
			if (new File(file, "iting.txt").exists() || new File(file, "title.txt").exists()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("dirTitle", file.getName());
				map.put("dirPath", file.getCanonicalPath());
				dirList.add(map);
			}
			// listFiles gives null for an unreadable folder or an I/O error, hence the check.
			File[] files = file.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory()) {
						if (files[i].canRead())
							seekDir(files[i], floor + 1);
					} else {
						String name = files[i].getName();
						// The name must hold '_' after its first character, so "_a.zip" and
						// "a.zip" are skipped. The content check runs last because it opens the
						// file.
						if (name.toLowerCase().endsWith(".zip") && name.indexOf("_") > 0 && isItingZip(files[i])) {
							zipList.add(files[i].getCanonicalPath());
						}
					}
				}
			}
			// Nested calls catch their own exceptions, so a failing subfolder does not stop its
			// siblings; the top call gives 100 unless the root itself fails.
			return 100;
		} catch (Throwable t) {
		}
		return 0;
	}
}
