/*
 * SQLite helper for one table that pairs file paths with titles. addFile inserts a pair only when
 * the path is not yet stored. getFileTitle looks a path up and leaves the result in a field read
 * through getTitle, so getFileTitle must be called before getTitle. Errors in either method are
 * swallowed.
 */
package com.telmerix.itingbbc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class filenameSql extends SQLiteOpenHelper {
	
	/**
	 * Result of the last lookup; empty when the path had no row.
	 */
	private String title="";
	public filenameSql(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public String getTitle()
	{
		return title;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		//id主键int类型自增			 filetitle、filepath为varchar可变字符类型
		db.execSQL("create table if not exists filename(id integer primary key autoincrement,filetitle varchar,filepath varchar)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {//arg1旧版本号arg2新版本号
	}

	public void getFileTitle(String inpath) 
	{
	 try
	 {
		SQLiteDatabase db= this.getReadableDatabase();
		
		String whereClause="WHERE filepath=?";
		
		// The path is bound as a parameter rather than concatenated into the SQL.
		Cursor cur = db.rawQuery("SELECT * FROM filename "+whereClause, new String[]{String.valueOf(inpath)});
		
		title ="";
		
		// If several rows share a path, only the first is read.
		if( cur.getCount()>0)
		{
			int columIdxTitle = cur.getColumnIndex("filetitle");

		        cur.moveToFirst();
		        title = cur.getString(columIdxTitle); 
		}

		cur.close();
		db.close();
	 } catch(Throwable e)
	 {
	 }
		
	}

	public void addFile( String inname,String inpath) 
	{
		 try{
		SQLiteDatabase db= this.getWritableDatabase();
		
		String  whereClause="WHERE filepath=?";
		
		Cursor cur = db.rawQuery("SELECT * FROM filename "+whereClause, new String[]{String.valueOf(inpath)});
		
		// Duplicate paths are skipped, so the first title stored for a path is kept.
		if(cur.getCount()==0)
		{
			ContentValues values= new ContentValues();
			
			values.put("filetitle", inname);
			values.put("filepath",inpath);
			
			db.insert("filename", null, values);
		}
		cur.close();
		db.close();
		 }catch(Throwable e)
		 {
			 
		 }
	}
}
